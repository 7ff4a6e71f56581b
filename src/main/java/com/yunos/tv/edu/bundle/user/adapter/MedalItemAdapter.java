/*
 * Adapts medal entries and "coming soon" placeholders to item views. For each position, getView
 * creates the view with an ItemViewHolder on first use, tags it with the item, and calls bindItem.
 * bindItem routes earned and unearned medals to bindMedal and placeholders to bindComingSoon.
 * Placeholders are non-focusable and report isEnabled false; areAllItemsEnabled returns false so
 * the list checks each position. Both bind paths size their target to 172dp through dip2px.
 */
package com.yunos.tv.edu.bundle.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.phenix.request.SchemeInfo;
import com.yunos.tv.edu.base.log.Logger;
import com.yunos.tv.edu.base.utils.LayoutInflateUtils;
import com.yunos.tv.edu.bundle.user.R;
import com.yunos.tv.edu.bundle.user.UserBundleResources;
import com.yunos.tv.edu.bundle.user.entity.MedalHomeItemData;
import com.yunos.tv.edu.business.adapter.BaseListAdapter;
import com.yunos.tv.edu.business.image.KImageView;
import com.yunos.tv.edu.business.medal.entity.MedalsData;
import com.yunos.tv.edu.ui.app.widget.FrameLayout;

/**
 * 勋章列表适配器
 */
public class MedalItemAdapter extends BaseListAdapter<MedalHomeItemData> {
    private final String TAG = "MedalItemAdapter";

    public MedalItemAdapter(Context context) {
        super(context);
    }

    /**
     * Views looked up once in createView and read back through getTag.
     */
    public static class ItemViewHolder {
        public FrameLayout   frameLayout;
        public TextView      countView;
        public KImageView    iconView;
    }

    private LayoutInflater inflater = null;
    /**
     * Ignores positions outside the list. Focus is switched back on first because a recycled view
     * may have been made non-focusable by bindComingSoon.
     */
    private void bindItem(int position, View convertView, ViewGroup parent){
        if(mDataList == null || mDataList.size() == 0 || position >= mDataList.size()){
            return;
        }

        MedalHomeItemData itemData = mDataList.get(position);
        convertView.setFocusable(true);
        switch (itemData.getType()) {
        case MEDAL_HOME_ITEM_TYPE_UNGOTTON:
        case MEDAL_HOME_ITEM_TYPE_GOTTON:
            bindMedal(convertView,itemData.getData());
            break;
        case MEDAL_HOME_ITEM_TYPE_COMING_SOON:
            bindComingSoon(convertView);
            break;
        default:
            break;
        }

    }

    /**
     * An earned medal shows its icon, plus a count badge only when the count is above 1; an
     * unearned medal shows icon2 and no badge. An empty URL clears the image so a recycled view
     * keeps no old icon.
     */
    private void bindMedal(View convertView, MedalsData medal){
        int count = medal.count;
        ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
        ViewGroup.LayoutParams params = holder.frameLayout.getLayoutParams();
        // bindMedal resizes the inner frame, while bindComingSoon resizes the whole item view.
        params.width = dip2px(172);
        params.height = dip2px(172);
        holder.frameLayout.setLayoutParams(params);
        if (medal.isMedalAlreadyGotton()) {
            if (count > 1) {
                holder.countView.setText("" + count);
                holder.countView.setVisibility(View.VISIBLE);
            } else {
                holder.countView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(medal.icon)) {
                holder.iconView.setImageUrl(medal.icon);
            } else {
                holder.iconView.setImageDrawable(null);
            }
        } else {
            holder.countView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(medal.icon2)) {
                holder.iconView.setImageUrl(medal.icon2);
            } else {
                holder.iconView.setImageDrawable(null);
            }
        }
    }

    private void bindComingSoon(View convertView){
        ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
        convertView.setFocusable(false);
        // Resizes the item view itself instead of the inner frame that bindMedal sizes.
        ViewGroup.LayoutParams params = convertView.getLayoutParams();
        params.width = dip2px(172);
        params.height = dip2px(172);
        convertView.setLayoutParams(params);

        // 显示缺省icon
        holder.countView.setVisibility(View.GONE);
        // Placeholders always show the bundled drawable and never a count.
        holder.iconView.setImageUrl(SchemeInfo.wrapRes(R.drawable.medal_item_coming_soon));
    }

    private View createView(ViewGroup parent) {
        ItemViewHolder holder = new ItemViewHolder();
        View convertView = null;
        if (inflater != null) {
            convertView = inflater.inflate(R.layout.medal_item_layout,  parent , false);
        } else {
            convertView = LayoutInflateUtils.inflate(R.layout.medal_item_layout,  parent , false);
        }

        if (convertView == null) {
            return null;
        }

        holder.frameLayout = (FrameLayout) convertView.findViewById(R.id.medal_item_frame);
        holder.countView = (TextView) convertView.findViewById(R.id.medal_item_count);
        holder.iconView = (KImageView) convertView.findViewById(R.id.medal_item_icon);

        convertView.setTag(holder);
        convertView.setOnFocusChangeListener(focusChangeListener);

        return convertView;
    }

    /**
     * Tells the list that isEnabled must be asked for each position.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Only logs focus changes.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            Logger.d(TAG, "#itemfocuschange, hasFocus=" + hasFocus);
        }
    };

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; for example, density 1.5 gives
     * 172 * 1.5 + 0.5 = 258.5, which becomes 258.
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createView(parent);
        }

        convertView.setTag(UserBundleResources.IdRes.tag_data, getItem(position));
        bindItem(position, convertView,parent);
        return convertView;
    }

    /**
     * Placeholders are never enabled; other items defer to the base adapter.
     */
    @Override
    public boolean isEnabled(int position) {
        MedalHomeItemData data = (MedalHomeItemData) getItem(position);
        Logger.d(TAG,"#isEnabled, " + (data.getType() == MedalHomeItemData.MedalHomeItemDataType.MEDAL_HOME_ITEM_TYPE_COMING_SOON));
        return data.getType() != MedalHomeItemData.MedalHomeItemDataType.MEDAL_HOME_ITEM_TYPE_COMING_SOON ? super.isEnabled(position) : false;
    }
}
