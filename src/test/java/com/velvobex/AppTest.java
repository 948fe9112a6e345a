package com.velvobex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.velvobex.Activity.BaseActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import webservice.WebServiceStub;

/**
 * Runs each test against a fresh web-service stand-in, reached as the app reaches it: through the
 * JVM's http proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected WebServiceStub server;

    @Before
    public void startServer() throws Exception {
        server = new WebServiceStub();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.start(0)));
        BaseActivity.lat = 0;
        BaseActivity.lon = 0;
        BaseActivity.address = null;
        BaseActivity.orderNext = null;
    }

    /**
     * Waits for the app's own threads first: an answer posted after its test has ended lands in the
     * next test's main looper, which Robolectric runs while it sets that test's package up.
     */
    @After
    public void stopServer() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith("com.velvobex.")) {
                thread.join(15000);
            }
        }
        server.stop();
    }

    /** Runs the main looper until the condition holds, as the app's threads answer. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Starts the activity that the given one asked for last. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no " + type.getSimpleName() + " started", next != null
                && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName()));
        return start(type, next);
    }

    protected static String nextStartedClass(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the yes button of the dialog shown last. */
    protected static void yes() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btYes).performClick();
    }

    /** Logs in the seed data's client, with the preferences that RegActivity writes. */
    protected static void login() {
        save("id", "13900000000");
        save("pass", "246810");
        save("name", "王先生");
    }

    private static void save(String key, String value) {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(key, Activity.MODE_PRIVATE);
        prefs.edit().putString(key, value).commit();
    }
}
