/*
 * Fetches text over HTTP with 5 s connect and read limits, and decides whether the device's city
 * is in a configured list. fetchUrlContent first passes every address through resolve, which can
 * swap the scheme and host for a base taken from a system property. ignoreMistakeClick builds on
 * fetchUrlContent: it fetches the location JSON and compares its city with each listed entry.
 */
package com.library.feature_apt;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 网络请求; call from a worker thread.
 */
public class PowerNet {
    /**
     * System property naming a base address ("http://127.0.0.1:8089") that replaces the scheme
     * and host of every address fetched here; unset, addresses stay as written.
     */
    public static final String BASE_PROPERTY = "powernet.base";
    /**
     * IP 定位: answers {"ip": "...", "city": "..."} for the address the request comes from.
     */
    public static final String IP_LOCATION_URL = "https://iplocation.example/iplocation";

    /**
     * GET the address; the body, or "" on any failure.
     */
    public static String fetchUrlContent(String url) {
        HttpURLConnection connection = null;
        try {
            // Rewriting happens here, so the base property also redirects the location lookup made
            // by ignoreMistakeClick.
            connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // Any status other than 200, including other 2xx codes, returns "" just as a failure
            // does.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                // The bytes are gathered in full and decoded once, so a multi-byte UTF-8 character
                // split across two 4096-byte reads still decodes correctly.
                return out.toString(StandardCharsets.UTF_8.name());
            }
        } catch (Exception e) {
            Log.e("PowerNet", "fetch " + url + " failed: " + e);
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * iC lists comma-separated cities where the misleading click is turned off; true when this
     * device is in one of them.
     */
    public static boolean ignoreMistakeClick(String iC) {
        // An empty list returns before any network request is made.
        if (TextUtils.isEmpty(iC)) {
            return false;
        }
        String location = fetchUrlContent(IP_LOCATION_URL);
        if (TextUtils.isEmpty(location)) {
            return false;
        }
        try {
            JsonObject json = JsonParser.parseString(location).getAsJsonObject();
            // A missing city becomes "", and the isEmpty test below keeps "" from ever matching.
            // For example, with iC "上海, 北京" and city "北京", the second entry trims to "北京" and the
            // method returns true.
            String city = json.has("city") ? json.get("city").getAsString() : "";
            for (String region : iC.split(",")) {
                if (!city.isEmpty() && city.equals(region.trim())) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Reached when the body is not a JSON object or its city is not a plain string; the
            // answer is then false.
            Log.e("PowerNet", "bad location " + location);
        }
        return false;
    }

    private static String resolve(String url) {
        String base = System.getProperty(BASE_PROPERTY);
        if (TextUtils.isEmpty(base)) {
            return url;
        }
        int hostStart = url.indexOf("://") + 3;
        int pathStart = url.indexOf('/', hostStart);
        return base + (pathStart < 0 ? "" : url.substring(pathStart));
    }
}
