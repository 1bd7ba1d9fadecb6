/*
 * Splash screen. It marks the window secure, configures the shared Universal Image Loader
 * instance, then after four seconds routes the user from saved preferences: to sign-up and a
 * how-it-works screen when no token is stored, otherwise to HomeActivity. The pending route is
 * cancelled in onDestroy through the same Handler. forceUpdate and timerStart are separate
 * helpers: forceUpdate sends the installed version name to ForceUpdateAsync, and timerStart swaps
 * the logo image during a ten-second countdown.
 */
package com.briritix.com.Activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.briritix.com.Application;
import com.briritix.com.R;
import com.briritix.com.Utils.ForceUpdateAsync;
import com.briritix.com.Utils.MyConstats;
import com.briritix.com.Utils.MySharedPrefsHelper;

public class SplashActivity extends AppCompatActivity {

    MySharedPrefsHelper mySharedPrefsHelper;
    ImageView logo_icon;
    CountDownTimer countDownTimer;
    Tracker mTracker;
    /**
     * Created on the main thread, so the delayed routing runnable runs on the UI thread. Keeping
     * this one instance lets onDestroy remove exactly what was posted.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_splash);
        getSupportActionBar().hide();
        try {
         mTracker = ((Application) this.getApplication()).getDefaultTracker();
         logo_icon=(ImageView) findViewById(R.id.main_logo);

         // These options become the loader-wide defaults: cache on disk and in memory, scale to
         // the exact view size, and fade in over 300 ms.
         final DisplayImageOptions options = new DisplayImageOptions.Builder()
                     .cacheOnDisc(true).cacheInMemory(true)
                     .imageScaleType(ImageScaleType.EXACTLY)
                     .displayer(new FadeInBitmapDisplayer(300)).build();
         // The memory cache holds weak references, so bitmaps can be reclaimed under memory
         // pressure. The disk cache is capped at 100 × 1024 × 1024 bytes (100 MB).
         ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                     .defaultDisplayImageOptions(options)
                     .memoryCache(new WeakMemoryCache())
                     .discCacheSize(100 * 1024 * 1024).build();
             // The loader is a process-wide singleton and must be initialised before any screen
             // displays images through it.
             ImageLoader.getInstance().init(config);

         // The 4-second delay keeps the splash visible. The next screen is chosen from the saved
         // token: an empty token means the user is not logged in. It is removed if the splash is
         // destroyed first.
         handler.postDelayed(new Runnable() {

                 @Override
                 public void run() {
                     mySharedPrefsHelper = MySharedPrefsHelper.getInstance();
                     Log.d("FCM_TOKEN", "FCM_TOKEN   "+mySharedPrefsHelper.get(MySharedPrefsHelper.FCMToken, ""));
                     String token_no = mySharedPrefsHelper.get(MySharedPrefsHelper.Token_no, "");
                     if (token_no.equalsIgnoreCase("")) {

                         // SignUpActivity is started before HowItWorksActivity, so the
                         // how-it-works screen appears on top and pressing back from it leads to
                         // sign-up.
                         Intent intent = new Intent(SplashActivity.this, SignUpActivity.class);
                         SplashActivity.this.startActivity(intent);
                         intent = new Intent(SplashActivity.this, HowItWorksActivity.class);
                         SplashActivity.this.startActivity(intent);
                         finish();
                     } else {
                         String plan_active = (String) mySharedPrefsHelper.get(MySharedPrefsHelper.Plan_Active, "");
                         String change_plan = (String) mySharedPrefsHelper.get(MySharedPrefsHelper.Change_Plan, "");
                         String default_package_id = (String) mySharedPrefsHelper.get(MySharedPrefsHelper.Default_package_id, "");
                         String otp_verified = (String) mySharedPrefsHelper.get(MySharedPrefsHelper.OTP_Verified, "");

                         try {
                             // The "Fragment" extra with value "Subject" is passed to
                             // HomeActivity. If starting it throws, the catch falls back to the
                             // sign-up route.
                             Intent history = new Intent(SplashActivity.this, HomeActivity.class);
                             history.putExtra("Fragment", "Subject");
                             SplashActivity.this.startActivity(history);
                         } catch (Exception e) {
                             Intent intent = new Intent(SplashActivity.this, SignUpActivity.class);
                             SplashActivity.this.startActivity(intent);
                             intent = new Intent(SplashActivity.this, HowItWorksActivity.class);
                             SplashActivity.this.startActivity(intent);
                             finish();
                         }
                     }
                     finish();
                 }
             }, 4000L);
         }catch (Exception e){

         }
    }
    @Override
    protected void onDestroy() {
        // Removing every callback on the handler drops the delayed routing, so no screen is
        // launched after the splash is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            mTracker.setScreenName(MyConstats.Splash_Screen);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }catch (Exception e){

        }
    }

    public void forceUpdate(){
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Uses the installed version name from the package manager as the value that
        // ForceUpdateAsync checks.
        String currentVersion = packageInfo.versionName;
        new ForceUpdateAsync(currentVersion,SplashActivity.this).execute();
    }

    public void timerStart(){
        // Counts down 10 seconds with a tick every second, and each tick is matched against a
        // formatted "mm : ss" string.
        countDownTimer = new CountDownTimer(10000, 1000) {

            public void onTick(long millisUntilFinished) {
                // The remaining milliseconds are truncated to whole seconds, for example 4,800 ms
                // left gives 4 and "00 : 04".
                String countdowntime = getDurationString((int) (millisUntilFinished / 1000));

                if (countdowntime.equals("00 : 01")) {
                    logo_icon.setImageResource(R.drawable.tutor_mate_logo);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    // At "00 : 01" the full logo is shown, the timer is cancelled and onFinish is
                    // called directly. The tick at "00 : 05" earlier switches to the half icon.
                    countDownTimer.onFinish();
                }
                } if (countdowntime.equals("00 : 09")) {

                } if (countdowntime.equals("00 : 08")) {

                } if (countdowntime.equals("00 : 07")) {

                } if (countdowntime.equals("00 : 06")) {

                } if (countdowntime.equals("00 : 05")) {
                    logo_icon.setImageResource(R.drawable.tutor_mate_half_icon);
                } if (countdowntime.equals("00 : 04")) {

                } if (countdowntime.equals("00 : 03")) {

                } if (countdowntime.equals("00 : 02")) {

                }
            }

            public void onFinish() {

            }
        };
        if (countDownTimer != null){
            countDownTimer.start();
        }
    }

    /**
     * Only minutes and seconds appear in the result; hours are dropped. For example, 3725 seconds
     * gives minutes (125/60) = 2 and seconds 5, so "02 : 05".
     */
    private String getDurationString(int seconds) {

        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;

        return twoDigitString(minutes) + " : " + twoDigitString(seconds);
    }

    private String twoDigitString(int number) {

        if (number == 0) {
            return "00";
        }

        // Single-digit values get a leading zero, for example 7 becomes "07". Zero is handled
        // above as "00", and two or more digits are returned unchanged.
        if (number / 10 == 0) {
            return "0" + number;
        }

        return String.valueOf(number);
    }
}
