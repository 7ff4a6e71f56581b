/*
 * Horizontal list for the medal home categories. Each constructor runs initAttributes, which sets
 * a fixed item spacing when the view is built from attributes. onKeyDown swallows direction keys
 * once the list has scrolled far enough to the left, which caps how far the user can move it.
 */
package com.yunos.tv.edu.bundle.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.yunos.tv.edu.base.log.Logger;
import com.yunos.tv.edu.ui.app.widget.HListView;
import com.yunos.tv.edu.ui.app.widget.KeyCodeUtils;
import com.yunos.tv.edu.ui.app.widget.style.inflater.StyleInfoInflater;

public class MedalHomeCategoryListView extends HListView {
    private int lastSpacing = -1;
    private int spacingPx;

    public MedalHomeCategoryListView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public MedalHomeCategoryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MedalHomeCategoryListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public MedalHomeCategoryListView(Context context, AttributeSet attrs, StyleInfoInflater styleInflater)
    {
        super(context, attrs, styleInflater);
        initAttributes(context, attrs);
    }


    public MedalHomeCategoryListView(Context context, AttributeSet attrs, StyleInfoInflater styleInflater, boolean useStyle)
    {
        super(context, attrs, styleInflater, useStyle);
        initAttributes(context, attrs);
    }


    private void initAttributes(Context context, AttributeSet attrs) {
        // Views built without attributes, such as through the one-argument constructor, keep the
        // base list's spacing.
        if (context == null || attrs == null) {
            return;
        }

        // spacingPx is only ever its default 0 in this class, so this sets spacing 0, and the next
        // line then replaces it with 40.
        if (spacingPx >= 0) {
            setSpacing(spacingPx);
        }

        setSpacing(40);
    }

    public void bindData(Object data) {
        // Logs the current adapter and makes no other change to the list.
        Logger.d(TAG, "bindData: getAdapter="+getAdapter());
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // consume the key once the list has scrolled more than three items to the left
        if (KeyCodeUtils.isDirectionKey(keyCode)) {
            // Only keys the base list chooses to handle are limited; other direction keys fall
            // through unchanged.
            if (shouldHandleKey(keyCode, event)) {
                // The limit is three widths of the first child on screen: with 200-pixel items,
                // the key is consumed once the left scroll distance passes 600. Returning true
                // keeps the base list from moving further, and with no child there is no limit.
                if (getChildAt(0) != null && getLeftScrollDistance() > getChildAt(0).getWidth() * 3) {
                    Logger.d(TAG, "sp " + mSpacing + " lastvisible " + getLastVisiblePosition() + " Frist " +getFirstVisiblePosition() + " childCount " + getChildCount());
                    Logger.d(TAG, "Limited key" +  getLeftScrollDistance() + " item width "+ getChildAt(0).getWidth());
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

}
