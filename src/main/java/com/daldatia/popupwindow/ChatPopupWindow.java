/*
 * Builds and drives a singleton chat panel that slides in at the top-right of the current
 * activity, showing the shared RoomSession.messages list through a MessagesAdapter. init must run
 * first, because it inflates the layout and creates the PopupWindow that showPop, dismiss and the
 * other methods use. Incoming chat and join/leave events are appended to RoomSession.messages and
 * then redrawn through NotifyMessages. Taps on the input row open a ChatInputRoompop, and taps on
 * the mute icon publish or delete a room-wide ban message. Image and photo callbacks are forwarded
 * to the listener set with setOnChatListener.
 */
package com.daldatia.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;

import com.daldatia.R;
import com.daldatia.adapter.MessagesAdapter;
import com.daldatia.bean.MessageBean;
import com.daldatia.common.RoomVariable;
import com.daldatia.interfaces.UploadPhotoListener;
import com.daldatia.listener.OnPopWindowListener;
import com.daldatia.manage.RoomInfo;
import com.daldatia.manage.RoomSession;
import com.daldatia.view.yswidget.YSChatView;
import com.belbezo.bean.MsgType;
import com.belbezo.manage.WhiteboardInfo;
import com.belbezo.utils.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天弹窗
 */
public class ChatPopupWindow implements View.OnClickListener, MessagesAdapter.OnChatListImageClickListener, UploadPhotoListener {

    /**
     * Lazily created by getInstance and cleared by resetInstance, so the next getInstance call
     * builds a new object that needs init again.
     */
    private static ChatPopupWindow instance;
    private Context mContext;
    private PopupWindow mChatPopupWindow;
    private View contentView;

    private ListView mChatListView;
    private ImageView mChatNot;
    private TextView mChatInput;

    private MessagesAdapter mAdapter;
    /**
     * Receives forwarded image-click and photo-pick events; when it is null those events are
     * dropped.
     */
    private YSChatView.OnChatListener mChatListener; // 提供给实时房间的回调
    /**
     * Told when the panel is dismissed, through the dismiss listener set in initView.
     */
    private OnPopWindowListener mChatListenerType;   //供窗口回调类型
    /**
     * Created on the first tap on the input field and reused after that; disableChat and
     * setKeyBoardHeight do nothing while it is null.
     */
    private ChatInputRoompop mChatInputRoompop;



    public static synchronized ChatPopupWindow getInstance() {
        if (instance == null) {
            instance = new ChatPopupWindow();
        }
        return instance;
    }

    /**
     * Clears only the static reference; it does not dismiss the window held by the current object.
     */
    public void resetInstance() {
        instance = null;
    }

    public void init(Context context) {
        this.mContext = context;
        initView();
        initListener();
    }

    /**
     * showPop
     */
    public void showPop() {
        // mChatPopupWindow is dereferenced here before any null check, so init must have run
        // first.
        if (mChatPopupWindow.isShowing()) {
            return;
        }
        ((Activity) mContext).getWindow()
                .getDecorView()
                .post(new Runnable() {
                    @Override
                    public void run() {
                        int[] screenSize = ScreenUtils.getInstance().getScreenSize();
                        // Height is the screen height minus 70dp; width is two fifths of the
                        // screen width using integer division, so a 1080 px wide screen gives
                        // 1080/5*2 = 432 px.
                        mChatPopupWindow.setHeight(screenSize[1] - ScreenUtils.getInstance().dp2px(70));
                        mChatPopupWindow.setWidth(screenSize[0] / 5 * 2);
                        // Checked again because several showPop calls can each post a runnable
                        // before the first one shows the window.
                        if (mChatPopupWindow != null && !mChatPopupWindow.isShowing()) {
                            mChatPopupWindow
                                    .showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.TOP | Gravity.END, 0, 0);
                        }
                    }
                });
    }

    /**
     * 关闭弹窗
     */
    public void dismiss() {
        if (mChatPopupWindow != null && mChatPopupWindow.isShowing()) {
            mChatPopupWindow.dismiss();
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.ys_layout_chat_control, null, true);
        mChatListView = (ListView) contentView.findViewById(R.id.lv_chat);
        mChatInput = (TextView) contentView.findViewById(R.id.et_chat_input);
        mChatNot = (ImageView) contentView.findViewById(R.id.iv_chat_not);
        // The adapter is bound to the shared RoomSession.messages list, and the boolean argument
        // is passed as true.
        mChatListView.setAdapter(mAdapter = new MessagesAdapter(mContext, RoomSession.messages, true));
        mAdapter.setOnChatListImageClickListener(this);
        mChatPopupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mChatPopupWindow.setContentView(contentView);
        mChatPopupWindow.setAnimationStyle(R.style.YSPop_file_animation);
        mChatPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Together with the transparent background set above, this lets a touch outside the panel
        // dismiss it.
        mChatPopupWindow.setOutsideTouchable(true);
        mChatPopupWindow.setTouchable(true);
        mChatPopupWindow.setFocusable(true);
        mChatPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mChatListenerType != null) {
                    // The value 5 is passed as-is to the listener.
                    mChatListenerType.onPopWindowDiss(5);
                }
            }
        });
    }

    private void initListener() {
        mChatInput.setOnClickListener(this);
        mChatNot.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.et_chat_input) {
            // The input popup opens for every role except 4.
            if (RoomInfo.getInstance().getMySelfRole() != 4) {
                if (mChatInputRoompop == null){
                    mChatInputRoompop = new ChatInputRoompop(mContext,ChatPopupWindow.this);
                }
                mChatInputRoompop.showPop();
            }
        } else if (v.getId() == R.id.iv_chat_not) {
            // Only role 0 can toggle the room-wide mute.
            if (RoomInfo.getInstance().getMySelfRole() == 0) {
                allNoOrSendMessage();
            }
        }
    }
    /**
     * 全体禁言/解除禁言
     */
    private void allNoOrSendMessage() {
        try {
            JSONObject obj = new JSONObject();
            // The payload carries the current _possibleSpeak value; when it is true the ban
            // message is published to everyone, and when it is false the same message id is
            // deleted.
            obj.put("isAllBanSpeak",
                    RoomSession._possibleSpeak);
            if (RoomSession._possibleSpeak) {
                YSRoomInterface.getInstance().pubMsg("LiveAllNoChatSpeaking",
                        "LiveAllNoChatSpeaking", MsgType.__all.name(), obj.toString(), true, null, null);
            } else {
                YSRoomInterface.getInstance().delMsg("LiveAllNoChatSpeaking",
                        "LiveAllNoChatSpeaking", MsgType.__all.name(), obj.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新聊天列表
     */
    public void NotifyMessages() {
        // Does nothing before init, because the adapter is created in initView; otherwise it
        // rebinds the list and scrolls to the last item.
        if (mAdapter != null) {
            mAdapter.setList(RoomSession.messages);
            mAdapter.notifyDataSetChanged();
            mChatListView.smoothScrollToPosition(mAdapter.getCount() - 1);
        }
    }

    /**
     * 处理进入退出房间消息
     */
    public void infoOfInandOut(RoomUser self, boolean first, boolean hadJoinRoom) {
        // Role 4 users produce no tip, and the first event (first == true) is skipped as well.
        if (self.role != 4) {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            Date curDate = new Date(System.currentTimeMillis());
            String time = formatter.format(curDate);
            if (!first) {
                RoomSession.messages.add(new MessageBean.MessageItemForTips(time, self.nickName, hadJoinRoom));
                NotifyMessages();
            }
        }
    }

    /**
     * 接收到聊天消息
     *
     * @param self 发送者
     * @param data 消息内容
     */
    public void setChatData(RoomUser self, JSONObject data) {
        String time = data.optString("time");
        String msg = data.optString("msg");
        String msgtype = data.optString("msgtype");
        RoomUser mySelf = YSRoomInterface.getInstance().getMySelf();
        String imgUrl = "";
        // For "onlyimg" messages, msg is a file name: "abc.png" becomes "abc-1.png", prefixed with
        // the protocol and the document server address. A name with no dot or more than one dot,
        // such as "a.b.png", leaves imgUrl empty, so the message is shown as text.
        if ("onlyimg".equals(msgtype)) {
            String[] imageName = msg.split("\\.");
            if (imageName.length == 2) {
                String newImageName = imageName[0] + "-1." + imageName[1];
                imgUrl = RoomVariable.protocol + WhiteboardInfo.getInstance().getmDocServerAddr() + newImageName;
            }
        }
        MessageBean message;
        // Compares peer ids to choose the self or others message type, and an image or text
        // variant inside each.
        if (mySelf.peerId.equals(self.peerId)) {
            if (!TextUtils.isEmpty(imgUrl)) {
                message = new MessageBean.MessageItemForImagesSelf(self.peerId, self.nickName, time, msgtype, false, imgUrl);
            } else {
                message = new MessageBean.MessageItemForSelf(self.peerId, self.nickName, time, msgtype, msg, false, "");
            }
        } else {
            if (!TextUtils.isEmpty(imgUrl)) {
                message = new MessageBean.MessageItemForImages(self.peerId, self.nickName, time, msgtype, false, imgUrl);
            } else {
                message = new MessageBean.MessageItemForOthers(self.peerId, self.nickName, time, msgtype, msg, false);
            }
        }
        RoomSession.messages.add(message);
        NotifyMessages();
    }

    /**
     * 禁止发言
     */
    public void disableChat(boolean b) {
        // A true value disables the input, switches to the forbid icon and hint, and closes any
        // open input popup.
        mChatInput.setEnabled(!b);
        if (b) {
            mChatNot.setImageResource(R.mipmap.ys_icon_chat_forbid);
        } else {
            mChatNot.setImageResource(R.mipmap.ys_icon_chat_normal);
        }
        mChatInput.setHint(mContext.getString(b ? R.string.ys_disable_chat_hint : R.string.ys_chat_Tips));
        if (mChatInputRoompop != null) {
            mChatInputRoompop.dismiss();
        }
    }

    @Override
    public void photoClickListener(int fromType) {
        if (mChatListener != null) {
            mChatListener.photoClickListener(fromType);
        }
    }

    @Override
    public void cameraClickListener(int fromType) {

    }

    @Override
    public void onChatListImageClick(String chatImgUrlOriginal) {
        if (mChatListener != null) {
            mChatListener.onChatListImageClick(chatImgUrlOriginal);
        }
    }

    public void setOnChatListener(YSChatView.OnChatListener listener) {
        mChatListener = listener;
    }

    /**
     * 更新UI
     */
    public void updateView(RoomUser self) {
        // Only role 2 changes anything here, by hiding the mute icon.
        if (self == null){
            return;
        }
        if (self.role == 2) {
            if (mChatNot != null) {
                mChatNot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 回调接口
     */
    public interface OnChatListener extends UploadPhotoListener {

        void onChatListImageClick(String chatImgUrlOriginal); // 聊天列表图片点击
    }

    public void setKeyBoardHeight(int height) {
        if(mChatInputRoompop!=null){
            mChatInputRoompop.setKeyBoardHeight(height);
        }
    }
    public  boolean  isShowView(){
        return (mChatPopupWindow != null && mChatPopupWindow.isShowing());
    }

    public void setChatWindowListener(OnPopWindowListener chatWindowListener) {
        this.mChatListenerType = chatWindowListener;
    }
}
