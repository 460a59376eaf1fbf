/*
 * Downloads one URL to a local file on a background thread. It reports percentage progress into
 * the shared loading view and the final outcome through DownloadStatusListener. downloadFile
 * starts the thread, and download streams the response in 1 KB chunks. After each chunk the
 * progress listener turns the byte total into a percentage and posts progressRunable to the owning
 * Activity's UI thread. mContentLength and mCurrentProgress are written on the worker thread and
 * read by that runnable.
 */
package com.android.zh_android.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.android.zh_android.ui.Loading;
import com.android.zh_android.ui.MenuActivity;
import com.android.zh_android.ui.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载文件
 */
public class DownLoadFile {

    private Context mContext;
    private String downloadUrl;
    private DownloadStatusListener mListener;
    private ProgressListener mProgressInterface = null;
    /**
     * Comes from the response; it stays non-positive when the server sends no length, which
     * switches progress updates off.
     */
    private int mContentLength = 0;
    private int mCurrentProgress = 0;

    /**
     * Reads mCurrentProgress only when it runs, so several posted runs may all show the latest
     * value.
     */
    private Runnable progressRunable = new Runnable() {
        public void run() {
            //运行在主线程
            Loading.getLoading(mContext).tv.setText(mCurrentProgress + "%");
        }
    };

    public DownLoadFile(Context context, String url, DownloadStatusListener listener) {
        mContext = context;
        downloadUrl = url;
        mListener = listener;
        // mContext must be a SplashActivity or MenuActivity; any other context fails at the
        // MenuActivity cast.
        mProgressInterface = new ProgressListener() {
            @Override
            public void setProgress(int progress) {
                // 百分制; with no content length the size is unknown and no percentage is shown
                if (mContentLength <= 0) {
                    return;
                }
                // Example: 512 bytes of 2048 gives round(0.25 * 100) = 25, shown as 25%.
                mCurrentProgress = Math.round(((float) progress / (float) mContentLength) * 100);
                if (mContext instanceof SplashActivity) {
                    ((SplashActivity) mContext).runOnUiThread(progressRunable);
                } else {
                    ((MenuActivity) mContext).runOnUiThread(progressRunable);
                }
            }
        };
    }

    /**
     * 在新线程中下载到指定路径
     *
     * @param path
     */
    public void downloadFile(final String path) {
        // Returns immediately. The outcome arrives later through mListener on this worker thread,
        // not on the UI thread.
        new Thread(new Runnable() {
            public void run() {
                download(path);
            }
        }).start();
    }

    public static String getBaseFolder() {
        return Environment.getExternalStorageDirectory() + "/ZHLEDMobile/";
    }

    /**
     * 获取更新应用程序
     *
     * @param path
     */
    private void download(String path) {
        OutputStream output = null;
        InputStream input = null;
        try {
            URL url = new URL(downloadUrl);
            URLConnection connection = url.openConnection();
            // getInputStream performs the request, so connection and HTTP errors surface here and
            // take the failure path.
            input = connection.getInputStream();
            // file map
            mContentLength = connection.getContentLength();
            Log.e("DownloadUtil", "contentLength = " + mContentLength);

            File fileDir = new File(path);
            // mkdirs on the full target path creates missing parent folders plus an empty folder
            // named like the file. The delete below removes that folder so FileOutputStream can
            // create the file. An existing non-empty folder at the path makes the open fail.
            if (!fileDir.exists()) fileDir.mkdirs();

            File file = new File(path);
            if (file.exists()) file.delete();
            // output
            output = new FileOutputStream(path);

            byte buffer[] = new byte[1024];
            int length;
            int totalLength = 0;

            while ((length = input.read(buffer)) != -1) {
                output.write(buffer, 0, length);
                totalLength += length;
                mProgressInterface.setProgress(totalLength);
            }
            // Success is reported before the streams close; if a close throws, the catch also
            // reports 1 after the 0.
            mListener.callback(0);
            Log.e("DownloadUtil", "download-finish");

            output.close();
            input.close();

        } catch (Exception e) {
            Log.e("DownloadUtil", "Download error");
            // Any exception, including a malformed URL, an HTTP error or a write failure, reports
            // 1. A partly written file stays at path.
            mListener.callback(1);
            e.printStackTrace();
            try {
                if (output != null) output.close();
                if (input != null) input.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    interface ProgressListener {
        public void setProgress(int intProgress);
    }

}
