/*
 * Builds its header and footer rows in code and resizes them with the finger: the header through
 * the height of a container inside row 0, the footer through the bottom padding of its content.
 * onTouchEvent measures raw Y between moves, divides the change by 1.8, and feeds it to the header
 * when the first row is visible or to the footer when the last row is. On release it may start a
 * refresh or load and runs a Scroller back, which computeScroll applies to the view named by
 * mScrollBack. The list is its own scroll listener, counting items, forwarding to the caller's
 * listener and loading when scrolling stops at the end. The footer row is added only by the first
 * setAdapter call.
 */
package com.brinovio.icoachu.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A ListView with pull to refresh and load more. Its header (always row 0, so adapter rows start
 * at position 1) grows as the list is pulled down at the top; released far enough it calls
 * {@link IXListViewListener#onRefresh()} and shows "refreshing" until {@link #stopRefresh()}.
 * Its footer, shown once {@link #setPullLoadEnable(boolean)} is on, calls
 * {@link IXListViewListener#onLoadMore()} when it is tapped, pulled up, or scrolled into view,
 * until {@link #stopLoadMore()}.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * onRefresh comes from releasing a pulled header; onLoadMore comes from a footer tap, a footer
     * pull, or scrolling that stops at the end.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Values of mScrollBack, telling computeScroll whether the Scroller drives the header height
     * or the footer padding.
     */
    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    /**
     * Duration in milliseconds of each spring-back.
     */
    private static final int SCROLL_DURATION = 400;
    /**
     * Extra px, added to the 12dp resting padding, that the footer must exceed to be ready or to
     * start a load on release.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /**
     * Finger movement is divided by this, so a 90 px move changes the header by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * Shared by the header and footer states; STATE_NO_MORE is only used by the footer.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;
    private static final int STATE_NO_MORE = 3;

    /**
     * Read once at construction; it picks the language of every hint this list shows.
     */
    private final boolean zh = "zh".equals(Locale.getDefault().getLanguage());
    /**
     * -1 means no reference point; onTouchEvent then takes the current event's Y, in case the down
     * event was not seen.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    /**
     * The caller's scroll listener. The list registers itself as the real one and forwards every
     * call here.
     */
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;

    private LinearLayout mHeaderView;
    private LinearLayout mHeaderContainer;
    private LinearLayout mHeaderContent;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private ProgressBar mHeaderProgress;
    /**
     * Full header height (60dp): the pull threshold and the height held during a refresh.
     */
    private int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    private int mHeaderState = STATE_NORMAL;

    private LinearLayout mFooterView;
    private LinearLayout mFooterContent;
    private TextView mFooterHint;
    private ProgressBar mFooterProgress;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    private boolean mIsFooterReady = false;
    private int mFooterState = STATE_NORMAL;

    /**
     * Row count including the header and footer rows, taken from onScroll, so the last row's
     * position is this minus 1.
     */
    private int mTotalItemCount;
    /**
     * One of the SCROLL_BACK values.
     */
    private int mScrollBack;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Header structure: a row of wrap height holds a bottom-gravity container of variable height,
     * and the container holds content fixed at 60dp, so the content's bottom edge shows first as
     * the container grows. Passing false to addHeaderView makes row 0 unselectable.
     */
    private void initWithContext(Context context) {
        mScroller = new Scroller(context, new android.view.animation.DecelerateInterpolator());
        super.setOnScrollListener(this);

        mHeaderView = new LinearLayout(context);
        mHeaderView.setGravity(Gravity.BOTTOM);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.HORIZONTAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderViewHeight = dp(60);
        mHeaderProgress = new ProgressBar(context);
        mHeaderProgress.setVisibility(View.INVISIBLE);
        mHeaderContent.addView(mHeaderProgress, new LinearLayout.LayoutParams(dp(24), dp(24)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        texts.setPadding(dp(10), 0, 0, 0);
        mHeaderHint = newText(context, 14);
        mHeaderTime = newText(context, 12);
        texts.addView(mHeaderHint);
        texts.addView(mHeaderTime);
        mHeaderContent.addView(texts);
        // The row wraps a container whose height is the header's visible part: a list row of height
        // 0 would be measured as wrap_content.
        mHeaderContainer = new LinearLayout(context);
        mHeaderContainer.setGravity(Gravity.BOTTOM);
        mHeaderContainer.addView(mHeaderContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderViewHeight));
        // Starts at height 0, so the header takes no space until pulled.
        mHeaderView.addView(mHeaderContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setHeaderState(STATE_NORMAL);
        addHeaderView(mHeaderView, null, false);

        mFooterView = new LinearLayout(context);
        mFooterContent = new LinearLayout(context);
        mFooterContent.setGravity(Gravity.CENTER);
        mFooterContent.setPadding(0, dp(12), 0, dp(12));
        mFooterProgress = new ProgressBar(context);
        mFooterProgress.setVisibility(View.GONE);
        mFooterContent.addView(mFooterProgress, new LinearLayout.LayoutParams(dp(20), dp(20)));
        mFooterHint = newText(context, 14);
        mFooterHint.setPadding(dp(8), 0, 0, 0);
        mFooterContent.addView(mFooterHint);
        mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Tapping the footer starts a load, under the same guards as a pull.
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        setFooterState(STATE_NORMAL);
        // A GONE footer content leaves the footer row with no height until load more is enabled.
        hideFooter();
    }

    private TextView newText(Context context, int sp) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(Color.GRAY);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, after any other footer the caller added.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    /**
     * Turns pull to refresh on or off; when off the header stays as row 0 but shows nothing.
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE keeps the header's size, so only the text and spinner disappear.
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Turns load more on (footer shown, "load more") or off (footer hidden).
     */
    public void setPullLoadEnable(boolean enable) {
        // Turning load more on clears mPullLoading so that a load never stopped cannot block new
        // ones, and replaces any no-more text with the idle text.
        mEnablePullLoad = enable;
        if (!enable) {
            hideFooter();
        } else {
            mPullLoading = false;
            showFooter();
            setFooterState(STATE_NORMAL);
        }
    }

    /**
     * As {@link #setPullLoadEnable(boolean)}; when turned off with footerMode 1 the footer stays
     * and says there is no more data, any other mode hides it.
     */
    public void setPullLoadEnable(boolean enable, int footerMode) {
        setPullLoadEnable(enable);
        // Mode 1 shows the no-more text in place of hiding the footer.
        if (!enable && footerMode == 1) {
            showFooter();
            setFooterState(STATE_NO_MORE);
        }
    }

    /**
     * Ends the refresh started by a pull and folds the header away.
     */
    public void stopRefresh() {
        // The update time changes and the header folds away only when a refresh was pending; the
        // idle hint is set in any case.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderTime.setText((zh ? "最近更新：" : "Last update: ")
                    + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
            // mPullRefreshing is cleared first, so the spring-back targets height 0 instead of the
            // full height.
            resetHeaderHeight();
        }
        setHeaderState(STATE_NORMAL);
    }

    /**
     * Ends the load started from the footer.
     */
    public void stopLoadMore() {
        // A no-more state set while the load ran is kept; otherwise the footer returns to the idle
        // text.
        if (mPullLoading) {
            mPullLoading = false;
            if (mFooterState != STATE_NO_MORE) {
                setFooterState(STATE_NORMAL);
            }
        }
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    /**
     * Does not pass the listener to ListView, whose slot stays with this class, which forwards
     * calls to it.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    /**
     * Only the loading state shows the progress bar. READY and LOADING have their own hints, and
     * every other value shows the idle hint.
     */
    private void setHeaderState(int state) {
        mHeaderState = state;
        mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
        switch (state) {
            case STATE_READY:
                mHeaderHint.setText(zh ? "松开刷新数据" : "Release to refresh");
                break;
            case STATE_LOADING:
                mHeaderHint.setText(zh ? "正在加载..." : "Loading...");
                break;
            default:
                mHeaderHint.setText(zh ? "下拉刷新" : "Pull down to refresh");
                break;
        }
    }

    /**
     * Same scheme as setHeaderState, but the bar turns GONE so its space closes, and STATE_NO_MORE
     * has its own hint.
     */
    private void setFooterState(int state) {
        mFooterState = state;
        mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        switch (state) {
            case STATE_READY:
                mFooterHint.setText(zh ? "松开载入更多" : "Release to load more");
                break;
            case STATE_LOADING:
                mFooterHint.setText(zh ? "正在加载..." : "Loading...");
                break;
            case STATE_NO_MORE:
                mFooterHint.setText(zh ? "没有更多了" : "No more data");
                break;
            default:
                mFooterHint.setText(zh ? "查看更多" : "Load more");
                break;
        }
    }

    private void hideFooter() {
        mFooterContent.setVisibility(View.GONE);
    }

    private void showFooter() {
        mFooterContent.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the layout params, not the measured height, so a value just set counts before the next
     * layout pass.
     */
    private int getVisibleHeaderHeight() {
        return mHeaderContainer.getLayoutParams().height;
    }

    private void setVisibleHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        // Clamped at 0, so pushing the header up past closed leaves it closed.
        lp.height = Math.max(0, height);
        mHeaderContainer.setLayoutParams(lp);
    }

    /**
     * While a refresh runs the hint stays on loading. Otherwise the hint is ready only when the
     * height is strictly above 60dp. setSelection(0) pins the list to its first row while the
     * header grows.
     */
    private void updateHeaderHeight(float delta) {
        setVisibleHeaderHeight((int) delta + getVisibleHeaderHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            setHeaderState(getVisibleHeaderHeight() > mHeaderViewHeight ? STATE_READY : STATE_NORMAL);
        }
        setSelection(0);
    }

    /**
     * A closed header needs nothing. During a refresh a header at or below full height is left
     * where it is. Otherwise it springs to full height while refreshing, else to 0. Example with a
     * full height of 120 px: refreshing at 200 px, the Scroller runs from 200 by -80 to 120.
     */
    private void resetHeaderHeight() {
        int height = getVisibleHeaderHeight();
        if (height == 0) {
            return;
        }
        if (mPullRefreshing && height <= mHeaderViewHeight) {
            return;
        }
        int finalHeight = mPullRefreshing ? mHeaderViewHeight : 0;
        mScrollBack = SCROLL_BACK_HEADER;
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    /**
     * The footer's pull size is its bottom padding, which rests at 12dp.
     */
    private int getFooterBottomMargin() {
        return mFooterContent.getPaddingBottom();
    }

    private void setFooterBottomMargin(int margin) {
        // The padding never drops below the 12dp rest, whatever value is passed in.
        mFooterContent.setPadding(0, dp(12), 0, Math.max(dp(12), margin));
    }

    /**
     * Ready means the new padding exceeds 12dp plus 50 px. Example at density 2: 24 + 50 = 74, so
     * 75 px shows release-to-load. The hint is left unchanged while a load runs.
     */
    private void updateFooterHeight(float delta) {
        int height = getFooterBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            setFooterState(height > dp(12) + PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
        }
        setFooterBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = getFooterBottomMargin();
        if (bottomMargin > dp(12)) {
            mScrollBack = SCROLL_BACK_FOOTER;
            // Springs back only from above the 12dp rest.
            mScroller.startScroll(0, bottomMargin, 0, dp(12) - bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    /**
     * No load starts while load more is off, a load is pending, or a refresh is running. The flag
     * is raised before the callback, so a stopLoadMore called from inside onLoadMore takes effect.
     */
    private void startLoadMore() {
        if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        setFooterState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header takes the move when the first row is visible and the header is
                // already open or the finger moves down, so an open header shrinks back before the
                // list scrolls up.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (getVisibleHeaderHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && getLastVisiblePosition() == mTotalItemCount - 1
                        && (getFooterBottomMargin() > dp(12) || deltaY < 0)) {
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            // Every action other than down and move, including up and cancel, ends the pull here.
            default:
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // A refresh starts only if the header was pulled past its full height; the
                    // reset that follows then settles it at full height.
                    if (mEnablePullRefresh && !mPullRefreshing && getVisibleHeaderHeight() > mHeaderViewHeight) {
                        mPullRefreshing = true;
                        setHeaderState(STATE_LOADING);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    // Starting a load on release needs the same padding as the ready hint.
                    if (mEnablePullLoad && getFooterBottomMargin() > dp(12) + PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // Events always reach ListView as well, so normal scrolling and clicks keep working during
        // a pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Each frame while the Scroller runs, its current value goes to the header or footer.
        // postInvalidate then asks for the next frame until the scroll finishes.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLL_BACK_HEADER) {
                setVisibleHeaderHeight(mScroller.getCurrY());
            } else {
                setFooterBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads only when scrolling stops with the last row visible and the first row hidden. A
        // list that fits on screen therefore never loads from here, and the footer must show the
        // idle state, not loading, ready or no-more.
        if (scrollState == SCROLL_STATE_IDLE && mEnablePullLoad && mFooterState == STATE_NORMAL
                && getAdapter() != null && getLastVisiblePosition() == mTotalItemCount - 1
                && getFirstVisiblePosition() > 0) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Kept for the last-row tests in onTouchEvent and onScrollStateChanged.
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
