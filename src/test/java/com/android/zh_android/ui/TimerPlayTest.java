/*
 * Drives the timed-play screen and the program border code on MainActivity, starting from a fresh
 * 64 by 32 screen with one full-screen text area. TimerPlayActivity's switches and border dialog
 * change main.regularlyList before OK is pressed, so they are checked on MainActivity's lists.
 * Border pieces appear as extra children of the preview frame beside the preview itself, and a
 * program border shrinks the text area by one pixel on each side. The last test changes the screen
 * width through ScreenSetActivity and checks that the programs start over.
 */
package com.android.zh_android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.Switch;

import com.android.zh_android.R;
import com.dalraro.control.DrawText;
import com.dalraro.control.SaveXMLDocument;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Job 6 (timed play) and the program border and screen size calls on MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class TimerPlayTest {

    @Test
    public void timedPlayFromTheProgramsMenu() throws Exception {
        MainActivity main = TestSupport.launch().get();
        main.findViewById(R.id.btn_main_programs).performClick();
        // The programs menu's setting button opens TimerPlayActivity, and its intent is kept so a
        // second copy can be built later.
        TestSupport.page(main, "programs").getView().findViewById(R.id.btn_setting).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TimerPlayActivity.class.getName(), intent.getComponent().getClassName());
        TimerPlayActivity timer = Robolectric.buildActivity(TimerPlayActivity.class, intent).setup().get();

        ((Switch) timer.findViewById(R.id.csb_switch)).setChecked(true);
        ((RadioButton) timer.findViewById(R.id.rb_week)).setChecked(true);
        // Both changes land in the first program's settings at once, before OK is pressed.
        assertEquals(1, main.regularlyList.get(0).getOpenState());
        assertEquals(1, main.regularlyList.get(0).getReguarlayModel());
        timer.layout_border.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_lineType4).performClick();
        // The fourth line type in the border dialog is stored as border code 3.
        assertEquals(3, main.regularlyList.get(0).getBorder());
        assertTrue(main.getLayout().getChildCount() > 1);

        timer.findViewById(R.id.tv_ok).performClick();
        assertTrue(timer.isFinishing());
        assertFalse(main.getSlidingMenu().isMenuShowing());
        // the text area gives the border its one-pixel ring
        DrawText text = (DrawText) main.subareaList.get(0);
        assertEquals(Arrays.asList(1f, 1f, 62f, 30f), Arrays.asList(text.getX(), text.getY(), text.getWidth(), text.getHeight()));
        assertTrue(main.getLayout().getChildCount() > 1);

        // no border again: the area takes its ring back
        timer = Robolectric.buildActivity(TimerPlayActivity.class, intent).setup().get();
        // A second TimerPlayActivity from the same intent edits the same program, and the first
        // line type means no border.
        timer.layout_border.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_lineType1).performClick();
        timer.findViewById(R.id.tv_ok).performClick();
        assertEquals(Arrays.asList(0f, 0f, 64f, 32f), Arrays.asList(text.getX(), text.getY(), text.getWidth(), text.getHeight()));
        assertEquals(1, main.getLayout().getChildCount());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void borderCodesAddBorderViewsAroundThePreviewAndZeroRemovesThem() throws Exception {
        MainActivity main = TestSupport.launch().get();
        FrameLayout frame = main.getLayout();
        // Codes 1 and 13 both give the same count, so the number of pieces follows the preview
        // size.
        for (int code : new int[]{1, 13}) {
            main.regularlyList.get(0).setBorder(code);
            main.setBorder();
            // 64 x 32: two pieces above, two below, one left, one right
            assertEquals(7, frame.getChildCount());
        }
        // a wider screen: the border follows the new preview size at once
        SaveXMLDocument.getInstance().setWidth(3);
        // Width index 3 gives a 128-pixel-wide preview here, so the top and bottom rows each grow
        // to four pieces and the frame holds the preview plus ten pieces.
        main.setSubareaSize();
        // multiple scales LED pixels to screen pixels, and positions are checked in LED pixels
        // times it.
        int m = (int) main.multiple;
        assertEquals(1 + 4 + 4 + 2, frame.getChildCount());
        assertEquals(32 * m, frame.getChildAt(2).getX(), 0);   // pieces 32 screen pixels apart at any scale
        assertEquals(128 * m - 32 * m, frame.getChildAt(4).getX(), 0);
        assertEquals(32 * m, frame.getChildAt(5).getY(), 0);

        main.regularlyList.get(0).setBorder(0);
        main.setBorder();
        assertEquals(1, frame.getChildCount());
    }

    /** ScreenSetActivity's width dialog: a narrower screen starts over with one full-screen text. */
    @Test
    public void narrowerScreenStartsOverWithOneFullScreenText() throws Exception {
        MainActivity main = TestSupport.launch().get();
        // A second program is made first, so the narrower screen must drop it and leave one.
        main.createNewProgram();
        ScreenSetActivity screen = Robolectric.buildActivity(ScreenSetActivity.class).setup().get();
        screen.findViewById(R.id.layout_width).performClick();
        TestSupport.idle();
        // Item 0 picks width index 0, narrower than the default.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestSupport.idle();

        assertEquals(0, SaveXMLDocument.getInstance().getWidth());
        assertEquals(1, main.programList.size());
        DrawText text = (DrawText) main.subareaList.get(0);
        assertEquals(main.widthList.get(0), (int) text.getWidth(), 0);
        // The preview's layout width is the LED width times the scale factor.
        assertEquals(main.widthList.get(0) * (int) main.multiple, main.getCoustomDisplay().getLayoutParams().width);
        assertEquals(1, main.imageViewSubarea.size());
    }
}
