package com.yunos.tv.edu.ui.app.widget.focus;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/**
 * Stand-in for the UI library's focus frame; hands on to the drawable it wraps.
 */
public class FocusDrawable extends DrawableWrapper {
    public FocusDrawable(Drawable drawable) {
        super(drawable);
    }
}
