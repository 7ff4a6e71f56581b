/*
 * Describes the medal home request to the shared request base. It supplies the API name from
 * configuration, version 1.0, no extra parameters, and the Gson type that the response is parsed
 * into.
 */
package com.yunos.tv.edu.bundle.user.request;

import com.google.gson.reflect.TypeToken;
import com.yunos.tv.edu.base.ApiConfig;
import com.yunos.tv.edu.base.mtop.BaseMtopPojo;
import com.yunos.tv.edu.base.mtop.MtopType;
import com.yunos.tv.edu.base.mtopsdk.BaseMtopRequest;
import com.yunos.tv.edu.bundle.user.entity.MedalHomeResultData;

import org.json.JSONObject;

import java.lang.reflect.Type;

public class MedalHomeRequest extends BaseMtopRequest {
    public MedalHomeRequest() {
        super(MtopType.TYPE_YOUKU);


        // The anonymous TypeToken subclass keeps the generic argument at runtime, so the body
        // parses into the wrapper around MedalHomeResultData rather than an erased type.
        Type type = new TypeToken<BaseMtopPojo<MedalHomeResultData>>() {}.getType();
        setResponseType(type);
    }

    @Override
    public JSONObject getExtraParams() {
        return null;
    }

    @Override
    public String getApiVersion() {
        return "1.0";
    }

    @Override
    public String getApiName() {
        return ApiConfig.MEDAL_HOME_API;
    }
}
