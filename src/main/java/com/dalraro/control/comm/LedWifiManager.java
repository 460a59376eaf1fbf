/*
 * Checks whether the phone's current WiFi belongs to a control card by looking for "ZH-W" in its
 * SSID.
 */
package com.dalraro.control.comm;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class LedWifiManager {
	/**
	 * 手机当前连接的 WiFi 是否是控制卡的（SSID 含 "ZH-W"）。
	 */
	public static boolean isLedWifi(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifiManager == null) {
			return false;
		}
		WifiInfo info = wifiManager.getConnectionInfo();
		// getSSID usually wraps the name in double quotes, which contains does not mind.
		return info != null && info.getSSID() != null && info.getSSID().contains("ZH-W");
	}
}
