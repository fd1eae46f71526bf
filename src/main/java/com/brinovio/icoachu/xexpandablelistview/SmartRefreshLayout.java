/*
 * Shifts one content child, a header above it and a footer below it by a single offset, mSpinner.
 * A positive offset shows the header and a negative one shows the footer. onInterceptTouchEvent
 * claims a vertical drag only when the content cannot scroll further in that direction.
 * onTouchEvent turns the finger distance into the offset, and on release either starts a refresh
 * or load, holding the offset at the header or footer height, or animates it back to zero.
 * mRefreshing and mLoading block new drags until finishRefresh or finishLoadMore animate the
 * offset home, while the header and footer are told each RefreshInternal state to display.
 */
package com.brinovio.icoachu.xexpandablelistview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.brinovio.icoachu.xexpandablelistview.api.RefreshFooter;
import com.brinovio.icoachu.xexpandablelistview.api.RefreshHeader;
import com.brinovio.icoachu.xexpandablelistview.api.RefreshInternal;
import com.brinovio.icoachu.xexpandablelistview.api.RefreshLayout;
import com.brinovio.icoachu.xexpandablelistview.listener.OnLoadMoreListener;
import com.brinovio.icoachu.xexpandablelistview.listener.OnRefreshListener;

import java.util.Locale;

/**
 * Pull to refresh and load more around one content view (the first child, e.g. a RecyclerView).
 * Pulled down at the top past the header's height it refreshes; pulled up at the bottom past the
 * footer's height, or scrolled to the bottom, it loads more. Each stays open until
 * finishRefresh()/finishLoadMore(); after setNoMoreData(true) the footer says so and no more loads
 * start.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /**
     * Finger movement is halved into offset, so a 100 px drag gives an mSpinner of 50.
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Length in milliseconds of every offset animation run by animateSpinner.
     */
    private static final int ANIM_DURATION = 250;

    private View mContent;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    /**
     * Vertical offset in px that onLayout adds to the content, header and footer positions; 0 at
     * rest, above 0 while the header shows, below 0 while the footer shows.
     */
    private int mSpinner;
    /**
     * Reference Y for the drag: set on down, then moved to the current Y when the drag is claimed,
     * so the slop distance is not counted in the offset.
     */
    private float mDownY;
    /**
     * True from the move that claims the gesture until up or cancel; while set, onTouchEvent owns
     * the events and the scroll watcher starts no load.
     */
    private boolean mDragging;
    /**
     * Set from the start of a refresh until finishRefresh; while set no drag is intercepted.
     */
    private boolean mRefreshing;
    /**
     * Set from startLoadMore until finishLoadMore; while set no drag is intercepted and the scroll
     * watcher stays quiet.
     */
    private boolean mLoading;
    private boolean mNoMoreData;
    private final int mTouchSlop;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    /**
     * The current offset animation; each animateSpinner call cancels it and replaces it.
     */
    private ValueAnimator mAnimator;

    /**
     * canScrollVertically(-1) must be true, so content too short to scroll at all never loads from
     * here; only content scrolled down to its end does.
     */
    private final ViewTreeObserver.OnScrollChangedListener mScrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            // Reaching the bottom of the content loads the next page on its own.
            if (mContent != null && !mDragging && !mRefreshing && !mLoading && !mNoMoreData
                    && mLoadMoreListener != null && ViewCompat.canScrollVertically(mContent, -1)
                    && !ViewCompat.canScrollVertically(mContent, 1)) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The built-in header and footer exist from construction, so mHeader and mFooter are never
     * null; onFinishInflate adds their views as children.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new TextStateView(context, true);
        mFooter = new TextStateView(context, false);
    }

    /**
     * The content must be the first child declared in XML; if there is none, mContent stays null
     * and all touch handling is switched off. Header and footer are appended after it.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            mContent = getChildAt(0);
        }
        addView(mHeader.getView());
        addView(mFooter.getView());
    }

    /**
     * The scroll watcher is registered on each attach and removed on detach, keeping it paired
     * with the current view tree.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops update callbacks from calling setSpinner after the view has left the
        // window.
        getViewTreeObserver().removeOnScrollChangedListener(mScrollWatcher);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Takes the given sizes whatever their modes. The content fills the padded area exactly, while
     * header and footer get the inner width and an unspecified height, so their natural heights
     * become the pull thresholds read in onTouchEvent.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerW = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        if (mContent != null) {
            mContent.measure(innerW, MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mHeader.getView().measure(innerW, unspecified);
        mFooter.getView().measure(innerW, unspecified);
    }

    /**
     * Every child moves by mSpinner: the header's bottom edge sits on the content's top edge and
     * the footer's top edge on the padded bottom. Example: a 60 px header with mSpinner 30 spans
     * top-30 to top+30, half visible; with mSpinner -50 the footer starts 50 px above the padded
     * bottom.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mContent != null) {
            mContent.layout(left, top + mSpinner, left + mContent.getMeasuredWidth(), top + mSpinner + mContent.getMeasuredHeight());
        }
        View header = mHeader.getView();
        header.layout(left, top + mSpinner - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top + mSpinner);
        View footer = mFooter.getView();
        int bottom = getHeight() - getPaddingBottom() + mSpinner;
        footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + footer.getMeasuredHeight());
    }

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    /**
     * Acts only while a refresh is pending, so repeated calls do nothing. The finish text shows
     * during the slide back, and the animation end sets the header to STATE_NONE.
     */
    @Override
    public RefreshLayout finishRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            mHeader.onStateChanged(this, RefreshInternal.STATE_FINISH);
            animateSpinner(0);
        }
        return this;
    }

    /**
     * With no more data the footer gets STATE_NONE instead of STATE_FINISH; its no-more text shows
     * either way while that flag is set.
     */
    @Override
    public RefreshLayout finishLoadMore() {
        if (mLoading) {
            mLoading = false;
            mFooter.onStateChanged(this, mNoMoreData ? RefreshInternal.STATE_NONE : RefreshInternal.STATE_FINISH);
            animateSpinner(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        // The flag is set first so that finishLoadMore passes STATE_NONE to the footer.
        setNoMoreData(true);
        finishLoadMore();
        return this;
    }

    /**
     * Only updates the flag and the footer text; the offset is not moved, and the footer's return
     * value is ignored.
     */
    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        mFooter.setNoMoreData(noMoreData);
        return this;
    }

    /**
     * Down records the start point and clears the drag. A move claims the gesture once it passes
     * the slop toward a side whose listener is set and into which the content cannot scroll. Any
     * other action clears the claim. Returning true sends the rest of the gesture to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mContent == null || mRefreshing || mLoading || !isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && mRefreshListener != null && !ViewCompat.canScrollVertically(mContent, -1)) {
                    mDragging = true;
                } else if (dy < -mTouchSlop && mLoadMoreListener != null && !mNoMoreData
                        && !ViewCompat.canScrollVertically(mContent, 1)) {
                    mDragging = true;
                }
                if (mDragging) {
                    mDownY = ev.getY();
                }
                break;
            default:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    /**
     * The offset follows (current Y - mDownY) * 0.5, capped at three times the header or footer
     * height. Example with a 60 px header: a 200 px drag gives 100, which is at least 60, so the
     * header shows release-to-start; a drag of 360 px or more hits the 180 cap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        int headerHeight = mHeader.getView().getMeasuredHeight();
        int footerHeight = mFooter.getView().getMeasuredHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                int spinner = (int) ((ev.getY() - mDownY) * DRAG_RATE);
                if (spinner > 0 && mRefreshListener != null) {
                    setSpinner(Math.min(spinner, headerHeight * 3));
                    mHeader.onStateChanged(this, spinner >= headerHeight ? RefreshInternal.STATE_RELEASE_TO_START : RefreshInternal.STATE_PULLING);
                } else if (spinner < 0 && mLoadMoreListener != null && !mNoMoreData) {
                    setSpinner(Math.max(spinner, -footerHeight * 3));
                    mFooter.onStateChanged(this, -spinner >= footerHeight ? RefreshInternal.STATE_RELEASE_TO_START : RefreshInternal.STATE_PULLING);
                } else {
                    setSpinner(0);
                }
                return true;
            }
            // Release decides from the last offset: reaching the header height starts a refresh
            // and holds the header fully open. Reaching the footer height starts a load. Anything
            // shorter animates home. Refresh is tested first.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mSpinner >= headerHeight && mRefreshListener != null) {
                    mRefreshing = true;
                    mHeader.onStateChanged(this, RefreshInternal.STATE_LOADING);
                    animateSpinner(headerHeight);
                    // mRefreshing is already set, so a finishRefresh called from inside the
                    // listener closes the header at once.
                    mRefreshListener.onRefresh(this);
                } else if (-mSpinner >= footerHeight && mLoadMoreListener != null && !mNoMoreData) {
                    startLoadMore();
                } else {
                    animateSpinner(0);
                }
                return true;
            default:
                // Every other action is consumed while the drag lasts.
                return true;
        }
    }

    /**
     * Callers check that mLoadMoreListener is set. The flag is raised before the callback so that
     * a finishLoadMore called from inside onLoadMore finds it and closes the footer. The offset is
     * held at minus the footer height to keep the footer fully open.
     */
    private void startLoadMore() {
        mLoading = true;
        mFooter.onStateChanged(this, RefreshInternal.STATE_LOADING);
        animateSpinner(-mFooter.getView().getMeasuredHeight());
        mLoadMoreListener.onLoadMore(this);
    }

    /**
     * Positions are worked out only in onLayout, so a new offset needs a layout pass; an unchanged
     * one skips it.
     */
    private void setSpinner(int spinner) {
        if (mSpinner != spinner) {
            mSpinner = spinner;
            requestLayout();
        }
    }

    /**
     * Animates from the current offset to the target. At the end, only when the offset is back at
     * 0, a header or footer that is no longer busy is reset to STATE_NONE. Ends at a held height,
     * such as the refresh position, change no state.
     */
    private void animateSpinner(int to) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, to);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setSpinner((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mSpinner == 0) {
                    if (!mRefreshing) {
                        mHeader.onStateChanged(SmartRefreshLayout.this, RefreshInternal.STATE_NONE);
                    }
                    if (!mLoading) {
                        mFooter.onStateChanged(SmartRefreshLayout.this, RefreshInternal.STATE_NONE);
                    }
                }
            }
        });
        mAnimator.start();
    }

    /**
     * The built-in header and footer: one line of text telling the state.
     */
    private static class TextStateView extends TextView implements RefreshHeader, RefreshFooter {
        /**
         * Chooses between the refresh wording and the load wording.
         */
        private final boolean isHeader;
        /**
         * Read only when isHeader is false; it makes the footer show its no-more text in every
         * state.
         */
        private boolean noMoreData;

        TextStateView(Context context, boolean isHeader) {
            super(context);
            this.isHeader = isHeader;
            // With 18dp of padding above and below the text, this padding sets the measured height
            // that the layout uses as the pull threshold.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, context.getResources().getDisplayMetrics());
            setPadding(0, pad, 0, pad);
            setGravity(Gravity.CENTER);
            setTextColor(Color.GRAY);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // Sets the idle text; onStateChanged never reads its layout argument.
            onStateChanged(null, STATE_NONE);
        }

        @NonNull
        @Override
        public View getView() {
            return this;
        }

        /**
         * Redraws at once: the no-more text when true, the idle text when false. Always returns
         * true.
         */
        @Override
        public boolean setNoMoreData(boolean noMoreData) {
            this.noMoreData = noMoreData;
            onStateChanged(null, STATE_NONE);
            return true;
        }

        /**
         * The language is read on every call, so the text follows the current default locale. A
         * footer with no more data ignores the state. STATE_PULLING and STATE_NONE both fall to
         * the idle text.
         */
        @Override
        public void onStateChanged(RefreshLayout refreshLayout, int state) {
            boolean zh = "zh".equals(Locale.getDefault().getLanguage());
            String text;
            if (!isHeader && noMoreData) {
                text = zh ? "没有更多数据了" : "No more data";
            } else if (state == STATE_LOADING) {
                text = zh ? (isHeader ? "正在刷新..." : "正在加载...") : (isHeader ? "Refreshing..." : "Loading...");
            } else if (state == STATE_RELEASE_TO_START) {
                text = zh ? (isHeader ? "释放立即刷新" : "释放立即加载") : (isHeader ? "Release to refresh" : "Release to load more");
            } else if (state == STATE_FINISH) {
                text = zh ? (isHeader ? "刷新完成" : "加载完成") : (isHeader ? "Refresh finished" : "Load finished");
            } else {
                text = zh ? (isHeader ? "下拉可以刷新" : "上拉加载更多") : (isHeader ? "Pull down to refresh" : "Pull up to load more");
            }
            setText(text);
        }
    }
}
