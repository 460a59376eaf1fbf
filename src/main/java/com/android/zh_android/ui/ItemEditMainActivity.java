/*
 * Tab container that shows a single tab, tagged "edit", whose content is the ItemEditReturn
 * activity.
 */
package com.android.zh_android.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

public class ItemEditMainActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.android.zh_android.R.layout.activity_item_edit_main);

	    getResources();  
	  
	    TabHost tabHost = getTabHost();
	    // The tab label comes from the menu_item_edit_tab string resource.
	    tabHost.addTab(tabHost.newTabSpec("edit").setIndicator(getString(com.android.zh_android.R.string.menu_item_edit_tab))
	            .setContent(new Intent(this, ItemEditReturn.class)));
	}
	
	

}
