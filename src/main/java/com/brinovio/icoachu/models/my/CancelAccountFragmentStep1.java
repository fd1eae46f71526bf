/*
 * Displays the static explanation for the first step of account cancellation. It only inflates its
 * layout, and its init hooks are empty.
 */
package com.brinovio.icoachu.models.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;

/**
 * 注销帐号说明
 */
public class CancelAccountFragmentStep1 extends BaseFragment {

    private View baseView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        baseView = inflater.inflate(R.layout.fragment_cancel_account_step_1, container, false);
        return baseView;
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
