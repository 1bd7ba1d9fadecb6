/*
 * Robolectric tests for sign-up. The path runs from the form through optional email and school,
 * OTP entry, the promo and terms step, and the location step to home. `CityGeocoder` replaces the
 * platform geocoder for the whole class: it answers with whatever `deviceInDelhi` placed in its
 * static list, and records which thread asked. The `server` object supplies the OTP codes and the
 * stored users that the tests read back. Further tests check the form's field checks and the
 * wrong-OTP path, and that changing the number sends a new OTP. They also check that a registered
 * mobile is refused, that a long email domain is accepted, that the city is looked up off the main
 * thread, and that no password is kept in preferences.
 */
package com.briritix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.briritix.com.Activity.AllowLocationActivity;
import com.briritix.com.Activity.HomeActivity;
import com.briritix.com.Activity.OtpVerifiedActivity;
import com.briritix.com.Activity.SignUpActivity;
import com.briritix.com.Activity.UserFieldActivity;
import com.briritix.com.Activity.UserPromoCodeActivity;
import com.briritix.com.Utils.MySharedPrefsHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** J2: sign-up through the form, the optional fields, the OTP, the promo step and the location to home. */
@Config(shadows = SignUpJobTest.CityGeocoder.class)
public class SignUpJobTest extends JobTestBase {

    /** The geocoder's answer: Robolectric's own shadow keeps it per Geocoder, and the app makes its own. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * The fields are static because the app builds its own Geocoder, which the test cannot
         * reach. An empty list means no address is found.
         */
        static List<Address> addresses = Collections.emptyList();
        static boolean onMainThread;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Records whether the lookup ran on the main looper;
            // `theCityIsLookedUpOffTheMainThread` checks that it did not.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            return addresses;
        }
    }

    /** Location on and permitted, the device in Delhi as the geocoder answers it. */
    private static void deviceInDelhi() {
        // Both location permissions are granted up front so the location step does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.6);
        here.setLongitude(77.2);
        // The coordinates give the app a last known GPS fix to look up. The shadow returns the
        // Delhi address whatever the coordinates are.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Address address = new Address(Locale.getDefault());
        address.setLocality("Delhi");
        address.setAddressLine(0, "Main Road, Delhi");
        CityGeocoder.addresses = Collections.singletonList(address);
    }

    /**
     * Each box holds one digit of the four-digit code.
     */
    private static final int[] OTP_BOXES = {R.id.edit_otp_1, R.id.edit_otp_2, R.id.edit_otp_3, R.id.edit_otp_4};

    private SignUpActivity signUpForm() {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // The sign-up link switches to the form. The grade list arrives from the server before
        // position 1 is selected, and the full flow below ends with Class_id "1".
        signUp.findViewById(R.id.text_sign_up).performClick();
        awaitRequests();
        ((Spinner) signUp.findViewById(R.id.grade_spinner)).setSelection(1);
        awaitRequests();
        return signUp;
    }

    private void fillForm(SignUpActivity signUp, String name, String mobile, String password, String confirm) {
        type(signUp, R.id.user_name, name);
        type(signUp, R.id.user_mobile_number, mobile);
        type(signUp, R.id.user_pass, password);
        type(signUp, R.id.user_confirm_pass, confirm);
        signUp.findViewById(R.id.button_sign_in).performClick();
    }

    @Test
    public void newUserSignsUpThroughOtpPromoAndLocationToHome() throws Exception {
        SignUpActivity signUp = signUpForm();
        ((Spinner) signUp.findViewById(R.id.board_spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        fillForm(signUp, "Ravi", "9111111111", "secret1", "secret1");

        UserFieldActivity fields = next(signUp, UserFieldActivity.class);
        type(fields, R.id.user_email, "ravi@example.org");
        type(fields, R.id.user_school, "City School");
        fields.findViewById(R.id.button_continue).performClick();

        OtpVerifiedActivity otp = next(fields, OtpVerifiedActivity.class);
        // The toast history is cleared so the toast read below is the one from Resend.
        ShadowToast.reset();
        otp.findViewById(R.id.resend_otp).performClick();
        awaitRequests();
        assertEquals("We have sent an OTP to 9111111111", ShadowToast.getTextOfLatestToast());
        // The code is read from the server's record for this number and typed one digit per box.
        String code = server.lastOtp("9111111111");
        for (int i = 0; i < 4; i++) type(otp, OTP_BOXES[i], code.substring(i, i + 1));
        otp.findViewById(R.id.button_verify_otp).performClick();
        awaitRequests();

        UserPromoCodeActivity promo = next(otp, UserPromoCodeActivity.class);
        promo.findViewById(R.id.linear_terms).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The terms link shows its dialog before the terms are ticked and the promo step is
        // skipped.
        assertTrue(shown(promo, "Terms & Conditions").isAdded());
        promo.findViewById(R.id.checkbox_terms_condition).performClick();
        promo.findViewById(R.id.text_skip).performClick();

        // The location and the geocoder answer must be in place before the location step starts.
        deviceInDelhi();
        AllowLocationActivity location = next(promo, AllowLocationActivity.class);
        location.findViewById(R.id.button_allow_location).performClick();
        // The first press looks up and shows the city; the second press finishes the registration
        // and moves on.
        awaitRequests();
        assertEquals("Delhi", text(location, R.id.text_city_name));
        location.findViewById(R.id.button_allow_location).performClick();
        awaitRequests();

        Intent home = shadowOf(location).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        MySharedPrefsHelper prefs = MySharedPrefsHelper.getInstance();
        // A non-empty token and class id 1 are stored locally after registration.
        assertFalse(prefs.get(MySharedPrefsHelper.Token_no, "").isEmpty());
        assertEquals("1", prefs.get(MySharedPrefsHelper.Class_id, ""));
        // Logging in with the chosen password proves the account exists, and returns the stored
        // user for the field checks.
        JSONObject user = post("login", new JSONObject().put("email", "9111111111").put("password", "secret1")).getJSONObject("data");
        assertEquals("ravi@example.org", user.getString("email"));
        assertEquals("2", user.getString("board_id"));
        RecyclerView subjects = launch(HomeActivity.class, home).findViewById(R.id.recycle_subjects);
        // The subjects list is laid out so its first child exists to read.
        layout(subjects);
        assertEquals("Physics", text(subjects.getChildAt(0), R.id.text_subject_name));
        assertEquals("1", user.getString("otp_verified"));
    }

    @Test
    public void formChecksEachFieldAndGoesNowhereUntilAllPass() {
        SignUpActivity signUp = signUpForm();
        EditText name = signUp.findViewById(R.id.user_name), mobile = signUp.findViewById(R.id.user_mobile_number);
        EditText password = signUp.findViewById(R.id.user_pass), confirm = signUp.findViewById(R.id.user_confirm_pass);

        // Each call breaks exactly one field: an empty name, a nine-digit number, a five-character
        // password, then a mismatched confirmation.
        fillForm(signUp, "", "9111111111", "secret1", "secret1");
        assertEquals(signUp.getString(R.string.Please_Enter_User_Name), name.getError());
        fillForm(signUp, "Ravi", "911111111", "secret1", "secret1");
        assertEquals(signUp.getString(R.string.Please_enter_valid_number), mobile.getError());
        fillForm(signUp, "Ravi", "9111111111", "12345", "12345");
        assertEquals(signUp.getString(R.string.Please_enter_password_at_least_6_character), password.getError());
        fillForm(signUp, "Ravi", "9111111111", "secret1", "secret2");
        assertEquals(signUp.getString(R.string.Confirm_Password_is_not_from_password), confirm.getError());
        // None of the four failed submissions started an activity.
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    @Test
    public void wrongOtpShowsServerMessageAndChangedNumberGetsItsOwnOtp() {
        Intent intent = new Intent(context(), OtpVerifiedActivity.class).putExtra("Name", "Ravi").putExtra("Mobile", "9333333333")
                .putExtra("Password", "secret1").putExtra("Class", "1").putExtra("Email", "").putExtra("School", "").putExtra("Board", "1");
        OtpVerifiedActivity otp = launch(OtpVerifiedActivity.class, intent);
        // The code typed must differ from the real one: "1111" unless the real code is "1111",
        // then "2222". Only its first digit goes into each box.
        String wrong = server.lastOtp("9333333333").equals("1111") ? "2222" : "1111";
        for (int box : OTP_BOXES) type(otp, box, wrong.substring(0, 1));
        otp.findViewById(R.id.button_verify_otp).performClick();
        awaitRequests();
        assertEquals("The OTP you entered is wrong", text(otp, R.id.text_error_msg));
        assertEquals("The OTP you entered is wrong", ShadowToast.getTextOfLatestToast());
        // The wrong code shows the server's message in the error text and in a toast, and the
        // screen stays put.
        assertNull(shadowOf(otp).getNextStartedActivity());

        otp.findViewById(R.id.linear_change_number).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = shown(otp, "Change Number").getView();
        ((EditText) dialog.findViewById(R.id.edit_mobile_number)).setText("9444444444");
        dialog.findViewById(R.id.button_change_number).performClick();
        awaitRequests();
        assertEquals("9444444444", text(otp, R.id.text_mobile_no));
        // The screen now shows the new number, and the server holds an OTP for it.
        assertNotNull(server.lastOtp("9444444444"));
    }

    @Test
    public void registeredMobileIsRefusedWithTheServersMessage() throws Exception {
        // The number is registered first, so the later submission uses a mobile number that is
        // taken.
        post("signup", new JSONObject().put("fname", "Asha").put("mobile", "9555555555").put("password", "secret1"));
        Intent intent = new Intent(context(), AllowLocationActivity.class).putExtra("Name", "Ravi").putExtra("Mobile", "9555555555")
                .putExtra("Password", "secret1").putExtra("Class", "1").putExtra("Email", "").putExtra("School", "").putExtra("Board", "1");
        AllowLocationActivity location = Robolectric.buildActivity(AllowLocationActivity.class, intent).setup().get();
        // Skipping the location submits the registration, which the server refuses.
        location.findViewById(R.id.text_skip).performClick();
        awaitRequests();

        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog shows the server's message, ending in a newline.
        assertEquals("This mobile number is already registered\n", ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the refusal closes the location screen.
        assertTrue(location.isFinishing());
    }

    @Test
    public void anEmailWithALongTopLevelDomainIsTaken() {
        UserFieldActivity fields = launch(UserFieldActivity.class, new Intent(context(), UserFieldActivity.class).putExtra("Class", "1"));
        // The domain ends in a seven-letter suffix, "academy".
        type(fields, R.id.user_email, "ravi@school.academy");
        fields.findViewById(R.id.button_continue).performClick();
        assertNull(((EditText) fields.findViewById(R.id.user_email)).getError());
        // The email is accepted with no error and passed on as the Email extra.
        assertEquals("ravi@school.academy", shadowOf(fields).getNextStartedActivity().getStringExtra("Email"));
    }

    @Test
    public void theCityIsLookedUpOffTheMainThread() {
        deviceInDelhi();
        AllowLocationActivity location = launch(AllowLocationActivity.class, new Intent(context(), AllowLocationActivity.class));
        location.findViewById(R.id.button_allow_location).performClick();
        awaitRequests();
        assertEquals("Delhi", text(location, R.id.text_city_name));
        assertFalse(CityGeocoder.onMainThread);
        // Once a city is found, the skip option is hidden.
        assertEquals(View.GONE, location.findViewById(R.id.text_skip).getVisibility());
    }

    @Test
    public void registeringKeepsNoPasswordInThePreferences() {
        SignUpActivity signUp = signUpForm();
        fillForm(signUp, "Ravi", "9111111112", "secret9", "secret9");
        // A valid form moves on to `UserFieldActivity`, yet the stored registration password stays
        // empty.
        assertEquals(UserFieldActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", MySharedPrefsHelper.getInstance().get(MySharedPrefsHelper.Register_User_password, ""));
    }
}
