package com.yunos.tv.edu.business.medal.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the host's guide dialog: a description and one button; the page's key listener
 * acts on OK.
 */
public class MedalGuideDialog extends Dialog {
    private final TextView descriptionView;
    private final Button button;

    public MedalGuideDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        descriptionView = new TextView(context);
        button = new Button(context);
        content.addView(descriptionView);
        content.addView(button);
        setContentView(content);
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    public void setButtonText(String text) {
        button.setText(text);
    }
}
