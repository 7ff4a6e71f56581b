package com.yunos.tv.edu.ui.app.widget.focus.listener;

import android.view.View;

/**
 * Stand-in for the UI library's selection listener: hasFocus is true while the item is selected in
 * a focused list.
 */
public interface OnItemSelectedListener {
    void onItemSelected(View v, int pos, boolean hasFocus, View parent);
}
