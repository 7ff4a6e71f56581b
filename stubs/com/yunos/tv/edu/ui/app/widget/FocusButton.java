package com.yunos.tv.edu.ui.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for the UI library's button.
 */
public class FocusButton extends Button {
    public FocusButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
