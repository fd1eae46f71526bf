/*
 * Records a voice clip of up to 181 seconds to a fixed MP3 file, lets the user replay, seek,
 * delete or redo it, and hands the finished clip to a web page, which can later ask for it to be
 * uploaded. A tap on the start button goes through a permission screen, then startRecord runs the
 * MP3Recorder and the TimeCount countdown. Every tick stores the elapsed milliseconds in
 * currentTime, and stopRecord, reached when the countdown ends or the stop button is pressed, uses
 * that length to choose between the completion panel and the entry panel. The flag isSuccess,
 * cleared by recorder errors, gates playback and submission. setListener and setWebView must be
 * called before the buttons are used, since the recording, delete and completion paths call the
 * listener and completion calls into the WebView.
 */
package com.brinovio.icoachu.models.posting;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.Tool.Function.FileFunction;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.audio.MP3Recorder;
import com.brinovio.icoachu.http.OssClient;
import com.brinovio.icoachu.jsbridge.module.JBCallback;
import com.brinovio.icoachu.jsbridge.module.JBMap;
import com.brinovio.icoachu.jsbridge.module.WritableJBMap;
import com.brinovio.icoachu.media_player.service.MusicPlayer;
import com.brinovio.icoachu.models.posting.listener.IAudioListener;
import com.brinovio.icoachu.permission.permissions.PermissionActivity;
import com.brinovio.icoachu.permission.permissions.PermissionListener;
import com.brinovio.icoachu.service.MusicService;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.zoom_image.RingProgressBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioFragment extends BaseFragment {
    @BindView(R.id.ll_to_audio)
    LinearLayout llToAudio;
    @BindView(R.id.progress)
    RingProgressBar progress;
    @BindView(R.id.fl_read_recording)
    FrameLayout flReadRecording;
    @BindView(R.id.ll_recording)
    LinearLayout llRecording;
    @BindView(R.id.btn_record_play)
    Button btnRecordPlay;
    @BindView(R.id.volume_seekBar)
    SeekBar volumeSeekBar;
    @BindView(R.id.record_play_time)
    TextView recordPlayTime;
    @BindView(R.id.record_time)
    TextView recordTime;
    @BindView(R.id.recording)
    TextView recording;
    @BindView(R.id.ll_record_complete)
    LinearLayout llRecordComplete;
    Unbinder unbinder;
    /**
     * Milliseconds recorded so far, written by TimeCount.onTick; stopRecord treats values over
     * 9999 as long enough, and completion sends it as whole seconds.
     */
    long currentTime;
    private MP3Recorder mRecorder;
    private MusicService musicService;
    /**
     * True from startRecord until the recorder reports an error or fails to start; playback,
     * delete cleanup, the cancel confirmation and submission act only while it is set.
     */
    private boolean isSuccess;
    private TimeCount timeCount;
    /**
     * Fixed output file, so each new recording deletes and replaces the previous one, and
     * uploadAudio later gets this same path back from the page.
     */
    private String MP3_PATH;
    /**
     * Permission codes, rebuilt on every toRecord call and handed to PermissionActivity.
     */
    private ArrayList<Integer> permissionList = new ArrayList<>();
    private OssClient ossClient;
    private WebView webView;
    private IAudioListener listener;
    /**
     * Root view cached by onCreateView and reused when the view is recreated.
     */
    private View baseView;

    /**
     * Receives the playback progress posted by MusicService.play: message 0x01 carries duration
     * and currentPosition in milliseconds. Messages without a positive duration are ignored, so
     * the seek bar never gets a maximum of zero. Its maximum is the clip duration, so its progress
     * is in the same milliseconds that onStopTrackingTouch passes to seekTo.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0x01) {
                Bundle extras = msg.getData();
                int duration = extras.getInt("duration");
                int currentPosition = extras.getInt("currentPosition");
                if (duration > 0) {
                    recordTime.setText(UIUtils.formatDuringM(duration));
                    recordPlayTime.setText(UIUtils.formatDuringM(currentPosition));
                    volumeSeekBar.setMax(duration);
                    volumeSeekBar.setProgress(currentPosition);
                }
            }
        }
    };

    @Override
    public void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and then reused, so the OSS client and the countdown
        // survive view recreation; since onDestroyView unbinds, the cached view is bound again
        // on every creation.
        if (baseView == null) {
            baseView = inflater.inflate(R.layout.fragment_audio, container, false);
            unbinder = ButterKnife.bind(this, baseView);
            initView(inflater, container);
            ossClient = OssClient.getInstance(getActivity());
            // One countdown of 181000 ms that ticks every 500 ms is reused for every take; each
            // start() runs it again from the full 181000 ms.
            timeCount = new TimeCount(181000, 500);
        } else {
            unbinder = ButterKnife.bind(this, baseView);
        }
        return baseView;
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {
        // Selected means the next tap starts or resumes playback; the click handler flips it after
        // each play or pause.
        btnRecordPlay.setSelected(true);

        Drawable drawable = getResources().getDrawable(R.drawable.seekbar_thumb);
        drawable.setBounds(0, 0, 14, 14);
        volumeSeekBar.setThumb(drawable);
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is in milliseconds because the handler sets the maximum to the clip
                // duration; seeking happens only on release and only once a player exists.
                int currentTime = seekBar.getProgress();
                if (musicService != null) {
                    musicService.seekTo(currentTime);
                }
            }
        });
    }

    @Override
    public void initListener() {

    }

    @OnClick({R.id.btn_to_record, R.id.btn_recording, R.id.btn_record_play, R.id.btn_record_delete, R.id.record_cancel, R.id.record_again, R.id.record_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_to_record:
                toRecord();
                break;
            case R.id.btn_recording:
                // onFinish is called directly so stopRecord runs now, and cancel stops further
                // ticks so the countdown cannot call stopRecord again at the 181 s mark.
                timeCount.onFinish();
                timeCount.cancel();
                break;
            case R.id.btn_record_play:

                if (isSuccess) {
                    if(btnRecordPlay.isSelected()) {
                        if(musicService == null) {
                            musicService = new MusicService();
                            // On the first press a player is created and the file is started once;
                            // later presses resume that same player through start.
                            if(FileFunction.IsFileExists(MP3_PATH) && !musicService.isPlaying()) {
                                musicService.play(MP3_PATH, handler);
                            }
                        }else {
                            musicService.start();
                        }
                    }else {
                        musicService.pause();
                    }
                    btnRecordPlay.setSelected(!btnRecordPlay.isSelected());
                }
                break;
            case R.id.btn_record_delete:

                // Releases the player and resets the labels; the panels switch back to the entry
                // view whether or not the take succeeded.
                if(isSuccess) {
                    if (musicService != null) {
                        if (musicService.isPlaying()) {
                            musicService.pause();
                        }
                        musicService.finish();
                        musicService = null;
                        btnRecordPlay.setSelected(true);
                        recordTime.setText("00:00");
                        recordPlayTime.setText("00:00");
                    }
                }
                llRecordComplete.setVisibility(View.GONE);
                listener.webViewTouchEnable(false);
                listener.updateEnableStatus(false);
                llToAudio.setVisibility(View.VISIBLE);
                break;
            case R.id.record_cancel:

                // A usable take asks for confirmation before it is discarded; a failed one just
                // returns to the entry panel.
                if(isSuccess) {
                    DialogUtil.showDialog(getContext(), null, UIUtils.getString(R.string.read_cancel_info), null, UIUtils.getString(R.string.read_cancel), null, new DialogUtil.IDialogConfirmOnClick() {
                        @Override
                        public void confirm() {
                            listener.webViewTouchEnable(false);
                            listener.updateEnableStatus(false);
                            llToAudio.setVisibility(View.VISIBLE);
                            llRecordComplete.setVisibility(View.GONE);
                            listener.showToolBar(false);
                            if (musicService != null) {
                                if (musicService.isPlaying()) {
                                    musicService.pause();
                                }
                                musicService.finish();
                                musicService = null;
                                btnRecordPlay.setSelected(true);
                                recordTime.setText("00:00");
                                recordPlayTime.setText("00:00");
                            }
                        }
                    }, false);
                }else {
                    llToAudio.setVisibility(View.VISIBLE);
                    llRecordComplete.setVisibility(View.GONE);
                }
                break;
            case R.id.record_again:

                // Confirmation is asked whatever isSuccess is; on confirm the panels reset and the
                // player is released, and the next start press records over the same file.
                DialogUtil.showDialog(getContext(), null, UIUtils.getString(R.string.audio_again_info), null, UIUtils.getString(R.string.continue_), null, new DialogUtil.IDialogConfirmOnClick() {
                    @Override
                    public void confirm() {
                        listener.webViewTouchEnable(false);
                        listener.updateEnableStatus(false);
                        llToAudio.setVisibility(View.VISIBLE);
                        llRecordComplete.setVisibility(View.GONE);
                        if (musicService != null) {
                            if (musicService.isPlaying()) {
                                musicService.pause();
                            }
                            musicService.finish();
                            musicService = null;
                            btnRecordPlay.setSelected(true);
                            recordTime.setText("00:00");
                            recordPlayTime.setText("00:00");
                        }
                    }
                }, false);
                break;
            case R.id.record_complete:

                listener.webViewTouchEnable(false);
                listener.updateEnableStatus(false);
                listener.showToolBar(false);
                // Playback is stopped and released whether or not the take is submitted.
                if (musicService != null) {
                    if (musicService.isPlaying()) {
                        musicService.pause();
                    }
                    musicService.finish();
                    musicService = null;
                    btnRecordPlay.setSelected(true);
                    recordPlayTime.setText("00:00");
                    recordTime.setText("00:00");
                }

                if (isSuccess) {
                    llToAudio.setVisibility(View.VISIBLE);
                    llRecordComplete.setVisibility(View.GONE);
                    // Builds a one-element JSON array; a 12500 ms take, for example, gives
                    // audioLength 12 because of integer division. Its text is passed inside single
                    // quotes to the page's uploadAudio function.
                    JSONObject jsonObject = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    try {
                        jsonObject.put("audioPath", MP3_PATH);
                        jsonObject.put("audioLength", (int)(currentTime/1000));
                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    webView.loadUrl("javascript:uploadAudio('" + jsonArray.toString() + "')");
                } else {
                    showShortToast("录音出现异常");
                }
                break;
        }
    }

    /**
     * Runs after permissions are granted: shows the recording panel, tells the listener that
     * recording is active, then starts the recorder.
     */
    private void recordPermissionPass() {
        llRecording.setVisibility(View.VISIBLE);
        llToAudio.setVisibility(View.GONE);
        listener.updateEnableStatus(true);
        listener.webViewTouchEnable(true);
        startRecord();
    }

    @SuppressLint("HandlerLeak")
    private void startRecord() {
        // Pauses the app's shared player so it does not play while recording.
        if (MusicPlayer.isPlaying()) {
            MusicPlayer.playOrPause();
        }
        // Set before starting so that the error handler and the catch block can clear it.
        isSuccess = true;
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ylb_record";
        MP3_PATH = path + ".mp3";
        // Deleting the old file first means each take starts from an empty file.
        if (FileFunction.IsFileExists(MP3_PATH)) {
            FileFunction.DeleteFile(MP3_PATH);
        }
        mRecorder = new MP3Recorder(new File(MP3_PATH));
        // Recorder errors arrive here as message 22; they only clear isSuccess, reset the listener
        // state and show a toast.
        mRecorder.setErrorHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 22) {
                    isSuccess = false;
                    listener.updateEnableStatus(false);
                    listener.webViewTouchEnable(false);
                    showShortToast("没有麦克风权限");
                }
            }
        });
        try {
            mRecorder.start();
            timeCount.start();
            // The ring's maximum is the recorder's maximum volume, so the real volume read in
            // onTick fills it in proportion.
            progress.setMax(mRecorder.getMaxVolume());
        } catch (IOException e) {
            e.printStackTrace();
            isSuccess = false;
            showShortToast("录音出现异常");
            listener.updateEnableStatus(false);
            listener.webViewTouchEnable(false);
        }
    }

    /**
     * If read/write access is missing, codes 1 and 2 are requested, plus 3 if recording access is
     * also missing; otherwise only 3 is sent, without checking recording access. Denial leaves the
     * entry panel as it is.
     */
    private void toRecord() {
        permissionList.clear();
        if (PermissionActivity.lacksPermissions(getActivity(), PermissionActivity.RW_PERMISSIONS)) {
            permissionList.add(1);
            permissionList.add(2);
            if (PermissionActivity.lacksPermissions(getActivity(), PermissionActivity.RECORD_PERMISSION)) {
                permissionList.add(3);
            }
        } else {
            permissionList.add(3);
        }
        PermissionActivity.tostartActivityForResult(getActivity(), permissionList, new PermissionListener() {
            @Override
            public void permissionPass() {
                recordPermissionPass();
            }

            @Override
            public void permissionDeny() {

            }
        });
    }

    /**
     * A take shorter than 10000 ms (currentTime at most 9999) is rejected: the entry panel returns
     * with a hint, and the file stays on disk until the next take deletes it. Stopping at 8500 ms
     * rejects the take; at 10000 ms the completion panel shows the length.
     */
    private void stopRecord() {
        if (currentTime > 9999) {
            llRecordComplete.setVisibility(View.VISIBLE);
            recordTime.setText(UIUtils.formatDuringM(currentTime));
        } else {
            listener.updateEnableStatus(false);
            listener.webViewTouchEnable(false);
            llToAudio.setVisibility(View.VISIBLE);
            showShortToast(UIUtils.getString(R.string.posting_audio_info));
        }
        llRecording.setVisibility(View.GONE);
        // The recorder is stopped only while it is running, so a later stopRecord call only
        // updates the panels.
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.setPause(false);
            mRecorder.stop();
        }
    }

    /**
     * Releases playback, cancels the countdown and ends any active recording before unbinding,
     * because stopRecord writes to the bound views that unbind sets to null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (musicService != null) {
            if (musicService.isPlaying()) {
                musicService.pause();
            }
            musicService.finish();
            musicService = null;
        }

        timeCount.cancel();
        if (mRecorder != null && mRecorder.isRecording()) {
            stopRecord();
        }

        unbinder.unbind();
    }

    public void setListener(IAudioListener listener) {
        this.listener = listener;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    /**
     * Uploads the local file named by the page's audioPath to OSS under a name built from the
     * current user id. Message code 11 counts as success: the text in msg.obj up to the first
     * "#icoachu#" becomes the remote path, returned with the page's original audioLength. Any
     * other code sends the original map to error. It relies on the ossClient set in the first
     * onCreateView.
     */
    public void uploadAudio(final JBMap json, final JBCallback success, final JBCallback error) {
        ossClient.asyncPutObjectFromLocalFile(OssClient.getVoiceFileName(CacheUtil.getInstance(getActivity()).getUserId()), json.getString("audioPath"), new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == 11) {
                    Log.i("onclickmore", "=========aliyun========");
                    String path = ((String)msg.obj).split("#icoachu#")[0];
                    WritableJBMap jbMap = new WritableJBMap.Create();
                    jbMap.putString("audioPath", path);
                    jbMap.putInt("audioLength", json.getInt("audioLength"));
                    success.apply(jbMap);
                }else {
                    error.apply(json);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback whenever the fragment pauses.
        if(musicService != null && musicService.isPlaying()) {
            musicService.pause();
        }
    }

    //录音倒计时
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {      //计时完毕时触发
            stopRecord();
        }

        @Override
        public void onTick(long millisUntilFinished) {  //计时过程显示
            // Elapsed time is the total minus the time left; 171000 ms remaining gives 10000 ms,
            // the first value stopRecord accepts.
            currentTime = 181000 - millisUntilFinished;
            String time = String.format(UIUtils.getString(R.string.recording_str), UIUtils.formatDuringM(currentTime));
            recording.setText(time);
            // The live volume is read from mRecorder on each tick, against the maximum set in
            // startRecord.
            progress.setProgress(mRecorder.getRealVolume());
        }
    }
}
