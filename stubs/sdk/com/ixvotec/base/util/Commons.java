package com.ixvotec.base.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.UUID;

/**
 * Stand-in for the maker's SDK helpers: the device ID, and the one HTTP call to the maker's servers,
 * whose address is the system property ixvotec.server (e.g. http://127.0.0.1:8770).
 */
public class Commons {

    /** The same ID on each call on one device: its build fields and its ANDROID_ID. */
    public static String getUniquePsuedoID(Context context) {
        String device = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new UUID(device.hashCode(), String.valueOf(androidId).hashCode()).toString();
    }

    /** Sends method path (with body, if any) to the server; the answer's text on 200, else null. */
    public static String request(String method, String path, String body) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("ixvotec.server") + path).openConnection();
            conn.setRequestMethod(method);
            if (body != null) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            if (conn.getResponseCode() != 200) {
                return null;
            }
            try (Scanner in = new Scanner(conn.getInputStream(), "UTF-8")) {
                return in.useDelimiter("\\A").next();
            }
        } catch (Exception e) {
            CMLog.d("internal_push", method + " " + path + " failed: " + e);
            return null;
        }
    }
}
