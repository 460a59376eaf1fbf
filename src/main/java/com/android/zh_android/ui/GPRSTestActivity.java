/*
 * Declares an Activity with fields for a text view, five buttons, device id and model strings, and
 * a JSON device list. onCreate only runs the base setup and sets no content view.
 */
package com.android.zh_android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONObject;

public class GPRSTestActivity extends Activity {
    TextView txt1;
    String str1 = "";
    String deviceID = ""; //灯板ID
    String deviceModel = ""; //灯板型号
    Button button1, buttongetdevice, button_on, button_off, button_senddata;
    JSONObject deviceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
