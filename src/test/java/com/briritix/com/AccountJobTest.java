/*
 * Robolectric tests of the account tab and the payment screens, run against the test server held
 * in the inherited server field. Four tests sign up a user, each with its own phone number, and
 * three of them pay for package 1 at 4999.00. The tests then click through screens and check
 * texts, started intents, the saved invoice file and toasts. awaitRequests follows each click
 * before anything is asserted.
 */
package com.briritix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.briritix.com.Activity.HomeActivity;
import com.briritix.com.Activity.MyAllSubscriptionActivity;
import com.briritix.com.Activity.PdfViewActivity;
import com.briritix.com.Activity.UserBookmarksActivity;
import com.briritix.com.Activity.UserPaymentHistoryActivity;
import com.briritix.com.Activity.WelComeActivity;
import com.briritix.com.Fragment.AccountFragment;
import com.briritix.com.Fragment.MyProgressFragment;
import com.briritix.com.Fragment.ProgressInChartGraphFragment;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;

/** J13: the account tab opens progress, subscriptions, payment history (with its invoice), bookmarks and the board/class choice. */
public class AccountJobTest extends JobTestBase {

    /**
     * Clicks the row at position with a freshly built row view, waits for requests, and returns
     * the next intent started from home, or null if none. Robolectric removes the intent it
     * returns, so each tap sees only its own start.
     */
    private static Intent tapEntry(HomeActivity home, int position) {
        ListView list = home.findViewById(R.id.account_list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        awaitRequests();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void accountTabOpensEachAccountScreen() throws Exception {
        payForPackage1(signedUpUser("9000000061", "1", "1").getString("payload"), "4999.00");
        HomeActivity home = subjectsHome();
        home.findViewById(R.id.linear_more).performClick();
        awaitRequests();
        assertTrue(shown(home, "Account") instanceof AccountFragment);
        ListView list = home.findViewById(R.id.account_list);
        // Five entries: 0 progress, 1 subscriptions, 2 payment history, 3 bookmarks, and 4 the
        // board and class choice in WelComeActivity.
        assertEquals(5, list.getAdapter().getCount());

        Intent subscriptions = tapEntry(home, 1);
        assertEquals(MyAllSubscriptionActivity.class.getName(), subscriptions.getComponent().getClassName());
        MyAllSubscriptionActivity mine = launch(MyAllSubscriptionActivity.class, subscriptions);
        ListView packages = mine.findViewById(R.id.all_subscriptionlist);
        assertEquals(1, packages.getAdapter().getCount());
        assertEquals("Active", text(packages.getAdapter().getView(0, null, packages), R.id.text_active));
        assertEquals(UserPaymentHistoryActivity.class.getName(), tapEntry(home, 2).getComponent().getClassName());
        assertEquals(UserBookmarksActivity.class.getName(), tapEntry(home, 3).getComponent().getClassName());
        assertEquals(WelComeActivity.class.getName(), tapEntry(home, 4).getComponent().getClassName());

        // Entry 0 starts no activity; it swaps home's fragment to My Progress, so the returned
        // intent is ignored and the fragment is checked through shown.
        tapEntry(home, 0);
        MyProgressFragment progress = (MyProgressFragment) shown(home, "My Progress");
        assertEquals("Asha", text(progress.getView(), R.id.user_name));
        assertEquals("9th", text(progress.getView(), R.id.user_class_name));
        assertEquals(10, ((ListView) progress.getView().findViewById(R.id.progress_list)).getAdapter().getCount());
        progress.getView().findViewById(R.id.relative_progress).performClick();
        awaitRequests();
        ProgressInChartGraphFragment graph = (ProgressInChartGraphFragment) shown(home, "Progress Graph");
        assertEquals("9th", text(graph.getView(), R.id.user_class_name));
    }

    @Test
    public void paymentHistoryListsThePaymentAndItsInvoiceOpensInThePdfView() throws Exception {
        payForPackage1(signedUpUser("9000000062", "1", "1").getString("payload"), "4999.00");
        UserPaymentHistoryActivity history = launch(UserPaymentHistoryActivity.class, null);
        RecyclerView rows = history.findViewById(R.id.recycle_user_payment);
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.getChildAt(0);
        assertEquals("Class 9 Full Course CBSE", text(row, R.id.text_title_amount));
        // The 4999.00 paid shows as the rupee string, a space and 4999.
        assertEquals(history.getString(R.string.Rs_Indian) + " 4999", text(row, R.id.text_order_id));
        assertEquals("Payment Success", text(row, R.id.text_status));
        // Compared with today's date in yyyy-MM-dd form, so the row must carry the date on which
        // the payment was made during this run.
        assertEquals(LocalDate.now().toString(), text(row, R.id.date_text));

        // Storage permissions are granted before the click; the invoice is then read back from
        // external storage under the name in the PDF_NAME extra.
        shadowOf(history.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row.findViewById(R.id.text_download).performClick();
        awaitRequests();
        Intent pdf = shadowOf(history).getNextStartedActivity();
        assertEquals(PdfViewActivity.class.getName(), pdf.getComponent().getClassName());
        String invoiceUrl = pdf.getStringExtra("PDF_URL");
        assertTrue(invoiceUrl.startsWith("http://127.0.0.1:" + server.port() + "/invoice/"));
        String saved = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), pdf.getStringExtra("PDF_NAME")).toPath()));
        // The saved bytes must begin with the PDF signature and include the package title.
        assertTrue(saved.startsWith("%PDF") && saved.contains("Class 9 Full Course CBSE"));

        PdfViewActivity viewer = Robolectric.buildActivity(PdfViewActivity.class, pdf).setup().get();
        assertEquals(pdf.getStringExtra("PDF_NAME"), text(viewer, R.id.pdf_name));
        WebView web = viewer.findViewById(R.id.webView);
        // The viewer loads the invoice through the Google Docs viewer, with the whole invoice URL
        // passed through Uri.encode as its url parameter.
        assertEquals("https://docs.google.com/viewer?embedded=true&url=" + Uri.encode(invoiceUrl), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void userWithNoPaymentSeesTheNoHistoryText() throws Exception {
        signedUpUser("9000000063", "1", "1");
        UserPaymentHistoryActivity history = launch(UserPaymentHistoryActivity.class, null);
        assertEquals(View.VISIBLE, history.findViewById(R.id.text_no_payment_history).getVisibility());
    }

    @Test
    public void pdfViewHandsASignedLinkWholeToTheViewer() {
        // The link carries a query and a fragment, whose & and # would split or cut an unencoded
        // url parameter.
        String link = "http://127.0.0.1:" + server.port() + "/invoice/1.pdf?token=a1&expires=9#page=2";
        PdfViewActivity viewer = launch(PdfViewActivity.class, new Intent().putExtra("PDF_NAME", "a.pdf").putExtra("PDF_URL", link));
        WebView web = viewer.findViewById(R.id.webView);
        // getQueryParameter decodes the url parameter, so equality shows the link reached the
        // viewer whole.
        assertEquals(link, Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("url"));
    }

    @Test
    public void invoiceThatCannotBeFetchedIsNotReportedDownloaded() throws Exception {
        payForPackage1(signedUpUser("9000000064", "1", "1").getString("payload"), "4999.00");
        UserPaymentHistoryActivity history = launch(UserPaymentHistoryActivity.class, null);
        RecyclerView rows = history.findViewById(R.id.recycle_user_payment);
        // After the row is shown, the last recorded payment's order_number on the server is
        // changed to "gone"; the test then expects no started activity and a "Download Failed"
        // toast.
        JSONArray payments = server.state().getJSONArray("payments");
        payments.getJSONObject(payments.length() - 1).put("order_number", "gone");
        shadowOf(history.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        rows.getChildAt(0).findViewById(R.id.text_download).performClick();
        awaitRequests();
        assertNull(shadowOf(history).getNextStartedActivity());
        assertEquals("Download Failed", ShadowToast.getTextOfLatestToast());
    }
}
