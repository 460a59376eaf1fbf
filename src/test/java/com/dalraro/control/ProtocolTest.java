/*
 * Checks the card protocol against frames built by hand, under Robolectric with
 * TestSupport.reset() run before each test, because the tests read and write singletons such as
 * SaveXMLDocument, LedRoutingSetting and LedProject. reply() turns a request frame into the card's
 * 0x79 answer, so the tests can check frame layout and CRC, reply validation against the sent
 * request, decoding of the find reply, and routing mode changes.
 */
package com.dalraro.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.zh_android.ui.TestSupport;
import com.dalraro.control.comm.LedControl;
import com.dalraro.control.define.LedCmdType;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the card jobs rest on: frames, CRC, reply checks, the find reply, routing modes. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /** A reply frame as the card sends it. */
    static byte[] reply(byte cmd, byte[] payload) {
        // Builds the reply from a request frame and sets the start byte to 0x79. The CRC covers
        // byte 0, so it must be computed again after that change; it is stored low byte first just
        // before the final end byte.
        byte[] f = LedProtocol.GetFrame(cmd, 0, 1, payload);
        f[0] = 0x79;
        int crc = LedControl.calcCrc16(f);
        f[f.length - 3] = (byte) crc;
        f[f.length - 2] = (byte) (crc >> 8);
        return f;
    }

    @Test
    public void frameLayoutAndModbusCrc() {
        // CRC-16/MODBUS check value: "123456789" -> 0x4B37, the 3 bytes after it (CRC, 0xA5) not counted
        byte[] check = Arrays.copyOf("123456789".getBytes(StandardCharsets.US_ASCII), 12);
        // calcCrc16 skips the last three bytes, so the 12-byte copy is checked over its nine
        // digits only.
        assertEquals(0x4B37, LedControl.calcCrc16(check));

        byte[] f = LedProtocol.getInstance().GetSingleCmdDataListWidthData(LedCmdType.Ctrl_WIFI_Channel, new byte[]{6});
        int crc = LedControl.calcCrc16(f);
        // 15 bytes = 11 header bytes + 1 payload byte + 3 trailer bytes. Bytes 9 and 10 hold the
        // payload length low byte first (1, 0), then come the channel 6, the CRC low and high
        // bytes, and the end byte 0xA5.
        assertArrayEquals(new byte[]{0x78, 0x31, 1, 0, 0x19, 0, 0, 1, 0, 1, 0, 6, (byte) crc, (byte) (crc >> 8), (byte) 0xA5}, f);
        assertEquals(0x12, LedControl.getFindData()[4]);
    }

    @Test
    public void verityCrcRefusesWrongCrcAndWrongCommand() {
        byte[] sent = LedProtocol.getInstance().GetSingleCmdDataList(LedCmdType.Ctrl_On);
        byte[] good = reply((byte) 0x13, new byte[0]);
        // 0x13 is the command byte the card gives back for Ctrl_On.
        assertTrue(LedProtocol.VerityCRC(good, sent));

        byte[] badCrc = good.clone();
        // Flips the lowest bit of the CRC high byte and leaves everything else unchanged.
        badCrc[badCrc.length - 2] ^= 1;
        assertFalse(LedProtocol.VerityCRC(badCrc, sent));
        assertFalse(LedProtocol.VerityCRC(reply((byte) 0x14, new byte[0]), sent));
        assertFalse(LedProtocol.VerityCRC(sent, sent)); // a request is no reply
        // The 10-byte copy is shorter than the 11-byte header.
        assertFalse(LedProtocol.VerityCRC(Arrays.copyOf(good, 10), sent));
    }

    @Test
    public void findReplyGoesIntoSettingsAndPanel() {
        byte[] block = new byte[205];
        System.arraycopy("ZH-Wn   ".getBytes(StandardCharsets.US_ASCII), 0, block, 0, 8);
        System.arraycopy(new byte[]{3, 13, 0, 30, 0}, 0, block, 8, 5);
        System.arraycopy("secret99".getBytes(StandardCharsets.US_ASCII), 0, block, 141, 8);
        System.arraycopy("ZH-Wn-0042".getBytes(StandardCharsets.US_ASCII), 0, block, 173, 10);
        byte[] find = reply((byte) 0x12, block);
        // 219 = 11 header bytes + 205 block bytes + 3 trailer bytes. In the block, the model is at
        // 0 to 7, the version at 8 to 12, the password at 141 and the SSID at 173.
        assertEquals(219, find.length);

        LedControl.getPwdAndSSID(find);
        assertEquals("secret99", SaveXMLDocument.getInstance().getPassword());
        assertEquals("ZH-Wn-0042", SaveXMLDocument.getInstance().getSsid());
        // an old card's shorter reply carries no password: the stored one stays
        LedControl.getPwdAndSSID(reply((byte) 0x12, Arrays.copyOf(block, 141)));
        assertEquals("secret99", SaveXMLDocument.getInstance().getPassword());

        LedPanel panel = LedProtocol.GetPanelFromFindDeviceData(find, new LedPanel());
        assertEquals("ZH-Wn", panel.LedModel);
        // The space padding of the 8-byte model is dropped, and the version bytes 3, 13, 0, 30, 0
        // come out as "3.13.30".
        assertEquals("3.13.30", panel.LedVersion);
    }

    @Test
    public void routingTableRoundTrip() {
        LedRoutingSetting r = LedRoutingSetting.getInstance();
        byte[] block = new byte[93];
        block[1] = 32;
        block[2] = 32;
        block[88] = 0;
        r.SetData(block);
        // With bytes 1 and 2 both 32, the block reads as mode 2.
        assertEquals(2, r.getAllRoutingSelectIndex());
        r.setAllRoutingIndex(3);
        byte[] d = r.GetData();
        assertEquals(3, r.getAllRoutingSelectIndex());
        // Choosing mode 3 rewrites byte 1 from 32 to 8 and leaves byte 2 at 32.
        assertEquals(8, d[1]);
        assertEquals(32, d[2]);
        assertEquals(0, d[88]); // a mode change keeps the polarity
        // The project's panel holds a routing setting equal to this singleton, so changes made
        // here reach the panel.
        assertEquals(LedProject.getInstance().getPanel().getRoutingSetting(), r);
    }
}
