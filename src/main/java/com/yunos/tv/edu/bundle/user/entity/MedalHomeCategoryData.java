/*
 * Wraps a medal category with a display type for the medal home list. The type defaults to normal.
 * The derived accessors (action, medals and the has-checks) return null or false when no category
 * is set, so callers need not check getData first.
 */
package com.yunos.tv.edu.bundle.user.entity;

import com.yunos.tv.edu.base.entity.IEntity;
import com.yunos.tv.edu.bundle.user.util.ActionInfo;
import com.yunos.tv.edu.business.medal.entity.MedalsData;

import java.util.List;

public class MedalHomeCategoryData implements IEntity {
    public enum MedalHomeCategoryType {
        MEDAL_HOME_CATEGORY_TYPE_RANK,
        MEDAL_HOME_CATEGORY_TYPE_SPECIAL,
        MEDAL_HOME_CATEGORY_TYPE_NORMAL,
    }

    /**
     * Normal is the default, so an instance built with the no-argument constructor is treated as a
     * plain category row.
     */
    private MedalHomeCategoryType mType = MedalHomeCategoryType.MEDAL_HOME_CATEGORY_TYPE_NORMAL;
    private MedalCategoryData mData = null;


    public MedalHomeCategoryData() {

    }

    public MedalHomeCategoryData(MedalHomeCategoryType type, MedalCategoryData data) {
        mType = type;
        mData = data;
    }

    public MedalCategoryData getData() {
        return mData;
    }

    public void setData(MedalCategoryData data) {
        this.mData = data;
    }

    public MedalHomeCategoryType getType() {
        return mType;
    }

    public void setType(MedalHomeCategoryType type) {
        this.mType = type;
    }

    public ActionInfo getAction() {
        // Null when either the category or its action is absent.
        return mData != null ? mData.action : null;
    }

    public List<MedalsData> getMedals() {
        return getData() == null ? null : getData().medals;
    }

    public boolean hasLoginMedal() {
        return mData != null && mData.hasLoginMedal();
    }

    public boolean hasInfoMedal() {
        return mData != null && mData.hasInfoMedal();
    }

    /**
     * True only when a category exists and its medals list has at least one entry; the entries
     * themselves are not checked for null or count.
     */
    public boolean hasMedals() {
        return getMedals() != null && !getMedals().isEmpty();
    }
}
