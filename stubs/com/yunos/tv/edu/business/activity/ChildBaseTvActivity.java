package com.yunos.tv.edu.business.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.yunos.tv.edu.bi.service.nav.TBSInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host's base page of the children's app: report values, a loading view over the
 * content, and key dispatch that is swallowed while disabled.
 */
public class ChildBaseTvActivity extends ResourceDownloadActivity {
    protected Context mContext;
    private boolean keyDispatchEnabled = true;
    private boolean canDispatchKeyEvent = true;
    private ProgressBar loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }

    public String getSpmPrefix() {
        return "a2o4r." + getPageName();
    }

    /**
     * A fresh mutable map of the page's report values.
     */
    public Map<String, String> getPageProperties() {
        // Each call builds a new map, so callers may add their own values without changing later
        // reports.
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("page", getPageName());
        return properties;
    }

    public Map<String, String> newUtParams() {
        return getPageProperties();
    }

    public TBSInfo createTbsInfo() {
        TBSInfo info = new TBSInfo();
        info.tbsFrom = getPageName();
        return info;
    }

    public void showLoading(String text) {
        if (loadingView == null) {
            loadingView = new ProgressBar(this);
            addContentView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        loadingView.setVisibility(ProgressBar.VISIBLE);
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(ProgressBar.GONE);
        }
    }

    /**
     * The host plays background music on its pages; this stand-in has none and only logs.
     */
    public void setBackgroundMusicEnabled(boolean enabled) {
        Log.d("ChildBaseTvActivity", "background music " + enabled);
    }

    public void disableKeyDispatch() {
        keyDispatchEnabled = false;
    }

    public void enableKeyDispatch() {
        keyDispatchEnabled = true;
    }

    public void setCanDispatchKeyEvent(boolean can) {
        canDispatchKeyEvent = can;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Either flag being off swallows the key: returning true marks it handled, so Activity's
        // own dispatch, and with it the focused view, never sees it.
        if (!keyDispatchEnabled || !canDispatchKeyEvent) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
