package com.yunos.tv.edu.business.medal.entity;

import com.yunos.tv.edu.base.entity.IEntity;

/**
 * Stand-in for the host's check-in answer body.
 */
public class ModalsCheckInResult implements IEntity {
    public ModalsCheckInData result;
}
