/*
 * Horizontal list for the medal cells in a category row. It adds no behavior to the base list:
 * each constructor forwards to its matching base constructor and then calls initAttributes, which
 * does nothing.
 */
package com.yunos.tv.edu.bundle.user.view;

import android.content.Context;
import android.util.AttributeSet;

import com.yunos.tv.edu.ui.app.widget.HListView;
import com.yunos.tv.edu.ui.app.widget.style.inflater.StyleInfoInflater;

public class MedalItemListView extends HListView {


    public MedalItemListView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public MedalItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MedalItemListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public MedalItemListView(Context context, AttributeSet attrs, StyleInfoInflater styleInflater)
    {
        super(context, attrs, styleInflater);
        initAttributes(context, attrs);
    }


    public MedalItemListView(Context context, AttributeSet attrs, StyleInfoInflater styleInflater, boolean useStyle)
    {
        super(context, attrs, styleInflater, useStyle);
        initAttributes(context, attrs);
    }


    /**
     * Called from every constructor after the base constructor, so attribute handling placed here
     * would run on every creation path.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
    }




}
