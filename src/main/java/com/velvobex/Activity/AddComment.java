/*
 * Collects a star rating and comment text for the order named by the orderNum extra and submits
 * them on a ThreadSendComment. Submitting shows a waiting dialog. MsgHandler, installed as the
 * inherited handler, dismisses that dialog. On what 1 it sets RESULT_OK and finishes; any other
 * message shows a failure toast and keeps the screen open.
 */
package com.velvobex.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.velvobex.R;
import com.velvobex.Thread.ThreadSendComment;
import com.velvobex.widght.UIDialog;

public class AddComment extends BaseActivity {
	
	private Button buttonBack = null;
	private Button buttonSubmit = null;
	private RatingBar ratingbar = null;
	private EditText comment = null;
	
	public String orderNum;
	
	public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.addcomment);
	        
	        this.handler = new MsgHandler(this);
	        
	        // This may be null if the starting intent lacks the extra, and it is passed to the
	        // thread as it is.
	        this.orderNum = this.getIntent().getStringExtra("orderNum");

	        ratingbar = (RatingBar)findViewById(R.id.ratingbar);
	        comment = (EditText)findViewById(R.id.comment);
	        comment.setMaxWidth(comment.getWidth());
	        
	        buttonBack = (Button)findViewById(R.id.btLeft);
	        buttonBack.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					AddComment.this.finish();
				}
	        	
	        });
	        
	        buttonSubmit = (Button)findViewById(R.id.btSubmit);
	        buttonSubmit.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					// The cast truncates half stars, so 3.5 becomes 3, and the two checks below
					// keep the level within 0 to 5.
					int level = (int)(AddComment.this.ratingbar.getRating());
					
					if(level < 0){
						level = 0;
					}
					
					if(level > 5)
					{
						level = 5;
					}
					
					String content = AddComment.this.comment.getText().toString();
					
					// An empty comment is replaced by the placeholder 无 ("none") before sending.
					if(content == null || "".equals(content)){
						content = "无";
					}
					
					dialog = UIDialog.getTipDialog(AddComment.this, "正在提交,请稍后...", "提示");
					dialog.show();

					ThreadSendComment thread = new ThreadSendComment(AddComment.this,
							AddComment.this.orderNum, level + "星", content);

					thread.start();
				}
	        	
	        });
	 }
	 
	static class MsgHandler extends Handler {
		AddComment ac = null;
		public MsgHandler(AddComment ac) {
			this.ac = ac;
		}
		
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed first for both outcomes, since it was shown before the
			// thread started.
			ac.dialog.dismiss();
			if (msg.what == 1) {
				// RESULT_OK tells a caller that started this screen for a result that the comment
				// was accepted.
				ac.setResult(Activity.RESULT_OK);
				ac.finish();
				Toast.makeText(ac, "评价成功!", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(ac, "评价失败!", Toast.LENGTH_SHORT).show();
			}
		}

	}
	 
}
