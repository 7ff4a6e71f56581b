/*
 * Holds the medal categories payload; a nonzero useRank turns the rank switch on.
 */
package com.yunos.tv.edu.bundle.user.entity;

import com.yunos.tv.edu.base.entity.IEntity;

import java.util.List;

public class MedalCategoriesData implements IEntity {
    public List<MedalCategoryData> categorys;
    public int useRank;
    public int coinCount;

    public boolean isRankSwitchOn() {
        return useRank != 0;
    }
}
