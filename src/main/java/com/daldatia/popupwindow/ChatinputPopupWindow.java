/*
 * Manages a bottom-anchored chat input popup with a text field, an emoji grid panel and buttons
 * for flowers, the recipient selector and the "look" action. Keyboard visibility and the emoji
 * panel are kept mutually exclusive through onFocusChange, the soft-keyboard listener, the
 * back-key hook and the dismiss listener. Text changes and button taps are reported through
 * OnChatinputPopupClickListener. Pressing the IME send action builds a message with timestamp, id,
 * recipient and sender attributes from RoomSession and YSRoomInterface, sends it, then clears the
 * field and closes the popup.
 */
package com.daldatia.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gardavex.room.YSRoomInterface;

import com.daldatia.R;
import com.daldatia.adapter.FaceGVAdapter;
import com.daldatia.manage.RoomSession;
import com.daldatia.view.KeyBackObservableEditText;
import com.belbezo.bean.MsgType;
import com.belbezo.utils.KeyboardUtils;
import com.belbezo.utils.SoftKeyBoardListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatinputPopupWindow implements android.view.View.OnClickListener, TextView.OnEditorActionListener {

    private PopupWindow mChatPopWindow;
    private Context mContext;
    private View rootView;
    private KeyBackObservableEditText mEtInput;
    private TextView mTvSelected;
    private ImageView mIvFlower, mIvEmoticon, mIvLook;
    private RelativeLayout mPlaceHolder;
    private LinearLayout llMsgInput;
    private View placView;
    private GridView chart_face_gv;
    /**
     * Set from keyboard show/hide events; true while the soft keyboard is reported visible.
     */
    private volatile boolean isFlage = false;
    /**
     * When true at the moment the keyboard hides, setHideSoft opens the emoji panel and resets
     * this flag.
     */
    private volatile boolean isClickFlageEmojo = false;
    public OnChatinputPopupClickListener onClickListener;
    private static final String TAG = "ChatinputPopupWindow";

    /**
     * 过滤Emoji
     */
    InputFilter emojiFilter = new InputFilter() {
        // Matches the listed Unicode ranges, including surrogate-pair ranges, which are
        // case-insensitive with Unicode case folding.
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            // Checks the whole inserted chunk: if any character matches, returning "" drops the
            // entire insertion (for example a paste), and returning null keeps the input
            // unchanged.
            Matcher emojiMatcher = emoji.matcher(source);

            if (emojiMatcher.find()) {
                return "";
            }
            return null;
        }
    };
    /**
     * EditText监听
     */
    TextWatcher watcher = new TextWatcher() {
        // mBefore and mCursor hold the text and change position from before each edit; here they
        // are only logged.
        private String mBefore;
        private int mCursor;

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            Log.d(TAG, "onTextChanged: " + s);
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            mBefore = s.toString();
            mCursor = start;
            Log.d(TAG, "beforeTextChanged: " + s + ", " + mCursor);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Every change is forwarded, including the clear done after sending.
            if (onClickListener != null) {
                onClickListener.setTextInput(editable);
            }

        }

    };

    public ChatinputPopupWindow(Context mContext) {
        this.mContext = mContext;
        initPopupWindow();
    }

    public void hideKeyBoard() {
        if (mEtInput != null) {
            KeyboardUtils.hideKeyboard(mEtInput);
        }
    }

    /**
     * 设置回调监听
     *
     * @param onClickListener
     */
    public void setOnChatinputPopupClickListener(OnChatinputPopupClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * 初始化PopupWindow
     */
    public void initPopupWindow() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.item_message_input, null,
                false);
        // Measuring with unspecified specs gives the view a measured size before the popup is
        // first shown.
        rootView.measure(0, 0);
        mIvFlower = (ImageView) rootView.findViewById(R.id.msg_flower);
        mIvEmoticon = (ImageView) rootView.findViewById(R.id.msg_emoticon);
        mIvLook = (ImageView) rootView.findViewById(R.id.msg_look);
        mTvSelected = (TextView) rootView.findViewById(R.id.msg_tv_selected);
        mEtInput = (KeyBackObservableEditText) rootView.findViewById(R.id.msg_ed_input);
        mPlaceHolder = (RelativeLayout) rootView.findViewById(R.id.placeholder);
        llMsgInput = (LinearLayout) rootView.findViewById(R.id.ll_message_input);
        placView = rootView.findViewById(R.id.msg_plac_view);
        chart_face_gv = (GridView) rootView.findViewById(R.id.chart_face_gv);

        mTvSelected.setText(Html.fromHtml(mContext.getString(R.string.ys_msg_to) + "<font color='#306FFF'>" + mContext.getString(R.string.ys_msg_all) + ":</font>"));
        mTvSelected.setOnClickListener(this);
        mIvFlower.setOnClickListener(this);
        mIvEmoticon.setOnClickListener(this);
        mIvLook.setOnClickListener(this);
        mEtInput.setOnEditorActionListener(this);
        mEtInput.setFocusable(true);
        mEtInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the field closes the emoji panel and restores the smile icon; returning
                // false lets the EditText still handle the touch and focus.
                if (mPlaceHolder.getVisibility() == View.VISIBLE) {
                    mPlaceHolder.setVisibility(View.GONE);
                    mIvEmoticon.setImageResource(R.drawable.ys_selector_chat_smile);
                }
                return false;
            }
        });


        // Registered on the activity once per instance; on hide it calls setHideSoft so a pending
        // emoji request opens the panel after the keyboard has gone.
        SoftKeyBoardListener.setListener((Activity) mContext, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {//键盘监听

            @Override
            public void keyBoardShow(int height) {
                isFlage = true;
            }

            @Override
            public void keyBoardHide(int height) {
                isFlage = false;
                setHideSoft();
            }
        });
        mEtInput.setOnBackPressedListener(new KeyBackObservableEditText.OnBackPressedListener() {//拦截back键

            @Override
            public boolean onBackPressed() {

                // Back first closes the emoji panel and consumes the key; when the panel is
                // already hidden, false lets default back handling continue.
                if (mPlaceHolder.getVisibility() == View.VISIBLE) {
                    mPlaceHolder.setVisibility(View.GONE);
                    onFocusChange(false);
                    return true;
                } else
                    return false;

            }
        });

        mEtInput.addTextChangedListener(watcher);
        // The face adapter is given the EditText so it can insert the chosen faces into it.
        chart_face_gv.setAdapter(new FaceGVAdapter(mContext, mEtInput));

        chart_face_gv.setSelector(new ColorDrawable(Color.TRANSPARENT));

        if (mChatPopWindow == null) {
            // Full-width popup; ADJUST_RESIZE lets the window resize when the keyboard opens.
            mChatPopWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mChatPopWindow.setContentView(rootView);
        mChatPopWindow.setBackgroundDrawable(new ColorDrawable(0xcccccc));
        mChatPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mChatPopWindow.setOutsideTouchable(true);
        mChatPopWindow.setFocusable(true);
        // Any dismissal hides the keyboard, closes the emoji panel and resets the icon, so the
        // next show starts with a clean state.
        mChatPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onFocusChange(false);
                mPlaceHolder.setVisibility(View.GONE);
                mIvEmoticon.setImageResource(R.drawable.ys_selector_chat_smile);
            }
        });
        // setFilters replaces the field's existing filters, so the emoji filter is the only one.
        mEtInput.setFilters(new InputFilter[]{emojiFilter});

    }


    /**
     * 给chatInput设置软键盘上方
     */
    public void showChatPop(View contentView, int flag) {
        // Repeated calls while showing are ignored, so the recipient label is refreshed only when
        // the popup opens.
        if (mChatPopWindow == null || mChatPopWindow.isShowing()) {
            return;
        }
        saveToUsername(RoomSession.touserName);
        // Gravity must be given here; without it the popup is placed at the center.
        mChatPopWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0); // 需要指定Gravity, 默认情况是center.
        // Only flag 1 focuses the field and opens the keyboard; any other value shows the popup
        // without the keyboard.
        if (flag == 1) {
            mEtInput.requestFocus();
            onFocusChange(true);
        }

    }

    public void setFlowerVisibility(boolean b) {
        if (mChatPopWindow != null) {
            if (b) {
                mIvFlower.setVisibility(View.VISIBLE);
            }else {
                mIvFlower.setVisibility(View.GONE);
            }
        }
    }

    public boolean isShow() {
        if (mChatPopWindow != null) {
            return mChatPopWindow.isShowing();
        } else {
            return false;
        }
    }

    public void dismiss() {
        if (mChatPopWindow != null && mChatPopWindow.isShowing()) {
            mChatPopWindow.dismiss();
        }
    }

    public void saveToUsername(String touserName) {
        // touserName must not be null because equals is called on it; "__all" shows the everyone
        // label, and any other value shows RoomSession.touserName in a different color.
        if(touserName.equals("__all")){
            mTvSelected.setText(Html.fromHtml(mContext.getString(R.string.ys_msg_to) + "<font color='#306FFF'>" + mContext.getString(R.string.ys_msg_all) + ": </font>"));
        }else{
            mTvSelected.setText(Html.fromHtml(mContext.getString(R.string.ys_msg_to) + "<font color='#40B76B'>" + RoomSession.touserName + ": </font>"));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.msg_tv_selected) {//查看成员
            if (onClickListener != null) {
                onClickListener.startChatView();
            }
            // Dismissal happens whether or not a listener is set.
            dismiss();
        } else if (id == R.id.msg_emoticon) { //切换表情输入
            onEmoticon();
        } else if (id == R.id.msg_look) { //点击看板
            if (mChatPopWindow != null) {

                if (mPlaceHolder.getVisibility() == View.VISIBLE)
                    mPlaceHolder.setVisibility(View.GONE);

                // Queues a keyboard show; the dismiss below triggers the dismiss listener, which
                // queues a hide after it.
                onFocusChange(true);
                dismiss();
                if (onClickListener != null) {
                    onClickListener.showSelected();
                }
            }
        } else if (id == R.id.msg_flower) { //送花
            if (mChatPopWindow != null) {
                onFocusChange(false);
                dismiss();
                if (onClickListener != null) {
                    onClickListener.sendFlower();
                }
            }
        }
    }

    /**
     * 输入时，软键盘是否收起，收起时隐藏并显示表情
     */
    public void setHideSoft() {
        // Applies only after an explicit emoji request; a plain keyboard hide leaves the panel as
        // it was.
        if (isClickFlageEmojo) {
            mPlaceHolder.setVisibility(View.VISIBLE);
            mIvEmoticon.setImageResource(R.mipmap.ys_jianpan);
            isClickFlageEmojo = false;
        }

    }

    /**
     * 表情和键盘切换
     */
    public void onEmoticon() {
        // Opening the panel hides the keyboard first; closing it does not bring the keyboard back.
        if (mPlaceHolder.getVisibility() == View.GONE) {
            onFocusChange(false);
            mPlaceHolder.setVisibility(View.VISIBLE);
        } else {
            mPlaceHolder.setVisibility(View.GONE);
        }
    }

    /**
     * 切换焦点
     *
     * @param falg
     */
    public void onFocusChange(final boolean falg) {
        if (falg) {
            // Posted to the EditText so it runs after pending focus and layout work; before
            // showing the keyboard it closes the emoji panel.
            mEtInput.post(new Runnable() {
                @Override
                public void run() {
                    if (mPlaceHolder != null && mPlaceHolder.getVisibility() == View.VISIBLE) {
                        mPlaceHolder.setVisibility(View.GONE);
                    }
                    KeyboardUtils.showKeyboard(mEtInput);
                }
            });
        } else {

            mEtInput.post(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.hideKeyboard(mEtInput);
                }
            });

        }
    }


    public interface OnChatinputPopupClickListener {
        void setTextInput(Editable editable);

        void startChatView();

        void sendFlower();

        void showSelected();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any other IME action skips sending and returns false.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            String messageText = mEtInput.getText().toString().trim();

            // Blank or whitespace-only input is consumed with true, so nothing is sent and the
            // popup stays open.
            if (TextUtils.isEmpty(messageText)) {
                return true;
            }

            boolean isToSend = false;
            Calendar c = Calendar.getInstance();
            c.setTime(new Date(System.currentTimeMillis()));
            // Hour and minute are joined without zero padding, so 9:05 becomes "9:5".
            String time = c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmSSSS");
            Map<String, Object> attr = new HashMap<String, Object>();
            attr.put("type", 0);
            attr.put("time", time);
            // The message id combines "chat_", the sender's peer id and the formatted current
            // date.
            String id = "chat_" + YSRoomInterface.getInstance().getMySelf().peerId + "_" + formatter.format(new Date());
            attr.put("id", id);


            // Defaults to everyone; a non-empty RoomSession.mSelectedID replaces it and is also
            // written as toUserID.
            String toId = MsgType.__all.name();

            if (!TextUtils.isEmpty(RoomSession.touserName)) {
                attr.put("toUserNickname", RoomSession.touserName);
            } else {
                attr.put("toUserNickname", "");
            }

            if (!TextUtils.isEmpty(RoomSession.mSelectedID)) {
                toId = RoomSession.mSelectedID;
                attr.put("toUserID", RoomSession.mSelectedID);
            } else {
                attr.put("toUserID", "");
            }
            attr.put("msgtype", "text");
            // isToSender is added only for a directed message, and then it is always true.
            if (!TextUtils.isEmpty(RoomSession.mSelectedID)) {
                isToSend = true;
                attr.put("isToSender", isToSend);
            }
            try {
                JSONObject fromMap = new JSONObject();
                fromMap.put("id", YSRoomInterface.getInstance().getMySelf().peerId);
                fromMap.put("role", YSRoomInterface.getInstance().getMySelf().role);
                fromMap.put("nickname", YSRoomInterface.getInstance().getMySelf().nickName);
                attr.put("sender", fromMap);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            YSRoomInterface.getInstance().sendMessage(messageText, toId ,attr);

            // After sending, the field is cleared, the emoji panel and keyboard are hidden, and
            // the popup is dismissed.
            mEtInput.setText("");

            mPlaceHolder.setVisibility(View.GONE);
            onFocusChange(false);
            dismiss();
        }
        return false;
    }


}
