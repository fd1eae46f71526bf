/*
 * Shows two tabbed question lists, one of questions awaiting an answer and one of the latest
 * questions, each as a fragment in a ViewPager with tabs from an XTabLayout. onCreate inflates the
 * shared tab-pager layout, binds views with ButterKnife, then runs initView, initData and
 * initListener in that order. initData needs the bound viewPager and tableLayout. fragmentList and
 * titles must keep the same length and order, since the adapter indexes both by position.
 */
package com.brinovio.icoachu.models.answer_help;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * "Answer" entry of Q&amp;A (HelpAnswerFragment ll_answer): the questions waiting for an answer
 * (AnswerQuestionFragment) and the latest questions (LastQuestionFragment), as tabs.
 */
public class AnswerQuestionActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tableLayout)
    XTabLayout tableLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Index 0 is the awaiting-answer list and index 1 the latest list, matching titles.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private String[] titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_tab_pager);
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        tvTitle.setText(getString(R.string.msg_title_answer_question));
    }

    @Override
    public void initData() {
        // The first tab reuses the page title string. Entries must line up one-to-one with
        // fragmentList.
        titles = new String[]{getString(R.string.msg_title_answer_question), getString(R.string.l2_latest)};
        fragmentList.add(new AnswerQuestionFragment());
        fragmentList.add(new LastQuestionFragment());
        viewPager.setAdapter(new TabAdapter(getSupportFragmentManager()));
        // A limit equal to the page count (2) keeps the other tab's fragment alive, so switching
        // tabs does not rebuild it.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // Called after setAdapter so the tabs are built from the adapter's count and getPageTitle.
        tableLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initListener() {
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    private class TabAdapter extends FragmentPagerAdapter {
        TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance created in initData; FragmentPagerAdapter asks for it only when
            // no fragment exists yet for that position.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes titles by the same position as fragmentList, so a shorter titles array
            // throws here.
            return titles[position];
        }
    }
}
