/*
 * Final step of the OTP flows: shows a message and, on Continue, replaces the whole task with
 * either the home screen or the login page, chosen by the page extra.
 */
package liveon.does.com.bhartiyasakhagent.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import liveon.does.com.bhartiyasakhagent.R;

/**
 * Shows the message OtpActivity passes as "Cmsg". Continue goes home after a login or an MPIN
 * reset ("SetMpin", "Forgetmpin"), and back to the login page after a device registration or a
 * deactivation request.
 */
public class ConfirmActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Confirmation");
        Bundle extras = getIntent().getExtras();
        // A missing extras bundle or page key becomes the empty string, which is neither home
        // value, so Continue then opens MainActivity.
        final String page = extras == null ? "" : extras.getString("page", "");
        if (extras != null) {
            ((TextView) findViewById(R.id.tv_cmsg)).setText(extras.getString("Cmsg"));
        }
        findViewById(R.id.btn_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only these two values lead home; any other page, such as login, opens
                // MainActivity, which itself forwards an agent who is logged in to HomeActivity.
                boolean home = page.equals("SetMpin") || page.equals("Forgetmpin");
                startActivity(new Intent(ConfirmActivity.this, home ? HomeActivity.class : MainActivity.class));
                // Nothing stays under the next screen: not the login page under Home.
                ActivityCompat.finishAffinity(ConfirmActivity.this);
            }
        });
    }
}
