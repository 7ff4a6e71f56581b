package com.yunos.tv.edu.business.entity;

import com.yunos.tv.edu.base.entity.IEntity;

/**
 * Stand-in for the host's action extra: the value an action opens.
 */
public class ActionExtraInfo implements IEntity {
    public String value;

    public String getValue() {
        return value;
    }
}
