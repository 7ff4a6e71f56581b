package com.yunos.tv.edu.business.medal.entity;

import com.yunos.tv.edu.base.entity.IEntity;

import java.util.List;

/**
 * Stand-in for the host's check-in data: the medals that a check-in awarded.
 */
public class ModalsCheckInData implements IEntity {
    public List<MedalsData> medals;

    public boolean hasLoginMedal() {
        return getLoginMedal() != null;
    }

    public MedalsData getLoginMedal() {
        if (medals != null) {
            for (MedalsData medal : medals) {
                if (medal != null && medal.isLoginMedal()) {
                    return medal;
                }
            }
        }
        return null;
    }

    public boolean hasInfoMedal() {
        return getInfoMedal() != null;
    }

    public MedalsData getInfoMedal() {
        if (medals != null) {
            for (MedalsData medal : medals) {
                if (medal != null && medal.isInfoMedal()) {
                    return medal;
                }
            }
        }
        return null;
    }
}
