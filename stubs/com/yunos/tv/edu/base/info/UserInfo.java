package com.yunos.tv.edu.base.info;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the host's user info: birth info from AccountManager; requestUserInfo reads the
 * state again and calls back on the main looper.
 */
public class UserInfo {
    public interface Callback {
        void onFinished();
    }

    private static final UserInfo INSTANCE = new UserInfo();

    public static UserInfo getInstance() {
        return INSTANCE;
    }

    public boolean isBirthInfoValid() {
        return AccountManager.getInstance().isBirthInfoValid();
    }

    public void requestUserInfo(final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFinished();
            }
        });
    }
}
