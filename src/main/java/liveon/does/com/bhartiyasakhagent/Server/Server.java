/*
 * Keeps one shared AsyncHttpClient and sends every request as a POST of the given params to URL,
 * handing the reply to the caller's handler. JsonHandler routes JSON error replies into the text
 * onFailure, so a screen overrides only that one.
 */
package liveon.does.com.bhartiyasakhagent.Server;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Every request of the app is a form POST to one address; the "action" field picks the work.
 */
public class Server {

    /**
     * The server's address: by default the server stand-in on this machine (see README). Tests
     * point it at their own stand-in instance.
     */
    public static String URL = "http://localhost:8080/api";

    /**
     * One static client for the whole app, so any setting made on it applies to every request.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void post(RequestParams params, AsyncHttpResponseHandler handler) {
        // URL is read on every call, so a change to it affects only the requests sent after it.
        client.post(URL, params, handler);
    }

    /**
     * The app's JSON reply handler. No reply at all (a timeout, no connection) or an error status
     * with a JSON body fails through the same onFailure as a text body, which each screen overrides
     * to close its dialog and say so.
     */
    public static class JsonHandler extends JsonHttpResponseHandler {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            // String.valueOf turns a null errorResponse into the text null instead of throwing.
            onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
        }
    }
}
