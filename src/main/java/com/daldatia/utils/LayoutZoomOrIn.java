/*
 * Static helpers that size and place YSVideoView children of a RelativeLayout using dimensions
 * from the RoomInfo singleton. zoomVideoViewWithScale scales a view around its centre and
 * translates it back inside the whiteboard bounds. The two layout methods set margins and
 * alignment rules for absolute placement or for placement proportional to the whiteboard.
 */
package com.daldatia.utils;

import android.widget.RelativeLayout;

import com.daldatia.manage.RoomInfo;
import com.daldatia.view.yswidget.YSVideoView;

public class LayoutZoomOrIn {
    public static void zoomVideoViewWithScale(YSVideoView ysVideoView, float newScale) {
        int whiteHeight = RoomInfo.getInstance().getWhiteboardHeight();
        int whiteWidth = RoomInfo.getInstance().getWhiteboardWidth();
        // The top bound is the content height minus the whiteboard height, and the left bound is
        // half the horizontal gap, which is where a centred whiteboard begins.
        int statusBarHeight = RoomInfo.getInstance().getContentHeight() - RoomInfo.getInstance().getWhiteboardHeight();
        int statusBarWidth = (RoomInfo.getInstance().getContentWidth() - RoomInfo.getInstance().getWhiteboardWidth()) / 2;
        int minHeight = RoomInfo.getInstance().getWhiteboardHeight() / 6;
        // Scales are refused when the height would exceed the whiteboard or drop below a sixth of
        // it; with a whiteboard 600 high and a view 100 high, 7 gives 700 and 0.9 gives 90, and
        // both are rejected.
        if (ysVideoView.getHeight() * newScale > whiteHeight) return;
        if (ysVideoView.getHeight() * newScale < minHeight) return;
        int layout_width = (int) (ysVideoView.getWidth() * newScale);
        int layout_height = (int) (ysVideoView.getHeight() * newScale);
        ysVideoView.setVideoScaleToLarge(newScale > 3f);
        ysVideoView.setScaleX(newScale);
        ysVideoView.setScaleY(newScale);
        // Scaling about the centre grows each edge by half the size change, and the top edge also
        // adds the action bar height before it is compared with the bounds.
        int newTop = ysVideoView.getTop() + RoomInfo.getInstance().getActionbarHeight() - (layout_height - ysVideoView.getHeight()) / 2;
        int newLeft = ysVideoView.getLeft() - (layout_width - ysVideoView.getWidth()) / 2;
        int newBottom = ysVideoView.getBottom() + (layout_height - ysVideoView.getHeight()) / 2;
        int newRight = ysVideoView.getRight() + (layout_width - ysVideoView.getWidth()) / 2;
        // A translation is applied only on an edge that crosses its bound, and a later check on
        // the opposite edge overrides an earlier one on the same axis.
        if (newTop < statusBarHeight) {
            ysVideoView.setTranslationY(statusBarHeight - newTop);
        }
        if (newLeft < statusBarWidth) {
            ysVideoView.setTranslationX(statusBarWidth - newLeft);
        }
        if (newBottom > RoomInfo.getInstance().getContentHeight() - RoomInfo.getInstance().getActionbarHeight()) {
            ysVideoView.setTranslationY(RoomInfo.getInstance().getContentHeight() - RoomInfo.getInstance().getActionbarHeight() - newBottom);
        }
        if (newRight > statusBarWidth + whiteWidth) {
            ysVideoView.setTranslationX(statusBarWidth + whiteWidth - newRight);
        }
    }

    /**
     * Pins the view by top and left margins, replacing bottom alignment with top alignment.
     */
    public static void layoutVideo(YSVideoView videoView, int left, int top) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        layoutParams.topMargin = top;
        layoutParams.leftMargin = left;
        layoutParams.bottomMargin = 0;
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        videoView.setLayoutParams(layoutParams);
    }

    /**
     * left and top are fractions of the free space: with a whiteboard 600 high and 1000 wide, a
     * 4:3 ratio and padding 1, the size is 133x100, top 0.5 gives 250 plus topMargin, and left 0.5
     * gives 433 plus the RoomInfo offset.
     */
    public static void layoutMouldVideo(YSVideoView video, float left, float top, int topMargin, double padding) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) video.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        int boardheight = RoomInfo.getInstance().getWhiteboardHeight();
        int videoWidth = RoomInfo.getInstance().getWid_ratio();
        int videoHeight = RoomInfo.getInstance().getHid_ratio();
        int baseHeight = boardheight / 6;
        // The multiplication comes before the integer division by the ratio height, so the width
        // keeps more precision before padding scales it.
        layoutParams.width = (int) (baseHeight * videoWidth / videoHeight * padding);
        layoutParams.height = (int) (baseHeight * padding);
        layoutParams.topMargin = (int) ((RoomInfo.getInstance().getWhiteboardHeight() - layoutParams.height) * top) + topMargin;
        layoutParams.leftMargin = (int) ((RoomInfo.getInstance().getWhiteboardWidth() - layoutParams.width) * left + RoomInfo.getInstance().getOffset());
        video.setScalingType(1);
        video.setLayoutParams(layoutParams);
    }
}
