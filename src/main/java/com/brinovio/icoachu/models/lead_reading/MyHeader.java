/*
 * Pull-to-refresh header for the SpringView container that swaps looping frame animations and hint
 * texts as the user drags, crosses the trigger limit and waits for the refresh. The library calls
 * getView first, then onDropAnim and onLimitDes during the drag, onStartAnim when refreshing
 * begins and onFinishAnim at the end. isStartPull makes the pull animation start only once per
 * drag, and it is cleared when refreshing starts or finishes.
 */
package com.brinovio.icoachu.models.lead_reading;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.liaoinstan.springview.container.BaseHeader;

public class MyHeader extends BaseHeader {
    private Context context;

    private ImageView imgAnimation;
    private TextView downTextView;

    /**
     * True from the first downward movement until refreshing starts or finishes, so repeated
     * onDropAnim calls during one drag do not restart the animation.
     */
    private boolean isStartPull;

    /**
     * Default frame resource arrays, used when the constructor gets null for the matching
     * argument.
     */
    private int[] pullAnim = new int[]{R.mipmap.progress_s_1, R.mipmap.progress_s_2, R.mipmap.progress_s_3, R.mipmap.progress_s_4, R.mipmap.progress_s_5, R.mipmap.progress_s_6, R.mipmap.progress_s_7};
    private int[] pullAnimOver = new int[]{R.mipmap.progress_x_1, R.mipmap.progress_x_2, R.mipmap.progress_x_3, R.mipmap.progress_x_4, R.mipmap.progress_x_5, R.mipmap.progress_x_6, R.mipmap.progress_x_7, R.mipmap.progress_x_8, R.mipmap.progress_x_9, R.mipmap.progress_x_10, R.mipmap.progress_x_11, R.mipmap.progress_x_12};
    private int[] refreshAnim = new int[]{R.mipmap.progress_z_1, R.mipmap.progress_z_2, R.mipmap.progress_z_3, R.mipmap.progress_z_4, R.mipmap.progress_z_5};

    private AnimationDrawable animationPull;
    private AnimationDrawable animationPullOver;
    private AnimationDrawable animationRefresh;

    /**
     * Builds the three AnimationDrawables up front from the chosen arrays, with frames shown 100
     * ms each and looping; the frame drawables load through the given context.
     */
    public MyHeader(Context context, int[] pullAnim, int[] pullAnimOver, int[] refreshAnim) {
        this.context = context;
        if (pullAnim != null) {
            this.pullAnim = pullAnim;
        }
        if (pullAnimOver != null) {
            this.pullAnimOver = pullAnimOver;
        }
        if (refreshAnim != null) {
            this.refreshAnim = refreshAnim;
        }

        animationPull = new AnimationDrawable();
        animationPullOver = new AnimationDrawable();
        animationRefresh = new AnimationDrawable();
        for (int i = 0; i < this.pullAnim.length - 1; i++) {
            animationPull.addFrame(ContextCompat.getDrawable(context, this.pullAnim[i]), 100);
            animationPull.setOneShot(false);
        }
        for (int i = 0; i < this.pullAnimOver.length - 1; i++) {
            animationPullOver.addFrame(ContextCompat.getDrawable(context, this.pullAnimOver[i]), 100);
            animationPullOver.setOneShot(false);
        }
        for (int i = 0; i < this.refreshAnim.length - 1; i++) {
            animationRefresh.addFrame(ContextCompat.getDrawable(context, this.refreshAnim[i]), 100);
            animationRefresh.setOneShot(false);
        }
    }

    public MyHeader(Context context) {
        this(context, null, null, null);
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        // Inflating with attachToRoot true returns viewGroup itself, so the lookups search the
        // whole container; the image starts on the first pull frame.
        View view = inflater.inflate(R.layout.my_springview_header, viewGroup, true);
        imgAnimation = (ImageView) view.findViewById(R.id.img_animation);
        downTextView = (TextView) view.findViewById(R.id.xlistview_header_hint_textview);
        if (pullAnim != null && pullAnim.length > 0) {
            imgAnimation.setImageResource(pullAnim[0]);
        }
        return view;
    }

    @Override
    public void onPreDrag(View rootView) {

    }

    @Override
    public void onDropAnim(View rootView, int dy) {
        Log.d("pull", "dy==" + dy);
        // Only a positive dy starts the animation, and isStartPull limits that to once per drag.
        if (dy > 0 && !isStartPull) {
            isStartPull = true;
            downTextView.setText(context.getString(R.string.xlistview_header_hint_normal));
            imgAnimation.setImageDrawable(animationPull);
            animationPull.start();
        }
    }

    @Override
    public void onLimitDes(View rootView, boolean overLimit) {
        // When overLimit is false, the ready hint and the over-limit animation show; when it is
        // true, the normal hint and the pull animation come back.
        if (!overLimit) {
            downTextView.setText(context.getString(R.string.xlistview_header_hint_ready));
            imgAnimation.setImageDrawable(animationPullOver);
            animationPullOver.start();
        } else {
            downTextView.setText(context.getString(R.string.xlistview_header_hint_normal));
            imgAnimation.setImageDrawable(animationPull);
            animationPull.start();
        }
    }

    @Override
    public void onStartAnim() {
        isStartPull = false;
        downTextView.setText(context.getString(R.string.xlistview_header_hint_loading));
        imgAnimation.setImageDrawable(animationRefresh);
        animationRefresh.start();
    }

    @Override
    public void onFinishAnim() {
        isStartPull = false;
        // Resets the image to the first pull frame, replacing the refresh drawable, so the next
        // drag starts from a still frame.
        if (pullAnim != null && pullAnim.length > 0) {
            imgAnimation.setImageResource(pullAnim[0]);
        }
    }
}
