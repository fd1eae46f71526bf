/*
 * Shows a tabbed list of question pagers, one per entry in the answer_help string array, under a
 * collapsing app bar. The view is inflated and bound once and then reused, so initView and
 * initData run only on the first onCreateView. Each tab's pager loads data when its page is
 * selected, except the first, which loads at once. A floating button scales in once the app bar is
 * nearly collapsed and out when it is mostly expanded again. The button, search, answer and
 * question entries open other screens, sending users who are not logged in to LoginActivity
 * instead of the question screen. showGuide displays a one-time overlay controlled by a flag
 * stored through CacheUtil.
 */
package com.brinovio.icoachu.main;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.androidkun.xtablayout.XTabLayout;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.guide_view.Component;
import com.brinovio.icoachu.guide_view.Guide;
import com.brinovio.icoachu.guide_view.GuideBuilder;
import com.brinovio.icoachu.guide_view.component.SimpleComponent;
import com.brinovio.icoachu.models.answer_help.AnswerQuestionActivity;
import com.brinovio.icoachu.models.answer_help.HaveQuestionActivity;
import com.brinovio.icoachu.models.answer_help_search.AnswerQuestionSearchActivity;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.models.posting.pager.BaseViewPager;
import com.brinovio.icoachu.models.posting.pager.BaseViewPagerAdapter;
import com.brinovio.icoachu.models.posting.pager.RecommendationQuestionPager;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 帮答
 */
public class HelpAnswerFragment extends BaseFragment {

  /**
   * These annotated fields are filled by HelpAnswerFragment_ViewBinding when ButterKnife.bind runs
   * in onCreateView.
   */
  @BindView(R.id.id_stickynavlayout_indicator)
  XTabLayout tabLayout;

  @BindView(R.id.id_stickynavlayout_viewpager)
  ViewPager viewPager;

  @BindView(R.id.fab)
  FloatingActionButton fab;

  @BindView(R.id.appbar)
  AppBarLayout appbar;

  @BindView(R.id.ll_guide)
  LinearLayout ll_guide;

  /**
   * Source of the login state and of the stored flag that records whether the question guide was
   * shown.
   */
  private CacheUtil cacheUtilInstance;

  /**
   * The inflated layout is kept across onCreateView calls so tabs, pagers and listeners are built
   * only once.
   */
  private View baseView;
  private Unbinder unbinder;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Only the first call inflates and binds; later calls return the same view, skipping initView
    // and initData.
    if (baseView == null) {
      baseView = inflater.inflate(R.layout.fragment_help_answer, container, false);
      cacheUtilInstance = CacheUtil.getInstance(getActivity());
      unbinder = ButterKnife.bind(this, baseView);
      initView(inflater, container);
      initData();
    }
    return baseView;
  }

  @Override
  public void initData() {

  }

  @Override
  public void initView(LayoutInflater inflater, ViewGroup container) {

    String[] tabTitles = getResources().getStringArray(R.array.answer_help);

    fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FF5C34")));
    // The app bar starts expanded, which matches misAppbarExpand being true below, so the button
    // starts hidden at zero scale.
    fab.animate().scaleX(0.0f).scaleY(0.0f);
    fab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (cacheUtilInstance.isLogin()) {
          Intent intent = new Intent(getActivity(), HaveQuestionActivity.class);
          startActivity(intent);
        } else {
          Intent intent = new Intent(getActivity(), LoginActivity.class);
          startActivity(intent);
        }
      }
    });

    appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
      // Tracks the last visibility decision so the button animates only on a change of state, not
      // on every offset callback.
      boolean misAppbarExpand = true;

      @Override
      public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int maxoffset = appBarLayout.getTotalScrollRange();
        // 完全展开时为1，完全收起时为0
        double showfloat = (maxoffset + verticalOffset) * 1.0f / maxoffset;

        // The gap between 0.1 and 0.8 acts as hysteresis, so small scrolls near one threshold do
        // not toggle the button back and forth.
        if (showfloat < 0.1 && misAppbarExpand) {
          misAppbarExpand = false;
          fab.animate().scaleX(1.0f).scaleY(1.0f);
        }
        if (showfloat > 0.8 && !misAppbarExpand) {
          misAppbarExpand = true;
          fab.animate().scaleX(0.0f).scaleY(0.0f);
        }
      }
    });

    List<BaseViewPager> pagerList = new ArrayList<>();
    for (int i = 0; i < tabTitles.length; i++) {
      RecommendationQuestionPager recommendationQuestionPager = new RecommendationQuestionPager(getActivity());
      // The flag is the tab index, so the pager at position i serves the i-th title from the
      // string array.
      recommendationQuestionPager.setFlag(i);
      // Only the first pager loads here, because the first page is shown without an onPageSelected
      // call; the others load when first selected.
      if (i == 0) {
        recommendationQuestionPager.initData();
      }
      pagerList.add(recommendationQuestionPager);
    }
    BaseViewPagerAdapter viewPagerAdapter = new BaseViewPagerAdapter(getActivity(), Arrays.asList(tabTitles), pagerList);
    viewPager.setAdapter(viewPagerAdapter);
    tabLayout.setupWithViewPager(viewPager);

    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // This runs on every selection, including a return to a tab that was already loaded.
        pagerList.get(position).initData();
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  @Override
  public void initListener() {

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  /**
   * One handler serves all three views, branching on the clicked view's id.
   */
  @OnClick({R.id.search,R.id.ll_answer, R.id.ll_question})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.search:
        startActivity(new Intent(getActivity(), AnswerQuestionSearchActivity.class));
        break;
      case R.id.ll_answer:
        Intent intent = new Intent(getActivity(), AnswerQuestionActivity.class);
        startActivity(intent);
        break;
      case R.id.ll_question:
        // Same login gate as the floating button: asking a question requires a login, otherwise
        // LoginActivity opens.
        if (cacheUtilInstance.isLogin()) {
          Intent intent_q = new Intent(getActivity(), HaveQuestionActivity.class);
          startActivity(intent_q);
        } else {
          Intent intent_q = new Intent(getActivity(), LoginActivity.class);
          startActivity(intent_q);
        }
        break;
    }
  }

  /**
   * The check runs 500 ms later on ll_guide's message queue. The flag is set right after the guide
   * is shown, so it appears at most once while the stored flag stays true.
   */
  public void showGuide() {
    ll_guide.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (!cacheUtilInstance.getIsGuideQuestion(false)) {
          showGuideQuestion();
          cacheUtilInstance.putIsGuideQuestion(true);
        }
      }
    }, 500);
  }

  /**
   * 显示提问引导
   */
  public void showGuideQuestion() {
    // The guide highlights ll_guide with an overlay alpha of 150 and a corner radius of 64, and
    // touches outside the highlight are not passed through.
    GuideBuilder builderNoob = new GuideBuilder();
    builderNoob.setTargetView(ll_guide)
        .setAlpha(150)
        .setHighTargetGraphStyle(0)
        .setRadius(64)
        .setOverlayTarget(false)
        .setOutsideTouchable(false);
    //     组件信息
    SimpleComponent simpleComponentQuestion = new SimpleComponent();
    //  如下是自定义组件
    simpleComponentQuestion.setLayout(R.layout.layer_marker);
    simpleComponentQuestion.setAnchor(Component.ANCHOR_BOTTOM);
    simpleComponentQuestion.setyOffset(10);
    simpleComponentQuestion.setHeight(getResources().getDimensionPixelSize(R.dimen.guide_question_height));
    simpleComponentQuestion.setWidth(getResources().getDimensionPixelSize(R.dimen.guide_question_width));
    // The guide image follows the device language, using one asset for Chinese and another for all
    // other languages.
    if(Tools.isZh(getContext())){
      simpleComponentQuestion.setImageRes(R.mipmap.guide_bangda);
    }else{
      simpleComponentQuestion.setImageRes(R.mipmap.guide_bangda_en);
    }

    builderNoob.addComponent(simpleComponentQuestion);

    Guide guide = builderNoob.createGuide();

    guide.setShouldCheckLocInWindow(false);
    guide.show(getActivity());
  }
}
