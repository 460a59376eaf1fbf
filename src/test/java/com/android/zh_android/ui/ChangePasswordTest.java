/*
 * Robolectric tests of the WiFi password screen, run against a LedCardStub that is started before
 * each test and stopped after it. They cover setting a first password from the menu, rejecting bad
 * input with one toast each and nothing sent, the two send paths chosen by the password tag, and a
 * card that never replies. screenForCard sets the card's password and tag and writes matching
 * values into SaveXMLDocument before building the screen. enter fills the three fields and presses
 * the send button.
 */
package com.android.zh_android.ui;

import static com.android.zh_android.ui.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.android.zh_android.R;
import com.dalraro.control.SaveXMLDocument;
import com.dalraro.control.define.LedcommandType;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.LedCardStub;

/** Job 12, the WiFi password, and ChangePasswordActivity's checks and tag paths. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
    private LedCardStub card;

    @Before
    public void setUp() throws Exception {
        card = TestSupport.startCard();
    }

    @After
    public void tearDown() throws Exception {
        card.stop();
    }

    @Test
    public void menuSetsAPasswordOnACardWithoutOne() throws Exception {
        TestSupport.launch();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.txt_wifi_pwd).performClick();
        waitUntil(() -> shadowOf(menu).peekNextStartedActivity() != null);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("setPwd", false));

        ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
        enter(a, "", "Zk7#pQ2m", "Zk7#pQ2m");
        waitUntil(() -> {
            // Each poll moves the main looper 500 ms forward so that delayed posts run; the wait
            // ends once a dialog holding btn_set is showing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_set) != null;
        });
        // The card must now hold the new password and tag 0xAA, and the password must also be
        // saved in the pwdInfo preferences.
        assertEquals("Zk7#pQ2m", card.password);
        assertEquals(0xAA, card.passwordTag);
        assertTrue(menu.getSharedPreferences("pwdInfo", Context.MODE_PRIVATE).getAll().containsValue("Zk7#pQ2m"));
    }

    @Test
    public void refusedPasswordsToastAndSendNothing() throws Exception {
        ChangePasswordActivity a = screenForCard(0xAA);
        String weak = "密码太弱，请重新设置";
        // Each row holds the old password, the new one, the confirmation and the expected toast.
        // The 7-character case is one short of eight, and the 32-character one is twice the limit
        // of 16.
        String[][] cases = {
                {"oldpass12", "", "", a.getString(R.string.password_cannot_be_empty)},
                {"oldpass12", "Zk7#pQ2m", "Zk7#pQ2n", a.getString(R.string.do_not_match_the_new_password)},
                {"oldpass12", "Zk7#pQ2", "Zk7#pQ2", a.getString(R.string.password_cannot_be_less_than_eight)},
                {"oldpass12", "Zk7#pQ2mZk7#pQ2mZk7#pQ2mZk7#pQ2m", "Zk7#pQ2mZk7#pQ2mZk7#pQ2mZk7#pQ2m",
                        a.getString(R.string.the_password_is_not_greater_than_16)},
                {"oldpass12", "aaaaaaaa", "aaaaaaaa", "密码不能使用同样的字符"},
                {"oldpass12", "abcdefgh", "abcdefgh", weak},   // ordered
                {"oldpass12", "12344abc", "12344abc", weak},   // weak on this model and version
                {"oldpass12", "Zk7 pQ2m", "Zk7 pQ2m", weak},   // space
                {"wrongold1", "Zk7#pQ2m", "Zk7#pQ2m", a.getString(R.string.change_the_password_erroe)},
        };
        for (String[] c : cases) {
            int toasts = ShadowToast.shownToastCount();
            enter(a, c[0], c[1], c[2]);
            // Each case must add exactly one new toast, and the new password serves as the failure
            // message so the failing row is named.
            assertEquals(c[1], toasts + 1, ShadowToast.shownToastCount());
            assertEquals(c[1], c[3], ShadowToast.getTextOfLatestToast());
        }
        // The pause lets any stray command reach the card before lastCommand is checked; it must
        // still be -1, so no case sent anything.
        Thread.sleep(300);
        assertEquals(-1, card.lastCommand);
    }

    @Test
    public void tagSetSendsAtOnceElseTagIsLoadedFirstAndPasswordThreeSecondsLater() throws Exception {
        // tag 0xAA: only the password command, no configuration write
        card.width = 999;
        ChangePasswordActivity a = screenForCard(0xAA);
        Button send = enter(a, "oldpass12", "Zk7#pQ2m", "Zk7#pQ2m");
        assertFalse(send.isEnabled());
        waitUntil(() -> "Zk7#pQ2m".equals(card.password));
        assertEquals(999, card.width);

        // no tag: the tag goes out in a Load first, the password 3 s after it succeeds
        card.password = "oldpass12";
        card.passwordTag = 0;
        ChangePasswordActivity b = screenForCard(0);
        send = enter(b, "oldpass12", "Qm4!xT9r", "Qm4!xT9r");
        waitUntil(() -> card.passwordTag == 0xAA);
        // After the tag arrives, a short pause and an idle of the main looper let the load result
        // reach the screen.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(999, card.width);
        // At 2.8 s the button is enabled again and the card still has the old password. 300 ms
        // more passes the 3 s mark: the button is disabled and the new password is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));
        assertTrue(send.isEnabled());
        assertEquals("oldpass12", card.password);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(send.isEnabled());
        waitUntil(() -> "Qm4!xT9r".equals(card.password));
    }

    /** A card that takes the connection and never answers: the tag Load gives up and says so. */
    @Test
    public void silentCardEndsTheTagLoadWithItsErrorToast() throws Exception {
        ChangePasswordActivity a = screenForCard(0);
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            LedcommandType.ServerPort = silent.getLocalPort();
            enter(a, "oldpass12", "Qm4!xT9r", "Qm4!xT9r");
            // The accepted socket is kept open and nothing is written to it until the load error
            // toast appears; both sockets close when their blocks end.
            try (Socket accepted = silent.accept()) {
                waitUntil(() -> a.getString(R.string.load_the_erroe).equals(ShadowToast.getTextOfLatestToast()));
            }
        }
    }

    /** The settings a find of a new card with a password leaves, then the screen. */
    private ChangePasswordActivity screenForCard(int tag) throws Exception {
        // The stub card's password and tag are set before launch, and the same values go into
        // SaveXMLDocument below.
        card.password = "oldpass12";
        card.passwordTag = tag;
        TestSupport.launch();
        SaveXMLDocument doc = SaveXMLDocument.getInstance();
        // Eight characters with trailing spaces, because getLoadData reads eight characters from
        // the model.
        doc.setModel("ZH-Wn   ");
        doc.setVersion("3,13,0,30,0");
        doc.setPassword("oldpass12");
        doc.setPasswordTag(tag);
        return Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
    }

    /**
     * Returns the send button so that callers can check whether it is enabled.
     */
    private static Button enter(ChangePasswordActivity a, String old, String pwd, String confirm) {
        ((EditText) a.findViewById(R.id.et_oldpassword)).setText(old);
        ((EditText) a.findViewById(R.id.et_newpassword)).setText(pwd);
        ((EditText) a.findViewById(R.id.et_confirm_password)).setText(confirm);
        Button send = a.findViewById(R.id.btn_find);
        send.performClick();
        return send;
    }
}
