/*
 * Displays the service agreement as a web page loaded from a fixed server address into a WebView,
 * with a back button that closes the screen.
 */
package com.velvobex.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.velvobex.R;

public class Agreement extends BaseActivity
{
	private WebView webView;
	private Button buttonBack;
	
	private String strUrl = "http://203.0.113.10:902/Agreement.aspx";
	
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    this.setContentView(R.layout.agree);
	    
	    webView=(WebView)findViewById(R.id.webView1);
	    buttonBack = (Button)findViewById(R.id.btLeft);
	    // Loading starts in onCreate with the WebView's default settings, and the back button
	    // finishes the activity rather than going back in WebView history.
	    webView.loadUrl(strUrl);
	    
	    buttonBack.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Agreement.this.finish();
			}
	    	
	    });
	    
	}
}
