/*
 * Draws text and date areas directly, without an activity, and checks the pixels finalBitmap()
 * returns using native graphics. A helper builds a 64 by 32 text area. Date lines are checked
 * through getLines on a fixed calendar, so the results do not depend on today's date.
 */
package com.dalraro.control;

import static com.android.zh_android.ui.TestSupport.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.dalraro.control.define.StringToBmpSetting;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** What finalBitmap() draws for text and date areas (real pixels). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawAreaTest {

    private static DrawText text(String s) {
        DrawText t = new DrawText(RuntimeEnvironment.getApplication());
        t.setWidth(64);
        t.setHeight(32);
        t.setText(s);
        return t;
    }

    @Test
    public void emptyTextAreaShowsThePlaceholder() {
        // staticContent is static, so it is set here and emptied again at the end to leave other
        // tests unaffected.
        StringToBmpSetting.staticContent = "";
        Bitmap b = text("").finalBitmap();
        assertEquals(64, b.getWidth());
        assertEquals(32, b.getHeight());
        // With no text and an empty placeholder, every one of the 2048 pixels is black.
        assertEquals(64 * 32, count(b, Color.BLACK));
        StringToBmpSetting.staticContent = "click";
        // A non-empty placeholder is drawn in red when the area has no text.
        assertTrue(count(text("").finalBitmap(), Color.RED) > 0);
        StringToBmpSetting.staticContent = "";
    }

    @Test
    public void textSettingsMoveThePixels() {
        DrawText t = text("I");
        t.setFontSize(16);
        int plain = count(t.finalBitmap(), Color.RED);
        t.setFakeBoldText(true);
        assertTrue(count(t.finalBitmap(), Color.RED) > plain);

        // base point: down() moves every pixel one row lower
        t = text("I");
        Bitmap before = t.finalBitmap();
        t.down();
        Bitmap after = t.finalBitmap();
        // Row y after the move must equal row y-1 before it, and row 0 of the new image is not
        // compared.
        for (int y = 1; y < 32; y++)
            for (int x = 0; x < 64; x++)
                assertEquals(before.getPixel(x, y - 1), after.getPixel(x, y));

        // turn stacks the characters: taller than wide
        t = text("II");
        t.setFontSize(12);
        t.setTurn(true);
        Bitmap turned = t.finalBitmap();
        int top = 32, bottom = 0;
        for (int y = 0; y < 32; y++)
            for (int x = 0; x < 64; x++)
                if (turned.getPixel(x, y) == Color.RED) { top = Math.min(top, y); bottom = Math.max(bottom, y); }
        // Two stacked characters at size 12 span more than 12 rows.
        assertTrue(bottom - top > 12);
    }

    @Test
    public void dateStylesAndLineModes() {
        DrawDate d = new DrawDate(RuntimeEnvironment.getApplication());
        d.setWidth(64);
        d.setHeight(32);
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.MARCH, 7, 9, 5, 30); // a Thursday
        d.setmDate(5);
        d.setmWeek(2);
        d.setmTimeStyle(2);
        d.setmType(1);
        // Type 1 gives one line each for the date, the week and the time.
        assertEquals(Arrays.asList("2024-03-07", "周四", "09:05:30"), d.getLines(c));
        d.setmType(0);
        d.setmDate(11);
        d.setmWeek(5);
        d.setmTimeStyle(0);
        // Type 0 joins date style 11 and week style 5 into one line, and time style 0 adds
        // nothing.
        assertEquals(Arrays.asList("Mar 07 2024 Thu"), d.getLines(c));

        d.setmDate(0);
        d.setmWeek(0);
        assertEquals(Arrays.asList(), d.getLines(c));
        // With no lines at all, the bitmap is all black.
        assertEquals(64 * 32, count(d.finalBitmap(), Color.BLACK));
    }
}
