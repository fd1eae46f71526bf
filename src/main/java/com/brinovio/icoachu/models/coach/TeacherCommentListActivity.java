/*
 * Hosts a CommentListFragment under a title bar with a back button, and passes it the intent
 * extras it was started with. onCreate finds the views, sets the title and back listener, and then
 * puts the fragment into the frame layout.
 */
package com.brinovio.icoachu.models.coach;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;

public class TeacherCommentListActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout llBack;
    private TextView tvTitle;
    private FrameLayout frameLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_comment_list);
        // initView must run first because initData and initListener use the views it finds.
        initView();
        initData();
        initListener();
        setCommentFragment();
    }

    private void setCommentFragment(){
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        CommentListFragment commentListFragment = new CommentListFragment();
        // Every intent extra is handed to the fragment as its arguments, so the fragment reads the
        // same keys the caller put in.
        commentListFragment.setArguments(getIntent().getExtras());
       // replace removes any fragment already in the container, so a recreated activity shows the
       // new fragment instead of stacking a second one.
       transaction.replace(R.id.frameLayout,commentListFragment);
        transaction.commit();
    }
    @Override
    public void initView() {
        llBack=(LinearLayout) findViewById(R.id.ll_back);
        tvTitle=(TextView) findViewById(R.id.tv_title);
        frameLayout =(FrameLayout) findViewById(R.id.frameLayout);
    }

    @Override
    public void initData() {
        tvTitle.setText(R.string.comment);
    }

    @Override
    public void initListener() {
        llBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                 // Goes through the normal back handling rather than finishing directly.
                 onBackPressed();
                break;
        }
    }
}
