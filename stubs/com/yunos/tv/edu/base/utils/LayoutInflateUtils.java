package com.yunos.tv.edu.base.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the host's inflater helper: inflates with the parent's context.
 */
public class LayoutInflateUtils {
    public static View inflate(int layout, ViewGroup parent, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, attachToRoot);
    }
}
