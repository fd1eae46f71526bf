/*
 * Provides a bottom input bar for typing a question and sending it to the room's super users. The
 * constructor builds the popup once. showChatPop shows it and can request focus, and each focus
 * change opens or hides the soft keyboard through KeyboardUtils. Every edit is passed to
 * QuestioninputOnClickListener. Sending, from the button or the IME send action, trims the text,
 * builds a message id and a sender JSON, calls YSRoomInterface.sendMessage, adds a QuestionItem to
 * LiveRoomManage.mQuestion, notifies the listener and clears the field.
 */
package com.daldatia.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import gardavex.room.YSRoomInterface;

import com.daldatia.R;
import com.daldatia.bean.QuestionBean;
import com.daldatia.manage.LiveRoomManage;
import com.daldatia.manage.RoomInfo;
import com.belbezo.bean.MsgType;
import com.belbezo.utils.KeyboardUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the EditText's own focus and editor-action listener, so keyboard handling and sending
 * from the IME are done here.
 */
public class QuestioninputPopupWindow implements View.OnFocusChangeListener, TextView.OnEditorActionListener {
    private static final String TAG = QuestioninputPopupWindow.class.getSimpleName();

    private Context mContext;
    /**
     * 提问输入窗口
     */
    private View rootView;
    private EditText mEtInput;
    private Button  but_send_commit;

    private PopupWindow mQuestionPopWindow;
    public void hideKeyBoard(){
        if(mEtInput!=null){
            KeyboardUtils.hideKeyboard(mEtInput);
        }
    }

    /**
     * Callback for text edits and for a list refresh after a question is sent.
     */
    public interface QuestioninputOnClickListener {
        //声明未实现方法
        void setTextInput(Editable s);//传递字符串
        //提供一个主动刷新方法
        void notifyDataSetChanged();
    }

    /**
     * May stay null; every call site checks it first.
     */
    public QuestioninputOnClickListener onClickListener;

    public void setChatinputOnClickListener(QuestioninputOnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    /**
     * Builds the popup right away, so showChatPop can be called straight after construction.
     */
    public QuestioninputPopupWindow(Context context) {
        this.mContext = context;
        initPopupWindow();
    }
    
    TextWatcher watcher = new TextWatcher() {

        /** 改变之前记录原始数据 **/
        private String mBefore;

        /** 用于记录文本改变前光标得位置 **/
        private int mCursor;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            mBefore = s.toString();
            // 记录文本改变前光标得位置
            mCursor = start;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Passes the live Editable on every change, including the clear done after sending.
            if (onClickListener !=null){
                onClickListener.setTextInput(s);
            }
        }
    };

    public void initPopupWindow() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.item_question_input, null, false);
        // Measures with unspecified specs so the root has its natural size before it is used as
        // content.
        rootView.measure(0, 0);
        mEtInput = rootView.findViewById(R.id.ed_question_input);
        but_send_commit = rootView.findViewById(R.id.but_send_commit);

        mEtInput.setOnFocusChangeListener(this);
        mEtInput.setOnEditorActionListener(this);
        mEtInput.addTextChangedListener(watcher);

        but_send_commit.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                SendData();
            }
        });

        // A second call reuses the existing window but gives it freshly inflated content and
        // listeners.
        if (mQuestionPopWindow == null) {
        mQuestionPopWindow = new PopupWindow( ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mQuestionPopWindow.setContentView(rootView);
        mQuestionPopWindow.setBackgroundDrawable(new ColorDrawable(0xCCCCCC));
        // Resizes the window so the input stays above the soft keyboard.
        mQuestionPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mQuestionPopWindow.setOutsideTouchable(true);
        // Focusable is needed for the EditText in the popup to receive typing.
        mQuestionPopWindow.setFocusable(true);
        mQuestionPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing focus fires onFocusChange with false, which hides the keyboard.
                mEtInput.clearFocus();
            }
        });
    }

    /**
     * 显示chatPop
     *
     * @param parent
     */
    public void showChatPop(View parent , int vis) {
        if (mQuestionPopWindow != null){
            if (!mQuestionPopWindow.isShowing()) {
                mQuestionPopWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                //为1时请求输入焦点
                if (vis == 1){
                    mEtInput.requestFocus();
                }
            }
        }
    }

    public boolean isShow(){
        if (mQuestionPopWindow != null){
           return mQuestionPopWindow.isShowing();
        }
        return false;
    }

    /**
     * The window is kept after closing so it can be shown again without being rebuilt.
     */
    public void dismiss() {
        if (mQuestionPopWindow != null){
            if (mQuestionPopWindow.isShowing()) {
                mQuestionPopWindow.dismiss();
            } 
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Posted so the keyboard call runs after the current focus change has finished.
            mEtInput.post(new Runnable() {
                @Override
                public void run() {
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

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            SendData();
        }
        // Returning false leaves the event to default IME handling even after sending.
        return false;
    }



    private void SendData(){
        String content = mEtInput.getText().toString().trim();
        // Empty or whitespace-only input is ignored and nothing is sent.
        if (TextUtils.isEmpty(content))
            return;

        Calendar calendar = Calendar.getInstance();
        Date date = new Date(System.currentTimeMillis());
        calendar.setTime(date);
        String time = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmSSSS");
        // The id joins "chat_", the sender's peerId and the formatted current time.
        String msgId = "chat_" + YSRoomInterface.getInstance().getMySelf().peerId + "_" + dateFormat.format(new Date());

        Map<String, Object> option = new HashMap<>();
        option.put("type", 1);
        option.put("time", time);
        option.put("id", msgId);
        option.put("toUserNickname", "");
        option.put("toUserID", "");
        option.put("msgtype", "text");

        JSONObject object;
        try{
            object = new JSONObject();
            object.put("id", YSRoomInterface.getInstance().getMySelf().peerId);
            object.put("role", RoomInfo.getInstance().getMySelfRole());
            object.put("nickname", YSRoomInterface.getInstance().getMySelf().nickName);
            option.put("sender", object);
        }catch (JSONException e){
            e.printStackTrace();
        }

        // The recipient is the name of MsgType.__allSuperUsers, so the message goes to that group
        // rather than to one user.
        YSRoomInterface.getInstance().sendMessage(content, MsgType.__allSuperUsers.name(), option);
        // The question is also added to the local list with its flag set to false, using the same
        // id and time as the sent message.
        LiveRoomManage.mQuestion.add(new QuestionBean.QuestionItem(msgId, content, YSRoomInterface.getInstance().getMySelf().nickName, time, false));

        if (onClickListener !=null){
            onClickListener.notifyDataSetChanged();
        }

        // Clearing the text calls the listener with empty text; clearing focus hides the keyboard.
        mEtInput.setText("");
        mEtInput.clearFocus();
    }
}
