/*
 * Shows a two-column grid of lead dashboard menu tiles loaded from the server. init reads the
 * employee id and device token from the session into static fields. It binds the grid to an
 * adapter over a list it creates, and posts a "lead_dashboard" request only when a network
 * connection is found. The success callback turns each element of the response's "data" array into
 * a LeadHomeDAO, appends it to that same list and notifies the adapter, while a progress dialog
 * covers the request. Back and up both open HomeActivity and finish this task's activities of the
 * same affinity.
 */
package liveon.does.com.bhartiyasakhagent.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import liveon.does.com.bhartiyasakhagent.Adapter.LeadHomeAdapter;
import liveon.does.com.bhartiyasakhagent.Custom.CheckConnection;
import liveon.does.com.bhartiyasakhagent.R;
import liveon.does.com.bhartiyasakhagent.Server.Server;
import liveon.does.com.bhartiyasakhagent.Session.SessionManager;
import liveon.does.com.bhartiyasakhagent.dao.LeadHomeDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeadHomeActivity extends AppCompatActivity {

    /**
     * Built over homeDAOS in init, so rows appended in onSuccess appear once notifyDataSetChanged
     * is called.
     */
    private LeadHomeAdapter homeAdapter;
    private Toolbar mToolbar;
    private RecyclerView.LayoutManager layoutManager;
    private LeadHomeDAO homeDAO;
    private List<LeadHomeDAO> homeDAOS;
    /**
     * Static, so the value outlives this activity instance; init overwrites it only when the
     * session gives a non-null id, otherwise the earlier value (at first the empty string) is sent
     * as "empty".
     */
    public static String user_id="";
    SessionManager sessionManager;
    /**
     * Device token sent as "deviceid"; static and updated under the same non-null rule as user_id.
     */
    public static String Id = "";
    RecyclerView rv1;
    RecyclerView.LayoutManager mLayoutManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_home);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
    }

    public void init(){
        mToolbar=findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        int color = Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(color);
        getSupportActionBar().setTitle("Lead Dashboard");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        rv1=findViewById(R.id.rv);
        // The list must exist before the adapter is built, because the adapter and onSuccess share
        // this one instance.
        homeDAOS=new ArrayList<>();
        sessionManager=new SessionManager(LeadHomeActivity.this);
        if (sessionManager != null) {
            String deviceid = sessionManager.getDeviceidToken();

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
        }
        homeAdapter=new LeadHomeAdapter(this,homeDAOS);
        mLayoutManager = new GridLayoutManager(this, 2);
        rv1.setLayoutManager(mLayoutManager);
        // dpToPx(0) is 0, and with spacing 0 every offset GridSpacingItemDecoration computes is 0,
        // so tiles sit edge to edge.
        rv1.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(0), true));
        rv1.setItemAnimator(new DefaultItemAnimator());
        rv1.setAdapter(homeAdapter);
        // Without a connection only a toast shows; the grid stays empty and nothing in this class
        // retries.
        if (CheckConnection.haveNetworkConnection(LeadHomeActivity.this)) {
            prepareData();
        }else
            Toast.makeText(LeadHomeActivity.this,"Network is not available",Toast.LENGTH_LONG).show();

    }

    /**
     * Builds the POST parameters from the static ids and sends them through Server.post; the
     * dialog is shown in onStart and dismissed on each success, error and failure path.
     */
    public void prepareData(){
        final ProgressDialog progressDialog = new ProgressDialog(LeadHomeActivity.this);
        progressDialog.setMessage("Loading.....");
        // Cancelable, so the user can close the dialog while the request is still running.
        progressDialog.setCancelable(true);
        RequestParams param = new RequestParams();

        param.put("deviceid",Id);
        param.put("action","lead_dashboard");
        param.put("empid",user_id);
        Log.e("exp_para", param.toString());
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
                Log.d("success_expense", response.toString() + "");
                try {
                    // A reply counts as good only when "status" equals "success", ignoring case;
                    // otherwise its "msg" is toasted, and a missing "msg" throws into the catch,
                    // which shows "Error occured".
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("success")) {
                        progressDialog.dismiss();
                        JSONArray jsonArray_data = response.getJSONArray("data");



                        // An empty "data" array shows "Data Not Found" and leaves the grid as it
                        // was.
                        if (jsonArray_data.length() != 0) {
                            for (int i = 0; i < jsonArray_data.length(); i++) {
                                JSONObject object = jsonArray_data.getJSONObject(i);
                                homeDAO = new LeadHomeDAO();
                                // Each field turns empty text or the literal text "null" into "",
                                // e.g. a menuid of "null" is stored as "". getString throws on a
                                // missing key, which ends the loop in the catch; rows appended
                                // earlier stay in the list, but the adapter is not notified.
                                if (!object.getString("menuid").equalsIgnoreCase("")
                                        && !object.getString("menuid").equalsIgnoreCase("null")
                                        && object.getString("menuid")!=null)
                                    homeDAO.setSagmentId(object.getString("menuid"));
                                else
                                    homeDAO.setSagmentId("");

                                if (!object.getString("menuname").equalsIgnoreCase("")
                                        && !object.getString("menuname").equalsIgnoreCase("null")
                                        && object.getString("menuname")!=null)
                                    homeDAO.setSagmentName(object.getString("menuname"));
                                else
                                    homeDAO.setSagmentName("");

                                if (!object.getString("menuhname").equalsIgnoreCase("")
                                        && !object.getString("menuhname").equalsIgnoreCase("null")
                                        && object.getString("menuhname")!=null)
                                    homeDAO.setSagmentHname(object.getString("menuhname"));
                                else
                                    homeDAO.setSagmentHname("");



                                if (!object.getString("actionname").equalsIgnoreCase("")
                                        && !object.getString("actionname").equalsIgnoreCase("null")
                                        && object.getString("actionname")!=null)
                                    homeDAO.setAction_name(object.getString("actionname"));
                                else
                                    homeDAO.setAction_name("");

                                // prepareData does not clear the list, so each run appends to any
                                // rows already held.
                                homeDAOS.add(homeDAO);
                            }
                            homeAdapter.notifyDataSetChanged();
                        } else
                            Toast.makeText(LeadHomeActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();

                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(LeadHomeActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(LeadHomeActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Toast.makeText(LeadHomeActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Converts dp to pixels with the display density and rounds, e.g. 8 dp at density 2.0 gives 16
     * px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
    /**
     * Sets per-item offsets from the item's column (position modulo spanCount); includeEdge
     * chooses whether the outer edges also get spacing.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Traced with spanCount 2 and spacing 10, using integer division: column 0 gets
                // left 5 and right 0; column 1 gets left 0 and right 5.
                outRect.left = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                outRect.right = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing, while every item gets bottom spacing, so
                // rows are separated by their bottom offsets alone.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // With the same numbers, column 0 gets left 0 and right 5, and column 1 gets left
                // 5 and right 0; rows after the first get top spacing instead of bottom.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Opens HomeActivity, then finishAffinity finishes this activity and those below it in the
        // task that share its affinity, so back does not step through earlier screens.
        Intent i = new Intent(LeadHomeActivity.this, HomeActivity.class);
        startActivity(i);
        ActivityCompat.finishAffinity(LeadHomeActivity.this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return false;
    }

}
