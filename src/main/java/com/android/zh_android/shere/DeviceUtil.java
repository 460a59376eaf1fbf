/*
 * Derives a stable device ID from the platform's ANDROID_ID and keeps the registration token and
 * public key in a private preferences file.
 */
package com.android.zh_android.shere;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 设备标识与注册信息
 */
public class DeviceUtil {

    private static final String SP_NAME = "deviceInfo";

    /**
     * 设备唯一标识（由 ANDROID_ID 生成）
     */
    public static String getDeviceUUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) androidId = "";
        // nameUUIDFromBytes builds a name-based MD5 UUID, so the same ANDROID_ID always yields the
        // same string.
        return UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /**
     * 保存注册得到的 token 和公钥
     */
    public static void saveInfo(Context context, String token, String publicKey) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // apply writes to disk in the background, but a following getToken in the same process
        // already sees the new value.
        sp.edit().putString("token", token).putString("publicKey", publicKey).apply();
    }

    /**
     * 已保存的 token，未注册时为 null
     */
    public static String getToken(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString("token", null);
    }
}
