/*
 * Takes a new SSID from a text field, rejects it when it is blank after trimming, packs it into a
 * fixed 32-byte payload and sends it as the change-name command. The listener closes the screen
 * only when the callback reports the same type set on the send object and a success state, so any
 * other outcome leaves the screen open for another try.
 */
package com.android.zh_android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.zh_android.R;
import com.android.zh_android.shere.ShereState;
import com.android.zh_android.thread.IsLoadDataListener;
import com.dalraro.control.LedProject;
import com.dalraro.control.LedProtocol;
import com.dalraro.control.comm.LedCommWifi;
import com.dalraro.control.define.LedCmdType;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * 修改控制卡 WIFI 名称（SSID，32 字节，不足补 0）
 */
public class ChangeWifiNameActivity extends Activity {

    private EditText et_wifiName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_wifi_name);
        et_wifiName = (EditText) findViewById(R.id.et_wifi_name);
        Button btn_change = (Button) findViewById(R.id.btn_change_wifi_name);
        btn_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = et_wifiName.getText().toString().trim();
                // Because of the trim, input made only of spaces also counts as empty.
                if (name.equals("")) {
                    Toast.makeText(ChangeWifiNameActivity.this, R.string.wifi_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                changeWifiName(name);
            }
        });
    }

    private void changeWifiName(String name) {
        // The UTF-8 length can exceed the character count: each Chinese character takes 3 bytes,
        // so at most 10 fit whole in 32 bytes and an 11th would be cut.
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        // Unused bytes stay 0, e.g. a 5-byte name is followed by 27 zero bytes.
        byte[] ssid = new byte[32];
        System.arraycopy(nameBytes, 0, ssid, 0, Math.min(nameBytes.length, 32));
        LedProtocol.getInstance().ChangePanel(LedProject.getInstance().getPanel());
        LedCommWifi mSendWifi = new LedCommWifi(this);
        mSendWifi.setSendType(24);
        mSendWifi.setIsLoadDataListener(new IsLoadDataListener() {
            @Override
            public void loadComplete(int cmdType, int state) {
                // Matches the send type set above, so callbacks for any other type are ignored.
                if (cmdType == 24 && state == ShereState.SUCCESS) {
                    finish();
                }
            }
        });
        mSendWifi.sendDataList = new ArrayList<byte[]>();
        mSendWifi.sendDataList.add(LedProtocol.getInstance().GetSingleCmdDataListWidthData(LedCmdType.Ctrl_WIFI_ChangeName, ssid));
        mSendWifi.reciveDataList = new ArrayList<byte[]>();
        mSendWifi.Send(this, false);
    }
}
