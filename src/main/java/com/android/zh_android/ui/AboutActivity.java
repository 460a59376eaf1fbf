/*
 * Shows the app label and the installed version, with a return button that closes the screen;
 * getVersionName is also used by the update screen.
 */
package com.android.zh_android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.android.zh_android.R;

/**
 * 关于我们：应用名称和版本
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.btn_return).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.txt_app_name)).setText(getApplicationInfo().loadLabel(getPackageManager()));
        ((TextView) findViewById(R.id.txt_app_version)).setText(getString(R.string.menu_version, getVersionName(this)));
    }

    /**
     * 已安装的版本号
     */
    static String getVersionName(Context context) {
        try {
            // Flag 0 asks for no extra package details; only versionName is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // On failure an empty string is returned instead of null, so callers can show it
            // directly.
            return "";
        }
    }
}
