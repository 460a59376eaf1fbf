/*
 * Shows the LED controller's menu and routes each entry either to another screen or to a command
 * sent to the control card over Wi-Fi through LedCommWifi; the menu usually finishes itself right
 * after. Sending PC data and changing the password first run ChangePwdOrSendPCDataTask, which
 * reads device info over a raw socket into SaveXMLDocument; its result and mSkipToSomething, set
 * by the click, pick the next screen. Firmware upgrade sends a find query whose listener either
 * opens a version-specific firmware folder or calls updateHard, which lists files collected by
 * findzhcode. Picker results come back through onActivityResult: request 65 checks the card model
 * before PC data is sent, and request 66 packages and sends the chosen firmware. The APK version
 * check and the font config download report back through callbacks on the UI thread.
 */
package com.android.zh_android.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zh_android.R;
import com.android.zh_android.bean.CheckAppVersionBean;
import com.android.zh_android.shere.DownLoadType;
import com.android.zh_android.shere.ShereDefine;
import com.android.zh_android.thread.IsLoadSendListener;
import com.android.zh_android.utils.ApkVersionDataListenter;
import com.android.zh_android.utils.ApkVersionUpdateUtil;
import com.android.zh_android.utils.DialogUtils;
import com.android.zh_android.utils.DownloadStatusListener;
import com.android.zh_android.utils.InstallApkUtils;
import com.android.zh_android.utils.SundriesUtils;
import com.dalraro.control.LedPanel;
import com.dalraro.control.LedProject;
import com.dalraro.control.LedProtocol;
import com.dalraro.control.SaveXMLDocument;
import com.dalraro.control.comm.LedCommWifi;
import com.dalraro.control.comm.LedControl;
import com.dalraro.control.comm.LedWifiManager;
import com.dalraro.control.define.LedCmdType;
import com.dalraro.control.define.LedcommandType;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MenuActivity extends Activity {

    /**
     * Array returned by findzhcode, always 100 slots: found paths from index 0, then the browse
     * label, then nulls. startUpdateHard indexes it directly with the dialog position, so its
     * order must match the list shown by updateHard.
     */
    private String[] zhcodeFileList;
    /**
     * Counts the leading non-null entries, browse label included. The dialog listener compares the
     * tapped position against this value minus one to tell the browse entry apart from a real
     * file.
     */
    private int zhcodeFileListLength = 0;// 升级固件集合的长度
    private static final int UPDATE_APK = 1;
    private static final int SKIP = 2;
    private static final int ERROR = 3;
    private static final int CANCELLED = 4;
    /**
     * Computed once when the class loads. The same path is passed to
     * DialogUtils.notificationUpdateApkData as the download target and to InstallApkUtils as the
     * file to install, so the two stay in step only through this one field.
     */
    private static String apkDownloadDir = Environment.getExternalStorageDirectory() + "/ZHLEDMobile/" + "LED Mobile Pro" + ".apk";
    private Context mContext;
    private DownloadStatusListener mDownloadStatusListener;
    /**
     * Set by the password or PC-data click just before ChangePwdOrSendPCDataTask starts. Its
     * onPostExecute and callbackSendDataOrChangePwd read it to pick a destination; the initial 0
     * matches neither case, so the switch would do nothing.
     */
    private int mSkipToSomething = 0;
    private final int SEND_PC_DATA = 1;// 发送pc数据
    private final int CHANGE_WIFI_PASSWORD = 2;// 更改密码

    /**
     * Request code passed when the scanner screen is launched for a result.
     */
    private final int REQUEST_CODE_SCAN = 111;

    /**
     * onCreate looks up every menu view and attaches a handler to each. It also builds the two
     * IsLoadSendListener instances at its end, before any click can reach startFind or
     * checkLedModel, which hand those fields to LedCommWifi.
     */
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform requires window features to be requested before setContentView, so this
        // call must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 保持屏幕常亮
        setContentView(R.layout.activity_menu);
        mContext = MenuActivity.this;
        LinearLayout returnLayout = (LinearLayout) this.findViewById(R.id.returnLayout);// 返回
        LinearLayout returnLayout2 = (LinearLayout) this.findViewById(R.id.returnLayout2);// 底部返回

        TextView tvScreenSet = (TextView) this.findViewById(R.id.txt_screen_set);// 屏参设置
        TextView tvBrightnessSet = (TextView) this.findViewById(R.id.txt_brightness_set);// 亮度设置
        TextView tvOpen = (TextView) this.findViewById(R.id.txt_open);// 开机
        TextView tvClose = (TextView) this.findViewById(R.id.txt_close);// 关机
        TextView tvAutoClose = (TextView) this.findViewById(R.id.txt_auto_close);// 自动开关机
        TextView tvUpdateTime = (TextView) this.findViewById(R.id.txt_update_time);// 同步时间
        TextView tvWifiPwd = (TextView) this.findViewById(R.id.txt_wifi_pwd);// 更改密码
        TextView tvWifiName = (TextView) this.findViewById(R.id.txt_wifi_name);// 命名SSID
        TextView tvWifiChannel = (TextView) this.findViewById(R.id.txt_wifi_channel);// WIFI频率
        TextView tvSendPcData = (TextView) this.findViewById(R.id.txt_send_pcdata);// 发送PC数据
        TextView tvUpdateHard = (TextView) this.findViewById(R.id.txt_update_hard);// 升级固件
        TextView tvAddFont = (TextView) this.findViewById(R.id.txt_add_font);// 添加字体
        TextView tvUpdateApk = (TextView) this.findViewById(R.id.txt_chack_update);// 检测更新
        TextView tvAbout = (TextView) this.findViewById(R.id.txt_about);// 关于我们
        TextView tvExit = (TextView) this.findViewById(R.id.txt_exit);// 退出
        TextView tvLanguage = (TextView) this.findViewById(R.id.txt_language);// 语言切换
        TextView tvGPRS = (TextView) this.findViewById(R.id.txt_gprs);// GPRS
        ImageButton imBtnMenu = (ImageButton) this.findViewById(R.id.imbtn_menu);// 主菜单
        TextView tvShare = (TextView) this.findViewById(R.id.txt_share);
        TextView tvScan = (TextView) this.findViewById(R.id.txt_scan);
        TextView tvUserInfo = (TextView) this.findViewById(R.id.txt_user_info);// 用户信息

        // Returning true consumes every touch event, so the button gets no click handling. The
        // menu closes on ACTION_UP wherever the finger is lifted.
        imBtnMenu.setOnTouchListener((v, event) -> {
            if (MotionEvent.ACTION_UP == event.getAction()) {
                finish();
            }
            return true;
        });
        returnLayout2.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        returnLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Like most entries below, this opens the target screen and then finishes the menu, so
        // going back does not return here.
        tvScreenSet.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MenuActivity.this, ScreenSetActivity.class);
                startActivity(intent);
                finish();
            }
        });

        tvBrightnessSet.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // If zhCardIsConnected reports false, the method returns at once. The braces after
                // return form a plain block that runs only when the card is connected; the same
                // guard-then-block shape repeats in the handlers below.
                if (!DialogUtils.zhCardIsConnected(MenuActivity.this)) return;{
                    Intent intent = new Intent(MenuActivity.this, BrightnessSetActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        tvOpen.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (!DialogUtils.zhCardIsConnected(MenuActivity.this)) return;{
                    // Points the LedProtocol singleton at the project's current panel before the
                    // command bytes are built from it.
                    LedProtocol.getInstance().ChangePanel(LedProject.getInstance().getPanel());
                    LedCommWifi mSendWifi = new LedCommWifi(mContext);
                    // Send type 20 is the same value the request-51 branch of onActivityResult
                    // uses for this command.
                    mSendWifi.setSendType(20);
                    mSendWifi.sendDataList = new ArrayList<byte[]>();
                    mSendWifi.reciveDataList = new ArrayList<byte[]>();
                    mSendWifi.sendDataList.add(LedProtocol.getInstance().GetSingleCmdDataList(LedCmdType.Ctrl_On));
                    // The send is tied to MainActivity's instance rather than this one, because
                    // finish() follows immediately and ends this activity.
                    mSendWifi.Send(MainActivity.getInstance(), false);
                    finish();
                }
            }
        });

        tvClose.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Same pattern as power-on, with the Ctrl_Off command and send type 21, matching
                // the request-52 branch of onActivityResult.
                if (!DialogUtils.zhCardIsConnected(MenuActivity.this)) return;
                {
                    LedProtocol.getInstance().ChangePanel(LedProject.getInstance().getPanel());
                    LedCommWifi mSendWifi = new LedCommWifi(mContext);
                    mSendWifi.setSendType(21);
                    mSendWifi.sendDataList = new ArrayList<byte[]>();
                    mSendWifi.sendDataList.add(LedProtocol.getInstance().GetSingleCmdDataList(LedCmdType.Ctrl_Off));
                    mSendWifi.reciveDataList = new ArrayList<byte[]>();
                    mSendWifi.Send(MainActivity.getInstance(), false);
                    finish();

                }
            }
        });
        tvAutoClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DialogUtils.zhCardIsConnected(MenuActivity.this)) return;
                {
                    Intent intent = new Intent(MenuActivity.this, AutoCloseActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        });

        tvUpdateTime.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (!DialogUtils.zhCardIsConnected(MenuActivity.this)) return;
                {
                    // Builds and sends the clock packet from the phone's current time, then closes
                    // the menu.
                    updateTime();
                    finish();
                }
            }
        });

        tvWifiPwd.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (!DialogUtils.zhCardIsConnected(MenuActivity.this)) return;
                {

                    // Must be set before the task starts, because its onPostExecute reads the
                    // field to decide where to go.
                    mSkipToSomething = CHANGE_WIFI_PASSWORD;
                    // Shown here and hidden as the first step of the task's onPostExecute.
                    Loading.getLoading(MenuActivity.this).showLoading();
                    new ChangePwdOrSendPCDataTask().execute();

                }
            }
        });

        tvWifiName.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (!DialogUtils.zhCardIsConnected(MenuActivity.this)) return;
                {
                    Intent intent = new Intent(MenuActivity.this, ChangeWifiNameActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        tvWifiChannel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (!DialogUtils.zhCardIsConnected(MenuActivity.this)) return;
                {
                    Intent intent = new Intent(MenuActivity.this, ChangeWifiChannelActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        tvUserInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuActivity.this, UserInfoActivity.class);
                startActivity(intent);
                finish();
            }
        });

        tvSendPcData.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (!DialogUtils.zhCardIsConnected(MenuActivity.this)) return;

                {
                    // Only the PC-data path calls getDeviceInfo before the socket read; the
                    // password path skips it.
                    LedControl.getDeviceInfo(MenuActivity.this);
                    mSkipToSomething = SEND_PC_DATA;
                    Loading.getLoading(MenuActivity.this).showLoading();
                    new ChangePwdOrSendPCDataTask().execute();

                }
            }
        });

        tvUpdateHard.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // No connection guard here. The find reply is handled by isLoadSendListenerFind,
                // and the true flag goes to Send as its second argument.
                startFind(true);
            }
        });
        tvAddFont.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Any exception from building the download is printed and swallowed, so a failure
                // leaves the menu open with no message.
                try {
                    DownLoadFontXml(DownLoadType.Font);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

        // The callback body is posted through runOnUiThread so the loading view, installer and
        // toast are touched on the main thread whatever thread calls it. Status 0 starts
        // installation from apkDownloadDir; any other status shows a failure toast.
        mDownloadStatusListener = new DownloadStatusListener() {
            @Override
            public void callback(final int status) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Loading.getLoading(MenuActivity.this).hideLoading();
                        if (status == 0) {

                            // Android 6.0 (M) and above go through installApk; older releases use
                            // installApkLow. Both read the same file path.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                InstallApkUtils.installApk(MenuActivity.this, apkDownloadDir);// 6.0及以上版本安装
                            } else {
                                InstallApkUtils.installApkLow(MenuActivity.this, apkDownloadDir);// 6.0以下版本安装
                            }

                        } else {
                            Toast.makeText(MenuActivity.this, "安装失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

        };
        tvUpdateApk.setOnClickListener(v -> {
            new ApkVersionUpdateUtil(MenuActivity.this, new ApkVersionDataListenter() {
                @Override
                public void checkAppVersionData(CheckAppVersionBean mCheckAppVersionBean) {
                    // A null response or one whose isSuccess is false ends the check with a
                    // network or server error toast.
                    if (mCheckAppVersionBean == null || !mCheckAppVersionBean.isSuccess()) {
                        Toast.makeText(MenuActivity.this, "网络异常或者服务器出错", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Also rejects a version name that SundriesUtils.isNumeric refuses, before any
                    // split or parse runs on it.
                    if (!SundriesUtils.isNumeric(mCheckAppVersionBean.getEntity().getVersionName())) {
                        Toast.makeText(MenuActivity.this, "网络异常或者服务器出错", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // split takes a regex, so the dot is escaped; "2.4.0" yields {"2","4","0"}.
                    String[] apkNewVersion = mCheckAppVersionBean.getEntity().getVersionName().split("\\.");
                    boolean updateApk = false;
                    PackageInfo info = null;
                    try {
                        info = getPackageManager().getPackageInfo(getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    String[] apkCurVersion = info.versionName.split("\\.");// 获取应用程序的版本号

                    // The first differing component decides. For current 2.3.9 and new 2.4.0,
                    // index 0 is equal; at index 1, 3 differs from 4, so updateApk becomes 3 < 4,
                    // true. For current 2.5.0 and new 2.4.9 it becomes false. Three equal
                    // components leave it false. Both version strings need at least three numeric
                    // parts.
                    for (int i = 0; i < 3 && !updateApk; i++) {// 依次比较主、次、修订版本号
                        if (Integer.parseInt(apkCurVersion[i]) != Integer.parseInt(apkNewVersion[i])) {
                            updateApk = Integer.parseInt(apkCurVersion[i]) < Integer.parseInt(apkNewVersion[i]);
                            break;
                        }
                    }
                    if (updateApk) {
                        // Passes the download URL, the target path and mDownloadStatusListener,
                        // which installs the file once the download reports status 0.
                        DialogUtils.notificationUpdateApkData(MenuActivity.this, mCheckAppVersionBean.getEntity().getDownloadUrl(), apkDownloadDir, mDownloadStatusListener, mCheckAppVersionBean);
                    } else {
                        Toast.makeText(MenuActivity.this, R.string.your_version_is_the_latest, Toast.LENGTH_SHORT).show();
                    }

                }
            }).getVersionData();

        });

        tvLanguage.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MenuActivity.this, LanguageActivity.class);
                startActivity(intent);
                finish();
            }
        });

        tvShare.setOnClickListener(v -> {
            Intent intent = new Intent(MenuActivity.this, ShareActivity.class);
            startActivity(intent);
            finish();
        });

        tvScan.setOnClickListener(v -> {
            // Asks for camera and storage read permission. If granted, the scanner opens in
            // full-screen mode; if denied, the app's system settings page opens together with a
            // toast.
            AndPermission.with(MenuActivity.this)
                    .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .onGranted(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            Intent intent = new Intent(MenuActivity.this, CaptureActivity.class);
                            ZxingConfig config = new ZxingConfig();
                            config.setFullScreenScan(true);
                            intent.putExtra("zxingConfig", config);

                            startActivityForResult(intent, REQUEST_CODE_SCAN);
                            finish();

                        }

                    }).onDenied(new Action() {
                @Override
                public void onAction(List<String> permissions) {
                    Uri packageURI = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    // NEW_TASK is added to the settings intent.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                    Toast.makeText(MenuActivity.this, "没有权限无法扫描呦", Toast.LENGTH_LONG).show();
                }
            }).start();
        });

        tvAbout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MenuActivity.this, AboutActivity.class);
                startActivity(intent);
                finish();
            }
        });

        tvGPRS.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MenuActivity.this, GPRSTestActivity.class);
                startActivity(intent);
                finish();

            }
        });

        tvExit.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Exit is delegated to MainActivity.AppExit.
                MainActivity.getInstance().AppExit();
            }
        });

        // Handles the reply to the Read_Version command sent by checkLedModel. It rebuilds the
        // card model from up to eight bytes starting at offset 11 of the first reply, dropping
        // spaces (byte 32), and compares it, trimmed, with the project panel's LedModel. On a
        // match it sends the chosen PC data and closes the menu. A mismatch or an empty reply
        // hides the loading view and shows a toast.
        isLoadSendListenerSend = new IsLoadSendListener() {
            @Override
            public void loadComplete(LedCommWifi wifi) {
                String model = LedProject.getInstance().getPanel().LedModel;
                StringBuilder sb = new StringBuilder();
                String sendPcPath = wifi.getSendPcPath();
                // The path set by checkLedModel rides on the LedCommWifi object; without one there
                // is nothing to send, so it returns early.
                if (null == sendPcPath) return;
                if (wifi.reciveDataList.size() > 0) {
                    byte[] data = wifi.reciveDataList.get(0);
                    // The second bound stops at the end of a short reply. A reply whose bytes from
                    // 11 spell "AB12" followed by four spaces builds "AB12", which matches a panel
                    // model of "AB12 " after trimming.
                    for (int i = 0; i < 8 && i + 11 < data.length; i++) {
                        if (data[i + 11] != 32)// 空格过滤
                            sb.append((char) data[i + 11]);
                    }
                    if (sb.toString().trim().equals(model.trim())) {
                        sendPCData(sendPcPath);
                        finish();
                    } else {
                        Loading.getLoading(MenuActivity.this).hideLoading();
                        Toast.makeText(MenuActivity.this, getResources().getString(R.string.model_does_not_match), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Loading.getLoading(MenuActivity.this).hideLoading();
                    Toast.makeText(MenuActivity.this, getResources().getString(R.string.wifi_not_connected), Toast.LENGTH_SHORT).show();
                }
            }

        };


        // Handles the find reply from startFind. It parses a LedPanel from the first reply, stores
        // it in LedProject, then reads the model's first five characters and the minor and
        // revision parts of LedVersion. Older firmware looks in a version-specific folder under
        // zhcodePath for a subfolder whose name contains the model prefix and opens
        // FirmwareUpdateActivity with it. Everything else falls through to updateHard. No reply
        // shows the read-back failure dialog.
        isLoadSendListenerFind = new IsLoadSendListener() {
            @Override
            public void loadComplete(LedCommWifi wifi) {
                if (wifi.reciveDataList.size() > 0) {
                    LedPanel panel = LedProtocol.GetPanelFromFindDeviceData(wifi.reciveDataList.get(0), LedProject.getInstance().getPanel());
                    LedProject.getInstance().setPanel(panel);

                    String model = LedProject.getInstance().getPanel().LedModel;
                    // substring(0, 5) requires a model string of at least five characters.
                    String modelPrefix = model.substring(0, 5);
                    String version = LedProject.getInstance().getPanel().LedVersion;
                    // LedVersion must have at least three dot-separated numeric parts; "3.11.25"
                    // gives minor 11 and revision 25.
                    String[] ver = version.split("\\.");
                    int versionMinor = Integer.parseInt(ver[1]);
                    int versionRevision = Integer.parseInt(ver[2]);
                    // With "3.11.25", minor 11 and revision 25 < 30 select the 3.10.xx folder.
                    // "3.12.10" and "3.13.40" match neither condition and end in updateHard.
                    if ((versionMinor == 10 && versionRevision < 30) || (versionMinor == 11 && versionRevision < 30)) {
                        String path = ShereDefine.zhcodePath + "/3.10.xx";
                        File file = new File(path);
                        // If the folder is missing or no subfolder contains the prefix, control
                        // continues to the next check and then to updateHard.
                        if (file.exists()) {
                            String[] dirs = file.list();
                            for (String dirName : dirs) {
                                if (dirName.contains(modelPrefix)) {
                                    String controlCardType = dirName;
                                    String filePath = ShereDefine.zhcodePath + "/3.10.xx/" + dirName;
                                    Intent intent = new Intent(MenuActivity.this, FirmwareUpdateActivity.class);
                                    intent.putExtra("Model", controlCardType);
                                    intent.putExtra("filePath", filePath);
                                    startActivity(intent);
                                    // Returning here keeps updateHard from also opening its dialog
                                    // after FirmwareUpdateActivity starts.
                                    return;
                                }
                            }
                        }
                    }
                    if (versionMinor == 13 && versionRevision < 30) {
                        String path = ShereDefine.zhcodePath + "/3.13.xx";
                        File file = new File(path);
                        if (file.exists()) {
                            String[] dirs = file.list();
                            for (String dirName : dirs) {
                                if (dirName.contains(modelPrefix)) {
                                    String controlCardType = dirName;
                                    String filePath = ShereDefine.zhcodePath + "/3.13.xx/" + dirName;
                                    Intent intent = new Intent(MenuActivity.this, FirmwareUpdateActivity.class);
                                    intent.putExtra("Model", controlCardType);
                                    intent.putExtra("filePath", filePath);
                                    startActivity(intent);
                                    return;
                                }
                            }
                        }
                    }
                    updateHard();

                } else {
                    // An empty reply list shows the read-back failure message instead of any
                    // firmware choice.
                    DialogUtils.setNetWork2(MenuActivity.this, mContext.getResources().getString(R.string.readback_fail));
                }
            }
        };
    }

    /**
     * updateHard counts the leading non-null entries of findzhcode's array, shows every real file
     * by its bare name, and shows the final entry, the browse label, as is. With two files found,
     * the array is {path1, path2, label, null, ...}, so length is 3 and the items are {name1,
     * name2, label}. Tapping position 2 opens the file browser; positions 0 and 1 go to
     * startUpdateHard with the same index.
     */
    private void updateHard() {
        zhcodeFileList = findzhcode();
        int length = 0;
        for (int i = 0; i < zhcodeFileList.length; i++) {
            // Stops at the first null, so only the block of entries findzhcode filled from index 0
            // is counted.
            if (zhcodeFileList[i] == null) break;
            length++;
        }
        final String[] itemNames = new String[length];
        zhcodeFileListLength = length;
        for (int i = 0; i < itemNames.length; i++) {
            // The last counted entry is the label findzhcode writes after all paths, not a file,
            // so new File(...).getName() is skipped for it.
            if (i == itemNames.length - 1) {
                itemNames[i] = zhcodeFileList[i];
            } else {
                File file = new File(zhcodeFileList[i]);
                itemNames[i] = file.getName();
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getResources().getString(R.string.please_select_zhcode_file));
        builder.setItems(itemNames, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == zhcodeFileListLength - 1) {// 最后一项为浏览文件
                    // Browsing requires a connected card; picking a listed file goes straight to
                    // startUpdateHard without this guard.
                    if (!DialogUtils.zhCardIsConnected(MenuActivity.this)) return;
                    {
                        Intent intent = new Intent(MenuActivity.this, OpenFileActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("fileId", 17);
                        intent.putExtras(bundle);
                        // The chosen file comes back through the request-66 branch of
                        // onActivityResult, which packages and sends it. The menu is not finished
                        // here, so it stays alive to receive that result.
                        startActivityForResult(intent, 66);
                    }

                } else {
                    startUpdateHard(which);
                    finish();
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);// disappear by touching any position
        dialog.show();

    }

    /**
     * Sends the find query with send type 17 and attaches isLoadSendListenerFind, which decides
     * the firmware path from the reply. showLoading is passed straight to Send.
     */
    public void startFind(boolean showLoading) {
        byte[] readFind = LedControl.getFindData();
        LedCommWifi mSendWifi = new LedCommWifi(this);
        mSendWifi.setSendType(17);
        mSendWifi.sendDataList = new ArrayList<byte[]>();
        mSendWifi.sendDataList.add(readFind);
        mSendWifi.reciveDataList = new ArrayList<byte[]>();
        mSendWifi.setIsLoadSendListener(isLoadSendListenerFind);
        mSendWifi.Send(this, showLoading);
    }

    // 根据跳转类型进入更改密码或选择PC数据
    private void callbackSendDataOrChangePwd() {
        // The password case opens ChangePasswordActivity and closes the menu. The PC-data case
        // opens the file picker for request 65 without finishing, because a finished activity
        // could not receive the picked path in onActivityResult.
        switch (mSkipToSomething) {
            case CHANGE_WIFI_PASSWORD:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                finish();
                break;
            case SEND_PC_DATA:

                Intent intent = new Intent(MenuActivity.this, OpenFileActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("fileId", 16);
                intent.putExtras(bundle);
                startActivityForResult(intent, 65);
                break;
        }
    }

    /**
     * Non-cancelable reminder dialog shown by the task for older cards. "Set" records the current
     * app version under "appVersion" in the "projectName" preferences, which onPostExecute
     * compares later to skip this dialog. Both buttons then continue to
     * callbackSendDataOrChangePwd.
     */
    private void notificationPwd(final Context mContext) {
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_notification_password, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside taps are ignored, so one of the two buttons must be pressed for the
        // flow to continue.
        dialog.setCancelable(false);
        window.setContentView(view);

        Button btnSet = (Button) view.findViewById(R.id.btn_set);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);

        btnSet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp = mContext.getSharedPreferences("projectName", Context.MODE_PRIVATE);
                PackageInfo info = null;
                PackageManager pm = mContext.getPackageManager();
                String versionName = "";
                try {
                    info = pm
                            .getPackageInfo(mContext.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (info != null) {
                    // The stored key joins versionName and versionCode without a separator:
                    // "1.2.3" with code 45 becomes "1.2.345". onPostExecute builds the same string
                    // for its comparison.
                    versionName = info.versionName + info.versionCode;// 获取应用程序的版本号
                }
                sp.edit().putString("appVersion", versionName).apply();
                dialog.dismiss();
                callbackSendDataOrChangePwd();
            }
        });

        btnConfirm.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Continues without storing the version, so the reminder will appear again on the
                // next attempt.
                callbackSendDataOrChangePwd();
                dialog.dismiss();
            }
        });
        dialog.show();// 显示
    }

    /**
     * The receiver listens for the "SENDPCDATA" broadcast action and closes the menu when it
     * arrives.
     */
    protected void onStart() {
        super.onStart();

        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("SENDPCDATA");
        registerReceiver(dynamicReceiver, myIntentFilter);
    }

    protected void onDestroy() {
        super.onDestroy();
        // 在Activity销毁的时候注销广播
        unregisterReceiver(dynamicReceiver);
    }

    /**
     * Loads the ready-made packets for the given path from storage and sends them with type 25. A
     * read failure hides the loading view, shows a toast and returns before anything is sent. No
     * listener is attached, so nothing here reacts to the send finishing.
     */
    private void sendPCData(String sendPCPath) {
        LedCommWifi mSendWifi = new LedCommWifi(mContext);
        mSendWifi.setSendType(25);
        try {
            mSendWifi.sendDataList = LedProtocol.readSendDataFromSD(sendPCPath);///从SD卡读取发送的数据
        } catch (IOException e) {
            e.printStackTrace();
            Loading.getLoading(mContext).hideLoading();
            Toast.makeText(mContext, R.string.send_computer_data_erroe, Toast.LENGTH_SHORT).show();
            return;
        }
        mSendWifi.reciveDataList = new ArrayList<byte[]>();
        Loading.getLoading(mContext).showLoading();
        mSendWifi.Send(MainActivity.getInstance(), false);
    }

    /**
     * Sends a Read_Version command and stores the chosen path on the LedCommWifi object.
     * isLoadSendListenerSend gets the path back through getSendPcPath and sends the data only if
     * the card model matches.
     */
    public void checkLedModel(String sendPCPath) {
        byte[] btVersion = LedProtocol.getInstance().GetSingleCmdDataList(LedCmdType.Read_Version);
        LedCommWifi mSendWifi = new LedCommWifi(mContext);
        mSendWifi.sendDataList = new ArrayList<byte[]>();
        mSendWifi.reciveDataList = new ArrayList<byte[]>();
        mSendWifi.sendDataList.add(btVersion);
        mSendWifi.setSendPcPath(sendPCPath);
        mSendWifi.setIsLoadSendListener(isLoadSendListenerSend);
        mSendWifi.Send(MainActivity.getInstance(), false);
    }

    private BroadcastReceiver dynamicReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if ("SENDPCDATA".equals(intent.getAction())) {
                MenuActivity.this.finish();
            }
        }
    };

    /**
     * Both listener fields stay null until onCreate assigns them.
     */
    private IsLoadSendListener isLoadSendListenerFind = null;

    private IsLoadSendListener isLoadSendListenerSend = null;

    /**
     * Packages the file at position id of zhcodeFileList into protocol packets and sends them with
     * type 26, showing the loading view on MainActivity. Any exception, including a bad index or
     * an unreadable file, is only printed.
     */
    public void startUpdateHard(int id) {
        try {

            LedProtocol.getInstance();
            List<byte[]> dataList = LedProtocol.packgeZhcode(zhcodeFileList[id]);
            LedProtocol.getInstance().ChangePanel(LedProject.getInstance().getPanel());
            LedCommWifi mSendWifi = new LedCommWifi(mContext);
            mSendWifi.setSendType(26);
            mSendWifi.sendDataList = dataList;
            mSendWifi.reciveDataList = new ArrayList<byte[]>();
            Loading.getLoading(MainActivity.getInstance()).showLoading();
            mSendWifi.Send(MainActivity.getInstance(), false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 找到固件的存储路径 返回 String[] {路径1,路径2..}
     */
    public String[] findzhcode() {
        // Collects .zhcode paths from four storage roots into a fixed 100-slot array, with k as
        // the next free slot. Under each root it checks top-level entries, one level inside any
        // directory whose lower-cased name contains "download", and two fixed nested download
        // folders. Each root has its own try block, so a failure under one root does not stop the
        // others. The browse label is written last at slot k.
        String[] Folder = new String[100];// 暂时存放100个
        int k = 0;
        try {
            // 首先找到内置SD卡
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File mFile = Environment.getExternalStorageDirectory();// 从这里搜索
                File[] files = mFile.listFiles();
                for (final File temp : files) {
                    // The directory match ignores case, so "Download" and "MyDownloads" both
                    // qualify. Only their direct children are scanned; nested folders are not
                    // searched.
                    if (temp.isDirectory() && temp.getName().toLowerCase().contains("download")) {
                        // 找到download下文件
                        for (File temp2 : temp.listFiles()) {
                            // endsWith is case-sensitive: "fw.zhcode" is collected but "FW.ZHCODE"
                            // is not.
                            if (temp2.getName().endsWith(".zhcode")) {
                                Folder[k] = temp2.getAbsolutePath();
                                k++;
                            }
                        }
                    } else {
                        if (temp.getName().endsWith(".zhcode")) {
                            Folder[k] = temp.getAbsolutePath();
                            k++;
                        }
                    }
                }
                {
                    // A fixed nested folder under the same root is scanned one level deep, with
                    // the same suffix test.
                    String wxPath = Environment.getExternalStorageDirectory().getPath() + "/tencent/microMsg/download";
                    File wxfile = new File(wxPath);
                    if(wxfile.exists() && wxfile.isDirectory()){
                        for (File temp2 : wxfile.listFiles()) {
                            if (temp2.getName().endsWith(".zhcode")) {
                                Folder[k] = temp2.getAbsolutePath();
                                k++;
                            }
                        }
                    }
                }
                {
                    String qqPath = Environment.getExternalStorageDirectory().getPath() + "/tencent/QQfile_recv";
                    File qqFile = new File(qqPath);
                    if(qqFile.exists() && qqFile.isDirectory()){
                        for (File temp2 : qqFile.listFiles()) {
                            if (temp2.getName().endsWith(".zhcode")) {
                                Folder[k] = temp2.getAbsolutePath();
                                k++;
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The same three-step scan repeated for a fixed external card path; results continue from
        // the current k.
        try {
            File mFile = new File("/storage/extSdCard/");// 从这里搜索
            if (mFile.exists() && mFile.isDirectory()) {
                File[] files = mFile.listFiles();
                for (final File temp : files) {
                    if (temp.isDirectory() && temp.getName().toLowerCase().contains("download")) {
                        // 找到download下文件
                        for (File temp2 : temp.listFiles()) {
                            if (temp2.getName().endsWith(".zhcode")) {
                                Folder[k] = temp2.getAbsolutePath();
                                k++;
                            }
                        }
                    } else {
                        if (temp.getName().endsWith(".zhcode")) {
                            Folder[k] = temp.getAbsolutePath();
                            k++;
                        }
                    }
                }
                {
                    String wxPath = "/storage/extSdCard/tencent/microMsg/download";
                    File wxfile = new File(wxPath);
                    if(wxfile.exists() && wxfile.isDirectory()){
                        for (File temp2 : wxfile.listFiles()) {
                            if (temp2.getName().endsWith(".zhcode")) {
                                Folder[k] = temp2.getAbsolutePath();
                                k++;
                            }
                        }
                    }
                }
                {
                    String qqPath = "/storage/extSdCard/tencent/QQfile_recv";
                    File qqFile = new File(qqPath);
                    if(qqFile.exists() && qqFile.isDirectory()){
                        for (File temp2 : qqFile.listFiles()) {
                            if (temp2.getName().endsWith(".zhcode")) {
                                Folder[k] = temp2.getAbsolutePath();
                                k++;
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Third root, scanned the same way.
            File mFile = new File("/mnt/SdCard/");// 从这里搜索
            if (mFile.exists() && mFile.isDirectory()) {
                File[] files = mFile.listFiles();
                for (final File temp : files) {
                    if (temp.isDirectory() && temp.getName().toLowerCase().contains("download")) {
                        // 找到download下文件
                        for (File temp2 : temp.listFiles()) {
                            if (temp2.getName().endsWith(".zhcode")) {
                                Folder[k] = temp2.getAbsolutePath();
                                k++;
                            }
                        }
                    } else {
                        if (temp.getName().endsWith(".zhcode")) {
                            Folder[k] = temp.getAbsolutePath();
                            k++;
                        }
                    }
                }
                {
                    String wxPath = "/mnt/SdCard/tencent/microMsg/download";
                    File wxfile = new File(wxPath);
                    if(wxfile.exists() && wxfile.isDirectory()){
                        for (File temp2 : wxfile.listFiles()) {
                            if (temp2.getName().endsWith(".zhcode")) {
                                Folder[k] = temp2.getAbsolutePath();
                                k++;
                            }
                        }
                    }
                }
                {
                    String qqPath = "/mnt/SdCard/tencent/QQfile_recv";
                    File qqFile = new File(qqPath);
                    if(qqFile.exists() && qqFile.isDirectory()){
                        for (File temp2 : qqFile.listFiles()) {
                            if (temp2.getName().endsWith(".zhcode")) {
                                Folder[k] = temp2.getAbsolutePath();
                                k++;
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Fourth root. Its nested folders are built from mFile.getPath(), which resolves to
            // the same fixed prefix.
            File mFile = new File("/mnt/extSdCard/");// 从这里搜索
            if (mFile.exists() && mFile.isDirectory()) {
                File[] files = mFile.listFiles();
                for (final File temp : files) {
                    if (temp.isDirectory() && temp.getName().toLowerCase().contains("download")) {
                        // 找到download下文件
                        for (File temp2 : temp.listFiles()) {
                            if (temp2.getName().endsWith(".zhcode")) {
                                Folder[k] = temp2.getAbsolutePath();
                                k++;
                            }
                        }
                    } else {
                        if (temp.getName().endsWith(".zhcode")) {
                            Folder[k] = temp.getAbsolutePath();
                            k++;
                        }
                    }
                }
                {
                    String wxPath = mFile.getPath() + "/tencent/microMsg/download";
                    File wxfile = new File(wxPath);
                    if(wxfile.exists() && wxfile.isDirectory()){
                        for (File temp2 : wxfile.listFiles()) {
                            if (temp2.getName().endsWith(".zhcode")) {
                                Folder[k] = temp2.getAbsolutePath();
                                k++;
                            }
                        }
                    }
                }
                {
                    String qqPath = mFile.getPath() + "/tencent/QQfile_recv";
                    File qqFile = new File(qqPath);
                    if(qqFile.exists() && qqFile.isDirectory()){
                        for (File temp2 : qqFile.listFiles()) {
                            if (temp2.getName().endsWith(".zhcode")) {
                                Folder[k] = temp2.getAbsolutePath();
                                k++;
                            }
                        }
                    }
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The label always follows the last found path, so updateHard treats the final non-null
        // entry as the browse option. With no files found it sits at index 0 and is the only item
        // listed.
        Folder[k] = getResources().getString(R.string.brows_zhcode);
        return Folder;

    }

    /**
     * Request codes 50 to 57 and 81 each repeat a menu action, but only when resultCode is 17 and
     * LedWifiManager reports the LED Wi-Fi; otherwise a "not connected" toast appears. Request 65
     * carries the picked PC-data path into checkLedModel, and request 66 carries the picked
     * firmware path into a type-26 send.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 50) {// 亮度设置
            if (resultCode == 17) {
                if (LedWifiManager.isLedWifi(this)) {
                    Intent intent = new Intent(MenuActivity.this, BrightnessSetActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(MenuActivity.this, getResources().getString(R.string.wifi_not_connected), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 51) {// 开机
            if (resultCode == 17) {
                if (LedWifiManager.isLedWifi(this)) {
                    LedProtocol.getInstance().ChangePanel(LedProject.getInstance().getPanel());
                    LedCommWifi mSendWifi = new LedCommWifi(mContext);
                    mSendWifi.setSendType(20);
                    mSendWifi.sendDataList = new ArrayList<byte[]>();
                    mSendWifi.reciveDataList = new ArrayList<byte[]>();
                    mSendWifi.sendDataList.add(LedProtocol.getInstance().GetSingleCmdDataList(LedCmdType.Ctrl_On));
                    mSendWifi.Send(MainActivity.getInstance(), false);

                    finish();
                } else {
                    Toast.makeText(MenuActivity.this, getResources().getString(R.string.wifi_not_connected), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 52) {// 关机
            if (resultCode == 17) {
                if (LedWifiManager.isLedWifi(this)) {
                    LedProtocol.getInstance().ChangePanel(LedProject.getInstance().getPanel());
                    LedCommWifi mSendWifi = new LedCommWifi(mContext);
                    mSendWifi.setSendType(21);
                    mSendWifi.sendDataList = new ArrayList<byte[]>();
                    mSendWifi.sendDataList.add(LedProtocol.getInstance().GetSingleCmdDataList(LedCmdType.Ctrl_Off));
                    mSendWifi.reciveDataList = new ArrayList<byte[]>();
                    mSendWifi.Send(MainActivity.getInstance(), false);

                    finish();
                } else {
                    Toast.makeText(MenuActivity.this, getResources().getString(R.string.wifi_not_connected), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 53) {// 同步时间
            if (resultCode == 17) {
                if (LedWifiManager.isLedWifi(this)) {
                    updateTime();
                    finish();
                } else {
                    Toast.makeText(MenuActivity.this, getResources().getString(R.string.wifi_not_connected), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 54) {// 更改密码
            if (resultCode == 17) {
                if (LedWifiManager.isLedWifi(this)) {
                    // Unlike the brightness, power and time branches, the password, SSID and
                    // channel branches open their screen without finishing the menu.
                    Intent intent = new Intent(MenuActivity.this, ChangePasswordActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(MenuActivity.this, getResources().getString(R.string.wifi_not_connected), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 55) {// 命名SSID
            if (resultCode == 17) {
                if (LedWifiManager.isLedWifi(this)) {
                    Intent intent = new Intent(MenuActivity.this, ChangeWifiNameActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(MenuActivity.this, getResources().getString(R.string.wifi_not_connected), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 81) {// WIFI频率
            if (resultCode == 17) {
                if (LedWifiManager.isLedWifi(this)) {
                    Intent intent = new Intent(MenuActivity.this, ChangeWifiChannelActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(MenuActivity.this, getResources().getString(R.string.wifi_not_connected), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 56) {// 发送PC数据
            if (resultCode == 17) {
                if (LedWifiManager.isLedWifi(this)) {
                    Intent intent = new Intent(MenuActivity.this, OpenFileActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("fileId", 16);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 65);
                } else {
                    Toast.makeText(MenuActivity.this, getResources().getString(R.string.wifi_not_connected), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 57) {// 升级固件
            if (resultCode == 17) {
                if (LedWifiManager.isLedWifi(this)) {
                    Intent intent = new Intent(MenuActivity.this, OpenFileActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("fileId", 17);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 66);
                } else {
                    Toast.makeText(MenuActivity.this, getResources().getString(R.string.wifi_not_connected), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 65 && resultCode == 17) {// 选择pc数据之后回调

            // Only "path" is used from the returned extras.
            final Bundle extras = data.getExtras();
            String name = extras.getString("name");
            String path = extras.getString("path");
            checkLedModel(path);

        } else if (requestCode == 66 && resultCode == 17) {// 选择固件之后回调

            final Bundle extras = data.getExtras();
            String name = extras.getString("name");
            String path = extras.getString("path");

            LedCommWifi mSendWifi = new LedCommWifi(mContext);
            mSendWifi.setSendType(26);
            try {
                // An IOException while packaging shows the firmware error toast and returns before
                // anything is sent.
                mSendWifi.sendDataList = LedProtocol.packgeZhcode(path);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(mContext, R.string.to_upgrade_the_firmware_erroe, Toast.LENGTH_SHORT).show();
                return;
            }
            mSendWifi.reciveDataList = new ArrayList<byte[]>();
            mSendWifi.Send(MainActivity.getInstance(), false);
        }

    }

    /**
     * Shows a progress dialog, downloads the file at urlDownload into ShereDefine.strConfigPath on
     * a background thread, and then, on the UI thread, opens AddFontActivity or
     * CheckAppUpdateActivity according to mDownLoadType. The progress dialog is dismissed in
     * onPostExecute whether the download worked or not.
     */
    private void DownLoadFontXml(DownLoadType mDownLoadType) {

        final NewProgressBar numberProgressBar = new NewProgressBar(this, R.style.dialog);// 创建自定义样式
        numberProgressBar.show();
        String startInfo = getResources().getString(R.string.please_wait_for);// 开始信息
        String downLoadInfo = getResources().getString(R.string.please_wait_for);// 初次下载信息

        numberProgressBar.setNewProgressBarInfo(startInfo, downLoadInfo);// 设置进度条信息
        numberProgressBar.runStart();// 启动进度条，等待启动成功
        // 进度条在回调里去关闭
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Integer doInBackground(Object... params) {
                String strDir = ShereDefine.strConfigPath;// 目标文件存储的文件夹路径
                File file = new File(strDir);
                if (!file.exists()) {// 如果文件夹不存在，则创建
                    file.mkdirs();// 创建文件夹
                }
                // The file is named after the URL's last path segment: ".../a/c.xml" becomes
                // strConfigPath + "c.xml". No separator is inserted, so strConfigPath must end
                // with a slash.
                String newFileName = strDir + urlDownload.substring(urlDownload.lastIndexOf("/") + 1); // 目标文件的存储路径
                File newFile = new File(newFileName);
                // The previous copy is removed before the download starts, so a failed download
                // leaves no older file at this path.
                if (newFile.exists()) {// 本地过去的老文件存在删除
                    newFile.delete();
                }
                try {
                    URL url = new URL(urlDownload);
                    URLConnection con = url.openConnection();
                    // 获取下载文件的大小
                    int lenth = con.getContentLength();
                    System.out.println("lenth:" + lenth);
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    // try-with-resources closes both streams even when a read or write throws; the
                    // data is copied in 1024-byte chunks.
                    try (InputStream inputStream = con.getInputStream();
                         OutputStream outputStream = new FileOutputStream(newFileName)) {
                        while ((len = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, len);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Any failure, from opening the URL to writing the file, returns -1, which
                    // onPostExecute turns into a network toast.
                    return -1;
                }
                return 1;
            }

            @Override
            protected void onPostExecute(Object paramResult) {
                // doInBackground returns an Integer, 1 or -1, so the cast holds.
                if (((Integer) paramResult).intValue() == 1) {
                    if (mDownLoadType == DownLoadType.Font) {
                        MenuActivity.this.startActivity(new Intent(MenuActivity.this, AddFontActivity.class));
                    } else if (mDownLoadType == DownLoadType.App) {
                        MenuActivity.this.startActivity(new Intent(MenuActivity.this, CheckAppUpdateActivity.class));
                    }
                    MenuActivity.this.finish();
                } else {
                    Toast.makeText(MenuActivity.this, MenuActivity.this.getString(R.string.network_is_not_connected), Toast.LENGTH_SHORT).show();
                }
                numberProgressBar.dismiss();
            }
        }.execute();
    }

    String urlDownload = "http://www.led-config.example/ZH_WIFI_Config.xml";

    /**
     * Reads the card's device record over a direct TCP socket. The reply must end in 0xa5 and pass
     * the header and CRC checks below before anything is stored. The record's password tag, model,
     * version and, through LedControl.getPwdAndSSID, password and SSID go into shared state.
     * onPostExecute then uses that state and mSkipToSomething to pick a screen.
     */
    class ChangePwdOrSendPCDataTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            boolean readOk = false;
            Socket s = null;
            OutputStream out = null;
            InputStream is = null;
            byte[] send = null;
            // The reply is read once into a 512-byte buffer. The buffer is freshly zero-filled, so
            // bytes past the received data can never be 0xa5.
            byte[] data = new byte[512];// 设置缓冲长度
            send = LedControl.getFindData();
            byte[] item = null;
            try {
                SocketAddress socAddress = new InetSocketAddress(LedcommandType.ServerIP, LedcommandType.ServerPort);
                s = new Socket();
                // The connect timeout is 1000 ms. setSoTimeout makes the read below fail with an
                // IOException after 3000 ms, which leaves readOk false.
                s.connect(socAddress, 1000);
                s.setSoTimeout(3000);
                if (s.isConnected()) {
                    out = s.getOutputStream();
                    is = s.getInputStream();
                    out.write(send);
                    out.flush();
                    is.available();
                    int p = is.read(data);
                    // Scans backwards for the last 0xa5 and trims the reply to end there. A
                    // 130-byte reply ending in 0xa5 is found at i = 129, giving a 130-byte item;
                    // with no 0xa5 at all, item stays null.
                    for (int i = 511; i >= 0; i--) {
                        if (data[i] == (byte) 0xa5) {
                            item = new byte[i + 1];
                            System.arraycopy(data, 0, item, 0, item.length);
                            break;
                        }
                    }
                    out.close();
                    is.close();
                    // 未收到以0xa5结尾的应答时视为读取失败
                    int checkCRC = item == null ? 0 : LedControl.calcCrc16(item);
                    // Accepts only an item longer than 123 bytes whose byte 0 is 0x79, byte 1
                    // equals protocolVersion and byte 4 is 0x12. The CRC16 low byte must sit at
                    // length-3, the high byte at length-2, and the last byte must be 0xa5.
                    if (item != null && item.length > 123 && item[0] == (byte) 0x79 && item[1] == LedcommandType.protocolVersion && item[4] == (byte) 0x12 && item[item.length - 3] == (byte) (checkCRC & 0xff) && item[item.length - 2] == (byte) ((checkCRC >> 8) & 0xff) && item[item.length - 1] == (byte) 0xa5) {
                        // Masking with 0xff turns the signed byte into 0..255, so a raw 0xAA (-86
                        // as a byte) is stored as 170 and matches the 0xAA comparisons in
                        // onPostExecute.
                        SaveXMLDocument.getInstance().setPasswordTag((item[123] & 0xff));
                        String model = "";
                        // The model is the eight characters at offsets 11 to 18, kept with any
                        // padding.
                        for (int i = 0; i < 8; i++) {
                            model += (char) item[11 + i];
                        }
                        SaveXMLDocument.getInstance().setModel(model);
                        // Version bytes 19 to 23 are joined with commas, giving a string such as
                        // "1,2,3,30,0". String.valueOf on a byte is signed, so 200 is stored as
                        // "-56".
                        SaveXMLDocument.getInstance().setVersion(String.valueOf(item[19]) + ",");
                        SaveXMLDocument.getInstance().setVersion(SaveXMLDocument.getInstance().getVersion() + String.valueOf(item[20]) + ",");
                        SaveXMLDocument.getInstance().setVersion(SaveXMLDocument.getInstance().getVersion() + String.valueOf(item[21]) + ",");
                        SaveXMLDocument.getInstance().setVersion(SaveXMLDocument.getInstance().getVersion() + String.valueOf(item[22]) + ",");
                        SaveXMLDocument.getInstance().setVersion(SaveXMLDocument.getInstance().getVersion() + String.valueOf(item[23]));
                        LedControl.getPwdAndSSID(item);//用于控制卡密码以及SSID名称更新到内存
                        readOk = true;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) out.close();
                    // The streams and socket are closed again here so they are released on the
                    // exception path too.
                    if (s != null) s.close();
                    if (is != null) is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Boxed to Boolean; onPostExecute reads it back through toString.
            return readOk;
        }

        @Override
        protected void onPostExecute(Object result) {
            Loading.getLoading(MenuActivity.this).hideLoading();//隐藏加载框
            if (SaveXMLDocument.getInstance().isNewCard() && SaveXMLDocument.getInstance().getPasswordLength() == 0) {
                Intent intent = new Intent(MenuActivity.this, ChangePasswordActivity.class);
                intent.putExtra("setPwd", true);
                startActivity(intent);
                return;
            }
            boolean readOk = Boolean.parseBoolean(result.toString());
            if (readOk) {
                 // A password tag of 0xAA continues directly to the picker or the password screen
                 // through callbackSendDataOrChangePwd.
                 if (SaveXMLDocument.getInstance().getPasswordTag() == 0xAA) {
                    callbackSendDataOrChangePwd();
                } else if (mSkipToSomething == CHANGE_WIFI_PASSWORD) {
                    Intent intent = new Intent(MenuActivity.this, ChangePasswordActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    String version = SaveXMLDocument.getInstance().getVersion();
                    String versionA = version.split(",")[3];
                    String versionB = version.split(",")[4];
                    // Version fields 3 and 4 form a little-endian 16-bit number, and & 0xff undoes
                    // the signed text. "1,2,3,30,0" gives 30 + (0 << 8) = 30, which is not below
                    // 30. Field 3 of "-56" with field 4 of "1" gives 200 + 256 = 456.
                    int ver = (Integer.parseInt(versionA) & 0xff) + ((Integer.parseInt(versionB) & 0xff) << 8);
                    // For values below 30, the reminder dialog appears unless the stored
                    // "appVersion" already equals the current versionName plus versionCode, for
                    // example "1.2.345".
                    if (ver < 30) {// 旧版控制卡提醒设置密码
                        SharedPreferences sp = getSharedPreferences("projectName", Context.MODE_PRIVATE);
                        String lastVersion = sp.getString("appVersion", "");// 上次记录的应用版本
                        PackageManager pm = getPackageManager();
                        PackageInfo info = null;
                        try {
                            info = pm
                                    .getPackageInfo(getPackageName(), 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        String versionName = "";
                        if (info != null) {
                            versionName = info.versionName + info.versionCode;// 获取应用程序的版本号
                        }
                        if (lastVersion.equalsIgnoreCase(versionName)) {
                            callbackSendDataOrChangePwd();
                        } else {
                            notificationPwd(MenuActivity.this);
                        }
                    } else {
                        if ( 0xAA != SaveXMLDocument.getInstance().getPasswordTag()) {
                            Intent intent = new Intent(MenuActivity.this, ChangePasswordActivity.class);
                            startActivity(intent);
                        } else {
                            callbackSendDataOrChangePwd();
                        }

                    }
                }
            } else {
                // A failed read, whether a timeout, no 0xa5 or a bad check, shows the read-back
                // failure dialog.
                DialogUtils.setNetWork2(MenuActivity.this, mContext.getResources().getString(R.string.readback_fail));
            }
        }
    }

    /**
     * Builds a 10-byte clock payload and sends it as a Ctrl_Timing command with type 22. The order
     * is second, minute, hour, day of month, month 1-12 (Calendar.MONTH is zero-based, hence +1),
     * year low, year high, weekday 0-6 with Sunday as 0 (DAY_OF_WEEK starts at 1), then
     * day-of-year low and high.
     */
    private void updateTime() {
        Calendar cal = Calendar.getInstance();
        byte sec = (byte) cal.get(Calendar.SECOND);
        byte min = (byte) cal.get(Calendar.MINUTE);
        byte hour = (byte) cal.get(Calendar.HOUR_OF_DAY);
        byte date = (byte) cal.get(Calendar.DATE);
        byte month = (byte) (cal.get(Calendar.MONTH) + 1);
        // The byte cast keeps the low 8 bits and the shift supplies the high ones: a year of
        // 0x07D0 splits into 0xD0 and 0x07.
        byte year = (byte) cal.get(Calendar.YEAR);
        byte yearHigh = (byte) (cal.get(Calendar.YEAR) >> 8);
        byte dayOfWeek = (byte) (cal.get(Calendar.DAY_OF_WEEK) - 1);
        // Day of year fits in a short and is split the same way: day 300 (0x012C) becomes 0x2C,
        // then 0x01.
        short dayOfYear = (short) cal.get(Calendar.DAY_OF_YEAR);
        byte dayOfYearHigh = (byte) (dayOfYear >> 8);
        byte[] timing = new byte[]{sec, min, hour, date, month, year, yearHigh, dayOfWeek, (byte) dayOfYear, dayOfYearHigh};
        LedCommWifi mSendWifi = new LedCommWifi(this);
        mSendWifi.setSendType(22);
        LedProtocol mProtocol = LedProtocol.getInstance();
        // The protocol singleton is pointed at the current panel before
        // GetSingleCmdDataListWidthData wraps the payload.
        mProtocol.ChangePanel(LedProject.getInstance().getPanel());
        mSendWifi.sendDataList = new ArrayList<byte[]>();
        mSendWifi.sendDataList.add(LedProtocol.getInstance().GetSingleCmdDataListWidthData(LedCmdType.Ctrl_Timing, timing));
        mSendWifi.reciveDataList = new ArrayList<byte[]>();
        mSendWifi.Send(MainActivity.getInstance(), false);
    }
}
