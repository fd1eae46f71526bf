/*
 * Hosts three pages for one lesson, the video, PPT and PDF fragments, in a ViewPager tied to a
 * TabLayout, and lends a full-screen container to the video player. onCreate reads "lesson_id"
 * from the intent and builds every fragment with it. It then wires the pager and tabs and posts
 * setIndicator to reshape the tab strip afterwards. Leaving page 0 notifies the video fragment
 * through onPageChanged. showFull moves a VideoPlayView into full_screen under a top bar whose
 * back button calls the FullScreenBack registered through setFullScreenBackListener.
 */
package com.brinovio.icoachu.models.course;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.media.VideoPlayView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class NewCoursePrepareActivity extends BaseActivity {

    @BindView(R.id.tabstrip)
    TabLayout tabstrip;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.full_screen)
    FrameLayout full_screen;
    /**
     * Back button of the full-screen top bar, found inside itemTop by showFull; it is a different
     * view from the ll_back in the activity layout, which finishes the activity.
     */
    private LinearLayout ll_back;

    private List<Fragment> fragmentList;
    private String lessonId;

    /**
     * Top bar laid over the player in full screen; inflated on the first showFull(true) and reused
     * afterwards.
     */
    public View itemTop;

    private FullScreenBack backListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_course_prepare);
        // Views must be bound before initView, which writes to tv_title.
        ButterKnife.bind(this);
        lessonId = getIntent().getStringExtra("lesson_id");
        initView();
        // The list is filled before the adapter is set, since getCount and getItem read it; the
        // order here is the tab order: 0 video, 1 PPT, 2 PDF.
        fragmentList = new ArrayList<>();
        Fragment fragment = new NewCoursePrepareVideo(lessonId);
        Fragment fragment_ppt = new NewCoursePreparePpt(lessonId);
        Fragment fragment_pdf = new NewCoursePreparePdf(lessonId);
        fragmentList.add(fragment);
        fragmentList.add(fragment_ppt);
        fragmentList.add(fragment_pdf);
        MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        tabstrip.setupWithViewPager(viewpager);
        // With three pages, a limit of 2 keeps all of them attached from any position.
        viewpager.setOffscreenPageLimit(2);
        // Posted to the tab strip's queue so the layout changes run after onCreate has returned;
        // the insets are 30 dip on each side.
        tabstrip.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(tabstrip, 30, 30);
            }
        });
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting page 1 or 2 notifies the video fragment; the cast holds because
                // fragment is the NewCoursePrepareVideo created above.
                if (position != 0) {
                    ((NewCoursePrepareVideo) fragment).onPageChanged();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Narrows each tab with fixed side margins. It reads TabLayout's private mTabStrip field by
     * reflection to reach the LinearLayout holding the tab views. Every child then gets zero
     * width, weight 1 and the margins, so the tabs share the width equally. Dips become pixels
     * through the system display metrics: 30 dip at density 2.0 gives 60 px on each side.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            // Padding is cleared so that only the margins set the inset.
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @Override
    public void initView() {
        tv_title.setText(getString(R.string.go_prepare));
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    /**
     * Serves the fragments in fragmentList by position. Titles come from the string array
     * course_prepare, which needs an entry for every page.
     */
    private class MyAdapter extends FragmentPagerAdapter {


        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getApplicationContext().getResources().getStringArray(R.array.course_prepare)[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        /**
         * Left empty, so the base class never detaches a page's fragment when it leaves the
         * offscreen range.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

    }

    /**
     * Bound to ll_back in the activity layout; closing the activity is its only action.
     */
    @OnClick({R.id.ll_back})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    public void setFullScreenBackListener(FullScreenBack listener) {
        this.backListener = listener;
    }

    /**
     * Moves playView into or out of full screen. The player's current parent is first emptied of
     * all its children so the view can be added elsewhere. With flag true the screen turns
     * landscape and full_screen shows the player, then itemTop above it. The title is written only
     * when itemTop is first inflated, so later calls keep the first title. With flag false the
     * screen turns portrait and full_screen is hidden; this method does not re-add playView
     * anywhere.
     */
    public void showFull(VideoPlayView playView, boolean flag, String title) {

        ViewGroup viewParent = (ViewGroup) playView.getParent();
        if (viewParent != null) {
            viewParent.removeAllViews();
        }
        if (flag) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            full_screen.setVisibility(View.VISIBLE);
            full_screen.addView(playView);
            if (itemTop == null) {
                itemTop = LayoutInflater.from(this).inflate(R.layout.full_top_input, null);
                ll_back = (LinearLayout) itemTop.findViewById(R.id.ll_back);
                TextView textView = (TextView) itemTop.findViewById(R.id.tv_title);
                textView.setText(title);
            }
            full_screen.addView(itemTop);
            // The listener is set again on every call and reads backListener at click time, so a
            // listener must be registered before the button is pressed.
            ll_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The player's owner, set through setFullScreenBackListener when it made the
                    // player, leaves full screen.
                    backListener.onBack();
                }
            });
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            full_screen.setVisibility(View.GONE);
        }
    }

    /**
     * Callbacks for the owner of the full-screen player; this class calls only onBack.
     */
    public interface FullScreenBack {
        public void onBack();

        public void onFoucs(boolean flag);
    }
}
