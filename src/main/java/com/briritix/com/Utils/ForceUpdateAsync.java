package com.briritix.com.Utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

/*
 * Checks whether a newer version of the app is published. The store check has no store here: no
 * app store is reachable, so no network call is made, the running version counts as the latest
 * and no update is ever asked for.
 */
public class ForceUpdateAsync extends AsyncTask<String, String, String> {

    private final String currentVersion;

    public ForceUpdateAsync(String currentVersion, Context context) {
        this.currentVersion = currentVersion;
    }

    @Override
    protected String doInBackground(String... params) {
        return currentVersion;
    }

    @Override
    protected void onPostExecute(String latestVersion) {
        super.onPostExecute(latestVersion);
        Log.d("update", "Current version " + currentVersion + " latest version " + latestVersion);
    }
}
