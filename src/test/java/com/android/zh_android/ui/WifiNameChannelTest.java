package com.android.zh_android.ui;

import static com.android.zh_android.ui.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.zh_android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.LedCardStub;

/** Job 13: the card's WiFi name and channel from the menu. */
@RunWith(RobolectricTestRunner.class)
public class WifiNameChannelTest {
    private LedCardStub card;
    private MainActivity main;
    private MenuActivity menu;

    @Before
    public void setUp() throws Exception {
        // Starting the card first points the app's server address at it and puts the phone on the
        // card's WiFi before MainActivity comes up.
        card = TestSupport.startCard();
        main = TestSupport.launch().get();
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Stops the card's server so its port is released between tests.
        card.stop();
    }

    @Test
    public void wifiNameIsRefusedEmptyThenSent() throws Exception {
        menu.findViewById(R.id.txt_wifi_name).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(ChangeWifiNameActivity.class.getName(), intent.getComponent().getClassName());
        ChangeWifiNameActivity a = Robolectric.buildActivity(ChangeWifiNameActivity.class, intent).setup().get();

        ((EditText) a.findViewById(R.id.et_wifi_name)).setText("  ");
        // A name of only spaces counts as empty, so it is refused with a toast and nothing is
        // sent.
        a.findViewById(R.id.btn_change_wifi_name).performClick();
        assertEquals(a.getString(R.string.wifi_name_cannot_be_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.et_wifi_name)).setText("ZH-W-Shop");
        a.findViewById(R.id.btn_change_wifi_name).performClick();
        waitUntil(a::isFinishing);
        assertEquals("ZH-W-Shop", card.ssid);
        assertEquals(0x18, card.lastCommand);
        assertEquals(main.getString(R.string.modify_the_name_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wifiChannelIsSent() throws Exception {
        menu.findViewById(R.id.txt_wifi_channel).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(ChangeWifiChannelActivity.class.getName(), intent.getComponent().getClassName());
        ChangeWifiChannelActivity a = Robolectric.buildActivity(ChangeWifiChannelActivity.class, intent).setup().get();

        Spinner channels = a.findViewById(R.id.sp_wifi_channel);
        assertEquals(13, channels.getCount());
        // Selection 12 is the thirteenth entry and is sent as channel 13, so spinner positions are
        // the channel minus one.
        channels.setSelection(12);
        a.findViewById(R.id.btn_change_wifi_channel).performClick();
        waitUntil(() -> main.getString(R.string.set_channel_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(13, card.channel);
    }
}
