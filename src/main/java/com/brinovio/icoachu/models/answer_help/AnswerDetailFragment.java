/*
 * Shows one answer to a coaching question with its paged comment list, and lets the viewer play
 * the answer's audio, open its photos, like it, collect it, follow its author, post a comment or
 * start answering the question. Loading starts in onCreateView through getData, which requests the
 * answer detail. The shared handler parses that reply under code 12, requests the first comment
 * page (code 14) and fills the header through setQuestionItem. Each user action sends a request
 * whose reply returns to the same handler under its own code and updates the flags hasAgree,
 * hasCollected or isUserFollow along with the matching views. setQuestion must store the answer id
 * before the view is created, because onCreateView loads whatever answerId holds.
 */
package com.brinovio.icoachu.models.answer_help;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.AnswerDetailAdapter;
import com.brinovio.icoachu.adapter.AnswerPhotoAdapter;
import com.brinovio.icoachu.audio.LocalMediaPlayer;
import com.brinovio.icoachu.entity.AnswerItem;
import com.brinovio.icoachu.entity.HomePage;
import com.brinovio.icoachu.entity.HotQuestion;
import com.brinovio.icoachu.entity.PictureList;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.coach.CoachMainActivity;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.models.my.homepage.MyPersonalHomepageActivity;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.ui.MyGridView;
import com.brinovio.icoachu.ui.MyScrollView;
import com.brinovio.icoachu.ui.NoClipBoardEditText;
import com.brinovio.icoachu.ui.refresh.RefreshableView;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DateUtils;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.MyListViewForScrollView;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * 回答详情页
 */
public class AnswerDetailFragment extends BaseFragment implements MyScrollView.ScrollViewListener, AnswerDetailAdapter.IComment, MyGridView.OnTouchBlankPositionListener {

    /**
     * Values for tagRefresh: with TAG_REFRESH the next comment reply replaces the list, and with
     * TAG_LOAD_MORE it is appended to it.
     */
    private static final int TAG_REFRESH = 1;
    private static final int TAG_LOAD_MORE = 2;
    /**
     * Inflated root kept across onCreateView calls, so binding, listeners and adapters are set up
     * once while the data is reloaded on every call.
     */
    private View baseView;
    private CacheUtil cacheUtilInstance;
    /**
     * Answer detail parsed from the code 12 reply, and null until that reply arrives.
     * setQuestionItem, setAgreeCount and most click cases read it without a null check, so they
     * depend on the detail having loaded first.
     */
    private HotQuestion question;
    private Unbinder unbinder;
    @BindView(R.id.swipeRefreshLayout)
    RefreshableView swipeRefreshLayout;
    @BindView(R.id.scrollView)
    MyScrollView scrollView;
    /**
     * Seeded from the detail in setQuestionItem and then changed only by the handler: codes 130
     * and 131 set hasCollected, and code 24 sets hasAgree.
     */
    private boolean hasCollected;
    private boolean hasAgree;

    @BindView(R.id.question_title)
    TextView question_title;

    @BindView(R.id.question_content)
    TextView question_content;

    @BindView(R.id.question_answer_count)
    TextView question_answer_count;

    @BindView(R.id.question_coach_rating)
    ImageView question_coach_rating;

    @BindView(R.id.hot_question_name)
    TextView hot_question_name;

    @BindView(R.id.question_photo)
    MyGridView question_photo;

    @BindView(R.id.scrollTop)
    LinearLayout scrollTop;

    @BindView(R.id.voice)
    RelativeLayout voice;

    @BindView(R.id.voice_time)
    TextView voice_time;

    @BindView(R.id.voice_text)
    TextView voice_text;

    @BindView(R.id.voice_playing)
    ImageView voice_playing;

    @BindView(R.id.progress)
    ProgressBar progressBar;

    @BindView(R.id.collect)
    TextView collect;

    @BindView(R.id.degree)
    TextView degree;

    @BindView(R.id.last_question_answer)
    TextView last_question_answer;

    @BindView(R.id.question_answer_compile)
    TextView question_answer_compile;

    @BindView(R.id.root)
    View root;


    @BindView(R.id.img_portrait)
    CircleImageView img_portrait;


    @BindView(R.id.img_gender)
    ImageView img_gender;

    @BindView(R.id.comment_count)
    TextView comment_count;

    @BindView(R.id.question_praise_img)
    ImageButton question_praise_img;

    @BindView(R.id.question_collect_img)
    ImageButton question_collect_img;

    @BindView(R.id.question_comment_img)
    ImageButton question_comment_img;

    @BindView(R.id.praise_count)
    TextView praise_count;

    @BindView(R.id.question_answer_time)
    TextView question_answer_time;

    @BindView(R.id.listView)
    MyListViewForScrollView listView;

    /**
     * Next comment page to request. getData resets it to 1, and each code 14 reply adds one, so
     * after the first page loads, a load-more request asks for page 2.
     */
    private int curPage = 1;
    /**
     * The adapter receives this same list instance, so the adapter only sees clearing or appending
     * here once notifyDataSetChanged is called.
     */
    private ArrayList<AnswerItem> list = new ArrayList<AnswerItem>();
    private AnswerDetailAdapter answerDetailAdapter;
    /**
     * Read by the code 14 handler to choose between replacing the list or appending to it, and
     * between stopRefresh or stopLoadMore.
     */
    private int tagRefresh = TAG_REFRESH;
    private int answerId;
    private MyAsyncHttpClient httpClient;
    private LocalMediaPlayer myMediaPlayer;
    /**
     * Author type copied from the detail. Value 1 takes the teacher branch (rating badge shown,
     * teacher follow endpoints, collect wording); any other value takes the student branch.
     */
    private int userType;
    /**
     * Whether the viewer follows the author. It comes from the detail, and codes 1 and 0 overwrite
     * it after a follow or unfollow reply.
     */
    private boolean isUserFollow;
    private int audioLength;
    /**
     * Audio address and length in seconds, copied from the detail and handed to LocalMediaPlayer
     * when voice is first tapped.
     */
    private String audioUrl;
    private boolean isToStop;
    private String nickName;
    /**
     * Last vertical scroll offset reported by onScrollChanged. The comment-jump toggle compares it
     * with the header height to tell where the user is.
     */
    private int currentHeight;
    /**
     * Height of the header block above the comments, captured once after the first layout in
     * initView.
     */
    private int scrollTopHeight;

    /**
     * True once the send button has been enabled for the current text, so afterTextChanged enables
     * it only on the change from short to long enough, not on every keystroke.
     */
    private boolean TAG = false;
    @BindView(R.id.comment_none)
    LinearLayout comment_none;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and wires the view. Later calls return the cached baseView
        // after reloading its data.
        if (baseView == null) {
            baseView = inflater.inflate(R.layout.fragment_answer_detail, container, false);
            unbinder = ButterKnife.bind(this, baseView);
            cacheUtilInstance = CacheUtil.getInstance(getActivity());
            httpClient = MyAsyncHttpClient.getInstance(getActivity());
            initView(inflater, container);
            // Pull-to-refresh reloads the detail and comments. It closes the indicator after a
            // fixed 1000 ms rather than when the replies arrive.
            swipeRefreshLayout.setRefreshListener(new RefreshableView.RefreshListener() {
                @Override
                public void onRefresh(RefreshableView refreshableView) {
                    getData(answerId);
                    swipeRefreshLayout.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            swipeRefreshLayout.finishRefresh();
                        }
                    }, 1000);
                }
            });
            // The grid reports touches on its empty area to onTouchBlank.
            question_photo.setOnTouchBlankPositionListener(this);

        }
        //保证scrollview 开始是从 0 ，0 开始的
        scrollView.post(new Runnable() {
            public void run() {
                scrollView.smoothScrollTo(0, 0);
            }
        });
        // Runs on every call, including reuse of the cached view, so returning to this fragment
        // always fetches fresh detail and comments.
        getData(answerId);
        return baseView;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    /**
     * Resets the page to 1 and the mode to replace before requesting the detail. The code 12 reply
     * chains into the comment request, and that first page must replace any rows already shown.
     */
    public void getData(int answerId) {
        this.answerId = answerId;
        tagRefresh = TAG_REFRESH;
        curPage = 1;
        httpData();
    }


    private void getAnswerCommentList() {
        // The page size of 20 here has to match the 20 that the code 14 case and updateData
        // compare against to decide whether more pages exist.
        httpClient.onGetHttp("https://api.example:58081/coachStudApp/qa/queryQaAnswerComment?qaAnswerId=" + answerId + "&pageNumber=" + curPage + "&pageSize=20", handler, 14);
    }


    /**
     * Appends a fetched page to the shared list and switches between the list and the empty
     * placeholder. Because appending comes first, a reply with no rows shows the placeholder only
     * when the list was already empty, which is the first page after a refresh clear.
     */
    private void updateData(List<AnswerItem> fetchedData) {
        if (list != null) {
            list.addAll(fetchedData);
            if (list.size() == 0) {
                comment_none.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.VISIBLE);
                comment_none.setVisibility(View.GONE);
                // Fewer than 20 rows in total means no second page can exist, so load-more is
                // turned off. For example, 7 comments leave the footer disabled.
                if (list.size() < 20) {
                    listView.setPullLoadEnable(false);
                }
            }
            // The adapter is built lazily with the question id. question is already assigned by
            // then: the comment request is sent from inside the code 12 case, which sets question
            // before returning, and the handler handles one message at a time.
            if (answerDetailAdapter == null) {
                answerDetailAdapter = new AnswerDetailAdapter(getActivity(), list, question.getQuestionId());
                listView.setAdapter(answerDetailAdapter);
                answerDetailAdapter.setListener(this);
            } else {
                answerDetailAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {
        // Only paging is enabled on the list; pulling down is handled by the outer
        // RefreshableView.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Switches to append mode and requests the page stored in curPage, which the
                // previous reply already advanced.
                tagRefresh = TAG_LOAD_MORE;
                getAnswerCommentList();
            }
        });
        scrollView.setScrollViewListener(this);
        // Posted because a view's height is 0 until it has been laid out.
        scrollTop.post(new Runnable() {
            @Override
            public void run() {
                scrollTopHeight = scrollTop.getHeight();
            }
        });
    }

    /**
     * Applies the follow state to the collect button after a follow or unfollow reply and confirms
     * it with a toast. The button is selected when the viewer is not following, so its selected
     * look marks the action still available. The wording differs for teacher authors (collected,
     * add collect) and other authors (focused, add focus).
     */
    public void setCommentStatus() {
        if (userType == 1) {
            if (isUserFollow) {
                collect.setSelected(false);
                collect.setText(UIUtils.getString(R.string.collected));
                Toast.makeText(getContext(), getRecourseString(getContext(), R.string.collect_success), Toast.LENGTH_SHORT).show();
            } else {
                collect.setSelected(true);
                collect.setText(UIUtils.getString(R.string.add_collect));
                Toast.makeText(getContext(), getRecourseString(getContext(), R.string.collect_cancel), Toast.LENGTH_SHORT).show();
            }

        } else {
            if (isUserFollow) {
                collect.setSelected(false);
                collect.setText(UIUtils.getString(R.string.focused));
                Toast.makeText(getContext(), getRecourseString(getContext(), R.string.focus_success), Toast.LENGTH_SHORT).show();
            } else {
                collect.setSelected(true);
                collect.setText(UIUtils.getString(R.string.add_focus));
                Toast.makeText(getContext(), getRecourseString(getContext(), R.string.focus_cancel), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fills the header views from question, which the code 12 case has just parsed.
     */
    @SuppressLint("HandlerLeak")
    private void setQuestionItem() {
        String userId = cacheUtilInstance.getUserId();
        // The ids are compared as strings because the cached id is a string. The viewer's own
        // question hides the follow button.
        if (String.valueOf(question.getUserId()).equals(userId)) {
            collect.setVisibility(View.GONE);
        } else {
            collect.setVisibility(View.VISIBLE);
        }
        audioUrl = question.getAudioUrl();
        audioLength = question.getAudioLength();
        final List<PictureList> picUrlList = question.getPictureList();
        String content = question.getContent();
        int answerNum = question.getQuestionAnswerNumber();
        int follows = question.getQuestionAnswerFollow();
        // The returned favorite count is not used.
        question.getCountFavorite();
        int comments = question.getCountComment();
        String questionTitle = question.getQuestionTitle();
        String coachPortrait = question.getAvatar();
        int sex = question.getUserSex();
        String degreeTeacher = question.getUserSign();
        userType = question.getUserType();
        nickName = question.getNickName();
        hasCollected = question.getHasCollected();
        hasAgree = question.getHasAgree();
        String publishTime = question.getCreateTime();
        isUserFollow = question.getIsUserFollow();
        if (hasAgree) {
            question_praise_img.setSelected(true);
        } else {
            question_praise_img.setSelected(false);
        }
        // The count is hidden at 0 or below. From 1 to 9998 the number is shown; 9999 and above
        // show "1W+". For example, 9998 displays "9998" and 12000 displays "1W+".
        if (comments > 0) {
            comment_count.setVisibility(View.VISIBLE);
            if (comments < 9999) {
                comment_count.setText(comments + "");
            } else {
                comment_count.setText("1W+");
            }
        } else {
            comment_count.setVisibility(View.GONE);
        }
        if (hasCollected) {
            question_collect_img.setSelected(true);
        } else {
            question_collect_img.setSelected(false);
        }
        // Offset 0 shows the count exactly as loaded. The like reply later calls this with 1.
        setAgreeCount(0);
        hot_question_name.setText(nickName);
        String publishTimeFormat = DateUtils.getFormatTime(getContext(), publishTime);
        question_answer_time.setText(getRecourseString(getContext(), R.string.create_time) + publishTimeFormat);
        Tools.GlidePortraitLoaderSmall(getActivity(), coachPortrait, img_portrait);
        // Sex 0 uses the female icon and 1 the male icon. Any other value hides the icon.
        switch (sex) {
            case 0:
                img_gender.setBackgroundResource(R.mipmap.icon_female);
                break;
            case 1:
                img_gender.setBackgroundResource(R.mipmap.icon_male);
                break;
            default:
                img_gender.setVisibility(View.GONE);
                break;
        }
        Tools.setTeacherListRoleType(question.getRoleType(), question_coach_rating);
        // Teacher authors show the rating badge and a no-degree fallback text. Other authors hide
        // the badge and use a different fallback when their sign text is empty.
        if (userType == 1) {
            question_coach_rating.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(degreeTeacher)) {
                String canvas = UIUtils.getString(R.string.teacher_degree_none);
                degree.setText(canvas);
            } else {
                degree.setText(degreeTeacher);
            }
            if (isUserFollow) {
                collect.setSelected(false);
                collect.setText(UIUtils.getString(R.string.collected));
            } else {
                collect.setSelected(true);
                collect.setText(UIUtils.getString(R.string.add_collect));
            }

        } else {
            question_coach_rating.setVisibility(View.GONE);
            if (TextUtils.isEmpty(degreeTeacher)) {
                String canvas = UIUtils.getString(R.string.student_wanted);
                degree.setText(canvas);
            } else {
                degree.setText(degreeTeacher);
            }
            if (isUserFollow) {
                collect.setSelected(false);
                collect.setText(UIUtils.getString(R.string.focused));
            } else {
                collect.setSelected(true);
                collect.setText(UIUtils.getString(R.string.add_focus));
            }

        }
        // The play block appears only when an audio address exists. Its label shows the length in
        // seconds followed by two single quotes, for example 35''.
        if (TextUtils.isEmpty(audioUrl)) {
            voice.setVisibility(View.GONE);
        } else {
            voice.setVisibility(View.VISIBLE);
            voice_time.setText(audioLength + "''");
            voice_text.setText(UIUtils.getString(R.string.click_play));
        }
        question_title.setText(questionTitle);
        if (picUrlList != null && picUrlList.size() != 0) {
            question_photo.setVisibility(View.VISIBLE);
            // A single picture is shown full width. Its pixel size is first requested from the
            // image service through the info query suffix, so the adapter can size the one cell.
            if (picUrlList.size() == 1) {
                question_photo.setNumColumns(1);
                String url = picUrlList.get(0).getPicUrl() + "?x-oss-process=image/info";
                httpClient.onGetHttpAli(url, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        AnswerPhotoAdapter answerPhotoAdapter;
                        // Reply code 11 carries the image info JSON, and the height and width come
                        // from the value fields of ImageHeight and ImageWidth. A missing field
                        // throws JSONException, and that falls back to the adapter without
                        // dimensions.
                        if (msg.what == 11) {
                            org.json.JSONObject result = (org.json.JSONObject) msg.obj;
                            int height = 0;
                            int width = 0;
                            try {
                                org.json.JSONObject jsonObject = result.getJSONObject("ImageHeight");
                                height = jsonObject.getInt("value");
                                jsonObject = result.getJSONObject("ImageWidth");
                                width = jsonObject.getInt("value");
                                answerPhotoAdapter = new AnswerPhotoAdapter(getActivity(), picUrlList, height, width);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                answerPhotoAdapter = new AnswerPhotoAdapter(getActivity(), picUrlList);
                            }
                        } else {
                            // Any other reply code also uses the adapter without dimensions, so
                            // the picture still shows.
                            answerPhotoAdapter = new AnswerPhotoAdapter(getActivity(), picUrlList);
                        }
                        question_photo.setAdapter(answerPhotoAdapter);
                    }
                }, 11);
            } else if (picUrlList.size() == 4) {
                // Four pictures use 2 columns, giving a 2 by 2 grid.
                question_photo.setNumColumns(2);
                AnswerPhotoAdapter answerPhotoAdapter = new AnswerPhotoAdapter(getActivity(), picUrlList);
                question_photo.setAdapter(answerPhotoAdapter);
            } else {
                // Every other count of two or more pictures uses 3 columns.
                question_photo.setNumColumns(3);
                AnswerPhotoAdapter answerPhotoAdapter = new AnswerPhotoAdapter(getActivity(), picUrlList);
                question_photo.setAdapter(answerPhotoAdapter);
            }
            // Collected once here so the click listener can build the preview list without reading
            // question again.
            final ArrayList<String> images = new ArrayList<>();
            for (PictureList picUrl : picUrlList) {
                images.add(picUrl.getPicUrl());
            }
            question_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    List<ImageInfo> imageInfoList = new ArrayList<>();
                    for (String imageUrl : images) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setOriginUrl(imageUrl);
                        imageInfo.setThumbnailUrl(imageUrl);
                        imageInfoList.add(imageInfo);
                    }
                    // Each address serves as both the original and the thumbnail. The preview
                    // opens at the tapped position with the download button hidden, and playing
                    // audio is paused while it is shown.
                    ImagePreview.getInstance().setContext(getActivity()).setImageInfoList(imageInfoList).setIndex(position).setShowDownButton(false).start();
                    if (myMediaPlayer != null) {
                        myMediaPlayer.pause();
                    }
                }
            });
        } else {
            question_photo.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(content)) {
            question_content.setVisibility(View.GONE);
        } else {
            question_content.setVisibility(View.VISIBLE);
            question_content.setTextIsSelectable(true);
            question_content.setText(content);
        }
        question_answer_count.setText(Tools.setAnswerAndFollows(getActivity(), answerNum, follows));
        last_question_answer.setText(getString(R.string.have_a_answer));
        // Stops here for a logged-out viewer. Without this check, the next line would parse an
        // empty id.
        if (TextUtils.isEmpty(cacheUtilInstance.getUserId())) {
            return;
        }
        // Parses the cached id as an integer to compare it with the author id.
        if (question.getUserId() == (Integer.valueOf(cacheUtilInstance.getUserId()))) {
            //提问者本人可见【编写答案】按钮
            question_answer_compile.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the like count plus praiseType. The loaded count itself is never increased, so a
     * successful like passes 1: a count of 5 then shows 6. The 9999 cap follows the same rule as
     * the comment count.
     */
    private void setAgreeCount(int praiseType) {
        int praises = question.getCountAgree() + praiseType;
        if (praises > 0) {
            if (praises < 9999) {
                praise_count.setText(praises + "");
            } else {
                praise_count.setText("1W+");
            }
            praise_count.setVisibility(View.VISIBLE);
        } else {
            praise_count.setVisibility(View.GONE);
        }
    }

    /**
     * Releases the view bindings and the audio player. The player is stopped before onDestroy so
     * playback ends first.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (myMediaPlayer != null) {
            myMediaPlayer.stop();
            myMediaPlayer.onDestroy();
        }
    }

    /**
     * Detail request. Its reply arrives as code 12, which also triggers the first comment page.
     */
    private void httpData() {
        httpClient.onGetHttp("https://api.example:58081/coachStudApp/qa/queryQaAnswerDetail?qaAnswerId=" + answerId, handler, 12);
    }

    /**
     * Dispatches every bound click. Actions that need an account send a logged-out viewer to
     * LoginActivity with request code 112 and pause the audio first.
     */
    @SuppressLint("HandlerLeak")
    @OnClick({R.id.to_question, R.id.to_comment, R.id.name, R.id.last_question_answer, R.id.collect,
            R.id.question_comment, R.id.question_praise, R.id.question_collect, R.id.question_comment_img,
            R.id.question_praise_img, R.id.question_collect_img, R.id.question_answer_compile, R.id.comment_count,
            R.id.praise_count, R.id.voice})
    public void onClick(View view) {
        switch (view.getId()) {
            // The first tap creates the player bound to the play views and starts it. Later taps
            // resume it when paused or finished, and otherwise pause it. isToStop records whether
            // the last tap paused it. Without a connection, only a timeout toast appears.
            case R.id.voice:
                if (Tools.isNetWorkConnected(getContext())) {
                    if (myMediaPlayer == null) {
                        isToStop = false;
                        myMediaPlayer = new LocalMediaPlayer(getActivity(), voice, voice_playing, voice_text, progressBar, audioUrl);
                        myMediaPlayer.setAudioLength(audioLength);
                        myMediaPlayer.play();
                        return;
                    }
                    if (myMediaPlayer.isPause() || myMediaPlayer.getPlayEnd()) {
                        isToStop = false;
                        myMediaPlayer.play();
                    } else {
                        isToStop = true;
                        myMediaPlayer.pause();
                    }

                } else {
                    showShortToast(getString(R.string.request_timeout));
                }
                break;
            // The comment buttons act as a toggle between the comment area, the user's previous
            // position and the top. isTop holds the state: 0 means the last move jumped to the
            // comments, -1 means at the top, and 1 means back at a saved spot. lastDistance saves
            // the offset to return to. For example, with a header height of 800 and the user
            // reading at 1500, the first tap saves 1500 and jumps to 800. The next tap, at exactly
            // 800, sees that the saved 1500 differs from myDistance and returns to 1500.
            case R.id.question_comment_img:
            case R.id.question_comment:
            case R.id.comment_count:
                //滑动到评论区
                if (scrollTopHeight > currentHeight) {
                    // Still above the comments, so the view scrolls down to where they start and
                    // any saved position is cleared.
                    scrollView.smoothScrollTo(0, scrollTop.getHeight());
                    lastDistance[0] = 0;
                    isTop = 0;
                } else {
                    if (isTop == 0) {
                        // Below the comment start, so the current offset is saved before jumping
                        // up to the comments, and the next tap can come back to it.
                        if (currentHeight > scrollTop.getHeight()) {
                            lastDistance[0] = currentHeight;
                            scrollView.smoothScrollTo(0, scrollTop.getHeight());
                            isTop = 0;
                        } else if (currentHeight == scrollTop.getHeight()) {
                            // At the comment start with nothing different saved (both values start
                            // at 0), so the view goes to the top. Otherwise it returns to the
                            // saved offset.
                            if (lastDistance[0] == myDistance[0]) {
                                scrollView.smoothScrollTo(0, 0);
                                lastDistance[0] = 0;
                                isTop = -1;
                            } else {
                                scrollView.smoothScrollTo(0, (int) lastDistance[0]);
                                lastDistance[0] = 0;
                                isTop = 1;
                            }
                        }
                    } else if (isTop == -1) {
                        //从底部回退到顶部
                        if (currentHeight > scrollTop.getHeight()) {
                            // After reaching the top, a tap from below the comments saves the
                            // position again and jumps to the comments.
                            lastDistance[0] = currentHeight;
                            scrollView.smoothScrollTo(0, scrollTop.getHeight());
                            isTop = 0;
                        } else {
                            scrollView.smoothScrollTo(0, 0);
                            lastDistance[0] = 0;
                            isTop = -1;
                        }
                    } else if (isTop == 1) {
                        //保持在之前的位置
                        if (currentHeight > scrollTop.getHeight()) {
                            // In state 1, this branch stores the offset in myDistance and leaves
                            // lastDistance unchanged.
                            myDistance[0] = currentHeight;
                            scrollView.smoothScrollTo(0, scrollTop.getHeight());
                            isTop = 0;
                        } else {
                            if (lastDistance[0] == currentHeight) {
                                scrollView.smoothScrollTo(0, 0);
                                lastDistance[0] = 0;
                                isTop = -1;
                            } else {
                                scrollView.smoothScrollTo(0, (int) lastDistance[0]);
                                lastDistance[0] = 0;
                                isTop = 1;
                            }
                        }
                    }
                }
                // Requested after the smooth scroll has been started.
                scrollView.requestLayout();
                break;
            case R.id.question_collect_img:
            case R.id.question_collect:
                // Collecting toggles on hasCollected. A collected answer sends isCollect=0 with
                // reply code 130, otherwise isCollect=1 with code 131. The answer id is sent as
                // aId.
                if (cacheUtilInstance.isLogin()) {
                    String onPutHttpUrl;
                    int what;
                    if (hasCollected) {
                        onPutHttpUrl = "https://api.example:58081/coachStudApp/qa/question/collect?aId=";
                        what = 130;
                        onPutHttpUrl = onPutHttpUrl + answerId + "&isCollect=0";
                    } else {
                        onPutHttpUrl = "https://api.example:58081/coachStudApp/qa/question/collect?aId=";
                        what = 131;
                        onPutHttpUrl = onPutHttpUrl + answerId + "&isCollect=1";
                    }
                    httpClient.onPutHttp(onPutHttpUrl, handler, what);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 112);
                    if (myMediaPlayer != null) {
                        myMediaPlayer.pause();
                    }
                }
                break;
            case R.id.question_praise_img:
            case R.id.question_praise:
            case R.id.praise_count:
                if (cacheUtilInstance.isLogin()) {
                    // A like cannot be undone here. An already liked answer only gets a toast and
                    // no request.
                    if (hasAgree) {
                        Toast.makeText(getContext(), UIUtils.getString(R.string.praised), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Like request for this answer with likeType 0. Reply code 24 marks it as
                    // liked.
                    String onPutHttpUrl = "https://api.example:58081/coachStudApp/qa/question/like?qaId=" + answerId + "&likeType=0";
                    httpClient.onPutHttp(onPutHttpUrl, handler, 24);

                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 112);
                    if (myMediaPlayer != null) {
                        myMediaPlayer.pause();
                    }
                }
                break;
            case R.id.question_answer_compile:
            case R.id.last_question_answer:
                // Answering needs a logged-in account with a cached id. The request below checks
                // whether this viewer has already answered the question.
                if (!cacheUtilInstance.isLogin()) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 112);
                    if (myMediaPlayer != null) {
                        myMediaPlayer.pause();
                    }
                    return;
                }
                //查询是否该用户回答过
                if (TextUtils.isEmpty(cacheUtilInstance.getUserId())) {
                    return;
                }
                // Uses its own handler with code 18, so the reply does not go through the shared
                // switch.
                httpClient.onGetHttp("https://api.example:58081/coachStudApp/qa/question/" + question.getQuestionId() + "/answer/detail", new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        String result = (String) msg.obj;
                        switch (msg.what) {
                            case 18:
                                JSONObject obj = JSON.parseObject(result.toString());
                                // A null data field means no earlier answer exists, so the editor
                                // opens with only the question id and title. Otherwise, the
                                // earlier answer is parsed and passed along as the question extra.
                                if (obj.getString("data") == null) {
                                    Intent intent = new Intent(getActivity(), HaveQuestionActivity.class);
                                    intent.putExtra("questionId", question.getQuestionId());
                                    intent.putExtra("questionTitle", question.getQuestionTitle());
                                    getActivity().startActivity(intent);
                                } else {
                                    // This local question shadows the field, so the extras come
                                    // from the parsed earlier answer.
                                    HotQuestion question = JSON.parseObject(obj.getString("data"), HotQuestion.class);
                                    Intent intent = new Intent(getActivity(), HaveQuestionActivity.class);
                                    intent.putExtra("questionId", question.getQuestionId());
                                    intent.putExtra("questionTitle", question.getQuestionTitle());
                                    intent.putExtra("question", question);
                                    getActivity().startActivity(intent);
                                }
                                if (myMediaPlayer != null) {
                                    myMediaPlayer.pause();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }, 18);
                break;
            case R.id.collect:
                if (cacheUtilInstance.isLogin()) {
                    // Follows or unfollows the author. Teachers (userType 1) use the teachers
                    // endpoints and other users use the users endpoints. Follow replies with code
                    // 1 and unfollow with code 0, and the handler stores the new state and calls
                    // setCommentStatus.
                    int userId = question.getUserId();
                    String onPostHttpUrl;
                    int what;
                    if (userType == 1) {
                        //关注导师
                        if (!isUserFollow) {
                            onPostHttpUrl = "https://api.example:58081/coachStudApp/teachers/" + userId + "/follow";
                            what = 1;
                        } else {
                            onPostHttpUrl = "https://api.example:58081/coachStudApp/teachers/" + userId + "/unfollow";
                            what = 0;
                        }
                        httpClient.onPostHttp(onPostHttpUrl, null, handler, what);
                    } else {
                        //关注学员
                        if (!isUserFollow) {
                            onPostHttpUrl = "https://api.example:58081/coachStudApp/users/" + userId + "/follow";
                            what = 1;
                        } else {
                            onPostHttpUrl = "https://api.example:58081/coachStudApp/users/" + userId + "/unfollow";
                            what = 0;
                        }
                        httpClient.onPostHttp(onPostHttpUrl, null, handler, what);
                    }

                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 112);
                    if (myMediaPlayer != null) {
                        myMediaPlayer.pause();
                    }
                }
                break;
            case R.id.to_comment:
                // Opens the comment popup. Its callback builds the JSON body with the answer id,
                // text, status 1 and the cached user id, then posts it. Reply code 15 clears the
                // input and reloads everything.
                if (cacheUtilInstance.isLogin()) {
                    getCommentView(getActivity(), baseView, new CommentResult() {
                        @Override
                        public void onResult(boolean isSuccessed, String comment) {
                            org.json.JSONObject session = new org.json.JSONObject();
                            try {
                                session.put("aId", answerId);
                                session.put("content", comment);
                                session.put("status", 1);
                                session.put("userId", cacheUtilInstance.getUserId());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            String url = "https://api.example:58081/coachStudApp/qa/question/" + question.getQuestionId() + "/answer/" + answerId + "/comment/create";
                            httpClient.onPostHttpJson(url, session, handler, 15);
                        }
                    });
                } else {
                    //未登录
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 112);
                    if (myMediaPlayer != null) {
                        myMediaPlayer.pause();
                    }
                    return;
                }
                break;
            case R.id.name:
                // A teacher's name opens the coach page directly. Any other author's profile is
                // fetched first (code 112) so the handler can check blocking and whether it is the
                // viewer's own page.
                if (userType == 1) {
                    //去导师主页
                    Intent intent = new Intent(getActivity(), CoachMainActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("coach_id", question.getUserId());
                    intent.putExtras(b);
                    getActivity().startActivityForResult(intent, 909);
                    if (myMediaPlayer != null) {
                        myMediaPlayer.pause();
                    }
                } else {
                    //去学员主页
                    httpClient.onGetHttp("https://api.example:58081/coachStudApp/users/" + question.getUserId(), handler, 112);
                }
                break;
            case R.id.to_question:
                // Opens the full question this answer belongs to, and pauses the audio.
                Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
                intent.putExtra("questionId", question.getQuestionId());
                startActivity(intent);
                if (myMediaPlayer != null) {
                    myMediaPlayer.pause();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The popup and its view are created once and reused on each call. comment_text is looked up
     * again from that same view every time.
     */
    private View commentView;
    private PopupWindow commentPopup;
    private CommentResult liveCommentResult;
    private NoClipBoardEditText comment_text;

    /**
     * Receives the text accepted by the send button. isSuccessed is always true from the shown
     * sender.
     */
    public interface CommentResult {
        void onResult(boolean isSuccessed, String comment);
    }

    @SuppressLint("WrongConstant")
    public void getCommentView(final Activity activity, View parent, final CommentResult result) {
        // Stored in a field so the send listener uses the callback from the most recent call.
        liveCommentResult = result;
        if (commentView == null) {
            commentView = activity.getLayoutInflater().inflate(
                    R.layout.comment_question, null);
        }
        if (commentPopup == null) {// 获取评论框对象
            commentPopup = new PopupWindow(commentView, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
        }
        commentPopup.setFocusable(true); // touch可聚焦
        commentPopup.setOutsideTouchable(true); // 外面会关闭
        // setSoftInputMode stores a single mode, so the second call replaces the first.
        commentPopup.setBackgroundDrawable(new BitmapDrawable());// 使返回键和点击外部可以关闭弹窗
        commentPopup.setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        commentPopup.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Shown at the bottom of the parent, where the keyboard resize keeps it above the
        // keyboard.
        commentPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        comment_text = (NoClipBoardEditText) commentView.findViewById(R.id.comment_text);
        final TextView send_comment = (TextView) commentView.findViewById(R.id.send_comment);
        comment_text.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // getWholeText is called for its side effect on byCount. The returned prefix is
                // used only when the text exceeds 400 bytes.
                String content = comment_text.getText().toString().trim();
                String wholeText = getWholeText(content, 400);

                //当有内容时（TAG=true）状态改变移放在赋值之前则该条件不生效
                if (byCount < 8) {
                    // Below 8 bytes, the send button is disabled. ASCII counts 1 byte and other
                    // characters 2, so 4 Chinese characters (8 bytes) enable it, while 7 Latin
                    // letters do not.
                    send_comment.setSelected(false);
                    send_comment.setClickable(false);
                    TAG = false;
                } else {
                    if (!TAG) {
                        send_comment.setSelected(true);
                        send_comment.setClickable(true);
                    }
                    TAG = true;
                }

                // Over 400 bytes, the field is replaced with the prefix that fits and the cursor
                // moves to its end. The text setter fires this watcher again, but the prefix is at
                // most 400 bytes, so it does not truncate a second time.
                if (byCount > 400) {
                    comment_text.setText("");
                    comment_text.setText(wholeText);
                    comment_text.setSelection(comment_text.getText().toString().trim().length());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

        });
        send_comment.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Untrimmed text is sent, though the checks below look at the trimmed text.
                String commentText = comment_text.getText().toString();
                // Text that Tools.containsEmoji flags is refused with a toast, and the popup stays
                // open.
                if (Tools.containsEmoji(commentText)) {
                    UIUtils.Toast("暂不支持表情输入", false);
                    return;
                }
                // Empty text does nothing. Whitespace-only text disables the button and shows a
                // toast. Text of at least 4 bytes by UIUtils.getByteCount goes to the callback and
                // closes the popup. Anything shorter shows a toast.
                if (!TextUtils.isEmpty(commentText)) {
                    if (TextUtils.isEmpty(commentText.trim())) {
                        send_comment.setEnabled(false);
                        Toast.makeText(getContext(), getResources().getString(R.string.comment_is_none), Toast.LENGTH_SHORT).show();
                    } else if (UIUtils.getByteCount(commentText) >= 4) {
                        send_comment.setEnabled(true);
                        liveCommentResult.onResult(true, commentText);
                        commentPopup.dismiss();
                    } else {
                        UIUtils.Toast("至少输入4个字", false);
                    }
                }
            }

        });
        // Every way of closing the popup (send, back key or outside touch) hides the keyboard.
        commentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hideKeyboard(comment_text);
            }
        });

        //200毫秒后弹出软键盘
        new Timer().schedule(new TimerTask() {
            // java.util.Timer runs this on its own background thread after 200 ms, giving the
            // popup time to be shown before the keyboard is requested.
            @Override
            public void run() {
                showSoftKeyboard();
            }
        }, 200);
    }

    /**
     * Byte count from the last getWholeText call, read by the text watcher. If the count passes
     * the limit, it holds the first count above the limit, not the total.
     */
    int byCount = 0;

    /**
     * 统计字节数并记录到 byCount；超出 maxByteCount 时返回截断后的文本，否则返回空串
     */
    public String getWholeText(final String text, final int maxByteCount) {
        String tempText = text;
        if (text != null) {
            // A null input returns null and leaves byCount unchanged.
            char[] tempChar = text.toCharArray();
            int count = 0;
            int subStringIndex = 0;
            for (int i = 0, n = tempChar.length; i < n; i++) {
                char c = tempChar[i];
                // The lower bound always holds for a char, so only the upper bound matters. Each
                // UTF-16 unit counts separately, so a surrogate pair adds 4.
                if ((c >= 0x0000) && (c <= 0x007F)) {//--数字和大小写字母和单字节字符
                    count++;
                } else {
                    count += 2;//--双字节字符,如中文
                }
                // Stops at the first character that pushes the count over the limit, and keeps its
                // index as the prefix length. For example, "ab中" with a limit of 3 gives counts 1,
                // 2, 4, stops at index 2 and returns "ab" with byCount 4.
                if (count > maxByteCount) {
                    subStringIndex = i;
                    break;
                }
            }
            byCount = count;
            // When the limit is never passed, subStringIndex stays 0, so the result is the empty
            // string.
            tempText = String.valueOf(tempChar, 0, subStringIndex);
        }
        return tempText;
    }

    /**
     * State for the comment-jump toggle. The offsets are kept in one-element arrays.
     */
    private int isTop = 0;
    private float[] lastDistance = new float[1];
    private int[] myDistance = new int[1];

    @Override
    public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldX, int oldY) {
        Log.d("MyScrollView", "x=" + x + "y=" + y + "oldX=" + oldX + "oldY=" + oldY);
        // Only the vertical offset is kept. It feeds the comment-jump toggle.
        currentHeight = y;
    }

    /**
     * Receives every reply sent with this handler, keyed by msg.what. It is created on the
     * fragment's thread, so all cases run one at a time on that thread. msg.obj is cast to String
     * for every code.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            switch (msg.what) {
                // After a comment is posted, the input is cleared and detail plus page 1 are
                // reloaded. getData resets the page and mode as well.
                case 15:
                    comment_text.setText("");
                    curPage = 1;
                    tagRefresh = TAG_REFRESH;
                    getData(answerId);
                    break;
                // Code 130 answers the uncollect request and 131 the collect request. Each sets
                // hasCollected and the button state to match.
                case 130:
                    hasCollected = false;
                    question_collect_img.setSelected(hasCollected);
                    Toast.makeText(getContext(), getRecourseString(getContext(), R.string.collect_cancel), Toast.LENGTH_SHORT).show();
                    break;
                // Codes 1 and 0 are the follow and unfollow replies. setCommentStatus then
                // restyles the button.
                case 1:
                    isUserFollow = true;
                    setCommentStatus();
                    break;
                case 0:
                    isUserFollow = false;
                    setCommentStatus();
                    break;
                // The like succeeded, so the count is shown with one added on top of the loaded
                // value.
                case 24:
                    question_praise_img.setSelected(true);
                    hasAgree = true;
                    setAgreeCount(1);
                    break;
                case 131:
                    hasCollected = true;
                    question_collect_img.setSelected(hasCollected);
                    Toast.makeText(getContext(), getRecourseString(getContext(), R.string.collect_success), Toast.LENGTH_SHORT).show();
                    break;
                // Reads data.items into a comment page. Fewer than 20 rows turns load-more off,
                // and a full page turns it back on.
                case 14:
                    JSONObject item = JSON.parseObject(result.toString());
                    List<AnswerItem> fetchedData = JSON.parseArray(JSON.parseObject(item.getString("data")).getString("items"), AnswerItem.class);
                    if (20 > fetchedData.size()) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    // Refresh mode clears the list before the append, so a reload replaces the
                    // rows instead of duplicating them.
                    if (tagRefresh == TAG_REFRESH) {
                        list.clear();
                    }
                    updateData(fetchedData);
                    // Advances the page even when the reply was empty.
                    curPage++;
                    if (tagRefresh == TAG_REFRESH) {
                        listView.stopRefresh();
                    } else {
                        listView.stopLoadMore();
                    }
                    break;
                case 12:
                    // Sent before question is assigned. Its reply is handled only after this case
                    // returns, so question is set by the time updateData builds the adapter.
                    getAnswerCommentList();
                    JSONObject obj = JSON.parseObject(result.toString());
                    question = JSON.parseObject(obj.getString("data"), HotQuestion.class);
                    setQuestionItem();
                    break;
                case 112:
                    JSONObject data = JSON.parseObject(result.toString());
                    // Only code 0 is acted on. A user who has blocked the viewer gets a toast
                    // instead of a profile.
                    if (data.getIntValue("code") == 0) {
                        HomePage parent = JSON.parseObject(data.getString("data"), HomePage.class);
                        if (parent.getIsBlackedByUser()) {
                            Toast.makeText(getContext(), getRecourseString(getContext(), R.string.hint_access_authority), Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent;
                            //是否是自己的主页
                            if (String.valueOf(parent.getId()).equals(cacheUtilInstance.getUserId())) {
                                intent = new Intent(getActivity(), MyPersonalHomepageActivity.class);
                            } else {
                                intent = new Intent(getActivity(), PersonalHomepageActivity.class);
                                Bundle b = new Bundle();
                                b.putInt("user_user_id_key", parent.getId());
                                b.putString("name", parent.getNick());
                                intent.putExtras(b);
                            }
                            getActivity().startActivityForResult(intent, 909);
                            if (myMediaPlayer != null) {
                                myMediaPlayer.pause();
                            }
                        }
                    }
                    break;
                // Hides the whole view and shows a dialog whose confirm closes the dialog and
                // finishes the hosting activity.
                case 101:
                    baseView.setVisibility(View.INVISIBLE);
                    DialogUtil.showTickDialog(getActivity(), getString(R.string.question_invaliable_title), getString(R.string.question_invaliable_content), getString(R.string.hint_setting_1), new DialogUtil.IDialogConfirmOnClick() {
                        @Override
                        public void confirm() {
                            DialogUtil.dismissDialog();
                            getActivity().finish();
                        }
                    });
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    public void onDetach() {
        super.onDetach();
        // A null token removes every pending message, so replies arriving after detach are not
        // delivered to these cases.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Marks the matching comment as reported, stopping at the first id match. An id that is not
     * found changes nothing, but the list is still refreshed. Comments must already have loaded,
     * because the adapter only exists after updateData.
     */
    public void setReport(int id) {
        for (AnswerItem answerItem : list) {
            if (answerItem.getId() == id) {
                answerItem.setHasReported(1);
                break;
            }
        }
        answerDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Required by the grid's blank-touch listener. Touches on empty grid space do nothing.
     */
    @Override
    public void onTouchBlank(MotionEvent event) {

    }

    /**
     * Null until the detail reply has been parsed.
     */
    public HotQuestion getQuestion() {
        return question;
    }

    /**
     * Marks the loaded answer as reported. The detail must have loaded first.
     */
    public void setAnswerReport() {
        question.setHasReported(1);

    }

    /**
     * Called by the comment adapter through IComment. It reloads the detail and page 1 of the
     * comments.
     */
    @Override
    public void updateComment() {
        getData(answerId);
    }


    /**
     * Only stores the id. The request is made by onCreateView, or by getData if called directly.
     */
    public void setQuestion(int answerId) {
        this.answerId = answerId;
    }
}
