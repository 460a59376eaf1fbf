package stub;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for a DEVICE: the WiFi LED controller card (the app talks to it over TCP, SPEC section 2).
 * A TCP server on 127.0.0.1 that answers every well-formed frame (0x78, version, 1, 0, command,
 * index, count, length, payload, CRC-16/MODBUS low/high, 0xA5) with a 0x79 reply, keeps the card's
 * state in public fields (a Load 0x02 is seen by the next find 0x12) and prints each command.
 * Each reply goes out in one write (the app reads with available()), or in two with splitReplies.
 * Run: java stubs/server/stub/LedCardStub.java <port>; tests: LedCardStub.start(0), getPort(), stop().
 */
public class LedCardStub {
    public volatile String model = "ZH-Wn   ";
    public volatile byte[] version = {3, 13, 0, 30, 0};
    public volatile int colour = 1, width = 64, height = 32, scanFrequency = 0, passwordTag = 0;
    public volatile byte[] routing = new byte[93];
    /** find block [132..151], as the last configuration frame had it */
    public volatile byte[] rest = new byte[20];
    public volatile String password = "", ssid = "ZH-Wn-0001";
    public volatile int brightness = 15, channel = 1, packets = 0, lastCommand = -1;
    public volatile boolean power = true;
    /** true: each reply goes out in two parts 200 ms apart, as TCP may deliver it */
    public volatile boolean splitReplies;
    /** payload of the last 0x15 (time) and 0x25 (timer: state, week, open h/m, close h/m) */
    public volatile byte[] clock = new byte[10], timer = new byte[6];

    private ServerSocket server;

    public LedCardStub() {
        routing[1] = 16;
        routing[2] = 32;
        routing[88] = 1;
        routing[89] = 1;
    }

    public static void main(String[] args) throws IOException {
        LedCardStub card = start(args.length > 0 ? Integer.parseInt(args[0]) : 8899);
        System.out.println("LED card stand-in on 127.0.0.1:" + card.getPort());
    }

    public static LedCardStub start(int port) throws IOException {
        LedCardStub card = new LedCardStub();
        card.server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            while (!card.server.isClosed()) {
                try {
                    Socket s = card.server.accept();
                    Thread c = new Thread(() -> card.serve(s));
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) {
                    // closed
                }
            }
        });
        t.start();
        return card;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
    }

    /** one connection: frame after frame until the client closes */
    private void serve(Socket s) {
        try (Socket socket = s) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            while (true) {
                byte[] head = new byte[11];
                in.readFully(head);
                int n = (head[9] & 0xff) | (head[10] & 0xff) << 8;
                byte[] f = Arrays.copyOf(head, n + 14);
                in.readFully(f, 11, n + 3);
                int crc = crc16(f);
                if (f[0] != 0x78 || f[f.length - 1] != (byte) 0xA5 || f[f.length - 3] != (byte) crc
                        || f[f.length - 2] != (byte) (crc >> 8)) {
                    System.out.println("card: bad frame, command 0x" + Integer.toHexString(f[4] & 0xff));
                    continue;
                }
                System.out.println("card: command 0x" + Integer.toHexString(f[4] & 0xff) + ", " + n + " bytes");
                byte[] reply;
                synchronized (this) {
                    reply = frame(f, handle(f[4] & 0xff, Arrays.copyOfRange(f, 11, 11 + n)));
                }
                if (splitReplies) {
                    out.write(reply, 0, 5);
                    out.flush();
                    Thread.sleep(200);
                    out.write(reply, 5, reply.length - 5);
                } else {
                    out.write(reply);
                }
                out.flush();
            }
        } catch (EOFException e) {
            // client closed
        } catch (IOException | InterruptedException e) {
            System.out.println("card: " + e);
        }
    }

    /** keeps the state, returns the reply payload */
    private byte[] handle(int cmd, byte[] p) {
        lastCommand = cmd;
        switch (cmd) {
            case 0x02: // configuration: offsets of the frame minus 11
                colour = p[13];
                width = (p[14] & 0xff) | (p[15] & 0xff) << 8;
                height = (p[16] & 0xff) | (p[17] & 0xff) << 8;
                routing = Arrays.copyOfRange(p, 18, 111);
                passwordTag = p[112] & 0xff;
                scanFrequency = p[120] & 0xff;
                rest = Arrays.copyOfRange(p, 121, 141);
                return new byte[0];
            case 0x11:
                return concat(model.getBytes(StandardCharsets.US_ASCII), version);
            case 0x12:
                return findBlock();
            case 0x13: power = true; break;
            case 0x14: power = false; break;
            case 0x15: clock = p; break;
            case 0x16: brightness = p[3]; break;
            case 0x17: password = string(p, 32, 32); break;
            case 0x18: ssid = string(p, 0, 32); break;
            case 0x19: channel = p[0]; break;
            case 0x1A: packets++; break;
            case 0x25: timer = p; break;
            default: break;
        }
        return new byte[0];
    }

    private byte[] findBlock() {
        byte[] b = new byte[205]; // frame offsets 11..215
        System.arraycopy(model.getBytes(StandardCharsets.US_ASCII), 0, b, 0, 8);
        System.arraycopy(version, 0, b, 8, 5);
        b[13] = (byte) colour;
        b[14] = (byte) width;
        b[15] = (byte) (width >> 8);
        b[16] = (byte) height;
        b[17] = (byte) (height >> 8);
        System.arraycopy(routing, 0, b, 18, 93);
        b[111] = 1;
        b[112] = (byte) passwordTag;
        Arrays.fill(b, 113, 120, (byte) 0xFF);
        b[120] = (byte) scanFrequency;
        System.arraycopy(rest, 0, b, 121, 20);
        byte[] pwd = password.getBytes(StandardCharsets.US_ASCII), id = ssid.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(pwd, 0, b, 141, Math.min(32, pwd.length));
        System.arraycopy(id, 0, b, 173, Math.min(32, id.length));
        return b;
    }

    private static byte[] frame(byte[] req, byte[] p) {
        byte[] f = new byte[p.length + 14];
        System.arraycopy(req, 0, f, 0, 9);
        f[0] = 0x79;
        f[9] = (byte) p.length;
        f[10] = (byte) (p.length >> 8);
        System.arraycopy(p, 0, f, 11, p.length);
        int crc = crc16(f);
        f[f.length - 3] = (byte) crc;
        f[f.length - 2] = (byte) (crc >> 8);
        f[f.length - 1] = (byte) 0xA5;
        return f;
    }

    /** CRC-16/MODBUS over every byte before the two CRC bytes */
    static int crc16(byte[] f) {
        int crc = 0xFFFF;
        for (int i = 0; i < f.length - 3; i++) {
            crc ^= f[i] & 0xff;
            for (int j = 0; j < 8; j++) {
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
            }
        }
        return crc;
    }

    private static String string(byte[] p, int from, int len) {
        int end = from;
        while (end < Math.min(p.length, from + len) && p[end] != 0) end++;
        return new String(p, from, end - from, StandardCharsets.US_ASCII);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }
}
