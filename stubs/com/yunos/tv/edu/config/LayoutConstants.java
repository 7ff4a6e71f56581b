package com.yunos.tv.edu.config;

/**
 * Stand-in for the host's layout constants, in pixels.
 */
public class LayoutConstants {
    public static final int MEDAL_LIST_MARGIN_START = 48;
    public static final int MEDAL_LIST_MARGIN_TOP = 24;
}
