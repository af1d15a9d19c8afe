/*
 * Loads and totals the deposit history of one RD account. init reads the account number, RD
 * account id, member id, member name and account type from the launching intent and shows them in
 * the header. It also takes the user id and device token from the session and, when the network is
 * up, calls viewtran. viewtran posts an "rdcollection" request for the transactions of that
 * account. Each returned row becomes a MemberDetDAO with a reformatted date and its amount,
 * appended to the list already bound to MemberDetAdapter, while totamt adds up the amounts for the
 * footer.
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

public class RDMemberDetails extends AppCompatActivity {
    private Toolbar mToolbar;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MemberDetAdapter memberDetAdapter;
    private MemberDetDAO memberDetDAO;
    private ArrayList<MemberDetDAO> memberDetDAOs;
    private SessionManager sessionManager;
    private String userId = "";
    private String deviceId = "";
    /**
     * Running sum of the damount values for the current load; init resets it to 0 before each
     * fetch so earlier rows are not counted again.
     */
    float totamt = 0;
    private  String acountno="",memberid="",daccountno="",membername="",acctype="";
    public  TextView tv_totamt,tvd_memname,tvd_acno,tvd_memno,tv_actype;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rdmember_details);
        init();
    }

    private void init() {
        mToolbar=findViewById(R.id.toolbar);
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
        getSupportActionBar().setTitle("RD Member Details");
        sessionManager=new SessionManager(this);
        // The adapter is attached to the empty list before the request, and rows are later added
        // to that same list, so notifyDataSetChanged is enough to show them.
        memberDetAdapter=new MemberDetAdapter(this,memberDetDAOs);
        recyclerView.setAdapter(memberDetAdapter);
        Bundle bundle= getIntent().getExtras();
        // Without extras, the account fields stay empty strings and the request goes out with
        // them.
        if(bundle!=null){
            acountno=bundle.getString("acountno");
            memberid=bundle.getString("memberid");
            daccountno=bundle.getString("daccountno");
            membername=bundle.getString("membername");
            acctype=bundle.getString("acctype");
            tvd_acno.setText(": "+acountno);
            tvd_memno.setText(": "+memberid);
            tvd_memname.setText(membername);
            tv_actype.setText(": "+acctype);
        }
        if(sessionManager!=null){
            String deviceIdToken = sessionManager.getDeviceidToken();
            HashMap<String, String> user = sessionManager.getUserDetails();
            if (user != null) {
                String users_id = user.get("user_id");
                if (users_id != null) {
                    userId = users_id;
                }
            }
            if (deviceIdToken != null) {
                deviceId = deviceIdToken;
            }

            // With no network, a toast is shown and no request is made, so the list stays empty.
            if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                totamt = 0;
                memberDetDAOs.clear();
                memberDetAdapter.notifyDataSetChanged();
                viewtran();
            } else {
                Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
            }

        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Closes this screen on the toolbar's up arrow; the call still passes to the superclass,
        // and its return value is used.
        if(item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Request parameters: action "rdcollection", actionfor "transaction", the employee id, the
     * device token, the RD account id from daccountno and the account id from acountno.
     */
    public void viewtran(){
        final ProgressDialog progressDialog = new ProgressDialog(RDMemberDetails.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams params = new RequestParams();
        params.put("action", "rdcollection");
        params.put("empid", userId);
        params.put("deviceid", deviceId);
        params.put("actionfor","transaction");
        params.put("rdaccountid",daccountno);
        params.put("accountid",acountno);

        Log.e("param", params.toString());
        Server.post(params, new Server.JsonHandler(){

            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing())
                    progressDialog.show();


            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("attedance_res", response.toString());

                try {
                    // The status must be "success" in any letter case; otherwise the footer is set
                    // to "₹ 0.0" and the server's msg is shown.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("success")) {
                            progressDialog.dismiss();
                            // Rows come under the key "date". An empty array leaves the footer
                            // text untouched and shows "Data Not Found".
                            JSONArray jsonArray = response.getJSONArray("date");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    memberDetDAO = new MemberDetDAO();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String date =jsonObject.getString("sdatetime");
                                    String amnt = jsonObject.getString("damount");
                                     // The text "null", which is what org.json's getString returns
                                     // for a JSON null, is shown as "-". Any other value is parsed
                                     // as dd/MM/yyyy and written back as dd-MM-yyyy, so the
                                     // slashes become dashes and day and month keep their order.
                                     if (!date.equalsIgnoreCase("null") && date != null) {
                                         SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                                         Date dtcrcreate = sdf.parse(date);
                                         SimpleDateFormat sdfi = new SimpleDateFormat("dd-MM-yyyy");
                                         String crtdate = sdfi.format(dtcrcreate);
                                         memberDetDAO.setDate(crtdate);
                                     } else {
                                         memberDetDAO.setDate("-");
                                     }

                                    memberDetDAO.setAmount(amnt);
                                    memberDetDAOs.add(memberDetDAO);
                                    // Amounts are summed as float, e.g. damount "100" and "250.5"
                                    // give 350.5, which the footer shows as "₹ 350.5". A
                                    // non-numeric amount ends the loop in the catch below.
                                    totamt = totamt + Float.parseFloat(amnt);
                                }

                                memberDetAdapter.notifyDataSetChanged();
                                tv_totamt.setText("₹ " + totamt);
                            } else {
                                Toast.makeText(RDMemberDetails.this, "Data Not Found", Toast.LENGTH_LONG).show();
                            }
                    } else {
                        progressDialog.dismiss();
                        tv_totamt.setText("₹ 0.0");
                        Toast.makeText(RDMemberDetails.this,response.getString("msg"), Toast.LENGTH_LONG).show();
                    }

                } catch (ParseException | JSONException | NumberFormatException e) {
                    progressDialog.dismiss();
                    Toast.makeText(RDMemberDetails.this, "Error occured", Toast.LENGTH_LONG).show();

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Transport or HTTP failure: the response body is logged and a generic error toast
                // is shown.
                progressDialog.dismiss();
                Log.e("error..is", ".." + responseString);
                Toast.makeText(RDMemberDetails.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

}
