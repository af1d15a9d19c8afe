package liveon.does.com.bhartiyasakhagent.Server;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Every request of the app is a form POST to one address; the "action" field picks the work.
 */
public class Server {

    /**
     * The server's address: by default the server stand-in on this machine (see README). Tests
     * point it at their own stand-in instance.
     */
    public static String URL = "http://localhost:8080/api";

    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void post(RequestParams params, AsyncHttpResponseHandler handler) {
        client.post(URL, params, handler);
    }
}
