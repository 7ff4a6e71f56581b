/*
 * Shows a leaderboard of medal counts for a logged-in user. Each onResume either finishes the
 * screen for a logged-out user or calls loadRank, which shows a loading state and starts
 * requestRank. When the request finishes, showRankResult fills the current user's line, the three
 * top cards (through bindTopRank) and a two-column table of the remaining entries (through
 * fillRankTable). The field rankTask holds the request in flight; requestRank replaces it and
 * cancelRankTask cancels and clears it, also from onDestroy.
 */
package com.yunos.tv.edu.bundle.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yunos.tv.edu.EduConfig;
import com.yunos.tv.edu.base.info.AccountInfoManager;
import com.yunos.tv.edu.base.log.Logger;
import com.yunos.tv.edu.base.mtop.BaseMtopPojo;
import com.yunos.tv.edu.base.mtop.callback.MtopCallback;
import com.yunos.tv.edu.bundle.user.R;
import com.yunos.tv.edu.bundle.user.UserBundleResources;
import com.yunos.tv.edu.bundle.user.request.MedalRankRequest;
import com.yunos.tv.edu.bundle.user.response.medal_rank.ModalsRankResponse;
import com.yunos.tv.edu.bundle.user.response.medal_rank.ModalsRankUser;
import com.yunos.tv.edu.business.activity.ChildBaseTvActivity;
import com.yunos.tv.edu.business.image.KImageView;
import com.yunos.tv.edu.business.widget.ItemScrollView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * <p>
 * [描述] 勋章排名界面
 * <p>
 * @see {@link ChildBaseTvActivity}
 */
public class MedalRankActivity extends ChildBaseTvActivity {
    /**
     * Tag for the debug log written when the rank request finishes.
     */
    private static String TAG = "MedalRankActivity";
    // 根布局
    private RelativeLayout rootLayout;
    // 排行内容布局
    private FrameLayout contentLayout;
    // 遮罩
    private ImageView mMaskImg;
    // scrollview
    private ItemScrollView mScrollView;

    /**
     * Shown instead of the rank content when the response holds no rank entries.
     */
    private View mDataMissView;// 没有数据

    /**
     * Request in flight, or null; requestRank sets it and cancelRankTask clears it.
     */
    private MedalRankRequest rankTask;

    /**
     * Badge drawables indexed by top-three position 0 to 2; bindTopRank rejects any position
     * outside that range, so the index cannot overflow.
     */
    int[] topRankIcons = new int[] { R.drawable.modal_rank_top1, R.drawable.modal_rank_top2, R.drawable.modal_rank_top3 };

    /**
     * Runs on every resume; with both the content and the no-data view hidden, only the loading
     * indicator shows until the callback reaches showRankResult.
     */
    private void loadRank() {
        showLoading("");
        setContentVisible(false);
        setNoDataVisible(false);
        requestRank(this);
    }

    /**
     * Each top card has the same child ids, so the layout passed in picks the slot. If both
     * nickname and ytid are empty, the name view keeps whatever text it had before.
     */
    private void bindTopRank(RelativeLayout layout, ModalsRankUser user, int position) {
        if (layout == null || user == null || position < 0 || position >= 3) {
            return;
        }

        KImageView iconView = (KImageView) layout.findViewById(R.id.modal_rank_top3_icon);
        ImageView tagView = (ImageView) layout.findViewById(R.id.modal_rank_top3_tag);
        TextView nickNameView = (TextView) layout.findViewById(R.id.modal_rank_top3_name);
        TextView countView = (TextView) layout.findViewById(R.id.modal_rank_top3_rank);
        iconView.setImageUrl(user.avatar);
        tagView.setImageResource(topRankIcons[position]);
        if (!TextUtils.isEmpty(user.nickname)) {
            nickNameView.setText(user.nickname);
        } else if (!TextUtils.isEmpty(user.ytid)) {
            nickNameView.setText(user.ytid);
        }
        // A null medalCount shows as 0; for example, a count of 12 is shown as the label string
        // followed by "12".
        countView.setText(getString(R.string.medal_top3_count) + (user.medalCount == null ? 0 : user.medalCount));
    }

    /**
     * A null rootLayout, null response, null payload or empty rank list all show the no-data view
     * instead of the content.
     */
    private void showRankResult(ModalsRankResponse result) {
        if (rootLayout == null || result == null || result.result == null || result.result.rank == null
                || result.result.rank.size() <= 0) {
            setContentVisible(false);

            setNoDataVisible(true);
            return;
        }

        setContentVisible(true);

        setNoDataVisible(false);

        TextView userRankView = (TextView) findViewById(R.id.medal_user_rank);
        TextView userCountView = (TextView) findViewById(R.id.medal_user_count);
        // A user with no rank gets the "no rank" text and an empty count.
        if (result.result.user != null && result.result.user.rank != null) {
            userRankView.setText(getString(R.string.medal_user_rank) + result.result.user.rank);
            userCountView.setText(getString(R.string.medal_user_count)
                    + (result.result.user.medalCount == null ? 0 : result.result.user.medalCount));
        } else {
            userRankView.setText(getString(R.string.medal_rank_user_no));
            userCountView.setText("");
        }
        RelativeLayout topRankRootView = (RelativeLayout) findViewById(R.id.modal_rank_top3_layout);
        // Cards are bound by list position. For example, with a 2-entry list, cards 0 and 1 are
        // bound and card 2 is hidden; with 3 or more entries, all three cards are bound. A null
        // entry is skipped, and its card keeps its earlier visibility.
        if (result.result.rank.size() >= 3) {
            // 绑定前三
            for (int i = 0; i < 3; i++) {
                ModalsRankUser topUser = result.result.rank.get(i);
                if (topUser == null) {
                    continue;
                }
                // Child index i of the top-three container must be the card for rank position i.
                RelativeLayout topLayout = (RelativeLayout) topRankRootView.getChildAt(i);
                topLayout.setVisibility(View.VISIBLE);
                bindTopRank(topLayout, topUser, i);
            }
        } else {
            // 不足三个，只绑定已有的，其余隐藏
            for (int i = 0; i < result.result.rank.size(); i++) {
                ModalsRankUser topUser = result.result.rank.get(i);
                if (topUser == null) {
                    continue;
                }

                RelativeLayout topLayout = (RelativeLayout) topRankRootView.getChildAt(i);
                topLayout.setVisibility(View.VISIBLE);
                bindTopRank(topLayout, topUser, i);
            }
            for (int i = result.result.rank.size(); i < 3; i++) {
                ((RelativeLayout) topRankRootView.getChildAt(i)).setVisibility(View.GONE);
            }
        }

        // Passes the full list; fillRankTable skips the first three entries itself.
        fillRankTable(result.result.rank, result.result.user);
    }

    /**
     * Lists entries from index 3 on, at most 47 of them. The loop index i decides the column: 0 to
     * 23 go left and the rest go right. For example, 60 entries give i from 0 to 46, so entries 3
     * to 26 go left and 27 to 49 go right. A null entry still uses up its i, so it leaves one
     * fewer row in that column.
     */
    private void fillRankTable(List<ModalsRankUser> ranks, ModalsRankUser user) {
        LinearLayout leftTableLayout = (LinearLayout) findViewById(R.id.medal_rank_table_content_left);
        LinearLayout rightTableLayout = (LinearLayout) findViewById(R.id.medal_rank_table_content_right);
        // Rows from an earlier load (the rank reloads on every resume) are removed first.
        leftTableLayout.removeAllViews();
        rightTableLayout.removeAllViews();
        // With three or fewer entries, everything fits on the top cards and the table stays empty.
        if (ranks == null || ranks.size() <= 3) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(this);

        for (int i = 0; i < ranks.size() - 3 && i < 47; i++) {
            ModalsRankUser rankItem = ranks.get(i + 3);
            if (rankItem == null) {
                continue;
            }

            View itemView = inflater.inflate(R.layout.medal_rank_item, null);
            TextView itemRankView = (TextView) itemView.findViewById(R.id.medal_rank_item_no);
            TextView nickNameView = (TextView) itemView.findViewById(R.id.medal_rank_item_nick);
            TextView countView = (TextView) itemView.findViewById(R.id.medal_rank_item_medal_count);
            // Shows the rank field from the response, not the list index.
            itemRankView.setText(String.valueOf(rankItem.rank));
            if (!TextUtils.isEmpty(rankItem.nickname)) {
                nickNameView.setText(rankItem.nickname);
            } else if (!TextUtils.isEmpty(rankItem.ytid)) {
                nickNameView.setText(rankItem.ytid);
            }
            countView.setText(String.valueOf(rankItem.medalCount == null ? 0 : rankItem.medalCount));

            // Colors the row whose rank matches the current user's rank.
            if (user != null && user.rank == rankItem.rank) {
                int color = getResources().getColor(R.color.medal_rank_user_color);
                itemRankView.setTextColor(color);
                nickNameView.setTextColor(color);
                countView.setTextColor(color);
            }

            // Every row gets the same fixed height from a dimension resource.
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (getResources().getDimension(UserBundleResources.DimenRes.edu_base_edu_dp_37)));

            if (i < 24) {
                leftTableLayout.addView(itemView, layoutParam);
            } else {
                rightTableLayout.addView(itemView, layoutParam);
            }
        }
    }

    /**
     * Clearing the field after cancelling makes a second call do nothing.
     */
    private void cancelRankTask() {
        if (rankTask != null) {
            rankTask.cancel();
            rankTask = null;
        }
    }

    /**
     * The scroll view and its mask are shown or hidden together; nothing changes until onCreate
     * has found both.
     */
    private void setContentVisible(boolean show) {
        if (mScrollView != null && mMaskImg != null) {
            if (show) {
                mScrollView.setVisibility(View.VISIBLE);
                mMaskImg.setVisibility(View.VISIBLE);
            } else {
                mScrollView.setVisibility(View.GONE);
                mMaskImg.setVisibility(View.GONE);
            }
        }
    }

    private void setNoDataVisible(boolean show) {
        if (mDataMissView != null) {
            if (show) {
                mDataMissView.setVisibility(View.VISIBLE);
            } else {
                mDataMissView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Cancels any earlier request before starting a new one. The callback reaches the activity
     * only through a weak reference, and it returns early if the activity is gone or destroyed.
     */
    public void requestRank(MedalRankActivity activity) {
        if (activity == null) {
            return;
        }

        activity.cancelRankTask();

        final WeakReference<MedalRankActivity> weakReference = new WeakReference<MedalRankActivity>(activity);
        rankTask = new MedalRankRequest();

        rankTask.execute(new MtopCallback<BaseMtopPojo<ModalsRankResponse>>() {
            @Override
            public void onFinished(String id, BaseMtopPojo<ModalsRankResponse> response, Object task) {
                if (weakReference == null || weakReference.get() == null) {
                    return;
                }

                MedalRankActivity activity = weakReference.get();
                if (activity.isDestroyed()) {
                    return;
                }

                if (EduConfig.DEBUG) {
                    Logger.v(TAG, "requestModalRank onFinished success result = " + response);
                }
                activity.hideLoading();
                // showRankResult treats null data as "no data".
                activity.showRankResult(response.getData());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medal_rank_activity);
        mScrollView = (ItemScrollView) findViewById(R.id.medal_rank_scroll_view);
        rootLayout = (RelativeLayout) findViewById(R.id.medal_rank_root);
        contentLayout = (FrameLayout) findViewById(R.id.medal_rank_layout);
        mMaskImg = (ImageView) findViewById(R.id.modal_rank_mask_id);
        mDataMissView = findViewById(R.id.modal_rank_nodata_lay);

        // Mask alpha is 1 - y / (content height - root height). For example, content 1500 and root
        // 1000 give a range of 500, so y = 250 gives alpha 0.5 and y = 500 gives 0.
        mScrollView.setOnScrollChangedListener(new ItemScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldX, int oldY) {
                float alpha =  1 - y * 1.0f / (contentLayout.getHeight() - rootLayout.getHeight());
                mMaskImg.setAlpha(alpha);
            }
        });

        if (AccountInfoManager.getInstance().checkLogin(this,getPageName())) {
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending request so its callback does not update a destroyed screen.
        cancelRankTask();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Login is checked on each resume, so the rank reloads every time the screen returns to
        // the front.
        if (AccountInfoManager.getInstance().isLogin()) {
            loadRank();
        } else {
            finish();
        }
    }
}
