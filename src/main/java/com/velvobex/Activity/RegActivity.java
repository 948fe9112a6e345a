/*
 * Registers a user by phone number and SMS code. The code button checks the phone and name, starts
 * a 60-second lockout timer and launches ThreadGetVerCode. The register button checks all three
 * fields and launches ThreadSendVerCode. Both show a tip dialog that MsgHandler closes when a
 * message arrives. A what of 3 with the text "1" means success, and then the phone, code and name
 * are saved to the inherited preferences as the id, pass and name that other screens check.
 */
package com.velvobex.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.velvobex.R;
import com.velvobex.Thread.ThreadGetVerCode;
import com.velvobex.Thread.ThreadSendVerCode;
import com.velvobex.widght.UIDialog;

public class RegActivity extends BaseActivity implements View.OnClickListener{
	private EditText name,phone,smsCode;
	private Button getSmsCodeBtn,regBtn;
	private String phoneTxt;
	private TimeCount timeCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The handler is created first, so it exists before any worker thread is given this
		// activity.
		handler = new MsgHandler(this);
		setContentView(R.layout.reg_layout);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		phone = (EditText)findViewById(R.id.phone);
		name = (EditText)findViewById(R.id.name);
		smsCode = (EditText)findViewById(R.id.smsCode);
		getSmsCodeBtn = (Button)findViewById(R.id.getSmsCodeBtn);
		regBtn = (Button)findViewById(R.id.regBtn);
		regBtn.setOnClickListener(this);
		getSmsCodeBtn.setOnClickListener(this);
		findViewById(R.id.btLeft).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getSmsCodeBtn:
			// A new timer is made on every tap, but it is started only after the checks in
			// getSmsCode pass.
			timeCount = new TimeCount(60000, 1000);
			getSmsCode();
			break;
		case R.id.regBtn:
			reg();
			break;
		default:
			break;
		}
	}

	private void reg() {
		phoneTxt = phone.getEditableText().toString();
		if(TextUtils.isEmpty(phoneTxt)){
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		}else if(phoneTxt.length()!=11){
			Toast.makeText(this, "手机号填写错误", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(name.getText().toString())){
			Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(smsCode.getText().toString())){
			Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
		}else{
			dialog=UIDialog.getTipDialog(RegActivity.this, "正在验证,请稍后...", "提示");
			dialog.show();
			ThreadSendVerCode threadSendVerCode = new ThreadSendVerCode(RegActivity.this,phoneTxt,smsCode.getText().toString());
			threadSendVerCode.start();
		}
	}

	private void getSmsCode() {
		phoneTxt = phone.getEditableText().toString();
		if(TextUtils.isEmpty(phoneTxt)){
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		}else if(phoneTxt.length()!=11){
			Toast.makeText(this, "手机号填写错误", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(name.getText().toString())){
			Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
		}else{
			dialog=UIDialog.getTipDialog(RegActivity.this, "正在发送验证码...", "提示");
			dialog.show();
			// The first onTick runs as soon as the timer starts, so the button becomes unclickable
			// before the request is sent.
			timeCount.start();
			ThreadGetVerCode threadGetVerCode  = new ThreadGetVerCode(RegActivity.this,phoneTxt,name.getText().toString());
			threadGetVerCode.start();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	
	 private static class MsgHandler extends Handler {
			RegActivity c;

			public MsgHandler(RegActivity c) {
				this.c = c;
			}

			@Override
			public void handleMessage(Message msg) {
				// A what of 1 carries a String in obj, which is shown as a toast.
				if (msg.what == 1) {
					c.dialog.dismiss();
					String resultString = (String)msg.obj;
					Toast.makeText(c, resultString, Toast.LENGTH_SHORT).show();
				}
				
				if (msg.what == 3) {//验证码
					String resultString = (String)msg.obj;
					if ("1".equals(resultString)) {
						Toast.makeText(c, "注册成功！", Toast.LENGTH_LONG).show();
						// finish only schedules teardown, so the EditText values below can still
						// be read and saved.
						c.finish();
						SharedPreferences.Editor idEdit = c.userPreferences.edit();
						idEdit.putString("id", c.phone.getText().toString());
						idEdit.commit();
						SharedPreferences.Editor passEdit = c.passPreferences.edit();
						passEdit.putString("pass", c.smsCode.getText().toString());
						passEdit.commit();
						SharedPreferences.Editor nameEdit = c.namePreferences.edit();
						nameEdit.putString("name", c.name.getText().toString());
						nameEdit.commit();
					}else{
						Toast.makeText(c, "验证码错误或已经过期！", Toast.LENGTH_LONG).show();
					}
				}
				
				// This runs for every message, so what codes other than 1 and 3 also close the
				// dialog.
				if (c.dialog.isDialogShowing()) {
					c.dialog.dismiss();
		        }
			}
		}
	 
	class TimeCount extends CountDownTimer {

			public TimeCount(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			}

			@Override
			public void onFinish() {// 计时完毕时触发
				// Re-enables the button after the full 60 seconds so a new code can be requested.
				getSmsCodeBtn.setText("重新获取验证码");
				getSmsCodeBtn.setClickable(true);
			}

			@Override
			public void onTick(long millisUntilFinished) {// 计时过程显示
				getSmsCodeBtn.setClickable(false);
				// Shows whole seconds rounded down; for example, 59500 ms left shows 59秒.
				getSmsCodeBtn.setText(millisUntilFinished / 1000 + "秒");
			}
		}
}
