package com.yunos.tv.edu.business.medal.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for the host's coin dialog: explains what coins are.
 */
public class MedalCoinDialog extends Dialog {
    public MedalCoinDialog(Context context) {
        super(context);
        TextView text = new TextView(context);
        text.setText("每获得一枚勋章就能得到金币，金币越多排名越靠前哦");
        setContentView(text);
    }
}
