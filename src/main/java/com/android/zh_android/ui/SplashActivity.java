/*
 * Applies the saved language before MainActivity starts, then finishes, so pressing back on the
 * main screen does not return here.
 */
package com.android.zh_android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 启动界面：先用保存的语言，再打开主界面，自己关掉
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageActivity.applyLanguage(this);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
