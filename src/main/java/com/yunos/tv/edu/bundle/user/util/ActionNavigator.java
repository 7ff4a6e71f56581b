/*
 * Turns a category action into navigation. URL actions open their value directly, and show actions
 * open a program detail page with the value as its id.
 */
package com.yunos.tv.edu.bundle.user.util;

import android.content.Context;
import android.text.TextUtils;

import com.yunos.tv.edu.bi.service.nav.TBSInfo;
import com.yunos.tv.edu.business.manager.NavigationManager;

public class ActionNavigator {
    public static void navigate(ActionInfo action, Context context, TBSInfo info) {
        String path = "";
        if (action != null)
            path = action.getExtraValue();
        // A null action or an empty value stops here, so the type checks below only ever run with
        // a non-null action.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Any type other than the two handled here does nothing.
        if(action.getType().equals("JUMP_TO_URL")) {
            NavigationManager.openUri(context, path, info);
        }
        else if(action.getType().equals("JUMP_TO_SHOW")) {
            NavigationManager.openUri(context, "tv_child://program_detail?id=" + path, info);
        }
    }
}
