package com.brinovio.icoachu.models.coach;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;

/**
 * A list of coaches (CoachListFragment) titled by the "coach" extra: with "pId" the coaches of that
 * label (PROP_COACH_LIST), titled "famous teacher" the famous ones (FAMOUS_COACH), otherwise all
 * (COACH).
 */
public class CoachListActivity extends BaseActivity implements View.OnClickListener {
    /** Page kinds, also the list type CoachListFragment requests ("coach" argument). */
    public static final int COACH = 1;
    public static final int FAMOUS_COACH = 2;
    public static final int PROP_COACH_LIST = 4;

    private String title;
    private int pId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_container);
        title = getIntent().getStringExtra("coach");
        // A pId of 0 means no label, and then the title decides the list type.
        pId = getIntent().getIntExtra("pId", 0);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(title == null ? "" : title);
    }

    @Override
    public void initData() {
        Bundle bundle = new Bundle();
        // A label id wins over the title and is handed on as "label_id".
        if (pId != 0) {
            bundle.putInt("coach", PROP_COACH_LIST);
            bundle.putInt("label_id", pId);
        } else if (getString(R.string.famous_teacher).equals(title)) {
            bundle.putInt("coach", FAMOUS_COACH);
        } else {
            bundle.putInt("coach", COACH);
        }
        CoachListFragment fragment = new CoachListFragment();
        fragment.setArguments(bundle);
        // replace, not add: when onCreate runs again after recreation, the restored fragment is
        // swapped out rather than a second one stacked.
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
