/*
 * Builds and shows the app's dialogs. These are confirmation alerts, prompts that open the system
 * Wi-Fi, location or data-roaming settings, the app-update prompt that starts a background APK
 * download, and the choice between replacing or appending read-back program and timer lists. Most
 * helpers are static and keep no state. The instance methods share one lazily created singleton,
 * and its listener fields are read only when a button is pressed, so whichever listener was set
 * last receives the event. Every dialog is shown at once, and the user's choice comes back only
 * through handlers or listeners.
 */
package com.android.zh_android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.android.zh_android.R;
import com.android.zh_android.bean.CheckAppVersionBean;
import com.android.zh_android.ui.Loading;
import com.android.zh_android.ui.MainActivity;
import com.dalraro.control.Regularly;
import com.dalraro.control.SaveXMLDocument;

import java.io.File;
import java.util.List;

public class DialogUtils {
    /**
     * Read by domDialog's buttons at click time, so one listener serves every domDialog that is
     * still open.
     */
    private OnDialogListener onDialogListener;
    private OnConfirmDialogListener onConfirmDialogListener;
    /**
     * Lets the caller close the confirm dialog later. Each domConfirmDialog call overwrites it, so
     * only the newest one is reachable.
     */
    private AlertDialog mConfirmDialog;

    /**
     * Shared by every caller of newInstance, so the listener fields and mConfirmDialog belong to
     * whichever caller set them last.
     */
    private static DialogUtils instance;

    public static DialogUtils newInstance() {

        // Created on the first call; later calls return the same object together with whatever
        // listeners earlier callers left set.
        if (instance == null) {
            instance = new DialogUtils();
        }
        return instance;
    }

    /**
     * tips
     *
     * @param content
     * @param activityClass
     */
    public void tipsDialog(final Context context, String content, final Class<?> activityClass) {
        // The title is a fixed literal while the button labels come from string resources. Both
        // buttons close the dialog, and only the positive one starts activityClass. Unlike setGPS,
        // no FLAG_ACTIVITY_NEW_TASK is added before starting it.
        AlertDialog builder = new AlertDialog.Builder(context).create();
        builder.setTitle("提示");
        builder.setMessage(content);
        builder.setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(R.string.msg_cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling closes the dialog without starting anything.
                        dialog.cancel();
                    }
                });

        builder.setButton(DialogInterface.BUTTON_POSITIVE, context.getResources().getString(R.string.msg_confirm),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The new activity is started with the caller's context. AlertDialog's own
                        // button handling closes the dialog afterwards, and the calling screen
                        // stays in place.
                        context.startActivity(new Intent(context, activityClass));
                    }
                });
        builder.show();
    }

    /**
     * 跳到系统设置页面 -- 设置
     *
     * @param context
     */
    private static void setNetWork(final Context context) {
        // Uses the custom dialog style with the network_dialog layout. btn_confirm only closes the
        // dialog, while btn_set opens Wi-Fi settings and then closes it.
        final Dialog dialog = new Dialog(context, R.style.dialog);
        Window window = dialog.getWindow();
        View inflate = LayoutInflater.from(context).inflate(R.layout.network_dialog, null);
        // The layout is inflated without a parent and set as the window content, so the buttons
        // are looked up in the inflated view.
        window.setContentView(inflate);
        Button btn_set = (Button) inflate.findViewById(R.id.btn_set);
        Button btn_confirm = (Button) inflate.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // No FLAG_ACTIVITY_NEW_TASK is set here, unlike setGPS, so the settings screen is
                // started directly from the given context.
                intent.setAction(Settings.ACTION_WIFI_SETTINGS);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 跳到系统设置页面 -- 设置
     *
     * @param context
     */
    public static void setNetWork2(final Context context, String content) {
        // Same dialog as setNetWork, except that tv_description is overwritten with content before
        // showing. setNetWork leaves that text as the layout defines it.
        final Dialog dialog = new Dialog(context, R.style.dialog);
        Window window = dialog.getWindow();
        View inflate = LayoutInflater.from(context).inflate(R.layout.network_dialog, null);
        window.setContentView(inflate);

        TextView tv_description = (TextView) inflate.findViewById(R.id.tv_description);
        tv_description.setText(content);

        Button btn_set = (Button) inflate.findViewById(R.id.btn_set);
        Button btn_confirm = (Button) inflate.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_WIFI_SETTINGS);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void notificationUpdateApk(Context context, String url, String apkDownloadPath, DownloadStatusListener listener) {
        // Only btn_set is looked up and wired, so any other control in
        // layout_notification_update_apk gets no handler here.
        final Dialog dialog = new Dialog(context, R.style.dialog);
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_notification_update_apk, null);
        window.setContentView(view);

        Button setUpdateApkBtn = (Button) view.findViewById(R.id.btn_set);
        setUpdateApkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading view is shown and left up. DownLoadFile writes the percentage into
                // it from its worker thread via runOnUiThread, and nothing in this method hides
                // it.
                Loading.getLoading(context).showLoading();
                DownLoadFile downLoadFile = new DownLoadFile(context, url, listener);
                // downloadFile returns at once because the transfer runs on a new thread.
                // Dismissing right after does not stop it, and the outcome reaches listener as 0
                // for success or 1 for failure.
                downLoadFile.downloadFile(apkDownloadPath);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void notificationUpdateApkData(Context context, String url, String apkDownloadPath, DownloadStatusListener listener, CheckAppVersionBean checkAppVersionBean) {

        // A null bean, as ApkVersionUpdateUtil reports after a timeout, shows nothing. A non-null
        // bean must carry a non-null entity, since getEntity is read without a check.
        if (checkAppVersionBean == null) return;

        final Dialog dialog = new Dialog(context, R.style.dialog);
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.activity_check_app_update, null);
        window.setContentView(view);

        TextView txt_vesion = (TextView) view.findViewById(R.id.txt_vesion);
        TextView txt_time = (TextView) view.findViewById(R.id.txt_time);
        TextView txt_log = (TextView) view.findViewById(R.id.txt_log);
        txt_vesion.setText(checkAppVersionBean.getEntity().getVersionName());
        txt_time.setText(checkAppVersionBean.getEntity().getCreatedAt());
        String notes = checkAppVersionBean.getEntity().getNotes();
        // Only notes are null-checked; the version name and creation time go to setText exactly as
        // returned.
        txt_log.setText(notes == null ? "" : notes);

        Button ok = (Button) view.findViewById(R.id.btn_ok);
        Button cancel = (Button) view.findViewById(R.id.btn_cancel);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming starts the same background download as notificationUpdateApk with the
                // same loading view. Cancel only closes the dialog, so no download starts.
                Loading.getLoading(context).showLoading();
                DownLoadFile downLoadFile = new DownLoadFile(context, url, listener);
                downLoadFile.downloadFile(apkDownloadPath);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void notificationReadbackProgram(Context context,
                                                   List<List<Object>> oldProgramList,     // 修改前的节目单
                                                   List<List<Object>> newProgramList,     // 修改后的节目单
                                                   List<Regularly> oldRegularlyList,      // 修改前的定时
                                                   List<Regularly> newRegularlyList) {    // 修改后的定时
        // Both choices edit the caller's old lists in place, so anything holding those list
        // objects sees the result. The new lists are only read.
        final Dialog dialog = new Dialog(context, R.style.dialog);
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_notification_readback_program, null);
        window.setContentView(view);

        Button btn_cover = (Button) view.findViewById(R.id.btn_cover);
        Button btn_add = (Button) view.findViewById(R.id.btn_add);

        // 覆盖
        btn_cover.setOnClickListener(new View.OnClickListener() {
            // Cover replaces the old programs and timers with the new ones. It then resets the
            // current program id to 1 and has MainActivity switch, so the display starts from the
            // first program. Example: old [A,B] and new [C] give [C]. Clearing comes before
            // copying, so if a new list were the same object as its old one, that list would end
            // up empty.
            @Override
            public void onClick(View view) {
                // 清除原来的节目单和定时
                oldProgramList.clear();
                oldRegularlyList.clear();
                // 替换新的节目单和定时
                oldProgramList.addAll(newProgramList); // 覆盖
                oldRegularlyList.addAll(newRegularlyList); // 覆盖
                // 还原为第一个节目单
                SaveXMLDocument.getInstance().setCurrentLEDProgramID(1);
                // MainActivity.getInstance() must return a live activity at the moment Cover is
                // pressed.
                MainActivity.getInstance().changeProgram();
                dialog.dismiss();
            }
        });

        // 添加
        btn_add.setOnClickListener(new View.OnClickListener() {
            // Add keeps the old entries and appends the new ones after them, so old [A,B] and new
            // [C] give [A,B,C]. The current program id is not reset and changeProgram is not
            // called.
            @Override
            public void onClick(View view) {
                // 不清除原来的节目单和定时
                oldProgramList.addAll(newProgramList); // 添加
                oldRegularlyList.addAll(newRegularlyList); // 添加
                dialog.dismiss();
            }
        });
        dialog.show();
        // Attached after show but still run for every later dismissal, whether through either
        // button or by cancelling. The read-back XML file is therefore deleted in all cases.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DialogUtils.deleteXML();
            }
        });
    }

    private static void deleteXML() {
        // Nothing happens when the file at ProgramReadbackUtils.xmlDir is already gone; otherwise
        // FileUtil.deleteFile removes it.
        File xmlFile = new File(ProgramReadbackUtils.xmlDir);
        if (xmlFile.exists()) {
            FileUtil.deleteFile(xmlFile);
        }
    }

    /**
     * 跳到系统设置页面 -- 设置
     *
     * @param context
     */
    private static void setGPS(final Context context) {
        // Same pattern with the location_dialog layout: btn_set opens the location source settings
        // and closes, while btn_confirm only closes.
        final Dialog dialog = new Dialog(context, R.style.dialog);
        Window window = dialog.getWindow();
        View inflate = LayoutInflater.from(context).inflate(R.layout.location_dialog, null);
        window.setContentView(inflate);
        Button btn_set = (Button) inflate.findViewById(R.id.btn_set);
        Button btn_confirm = (Button) inflate.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // FLAG_ACTIVITY_NEW_TASK lets the settings screen start even when context is not
                // an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 跳到系统设置页面 -- 关闭移动网络
     *
     * @param context
     */
    private static void dialogCloseGPRS(final Context context) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        Window window = dialog.getWindow();
        View inflate = LayoutInflater.from(context).inflate(R.layout.gprs_dialog, null);
        window.setContentView(inflate);
        Button btn_set = (Button) inflate.findViewById(R.id.btn_set);
        Button btn_confirm = (Button) inflate.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system data-roaming settings screen, and the dialog closes right after
                // starting it.
                Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * @param title
     * @param content
     */
    public void domDialog(Context context, String title, String content, String ok_text, String cancel_text) {
        // Each call creates a fresh dialog and keeps no reference to it. Both handlers read
        // onDialogListener only when pressed, so setOnDialogListener must be called before a
        // button is tapped, though not necessarily before this call. With no listener set, a press
        // throws NullPointerException.
        AlertDialog builder = new AlertDialog.Builder(context).create();
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setButton(DialogInterface.BUTTON_POSITIVE, ok_text,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        onDialogListener.onPositive(dialog, which);
                    }
                });
        builder.setButton(DialogInterface.BUTTON_NEGATIVE, cancel_text,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        onDialogListener.onNegative(dialog, which);
                    }
                });
        builder.show();
    }

    public DialogUtils domConfirmDialog(Context context, String title, String content, String ok_text) {
        mConfirmDialog = new AlertDialog.Builder(context).create();
        mConfirmDialog.setTitle(title);
        mConfirmDialog.setMessage(content);
        // The lambda reads onConfirmDialogListener when the button is pressed, so a listener set
        // on the returned object after this call still receives the press.
        mConfirmDialog.setButton(DialogInterface.BUTTON_POSITIVE, ok_text, (dialog, which) -> onConfirmDialogListener.onPositive(dialog, which));
        mConfirmDialog.show();
        // Returning the shared instance lets callers chain setOnConfirmDialogListener or
        // getConfirmDialog.
        return instance;
    }

    public AlertDialog getConfirmDialog() {
        return mConfirmDialog;
    }

    public void setOnDialogListener(OnDialogListener onDialogListener) {
        this.onDialogListener = onDialogListener;
    }

    public void setOnConfirmDialogListener(OnConfirmDialogListener onConfirmDialogListener) {
        this.onConfirmDialogListener = onConfirmDialogListener;
    }

    public interface OnDialogListener {
        public void onPositive(DialogInterface dialog, int which);

        public void onNegative(DialogInterface dialog, int which);
    }

    public interface OnConfirmDialogListener {
        public void onPositive(DialogInterface dialog, int which);
    }

    /**
     * showDialog
     *
     * @param title
     * @param content
     */
    public static void AlertDialog(Activity context,
                                   String title, String content, String btntext, final ClickCallBack callBack) {
        // Uses the framework AlertDialog rather than the support-library one used above.
        // setCancelable(false) stops back presses from closing it, so the single button is the
        // only way out.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                context);
        builder.setTitle(title).setMessage(content).setCancelable(false)
                .setNegativeButton(btntext, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // which is the button id, DialogInterface.BUTTON_NEGATIVE (-2) here, not a
                        // list position.
                        callBack.onClick(which);
                    }
                });
        builder.create().show();
    }

    /**
     * 判断物理卡是否连接（始终返回 true）
     *
     * @param context
     * @return
     */
    public static boolean zhCardIsConnected(Context context) {
        return true;
    }

}
