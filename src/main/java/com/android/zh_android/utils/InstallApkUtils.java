package com.android.zh_android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;

import java.io.File;

/**
 * 安装下载的 apk
 */
public class InstallApkUtils {

    /**
     * 6.0 及以上：允许把 file:// 地址交给安装器，再安装
     */
    public static void installApk(Context context, String path) {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        installApkLow(context, path);
    }

    /**
     * 6.0 以下：ACTION_VIEW 打开 apk
     */
    public static void installApkLow(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // NEW_TASK is required because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
