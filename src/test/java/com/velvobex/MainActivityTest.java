/*
 * Checks MainActivity's tab host: its four tabs and the activity each tab hosts, how a hosted
 * activity follows the main screen through pause, resume and destroy, and the back key's confirm
 * dialog.
 */
package com.velvobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.view.KeyEvent;
import android.widget.TabHost;

import com.velvobex.Activity.AboutUsActivity;
import com.velvobex.Activity.MainActivity;
import com.velvobex.Activity.MyDrivingServiceActivity;
import com.velvobex.Activity.OrderActivity;
import com.velvobex.Activity.SearchDriverActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class MainActivityTest extends AppTest {

    @Test
    public void opensFourTabsAndEachTabsActivity() {
        MainActivity main = start(MainActivity.class);
        TabHost tabHost = main.findViewById(R.id.tabhost);
        assertEquals(4, tabHost.getTabWidget().getTabCount());
        // The hosted activities are read by reflection from the TabHost's private
        // LocalActivityManager, keyed by tab tag. The fourth tab's tag is tab5, not tab4.
        LocalActivityManager manager = ReflectionHelpers.getField(tabHost, "mLocalActivityManager");
        assertTrue(manager.getActivity("tab1") instanceof SearchDriverActivity);
        // Each lookup follows the setCurrentTab call that selects its tab, so the tab's activity
        // has been started when it is looked up.
        tabHost.setCurrentTab(1);
        assertTrue(manager.getActivity("tab2") instanceof MyDrivingServiceActivity);
        tabHost.setCurrentTab(2);
        assertTrue(manager.getActivity("tab3") instanceof OrderActivity);
        tabHost.setCurrentTab(3);
        assertTrue(manager.getActivity("tab5") instanceof AboutUsActivity);
    }

    @Test
    public void tabsFollowTheMainScreensLifecycle() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TabHost tabHost = controller.get().findViewById(R.id.tabhost);
        LocalActivityManager manager = ReflectionHelpers.getField(tabHost, "mLocalActivityManager");
        Activity search = manager.getActivity("tab1");
        // mResumed is read by reflection to see the hosted activity's own state: pausing the
        // controller must pause tab1, and resuming must resume it.
        assertTrue(ReflectionHelpers.<Boolean>getField(search, "mResumed"));
        controller.pause();
        assertFalse(ReflectionHelpers.<Boolean>getField(search, "mResumed"));
        controller.resume();
        assertTrue(ReflectionHelpers.<Boolean>getField(search, "mResumed"));
        // Only the full pause, stop and destroy of the main screen must destroy the hosted
        // activity too.
        controller.pause().stop().destroy();
        assertTrue(search.isDestroyed());
    }

    @Test
    public void backKeyAsksAndYesFinishes() {
        MainActivity main = start(MainActivity.class);
        // Back does not finish the screen at once; it opens a dialog, and only its yes button
        // finishes.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(!main.isFinishing());
        yes();
        assertTrue(main.isFinishing());
    }
}
