/*
 * Lists the formal courses related to one course detail, optionally capped to a preview size with
 * a check-all link. onCreateView reads the serialized course and max_size from the arguments,
 * shows the service info block only when a cap is given, and requests the related courses in a
 * single call. mHandler decodes the reply and updateCourseList builds a fresh adapter with the
 * cap. The check-all link reopens the same course in ActivityFormalCourseList without a cap.
 */
package com.brinovio.icoachu.models.course.course_detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.MyCourseListAdapter;
import com.brinovio.icoachu.entity.Course;
import com.brinovio.icoachu.entity.CourseDetail;
import com.brinovio.icoachu.entity.SelectClass;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.MyListViewForScrollView;

import java.util.ArrayList;

/**
 * 正式课程 列表
 */
public class FragmentFormalCourseList extends BaseFragment implements View.OnClickListener {
    private View baseView;
    private CacheUtil cacheUtilInstance;
    private MyAsyncHttpClient httpClient;

    private MyListViewForScrollView listView;
    private MyCourseListAdapter courseAdapter;
    private TextView tvCheckAll;
    private LinearLayout llServiceInfo;

    /**
     * Must be in the arguments under course; its id builds the request path and the same object is
     * forwarded to the check-all screen.
     */
    private CourseDetail mCourseDetail;//课程详情
    /**
     * -1 when the argument is absent, which hides both the service info block and the check-all
     * link.
     */
    private int maxSize;//显示课程的最多数量

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        baseView = inflater.inflate(R.layout.fragment_formal_course_list, container, false);

        cacheUtilInstance = CacheUtil.getInstance(getActivity());
        httpClient = MyAsyncHttpClient.getInstance(getActivity());

       listView = (MyListViewForScrollView) baseView.findViewById(R.id.list_view);
        tvCheckAll = (TextView) baseView.findViewById(R.id.tv_check_all);

        tvCheckAll.setOnClickListener(this);


        llServiceInfo = (LinearLayout) baseView.findViewById(R.id.ll_service_info);

        // 获取课程, 并显示
        mCourseDetail = (CourseDetail)getArguments().getSerializable("course");
        maxSize = getArguments().getInt("max_size",-1);

        // Example: max_size 3 shows the service info block; a missing max_size gives -1 and hides
        // it.
        if (maxSize == -1) {
            llServiceInfo.setVisibility(View.GONE);
        } else {
            llServiceInfo.setVisibility(View.VISIBLE);
        }

        // This list never loads more pages; every related course arrives in one reply.
        listView.setPullLoadEnable(false,0);
        getCourseList();

        return baseView;
    }

    private void getCourseList() {
        // Fetches the courses related to the detail's id; the reply reaches mHandler as what code
        // 12.
        String url = "https://app-server.example:58081/coachStudApp/course/relation/" + mCourseDetail.getId();
        MyAsyncHttpClient.onGetHttp(url, mHandler, 12);
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String resultStr = (String) msg.obj;
            switch (msg.what) {
                case 12:
                    // 正式课程展示
                    JSONObject courseJo = JSON.parseObject(resultStr.toString());
                    int code = courseJo.getIntValue("code");
                    // On code 0 the data array is decoded into Course objects; other codes leave
                    // the list as it was.
                    if (code == 0) {
                        ArrayList<Course> moreData =
                                (ArrayList<Course>) JSON.parseArray(
                                        courseJo.getJSONArray("data").toString(), Course.class
                                );
                        updateCourseList(moreData);
                    }
                    break;
                case 13:
                    JSONObject selectCourseJo = JSON.parseObject(resultStr.toString());
                    code = selectCourseJo.getIntValue("code");
                    if (code == 0) {
                        ArrayList<SelectClass> selectData =
                                (ArrayList<SelectClass>)JSON.parseArray(
                                        selectCourseJo.getJSONObject("data").getString("items"), SelectClass.class
                                );
                    }
                    break;
            }
        };
    };


    /**
     * 显示课程列表
     * @param moreData
     */
    private void updateCourseList(ArrayList<Course> moreData) {
        // 是否要, 显示查看全部按钮
        if ((maxSize != -1) && (moreData.size() > maxSize)) {
            // Check all appears only when capped and the server returned more than the cap: cap 3
            // with 5 courses shows it, cap 3 with 3 does not, and -1 never does.
            tvCheckAll.setVisibility(View.VISIBLE);
        } else {
            tvCheckAll.setVisibility(View.GONE);
        }
        // 刷新列表
        courseAdapter = new MyCourseListAdapter(getActivity(), moreData,0, maxSize);
        // A new adapter is built on every reply instead of notifying the old one, with the full
        // list and the cap passed through.
        listView.setAdapter(courseAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check_all:
                // 查看全部
                Intent intent = new Intent(getActivity(), ActivityFormalCourseList.class);
                Bundle bundle = new Bundle();
                // Forwards the same course with max_size -1, the value this fragment treats as
                // uncapped.
                bundle.putSerializable("course", mCourseDetail);
                bundle.putInt("max_size", -1);
                intent.putExtras(bundle);
                startActivity(intent);

                break;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {
    }
}
