/*
 * Opens each remaining menu screen and checks what it shows or starts. open clicks an entry on a
 * fresh MenuActivity and builds the started screen from its intent. installedVersion reads the
 * version from the package manager, so screens are compared with it rather than a fixed string.
 * Registration runs against a WebStub whose tokens map and registrationOpen flag decide the
 * outcome; scan depends on granted permissions; the password screen is checked through the shadow
 * WifiManager.
 */
package com.android.zh_android.ui;

import static com.android.zh_android.ui.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.zh_android.R;
import com.android.zh_android.shere.DeviceUtil;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stub.WebStub;

/** The menu's other screens: about, user info and fast registration, scan, GPRS, and the extra screens. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
    /**
     * Stays null in tests that never start the server.
     */
    private WebStub web;

    @After
    public void tearDown() {
        TestSupport.stopWeb(web);
    }

    /** Clicks menu entry id; returns the screen it started, created and resumed. */
    private static <T extends Activity> T open(int id, Class<T> screen) {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(id).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        // Fails at once if the entry started a different screen than expected.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The index-th clickable child of FastLoginActivity's layout (0 fast registration, 1 code registration, 2 service terms). */
    private static View clickable(Activity a, int index) {
        // The activity's own layout is child 0 of android.R.id.content, and only its direct
        // children are scanned, in order.
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        int found = 0;
        for (int i = 0; i < root.getChildCount(); i++) {
            // found++ advances only on clickable children, so index counts clickable views; for
            // index 1 the second clickable child is returned.
            if (root.getChildAt(i).isClickable() && found++ == index) return root.getChildAt(i);
        }
        throw new AssertionError("no clickable view " + index);
    }

    private static String installedVersion(Activity a) throws Exception {
        return a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName;
    }

    @Test
    public void aboutShowsTheAppNameAndVersion() throws Exception {
        AboutActivity about = open(R.id.txt_about, AboutActivity.class);
        assertEquals(about.getString(R.string.app_name), text(about, R.id.txt_app_name));
        assertEquals(about.getString(R.string.menu_version, installedVersion(about)), text(about, R.id.txt_app_version));
    }

    @Test
    public void userInfoFastRegistrationSavesTheTokenAndOpensMain() throws Exception {
        web = TestSupport.startWeb();
        UserInfoActivity info = open(R.id.txt_user_info, UserInfoActivity.class);
        // A fresh start reads not registered; after fast registration a new UserInfoActivity must
        // read registered.
        assertEquals(info.getString(R.string.menu_not_registered), text(info, R.id.txt_user_state));
        info.findViewById(R.id.btn_fast_register).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        FastLoginActivity fast = Robolectric.buildActivity(FastLoginActivity.class, next).setup().get();

        clickable(fast, 0).performClick();
        // Registration answers after the click returns, so the test waits for the next screen to
        // start.
        waitUntil(() -> shadowOf(fast).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(fast).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fast.isFinishing());
        // The server records the token it issued under one key, and that same token must be what
        // DeviceUtil stored.
        String key = web.tokens.keySet().iterator().next();
        assertEquals(web.tokens.get(key), DeviceUtil.getToken(fast));

        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals(again.getString(R.string.menu_registered), text(again, R.id.txt_user_state));
    }

    @Test
    public void refusedFastRegistrationFallsBackToFirstLoginAndTheServiceLinkShowsTheTerms() throws Exception {
        web = TestSupport.startWeb();
        // With registration closed the server refuses, so the screen falls back to
        // FirstLoginActivity with the Chinese toast and stores no token.
        web.registrationOpen = false;
        FastLoginActivity fast = Robolectric.buildActivity(FastLoginActivity.class).setup().get();
        clickable(fast, 0).performClick();
        waitUntil(() -> shadowOf(fast).peekNextStartedActivity() != null);
        Intent first = shadowOf(fast).getNextStartedActivity();
        assertEquals(FirstLoginActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("快速注册失败, 请用验证码注册", ShadowToast.getTextOfLatestToast());
        assertNull(DeviceUtil.getToken(fast));

        // Clickable view 2 opens the terms page, loaded from the bundled service.html asset.
        clickable(fast, 2).performClick();
        Intent service = shadowOf(fast).getNextStartedActivity();
        WebServiceActivity page = Robolectric.buildActivity(WebServiceActivity.class, service).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.wb_service);
        assertEquals("file:///android_asset/service.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void checkAppUpdateScreenShowsTheInstalledVersion() throws Exception {
        CheckAppUpdateActivity check = Robolectric.buildActivity(CheckAppUpdateActivity.class).setup().get();
        assertEquals(installedVersion(check), text(check, R.id.txt_vesion));
    }

    @Test
    public void scanOpensTheScannerWhenPermittedElseTheSettingsPage() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Without permissions the scan entry opens this app's details page in system settings and
        // the menu stays open.
        menu.findViewById(R.id.txt_scan).performClick();
        Intent settings = shadowOf(menu).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + menu.getPackageName(), settings.getDataString());
        assertEquals("没有权限无法扫描呦", ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());

        // Once CAMERA and READ_EXTERNAL_STORAGE are granted, the same entry starts CaptureActivity
        // with request code 111 and finishes the menu.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        menu.findViewById(R.id.txt_scan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(111, scan.requestCode);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void gprsOpensItsScreen() {
        GPRSTestActivity gprs = open(R.id.txt_gprs, GPRSTestActivity.class);
        assertFalse(gprs.isFinishing());
    }

    @Test
    public void inputPasswordConnectsWithItAndReturns17() throws Exception {
        TestSupport.launch();
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // A single scan result named ZH-W1234 is the network the password screen connects to.
        ScanResult card = new ScanResult();
        card.SSID = "ZH-W1234";
        shadowOf(wifi).setScanResults(Collections.singletonList(card));
        InPutPasswordActivity input = Robolectric.buildActivity(InPutPasswordActivity.class).setup().get();

        input.findViewById(R.id.btn_ok).performClick();
        assertFalse(input.isFinishing()); // an empty password is ignored
        ((EditText) input.findViewById(R.id.edit_pwd)).setText("12345678");
        input.findViewById(R.id.btn_ok).performClick();
        assertEquals(17, shadowOf(input).getResultCode());
        assertTrue(input.isFinishing());
        // The added config wraps SSID and key in double quotes, the form WifiConfiguration uses
        // for plain strings.
        WifiConfiguration added = wifi.getConfiguredNetworks().get(0);
        assertEquals("\"ZH-W1234\"", added.SSID);
        assertEquals("\"12345678\"", added.preSharedKey);
    }

    @Test
    public void itemEditShowsItsTabHoldingItemEditReturn() {
        ItemEditMainActivity edit = Robolectric.buildActivity(ItemEditMainActivity.class).setup().get();
        // The current tab shows the item-edit label and hosts ItemEditReturn through an intent.
        TabHost.TabSpec tab = shadowOf(edit.getTabHost()).getCurrentTabSpec();
        assertEquals(edit.getString(R.string.menu_item_edit_tab), shadowOf(tab).getIndicatorLabel());
        assertEquals(ItemEditReturn.class.getName(), shadowOf(tab).getContentAsIntent().getComponent().getClassName());
        ItemEditReturn ret = Robolectric.buildActivity(ItemEditReturn.class).setup().get();
        // ItemEditReturn's first view in its layout must show res_item_edit.
        assertEquals(edit.getString(R.string.res_item_edit),
                ((TextView) ((ViewGroup) ((ViewGroup) ret.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getText().toString());
    }
}
