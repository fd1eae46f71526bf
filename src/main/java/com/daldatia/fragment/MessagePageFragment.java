/*
 * Shows the live room's chat: a message list backed by shared lists in RoomSession, a recipient
 * label, a filter popup, an input field that opens a separate input popup, and a flower button.
 * The adapter's list is switched among RoomSession.messages, adminMessages and myselfMessages by
 * the filter value held in Num, and both notifyDataSetChanged and onClickSelected keep that same
 * mapping. A recipient comes either from the private-chat list view or from tapping a user in a
 * message; both write RoomSession.mSelectedID and touserName and tell the input popup whether the
 * target is everyone or one user. startChatView needs setRootView to have been called first,
 * because the private-chat view is overlaid on that container. Sending a flower publishes a room
 * message, posts an HTTP request and locks the flower button for ten seconds.
 */
package com.daldatia.fragment;

import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;

import com.daldatia.R;
import com.daldatia.adapter.LiveMessagesAdapter;
import com.daldatia.base.BaseFragment_YS;
import com.daldatia.bean.ChatBean;
import com.daldatia.bean.MessageBean;
import com.daldatia.common.BuildVars;
import com.daldatia.manage.RoomInfo;
import com.daldatia.manage.RoomSession;
import com.daldatia.popupwindow.ChatinputPopupWindow;
import com.daldatia.popupwindow.SelectedChatPopupWindow;
import com.daldatia.ui.LiveActivity;
import com.daldatia.ui.PrivateChatListView;
import com.daldatia.view.FlowerAnimation;
import com.daldatia.view.KeyBackObservableEditText;
import com.belbezo.bean.MsgType;
import com.belbezo.http.HttpHelp;
import com.belbezo.http.ResponseCallBack;
import com.belbezo.manage.RoomControler;
import com.belbezo.utils.SoftKeyBoardListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for the filter popup, the input popup, user taps in the message list and
 * the private-chat list, so each of those callbacks lands in one of the methods below.
 */
public class MessagePageFragment extends BaseFragment_YS implements View.OnClickListener,SelectedChatPopupWindow.onSelectedChatClickListener,
        ChatinputPopupWindow.OnChatinputPopupClickListener,
        LiveMessagesAdapter.OnChatUserClickListener,
        PrivateChatListView.OnChatSelectListener{


    private static final String TAG = MessagePageFragment.class.getCanonicalName();

    private FrameLayout mFlowerLayout;

    private LinearLayout mRightLayout;

    private LinearLayout mInputLayout;

    private TextView mDisableChat;

    private ListView mMsgListView;

    private ImageView mIvFlower;

    private ImageView mIvEmoticon;

    private ImageView mIvLook;

    private TextView mTvSelected;

    /**
     * Made unfocusable in initView, so a tap opens the input popup instead of typing in place; the
     * popup's text comes back through setTextInput.
     */
    private KeyBackObservableEditText mEtInput;
    private View mViewMessage;
    /**
     * Users picked by tapping names in messages, kept free of duplicate ids by onChatUserClick and
     * handed to the private-chat view; cleared in onDestroy.
     */
    private List<ChatBean> mChatUserList;

    private LiveMessagesAdapter mAdapter;

    /**
     * 弹出框
     */
    private SelectedChatPopupWindow mChatPopwindow = null;
    /**
     * 聊天键盘
     */
    private ChatinputPopupWindow mChatinputPopupWindow = null;

    /**
     * 发花动画
     */
    private FlowerAnimation mFlowerAnimation;
    private LinearLayout llMsgInput;
    private View placView;
    private GridView chart_face_gv;

    /**
     * Active message filter: 1 shows all messages, 2 admin messages, 3 the user's own messages. It
     * starts at 1 to match the list the adapter is first built with.
     */
    private int Num = 1;


    /**
     * Container from setRootView into which startChatView overlays the private-chat view; null
     * until that setter is called.
     */
    private FrameLayout mRootView;

    /**
     * Created on the first flower send and used only to post the delayed re-enable of the flower
     * button.
     */
    private Handler mHandler;

    private RelativeLayout mPlaceHolder;

    private List<MessageBean> list;
    private PrivateChatListView mChatView;

    /**
     * The list is built here so onChatUserClick and startChatView never meet a null list.
     */
    public MessagePageFragment() {
        mChatUserList = new ArrayList<>();
    }

    @Override
    public int setLayoutResourceID() {
        return R.layout.fragment_message_page;
    }

    @Override
    public void init(View view) {
        // The passed view is not used; initView finds its widgets through rootView instead.
        initView();
    }


    private void initView() {
        mFlowerLayout = (FrameLayout) rootView.findViewById(R.id.ys_chat_flower);
        mRightLayout = (LinearLayout) rootView.findViewById(R.id.ys_chat_right);
        mInputLayout = (LinearLayout) rootView.findViewById(R.id.ys_chat_input);
        mDisableChat = (TextView) rootView.findViewById(R.id.ys_chat_disable);
        mMsgListView = (ListView) rootView.findViewById(R.id.msg_listview);
        mIvFlower = (ImageView) rootView.findViewById(R.id.msg_flower);
        mIvEmoticon = (ImageView) rootView.findViewById(R.id.msg_emoticon);
        mIvLook = (ImageView) rootView.findViewById(R.id.msg_look);
        mTvSelected = (TextView) rootView.findViewById(R.id.msg_tv_selected);
        mEtInput = (KeyBackObservableEditText) rootView.findViewById(R.id.msg_ed_input);

        mPlaceHolder = (RelativeLayout) rootView.findViewById(R.id.placeholder);
        llMsgInput = (LinearLayout) rootView.findViewById(R.id.ll_message_input);

        placView = rootView.findViewById(R.id.msg_plac_view);
        chart_face_gv = (GridView) rootView.findViewById(R.id.chart_face_gv);
        mViewMessage = rootView.findViewById(R.id.view_message);

        mTvSelected.setOnClickListener(this);
        mIvFlower.setOnClickListener(this);
        mIvEmoticon.setOnClickListener(this);
        mIvLook.setOnClickListener(this);

        // With focus off, the soft keyboard never opens on this field; the click listener below
        // opens the input popup in its place.
        mEtInput.setFocusable(false);

        mChatPopwindow = new SelectedChatPopupWindow(getActivity());
        mChatPopwindow.setOnSelectedChatClickListener(this);
        mChatinputPopupWindow = new ChatinputPopupWindow(getActivity());
        mChatinputPopupWindow.setOnChatinputPopupClickListener(this);
        mEtInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChatinputPopupWindow != null) {
                    // Opens the popup anchored to the field with mode 1; the emoticon button opens
                    // it with mode 2 and then switches it to emoticons.
                    mChatinputPopupWindow.showChatPop(mEtInput,1);
                }
            }
        });

        // The adapter starts on RoomSession.messages, which is the list that Num's starting value
        // 1 stands for.
        mMsgListView.setAdapter(mAdapter = new LiveMessagesAdapter(getActivity(), RoomSession.messages,false));
        // The cast needs the host activity to be a LiveActivity; any other host throws
        // ClassCastException here.
        mAdapter.setOnChatListImageClickListener((LiveActivity) getActivity());
        mAdapter.setOnChatUserClickListener(this);
        // The list scrolls to the newest message. With an empty list the position is -1.
        mMsgListView.smoothScrollToPosition(mAdapter.getCount()-1);

        // The recipient label starts at everyone, in the same markup onChatSelect writes when the
        // all choice is picked.
        mTvSelected.setText(Html.fromHtml(getString(R.string.ys_msg_to) + "<font color='#306FFF'>" + getString(R.string.ys_msg_all) + ":</font>"));
        // Only the hide event acts: when the soft keyboard closes, the list scrolls back to the
        // newest message.
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                mMsgListView.smoothScrollToPosition(mAdapter.getCount()-1);
            }
        });
    }

    /**
     * The adapter is handed the list that matches the active filter in Num, so the shown list
     * and the filter state stay in step.
     */
    public void notifyDataSetChanged(){
        // The adapter is null until initView runs, so updates that arrive earlier are dropped.
        if (mAdapter != null){
            // Example: after the user picks filter 2, a new admin message arrives, this rebinds
            // the adapter to adminMessages and scrolls to its last row.
            if (Num == 2) {
                mAdapter.setList(RoomSession.adminMessages);
            } else if (Num == 3) {
                mAdapter.setList(RoomSession.myselfMessages);
            } else {
                mAdapter.setList(RoomSession.messages);
            }
            mAdapter.notifyDataSetChanged();
            mMsgListView.smoothScrollToPosition(mAdapter.getCount()-1);
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.msg_tv_selected) {
            // In a private conversation the recipient list does not open, so the target cannot be
            // changed.
            if (!RoomControler.isPrivateConversation()) {//判断是否是私聊
                startChatView();
            }
        } else if (id == R.id.msg_emoticon) {
            if (mChatinputPopupWindow != null) {
                mChatinputPopupWindow.showChatPop(mEtInput, 2);
                mChatinputPopupWindow.onEmoticon();
            }
        } else if (id == R.id.msg_look) {
            ShowChatSelectedPop();
        } else if (id == R.id.msg_flower) {
            sendFlowerOnMessage();
        }
    }


    @Override
    public void onChatSelect(String mSelectedID, String touserName) {
        // The "__all" name stands for everyone; picking it clears the target id and name to empty
        // strings and tells the popup the target is all.
        if (mSelectedID.equals(MsgType.__all.name())) {
            RoomSession.mSelectedID = "";
            RoomSession.touserName = "";
            mTvSelected.setText(Html.fromHtml(getString(R.string.ys_msg_to) + "<font color='#306FFF'>" + getString(R.string.ys_msg_all) + ": </font>"));
            if (mChatinputPopupWindow != null) {
                mChatinputPopupWindow.saveToUsername(MsgType.__all.name());
            }
        } else {
            RoomSession.mSelectedID = mSelectedID;
            RoomSession.touserName = touserName;
            mTvSelected.setText(Html.fromHtml(getString(R.string.ys_msg_to) + "<font color='#40B76B'>" + RoomSession.touserName + ": </font>"));
            if (mChatinputPopupWindow != null) {
                // Any single user is reported to the popup as "other", whichever user it is.
                mChatinputPopupWindow.saveToUsername("other");
            }
        }
    }

    @Override
    public void onClickSelected(int type) {
        // Picking the filter already active, or picking before the adapter exists, does nothing.
        // Example: with Num at 1, type 3 sets the self icon, binds myselfMessages and sets Num to
        // 3. A type outside 1 to 3 still updates Num without changing the list, and
        // notifyDataSetChanged then falls back to all messages.
        if(Num != type && mAdapter != null){
            Num = type;
            if (list == null) list = new ArrayList<>();
            list.clear();
            if (type == 1) {
                mIvLook.setImageResource(R.drawable.ys_selector_chat_all);
                mAdapter.setList(RoomSession.messages);
            } else if (type == 2) {
                mIvLook.setImageResource(R.mipmap.ys_icon_chat_admin);
                mAdapter.setList(RoomSession.adminMessages);
            } else if (type == 3) {
                mIvLook.setImageResource(R.mipmap.ys_icon_chat_self);
                mAdapter.setList(RoomSession.myselfMessages);
            }
            mMsgListView.smoothScrollToPosition(mAdapter.getCount()-1);
        }
    }



    /**
     * disableChat true hides the flower and right-side controls, shows the notice and closes both
     * popups so no input stays open; false restores the controls and hides the notice. chatLimit 1
     * or 2 picks the notice text, and any other value leaves the text as it was.
     */
    public void setChatState(boolean disableChat, int chatLimit) {
        if (disableChat) {
            if (mChatinputPopupWindow != null && mChatinputPopupWindow.isShow()) {
                mChatinputPopupWindow.dismiss();
            }
            if (mChatPopwindow != null && mChatPopwindow.isShow()) {
                mChatPopwindow.dismiss();
            }
            mFlowerLayout.setVisibility(View.GONE);
            mRightLayout.setVisibility(View.GONE);
            mDisableChat.setVisibility(View.VISIBLE);

            // With the side controls gone, the input row gets a 10dp margin on each side; the
            // enable branch sets both margins back to zero.
            int margin = (int) getResources().getDimension(R.dimen.dp_10);
            LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) mInputLayout.getLayoutParams();
            lps.leftMargin = margin;
            lps.rightMargin = margin;
            mInputLayout.setLayoutParams(lps);

        } else {
            mFlowerLayout.setVisibility(View.VISIBLE);
            mRightLayout.setVisibility(View.VISIBLE);
            mDisableChat.setVisibility(View.GONE);

            LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) mInputLayout.getLayoutParams();
            lps.leftMargin = 0;
            lps.rightMargin = 0;
            mInputLayout.setLayoutParams(lps);
        }

        if (chatLimit == 1) {
            mDisableChat.setText(getStrings(R.string.ys_chat_all_disable));
        } else if (chatLimit == 2) {
            mDisableChat.setText(getStrings(R.string.ys_live_disable_chat_hint));
        }
    }

    @Override
    public void showSelected() {
        ShowChatSelectedPop();
    }

    @Override
    public void sendFlower() {
        sendFlowerOnMessage();
    }

    @Override
    public void setTextInput(Editable edit) {
        if (mEtInput != null) {
            mEtInput.setText(edit);
        }
    }

    @Override
    public void startChatView() {
        if (getActivity() == null) {
            return;
        }

        // The private-chat view is built once and its listener set once; removeChatView nulls it
        // so the next call builds a fresh one.
        if (mChatView == null) {
            mChatView = new PrivateChatListView(getActivity());
            mChatView.setOnChatSelectListener(MessagePageFragment.this);
        }
        mChatView.setDatas(mRootView,mChatUserList);
        // Removing before adding keeps a repeated call from adding the view a second time, which
        // would throw because a view can have only one parent.
        mRootView.removeView(mChatView);
        mRootView.addView(mChatView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 显示聊天信息筛选的下拉窗口
     */
    public void ShowChatSelectedPop() {

        if (mChatPopwindow != null) {
            // Works as a toggle: a second tap on the filter icon closes the open popup.
            if (mChatPopwindow.isShow()) {
                mChatPopwindow.dismiss();
                return;
            }
            // The popup is rebuilt with the current Num before it is shown.
            mChatPopwindow.initPopupWindow(Num);
            mChatPopwindow.showChatPop(mIvLook, llMsgInput);
        }
    }

    /**
     * 发花功能
     */
    public void sendFlowerOnMessage() {
        // With no teacher user there is nobody to receive a flower, so nothing is animated or
        // sent.
        if (RoomSession.mTeacherUser == null) {
            return;
        }
        if (mHandler == null) {
            mHandler = new Handler();
        }

        if (mFlowerAnimation == null){
            mFlowerAnimation = new FlowerAnimation();
        }
        mFlowerAnimation.startAnimation(mIvFlower);
        // The button and the popup's flower stay off until the runnable posted below restores them
        // after 10000 ms.
        mIvFlower.setEnabled(false);

        if (mChatinputPopupWindow != null) {
            mChatinputPopupWindow.setFlowerVisibility(false);
        }
        JSONObject data = new JSONObject();
        try {
            // Publishes a room message to everyone, keyed by the sender's peer id and carrying a
            // count of 1 and the sender's nickname, then sends the HTTP request. If building the
            // JSON throws, the request is skipped.
            RoomUser mySelf = YSRoomInterface.getInstance().getMySelf();
            data.put("num", 1);
            data.put("nickname",mySelf.nickName);
            YSRoomInterface.getInstance().pubMsg("LiveGivigGifts", "givigGifts_" + mySelf.peerId, MsgType.__all.name(), data.toString(), false, null, null, "");
            requestFlower(mySelf, RoomSession.mTeacherUser);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The re-enable is posted even after a JSON failure, so the button comes back ten seconds
        // after any tap that got past the teacher check.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIvFlower.setEnabled(true);
                if (mChatinputPopupWindow != null) {
                    mChatinputPopupWindow.setFlowerVisibility(true);
                }
                mIvFlower.setVisibility(View.VISIBLE);
            }
        }, 10000);
    }

    /**
     * 网络发送送花
     *
     * @param mySelf    自己
     * @param mTeacher  被赠送者
     */
    private void requestFlower(RoomUser mySelf, RoomUser mTeacher) {
        try {
            JSONObject json = new JSONObject();
            // The body names the room serial, sender and receiver by peer id and nickname, and a
            // count of 1.
            json.put("serial",RoomInfo.getInstance().getSerial());
            json.put("senderid", mySelf.peerId);
            json.put("sendername", mySelf.nickName);
            json.put("flowerid", mTeacher.peerId);
            json.put("flowername", mTeacher.nickName);
            json.put("number", 1);
            HttpHelp.getInstance().post(getActivity(), BuildVars.getSendflowersServer(), json, new ResponseCallBack() {
                @Override
                public void success(int statusCode, JSONObject response) {
                    // A reply is only logged; the failure callback is empty, so a failed request
                    // changes nothing on screen.
                    if (statusCode == 200&&response!=null) {
                        int result = response.optInt("result");
                        Log.e(TAG, "success: "+result );
                    }
                }

                @Override
                public void failure(int error_code, Throwable throwable, JSONObject errorResponse) {

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onChatUserClick(String touid, String mChatUserName) {
        // Taps on user names are ignored in a private conversation, matching the check in onClick.
        if (RoomControler.isPrivateConversation()) {//判断是否是私聊
            return;
        }
        RoomSession.mSelectedID = touid;
        RoomSession.touserName = mChatUserName;
        mTvSelected.setText(Html.fromHtml(getString(R.string.ys_msg_to) + "<font color='#40B76B'>" + RoomSession.touserName + ": </font>"));

        // Label and target are updated on every tap, but the id scan lets a user into
        // mChatUserList only once; tapping the same user twice leaves one entry, and the popup
        // hears "other" only for a new user.
        boolean isHasUser = false;
        for (ChatBean chatBean : mChatUserList) {
            if (touid.equals(chatBean.getId())) {
                isHasUser = true;
                break;
            }
        }
        if (!isHasUser) {
            if (mChatinputPopupWindow != null) {
                mChatinputPopupWindow.saveToUsername("other");
            }
            mChatUserList.add(new ChatBean(mChatUserName, false, touid));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mChatUserList != null) {
            // Only the contents are cleared; the list object itself stays, so later callbacks
            // still find a list.
            mChatUserList.clear();
        }
    }

    public void setRootView(FrameLayout rootView) {
        mRootView = rootView;
    }

    public boolean isChatShow(){
        // True only when the private-chat view exists and reports itself shown.
        return mChatView != null&&mChatView.isShow();
    }

    public void removeChatView(){
        if (mRootView != null && mChatView != null&&mChatView.isShow()) {
            mRootView.removeView(mChatView);
            // Dropping the reference makes the next startChatView build a new view.
            mChatView = null;
        }
    }

    public void dismissPopup(){
        if (mChatinputPopupWindow != null && mChatinputPopupWindow.isShow()) {
            // The keyboard is hidden before the popup closes.
            mChatinputPopupWindow.hideKeyBoard();
            mChatinputPopupWindow.dismiss();
        }
        if (mChatPopwindow != null && mChatPopwindow.isShow()) {
            mChatPopwindow.dismiss();
        }
    }

    public void updateViewState(boolean isShow){
        if (mViewMessage != null){
            if (isShow){
                // Visibility is set only when it differs from the requested state.
                if (mViewMessage.getVisibility() == View.GONE){
                    mViewMessage.setVisibility(View.VISIBLE);
                }
            }else {
                if (mViewMessage.getVisibility() == View.VISIBLE) {
                    mViewMessage.setVisibility(View.GONE);
                }
            }

        }
    }

}
