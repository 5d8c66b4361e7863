/*
 * Runs HTTP requests on a shared cached thread pool and hands each result to its callback through
 * a Handler on the main looper. The public entry points differ only in the body they build: none
 * for the two GETs, a URL-encoded form for asyncLoginPost, and a streamed multipart body for
 * asyncMultipartPost. All of them end in request, which turns the status and the body into a
 * ResponseData through ResponseData.parse. IOExceptions become a ResponseData with code -1 and the
 * exception text.
 */
package com.telletor.weibo.android.handler;

import android.os.Handler;
import android.os.Looper;

import com.telletor.weibo.android.modle.ResponseData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests to the server. Each request runs on a worker thread; its callback runs later on the
 * main thread, with code 200 on success and any other code for a failure.
 */
public class RemoteDataHandler {

    public interface Callback {
        void dataLoaded(ResponseData data);
    }

    /**
     * A cached pool makes a new thread when all are busy, so requests do not wait behind one
     * another.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Milliseconds, applied separately to connecting and to reading.
     */
    private static final int TIMEOUT = 15000;

    public static void asyncGet(String url, Callback cb) {
        request(url, null, null, null, cb);
    }

    public static void asyncGet2(String url, Callback cb) {
        request(url, null, null, null, cb);
    }

    /**
     * Keys and values are encoded as UTF-8, and a null value is sent as an empty field: {a=1,
     * b=null} gives a=1&b=, in the map's iteration order.
     */
    public static void asyncLoginPost(String url, Map<String, String> params, Callback cb) {
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            request(url, form.toString().getBytes("UTF-8"), "application/x-www-form-urlencoded; charset=UTF-8", null, cb);
        } catch (IOException e) {
            // An encoding failure is an IOException and is delivered like a network failure, still
            // on the main thread.
            deliver(new ResponseData(-1, e.toString()), cb);
        }
    }

    public static void asyncMultipartPost(String url, Map<String, String> params, Map<String, File> files, Callback cb) {
        // A random boundary, so it is unlikely to occur inside the field or file bytes.
        String boundary = "----" + UUID.randomUUID().toString();
        request(url, null, "multipart/form-data; boundary=" + boundary, new Multipart(boundary, params, files), cb);
    }

    /**
     * contentType decides the method. Null means GET with no body; otherwise it is POST, writing
     * the multipart when present and body when not.
     */
    private static void request(final String url, final byte[] body, final String contentType,
                                final Multipart multipart, final Callback cb) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                ResponseData data;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    if (contentType != null) {
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", contentType);
                        OutputStream out = conn.getOutputStream();
                        if (multipart != null) {
                            multipart.writeTo(out);
                        } else {
                            out.write(body);
                        }
                        out.close();
                    }
                    int status = conn.getResponseCode();
                    // For status 400 and up the error stream is read instead of the input stream.
                    // It can be null, which gives an empty body.
                    InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    data = ResponseData.parse(status, in == null ? "" : read(in));
                } catch (IOException e) {
                    data = new ResponseData(-1, e.toString());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // Reached both on success and after an IOException, once the connection has been
                // closed.
                deliver(data, cb);
            }
        });
    }

    private static void deliver(final ResponseData data, final Callback cb) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread; cb must not be null.
                cb.dataLoaded(data);
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        // Reads to the end of the stream 8 KB at a time, keeping the whole body in memory and
        // decoding it as UTF-8.
        for (int n; (n = in.read(b)) != -1; ) {
            buf.write(b, 0, n);
        }
        in.close();
        return buf.toString("UTF-8");
    }

    private static class Multipart {
        private final String boundary;
        private final Map<String, String> params;
        private final Map<String, File> files;

        Multipart(String boundary, Map<String, String> params, Map<String, File> files) {
            this.boundary = boundary;
            this.params = params;
            this.files = files;
        }

        /**
         * Each part is --boundary, its headers, a blank line, the content and CRLF. Text fields
         * come before files, and the closing --boundary-- ends the body.
         */
        void writeTo(OutputStream out) throws IOException {
            for (Map.Entry<String, String> e : params.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
                out.write((e.getValue() == null ? "" : e.getValue()).getBytes("UTF-8"));
                out.write("\r\n".getBytes("UTF-8"));
            }
            // files may be null for a form with text fields only; params is iterated without a
            // check.
            if (files != null) {
                for (Map.Entry<String, File> e : files.entrySet()) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"; filename=\"" + e.getValue().getName()
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    // Copied in chunks, so the file is never held whole in memory.
                    InputStream in = new FileInputStream(e.getValue());
                    byte[] b = new byte[8192];
                    for (int n; (n = in.read(b)) != -1; ) {
                        out.write(b, 0, n);
                    }
                    in.close();
                    out.write("\r\n".getBytes("UTF-8"));
                }
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        }
    }
}
