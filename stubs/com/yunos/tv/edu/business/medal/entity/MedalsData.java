package com.yunos.tv.edu.business.medal.entity;

import com.yunos.tv.edu.base.entity.IEntity;
import com.yunos.tv.edu.business.medal.dialog.ChildMedalCheckInDialog.MedalType;

/**
 * Stand-in for the host's medal: the fields the bundle reads, and the speech fields it fills for
 * the medal dialog.
 */
public class MedalsData implements IEntity {
    public int id;
    public String name;
    public String icon;
    public String icon2;
    public String intro;
    public int count;
    public int type;
    public long getTime;

    public String ttsHeader;
    public String ttsContent;
    public String musicPath;
    public boolean utHasShown;

    public boolean isMedalAlreadyGotton() {
        return count > 0;
    }

    public boolean isLoginMedal() {
        return type == MedalType.MEDAL_LOGIN.getType();
    }

    public boolean isInfoMedal() {
        return type == MedalType.MEDAL_INFO.getType();
    }
}
