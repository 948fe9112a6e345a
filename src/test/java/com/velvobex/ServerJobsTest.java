/*
 * Tests the screens whose data comes from the test server: the driver search list, driver details
 * with comments, SMS-code registration, booking, prices, version checks and the no-network path.
 * searchDrivers sets the static location, starts the search and polls until the list holds the
 * expected count. openDriver then finds a driver's row by name and follows its click into
 * DriverDetails. Tests change server's lists, maps and version before starting a screen, and read
 * back what the app sent. The adapters, toasts and dialogs are read through Robolectric shadows.
 */
package com.velvobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velvobex.Activity.AboutUsActivity;
import com.velvobex.Activity.BaseActivity;
import com.velvobex.Activity.DriverDetails;
import com.velvobex.Activity.NetworkGpsError;
import com.velvobex.Activity.PriceListActivity;
import com.velvobex.Activity.RegActivity;
import com.velvobex.Activity.SearchDriverActivity;
import com.velvobex.Thread.ThreadGetDrivers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The jobs that fetch drivers, comments, codes, bookings, prices and versions from the server. */
public class ServerJobsTest extends AppTest {

    /** Opens the driver search as the first location fix left it, and waits for its list. */
    static SearchDriverActivity searchDrivers(int expected) {
        // The search reads these static fields, so they must be set before it starts. Its first
        // row is at distance 0.000 km, which suggests this point coincides with that driver's
        // position.
        BaseActivity.lon = 115.47;
        BaseActivity.lat = 38.87;
        SearchDriverActivity search = start(SearchDriverActivity.class);
        // Advances the main looper's clock by one second, so tasks the search posted with a delay
        // run before the poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Polls until the activity holds its driver data and the adapter has exactly the expected
        // number of rows, so a test asking for 0 also waits for the fetch to finish.
        waitFor(() -> search.driver != null && search.list.getAdapter().getCount() == expected);
        return search;
    }

    static View row(ListView list, int position) {
        // Asks the adapter for a newly built row (no view to reuse), not the one on screen, so the
        // row carries whatever text and listeners getView sets.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the driver's row in the list and opens DriverDetails. */
    static DriverDetails openDriver(SearchDriverActivity search, String name) {
        for (int i = 0; i < search.list.getAdapter().getCount(); i++) {
            View row = row(search.list, i);
            if (text(row, R.id.driverName).equals(name)) {
                // The click only works if the adapter's getView put a click listener on the row
                // itself.
                row.performClick();
                return follow(search, DriverDetails.class);
            }
        }
        // No row had that name.
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void searchListsTheServersDriversNearestFirst() {
        // Gives the second driver an image address; the list must still come out with all six
        // rows.
        server.drivers.get(1).put("IMG", "http://webservice.example/missing.png");
        SearchDriverActivity search = searchDrivers(6);
        View first = row(search.list, 0);
        assertEquals("张建国", text(first, R.id.driverName));
        // Rows are sorted by distance, shown in kilometres to three decimals.
        assertEquals("距离:0.000 公里", text(first, R.id.juli));
        // A free driver's status is drawn in one colour and a busy one's (任务中) in opaque red, as
        // checked for row 2.
        assertEquals(0xff00923f, ((TextView) first.findViewById(R.id.status)).getCurrentTextColor());
        assertEquals("李志强", text(row(search.list, 1), R.id.driverName));
        View busy = row(search.list, 2);
        assertEquals("王海涛", text(busy, R.id.driverName));
        assertEquals("任务中", text(busy, R.id.status));
        assertEquals(0xffff0000, ((TextView) busy.findViewById(R.id.status)).getCurrentTextColor());
        // The busy driver is third even though it is busy, because the order follows distance
        // alone.
        assertEquals("距离:1.709 公里", text(busy, R.id.juli));
    }

    @Test
    public void noDriverOnlineToastShowsOnce() throws InterruptedException {
        // With no drivers the list comes out empty and the "no driver online" toast shows.
        server.drivers.clear();
        SearchDriverActivity search = searchDrivers(0);
        assertEquals("当前没有司机在线", toast());
        // Runs a second fetch on its own thread, joins it, then idles the main looper so anything
        // it posted runs. The total toast count must still be 1, so a repeated empty result does
        // not toast again.
        Thread again = new ThreadGetDrivers(search);
        again.start();
        again.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void driverRowOpensDetailsWithComments() {
        // Adds a second comment for the driver. The server's existing comment stays first (index
        // 0) and this one comes second.
        server.evals.add(new String[] {"O20261105004", "五星", "2026-11-07 09:00", "很好"});
        DriverDetails details = openDriver(searchDrivers(6), "张建国");
        assertEquals("张建国", ((TextView) details.findViewById(R.id.driverName)).getText());
        ListView comments = details.findViewById(R.id.comments);
        waitFor(() -> comments.getAdapter().getCount() == 2);
        assertEquals("很好", text(row(comments, 1), R.id.comment));
        View comment = row(comments, 0);
        assertEquals("王先生", text(comment, R.id.client));
        assertEquals("准时到达,开车很稳", text(comment, R.id.comment));
    }

    @Test
    public void registrationWithTheIssuedCode() {
        RegActivity reg = start(RegActivity.class);
        ((EditText) reg.findViewById(R.id.phone)).setText("13912345678");
        ((EditText) reg.findViewById(R.id.name)).setText("李四");
        reg.findViewById(R.id.getSmsCodeBtn).performClick();
        // Polls, since the code request goes to the server and its toast comes back later.
        waitFor(() -> "验证码已发送至13912345678".equals(toast()));
        // server.codes maps a phone to an array whose first element is the issued code.
        String code = server.codes.get("13912345678")[0];

        ((EditText) reg.findViewById(R.id.smsCode)).setText(code.equals("000000") ? "000001" : "000000");
        reg.findViewById(R.id.regBtn).performClick();
        waitFor(() -> "验证码错误或已经过期！".equals(toast()));

        ((EditText) reg.findViewById(R.id.smsCode)).setText(code);
        reg.findViewById(R.id.regBtn).performClick();
        waitFor(() -> "注册成功！".equals(toast()));
        assertTrue(reg.isFinishing());
        Context app = RuntimeEnvironment.getApplication();
        // Registration stores the phone, the code (as the password) and the name, each in its own
        // preferences file under a key of the same name.
        assertEquals("13912345678", app.getSharedPreferences("id", 0).getString("id", ""));
        assertEquals(code, app.getSharedPreferences("pass", 0).getString("pass", ""));
        assertEquals("李四", app.getSharedPreferences("name", 0).getString("name", ""));
    }

    @Test
    public void bookingANamedDriver() {
        SearchDriverActivity search = searchDrivers(6);
        DriverDetails details = openDriver(search, "李志强");
        // While logged out, booking sends the user to registration instead.
        details.findViewById(R.id.btn_SetOrder).performClick();
        assertEquals(RegActivity.class.getName(), nextStartedClass(details));

        login();
        details.findViewById(R.id.btn_SetOrder).performClick();
        // The booking time is expected 30 minutes ahead, to the minute. It is computed before and
        // after the confirmation, so a minute boundary crossed in between still matches. For
        // example, 10:29:59 gives 10:59 before and 11:00 after.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String before = format.format(new Date(System.currentTimeMillis() + 30 * 60000));
        yes();
        String after = format.format(new Date(System.currentTimeMillis() + 30 * 60000));
        waitFor(() -> toast() != null && toast().startsWith("预约成功"));
        // The newest order holds the app's fields: ON order number, DN driver id, CN customer
        // phone, AT time.
        Map<String, String> order = server.orders.get(server.orders.size() - 1);
        assertTrue(toast().contains(order.get("ON")) && toast().contains("李志强"));
        assertEquals("D1002", order.get("DN"));
        assertEquals("13900000000", order.get("CN"));
        assertTrue(order.get("AT").equals(before) || order.get("AT").equals(after));

        details = openDriver(search, "王海涛");
        details.findViewById(R.id.btn_SetOrder).performClick();
        // A busy driver is refused with a toast and nothing is booked.
        assertEquals("该司机正在任务中...", toast());
    }

    @Test
    public void priceListShowsTheServersText() {
        SearchDriverActivity search = searchDrivers(6);
        // The search screen's btSubmit button opens the price list.
        search.findViewById(R.id.btSubmit).performClick();
        PriceListActivity prices = follow(search, PriceListActivity.class);
        TextView text = prices.findViewById(R.id.textView1);
        // The price text arrives from the server after the screen opens, so the test polls for its
        // first line.
        waitFor(() -> text.getText().toString().startsWith("起步价: 07:00-22:00 39元"));
        assertTrue(text.getText().toString().contains("\n等候每30分钟加收20元"));
    }

    @Test
    public void updateCheckComparesVersions() {
        AboutUsActivity about = start(AboutUsActivity.class);
        ListView rows = about.findViewById(R.id.lv);
        // Row 4 of the about list runs the update check, which first reports the app as current.
        rows.performItemClick(null, 4, 4);
        waitFor(() -> "当前已是最新版本".equals(toast()));

        // Once the server reports version 1.1, the same tap shows the new-version dialog, and
        // confirming it opens the download address.
        server.version[0] = "1.1";
        rows.performItemClick(null, 4, 4);
        waitFor(() -> "新版本".equals(dialogTitle()));
        yes();
        Intent download = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://webservice.example/download/daijia.apk", download.getDataString());
    }

    @Test
    public void searchChecksTheVersionAfterItsFirstList() {
        // The search screen runs the version check by itself once its first list has loaded, with
        // no tap needed.
        server.version[0] = "1.1";
        SearchDriverActivity search = searchDrivers(6);
        waitFor(() -> "新版本".equals(dialogTitle()));
        yes();
        assertEquals(Intent.ACTION_VIEW, shadowOf(search).getNextStartedActivity().getAction());
    }

    @Test
    public void networkDownOpensTheErrorScreen() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks mobile data as disconnected and removes the active network, so the app's
        // connectivity check fails before any request is made.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setActiveNetworkInfo(null);
        AboutUsActivity about = start(AboutUsActivity.class);
        ((ListView) about.findViewById(R.id.lv)).performItemClick(null, 4, 4);
        // Uses peek so that each poll leaves the started intent in the queue.
        waitFor(() -> NetworkGpsError.class.getName().equals(peekStartedClass(about)));
    }

    static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog was shown or the latest one is closed. Otherwise it returns
        // the text of that dialog's tvTitle view.
        return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString();
    }

    static String peekStartedClass(android.app.Activity from) {
        Intent next = shadowOf(from).peekNextStartedActivity();
        // Like peekNextStartedActivity, this leaves the intent queued for later calls.
        return next == null ? null : next.getComponent().getClassName();
    }
}
