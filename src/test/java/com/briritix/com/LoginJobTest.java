/*
 * Robolectric tests of logging in from SignUpActivity and of resetting a forgotten password, run
 * against the shared server. registered creates the account with a direct post. login builds a
 * fresh SignUpActivity, types the number and password, taps sign-in and waits for the app's
 * requests. Each test then checks the latest dialog's message, field errors, started intents or
 * saved preferences. The reset test walks from screen to screen with next, which checks the class
 * of each started activity and then launches it.
 */
package com.briritix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.briritix.com.Activity.HomeActivity;
import com.briritix.com.Activity.OtpSuccessActivity;
import com.briritix.com.Activity.OtpVerifiedActivity;
import com.briritix.com.Activity.ResetPasswordActivity;
import com.briritix.com.Activity.SignUpActivity;
import com.briritix.com.Utils.MySharedPrefsHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** J3: login from SignUpActivity, and a forgotten password reset through an OTP. */
public class LoginJobTest extends JobTestBase {

    private static String registered(String mobile, String password) throws Exception {
        // The account is made for class 2, board 1; the returned token_no is later compared with
        // the token the app saves at login.
        return post("signup", new JSONObject().put("fname", "Asha").put("mobile", mobile).put("password", password)
                .put("class_id", "2").put("board_id", "1")).getString("token_no");
    }

    private static SignUpActivity login(String mobile, String password) {
        // A new activity for each call, so a second login in the same test starts with empty
        // fields.
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(signUp, R.id.user_mobile_number, mobile);
        type(signUp, R.id.user_pass, password);
        signUp.findViewById(R.id.button_sign_in).performClick();
        awaitRequests();
        return signUp;
    }

    private static String latestMessage() {
        // The message text of the most recent dialog, which is where the app shows the server's
        // answer.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void registeredUserLogsInToHomeWithTheirClass() throws Exception {
        String token = registered("9600000001", "secret1");
        SignUpActivity signUp = login("9600000001", "secret1");

        Intent home = shadowOf(signUp).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // After login, home opens on its subjects view.
        assertEquals("Subject", home.getStringExtra("Fragment"));
        assertTrue(signUp.isFinishing());
        MySharedPrefsHelper prefs = MySharedPrefsHelper.getInstance();
        assertEquals(token, prefs.get(MySharedPrefsHelper.Token_no, ""));
        // The saved class comes from the account's class_id of 2.
        assertEquals("2", prefs.get(MySharedPrefsHelper.Class_id, ""));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        registered("9600000002", "secret1");
        SignUpActivity signUp = login("9600000002", "secret9");
        assertEquals("The password you entered is wrong", latestMessage());
        // A rejected login starts no activity.
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    @Test
    public void unregisteredNumberIsOfferedTheSignUpForm() {
        SignUpActivity signUp = login("9600000003", "secret1");
        assertEquals(signUp.getString(R.string.Your_email_id_is_not_registered_please_register_in_order_to_use_the_app), latestMessage());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button switches the screen to the sign-up form and asks the server for
        // classes, so the test waits before checking.
        awaitRequests();
        assertEquals(signUp.getString(R.string.Continue), text(signUp, R.id.button_sign_in));
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.linear_name_head).getVisibility());
        // The class list came from the server: "Select class" then its two classes.
        assertEquals(3, ((Spinner) signUp.findViewById(R.id.grade_spinner)).getAdapter().getCount());
    }

    @Test
    public void emptyNumberOrPasswordShowsItsMessageAndSendsNothing() {
        SignUpActivity signUp = login("", "secret1");
        // The empty number shows as an error on its own field.
        assertEquals(signUp.getString(R.string.Please_enter_number), ((EditText) signUp.findViewById(R.id.user_mobile_number)).getError());
        signUp = login("9600000004", "");
        assertEquals(signUp.getString(R.string.Please_enter_password), ((EditText) signUp.findViewById(R.id.user_pass)).getError());
        // Every request shows a progress dialog, so no dialog at all means nothing was sent.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void forgottenPasswordIsResetThroughAnOtp() throws Exception {
        registered("9600000005", "secret1");
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // text_forgot turns the screen into the number form for a reset.
        signUp.findViewById(R.id.text_forgot).performClick();
        type(signUp, R.id.user_mobile_number, "9600000005");
        signUp.findViewById(R.id.button_submit).performClick();

        OtpVerifiedActivity otp = next(signUp, OtpVerifiedActivity.class);
        // The OTP the server last issued for this number, typed one digit per box.
        String code = server.lastOtp("9600000005");
        int[] boxes = {R.id.edit_otp_1, R.id.edit_otp_2, R.id.edit_otp_3, R.id.edit_otp_4};
        for (int i = 0; i < 4; i++) type(otp, boxes[i], code.substring(i, i + 1));
        otp.findViewById(R.id.button_verify_otp).performClick();
        awaitRequests();

        OtpSuccessActivity verified = next(otp, OtpSuccessActivity.class);
        verified.findViewById(R.id.button_success_otp).performClick();
        ResetPasswordActivity reset = next(verified, ResetPasswordActivity.class);
        type(reset, R.id.user_new_pass, "newpass1");
        type(reset, R.id.user_re_enter_pass, "newpass1");
        reset.findViewById(R.id.button_submit).performClick();
        awaitRequests();

        // A successful reset ends on the success screen again, and its button leads back to login.
        OtpSuccessActivity done = next(reset, OtpSuccessActivity.class);
        done.findViewById(R.id.button_success_otp).performClick();
        assertEquals(SignUpActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());

        login("9600000005", "secret1");
        // The old password is refused after the reset, and only the new one reaches home.
        assertEquals("The password you entered is wrong", latestMessage());
        SignUpActivity again = login("9600000005", "newpass1");
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newPasswordIsCheckedForLengthAndMatch() {
        // The reset screen is opened directly with the number it resets.
        Intent intent = new Intent(context(), ResetPasswordActivity.class).putExtra("Number", "9600000006");
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        EditText password = reset.findViewById(R.id.user_new_pass), again = reset.findViewById(R.id.user_re_enter_pass);

        // Five characters are one fewer than the six required, so the length error shows on the
        // first field.
        password.setText("12345");
        again.setText("12345");
        reset.findViewById(R.id.button_submit).performClick();
        assertEquals(reset.getString(R.string.Please_enter_password_at_least_6_character), password.getError());
        password.setText("newpass1");
        // The lengths are fine but the two differ, so the error moves to the re-enter field.
        again.setText("newpass2");
        reset.findViewById(R.id.button_submit).performClick();
        assertEquals(reset.getString(R.string.Re_entered_password_is_not_match), again.getError());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
