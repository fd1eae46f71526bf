/*
 * Chat panel for a room: a list bound to the shared RoomSession.messages, a tap target that opens
 * a chat input popup, and a button that toggles a room-wide mute. Incoming text, image and
 * join/leave events become MessageBean items, which are appended to that shared list before the
 * list is refreshed and scrolled to the end. The user's role number from RoomInfo decides which
 * controls work. Image clicks and photo picks are passed on to an OnChatListener set by the host.
 */
package com.daldatia.view.yswidget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;

import com.daldatia.R;
import com.daldatia.adapter.MessagesAdapter;
import com.daldatia.bean.MessageBean;
import com.daldatia.common.RoomVariable;
import com.daldatia.interfaces.UploadPhotoListener;
import com.daldatia.manage.RoomInfo;
import com.daldatia.manage.RoomSession;
import com.daldatia.popupwindow.ChatInputRoompop;
import com.belbezo.bean.MsgType;
import com.belbezo.manage.WhiteboardInfo;
import com.ixsara.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class YSChatView extends LinearLayout implements View.OnClickListener, MessagesAdapter.OnChatListImageClickListener, UploadPhotoListener {

    private Context mContext;
    private ListView mChatListView;
    private TextView mChatInput;
    private ImageView mChatNot;
    private MessagesAdapter mAdapter;
    private ChatInputRoompop mChatInputRoompop;
    private OnChatListener mChatListener;

    public YSChatView(Context context) {
        this(context, null);
    }

    public YSChatView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        // Runs after the three-argument constructor, so VERTICAL is set when this constructor or
        // the one-argument one is used, but not when the three-argument one is called directly.
        setOrientation(VERTICAL);
    }

    public YSChatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.ys_layout_chat_control, this, true);
        mChatListView = (ListView) findViewById(R.id.lv_chat);
        mChatInput = (TextView) findViewById(R.id.et_chat_input);
        mChatNot = (ImageView) findViewById(R.id.iv_chat_not);

        // The adapter gets the shared static list, so items that other code adds to
        // RoomSession.messages appear once NotifyMessages runs.
        mAdapter = new MessagesAdapter(mContext, RoomSession.messages, true);
        mChatListView.setAdapter(mAdapter);
        mAdapter.setOnChatListImageClickListener(this);
        mChatInput.setOnClickListener(this);
        mChatNot.setOnClickListener(this);
        if (RoomInfo.getInstance().getMySelfRole() == 2) {    //学生没有全体禁言
            mChatNot.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.et_chat_input) {
            // Role 4 gets no input popup. For other roles the popup is created on the first tap
            // and reused afterwards.
            if (RoomInfo.getInstance().getMySelfRole() != 4) {
                if (mChatInputRoompop == null) {
                    mChatInputRoompop = new ChatInputRoompop(mContext, this);
                }
                mChatInputRoompop.showPop();
            }
        } else if (v.getId() == R.id.iv_chat_not) {
            // Only role 0 can toggle the mute, although roles other than 2 still see the button.
            if (RoomInfo.getInstance().getMySelfRole() == 0) {
                allNoOrSendMessage();
            }
        }
    }

    private void allNoOrSendMessage() {
        try {
            JSONObject obj = new JSONObject();
            // The current _possibleSpeak value is sent as the flag and also picks the action: when
            // true, the LiveAllNoChatSpeaking message is published, and otherwise it is deleted.
            // The local flag is not changed here.
            obj.put("isAllBanSpeak", RoomSession._possibleSpeak);
            if (RoomSession._possibleSpeak) {
                YSRoomInterface.getInstance().pubMsg("LiveAllNoChatSpeaking", "LiveAllNoChatSpeaking", MsgType.__all.name(), obj.toString(),
                        true, null, null);
            } else {
                YSRoomInterface.getInstance().delMsg("LiveAllNoChatSpeaking", "LiveAllNoChatSpeaking", MsgType.__all.name(), obj.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知刷新页面
     */
    public void NotifyMessages() {
        if (mAdapter != null) {
            mAdapter.setList(RoomSession.messages);
            mAdapter.notifyDataSetChanged();
            mChatListView.smoothScrollToPosition(mAdapter.getCount() - 1);
        }
    }


    //用户进入、离开
    public void infoOfInandOut(RoomUser user, boolean state, boolean isEnter) {
        // Events for role 4 users are not shown.
        if (user == null || user.role == 4) return;
        String commentTime = new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis()));
        // A tip stamped with the local HH:mm time is added only when state is false. With state
        // true the call does nothing.
        if (!state) {
            RoomSession.messages.add(new MessageBean.MessageItemForTips(commentTime, user.nickName, isEnter));
            NotifyMessages();
        }
    }

    /**
     * 一般聊天信息
     */
    public void setChatData(RoomUser user, String message, String msg) {
        // msg is a JSON string carrying time and msgtype, and optString turns a missing key into
        // an empty string.
        JSONObject object = Tools.objectToJsonObject(msg);
        String time = object.optString("time");
        String msgType = object.optString("msgtype");
        RoomUser mySelf = YSRoomInterface.getInstance().getMySelf();
        if (mySelf == null || user == null) return;
        String photoPath = "";
        // For onlyimg messages, message holds a file name, so a.jpg becomes a-1.jpg prefixed by
        // the protocol and the document server address. A name with no dot or with several dots
        // leaves photoPath empty, so the item falls back to a text bubble.
        if ("onlyimg".equals(msgType)) {
            String[] s = message.split("\\.");
            if (s.length == 2) {
                String s1 = s[0] + "-1" + "." + s[1];
                photoPath = RoomVariable.protocol + WhiteboardInfo.getInstance().getmDocServerAddr() + s1;
            }
        }
        MessageBean data = null;
        // Matching peer ids picks the self or other bubble, and a non-empty photoPath picks the
        // image variant, which gives four item kinds.
        if (mySelf.peerId.equals(user.peerId)) {//自己是自己说的
            if (!TextUtils.isEmpty(photoPath))
                data = new MessageBean.MessageItemForImagesSelf(user.peerId, user.nickName, time, msgType, false, photoPath);
            else
                data = new MessageBean.MessageItemForSelf(user.peerId, user.nickName, time, msgType, message, false, "");
        } else {
            if (!TextUtils.isEmpty(photoPath))
                data = new MessageBean.MessageItemForImages(user.peerId, user.nickName, time, msgType, false, photoPath);
            else
                data = new MessageBean.MessageItemForOthers(user.peerId, user.nickName, time, msgType, message, false);
        }
        RoomSession.messages.add(data);
        NotifyMessages();
    }


    public void disableChat(boolean state) {
        RoomUser mySelf = YSRoomInterface.getInstance().getMySelf();
        // Only role 2 has its input disabled and its hint swapped, while the mute icon below
        // changes for every role.
        if (mySelf != null && mySelf.role == 2) {
            mChatInput.setEnabled(!state);
            mChatInput.setHint(mContext.getString(state ? R.string.ys_disable_chat_hint : R.string.ys_chat_Tips));
        }
        if (state) {
            mChatNot.setImageResource(R.mipmap.ys_icon_chat_forbid);
        } else {
            mChatNot.setImageResource(R.mipmap.ys_icon_chat_normal);
        }
        // Any open input popup is closed whenever the mute state is set, whether to on or off.
        if (mChatInputRoompop != null) {
            mChatInputRoompop.dismiss();
        }
    }

    @Override
    public void cameraClickListener(int type) {
    }

    @Override
    public void photoClickListener(int type) {
        if (mChatListener != null) {
            mChatListener.photoClickListener(type);
        }
    }

    @Override
    public void onChatListImageClick(String url) {
        if (mChatListener != null) {
            mChatListener.onChatListImageClick(url);
        }
    }

    public void setOnChatListener(OnChatListener onChatListener) {
        this.mChatListener = onChatListener;
    }

    /**
     * Forwarded only once the popup exists, which happens after the first input tap, so earlier
     * values are dropped.
     */
    public void setKeyBoardHeight(int keyBoardHeight) {
        if (mChatInputRoompop != null) {
            mChatInputRoompop.setKeyBoardHeight(keyBoardHeight);
        }
    }

    /**
     * Host callback that receives both photo-pick events, through UploadPhotoListener, and chat
     * image clicks.
     */
    public interface OnChatListener extends UploadPhotoListener {

        void onChatListImageClick(String url);
    }
}
