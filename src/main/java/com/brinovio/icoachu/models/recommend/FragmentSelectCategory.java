/*
 * A BaseFragment with empty view, data and listener hooks; nothing here inflates a layout or loads
 * data.
 */
package com.brinovio.icoachu.models.recommend;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.brinovio.icoachu.BaseFragment;

public class FragmentSelectCategory extends BaseFragment {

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
