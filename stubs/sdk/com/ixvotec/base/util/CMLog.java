package com.ixvotec.base.util;

import android.util.Log;

/**
 * Stand-in for the maker's SDK logger: logs with android.util.Log while debug output is on.
 */
public class CMLog {
    private static volatile boolean debug;

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }
}
