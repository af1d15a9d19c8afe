/*
 * Lists a member's saving accounts from values cached in SessionManager, not from a network
 * request. The stored names fill the header labels. The stored account text is parsed as a JSON
 * array, and each entry becomes an RDmemberDetailDAO shown by SavingMemDetailAdapter. Every row
 * carries the single member id from the session. Both up navigation and back start
 * SavingMemberActivity.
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

import liveon.does.com.bhartiyasakhagent.Adapter.SavingMemDetailAdapter;
import liveon.does.com.bhartiyasakhagent.R;
import liveon.does.com.bhartiyasakhagent.Session.SessionManager;
import liveon.does.com.bhartiyasakhagent.dao.RDmemberDetailDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SavingMemDetailActivity extends AppCompatActivity {

    LinearLayoutManager layoutManager;
    ProgressDialog progressDialog;
    SessionManager sessionManager;
    private Toolbar mToolbar;
    private SavingMemDetailAdapter rDmemberDetailAdapter;
    ArrayList<RDmemberDetailDAO> rDmemberDetailDAOs;
    RDmemberDetailDAO rDmemberDetailDAO;
    RecyclerView recycleview;
    /**
     * All values default to empty strings, so a missing session value leaves its label blank and
     * does not make it null.
     */
    public String user_id = "", Id="",AcName = "",AcSName = "",AcHName = "",AcSHName = "",AcMember = "",AcAccount = "";
    TextView tv_hmemname,tv_hsname,tv_memname,tv_sname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saving_mem_detail);
        initialize();
    }

    private void initialize() {
        mToolbar = findViewById(R.id.toolbar);
        recycleview = findViewById(R.id.detailRv);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Saving A/c List");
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
        sessionManager = new SessionManager(this);
        if(sessionManager!=null){
            String device_id = sessionManager.getDeviceidToken();
            String accName = sessionManager.getAccName();
            String accSname = sessionManager.getAccSname();
            String accHname = sessionManager.getAccHname();
            String accHsname = sessionManager.getAccHsname();
            String accMemberid = sessionManager.getAccMemberid();
            String accAccount = sessionManager.getAccAccount();
            HashMap<String,String> user = sessionManager.getUserDetails();
            if (user != null) {
                String theId = user.get("user_id");
                if(theId!=null){
                    user_id =theId;
                }
            }

            if(device_id!=null){
                Id =device_id;
            }
            if(accName!=null){
                AcName =accName;
            }
            if(accSname!=null){
                AcSName =accSname;
            }
            if(accHname!=null){
                AcHName =accHname;
            }
            if(accHsname!=null){
                AcSHName = accHsname;
            }
            if(accMemberid!=null){
                AcMember = accMemberid;
            }
            if(accAccount!=null){
                AcAccount = accAccount;

            }
        }
        // The labels are set even when the session returned nothing, so each label then shows an
        // empty string.
        tv_hmemname.setText(AcHName);
        tv_hsname.setText(AcSHName);
        tv_memname.setText(AcName);
        tv_sname.setText(AcSName);

        try {
            // AcAccount must hold a JSON array text. No stored accounts (empty text) show "Data
            // Not Found"; text that doesn't parse shows the error below.
            if(AcAccount!=null && !AcAccount.isEmpty()) {
                JSONArray jsonArray = new JSONArray(AcAccount);
                // An empty array, "[]", sets no adapter and shows no toast, so the list simply
                // stays blank.
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        rDmemberDetailDAO = new RDmemberDetailDAO();
                        // Each account row gets the same member id, since the session stores one
                        // member per account list.
                        rDmemberDetailDAO.setMemberid(AcMember);
                        // Each field maps from its own JSON key: accountid, saccountid, acctypeid
                        // and saccountname. A missing key throws JSONException, and then no list
                        // is shown.
                        rDmemberDetailDAO.setAccno(jsonObject.getString("accountid"));
                        rDmemberDetailDAO.setDaccno(jsonObject.getString("saccountid"));
                        rDmemberDetailDAO.setAcc_typeid(jsonObject.getString("acctypeid"));
                        rDmemberDetailDAO.setAcc_type(jsonObject.getString("saccountname"));
                        // A "detail" object supplies the last deposit date (trndate) and its
                        // amount (credit). Accounts without one show "-" for both.
                        if(jsonObject.has("detail")){
                            rDmemberDetailDAO.setLast_deposit(jsonObject.getJSONObject("detail").getString("trndate"));
                            rDmemberDetailDAO.setLast_amount(jsonObject.getJSONObject("detail").getString("credit"));
                        }else {
                            rDmemberDetailDAO.setLast_deposit("-");
                            rDmemberDetailDAO.setLast_amount("-");
                        }
                        rDmemberDetailDAOs.add(rDmemberDetailDAO);
                    }

                    // The adapter is created only after every entry has parsed, so a parse error
                    // never shows part of the list.
                    rDmemberDetailAdapter = new SavingMemDetailAdapter(this,rDmemberDetailDAOs);
                    recycleview.setAdapter(rDmemberDetailAdapter);
                    rDmemberDetailAdapter.notifyDataSetChanged();

               }
            }else{
                Toast.makeText(this, "Data Not Found", Toast.LENGTH_LONG).show();
            }

        }
        catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error occured", Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public boolean onSupportNavigateUp() {
        // Up starts a fresh SavingMemberActivity and then finishes this screen. Returning true
        // marks the navigation as handled.
        Intent i = new Intent(SavingMemDetailActivity.this,SavingMemberActivity.class);
        startActivity(i);
        finish();
        return true;
    }
    @Override
    public void onBackPressed()
    {
        // Back also opens SavingMemberActivity. finishAffinity then closes this activity together
        // with those below it in the task that share its affinity.
        startActivity(new Intent(this,SavingMemberActivity.class));
        ActivityCompat.finishAffinity(this);
    }
}
