package com.yunos.tv.edu.ui.app.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the UI library's root of a focus page.
 */
public class FocusRootView extends FrameLayout {
    public FocusRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
