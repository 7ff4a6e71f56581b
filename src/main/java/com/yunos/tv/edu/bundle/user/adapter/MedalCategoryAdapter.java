/*
 * Adapts medal categories to a list that repeats without end. With data, the count is
 * Integer.MAX_VALUE, and getCategory, getItemId and bindView fold any position back into the list
 * with position modulo its size. getView creates a view with a CategoryViewHolder on first use,
 * stores the folded category under the tag_data key, and then binds it. The rank-type entry shows
 * a fixed title with no description; other entries show the category name and its medal count.
 */
package com.yunos.tv.edu.bundle.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.phenix.request.SchemeInfo;
import com.yunos.tv.edu.base.utils.LayoutInflateUtils;
import com.yunos.tv.edu.bundle.user.R;
import com.yunos.tv.edu.bundle.user.UserBundleResources;
import com.yunos.tv.edu.bundle.user.entity.MedalCategoryData;
import com.yunos.tv.edu.bundle.user.entity.MedalHomeCategoryData;
import com.yunos.tv.edu.business.adapter.BaseListAdapter;
import com.yunos.tv.edu.business.image.KImageView;

import java.util.List;

/**
 * 勋章分类适配器
 */
public class MedalCategoryAdapter extends BaseListAdapter<MedalHomeCategoryData> {
    /**
     * Views looked up once in createView and read back through getTag in bindView.
     */
    public static class CategoryViewHolder {
        public TextView   titleView;
        public TextView   descriptionView;
        public KImageView iconView;
    }

    private LayoutInflater inflater = null;

    public MedalCategoryAdapter(Context context) {
        super(context);
    }

    private void bindView(int position, View convertView){
        if(mDataList == null || mDataList.size() == 0){
            return;
        }
        // Folds the endless position into the list; for example, size 4 and position 10 give index
        // 2.
        int realPos = position % mDataList.size();
        MedalHomeCategoryData categoryItem = mDataList.get(realPos);
        MedalCategoryData category = categoryItem.getData();
        CategoryViewHolder holder = (CategoryViewHolder) convertView.getTag();
        // The rank entry gets a fixed title and a blank description instead of category fields.
        if (categoryItem.getType() == MedalHomeCategoryData.MedalHomeCategoryType.MEDAL_HOME_CATEGORY_TYPE_RANK) {
            holder.titleView.setText("全能宝贝大赛");
            holder.descriptionView.setText("");
        } else {
            holder.titleView.setText(category.name);
            holder.descriptionView.setText("您已获得" + category.getMedalsCount() + "枚勋章");
        }

        // Without a category icon, a bundled drawable is wrapped as an image URL; visibility is
        // left unchanged on that path.
        if (category != null && category.icon != null) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageUrl(category.icon);
        } else {
            // 没有icon时显示缺省图标
            holder.iconView.setImageUrl(SchemeInfo.wrapRes(R.drawable.medal_category_match));
        }
    }

    /**
     * Returns null if inflation fails. The holder is set as the plain tag, so it sits alongside
     * the keyed tag_data tag that getView adds.
     */
    private View createView(ViewGroup parent) {
        CategoryViewHolder holder = new CategoryViewHolder();
        View convertView = null;
        if (inflater != null) {
            convertView = inflater.inflate(R.layout.medal_home_category_layout, parent, false);
        } else {
            convertView = LayoutInflateUtils.inflate(R.layout.medal_home_category_layout, parent,false);
        }

        if (convertView == null) {
            return null;
        }

        holder.titleView = (TextView) convertView.findViewById(R.id.medal_category_title);
        holder.descriptionView = (TextView) convertView.findViewById(R.id.medal_category_description);
        holder.iconView = (KImageView) convertView.findViewById(R.id.medal_category_icon);

        convertView.setTag(holder);

        return convertView;
    }

    // 分类循环显示，有数据时数量视为无限
    @Override
    public int getCount() {
        // With a non-empty list, the count is Integer.MAX_VALUE so the list scrolls without end;
        // every position is folded back with position % size.
        return mDataList != null && mDataList.size() > 0 ? Integer.MAX_VALUE : 0;
    }

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    /**
     * Uses the same modulo fold as getCategory, so every repeat of a category gets the same id.
     */
    @Override
    public long getItemId(int position) {
        return position % mDataList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createView(parent);
        }

        convertView.setTag(UserBundleResources.IdRes.tag_data, getCategory(position));
        bindView(position, convertView);

        return convertView;
    }

    /**
     * Returns null for a null or empty list instead of indexing into it.
     */
    public MedalHomeCategoryData getCategory(int index) {
        if (mDataList != null && mDataList.size() > 0) {
            return mDataList.get(index % mDataList.size());
        }

        return null;
    }

    public List<MedalHomeCategoryData> getCategories() {
        return mDataList;
    }
}
