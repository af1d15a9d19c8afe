/*
 * Starts the login: when the session already holds a login it forwards to HomeActivity at once,
 * otherwise it ensures a device id exists, checks the two fields and posts them with that id. A
 * reply with status Success opens OtpActivity carrying the server message, the typed mobile, the
 * employee id and the page value login. Any other reply only shows its message. The deactivation
 * link opens DactivateActivity without any checks.
 */
package liveon.does.com.bhartiyasakhagent.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.UUID;

import liveon.does.com.bhartiyasakhagent.Custom.CheckConnection;
import liveon.does.com.bhartiyasakhagent.R;
import liveon.does.com.bhartiyasakhagent.Server.Server;
import liveon.does.com.bhartiyasakhagent.Session.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login page and launcher. A logged-in agent goes straight to HomeActivity; otherwise the
 * employee id and mobile are posted with action "login" and OtpActivity takes the OTP.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText et_empid, et_mobile;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(this);
        // Finishing after the redirect keeps the login page out of the back stack, so Back from
        // Home does not return here.
        if (sessionManager.isLoggedIn()) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            return;
        }
        // Every request sends this device id, the deactivation request too; it is made when none is
        // stored, as the login page opens.
        if (sessionManager.getDeviceidToken() == null) {
            // A random UUID string, stored once and reused by every later launch while it stays
            // stored.
            sessionManager.setDeviceid_Token(UUID.randomUUID().toString());
        }
        setContentView(R.layout.activity_main);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Login");
        et_empid = findViewById(R.id.et_empid);
        et_mobile = findViewById(R.id.et_mobile);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_dactivate).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // validate runs before the network check, so field errors show even when offline.
                if (validate()) {
                    if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                        login();
                    } else {
                        Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.tv_dactivate:
                startActivity(new Intent(this, DactivateActivity.class));
                break;
        }
    }

    /**
     * The same checks as DactivateActivity: both fields required, the mobile exactly 10
     * characters.
     */
    public Boolean validate() {
        boolean valid = true;
        // Both checks always run, so an empty employee id and a short mobile are flagged together;
        // setError(null) clears an earlier mark once a field is fixed.
        if (et_empid.getText().toString().trim().equals("")) {
            valid = false;
            et_empid.setError("field is required");
        } else {
            et_empid.setError(null);
        }
        // Counts raw characters, not digits, and does not trim: nine digits and a space pass,
        // while 98765 43210 with its inner space is 11 characters and fails.
        if (et_mobile.length() != 10) {
            valid = false;
            et_mobile.setError("Mobile length is 10 Digit");
        } else {
            et_mobile.setError(null);
        }
        return valid;
    }

    public void login() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        // Unlike the dialogs on the other screens, this one can be cancelled with Back; cancelling
        // only hides it, and the request still completes and its handler still runs.
        progressDialog.setCancelable(true);

        final String empid = et_empid.getText().toString().trim();
        // The mobile is sent untrimmed, exactly as validate measured it, while the employee id is
        // trimmed.
        final String mobile = et_mobile.getText().toString();
        RequestParams params = new RequestParams();
        params.put("empusername", empid);
        params.put("mobile", mobile);
        params.put("deviceid", sessionManager.getDeviceidToken());
        params.put("action", "login");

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
                progressDialog.dismiss();
                try {
                    // Status is compared ignoring case; a reply with no status key counts as a
                    // failure and shows msg.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        Intent intent = new Intent(MainActivity.this, OtpActivity.class);
                        intent.putExtra("msg", response.getString("msg"));
                        intent.putExtra("mobile", mobile);
                        intent.putExtra("empid", empid);
                        intent.putExtra("page", "login");
                        // MainActivity stays open under OtpActivity, so Back from the OTP step
                        // returns to this form.
                        startActivity(intent);
                    } else {
                        Toast.makeText(MainActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Reached when msg is missing from the reply, in either branch.
                    Toast.makeText(MainActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Toast.makeText(MainActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }
}
