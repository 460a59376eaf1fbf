/*
 * A dialog that builds its own vertical layout in code, with a spinner above a centered message.
 * Both views are public so subclasses and callers can change them after construction, as
 * NewProgressBar does.
 */
package com.android.zh_android.weiget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 带文字的加载对话框：转圈在上，文字在下；Loading 和 NewProgressBar 也用它
 */
public class LoadingDialog extends Dialog {

    public final ProgressBar progressBar;
    public final TextView tvMessage;

    public LoadingDialog(Context context, int theme, String message) {
        super(context, theme);
        // The back key cannot close it, so the caller has to dismiss it.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // These padding values are raw pixels and are not scaled for screen density.
        layout.setPadding(40, 40, 40, 40);
        progressBar = new ProgressBar(context);
        layout.addView(progressBar);
        tvMessage = new TextView(context);
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setText(message);
        layout.addView(tvMessage);
        setContentView(layout);
    }
}
