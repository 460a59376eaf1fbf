/*
 * Shows the installed version taken from AboutActivity.getVersionName; both buttons only close the
 * screen.
 */
package com.android.zh_android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.android.zh_android.R;

/**
 * 检测更新界面：显示已安装的版本
 */
public class CheckAppUpdateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_app_update);
        ((TextView) findViewById(R.id.txt_vesion)).setText(AboutActivity.getVersionName(this));
        // No update request is made here, so confirming does the same as cancelling.
        findViewById(R.id.btn_ok).setOnClickListener(v -> finish());
        findViewById(R.id.btn_cancel).setOnClickListener(v -> finish());
    }
}
