/*
 * Drives MenuActivity's check-update item against a WebStub server and checks the result the user
 * sees: the update dialog, the install intent or a toast. checkUpdate clears toasts before
 * clicking, so a wait on the latest toast can only see the result of that click. updateDialog
 * narrows the latest dialog to the showing one that holds the version text view. The silent-server
 * test uses a local socket that accepts and never replies, then advances the main looper clock by
 * hand to reach the timeout.
 */
package com.android.zh_android.ui;

import static com.android.zh_android.ui.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.zh_android.R;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.WebStub;

/** Menu -> check update: ApkVersionUpdateUtil, the update dialog, DownLoadFile, InstallApkUtils. */
@RunWith(RobolectricTestRunner.class)
public class MenuUpdateTest {
    /**
     * Toast text shown when the update request fails; it is compared as it stands.
     */
    private static final String NETWORK_ERROR = "网络异常或者服务器出错";
    /**
     * Stays null in tests that never start a server; tearDown passes it to TestSupport.stopWeb in
     * every case.
     */
    private WebStub web;
    private MenuActivity menu;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so the menu's views can take clicks.
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestSupport.stopWeb(web);
    }

    private void checkUpdate() {
        // Without this reset, a toast from an earlier check in the same test would end the next
        // wait at once.
        ShadowToast.reset();
        menu.findViewById(R.id.txt_chack_update).performClick();
    }

    private static Dialog updateDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The loading box, or a dialog that is no longer showing, has no txt_vesion and so yields
        // null.
        return d != null && d.isShowing() && d.findViewById(R.id.txt_vesion) != null ? d : null;
    }

    @Test
    public void newerVersionDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        web = TestSupport.startWeb();
        checkUpdate();
        // The check finishes off the main thread, so poll until the dialog shows.
        waitUntil(() -> updateDialog() != null);
        Dialog dialog = updateDialog();
        // 9.9.9 is the version the started server reports while versionName is left unchanged.
        assertEquals("9.9.9", ((TextView) dialog.findViewById(R.id.txt_vesion)).getText().toString());

        dialog.findViewById(R.id.btn_ok).performClick();
        // The download also runs in the background; wait until an activity start has been queued.
        waitUntil(() -> shadowOf(menu).peekNextStartedActivity() != null);
        Intent install = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's data is a file path, and the file must hold exactly as many bytes as the
        // server served.
        File apk = new File(install.getData().getPath());
        assertEquals(web.apk.length, apk.length());
        // After the install intent, the loading box is still reachable and holds the final
        // progress text.
        assertEquals("100%", Loading.getLoading(menu).tv.getText().toString());
    }

    /** The version rule: the same or an older version is the latest; a higher major number is newer. */
    @Test
    public void sameVersionIsTheLatestAndAHigherMajorIsNewer() throws Exception {
        web = TestSupport.startWeb();
        String installed = AboutActivity.getVersionName(menu);
        // The same version as the installed one must give the latest-version toast and no dialog.
        web.versionName = installed;
        checkUpdate();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(menu.getString(R.string.your_version_is_the_latest), ShadowToast.getTextOfLatestToast());
        assertNull(updateDialog());

        String[] v = installed.split("\\.");
        // Example: installed 1.2.3 gives 0.3.4, a lower major but a higher minor and patch; it
        // must still count as the latest.
        web.versionName = (Integer.parseInt(v[0]) - 1) + "." + (Integer.parseInt(v[1]) + 1) + "." + (Integer.parseInt(v[2]) + 1);
        checkUpdate();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(menu.getString(R.string.your_version_is_the_latest), ShadowToast.getTextOfLatestToast());

        // With 1.2.3 installed this gives 2.0.0, which must open the dialog and show no toast.
        web.versionName = (Integer.parseInt(v[0]) + 1) + ".0.0";
        checkUpdate();
        waitUntil(() -> updateDialog() != null);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noServerGivesTheNetworkToast() throws Exception {
        // With no server to connect to, the request fails straight away.
        TestSupport.noWeb();
        checkUpdate();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(NETWORK_ERROR, ShadowToast.getTextOfLatestToast());
        assertNull(updateDialog());
    }

    /** A server that never answers: after 5 s ApkVersionUpdateUtil gives up on its own. */
    @Test
    public void silentServerTimesOutAfterFiveSeconds() throws Exception {
        // Port 0 picks a free port on loopback; the socket never writes, so the request stalls
        // after connecting.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            TestSupport.proxy(silent.getLocalPort());
            checkUpdate();
            // Accepting first proves the request reached the socket before the clock is moved on.
            try (Socket accepted = silent.accept()) {
                // At 4 s of looper time the request has not yet given up, so no toast.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
                assertNull(ShadowToast.getTextOfLatestToast());
                // One more second crosses the 5 s limit, which brings the network toast.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                assertEquals(NETWORK_ERROR, ShadowToast.getTextOfLatestToast());
                assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading box is hidden
            }
        }
    }
}
