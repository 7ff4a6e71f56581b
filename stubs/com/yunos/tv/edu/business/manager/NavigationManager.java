package com.yunos.tv.edu.business.manager;

import android.content.Context;

import com.yunos.tv.edu.bi.service.nav.TBSInfo;

/**
 * Stand-in for the host's navigation manager; hands on to PageNavigator.
 */
public class NavigationManager {
    public static void openUri(Context context, String uri, TBSInfo info) {
        PageNavigator.openUri(context, uri, info);
    }
}
