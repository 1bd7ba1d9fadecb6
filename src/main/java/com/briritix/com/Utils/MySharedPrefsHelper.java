/*
 * Wraps one private SharedPreferences file as a process-wide singleton: init builds the instance
 * and getInstance returns it to any class afterwards. The String constants are the keys, grouped
 * by login and user, sign-up form, board and plan choice, and the subject being viewed. Typed get
 * overloads return a default when a key is absent, and save overloads write one value per edit.
 * Two constants with equal text name one preference, as Class_name and Class_Name do.
 */
package com.briritix.com.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. Application.onCreate calls init(Context); every other class
 * takes the shared instance from getInstance().
 */
public class MySharedPrefsHelper {

    /**
     * Name of the file; changing it opens a different, empty file, so every saved value would read
     * as its default.
     */
    private static final String PREFS_NAME = "briritix_prefs";

    // Login and user
    public static final String USER_ID = "USER_ID";
    public static final String USER_FName = "USER_FName";
    public static final String USER_LName = "USER_LName";
    public static final String USER_EMAIL = "USER_EMAIL";
    public static final String USER_NUMBER = "USER_NUMBER";
    public static final String USER_Image = "USER_Image";
    public static final String Payload = "Payload";
    public static final String Token_no = "Token_no";
    public static final String FCMToken = "FCMToken";
    public static final String Mac_Address = "Mac_Address";
    public static final String OTP_Verified = "OTP_Verified";
    public static final String OTP_Ask_Time = "OTP_Ask_Time";
    public static final String User_changed_number = "User_changed_number";
    public static final String App_First_Time = "App_First_Time";
    /**
     * ForceUpdateAsync sets this to "true" once its update dialog is shown.
     */
    public static final String Force_update_message = "Force_update_message";
    public static final String Facebook_Gogle_email = "Facebook_Gogle_email";
    public static final String Facebook_Google_fname = "Facebook_Google_fname";
    public static final String Facebook_Google_lname = "Facebook_Google_lname";

    // Sign-up form
    public static final String Register_User_Name = "Register_User_Name";
    public static final String Register_User_class = "Register_User_class";
    public static final String Register_User_number = "Register_User_number";
    public static final String Register_User_password = "Register_User_password";
    public static final String Register_User_email = "Register_User_email";
    public static final String Register_User_school = "Register_User_school";
    public static final String Register_User_promocode = "Register_User_promocode";
    public static final String Signup_Email_Error = "Signup_Email_Error";
    public static final String Signup_Mobile_Error = "Signup_Mobile_Error";
    public static final String Signup_Password_Error = "Signup_Password_Error";
    public static final String Signup_promocode_Error = "Signup_promocode_Error";

    // Board, class, medium and plan
    public static final String Board_id = "Board_id";
    public static final String Board_Name = "Board_Name";
    public static final String Class_id = "Class_id";
    public static final String Class_Name = "Class_Name";
    /** The same preference as Class_Name: the class name is saved under one spelling and read under both. */
    public static final String Class_name = Class_Name;
    public static final String Medium_id = "Medium_id";
    public static final String All_Board_ID_Data = "All_Board_ID_Data";
    public static final String All_Standard_ID_Data = "All_Standard_ID_Data";
    public static final String Package_id = "Package_id";
    public static final String Package_id_active = "Package_id_active";
    public static final String Default_package_id = "Default_package_id";
    public static final String Plan_Active = "Plan_Active";
    public static final String Change_Plan = "Change_Plan";

    // Subject and chapter being viewed
    public static final String Subject_Id = "Subject_Id";
    public static final String Subject_Name = "Subject_Name";
    public static final String SubjectColor1 = "SubjectColor1";
    public static final String Chapter_Id = "Chapter_Id";
    public static final String Chapter_Name = "Chapter_Name";
    public static final String Notes_data = "Notes_data";
    public static final String Notes_Sigles = "Notes_Sigles";
    public static final String Screen_Orientation = "Screen_Orientation";
    public static final String FullViewImage = "FullViewImage";

    /**
     * Null until init runs; getInstance returns this field as is, so a call before init hands back
     * null and the next method call on it throws NullPointerException.
     */
    private static MySharedPrefsHelper instance;
    private final SharedPreferences sharedPreferences;

    private MySharedPrefsHelper(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Opens the preferences file of this application context; called from Application.onCreate.
     */
    public static void init(Context context) {
        // Taking the application context keeps the singleton from holding an Activity; calling
        // init again replaces the instance, which still opens the same named file.
        instance = new MySharedPrefsHelper(context.getApplicationContext());
    }

    public static MySharedPrefsHelper getInstance() {
        return instance;
    }

    public String get(String key) {
        // An absent key gives "", never null; a key stored as another type makes getString throw
        // ClassCastException.
        return sharedPreferences.getString(key, "");
    }

    public String get(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public int get(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public boolean get(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public void save(String key, String value) {
        // apply updates the in-memory values at once, so a get right after sees them, and writes
        // the file in the background without reporting failure.
        sharedPreferences.edit().putString(key, value).apply();
    }

    public void save(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public void save(String key, long value) {
        // No get reads a long here; reading such a key through get(key, int) throws
        // ClassCastException.
        sharedPreferences.edit().putLong(key, value).apply();
    }
}
