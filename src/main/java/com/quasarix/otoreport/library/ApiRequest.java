/*
 * Sends one blocking form POST and returns the reply body parsed as a JSON object, or null when
 * encoding, connecting, reading or parsing fails.
 */
package com.quasarix.otoreport.library;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts a form to the server and parses the reply as a JSON object; any failure gives null.
 */
public class ApiRequest {

    public JSONObject send(String url, HashMap params) {
        try {
            StringBuilder body = new StringBuilder();
            // Pairs follow HashMap order, not insertion order, and a null value is sent empty:
            // {a=null, b="x y"} can become "a=&b=x+y".
            for (Object item : params.entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                Object value = entry.getValue();
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Waits up to 15 s to connect and 30 s between reads before failing.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            // getInputStream throws on an HTTP error status, and the outer catch turns that into
            // null.
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Collects the whole body until read returns -1 (or 0) before any parsing.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    reply.write(buffer, 0, n);
                }
            } finally {
                conn.disconnect();
            }
            // A reply that is not a JSON object, such as a top-level array, throws here and gives
            // null.
            return new JSONObject(reply.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
