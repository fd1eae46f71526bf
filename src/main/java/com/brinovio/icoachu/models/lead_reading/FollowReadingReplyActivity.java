/*
 * Shows one follow-read with its voice and likes above a paged list of its comments, and lets the
 * user reply by text or voice, like or unlike it, play voices and open the author's homepage.
 * initView fills the header from the FollowBean extra and creates the InputChat box, initListener
 * wires that box and the list, and initData asks for a page. Each HTTP answer arrives on the
 * shared handler, keyed by msg.what: 12 a comment page, 13 a sent reply, 15 a like toggle, 17 a
 * homepage lookup. That handler and the listeners share curPager, tagRefresh, mList and isChanged,
 * which onBackPressed turns into the result for the caller.
 */
package com.brinovio.icoachu.models.lead_reading;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.FollowReplyAdapter;
import com.brinovio.icoachu.application.AppNetConfig;
import com.brinovio.icoachu.audio.LocalMediaPlayer;
import com.brinovio.icoachu.entity.FollowBean;
import com.brinovio.icoachu.entity.FollowComments;
import com.brinovio.icoachu.entity.HomePage;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.http.OssClient;
import com.brinovio.icoachu.models.coach.CoachMainActivity;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.models.my.homepage.MyPersonalHomepageActivity;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.ui.InputChat;
import com.brinovio.icoachu.ui.KeyboardDetectorRelativeLayout;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DateUtils;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.xlistview.XListView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The replies to one follow-read: the follow ("follow" extra, a FollowBean) with its voice and
 * likes, the list of its comments, and the text/voice reply box.
 * Results to the caller (request 12): 98 with "json" when replies or likes changed, the follow's
 * new state; 90 when nothing changed.
 */
public class FollowReadingReplyActivity extends BaseActivity {

    @BindView(R.id.input_container)
    FrameLayout input_container;
    @BindView(R.id.ll_root)
    LinearLayout ll_root;
    @BindView(R.id.xlistview)
    XListView xlistview;
    @BindView(R.id.chat_root)
    KeyboardDetectorRelativeLayout chat_root;
    @BindView(R.id.ll_follow)
    LinearLayout ll_follow;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.follow_icon)
    CircleImageView follow_icon;
    @BindView(R.id.follow_gender)
    CircleImageView follow_gender;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_agree)
    TextView tv_agree;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.voice_time)
    TextView voice_time;
    @BindView(R.id.voice)
    RelativeLayout voice;
    @BindView(R.id.voice_playing)
    ImageView voice_playing;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.voice_text)
    TextView voice_text;
    @BindView(R.id.empty_bg_iv)
    ImageView empty_bg_iv;
    @BindView(R.id.empty_bg_tv)
    TextView empty_bg_tv;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.tea_tag)
    ImageView tea_tag;
    @BindView(R.id.rl_bottom)
    RelativeLayout rl_bottom;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;

    private static final String INPUT_CHAT_TAG = "input_chat";
    /**
     * Position handed to InputChat.replyOther when the reply targets the follow itself; comment
     * rows pass their list index instead, which is 0 or more.
     */
    private static final int MAIN_REPLY = -1;
    /**
     * tagRefresh holds one of these two values; it decides whether the next comment page replaces
     * mList or is appended to it.
     */
    private static final int TAG_REFRESH = 1;
    private static final int TAG_LOADMORE = 2;

    private MyAsyncHttpClient httpClient;
    private CacheUtil cacheUtil;
    private OssClient ossClient;
    private FollowBean followBean;
    private InputChat inputChat;
    private FollowReplyAdapter adapter;
    private List<FollowComments> mList = new ArrayList<>();
    /**
     * Next page number to request: 1 after a refresh or a sent reply, then raised by one for each
     * page received, so it is 2 once the first page has arrived.
     */
    private int curPager = 1;
    private int tagRefresh = TAG_REFRESH;
    /**
     * total and items come from the latest page answer; items is that page's raw JSON array only,
     * and onBackPressed hands it back to the caller.
     */
    private int total;
    private String items;
    /**
     * Set once a reply or a like toggle succeeds; it picks result 98 over 90 in onBackPressed.
     */
    private boolean isChanged;
    /**
     * While the keyboard or the input box view is open, a tap on the follow header closes them
     * instead of starting a reply.
     */
    private boolean isKeyboardShow;
    private boolean isBoxviewShow;
    /**
     * The single player and the file it was built for; startVoice compares a requested file with
     * voiceUrl to choose between a new player and toggling the current one.
     */
    private LocalMediaPlayer myMediaPlayer;
    private String voiceUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_read_reply);
        ButterKnife.bind(this);
        httpClient = MyAsyncHttpClient.getInstance(this);
        cacheUtil = CacheUtil.getInstance(this);
        ossClient = OssClient.getInstance(this);
        // initView reads followBean straight away, so opening this screen without the "follow"
        // extra throws a NullPointerException.
        followBean = (FollowBean) getIntent().getSerializableExtra("follow");
        // initView must run before initListener, because initListener attaches its listener to the
        // inputChat that initView creates.
        initView();
        initListener();
        initData();
    }

    @Override
    public void initView() {
        tv_title.setText(followBean.getNickName());
        Tools.GlidePortraitLoaderSmall(this, followBean.getUserAvatar(), follow_icon);
        // Only user type 1 shows the role tag; every other type hides it.
        if (followBean.getUserType() == 1) {
            Tools.setTeacherListRoleType(followBean.getRoleType(), tea_tag);
        } else {
            tea_tag.setVisibility(View.GONE);
        }
        // Gender 0 shows the female icon and any other value shows the male icon.
        if (followBean.getUserGender() == 0) {
            follow_gender.setImageResource(R.mipmap.icon_female);
        } else {
            follow_gender.setImageResource(R.mipmap.icon_male);
        }
        tv_name.setText(followBean.getNickName());
        tv_time.setText(DateUtils.getFormatTime(this, followBean.getCreateTime()));
        showAgree();
        // With no audio URL the voice row is hidden; otherwise the length gets a '' suffix, so 12
        // shows as 12''.
        if (TextUtils.isEmpty(followBean.getFollowAudioUrl())) {
            voice.setVisibility(View.GONE);
        } else {
            voice.setVisibility(View.VISIBLE);
            voice_time.setText(followBean.getFollowAudioLength() + "''");
        }
        inputChat = new InputChat(this, cacheUtil, true);
        // The reply box is a fragment placed in input_container under INPUT_CHAT_TAG.
        getSupportFragmentManager().beginTransaction().replace(R.id.input_container, inputChat, INPUT_CHAT_TAG).commit();
        xlistview.setPullLoadEnable(true);
        xlistview.setPullRefreshEnable(true);
    }

    @Override
    public void initData() {
        // Asks for page curPager with 20 comments per page, so a first load requests page 1; the
        // answer comes to handler with what 12.
        httpClient.onGetHttp(AppNetConfig.LEAD_READ_FOLLOW_COMMENTS + "?readFollowId=" + followBean.getId()
                + "&pageNumber=" + curPager + "&pageSize=20", handler, 12);
    }

    @Override
    public void initListener() {
        inputChat.setInputChatListener(new InputChat.InputChatListener() {
            @SuppressLint("HandlerLeak")
            @Override
            public void onSendMessage(final int position, String audioPath, final int audioLength, final String input) {
                // A voice reply is uploaded to OSS first, and the reply is posted only when the
                // upload handler gets what 11; any other message drops that reply.
                if (audioPath != null) {
                    // the voice goes to OSS first, then the reply carries its address
                    ossClient.asyncPutObjectFromLocalFile(getVoiceFileName(cacheUtil.getUserId()), audioPath, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (msg.what == 11) {
                                // The upload result string is cut at the "#icoachu#" marker, and
                                // its first part is used as the audio URL.
                                String url = ((String) msg.obj).split("#icoachu#")[0];
                                reply(url, audioLength, input);
                            }
                        }
                    });
                } else {
                    // A text-only reply is posted without the audio fields.
                    reply(null, 0, input);
                }
            }

            @Override
            public void onBoxViewStatus(boolean isShow) {
                isBoxviewShow = isShow;
            }
        });
        ll_root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the root closes the input; returning true consumes the event.
                inputChat.hideAll();
                return true;
            }
        });
        ll_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isKeyboardShow || isBoxviewShow) {
                    inputChat.hideAll();
                } else {
                    replyTo(MAIN_REPLY, followBean.getNickName());
                }
            }
        });
        chat_root.setOnSoftKeyboardListener(new KeyboardDetectorRelativeLayout.OnSoftKeyboardListener() {
            @Override
            public void onShown(int keyboardHeight) {
                isKeyboardShow = true;
                inputChat.onKeyboardShow(keyboardHeight);
            }

            @Override
            public void onHidden() {
                isKeyboardShow = false;
                inputChat.onKeyboardDismiss();
            }

            @Override
            public void onMeasureFinished() {
            }
        });
        xlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched back on because a short last page may have turned it off;
                // the page then restarts at 1 in replace mode.
                xlistview.setPullLoadEnable(true);
                tagRefresh = TAG_REFRESH;
                curPager = 1;
                initData();
            }

            @Override
            public void onLoadMore() {
                // curPager already points at the next page, so load-more only switches to append
                // mode and requests it.
                tagRefresh = TAG_LOADMORE;
                initData();
            }
        });
    }

    private void replyTo(int position, String nickName) {
        // A user who is not logged in is sent to the login screen instead of opening the reply
        // box.
        if (cacheUtil.isLogin()) {
            // The hint is the reply_who string filled with the nickname, and position is passed to
            // InputChat along with it.
            inputChat.replyOther(position, String.format(getString(R.string.reply_who), nickName));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    private void reply(String audioUrl, int audioLength, String content) {
        org.json.JSONObject json = new org.json.JSONObject();
        // A JSONException here is only logged; the request is still posted with whatever fields
        // were already set.
        try {
            json.put("readFollowId", followBean.getId());
            json.put("content", content);
            if (audioUrl != null) {
                json.put("audioUrl", audioUrl);
                json.put("audioLength", audioLength);
            }
            json.put("userId", cacheUtil.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The answer comes to handler as what 13, which reloads the list.
        httpClient.onPostHttpJson(AppNetConfig.LEAD_FOLLOW_REPLY, json, handler, 13);
    }

    private void agreeFollow() {
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("readLeadingId", String.valueOf(followBean.getId()));
        params.put("readType", String.valueOf(1));
        // opType is 0 when the follow is already liked and 1 when it is not, so one tap flips the
        // state.
        params.put("opType", String.valueOf(followBean.getIsSupported() == 1 ? 0 : 1));
        // On answer 15 the handler flips the like locally instead of reloading the follow.
        httpClient.onPostHttp(AppNetConfig.AGREE_LEAD_READING, params, handler, 15);
    }

    private void showAgree() {
        Drawable drawable = getResources().getDrawable(followBean.getIsSupported() == 1
                ? R.mipmap.icon_follow_agree_checked : R.mipmap.icon_follow_agree);
        // setCompoundDrawables draws with the bounds already set, so the icon is sized to 15dp
        // square here.
        drawable.setBounds(0, 0, UIUtils.dp2px(15), UIUtils.dp2px(15));
        tv_agree.setCompoundDrawables(drawable, null, null, null);
        tv_agree.setText(String.valueOf(followBean.getSupportNum()));
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 12:
                    // An answer without a data object leaves the list and the paging state
                    // unchanged.
                    JSONObject data = JSON.parseObject(JSON.parseObject((String) msg.obj).getString("data"));
                    if (data == null) {
                        break;
                    }
                    total = data.getIntValue("total");
                    items = data.getString("items");
                    List<FollowComments> list = JSON.parseArray(items, FollowComments.class);
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    // Load-more stays on only after a full page: 20 items keep it on, while 7
                    // items turn it off.
                    xlistview.setPullLoadEnable(list.size() >= 20);
                    // In refresh mode the old rows are dropped before the new page is added; in
                    // load-more mode the page is appended.
                    if (tagRefresh == TAG_REFRESH) {
                        mList.clear();
                        xlistview.stopRefresh();
                    } else {
                        xlistview.stopLoadMore();
                    }
                    mList.addAll(list);
                    curPager++;
                    showList();
                    break;
                case 13: // replied
                    // After a successful reply the list is reloaded from page 1, so the new
                    // comment appears, and the caller will be told that something changed.
                    isChanged = true;
                    inputChat.hideAll();
                    tagRefresh = TAG_REFRESH;
                    curPager = 1;
                    initData();
                    break;
                case 15: // liked or unliked
                    isChanged = true;
                    // The like is flipped locally: liked with 5 likes becomes not liked with 4,
                    // and the reverse adds one.
                    if (followBean.getIsSupported() == 1) {
                        followBean.setIsSupported(0);
                        followBean.setSupportNum(followBean.getSupportNum() - 1);
                    } else {
                        followBean.setIsSupported(1);
                        followBean.setSupportNum(followBean.getSupportNum() + 1);
                    }
                    showAgree();
                    break;
                case 17:
                    // Answer to the user lookup made by toHomepage for another student.
                    HomePage homePage = JSON.parseObject(JSON.parseObject((String) msg.obj).getString("data"), HomePage.class);
                    if (homePage == null) {
                        break;
                    }
                    // If the looked-up user has blocked the viewer, only a toast is shown and no
                    // page opens.
                    if (homePage.getIsBlackedByUser()) {
                        UIUtils.Toast(getString(R.string.hint_access_authority), false);
                    } else {
                        Intent intent = new Intent(FollowReadingReplyActivity.this, PersonalHomepageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("user_user_id_key", homePage.getId());
                        bundle.putString("name", homePage.getNick());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Pauses any voice that is playing before the homepage covers this screen.
                        onNewActivityStart();
                    }
                    break;
            }
        }
    };

    private void showList() {
        // The empty view shows whenever mList has no rows, including after a refresh that returns
        // none.
        ll_empty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        // The adapter is built on the first answer around mList itself, so later clear and addAll
        // calls only need notifyDataSetChanged.
        if (adapter == null) {
            adapter = new FollowReplyAdapter(this, mList);
            adapter.mListener = new FollowReplyAdapter.OnReplyClickListener() {
                @Override
                public void onReply(int position) {
                    // Replying to a comment passes that row's index and the commenter's nickname.
                    replyTo(position, mList.get(position).getNickName());
                }

                @Override
                public void onIconClick(int position) {
                }

                @Override
                public void showTeaPop(int position, View view) {
                    Tools.showPopTeacherRoleType(FollowReadingReplyActivity.this, mList.get(position).getRoleType(), view);
                }
            };
            xlistview.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.ll_back, R.id.ll_reply, R.id.tv_agree, R.id.follow_icon, R.id.tea_tag, R.id.voice})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.ll_reply:
                replyTo(MAIN_REPLY, followBean.getNickName());
                break;
            case R.id.tv_agree:
                if (cacheUtil.isLogin()) {
                    agreeFollow();
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.follow_icon:
                toHomepage();
                break;
            case R.id.tea_tag:
                Tools.showPopTeacherRoleType(this, followBean.getRoleType(), tea_tag);
                break;
            case R.id.voice:
                startVoice(voice, voice_playing, voice_text, progress, followBean.getFollowAudioUrl(), voice_time,
                        followBean.getFollowAudioLength());
                break;
        }
    }

    private void toHomepage() {
        // User type 0 is a student: the viewer's own id opens their own homepage, and any other id
        // first looks the user up (answer 17). Every other type opens the coach page with
        // "coach_id".
        if (followBean.getUserType() == 0) {
            if (TextUtils.equals(String.valueOf(followBean.getUserId()), cacheUtil.getUserId())) {
                startActivity(new Intent(this, MyPersonalHomepageActivity.class));
                onNewActivityStart();
            } else {
                httpClient.onGetHttp("https://api.example:58081/coachStudApp/users/" + followBean.getUserId(), handler, 17);
            }
        } else {
            Intent intent = new Intent(this, CoachMainActivity.class);
            intent.putExtra("coach_id", followBean.getUserId());
            startActivity(intent);
            onNewActivityStart();
        }
    }

    /**
     * Plays or pauses one voice of the page (the follow's or a reply's, from FollowReplyAdapter);
     * another voice stops the one playing.
     */
    public void startVoice(RelativeLayout voice, ImageView voice_paying, TextView voice_text, ProgressBar voice_progress,
                           String file, TextView voice_time, int audioLength) {
        // A new player is made when none exists or the file differs, stopping the old one first.
        // For the same file, a paused or finished voice plays again and a playing one pauses.
        if (myMediaPlayer == null || !TextUtils.equals(file, voiceUrl)) {
            destroyPlayer();
            myMediaPlayer = new LocalMediaPlayer(voice, this, voice_paying, voice_text, voice_progress, file, voice_time);
            myMediaPlayer.setAudioLength(audioLength);
            voiceUrl = file;
            myMediaPlayer.play();
        } else if (myMediaPlayer.isPause() || myMediaPlayer.getPlayEnd()) {
            myMediaPlayer.play();
        } else {
            myMediaPlayer.pause();
        }
    }

    public void onNewActivityStart() {
        // Pauses only a voice that is playing right now, not one that has ended or is already
        // paused.
        if (myMediaPlayer != null && !myMediaPlayer.getPlayEnd() && !myMediaPlayer.isPause()) {
            myMediaPlayer.pause();
        }
    }

    private void destroyPlayer() {
        if (myMediaPlayer != null) {
            myMediaPlayer.stop();
            myMediaPlayer.onDestroy();
            myMediaPlayer = null;
        }
    }

    public static String getVoiceFileName(String userId) {
        // A random UUID makes each upload path unique for the user, for example
        // "user/follow_comment/42/<uuid>.mp3".
        return "user/" + "follow_comment/" + userId + "/" + UUID.randomUUID() + ".mp3";
    }

    @Override
    public void onBackPressed() {
        // The result is a one-element JSON array; pageNumber is the next page to fetch, and items
        // holds only the last page loaded.
        if (isChanged) {
            JSONArray jsonArray = new JSONArray();
            org.json.JSONObject json = new org.json.JSONObject();
            try {
                json.put("isReported", followBean.getIsReported());
                json.put("pageSize", 20);
                json.put("pageNumber", curPager);
                json.put("isLikeed", followBean.getIsSupported());
                json.put("likeNumber", followBean.getSupportNum());
                json.put("id", followBean.getId());
                json.put("total", total);
                // With no page received yet, items is null and an empty array is sent instead.
                json.put("items", new JSONArray(items == null ? "[]" : items));
                jsonArray.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent();
            intent.putExtra("json", jsonArray.toString());
            setResult(98, intent);
        } else {
            setResult(90);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the player so no voice keeps playing after the screen is gone.
        destroyPlayer();
    }
}
