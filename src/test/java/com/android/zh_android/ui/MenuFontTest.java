/*
 * Runs the add-font path against a WebStub server. The menu entry writes ZH_WIFI_Config.xml under
 * ShereDefine.strConfigPath before starting AddFontActivity. A list click there downloads
 * DejaVuSerif into the font folder, and FragmentSet's font dialog then offers it after its
 * built-in typefaces. tearDown stops the server and deletes each font the folder lists, so later
 * tests start without it.
 */
package com.android.zh_android.ui;

import static com.android.zh_android.ui.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.android.zh_android.R;
import com.android.zh_android.shere.ShereDefine;
import com.dalraro.control.DrawText;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.WebStub;

/** Menu -> add font: ZH_WIFI_Config.xml, AddFontActivity, the font folder, FragmentSet's font dialog. */
@RunWith(RobolectricTestRunner.class)
public class MenuFontTest {
    private WebStub web;

    @After
    public void tearDown() {
        TestSupport.stopWeb(web);
        for (String name : ShereDefine.getFontNameList()) new File(ShereDefine.getFontPath(name)).delete();
    }

    @Test
    public void addFontDownloadsAFontThatTheFontDialogOffers() throws Exception {
        web = TestSupport.startWeb();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.txt_add_font).performClick();
        // The start follows work done after the click, so the test waits for it before checking
        // the config file.
        waitUntil(() -> shadowOf(menu).peekNextStartedActivity() != null);
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(AddFontActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(new File(ShereDefine.strConfigPath + "ZH_WIFI_Config.xml").isFile());

        AddFontActivity add = Robolectric.buildActivity(AddFontActivity.class, next).setup().get();
        ListView list = (ListView) add.findViewById(R.id.lv_font);
        // Item 1 is the plain name before download; afterwards the same item carries the installed
        // label.
        assertEquals("DejaVuSerif", list.getAdapter().getItem(1));
        shadowOf(list).performItemClick(1);
        waitUntil(() -> ShereDefine.getFontNameList().contains("DejaVuSerif") && ShadowToast.getTextOfLatestToast() != null);
        assertEquals(add.getString(R.string.menu_font_downloaded), ShadowToast.getTextOfLatestToast());
        // A length equal to the server's copy shows the whole file was written.
        assertEquals(new File(web.fontDir, "DejaVuSerif.ttf").length(), new File(ShereDefine.getFontPath("DejaVuSerif")).length());
        assertEquals("DejaVuSerif" + add.getString(R.string.menu_font_installed), list.getAdapter().getItem(1));

        // FragmentSet's font dialog offers it after the 7 built-in typefaces, and choosing it loads the file
        MainActivity main = TestSupport.launch().get();
        FragmentSet set = (FragmentSet) main.getSupportFragmentManager().findFragmentByTag("text");
        set.getView().findViewById(R.id.layout_fontType).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // fontType holds the 7 built-in typefaces, then downloaded names, so dialog item 7 is
        // DejaVuSerif and becomes the area's typeface item 7.
        assertEquals(Arrays.asList("DejaVuSerif"), Arrays.asList(set.fontType).subList(7, set.fontType.length));
        shadowOf(dialog).clickOnItem(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("DejaVuSerif", set.tv_fontType.getText().toString());
        assertEquals(7, ((DrawText) main.subareaList.get(0)).getTypefaceItem());
    }
}
