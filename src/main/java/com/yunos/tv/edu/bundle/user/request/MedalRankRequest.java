/*
 * Describes the medal rank request: a fixed API name, version 1.0, no extra parameters, and a
 * response parsed into a wrapped ModalsRankResponse.
 */
package com.yunos.tv.edu.bundle.user.request;

import com.google.gson.reflect.TypeToken;
import com.yunos.tv.edu.base.mtop.BaseMtopPojo;
import com.yunos.tv.edu.base.mtop.MtopType;
import com.yunos.tv.edu.base.mtopsdk.BaseMtopRequest;
import com.yunos.tv.edu.bundle.user.response.medal_rank.ModalsRankResponse;

import org.json.JSONObject;

import java.lang.reflect.Type;

public class MedalRankRequest extends BaseMtopRequest {


    public MedalRankRequest() {
        super(MtopType.TYPE_YOUKU);

        // Gson needs the full generic type, and the TypeToken subclass captures it at runtime.
        Type type = new TypeToken<BaseMtopPojo<ModalsRankResponse>>() {}.getType();
        setResponseType(type);
    }

    @Override
    public JSONObject getExtraParams() {
        // Returning null sends no parameters beyond the base request's own.
        return null;
    }

    @Override
    public String getApiVersion() {
        return "1.0";
    }

    @Override
    public String getApiName() {
        return "mtop.youku.kids.ott.medal.rank";
    }
}
