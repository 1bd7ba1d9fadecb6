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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import socialsignin.SocialSignIn;

/** J4: a Google or Facebook sign-in: a new account gives its number and goes on, a known one goes home. */
public class SocialSignInJobTest extends JobTestBase {

    private static SignUpActivity signIn(int image) {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        signUp.findViewById(image).performClick();
        awaitRequests();
        return signUp;
    }

    @Test
    public void newAccountGivesItsNumberAndGoesOnThenComesStraightHome() {
        SocialSignIn.first_name = "Meera";
        SocialSignIn.last_name = "Rao";
        SocialSignIn.email = "meera@example.org";
        FacebookORGoogleNumberActivity number = next(signIn(R.id.image_google_login), FacebookORGoogleNumberActivity.class);
        type(number, R.id.user_mobile_number, "9700000001");
        number.findViewById(R.id.button_verify_otp).performClick();
        awaitRequests();

        AllowLocationActivity location = next(number, AllowLocationActivity.class);
        location.findViewById(R.id.text_skip).performClick();
        awaitRequests();
        assertEquals(HomeActivity.class.getName(), shadowOf(location).getNextStartedActivity().getComponent().getClassName());
        String token = MySharedPrefsHelper.getInstance().get(MySharedPrefsHelper.Token_no, "");

        MySharedPrefsHelper.getInstance().save(MySharedPrefsHelper.Token_no, "");
        Intent home = shadowOf(signIn(R.id.image_fb_login)).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(token, MySharedPrefsHelper.getInstance().get(MySharedPrefsHelper.Token_no, ""));
        assertEquals("9700000001", MySharedPrefsHelper.getInstance().get(MySharedPrefsHelper.USER_NUMBER, ""));
    }

    @Test
    public void numberScreenChecksItsFieldsAndSendsNothing() {
        FacebookORGoogleNumberActivity number = Robolectric.buildActivity(FacebookORGoogleNumberActivity.class).setup().get();
        number.findViewById(R.id.button_verify_otp).performClick();
        assertEquals(number.getString(R.string.Please_enter_anyone_for_OTP_verification), ShadowToast.getTextOfLatestToast());

        EditText mobile = number.findViewById(R.id.user_mobile_number);
        mobile.setText("970000000");
        number.findViewById(R.id.button_verify_otp).performClick();
        assertEquals(number.getString(R.string.Please_enter_valid_number), mobile.getError());
        // Every request shows a progress dialog, so no dialog at all means nothing was sent.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
