/*
 * Shows one of a coach's courses together with its classes. onCreate looks up views by id, reads
 * the course object and coach id from the intent, and fills the header with the cover, title,
 * class-type badge and lesson-count line. getData then requests the coach's classes for that
 * course. On a zero code, the "data" object becomes a CoachDetailClassList, and updateData merges
 * its single class and multi-class list into one list for CoachDetailClassAdapter. The back row
 * returns, and the course-detail button opens that course by its id, sent as a string.
 */
package com.brinovio.icoachu.models.coach;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.CoachDetailClassAdapter;
import com.brinovio.icoachu.entity.ClassMulti;
import com.brinovio.icoachu.entity.ClassSingle;
import com.brinovio.icoachu.entity.CoachDetailClassList;
import com.brinovio.icoachu.entity.CoachDetailCourseInfo;
import com.brinovio.icoachu.models.course.CourseDetailActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.MyListViewForScrollView;
import com.brinovio.icoachu.utils.UIUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * 某课程下的班级列表
 */
public class CoachDetailClassesActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llBack;
    private TextView tvTitle;
    private MyListViewForScrollView listViewClass;
    private CoachDetailClassAdapter adapter;

    private ImageView imgBg;
    private TextView tvCourseTitle;
    private TextView tvType1;
    private TextView tvCourseInfo;
    private TextView btnCourse;

    private CoachDetailCourseInfo mCourse;
    private CoachDetailClassList mClassList;
    /**
     * Mixed element types: the ClassSingle, when present, sits at index 0, followed by the
     * ClassMulti entries in server order.
     */
    private List<Object> classList;
    private int mCoachId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.coach_detail_class_layout);

        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        listViewClass = (MyListViewForScrollView) findViewById(R.id.listview_class);
        listViewClass.setPullLoadEnable(false);
        listViewClass.setPullRefreshEnable(false);
        imgBg = (ImageView) findViewById(R.id.iv_course_bg);
        tvCourseTitle = (TextView) findViewById(R.id.tv_course_title);
        tvType1 = (TextView) findViewById(R.id.tv_type1);
        tvCourseInfo = (TextView) findViewById(R.id.tv_course_info);
        btnCourse = (TextView) findViewById(R.id.btn_course_detail);

        Bundle bundle = getIntent().getExtras();
        // The "course" extra must be present, because mCourse is used right away for the cover,
        // title and request path.
        mCourse = (CoachDetailCourseInfo) bundle.get("course");
        mCoachId = bundle.getInt("coach_id");
        // 更新数据
        int screenWidth = UIUtils.getScreenMetrics(this).widthPixels;
        int screenHeight = getResources().getDimensionPixelSize(R.dimen.post_media_height);
        Tools.GlideImageLoader(CoachDetailClassesActivity.this.getApplicationContext(), mCourse.getCover(), imgBg, screenHeight, screenWidth);
        tvCourseTitle.setText(mCourse.getTitle());

        // 课程类型
        if (mCourse.getClassType() != null) {
            // Value 0 gets the blue badge and 1 the red one; any other value leaves tvType1 as
            // laid out.
            switch (mCourse.getClassType().getValue()) {
                case 0:
                    tvType1.setText(mCourse.getClassType().getName());
                    tvType1.setBackgroundResource(R.drawable.btn_bg_blue);
                    break;
                case 1:
                    tvType1.setText(mCourse.getClassType().getName());
                    tvType1.setBackgroundResource(R.drawable.btn_bg_red_2dp);
                    break;
            }
        }

        // 课时说明
        String info = getString(R.string.lesson_count_info, mCourse.getLessonCount());
        tvCourseInfo.setText(info);

        tvTitle.setText(getString(R.string.coach_detail_class_info));

        btnCourse.setOnClickListener(this);
        llBack.setOnClickListener(this);
        getData();
    }

    @Override
    public void initView() {

    }

    private void getData() {
        DialogUtil.showDialog(this);
        // The path joins the coach id and the course id, so both must be set before this call.
        client.get(this, "https://api.sample-host.example:58080/coachStudApp/" +
                "teacher/" + mCoachId +
                "/course/" + mCourse.getId() +
                "/classes", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
                String json = new String(arg2);
                DialogUtil.dismissDialog();
                JSONObject jsonObject = JSON.parseObject(json);
                int code = jsonObject.getIntValue("code");
                if (code == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    mClassList = JSON.parseObject(data.toString(), CoachDetailClassList.class);
                    updateData();
                } else {
                    CacheUtil.getInstance(CoachDetailClassesActivity.this).errorMessagenum(code);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] arg2, Throwable arg3) {
                DialogUtil.dismissDialog();
            }
        });
    }

    // 更新ui
    private void updateData() {
        // 组装数据
        classList = new ArrayList<>();
        ClassSingle singleObject = mClassList.getsClass();
        ArrayList<ClassMulti> multiList = mClassList.getmClasses();
        // instanceof is false for null, so a missing single class is simply skipped.
        if (singleObject instanceof ClassSingle) {
            classList.add(0, singleObject);
        }
        // getmClasses must return a list here, since addAll with null throws NullPointerException.
        classList.addAll(multiList);

        // Besides the rows, the adapter receives the course's bought flag, the course id and the
        // coach id.
        adapter = new CoachDetailClassAdapter(CoachDetailClassesActivity.this,
                classList, mCourse.isHadBuy(), mCourse.getId(), mCoachId);

        listViewClass.setAdapter(adapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.btn_course_detail:
                Intent intent = new Intent(CoachDetailClassesActivity.this, CourseDetailActivity.class);
                Bundle bundle = new Bundle();
                // The id is sent as a string under "course_id", the same form the other screens
                // use for the course detail.
                bundle.putString("course_id", String.valueOf(mCourse.getId()));
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

}
