/*
 * Asks whether the user is a parent or a student and opens ActivitySelectStage with the matching
 * stage extra; the back row just goes back.
 */
package com.brinovio.icoachu.models.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;

/**
 * Describe: 选择身份
 */
public class ActivitySelectIdentity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llBack, llParent, llStudent;
    private TextView tvTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_identity);

        initView();

        initData();

        initListener();
    }

    @Override
    public void initView() {
        llBack = findViewById(R.id.ll_back);
        tvTitle = findViewById(R.id.tv_title);
        llParent = findViewById(R.id.ll_identity_parent);
        llStudent = findViewById(R.id.ll_identity_student);
    }

    @Override
    public void initData() {
        tvTitle.setText(getString(R.string.home_recommend_title));
    }

    @Override
    public void initListener() {
        llBack.setOnClickListener(this);
        llParent.setOnClickListener(this);
        llStudent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Built on every click, back included; only the two identity branches start it, so on back
        // it is dropped.
        Intent intent = new Intent(this, ActivitySelectStage.class);
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;

            case R.id.ll_identity_parent:
                // Parent is stage 2 and student stage 1, as FragmentSelectIdentity,
                // ActivitySelectStage and ActivitySelectCategory read them.
                intent.putExtra("stage", 2);
                // Each tap starts a new ActivitySelectStage and leaves this screen on the back
                // stack, where ActivitySelectCategory later closes it through ActManager once a
                // selection is saved.
                this.startActivity(intent);
                break;

            case R.id.ll_identity_student:
                // Student taps launch the same screen with stage 1.
                intent.putExtra("stage", 1);
                this.startActivity(intent);
                break;
        }
    }
}
