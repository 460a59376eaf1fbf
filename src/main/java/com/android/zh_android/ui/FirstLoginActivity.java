/*
 * Checks that the phone and code fields are both filled after trimming and then closes; nothing is
 * sent or stored.
 */
package com.android.zh_android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.android.zh_android.R;

/**
 * 验证码注册（快速注册失败时进入）：登录界面的简单替身，手机号和验证码都填了就返回
 */
public class FirstLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_login);
        final EditText editPhone = (EditText) findViewById(R.id.edit_phone);
        final EditText editCode = (EditText) findViewById(R.id.edit_code);
        findViewById(R.id.btn_return).setOnClickListener(v -> finish());
        findViewById(R.id.btn_sign_in).setOnClickListener(v -> {
            // Either field empty or made only of spaces shows a fill-in prompt and keeps the
            // screen open.
            if (editPhone.getText().toString().trim().isEmpty() || editCode.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, R.string.menu_fill_in, Toast.LENGTH_SHORT).show();
                return;
            }
            // Closes without setting a result, so the caller cannot tell this from the return
            // button.
            finish();
        });
    }
}
