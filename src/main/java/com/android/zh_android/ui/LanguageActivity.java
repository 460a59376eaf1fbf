/*
 * Saves the chosen language code in a private preferences file, applies it to the application and
 * activity resources, and restarts the main screen in a new task so every screen is rebuilt with
 * the new strings. applyLanguage reads the same preference and is static, so other screens can
 * call it.
 */
package com.android.zh_android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.android.zh_android.R;

import java.util.Locale;

/**
 * 语言切换：中文 / English，立即生效并记住，下次启动时由 SplashActivity 再次设置
 */
public class LanguageActivity extends Activity {

    private static final String SP_NAME = "language";
    private static final String KEY_LANGUAGE = "language";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        findViewById(R.id.btn_return).setOnClickListener(v -> finish());
        findViewById(R.id.txt_chinese).setOnClickListener(v -> changeLanguage("zh"));
        findViewById(R.id.txt_english).setOnClickListener(v -> changeLanguage("en"));
    }

    private void changeLanguage(String language) {
        // apply writes in the background, but applyLanguage reads the in-memory value right after.
        getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(KEY_LANGUAGE, language).apply();
        applyLanguage(this);
        // 以新语言重新打开主界面
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TASK ends every screen of the existing task, including the old main screen, so
        // none keeps the previous language.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * 把记住的语言设置到应用的资源上（没有选择过时跟随系统）
     */
    public static void applyLanguage(Context context) {
        String language = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, "");
        if (language.isEmpty()) return;
        // Any saved value other than en maps to simplified Chinese.
        Locale locale = "en".equals(language) ? Locale.ENGLISH : Locale.SIMPLIFIED_CHINESE;
        Locale.setDefault(locale);
        // Both the application's resources and this context's resources are updated, because they
        // can hold separate configurations.
        updateLocale(context.getApplicationContext().getResources(), locale);
        updateLocale(context.getResources(), locale);
    }

    private static void updateLocale(Resources res, Locale locale) {
        Configuration config = res.getConfiguration();
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
