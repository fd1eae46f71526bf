/*
 * Shows one follow-up comment on a post with its paged thread of replies. From this screen the
 * user can like it, reply by text or voice, copy, delete or report entries, and play attached
 * audio. The follow bean arrives in the intent and fills the header in initView. Its id drives
 * requestHttp, whose JSON reaches the shared handler under code 12 and is flattened by init into
 * mList, the list the adapter renders. Every network call reports to that one handler under a
 * request code, and replies, deletes and likes lead to a page-1 reload or a local counter update.
 * Popup actions, input callbacks and list clicks share one position convention, and on leaving the
 * caller gets a result code plus, after changes, a JSON summary.
 */
package com.brinovio.icoachu.models.lead_reading;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.OSS;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.audio.LocalMediaPlayer;
import com.brinovio.icoachu.entity.HomePage;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.http.OssClient;
import com.brinovio.icoachu.models.coach.CoachMainActivity;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.models.my.homepage.MyPersonalHomepageActivity;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.models.my.homepage.ReportActivity;
import com.brinovio.icoachu.models.posting.adapter.PostingReplyAdapter;
import com.brinovio.icoachu.models.posting.entity.PostingReplyBean;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.ui.InputChat;
import com.brinovio.icoachu.ui.KeyboardDetectorRelativeLayout;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DateUtils;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Relies on the base activity for hideKeyboard and for the initView, initData and initListener
 * hooks it overrides.
 */
public class FollowPostingReplyActivity extends BaseActivity {
    @BindView(R.id.rl_bottom)
    RelativeLayout rl_bottom;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.xlistview)
    XListView xlistview;

    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.empty_bg_iv)
    ImageView empty_bg_iv;
    @BindView(R.id.empty_bg_tv)
    TextView empty_bg_tv;
    @BindView(R.id.ll_root)
    LinearLayout ll_root;
    /**
     * The follow being viewed. It is read from the intent in onCreate and then changed in place as
     * likes and reports happen, so its fields are what gets sent back on exit.
     */
    private PostingReplyBean followBean;
    /**
     * Position sentinel meaning the follow itself rather than a row of mList. It passes through
     * InputChat, the popup and the upload callback, and any other position value is an index into
     * mList.
     */
    private static final int MainReply = -1;
    private static final int FOLLOW = 1;
    @BindView(R.id.chat_root)
    KeyboardDetectorRelativeLayout chat_root;
    private PostingReplyAdapter adapter;
    private static final String INPUT_CHAT_TAG = "input_chat";
    private InputChat inputChat;
    /**
     * Tracks whether the soft keyboard and the InputChat extra panel are open. While either is
     * true, taps on the header or on a list row close the input instead of opening the action
     * popup.
     */
    private boolean isKeyboardShow = false;
    private boolean isBoxviewShow = false;
    /**
     * Non-null only while the action popup is on screen. replyFollow creates it and its dismiss
     * listener clears it, so click handlers treat non-null as showing and only dismiss it.
     */
    private PopupWindow popupWindow;
    @BindView(R.id.input_container)
    FrameLayout input_container;
    private MyAsyncHttpClient httpClient;
    public CacheUtil cacheUtil;
    /**
     * Next page to request, starting at 1. It advances after each page that arrives and is reset
     * to 1 by refresh, reply and delete.
     */
    private int curPager = 1;//页码
    /**
     * Flattened rows shown by the adapter: each top-level reply is followed directly by its nested
     * replies. These indices are the positions used for replying, copying, deleting and reporting.
     */
    List<PostingReplyBean> mList = new ArrayList<>();
    private static final int TAG_REFRESH = 1;
    private static final int TAG_LOADMORE = 2;
    /**
     * Says whether the pending page replaces mList (refresh) or appends to it (load more). It is
     * read when the response arrives in case 12.
     */
    private int tagRefresh = TAG_REFRESH;
    /**
     * Total reply count from the latest page response, shown in the title and returned to the
     * caller.
     */
    private int size;
    private OSS oss;
    private String endpoint = "https://oss-cn-hangzhou.aliyuncs.com";
    private String testBucket = "example-bucket";
    /**
     * Audio source last started by startVoice, so a second tap on the same audio pauses or resumes
     * instead of restarting.
     */
    private String voiceUrl = "";
    /**
     * Player created by startVoice; it is null before any playback and after destroyPlayer.
     */
    private LocalMediaPlayer myMediaPlayer;
    @BindView(R.id.voice)
    RelativeLayout voice;
    @BindView(R.id.voice_playing)
    ImageView voice_playing;
    @BindView(R.id.voice_text)
    TextView voice_text;
    @BindView(R.id.progress)
    ProgressBar progress;
    private OssClient ossClient;

    @BindView(R.id.follow_icon)
    CircleImageView follow_icon;
    @BindView(R.id.follow_gender)
    CircleImageView follow_gender;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tea_tag)
    ImageView tea_tag;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_agree)
    TextView tv_agree;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.voice_time)
    TextView voice_time;
    @BindView(R.id.ll_follow)
    LinearLayout ll_follow;
    /**
     * Change flags for the exit result. isToChat turns on after a successful reply or delete.
     * isToZan flips on every like response, so a like followed by an unlike leaves it false again
     * and the caller is told nothing changed.
     */
    private boolean isToChat;
    private boolean isToStop;
    private boolean isToZan;
    /**
     * Id of the follow, sent as commentId when paging its replies.
     */
    private int readFollowId;
    /**
     * Raw JSON array text of the page loaded most recently, kept to hand back to the caller on
     * exit.
     */
    private String items;
    /**
     * Author of the entry the popup was last built for. It is compared with the logged-in id to
     * choose between delete and report, both when building and when tapping.
     */
    private int userId;
    /**
     * Message codes that case 17 feeds back into the handler: 1 lands in the restricted-access
     * toast case, and 2 in the case that opens the other user's homepage.
     */
    private final int ISBLACKEDBYUSER = 1;
    private final int NOBLACKEDBYUSER = 2; //没有拉黑

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_read_reply);
        ButterKnife.bind(this);
        httpClient = MyAsyncHttpClient.getInstance(this);
        cacheUtil = CacheUtil.getInstance(this);
        ossClient = OssClient.getInstance(this);
        // The caller must supply a serializable PostingReplyBean under "reply". Every later step
        // reads it, starting with getId on the next line.
        followBean = (PostingReplyBean) getIntent().getSerializableExtra("reply");
        readFollowId = followBean.getId();
        // Fills the header and wires the input, list and keyboard listeners before the first page
        // is requested, so the page response finds the list configured.
        initView();
        requestHttp();
    }

    @Override
    public void initData() {

    }

    //标记有用
    public void agreeFollow(int id, int isLikeed) {
        // Like request for the follow: postId carries the follow's id, type 4 is the like type,
        // and opType is 1 to like or 0 to unlike, as chosen by agreeFol.
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("postId", id);//文章ID
            json.put("type", 4);   // 点赞类型
            json.put("opType", isLikeed);   //操作类型

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The response arrives as handler code 15, which flips the local like state and count.
        httpClient.onPostHttpJson("https://api.example:58081/coachStudApp/talk/supportPostMessage", json, handler, 15);
    }

    //删除跟帖
    private void deleteFollow() {
        //talk/PostComment/delete/{postCommentId}
        httpClient.onGetHttp("https://api.example:58081/coachStudApp/talk/PostComment/delete/" + followBean.getId(), handler, 16);
    }

    /**
     * Deletes the mList row at position via a GET on the delete endpoint. The response arrives as
     * code 14, which reloads from page 1; position must still index mList when this runs.
     */
    private void deleteComment(int position) {
        //talk/PostComment/delete/{postCommentId}
        httpClient.onGetHttp("https://api.example:58081/coachStudApp/talk/PostComment/delete/" + mList.get(position).getId(), handler, 14);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Page of replies: data holds count (the server total) and items (this page). When
                // data is absent, nothing below runs.
                case 12:   //评论
                    String json = ((String) msg.obj).toString();
                    JSONObject obj = JSON.parseObject(json);
                    String data = obj.getString("data");
                    JSONObject dataJson = JSON.parseObject(data);
                    if (dataJson != null) {
                        size = dataJson.getIntValue("count");
                        items = dataJson.getString("items");
                        List<PostingReplyBean> lists = JSON.parseArray(items, PostingReplyBean.class);
                        // A page shorter than the page size of 20 is treated as the last, so
                        // pull-to-load is turned off. For example, a total of 45 arrives as pages
                        // of 20, 20 and 5, and the third page disables it; refresh turns it back
                        // on.
                        if (20 > lists.size()) {
                            xlistview.setPullLoadEnable(false);
                        }
                        // mList is cleared only when the refresh response arrives, so the old rows
                        // stay visible while the request is in flight.
                        if (tagRefresh == TAG_REFRESH) {
                            mList.clear();
                        }
                        init(lists, size);
                        // Advances only after a page has been added, so the next load-more asks
                        // for the page after it.
                        curPager++;
                        if (tagRefresh == TAG_REFRESH) {
                            xlistview.stopRefresh();
                        } else {
                            xlistview.stopLoadMore();
                        }
                    }


                    break;
                // A new reply and a deleted reply both reload from page 1, which rebuilds mList
                // from the server. Both set isToChat so the caller learns of the change.
                case 13: //回复
                case 14: //删除回复
                    isToChat = true;
                    xlistview.setPullLoadEnable(true);
                    tagRefresh = TAG_REFRESH;
                    curPager = 1;
                    requestHttp();
                    // A delete also pauses any audio that is playing.
                    if (msg.what == 14) {
                        if (myMediaPlayer != null) {
                            if (!myMediaPlayer.isPause()) {
                                myMediaPlayer.pause();
                            }
                        }
                    }
                    break;
                // The like state flips on any response reaching this case. Icon and count move by
                // one from the bean's current values, so liked with 8 becomes unliked with 7; the
                // bean is updated so later toggles and the exit result use the new numbers.
                case 15: //点赞
                    isToZan = !isToZan;
                    if (followBean.getIsLikeed() == 1) {
                        tv_agree.setCompoundDrawables(setAgreeBg(false), null, null, null);
                        tv_agree.setText(String.valueOf(followBean.getLikeCount() - 1));
                        followBean.setLikeCount(followBean.getLikeCount() - 1);
                        followBean.setIsLikeed(0);
                    } else {
                        tv_agree.setCompoundDrawables(setAgreeBg(true), null, null, null);
                        tv_agree.setText(String.valueOf(followBean.getLikeCount() + 1));
                        followBean.setLikeCount(followBean.getLikeCount() + 1);
                        followBean.setIsLikeed(1);
                    }
                    break;
                // The follow itself was deleted. Audio is paused, the caller receives result 99
                // with the deleted id, and the screen closes.
                case 16: //删除跟帖
                    if (myMediaPlayer != null) {
                        if (!myMediaPlayer.isPause()) {
                            myMediaPlayer.pause();
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra("id", followBean.getId());
                    setResult(99, intent);
                    finish();
                    break;
                // Reached from case 17 (NOBLACKEDBYUSER is 2) with the fetched HomePage in the
                // data bundle under home_page_key. It opens that user's homepage and pauses audio.
                case 2://进入个人页面，
                    HomePage homePage = (HomePage) msg.getData().getSerializable("home_page_key");
                    Intent intent_main = new Intent(FollowPostingReplyActivity.this, PersonalHomepageActivity.class);
                    Bundle bundle_homePage = new Bundle();

                    bundle_homePage.putInt("user_user_id_key", homePage.getId());
                    bundle_homePage.putString("name", homePage.getNick());
                    intent_main.putExtras(bundle_homePage);
                    startActivity(intent_main);
                    onNewActivityStart();

                    break;

                // Reached from case 17 when the profile reports a block relation (ISBLACKEDBYUSER
                // is 1).
                case 1://访客权限受限
                    UIUtils.Toast(getString(R.string.hint_access_authority), false);
                    break;
                case 17://查看聊天对象的头像，昵称等信息
                    // Profile lookup started by httpHomePageDate. Code 0 means success; any other
                    // code goes to the cache util's error handling.
                    JSONObject responPayload_homepage = JSON.parseObject((String)msg.obj);
                    int code_homepage = responPayload_homepage.getIntValue("code");
                    if (code_homepage == 0) {
                        HomePage item = JSON.parseObject(responPayload_homepage.getString("data"), HomePage.class);
                        //拉黑关系
                        Boolean blackedByUser = item.getIsBlackedByUser();
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        // The blocked case goes through the message queue. The other path calls
                        // handleMessage directly, so the bundle-carrying message is handled at
                        // once, inside this call.
                        if (blackedByUser) {
                            handler.sendEmptyMessage(ISBLACKEDBYUSER);
                        } else {
                            message.what = NOBLACKEDBYUSER;
                            bundle.putSerializable("home_page_key", item);
                            message.setData(bundle);
                            handler.handleMessage(message);
                        }
                    } else {
                        cacheUtil.errorMessagenum(code_homepage, null);
                    }
                    break;
            }
        }
    };
    //查看聊天对象的头像，昵称等信息
    public void httpHomePageDate(Integer homePage_targetId) {
        // Fetches another user's profile by id. The answer arrives as code 17, which picks between
        // the access toast and opening their homepage.
        String url_homepage = "https://api.example:58081/coachStudApp/users/" + homePage_targetId;
        httpClient.onGetHttp(url_homepage, handler, 17);
    }



    //跟帖
    private void requestHttp() {
        // Requests page curPager of the replies under this follow, 20 per page, matching the size
        // check in case 12. The result arrives as code 12.
        httpClient.onGetHttp("https://api.example:58081/coachStudApp/talk/queryCommentChildByPage" + "?commentId=" + readFollowId + "&postId=" + followBean.getPostId() + "&pageNumber=" + curPager + "&pageSize=20", handler, 12);
    }

    //回复
    private void reply(int what, String path, int audioLength, String msg) {
        // Text-only reply. what is MainReply to answer the follow, otherwise an mList index;
        // commentId is the answered entry's id and commentTarget its author's user id. The
        // response is code 13, which reloads page 1.
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            int commentId;
            if (what == MainReply) {
                commentId = followBean.getUserId();
                json.put("commentId", followBean.getId());
            } else {
                commentId = mList.get(what).getUserId();
                json.put("commentId", mList.get(what).getId());
            }
            json.put("commentTarget", commentId);
            json.put("commentText", msg);
            json.put("postId", followBean.getPostId());
            json.put("userId", cacheUtil.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpClient.onPostHttpJson("https://api.example:58081/coachStudApp/talk/commentPostMessage", json, handler, 13);
    }

    /**
     * Returns the checked or plain like icon at 15dp square. Bounds must be set because
     * setCompoundDrawables draws each drawable at its own bounds.
     */
    public Drawable setAgreeBg(boolean isAgree) {
        Drawable drawable;
        if (isAgree) {
            drawable = getResources().getDrawable(R.mipmap.icon_follow_agree_checked);
        } else {
            drawable = getResources().getDrawable(R.mipmap.icon_follow_agree);
        }
        drawable.setBounds(0, 0, UIUtils.dp2px(15), UIUtils.dp2px(15));
        return drawable;
    }

    @Override
    public void initView() {
        // Fills the header from followBean, then sets up the input fragment, click and keyboard
        // listeners and the pull list.
        Tools.GlidePortraitLoaderSmall(FollowPostingReplyActivity.this, followBean.getAvatar(), follow_icon);
        // userType 1 marks a teacher, whose role badge is shown.
        if (followBean.getUserType() == 1) {
            Tools.setTeacherListRoleType(followBean.getRoleType(), tea_tag);
        }
        follow_gender.setVisibility(View.VISIBLE);
        // Gender may be null, which hides the badge; 0 and 1 pick the female and male icons, and
        // any other value leaves the layout's image visible.
        if (followBean.getGender() == null) {
            follow_gender.setVisibility(View.GONE);
        } else if (followBean.getGender() == 0) {
            follow_gender.setImageResource(R.mipmap.icon_female);
        } else if (followBean.getGender() == 1) {
            follow_gender.setImageResource(R.mipmap.icon_male);
        }
        tv_name.setText(followBean.getNickName());
        tv_time.setText(DateUtils.getFormatTime(this, followBean.getCreateTime()));
        if (followBean.getIsLikeed() == 1) {
            tv_agree.setCompoundDrawables(setAgreeBg(true), null, null, null);

        } else {
            tv_agree.setCompoundDrawables(setAgreeBg(false), null, null, null);
        }
        tv_agree.setText(String.valueOf(followBean.getLikeCount()));
        // The audio block appears only when an audio URL exists; its length is shown with two
        // apostrophes as a seconds mark.
        if (followBean.getAudioUrl() == null) {
            voice.setVisibility(View.GONE);
        } else {
            voice.setVisibility(View.VISIBLE);
            voice_time.setText(followBean.getAudioLength() + "''");

        }
        String content = followBean.getCommentText();
        if (content != null) {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(content);
        } else {
            tv_content.setVisibility(View.GONE);
        }
        // The input fragment goes into input_container under INPUT_CHAT_TAG. Its listener receives
        // back the reply position given earlier to replyOther.
        inputChat = new InputChat(this, cacheUtil, true);

        getSupportFragmentManager().beginTransaction().replace(R.id.input_container, inputChat, INPUT_CHAT_TAG).commit();
        inputChat.setInputChatListener(new InputChat.InputChatListener() {
            @SuppressLint("HandlerLeak")
            @Override
            public void onSendMessage(final int position, String audioPath, final int aodioLength, final String input) {
                // Voice replies upload the recording first and post the reply only once the upload
                // handler reports code 11; text replies go straight to reply.
                if (audioPath != null) {
                    // 先上传语音文件，上传完成后再提交回复
                    ossClient.asyncPutObjectFromLocalFile(getVoiceFileName(cacheUtil.getUserId()), audioPath, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (msg.what == 11) {
                                // The upload result string carries the URL before the first
                                // "#icoachu#" separator, and only that part is sent as audioUrl.
                                String url = ((String) msg.obj).split("#icoachu#")[0];
                                org.json.JSONObject json = new org.json.JSONObject();
                                try {
                                    int userId;
                                    // Same target rules as reply: MainReply answers the follow,
                                    // otherwise position indexes mList. Audio URL and length are
                                    // added, and the response is again code 13.
                                    if (position == MainReply) {
                                        userId = followBean.getUserId();
                                        json.put("commentId", followBean.getId());
                                    } else {
                                        userId = mList.get(position).getUserId();
                                        json.put("commentId", mList.get(position).getId());
                                    }
                                    json.put("commentTarget", userId);
                                    json.put("audioUrl", url);
                                    json.put("audioLength", aodioLength);
                                    json.put("commentTarget", userId);
                                    json.put("commentText", input);
                                    json.put("postId", followBean.getPostId());
                                    json.put("userId", cacheUtil.getUserId());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                httpClient.onPostHttpJson("https://api.example:58081/coachStudApp/talk/commentPostMessage", json, handler, 13);
                            }
                        }
                    });

                } else {
                    reply(position, audioPath, aodioLength, input);
                }
            }

            @Override
            public void onBoxViewStatus(boolean isShow) {
                isBoxviewShow = isShow;
            }
        });

        // Any touch on the root layout closes the keyboard and extra panels, and consumes the
        // event.
        ll_root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputChat.hideAll();
                return true;
            }
        });
        ll_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the header first closes open input. With input closed, it either
                // dismisses the open popup or opens the action popup for the follow.
                if (isKeyboardShow || isBoxviewShow) {
                    inputChat.hideAll();
                } else {
                    if (popupWindow != null) {
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        return;
                    }
                    replyFollow(MainReply, followBean.getNickName());
                }
            }
        });

        KeyboardDetectorRelativeLayout keyboardDetectorRelativeLayout = (KeyboardDetectorRelativeLayout) findViewById(R.id.chat_root);
        keyboardDetectorRelativeLayout.setOnSoftKeyboardListener(
                new KeyboardDetectorRelativeLayout.OnSoftKeyboardListener() {
                    @Override
                    public void onShown(int keyboardHeight) {
                        // Keyboard events keep isKeyboardShow in step and let the input fragment
                        // adjust to the keyboard height.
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
        xlistview.setPullLoadEnable(true);
        xlistview.setPullRefreshEnable(true);
        xlistview.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1 and re-enables load-more, which a short last
                // page may have turned off. Load-more keeps curPager as the previous page left it.
                xlistview.setPullLoadEnable(true);
                tagRefresh = TAG_REFRESH;
                curPager = 1;
                requestHttp();
            }
            @Override
            public void onLoadMore() {
                tagRefresh = TAG_LOADMORE;
                requestHttp();
            }
        });
        // For a logged-in user, the input opens half a second after setup, already addressed to
        // the follow's author.
        if (cacheUtil.isLogin()) {
            input_container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String hint = String.format(getResources().getString(R.string.reply_who), followBean.getNickName());
                    inputChat.replyOther(MainReply, hint);
                }
            }, 500);
        }
    }

    /**
     * Header and bottom-bar clicks. Replying and liking send guests to the login screen instead.
     */
    @OnClick({R.id.ll_back, R.id.ll_reply, R.id.tv_agree,R.id.follow_icon,R.id.tea_tag,R.id.voice})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.follow_icon: //跳转个人页面
                toMain();
                break;
            case R.id.ll_back:
                // After a reply, a delete or a net like change, the caller gets result 98 with a
                // one-element JSON array. It holds the follow's report and like state, the next
                // page number, the total and the raw items of the most recent page. Otherwise the
                // result is 90 with no data.
                if (isToChat || isToZan) {
                    Intent intent = new Intent();
                    JSONArray jsonArray = new JSONArray();
                    org.json.JSONObject json = new org.json.JSONObject();
                    try {
                        json.put("isReported",followBean.getIsReported());
                        json.put("pageSize", 20);
                        json.put("pageNumber", curPager);
                        json.put("isLikeed", followBean.getIsLikeed());
                        json.put("likeNumber", followBean.getLikeCount());
                        json.put("id", followBean.getId());
                        json.put("total", size);
                        // items is the JSON text of the page loaded most recently, parsed again
                        // here into an array.
                        json.put("items", new JSONArray(items));
                        jsonArray.put(json);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    intent.putExtra("json",jsonArray.toString());
                    setResult(98, intent);//改帖回复
                } else {
                    setResult(90);//未改帖

                }

                hideKeyboard(chat_root);
                finish();
                break;
            case R.id.ll_reply: //回复帖子
                // While the action popup is open, this click only closes it.
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    return;
                }
                if (cacheUtil.isLogin()) {
                    String hint = String.format(getResources().getString(R.string.reply_who), followBean.getNickName());
                    inputChat.replyOther(MainReply, hint);
                } else {
                    startActivity(new Intent(FollowPostingReplyActivity.this, LoginActivity.class));
                }
                break;

            case R.id.tv_agree: //帖子点赞
                if (cacheUtil.isLogin()) {
                    agreeFol();
                } else {
                    startActivity(new Intent(FollowPostingReplyActivity.this, LoginActivity.class));
                    onNewActivityStart();
                }
                break;
            case R.id.tea_tag: //老师标记
                Tools.showPopTeacherRoleType(FollowPostingReplyActivity.this, followBean.getRoleType(), tea_tag);
                break;
            case R.id.voice:
                // Plays the follow's own audio through startVoice with the header's voice views.
                startVoice(voice,voice_playing,voice_text,progress,followBean.getAudioUrl(),voice_time,followBean.getAudioLength());
                break;
        }
    }
    /**
     * userType 0 is a student. The current user goes to their own homepage; other students trigger
     * a profile fetch that checks for a block first. Any other type opens the coach page by user
     * id.
     */
    private void toMain() {
        if (followBean.getUserType() == 0) { //学生
            if (TextUtils.equals(String.valueOf(followBean.getUserId()), cacheUtil.getUserId())) {//自己
                startActivity(new Intent(FollowPostingReplyActivity.this, MyPersonalHomepageActivity.class));
                onNewActivityStart();
            } else { //学生
                httpHomePageDate(followBean.getUserId());
            }
        } else {  //老师
            Intent intent_coach = new Intent(FollowPostingReplyActivity.this, CoachMainActivity.class);
            intent_coach.putExtra("coach_id", followBean.getUserId());
            startActivity(intent_coach);
            onNewActivityStart();

        }

    }

    /**
     * Result 99 without extras, the same code used after deleting the follow.
     */
    @Override
    public void onBackPressed() {
        setResult(99);
        finish();
    }

    /**
     * op is the opposite of the current like flag: 0 sends a like (1), and any other value an
     * unlike (0).
     */
    private void agreeFol() {
        int op;
        if (followBean.getIsLikeed() == 0) {
            op = 1; //点赞
        } else {
            op = 0;//取消点赞
        }
        agreeFollow(followBean.getId(), op);
    }

    @Override
    public void initListener() {

    }

    /**
     * Appends a page to mList, flattening each reply and its nested list into consecutive rows.
     * For example, a page with A (holding B and C) and D yields A, B, C, D. The title shows size,
     * the server total, not the row count.
     */
    public void init(List<PostingReplyBean> list, int size) {
        tv_title.setText(String.format(getString(R.string.reply_count), "" + size));
        // A null list updates only the title and leaves rows, empty state and adapter untouched.
        if (list != null) {
            for (PostingReplyBean read : list) {
                mList.add(read);
                List<PostingReplyBean> replyList = read.getCommentCommentReplyRespList();
                if (replyList != null) {
                    for (PostingReplyBean item : replyList) {
                        mList.add(item);
                    }
                }
            }

            // The empty state is judged on all accumulated rows, so an empty load-more page after
            // earlier rows does not show it.
            if (mList.size() == 0) { //帖子里无有用
                ll_empty.setVisibility(View.VISIBLE);
                xlistview.setVisibility(View.GONE);
                empty_bg_iv.setImageResource(R.mipmap.reply_empty);
                empty_bg_tv.setText(getString(R.string.none_comment_no_yet));
            } else {
                ll_empty.setVisibility(View.GONE);
                xlistview.setVisibility(View.VISIBLE);
            }

            // The adapter is built once over mList itself and later pages only notify it, so mList
            // has to be changed in place rather than replaced.
            if (adapter == null) {
                adapter = new PostingReplyAdapter(this, mList);
                adapter.setOnReplyClickListener(new PostingReplyAdapter.OnReplyClickListener() {
                    @Override
                    public void onReply(int position) {  // 点击回复
                        if (popupWindow != null) {
                            if (popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                        } else {
                            if (cacheUtil.isLogin()) {
                                String hint = String.format(getResources().getString(R.string.reply_who), mList.get(position).getNickName());
                                inputChat.replyOther(position, hint);
                            } else {
                                Intent intent = new Intent(FollowPostingReplyActivity.this, LoginActivity.class);
                                startActivity(intent);
                                onNewActivityStart();
                            }
                        }
                    }

                    @Override
                    public void onIconClick(int position) { //点击学生或老师头像
                        PostingReplyBean bean = mList.get(position);
                        // Same routing as toMain, but for the row's author.
                        if (0 != bean.getUserType()) { //老师
                            Intent intent_coach = new Intent(FollowPostingReplyActivity.this, CoachMainActivity.class);
                            intent_coach.putExtra("coach_id", bean.getUserId());
                            startActivity(intent_coach);
                            onNewActivityStart();

                        } else {  //学生
                            if (TextUtils.equals(String.valueOf(bean.getUserId()), cacheUtil.getUserId())) {//自己
                                Intent intent_main = new Intent(FollowPostingReplyActivity.this, MyPersonalHomepageActivity.class);
                                startActivity(intent_main);
                                onNewActivityStart();
                            } else { //学生
                                httpHomePageDate(bean.getUserId());
                            }
                        }

                    }

                    @Override
                    public void showTeaPop(int position, View tea_tag) {
                        PostingReplyBean bean = mList.get(position);
                        Tools.showPopTeacherRoleType(FollowPostingReplyActivity.this, bean.getRoleType(), tea_tag);
                    }


                });
                xlistview.setAdapter(adapter);
                //listview点击事件
                xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A tap first closes open input, then closes an open popup, and only then
                        // opens the action popup for the row.
                        if (isKeyboardShow || isBoxviewShow) {
                            inputChat.hideAll();
                        } else {

                            if (popupWindow != null) {
                                if (popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                                return;
                            }
                            // List positions run one ahead of mList indices, so position 1 maps to
                            // row 0.
                            replyFollow(position - 1, mList.get(position - 1).getNickName());
                        }
                    }
                });
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds and shows the bottom action popup for the follow (position -1) or an mList row. The
     * listeners capture position and nickName, so a fresh popup is built for each show.
     */
    private void replyFollow(final int position, final String nickName) {

        if (popupWindow == null) {
            //            初始化 popupWindow
            View contentView = View.inflate(this, R.layout.dialog_lead_reply_other, null);
            final TextView tv_name = (TextView) contentView.findViewById(R.id.tv_name);
            TextView tv_type1 = (TextView) contentView.findViewById(R.id.tv_type1);
            TextView tv_type2 = (TextView) contentView.findViewById(R.id.tv_type2);
            TextView tv_type3 = (TextView) contentView.findViewById(R.id.tv_type3);
            TextView tv_cancle = (TextView) contentView.findViewById(R.id.tv_cancle);
            // info is the hint handed to the input on reply. The popup title shows it for rows,
            // but only the bare name for the follow.
            final String info = String.format(getResources().getString(R.string.reply_who), nickName);
            //根据内容设置显示
            tv_name.setText(info);
            tv_type1.setText(getString(R.string.reply));  //回复
            tv_type2.setText(getString(R.string.copy)); //复制
            // Copy is hidden for the follow itself and for rows with empty text, since copyContent
            // reads the text from mList.
            if (position == -1) {
                tv_name.setText(nickName);
                userId = followBean.getUserId();
                tv_type2.setVisibility(View.GONE);
            } else {
                userId = mList.get(position).getUserId();
                String content = mList.get(position).getCommentText();
                if (TextUtils.isEmpty(content)) {
                    tv_type2.setVisibility(View.GONE);
                } else {
                    tv_type2.setVisibility(View.VISIBLE);
                }
            }
            // The owner sees delete and everyone else sees report. userId is a field, set here and
            // read again when the third action is tapped.
            if (TextUtils.equals(String.valueOf(userId), cacheUtil.getUserId())) {
                tv_type3.setText(getString(R.string.delete));
            } else {
                tv_type3.setText(getString(R.string.report));
            }
            //1.回复
            tv_type1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();

                    if (cacheUtil.isLogin()) {
                        inputChat.replyOther(position, info);
                    } else {
                        Intent intent = new Intent(FollowPostingReplyActivity.this, LoginActivity.class);
                        startActivity(intent);
                        onNewActivityStart();
                    }

                }
            });
            //2.复制
            tv_type2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copyContent(position);
                    popupWindow.dismiss();
                }
            });
            //3.删除/举报
            tv_type3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    if (cacheUtil.isLogin()) {
                        if (TextUtils.equals(String.valueOf(userId), cacheUtil.getUserId())) {
                            // Both deletes ask for confirmation. Deleting the follow closes the
                            // screen through code 16; deleting a row reloads through code 14.
                            if (position == -1) {
                                DialogUtil.showDialog(FollowPostingReplyActivity.this, null, UIUtils.getString(R.string.posting_delete_info), UIUtils.getString(R.string.quit), UIUtils.getString(R.string.confirm), null, new DialogUtil.IDialogConfirmOnClick() {
                                    @Override
                                    public void confirm() {
                                        deleteFollow();
                                    }
                                }, false);
                            } else {
                                isCancle(position);
                            }
                        } else {
                            // An entry already reported only shows a toast. Otherwise
                            // ReportActivity gets the entry id, the target type and the position,
                            // and answers on request 12 in onActivityResult.
                            if (position == -1) { //评论文章
                                if (followBean.getIsReported() == 1) {
                                    UIUtils.Toast(getString(R.string.reported), false);
                                } else {
                                    Intent intent = new Intent(FollowPostingReplyActivity.this, ReportActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("student_id", followBean.getId());
                                    bundle.putString("targetType", "post_comment");
                                    bundle.putInt("position", position);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 12);
                                    onNewActivityStart();
                                }
                            } else { //评论的评论
                                if (mList.get(position).getIsReported() == 1) {
                                    UIUtils.Toast(getString(R.string.reported), false);
                                } else {
                                    Intent intent = new Intent(FollowPostingReplyActivity.this, ReportActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("student_id", mList.get(position).getId());
                                    bundle.putString("targetType", "post_comment");
                                    bundle.putInt("position", position);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 12);
                                    onNewActivityStart();
                                }
                            }
                        }
                    } else {
                        Intent intent = new Intent(FollowPostingReplyActivity.this, LoginActivity.class);
                        startActivity(intent);
                        onNewActivityStart();
                    }
                }
            });
            tv_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //让非弹窗区域正常 
                    setBackgroundAlpha(1f);
                    if (popupWindow != null) {
                        popupWindow = null;
                    }
                }
            });
            ColorDrawable dw = new ColorDrawable(0x00000000);
            popupWindow.setBackgroundDrawable(dw);

        }
       // Dims the whole activity window to half opacity while the popup shows; the dismiss
       // listener restores full opacity.
       setBackgroundAlpha(0.5f);
        //设置显示位置
        popupWindow.showAtLocation(chat_root, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 点击非popupwindow区域，popupwindow非灰色统一方法
     */
    public void setBackgroundAlpha(float alpha) {
        // Changes the alpha of this activity's window attributes, which fades everything drawn in
        // it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }
    public void startVoice(RelativeLayout voice, ImageView voice_paying, TextView voice_text, ProgressBar voice_progress, String file, TextView voice_time,int length) {
        // When file is not the same reference as voiceUrl, the old player is destroyed and a new
        // one starts at once. For the same source, a destroyed player is rebuilt. A paused or
        // finished one resumes, and a playing one pauses and sets isToStop.
        if (file != voiceUrl) { //切换音频
            destroyPlayer();
            myMediaPlayer = new LocalMediaPlayer(voice, FollowPostingReplyActivity.this, voice_paying, voice_text, voice_progress, file, voice_time);
            myMediaPlayer.setAudioLength(length);
            voiceUrl = file;
            myMediaPlayer.play();
        } else {
            if (myMediaPlayer == null) {
                isToStop = false;
                myMediaPlayer = new LocalMediaPlayer(voice, FollowPostingReplyActivity.this, voice_paying, voice_text, voice_progress, file, voice_time);
                myMediaPlayer.setAudioLength(length);
                myMediaPlayer.play();
            } else if (myMediaPlayer.isPause() || myMediaPlayer.getPlayEnd()) {
                isToStop = false;
                myMediaPlayer.play();
            } else {
                isToStop = true;
                myMediaPlayer.pause();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released along with the screen.
        destroyPlayer();
    }
    /**
     * Stops, releases and clears the player, so the next startVoice builds a new one.
     */
    public void destroyPlayer() {
        if (myMediaPlayer != null) {
            myMediaPlayer.stop();
            myMediaPlayer.onDestroy();
            myMediaPlayer = null;
        }
    }
    /**
     * Asks for confirmation before deleting the row at position; confirming sends deleteComment.
     */
    private void isCancle(final int position) {
        DialogUtil.showDialog(this, null, UIUtils.getString(R.string.delete_comment), UIUtils.getString(R.string.quit), UIUtils.getString(R.string.confirm), null, new DialogUtil.IDialogConfirmOnClick() {
            @Override
            public void confirm() {
                deleteComment(position);
            }
        }, false);

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key yields the same result as the header's back button, hides the keyboard and
        // finishes. The event is still passed to the base class afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isToChat || isToZan) {
                Intent intent = new Intent();
                JSONArray jsonArray = new JSONArray();
                org.json.JSONObject json = new org.json.JSONObject();
                try {
                    json.put("isReported",followBean.getIsReported());
                    json.put("pageSize", 20);
                    json.put("pageNumber", curPager);
                    json.put("isLikeed", followBean.getIsLikeed());
                    json.put("likeNumber", followBean.getLikeCount());
                    json.put("id", followBean.getId());
                    json.put("total", size);
                    json.put("items", new JSONArray(items));
                    jsonArray.put(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                intent.putExtra("json",jsonArray.toString());
                setResult(98, intent);//改帖回复
            } else {
                setResult(90);//未改帖

            }

            hideKeyboard(chat_root);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * Pauses playback when another screen opens, unless the audio already reached its end.
     */
    public void onNewActivityStart() {
        if (myMediaPlayer != null) {
            if (myMediaPlayer.getPlayEnd()) {
            } else {
                if (!myMediaPlayer.isPause()) {
                    myMediaPlayer.pause();
                }
            }
        }
    }
    /**
     * Copies the row's comment text to the clipboard and confirms with a toast; position must
     * index mList.
     */
    private void copyContent(int position) {
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cm.setText(mList.get(position).getCommentText());
        UIUtils.Toast(getString(R.string.text_copy_success), false);
    }

    /**
     * Builds an object key such as user/follow_comment/42/<random UUID>.mp3 for user id 42, giving
     * each recording its own key.
     */
    public static String getVoiceFileName(String userId) {
        return "user/" + "follow_comment/" + userId + "/" + UUID.randomUUID() + ".mp3";
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 123 from ReportActivity on request 12 marks the entry as reported, so the popup
        // later shows a toast instead of reporting again. lead_position -1 means the follow, other
        // values index mList, and data must be present for that result.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 12:
                switch (resultCode) {
                    case 123:
                        int position = data.getIntExtra("lead_position", -1);
                        if (position == -1) {
                            followBean.setIsReported(1);
                        } else {
                            mList.get(position).setIsReported(1);
                        }
                        break;
                }
                break;
        }
    }
}
