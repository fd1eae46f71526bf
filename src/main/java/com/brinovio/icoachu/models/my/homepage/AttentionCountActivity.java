package com.brinovio.icoachu.models.my.homepage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;

/**
 * The people a user follows, hosting FragmentAttentionCount for "student_id"; "source" 1 is my own
 * list (opened from my homepage), 2 another user's.
 */
public class AttentionCountActivity extends BaseActivity implements View.OnClickListener {
    private int studentId;
    private int source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_container);
        Bundle extras = getIntent().getExtras();
        studentId = extras == null ? 0 : extras.getInt("student_id");
        source = extras == null ? 0 : extras.getInt("source");
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        String name = source == 1 ? getString(R.string.tab_my_text) : getString(R.string.her);
        ((TextView) findViewById(R.id.tv_title)).setText(name + getString(R.string.focused));
    }

    @Override
    public void initData() {
        FragmentAttentionCount fragment = new FragmentAttentionCount();
        Bundle bundle = new Bundle();
        bundle.putInt("student_id", studentId);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }

    @Override
    public void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
