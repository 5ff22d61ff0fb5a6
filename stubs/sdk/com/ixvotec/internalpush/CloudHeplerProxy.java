package com.ixvotec.internalpush;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the maker's cloud-config reader. The pulled config is one JSON object: func_type -> section
 * -> keys and values. A read answers its default where there is no SDK, config, section, key or fitting type.
 */
public class CloudHeplerProxy {
    static final String PREFS = "ixvotec_cloud";
    static final String CONFIG = "config";

    static JSONObject getSection(int func_type, String section) {
        Context context = CMPPromotionUtils.context;
        if (context == null) {
            return null;
        }
        String config = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(CONFIG, "{}");
        try {
            JSONObject funcs = new JSONObject(config).optJSONObject(String.valueOf(func_type));
            return funcs == null ? null : funcs.optJSONObject(section);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The section's JSON text, null where there is none. */
    public static String getData(int func_type, String section) {
        JSONObject s = getSection(func_type, section);
        return s == null ? null : s.toString();
    }

    private static <T> T value(int func_type, String section, String key, Class<T> type, T defValue) {
        JSONObject s = getSection(func_type, section);
        Object v = s == null ? null : s.opt(key);
        return type.isInstance(v) ? type.cast(v) : defValue;
    }

    public static int getIntValue(int func_type, String section, String key, int defValue) {
        return value(func_type, section, key, Number.class, defValue).intValue();
    }

    public static long getLongValue(int func_type, String section, String key, long defValue) {
        return value(func_type, section, key, Number.class, defValue).longValue();
    }

    public static boolean getBooleanValue(int func_type, String section, String key, boolean defValue) {
        return value(func_type, section, key, Boolean.class, defValue);
    }

    public static double getDoubleValue(int func_type, String section, String key, double defValue) {
        return value(func_type, section, key, Number.class, defValue).doubleValue();
    }

    public static String getStringValue(int func_type, String section, String key, String defValue) {
        return value(func_type, section, key, String.class, defValue);
    }
}
