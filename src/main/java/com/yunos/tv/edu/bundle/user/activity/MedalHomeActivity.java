/*
 * Runs a TV medal-center screen: a circular list of medal categories on the left, the medals or a
 * ranking banner on the right, a tips button and headers, plus dialogs that show medals and lead
 * the user through login and birth-info entry. Each resume refreshes the headers and sends a
 * preliminary check-in request; when it finishes, the home request runs, and its result builds
 * both lists and then starts either the guide flow or the check-in helper. The guide flow is a
 * state machine in guideProcedure. The key listeners of the guide and check-in dialogs advance it,
 * and so does a second check-in request. Keys are blocked while requests run, and the request
 * callbacks unblock them. Exposure and click events go to UtTracker, and flags in the island
 * caches keep a category or medal from being reported twice.
 */
package com.yunos.tv.edu.bundle.user.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yunos.tv.edu.AppConfig;
import com.yunos.tv.edu.base.info.LoginManager;
import com.yunos.tv.edu.base.info.SystemInfo;
import com.yunos.tv.edu.base.info.UiUtils;
import com.yunos.tv.edu.base.info.UserInfo;
import com.yunos.tv.edu.base.log.Logger;
import com.yunos.tv.edu.base.mtop.BaseMtopPojo;
import com.yunos.tv.edu.base.mtop.MtopException;
import com.yunos.tv.edu.base.mtop.callback.MtopCallback;
import com.yunos.tv.edu.base.ut.UtTracker;
import com.yunos.tv.edu.base.utils.AppMonitorUtil;
import com.yunos.tv.edu.bi.service.nav.TBSInfo;
import com.yunos.tv.edu.bundle.user.UserBundleResources;
import com.yunos.tv.edu.bundle.user.adapter.MedalCategoryAdapter;
import com.yunos.tv.edu.bundle.user.adapter.MedalItemAdapter;
import com.yunos.tv.edu.bundle.user.entity.MedalCategoryData;
import com.yunos.tv.edu.bundle.user.entity.MedalHomeCategoryData;
import com.yunos.tv.edu.bundle.user.entity.MedalHomeItemData;
import com.yunos.tv.edu.bundle.user.entity.MedalHomeResultData;
import com.yunos.tv.edu.bundle.user.request.MedalHomeRequest;
import com.yunos.tv.edu.bundle.user.util.ActionNavigator;
import com.yunos.tv.edu.bundle.user.util.MedalHomeItemFactory;
import com.yunos.tv.edu.bundle.user.view.MedalHomeCategoryListView;
import com.yunos.tv.edu.bundle.user.view.MedalHomeCoinLinearLayout;
import com.yunos.tv.edu.bundle.user.view.MedalHomeLoginLinearLayout;
import com.yunos.tv.edu.bundle.user.view.MedalItemListView;
import com.yunos.tv.edu.business.activity.ChildBaseTvActivity;
import com.yunos.tv.edu.business.image.KImageView;
import com.yunos.tv.edu.business.manager.PageNavigator;
import com.yunos.tv.edu.business.manager.TtsManager;
import com.yunos.tv.edu.business.medal.MedalCheckInHelper;
import com.yunos.tv.edu.business.medal.MedalCheckInRequest;
import com.yunos.tv.edu.business.medal.dialog.ChildMedalCheckInDialog;
import com.yunos.tv.edu.business.medal.dialog.MedalGuideDialog;
import com.yunos.tv.edu.business.medal.entity.MedalsData;
import com.yunos.tv.edu.business.medal.entity.ModalsCheckInData;
import com.yunos.tv.edu.business.medal.entity.ModalsCheckInResult;
import com.yunos.tv.edu.business.receiver.ChildlockReceiver;
import com.yunos.tv.edu.business.util.FileUtils;
import com.yunos.tv.edu.business.widget.medal.ChildMedalStarAnimLayout;
import com.yunos.tv.edu.config.LayoutConstants;
import com.yunos.tv.edu.ui.app.widget.AdapterView;
import com.yunos.tv.edu.ui.app.widget.FocusButton;
import com.yunos.tv.edu.ui.app.widget.FocusRootView;
import com.yunos.tv.edu.ui.app.widget.FrameLayout;
import com.yunos.tv.edu.ui.app.widget.LinearLayout;
import com.yunos.tv.edu.ui.app.widget.RelativeLayout;
import com.yunos.tv.edu.ui.app.widget.focus.FocusDrawable;
import com.yunos.tv.edu.ui.app.widget.focus.listener.OnItemSelectedListener;
import com.yunos.tv.edu.ui.app.widget.focus.listener.OnScrollListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 勋章中心主界面。
 */
public class MedalHomeActivity extends ChildBaseTvActivity {
    private static String TAG = "MedalHomeActivity";


    /*
    * 勋章中心首页progress当前状态
    */
    enum GuideProcedure {
        // 勋章中心首页progress初始状态
        GUIDE_PROCEDURE_NONE,
        /**
         * Set at the end of startGuideProcedure after the guide check-in request has been issued;
         * the check-in callback then moves on to the login step.
         */
        GUIDE_PROCEDURE_START,
        // 勋章中心首页progress登录引导状态
        GUIDE_PROCEDURE_LOG_IN_GUIDE,
        /**
         * The login guide dialog is showing. OK on it opens the login page; on the next load
         * startGuideProcedure continues only if the user is now logged in, otherwise the guide
         * ends.
         */
        GUIDE_PROCEDURE_LOG_IN,
        // 勋章中心首页progress填写生日信息引导状态
        GUIDE_PROCEDURE_BIRTH_INFO_INPUT_GUIDE,
        /**
         * The birth-info guide dialog is showing. OK opens the birth-info page; on the next load
         * startGuideProcedure continues only if the birth info has become valid.
         */
        GUIDE_PROCEDURE_BIRTH_INFO_INPUT,
        // 勋章中心首页progress 引导状态取消
        GUIDE_PROCEDURE_END
    }
    /*
    * 提示按钮逻辑类型
    */
    enum TipsButtonType {
        // 提示按钮不显示
        TIPS_BUTTON_TYPE_NONE,
        // 提示按钮显示并且走普通流程
        TIPS_BUTTON_TYPE_NORMAL,
        // 提示按钮显示并且走登录流程
        TIPS_BUTTON_TYPE_LOGIN,
        // 提示按钮显示并且走生日信息输入流程
        TIPS_BUTTON_TYPE_BIRTHINFO
    }

    /*
    * 分类（岛屿）曝光打点缓存
    */
    class IslandCache {
        /**
         * Set once the category has been reported by exp_island, or for the ranking entry also by
         * exp_medal; a set flag makes the exposure passes skip the category.
         */
        public boolean islandExposed;
        /**
         * Category id copied from the category data, or -1 for the ranking entry, which has no
         * data; the exposure passes look caches up by this id.
         */
        public int id;
        public String name;
        /**
         * The same list object as the category's medals, so setting a medal's utHasShown here
         * marks that medal object everywhere it is referenced.
         */
        List<MedalsData> medals;
    }

    /**
     * True from registration in onResume until onDestroy unregisters, so repeated resumes register
     * the child-lock receiver only once.
     */
    private boolean receiverRegistered;

    /*
    *  勋章中心首页 首页根视图
    */
    protected FocusRootView rootView;

    /**
     * 登录 header
     */
    protected MedalHomeLoginLinearLayout loginHeader;
    /**
     * coin header
     */
    protected MedalHomeCoinLinearLayout coinHeader;

    /*
    *  勋章中心首页progress 引导弹框
    */
    protected MedalGuideDialog guideDialog;
    /*
    *  勋章中心首页progress checkin弹框
    */
    protected ChildMedalCheckInDialog checkInDialog;

    /**
     * 荣誉榜 banner
     */
    private KImageView rankBanner;


    /*
    *  勋章中心首页progress 当前进度 status
    */
    protected GuideProcedure guideProcedure;


    /*
    *获取勋章中心首页数据的请求
    */
    private MedalHomeRequest medalHomeRequest;

    /*
    * 刷新页面时在获取首页数据前先请求一次checkin的请求
    */
    private MedalCheckInRequest preCheckInRequest;
    /*
    * checkin 请求
    */
    private MedalCheckInRequest checkInRequest;
    /*
    * checkin 请求的信息
    */
    private ModalsCheckInData checkInData;

    /**
     * Login state recorded in onCreate and again at every refresh; updateLoginAndBirthState
     * compares it with the live state to set loginChanged.
     */
    private boolean wasLogin;
    private boolean loginChanged;
    /**
     * Birth-info validity recorded in onCreate and at every refresh; a difference from the live
     * value sets birthInfoChanged.
     */
    private boolean wasBirthInfoValid;
    private boolean birthInfoChanged;

    /**
     * 有数据时的布局
     */
    protected RelativeLayout hasDataLayout;
    /**
     * 分类数据
     */
    protected List<MedalCategoryData> categories;

    /**
     * Entries of the left list: an optional ranking entry first, then one entry per category typed
     * special or normal; setupCurrentMedalHomeCategory indexes into this list before wrapping.
     */
    protected ArrayList<MedalHomeCategoryData> homeCategories;
    /**
     * 左侧标签列表
     */
    protected MedalHomeCategoryListView categoryListView;
    // 勋章中心首页分类
    protected MedalCategoryAdapter categoryAdapter;
    /**
     * 右侧列表布局
     */
    protected LinearLayout medalListLayout;
    /**
     * 右侧勋章列表
     */
    protected MedalItemListView medalItemListView;
    // 勋章中心勋章适配器
    protected MedalItemAdapter medalItemAdapter;
    /**
     * 排行榜
     */
    protected FrameLayout rankBannerLayout;
    /*
    *  提示按钮布局
    */
    protected FrameLayout tipsButtonLayout;
    /**
     * Highlight image behind the tips button, visible only while the category list has focus (see
     * updateTipsFocus).
     */
    protected ImageView tipsButtonFocus;
    /*
    *  提示按钮
    */
    protected FocusButton tipsButton;
    /**
     * 空页面
     */
    protected View noDataView;
    /**
     * 蒙层
     */
    private ImageView listMask;
    /*
    *  星星动画
    */
    private ChildMedalStarAnimLayout starAnimLayout;

    /**
     * Action of the tips button for the selected category, set by updateTipsButton;
     * categoryClickListener reads it to choose between the category action, the login page and the
     * birth-info page.
     */
    protected TipsButtonType tipsButtonType;

    /*
    *  当前分类
    */
    protected MedalHomeCategoryData currentCategory;

    /**
     * Exposure flags per category, built lazily from homeCategories on the first exposure pass and
     * reused while non-null.
     */
    private ArrayList<IslandCache> islandCaches;

    /**
     * Position in the category adapter; after setupCurrentMedalHomeCategory it holds a wrapped
     * position near the middle of the int range, not a plain index.
     */
    protected int currentCategoryIndex = 0;
    /**
     * Index of the medal to select in the right list; unlike the category index it is never
     * wrapped.
     */
    protected int currentMedalIndex = 0;

    /*
    * 是否处于引导流程
    */
    protected boolean inGuideProcedure = false;
    /**
     * Mirrors the category list's focus as reported by categoryFocusListener;
     * categorySelectedListener scales items only while this is true.
     */
    private boolean categoryHasFocus = false;
    /**
     * Lets the very first category selection enlarge its item to 1.4 even though the list may not
     * have focus yet.
     */
    private boolean firstCategorySelection = true;
    /**
     * Shared manager fetched in the constructor; playTts and stopTts both check it for null.
     */
    private TtsManager ttsManager;

    /**
     * Created on the first showCheckInDialog call and reused; its onDestroy runs before every
     * start and again in onPause.
     */
    private MedalCheckInHelper medalCheckInHelper;
    private ChildlockReceiver childlockReceiver;

    public MedalHomeActivity() {
        // Taken at construction, so speech is available before onCreate runs.
        ttsManager = TtsManager.getInstance();
    }

    private void stopTts() {
        // Any exception from the manager is printed and swallowed, so focus changes and onPause go
        // on regardless.
        try {
            if (ttsManager != null) {
                ttsManager.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCheckInDialog() {
        // Only outside the guide flow, whose own dialogs show the check-in medals. Each call runs
        // the helper's onDestroy, enables check-in and dialog display, and starts it with null.
        Logger.verbose(TAG, "checkInDialogShow mIsInGuideProcedure = " + inGuideProcedure);
        //checkin弹窗辅助类
        if (!inGuideProcedure) {
            if (medalCheckInHelper == null) {
                medalCheckInHelper = new MedalCheckInHelper(this);
            }
            if (medalCheckInHelper != null) {
                medalCheckInHelper.onDestroy();
            }
            medalCheckInHelper.setCheckInEnabled(true);
            medalCheckInHelper.setShowDialog(true);
            medalCheckInHelper.start(null);
        }
    }


    private void unregisterChildlockReceiver() {
        // No-op until a receiver has been created; onDestroy calls this only while
        // receiverRegistered is set.
        if (childlockReceiver != null) {
            unregisterReceiver(childlockReceiver);
        }
    }

    /*
    * 由当前登录或者生日页面返回的数据刷新头部
    */
    private void refreshHome() {
        /*
        * 刷新头部
        */
        updateLoginAndBirthState();
        //  刷新页面首先请求checkin 的信息
        requestPreCheckIn(this);
        // The account header is redrawn at once, while the page body waits for the check-in and
        // home requests started just above.
        loginHeader.updateAccountInfo();
    }

    /*
    * 更新当前用户信息
    */
    private void updateLoginAndBirthState() {
        // Each call resets both flags and compares the value stored at the previous call (or in
        // onCreate) with the live one. Example: logged out at onCreate and logged in now gives
        // loginChanged = true and stores true for the next comparison.
        loginChanged = false;
        if (wasLogin != LoginManager.getInstance().isLogin()) {
            loginChanged = true;
        }
        wasLogin = LoginManager.getInstance().isLogin();

        birthInfoChanged = false;
        if (wasBirthInfoValid != UserInfo.getInstance().isBirthInfoValid()) {
            birthInfoChanged = true;
        }
        wasBirthInfoValid = UserInfo.getInstance().isBirthInfoValid();
    }

    /*
    * 在请求首页数据后根据数据更新页面
    */
    private void setupCurrentMedalHomeCategory() {
        // Without categories the indexes keep their old values; this also keeps wrapIndex from a
        // modulo by zero.
        if (homeCategories == null || homeCategories.isEmpty()) {
            return;
        }
        // Scans every obtained medal (count > 0) in every entry. The one with the largest getTime
        // wins, and the last one of type MEDAL_NEW is kept as a fallback. Example: obtained medals
        // with getTime 5 in entry 1 and 9 in entry 3 select entry 3 and that medal's index.
        currentCategoryIndex = 0;
        currentMedalIndex = 0;
        boolean getTimeMaxSet = false;
        int newMedalCategoryIndex = 0;
        int newMedalIndex = 0;
        long getTimeMax = 0;
        for (int i = 0; i < homeCategories.size(); i++) {
            MedalHomeCategoryData medalHomeCategoryData = homeCategories.get(i);
            if (medalHomeCategoryData.hasMedals()) {
                //找到最后获得最后一个勋章
                List<MedalsData> medals = medalHomeCategoryData.getMedals();
                for (int j = 0; j < medals.size(); j++) {
                    MedalsData medalsData = medals.get(j);
                    if (medalsData != null && medalsData.count > 0) {
                        long getTime = medalsData.getTime;
                        if (medalsData.type == ChildMedalCheckInDialog.MedalType.MEDAL_NEW.getType()) {
                            newMedalCategoryIndex = i;
                            newMedalIndex = j;
                        }
                        // Strict comparison from a start of 0: a getTime of 0 or less never
                        // selects a medal, and of equal times the first one found is kept.
                        if (getTime > getTimeMax) {
                            currentCategoryIndex = i;
                            currentMedalIndex = j;
                            getTimeMaxSet = true;
                            getTimeMax = getTime;
                        }
                    }
                }
            }
        }
        // Falls back to the last MEDAL_NEW medal when no obtained medal had a positive getTime; if
        // there is none either, both indexes stay 0.
        if (!getTimeMaxSet && (currentCategoryIndex == 0) && (currentMedalIndex == 0)) {
            currentCategoryIndex = newMedalCategoryIndex;
            currentMedalIndex = newMedalIndex;
        }
        // Only the category index is wrapped, because positions in the category list are taken
        // modulo the category count (see categoryClickListener); the medal index stays a plain
        // index.
        currentCategoryIndex = wrapIndex(currentCategoryIndex, homeCategories.size());


        Logger.debug(TAG, "#setupCurrentMedalHomeCategory, currentCategoryIndex="
                + currentCategoryIndex + " currentMedalIndex=" + currentMedalIndex);
    }

    // 取消获取首页数据的请求
    private void releaseMedalHomeRequest() {
        // Cancels any pending home request and clears the field; called before each new home
        // request and in onDestroy.
        if (medalHomeRequest != null) {
            medalHomeRequest.cancel();
            medalHomeRequest = null;
        }
    }

    // 未登录时提示登录
    private void checkLoginToast() {
        // Skipped in guide mode, which shows its own login dialog; otherwise a long toast and a
        // spoken prompt say the user isn't logged in.
        if (!LoginManager.getInstance().isLogin() && !inGuideProcedure) {
            Toast toast = Toast.makeText(this, getString(UserBundleResources.StringRes.medal_home_not_login_toast),
                    Toast.LENGTH_LONG);
            toast.show();
            playTts(getString(UserBundleResources.StringRes.medal_home_not_login_tts));
        }
    }

    private void requestPreCheckIn(MedalHomeActivity activity) {
        // The callbacks reach the activity only through this weak reference and stop when it is
        // gone or destroyed.
        final WeakReference<MedalHomeActivity> activityRef = new WeakReference<MedalHomeActivity>(activity);
        // Cancels any earlier pre-check-in request, so at most one is pending.
        releasePreCheckInRequest();
        // Keys stay blocked until the load chain finishes. Success unblocks them below. On
        // failure, requestMedalHome blocks them again and its own callbacks unblock them.
        disableKeyDispatch();
        // Check-in with a null first argument and the current login state. The result is only
        // logged; on either outcome the home data is loaded next.
        preCheckInRequest = new MedalCheckInRequest(null, LoginManager.getInstance().isLogin());
        preCheckInRequest.execute(new MtopCallback<BaseMtopPojo<ModalsCheckInResult>>() {
            @Override
            public void onSuccess(String source, BaseMtopPojo<ModalsCheckInResult> s, Object o) {
                if (activityRef == null || activityRef.get() == null) {
                    return;
                }
                if (activityRef.get().isDestroyed()) {
                    Logger.error(TAG, "requestPreMedalCheckIn activity destoryed");
                    return;
                }
                MedalHomeActivity activity = activityRef.get();
                activity.enableKeyDispatch();
                if (AppConfig.DEBUG) {
                    Logger.verbose(TAG, "requestPreMedalCheckIn onFinished success resultData = " + s);
                }
                // The home request starts only after this pre-check-in answers.
                activity.loadMedalHome();

            }

            @Override
            public void onFailure(String string, MtopException exception, Object o) {
                // A failed pre-check-in still loads the home page if the activity is alive; keys
                // are unblocked by the home request's callbacks.
                MedalHomeActivity activity = activityRef.get();
                if (activity != null) {
                    activity.loadMedalHome();
                }
            }
        });
    }

    /**
     * 设置当前分类
     *
     * @param medalHomeCategoryData
     */
    private void setCurrentCategory(MedalHomeCategoryData medalHomeCategoryData) {
        // Stored by reference; categorySelectedListener compares references to detect a category
        // change.
        currentCategory = medalHomeCategoryData;
    }

    // 页面打点 点击分类，如果是登录引导会上传go_login=true ,如果是生日信息引导，会上传baby_info=true
    private void utClickIsland(MedalHomeCategoryData medalHomeCategoryData, int position, boolean go_login, boolean go_info) {
        // spm-cnt ends with the island number passed in, which categoryClickListener computes as
        // position modulo the category count. Name and id are added only when the entry has
        // category data, so the ranking entry sends neither.
        Map<String, String> params = newUtParams();
        params.put("spm-cnt", getSpmPrefix() + ".click_island." + position);
        if (medalHomeCategoryData != null && medalHomeCategoryData.getData() != null) {
            params.put("island_name", medalHomeCategoryData.getData().name);
            params.put("island_id", String.valueOf(medalHomeCategoryData.getData().id));

        }
        // The extra flag shows which redirect the click caused: go_login for the login page,
        // baby_info for the birth-info page.
        if (go_login) {
            params.put("go_login", "true");
        }
        if (go_info) {
            params.put("baby_info", "true");
        }

        UtTracker.click(getPageName(), "click_island", params);

    }


    private void utClickMedal(MedalHomeItemData medalHomeItemData) {
        // Reports medal id, name and whether it is obtained (GOTTON type), plus the current
        // category. A null item or null data leaves out spm-cnt and all medal fields.
        Map<String, String> params = newUtParams();
        if (medalHomeItemData != null && medalHomeItemData.getData() != null) {
            params.put("spm-cnt", getSpmPrefix() + ".click_medal." + medalHomeItemData.getData().id);
            params.put("medal_id", String.valueOf(medalHomeItemData.getData().id));
            params.put("medal_name", medalHomeItemData.getData().name);
            if (medalHomeItemData.getType() == MedalHomeItemData.MedalHomeItemDataType.MEDAL_HOME_ITEM_TYPE_GOTTON) {
                params.put("medal_status", String.valueOf(true));
            } else {
                params.put("medal_status", String.valueOf(false));
            }
        }
        if (currentCategory != null && currentCategory.getData() != null) {
            params.put("island_name", currentCategory.getData().name);
            params.put("island_id", String.valueOf(currentCategory.getData().id));
        }

        UtTracker.click(getPageName(), "click_medal", params);
    }

    /**
     * 根据请求到的数据，显示分类列表
     *
     * @param resultData
     */
    private void setupCategoryList(MedalHomeResultData resultData) {
        // When the ranking switch is on, buildHomeCategories puts the ranking entry at position 0.
        boolean enableRank = resultData.result.isRankSwitchOn();

        categoryListView.setItemSelectedListener(categorySelectedListener);
        categoryListView.setOnFocusChangeListener(categoryFocusListener);
        categoryListView.setOnItemClickListener(categoryClickListener);
        categoryListView.setOnScrollListener(categoryScrollListener);
        // Built from a copy of categories, which initView has just set from the result; initView
        // runs only for a non-empty category list.
        homeCategories = buildHomeCategories(new ArrayList<MedalCategoryData>(categories), enableRank);
        // A new adapter replaces any previous one on each successful load.
        categoryAdapter = new MedalCategoryAdapter(mContext);
        categoryListView.setAdapter(categoryAdapter);
        categoryAdapter.setData(homeCategories);
        categoryAdapter.notifyDataSetChanged();
    }

    private void prepareMedalTts(MedalsData medalsData, boolean hasLight) {
        // Fills the spoken header, music path and spoken content directly on the medal object that
        // the dialog reads. Nothing changes without a medal or a current category.
        if (medalsData == null || currentCategory == null) {
            return;
        }
        medalsData.ttsHeader = String.format(getString(UserBundleResources.StringRes.child_medal_got_tts_header),
                medalsData.name);
        // The music path format gets the medal id twice; when that file doesn't exist, the default
        // music path is used.
        medalsData.musicPath = String.format(getString(UserBundleResources.StringRes.child_medal_music_path), medalsData.id, medalsData.id);
        medalsData.ttsContent = medalsData.intro;
        if (!FileUtils.isFileExists(mContext, medalsData.musicPath)) {
            medalsData.musicPath = mContext.getString(UserBundleResources.StringRes.child_medal_default_music_path);
        }
        // Unobtained medals get a hint appended to the intro, chosen by medal type; other types
        // add nothing. Example: a watch medal while logged in, with nextStageDays 3, fills the
        // watch header with "3" and the category's actionTips, giving intro + ", " + hint.
        if (!hasLight) {
            MedalCategoryData currentCategoryData = currentCategory.getData();
            if (currentCategoryData == null) {
                // An entry without category data (the ranking entry) returns here, before the
                // birthday handling, keeping the header, music and intro set above.
                return;
            }
            String infoTts = "";
            if (medalsData.type == ChildMedalCheckInDialog.MedalType.MODAL_WATCH.getType()) {
                // 看视频
                if (LoginManager.getInstance().isLogin()) {
                    infoTts = String.format(getString(UserBundleResources.StringRes.child_medal_ungot_watch_tts_header),
                            String.valueOf(currentCategoryData.nextStageDays), currentCategoryData.actionTips);
                } else {
                    infoTts = getString(UserBundleResources.StringRes.child_medal_ungot_watch_tts_header_unlogin);
                }
            } else if (medalsData.type == ChildMedalCheckInDialog.MedalType.MEDAL_BIRTHDAY.getType()) {
                // 生日
                infoTts = String.format(getString(UserBundleResources.StringRes.child_medal_ungot_birthday_tts_header),
                        medalsData.name);
            } else if (medalsData.type == ChildMedalCheckInDialog.MedalType.MEDAL_FESTIVAL.getType()) {
                // 节日
                infoTts = String.format(getString(UserBundleResources.StringRes.child_medal_ungot_festival_tts_header),
                        medalsData.name);
            } else if (medalsData.type == ChildMedalCheckInDialog.MedalType.MEDAL_INFO.getType()) {
                // 个人信息
                infoTts = String.format(getString(UserBundleResources.StringRes.child_medal_ungot_info_tts_header),
                        medalsData.name);
            } else if (medalsData.type == ChildMedalCheckInDialog.MedalType.MEDAL_LOGIN.getType()) {
                // 登陆
                infoTts = String.format(getString(UserBundleResources.StringRes.child_medal_ungot_login_tts_header),
                        medalsData.name);
            }
            if (!TextUtils.isEmpty(infoTts)) {
                medalsData.ttsContent = medalsData.ttsContent + ", " + infoTts;
            }
        }

        // 生日勋章特殊处理
        if (medalsData.type == ChildMedalCheckInDialog.MedalType.MEDAL_BIRTHDAY.getType()) {
            // Birthday medals override the values above. Obtained ones get a header of three
            // spaces in place of the generic one. Unobtained ones keep only the birthday header,
            // with music and content emptied.
            if (hasLight) {
                medalsData.ttsHeader = "   ";
            } else {
                medalsData.ttsHeader = String.format(getString(UserBundleResources.StringRes.child_medal_ungot_birthday_tts_header),
                        medalsData.name);
                medalsData.musicPath = "";
                medalsData.ttsContent = "";
            }
        }
    }

    /**
     * 显示勋章弹框
     *
     * @param medalsData
     * @param hasLight
     * @param needCheckIn
     */
    private void showMedalItemDialog(MedalsData medalsData, boolean hasLight, boolean needCheckIn) {
        // Both dialogs are closed first, so at most one of them shows at a time.
        if (checkInDialog != null) {
            checkInDialog.dismiss();
            checkInDialog = null;
        }
        if (guideDialog != null) {
            guideDialog.dismiss();
            guideDialog = null;
        }
        if (AppConfig.DEBUG) {
            Logger.verbose(TAG, "showMedalItemDialog mIsInGuideProcedure = " + inGuideProcedure + ", hasGot = "
                    + hasLight + ", needCheckIn = " + needCheckIn);
        }
        prepareMedalTts(medalsData, hasLight);
        checkInDialog = new ChildMedalCheckInDialog(mContext);
        // The guide key listener is attached only in guide mode; outside it the dialog handles
        // keys alone.
        if (inGuideProcedure) {
            checkInDialog.setOnKeyListener(checkInKeyListener);
        }
        checkInDialog.setCancelOnBack(true);
        // needCheckIn is true only when the guide shows the login or info medal from the check-in
        // result; medal clicks from the list pass false.
        checkInDialog.setNeedCheckIn(needCheckIn);
        checkInDialog.setPageName(getPageName());
        checkInDialog.setMedal(medalsData);
        checkInDialog.show();
    }


    /**
     * In guide mode, OK on a shown medal advances the guide: after the login medal comes the
     * birth-info step, and after the info medal the guide ends. Back ends the guide and closes the
     * dialog.
     */
    DialogInterface.OnKeyListener checkInKeyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (AppConfig.DEBUG) {
                Logger.verbose(TAG, "mCheckInDialogOnKeyListener mCurrentGuideProcedureState = " + guideProcedure +
                        "mIsInGuideProcedure = " + inGuideProcedure + ", keyCode = " + keyCode);
            }
            // Only key-down events are handled, and only while the guide flag is still set.
            if (event.getAction() == KeyEvent.ACTION_DOWN && inGuideProcedure) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        Logger.verbose(TAG, "mCheckInDialogOnKeyListener mCurrentGuideProcedureState = " + guideProcedure + "keyCode = ok");
                        switch (guideProcedure) {
                            case GUIDE_PROCEDURE_LOG_IN_GUIDE:
                                birthInfoGuideProcedure();
                                break;
                            case GUIDE_PROCEDURE_BIRTH_INFO_INPUT_GUIDE:
                                endGuideProcedure();
                                break;
                            default:
                                break;
                        }
                        break;
                    case KeyEvent.KEYCODE_ESCAPE:
                    case KeyEvent.KEYCODE_BACK:
                        Logger.verbose(TAG, "mCheckInDialogOnKeyListener mCurrentGuideProcedureState = " + guideProcedure + "keyCode = back");
                        if (guideProcedure != GuideProcedure.GUIDE_PROCEDURE_NONE) {
                            endGuideProcedure();
                        }

                        if (checkInDialog != null) {
                            checkInDialog.dismiss();
                            checkInDialog = null;
                        }
                        break;
                    default:
                        break;
                }
            }
            // Returning false means the key isn't consumed, so the dialog's own handling runs as
            // well.
            return false;
        }

    };

    private boolean hasSpecialMedal(MedalCategoryData medalCategoryData) {
        // A category is special when any of its medals has a type above 0. A null category or an
        // empty medal list gives false.
        if (medalCategoryData == null || medalCategoryData.medals.isEmpty()) {
            return false;
        }
        for (MedalsData medal : medalCategoryData.medals) {
            if (medal.type > 0) {
                return true;
            }
        }
        return false;
    }

    private void updateTtsForFocus() {
        if (categoryListView == null) {
            return;
        }
        // Acts only while the category list itself has focus. The tips text is read aloud when the
        // button is visible and has text; otherwise speech is stopped.
        if (categoryListView.isFocused()) {
            if (tipsButtonLayout != null) {
                if (tipsButtonLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(tipsButton.getText())) {
                    playTts(tipsButton.getText().toString());
                } else {
                    stopTts();
                }
            }
            return;
        }
    }

    private void utExposeLogin() {
        // Sent each time updateTipsButton shows the login button.
        Map<String, String> attrs = newUtParams();
        attrs.put("go_login", "true");
        UtTracker.expose(getPageName(), "exp_login", attrs);
    }

    private void utExposeInfo() {
        // Sent with only the base parameters each time updateTipsButton shows the birth-info
        // button.
        Map<String, String> attrs = newUtParams();
        UtTracker.expose(getPageName(), "exp_info", attrs);
    }

    private void utExposeIslands() {
        // Reports categories now visible in the left list, each one once. The list, adapter and
        // entries must exist; the caches are built on first use.
        if (categoryListView == null || categoryAdapter == null || homeCategories == null) {
            return;
        }

        if (islandCaches == null) {
            buildIslandCaches();
        }

        int[] listLocation = new int[2];
        int listViewLeft, listViewRight;
        categoryListView.getLocationOnScreen(listLocation);
        listViewLeft = listLocation[0];
        listViewRight = listViewLeft + categoryListView.getWidth();
        Logger.debug(TAG, "utOnCategoryIslandShow,listLocation = " + listLocation[0] + ", " + listLocation[1]
                + ", listViewLeft = " + listViewLeft + ", listViewRight = " + listViewRight);
        // A list whose left and right screen edges are both at or left of x = 0 counts as off
        // screen, and nothing is sent.
        if (listViewLeft <= 0 && listViewRight <= 0) {
            return;
        }

        int[] viewLocation = new int[2];
        // Only attached child views are checked; each carries its entry in the tag_data tag.
        for (int i = 0; i < categoryListView.getChildCount(); i++) {
            View view = categoryListView.getChildAt(i);
            if (view != null && view.getTag(UserBundleResources.IdRes.tag_data) instanceof MedalHomeCategoryData) {
                MedalHomeCategoryData medalHomeCategoryData = (MedalHomeCategoryData) view.getTag(UserBundleResources.IdRes.tag_data);
                if (medalHomeCategoryData == null) {
                    continue;
                }

                boolean hasUted = true;
                IslandCache islandCache = null;
                // The ranking entry is matched to the cache with id -1 and other entries by
                // category id. Entries without a matching cache, or already exposed, are skipped.
                if (medalHomeCategoryData.getType() == MedalHomeCategoryData.MedalHomeCategoryType.MEDAL_HOME_CATEGORY_TYPE_RANK) {
                    for (int m = 0; m < islandCaches.size(); m++) {
                        if (-1 == islandCaches.get(m).id) {
                            hasUted = islandCaches.get(m).islandExposed;
                            islandCache = islandCaches.get(m);
                            break;
                        }
                    }
                } else {
                    if (medalHomeCategoryData.getData() != null) {
                        for (int m = 0; m < islandCaches.size(); m++) {
                            if (medalHomeCategoryData.getData().id == islandCaches.get(m).id) {
                                hasUted = islandCaches.get(m).islandExposed;
                                islandCache = islandCaches.get(m);
                                break;
                            }
                        }
                    }

                }

                if (hasUted) {
                    continue;
                }

                if (islandCache == null) {
                    continue;
                }

                view.getLocationOnScreen(viewLocation);
                int width = view.getWidth();
                // Visible means more than a third of the item's width overlaps the list. Example:
                // list spanning 100..1100, item width 300: at x = 950 (950 < 1000, 1250 > 200) it
                // is reported; at x = 1000 it is not.
                if (!(viewLocation[0] < (listViewRight - width / 3) && (viewLocation[0] + view.getWidth()) > (listViewLeft + width / 3))) {
                    continue;
                }

                // The flag is set before sending, so later scroll passes skip this category.
                islandCache.islandExposed = true;

                Map<String, String> params = newUtParams();
                if (medalHomeCategoryData.getType() == MedalHomeCategoryData.MedalHomeCategoryType.MEDAL_HOME_CATEGORY_TYPE_RANK) {
                    params.put("island_name", islandCache.name);
                    params.put("island_id", String.valueOf(islandCache.id));
                } else {
                    if (medalHomeCategoryData.getData() != null) {
                        params.put("island_name", medalHomeCategoryData.getData().name);
                        params.put("island_id", String.valueOf(medalHomeCategoryData.getData().id));
                    }
                }
                UtTracker.expose(getPageName(), "exp_island", params);
            }
        }
    }

    private void utExposeMedals() {
        // Reports medals now visible in the right list, each one once, together with their
        // category. The ranking item uses its category's flag; medals use utHasShown on the
        // matching medal in the current category's cache.
        if (medalItemListView == null && medalItemAdapter != null) {
            return;
        }

        if (islandCaches == null) {
            buildIslandCaches();
        }

        int[] listLocation = new int[2];
        int listViewLeft, listViewRight;
        medalItemListView.getLocationOnScreen(listLocation);
        listViewLeft = listLocation[0];
        listViewRight = listViewLeft + medalItemListView.getWidth();
        Logger.debug(TAG, "utOnMedalListShow,listLocation = " + listLocation[0] + ", " + listLocation[1]
                + ", listViewLeft = " + listViewLeft + ", listViewRight = " + listViewRight);
        // Same off-screen rule as the category list: both edges at or left of x = 0 means nothing
        // is sent.
        if (listViewLeft <= 0 && listViewRight <= 0) {
            return;
        }

        int[] viewLocation = new int[2];
        for (int i = 0; i < medalItemListView.getChildCount(); i++) {
            View view = medalItemListView.getChildAt(i);
            if (view != null && view.getTag(UserBundleResources.IdRes.tag_data) instanceof MedalHomeItemData) {
                MedalHomeItemData medalHomeItemData = (MedalHomeItemData) view.getTag(UserBundleResources.IdRes.tag_data);
                if (medalHomeItemData == null) {
                    continue;
                }

                // Starts as already reported, so an item is sent only when a matching cached medal
                // with utHasShown false (or an unexposed ranking cache) is found.
                boolean islandUted = true;
                IslandCache currentIsland = null;
                if (medalHomeItemData.getType() == MedalHomeItemData.MedalHomeItemDataType.MEDAL_HOME_ITEM_TYPE_RANK) {
                    for (int m = 0; m < islandCaches.size(); m++) {
                        if (-1 == islandCaches.get(m).id) {
                            islandUted = islandCaches.get(m).islandExposed;
                            currentIsland = islandCaches.get(m);
                            break;
                        }
                    }
                } else {
                    // Medals are matched through currentCategory, not through the item, so this
                    // pass must run after the current category has been set for the list being
                    // shown.
                    if (medalHomeItemData.getData() != null && currentCategory != null
                            && currentCategory.getData() != null) {
                        for (int m = 0; m < islandCaches.size(); m++) {
                            if (currentCategory.getData().id == islandCaches.get(m).id) {
                                currentIsland = islandCaches.get(m);
                                break;
                            }
                        }

                        if (currentIsland != null && currentIsland.medals != null) {
                            for (int m = 0; m < currentIsland.medals.size(); m++) {
                                if (medalHomeItemData.getData().id == currentIsland.medals.get(m).id) {
                                    islandUted = currentIsland.medals.get(m).utHasShown;
                                    break;
                                }
                            }
                        }
                    }

                }

                if (islandUted) {
                    continue;
                }

                if (currentIsland == null) {
                    continue;
                }

                view.getLocationOnScreen(viewLocation);
                // Here any horizontal overlap with the list counts as visible, unlike the
                // one-third rule for categories.
                if (!(viewLocation[0] < listViewRight && (viewLocation[0] + view.getWidth()) > listViewLeft)) {
                    continue;
                }

                Map<String, String> params = newUtParams();
                if (medalHomeItemData.getType() == MedalHomeItemData.MedalHomeItemDataType.MEDAL_HOME_ITEM_TYPE_RANK) {
                    params.put("island_name", currentIsland.name);
                    params.put("island_id", String.valueOf(currentIsland.id));
                    // A ranking item marks the ranking cache as exposed, the same flag exp_island
                    // uses, so that category isn't reported again from either list.
                    currentIsland.islandExposed = true;
                } else {
                    params.put("island_name", currentIsland.name);
                    params.put("island_id", String.valueOf(currentIsland.id));
                    if (medalHomeItemData.getData() != null) {
                        params.put("medal_name", medalHomeItemData.getData().name);
                        params.put("medal_id", String.valueOf(medalHomeItemData.getData().id));
                        // medal_status is true when the medal's count is above 0.
                        params.put("medal_status", String.valueOf(medalHomeItemData.getData().count > 0));
                        if (currentIsland.medals != null) {
                            for (int m = 0; m < currentIsland.medals.size(); m++) {
                                if (medalHomeItemData.getData().id == currentIsland.medals.get(m).id) {
                                    // Marks every cached medal with this id through the shared
                                    // list, so the next pass skips it.
                                    currentIsland.medals.get(m).utHasShown = true;
                                }
                            }
                        }

                    }
                }

                UtTracker.expose(getPageName(), "exp_medal", params);
            }
        }

    }

    private void buildIslandCaches() {
        // Without entries no cache is built and islandCaches stays null.
        if (homeCategories == null) {
            return;
        }

        // One cache per entry: the ranking entry gets id -1 and a fixed display name; others copy
        // id, name and the medal list reference; entries without data are left out. All flags
        // start false.
        islandCaches = new ArrayList<IslandCache>();
        for (int i = 0; i < homeCategories.size(); i++) {
            if (homeCategories.get(i).getType() == MedalHomeCategoryData.MedalHomeCategoryType.MEDAL_HOME_CATEGORY_TYPE_RANK) {
                IslandCache islandCache = new IslandCache();
                islandCache.id = -1;
                islandCache.name = "全能宝贝大赛";
                islandCache.islandExposed = false;
                islandCaches.add(islandCache);

            } else if (homeCategories.get(i).getData() != null) {
                IslandCache islandCache = new IslandCache();
                islandCache.id = homeCategories.get(i).getData().id;
                islandCache.name = homeCategories.get(i).getData().name;
                islandCache.medals = homeCategories.get(i).getData().medals;
                islandCache.islandExposed = false;
                islandCaches.add(islandCache);
            }
        }
    }

    private void utClickRank() {
        // Reports a ranking banner click under a fixed click_rank spm.
        Map<String, String> params = newUtParams();
        params.put("spm-cnt", getSpmPrefix() + ".click_rank.button");
        UtTracker.click(getPageName(), "click_rank", params);
    }

    private void releasePreCheckInRequest() {
        // Cancels any pending pre-check-in request; called before a new one and in onDestroy.
        if (preCheckInRequest != null) {
            preCheckInRequest.cancel();
            preCheckInRequest = null;
        }
    }

    private void releaseCheckInRequest() {
        // Cancels any pending guide check-in request; called before a new one and in onDestroy.
        if (checkInRequest != null) {
            checkInRequest.cancel();
            checkInRequest = null;
        }
    }

    /**
     * Guide-flow check-in. The result is stored in checkInData and moves the guide to its login
     * step. Only one such request is kept pending, and failures are only logged.
     */
    private void requestChildMedalCheckIn(final MedalHomeActivity activity) {
        final WeakReference<MedalHomeActivity> activityRef = new WeakReference<MedalHomeActivity>(activity);
        releaseCheckInRequest();
        checkInRequest = new MedalCheckInRequest(null, LoginManager.getInstance().isLogin());
        checkInRequest.execute(new MtopCallback<BaseMtopPojo<ModalsCheckInResult>>() {
            @Override
            public void onSuccess(String source, BaseMtopPojo<ModalsCheckInResult> resultData, Object ext) {
                if (activityRef == null || activityRef.get() == null) {
                    return;
                }
                if (activityRef.get().isDestroyed()) {
                    Logger.error(TAG, "requestChildMedalCheckIn activity destoryed");
                    return;
                }
                if (AppConfig.DEBUG) {
                    Logger.verbose(TAG, "requestChildMedalCheckIn onFinished success, resultData = " + resultData);
                }
                MedalHomeActivity currentActivity = activityRef.get();
                if (resultData != null) {
                    ModalsCheckInData checkInData = resultData.getData().result;
                    if (checkInData != null) {
                        currentActivity.checkInData = checkInData;
                        // Continues for any state but NONE; startGuideProcedure sets START right
                        // after issuing this request.
                        if (currentActivity.guideProcedure != GuideProcedure.GUIDE_PROCEDURE_NONE) {
                            currentActivity.loginGuideProcedure();
                        }
                    }
                }
            }

            @Override
            public void onFailure(String source, MtopException exception, Object ext) {
                Logger.warn(TAG, exception.toString());
            }
        });
    }

    private void updateTipsButton(MedalHomeCategoryData medalHomeCategoryData) {
        // Sets the tips button text, action type and visibility for an entry; a null entry only
        // logs.
        if (medalHomeCategoryData == null) {
            Logger.error(TAG, "updateTipsButton data error");
            return;
        }
        MedalHomeCategoryData.MedalHomeCategoryType medalCategoryType = medalHomeCategoryData.getType();
        MedalCategoryData medalCategoryData = medalHomeCategoryData.getData();
        Logger.verbose(TAG, "updateTipsButton medalCategoryType = " + medalCategoryType);
        if (medalCategoryType == MedalHomeCategoryData.MedalHomeCategoryType.MEDAL_HOME_CATEGORY_TYPE_NORMAL) {
            // 正常勋章类别
            Logger.debug(TAG, "#updateTipsButton, medal category is normal");
            // A normal entry without data hides the button as INVISIBLE, which keeps its layout
            // space.
            if (medalCategoryData == null) {
                Logger.error(TAG, "#updateTipsButton medalCategoryData == null");
                tipsButtonLayout.setVisibility(View.INVISIBLE);
                return;
            }
            String tipText;
            // Example: logged in with nextStageDays 3 fills the first format with 3, the action
            // tip and the category name. Logged out, the second format leaves out the day count.
            if (LoginManager.getInstance().isLogin()) {
                tipText = String.format("再看%d天 %s\n领取下一枚%s勋章", medalCategoryData.nextStageDays,
                        medalCategoryData.actionTips, medalCategoryData.name);
            } else {
                tipText = String.format("登录后 %s\n领取下一枚%s勋章", medalCategoryData.actionTips, medalCategoryData.name);
            }

            tipsButton.setText(tipText);
            tipsButtonType = TipsButtonType.TIPS_BUTTON_TYPE_NORMAL;
            tipsButtonLayout.setVisibility(View.VISIBLE);
            updateTipsFocus(true);
        } else if (medalCategoryType == MedalHomeCategoryData.MedalHomeCategoryType.MEDAL_HOME_CATEGORY_TYPE_SPECIAL) {
            // 特殊勋章类别
            Logger.debug(TAG, "#updateTipsButton, medal category is special");
            // Special categories ask for login first, then for birth info, each with its own
            // exposure event. With both done, the button is removed from layout (GONE) and its
            // type set to NONE.
            if (!LoginManager.getInstance().isLogin()) {
                // 未登录 => 去登录
                tipsButton.setText("去登录");
                tipsButtonType = TipsButtonType.TIPS_BUTTON_TYPE_LOGIN;
                tipsButtonLayout.setVisibility(View.VISIBLE);
                updateTipsFocus(true);
                utExposeLogin();
                return;
            }
            if (!UserInfo.getInstance().isBirthInfoValid()) {
                // 未填写生日信息 => 去填写信息
                tipsButton.setText("去填写信息");
                tipsButtonType = TipsButtonType.TIPS_BUTTON_TYPE_BIRTHINFO;
                tipsButtonLayout.setVisibility(View.VISIBLE);
                updateTipsFocus(true);
                utExposeInfo();
                return;
            }
            // 已登录且已填写信息 => 隐藏
            tipsButtonType = TipsButtonType.TIPS_BUTTON_TYPE_NONE;
            tipsButtonLayout.setVisibility(View.GONE);
        } else {
            // 荣誉榜
            Logger.debug(TAG, "#updateTipsButton, medal category is rank");
            // The ranking entry hides the button while keeping its space.
            tipsButtonLayout.setVisibility(View.INVISIBLE);
        }
    }


    private void initView(MedalHomeResultData resultData) {
        // Builds the page body from a successful home result. Order matters: categories before the
        // list is built, indexes before reading the current entry, and the medal adapter before
        // updateMedalItems fills it.
        Logger.verbose(TAG, "initView..");
        if (resultData == null) {
            return;
        }
        // resultData.result is used without a check; requestMedalHome calls this only after
        // checking it and its category list.
        int coinCount = resultData.result.coinCount;
        categories = resultData.result.categorys;

        //设置金币
        coinHeader.updateCoinInfo(coinCount);

        //设置左侧勋章分类列表
        setupCategoryList(resultData);

        //获取默认显示分类和item
        setupCurrentMedalHomeCategory();
        // setCurrentCategory copies it into the currentCategory field, which updateMedalItems reads
        // below.
        MedalHomeCategoryData category = categoryAdapter.getCategory(currentCategoryIndex);

        //设置提示按钮
        updateTipsButton(category);

        // 设置当前分类
        setCurrentCategory(category);

        //设置右侧勋章item列表
        medalItemListView.setItemSelectedListener(medalSelectedListener);
        medalItemListView.setOnFocusChangeListener(medalFocusListener);
        medalItemListView.setOnItemClickListener(medalClickListener);
        medalItemListView.setOnScrollListener(medalScrollListener);

        medalItemAdapter = new MedalItemAdapter(mContext);
        medalItemListView.setAdapter(medalItemAdapter);

        //根据默认显示分类updateitem列表
        updateMedalItems(currentCategory);

        // The category and medal selections are applied after both adapters are filled, and focus
        // then starts on the medal list.
        medalItemListView.setFocusBack(true);
        //选中分类和item
        categoryListView.setSelection(currentCategoryIndex);
        medalItemListView.setSelection(currentMedalIndex);

        // 默认让勋章列表获取焦点
        medalItemListView.requestFocus();

        // Island exposure runs once after the next layout, when the child views have screen
        // positions; the listener removes itself first.
        categoryListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                categoryListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                utExposeIslands();
            }
        });
    }

    // 将分类下标映射到循环列表中间附近的位置
    private int wrapIndex(int index, int size) {
        // Returns a position near 1073741823 (Integer.MAX_VALUE / 2) with the same remainder
        // modulo size as the index. Example: size 5, index 2: 1073741823 % 5 = 3, so 1073741823 +
        // (2 - 3) = 1073741822, and 1073741822 % 5 = 2. Negative indexes count as 0; a size of 0
        // would throw ArithmeticException.
        return 1073741823 + ((index < 0 ? 0 : index) - 1073741823 % size);
    }

    /**
     * Replaces whatever dialog is showing with a new guide dialog using the given texts; its key
     * listener drives the next step.
     */
    private void showGuideDialog(String desc, String buttonTxt) {
        // 先移除checkin 弹框和guide 弹框
        if (guideDialog != null) {
            guideDialog.dismiss();
            guideDialog = null;
        }
        if (checkInDialog != null) {
            checkInDialog.dismiss();
            checkInDialog = null;
        }
        // 显示下次要显示的引导弹
        guideDialog = new MedalGuideDialog(mContext);
        guideDialog.setOnKeyListener(guideKeyListener);
        guideDialog.setDescription(desc);
        guideDialog.setButtonText(buttonTxt);
        guideDialog.show();
    }

    /**
     * OK opens the login or birth-info page for the current step, logs the guide click and closes
     * the dialog; Back ends the guide. On return, onResume reloads the page and
     * startGuideProcedure checks whether the step succeeded.
     */
    DialogInterface.OnKeyListener guideKeyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        Logger.verbose(TAG, "mGuideDialogOnKeyListener mCurrentGuideProcedureState = " + guideProcedure + ", keyCode = ok");
                        /*确定勋章引导流程键*/
                        switch (guideProcedure) {
                            case GUIDE_PROCEDURE_LOG_IN:
                                //跳转到登录页面
                                LoginManager.getInstance().navigateToLogin((Activity) mContext, getClass().getSimpleName());
                                // UT log
                                utGuideClick(true);
                                break;
                            case GUIDE_PROCEDURE_BIRTH_INFO_INPUT:
                                PageNavigator.openBirthInfo(MedalHomeActivity.this, createTbsInfo());
                                // UT log
                                utGuideClick(false);
                                break;
                            default:
                                break;
                        }
                        // The dialog closes after OK in every state, including states with no page
                        // to open.
                        if (guideDialog != null) {
                            guideDialog.dismiss();
                            guideDialog = null;
                        }
                        break;
                    case KeyEvent.KEYCODE_ESCAPE:
                    case KeyEvent.KEYCODE_BACK:
                        Logger.verbose(TAG, "mGuideDialogOnKeyListener mCurrentGuideProcedureState = " + guideProcedure + ", keyCode = back");
                        endGuideProcedure();
                        break;
                    default:
                        break;
                }
            }
            return false;
        }
    };


    // 根据分类更新右侧勋章列表或荣誉榜
    private void updateMedalItems(MedalHomeCategoryData medalHomeCategoryData) {
        // A null entry does nothing. The ranking entry swaps the medal list for the banner. Other
        // entries rebuild the items with MedalHomeItemFactory and report medal exposure once after
        // the next layout.
        if (medalHomeCategoryData != null) {
            Logger.verbose(TAG, "updateCurrentMedalItemsListView medalHomeCategoryData.getType() = " + medalHomeCategoryData);
            if (medalHomeCategoryData.getType() == MedalHomeCategoryData.MedalHomeCategoryType.MEDAL_HOME_CATEGORY_TYPE_RANK) {
                showMedalItemList(false);
                categoryListView.requestLayout();
            } else {
                //根据分类更新item
                showMedalItemList(true);
                ArrayList<MedalHomeItemData> medalHomeItemDatas = MedalHomeItemFactory.buildItems(medalHomeCategoryData);
                medalItemAdapter.setData(medalHomeItemDatas);
                medalItemAdapter.notifyDataSetChanged();
                medalItemListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        medalItemListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        utExposeMedals();
                    }
                });
            }

        }
    }

    private void updateTipsFocus(boolean isFocus) {
        if (AppConfig.DEBUG) {
            Logger.verbose(TAG, "updateMedalTipsButtonFocusState isFocus = " + isFocus +
                    ", mMedalCategoryListView.isFocused() = " + categoryListView.isFocused());
        }
        // The button grows to 1.2 and shows its focus image only when asked to and the category
        // list really has focus. updateTipsButton passes true every time, so focus decides.
        if (isFocus && categoryListView.isFocused()) {
            tipsButton.setScaleX(1.2f);
            tipsButton.setScaleY(1.2f);

            tipsButton.setBackgroundResource(UserBundleResources.DrawableRes.edu_base_transparent);
            tipsButtonFocus.setVisibility(View.VISIBLE);
        } else {
            tipsButton.setScaleX(1.0f);
            tipsButton.setScaleY(1.0f);

            tipsButton.setBackgroundResource(UserBundleResources.DrawableRes.medal_tips_button_bg);
            tipsButtonFocus.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 切换显示勋章列表或荣誉榜 banner
     *
     * @param visible
     */
    private void showMedalItemList(boolean visible) {
        // The medal list container is focusable only while the medal list, not the banner, is
        // shown.
        if (visible) {
            rankBannerLayout.setVisibility(View.GONE);
            medalItemListView.setVisibility(View.VISIBLE);
            medalListLayout.setVisibility(View.VISIBLE);
            medalListLayout.setFocusable(true);
        } else {
            medalItemListView.setVisibility(View.GONE);
            medalListLayout.setVisibility(View.GONE);
            medalListLayout.setFocusable(false);
            rankBannerLayout.setVisibility(View.VISIBLE);
        }
    }

    private void utGuideClick(boolean isGoLogin) {
        Map<String, String> params = newUtParams();
        // Reports which page the guide dialog sent the user to, as guide_go_login or
        // guide_go_info.
        if (isGoLogin) {
            params.put("spm-cnt", getSpmPrefix() + ".guide.go_login");
            UtTracker.click(getPageName(), "guide_go_login", params);
        } else {
            params.put("spm-cnt", getSpmPrefix() + ".guide.go_info");
            UtTracker.click(getPageName(), "guide_go_info", params);
        }
    }

    /**
     * 播放语音
     *
     * @param text
     */
    private void playTts(String text) {
        // Speaks only when TTS is enabled system-wide, the manager exists and the text isn't
        // empty; devices flagged as low-performance skip speech.
        if (SystemInfo.isTtsEnabled() && ttsManager != null && !TextUtils.isEmpty(text)) {
            if (UiUtils.isPoorPerformanceDevice()) {
                Logger.error(TAG, "playTTS isPoorPerformanceDevice = true");
            } else {
                Logger.debug(TAG, "manager.playTTS() start");
                boolean hasPlayed = ttsManager.speak(text, null);
                Logger.debug(TAG, "manager.playTTS hasplay=" + hasPlayed);
                // When speak reports false, speakNormal is tried once and only its result is
                // logged.
                if (!hasPlayed) {
                    if (ttsManager.speakNormal(text)) {
                        Logger.debug(TAG, "manager.playTTS normal result=" + true);
                    } else {
                        Logger.debug(TAG, "manager.playTTS normal result=" + false);
                    }
                }
            }
        } else {
            Logger.error(TAG, "playTTS param error");
        }
    }

    /**
     * 注册童锁广播的接收器
     */
    public void registerChildlockReceiver() {
        // Each call creates and registers a new receiver for the child-lock action; onResume uses
        // receiverRegistered so this runs once.
        childlockReceiver = new ChildlockReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.yunos.tv.alicelock.broadcast.CHILDLOCK_ACTION");
        registerReceiver(childlockReceiver, intentFilter);
    }

    /*
    * 禁止分发按键
    */
    @Override
    public void disableKeyDispatch() {
        // Blocks keys in the base class and through setCanDispatchKeyEvent; requests call this
        // while loading, and their callbacks call enableKeyDispatch.
        super.disableKeyDispatch();
        setCanDispatchKeyEvent(false);
    }

    /*
    * 恢复分发按键
    */
    @Override
    public void enableKeyDispatch() {
        // Undoes both blocks set by disableKeyDispatch.
        super.enableKeyDispatch();
        setCanDispatchKeyEvent(true);
    }

    //根据intent传参读取是否处于引导流程
    protected void readGuideFlag() {
        // Guide mode comes from the is_guide query parameter of the launch URI.
        // Boolean.parseBoolean is true only for "true" in any letter case; a missing URI or
        // parameter leaves the flag false.
        Uri uri = getIntent().getData();
        if (uri != null) {
            inGuideProcedure = Boolean.parseBoolean(uri.getQueryParameter("is_guide"));
        }
    }

    protected void loadMedalHome() {
        // Page-load monitoring starts here; the home request's callbacks record success or failure
        // and end it.
        AppMonitorUtil.startMonitor(getPageName());
        requestMedalHome(new WeakReference<MedalHomeActivity>(this));
    }

    protected void checkGuideProcedure() {
        Logger.verbose(TAG, "checkGuideProcedure mIsInGuideProcedure = " + inGuideProcedure);
        //引导流程
        if (inGuideProcedure) {
            startGuideProcedure();
        }
    }

    /*
    *  引导流程开始
    */
    protected void startGuideProcedure() {
        Logger.verbose(TAG, "startGuideProcedure mCurrentGuideProcedureState = " + guideProcedure);
        // On a first guided load, check-in is requested. After the login or birth-info page, the
        // step is checked: success sends a new check-in request, failure ends the guide. Every
        // path that doesn't end the guide leaves the state at START.
        switch (guideProcedure) {
            case GUIDE_PROCEDURE_NONE:
                requestChildMedalCheckIn(this);
                break;
            case GUIDE_PROCEDURE_LOG_IN:
                if (LoginManager.getInstance().isLogin()) {
                    Logger.verbose(TAG, "startGuideProcedure requestChildMedalCheckIn isLogin");
                    requestChildMedalCheckIn(this);
                } else {
                    Logger.verbose(TAG, "startGuideProcedure requestChildMedalCheckIn login error ");
                    endGuideProcedure();
                    return;
                }
                break;
            case GUIDE_PROCEDURE_BIRTH_INFO_INPUT:
                if (UserInfo.getInstance().isBirthInfoValid()) {
                    Logger.verbose(TAG, "startGuideProcedure requestChildMedalCheckIn isBirthInfoValid");
                    requestChildMedalCheckIn(this);
                } else {
                    Logger.verbose(TAG, "startGuideProcedure requestChildMedalCheckIn isBirthInfoValid error ");
                    endGuideProcedure();
                    return;
                }
                break;
            default:
                break;
        }
        guideProcedure = GuideProcedure.GUIDE_PROCEDURE_START;
    }

    /*
    *  登录引导
    */
    protected void loginGuideProcedure() {
        // Login step, reached from the check-in callback after checkInData is set. Logged-in users
        // see the login medal if check-in returned one, or else go to the birth-info step; others
        // get the login guide dialog.
        guideProcedure = GuideProcedure.GUIDE_PROCEDURE_LOG_IN_GUIDE;
        boolean isLogin = LoginManager.getInstance().isLogin();
        boolean hasLoginMedal = checkInData.hasLoginMedal();
        Logger.verbose(TAG, "loginGuideProcedure isLogin = " + isLogin + ", hasLoginMedal = " + hasLoginMedal);
        if (isLogin) {
            if (guideDialog != null) {
                guideDialog.dismiss();
                guideDialog = null;
            }
            if (hasLoginMedal) {
                showMedalItemDialog(checkInData.getLoginMedal(), true, true);
            } else {
                birthInfoGuideProcedure();
            }
        } else {
            // 未登录，进入登录引导
            loginProcedure();
        }
    }

    protected void loginProcedure() {
        Logger.verbose(TAG, "loginProcedure mCurrentGuideProcedureState = " + guideProcedure);
        // The state is set before the dialog is shown, so its OK key opens the login page.
        guideProcedure = GuideProcedure.GUIDE_PROCEDURE_LOG_IN;
        // 显示登录弹框
        String msg = getString(UserBundleResources.StringRes.medal_home_login_guide_description);
        String btnMsg = getString(UserBundleResources.StringRes.medal_home_login_guide_button_msg);
        showGuideDialog(msg, btnMsg);
    }

    /*
    * 生日弹框引导
    */
    protected void birthInfoGuideProcedure() {
        // Birth-info step. The guide dialog appears only when birth info is invalid and no home
        // entry holds an info medal. Otherwise the info medal from check-in is shown if present,
        // or the guide ends.
        guideProcedure = GuideProcedure.GUIDE_PROCEDURE_BIRTH_INFO_INPUT_GUIDE;
        boolean isBirthInfoValid = UserInfo.getInstance().isBirthInfoValid();
        boolean hasInfoMedal = checkInData.hasInfoMedal();
        boolean hasInfoMedalHome = false;
        if (homeCategories != null) {
            for (int i = 0; i < homeCategories.size(); i++) {
                MedalHomeCategoryData data = homeCategories.get(i);
                if (data != null && data.hasInfoMedal()) {
                    hasInfoMedalHome = true;
                    break;
                }
            }
        }
        Logger.verbose(TAG, "inputBirthInfoGuideProcedure isBirthInfoValid = " + isBirthInfoValid + ", hasInfoMedal = " + hasInfoMedal
                + ", hasHomeInfoMedal = " + hasInfoMedalHome);
        if (!isBirthInfoValid && !hasInfoMedalHome) {
            // 显示生日信息输入引导弹框
            birthInfoProcedure();
        } else {
            if (guideDialog != null) {
                guideDialog.dismiss();
                guideDialog = null;
            }
            if (hasInfoMedal) {
                showMedalItemDialog(checkInData.getInfoMedal(), true, true);
            } else {
                endGuideProcedure();
            }
        }
    }

    /*
    * 显示生日弹框
    */
    protected void birthInfoProcedure() {
        // The state is set before the dialog is shown, so its OK key opens the birth-info page.
        guideProcedure = GuideProcedure.GUIDE_PROCEDURE_BIRTH_INFO_INPUT;
        // 显示生日信息输入弹框
        String msg = getString(UserBundleResources.StringRes.medal_home_guide_no_birth_info_description);
        String btnMsg = getString(UserBundleResources.StringRes.medal_home_guide_no_birth_info_button_msg);
        showGuideDialog(msg, btnMsg);
    }

    /*
    * 结束引导弹框
    */
    protected void endGuideProcedure() {
        Logger.verbose(TAG, "endGuideProcedure");
        // Sets END, closes both dialogs and clears the guide flag, so later loads show the
        // check-in helper instead of the guide.
        guideProcedure = GuideProcedure.GUIDE_PROCEDURE_END;
        if (checkInDialog != null) {
            checkInDialog.dismiss();
            checkInDialog = null;
        }
        if (guideDialog != null) {
            guideDialog.dismiss();
            guideDialog = null;
        }
        inGuideProcedure = false;
    }

    /**
     * 根据“荣誉勋章”请求和“荣誉榜”开关，构建“分类”数据
     *
     * @param categories 荣誉勋章数据
     * @return “分类”数据
     */
    public ArrayList<MedalHomeCategoryData> buildHomeCategories(ArrayList<MedalCategoryData> categories, boolean enableRank) {
        // Example: ranking on, category A with a medal of type 2 and category B with types 0 or
        // less gives [ranking, special A, normal B]; with ranking off, [special A, normal B].
        ArrayList<MedalHomeCategoryData> homeCategories = new ArrayList<MedalHomeCategoryData>();
        if (enableRank) {
            homeCategories.add(new MedalHomeCategoryData(MedalHomeCategoryData.MedalHomeCategoryType.MEDAL_HOME_CATEGORY_TYPE_RANK, null));
        }
        if (categories != null && !categories.isEmpty()) {
            for (int i = 0; i < categories.size(); i++) {
                MedalHomeCategoryData medalHomeCategoryData;
                medalHomeCategoryData = hasSpecialMedal(categories.get(i)) ?
                        new MedalHomeCategoryData(MedalHomeCategoryData.MedalHomeCategoryType.MEDAL_HOME_CATEGORY_TYPE_SPECIAL, categories.get(i)) :
                        new MedalHomeCategoryData(MedalHomeCategoryData.MedalHomeCategoryType.MEDAL_HOME_CATEGORY_TYPE_NORMAL, categories.get(i));
                homeCategories.add(medalHomeCategoryData);
            }
        }
        return homeCategories;
    }

    public String getModuleName() {
        return "medal";
    }

    /**
     * 请求首页接口
     */
    protected void requestMedalHome(final WeakReference<MedalHomeActivity> activityRef) {
        // Keys are blocked and any previous home request cancelled on the live activity; without
        // one, nothing is sent.
        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().disableKeyDispatch();
            activityRef.get().releaseMedalHomeRequest();
        } else {
            return;
        }
        medalHomeRequest = new MedalHomeRequest();
        medalHomeRequest.execute(new MtopCallback<BaseMtopPojo<MedalHomeResultData>>() {
            @Override
            public void onSuccess(String source, BaseMtopPojo<MedalHomeResultData> medalHomeData, Object ext) {
                MedalHomeActivity activity = activityRef.get();
                if (activity == null || activity.isDestroyed()) {
                    return;
                }
                MedalHomeResultData resultData = medalHomeData.getData();
                if (AppConfig.DEBUG) {
                    Logger.verbose(TAG, "MedalHome onFinished success resultData = " + resultData
                            + ", mIsInGuideProcedure = " + inGuideProcedure);
                }

                activity.enableKeyDispatch();
                // categories is cleared before the result is checked, so an empty result leaves no
                // old category data; initView sets it again.
                categories = null;

                // Only a result with a non-empty category list builds the page. After that, the
                // activity's guide flag chooses between the guide flow and the check-in helper.
                if (resultData.result != null && resultData.result.categorys != null && resultData.result.categorys.size() > 0) {
                    activity.showNoData(false);
                    activity.initView(resultData);
                    if (activity.inGuideProcedure) {
                        activity.checkGuideProcedure();
                    } else {
                        // checkin弹窗弹出
                        activity.showCheckInDialog();
                    }
                    AppMonitorUtil.successMonitor(activity.getPageName());
                } else {
                    // An empty result shows the empty page and records a failure with no
                    // exception.
                    activity.showNoData(true);
                    AppMonitorUtil.failMonitor(activity.getPageName(), null);
                }

                AppMonitorUtil.endMonitor(activity.getPageName());
            }

            @Override
            public void onFailure(String ret, MtopException exception, Object ext) {
                MedalHomeActivity activity = activityRef.get();
                if (activity == null || activity.isDestroyed()) {
                    return;
                }
                // Any request failure unblocks keys, shows the empty page and records the failure
                // with its exception.
                activity.enableKeyDispatch();
                activity.showNoData(true);
                AppMonitorUtil.failMonitor(activity.getPageName(), exception);
                AppMonitorUtil.endMonitor(activity.getPageName());
                Logger.debug(TAG, exception.toString());
            }
        });
    }

    protected void showNoData(boolean show) {
        // Switches between the empty page and the data layout; exactly one of the two is visible
        // after each call.
        if (show) {
            noDataView.setVisibility(View.VISIBLE);
            hasDataLayout.setVisibility(View.GONE);
        } else {
            hasDataLayout.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPageName() {
        return "TVkid_medal";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // readGuideFlag runs before checkLoginToast, which stays silent in guide mode. The stored
        // login and birth-info states are the baseline for the first refresh's change flags.
        super.onCreate(savedInstanceState);
        ///关闭背景音乐
        setBackgroundMusicEnabled(false);
        setContentView(UserBundleResources.LayoutRes.activity_child_badge_home);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(UserBundleResources.DrawableRes.medal_home_bg);
        }
        readGuideFlag();
        //登陆Toast显示
        checkLoginToast();

        // 记录当前登录状态
        wasLogin = LoginManager.getInstance().isLogin();
        // 记录当前生日信息状态
        wasBirthInfoValid = UserInfo.getInstance().isBirthInfoValid();

        hasDataLayout = (RelativeLayout) findViewById(UserBundleResources.IdRes.medal_hasdata_lay);
        categoryListView = (MedalHomeCategoryListView) findViewById(UserBundleResources.IdRes.medal_categories);
        medalListLayout = (LinearLayout) findViewById(UserBundleResources.IdRes.medalListContainer);
        medalListLayout.setFocusMode(1);
        medalListLayout.setSelector(new FocusDrawable(getResources().getDrawable(UserBundleResources.DrawableRes.medal_item_focus_bg)));

        rootView = (FocusRootView) findViewById(UserBundleResources.IdRes.medal_home_root);
        medalItemListView = (MedalItemListView) findViewById(UserBundleResources.IdRes.medals);

        medalItemListView.getParams().getHorizontalLayout().setMarginStart(LayoutConstants.MEDAL_LIST_MARGIN_START);
        medalItemListView.getParams().getVerticalLayout().setMarginTop(LayoutConstants.MEDAL_LIST_MARGIN_TOP);

        medalItemListView.setSpacing(34);

        tipsButtonLayout = (FrameLayout) findViewById(UserBundleResources.IdRes.medal_tips_button_layout);
        tipsButtonFocus = (ImageView) findViewById(UserBundleResources.IdRes.medal_tips_button_focus);
        tipsButton = (FocusButton) findViewById(UserBundleResources.IdRes.medal_tips_button);
        rankBannerLayout = (FrameLayout) findViewById(UserBundleResources.IdRes.medal_rank_banner_layout);
        rankBanner = (KImageView) findViewById(UserBundleResources.IdRes.medal_rank_banner);
        rankBanner.setOnClickListener(rankBannerClickListener);
        rankBanner.setOnFocusChangeListener(rankBannerFocusListener);
        loginHeader = (MedalHomeLoginLinearLayout) findViewById(UserBundleResources.IdRes.badge_home_header_login_layout);
        coinHeader = (MedalHomeCoinLinearLayout) findViewById(UserBundleResources.IdRes.medal_home_header_coin_layout);
        listMask = (ImageView) findViewById(UserBundleResources.IdRes.layout_mask);
        // The tips type starts at NONE, so category clicks do nothing until updateTipsButton has
        // run.
        tipsButtonType = TipsButtonType.TIPS_BUTTON_TYPE_NONE;
        noDataView = findViewById(UserBundleResources.IdRes.nodata_lay);
        starAnimLayout = (ChildMedalStarAnimLayout) findViewById(UserBundleResources.IdRes.medal_home_star_anim);

        //默认勋章中心流程状态 初始值
        guideProcedure = GuideProcedure.GUIDE_PROCEDURE_NONE;
        currentCategoryIndex = 0;
        currentMedalIndex = 0;

    }

    @Override
    protected void onDestroy() {
        // Dialogs are closed, the receiver unregistered if registered, the star animation stopped
        // and all three requests cancelled before the base class is destroyed.
        if (guideDialog != null) {
            guideDialog.dismiss();
            guideDialog = null;
        }

        if (checkInDialog != null) {
            checkInDialog.dismiss();
            checkInDialog = null;
        }

        if (receiverRegistered) {
            receiverRegistered = false;
            unregisterChildlockReceiver();
        }

        if (starAnimLayout != null) {
            starAnimLayout.stopAnim();
        }

        releaseMedalHomeRequest();
        releaseCheckInRequest();
        releasePreCheckInRequest();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Dialogs, the check-in helper and speech are stopped on every pause; onResume runs the
        // whole load again, which brings up the check-in helper or the guide step again.
        super.onPause();

        if (guideDialog != null) {
            guideDialog.dismiss();
            guideDialog = null;
        }

        if (checkInDialog != null) {
            checkInDialog.dismiss();
            checkInDialog = null;
        }

        if (medalCheckInHelper != null) {
            medalCheckInHelper.onDestroy();
        }


        stopTts();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Logger.debug(TAG, "@onResume");
        // Without network, only the empty page is shown; no request is made and no receiver is
        // registered.
        boolean connectNetwork = SystemInfo.isNetworkAvailable(this);
        if (!connectNetwork) {
            showNoData(true);
        } else {
            // 已登录但生日信息无效时先请求账号信息再刷新
            if (LoginManager.getInstance().isLogin() && !UserInfo.getInstance().isBirthInfoValid()) {
                Logger.verbose(TAG, "onResume getUserInfoFromServer");
                disableKeyDispatch();
                // 请求账号信息
                UserInfo.getInstance().requestUserInfo(new UserInfo.Callback() {
                    @Override
                    public void onFinished() {
                        refreshHome();
                    }
                });
            } else {
                refreshHome();
            }

            if (!receiverRegistered) {
                receiverRegistered = true;
                registerChildlockReceiver();
            }
        }

    }

    /**
     * 分类列表选中监听，处理item缩放并切换当前分类
     */
    OnItemSelectedListener categorySelectedListener = new OnItemSelectedListener() {

        // Scales, dims and switches entries in the left list as selection moves.
        @Override
        public void onItemSelected(View v, int pos, boolean hasFocus, View parent) {
            if (v == null || parent == null) {
                return;
            }

            // The first selection enlarges its item whether or not the list has focus.
            if (parent != null && firstCategorySelection) {
                firstCategorySelection = false;
                // 首次选中时放大item
                if (v instanceof FrameLayout) {
                    FrameLayout itemLay = (FrameLayout) v;
                    itemLay.setScaleX(1.4f);
                    itemLay.setScaleY(1.4f);
                }
            }

            // While the list has focus, the selected item is enlarged to 1.4 and a deselected one
            // goes back to 1.0.
            if (parent != null && categoryHasFocus) {
                FrameLayout itemLay = null;
                if (v instanceof FrameLayout) {
                    itemLay = (FrameLayout) v;
                }

                if (itemLay != null) {
                    if (hasFocus) {
                        itemLay.setScaleX(1.4f);
                        itemLay.setScaleY(1.4f);
                    } else {
                        itemLay.setScaleX(1.0f);
                        itemLay.setScaleY(1.0f);
                    }
                }
            }

            // The selected item gets full opacity. If it holds a different entry object than the
            // current one, the tips button, the medal list and the current entry switch, and the
            // medal selection goes back to 0; the exposure pass queued by updateMedalItems runs
            // after layout, when the new current entry is set.
            if (hasFocus) {
                Logger.debug(TAG, "#medalCategoriesOnItemSelectedListener, position=" + pos);
                TextView titleTv = (TextView) v.findViewById(UserBundleResources.IdRes.medal_category_title);
                TextView descTv = (TextView) v.findViewById(UserBundleResources.IdRes.medal_category_description);
                titleTv.setAlpha(1.0f);
                descTv.setAlpha(1.0f);
                MedalHomeCategoryData category = categoryAdapter.getCategory(pos);

                if (currentCategory != category) {
                    updateTipsButton(category);
                    updateMedalItems(category);
                    setCurrentCategory(category);
                    medalItemListView.setSelection(0);
                }
            } else {
                // Items that aren't selected are dimmed to half opacity.
                TextView titleTv = (TextView) v.findViewById(UserBundleResources.IdRes.medal_category_title);
                TextView descTv = (TextView) v.findViewById(UserBundleResources.IdRes.medal_category_description);
                titleTv.setAlpha(0.5f);
                descTv.setAlpha(0.5f);
            }
        }
    };

    /**
     * Puts the unfocus mask color over the left side while the medal list has focus, and makes it
     * transparent otherwise.
     */
    private View.OnFocusChangeListener medalFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v != null) {
                Logger.debug(TAG, "MedalItems onFocusChange: v=" + v + " hasFocus=" + hasFocus);
                if (hasFocus) {
                    Logger.debug(TAG, "mList gained focus");
                    listMask.setBackgroundColor(getResources().getColor(UserBundleResources.ColorRes.medal_home_category_unfocus_mask));
                } else {
                    Logger.debug(TAG, "mList lost focus");
                    listMask.setBackgroundColor(getResources().getColor(UserBundleResources.ColorRes.edu_ui_transparent));
                }
            }
        }
    };

    /**
     * On gaining focus: enlarges the tips button, starts the star animation, speaks the tips text
     * and turns off drawing outside bounds for the root and the list's parent. On losing it:
     * shrinks the button and stops the stars.
     */
    private View.OnFocusChangeListener categoryFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v != null) {
                Logger.debug(TAG, "MedalCategories onFocusChange: v=" + v + " hasFocus=" + hasFocus);
                categoryHasFocus = hasFocus;
                if (hasFocus) {
                    Logger.debug(TAG, "category gained focus");
                    updateTipsFocus(hasFocus);
                    if (starAnimLayout != null) {
                        starAnimLayout.setVisibility(View.VISIBLE);
                        starAnimLayout.startAnim();
                    }

                    updateTtsForFocus();
                    if (rootView != null) {
                        rootView.setCanDrawOut(false);
                    }
                    // The list's parent must be this package's FrameLayout, or the cast throws.
                    if (categoryListView != null) {
                        ((FrameLayout) categoryListView.getParent()).setCanDrawOut(false);
                    }

                } else {
                    Logger.debug(TAG, "category lost focus curSelecteView = " + categoryListView.getSelectedView());
                    updateTipsFocus(hasFocus);
                    if (starAnimLayout != null) {
                        starAnimLayout.setVisibility(View.GONE);
                        starAnimLayout.stopAnim();
                    }
                }
            }
        }
    };

    OnItemSelectedListener medalSelectedListener = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(View v, int pos, boolean hasFocus, View parent) {

        }
    };

    /**
     * Obtained medals open the dialog lit and unobtained ones unlit, both without check-in; any
     * other item type is ignored.
     */
    AdapterView.OnItemClickListener medalClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MedalItemAdapter adapter = (MedalItemAdapter) parent.getAdapter();
            MedalHomeItemData item = (MedalHomeItemData) adapter.getItem(position);
            if (item.getType() == MedalHomeItemData.MedalHomeItemDataType.MEDAL_HOME_ITEM_TYPE_GOTTON) {
                showMedalItemDialog(item.getData(), true, false);
                utClickMedal(item);
            } else if (item.getType() == MedalHomeItemData.MedalHomeItemDataType.MEDAL_HOME_ITEM_TYPE_UNGOTTON) {
                showMedalItemDialog(item.getData(), false, false);
                utClickMedal(item);
            }
        }
    };


    /**
     * When scrolling stops (state 0), medals that have come into view are reported.
     */
    OnScrollListener medalScrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(ViewGroup view, int scrollState) {
            // 0: 滚动停止
            switch (scrollState) {
                case 0: {
                    utExposeMedals();
                    break;
                }
            }
        }

        @Override
        public void onScroll(ViewGroup view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    /**
     * If the login check intercepts the click, nothing else happens; otherwise the ranking page
     * opens with the click spm and the click is reported.
     */
    View.OnClickListener rankBannerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (LoginManager.getInstance().interceptIfNeedLogin(MedalHomeActivity.this, getPageName())) {
                return;
            }
            TBSInfo tbsInfo = createTbsInfo();
            tbsInfo.tbsSpm = getSpmPrefix() + ".click_rank.button";
            PageNavigator.openUri(MedalHomeActivity.this, "tv_child://medal_rank", tbsInfo);
            utClickRank();
        }
    };

    /**
     * The click's effect depends on tipsButtonType, which updateTipsButton set for the selected
     * entry, not on the clicked position. The island number is position modulo the category count;
     * e.g. position 1073741822 with 5 entries gives 2.
     */
    AdapterView.OnItemClickListener categoryClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int island = 0;
            if (((MedalCategoryAdapter) parent.getAdapter()).getCategories() != null) {
                island = position % ((MedalCategoryAdapter) parent.getAdapter()).getCategories().size();
            }
            TBSInfo tbsInfo = createTbsInfo();
            tbsInfo.tbsSpm = getSpmPrefix() + ".click_island." + island;
            MedalHomeCategoryData category = ((MedalCategoryAdapter) parent.getAdapter()).getCategory(position);
            switch (tipsButtonType) {
                case TIPS_BUTTON_TYPE_NORMAL:
                    ActionNavigator.navigate(category.getAction(), MedalHomeActivity.this, tbsInfo);
                    utClickIsland(category, island, false, false);
                    break;
                case TIPS_BUTTON_TYPE_LOGIN:
                    LoginManager.getInstance().navigateToLogin((Activity) mContext, getClass().getSimpleName());
                    utClickIsland(category, island, true, false);
                    break;
                case TIPS_BUTTON_TYPE_BIRTHINFO:
                    PageNavigator.openBirthInfo(MedalHomeActivity.this, tbsInfo);
                    utClickIsland(category, island, false, true);
                    break;
                // With type NONE (a special category whose login and birth info are both done), a
                // click does nothing.
                default:
                    break;
            }
        }
    };

    /**
     * When scrolling stops (state 0), the tips text is spoken again and newly visible categories
     * are reported.
     */
    OnScrollListener categoryScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(ViewGroup view, int scrollState) {
            // 0: 滚动停止
            switch (scrollState) {
                case 0: {
                    updateTtsForFocus();
                    utExposeIslands();

                    break;
                }
            }
        }

        @Override
        public void onScroll(ViewGroup view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    /**
     * Focus changes on the ranking banner are only logged.
     */
    View.OnFocusChangeListener rankBannerFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            Logger.verbose(TAG, "mMedalRankOnFocusChangeListener v = " + v + ", hasFocus = "
                    + hasFocus);
        }
    };


}
