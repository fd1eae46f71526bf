/*
 * Hosts a CourseListFragment configured from the intent extras and sets the title and search
 * button to match. The "course" extra chooses the title: null shows the featured title, the hot
 * and latest strings show themselves, and any other text is shown as it is with search left
 * visible. A non-zero "pId" switches the fragment to category mode with pId and roleId and hides
 * search; otherwise it uses featured mode at position 0. The fragment is only created the first
 * time the activity starts.
 */
package com.brinovio.icoachu.models.course;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;

//所有课程
public class CourseListActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView title;

    //课程分类的标识符
    private static final int FEATURE_COURSE = -2;//精品课程
    /**
     * One of these two values goes into the fragment's "categoryId" argument, chosen only by
     * whether pId is non-zero.
     */
    private static final int LABEL_COURSE = -4;//分类课程
    private CourseListFragment courseListFragment;
    @BindView(R.id.img_search)
    LinearLayout img_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // The default of 0 selects featured mode below.
        int pId = intent.getIntExtra("pId", 0);//父级id
        int roleId = intent.getIntExtra("roleId", 0);
        String course = intent.getStringExtra("course");//标签
        if (course == null) {
            title.setText(getResources().getString(R.string.featured_course));
            img_search.setVisibility(View.GONE);
        } else {
            // TextUtils.equals compares the label text and accepts nulls.
            if (TextUtils.equals(course, getString(R.string.hot_course))) {
                //热门课程：
                title.setText(getString(R.string.hot_course));
                img_search.setVisibility(View.GONE);

            } else if (TextUtils.equals(course, getString(R.string.last_course_publish))) {
                //最新发布
                title.setText(getString(R.string.last_course_publish));
                img_search.setVisibility(View.GONE);
            } else {
                // Example: course="Yoga" with pId=5 gives the title Yoga, but search is hidden at
                // 462 and the fragment gets categoryId -4 and position 5.
                title.setText(course);
            }
        }

        Bundle bundle = new Bundle();
        if (pId != 0) {
            //分类课程：
            bundle.putInt("categoryId", LABEL_COURSE);
            bundle.putInt("position", pId);
            bundle.putInt("roleId", roleId);
            img_search.setVisibility(View.GONE);
        } else {
            //精品课程：
            bundle.putInt("categoryId", FEATURE_COURSE);
            bundle.putInt("position", 0);
        }
        if (savedInstanceState == null) {
            courseListFragment = new CourseListFragment();
            courseListFragment.setArguments(bundle);
            // The fragment is added on first creation; a recreated activity keeps the restored one.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, courseListFragment).commit();
        } else {
            // After recreation the bundle built above goes unused; the restored fragment keeps its
            // original arguments.
            courseListFragment = (CourseListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
    }


    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    /**
     * One handler serves both views, which the binding wires to this method.
     */
    @OnClick({R.id.ll_back, R.id.img_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                CourseListActivity.this.finish();
                break;
            case R.id.img_search:
                Intent search = new Intent(this, SearchActivity.class);
                // SearchActivity receives position 1.
                search.putExtra("position", 1);
                startActivity(search);
                break;
            default:
                break;
        }
    }
}
