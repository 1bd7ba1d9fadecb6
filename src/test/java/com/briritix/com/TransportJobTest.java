/*
 * Sends requests through AllAsysnktask and logs each listener callback, with its text, in a shared
 * list. The send helper runs one POST, waits for pending requests, requires exactly one success,
 * and parses its text as JSON, leaving the list empty for the next call. Tests check which fields
 * the task writes into the caller's body from saved preferences. They also check that both a
 * refused connection and a 200 reply end in onServerError.
 */
package com.briritix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briritix.com.Interfaces.OnSuccess_result;
import com.briritix.com.Utils.AllAsysnktask;
import com.briritix.com.Utils.MyConstats;
import com.briritix.com.Utils.MySharedPrefsHelper;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** AllAsysnktask against the stand-in server: what it adds to a POST and where each reply goes. */
public class TransportJobTest extends JobTestBase {

    /**
     * Callbacks in arrival order, each prefixed with its kind; send removes the one it checks.
     */
    private final List<String> calls = new ArrayList<>();

    private final OnSuccess_result listener = new OnSuccess_result() {
        @Override public void onSuccess(String result, int requestcode) { calls.add("success " + result); }
        @Override public void onFailure(String result, int requestcode) { calls.add("failure " + result); }
        @Override public void onServerError(String result, int requestcode) { calls.add("server error " + result); }
    };

    private JSONObject send(String url, JSONObject body) throws Exception {
        new AllAsysnktask(false, MyConstats.UserLogin, listener, context(), url, MyConstats.POST, body).execute();
        awaitRequests();
        assertEquals(1, calls.size());
        String call = calls.remove(0);
        // A non-success callback fails here, with the logged entry as the assertion message.
        assertTrue(call, call.startsWith("success "));
        return new JSONObject(call.substring("success ".length()));
    }

    @Test
    public void aPostCarriesTheMacIdAndTheSavedClassAndBoardUnlessTheCallerSetThem() throws Exception {
        MySharedPrefsHelper prefs = MySharedPrefsHelper.getInstance();
        prefs.save(MySharedPrefsHelper.Mac_Address, "02:00:00:00:00:07");
        prefs.save(MySharedPrefsHelper.Class_id, "2");
        prefs.save(MySharedPrefsHelper.Board_id, "1");
        JSONObject own = new JSONObject().put("class_id", "1").put("mac_id", "set by the caller");
        // After the call, the caller's own body object holds the saved mac id in place of its
        // value, keeps its class_id, and gains board_id from preferences.
        send(MyConstats.server_url_api + "board", own);
        assertEquals("02:00:00:00:00:07", own.getString("mac_id"));
        assertEquals("1", own.getString("class_id"));
        assertEquals("1", own.getString("board_id"));
        JSONObject bare = new JSONObject();
        // An empty body gets the saved class_id "2".
        send(MyConstats.server_url_api + "board", bare);
        assertEquals("2", bare.getString("class_id"));
    }

    @Test
    public void noServerGoesToOnServerError() throws Exception {
        int port;
        // Binding port 0 makes the system pick a free port, and try-with-resources closes it, so
        // nothing listens there when the task connects.
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            port = free.getLocalPort();
        }
        new AllAsysnktask(false, MyConstats.Board, listener, context(), "http://127.0.0.1:" + port + "/api/board",
                MyConstats.POST, new JSONObject()).execute();
        awaitRequests();
        // Exactly one callback arrives, and it is onServerError with the text asserted here.
        assertEquals("[server error <]", calls.toString());
    }

    @Test
    public void aPostAnsweredWith200GoesToOnServerError() throws Exception {
        // the app store's page answers any method with 200
        new AllAsysnktask(false, MyConstats.Board, listener, context(), MyConstats.app_store_url + "com.briritix.com",
                MyConstats.POST, new JSONObject()).execute();
        awaitRequests();
        // The page answers with status 200, yet the callback is onServerError with empty text, so
        // a 200 alone does not make a success.
        assertEquals("[server error ]", calls.toString());
    }
}
