/*
 * Shows one student's lesson comment and lets the coach set attendance, type a text comment and
 * record a voice note that stops itself at 120 seconds. The int extra "type" picks the mode: 1, or
 * any type_id extra, loads the student from the server and posts the comment there; 2 takes a
 * student object from the intent and hands the edit back through setResult; 3 loads the comment
 * read-only. Text-length updates, server replies and the string read as the audio path all arrive
 * on one Handler keyed by msg.what. The fields time, length and isRecord together decide, in
 * setUpEnable, whether the submit button is live, and a voice note is uploaded before the comment
 * is posted or returned.
 */
package com.brinovio.icoachu.models.train_comment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Tool.Function.CommonFunction;
import com.Tool.Function.FileFunction;
import com.Tool.Global.Variable;
import com.alibaba.fastjson.JSON;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.ClassPopAdapter;
import com.brinovio.icoachu.application.BaseApplication;
import com.brinovio.icoachu.audio.LocalMediaPlayer;
import com.brinovio.icoachu.audio.MP3DecodeRecorder;
import com.brinovio.icoachu.entity.ClassTypeItem;
import com.brinovio.icoachu.entity.LessonCommentStudent;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.http.OssClient;
import com.brinovio.icoachu.permission.PermissionsChecker;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.tools.enterface.VoiceRecorderOperateInterface;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.ui.NoClipBoardEditText;
import com.brinovio.icoachu.ui.TextLimitWatcher;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.UIUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseCommentDetailActivity extends BaseActivity implements VoiceRecorderOperateInterface {

    /**
     * The single runtime permission needed before recording; requestPermission checks it and
     * requests it as one array.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Mode read from the intent extra "type", 0 when the extra is missing; with 0 and no type_id,
     * initView loads no student.
     */
    private int type;
    /**
     * Non-null only while a recording runs; every stop path calls setPause(false) and stop() and
     * then nulls it.
     */
    private MP3DecodeRecorder mp3Recorder;
    /**
     * Created by the first showPopupWindow call and passed back in on each later call.
     */
    private PopupWindow classTypePop;
    private View classTypeView;
    /**
     * Stays null until the server reply in case 12 for modes 1 and 3; the status click and the
     * submit confirmation both return early while it is null.
     */
    private LessonCommentStudent student;
    private MyAsyncHttpClient httpClient;
    private OssClient ossClient;
    private CacheUtil cacheUtil;
    /**
     * Length of the latest recording in whole seconds, set by recordVoiceStateChanged; 0 means no
     * new recording, and only a value above 0 makes submit upload the audio file.
     */
    private int time;
    /**
     * Either the local recording path or, after a load, the saved lsonAudio value; the player
     * opened by a tap on the voice bar uses whichever is current.
     */
    private String composeVoiceUrl;
    private LocalMediaPlayer myMediaPlayer;
    private String aliPath;
    /**
     * Any non-null value makes the screen act as mode 1, whatever the type extra says.
     */
    private String type_id;

    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_portrait)
    CircleImageView imgPortrait;
    @BindView(R.id.img_gender)
    ImageView imgGender;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.comment_status)
    TextView commentStatus;//课程状态
    @BindView(R.id.visible_view)
    LinearLayout visibleView;//隐藏的布局
    @BindView(R.id.edit_reading_content_num)
    TextView editReadingContentNum;//评论文本字数
    @BindView(R.id.et_comment)
    NoClipBoardEditText etComment;//评论文本编辑框
    @BindView(R.id.to_img)
    View toImg;
    @BindView(R.id.record_bottom)
    LinearLayout recordBottom;//评论音频按钮布局
    @BindView(R.id.voice_recording)
    LinearLayout voiceRecording;//录音条
    @BindView(R.id.recording_time)
    TextView recordingTime;//录音时间
    @BindView(R.id.pre_record)
    LinearLayout preRecord;//按钮布局
    @BindView(R.id.read_info)
    LinearLayout readInfo;//展示信息
    @BindView(R.id.voice)
    RelativeLayout voice;//录制成功后的语音条布局
    @BindView(R.id.voice_text)
    TextView voiceText;//语音条文字
    @BindView(R.id.voice_playing)
    ImageView voicePlaying;//播放按钮
    @BindView(R.id.voice_time)
    TextView voiceTime;//语音时长
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.voice_left)
    RelativeLayout voiceLeft;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;//删除语音按钮
    @BindView(R.id.ll_recording)
    LinearLayout llRecording;//正在录音布局
    @BindView(R.id.tv_operate)
    TextView tvOperate;//提交、保存等文字按钮
    @BindView(R.id.course_status)
    LinearLayout courseStatus;
    @BindView(R.id.course_comment_mode)
    LinearLayout courseCommentMode;

    /**
     * Non-null once the popup list has been built; getClassTypeView then only refreshes it.
     */
    private ClassPopAdapter classTypeAdapter;
    /**
     * Current comment length reported by the text watcher through message 1; it feeds setUpEnable
     * and the leave prompt.
     */
    private int length;
    /**
     * Created on the activity's thread, so every case below may touch views directly.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The watcher sends the length as a boxed Integer, which this cast unboxes.
                    length = (int) msg.obj;
                    editReadingContentNum.setText(length + "");
                    // Re-checked on every text change, so typing alone can enable submit when no
                    // recording is running.
                    setUpEnable();
                    break;

                case 11:
                    // Only the part before the first "#icoachu#" is kept; a string without that
                    // separator is used whole.
                    aliPath = ((String) msg.obj).split("#icoachu#")[0];
                    // Type 1, or any screen opened with a type_id, posts the comment with the
                    // uploaded audio straight to the server, while type 2 hands the edited student
                    // back to the caller through setResult and never posts.
                    if (type == 1 || type_id != null) {
                        JSONObject json = new JSONObject();
                        JSONArray list = new JSONArray();
                        JSONObject j = new JSONObject();
                        try {
                            j.put("lsonAudio", aliPath);
                            j.put("lsonAudioSec", time);
                            j.put("lsonComment", etComment.getText().toString());
                            // Status 3 is sent when the label reads absent, otherwise the
                            // student's loaded status is kept; for example a student loaded with
                            // status 1 and a label still reading not absent is posted with 1.
                            j.put("status", TextUtils.equals(UIUtils.getString(R.string.absent), commentStatus.getText().toString()) ? 3 : student.getStatus());
                            j.put("studentId", student.getUserId());
                            j.put("techLsonScheId", student.getTechLsonScheId());
                            j.put("userLsonScheId", student.getUserLsonScheId());
                            list.put(j);
                            json.put("comments", list);
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The server reply comes back as message 13, which closes the screen.
                        httpClient.onPostHttpJson("https://api.example:58081/coachStudApp/student/comments/add", json, handler, 13);

                    } else if (type == 2) {
                        DialogUtil.dismissDialog();
                        Intent intent = new Intent();
                        // The caller gets the text, the audio path and the seconds as a string, so
                        // a 7 second note is stored as "7".
                        student.setLsonComment(etComment.getText().toString());
                        student.setLsonAudio(aliPath);
                        student.setLsonAudioSec(time + "");
                        student.setStatus(TextUtils.equals(UIUtils.getString(R.string.absent), commentStatus.getText().toString()) ? 3 : student.getStatus());
                        intent.putExtra("student", student);
                        // Result code 123 is the same code this screen uses for every result it
                        // returns.
                        setResult(123, intent);
                        finish();
                        // Re-enabled after finish because the button was disabled when submit was
                        // tapped.
                        tvOperate.setEnabled(true);
                    }
                    break;

                case 13:
                    // No data is attached here; the result only reports that the post completed.
                    setResult(123);
                    finish();
                    DialogUtil.dismissDialog();
                    tvOperate.setEnabled(true);
                    break;

                case 12:
                    // The reply's "data" field is parsed as a list, and only its first student is
                    // shown.
                    List<LessonCommentStudent> list = JSON.parseArray(JSON.parseObject((String) msg.obj).getString("data"), LessonCommentStudent.class);
                    if (list != null && list.size() > 0) {
                        student = list.get(0);
                        Tools.GlidePortraitLoaderSmall(CourseCommentDetailActivity.this, student.getAvatar(), imgPortrait);
                        Tools.setGender(student.getGender(), imgGender);
                        name.setText(student.getNickName());
                        // Status 3 means absent: the comment area is hidden and the arrow hint is
                        // made invisible.
                        if (student.getStatus() == 3) {
                            commentStatus.setText(UIUtils.getString(R.string.absent));
                            visibleView.setVisibility(View.GONE);
                            toImg.setVisibility(View.INVISIBLE);
                        } else {
                            commentStatus.setText(UIUtils.getString(R.string.no_absent));
                            visibleView.setVisibility(View.VISIBLE);
                            // When a comment already exists it is shown read-only: the saved
                            // audio, if any, replaces the local path and cannot be deleted, and
                            // the text box loses all focus.
                            if (student.getCommentFlag()) {
                                toImg.setVisibility(View.INVISIBLE);
                                if (!TextUtils.isEmpty(student.getLsonAudio())) {
                                    composeVoiceUrl = student.getLsonAudio();
                                    voice.setVisibility(View.VISIBLE);
                                    voiceText.setText(UIUtils.getString(R.string.click_play));
                                    voiceTime.setText(student.getLsonAudioSec() + "''");
                                    ivDelete.setVisibility(View.GONE);
                                }
                                // An empty saved comment is shown as a single space instead.
                                etComment.setText(TextUtils.isEmpty(student.getLsonComment()) ? " " : student.getLsonComment());
                                etComment.setEnabled(false);
                                etComment.setFocusable(false);
                                etComment.setFocusableInTouchMode(false);
                            } else {
                                // With no saved comment the voice bar stays hidden and the arrow
                                // is shown, so the status can still be changed and a comment
                                // written.
                                voice.setVisibility(View.GONE);
                                toImg.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // Zeroed after every load, even when the list was empty, so the leave prompt
                    // and setUpEnable start from no typed text.
                    length = 0;
                    break;

                // Any message code not handled above just closes the progress dialog and
                // re-enables the submit button.
                default:
                    DialogUtil.dismissDialog();
                    tvOperate.setEnabled(true);
                    break;

            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_comment_detail);
        Window window = getWindow();
        // Resize mode shrinks the layout when the keyboard opens, so the bottom bar stays in view.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ButterKnife.bind(this);
        httpClient = MyAsyncHttpClient.getInstance(this);
        ossClient = OssClient.getInstance(this);
        cacheUtil = CacheUtil.getInstance(this);
        // Both extras are read before initView, which branches on them.
        type = getIntent().getIntExtra("type", 0);
        type_id = getIntent().getStringExtra("type_id");
        UIUtils.listenKeyboardLayoutM(root, recordBottom);
        initView();
    }

    /**
     * Empty; all listeners are set in initView, by ButterKnife and in getClassTypeView.
     */
    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        tvTitle.setText(getString(R.string.lesson_comment));
        // The storage path must exist before the voice file path is built; otherwise the string
        // concatenation below would begin with "null".
        if (Variable.StorageDirectoryPath == null) {
            BaseApplication.getInstance().initialise();
        }
        // Default location of a new recording, also what playback uses until a saved audio path
        // replaces it.
        composeVoiceUrl = Variable.StorageDirectoryPath + "composeVoice.mp3";
        Intent intent = getIntent();
        if (type == 1 || type_id != null) {//教练端课程点评
            recordBottom.setVisibility(View.VISIBLE);
            courseStatus.setEnabled(true);
            tvOperate.setText(getString(R.string.submit));
            String schedule_id = intent.getStringExtra("schedule_id");
            // The schedule id is appended to the path as given, and the reply is handled as
            // message 12.
            httpClient.onGetHttp("https://api.example:58081/coachStudApp/student/comments/" + schedule_id, handler, 12);
        } else if (type == 2) {//跳转后的编辑状态
            courseStatus.setEnabled(true);
            student = (LessonCommentStudent) intent.getSerializableExtra("student");
            // Defaults to true, so a caller that omits it gets the editable layout.
            boolean have_comment = intent.getBooleanExtra("have_comment", true);
            Tools.GlidePortraitLoaderSmall(this, student.getAvatar(), imgPortrait);
            Tools.setGender(student.getGender(), imgGender);
            name.setText(student.getNickName());
            int status = student.getStatus();
            if (student.getCommentFlag()) {
                toImg.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(student.getLsonAudio())) {
                    composeVoiceUrl = student.getLsonAudio();
                    voice.setVisibility(View.VISIBLE);
                    voiceText.setText(UIUtils.getString(R.string.click_play));
                    ivDelete.setVisibility(View.GONE);//删除语音按钮
                    voiceTime.setText(student.getLsonAudioSec() + "''");
                }
                // have_comment true keeps the comment editable and shows the saved text unless the
                // student is absent; false turns the screen read-only and hides the save button.
                if(have_comment){
                    toImg.setVisibility(View.VISIBLE);
                    if(status != 3){
                        etComment.setText(TextUtils.isEmpty(student.getLsonComment()) ? " " : student.getLsonComment());
                    }
                }else{
                    tvOperate.setVisibility(View.INVISIBLE);
                    etComment.setText(TextUtils.isEmpty(student.getLsonComment()) ? " " : student.getLsonComment());
                    courseStatus.setEnabled(false);
                    etComment.setEnabled(false);
                    etComment.setFocusable(false);
                    etComment.setFocusableInTouchMode(false);
                    recordBottom.setVisibility(View.GONE);
                    toImg.setVisibility(View.INVISIBLE);
                }
            } else {
                voice.setVisibility(View.GONE);
                toImg.setVisibility(View.VISIBLE);
                recordBottom.setVisibility(View.VISIBLE);
            }

            // Absence, status 3, hides the whole comment area whatever the branch above showed.
            if (status == 3) {
                commentStatus.setText(UIUtils.getString(R.string.absent));
                visibleView.setVisibility(View.GONE);
            } else {
                commentStatus.setText(UIUtils.getString(R.string.no_absent));
                visibleView.setVisibility(View.VISIBLE);
            }
            tvOperate.setText(getString(R.string.save));
        } else if (type == 3) {//跳转后的查看状态
            // Read-only view: the status row is disabled and no recording controls are shown.
            courseStatus.setEnabled(false);
            recordBottom.setVisibility(View.GONE);
            String schedule_id = intent.getStringExtra("schedule_id");
            httpClient.onGetHttp("https://api.example:58081/coachStudApp/student/comments/" + schedule_id, handler, 12);
        }
        CacheUtil cacheUtil = CacheUtil.getInstance(this);
        // The info panel is shown only on the first visit; that visit stores true so later visits
        // hide it.
        if (cacheUtil.getIsFirstCourseComment(false)) {
            readInfo.setVisibility(View.GONE);
        } else {
            cacheUtil.putIsFirstCourseComment(true);
        }
        // The watcher is given a limit of 1600 and reports through message 1 to the handler.
        etComment.addTextChangedListener(new TextLimitWatcher(etComment, 1600, handler, 1));


        // Runs once so the button starts in the right state; with time 0 and length 0 it starts
        // disabled.
        setUpEnable();//设置按钮状态
    }

    /**
     * Enabled only when there is a recording or typed text and no recording is running; for
     * example time 0, length 5 and isRecord true enables it, while any value with isRecord false
     * disables it.
     */
    private void setUpEnable(){//设置按钮状态
        if((time != 0 || length != 0) && isRecord){
            tvOperate.setEnabled(true);
            tvOperate.setSelected(true);
        }else{
            tvOperate.setEnabled(false);
            tvOperate.setSelected(false);
        }
    }

    /**
     * Empty; data is loaded in initView.
     */
    @Override
    public void initData() {

    }

    /**
     * False only while the recorder runs: set false after start succeeds and back to true when a
     * recording finishes or start fails.
     */
    private boolean isRecord = true;

    @OnClick({R.id.course_comment_mode, R.id.course_status,R.id.tv_operate, R.id.iv_delete, R.id.voice, R.id.voice_to_record, R.id.ll_recording, R.id.ll_back, R.id.read_record_info_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.course_comment_mode:
                if (myMediaPlayer != null) {
                    // Playback is paused only if it has not already ended.
                    if (!myMediaPlayer.getPlayEnd()) myMediaPlayer.pause();
                }
                // Request code 12 is the one onActivityResult checks before inserting a template.
                startActivityForResult(new Intent(this, CourseCommentModelActivity.class), 12);
                break;
            case R.id.course_status:
                if (student == null) return;
                // A check status of 1 blocks any attendance change and only shows an explanation.
                if (student.getCheckStatus() == 1) {
                        DialogUtil.showTickDialog(this, null, getString(R.string.student_lesson_over), getString(R.string.i_know), null);
                    return;
                }
                // The popup content is built once; classTypePop is non-null after the first show,
                // so later clicks reuse the same view and list.
                if (classTypePop == null) {
                    classTypeView = getClassTypeView(R.array.course_status, new ArrayList<ClassTypeItem>(), commentStatus.getText().toString());
                }
                // The helper returns the popup window, stored here so it is reused next time.
                classTypePop = UIUtils.showPopupWindow(CourseCommentDetailActivity.this, classTypeView, root, classTypePop);
                break;

            case R.id.iv_delete://点击删除语音按钮
                voice.setVisibility(View.GONE);
                llRecording.setVisibility(View.GONE);
                // Resetting time makes the next submit skip the audio upload; the local file
                // itself is left in place.
                time = 0;
                if (myMediaPlayer != null) {
                    myMediaPlayer.stop();
                    myMediaPlayer.onDestroy();
                    myMediaPlayer = null;
                }
                break;
            case R.id.read_record_info_delete:
                readInfo.setVisibility(View.GONE);
                break;
            case R.id.tv_operate:
                // Disabled at once to block double taps; the handler or the type 2 path enables it
                // again.
                tvOperate.setEnabled(false);
                if (myMediaPlayer != null) {
                    myMediaPlayer.stop();
                    myMediaPlayer.onDestroy();
                    myMediaPlayer = null;
                }
                // Any running recording is stopped first, so the submit uses what has been
                // recorded so far.
                if (mp3Recorder != null) {
                    mp3Recorder.setPause(false);
                    mp3Recorder.stop();
                    mp3Recorder = null;
                }
                if (type == 1 || type_id != null) {
                    // The post only starts after the coach confirms this dialog.
                    DialogUtil.showDialog(CourseCommentDetailActivity.this, null, getString(R.string.lesson_comment_info), null, null, null, new DialogUtil.IDialogConfirmOnClick() {
                        @Override
                        public void confirm() {
                            if (student == null) {
                                tvOperate.setEnabled(true);
                                return;
                            }
                            DialogUtil.showDialog(CourseCommentDetailActivity.this);
                            // An absent student is posted with an empty comment, status 3 and no
                            // audio, even if a recording exists.
                            if (TextUtils.equals(UIUtils.getString(R.string.absent), commentStatus.getText().toString())) {
                                JSONObject json = new JSONObject();
                                JSONArray list = new JSONArray();
                                JSONObject j = new JSONObject();
                                try {
                                    j.put("lsonComment", "");
                                    j.put("status", 3);
                                    j.put("studentId", student.getUserId());
                                    j.put("techLsonScheId", student.getTechLsonScheId());
                                    j.put("userLsonScheId", student.getUserLsonScheId());
                                    list.put(j);
                                    json.put("comments", list);
                                }
                                catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                httpClient.onPostHttpJson("https://api.example:58081/coachStudApp/student/comments/add", json, handler, 13);
                            } else {
                                // With a recording, the file is uploaded first and the comment is
                                // posted later from case 11; without one, the text is posted at
                                // once.
                                if (time > 0) {
                                    String objectName = OssClient.getLessonCommentPath(student.getTechLsonScheId() + "", cacheUtil.getUserId());
                                    ossClient.asyncPutObjectFromLocalFile(objectName, composeVoiceUrl, handler);
                                } else {
                                    JSONObject json = new JSONObject();
                                    JSONArray list = new JSONArray();
                                    JSONObject j = new JSONObject();
                                    try {
                                        j.put("lsonComment", etComment.getText().toString());
                                        j.put("status", TextUtils.equals(UIUtils.getString(R.string.absent), commentStatus.getText().toString()) ? 3 : student.getStatus());
                                        j.put("studentId", student.getUserId());
                                        j.put("techLsonScheId", student.getTechLsonScheId());
                                        j.put("userLsonScheId", student.getUserLsonScheId());
                                        list.put(j);
                                        json.put("comments", list);
                                    }
                                    catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    httpClient.onPostHttpJson("https://api.example:58081/coachStudApp/student/comments/add", json, handler, 13);
                                }
                            }
                        }
                    }, false);

                } else if (type == 2) {
                    // In mode 2 an absent student is returned with an empty comment and status 3
                    // without any upload.
                    if (TextUtils.equals(UIUtils.getString(R.string.absent), commentStatus.getText().toString())) {
                        Intent intent = new Intent();
                        student.setLsonComment("");
                        student.setStatus(3);
                        intent.putExtra("student", student);
                        setResult(123, intent);
                        finish();
                        tvOperate.setEnabled(true);
                    } else {
                        // A recording is uploaded first and case 11 returns the student; otherwise
                        // only the text is returned at once.
                        if (time > 0) {
                            String objectName = OssClient.getLessonCommentPath(student.getTechLsonScheId() + "", cacheUtil.getUserId());
                            ossClient.asyncPutObjectFromLocalFile(objectName, composeVoiceUrl, handler);
                        } else {
                            Intent intent = new Intent();
                            student.setLsonComment(etComment.getText().toString());
                            student.setStatus(TextUtils.equals(UIUtils.getString(R.string.absent), commentStatus.getText().toString()) ? 3 : student.getStatus());
                            intent.putExtra("student", student);
                            setResult(123, intent);
                            finish();
                            tvOperate.setEnabled(true);
                        }
                    }
                }
                break;
            case R.id.voice:
                // The first tap builds a player for the current path and length; later taps toggle
                // pause and resume, and replay once playback has ended.
                if (myMediaPlayer == null) {
                    myMediaPlayer = new LocalMediaPlayer(this, voice, voicePlaying, voiceText, progress, composeVoiceUrl);
                    myMediaPlayer.setAudioLength(time);
                    myMediaPlayer.play();
                } else {
                    if (myMediaPlayer.isPause() || myMediaPlayer.getPlayEnd()) {
                        myMediaPlayer.play();
                    } else {
                        myMediaPlayer.pause();
                    }
                }
                break;
            case R.id.voice_to_record:
                // An existing recording is only replaced after the coach confirms.
                if (time > 0) {
                    DialogUtil.showDialog(this, null, getString(R.string.are_u_sure), null, getString(R.string.continue_), null, new DialogUtil.IDialogConfirmOnClick() {
                        @Override
                        public void confirm() {
                            requestPermission();
                        }
                    }, false);
                } else {
                    requestPermission();
                }
                break;
            case R.id.ll_recording:
                recordVoiceFinish();
                break;
            case R.id.ll_back:
                // Leaving with typed text in an editable box asks first; the message differs only
                // for mode 1. Playback and recording are stopped before finish on both paths.
                if(length > 0 && etComment.isEnabled()){
                    DialogUtil.showDialog(CourseCommentDetailActivity.this, null, getString(type == 1 ? R.string.lesson_over_commit : R.string.lesson_over), null, null, null, new DialogUtil.IDialogConfirmOnClick() {
                        @Override
                        public void confirm() {
                            if (myMediaPlayer != null) {
                                myMediaPlayer.stop();
                                myMediaPlayer.onDestroy();
                                myMediaPlayer = null;
                            }
                            if (mp3Recorder != null) {
                                mp3Recorder.setPause(false);
                                mp3Recorder.stop();
                                mp3Recorder = null;
                            }
                            finish();
                        }
                    }, false);
                }else{
                    if (myMediaPlayer != null) {
                        myMediaPlayer.stop();
                        myMediaPlayer.onDestroy();
                        myMediaPlayer = null;
                    }
                    if (mp3Recorder != null) {
                        mp3Recorder.setPause(false);
                        mp3Recorder.stop();
                        mp3Recorder = null;
                    }
                    finish();
                }
                break;
        }
    }

    private PermissionsChecker mPermissionsChecker; // 权限检测器
    private static final int PERMISSION_REQUEST_CODE = 0; // 权限请求码

    /**
     * Before API 23 permissions are granted at install time, so recording starts directly.
     */
    private void requestPermission() {// 检查需要申请的权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mPermissionsChecker == null) {
                mPermissionsChecker = new PermissionsChecker(this);
            }
            if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) { // 缺少权限时，申请权限
                // The answer arrives in onRequestPermissionsResult with request code 0.
                ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_REQUEST_CODE);
            } else {
                setMp3RecorderInstant();
            }
        } else {
            setMp3RecorderInstant();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Recording starts only if this request's permissions were all granted; a denial does
        // nothing further.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
                    setMp3RecorderInstant();
                }
            }
        });
    }

    /**
     * 含有全部的权限
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // Any single denied entry makes the result false; an empty array returns true.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                Log.d("DENY", "=======PermissionDeny======");
                return false;
            }
        }
        return true;
    }

    /**
     * Starts a fresh recording: stops playback, deletes the previous file and records into the
     * same local path.
     */
    private void setMp3RecorderInstant() {
        //当前音频播放不为空时
        if (myMediaPlayer != null) {
            myMediaPlayer.stop();
            myMediaPlayer.onDestroy();
            myMediaPlayer = null;
        }
        // A new recording always goes to the local file, even when a remote note was loaded.
        composeVoiceUrl = Variable.StorageDirectoryPath + "composeVoice.mp3";
        if (FileFunction.IsFileExists(composeVoiceUrl)) {
            FileFunction.DeleteFile(composeVoiceUrl);
        }
        mp3Recorder = new MP3DecodeRecorder(new File(composeVoiceUrl));
        mp3Recorder.setListener(CourseCommentDetailActivity.this);
        // Error message 22 from the recorder shows a no-microphone toast.
        mp3Recorder.setErrorHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 22) {
                    showShortToast(getString(R.string.no_mic_authority));
                }
            }

        });

        // If start throws, isRecord stays true, a toast is shown and the layout is left as it was.
        try {
            mp3Recorder.start();
            isRecord = false;
        }
        catch (IOException e) {
            isRecord = true;
            e.printStackTrace();
            showShortToast(getString(R.string.record_error));
            return;
        }
        // Switches the bottom bar to the recording state and disables submit until the recording
        // finishes.
        voice.setVisibility(View.GONE);
        voiceRecording.setVisibility(View.VISIBLE);
        llRecording.setVisibility(View.VISIBLE);
        preRecord.setVisibility(View.GONE);
        tvOperate.setEnabled(false);
        tvOperate.setSelected(false);
    }

    /**
     * Builds the attendance popup list: a header at position 0 and one toggle item at position 1
     * whose text comes from the course_status array by the current label. Returns null when the
     * adapter already exists.
     */
    private View getClassTypeView(int classTypeRes, final List<ClassTypeItem> list, String status) {
        final String[] course_status = getResources().getStringArray(classTypeRes);
        list.add(new ClassTypeItem(getString(R.string.set_status), false));
        if (TextUtils.equals(getString(R.string.absent), status)) {
            list.add(new ClassTypeItem(course_status[1], true));
        } else {
            list.add(new ClassTypeItem(course_status[0], true));
        }

        View view = null;
        if (classTypeAdapter == null) {
            view = LayoutInflater.from(this).inflate(R.layout.class_pop_layout, null);
            TextView cancel = (TextView) view.findViewById(R.id.bottom_cancel);
            ListView classTypeList = (ListView) view.findViewById(R.id.listView);
            View dismiss = view.findViewById(R.id.dismiss);
            dismiss.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    classTypePop.dismiss();
                }
            });
            classTypeAdapter = new ClassPopAdapter(CourseCommentDetailActivity.this, list, 0);
            classTypeList.setAdapter(classTypeAdapter);
            classTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    // The toggle item is read before it is removed and re-added, so this reference
                    // still points at the same object afterwards.
                    ClassTypeItem classTypeItem = list.get(1);
                    // The header row does nothing.
                    if (position == 0) return;
                    // Toggling flips the label and the item text; for example with the label at
                    // not absent the item holds course_status[0], a tap sets the label to absent,
                    // puts course_status[1] in the item and hides the comment area.
                    if (course_status[0].contains(classTypeItem.getItem())) {
                        commentStatus.setText(UIUtils.getString(R.string.absent));
                        ClassTypeItem classTypeItem2 = list.remove(1);
                        classTypeItem2.setItem(course_status[1]);
                        list.add(classTypeItem2);
                        visibleView.setVisibility(View.GONE);//隐藏点评模块
                        // Marking absent enables submit even with no text or recording.
                        tvOperate.setEnabled(true);
                        tvOperate.setSelected(true);
                    } else {
                        commentStatus.setText(UIUtils.getString(R.string.no_absent));
                        ClassTypeItem classTypeItem2 = list.remove(1);
                        classTypeItem2.setItem(course_status[0]);
                        list.add(classTypeItem2);
                        visibleView.setVisibility(View.VISIBLE);
                        etComment.setVisibility(View.VISIBLE);

                        //恢复点评区为可编辑状态
                        courseStatus.setEnabled(true);
                        etComment.setEnabled(true);
                        etComment.setFocusable(true);
                        etComment.setFocusableInTouchMode(true);
                        // Returning to present leaves submit to the usual time and length test.
                        setUpEnable();
                    }
                    classTypeItem.setIsSelected(true);
                    // Any status change stops playback and any running recording.
                    if (myMediaPlayer != null) {
                        myMediaPlayer.stop();
                        myMediaPlayer.onDestroy();
                        myMediaPlayer = null;
                    }
                    if (mp3Recorder != null) {
                        mp3Recorder.setPause(false);
                        mp3Recorder.stop();
                        mp3Recorder = null;
                    }
                    classTypeAdapter.notifyDataSetChanged();
                    classTypePop.dismiss();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    classTypePop.dismiss();
                }
            });
        } else {
            classTypeAdapter.notifyDataSetChanged();
        }
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a template returned with code 123 from request 12 is used; it is appended after a
        // blank line, so "Good" plus template "T" becomes "Good\n\nT".
        if (requestCode == 12 && resultCode == 123) {
            String comment_model = data.getStringExtra("model");
            String text = etComment.getText().toString();
            if (TextUtils.isEmpty(text)) {
                etComment.setText(comment_model);
            } else {
                etComment.setText(text + "\n\n" + comment_model);
            }
        }
    }

    /**
     * Empty; of the recorder callbacks only state changes and finish are used on this screen.
     */
    @Override
    public void updateRecordByte(long l) {

    }

    @Override
    public void recoverRecordVoice() {

    }

    @Override
    public void prepareGiveUpRecordVoice() {

    }

    @Override
    public void giveUpRecordVoice() {

    }

    @Override
    public void recordVoiceStateChanged(int stateType, long totalMilliSecondsElapsed) {//最大录音时长 120秒
        // A zero elapsed time is ignored, so time is not reset to 0 by the first callback.
        if (totalMilliSecondsElapsed == 0) return;
        // Integer division drops the fraction, so 119999 ms counts as 119 seconds.
        time = (int) (totalMilliSecondsElapsed / 1000);

        String text = CommonFunction.FormatRecordTime(time);
        recordingTime.setText(text);
        // The recording ends as soon as the count reaches 120 seconds.
        if (time > 119) {//若到了上限则结束录音
            recordVoiceFinish();
        }

    }

    @Override
    public void recordVoicePause(boolean isPause, long totalMilliSecondsElapsed) {

    }

    @Override
    public void recordVoiceBegin() {

    }

    @Override
    public void recordVoiceFinish() {
        // Also called from the ll_recording tap, so the recorder is released here before the UI
        // switches back.
        if (mp3Recorder != null) {
            mp3Recorder.setPause(false);
            mp3Recorder.stop();
            mp3Recorder = null;
        }
        // Marks that no recording is running, which lets setUpEnable enable submit again.
        isRecord = true;
        voice.setVisibility(View.VISIBLE);
        voiceText.setText(UIUtils.getString(R.string.click_play));
        // The saved length is shown as seconds followed by two apostrophes, such as 12''.
        voiceTime.setText(time + "''");
        voiceRecording.setVisibility(View.GONE);
        llRecording.setVisibility(View.GONE);
        preRecord.setVisibility(View.VISIBLE);
        tvOperate.setEnabled(true);
        tvOperate.setSelected(true);
    }

    @Override
    public void recordVoiceFail() {

    }

    @Override
    public void onDestroy() {
        // A recording or playback still running when the screen closes is stopped here so it does
        // not outlive the activity.
        super.onDestroy();
        // Both the recorder and playback are released here.
        if (mp3Recorder != null) {
            mp3Recorder.setPause(false);
            mp3Recorder.stop();
            mp3Recorder = null;
        }
        if (myMediaPlayer != null) {
            myMediaPlayer.stop();
            myMediaPlayer.onDestroy();
        }
    }
}
