/*
 * Talks to the LED control card over one TCP connection per operation: frames come from
 * LedProtocol or are built in getLoadData, go out through exchange, and replies are checked with
 * LedProtocol.VerityCRC. A parameter load runs in CallBackRead, which first reads the card, copies
 * its model and version bytes into the shared instance, and only then builds the configuration
 * frame, so getLoadData relies on that order. The timer command runs on its own thread and reports
 * through a listener. getDeviceInfo goes through LedCommWifi instead of a raw socket. Settings are
 * read from SaveXMLDocument and written back to it throughout.
 */
package com.dalraro.control.comm;

import android.content.Context;
import android.os.AsyncTask;

import com.android.zh_android.shere.ShereState;
import com.android.zh_android.thread.IsLoadDataListener;
import com.android.zh_android.thread.IsLoadSendListener;
import com.android.zh_android.ui.AutoCloseActivity;
import com.android.zh_android.ui.MainActivity;
import com.android.zh_android.ui.ScreenSetActivity;
import com.dalraro.control.LedProject;
import com.dalraro.control.LedProtocol;
import com.dalraro.control.LedRoutingSetting;
import com.dalraro.control.SaveXMLDocument;
import com.dalraro.control.define.LedCmdType;
import com.dalraro.control.define.LedcommandType;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 控制卡的读写：读屏帧、CRC、密码与 SSID、装载（写配置）、定时开关机。
 */
public class LedControl {
    /**
     * Shared instance: CallBackRead writes the card's model and version bytes here and getLoadData
     * reads the version back, so both must use the same object.
     */
    private static LedControl instance;
    // 读屏应答中密码、SSID 的位置，各 32 字节
    private static final int PWD_INDEX = 152, SSID_INDEX = 184, FIELD_LENGTH = 32;

    /**
     * Five bytes copied from offset 19 of the find reply and written unchanged to load-frame bytes
     * 19 to 23; they are all zero until a find has been copied in.
     */
    public byte[] version = new byte[5];
    /**
     * Eight bytes that CallBackRead copies from offset 11 of the find reply.
     */
    public byte[] modle = new byte[8];
    public byte[] scanType = new byte[64];
    private boolean findSucceed = false;

    public static LedControl getInstance() {
        if (instance == null) {
            instance = new LedControl();
        }
        return instance;
    }

    public void setFindSucceed(boolean findSucceed) {
        this.findSucceed = findSucceed;
    }

    /**
     * 读屏（0x12）请求帧。
     */
    public static byte[] getFindData() {
        return LedProtocol.getInstance().GetSingleCmdDataList(LedCmdType.Find);
    }

    /**
     * CRC-16/MODBUS（初值 0xFFFF，多项式 0xA001），算到 CRC 两字节之前为止。
     */
    public static int calcCrc16(byte[] f) {
        // Reflected CRC: each byte is XORed into the low end, then the register is shifted right
        // eight times, with 0xA001 XORed in whenever a 1 bit falls out.
        int crc = 0xFFFF;
        // The loop stops three bytes short of the end. For a 155-byte load frame it covers bytes 0
        // to 151, which leaves 152 and 153 for the CRC and 154 after them. With three or fewer
        // bytes the loop does not run and 0xFFFF is returned.
        for (int i = 0; i < f.length - 3; i++) {
            // The mask stops sign extension, so 0x8d counts as 141 rather than -115.
            crc ^= f[i] & 0xff;
            for (int j = 0; j < 8; j++) {
                if ((crc & 1) != 0) {
                    crc = (crc >> 1) ^ 0xA001;
                } else {
                    crc >>= 1;
                }
            }
        }
        // Only the low 16 bits can be set, and the caller splits them into two bytes.
        return crc;
    }

    /**
     * 从读屏应答取控制卡的密码和 SSID 存入 SaveXMLDocument；应答不够长（旧卡）时不读。
     */
    public static void getPwdAndSSID(byte[] reply) {
        // Needs 184 + 32 + 3 = 219 bytes, so that the SSID field and the three bytes after it fit.
        // A null or shorter reply leaves the stored password and SSID as they were.
        if (reply == null || reply.length < SSID_INDEX + FIELD_LENGTH + 3) {
            return;
        }
        SaveXMLDocument.getInstance().setPassword(readString(reply, PWD_INDEX));
        SaveXMLDocument.getInstance().setSsid(readString(reply, SSID_INDEX));
    }

    /**
     * Reads a zero-terminated string of at most 32 bytes from start, in the platform default
     * charset: the bytes a, b, 0 give "ab", and 32 non-zero bytes give all 32 characters.
     */
    private static String readString(byte[] b, int start) {
        int end = start;
        // The 32-byte bound stops a field with no zero from running on into the next field.
        while (end < start + FIELD_LENGTH && b[end] != 0) {
            end++;
        }
        return new String(b, start, end - start);
    }

    /**
     * 读屏，结果（型号、版本）放进 LedProject 的显示屏；不提示成功。
     */
    public static void getDeviceInfo(Context context) {
        // The result is handled in the listener rather than returned, so the panel changes only
        // when LedCommWifi calls loadComplete.
        LedCommWifi mSendWifi = new LedCommWifi(context);
        mSendWifi.setSendType(17);
        mSendWifi.sendDataList = new ArrayList<byte[]>();
        mSendWifi.sendDataList.add(getFindData());
        mSendWifi.reciveDataList = new ArrayList<byte[]>();
        mSendWifi.setIsLoadSendListener(new IsLoadSendListener() {
            @Override
            public void loadComplete(LedCommWifi wifi) {
                // An empty reply list leaves the panel as it was, and only the first reply is
                // parsed.
                if (wifi.reciveDataList.size() > 0) {
                    LedProject.getInstance().setPanel(LedProtocol.GetPanelFromFindDeviceData(wifi.reciveDataList.get(0), LedProject.getInstance().getPanel()));
                }
            }
        });
        // true is passed as isCloseToast, the flag the method comment ties to showing no success
        // message.
        mSendWifi.Send(context, true);
    }

    /**
     * 定时开关机：开关状态、星期（7 位二进制串）、开机时分、关机时分；在新线程上发送，
     * 结果在这个线程上交给 l。
     */
    public void autoCloseOrOpen(final byte cmd, final AutoCloseActivity.AutoCloseResultListener l) {
        SaveXMLDocument doc = SaveXMLDocument.getInstance();
        // The week string is read as a base-2 number, so "0000011" becomes 3. A string that is not
        // binary makes parseInt throw here, on the caller's thread, before any thread starts.
        // Hours and minutes are cast straight to bytes, so 22:15 gives 22 and 15.
        byte[] timer = new byte[]{(byte) doc.getOpenState(), (byte) Integer.parseInt(doc.getWeek(), 2),
                (byte) doc.getOpenHour(), (byte) doc.getOpenMinute(),
                (byte) doc.getCloseHour(), (byte) doc.getCloseMinute()};
        // frame is final so that the thread below can send it and later pass it to VerityCRC with
        // the reply.
        final byte[] frame = LedProtocol.GetFrame(cmd, 0, 1, timer);
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] reply = null;
                Socket socket = new Socket();
                try {
                    // One second is allowed to connect and two to wait for the read. A refused
                    // connection or a timeout lands in the catch and leaves reply null.
                    socket.connect(new InetSocketAddress(LedcommandType.ServerIP, LedcommandType.ServerPort), 1000);
                    socket.setSoTimeout(2000);
                    reply = exchange(socket, frame);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // Closing in finally releases the socket whether or not the exchange
                        // worked.
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The listener is called on this new worker thread, not on the main thread, so any
                // UI work in it has to be posted. When the connect or the read failed, it gets
                // VerityCRC's answer for a null reply.
                l.result(LedProtocol.VerityCRC(reply, frame));
            }
        }).start();
    }

    /**
     * 写一帧，读一次应答（最多 512 字节）。
     */
    private static byte[] exchange(Socket socket, byte[] frame) throws IOException {
        // Only one read call is made, so the result is whatever that read returns, at most 512
        // bytes. A return of -1 at end of stream gives null, and a read past the socket's timeout
        // throws SocketTimeoutException to the caller.
        OutputStream out = socket.getOutputStream();
        InputStream in = socket.getInputStream();
        out.write(frame);
        out.flush();
        byte[] buf = new byte[512];
        int n = in.read(buf);
        return n <= 0 ? null : Arrays.copyOf(buf, n);
    }

    /**
     * 装载（0x02）的配置帧，155 字节，由当前设置组成；ChangePasswordActivity.Load 也用它。
     */
    public static byte[] getLoadData() {
        // Local lists of allowed sizes, filled below from the routing data's steps. They replace
        // MainActivity's lists as the base for the stored width and height indexes.
        List<Integer> widthList = new ArrayList<Integer>();
        List<Integer> heightList = new ArrayList<Integer>();
        // routingLists() runs before the two get calls, which read MainActivity's lists at the
        // indexes currently stored in SaveXMLDocument.
        MainActivity.getInstance().routingLists();
        Integer panelWidth = MainActivity.getInstance().widthList.get(SaveXMLDocument.getInstance().getWidth());
        Integer panelHeight = MainActivity.getInstance().heightList.get(SaveXMLDocument.getInstance().getHeight());
        int i = 1;
        int value1 = 0;
        byte[] gerData;
        // The polarity bytes near the end of this array are overwritten below, before the array is
        // copied into the frame.
        gerData = LedRoutingSetting.getInstance().GetData();
        // widthList holds multiples of gerData[2] up to 4096, and heightList holds multiples
        // of gerData[1] up to 512. A step of 16 gives 16, 32, ..., 4096. Bytes are signed,
        // so the step must be positive for these loops to end.
        do {
            value1 = gerData[2] * i;
            widthList.add(value1);
            i++;
        } while (value1 + gerData[2] <= 4096);
        int x = 1;
        int value2 = 0;
        do {
            value2 = gerData[1] * x;
            heightList.add(value2);
            x++;
        } while (value2 + gerData[1] <= 512);
        // Picks the largest entry not above the width. With step 16 and width 100, 112
        // sits at index 6, so index 5 (96) is stored. If no entry exceeds the width, the
        // stored index stays as it was. After this, width and height are indexes into
        // these lists.
        for (int z = 0; z < widthList.size(); z++) {
            if (widthList.get(z) > panelWidth) {
                int n = z - 1;
                // A width below the first step, say 10 with a step of 16, makes index 0 the first
                // larger entry. n would then be -1, so it is clamped to 0, which stands for 16.
                if (n < 0) {
                    n = 0;
                }
                SaveXMLDocument.getInstance().setWidth(n);
                break;
            }
        }
        for (int a = 0; a < heightList.size(); a++) {
            if (heightList.get(a) > panelHeight) {
                int n = a - 1;
                if (n < 0) {
                    n = 0;
                }
                SaveXMLDocument.getInstance().setHeight(n);
                break;
            }
        }
        // Fixed fields run up to byte 28, the routing data starts at 29, more settings follow it,
        // and the CRC sits at 152 and 153. Byte 154 is never written and stays 0.
        byte[] data = new byte[155];
        data[0] = 0x78;
        data[1] = LedcommandType.protocolVersion;
        data[2] = 1;
        data[3] = 0;
        // Byte 4 is the command byte; 0x02 is the load command that onPostExecute reports to
        // loadListener.
        data[4] = 0x02;
        data[5] = 0;
        data[6] = 0;
        data[7] = 0;
        data[8] = 0;

        data[9] = (byte) 0x8d;
        data[10] = 0x00;
        // The model needs at least eight characters here.
        char[] panelType = SaveXMLDocument.getInstance().getModel().toCharArray();
        // Casting a char to byte keeps only its low eight bits, so any non-ASCII character is cut
        // down to its low byte.
        data[11] = (byte) panelType[0];
        data[12] = (byte) panelType[1];
        data[13] = (byte) panelType[2];
        data[14] = (byte) panelType[3];
        data[15] = (byte) panelType[4];
        data[16] = (byte) panelType[5];
        data[17] = (byte) panelType[6];
        data[18] = (byte) panelType[7];

        // These bytes come from the last find reply that CallBackRead copied in; if no find has
        // run, they are five zeros.
        data[19] = LedControl.getInstance().version[0];
        data[20] = LedControl.getInstance().version[1];
        data[21] = LedControl.getInstance().version[2];
        data[22] = LedControl.getInstance().version[3];
        data[23] = LedControl.getInstance().version[4];
        // The stored colour index is sent one higher, so 0 goes out as 1.
        data[24] = (byte) (SaveXMLDocument.getInstance().getBaseColor() + 1);
        // The value is stored low byte first: 96 gives 0x60 then 0x00.
        data[25] = (byte) ((widthList.get(SaveXMLDocument.getInstance().getWidth())) & 0xff);//低八位
        data[26] = (byte) ((((widthList.get(SaveXMLDocument.getInstance().getWidth())) >> 8)) & 0xff);//高八位
        // Height uses the same low-then-high layout: 32 gives 0x20 then 0x00.
        data[27] = (byte) ((heightList.get(SaveXMLDocument.getInstance().getHeight())) & 0xff);
        data[28] = (byte) ((((heightList.get(SaveXMLDocument.getInstance().getHeight())) >> 8)) & 0xff);
        // Each polarity setting is written inverted: 0 becomes 1 and 1 becomes 0. Any
        // other value leaves the byte as returned.
        if (SaveXMLDocument.getInstance().getOEPolarity() == 0) {
            gerData[gerData.length - 5] = 1;
        }
        if (SaveXMLDocument.getInstance().getOEPolarity() == 1) {
            gerData[gerData.length - 5] = 0;
        }
        if (SaveXMLDocument.getInstance().getDataPolarity() == 0) {
            gerData[gerData.length - 4] = 1;
        }
        if (SaveXMLDocument.getInstance().getDataPolarity() == 1) {
            gerData[gerData.length - 4] = 0;
        }
        // gerData starts at offset 29 and is followed by 33 more bytes. The last index
        // written is 61 + gerData.length, so gerData may hold at most 93 bytes.
        int u = 29;
        for (byte b : gerData) {
            data[u] = b;
            u++;
        }
        data[u] = 0x01;
        u += 1;
        // This carries the tag that the click handler or the countdown has just set.
        data[u] = (byte) SaveXMLDocument.getInstance().getPasswordTag();
        u += 1;

        for (int i1 = 0; i1 < 7; i1++) {
            data[u] = (byte) 0xff;
            u += 1;
        }

        // The cast keeps only the low eight bits of the frequency.
        data[u] = (byte) SaveXMLDocument.getInstance().getScanningFrequency();
        u += 1;

        data[u] = (byte) 0x80;
        u += 1;
        data[u] = 0x00;
        u += 1;
        data[u] = 0x00;
        u += 1;

        data[u] = 0;
        u += 1;
        data[u] = 0;
        u += 1;
        data[u] = 0;
        u += 1;
        data[u] = 1;
        u += 1;
        data[u] = 0;
        u += 1;

        for (int i2 = 0; i2 < 10; i2++) {
            data[u] = 0;
            u += 1;
        }

        data[u] = 0x00 | 0x0F;
        u += 1;

        data[u] = 1;
        u += 1;
        data[u] = 0;
        u += 1;
        data[u] = 0;
        u += 1;

        data[u] = (byte) 0xA5;
        u += 1;

        // The CRC covers every byte before its two slots. It is written low byte first at
        // length − 3 and length − 2, and the reply is checked at the same positions.
        int crcCheckValue = LedControl.getInstance().calcCrc16(data);
        // Any bytes between the last written setting and index 152 keep their zero fill and are
        // still covered by the CRC.
        data[data.length - 3] = (byte) (crcCheckValue & 0xff);
        data[data.length - 2] = (byte) ((crcCheckValue >> 8) & 0xff);
        return data;
    }

    /**
     * 屏参装载：先读屏核对型号（与 SaveXMLDocument 的不同 -> defeated(true)），再写配置帧，
     * 应答正确 -> succeed()，否则 defeated(false)。findListener、loadListener 不为 null 时
     * 收到 (0x12, 结果)、(0x02, 结果)。
     */
    public static class CallBackRead extends AsyncTask<Object, Object, Integer> {
        /**
         * Result codes from doInBackground; onPostExecute turns them into listener states and a
         * call on the activity.
         */
        private static final int SUCCEED = 0, MODEL_MISMATCH = 1, FAIL = 2;
        private final ScreenSetActivity activity;
        private final IsLoadDataListener findListener;
        private final IsLoadDataListener loadListener;

        public CallBackRead(ScreenSetActivity activity, IsLoadDataListener findListener, IsLoadDataListener loadListener) {
            this.activity = activity;
            this.findListener = findListener;
            this.loadListener = loadListener;
        }

        @Override
        protected Integer doInBackground(Object... params) {
            // The find and the load share this one connection, so the load goes out only after the
            // find reply has been read on it.
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(LedcommandType.ServerIP, LedcommandType.ServerPort), 1000);
                // The read timeout here is three seconds, longer than the two seconds used for the
                // timer command.
                socket.setSoTimeout(3000);
                byte[] find = getFindData();
                byte[] reply = exchange(socket, find);
                // 24 bytes covers the model at 11 to 18 and the version at 19 to 23, both of which
                // are read below.
                if (!LedProtocol.VerityCRC(reply, find) || reply.length < 24) {
                    return FAIL;
                }
                // The eight model bytes are compared with the stored model in the default charset,
                // so a stored model of "ZH-Wn   " must match down to its trailing spaces.
                if (!new String(reply, 11, 8).equals(SaveXMLDocument.getInstance().getModel())) {
                    return MODEL_MISMATCH;
                }
                // 配置帧带上控制卡自己的型号和版本
                System.arraycopy(reply, 11, getInstance().modle, 0, 8);
                System.arraycopy(reply, 19, getInstance().version, 0, 5);
                byte[] load = getLoadData();
                // The load reply must pass the CRC check against the load frame; otherwise the
                // result is FAIL.
                return LedProtocol.VerityCRC(exchange(socket, load), load) ? SUCCEED : FAIL;
            } catch (IOException e) {
                e.printStackTrace();
                // Any IOException, including a connect failure or a read timeout, becomes FAIL,
                // and finally still closes the socket.
                return FAIL;
            } finally {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Runs on the main thread. The find counts as a success for MODEL_MISMATCH too,
            // because a reply was read and checked; only the load listener needs SUCCEED.
            if (findListener != null) {
                findListener.loadComplete(0x12, result == FAIL ? ShereState.ERROR : ShereState.SUCCESS);
            }
            if (loadListener != null) {
                loadListener.loadComplete(0x02, result == SUCCEED ? ShereState.SUCCESS : ShereState.ERROR);
            }
            if (result == SUCCEED) {
                activity.succeed();
            } else {
                // defeated(true) tells the screen that the model did not match, and
                // defeated(false) covers every other failure.
                activity.defeated(result == MODEL_MISMATCH);
            }
        }
    }
}
