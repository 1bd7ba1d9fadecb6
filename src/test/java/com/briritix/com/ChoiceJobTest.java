/*
 * Tests the welcome screen's choice rows. choose taps a row, taps the radio button with the given
 * name in the "SelectRadio" dialog fragment, and presses OK, waiting for requests after opening
 * the dialog and after OK. Rows are chosen from the top down, because a row opens its dialog only
 * once the row above has a value. The first test follows a package choice through a confirmation
 * AlertDialog to MyAllSubscriptionActivity. The other tests cover the order rule, a saved board
 * shown at launch, choice lists that keep one row checked when views are reused, and a dialog that
 * survives recreation of the activity.
 */
package com.briritix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.briritix.com.Activity.MyAllSubscriptionActivity;
import com.briritix.com.Activity.WelComeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** J5: a user picks board, class, medium and a package on the welcome screen, and sees the package in my subscriptions. */
public class ChoiceJobTest extends JobTestBase {

    /**
     * Returns null when no choice dialog is showing, which the order test asserts.
     */
    private DialogFragment dialog(WelComeActivity welcome) {
        return (DialogFragment) shown(welcome, "SelectRadio");
    }

    /** Taps the row, then the named choice in the dialog the row opens, then OK. */
    private void choose(WelComeActivity welcome, int row, String name) {
        welcome.findViewById(row).performClick();
        awaitRequests();
        RadioGroup group = dialog(welcome).getView().findViewById(R.id.radio_group);
        // Matches by button text; if no text matches, nothing is tapped.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((RadioButton) group.getChildAt(i)).getText().toString().equals(name)) group.getChildAt(i).performClick();
        }
        dialog(welcome).getView().findViewById(R.id.text_ok).performClick();
        awaitRequests();
    }

    @Test
    public void chosenPackageIsRecordedAndListedInMySubscriptions() throws Exception {
        signedUpUser("9000000051", "", "");
        WelComeActivity welcome = launch(WelComeActivity.class, null);
        assertEquals("Asha", text(welcome, R.id.text_user_name));

        choose(welcome, R.id.linear_board, "CBSE");
        assertEquals("CBSE", text(welcome, R.id.text_board));
        choose(welcome, R.id.linear_standard, "9th");
        assertEquals("9th", text(welcome, R.id.text_standard));
        choose(welcome, R.id.linear_medium, "English");
        assertEquals("English", text(welcome, R.id.text_medium));

        // The package row opens a choice dialog as well. After OK, a confirmation AlertDialog
        // appears, and its positive button records the package.
        choose(welcome, R.id.linear_subcription, "Class 9 Full Course CBSE");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitRequests();

        assertEquals("Class 9 Full Course CBSE", text(welcome, R.id.text_subscription));
        // Confirming finishes the welcome screen and starts MyAllSubscriptionActivity.
        assertTrue(welcome.isFinishing());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MyAllSubscriptionActivity.class.getName(), next.getComponent().getClassName());

        // The list is the server's record of the user's packages: the confirmed one, not yet paid.
        MyAllSubscriptionActivity mine = launch(MyAllSubscriptionActivity.class, next);
        ListView list = mine.findViewById(R.id.all_subscriptionlist);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Class 9 Full Course CBSE", text(row, R.id.text_package_name));
        assertEquals("CBSE", text(row, R.id.text_board_name));
        assertEquals("9th", text(row, R.id.text_class_name));
        // The date must begin with today's date in ISO form, because the package was confirmed
        // moments before.
        assertTrue(text(row, R.id.text_date).startsWith(LocalDate.now().toString()));
        assertEquals("Inactive", text(row, R.id.text_active));
    }

    @Test
    public void eachRowOpensOnlyOnceTheRowAboveIsChosen() throws Exception {
        signedUpUser("9000000052", "", "");
        WelComeActivity welcome = launch(WelComeActivity.class, null);
        // Tapping the class, medium and package rows before any board is chosen opens no dialog.
        welcome.findViewById(R.id.linear_standard).performClick();
        welcome.findViewById(R.id.linear_medium).performClick();
        welcome.findViewById(R.id.linear_subcription).performClick();
        awaitRequests();
        assertNull(dialog(welcome));

        // Once a board is chosen, the class row does open its dialog.
        choose(welcome, R.id.linear_board, "ICSE");
        welcome.findViewById(R.id.linear_standard).performClick();
        awaitRequests();
        assertNotNull(dialog(welcome));
    }

    @Test
    public void savedBoardAfterTheFirstIsShownWithItsClass() throws Exception {
        // With a board and class already saved, the welcome screen shows them as soon as it
        // launches.
        signedUpUser("9000000053", "1", "2");
        WelComeActivity welcome = launch(WelComeActivity.class, null);
        assertEquals("ICSE", text(welcome, R.id.text_board));
        assertEquals("9th", text(welcome, R.id.text_standard));
    }

    /**
     * Draws the row at position, passing reused as convertView, and reads its radio button.
     * Passing a view drawn for the other position checks that the adapter sets the button from the
     * item at that position.
     */
    private static boolean checked(ListView list, int position, View reused) {
        return ((RadioButton) list.getAdapter().getView(position, reused, list).findViewById(R.id.radio_button_user)).isChecked();
    }

    @Test
    public void aChoiceListKeepsOnlyTheLastTappedRowCheckedAndDrawsAReusedRowFromItsOwnItem() throws Exception {
        signedUpUser("9000000529", "", "");
        WelComeActivity welcome = launch(WelComeActivity.class, null);
        // The same checks run on the board, class and medium lists in turn. The second item is
        // picked each time, which gives ICSE, 10th and Hindi.
        for (int row : new int[]{R.id.linear_board, R.id.linear_standard, R.id.linear_medium}) {
            welcome.findViewById(row).performClick();
            awaitRequests();
            ListView list = dialog(welcome).getView().findViewById(R.id.select_option_listview);
            View first = list.getAdapter().getView(0, null, list), second = list.getAdapter().getView(1, null, list);
            first.findViewById(R.id.radio_button_user).performClick();
            second.findViewById(R.id.radio_button_user).performClick();
            // After tapping the first button and then the second, only position 1 is checked,
            // whether it is drawn into its own view or into the other one.
            assertFalse(checked(list, 0, first));
            assertTrue(checked(list, 1, second));
            assertTrue(checked(list, 1, first));
            assertFalse(checked(list, 0, second));
            dialog(welcome).getView().findViewById(R.id.text_ok).performClick();
            awaitRequests();
        }
        assertEquals("ICSE", text(welcome, R.id.text_board));
        assertEquals("10th", text(welcome, R.id.text_standard));
        assertEquals("Hindi", text(welcome, R.id.text_medium));
    }

    /** The board dialog recreated by the system (as after a restart) still lists the boards and reports the pick. */
    @Test
    public void recreatedBoardDialogStillPicksTheBoard() throws Exception {
        signedUpUser("9000000530", "", "");
        // Built through a controller so that recreate can be called later.
        ActivityController<WelComeActivity> controller = Robolectric.buildActivity(WelComeActivity.class).setup();
        awaitRequests();
        controller.get().findViewById(R.id.linear_board).performClick();
        awaitRequests();
        // The activity is recreated while the board dialog is open. The restored dialog must still
        // list the boards and pass the pick to the new activity.
        controller.recreate();
        awaitRequests();
        WelComeActivity welcome = controller.get();
        RadioGroup group = dialog(welcome).getView().findViewById(R.id.radio_group);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((RadioButton) group.getChildAt(i)).getText().toString().equals("ICSE")) group.getChildAt(i).performClick();
        }
        dialog(welcome).getView().findViewById(R.id.text_ok).performClick();
        awaitRequests();
        assertEquals("ICSE", text(welcome, R.id.text_board));
    }
}
