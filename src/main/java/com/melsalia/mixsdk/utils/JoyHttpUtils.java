/*
 * Blocking HTTP helpers: both methods form-encode a parameter map in UTF-8, open a connection with
 * equal connect and read timeouts, and return the response body as one string. POST sends the
 * encoded map as the request body and GET appends it to the URL. IOExceptions, including timeouts
 * and failing status codes raised by getInputStream, reach the caller.
 */
package com.melsalia.mixsdk.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP 请求工具：参数按 UTF-8 表单编码，返回响应内容
 */
public class JoyHttpUtils {
    /**
     * Milliseconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 15000;

    public String httpPostByConnect(String url, HashMap<String, String> params) throws IOException {
        HttpURLConnection conn = open(url);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        OutputStream out = conn.getOutputStream();
        // The body stream is closed before the response is read, which completes the request.
        out.write(encode(params).getBytes("UTF-8"));
        out.close();
        return read(conn);
    }

    public String httpGet(String url, HashMap<String, String> params) throws IOException {
        String query = encode(params);
        if (query.length() > 0) {
            url = url + (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = open(url);
        conn.setRequestMethod("GET");
        return read(conn);
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    /**
     * Pairs follow the HashMap's iteration order, not insertion order; a null value is sent as an
     * empty string and spaces are encoded as "+".
     */
    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * Lines are concatenated without their line breaks, so a body "a\nb" comes back as "ab"; the
     * reader is closed and the connection released even when reading fails.
     */
    private static String read(HttpURLConnection conn) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
        try {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } finally {
            reader.close();
            conn.disconnect();
        }
    }
}
