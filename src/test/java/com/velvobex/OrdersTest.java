/*
 * Tests the client's order screens and server calls after login() saves the seed client. It covers
 * open orders with their call, rate and detail buttons; the open and history lists with their
 * location, route-map and rating screens; and AddComment's star rounding. It also runs the threads
 * that place an order, read its events and save a call record, and calls Ws directly. Most results
 * come from background threads, so checks go through waitFor on row counts, toasts or finishing.
 * What the server stored is then read from its orders, evals, feedback, callRecords and codes
 * collections.
 */
package com.velvobex;

import static com.velvobex.ServerJobsTest.row;
import static com.velvobex.ServerJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velvobex.Activity.AddComment;
import com.velvobex.Activity.BaseActivity;
import com.velvobex.Activity.CheckLocation;
import com.velvobex.Activity.HistoryOrderDetail;
import com.velvobex.Activity.MapShowActivity;
import com.velvobex.Activity.MyDrivingServiceActivity;
import com.velvobex.Activity.OrderActivity;
import com.velvobex.Activity.OrderDetail;
import com.velvobex.Activity.OrderDetailActivity;
import com.velvobex.Activity.OrderDetailList;
import com.velvobex.Activity.RegActivity;
import com.velvobex.Adapter.OrderNewAdapter;
import com.velvobex.Date.Order;
import com.velvobex.Thread.ThreadGetOrderShow;
import com.velvobex.Thread.ThreadSendCallRecord;
import com.velvobex.Thread.ThreadSetOrder;
import com.velvobex.util.Eval;
import com.velvobex.util.TaxiDriver;
import com.velvobex.util.Ws;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The client's orders, their history and ratings, and the calls that no screen makes yet. */
public class OrdersTest extends AppTest {

    /**
     * Loops the main looper until the list's adapter holds exactly count rows, then returns the
     * list.
     */
    private static ListView waitForRows(Activity activity, int listId, int count) {
        ListView list = activity.findViewById(listId);
        waitFor(() -> list.getAdapter().getCount() == count);
        return list;
    }

    /**
     * Clicks the row at position, then starts the activity that click asked for, failing if it
     * asked for another type.
     */
    private static <T extends Activity> T tapListRow(Activity from, int listId, int position, Class<T> type) {
        ((ListView) from.findViewById(listId)).performItemClick(null, position, position);
        return follow(from, type);
    }

    @Test
    public void myDrivingServiceListsOpenOrders() {
        login();
        MyDrivingServiceActivity service = start(MyDrivingServiceActivity.class);
        // The stub holds two open orders for this client. Row 0 is dispatched, and row 1 is an
        // order that can be rated.
        ListView list = waitForRows(service, R.id.listView, 2);
        View dispatched = row(list, 0);
        assertEquals("订单编号：O20261201001", text(dispatched, R.id.tvNo));
        assertEquals("订单状态：已派单", text(dispatched, R.id.tvTime));

        // The call button asks first; yes starts ACTION_CALL with a tel: URI.
        dispatched.findViewById(R.id.btCall).performClick();
        yes();
        Intent call = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000000", call.getDataString());

        // btCancelOrder acts as the rate button. On the dispatched order it only toasts that
        // rating waits for completion; on row 1 it opens AddComment with that order's number.
        dispatched.findViewById(R.id.btCancelOrder).performClick();
        assertEquals("订单完成后才能评价", toast());
        row(list, 1).findViewById(R.id.btCancelOrder).performClick();
        assertEquals("O20261201002", follow(service, AddComment.class).orderNum);

        // tvSubmit has no action on this screen and only toasts.
        dispatched.findViewById(R.id.tvSubmit).performClick();
        assertEquals("此功能未开通", toast());

        dispatched.findViewById(R.id.btOrderDetail).performClick();
        OrderDetailActivity detail = follow(service, OrderDetailActivity.class);
        assertEquals("订单编号：O20261201001", text(detail.getWindow().getDecorView(), R.id.tvOrderNo));
        assertEquals("出发地点：保定市东风路88号", text(detail.getWindow().getDecorView(), R.id.tvStartAddress));
        assertEquals("车号：冀F12345", text(detail.getWindow().getDecorView(), R.id.tvCarNo));

        // Marking the first stored order settled and refreshing leaves one row, so settled orders
        // drop off this list.
        server.orders.get(0).put("SS", "已结算");
        service.findViewById(R.id.btPatch).performClick();
        waitForRows(service, R.id.listView, 1);
    }

    @Test
    public void refreshWithoutLoginAsksToRegister() {
        // Without a saved login, refresh starts RegActivity and the list stays empty.
        MyDrivingServiceActivity service = start(MyDrivingServiceActivity.class);
        service.findViewById(R.id.btPatch).performClick();
        assertEquals(RegActivity.class.getName(), nextStartedClass(service));
        assertEquals(0, waitForRows(service, R.id.listView, 0).getAdapter().getCount());
    }

    @Test
    public void openOrdersListLocationAndDetail() {
        login();
        // In OrderActivity's list, row 0 opens the open-order list and row 1 the history list.
        OrderDetail open = tapListRow(start(OrderActivity.class), R.id.listView1, 0, OrderDetail.class);
        ListView list = waitForRows(open, R.id.listView1, 2);
        // Only the first order shows its button bar. Its tvSubmit opens CheckLocation with that
        // order's lon,lat gps string.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.lay_btn).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.lay_btn).getVisibility());

        row(list, 0).findViewById(R.id.tvSubmit).performClick();
        CheckLocation location = follow(open, CheckLocation.class);
        assertEquals("115.4700,38.8700", location.gpsStr);

        OrderDetailList detail = tapListRow(open, R.id.listView1, 0, OrderDetailList.class);
        assertEquals("订单编号\t\tO20261201001", text(detail.getWindow().getDecorView(), R.id.tv_orderNum));
        // The detail's submit button asks, then dials a service number.
        detail.findViewById(R.id.btSubmit).performClick();
        yes();
        assertEquals("tel:400-xxx-xxxx", shadowOf(detail).getNextStartedActivity().getDataString());

        // A row built for a null order shows empty text, and its tvSubmit starts nothing.
        View blank = new OrderNewAdapter(open, Collections.singletonList(null)).getView(0, null, list);
        assertEquals("", text(blank, R.id.tv_orderNum));
        blank.findViewById(R.id.tvSubmit).performClick();
        assertNull(nextStartedClass(open));
    }

    @Test
    public void historyRouteMapAndRating() {
        login();
        HistoryOrderDetail history = tapListRow(start(OrderActivity.class), R.id.listView1, 1, HistoryOrderDetail.class);
        waitForRows(history, R.id.listView1, 2);

        // History row 1 is already rated, so its rate button is hidden.
        OrderDetailList rated = tapListRow(history, R.id.listView1, 1, OrderDetailList.class);
        assertEquals(View.GONE, rated.findViewById(R.id.btSubmit).getVisibility());

        OrderDetailList detail = tapListRow(history, R.id.listView1, 0, OrderDetailList.class);
        TextView route = detail.findViewById(R.id.place_order);
        assertEquals("代驾路线图", route.getText());
        // The route label opens MapShowActivity, whose WebView loads a page named after the order
        // number.
        route.performClick();
        MapShowActivity map = follow(detail, MapShowActivity.class);
        WebView web = map.findViewById(R.id.webView1);
        waitFor(() -> "http://webservice.example/route/O20261120003.html".equals(shadowOf(web).getLastLoadedUrl()));

        View rate = detail.findViewById(R.id.btSubmit);
        assertEquals(View.VISIBLE, rate.getVisibility());
        rate.performClick();
        // Rating uses startActivityForResult, and the same intent starts AddComment. Submitting 4
        // stars with text finishes it with RESULT_OK and marks the server's third order as rated.
        Intent asked = shadowOf(detail).getNextStartedActivityForResult().intent;
        AddComment comment = start(AddComment.class, asked);
        ((RatingBar) comment.findViewById(R.id.ratingbar)).setRating(4);
        ((EditText) comment.findViewById(R.id.comment)).setText("很好");
        comment.findViewById(R.id.btSubmit).performClick();
        waitFor(comment::isFinishing);
        assertEquals("评价成功!", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
        assertEquals("已评价", server.orders.get(2).get("IsE"));
        // Delivering RESULT_OK back to the detail screen hides its rate button.
        shadowOf(detail).receiveResult(asked, Activity.RESULT_OK, null);
        assertEquals(View.GONE, rate.getVisibility());
    }

    @Test
    public void commentWithoutTextSendsWholeStars() {
        login();
        Intent intent = new Intent().putExtra("orderNum", "O20261201002");
        AddComment comment = start(AddComment.class, intent.setClassName("com.velvobex", AddComment.class.getName()));
        ((RatingBar) comment.findViewById(R.id.ratingbar)).setRating(3.5f);
        comment.findViewById(R.id.btSubmit).performClick();
        waitFor(comment::isFinishing);
        String[] eval = server.evals.get(server.evals.size() - 1);
        assertEquals("O20261201002", eval[0]);
        assertEquals("3星", eval[1]);
        assertEquals("无", eval[3]);
    }

    @Test
    public void threadsThatNoScreenStartsYet() throws InterruptedException {
        login();
        MyDrivingServiceActivity act = start(MyDrivingServiceActivity.class);
        List<Message> got = new ArrayList<>();
        // The activity's handler is swapped for one that copies every message, so the event list
        // ThreadGetOrderShow posts can be read afterwards.
        act.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(Message.obtain(msg));
            }
        };
        // The threads read the shared BaseActivity position and address. ThreadSetOrder sends them
        // as SA and as SG in lon,lat order, and with an empty driver argument the stored order
        // still gets DN D1004.
        BaseActivity.lon = 115.5;
        BaseActivity.lat = 38.85;
        BaseActivity.address = "保定市七一路1号";
        runAndIdle(new ThreadSetOrder(act, "", "2026-12-20 20:00"));
        Map<String, String> order = server.orders.get(server.orders.size() - 1);
        assertEquals("D1004", order.get("DN"));
        assertEquals("保定市七一路1号", order.get("SA"));
        assertEquals("115.5,38.85", order.get("SG"));

        // The order's four events arrive as a List of Order in the last message, with dispatch
        // first and the rating last.
        runAndIdle(new ThreadGetOrderShow(act, "O20261105004"));
        List<Order> events = (List<Order>) got.get(got.size() - 1).obj;
        assertEquals(4, events.size());
        assertEquals("下单,派给司机张建国", events.get(0).getCn());
        assertEquals("客户评价5星", events.get(3).getCn());

        // The call record carries the phone number, the dialled state and the shared position as
        // lon,lat.
        runAndIdle(new ThreadSendCallRecord(act, "13800000001"));
        Map<String, String> record = server.callRecords.get(0);
        assertEquals("13800000001", record.get("CellPhone"));
        assertEquals("已拨电话", record.get("RecordState"));
        assertEquals("115.5,38.85", record.get("StartGps"));
    }

    /**
     * join then idle: the thread has ended and everything it posted to the main looper has run
     * before the caller asserts.
     */
    private static void runAndIdle(Thread thread) throws InterruptedException {
        thread.start();
        thread.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Ws methods are called straight from the test thread, with no activity involved.
     */
    @Test
    public void wsCallsAgainstTheServer() throws Exception {
        List<TaxiDriver> drivers = new ArrayList<>();
        Ws.getDriverList("115.52,38.83", "B", drivers);
        assertEquals(6, drivers.size());
        assertEquals("陈东", drivers.get(0).getDn());
        List<Eval> evals = new ArrayList<>();
        Ws.getEvalList("D1001", evals);
        assertEquals("5星", evals.get(0).getS());
        assertTrue(Ws.getPriceList().startsWith("起步价"));

        // setFeedBack and feedBack each store one entry, so two are kept.
        assertTrue(Ws.setFeedBack("13900000000", "很好").length() > 0);
        assertTrue(Ws.feedBack("13900000000", "很好"));
        assertEquals(2, server.feedback.size());

        assertTrue(Ws.setOrder("13900000000", "D1006", "2026-12-20 21:00", "115.52,38.83", "B").startsWith("预约成功"));
        assertEquals("D1006", server.orders.get(server.orders.size() - 1).get("DN"));

        // A wrong code is refused, and the code the server recorded for that phone is accepted.
        assertEquals("验证码已发送至13900000000", Ws.getVerCode("13900000000"));
        assertEquals("验证码错误", Ws.setVerCode("13900000000", "x"));
        assertEquals("验证成功", Ws.setVerCode("13900000000", server.codes.get("13900000000")[0]));

        assertEquals("通话记录已保存", Ws.setPhoneRecord("13900000000", "D1001", "已拨电话", "115.47,38.87", "B"));
        assertEquals("D1001", server.callRecords.get(0).get("DriverNum"));

        // A recharge code works once; its second use and an unknown code both return false.
        assertTrue(Ws.chongzhi("13900000000", "YH2026001"));
        assertFalse(Ws.chongzhi("13900000000", "YH2026001"));
        assertFalse(Ws.chongzhi("13900000000", "NO-SUCH"));
    }
}
