/*
 * Shows one qualification page: a name label and an image loaded from a URL, both taken from the
 * fragment's arguments. onCreateView inflates the layout, reads the arguments, and then finds the
 * views, fills them and attaches the click handler, in that order. Tapping the image closes the
 * host activity.
 */
package com.brinovio.icoachu.models.coach;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.tools.Tools;

public class TeachQualificationFragment extends BaseFragment implements View.OnClickListener {
    private View baseView;
    private String name;
    private TextView tvName;
    private ImageView imgOri;
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = inflater.inflate(R.layout.fragment_coach_teach_qualification, container, false);
        // getArguments() must be set before the view is built, as TeachQualificationActivity does,
        // or this call fails.
        name=getArguments().getString("name");
        url=getArguments().getString("url");
        // Views must be found before initData and initListener use tvName and imgOri.
        initView(inflater, container);
        initData();
        initListener();
        return baseView;
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {
        tvName=(TextView)baseView.findViewById(R.id.tv_name);
        imgOri=(ImageView)baseView.findViewById(R.id.img_original);

    }

    @Override
    public void initData() {
        tvName.setText(name);
        // The image is loaded into imgOri from the url argument through the shared Tools loader.
        Tools.GlideImageLoader(getActivity(), url, imgOri);
    }

    @Override
    public void initListener() {
        imgOri.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_original:
               // Closes the whole host activity, not just this page, so tapping any image leaves
               // the pager.
               getActivity().finish();
                break;
        }
    }
}
