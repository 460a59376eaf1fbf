package com.android.zh_android.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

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

import org.robolectric.Robolectric;

import stub.LedCardStub;

/** Shared by the card job tests: fresh singletons, the card stand-in, polling the main looper. */
public class CardTestSupport {
    /** Settings, routing, project, control and protocol start fresh; no project file is left. */
    public static void resetSingletons() throws Exception {
        resetSingletons(true);
    }

    public static void resetSingletons(boolean deleteProjectFile) throws Exception {
        for (Class<?> c : new Class<?>[]{SaveXMLDocument.class, LedRoutingSetting.class, LedProject.class,
                LedControl.class, LedProtocol.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        if (deleteProjectFile) new File(Environment.getExternalStorageDirectory(), "zhXML/ZHLedProjectV3.xml").delete();
    }

    /** The card stand-in on a free port, with the app's settings pointed at it. */
    public static LedCardStub startCard() throws Exception {
        LedCardStub card = LedCardStub.start(0);
        pointAt(card.getPort());
        return card;
    }

    /** No card: the settings point at a port nobody listens on. */
    public static void noCard() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        pointAt(port);
    }

    private static void pointAt(int port) {
        LedcommandType.ServerIP = "127.0.0.1";
        LedcommandType.ServerPort = port;
        LedCommWifi.ServerIP = "127.0.0.1";
        LedCommWifi.ServerPort = port;
    }

    /** MainActivity as the app starts it; ScreenSetActivity captured its instance at class load. */
    public static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ScreenSetActivity.mainActivity = main;
        return main;
    }

    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }
}
