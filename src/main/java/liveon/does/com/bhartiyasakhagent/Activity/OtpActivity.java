/*
 * Second step of OTP checking, used for login, device deactivation and MPIN reset. The launching
 * screen passes a message, mobile, employee id and page tag as extras, and Init stores them in
 * fields along with the stored device token. The verify button checks that the code is not blank
 * and that the network is up, then posts the code with action "otpconfirm". The resend link posts
 * the same identity with action "resendotp". On a confirmed code, the reply's "Active" flag and
 * the page tag decide which message and page tag go to ConfirmActivity, and this screen is
 * finished. Each request gets its own progress dialog, shown when the call starts and dismissed on
 * every reply path.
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
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import liveon.does.com.bhartiyasakhagent.Custom.CheckConnection;
import liveon.does.com.bhartiyasakhagent.R;
import liveon.does.com.bhartiyasakhagent.Server.Server;
import liveon.does.com.bhartiyasakhagent.Session.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class OtpActivity extends AppCompatActivity implements  View.OnClickListener{
    Toolbar mToolbar;
    Button btn_verify;
    EditText et_otp;
    /**
     * page defaults to empty text but takes whatever the "page" extra holds when extras exist; it
     * picks the branch taken in verify's success handler.
     */
    private String mobile,emp_username,page="";
    TextView tv_resend,tv_otpmsg;
    SessionManager sessionManager;
    /**
     * Stays null when the session has no device token; it is sent as the "deviceid" parameter of
     * both requests.
     */
    private String deviceid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        Init();

    }

    private void Init() {
        mToolbar =findViewById(R.id.toolbar);
        btn_verify =findViewById(R.id.btn_verify);
        et_otp =findViewById(R.id.et_otp);
        tv_resend =findViewById(R.id.tv_resend);
        tv_otpmsg =findViewById(R.id.txt_otpmsg);
        sessionManager =new SessionManager(this);
        tv_resend.setOnClickListener(this);
        btn_verify.setOnClickListener(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Welcome");
        int color= Color.parseColor("#ffffff");
        mToolbar.setTitleTextColor(color);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // Extras are read only once, here. If the screen opens without extras, mobile and
        // emp_username stay null and page stays empty, so an activated confirmation in verify
        // matches no page branch.
        Bundle extra =getIntent().getExtras();
        if (extra !=null)
        {
            tv_otpmsg.setText(extra.getString("msg"));
            mobile =extra.getString("mobile");
            emp_username=extra.getString("empid");
            page =extra.getString("page");
        }
        if (sessionManager.getDeviceidToken() !=null)
        {
            deviceid =sessionManager.getDeviceidToken();
        }


    }

    @Override
    public void onClick(View v) {
        // Both actions check connectivity first; without a network they only show a toast and make
        // no request. The verify path also requires validate to pass.
        switch (v.getId())
        {
            case R.id.btn_verify:
                if (validate())
                {
                    if (CheckConnection.haveNetworkConnection(getApplicationContext())){
                        Log.e("jay","login");
                        verify();


                    } else {
                        Toast.makeText(getApplicationContext(),
                                "Network is not available", Toast.LENGTH_LONG).show();
                    }

                }
                break;
            case R.id.tv_resend:
                if (CheckConnection.haveNetworkConnection(getApplicationContext())){
                    Log.e("jay","login");
                  resend();


                } else {
                    Toast.makeText(getApplicationContext(),
                            "Network is not available", Toast.LENGTH_LONG).show();
                }

                break;
        }

    }
    /**
     * Returns false and puts an error on the field when the code is blank after trimming, e.g. "
     * " fails while " 42 " passes. When the code passes, any earlier error is cleared. The boxed
     * Boolean is unboxed in the check in onClick.
     */
    public Boolean validate()
    {
        boolean result =true;
        if (et_otp.getText().toString().trim().equals(""))
        {
            result =false;
            et_otp.setError("field is required");

        }
        else {

            et_otp.setError(null);
        }
        return result;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    /**
     * Sends the employee username, mobile, device token, the typed code and action "otpconfirm"
     * through Server.post; every result is handled in the callback below.
     */
    public void verify()
    {
        ProgressDialog progressDialog = new ProgressDialog(OtpActivity.this);
        progressDialog.setMessage("Loading.....");
        // Cancelable, so the user can close the spinner with back while the request is still
        // running; the callbacks still run when the reply arrives.
        progressDialog.setCancelable(true);
        RequestParams params =new RequestParams();
        params.put("empusername",emp_username);
        params.put("mobile",mobile);
        params.put("deviceid",deviceid);
        params.put("otp",et_otp.getText());
        params.put("action","otpconfirm");
        // The progress dialog is a local variable captured by this anonymous handler, so each
        // verify call owns a separate dialog.
        Server.post(params, new Server.JsonHandler(){

            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing())
                    progressDialog.show();


            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("success", response.toString());

                try {
                    // Only a "status" of "Success", in any letter case, counts as confirmed.
                    // Otherwise the server's "msg" text is shown and the user stays here to retry
                    // or resend.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")){

                            // The dialog is closed before any later key lookup can throw, so it
                            // does not stay up if "Active" or a session field is missing.
                            progressDialog.dismiss();
                            Bundle bundle =new Bundle();

                            Log.d("success_active", response.getString("Active"));
                            // An "Active" of Success (any case) leads to the flow chosen by page.
                            // Any other value goes to ConfirmActivity with page "Devicereg",
                            // whatever page holds.
                            if (response.getString("Active").equalsIgnoreCase("Success"))
                            {
                                sessionManager.setMobVersion("0");
                                // "login" stores a login session and leads on to setting an MPIN;
                                // "dactivate" and "forgetmpin" lead to their own confirmation
                                // pages. Any other page value leaves this screen open with only
                                // the dialog dismissed.
                                if (page.equals("login"))
                                {
                                    // The six arguments are read from the reply before the call.
                                    // One missing key throws JSONException, so no session is
                                    // created and the error toast appears instead.
                                    sessionManager.createLoginSession(response.getString("sysloginid"), response.getString("sysloginname"), response.getString("custname"), response.getString("userdeviceid"), response.getString("mobile"), response.getString("deviceid"));

                                    Intent in =new Intent(OtpActivity.this,ConfirmActivity.class);

                                    bundle.putString("ANIM_TYPE", "SLIDE");
                                    bundle.putString("TYPE", "CODE");
                                    bundle.putString("Cmsg", "Your Device Registration Process Sucessfully Done. Now You Can Continue To Set Your 4 Digit MPIN");
                                    bundle.putString("page", "SetMpin");
                                    in.putExtras(bundle);
                                    startActivity(in);
                                    // finish removes the OTP screen, so going back from
                                    // ConfirmActivity does not return here.
                                    finish();

                                }
                                else if (page.equals("dactivate"))
                                {
                                    // The toast shows the raw status text exactly as the server
                                    // sent it.
                                    Toast.makeText(OtpActivity.this, response.getString("status"), Toast.LENGTH_LONG).show();

                                    Intent in =new Intent(OtpActivity.this,ConfirmActivity.class);
                                    bundle.putString("ANIM_TYPE", "SLIDE");
                                    bundle.putString("TYPE", "CODE");
                                    bundle.putString("Cmsg", "Your Device Deactivation Request sent successfully. You will receive the status of request soon ! After the request acceptance you can Register the Device");
                                    bundle.putString("page", "Dactivate");
                                    in.putExtras(bundle);
                                    startActivity(in);
                                    finish();
                                }
                                else if (page.equals("forgetmpin"))
                                {
                                    Toast.makeText(OtpActivity.this, response.getString("status"), Toast.LENGTH_LONG).show();
                                    Intent in =new Intent(OtpActivity.this,ConfirmActivity.class);
                                    bundle.putString("ANIM_TYPE", "SLIDE");
                                    bundle.putString("TYPE", "CODE");
                                    bundle.putString("Cmsg", "Your Verification for Reset MPIN successfully Done. Now you can set your 4 Digit MPIN");
                                    bundle.putString("page", "Forgetmpin");
                                    in.putExtras(bundle);
                                    startActivity(in);
                                    finish();
                                }
                            }
                            else {


                                Intent in =new Intent(OtpActivity.this,ConfirmActivity.class);
                                bundle.putString("ANIM_TYPE", "SLIDE");
                                bundle.putString("TYPE", "CODE");
                                bundle.putString("Cmsg", "Your Device Registration Process successfully Done. For Device activation contact your administrator");
                                bundle.putString("page", "Devicereg");
                                in.putExtras(bundle);
                                startActivity(in);
                                finish();

                            }



                    }
                    else {
                        progressDialog.dismiss();
                        Toast.makeText(OtpActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    // A missing or wrongly typed key anywhere in the reply lands here with a
                    // generic toast.
                    progressDialog.dismiss();
                    Toast.makeText(OtpActivity.this, "Error occured", Toast.LENGTH_LONG).show();

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                 progressDialog.dismiss();
                Toast.makeText(OtpActivity.this, "Error occured", Toast.LENGTH_LONG).show();

            }
        });

    }
    /**
     * Asks for a fresh code using the same identity fields as verify, with no code and action
     * "resendotp". On success the reply's status text is toasted and the user stays on the code
     * entry.
     */
    public void resend()
    {
        ProgressDialog progressDialog = new ProgressDialog(OtpActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams params =new RequestParams();
        params.put("empusername",emp_username);
        params.put("mobile",mobile);
        params.put("deviceid",deviceid);
        params.put("action","resendotp");
        Log.e("para", params.toString());
        Server.post(params, new Server.JsonHandler(){

            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing())
                    progressDialog.show();


            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("success", response.toString());

                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")){

                            progressDialog.dismiss();
                            Toast.makeText(OtpActivity.this, response.getString("status"), Toast.LENGTH_LONG).show();

                    }
                    else {
                        progressDialog.dismiss();
                        Toast.makeText(OtpActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(OtpActivity.this, "Error occured", Toast.LENGTH_LONG).show();

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();

                Toast.makeText(OtpActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });

    }

}
