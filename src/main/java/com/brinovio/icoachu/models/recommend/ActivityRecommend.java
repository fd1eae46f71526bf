/*
 * Hosts the recommendation screen: onCreate sets the layout, fills the shared title, wires the
 * back row, then places a new FragmentSelectIdentity in the frameLayout container. The lookups in
 * initView must run before initData and initListener, which use tvTitle and llBack.
 */
package com.brinovio.icoachu.models.recommend;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;

/**
 * Describe: 推荐
 */
public class ActivityRecommend extends BaseActivity implements View.OnClickListener {

    private LinearLayout llBack;
    private TextView tvTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);

        initView();

        initData();

        initListener();

        // Runs after setContentView, since the replace targets frameLayout inside that layout;
        // every onCreate, including one after recreation, commits a fresh FragmentSelectIdentity.
        goToSelectIdentity();
    }

    @Override
    public void initView() {
        llBack = findViewById(R.id.ll_back);
        tvTitle = findViewById(R.id.tv_title);
    }

    @Override
    public void initData() {
        tvTitle.setText(getString(R.string.home_recommend_title));
    }

    @Override
    public void initListener() {
        llBack.setOnClickListener(this);
    }

    private void goToSelectIdentity() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frameLayout, new FragmentSelectIdentity());
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // The back row behaves like the system back key.
                onBackPressed();
                break;
        }
    }
}
