/*
 * Wraps an Android Dialog built from one inflated layout that has a title, a content text and yes
 * and cancel buttons, and adds static factories that build, fill and usually show common kinds of
 * dialog. Every instance goes through the constructor, which makes both backgrounds partly
 * transparent, blocks dismissal by touching outside and wires cancel to dismiss; setters called
 * later override these defaults. Each setter looks its view up on the dialog at call time, so it
 * relies on the content view the constructor set. Most factories return the wrapper so callers can
 * attach listeners or dismiss it later.
 */
package com.velvobex.widght;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.velvobex.R;

public class UIDialog {
    private Dialog dialog;

    public UIDialog(Context c) {
        dialog = new Dialog(c, R.style.dialog);
        View v = LayoutInflater.from(c).inflate(R.layout.dialog, null);
        // Alpha runs from 0 to 255, so 200 leaves the background about 78 percent opaque (200 /
        // 255 ≈ 0.78).
        v.getBackground().setAlpha(200);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v);
        // This lookup runs on the inflated view after setContentView, so the inner panel gets the
        // same 200 alpha.
        v.findViewById(R.id.dialog_content).getBackground().setAlpha(200);
        // Only cancel gets a default handler; yes does nothing until a listener is set.
        setDefaultCancelListener();
    }

    public void setContentGravity(int gravity) {
        ((TextView) dialog.findViewById(R.id.tvContent)).setGravity(gravity);
    }

    public void show() {
        // Returning early when the dialog is already showing makes repeated calls harmless.
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setContent(String content) {
        ((TextView) dialog.findViewById(R.id.tvContent)).setText(content);
    }

    public void setTitle(String title) {
        ((TextView) dialog.findViewById(R.id.tvTitle)).setText(title);
    }

    public void setButtonText(String yes, String cancel) {
        setYesText(yes);
        ((Button) dialog.findViewById(R.id.btCancel)).setText(cancel);
    }

    public void setYesText(String yes) {
        ((Button) dialog.findViewById(R.id.btYes)).setText(yes);
    }

    public void setYesListener(OnClickListener listener) {
        dialog.findViewById(R.id.btYes).setOnClickListener(listener);
    }

    public void setCancelListener(OnClickListener listener) {
        dialog.findViewById(R.id.btCancel).setOnClickListener(listener);
    }

    /**
     * A view keeps one click listener, so this replaces any cancel listener set earlier, and the
     * reverse.
     */
    public void setDefaultCancelListener() {
        dialog.findViewById(R.id.btCancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setDefaultYesListener() {
        dialog.findViewById(R.id.btYes).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public boolean isDialogShowing() {
        // Reports false rather than throwing when no dialog exists.
        return dialog == null ? false : dialog.isShowing();
    }

    /**
     * GONE removes the buttons from the layout instead of only hiding them, so the text area can
     * take their space.
     */
    public void hideButton() {
        dialog.findViewById(R.id.btYes).setVisibility(View.GONE);
        dialog.findViewById(R.id.btCancel).setVisibility(View.GONE);
    }

    public void showButton() {
        dialog.findViewById(R.id.btYes).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.btCancel).setVisibility(View.VISIBLE);
    }

    public static UIDialog showConfirmDialog(Context c, String content) {
        UIDialog uiDialog = new UIDialog(c);
        uiDialog.setTitle("提示");
        uiDialog.setContent(content);
        // Yes also just dismisses, so both buttons close this dialog unless the caller replaces a
        // listener.
        uiDialog.setDefaultYesListener();
        uiDialog.setButtonText("确定", " 取消");
        uiDialog.show();
        return uiDialog;
    }

    public static UIDialog showUpdateDialog(Context c, String ver, String content) {
        UIDialog uiDialog = new UIDialog(c);
        // TYPE_SYSTEM_ALERT lets the window appear over other apps; Android requires the system
        // alert window permission for it, and the type is set before show.
        uiDialog.dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        uiDialog.setTitle("新版本");
        // For ver "2.1" the content becomes two lines, with "2.1" on the first and content on the
        // second.
        uiDialog.setContent("最新版本：" + ver + "\n更新内容：" + content);
        uiDialog.setButtonText("下载", "取消");
        uiDialog.show();
        return uiDialog;
    }

    /**
     * No yes listener is set, so the caller must attach one for that button to act.
     */
    public static UIDialog showQuit(Context c) {
        UIDialog uiDialog = new UIDialog(c);
        uiDialog.setTitle("退出");
        uiDialog.setContent("是否退出程序?");
        uiDialog.setButtonText("确定", "取消");
        uiDialog.show();
        return uiDialog;
    }

    /**
     * Returns nothing, so callers cannot dismiss or change this dialog; button texts stay as the
     * layout gives them.
     */
    public static void showCallDialog(final Context c, final String number) {
        final UIDialog uiDialog = new UIDialog(c);
        uiDialog.setTitle("呼叫客户");
        uiDialog.setContent("是否呼叫该号码:" + number);
        uiDialog.setYesListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL dials straight away and needs the CALL_PHONE permission; the dialog
                // closes after the activity is started.
                c.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
                uiDialog.dismiss();
            }
        });
        uiDialog.show();
    }

    /**
     * The yes button has no listener here; callers use the returned wrapper to add one.
     */
    public static UIDialog showApplyDialog(Context c) {
        UIDialog uiDialog = new UIDialog(c);
        uiDialog.setTitle("申请接回");
        uiDialog.setContent("是否拨打接回号码?");
        uiDialog.show();
        return uiDialog;
    }

    public static UIDialog showGetOrderDialog(Context c, String content) {
        UIDialog uiDialog = new UIDialog(c);
        uiDialog.dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        uiDialog.setTitle("接 单");
        uiDialog.setContent(content);
        uiDialog.show();
        return uiDialog;
    }

    /**
     * Blocks the back key; touching outside is already blocked by the constructor.
     */
    public void setNoBackCancel() {
        if (dialog != null) {
            dialog.setCancelable(false);
        }
    }

    public static UIDialog showDialog(Context c, String content, String title) {
        UIDialog uiDialog = new UIDialog(c);
        uiDialog.setTitle(title);
        uiDialog.setContent(content);
        uiDialog.show();
        return uiDialog;
    }

    /**
     * Built but not shown; the caller sets the title and content and then calls show.
     */
    public static UIDialog createDialog(Context c) {
        UIDialog uiDialog = new UIDialog(c);
        uiDialog.setDefaultYesListener();
        uiDialog.setButtonText("确定", " 取消");
        return uiDialog;
    }

    /**
     * With both buttons gone and outside touches blocked, the dialog can close only through the
     * back key or dismiss.
     */
    public static UIDialog getTipDialog(Context c, String content, String title) {
        UIDialog uiDialog = new UIDialog(c);
        uiDialog.setContent(content);
        uiDialog.setTitle(title);
        uiDialog.hideButton();
        return uiDialog;
    }
}
