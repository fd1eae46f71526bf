package com.brinovio.icoachu.models.coach;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;

/**
 * "More teachers" of the home teacher tab: all coaches (CoachListFragment, type COACH). Filters
 * set on the list use nationalityId as the key of the nationality values.
 */
public class NewCoachListActivity extends BaseActivity implements View.OnClickListener {
    /** Filter key of the nationality values; -1 is the gender key, property ids are positive. */
    public int nationalityId = -3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_container);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.teachera));
    }

    /**
     * The type is always COACH, with no label or famous filter and no title check.
     */
    @Override
    public void initData() {
        Bundle bundle = new Bundle();
        // This reuses CoachListActivity's type constants, so the fragment reads the same "coach"
        // key.
        bundle.putInt("coach", CoachListActivity.COACH);
        CoachListFragment fragment = new CoachListFragment();
        fragment.setArguments(bundle);
        // replace, not add: a recreated activity swaps the restored list instead of stacking
        // another.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }

    @Override
    public void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }
}
