/*
 * Shows the formal courses linked to a trial course, which the intent carries as a serialized
 * CourseDetail under "course". onCreate sets up a list that neither refreshes nor loads more, then
 * asks the server for the courses related to that course's id. The handler turns a code 12 reply
 * into Course objects and shows them through a new MyCourseListAdapter.
 */
package com.brinovio.icoachu.models.course.course_detail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.MyCourseListAdapter;
import com.brinovio.icoachu.entity.Course;
import com.brinovio.icoachu.entity.CourseDetail;
import com.brinovio.icoachu.entity.SelectClass;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;

/**
 * 与体验课关联的正课列表页
 */
public class ActivityFormalCourseList extends BaseActivity implements View.OnClickListener {

    private CacheUtil cacheUtilInstance;
    private MyAsyncHttpClient httpClient;
    private LinearLayout llBack;
    private TextView tvTitle;
    private XListView xListView;
    private MyCourseListAdapter courseAdapter;
    private CourseDetail mCourseDetail;

    /**
     * Replies arrive as Strings keyed by request code; a non-zero code in a reply is ignored,
     * leaving the list empty.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String data = (String) msg.obj;

            switch (msg.what) {
                case 12:  // 获取关联课程列表
                    JSONObject result2 = JSON.parseObject(data.toString());
                    int code2 = result2.getIntValue("code");
                    if (code2 == 0) {
                        // On success the data array becomes Course objects and replaces the list.
                        JSONArray data1 = result2.getJSONArray("data");
                        ArrayList<Course> courseList = (ArrayList<Course>) JSON.parseArray(data1.toString(), Course.class);

                        updateCourseList(courseList);
                    }
                    break;
                case 13:
                    JSONObject result3 = JSON.parseObject(data.toString());
                    int code3 = result3.getIntValue("code");
                    if (code3 == 0) {
                        JSONObject data2 = result3.getJSONObject("data");
                        ArrayList<SelectClass> courseClasses = (ArrayList<SelectClass>) JSON.parseArray(data2.getString("items"), SelectClass.class);

                    }
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formal_course_list);

        cacheUtilInstance = CacheUtil.getInstance(this);
        httpClient = MyAsyncHttpClient.getInstance(this);
        // The course must be present, since its id forms the request URL in getCourseList.
        mCourseDetail = (CourseDetail) getIntent().getExtras().getSerializable("course");//得到意图，intent是用来获取Bundle的昂(Bundle是用来传递数据的)

        initView();
        initData();
        initListener();
        getCourseList();
    }


    @Override
    public void initView() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        xListView = (XListView) findViewById(R.id.list_view);
        // Refresh and load more are off: the list is fetched once, in onCreate.
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(false, -1);
    }

    @Override
    public void initData() {
        tvTitle.setText(getString(R.string.related_formal_course));
    }

    @Override
    public void initListener() {
        llBack.setOnClickListener(this);
    }


    /**
     * 获取关联的课程
     */
    private void getCourseList() {
        String url = "https://api.example:58081/coachStudApp/course/relation/" + mCourseDetail.getId();
        // The reply arrives in mHandler with code 12.
        httpClient.onGetHttp(url, mHandler, 12);
    }


    private void updateCourseList(ArrayList<Course> courseList) {
        // A new adapter for each reply replaces whatever the list showed before.
        courseAdapter = new MyCourseListAdapter(this, courseList, 0);
        xListView.setAdapter(courseAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
        }
    }
}
