package com.yunos.tv.edu.base.info;

/**
 * Stand-in for the host's child profile: the child's nickname and head url from the settings
 * child.nickname and child.headUrl.
 */
public class ChildProfile {
    private static final ChildProfile INSTANCE = new ChildProfile();

    public String nickName;
    public String headUrl;

    public static ChildProfile getInstance() {
        INSTANCE.nickName = System.getProperty("child.nickname", "");
        INSTANCE.headUrl = System.getProperty("child.headUrl", "");
        return INSTANCE;
    }
}
