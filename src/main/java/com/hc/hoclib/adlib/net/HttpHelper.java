/*
 * Performs one blocking HttpURLConnection exchange per call, using AdConfig's timeout for both
 * connecting and reading, and returns the body of an HTTP 200 response. On Android it has to run
 * off the main thread, as RequestTask and HAsyncImageView do. setUserAgent stores one static value
 * that every later request sends.
 */
package com.hc.hoclib.adlib.net;

import com.hc.hoclib.adlib.config.AdConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The ad library's HTTP calls, sent with the device's user agent. */
public final class HttpHelper {

    /**
     * Null until setUserAgent is called; while null, the connection's own default agent is sent.
     */
    private static String userAgent;

    public static void setUserAgent(String agent) {
        userAgent = agent;
    }

    /** Sends the request (a body only with POST) and answers the response's bytes, or null when it fails. */
    public static byte[] request(String link, String method, byte[] body, String contentType) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(link).openConnection();
            connection.setConnectTimeout(AdConfig.getInstance().timeoutMillis);
            connection.setReadTimeout(AdConfig.getInstance().timeoutMillis);
            connection.setRequestMethod(method);
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            // Only a body turns on output and sets Content-Type; callers pass null for GET.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            // Any status other than 200, even another 2xx, gives null just like an I/O failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies in 4096-byte chunks until read signals the end.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    text.write(buffer, 0, n);
                }
                return text.toByteArray();
            }
        } catch (IOException e) {
            DebugLog.log("request failed: " + link + " " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
