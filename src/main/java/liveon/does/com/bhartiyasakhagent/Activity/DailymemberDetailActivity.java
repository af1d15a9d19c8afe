/*
 * Shows the accounts of one member, built entirely from values already saved in SessionManager,
 * with no server call. initialize fills the header labels from the stored names, then parses the
 * stored account list, a JSON array held as text, into one RDmemberDetailDAO per account for the
 * RecyclerView. Both back and the up arrow return to SearchRDMemberActivity.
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

import liveon.does.com.bhartiyasakhagent.Adapter.RDmemberDetailAdapter;
import liveon.does.com.bhartiyasakhagent.R;
import liveon.does.com.bhartiyasakhagent.Session.SessionManager;
import liveon.does.com.bhartiyasakhagent.dao.RDmemberDetailDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailymemberDetailActivity extends AppCompatActivity {
    private Toolbar mToolbar;
    private RDmemberDetailAdapter rDmemberDetailAdapter;
    RecyclerView recycleview;
    RDmemberDetailDAO rDmemberDetailDAO;
    ArrayList<RDmemberDetailDAO> rDmemberDetailDAOs;
    SessionManager sessionManager;
    LinearLayoutManager layoutManager;
    ProgressDialog progressDialog;
    TextView tv_hmemname, tv_hsname, tv_memname, tv_sname;

    /**
     * Each value starts as an empty string and keeps it when the session has nothing under that
     * key, so the labels and the account check below never get null.
     */
    public String user_id = "";
    public String Id = "";
    public String AcName = "";
    public String AcSName = "";
    public String AcHName = "";
    public String AcSHName = "";
    public String AcMember = "";
    public String AcAccount = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rdmember_detail);
        initialize();
    }

    private void initialize() {
        mToolbar = findViewById(R.id.toolbar);
        recycleview = findViewById(R.id.detailRv);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Account List");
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
        sessionManager = new SessionManager(DailymemberDetailActivity.this);
        if (sessionManager != null) {
            String token = sessionManager.getDeviceidToken();
            String accountname = sessionManager.getAccName();
            String accountsname = sessionManager.getAccSname();
            String accounthname = sessionManager.getAccHname();
            String accounthsname = sessionManager.getAccHsname();
            String accountmember = sessionManager.getAccMemberid();
            String accountaccount = sessionManager.getAccAccount();
            HashMap<String, String> user = sessionManager.getUserDetails();
            if (user != null) {
                String userId = user.get("user_id");
                if (userId != null) {
                    user_id = userId;
                }
            }
            if (token != null) {
                Id = token;
            }
            if (accountname != null) {
                AcName = accountname;
            }
            if (accountsname != null) {
                AcSName = accountsname;
            }
            if (accounthname != null) {
                AcHName = accounthname;
            }
            if (accounthsname != null) {
                AcSHName = accounthsname;
            }
            if (accountmember != null) {
                AcMember = accountmember;
            }
            if (accountaccount != null) {
                AcAccount = accountaccount;
            }
        }

        tv_hmemname.setText(AcHName);
        tv_hsname.setText(AcSHName);
        tv_memname.setText(AcName);
        tv_sname.setText(AcSName);


        try {
            if (AcAccount != null && !AcAccount.isEmpty()) {
                // AcAccount must be a JSON array of account objects. No stored accounts (empty
                // text) show "Data Not Found"; text that doesn't parse shows the error below.
                JSONArray data = new JSONArray(AcAccount);
                // An empty array "[]" gives neither a toast nor an adapter, so the list stays
                // blank.
                if (data.length() > 0) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject dataObj = data.getJSONObject(i);
                        rDmemberDetailDAO = new RDmemberDetailDAO();
                        // Every row carries the same member id from the session; the account
                        // fields come from accountid, daccountid, acctypename and acctypeid, and a
                        // missing one throws JSONException.
                        rDmemberDetailDAO.setMemberid(AcMember);
                        rDmemberDetailDAO.setAccno(dataObj.getString("accountid"));
                        rDmemberDetailDAO.setDaccno(dataObj.getString("daccountid"));
                        rDmemberDetailDAO.setAcc_type(dataObj.getString("acctypename"));
                        rDmemberDetailDAO.setAcc_typeid(dataObj.getString("acctypeid"));
                        // The optional detail object holds the last transaction: trndate becomes
                        // the last deposit and credit the last amount; without it both show "-".
                        if (dataObj.has("detail")) {
                            rDmemberDetailDAO.setLast_deposit(dataObj.getJSONObject("detail").getString("trndate"));
                            rDmemberDetailDAO.setLast_amount(dataObj.getJSONObject("detail").getString("credit"));
                        } else {
                            rDmemberDetailDAO.setLast_deposit("-");
                            rDmemberDetailDAO.setLast_amount("-");
                        }
                        rDmemberDetailDAOs.add(rDmemberDetailDAO);
                    }
                    // The adapter is created only after the loop ends, so an item that fails to
                    // parse leaves the list unshown, with only the error toast.
                    rDmemberDetailAdapter = new RDmemberDetailAdapter(DailymemberDetailActivity.this, rDmemberDetailDAOs);
                    recycleview.setAdapter(rDmemberDetailAdapter);
                    rDmemberDetailAdapter.notifyDataSetChanged();
                }
            } else {
                Toast.makeText(DailymemberDetailActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(DailymemberDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        startActivity(new Intent(DailymemberDetailActivity.this, SearchRDMemberActivity.class));
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(DailymemberDetailActivity.this, SearchRDMemberActivity.class));
        ActivityCompat.finishAffinity(DailymemberDetailActivity.this);
    }
}
