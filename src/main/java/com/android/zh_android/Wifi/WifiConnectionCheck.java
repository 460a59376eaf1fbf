/*
 * Joins the first visible Wi-Fi network whose SSID contains the fixed marker string, using the
 * password last stored by setCurrPwd, so setCurrPwd has to be called before currectConnectWifi for
 * the right key to be used.
 */
package com.android.zh_android.Wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.android.zh_android.ui.MainActivity;

/**
 * 用输入的密码连接控制卡的 WIFI（SSID 含 "ZH-W"）
 */
public class WifiConnectionCheck {

    /**
     * Password for the next connection attempt; it starts empty and stays set between calls.
     */
    private static String currPwd = "";

    public static void setCurrPwd(String pwd) {
        currPwd = pwd;
    }

    public static void currectConnectWifi() {
        // Without a live main screen there is no context to reach the Wi-Fi service, so nothing
        // happens.
        if (MainActivity.getInstance() == null) {
            return;
        }
        WifiManager wifiManager = (WifiManager) MainActivity.getInstance().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || wifiManager.getScanResults() == null) {
            return;
        }
        for (ScanResult result : wifiManager.getScanResults()) {
            if (result.SSID != null && result.SSID.contains("ZH-W")) {
                WifiConfiguration config = new WifiConfiguration();
                // WifiConfiguration expects the SSID and key wrapped in double quotes, e.g.
                // network ABC becomes "ABC".
                config.SSID = "\"" + result.SSID + "\"";
                config.preSharedKey = "\"" + currPwd + "\"";
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                int netId = wifiManager.addNetwork(config);
                wifiManager.enableNetwork(netId, true);
                // Stops after the first match, so later networks carrying the marker are ignored.
                return;
            }
        }
    }
}
