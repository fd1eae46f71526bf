/*
 * Lets the user edit a profile introduction made of text and an optional voice clip of up to 60
 * seconds, then posts both to the server. Typed text is weighed by getWholeText, where a char in
 * 0..127 counts one and any other char counts two, and it is cut once the weight passes 800. A
 * record tap first goes through PermissionActivity. StartRecord then writes an MP3 to one fixed
 * external-storage path while TimeCount counts elapsed seconds into audioSec. StopRecord, called
 * by the user or by the timer at 60 s, swaps in play controls backed by MyMediaPlayer. save picks
 * what to send from the new recording path, the typed text and the values passed in through the
 * Intent; httpIntroductionAdd posts them, and mHandler sets result 123 and closes the screen when
 * the reply code is 0.
 */
package com.brinovio.icoachu.models.my.homepage;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Tool.Function.FileFunction;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.audio.MP3Recorder;
import com.brinovio.icoachu.audio.MediaCallbackActivity;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.media_player.service.MusicPlayer;
import com.brinovio.icoachu.models.lead_reading.MyMediaPlayer;
import com.brinovio.icoachu.permission.permissions.PermissionActivity;
import com.brinovio.icoachu.permission.permissions.PermissionListener;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.NoClipBoardEditText;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class IntroduceActivity extends MediaCallbackActivity implements View.OnClickListener {

    /**
     * Path of the newest recording; stays null until StartRecord runs, so save reads null as no
     * new audio in this session.
     */
    private String MP3_PATH = null;

    private TextView tvTitle, tvOperate, tvCount, tvRecord;
    private RelativeLayout intro, record;
    private LinearLayout llBack, llRecord, llRecordAgo, llRecording, llPlayStatus;
    private CheckBox cbPlayStatus, cbRecording;
    private MP3Recorder mRecorder;
    private View isDown;
    private SeekBar sbPlay;
    private TextView tvTimeLeftPlay;
    private NoClipBoardEditText etIntro;
    private ImageView delete;
    private LinearLayout ll_pop;

    private boolean canClean = false;

    /**
     * True while a recording can still be stopped; StopRecord clears it, so the timer's onFinish
     * and the record toggle stop a recording only once.
     */
    private boolean ON_OFF = true;

    private TimeCount time;

    private MyMediaPlayer mPlayer = null;
    private final int TIME_OUT = 1;
    private final int BREAK_OUT = 2;
    /**
     * Gates TimeCount.onTick: only while it is true does the elapsed time go into tvRecord and
     * audioSec.
     */
    private boolean RECORD = true;
    private boolean isMust = false;   //判断返回的是否是必填项
    /**
     * Whole seconds recorded, rewritten on each tick and sent along with the audio file.
     */
    private int audioSec;
    /**
     * Intro text and audio passed in through the Intent; save uses them to tell whether anything
     * existed before this edit.
     */
    private String introduction;
    private String audioStr;
    /**
     * True from StartRecord until StopRecord; both save routes refuse to run while it is set.
     */
    private boolean isStart;

    /**
     * Permission codes handed to PermissionActivity; the same list is cleared and rebuilt on each
     * toRecord call.
     */
    private ArrayList<Integer> permissionList = new ArrayList<>();

    private CacheUtil cacheUtilInstance;
    private MyAsyncHttpClient httpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce);
        //输入框状态键盘自适应
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // getExtras() must return a bundle, so callers have to start this screen with extras;
        // "flag" decides whether the save button demands both audio and text.
        isMust = getIntent().getExtras().getBoolean("flag");
        //初始化缓存
        cacheUtilInstance = CacheUtil.getInstance(this);
        //初始化网络请求
        httpClient = MyAsyncHttpClient.getInstance(this);
        // Caps a recording at 60 000 ms with a tick each second; it is built before any record tap
        // so StartRecord and onDestroy can use it.
        time = new TimeCount(60000, 1000);
        initViews();
        initDatas();
        //输入法和控件的重叠问题
        UIUtils.listenKeyboardLayoutM(isDown, record);

        // The watcher is attached after initDatas, so filling in the stored intro there does not
        // fire it; that is why initDatas sets tvCount itself.
        etIntro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // getWholeText stores its weight in byCount, which the lines below read; the text
                // is trimmed first, so a cut also drops outer spaces.
                String str = etIntro.getText().toString().trim();
                String intro = getWholeText(str, 800);
                // Example: 401 non-ASCII chars weigh 802, so intro keeps the first 400. Both
                // setText calls fire this watcher again, the second with weight 800, which is not
                // over the limit, so the nesting ends after one level and byCount is left at 800
                // for the count below.
                if (byCount > 800) {
                    etIntro.setText("");
                    etIntro.setText(intro);
                    // Moves the cursor to the end of the cut text.
                    etIntro.setSelection(etIntro.getText().toString().trim().length());
                }
                // Shows half the weight: a weight of 800 shows 400, and two ASCII letters show 1.
                String count = String.format(getResources().getString(R.string.intro_count), byCount / 2 + "");
                tvCount.setText(count);
            }
        });
    }

    /**
     * Weight of the last string measured by getWholeText; shared with the text watcher.
     */
    int byCount = 0;

    //获取规定范围内的完整字符串
    public String getWholeText(String str, int length) {
        // Walks the chars, adding 1 for each char in 0..127 and 2 for any other, while val counts
        // how many fit. The char that first pushes the total past length is dropped, but its
        // weight stays in byCount. With length 800, "ab" plus 399 wide chars weighs 2 + 798 = 800
        // and is kept whole; one more wide char makes 802, the loop stops and val stays 401. For
        // null input str is returned and byCount keeps its old value.
        int StrLength = 0;
        int val = 0;
        if (str != null) {
            char[] charArray = str.toCharArray();
            for (char c : charArray) {//遍历数组
                if (c >= 0 && c <= 127) {//单字节字符计1，其他计2
                    StrLength = StrLength + 1;
                } else {
                    StrLength = StrLength + 2;
                }
                if (StrLength > length) {//长度超过length
                    break;
                }
                val += 1;
            }
            byCount = StrLength;
            return String.valueOf(charArray, 0, val);
        }
        return str;
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        introduction = getIntent().getStringExtra("introduction");
        audioStr = getIntent().getStringExtra("audio");
        // Either extra may be absent; getIntExtra then gives 0 seconds.
        int audioSecExtra = getIntent().getIntExtra("audioSec", 0);
        tvOperate.setText(getString(R.string.save));
        tvTitle.setText(getString(R.string.introduce_title));
        if (!TextUtils.isEmpty(introduction)) {
            etIntro.setText(introduction);
            // The count here comes from UIUtils.getByteCount rather than byCount, since the
            // watcher is not attached yet.
            String count = String.format(getResources().getString(R.string.intro_count), UIUtils.getByteCount(introduction) + "");
            tvCount.setText(count);

        }
        //将光标定位在最后面
        CharSequence text = etIntro.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
        // A stored clip opens straight to play controls: mPlayer is built on the stored audio with
        // its length from the Intent, and the record button becomes re-record.
        if (!TextUtils.isEmpty(audioStr)) {
            mPlayer = new MyMediaPlayer(IntroduceActivity.this, sbPlay, audioStr, tvTimeLeftPlay, cbPlayStatus);
            mPlayer.setAudioLength(audioSecExtra);
            llRecording.setVisibility(View.GONE);
            llRecordAgo.setVisibility(View.GONE);
            llPlayStatus.setVisibility(View.VISIBLE);
            llRecord.setVisibility(View.VISIBLE);
            tvRecord.setText(getString(R.string.rerecord_afresh));
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        record = (RelativeLayout) findViewById(R.id.record);
        intro = (RelativeLayout) findViewById(R.id.intro);
        isDown = findViewById(R.id.root);

        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvOperate = (TextView) findViewById(R.id.tv_operate);
        tvOperate.setTextColor(UIUtils.getColor(R.color.text_color_red));
        llRecording = (LinearLayout) findViewById(R.id.ll_recording);
        llRecord = (LinearLayout) findViewById(R.id.ll_record);
        llRecordAgo = (LinearLayout) findViewById(R.id.ll_record_ago);
        llPlayStatus = (LinearLayout) findViewById(R.id.ll_play_status);
        cbPlayStatus = (CheckBox) findViewById(R.id.cb_play_status);
        cbRecording = (CheckBox) findViewById(R.id.cb_recording);
        sbPlay = (SeekBar) findViewById(R.id.sb_play);
        tvTimeLeftPlay = (TextView) findViewById(R.id.tv_time_left_play);
        etIntro = (NoClipBoardEditText) findViewById(R.id.et_intro);
        tvCount = (TextView) findViewById(R.id.tv_count);
        tvRecord = (TextView) findViewById(R.id.tv_record);
        delete = (ImageView) findViewById(R.id.delete);
        ll_pop = (LinearLayout) findViewById(R.id.ll_pop);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_pop.getLayoutParams();
        // ll_pop is 250 dp wide when Tools.isZh is true and 290 dp otherwise.
        if (Tools.isZh(this)) {
            layoutParams.width = UIUtils.dp2px(250);
        } else {
            layoutParams.width = UIUtils.dp2px(290);
        }
        ll_pop.setLayoutParams(layoutParams);

        llBack.setOnClickListener(this);
        tvOperate.setOnClickListener(this);
        llRecord.setOnClickListener(this);
        llRecordAgo.setOnClickListener(this);
        cbPlayStatus.setOnClickListener(this);
        delete.setOnClickListener(this);
    }

    /**
     * These overrides are left empty; setup runs in initViews and initDatas, called from onCreate.
     */
    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                showBackDialog();
                break;
            case R.id.tv_operate:
                // Saving is refused while a recording runs; StopRecord clears isStart.
                if (isStart) {
                    showShortToast(getRecourseString(R.string.record_no_yet));
                    return;
                }
                // isMust comes from the "flag" extra, so only callers that set it require both
                // audio and text here.
                save(isMust);
                break;
            case R.id.ll_record:
                // Flag 1 toggles recording on and off; flag 2 always starts a fresh one.
                toRecord(1);
                break;
            case R.id.ll_record_ago: // re-record
                toRecord(2);
                break;
            case R.id.cb_play_status:
                // The checkbox has already flipped when this runs, so checked means play. play
                // gets MP3_PATH because mPlayer may have been built on the stored audio before a
                // new recording existed.
                if (cbPlayStatus.isChecked()) {
                    mPlayer.play(MP3_PATH);
                } else {
                    mPlayer.pause();
                }
                break;
            case R.id.delete:
                ll_pop.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Shows the recording row, then starts if the record box is unchecked, or stops if it is
     * checked and ON_OFF says the recording is still live.
     */
    private void recordPermissionPass_1() {
        llRecording.setVisibility(View.VISIBLE);
        llRecordAgo.setVisibility(View.GONE);
        llPlayStatus.setVisibility(View.GONE);
        // 开始或停止录音
        if (!cbRecording.isChecked()) {
            StartRecord();
        } else if (ON_OFF) {
            StopRecord();
        }
    }

    private void toRecord(final int flag) {
        // When the read/write permissions are missing, codes 1 and 2 go in, plus 3 if the record
        // permission is missing too; otherwise only 3 is sent.
        permissionList.clear();
        if (PermissionActivity.lacksPermissions(this, PermissionActivity.RW_PERMISSIONS)) {
            permissionList.add(1);
            permissionList.add(2);
            if (PermissionActivity.lacksPermissions(this, PermissionActivity.RECORD_PERMISSION)) {
                permissionList.add(3);
            }
        } else {
            permissionList.add(3);
        }
        PermissionActivity.tostartActivityForResult(this, permissionList, new PermissionListener() {
            @Override
            public void permissionPass() {
                // Flag 1 toggles through recordPermissionPass_1; any other flag restarts through
                // recordPermissionPass.
                if (flag == 1) {
                    Log.d("IntroduceActivity", "current_thread=" + Thread.currentThread().getName());
                    recordPermissionPass_1();
                } else {
                    recordPermissionPass();
                }
            }

            @Override
            public void permissionDeny() {

            }
        });
    }

    /**
     * Unchecks the record box before StartRecord checks it again; StartRecord deletes the old
     * file, so a re-record replaces the last clip.
     */
    private void recordPermissionPass() {
        llRecordAgo.setVisibility(View.GONE);
        llRecord.setVisibility(View.VISIBLE);
        llRecording.setVisibility(View.VISIBLE);
        llPlayStatus.setVisibility(View.GONE);
        cbRecording.setChecked(false);
        StartRecord();
    }


    /**
     * Offers to save or to leave without saving when the user goes back.
     */
    private void showBackDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.item_detail_dialog);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(params);
        final TextView tvContent = ((TextView) dialog.findViewById(R.id.dilaog_content));
        final TextView tvDialogTitle = ((TextView) dialog.findViewById(R.id.dilaog_title));
        final TextView tvComfirm = ((TextView) dialog.findViewById(R.id.comfirm));
        final TextView tvItemCancel = ((TextView) dialog.findViewById(R.id.item_cancel));
        tvDialogTitle.setVisibility(View.GONE);
        tvContent.setText(getString(R.string.compile_out_content));
        tvItemCancel.setText(getString(R.string.save_un));
        tvComfirm.setText(getString(R.string.save));
        tvComfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isStart) {
                    showShortToast(getRecourseString(R.string.record_no_yet));
                    dialog.dismiss();
                    return;
                }
                // save(true) enforces the audio-and-text check here even when isMust is false.
                save(true);
                dialog.dismiss();
            }
        });
        tvItemCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving without saving goes through the same BREAK_OUT finish as a successful
                // save, but setResult is not called on this path.
                handler.sendEmptyMessage(BREAK_OUT);
                dialog.dismiss();
            }
        });
    }

    /**
     * Chooses one of four cases from whether a new recording exists (MP3_PATH) and whether text is
     * typed.
     */
    private void save(boolean isNeed) {
        String intro = etIntro.getText().toString().trim();
        // With isNeed set, audio (new or stored) and text are both required; audio is checked
        // first.
        if (isNeed) {
            if (MP3_PATH == null && TextUtils.isEmpty(audioStr)) {
                UIUtils.Toast(getResources().getString(R.string.please_record_introduce), false);
                return;
            } else if (TextUtils.isEmpty(intro)) {
                UIUtils.Toast(getResources().getString(R.string.introduce_oneself), false);
                return;
            }
        }
        // Text with emoji is refused before any request is made.
        if (Tools.containsEmoji(intro)) {
            UIUtils.Toast(getResources().getString(R.string.emotion_denied), false);
            return;
        }
        // Text only: posts the text with no file.
        if (MP3_PATH == null && !TextUtils.isEmpty(intro)) {
            //上传文字
            try {
                httpIntroductionAdd(intro, null, cacheUtilInstance.getTokenKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (MP3_PATH == null && TextUtils.isEmpty(intro)) {
            //判断原始数据是否有值
            if (TextUtils.isEmpty(audioStr) && TextUtils.isEmpty(introduction)) {
                UIUtils.Toast(getResources().getString(R.string.input_introduce), false);
                return;
            }
            try {
                httpIntroductionAdd("", null, cacheUtilInstance.getTokenKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (MP3_PATH != null && TextUtils.isEmpty(intro)) {
            //上传音频
            try {
                File file = new File(MP3_PATH);
                // Audio only: intro becomes "" when a stored text existed and null otherwise, and
                // is posted with the file.
                intro = !TextUtils.isEmpty(introduction) ? "" : null;
                httpIntroductionAdd(intro, file, cacheUtilInstance.getTokenKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (MP3_PATH != null && !TextUtils.isEmpty(intro)) {
            //上传音频和文字
            try {
                // Audio and text are posted together.
                File file = new File(MP3_PATH);
                httpIntroductionAdd(intro, file, cacheUtilInstance.getTokenKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //个人简介接口
    private void httpIntroductionAdd(String intro, File audio, String token) throws Exception {
        RequestParams params = new RequestParams();
        // The file and audioSec are attached only when the file exists, so a missing file falls
        // back to a text-only post. The reply comes back to mHandler as what 12.
        if (audio != null && audio.exists()) {
            params.put("audio", audio);
            params.put("audioSec", audioSec);
        }
        params.put("intro", intro);
        MyAsyncHttpClient.onPostHttp("https://api.example:58081/app/user/intro", params, mHandler, 12);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 12 carries the reply body as a String in msg.obj.
            String result = (String) msg.obj;
            switch (msg.what) {
                case 12:
                    JSONObject jsonObject = JSON.parseObject(result);
                    int code = jsonObject.getIntValue("code");
                    // Code 0 sets result 123 for the caller, then BREAK_OUT finishes the screen;
                    // any other code goes to cacheUtilInstance.errorMessagenum.
                    if (code == 0) {
                        //个人简介修改成功

                        setResult(123, new Intent());
                        handler.sendEmptyMessage(BREAK_OUT);
                    } else {
                        //个人简介修改失败
                        cacheUtilInstance.errorMessagenum(code, null);
                    }
                    break;
            }
        }
    };

    /**
     * 开始录音
     */
    @SuppressLint("HandlerLeak")
    private void StartRecord() {
        // Background music that is playing is paused before recording starts.
        if (MusicPlayer.isPlaying()) {
            MusicPlayer.playOrPause();
        }
        // Disabling the save button and setting isStart keep save from running until StopRecord.
        tvOperate.setEnabled(false);
        isStart = true;
        cbRecording.setChecked(true);
        RECORD = true;
        ON_OFF = true;
        // Every recording uses the same file, and an older one is deleted first, so only the
        // latest clip exists.
        String base = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ylb_record";
        MP3_PATH = base + ".mp3";
        if (FileFunction.IsFileExists(MP3_PATH)) {
            FileFunction.DeleteFile(MP3_PATH);
        }
        mRecorder = new MP3Recorder(new File(MP3_PATH));
        canClean = true;
        // The recorder reports errors through this handler; message 22 shows a toast about the
        // microphone permission.
        mRecorder.setErrorHandler(new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                if (message.what == 22) {
                    showShortToast("没有麦克风权限");
                }
            }
        });
        // If start throws, the method returns before the countdown is started.
        try {
            mRecorder.start();
            time.start();
        } catch (IOException exception) {
            exception.printStackTrace();
            showShortToast("录音出现异常");
            return;
        }
        canClean = true;
    }

    /**
     * 完成录音
     */
    private void StopRecord() {
        // Clearing ON_OFF keeps onFinish and the record toggle from stopping the same recording
        // again.
        isStart = false;
        ON_OFF = false;
        if (mRecorder != null && mRecorder.isRecording()) {
            // setPause(false) is called before stop, the same order used in onDestroy.
            mRecorder.setPause(false);
            mRecorder.stop();
        }
        llRecording.setVisibility(View.GONE);
        llPlayStatus.setVisibility(View.VISIBLE);
        cbRecording.setChecked(false);
        tvOperate.setEnabled(true);
        RECORD = false;
        tvRecord.setText(getString(R.string.rerecord_afresh));
        // An existing player, from stored audio or an earlier recording, is kept; the play click
        // passes MP3_PATH to it so the new file is the one played.
        if (mPlayer == null) {
            mPlayer = new MyMediaPlayer(IntroduceActivity.this, sbPlay, MP3_PATH, tvTimeLeftPlay, cbPlayStatus);
        }
    }

    /**
     * TIME_OUT cancels the countdown after an automatic stop; BREAK_OUT closes the screen.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_OUT:
                    IntroduceActivity.this.time.cancel();// 时间到就取消计时
                    break;
                case BREAK_OUT:
                    finish();
                    break;
            }
        }
    };

    /**
     * Maps the seek bar position to a millisecond offset, applied when the drag ends. Example:
     * progress 25 of max 100 on a 40 000 ms clip gives 25 * 40000 / 100 = 10 000 ms. The product
     * is an int, so it holds only while progress times duration stays under Integer.MAX_VALUE.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        int progress;

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            mPlayer.mediaPlayer.seekTo(progress);

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress_, boolean fromUser) {
            progress = progress_ * mPlayer.mediaPlayer.getDuration()
                    / seekBar.getMax();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so onFinish cannot call StopRecord after the screen is destroyed; a
        // live recording is stopped, then the player is released.
        time.cancel();
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.setPause(false);
            mRecorder.stop();
        }
        if (mPlayer == null) {
            return;
        }
        // The player is released whether it is playing, paused or stopped.
        mPlayer.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes a paused clip when the screen returns; onPause pauses a playing clip when the
        // screen leaves.
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.isPause()) {
            mPlayer.play();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    /**
     * 定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Elapsed seconds are 60 minus the seconds left: 45 000 ms left gives 15.0, which is
            // passed to UIUtils.timeFormat as 0.15 with its dot turned into a colon, and audioSec
            // becomes 15.
            if (RECORD) {
                double time_1 = 60 - Double.parseDouble(String.valueOf(millisUntilFinished)) / 1000;
                String s = UIUtils.timeFormat(time_1 / 100);
                s = s.replace(".", ":");
                tvRecord.setText(s);
                audioSec = (int) time_1;

            }
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Only a recording still live at the 60 s mark is stopped; TIME_OUT then cancels the
            // timer.
            if (ON_OFF) {
                StopRecord();
                handler.sendEmptyMessage(TIME_OUT);
            }
        }
    }

    @Override
    public void updatePlayStatus(boolean isPlay) {
        super.updatePlayStatus(isPlay);
        // Keeps the play checkbox in step with the state the player reports.
        cbPlayStatus.setChecked(isPlay);
    }

}
