package com.briritix.com.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.briritix.com.R;

/*
 * Checks whether a newer version of the app is published: asks the app store's page for this
 * package (MyConstats.app_store_url) for the published version, and when it is newer than the
 * running one, a dialog says the app must be updated and its button opens that page. Once the
 * dialog is shown, Force_update_message is "true", which the callers read to skip the check.
 */
public class ForceUpdateAsync extends AsyncTask<String, String, String> {

    private final String currentVersion;
    private final Context context;

    public ForceUpdateAsync(String currentVersion, Context context) {
        this.currentVersion = currentVersion;
        this.context = context;
    }

    /** The published version, or "" when the store does not answer. */
    @Override
    protected String doInBackground(String... params) {
        // ServiceHandler returns "" on failure, so this yields "" and onPostExecute shows nothing.
        // The reply's trailing newline is trimmed here so it can be parsed.
        return new ServiceHandler().makeServiceCall(storePage(), ServiceHandler.GET, null).trim();
    }

    @Override
    protected void onPostExecute(String latestVersion) {
        super.onPostExecute(latestVersion);
        Log.d("update", "Current version " + currentVersion + " latest version " + latestVersion);
        try {
            // The empty check skips the dialog when the store gave no answer, and isFinishing
            // keeps a dialog off a closing activity. The cast requires context to be an Activity.
            if (!latestVersion.isEmpty() && newer(latestVersion, currentVersion) && !((Activity) context).isFinishing()) {
                showForceUpdateDialog();
            }
        } catch (Exception e) {
        }
    }

    private String storePage() {
        return MyConstats.app_store_url + context.getPackageName();
    }

    /** True when version a is later than b, comparing their dot-separated numbers in turn. */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Missing parts count as 0. For example, 1.2 against 1.2.0 is equal (false), and 1.10
            // against 1.9 compares 10 > 9 (true). A non-numeric part throws, and the catch in
            // onPostExecute swallows it.
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) return p > q;
        }
        return false;
    }

    private void showForceUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("A new version of the app is available. Please update the app to continue.");
        // Back presses and outside taps do not close it, so the button is the only way out.
        builder.setCancelable(false);
        builder.setPositiveButton(
                context.getResources().getString(R.string.Ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storePage())));
                    }
                });
        AlertDialog alert11 = builder.create();
        alert11.show();
        // getButton returns the button only after show(), which is why the colour is set here.
        alert11.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.color_accent));
        // The flag is saved when the dialog is shown, not when the user taps the button.
        MySharedPrefsHelper.getInstance().save(MySharedPrefsHelper.Force_update_message, "true");
    }
}
