package com.yunos.tv.edu.business.medal;

import android.app.Activity;

import com.yunos.tv.edu.base.info.LoginManager;
import com.yunos.tv.edu.base.mtop.BaseMtopPojo;
import com.yunos.tv.edu.base.mtop.callback.MtopCallback;
import com.yunos.tv.edu.business.medal.dialog.ChildMedalCheckInDialog;
import com.yunos.tv.edu.business.medal.entity.ModalsCheckInData;
import com.yunos.tv.edu.business.medal.entity.ModalsCheckInResult;

/**
 * Stand-in for the host's check-in helper: sends one check-in and, when enabled and asked to show
 * a dialog, shows the dialog for the first medal that the answer awarded. onDestroy cancels and
 * dismisses.
 */
public class MedalCheckInHelper {
    private final Activity activity;
    private boolean checkInEnabled;
    private boolean showDialog;
    private MedalCheckInRequest request;
    private ChildMedalCheckInDialog dialog;

    public MedalCheckInHelper(Activity activity) {
        this.activity = activity;
    }

    public void setCheckInEnabled(boolean enabled) {
        checkInEnabled = enabled;
    }

    public void setShowDialog(boolean show) {
        showDialog = show;
    }

    public void start(String programId) {
        if (!checkInEnabled) {
            return;
        }
        request = new MedalCheckInRequest(programId, LoginManager.getInstance().isLogin());
        request.execute(new MtopCallback<BaseMtopPojo<ModalsCheckInResult>>() {
            @Override
            public void onSuccess(String api, BaseMtopPojo<ModalsCheckInResult> result, Object o) {
                ModalsCheckInData data = result.getData() == null ? null : result.getData().result;
                if (!showDialog || activity.isDestroyed() || data == null || data.medals == null
                        || data.medals.isEmpty()) {
                    return;
                }
                dialog = new ChildMedalCheckInDialog(activity);
                dialog.setMedal(data.medals.get(0));
                dialog.show();
            }
        });
    }

    public void onDestroy() {
        if (request != null) {
            request.cancel();
            request = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
