/*
 * Header block that shows who is signed in and starts the login flow on a confirm key press. It
 * fills its avatar and name when inflated and on each updateAccountInfo call. The child profile's
 * name and picture are preferred over the account's own, and a logged-out avatar and prompt are
 * shown when nobody is signed in. Confirm presses also send a click report when the host is the
 * medal home activity.
 */
package com.yunos.tv.edu.bundle.user.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.taobao.phenix.request.SchemeInfo;
import com.yunos.tv.edu.base.info.AccountManager;
import com.yunos.tv.edu.base.info.ChildProfile;
import com.yunos.tv.edu.base.log.Logger;
import com.yunos.tv.edu.base.ut.UtTracker;
import com.yunos.tv.edu.bundle.user.UserBundleResources;
import com.yunos.tv.edu.bundle.user.activity.MedalHomeActivity;
import com.yunos.tv.edu.business.image.KImageView;
import com.yunos.tv.edu.config.UiConfig;
import com.yunos.tv.edu.ui.app.widget.LinearLayout;
import com.yunos.tv.edu.ui.app.widget.style.inflater.StyleInfoInflater;

import java.util.Map;

public class MedalHomeLoginLinearLayout extends LinearLayout {
    private String TAG = MedalHomeLoginLinearLayout.class.getSimpleName();

    Rect clipRect = new Rect();
    private Context mContext;

    public MedalHomeLoginLinearLayout(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public MedalHomeLoginLinearLayout(Context context,
                                       AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public MedalHomeLoginLinearLayout(Context context,
                                       AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    public MedalHomeLoginLinearLayout(Context context,
                                       AttributeSet attrs, StyleInfoInflater styleInflater) {
        super(context, attrs, styleInflater);
        initView(context, null, 0);
    }

    public MedalHomeLoginLinearLayout(Context context,
                                       AttributeSet attrs, StyleInfoInflater styleInflater,
                                       boolean useStyle) {
        super(context, attrs, styleInflater,
                useStyle);
        initView(context, null, 0);
    }

    @Override
    public Rect getClipFocusRect() {
        // Supplies no clip rectangle for focus drawing.
        return null;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {

        getParams().getFocusParams().setFocusMode(UiConfig.FOCUS_MODE);
        getParams().getSelectorParams().setSelectorMode(UiConfig.SELECTOR_MODE);

        mContext = context;
        setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of the center or enter key starts login, so the matching
                // key-up does not start it a second time.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // The context is cast to Activity, so this layout must be inflated with an
                    // activity context. The context's simple class name is passed as the second
                    // argument.
                    AccountManager.getInstance().startLogin((Activity) mContext,
                            mContext.getClass().getSimpleName());
                    reportLoginClick();
                }
                // Returning false leaves the key unconsumed, so later handlers and the default
                // focus handling still see it.
                return false;
            }
        });
    }

    private void reportLoginClick() {
        if(mContext instanceof MedalHomeActivity) {
            Map report = ((MedalHomeActivity)mContext).getPageProperties();
            report.put("spm-cnt", ((MedalHomeActivity) mContext).getSpmPrefix() + ".click_login.button");
            UtTracker.trackClick(((MedalHomeActivity)mContext).getPageName(), "click_login", report);
        }
    }

    public void updateAccountInfo() {
        Logger.v(TAG, "updateAccountInfo");
        // Both views are looked up by id on each call, so they must exist among the inflated
        // children.
        KImageView iconImg = (KImageView) findViewById(UserBundleResources.IdRes.child_member_capsule_icon);
        TextView accountText = (TextView) findViewById(UserBundleResources.IdRes.child_member_capsule_text);

        if (AccountManager.getInstance().isLogin()) {
            // The account nickname and avatar are set first as a fallback. Non-empty child profile
            // values below overwrite them: a child nickname replaces the account name, while an
            // empty child picture keeps the account avatar.
            accountText.setText(AccountManager.getInstance().getNickName());
            iconImg.setImageUrl(AccountManager.getInstance().getAvatarUrl());

            String accountName = ChildProfile.getInstance().nickName;
            if (!TextUtils.isEmpty(accountName)) {
                accountText.setText(accountName);
            }

            String accountIcon = ChildProfile.getInstance().headUrl;
            if (!TextUtils.isEmpty(accountIcon)) {
                iconImg.setImageUrl(accountIcon);
            }
        } else {
            // The signed-out state uses a bundled avatar drawable wrapped as an image URI, plus a
            // prompt string.
            iconImg.setImageUrl(SchemeInfo.wrapRes(UserBundleResources.DrawableRes.medal_avatar_logout));
            accountText.setText(getContext().getString(UserBundleResources.StringRes.child_medal_no_login_desc));
        }

        // The text and image may change size, so a new layout pass is requested.
        requestLayout();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once the children have been inflated; before that, the lookups in updateAccountInfo
        // would find no views.
        updateAccountInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy");
    }

    @Override
    public Rect getManualPadding() {
        // Supplies no manual padding.
        return null;
    }
}
