/*
 * Shows the transaction history of one account. The account number, member id, member name and
 * account type arrive as intent extras and fill the header, and viewtran posts action "collection"
 * with actionfor "transaction" to fetch the rows. Each returned row becomes a MemberDetAdapter
 * item in the RecyclerView, and its amount is added to a running total shown in tv_totamt. init
 * reads the user and device ids from SessionManager. When a network is present, it resets the
 * total and the list before the request, so the sum covers only this response. The toolbar home
 * button just finishes the screen.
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

public class DailyMemberDetails extends AppCompatActivity {

    private Toolbar mToolbar;
    private MemberDetAdapter memberDetAdapter;
    private RecyclerView recyclerView;
    private MemberDetDAO memberDetDAO;
    private ArrayList<MemberDetDAO> memberDetDAOs;
    private LinearLayoutManager layoutManager;
    private SessionManager sessionManager;
    private String userId = "", deviceId = "";
    public TextView tv_actype,tv_totamt;
    /**
     * Running sum of the "damount" values from the latest response; init resets it to 0 before
     * viewtran, and the callback never resets it.
     */
    float totamt = 0;
    /**
     * Filled from the extras in init. Bundle.getString returns null for a missing key, so a
     * missing value shows as ": null" in the header.
     */
    private String acountno="", memberid = "",daccountno="",membername="",acctype="";
    public TextView tvd_acno, tvd_memno, tvd_memname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_details);
        init();
    }

    private void init() {
        mToolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.rv_memtrn);
        tv_totamt = findViewById(R.id.tv_totamt);
        tvd_memname = findViewById(R.id.tvd_memname);
        tvd_acno = findViewById(R.id.tvd_acno);
        tvd_memno = findViewById(R.id.tvd_memno);
        tv_actype = findViewById(R.id.tv_actype);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        memberDetDAOs = new ArrayList<>();
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Member Details");


        sessionManager = new SessionManager(this);

        // The adapter holds the same list object that viewtran appends to, so calling
        // notifyDataSetChanged after appending is enough to redraw it.
        memberDetAdapter = new MemberDetAdapter(this, memberDetDAOs);
        recyclerView.setAdapter(memberDetAdapter);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            acountno = extras.getString("acountno");
            memberid = extras.getString("memberid");
            daccountno = extras.getString("daccountno");
            membername = extras.getString("membername");
            acctype = extras.getString("acctype");
            tvd_acno.setText(": " + acountno);
            tvd_memno.setText(": " + memberid);
            tvd_memname.setText(membername);
            tv_actype.setText(": " + acctype);
        }

        if (sessionManager != null) {

            String deviceid_ = sessionManager.getDeviceidToken();

            HashMap<String, String> user = sessionManager.getUserDetails();
            if (user != null) {
                String userId_ = user.get("user_id");
                if (userId_ != null) {
                    userId = userId_;
                }
            }

            if (deviceid_ != null) {
                deviceId = deviceid_;
            }

            // The request is made only inside the session block, after both ids have been read
            // from it.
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
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    public void viewtran() {

        final ProgressDialog progressDialog = new ProgressDialog(DailyMemberDetails.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();
        params.put("action", "collection");
        params.put("empid", userId);
        params.put("deviceid", deviceId);
        params.put("actionfor", "transaction");
        // daccountid and accountid both come from the extras read in init; the "daccountno" extra
        // is the one sent as daccountid.
        params.put("daccountid", daccountno);
        params.put("accountid", acountno);
        Log.e("param", "" + params.toString());
        Server.post(params, new Server.JsonHandler() {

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
                        if (response.has("status") && response.getString("status").equalsIgnoreCase("success")) {
                            progressDialog.dismiss();

                            // Rows are read from the key "date"; if that key is missing,
                            // JSONException is thrown and the catch toast is shown.
                            JSONArray jsonArray = response.getJSONArray("date");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    memberDetDAO = new MemberDetDAO();
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    String date = obj.getString("ddatetime");
                                    String amount = obj.getString("damount");
                                    // A literal "null" from the server, in any case, shows as "-"
                                    // in the list and is not parsed.
                                    if (!date.equalsIgnoreCase("null") && date != null) {
                                        // The input in dd/MM/yyyy is rewritten as dd-MM-yyyy. Any
                                        // other shape throws ParseException, which stops the loop.
                                        // Rows already added stay in the list but are not redrawn,
                                        // and the total is not shown.
                                        SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
                                        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
                                        Date date1 = inputFormat.parse(date);
                                        String outputDateStr = outputFormat.format(date1);
                                        memberDetDAO.setDate(outputDateStr);
                                    } else {
                                        memberDetDAO.setDate("-");
                                    }

                                    memberDetDAO.setAmount(amount);
                                    memberDetDAOs.add(memberDetDAO);
                                    // Float.parseFloat on the raw amount; for example, "100" then
                                    // "50.5" give totamt 150.5, shown as "₹ 150.5". A non-numeric
                                    // amount throws NumberFormatException after its row was
                                    // already added to the list.
                                    totamt = totamt + Float.parseFloat(amount);

                                }
                                memberDetAdapter.notifyDataSetChanged();
                                tv_totamt.setText("\u20B9 " + totamt);
                            } else {
                                Toast.makeText(DailyMemberDetails.this, "Data Not Found", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            progressDialog.dismiss();
                            // A non-success status resets the shown total to "₹ 0.0" but leaves
                            // totamt and the list as they were.
                            tv_totamt.setText("\u20B9 0.0");
                            Toast.makeText(DailyMemberDetails.this, "" + response.getString("msg"), Toast.LENGTH_LONG).show();
                        }
                } catch (ParseException | JSONException | NumberFormatException ex) {
                    // Parse, JSON and number errors share one handler: the dialog is dismissed, a
                    // generic toast is shown, and the total label keeps its earlier text.
                    progressDialog.dismiss();
                    Toast.makeText(DailyMemberDetails.this, "Error occured", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                super.onFailure(statusCode, headers, errorResponse, throwable);
                progressDialog.dismiss();
                // Logs the raw error body, which may be null, before the generic toast.
                Log.e("error..is", ".." + errorResponse);
                Toast.makeText(DailyMemberDetails.this, "Error occured", Toast.LENGTH_LONG).show();
            }

        });
    }
}
