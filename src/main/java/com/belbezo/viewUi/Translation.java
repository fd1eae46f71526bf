/*
 * Applies zoom and panning to a child view inside a container view. setNormalWidthAndH must run
 * first to supply the unscaled size and both views; until then every other entry point returns
 * early or has no effect. Each zoom change posts a task that rescales the view, recomputes the
 * scaled size and pan limits and resets the offsets. setTranslationXY then moves the view by drag
 * deltas, clamped to those limits, on each axis where the scaled view is larger than the
 * container.
 */
package com.belbezo.viewUi;

import android.view.View;

/**
 * des:平移动
 **/
public class Translation {

    //Zoom 代表View的放大缩小比例

    //放大后的宽度 高度
    private float viewWidthReal = 0, viewHeightReal = 0;
    //初始时的宽度 高度
    private int viewWidthNormal = 0, viewHeightNormal = 0;

    //移动坐标距离的取值范围
    private float maxTranslationLeft = 0, maxTranslationRight = 0, maxTranslationTop = 0, maxTranslationBottom = 0;

    private float distanceYTemp = 0, distanceXTemp = 0;
    private float Zoom = 1;

    private View view, viewgroup;

    public void setNormalWidthAndH(int viewWidthNormal, int viewHeightNormal, View view, View viewgroup) {
        this.viewWidthNormal = viewWidthNormal;
        this.viewHeightNormal = viewHeightNormal;
        this.view = view;
        this.viewgroup = viewgroup;
    }

    /**
     * 移动距离
     */
    public void setTranslationXY(float xgap, float ygap) {
        if (view == null || viewgroup == null) {
            return;
        }

        // Scaled sizes stay 0 until the first posted rescale has run, so drags before then move
        // nothing.
        if (viewWidthReal > viewgroup.getWidth()) {
            translationXOnScrollEvent(xgap);
        }

        if (viewHeightReal > viewgroup.getHeight()) {
            translationYOnScrollEvent(ygap);
        }

    }

    /**
     * 设置放大缩小的倍数
     */
    public void setScale(float scale) {
        Zoom = scale;
        setScale();
    }


    private void setScale() {
        if (viewgroup == null || view == null) {
            return;
        }
        viewgroup.post(new Runnable() {
            @Override
            public void run() {
                // The pivot is at the horizontal centre and the top edge, so the view grows
                // equally left and right but only downward, which is why the vertical limits below
                // are one-sided.
                view.setPivotX(viewWidthNormal / 2);
                view.setPivotY(0);
                view.setScaleX(Zoom);
                view.setScaleY(Zoom);
                view.setTranslationX(0);
                view.setTranslationY(0);
                viewWidthReal = viewWidthNormal * (Zoom);
                viewHeightReal = viewHeightNormal * (Zoom);

                distanceXTemp = 0;//移动的距离x
                distanceYTemp = 0;//移动的距离y 判断边界


                //初始不在原点 不再中间 需要计算出正确的位置
                if (viewWidthReal > viewgroup.getWidth()) {
                    // Example: normal width 800 at zoom 2 gives 1600, and half the growth is 400.
                    // With left 100, right 900 and a container 1000 wide, both limits are 300, and
                    // the view starts shifted fully right at 300.
                    maxTranslationLeft = (viewWidthReal - viewWidthNormal) / 2 - (viewgroup.getWidth() - view.getRight());
                    maxTranslationRight = (viewWidthReal - viewWidthNormal) / 2 - view.getLeft();
                    distanceXTemp = maxTranslationRight;
                    view.setTranslationX(distanceXTemp);
                }
                if (viewHeightReal > viewgroup.getHeight()) {
                    // The view may move up by the whole extra height and never down below its rest
                    // position.
                    maxTranslationTop = viewHeightReal - viewHeightNormal;
                    maxTranslationBottom = 0;
                }
            }
        });

    }


    /**
     * 获取放大缩小的临时变量值
     */
    public float getZoom() {
        return Zoom;
    }

    /**
     * 点击事件控制放大或者缩小
     */
    public void largeOrSmallView(boolean isLarge) {
        if (isLarge) {
            // The zoom moves in steps of 0.5 clamped to 1..3: 2.5 up gives 3, and 1 down gives
            // 0.5, which is raised back to 1.
            Zoom = (float) (Zoom + 0.5);
        } else {
            Zoom = (float) (Zoom - 0.5);
        }

        if (Zoom < 1) {
            Zoom = 1;
        }

        if (Zoom >= 3) {

            Zoom = 3;
        }
        setScale();
    }


    //-----------------------------------S平移文件时使用------------------------------------------
    private void translationXOnScrollEvent(float xgap) {
        // A move that stays inside the limit is added to the stored offset, and one that would
        // overshoot snaps to the limit. Example: offset 300, limit 300 and xgap -700 give a sum of
        // -400, which is clamped to -300.
        if ((xgap < 0 && Math.abs(distanceXTemp + xgap) < maxTranslationLeft) || (xgap > 0 && (distanceXTemp + xgap) < maxTranslationRight)) {
            distanceXTemp = distanceXTemp + xgap;
            view.setTranslationX(distanceXTemp);
        } else if (xgap < 0 && Math.abs(distanceXTemp + xgap) > maxTranslationLeft) {
            distanceXTemp = -maxTranslationLeft;
            view.setTranslationX(-maxTranslationLeft);//最多向左移动距离
        } else if (xgap > 0 && (distanceXTemp + xgap) > maxTranslationRight) {
            distanceXTemp = maxTranslationRight;
            view.setTranslationX(maxTranslationRight);
        }
    }

    private void translationYOnScrollEvent(float ygap) {
        // Offsets stay between -maxTranslationTop and 0. With a top limit of 200, ygap -50 from 0
        // gives -50, then ygap +80 would reach 30 and snaps to 0.
        if ((ygap < 0 && Math.abs(distanceYTemp + ygap) < maxTranslationTop) || (ygap > 0 && (distanceYTemp + ygap) < maxTranslationBottom)) {
            distanceYTemp = distanceYTemp + ygap;
            view.setTranslationY(distanceYTemp);
        } else if (ygap < 0 && Math.abs(distanceYTemp + ygap) > maxTranslationTop) {
            distanceYTemp = -maxTranslationTop;
            view.setTranslationY(-maxTranslationTop);
        } else if (ygap > 0 && (distanceYTemp + ygap) > maxTranslationBottom) {
            distanceYTemp = maxTranslationBottom;
            view.setTranslationY(maxTranslationBottom);
        }
    }
}
