package com.yunos.tv.edu.bundle.user;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (README): opens the page of -Duri (tv_child://medal_home by default) as the host would,
 * presses the keys of -Dkeys (comma separated) and prints the screen at start and after each key;
 * -Dlog=true adds the reports and monitor lines of the app's log.
 */
@RunWith(RobolectricTestRunner.class)
public class MedalLauncher {
    @Test
    public void launch() throws Exception {
        Remote remote = Remote.open(System.getProperty("uri", "tv_child://medal_home"));
        System.out.println("== " + System.getProperty("uri", "tv_child://medal_home") + "\n" + remote.screen());
        String keys = System.getProperty("keys", "");
        for (String key : keys.isEmpty() ? new String[0] : keys.split(",")) {
            remote.press(key.trim());
            System.out.println("== after " + key.trim() + "\n" + remote.screen());
        }
        if (Boolean.getBoolean("log")) {
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (item.tag.equals("UtTracker") || item.tag.equals("AppMonitor")) {
                    System.out.println("log: " + item.tag + " " + item.msg);
                }
            }
        }
    }
}
