package com.briritix.com.Utils;

/**
 * App-wide constants: the learning server's base address, the HTTP method names handed to
 * AllAsysnktask, the request codes that tag each AllAsysnktask reply, and the analytics screen
 * names.
 */
public class MyConstats {

    /**
     * Base address of the learning server's API; every path is appended to it. It is a setting,
     * not a fixed address: the system property briritix.server_url_api sets it, and runs and
     * tests may assign it before the first request.
     */
    public static String server_url_api = System.getProperty("briritix.server_url_api", "http://127.0.0.1:8080/api/");

    /**
     * Base address of the profile pictures whose stored name is not a full URL; also a setting
     * (system property briritix.user_profile_image_base_url).
     */
    public static String User_Profile_Image_Base_Url = System.getProperty("briritix.user_profile_image_base_url", "http://127.0.0.1:8080/uploads/profile/");

    /**
     * The app store's page of an app is this address + the app's package name (ForceUpdateAsync reads
     * the published version there); also a setting (system property briritix.app_store_url).
     */
    public static String app_store_url = System.getProperty("briritix.app_store_url", "http://127.0.0.1:8080/store/apps/");

    // HTTP methods for AllAsysnktask.
    public static final String GET = "GET";
    /**
     * AllAsysnktask takes these strings as the method name; ServiceHandler uses its own int GET =
     * 1 instead.
     */
    public static final String POST = "POST";

    // Request codes; each one tags a single kind of request, so they must stay distinct.
    public static final int UserLogin = 101;
    /**
     * The codes run consecutively from 101 to 140. A new request needs a new number, 141 onward,
     * so no two replies share a code.
     */
    public static final int UserRegister = 102;
    public static final int Verify_OTP = 103;
    public static final int Resend_OTP = 104;
    public static final int ResetPassword = 105;
    public static final int Forgot_Password = 106;
    public static final int facebook_google_auth = 107;
    public static final int facebook_google_login = 108;
    public static final int CheckPromo = 109;
    public static final int Board = 110;
    public static final int Standard = 111;
    public static final int Medium = 112;
    public static final int Subscription = 113;
    public static final int Confirm_Subscription = 114;
    public static final int User_Packages = 115;
    public static final int Subjects = 116;
    public static final int Chapters = 117;
    public static final int Topics_Videos = 118;
    public static final int Topics_Notes = 119;
    public static final int Topics_Question_Answer = 120;
    public static final int Topics_Video_Option = 121;
    public static final int SetBookMark = 122;
    public static final int VideoProgress = 123;
    public static final int AddUserAnalytic = 124;
    public static final int AddUserScore = 125;
    public static final int GetMultipleQuestion = 126;
    public static final int CheckValidateAnswer = 127;
    public static final int GetTestPaper = 128;
    public static final int GetQuestionTestPaper = 129;
    public static final int GetTestPaperResult = 130;
    public static final int SecrchData = 131;
    public static final int GetBookmarkSubject = 132;
    public static final int GetBookmarkPractice = 133;
    public static final int GetPackage = 134;
    public static final int GetDiscount = 135;
    public static final int GetPaymentOrderId = 136;
    public static final int GetFullPromo = 137;
    public static final int SetPaymentSuccess = 138;
    public static final int SetPaymentError = 139;
    public static final int UserPaymentHistory = 140;

    // Analytics screen names.
    public static final String Splash_Screen = "Splash Screen";
    /**
     * The string value, not the constant name, is the screen name. Changing a value makes that
     * screen appear under a new name.
     */
    public static final String SignUp_Login_Screen = "Sign Up Login Screen";
    public static final String Facebook_or_Google_Screen = "Facebook or Google Number Screen";
    public static final String OTP_Verify_Screen = "OTP Verify Screen";
    public static final String OTP_Success_Screen = "OTP Success Screen";
    public static final String Allow_Location_For_Signup = "Allow Location For Signup Screen";
    public static final String Welcome_Screen = "Welcome Screen";
    public static final String MY_All_Subscription_Screen = "My All Subscription Screen";
    public static final String Select_Radio_dialog_fragment_screen = "Select Radio Dialog Screen";
    public static final String Subject_List_Fragment = "Subject List Screen";
    public static final String Chapters_Fragment_Screen = "Chapters Screen";
    public static final String Notes_fragment_screen = "Notes Screen";
    public static final String Notes_List_fragment_screen = "Notes List Screen";
    public static final String Multiple_Question_Answer_Fragment_Screen = "Multiple Question Answer Screen";
    public static final String Wrong_Answer_fragment_screen = "Wrong Answer Screen";
    public static final String SearchResult_fragment_screen = "Search Result Screen";
    /**
     * Despite its name, this is a screen-name string, not the activity class.
     */
    public static final String BookmarkTopicsActivity = "Bookmark Topics Screen";
}
