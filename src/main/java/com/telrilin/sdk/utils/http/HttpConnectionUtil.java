/*
 * Runs one HTTP request per call on a new plain thread and hands the outcome to a callback on the
 * main looper. asyncConnect starts the thread. connect then builds the URL or form body from the
 * params through encode, checks the status and reads the whole body. Any exception on that path
 * becomes onFault. Calls share no state: each gets its own thread, connection and Handler.
 */
package com.telrilin.sdk.utils.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends a request on a worker thread and answers on the main thread.
 */
public class HttpConnectionUtil {
    /**
     * Applies to both connecting and reading, so a server that stays silent fails a call after
     * about 15 s in either phase.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    public enum HttpMethod {
        GET, POST
    }

    public interface HttpConnectionCallback {
        void onComplete(String response, Object objData);

        void onFault();
    }

    /**
     * POST sends the params form-encoded as the body, GET as the query. The callback gets the
     * body of a 2xx answer, or onFault for anything else.
     */
    public static void asyncConnect(final String url, final Map<String, Object> params, final HttpMethod method,
                                    final Object objData, final HttpConnectionCallback callback) {
        // Created on the calling thread but bound to the main looper, so both callbacks run there
        // whatever thread called asyncConnect.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception from connect, a non-2xx status included, skips the success
                    // post, so each call gets exactly one of the two callbacks.
                    final String response = connect(url, params, method);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComplete(response, objData);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFault();
                        }
                    });
                }
            }
        }).start();
    }

    private static String connect(String url, Map<String, Object> params, HttpMethod method) throws IOException {
        String query = encode(params);
        String target = method == HttpMethod.GET && !query.isEmpty()
                ? url + (url.contains("?") ? "&" : "?") + query : url;
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod(method.name());
            if (method == HttpMethod.POST) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(query.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            // A status such as 404 or 500 throws here, so its body is never read and the caller
            // sees onFault.
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    body.write(buffer, 0, len);
                }
                // The body is always decoded as UTF-8, whatever charset the response declares.
                return body.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Joins key=value pairs in the map's iteration order, both URL-encoded as UTF-8; a null or
     * empty map gives "". Example: {a=1, b="x y&z"} becomes "a=1&b=x+y%26z", and a null value
     * becomes the text "null".
     */
    private static String encode(Map<String, Object> params) throws IOException {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
        }
        return query.toString();
    }
}
