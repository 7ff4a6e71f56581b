package com.yunos.tv.edu.base.info;

import android.app.Activity;

/**
 * Stand-in for the host's login helper; hands on to AccountManager.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return AccountManager.getInstance().isLogin();
    }

    public void navigateToLogin(Activity activity, String from) {
        AccountManager.getInstance().startLogin(activity, from);
    }

    /**
     * Logged out, opens the login page and returns true: the caller stops.
     */
    public boolean interceptIfNeedLogin(Activity activity, String from) {
        if (isLogin()) {
            return false;
        }
        navigateToLogin(activity, from);
        return true;
    }
}
