/*
 * Builds the community screen: a collapsing app bar with a horizontal strip of recommended topics,
 * a tab strip over a ViewPager of post-list pages, and a floating post button that appears only
 * once the bar is nearly collapsed. onCreateView inflates and binds once, then initView sets up
 * the button, the tabs and the pages, and initData requests the topic list. The response returns
 * through handler as message 12, which is parsed and handed to updateData to fill the strip. The
 * posting entry and the post button send logged-out users to LoginActivity, and showGuide can
 * overlay a one-time guide on the posting entry.
 */
package com.brinovio.icoachu.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ReadSubjectResp;
import com.brinovio.icoachu.entity.UserGeneralInfo;
import com.brinovio.icoachu.guide_view.Component;
import com.brinovio.icoachu.guide_view.Guide;
import com.brinovio.icoachu.guide_view.GuideBuilder;
import com.brinovio.icoachu.guide_view.component.SimpleComponent;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.lead_reading.TopicActivity;
import com.brinovio.icoachu.models.lead_reading.TopicListActivity;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.models.posting.PostingActivity;
import com.brinovio.icoachu.models.posting.PostingListPager;
import com.brinovio.icoachu.models.posting.pager.BaseViewPager;
import com.brinovio.icoachu.models.posting.pager.BaseViewPagerAdapter;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PostingFragment extends BaseFragment{

    @BindView(R.id.id_stickynavlayout_indicator)
    XTabLayout tabLayout;
    @BindView(R.id.id_stickynavlayout_viewpager)
    ViewPager viewPager;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.ll_posting)
    LinearLayout ll_posting;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.ll_scroll_topic)
    LinearLayout llScrollTopic;
    @BindView(R.id.tv_lesson_more)
    TextView tvLessonMore;
    @BindView(R.id.right_more)
    LinearLayout rightMore;
    @BindView(R.id.iv_portrait)
    CircleImageView ivPortrait;

    private Unbinder unbinder;
    private View baseView;
    private MyAsyncHttpClient httpClient;
    private CacheUtil cacheUtil;
    /**
     * Receives HTTP results on the thread that created it; what 12 matches the code passed in
     * initData. The body is parsed as a JSON object, and its "data" string, when present, as a
     * list of ReadSubjectResp; a missing "data" leaves the strip untouched.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 12:// 推荐专题列表
                    String data = (String) msg.obj;
                    JSONObject jo = JSON.parseObject(data.toString());
                    String str = jo.getString("data");
                    if (str != null) {
                        List<ReadSubjectResp> readSubjectResps = JSON.parseArray(str, ReadSubjectResp.class);

                        updateData(readSubjectResps);
                    }
                    break;
            }
        }
    };

    /**
     * Appends one card per topic to llScrollTopic without clearing it first, so each call adds to
     * the cards already there. It returns early when the fragment is no longer attached, because
     * every step needs the activity.
     */
    private void updateData(List<ReadSubjectResp> readSubjectResps) {
        if (getActivity() == null) {
            return;
        }

        //设置宽度自适应屏幕宽度，高度自定义
        DisplayMetrics dm = UIUtils.getScreenMetrics(getActivity());

        int Width = dm.widthPixels - getActivity().getResources().getDimensionPixelSize(R.dimen.general_hint_bar_height);

        for (final ReadSubjectResp readSubjectResp : readSubjectResps) {
            View mView = View.inflate(getActivity(), R.layout.topic_scroll_item, null);
            ImageView topicLogo = (ImageView) mView.findViewById(R.id.topic_logo);
            TextView topicTitle = (TextView) mView.findViewById(R.id.topic_title);
            TextView topicStatue = (TextView) mView.findViewById(R.id.topic_statue);

            Tools.GlideImageLoader60Height(getActivity(), readSubjectResp.getSubjectPicUrl(), topicLogo);
            topicTitle.setText("# " + readSubjectResp.getSubjectName());

            //页面显示，发表，阅读，参与
            int postNum = readSubjectResp.getPostNum();
            int readNum = readSubjectResp.getReadNum();
            int joinNum = readSubjectResp.getJoinNum();
            String text;
            // The first count is posts plus reads, and each count picks the singular or plural
            // resource separately. For example, 2 posts, 1 read and 1 join give 3 and 1, which
            // selects topic_dynamics_join.
            if (postNum + readNum > 1 && joinNum > 1) {
                text = getString(R.string.topic_dynamics_joins);
            } else if (postNum + readNum > 1) {
                text = getString(R.string.topic_dynamics_join);
            } else if (joinNum > 1) {
                text = getString(R.string.topic_dynamic_joins);
            } else {
                text = getString(R.string.topic_dynamic_join);
            }
            // Both counts are passed as strings, so the chosen format resource must use %s
            // placeholders, the first for posts plus reads and the second for joins.
            topicStatue.setText(String.format(text, "" + (postNum + readNum), "" + joinNum));

            // The width is then overridden with the computed Width, so of the two arguments only
            // the MATCH_PARENT height takes effect.
            ViewGroup.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mParams.width = Width;
            mView.setLayoutParams(mParams);

            // Each card captures its own readSubjectResp and opens TopicActivity with that topic's
            // id passed as a string.
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //话题点击
                    Intent intent = new Intent(getActivity(), TopicActivity.class);
                    intent.putExtra("topic_id", String.valueOf(readSubjectResp.getId()));
                    startActivity(intent);
                }
            });

            llScrollTopic.addView(mView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view, the bindings, the pages and the topic request are created once per fragment
        // instance; later calls return the same view.
        if (baseView == null) {
            baseView = inflater.inflate(R.layout.fragment_posting, container, false);
            unbinder = ButterKnife.bind(this, baseView);
            httpClient = MyAsyncHttpClient.getInstance(getContext());
            cacheUtil = CacheUtil.getInstance(getContext());
            initView(inflater, container);
            initData();
        }
        return baseView;
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {
        //头像
        UserGeneralInfo userInfo = cacheUtil.getUserInfo();
        if (userInfo != null){
            Tools.GlidePortraitLoaderSmall(getActivity(), userInfo.getAvatar(), ivPortrait);
        }
        //初始化控件状态
        fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FF5C34")));
        // The post button starts scaled to zero, which matches misAppbarExpand starting true.
        fab.animate().scaleX(0).scaleY(0);
        //初始化监听事件
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cacheUtil.isLogin()) {
                    Intent intent = new Intent(getActivity(), PostingActivity.class);
                    intent.putExtra("position", 0);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Remembers which state the button was last animated for, so each threshold crossing
            // starts only one animation.
            boolean misAppbarExpand = true;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //verticalOffset总是负数,值是为AppBar收起时，MyHeader顶部到NestedScrollView顶部的距离
                int allScroll = appBarLayout.getTotalScrollRange();//可以滚动的总的距离
                // verticalOffset runs from 0 when the bar is fully expanded to minus the total
                // scroll range when it is collapsed, so alpha goes from 1.0 to 0.0. With a range
                // of 300 and an offset of -280, alpha is 20 / 300 ≈ 0.067, below 0.1, so the
                // button appears. With a range of 0 the float division gives NaN, both comparisons
                // fail and nothing changes.
                double alpha = (allScroll + verticalOffset) * 1.0f / allScroll;//[0.0,1.0]
                // Showing below 0.1 and hiding above 0.8 leaves a dead band in between, so small
                // scrolls around one value don't toggle the button back and forth.
                if (alpha < 0.1 && misAppbarExpand) {
                    misAppbarExpand = false;
                    fab.animate().scaleX(1).scaleY(1);
                }
                if (alpha > 0.8 && !misAppbarExpand) {
                    misAppbarExpand = true;
                    fab.animate().scaleX(0).scaleY(0);
                }
            }
        });

        String[] items = this.getResources().getStringArray(R.array.posting_item);
        final List<BaseViewPager> pagers = new ArrayList<>();
        // One list page per title in posting_item, each told its index; only page 0 loads its data
        // up front.
        for (int i = 0; i < items.length; i++) {
            PostingListPager pager = new PostingListPager(getActivity());
            pager.setPosition(i);
            if (i == 0) {
                pager.initData();
            }
            pagers.add(pager);
        }
        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(getActivity(), Arrays.asList(items), pagers);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each selection calls initData on the selected page again, so returning to a page
                // loads it again.
                pagers.get(position).initData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void showGuide() {
        // Runs 500 ms later through ll_posting. The guide is shown only while the cached flag
        // reads false, and the flag is then set to true, so it appears once.
        ll_posting.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!cacheUtil.getIsGuideCommunity(false)) {
                    showGuideQuestion();
                    cacheUtil.putIsGuideCommunity(true);
                }

            }
        }, 500);

    }

    public void showGuideQuestion() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(ll_posting)
                .setAlpha(150)
                .setHighTargetGraphStyle(0)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        SimpleComponent component = new SimpleComponent();
        component.setLayout(R.layout.layer_marker);
        component.setAnchor(Component.ANCHOR_BOTTOM);
        component.setyOffset(10);
        // The offset is worked out in dp from the screen width; on a screen 360 dp wide it is
        // -(180 - 93) = -87.
        int width = UIUtils.px2dp(UIUtils.getWidthPx(getActivity()));
        component.setxOffset(-(width/2-93));

        component.setHeight(getResources().getDimensionPixelSize(R.dimen.guide_course_height));
        component.setWidth(getResources().getDimensionPixelSize(R.dimen.guide_course_width1));
        // The guide image is chosen by whether the app is running in Chinese.
        if (Tools.isZh(getContext())) {
            component.setImageRes(R.mipmap.guide_posting);
        } else {
            component.setImageRes(R.mipmap.guide_posting_en);
        }
        builder.addComponent(component);
        Guide guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(getActivity());
    }

    /**
     * Requests the recommended topic list; the response reaches handler as message 12. Being
     * called only from the first onCreateView keeps the strip from being filled twice.
     */
    @Override
    public void initData() {
        // 推荐话题列表
        MyAsyncHttpClient.onGetHttp("https://app-server.example:58081/coachStudApp/read/post/recommendSubjectList",handler,12);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.ll_posting, R.id.ll_topic_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_posting:// 跳转到发布 页面
                // Like the post button, the posting entry opens PostingActivity on page 0 only for
                // logged-in users and otherwise sends them to LoginActivity.
                if (cacheUtil.isLogin()) {
                    Intent intent = new Intent(getActivity(), PostingActivity.class);
                    intent.putExtra("position", 0);
                    startActivity(intent);
                }else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.ll_topic_all:// 跳转到话题
                Intent intent = new Intent(getActivity(), TopicListActivity.class);
                startActivity(intent);
                break;
        }
    }
}
