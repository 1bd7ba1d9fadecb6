package com.briritix.com;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;


import com.briritix.com.JsonParse.LoginSetJson;
import com.briritix.com.Utils.MyConstats;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import learningserver.LearningServer;

/**
 * What the job tests share: the stand-in learning server on loopback with the app pointed at it, the
 * image loader set up as SplashActivity sets it up, and waits for the app's requests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    protected static LearningServer server;
    private static final AtomicInteger running = new AtomicInteger();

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
        MyConstats.server_url_api = server.baseUrl();
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context()));
        }
        // Each AsyncTask runs on its own thread, counted, so a test can wait for the app's requests.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            running.incrementAndGet();
            new Thread(() -> {
                try {
                    task.run();
                } finally {
                    running.decrementAndGet();
                }
            }).start();
        });
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Waits until every request the app started (and those their replies started) has come back. */
    protected static void awaitRequests() {
        waitUntil(() -> running.get() == 0);
    }

    /** Runs the main looper until the condition holds, letting background requests finish meanwhile. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (running.get() == 0 && condition.getAsBoolean()) {
                shadowOf(Looper.getMainLooper()).idle();
                if (running.get() == 0) return;
            }
            if (System.currentTimeMillis() > end) fail("timed out waiting for the app");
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
        try (Scanner s = new Scanner(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream(), "UTF-8")) {
            return new JSONObject(s.useDelimiter("\\A").next());
        }
    }

    /** A user registered on the server, whose session the app saves as AllowLocationActivity does. */
    protected static JSONObject signedUpUser(String mobile, String classId, String boardId) throws Exception {
        JSONObject reply = post("signup", new JSONObject().put("fname", "Asha").put("lname", "").put("mobile", mobile)
                .put("email", "").put("password", "secret1").put("class_id", classId).put("board_id", boardId));
        new LoginSetJson(context(), reply.toString(), MyConstats.UserRegister);
        return reply;
    }
}
