/*
 * Collects an employee id, a 10-digit mobile number and a reason, and posts a device deactivation
 * request with action "dactivatedevice" and the device id token held by SessionManager. Init wires
 * the views and reads the token once. A button tap then runs validate, then the network check,
 * then submit. While the request runs, submit shows a progress dialog. A "Success" status hands
 * the entered id and mobile to OtpActivity and closes this screen; any other status, a JSON error
 * or a request failure only shows a toast.
 */
package liveon.does.com.bhartiyasakhagent.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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

public class DactivateActivity extends AppCompatActivity implements View.OnClickListener{

    private EditText et_empiid,et_reason,et_mobile;
    private Button btn_sub;
    SessionManager sessionManager;
    /**
     * Filled from the session's device id token in Init and sent as-is in submit; it stays null
     * when the session has no token.
     */
    private String deviceid;
    Toolbar mToolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dactivate);
        Init();
    }

    private void Init() {
        mToolbar = findViewById(R.id.toolbar);
        btn_sub= findViewById(R.id.btn_sub);
        et_empiid=findViewById(R.id.et_empid);
        et_mobile=findViewById(R.id.et_mobile);
        et_reason= findViewById(R.id.et_reason);
        sessionManager=new SessionManager(this);
        btn_sub.setOnClickListener(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Dactivation Request");

        //toolbar color
        int color_hex_filter= Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(color_hex_filter);
        // show the back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
            if (sessionManager != null) {

                String deviceid_ = sessionManager.getDeviceidToken();

                if (deviceid_ != null) {
                    deviceid = deviceid_;
                }

            }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_sub:

                // Validation runs first, so the network check and the request only happen for
                // complete input; with no network the user gets a toast and nothing is sent.
                if (validate()){
                 if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                     Log.e("jay","login");
                     submit();
                 } else {
                    Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                }
                }

                break;
        }
    }
    /**
     * Checks every field instead of stopping at the first failure, so each bad field shows its own
     * error at once; returns true only when no check failed.
     */
    public Boolean validate(){
        boolean valid = true;

        if (et_empiid.getText().toString().trim().equalsIgnoreCase("")) {
            valid = false;
            et_empiid.setError("field is required");

        } else {
            et_empiid.setError(null);
        }
        if (et_mobile.getText().toString().trim().equals("")) {
            et_mobile.setError("mobile number is invalid");
            valid = false;
        } else {
            et_mobile.setError(null);
        }
        // This runs after the empty check on the same field, so for an empty field its message
        // replaces "mobile number is invalid". The length counts the raw, untrimmed text, so
        // spaces count toward the 10.
        if (et_mobile.length() != 10) {
            valid = false;
            et_mobile.setError("Mobile length is 10 Digit");
        } else {
            et_mobile.setError(null);
        }

        if (et_reason.getText().toString().trim().equals("")) {
            et_reason.setError("field is required");
            valid = false;
        } else {
            et_reason.setError(null);
        }
        return valid;
    }
    public void submit() {

        final ProgressDialog progressDialog = new ProgressDialog(DactivateActivity.this);
        progressDialog.setMessage("Loading.....");
        // Cancelable lets the user close the dialog with back while the request is still running;
        // the callbacks still dismiss it later.
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();
        params.put("empusername",et_empiid.getText().toString());
        params.put("mobile",et_mobile.getText().toString());
        params.put("deviceid",deviceid);
        params.put("reason",et_reason.getText().toString());
        params.put("action","dactivatedevice");
        Log.e("para",""+params.toString());

        Server.post(params, new Server.JsonHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // The guard avoids calling show on a dialog that is already visible.
                if (!progressDialog.isShowing())
                    progressDialog.show();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                super.onSuccess(statusCode, headers, response);

                Log.d("success",""+response.toString());
                try {
                        // The status compare ignores case. A response without "status" falls to
                        // the else branch, where getString("msg") on a missing key throws
                        // JSONException and ends in the catch toast.
                        if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                            progressDialog.dismiss();
                            Bundle bundle = new Bundle();
                            Toast.makeText(DactivateActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                            // The extras carry the entered id and mobile, page "dactivate" and the
                            // server message to OtpActivity; finish removes this screen, so back
                            // does not return to the filled form.
                            Intent intent = new Intent(DactivateActivity.this,OtpActivity.class);
                            bundle.putString("ANIM_TYPE", "SLIDE");
                            bundle.putString("TYPE", "CODE");
                            bundle.putString("empid", et_empiid.getText().toString());
                            bundle.putString("mobile", et_mobile.getText().toString());
                            bundle.putString("page", "dactivate");
                            bundle.putString("msg", response.getString("msg"));
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(DactivateActivity.this, "" + response.getString("msg"), Toast.LENGTH_LONG).show();
                        }
                }catch (JSONException ex){
                    progressDialog.dismiss();
                    Toast.makeText(DactivateActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                super.onFailure(statusCode, headers, errorResponse, throwable);
                progressDialog.dismiss();
                Toast.makeText(DactivateActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }

        });
    }


}
