package com.yunos.tv.edu.base.ut;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the host's analytics service: logs each event with its page, name and parameters
 * under the tag UtTracker.
 */
public class UtTracker {
    private static final String TAG = "UtTracker";

    public static void click(String page, String event, Map<String, String> params) {
        Log.i(TAG, "click " + page + " " + event + " " + params);
    }

    public static void trackClick(String page, String event, Map params) {
        Log.i(TAG, "click " + page + " " + event + " " + params);
    }

    public static void expose(String page, String event, Map<String, String> params) {
        Log.i(TAG, "expose " + page + " " + event + " " + params);
    }
}
