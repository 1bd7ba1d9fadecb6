package com.briritix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briritix.com.Activity.HomeActivity;
import com.briritix.com.JsonParse.LoginSetJson;
import com.briritix.com.Utils.MyConstats;
import com.briritix.com.Utils.MySharedPrefsHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import learningserver.LearningServer;

/**
 * What the job tests share: the stand-in learning server on loopback with the app pointed at it, the
 * image loader set up as SplashActivity sets it up, and waits for the app's requests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    /**
     * Started once per test class and shared by all of its tests.
     */
    protected static LearningServer server;
    private static final AtomicInteger running = new AtomicInteger();
    /**
     * Read when the class loads, before any test has moved the zone, so it can be put back after
     * each test.
     */
    private static final TimeZone deviceZone = TimeZone.getDefault();

    @BeforeClass
    public static void startServer() throws Exception {
        server = LearningServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        // Set before every test, since each test class starts its own server.
        MyConstats.server_url_api = server.baseUrl();
        MyConstats.app_store_url = server.storeUrl();
        // The image loader is a singleton that outlives a test; it is set up only the first time.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context()));
        }
        // Each AsyncTask runs on its own thread, counted, so a test can wait for the app's requests.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            // Counted before the thread starts, so a wait can never see zero between the task's
            // submission and its start.
            running.incrementAndGet();
            new Thread(() -> {
                try {
                    task.run();
                } finally {
                    // In finally, so a task that throws is still uncounted; otherwise every later
                    // wait would run until it times out.
                    running.decrementAndGet();
                }
            }).start();
        });
    }

    @After
    public void restoreDeviceZone() {
        // Undoes clockAtFivePastMidnight, so no test leaks its time zone into the next.
        TimeZone.setDefault(deviceZone);
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Waits until every request the app started (and those their replies started) has come back. */
    protected static void awaitRequests() {
        // The main looper is run between checks, so a reply's callback can start further requests
        // before the count is read.
        waitUntil(() -> running.get() == 0);
    }

    /** Runs the main looper until the condition holds, letting background requests finish meanwhile. */
    protected static void waitUntil(BooleanSupplier condition) {
        // Counted in real sleeps: the sandbox's clock stands still unless a test moves it.
        for (int tries = 0; ; tries++) {
            // Replies' callbacks run first, so any request they start is counted before the count
            // is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (running.get() == 0 && condition.getAsBoolean()) {
                // A frame passes, so that views the replies changed are laid out again.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                // Checked again, since the frame can itself have started new requests.
                if (running.get() == 0) return;
            }
            // About 1500 tries of 10 ms each, some 15 seconds of sleep, before the test fails.
            if (tries > 1500) fail("timed out waiting for the app");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Posts to the stand-in server directly, as a test's own setup. */
    protected static JSONObject post(String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Codes of 400 and above carry their body on the error stream; getInputStream would throw
        // for them.
        try (Scanner s = new Scanner(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream(), "UTF-8")) {
            // "\\A" makes the whole body one token. An empty body throws, as next() finds no
            // token.
            return new JSONObject(s.useDelimiter("\\A").next());
        }
    }

    /** A user registered on the server, whose session the app saves as AllowLocationActivity does. */
    protected static JSONObject signedUpUser(String mobile, String classId, String boardId) throws Exception {
        JSONObject reply = post("signup", new JSONObject().put("fname", "Asha").put("lname", "").put("mobile", mobile)
                .put("email", "").put("password", "secret1").put("class_id", classId).put("board_id", boardId));
        // Built only for its effect of saving the reply as the app's session.
        new LoginSetJson(context(), reply.toString(), MyConstats.UserRegister);
        return reply;
    }

    /** The saved session's payload. */
    protected static String payload() {
        // "" when no session has been saved.
        return MySharedPrefsHelper.getInstance().get(MySharedPrefsHelper.Payload, "");
    }

    /** Pays for package 1 through the server's own order and payment calls. */
    protected static void payForPackage1(String payload, String amount) throws Exception {
        // The order id from the first call is paid with "pay_" and the order id as the transaction
        // id.
        String order = post("getOrderId", new JSONObject().put("payload", payload).put("package_id", "1").put("amount", amount))
                .getJSONObject("data").getString("order_id");
        post("paymentSuccess", new JSONObject().put("payload", payload).put("order_id", order).put("transaction_id", "pay_" + order));
    }

    /** A user (its user_id) whose class 9 CBSE package is paid, so every video and question list is full. */
    protected static String paidUser(String mobile) throws Exception {
        JSONObject user = signedUpUser(mobile, "1", "1");
        // The package is confirmed before it is paid.
        post("package_confirmation", new JSONObject().put("payload", user.getString("payload")).put("package_id", "1"));
        payForPackage1(user.getString("payload"), "4999");
        return user.getString("user_id");
    }

    /** A signed-up class 9 user (its user_id) holding package 1 until endDate, written into the server's state. */
    protected static String userHoldingPackage(String mobile, String endDate) throws Exception {
        JSONObject reply = signedUpUser(mobile, "1", "1");
        JSONArray users = server.state().getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (u.getString("user_id").equals(reply.getString("user_id"))) {
                // Written straight into the server state instead of through payment; is_active "1"
                // and only the end date decides expiry.
                u.getJSONArray("packages").put(new JSONObject().put("package_id", "1").put("added_date", "2020-01-01")
                        .put("end_date", endDate).put("is_active", "1"));
            }
        }
        return reply.getString("user_id");
    }

    /** The scores the server holds for this user. */
    protected static List<JSONObject> scores(String userId) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = server.state().getJSONArray("scores");
        for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).getString("user_id").equals(userId)) out.add(all.getJSONObject(i));
        return out;
    }

    /** The analytic the server took last, as "type minutes". */
    protected static String lastAnalytic() throws Exception {
        JSONArray analytics = server.state().getJSONArray("analytics");
        // Throws when the server has taken no analytic yet, as index -1 does not exist.
        JSONObject last = analytics.getJSONObject(analytics.length() - 1);
        return last.getString("type") + " " + last.getString("minutes");
    }

    /** Epoch seconds of today at hour:minute, as the screens keep their start and end stamps. */
    protected static long todayAt(int hour, int minute) {
        // Seconds and milliseconds are kept from now; todayAt(9, 30) at 14:02:17 gives 09:30:17
        // today.
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        return time.getTimeInMillis() / 1000;
    }

    /** Puts this device in the zone where its clock reads 00:05 now (until the test ends); gives now in epoch seconds. */
    protected static long clockAtFivePastMidnight() {
        long now = System.currentTimeMillis();
        // m = UTC minute of day; offset = (5 - m + 2160) % 1440 - 720 minutes, kept within
        // -12h..+12h. At 10:00 UTC, m = 600 gives -595 minutes, and 10:00 minus 9:55 reads 00:05.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((int) ((5 - now / 60000 % 1440 + 2160) % 1440 - 720) * 60)));
        return now / 1000;
    }

    /** The activity built and set up with this intent (null: the plain one), once its requests are done. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup runs the activity through create, start and resume before its requests are
        // awaited.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        awaitRequests();
        return activity;
    }

    /** The activity `from` started last, checked to be a `type`, and launched. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    /** Home on the subjects of the user's class, as the start screens open it. */
    protected static HomeActivity subjectsHome() {
        return launch(HomeActivity.class, new Intent(context(), HomeActivity.class).putExtra("Fragment", "Subject"));
    }

    protected static Fragment shown(FragmentActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The fragment on top of the activity's back stack. */
    protected static Fragment top(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Throws when no fragment is attached.
        return fragments.get(fragments.size() - 1);
    }

    /** The question on top of a test's back stack. */
    protected static View question(FragmentActivity test) {
        return top(test).getView();
    }

    /** Skips this many questions of the test, one after the other. */
    protected static void skipQuestions(FragmentActivity test, int count) {
        for (int q = 0; q < count; q++) {
            // The looper runs after each skip, so the next question is on top before the next tap.
            question(test).findViewById(R.id.text_view_skip).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static int background(View root, int id) {
        return shadowOf(root.findViewById(id).getBackground()).getCreatedFromResId();
    }

    protected static void layout(View view) {
        // A fixed 1080 by 1920 screen, the same 1080 width the adapters are given in the tests.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
