/*
 * Selectable header block that shows the coin count and opens a coin dialog when clicked. The
 * constructors share initView, which applies the global focus and selector modes and installs the
 * click handler. The handler reuses one dialog and reports a click when the host is the medal home
 * activity. The dialog is dismissed when the view leaves the window.
 */
package com.yunos.tv.edu.bundle.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.yunos.tv.edu.base.log.Logger;
import com.yunos.tv.edu.base.ut.UtTracker;
import com.yunos.tv.edu.bundle.user.UserBundleResources;
import com.yunos.tv.edu.bundle.user.activity.MedalHomeActivity;
import com.yunos.tv.edu.business.activity.ResourceDownloadActivity;
import com.yunos.tv.edu.business.medal.dialog.MedalCoinDialog;
import com.yunos.tv.edu.config.UiConfig;
import com.yunos.tv.edu.ui.app.widget.LinearLayout;
import com.yunos.tv.edu.ui.app.widget.style.inflater.StyleInfoInflater;

import java.util.Map;

public class MedalHomeCoinLinearLayout extends LinearLayout {
    private String TAG = MedalHomeCoinLinearLayout.class.getSimpleName();

    private Context mContext;
    /**
     * Created on the first click and kept for later clicks, so every show goes through the same
     * dialog instance.
     */
    private MedalCoinDialog coinDialog;

    public MedalHomeCoinLinearLayout(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public MedalHomeCoinLinearLayout(Context context,
                                       AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public MedalHomeCoinLinearLayout(Context context,
                                       AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    public MedalHomeCoinLinearLayout(Context context,
                                       AttributeSet attrs, StyleInfoInflater styleInflater) {
        super(context, attrs, styleInflater);
        initView(context, null, 0);
    }

    public MedalHomeCoinLinearLayout(Context context,
                                       AttributeSet attrs, StyleInfoInflater styleInflater,
                                       boolean useStyle) {
        super(context, attrs, styleInflater,
                useStyle);
        initView(context, null, 0);
    }

    @Override
    public boolean isSelectable() {
        // Lets the focus framework treat the whole block as a selectable target.
        return true;
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {

        getParams().getFocusParams().setFocusMode(UiConfig.FOCUS_MODE);
        getParams().getSelectorParams().setSelectorMode(UiConfig.SELECTOR_MODE);

        mContext = context;
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive after the hosting activity is destroyed are ignored, so no
                // dialog is shown for a finished activity.
                if (mContext instanceof ResourceDownloadActivity && ((ResourceDownloadActivity) mContext).isDestroyed()) {
                    Logger.e(TAG, "activity has destroyed");
                    return;
                }
                // Dismissing first closes a dialog that is already open before show is called on
                // it again.
                if (coinDialog != null) {
                    coinDialog.dismiss();
                }

                if (coinDialog == null) {
                    coinDialog = new MedalCoinDialog(mContext);
                }
                coinDialog.show();
                // The report is sent after the dialog is shown, on every accepted click.
                reportCoinClick();
            }
        });
    }

    private void reportCoinClick() {
        // Tracking happens only when the context is the medal home activity; other hosts show the
        // dialog without a report.
        if(mContext instanceof MedalHomeActivity) {
            Map report = ((MedalHomeActivity)mContext).getPageProperties();
            // The click spm is the activity's prefix followed by the coin button suffix, written
            // into the page properties before tracking.
            report.put("spm-cnt", ((MedalHomeActivity) mContext).getSpmPrefix() + ".click_gold.button");
            UtTracker.trackClick(((MedalHomeActivity)mContext).getPageName(), "click_gold", report);
        }
    }

    /**
     * Writes num as plain decimal text into the coin label, so 12 shows as "12". The label must
     * exist among this layout's inflated children.
     */
    public void updateCoinInfo(int num) {
        Logger.v(TAG, "updateCoinInfo " + num);

        TextView coinText = (TextView) findViewById(UserBundleResources.IdRes.medal_home_header_coin_text);
        coinText.setText("" + num);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy");
    }

    @Override
    protected void onDetachedFromWindow() {
        // Closes any open coin dialog when the view is detached, so it does not stay on screen
        // after the view is gone; the instance is kept for reuse.
        super.onDetachedFromWindow();
        if (coinDialog != null) {
            coinDialog.dismiss();
        }
    }
}
