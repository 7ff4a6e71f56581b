package com.yunos.tv.edu.ui.app.widget.style.inflater;

/**
 * Stand-in for the UI library's style inflater; its views take no style from it here.
 */
public class StyleInfoInflater {
}
