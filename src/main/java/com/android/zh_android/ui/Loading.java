/*
 * Keeps one loading dialog for the whole app in a static field; getLoading reuses it while it is
 * showing and otherwise rebuilds it for the context that asks. showLoading and hideLoading may be
 * called from any thread and do their work on the main thread.
 */
package com.android.zh_android.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.android.zh_android.R;
import com.android.zh_android.weiget.LoadingDialog;

/**
 * 加载框：整个应用一个。显示着时，哪个界面要它都拿到这一个（hideLoading 关掉的就是显示着的框）；
 * 没在显示时按要它的界面重建。tv 显示百分比
 */
public class Loading {

    private static Loading sLoading;

    private Context mContext;
    private LoadingDialog mDialog;
    /**
     * Message line of the dialog; it is cleared on each show, and callers write the progress text
     * into it.
     */
    public TextView tv;

    private Loading(Context context) {
        mContext = context;
        mDialog = new LoadingDialog(context, R.style.LoadingDialog, "");
        tv = mDialog.tvMessage;
    }

    public static synchronized Loading getLoading(Context context) {
        // A different context gets a new dialog only while the current one is hidden, so a dialog
        // that is showing is never replaced.
        if (sLoading == null || (sLoading.mContext != context && !sLoading.mDialog.isShowing())) {
            sLoading = new Loading(context);
        }
        return sLoading;
    }

    public void showLoading() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // 已结束的界面不能再显示对话框
                if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                    return;
                }
                tv.setText("");
                if (!mDialog.isShowing()) {
                    mDialog.show();
                }
            }
        });
    }

    public void hideLoading() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
    }

    private static void runOnMain(Runnable r) {
        // On the main thread the work runs at once; on any other thread it is posted and happens
        // later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
