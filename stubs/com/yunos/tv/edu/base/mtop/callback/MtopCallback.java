package com.yunos.tv.edu.base.mtop.callback;

import com.yunos.tv.edu.base.mtop.MtopException;

/**
 * Stand-in for the API gateway's callback. Callers override the methods they need: on success
 * onSuccess then onFinished are called, on any failure onFailure, all on the main thread.
 */
public abstract class MtopCallback<T> {
    public void onSuccess(String api, T result, Object request) {
    }

    public void onFinished(String api, T result, Object request) {
    }

    public void onFailure(String api, MtopException exception, Object request) {
    }
}
