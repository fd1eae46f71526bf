/*
 * Runs the second step of a coach application, where the user writes a text introduction capped at
 * 800 counted bytes and records a spoken introduction of up to 60 seconds as an MP3, then submits
 * both. On creation a GET loads the user's saved profile, and its reply arrives on mHandler as
 * what 11, which prefills the text box and an audio player. The next button is enabled only while
 * isIntroStr and isAudio are both true, while isEditIntro and isEditAudio decide whether next()
 * uploads anything or just opens step three. Recording is timed by TimeCount, which shows elapsed
 * time and stops the recorder at 60 seconds.
 */
package com.brinovio.icoachu.models.i_am_coach;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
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
import com.brinovio.icoachu.entity.HomePage;
import com.brinovio.icoachu.entity.UserGeneralInfo;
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

/**
 * Clicks from every view registered in initViews arrive in onClick, and MediaCallbackActivity
 * reports playback changes through updatePlayStatus below.
 */
public class ApplyStepTwoActivity extends MediaCallbackActivity implements View.OnClickListener {
    private LinearLayout llBack;
    private TextView tvTitle;
    private LinearLayout llNext;
    private TextView tvNext;
    private MyAsyncHttpClient httpClient;
    private CacheUtil cacheUtilInstance;

    private ImageView delete;
    private LinearLayout ll_pop;

    private LinearLayout llRecording;
    private LinearLayout llRecordAgo;
    private LinearLayout llPlayStatus;
    private LinearLayout llRecord;
    private CheckBox cbPlayStatus;
    private CheckBox cbRecording;
    private SeekBar sbPlay;
    private TextView tvRecord;

    /**
     * 60-second countdown created in onCreate, started by StartRecord and cancelled on TIME_OUT,
     * in onDestroy, and in onResume when no recording is running.
     */
    private TimeCount time;
    private TextView tvTimeLeftPlay;
    private MP3Recorder mRecorder;
    /**
     * Stays null until StartRecord runs, so next() reads null as no new recording made on this
     * screen.
     */
    private String MP3_PATH = null;
    private boolean canClean = false;
    /**
     * True while a recording runs; StopRecord clears it, and both the record toggle and
     * TimeCount.onFinish stop only while it is true.
     */
    private boolean ON_OFF = true;
    private MyMediaPlayer mPlayer = null;
    private final int TIME_OUT = 1;
    private final int BREAK_OUT = 2;
    /**
     * Gates the elapsed-time display in TimeCount.onTick; StopRecord clears it so the label can
     * switch to the re-record text.
     */
    private boolean RECORD = true;
    private boolean isStart;
    private NoClipBoardEditText etIntro;
    private TextView tvCount;
    /**
     * Length of the audio in seconds, taken from the server profile or updated each tick while
     * recording, and sent as audioSec with an upload.
     */
    private int audioSec;
    /**
     * Server-side audio and introduction; next() checks them to decide whether an empty submission
     * is allowed.
     */
    private String audioStr;
    private String introduction;
    private RelativeLayout record;
    private RelativeLayout intro;
    private View isDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_step_2);
        httpClient = MyAsyncHttpClient.getInstance(this);
        cacheUtilInstance = CacheUtil.getInstance(this);
        // 60000 ms total with 1000 ms ticks, so onTick runs about once per second.
        time = new TimeCount(60000, 1000);
        initViews();
        initDatas();
        UIUtils.listenKeyboardLayoutM(isDown, record);

        // 对输入的内容进行字节监听
        etIntro.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            /**
             * 文本输入前 start是选中字段的开始位置，当按输入键时为光标之前的位置 count是选中字段的长度,当按输入键时为0　after是完成输入时新增字段的长度
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            /**
             * 文本输入后
             */
            @Override
            public void afterTextChanged(Editable s) {
                // getWholeText recounts byCount for the whole text and returns the cut prefix. For
                // example, 401 characters above 127 give 802 bytes, so the prefix is the first 400
                // characters.
                String spcontent = etIntro.getText().toString().trim();
                String startStr = getWholeText(spcontent, 800);
                // startStr is only meaningful on overflow, because getWholeText returns an empty
                // string when the limit is never crossed. The setText call re-enters this watcher,
                // which then counts 800 and leaves the text alone.
                if (byCount > 800) {
                    etIntro.setText("");
                    etIntro.setText(startStr);
                    // 让光标自动移到最后一个字的后面
                    etIntro.setSelection(etIntro.getText().toString().trim().length());
                }
                if (byCount == 0) {
                    isIntroStr = false;
                } else {
                    isIntroStr = true;
                }
                // The watcher also fires for setText, so prefilling the intro in
                // updateDataHomePage marks it as edited too.
                isEditIntro = true;
                adjustBtnEnable();

                // The counter shows half the byte count, so 10 ASCII characters display as 5.
                String format = String.format(getResources().getString(R.string.intro_count), byCount / 2 + "");
                tvCount.setText(format);
            }
        });
        // The fragment goes in first, then the profile request fills the form once its reply
        // arrives.
        setApplyStep();
        getUserInfo();
    }

    /**
     * Puts a FragmentApplyStep into frameLayout with argument step = 2.
     */
    private void setApplyStep() {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        FragmentApplyStep fragmentApplyStep = new FragmentApplyStep();
        Bundle args = new Bundle();
        args.putInt("step", 2);
        fragmentApplyStep.setArguments(args);
        beginTransaction.replace(R.id.frameLayout, fragmentApplyStep);
        beginTransaction.commit();
    }

    /**
     * The reply is delivered to mHandler with what 11, which hands the parsed data to
     * updateDataHomePage.
     */
    private void getUserInfo() {
        String url = "https://api.coach-app.example:58081/coachStudApp/users/" + cacheUtilInstance.getUserId();
        httpClient.onGetHttp(url, mHandler, 11);
        Log.e("陪练师申请2", "url=" + url);
    }

    /**
     * A null model only refreshes the button state. A non-empty introduction fills the text box,
     * and non-empty audio builds a player and shows the play and re-record controls.
     */
    private void updateDataHomePage(HomePage model) {
        if (model == null) {
            adjustBtnEnable();
            return;
        }
        String intro = model.getIntroduction();
        if (!TextUtils.isEmpty(intro)) {
            introduction = intro;
            etIntro.setText(introduction);
            String format = String.format(getResources().getString(R.string.intro_count), UIUtils.getByteCount(introduction) + "");
            tvCount.setText(format);
            CharSequence charSequence = etIntro.getText();
            if (charSequence instanceof Spannable) {
                Spannable spanText = (Spannable) charSequence;
                // Puts the caret after the last character of the prefilled text.
                Selection.setSelection(spanText, charSequence.length());
            }
            isIntroStr = true;
        }
        String audio = model.getAudio();
        if (!TextUtils.isEmpty(audio)) {
            audioStr = audio;
            audioSec = model.getAudioSec();
            // The player points at the server audio while MP3_PATH stays null, so next() does not
            // treat it as a new file to upload.
            mPlayer = new MyMediaPlayer(this, sbPlay, audioStr, tvTimeLeftPlay, cbPlayStatus);
            mPlayer.setAudioLength(audioSec);
            llRecording.setVisibility(View.GONE);
            llRecordAgo.setVisibility(View.GONE);
            llPlayStatus.setVisibility(View.VISIBLE);
            llRecord.setVisibility(View.VISIBLE);
            tvRecord.setText(getString(R.string.rerecord_afresh));
            isAudio = true;
        }
        adjustBtnEnable();
    }

    /**
     * Last byte count computed by getWholeText, read by the text watcher.
     */
    int byCount = 0;

    /**
     * Counts each char above 127 as two bytes and every other char as one. It returns the chars
     * before the one that pushes the count past maxByteSize, and an empty string if the limit is
     * never passed. For null it returns null and leaves byCount unchanged.
     */
    public String getWholeText(String str, int maxByteSize) {
        if (str != null) {
            byCount = 0;
            // 声明字符数组
            char[] tempchar = str.toCharArray();
            int count = 0;
            for (int i = 0; i < tempchar.length; i++) {
                // 大于127为汉子，占两个字节
                if (tempchar[i] > 127) {
                    byCount += 2;
                } else {
                    byCount++;
                }
                // 当大于最大字节数时，剪掉剩余的字符
                if (byCount > maxByteSize) {
                    count = i;
                    break;
                }
            }
            // count keeps the index of the char that crossed the limit, so that char is excluded;
            // with no crossing, count stays 0.
            return String.valueOf(tempchar, 0, count);
        }
        return str;
    }

    private void initDatas() {
        tvNext.setText(getString(R.string.next_step));
        tvTitle.setText(getString(R.string.introduce_title));
    }

    private void initViews() {
        record = (RelativeLayout) findViewById(R.id.record);
        intro = (RelativeLayout) findViewById(R.id.intro);
        isDown = findViewById(R.id.root);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        llNext = (LinearLayout) findViewById(R.id.ll_operate);
        tvNext = (TextView) findViewById(R.id.tv_operate);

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
        // The popup is 250 dp wide when Tools.isZh reports true, and 290 dp otherwise.
        if (Tools.isZh(this)) {
            layoutParams.width = UIUtils.dp2px(250);
        } else {
            layoutParams.width = UIUtils.dp2px(290);
        }
        ll_pop.setLayoutParams(layoutParams);
        llBack.setOnClickListener(this);
        llNext.setOnClickListener(this);
        llRecord.setOnClickListener(this);
        llRecordAgo.setOnClickListener(this);
        cbPlayStatus.setOnClickListener(this);
        delete.setOnClickListener(this);
    }

    /**
     * isIntroStr and isAudio mean content exists; isEditIntro and isEditAudio mean something
     * changed since loading.
     */
    private boolean isIntroStr = false;
    private boolean isAudio = false;
    private boolean isEditIntro = false;
    private boolean isEditAudio = false;

    /**
     * The next button turns on only when both a text introduction and audio are present.
     */
    private void adjustBtnEnable() {
        setBtnEnable(isIntroStr && isAudio);
    }

    private void setBtnEnable(boolean isEnable) {
        if (isEnable) {
            tvNext.setTextColor(getResources().getColor(R.color.text_color_red));
        } else {
            tvNext.setTextColor(getResources().getColor(R.color.text_color_prompt));
        }
        // A disabled layout gets no clicks, so next() runs only after both are present.
        llNext.setEnabled(isEnable);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                showBackDialog();
                break;
            case R.id.ll_operate:
                next();
                break;
            case R.id.delete:
                ll_pop.setVisibility(View.GONE);
                break;
            // ll_record toggles start and stop (flag 1), while ll_record_ago always starts a fresh
            // recording (flag 2).
            case R.id.ll_record:
                toRecord(1);
                break;
            case R.id.ll_record_ago:
                toRecord(2);
                break;
            case R.id.cb_play_status:
                // The checkbox state after the click decides whether to play or pause.
                if (cbPlayStatus.isChecked()) {
                    mPlayer.play(MP3_PATH);
                } else {
                    mPlayer.pause();
                }
                break;
        }
    }

    private ArrayList<Integer> permissionList = new ArrayList<>();

    /**
     * Builds the list of permission codes to request. Codes 1 and 2 go in when read/write storage
     * is missing, plus 3 if recording is missing too; otherwise only 3 goes in. On pass the flag
     * chooses toggle or fresh start, and on deny nothing happens.
     */
    private void toRecord(final int flag) {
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
                if (flag == 1) {
                    recordPermissionPass_1();
                } else {
                    recordPermissionPass_2();
                }
            }

            @Override
            public void permissionDeny() {
            }
        });
    }

    /**
     * Hides the old-recording button and the player, then starts over, overwriting the file.
     */
    private void recordPermissionPass_2() {
        llRecordAgo.setVisibility(View.GONE);
        llRecord.setVisibility(View.VISIBLE);
        llRecording.setVisibility(View.VISIBLE);
        llPlayStatus.setVisibility(View.GONE);
        cbRecording.setChecked(false);
        StartRecord();
    }

    /**
     * A checked cbRecording means a recording is running, so this click stops it; otherwise it
     * starts one.
     */
    private void recordPermissionPass_1() {
        llRecording.setVisibility(View.VISIBLE);
        llRecordAgo.setVisibility(View.GONE);
        llPlayStatus.setVisibility(View.GONE);
        if (!cbRecording.isChecked()) {
            StartRecord();
        } else {
            if (ON_OFF) {
                StopRecord();
            }
        }
    }

    /**
     * Confirm finishes the activity and drops any unsaved text or recording; cancel only closes
     * the dialog.
     */
    private void showBackDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.item_detail_dialog);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(attributes);

        TextView dialogContent = (TextView) dialog.findViewById(R.id.dilaog_content);
        TextView dialogTitle = (TextView) dialog.findViewById(R.id.dilaog_title);
        TextView positive = (TextView) dialog.findViewById(R.id.comfirm);
        TextView negative = (TextView) dialog.findViewById(R.id.item_cancel);
        dialogTitle.setVisibility(View.GONE);
        dialogContent.setText(getString(R.string.edit_reading_cancel));
        negative.setText(getString(R.string.cancel));
        positive.setText(getString(R.string.confirm));
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss(); // 关闭dialog
                ApplyStepTwoActivity.this.finish();
            }
        });

        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * With nothing edited since loading, it goes straight to step three. Otherwise it rejects
     * emoji, then picks one of four uploads by whether a new recording exists and whether the text
     * is empty.
     */
    private void next() {
        if (isEditAudio || isEditIntro) {
            String introStr = etIntro.getText().toString().trim();
            if (Tools.containsEmoji(introStr)) {
                UIUtils.Toast(getResources().getString(R.string.emotion_denied), false);
                return;
            }
            // Text only: the intro is sent without a file.
            if (MP3_PATH == null && !TextUtils.isEmpty(introStr)) {
                try {
                    httpIntroductionAdd(introStr, null, cacheUtilInstance.getTokenKey());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (MP3_PATH == null && TextUtils.isEmpty(introStr)) {
                if (!TextUtils.isEmpty(audioStr) || !TextUtils.isEmpty(introduction)) {
                    try {
                        httpIntroductionAdd("", null, cacheUtilInstance.getTokenKey());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    UIUtils.Toast(getResources().getString(R.string.input_introduce), false);
                    return;
                }
            } else if (MP3_PATH != null && TextUtils.isEmpty(introStr)) {
                try {
                    File file = new File(MP3_PATH);
                    httpIntroductionAdd(!TextUtils.isEmpty(introduction) ? "" : null, file, cacheUtilInstance.getTokenKey());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (MP3_PATH != null && !TextUtils.isEmpty(introStr)) {
                try {
                    File file2 = new File(MP3_PATH);
                    httpIntroductionAdd(introStr, file2, cacheUtilInstance.getTokenKey());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            startActivity(new Intent(this, ApplyStepThreeActivity.class));
        }
    }

    /**
     * Audio and audioSec are attached only when the file exists on disk, while intro is always
     * put. The reply reaches mHandler with what 12.
     */
    private void httpIntroductionAdd(String introStr, File file, String key) throws Exception {
        String url = "https://api.coach-app.example:58081/coachStudApp/user/intro";
        RequestParams params = new RequestParams();
        if (file != null && file.exists()) {
            params.put("audio", file);
            params.put("audioSec", audioSec);
        }
        params.put("intro", introStr);
        httpClient.onPostHttp(url, params, mHandler, 12);
        Log.e("step2提交自我介绍", "url=" + url);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String content = (String) msg.obj;
            JSONObject result;
            int flag;
            switch (msg.what) {
                case 12:
                    result = JSON.parseObject(content.toString());
                    flag = result.getIntValue("code");
                    if (flag == 0) {
                        UserGeneralInfo info = cacheUtilInstance.getUserInfo();
                        if (info != null) {
                            cacheUtilInstance.saveUserInfo(info);
                            Intent intent = new Intent(ApplyStepTwoActivity.this, ApplyStepThreeActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        cacheUtilInstance.errorMessagenum(flag, null);
                    }
                    break;
                case 11:
                    result = JSON.parseObject(content.toString());
                    flag = result.getIntValue("code");
                    if (flag == 0) {
                        HomePage model = JSON.parseObject(result.getString("data"), HomePage.class);
                        updateDataHomePage(model);
                    } else {
                        cacheUtilInstance.errorMessagenum(flag, null);
                    }
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_OUT:
                    time.cancel();
                    break;
                case BREAK_OUT:
                    finish();
                    break;
            }
        }
    };

    /**
     * 开始录音
     */
    private void StartRecord() {
        // Pauses app-wide music playback so it does not play during the recording.
        if (MusicPlayer.isPlaying())
            MusicPlayer.playOrPause();
        isStart = true;
        cbRecording.setChecked(true);
        RECORD = true;
        ON_OFF = true;
        time.start();
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ylb_record";
        // The path is fixed and any old file is deleted first, so each recording replaces the
        // previous one.
        MP3_PATH = path + ".mp3";

        if (FileFunction.IsFileExists(MP3_PATH)) {
            FileFunction.DeleteFile(MP3_PATH);
        }
        mRecorder = new MP3Recorder(new File(MP3_PATH));
        canClean = true;
        mRecorder.setErrorHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 22: 录音器报告的错误消息
                if (msg.what == 22) {
                    showShortToast("没有麦克风权限");
                }
            }
        });
        try {
            mRecorder.start();
            // CountDownTimer.start restarts the count, so the 60 seconds run from after the
            // recorder starts.
            time.start();
        } catch (IOException e) {
            // On failure a toast is shown and the method returns, leaving the countdown running.
            e.printStackTrace();
            showShortToast("录音出现异常");
            return;
        }
        canClean = true;
    }

    /**
     * 停止录音
     */
    private void StopRecord() {
        // Stops the recorder if it is running, switches the UI to the player, and marks audio as
        // present and edited, which can enable the next button.
        isStart = false;
        ON_OFF = false;
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.setPause(false);
            mRecorder.stop();
        }
        llRecording.setVisibility(View.GONE);
        llPlayStatus.setVisibility(View.VISIBLE);
        cbRecording.setChecked(false);
        isAudio = true;
        isEditAudio = true;
        adjustBtnEnable();
        RECORD = false;
        tvRecord.setText(getString(R.string.rerecord_afresh));

        // An existing player, such as the one built for server audio, is kept; the play click
        // passes MP3_PATH to it.
        if (mPlayer == null) {
            mPlayer = new MyMediaPlayer(this, sbPlay, MP3_PATH, tvTimeLeftPlay, cbPlayStatus);
        }
    }

    /**
     * 倒计时
     */
    // 录音
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕
            // Acts only while recording; after stopping, TIME_OUT cancels the timer.
            if (ON_OFF) {
                StopRecord();
                handler.sendEmptyMessage(TIME_OUT);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程
            if (RECORD) {
                // Elapsed seconds: with 45000 ms left, 60 - 45 gives 15.0 and audioSec becomes 15.
                // The value over 100 (0.15) goes to timeFormat, and its dot is shown as a colon.
                double msdouble = 60 - Double.parseDouble(String.valueOf(millisUntilFinished)) / 1000;
                String keepTwo = UIUtils.timeFormat(msdouble / 100);
                String time = keepTwo.replace(".", ":");
                tvRecord.setText(time);
                audioSec = (int) msdouble;
            }
        }
    }

    /**
     * 播放音频
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            this.progress = progress * mPlayer.mediaPlayer.getDuration() / seekBar.getMax();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mPlayer.mediaPlayer.seekTo(progress);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer, stops any running recorder, and releases the player only if it is
        // playing or paused.
        super.onDestroy();
        time.cancel();
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.stop();
        }
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.isPlaying() || mPlayer.isPause()) {
            mPlayer.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returns early with no player, so the timer cancel below runs only once a player exists.
        if (mPlayer == null) {
            return;
        }
        // Resumes playback that was paused, including by onPause.
        if (mPlayer.isPause()) {
            mPlayer.play();
        }
        // Cancels the countdown when no recording is running.
        if (!isStart) {
            time.cancel();
        }
    }

    // 应用进入后台
    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer == null) {
            return;
        }
        // Pauses playback while the activity is in the background; onResume picks it up again.
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    @Override
    public void updatePlayStatus(boolean playStatus) {
        super.updatePlayStatus(playStatus);
        // Keeps the play checkbox in step with the real playback state reported by the media
        // callback.
        cbPlayStatus.setChecked(playStatus);
        Log.d("sun", "子类方法走了");
    }
}
