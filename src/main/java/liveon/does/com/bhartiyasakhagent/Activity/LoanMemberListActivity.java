/*
 * Shows a searchable, paged list of loan members fetched from the server. The list is narrowed by
 * the search text and by a territory picked in a popup. initialize wires the views, restores the
 * ids from the session and requests the first page. Each reload resets the paging fields, clears
 * the list and calls memlist. The adapter's load-more callback appends a null loading row, raises
 * count by 10 and asks for the next offset. memlist removes that row and appends the parsed
 * members. pageNotLoaded undoes the step when a page fails. The territory popup fetches
 * territories, filters them as the user types and reports a pick through onStatePopupClick.
 */
package liveon.does.com.bhartiyasakhagent.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import liveon.does.com.bhartiyasakhagent.Adapter.DropdownSearch5Adapter;
import liveon.does.com.bhartiyasakhagent.Adapter.LoanMemberListAdapter;
import liveon.does.com.bhartiyasakhagent.Custom.CheckConnection;
import liveon.does.com.bhartiyasakhagent.Interface.OnLoadMoreListener;
import liveon.does.com.bhartiyasakhagent.R;
import liveon.does.com.bhartiyasakhagent.Server.Server;
import liveon.does.com.bhartiyasakhagent.Session.SessionManager;
import liveon.does.com.bhartiyasakhagent.dao.RDmemberDAO;
import liveon.does.com.bhartiyasakhagent.dao.TerritoryDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanMemberListActivity extends AppCompatActivity implements View.OnClickListener
{
    private Toolbar mToolbar;
    private EditText searchMemEt;
    private ImageView searchMemIv;
    public RelativeLayout layout_rel;
    private AlertDialog alertDialog;
    private LoanMemberListAdapter rdmember;
    private TextView territry_spinner;
    SessionManager sessionManager;

    RDmemberDAO rdmemberDAO;
    ArrayList<RDmemberDAO> rdmemberDAOS;
    /**
     * The field is static, so the value outlives any one instance of this activity. initialize
     * replaces it only when the session holds a non-null user_id.
     */
    public static String user_id = "";
    /**
     * Device id sent as deviceid with every request. Like user_id it is static, and only a
     * non-null session token replaces it.
     */
    public static String Id = "";
    /**
     * Paging state. count is the offset sent as "from" and moves in steps of 10. index is the list
     * size when a load-more began, so a nonzero value means a loading row sits at the end. end is
     * index + 10, so it stays 10 only until the first load-more.
     */
    private int index = 0, end = 10, count = 0;
    /**
     * Territory id sent with each member search. It stays "0" until the session or a popup pick
     * supplies one.
     */
    String Terryid = "0", Terryname = "";
    /**
     * Prefix joined to each member's mediapath to form the image address. A blank or "null" path
     * stays empty instead.
     */
    private String IMAGE_BASE_URL = "https://media-host.example/";
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Rebuilt on every territory click and again once territories arrive. The popup's search
     * watcher reads this field, so it filters whichever adapter was set last.
     */
    DropdownSearch5Adapter territoryAdapter;
    TerritoryDAO territoryDAO;
    ArrayList<TerritoryDAO> territoryDAOs;
    /**
     * terittorid receives the picked id in onStatePopupClick, but member requests send Terryid.
     */
    String terittorname = "", terittorid = "0";
    RecyclerView recycleview;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_member_list);
        initialize();
    }

    public void initialize()
    {
        Log.e("name..is..","Activity..");
        mToolbar = findViewById(R.id.toolbar);
        recycleview = findViewById(R.id.memmerRv);
        layout_rel = findViewById(R.id.layout_rel);
        searchMemEt = findViewById(R.id.searchMemEt);
        territry_spinner = findViewById(R.id.territry_spinner);
        searchMemIv = findViewById(R.id.searchMemIv);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Loan Member");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        layoutManager = new LinearLayoutManager(LoanMemberListActivity.this);
        recycleview.setLayoutManager(layoutManager);
        rdmemberDAOS = new ArrayList<>();
        territoryDAOs = new ArrayList<>();
        sessionManager = new SessionManager(LoanMemberListActivity.this);

        searchMemIv.setOnClickListener(this);
        territry_spinner.setOnClickListener(this);

        // Session values replace the defaults only when present. With no stored territory, the id
        // stays "0" and the label keeps its layout text.
        if (sessionManager != null)
        {
            String deviceid = sessionManager.getDeviceidToken();
            String terryid = sessionManager.getTerritoryId();
            String terryname = sessionManager.getTerritoryName();

            HashMap<String, String> user_details = sessionManager.getUserDetails();
            if (user_details != null) {
                String user_id_get = user_details.get("user_id");
                if (user_id_get != null) {
                    user_id = user_id_get;
                }
            }
            if (deviceid != null) {
                Id = deviceid;
            }
            if (terryid != null)
            {
                Terryid = terryid;

            }
            if (terryname != null)
            {
               Terryname = terryname;
                territry_spinner.setText(Terryname);

            }
        }

        // The adapter is built over the same list object this activity mutates. Clearing or adding
        // to rdmemberDAOS changes what it shows once notified.
        rdmember = new LoanMemberListAdapter(recycleview, rdmemberDAOS,LoanMemberListActivity.this);
        rdmember.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                // A null entry serves as the loading row. memlist later removes the last element,
                // taking it to be this placeholder.
                rdmemberDAOS.add(null);
                // The fetch below is posted to the main thread's queue, so it runs after this
                // callback returns.
                rdmember.notifyItemInserted(rdmemberDAOS.size() - 1);

                //     Load more data for reyclerview
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        //     Load data
                        index = rdmemberDAOS.size();
                        // index includes the loading row. Example: with 10 rows shown the list
                        // holds 11, so index = 11 and end = 21, and count moves from 0 to 10, so
                        // memlist asks from offset 10.
                        end = index + 10;
                        count = count + 10;
                        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                            memlist(count);
                        } else {
                            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                            // pageNotLoaded drops the loading row and takes the 10 back off count,
                            // so the next scroll to the end retries the same offset.
                            pageNotLoaded();
                        }
                    }
                });
            }

        });

        searchMemEt.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                filterLongEnough();
            }

            private boolean filterLongEnough()
            {
                return searchMemEt.getText().toString().trim().length() > 0;
            }
            @Override
            public void afterTextChanged(Editable s)
            {
                // Only text longer than three characters, or an emptied box, reloads from offset
                // 0; lengths 1 to 3 leave the list alone. Example: typing "abcd" reloads on the
                // fourth character and again on each later one. Deleting back to "" reloads the
                // unfiltered list.
                if (searchMemEt.getText().toString().length()>3)
                {
                    // Setting index to 0 before memlist stops it from removing the last row as if
                    // it were a loading placeholder.
                    rdmemberDAOS.clear();
                    index = 0;
                    count = 0;
                    // Reattaching the adapter makes the RecyclerView rebind from the now empty
                    // list.
                    recycleview.setAdapter(rdmember);
                    memlist(count);
                } else if(searchMemEt.getText().toString().length()==0)
                {
                    rdmemberDAOS.clear();
                    index = 0;
                    count = 0;
                    recycleview.setAdapter(rdmember);
                    memlist(count);
                }

            }
        });

        // First page. Without a network only a toast appears, and the list stays empty until a
        // search, territory pick or text change reloads it.
        if (CheckConnection.haveNetworkConnection(getApplicationContext()))
        {
            index = 0;
            count = 0;
            rdmemberDAOS.clear();
            rdmember.notifyDataSetChanged();
            memlist(count);
        } else
        {
            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.searchMemIv:
                // The icon accepts three characters, one fewer than the text watcher needs.
                // Example: "abc" searches from here but not while typing.
                if (searchMemEt.getText().toString().length() == 0) {
                    searchMemEt.requestFocus();
                    searchMemEt.setError("Enter some character for search!");
                } else if (searchMemEt.getText().toString().length() < 3) {
                    searchMemEt.requestFocus();
                    searchMemEt.setError("Enter minimum three character for search!");
                } else
                {
                    rdmemberDAOS.clear();
                    index = 0;
                    count = 0;
                    recycleview.setAdapter(rdmember);
                    memlist(count);
                }
                break;

            case R.id.territry_spinner:
                if (CheckConnection.haveNetworkConnection(LoanMemberListActivity.this))
                {
                    // Each opening gets a fresh list and adapter, so territories from an earlier
                    // popup never pile into the new one.
                    territoryDAOs = new ArrayList<>();
                    territoryAdapter = new DropdownSearch5Adapter(LoanMemberListActivity.this, territoryDAOs);
                    territoryDAOs.clear();
                    territoryAdapter.notifyDataSetChanged();
                    showStatePopup();
                } else
                {
                    Toast.makeText(LoanMemberListActivity.this, "Network is not available", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }
    /**
     * Builds the territory dialog, sends the territory request and shows the dialog at once. Rows
     * arrive later and replace the adapter on stateRv once the response is parsed.
     */
    public void showStatePopup()
    {

        // Initialize a new instance of LayoutInflater service
        LayoutInflater inflater = LayoutInflater.from(LoanMemberListActivity.this);

        // Inflate the custom layout/view
        View customView = inflater.inflate(R.layout.dropdown_search_popup, null);

        ImageView cancelIv = customView.findViewById(R.id.cancelIv);

        final EditText searchStateEt = customView.findViewById(R.id.searchStateEt);
        final RecyclerView stateRv = customView.findViewById(R.id.stateRv);
        stateRv.setLayoutManager(new LinearLayoutManager(LoanMemberListActivity.this));
        stateRv.setItemAnimator(new DefaultItemAnimator());
        stateRv.setAdapter(territoryAdapter);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LoanMemberListActivity.this);
        alertDialogBuilder.setView(customView);
        alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(true);

        // This dialog is separate from the one memlist uses and, unlike that one, can be cancelled
        // with Back.
        final ProgressDialog progressDialog = new ProgressDialog(LoanMemberListActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams territoryParams = new RequestParams();
        territoryParams.put("deviceid", Id);
        territoryParams.put("action", "territory");
        territoryParams.put("empid", user_id);

        Log.e("para",territoryParams.toString());
        Server.post(territoryParams, new Server.JsonHandler() {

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
                Log.d("terry_res", response.toString());

                try {
                    // The status is compared without regard to case. If "msg" is missing in the
                    // failure branch, getString throws, so control lands in the catch and the
                    // generic error shows.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success"))
                    {
                        progressDialog.dismiss();
                        JSONArray jsonArray = response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(jsonArray.length()));

                        if (jsonArray.length() != 0)
                        {

                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                // A "Select Territory" row with id "0" goes first, but only when
                                // at least one territory arrives. Example: two territories give
                                // three rows: the prompt, then two entries each built as
                                // territoryname(hterritoryname).
                                if (i == 0)
                                {
                                    territoryDAO = new TerritoryDAO();
                                    territoryDAO.setTerritoryid("0");
                                    territoryDAO.setTerritoryname("Select Territory");
                                    territoryDAOs.add(territoryDAO);
                                }
                                territoryDAO = new TerritoryDAO();
                                String id =   jsonArray.getJSONObject(i).getString("territoryid");
                                territoryDAO.setTerritoryid(id);
                                territoryDAO.setTerritoryname(jsonArray.getJSONObject(i).getString("territoryname")+"("+jsonArray.getJSONObject(i).getString("hterritoryname")+")");
                                territoryDAOs.add(territoryDAO);
                            }


                            // A new adapter over the filled list replaces the field, so the search
                            // watcher filters these rows.
                            territoryAdapter = new DropdownSearch5Adapter(LoanMemberListActivity.this, territoryDAOs);
                            stateRv.setAdapter(territoryAdapter);

                        } else
                        {
                            Toast.makeText(LoanMemberListActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }

                    } else
                    {
                        progressDialog.dismiss();
                        Toast.makeText(LoanMemberListActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException ex) {
                    progressDialog.dismiss();
                    Toast.makeText(LoanMemberListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Toast.makeText(LoanMemberListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });

        //cancel icon on click
        cancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                alertDialog.dismiss();

            }
        });

        //Filter territories as the user types
        searchStateEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The field is read on each keystroke, so filtering always hits the adapter
                // installed last.
                if (territoryAdapter != null) {
                    territoryAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The dialog is shown right away, while the territory request may still be running.
        alertDialog.show();
    }

    /**
     * Applies a picked territory. The id goes into the search parameter and into the session, so
     * initialize restores it next time. The member list then reloads from offset 0 and the popup
     * closes. Picking the "Select Territory" row stores id "0", the same as having no territory.
     */
    public void onStatePopupClick(String id, String name)
    {
        terittorid = id;
        territry_spinner.setText(name);

        Terryid = id;
        Terryname = name;

        sessionManager.setTerritoryId(id);
        sessionManager.setTerritoryName(name);

        rdmemberDAOS.clear();
        index = 0;
        count = 0;
        recycleview.setAdapter(rdmember);
        memlist(count);

        // alertDialog holds the popup shown most recently, which is the one this pick came from.
        alertDialog.dismiss();


    }

    /**
     * Requests the member page that starts at the given offset, sending the current search text,
     * territory and ids. The parameter shadows the count field. A success appends parsed rows to
     * rdmemberDAOS through the shared adapter. A failed load-more rolls back its paging step.
     */
    public void memlist(final int count)
    {
        // A new non-cancellable dialog is made for each request. Every branch of the handler below
        // dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(LoanMemberListActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(false);

        RequestParams params = new RequestParams();
        params.put("action", "searchloanmember");
        // The search text is read at call time, so a load-more uses whatever is typed then, even
        // fewer than three characters.
        params.put("searchdata", searchMemEt.getText().toString());
        params.put("empid", user_id);
        params.put("territoryid", Terryid);
        params.put("deviceid", Id);
        params.put("from", String.valueOf(count));
        Log.e( "param",params.toString());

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
                Log.d("Member_res", response.toString());

                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("success"))
                    {
                        JSONArray jsonArray = response.getJSONArray("data");

                        // The keyboard is hidden only when the status reports success.
                        InputMethodManager inputMethodManager = (InputMethodManager)LoanMemberListActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(searchMemEt.getWindowToken(), 0);

                        // index is nonzero only when the call came from load-more, so the last
                        // element is the null loading row. It is removed before new rows are
                        // appended. notifyItemRemoved gets the new size, which is the removed
                        // row's old position: 11 elements become 10 and position 10 is reported.
                        if (index != 0)
                        {
                            //      Remove loading item
                            rdmemberDAOS.remove(rdmemberDAOS.size() - 1);
                            rdmember.notifyItemRemoved(rdmemberDAOS.size());
                        }

                        progressDialog.dismiss();

                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                JSONObject object = jsonArray.getJSONObject(i);
                                rdmemberDAO = new RDmemberDAO();

                                // Every field goes through the same check: an empty value or the
                                // text "null" is stored as "", anything else as received. A
                                // missing key makes getString throw, so parsing stops at that row
                                // and the catch shows the error.
                                if (object.getString("membername").equalsIgnoreCase("") || object.getString("membername").equalsIgnoreCase("null")
                                        || object.getString("membername") == null)
                                {
                                    rdmemberDAO.setMembername("");
                                } else
                                {
                                    rdmemberDAO.setMembername(object.getString("membername"));
                                }

                                if (object.getString("memberid").equalsIgnoreCase("") || object.getString("memberid").equalsIgnoreCase("null")
                                        || object.getString("memberid") == null) {
                                    rdmemberDAO.setMemberid("");
                                } else
                                {
                                    rdmemberDAO.setMemberid(object.getString("memberid"));
                                }

                                if (object.getString("hmembername").equalsIgnoreCase("") || object.getString("hmembername").equalsIgnoreCase("null")
                                        || object.getString("hmembername") == null) {
                                    rdmemberDAO.setHmembername("");
                                } else
                                {
                                    rdmemberDAO.setHmembername(object.getString("hmembername"));
                                }

                                if (object.getString("sname").equalsIgnoreCase("") || object.getString("sname").equalsIgnoreCase("null")
                                        || object.getString("sname") == null) {
                                    rdmemberDAO.setSname("");
                                } else
                                {
                                    rdmemberDAO.setSname(object.getString("sname"));
                                }

                                if (object.getString("hsname").equalsIgnoreCase("") || object.getString("hsname").equalsIgnoreCase("null")
                                        || object.getString("hsname") == null)
                                {
                                    rdmemberDAO.setHsname("");
                                } else
                                {
                                    rdmemberDAO.setHsname(object.getString("hsname"));
                                }

                                if (object.getString("mobno").equalsIgnoreCase("") || object.getString("mobno").equalsIgnoreCase("null")
                                        || object.getString("mobno") == null)
                                {
                                    rdmemberDAO.setMobno("");
                                } else
                                {
                                    rdmemberDAO.setMobno(object.getString("mobno"));
                                }

                                if (object.getString("mediaid").equalsIgnoreCase("") || object.getString("mediaid").equalsIgnoreCase("null")
                                        || object.getString("mediaid") == null)
                                {
                                    rdmemberDAO.setMem_mediaid("");
                                } else
                                {
                                    rdmemberDAO.setMem_mediaid(object.getString("mediaid"));
                                }

                                if (object.getString("mediapath").equalsIgnoreCase("") || object.getString("mediapath").equalsIgnoreCase("null")
                                        || object.getString("mediapath") == null)
                                {
                                    rdmemberDAO.setMem_media("");
                                } else
                                {
                                    // Stored as a full address: IMAGE_BASE_URL followed by the
                                    // path.
                                    rdmemberDAO.setMem_media(IMAGE_BASE_URL +object.getString("mediapath"));

                                }

                                if (object.getString("account").equalsIgnoreCase("") || object.getString("account").equalsIgnoreCase("null")
                                        || object.getString("account") == null)
                                {
                                    rdmemberDAO.setAccount("");
                                } else
                                {
                                    rdmemberDAO.setAccount(object.getString("account"));
                                }

                                // Always an empty string here; the response's account field goes
                                // to setAccount only.
                                rdmemberDAO.setAll_acc_no("");


                                rdmemberDAOS.add(rdmemberDAO);
                            }

                            // Only the first page, before any load-more has moved end off 10,
                            // reattaches the adapter here.
                            if (index == 0 && end == 10)
                            {
                                recycleview.setAdapter(rdmember);

                            } else
                            {
                                Log.e("index and end", index + "," + end);
                            }

                            rdmember.notifyDataSetChanged();
                            // Here setLoaded only when the page added rows: an empty page ends
                            // the paging.
                            rdmember.setLoaded();

                        } else
                        {
                            // The loading row was already removed above. count keeps the 10 that
                            // load-more added.
                            rdmember.notifyDataSetChanged();
                            progressDialog.dismiss();
                            Toast.makeText(LoanMemberListActivity.this, "More Data not Found", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        progressDialog.dismiss();
                        // A rejected load-more gives back its loading row and offset. A rejected
                        // first page has nothing to undo.
                        if (index != 0) {
                            pageNotLoaded();
                        }
                        Toast.makeText(LoanMemberListActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException ex)
                {
                    progressDialog.dismiss();
                    Toast.makeText(LoanMemberListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                // A network or HTTP failure takes the same rollback as a rejected status.
                if (index != 0) {
                    pageNotLoaded();
                }
                Log.e("error..is", ".." + responseString);
                Toast.makeText(LoanMemberListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * A load-more that brought no page: its loading row goes, the offset goes back to the last
     * page shown, and the next scroll to the end asks for the same page again.
     */
    private void pageNotLoaded()
    {
        rdmember.dropLoadingRow();
        // Example: a load-more that raised count from 20 to 30 and then failed puts it back to 20,
        // and the next load-more raises it to 30 again.
        count = count - 10;
    }

    /**
     * Up opens a new Home screen and finishes this one. The item is still passed to super
     * afterwards.
     */
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id=item.getItemId();
        if (id==android.R.id.home)
        {
            Intent h = new Intent(LoanMemberListActivity.this, HomeActivity.class);
            startActivity(h);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back does not return to the previous screen. It opens Home, then finishes this activity
     * together with the activities below it in the task that share its affinity.
     */
    @Override
    public void onBackPressed()
    {
        Intent i = new Intent(LoanMemberListActivity.this, HomeActivity.class);
        startActivity(i);
        ActivityCompat.finishAffinity(LoanMemberListActivity.this);
    }

}
