package com.evmero.protocol.http;

import com.evmero.protocol.listener.oad.OnDownLoadListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Plain HTTP calls on HttpURLConnection, on the calling thread. Paths are joined to a base URL
 * that ends with '/'. The default and the debug base URL are settings (system properties
 * "watch.server.url" and "watch.server.debug.url", the latter falling back to the former); the
 * code names no server of its own, so with neither set every request fails as if the server were
 * unreachable.
 */
public class HttpHelper {
    /** What sendGet returns when no answer with a 2xx code came back. */
    private static final String ERROR = "Error";

    public interface ResponseCallback {
        void onResponse(int code, String body);
    }

    private final String baseUrl;

    public HttpHelper() {
        this(false);
    }

    public HttpHelper(boolean isDebug) {
        String url = System.getProperty("watch.server.url", "");
        this.baseUrl = isDebug ? System.getProperty("watch.server.debug.url", url) : url;
    }

    public HttpHelper(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * GET baseUrl + path with the params as query string; returns the body, or "Error" when the
     * request fails or the code is not 2xx.
     */
    public String sendGet(String path, Map<String, String> params) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl + path + "?" + encode(params)).openConnection();
            try {
                int code = conn.getResponseCode();
                String body = readBody(conn);
                return code >= 200 && code < 300 ? body : ERROR;
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return ERROR;
        }
    }

    /**
     * POSTs the params form-encoded to baseUrl + path and hands the code and body to the
     * callback. When no answer comes back at all, the callback is not called.
     */
    public void sendPost(String path, Map<String, String> params, ResponseCallback callback) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            try {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(encode(params).getBytes(StandardCharsets.UTF_8));
                }
                int code = conn.getResponseCode();
                String body = readBody(conn);
                callback.onResponse(code, body);
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads url to savePath, reporting the fraction done (0..1) while reading and onFinish
     * once the file is complete.
     */
    public void downloadFile(String url, String savePath, OnDownLoadListener listener) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            long total = conn.getContentLengthLong();
            File file = new File(savePath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        listener.onProgress((float) done / total);
                    }
                }
            }
            listener.onFinish();
        } finally {
            conn.disconnect();
        }
    }

    private static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    private static String readBody(HttpURLConnection conn) throws IOException {
        InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        if (in == null) {
            return "";
        }
        try (InputStream is = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            return bytes.toString(StandardCharsets.UTF_8.name());
        }
    }
}
