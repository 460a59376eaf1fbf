/*
 * Checks IsOverlap and CheckoutProgramEdge against the first program of a freshly launched
 * MainActivity, whose lists those classes read. Areas are placed by replacing that program's
 * contents. The checkout test turns on the program border, lets MainActivity shrink the
 * full-screen area, then asks CheckoutProgramEdge to put it back.
 */
package com.dalraro.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.zh_android.ui.MainActivity;
import com.android.zh_android.ui.TestSupport;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** IsOverlap and CheckoutProgramEdge on MainActivity's programs (job 20). */
@RunWith(RobolectricTestRunner.class)
public class IsOverlapTest {

    private MainActivity a;

    @Before
    public void start() throws Exception {
        a = TestSupport.launch().get();
    }

    private DrawText area(float x, float y, float w, float h) {
        DrawText t = new DrawText(a);
        t.setX(x);
        t.setY(y);
        t.setWidth(w);
        t.setHeight(h);
        t.setText("t");
        return t;
    }

    /**
     * Returns isOverlap()'s result, which the assertions below expect to be true when areas only
     * touch or are apart, and false when they overlap or one lies inside another.
     */
    private boolean noOverlap(Object... areas) {
        a.programList.get(0).clear();
        a.programList.get(0).addAll(Arrays.asList(areas));
        return new IsOverlap().isOverlap();
    }

    @Test
    public void overlapTouchingAndInside() {
        assertFalse(noOverlap(area(0, 0, 10, 10), area(5, 5, 10, 10)));
        // The right edge at 10 and the left edge at 10 share a border but no pixel.
        assertTrue(noOverlap(area(0, 0, 10, 10), area(10, 0, 5, 10)));
        assertTrue(noOverlap(area(0, 0, 32, 16), area(0, 16, 32, 16)));
        assertFalse(noOverlap(area(0, 0, 30, 30), area(10, 10, 5, 5)));
        DrawDate d = new DrawDate(a);
        d.setX(20);
        d.setWidth(10);
        d.setHeight(10);
        // Date areas count too: the text runs to 25, past the date's left edge at 20.
        assertFalse(noOverlap(area(0, 0, 25, 10), d));
    }

    @Test
    public void checkoutThenResumeGivesTheAreasBack() {
        // 64 x 32 screen, one full-screen area and one inner area, program border on
        DrawText full = (DrawText) a.programList.get(0).get(0);
        DrawText inner = area(10, 10, 5, 5);
        a.programList.get(0).add(inner);
        a.regularlyList.get(0).setBorder(1);
        // Only the area touching the screen edge moves in by one pixel, and the inner area stays
        // put.
        a.setBorderPosition();
        assertEquals(Arrays.asList(1f, 1f, 62f, 30f), geometry(full));
        assertEquals(Arrays.asList(10f, 10f, 5f, 5f), geometry(inner));

        // resume(0) restores program 0's areas to their positions before the border, here the full
        // 64 by 32 screen.
        CheckoutProgramEdge.getCheckoutProgramEdge(a.programList, a.regularlyList).resume(0);
        assertEquals(Arrays.asList(0f, 0f, 64f, 32f), geometry(full));
        assertEquals(Arrays.asList(10f, 10f, 5f, 5f), geometry(inner));

        // without a border nothing moves
        a.regularlyList.get(0).setBorder(0);
        a.setBorderPosition();
        assertEquals(Arrays.asList(0f, 0f, 64f, 32f), geometry(full));
    }

    private static List<Float> geometry(DrawText t) {
        return Arrays.asList(t.getX(), t.getY(), t.getWidth(), t.getHeight());
    }
}
