/*
 * Drives a member search list in pages: memlist posts the subclass's action with the search text,
 * the session's employee, territory and device ids and a start offset, then fills the rdmemberDAOS
 * list that the adapter draws. Opening the screen and the search box reload from 0, while
 * scrolling to the end appends a null loading row and asks for the page 10 further on. The count
 * field records the start of the last page that arrived, and it is the only state tying one page
 * request to the next. Back and Up both restart HomeActivity in a fresh task.
 */
package liveon.does.com.bhartiyasakhagent.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import liveon.does.com.bhartiyasakhagent.Adapter.LoanMemberListAdapter;
import liveon.does.com.bhartiyasakhagent.Custom.CheckConnection;
import liveon.does.com.bhartiyasakhagent.Interface.OnLoadMoreListener;
import liveon.does.com.bhartiyasakhagent.R;
import liveon.does.com.bhartiyasakhagent.Server.Server;
import liveon.does.com.bhartiyasakhagent.Session.SessionManager;
import liveon.does.com.bhartiyasakhagent.dao.RDmemberDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searchable member list, 10 a page, in the territory stored in the session (all of the agent's
 * territories when none is). This one lists daily members; the RD, saving, all-accounts and
 * member-details lists extend it with their own action, title and next screen.
 */
public class SearchRDMemberActivity extends AppCompatActivity {

    private EditText searchMemEt;
    private LoanMemberListAdapter rdmember;
    /**
     * Handed to the adapter; a null entry, added at the end by onLoadMore, is the loading row.
     */
    private ArrayList<RDmemberDAO> rdmemberDAOS = new ArrayList<>();
    /**
     * Empty strings and territory 0 are what the request sends when the session holds no value; 0
     * asks for all of the agent's territories.
     */
    private String user_id = "", Id = "", Terryid = "0";
    /**
     * Offset of the last page that arrived; it changes only on a successful reply, so a failed
     * page is asked for again at the same offset.
     */
    private int count = 0;

    protected String action() {
        return "searchdailymember";
    }

    protected String title() {
        return "Daily Member";
    }

    protected Class<?> nextScreen() {
        return DailymemberDetailActivity.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_member_list);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(title());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        searchMemEt = findViewById(R.id.searchMemEt);
        RecyclerView recycleview = findViewById(R.id.memmerRv);
        recycleview.setLayoutManager(new LinearLayoutManager(this));

        SessionManager sessionManager = new SessionManager(this);
        String userId = sessionManager.getUserDetails().get(SessionManager.USER_ID);
        if (userId != null) {
            user_id = userId;
        }
        if (sessionManager.getDeviceidToken() != null) {
            Id = sessionManager.getDeviceidToken();
        }
        if (sessionManager.getTerritoryId() != null) {
            Terryid = sessionManager.getTerritoryId();
        }
        if (sessionManager.getTerritoryName() != null) {
            ((TextView) findViewById(R.id.territry_spinner)).setText(sessionManager.getTerritoryName());
        }

        rdmember = new LoanMemberListAdapter(recycleview, rdmemberDAOS, this, nextScreen());
        recycleview.setAdapter(rdmember);
        rdmember.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Appended before the request so the list shows a loading row at its end; memlist
                // removes it when the page arrives or fails.
                rdmemberDAOS.add(null);
                rdmember.notifyItemInserted(rdmemberDAOS.size() - 1);
                // Posting defers the request to a later turn of the main thread's message loop,
                // after the callback that raised onLoadMore has returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: after the pages at 0 and 10 have arrived, count is 10, so this
                        // asks for from 20.
                        memlist(count + 10);
                    }
                });
            }
        });

        // As on the loan member list: typing searches from 4 letters (or when cleared), the icon
        // from 3.
        searchMemEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each letter past the third sends its own page-0 request, so typing sharma letter
                // by letter sends three.
                if (s.length() > 3 || s.length() == 0) {
                    memlist(0);
                }
            }
        });
        findViewById(R.id.searchMemIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below three letters, including an empty box, the icon only marks the field with
                // an error and nothing is sent.
                if (searchMemEt.length() < 3) {
                    searchMemEt.requestFocus();
                    searchMemEt.setError("Enter minimum three character for search!");
                } else {
                    memlist(0);
                }
            }
        });
        // Loads the first page with the search box empty.
        memlist(0);
    }

    /**
     * Fetches the page that starts at from. Page 0 replaces the list; later pages replace the
     * loading row at its end.
     */
    public void memlist(final int from) {
        // Offline, no request is sent; a page-0 call leaves the list as it was, and a later page
        // drops its loading row.
        if (!CheckConnection.haveNetworkConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
            pageNotLoaded(from);
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(false);

        RequestParams params = new RequestParams();
        params.put("action", action());
        params.put("searchdata", searchMemEt.getText().toString());
        params.put("empid", user_id);
        params.put("territoryid", Terryid);
        params.put("deviceid", Id);
        // The offset travels as text: page starts run 0, 10, 20 and so on.
        params.put("from", String.valueOf(from));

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
                progressDialog.dismiss();
                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("success")) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        // Set before the rows are parsed, so a JSONException while reading them
                        // still leaves count at this page.
                        count = from;
                        // A page-0 reply replaces everything, including a loading row still at the
                        // end.
                        if (from == 0) {
                            rdmemberDAOS.clear();
                        } else if (!rdmemberDAOS.isEmpty() && rdmemberDAOS.get(rdmemberDAOS.size() - 1) == null) {
                            rdmemberDAOS.remove(rdmemberDAOS.size() - 1);
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            RDmemberDAO rdmemberDAO = new RDmemberDAO();
                            rdmemberDAO.setMembername(text(object, "membername"));
                            rdmemberDAO.setMemberid(text(object, "memberid"));
                            rdmemberDAO.setHmembername(text(object, "hmembername"));
                            rdmemberDAO.setSname(text(object, "sname"));
                            rdmemberDAO.setHsname(text(object, "hsname"));
                            rdmemberDAO.setMobno(text(object, "mobno"));
                            rdmemberDAO.setAccount(text(object, "account"));
                            rdmemberDAOS.add(rdmemberDAO);
                        }
                        rdmember.notifyDataSetChanged();
                        // An empty data array skips setLoaded and shows the toast, also on page 0
                        // when a search matches nobody.
                        if (jsonArray.length() > 0) {
                            rdmember.setLoaded();
                        } else {
                            Toast.makeText(SearchRDMemberActivity.this, "More Data not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        pageNotLoaded(from);
                        Toast.makeText(SearchRDMemberActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException ex) {
                    Toast.makeText(SearchRDMemberActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                pageNotLoaded(from);
                Toast.makeText(SearchRDMemberActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    /** A next page that did not come: its loading row goes, and the next scroll asks again. */
    private void pageNotLoaded(int from) {
        // Page 0 never adds a loading row, so there is nothing to drop.
        if (from != 0) {
            rdmember.dropLoadingRow();
        }
    }

    /**
     * A missing value, or the text "null" that org.json gives for a JSON null, reads as "".
     */
    private static String text(JSONObject object, String key) {
        String value = object.optString(key);
        // Example: a memberid of JSON null reads as an empty string rather than the word null in
        // the row.
        return value.equalsIgnoreCase("null") ? "" : value;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Starting Home and then finishing the whole affinity leaves HomeActivity as the only
        // screen, so Back from there leaves the app.
        startActivity(new Intent(this, HomeActivity.class));
        ActivityCompat.finishAffinity(this);
    }
}
