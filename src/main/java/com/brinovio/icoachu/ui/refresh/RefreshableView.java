/*
 * Implements pull-to-refresh for a LinearLayout whose first child is an inflated header held above
 * the top by a negative top margin and whose second child is the scrolling content.
 * onInterceptTouchEvent takes over a gesture when the content is at its top and the finger moves
 * down fast enough; onTouchEvent then pulls the header down through doMovement, and on release
 * fling either starts a refresh or slides the header back. Motion after release runs through the
 * Scroller, which computeScroll applies frame by frame to the header's top margin. The listener
 * gets onRefresh once per refresh, and finishRefresh must be called to hide the header and allow
 * the next one.
 */
package com.brinovio.icoachu.ui.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.brinovio.icoachu.R;

/**
 * Refreshable View.
 *
 */
public class RefreshableView extends LinearLayout {

    private static final String TAG = "RefreshableView";
    ImageView imgAnimation;
    ImageView imgAnimation1;
    ImageView imgAnimation2;
    private Context mContext;
    private View refreshView;
    private Scroller scroller;
    /**
     * Header height in pixels, negated; the header rests at this top margin so it sits fully above
     * the view.
     */
    private int refreshTargetTop = -180;
    private RefreshListener refreshListener;
    private int lastX;
    private int lastY;
    private TextView downTextView;
    private boolean isDragging = false;
    private boolean isRefreshEnabled = true;
    private boolean isRefreshing = false;

    private boolean isReading = false;

    private boolean isNormal = true;

    private AnimationDrawable animationDrawable;
    private AnimationDrawable animationDrawable1;
    private AnimationDrawable animationDrawable2;

    /**
     * @param context context to set
     *
     */
    public RefreshableView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * constructor.
     */
    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mContext = context;

        init();

    }

    /**
     * init vriable.
     */
    private void init() {
        scroller = new Scroller(mContext);

        refreshView = LayoutInflater.from(mContext).inflate(R.layout.xlistview_header, null);

        imgAnimation = (ImageView) refreshView.findViewById(R.id.img_animation);
        imgAnimation1 = (ImageView) refreshView.findViewById(R.id.img_animation_1);
        imgAnimation2 = (ImageView) refreshView.findViewById(R.id.img_animation_2);
        downTextView = (TextView) refreshView.findViewById(R.id.xlistview_header_hint_textview);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, -refreshTargetTop);
        lp.topMargin = refreshTargetTop;
        lp.gravity = Gravity.CENTER;

        // Added first, so the header is child 0 and canScroll expects the content at child 1.
        addView(refreshView, lp);

        progressVisible(2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                int yy = y - lastY;
                // Feeds the per-event delta to doMovement when refreshing is enabled and either
                // the step is between 0 and 5 px or no drag is flagged.
                if (isRefreshEnabled && ((yy < 6 && yy > -1) || !isDragging)) {
                    doMovement(yy);
                }
                lastY = y;
                break;

            case MotionEvent.ACTION_UP:
                fling();
                break;

            default:
                break;
        }

        // Returns true for every action so this view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * fling.
     */
    private void fling() {
        LayoutParams lp = (LayoutParams) refreshView.getLayoutParams();

        // Releasing with the header pulled down until its top margin is above 0, that is fully
        // shown, starts a refresh; anything less slides it back.
        if (lp.topMargin > 0) {

            progressVisible(1);

            refresh();
        } else {
            returnInitState();
        }
    }

    /**
     * return init state.
     */
    private void returnInitState() {
        int i = ((LayoutParams) refreshView.getLayoutParams()).topMargin;

        progressVisible(3);

        // Scrolls by a further -180 from the current margin; from -50 that targets -230, which
        // computeScroll clamps to -180.
        scroller.startScroll(0, i, 0, refreshTargetTop);
        invalidate();
    }

    /**
     * PROGRESS VIEW VISIBLE.
     */
    private void progressVisible(int type) {
        // Type 1 and 2 pick the first and second image, any other value the third; the chosen
        // image's animation starts and the other two stop.
        if (type == 1) {
            imgAnimation.setImageResource(R.drawable.animation_progressbar_loading);

            animationDrawable = (AnimationDrawable) imgAnimation.getDrawable();

            animationDrawable.start();

            imgAnimation.setVisibility(View.VISIBLE);
            imgAnimation1.setVisibility(View.GONE);
            imgAnimation2.setVisibility(View.GONE);

            if (animationDrawable2 != null) {
                animationDrawable2.stop();
            }

            if (animationDrawable1 != null) {
                animationDrawable1.stop();
            }

            return;
        }

        if (type == 2) {

            imgAnimation1.setImageResource(R.drawable.animation_progressbar_x);

            animationDrawable1 = (AnimationDrawable) imgAnimation1.getDrawable();

            animationDrawable1.start();

            imgAnimation1.setVisibility(View.VISIBLE);
            imgAnimation.setVisibility(View.GONE);
            imgAnimation2.setVisibility(View.GONE);

            if (animationDrawable != null) {
                animationDrawable.stop();
            }

            if (animationDrawable2 != null) {
                animationDrawable2.stop();
            }

            return;

        }

        imgAnimation2.setImageResource(R.drawable.animation_progressbar_ing);

        animationDrawable2 = (AnimationDrawable) imgAnimation2.getDrawable();

        animationDrawable2.start();

        imgAnimation2.setVisibility(View.VISIBLE);
        imgAnimation1.setVisibility(View.GONE);
        imgAnimation.setVisibility(View.GONE);

        if (animationDrawable != null) {
            animationDrawable.stop();
        }

        if (animationDrawable1 != null) {
            animationDrawable1.stop();
        }
    }

    /**
     * refresh.
     */
    private void refresh() {
        int i = ((LayoutParams) refreshView.getLayoutParams()).topMargin;
        progressVisible(3);

        downTextView.setText(R.string.xlistview_header_hint_loading);

        // Scrolls the header to margin 0, so it stays fully shown while loading.
        scroller.startScroll(0, i, 0, 0 - i);
        invalidate();

        if (refreshListener != null && !isRefreshing) {
            // isRefreshing is set only when a listener exists, and before onRefresh runs.
            isRefreshing = true;
            refreshListener.onRefresh(this);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int i = scroller.getCurrY();
            LayoutParams lp = (LayoutParams) refreshView.getLayoutParams();
            // The clamp keeps the header from moving above its resting margin even when a scroll
            // overshoots.
            int k = Math.max(i, refreshTargetTop);
            lp.topMargin = k;

            refreshView.setLayoutParams(lp);
            refreshView.invalidate();
            invalidate();
        }
    }

    /**
     * do Movement.
     *
     * @param move move
     */
    private void doMovement(int move) {
        LayoutParams lp = (LayoutParams) refreshView.getLayoutParams();

        if (move > 0) {
            // Only downward moves lower the header, at 0.3 of the finger travel; the compound
            // assignment casts back to int, so 10 px from -180 gives -177.
            lp.topMargin += move * 0.3f;

            refreshView.setLayoutParams(lp);
            refreshView.invalidate();
            invalidate();
        }

        // isReading and isNormal flip on each crossing of margin 0, so the hint text and animation
        // change once per crossing instead of on every move.
        if (lp.topMargin > 0 && isReading) {

            isReading = false;
            isNormal = true;
            downTextView.setText(R.string.xlistview_header_hint_ready);

            progressVisible(1);

        } else if (lp.topMargin <= 0 && isNormal) {
            isNormal = false;
            isReading = true;
            downTextView.setText(R.string.xlistview_header_hint_normal);

            progressVisible(2);
        }
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        isRefreshEnabled = refreshEnabled;
    }

    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public void finishRefresh() {
        int i = ((LayoutParams) refreshView.getLayoutParams()).topMargin;
        progressVisible(3);

        downTextView.setText(R.string.xlistview_header_hint_loading);

        // Slides up by 180 from the current margin; from 0 this lands at the resting -180.
        scroller.startScroll(0, i, 0, refreshTargetTop);
        invalidate();
        // Clearing the flag lets the next release past the threshold call onRefresh again.
        isRefreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int actionId = event.getAction();
        int y = (int) event.getRawY();
        switch (actionId) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;

                break;

            case MotionEvent.ACTION_MOVE:
                // lastY also advances here, so dy is the step since the previous event and a drag
                // under 7 px per event is never intercepted.
                int dy = y - lastY;
                lastY = y;

                // Returning true hands the rest of the gesture to onTouchEvent.
                if (isRefreshEnabled && (dy > 6) && canScroll()) {
                    return true;
                }

                break;

            case MotionEvent.ACTION_UP: {

                break;
            }
            default:
                break;
        }

        return false;
    }

    private boolean canScroll() {
        if (this.getChildCount() > 1) {
            View child = this.getChildAt(1);

            if (child instanceof ListView) {
                View first = ((ListView) child).getChildAt(0);
                int paddingTop = ((ListView) child).getListPaddingTop();
                int top = first != null ? first.getTop() : paddingTop;

                // A ListView counts as at its top when position 0 is first and its first child's
                // top is within 3 px of the list padding; a list with no child views passes the
                // offset test.
                return Math.abs(top - paddingTop) < 3
                        && (((ListView) child).getFirstVisiblePosition() == 0);
            } else if (child instanceof ScrollView) {
                return ((ScrollView) child).getScrollY() == 0;
            }
        }

        // Any other content type, or no content child, means the gesture is never intercepted.
        return false;
    }

    private void setRefreshTime(Long refreshTime) {

    }

    /**
     * onRefresh runs once per refresh; the listener must call finishRefresh when done.
     */
    public interface RefreshListener {
        /**
         * on refresh call back.
         *
         * @param view view to set
         */
        void onRefresh(RefreshableView view);
    }


}
