/*
 * Each addBarrage call creates a white, black-shadowed single-line TextView. It places the view at
 * the top of one of five equal bands, picked at random, and slides it by translationX from the
 * right edge until it has fully passed the left edge, at constant speed over eight seconds. A
 * finished animator removes its text view and drops itself from mAnimators. destroy cancels
 * whatever is still running and clears the layout.
 */
package com.daldatia.view.barrage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Bullet comments over the full-screen video: each line runs from the right edge to the left
 * on a random row.
 */
public class BarrageView extends RelativeLayout {
    private static final int DURATION_MS = 8000;
    private static final int ROWS = 5;
    private final Random mRandom = new Random();
    /**
     * Holds the animators still running; onAnimationEnd and destroy both remove from it.
     */
    private final List<ObjectAnimator> mAnimators = new ArrayList<>();

    public BarrageView(Context context) {
        super(context);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addBarrage(Barrage barrage) {
        // A width of 0 means the view is not laid out yet. The line is dropped because its start
        // and end positions come from getWidth.
        if (barrage == null || getWidth() == 0) {
            return;
        }
        final TextView textView = new TextView(getContext());
        textView.setText(barrage.getContent());
        textView.setTextColor(Color.WHITE);
        textView.setShadowLayer(2, 1, 1, Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setSingleLine(true);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // For example, a height of 500 gives a rowHeight of 100 and top margins of 0, 100, 200,
        // 300 or 400. Math.max keeps the band at least 1 px tall when the view is shorter than
        // five pixels.
        int rowHeight = Math.max(1, getHeight() / ROWS);
        lp.topMargin = mRandom.nextInt(ROWS) * rowHeight;
        addView(textView, lp);
        // Measured by hand because the new child has not been laid out yet, and its width is
        // needed for the end position.
        textView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // Ending at minus its own width lets the text's right edge reach 0, so the text leaves the
        // view completely.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(textView, "translationX", getWidth(),
                -textView.getMeasuredWidth());
        animator.setDuration(DURATION_MS);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(textView);
                mAnimators.remove(animator);
            }
        });
        mAnimators.add(animator);
        animator.start();
    }

    /**
     * Stops and removes every running line.
     */
    public void destroy() {
        // Iterates over a copy because cancel makes the listener's onAnimationEnd run, which
        // removes entries from mAnimators during the loop.
        for (ObjectAnimator animator : new ArrayList<>(mAnimators)) {
            animator.cancel();
        }
        mAnimators.clear();
        removeAllViews();
    }
}
