package com.android.zh_android.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.android.zh_android.R;
import com.android.zh_android.utils.FileUtil;
import com.android.zh_android.utils.ProgramReadbackUtils;
import com.dalraro.control.LedProject;
import com.dalraro.control.LedProtocol;
import com.dalraro.control.LedRoutingSetting;
import com.dalraro.control.SaveXMLDocument;
import com.dalraro.control.comm.LedCommWifi;
import com.dalraro.control.comm.LedControl;
import com.dalraro.control.define.LedcommandType;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import stub.LedCardStub;
import stub.WebStub;

/** Shared by the tests: fresh app state, MainActivity, the card and web stand-ins, polling the main looper. */
public class TestSupport {

    /** A new process: settings, routing, project, control and protocol singletons start over; files stay. */
    public static void restart() throws Exception {
        for (Class<?> c : new Class<?>[]{SaveXMLDocument.class, LedRoutingSetting.class, LedProject.class,
                LedControl.class, LedProtocol.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** A fresh install: restart(), no project file, no read-back programs, the programs menu not deleting. */
    public static void reset() throws Exception {
        restart();
        new File(Environment.getExternalStorageDirectory(), "zhXML/ZHLedProjectV3.xml").delete();
        FileUtil.deleteFile(ProgramReadbackUtils.xmlDir);
        SlidingmenuFragment.listMode = 0;
    }

    /** reset(), then MainActivity as the app starts it. */
    public static ActivityController<MainActivity> launch() throws Exception {
        reset();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work runs on real threads). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /** The card stand-in on a free port, the app's settings pointed at it, the phone on the card's WiFi. */
    public static LedCardStub startCard() throws Exception {
        LedCardStub card = LedCardStub.start(0);
        pointAtCard(card.getPort());
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(card.ssid);
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wm).setConnectionInfo(info);
        return card;
    }

    /** No card: the settings point at a port nobody listens on. */
    public static void noCard() throws Exception {
        pointAtCard(freePort());
    }

    private static void pointAtCard(int port) {
        LedcommandType.ServerIP = "127.0.0.1";
        LedcommandType.ServerPort = port;
        LedCommWifi.ServerIP = "127.0.0.1";
        LedCommWifi.ServerPort = port;
    }

    /** The web stand-in on a free port; the app's fixed URLs reach it through the proxy settings, trusting its certificate. */
    public static WebStub startWeb() throws Exception {
        WebStub web = WebStub.start(0);
        proxy(web.getPort());
        System.setProperty("https.proxyPort", String.valueOf(web.getTunnelPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(WebStub.trustingFactory());
        return web;
    }

    /** No web server: the proxy is a port nobody listens on. */
    public static void noWeb() throws Exception {
        proxy(freePort());
    }

    public static void proxy(int port) {
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(port));
        }
    }

    public static void stopWeb(WebStub web) {
        for (String scheme : new String[]{"http", "https"}) {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
        if (web != null) web.stop();
    }

    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Clicks the row of an OpenFileActivity list showing that name. */
    public static void pick(OpenFileActivity a, String name) {
        ListView list = a.findViewById(R.id.lv_open_file);
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** MainActivity's settings page ("text", "date", "clock") or the programs menu ("programs"). */
    public static Fragment page(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The top bar's area type choice turns the selected area into text (0), date (1) or clock (2). */
    public static void chooseType(MainActivity main, int type) {
        main.findViewById(R.id.btn_main_area_type).performClick();
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(type);
        idle();
    }

    /** The bitmap the preview shows for area i. */
    public static Bitmap shown(MainActivity main, int i) {
        return ((BitmapDrawable) main.imageViewSubarea.get(i).getDrawable()).getBitmap();
    }

    public static int count(Bitmap b, int color) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++)
            for (int x = 0; x < b.getWidth(); x++)
                if (b.getPixel(x, y) == color) n++;
        return n;
    }
}
