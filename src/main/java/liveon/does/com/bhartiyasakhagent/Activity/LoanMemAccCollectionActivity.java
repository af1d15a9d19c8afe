/*
 * Shows the collection transactions of one loan account and their total. init fills the header
 * labels from intent extras and reads the employee id and device token from the session. With a
 * network, it resets the list and total and then calls viewtran. viewtran posts a "loancollection"
 * request with actionfor "transaction"; each returned entry becomes a row with its date
 * reformatted, and its amount is added to totamt, which is shown after the loop. Up navigation
 * just finishes the activity.
 */
package liveon.does.com.bhartiyasakhagent.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import liveon.does.com.bhartiyasakhagent.Adapter.MemberDetAdapter;
import liveon.does.com.bhartiyasakhagent.Custom.CheckConnection;
import liveon.does.com.bhartiyasakhagent.R;
import liveon.does.com.bhartiyasakhagent.Server.Server;
import liveon.does.com.bhartiyasakhagent.Session.SessionManager;
import liveon.does.com.bhartiyasakhagent.dao.MemberDetDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanMemAccCollectionActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MemberDetAdapter memberDetAdapter;
    private ArrayList<MemberDetDAO> memberDetDAOs;
    private MemberDetDAO memberDetDAO;
    private Toolbar mToolbar;
    private SessionManager sessionManager;
    /**
     * Empty by default; init replaces each one only with a non-null session value, so the request
     * can carry empty ids.
     */
    private String userId="", deviceId="";
    /**
     * Running sum of the parsed amounts, reset to 0 before each fetch so it matches the rows in
     * the list.
     */
    float totamt=0;
    public TextView tv_totamt,tvd_acno,tvd_memno,tvd_memname,tv_actype;
    /**
     * Filled from the intent extras; without extras they stay empty, are sent as empty account
     * ids, and the header labels keep their layout text.
     */
    private String acountno="",memberid="",daccountno="",membername="",acctype="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_mem_acc_collection);
        init();
    }

    private void init() {
        mToolbar= findViewById(R.id.toolbar);
        recyclerView=findViewById(R.id.rv_memtrn);
        tv_totamt=findViewById(R.id.tv_totamt);
        tvd_memname=findViewById(R.id.tvd_memname);
        tvd_acno=findViewById(R.id.tvd_acno);
        tvd_memno=findViewById(R.id.tvd_memno);
        tv_actype=findViewById(R.id.tv_actype);
        layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        memberDetDAOs=new ArrayList<>();
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Loan Member Details");
        sessionManager=new SessionManager(this);
        memberDetAdapter=new MemberDetAdapter(this,memberDetDAOs);
        recyclerView.setAdapter(memberDetAdapter);
        Bundle extras=getIntent().getExtras();
        if (extras!=null){
            acountno=extras.getString("acountno");
            memberid=extras.getString("memberid");
            daccountno=extras.getString("daccountno");
            membername=extras.getString("membername");
            acctype=extras.getString("acctype");

            // Account number, member id and account type get a ": " prefix; the member name is
            // shown as is.
            tvd_acno.setText(": "+acountno);
            tvd_memno.setText(": "+memberid);
            tvd_memname.setText(membername);
            tv_actype.setText(": "+acctype);
        }



        if (sessionManager !=null) {
            String deviceid = sessionManager.getDeviceidToken();

            HashMap<String, String> user = sessionManager.getUserDetails();
            if (user != null) {
                String emp_id = user.get("user_id");
                if (emp_id != null) {
                    userId = emp_id;
                }
            }
            if (deviceid != null) {
                deviceId = deviceid;
            }
            if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                // Clearing the rows and the total first keeps a repeated fetch from stacking rows
                // or counting amounts twice.
                totamt=0;
                memberDetDAOs.clear();
                memberDetAdapter.notifyDataSetChanged();
                viewtran();
            }else
                Toast.makeText(getApplicationContext(),"Network is not available",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes this screen, after which the super call still runs.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void viewtran() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams param = new RequestParams();
        param.put("action", "loancollection");
        param.put("empid", userId);
        param.put("deviceid", deviceId);
        param.put("actionfor", "transaction");
        // The loan account id comes from the "daccountno" extra and the account id from
        // "acountno".
        param.put("loanaccountid",daccountno);
        param.put("accountid", acountno);
        Log.e("param", param.toString());
        Server.post(param, new Server.JsonHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing())
                    progressDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("attedance_res", response.toString() + "");
                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("success")) {
                        progressDialog.dismiss();
                        // Rows are read from the array under the key "date"; a missing key throws
                        // JSONException into the catch.
                        JSONArray jsonArray=response.getJSONArray("date");
                        if (jsonArray.length()>0){
                            for (int i=0;i<jsonArray.length();i++){
                                memberDetDAO=new MemberDetDAO();
                                JSONObject object=jsonArray.getJSONObject(i);
                                String sdate=object.getString("sdatetime");
                                String damount=object.getString("damount");

                                // A literal "null" date is shown as "-"; other text in dd/MM/yyyy
                                // form is rewritten with dashes, so only the separators change,
                                // and text that fails to parse ends in the catch.
                                if (!sdate.equalsIgnoreCase("null") && sdate!=null) {
                                    SimpleDateFormat fromDate = new SimpleDateFormat("dd/MM/yyyy");
                                    Date date = fromDate.parse(sdate);
                                    SimpleDateFormat toDate = new SimpleDateFormat("dd-MM-yyyy");
                                    String dates = toDate.format(date);
                                    memberDetDAO.setDate(dates);
                                }else
                                    memberDetDAO.setDate("-");



                                // The amount text is stored as received, so the row shows the
                                // server's formatting while the total uses the parsed float.
                                memberDetDAO.setAmount(damount);

                                memberDetDAOs.add(memberDetDAO);
                                // The amount is kept as text for display but summed as float, e.g.
                                // "100.50" and "99.50" make 200.0. Text that doesn't parse as a
                                // number ends in the error below.
                                totamt=totamt+ Float.parseFloat(damount);
                            }
                            memberDetAdapter.notifyDataSetChanged();

                            // The total is shown with a rupee sign in Float's text form, e.g.
                            // 200.0 rather than 200.00.
                            tv_totamt.setText("\u20B9 "+totamt);
                        }else
                            Toast.makeText(LoanMemAccCollectionActivity.this,"Data Not Found",Toast.LENGTH_LONG).show();
                    } else {
                        progressDialog.dismiss();
                        // A non-success reply resets the shown total to zero before the server's
                        // "msg" is toasted.
                        tv_totamt.setText("\u20B9 0.0");
                        Toast.makeText(LoanMemAccCollectionActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (ParseException | JSONException | NumberFormatException e) {
                    // Any of these failures dismisses the dialog; rows added before the failure
                    // stay in the list, but the adapter is not notified and the total label keeps
                    // its old text.
                    progressDialog.dismiss();
                    Toast.makeText(LoanMemAccCollectionActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Log.e("error..is", ".." + responseString.toString());
                Toast.makeText(LoanMemAccCollectionActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

}
