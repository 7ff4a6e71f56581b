/*
 * Typed response holder that binds the shared base response to the medal home result body.
 */
package com.yunos.tv.edu.bundle.user.response;

import com.yunos.tv.edu.base.mtopresponse.BaseResponse;
import com.yunos.tv.edu.bundle.user.entity.MedalHomeResultData;

public class MedalHomeResponse extends BaseResponse<MedalHomeResultData> {
}
