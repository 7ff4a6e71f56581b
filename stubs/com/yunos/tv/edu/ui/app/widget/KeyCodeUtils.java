package com.yunos.tv.edu.ui.app.widget;

import android.view.KeyEvent;

/**
 * Stand-in for the UI library's key helper.
 */
public class KeyCodeUtils {
    public static boolean isDirectionKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
    }
}
