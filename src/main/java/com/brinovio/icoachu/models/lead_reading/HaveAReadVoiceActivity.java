/*
 * Records a spoken reading, optionally over a looping background track, then uploads it and either
 * hands the result back or posts it to the server. The apply intent extra picks the mode: 1 loads
 * a reading through initData and returns the upload path with result 119; 2 and 3 post a lead or
 * follow reading; 0 uploads nothing. The handler runs a three-second countdown (messages 3 to 6)
 * before recording starts, shows playback progress, and receives the upload reply (11) and the
 * server replies (12, 13). A wired or Bluetooth headset sets isMic, which selects MP3Recorder
 * (given the chosen track's decode path) over MP3DecodeRecorder; the headset receivers pause an
 * active recording, so the next start uses the recorder that matches. Recorder callbacks keep
 * recordTime in whole seconds and stop everything at 180.
 */
package com.brinovio.icoachu.models.lead_reading;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import com.Tool.Function.CommonFunction;
import com.Tool.Function.FileFunction;
import com.Tool.Global.Variable;
import com.alibaba.fastjson.JSON;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.ClassPopAdapter;
import com.brinovio.icoachu.adapter.ReadingPhotoAdapter;
import com.brinovio.icoachu.application.BaseApplication;
import com.brinovio.icoachu.audio.MP3DecodeRecorder;
import com.brinovio.icoachu.entity.BackgroundVoice;
import com.brinovio.icoachu.entity.ClassTypeItem;
import com.brinovio.icoachu.entity.ReadContent;
import com.brinovio.icoachu.entity.ReadPictures;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.http.OssClient;
import com.brinovio.icoachu.permission.permissions.PermissionActivity;
import com.brinovio.icoachu.permission.permissions.PermissionListener;
import com.brinovio.icoachu.service.BackMusicService;
import com.brinovio.icoachu.service.MusicService;
import com.brinovio.icoachu.tools.enterface.VoiceRecorderOperateInterface;
import com.brinovio.icoachu.tools.mp3.MP3Recorder;
import com.brinovio.icoachu.utils.ActManager;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DateUtils;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.MyListViewForScrollView;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.zoom_image.RingProgressBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaveAReadVoiceActivity extends BaseActivity implements VoiceRecorderOperateInterface {

    @BindView(R.id.btn_read_pre_record)
    ImageView btnReadPreRecord;
    @BindView(R.id.read_music_rotate)
    View read_music_rotate;
    @BindView(R.id.fl_read_recording)
    FrameLayout flReadRecording;
    @BindView(R.id.tv_read_record)
    TextView tvReadRecord;
    @BindView(R.id.read_add_background_voice)
    LinearLayout readAddBackgroundVoice;
    @BindView(R.id.read_background_voice_exchange)
    ImageView readBackgroundVoiceExchange;
    @BindView(R.id.read_background_voice_title)
    TextView readBackgroundVoiceTitle;
    @BindView(R.id.read_background_voice_pre_play)
    View readBackgroundVoicePrePlay;
    @BindView(R.id.read_background_voice)
    LinearLayout readBackgroundVoice;
    @BindView(R.id.read_background_volume)
    View readBackgroundVolume;
    @BindView(R.id.volume_seekBar)
    SeekBar volumeSeekBar;
    @BindView(R.id.read_record_info_delete)
    LinearLayout readRecordInfoDelete;
    @BindView(R.id.read_info)
    LinearLayout readInfo;
    @BindView(R.id.try_play_start_time)
    TextView tryPlayStartTime;
    @BindView(R.id.try_play_end_time)
    TextView tryPlayEndTime;
    @BindView(R.id.try_play)
    View tryPlay;
    @BindView(R.id.try_play_seekBar)
    SeekBar tryPlaySeekBar;
    @BindView(R.id.try_play_close)
    LinearLayout tryPlayClose;
    @BindView(R.id.read_try_play)
    LinearLayout readTryPlay;
    @BindView(R.id.progress)
    RingProgressBar progress;
    @BindView(R.id.tv_sec_title)
    TextView tvSecTitle;
    @BindView(R.id.read_try_to_play)
    RelativeLayout readTryToPlay;
    @BindView(R.id.read_record_again)
    RelativeLayout readRecordAgain;
    @BindView(R.id.pre_read1)
    View preRead1;
    @BindView(R.id.pre_read2)
    View preRead2;
    @BindView(R.id.pre_read_index)
    TextView preReadIndex;
    @BindView(R.id.pre_read_info)
    TextView preReadInfo;
    @BindView(R.id.pre_ll)
    LinearLayout pre_ll;
    @BindView(R.id.pre_read)
    View pre_read;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.bottom)
    LinearLayout bottom;
    @BindView(R.id.operate)
    TextView operate;
    @BindView(R.id.root)
    FrameLayout root;
    @BindView(R.id.read_title)
    TextView readTitle;
    @BindView(R.id.read_publisher)
    TextView readPublisher;
    @BindView(R.id.read_publish_time)
    TextView readPublishTime;
    @BindView(R.id.read_content)
    TextView readConten;
    @BindView(R.id.read_photo_list)
    MyListViewForScrollView readPhotoList;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.ll_read_background_volume)
    LinearLayout llReadBackgroundVolume;
    private Animation animation;
    private Animation animation1;
    private Animation animation2;
    /**
     * stopRecordDuration adds up the milliseconds of earlier recording segments (see
     * recordVoicePause); oneClick holds the time of the last accepted record tap and is used for
     * the 500 ms debounce.
     */
    private long stopRecordDuration, oneClick;
    /**
     * recordVoiceBegin is set by the first recorder callback and cleared by re-recording or the
     * 180 s limit; recordPause tells a paused session from an active one; mPause records that the
     * user paused the background track, so setRecordStart does not restart it; isMic picks which
     * recorder is used.
     */
    private boolean recordVoiceBegin, recordPause, decodeSuccess, mPause, isMic;
    /**
     * oldPosition is the index of the active background track in backgroundVoices, with -1 meaning
     * none; recordTime is the total recorded length in whole seconds; readId is filled from the
     * loaded content and returned in apply mode 1.
     */
    private int position, oldPosition = -1, readId, recordTime, actualRecordTime;
    /**
     * Used when isMic is true; it is built with the selected track's decode path.
     */
    private MP3Recorder mp3Recorder1;
    /**
     * Used when isMic is false; only this recorder supplies getMaxVolume for the level ring.
     */
    private MP3DecodeRecorder mp3Recorder;
    private AudioManager mAudioManager; // 音量控制器
    /**
     * mi plays back the composed recording for the trial listen; bgmi plays the background track.
     * Both are created in initMusicPlayer and released with finish on every exit path.
     */
    private MusicService mi;
    private BackMusicService bgmi;
    private PopupWindow musicExchangePop;
    private HaveAReadVoiceActivity instance;
    private CacheUtil cacheUtil;
    private MyAsyncHttpClient httpClient;
    private OssClient ossClient;
    /**
     * composeVoiceUrl is the one local file every recorder writes to and the upload reads from;
     * aliPath is the remote path taken from the upload reply.
     */
    private String composeVoiceUrl, aliPath, localPath;
    /**
     * oldVolume is the stream volume restored when unmuting; apply is the screen mode read from
     * the intent in initView.
     */
    private int maxVolume, oldVolume, apply;
    /**
     * Whole seconds of background-track position, updated on every what 2 message.
     */
    private int startTime;
    /**
     * Filled once in initMusicFile; indices in this list are the positions returned by
     * BackgroundVoiceListActivity and kept in position and oldPosition.
     */
    private ArrayList<BackgroundVoice> backgroundVoices = new ArrayList<>();
    private Animation readAnimMusic;
    /**
     * Permission codes sent to PermissionActivity: 1 and 2 for storage, 3 for recording.
     */
    private ArrayList<Integer> permissionList = new ArrayList<>();

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Trial-playback progress: the seek bar range becomes the track duration, so
                // seekTo in the seek bar listener uses the same units. A zero duration leaves the
                // views unchanged.
                case 1:
                    Bundle bundle = msg.getData();
                    int duration = bundle.getInt("duration");
                    int currentPosition = bundle.getInt("currentPosition");
                    if (duration > 0) {
                        tryPlayEndTime.setText(UIUtils.formatDuringM(duration));
                        tryPlayStartTime.setText(UIUtils.formatDuringM(currentPosition));
                        tryPlaySeekBar.setMax(duration);
                        tryPlaySeekBar.setProgress(currentPosition);
                    }
                    break;
                // 背景音乐播放进度
                case 2:
                    // Background-track progress. When less than 1500 units remain the track is
                    // moved back to 0, so it loops, e.g. duration 60000 and position 58700 leave
                    // 1300 and restart it.
                    Bundle bgMusicBundle = msg.getData();
                    long bgMusicDuration = bgMusicBundle.getInt("duration");
                    long bgMusicCurrentPosition = bgMusicBundle.getInt("currentPosition");
                    if (bgMusicDuration > 0) {
                        if (bgMusicDuration - bgMusicCurrentPosition < 1500) {
                            bgmi.seekTo(0);
                        }
                    }
                    // Dividing by 1000 gives whole seconds, e.g. position 65400 stores 65.
                    startTime = (int) (bgMusicCurrentPosition / 1000);
                    break;
                // First countdown step, sent by setRecordStatus: shows 3 and schedules what 4 one
                // second later; cases 4 and 5 repeat this with 2 and 1, so recording starts about
                // three seconds after the tap.
                case 3:
                    preReadIndex.setText("3");
                    String s = String.format(getString(R.string.pre_read), "3");
                    preReadInfo.setText(s);
                    // Clears any queued copy of this step so a repeated send cannot run the
                    // countdown twice in parallel.
                    handler.removeMessages(3);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(4);
                        }
                    }, 1000);
                    break;
                case 4:
                    // animation1 is created only here, and case 6 cancels it, so case 6 must only
                    // ever follow case 4.
                    animation1 = AnimationUtils.loadAnimation(instance, R.anim.pre_read_anim_twice);
                    preRead1.startAnimation(animation1);
                    preReadIndex.setText("2");
                    String twoS = String.format(getString(R.string.pre_read), "2");
                    preReadInfo.setText(twoS);
                    handler.removeMessages(4);
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            handler.sendEmptyMessage(5);
                        }
                    }, 1000);
                    break;
                case 5:
                    preReadIndex.setText("1");
                    // animation2 is created only here and cancelled in case 6, so this step must
                    // run before case 6.
                    animation2 = AnimationUtils.loadAnimation(instance, R.anim.pre_read_anim_once);
                    preRead2.startAnimation(animation2);
                    String oneS = String.format(getString(R.string.pre_read), "1");
                    preReadInfo.setText(oneS);
                    handler.removeMessages(5);
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            handler.sendEmptyMessage(6);
                        }
                    }, 1000);
                    break;
                // End of the countdown: recording actually starts here.
                case 6:
                    // Each new session starts from an empty output file, so an earlier take never
                    // gets mixed into the new one.
                    if (FileFunction.IsFileExists(composeVoiceUrl)) {
                        FileFunction.DeleteFile(composeVoiceUrl);
                    }
                    if (bgmi != null && bgmi.isPlaying()) {
                        readBackgroundVoicePrePlay.setSelected(true);
                        bgmi.continuePlay();
                    }
                    // The recorder type follows the headset state at this moment; the overload
                    // with a path is MP3Recorder and uses the selected track's decode path.
                    if (isMic) {
                        setMp3RecorderInstant(composeVoiceUrl);
                    } else {
                        setMp3RecorderInstant();
                    }
                    // recordTime starts again at 0; recordVoiceStateChanged then rebuilds it from
                    // stopRecordDuration plus the running duration.
                    recordTime = 0;
                    handler.removeMessages(6);
                    pre_ll.setVisibility(View.GONE);
                    preRead1.setVisibility(View.GONE);
                    pre_read.setVisibility(View.GONE);
                    preRead2.setVisibility(View.GONE);

                    // The three countdown animations are cancelled together; animation comes from
                    // setRecordStatus and the other two from cases 4 and 5.
                    animation.cancel();
                    animation1.cancel();
                    animation2.cancel();

                    // Re-enables the controls that setRecordStatus disabled for the countdown.
                    setEnable(true);
                    tvReadRecord.setText(getString(R.string.recording));
                    break;
                // Upload finished: the part of the reply string before the first "#icoachu#"
                // marker becomes aliPath, e.g. "a/b.mp3#icoachu#x" gives "a/b.mp3".
                case 11:
                    String obj = (String) msg.obj;
                    aliPath = obj.split("#icoachu#")[0];
                    // Mode 1 makes no server call; it returns the remote path, readId and the
                    // length in seconds to the caller with result code 119.
                    if (apply == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("aliPath", aliPath);
                        intent.putExtra("readId", readId);
                        intent.putExtra("voiceLength", recordTime);
                        setResult(119, intent);
                        ActManager.getAppManager().finishActivity(instance);
                    } else if (apply == 2 || apply == 3) {// 发布引导导读和跟读
                        JSONObject readParams = new JSONObject();
                        String read_title = getIntent().getStringExtra("read_title");
                        String read_content = getIntent().getStringExtra("read_content");
                        // The image list is passed along from the caller and is re-encoded as an
                        // array of url, width and height objects; a null list gives an empty
                        // array.
                        ArrayList<ReadPictures> read_image = (ArrayList<ReadPictures>) getIntent().getSerializableExtra("read_image");
                        JSONArray jsonArray = new JSONArray();
                        if (read_image != null) {
                            for (ReadPictures pictures : read_image) {
                                JSONObject o1 = new JSONObject();
                                try {
                                    o1.put("readPicUrl", pictures.getReadPicUrl());
                                    o1.put("readPicWidth", pictures.getReadPicWidth());
                                    o1.put("readPicHeight", pictures.getReadPicHeight());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                jsonArray.put(o1);
                            }
                        }
                        try {
                            // A follow reading sends only the audio and the id of the lead reading
                            // it answers; a lead reading sends the audio together with title,
                            // text, subject ids, user id and, only when there are images, the
                            // image JSON.
                            if (apply == 3) {
                                // 跟读
                                readParams.put("followAudioLength", recordTime);
                                readParams.put("followAudioUrl", aliPath);
                                readParams.put("readLeadId", getIntent().getStringExtra("lead_id"));
                            } else if (apply == 2) {
                                // 发布导读
                                String label_ids = getIntent().getStringExtra("label_id");
                                readParams.put("readAudioLength", recordTime);
                                readParams.put("readAudioUrl", aliPath);
                                readParams.put("readContent", read_content);
                                if (jsonArray.length() > 0) {
                                    readParams.put("readPicJson", jsonArray.toString());
                                }
                                readParams.put("readTitle", read_title);
                                readParams.put("subjectIdStr", label_ids);
                                readParams.put("userId", cacheUtil.getUserId());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Both posts reply on what 13, so one branch finishes either mode.
                        if (apply == 2) { // 发布导读
                            MyAsyncHttpClient.onPostHttpJson("https://app.example:58081/coachStudApp/read/saveReadLeading", readParams, handler, 13);
                        } else if (apply == 3) { // 发布跟读
                            MyAsyncHttpClient.onPostHttpJson("https://app.example:58081/coachStudApp/read/saveReadFollow", readParams, handler, 13);
                        }
                    }
                    break;
                // Reply to initData (mode 1 only): the data field of the JSON response is parsed
                // into a ReadContent and shown.
                case 12:
                    String lastResponse = (String) msg.obj;
                    String serverData = JSON.parseObject(lastResponse.toString()).getString("data");
                    ReadContent readContent = JSON.parseObject(serverData, ReadContent.class);
                    updateData(readContent);
                    break;
                // Server save succeeded: both players are released before the screen closes. Mode
                // 2 also closes the EditReadingActivity that opened it, and mode 3 reports 119 to
                // the caller.
                case 13:
                    // 成功保存到服务器
                    mi.finish();
                    bgmi.finish();
                    if (apply == 2) {
                        ActManager.getAppManager().finishActivity(EditReadingActivity.class, true);
                        ActManager.getAppManager().finishActivity(instance);
                    } else if (apply == 3) {
                        setResult(119);
                        ActManager.getAppManager().finishActivity(instance);
                    }
                    // Undoes the disabling done in the operate click.
                    operate.setEnabled(true);
                    setEnable(true);
                    break;
                case 14:
                    break;
                case 100:
                    decodeSuccess = false;
                    break;
                // Sent by the trial-listen button: plays the composed file only if it exists and
                // nothing is already playing, after asking other music apps to pause.
                case 101:
                    if (FileFunction.IsFileExists(composeVoiceUrl)) {
                        if (!mi.isPlaying()) {
                            tryPlay.setSelected(true);
                            stopVoice();
                            mi.play(composeVoiceUrl, handler);
                        }
                    }
                    break;
                // Any other code re-enables the controls, so a reply the switch does not list
                // never leaves the screen locked.
                default:
                    setEnable(true);
                    break;
            }
        }
    };

    /**
     * Fills the reading views from server content in mode 1 and keeps its id for the mode 1
     * result.
     */
    private void updateData(ReadContent readContent) {
        readTitle.setText(readContent.getEssayTitle());
        readId = readContent.getId();
        readPublisher.setText(getString(R.string.company_name));
        String s = String.format(getString(R.string.read_publish), DateUtils.getFormatTime(this, readContent.getDeployStartTime()));
        readPublishTime.setText(s);
        readConten.setText(readContent.getEssayContent());
        List<ReadPictures> images = readContent.getReadPictures();
        ArrayList<String> strings = new ArrayList<>();
        // With no images the list is hidden, but the adapter is still set with the same (possibly
        // null) list.
        if (images == null || images.isEmpty()) {
            readPhotoList.setVisibility(View.GONE);
        } else {
            for (ReadPictures pictures : images) {
                strings.add(pictures.getReadPicUrl());
            }
            readPhotoList.setVisibility(View.VISIBLE);
        }
        readPhotoList.setAdapter(new ReadingPhotoAdapter(instance, images));
        readPhotoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<ImageInfo> imageInfos = new ArrayList<>();
                for (String url : strings) {
                    ImageInfo info1 = new ImageInfo();
                    info1.setOriginUrl(url);
                    info1.setThumbnailUrl(url);
                    imageInfos.add(info1);
                }
                ImagePreview.getInstance()
                        .setContext(HaveAReadVoiceActivity.this)
                        .setImageInfoList(imageInfos)
                        .setIndex(position - 1)
                        .setShowDownButton(false)
                        .start();
            }
        });
    }

    /**
     * Audio leaving the headset (ACTION_AUDIO_BECOMING_NOISY) switches to the built-in microphone
     * path and pauses a recording already under way, so the next start uses MP3DecodeRecorder.
     */
    private BroadcastReceiver headsetPlugReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) { // 拔出耳机
                isMic = false;
                // recordTime > 0 is used as "a session has content"; nothing is paused before the
                // first second.
                if (recordTime > 0) {
                    setRecordPause();
                }
            }
        }
    };

    /*
     * 监听蓝牙耳机的拨入拨出插入
     */
    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                // The intent is not read; the current headset profile state is queried from the
                // default adapter instead, and only a connected state is acted on.
                int state = BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.HEADSET);
                switch (state) {
                    case BluetoothProfile.STATE_CONNECTED:
                        // Setting isMic and pausing means the resumed recording goes through
                        // MP3Recorder.
                        isMic = true;
                        if (recordTime > 0) {
                            setRecordPause();
                        }
                        break;
                }
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // For wired headsets only state 1 (plugged in) is handled here; unplugging arrives
                // through headsetPlugReceiver.
                if (intent.hasExtra("state")) {
                    if (intent.getIntExtra("state", 0) == 1) { // 插入耳机
                        isMic = true;
                        if (recordTime > 0) {
                            setRecordPause();
                        }
                    }
                }
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be bound before initView touches them, initView reads
        // apply before initData uses it, and initMusicFile sets composeVoiceUrl before any
        // recording can start.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_have_a_read_voice);
        ButterKnife.bind(this);
        instance = this;
        registerHeadsetPlugReceiver();
        registerPlugReceiver();
        cacheUtil = CacheUtil.getInstance(this);
        httpClient = MyAsyncHttpClient.getInstance(this);
        ossClient = OssClient.getInstance(instance);

        // The first-lead flag hides the readInfo tip on every visit after the first; on the first
        // visit the tip stays and the flag is stored.
        if (cacheUtil.getIsFisrtLead(false)) {
            readInfo.setVisibility(View.GONE);
        } else {
            cacheUtil.putIsFisrtLead(true);
        }
        BaseApplication.getInstance().initialise();
        BaseApplication.getInstance().initialiseInUIThread();
        initView();
        initMusicFile();
        initData();
    }

    /**
     * Builds the ten background tracks in a fixed order, each with a title, a local mp3 path, a
     * raw resource and a pcm decode path; the list index is the position used everywhere else.
     */
    private void initMusicFile() {
        composeVoiceUrl = Variable.StorageDirectoryPath + "composeVoice.mp3";
        String localPath = Variable.StorageDirectoryPath + "musicFile.mp3";
        String localPath1 = Variable.StorageDirectoryPath + "musicFile1.mp3";
        String localPath2 = Variable.StorageDirectoryPath + "musicFile2.mp3";
        String localPath3 = Variable.StorageDirectoryPath + "musicFile3.mp3";
        String localPath4 = Variable.StorageDirectoryPath + "musicFile4.mp3";
        String localPath5 = Variable.StorageDirectoryPath + "musicFile5.mp3";
        String localPath6 = Variable.StorageDirectoryPath + "musicFile6.mp3";
        String localPath7 = Variable.StorageDirectoryPath + "musicFile7.mp3";
        String localPath8 = Variable.StorageDirectoryPath + "musicFile8.mp3";
        String localPath9 = Variable.StorageDirectoryPath + "musicFile9.mp3";
        String decodePath = Variable.StorageDirectoryPath + "decodeToFile1.pcm";
        String decodePath2 = Variable.StorageDirectoryPath + "decodeToFile2.pcm";
        String decodePath3 = Variable.StorageDirectoryPath + "decodeToFile3.pcm";
        String decodePath4 = Variable.StorageDirectoryPath + "decodeToFile4.pcm";
        String decodePath5 = Variable.StorageDirectoryPath + "decodeToFile5.pcm";
        String decodePath6 = Variable.StorageDirectoryPath + "decodeToFile6.pcm";
        String decodePath7 = Variable.StorageDirectoryPath + "decodeToFile7.pcm";
        String decodePath8 = Variable.StorageDirectoryPath + "decodeToFile8.pcm";
        String decodePath9 = Variable.StorageDirectoryPath + "decodeToFile9.pcm";
        String decodePath10 = Variable.StorageDirectoryPath + "decodeToFile10.pcm";
        backgroundVoices.add(new BackgroundVoice(getString(R.string.piano), localPath, R.raw.piano, decodePath));
        backgroundVoices.add(new BackgroundVoice(getString(R.string.piano1), localPath1, R.raw.piano1, decodePath2));
        backgroundVoices.add(new BackgroundVoice(getString(R.string.piano2), localPath2, R.raw.piano2, decodePath3));
        backgroundVoices.add(new BackgroundVoice(getString(R.string.piano3), localPath3, R.raw.piano3, decodePath4));
        backgroundVoices.add(new BackgroundVoice(getString(R.string.piano4), localPath4, R.raw.piano4, decodePath5));
        backgroundVoices.add(new BackgroundVoice(getString(R.string.piano5), localPath5, R.raw.piano5, decodePath6));
        backgroundVoices.add(new BackgroundVoice(getString(R.string.piano6), localPath6, R.raw.piano6, decodePath7));
        backgroundVoices.add(new BackgroundVoice(getString(R.string.piano7), localPath7, R.raw.piano7, decodePath8));
        backgroundVoices.add(new BackgroundVoice(getString(R.string.piano8), localPath8, R.raw.piano8, decodePath9));
        backgroundVoices.add(new BackgroundVoice(getString(R.string.piano9), localPath9, R.raw.piano9, decodePath10));
        // Each track's duration is read from its local mp3 path.
        for (BackgroundVoice backgroundVoice : backgroundVoices) {
            int ringDuring = UIUtils.getRingDuring(backgroundVoice.getLocalPath());
            backgroundVoice.setDuration(ringDuring);
        }
    }

    @Override
    public void initView() {
        // Posted so the scroll happens after layout, when the content height is known.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                //滚动到顶部
                scrollView.smoothScrollTo(0, 0);
            }
        });
        readPhotoList.setPullLoadEnable(false);
        readPhotoList.setPullRefreshEnable(false);

        initVolume();

        // Initial level shown on the ring before any recorder callback.
        progress.setProgress(30);
        final Intent intent = getIntent();
        // Missing extra defaults to 0, which shows the release label but makes initData fetch
        // nothing and the operate click upload nothing.
        apply = intent.getIntExtra("apply", 0);
        if (apply == 2) {
            tvTitle.setText(getString(R.string.lead_read));
            readPublisher.setText(cacheUtil.getUserInfo().getNick());
            // Mode 2 is a new lead reading, so the publisher is the current user and the time is
            // now; mode 3 shows the lead reading's author and creation time from the intent.
            String s = String.format(getString(R.string.read_publish), DateUtils.getFormatTime(this, String.valueOf(System.currentTimeMillis())));
            readPublishTime.setText(s);
        } else if (apply == 3) {
            tvTitle.setText(getString(R.string.follow_read));
            String user_name = intent.getStringExtra("user_name");
            readPublisher.setText(user_name);
            String create_time = intent.getStringExtra("create_time");
            String s = String.format(getString(R.string.read_publish), DateUtils.getFormatTime(this, String.valueOf(create_time)));
            readPublishTime.setText(s);
        }
        if (apply == 2 || apply == 3) {
            operate.setText(getString(R.string.release));

            String read_title = intent.getStringExtra("read_title");
            String read_content = intent.getStringExtra("read_content");
            // The same image list is used for the adapter and for the URL list that the preview
            // opens.
            final ArrayList<ReadPictures> read_image = (ArrayList<ReadPictures>) intent.getSerializableExtra("read_image");
            readTitle.setText(read_title);
            readConten.setText(read_content);
            final ArrayList<String> strings = new ArrayList<>();
            if (read_image != null) {
                for (ReadPictures readPictures : read_image) {
                    strings.add(readPictures.getReadPicUrl());
                }
            }
            readPhotoList.setAdapter(new ReadingPhotoAdapter(instance, read_image));
            readPhotoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    List<ImageInfo> imageInfos = new ArrayList<>();
                    for (String url : strings) {
                        ImageInfo info1 = new ImageInfo();
                        info1.setOriginUrl(url);
                        info1.setThumbnailUrl(url);
                        imageInfos.add(info1);
                    }
                    ImagePreview.getInstance()
                            .setContext(HaveAReadVoiceActivity.this)
                            .setImageInfoList(imageInfos)
                            .setIndex(position - 1)
                            .setShowDownButton(false)
                            .start();
                }
            });
        } else if (apply == 1) {
            operate.setText(getString(R.string.save));
        } else {
            operate.setText(getString(R.string.release));
        }
        readAnimMusic = AnimationUtils.loadAnimation(instance, R.anim.read_anim_music);

        tryPlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking happens only when the finger lifts, so dragging does not make the player
                // jump many times.
                int progress = seekBar.getProgress();
                mi.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });

        // The players must exist before the first click; the headset check below sets the starting
        // recorder type.
        initMusicPlayer();
        boolean bluetoothA2dpOn = mAudioManager.isBluetoothA2dpOn();
        boolean wiredHeadsetOn = mAudioManager.isWiredHeadsetOn();
        // Either a Bluetooth A2DP or a wired headset counts as a headset for isMic.
        if (bluetoothA2dpOn || wiredHeadsetOn) {
            isMic = true;
        } else {
            isMic = false;
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        if (apply == 1) {
            MyAsyncHttpClient.onGetHttp("https://app.example:58081/coachStudApp/read/queryModelEssay", handler, 12);
        }
    }

    private void initMusicPlayer() {
        mi = new MusicService();
        bgmi = new BackMusicService();
    }

    /**
     * Ties the volume seek bar to the STREAM_MUSIC volume: its range is the stream's maximum and
     * its start value the current volume.
     */
    private void initVolume() {
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeSeekBar.setMax(maxVolume);
        int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeSeekBar.setProgress(streamVolume);
        oldVolume = streamVolume;
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Sets the stream volume, then reads it back, so the bar and oldVolume show what
                // the system accepted, not the raw progress.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                volumeSeekBar.setProgress(currentVolume);
                oldVolume = currentVolume;
            }
        });
    }

    /**
     * Catches headset removal, which pauses an active recording.
     */
    private void registerHeadsetPlugReceiver() {
        IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(headsetPlugReceiver, intentFilter);
    }

    /**
     * 监听蓝牙耳机的拨入拨出插入
     */
    private void registerPlugReceiver() {
        // The same receiver is registered twice, once for wired plug events and once for Bluetooth
        // headset state; the single unregisterReceiver in onDestroy removes both registrations.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, intentFilter);
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        registerReceiver(headsetReceiver, intentFilter1);
    }

    //录音时禁用其他控件
    private void setEnable(boolean enable) {
        // Covers every control that could change background music, volume or recording state
        // during the countdown or an upload.
        readAddBackgroundVoice.setEnabled(enable);
        readBackgroundVoicePrePlay.setEnabled(enable);
        readBackgroundVoiceExchange.setEnabled(enable);
        readBackgroundVolume.setEnabled(enable);
        llReadBackgroundVolume.setEnabled(enable);
        volumeSeekBar.setEnabled(enable);
        readRecordInfoDelete.setEnabled(enable);
        btnReadPreRecord.setEnabled(enable);
        progress.setEnabled(enable);
        readTryToPlay.setEnabled(enable);
        readRecordAgain.setEnabled(enable);
        flReadRecording.setEnabled(enable);
    }

    /**
     * Built fresh on each start and dropped (set to null) on every stop, so a null check is how
     * the code knows whether this recorder is running.
     */
    @SuppressLint("HandlerLeak")
    private void setMp3RecorderInstant() {
        mp3Recorder = new MP3DecodeRecorder(new File(composeVoiceUrl));
        mp3Recorder.setListener(instance);
        mp3Recorder.setErrorHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Code 22 from the recorder shows the no-microphone-permission message.
                if (msg.what == 22) {
                    showShortToast(getString(R.string.no_mic_authority));
                }
            }
        });
        try {
            mp3Recorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            showShortToast(getString(R.string.record_error));
        }
    }

    @SuppressLint("HandlerLeak")
    private void setMp3RecorderInstant(String composeVoiceUrl) {
        // With no track selected (oldPosition -1) a null decode path is passed.
        String decodePath = oldPosition != -1 ? backgroundVoices.get(oldPosition).getDecodePath() : null;
        mp3Recorder1 = new MP3Recorder(new File(composeVoiceUrl), decodePath);
        mp3Recorder1.setListener(instance);
        mp3Recorder1.setErrorHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 22) {
                    showShortToast(getString(R.string.no_mic_authority));
                }
            }
        });
        try {
            mp3Recorder1.start();
        } catch (IOException e) {
            e.printStackTrace();
            showShortToast(getString(R.string.record_error));
        }
    }


    @OnClick({R.id.read_record_info_delete, R.id.read_record_again,
            R.id.fl_read_recording, R.id.read_try_to_play, R.id.try_play_close, R.id.ll_back,
            R.id.read_background_voice_pre_play, R.id.read_background_voice_exchange, R.id.read_add_background_voice, R.id.operate, R.id.try_play, R.id.ll_read_background_volume, R.id.btn_read_pre_record})
    public void onViewClicked(View view) {
        // Each stop below uses the same sequence: setPause(false), stop, then null, so the null
        // checks elsewhere stay accurate.
        switch (view.getId()) {
            case R.id.btn_read_pre_record:
                toRecord();
                break;
            case R.id.fl_read_recording:
                // Taps less than 501 ms after the last accepted one are dropped, e.g. a tap 400 ms
                // later does nothing; oneClick is shared with recordPermissionPass.
                if (System.currentTimeMillis() - oneClick < 501) {
                    return;
                }
                oneClick = System.currentTimeMillis();
                setRecordStatus();
                break;
            // 重新录制
            case R.id.read_record_again:
                // After confirmation the session is reset to its initial state: take deleted, time
                // and pause totals cleared, track deselected, publish disabled and the start
                // button shown again.
                DialogUtil.showDialog(instance, null, getString(R.string.read_again_info), null, getString(R.string.confirm), null, new DialogUtil.IDialogConfirmOnClick() {
                    @Override
                    public void confirm() {
                        recordVoiceBegin = false;
                        stopRecordDuration = 0;
                        actualRecordTime = 0;
                        if (FileFunction.IsFileExists(composeVoiceUrl)) {
                            FileFunction.DeleteFile(composeVoiceUrl);
                        }
                        if (bgmi.isPlaying()) {
                            bgmi.pause();
                            if (readAnimMusic != null) {
                                readAnimMusic.cancel();
                                read_music_rotate.clearAnimation();
                            }
                        }
                        tvReadRecord.setText(getString(R.string.pre_record));
                        position = 0;
                        oldPosition = -1;
                        recordTime = 0;
                        tvTitle.setText("00:00");
                        operate.setEnabled(false);
                        recordPause = false;
                        // Only the recorder that matches the current isMic is stopped here.
                        if (isMic) {
                            if (mp3Recorder1 != null) {
                                mp3Recorder1.setPause(false);
                                mp3Recorder1.stop();
                                mp3Recorder1 = null;
                            }
                        } else {
                            if (mp3Recorder != null) {
                                mp3Recorder.setPause(false);
                                mp3Recorder.stop();
                                mp3Recorder = null;
                            }
                        }
                        readAddBackgroundVoice.setVisibility(View.VISIBLE);
                        readBackgroundVoice.setVisibility(View.GONE);
                        btnReadPreRecord.setVisibility(View.VISIBLE);
                        flReadRecording.setVisibility(View.GONE);
                        readTryToPlay.setVisibility(View.GONE);
                        readRecordAgain.setVisibility(View.GONE);
                    }
                }, false);
                break;
            // 静音或恢复音量
            case R.id.ll_read_background_volume:
                if (readBackgroundVolume.isSelected()) {
                    readBackgroundVolume.setSelected(false);
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, oldVolume, 0);
                } else {
                    readBackgroundVolume.setSelected(true);
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                }
                break;
            // 退出试听
            case R.id.try_play_close:
                // Leaving the trial listen sets the volume to 40% of the maximum, e.g. 15 gives
                // 60/10 = 6; moving the bar also sets the stream volume through its listener.
                volumeSeekBar.setProgress(maxVolume * 4 / 10);
                bottom.setVisibility(View.VISIBLE);
                readTryPlay.setVisibility(View.GONE);
                handler.removeMessages(1);
                if (mi.isPlaying()) {
                    mi.pause();
                }
                break;
            // 试听录制音频
            case R.id.read_try_to_play:
                // Entering the trial listen sets 70% volume, e.g. 15 gives 105/10 = 10 after
                // integer division, pauses the background track and starts playback through what
                // 101.
                readTryPlay.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.GONE);
                volumeSeekBar.setProgress(maxVolume * 7 / 10);
                if (bgmi.isPlaying()) {
                    bgmi.pause();
                    if (readAnimMusic != null) {
                        readAnimMusic.cancel();
                        read_music_rotate.clearAnimation();
                    }
                }
                readBackgroundVoicePrePlay.setSelected(false);
                handler.sendEmptyMessage(101);
                break;
            // 添加背景音乐
            case R.id.read_add_background_voice:
                Intent intent = new Intent(this, BackgroundVoiceListActivity.class);
                intent.putExtra("voices", backgroundVoices);
                // The track list returns on request code 100; the recorder is stopped now and, if
                // recording was active, onActivityResult starts a new one.
                startActivityForResult(intent, 100);
                // 强行暂停录音，然后跳转页面
                if (recordVoiceBegin) {
                    if (isMic) {
                        if (mp3Recorder1 != null) {
                            mp3Recorder1.setPause(false);
                            mp3Recorder1.stop();
                            mp3Recorder1 = null;
                        }
                    } else {
                        if (mp3Recorder != null) {
                            mp3Recorder.setPause(false);
                            mp3Recorder.stop();
                            mp3Recorder = null;
                        }
                    }
                    tvReadRecord.setText(getString(R.string.paused));
                }
                break;
            // 切换背景音乐
            case R.id.read_background_voice_exchange:
                // The popup is built once and reused; later taps only show it again at the bottom
                // of root.
                if (musicExchangePop == null) {
                    List<ClassTypeItem> typeLists = new ArrayList<>();
                    View view1 = getClassTypeView(R.array.music_exchange_item, typeLists);
                    musicExchangePop = UIUtils.showPopupWindow(this, view1, root, musicExchangePop);
                } else {
                    musicExchangePop.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                }
                break;
            // 试听背景音乐（停止或者开始）
            case R.id.read_background_voice_pre_play:
                // Saves the current bar level as the unmute volume.
                oldVolume = volumeSeekBar.getProgress();
                // Starting the track clears mPause so setRecordStart restarts it later; pausing
                // sets mPause so a resumed recording stays without music. setIsNoMusic is kept in
                // step with the playing state.
                if (!bgmi.isPlaying()) {
                    stopVoice();
                    bgmi.start();
                    if (readAnimMusic != null) {
                        readAnimMusic.cancel();
                        read_music_rotate.clearAnimation();
                        read_music_rotate.startAnimation(readAnimMusic);//开始播放
                    }
                    if (mp3Recorder1 != null) {
                        mp3Recorder1.setIsNoMusic(false);
                    }
                    readBackgroundVoicePrePlay.setSelected(true);
                    mPause = false;
                } else {
                    bgmi.pause();
                    if (readAnimMusic != null) {
                        readAnimMusic.cancel();
                        read_music_rotate.clearAnimation();
                    }
                    if (mp3Recorder1 != null) {
                        mp3Recorder1.setIsNoMusic(true);
                    }
                    mPause = true;
                    readBackgroundVoicePrePlay.setSelected(false);
                }
                break;
            // 退出录音
            case R.id.ll_back:
                // Once any second has been recorded, leaving needs confirmation and deletes the
                // take; with nothing recorded the screen closes at once.
                if (recordTime > 0) {
                    DialogUtil.showDialog(instance, null, getString(R.string.read_cancel_info), null, getString(R.string.confirm), null, new DialogUtil.IDialogConfirmOnClick() {
                        @Override
                        public void confirm() {
                            if (FileFunction.IsFileExists(composeVoiceUrl)) {
                                FileFunction.DeleteFile(composeVoiceUrl);
                            }
                            if (mp3Recorder1 != null) {
                                mp3Recorder1.setPause(false);
                                mp3Recorder1.stop();
                                mp3Recorder1 = null;
                            }
                            if (mp3Recorder != null) {
                                mp3Recorder.setPause(false);
                                mp3Recorder.stop();
                                mp3Recorder = null;
                            }
                            mi.finish();
                            bgmi.finish();
                            ActManager.getAppManager().finishActivity(instance);
                        }
                    }, false);
                } else {
                    if (mp3Recorder1 != null) {
                        mp3Recorder1.setPause(false);
                        mp3Recorder1.stop();
                        mp3Recorder1 = null;
                    }
                    if (mp3Recorder != null) {
                        mp3Recorder.setPause(false);
                        mp3Recorder.stop();
                        mp3Recorder = null;
                    }
                    mi.finish();
                    bgmi.finish();
                    handler.removeCallbacksAndMessages(null);
                    ActManager.getAppManager().finishActivity(instance);
                }
                break;
            case R.id.operate:
                // Controls are locked while the upload runs and are unlocked by what 13, by the
                // handler's default branch, or right away if the recording is too short.
                operate.setEnabled(false);
                setEnable(false);
                // Recordings under 3 seconds cannot be published.
                if (recordTime < 3) {
                    showShortToast(getString(R.string.read_publish_stop));
                    operate.setEnabled(true);
                    setEnable(true);
                    return;
                }
                if (mi.isPlaying()) {
                    mi.pause();
                }
                if (bgmi.isPlaying()) {
                    bgmi.pause();
                    if (readAnimMusic != null) {
                        readAnimMusic.cancel();
                        read_music_rotate.clearAnimation();
                    }
                }
                // Stops the recorder so the file is complete before composeVoiceUrl is uploaded;
                // the upload reply comes back to the handler as what 11.
                setRecordDestroy();
                // 上传到云端
                if (apply != 0) {
                    ossClient.asyncPutObjectFromLocalFile(OssClient.getVoiceFileName(cacheUtil.getUserId()), composeVoiceUrl, handler);
                }
                break;
            // 关闭提示
            case R.id.read_record_info_delete:
                readInfo.setVisibility(View.GONE);
                break;
            case R.id.try_play:
                // Toggles trial playback; starting it first asks other music apps to pause.
                if (tryPlay.isSelected()) {
                    mi.pause();
                    tryPlay.setSelected(false);
                } else {
                    stopVoice(); // 先暂停其他音乐播放
                    mi.start();
                    tryPlay.setSelected(true);
                }
                break;
        }
    }

    /**
     * Builds the permission codes to request: 1 and 2 for storage when missing (plus 3 if
     * recording is also missing), otherwise only 3; recording starts only after permissionPass.
     */
    private void toRecord() {
        permissionList.clear();
        if (PermissionActivity.lacksPermissions(this, PermissionActivity.RW_PERMISSIONS)) { // 存储权限
            permissionList.add(1);
            permissionList.add(2);
            if (PermissionActivity.lacksPermissions(this, PermissionActivity.RECORD_PERMISSION)) { // 录音权限
                permissionList.add(3);
            }
        } else {
            permissionList.add(3);
        }
        PermissionActivity.tostartActivityForResult(this, permissionList, new PermissionListener() {
            @Override
            public void permissionPass() {
                recordPermissionPass();
            }

            @Override
            public void permissionDeny() {

            }
        });
    }

    private void recordPermissionPass() {
        // Uses the same 500 ms debounce as the recording frame.
        if (System.currentTimeMillis() - oneClick < 501) {
            return;
        }
        oneClick = System.currentTimeMillis();
        // recordTime is in seconds, so 180 or more is refused here, matching the stop in
        // recordVoiceStateChanged.
        if (recordTime > 179) {
            showShortToast(getString(R.string.record_max_info));
            return;
        }
        tvSecTitle.setVisibility(View.VISIBLE);
        setRecordStatus();
    }

    /**
     * Pauses the session: shows the play, re-record and start views, pauses the track and stops
     * whichever recorder is running. Unlike setRecordDestroy it also enables the publish button.
     */
    private void setRecordPause() { // 暂停录音和背景音乐
        readTryToPlay.setVisibility(View.VISIBLE);
        readRecordAgain.setVisibility(View.VISIBLE);
        btnReadPreRecord.setVisibility(View.VISIBLE);
        flReadRecording.setVisibility(View.GONE);
        tvReadRecord.setText(getString(R.string.paused));
        if (bgmi.isPlaying()) {
            bgmi.pause();
            if (readAnimMusic != null) {
                readAnimMusic.cancel();
                read_music_rotate.clearAnimation();
            }
            readBackgroundVoicePrePlay.setSelected(false);
        }
        if (mp3Recorder1 != null) {
            mp3Recorder1.setPause(false);
            mp3Recorder1.stop();
            mp3Recorder1 = null;
        }
        if (mp3Recorder != null) {
            mp3Recorder.setPause(false);
            mp3Recorder.stop();
            mp3Recorder = null;
        }
        operate.setEnabled(true);
        recordPause = true;
    }

    /**
     * Same stop as setRecordPause, but it leaves the publish button as the operate click set it.
     */
    private void setRecordDestroy() { // 点击完成时停止录音
        readTryToPlay.setVisibility(View.VISIBLE);
        readRecordAgain.setVisibility(View.VISIBLE);
        btnReadPreRecord.setVisibility(View.VISIBLE);
        flReadRecording.setVisibility(View.GONE);
        tvReadRecord.setText(getString(R.string.paused));
        if (bgmi.isPlaying()) {
            bgmi.pause();
            if (readAnimMusic != null) {
                readAnimMusic.cancel();
                read_music_rotate.clearAnimation();
            }
            readBackgroundVoicePrePlay.setSelected(false);
        }
        if (mp3Recorder1 != null) {
            mp3Recorder1.setPause(false);
            mp3Recorder1.stop();
            mp3Recorder1 = null;
        }
        if (mp3Recorder != null) {
            mp3Recorder.setPause(false);
            mp3Recorder.stop();
            mp3Recorder = null;
        }
        recordPause = true;
    }

    /**
     * Resumes a paused session with a new recorder; the background track restarts only if one is
     * selected and the user did not pause it.
     */
    private void setRecordStart() {
        readTryToPlay.setVisibility(View.GONE);
        readRecordAgain.setVisibility(View.GONE);
        flReadRecording.setVisibility(View.VISIBLE);
        btnReadPreRecord.setVisibility(View.GONE);
        if (!mPause) {
            if (oldPosition != -1) {
                stopVoice();
                bgmi.start();
                if (readAnimMusic != null) {
                    readAnimMusic.cancel();
                    read_music_rotate.clearAnimation();
                    read_music_rotate.startAnimation(readAnimMusic);//开始播放
                }
            }
            readBackgroundVoicePrePlay.setSelected(true);
        }
        if (isMic) {
            // When switching to the headset recorder, a MP3DecodeRecorder that is still recording
            // is stopped first, so both never run at once.
            if (mp3Recorder != null) {
                if (mp3Recorder.isRecording()) {
                    mp3Recorder.setPause(false);
                    mp3Recorder.stop();
                    mp3Recorder = null;
                }
            }
            setMp3RecorderInstant(composeVoiceUrl);
        } else {
            setMp3RecorderInstant();
        }
        tvReadRecord.setText(getString(R.string.recording));
        recordPause = false;
        operate.setEnabled(false);
    }

    /**
     * A three-way switch: an active session pauses, a paused session resumes, and with no session
     * the countdown starts through what 3.
     */
    private void setRecordStatus() {
        if (recordVoiceBegin && !recordPause) {
            setRecordPause();
        } else if (recordVoiceBegin && recordPause) {
            setRecordStart();
        } else {
            readTryToPlay.setVisibility(View.GONE);
            readRecordAgain.setVisibility(View.GONE);
            flReadRecording.setVisibility(View.VISIBLE);
            btnReadPreRecord.setVisibility(View.GONE);
            setEnable(false);
            tvReadRecord.setText(getString(R.string.pre_record));
            handler.sendEmptyMessage(3);
            preRead1.setVisibility(View.VISIBLE);
            pre_read.setVisibility(View.VISIBLE);
            preRead2.setVisibility(View.VISIBLE);
            pre_ll.setVisibility(View.VISIBLE);

            // animation is the first of the three countdown animations that what 6 cancels.
            animation = AnimationUtils.loadAnimation(this, R.anim.pre_read_anim);
            pre_read.startAnimation(animation);
            operate.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A track was picked. position is its index in backgroundVoices; the current track (or a
        // track whose file is missing) only resumes bgmi, and a different one is loaded with play
        // and reports progress as what 2.
        if (requestCode == 100 && resultCode == BackgroundVoiceListActivity.RESULT_VOICE) {
            position = data.getIntExtra("position", 0);
            this.localPath = backgroundVoices.get(position).getLocalPath();
            if (!FileFunction.IsFileExists(this.localPath) || position == oldPosition) {
                stopVoice();
                bgmi.start();
                if (readAnimMusic != null) {
                    readAnimMusic.cancel();
                    read_music_rotate.clearAnimation();
                    read_music_rotate.startAnimation(readAnimMusic);//开始播放
                }
            } else {
                stopVoice();
                bgmi.play(this.localPath, handler);
                // 开始旋转
                if (readAnimMusic != null) {
                    readAnimMusic.cancel();
                    read_music_rotate.clearAnimation();
                    read_music_rotate.startAnimation(readAnimMusic);//开始播放
                }
                if (recordVoiceBegin) {
                    // When a session has already started, the volume drops to a third of the
                    // maximum, e.g. 15 gives 5.
                    volumeSeekBar.setProgress(maxVolume / 3);
                }
                readBackgroundVoiceTitle.setText(backgroundVoices.get(position).getTitle());
            }
            readBackgroundVoicePrePlay.setSelected(true);
            readAddBackgroundVoice.setVisibility(View.GONE);
            readBackgroundVoice.setVisibility(View.VISIBLE);

            // If recording was active before the list opened, the recording views are shown again.
            if (recordVoiceBegin && !recordPause) {
                readTryToPlay.setVisibility(View.GONE);
                readRecordAgain.setVisibility(View.GONE);
                flReadRecording.setVisibility(View.VISIBLE);
                btnReadPreRecord.setVisibility(View.GONE);
            }

            // oldPosition is updated last, so the comparison above still sees the previous track.
            oldPosition = position;
        } else if (requestCode == 100 && resultCode == RESULT_CANCELED) {
            readBackgroundVoicePrePlay.setSelected(true);
            if (oldPosition != -1) {
                if (!recordPause) {
                    stopVoice();
                    bgmi.start();
                    if (readAnimMusic != null) {
                        readAnimMusic.cancel();
                        read_music_rotate.clearAnimation();
                        read_music_rotate.startAnimation(readAnimMusic);//开始播放
                    }
                }
            }
        }
        // The recorder was stopped before the list opened, so an active session gets a new one
        // here, matching the current isMic.
        if (isMic) {
            if (recordVoiceBegin && !recordPause) {
                setMp3RecorderInstant(composeVoiceUrl);
                tvReadRecord.setText(getString(R.string.recording));
            }
        } else {
            if (recordVoiceBegin && !recordPause) {
                setMp3RecorderInstant();
                tvReadRecord.setText(getString(R.string.recording));
            }
        }
    }

    @Override
    public void recordVoiceBegin() {
        // Only the first callback of a session sets the flag; later resumes keep it set.
        if (!recordVoiceBegin) {
            recordVoiceBegin = true;
            String s = CommonFunction.FormatRecordTime(recordTime);
            tvTitle.setText(s);
        }
    }

    @Override
    public void recordVoiceStateChanged(int volume, long duration) {
        // Callbacks with zero duration are ignored.
        if (duration > 0) {
            // Total time is earlier segments plus the running one, in whole seconds, e.g. 30000 ms
            // paused so far plus 12500 ms now gives 42.
            recordTime = (int) ((stopRecordDuration + duration) / 1000);
            String s = CommonFunction.FormatRecordTime(recordTime);
            tvTitle.setText(s);
            // The ring's range comes from MP3DecodeRecorder only; with MP3Recorder the earlier
            // maximum is kept.
            if (!isMic && mp3Recorder != null) {
                progress.setMax(mp3Recorder.getMaxVolume());
            }
            progress.setProgress(volume);
            if (recordTime > 9) {
                // The warning window is 169000 to 170500 ms in total, so it can appear on several
                // callbacks inside that 1.5 s span, about ten seconds before the limit.
                if (duration + stopRecordDuration > 169000 && duration + stopRecordDuration < 170500) {
                    String s1 = getString(R.string.record_over_ing);
                    showShortToast(s1);
                } else if (recordTime > 179) {
                    String stop = getString(R.string.record_over_ed);
                    showShortToast(stop);
                    mi.pause();
                    bgmi.pause();
                    if (isMic) {
                        if (mp3Recorder1 != null) {
                            mp3Recorder1.setPause(false);
                            mp3Recorder1.stop();
                            mp3Recorder1 = null;
                        }
                    } else {
                        if (mp3Recorder != null) {
                            mp3Recorder.setPause(false);
                            mp3Recorder.stop();
                            mp3Recorder = null;
                        }
                    }
                    recordVoiceBegin = false;
                    stopRecordDuration = 0;
                    actualRecordTime = 0;
                    if (bgmi.isPlaying()) {
                        bgmi.pause();
                        if (readAnimMusic != null) {
                            readAnimMusic.cancel();
                            read_music_rotate.clearAnimation();
                        }
                    }
                    tvReadRecord.setText(getString(R.string.record_over));
                    position = 0;
                    oldPosition = -1;
                    readAddBackgroundVoice.setVisibility(View.VISIBLE);
                    readBackgroundVoice.setVisibility(View.GONE);
                    readTryToPlay.setVisibility(View.VISIBLE);
                    readRecordAgain.setVisibility(View.VISIBLE);
                    btnReadPreRecord.setVisibility(View.VISIBLE);
                    flReadRecording.setVisibility(View.GONE);
                    operate.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void updateRecordByte(long size) {

    }

    /**
     * Shows the length kept in actualRecordTime in the title.
     */
    private void goRecordSuccessState() {
        tvTitle.setText(CommonFunction.FormatRecordTime(actualRecordTime));
    }

    private void goRecordFailState() {
        recordVoiceBegin = false;
    }

    /**
     * A failure keeps the session if a length has already been stored by recordVoiceFinish;
     * otherwise the session is marked not started.
     */
    @Override
    public void recordVoiceFail() {
        if (recordVoiceBegin) {
            if (actualRecordTime != 0) {
                goRecordSuccessState();
            } else {
                goRecordFailState();
            }
        }
    }

    @Override
    public void recordVoiceFinish() {
        if (recordVoiceBegin) {
            // Stores the length at finish so a later failure can still show it.
            actualRecordTime = recordTime;
            goRecordSuccessState();
        }
    }

    @Override
    public void recordVoicePause(boolean isAuto, long pauseDuration) {
        // Each pause adds the length of the segment just ended, so recordVoiceStateChanged can add
        // the running duration on top.
        stopRecordDuration = stopRecordDuration + pauseDuration;
    }

    @Override
    public void giveUpRecordVoice() {

    }

    @Override
    public void prepareGiveUpRecordVoice() {

    }

    @Override
    public void recoverRecordVoice() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases everything the screen owns: both recorders, both receivers, all pending handler
        // work including the countdown, and both players.
        if (mp3Recorder1 != null) {
            mp3Recorder1.setPause(false);
            mp3Recorder1.stop();
            mp3Recorder1 = null;
        }
        unregisterReceiver(headsetReceiver);
        unregisterReceiver(headsetPlugReceiver);
        handler.removeCallbacksAndMessages(null);
        mi.finish();
        bgmi.finish();
        if (readAnimMusic != null) {
            readAnimMusic.cancel();
            read_music_rotate.clearAnimation();
        }
        if (mp3Recorder != null) {
            mp3Recorder.setPause(false);
            mp3Recorder.stop();
        }
        mp3Recorder = null;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys step the seek bar, whose listener then sets the stream volume; up stops at
        // 10 and down at 0, and each change is also stored as oldVolume.
        int progress = volumeSeekBar.getProgress();
        //监听键盘事件
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (progress < 10) {
                    progress++;
                    oldVolume = progress;
                    volumeSeekBar.setProgress(oldVolume);
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (progress > 0) {
                    progress--;
                    oldVolume = progress;
                    volumeSeekBar.setProgress(oldVolume);
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                oldVolume = 0;
                volumeSeekBar.setProgress(0);
                break;
            // Back pauses an active recording instead of leaving; otherwise it asks for
            // confirmation when something has been recorded. Returning false without calling super
            // leaves the exit to this code.
            case KeyEvent.KEYCODE_BACK:
                if (recordVoiceBegin && !recordPause) {
                    setRecordPause();
                } else {
                    if (recordTime > 0) {
                        DialogUtil.showDialog(instance, null, getString(R.string.read_cancel_info), null, getString(R.string.confirm), null, new DialogUtil.IDialogConfirmOnClick() {
                            @Override
                            public void confirm() {
                                ActManager.getAppManager().finishActivity(instance);
                            }
                        }, false);
                    } else {
                        handler.removeCallbacksAndMessages(null);
                        ActManager.getAppManager().finishActivity(instance);
                    }
                }
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the track-switch popup from a string array: row 0 reopens the track list, and any
     * other row removes the background track.
     */
    private View getClassTypeView(int resid, List<ClassTypeItem> typeLists) {
        int i;
        String[] stringArr = getResources().getStringArray(resid);
        // Every item is created with the flag set to true.
        for (i = 0; i < stringArr.length; i++) {
            if (i == stringArr.length - 1) {
                typeLists.add(new ClassTypeItem(stringArr[i], true));
            } else {
                typeLists.add(new ClassTypeItem(stringArr[i], true));
            }
        }
        View view1 = LayoutInflater.from(this).inflate(R.layout.class_pop_layout, null);
        TextView bottomCancel = (TextView) view1.findViewById(R.id.bottom_cancel);
        ListView listView = (ListView) view1.findViewById(R.id.listView);

        view1.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                musicExchangePop.dismiss();
            }
        });
        ClassPopAdapter mAdapter = new ClassPopAdapter(this, typeLists, 0);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    // Before reopening the list, the first selected track is cleared and the
                    // active one marked, so the list shows the current choice.
                    Intent intent = new Intent(HaveAReadVoiceActivity.this, BackgroundVoiceListActivity.class);
                    for (BackgroundVoice voice : backgroundVoices) {
                        if (voice.getSelected()) {
                            voice.setSelected(false);
                            break;
                        }
                    }
                    if (oldPosition != -1) {
                        backgroundVoices.get(oldPosition).setSelected(true);
                    }
                    intent.putExtra("voices", backgroundVoices);
                    startActivityForResult(intent, 100);

                    // 强行暂停录音，然后跳转页面
                    if (isMic) {
                        if (mp3Recorder1 != null) {
                            mp3Recorder1.setPause(false);
                            mp3Recorder1.stop();
                            mp3Recorder1 = null;
                        }
                    } else {
                        if (mp3Recorder != null) {
                            mp3Recorder.setPause(false);
                            mp3Recorder.stop();
                            mp3Recorder = null;
                        }
                    }
                    if (recordVoiceBegin) {
                        tvReadRecord.setText(getString(R.string.paused));
                    }
                } else {
                    // Removing the track clears its selection, sets oldPosition to -1 so later
                    // recorders get no decode path, and tells MP3Recorder there is no music.
                    backgroundVoices.get(oldPosition).setSelected(false);
                    oldPosition = -1;
                    if (mp3Recorder1 != null) {
                        mp3Recorder1.setIsNoMusic(true);
                    }
                    readAddBackgroundVoice.setVisibility(View.VISIBLE);
                    readBackgroundVoice.setVisibility(View.GONE);
                }
                // Whatever the row, a playing track is paused and the popup closes.
                if (bgmi.isPlaying()) {
                    bgmi.pause();
                    if (readAnimMusic != null) {
                        readAnimMusic.cancel();
                        read_music_rotate.clearAnimation();
                    }
                }
                readBackgroundVoicePrePlay.setSelected(false);
                musicExchangePop.dismiss();
            }
        });
        bottomCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                musicExchangePop.dismiss();
            }
        });
        return view1;
    }

    /**
     * Sends the pause command on the com.android.music.musicservicecommand broadcast, asking music
     * players that listen for it to pause before this screen plays audio.
     */
    private void stopVoice() {
        // 停止音乐
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        sendBroadcast(intent);
    }
}
