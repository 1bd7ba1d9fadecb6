/*
 * Runs one HTTP request off the main thread and passes the response text to an OnSuccess_result
 * callback, tagged with the caller's request code. onPreExecute can show a custom progress dialog.
 * doInBackground first probes the URL with a plain connection, then sends a GET through
 * ServiceHandler or, for any other method, adds values from MySharedPrefsHelper to the JSON body
 * and sends it with HttpPost. onPostExecute dismisses the dialog and sends the text to onSuccess
 * or onServerError depending on its content. For non-GET calls the JSONObject passed in is changed
 * in place.
 */
package com.briritix.com.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.security.ProviderInstaller;
import com.briritix.com.Activity.MainActivity;
import com.briritix.com.Interfaces.OnSuccess_result;
import com.briritix.com.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes no execute() arguments; everything comes through the constructor, and the String result
 * produced in the background is what onPostExecute routes.
 */
public class AllAsysnktask extends AsyncTask<Void, Void, String> {

    Context context;
    String url, method_type;
    private ProgressDialog pDialog;
    OnSuccess_result onSuccess_result;
    /**
     * Passed back unchanged to every callback so one listener can tell requests apart; it also
     * picks the dialog style in onPreExecute.
     */
    int reqest_code;
    /**
     * When false, the dialog is built but never shown, so there is nothing for onPostExecute to
     * dismiss.
     */
    boolean progress;
    /**
     * Logged in doInBackground on every path, so it must not be null, even for GET requests.
     */
    JSONObject jsonObject;
    MySharedPrefsHelper mySharedPrefsHelper;

    /**
     * The request code and callback are stored as given; the URL is cleaned up later in
     * doInBackground, not here.
     */
    public AllAsysnktask(boolean progress, int request_code, OnSuccess_result onsucess_result,
                         Context context, String url, String method_type, JSONObject jsonObject) {
        this.context = context;
        this.url = url;
        this.method_type = method_type;
        this.onSuccess_result = onsucess_result;
        this.reqest_code = request_code;
        this.progress = progress;
        Log.e("Url", "  "+url);
        this.jsonObject = jsonObject;
        mySharedPrefsHelper = MySharedPrefsHelper.getInstance();

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is created even when progress is false, so pDialog is never null by the time
        // onPostExecute runs.
        pDialog = new ProgressDialog(context);
        pDialog.setCancelable(false);
        try {
            if (progress) {

                // The window background is made transparent before show() so that only the custom
                // layout is visible, with no default dialog frame.
                pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                pDialog.show(); // show dialog
                // The content is replaced after show(); the findViewById calls below can only find
                // the custom views once this layout is in place.
                pDialog.getWindow().setContentView(R.layout.custom_progress_bar);
                if (pDialog != null) {
                    if (pDialog.isShowing()) {
                        LinearLayout ll = pDialog.findViewById(R.id.linear_message);
                        AVLoadingIndicatorView loderview = pDialog.findViewById(R.id.avi);
                        // Subjects and Chapters requests show the message row and hide the
                        // spinner; every other request code shows only the spinner.
                        if (reqest_code == MyConstats.Subjects || reqest_code == MyConstats.Chapters) {
                            ll.setVisibility(View.VISIBLE);
                            loderview.setVisibility(View.GONE);
                        } else {
                            ll.setVisibility(View.GONE);
                            loderview.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure while building the dialog is printed and ignored, and the request still
            // runs.
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(Void... urls) {

        String Response = "";
        // Spaces are percent-encoded before the URL is used, so "a b" becomes "a%20b".
        url = url.replace(" ", "%20");
        url = url.trim();
        Log.d("url_of_api", "  " + url);
        Log.d("Url_api", "   " + url);
        Log.d("Request_data_print", "" + jsonObject.toString());

        // The probe only opens a connection, with a 1,200,000 ms (20 minute) connect timeout, and
        // reads nothing back; if it fails, no request is sent at all.
        if (isConnectedToServer(url, 1200000))
            try {
                // The comparison ignores case, so "get" also takes this branch; any other method
                // string, such as POST or PUT, goes to HttpPost with the enriched body.
                if (method_type.equalsIgnoreCase("GET")) {
                    Response = new ServiceHandler().makeServiceCall(url, ServiceHandler.GET, null);
                } else {
                    // Each preference defaults to "" when it has never been saved, so the keys
                    // below are always present, possibly with empty values.
                    String macAddress = mySharedPrefsHelper.get(MySharedPrefsHelper.Mac_Address, "");
                    String Class_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Class_id, "");
                    String Board_id = mySharedPrefsHelper.get(MySharedPrefsHelper.Board_id, "");

                    // mac_id always overwrites any caller value, while class_id and board_id are
                    // added only when the caller did not already set them.
                    jsonObject.put("mac_id", macAddress);
                    if(!jsonObject.has("class_id"))
                        jsonObject.put("class_id", Class_id);
                    if(!jsonObject.has("board_id"))
                        jsonObject.put("board_id", Board_id);

                    // HttpPost catches its own I/O errors and returns "" in that case, which
                    // onPostExecute treats as a server error.
                    Response = HttpPost(url, jsonObject, method_type);
                    Log.d("Request_data_print", "new data " + jsonObject.toString());
                }
            } catch (IOException e) {

                // When an exception is caught, Response stays "", and onPostExecute routes it to
                // onServerError through its empty-result branch.
                e.printStackTrace();
            }catch (JSONException e){
                e.printStackTrace();
            }

        else {
            Log.d("connection", "connection lost");
            // The "<" marker is matched by the startsWith("<") check in onPostExecute, so a failed
            // probe is reported through onServerError.
            return "<";
        }
        Log.d("Response: ", ">>----- " + Response);

        return Response;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        try {
            if (pDialog != null) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
            // The checks run in order: null, then any text containing "error", then the "<", ">"
            // and "/n" prefixes, then success; an empty string falls to the final else.
            if (result == null) {
                try {
                    onSuccess_result.onServerError(result,reqest_code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (!(result.equals(""))) {
                // This test runs before the prefix tests, so an HTML page that contains the word
                // error still goes to onSuccess, and the listener must check the body itself.
                if (result.contains("error")) {
                    Log.d("onfail", result);
                    try {
                        onSuccess_result.onSuccess(result,reqest_code);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (result.startsWith("<")) {
                    Log.d("server", result);
                    try {
                        onSuccess_result.onServerError(result,reqest_code);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if (result.startsWith(">")) {
                    Log.d("server", result);
                    try {
                        onSuccess_result.onServerError(result,reqest_code);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (result.startsWith("/n")) {
                    Log.d("server", result);
                    try {
                        onSuccess_result.onServerError(result,reqest_code);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other non-empty text, such as a JSON body without the word error, counts
                    // as success.
                    Log.d("onsuccess", result);
                    try {
                        onSuccess_result.onSuccess(result,reqest_code);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Reached only for "", which comes from a caught exception or a non-201 reply with
                // no error stream.
                Log.d("respone", "responce is null");
                try {
                    onSuccess_result.onServerError(result,reqest_code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Log.e("ServiceHandler","On post method");
        } catch (Exception e) {
            // Exceptions thrown by the listener's callbacks are also caught here and only printed.
            e.printStackTrace();
        }
    }

    private void updateAndroidSecurityProvider() {

        try {
            // Asks Google Play services to update the security provider; any failure is swallowed
            // and the current provider stays in use.
            ProviderInstaller.installIfNeeded(context);
        } catch (Exception e) {
            String error = e.getMessage();

        }
    }

    /**
     * Returns true once a connection succeeds within the timeout, and false on any exception,
     * including a malformed URL.
     */
    public static boolean isConnectedToServer(String url, int timeout) {
        try {
            URL myUrl = new URL(url);
            URLConnection connection = myUrl.openConnection();
            connection.setConnectTimeout(timeout);
            connection.connect();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Sends the JSON as the request body with the given method, and returns the body of a 201
     * reply or of an error reply, line by line; I/O failures are caught inside, so the declared
     * exceptions are not thrown from its own body.
     */
    private String HttpPost(String myUrl, JSONObject jsonObject, String method_type) throws IOException, JSONException {
        String result = "";

        StringBuilder result_sb = new StringBuilder();
        HttpURLConnection conn = null;

        try {
            //Connect
            conn = (HttpURLConnection) ((new URL(myUrl).openConnection()));
            // Output must be enabled before connect, or getOutputStream below would throw.
            conn.setDoOutput(true);
            conn.setRequestMethod(method_type);
            conn.setUseCaches (false);
            conn.setConnectTimeout(60 * 1000);
            conn.setReadTimeout(60 * 1000);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("X-API-KEY", "YOUR_API_KEY");
            conn.connect();


            if(jsonObject != null) {
                Log.d("Request_data_print post", "" + jsonObject.toString());

                // No charset is given, so the platform default is used, which is UTF-8 on Android.
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(jsonObject.toString());
                wr.close();
            }

            // Only 201 Created is read from the input stream. Every other code is read from
            // getErrorStream(), which has a body only for an error code; otherwise "" is returned.
            if (conn.getResponseCode()==HttpURLConnection.HTTP_CREATED)
            {
                //Receive the response from the server
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
                String line = null;
                while ((line = in.readLine()) != null) {
                    // A newline is added after each line, so a non-empty result always ends with
                    // "\n".
                    result_sb.append(line + "\n");
                }
                in.close();
                result = result_sb.toString();
                System.out.println("" + result_sb.toString());
            }
            else if (conn.getErrorStream() != null)
            {
                System.out.println(conn.getResponseMessage());
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                String line = null;
                while ((line = in.readLine()) != null) {
                    result_sb.append(line + "\n");
                }
                in.close();
                result = result_sb.toString();

                System.out.println("" + result_sb.toString());

            }
        }
        catch(MalformedURLException error) {
            //Handles an incorrectly entered URL
            error.printStackTrace();
        }
        catch(IOException error) {
            //Handles input and output errors
            error.printStackTrace();
        }
        finally {
            if(conn != null) {
                // The connection is released on success and on caught failures alike.
                conn.disconnect();
            }
        }

        return result;
    }

    /**
     * Writes the JSON as UTF-8, logs it under MainActivity's class name, and flushes before
     * closing so the whole body reaches the stream.
     */
    private void setPostRequestContent(HttpURLConnection conn,
                                       JSONObject jsonObject) throws IOException {
        OutputStream os = conn.getOutputStream();
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
        writer.write(jsonObject.toString());
        Log.i(MainActivity.class.toString(), jsonObject.toString());
        writer.flush();
        writer.close();
        os.close();
    }

}
