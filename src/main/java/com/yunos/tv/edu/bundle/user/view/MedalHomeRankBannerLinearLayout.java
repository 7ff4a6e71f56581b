/*
 * Focusable banner block for the medal rank entry. Each constructor goes through initView, which
 * applies the app-wide focus and selector modes and keeps the context. onDestroy adds only a log
 * line after the base cleanup.
 */
package com.yunos.tv.edu.bundle.user.view;

import android.content.Context;
import android.util.AttributeSet;

import com.yunos.tv.edu.base.log.Logger;
import com.yunos.tv.edu.config.UiConfig;
import com.yunos.tv.edu.ui.app.widget.LinearLayout;
import com.yunos.tv.edu.ui.app.widget.style.inflater.StyleInfoInflater;

public class MedalHomeRankBannerLinearLayout extends LinearLayout {
    private String TAG = MedalHomeRankBannerLinearLayout.class.getSimpleName();

    private Context mContext;

    public MedalHomeRankBannerLinearLayout(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public MedalHomeRankBannerLinearLayout(Context context,
                                       AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public MedalHomeRankBannerLinearLayout(Context context,
                                       AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    public MedalHomeRankBannerLinearLayout(Context context,
                                       AttributeSet attrs, StyleInfoInflater styleInflater) {
        super(context, attrs, styleInflater);
        initView(context, null, 0);
    }

    public MedalHomeRankBannerLinearLayout(Context context,
                                       AttributeSet attrs, StyleInfoInflater styleInflater,
                                       boolean useStyle) {
        super(context, attrs, styleInflater,
                useStyle);
        initView(context, null, 0);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {

        // Focus and selector modes come from the global UI config, the same values the coin and
        // login blocks use.
        getParams().getFocusParams().setFocusMode(UiConfig.FOCUS_MODE);
        getParams().getSelectorParams().setSelectorMode(UiConfig.SELECTOR_MODE);

        mContext = context;
    }

    @Override
    public void onDestroy() {
        // The base cleanup runs before the log line.
        super.onDestroy();
        Logger.d(TAG, "onDestroy");
    }
}
