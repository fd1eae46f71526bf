/*
 * Application-wide singleton of view-animation helpers: swapping a figure layout and a video
 * layout vertically, hiding a view with an XML animation, and flying a gift icon toward a label.
 * isChange is the shared state that records whether the swap is in effect. changePosition toggles
 * it, while recoveryPosition and movePosition act only when it is set and never change it. The
 * stored application context is used to create the gift icon.
 */
package com.daldatia.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldatia.R;
import com.daldatia.manage.RoomInfo;

public class AnimationUtil {
    private static AnimationUtil mInstance;
    private Context mContext;
    private boolean isChange = false;
    private AnimationUtil(Context context){
        // The application context is kept so the singleton does not hold on to an activity.
        mContext=context.getApplicationContext();
    }

    /**
     * The first caller's context builds the instance, and the context passed by later callers is
     * ignored.
     */
    public static AnimationUtil getInstance(Context context) {
        synchronized ("") {
            if (mInstance == null) {
                mInstance = new AnimationUtil(context);
            }
            return mInstance;
        }
    }
    /**
     * The first call swaps the layouts over 500ms: with a video layout 300px high and a figure
     * layout 200px high, the figure layout moves down 300 and the video layout moves up 200. The
     * next call animates both back to 0.
     */
    public void changePosition(final FrameLayout figureLayout , final RelativeLayout videoViewLayout){
        if(!isChange){
            ObjectAnimator animate=ObjectAnimator.ofFloat(figureLayout,"translationY",videoViewLayout.getHeight());
            animate.setDuration(500);
            animate.start();

            ObjectAnimator animate1=ObjectAnimator.ofFloat(videoViewLayout,"translationY",-figureLayout.getHeight());
            animate1.setDuration(500);
            animate1.start();
        }else{
            ObjectAnimator animate=ObjectAnimator.ofFloat(figureLayout,"translationY",0);
            animate.setDuration(500);
            animate.start();
            ObjectAnimator animate1=ObjectAnimator.ofFloat(videoViewLayout,"translationY",0);
            animate1.setDuration(500);
            animate1.start();
    }
        // Flipped after either branch, so successive calls alternate between swapping and
        // restoring.
        isChange=!isChange;
    }

    /**
     * Restores both layouts with the default animator duration but leaves isChange set, so the
     * next changePosition still takes its restoring branch.
     */
    public void recoveryPosition(FrameLayout figureLayout,RelativeLayout videoViewLayout){
        if(isChange){
            ObjectAnimator animate=ObjectAnimator.ofFloat(figureLayout,"translationY",0);
            animate.start();
            ObjectAnimator animate1=ObjectAnimator.ofFloat(videoViewLayout,"translationY",0);
            animate1.start();
        }
    }

    /**
     * While swapped, the video layout is lifted by half its own height plus 20px instead; a height
     * of 400 gives a translation of -220.
     */
    public void movePosition(FrameLayout figureLayout,RelativeLayout videoViewLayout){
        if(isChange){
            ObjectAnimator animate=ObjectAnimator.ofFloat(figureLayout,"translationY",videoViewLayout.getHeight());
            animate.start();
            ObjectAnimator.ofFloat(videoViewLayout,"translationY",-videoViewLayout.getHeight()/2-20).start();
        }
    }

    public void hideViewAniamtion(final View view, Context context){
        // A view that is not visible is left as it is; the cast requires the animation resource's
        // root to be a set.
        if(view.getVisibility()==View.VISIBLE){
            AnimationSet animation = (AnimationSet) AnimationUtils
                    .loadAnimation(context, R.anim.ys_chat_button_hide_anim);
            view.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // GONE is applied only at the end, so the view stays drawn while it animates
                    // out.
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    public void sendGiftAnim(RelativeLayout relativeLayout , TextView showGiftTv ,int iconGift,int delayTime) {
       final RelativeLayout rootView=relativeLayout;
       final TextView tvGift=showGiftTv;
       final  ImageView img_gift = new ImageView(mContext);
        img_gift.setScaleType(ImageView.ScaleType.FIT_XY);
        img_gift.setAdjustViewBounds(true);
        img_gift.setImageResource(R.mipmap.ys_icon_gift);
        // The icon is a square a quarter of the content height on each side, centred in the given
        // RelativeLayout.
        int size = RoomInfo.getInstance().getContentHeight() / 4;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.height = size;
        params.width = size;
        img_gift.setLayoutParams(params);
        rootView.addView(img_gift);
        // Posted so that the window positions are read after the newly added icon has been laid
        // out.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                //获取目标点
                int[] giftLocation = new int[2];
                tvGift.getLocationInWindow(giftLocation);
                float targetX = giftLocation[0] + tvGift.getWidth() / 2;
                float targetY = giftLocation[1] + tvGift.getHeight() / 2;

                //获取礼物原始位置
                int[] img_giftLocation = new int[2];
                img_gift.getLocationInWindow(img_giftLocation);
                // The offset moves the icon's centre onto the label's centre; with the label
                // centre at (500,900), the icon at (400,300) and size 200, the offset is (0,500).
                float offsetX = targetX - (img_giftLocation[0] + size / 2);
                float offsetY = targetY - (img_giftLocation[1] + size / 2);

                //定义弹出动画
                ObjectAnimator showGiftAnimator = ObjectAnimator.ofFloat(img_gift, "scaleX", 1.0f, 2.0f);
                ObjectAnimator showGiftAnimator2 = ObjectAnimator.ofFloat(img_gift, "scaleY", 1.0f, 2.0f);
                ObjectAnimator hideGiftAnimator = ObjectAnimator.ofFloat(img_gift, "scaleX", 2.0f, 0f);
                ObjectAnimator hideGiftAnimator2 = ObjectAnimator.ofFloat(img_gift, "scaleY", 2.0f, 0f);

                ObjectAnimator moveAnimatorX = ObjectAnimator.ofFloat(img_gift, "translationX", 0f, offsetX);
                ObjectAnimator moveAnimatorY = ObjectAnimator.ofFloat(img_gift, "translationY", 0, offsetY);

                AnimatorSet showGiftAnimatorSet = new AnimatorSet();
                showGiftAnimatorSet.play(showGiftAnimator).with(showGiftAnimator2);
                showGiftAnimatorSet.setDuration(1000);

                AnimatorSet hideGiftAnimatorSet = new AnimatorSet();
                hideGiftAnimatorSet.playTogether(hideGiftAnimator,hideGiftAnimator2,moveAnimatorX,moveAnimatorY);
                hideGiftAnimatorSet.setDuration(1500);
                AnimatorSet animatorSet = new AnimatorSet();
                // The icon first grows from 1x to 2x over 1s, then shrinks to 0 while moving to
                // the label over 1.5s.
                animatorSet.play(showGiftAnimatorSet).before(hideGiftAnimatorSet);
                animatorSet.start();
                // The listener is still registered before the set finishes, and at the end it
                // removes the icon from the layout.
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        img_gift.clearAnimation();
                        img_gift.setVisibility(View.GONE);
                        rootView.removeView(img_gift);
                    }
                });
            }
        });
    };

}
