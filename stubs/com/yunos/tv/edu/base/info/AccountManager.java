package com.yunos.tv.edu.base.info;

import android.app.Activity;

import com.yunos.tv.edu.business.manager.PageNavigator;

/**
 * Stand-in for the host's account service. It holds the account state, read from the settings
 * (system properties) each time it is asked, so a changed setting acts as a return from the login
 * or birth-info page: account.login, account.nickname, account.avatar, child.nickname,
 * child.headUrl, child.birthInfo. The other account stand-ins hand on to it.
 */
public class AccountManager {
    public static final String LOGIN_URI = "tv_child://login";
    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return Boolean.getBoolean("account.login");
    }

    public String getNickName() {
        return System.getProperty("account.nickname", "");
    }

    public String getAvatarUrl() {
        return System.getProperty("account.avatar", "");
    }

    boolean isBirthInfoValid() {
        return Boolean.getBoolean("child.birthInfo");
    }

    /**
     * Opens the host's login page; from names the page that asked.
     */
    public void startLogin(Activity activity, String from) {
        PageNavigator.openUri(activity, LOGIN_URI + "?from=" + from, null);
    }
}
