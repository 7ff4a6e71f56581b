package com.yunos.tv.edu.base.utils;

import android.util.Log;

/**
 * Stand-in for the host's page-load monitor: logs each step under the tag AppMonitor.
 */
public class AppMonitorUtil {
    private static final String TAG = "AppMonitor";

    public static void startMonitor(String page) {
        Log.i(TAG, "start " + page);
    }

    public static void successMonitor(String page) {
        Log.i(TAG, "success " + page);
    }

    public static void failMonitor(String page, Exception error) {
        Log.i(TAG, "fail " + page + " " + error);
    }

    public static void endMonitor(String page) {
        Log.i(TAG, "end " + page);
    }
}
