/*
 * One ranked user. Rank and medal count are boxed Integer fields, so they stay null when the
 * response leaves them out.
 */
package com.yunos.tv.edu.bundle.user.response.medal_rank;

import com.yunos.tv.edu.base.entity.IEntity;

public class ModalsRankUser implements IEntity {
    public Integer rank;
    public String avatar;
    public String nickname;
    public String ytid;
    public Integer medalCount;
}
