package com.yunos.tv.edu.business.medal;

import com.google.gson.reflect.TypeToken;
import com.yunos.tv.edu.base.mtop.BaseMtopPojo;
import com.yunos.tv.edu.base.mtop.MtopType;
import com.yunos.tv.edu.base.mtopsdk.BaseMtopRequest;
import com.yunos.tv.edu.business.medal.entity.ModalsCheckInResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the host's check-in request: a gateway request like the bundle's own.
 */
public class MedalCheckInRequest extends BaseMtopRequest {
    private final String programId;
    private final boolean isLogin;

    public MedalCheckInRequest(String programId, boolean isLogin) {
        super(MtopType.TYPE_YOUKU);
        this.programId = programId;
        this.isLogin = isLogin;
        setResponseType(new TypeToken<BaseMtopPojo<ModalsCheckInResult>>() {}.getType());
    }

    @Override
    public JSONObject getExtraParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("programId", programId);
            params.put("isLogin", isLogin);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return params;
    }

    @Override
    public String getApiVersion() {
        return "1.0";
    }

    @Override
    public String getApiName() {
        return "mtop.youku.kids.ott.medal.checkin";
    }
}
