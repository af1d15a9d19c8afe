/*
 * Drives the agent app's entry screens end to end under Robolectric: login with an OTP, device
 * deactivation, the confirmation screen, home and logout. Each test launches a screen, types into
 * its fields, clicks, and uses waitFor to let the asynchronous request settle before follow
 * returns the activity that was started. submitLogin and enterOtp are chained through the OTP
 * screen to the confirmation screen and home, and SessionManager is read afterwards to check what
 * was stored. Every OTP is read back from server for the same employee id, so a test only passes
 * with the code actually issued. Steps within a test depend on each other, because the session and
 * the device state carry over from one step to the next.
 */
package liveon.does.com.bhartiyasakhagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import liveon.does.com.bhartiyasakhagent.Activity.CollectionHistory;
import liveon.does.com.bhartiyasakhagent.Activity.ConfirmActivity;
import liveon.does.com.bhartiyasakhagent.Activity.DactivateActivity;
import liveon.does.com.bhartiyasakhagent.Activity.HomeActivity;
import liveon.does.com.bhartiyasakhagent.Activity.MainActivity;
import liveon.does.com.bhartiyasakhagent.Activity.OtpActivity;
import liveon.does.com.bhartiyasakhagent.Session.SessionManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Start, login with OTP, device deactivation, confirmation, home and logout.
 */
public class LoginTest extends ScreenTest {

    /** Fills the login form of the launcher and submits it; returns the OTP screen it opens. */
    private Activity submitLogin(String empid, String mobile) {
        // A fresh launcher is created on each call, so the form starts empty; an agent who is
        // already logged in would be sent home instead, as the first test shows.
        MainActivity main = launch(MainActivity.class);
        ((EditText) main.findViewById(R.id.et_empid)).setText(empid);
        ((EditText) main.findViewById(R.id.et_mobile)).setText(mobile);
        ShadowToast.reset();   // an earlier screen's toast is no reply
        main.findViewById(R.id.btn_login).performClick();
        // The wait ends on either outcome: a started activity means the login was accepted, and a
        // toast means it was refused. Waiting for only one of them would wait out the other case.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        // follow gives null when nothing was started, which is what the refusal test asserts.
        return follow(main);
    }

    /**
     * Only types and taps; the reply comes asynchronously, so every caller waits afterwards,
     * either for the screen to finish or for a toast.
     */
    private static void enterOtp(Activity otp, String code) {
        ((EditText) otp.findViewById(R.id.et_otp)).setText(code);
        otp.findViewById(R.id.btn_verify).performClick();
    }

    @Test
    public void loginThroughOtpAndConfirmationReachesHome() {
        Activity otp = submitLogin("EMP101", "9876543210");
        assertTrue(otp instanceof OtpActivity);
        assertEquals("OTP sent to your registered mobile number", text(otp, R.id.txt_otpmsg));

        // The code is read from the server for the same employee id, so the test never depends on
        // a fixed OTP.
        enterOtp(otp, server.lastOtp("EMP101"));
        // The OTP screen finishes only after a successful verification, so finishing is the signal
        // that the next screen has been started.
        waitFor(otp::isFinishing);
        Activity confirm = follow(otp);
        assertTrue(confirm instanceof ConfirmActivity);
        assertTrue(text(confirm, R.id.tv_cmsg).startsWith("Your Device Registration Process Sucessfully Done"));

        // A new SessionManager over the application reads back what the verification stored, which
        // shows the login outlasts the activity that made it.
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        assertTrue(session.isLoggedIn());
        // The login used EMP101 but the stored id is 101, so the session keeps the server's id
        // rather than the typed one.
        assertEquals("101", session.getUserDetails().get(SessionManager.USER_ID));
        assertEquals("Ramesh Kumar", session.getUserDetails().get(SessionManager.KEY_NAME));

        confirm.findViewById(R.id.btn_continue).performClick();
        Activity home = follow(confirm);
        assertTrue(home instanceof HomeActivity);
        assertFalse(home.isFinishing());
        // A logged-in agent who opens the app again goes straight home.
        assertEquals(HomeActivity.class.getName(),
                shadowOf(launch(MainActivity.class)).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginRefusalsAndOtpChecks() {
        // A mobile number that does not match EMP101 is refused: no screen starts, so submitLogin
        // returns null and only the toast is left to check.
        assertNull(submitLogin("EMP101", "9999999999"));
        assertEquals("Invalid Employee Id or Mobile No", ShadowToast.getTextOfLatestToast());

        Activity otp = submitLogin("EMP101", "9876543210");
        EditText field = otp.findViewById(R.id.et_otp);
        // A blank code sets an error on the field without sending a request, so no wait is needed
        // before the check.
        enterOtp(otp, "  ");
        assertEquals("field is required", field.getError().toString());

        String code = server.lastOtp("EMP101");
        // Choosing between two fixed codes guarantees a wrong one even when the issued code
        // happens to equal one of them.
        enterOtp(otp, code.equals("0000") ? "1111" : "0000");
        waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(otp.isFinishing());
        // A rejected code must neither finish the screen nor log the agent in.
        assertFalse(new SessionManager(otp).isLoggedIn());

        // Resend makes a new OTP; only the latest one is accepted.
        otp.findViewById(R.id.tv_resend).performClick();
        // Waiting for the Success toast makes sure the new OTP exists before it is read from the
        // server.
        waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        enterOtp(otp, server.lastOtp("EMP101"));
        waitFor(otp::isFinishing);
        assertTrue(new SessionManager(otp).isLoggedIn());
    }

    @Test
    public void deactivationRequestReachesConfirmationAndThenTheLoginPage() {
        // A fresh install: no device id stored until the login page opens.
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.tv_dactivate).performClick();
        Activity form = follow(main);
        assertTrue(form instanceof DactivateActivity);
        ((EditText) form.findViewById(R.id.et_empid)).setText("EMP101");
        ((EditText) form.findViewById(R.id.et_mobile)).setText("9876543210");
        ((EditText) form.findViewById(R.id.et_reason)).setText("Phone lost");
        form.findViewById(R.id.btn_sub).performClick();
        // The form finishes once the request has gone through, and by then it has started the OTP
        // screen that follow picks up.
        waitFor(form::isFinishing);

        Activity otp = follow(form);
        enterOtp(otp, server.lastOtp("EMP101"));
        waitFor(otp::isFinishing);
        Activity confirm = follow(otp);
        assertTrue(text(confirm, R.id.tv_cmsg).startsWith("Your Device Deactivation Request sent successfully"));
        confirm.findViewById(R.id.btn_continue).performClick();
        // Continuing from a deactivation confirmation returns to the login page and leaves no
        // session.
        assertTrue(follow(confirm) instanceof MainActivity);
        assertFalse(new SessionManager(confirm).isLoggedIn());

        // The request named this phone, so its next login is not activated.
        Activity again = submitLogin("EMP101", "9876543210");
        enterOtp(again, server.lastOtp("EMP101"));
        waitFor(again::isFinishing);
        // The OTP still verifies, but the confirmation now ends with the activation notice instead
        // of the registration message.
        assertTrue(text(follow(again), R.id.tv_cmsg).endsWith("For Device activation contact your administrator"));
        // No session is created for a device that is not activated, even after a correct OTP.
        assertFalse(new SessionManager(confirm).isLoggedIn());
    }

    @Test
    public void deactivationThatFailsOnTheServerClosesItsDialogAndSaysSo() {
        Activity form = launch(DactivateActivity.class);
        ((EditText) form.findViewById(R.id.et_empid)).setText("EMP101");
        ((EditText) form.findViewById(R.id.et_mobile)).setText("9876543210");
        ((EditText) form.findViewById(R.id.et_reason)).setText("Phone lost");
        // Every request made from now on fails, so the submit can only end in the failure that
        // waitForFailure waits for.
        serverFails(true);
        form.findViewById(R.id.btn_sub).performClick();
        waitForFailure();
        // The form stays open after the failure, so the agent can submit again.
        assertFalse(form.isFinishing());
    }

    @Test
    public void homeWithoutLoginOpensTheLoginPage() {
        HomeActivity home = launch(HomeActivity.class);
        // Without a session, home finishes right away and starts the login page instead of showing
        // itself.
        assertTrue(home.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutClearsTheSessionAndOpensTheLoginPage() {
        // loggedIn gives home a session, so the screen stays open long enough for its buttons to
        // be tapped.
        loggedIn();
        HomeActivity home = launch(HomeActivity.class);
        home.findViewById(R.id.btn_logout).performClick();
        assertFalse(new SessionManager(home).isLoggedIn());
        // Logout clears the stored device id as well as the login flag.
        assertNull(new SessionManager(home).getDeviceidToken());
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeButtonOpensItsScreenWithItsExtra() {
        loggedIn();
        HomeActivity home = launch(HomeActivity.class);
        home.findViewById(R.id.btn_pending).performClick();
        // Only the started intent is checked, so the history screen itself is never created here.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CollectionHistory.class.getName(), next.getComponent().getClassName());
        assertEquals("Pending", next.getStringExtra("Request"));
    }
}
