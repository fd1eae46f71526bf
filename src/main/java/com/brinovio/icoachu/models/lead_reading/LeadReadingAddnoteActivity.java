/*
 * Screen for adding a follow-up note to a lead reading: typed text, a recorded MP3 clip of up to
 * sixty seconds, or both. onCreate requests temporary storage credentials, and the reply, handled
 * as message 13, builds the OSS client. Publishing a note that has a clip uploads the file first
 * and posts the note from the upload callback. Publishing text alone posts it at once. The save
 * reply, message 12, returns result code 12 to the caller and closes the screen. The shared fields
 * MP3_PATH, ON_OFF and temp tie together recording, playback, whether publish is enabled and the
 * clip length that is sent.
 */
package com.brinovio.icoachu.models.lead_reading;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Tool.Function.FileFunction;
import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.audio.LocalMediaPlayer;
import com.brinovio.icoachu.audio.MP3Recorder;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.media_player.service.MusicPlayer;
import com.brinovio.icoachu.ui.NoClipBoardEditText;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DateUtils;
import com.brinovio.icoachu.utils.UIUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeadReadingAddnoteActivity extends BaseActivity {

    /**
     * ButterKnife.bind in onCreate fills these views, so they are only usable after that call.
     */
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_up)
    TextView tv_up;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.et_add)
    NoClipBoardEditText et_add;
    @BindView(R.id.video)
    LinearLayout video;
    @BindView(R.id.iv_delete)
    ImageView iv_delete;
    @BindView(R.id.voice_playing)
    ImageView voice_playing;
    @BindView(R.id.voice_time)
    TextView voice_time;
    @BindView(R.id.voice_text)
    TextView voice_text;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.voice)
    RelativeLayout voice;
    @BindView(R.id.iv_start)
    ImageView iv_start;
    @BindView(R.id.ll_recording)
    LinearLayout ll_recording;
    @BindView(R.id.iv_record)
    ImageView iv_record;
    @BindView(R.id.rl_recording)
    RelativeLayout rl_recording;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.ll_setting)
    LinearLayout ll_setting;
    @BindView(R.id.tv_count)
    TextView tv_count;

    /**
     * Supplies the user id for the upload and the object key, and turns nonzero reply codes into
     * user messages.
     */
    private CacheUtil cacheUtil;

    /**
     * 网络请求工具类
     */
    private MyAsyncHttpClient httpClient;

    /**
     * 是否正在录制中
     */
    private boolean ON_OFF = false;

    /**
     * mp3文件存储路径
     */
    private String MP3_PATH = null;

    /**
     * 是否可以清楚录音文件
     */
    private boolean canClean = false;

    /**
     * False while a recording runs and true once it has stopped, so the next tap on ll_recording
     * either stops or starts a new take.
     */
    private boolean isRerecord = false;

    /**
     * 能否停止录音播放
     */
    private boolean isToStop;

    /**
     * Created on the first tap of the voice bubble; released when the clip is deleted or the
     * activity is destroyed.
     */
    private LocalMediaPlayer myMediaPlayer;

    /**
     * 阿里云对象存储服务
     */
    private OSS oss;

    /*** Constants*/
    private String endpoint = "https://oss-cn-hangzhou.aliyuncs.com";
    /**
     * Used both as the upload target and to build the public address of the uploaded clip.
     */
    private String testBucket = "icoachudatebase";
    private MP3Recorder mRecorder;

    /**
     * Sixty-second countdown with one-second ticks; it updates tv_time and ends a recording that
     * is still running.
     */
    private TimeCount time;
    /**
     * Id of the reading being answered, sent as lastReadId with every save.
     */
    private String readLeadingReq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_add_note);
        ButterKnife.bind(this);
        cacheUtil = CacheUtil.getInstance(LeadReadingAddnoteActivity.this);
        httpClient = MyAsyncHttpClient.getInstance(LeadReadingAddnoteActivity.this);
        time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
        readLeadingReq = getIntent().getStringExtra("readLeadingReq");
        isH5 = getIntent().getBooleanExtra("isH5", false);
        initView();

        // 先获取鉴权信息
        httpGetKey();
    }

    private void httpGetKey() {
        String url = "https://api.study-app.example:58081/coachStudApp/oss/token";
        // The reply is posted to handler with what set to 13.
        httpClient.onGetHttp(url, handler, 13);
    }

    private void initOSS(String accessKeyId, String accessKeySecret, String securityToken) {
        // The client keeps these temporary credentials for its lifetime; initOSS is only called
        // from the token reply.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(1); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        OSSLog.enableLog(); // 开启OSS日志
        oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
    }

    /*************************************************************** 异步上传 ***************************************************************/
    /**
     * 异步上传
     *
     * @param uploadObject 要上传的Object名字
     * @param filePath     上传文件路径
     */
    public void asyncPutObjectFromLocalFile(String uploadObject, String filePath) {
        // The request names the bucket, the object key to create and the local file to read.
        PutObjectRequest put = new PutObjectRequest(testBucket, uploadObject, filePath);

         //设置自定义的用户请求，后续可以扩充使用
         put.setCallbackVars(new HashMap<String, String>(){
             {
                 // Adds the current user id to the request under the variable name x:userId.
                 put("x:userId", cacheUtil.getUserId());
             }
         });

        // 带进度的上传
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });


        // If the token reply has not arrived yet, the tap has no visible effect.
        if (oss != null) {
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // 需要保存的数据
                    final String readAudioUrl = "http://" + testBucket + "." +
                            endpoint.substring("https://".length()) + "/" + uploadObject;
                    // The completion callback may run off the main thread, so reading the EditText
                    // and starting the save are moved to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Both branches pass the trimmed text; an empty string makes
                            // postFollow leave readContent out.
                            if (TextUtils.isEmpty(et_add.getText().toString().trim())) {
                                postFollow(readAudioUrl, "");
                            } else {
                                postFollow(readAudioUrl, et_add.getText().toString().trim());
                            }
                        }
                    });

                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // A failed upload is only logged: no note is posted and the screen stays open.
                    Log.d("sun", "fail");
                }
            });
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 写回复接口
                case 12:
                    String result = (String) msg.obj;
                    JSONArray jsonArray = null;
                    try {
                        // Only the last entry of continueReadList is kept, wrapped in a new
                        // one-item array, so back and cancel can return it too. An empty list
                        // makes getJSONObject(-1) throw, and that is caught here.
                        jsonArray = new JSONObject(result).getJSONObject("data").getJSONArray("continueReadList");
                        JSONObject jsonObject = jsonArray.getJSONObject(jsonArray.length() - 1);
                        LeadReadingAddnoteActivity.this.jsonArray = new JSONArray();
                        LeadReadingAddnoteActivity.this.jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    // H5 callers get the saved entry as a JSON string. Others, or any case where
                    // parsing failed, get only isAdd set to true.
                    if (isH5 && LeadReadingAddnoteActivity.this.jsonArray != null) {
                        intent.putExtra("continueReadList", LeadReadingAddnoteActivity.this.jsonArray.toString());
                    } else {
                        intent.putExtra("isAdd", true);
                    }
                    setResult(12, intent);
                    finish();
                    break;
                case 13:
                    com.alibaba.fastjson.JSONObject object = JSON.parseObject((String) msg.obj);
                    int code = object.getIntValue("code");
                    // Credentials are used only when code is 0 and status is "200"; a nonzero code
                    // goes to cacheUtil for reporting.
                    if (0 == code) {
                        if (object.getString("status").equals("200")) {
                            String keyId = object.getString("AccessKeyId");
                            String keySecret = object.getString("AccessKeySecret");
                            object.getString("Expiration");
                            String stoken = object.getString("SecurityToken");
                            initOSS(keyId, keySecret, stoken);
                        }
                    } else {
                        cacheUtil.errorMessagenum(code, null);
                    }
                    break;
            }
        }
    };

    @Override
    public void initView() {
        tv_back.setText(getString(R.string.cancel));
        tv_up.setText(getString(R.string.release));
        tv_up.setTextColor(getResources().getColor(R.color.color_AAAAAA));
        ll_setting.setClickable(false);
        tv_title.setText(getString(R.string.my_add_note));
        et_add.addTextChangedListener(watcher);
        tv_count.setText(String.format(getResources().getString(R.string.can_write), "0"));
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    /**
     * Only afterTextChanged does any work: it updates the publish state, enforces the length limit
     * and refreshes the counter.
     */
    public TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String string = et_add.getText().toString().trim();
            // Publish stays enabled while either trimmed text or a recorded clip exists.
            if (TextUtils.isEmpty(string) && MP3_PATH == null) {
                tv_up.setTextColor(getResources().getColor(R.color.color_AAAAAA));
                ll_setting.setClickable(false);
            } else {
                tv_up.setTextColor(getResources().getColor(R.color.text_color_red));
                ll_setting.setClickable(true);
            }

            // Example: 600 wide characters count 2 each, so the 501st brings the count to 1002,
            // which is over the limit. The field is then reset to the first 500 characters. That
            // setText runs this method again with a count of 1000, so the truncation stops there.
            String text = getWholeText(string, 1000);
            if (byCount > 1000) {
                et_add.setText("");
                et_add.setText(text);
                // 光标移到末尾
                et_add.setSelection(et_add.getText().toString().trim().length());
            }
            String canWrite = getResources().getString(R.string.can_write);
            // The counter shows half the weighted count with integer division: 7 ASCII letters
            // show 3 and 7 wide characters show 7.
            String tvCountString = String.format(canWrite, byCount / 2 + "");
            tv_count.setText(tvCountString);
        }
    };

    /**
     * Weighted length from the last getWholeText call. When the loop broke early it is 1 or 2
     * above maxByte, which is how the watcher detects overflow.
     */
    int byCount = 0;

    /**
     * 按照byte截取String的内容
     *
     * @param str
     * @param maxByte
     * @return
     */
    public String getWholeText(String str, int maxByte) {
        if (str == null) {
            return str;
        }
        char[] words = str.toCharArray();
        int count = 0;
        int rightBorder = 0;
        for (char word : words) {
            if (word >= 0 && word <= 127) {
                count++;
            } else {
                count += 2;
            }
            if (count > maxByte) {
                break;
            }
            rightBorder++;
        }
        byCount = count;
        return String.valueOf(words, 0, rightBorder);
    }

    /**
     * Read from the launching intent; it decides whether results carry the saved entry or only the
     * isAdd flag.
     */
    private boolean isH5;
    /**
     * Holds the last saved entry; it stays null until a save reply is parsed.
     */
    private JSONArray jsonArray;

    @Override
    public void onBackPressed() {
        // The system back key leaves without asking for confirmation, even if text or a clip
        // exists.
        Intent intent = new Intent();
        if (isH5 && this.jsonArray != null) {
            intent.putExtra("continueReadList", this.jsonArray.toString());
        } else {
            intent.putExtra("isAdd", false);
        }
        setResult(12, intent);
        finish();
    }

    /**
     * 是否舍弃编辑的内容
     */
    private void isCancle() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown first so its window exists before the custom layout replaces its
        // content.
        dialog.show();
        dialog.getWindow().setContentView(R.layout.ask_ques_cancle_dialog);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(params);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        TextView tv_confirm = (TextView) dialog.findViewById(R.id.tv_confirm);
        TextView tv_cancle = (TextView) dialog.findViewById(R.id.tv_cancle);
        tv_content.setText(R.string.give_up_add_note);
        tv_confirm.setText(getString(R.string.confirm));
        tv_cancle.setText(getString(R.string.quit));

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 返回上一页面
                Intent intent = new Intent();
                if (isH5 && jsonArray != null) {
                    intent.putExtra("continueReadList", jsonArray.toString());
                } else {
                    intent.putExtra("isAdd", false);
                }
                setResult(12, intent);
                finish();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Elapsed milliseconds of the current recording, set in onTick. It is shown as the clip length
     * and sent as readAudioLength in whole seconds.
     */
    long temp;

    /**
     * Created in onCreate on the main thread, so its callbacks can update views directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Runs only if the user has not already stopped the recording, and applies the same
            // view switch as a manual stop.
            if (ON_OFF) {// 录制中
                StopRecord();
                iv_record.setImageResource(R.mipmap.icon_record_re);
                tv_time.setText(getString(R.string.rerecord_afresh));
                isRerecord = true;
                rl_recording.setVisibility(View.GONE);
                video.setVisibility(View.VISIBLE);
                iv_delete.setVisibility(View.VISIBLE);
                voice_time.setText(temp / 1000 + "''");
                voice_text.setText(getString(R.string.click_play));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Example: with millisUntilFinished at 45000, temp becomes 16000, which later appears
            // as 16''.
            temp = 61000 - millisUntilFinished;
            // 更新时间
            tv_time.setText(DateUtils.getMinSec(temp));
        }
    }

    @OnClick({R.id.iv_start, R.id.ll_recording, R.id.ll_back, R.id.iv_delete, R.id.voice, R.id.ll_setting})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // With no text and no clip, the screen closes without setting a result; otherwise
                // the discard dialog asks first.
                if (TextUtils.isEmpty(et_add.getText().toString().trim()) && MP3_PATH == null) {
                    finish();
                } else {
                    isCancle();
                }
                break;
            case R.id.ll_setting:
                // Publishing is refused while recording, so an unfinished file is never uploaded.
                if (ON_OFF) {
                    UIUtils.Toast(getString(R.string.recording), false);
                } else {
                    // With a clip, only the upload starts here and the note is posted from its
                    // success callback; without one, only the text is posted.
                    if (MP3_PATH != null) {
                        asyncPutObjectFromLocalFile(getVoiceFileName(cacheUtil.getUserId()), MP3_PATH);
                    } else {
                        postFollow("", et_add.getText().toString().trim());
                    }
                }
                break;
            case R.id.voice:
                if (MP3_PATH != null) {
                    listen();
                }
                break;
            case R.id.iv_start: // 开始录制
                // The first recording swaps the start button for the recording controls.
                iv_start.setVisibility(View.GONE);
                ll_recording.setVisibility(View.VISIBLE);
                rl_recording.setVisibility(View.VISIBLE);
                video.setVisibility(View.GONE);
                StartRecord();
                break;
            case R.id.ll_recording:
                // isRerecord false means a take is running, so the tap stops it; true means the
                // tap starts a new take into the same file.
                if (!isRerecord) { // 录制完毕
                    iv_record.setImageResource(R.mipmap.icon_record_re);
                    tv_time.setText(getString(R.string.rerecord_afresh));

                    rl_recording.setVisibility(View.GONE);
                    video.setVisibility(View.VISIBLE);
                    iv_delete.setVisibility(View.VISIBLE);
                    voice_time.setText(temp / 1000 + "''");
                    voice_text.setText(getString(R.string.click_play));
                    StopRecord();
                    isRerecord = true;
                } else {
                    StartRecord();
                    rl_recording.setVisibility(View.VISIBLE);
                    video.setVisibility(View.GONE);
                    isRerecord = false;
                    iv_record.setImageResource(R.mipmap.icon_recording);
                }
                break;
            case R.id.iv_delete:
                // The file stays on disk, and StartRecord deletes it before the next take. Publish
                // is disabled again only if there is also no text.
                if (MP3_PATH != null) {
                    MP3_PATH = null;
                    if (myMediaPlayer != null) {
                        myMediaPlayer.onDestroy();
                        myMediaPlayer = null;
                    }
                    if (TextUtils.isEmpty(et_add.getText().toString().trim())) {
                        tv_up.setTextColor(getResources().getColor(R.color.color_AAAAAA));
                        ll_setting.setClickable(false);
                    }
                }
                video.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 提交跟读内容
     */
    private void postFollow(String url, String content) {
        JSONObject object = new JSONObject();
        try {
            object.put("lastReadId", readLeadingReq);
            object.put("readAudioLength", temp / 1000);
            // 如果url不为空，那么就上传
            if (!TextUtils.isEmpty(url)) {
                object.put("readAudioUrl", url);
            }
            if (!TextUtils.isEmpty(content)) {
                // readContent is read from the field again, so content only decides whether the
                // key is included.
                object.put("readContent", et_add.getText().toString().trim());
            }
            Log.d("sun", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpClient.onPostHttpJson("https://api.study-app.example:58081/coachStudApp/read/saveReadLeading", object, handler, 12);
    }

    /**
     * 播放或暂停录音
     */
    private void listen() {
        if (myMediaPlayer == null) {
            isToStop = false;
            myMediaPlayer = new LocalMediaPlayer(LeadReadingAddnoteActivity.this, voice, voice_playing, voice_text, progress, MP3_PATH);
            myMediaPlayer.play();
        } else {
            if (myMediaPlayer.isPause() || myMediaPlayer.getPlayEnd()) {
                isToStop = false;
                myMediaPlayer.play();
            } else {
                isToStop = true;
                myMediaPlayer.pause();
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private void StartRecord() {
        // Background music is paused so it is not playing during the recording.
        if (MusicPlayer.isPlaying()) {
            MusicPlayer.playOrPause();
        }

        ON_OFF = true;

        time.start();
        String file_path = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/ylb_record";
        // Every take uses the same fixed path, and any earlier file is deleted first, so only one
        // clip exists at a time.
        MP3_PATH = file_path + ".mp3";
        // 实例化录制对象（开始录制）
        if (FileFunction.IsFileExists(MP3_PATH)) {
            FileFunction.DeleteFile(MP3_PATH);
        }
        mRecorder = new MP3Recorder(new File(MP3_PATH));
        canClean = true;

        // The recorder reports problems to this handler, and message 22 shows a toast.
        mRecorder.setErrorHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 22) {
                    showShortToast("没有麦克风权限");
                }
            }
        });
        try {
            mRecorder.start();
            time.start();
        } catch (IOException e) {
            e.printStackTrace();
            showShortToast("录音出现异常");
            return;
        }
        canClean = true;
    }

    /**
     * 停止录制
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
        tv_up.setTextColor(getResources().getColor(R.color.text_color_red));
        ll_setting.setClickable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ON_OFF) {
            StopRecord();
        }
        destroyPlayer();
    }

    public void destroyPlayer() {
        if (myMediaPlayer != null) {
            myMediaPlayer.stop();
            myMediaPlayer.onDestroy();
            myMediaPlayer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isToStop) {
            return;
        }
        if (myMediaPlayer != null) {
            if (myMediaPlayer.getPlayEnd()) {
                return;
            }
            if (myMediaPlayer.isPause()) {
                myMediaPlayer.play();
            } else {
                myMediaPlayer.pause();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (isToStop) {
            return;
        }
        if (myMediaPlayer != null) {
            if (myMediaPlayer.getPlayEnd()) { // 播放完毕，播放结束
                return;
            }
            if (myMediaPlayer.isPause()) { // 播放暂停
                myMediaPlayer.play();
            } else {
                myMediaPlayer.pause();
            }
        }
    }

    /**
     * Each call returns a new key under the user's folder, so uploads never overwrite each other.
     * For example, user 42 gets user/lead_add/42/, a random UUID, and .mp3.
     */
    public static String getVoiceFileName(String userId) {
        return "user/lead_add/" + userId + "/" + UUID.randomUUID() + ".mp3";
    }
}
