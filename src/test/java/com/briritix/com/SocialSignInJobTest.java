/*
 * Drives the social sign-in path through the real activities under Robolectric. The sign-in result
 * is faked by writing the static first_name, last_name and email fields of SocialSignIn before a
 * login image is tapped. signIn builds the sign-up screen, taps an image and waits for requests.
 * newAccount chains that through the number screen and the location screen, then checks the saved
 * preferences against the record the server kept for that email. The first test calls newAccount
 * twice with a known-account sign-in between them, so the preferences singleton carries state
 * across those steps.
 */
package com.briritix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.briritix.com.Activity.AllowLocationActivity;
import com.briritix.com.Activity.FacebookORGoogleNumberActivity;
import com.briritix.com.Activity.HomeActivity;
import com.briritix.com.Activity.SignUpActivity;
import com.briritix.com.Utils.MySharedPrefsHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import socialsignin.SocialSignIn;

/** J4: a Google or Facebook sign-in: a new account gives its number and goes on, a known one goes home. */
public class SocialSignInJobTest extends JobTestBase {

    /**
     * Builds a fresh sign-up screen through its whole lifecycle, taps the given login image and
     * waits for the requests it starts. The caller then reads the next screen from the returned
     * activity's shadow.
     */
    private static SignUpActivity signIn(int image) {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        signUp.findViewById(image).performClick();
        awaitRequests();
        return signUp;
    }

    /** A new account signs in with this image, gives its number and skips the location; its own session is saved. */
    private static void newAccount(int image, String firstName, String email, String mobile) throws Exception {
        // These static fields are what the tap reads as the sign-in reply, so they are set before
        // signIn taps the image.
        SocialSignIn.first_name = firstName;
        SocialSignIn.last_name = "Rao";
        SocialSignIn.email = email;
        // An email the server has no account for leads to the number screen rather than home.
        FacebookORGoogleNumberActivity number = next(signIn(image), FacebookORGoogleNumberActivity.class);
        type(number, R.id.user_mobile_number, mobile);
        number.findViewById(R.id.button_verify_otp).performClick();
        awaitRequests();

        AllowLocationActivity location = next(number, AllowLocationActivity.class);
        location.findViewById(R.id.text_skip).performClick();
        awaitRequests();
        // Skipping the location request ends on home, and only then are the preferences compared.
        assertEquals(HomeActivity.class.getName(), shadowOf(location).getNextStartedActivity().getComponent().getClassName());
        MySharedPrefsHelper prefs = MySharedPrefsHelper.getInstance();
        JSONArray users = server.state().getJSONArray("users");
        JSONObject user = null;
        // Finds the server's record for this email; if several match, the last one wins. If none
        // matches, user stays null and the next line throws a NullPointerException rather than
        // failing an assertion.
        for (int i = 0; i < users.length(); i++) if (users.getJSONObject(i).getString("email").equals(email)) user = users.getJSONObject(i);
        // Every saved value must come from this email's record, not from an account signed in
        // earlier on the same device. The saved name is the first name plus the fixed last name
        // set above.
        assertEquals(user.getString("user_id"), prefs.get(MySharedPrefsHelper.USER_ID, ""));
        assertEquals(user.getString("token"), prefs.get(MySharedPrefsHelper.Token_no, ""));
        assertEquals(firstName + " Rao", prefs.get(MySharedPrefsHelper.USER_FName, ""));
        assertEquals(mobile, prefs.get(MySharedPrefsHelper.USER_NUMBER, ""));
    }

    @Test
    public void newAccountGivesItsNumberAndGoesOnThenComesStraightHome() throws Exception {
        newAccount(R.id.image_google_login, "Meera", "meera@example.org", "9700000001");
        // Kept so the known-account sign-in below can be checked to restore the same session.
        String token = MySharedPrefsHelper.getInstance().get(MySharedPrefsHelper.Token_no, "");

        // Emptying the token means the token check below can only pass if the known-account
        // sign-in writes it back.
        MySharedPrefsHelper.getInstance().save(MySharedPrefsHelper.Token_no, "");
        // The static email still holds the first account's address, so this sign-in finds a known
        // account and goes straight home without the number screen.
        Intent home = shadowOf(signIn(R.id.image_fb_login)).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(token, MySharedPrefsHelper.getInstance().get(MySharedPrefsHelper.Token_no, ""));
        assertEquals("9700000001", MySharedPrefsHelper.getInstance().get(MySharedPrefsHelper.USER_NUMBER, ""));

        // A second new account on the same device is completed as itself, not as the first.
        newAccount(R.id.image_fb_login, "Ingrid", "ingrid@example.org", "9700000002");
    }

    @Test
    public void numberScreenChecksItsFieldsAndSendsNothing() {
        // Built directly, with no sign-in before it.
        FacebookORGoogleNumberActivity number = Robolectric.buildActivity(FacebookORGoogleNumberActivity.class).setup().get();
        number.findViewById(R.id.button_verify_otp).performClick();
        // With the field empty, the tap only shows a toast.
        assertEquals(number.getString(R.string.Please_enter_anyone_for_OTP_verification), ShadowToast.getTextOfLatestToast());

        EditText mobile = number.findViewById(R.id.user_mobile_number);
        // Nine digits, one short of the ten-digit numbers used in the other tests, so the field
        // gets an error instead.
        mobile.setText("970000000");
        number.findViewById(R.id.button_verify_otp).performClick();
        assertEquals(number.getString(R.string.Please_enter_valid_number), mobile.getError());
        // Every request shows a progress dialog, so no dialog at all means nothing was sent.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The number screen keeps the account's email from the reply, though its email field is empty. */
    @Test
    public void numberPathKeepsTheAccountsEmail() throws Exception {
        SocialSignIn.email = "leela@example.org";
        FacebookORGoogleNumberActivity number = next(signIn(R.id.image_google_login), FacebookORGoogleNumberActivity.class);
        type(number, R.id.user_mobile_number, "9700000003");
        number.findViewById(R.id.button_verify_otp).performClick();
        awaitRequests();
        assertEquals(AllowLocationActivity.class.getName(), shadowOf(number).getNextStartedActivity().getComponent().getClassName());
        assertEquals("leela@example.org", MySharedPrefsHelper.getInstance().get(MySharedPrefsHelper.USER_EMAIL, ""));
    }
}
