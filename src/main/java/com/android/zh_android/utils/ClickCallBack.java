/*
 * Callback that receives the button id when DialogUtils.AlertDialog is tapped.
 */
package com.android.zh_android.utils;

public interface ClickCallBack {
    public void onClick(int position);
}
