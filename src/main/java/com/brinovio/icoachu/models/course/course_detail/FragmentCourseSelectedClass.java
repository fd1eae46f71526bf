/*
 * Shows the class a user has picked for a course inside the course detail screen, and opens either
 * the class picker or that class's schedule. onCreateView reads the serialized CourseDetail under
 * "course". When an earlier choice is passed under "selected_class", it fills the views through
 * updateSelectClassInfo, which the host can also call later with a newly picked class.
 * mSelectClass holds the current class that the display method and the click handlers share. Both
 * navigation actions start activities through the host activity with request code 10000, so their
 * results reach the activity's onActivityResult and not this fragment's.
 */
package com.brinovio.icoachu.models.course.course_detail;

import android.annotation.SuppressLint;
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
import com.brinovio.icoachu.adapter.SelectClassTeacherListAdapter;
import com.brinovio.icoachu.entity.CourseDetail;
import com.brinovio.icoachu.entity.CourseDetailTeacherListInfo;
import com.brinovio.icoachu.entity.SelectClass;
import com.brinovio.icoachu.entity.Teacher;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.course.ClassScheduleListActivity;
import com.brinovio.icoachu.models.course.SelectClassActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.HorizontalListView2;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.ArrayList;

public class FragmentCourseSelectedClass extends BaseFragment
        implements View.OnClickListener {
    private View baseView;
    private LinearLayout ll1vo;
    private LinearLayout llCourseClass;
    private TextView tvClassChoose;
    private LinearLayout llClassChoose;
    private TextView tvClassTitle;
    private TextView tvTimes;
    private LinearLayout llTeacherInfo;
    private HorizontalListView2 horizontalListView2;
    private CircleImageView imgPortrait;
    private TextView tvNick;
    private TextView tvMaxCount;
    private TextView tvSignCount;
    private TextView tvClassDetail;
    private TextView tvLessonLeft;
    private TextView tv_count;
    private MyAsyncHttpClient httpClient;

    private CacheUtil cacheUtilInstance;
    private int courseId;  // 课程id
    private SelectClass mSelectClass;
    private CourseDetail mCourse;


    // 实例化控件
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        baseView = inflater.inflate(R.layout.fragment_course_detail_selected_class, container, false);

        //  获取传递消息内容实例
        cacheUtilInstance = CacheUtil.getInstance(getActivity());
        httpClient = MyAsyncHttpClient.getInstance(getActivity());

        // 查找控件
        ll1vo = (LinearLayout) baseView.findViewById(R.id.ll_1vo);
        llCourseClass = (LinearLayout) baseView.findViewById(R.id.ll_course_class);
        tvClassChoose = (TextView) baseView.findViewById(R.id.tv_class_choose);
        llClassChoose = (LinearLayout) baseView.findViewById(R.id.ll_class_choose);
        tvClassTitle = (TextView) baseView.findViewById(R.id.tv_class_title);
        tvTimes = (TextView) baseView.findViewById(R.id.tv_start_time);
        llTeacherInfo = (LinearLayout) baseView.findViewById(R.id.ll_teacher_info);
        horizontalListView2 = (HorizontalListView2) baseView.findViewById(R.id.horizontal_listview2);
        imgPortrait = (CircleImageView) baseView.findViewById(R.id.img_portrait);
        tvNick = (TextView) baseView.findViewById(R.id.tv_nick);
        tvMaxCount = (TextView) baseView.findViewById(R.id.tv_student_max_count);
        tvSignCount = (TextView) baseView.findViewById(R.id.tv_student_sign_count);
        tvClassDetail = (TextView) baseView.findViewById(R.id.tv_class_detail_info);
        tvLessonLeft = (TextView) baseView.findViewById(R.id.tv_lesson_left);
        tv_count = (TextView) baseView.findViewById(R.id.tv_count);

        // 点击事件
        llCourseClass.setOnClickListener(this);
        tvClassDetail.setOnClickListener(this);

        // Arguments must exist and hold a CourseDetail under "course"; the status check below
        // dereferences it straight away.
        mCourse = (CourseDetail) getArguments().getSerializable("course");

        // A status of 0 disables both clickable views, so neither the class picker nor the
        // schedule can be opened; the listeners stay registered.
        if (mCourse.getStatus() == 0) {
            llCourseClass.setEnabled(false);
            tvClassDetail.setEnabled(false);
        }

        // 若存在之前选定的班级
        if (getArguments().containsKey("selected_class")) {
            mSelectClass = (SelectClass) getArguments().getSerializable("selected_class");
            updateSelectClassInfo(mSelectClass);
        }

        return baseView;
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    /**
     * 更新选中班级信息
     */
    @SuppressLint("SetTextI18n")
    public void updateSelectClassInfo(SelectClass selectClass) {
        // Kept so the picker can preselect this class's id and the schedule screen receives this
        // class.
        mSelectClass = selectClass;

        // Once a class exists, the prompt changes to the exchange text and the details block
        // becomes visible.
        tvClassChoose.setText(getString(R.string.exchange_class));
        llClassChoose.setVisibility(View.VISIBLE);

        tvClassTitle.setText(selectClass.getName());

        // stuType is a boxed value: null hides the count label, 0 and 1 pick their strings, and
        // any other value leaves the label visible with whatever text it had before.
        if (selectClass.getStuType() != null) {
            tv_count.setVisibility(View.VISIBLE);
            switch (selectClass.getStuType()) {
                case 0:
                    tv_count.setText(getString(R.string.class_stu_count0));
                    break;
                case 1:
                    tv_count.setText(getString(R.string.class_stu_count1));
                    break;
            }
        } else {
            tv_count.setVisibility(View.GONE);
        }

        // A max count of 0 or less hides the label; for example, 30 is formatted into the template
        // as the string "30".
        if (selectClass.getMaxStuCount() > 0) {
                String maxCountFormat = getActivity().getString(R.string.class_student_max_count);
                String maxCount = String.format(maxCountFormat, String.valueOf(selectClass.getMaxStuCount()));
                tvMaxCount.setVisibility(View.VISIBLE);
                tvMaxCount.setText(maxCount);
        } else {
            tvMaxCount.setVisibility(View.GONE);
        }

        // The sign-up count is always shown, including 0.
        String signCountFormat = getActivity().getString(R.string.class_student_sign_count);
        String signCount = String.format(signCountFormat, String.valueOf(selectClass.getSignupCount()));
        tvSignCount.setText(signCount);

        // With a null teacher list, both teacher views keep their previous visibility. With more
        // than one teacher the horizontal list is shown, with exactly one the single teacher card
        // is shown, and an empty list sets the adapter but changes no visibility.
        if (selectClass.getTeachers() != null) {
            SelectClassTeacherListAdapter teacherListAdapter = new SelectClassTeacherListAdapter(getActivity(), selectClass.getTeachers());
            horizontalListView2.setAdapter(teacherListAdapter);

            int size = selectClass.getTeachers().size();
            if (size > 1) {
                horizontalListView2.setVisibility(View.VISIBLE);
                llTeacherInfo.setVisibility(View.GONE);
            } else if (size == 1) {
                llTeacherInfo.setVisibility(View.VISIBLE);
                horizontalListView2.setVisibility(View.GONE);

                Teacher teacher = selectClass.getTeachers().get(0);
                Tools.GlidePortraitLoaderSmall(getActivity(), teacher.getAvatar(), imgPortrait);
                tvNick.setText(teacher.getNick());

                // Trace: buyCount 3 and total 10 shows the remaining-lessons label filled with
                // "3"; buyCount 10 and total 10, buyCount 0, or buyCount above total all hide it.
                int buyCount = selectClass.getBuyCount();
                int totalCount = selectClass.getTotelLessonCount();
                if (buyCount == totalCount) {
                    tvLessonLeft.setVisibility(View.GONE);
                } else if (buyCount < totalCount && buyCount > 0) {
                    tvLessonLeft.setVisibility(View.VISIBLE);
                    String lessonsLeftFormat = UIUtils.getString(R.string.class_lessons_left);
                    String lessonsLeft = String.format(lessonsLeftFormat, String.valueOf(buyCount));
                    tvLessonLeft.setText(lessonsLeft);
                } else {
                    tvLessonLeft.setVisibility(View.GONE);
                }
            }
        }

        String startTimeFormat = getString(R.string.class_start_time2);
        // beginAt is turned into a string before Tools.getFormatTime formats it for the start-time
        // template.
        String startTime = String.format(startTimeFormat, Tools.getFormatTime(String.valueOf(selectClass.getBeginAt())));
        tvTimes.setText(startTime);
    }

    /**
     * 设置可否点击选择班级
     */
    public void setSelectClassEnable(boolean z) {
        // Only the class picker row is affected; the schedule link keeps its own enabled state.
        llCourseClass.setEnabled(z);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            switch (msg.what) {
                case 12:
                    JSONObject json = JSON.parseObject(result.toString());
                    int code = json.getIntValue("code");

                    if (code == 0) {
                        JSONObject jsonData = json.getJSONObject("data");
                        String listStr = jsonData.getString("items");

                        ArrayList<CourseDetailTeacherListInfo> classMsgTeacherList = (ArrayList<CourseDetailTeacherListInfo>) JSON.parseArray(listStr,
                                CourseDetailTeacherListInfo.class);

                    }
                    break;
            }
        }
    };

    /**
     * 跳转班级选择页
     */
    public void goToSelectClass() {
        Intent intent = new Intent(getActivity(), SelectClassActivity.class);

        Bundle bundle = new Bundle();
        // The picker receives the course's class type and id, plus the current class id when one
        // exists so it can mark it.
        bundle.putSerializable("class_type", mCourse.getClassType());
        bundle.putInt("course_id", mCourse.getId());
        if (mSelectClass != null)
            bundle.putInt("class_id", mSelectClass.getId());

        intent.putExtras(bundle);
        // Started on the host activity, so the host's onActivityResult gets the picked class and
        // can pass it back through updateSelectClassInfo.
        getActivity().startActivityForResult(intent, 10000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_course_class: // 班级选择
                goToSelectClass();
                break;

            case R.id.tv_class_detail_info:  // 课程安排
                // The schedule screen gets the selected class both as an object and by id, along
                // with the course id, the numeric value of the class type, and is_display set to
                // true; it reads mSelectClass, so a class must already be set.
                Intent intent = new Intent(getActivity(), ClassScheduleListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("selected_class", mSelectClass);
                bundle.putInt("class_id", mSelectClass.getId());
                bundle.putInt("course_id", mCourse.getId());
                bundle.putInt("class_type_value", mCourse.getClassType().getValue());
                bundle.putBoolean("is_display", true);
                intent.putExtras(bundle);
                getActivity().startActivityForResult(intent, 10000);
                break;
        }
    }
}
