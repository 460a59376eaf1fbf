package com.android.zh_android.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ListView;

import com.android.zh_android.R;

import com.dalraro.control.LedProject;
import com.dalraro.control.LedProtocol;
import com.dalraro.control.comm.LedCommWifi;
import com.dalraro.control.define.LedcommandType;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import stub.LedCardStub;

/** The card stand-in on 127.0.0.1, the app's settings pointed at it, the phone on the card's WiFi. */
class CardSupport {

    static LedCardStub start() throws Exception {
        MainActivityTest.reset();
        for (Class<?> c : new Class<?>[]{LedProject.class, LedProtocol.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        LedCardStub card = LedCardStub.start(0);
        LedcommandType.ServerIP = "127.0.0.1";
        LedcommandType.ServerPort = card.getPort();
        LedCommWifi.ServerIP = "127.0.0.1";
        LedCommWifi.ServerPort = card.getPort();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(card.ssid);
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wm).setConnectionInfo(info);
        return card;
    }

    static void stop(LedCardStub card) throws Exception {
        card.stop();
        LedcommandType.ServerIP = "10.10.100.1";
        LedcommandType.ServerPort = 8899;
        LedCommWifi.ServerIP = "10.10.100.1";
        LedCommWifi.ServerPort = 8899;
    }

    /** Clicks the row of an OpenFileActivity list showing that name. */
    static void pick(OpenFileActivity a, String name) {
        ListView list = a.findViewById(R.id.lv_open_file);
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** Runs the main looper until the condition holds (background sends finish on real threads). */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }
}
