/*
 * Shows the signed-in user's payment history as a list fetched from the server, and lets the user
 * download a row's invoice PDF to external storage and open it in PdfViewActivity. onCreate calls
 * init, which calls getUserPaymentHistory; that posts the stored payload through AllAsysnktask,
 * and onSuccess, matched on MyConstats.UserPaymentHistory, fills paymenthistoryArrayList and binds
 * a new adapter. A row tap arrives in BookmarksdataClickEvent. Without storage permission it
 * requests it and parks the invoice link in download_link, so that onRequestPermissionsResult can
 * start the download once both permissions are granted. DownloadTask starts its AsyncTask from its
 * constructor: downloadFile runs on a worker thread, then onPostExecute shows a toast and opens
 * the viewer.
 */
package com.briritix.com.Activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.briritix.com.Adapter.RecyclePaymentHistoryAdapter;
import com.briritix.com.Application;
import com.briritix.com.Interfaces.BookmarksdataClickEvent;
import com.briritix.com.Interfaces.OnSuccess_result;
import com.briritix.com.Model.PaymentHistoryModel;
import com.briritix.com.R;
import com.briritix.com.Utils.AllAsysnktask;
import com.briritix.com.Utils.MyConstats;
import com.briritix.com.Utils.MySharedPrefsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives server replies through OnSuccess_result and row taps through BookmarksdataClickEvent;
 * the adapter gets this activity as its click listener in onSuccess.
 */
public class UserPaymentHistoryActivity extends AppCompatActivity implements OnSuccess_result, BookmarksdataClickEvent{
    AllAsysnktask allAsysnktask;
    MySharedPrefsHelper mySharedPrefsHelper;
    Tracker mTracker;
    RecyclerView recycle_payment;
    /**
     * Relative endpoint, appended to MyConstats.server_url_api when the request is built.
     */
    String url_user_payment_history="paymentHistory";
    ImageView back_image;
    TextView text_no_payment;
    /**
     * Shared with the adapter. BookmarksdataClickEvent indexes it by the tapped position, so it
     * must hold the same rows the adapter shows.
     */
    ArrayList<PaymentHistoryModel> paymenthistoryArrayList;
    /**
     * Request code sent with the storage permission request in requestpermission.
     */
    int permissioncode=6460;
    /**
     * Invoice link of a row tapped while permission was missing; an empty value means no download
     * is waiting for the permission result.
     */
    String download_link="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and hides it in the recent-apps preview;
        // it is set before the content view is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_user_payment_history);
        getSupportActionBar().hide();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mTracker = ((Application) getApplication()).getDefaultTracker();
        // Must be ready before init, because init ends by sending the request that reads the
        // payload from preferences.
        mySharedPrefsHelper=MySharedPrefsHelper.getInstance();
        init();
    }

    public void init(){
        recycle_payment=(RecyclerView)findViewById(R.id.recycle_user_payment);
        back_image=(ImageView)findViewById(R.id.image_view_back);
        text_no_payment=(TextView) findViewById(R.id.text_no_payment_history);
        // Tells the RecyclerView that adapter changes do not resize it, so it can skip a relayout
        // on updates.
        recycle_payment.setHasFixedSize(true);
        recycle_payment.setLayoutManager(new LinearLayoutManager(this));
        // Created before the request goes out, so onSuccess can clear and refill it.
        paymenthistoryArrayList=new ArrayList<>();

        back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        getUserPaymentHistory();
    }


    public void getUserPaymentHistory(){

        try{
            JSONObject jsonObject=new JSONObject();
            // The body carries only the saved "payload" value; if nothing is saved, an empty
            // string is sent.
            jsonObject.put("payload",mySharedPrefsHelper.get(MySharedPrefsHelper.Payload,""));
            // onSuccess handles only a reply whose eventCount equals
            // MyConstats.UserPaymentHistory.
            allAsysnktask=new AllAsysnktask(true,MyConstats.UserPaymentHistory,this,this,MyConstats.server_url_api+url_user_payment_history,MyConstats.POST,jsonObject);
            allAsysnktask.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String data, int eventCount) throws JSONException {
          if(eventCount==MyConstats.UserPaymentHistory){

              JSONObject jsonObject=new JSONObject(data);
              // optString returns "" for a missing key, so a reply without "success" falls to the
              // no-payment branch.
              String success=jsonObject.optString("success");
              String message=jsonObject.optString("message");
              // "data" is read as text and parsed again as an array below; if it is not a JSON
              // array, the JSONException leaves onSuccess.
              String details=jsonObject.optString("data");
              if(success.equalsIgnoreCase("true")){

                  JSONArray jsonArray=new JSONArray(details);

                  // Clearing first keeps a second reply from duplicating rows.
                  paymenthistoryArrayList.clear();

                  for(int i=0;i<jsonArray.length();i++){

                         JSONObject object=jsonArray.getJSONObject(i);
                         String Order_number=object.optString("order_number");
                         String Amount=object.optString("amount");
                         String status=object.optString("status");
                         String added_date=object.optString("added_date");
                         String package_name=object.optString("package_name");
                         String Invoice_link=object.optString("invoice");
                         String discount=object.optString("discount_amount");
                         paymenthistoryArrayList.add(new PaymentHistoryModel(Order_number,Amount,status,added_date,package_name,Invoice_link,discount));
                      }
                  // A fresh adapter is set on each reply instead of notifying the old one of
                  // changes.
                  RecyclePaymentHistoryAdapter recyclePaymentHistoryAdapter=new RecyclePaymentHistoryAdapter(UserPaymentHistoryActivity.this,paymenthistoryArrayList,this);
                  recycle_payment.setAdapter(recyclePaymentHistoryAdapter);
                  // A successful reply with an empty array also hides the message and leaves an
                  // empty list.
                  text_no_payment.setVisibility(View.GONE);

              }else {

                  text_no_payment.setVisibility(View.VISIBLE);
              }
          }
    }

    @Override
    public void onFailure(String data, int eventCount) throws JSONException {

    }

    @Override
    public void onServerError(String data, int eventCount) throws JSONException {
        // Server errors only show a toast; onFailure is empty, so a failed request leaves the
        // screen unchanged.
        Toast.makeText(getApplicationContext(),getResources().getString(R.string.Server_Error),Toast.LENGTH_LONG).show();
    }


    /**
     * Passes both the local file name and the source URL to PdfViewActivity under "PDF_NAME" and
     * "PDF_URL".
     */
    private void openDownloadedFolder(String filename , String url) {
        Intent intent = new Intent(UserPaymentHistoryActivity.this, PdfViewActivity.class);
        intent.putExtra("PDF_NAME",filename);
        intent.putExtra("PDF_URL",url);
        startActivity(intent);
    }


    /**
     * Constructing it starts the download, so callers do not keep the instance. Being an inner
     * class lets it call the activity's downloadFile, openDownloadedFolder and
     * getApplicationContext.
     */
    public class DownloadTask {

        private static final String TAG = "Download Task";
        private String downloadUrl = "", downloadFileName = "";
        private Context context;

        public DownloadTask(Context context, String downloadUrl) {
            this.context = context;
            this.downloadUrl = downloadUrl;
            // The file name uses whole seconds since the epoch. Two downloads within the same
            // second reuse the name and overwrite the file, for example 1700000000123 ms gives
            // "briritix_1700000000.pdf".
            this.downloadFileName = "briritix_" + (System.currentTimeMillis() / 1000)+".pdf";
            new DownloadingTask().execute();
        }

        /**
         * The progress dialog is shown and cancelled on the UI thread in onPreExecute and
         * onPostExecute; the network and file work runs in doInBackground on a worker thread.
         */
        private class DownloadingTask extends AsyncTask<Void, Void, Void> {
            ProgressDialog progressBar;

            File apkStorage = null;
            /**
             * Defaults to false, so an exception thrown before the assignment in doInBackground
             * ends in the "Download Failed" toast.
             */
            boolean downloaded;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar=new ProgressDialog(UserPaymentHistoryActivity.this);
                progressBar.show();
            }


            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (progressBar!=null) {
                    progressBar.cancel();
                }
                if (!downloaded) {
                    Toast.makeText(getApplicationContext(), "Download Failed", Toast.LENGTH_LONG).show();
                    return;
                }

                Toast.makeText(getApplicationContext(), "Download Complete", Toast.LENGTH_LONG).show();
                // Opens the viewer only after a successful copy, with the name the file was saved
                // under.
                openDownloadedFolder(downloadFileName, downloadUrl);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    downloaded = downloadFile(downloadUrl, downloadFileName);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "Download Error Exception " + e.getMessage());
                }

                return null;
            }
        }
    }




    @Override
    public void BookmarksdataClickEvent(int position, String request) {
        if (!checkpermission()){
            requestpermission();
            // The link is stored after the request call; this still works because the permission
            // result is delivered later, on a separate callback.
            download_link=paymenthistoryArrayList.get(position).getInvoice_link();
        }else {
            DownloadTask downloadTask= new DownloadTask(UserPaymentHistoryActivity.this,paymenthistoryArrayList.get(position).getInvoice_link());
        }
    }

    private void requestpermission() {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            // Asks for both permissions if either one is denied.
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_DENIED
                    || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_DENIED){
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},permissioncode);
            }
        }
    }

    private boolean checkpermission(){
        // Below API 23, permissions are granted at install time, so no runtime check is made.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            int result1= checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int result2= checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Both permissions must be granted for true.
            return result1!=PackageManager.PERMISSION_DENIED&&result2!=PackageManager.PERMISSION_DENIED;
        }else {
            return true;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestcode, @NonNull String[] permission, @NonNull int[] grantresult) {
        super.onRequestPermissionsResult(requestcode, permission, grantresult);
        try{
            // Indexes 0 and 1 follow the order of the array in requestpermission. A cancelled
            // request gives empty arrays, and the resulting exception is caught below.
            if(grantresult[0]==PackageManager.PERMISSION_GRANTED && grantresult[1]==PackageManager.PERMISSION_GRANTED){

                // Downloads only when a tap stored a link while permission was missing.
                if (!download_link.equalsIgnoreCase("")){

                    DownloadTask downloadTask= new DownloadTask(UserPaymentHistoryActivity.this,download_link);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics failures are swallowed so they cannot break onResume.
        try {
            mTracker.setScreenName("User Payment History page");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        catch (Exception e)
        {
        }
    }

    //Downloads the file at the given url into external storage; false if it could not
    boolean downloadFile(String fileUrl, String fileName){
        HttpURLConnection urlConnection = null;
        FileOutputStream fileOutput = null;
        InputStream inputStream = null;
        try {
            // An empty or malformed link throws MalformedURLException here, and the method returns
            // false.
            URL url = new URL(fileUrl);
            urlConnection  = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();
            // The file is written to the root of external storage, under the name DownloadTask
            // generated.
            File sdcardPath = Environment.getExternalStorageDirectory();
            File file = new File(sdcardPath, fileName);
            fileOutput = new FileOutputStream(file);

            // HttpURLConnection throws an IOException here for error status codes, so an HTTP
            // error also gives false.
            inputStream = urlConnection.getInputStream();
            // Copies in 1 KB chunks until read signals end of stream; for example, a 2500-byte
            // invoice takes three reads of 1024, 1024 and 452 bytes.
            byte[] buffer = new byte[1024];
            int bufferLength = 0;
            while ( (bufferLength = inputStream.read(buffer)) > 0 ) {
                fileOutput.write(buffer, 0, bufferLength);
                runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
            }
            // Closing here, and again in finally, is harmless, because a second close on a
            // FileOutputStream does nothing.
            fileOutput.close();
            runOnUiThread(new Runnable() {
                public void run() {
                }
            });
            return true;
        }
        catch (final MalformedURLException e) {
            e.printStackTrace();
        }
        catch (final IOException e) {
            e.printStackTrace();
        }
        catch (final Exception e) {
        }
        finally {
            // Closed on every path, a read that fails mid-download included
            try { if (fileOutput != null) fileOutput.close(); } catch (IOException e) { }
            try { if (inputStream != null) inputStream.close(); } catch (IOException e) { }
            if (urlConnection != null) urlConnection.disconnect();
        }
        // Reached only after one of the catches above.
        return false;
    }


}
