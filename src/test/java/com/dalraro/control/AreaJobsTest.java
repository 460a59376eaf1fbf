package com.dalraro.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.android.zh_android.R;
import com.android.zh_android.ui.FragmentSet;
import com.android.zh_android.ui.Fragment_setColck;
import com.android.zh_android.ui.Fragment_setTime;
import com.android.zh_android.ui.MainActivity;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 2-5 as the user runs them on MainActivity: the area previews and the project kept across a restart. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AreaJobsTest {

    @After
    public void resetSettings() throws Exception {
        java.lang.reflect.Field f = SaveXMLDocument.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bitmap preview(MainActivity a, int i) {
        return ((BitmapDrawable) a.imageViewSubarea.get(i).getDrawable()).getBitmap();
    }

    static int count(Bitmap b, int color) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++)
            for (int x = 0; x < b.getWidth(); x++)
                if (b.getPixel(x, y) == color) n++;
        return n;
    }

    private static MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    /** The top bar's area type choice turns the selected area into text (0), date (1) or clock (2). */
    private static void chooseType(MainActivity a, int which) {
        a.findViewById(R.id.btn_main_area_type).performClick();
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        idle();
    }

    @Test
    public void typedTextShowsInTheAreaColour() {
        MainActivity a = start();
        ((DrawText) a.subareaList.get(0)).setColor(Color.GREEN);
        FragmentSet fs = (FragmentSet) a.getSupportFragmentManager().findFragmentByTag("text");
        fs.editText.setText("88");
        idle();
        Bitmap b = preview(a, 0);
        assertEquals("88", ((DrawText) a.subareaList.get(0)).getText());
        assertTrue(count(b, Color.GREEN) > 20);
        assertEquals(0, count(b, Color.RED));
    }

    @Test
    public void dateAreaShowsTodayInTheChosenStyle() {
        MainActivity a = start();
        chooseType(a, 1);
        Fragment_setTime ft = (Fragment_setTime) a.getSupportFragmentManager().findFragmentByTag("date");
        ft.getView().findViewById(R.id.layout_date).performClick();
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(8); // yyyyMMdd
        idle();
        DrawDate d = (DrawDate) a.subareaList.get(0);
        assertEquals(8, d.getmDate());
        Calendar now = Calendar.getInstance();
        String today = String.format("%04d%02d%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH));
        assertEquals(today, d.getLines(now).get(0));
        assertTrue(count(preview(a, 0), Color.RED) > 20);
    }

    @Test
    public void clockAreaChangesWithTheDialStyle() {
        MainActivity a = start();
        chooseType(a, 2);
        Fragment_setColck fc = (Fragment_setColck) a.getSupportFragmentManager().findFragmentByTag("clock");
        fc.im_style1.performClick();
        Bitmap dots = preview(a, 0);
        fc.im_style3.performClick();
        Bitmap roman = preview(a, 0);
        fc.im_style1.performClick();
        assertTrue(count(dots, Color.RED) > 0);
        assertTrue(dots.sameAs(preview(a, 0)));
        assertFalse(dots.sameAs(roman));
        assertEquals(0, LedProject.getInstance().getPanel().dateDialStyle);
    }

    @Test
    public void projectIsKeptAcrossStopAndStart() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity a = c.get();
        chooseType(a, 2);
        a.createNewProgram();
        ((FragmentSet) a.getSupportFragmentManager().findFragmentByTag("text")).editText.setText("kept");
        idle();
        c.pause().stop();
        resetSettings(); // a new process

        MainActivity b = start();
        assertEquals(2, b.programList.size());
        assertTrue(b.programList.get(0).get(0) instanceof DrawDial);
        assertEquals("kept", ((DrawText) b.programList.get(1).get(0)).getText());
        assertEquals(2, SaveXMLDocument.getInstance().getCurrentLEDProgramID());
    }
}
