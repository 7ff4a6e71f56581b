package com.yunos.tv.edu;

/**
 * Stand-in for the host app's config: debug output is on.
 */
public class EduConfig {
    public static final boolean DEBUG = AppConfig.DEBUG;
}
