/*
 * Two-stage dialog: setNewProgressBarInfo shows the start text and stores the download text, then
 * runStart reveals the spinner and puts the stored text in its place.
 */
package com.android.zh_android.ui;

import android.content.Context;
import android.view.View;

import com.android.zh_android.weiget.LoadingDialog;

/**
 * 下载等待进度框：先显示开始信息，runStart 后显示转圈和下载信息，由调用者 hide
 */
public class NewProgressBar extends LoadingDialog {

    private String mDownLoadInfo = "";

    public NewProgressBar(Context context, int style) {
        super(context, style, "");
        // INVISIBLE keeps the spinner's space, so the text does not shift when runStart shows it.
        progressBar.setVisibility(View.INVISIBLE);
    }

    public void setNewProgressBarInfo(String startInfo, String downLoadInfo) {
        tvMessage.setText(startInfo);
        mDownLoadInfo = downLoadInfo;
    }

    public void runStart() {
        progressBar.setVisibility(View.VISIBLE);
        tvMessage.setText(mDownLoadInfo);
    }
}
