// Stand-in for xUtils3's org.xutils.x (not served by any registry here): x.http().get/post do real
// HTTP with HttpURLConnection on a background thread and call the callback on the main looper
// (onSuccess for a 2xx answer, else onError; then onFinished), as xUtils does; x.view().inject.
package org.xutils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Runs each request on a new thread and delivers the body to the callback on the main looper as a
 * String, cast to whatever result type the callback declares. This differs from xUtils, which
 * converts the body to that type, and get and post here return nothing to cancel the request with.
 */
public final class x {

    private static final HttpManager HTTP = new HttpManager();
    private static final ViewInjector VIEW = new ViewInjector();

    private x() {
    }

    public static HttpManager http() {
        return HTTP;
    }

    public static ViewInjector view() {
        return VIEW;
    }

    public static final class HttpManager {

        public <T> void get(RequestParams params, Callback.CommonCallback<T> callback) {
            request("GET", params, callback);
        }

        public <T> void post(RequestParams params, Callback.CommonCallback<T> callback) {
            request("POST", params, callback);
        }

        @SuppressWarnings("unchecked")
        private <T> void request(final String method, final RequestParams params, final Callback.CommonCallback<T> callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                try {
                    final String result = send(method, params);
                    main.post(() -> {
                        try {
                            callback.onSuccess((T) result);
                        } catch (Throwable ex) {
                            callback.onError(ex, true);
                        }
                        callback.onFinished();
                    });
                } catch (final Throwable ex) {
                    main.post(() -> {
                        callback.onError(ex, false);
                        callback.onFinished();
                    });
                }
            }).start();
        }

        private static String send(String method, RequestParams params) throws IOException {
            String url = params.getUri();
            // the app sends parameters only as a JSON body
            String body = params.isAsJsonContent() ? new Gson().toJson(params.getParams()) : null;
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(15 * 1000);
            con.setReadTimeout(15 * 1000);
            con.setRequestMethod(method);
            if (body != null) {
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                try (OutputStream out = con.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            try {
                int code = con.getResponseCode();
                if (code < 200 || code >= 300) {
                    throw new IOException("HttpException: " + code + " " + url);
                }
                try (InputStream in = con.getInputStream()) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        bytes.write(buffer, 0, n);
                    }
                    return bytes.toString("UTF-8");
                }
            } finally {
                con.disconnect();
            }
        }
    }

    public static final class ViewInjector {

        /** xUtils fills @ViewInject fields and @Event methods; the app's activities declare none. */
        public void inject(Activity activity) {
        }
    }
}
