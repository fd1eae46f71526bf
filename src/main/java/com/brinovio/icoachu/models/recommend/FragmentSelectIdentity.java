/*
 * Shows the student and parent panels inside ActivityRecommend's container and maps clicks to
 * stage numbers, 1 for student and 2 for parent, passed to goToSelectCategory. onCreateView
 * inflates the layout first, because initView finds the panels in baseView and initListener needs
 * them found.
 */
package com.brinovio.icoachu.models.recommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.utils.CacheUtil;

/**
 * Describe: 选择身份
 */
public class FragmentSelectIdentity extends BaseFragment implements View.OnClickListener {

    private View baseView;
    private Unbinder unbinder;

    private LinearLayout llStudent, llParent;

    private CacheUtil cacheUtilInstance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = inflater.inflate(R.layout.fragment_select_identity, container, false);
        // ButterKnife binds against the inflated view and the Unbinder is kept in unbinder; the
        // panels themselves are looked up by hand in initView.
        unbinder = ButterKnife.bind(this, baseView);

        initView(inflater, container);
        initData();
        initListener();

        // Fetched after the listeners are set, so it is not yet assigned while initView, initData
        // or initListener run.
        cacheUtilInstance = CacheUtil.getInstance(getActivity());
        return baseView;
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {
        llStudent = baseView.findViewById(R.id.ll_identity_student);
        llParent = baseView.findViewById(R.id.ll_identity_parent);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        llStudent.setOnClickListener(this);
        llParent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_identity_parent:
                goToSelectCategory(2);
                break;

            case R.id.ll_identity_student:
                goToSelectCategory(1);
                break;
        }
    }

    private void goToSelectCategory(int stage) {
    }
}
