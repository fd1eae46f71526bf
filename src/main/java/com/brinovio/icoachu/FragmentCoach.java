/*
 * Builds the coach home tab. It fetches a banner list and a home-page payload over HTTP and
 * renders both into inflated child views: banners, the signed-in user's upcoming lessons, and rows
 * of recommended courses and teachers. Both GET replies come back through one shared Handler, and
 * msg.what routes each one: 12 to setBanner and 112 to updateData. The root view is cached, so
 * inflation, view injection and the first requests happen only once per fragment instance;
 * pull-to-refresh sends both requests again. Login state read from CacheUtil decides which header
 * widgets show and whether follow and lesson taps go to the login screen.
 */
package com.brinovio.icoachu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.brinovio.icoachu.adapter.MyLessonListAdapter;
import com.brinovio.icoachu.entity.Banner;
import com.brinovio.icoachu.entity.CoachHomePage;
import com.brinovio.icoachu.entity.CoachHomePageRecommCourse;
import com.brinovio.icoachu.entity.CoachHomePageRecommTeacher;
import com.brinovio.icoachu.entity.CoachMain;
import com.brinovio.icoachu.entity.MyLessonList;
import com.brinovio.icoachu.entity.MyLessonNew;
import com.brinovio.icoachu.entity.MyLessonNewBase;
import com.brinovio.icoachu.entity.Schedule;
import com.brinovio.icoachu.entity.UserGeneralInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.coach.CoachListActivity;
import com.brinovio.icoachu.models.coach.CoachMainActivity;
import com.brinovio.icoachu.models.course.CourseDetailActivity;
import com.brinovio.icoachu.models.course.CourseListActivity;
import com.brinovio.icoachu.models.course.CourseSquareActivity;
import com.brinovio.icoachu.models.course.SearchActivity;
import com.brinovio.icoachu.models.course.TeachQualificationApply;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.models.my.MyClassActivity;
import com.brinovio.icoachu.models.my.MyLessonTabPageActivity;
import com.brinovio.icoachu.models.my.PunchInActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.ui.SelectableRoundedImageView;
import com.brinovio.icoachu.ui.refresh.PullRefreshLayout;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.MyListViewForScrollView;
import com.brinovio.icoachu.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import cz.msebera.android.httpclient.Header;
import org.json.JSONObject;

/**
 * 课程Fragment 观学课程列表等
 */
public class FragmentCoach extends BaseFragment {

    /**
     * Request code used when opening the full teacher list for a result. The teacher-row tap
     * passes the same value, 11, as a literal through the host activity.
     */
    private static final int REQUESTCODE_COACH = 11;
    /**
     * Created lazily the first time updateMyScheduleView has lessons to show, then reused through
     * setData on later refreshes.
     */
    MyLessonListAdapter mRecommLessonAdapter;
    /**
     * Holds the inflated root between onCreateView calls, so a second call returns it without
     * injecting views or sending requests again.
     */
    private View baseView;
    private CacheUtil cacheUtilInstance;
    private MyAsyncHttpClient httpClient;
    /**
     * Last parsed home payload. It stays null until the first reply tagged 112 arrives, and until
     * then a last_item tap does nothing.
     */
    private CoachHomePage homePageData;
    /**
     * Replaced by every home reply. setCollectCoach walks this list, so it edits whichever
     * teachers the latest reply held.
     */
    private ArrayList<CoachHomePageRecommTeacher> recommendTeachers;
    @ViewInject(R.id.last_item)
    private LinearLayout last_item;
    @ViewInject(R.id.right_more)
    private LinearLayout right_more;
    @ViewInject(R.id.login_over)
    private TextView login_over;
    @ViewInject(R.id.login_over_end)
    private View login_over_end;
    @ViewInject(R.id.ll_recommend_course)
    private LinearLayout ll_recommend_course;
    @ViewInject(R.id.listview_lesson)
    private MyListViewForScrollView listViewLesson;
    @ViewInject(R.id.horizontal_listview)
    private LinearLayout listViewCoach;
    @ViewInject(R.id.tv_my_coach_title)
    private LinearLayout tvMyCoachTitle;
    @ViewInject(R.id.tv_login)
    private LinearLayout tvLogin;
    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;
    @ViewInject(R.id.swipeRefreshLayout)
    private PullRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.horizontal_listview_course)
    private LinearLayout horizontalListViewCourse;
    @ViewInject(R.id.banner)
    private LinearLayout banner;
    /**
     * Login snapshot taken in initView and read by initData. updateData asks the cache again
     * instead of using this flag.
     */
    private boolean isLogin;
    ArrayList<MyLessonNewBase> myLessonNewBases = new ArrayList<>();
    /**
     * One callback for both home-screen GETs. Messages are handled on the looper of the thread
     * that built the fragment, and msg.what says which payload msg.obj holds.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The org.json object is turned back into a string and parsed again with fastjson to
            // pull out its "data" member.
            JSONObject jsonObject = (JSONObject) msg.obj;
            // When the fragment is no longer attached there is no activity to build views with, so
            // the loading dialog is closed and the reply is dropped.
            if (getActivity() == null) {
                DialogUtil.dismissDialog();
                return;
            }

            switch (msg.what) {
                case 112:
                    // The "data" string is deserialized into CoachHomePage and stored before
                    // rendering, so later click handlers can read it.
                    String data = JSON.parseObject(jsonObject.toString()).getString("data");
                    homePageData = JSON.parseObject(data, CoachHomePage.class);
                    updateData(homePageData);
                    break;
                case 12:
                    // For banners, "data" is a JSON array, and each element becomes a Banner.
                    ArrayList<Banner> bannerList = (ArrayList<Banner>) JSON.parseArray(JSON.parseObject(jsonObject.toString()).getString("data"), Banner.class);
                    setBanner(bannerList);
                    break;
            }
            // Reached after either case and also for any other what value, so the dialog always
            // closes once a message is handled while attached.
            DialogUtil.dismissDialog();
        }

    };
    /**
     * Request code for the login screen opened from last_item when the user is signed out.
     */
    private int REQUESTCODE_LOGIN = 100;

    /**
     * Rebuilds the banner strip with one inflated item per Banner. Each item is as wide as the
     * screen minus twice the left item padding; for example, 1080 px with 30 px padding gives 1080
     * − 60 = 1020 px.
     */
    private void setBanner(final ArrayList<Banner> bannerList) {
        // Clearing first stops each refresh from appending a second copy of the banners.
        banner.removeAllViews();
        DisplayMetrics dm = UIUtils.getScreenMetrics(getActivity());
        int widthPixels = dm.widthPixels;
        int padding = getActivity().getResources().getDimensionPixelSize(R.dimen.item_padding_left) * 2;
        int w = widthPixels - padding;
        for (int i = 0; i < bannerList.size(); i++) {
            final Banner banner1 = bannerList.get(i);
            View view = View.inflate(getActivity(), R.layout.item_banner_pic, null);
            SelectableRoundedImageView img_bg = (SelectableRoundedImageView) view.findViewById(R.id.img_bg);
            View recommend_course = view.findViewById(R.id.recommend_course);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recommend_course.getLayoutParams();
            layoutParams.width = w;
            recommend_course.setLayoutParams(layoutParams);
            String imgUrl = banner1.getImage() + "";
            // The image request uses the fixed recommended-course dimens, with height passed
            // before width, not the computed item width.
            int w1 = getContext().getResources().getDimensionPixelSize(R.dimen.home_page_recommended_course_width);
            int h = getContext().getResources().getDimensionPixelSize(R.dimen.home_page_recommended_course_height);
            Tools.GlideImageLoader(getContext(), imgUrl, img_bg, h, w1);
            // Copied into a final local so the anonymous listener can index bannerList for this
            // banner's link fields.
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // linkType 0 navigates in-app by inlineType: 1 opens course detail with
                    // inlineValue as the string course_id, and 2 opens the coach page with
                    // inlineValue as an int coach_id. linkType 1 opens a web page. Any other value
                    // does nothing.
                    switch (banner1.getLinkType()) {
                        case 0:
                            switch (banner1.getInlineType()) {
                                case 1:
                                    Intent course_detail = new Intent(getActivity(), CourseDetailActivity.class);
                                    Bundle bundle_detail = new Bundle();
                                    bundle_detail.putString("course_id", banner1.getInlineValue());
                                    course_detail.putExtras(bundle_detail);
                                    startActivity(course_detail);
                                    break;
                                case 2:
                                    Intent intent = new Intent(getActivity(), CoachMainActivity.class);
                                    Bundle bundle = new Bundle();
                                    // Integer.parseInt throws NumberFormatException when
                                    // inlineValue is not a decimal integer.
                                    bundle.putInt("coach_id", Integer.parseInt(banner1.getInlineValue()));
                                    intent.putExtras(bundle);
                                    startActivity(intent); //教练详情界面
                                // Case 2 has no break and runs on into default, which only breaks,
                                // so control leaves the inner switch either way.
                                default:
                                    break;
                            }
                            break;
                        case 1:
                            // TextUtils.isEmpty is true for both null and "", so banners without a
                            // link URL ignore taps; otherwise the URL and banner name go to the
                            // web screen.
                            if (!TextUtils.isEmpty(bannerList.get(finalI).getLinkUrl())) {
                                Intent intent = new Intent(getActivity(), TeachQualificationApply.class);
                                intent.putExtra("url", bannerList.get(finalI).getLinkUrl());
                                intent.putExtra("title", bannerList.get(finalI).getName());
                                startActivity(intent);
                            }
                            break;
                    }
                }
            });
            banner.addView(view);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call inflates. The calls below must stay in this order: inject before any
        // view access, caches before initView reads login state, and initView before initData
        // reads isLogin.
        if (baseView == null) {
            baseView = inflater.inflate(R.layout.tab_coach_layout, container, false);
            ViewUtils.inject(this, baseView);
            cacheUtilInstance = CacheUtil.getInstance(getActivity());
            httpClient = MyAsyncHttpClient.getInstance(getActivity());
            // Sends both GETs right away. Their replies are handled later through the handler,
            // after the views below have been set up.
            setDate();
            initView();
            initData();
        }
        return baseView;
    }

    /**
     * Applies a follow change reported by the coach page. It reads the Serializable "coachMain"
     * extra, copies its isFollowed flag onto every recommended teacher with the same id, and
     * redraws the teacher row. A null intent or a missing extra leaves everything unchanged.
     */
    public void setCollectCoach(Intent data) {
        if (data != null) {
            CoachMain coachMain = (CoachMain) data.getSerializableExtra("coachMain");
            if (coachMain != null) {
                int coachId = coachMain.getId();
                for (CoachHomePageRecommTeacher coachHomePage : recommendTeachers) {
                    if (coachHomePage.getId() == coachId) {
                        coachHomePage.setIsFollowingUser(coachMain.getIsFollowed());
                    }
                }
                updateRecommendCoachView(recommendTeachers);
            }
        }
    }

    /**
     * 初始数据
     */
    public void setDate() {
        // Both requests are asynchronous and handled separately, so banners and home data may
        // arrive in either order.
        getBanner();
        getData();
    }

    private void getBanner() {
        // The 12 tag sends this reply to the banner branch of the shared handler.
        MyAsyncHttpClient.onGetHttp("https://api.tutorhub.example:58080/coachStudApp/admin_banners", handler, 12);
    }

    /**
     * Empty override of a BaseFragment hook; this fragment sets itself up through its own
     * no-argument initView and initData called from onCreateView.
     */
    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {
    }

    @Override
    public void initListener() {
    }

    /**
     * Turns off the inner list's own pull gestures, because the outer PullRefreshLayout handles
     * refreshing. It then sets the lesson header for the cached login state.
     */
    private void initView() {
        listViewLesson.setPullLoadEnable(false);
        listViewLesson.setPullRefreshEnable(false);
        // Stored for initData, which runs right after this method and decides from it whether to
        // fetch user statistics.
        isLogin = cacheUtilInstance.isLogin();
        if (isLogin) {
            tvLogin.setVisibility(View.VISIBLE);
            login_over.setText(getActivity().getResources().getString(R.string.add_course));
            login_over_end.setVisibility(View.GONE);
        } else {
            tvLogin.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // The token is read either way but is only used when the user is logged in.
        String tokenKey = cacheUtilInstance.getTokenKey();
        if (isLogin) {
            getUserStatisticalInfo(tokenKey);
        }
        // Load-more is switched off, so the layout only supports pull-to-refresh.
        swipeRefreshLayout.isLoadable(false);
        swipeRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh sends both requests again. The spinner is closed after a fixed 1000 ms
                // whether or not the replies have arrived.
                setDate();
                swipeRefreshLayout.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // 关闭刷新
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });
    }

    /**
     * xUtils binds this method to every id listed. Each id opens one screen, and last_item picks
     * its target from login state and the home payload.
     */
    @OnClick({R.id.img_search, R.id.tv_lesson_all, R.id.teacher,
            R.id.course, R.id.join, R.id.tv_teacher_all, R.id.tv_course_all, R.id.tv_login, R.id.last_item})
    public void ViewsOnClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_search:
                Intent search_i = new Intent(getActivity(), SearchActivity.class);
                // SearchActivity receives position 0 as its starting position.
                search_i.putExtra("position", 0);
                startActivity(search_i);
                break;
            case R.id.tv_login:
                Intent intent = new Intent(getActivity(), PunchInActivity.class);
                startActivity(intent);
                break;
            case R.id.course:
                Intent m = new Intent(getActivity(), CourseSquareActivity.class);
                startActivity(m);
                break;
            case R.id.teacher:
                Intent m2 = new Intent(getActivity(), CoachListActivity.class);
                // The teacher tile and tv_teacher_all both open CoachListActivity but send
                // different "coach" strings; only tv_teacher_all waits for a result, under
                // REQUESTCODE_COACH.
                m2.putExtra("coach", getResources().getString(R.string.teachera));
                startActivity(m2);
                break;
            case R.id.join:
                String url = "http://h5.tutorhub.example/Application/index.html";
                Intent m3 = new Intent(getActivity(), TeachQualificationApply.class);
                m3.putExtra("url", url);
                m3.putExtra("title", getRecourseString(getContext(), R.string.join_teacher_));
                startActivity(m3);
                break;
            case R.id.tv_lesson_all:
                Intent i8 = new Intent(getActivity(), MyLessonTabPageActivity.class);
                startActivity(i8);
                break;
            case R.id.last_item:
                // Signed out, the tap opens login for a result. Signed in, it needs homePageData;
                // when the schedule or its dates are missing, it opens MyClassActivity if the user
                // has bought a course and CourseSquareActivity if not.
                if (cacheUtilInstance.isLogin()) {
                    if (homePageData == null) {
                        return;
                    }
                    MyLessonList mySchedules = homePageData.getMySchedules();
                    //如果用户当天或者以后没有课程
                    if (mySchedules == null || mySchedules.getDates() == null) {
                        if (homePageData.isHasBuyCourse()) {
                            Intent i = new Intent(getActivity(), MyClassActivity.class);
                            startActivity(i);
                        } else {
                            Intent m5 = new Intent(getActivity(), CourseSquareActivity.class);
                            startActivity(m5);
                        }
                        return;
                    }
                    // A non-null but empty date list leads to the same two screens. With one or
                    // more dates the tap does nothing.
                    if (mySchedules.getDates().size() <= 0) {
                        if (homePageData.isHasBuyCourse()) {
                            Intent i = new Intent(getActivity(), MyClassActivity.class);
                            startActivity(i);
                        } else {
                            Intent m5 = new Intent(getActivity(), CourseSquareActivity.class);
                            startActivity(m5);
                        }
                    }
                } else {
                    Intent m0 = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(m0, REQUESTCODE_LOGIN);
                }
                break;
            case R.id.tv_course_all:
                Intent m1 = new Intent(getActivity(), CourseListActivity.class);
                startActivity(m1);
                break;
            case R.id.tv_teacher_all:
                Intent m4 = new Intent(getActivity(), CoachListActivity.class);
                m4.putExtra("coach", getResources().getString(R.string.famous_teacher));
                // Last case in the switch, so leaving out break has no effect.
                startActivityForResult(m4, REQUESTCODE_COACH);
        }
    }

    /**
     * The 112 tag sends this reply to the home-page branch, which calls updateData.
     */
    private void getData() {
        MyAsyncHttpClient.onGetHttp("https://api.tutorhub.example:58080/coachStudApp/exercise/index", handler, 112);
    }

    /**
     * 更新首页我的课程
     * @param homePageData
     */
    private void updateData(CoachHomePage homePageData) {
        // When signed in, sets up the lesson header and section; when signed out, hides right_more
        // and tvLogin. The recommended course and teacher sections below are refreshed either way.
        if (cacheUtilInstance.isLogin()) {
            MyLessonList myLessonList = homePageData.getMySchedules();
            if (cacheUtilInstance.isLogin()) {
                tvLogin.setVisibility(View.VISIBLE);
                login_over.setText(getActivity().getResources().getString(R.string.add_course));
                login_over_end.setVisibility(View.GONE);
            } else {
                right_more.setVisibility(View.GONE);
                tvLogin.setVisibility(View.GONE);
            }
            //我的课程
            if (myLessonList != null && myLessonList.getDates() != null) {
                last_item.setVisibility(View.GONE);
                if (myLessonList.getDates().size() > 0) {
                    right_more.setVisibility(View.VISIBLE);
                } else {
                    last_item.setVisibility(View.VISIBLE);
                    right_more.setVisibility(View.GONE);
                    if (homePageData.isHasBuyCourse()) {
                        login_over.setText(getActivity().getResources().getString(R.string.order_course));
                    } else {
                        login_over.setText(getActivity().getResources().getString(R.string.add_course));
                    }
                }
            } else {
                last_item.setVisibility(View.VISIBLE);
                right_more.setVisibility(View.GONE);
                if (homePageData.isHasBuyCourse()) {
                    login_over.setText(getActivity().getResources().getString(R.string.order_course));
                } else {
                    login_over.setText(getActivity().getResources().getString(R.string.add_course));
                }
            }

            // The lesson list is checked apart from the dates: it shows only when the schedules
            // map is non-null and has at least one entry.
            if (myLessonList != null && myLessonList.getSchedules() != null && !myLessonList.getSchedules().isEmpty()) {
                listViewLesson.setVisibility(View.VISIBLE);
                updateMyScheduleView(myLessonList);
            } else {
                listViewLesson.setVisibility(View.GONE);
            }
        } else {
            right_more.setVisibility(View.GONE);
            tvLogin.setVisibility(View.GONE);
        }

        //推荐课程
        ArrayList<CoachHomePageRecommCourse> recommendCourses = homePageData.getRecommendCourses();
        // The course section shows only when at least one recommendation exists; the row itself
        // holds at most 10.
        if (recommendCourses != null && recommendCourses.size() > 0) {
            updateRecommendCourseView(recommendCourses);
            ll_recommend_course.setVisibility(View.VISIBLE);
        } else {
            ll_recommend_course.setVisibility(View.GONE);
        }

        //推荐老师
        recommendTeachers = homePageData.getRecommendTeachers();
        // When the list is missing or empty, only the title is hidden; the teacher row container
        // is left untouched.
        if (recommendTeachers != null && recommendTeachers.size() > 0) {
            updateRecommendCoachView(recommendTeachers);
        } else {
            tvMyCoachTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 登录成功的时候得到用户统计信息
     */
    protected void getUserStatisticalInfo(String token) {
        // 设置token
        BaseActivity.client.addHeader("token", token);
        // Puts the cached token on the shared BaseActivity.client as a header, then fetches the
        // user's summary. On HTTP 200 with code 0, the "data" member is parsed into
        // UserGeneralInfo and stored in the cache; any other code goes to errorMessagenum.
        BaseActivity.client.get("https://api.tutorhub.example:58080/coachStudApp/mine",
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int arg0, Header[] arg1,
                                          byte[] arg2) {
                        // new String(byte[]) decodes the body with the platform default charset.
                        String result = new String(arg2);
                        if (arg0 == 200) {
                            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);
                            int code = jsonObject.getIntValue("code");
                            if (code == 0) {
                                String data = jsonObject.getString("data");
                                UserGeneralInfo userGeneralInfo = JSON.parseObject(data, UserGeneralInfo.class);
                                cacheUtilInstance.saveUserInfo(null);
                                cacheUtilInstance.saveUserInfo(userGeneralInfo);
                            } else {
                                cacheUtilInstance.errorMessagenum(code);
                            }
                        }

                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1,
                                          byte[] arg2, Throwable arg3) {
                        // On failure only the dialog is closed; cached user info stays as it was.
                        DialogUtil.dismissDialog();
                    }

                });
    }

    /**
     * 更新推荐老师视图,最多显示10位
     * @param searchCoach
     */
    private void updateRecommendCoachView(final ArrayList<CoachHomePageRecommTeacher> searchCoach) {
        // Rebuilds the teacher row, capped at 10 entries: 14 teachers give 10 views, and 6 give 6.
        listViewCoach.removeAllViews();
        int size = 0;
        if (searchCoach.size() > 10) {
            size = 10;
        } else {
            size = searchCoach.size();
        }
        for (int i = 0; i < size; i++) {
            final CoachHomePageRecommTeacher item = searchCoach.get(i);
            View view = View.inflate(getActivity(), R.layout.item_teacher_home, null);
            CircleImageView img_portrait = (CircleImageView) view.findViewById(R.id.img_portrait);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_score = (TextView) view.findViewById(R.id.tv_score);
            TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
            ImageView img_tag = (ImageView) view.findViewById(R.id.img_tag);
            final TextView tv_selector = (TextView) view.findViewById(R.id.tv_selector);
            tv_name.setText(item.getNick());
            Tools.GlidePortraitLoaderSmall(getActivity(), item.getAvatar(), img_portrait);
            tv_score.setText(item.getCommentScore() + "");
            // The follow flag sets both the selected state, which the layout's selector can style,
            // and the label: collected or add_collect.
            if (item.getIsFollowingUser()) {
                tv_selector.setSelected(true);
                tv_selector.setText(getActivity().getString(R.string.collected));
            } else {
                tv_selector.setSelected(false);
                tv_selector.setText(getActivity().getString(R.string.add_collect));
            }
            // The lesson-count text is set only above 9 lessons. At 9 or fewer, tv_count keeps its
            // layout text.
            if (item.getLessonCount() > 9) {
                String lessonCount = String.format(getActivity().getString(R.string.coach_teacher_lesson_count), item.getLessonCount() + "");
                tv_count.setText(lessonCount);
            }
            //1-male 0-female
            if (item.getGender() == 0) {
                Glide.with(getActivity()).load(R.mipmap.icon_female).into(img_tag);
            } else if (item.getGender() == 1) {
                Glide.with(getActivity()).load(R.mipmap.icon_male).into(img_tag);
            } else {
                // Any gender other than 0 or 1 hides the tag icon.
                img_tag.setVisibility(View.GONE);
            }
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CoachMainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("coach_id", searchCoach.get(finalI).getId());
                    intent.putExtras(bundle);
                    // Started on the host activity, so the result goes to the activity's
                    // onActivityResult and not to this fragment's.
                    getActivity().startActivityForResult(intent, 11); //教练详情界面
                }
            });
            //增加/取消我的老师
            tv_selector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Signed in, a tap posts follow or unfollow depending on the current flag;
                    // what 1 means unfollow and 2 means follow. The reply handler updates the item
                    // and its label in place without rebuilding the row. Signed out, the tap opens
                    // login without waiting for a result.
                    if (cacheUtilInstance.isLogin()) {
                        int id = item.getId();
                        String url;
                        int what;
                        if (item.getIsFollowingUser()) {
                            url = "https://api.tutorhub.example:58080/coachStudApp/teachers/" + id + "/unfollow";
                            what = 1;
                        } else {
                            url = "https://api.tutorhub.example:58080/coachStudApp/teachers/" + id + "/follow";
                            what = 2;
                        }
                        // A new Handler per tap switches on msg.what, matching the what passed as
                        // the last argument here.
                        httpClient.onPostHttp(url, null, new Handler() {
                            public void handleMessage(android.os.Message msg) {
                                super.handleMessage(msg);
                                switch (msg.what) {
                                    case 1:
                                        item.setIsFollowingUser(false);
                                        tv_selector.setSelected(false);
                                        tv_selector.setText(getActivity().getResources().getString(R.string.add_collect));
                                        Toast.makeText(getContext(), getRecourseString(getContext(), R.string.collect_cancel), Toast.LENGTH_SHORT).show();
                                        break;
                                    case 2:
                                        item.setIsFollowingUser(true);
                                        tv_selector.setSelected(true);
                                        tv_selector.setText(getActivity().getResources().getString(R.string.collected));
                                        Toast.makeText(getContext(), getRecourseString(getContext(), R.string.collect_success), Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            }
                        }, what);
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        getActivity().startActivity(intent);
                    }
                }
            });
            listViewCoach.addView(view);
        }
    }

    /**
     * 更新推荐课程视图
     * @param myCourse
     */
    private void updateRecommendCourseView(final List<CoachHomePageRecommCourse> myCourse) {
        // Rebuilds the course row, capped at 10 items. Each item gets the same width rule as
        // banners: screen width minus twice the left padding.
        horizontalListViewCourse.removeAllViews();
        DisplayMetrics dm = UIUtils.getScreenMetrics(getActivity());
        int widthPixels = dm.widthPixels;
        int padding = getActivity().getResources().getDimensionPixelSize(R.dimen.item_padding_left) * 2;
        int w = widthPixels - padding;
        int size = 0;
        if (myCourse.size() > 10) {
            size = 10;
        } else {
            size = myCourse.size();
        }
        for (int i = 0; i < size; i++) {
            CoachHomePageRecommCourse item = myCourse.get(i);
            View view = View.inflate(getActivity(), R.layout.item_recommend_course, null);
            SelectableRoundedImageView img_bg = (SelectableRoundedImageView) view.findViewById(R.id.img_bg);
            TextView tv_course_name = (TextView) view.findViewById(R.id.tv_course_name);
            TextView tv_lesson_info = (TextView) view.findViewById(R.id.tv_lesson_info);
            TextView img_type = (TextView) view.findViewById(R.id.img_type1);
            View recommend_course = view.findViewById(R.id.recommend_course);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recommend_course.getLayoutParams();
            layoutParams.width = w;
            recommend_course.setLayoutParams(layoutParams);
            tv_course_name.setText(item.getCourseTitle());
            String lessonInfo = "";
            // With learners, both counts fill lesson_count_study. With none, only lessonCount
            // fills the finished text; for example, 12 lessons and 0 learners gives the finished
            // string with "12".
            if (item.getLearnCount() > 0) {
                lessonInfo = String.format(getContext().getString(R.string.lesson_count_study), item.getLessonCount() + "", item.getLearnCount() + "");
            } else {
                lessonInfo = String.format(getContext().getString(R.string.lesson_coached_has_finished), item.getLessonCount() + "");
            }
            tv_lesson_info.setText(lessonInfo);
            String imgUrl = item.getCourseCover() + "";
            int w1 = getContext().getResources().getDimensionPixelSize(R.dimen.home_page_recommended_course_width);
            int h = getContext().getResources().getDimensionPixelSize(R.dimen.home_page_recommended_course_height);
            Tools.GlideImageLoader(getContext(), imgUrl, img_bg, h, w1);
            // Class type 0 shows a blue 1v1 badge and 1 a red private badge. A null type or any
            // other value leaves the badge as the layout defines it.
            if (item.getClassType() != null) {
                switch (item.getClassType().getValue()) {
                    case 0:
                        img_type.setVisibility(View.VISIBLE);
                        img_type.setText(getContext().getString(R.string.course_type_1v1));
                        img_type.setBackgroundResource(R.drawable.btn_bg_blue);
                        break;
                    case 1:
                        img_type.setVisibility(View.VISIBLE);
                        img_type.setText(getContext().getString(R.string.course_type_private));
                        img_type.setBackgroundResource(R.drawable.btn_bg_red_2dp);
                        break;
                }
            }
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
                    Bundle bundle = new Bundle();
                    CoachHomePageRecommCourse course = myCourse.get(finalI);
                    // The course id is passed as a string, and is_order is false for this entry
                    // point.
                    bundle.putString("course_id", course.getCourseId() + "");
                    bundle.putBoolean("is_order", false);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
            });
            horizontalListViewCourse.addView(view);
        }
    }

    /**
     * 更新我的课程视图,每个日期下的课程最多取到列表已有三节为止
     * @param myLessonList
     */
    private void updateMyScheduleView(final MyLessonList myLessonList) {
        // Flattens the TreeMap in ascending string-key order and keeps at most three lessons. The
        // check exits only the inner loop, so later keys add nothing once three are taken; dates A
        // with 2 and B with 2 give A1, A2, B1.
        if (myLessonList.getDates() != null && myLessonList.getSchedules() != null) {
            final ArrayList<MyLessonNew> myLessonNewList = new ArrayList<>();
            TreeMap<String, ArrayList<Schedule>> schedules = myLessonList.getSchedules();
            for (Map.Entry<String, ArrayList<Schedule>> entry : schedules.entrySet()) {
                ArrayList<Schedule> schedule = entry.getValue();
                for (Schedule item : schedule) {
                    if (myLessonNewList.size() > 2) {
                        break;
                    } else {
                        // Copies each Schedule field into a MyLessonNew, the item type the adapter
                        // renders.
                        MyLessonNew myLessonNew = new MyLessonNew();
                        myLessonNew.setId(item.getId());
                        myLessonNew.setClassType(item.getClassType());
                        myLessonNew.setCourseId(item.getCourseId());
                        myLessonNew.setCourseTitle(item.getCourseTitle());
                        myLessonNew.setLessonId(item.getLessonId());
                        myLessonNew.setLessonIndex(item.getLessonIndex());
                        myLessonNew.setLessonStatus(item.getLessonStatus());
                        myLessonNew.setLessonTitle(item.getLessonTitle());
                        myLessonNew.setStartTime(item.getStartTime());
                        myLessonNew.setStudentCount(item.getStudentCount());
                        myLessonNew.setTeacherAvatar(item.getTeacherAvatar());
                        myLessonNew.setTeacherId(item.getTeacherId());
                        myLessonNew.setTeacherNick(item.getTeacherNick());
                        myLessonNew.setTeacherLessonCount(item.getTeacherLessonCount());
                        myLessonNew.setTeacherScore(item.getTeacherScore());
                        myLessonNew.setLsonVideoUrl(item.getLsonVideoUrl());
                        myLessonNew.setRoomStatus(item.getRoomStatus());
                        myLessonNew.setScheduleId(item.getScheduleId());
                        myLessonNewList.add(myLessonNew);
                    }
                }
            }

            // The adapter is built once and fed new data afterwards. Either way it is notified
            // below so the list redraws.
            if (mRecommLessonAdapter == null) {
                mRecommLessonAdapter = new MyLessonListAdapter(getActivity(), myLessonNewList);
                listViewLesson.setAdapter(mRecommLessonAdapter);
            } else {
                mRecommLessonAdapter.setData(myLessonNewList);
            }
            mRecommLessonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        this.onDestroy();
    }

}
