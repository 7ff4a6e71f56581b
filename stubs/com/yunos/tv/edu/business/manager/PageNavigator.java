package com.yunos.tv.edu.business.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.yunos.tv.edu.bi.service.nav.TBSInfo;

/**
 * Stand-in for the host's page navigator: opens a page by its uri, with the report info as an
 * extra.
 */
public class PageNavigator {
    public static final String BIRTH_INFO_URI = "tv_child://baby_info";
    public static final String EXTRA_TBS_INFO = "tbsInfo";

    public static void openUri(Context context, String uri, TBSInfo info) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.putExtra(EXTRA_TBS_INFO, info);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openBirthInfo(Context context, TBSInfo info) {
        openUri(context, BIRTH_INFO_URI, info);
    }
}
