package com.yunos.tv.edu.ui.app.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the UI library's FrameLayout: setCanDrawOut lets children draw outside it.
 */
public class FrameLayout extends android.widget.FrameLayout {
    public FrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanDrawOut(boolean canDrawOut) {
        setClipChildren(!canDrawOut);
    }
}
