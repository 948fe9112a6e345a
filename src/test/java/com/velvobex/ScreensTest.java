/*
 * Drives the app's screens that need no reply from the test server (about, agreement, feedback,
 * SMS invites, network error, orders and registration). Each test clicks the screen's views and
 * then checks the intent it started next, the toast it showed or what the test server recorded.
 * Starting activities, logging in, confirming dialogs, reading toasts and polling all come from
 * AppTest.
 */
package com.velvobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.velvobex.Activity.AboutUsActivity;
import com.velvobex.Activity.Agreement;
import com.velvobex.Activity.FeedbackActivity;
import com.velvobex.Activity.InviteFriendsActivity;
import com.velvobex.Activity.NetworkGpsError;
import com.velvobex.Activity.OrderActivity;
import com.velvobex.Activity.RegActivity;
import com.velvobex.widght.UIDialog;

import org.junit.Test;

/** The screens that work without the server. */
public class ScreensTest extends AppTest {

    /**
     * Fires the list's item-click listener for the row at position, with a null view and an id
     * equal to the position, and returns the next activity the click started, or null if it
     * started none. Robolectric's getNextStartedActivity also takes that intent off the queue, so
     * a second call does not see it again.
     */
    private static Intent tapRow(android.app.Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        list.performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aboutUsHotlineCallsAfterConfirm() {
        AboutUsActivity about = start(AboutUsActivity.class);
        // The hotline row only asks first, so tapping it must start nothing yet.
        assertNull(tapRow(about, R.id.lv, 0));
        yes();
        // Only once the dialog is confirmed does the call intent appear.
        Intent call = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-xxx-xxxx", call.getDataString());
    }

    @Test
    public void callDialogDialsTheNumber() {
        AboutUsActivity about = start(AboutUsActivity.class);
        // The call dialog is opened directly with any number, and confirming it dials exactly that
        // number.
        UIDialog.showCallDialog(about, "13800000001");
        yes();
        assertEquals("tel:13800000001", shadowOf(about).getNextStartedActivity().getDataString());
    }

    @Test
    public void aboutUsAgreementLoadsItsPage() {
        AboutUsActivity about = start(AboutUsActivity.class);
        // Row 1 yields the intent that Agreement is started with, so the page depends on that
        // intent.
        Agreement agreement = start(Agreement.class, tapRow(about, R.id.lv, 1));
        WebView web = agreement.findViewById(R.id.webView1);
        assertEquals("http://203.0.113.10:902/Agreement.aspx", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aboutUsFeedbackNeedsText() {
        // Logs in first, because the feedback that is sent carries the logged-in phone checked
        // below.
        login();
        AboutUsActivity about = start(AboutUsActivity.class);
        FeedbackActivity feedback = start(FeedbackActivity.class, tapRow(about, R.id.lv, 2));
        // Submitting with an empty remark must only toast and leave the screen open.
        feedback.findViewById(R.id.btSubmit).performClick();
        assertEquals("内容不能为空", toast());
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.etRemark)).setText("司机很准时");
        feedback.findViewById(R.id.btSubmit).performClick();
        // The submit completes after the click returns, so the test polls until the activity
        // finishes before it reads the toast and the server's record.
        waitFor(feedback::isFinishing);
        assertEquals("提交成功", toast());
        // Each feedback record is an array holding the phone first and the text second.
        assertEquals("13900000000", server.feedback.get(0)[0]);
        assertEquals("司机很准时", server.feedback.get(0)[1]);
    }

    @Test
    public void aboutUsAndInviteFriendsSendAnSms() {
        // Row 3 opens an SMS with no recipient (a bare "smsto:") and a prefilled body.
        Intent sms = tapRow(start(AboutUsActivity.class), R.id.lv, 3);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").startsWith("亲，代驾还是挺实用"));

        InviteFriendsActivity invite = start(InviteFriendsActivity.class);
        invite.findViewById(R.id.messageInvite).performClick();
        sms = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("下载客户端"));
    }

    @Test
    public void networkErrorCallsOrOpensSettings() {
        NetworkGpsError error = start(NetworkGpsError.class);
        error.findViewById(R.id.btPhone).performClick();
        // As with the hotline row, the phone button only asks, and the call follows the
        // confirmation.
        assertNull(shadowOf(error).getNextStartedActivity());
        yes();
        Intent call = shadowOf(error).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-xxx-xxxx", call.getDataString());

        // A fresh screen, so the settings button is tested on an activity that is not already
        // finishing.
        error = start(NetworkGpsError.class);
        error.findViewById(R.id.btSetup).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(error).getNextStartedActivity().getAction());
        // Besides opening the wireless settings, the error screen closes itself.
        assertTrue(error.isFinishing());
    }

    @Test
    public void orderRowsAskToRegisterWhenLoggedOut() {
        // No login() here, so both order rows must send the user to registration.
        OrderActivity orders = start(OrderActivity.class);
        for (int row = 0; row < 2; row++) {
            assertEquals(RegActivity.class.getName(), tapRow(orders, R.id.listView1, row).getComponent().getClassName());
        }
    }

    @Test
    public void registrationChecksEachField() {
        RegActivity reg = start(RegActivity.class);
        // Each case leaves exactly one field wrong, and the last column is the toast expected for
        // it: empty phone, a phone that is too short, empty name, empty code.
        String[][] cases = {
            {"", "王先生", "1", "手机号不能为空"},
            {"1390000", "王先生", "1", "手机号填写错误"},
            {"13900000001", "", "1", "姓名不能为空"},
            {"13900000001", "王先生", "", "验证码不能为空"},
        };
        for (String[] c : cases) {
            ((EditText) reg.findViewById(R.id.phone)).setText(c[0]);
            ((EditText) reg.findViewById(R.id.name)).setText(c[1]);
            ((EditText) reg.findViewById(R.id.smsCode)).setText(c[2]);
            reg.findViewById(R.id.regBtn).performClick();
            assertEquals(c[3], toast());
            // The get-code button must reject the same phone and name errors. The fourth case is
            // skipped because its phone and name are valid, so tapping it would ask the server for
            // a code.
            if (c[2].equals("1")) {
                reg.findViewById(R.id.getSmsCodeBtn).performClick();
                assertEquals(c[3], toast());
            }
        }
        // The condition is already true, so this returns at once through waitFor. It runs before
        // the check that no code request reached the server.
        waitFor(() -> true);
        assertTrue(server.codes.isEmpty());
        assertFalse(reg.isFinishing());
    }
}
