package com.yunos.tv.edu.ui.app.widget.focus.listener;

import android.view.ViewGroup;

/**
 * Stand-in for the UI library's scroll listener: state 0 when a scroll settles.
 */
public interface OnScrollListener {
    void onScrollStateChanged(ViewGroup view, int scrollState);

    void onScroll(ViewGroup view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
