package com.yunos.tv.edu;

/**
 * Stand-in for the host app's build config: debug output is on.
 */
public class AppConfig {
    public static final boolean DEBUG = true;
}
