/*
 * Base for the screen tests. Before each test it starts a new StandInServer on a free port and
 * points the static Server.URL at it; after the test it stops that server. The helpers drive
 * Robolectric: launch and follow build activities through setup, and waitFor runs the main looper
 * and polls a condition. texts flattens a view tree into strings, and row brings a RecyclerView
 * row into view. Because Server.URL is static, serverFails affects every later request in the test
 * until startServer sets the URL again for the next test.
 */
package liveon.does.com.bhartiyasakhagent;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import liveon.does.com.bhartiyasakhagent.Server.Server;
import liveon.does.com.bhartiyasakhagent.Session.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * What every screen test shares: the server stand-in started in-process on a free port with the
 * app's server address pointed at it, and a wait for its replies, which arrive on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    /**
     * Subclasses may synchronize on this object to hold the server's replies back, since the
     * server answers under the same monitor.
     */
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Robolectric's own Spinner.setSelection calls the listener, and then the real spinner
        // calls it again; a device calls it once.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Port 0 lets the system pick a free port; port() then reports the one actually used,
        // which is needed to build the URL.
        server = StandInServer.start(0);
        Server.URL = "http://localhost:" + server.port() + "/api";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** From now on every request gets an error status with a JSON body, or again its reply. */
    protected void serverFails(boolean fails) {
        // Any path other than /api is answered by the server with 404 and a JSON Failed body, so
        // "/down" makes every request fail.
        Server.URL = "http://localhost:" + server.port() + (fails ? "/down" : "/api");
    }

    /** Switches the device's network off, or on again. */
    protected static void network(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection; passing true installs a connected Wi-Fi
        // network instead.
        shadowOf(manager).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Waits for the error toast of a failed request (toasts reset before it); no progress dialog stays up. */
    protected static void waitForFailure() {
        waitFor(() -> "Error occured".equals(ShadowToast.getTextOfLatestToast()));
        // Checks every dialog shown during the test, so a progress dialog that is still up fails
        // the test even if a later dialog covers it.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }

    /** Runs the main looper until the condition holds without a null; fails after 10 seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is ten seconds after the first call; the condition is checked at least once
        // before it can time out.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs everything queued on the main looper, which is where the app's replies and UI
            // updates land; without this the condition would never change.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (NullPointerException e) {
                // Not ready: a list whose adapter the reply has not set yet.
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            try {
                // The short sleep gives background request threads time to post their results
                // between polls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The session as OtpActivity leaves it after employee EMP101 logs in. */
    protected static SessionManager loggedIn() {
        // Writes into the application-wide session, so every activity launched afterwards sees
        // this employee; returning the session lets tests add attendance or a member id.
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setDeviceid_Token("device-1");
        session.createLoginSession("101", "ramesh", "Ramesh Kumar", "UD101", "9876543210", "device-1");
        return session;
    }

    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // setClass aims the given intent at the screen whatever it carried before; setup() takes
        // the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen))
                .setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent());
    }

    /** The screen the activity opened last, started the way the app starts it; null when none. */
    protected static Activity follow(Activity from) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so a second call
        // returns the next started screen, or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(screen, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the visible TextViews (buttons and fields too, [hint] when empty), in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // An invisible or gone view contributes nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Buttons and EditTexts are TextViews as well; an empty view with hint H adds "[H]",
            // and an empty view with no hint adds nothing.
            if (textView.getText().length() > 0) {
                texts.add(textView.getText().toString());
            } else if (textView.getHint() != null) {
                texts.add("[" + textView.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            // Visiting the children depth-first in child order gives the layout order that tests
            // index into.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * The row of the list at that position, scrolled to and laid out. A change the list makes
     * from its own scroll callback, inside a layout, waits for the next layout.
     */
    protected static View row(RecyclerView list, int position) {
        // The adapter may still be null until the reply arrives; waitFor also retries through the
        // NullPointerException.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        // Advancing the looper clock by a second lets delayed scroll work run before the forced
        // layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The layout request makes the list apply changes its scroll callback made during the
        // previous layout, so the row below is bound.
        list.requestLayout();
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
