/*
 * Rank payload that holds the current user's own entry and the ranked list of users.
 */
package com.yunos.tv.edu.bundle.user.response.medal_rank;

import com.yunos.tv.edu.base.entity.IEntity;

import java.util.List;

public class ModalsRankData implements IEntity{
    public ModalsRankUser user;
    public List<ModalsRankUser> rank;
}
