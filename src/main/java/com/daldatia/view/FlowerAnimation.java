/*
 * Plays a 600 ms bounce on a view: it grows to 1.4 times its size and rises by half its height,
 * then returns, with all three animations run together. A bounce still running is cancelled before
 * the next one starts, so repeated taps restart it.
 */
package com.daldatia.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The flower button's "sent" animation: a short bounce.
 */
public class FlowerAnimation {
    private AnimatorSet mAnimatorSet;

    public void startAnimation(View view) {
        if (view == null) {
            return;
        }
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.4f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.4f, 1f);
        // The height is read when the bounce starts. A view not yet laid out has height 0, so it
        // only scales and does not rise.
        ObjectAnimator up = ObjectAnimator.ofFloat(view, "translationY", 0f, -view.getHeight() / 2f, 0f);
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(scaleX, scaleY, up);
        mAnimatorSet.setDuration(600);
        mAnimatorSet.start();
    }
}
