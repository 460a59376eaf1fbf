package com.android.zh_android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.zh_android.R;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 加载框：每个 Context 一个，tv 显示百分比
 */
public class Loading {

    private static final Map<Context, Loading> sLoadings = new WeakHashMap<Context, Loading>();

    private Context mContext;
    private Dialog mDialog;
    public TextView tv;

    private Loading(Context context) {
        mContext = context;
        mDialog = new Dialog(context, R.style.LoadingDialog);
        mDialog.setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        layout.addView(tv);
        mDialog.setContentView(layout);
    }

    public static synchronized Loading getLoading(Context context) {
        Loading loading = sLoadings.get(context);
        if (loading == null) {
            loading = new Loading(context);
            sLoadings.put(context, loading);
        }
        return loading;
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
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
