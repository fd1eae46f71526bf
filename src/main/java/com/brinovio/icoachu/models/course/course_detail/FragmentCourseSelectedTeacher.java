/*
 * Shows the teacher and lesson package chosen for a course inside the course detail screen.
 * onCreateView reads "coach_id" and "course_detail", picks which controls are visible from the
 * course type and org id, and loads teacher and package data when the coach id is non-zero.
 * Teacher data either comes from the course itself (course type 1) or from a GET request whose
 * reply reaches mHandler with what 12; package replies arrive with what 13. A successful reply
 * takes the first entry and passes it to updateSelectTeacherInfo or updateSelectedComboInfo, and
 * both of these report the choice to the host ActivityCourseDetail. Picker screens start through
 * the host activity with request codes 10001 and 10002.
 */
package com.brinovio.icoachu.models.course.course_detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.CourseCombo;
import com.brinovio.icoachu.entity.CourseComboList;
import com.brinovio.icoachu.entity.CourseDetail;
import com.brinovio.icoachu.entity.CourseDetailTeacherInfo;
import com.brinovio.icoachu.entity.SelectTeacher;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.course.SelectComboActivity;
import com.brinovio.icoachu.models.course.SelectTeacherActivity;
import com.brinovio.icoachu.models.course.SelectTeacherInfoActivity;
import com.brinovio.icoachu.models.course.TimeArrange;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.ArrayList;

public class FragmentCourseSelectedTeacher extends BaseFragment
        implements View.OnClickListener {
    public static final int REQUEST_SELECT_TEACHER = 1;
    private View baseView;
    private LinearLayout llTeacherInfo;
    private LinearLayout llChooseTeacher;
    private CircleImageView imgPortrait;
    private CircleImageView imgFlag;
    private TextView tvNick;
    private ImageView imgRoleType;
    private TextView tvScore;
    private TextView tvTitle;
    private TextView tvCoachCount;
    private ImageView imgSchedule;
    private TextView tvChoose;
    private LinearLayout llEdit;
    private LinearLayout llSelectedCombo;
    private TextView tvSelectedCombo;
    private TextView tvEdit;
    private TextView tvComboDetail;

    /**
     * 0 means no coach was passed, since getInt returns 0 for a missing key; in that case the
     * teacher card is hidden and nothing is loaded.
     */
    private int coachId;
    private ArrayList<SelectTeacher> teacherList;
    private CourseDetail courseDetail;
    private SelectTeacher mSelectTeacher;

    private MyAsyncHttpClient httpClient;
    private CacheUtil cacheUtil;

    private CourseComboList courseComboList;
    private ArrayList<CourseCombo> courseCombosList;
    private CourseCombo mSelectCombo;
    private int mComboPosition;


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        baseView = inflater.inflate(R.layout.fragment_course_detail_selected_teacher, container, false);

        // 和服务器交互
        httpClient = MyAsyncHttpClient.getInstance(getActivity());
        cacheUtil = CacheUtil.getInstance(getActivity());

        // 查找控件
        llTeacherInfo = (LinearLayout) baseView.findViewById(R.id.ll_teacher_info);
        llChooseTeacher = (LinearLayout) baseView.findViewById(R.id.ll_choose_teacher);
        imgPortrait = (CircleImageView) baseView.findViewById(R.id.img_portrait);
        imgFlag = (CircleImageView) baseView.findViewById(R.id.img_flag);
        tvNick = (TextView) baseView.findViewById(R.id.tv_nick);
        imgRoleType = (ImageView) baseView.findViewById(R.id.img_role_type);
        tvScore = (TextView) baseView.findViewById(R.id.tv_score);
        tvTitle = (TextView) baseView.findViewById(R.id.tv_title);
        tvCoachCount = (TextView) baseView.findViewById(R.id.tv_coach_count);
        imgSchedule = (ImageView) baseView.findViewById(R.id.img_schedule);
        tvChoose = (TextView) baseView.findViewById(R.id.tv_choose);
        llEdit = (LinearLayout) baseView.findViewById(R.id.ll_edit);
        llSelectedCombo = (LinearLayout) baseView.findViewById(R.id.ll_selected_combo);
        tvSelectedCombo = (TextView) baseView.findViewById(R.id.tv_selected_combo);
        tvEdit = (TextView) baseView.findViewById(R.id.tv_edit);
        tvComboDetail = (TextView) baseView.findViewById(R.id.tv_combo_detail);

        // 点击事件
        llChooseTeacher.setOnClickListener(this);
        llSelectedCombo.setOnClickListener(this);
        llEdit.setOnClickListener(this);
        tvComboDetail.setOnClickListener(this);
        imgSchedule.setOnClickListener(this);

        coachId = getArguments().getInt("coach_id");
        // Must be present: course type, status, and id are read from it below without a null
        // check.
        courseDetail = (CourseDetail) getArguments().getSerializable("course_detail");

        // Type 0, and type 1 with an org id, show the teacher picker and the package detail link.
        // Type 1 without an org id shows the edit row and the schedule icon instead. Any other
        // type keeps the layout's default visibility.
        switch (courseDetail.getCourseType()) {
            case 0:
                llChooseTeacher.setVisibility(View.VISIBLE);
                tvComboDetail.setVisibility(View.VISIBLE);
                llEdit.setVisibility(View.GONE);
                break;
            case 1:
                if (courseDetail.getOrgId() == null) {
                    llChooseTeacher.setVisibility(View.GONE);
                    tvComboDetail.setVisibility(View.GONE);
                    llEdit.setVisibility(View.VISIBLE);
                    imgSchedule.setVisibility(View.VISIBLE);
                } else {
                    llChooseTeacher.setVisibility(View.VISIBLE);
                    tvComboDetail.setVisibility(View.VISIBLE);
                    llEdit.setVisibility(View.GONE);
                }
                break;
        }

        // Status 0 disables all three entry points, but the schedule icon stays clickable.
        if (courseDetail.getStatus() == 0) {
            llChooseTeacher.setEnabled(false);
            tvComboDetail.setEnabled(false);
            llEdit.setEnabled(false);
        }

        // The two loads run independently, so the teacher and package replies can arrive in either
        // order.
        if (coachId != 0) {
            getTeacherInfo();
            getComboInfo();
        } else
            llTeacherInfo.setVisibility(View.GONE);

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
     * 获取教练列表
     */
    private void getTeacherInfo() {
        // For courses other than type 1, the server is asked for the first page of up to 20
        // teachers filtered by coachId. For type 1, the teacher is built locally from the course's
        // embedded teacher info and shown straight away.
        if (courseDetail.getCourseType() != 1) {
            String url = "https://api.example:58081/coachStudApp/course/" + courseDetail.getId()
                    + "/teachers" + "?teacherId=" + coachId
                    + "&pageNumber=1&pageSize=20";
            httpClient.onGetHttp(url, mHandler, 12);
        } else {
            SelectTeacher teacher = new SelectTeacher();
            CourseDetailTeacherInfo info = courseDetail.getTeacher();
            teacher.setNick(info.getNick());
            teacher.setAvatar(info.getAvatar());
            teacher.setId(info.getId());
            // commentScore is parsed from text; a teacher with no score yet keeps 0.
            if (!TextUtils.isEmpty(info.getCommentScore()))
                teacher.setScore(Float.parseFloat(info.getCommentScore()));
            teacher.setGender(info.getGender());
            teacher.setLessonCount(info.getLessonCount());
            teacher.setRoleType(info.getRoleType());
            teacher.setTitle(info.getTitle());
            updateSelectTeacherInfo(teacher);
        }
    }

    /**
     * 根据教练id获取套餐列表
     */
    private void getComboInfo() {
        String param = "";
        // The teacherId filter is added only for a non-zero coach id; without it the request asks
        // for the course's packages unfiltered.
        if (coachId != 0)
            param = "?teacherId=" + coachId;
        String url = "https://api.example:58081/coachStudApp/v1/course/" + courseDetail.getId()
                + "/package" + param;
        // The reply arrives at mHandler as what 13.
        httpClient.onGetHttp(url, mHandler, 13);
    }

    /**
     * 跳转到选择教练页
     */
    public void goToSelectTeacher() {
        Intent intent = new Intent(getActivity(), SelectTeacherActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("course_id", courseDetail.getId());
        // The current teacher's id is passed only when one has been set, so the picker can mark
        // it.
        if (mSelectTeacher != null)
            bundle.putInt("coach_id", mSelectTeacher.getId());
        intent.putExtras(bundle);
        // Request code 10001 goes to the host activity, which is expected to hand the result back
        // through updateSelectTeacherInfo.
        getActivity().startActivityForResult(intent, 10001);
    }

    /**
     * 更新教练信息
     */
    public void updateSelectTeacherInfo(SelectTeacher mSelectTeacher) {
        // The teacher card becomes visible whenever a teacher is set, even if it was hidden for
        // coachId 0.
        this.mSelectTeacher = mSelectTeacher;
        llTeacherInfo.setVisibility(View.VISIBLE);
        Tools.GlidePortraitLoader(getActivity(), mSelectTeacher.getAvatar(), imgPortrait);

        // A null or empty country image hides the flag; otherwise it is loaded at the 60-height
        // size.
        if (mSelectTeacher.getCountryImg() == null) {
            imgFlag.setVisibility(View.GONE);
        } else if (TextUtils.equals("", mSelectTeacher.getCountryImg())) {
            imgFlag.setVisibility(View.GONE);
        } else {
            imgFlag.setVisibility(View.VISIBLE);
            Tools.GlideImageLoader60Height(getActivity(), mSelectTeacher.getCountryImg(), imgFlag);
        }

        tvNick.setText(mSelectTeacher.getNick());
        // The score is a float, so a teacher with no score shows "0.0" and 4.5 shows "4.5".
        tvScore.setText(String.valueOf(mSelectTeacher.getScore()));
        tvTitle.setText(mSelectTeacher.getTitle());
        Tools.setTeacherListRoleType(mSelectTeacher.getRoleType(), imgRoleType);

        // After a teacher is set, the prompt switches to the change-teacher text.
        tvChoose.setText(getString(R.string.change_teacher));

        ((ActivityCourseDetail)getActivity()).setSelectTeacher(mSelectTeacher.getId());
    }

    /**
     * 更新套餐信息
     */
    public void updateSelectedComboInfo(CourseCombo mSelectCombo) {
        // Stored so a later edit click can send this package's id to the package picker.
        this.mSelectCombo = mSelectCombo;
        llTeacherInfo.setVisibility(View.VISIBLE);
        // Any count of 1 or less, including 0, uses the singular template; for example, 12 fills
        // the plural template with "12".
        int count = mSelectCombo.getLsonNum();
        String lessonCountText = "";
        if (count > 1)
            lessonCountText = String.format(UIUtils.getString(R.string.course_counts),
                    String.valueOf(count));
        else
            lessonCountText = String.format(UIUtils.getString(R.string.course_count),
                    String.valueOf(count));
        String materialNote = "";
        // When isSend is 1 the material note is appended directly after the lesson text, with no
        // separator.
        if (mSelectCombo.getIsSend() == 1) // 赠送教材
            materialNote = UIUtils.getString(R.string.present_teaching_material);
        tvSelectedCombo.setText(lessonCountText + materialNote);

        // Skipped when the fragment is detached; otherwise the host, cast to ActivityCourseDetail,
        // receives the chosen package.
        if((ActivityCourseDetail)getActivity() != null)
            ((ActivityCourseDetail)getActivity()).setSelectCombo(mSelectCombo);
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the user left (fragment detached) is dropped.
            if (getActivity() == null)
                return;
            String result = (String) msg.obj;
            switch (msg.what) {
                case 12: // 获取教练列表
                    // A code of 0 means success. The teachers are read from data.items, and the
                    // first one is auto-selected. An empty list or a non-zero code leaves the card
                    // unchanged, with no error shown.
                    JSONObject jsonObject = JSON.parseObject(result.toString());
                    int code0 = jsonObject.getIntValue("code");
                    if (code0 == 0) { // 获取教练列表成功
                        JSONObject json = jsonObject.getJSONObject("data");

                        teacherList = (ArrayList<SelectTeacher>)
                                JSON.parseArray(json.getString("items"), SelectTeacher.class);

                        if (teacherList.size() > 0) {
                            mSelectTeacher = teacherList.get(0);
                            updateSelectTeacherInfo(mSelectTeacher);
                        }

                    }
                    break;

                case 13: // 获取套餐列表
                    JSONObject object = JSON.parseObject(result.toString());
                    int code1 = object.getIntValue("code");
                    if (code1 == 0) {
                        JSONObject jsonData = object.getJSONObject("data");
                        // The data object is re-serialized and parsed as CourseComboList, so the
                        // packages come from its skuList.
                        courseComboList = JSON.parseObject(jsonData.toString(), CourseComboList.class);
                        courseCombosList = courseComboList.getSkuList();
                        // An empty package list returns early and leaves the package text as it
                        // was.
                        if (courseCombosList.size() == 0)
                            return;

                        // The first package is selected by default; mComboPosition is not changed
                        // here.
                        CourseCombo courseCombo = courseCombosList.get(0);
                        updateSelectedComboInfo(courseCombo);

                    } else {
                        // Non-zero codes for the package request go to errorMessagenum, unlike
                        // teacher request failures.
                        cacheUtil.errorMessagenum(code1, null);
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_choose_teacher: // 选择教练
                goToSelectTeacher();
                break;

            case R.id.ll_edit:
                // 判断此时是否已经选择教练，以及课程信息是否存在
                if (mSelectTeacher == null || courseDetail == null)
                    return ;

                // 跳转到套餐选择页
                Intent intent = new Intent(getActivity(), SelectComboActivity.class);
                Bundle bundle = new Bundle();

                // The package picker gets the coach id from the arguments rather than the selected
                // teacher's id; a current package adds its id and mComboPosition.
                bundle.putInt("course_id", courseDetail.getId());
                bundle.putString("title", courseDetail.getTitle());
                bundle.putInt("coach_id", coachId);

                if (mSelectCombo != null) {
                    bundle.putInt("combo_id", mSelectCombo.getId());
                    bundle.putInt("position", mComboPosition);
                }
                intent.putExtras(bundle);
                getActivity().startActivityForResult(intent, 10002);
                break;

            case R.id.tv_combo_detail:
                // The detail screen gets the current teacher and package, either of which may
                // still be null, and its result uses the same request code 10001 as the teacher
                // picker.
                Intent intent1 = new Intent(getActivity(), SelectTeacherInfoActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("selected_teacher", mSelectTeacher);
                bundle1.putSerializable("selected_combo", mSelectCombo);
                intent1.putExtras(bundle1);
                getActivity().startActivityForResult(intent1, 10001);
                break;

            case R.id.img_schedule:
                // Opened with a plain startActivity, so no result comes back; it reads the id of
                // the teacher set through updateSelectTeacherInfo.
                Intent intent2 = new Intent(getActivity(), TimeArrange.class);
                intent2.putExtra("coach_id", mSelectTeacher.getId());
                startActivity(intent2);
                break;
        }
    }
}
