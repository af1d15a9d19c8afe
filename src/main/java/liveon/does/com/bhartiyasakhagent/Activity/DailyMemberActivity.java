/*
 * Lets the user pick a territory from a server-supplied list, then opens SearchRDMemberActivity
 * with that choice stored in SessionManager. initialize copies the user id and device id from the
 * session into static fields. When a network is present it calls territory(), which posts action
 * "territory" and fills the spinner with a "Select Territory" placeholder followed by the returned
 * entries. Picking a real territory, or tapping any of the three search views, calls sendData,
 * which writes the chosen id and name to the session before starting the search screen. Back and
 * up navigation both go to HomeActivity and finish this activity's affinity.
 */
package liveon.does.com.bhartiyasakhagent.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import liveon.does.com.bhartiyasakhagent.Adapter.TerritoryAdapter;
import liveon.does.com.bhartiyasakhagent.Custom.CheckConnection;
import liveon.does.com.bhartiyasakhagent.R;
import liveon.does.com.bhartiyasakhagent.Server.Server;
import liveon.does.com.bhartiyasakhagent.Session.SessionManager;
import liveon.does.com.bhartiyasakhagent.dao.TerritoryDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyMemberActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so the values live at class level and are shared by every instance; initialize
     * overwrites them only when the session holds a value.
     */
    public static String Id = "", user_id = "";
    public RelativeLayout layout_rel;
    private CardView searchCv;
    private Toolbar mToolbar;
    LinearLayout search_lay;
    SessionManager sessionManager;
    EditText searchTv;
    private Spinner  territry_spinner;
    TerritoryDAO territoryDAO;
    /**
     * Backs the spinner: spinner position i maps to index i here, which onItemSelected relies on.
     */
    ArrayList<TerritoryDAO> territoryDAOs;
    TerritoryAdapter territoryAdapter;

    /**
     * Name and id of the current spinner choice. Both stay "" until the first selection event, so
     * a search tap before the list loads stores an empty id and name.
     */
    String terittorname = "";
    String terittorid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rdmember);
        initialize();
    }

    private void initialize() {

        mToolbar = findViewById(R.id.toolbar);
        layout_rel = findViewById(R.id.layout_rel);
        searchCv = findViewById(R.id.searchCv);
        search_lay = findViewById(R.id.search_lay);
        searchTv = findViewById(R.id.searchTv);
        territry_spinner = findViewById(R.id.territry_spinner);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Daily Member");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sessionManager = new SessionManager(this);
        searchCv.setOnClickListener(this);
        search_lay.setOnClickListener(this);
        searchTv.setOnClickListener(this);
        territoryDAOs = new ArrayList<TerritoryDAO>();

        if (sessionManager != null) {

            String deviceid = sessionManager.getDeviceidToken();

            HashMap<String, String> user = sessionManager.getUserDetails();
            if (user != null) {

                String user_id_ = user.get("user_id");

                if (user_id_ != null) {
                    user_id = user_id_;
                }
            }

            if (deviceid != null) {
                Id = deviceid;
            }
        }

        // Setting the adapter in territory() selects position 0, the placeholder with id "0",
        // which this listener ignores; only picking a real entry opens the search screen.
        territry_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                terittorname = String.valueOf(territoryDAOs.get(position).getTerritoryname());
                terittorid = String.valueOf(territoryDAOs.get(position).getTerritoryid());


                Log.e("teritoeyId.",""+"..."+terittorid);
                // the "Select Territory" placeholder has id "0"
                if (!terittorid.equalsIgnoreCase("0")){
                    sendData();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
            territory();
        } else {
            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onClick(View v) {

        // All three search views lead to the same sendData call with whatever territory is
        // currently chosen, including the placeholder.
        switch (v.getId()) {

            case R.id.searchCv:
                sendData();
                break;
            case R.id.search_lay:
                sendData();
                break;
            case R.id.searchTv:
                sendData();
                break;


        }
    }

    public void sendData() {

        Intent intent = new Intent(DailyMemberActivity.this, SearchRDMemberActivity.class);

        // The placeholder id "0" is stored as-is but paired with the name "Not Selected"; any
        // other id, including "", is stored with its current name.
        sessionManager.setTerritoryId(terittorid);
        if (terittorid.equalsIgnoreCase("0")) {
            sessionManager.setTerritoryName("Not Selected");
        } else {
            sessionManager.setTerritoryName(terittorname);
        }
        startActivity(intent);
    }


    public void territory() {

        final ProgressDialog progressDialog = new ProgressDialog(DailyMemberActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();
        // Sends the static device id and employee id set in initialize; each is "" if the session
        // had none.
        params.put("deviceid", Id);
        params.put("action", "territory");
        params.put("empid", user_id);

        Log.e("para", "" + params.toString());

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

                Log.d("terry_res", response.toString());
                try {
                        if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                            progressDialog.dismiss();
                            JSONArray jsonArray = response.getJSONArray("data");
                            Log.e("success data length ",""+String.valueOf(jsonArray.length()));
                            // An empty "data" array shows "Data Not Found" and leaves the spinner
                            // without an adapter; the dialog was already dismissed above.
                            if (jsonArray.length() != 0) {

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // The placeholder is inserted once, just before the first
                                    // server entry, and only when there is at least one. For
                                    // example, two returned territories give three spinner rows,
                                    // with the server rows at positions 1 and 2.
                                    if (i==0) {
                                        territoryDAO = new TerritoryDAO();
                                        territoryDAO.setTerritoryid("0");
                                        territoryDAO.setTerritoryname("Select Territory");
                                        territoryDAOs.add(territoryDAO);
                                    }
                                    territoryDAO = new TerritoryDAO();
                                    territoryDAO.setTerritoryid(jsonArray.getJSONObject(i).getString("territoryid"));
                                    // The displayed name is territoryname followed by
                                    // hterritoryname in parentheses; sendData stores this combined
                                    // text as the territory name.
                                    territoryDAO.setTerritoryname(jsonArray.getJSONObject(i).getString("territoryname")+"("+jsonArray.getJSONObject(i).getString("hterritoryname")+")");
                                    territoryDAOs.add(territoryDAO);
                                }
                                // Entries are appended to the list created in initialize, and a
                                // new adapter is built over that list each time.
                                territoryAdapter = new TerritoryAdapter(DailyMemberActivity.this, territoryDAOs);
                                territry_spinner.setAdapter(territoryAdapter);

                            } else {
                                Toast.makeText(DailyMemberActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            // On a non-success status the spinner keeps whatever adapter it had,
                            // and the server's "msg" is shown.
                            progressDialog.dismiss();
                            Toast.makeText(DailyMemberActivity.this, "" + response.getString("msg"), Toast.LENGTH_LONG).show();
                        }
                } catch (JSONException ex) {
                    progressDialog.dismiss();
                    Toast.makeText(DailyMemberActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                super.onFailure(statusCode, headers, errorResponse, throwable);
                progressDialog.dismiss();
                Toast.makeText(DailyMemberActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(DailyMemberActivity.this, HomeActivity.class);
        startActivity(intent);
        // finishAffinity finishes this activity and the ones below it in the task that share its
        // affinity, so back does not step through earlier screens.
        ActivityCompat.finishAffinity(DailyMemberActivity.this);
    }


    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow gets the same go-home-and-clear behaviour as back; returning false
        // reports that the default up handling did not run.
        onBackPressed();
        return false;
    }


}
