package com.yunos.tv.edu.base.info;

/**
 * Stand-in for the host's device class: poor performance when the setting device.poorPerformance
 * is true.
 */
public class UiUtils {
    public static boolean isPoorPerformanceDevice() {
        return Boolean.getBoolean("device.poorPerformance");
    }
}
