/*
 * Boots the app under Robolectric the way a device would. It starts the web-service server, points
 * the JVM's HTTP proxy at it, launches the manifest's launcher activity and feeds it one GPS fix.
 * Then it runs the main looper for a few seconds while background threads finish. Finally it
 * prints the visible texts of the window and renders the window into a PNG.
 */
package com.velvobex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import webservice.WebServiceStub;

/**
 * Starts the app as a device would, with Robolectric as its host: the web-service stand-in first,
 * then the launcher activity that the manifest names, and one GPS fix. It prints the texts on the screen and writes
 * a screenshot to target/screenshot.png. Not part of the test suite (README: the start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        WebServiceStub server = new WebServiceStub();
        System.setProperty("http.proxyHost", "127.0.0.1");
        // server.start(0) returns the port the server took. HttpURLConnection sends plain http
        // requests through http.proxyHost/http.proxyPort, so the app's requests reach this server.
        System.setProperty("http.proxyPort", String.valueOf(server.start(0)));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Loads the activity class named by the manifest's launch intent, so the launcher is never
        // hard-coded.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Granted before setup, because without the permission the LocationClient stub swallows
        // the SecurityException and no fix ever arrives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // the device's GPS: one fix in the city of the stand-in's drivers
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(38.8705);
        here.setLongitude(115.4712);
        here.setAccuracy(30);
        // Delivers the fix to the GPS listeners that setup registered.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // Five rounds each advance the looper's clock by one second and let real threads run for
        // half a second, so server replies can post back to the main thread.
        for (int second = 0; second < 5; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(500);
        }
        // Runs whatever the last sleep let background threads post.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + launcher.getName() + " shows:");
        print(screen);
        // GraphicsMode NATIVE lets drawing produce real pixels for the bitmap.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The target directory must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            // PNG is lossless, so Android ignores the quality argument of 100.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/screenshot.png");
        server.stop();
    }

    /**
     * Depth-first over the view tree: it skips any view that is not shown together with its whole
     * subtree, and prints each non-empty TextView, buttons included.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
