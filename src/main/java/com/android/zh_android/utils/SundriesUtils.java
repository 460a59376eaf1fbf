/*
 * Static helpers with no shared state. They remember Wi-Fi passwords per network name in
 * SharedPreferences, convert to Base64 and colours, copy bundled assets to storage recursively,
 * check strings for digits and dots, and query network type, GPS state and internet reachability.
 * Each method stands alone. The network and location helpers read system services from the given
 * Context, and isOnline makes a blocking request.
 */
package com.android.zh_android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Base64;

import com.dalraro.control.SaveXMLDocument;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.regex.Pattern;

public class SundriesUtils {

    /**
     * Stores distinct passwords under the SSID key, joined by #pwd# with the newest first, and
     * records each SSID under ssidList joined by #ssid#. Example: stored b plus new a gives
     * a#pwd#b, and saving b again changes nothing. An empty pwd is stored only when nothing was
     * saved before.
     */
    public static void savaUserInfoAndPwd(Context context, String pwd){
        String ssid;
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // getSSID usually returns the name wrapped in quotes, so the stored key keeps them. When
        // the connected name lacks ZH-W, the SSID recorded in SaveXMLDocument is used instead.
        if(wifiInfo.getSSID().contains("ZH-W")){
            ssid = wifiInfo.getSSID();
        }else {
            ssid = SaveXMLDocument.getInstance().getSsid();
        }

        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("pwdInfo", Context.MODE_PRIVATE);
        String savedPwds = sp.getString(ssid,"");
        String savedSsids = sp.getString("ssidList", "");
        SharedPreferences.Editor edit = sp.edit();
        if (savedPwds.isEmpty()) {
            edit.putString(ssid,pwd);
        }else if(!pwd.isEmpty() && !Arrays.asList(savedPwds.split("#pwd#")).contains(pwd)){
            edit.putString(ssid,pwd+"#pwd#"+savedPwds);
        }
        // An empty list stores ssid even when ssid is empty; otherwise empty or already listed
        // SSIDs are skipped.
        if(savedSsids.isEmpty()){
            edit.putString("ssidList",ssid);
        }else {
            if(!ssid.isEmpty() && !Arrays.asList(savedSsids.split("#ssid#")).contains(ssid)){
                edit.putString("ssidList",savedSsids+"#ssid#"+ssid);
            }
        }
        // apply writes to disk asynchronously, while reads through the same preferences see the
        // edit at once.
        edit.apply();
    }

    public static String base64Encode(byte[] input) {
        // NO_WRAP keeps the output on one line with no newline characters.
        return new String(Base64.encode(input, Base64.NO_WRAP));
    }

    static int intToColor(int c) {
        // Drops the alpha byte and returns an opaque colour: 0x12345678 yields red 0x34, green
        // 0x56 and blue 0x78 with alpha 0xFF.
        return Color.rgb((c & 0x00FF0000) >> 16, (c & 0x0000FF00) >> 8, (c & 0x000000FF));
    }

    /**
     * 复制asset文件到指定目录
     *
     * @param context
     * @param oldPath asset下的路径
     * @param newPath SD卡下保存路径
     * @return false when a file could not be copied
     */
    public static boolean copyFilesFromAssets(Context context, String oldPath, String newPath) {
        try {
            // A path that lists entries is treated as a folder and copied entry by entry through
            // recursion; one that lists nothing is opened as a file.
            String[] fileNames = context.getAssets().list(oldPath);//获取assets目录下的所有文件及目录名
            if (fileNames.length > 0) {//如果是目录
                new File(newPath).mkdirs();//创建SD卡目录
                for (String fileName : fileNames) {
                    // The first failed entry stops the copy and returns false; entries already
                    // copied stay on disk.
                    if (!copyFilesFromAssets(context, oldPath + "/" + fileName, newPath + "/" + fileName)) {
                        return false;
                    }
                }
            } else {//如果是文件
                // Try-with-resources closes both streams even when a read or write throws, and an
                // existing target file is overwritten.
                try (InputStream is = context.getAssets().open(oldPath);
                     FileOutputStream fos = new FileOutputStream(new File(newPath))) {
                    byte[] buffer = new byte[1024];
                    int byteCount = 0;
                    while ((byteCount = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节
                        fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
                    }
                    fos.flush();//刷新缓冲区
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /*
     * 判断字符串是否为数字，小数点，或者日期
     */
    public static boolean isNumeric(String str) {
        // Splits on literal dots and requires every part to be digits only. Since [0-9]* accepts
        // empty parts, 1.5, 1..2 and the empty string pass, while -1 and 1,5 fail. split drops
        // trailing empty parts, so 1. passes too. A null str throws.
        String[] parts = str.split("\\.");
        for (String part : parts) {
            if (!elemeentIsNumeric(part)) {
                return false;
            }
        }
        return true;
    }

    private static boolean elemeentIsNumeric(String s) {
        // The pattern is compiled on every call, and matches() needs the whole part to be digits.
        Pattern pattern = Pattern.compile("[0-9]*");
        if (!pattern.matcher(s).matches()) {
            return false;
        }
        return true;
    }

    /**
     * 没有连接网络
     */
    public static final int NETWORK_NONE = -1;
    /**
     * 移动网络
     */
    public static final int NETWORK_MOBILE = 0;
    /**
     * 无线网络
     */
    public static final int NETWORK_WIFI = 1;

    /**
     * 获取当前的网络状态 ：-1：没有网络  0：移动网络  1：WIFI网络
     *
     * @param context
     * @return
     */
    public static int getNetWorkState(Context context) {
        // A connected Wi-Fi network gives 1 and a connected mobile network gives 0. No manager, no
        // active network, a disconnected one, or any other connected type such as Ethernet gives
        // -1.
        NetworkInfo activeNetworkInfo = null;

        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        }

        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NETWORK_MOBILE;
            }
        } else {
            return NETWORK_NONE;
        }

        return NETWORK_NONE;
    }


    /**
     * 判断GPS是否开启
     *
     * @param context
     * @return true 表示开启
     */
    public static boolean isOPen(final Context context) {
        // Checks only the GPS provider, so network-based location being on does not count as open.
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


    /**
     * 判断连接外网的方法
     */
    public static boolean isOnline() {
        // Opens a stream to a fixed public site and closes it, returning true on success and false
        // on any IOException. The call blocks. On the Android main thread the platform throws
        // NetworkOnMainThreadException, which is not caught here, so call this from a worker
        // thread.
        try {
            URL url = new URL("https://www.baidu.com");
            InputStream in = url.openStream();
            in.close();
            return true;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
