/*
 * Describes one medal category and answers questions about its medals by scanning the medals list
 * in order. A null or empty list gives zero or false.
 */
package com.yunos.tv.edu.bundle.user.entity;

import com.yunos.tv.edu.base.entity.IEntity;
import com.yunos.tv.edu.bundle.user.util.ActionInfo;
import com.yunos.tv.edu.business.medal.entity.MedalsData;

import java.util.List;

public class MedalCategoryData implements IEntity {
    public int id;
    public String name;
    public String icon;
    public String showTag;
    public String picBg;
    public ActionInfo action;
    public String actionTips;
    public int nextStageDays;

    public List<MedalsData> medals;

    /**
     * Adds up each medal's count field instead of counting list entries, so medals with counts 2
     * and 3 give 5.
     */
    public int getMedalsCount() {
        int count = 0;

        if(medals == null || medals.isEmpty()) {
            return count;
        }

        for(MedalsData medal : medals) {
            count += medal.count;
        }

        return count;
    }

    public boolean hasLoginMedal() {
        if(medals == null || medals.isEmpty()) {
            return false;
        }

        for(MedalsData medal : medals) {
            // A null entry ends the scan with false, even when a later medal would match.
            if(medal == null) {
                return false;
            }

            // A login medal counts as held only when its count is above zero.
            if(medal.isLoginMedal() && medal.count > 0) {
                return true;
            }
        }

        return false;
    }

    public boolean hasInfoMedal() {
        if(medals == null || medals.isEmpty()) {
            return false;
        }

        for(MedalsData medal : medals) {
            if(medal == null) {
                return false;
            }

            // Same rule as the login check: an info medal must have a positive count.
            if(medal.isInfoMedal() && medal.count > 0) {
                return true;
            }
        }

        return false;
    }
}
