package com.briritix.com.Utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Plain HTTP requests for AllAsysnktask's GET calls.
 */
public class ServiceHandler {

    public static final int GET = 1;

    /**
     * Sends a GET to url and returns the reply body; "" when the request fails or method is not
     * GET. params is not sent: a GET carries everything in its url.
     */
    public String makeServiceCall(String url, int method, List<?> params) {
        StringBuilder response = new StringBuilder();
        // This is checked before any connection opens, so a non-GET call does no network work.
        if (method != GET) {
            return "";
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            // Each limit is 60,000 ms; connecting and each read time out separately.
            conn.setConnectTimeout(60 * 1000);
            conn.setReadTimeout(60 * 1000);
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
            String line;
            while ((line = in.readLine()) != null) {
                // Every line, the last included, gets a trailing "\n", so callers trim the result.
                response.append(line).append("\n");
            }
            in.close();
        } catch (Exception e) {
            Log.e("ServiceHandler", "GET failed " + url, e);
            // Any failure returns "" after logging, including HTTP error statuses, where
            // getInputStream throws.
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response.toString();
    }
}
