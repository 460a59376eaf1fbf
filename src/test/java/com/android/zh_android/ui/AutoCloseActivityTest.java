/*
 * Robolectric tests of the timed power on/off screen. Each test starts a fresh LedCardStub and
 * launches the app, then sets the switch, two days and both times, presses OK and waits for a
 * toast. The first test checks the success toast, the six timer bytes the card received, and that
 * the sending thread has ended. The second test checks the failure toast after
 * TestSupport.noCard().
 */
package com.android.zh_android.ui;

import static com.android.zh_android.ui.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.widget.TimePicker;

import com.android.zh_android.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.LedCardStub;

/** Menu -> timed power on/off: switch, days, times, OK, against the card stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AutoCloseActivityTest {
    private LedCardStub card;

    @Before
    public void setUp() throws Exception {
        card = TestSupport.startCard();
        TestSupport.launch();
    }

    @After
    public void tearDown() throws Exception {
        card.stop();
    }

    /** Switch on, Monday and Sunday, open 7:30, close 22:15, OK; returns the toast. */
    private String setTimer() throws Exception {
        AutoCloseActivity screen = Robolectric.buildActivity(AutoCloseActivity.class).setup().get();
        screen.findViewById(R.id.ibtn_open).performClick();
        screen.findViewById(R.id.check_week_1).performClick();
        screen.findViewById(R.id.check_week_7).performClick();
        TimePicker open = screen.findViewById(R.id.timer_open);
        open.setHour(7);
        open.setMinute(30);
        TimePicker close = screen.findViewById(R.id.timer_close);
        close.setHour(22);
        close.setMinute(15);
        // Clearing the toasts first stops an earlier toast from ending the wait at once.
        ShadowToast.reset();
        screen.findViewById(R.id.btnOk).performClick();
        // The timer is sent on a worker thread, so the toast can only be caught by polling.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void okSendsTheTimerToTheCard() throws Exception {
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.set_autoclose_successed), setTimer());
        // open, week "0000011" read as base 2, open 7:30, close 22:15
        assertArrayEquals(new byte[]{1, 3, 7, 30, 22, 15}, card.timer);
        // the thread that sent it ends
        waitUntil(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(e -> e.getClassName().startsWith(AutoCloseActivity.class.getName() + "$")));
    }

    @Test
    public void withNoCardTheFailureToast() throws Exception {
        // After this call, the same steps must end in the failure toast, which is checked against
        // its full text.
        TestSupport.noCard();
        assertEquals("设置定时开关机失败,请连接ZH-W开头的WIFI信号。", setTimer());
    }
}
