/*
 * Lists the agent's daily readings for a chosen date range, fetched from the server ten rows at a
 * time into a RecyclerView that asks for more as the user scrolls to the end. initialize reads the
 * device token, user id and any saved range from SessionManager, shows the range as dd-MMM-yyyy
 * labels and loads the first page. Each of the two date pickers checks its new bound against the
 * other, saves it to the session, clears the list and reloads from offset zero. The fields index,
 * end and count hold the paging state shared by the load-more listener, the callbacks in
 * getReadingData and pageNotLoaded.
 */
package liveon.does.com.bhartiyasakhagent.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import liveon.does.com.bhartiyasakhagent.Adapter.DailyReadingAdapter;
import liveon.does.com.bhartiyasakhagent.Custom.CheckConnection;
import liveon.does.com.bhartiyasakhagent.Interface.OnLoadMoreListener;
import liveon.does.com.bhartiyasakhagent.R;
import liveon.does.com.bhartiyasakhagent.Server.Server;
import liveon.does.com.bhartiyasakhagent.Session.SessionManager;
import liveon.does.com.bhartiyasakhagent.dao.DailyReadingDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyReadingActivity extends AppCompatActivity {
    /**
     * Scratch holder for the row being built in getReadingData; each parsed item gets a new one.
     */
    private DailyReadingDAO dailyReadingDAO;
    /**
     * Backing list handed to the adapter; while a load-more is running, its last element is a null
     * loading row until the response arrives.
     */
    private ArrayList<DailyReadingDAO> dailyReadingDAOS;
    private DailyReadingAdapter dailyReadingAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView readingRv;
    private TextView set_cal, set_cal2;
    Toolbar mToolbar;
    LinearLayout lay_cal_app, lay_cal_app2;
    private int mYear, mMonth, mDay;
    SimpleDateFormat sdf, sdf2;
    private String formattedDate, formattedDate2;
    SessionManager sessionManager;
    /**
     * List size, placeholder included, when the last load-more began; 0 while the first page of a
     * range loads, which tells the callbacks there is no placeholder to remove.
     */
    private int index = 0;
    /**
     * Set to index + 10 on each load-more and never reset, so it equals 10 only until the first
     * load-more.
     */
    private int end = 10;
    /**
     * Server offset of the page being requested: 0, then 10, 20 and so on.
     */
    private int count = 0;
    /**
     * Put in front of each non-empty milo_image value to build the image address.
     */
    private String IMAGE_BASE_URL = "https://images.example/";
    /**
     * Filled from the session in initialize and sent as deviceid and empid with every request.
     */
    public static String Id = "";
    public static String user_id = "";
    /**
     * The range in the server's year-first form, sent as fromdate and todate.
     */
    String datefrom = "", dateto = "";
    /**
     * The range bounds as Dates, kept so each picker can check a new bound against the other one.
     */
    Date d1 = null, d2 = null;
    // Until a range is picked and saved, it starts and ends today.
    private String From_Date = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    private String To_Date = From_Date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_reading);
        // Keeps the keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initialize();
    }

    public void initialize() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Daily Reading");
        int color = Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(color);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        readingRv = findViewById(R.id.readingRv);
        layoutManager = new LinearLayoutManager(this);
        readingRv.setLayoutManager(layoutManager);
        lay_cal_app = findViewById(R.id.lay_cal_app);
        lay_cal_app2 = findViewById(R.id.lay_cal_app2);
        set_cal = findViewById(R.id.set_cal);
        set_cal2 = findViewById(R.id.set_cal2);
        dailyReadingDAOS = new ArrayList<>();
        sessionManager = new SessionManager(DailyReadingActivity.this);
        if (sessionManager != null) {
            String token = sessionManager.getDeviceidToken();
            HashMap<String, String> user = sessionManager.getUserDetails();
            String fromdate = sessionManager.getFromDate();
            String todate = sessionManager.getToDate();
            // Saved bounds are day-month-year text written by the pickers; when none is saved,
            // today's date from the field initialisers stays.
            if (fromdate != null) {
                From_Date = fromdate;
            }
            if (todate != null) {
                To_Date = todate;
            }
            if (user != null) {
                String userid = user.get("user_id");
                if (userid != null) {
                    user_id = userid;
                }
            }
            if (token != null) {
                Id = token;
            }
        }

        // Turns the day-month-year bounds into the dd-MMM-yyyy text shown in the labels. If a
        // stored bound doesn't parse, the formatted text stays unset and the first load below is
        // skipped, because reading a date back from that label fails too.
        try {
            sdf = new SimpleDateFormat("dd-MMM-yyyy");
            sdf2 = new SimpleDateFormat("dd-MM-yyyy");
            Date date = sdf2.parse(From_Date);
            Date date2 = sdf2.parse(To_Date);
            formattedDate = sdf.format(date);
            formattedDate2 = sdf.format(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        set_cal.setText(formattedDate);
        set_cal2.setText(formattedDate2);

        // The same bounds as Dates, used by the pickers' range checks.
        try {
            d2 = sdf2.parse(To_Date);
            d1 = sdf2.parse(From_Date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        lay_cal_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCalendar();
            }
        });
        lay_cal_app2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCalendar2();
            }
        });

        // The adapter keeps this list object; later steps change and notify it in place, so it
        // must not be replaced.
        dailyReadingAdapter = new DailyReadingAdapter(readingRv, dailyReadingDAOS, DailyReadingActivity.this);
        readingRv.setAdapter(dailyReadingAdapter);
        // Scrolling to the end appends a null row, which the adapter shows as a loading row, and
        // then fetches the next page.
        dailyReadingAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                dailyReadingDAOS.add(null);
                dailyReadingAdapter.notifyItemInserted(dailyReadingDAOS.size() - 1);

                // The fetch runs on a later pass of the main thread's message queue, after the
                // insert has been announced. index becomes the list size with the placeholder, so
                // it is at least 1 here: after a first page of 10 rows, index is 11, end 21, and
                // count 10 is the offset asked for.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        index = dailyReadingDAOS.size();
                        end = index + 10;
                        count = count + 10;
                        if (CheckConnection.haveNetworkConnection(DailyReadingActivity.this)) {
                            getReadingData(count);
                        } else {
                            Toast.makeText(DailyReadingActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
                            pageNotLoaded();
                        }
                    }
                });
            }
        });

        // The first page is requested only with a network; otherwise a toast appears and the list
        // stays empty.
        if (CheckConnection.haveNetworkConnection(DailyReadingActivity.this)) {
            DateFormat sdf1 = null;
            DateFormat sdf2 = null;
            try {
                sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                sdf2 = new SimpleDateFormat("dd-MMM-yyyy");
                // The labels are read back and rewritten in the server's zero-padded yyyy-MM-dd
                // form.
                Date fd = sdf2.parse(set_cal.getText().toString());
                Date td = sdf2.parse(set_cal2.getText().toString());
                String fm = sdf1.format(fd);
                String tm = sdf1.format(td);
                // Paging is reset so the response is handled as a first page with no placeholder
                // to remove.
                index = 0;
                count = 0;
                dailyReadingDAOS.clear();
                dailyReadingAdapter.notifyDataSetChanged();
                datefrom = fm;
                dateto = tm;
                getReadingData(count);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(DailyReadingActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens a picker set to today, not to the current from date. An accepted date goes into the
     * label, the session and datefrom, and the list restarts at offset 0.
     */
    public void setCalendar() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Neither string is zero-padded, which the dd-MM-yyyy parser below still reads:
                // for day 5 of the third month of year Y, date is "5-3-Y" (kept in the session)
                // and date2 is "Y-3-5" (sent to the server).
                String date = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                String date2 = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    Date dateObj = sdf.parse(date);
                    DateFormat dateFormats = new SimpleDateFormat("dd-MMM-yyyy");
                    final String calDate = dateFormats.format(dateObj);
                    // Only a from date strictly after the to date is rejected. The same day for
                    // both is allowed. A refused date is not kept in d1.
                    if (dateObj.after(d2)) {
                        Toast.makeText(DailyReadingActivity.this, "Select date is not valid", Toast
                                .LENGTH_LONG).show();
                    } else {
                        d1 = dateObj;
                        set_cal.setText(calDate);
                        // The list is emptied and paging reset before the fetch, so the new range
                        // starts at offset 0.
                        index = 0;
                        count = 0;
                        dailyReadingDAOS.clear();
                        dailyReadingAdapter.notifyDataSetChanged();
                        datefrom = date2;
                        sessionManager.setFromDate(date);
                        getReadingData(count);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Mirrors setCalendar for the upper bound, writing the second label, the session's to date and
     * dateto.
     */
    public void setCalendar2() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Same two unpadded strings as in setCalendar: day-month-year for the session,
                // year-month-day for the server.
                String date = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                String date2 = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    Date dateObj = sdf.parse(date);
                    DateFormat dateFormats = new SimpleDateFormat("dd-MMM-yyyy");
                    final String calDate = dateFormats.format(dateObj);
                    Log.e("date..is2", ".." + d2 + ".." + d1);
                    // The same strict-after rule applies, checked against the from date already
                    // held in d1. A refused date is not kept in d2.
                    if (d1.after(dateObj)) {
                        Toast.makeText(DailyReadingActivity.this, "Select date is not valid", Toast
                                .LENGTH_LONG).show();
                    } else {
                        d2 = dateObj;
                        set_cal2.setText(calDate);
                        index = 0;
                        count = 0;
                        dailyReadingDAOS.clear();
                        dailyReadingAdapter.notifyDataSetChanged();
                        dateto = date2;
                        sessionManager.setToDate(date);
                        getReadingData(count);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Posts one page request for the current range; the count parameter is the server offset and
     * shadows the field of the same name. The callbacks read the index field to tell a first page,
     * which fills a list the caller has emptied, from a load-more, which appends after removing
     * the placeholder.
     */
    public void getReadingData(int count) {
        final ProgressDialog progress = new ProgressDialog(DailyReadingActivity.this);
        progress.setMessage("Loading.....");
        // Cancelling only hides the dialog; the request and its callbacks go on.
        progress.setCancelable(true);
        RequestParams params = new RequestParams();
        params.put("deviceid", Id);
        params.put("action", "readinglist");
        params.put("empid", user_id);
        // from is the offset and to the fixed page size, so the third page sends from=20 and
        // to=10.
        params.put("from", String.valueOf(count));
        params.put("to", "10");
        params.put("fromdate", datefrom);
        params.put("todate", dateto);
        Log.e("para", params.toString());
        Server.post(params, new Server.JsonHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Keeps a dialog that is already up from being shown a second time.
                if (!progress.isShowing()) {
                    progress.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("getReview_res ", response.toString());
                try {
                    // Only a status of Success, matched ignoring case, is read as data; any other
                    // status goes to the branch that shows the server's msg.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progress.dismiss();
                        JSONArray data = response.getJSONArray("data");

                        // On a load-more the last element is the null placeholder; it is removed
                        // before new rows are appended, and its old position equals the new size.
                        if (index != 0) {
                            dailyReadingDAOS.remove(dailyReadingDAOS.size() - 1);
                            dailyReadingAdapter.notifyItemRemoved(dailyReadingDAOS.size());
                        }
                        if (data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject dataObj = data.getJSONObject(i);
                                dailyReadingDAO = new DailyReadingDAO();
                                // getString returns the text "null" for a JSON null, so an empty
                                // value and a null both become an empty field. A missing key
                                // throws JSONException and ends the page with "Error occured".
                                if ((!dataObj.getString("reading").equalsIgnoreCase("")) && (!dataObj.getString
                                        ("reading").equalsIgnoreCase("null")) && (dataObj.getString("reading") != null)) {
                                    dailyReadingDAO.setReading(dataObj.getString("reading"));
                                } else {
                                    dailyReadingDAO.setReading("");
                                }
                                if ((!dataObj.getString("milo_image").equalsIgnoreCase("")) && (!dataObj.getString
                                        ("milo_image").equalsIgnoreCase("null")) && (dataObj.getString("milo_image") != null)) {
                                    dailyReadingDAO.setImage(IMAGE_BASE_URL + dataObj.getString("milo_image"));
                                } else {
                                    dailyReadingDAO.setImage("");
                                }
                                if ((!dataObj.getString("checkinstatus").equalsIgnoreCase
                                        ("")) && (!dataObj.getString("checkinstatus").equalsIgnoreCase("null")) && (dataObj
                                        .getString("checkinstatus") != null)) {
                                    // Only the value 1 means checked in; any other non-empty value
                                    // shows "Check Out".
                                    if (dataObj.getString("checkinstatus").equalsIgnoreCase("1")) {
                                        dailyReadingDAO.setCheckinstatus("Check In");
                                    } else {
                                        dailyReadingDAO.setCheckinstatus("Check Out");
                                    }
                                } else {
                                    dailyReadingDAO.setCheckinstatus("");
                                }

                                if ((!dataObj.getString("add_date").equalsIgnoreCase("")) && (!dataObj.getString
                                        ("add_date").equalsIgnoreCase("null")) && (dataObj.getString("add_date") != null)) {
                                    // Server timestamps come as yyyy-MM-dd HH:mm:ss and are shown
                                    // as day-month-year, a comma, then the time. A timestamp in
                                    // another layout throws ParseException and ends the page with
                                    // "Error occured".
                                    String dateStr = dataObj.getString("add_date");
                                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    SimpleDateFormat formatter2 = new SimpleDateFormat("dd-MM-yyyy,HH:mm:ss");
                                    Date dt = formatter.parse(dateStr);
                                    String dname = formatter2.format(dt);
                                    dailyReadingDAO.setAdd_date(dname);
                                } else {
                                    dailyReadingDAO.setAdd_date("");
                                }

                                dailyReadingDAOS.add(dailyReadingDAO);
                            }

                            // end is 10 only before the first load-more, so the adapter is set
                            // again only for first pages loaded before any scrolling for more.
                            if (index == 0 && (end == 10)) {
                                readingRv.setAdapter(dailyReadingAdapter);
                            }
                            dailyReadingAdapter.notifyDataSetChanged();
                            dailyReadingAdapter.setLoaded();
                        } else {
                            dailyReadingAdapter.notifyDataSetChanged();
                            progress.dismiss();
                            Toast.makeText(DailyReadingActivity.this, "More Data not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A refused load-more is undone through pageNotLoaded so the same offset
                        // can be asked for again; a refused first page just leaves the list empty.
                        // A response without msg throws JSONException and shows "Error occured"
                        // instead.
                        progress.dismiss();
                        if (index != 0) {
                            pageNotLoaded();
                        }
                        Toast.makeText(DailyReadingActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (ParseException | JSONException e) {
                    progress.dismiss();
                    Toast.makeText(DailyReadingActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progress.dismiss();
                // A failed request undoes a load-more the same way; on a first page only the error
                // toast appears.
                if (index != 0) {
                    pageNotLoaded();
                }
                Log.e("error..is..", ".." + responseString);
                Toast.makeText(DailyReadingActivity.this, "Error occured", Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * A load-more that brought no page: its loading row goes, the offset goes back to the last
     * page shown, and the next scroll to the end asks for the same page again.
     */
    private void pageNotLoaded() {
        dailyReadingAdapter.dropLoadingRow();
        count = count - 10;
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(DailyReadingActivity.this, HomeActivity.class));
        ActivityCompat.finishAffinity(DailyReadingActivity.this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves exactly like back.
        onBackPressed();
        return false;
    }

}
