/*
 * Receives a download outcome: 0 on success, 1 on failure.
 */
package com.android.zh_android.utils;

public interface DownloadStatusListener {

    public void callback(int status);
}
