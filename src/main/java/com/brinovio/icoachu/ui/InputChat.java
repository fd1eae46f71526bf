/*
 * Provides a chat input bar fragment that combines a text field with a voice-recording box and
 * hands each finished message to a host listener. The recording flow runs from the start button
 * through a permission request to StartRecord. TimeCount counts up to 60 s, and StopRecord runs on
 * a tap or when the timer ends. The text watcher and the recording state (MP3_PATH, ON_OFF,
 * recordedMillis) together decide whether the send button is enabled. Keyboard state is tracked
 * only through onKeyboardShow and onKeyboardDismiss, which the host must call; hideSoftInput can
 * defer an action until the dismiss arrives.
 */
package com.brinovio.icoachu.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Tool.Function.FileFunction;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.audio.MP3Recorder;
import com.brinovio.icoachu.media_player.service.MusicPlayer;
import com.brinovio.icoachu.models.lead_reading.MyFragment;
import com.brinovio.icoachu.models.lead_reading.MyMediaPlayer;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.permission.permissions.PermissionActivity;
import com.brinovio.icoachu.permission.permissions.PermissionListener;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DateUtils;
import com.brinovio.icoachu.utils.UIUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 聊天输入框
 */

@SuppressLint("ValidFragment")
public class InputChat extends MyFragment {

    /**
     * Stays null until setInputChatListener is called. The send handler checks it, so with no
     * listener a send only clears the input and the recording state.
     */
    protected InputChatListener inputChatListener = null;
    /**
     * Set only by onKeyboardShow and onKeyboardDismiss, so it is accurate only if the host
     * forwards both events. showSoftInput, hideSoftInput and hideBoxView all branch on it.
     */
    private boolean keyBoardShow = false;
    protected LinearLayout buttonView;
    protected LinearLayout boxView;
    private Button sendBtn;

    private RelativeLayout voiceBtn;
    private NoClipBoardEditText editText;

    private OnlyView onlyView1;
    private OnlyView onlyView3;
    private OnlyView onlyView4;

    protected LinearLayout rootView;
    private TextView tv_reback;

    private ImageView iv_startrec;//开始录音
    private RelativeLayout rl_recording;//正在录音
    private RoundProgressBar db_progress;
    private TextView tv_tip;
    private TextView tv_time;
    private LinearLayout ll_play;
    private CheckBox cb_play;
    private SeekBar sb_play;
    private TextView tv_play_time;
    private TextView tv_time_total;
    private ImageView iv_delete;
    private ImageView iv_mestag;
    private Button btn_voice;


    private MP3Recorder mRecorder;
    /**
     * True from StartRecord until StopRecord or onDestroy. While it is true, the send button
     * refuses to send and shows a toast, and TimeCount.onFinish stops the recording only when it
     * is set.
     */
    private boolean ON_OFF = false;

    /**
     * Non-null while a recording file exists or is being written. It decides whether short text
     * still leaves send enabled, whether the message tag shows, and what clearMP3 and the delete
     * button reset.
     */
    private String MP3_PATH = null;
    /**
     * Built in every constructor with a 61 s total and 1 s ticks, so it exists before any view is
     * created.
     */
    private TimeCount time;
    private CacheUtil cacheUtil;

    /**
     * 0 or -1   --》未回复
     * length!0  --》回复
     */
    private int replyWho = -1;
    /**
     * Rebuilt on each toRecord call and handed to PermissionActivity as the list of permission
     * codes to request.
     */
    private ArrayList<Integer> permissionList = new ArrayList<>();

    /**
     * Created once in init, bound to the seek bar, the time label and the play check box that it
     * updates.
     */
    private MyMediaPlayer mPlayer;
    private boolean isAudioStop;
    private Context context;
    /**
     * When true, any text change enables send regardless of length. When false, afterTextChanged
     * requires at least 8 counted bytes unless a recording exists.
     */
    private boolean isSend;//true  验证消息  false  聊天消息

    // 已录音的时长（毫秒）
    long recordedMillis;

    /**
     * Setting empty text fires afterTextChanged, where byCount becomes 0. That greys out send
     * unless isSend is true or a recording path is set.
     */
    public void clearInput() {
        editText.setText("");
    }

    /**
     * Resets the playback strip and nulls MP3_PATH but leaves the file on disk, unlike the delete
     * button. mPlayer must already exist, so call this only after init.
     */
    public void clearMP3() {
        if (mPlayer.isPlaying()) {
            mPlayer.stop();//在播放没有暂停
        }

        if (MP3_PATH != null) {
            ll_play.setVisibility(View.GONE);
            MP3_PATH = null;
            tv_tip.setTextColor(UIUtils.getResources().getColor(R.color.color_5A5A5A));
            tv_tip.setText(getResources().getString(R.string.press_record));

            sb_play.setProgress(0);
            tv_play_time.setText(Tools.getTimeFromInt(0));

            if (cb_play.isChecked()) {
                cb_play.setChecked(false);//设置false没有播放
            }
        }
    }

    /**
     * onSendMessage receives the reply target, the recording path (null when there is none), the
     * length in seconds and the trimmed text. onBoxViewStatus reports each show and hide of the
     * record box.
     */
    public  interface InputChatListener {
        /**
         * 发送短信监听
         * **/
        void onSendMessage(int reply, String path, int audioLength, String im);

        /**
         * BoxView显示状态监听
         * **/
        void onBoxViewStatus(boolean onShow);
    }

    /**
     * isSend stays false here, so plain text needs at least 8 counted bytes to enable send.
     */
    public  InputChat(Activity context, CacheUtil cache) {
        this.context = context;
        cacheUtil = cache;
        inputChatListener = null;
        time = new TimeCount(61 * 1000, 1000);
    }

    /**
     * The boolean is stored as isSend and selects the send-button rule in the text watcher.
     */
    public  InputChat(Activity cacheMessageActivity, CacheUtil cacheUtil, boolean b) {
        this.context = cacheMessageActivity;
        this.cacheUtil = cacheUtil;
        this.isSend = b;
        inputChatListener = null;
        time = new TimeCount(61 * 1000, 1000);
    }

    /**
     * cacheUtil is left null by this constructor, while the reply button's click handler calls
     * cacheUtil.isLogin.
     */
    @SuppressLint("ValidFragment")
    public InputChat(Context context) {
        this.context = context;
        inputChatListener = null;
        time = new TimeCount(61 * 1000, 1000);
    }

    public void setInputChatListener(InputChatListener sendMsg) {
        this.inputChatListener = sendMsg;
    }

    @Override
    protected View onInitializeView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every record-box view is looked up before init runs, because the listeners wired in
        // initButtonListener refer to these fields.
        rootView = (LinearLayout) (inflater.inflate(R.layout.inputchat_new, container, false));
        buttonView = (LinearLayout) (rootView.findViewById(R.id.chat_button));
        boxView = (LinearLayout) (rootView.findViewById(R.id.box_view));
        tv_reback = (TextView) (rootView.findViewById(R.id.tv_reback));

        iv_startrec = (ImageView) (rootView.findViewById(R.id.iv_startrec));
        rl_recording = (RelativeLayout) (rootView.findViewById(R.id.rl_recording));
        db_progress = (RoundProgressBar) (rootView.findViewById(R.id.db_progress));
        tv_tip = (TextView) (rootView.findViewById(R.id.tv_tip));
        tv_time = (TextView) (rootView.findViewById(R.id.tv_time));

        ll_play = (LinearLayout) (rootView.findViewById(R.id.ll_play));
        cb_play = (CheckBox) (rootView.findViewById(R.id.cb_play));
        sb_play = (SeekBar) (rootView.findViewById(R.id.sb_play));
        tv_play_time = (TextView) (rootView.findViewById(R.id.tv_play_time));
        tv_time_total = (TextView) (rootView.findViewById(R.id.tv_time_total));
        iv_delete = (ImageView) (rootView.findViewById(R.id.iv_delete));
        iv_mestag = (ImageView) (rootView.findViewById(R.id.iv_mestag));
        btn_voice = (Button) (rootView.findViewById(R.id.btn_voice));

        init();

        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

    }


    public void init() {

        // The null check keeps one player across repeated init calls. MP3_PATH is passed as it
        // stands now, which is null before any recording; cb_play later passes the current path to
        // play.
        if (mPlayer == null) {
            mPlayer = new MyMediaPlayer(getContext(), sb_play, MP3_PATH, tv_play_time, cb_play);
        }
        initInputLayout();
    }

    /********
     * 点击回复按钮：
     * reply：0 or -1   --》未回复
     * length!0  --》回复
     *****/
    public void replyOther(int reply, String hint) {
        // Passed unchanged as the first argument of onSendMessage. The send handler does not reset
        // it, so it persists until the next replyOther call.
        replyWho = reply;
        tv_reback.setVisibility(View.GONE);
        // Puts the send button and the edit text into their slots, as showKeyboard does, then
        // opens the keyboard unless keyBoardShow says it is already up.
        onlyView3.setChildView(sendBtn);
        onlyView4.setChildView(editText);
        editText.requestFocus();
        editText.setHint(hint);
        showSoftInput();


    }
    private void initInputLayout() {
        // Reads from buttonView, so onInitializeView must have run first. Listeners are attached
        // only after every view field has been found.
        onlyView1 = (OnlyView) (buttonView.findViewById(R.id.button_1));
        voiceBtn = (RelativeLayout) (buttonView.findViewById(R.id.voice_button));
        onlyView3 = (OnlyView) (buttonView.findViewById(R.id.button_3));
        sendBtn = (Button) (buttonView.findViewById(R.id.send_button));
        onlyView4 = (OnlyView) (buttonView.findViewById(R.id.voice_view));
        editText = (NoClipBoardEditText) (buttonView.findViewById(R.id.id_edit));
        editText.setCursorVisible(true);
        initButtonListener();
    }
    public void showKeyboard() {
        tv_reback.setVisibility(View.GONE);
        onlyView3.setChildView(sendBtn);
        onlyView4.setChildView(editText);
        editText.requestFocus();
        showSoftInput();
    }

    private void toRecord() {

        // When storage read/write permission is missing, codes 1 and 2 are requested, plus 3 if
        // recording permission is also missing. Otherwise only 3 is requested, without a separate
        // check. Recording starts only through permissionPass; a denial does nothing.
        permissionList.clear();
        if (PermissionActivity.lacksPermissions(this.getActivity(), PermissionActivity.RW_PERMISSIONS)) {
            permissionList.add(1);
            permissionList.add(2);
            if (PermissionActivity.lacksPermissions(this.getActivity(), PermissionActivity.RECORD_PERMISSION)) {
                permissionList.add(3);
            }
        } else {
            permissionList.add(3);
        }

        PermissionActivity.tostartActivityForResult(this.getActivity(), permissionList, new PermissionListener() {
            @Override
            public void permissionPass() {
                recordPermissionPass();
            }

            @Override
            public void permissionDeny() {

            }
        });

    }

    private void initButtonListener() {
        //点击回复按钮
        tv_reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to LoginActivity instead of getting the
                // keyboard.
                if (cacheUtil.isLogin()) {
                    showKeyboard();
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }

            }
        });
        //点击发送
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A send during recording is refused before anything is cleared, so the text and
                // the partial recording stay in place.
                if (ON_OFF) {
                    UIUtils.Toast(getString(R.string.recording), false);
                    return;
                }
                if (inputChatListener != null) {
                    // The duration is sent in whole seconds, truncated. For example,
                    // recordedMillis = 12 900 ms is sent as 12. The cast applies to recordedMillis
                    // before the division, so it relies on recordedMillis fitting in an int.
                    inputChatListener.onSendMessage(replyWho, MP3_PATH, (int) recordedMillis / 1000, editText.getEditableText().toString().trim());
                    // Clearing happens only after the listener has received the path, length and
                    // text, because clearMP3 and clearInput discard those values.
                    hideAll();
                }
                clearInput();
                clearMP3();//全部清空了，并且置灰

                sendBtn.setTextColor(getResources().getColor(R.color.color_AAAAAA));
                sendBtn.setClickable(false);

                // clearMP3 has just set MP3_PATH to null, so this check hides the tag.
                if (MP3_PATH != null) {
                    iv_mestag.setVisibility(View.VISIBLE);
                } else {
                    iv_mestag.setVisibility(View.GONE);
                }
            }
        });
        // Send starts disabled until text or a finished recording enables it.
        sendBtn.setClickable(false);
        onlyView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box view opens only after the keyboard has closed. If the keyboard is up,
                // the runnable waits for onKeyboardDismiss.
                hideSoftInput(new Runnable() {
                    @Override
                    public void run() {
                        showBoxView();
                    }
                });
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // Counts bytes of the trimmed text, with byCount set as a side effect. With 201
                // Chinese characters the count reaches 402 at index 200, so the text is replaced
                // by the first 200 characters (400 bytes).
                String s = editText.getText().toString().trim();
                String s1 = getWholeText(s, 400);
                if (byCount > 400) {
                    editText.setText("");
                    // Setting the text runs this watcher again. On that pass byCount is at most
                    // 400, so no further cut happens, and the cursor is moved to the end.
                    editText.setText(s1);
                    editText.setSelection(editText.getText().toString().trim().length());
                }

                if(isSend) {
                    onlyView3.setChildView(sendBtn);
                    sendBtn.setTextColor(getResources().getColor(R.color.text_red));
                    sendBtn.setClickable(true);
                } else {
                    // Below 8 bytes, for example 3 Chinese characters (6 bytes) or 7 ASCII
                    // letters, send is greyed out only when no recording exists. A recording alone
                    // therefore keeps send enabled.
                    if (byCount < 8) {
                        if (MP3_PATH == null) {
                            sendBtn.setTextColor(getResources().getColor(R.color.color_AAAAAA));
                            sendBtn.setClickable(false);
                        }
                    } else {
                        onlyView3.setChildView(sendBtn);
                        sendBtn.setTextColor(getResources().getColor(R.color.text_red));
                        sendBtn.setClickable(true);
                    }
                }
                buttonView.postInvalidate();
            }
        });
        //开始录音
        iv_startrec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording never starts directly here; it waits on the permission flow in
                // toRecord.
                toRecord();
            }
        });
        //点击重新录音
        rl_recording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the recording indicator stops recording and switches to the playback
                // strip, with the start button shown again for a new take.
                iv_startrec.setVisibility(View.VISIBLE);
                ll_play.setVisibility(View.VISIBLE);
                tv_time.setVisibility(View.GONE);
                rl_recording.setVisibility(View.GONE);
                tv_tip.setTextColor(UIUtils.getResources().getColor(R.color.color_5A5A5A));
                tv_tip.setText(getResources().getString(R.string.rerecord_afresh));
                StopRecord();
            }
        });
        cb_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check box state drives playback: checked plays the current MP3_PATH and
                // unchecked pauses it, with isAudioStop recording which one.
                if (cb_play.isChecked()) {
                    mPlayer.play(MP3_PATH);
                    isAudioStop = false;
                } else {
                    mPlayer.pause();
                    isAudioStop = true;
                }

            }
        });
        //删除录音
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when a recording exists. It stops playback, deletes the file, resets
                // the strip, and keeps send enabled only if text remains.
                if (MP3_PATH != null) {
                    if (mPlayer.isPlaying()) {
                        mPlayer.stop();//在播放没有暂停
                    }
                    ll_play.setVisibility(View.GONE);

                    boolean f = FileFunction.IsFileExists(MP3_PATH);

                    if (f) {
                        FileFunction.DeleteFile(MP3_PATH);
                    }
                    MP3_PATH = null;
                    tv_tip.setTextColor(UIUtils.getResources().getColor(R.color.color_5A5A5A));
                    tv_tip.setText(getResources().getString(R.string.press_record));

                    sb_play.setProgress(0);
                    tv_play_time.setText(Tools.getTimeFromInt(0));

                    if (cb_play.isChecked()) {
                        cb_play.setChecked(false);//设置false没有播放
                    }

                    if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                        sendBtn.setTextColor(getResources().getColor(R.color.color_AAAAAA));
                        sendBtn.setClickable(false);
                    }

                }
            }
        });

    }

    private void recordPermissionPass() {
        // Any playback of the previous take is stopped and the strip reset before the view
        // switches to recording mode and StartRecord runs.
        if (mPlayer.isPlaying()) {
            mPlayer.stop();//在播放没有暂停
        }

        sb_play.setProgress(0);
        tv_play_time.setText(Tools.getTimeFromInt(0));

        if (cb_play.isChecked()) {
            cb_play.setChecked(false);//设置false没有播放
        }
        ll_play.setVisibility(View.GONE);
        iv_startrec.setVisibility(View.GONE);
        tv_time.setVisibility(View.VISIBLE);
        rl_recording.setVisibility(View.VISIBLE);
        tv_tip.setTextColor(UIUtils.getResources().getColor(R.color.text_red));
        tv_tip.setText(getResources().getString(R.string.recording));
        StartRecord();
    }

    /**
     * Byte count from the last getWholeText call. afterTextChanged reads it right after calling
     * that method.
     */
    int byCount = 0;

    /**
     * 得到字符串的一部分 根据所得到的Byte（按照GBK编码中的Byte）拆分的不完全String
     * 未超出限制时返回空串，总Byte数记入byCount
     *
     * @param text 字符串内容
     * @param Byte 限制Byte( GBK编码中的Byte)
     */
    public String getWholeText(String text, int Byte) {
        // ASCII chars count 1 and all others 2, with each UTF-16 unit counted separately, so a
        // surrogate pair counts 4. For "abc" with a limit of 400, the loop completes with count 3,
        // so it returns "" and byCount is 3. A null text returns null and leaves byCount
        // unchanged.
        if (text != null) {
            char[] tempChar = text.toCharArray();
            int arrLength = tempChar.length;
            int subIndex = 0;
            int count = 0;
            for (; subIndex < arrLength; subIndex++) {
    /*
     * ASCII字符占1个byte，如果为汉字，则占2byte，和GBK编码相同
     */
                if (tempChar[subIndex] >= 0x00 && tempChar[subIndex] <= 0x7f) {
                    count++;
                } else {
                    count = count + 2;
                }
                if (count > Byte) {
                    break;
                }
            }
            if (subIndex >= arrLength) {
                subIndex = 0;
            }
            byCount = count;
            return String.valueOf(tempChar, 0, subIndex);
        }
        return text;
    }


    private  void showBoxView(){
        // Returns early when the view isn't built or the box is already visible, so
        // onBoxViewStatus(true) fires only on a real change.
        if(boxView==null){
            return;
        }
        if(isBoxViewShow()){
            return;
        }
        boxView.setVisibility(View.VISIBLE);

        btn_voice.setBackgroundResource(R.mipmap.icon_record_re);
        if(inputChatListener !=null){
            inputChatListener.onBoxViewStatus(true);
        }
    }

    /**
     * Pending action stored by hideSoftInput while the keyboard is shown; onKeyboardDismiss runs
     * and clears it.
     */
    Runnable runOnKeyboardDismiss;

    /**
     * 隐藏SoftKeyboard
     * @param runnable 当软键盘隐藏好之后执行的Runnable
     * @return 是否执行了，隐藏动作，如果本身就没显示，则返回false
     */
    protected boolean hideSoftInput(Runnable runnable) {
        // With the keyboard shown, the action is deferred and true is returned. Otherwise it runs
        // at once and false is returned, which lets hideAll tell whether anything was hidden.
        if(keyBoardShow) {
            runOnKeyboardDismiss = runnable;
            super.hideSoftKeyboard();
            return true;
        } else {
            if(runnable != null)
                runnable.run();
            runOnKeyboardDismiss = null;
        }
        return false;
    }


    /**
     * 在显示键盘下调用
     * @param height 当底部内容发现变更时调用
     */
    public void onKeyboardShow(int height) {
        // The box view and the keyboard are never kept open together, so showing the keyboard
        // closes the box.
        keyBoardShow = true;
        hideBoxView();
        onlyView1.setChildView(voiceBtn);
        btn_voice.setBackgroundResource(R.mipmap.icon_record_re);
        if (MP3_PATH != null) {
            iv_mestag.setVisibility(View.VISIBLE);
        } else {
            iv_mestag.setVisibility(View.GONE);
        }
    }

    /**
     * 在键盘隐藏状态下，调用
     */
    public void onKeyboardDismiss() {
        keyBoardShow = false;
        // The pending action runs first, so when it opens the box view (as onlyView1's does), the
        // check below finds the box visible and keeps the tag hidden.
        if(runOnKeyboardDismiss != null) {
            runOnKeyboardDismiss.run();
            runOnKeyboardDismiss = null;
        }
        if (!isBoxViewShow()) {
            sendBtn.setVisibility(View.GONE);
            editText.setVisibility(View.GONE);

            tv_reback.setVisibility(View.VISIBLE);
            btn_voice.setBackgroundResource(R.mipmap.icon_recording_gray);
            if (MP3_PATH == null && TextUtils.isEmpty(editText.getText().toString().trim())) {
                iv_mestag.setVisibility(View.GONE);
            } else {
                iv_mestag.setVisibility(View.VISIBLE);
            }
        } else {
            iv_mestag.setVisibility(View.GONE);
        }
    }



    /**
     * 隐藏两者(键盘和BoxView)
     */
    public void hideBoxViewMode() {
        // Returns early before the view exists. Afterwards the voice button and the edit text are
        // put back into their slots.
        if(rootView == null) {
            return;
        }
        hideAll();
        onlyView1.setChildView(voiceBtn);
        onlyView4.setChildView(editText);
    }

/**
 * Returns true, meaning back was consumed, only if the box view or the keyboard was actually
 * hidden.
 */
@Override
    public boolean handleBack() {
        return hideAll();
    }

    public boolean hideAll() {
        if (MP3_PATH == null && TextUtils.isEmpty(editText.getText().toString().trim())) {
            iv_mestag.setVisibility(View.GONE);
        } else {
            iv_mestag.setVisibility(View.VISIBLE);
        }
        btn_voice.setBackgroundResource(R.mipmap.icon_recording_gray);
        // Because of ||, hideSoftInput runs only when the box view was not showing. Each call
        // hides at most one of the two.
        return hideBoxView() || hideSoftInput(null);
    }

/**
 * 隐藏BoxView，如果BoxView正在显示的话
 * @return boolean: BoxView是否隐藏
 */

    public boolean hideBoxView() {
        // Without the keyboard, the row collapses to the reply button. With the keyboard up, the
        // edit text and the send button stay visible.
        if (isBoxViewShow()) {
            boxView.setVisibility(View.GONE);
            if (!keyBoardShow) {
                tv_reback.setVisibility(View.VISIBLE);
                editText.setVisibility(View.GONE);
                sendBtn.setVisibility(View.GONE);
                btn_voice.setBackgroundResource(R.mipmap.icon_recording_gray);
            } else {
                editText.setVisibility(View.VISIBLE);
                sendBtn.setVisibility(View.VISIBLE);
                btn_voice.setBackgroundResource(R.mipmap.icon_record_re);
            }
            if(inputChatListener != null){
                inputChatListener.onBoxViewStatus(false);}
            return true;
        }
        return false;
    }


    private void showSoftInput() {
        // toggleSoftInput flips the keyboard state, so this guard keeps an open keyboard from
        // being closed. It depends on keyBoardShow being accurate.
        if(keyBoardShow) {
            return;
        }
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, 0);
    }

    private boolean isBoxViewShow() {
        if(boxView == null) {
            return false;
        }
        return boxView.getVisibility() == View.VISIBLE;
    }

    @SuppressLint("HandlerLeak")
    private void StartRecord() {
        // The app's music player is paused so that it does not play while the recording is being
        // made.
        if (MusicPlayer.isPlaying())
            MusicPlayer.playOrPause();
        ON_OFF = true;
        time.start();
        // Every take uses the same file under the external storage root. An existing file is
        // deleted first, so each new recording replaces the previous one.
        String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ylb_record";
        MP3_PATH = storagePath + ".mp3";

        boolean f = FileFunction.IsFileExists(MP3_PATH);
        if (f) {
            FileFunction.DeleteFile(MP3_PATH);
        }

        mRecorder = new MP3Recorder(new File(MP3_PATH));
        // Only the no-microphone error code shows a toast; other error codes are ignored.
        mRecorder.setErrorHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 22: 没有麦克风权限
                if (msg.what == MP3Recorder.MSG_ERROR_NO_MIC) {
                    showShortToast(getString(R.string.no_mic_authority));
                }
            }
        });
        // If start throws IOException, only a toast is shown, and ON_OFF, MP3_PATH and the already
        // started timer stay as set above.
        try {
            mRecorder.start();
            time.start();
        } catch (IOException e) {
            e.printStackTrace();
            showShortToast(getString(R.string.record_error));
        }
    }

    /**
     * 录音倒计时
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        /**
         * Fires after 61 s. If recording is still on, the length is fixed at exactly 60 s,
         * recording stops, and the layout switches to the playback strip, matching the
         * rl_recording tap.
         */
        public void onFinish() {//计时完毕时触发
            if (ON_OFF) {
                recordedMillis = 60 * 1000;
                tv_time.setText(DateUtils.getMinSec(60 * 1000));
                StopRecord();
                iv_startrec.setVisibility(View.VISIBLE);
                ll_play.setVisibility(View.VISIBLE);
                tv_time.setVisibility(View.GONE);
                rl_recording.setVisibility(View.GONE);
                tv_tip.setTextColor(UIUtils.getResources().getColor(R.color.color_5A5A5A));
                tv_tip.setText(getResources().getString(R.string.rerecord_afresh));
                tv_time_total.setText(DateUtils.getMinSec(recordedMillis));

            }

        }


        public void onTick(long millisUntilFinished) {//计时过程显示
            // Elapsed time is measured from the 61 s total. For example, millisUntilFinished = 50
            // 000 gives recordedMillis = 11 000, shown as 11 s.
            recordedMillis = 61 * 1000 - millisUntilFinished;
            tv_time.setText(DateUtils.getMinSec(recordedMillis));
        }
    }


    /**
     * Called from the indicator tap and from the timer's end. It cancels the timer, stops the
     * recorder if it is running, shows the total length, and enables send while a path exists.
     */
    private void StopRecord() {
        ON_OFF = false;
        time.cancel();
        if (mRecorder != null) {
            if (mRecorder.isRecording()) {
                mRecorder.setPause(false);
                mRecorder.stop();
            }
        }
        tv_time_total.setText(DateUtils.getMinSec(recordedMillis));

        if (MP3_PATH != null) {
            sendBtn.setTextColor(getResources().getColor(R.color.text_red));
            sendBtn.setClickable(true);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a recording still in progress. The player is released only when playing or paused,
        // and the timer is cancelled only when mPlayer is non-null.
        if (mRecorder != null && mRecorder.isRecording()) {
            ON_OFF = false;
            mRecorder.setPause(false);
            mRecorder.stop();
        }
        if (mPlayer != null) {
            if (mPlayer.isPlaying() || mPlayer.isPause()) {
                mPlayer.release();
                mPlayer = null;
            }
            if (time != null) {
                time.cancel();
            }
        }
    }



}
