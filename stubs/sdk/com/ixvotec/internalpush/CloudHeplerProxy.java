package com.ixvotec.internalpush;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the maker's cloud-config reader. The config that CMPPromotionUtils pulled is one JSON
 * object: func_type (as a string) -> section -> keys and values. A read answers its default where the
 * SDK isn't initialised, nothing is stored, or the section, key or type doesn't fit.
 */
public class CloudHeplerProxy {
    static final String PREFS = "ixvotec_cloud";
    static final String CONFIG = "config";

    static JSONObject getSection(int func_type, String section) {
        Context context = CMPPromotionUtils.context;
        if (context == null) {
            return null;
        }
        String config = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(CONFIG, null);
        try {
            JSONObject funcs = config == null ? null : new JSONObject(config).optJSONObject(String.valueOf(func_type));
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

    public static int getIntValue(int func_type, String section, String key, int defValue) {
        JSONObject s = getSection(func_type, section);
        try {
            return s == null ? defValue : s.getInt(key);
        } catch (JSONException e) {
            return defValue;
        }
    }

    public static long getLongValue(int func_type, String section, String key, long defValue) {
        JSONObject s = getSection(func_type, section);
        try {
            return s == null ? defValue : s.getLong(key);
        } catch (JSONException e) {
            return defValue;
        }
    }

    public static boolean getBooleanValue(int func_type, String section, String key, boolean defValue) {
        JSONObject s = getSection(func_type, section);
        try {
            return s == null ? defValue : s.getBoolean(key);
        } catch (JSONException e) {
            return defValue;
        }
    }

    public static double getDoubleValue(int func_type, String section, String key, double defValue) {
        JSONObject s = getSection(func_type, section);
        try {
            return s == null ? defValue : s.getDouble(key);
        } catch (JSONException e) {
            return defValue;
        }
    }

    public static String getStringValue(int func_type, String section, String key, String defValue) {
        JSONObject s = getSection(func_type, section);
        try {
            return s == null ? defValue : s.getString(key);
        } catch (JSONException e) {
            return defValue;
        }
    }
}
