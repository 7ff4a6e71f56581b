package com.yunos.tv.edu.base.info;

import android.app.Activity;

/**
 * Stand-in for the host's account info helper; hands on to AccountManager and LoginManager.
 */
public class AccountInfoManager {
    private static final AccountInfoManager INSTANCE = new AccountInfoManager();

    public static AccountInfoManager getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return AccountManager.getInstance().isLogin();
    }

    /**
     * Returns whether the account is logged in; logged out, it opens the login page first.
     */
    public boolean checkLogin(Activity activity, String from) {
        return !LoginManager.getInstance().interceptIfNeedLogin(activity, from);
    }
}
