/*
 * Routes the agent from one menu to every working screen: each button id is matched by index to
 * the screen it starts, and Logout ends the session. The activity builds its layout only when
 * SessionManager reports a login.
 */
package liveon.does.com.bhartiyasakhagent.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import liveon.does.com.bhartiyasakhagent.R;
import liveon.does.com.bhartiyasakhagent.Session.SessionManager;

/**
 * The agent's home: one button per screen, and Logout. Without a login it hands over to the login
 * page.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Entry i here opens SCREENS[i]; btn_logout is last and has no screen, so this array is one
     * longer than SCREENS.
     */
    private static final int[] BUTTONS = {R.id.btn_daily, R.id.btn_rd, R.id.btn_saving, R.id.btn_loan, R.id.btn_all,
            R.id.btn_member, R.id.btn_collection, R.id.btn_pending, R.id.btn_reading, R.id.btn_lead,
            R.id.btn_loanmembers, R.id.btn_logout};
    /**
     * CollectionHistory appears twice, for btn_collection and btn_pending; onClick tells them
     * apart with the Request extra.
     */
    private static final Class<?>[] SCREENS = {DailyMemberActivity.class, RDMemberListActivity.class,
            SavingMemberActivity.class, LoanMemberListActivity.class, AllAccountMemberActivity.class,
            CustomerListSearchActivity.class, CollectionHistory.class, CollectionHistory.class,
            DailyReadingActivity.class, LeadHomeActivity.class, LoanMember.class};
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(this);
        sessionManager.checkLogin();
        // Without a login the activity ends before setContentView, so no button is wired and
        // onClick cannot run with an empty session.
        if (!sessionManager.isLoggedIn()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_home);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Home");
        for (int id : BUTTONS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Logout is tested first because it has no entry in SCREENS; the loop below never reaches
        // its index.
        if (v.getId() == R.id.btn_logout) {
            sessionManager.logoutUser();
            finish();
            return;
        }
        for (int i = 0; i < SCREENS.length; i++) {
            if (BUTTONS[i] == v.getId()) {
                Intent intent = new Intent(this, SCREENS[i]);
                if (v.getId() == R.id.btn_collection) {
                    intent.putExtra("Request", "Collection");
                } else if (v.getId() == R.id.btn_pending) {
                    intent.putExtra("Request", "Pending");
                }
                startActivity(intent);
            }
        }
    }
}
