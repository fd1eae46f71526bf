/*
 * Training-partner screen: a banner, a three-tab ViewPager (two CoachTrainingPager tabs and a
 * theme tab) and a filter popup. initData starts three requests: the banner (code 12) and the
 * filter definitions for tabs 0 and 1 (codes 13 and 14). handler stores their results. initFilter
 * turns a tab's CoachFilter list into filterGroups, with a locally built gender group first.
 * Tapping ll_filter builds a popup from filterGroups. Confirming the popup stores the selection
 * for the current tab in labelBeans and sends it with nationId to that tab's pager through
 * setFilter. Page-change listeners initialize pages on demand, pause videos while swiping and
 * rebuild filterGroups for the selected tab.
 */
package com.brinovio.icoachu.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.CoachListFilterAdapter;
import com.brinovio.icoachu.entity.Banner;
import com.brinovio.icoachu.entity.CoachFilter;
import com.brinovio.icoachu.entity.CourseFilterGroup;
import com.brinovio.icoachu.entity.PropValueVOList;
import com.brinovio.icoachu.entity.PropertyValues;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.i_am_coach.ApplyCoachActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.RoundImageView;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现--->陪练界面
 */
public class SearchTranningPartner extends BaseFragment implements View.OnClickListener {

    private Unbinder unbinder;
    private PopupWindow popupWindow;
    private RoundImageView imgBanner;
    private MyAsyncHttpClient httpClient;
    private View baseView;
    @BindView(R.id.ll_filter)
    LinearLayout llFilter;
    @BindView(R.id.root)
    CoordinatorLayout root;
    private PopupWindow filterpopupWindow;
    /**
     * Filter groups for the tab most recently passed to initFilter; rebuilt on each call and read
     * when the filter bar is tapped.
     */
    List<CourseFilterGroup> filterGroups;
    private List<CourseFilterGroup> filterGroups2;

    private List<CourseFilterGroup> currentFilterGroups;

    private List<CoachFilter> currentFilter;
    private CoachListFilterAdapter filterAdapter;
    /**
     * Selection confirmed most recently in the popup, passed to the pager's setFilter.
     */
    private Map<Integer, ArrayList<Integer>> labels;
    private CoachTrainingPager recommendFragment;
    private CoachTrainingPager newFragment;
    /**
     * propId of the last filter marked isCountry == 1 during the latest initFilter run; it is sent
     * to setFilter along with the labels.
     */
    private int nationId;

    @BindView(R.id.id_stickynavlayout_indicator)
    XTabLayout tabLayout;
    @BindView(R.id.id_stickynavlayout_viewpager)
    ViewPager viewPager;

    private int currentIndex;

    /**
     * Confirmed selections keyed by tab position (0 or 1). They are handed back to the adapter so
     * a reopened popup shows the earlier checks, and reset removes the current tab's entry.
     */
    private Map<Integer,Map<Integer,ArrayList<Integer>>> labelBeans = new HashMap<>();
    /**
     * Filter definitions for tab 0 (type=1) and tab 1 (type=2); each stays null until its response
     * arrives.
     */
    private List<CoachFilter> coachFilters1;
    private List<CoachFilter> coachFilters2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (baseView == null) {
            baseView = inflater.inflate(R.layout.fragment_search_tp_new, container, false);
            imgBanner = (RoundImageView) baseView.findViewById(R.id.img_banner);
            unbinder = ButterKnife.bind(this, baseView);

            initView(inflater, container);
            initData();
            initListener();
        }
        // Detaches the cached view from its old parent, since a view with a parent cannot be added
        // again.
        ViewGroup parent = (ViewGroup) baseView.getParent();
        if (parent != null) {
            parent.removeView(baseView);
        }
        return baseView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both coach pagers release their audio when the fragment is destroyed.
        if (recommendFragment != null) {
            recommendFragment.destoryAudio();
        }
        if (newFragment != null) {
            newFragment.destoryAudio();
        }
    }

    public void pauseVideo() {
        if (recommendFragment != null) {
            recommendFragment.pauseVideo();
        }
        if (newFragment != null) {
            newFragment.pauseVideo();
        }
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {
        String[] tempTabs = getResources().getStringArray(R.array.tranningpartner_tabs);
        final List<BasePager> pagerList = new ArrayList<>();
        recommendFragment = new CoachTrainingPager(getActivity(), 0);
        newFragment = new CoachTrainingPager(getActivity(), 1);
        final CoachTrainingThemePager themeFragment = new CoachTrainingThemePager(getActivity());
        pagerList.add(recommendFragment);

        // Only the first page is initialized up front; the others are initialized when selected,
        // through the listener below. The order pages are added must match the tab titles array.
        recommendFragment.preInit(); //第一个强制加载
        pagerList.add(newFragment);
        pagerList.add(themeFragment);
        BasePagerAdapter basePagerAdapter = new BasePagerAdapter(getActivity(), Arrays.asList(tempTabs), pagerList);

        viewPager.setAdapter(basePagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // setOnPageChangeListener and addOnPageChangeListener register separately, so both
        // listeners receive every page event.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Called on every selection, including pages that were already initialized.
                pagerList.get(position).preInit();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //滑动时暂停视频
                pauseVideo();

            }
            @Override
            public void onPageSelected(int position) {
                // Tab 0 uses the type=1 filters and tab 1 the type=2 filters. If those have not
                // arrived yet, initFilter builds only the gender group. The theme tab hides the
                // filter bar with INVISIBLE, which keeps its layout space.
                switch (position) {
                    case 0:
                        llFilter.setVisibility(View.VISIBLE);
                        initFilter(coachFilters1);
                        break;
                    case 1:
                        llFilter.setVisibility(View.VISIBLE);
                        initFilter(coachFilters2);
                        break;
                    case 2:
                        llFilter.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
         }
        );
}

    @Override
    public void initData() {
        // The client is fetched before the three requests; their responses can reach handler in
        // any order.
        httpClient = MyAsyncHttpClient.getInstance(getActivity());
        String bannerUrl = "https://api.example:58081/coachStudApp" + "/instr/banners";//banner
        httpClient.onGetHttp(bannerUrl, handler, 12);

        String filterUrl1 = "https://api.example:58081/coachStudApp" + "/teacher/type/list?techType=1&type=1";//筛选
        // Code 13 builds filterGroups as soon as it arrives because tab 0 is shown first; code 14
        // is only stored until tab 1 is selected.
        httpClient.onGetHttp(filterUrl1, handler, 13);

        String filterUrl2 = "https://api.example:58081/coachStudApp" + "/teacher/type/list?techType=1&type=2";//筛选
        httpClient.onGetHttp(filterUrl2, handler, 14);

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String content = (String) msg.obj;
            switch (msg.what) {
                case 12:
                    JSONObject dataJavaBean = JSON.parseObject(content);
                    ArrayList<Banner> banners = (ArrayList<Banner>) JSON.parseArray(dataJavaBean.getString("data"), Banner.class);
                    // With no parsable banner list, the banner image stays unset and unclickable.
                    if (banners == null) return;
                    setBanner(banners);
                    break;
                case 13:
                    JSONObject data = JSON.parseObject(content.toString());
                    coachFilters1 = JSON.parseArray(data.getString("data"), CoachFilter.class);
                    initFilter(coachFilters1);
                    break;
                case 14:
                    JSONObject data2 = JSON.parseObject(content.toString());
                    coachFilters2 = JSON.parseArray(data2.getString("data"), CoachFilter.class);
                    break;

            }
        }
    };


    private void setBanner(ArrayList<Banner> banners) {
        // The response can arrive after the fragment is detached, when getActivity() returns null;
        // the banner is skipped then.
        if (getActivity() == null){
            return;
        }
        Resources resources = getActivity().getResources();
        if (resources == null){
            return;
        }
        //图片
        if (banners.size() > 0) {
            Tools.GlideImageLoader(getActivity(), banners.get(0).getImage(), imgBanner);
            imgBanner.setOnClickListener(this);
        }

    }

    @Override
    public void initListener() {
        llFilter.setOnClickListener(this);

    }

    private void initFilter(List<CoachFilter> coachFilters) {
        // Each call starts from scratch with a gender group built here, not taken from the
        // response: property ID -1, with values -2 for man and -1 for woman.
        filterGroups = new ArrayList<>();
        CourseFilterGroup courseFilterGroup = new CourseFilterGroup();
        courseFilterGroup.setPropertyId(-1);
        courseFilterGroup.setPropertyName(UIUtils.getString(R.string.coach_gender));
        List<PropertyValues> propertyValues = new ArrayList<>();
        PropertyValues propertyValues0 = new PropertyValues();
        propertyValues0.setPropertyValueId(-2);
        propertyValues0.setPropertyValueName(UIUtils.getString(R.string.man));
        propertyValues.add(propertyValues0);
        PropertyValues propertyValues1 = new PropertyValues();
        propertyValues1.setPropertyValueId(-1);
        propertyValues1.setPropertyValueName(UIUtils.getString(R.string.woman));
        propertyValues.add(propertyValues1);
        courseFilterGroup.setPropertyValues(propertyValues);
        filterGroups.add(courseFilterGroup);

        //筛选数据尚未返回时只保留性别分组
        if (coachFilters == null) {
            return;
        }

        //赋值
        for (CoachFilter coachFilterBean :
                coachFilters) {
            // If several properties are marked as country, the last one wins. If none is, nationId
            // keeps its value from an earlier call.
            if (coachFilterBean.getIsCountry() == 1) {
                nationId = coachFilterBean.getPropId();
            }
            CourseFilterGroup courseFilterGroup1 = new CourseFilterGroup();
            courseFilterGroup1.setPropertyId(coachFilterBean.getPropId());
            courseFilterGroup1.setPropertyName(coachFilterBean.getPropName());
            List<PropertyValues> propertyValues2 = new ArrayList<>();
            // Copies each value's ID and name into the PropertyValues shape the filter adapter
            // uses.
            for (PropValueVOList propValueVOList : coachFilterBean.getPropValueVOList()) {
                PropertyValues propertyValues3 = new PropertyValues();
                propertyValues3.setPropertyValueId(propValueVOList.getPropValueId());
                propertyValues3.setPropertyValueName(propValueVOList.getPropValueName());
                propertyValues2.add(propertyValues3);
            }
            courseFilterGroup1.setPropertyValues(propertyValues2);
            filterGroups.add(courseFilterGroup1);

        }
    }

    /**
     * 返回筛选弹出框视图
     */
    private View getInflatePopWindowView(List<CourseFilterGroup> filterGroups) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.coach_list_filter, null);
        final LinearLayout resetFilter = (LinearLayout) view.findViewById(R.id.reset_filter);
        final LinearLayout confirmFilter = (LinearLayout) view.findViewById(R.id.confirm_filter);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        final TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.filter_training));

        ExpandableListView expandableListView = (ExpandableListView) view.findViewById(R.id.expandable_list_view);

        // A new adapter is built every time the popup opens. It receives the current tab's stored
        // selection, or null if none was confirmed or it was reset. The reset and confirm handlers
        // below use this instance.
        filterAdapter = new CoachListFilterAdapter(getActivity(), filterGroups, labelBeans.get(tabLayout.getSelectedTabPosition()), 0);


        expandableListView.setAdapter(filterAdapter);
        //默认展开
        if (filterGroups != null)
            for (int i = 0; i < filterGroups.size(); i++) {
                expandableListView.expandGroup(i);

            }

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        //重置
        resetFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset only clears the stored selection and the checkboxes; nothing is sent to
                // the pager, so the list changes only on confirm.
                if (labelBeans.size() > 0){
                    labelBeans.remove(tabLayout.getSelectedTabPosition());
                }
                filterAdapter.setLabelsUnChecked();
            }
        });
        //确定
        confirmFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is saved for this tab and sent with nationId to the matching
                // pager. Tab 2 has its filter bar hidden, so it has no branch here.
                labels = filterAdapter.getLabels();
                labelBeans.put(tabLayout.getSelectedTabPosition(), filterAdapter.getLabels());
                if (tabLayout.getSelectedTabPosition() == 0) {
                    recommendFragment.setFilter(labels, nationId);
                } else if (tabLayout.getSelectedTabPosition() == 1) {
                    newFragment.setFilter(labels, nationId);
                }
                popupWindow.dismiss();
            }
        });
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_banner:
                startActivity(new Intent(getActivity(), ApplyCoachActivity.class));
                break;
            //筛选
            case R.id.ll_filter:
                // The popup is built from whatever filterGroups holds when the bar is tapped.
                View view1 = getInflatePopWindowView(filterGroups);
                showFilterPopupWindow(view1);
                break;
        }
    }

    /**
     * 显示筛选弹出框
     */
    private void showFilterPopupWindow(View popWindowView) {
        // Full-screen and focusable, so it covers the fragment and takes key input while open.
        popupWindow = new PopupWindow(popWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        popupWindow.setTouchable(true);
        // Returning false lets touches go through to the popup's own views.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.app_bg));
        // Anchored at the top-left corner of root with no gravity offset.
        popupWindow.showAtLocation(root, Gravity.NO_GRAVITY, 0, 0);
    }

}
