package com.yunos.tv.edu.base.mtopresponse;

import com.yunos.tv.edu.base.entity.IEntity;

/**
 * Stand-in for the host's typed gateway answer.
 */
public class BaseResponse<T> implements IEntity {
    public T data;
}
