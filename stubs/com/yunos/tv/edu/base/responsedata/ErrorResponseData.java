package com.yunos.tv.edu.base.responsedata;

import com.yunos.tv.edu.base.entity.IEntity;

/**
 * Stand-in for the host's base of gateway answers.
 */
public class ErrorResponseData implements IEntity {
}
