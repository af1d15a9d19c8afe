/*
 * Returns true only when a connectivity manager exists and reports an active network that is
 * connected; a missing service or no active network both give false.
 */
package liveon.does.com.bhartiyasakhagent.Custom;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network before a screen posts a request.
 */
public class CheckConnection {

    public static boolean haveNetworkConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
