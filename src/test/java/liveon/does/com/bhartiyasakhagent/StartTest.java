/*
 * Launches MainActivity with an empty intent and checks its visible texts: the first must be
 * "Login", and "Deactivate device" must appear.
 */
package liveon.does.com.bhartiyasakhagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.List;

import liveon.does.com.bhartiyasakhagent.Activity.MainActivity;

import org.junit.Test;

/**
 * The start: the launcher activity opened as the launcher opens it, and what its screen shows
 * printed (README: "Start the app").
 */
public class StartTest extends ScreenTest {

    @Test
    public void launcherShowsTheLoginPage() {
        Activity main = launch(MainActivity.class);
        List<String> shown = texts(main.getWindow().getDecorView());
        // Prints the collected texts so the screen can be read in the test output.
        System.out.println("Screen: " + main.getClass().getSimpleName() + " " + shown);
        assertEquals("Login", shown.get(0));
        assertTrue(shown.contains("Deactivate device"));
    }
}
