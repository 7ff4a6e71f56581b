package com.yunos.tv.edu.business.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the host's child lock receiver: the child lock broadcast closes the page it was
 * given.
 */
public class ChildlockReceiver extends BroadcastReceiver {
    private final Activity activity;

    public ChildlockReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
