package com.taobao.phenix.request;

/**
 * Stand-in for the image library's scheme helper: wraps a resource id as a url that KImageView
 * reads back.
 */
public class SchemeInfo {
    public static final String RES_PREFIX = "res://";

    public static String wrapRes(int resId) {
        return RES_PREFIX + resId;
    }
}
