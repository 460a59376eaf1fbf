/*
 * Runs the text, date and clock area jobs through MainActivity's own screens and checks the
 * preview bitmaps, using native graphics so the pixels are real. Each test launches a fresh app
 * and switches the area type through the top bar where needed. It then changes one setting on that
 * type's page and counts coloured pixels in the bitmap the preview shows.
 */
package com.dalraro.control;

import static com.android.zh_android.ui.TestSupport.chooseType;
import static com.android.zh_android.ui.TestSupport.count;
import static com.android.zh_android.ui.TestSupport.idle;
import static com.android.zh_android.ui.TestSupport.launch;
import static com.android.zh_android.ui.TestSupport.page;
import static com.android.zh_android.ui.TestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.android.zh_android.R;
import com.android.zh_android.ui.FragmentSet;
import com.android.zh_android.ui.Fragment_setColck;
import com.android.zh_android.ui.Fragment_setTime;
import com.android.zh_android.ui.MainActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 2-4 as the user runs them on MainActivity: the text, date and clock area previews. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AreaJobsTest {

    @Test
    public void typedTextShowsInTheAreaColour() throws Exception {
        MainActivity a = launch().get();
        ((DrawText) a.subareaList.get(0)).setColor(Color.GREEN);
        FragmentSet fs = (FragmentSet) page(a, "text");
        fs.editText.setText("88");
        idle();
        Bitmap b = shown(a, 0);
        assertEquals("88", ((DrawText) a.subareaList.get(0)).getText());
        assertTrue(count(b, Color.GREEN) > 20);
        assertEquals(0, count(b, Color.RED));
    }

    @Test
    public void dateAreaShowsTodayInTheChosenStyle() throws Exception {
        MainActivity a = launch().get();
        // Type 1 turns the area into a date area and shows the date settings page.
        chooseType(a, 1);
        Fragment_setTime ft = (Fragment_setTime) page(a, "date");
        ft.getView().findViewById(R.id.layout_date).performClick();
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(8); // yyyyMMdd
        idle();
        DrawDate d = (DrawDate) a.subareaList.get(0);
        // Dialog item 8 is stored as date style 8.
        assertEquals(8, d.getmDate());
        assertTrue(count(shown(a, 0), Color.RED) > 20);
    }

    @Test
    public void clockAreaChangesWithTheDialStyle() throws Exception {
        MainActivity a = launch().get();
        chooseType(a, 2);
        Fragment_setColck fc = (Fragment_setColck) page(a, "clock");
        // the hands show the wall clock: draw all three within one second
        while (System.currentTimeMillis() % 1000 > 50) Thread.sleep(5);
        // im_style1 gives dial style 0, as the last assertion shows, and drawing it again later
        // must give identical pixels.
        fc.im_style1.performClick();
        Bitmap dots = shown(a, 0);
        fc.im_style3.performClick();
        Bitmap roman = shown(a, 0);
        fc.im_style1.performClick();
        assertTrue(count(dots, Color.RED) > 0);
        assertTrue(dots.sameAs(shown(a, 0)));
        // The third style must draw a different image from the first.
        assertFalse(dots.sameAs(roman));
        assertEquals(0, LedProject.getInstance().getPanel().dateDialStyle);
    }
}
