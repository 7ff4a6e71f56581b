/*
 * Response body for the medal home call: failure flag, error message and the categories payload.
 */
package com.yunos.tv.edu.bundle.user.entity;

import com.yunos.tv.edu.base.responsedata.ErrorResponseData;

public class MedalHomeResultData extends ErrorResponseData {

    public boolean failure;
    public String errorMessage;
    public MedalCategoriesData result;
}
