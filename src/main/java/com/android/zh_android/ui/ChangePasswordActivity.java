/*
 * Changes or sets the Wi-Fi password of a connected LED controller. The user types the old, new
 * and confirm passwords; text watchers move focus on Enter and colour a three-bar strength meter,
 * and the send button runs an ordered chain of checks. If the stored password tag is 0xaa or 0x55,
 * changeWifiPassword sends both passwords at once with request id 23 and starts a 30-second
 * countdown on the button. Otherwise the tag is set to 0xaa and the Load task first probes the
 * device over a socket, calling changeWifiPassword three seconds after a valid reply. A request-23
 * listener ends the flow, and mPasswordTag holds the tag read at start so it can be written back
 * on back press, on probe failure and mid-countdown.
 */
package com.android.zh_android.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zh_android.R;
import com.android.zh_android.shere.ShereState;
import com.android.zh_android.thread.IsLoadDataListener;
import com.android.zh_android.utils.SundriesUtils;
import com.dalraro.control.LedProject;
import com.dalraro.control.LedProtocol;
import com.dalraro.control.LedRoutingSetting;
import com.dalraro.control.SaveXMLDocument;
import com.dalraro.control.comm.LedCommWifi;
import com.dalraro.control.comm.LedControl;
import com.dalraro.control.define.LedCmdType;
import com.dalraro.control.define.LedcommandType;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePasswordActivity extends Activity {
    /**
     * Drives the one-second countdown; replaced on every send and cancelled on back, on success
     * and in onDestroy.
     */
    TimerTask timerTask;
    Timer timer;
    private Button btn_send;
    private EditText et_oldPassword;
    private EditText et_newPassword;
    private EditText et_confirmPassword;
    /**
     * Seconds left in the countdown, set to 30 by changeWifiPassword; mRunnale reads it for the
     * button label and onKeyUp reads it to decide whether back is allowed.
     */
    private int mTime = 0;
    private ImageView iv_progLow, iv_progMid, iv_progHigh;
    private TextView tv_info;
    private LinearLayout layout_oldpassword;
    /**
     * Tells Load.onPostExecute whether a good probe should go on into changeWifiPassword (true,
     * set by the button) or only hide the loading view (false, set by the countdown's re-probe).
     */
    private boolean isClick = false;
    /**
     * Tag value captured in onCreate before any click changes the stored tag, so it can be
     * restored later.
     */
    private int mPasswordTag;
    private IsLoadDataListener isLoadDataListener;

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_change_password);
        et_oldPassword = findViewById(R.id.et_oldpassword);
        et_newPassword = findViewById(R.id.et_newpassword);
        et_confirmPassword = findViewById(R.id.et_confirm_password);
        btn_send = findViewById(R.id.btn_find);
        layout_oldpassword = findViewById(R.id.layout_oldpassword);
        tv_info = findViewById(R.id.tv_info);

        iv_progLow = findViewById(R.id.iv_prog_low);
        iv_progMid = findViewById(R.id.iv_prog_mid);
        iv_progHigh = findViewById(R.id.iv_prog_high);
        // The "setPwd" extra hides the old-password row and retitles the screen; the old password
        // then stays empty and is sent as 32 zero bytes.
        if (getIntent().getBooleanExtra("setPwd", false)) {
            layout_oldpassword.setVisibility(View.GONE);
            tv_info.setText("设置WIFI密码");
        }
        mPasswordTag = SaveXMLDocument.getInstance().getPasswordTag();
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldpassword = et_oldPassword.getText().toString();
                String newpassword = et_newPassword.getText().toString();
                String confirmpassword = et_confirmPassword.getText().toString();
                // Called before the checks because it also copies model and version into the
                // LedProject panel, which changeWifiPassword later sends through LedProtocol.
                boolean b = isDifferent();
                // Checks run in order and the first failure shows its toast and stops. Example:
                // "aaaaaaaa" is caught by isRepeat; "abcdefgh" passes the length checks but
                // isOrderString sees a step of 1 everywhere and rejects it.
                if (newpassword.equals("") || confirmpassword.equals("")) {
                    Toast.makeText(ChangePasswordActivity.this, getResources().getString(R.string.password_cannot_be_empty), Toast.LENGTH_SHORT).show();
                } else if (!newpassword.equals(confirmpassword)) {
                    Toast.makeText(ChangePasswordActivity.this, getResources().getString(R.string.do_not_match_the_new_password), Toast.LENGTH_SHORT).show();
                } else if (newpassword.length() < 8) {
                    Toast.makeText(ChangePasswordActivity.this, getResources().getString(R.string.password_cannot_be_less_than_eight), Toast.LENGTH_SHORT).show();
                } else if (oldpassword.length() > 31 || newpassword.length() > 31) {
                    Toast.makeText(ChangePasswordActivity.this, getResources().getString(R.string.the_password_is_not_greater_than_16), Toast.LENGTH_SHORT).show();
                } else if (isRepeat(confirmpassword)) {
                    Toast.makeText(ChangePasswordActivity.this, "密码不能使用同样的字符", Toast.LENGTH_SHORT).show();
                } else if (isOrderString(confirmpassword)) {
                    Toast.makeText(ChangePasswordActivity.this, "密码太弱，请重新设置", Toast.LENGTH_SHORT).show();
                } else if (b && isWeakPwds(confirmpassword)) {
                    Toast.makeText(ChangePasswordActivity.this, "密码太弱，请重新设置", Toast.LENGTH_SHORT).show();
                } else if (newpassword.contains(" ")) {
                    Toast.makeText(ChangePasswordActivity.this, "密码太弱，请重新设置", Toast.LENGTH_SHORT).show();
                } else if (SaveXMLDocument.getInstance().isNewCard() && SaveXMLDocument.getInstance().getPassword().length() > 0) {
                    if (!oldpassword.equals(SaveXMLDocument.getInstance().getPassword())) {
                        Toast.makeText(ChangePasswordActivity.this, R.string.change_the_password_erroe, Toast.LENGTH_SHORT).show();
                    } else {
                        Loading.getLoading(ChangePasswordActivity.this).showLoading();
                        // A cancelled java.util.Timer cannot schedule again, so the old one is
                        // stopped and a fresh one is made for changeWifiPassword to use.
                        if (timer != null) {
                            timer.cancel();
                        }
                        if (timerTask != null) {
                            timerTask.cancel();
                        }
                        timer = new Timer();
                        // A tag of 0xaa or 0x55 sends the change at once; any other tag is set to
                        // 0xaa and the device is probed first, with isClick true so a good probe
                        // leads into changeWifiPassword.
                        if (SaveXMLDocument.getInstance().getPasswordTag() == 0xaa || SaveXMLDocument.getInstance().getPasswordTag() == 0x55) {
                            changeWifiPassword();
                        } else if (SaveXMLDocument.getInstance().getPasswordTag() == 0xaa || SaveXMLDocument.getInstance().getPasswordTag() == 0x55) {
                        } else {
                            SaveXMLDocument.getInstance().setPasswordTag(0xaa);
                            isClick = true;
                            new Load().execute();
                        }
                    }
                } else {
                    // Same send path as above, used when no old-password match is required.
                    Loading.getLoading(ChangePasswordActivity.this).showLoading();
                    if (timer != null) {
                        timer.cancel();
                    }
                    if (timerTask != null) {
                        timerTask.cancel();
                    }
                    timer = new Timer();
                    if (SaveXMLDocument.getInstance().getPasswordTag() == 0xaa || SaveXMLDocument.getInstance().getPasswordTag() == 0x55) {
                        changeWifiPassword();
                    } else if (SaveXMLDocument.getInstance().getPasswordTag() == 0xaa || SaveXMLDocument.getInstance().getPasswordTag() == 0x55) {
                    } else {
                        SaveXMLDocument.getInstance().setPasswordTag(0xaa);
                        isClick = true;
                        new Load().execute();
                    }
                }
            }
        });
        // Receives the LedCommWifi result; only request id 23, the send type set in
        // changeWifiPassword, is handled.
        isLoadDataListener = new IsLoadDataListener() {
            @Override
            public void loadComplete(int requestId, int statusCode) {
                if (requestId == 23 && statusCode == ShereState.SUCCESS) {
                    // Stops further countdown ticks once the device confirms the change.
                    timer.cancel();
                    Loading.getLoading(ChangePasswordActivity.this).hideLoading();
                    final Dialog dialog = new Dialog(ChangePasswordActivity.this, R.style.dialog);
                    Window win = dialog.getWindow();
                    View mView = LayoutInflater.from(ChangePasswordActivity.this).inflate(R.layout.dialog_notification_connect_wifi, null);
                    win.setContentView(mView);
                    Button btn_Set = mView.findViewById(R.id.btn_set);
                    // The new password is saved through SundriesUtils before the dialog appears,
                    // so it is kept even if the dialog is dismissed some other way.
                    SundriesUtils.savaUserInfoAndPwd(ChangePasswordActivity.this, et_newPassword.getText().toString());
                    btn_Set.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the system Wi-Fi settings and closes this screen.
                            Intent wifiSettingsIntent = new Intent();
                            wifiSettingsIntent.setAction(android.provider.Settings.ACTION_WIFI_SETTINGS);
                            startActivity(wifiSettingsIntent);
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.show();
                } else if (requestId == 23 && statusCode == ShereState.ERROR) {
                    Loading.getLoading(ChangePasswordActivity.this).hideLoading();
                }
            }
        };
        et_oldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enter arrives as a newline in the text. It is stripped, and focus moves to the
                // new-password field after 100 ms. The setText call fires this watcher again, but
                // the text no longer holds a newline, so it does not loop.
                if (s.toString().contains("\n")) {
                    String text = s.toString().replace("\n", "");
                    et_oldPassword.setText(text);
                    et_oldPassword.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            et_newPassword.requestFocus();
                        }
                    }, 100);
                }
            }
        });
        et_newPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Meter rules mirror the click checks: any rejected password shows level 1 (red),
                // a passing one with a character from isContainSpecialStr shows level 3 (green),
                // and the rest show level 2 (yellow). Example: "Abc12345" passes all checks with
                // no special character, so it is yellow; "Abc1234!" is green.
                String newPassword = s.toString();
                if (newPassword.equals("")) {
                    setProgImageColor(1);
                } else if (newPassword.length() < 8) {
                    setProgImageColor(1);
                } else if (newPassword.length() > 31) {
                    setProgImageColor(1);
                } else if (isRepeat(newPassword)) {
                    setProgImageColor(1);
                } else if (isOrderString(newPassword)) {
                    setProgImageColor(1);
                } else if (isDifferent() && isWeakPwds(newPassword)) {
                    setProgImageColor(1);
                } else if (newPassword.contains(" ")) {
                    setProgImageColor(1);
                } else if (isContainSpecialStr(newPassword)) {
                    setProgImageColor(3);
                } else {
                    setProgImageColor(2);
                }
                // Stripping the newline re-runs this watcher, so the meter is recomputed on the
                // cleaned text before focus moves to the confirm field.
                if (s.toString().contains("\n")) {
                    String text = s.toString().replace("\n", "");
                    et_newPassword.setText(text);
                    et_confirmPassword.requestFocus();

                }
            }
        });
        et_confirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The last field drops focus instead of moving on.
                if (s.toString().contains("\n")) {
                    String text = s.toString().replace("\n", "");
                    et_confirmPassword.setText(text);
                    et_confirmPassword.clearFocus();
                }
            }
        });
    }

    /**
     * True if any character is one of the listed ASCII or full-width punctuation marks (space
     * included) or is a newline, carriage return or tab.
     */
    private boolean isContainSpecialStr(String newPassword) {
        String regEx = "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(newPassword);
        return m.find();
    }

    /**
     * True when a version string longer than 4 characters contains "V", or when it is a comma list
     * whose decoded numbers match one of the model and version pairs below. The model must have at
     * least five characters for substring, and a comma list needs five integer fields, or this
     * throws.
     */
    private boolean isDifferent() {
        String version = SaveXMLDocument.getInstance().getVersion();
        boolean istrue = false;
        String moudle = SaveXMLDocument.getInstance().getModel().substring(0, 5);
        String version_ = SaveXMLDocument.getInstance().getVersion();
        LedProject.getInstance().getPanel().LedModel = moudle;
        LedProject.getInstance().getPanel().LedVersion = version_;
        if (version.length() > 4) {
            if (version.contains("V")) {
                istrue = true;
            } else {
                String sp[] = version.split("[,]");
                int ver0 = Integer.parseInt(sp[0]);
                int ver1 = Integer.parseInt(sp[1]);
                int ver2 = Integer.parseInt(sp[2]);
                int ver3 = Integer.parseInt(sp[3]);
                int ver4 = Integer.parseInt(sp[4]);
                // ver_1 is sp[1] + sp[2] * 256 and ver_2 is sp[3] + sp[4] * 256, each byte taken
                // unsigned. Example: "1,13,0,30,0" gives ver_1 = 13 and ver_2 = 30.
                int ver_1 = (ver1 & 0xff) + ((ver2 & 0xff) << 8);
                int ver_2 = (ver3 & 0xff) + ((ver4 & 0xff) << 8);
                // Pairs accepted: model "ZH-Wn" with ver_1 of 13 or 10, or "ZH-Wm" with ver_1 of
                // 11 or 13, each with ver_2 equal to 30.
                if ("ZH-Wn".equals(moudle) && ((ver_1 == 13) || ver_1 == 10) && ver_2 == 30) {
                    istrue = true;
                }
                if ("ZH-Wm".equals(moudle) && ((ver_1 == 11) || ver_1 == 13) && ver_2 == 30) {
                    istrue = true;
                }
            }
        }
        return istrue;
    }

    /**
     * Level 1 lights only the low bar red, level 2 the low and mid bars yellow, and level 3 all
     * three green. Unlit bars take the white4 colour, and any other value leaves the bars
     * unchanged.
     */
    private void setProgImageColor(int proogValue) {
        switch (proogValue) {
            case 1:
                iv_progLow.setBackgroundColor(Color.RED);
                iv_progMid.setBackgroundColor(getResources().getColor(R.color.white4));
                iv_progHigh.setBackgroundColor(getResources().getColor(R.color.white4));
                break;
            case 2:
                iv_progLow.setBackgroundColor(Color.YELLOW);
                iv_progMid.setBackgroundColor(Color.YELLOW);
                iv_progHigh.setBackgroundColor(getResources().getColor(R.color.white4));
                break;
            case 3:
                iv_progLow.setBackgroundColor(Color.GREEN);
                iv_progMid.setBackgroundColor(Color.GREEN);
                iv_progHigh.setBackgroundColor(Color.GREEN);
                break;
            default:
                break;
        }
    }

    /**
     * While the countdown runs, back is ignored unless the saved tag is 0xaa or 0x55. Otherwise
     * timers stop, the original tag is written back and super handles back normally. Other keys
     * return false without reaching super.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mTime > 0) {
                if (mPasswordTag == 0xaa || mPasswordTag == 0x55) {

                } else {
                    return false;
                }
            }
            if (timer != null) {
                timer.cancel();
            }
            if (timerTask != null) {
                timerTask.cancel();
            }
            SaveXMLDocument.getInstance().setPasswordTag(mPasswordTag);
            return super.onKeyUp(keyCode, event);
        }
        return false;
    }

    /**
     * Returns true for fewer than 3 characters, for two equal leading characters, and when a
     * leading run of +1 or -1 steps is broken by a repeated character. Example: "abcc1234" climbs
     * a, b, c and then repeats c, so it is true. A run broken by any other step ends the scan, and
     * a run covering the whole string, such as "abcdefgh", falls through to false.
     */
    private boolean isWeakPwds(String strPwd) {
        char[] chars = strPwd.toCharArray();
        if (chars.length < 3) {
            return true;
        }
        boolean up = (chars[1] - chars[0] == 1);
        if (up) {
            for (int i = 2; i < chars.length; i++) {
                if (chars[i] - chars[i - 1] == 1) {
                } else {

                    if (chars[i] - chars[i - 1] == 0) {
                        return true;
                    } else {
                        if (i < chars.length - 1) {
                            if (chars[i + 1] - chars[i] == 0 && chars[i] - chars[i - 1] == 1) {
                                return true;
                            } else {
                                break;
                            }
                        } else {
                            if ((chars[i] - chars[i - 1]) == 0) {
                                return true;
                            } else {
                                break;
                            }
                        }
                    }
                }
            }
        }
        // The descending run is checked the same way. Example: "cbaa1234" steps c, b, a and then
        // repeats a, so it is true.
        boolean down = (chars[0] - chars[1] == 1);
        if (down) {
            for (int i = 2; i < chars.length; i++) {
                if (chars[i - 1] - chars[i] == 1) {
                } else {

                    if (i < chars.length - 1) {
                        if (chars[i] - chars[i - 1] == 0 && chars[i - 2] - chars[i - 1] == 1) {
                            return true;
                        } else {
                            break;
                        }
                    } else {
                        if ((chars[i] - chars[i - 1]) == 0) {
                            return true;
                        } else {
                            break;
                        }
                    }
                }
            }
        }
        if ((chars[0] - chars[1]) == 0) {
            return true;
        }
        return false;
    }

    /**
     * True when the string has at most 2 characters or when every adjacent step equals the first
     * one. Examples: "13579" (step 2), "87654321" (step -1) and "aaaa" (step 0) all count as
     * ordered.
     */
    private static boolean isOrderString(String pwd) {
        boolean isOrder = true;
        boolean isOrder_2 = false;
        if (pwd.length() > 2) {
            int minUnit = pwd.charAt(1) - pwd.charAt(0);
            int minUnit_2 = pwd.charAt(0) - pwd.charAt(1);
            for (int i = 2; i < pwd.length(); i++) {
                int differ2 = pwd.charAt(i) - pwd.charAt(i - 1);
                if (differ2 != minUnit) {
                    isOrder = false;
                    break;
                }
            }
            for (int i = 1; i < pwd.length() - 1; i++) {
                int differ2 = pwd.charAt(i) - pwd.charAt(i + 1);
                if (differ2 != minUnit_2) {
                } else {
                    isOrder_2 = true;
                    break;
                }
            }
            return isOrder;
        } else {
            return true;
        }
    }

    /**
     * True when every character equals the first one; an empty string also gives true because the
     * loop never runs.
     */
    private boolean isRepeat(String pwd) {
        char[] chars = pwd.toCharArray();
        for (char aChar : chars) {
            if (aChar != chars[0]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a 64-byte payload: the old password bytes (platform default charset) padded with
     * zeros to 32, then the new password bytes padded to 64. Example: old "abc" gives 3 bytes and
     * 29 zeros, and new "Abc12345" gives 8 bytes and 24 zeros.
     */
    private void changeWifiPassword() {
        String oldPassword = et_oldPassword.getText().toString();
        String newPassword = et_newPassword.getText().toString();
        byte[] newPasswordCoded = newPassword.getBytes();
        byte[] oldPasswordCoded = oldPassword.getBytes();

        // old password padded to 32 bytes, then new password padded up to 64 bytes
        List<Byte> data = new ArrayList<Byte>();
        for (byte temp : oldPasswordCoded) {
            data.add(temp);
        }
        while (data.size() < 32) {
            data.add((byte) 0);
        }
        for (byte temp : newPasswordCoded) {
            data.add(temp);
        }
        while (data.size() < 64) {
            data.add((byte) 0);
        }
        byte[] valuesdataChageWifiPwd = new byte[data.size()];
        for (int i = 0; i < data.size(); i++) {
            valuesdataChageWifiPwd[i] = data.get(i);
        }
        // The button stays disabled during a 30-second countdown. The timer first fires after 1 s
        // and then every second, posting mRunnale to refresh the label on the UI thread.
        btn_send.setEnabled(false);
        mTime = 30;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(mRunnale);
                if (mTime == 0) {
                    timer.cancel();
                    timerTask.cancel();
                } else {
                    mTime--;
                    // After 20 ticks, at 10 seconds left, the original tag is restored and the
                    // device is probed again with isClick false, so a good reply only hides the
                    // loading view.
                    if (mTime == 10) {
                        SaveXMLDocument.getInstance().setPasswordTag(mPasswordTag);
                        isClick = false;
                        new Load().execute();
                    }
                }
            }
        };
        timer.schedule(timerTask, 1000, 1000);
        {
            // The panel given to ChangePanel carries the model and version that isDifferent copied
            // in on the last click.
            LedProtocol.getInstance().ChangePanel(LedProject.getInstance().getPanel());
            byte[] buf_changeWifiPwd = LedProtocol.getInstance().GetSingleCmdDataListWidthData(LedCmdType.Ctrl_WIFI_ChangePassword, valuesdataChageWifiPwd);
            LedCommWifi m_comm = new LedCommWifi(this);
            // Send type 23 is the requestId that isLoadDataListener checks for.
            m_comm.setSendType(23);
            m_comm.setIsLoadDataListener(isLoadDataListener);
            m_comm.sendDataList = new ArrayList<byte[]>();
            m_comm.sendDataList.add(buf_changeWifiPwd);
            m_comm.reciveDataList = new ArrayList<byte[]>();
            m_comm.Send(this, false);
            // Hides the keyboard after sending; without an input service the method simply
            // returns.
            InputMethodManager manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager == null) {
                return;
            }
            manager.hideSoftInputFromWindow(et_confirmPassword.getWindowToken(), 0);
        }
    }

    /**
     * Cancelling here stops ticks from posting updates to views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Shows the seconds left while the count is positive; at zero it re-enables the button and
     * restores its default label.
     */
    Runnable mRunnale = new Runnable() {
        @Override
        public void run() {
            if (mTime > 0) {
                btn_send.setText("修改密码失败，请" + mTime + "秒后重发");
            } else {
                btn_send.setEnabled(true);
                btn_send.setText(R.string._wifi_pwd);
            }
        }
    };

    /**
     * Probes the device on a background thread: it sends LedControl's load data to the configured
     * server address, reads one reply and returns a Boolean that says whether the reply frame
     * validates.
     */
    @SuppressLint("StaticFieldLeak")
    public class Load extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            boolean loaded = false;
            {
                byte[] data = LedControl.getLoadData();
                int crcCheckValue;
                Socket m_socket = null;
                try {
                    SocketAddress socketAddress = new InetSocketAddress(LedcommandType.ServerIP, LedcommandType.ServerPort);
                    m_socket = new Socket();
                    // The connect timeout is 1 s, and the read waits at most 3 s for the device.
                    m_socket.connect(socketAddress, 1000);
                    m_socket.setSoTimeout(3000);
                    byte[] recvBuf = new byte[1024];
                    byte[] data_return = null;
                    OutputStream outStream = m_socket.getOutputStream();
                    InputStream inputStream = m_socket.getInputStream();
                    outStream.write(data);
                    StringBuilder sb = new StringBuilder();
                    for (byte temp : data) {
                        sb.append(String.format("0x%02x,", temp));
                    }
                    Log.e("D:", sb.toString());
                    outStream.flush();
                    inputStream.read(recvBuf);

                    // The frame is taken to end at the last 0xA5 byte in the buffer. Example: the
                    // last 0xA5 at index 11 gives a 12-byte frame; if there is none, the probe
                    // fails.
                    for (int j = 0; j < recvBuf.length; j++) {
                        if (recvBuf[j] == (byte) (0xA5)) {
                            data_return = new byte[j + 1];
                        }
                    }
                    if (data_return == null) {
                        return loaded;
                    }
                    for (int j = 0; j < recvBuf.length; j++) {
                        if (j == data_return.length) {
                            break;
                        }
                        data_return[j] = recvBuf[j];
                    }
                    // Besides fixed bytes at offsets 0, 1 and 4, the CRC low byte must sit at
                    // length-3 and the high byte at length-2. In a 12-byte frame that is indexes 9
                    // and 10, just before the final byte at 11.
                    crcCheckValue = LedControl.getInstance().calcCrc16(data_return);
                    if (data_return[0] == 0x79
                            && data_return[1] == 0x31
                            && 0x02 == (data_return[4])

                            && data_return[data_return.length - 3] == (byte) (crcCheckValue & 0xff)
                            && data_return[data_return.length - 2] == (byte) ((crcCheckValue >> 8) & 0xff)) {
                        loaded = true;
                    } else {
                        m_socket.close();
                        outStream.close();
                        inputStream.close();
                    }
                } catch (IOException e) {
                    // Connect, timeout and read failures land here, leaving loaded false.
                    e.printStackTrace();
                } finally {
                    if (m_socket != null) {
                        try {
                            m_socket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return loaded;
        }

        @Override
        protected void onPostExecute(Object o) {
            // The raw AsyncTask returns an Object, so the Boolean is recovered through its string
            // form.
            boolean loaded = Boolean.parseBoolean(o.toString());
            // Failure hides loading, restores the original tag and shows an error. Success from a
            // button click waits 3 s and then sends the change; success from the countdown
            // re-probe only hides loading.
            if (!loaded) {
                Loading.getLoading(ChangePasswordActivity.this).hideLoading();
                SaveXMLDocument.getInstance().setPasswordTag(mPasswordTag);
                Toast.makeText(ChangePasswordActivity.this, R.string.load_the_erroe, Toast.LENGTH_SHORT).show();
            } else {
                if (isClick) {
                    btn_send.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            changeWifiPassword();
                        }
                    }, 3000);
                } else {
                    Loading.getLoading(ChangePasswordActivity.this).hideLoading();
                }
            }
        }
    }
}
