/*
 * Shows whether a device token exists and links to FastLoginActivity. The status is set in
 * onResume rather than onCreate, so it refreshes after the user comes back from that screen.
 */
package com.android.zh_android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.zh_android.R;
import com.android.zh_android.shere.DeviceUtil;

/**
 * 用户信息：注册状态，快速注册入口
 */
public class UserInfoActivity extends Activity {

    private TextView txtUserState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        txtUserState = (TextView) findViewById(R.id.txt_user_state);
        findViewById(R.id.btn_return).setOnClickListener(v -> finish());
        findViewById(R.id.btn_fast_register).setOnClickListener(v ->
                startActivity(new Intent(UserInfoActivity.this, FastLoginActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any non-null token counts as registered; only null shows the not-registered text.
        boolean registered = DeviceUtil.getToken(this) != null;
        txtUserState.setText(registered ? R.string.menu_registered : R.string.menu_not_registered);
    }
}
