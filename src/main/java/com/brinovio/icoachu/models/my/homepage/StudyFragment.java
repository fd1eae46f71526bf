/*
 * Shows a student's study summary, the courses they are taking and their current teachers, and
 * refreshes all three from the server every time the fragment resumes. onResume sends three GET
 * requests through the shared http client, each tagged with a message code (12 summary, 13
 * courses, 14 teachers), and the single handler switches on that code to parse the JSON and pass
 * the result to the matching update method. The update methods swap between lists and "none"
 * placeholders and set TEACHER_OFF and STUDY_OFF, which onClick reads to decide whether to open
 * the full teacher or course screen. onCreateView must bind every view before any response
 * arrives, because the handler writes to those views directly.
 */
package com.brinovio.icoachu.models.my.homepage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.CourseDetailCoachAdapter;
import com.brinovio.icoachu.adapter.HomePageCourseListAdapter;
import com.brinovio.icoachu.entity.HomePage;
import com.brinovio.icoachu.entity.Studying;
import com.brinovio.icoachu.entity.Teacher;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.coach.CoachMainActivity;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.MyListViewForScrollView;
import com.brinovio.icoachu.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 「学习页」学员信息
 */
public class StudyFragment extends BaseFragment implements View.OnClickListener {

    private ImageView imgTeacher;
    private TextView tvTeacher;

    private RelativeLayout rlTeacher;
    private RelativeLayout rlStudying;

    private TextView tvMore;
    private LinearLayout listViewCoach;
    private MyListViewForScrollView listView;

    private TextView tvStudyCount;
    private TextView tvStudyScore;
    private TextView tvStudyLessonTime;
    private TextView tvStudyTotalPunch;

    private TextView tvNoTeacher;
    private TextView tvNoStudying;
    private CourseDetailCoachAdapter adapter;
    private CacheUtil cacheUtilInstance;
    private ArrayList<Teacher> teachers;
    private ArrayList<Studying> studyings;
    private MyAsyncHttpClient httpClient;
    private String totalScore;

    private int totalPunchCount;

    private int totalMinute, totalLesson;
    private View inflate;
    private int learnDayCount;
    private int userId;
    /**
     * Set to true only after a teacher list with items arrives; onClick reads it so the teacher
     * row opens TeacherActivity only when there is something to show.
     */
    private boolean TEACHER_OFF;
    /**
     * Set to true only after a course list with items arrives; it gates the More link in onClick.
     */
    private boolean STUDY_OFF;

    /**
     * Receives the response of each GET request on this fragment's thread, with the body text in
     * obj and the request's code in what, so one handler can serve all three requests.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A response can arrive after the fragment is detached; returning here stops the
            // update methods from touching views or calling getActivity() when no activity exists.
            if (getActivity() == null) {
                return;
            }
            String json = (String) msg.obj;
            JSONObject jsonObj;
            switch (msg.what) {
                case 12: // studyFragment 整体信息
                    jsonObj = JSON.parseObject(json);
                    // A code of 0 means success; any other value goes to errorMessagenum to be
                    // reported, and the summary views keep their old text.
                    int code = jsonObj.getIntValue("code");
                    if (code == 0) {
                        HomePage homePage = JSON.parseObject(jsonObj.getString("data"), HomePage.class);
                        updateDataHomePage(homePage);
                    } else {
                        cacheUtilInstance.errorMessagenum(code, null);
                    }
                    break;
                case 13: // studyFragment 正在上的课程
                    jsonObj = JSON.parseObject(json);
                    int code1 = jsonObj.getIntValue("code");
                    if (code1 == 0) {
                        String items = jsonObj.getJSONObject("data").getString("items");
                        // A two-character items string is treated as an empty JSON array, so the
                        // course section switches to its "no course" placeholder instead of
                        // parsing.
                        if (items.toString().length() == 2) { // 没有数据，代表没有报课
                            updateCourseData(null);
                            return;
                        }
                        // The parsed list is kept in studyings as well as passed on, so the field
                        // always holds the last course page that was shown.
                        ArrayList<Studying> lists = (ArrayList<Studying>) JSON.parseArray(items, Studying.class);
                        studyings = lists;
                        updateCourseData(studyings);
                    } else {
                        cacheUtilInstance.errorMessagenum(code1, null);
                    }
                    break;
                case 14: // 正在上课的老师
                    jsonObj = JSON.parseObject(json);
                    int code2 = jsonObj.getIntValue("code");
                    if (code2 == 0) {
                        String teacherItems = jsonObj.getJSONObject("data").getString("items");
                        // Same empty-array test as for courses: two characters mean no teachers,
                        // and the placeholder is shown.
                        if (teacherItems.toString().length() == 2) { //没教师
                            updateTeachersData(null);
                            return;
                        }
                        ArrayList<Teacher> teacherList = (ArrayList<Teacher>) JSON.parseArray(teacherItems, Teacher.class);
                        // The field must hold the same list the cards are built from, because each
                        // card's click listener looks up its teacher by index in
                        // StudyFragment.this.teachers.
                        teachers = teacherList;
                        updateTeachersData(teachers);
                    } else {
                        cacheUtilInstance.errorMessagenum(code2, null);
                    }
                    break;
            }
        }
    };

    /**
     * Only this constructor sets userId; the empty constructor leaves it at 0, and every request
     * URL is built from it.
     */
    @SuppressLint("ValidFragment")
    public StudyFragment(int userId) {
        this.userId = userId;
    }

    public StudyFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept in a field so that initViews can find its children and the update
        // methods can reach them later.
        inflate = inflater.inflate(R.layout.fragment_study, container, false);
        cacheUtilInstance = CacheUtil.getInstance(getActivity());
        httpClient = MyAsyncHttpClient.getInstance(getActivity());
        initViews();

        initDatas();

        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 每次回到页面时重新获取课程、学员、教师数据
        httpCoursesData(userId);
        // The three requests are independent; each response is routed by its own code, so the
        // order they return in does not matter.
        httpData(userId);
        httpTeachersData(userId);
    }

    private void initDatas() {
    }

    private void httpData(int userId) {
        // Fetches the summary totals; the response comes back as message 12 and feeds
        // updateDataHomePage.
        String url = "https://api.study-platform.example:58081/coachStudApp/users/" + userId;
        httpClient.onGetHttp(url, handler, 12);
    }

    private void initViews() {
        rlStudying = (RelativeLayout) inflate.findViewById(R.id.rl_studying);
        rlTeacher = (RelativeLayout) inflate.findViewById(R.id.rl_teacher);
        tvTeacher = (TextView) inflate.findViewById(R.id.tv_teacher);
        tvNoStudying = (TextView) inflate.findViewById(R.id.tv_no_studying);
        tvNoTeacher = (TextView) inflate.findViewById(R.id.tv_no_teacher);
        imgTeacher = (ImageView) inflate.findViewById(R.id.img_teacher);
        listViewCoach = (LinearLayout) inflate.findViewById(R.id.horizontal_listview);

        listView = (MyListViewForScrollView) inflate.findViewById(R.id.listview);
        tvMore = (TextView) inflate.findViewById(R.id.tv_more);

        listView.setPullLoadEnable(false, 0);//禁止刷新和加载更多

        tvStudyCount = (TextView) inflate.findViewById(R.id.tv_study_count);
        tvStudyScore = (TextView) inflate.findViewById(R.id.tv_study_score);
        tvStudyLessonTime = (TextView) inflate.findViewById(R.id.tv_study_lesson_time);
        tvStudyTotalPunch = (TextView) inflate.findViewById(R.id.total_punchs);

        //设置点击事件
        rlStudying.setOnClickListener(this);
        rlTeacher.setOnClickListener(this);
        tvMore.setOnClickListener(this);

    }

    private void httpTeachersData(int userId) {
        // Asks only for the first page of up to 20 teachers; the full list is left to
        // TeacherActivity.
        String url = "https://api.study-platform.example:58081/coachStudApp/users/" + userId + "/teachers" + "?pageNumber=1&pageSize=20";
        httpClient.onGetHttp(url, handler, 14);
    }

    private void httpCoursesData(int userId) {
        String url = "https://api.study-platform.example:58081/coachStudApp/users/" + userId + "/courses"
                + "?pageNumber=1&pageSize=20";
        httpClient.onGetHttp(url, handler, 13);
        // Logs the course URL at error level under the given tag.
        Log.e("Ta正在上的课程", url);
    }

    /**
     * A null list means no teachers: the placeholder replaces the header text and image, and
     * TEACHER_OFF is cleared.
     */
    private void updateTeachersData(ArrayList<Teacher> teachers) {
        if (teachers == null) {
            tvNoTeacher.setVisibility(View.VISIBLE);
            tvTeacher.setVisibility(View.GONE);
            imgTeacher.setVisibility(View.GONE);
            TEACHER_OFF = false;
        } else {
            //有老师
            TEACHER_OFF = true;
            tvTeacher.setVisibility(View.VISIBLE);
            imgTeacher.setVisibility(View.VISIBLE);
            tvNoTeacher.setVisibility(View.GONE);
            updateRecommendCoachView(teachers);
        }
    }


    //更新用户正在上课的老师，最多显示10个
    private void updateRecommendCoachView(ArrayList<Teacher> teachers) {
        // Clears the cards from the previous onResume so that repeated refreshes do not add the
        // same teachers twice.
        listViewCoach.removeAllViews();
        // Shows at most 10 cards: a page of 20 teachers gives 10 cards, and 3 teachers give 3.
        final int count = teachers.size() > 10 ? 10 : teachers.size();
        for (int i = 0; i < count; i++) {
            final Teacher item = teachers.get(i);
            View view = View.inflate(getActivity(), R.layout.item_teacher_home, null);
            CircleImageView imgPortrait = (CircleImageView) view.findViewById(R.id.img_portrait);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);

            TextView tvScore = (TextView) view.findViewById(R.id.tv_score);
            TextView tvCount = (TextView) view.findViewById(R.id.tv_count);
            ImageView imgTag = (ImageView) view.findViewById(R.id.img_tag);

            // Declared final so that the follow listener and its response handler can change this
            // card's button.
            final TextView tvSelector = (TextView) view.findViewById(R.id.tv_selector);


            //数据处理
            tvName.setText(item.getNick());
            Tools.GlidePortraitLoaderSmall(getActivity(), item.getAvatar(), imgPortrait);
            // Appending "" turns the score into a string before it is set as text.
            tvScore.setText(item.getCommentScore() + "");
            if (item.getIsFollowingUser()) {
                tvSelector.setSelected(true);
                tvSelector.setText(UIUtils.getString(R.string.collected));

            } else {
                tvSelector.setSelected(false);
                tvSelector.setText(UIUtils.getString(R.string.add_collect));

            }
            // The lesson count is written only above 9; for 12 it is formatted with "12", and for
            // 9 or fewer tvCount keeps its layout text.
            if (item.getLessonCount() > 9) {
                tvCount.setText(String.format(UIUtils.getString(R.string.teach_count), item.getLessonCount() + ""));
            }
            if (item.getGender() == 0) {//性别 0=女 1=男
                Glide.with(getActivity()).load(R.mipmap.icon_female).into(imgTag);
            } else if (item.getGender() == 1) {
                Glide.with(getActivity()).load(R.mipmap.icon_male).into(imgTag);
            } else {
                // Any gender value other than 0 or 1 hides the tag icon.
                imgTag.setVisibility(View.GONE);
            }

            // The loop index is copied to a final so the click listener can use it later to find
            // this card's teacher.
            final int position = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击头像进入教师详情页
                    Intent intent = new Intent(getActivity(), CoachMainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("coach_id", StudyFragment.this.teachers.get(position).getId());
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                    MobclickAgent.onEvent(getContext(), "studentpage_learn_teachercard");
                }
            });
            tvSelector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Following a teacher needs a login; a guest is sent to LoginActivity instead,
                    // and no request is made.
                    if (cacheUtilInstance.isLogin()) {
                        int id = item.getId();
                        int code;
                        String url;
                        // The current follow state picks the request: a followed teacher gets
                        // unfollow with code 1, and any other gets follow with code 2.
                        if (item.getIsFollowingUser()) {
                            url = "https://api.study-platform.example:58081/coachStudApp/teachers/" + id + "/unfollow";
                            code = 1;
                        } else {
                            url = "https://api.study-platform.example:58081/coachStudApp/teachers/" + id + "/follow";
                            code = 2;
                        }


                        // A new handler is made for each click, and the code is passed as the
                        // message's what; the handler ignores the body and updates both item and
                        // button, so the next click sends the opposite request. Example: a
                        // followed teacher is tapped, unfollow returns what 1, the flag becomes
                        // false, and the button shows the add text.
                        httpClient.onPostHttp(url, null, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                switch (msg.what) {
                                    case 1:
                                        item.setIsFollowingUser(false);
                                        tvSelector.setSelected(false);
                                        tvSelector.setText(UIUtils.getString(R.string.add_collect));
                                        Toast.makeText(getContext(), UIUtils.getString(R.string.collect_cancel), Toast.LENGTH_SHORT).show();
                                        break;
                                    case 2:
                                        item.setIsFollowingUser(true);
                                        tvSelector.setSelected(true);
                                        tvSelector.setText(UIUtils.getString(R.string.collected));
                                        Toast.makeText(getContext(), UIUtils.getString(R.string.collect_success), Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            }
                        }, code);
                    } else {
                        //进入登录界面
                        Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                        getActivity().startActivity(intent2);
                    }
                }
            });
            // Each card is added to the horizontal LinearLayout in the order of the teacher list.
            listViewCoach.addView(view);
        }
    }

    //更新正在上的课程列表
    private void updateCourseData(ArrayList<Studying> items) {//course的listview
        // null means the student has no courses: the list and More link are hidden, the
        // placeholder is shown, and STUDY_OFF is cleared.
        if (items == null) {
            //没报课
            tvMore.setVisibility(View.GONE);
            tvNoStudying.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            STUDY_OFF = false;
        } else {
            STUDY_OFF = true;
            listView.setVisibility(View.VISIBLE);
            tvNoStudying.setVisibility(View.GONE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // A new adapter is built on every response; the same number 5 decides the More link
            // below, so 7 courses show it and 5 courses hide it.
            HomePageCourseListAdapter mAdapter = new HomePageCourseListAdapter(getActivity(), items, 5);
            //设置adapter
            listView.setAdapter(mAdapter);
            //更多
            if (items.size() > 5) {
                tvMore.setVisibility(View.VISIBLE);
            } else {
                tvMore.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 个人主页更新学员数据
     */
    private void updateDataHomePage(HomePage homePage) { //更新homepage信息
        // The totals are copied into fields before formatting; the lesson time text is built from
        // the minute count.
        totalMinute = homePage.getTotalMinute();
        totalLesson = homePage.getTotalLesson();
        totalScore = homePage.getTotalScore();
        totalPunchCount = homePage.getTotalPunchCount();
        String tvLessonTime = String.format(UIUtils.getString(R.string.total_time_count), String.valueOf(totalMinute));
        tvStudyLessonTime.setText(tvLessonTime); //全部时长
        // A null or empty score is shown as "0" rather than left blank.
        if (TextUtils.isEmpty(totalScore)) {
            totalScore = "0";
        }
        tvStudyScore.setText(totalScore); //我的学习评分
        String lessonText = "";
        // The plural string is chosen only for counts above 1: a total of 3 uses
        // study_lesson_contents, while 0 or 1 uses the singular form. Punch counts follow the same
        // rule.
        if (totalLesson > 1) {
            lessonText = String.format(UIUtils.getString(R.string.study_lesson_contents), String.valueOf(totalLesson)); //课程总数
        } else {
            lessonText = String.format(UIUtils.getString(R.string.study_lesson_content), String.valueOf(totalLesson)); //课程总数
        }
        tvStudyCount.setText(lessonText);
        String punchText = "";
        if (totalPunchCount > 1) {
            punchText = String.format(UIUtils.getString(R.string.study_count_contents), String.valueOf(totalPunchCount));
        } else {
            punchText = String.format(UIUtils.getString(R.string.study_count_content), String.valueOf(totalPunchCount));
        }
        tvStudyTotalPunch.setText(punchText);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_teacher:
                // Opens the full teacher list only when teachers were found, and passes userId
                // under student_id.
                if (TEACHER_OFF) {
                    Intent intent = new Intent(getActivity(), TeacherActivity.class);
                    intent.putExtra("student_id",userId);
                    startActivity(intent);
                    MobclickAgent.onEvent(getContext(), "studentpage_learn_allteachers");
                }
                break;
            case R.id.tv_more: //监听更多 课程列表
                // Opens the full course list only when courses were found; StudyingActivity reads
                // student_id from the intent extras.
                if(STUDY_OFF) {
                    Intent intent2 = new Intent(getActivity(), StudyingActivity.class);
                    intent2.putExtra("student_id", userId);
                    startActivity(intent2);
                }
                break;
        }
    }

    /**
     * These BaseFragment hooks are left empty; view and data setup happen in onCreateView and
     * onResume.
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
}
