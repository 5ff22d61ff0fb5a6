package com.ixvotec.kinfoc.report;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.ixvotec.base.util.Commons;

/**
 * Stand-in for the maker's reporting SDK: each report is one row, a table name and its data, sent
 * off the caller's thread to the report server (POST /report?table=...).
 */
public class UnityInfocUtil {
    private static long resumedAt = -1;

    public static void report(final String tableName, final String data) {
        AsyncTask.SERIAL_EXECUTOR.execute(() -> Commons.request("POST", "/report?table=" + Uri.encode(tableName), data));
    }

    public static synchronized void onResume() {
        resumedAt = SystemClock.elapsedRealtime();
    }

    /** Reports the time active since onResume, once per onResume. */
    public static synchronized void onPause() {
        if (resumedAt >= 0) {
            report("active", "duration=" + (SystemClock.elapsedRealtime() - resumedAt));
            resumedAt = -1;
        }
    }

    public static void onGameExit() {
        onPause();
        report("exit", "");
    }
}
