package com.yunos.tv.edu.ui.app.widget;

/**
 * Stand-in for the UI library's view params: holds the focus, selector and layout values a view is
 * given.
 */
public class Params {
    public static class FocusParams {
        int focusMode;

        public void setFocusMode(int focusMode) {
            this.focusMode = focusMode;
        }
    }

    public static class SelectorParams {
        int selectorMode;

        public void setSelectorMode(int selectorMode) {
            this.selectorMode = selectorMode;
        }
    }

    public static class LayoutParams {
        int marginStart;
        int marginTop;

        public void setMarginStart(int marginStart) {
            this.marginStart = marginStart;
        }

        public void setMarginTop(int marginTop) {
            this.marginTop = marginTop;
        }
    }

    private final FocusParams focusParams = new FocusParams();
    private final SelectorParams selectorParams = new SelectorParams();
    private final LayoutParams horizontalLayout = new LayoutParams();
    private final LayoutParams verticalLayout = new LayoutParams();

    public FocusParams getFocusParams() {
        return focusParams;
    }

    public SelectorParams getSelectorParams() {
        return selectorParams;
    }

    public LayoutParams getHorizontalLayout() {
        return horizontalLayout;
    }

    public LayoutParams getVerticalLayout() {
        return verticalLayout;
    }
}
