/*
 * Shows the RD accounts of one member without any network call. The member's names and an account
 * list are read from the session, the list stored as JSON array text. initialize copies each
 * session value into a field that defaults to empty text, fills the four name headers, then turns
 * each array element into a RDmemberDetailDAO shown through RDMemListDetailAdapter. Both the up
 * arrow and back open RDMemberListActivity instead of returning to the previous screen in the
 * stack.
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

import liveon.does.com.bhartiyasakhagent.Adapter.RDMemListDetailAdapter;
import liveon.does.com.bhartiyasakhagent.R;
import liveon.does.com.bhartiyasakhagent.Session.SessionManager;
import liveon.does.com.bhartiyasakhagent.dao.RDmemberDetailDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RDMemDetailActivity extends AppCompatActivity {

    private RDMemListDetailAdapter rDmemberDetailAdapter;
    LinearLayoutManager layoutManager;
    RecyclerView recycleview;
    private Toolbar mToolbar;
    ArrayList<RDmemberDetailDAO> rDmemberDetailDAOs;
    SessionManager sessionManager;
    ProgressDialog progressDialog;
    public String  user_id="";
    public String Id="";

    TextView  tv_memname,tv_hsname,tv_sname,tv_hmemname;

    RDmemberDetailDAO rDmemberDetailDAO;
    /**
     * With empty-string defaults, the headers and the parse check still work when a session value
     * is absent; only non-null session values replace them.
     */
    public String AcName="",AcSName="",AcHName="",AcSHName="",AcMember="",AcAccount="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rdmem_detail);
        initialize();
    }

    private void initialize() {
        mToolbar = findViewById(R.id.toolbar);
        recycleview = findViewById(R.id.detailRv);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("RD A/c List");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        layoutManager = new LinearLayoutManager(this);
        tv_hmemname=findViewById(R.id.tv_hmemname);
        tv_hsname=findViewById(R.id.tv_hsname);
        tv_memname=findViewById(R.id.tv_memname);
        tv_sname=findViewById(R.id.tv_sname);

        recycleview.setLayoutManager(layoutManager);
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setTitle("Please wait");
        progressDialog.setCancelable(false);
        rDmemberDetailDAOs = new ArrayList<>();
        sessionManager = new SessionManager(this);
        if(sessionManager!=null){
            String deviceIdToken = sessionManager.getDeviceidToken();
            String aname = sessionManager.getAccName();
            String asname = sessionManager.getAccSname();
            String ahname = sessionManager.getAccHname();
            String ahsname = sessionManager.getAccHsname();
            String amember = sessionManager.getAccMemberid();
            String amd_account = sessionManager.getAccAccount();
            // The user id comes from the "user_id" entry of the session's user map and is kept
            // only if both the map and the entry exist.
            HashMap<String, String> user = sessionManager.getUserDetails();
            if (user != null) {
                String users_id = user.get("user_id");
                if (users_id != null) {
                    user_id = users_id;
                }
            }
            if (deviceIdToken != null) {
                Id = deviceIdToken;
            }
            if(aname!=null){
                AcName=aname;
            }
            if(asname!=null){
                AcSName=asname;
            }
            if(ahname!=null){
                AcHName=ahname;
            }
            if(ahsname!=null){
                AcSHName=ahsname;
            }
            if(amember!=null){
                AcMember=amember;
            }
            if(amd_account!=null){
                AcAccount=amd_account;
            }
        }
        tv_hmemname.setText(AcHName);
        tv_hsname.setText(AcSHName);
        tv_memname.setText(AcName);
        tv_sname.setText(AcSName);

        try{
            if(AcAccount!=null && !AcAccount.isEmpty()){
                // AcAccount must hold JSON array text. No stored accounts (empty text) show "Data
                // Not Found"; anything else throws and lands in the catch, which shows an error.
                JSONArray jsonArray=new JSONArray(AcAccount);
                // A zero-length array leaves the list empty without any toast; the "Data Not
                // Found" toast is shown only when the stored text is empty.
                if(jsonArray.length()>0){
                    for(int i=0;i<jsonArray.length();i++){
                        // Each element must carry accountid, rdaccountid, acctypeid and
                        // rdaccountname. One missing key throws before the adapter is attached, so
                        // no rows appear at all, only the error toast.
                        JSONObject jsonObject1=jsonArray.getJSONObject(i);
                        rDmemberDetailDAO=new RDmemberDetailDAO();
                        // Every row gets the same member id taken from the session, not a value
                        // from the element.
                        rDmemberDetailDAO.setMemberid(AcMember);
                        rDmemberDetailDAO.setAccno(jsonObject1.getString("accountid"));
                        rDmemberDetailDAO.setDaccno(jsonObject1.getString("rdaccountid"));
                        rDmemberDetailDAO.setAcc_typeid(jsonObject1.getString("acctypeid"));
                        rDmemberDetailDAO.setAcc_type(jsonObject1.getString("rdaccountname"));
                        // The optional "detail" object supplies the last deposit date (trndate)
                        // and amount (credit); without it both columns show "-".
                        if(jsonObject1.has("detail")){
                            rDmemberDetailDAO.setLast_deposit(jsonObject1.getJSONObject("detail").getString("trndate"));
                            rDmemberDetailDAO.setLast_amount(jsonObject1.getJSONObject("detail").getString("credit"));
                        }else{
                            rDmemberDetailDAO.setLast_deposit("-");
                            rDmemberDetailDAO.setLast_amount("-");
                        }
                        rDmemberDetailDAOs.add(rDmemberDetailDAO);
                    }
                    // The adapter is built once, after the whole array is parsed, over the same
                    // list the loop filled.
                    rDmemberDetailAdapter = new RDMemListDetailAdapter(this, rDmemberDetailDAOs);
                    recycleview.setAdapter(rDmemberDetailAdapter);
                    rDmemberDetailAdapter.notifyDataSetChanged();
                }
            }else{
                Toast.makeText(this, "Data Not Found", Toast.LENGTH_LONG).show();
            }
        }catch (JSONException e){
            e.printStackTrace();
            Toast.makeText(this, "Error occured", Toast.LENGTH_LONG).show();
        }

    }



    @Override
    public boolean onSupportNavigateUp() {
        // Up opens a new RDMemberListActivity and finishes this one instead of returning to
        // whatever screen launched it.
        startActivity(new Intent(this,RDMemberListActivity.class));
        finish();
        return true;
    }


    @Override
    public void onBackPressed() {
        // Starts the list screen, then finishAffinity closes this activity and the ones below it
        // in the task that share its affinity, so back from the new list does not walk through the
        // older screens.
        startActivity(new Intent(this, RDMemberListActivity.class));
        ActivityCompat.finishAffinity(this);
    }
}
