/*
 * Builds a floating room toolbar: a horizontal bar of icon widgets beside a round direction button
 * that slides the bar off to the right and back. Each icon either opens or closes a singleton
 * popup window, or publishes or deletes a room-wide message through YSRoomInterface (layout, mute
 * all, video polling). Callers drive the rest: updateActionbarState and the other update methods
 * show, hide or dim icons from the user's role and session flags. The polling methods keep
 * statusPoll (0, 1 or 2) in step with how many role 0 and role 2 users are present compared with
 * the room's maximum video count. Popups report dismissal through onPopWindowDiss, which clears
 * the matching icon's selection.
 */
package com.daldatia.view.yswidget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;

import com.daldatia.R;
import com.daldatia.dialog.DialogTool;
import com.daldatia.listener.OnPopWindowListener;
import com.daldatia.manage.RoomInfo;
import com.daldatia.manage.RoomSession;
import com.daldatia.popupwindow.FilePopupWindow;
import com.daldatia.popupwindow.RosterPopupWindow;
import com.daldatia.popupwindow.VideoPollPopupWindow;
import com.daldatia.popupwindow.YSToolboxPopupWindow;
import com.daldatia.utils.ResourcesUtils;
import com.daldatia.utils.toast.ToastUtils;
import com.belbezo.bean.MsgType;
import com.belbezo.manage.RoomControler;
import com.ixsara.utils.Tools;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with the file, roster and toolbox popups as their dismiss listener, so it must exist
 * before those popups are dismissed for icon selection to be cleared.
 */
public class YSRoomControllerView extends FrameLayout implements OnPopWindowListener {
    private Context mContext;

    private LinearLayout mLlTools;
    private ImageView mIvDirection;

    /**
     * True while the tool bar is slid out of view; the direction button flips it and doRetractAnim
     * reads it both when starting and when ending the animation.
     */
    private boolean isRetract = false;

    private OnRoomControllerListener mOnRoomControllerListener;

    private YSIconWidget mRosterView;
    private YSIconWidget mFileView;
    private YSIconWidget mToolsView;
    private YSIconWidget mLayoutView;
    private YSIconWidget mSilenceView;
    private YSIconWidget mSwitchCameraView;
    private YSIconWidget mExitView;
    private YSIconWidget mMsgView;
    private YSIconWidget mPollingView;
    //轮询
    private int statusPoll = 0;
    /**
     * Scratch list that getMemberSize clears and refills on every call; only its size is ever
     * used.
     */
    private ArrayList<RoomUser> memberList = new ArrayList<>();
    /**
     * Peer id from the last acceptSignalingPollingStatu call, stored even when that call returns
     * early; removeRoomuser compares a leaving role 1 user's peerId against it.
     */
    private String PollSendId;

    public YSRoomControllerView(Context context) {
        this(context, null);
    }

    public YSRoomControllerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: init creates mLlTools and mIvDirection, initChildView adds icons into
     * mLlTools, and initListener attaches a click handler to mIvDirection.
     */
    public YSRoomControllerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        init();
        initChildView();
        initListener();
    }


    /**
     * The bar's frame gets a right margin of half the button width, and the bar adds the same half
     * width to its right padding. The 40 dp button sits at END over the bar's last 20 dp, and the
     * last icon stays clear of it.
     */
    private void init() {
        int dp_5 = (int) mContext.getResources().getDimension(R.dimen.dp_5);
        int dp_10 = (int) mContext.getResources().getDimension(R.dimen.dp_10);
        int dp_40 = (int) mContext.getResources().getDimension(R.dimen.dp_40);

        // 最外层FrameLayout
        FrameLayout.LayoutParams flParams;
        FrameLayout flTools = new FrameLayout(mContext);
        {

            //线性布局
            mLlTools = new LinearLayout(mContext);
            mLlTools.setOrientation(LinearLayout.HORIZONTAL);
            mLlTools.setBackgroundResource(R.drawable.ys_shape_tools_bg);
            flTools.addView(mLlTools);
            mLlTools.setPadding(dp_10, 0, dp_10 + dp_40 / 2, 0);
        }
        addView(flTools);
        // addView has already given flTools default FrameLayout params, so getLayoutParams returns
        // an object here; read before adding, it would be null.
        flParams = (LayoutParams) flTools.getLayoutParams();
        flParams.height = dp_40;
        flParams.leftMargin = dp_5;
        flParams.rightMargin = dp_40 / 2;
        flTools.setLayoutParams(flParams);

        {
            mIvDirection = new ImageView(mContext);
            mIvDirection.setImageResource(R.drawable.ys_selector_direction);
            addView(mIvDirection);
            mIvDirection.setBackgroundResource(R.drawable.ys_shape_draw_bg);
            mIvDirection.setPadding(dp_10, dp_10, dp_10, dp_10);
            flParams = (LayoutParams) mIvDirection.getLayoutParams();
            flParams.height = dp_40;
            flParams.width = dp_40;
            flParams.gravity = Gravity.END;
            mIvDirection.setLayoutParams(flParams);
            // Unselected matches isRetract == false, so the selector drawable starts in the
            // expanded state.
            mIvDirection.setSelected(false);
        }
    }

    private void initChildView() {
        {
            mRosterView = new YSIconWidget(mContext);
            mRosterView.setIconRes(R.drawable.ys_selector_roster);
            mRosterView.setText(ResourcesUtils.getStrings(mContext, R.string.ys_name_list));
            mLlTools.addView(mRosterView);
            setLayoutParams(mRosterView);
            // The popup follows the widget's selection state: shown when isSelect reports true,
            // dismissed otherwise. onPopWindowDiss resets the selection when the popup closes by
            // other means.
            mRosterView.setListener(new YSIconWidget.OnYSIconWidgetClickListener() {
                @Override
                public void onWidgetClick() {
                    if (mRosterView.isSelect()) {
                        RosterPopupWindow.getInstance().showRosterPop(mContext);
                    } else {
                        RosterPopupWindow.getInstance().dismiss();
                    }
                }
            });
        }

        {
            mFileView = new YSIconWidget(mContext);
            mFileView.setIconRes(R.drawable.ys_selector_file);
            mFileView.setText(ResourcesUtils.getStrings(mContext, R.string.ys_course_lib));
            mLlTools.addView(mFileView);
            setLayoutParams(mFileView);
            mFileView.setListener(new YSIconWidget.OnYSIconWidgetClickListener() {
                @Override
                public void onWidgetClick() {
                    if (mFileView.isSelect()) {
                        FilePopupWindow.getInstance().showFilePop(mContext);
                    } else {
                        FilePopupWindow.getInstance().dismiss();
                    }
                }
            });
        }
        {
            mToolsView = new YSIconWidget(mContext);
            mToolsView.setIconRes(R.drawable.ys_selector_tool);
            mToolsView.setText(ResourcesUtils.getStrings(mContext, R.string.ys_toolbox));
            mLlTools.addView(mToolsView);
            setLayoutParams(mToolsView);
            mToolsView.setListener(new YSIconWidget.OnYSIconWidgetClickListener() {
                @Override
                public void onWidgetClick() {
                    // The controller listener is handed to the toolbox popup on every click, so a
                    // listener set later through setOnRoomControllerListener still reaches it.
                    YSToolboxPopupWindow.getInstance().show();
                    YSToolboxPopupWindow.getInstance().setRoomControllerListener(mOnRoomControllerListener);
                }
            });
        }
        //横屏
        {
            mLayoutView = new YSIconWidget(mContext);
            mLayoutView.setIconRes(R.drawable.ys_selector_layout);
            mLayoutView.setText(ResourcesUtils.getStrings(mContext, R.string.ys_layout_tical), ResourcesUtils.getStrings(mContext, R.string.ys_layout));
            mLlTools.addView(mLayoutView);
            setLayoutParams(mLayoutView);
            mLayoutView.setListener(new YSIconWidget.OnYSIconWidgetClickListener() {
                @Override
                public void onWidgetClick() {
                    switchLayout();
                }
            });
        }
        //轮询
        {
            mPollingView = new YSIconWidget(mContext);
            mPollingView.setIconRes(R.mipmap.ys_icon_polling_not_click);
            mPollingView.setText(ResourcesUtils.getStrings(mContext, R.string.ys_polling));
            mLlTools.addView(mPollingView);
            setLayoutParams(mPollingView);
            mPollingView.setListener(new YSIconWidget.OnYSIconWidgetClickListener() {
                @Override
                public void onWidgetClick() {
                    // Polling is ignored entirely in multi-camera rooms.
                    if (RoomControler.isMulticameras()) {
                        return;
                    }
                    // statusPoll 1 opens the polling popup with onPollingStatus as its icon
                    // callback. Status 2 means polling is running: the click deletes the
                    // VideoPolling message for everyone, releases the popup and drops back to 1.
                    // Status 0 does nothing.
                    if (statusPoll == 1) {
                        VideoPollPopupWindow.getInstance().showPollingPop(mContext, onPollingStatus);
                    } else if (statusPoll == 2) {
                        YSRoomInterface.getInstance().delMsg("VideoPolling", "VideoPolling", MsgType.__all.name(), null);
                        VideoPollPopupWindow.getInstance().release();
                        statusPoll = 1;
                    }
                }
            });
        }

        //全体静音
        {
            mSilenceView = new YSIconWidget(mContext);
            mSilenceView.setIconRes(R.drawable.ys_selector_switch_audio_room);
            mSilenceView.setText(ResourcesUtils.getStrings(mContext, R.string.ys_all_mute));
            mLlTools.addView(mSilenceView);
            setLayoutParams(mSilenceView);
            mSilenceView.setListener(new YSIconWidget.OnYSIconWidgetClickListener() {
                @Override
                public void onWidgetClick() {
                    banAllOrCancelall();
                }
            });
        }
        //前后翻转
        {
            mSwitchCameraView = new YSIconWidget(mContext);
            mSwitchCameraView.setIconRes(R.drawable.ys_selector_switch_camera);
            mSwitchCameraView.setText(ResourcesUtils.getStrings(mContext, R.string.ys_switch_camera));
            mLlTools.addView(mSwitchCameraView);
            setLayoutParams(mSwitchCameraView);
            mSwitchCameraView.setListener(new YSIconWidget.OnYSIconWidgetClickListener() {
                @Override
                public void onWidgetClick() {
                    // Camera switching is offered only when multi-camera mode is off;
                    // switchCameras adds its own checks.
                    if (!YSRoomInterface.getInstance().enableMultiCamera()) {
                        switchCameras();
                    }
                }
            });
        }
        //留言消息
        {
            mMsgView = new YSIconWidget(mContext);
            mMsgView.setIconRes(R.drawable.ys_selector_msg);
            mMsgView.setText(ResourcesUtils.getStrings(mContext, R.string.ys_msg));

            mLlTools.addView(mMsgView);
            setLayoutParams(mMsgView);
            mMsgView.setListener(new YSIconWidget.OnYSIconWidgetClickListener() {
                @Override
                public void onWidgetClick() {
                    if (mOnRoomControllerListener != null)
                        mOnRoomControllerListener.onMsg();
                }
            });
        }
        //退出页面
        {
            mExitView = new YSIconWidget(mContext);
            mExitView.setIconRes(R.drawable.ys_selector_exit);
            mExitView.setText(ResourcesUtils.getStrings(mContext, R.string.ys_exit));
            mLlTools.addView(mExitView);
            setLayoutParams(mExitView);
            mExitView.setListener(new YSIconWidget.OnYSIconWidgetClickListener() {
                @Override
                public void onWidgetClick() {
                    DialogTool.signOutDialog(mContext);
                }
            });
        }
        mLlTools.setVisibility(View.VISIBLE);
    }

    /**
     * Margins are raw pixels (20), not dp. The cast relies on the LinearLayout params that
     * mLlTools.addView assigned, so each call must come after the widget is added.
     */
    private void setLayoutParams(YSIconWidget view) {
        LinearLayout.LayoutParams rosterViewParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        rosterViewParams.leftMargin = 20;
        rosterViewParams.rightMargin = 20;
        view.setLayoutParams(rosterViewParams);
    }

    private void initListener() {
        mIvDirection.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flip first, so doRetractAnim animates toward the new state over 300 ms.
                isRetract = !isRetract;
                doRetractAnim(300);
            }
        });

        // Each singleton popup keeps this view as its listener, which routes dismiss events into
        // onPopWindowDiss.
        FilePopupWindow.getInstance().setFileWindowListener(this);
        RosterPopupWindow.getInstance().setOnRosterListener(this);
        YSToolsPopupWindow.getInstance().setToolsWindowListener(this);
        YSToolboxPopupWindow.getInstance().setToolsWindowListener(this);
    }

    /**
     * When expanding, the bar is made visible before animating so the slide-in can be seen.
     * Retracting moves translationX to the bar's current width; for a 600 px bar it animates from
     * 0 to 600, then goes GONE. Expanding animates back to 0.
     */
    private void doRetractAnim(int duration) {
        if (!isRetract)
            mLlTools.setVisibility(VISIBLE);
        //动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLlTools, "translationX", isRetract ? mLlTools.getWidth() : 0);
        animator.setDuration(duration);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // isRetract is read when the animation ends, so if the user expands again
                // mid-slide the bar is not hidden.
                if (isRetract) {
                    mLlTools.setVisibility(GONE);
                }
            }
        });
        mIvDirection.setSelected(isRetract);
    }

    /**
     * 重置视图动画
     */
    public void resetRetractAnim() {
        // Does nothing when already expanded; otherwise it snaps back at once because the duration
        // is 0.
        if (!isRetract) return;
        isRetract = false;
        doRetractAnim(0);
    }

    /***********************************************************************************************************
     ** <pre>切换摄像头</pre>
     * @return void
     ***********************************************************************************************************/
    private void switchCameras() {
        // 我的信息
        RoomUser roomUser = YSRoomInterface.getInstance().getMySelf();
        // Switches only when the local user has exactly one camera id; zero ids or several leave
        // the camera unchanged.
        if (roomUser == null || roomUser.cameraIds == null || roomUser.cameraIds.size() != 1)
            return;
        RoomUser.CameraInfo cameraInfo = roomUser.cameraInfos.get(roomUser.cameraIds.get(0));
        // A non-zero vfail on that camera shows a toast instead of switching.
        if (cameraInfo.vfail == 0) {
            YSRoomInterface.getInstance().switchCamera();
        } else {
            ToastUtils.show(mContext, mContext.getString(R.string.tips_camera));
        }
    }


    // 设置监听
    public void setOnRoomControllerListener(OnRoomControllerListener onRoomControllerListener) {
        mOnRoomControllerListener = onRoomControllerListener;
    }

    public interface OnRoomControllerListener {
        void answer();

        void uploadPhoto();    //上传图片

        void uploadCamera();  //调用相机拍照

        void onMsg();      //点击留言

        void onSwitchLayout(int orientation);
    }

    @Override
    public void onPopWindowDiss(int state) {
        switch (state) {
            case 1:
                if (mFileView != null)
                    mFileView.setSelect(false);
                break;
            case 2:
                if (mRosterView != null)
                    mRosterView.setSelect(false);
                break;
            case 3:
                if (mToolsView != null)
                    mToolsView.setSelect(false);
                break;
            case 5:
                if (mMsgView != null)
                    mMsgView.setSelect(false);
                break;
        }

    }

    /***********************************************************************************************************
     ** <pre>全体禁声/取消全体禁声</pre>
     * @return void
     ***********************************************************************************************************/
    private void banAllOrCancelall() {
        // Toggles from RoomSession.isAllNoAudio: if it is set, the LiveAllNoAudio message is
        // deleted for all; otherwise it is published. The icon's own selected state is set
        // separately through updateSilenceView.
        if (RoomSession.isAllNoAudio) {
            YSRoomInterface.getInstance().delMsg("LiveAllNoAudio", "LiveAllNoAudio", MsgType.__all.name(), "");
        } else {
            YSRoomInterface.getInstance().pubMsg("LiveAllNoAudio", "LiveAllNoAudio", MsgType.__all.name(), "", true, null, null);
        }
    }

    /***********************************************************************************************************
     ** <pre>设置留言图标</pre>
     * @param id
     * @return void
     ***********************************************************************************************************/
    public void setMsgImageresource(int id) {
        if (mMsgView != null)
            mMsgView.setIconRes(id);
    }

    /**
     * 修改轮询状态图标
     */
    public void upDatePollImageResource() {
        // Each guard leaves both statusPoll and the icon untouched: class not started, big room,
        // polling already active (2), multi-camera, or own role 2.
        if (!RoomSession.isClassBegin) {
            return;
        }
        if (RoomSession._bigroom) {
            return;
        }
        if (statusPoll == 2) {
            return;
        }
        if (RoomControler.isMulticameras()) {
            return;
        }
        if (RoomInfo.getInstance().getMySelfRole() == 2)
            return;

        // Compares the role 0 and role 2 count with the room's maximum video count. With a maximum
        // of 6, six users set status 1 with the disable icon; five set status 0 with the not-click
        // icon.
        if (getMemberSize() >= RoomInfo.getInstance().getMaxVideo()) {
            {
                statusPoll = 1;
                if (mPollingView != null)
                    mPollingView.setIconRes(R.mipmap.ys_icon_polling_disable);
            }
        } else {
            statusPoll = 0;
            if (mPollingView != null)
                mPollingView.setIconRes(R.mipmap.ys_icon_polling_not_click);
        }

    }

    public void AddRoomuser(RoomUser roomUser) {
        // Only role 2 users are passed on to the polling popup, and only then is the polling icon
        // recomputed.
        if (RoomSession._bigroom)
            return;
        if (roomUser == null) {
            return;
        }
        if (roomUser.role == 2) {
            VideoPollPopupWindow.getInstance().AddRoomuser(roomUser);
            upDatePollImageResource();
        }

    }

    public void acceptSignalingPollingStatu(String peerIds, boolean flag) {
        // The sender is remembered before any guard so removeRoomuser can match it later.
        PollSendId = peerIds;
        if (!RoomSession.isClassBegin)
            return;
        if (RoomSession._bigroom) {
            return;
        }
        RoomUser roomUser = YSRoomInterface.getInstance().getUser(peerIds);
        if (roomUser == null) {
            return;
        }
        // Polling becomes active (2) only for a local role 0 user when the member count reaches
        // the maximum. With flag true the sender must be role 1; with flag false any known sender
        // qualifies.
        if (RoomInfo.getInstance().getMySelfRole() == 0) {
            if (getMemberSize() >= RoomInfo.getInstance().getMaxVideo()) {
                if (flag) {
                    if (roomUser.role == 1) {
                        mPollingView.setIconRes(R.mipmap.ys_icon_polling_alive);
                        statusPoll = 2;
                    }
                } else {
                    mPollingView.setIconRes(R.mipmap.ys_icon_polling_alive);
                    statusPoll = 2;
                }
            }
        }
    }

    //轮询关闭
    public void acceptSignalingPollingStatuClose() {
        if (!RoomSession.isClassBegin)
            return;
        if (RoomSession._bigroom) {
            return;
        }

        if (RoomInfo.getInstance().getMySelfRole() == 0) {
            if (getMemberSize() >= RoomInfo.getInstance().getMaxVideo()) {
                {
                    // Status is reset to 1 before upDatePollImageResource runs, so that call is
                    // not blocked by the status 2 guard and can settle on 0 or 1 from the current
                    // count.
                    statusPoll = 1;
                    upDatePollImageResource();
                    VideoPollPopupWindow.getInstance().release();
                }
            }
        }
    }

    public void setBigRoom() {
        // Resets polling to idle and releases the popup without checking the big-room flag.
        statusPoll = 0;
        if (mPollingView != null)
            mPollingView.setIconRes(R.mipmap.ys_icon_polling_not_click);
        VideoPollPopupWindow.getInstance().release();
    }

    public void removeRoomuser(RoomUser roomUser) {
        if (RoomSession._bigroom)
            return;
        if (roomUser == null)
            return;
        // Only a local role 0 user reacts to departures.
        if (RoomInfo.getInstance().getMySelfRole() != 0) {
            return;
        }
        if (roomUser.role == 2)
            VideoPollPopupWindow.getInstance().removeRoomuser(roomUser);

        if (roomUser.role == 0 || roomUser.role == 2) {
            setDragRoomuserRemove(roomUser.peerId);
        }
        if (roomUser.role == 1) {
            // If the leaving role 1 user is the one who last signalled polling, status drops to 0
            // and the icon is recomputed.
            if (!TextUtils.isEmpty(PollSendId) && roomUser.peerId.equals(PollSendId)) {
                statusPoll = 0;
                upDatePollImageResource();
            }
        }

        // The count is taken from YSRoomInterface's user map at this moment. At or below the
        // maximum, polling is stopped for everyone and the popup is released. The final recompute
        // can then land on 0 or 1: with a maximum of 6, five members give 0, six keep 1. If the
        // class has not begun, the recompute returns early and status stays 1.
        if (getMemberSize() <= RoomInfo.getInstance().getMaxVideo()) {
            statusPoll = 1;
            VideoPollPopupWindow.getInstance().delMsgPolling();
            VideoPollPopupWindow.getInstance().release();
            upDatePollImageResource();
        }
    }


    public void TeacherAddRoomuser(RoomUser roomUser) {
        // Unlike AddRoomuser, this neither checks the local role nor recomputes the polling icon.
        if (RoomSession._bigroom)
            return;
        if (roomUser == null)
            return;
        if (roomUser.role == 2)
            VideoPollPopupWindow.getInstance().TeacherAddRoomuser(roomUser);
    }

    /**
     * 移除队列中某个学生
     *
     * @param peerId
     */
    public void setDragRoomuserRemove(String peerId) {
        // Queue edits are skipped in big rooms, matching the other polling entry points.
        if (RoomSession._bigroom)
            return;
        VideoPollPopupWindow.getInstance().removeDragPid(peerId);
    }

    /**
     * 向队列中添加某个用户
     *
     * @param peerId
     */
    public void setDragPidAdd(String peerId) {
        if (RoomSession._bigroom)
            return;
        VideoPollPopupWindow.getInstance().setAddDragPid(peerId);
    }

    /***********************************************************************************************************
     ** <pre>统计人数</pre>
     * @return int
     ***********************************************************************************************************/
    public int getMemberSize() {
        // Counts users whose role is 0 or 2 in YSRoomInterface's current user map; other roles are
        // not counted.
        memberList.clear();
        Map<String, RoomUser> users = YSRoomInterface.getInstance().getUsers();
        for (RoomUser roomUser : users.values()) {
            if (roomUser.role == 2 || roomUser.role == 0) {
                memberList.add(roomUser);
            }
        }
        return memberList.size();
    }

    //切换横竖屏状态
    public void switchLayout() {
        JSONObject roomLayoutJson = new JSONObject();

        try {
            // The two room kinds are mirrored. In type 6, a selected icon notifies the listener
            // with 1 and deletes SetRoomLayout, while an unselected one publishes aroundLayout. In
            // other rooms, selected notifies with 1 and publishes videoLayout, while unselected
            // deletes the message.
            if (RoomInfo.getInstance().getRoomType() == 6) {
                if (mLayoutView.isSelect()) {
                    if (mOnRoomControllerListener != null)
                        mOnRoomControllerListener.onSwitchLayout(1);
                    YSRoomInterface.getInstance().delMsg("SetRoomLayout", "SetRoomLayout", MsgType.__all.name(), "");
                } else {
                    roomLayoutJson.put("roomLayout", "aroundLayout");
                    YSRoomInterface.getInstance().pubMsg("SetRoomLayout", "SetRoomLayout", MsgType.__all.name(), roomLayoutJson.toString(), true, null, null);
                }
            } else {
                if (mLayoutView.isSelect()) {
                    if (mOnRoomControllerListener != null)
                        mOnRoomControllerListener.onSwitchLayout(1);
                    roomLayoutJson.put("roomLayout", "videoLayout");
                    YSRoomInterface.getInstance().pubMsg("SetRoomLayout", "SetRoomLayout", MsgType.__all.name(), roomLayoutJson.toString(), true, null, null);
                } else {
                    YSRoomInterface.getInstance().delMsg("SetRoomLayout", "SetRoomLayout", MsgType.__all.name(), "");
                }
            }
        } catch (JSONException e) {
            // Only JSONObject.put can throw here; the layout message is then simply not sent.
            e.printStackTrace();
        }

    }


    // 更新花名册，文件库，工具箱等控件是否隐藏
    public void updateActionbarState(boolean file, boolean tool, boolean all, boolean layout, boolean poling) {
        // The camera and roster states are derived from room info alone; the flags steer polling,
        // file, tool, mute-all and layout visibility.
        updateCameraState();
        updateRosterState();
        updatePollingStatus(poling);
        updateFileState(file);
        updateToolState(tool);
        updateAllState(all);
        updateLayoutState(layout);    //更改横屏
    }

    public void refreshList() {
        // Only popups whose icon is currently selected are refreshed.
        if (mFileView.isSelect()) {
            FilePopupWindow.getInstance().refreshList();
        }
        if (mRosterView.isSelect()) {
            RosterPopupWindow.getInstance().refreshList();
        }
    }

    /***********************************************************************************************************
     ** <pre>更新点名，已点名的人</pre>
     * @return void
     ***********************************************************************************************************/
    private void updateRosterState() {
        // The roster icon shows for roles 0 and 4 and is hidden for every other role.
        switch (RoomInfo.getInstance().getMySelfRole()) {
            case 0:
            case 4:
                setViewState(true, mRosterView);
                break;
            default:
                setViewState(false, mRosterView);
                break;
        }
    }

    /***********************************************************************************************************
     ** <pre>文件库，文档上传</pre>
     * @param isDisEnableFile 角色为0或4时是否显示文件按钮
     * @return void
     ***********************************************************************************************************/
    public void updateFileState(boolean isDisEnableFile) {
        // Roles other than 0, 4 and 2 leave the file icon as it is.
        switch (RoomInfo.getInstance().getMySelfRole()) {
            case 0:
            case 4:
                setViewState(isDisEnableFile, mFileView);
                break;
            case 2:
                setViewState(false, mFileView);
                break;
        }
    }


    private void updateToolState(boolean isDisEnableTool) {
        // Role 0 sees the flag applied only outside room type 6. Role 2 keeps the icon visible but
        // disabled at 30% icon alpha, and updateUnloadPhotoState can enable it later.
        switch (RoomInfo.getInstance().getMySelfRole()) {
            case 0:
                if (RoomInfo.getInstance().getRoomType() != 6)
                    setViewState(isDisEnableTool, mToolsView);
                break;
            case 4:
                setViewState(false, mToolsView);
                break;
            case 2:
                mToolsView.setEnabled(false);
                mToolsView.setAlphaIcon(0.3f);
                break;
        }
    }

    /***********************************************************************************************************
     ** <pre>更新横竖屏切换图标，只有老师才拥有切换横竖屏</pre>
     * @param isDisEnableLayout
     * @return void
     ***********************************************************************************************************/
    private void updateLayoutState(boolean isDisEnableLayout) {
        // Only role 0 gets the layout icon, and only when the flag allows it.
        if (RoomInfo.getInstance().getMySelfRole() == 0) {
            setViewState(isDisEnableLayout, mLayoutView);
        } else {
            setViewState(false, mLayoutView);
        }
    }

    /**
     * 更新轮询图标
     *
     * @param isPollingstatu
     */
    private void updatePollingStatus(boolean isPollingstatu) {
        // A true flag hides the polling icon for everyone; a false flag shows it for role 0 only.
        if (!isPollingstatu) {
            if (RoomInfo.getInstance().getMySelfRole() == 0) {
                setViewState(true, mPollingView);
            } else {
                setViewState(false, mPollingView);
            }
        } else {
            setViewState(false, mPollingView);
        }
    }

    public void updateAllState(boolean isDisEnableAll) {
        // Mute-all shows only for role 0 in rooms that are not one-to-one.
        if ((RoomInfo.getInstance().getMySelfRole() == 0)
                && !RoomInfo.getInstance().isOneToOne()) {
            setViewState(isDisEnableAll, mSilenceView);
        } else {
            setViewState(false, mSilenceView);
        }
    }

    public void updateSilenceView(boolean isSilence) {
        mSilenceView.setSelect(isSilence);
    }

    /** <pre>获取摄像头状态，是否隐藏摄像头的切换</pre> */
    public void updateCameraState() {
        // With multi-camera enabled, the switch is always dimmed. Otherwise && binds before ||: it
        // is enabled before class for non-role-4 users, or whenever publishstate > 0. A role 4
        // user not publishing has it hidden; anyone else is dimmed, for example role 2 after class
        // starts with publishstate 0.
        RoomUser roomUser = YSRoomInterface.getInstance().getMySelf();
        if (roomUser == null) {
            return;
        }
        if (YSRoomInterface.getInstance().enableMultiCamera()) {
            mSwitchCameraView.setEnabled(false);
            mSwitchCameraView.setAlphaIcon(0.3f);
        } else {
            if (!RoomSession.isClassBegin && roomUser.role != 4 ||
                    roomUser.publishstate > 0) {
                mSwitchCameraView.setEnabled(true);
                mSwitchCameraView.setAlphaIcon(1.0f);
            } else if (roomUser.role == 4) {
                setViewState(false, mSwitchCameraView);
            } else {
                mSwitchCameraView.setEnabled(false);
                mSwitchCameraView.setAlphaIcon(0.3f);
            }
        }
    }

    /***********************************************************************************************************
     ** <pre>根据上课状态和画笔权限更新工具箱是否可用</pre>
     * @return void
     ***********************************************************************************************************/
    public void updateUnloadPhotoState() {
        RoomUser roomUser = YSRoomInterface.getInstance().getMySelf();
        if (roomUser == null) {
            return;
        }

        if (roomUser.role == 2) {
            // Role 2 may use the toolbox only when the class has begun and the candraw property
            // passes Tools.isTrue; role 1 has it hidden, and other roles are left unchanged.
            if (RoomSession.isClassBegin && Tools.isTrue(roomUser.properties.get("candraw"))) {
                mToolsView.setEnabled(true);
                mToolsView.setAlphaIcon(1.0f);
            } else {
                mToolsView.setEnabled(false);
                mToolsView.setAlphaIcon(0.3f);
            }

        } else if (roomUser.role == 1) {
            setViewState(false, mToolsView);
        }
    }

    /**
     * Switches only between VISIBLE and GONE; a view that is INVISIBLE is never changed.
     */
    private void setViewState(boolean state, View view) {
        if (view == null)
            return;
        if (state) {
            if (view.getVisibility() == View.GONE)
                view.setVisibility(VISIBLE);
        } else {
            if (view.getVisibility() == View.VISIBLE)
                view.setVisibility(GONE);
        }
    }


    public void setToolsGone() {
        // Retracts with the normal 300 ms slide only if the bar is showing; an already hidden bar
        // is left alone.
        if (mLlTools != null && mLlTools.getVisibility() == View.VISIBLE) {
            isRetract = true;
            doRetractAnim(300);
        }
    }


    /**
     * Passed to the polling popup when it opens; it only swaps the polling icon between the enable
     * and disable images and leaves statusPoll unchanged.
     */
    VideoPollPopupWindow.onPollingStatus onPollingStatus = new VideoPollPopupWindow.onPollingStatus() {
        @Override
        public void setStatus(boolean pollStatus) {
            if (pollStatus)
                mPollingView.setIconRes(R.mipmap.ys_icon_polling_enable);
            else
                mPollingView.setIconRes(R.mipmap.ys_icon_polling_disable);
        }
    };
}
