/*
 * Shows a dialog prefilled with the current mobile number and, when the button is pressed, checks
 * the edited text before passing it on. The constructor stores the context, the callback and the
 * starting number, and onCreateView inflates the layout, fills the field and wires the button.
 * Empty text, or text that fails isValidPhone, sets an error on the field and leaves the dialog
 * open. A valid number is saved in the shared preferences helper, sent to the callback with two
 * empty strings, and the dialog is dismissed.
 */
package com.briritix.com.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.briritix.com.Interfaces.UserOtherDetailsInterface;
import com.briritix.com.R;
import com.briritix.com.Utils.MySharedPrefsHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lets the user correct the mobile number on the OTP screen. A valid number is saved as
 * User_changed_number (SignUpActivity puts it back in its mobile field) and handed back as the
 * first argument of userOtherDetailsInterface.
 */
@SuppressLint("ValidFragment")
public class UserChangeNunmberDialogFragment extends DialogFragment {

    Context context;
    UserOtherDetailsInterface userOtherDetailsInterface;
    /**
     * Defaults to empty, so a dialog built with the no-argument constructor opens with a blank
     * field.
     */
    String number = "";
    EditText edit_mobile_number;
    Button button_change_number;

    public UserChangeNunmberDialogFragment() {
    }

    /**
     * The click handler calls userOtherDetailsInterface directly, so a dialog that is meant to
     * accept a number needs its callback supplied here.
     */
    @SuppressLint("ValidFragment")
    public UserChangeNunmberDialogFragment(Context context, UserOtherDetailsInterface userOtherDetailsInterface, String number) {
        this.context = context;
        this.userOtherDetailsInterface = userOtherDetailsInterface;
        this.number = number;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_change_number_dialog_fragment, container, false);
        edit_mobile_number = (EditText) view.findViewById(R.id.edit_mobile_number);
        button_change_number = (Button) view.findViewById(R.id.button_change_number);

        edit_mobile_number.setText(number);

        button_change_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = edit_mobile_number.getText().toString();
                // Only text of length zero counts as empty, because nothing is trimmed; a lone
                // space goes on to the format check and fails there.
                if (mobile.equalsIgnoreCase("")) {
                    edit_mobile_number.setError(getResources().getString(R.string.Please_enter_number));
                } else if (!isValidPhone(mobile)) {
                    edit_mobile_number.setError(getResources().getString(R.string.Please_enter_valid_number));
                } else {
                    // The number is saved before the callback runs, so the preference already
                    // holds the new value when the callback is called.
                    MySharedPrefsHelper.getInstance().save(MySharedPrefsHelper.User_changed_number, mobile);
                    // Only the first argument carries data; the other two are always empty strings
                    // here.
                    userOtherDetailsInterface.userOtherDetailsInterface(mobile, "", "");
                    getDialog().dismiss();
                }
            }
        });

        return view;
    }

    /**
     * Accepts exactly 10 digits, as the sign-up form does.
     */
    private boolean isValidPhone(String phone) {
        // The length picks the case: "9876543210" has 10 characters and matches [0-9]+, so the
        // result is true; "98765 4321" also has 10, but the space fails the match; "987654321" has
        // 9 and returns false without being matched.
        Pattern p = Pattern.compile("[0-9]+");
        Matcher m = p.matcher(phone);
        if (phone.length() == 10) {
            // matches() needs the whole string to be digits; a match on part of the string is not
            // enough.
            return m.matches();
        } else {
            return false;
        }
    }
}
