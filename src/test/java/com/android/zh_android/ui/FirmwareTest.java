/*
 * Drives firmware update end to end against a LedCardStub, with a fresh card from
 * TestSupport.startCard and a 1100-byte image for every test. The card's packet counter is what
 * proves a transfer happened. An unreadable path must end in the upgrade error toast. An old card,
 * version 3.13, is matched to a file in the 3.13.xx folder under ShereDefine.zhcodePath and
 * updated through FirmwareUpdateActivity. A new card sends a file listed from Download or one
 * browsed for through OpenFileActivity, and the last test checks LedProtocol.packgeZhcode's
 * framing byte by byte.
 */
package com.android.zh_android.ui;

import static com.android.zh_android.ui.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import com.android.zh_android.R;
import com.android.zh_android.shere.ShereDefine;
import com.dalraro.control.LedProtocol;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.LedCardStub;

/** Job 15: firmware update for old and new cards, and how a firmware file is cut into packets. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareTest {
    /**
     * Created in setUp and stopped in tearDown, so its packets counter and version only reflect
     * the current test.
     */
    private LedCardStub card;
    private byte[] firmware;

    @Before
    public void setUp() throws Exception {
        card = TestSupport.startCard();
        // 1100 bytes is two full 512-byte packets plus 76, so one complete transfer is 3 packets.
        firmware = new byte[1100];
        // The i * 7 pattern, cast to byte, gives varying content, so the payload comparison below
        // checks real bytes rather than zeros.
        for (int i = 0; i < firmware.length; i++) firmware[i] = (byte) (i * 7);
    }

    @After
    public void tearDown() throws Exception {
        card.stop();
    }

    @Test
    public void unreadableFirmwareFileShowsTheUpgradeError() throws Exception {
        TestSupport.launch();
        // Model names a firmware file while filePath points at nothing, so the failure comes from
        // reading the file.
        Intent intent = new Intent().putExtra("Model", "ZH-Wn_V3.13.31.zhcode").putExtra("filePath", "/missing/fw.zhcode");
        FirmwareUpdateActivity a = Robolectric.buildActivity(FirmwareUpdateActivity.class, intent).setup().get();
        // The error toast is expected right after the click, so no wait is used before the
        // assertion.
        a.findViewById(R.id.btn_update).performClick();
        assertEquals(a.getString(R.string.to_upgrade_the_firmware_erroe), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oldCardWithAMatchingFolderUpdatesFromFirmwareUpdateActivity() throws Exception {
        // Version bytes 3, 13 make this an old card, so the menu should look in the 3.13.xx folder
        // created next.
        card.version = new byte[]{3, 13, 0, 20, 0};
        File file = new File(ShereDefine.zhcodePath + "/3.13.xx/ZH-Wn_V3.13.31.zhcode");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), firmware);
        TestSupport.launch();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.txt_update_hard).performClick();
        // The menu starts FirmwareUpdateActivity only after a step that follows the click, so the
        // test waits for the start instead of reading it at once.
        waitUntil(() -> shadowOf(menu).peekNextStartedActivity() != null);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(FirmwareUpdateActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(file.getPath(), intent.getStringExtra("filePath"));

        // The activity is built from the menu's own intent, so the filePath it resolved is the one
        // actually sent.
        FirmwareUpdateActivity a = Robolectric.buildActivity(FirmwareUpdateActivity.class, intent).setup().get();
        Button update = a.findViewById(R.id.btn_update);
        update.performClick();
        // The button is disabled while sending; by then all ceil(1100 / 512) = 3 packets are
        // counted.
        waitUntil(() -> !update.isEnabled());
        assertEquals(3, card.packets);
        // Thirty seconds of simulated main-looper time let the delayed steps after the transfer
        // run, after which the button reads complete and is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(a.getString(R.string.complete), update.getText().toString());
        assertTrue(update.isEnabled());
    }

    @Test
    public void newCardSendsAListedFileOrABrowsedOne() throws Exception {
        // Storage must be mounted for the Download folder to be readable; notes.txt is there to
        // prove non-.zhcode files are left out.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        download.mkdirs();
        Files.write(new File(download, "fw.zhcode").toPath(), firmware);
        Files.write(new File(download, "notes.txt").toPath(), new byte[3]);
        TestSupport.launch();

        AlertDialog list = chooseFirmware(null);
        CharSequence[] items = shadowOf(list).getItems();
        // Two items: fw.zhcode at 0 and, at index 1, the entry that opens a file browser (used
        // further down); notes.txt is not listed.
        assertEquals(2, items.length);
        assertEquals("fw.zhcode", items[0].toString());
        shadowOf(list).clickOnItem(0);
        // Choosing the listed file sends it straight away: 3 packets.
        waitUntil(() -> card.packets == 3);

        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        AlertDialog second = chooseFirmware(menu);
        // A second menu must raise its own dialog; chooseFirmware only returns once the latest
        // dialog has changed.
        assertNotSame(list, second);
        shadowOf(second).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult browse = shadowOf(menu).getNextStartedActivityForResult();
        // The browse entry starts OpenFileActivity for a result, tagged with fileId 17.
        assertEquals(17, browse.intent.getIntExtra("fileId", 0));
        OpenFileActivity open = Robolectric.buildActivity(OpenFileActivity.class, browse.intent).setup().get();
        TestSupport.pick(open, "Download/");
        ListView files = open.findViewById(R.id.lv_open_file);
        // Inside Download only ".." and fw.zhcode appear, so the browser filters out notes.txt
        // too.
        assertEquals(2, files.getCount()); // "..", fw.zhcode
        TestSupport.pick(open, "fw.zhcode");
        // Handing OpenFileActivity's result back to the menu sends the picked file: 3 more
        // packets, 6 in all.
        shadowOf(menu).receiveResult(browse.intent, shadowOf(open).getResultCode(), shadowOf(open).getResultIntent());
        waitUntil(() -> card.packets == 6);
    }

    /**
     * Records the latest dialog before clicking, so the wait ends only on a dialog this click
     * opened; a null menu means a fresh MenuActivity is built.
     */
    private AlertDialog chooseFirmware(MenuActivity menu) throws Exception {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        if (menu == null) menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.txt_update_hard).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void packgeZhcodeCutsA1100ByteFileInto512BytePackets() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "fw.zhcode");
        Files.write(file.toPath(), firmware);
        // Each frame: byte 4 is command 0x1A, bytes 5-6 the packet index, 7-8 the packet count,
        // 9-10 the payload length (all little-endian), payload from byte 11, then 3 trailing
        // bytes, so length = payload + 14.
        List<byte[]> packets = LedProtocol.packgeZhcode(file.getPath());
        assertEquals(3, packets.size());
        // The last payload is 1100 - 2 × 512 = 76 bytes, so that frame is 90 bytes long.
        int[] sizes = {512, 512, 76};
        for (int i = 0; i < 3; i++) {
            byte[] f = packets.get(i);
            assertEquals(0x1A, f[4]);
            assertEquals(i, (f[5] & 0xff) | (f[6] & 0xff) << 8);
            assertEquals(3, (f[7] & 0xff) | (f[8] & 0xff) << 8);
            assertEquals(sizes[i], (f[9] & 0xff) | (f[10] & 0xff) << 8);
            assertEquals(sizes[i] + 14, f.length);
            assertArrayEquals(Arrays.copyOfRange(firmware, i * 512, i * 512 + sizes[i]), Arrays.copyOfRange(f, 11, 11 + sizes[i]));
        }
    }
}
