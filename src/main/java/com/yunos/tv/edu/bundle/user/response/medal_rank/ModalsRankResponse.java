/*
 * Rank call body with a failure flag, an error message and the rank payload.
 */
package com.yunos.tv.edu.bundle.user.response.medal_rank;

import com.yunos.tv.edu.base.entity.IEntity;

public class ModalsRankResponse implements IEntity {
    public boolean failure;
    public String errorMessage;
    public ModalsRankData result;
}
