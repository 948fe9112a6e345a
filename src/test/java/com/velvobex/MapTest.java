/*
 * Drives the search and location screens against Robolectric's location and geocoder shadows and
 * the web-service stub. It covers switching between list and map, driver markers, location fixes
 * that move the map and refetch drivers, and the order that then uses the fixed address and
 * position. It also covers CheckLocation's marker and how it stops following fixes once destroyed,
 * plus the pull-to-refresh header's touch states. Fine location permission is granted before each
 * test so the screens can register for fixes.
 */
package com.velvobex;

import static com.velvobex.ServerJobsTest.openDriver;
import static com.velvobex.ServerJobsTest.row;
import static com.velvobex.ServerJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.mapapi.map.Marker;
import com.velvobex.Activity.BaseActivity;
import com.velvobex.Activity.CheckLocation;
import com.velvobex.Activity.DriverDetails;
import com.velvobex.Activity.SearchDriverActivity;
import com.velvobex.Adapter.MyListViewFactory;

import java.time.Duration;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The map and location jobs, through the Baidu SDK stand-in and Robolectric's location shadow. */
public class MapTest extends AppTest {

    @Before
    public void device() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Builds a GPS fix with 20 m accuracy and hands it to the shadow LocationManager. It then
     * idles the main looper, so listener callbacks and anything they post have run before the
     * caller asserts.
     */
    private static void fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(20);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int background(View view) {
        // Marker state is told apart by a plain ColorDrawable background; the cast fails if a
        // marker uses any other drawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void radioButtonsSwapMapAndList() {
        SearchDriverActivity search = start(SearchDriverActivity.class);
        // The list is shown first with the map GONE; each radio button shows one view and sets the
        // other GONE.
        assertEquals(View.VISIBLE, search.list.getVisibility());
        assertEquals(View.GONE, search.mMapView.getVisibility());
        search.findViewById(R.id.mapButton).performClick();
        assertEquals(View.VISIBLE, search.mMapView.getVisibility());
        assertEquals(View.GONE, search.list.getVisibility());
        search.findViewById(R.id.listButton).performClick();
        assertEquals(View.VISIBLE, search.list.getVisibility());
    }

    @Test
    public void driversShowAsMarkersThatOpenTheirDetails() {
        // Six drivers give six marker views in the map view. Children 0 and 1 share a background
        // colour, while child 2 differs from child 0.
        SearchDriverActivity search = ServerJobsTest.searchDrivers(6);
        assertEquals(6, search.mMapView.getChildCount());
        View idle = search.mMapView.getChildAt(0);
        View busy = search.mMapView.getChildAt(2);
        assertEquals("张建国", text(idle, R.id.driver_name_tv));
        assertEquals("王海涛", text(busy, R.id.driver_name_tv));
        assertNotEquals(background(idle), background(busy));
        assertEquals(background(idle), background(search.mMapView.getChildAt(1)));

        // Clicking a marker starts DriverDetails for that marker's driver.
        busy.performClick();
        DriverDetails details = follow(search, DriverDetails.class);
        assertEquals("王海涛", text(details.getWindow().getDecorView(), R.id.driverName));
    }

    @Test
    public void locationFixesMoveTheMapAndRefreshTheDrivers() {
        SearchDriverActivity search = start(SearchDriverActivity.class);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "保定市莲池区东风路88号");
        // The geocoder inside mSearch is reached by reflection and primed with one address, which
        // the next fix turns into BaseActivity.address.
        shadowOf((Geocoder) ReflectionHelpers.getField(search.mSearch, "geocoder")).setFromLocation(java.util.List.of(address));

        // One fix updates the shared BaseActivity position, the map's centre and its location
        // layer together.
        fix(38.87, 115.47);
        assertEquals("保定市莲池区东风路88号", BaseActivity.address);
        assertEquals(38.87, search.mBaiduMap.getMapStatus().target.latitude, 1e-9);
        assertEquals(115.47, BaseActivity.lon, 1e-9);
        assertEquals(38.87, search.mBaiduMap.getLocationData().latitude, 1e-9);
        // The clock is moved on a second, then the test waits for six driver rows fetched from the
        // server on another thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> search.list.getAdapter().getCount() == 6);
        assertEquals("张建国", text(row(search.list, 0), R.id.driverName));

        // After ten more seconds a second fix is sent. The refreshed list then puts first a driver
        // 0.000 km from the new position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        fix(38.83, 115.52);
        waitFor(() -> "陈东".equals(text(row(search.list, 0), R.id.driverName)));
        assertEquals("距离:0.000 公里", text(row(search.list, 0), R.id.juli));

        // Ordering from that driver's details sends the geocoded address as SA and the last fix as
        // SG in lon,lat order: latitude 38.83 and longitude 115.52 become 115.52,38.83.
        login();
        DriverDetails details = openDriver(search, "陈东");
        details.findViewById(R.id.btn_SetOrder).performClick();
        yes();
        waitFor(() -> toast() != null && toast().startsWith("预约成功"));
        Map<String, String> order = server.orders.get(server.orders.size() - 1);
        assertEquals("保定市莲池区东风路88号", order.get("SA"));
        assertEquals("115.52,38.83", order.get("SG"));
    }

    @Test
    public void checkLocationMarksTheOrderAndFollowsTheDevice() {
        // The gps extra is lon,lat, so 115.4700,38.8700 gives one marker at latitude 38.87,
        // longitude 115.47, and the map is centred there.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckLocation.class).putExtra("gps", "115.4700,38.8700");
        ActivityController<CheckLocation> controller = Robolectric.buildActivity(CheckLocation.class, intent).setup();
        CheckLocation check = controller.get();
        assertEquals(1, check.mMapView.getChildCount());
        ImageView marker = (ImageView) check.mMapView.getChildAt(0);
        assertEquals(38.87, ((Marker) marker.getTag()).getPosition().latitude, 1e-9);
        assertEquals(115.47, ((Marker) marker.getTag()).getPosition().longitude, 1e-9);
        assertEquals(38.87, check.mBaiduMap.getMapStatus().target.latitude, 1e-9);

        // While resumed, CheckLocation feeds fixes into its location layer and into
        // BaseActivity.lon.
        fix(38.9, 115.43);
        assertEquals(38.9, check.mBaiduMap.getLocationData().latitude, 1e-9);
        assertEquals(115.43, BaseActivity.lon, 1e-9);

        // After destroy, a later fix leaves BaseActivity.lon at 115.43, so the screen no longer
        // takes fixes. A new CheckLocation without the gps extra draws no marker.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        fix(38.8, 115.4);
        assertEquals(115.43, BaseActivity.lon, 1e-9);
        assertEquals(0, start(CheckLocation.class).mMapView.getChildCount());
    }

    @Test
    public void pullToRefreshHeader() {
        SearchDriverActivity search = ServerJobsTest.searchDrivers(6);
        // The factory gives the list one header whose top padding is minus its measured height,
        // which keeps the header out of view.
        ListView list = new MyListViewFactory().createMyListView(search, search.list);
        assertEquals(1, list.getHeaderViewsCount());
        View header = (View) list.findViewById(R.id.head_tishi_TextView).getParent();
        int height = header.getMeasuredHeight();
        assertTrue(height > 0);
        assertEquals(-height, header.getPaddingTop());

        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Moving down in 10 px steps to four times the header height pulls past the release point.
        // The tip switches to the release text and the top padding turns positive.
        for (int y = 10; y <= 4 * height; y += 10) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 0, y, 0));
        }
        assertEquals("松开刷新", text(header, R.id.head_tishi_TextView));
        assertTrue(header.getPaddingTop() > 0);
        // Lifting the finger brings back the pull-down text and hides the header again at minus
        // its height.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, 0, 4 * height, 0));
        assertEquals("下拉刷新", text(header, R.id.head_tishi_TextView));
        assertEquals(-height, header.getPaddingTop());
    }
}
