package com.android.zh_android.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下载等待进度框：先显示开始信息，runStart 后显示转圈和下载信息，由调用者 hide
 */
public class NewProgressBar extends Dialog {

    private ProgressBar mProgressBar;
    private TextView mTvInfo;
    private String mDownLoadInfo = "";

    public NewProgressBar(Context context, int style) {
        super(context, style);
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 40, 40, 40);
        mProgressBar = new ProgressBar(context);
        mProgressBar.setVisibility(View.INVISIBLE);
        layout.addView(mProgressBar);
        mTvInfo = new TextView(context);
        layout.addView(mTvInfo);
        setContentView(layout);
    }

    public void setNewProgressBarInfo(String startInfo, String downLoadInfo) {
        mTvInfo.setText(startInfo);
        mDownLoadInfo = downLoadInfo;
    }

    public void runStart() {
        mProgressBar.setVisibility(View.VISIBLE);
        mTvInfo.setText(mDownLoadInfo);
    }
}
