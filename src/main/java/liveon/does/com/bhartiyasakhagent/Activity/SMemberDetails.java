/*
 * Shows the deposit transactions of one member account and their total. It reads the account and
 * member values from the launching intent and fills the header labels. The employee and device ids
 * come from SessionManager, and when a network is available viewtran posts a
 * "savingcollection"/"transaction" request through Server. Each row in the response becomes a
 * MemberDetDAO in the list the adapter shares, and each amount is added to totamt for the total
 * label. Those ids must be loaded before viewtran runs, because the request reads them from the
 * fields.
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

public class SMemberDetails extends AppCompatActivity {
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private Toolbar mToolbar;
    private SessionManager sessionManager;
    private MemberDetAdapter memberDetAdapter;
    public TextView tv_totamt,tvd_memname,tvd_acno,tvd_memno,tv_actype;
    /**
     * The adapter is built over this same list instance, so rows are added in place and
     * notifyDataSetChanged is enough to show them.
     */
    private ArrayList<MemberDetDAO> memberDetDAOs;
    private MemberDetDAO memberDetDAO;

    /**
     * These stay empty when the session has no value, and the request then sends empty ids.
     */
    private String userId = "";
    private String deviceId = "";
    /**
     * This is the running sum of the damount values. It is reset to 0 before each load so that a
     * reload does not add onto the old total.
     */
    float totamt = 0;
    private String acountno = "";
    private String memberid = "";
    private String daccountno = "";
    private String membername = "";
    private String acctype = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smember_details);
        init();
    }

    private void init(){
        mToolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.rv_memtrn);

        tv_totamt = findViewById(R.id.tv_totamt);

        tvd_memname = findViewById(R.id.tvd_memname);
        tvd_acno = findViewById(R.id.tvd_acno);
        tvd_memno =findViewById(R.id.tvd_memno);
        tv_actype = findViewById(R.id.tv_actype);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        memberDetDAOs = new ArrayList<>();

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Payment Member Details");
        sessionManager = new SessionManager(this);

        memberDetAdapter = new MemberDetAdapter(this, memberDetDAOs);
        recyclerView.setAdapter(memberDetAdapter);

        // With no extras, all account fields stay empty, the labels are left unset, and the
        // request sends empty account ids.
        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            acountno = extras.getString("acountno");
            memberid = extras.getString("memberid");
            daccountno = extras.getString("daccountno");
            membername = extras.getString("membername");
            acctype = extras.getString("acctype");

            tvd_acno.setText(": "+acountno);
            tvd_memno.setText(": "+memberid);
            tvd_memname.setText(membername);
            tv_actype.setText(": "+acctype);
        }

        if(sessionManager!=null){

            String device_id = sessionManager.getDeviceidToken();
            HashMap<String,String> user = sessionManager.getUserDetails();
            if (user != null) {
                String theId = user.get("user_id");
                if(theId!=null){
                    userId =theId;
                }
            }

            if(device_id!=null){
                deviceId =device_id;
            }

            // The list is fetched only when a connection exists. Otherwise the list stays empty
            // and the total label keeps its layout text.
            boolean isActiveNet = CheckConnection.haveNetworkConnection(getApplicationContext());
            if(isActiveNet){
                totamt = 0;
                // The list is cleared and the adapter notified before the request, so the screen
                // never shows rows from an earlier load.
                memberDetDAOs.clear();
                memberDetAdapter.notifyDataSetChanged();

                viewtran();
            }else{
                Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen. The super result is still returned for every
        // item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void viewtran(){
        // A new dialog is made for each call. It is cancelable, so the user can dismiss it with
        // back while the request is still running.
        final ProgressDialog progressDialog = new ProgressDialog(SMemberDetails.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams params = new RequestParams();
        params.put("action","savingcollection");
        params.put("empid",userId);
        params.put("deviceid",deviceId);
        params.put("actionfor","transaction");
        // saccountid is sent from daccountno and accountid from acountno, as they came in the
        // intent.
        params.put("saccountid",daccountno);
        params.put("accountid",acountno);

        Log.e("param",params.toString());

        Server.post(params, new Server.JsonHandler(){
            @Override
            public void onStart() {
                super.onStart();
                if(!progressDialog.isShowing()){
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("attedance_res", response.toString());
                try {
                    // The status is compared case-insensitively. A response with no "status" key
                    // takes the else branch, which then needs a "msg" key.
                    if(response.has("status") && response.getString("status").equalsIgnoreCase("success")){
                        progressDialog.dismiss();
                        // The rows are read from the key "date". A missing key throws
                        // JSONException, which ends in the generic error toast.
                        JSONArray jsonArray = response.getJSONArray("date");
                        // On an empty array the dialog is already dismissed, so only the "Data Not
                        // Found" toast is shown and the total label is left unchanged.
                        if(jsonArray.length()>0){
                            for(int i=0;i<jsonArray.length();i++){
                                memberDetDAO = new MemberDetDAO();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                String scdate = jsonObject.getString("sdatetime");
                                String samount = jsonObject.getString("damount");


                                // A server null can arrive as the text "null", and such rows show
                                // "-" in place of a date.
                                if(scdate!=null && !scdate.equalsIgnoreCase("null")){
                                    // The date is reparsed from dd/MM/yyyy and rewritten as
                                    // dd-MM-yyyy, so only the separator changes. Text in any other
                                    // shape throws ParseException and stops the loop.
                                    SimpleDateFormat sdfSource = new SimpleDateFormat("dd/MM/yyyy");
                                    SimpleDateFormat sdfDest = new SimpleDateFormat("dd-MM-yyyy");
                                    Date date = sdfSource.parse(scdate);
                                    String date1 = sdfDest.format(date);

                                    memberDetDAO.setDate(date1);
                                }else{
                                    memberDetDAO.setDate("-");
                                }
                                memberDetDAO.setAmount(samount);


                                memberDetDAOs.add(memberDetDAO);
                                // damount must be numeric text; anything else ("null", "") ends
                                // in the error below. Example: "100.5" and "200" give 300.5, shown
                                // as "₹ 300.5".
                                totamt =totamt+Float.parseFloat(samount);
                            }

                            memberDetAdapter.notifyDataSetChanged();
                            // The Float sum is printed with its default text form behind the rupee
                            // sign. For example, 300.5 becomes "₹ 300.5" and a whole 300 becomes
                            // "₹ 300.0".
                            tv_totamt.setText("\u20B9 "+totamt);

                        }else{
                            Toast.makeText(SMemberDetails.this,"Data Not Found",Toast.LENGTH_LONG).show();
                        }
                    }else{
                        progressDialog.dismiss();
                        // A non-success reply resets the total label to zero before the server's
                        // message is shown.
                        tv_totamt.setText("\u20B9 0.0");
                        String message = response.getString("msg");
                        Toast.makeText(SMemberDetails.this,message,Toast.LENGTH_LONG).show();
                    }
                } catch (ParseException | JSONException | NumberFormatException e) {
                    progressDialog.dismiss();
                    Toast.makeText(SMemberDetails.this,"Error occured",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // A transport or HTTP failure dismisses the dialog and shows the same generic
                // toast used for bad data.
                progressDialog.dismiss();
                Log.e("error..is", ".." + responseString.toString());
                Toast.makeText(SMemberDetails.this,"Error occured",Toast.LENGTH_LONG).show();

            }
        });
    }

}
