/*
 * Asks for a Wi-Fi password and passes it to WifiConnectionCheck. It then starts a connection,
 * returns result code 17 and closes.
 */
package com.android.zh_android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.android.zh_android.Wifi.WifiConnectionCheck;

public class InPutPasswordActivity extends Activity {
	
	private EditText editText;
	private Button btnOk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.android.zh_android.R.layout.activity_input_pasword);
		
		editText=(EditText)findViewById(com.android.zh_android.R.id.edit_pwd);
		btnOk=(Button)findViewById(com.android.zh_android.R.id.btn_ok);
		btnOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String passw=editText.getText().toString();
				// Empty input does nothing, so the screen stays open until text is entered.
				if(!passw.equals(""))
				{
					// The password is stored before the connect call so that call can use it.
					WifiConnectionCheck.setCurrPwd(passw);
					WifiConnectionCheck.currectConnectWifi();
					// Returns the launching intent with code 17 so the caller can tell that a
					// password was submitted.
					InPutPasswordActivity.this.setResult(17, getIntent());
					InPutPasswordActivity.this.finish();
				}
				
				
			}
		});

	}

	

}
