/*
 * Edits a member's record: in edit mode the eleven text fields are filled from intent extras, and
 * Save sends their trimmed text under the matching server keys. With them go the member id, the
 * four ids the form has no field for, and the agent's employee and device ids from the session.
 * KEYS, EXTRAS and FIELDS are walked by one shared index, so entry i of each names the same value
 * and the three must keep the same length and order. A successful reply replaces the details
 * screen with a fresh one; any other reply only shows its message and the form stays open.
 */
package liveon.does.com.bhartiyasakhagent.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import liveon.does.com.bhartiyasakhagent.Custom.CheckConnection;
import liveon.does.com.bhartiyasakhagent.R;
import liveon.does.com.bhartiyasakhagent.Server.Server;
import liveon.does.com.bhartiyasakhagent.Session.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The member edit form. With "activity_type" "edit" it is filled from the extras that
 * CustomerDetailActivity sends; Save posts "editmember" with the member_viewdetail keys and, once
 * stored, reopens the details.
 */
public class AddCustomerActivity extends AppCompatActivity {

    /** member_viewdetail keys, the extras that carry them and their fields, in the same order. */
    private static final String[] KEYS = {"membername", "f_name", "dob", "mobno", "phoneno", "aadharno", "panno",
            "add1", "pincode", "emailid", "nomi1"};
    /**
     * Index 3, for example, ties mobno to the extra mobileno_E and the field et_mobile; inserting
     * a value in one array alone would shift every later pairing.
     */
    private static final String[] EXTRAS = {"memName_E", "fname_E", "dob_E", "mobileno_E", "phoneno_E", "aadharno_E",
            "panno_E", "address_E", "pincode_E", "email_E", "nominee_E"};
    private static final int[] FIELDS = {R.id.et_name, R.id.et_fname, R.id.et_dob, R.id.et_mobile, R.id.et_phone,
            R.id.et_aadhar, R.id.et_pan, R.id.et_address, R.id.et_pincode, R.id.et_email, R.id.et_nominee};
    /** The ids the form has no field for are sent back as they came. */
    private static final String[] ID_KEYS = {"genderid", "cityid", "occupationid", "perrelationid"};
    /**
     * Paired by index with ID_KEYS: genderid is read from the extra genderid__E, with the double
     * underscore as written.
     */
    private static final String[] ID_EXTRAS = {"genderid__E", "cityid_E", "occupationid_E", "relationid_E"};
    /**
     * Never null after onCreate; when the intent carries no extras it is an empty Bundle, so every
     * getString on it gives null instead of throwing.
     */
    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Edit Member");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        // Outside edit mode the fields start empty, and Save still posts, with memberid and the
        // four ids read as null.
        if ("edit".equals(extras.getString("activity_type"))) {
            for (int i = 0; i < FIELDS.length; i++) {
                ((EditText) findViewById(FIELDS[i])).setText(extras.getString(EXTRAS[i]));
            }
        }
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs on each tap, so without a connection only a toast appears and
                // nothing is sent.
                if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                    save();
                } else {
                    Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void save() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        // Not cancellable, so the form cannot be used again until a reply or a failure dismisses
        // the dialog.
        progressDialog.setCancelable(false);

        SessionManager sessionManager = new SessionManager(this);
        RequestParams params = new RequestParams();
        params.put("action", "editmember");
        params.put("empid", sessionManager.getUserDetails().get(SessionManager.USER_ID));
        params.put("deviceid", sessionManager.getDeviceidToken());
        params.put("memberid", extras.getString("memberid_E"));
        for (int i = 0; i < FIELDS.length; i++) {
            // Text is trimmed, so a field holding only spaces is sent as an empty value; nothing
            // here checks for required fields.
            params.put(KEYS[i], ((EditText) findViewById(FIELDS[i])).getText().toString().trim());
        }
        for (int i = 0; i < ID_KEYS.length; i++) {
            params.put(ID_KEYS[i], extras.getString(ID_EXTRAS[i]));
        }

        // The dialog is shown from onStart and dismissed first in both outcomes, before any
        // parsing that could throw.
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
                    // The message is shown whatever the status; if the reply has no msg key,
                    // getString throws and the generic error toast appears instead.
                    Toast.makeText(AddCustomerActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        // CustomerDetailActivity fetches in onCreate, so a new one in place of the old one
                        // shows the saved values.
                        Intent intent = new Intent(AddCustomerActivity.this, CustomerDetailActivity.class);
                        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    }
                } catch (JSONException e) {
                    Toast.makeText(AddCustomerActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Toast.makeText(AddCustomerActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
