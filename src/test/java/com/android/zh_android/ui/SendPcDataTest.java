/*
 * Tests sending PC data: MenuActivity opens OpenFileActivity to choose a file, checks the card's
 * model and sends the file's frames to the LedCardStub card. It also tests how
 * LedProtocol.readSendDataFromSD splits such a file. setUp builds three LedProtocol frames (off,
 * luminance and WiFi channel) and writes them back to back into pc/show.bin on external storage.
 * The tests then read the card's power, brightness and channel to see which frames arrived.
 */
package com.android.zh_android.ui;

import static com.android.zh_android.ui.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import com.android.zh_android.R;
import com.dalraro.control.LedProject;
import com.dalraro.control.LedProtocol;
import com.dalraro.control.define.LedCmdType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.LedCardStub;

/** Job 14: send PC data (find, file chooser, model check, frames), and how a PC data file is split. */
@RunWith(RobolectricTestRunner.class)
public class SendPcDataTest {
    private LedCardStub card;
    private byte[][] frames;
    private File pcFile;

    @Before
    public void setUp() throws Exception {
        card = TestSupport.startCard();
        // The card is given a password and a tag before any test connects to it.
        card.password = "secret99";
        card.passwordTag = 0xAA;
        LedProtocol p = LedProtocol.getInstance();
        // 33 data bytes with byte 3 set to 7; the card's brightness reads 7 once this frame is
        // applied.
        byte[] luminance = new byte[33];
        luminance[3] = 7;
        frames = new byte[][]{p.GetSingleCmdDataList(LedCmdType.Ctrl_Off),
                p.GetSingleCmdDataListWidthData(LedCmdType.Ctrl_Luminance, luminance),
                p.GetSingleCmdDataListWidthData(LedCmdType.Ctrl_WIFI_Channel, new byte[]{9})};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The frames are joined with no separator, so reading them back depends only on each
        // frame's own length.
        for (byte[] f : frames) out.write(f);
        pcFile = new File(Environment.getExternalStorageDirectory(), "pc/show.bin");
        pcFile.getParentFile().mkdirs();
        Files.write(pcFile.toPath(), out.toByteArray());
    }

    @After
    public void tearDown() throws Exception {
        card.stop();
    }

    @Test
    public void menuSendsTheChosenFileToACardOfTheSameModel() throws Exception {
        MainActivity main = TestSupport.launch().get();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.txt_send_pcdata).performClick();
        waitUntil(() -> shadowOf(menu).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult chooser = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(OpenFileActivity.class.getName(), chooser.intent.getComponent().getClassName());
        // The chooser is started with fileId 16 and answers with result code 17.
        assertEquals(16, chooser.intent.getIntExtra("fileId", 0));

        OpenFileActivity open = Robolectric.buildActivity(OpenFileActivity.class, chooser.intent).setup().get();
        // The first pick enters the pc folder, and the second selects the file inside it.
        TestSupport.pick(open, "pc/");
        TestSupport.pick(open, "show.bin");
        assertEquals(17, shadowOf(open).getResultCode());
        Intent result = shadowOf(open).getResultIntent();
        assertEquals("show.bin", result.getStringExtra("name"));
        assertEquals(pcFile.getAbsolutePath(), result.getStringExtra("path"));

        // Handing the chooser's result back to the menu starts the model check and the send.
        shadowOf(menu).receiveResult(chooser.intent, 17, result);
        waitUntil(() -> main.getString(R.string.send_computer_data_successfully).equals(ShadowToast.getTextOfLatestToast()));
        // Each frame took effect: power off, brightness 7, channel 9.
        assertEquals(false, card.power);
        assertEquals(7, card.brightness);
        assertEquals(9, card.channel);
    }

    @Test
    public void fileForAnotherModelIsNotSent() throws Exception {
        MainActivity main = TestSupport.launch().get();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // The app's panel model is set to differ from the card's, so the check must refuse.
        LedProject.getInstance().getPanel().LedModel = "ZH-Wm";
        // Called directly with the path, skipping the chooser.
        menu.checkLedModel(pcFile.getAbsolutePath());
        waitUntil(() -> main.getString(R.string.model_does_not_match).equals(ShadowToast.getTextOfLatestToast()));
        // The last command is still the one from the model check, and power is still on, so the
        // off frame never arrived.
        assertEquals(0x11, card.lastCommand);
        assertTrue(card.power);
        TestSupport.idle();
        // Every dialog shown during the check, including the loading box, must be dismissed by
        // now.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing()); // no loading box left over MainActivity
        }
    }

    @Test
    public void readSendDataFromSDSplitsTheFileByEachFramesLength() throws Exception {
        // Reads the whole file and splits it into frames; their count and bytes must match the
        // frames written.
        List<byte[]> read = LedProtocol.readSendDataFromSD(pcFile.getAbsolutePath());
        assertEquals(frames.length, read.size());
        for (int i = 0; i < frames.length; i++) {
            assertArrayEquals(frames[i], read.get(i));
        }
    }
}
