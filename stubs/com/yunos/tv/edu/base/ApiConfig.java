package com.yunos.tv.edu.base;

/**
 * Stand-in for the host's API names on the gateway.
 */
public class ApiConfig {
    public static final String MEDAL_HOME_API = "mtop.youku.kids.ott.medal.home";
}
