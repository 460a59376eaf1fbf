/*
 * Activity that shows the activity_item_edit_return layout. ItemEditMainActivity uses it as its
 * edit tab content.
 */
package com.android.zh_android.ui;

import android.app.Activity;
import android.os.Bundle;

public class ItemEditReturn extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.android.zh_android.R.layout.activity_item_edit_return);
	}
	

}
