package com.yunos.tv.edu.business.medal.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yunos.tv.edu.base.info.SystemInfo;
import com.yunos.tv.edu.business.image.KImageView;
import com.yunos.tv.edu.business.manager.TtsManager;
import com.yunos.tv.edu.business.medal.entity.MedalsData;

/**
 * Stand-in for the host's medal dialog: shows the medal's icon, name and text, and speaks its
 * header and content through TtsManager when it opens.
 */
public class ChildMedalCheckInDialog extends Dialog {
    /**
     * Medal types as the server numbers them; only the watch medal is 0, so any other type makes a
     * category special.
     */
    public enum MedalType {
        MODAL_WATCH(0),
        MEDAL_LOGIN(1),
        MEDAL_INFO(2),
        MEDAL_BIRTHDAY(3),
        MEDAL_FESTIVAL(4),
        MEDAL_NEW(5);

        private final int type;

        MedalType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    private final KImageView iconView;
    private final TextView nameView;
    private final TextView textView;
    private MedalsData medal;
    private boolean needCheckIn;
    private String pageName;

    public ChildMedalCheckInDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new KImageView(context);
        nameView = new TextView(context);
        textView = new TextView(context);
        content.addView(iconView, new LinearLayout.LayoutParams(200, 200));
        content.addView(nameView);
        content.addView(textView);
        setContentView(content);
    }

    public void setCancelOnBack(boolean cancel) {
        setCancelable(cancel);
    }

    public void setNeedCheckIn(boolean needCheckIn) {
        this.needCheckIn = needCheckIn;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setMedal(MedalsData medal) {
        this.medal = medal;
        iconView.setImageUrl(medal.isMedalAlreadyGotton() ? medal.icon : medal.icon2);
        nameView.setText(medal.name);
        textView.setText(medal.intro);
    }

    @Override
    public void show() {
        super.show();
        if (medal == null || !SystemInfo.isTtsEnabled()) {
            return;
        }
        TtsManager tts = TtsManager.getInstance();
        if (medal.ttsHeader != null && !TextUtils.isEmpty(medal.ttsHeader.trim())) {
            tts.speak(medal.ttsHeader, null);
        }
        if (!TextUtils.isEmpty(medal.ttsContent)) {
            tts.speakNormal(medal.ttsContent);
        }
    }
}
