/*
 * Step indicator for the coach application: inflates a layout with four images and three lines and
 * hands them to Tools.setApplyCoachStep together with the "step" argument, which sets their look.
 */
package com.brinovio.icoachu.models.i_am_coach;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.tools.Tools;

public class FragmentApplyStep extends BaseFragment {

    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private ImageView img4;
    private View line1;
    private View line2;
    private View line3;
    private View baseView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = inflater.inflate(R.layout.apply_coach_step, container, false);
        img1=(ImageView)baseView.findViewById(R.id.img_1);
        img2=(ImageView)baseView.findViewById(R.id.img_2);
        img3=(ImageView)baseView.findViewById(R.id.img_3);
        img4=(ImageView)baseView.findViewById(R.id.img_4);
        line1=baseView.findViewById(R.id.line_1);
        line2=baseView.findViewById(R.id.line_2);
        line3=baseView.findViewById(R.id.line_3);

        Bundle bundle = getArguments();
        // The fragment must be created with an arguments bundle; a missing "step" key makes getInt
        // return 0.
        int step = bundle.getInt("step");
        Tools.setApplyCoachStep(step,line1,line2,line3,img1,img2,img3,img4);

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
