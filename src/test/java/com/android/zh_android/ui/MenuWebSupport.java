package com.android.zh_android.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import stub.WebStub;

/** Shared by the menu tests: the web stand-in reached as the JVM's http proxy, polling the main looper. */
class MenuWebSupport {

    /** The web stand-in on a free port; the app's fixed http URLs reach it through the proxy setting. */
    static WebStub startWeb() throws Exception {
        WebStub web = WebStub.start(0);
        proxy(web.getPort());
        return web;
    }

    /** No web server: the proxy is a port nobody listens on. */
    static void noWeb() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            proxy(s.getLocalPort());
        }
    }

    static void proxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    static void stop(WebStub web) {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (web != null) web.stop();
    }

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
