/*
 * Shows one question and its paged answers. setQuestion stores the id, then onCreateView triggers
 * getData, which requests the question detail and the first answer page. Both replies come back as
 * JSON strings through the shared handler, keyed by message code, and either fill the header views
 * or append to the answer list. Clicks on the voice bar, the follow button and the answer button
 * drive audio playback, follow/unfollow PUT requests and the answer screen, with the login screen
 * as the fallback. Shared state is the loaded question, the page counter, the refresh/load-more
 * flag and the lazily created media player, which onDestroy releases.
 */
package com.brinovio.icoachu.models.answer_help;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.brinovio.icoachu.adapter.AnswerPhotoAdapter;
import com.brinovio.icoachu.adapter.QuestionDetailAdapter;
import com.brinovio.icoachu.audio.LocalMediaPlayer;
import com.brinovio.icoachu.entity.HotQuestion;
import com.brinovio.icoachu.entity.LastQuestion;
import com.brinovio.icoachu.entity.PictureList;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.MyGridView;
import com.brinovio.icoachu.ui.refresh.RefreshableView;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.MyListViewForScrollView;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class QuestionDetailFragment extends BaseFragment {
    @BindView(R.id.listView)
    MyListViewForScrollView listView;
    @BindView(R.id.question_title)
    TextView question_title;
    @BindView(R.id.voice)
    RelativeLayout voice;
    @BindView(R.id.voice_time)
    TextView voice_time;
    @BindView(R.id.voice_text)
    TextView voice_text;
    @BindView(R.id.question_content)
    TextView question_content;
    @BindView(R.id.question_photo)
    MyGridView question_photo;
    @BindView(R.id.question_answer_count)
    TextView question_answer_count;
    @BindView(R.id.focus_question)
    TextView focus_question;
    @BindView(R.id.voice_playing)
    ImageView voice_playing;
    @BindView(R.id.comment_none)
    LinearLayout comment_none;
    @BindView(R.id.progress)
    ProgressBar progressBar;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.swipeRefreshLayout)
    RefreshableView swipeRefreshLayout;
    private QuestionDetailAdapter questionDetailAdapter;
    private View baseView;
    private MyAsyncHttpClient httpClient;
    private CacheUtil cacheUtilInstance;
    /**
     * Null until the detail reply (code 12) arrives; onClick checks it for the answer and follow
     * buttons, and getQuestion returns it as is.
     */
    private LastQuestion question;
    /**
     * Copied from the question in setQuestionItem and handed to the media player when the voice
     * bar is first tapped.
     */
    private String audioUrl = null;
    private int audioLength;
    /**
     * Created on the first tap of the voice bar and reused for play/pause toggles afterwards.
     */
    private LocalMediaPlayer myMediaPlayer;
    private Unbinder unbinder;
    /**
     * Next answer page to request, counting from 1; getData resets it to 1 and each answer-list
     * reply advances it.
     */
    private int curPage = 1;
    /**
     * Backing list of the answer adapter; it is cleared and refilled in place, so the adapter
     * keeps the same reference.
     */
    private ArrayList<HotQuestion> list = new ArrayList<>();
    private static final int TAG_REFRESH = 1;
    private static final int TAG_LOAD_MORE = 2;
    private int tagRefresh = TAG_REFRESH;        //标识刷新或加载更多,1=刷新,2=加载更多
    /**
     * Set through setQuestion and used in every request URL; it stays 0 if setQuestion is not
     * called before the view is created.
     */
    private int questionId;
    private boolean isToStop;

    /**
     * Created without a Looper argument, so it is bound to the thread that built the fragment and
     * handles every reply there. Each request passes its own code as msg.what, and msg.obj carries
     * the raw JSON string.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            switch (msg.what) {
                case 12://获取问题详情
                    // The detail sits under "data"; setQuestionItem runs after question is
                    // replaced, so the views match the new object.
                    JSONObject jsonResult = JSON.parseObject(result.toString());
                    question = JSON.parseObject(jsonResult.getString("data"), LastQuestion.class);
                    setQuestionItem();
                    break;
                case 14://获取回答列表
                    JSONObject jsonResultTime = JSON.parseObject(result.toString());
                    JSONObject data = JSON.parseObject(jsonResultTime.getString("data"));
                    // Answer items are nested under data.items.
                    List<HotQuestion> hot_title_Lists = JSON.parseArray(data.getString("items"), HotQuestion.class);
                    // Page size is 20, so a shorter page is the last one and further load-more is
                    // turned off; for example, a page of 7 items disables it.
                    if (20 > hot_title_Lists.size()) {
                        listView.setPullLoadEnable(false);
                    }
                    // A refresh replaces the list, while a load-more appends to it; tagRefresh is
                    // read when the reply arrives, not when the request was sent.
                    if (tagRefresh == TAG_REFRESH)
                        list.clear();
                    updateData(hot_title_Lists);
                    // Advanced only after a reply. Example: a refresh loads page 1 with 20 items,
                    // curPage becomes 2, and the next load-more fetches page 2.
                    curPage++;
                    if (tagRefresh == TAG_REFRESH) {
                        listView.stopRefresh();
                    } else {
                        listView.stopLoadMore();
                    }
                    break;
                case 1:
                    // question must already be loaded. The follow button is only handled after
                    // question has been loaded.
                    question.setHasFollow(1);
                    setFocusStatus(true);
                    Toast.makeText(getContext(), getRecourseString(getContext(), R.string.focus_question_success),
                            Toast.LENGTH_SHORT).show();
                    break;
                // Reply to the unfollow PUT sent with code 0; it mirrors case 1 with the follow
                // state cleared.
                case 0:
                    question.setHasFollow(0);
                    setFocusStatus(false);
                    Toast.makeText(getContext(), getRecourseString(getContext(), R.string.cancel_success),
                            Toast.LENGTH_SHORT).show();
                    break;
                case 102:
                    // Hides the whole page before the dialog appears; confirming the dialog closes
                    // the host activity.
                    baseView.setVisibility(View.INVISIBLE);
                    DialogUtil.showTickDialog(getActivity(), getString(R.string.question_invaliable_title),
                            getString(R.string.question_invaliable_content), getString(R.string.hint_setting_1), new DialogUtil.IDialogConfirmOnClick() {
                                @Override
                                public void confirm() {
                                    DialogUtil.dismissDialog();
                                    getActivity().finish();
                                }
                            });
                    break;
            }
        }
    };

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated, bound and wired only once; a later onCreateView returns the cached
        // view, but the data is still reloaded below.
        if (baseView == null) {
            baseView = inflater.inflate(R.layout.fragment_question_detail, container, false);
            unbinder = ButterKnife.bind(this, baseView);
            cacheUtilInstance = CacheUtil.getInstance(getActivity());
            httpClient = MyAsyncHttpClient.getInstance(getActivity());
            TextView last_question_answer = (TextView) baseView.findViewById(R.id.last_question_answer);
            last_question_answer.setVisibility(View.GONE);
            initView(inflater, container);
            swipeRefreshLayout.setRefreshListener(new RefreshableView.RefreshListener() {
                @Override
                public void onRefresh(RefreshableView refreshableView) {
                    getData();
                    // The refresh indicator is closed after one second, whatever the state of the
                    // requests started by getData.
                    swipeRefreshLayout.postDelayed((new Runnable() {
                        public void run() {
                            swipeRefreshLayout.finishRefresh();
                        }
                    }), 1000);
                }
            });
            question_photo.setOnTouchBlankPositionListener(new MyGridView.OnTouchBlankPositionListener() {
                @Override
                public void onTouchBlank(MotionEvent event) {
                }
            });
        }
        // Posted so that the scroll to the top runs after the pending layout pass.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, 0);
            }
        });

        getData();
        return baseView;
    }

    /**
     * 获取问题详情与回答列表数据
     */
    public void getData() {
        // Resets paging to a fresh first page before both requests; the two replies reach the
        // handler independently and in either order.
        tagRefresh = TAG_REFRESH;
        curPage = 1;
        listView.setPullLoadEnable(true);
        httpData();
        getAnswerList();
    }

    /**
     * 获取回答列表数据
     */
    private void getAnswerList() {

        // The reply arrives on the handler as code 14 and carries up to 20 answers for curPage.
        httpClient.onGetHttp("https://api.appserver.example:58081/coachStudApp/qa/queryQaAnswerListByPage?questionId="
                + questionId + "&pageNumber=" + curPage + "&pageSize=20", handler, 14);
    }

    /**
     * 获取问题详情
     */
    private void httpData() {
        // The reply arrives on the handler as code 12.
        httpClient.onGetHttp("https://api.appserver.example:58081/coachStudApp/qa/queryQaQuestionDetail?questionId="
                + questionId, handler, 12);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {
        listView.setPullLoadEnable(true);
        // The list's own pull-to-refresh is off because the outer RefreshableView handles
        // refreshing; only load-more is used on the list.
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Marks the reply as an append, so case 14 does not clear the list.
                tagRefresh = TAG_LOAD_MORE;
                getAnswerList();
            }
        });

    }

    @Override
    public void initListener() {

    }

    /**
     * 更新回答列表数据
     *
     * @param hot_title_Lists 数据集合
     */
    private void updateData(List<HotQuestion> hot_title_Lists) {
        // Appends the page, then switches between the empty placeholder and the list based on the
        // total size.
        if (list != null) {
            list.addAll(hot_title_Lists);
            if (list.size() == 0) {
                comment_none.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.VISIBLE);
                comment_none.setVisibility(View.GONE);
                // Checks the total, not the page: after a refresh that returns 15 answers, the
                // list holds 15 and load-more turns off.
                if (list.size() < 20) {
                    listView.setPullLoadEnable(false);
                }
            }
            // The adapter is built once over list; later pages only notify it, because the same
            // list object was changed.
            if (questionDetailAdapter == null) {
                questionDetailAdapter = new QuestionDetailAdapter(getActivity(), list);
                listView.setAdapter(questionDetailAdapter);
            } else {
                questionDetailAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置问题详情信息
     */
    private void setQuestionItem() {
        audioUrl = question.getAudioUrl();
        audioLength = question.getAudioLength();
        final List<PictureList> picUrlList = question.getPictureList();
        String content = question.getContent();
        int countAnswer = question.getCountAnswer();
        int countFollow = question.getCountFollow();
        String title = question.getTitle();
        boolean hasFollow = question.getHasFollow();
        if (TextUtils.isEmpty(audioUrl)) {
            voice.setVisibility(View.GONE);
        } else {
            voice.setVisibility(View.VISIBLE);
            // Shows the length followed by two apostrophes, so 12 becomes 12''.
            voice_time.setText(audioLength + "''");
            voice_text.setText(getContext().getResources().getString(R.string.click_play));
        }
        question_title.setText(title);
        if (picUrlList == null || picUrlList.size() == 0) {
            question_photo.setVisibility(View.GONE);
        } else {
            question_photo.setVisibility(View.VISIBLE);
            // Column count follows picture count: one picture gets one column, four get a 2x2
            // grid, and any other count gets three columns.
            if (picUrlList.size() == 1) {
                question_photo.setNumColumns(1);
                // A single picture is sized from its dimensions, so an info query is added to its
                // URL, and the adapter is only set when that reply arrives.
                String picInfoUrl = picUrlList.get(0).getPicUrl() + "?x-oss-process=image/info";
                httpClient.onGetHttpAli(picInfoUrl, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        AnswerPhotoAdapter answerPhotoAdapter;
                        // Code 11 carries a parsed org.json object whose ImageHeight and
                        // ImageWidth entries each hold a value; on any other code, or on a parse
                        // error, the adapter is built without dimensions.
                        if (msg.what == 11) {
                            org.json.JSONObject jsonResult = (org.json.JSONObject) msg.obj;
                            try {
                                int imageHeight = jsonResult.getJSONObject("ImageHeight").getInt("value");
                                int imageWidth = jsonResult.getJSONObject("ImageWidth").getInt("value");
                                answerPhotoAdapter = new AnswerPhotoAdapter(getActivity
                                        (), picUrlList, imageHeight, imageWidth);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                answerPhotoAdapter = new AnswerPhotoAdapter(getActivity
                                        (), picUrlList);
                            }

                        } else {
                            answerPhotoAdapter = new AnswerPhotoAdapter(getActivity
                                    (), picUrlList);
                        }
                        question_photo.setAdapter(answerPhotoAdapter);
                    }
                }, 11);
            } else if (picUrlList.size() == 4) {
                question_photo.setNumColumns(2);
                AnswerPhotoAdapter answerPhotoAdapter = new AnswerPhotoAdapter(getActivity(), picUrlList);
                question_photo.setAdapter(answerPhotoAdapter);
            } else {
                question_photo.setNumColumns(3);
                AnswerPhotoAdapter answerPhotoAdapter = new AnswerPhotoAdapter(getActivity(), picUrlList);
                question_photo.setAdapter(answerPhotoAdapter);
            }

            // Collected once here, so every click builds the preview from URLs in the same order
            // as the grid positions.
            final ArrayList<String> images = new ArrayList<>();
            for (PictureList pl : picUrlList) {
                images.add(pl.getPicUrl());
            }
            question_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    List<ImageInfo> list = new ArrayList<>();
                    for (String url : images) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setOriginUrl(url);
                        imageInfo.setThumbnailUrl(url);
                        list.add(imageInfo);
                    }
                    // Opens the previewer at the clicked position with the download button hidden;
                    // playback is paused so audio does not keep running under the preview.
                    ImagePreview.getInstance().setContext(getActivity()).setImageInfoList
                            (list).setIndex(position).setShowDownButton(false).start();
                    if (myMediaPlayer != null) {
                        myMediaPlayer.pause();
                    }
                }
            });
        }

        if (TextUtils.isEmpty(content)) {
            question_content.setVisibility(View.GONE);
        } else {
            question_content.setVisibility(View.VISIBLE);
            question_content.setTextIsSelectable(true);
            question_content.setText(content);
        }
        setFocusStatus(hasFollow);
        question_answer_count.setText(Tools.setAnswerAndFollows(getActivity(), countAnswer, countFollow));
    }

    /**
     * 设置关注
     *
     * @param hasFollow 是否有关注
     */
    private void setFocusStatus(boolean hasFollow) {
        // The selected state is inverted: the button is selected while the question is not
        // followed, and the label switches between focused and focus_question.
        focus_question.setSelected(!hasFollow);
        if (hasFollow) {
            focus_question.setText(getRecourseString(getContext(), R.string.focused));
        } else {
            focus_question.setText(getRecourseString(getContext(), R.string.focus_question));
        }
    }

    @OnClick({R.id.voice, R.id.focus_question, R.id.answer_question})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.answer_question:
                // Only a logged-in user with a loaded question reaches the answer screen; in every
                // other case the login screen is opened.
                if (cacheUtilInstance.isLogin() && question != null) {
                    httpClient.onGetHttp("https://api.appserver.example:58081/coachStudApp/qa/question/" + question.getId() + "/answer/detail", new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // Drops the reply if the fragment is no longer attached or the code is
                            // not 18.
                            if (getActivity() == null || msg.what != 18)
                                return;
                            String result = (String) msg.obj;
                            JSONObject jsonResult = JSON.parseObject(result.toString());
                            String data = jsonResult.getString("data");
                            Intent intent;
                            // With no data, the answer screen opens with only the id and title;
                            // otherwise the parsed HotQuestion is also passed as the "question"
                            // extra.
                            if (data == null) {
                                intent = new Intent(getActivity(), HaveQuestionActivity.class);
                                intent.putExtra("questionId", question.getId());
                                intent.putExtra("questionTitle", question.getTitle());
                                getActivity().startActivity(intent);
                            } else {
                                HotQuestion hotQuestion = JSON.parseObject(data, HotQuestion.class);
                                intent = new Intent(getActivity(), HaveQuestionActivity.class);
                                intent.putExtra("questionId", question.getId());
                                intent.putExtra("questionTitle", question.getTitle());
                                intent.putExtra("question", hotQuestion);
                                getActivity().startActivity(intent);
                            }
                            if (myMediaPlayer != null) {
                                myMediaPlayer.pause();
                            }
                        }
                    }, 18);
                } else {
                    if (myMediaPlayer != null) {
                        myMediaPlayer.pause();
                    }
                    // Started through the activity with request code 112, so the result goes to
                    // the host activity's onActivityResult.
                    intent = new Intent(getContext(), LoginActivity.class);
                    getActivity().startActivityForResult(intent, 112);
                }
                break;
            case R.id.voice:
                // Without a network, no playback is attempted and only a timeout toast is shown.
                if (Tools.isNetWorkConnected(getContext())) {
                    if (myMediaPlayer == null) {
                        isToStop = false;
                        myMediaPlayer = new LocalMediaPlayer(getActivity(), voice, voice_playing, voice_text,
                                progressBar, audioUrl);
                        myMediaPlayer.setAudioLength(audioLength);
                        myMediaPlayer.play();
                    } else {
                        // Toggles the player: a paused or finished player starts again, and a
                        // playing one pauses.
                        if (myMediaPlayer.isPause() || myMediaPlayer.getPlayEnd()) {
                            isToStop = false;
                            myMediaPlayer.play();
                        } else {
                            // isToStop records that the user paused by hand. onDestroy then
                            // releases the player without stopping it.
                            isToStop = true;
                            myMediaPlayer.pause();
                        }
                    }
                } else {
                    showShortToast(getString(R.string.request_timeout));
                }
                break;
            case R.id.focus_question:
                String url_focus_question;
                int what;
                if (cacheUtilInstance.isLogin()) {
                    if (question == null)
                        return;
                    // Following is blocked for the question's owner; the cached user id string is
                    // parsed so it can be compared with the question's owner id.
                    if (question.getUserId() == Integer.valueOf(cacheUtilInstance.getUserId())) {
                        Toast.makeText(getContext(), getRecourseString(getContext(), R.string.none_follow_mine),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Sends the opposite of the current state: a followed question gives
                    // isFollow=0 and code 0, otherwise isFollow=1 and code 1, which the handler
                    // uses to update the model and the button.
                    if (question.getHasFollow()) {
                        url_focus_question = "https://api.appserver.example:58081/coachStudApp/qa/question/follow?qId=" + questionId + "&isFollow=0";
                        what = 0;
                    } else {
                        url_focus_question = "https://api.appserver.example:58081/coachStudApp/qa/question/follow?qId=" + questionId + "&isFollow=1";
                        what = 1;
                    }
                    // The local follow state changes only when the reply reaches the handler, not
                    // here.
                    httpClient.onPutHttp(url_focus_question, handler, what);
                } else {
                    intent = new Intent(getContext(), LoginActivity.class);
                    getActivity().startActivityForResult(intent, 112);
                    if (myMediaPlayer != null) {
                        myMediaPlayer.pause();
                    }
                }

                break;
        }
    }

    /**
     * Must be called before the view is created, since onCreateView starts the requests with this
     * id.
     */
    public void setQuestion(int questionId) {
        this.questionId = questionId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields; the null check and reset mean a second call does not
        // unbind twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // If the user last paused by hand, the player is released without stop.
        if (isToStop) {
            if (myMediaPlayer != null)
                myMediaPlayer.onDestroy();
            return;
        }
        // When the last pause was not by hand, playback is stopped before the player is released.
        if (myMediaPlayer != null) {
            myMediaPlayer.stop();
            myMediaPlayer.onDestroy();
        }

    }

    /**
     * Returns null until the detail reply has been handled.
     */
    public LastQuestion getQuestion() {
        return question;
    }

    /**
     * 设置被举报
     */
    public void setQuestionReport() {
        // Requires the detail to be loaded, since question is null before that.
        question.setHasReported(1);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops pending replies so the shared handler does not touch views after the fragment
        // leaves its activity.
        handler.removeCallbacksAndMessages(null);
    }
}
