package com.yunos.tv.edu.business.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Stand-in for the host's list adapter base: a context and a data list.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDataList;

    public BaseListAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<T> data) {
        mDataList = data;
    }

    @Override
    public int getCount() {
        // Until setData is called, the list shows no rows.
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
