/*
 * Builds a popup strip of icon widgets that act on one stream and adds them to a LinearLayout that
 * stacks them vertically or horizontally. Call layout first: it clears old children and stores the
 * orientation and the peer, source and stream ids. Then call one show method to append that role's
 * widgets. Each widget takes the listener held at build time and the ids stored by layout. The
 * RoomInfo singleton's room type and one-to-one flag decide whether some items appear.
 */
package com.daldatia.view.yswidget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.daldatia.R;
import com.daldatia.listener.OnYSWidgetClickListener;
import com.daldatia.manage.RoomInfo;
import com.belbezo.utils.ViewUtils;

public class YSPopToolsView extends LinearLayout {

    /**
     * Each widget copies this listener when it is built, so setting it after a show method does
     * not reach widgets already added.
     */
    private OnYSWidgetClickListener mOnYSWidgetClickListener;

    /**
     * Stored by layout and copied into every widget in addItemView, so items added before layout
     * runs get null ids.
     */
    private String mPeerId, mSourceId, mStreamId;

    private Context mContext;

    /**
     * Sets the axis that gets item padding and how dividers are drawn, so it must match the
     * orientation set in layout.
     */
    private boolean isVertical;

    public YSPopToolsView(Context context) {
        this(context, null);
    }

    public YSPopToolsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YSPopToolsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void setOnYSWidgetClickListener(OnYSWidgetClickListener listener) {
        mOnYSWidgetClickListener = listener;
    }

    /**
     * Resets the strip for reuse. The show methods only append, so skipping this call piles new
     * items onto old ones. A vertical strip gets dp_8 left and right and dp_10 top and bottom; a
     * horizontal strip swaps these.
     */
    public void layout(boolean vertical, String peerId, String sourceId, String streamId) {
        mPeerId = peerId;
        mSourceId = sourceId;
        mStreamId = streamId;
        isVertical = vertical;
        int itemMargin = (int) mContext.getResources().getDimension(R.dimen.dp_8);
        int padding = (int) mContext.getResources().getDimension(R.dimen.dp_10);
        setOrientation(vertical ? VERTICAL : HORIZONTAL);
        setBackgroundResource(R.drawable.ys_shape_page_back);
        setGravity(Gravity.CENTER);
        if (vertical) {
            setPadding(itemMargin, padding, itemMargin, padding);
        } else {
            setPadding(padding, itemMargin, padding, itemMargin);
        }
        removeAllViews();
        // Replaces any params from a parent, so the strip wraps its items whatever container it
        // ends up in.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Puts dp_5 padding on each side along the stacking axis only, so items in a vertical strip
     * are spaced top and bottom.
     */
    private void addItemView(YSWidget mView) {
        mView.setPeerId(mPeerId);
        mView.setSourceId(mSourceId);
        mView.setStreamId(mStreamId);
        int itemMargin = (int) mContext.getResources().getDimension(R.dimen.dp_5);
        if (isVertical) {
            mView.setPadding(0, itemMargin, 0, itemMargin);
        } else {
            mView.setPadding(itemMargin, 0, itemMargin, 0);
        }
        // Must run before measuring, or getViewSize would measure the widget before its content
        // exists.
        mView.build();
        int[] sizes = ViewUtils.getViewSize(mView);
        // The measured width and height go in as fixed sizes, so the item keeps its size instead
        // of stretching.
        addView(mView, sizes[0], sizes[1]);
    }

    /**
     * Draws a 1 dp divider across the strip: a full-width line in a vertical strip, a full-height
     * line in a horizontal one.
     */
    private void addItemLine(View view) {
        if (isVertical) {
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                    (int) mContext.getResources().getDimension(R.dimen.dp_1)));
        } else {
            view.setLayoutParams(new LayoutParams((int) mContext.getResources().getDimension(R.dimen.dp_1),
                    LayoutParams.MATCH_PARENT));
        }
        addView(view);
    }

    /**
     * 老师控制学生视频的显示类型
     */
    public void showTeacherControlStuView(boolean hasReward, int playState) {
        // The order of these calls is the order the items appear on screen.
        addItemView(buildSwitchIconWidget(YSWidget.TYPE_WIDGET_SWITCH_AUDIO));
        addItemView(buildSwitchIconWidget(YSWidget.TYPE_WIDGET_SWITCH_VIDEO));
        addItemView(buildSwitchIconWidget(YSWidget.TYPE_WIDGET_SWITCH_STAGE));
        addItemView(buildSwitchIconWidget(YSWidget.TYPE_WIDGET_SWITCH_DRAW));
        // When the room type is 6, this item is left out.
        if (RoomInfo.getInstance().getRoomType() != 6) {
            addItemView(buildSingleIconWidget(YSWidget.TYPE_WIDGET_SINGLE_GIFT));
        }
        if (hasReward) {
            addItemView(buildSingleIconWidget(YSWidget.TYPE_WIDGET_SINGLE_BACKOUT));
        }
        // A playState of 0 leaves out the focus switch; any other value, negative ones included,
        // adds it.
        if (playState != 0) {
            addItemView(buildSwitchIconWidget(YSWidget.TYPE_WIDGET_SWITCH_FOCUS));
        }
    }

    /**
     * 老师控制自己的按钮选项
     */
    public void showTeacherControlSelfView(boolean hasReward, int playState) {
        addItemView(buildSwitchIconWidget(YSWidget.TYPE_WIDGET_SWITCH_AUDIO));
        addItemView(buildSwitchIconWidget(YSWidget.TYPE_WIDGET_SWITCH_VIDEO));
        addItemView(buildSwitchIconWidget(YSWidget.TYPE_WIDGET_SWITCH_TRANSFORM));
        if (hasReward) {
            addItemView(buildSingleIconWidget(YSWidget.TYPE_WIDGET_SINGLE_BACKOUT));
        }
        if (playState != 0) {
            addItemView(buildSwitchIconWidget(YSWidget.TYPE_WIDGET_SWITCH_FOCUS));
        }
        // When RoomInfo.isOneToOne() is false, a divider and then the two all-target items follow
        // the items above.
        if (!RoomInfo.getInstance().isOneToOne()) {
            addItemLine(buildLineView());
            addItemView(buildSingleIconWidget(YSWidget.TYPE_WIDGET_SINGLE_GIFT_ALL));
            addItemView(buildSingleIconWidget(YSWidget.TYPE_WIDGET_SINGLE_BACKOUT_ALL));
        }
    }

    /**
     * 学生获取老师权限后，属于自己的按钮
     */
    public void showStuCanControlSelfView() {
        addItemView(buildSwitchIconWidget(YSWidget.TYPE_WIDGET_SWITCH_AUDIO));
        addItemView(buildSwitchIconWidget(YSWidget.TYPE_WIDGET_SWITCH_VIDEO));
    }

    /**
     * 老师点击切换后，学生的按钮
     */
    public void showStuTransformView() {
        // When the room type is 4, only the audio and video switches remain.
        if (RoomInfo.getInstance().getRoomType() != 4) {
            addItemView(buildSwitchIconWidget(YSWidget.TYPE_WIDGET_SWITCH_TRANSFORM));
        }
        addItemView(buildSwitchIconWidget(YSWidget.TYPE_WIDGET_SWITCH_AUDIO));
        addItemView(buildSwitchIconWidget(YSWidget.TYPE_WIDGET_SWITCH_VIDEO));
    }

    /**
     * 课堂控制按钮
     */
    public void showClassControllerView() {
        addItemView(buildSwitchIconWidget(YSWidget.TYPE_WIDGET_SWITCH_AUDIO_ALL));
        addItemView(buildSwitchIconWidget(YSWidget.TYPE_WIDGET_SWITCH_CHAT_ALL));
        // Room type 6 leaves three items here instead of four.
        if (RoomInfo.getInstance().getRoomType() != 6) {
            addItemView(buildSingleIconWidget(YSWidget.TYPE_WIDGET_SINGLE_GIFT_ALL));
        }
        addItemView(buildSingleIconWidget(YSWidget.TYPE_WIDGET_SINGLE_BACKOUT_ALL));
    }

    /**
     * 工具箱授权者权限
     */
    public void showToolsBoxControllerView() {
        // With room type 6, only the two upload items are shown.
        if (RoomInfo.getInstance().getRoomType() != 6) {
            addItemView(buildSingleIconWidget(YSWidget.TYPE_WIDGET_SINGLE_ANSWER));
            addItemView(buildSingleIconWidget(YSWidget.TYPE_WIDGET_SINGLE_TIMER));
            addItemView(buildSingleIconWidget(YSWidget.TYPE_WIDGET_SINGLE_CONTEST));
        }
        addItemView(buildSingleIconWidget(YSWidget.TYPE_WIDGET_SINGLE_UPLOAD_CAMERA));
        addItemView(buildSingleIconWidget(YSWidget.TYPE_WIDGET_SINGLE_UPLOAD_ALBUM));
    }


    /**
     * Makes a new widget on each call, so a strip never shares a widget instance with another.
     */
    private YSWidgetSingleIcon buildSingleIconWidget(int type) {
        YSWidgetSingleIcon view = new YSWidgetSingleIcon(mContext);
        view.setOnYSWidgetClickListener(mOnYSWidgetClickListener);
        view.setType(type);
        return view;
    }

    private YSWidgetSwitchIcon buildSwitchIconWidget(int type) {
        YSWidgetSwitchIcon view = new YSWidgetSwitchIcon(mContext);
        view.setOnYSWidgetClickListener(mOnYSWidgetClickListener);
        view.setType(type);
        return view;
    }

    private View buildLineView() {
        View view = new View(mContext);
        // Parses the hex color on every call; all dividers get the same grey.
        view.setBackgroundColor(Color.parseColor("#979797"));
        return view;
    }
}
