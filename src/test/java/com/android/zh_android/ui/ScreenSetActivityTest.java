/*
 * Exercises ScreenSetActivity against the LedCardStub card opened in setUp. Find reads the card
 * into SaveXMLDocument and the page's text views. choose picks an item in each option dialog, and
 * Load writes the settings back to the card, whose fields the tests set beforehand and read
 * afterwards. MainActivity is launched first because width and height changes resize its display
 * view. find and load clear toasts, click, wait for any toast and then assert on its text, so a
 * failed read or write fails as a wrong toast rather than a hang.
 */
package com.android.zh_android.ui;

import static com.android.zh_android.ui.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.android.zh_android.R;
import com.dalraro.control.SaveXMLDocument;
import com.dalraro.control.define.MyTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.LedCardStub;

/** Menu -> screen parameters: Find, every dialog, Load against the card stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScreenSetActivityTest {
    /**
     * Its fields (size, routing, model and others) are set before Find and read back after Load.
     */
    private LedCardStub card;
    /**
     * Kept so the tests can check that size choices resize getCoustomDisplay.
     */
    private MainActivity main;
    private ScreenSetActivity screen;

    @Before
    public void setUp() throws Exception {
        card = TestSupport.startCard();
        main = TestSupport.launch().get();
        screen = Robolectric.buildActivity(ScreenSetActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Stops the card started in setUp.
        card.stop();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void find() throws Exception {
        ShadowToast.reset();
        screen.findViewById(R.id.btnfind).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.read_back_the_screen_successfully), ShadowToast.getTextOfLatestToast());
    }

    private void choose(int layoutId, int item) {
        screen.findViewById(layoutId).performClick();
        // The click only posts the dialog; idling the main looper shows it before the latest alert
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The item index is the position in that dialog's list; for example, 2 in the width dialog
        // picks 96, as the calls below note.
        shadowOf(d).clickOnItem(item);
        // Idle again so the choice's handler runs and updates the page's views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void findThenDialogsThenLoadThenFindAgain() throws Exception {
        find();
        // The model and version the card reports by default; the model is padded with trailing
        // spaces.
        assertEquals("ZH-Wn   ", SaveXMLDocument.getInstance().getModel());
        assertEquals("3,13,0,30,0", SaveXMLDocument.getInstance().getVersion());
        assertEquals("64", text(R.id.tv_width));

        choose(R.id.layout_lineType, 2);           // 32/32
        choose(R.id.layout_width, 2);              // 96
        choose(R.id.layout_height, 1);             // 64
        choose(R.id.layout_OE, 1);
        choose(R.id.layout_Data, 1);
        choose(R.id.layout_scan, 3);
        screen.findViewById(R.id.layout_color).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The colour picker is a dialog holding its own ListView rather than an alert dialog list.
        ListView colours = ShadowDialog.getLatestDialog().findViewById(R.id.lv_colorListView);
        // Position 2 shows up as card colour 3 after Load and as base colour 2 after the next
        // Find.
        colours.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("96", text(R.id.tv_width));
        // The display is sized in dip, converted through dip2px, so 96 by 64 sets its layout width
        // and height.
        assertEquals(MyTextView.dip2px(screen, 96), main.getCoustomDisplay().getLayoutParams().width);
        assertEquals(MyTextView.dip2px(screen, 64), main.getCoustomDisplay().getLayoutParams().height);

        load();
        assertEquals(96, card.width);
        assertEquals(64, card.height);
        assertEquals(32, card.routing[1]);
        assertEquals(32, card.routing[2]);
        assertEquals(0, card.routing[88]);
        assertEquals(0, card.routing[89]);
        // Scan index 3 arrives on the card as frequency 3.
        assertEquals(3, card.scanFrequency);
        assertEquals(3, card.colour);

        // a fresh start of the app: the next Find shows what was loaded
        main = TestSupport.launch().get();
        screen = Robolectric.buildActivity(ScreenSetActivity.class).setup().get();
        assertEquals("64", text(R.id.tv_width));
        find();
        assertEquals("96", text(R.id.tv_width));
        assertEquals("64", text(R.id.tv_height));
        // The line type text comes from the v3_Routing_Scan_4 array at the chosen index.
        assertEquals(screen.getResources().getStringArray(R.array.v3_Routing_Scan_4)[2], text(R.id.tv_LineType));
        assertEquals(screen.getResources().getStringArray(R.array.OE_type)[1], text(R.id.tv_OE));
        assertEquals(screen.getResources().getStringArray(R.array.scan_frequency)[3], text(R.id.tv_scan));
        assertEquals(2, SaveXMLDocument.getInstance().getBaseColor());
    }

    private void load() throws Exception {
        ShadowToast.reset();
        screen.findViewById(R.id.btn_load).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.load_the_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void findOnACardOfAnotherRoutingThenLoadKeepsItsSize() throws Exception {
        // The card is set to 192 by 96 on a routing the app is not on.
        card.routing[1] = 32;                      // 32/32, the app is on 16/32
        card.width = 192;
        card.height = 96;
        find();
        choose(R.id.layout_scan, 2);
        // Changing only the scan and loading keeps the size Find read from the card, 192 by 96.
        load();
        assertEquals(192, card.width);
        assertEquals(96, card.height);

        // Index 3 in the width dialog is 128, and the next Load must write 128 by 64.
        choose(R.id.layout_width, 3);              // 128
        choose(R.id.layout_height, 1);             // 64
        assertEquals(MyTextView.dip2px(screen, 128), main.getCoustomDisplay().getLayoutParams().width);
        assertEquals(MyTextView.dip2px(screen, 64), main.getCoustomDisplay().getLayoutParams().height);
        load();
        assertEquals(128, card.width);
        assertEquals(64, card.height);
    }

    @Test
    public void loadToACardOfAnotherModelIsRefused() throws Exception {
        find();
        // The model changes after Find, so Load's model check compares against a different model.
        card.model = "ZH-Wm   ";
        ShadowToast.reset();
        screen.findViewById(R.id.btn_load).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.model_does_not_match), ShadowToast.getTextOfLatestToast());
        // The last command the card saw is still the one from before Load, so Load stopped at the
        // model check.
        assertEquals(0x12, card.lastCommand); // found, nothing written
    }

    @Test
    public void findWithNoCardShowsTheReadbackDialog() throws Exception {
        // With no card, Find shows the readback dialog instead of a toast, so the wait looks for
        // tv_description.
        TestSupport.noCard();
        screen.findViewById(R.id.btnfind).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_description) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.readback_fail),
                ((TextView) d.findViewById(R.id.tv_description)).getText().toString());
        assertTrue(d.isShowing());
    }
}
