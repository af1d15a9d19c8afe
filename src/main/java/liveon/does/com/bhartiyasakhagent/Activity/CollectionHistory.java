/*
 * Shows one day's collected amounts or pending installments for a chosen territory, with the mode
 * set by the launching Intent's "Request" extra. On creation, init() binds the views, reads the
 * employee id and device token from the session, sets today's date and calls territory() to fill
 * the spinner. Choosing a real territory, or picking a date once one is chosen, zeroes the running
 * totals, clears the shared list and calls getcoll() or pendingcoll(). Their callbacks append rows
 * to that list and write the sums into the header views. The list, the totals, the date and the
 * territory id are fields shared by all these steps, so each fetch must start from cleared values.
 */
package liveon.does.com.bhartiyasakhagent.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import liveon.does.com.bhartiyasakhagent.Adapter.CollectionAdapter;
import liveon.does.com.bhartiyasakhagent.Adapter.TerritoryAdapter;
import liveon.does.com.bhartiyasakhagent.Custom.CheckConnection;
import liveon.does.com.bhartiyasakhagent.R;
import liveon.does.com.bhartiyasakhagent.Server.Server;
import liveon.does.com.bhartiyasakhagent.Session.SessionManager;
import liveon.does.com.bhartiyasakhagent.dao.CollectionDAO;
import liveon.does.com.bhartiyasakhagent.dao.TerritoryDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionHistory extends AppCompatActivity implements View.OnClickListener {
    private Toolbar mToolbar;
    private RecyclerView collectionRv;
    /**
     * Backing list handed to collectionAdapter at creation; it is cleared and refilled in place,
     * never replaced, so notifyDataSetChanged() on the same adapter is enough to redraw it.
     */
    private ArrayList<CollectionDAO> collectionDAOs;
    private CollectionDAO collectionDAO;
    private CollectionAdapter collectionAdapter;
    /**
     * user_id and Id come from the session and Request from the Intent; all three are sent or
     * compared on every fetch, and each stays null if its source gave nothing.
     */
    private String user_id, Id, Request;
    private SessionManager sessionManager;
    private DatePickerDialog fromDatePickerDialog;
    private ImageView calendarIv;
    private SimpleDateFormat dateFormatter;
    LinearLayoutManager layoutManager;
    TextView tv_date, textView, typeView;
    /**
     * date is the value sent to the server as the "date" parameter; it starts as today and is
     * overwritten by setDate().
     */
    String date = "", cyear = "";
    public TextView tvcoll_totamt, tvcoll_totloan, tvcoll_totdaily, tvcoll_totrd, tvcoll_totsaving;
    /**
     * Running sums over the current result. The fetch callbacks only add to them, so callers reset
     * all five to zero before each fetch; without that, a second territory's amounts would be
     * added onto the first's.
     */
    float totamt = 0, totloan = 0, totdaily = 0, totsaving = 0, totrd = 0;

    TerritoryDAO territoryDAO;
    TerritoryAdapter territoryAdapter;
    private Spinner territry_spinner;
    /**
     * Spinner items: index 0 is the "Select Territory" entry with id "0", and the rest follow the
     * server's order, so a spinner position maps straight to an index here.
     */
    ArrayList<TerritoryDAO> territoryDAOs;
    LinearLayout total_lay;
    /**
     * Name and id of the territory last picked in the spinner; both are "" until the first
     * selection, which setDate() treats the same as the placeholder.
     */
    String terittorname = "", terittorid = "";

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_history);
        init();
    }

    /**
     * Runs once from onCreate(). It binds the views, sets up the toolbar with an up arrow, reads
     * the session and Intent values, attaches the adapter and the spinner listener, shows today's
     * date and sets the title for the mode. Last, it requests territories if the network is up.
     */
    private void init() {
        mToolbar = findViewById(R.id.toolbar);
        collectionRv = findViewById(R.id.collectionRv);
        tv_date = findViewById(R.id.tv_date);
        tvcoll_totamt = findViewById(R.id.tvcoll_totamt);
        tvcoll_totdaily = findViewById(R.id.tvcoll_totdaily);
        tvcoll_totloan = findViewById(R.id.tvcoll_totloan);
        tvcoll_totsaving = findViewById(R.id.tvcoll_totsaving);
        tvcoll_totrd = findViewById(R.id.tvcoll_totrd);
        territry_spinner = findViewById(R.id.territry_spinner);
        textView = findViewById(R.id.textView);
        typeView = findViewById(R.id.typeView);
        total_lay = findViewById(R.id.total_lay);

        calendarIv = findViewById(R.id.calendarIv);

        territoryDAOs = new ArrayList<>();

        setSupportActionBar(mToolbar);
        int color = Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(color);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        sessionManager = new SessionManager(CollectionHistory.this);
        layoutManager = new LinearLayoutManager(this);
        collectionRv.setLayoutManager(layoutManager);
        calendarIv.setOnClickListener(this);

        collectionDAOs = new ArrayList<>();
        // sessionManager was just created with new, so this branch is always taken. user_id is set
        // only when the stored details hold a non-null "user_id", and Id only when a device token
        // is stored.
        if (sessionManager != null) {
            String deviceid = sessionManager.getDeviceidToken();
            HashMap<String, String> user = sessionManager.getUserDetails();
            if (user != null) {
                String userid = user.get("user_id");
                if (userid != null) {
                    user_id = userid;
                }
            }

            if (deviceid != null) {
                Id = deviceid;
            }

            Intent intent = getIntent();
            if (intent != null) {
                // Request selects the mode, "Collection" or "Pending". The spinner listener,
                // setDate() and the title code below all compare against these two strings.
                Request = intent.getStringExtra("Request");
            }
        }

        // The adapter gets the same list object that the fetches fill, so it has to be created
        // after collectionDAOs is allocated.
        collectionAdapter = new CollectionAdapter(this, collectionDAOs);
        collectionRv.setAdapter(collectionAdapter);

        territry_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes territoryDAOs directly, which holds because the spinner's
                // adapter was built from this same list in territory().
                terittorname = String.valueOf(territoryDAOs.get(position).getTerritoryname());
                terittorid = String.valueOf(territoryDAOs.get(position).getTerritoryid());
                Log.e("alex.", "..1.." + terittorid);
                // id "0" is the "Select Territory" placeholder
                if (!terittorid.equalsIgnoreCase("0")) {
                    if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                        Log.e("request", Request);
                        // The Collection test trims Request while the Pending test does not, so
                        // surrounding spaces are tolerated only for Collection.
                        if (Request.trim().equals("Collection")) {
                            Log.e("request", Request);
                            // Zeroing the totals and clearing the list before the fetch keeps the
                            // new territory's rows and sums from being added to the previous ones.
                            // Notifying the adapter first empties the list on screen while the
                            // request is in flight.
                            totamt = 0;
                            totloan = 0;
                            totdaily = 0;
                            totrd = 0;
                            totsaving = 0;
                            collectionDAOs.clear();
                            collectionAdapter.notifyDataSetChanged();
                            getcoll();
                        } else if (Request.equals("Pending")) {
                            totamt = 0;
                            totloan = 0;
                            totdaily = 0;
                            totrd = 0;
                            totsaving = 0;
                            collectionDAOs.clear();
                            collectionAdapter.notifyDataSetChanged();
                            pendingcoll();
                        }
                    }  else
                    {
                        Toast.makeText(getApplicationContext(),"Network is not available",Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Today's date is kept in two forms: date is the request value, and strdate is the header
        // text.
        Calendar c = Calendar.getInstance();
        Date date1 = c.getTime();
        // The pattern yyy-MM-d writes the full year, a two-digit month and an unpadded day, so the
        // ninth day goes out as 9. setDate() uses yyyy-MM-dd, which writes 09 for the same day.
        dateFormatter = new SimpleDateFormat("yyy-MM-d", Locale.US);
        date = dateFormatter.format(date1);
        Log.e("date", date);
        // This formatter uses the device's default locale, so month names follow the device
        // language, unlike the Locale.US formatter above.
        DateFormat dateFormat = new SimpleDateFormat(" d MMMM, yyyy");
        String strdate = dateFormat.format(date1);

        Log.e("date df", strdate);

        tv_date.setText(strdate);

        // Only Collection mode shows the totals row and relabels the amount column as "Amount". A
        // Request value other than these two leaves the title and layout as inflated.
        if (Request.trim().equals("Collection")) {
            getSupportActionBar().setTitle("Today Collection");
            textView.setVisibility(View.INVISIBLE);
            total_lay.setVisibility(View.VISIBLE);
            typeView.setText("Amount");
        } else if (Request.equals("Pending")) {
            getSupportActionBar().setTitle("Today Pending");
            textView.setVisibility(View.INVISIBLE);
            total_lay.setVisibility(View.GONE);
        }

        // Territories are requested only here, once per creation. Without a network the spinner
        // stays empty, so no fetch can be started from it.
        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
            territory();
        } else {
            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Posts action=territory with the device id and employee id. On a success status it fills
     * territoryDAOs and attaches a new TerritoryAdapter to the spinner. Example: a data array of
     * two territories gives three spinner items, the placeholder and then both, each labelled
     * territoryname(hterritoryname).
     */
    public void territory() {
        final ProgressDialog progressDialog = new ProgressDialog(CollectionHistory.this);
        progressDialog.setMessage("Loading.....");
        // The user may dismiss this dialog with back, while getcoll() makes its dialog
        // non-cancelable.
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();
        params.put("deviceid", Id);
        params.put("action", "territory");
        params.put("empid", user_id);

        Log.e("para", params.toString());

        Server.post(params, new Server.JsonHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The isShowing() check keeps show() from being called again on a dialog that is
                // already visible.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("terry_res", response.toString());
                try {
                    // The status match ignores case. A response without a status key falls into
                    // the else branch, which shows the server's msg.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();

                        JSONArray jsonArray = response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(jsonArray.length()));
                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // The placeholder is added once, on the first pass, so it appears
                                // only when the server returns at least one territory.
                                if (i == 0) {
                                    territoryDAO = new TerritoryDAO();
                                    territoryDAO.setTerritoryid("0");
                                    territoryDAO.setTerritoryname("Select Territory");
                                    territoryDAOs.add(territoryDAO);
                                }

                                territoryDAO = new TerritoryDAO();
                                territoryDAO.setTerritoryid(jsonArray.getJSONObject(i).getString("territoryid"));
                                territoryDAO.setTerritoryname(jsonArray.getJSONObject(i).getString("territoryname") + "(" + jsonArray.getJSONObject(i).getString("hterritoryname") + ")");
                                territoryDAOs.add(territoryDAO);
                            }

                            // Setting the adapter makes the spinner report position 0, the
                            // placeholder, so no fetch starts until the user chooses a territory.
                            territoryAdapter = new TerritoryAdapter(CollectionHistory.this, territoryDAOs);
                            territry_spinner.setAdapter(territoryAdapter);
                        } else {
                            Toast.makeText(CollectionHistory.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(CollectionHistory.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A JSONException lands here, for example when a territoryid, territoryname,
                    // hterritoryname or data key is missing. Items already added to territoryDAOs
                    // stay in the list, but no adapter is set.
                    progressDialog.dismiss();
                    Toast.makeText(CollectionHistory.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Toast.makeText(CollectionHistory.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Posts action=collection for the current date, employee, device and territory. It then
     * appends each returned row to collectionDAOs and adds its damount to the totals. Because it
     * only adds, callers zero the totals and clear the list first.
     */
    public void getcoll() {
        final ProgressDialog progressDialog = new ProgressDialog(CollectionHistory.this);
        progressDialog.setMessage("Loading.....");
        // Non-cancelable, so the dialog stays until one of the callbacks dismisses it.
        progressDialog.setCancelable(false);

        RequestParams params = new RequestParams();
        params.put("action", "collection");
        params.put("actionfor", "collection");
        params.put("date", date);
        params.put("empid", user_id);
        params.put("deviceid", Id);
        params.put("territoryid", terittorid);

        Log.e("today_params", params.toString());

        Server.post(params, new Server.JsonHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("attedance_res", response.toString());
                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("success")) {
                        // Dismissed as soon as the status is success and before parsing, so the
                        // empty and non-empty branches below need no dismiss of their own.
                        progressDialog.dismiss();
                        // The rows come under the key "date", not "data" as in territory().
                        JSONArray jsonArray = response.getJSONArray("date");
                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                collectionDAO = new CollectionDAO();
                                // Page name "collection" tags the row for the adapter;
                                // pendingcoll() uses "pending".
                                collectionDAO.setPage_name("collection");
                                collectionDAO.setFullname(object.getString("fullname"));
                                collectionDAO.setAmount(object.getString("damount"));

                                // first letter of the account name gives the account type
                                String s = object.getString("accountname");
                                char ch = s.charAt(0);

                                // Worked example: a row for account "D1" with damount 150 and one
                                // for "L7" with 200 give totamt 350.0, totdaily 150.0 and totloan
                                // 200.0. A row whose name starts with any other letter counts
                                // toward totamt only and gets no setType() call.
                                totamt = totamt + Float.parseFloat(object.getString("damount"));
                                if (String.valueOf(ch).equals("D")) {
                                    totdaily = totdaily + Float.parseFloat(object.getString("damount"));
                                    collectionDAO.setType("Daily");
                                } else if (String.valueOf(ch).equals("L")) {
                                    totloan = totloan + Float.parseFloat(object.getString("damount"));
                                    collectionDAO.setType("Loan");
                                } else if (String.valueOf(ch).equals("S")) {
                                    totsaving = totsaving + Float.parseFloat(object.getString("damount"));
                                    collectionDAO.setType("Saving");
                                } else if (String.valueOf(ch).equals("R")) {
                                    totrd = totrd + Float.parseFloat(object.getString("damount"));
                                    collectionDAO.setType("RD");
                                }
                                collectionDAOs.add(collectionDAO);

                            }

                            // Floats concatenate with a decimal part, so a total of 350 shows as
                            // "₹ 350.0".
                            tvcoll_totamt.setText("₹ " + totamt);
                            tvcoll_totloan.setText("₹ " + totloan);
                            tvcoll_totdaily.setText("₹ " + totdaily);
                            tvcoll_totsaving.setText("₹ " + totsaving);
                            tvcoll_totrd.setText("₹ " + totrd);

                            collectionAdapter.notifyDataSetChanged();
                        } else {
                            // An empty array shows zero in every total, matching the list that was
                            // cleared before the call.
                            tvcoll_totamt.setText("₹ 0.0");
                            tvcoll_totloan.setText("₹ 0.0");
                            tvcoll_totdaily.setText("₹ 0.0");
                            tvcoll_totsaving.setText("₹ 0.0");
                            tvcoll_totrd.setText("₹ 0.0");
                            Toast.makeText(CollectionHistory.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A non-success status shows the same "Data Not Found" message as an empty
                        // result, and the totals views keep their previous text.
                        progressDialog.dismiss();
                        Toast.makeText(CollectionHistory.this, "Data Not Found", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(CollectionHistory.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                // The server's response text is only logged; the user sees the generic message.
                Log.e("Collection..", "Error.." + responseString);

                Toast.makeText(CollectionHistory.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Follows the same flow as getcoll(), but with action=pendingcollection and no actionfor
     * parameter. Amounts come from insamount instead of damount.
     */
    public void pendingcoll() {
        final ProgressDialog progressDialog = new ProgressDialog(CollectionHistory.this);
        progressDialog.setMessage("Loading.....");
        // Unlike getcoll()'s dialog, this one can be cancelled by the user while the request runs.
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();
        params.put("action", "pendingcollection");
        params.put("date", date);
        params.put("empid", user_id);
        params.put("deviceid", Id);
        params.put("territoryid", terittorid);

        Log.e("today_params", params.toString());

        Server.post(params, new Server.JsonHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("Panding_res", response.toString());
                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("success")) {
                        progressDialog.dismiss();
                        JSONArray jsonArray = response.getJSONArray("date");
                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);

                                Log.d("pending_res", object.toString());
                                Log.d("pending_name", object.getString("fullname"));
                                Log.d("pending_accountname", object.getString("accountname"));

                                collectionDAO = new CollectionDAO();
                                collectionDAO.setPage_name("pending");
                                collectionDAO.setFullname(object.getString("fullname"));
                                collectionDAO.setAmount(object.getString("insamount"));
                                String acc = object.getString("accountname");
                                // Every row counts toward totamt before the type split, so totamt
                                // is the sum of insamount over all rows, including rows whose
                                // account name starts with another letter.
                                totamt = totamt + Float.parseFloat(object.getString("insamount"));

                                // D, L, S and R are split out as in getcoll(). The totals row is
                                // hidden in Pending mode.
                                char ch = acc.charAt(0);
                                if (String.valueOf(ch).equals("D")) {
                                    collectionDAO.setType("Daily");
                                    totdaily = totdaily + Float.parseFloat(object.getString("insamount"));
                                } else if (String.valueOf(ch).equals("L")) {
                                    collectionDAO.setType("Loan");
                                    totloan = totloan + Float.parseFloat(object.getString("insamount"));
                                } else if (String.valueOf(ch).equals("S")) {
                                    collectionDAO.setType("Saving");
                                    totsaving = totsaving + Float.parseFloat(object.getString("insamount"));
                                } else if (String.valueOf(ch).equals("R")) {
                                    collectionDAO.setType("RD");
                                    totrd = totrd + Float.parseFloat(object.getString("insamount"));
                                }
                                collectionDAOs.add(collectionDAO);

                            }
                            // These views are written in this mode too, so they always hold the
                            // sums of the last pending result.
                            tvcoll_totamt.setText("₹ " + totamt);
                            tvcoll_totloan.setText("₹ " + totloan);
                            tvcoll_totdaily.setText("₹ " + totdaily);
                            tvcoll_totsaving.setText("₹ " + totsaving);
                            tvcoll_totrd.setText("₹ " + totrd);
                            collectionAdapter.notifyDataSetChanged();
                        } else {
                            tvcoll_totamt.setText("₹ 0.0");
                            tvcoll_totloan.setText("₹ 0.0");
                            tvcoll_totdaily.setText("₹ 0.0");
                            tvcoll_totsaving.setText("₹ 0.0");
                            tvcoll_totrd.setText("₹ 0.0");

                            Toast.makeText(CollectionHistory.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(CollectionHistory.this, "Data Not Found", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(CollectionHistory.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Toast.makeText(CollectionHistory.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Only calendarIv registers this activity as its click listener, so any click reaching here
     * opens the date picker.
     */
    @Override
    public void onClick(View v) {
        setDate();
    }


    /**
     * Shows a date picker that opens on today. The chosen date becomes the "date" request value,
     * and the current mode is refetched for the picked territory.
     */
    public void setDate() {
        // c supplies only the picker's starting year, month and day.
        final Calendar c = Calendar.getInstance();

        DatePickerDialog fromDatePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        // monthOfYear is zero-based, the same convention Calendar.set() takes, so
                        // it is passed through unchanged.
                        newDate.set(year, monthOfYear, dayOfMonth);
                        // Unlike the Locale.US formatter in init(), these use the default locale.
                        // yyyy-MM-dd pads the month and day to two digits.
                        SimpleDateFormat dateFormatter1 = new SimpleDateFormat("yyyy-MM-dd");
                        date = dateFormatter1.format(newDate.getTime());

                        SimpleDateFormat sdf = new SimpleDateFormat("d MMM,yyyy");
                        tv_date.setText(sdf.format(newDate.getTime()));
                        Log.e("date", date);
                        // As in the spinner listener, nothing is fetched while no territory is
                        // picked ("" or the "0" placeholder); picking one fetches this date.
                        if (terittorid.equals("") || terittorid.equals("0")) {
                            return;
                        }

                        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                            collectionDAOs.clear();

                            if (Request.equals("Collection")) {
                                // The title stays "Today ..." even when an earlier date is picked;
                                // only tv_date shows the chosen day.
                                getSupportActionBar().setTitle("Today Collection");
                                // This is the same reset as in the spinner listener, so picking a
                                // date replaces the rows rather than adding to them.
                                totamt = 0;
                                totloan = 0;
                                totdaily = 0;
                                totsaving = 0;
                                totrd = 0;
                                collectionDAOs.clear();
                                collectionAdapter.notifyDataSetChanged();
                                getcoll();
                            } else if (Request.equals("Pending")) {
                                getSupportActionBar().setTitle("Today Pending");
                                totamt = 0;
                                totloan = 0;
                                totdaily = 0;
                                totsaving = 0;
                                totrd = 0;
                                collectionDAOs.clear();
                                collectionAdapter.notifyDataSetChanged();
                                pendingcoll();
                            }
                        }
                        else {
                            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                        }
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The picker's upper bound is the current time, so no future date can be chosen.
        fromDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        fromDatePickerDialog.show();
    }

    @Override
    public void onBackPressed() {
        // HomeActivity is started first; finishAffinity then closes this activity and those below
        // it in the task that share its affinity, so back from Home does not return here.
        Intent intent = new Intent(CollectionHistory.this, HomeActivity.class);
        startActivity(intent);
        ActivityCompat.finishAffinity(CollectionHistory.this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves exactly like back. The false return reports to AppCompat that up
        // navigation was not completed, while onBackPressed() has already started HomeActivity.
        onBackPressed();
        return false;
    }
}
