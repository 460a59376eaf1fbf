/*
 * Lets the user pick a channel from 1 to 13 in a spinner and sends it to the control card as a
 * single channel command over a new send object on each tap. The protocol is first switched to the
 * project's current panel so the command is built for that card. No completion listener is set, so
 * the screen stays open after sending.
 */
package com.android.zh_android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.android.zh_android.R;
import com.dalraro.control.LedProject;
import com.dalraro.control.LedProtocol;
import com.dalraro.control.comm.LedCommWifi;
import com.dalraro.control.define.LedCmdType;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置控制卡 WIFI 信道（1-13）
 */
public class ChangeWifiChannelActivity extends Activity {

    private Spinner sp_channel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_wifi_channel);
        sp_channel = (Spinner) findViewById(R.id.sp_wifi_channel);
        List<String> channels = new ArrayList<String>();
        // Spinner position i holds channel i + 1, which the click handler relies on.
        for (int i = 1; i <= 13; i++) {
            channels.add(String.valueOf(i));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, channels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_channel.setAdapter(adapter);
        Button btn_set = (Button) findViewById(R.id.btn_change_wifi_channel);
        btn_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 第 0 项为信道 1
                byte channel = (byte) (sp_channel.getSelectedItemPosition() + 1);
                // Selects the project's panel in the protocol before the command bytes are built.
                LedProtocol.getInstance().ChangePanel(LedProject.getInstance().getPanel());
                LedCommWifi mSendWifi = new LedCommWifi(ChangeWifiChannelActivity.this);
                mSendWifi.setSendType(33);
                // Send and receive lists are created fresh; the send list holds one command whose
                // payload is the single channel byte.
                mSendWifi.sendDataList = new ArrayList<byte[]>();
                mSendWifi.sendDataList.add(LedProtocol.getInstance().GetSingleCmdDataListWidthData(LedCmdType.Ctrl_WIFI_Channel, new byte[]{channel}));
                mSendWifi.reciveDataList = new ArrayList<byte[]>();
                mSendWifi.Send(ChangeWifiChannelActivity.this, false);
            }
        });
    }
}
