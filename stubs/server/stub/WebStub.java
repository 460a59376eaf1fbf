// Stand-in for the web servers behind the app's fixed URLs (none reachable here): the update check
// and apk download (https://updates.example), the fast registration (https://register.example: a
// plain sign-in stand-in that generates the pin, key and token) and www.led-config.example's
// ZH_WIFI_Config.xml with the fonts it lists (over http; copies of fonts this machine has, Debian
// package fonts-dejavu-core). It answers from its own configuration (the public fields below). The
// update and registration hosts answer over https only, with a certificate for them that the JDK's
// keytool makes at the first start (file keyStore(), password STORE_PASSWORD). The app reaches it as
// a proxy: run the JVM with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port> for http, and
// -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=<tunnel port> -Djavax.net.ssl.trustStore=<keyStore>
// -Djavax.net.ssl.trustStorePassword=webstub for https (a CONNECT tunnel to its https server).
// Run: java stubs/server/stub/WebStub.java <port>; in-process: WebStub.start(0) (0 = a free port).
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class WebStub {

    /** Version the update check offers. */
    public volatile String versionName = "9.9.9";
    /** The apk the download serves (a few KB of stand-in bytes). */
    public volatile byte[] apk = new byte[8 * 1024];
    /** Fonts ZH_WIFI_Config.xml lists, as files of fontDir; a listed name is the file name without extension. */
    public volatile File fontDir = new File("/usr/share/fonts/truetype/dejavu");
    public volatile String[] fonts = {"DejaVuSans.ttf", "DejaVuSerif.ttf"};
    /** false: the pin request answers success=false (the app falls back to FirstLoginActivity). */
    public volatile boolean registrationOpen = true;
    /** Keys handed out with a pin, and the token issued for each. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();

    public static final String STORE_PASSWORD = "webstub";
    private static File keyStore;

    private final HttpServer server;
    private final HttpsServer tls;
    private final ServerSocket tunnel;

    private WebStub(int port) throws IOException, GeneralSecurityException {
        Arrays.fill(apk, (byte) 'A');
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        server.createContext("/", this::handle);
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(load(), STORE_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        tls = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(ssl));
        tls.createContext("/", this::handle);
        tunnel = new ServerSocket(0, 50, loopback);
    }

    public static WebStub start(int port) throws IOException, GeneralSecurityException {
        WebStub stub = new WebStub(port);
        stub.server.start();
        stub.tls.start();
        Thread t = new Thread(() -> {
            while (!stub.tunnel.isClosed()) {
                try {
                    Socket client = stub.tunnel.accept();
                    new Thread(() -> stub.connect(client)).start();
                } catch (IOException e) {
                    // closed
                }
            }
        });
        t.setDaemon(true);
        t.start();
        return stub;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The https proxy port: CONNECT tunnels to the https server. */
    public int getTunnelPort() {
        return tunnel.getLocalPort();
    }

    public void stop() {
        server.stop(0);
        tls.stop(0);
        try {
            tunnel.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /** The certificate's PKCS12 file, made once with keytool for the update and registration hosts. */
    public static synchronized File keyStore() throws IOException {
        if (keyStore == null) {
            File file = File.createTempFile("webstub", ".p12");
            file.delete();
            file.deleteOnExit();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "webstub", "-keyalg", "RSA", "-dname", "CN=WebStub", "-validity", "30",
                    "-ext", "SAN=dns:updates.example,dns:register.example", "-storetype", "PKCS12",
                    "-keystore", file.getPath(), "-storepass", STORE_PASSWORD).inheritIO().start();
            try {
                if (keytool.waitFor() != 0) throw new IOException("keytool failed");
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            keyStore = file;
        }
        return keyStore;
    }

    private static KeyStore load() throws IOException, GeneralSecurityException {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore())) {
            store.load(in, STORE_PASSWORD.toCharArray());
        }
        return store;
    }

    /** Sockets that trust the stand-in's certificate, for a client in this JVM. */
    public static SSLSocketFactory trustingFactory() throws IOException, GeneralSecurityException {
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(load());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, trust.getTrustManagers(), null);
        return ssl.getSocketFactory();
    }

    /** One CONNECT: reads the request head, answers 200, then relays bytes both ways to the https server. */
    private void connect(Socket client) {
        try (Socket c = client; Socket s = new Socket(InetAddress.getByName("127.0.0.1"), tls.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            for (int last = 0; last != 0x0D0A0D0A; ) {
                int b = in.read();
                if (b < 0) return;
                last = last << 8 | b;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread up = new Thread(() -> relay(in, s));
            up.start();
            relay(s.getInputStream(), c);
        } catch (IOException e) {
            // either side closed
        }
    }

    private static void relay(InputStream from, Socket to) {
        try {
            OutputStream out = to.getOutputStream();
            from.transferTo(out);
            to.shutdownOutput();
        } catch (IOException e) {
            // either side closed
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int code = 200;
        byte[] answer;
        boolean config = path.equals("/ZH_WIFI_Config.xml") || path.startsWith("/fonts/");
        if (!(ex instanceof HttpsExchange) && !config) {
            // the update and registration hosts serve https only
            code = 404;
            answer = json("{\"success\":false}");
        } else if (path.endsWith("/newversion")) {
            answer = json("{\"success\":true,\"entity\":{\"versionName\":\"" + versionName
                    + "\",\"downloadUrl\":\"https://updates.example/download/LEDMobilePro.apk\","
                    + "\"createdAt\":\"2024-01-01\",\"notes\":\"stand-in release " + versionName + "\"}}");
        } else if (path.equals("/download/LEDMobilePro.apk")) {
            answer = apk;
        } else if (path.equals("/api/1.0/mobiles/pin")) {
            String key = UUID.randomUUID().toString();
            if (registrationOpen) tokens.put(key, "");
            answer = json(registrationOpen ? "{\"success\":true,\"entity\":{\"mobileOfReceiver\":\"10690000\",\"pin\":\""
                    + (100000 + (int) (Math.random() * 900000)) + "\",\"key\":\"" + key + "\"}}" : "{\"success\":false}");
        } else if (path.equals("/api/1.0/auths/appinfo/speedy")) {
            Matcher m = Pattern.compile("\"key\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
            String key = m.find() ? m.group(1) : "";
            if (tokens.containsKey(key)) {
                String token = UUID.randomUUID().toString();
                tokens.put(key, token);
                answer = json("{\"success\":true,\"entity\":{\"token\":\"" + token + "\",\"publicKey\":\"pk-" + key + "\"}}");
            } else {
                answer = json("{\"success\":false}");
            }
        } else if (path.equals("/ZH_WIFI_Config.xml")) {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<config>\n");
            for (String font : fonts) {
                xml.append("  <font name=\"").append(font, 0, font.lastIndexOf('.'))
                        .append("\" url=\"http://www.led-config.example/fonts/").append(font).append("\"/>\n");
            }
            answer = xml.append("</config>\n").toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/fonts/") && Arrays.asList(fonts).contains(path.substring(7))
                && new File(fontDir, path.substring(7)).isFile()) {
            answer = Files.readAllBytes(new File(fontDir, path.substring(7)).toPath());
        } else {
            code = 404;
            answer = json("{\"success\":false}");
        }
        System.out.println("[WebStub] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
        ex.sendResponseHeaders(code, answer.length);
        ex.getResponseBody().write(answer);
        ex.close();
    }

    private static byte[] json(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException, GeneralSecurityException {
        WebStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[WebStub] listening on 127.0.0.1:" + stub.getPort()
                + " (run the app's JVM with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + stub.getPort()
                + " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + stub.getTunnelPort()
                + " -Djavax.net.ssl.trustStore=" + keyStore() + " -Djavax.net.ssl.trustStorePassword=" + STORE_PASSWORD + ")");
    }
}
