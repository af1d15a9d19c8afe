/*
 * Shows the accounts of one member, built only from values the session manager holds and not from
 * a network call. onCreate runs initialize, which copies the stored names, member id and account
 * JSON into the public string fields. It then puts the four names in the header text views and
 * parses the JSON into one row object per account. The list goes to an adapter set on the recycler
 * view. Back and up navigation both reopen the member list screen and finish this activity along
 * with those below it in the task.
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

import liveon.does.com.bhartiyasakhagent.Adapter.AllAccountMemDetailAdapter;
import liveon.does.com.bhartiyasakhagent.R;
import liveon.does.com.bhartiyasakhagent.Session.SessionManager;
import liveon.does.com.bhartiyasakhagent.dao.RDmemberDetailDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllAccountMemDetailActivity extends AppCompatActivity {

    private AllAccountMemDetailAdapter rDmemberDetailAdapter;
    RDmemberDetailDAO rDmemberDetailDAO;
    /**
     * Rows handed to the adapter, filled in array order; the list is created before the session
     * values are read.
     */
    ArrayList<RDmemberDetailDAO> rDmemberDetailDAOs;
    RecyclerView recycleview;
    TextView tv_hmemname,tv_hsname,tv_memname, tv_sname;
    private Toolbar mToolbar;
    SessionManager sessionManager;
    LinearLayoutManager layoutManager;

    /**
     * Each field starts as an empty string and is overwritten only by a non-null session value, so
     * setText and the isEmpty check below never see null.
     */
    public String user_id = "";
    public String Id = "";
    public String AcName = "";
    public String AcSName = "";
    public String AcHName = "";
    public String AcSHName = "";
    public String AcMember = "";
    public String AcAccount = "";
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_account_mem_detail);
        initialize();
    }

    private void initialize() {
        mToolbar = findViewById(R.id.toolbar);
        recycleview = findViewById(R.id.detailRv);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Member A/c List");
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
        rDmemberDetailDAOs= new ArrayList<RDmemberDetailDAO>();
        sessionManager = new SessionManager(this);
        if (sessionManager != null) {
            String token = sessionManager.getDeviceidToken();
            String AccName = sessionManager.getAccName();
            String AccSName = sessionManager.getAccSname();
            String AccHName = sessionManager.getAccHname();
            String AccSHName = sessionManager.getAccHsname();
            String AccMember = sessionManager.getAccMemberid();
            String AccAccount = sessionManager.getAccAccount();

            // The user id comes from the user-details map under the key "user_id", not from a
            // getter of its own.
            HashMap<String, String> user = sessionManager.getUserDetails();
            if (user != null) {
                String userId = user.get("user_id");
                if (userId != null)
                    user_id = userId;
            }
            if (token != null)
                Id = token;
            if (AccName != null)
                AcName = AccName;
            if (AccSName != null)
                AcSName = AccSName;
            if (AccHName != null)
                AcHName = AccHName;
            if (AccSHName != null)
                AcSHName = AccSHName;
            if (AccMember != null)
                AcMember = AccMember;
            if (AccAccount != null)
                AcAccount = AccAccount;
        }
        tv_hmemname.setText(AcHName);
        tv_hsname.setText(AcSHName);
        tv_memname.setText(AcName);
        tv_sname.setText(AcSName);
        try {
            if (AcAccount != null && !AcAccount.isEmpty()) {
                // AcAccount must hold JSON array text, one object per account. No stored accounts
                // (empty text) show "Data Not Found"; text that doesn't parse throws and is caught
                // below, which shows an error.
                JSONArray jsonArray = new JSONArray(AcAccount);
                // An empty JSON array passes the isEmpty check but builds no rows, so no adapter
                // is set and no message is shown.
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        rDmemberDetailDAO = new RDmemberDetailDAO();
                        // Every row gets the same member id, since one screen shows one member's
                        // accounts.
                        rDmemberDetailDAO.setMemberid(AcMember);
                        // A missing "accountid" key makes getString throw JSONException, so the
                        // whole list is dropped for the error toast, including rows built before
                        // it.
                        rDmemberDetailDAO.setAccno(jsonObject.getString("accountid"));

                        // The first key present, in the order savings, deposit, RD, sets the
                        // second account number. If none is present it is left unset.
                        if (jsonObject.has("saccountid"))
                            rDmemberDetailDAO.setDaccno(jsonObject.getString("saccountid"));
                        else if (jsonObject.has("daccountid"))
                            rDmemberDetailDAO.setDaccno(jsonObject.getString("daccountid"));
                        else if (jsonObject.has("rdaccountid"))
                            rDmemberDetailDAO.setDaccno(jsonObject.getString("rdaccountid"));

                        // An empty or literal "null" type id becomes "0". For example,
                        // {"accountid":"A1","rdaccountid":"R9","acctypeid":"null"} gives account
                        // A1, second number R9, type "0", and "-" for the last deposit and amount.
                        if (!jsonObject.getString("acctypeid").equalsIgnoreCase("") && !jsonObject.getString("acctypeid").equalsIgnoreCase("null") && jsonObject.getString("acctypeid") != null) {
                            rDmemberDetailDAO.setAcc_typeid(jsonObject.getString("acctypeid"));
                        }
                        else
                            rDmemberDetailDAO.setAcc_typeid("0");

                        // "detail" must be an object holding "trndate" and "credit", which become
                        // the last deposit date and amount. If it lacks either key, getString
                        // throws and the caught exception shows the error.
                        if (jsonObject.has("detail")) {
                            rDmemberDetailDAO.setLast_deposit(jsonObject.getJSONObject("detail").getString("trndate"));
                            rDmemberDetailDAO.setLast_amount(jsonObject.getJSONObject("detail").getString("credit"));
                        }
                        else
                        {
                            rDmemberDetailDAO.setLast_deposit("-");
                            rDmemberDetailDAO.setLast_amount("-");
                        }
                        rDmemberDetailDAOs.add(rDmemberDetailDAO);
                    }
                    rDmemberDetailAdapter = new AllAccountMemDetailAdapter(this, rDmemberDetailDAOs);
                    recycleview.setAdapter(rDmemberDetailAdapter);
                    rDmemberDetailAdapter.notifyDataSetChanged();
                }
            }
            else
                Toast.makeText(this,"Data Not Found",Toast.LENGTH_LONG).show();

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error occured", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Opens a fresh member list screen instead of relying on the back stack, because
        // finishAffinity below removes the activities beneath this one.
        startActivity(new Intent(AllAccountMemDetailActivity.this, AllAccountMemberActivity.class));
        ActivityCompat.finishAffinity(AllAccountMemDetailActivity.this);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back behaves the same as the toolbar up arrow, so both routes lead to one member list
        // screen.
        startActivity(new Intent(AllAccountMemDetailActivity.this, AllAccountMemberActivity.class));
        ActivityCompat.finishAffinity(AllAccountMemDetailActivity.this);
    }
}
