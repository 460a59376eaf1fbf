/*
 * Sends card commands from MenuActivity entries to a LedCardStub and checks both the toast each
 * entry ends with and the state the card records: power flag, clock bytes and brightness. Each
 * entry is clicked on a fresh MenuActivity. Results arrive after the click returns, so helpers
 * wait for a toast or for a card field to change. TestSupport.noCard leaves commands unanswered so
 * each entry shows its own error.
 */
package com.android.zh_android.ui;

import static com.android.zh_android.ui.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;

import com.android.zh_android.R;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.LedCardStub;

/** Menu -> power on, power off, sync time, brightness, against the card stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    private LedCardStub card;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        card = TestSupport.startCard();
        main = TestSupport.launch().get();
    }

    @After
    public void tearDown() throws Exception {
        card.stop();
    }

    /** Clicks a menu entry on a fresh menu and returns the toast it ends with. */
    private String click(int id) throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Resetting first means the wait below ends on this click's toast, not a leftover one.
        ShadowToast.reset();
        menu.findViewById(id).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Menu -> brightness, then the slider let go at progress (below 0: let go where it is). */
    private BrightnessSetActivity slide(int progress) {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.txt_brightness_set).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        BrightnessSetActivity screen = Robolectric.buildActivity(BrightnessSetActivity.class, next).setup().get();
        SeekBar bar = screen.findViewById(R.id.seekBar1);
        // A negative progress leaves the bar where the fresh screen put it.
        if (progress >= 0) bar.setProgress(progress);
        // Robolectric does not drag the bar, so the release callback is invoked by hand; that
        // release is what sends the brightness.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        return screen;
    }

    @Test
    public void powerOffOnSyncTimeAndBrightness() throws Exception {
        assertEquals(main.getString(R.string.shutdown_success), click(R.id.txt_close));
        assertFalse(card.power);
        assertEquals(main.getString(R.string.boot_up_successfully), click(R.id.txt_open));
        assertTrue(card.power);

        assertEquals(main.getString(R.string.when_the_school_success), click(R.id.txt_update_time));
        Calendar now = Calendar.getInstance();
        // Clock bytes as checked here: index 2 hour, 3 day of month, 4 month counted from 1, 5-6
        // year little-endian.
        assertEquals(now.get(Calendar.HOUR_OF_DAY), card.clock[2]);
        assertEquals(now.get(Calendar.DATE), card.clock[3]);
        assertEquals(now.get(Calendar.MONTH) + 1, card.clock[4]);
        assertEquals(now.get(Calendar.YEAR), (card.clock[5] & 0xff) | (card.clock[6] & 0xff) << 8);

        slide(9);
        waitUntil(() -> card.brightness == 9);
        card.brightness = 15;
        // A fresh screen starts at the last value sent, 9, and releasing it there sends 9 again,
        // overwriting the 15 put on the card.
        slide(-1);
        waitUntil(() -> card.brightness == 9);
    }

    /** A reply that reaches the phone in two parts is still the card's answer. */
    @Test
    public void aReplyInTwoPartsStillSucceeds() throws Exception {
        // The card delivers each reply in two writes; the menu must still read them as one answer.
        card.splitReplies = true;
        assertEquals(main.getString(R.string.shutdown_success), click(R.id.txt_close));
    }

    @Test
    public void withNoCardEachShowsItsFailure() throws Exception {
        TestSupport.noCard();
        assertEquals(main.getString(R.string.boot_up_erroe), click(R.id.txt_open));
        assertEquals(main.getString(R.string.shutdown_erroe), click(R.id.txt_close));
        assertEquals(main.getString(R.string.when_the_school_erroe), click(R.id.txt_update_time));
        // The brightness screen is not driven through click, so toasts are reset and waited for
        // here; its failure uses the general send error.
        ShadowToast.reset();
        slide(9);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.send_a_erroe), ShadowToast.getTextOfLatestToast());
    }
}
