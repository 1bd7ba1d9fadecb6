/*
 * Walks a subscription purchase through the plan screen, the order summary and the hand-off to
 * checkout. It checks both the screens and the records the test server keeps in its state JSON.
 * Helpers open the order summary directly with the extras the plan screen passes, apply a promo
 * code, and press proceed, returning the options put into the checkout intent. Payment outcomes
 * come from calling the summary's onPaymentSuccess and onPaymentError directly. lastOrder and
 * packageActive then read the server's newest order and a user's package flag. Each test adds the
 * promo codes it needs to the server.
 */
package com.briritix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.briritix.com.Activity.HomeActivity;
import com.briritix.com.Activity.UserPaymentHistoryActivity;
import com.briritix.com.Fragment.SubscriptionExpireDialogFragment;
import com.briritix.com.Payment.OrderSummeryActivity;
import com.briritix.com.Payment.SubcriptionPlanActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** J14: buying a subscription: plans, promo code, order, Razorpay checkout, then success or failure. */
public class SubscriptionJobTest extends JobTestBase {

    /**
     * Reads the text view with id name inside the spinner's selected row, so it only works for
     * spinners whose row layout has that view.
     */
    private static String selected(Spinner spinner) {
        return text(spinner.getSelectedView(), R.id.name);
    }

    /** The order summary as the plan screen opens it for package 1 (Class 9 CBSE). */
    private static OrderSummeryActivity orderSummary(String price) {
        // The price is a string with paise digits, as the plan screen sends it, for example
        // 4999.00.
        Intent intent = new Intent(context(), OrderSummeryActivity.class).putExtra("Price", price).putExtra("Package_Id", "1")
                .putExtra("board_id", "1").putExtra("class_id", "1").putExtra("board_name", "CBSE");
        return Robolectric.buildActivity(OrderSummeryActivity.class, intent).setup().get();
    }

    /**
     * Types the code, taps apply and waits for the check request to finish.
     */
    private static void applyPromo(OrderSummeryActivity summary, String code) {
        type(summary, R.id.edit_promo_code, code);
        summary.findViewById(R.id.text_apply).performClick();
        awaitRequests();
    }

    /** Proceeds to pay and returns the options handed to Razorpay's CheckoutActivity, or null if none opened. */
    private static JSONObject proceed(OrderSummeryActivity summary) throws Exception {
        summary.findViewById(R.id.proceed_now_btn).performClick();
        awaitRequests();
        // A null intent means the summary started nothing, as happens when a promo covers the
        // whole price.
        Intent checkout = shadowOf(summary).getNextStartedActivity();
        if (checkout == null) return null;
        assertEquals("com.razorpay.CheckoutActivity", checkout.getComponent().getClassName());
        return new JSONObject(checkout.getStringExtra("OPTIONS"));
    }

    private static JSONObject lastOrder() throws Exception {
        JSONArray orders = server.state().getJSONArray("orders");
        // The newest order is the last one in the array; an empty array makes getJSONObject(-1)
        // throw JSONException.
        return orders.getJSONObject(orders.length() - 1);
    }

    /**
     * Returns whether the first package with this id, among the users with this mobile, has
     * is_active equal to the string "1". It returns false when nothing matches, and getJSONArray
     * throws if a matching user has no packages array.
     */
    private static boolean packageActive(String mobile, String packageId) throws Exception {
        JSONArray users = server.state().getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (!mobile.equals(users.getJSONObject(i).optString("mobile"))) continue;
            JSONArray packages = users.getJSONObject(i).getJSONArray("packages");
            for (int j = 0; j < packages.length(); j++) {
                if (packageId.equals(packages.getJSONObject(j).optString("package_id"))) return "1".equals(packages.getJSONObject(j).optString("is_active"));
            }
        }
        return false;
    }

    @Test
    public void lockedChapterLeadsToPlansThenPromoOrderCheckoutAndPaidPackage() throws Exception {
        signedUpUser("9000001401", "1", "1");
        HomeActivity home = subjectsHome();
        // as MainSubjectFragment does for a "Lock" chapter
        SubscriptionExpireDialogFragment dialog = new SubscriptionExpireDialogFragment();
        dialog.show(home.getSupportFragmentManager(), "Subscription Dialog");
        // The dialog's view exists only after the fragment transaction runs, so the click waits
        // for it.
        waitUntil(() -> dialog.getView() != null);
        dialog.getView().findViewById(R.id.button_continue).performClick();
        // Continue finishes home and starts the plan screen.
        assertTrue(home.isFinishing());

        SubcriptionPlanActivity plans = next(home, SubcriptionPlanActivity.class);
        assertEquals("CBSE", selected(plans.findViewById(R.id.spinner_board)));
        assertEquals("9th", selected(plans.findViewById(R.id.spinner_class)));
        assertEquals("Class 9 Full Course CBSE", selected(plans.findViewById(R.id.spineer_plans)));
        assertEquals("₹ 4999", text(plans, R.id.text_priceView));
        Spinner mode = plans.findViewById(R.id.spineer_choose_mode);
        assertEquals("Online", selected(mode));
        assertEquals(4, mode.getCount()); // placeholder, Online, SD Card, 7-inch tablet (the 10-inch price is "0")
        plans.findViewById(R.id.buy_now_btn).performClick();
        Intent toOrder = shadowOf(plans).getNextStartedActivity();
        assertEquals("1", toOrder.getStringExtra("Package_Id"));

        // Built from the exact intent the plan screen started, so the summary gets the same
        // extras.
        OrderSummeryActivity summary = Robolectric.buildActivity(OrderSummeryActivity.class, toOrder).setup().get();
        assertEquals("₹ 4999", text(summary, R.id.text_money));
        server.addPromoCode("SAVE500", "price", "500");
        applyPromo(summary, "SAVE500");
        // A price-type code takes its value off directly: 4999 minus 500 is 4499.
        assertEquals("-₹ 500", text(summary, R.id.text_discount_money));
        assertEquals("₹ 4499", text(summary, R.id.text_final_money));

        JSONObject options = proceed(summary);
        // Checkout gets the order id the server created. The server stores rupees while checkout
        // gets paise: 4499 times 100 is 449900.
        assertEquals(lastOrder().getString("order_id"), options.getString("order_id"));
        assertEquals("4499", lastOrder().getString("amount"));
        assertEquals("449900", options.getString("amount"));
        // Proceeding alone activates nothing; only the success callback below does.
        assertFalse(packageActive("9000001401", "1"));

        // Calls the success callback directly, as checkout would with this payment id; the order
        // turns paid and the package active.
        summary.onPaymentSuccess("pay_J14success");
        awaitRequests();
        assertEquals("paid", lastOrder().getString("status"));
        assertTrue(packageActive("9000001401", "1"));
        Dialog congratulation = ShadowDialog.getLatestDialog();
        assertEquals("Congratulation! You have subscribed this package", text(congratulation.getWindow().getDecorView(), R.id.text_payment_message));
        // Invoice opens the payment history, and both the summary and the plan screen are
        // finishing.
        congratulation.findViewById(R.id.text_invoice).performClick();
        assertEquals(UserPaymentHistoryActivity.class.getName(), shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
        assertTrue(summary.isFinishing() && plans.isFinishing());
    }

    @Test
    public void percentPromoTakesItsTruncatedShareAndARefusedCodeAfterItShowsTheServersMessageAndChargesTheFullPrice() throws Exception {
        signedUpUser("9000001402", "1", "1");
        OrderSummeryActivity summary = orderSummary("4999.00");
        server.addPromoCode("TEN15", "percent", "15");
        applyPromo(summary, "TEN15");
        // 15% of 4999 is 749.85, cut to 749
        assertEquals("Discount Applied (%)", text(summary, R.id.text_discount));
        assertEquals("-₹ 749", text(summary, R.id.text_discount_money));
        // The final price is 4999 minus the cut of 749, which is 4250, and the label switches to
        // its percent form.
        assertEquals("₹ 4250", text(summary, R.id.text_final_money));

        // A refused code after an accepted one drops the discount: the final price goes back to
        // 4999 and the label back to Discount.
        applyPromo(summary, "NOSUCH");
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("This promo code is not valid", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertEquals("₹ 4999", text(summary, R.id.text_final_money));
        assertEquals("Discount", text(summary, R.id.text_discount));
        JSONObject options = proceed(summary);
        assertEquals("4999", lastOrder().getString("amount"));
        assertEquals("499900", options.getString("amount"));
        // With no promo in force, the checkout description is empty.
        assertEquals("", options.getString("description"));
    }

    @Test
    public void priceWithPaiseDigitsIsHandedToCheckoutInPaise() throws Exception {
        signedUpUser("9000001403", "1", "1");
        // 5999.00 reaches the server as 5999 and checkout as 599900 paise.
        JSONObject options = proceed(orderSummary("5999.00"));
        assertEquals("5999", lastOrder().getString("amount"));
        assertEquals("599900", options.getString("amount"));
    }

    @Test
    public void promoCoveringThePriceSkipsCheckoutAndActivatesThePackage() throws Exception {
        signedUpUser("9000001404", "1", "1");
        OrderSummeryActivity summary = orderSummary("4999.00");
        // A price code equal to the whole price brings the total to 0.
        server.addPromoCode("FREE", "price", "4999");
        applyPromo(summary, "FREE");
        assertEquals("₹ 0", text(summary, R.id.text_final_money));

        // At zero no checkout intent is started. Within proceed's requests the order is recorded
        // at 0 and paid, and the package is activated.
        assertNull(proceed(summary));
        assertEquals("0", lastOrder().getString("amount"));
        assertEquals("paid", lastOrder().getString("status"));
        assertTrue(packageActive("9000001404", "1"));
        Dialog congratulation = ShadowDialog.getLatestDialog();
        // Continue on this dialog leads home, to the subjects fragment.
        congratulation.findViewById(R.id.text_continue).performClick();
        Intent home = shadowOf(summary).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Subject", home.getStringExtra("Fragment"));
    }

    @Test
    public void failedPaymentShowsTheFailureDialogAndLeavesThePackageInactive() throws Exception {
        signedUpUser("9000001405", "1", "1");
        OrderSummeryActivity summary = orderSummary("4999.00");
        proceed(summary);
        // Called directly, as checkout would report a cancel; the order turns failed and the
        // package stays inactive.
        summary.onPaymentError(0, "Payment cancelled by user");
        awaitRequests();
        assertEquals("failed", lastOrder().getString("status"));
        assertFalse(packageActive("9000001405", "1"));
        Dialog failure = ShadowDialog.getLatestDialog();
        assertEquals("Payment Failed", text(failure.getWindow().getDecorView(), R.id.text_payment_title));
        failure.findViewById(R.id.text_continue).performClick();
        assertTrue(summary.isFinishing());
    }

    @Test
    public void changingTheClassOrTheBoardFiltersThePlansAgain() throws Exception {
        signedUpUser("9000001407", "1", "1");
        SubcriptionPlanActivity plans = launch(SubcriptionPlanActivity.class, null);
        ((Spinner) plans.findViewById(R.id.spinner_class)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10th", selected(plans.findViewById(R.id.spinner_class)));
        assertEquals("Class 10 Full Course CBSE", selected(plans.findViewById(R.id.spineer_plans)));
        ((Spinner) plans.findViewById(R.id.spinner_board)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ICSE", selected(plans.findViewById(R.id.spinner_board)));
        assertEquals("Class 10 Full Course ICSE", selected(plans.findViewById(R.id.spineer_plans)));
    }

    @Test
    public void classWhosePlansAreAllBoughtShowsTheAlreadyPurchasedMessage() throws Exception {
        // Pays for package 1 with the payload from the signed-up user's record, so that class 9
        // plan is already owned.
        payForPackage1(signedUpUser("9000001406", "1", "1").getString("payload"), "4999");

        SubcriptionPlanActivity plans = launch(SubcriptionPlanActivity.class, null);
        assertEquals("9th", selected(plans.findViewById(R.id.spinner_class)));
        TextView message = plans.findViewById(R.id.text_no_package);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("You have already purchased the subscription for this class", message.getText().toString());
        // With nothing left to buy, the buy button is hidden.
        assertEquals(View.GONE, plans.findViewById(R.id.buy_now_btn).getVisibility());
    }

    @Test
    public void aModeChosenAgainAfterAnotherOrdersItsFullPrice() throws Exception {
        signedUpUser("9000001408", "1", "1");
        SubcriptionPlanActivity plans = launch(SubcriptionPlanActivity.class, null);
        Spinner mode = plans.findViewById(R.id.spineer_choose_mode);
        StringBuilder prices = new StringBuilder();
        for (int pick : new int[]{2, 1, 3, 2}) { // SD Card, Online, 7-inch tablet, SD Card
            mode.setSelection(pick);
            shadowOf(Looper.getMainLooper()).idle();
            plans.findViewById(R.id.buy_now_btn).performClick();
            // Each tap records the Price extra it sent. The last pick, SD Card again, must send
            // the same 5999.00 as the first.
            prices.append(shadowOf(plans).getNextStartedActivity().getStringExtra("Price")).append(' ');
        }
        assertEquals("5999.00 4999.00 8999.00 5999.00 ", prices.toString());
        // The EMI price view shows the price of the last mode picked.
        assertEquals("₹ 5999", text(plans, R.id.text_price_emi));
    }
}
