/*
 * Pairs a medal with a cell kind for the medal home grid. Rank and coming-soon cells are built
 * with no medal, so getData can return null.
 */
package com.yunos.tv.edu.bundle.user.entity;

import com.yunos.tv.edu.base.entity.IEntity;
import com.yunos.tv.edu.business.medal.entity.MedalsData;

public class MedalHomeItemData implements IEntity {
    public enum MedalHomeItemDataType {
        MEDAL_HOME_ITEM_TYPE_UNKNOWN,
        MEDAL_HOME_ITEM_TYPE_RANK,
        MEDAL_HOME_ITEM_TYPE_GOTTON,
        MEDAL_HOME_ITEM_TYPE_UNGOTTON,
        MEDAL_HOME_ITEM_TYPE_COMING_SOON,
    }

    /**
     * These package-private fields start as the unknown kind with no medal until the two-argument
     * constructor sets them.
     */
    MedalHomeItemDataType type = MedalHomeItemDataType.MEDAL_HOME_ITEM_TYPE_UNKNOWN;
    MedalsData data = null;

    public MedalHomeItemData() {
    }

    public MedalHomeItemData(MedalHomeItemDataType type, MedalsData data) {
        this.type = type;
        this.data = data;
    }

    public MedalsData getData() {
        return data;
    }

    public MedalHomeItemDataType getType() {
        return type;
    }
}
