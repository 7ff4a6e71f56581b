package com.yunos.tv.edu.ui.app.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;

import com.yunos.tv.edu.ui.app.widget.focus.listener.OnItemSelectedListener;
import com.yunos.tv.edu.ui.app.widget.focus.listener.OnScrollListener;
import com.yunos.tv.edu.ui.app.widget.style.inflater.StyleInfoInflater;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the UI library's horizontal list. It lays out the items of its adapter in a row
 * (items as wide as the first one, mSpacing apart) around its selection, moves the selection with
 * left and right over enabled items, scrolls each move to where setSelection places the selection,
 * clicks the selected item on centre or enter, and reports selection and scroll state (0 when a
 * scroll settles).
 */
public class HListView extends AdapterView<ListAdapter> {
    protected static final String TAG = "HListView";
    private static final int SCROLL_DURATION = 200;

    protected int mSpacing;
    private final Params params = new Params();
    private ListAdapter mAdapter;
    private final Map<Integer, View> mActive = new HashMap<Integer, View>();
    private final ArrayList<View> mScrap = new ArrayList<View>();
    private int mSelectedPosition = -1;
    private int mItemWidth;
    private long mScrollX;
    private long mTargetScrollX;
    private boolean mJumpToSelection;
    private boolean mReportSelection;
    private int mFirstPosition;
    private int mLastPosition = -1;
    private int mScrollState;
    private boolean mFocusBack;
    private ValueAnimator mScroller;
    private OnItemSelectedListener mSelectedListener;
    private OnScrollListener mScrollListener;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            int count = mAdapter.getCount();
            mSelectedPosition = count == 0 ? -1 : Math.max(0, Math.min(mSelectedPosition, count - 1));
            reset();
        }
    };

    public HListView(Context context) {
        this(context, null, 0);
    }

    public HListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(true);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public HListView(Context context, AttributeSet attrs, StyleInfoInflater styleInflater) {
        this(context, attrs, 0);
    }

    public HListView(Context context, AttributeSet attrs, StyleInfoInflater styleInflater, boolean useStyle) {
        this(context, attrs, 0);
    }

    public Params getParams() {
        return params;
    }

    public void setSpacing(int spacing) {
        mSpacing = spacing;
        requestLayout();
    }

    public void setFocusBack(boolean focusBack) {
        mFocusBack = focusBack;
    }

    public void setItemSelectedListener(OnItemSelectedListener listener) {
        mSelectedListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        mSelectedPosition = mAdapter != null && mAdapter.getCount() > 0 ? 0 : -1;
        reset();
    }

    private void reset() {
        stopScroll();
        removeAllViewsInLayout();
        mActive.clear();
        mScrap.clear();
        mItemWidth = 0;
        mJumpToSelection = true;
        requestLayout();
        invalidate();
    }

    /**
     * Selects the item at once, with no scroll; listeners hear of it after the next layout.
     */
    public void setSelection(int position) {
        if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
            return;
        }
        mSelectedPosition = position;
        stopScroll();
        mJumpToSelection = true;
        mReportSelection = true;
        requestLayout();
    }

    public int getSelectedItemPosition() {
        return mSelectedPosition;
    }

    public View getSelectedView() {
        return mActive.get(mSelectedPosition);
    }

    public int getFirstVisiblePosition() {
        return mFirstPosition;
    }

    public int getLastVisiblePosition() {
        return mLastPosition;
    }

    /**
     * The distance the list still has to scroll to reach its selection.
     */
    public int getLeftScrollDistance() {
        return (int) Math.abs(mTargetScrollX - mScrollX);
    }

    /**
     * Whether the list acts on this key: a key press while it has items.
     */
    protected boolean shouldHandleKey(int keyCode, KeyEvent event) {
        return mAdapter != null && mAdapter.getCount() > 0 && event.getAction() == KeyEvent.ACTION_DOWN;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mAdapter != null && mSelectedPosition >= 0) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    return moveSelection(-1);
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return moveSelection(1);
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    View view = getSelectedView();
                    if (view != null && mAdapter.isEnabled(mSelectedPosition)) {
                        return performItemClick(view, mSelectedPosition, mAdapter.getItemId(mSelectedPosition));
                    }
                    return false;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean moveSelection(int step) {
        int count = mAdapter.getCount();
        int position = mSelectedPosition + step;
        while (position >= 0 && position < count && !mAdapter.isEnabled(position)) {
            position += step;
        }
        if (position < 0 || position >= count) {
            return false;
        }
        View old = getSelectedView();
        int oldPosition = mSelectedPosition;
        mSelectedPosition = position;
        if (old != null) {
            old.setSelected(false);
            reportSelected(old, oldPosition, false);
        }
        long target = selectionScroll();
        if (target != mTargetScrollX) {
            scrollTo(target);
        }
        layoutChildren();
        reportSelected(getSelectedView(), position, isFocused());
        return true;
    }

    private void reportSelected(View view, int position, boolean hasFocus) {
        if (mSelectedListener != null) {
            mSelectedListener.onItemSelected(view, position, hasFocus, this);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (mSelectedPosition >= 0) {
            reportSelected(getSelectedView(), mSelectedPosition, gainFocus);
        }
    }

    private long stride() {
        return mItemWidth + mSpacing;
    }

    private int visibleWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * The scroll that puts the selected item at the list's start, as far as the items reach.
     */
    private long selectionScroll() {
        long end = Math.max(0, mAdapter.getCount() * stride() - mSpacing - visibleWidth());
        return Math.min(mSelectedPosition * stride(), end);
    }

    private void scrollTo(final long target) {
        final long from = mScrollX;
        mTargetScrollX = target;
        ValueAnimator old = mScroller;
        mScroller = ValueAnimator.ofFloat(0f, 1f).setDuration(SCROLL_DURATION);
        if (old != null) {
            old.cancel();
        }
        mScroller.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScrollX = from + (long) ((target - from) * animation.getAnimatedFraction());
                layoutChildren();
                invalidate();
            }
        });
        mScroller.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animation != mScroller) {
                    return;
                }
                mScroller = null;
                mScrollX = target;
                layoutChildren();
                invalidate();
                setScrollState(0);
            }
        });
        setScrollState(2);
        mScroller.start();
    }

    private void stopScroll() {
        ValueAnimator old = mScroller;
        mScroller = null;
        if (old != null) {
            old.cancel();
        }
        mScrollX = mTargetScrollX;
    }

    private void setScrollState(int state) {
        if (state != mScrollState) {
            mScrollState = state;
            if (mScrollListener != null) {
                mScrollListener.onScrollStateChanged(this, state);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
        if (mReportSelection && getSelectedView() != null) {
            mReportSelection = false;
            reportSelected(getSelectedView(), mSelectedPosition, isFocused());
        }
    }

    private void layoutChildren() {
        Map<Integer, View> old = new HashMap<Integer, View>(mActive);
        mActive.clear();
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        if (count > 0 && getWidth() > 0) {
            if (mItemWidth == 0) {
                int first = Math.max(mSelectedPosition, 0);
                View view = obtain(first, old);
                mItemWidth = Math.max(1, view.getMeasuredWidth());
                old.put(first, view);
            }
            if (mJumpToSelection && mSelectedPosition >= 0) {
                mJumpToSelection = false;
                mScrollX = mTargetScrollX = selectionScroll();
            }
            mFirstPosition = (int) Math.max(0, mScrollX / stride());
            mLastPosition = mFirstPosition - 1;
            for (int p = mFirstPosition; p < count && place(p) < getWidth(); p++) {
                add(p, old);
                mLastPosition = p;
            }
            if (mSelectedPosition >= 0 && !mActive.containsKey(mSelectedPosition)) {
                add(mSelectedPosition, old);
            }
            if (mScrollListener != null) {
                mScrollListener.onScroll(this, mFirstPosition, mLastPosition - mFirstPosition + 1, count);
            }
        }
        mScrap.addAll(old.values());
    }

    private long place(int position) {
        return position * stride() - mScrollX + getPaddingLeft();
    }

    private View obtain(int position, Map<Integer, View> old) {
        View convert = old.remove(position);
        if (convert == null && !mScrap.isEmpty()) {
            convert = mScrap.remove(mScrap.size() - 1);
        }
        View view = mAdapter.getView(position, convert, this);
        LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = generateDefaultLayoutParams();
            view.setLayoutParams(lp);
        }
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        view.measure(spec(lp.width, visibleWidth()), spec(lp.height, height));
        return view;
    }

    private static int spec(int size, int available) {
        if (size >= 0) {
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }
        int mode = size == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST;
        return MeasureSpec.makeMeasureSpec(Math.max(available, 0), mode);
    }

    private void add(int position, Map<Integer, View> old) {
        View view = obtain(position, old);
        addViewInLayout(view, -1, view.getLayoutParams(), true);
        int left = (int) place(position);
        view.layout(left, getPaddingTop(), left + view.getMeasuredWidth(), getPaddingTop() + view.getMeasuredHeight());
        view.setSelected(position == mSelectedPosition);
        mActive.put(position, view);
    }
}
