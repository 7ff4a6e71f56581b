package com.yunos.tv.edu.business.medal.entity;

import com.yunos.tv.edu.base.entity.IEntity;
import com.yunos.tv.edu.business.medal.dialog.ChildMedalCheckInDialog.MedalType;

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
        return find(MedalType.MEDAL_LOGIN.getType());
    }

    public boolean hasInfoMedal() {
        return getInfoMedal() != null;
    }

    public MedalsData getInfoMedal() {
        return find(MedalType.MEDAL_INFO.getType());
    }

    private MedalsData find(int type) {
        if (medals != null) {
            for (MedalsData medal : medals) {
                if (medal != null && medal.type == type) {
                    return medal;
                }
            }
        }
        return null;
    }
}
