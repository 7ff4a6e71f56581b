package com.yunos.tv.edu.base.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the host's system info: the network from ConnectivityManager, the speech setting
 * from tts.enabled.
 */
public class SystemInfo {
    public static boolean isTtsEnabled() {
        return Boolean.parseBoolean(System.getProperty("tts.enabled", "true"));
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
