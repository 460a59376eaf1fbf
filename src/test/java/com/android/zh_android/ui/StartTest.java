/*
 * Follows a fresh install from the splash screen into MainActivity and checks the first screen the
 * user sees. The splash is set up, the intent it starts is read back through Robolectric, and
 * MainActivity is built from that intent, so the main screen starts exactly as the splash launches
 * it.
 */
package com.android.zh_android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.zh_android.R;
import com.dalraro.control.DrawText;
import com.dalraro.control.SaveXMLDocument;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the launcher leads to MainActivity, which shows program 1 with one full-screen text area. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashOpensMainActivityWithProgramOneAndOneTextArea() throws Exception {
        // Wipes the singletons, the saved project file and the read-back programs, so the default
        // single program is built.
        TestSupport.reset();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestSupport.idle();
        assertEquals(1, main.programList.size());
        assertEquals(1, main.subareaList.size());
        DrawText text = (DrawText) main.subareaList.get(0);
        // The expected size is looked up through the saved width and height indexes, so the one
        // text area must fill the whole screen.
        assertEquals(main.widthList.get(SaveXMLDocument.getInstance().getWidth()), (int) text.getWidth(), 0);
        assertEquals(main.heightList.get(SaveXMLDocument.getInstance().getHeight()), (int) text.getHeight(), 0);
        assertEquals(1, main.getCoustomDisplay().getChildCount());
        assertEquals(main.getString(R.string.led_name_item) + "1", main.itemDescription.getText().toString());
        assertFalse(TestSupport.page(main, "text").isHidden());
    }
}
