package com.velvobex.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.velvobex.R;

/**
 * Feedback form with a back button and a submit button.
 */
public class FeedbackActivity extends BaseActivity {
	EditText etRemark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		this.etRemark = ((EditText) findViewById(R.id.etRemark));
		findViewById(R.id.btLeft).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						FeedbackActivity.this.finish();
					}
				});
		findViewById(R.id.btSubmit).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The length test does not trim, so input made only of spaces passes as
						// non-empty.
						if ((FeedbackActivity.this.etRemark.getText().length() == 0) || ("".equals(FeedbackActivity.this.etRemark.getText()))) {
							Toast.makeText(FeedbackActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(FeedbackActivity.this, "提交成功", Toast.LENGTH_LONG).show();
							FeedbackActivity.this.finish();
						}
					}
				});
	}
}
