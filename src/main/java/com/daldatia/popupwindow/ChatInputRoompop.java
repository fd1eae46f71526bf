/*
 * Shows a bottom-anchored chat input popup with a text field, an emoji grid, a picture button and
 * a send button, and sends typed text to the whole room. The constructor inflates and wires
 * everything through initview, and showPop displays the popup and posts a focus change that opens
 * the soft keyboard. Keyboard state is tracked only through mKeyBoardHeight, which the owner sets
 * with setKeyBoardHeight. A non-zero height makes dismissal and the emoji button toggle the
 * keyboard closed. Sending builds an attribute map with time, id, recipient and sender JSON, then
 * calls YSRoomInterface.sendMessage.
 */
package com.daldatia.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import gardavex.room.YSRoomInterface;

import com.daldatia.R;
import com.daldatia.adapter.FaceGVAdapter;
import com.daldatia.interfaces.UploadPhotoListener;
import com.daldatia.manage.RoomSession;
import com.daldatia.view.KeyBackObservableEditText;
import com.belbezo.bean.MsgType;
import com.belbezo.utils.KeyboardUtils;
import com.belbezo.utils.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatInputRoompop implements View.OnClickListener {
    private PopupWindow popupWindow;
    private CheckBox mCbKeyboard;
    private CheckBox mCbsend;
    private KeyBackObservableEditText mEditText;
    private CheckBox mCbemjin,mCbphone;

    private GridView mGridview;
    private Context mContext;
    private LinearLayout mLlChat;
    private LinearLayout  mLLPut;
    private View mPlaceHolder;
    /**
     * Zero means the keyboard is treated as hidden; any other value means it is treated as open,
     * which decides whether toggleSoftInnput runs.
     */
    private int mKeyBoardHeight ;
    private UploadPhotoListener  listener;
    /**
     * The views are built right away, but showPop casts mContext to Activity, so only an Activity
     * context can display the popup.
     */
    public ChatInputRoompop(Context context, UploadPhotoListener listener) {
        this.mContext = context;
        this.listener = listener;
        initview();
    }

    @SuppressLint("WrongConstant")
    private void initview() {
        View popview = LayoutInflater.from(mContext).inflate(R.layout.ys_chat_input_layout, null, false);
        mLLPut = (LinearLayout)popview.findViewById( R.id.ll_put);
        mPlaceHolder = popview.findViewById( R.id.placeholder);

        mLlChat = (LinearLayout)popview.findViewById( R.id.ll_chat);
        mEditText = (KeyBackObservableEditText)popview.findViewById( R.id.chat_pop_input );
        mCbKeyboard = (CheckBox)popview.findViewById( R.id.chat_pop_keyboard );
        mCbemjin = (CheckBox)popview.findViewById( R.id.chat_pop_emile);
        mCbphone = (CheckBox)popview.findViewById( R.id.chat_pop_picture);
        mCbsend = (CheckBox)popview.findViewById( R.id.chat_pop_send);
        mGridview = (GridView)popview.findViewById( R.id.chart_face_gv);
        mCbsend.setOnClickListener(this);
        mCbphone.setOnClickListener( this );
        mCbemjin.setOnClickListener( this );
        mEditText.setFocusable( true );
        mEditText.setFocusableInTouchMode( true );
        mEditText.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the text field hides the emoji grid; returning false lets the normal
                // touch handling still place the cursor and focus the field.
                if(mGridview.getVisibility()==View.VISIBLE) mGridview.setVisibility( View.GONE );
                return false;
            }
        } );
        mGridview.setAdapter( new FaceGVAdapter(mContext,mEditText));
        mGridview.setSelector( new ColorDrawable(Color.TRANSPARENT ));
        //设置PopouWindow的宽度和高度
        if(popupWindow == null)
            popupWindow = new PopupWindow(ScreenUtils.getInstance().getScreenSize()[0]+ScreenUtils.getInstance().getNotchSize(), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popview);
        // Without clipping the popup may extend past the screen edges, which the extra notch width
        // needs.
        popupWindow.setClippingEnabled(false);

        LinearLayout.LayoutParams layoutParams =(LinearLayout.LayoutParams) mEditText.getLayoutParams();
        // Shifts the text field right by the notch size so it is not hidden behind the notch.
        layoutParams.leftMargin +=ScreenUtils.getInstance().getNotchSize();
        mEditText.setLayoutParams( layoutParams );
        // 0xcccccc has a zero alpha byte, so this background draws as fully transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xcccccc));
        //设置触摸外部可被关闭
        popupWindow.setOutsideTouchable(true);
        //设置可被触摸
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        //PopouWindow弹出时要求SoftInputMode
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);

        // On dismissal the emoji grid is hidden, and the keyboard is toggled closed only if a
        // non-zero height was reported.
        popupWindow.setOnDismissListener( new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(mGridview.getVisibility()==View.VISIBLE) mGridview.setVisibility( View.GONE );
                if(mKeyBoardHeight!=0)
                    KeyboardUtils.toggleSoftInnput(mEditText);
            }
        } );

        // Filters run in order: the emoji filter first, then a limit of 140 characters.
        mEditText.setFilters(new InputFilter[]{ emojiFilter, new InputFilter.LengthFilter(140)});
    }

    public void showPop(){
        if(popupWindow!=null&&!popupWindow.isShowing()){
            // Anchored to the decor view at the bottom, lifted by the navigation bar height;
            // calling this while already showing does nothing.
            popupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(),
                    Gravity.BOTTOM, 0, ScreenUtils.getInstance().getNavigationBarHeight());
            onFocusChange(true);
        }
    }



    /*
      * emoji表情的过滤
      */
    private InputFilter emojiFilter = new InputFilter() {
        // Matches supplementary symbols U+1F000 to U+1F7FF and the block U+2600 to U+27FF.
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            // Any match rejects the whole inserted chunk, not just the symbol: pasting "ok☀"
            // inserts nothing, while returning null keeps the input unchanged.
            return emojiMatcher.find() ? "" : null ;
        }
    };



    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chat_pop_send) {//发消息
                String charcont = mEditText.getText().toString();
                if(TextUtils.isEmpty(charcont))
                    return;
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.setTime(new Date(System.currentTimeMillis()));
                // Hour and minute are not zero-padded, so 9:05 becomes "9:5".
                String time = mCalendar.get(Calendar.HOUR_OF_DAY) + ":" + mCalendar.get(Calendar.MINUTE);
                // The pattern gives year, month, day, hour and minute, then milliseconds padded to
                // four digits, with no seconds field.
                SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmSSSS");
                java.util.Map<String, Object> mapAttr = new HashMap<>();
                mapAttr.put("type", 0);
                mapAttr.put("time", time);
                mapAttr.put("id", "chat" + "_" + YSRoomInterface.getInstance().getMySelf().peerId + "_" + ft.format(new Date()));
                // An empty or null recipient name is sent as an empty string, so the key is always
                // present.
                if(TextUtils.isEmpty(RoomSession.touserName)){
                    mapAttr.put("toUserNickname", "");
                }else{
                    mapAttr.put("toUserNickname",RoomSession.touserName); //接收者用户名称
                }
                mapAttr.put("msgtype", "text");
                // The isToSender key is added only when a user is selected; otherwise it is left
                // out, not set to false.
                if (!TextUtils.isEmpty(RoomSession.mSelectedID)){
                    mapAttr.put("isToSender",true);
                }
                // If building the JSON fails, the message is still sent without the sender entry.
                try {
                    JSONObject senderJson = new JSONObject();
                    senderJson.put("id", YSRoomInterface.getInstance().getMySelf().peerId);
                    senderJson.put("role", YSRoomInterface.getInstance().getMySelf().role);
                    senderJson.put("nickname", YSRoomInterface.getInstance().getMySelf().nickName);
                    mapAttr.put("sender", senderJson);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                // The text is always sent to __all; the field is cleared only after sendMessage
                // returns.
                YSRoomInterface.getInstance().sendMessage(charcont, MsgType.__all.name(), mapAttr);
                mEditText.setText("");

        } else if (id == R.id.chat_pop_picture) {//发送图片
                if(listener!=null){
                    // The picture button only forwards the request to the listener and sends no
                    // message itself.
                    listener.photoClickListener(101);
                }
        } else if (id == R.id.chat_pop_emile) {//发送表情
                // Closes the keyboard first when it is marked open, then switches the emoji grid
                // between shown and hidden.
                onFocusChange(false );
                if(mGridview.getVisibility()==View.VISIBLE){
                    mGridview.setVisibility( View.GONE );
                }else{
                    mGridview.setVisibility( View.VISIBLE );
                }
        }
    }
    private void onFocusChange(final boolean hasFocus) {
        // Posting runs the change after the current event and layout pass, so the popup is
        // attached before focus and the keyboard are requested.
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                if(hasFocus) {
                    if(mGridview.getVisibility()==View.VISIBLE)
                        mGridview.setVisibility( View.GONE );
                    mEditText.requestFocus();
                    mEditText.setFocusable( true );
                    popupWindow.setFocusable( true );
                    popupWindow.setTouchable( true );
                    // toggleSoftInnput flips the keyboard state rather than forcing it open, so
                    // the outcome depends on whether it was already showing.
                    KeyboardUtils.toggleSoftInnput(mEditText);
                } else {
                    // When hiding, the toggle runs only if a non-zero keyboard height says the
                    // keyboard is open.
                    if(mKeyBoardHeight!=0)
                        KeyboardUtils.toggleSoftInnput(mEditText);
                }
            }
        });
    }


    /**
     * Sets the placeholder below the input to the keyboard height so the input row sits above the
     * keyboard; passing 0 collapses it and marks the keyboard hidden.
     */
    public void setKeyBoardHeight(int h){
        mKeyBoardHeight =h;
        LinearLayout.LayoutParams layoutParams =(LinearLayout.LayoutParams)  mPlaceHolder.getLayoutParams();
         layoutParams.height = h;
            mPlaceHolder.setLayoutParams( layoutParams );
        }
    /**
     * Dismissing a popup that is not showing does nothing; the dismiss listener then hides the
     * grid and the keyboard.
     */
    public void dismiss(){
        if(popupWindow!=null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

}
