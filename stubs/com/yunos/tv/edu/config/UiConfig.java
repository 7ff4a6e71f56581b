package com.yunos.tv.edu.config;

/**
 * Stand-in for the host's UI config: the focus and selector modes of its views.
 */
public class UiConfig {
    public static final int FOCUS_MODE = 1;
    public static final int SELECTOR_MODE = 1;
}
