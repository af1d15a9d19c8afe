/*
 * Lists a member's loan accounts from data already saved in the session, with no network request.
 * initialize copies the member names, member id and account text from the session getters into
 * fields and labels, then parses the account text as a JSON array. Each element becomes an
 * RDmemberDetailDAO with the shared member id, account ids, account type and, when present, its
 * last deposit. The adapter is built only once the list is complete. Up and back both reopen
 * LoanMemberListActivity, and back also finishes the other activities of this affinity.
 */
package liveon.does.com.bhartiyasakhagent.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import liveon.does.com.bhartiyasakhagent.Adapter.LoanMemDetailListAdapter;
import liveon.does.com.bhartiyasakhagent.R;
import liveon.does.com.bhartiyasakhagent.Session.SessionManager;
import liveon.does.com.bhartiyasakhagent.dao.RDmemberDetailDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanMemDetailListActivity extends AppCompatActivity {

    RecyclerView recycleview;
    SessionManager sessionManager;
    private Toolbar mToolbar;
    ProgressDialog progressDialog;
    ArrayList<RDmemberDetailDAO> rDmemberDetailDAOs;
    RDmemberDetailDAO rDmemberDetailDAO;
    private LoanMemDetailListAdapter rDmemberDetailAdapter;
    TextView tv_hsname,tv_hmemname,tv_sname,tv_memname;
    public String user_id="";
    public String Id="";
    /**
     * Empty by default; initialize replaces each one only with a non-null session value, so the
     * labels never receive null text.
     */
    public String AcName="",AcSName="",AcHName="",AcSHName="",AcMember="",AcAccount="";
    LinearLayoutManager layoutManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_mem_detail_list);
        initialize();
    }
    private void initialize() {
        mToolbar = findViewById(R.id.toolbar);
        recycleview = findViewById(R.id.detailRv);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Loan A/c List");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        layoutManager = new LinearLayoutManager(this);
        tv_hmemname = findViewById(R.id.tv_hmemname);
        tv_hsname = findViewById(R.id.tv_hsname);
        tv_memname = findViewById(R.id.tv_memname);
        tv_sname = findViewById(R.id.tv_sname);
        recycleview.setLayoutManager(layoutManager);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setTitle("Please wait");
        progressDialog.setCancelable(false);
        rDmemberDetailDAOs = new ArrayList<>();
        sessionManager=new SessionManager(LoanMemDetailListActivity.this);
        if (sessionManager !=null) {
            String deviceid= sessionManager.getDeviceidToken();
            String accName = sessionManager.getAccName();
            String accSname = sessionManager.getAccSname();
            String accHname = sessionManager.getAccHname();
            String accHsname = sessionManager.getAccHsname();
            String accMemberid = sessionManager.getAccMemberid();
            String accAccount = sessionManager.getAccAccount();
            HashMap<String, String> user = sessionManager.getUserDetails();
            if (user != null) {
                String emp_id = user.get("user_id");
                if (emp_id != null) {
                    user_id = emp_id;
                }
            }
            if (deviceid != null) {
                Id = deviceid;
            }
            if (accName != null) {
                AcName = accName;
            }
            if (accSname != null) {
                AcSName = accSname;
            }
            if (accHname != null) {
                AcHName = accHname;
            }
            if (accHsname != null) {
                AcSHName = accHsname;
            }
            if (accMemberid != null) {
                AcMember = accMemberid;
            }
            if (accAccount != null) {
                AcAccount = accAccount;
            }
        }
        tv_hmemname.setText(AcHName);
        tv_hsname.setText(AcSHName);
        tv_memname.setText(AcName);
        tv_sname.setText(AcSName);
        try {
            if (AcAccount!=null && !AcAccount.isEmpty()) {
                // AcAccount must hold a JSON array. No stored accounts (empty text) show "Data Not
                // Found"; anything else throws JSONException, which is caught below.
                JSONArray jsonArray = new JSONArray(AcAccount);
                // An empty array "[]" adds no rows, creates no adapter and shows no toast, so the
                // list stays blank.
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        rDmemberDetailDAO = new RDmemberDetailDAO();
                        // Every row carries the same member id from the session, since the account
                        // elements are not read for it.
                        rDmemberDetailDAO.setMemberid(AcMember);

                        rDmemberDetailDAO.setAccno(object.getString("accountid"));
                        rDmemberDetailDAO.setDaccno(object.getString("loanaccountid"));
                        rDmemberDetailDAO.setAcc_typeid(object.getString("acctypeid"));
                        rDmemberDetailDAO.setAcc_type(object.getString("loanaccountname"));



                        // When a "detail" object exists, its "trndate" and "credit" fill the last
                        // deposit and amount; otherwise both show "-". A detail lacking either key
                        // throws into the catch.
                        if (object.has("detail")) {
                            rDmemberDetailDAO.setLast_deposit(object.getJSONObject("detail").getString("trndate"));
                            rDmemberDetailDAO.setLast_amount(object.getJSONObject("detail").getString("credit"));
                        } else {
                            rDmemberDetailDAO.setLast_deposit("-");
                            rDmemberDetailDAO.setLast_amount("-");
                        }


                        rDmemberDetailDAOs.add(rDmemberDetailDAO);
                    }
                    // Created after the loop so the adapter receives the finished list; a
                    // JSONException part way through leaves the list with no adapter at all.
                    rDmemberDetailAdapter = new LoanMemDetailListAdapter(this, rDmemberDetailDAOs);
                    recycleview.setAdapter(rDmemberDetailAdapter);
                    rDmemberDetailAdapter.notifyDataSetChanged();

                }
            }else {
                Toast.makeText(this,"Data Not Found",Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error occured", Toast.LENGTH_LONG).show();
        }
    }



    @Override
    public boolean onSupportNavigateUp() {
        // Up opens LoanMemberListActivity and finishes only this activity, returning true to mark
        // the event as handled.
        Intent i=new Intent(LoanMemDetailListActivity.this, LoanMemberListActivity.class);
        startActivity(i);
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back opens the same list, but finishAffinity also finishes the activities below this one
        // in the task that share its affinity.
        Intent i=new Intent(LoanMemDetailListActivity.this, LoanMemberListActivity.class);
        startActivity(i);
        ActivityCompat.finishAffinity(LoanMemDetailListActivity.this);
    }
}
