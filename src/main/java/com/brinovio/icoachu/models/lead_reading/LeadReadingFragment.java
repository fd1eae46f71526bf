/*
 * Builds the lead-reading tab: the first time its view is created it inflates the layout, wires up
 * the views, and sends GET requests for the banner, today's recommended chapter, the recommended
 * columns, the first page of latest chapters, and the followed columns when the user is logged in.
 * Each request hands the shared handler a numeric code, and handleMessage uses that code to parse
 * the reply and call the update method that fills the matching section. The latest list pages
 * through curPage and tagRefresh: a refresh restarts at page 1 and a load-more appends. Clicks
 * open detail, login, column, coach or web screens, and the play button drives MusicPlayer, whose
 * state changes come back through updateTrackInfo.
 */
package com.brinovio.icoachu.models.lead_reading;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.MainActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.ColumnListAdapter;
import com.brinovio.icoachu.adapter.LeadReadingAdapter;
import com.brinovio.icoachu.adapter.LeadReadingListAdapter;
import com.brinovio.icoachu.entity.Banner;
import com.brinovio.icoachu.entity.ReadLeadingResp;
import com.brinovio.icoachu.entity.ReadTechColumnResp;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.media_player.MusicStateListener;
import com.brinovio.icoachu.media_player.activity.BaseMusicActivity;
import com.brinovio.icoachu.media_player.entity.MusicInfo;
import com.brinovio.icoachu.media_player.service.MusicPlayer;
import com.brinovio.icoachu.media_player.utils.HttpMuiscUtils;
import com.brinovio.icoachu.media_player.utils.MusicUtils;
import com.brinovio.icoachu.models.coach.CoachMainActivity;
import com.brinovio.icoachu.models.course.TeachQualificationApply;
import com.brinovio.icoachu.models.course.course_detail.ActivityCourseDetail;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.models.my.MyFollowActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.RoundedImageView;
import com.brinovio.icoachu.ui.refresh.RefreshableView;
import com.brinovio.icoachu.utils.AsciiDecode;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.MyListViewForScrollView;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener for every clickable view below, and as the host activity's music
 * state listener so the recommend play button can follow the player.
 */
public class LeadReadingFragment extends BaseFragment implements View.OnClickListener, MusicStateListener {
    /**
     * Values for tagRefresh; the reply handler for code 15 checks them to decide whether to
     * replace or append the latest list.
     */
    private static final int TAG_REFRESH = 1;
    private static final int TAG_LOAD_MORE = 2;

    @Override
    public void reloadAdapter() {

    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void changeTheme() {

    }

    /**
     * Cached root view, so onCreateView builds the UI and sends the initial requests only on its
     * first call; later calls return the same view.
     */
    private View baseView;
    private RoundedImageView imgLeadReadingCover;
    private TextView tvLeadReadingTitle, tvTeacherNick, tvLeadReadingInfo, tvLoginFocus, tvGoToFocus;//login_over
    private LinearLayout llTodayRecommend, llTodayRecommendTop, llChosenColumn, llNoLoginFocus, llLoginNoFocus, llAllFocusColumns, llFocusAll;
    private MyListViewForScrollView myListViewForScrollView;
    private LinearLayout ll_recommend_play;
    private RecyclerView recyclerViewFocus;
    private CacheUtil cacheUtilInstance;
    private MyAsyncHttpClient httpClient;
    private ScrollView scrollView;
    private RefreshableView swipeRefreshLayout;
    private ImageView imgBanner;
    private Banner mBanner;
    private MyListViewForScrollView myListLatest;
    private LeadReadingListAdapter leadReadingListAdapter;
    /**
     * Accumulates every loaded page of latest chapters; the adapter is built over this same list,
     * so appending and calling notifyDataSetChanged is enough to show new pages.
     */
    private List<ReadLeadingResp> mReadList = new ArrayList<ReadLeadingResp>();
    /**
     * Set just before each requestLatestColumn call and read when the code 15 reply arrives, so it
     * always describes the most recent request.
     */
    private int tagRefresh = TAG_REFRESH;
    /**
     * Page number sent by the next latest-list request. It is reset to 1 on refresh and
     * incremented after each parsed reply, e.g. refresh asks for page 1, the reply moves it to 2,
     * and the next load-more asks for page 2.
     */
    private int curPage = 1;
    /**
     * Becomes true once followed columns have been requested; onResume then skips repeating the
     * request, and pull-to-refresh includes it only when it is true.
     */
    private boolean isRequestFocus = false;
    private ImageView iv_coach_type;
    /**
     * First item of today's recommendation; the click handlers and updateTrackInfo read its id,
     * user and jump type.
     */
    private ReadLeadingResp readLeadingResp;
    private ReadLeadingResp readLeadingRespH5Object;//今日推荐的第一条数据
    private JSONObject mJsonObject;//今日推荐第一条的原始JSON

    /**
     * Playlist parsed from the code 168 reply, kept so a later play click can start the player
     * without fetching again.
     */
    private HashMap<Integer, List<MusicInfo>> musicInfoList;//今日推荐音频的播放列表

    /**
     * Created with no Looper argument, so it runs on the looper of the thread that builds the
     * fragment; every UI update below happens inside handleMessage on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply is expected to carry the response body as a String in msg.obj.
            String message = (String) msg.obj;
            switch (msg.what) {
                // Reply to requestTodayRecommendData, which asks for a page of size 1.
                case 12:
                    //查询今日推荐章节
                    JSONObject jsonObjectParse = JSON.parseObject(message.toString());
                    JSONObject jsonObject = JSON.parseObject(jsonObjectParse.getString("data"));
                    List<ReadLeadingResp> readLeadingRespTemp = JSON.parseArray(jsonObject.getString("items"), ReadLeadingResp.class);
                    // The reply can arrive after the fragment has been detached; the update
                    // methods need the activity for Glide and for string resources, so parsing
                    // results are dropped when it is null.
                    if (getActivity() != null) {
                        updateTodayRecommend(readLeadingRespTemp);
                        JSONArray jsonArray = jsonObject.getJSONArray("items");
                        if (null != jsonArray && !jsonArray.isEmpty()) {
                            mJsonObject = jsonArray.getJSONObject(0);
                        }
                        if (readLeadingRespTemp != null && !readLeadingRespTemp.isEmpty()) {
                            readLeadingRespH5Object = readLeadingRespTemp.get(0);
                        }
                    }
                    break;
                case 13:
                    //获取推荐专栏列表
                    JSONObject jsonObjectColumnParseRecommend = JSON.parseObject(message.toString());
                    JSONObject jsonObjectColumnRecommend = JSON.parseObject(jsonObjectColumnParseRecommend.getString("data"));
                    List<ReadTechColumnResp> readTechColumnRespListRecommend = JSON.parseArray(jsonObjectColumnRecommend.getString("items"), ReadTechColumnResp.class);
                    // A missing items array becomes an empty list, so updateColumn always gets a
                    // non-null list.
                    if (null == readTechColumnRespListRecommend) {
                        readTechColumnRespListRecommend = new ArrayList<ReadTechColumnResp>();
                    }
                    if (getActivity() != null) {
                        updateColumn(readTechColumnRespListRecommend);
                    }
                    break;
                case 14:
                    //获取当前登录用户关注的专栏
                    JSONObject jsonObjectColumnParseFocus = JSON.parseObject(message.toString());
                    JSONObject jsonObjectColumnFocus = JSON.parseObject(jsonObjectColumnParseFocus.getString("data"));
                    List<ReadTechColumnResp> readTechColumnRespListFocus = JSON.parseArray(jsonObjectColumnFocus.getString("items"), ReadTechColumnResp.class);
                    // An empty list is still passed on, so updateColumnFocus shows the "go follow"
                    // prompt instead of the recycler.
                    if (null == readTechColumnRespListFocus) {
                        readTechColumnRespListFocus = new ArrayList<ReadTechColumnResp>();
                    }
                    if (getActivity() != null) {
                        updateColumnFocus(readTechColumnRespListFocus);
                    }
                    break;
                // Reply to requestLatestColumn, for a refresh or a load-more depending on
                // tagRefresh.
                case 15:
                    JSONObject jsonObjectColumnParseLatest = JSON.parseObject(message.toString());
                    JSONObject jsonObjectLatest = JSON.parseObject(jsonObjectColumnParseLatest.getString("data"));
                    // With no data or no items, a load-more only stops its footer indicator; a
                    // refresh leaves the list as it was and curPage is not advanced.
                    if (null == jsonObjectLatest || null == jsonObjectLatest.getString("items")) {
                        if (tagRefresh != TAG_REFRESH) {
                            myListLatest.stopLoadMore();
                        }
                    } else {
                        List<ReadLeadingResp> readLatestList = JSON.parseArray(jsonObjectLatest.getString("items"), ReadLeadingResp.class);
                        // A refresh clears the old pages before appending and turns load-more back
                        // on. A load-more page shorter than the page size of 20 is treated as the
                        // last page, e.g. page 3 returning 7 items turns load-more off; a full
                        // page only stops the indicator.
                        if (tagRefresh == TAG_REFRESH) {
                            //刷新
                            mReadList.clear();
                            myListLatest.setPullLoadEnable(true);
                        } else if (20 > readLatestList.size()) {
                            //无下一页
                            myListLatest.setPullLoadEnable(false, 1);
                        } else {
                            myListLatest.stopLoadMore();
                        }
                        updateLeadReading(readLatestList);
                        // Runs after refreshes too, so after a refresh of page 1 the next
                        // load-more asks for page 2.
                        curPage++;
                    }
                    break;
                case 16:
                    //banner
                    JSONObject jsonObjectBanners = JSON.parseObject(message.toString());
                    // A code of 0 means success; any other code goes to the cache utility's error
                    // reporting.
                    int resultCodeBanner = jsonObjectBanners.getInteger("code");
                    if (resultCodeBanner == 0) {
                        List<Banner> bannerList = JSON.parseArray(jsonObjectBanners.getString("data"), Banner.class);
                        // Only the first banner is kept and shown; an empty list leaves the
                        // previous banner in place.
                        if (bannerList.size() > 0) {
                            mBanner = bannerList.get(0);
                            updateBanner(mBanner);
                        }
                    } else {
                        cacheUtilInstance.errorMessagenum(resultCodeBanner, null);
                    }
                    break;
                // Parses the playlist reply, keeps it for later clicks and starts the player with
                // it.
                case 168:
                    //播放列表
                    musicInfoList = HttpMuiscUtils.parseMusicList((String) msg.obj);
                    // The host activity must be a BaseMusicActivity for this cast to succeed.
                    MusicUtils.initPlayer((BaseMusicActivity) getActivity(), musicInfoList);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything inside runs once per fragment instance because baseView is kept across view
        // re-creation.
        if (baseView == null) {
            baseView = inflater.inflate(R.layout.fragment_lead_reading, container, false);
            cacheUtilInstance = CacheUtil.getInstance(getActivity());
            httpClient = MyAsyncHttpClient.getInstance(getActivity());
            scrollView = (ScrollView) baseView.findViewById(R.id.scroll_view);
            scrollView.scrollTo(0, 0);
            swipeRefreshLayout = (RefreshableView) baseView.findViewById(R.id.swipeRefreshLayout);
            // Pull-to-refresh resets paging and re-requests every section except the banner; the
            // indicator is closed after a fixed 1000 ms whether or not the replies have arrived.
            swipeRefreshLayout.setRefreshListener(new RefreshableView.RefreshListener() {
                @Override
                public void onRefresh(RefreshableView view) {
                    scrollView.scrollTo(0, 0);
                    curPage = 1;
                    tagRefresh = TAG_REFRESH;
                    requestTodayRecommendData();
                    requestColumnData();
                    requestLatestColumn();
                    if (isRequestFocus) {
                        requestFocusColumns();
                    }
                    swipeRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.finishRefresh();
                        }
                    }, 1000);
                }
            });
            imgBanner = (ImageView) baseView.findViewById(R.id.img_banner);
            llTodayRecommendTop = (LinearLayout) baseView.findViewById(R.id.ll_today_recommend_top);
            llTodayRecommend = (LinearLayout) baseView.findViewById(R.id.ll_today_recommend);
            imgLeadReadingCover = (RoundedImageView) baseView.findViewById(R.id.img_cover);
            tvLeadReadingTitle = (TextView) baseView.findViewById(R.id.tv_lead_reading_title);
            tvTeacherNick = (TextView) baseView.findViewById(R.id.tv_teacher_nick);
            iv_coach_type = (ImageView) baseView.findViewById(R.id.iv_coach_type);
            tvLeadReadingInfo = (TextView) baseView.findViewById(R.id.tv_lead_reading_info);

            myListViewForScrollView = (MyListViewForScrollView) baseView.findViewById(R.id.list_view_column);
            ll_recommend_play = (LinearLayout) baseView.findViewById(R.id.ll_recommend_play);
            img_play_status = (ImageView) baseView.findViewById(R.id.img_play_status);
            tv_play_status = (TextView) baseView.findViewById(R.id.tv_play_status);
            // The recommended column list shows a single unpaged reply, so its load-more footer is
            // disabled.
            myListViewForScrollView.setPullLoadEnable(false, 0);
            tvTeacherNick.setOnClickListener(this);
            ll_recommend_play.setOnClickListener(this);


            llFocusAll = (LinearLayout) baseView.findViewById(R.id.ll_focus_all);
            llAllFocusColumns = (LinearLayout) baseView.findViewById(R.id.ll_focus_lead_reading_column);
            llNoLoginFocus = (LinearLayout) baseView.findViewById(R.id.ll_no_login_focus);
            llLoginNoFocus = (LinearLayout) baseView.findViewById(R.id.ll_login_no_focus);
            tvLoginFocus = (TextView) baseView.findViewById(R.id.login_over);//去登录
            // The string resource holds HTML markup, rendered as styled text.
            tvLoginFocus.setText(Html.fromHtml(getString(R.string.login_to_focus_columns)));
            tvGoToFocus = (TextView) baseView.findViewById(R.id.tv_focus);//去关注
            recyclerViewFocus = (RecyclerView) baseView.findViewById(R.id.recyclerView_focus);

            llFocusAll.setOnClickListener(this);
            tvLoginFocus.setOnClickListener(this);
            tvGoToFocus.setOnClickListener(this);
            imgBanner.setOnClickListener(this);

            llChosenColumn = (LinearLayout) baseView.findViewById(R.id.ll_choiceness_lead_reading_column);
            myListLatest = (MyListViewForScrollView) baseView.findViewById(R.id.list_latest);
            myListLatest.setPullLoadEnable(true);
            // The latest list's own pull and load-more gestures only re-request that list and do
            // not touch the other sections.
            myListLatest.setXListViewListener(new XListView.IXListViewListener() {

                @Override
                public void onRefresh() {
                    curPage = 1;
                    myListLatest.setPullLoadEnable(true);
                    tagRefresh = TAG_REFRESH;
                    requestLatestColumn();
                }

                @Override
                public void onLoadMore() {
                    tagRefresh = TAG_LOAD_MORE;
                    requestLatestColumn();
                }
            });

            String[] strings = getResources().getStringArray(R.array.lead_reading_item);
            List<String> items = new ArrayList<String>();


            llTodayRecommend.setOnClickListener(this);
            llChosenColumn.setOnClickListener(this);
            tvTeacherNick.setOnClickListener(this);


            // The banner is requested only here, so it is not reloaded by pull-to-refresh.
            requestTodayRecommendData();
            requestColumnData();
            requestLatestColumn();
            requestBanner();
            // Login state decides whether the followed-columns area asks the server or shows the
            // login prompt.
            if (cacheUtilInstance.isLogin()) {
                llNoLoginFocus.setVisibility(View.GONE);
                requestFocusColumns();
            } else {
                llFocusAll.setVisibility(View.GONE);
                llNoLoginFocus.setVisibility(View.VISIBLE);
                llLoginNoFocus.setVisibility(View.GONE);
                recyclerViewFocus.setVisibility(View.GONE);
            }
            ((MainActivity) getActivity()).setMusicStateListenerListener(this);
        }

        return baseView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks login on every resume, so returning from LoginActivity after logging in
        // triggers the first followed-columns request, and logging out switches back to the
        // prompt.
        cacheUtilInstance = CacheUtil.getInstance(getActivity());
        if (cacheUtilInstance.isLogin()) {
            llNoLoginFocus.setVisibility(View.GONE);
            if (!isRequestFocus) {
                requestFocusColumns();
            }
        } else {
            llFocusAll.setVisibility(View.GONE);
            llNoLoginFocus.setVisibility(View.VISIBLE);
            llLoginNoFocus.setVisibility(View.GONE);
            recyclerViewFocus.setVisibility(View.GONE);
        }

    }

    private void requestBanner() {
        // The reply is routed to handler code 16.
        httpClient.onGetHttp("https://app-server.example:58081/coachStudApp/common/banners?code=AD03", handler, 16);
    }

    private void requestTodayRecommendData() {
        // Only the first recommended chapter is needed, so the page size is 1; the reply goes to
        // code 12.
        final String url = "https://app-server.example:58081/coachStudApp/read/queryRecommendLeadingListByPage" + "?pageNumber=1&pageSize=1";//查询今日推荐章节
        httpClient.onGetHttp(url, handler, 12);
    }

    private void requestFocusColumns() {//query_collect_column_list
        // The flag is set when the request is sent, not when it succeeds, so a failed request is
        // not retried by onResume.
        isRequestFocus = true;
        final String url = "https://app-server.example:58081/coachStudApp/read/queryCollectColumnListByPage" + "?pageNumber=1&pageSize=20";//获取当前登录用户关注的专栏
        httpClient.onGetHttp(url, handler, 14);
    }

    private void requestColumnData() {
        final String url = "https://app-server.example:58081/coachStudApp/read/queryRecommendColumnListByPage" + "?pageNumber=1&pageSize=20";//获取推荐专栏列表
        httpClient.onGetHttp(url, handler, 13);
    }

    private void requestLatestColumn() {
        // curPage selects the page; the page size of 20 matches the last-page test in the code 15
        // reply handler.
        String url = "https://app-server.example:58081/coachStudApp/read/queryLeadingListByPage" + "?type=1&pageNumber=" + curPage + "&pageSize=20";
        httpClient.onGetHttp(url, handler, 15);
    }

    private void updateBanner(Banner banner) {
        // Chooses the Chinese or English banner image based on the app's language.
        if (Tools.isZh(getActivity())) {
            Tools.GlideImageLoader(getActivity(), banner.getImage(), imgBanner);
        } else {
            Tools.GlideImageLoader(getActivity(), banner.getEnImage(), imgBanner);
        }
    }

    private void updateTodayRecommend(List<ReadLeadingResp> recommendList) {
        // A null or empty list hides the whole recommend block; otherwise the first item fills it.
        if (null != recommendList) {
            if (recommendList.size() > 0) {
                llTodayRecommendTop.setVisibility(View.VISIBLE);
                readLeadingResp = recommendList.get(0);
                //封面
                if (readLeadingResp.getPictureList() != null && !readLeadingResp.getPictureList().isEmpty()) {
                    RequestOptions requestOptions = new RequestOptions()
                            .placeholder(R.mipmap.bg_read_column_default_cover)
                            .error(R.mipmap.bg_read_column_default_cover);
                    Glide.with(getActivity()).load(readLeadingResp.getPictureList().get(0).getReadPicUrl()).apply(requestOptions).into(imgLeadReadingCover);
                } else {
                    imgLeadReadingCover.setImageResource(R.mipmap.bg_read_column_default_cover);
                }
                String title = AsciiDecode.decode(readLeadingResp.getReadTitle());
                tvLeadReadingTitle.setText(title);
                tvTeacherNick.setText(readLeadingResp.getUserName());
                Tools.setTeacherListRoleType(readLeadingResp.getRoleType(), iv_coach_type);
                int studentCount = readLeadingResp.getFollowReadNum();
                int likeCount = readLeadingResp.getSupportNum();
                String studentCountStr = "";
                String likeCountStr = "";
                // Counts above 1 use the plural string; 0 and 1 both use the singular one, e.g. 1
                // follower gives the info1 form and 3 gives info1_s.
                if (studentCount > 1) {
                    studentCountStr = String.format(getString(R.string.lead_reading_info1_s), String.valueOf(studentCount));
                } else {
                    studentCountStr = String.format(getString(R.string.lead_reading_info1), String.valueOf(studentCount));
                }
                if (likeCount > 1) {
                    likeCountStr = String.format(getString(R.string.lead_reading_info2_s), String.valueOf(likeCount));
                } else {
                    likeCountStr = String.format(getString(R.string.lead_reading_info2), String.valueOf(likeCount));
                }
                // Both formatted counts are combined into one line through the lead_reading_info
                // format.
                String info = String.format(getString(R.string.lead_reading_info), studentCountStr, likeCountStr);
                tvLeadReadingInfo.setText(info);
            } else {
                llTodayRecommendTop.setVisibility(View.GONE);
            }
        } else {
            llTodayRecommendTop.setVisibility(View.GONE);
        }
    }

    private void updateColumn(List<ReadTechColumnResp> list) {
        // A new adapter is built for every reply, replacing the previous list contents.
        ColumnListAdapter readColumAdapter = new ColumnListAdapter(getActivity(), list, true);
        myListViewForScrollView.setAdapter(readColumAdapter);
    }

    private void updateColumnFocus(List<ReadTechColumnResp> list) {
        // Non-empty lists show the horizontal recycler and the "all" entry; an empty list hides
        // both and shows the "go follow" prompt.
        if (list.size() > 0) {
            llLoginNoFocus.setVisibility(View.GONE);
            llFocusAll.setVisibility(View.VISIBLE);
            recyclerViewFocus.setVisibility(View.VISIBLE);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            LeadReadingAdapter adapter = new LeadReadingAdapter(getActivity(), list, 5);
            recyclerViewFocus.setLayoutManager(manager);
            recyclerViewFocus.setAdapter(adapter);
        } else {
            llFocusAll.setVisibility(View.GONE);
            recyclerViewFocus.setVisibility(View.GONE);
            llLoginNoFocus.setVisibility(View.VISIBLE);//未关注专栏时显示去关注
        }
    }

    private void updateLeadReading(List<ReadLeadingResp> list) {
        // New items are appended to the shared list; the adapter is created on the first page and
        // only notified after that.
        if (mReadList != null) {
            mReadList.addAll(list);
            if (leadReadingListAdapter == null) {
                leadReadingListAdapter = new LeadReadingListAdapter(getActivity(), mReadList);
                myListLatest.setAdapter(leadReadingListAdapter);
            } else {
                leadReadingListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_focus_all:
                // Opens the follow screen only for logged-in users; otherwise the click does
                // nothing.
                if (cacheUtilInstance.isLogin()) {
                    Intent intentAll = new Intent(getActivity(), MyFollowActivity.class);
                    intentAll.putExtra("position", 2);
                    getActivity().startActivity(intentAll);
                }
                break;
            case R.id.login_over:
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
                break;
            // Both the "go follow" text and the chosen-columns header open the column list.
            case R.id.tv_focus:
            case R.id.ll_choiceness_lead_reading_column:
                Intent intent1 = new Intent(getActivity(), ColumnListActivity.class);
                getActivity().startActivity(intent1);
                break;
            case R.id.ll_today_recommend:
                // jumpTo 0 opens the in-app detail with the chapter id and the first picture URL
                // (null when there is none); 1 opens the H5 detail with the chapter and column
                // ids; any other value does nothing.
                if (readLeadingResp.getJumpTo() == 0) {//0为跳本地地址
                    Intent intentLead = new Intent(getActivity(), LeadReadingDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("lead_reading_id", readLeadingResp.getId());
                    String url = null;
                    if (readLeadingResp.getPictureList() != null && !readLeadingResp.getPictureList().isEmpty()) {
                        url = readLeadingResp.getPictureList().get(0).getReadPicUrl();
                    }
                    bundle.putString("lead_reading_bg", url);
                    intentLead.putExtras(bundle);
                    startActivity(intentLead);
                } else if (readLeadingResp.getJumpTo() == 1) {//1为跳第三方H5
                    Intent intentLead = new Intent(getActivity(), H5ReadingDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("lead_reading_id", readLeadingResp.getId());
                    bundle.putInt("column_id", readLeadingResp.getColumnId());
                    intentLead.putExtras(bundle);
                    startActivity(intentLead);
                }
                break;
            case R.id.tv_teacher_nick:
                Intent coachIntent = new Intent(getActivity(), CoachMainActivity.class);
                // Passes the recommended chapter's author id as coach_id to the coach page.
                coachIntent.putExtra("coach_id", readLeadingResp.getUserId());
                getActivity().startActivity(coachIntent);
                break;
            case R.id.img_banner:
                if (mBanner != null) {
                    clickBanner(mBanner);
                }
                break;
            case R.id.ll_recommend_play:
                String songId = readLeadingResp.getId();
                // isCurrentPlay is kept by updateTrackInfo. When the recommended track is not the
                // one playing, a true result from the first getMusicList call either starts the
                // cached playlist or, when none is cached, calls getMusicList again with true.
                // When it is the one playing, the click only toggles play and pause.
                if (!isCurrentPlay) {
                    if (HttpMuiscUtils.getMusicList(httpClient, handler, songId, false)) {
                        if (null == musicInfoList || musicInfoList.isEmpty()) {
                            HttpMuiscUtils.getMusicList(httpClient, handler, songId, true);
                        } else {
                            MusicUtils.initPlayer((BaseMusicActivity) getActivity(), musicInfoList);
                        }
                    }
                } else {
                    //暂停或者开始
                    MusicPlayer.playOrPause();
                }

                break;
        }
    }

    /**
     * linkType 0 opens an in-app screen chosen by inlineType; linkType 1 opens the link URL with
     * the banner name as title; other types are ignored.
     */
    public void clickBanner(Banner banner) {
        int linkType = banner.getLinkType();
        switch (linkType) {
            case 0:
                Bundle bundle = new Bundle();
                switch (banner.getInlineType()) {
                    case 2:
                        Intent intent = new Intent(getActivity(), CoachMainActivity.class);
                        // inlineValue must hold an integer here; Integer.parseInt throws
                        // NumberFormatException otherwise.
                        bundle.putInt("coach_id", Integer.parseInt(banner.getInlineValue()));
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case 1:
                    case 4:
                        Intent intent_course = new Intent(getActivity(), ActivityCourseDetail.class);
                        bundle.putInt("course_id", Integer.parseInt(banner.getInlineValue()));
                        bundle.putInt("class_type", banner.getClassType());
                        intent_course.putExtras(bundle);
                        startActivity(intent_course);
                        break;
                    case 6://专栏：inlineValue为“文章id,专栏id”，跳转时带上这两个id
                        Intent intentReadColumn = new Intent(getActivity(), ReadColumnActivity.class);
                        // inlineValue holds the chapter id and the column id separated by a comma,
                        // e.g. "12,3" gives id 12 and column_id 3; both parts must be integers.
                        String[] readIds = banner.getInlineValue().split(",");
                        bundle.putInt("id", Integer.parseInt(readIds[0]));
                        bundle.putInt("column_id", Integer.parseInt(readIds[1]));
                        intentReadColumn.putExtras(bundle);
                        startActivity(intentReadColumn);
                        break;
                }
                break;
            case 1:
                // An empty or null link URL makes the click do nothing.
                if (!TextUtils.isEmpty(banner.getLinkUrl())) {
                    Intent intent = new Intent(getActivity(), TeachQualificationApply.class);
                    intent.putExtra("url", banner.getLinkUrl());
                    intent.putExtra("title", banner.getName());
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void updateTime() {

    }

    /**
     * Written only by updateTrackInfo; it tells the play button whether to toggle the current
     * track or load the recommended one.
     */
    private boolean isCurrentPlay = false;
    private ImageView img_play_status;
    private TextView tv_play_status;

    /**
     * Called when the track changes; it does nothing until a recommendation has loaded, then sets
     * the button icon, label and isCurrentPlay.
     */
    @Override
    public void updateTrackInfo() {
        if (readLeadingResp == null) {
            return;
        }
        // The player's numeric audio id is turned into a string and compared with the chapter id,
        // e.g. chapter "42" matches audio id 42; a different track always shows the play state.
        if (TextUtils.equals(readLeadingResp.getId(), String.valueOf(MusicPlayer.getCurrentAudioId()))) {//是当前播放
            if (MusicPlayer.isPlaying()) {
                img_play_status.setImageResource(R.mipmap.btn_pause_white);
                tv_play_status.setText(UIUtils.getString(R.string.music_pause));
                isCurrentPlay = true;
            } else {
                img_play_status.setImageResource(R.mipmap.btn_play_white);
                tv_play_status.setText(UIUtils.getString(R.string.music_play));
                isCurrentPlay = false;
            }
        } else {
            img_play_status.setImageResource(R.mipmap.btn_play_white);
            tv_play_status.setText(UIUtils.getString(R.string.music_play));
            isCurrentPlay = false;
        }

    }

    @Override
    public void initData() {

    }
}
