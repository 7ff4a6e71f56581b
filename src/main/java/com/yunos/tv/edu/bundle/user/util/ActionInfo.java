/*
 * Action attached to a category: a type string plus an extra holder whose value is read back
 * through getExtraValue.
 */
package com.yunos.tv.edu.bundle.user.util;

import com.yunos.tv.edu.base.entity.IEntity;
import com.yunos.tv.edu.business.entity.ActionExtraInfo;

public class ActionInfo implements IEntity {
    String type;
    ActionExtraInfo extra;

    public String getType() {
        return type;
    }

    public String getExtraValue() {
        // Null when no extra is present.
        return extra != null ? extra.getValue() : null;
    }
}
