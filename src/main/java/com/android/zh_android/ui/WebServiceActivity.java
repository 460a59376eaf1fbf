/*
 * Shows a bundled HTML page in a WebView, with a back button that closes the screen.
 */
package com.android.zh_android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.android.zh_android.R;

public class WebServiceActivity extends Activity{
	
	private ImageButton imbtnReturn;
	
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_service);
		imbtnReturn=(ImageButton)findViewById(R.id.imbtn_return);
		webView=(WebView) findViewById(R.id.wb_service);
		webView.loadUrl("file:///android_asset/service.html");
		imbtnReturn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}
	

}
