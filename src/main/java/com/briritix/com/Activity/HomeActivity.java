/*
 * Hosts a bottom bar with home, search and account tabs above one fragment container, and swaps
 * screens into R.id.framelayout through openFragment. onCreate sets up the app-wide ImageLoader,
 * binds the views and picks the first fragment from the "Fragment" intent extra. Each tab click
 * replaces the fragment and moves the highlight icons and underline views. The search tab opens a
 * dialog, and searchInterfaceData answers it by opening a result fragment. Each onResume starts a
 * version check unless the stored force-update message is "true".
 */
package com.briritix.com.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.briritix.com.Fragment.AccountFragment;
import com.briritix.com.Fragment.MainSubjectFragment;
import com.briritix.com.Fragment.SearchDialogFragment;
import com.briritix.com.Fragment.SearchResultFragment;
import com.briritix.com.Fragment.SubjectListFragment;
import com.briritix.com.Fragment.SubscriptionExpireFragment;
import com.briritix.com.Fragment.TopicVideosFragment;
import com.briritix.com.Interfaces.SerachApiInterface;
import com.briritix.com.R;
import com.briritix.com.Utils.ForceUpdateAsync;
import com.briritix.com.Utils.MySharedPrefsHelper;
import com.briritix.com.Utils.Util;

import java.util.List;

public class HomeActivity extends AppCompatActivity  implements SerachApiInterface{
    /**
     * Static, so it can be reached without a HomeActivity reference; onBackPressed always sets it
     * back to VISIBLE.
     */
    public static LinearLayout linear_bottom;
    LinearLayout linear_home,linear_search,linear_more;
    ImageView image_home,image_search,image_profile;
    MySharedPrefsHelper mySharedPrefsHelper;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult gets it back as
     * requestCode but does not compare it.
     */
    int permissioncode = 6546;
    /**
     * Underline markers for the three tabs; after every tab change exactly one of them is VISIBLE,
     * marking the selected tab.
     */
    View view_home,view_search,view_profile;
   /**
    * Static reference to the most recently created instance, assigned in onCreate.
    */
   public static Activity activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and keeps this window's content off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_home);
        getSupportActionBar().hide();
        activity = this;


        // All setup shares one try, so an exception stops the remaining steps, including the tab
        // listeners, without any message.
        try {
            // Images are cached in memory and on disk, scaled exactly to their target view, and
            // faded in over 300 ms.
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisc(true).cacheInMemory(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .displayer(new FadeInBitmapDisplayer(300)).build();

            // The disk cache is capped at 100 * 1024 * 1024 = 104,857,600 bytes, and the weak
            // memory cache lets the garbage collector reclaim bitmaps.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                    getApplicationContext())
                    .defaultDisplayImageOptions(defaultOptions)
                    .memoryCache(new WeakMemoryCache())
                    .discCacheSize(100 * 1024 * 1024).build();

            // ImageLoader is a singleton, so this configuration applies everywhere it is used in
            // the app.
            ImageLoader.getInstance().init(config);

            // Must run before the icon and visibility calls below, because they use the fields
            // that initView assigns.
            initView();

            Intent get_value = getIntent();
            // Null, "", "Home" and "Subject" all open the subject list, matched ignoring case.
            // "Videos" builds a TopicVideosFragment and "Subscription" opens the expiry screen.
            // Any other value opens no fragment.
            String fragment = get_value.getStringExtra("Fragment");

            // Null is tested first because calling equalsIgnoreCase on a null string would throw.
            if (fragment==null) {
                SubjectListFragment subjectListFragment = new SubjectListFragment();
                openFragment(subjectListFragment, "Subjects");
            }else if (fragment.equalsIgnoreCase("")){
                SubjectListFragment subjectListFragment = new SubjectListFragment();
                openFragment(subjectListFragment, "Subjects");
            }else if (fragment.equalsIgnoreCase("Home")){
                SubjectListFragment subjectListFragment = new SubjectListFragment();
                openFragment(subjectListFragment, "Subjects");
            }else if (fragment.equalsIgnoreCase("Subject")){
                SubjectListFragment subjectListFragment = new SubjectListFragment();
                openFragment(subjectListFragment, "Subjects");

            }else if (fragment.equalsIgnoreCase("Videos")){
                // The ids are copied from the intent into the fragment's arguments, and an absent
                // extra becomes null. Is_Bookmark is always "Yes" on this path.
                String topic_id = get_value.getStringExtra("Topic_Id");
                String chapter_id = get_value.getStringExtra("Chapter_Id");
                String type = get_value.getStringExtra("Type");
                String video_id = get_value.getStringExtra("Video_Id");
                String question_type = get_value.getStringExtra("Question_Type");
                Bundle bundle_home = new Bundle();
                bundle_home.putString("Topic_Id", topic_id);
                bundle_home.putString("Chapter_Id", chapter_id);
                bundle_home.putString("Type", type);
                bundle_home.putString("Video_Id", video_id);
                bundle_home.putString("Is_Bookmark", "Yes");
                bundle_home.putString("Question_Type",question_type);
                TopicVideosFragment topicVideosFragment = new TopicVideosFragment();
                topicVideosFragment.setArguments(bundle_home);
                openFragment(topicVideosFragment, "Topics");
            }else if (fragment.equalsIgnoreCase("Subscription")){
                SubscriptionExpireFragment subscriptionExpireFragment = new SubscriptionExpireFragment();
                openFragment(subscriptionExpireFragment, "Subscription Expire");
            }

            // The home tab is shown as selected whichever fragment was opened above.
            image_home.setImageResource(R.drawable.home_icon_new);
            image_search.setImageResource(R.drawable.un_search_icon);
            image_profile.setImageResource(R.drawable.un_user_icon);
            view_profile.setVisibility(View.GONE);
            view_home.setVisibility(View.VISIBLE);
            view_search.setVisibility(View.GONE);

            linear_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Skips adding a second account screen when one is already visible, but the
                    // icons update either way. The "Account" tag puts the screen on the back
                    // stack, so Back returns to the previous screen.
                    if (!(getVisibleFragment() instanceof AccountFragment)){
                        AccountFragment accountFragment =   new AccountFragment();
                        openFragment(accountFragment,"Account");
                    }


                    view_profile.setVisibility(View.VISIBLE);
                    view_home.setVisibility(View.GONE);
                    view_search.setVisibility(View.GONE);
                    image_home.setImageResource(R.drawable.un_home_icon);
                    image_search.setImageResource(R.drawable.un_search_icon);
                    image_profile.setImageResource(R.drawable.user_icon_new);

                }
            });

            linear_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // While the subscription-expired screen is visible, tapping home does nothing.
                    if (!(getVisibleFragment() instanceof SubscriptionExpireFragment)) {
                        SubjectListFragment subjectListFragment = new SubjectListFragment();
                        // "Home" is not one of the back-stack tags, so this replacement adds no
                        // history entry.
                        openFragment(subjectListFragment, "Home");
                        view_profile.setVisibility(View.GONE);
                        view_home.setVisibility(View.VISIBLE);
                        view_search.setVisibility(View.GONE);
                        image_home.setImageResource(R.drawable.home_icon_new);
                        image_search.setImageResource(R.drawable.un_search_icon);
                        image_profile.setImageResource(R.drawable.un_user_icon);
                    }

                }
            });

            linear_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!(getVisibleFragment() instanceof SubscriptionExpireFragment)) {

                        // Search opens only when the static Subscripton_Expire string equals
                        // "false", ignoring case.
                        if (SubjectListFragment.Subscripton_Expire.equalsIgnoreCase("false")) {

                            view_profile.setVisibility(View.GONE);
                            view_home.setVisibility(View.GONE);
                            view_search.setVisibility(View.VISIBLE);
                            image_home.setImageResource(R.drawable.un_home_icon);
                            image_search.setImageResource(R.drawable.search_icon_new);
                            image_profile.setImageResource(R.drawable.un_user_icon);
                            searchPage();
                        }
                    }

                }
            });

            }catch (Exception e){

            }


    }


    /**
     * This activity is passed as both constructor arguments, and the dialog is registered under
     * the tag "Login". searchInterfaceData is this activity's side of SerachApiInterface.
     */
    public void searchPage(){
        try {
            SearchDialogFragment dialogFragment = new SearchDialogFragment(this, this);
            dialogFragment.show(getSupportFragmentManager(), "Login");
        }catch (Exception e){

        }
    }

    /**
     * Looks up views in the current layout, so it must be called after setContentView.
     */
    public void initView(){
        try {
            linear_bottom = (LinearLayout)findViewById(R.id.linear_bottom);
            linear_home = (LinearLayout)findViewById(R.id.linear_home);
            linear_search = (LinearLayout)findViewById(R.id.linear_search);
            linear_more = (LinearLayout)findViewById(R.id.linear_more);

            image_home = (ImageView)findViewById(R.id.image_home);
            image_search = (ImageView)findViewById(R.id.image_search);
            image_profile = (ImageView)findViewById(R.id.image_profile);

            view_home = (View)findViewById(R.id.view_home);
            view_search = (View)findViewById(R.id.view_search);
            view_profile = (View)findViewById(R.id.view_profile);
            mySharedPrefsHelper = MySharedPrefsHelper.getInstance();

            // A device identifier from Util.getMacAddr is stored only once. Later launches find a
            // non-empty value and skip this step, and a missing key reads as "".
            String mac_Address = mySharedPrefsHelper.get(MySharedPrefsHelper.Mac_Address,"");

            if (mac_Address.equalsIgnoreCase("")) {
                String android_id = Util.getMacAddr();
                mySharedPrefsHelper.save(MySharedPrefsHelper.Mac_Address, android_id);
            }


        }catch (Exception e){

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Defaults to "" when nothing is stored. Any value other than "true", including empty,
        // starts forceUpdate on every resume.
        String update = MySharedPrefsHelper.getInstance().get(MySharedPrefsHelper.Force_update_message, "");
        if (update==null){
            forceUpdate();
        }else if (!update.equalsIgnoreCase("true")){
            forceUpdate();
        }

        Log.d("fragment", "fragment is chnaging");
    }

    /**
     * Reads this app's versionName and gives it, together with this activity, to ForceUpdateAsync,
     * which then runs asynchronously.
     */
    public void forceUpdate(){
        String currentVersion = null;
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo=null;
        try {
            // Flag 0 asks for basic package info only.
            packageInfo = packageManager.getPackageInfo(this.getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        currentVersion = packageInfo.versionName;
        Log.d("Current_Version","Current Version "+currentVersion);
        ForceUpdateAsync forceUpdateAsync = new ForceUpdateAsync(currentVersion,this);
        forceUpdateAsync.execute();
    }

    /**
     * Checks whether the microphone can be taken. It sets up a recorder that writes to /dev/null
     * and tries start(); an IllegalStateException is logged as "busy". The result is only logged.
     */
    public void mediaRecord(){
        MediaRecorder mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // /dev/null discards whatever gets recorded.
        mRecorder.setOutputFile("/dev/null");
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
        boolean success = true;
        try {
            mRecorder.start();
        } catch (IllegalStateException e) {
            Log.e("MediaRecorder", "start() failed: MIC is busy");
            success = false;
        }
        if (success){
            Log.e("MediaRecorder", "start() successful: MIC is free");
        }
        try {
            // When start() failed, stop() is expected to throw too; release() still runs.
            mRecorder.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            // release() is in finally, so the recorder is freed whether stop() succeeds or throws.
            mRecorder.release();
        }
    }

    /**
     * Returns true below API 23, where permissions are granted at install time. On API 23 and
     * above it returns true only if RECORD_AUDIO is granted.
     */
    private boolean checkpermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
            if (result == PackageManager.PERMISSION_GRANTED){
                return true;
            } else {
                return false;
            }
        }else {
            return true;
        }
    }

    /**
     * On API 23 and above it asks the user for RECORD_AUDIO only when the permission is not
     * already granted. The answer arrives in onRequestPermissionsResult.
     */
    private void requestpermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
            if (result == PackageManager.PERMISSION_GRANTED) {

            }  else {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, permissioncode);
                return;
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // grantResults can be empty when the request is interrupted; the index exception is
            // caught and printed.
            int grantresult = grantResults[0];
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Replaces whatever is in framelayout. Only the tags "Account", "Search" and "SearchResult"
     * (matched ignoring case) add a back-stack entry. Any exception, for example from committing
     * after the state is saved, is swallowed.
     */
    public void openFragment(Fragment fragment, String tag) {
        try {
            FragmentTransaction FT = getSupportFragmentManager().beginTransaction();
            FT.replace(R.id.framelayout, fragment, tag);
            if (tag.equalsIgnoreCase("Account")) {
                FT.addToBackStack(null);
            }
            if (tag.equalsIgnoreCase("Search")) {
                FT.addToBackStack(null);
            }
            if (tag.equalsIgnoreCase("SearchResult")) {
                FT.addToBackStack(null);
            }
            FT.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            FT.commit();

        }catch (Exception e){

        }

    }

    @Override
    public void onBackPressed() {
        // super pops the back stack immediately, or finishes the activity, before the current
        // fragment is read below.
        super.onBackPressed();
        // Shows the bottom bar again, leaves fullscreen and frees the orientation, undoing those
        // settings from the screen being left.
        linear_bottom.setVisibility(View.VISIBLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        try {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.framelayout);
            if (currentFragment instanceof MainSubjectFragment) {
                // The static chapter adapter is refreshed so the returning chapter list redraws.
                if (MainSubjectFragment.recycleChaptersAdapters != null) {
                    MainSubjectFragment.recycleChaptersAdapters.notifyDataSetChanged();
                }
            }

            // These three fragments count as the home tab, so the home highlight is restored.
            if (currentFragment instanceof SubjectListFragment || currentFragment instanceof MainSubjectFragment || currentFragment instanceof TopicVideosFragment) {
                image_home.setImageResource(R.drawable.home_icon_new);
                image_search.setImageResource(R.drawable.un_search_icon);
                image_profile.setImageResource(R.drawable.un_user_icon);
                view_profile.setVisibility(View.GONE);
                view_home.setVisibility(View.VISIBLE);
                view_search.setVisibility(View.GONE);
            }
        }catch (Exception e){

        }

    }

    /**
     * Returns the first visible fragment in the manager's list order. Null entries are skipped,
     * and the method returns null when no fragment is visible.
     */
    private Fragment getVisibleFragment(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();

        for(Fragment fragment : fragments){
            if(fragment != null && fragment.isVisible())
                return fragment;
        }
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void searchInterfaceData(String search, String type) {
      try {
          if (!search.equalsIgnoreCase("")) {
              SearchResultFragment searchResultFragment = new SearchResultFragment();
              openFragment(searchResultFragment, "SearchResult");
          }
      }catch (Exception e){

      }
    }
}
