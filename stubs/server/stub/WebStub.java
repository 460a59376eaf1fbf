// Stand-in for the web servers behind the app's fixed http URLs (none reachable here): the update
// check (updates.example), the apk download, the fast registration (register.example: a plain
// sign-in stand-in that generates the pin, key and token) and www.led-config.example's
// ZH_WIFI_Config.xml with the fonts it lists (copies of fonts this machine has, Debian package
// fonts-dejavu-core). It answers from its own configuration (the public fields below). The app
// reaches it as an HTTP proxy: run the JVM with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>.
// Run: java stubs/server/stub/WebStub.java <port>; in-process: WebStub.start(0) (0 = a free port).
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

    private final HttpServer server;

    private WebStub(int port) throws IOException {
        Arrays.fill(apk, (byte) 'A');
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
    }

    public static WebStub start(int port) throws IOException {
        WebStub stub = new WebStub(port);
        stub.server.start();
        return stub;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int code = 200;
        byte[] answer;
        if (path.endsWith("/newversion")) {
            answer = json("{\"success\":true,\"entity\":{\"versionName\":\"" + versionName
                    + "\",\"downloadUrl\":\"http://updates.example/download/LEDMobilePro.apk\","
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

    public static void main(String[] args) throws IOException {
        WebStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[WebStub] listening on 127.0.0.1:" + stub.getPort()
                + " (run the app's JVM with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + stub.getPort() + ")");
    }
}
