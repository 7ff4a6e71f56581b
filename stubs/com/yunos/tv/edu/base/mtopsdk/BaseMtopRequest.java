package com.yunos.tv.edu.base.mtopsdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.google.gson.Gson;
import com.yunos.tv.edu.base.log.Logger;
import com.yunos.tv.edu.base.mtop.MtopException;
import com.yunos.tv.edu.base.mtop.MtopType;
import com.yunos.tv.edu.base.mtop.callback.MtopCallback;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the host's API gateway client. execute fetches {@code <mtop.gateway><apiName>.json}
 * off the main thread (a file: folder or a local web server; the setting mtop.gateway), parses it
 * with Gson into the response type and calls back on the main looper. cancel drops the answer.
 */
public abstract class BaseMtopRequest {
    private static final String TAG = "BaseMtopRequest";
    private static Handler worker;

    private final MtopType mtopType;
    private Type responseType;
    private volatile boolean cancelled;

    /**
     * The gateway's worker thread, started again if it has ended.
     */
    static synchronized Handler worker() {
        if (worker == null || !worker.getLooper().getThread().isAlive()) {
            HandlerThread thread = new HandlerThread("mtop");
            thread.start();
            worker = new Handler(thread.getLooper());
        }
        return worker;
    }

    public BaseMtopRequest(MtopType mtopType) {
        this.mtopType = mtopType;
    }

    public void setResponseType(Type type) {
        responseType = type;
    }

    public abstract JSONObject getExtraParams();

    public abstract String getApiVersion();

    public abstract String getApiName();

    public <T> void execute(final MtopCallback<T> callback) {
        final String api = getApiName();
        // Only the API name picks the file; getApiVersion and getExtraParams are never read, so
        // requests that differ only in params get the same answer.
        final String address = System.getProperty("mtop.gateway", "") + api + ".json";
        worker().post(new Runnable() {
            @Override
            public void run() {
                T result = null;
                MtopException error = null;
                try (InputStream in = new URL(address).openStream();
                     Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    result = new Gson().fromJson(reader, responseType);
                    if (result == null) {
                        error = new MtopException("empty answer from " + address, null);
                    }
                } catch (Exception e) {
                    error = new MtopException(api + " " + mtopType + " failed: " + e, e);
                }
                final T answer = result;
                final MtopException failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is read on the main thread when the answer arrives, so a cancel
                        // made before then drops the answer even though the fetch has already
                        // finished.
                        if (cancelled) {
                            return;
                        }
                        if (failure != null) {
                            Logger.w(TAG, failure.getMessage());
                            callback.onFailure(api, failure, BaseMtopRequest.this);
                        } else {
                            callback.onSuccess(api, answer, BaseMtopRequest.this);
                            callback.onFinished(api, answer, BaseMtopRequest.this);
                        }
                    }
                });
            }
        });
    }

    public void cancel() {
        cancelled = true;
    }
}
