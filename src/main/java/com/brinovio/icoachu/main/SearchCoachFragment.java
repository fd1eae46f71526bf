/*
 * Builds a home tab that fires four GET requests through a shared HTTP client: carousel banners,
 * home page data, a category grid and an ad strip. Each request carries a message code that the
 * Handler switches on to parse the JSON reply and fill the matching views. Logged-in users also
 * fetch their profile (code 15), which opens phone binding when no phone is stored. The root view
 * is inflated once and cached, pull-to-refresh re-runs the four requests, and on first display a
 * chain of guide overlays walks from the card to the two views passed to the constructor.
 */
package com.brinovio.icoachu.main;

import android.annotation.SuppressLint;
import android.content.Context;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.HomeDynamicGirdAdapter;
import com.brinovio.icoachu.adapter.MyCourseAdapter;
import com.brinovio.icoachu.adapter.MyLessonListAdapter;
import com.brinovio.icoachu.banner.holder.MZViewHolder;
import com.brinovio.icoachu.entity.Banner;
import com.brinovio.icoachu.entity.CoachHomePage;
import com.brinovio.icoachu.entity.CoachHomePageRecommCourse;
import com.brinovio.icoachu.entity.CoachHomePageRecommTeacher;
import com.brinovio.icoachu.entity.FeatureCourse;
import com.brinovio.icoachu.entity.FirCategory;
import com.brinovio.icoachu.entity.MyLessonList;
import com.brinovio.icoachu.entity.MyLessonNew;
import com.brinovio.icoachu.entity.MyLessonNewBase;
import com.brinovio.icoachu.entity.Schedule;
import com.brinovio.icoachu.entity.UserGeneralInfo;
import com.brinovio.icoachu.guide_view.Component;
import com.brinovio.icoachu.guide_view.Guide;
import com.brinovio.icoachu.guide_view.GuideBuilder;
import com.brinovio.icoachu.guide_view.component.MultiComponent;
import com.brinovio.icoachu.guide_view.component.SimpleComponent;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.main.banner.ImageLoader;
import com.brinovio.icoachu.main.banner.OnBannerListener;
import com.brinovio.icoachu.models.coach.CoachMainActivity;
import com.brinovio.icoachu.models.course.CourseCategoryActivity;
import com.brinovio.icoachu.models.course.CourseListActivity;
import com.brinovio.icoachu.models.course.CourseTabListActivity;
import com.brinovio.icoachu.models.course.TeachQualificationApply;
import com.brinovio.icoachu.models.course.course_detail.ActivityCourseDetail;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.models.my.BindPhoneActivity;
import com.brinovio.icoachu.models.my.MyClassActivity;
import com.brinovio.icoachu.models.my.MyLessonTabPageActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.RoundImageView;
import com.brinovio.icoachu.ui.refresh.RefreshableView;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.MyListViewForScrollView;
import com.brinovio.icoachu.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Views are injected by ButterKnife in onCreateView. The constructor taking guide target views is
 * what Android lint reports as ValidFragment, and this annotation silences that check. Banner taps
 * from both carousels end in onBannerClick.
 */
@SuppressLint("ValidFragment")
public class SearchCoachFragment extends BaseFragment implements OnBannerListener {
    /**
     * Shown only when the logged-in user has lessons in today's schedule; guests and users with no
     * lessons get last_item instead.
     */
    @BindView(R.id.right_more)
    LinearLayout right_more;
    @BindView(R.id.horizontal_listview_course)
    LinearLayout horizontalListViewCourse;
    @BindView(R.id.listview_lesson)
    MyListViewForScrollView listViewLesson;
    @BindView(R.id.tableLayout)
    XTabLayout tableLayout;
    @BindView(R.id.listView_for_scroll)
    MyListViewForScrollView listView_for_scroll;
    /**
     * Its text switches between the login prompt, add course and order course, depending on login
     * state and whether a course was already bought.
     */
    @BindView(R.id.login_over)
    TextView login_over;
    @BindView(R.id.my_list_view)
    MyListViewForScrollView myListView;
    /**
     * Cached root view; once non-null, onCreateView returns it without inflating, binding or
     * fetching again.
     */
    private View baseView;
    private Unbinder unbinder;
    /**
     * Placeholder row whose tap leads to login, buying or booking; see the last_item case in
     * ViewsOnClickListener.
     */
    @BindView(R.id.last_item)
    LinearLayout last_item;
    @BindView(R.id.login_over_end)
    View login_over_end;

    /**
     * Top carousel; initView sets its height to 0.56 of the screen width.
     */
    @BindView(R.id.banner)
    com.brinovio.icoachu.main.banner.Banner banner;
    @BindView(R.id.last_course)
    LinearLayout last_course;
    @BindView(R.id.hot_course)
    LinearLayout hot_course;
    @BindView(R.id.gridView)
    MyGridView gridView;
    /**
     * Created from the first category reply; later replies only call notifyDataSetChanged on this
     * existing adapter.
     */
    private HomeDynamicGirdAdapter gridAdapter;
    @BindView(R.id.swipeRefreshLayout)
    RefreshableView swipeRefreshLayout;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    private MyAsyncHttpClient httpClient;
    private CacheUtil cacheUtilInstance;
    private ArrayList<CoachHomePageRecommTeacher> recommendTeachers;
    /**
     * Last parsed home payload from code 112; it stays null until that reply arrives, and the
     * last_item click returns early while it is null.
     */
    private CoachHomePage homePageData;
    /**
     * Snapshot of the login state taken in initView and read by initData; updateData asks the
     * cache again instead of using it.
     */
    private boolean isLogin;
    @BindView(R.id.ll_recommend_course)
    LinearLayout ll_recommend_course;
    /**
     * Built on the first schedule update, then reused through setData so the list view keeps a
     * single adapter.
     */
    MyLessonListAdapter mRecommLessonAdapter;
    @BindView(R.id.no_hot_course)
    TextView no_hot_course;
    ArrayList<MyLessonNewBase> myLessonNewBases = new ArrayList<MyLessonNewBase>();
    private static final int REQUESTCODE_COACH = 11;
    /**
     * Kept so OnBannerClick can map a carousel position back to the Banner it came from.
     */
    private ArrayList<Banner> banners;
    /**
     * Second carousel, used for the ad strip; it is hidden when the ad list is empty.
     */
    @BindView(R.id.iv_ad)
    com.brinovio.icoachu.main.banner.Banner iv_ad;
    /**
     * Card placed to overlap the bottom of the banner; it is the first target of the guide chain.
     */
    @BindView(R.id.cardView)
    LinearLayout cardView;
    /**
     * Target of the last guide step; with the no-argument constructor it keeps the Java default of
     * null.
     */
    private View recommend;

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the fragment. msg.what is the code given to onGetHttp and msg.obj is the response body
     * string.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Despite its name, this holds the raw response JSON for every case, not only failed
            // requests.
            String error = (String) msg.obj;
            JSONObject object;

            switch (msg.what) {
                // Home page reply: the "data" field is read as JSON text and parsed into
                // CoachHomePage, then updateData redraws the sections and a usage event is logged.
                case 112:
                    JSONObject jo1 = JSON.parseObject(error);
                    String jsonObject1 = jo1.getString("data");
                    homePageData = JSON.parseObject(jsonObject1, CoachHomePage.class);
                    updateData(homePageData);
                    MobclickAgent.onEvent(getContext(), "kc_loading");
                    break;
                case 12:// 教练 轮播图
                    JSONObject jsonObject = JSON.parseObject(error);
                    // The parsed list is stored before the null check on banner, so the data is
                    // kept even when the view is no longer bound and nothing is drawn.
                    banners = (ArrayList<Banner>) JSON.parseArray(jsonObject.getString("data"), Banner.class);
                    if (null == banner) {
                        return;
                    } else {
                        setBanner(banners);
                    }
                    break;
                case 13://分类模块
                    JSONObject jb = JSON.parseObject(error);
                    List<FirCategory> dataCategory = JSON.parseArray(jb.getString("data"), FirCategory.class);
                    // Category reply goes to the grid; see initGrid for how a second reply is
                    // handled.
                    initGrid(dataCategory);
                    break;
                case 14://广告条
                    JSONObject ja = JSON.parseObject(error);
                    List<Banner> dataBanner = JSON.parseArray(ja.getString("data"), Banner.class);
                    // Ad strip reply; an empty or missing list hides the strip inside initAd.
                    initAd(dataBanner);
                    break;
                // Profile reply: code 0 means success and any other code goes to errorMessagenum.
                // On success, a missing or empty phone opens BindPhoneActivity and returns before
                // anything is cached; otherwise the profile is saved after a save with null.
                case 15:
                    object = JSON.parseObject(error);
                    int code = object.getIntValue("code");
                    if (code == 0) {
                        error = object.getString("data");
                        UserGeneralInfo generalinfo = JSON.parseObject(error, UserGeneralInfo.class);
                        if (generalinfo.getPhone() == null || TextUtils.equals("", generalinfo.getPhone())) {
                            Intent intent = new Intent(getActivity(), BindPhoneActivity.class);
                            startActivityForResult(intent, REQUESTCODE_LOGIN);
                            return;
                        }
                        cacheUtilInstance.saveUserInfo(null);
                        cacheUtilInstance.saveUserInfo(generalinfo);
                        break;
                    } else {
                        cacheUtilInstance.errorMessagenum(code, null);
                    }
                    break;
            }
        }
    };
    /**
     * Request code 100, shared by the login screen and the phone binding screen.
     */
    private int REQUESTCODE_LOGIN = 100;

    /**
     * Hides the ad carousel on a null or empty list. Otherwise it builds the image list in the
     * same order as dataBanner, so a clicked position indexes dataBanner directly, and it flips
     * pages every 3000 ms.
     */
    private void initAd(List<Banner> dataBanner) {
        if (dataBanner == null || dataBanner.size() == 0) {
            iv_ad.setVisibility(View.GONE);
            return;
        }
        iv_ad.setVisibility(View.VISIBLE);
        List<String> images = new ArrayList<>();
        for (Banner banner : dataBanner) {
            images.add(banner.getImage());
        }
        iv_ad.setImageLoader(new GlideImageLoader()).setImages(images).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Banner banner = dataBanner.get(position);
                onBannerClick(banner);
            }
        }).setDelayTime(3000).start();
    }

    /**
     * Returns while the fragment is detached from an activity. Image order matches banners, so the
     * position OnBannerClick receives maps back to the right entry.
     */
    private void setBanner(ArrayList<Banner> banners) {
        if (getActivity() == null) return;
        if (getActivity().getResources() == null) return;
        List<String> list = new ArrayList<>();
        for (Banner banner : banners) {
            list.add(banner.getImage());
        }
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader()).
                //设置图片集合
                        setImages(list).
                //设置点击监听
                                setOnBannerListener(this).
                //设置banner指示器位置（当banner模式中有指示器时）
                                setIndicatorGravity(com.brinovio.icoachu.main.banner.Banner.RIGHT).
                //设置轮播时间
                                setDelayTime(3000).
                //banner设置方法全部调用完毕时最后调用
                                start();

    }

    /**
     * Click callback for the main carousel only. It reads the banners field, so the position
     * refers to the list from the latest code 12 reply.
     */
    @Override
    public void OnBannerClick(int position) {
        Banner banner = banners.get(position);
        onBannerClick(banner);
    }

    /**
     * linkType 0 navigates inside the app by inlineType, linkType 1 opens TeachQualificationApply
     * with the link and name when the link is non-empty, and other values do nothing. inlineValue
     * must be a decimal integer string, because Integer.parseInt throws NumberFormatException
     * otherwise. Example: linkType 0, inlineType 4, inlineValue "57" opens ActivityCourseDetail
     * with course_id 57 and the banner's class type.
     */
    public void onBannerClick(Banner banner) {
        switch (banner.getLinkType()) {
            case 0://内链
                Bundle bundle = new Bundle();
                switch (banner.getInlineType()) {
                    case 2://教练专用
                        Intent intent = new Intent(getActivity(), CoachMainActivity.class);
                        bundle.putInt("coach_id", Integer.parseInt(banner.getInlineValue()));
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    // Inline type 3 is accepted but starts nothing.
                    case 3://内部专用
                        break;
                    // Types 1 and 4 share the course detail branch below.
                    case 1://合作院校
                    case 4://体验课专用
                        // The intent declared under case 2 is in scope for the whole switch block,
                        // so it is assigned here rather than declared again.
                        intent = new Intent(getActivity(), ActivityCourseDetail.class);
                        bundle.putInt("course_id", Integer.parseInt(banner.getInlineValue()));
                        bundle.putInt("class_type", banner.getClassType());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                }
                break;
            case 1://外链
                if (!TextUtils.isEmpty(banner.getLinkUrl())) {
                    Intent intents = new Intent(getActivity(), TeachQualificationApply.class);
                    intents.putExtra("url", banner.getLinkUrl());
                    intents.putExtra("title", banner.getName());
                    startActivity(intents);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adapter that lets both carousels load each image path with Glide into the page's ImageView.
     */
    class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    }

    private View trainning;

    /**
     * No-argument constructor used when the system recreates the fragment; trainning and recommend
     * stay null in that case.
     */
    public SearchCoachFragment() {

    }

    @SuppressLint("ValidFragment")
    public SearchCoachFragment(View trainning, View recommend) {
        this.trainning = trainning;
        this.recommend = recommend;
    }

    /**
     * Smoothly scrolls the page back to the top; it needs onCreateView to have bound scrollView
     * first.
     */
    public void setScreenLocal() {
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * The order matters. The cache and HTTP singletons must exist before initView, which reads the
     * login state, and before setDate, which sends the requests. initView must run before
     * initData, which relies on isLogin. Posting to cardView defers the guide until the view is
     * attached. The stored flag is read with a default of false and set to true after showing, so
     * the guide appears only once per stored flag.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (baseView == null) {
            baseView = inflater.inflate(R.layout.tab_coach_layout, container, false);
            unbinder = ButterKnife.bind(this, baseView);
            cacheUtilInstance = CacheUtil.getInstance(getActivity());
            httpClient = MyAsyncHttpClient.getInstance(getActivity());
            initView();
            setDate();
            initData();
            cardView.post(new Runnable() {
                @Override
                public void run() {
                    if (!cacheUtilInstance.getIsGuideCourse(false)) {
                        showGuideCourse();
                        cacheUtilInstance.putIsGuideCourse(true);
                    }
                }
            });

        }
        // On later calls the cached view is returned with no new requests; refreshing goes through
        // swipeRefreshLayout.
        return baseView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The first call builds the adapter with this list. Later calls only notify the existing
     * adapter and do not pass dataCategory to it.
     */
    private void initGrid(List<FirCategory> dataCategory) {
        if (gridAdapter == null) {
            gridAdapter = new HomeDynamicGirdAdapter(getActivity(), dataCategory);
            gridView.setAdapter(gridAdapter);
        } else {
            gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initListener() {

    }

    /**
     * First guide step. It dims the screen with alpha 150 around cardView using a radius of 16 and
     * does not let outside touches through. A marker image sits above the card at offsets (-100,
     * -10), and its image and width are chosen by whether the locale is Chinese. Dismissing it
     * starts the trainning step with the chaining flag set to true.
     */
    public void showGuideCourse() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(cardView)
                .setAlpha(150)
                .setHighTargetGraphStyle(0)
                .setRadius(16)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);

        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                showGuideTrainning(trainning, R.mipmap.guide_trainning, R.mipmap.guide_trainning_en, 0, 10, R.dimen.guide_class_height, true);
            }
        });

        SimpleComponent staticComponent = new SimpleComponent();
        staticComponent.setLayout(R.layout.layer_marker);
        staticComponent.setAnchor(Component.ANCHOR_TOP);
        staticComponent.setyOffset(-10);
        staticComponent.setxOffset(-100);
        staticComponent.setHeight(UIUtils.getContext().getResources().getDimensionPixelSize(R.dimen.guide_class_height));
        if (Tools.isZh(getContext())) {
            staticComponent.setImageRes(R.mipmap.guide_course);
            staticComponent.setWidth(UIUtils.getContext().getResources().getDimensionPixelSize(R.dimen.guide_course_width));
        } else {
            staticComponent.setImageRes(R.mipmap.guide_course_en);
            staticComponent.setWidth(UIUtils.getContext().getResources().getDimensionPixelSize(R.dimen.guide_course_width1));
        }

        builder.addComponent(staticComponent);
        Guide guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(getActivity());
    }

    /**
     * Shared highlight step for the trainning and recommend views. img is used for a Chinese
     * locale and img1 otherwise, and height is a dimension resource id resolved here. When is is
     * true, dismissal starts the recommend step with is false, so the chain stops after that step.
     * Example: on a 1080 px wide screen the recommend xOffset is -(1080 / 22) = -49 by integer
     * division.
     */
    public void showGuideTrainning(View trainning, final int img, int img1, int xOffset, int yOffset, int height, final boolean is) {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(trainning)
                .setAlpha(150)
                .setHighTargetGraphStyle(0)
                .setRadius(64)
                .setOverlayTarget(false).setExitAnimationId(android.R.anim.fade_out)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                if (is) {
                    showGuideTrainning(recommend, R.mipmap.guide_recommend, R.mipmap.guide_recommend_en, -(UIUtils.getWidthPx(getActivity()) / 22), 10, R.dimen.guide_recommend_height, false);
                }
            }
        });
        MultiComponent multiComponent;
        if (Tools.isZh(getContext())) {
            multiComponent = new MultiComponent(img, Component.ANCHOR_BOTTOM);
            multiComponent.setWidth(UIUtils.getContext().getResources().getDimensionPixelSize(R.dimen.guide_course_width));
        } else {
            multiComponent = new MultiComponent(img1, Component.ANCHOR_BOTTOM);
            multiComponent.setWidth(UIUtils.getContext().getResources().getDimensionPixelSize(R.dimen.guide_course_width1));
        }

        multiComponent.setxOffset(xOffset);
        multiComponent.setyOffset(yOffset);
        multiComponent.setHeight(getResources().getDimensionPixelSize(height));
        builder.addComponent(multiComponent);
        Guide guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(getActivity());
    }

    /**
     * Carousel request, answered in handler case 12.
     */
    private void getBanner() {
        httpClient.onGetHttp("https://api.coach-app.example:58081/coachStudApp/admin_banners", handler, 12);
    }

    /**
     * Sets the banner height to 0.56 of the screen width, e.g. 1080 px gives 604 after truncating
     * 604.8. The card's top margin becomes that height minus 30 dp, so the card overlaps the
     * banner's bottom by 30 dp. The casts need both views to sit in a RelativeLayout, or they
     * throw ClassCastException.
     */
    private void initView() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) banner.getLayoutParams();//设置banner高度
        RelativeLayout.LayoutParams cardParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();//设置卡片位置
        int height = (int) (getResources().getDisplayMetrics().widthPixels * 0.56f);
        layoutParams.height = height;
        cardParams.topMargin = height - UIUtils.dp2px(30);//调整卡片距离顶部距离
        banner.setLayoutParams(layoutParams);
        cardView.setLayoutParams(cardParams);

        // Pull refresh and pull load are turned off on each embedded list, so refreshing comes
        // only from swipeRefreshLayout.
        listViewLesson.setPullLoadEnable(false, 0);
        listViewLesson.setPullRefreshEnable(false);
        isLogin = cacheUtilInstance.isLogin();
        if (isLogin) {
            login_over.setText(UIUtils.getString(R.string.add_course));
            login_over_end.setVisibility(View.GONE);
        } else {
            login_over.setText(UIUtils.getString(R.string.tab_login));
            login_over_end.setVisibility(View.VISIBLE);

        }
        myListView.setPullRefreshEnable(false);
        listView_for_scroll.setPullRefreshEnable(false);
        myListView.setHeaderDividersEnabled(false);
        myListView.setPullLoadEnable(false, 0);
        listView_for_scroll.setPullLoadEnable(false, 0);
        listView_for_scroll.setFooterDividersEnabled(false);
    }

    /**
     * Logged-in users trigger the profile request; guests get the login placeholder right away.
     * The refresh listener re-runs setDate and closes the indicator after a fixed 1 s, without
     * waiting for any reply.
     */
    @Override
    public void initData() {
        String token = cacheUtilInstance.getTokenKey();
        if (isLogin) {
            getUserStatisticalInfo(token);
        } else {
            last_item.setVisibility(View.VISIBLE);
            right_more.setVisibility(View.GONE);
            login_over.setText(UIUtils.getString(R.string.tab_login));
            login_over_end.setVisibility(View.VISIBLE);
        }
        swipeRefreshLayout.setRefreshListener(new RefreshableView.RefreshListener() {
            @Override
            public void onRefresh(RefreshableView refreshableView) {
                setDate();
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.finishRefresh();
                    }
                }, 1 * 1000);
            }
        });
    }

    /**
     * Fires four independent requests; replies may arrive in any order, and each is handled by its
     * own handler case.
     */
    public void setDate() {
        getBanner();
        getData();
        getCategory();
        getAd();
    }

    /**
     * Ad strip request for the AD02 banner code, answered in handler case 14.
     */
    private void getAd() {
        httpClient.onGetHttp("https://api.coach-app.example:58081/coachStudApp/common/banners?code=AD02", handler, 14);
    }

    /**
     * Category request, answered in handler case 13.
     */
    private void getCategory() {
        httpClient.onGetHttp("https://api.coach-app.example:58081/coachStudApp/recommend/category", handler, 13);

    }

    /**
     * Left empty; the layout is inflated in onCreateView instead.
     */
    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {

    }

    /**
     * Both "all" links open CourseTabListActivity; course_type 0 is for hot courses and 1 for the
     * latest courses.
     */
    @OnClick({R.id.tv_lesson_all, R.id.tv_course_all, R.id.last_item, R.id.tv_hot_course_all, R.id.tv_last_course_all})
    public void ViewsOnClickListener(View view) {
        switch (view.getId()) {
            case R.id.tv_lesson_all:
                startActivity(new Intent(getActivity(), MyLessonTabPageActivity.class));
                break;
            case R.id.tv_course_all:
                startActivity(new Intent(getActivity(), CourseListActivity.class));
                MobclickAgent.onEvent(getContext(), "kc_morecoursecards");
                break;
            case R.id.tv_hot_course_all: {
                Intent intents = new Intent(getActivity(), CourseTabListActivity.class);
                intents.putExtra("course_type", 0);
                startActivity(intents);
                break;
            }
            case R.id.tv_last_course_all: {
                Intent intent = new Intent(getActivity(), CourseTabListActivity.class);
                intent.putExtra("course_type", 1);
                startActivity(intent);
                break;
            }
            // Guests are sent to LoginActivity for a result. For logged-in users with loaded data,
            // a null schedule or null dates, or an empty dates list, leads to MyClassActivity when
            // a course was bought and to CourseCategoryActivity otherwise. A non-empty dates list
            // leads nowhere from this row.
            case R.id.last_item:
                if (cacheUtilInstance.isLogin()) {
                    if (homePageData == null) return;
                    MyLessonList myScheduleNewBase = homePageData.getMySchedules();
                    if (myScheduleNewBase != null && myScheduleNewBase.getDates() != null) {
                        if (myScheduleNewBase.getDates().size() <= 0) {//今日无课
                            if (homePageData.isHasBuyCourse()) {
                                Intent intents = new Intent(getActivity(), MyClassActivity.class);
                                startActivity(intents);
                            } else {
                                Intent intent = new Intent(getActivity(), CourseCategoryActivity.class);
                                startActivity(intent);
                            }
                        }
                    } else {
                        if (homePageData.isHasBuyCourse()) {
                            Intent intents = new Intent(getActivity(), MyClassActivity.class);
                            startActivity(intents);
                        } else {
                            Intent intent = new Intent(getActivity(), CourseCategoryActivity.class);
                            startActivity(intent);
                        }
                    }
                } else {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), REQUESTCODE_LOGIN);
                }
                break;

        }
    }

    /**
     * Home page request, answered in handler case 112, which calls updateData.
     */
    public void getData() {
        httpClient.onGetHttp("https://api.coach-app.example:58081/coachStudApp/exercise/index", handler, 112);
    }

    /**
     * Resets the schedule area from the login state and today's schedule, then fills the
     * recommended, hot and newest course sections. Example: logged in, an empty dates list and
     * hasBuyCourse true leave last_item visible with order_course text and right_more hidden.
     * Guests skip the schedule part entirely but still get the course sections.
     */
    private void updateData(final CoachHomePage homePageData) {

        if (!cacheUtilInstance.isLogin()) {//游客登陆，隐藏预约课程
            right_more.setVisibility(View.GONE);
            last_item.setVisibility(View.VISIBLE);
            login_over.setText(UIUtils.getString(R.string.tab_login));
            login_over_end.setVisibility(View.VISIBLE);
        } else {
            MyLessonList myScheduleNewBase = homePageData.getMySchedules();
            if (cacheUtilInstance.isLogin()) {
                login_over.setText(UIUtils.getString(R.string.add_course));
                login_over_end.setVisibility(View.GONE);
                last_item.setVisibility(View.GONE);
                right_more.setVisibility(View.VISIBLE);
            } else {
                right_more.setVisibility(View.GONE);
                last_item.setVisibility(View.VISIBLE);
                right_more.setVisibility(View.GONE);
                login_over.setText(UIUtils.getString(R.string.tab_login));
                login_over_end.setVisibility(View.VISIBLE);
            }
            if (myScheduleNewBase != null && myScheduleNewBase.getDates() != null) {//显示课程
                last_item.setVisibility(View.GONE);
                if (myScheduleNewBase.getDates().size() <= 0) {//今日无课
                    last_item.setVisibility(View.VISIBLE);
                    right_more.setVisibility(View.GONE);
                    if (homePageData.isHasBuyCourse()) {
                        login_over.setText(UIUtils.getString(R.string.order_course));
                    } else {
                        login_over.setText(UIUtils.getString(R.string.add_course));
                    }
                    //今日没有课程，右上角隐藏更多预约
                } else {//显示课程
                    right_more.setVisibility(View.VISIBLE);
                }
            } else {
                last_item.setVisibility(View.VISIBLE);
                right_more.setVisibility(View.GONE);
                if (homePageData.isHasBuyCourse()) {
                    login_over.setText(UIUtils.getString(R.string.order_course));
                } else {
                    login_over.setText(UIUtils.getString(R.string.add_course));
                }
            }

            // The booked lesson list shows only when the schedules map exists and has at least one
            // entry.
            if (myScheduleNewBase != null && myScheduleNewBase.getSchedules() != null && !myScheduleNewBase.getSchedules().isEmpty()) {//显示预约课程
                listViewLesson.setVisibility(View.VISIBLE);
                updateMyScheduleView(myScheduleNewBase);
            } else {// 没有预约课程
                listViewLesson.setVisibility(View.GONE);
            }
        }


        ArrayList<CoachHomePageRecommCourse> recommendCourses = homePageData.getRecommendCourses();//精选课程
        if (recommendCourses != null && recommendCourses.size() > 0) {
            updateRecommendCourseView(recommendCourses);
            ll_recommend_course.setVisibility(View.VISIBLE);
        } else {
            ll_recommend_course.setVisibility(View.GONE);
        }
        // One tab is added per inner list, titled by the course_item string at the same index, so
        // that array needs at least as many entries as hotCourses. The adapter starts with the
        // first list, and selecting a tab either swaps the adapter data or shows the empty
        // message.
        final ArrayList<ArrayList<FeatureCourse>> hotCourses = homePageData.getHotCourses(); //热门课程
        if (hotCourses != null && !hotCourses.isEmpty()) {
            String[] stringArr = UIUtils.getStringArr(R.array.course_item);
            // Clearing the tabs first keeps a refresh from adding a duplicate set.
            tableLayout.removeAllTabs();
            for (int i = 0; i < hotCourses.size(); i++) {
                tableLayout.addTab(tableLayout.newTab().setText(stringArr[i]).setTag(i));
            }
            final ArrayList<FeatureCourse> hotCourse = hotCourses.get(0);
            final MyCourseAdapter myCourseAdapter = new MyCourseAdapter(getActivity(), hotCourse, 0);
            tableLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(XTabLayout.Tab tab) {
                    int position = tab.getPosition();
                    ArrayList<FeatureCourse> hotCourse = hotCourses.get(position);
                    if (hotCourse.size() > 0) {
                        myCourseAdapter.updateData(hotCourse);
                        myCourseAdapter.notifyDataSetChanged();
                        listView_for_scroll.setVisibility(View.VISIBLE);
                        no_hot_course.setVisibility(View.GONE);
                    } else {
                        listView_for_scroll.setVisibility(View.GONE);
                        no_hot_course.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onTabUnselected(XTabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(XTabLayout.Tab tab) {

                }
            });
            listView_for_scroll.setAdapter(myCourseAdapter);
        } else {
            // An empty or missing hot list hides the whole section; this method has no branch that
            // makes it visible again.
            hot_course.setVisibility(View.GONE);
        }
        ArrayList<FeatureCourse> newCourses = homePageData.getNewCourses();//最新课程
        // The newest courses section shows only for a non-empty list and is hidden for null or
        // empty.
        if (newCourses != null) {
            if (newCourses != null && newCourses.size() > 0) {
                updateLastCourse(newCourses);
                last_course.setVisibility(View.VISIBLE);
            } else {
                last_course.setVisibility(View.GONE);
            }
        } else {
            last_course.setVisibility(View.GONE);
        }
    }

    /**
     * A new adapter is built on every call, so the list always reflects the latest reply.
     */
    private void updateLastCourse(ArrayList<FeatureCourse> courses) {
        MyCourseAdapter myCourseAdapter = new MyCourseAdapter(getActivity(), courses, 0);
        myListView.setAdapter(myCourseAdapter);
        myCourseAdapter.notifyDataSetChanged();
    }


    /**
     * Profile request, answered in handler case 15, which checks for a phone number and caches the
     * profile.
     */
    protected void getUserStatisticalInfo(String token) {
        httpClient.onGetHttp("https://api.coach-app.example:58081/coachStudApp/mine", handler, 15);

    }

    /**
     * Clears the row first so a refresh does not append duplicate cards, and returns while
     * detached. Each card is the screen width minus twice the left item padding, and at most 10
     * cards are added. Lesson and learner texts pick singular or plural by whether the count
     * exceeds 1, and the learner text is appended only at 100 or more. Example: 12 lessons and 250
     * learners show both plural texts; 50 learners shows the lesson text alone.
     */
    private void updateRecommendCourseView(final List<CoachHomePageRecommCourse> myCourse) {
        horizontalListViewCourse.removeAllViews();
        if (getActivity() == null) return;
        DisplayMetrics psize = UIUtils.getScreenMetrics(getActivity());
        int itemwd = psize.widthPixels - getActivity().getResources().getDimensionPixelSize(R.dimen.item_padding_left) * 2;
        int size;
        if(myCourse.size() > 10){
            size = 10;
        }else {
            size = myCourse.size();
        }
        for (int i = 0; i < size; i++) {
            CoachHomePageRecommCourse myCourseBase = myCourse.get(i);
            View view = View.inflate(getActivity(), R.layout.item_recommend_course, null);
            ImageView imgBg = (ImageView) view.findViewById(R.id.img_bg);
            TextView tvCourseName = (TextView) view.findViewById(R.id.tv_course_name);
            TextView tvLessonInfo = (TextView) view.findViewById(R.id.tv_lesson_info);
            TextView imgType1 = (TextView) view.findViewById(R.id.img_type1);
            TextView ivCourseType = (TextView) view.findViewById(R.id.iv_course_type);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.width = itemwd;
            view.setLayoutParams(params);

            tvCourseName.setText(myCourseBase.getCourseTitle());
            String learnCount = "";
            String lessonCount = "";

            if (myCourseBase.getLessonCount() > 1) {
                lessonCount = String.format(UIUtils.getString(R.string.lesson_count_studys), String.valueOf(myCourseBase.getLessonCount()));
            } else {
                lessonCount = String.format(UIUtils.getString(R.string.lesson_count_study), String.valueOf(myCourseBase.getLessonCount()));
            }
            if (myCourseBase.getLearnCount() > 1) {
                learnCount = String.format(UIUtils.getString(R.string.my_course_studys), String.valueOf(myCourseBase.getLearnCount()));
            } else if (myCourseBase.getLearnCount() < 1) {
                learnCount = "";
            } else {
                learnCount = String.format(UIUtils.getString(R.string.my_course_study), String.valueOf(myCourseBase.getLearnCount()));
            }
            if (myCourseBase.getLearnCount() >= 100) {
                tvLessonInfo.setText(lessonCount + learnCount);
            } else {
                tvLessonInfo.setText(lessonCount);
            }
            //加载封面图
            String coverUrl = "" + myCourseBase.getCourseCover();
            int width = UIUtils.getContext().getResources().getDimensionPixelSize(R.dimen.home_page_recommended_course_width);
            int height = UIUtils.getContext().getResources().getDimensionPixelSize(R.dimen.home_page_recommended_course_height);
            Tools.GlideImageLoader(getContext(), coverUrl, imgBg, height, width);

            // The class type label is made visible only for a non-null type; otherwise it keeps
            // the visibility set by the item layout.
            if (myCourseBase.getClassType() != null) {//显示课程类型
                imgType1.setVisibility(View.VISIBLE);
                Tools.setClassType(myCourseBase.getClassType(), imgType1);
            }
            Tools.setCourseType(myCourseBase.getCourseType(), ivCourseType);
            // The loop index is copied into a final variable so the click listener can look up its
            // own course.
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), ActivityCourseDetail.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("course_id", myCourse.get(finalI).getCourseId());
                    if (myCourse.get(finalI).getClassType() != null) {
                        bundle.putInt("class_type", myCourse.get(finalI).getClassType().getValue());
                    }
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                    MobclickAgent.onEvent(getContext(), "kc_coursecard");
                }
            });
            horizontalListViewCourse.addView(view);
        }
    }


    /**
     * Flattens the schedules map into MyLessonNew rows by copying each field from the schedule.
     * The size check comes before each add, so at most 3 rows are kept. The break leaves only the
     * inner loop, so later map entries are still visited but add nothing.
     */
    private void updateMyScheduleView(MyLessonList myScheduleNewBase) {
        if (myScheduleNewBase.getDates() == null || myScheduleNewBase.getSchedules() == null) {
            return;
        }
        ArrayList<MyLessonNew> myLessonList = new ArrayList<>();
        Set<Map.Entry<String, ArrayList<Schedule>>> entrySet = myScheduleNewBase.getSchedules().entrySet();
        for (Map.Entry<String, ArrayList<Schedule>> item : entrySet) {
            ArrayList<Schedule> value = item.getValue();
            for (Schedule schedule : value) {
                if (myLessonList.size() > 2) {
                    break;
                }
                MyLessonNew mLessonNew = new MyLessonNew();
                mLessonNew.setId(schedule.getId());
                mLessonNew.setClassType(schedule.getClassType());
                mLessonNew.setCourseId(schedule.getCourseId());
                mLessonNew.setCourseTitle(schedule.getCourseTitle());
                mLessonNew.setLessonId(schedule.getLessonId());
                mLessonNew.setLessonIndex(schedule.getLessonIndex());
                mLessonNew.setLessonStatus(schedule.getLessonStatus());
                mLessonNew.setLessonTitle(schedule.getLessonTitle());
                mLessonNew.setStartTime(schedule.getStartTime());
                mLessonNew.setStudentCount(schedule.getStudentCount());
                mLessonNew.setTeacherAvatar(schedule.getTeacherAvatar());
                mLessonNew.setTeacherId(schedule.getTeacherId());
                mLessonNew.setTeacherNick(schedule.getTeacherNick());
                mLessonNew.setTeacherLessonCount(schedule.getTeacherLessonCount());
                mLessonNew.setTeacherScore(schedule.getTeacherScore());
                mLessonNew.setLsonVideoUrl(schedule.getLsonVideoUrl());
                mLessonNew.setRoomStatus(schedule.getRoomStatus());
                mLessonNew.setScheduleId(schedule.getScheduleId());
                mLessonNew.setExpType(schedule.getExpType());
                mLessonNew.setUserType(schedule.getUserType());
                myLessonList.add(mLessonNew);
            }
        }
        // The first call builds the adapter and attaches it; later calls replace its data, and
        // both paths end by notifying the list.
        if (mRecommLessonAdapter == null) {
            mRecommLessonAdapter = new MyLessonListAdapter(getActivity(), this, myLessonList);
            listViewLesson.setAdapter(mRecommLessonAdapter);
        } else {
            mRecommLessonAdapter.setData(myLessonList);
        }
        mRecommLessonAdapter.notifyDataSetChanged();
    }


    @Override
    public void onStop() {
        super.onStop();
        onDestroy();
    }

    /**
     * The main carousel stops flipping while the fragment is paused and restarts in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        banner.stopAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        banner.startAutoPlay();
    }

    /**
     * Removes messages already queued on the handler, so those replies are not processed after the
     * fragment detaches.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            banner.startAutoPlay();
        } else {
            banner.startAutoPlay();
        }
    }

    /**
     * Page holder for the MZ banner. createView inflates the item layout and keeps its image view
     * so that onBind can load each Banner's image into it. Glide fits the image to the recommended
     * course width and height.
     */
    public class BannerViewHolder implements MZViewHolder<Banner> {
        private RoundImageView mImageView;
        private Context context;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            mImageView = (RoundImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, Banner carousels) {
            int width = UIUtils.getContext().getResources().getDimensionPixelSize(R.dimen.home_page_recommended_course_width);
            int height = UIUtils.getContext().getResources().getDimensionPixelSize(R.dimen.home_page_recommended_course_height);
            // 数据绑定
            Tools.GlideImageLoaderFit(context, carousels.getImage(), mImageView, height, width);
        }
    }
}
