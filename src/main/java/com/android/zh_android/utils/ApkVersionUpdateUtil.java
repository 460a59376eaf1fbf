/*
 * Fetches the latest app version record over HTTP with xUtils, parses the JSON reply into
 * CheckAppVersionBean with Gson, and hands it to the listener given at construction.
 * getVersionData shows the loading view, starts the GET and arms a five-second timeout on
 * mHandler. Either the library's finish callback or the timeout runnable reaches onFinished, which
 * hides the loading view and reports the bean. That report happens at most once per instance.
 */
package com.android.zh_android.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.android.zh_android.bean.CheckAppVersionBean;
import com.android.zh_android.ui.Loading;
import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ApkVersionUpdateUtil {

    private static final int CANCELLED = 4;
    private static final int ERROR = 3;
    private static final int SKIP = 2;
    private static final int UPDATE_APK = 1;
    private static String apkDownloadDir = Environment.getExternalStorageDirectory() + "/ZHLEDMobile/LED Mobile Pro.apk";
    private DownloadStatusListener listener;
    private Context mContext;
    private final String REQUEST_PATH = "https://updates.example/api/1.0/appversions/YOUR_APP_ID/newversion";
    private ApkVersionDataListenter mApkVersionDataListenter;
    private volatile int mState = 0;
    private CheckAppVersionBean checkAppVersionBean = null;
    private int mFinishedCount = 0;


    public ApkVersionUpdateUtil(Context context, ApkVersionDataListenter apkVersionDataListenter) {
        mContext = context;
        mApkVersionDataListenter = apkVersionDataListenter;
    }

    /**
     * Created while the object is constructed, so the constructing thread needs a Looper; the
     * delayed timeout runnable runs on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * 获取app版本数据
     */
    public void getVersionData() {
        // 显示加载框
        Loading.getLoading(mContext).showLoading();
        // request
        RequestParams params = new RequestParams(REQUEST_PATH);
        // 发起请求
        x.http().get(params, mHttpCallback);
        // 延时 执行runnable
        mHandler.postDelayed(mRunnable, 5 * 1000);
    }

    // runnable
    private Runnable mRunnable = new Runnable() {
        // Runs 5000 ms after getVersionData unless onSuccess removed it first. It forces the
        // finish path, so the listener gets whatever checkAppVersionBean holds at that moment,
        // which is null if no reply has been parsed yet.
        public void run() {
            // 超时
            mState = ERROR;  // TIMEOUT
            // 直接结束请求回调
            mHttpCallback.onFinished();
        }
    };

    // 请求回调
    private Callback.CommonCallback<String> mHttpCallback = new Callback.CommonCallback<String>() {
        @Override
        public void onSuccess(String result) {
            // Cancelling the pending timeout here keeps it from forcing a second, early finish
            // once a reply has arrived.
            mHandler.removeCallbacks(mRunnable);
            // 请求返回值
            Gson gson = new Gson();
            // A reply that arrives after the timeout is still parsed, but onFinished has already
            // reported and returns early, so this bean is not delivered.
            checkAppVersionBean = gson.fromJson(result, CheckAppVersionBean.class);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {
            // The counter is never reset. A second getVersionData on the same instance shows the
            // loading view again, but this method then neither hides it nor calls the listener.
            if (mFinishedCount > 0) return;
            mFinishedCount++;
            // 隐藏加载框
            Loading.getLoading(mContext).hideLoading();
            // 回调
            mApkVersionDataListenter.checkAppVersionData(checkAppVersionBean);
        }
    };

}
