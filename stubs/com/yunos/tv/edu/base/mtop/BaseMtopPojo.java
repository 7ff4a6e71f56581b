package com.yunos.tv.edu.base.mtop;

import com.yunos.tv.edu.base.entity.IEntity;

/**
 * Stand-in for the API gateway's answer envelope: the payload sits in data.
 */
public class BaseMtopPojo<T> implements IEntity {
    public T data;

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BaseMtopPojo{data=" + data + "}";
    }
}
