package com.yunos.tv.edu.business.widget.medal;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the host's twinkling stars: a pulsing fade that runs until stopped.
 */
public class ChildMedalStarAnimLayout extends FrameLayout {
    private ObjectAnimator animator;

    public ChildMedalStarAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnim() {
        stopAnim();
        animator = ObjectAnimator.ofFloat(this, "alpha", 0.4f, 1f);
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }

    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
