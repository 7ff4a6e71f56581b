package com.yunos.tv.edu.ui.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.yunos.tv.edu.ui.app.widget.focus.FocusDrawable;
import com.yunos.tv.edu.ui.app.widget.style.inflater.StyleInfoInflater;

/**
 * Stand-in for the UI library's LinearLayout: focus goes to a focusable child first, and a selector
 * set on it is drawn round the focused child.
 */
public class LinearLayout extends android.widget.LinearLayout {
    private final Params params = new Params();
    private final Rect focusRect = new Rect();
    private int focusMode;
    private FocusDrawable selector;

    public LinearLayout(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    public LinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    public LinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    public LinearLayout(Context context, AttributeSet attrs, StyleInfoInflater styleInflater) {
        this(context, attrs);
    }

    public LinearLayout(Context context, AttributeSet attrs, StyleInfoInflater styleInflater, boolean useStyle) {
        this(context, attrs);
    }

    public Params getParams() {
        return params;
    }

    public void setFocusMode(int focusMode) {
        this.focusMode = focusMode;
    }

    public void setSelector(FocusDrawable selector) {
        this.selector = selector;
        setWillNotDraw(false);
    }

    public boolean isSelectable() {
        return false;
    }

    public Rect getClipFocusRect() {
        return null;
    }

    public Rect getManualPadding() {
        return null;
    }

    public void onDestroy() {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        View focused = findFocus();
        if (selector != null && focused != null && focused != this) {
            focused.getDrawingRect(focusRect);
            offsetDescendantRectToMyCoords(focused, focusRect);
            selector.setBounds(focusRect);
            selector.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }
}
