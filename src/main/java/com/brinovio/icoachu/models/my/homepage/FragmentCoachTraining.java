/*
 * Shows the training-course summary, enrolled students and comments for the instructor whose id
 * arrives in the fragment arguments. onCreateView binds every view and then sends two GET
 * requests. Their replies come back to one Handler, which tells them apart by the codes 12 and 13,
 * parses the "data" object with fastjson, and fills either the course card or the student strip.
 * The course reply stores mCourse, which the click listeners read later, and it can embed a
 * comments fragment in the frame container. The student reply stores the overall total in stuCount
 * before updateStudents formats it.
 */
package com.brinovio.icoachu.models.my.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.EnrollUserAdapter;
import com.brinovio.icoachu.entity.CoachCourseDetail;
import com.brinovio.icoachu.entity.CoachCourseSubject;
import com.brinovio.icoachu.entity.MyStudent;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.course.CourseEnrollListActivity;
import com.brinovio.icoachu.models.i_am_coach.CoachCourseDetailActivity;
import com.brinovio.icoachu.models.i_am_coach.FragmentCoachCourseComment;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.HorizontalListView;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentCoachTraining extends BaseFragment implements View.OnClickListener{
    private View inflate;
    private CacheUtil cacheUtilInstance;
    private MyAsyncHttpClient httpClient;
    private ImageView imgCover;
    private LinearLayout llStudent;
    private LinearLayout llCourseInfo;
    private TextView tvCourseTitle;
    private TextView tvPrice;
    private TextView tvCoachCount;
    private TextView tvClassType;
    private TextView tvCoachTheme;
    private HorizontalListView horizontalListView;
    private EnrollUserAdapter userAdapter;
    private ArrayList<MyStudent> userList = new ArrayList<>();
    /**
     * Instructor id read from the "id" argument. It goes into both request URLs and becomes the
     * coach_id argument of the comments fragment.
     */
    private int userId;
    private TextView tvStudentInfo;
    private TextView tvStudentCount;
    private TextView tvCommentInfo;
    private TextView tvEmptyStudent;
    private TextView tvCommentEmpty;
    private FrameLayout frameLayout;
    /**
     * Set only when a course reply carries data; it stays null if that reply is empty or has not
     * arrived yet.
     */
    private CoachCourseDetail mCourse;
    private TextView tvCourseEmpty;
    /**
     * Total number of students across all pages from reply 13, which can be larger than the at
     * most 20 students on the first page.
     */
    private int stuCount;

    /**
     * Left empty; onCreateView does its own binding and loading, so these BaseFragment hooks add
     * nothing here.
     */
    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate=inflater.inflate(R.layout.fragment_home_page_coach_training,container,false);
        cacheUtilInstance = CacheUtil.getInstance(getActivity());
        httpClient = MyAsyncHttpClient.getInstance(getActivity());
        // The arguments must be set before the fragment is created; a missing "id" key gives 0
        // through Bundle's default.
        userId = getArguments().getInt("id");
        imgCover=(ImageView)inflate.findViewById(R.id.img_cover);
        llCourseInfo=(LinearLayout)inflate.findViewById(R.id.ll_course_info);
        tvCourseTitle=(TextView)inflate.findViewById(R.id.tv_course_title);
        tvCourseEmpty=(TextView)inflate.findViewById(R.id.tv_empty_course);
        tvPrice=(TextView)inflate.findViewById(R.id.tv_price);
        tvCoachCount=(TextView)inflate.findViewById(R.id.tv_coach_count);
        tvClassType=(TextView)inflate.findViewById(R.id.tv_type);
        tvCoachTheme=(TextView)inflate.findViewById(R.id.tv_coach_theme);
        llStudent=(LinearLayout)inflate.findViewById(R.id.ll_student);
        tvStudentInfo=(TextView)inflate.findViewById(R.id.tv_student_info);
        tvEmptyStudent=(TextView)inflate.findViewById(R.id.tv_student_empty);
        tvStudentCount=(TextView)inflate.findViewById(R.id.tv_student_count);
        horizontalListView=(HorizontalListView)inflate.findViewById(R.id.horizontal_listview);
        tvCommentInfo=(TextView)inflate.findViewById(R.id.tv_comment_info);
        tvCommentEmpty=(TextView)inflate.findViewById(R.id.tv_comment_empty);
        frameLayout=(FrameLayout)inflate.findViewById(R.id.frameLayout);

        // The course card is the only view routed to onClick; student cells get their own item
        // listener later.
        llCourseInfo.setOnClickListener(this);

        // Both requests start only after every field is bound, because the handler writes to these
        // views when replies arrive, in either order.
        initData();
        getCourseInfo(userId);
        getStudents(userId);
        return inflate;
    }

    private void getCourseInfo(int userId) {
        // 课程详情接口
        String url = "https://app-server.example:58081/coachStudApp/instr/queryInstructorCourseDetail?instructorId=" + userId;
        // The handler's switch dispatches on this same code 12 to treat the reply as course
        // detail.
        httpClient.onGetHttp(url, handler, 12);
    }

    private void getStudents(int userId) {
        // 参团学员列表
        String url = "https://app-server.example:58081/coachStudApp/instr/queryInstructorStudentListByPage?isMyOwn=0&instructorId=" + userId +
                "&pageNumber=1&pageSize=20";
        // Only the first page of up to 20 students is requested; code 13 routes the reply to the
        // student branch.
        httpClient.onGetHttp(url, handler, 13);
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread creating the fragment,
     * so the view updates below run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the fragment has left its activity is dropped, since
            // getString and getActivity calls below need a host.
            if (getActivity() == null) {
                return;
            }
            String result = (String) msg.obj;
            switch (msg.what) {
                case 12: {
                    // The body is parsed twice, first as the envelope and then its "data" field as
                    // its own object, which comes out null when "data" is absent or null.
                    JSONObject jsondata = JSON.parseObject(JSON.parseObject(result.toString()).
                            getString("data"));
                    // With no course data, the course card and comment summary are hidden and both
                    // empty-state texts are shown.
                    if (null == jsondata) {
                        llCourseInfo.setVisibility(View.GONE);
                        tvCourseEmpty.setVisibility(View.VISIBLE);
                        tvCommentEmpty.setVisibility(View.VISIBLE);
                        tvCommentInfo.setVisibility(View.GONE);
                        break;
                    }
                    mCourse = JSON.parseObject(jsondata.toString(),
                            CoachCourseDetail.class);
                    if (mCourse != null) {
                        // Status 1 hides the card but still shows comments, status 2 shows the
                        // full card, and 3, 4 or any other value leave visibility as inflated.
                        switch (mCourse.getStatus()) {
                            case 1:
                                llCourseInfo.setVisibility(View.GONE);
                                tvCourseEmpty.setVisibility(View.VISIBLE);
                                showCommentList(mCourse);
                                break;
                            case 2:
                                llCourseInfo.setVisibility(View.VISIBLE);
                                tvCourseEmpty.setVisibility(View.GONE);
                                updateCourseInfo(mCourse);
                                break;
                            case 3:
                                break;
                            case 4:
                                break;
                        }
                    }
                    break;
                }
                case 13: {
                    JSONObject jsonObject = JSON.parseObject(JSON.parseObject(result.toString()).
                            getString("data"));
                    if (null == jsonObject) {
                        horizontalListView.setVisibility(View.GONE);
                        tvEmptyStudent.setVisibility(View.VISIBLE);
                        break;
                    }
                    stuCount = jsonObject.getInteger("total");
                    final List<MyStudent> students = JSON.parseArray(jsonObject.getString("items"),
                            MyStudent.class);
                    // parseArray gives null when "items" is missing; an empty array instead
                    // reaches the empty branch of updateStudents.
                    if (students == null) {
                        horizontalListView.setVisibility(View.GONE);
                        tvEmptyStudent.setVisibility(View.VISIBLE);
                    } else {
                        updateStudents(students);
                    }
                    break;
                }
            }
        }
    };

    /**
     * 显示课程信息
     */
    private void updateCourseInfo(final CoachCourseDetail item) {
        // Runs the same comment setup that status 1 uses, so both statuses fill the comment area
        // the same way.
        showCommentList(item);
        //设置封面
        Tools.GlideImageLoader(getActivity(), item.getCover(), imgCover);
        //设置标题
        tvCourseTitle.setText(item.getTitle());
        //价格
        tvPrice.setText(String.format(getString(R.string.symbol_price),
                Tools.getFormatPrice(String.valueOf(item.getBasePrice()))));
        //教练上课次数
        int count = item.getInstructorResp().getInstrTimes();
        String coachTime;
        // Chooses the string by count: 2 or more uses coach_time, while 0 or 1 uses coach_times.
        if (count > 1) {
            coachTime = String.format(UIUtils.getString(R.string.coach_time), String.valueOf(count));
        } else {
            coachTime = String.format(UIUtils.getString(R.string.coach_times), String.valueOf(count));
        }
        tvCoachCount.setText(coachTime);
        //上课类型
        Tools.setClassType(item.getClassType(), tvClassType);
        // 课程适合主题
        ArrayList<CoachCourseSubject> themes = item.getSubjectRespList();
        StringBuffer themeList = new StringBuffer();
        // getSubjectRespList must be non-null; an empty list hides the theme line entirely.
        if (themes.size() > 0) {
            for (CoachCourseSubject theme : themes) {
                themeList.append(theme.getSubjectTitle()).append(UIUtils.getString(R.string.symbol));
            }
            // Drops exactly one trailing character, which is the last separator when
            // R.string.symbol is one character; for titles "A" and "B" with "," the text "A,B,"
            // becomes "A,B".
            String coachTheme = themeList.toString().substring(0, themeList.length
                    () - 1);
            String theme = String.format(getString(R.string.coach_theme_format), coachTheme);
            tvCoachTheme.setText(theme);
        } else {
            tvCoachTheme.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the rating and comment count and loads the comments fragment when the course has
     * comments; otherwise shows the empty text.
     */
    private void showCommentList(CoachCourseDetail item) {
        //评论
        int commentCount = item.getCommentNum();
        if (commentCount > 0) {
            // The comments fragment is keyed by the instructor id, not the course id.
            setCommentsFragment(userId);
            tvCommentEmpty.setVisibility(View.GONE);
            String comment;
            // Plural wording: a count of 3 uses comment_info_s, a count of 1 uses comment_info;
            // both get the rating and the count.
            if (commentCount > 1) {
                comment = String.format(getString(R.string.comment_info_s), item.getAppreal(),
                        String.valueOf(commentCount));
            } else {
                comment = String.format(getString(R.string.comment_info), item.getAppreal(),
                        String.valueOf(commentCount));
            }
            tvCommentInfo.setText(comment);
        } else {
            tvCommentEmpty.setVisibility(View.VISIBLE);
            tvCommentInfo.setVisibility(View.GONE);
        }
    }


    private void updateStudents(final List<MyStudent> students) {
        // count is the size of this page only, while the label below shows the stuCount total, so
        // 20 shown may read as 35 students.
        int count = students.size();
        if (count > 0) {
            // Singular label for one student, plural for more.
            String nick = count > 1 ? getString(R.string.student_s) : getString(R.string.student);
            tvStudentInfo.setText(nick);

            String studentCount = String.format(getString(R.string.student_count), String.valueOf
                    (stuCount));
            tvStudentCount.setText(studentCount);
            //学员列表
            userAdapter = new EnrollUserAdapter(getActivity(), students, 1);
            horizontalListView.setVisibility(View.VISIBLE);
            horizontalListView.setAdapter(userAdapter);
        } else {
            horizontalListView.setVisibility(View.GONE);
            tvEmptyStudent.setVisibility(View.VISIBLE);
        }
        // The listener is attached even when the list is empty or hidden; clicks read from the
        // same students list given to the adapter.
        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyStudent item = students.get(position);
                // The seventh cell opens the full enrollment list for the current course instead
                // of a profile, and does nothing until mCourse is loaded.
                if (position == 6) {
                    if (mCourse == null) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), CourseEnrollListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("course_id", mCourse.getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (cacheUtilInstance.isLogin()) {
                    // Compares the student id with the logged-in user id parsed from the cache
                    // string; the user's own entry opens their own homepage with no extras.
                    if (item.getId() == Integer.parseInt(cacheUtilInstance.getUserId())) {
                        Intent intent = new Intent(getActivity(), MyPersonalHomepageActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), PersonalHomepageActivity
                                .class);
                        intent.putExtra("user_user_id_key", item.getId());
                        intent.putExtra("name", item.getNick());
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), PersonalHomepageActivity.class);
                    intent.putExtra("user_user_id_key", item.getId());
                    intent.putExtra("name", item.getNick());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Puts a fresh FragmentCoachCourseComment into frameLayout; a later call replaces it rather
     * than adding a second one.
     */
    private void setCommentsFragment(int userId) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                .beginTransaction();//获取事务(Transaction)
        FragmentCoachCourseComment fragment = new FragmentCoachCourseComment();
        Bundle bundle = new Bundle();
        // The comments fragment reads coach_id and check_all from these arguments.
        bundle.putInt("coach_id", userId);
        bundle.putBoolean("check_all", true);
        fragment.setArguments(bundle);
        transaction.replace(R.id.frameLayout, fragment);//用Fragment来替换容器中原先的Fragment,参数为(容器id,要替换的Fragment)
        // commitAllowingStateLoss() is asynchronous and does not throw if the activity's state has
        // already been saved. A reply that arrives after the host has been paused could reach this point.
        transaction.commitAllowingStateLoss();//提交修改

    }

    /**
     * Only the course card is handled; it becomes visible only on status 2, after mCourse has been
     * set from the reply.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_course_info:
                Intent intent = new Intent(getActivity(), CoachCourseDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("course_id", mCourse.getId());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }
}
