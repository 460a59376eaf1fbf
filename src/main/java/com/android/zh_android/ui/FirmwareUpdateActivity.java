/*
 * Shows the firmware name passed in the intent and, when the button is pressed, sends the firmware
 * file to the LED panel over Wi-Fi. startUpdateHard packages the file with LedProtocol and hands
 * the data list to LedCommWifi with send type 26 and mUpdateListener. A successful result disables
 * the button and starts a one-second countdown from mTime through mHandler and mRunnable. When the
 * countdown ends the button shows the complete text, and a tap on it finishes the activity.
 */
package com.android.zh_android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zh_android.R;
import com.dalraro.control.LedProject;
import com.dalraro.control.LedProtocol;
import com.dalraro.control.comm.LedCommWifi;

import java.util.ArrayList;
import java.util.List;

public class FirmwareUpdateActivity extends Activity {

    private TextView tv_firmwareVersion;
    private TextView tv_description;
    private Button btn_update;
    /**
     * Seconds left, decremented once per run of mRunnable.
     */
    private int mTime = 30;
    private UpdateListener mUpdateListener;
    private String mComplete;
    /**
     * Adds no message handling of its own and is used only to post mRunnable on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Decrements before it shows the count, so the first run, posted at once, shows 29. It reposts
     * every second until mTime reaches 0, then shows the complete text and enables the button.
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            mTime--;
            if (mTime > 0) {
                btn_update.setText(mComplete + mTime + "S");
                mHandler.postDelayed(mRunnable, 1000);
            } else {
                btn_update.setText(mComplete);
                btn_update.setEnabled(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_firmware_update);
        final Intent intent = getIntent();
        String strModel = intent.getStringExtra("Model");
        final String filePath = intent.getStringExtra("filePath");
        mComplete = getResources().getString(R.string.complete);
        // The ".zhcode" suffix is removed only for the version label. filePath is passed on
        // unchanged.
        if (strModel.contains(".zhcode")) {
            strModel = strModel.replace(".zhcode", "");
        }
        tv_description = (TextView) findViewById(R.id.tv_description);
        tv_firmwareVersion = (TextView) findViewById(R.id.tv_firmware_version);
        btn_update = (Button) findViewById(R.id.btn_update);
        tv_firmwareVersion.setText("最新固件：" + strModel);
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text picks the action: it equals mComplete only after the countdown
                // ends, and then a tap closes the activity.
                if (mComplete.equals(btn_update.getText())) {
                    FirmwareUpdateActivity.this.finish();
                } else {
                    startUpdateHard(filePath);
                }
            }
        });

        mUpdateListener = new UpdateListener() {
            @Override
            public void updateResult(boolean result) {
                // A false result leaves the screen unchanged.
                if (result) {
                    btn_update.setEnabled(false);
                    tv_description.setText("完成\n请等待显示屏自动重启。");
                    mHandler.post(mRunnable);
                }
            }
        };
    }

    /**
     * 固件更新
     */
    public void startUpdateHard(String filePath) {
        try {
            LedProtocol.getInstance();
            List dataList = LedProtocol.packgeZhcode(filePath);
            // Switches the protocol to the current project's panel before sending.
            LedProtocol.getInstance().ChangePanel(LedProject.getInstance().getPanel());
            LedCommWifi ledCommWifi = new LedCommWifi(this);
            ledCommWifi.setSendType(26);
            ledCommWifi.sendDataList = dataList;
            ledCommWifi.reciveDataList = new ArrayList<>();
            ledCommWifi.setFirmwareUpdateListener(mUpdateListener);
            // Shown before Send. On an exception it is hidden again and an error toast appears.
            Loading.getLoading(this).showLoading();
            ledCommWifi.Send(this, false);
        } catch (Exception e) {
            e.printStackTrace();
            Loading.getLoading(this).hideLoading();
            Toast.makeText(this, R.string.to_upgrade_the_firmware_erroe, Toast.LENGTH_SHORT).show();
        }

    }

    public interface UpdateListener {
        public void updateResult(boolean result);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending countdown so it cannot touch the button after destroy.
        mHandler.removeCallbacks(mRunnable);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
