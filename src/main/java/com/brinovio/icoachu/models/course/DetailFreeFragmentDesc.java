/*
 * Shows the descriptive half of a course detail screen. It loads one course by id from the server,
 * then fills in the title, intro, labels, price, enrolled users, textbook, and either the teacher
 * or the organization card, and lets the user pick a combo, class or teacher in separate
 * activities. Each request passes mHandler and an integer code (13–18 for data, 1 and 2 for follow
 * and unfollow), so responses are dispatched by that code in mHandler.handleMessage. The host
 * activity must implement CallBackValue, which receives the loaded course and every pick. Picks
 * come back through onActivityResult, which stores them, refreshes the shown price and forwards
 * them to the host.
 */
package com.brinovio.icoachu.models.course;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.EnrollUserAdapter;
import com.brinovio.icoachu.adapter.SelectClassTeacherListAdapter;
import com.brinovio.icoachu.entity.ClassType;
import com.brinovio.icoachu.entity.CourseBook;
import com.brinovio.icoachu.entity.CourseCombo;
import com.brinovio.icoachu.entity.CourseDetail;
import com.brinovio.icoachu.entity.CourseDetailTeacherInfo;
import com.brinovio.icoachu.entity.CourseLabel;
import com.brinovio.icoachu.entity.HomePage;
import com.brinovio.icoachu.entity.MyStudent;
import com.brinovio.icoachu.entity.Organization;
import com.brinovio.icoachu.entity.SelectClass;
import com.brinovio.icoachu.entity.SelectTeacher;
import com.brinovio.icoachu.entity.Teacher;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.label.FlowLayout;
import com.brinovio.icoachu.label.TagAdapter;
import com.brinovio.icoachu.label.TagFlowLayout;
import com.brinovio.icoachu.models.bd_translate.TransApi;
import com.brinovio.icoachu.models.bd_translate.TranslateResult;
import com.brinovio.icoachu.models.coach.CoachMainActivity;
import com.brinovio.icoachu.models.i_am_coach.FragmentTranslate;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.models.my.homepage.MyPersonalHomepageActivity;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.models.organization.OrganizationMainActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.ui.ObservableScrollView;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.HorizontalListView;
import com.brinovio.icoachu.utils.HorizontalListView2;
import com.brinovio.icoachu.utils.StretchUtil;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the click listener for the combo, class and teacher rows, the teacher portrait,
 * the translate icon and the follow button; onClick dispatches on the view id.
 */
public class DetailFreeFragmentDesc extends BaseFragment implements OnClickListener {
    @BindView(R.id.scroll)
    ObservableScrollView scroll;
    @BindView(R.id.no_label)
    TextView no_label;
    @BindView(R.id.tea_tag)
    ImageView tea_tag;
    /**
     * Cached translation of the course title; once it is non-empty, tapping the translate icon
     * reshows it without a new request.
     */
    private String resultStr;
    /**
     * Latest inflated translation popup, rebuilt on every call to showTranslatePopupWindow.
     */
    private View popView;
    @BindView(R.id.ll_1vo)
    LinearLayout ll1vo;
    @BindView(R.id.ll_1v1)
    LinearLayout ll1v1;
    @BindView(R.id.ll_combo_choose)
    LinearLayout llComboChoose;
    @BindView(R.id.ll_class_choose)
    LinearLayout llClassChoose;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_start_time)
    TextView tvTimes;
    @BindView(R.id.tv_combo_choose)
    TextView tvComboChoose;
    @BindView(R.id.tv_combo_title)
    TextView tvComboTitle;
    @BindView(R.id.tv_combo_info)
    TextView tvComboInfo;
    @BindView(R.id.tv_class_title)
    TextView tvClassTitle;
    @BindView(R.id.img_teacher_gender)
    ImageView imgCourseTeacherGender;
    @BindView(R.id.tv_course_price)
    TextView tvPrice;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_course_info)
    TextView tvCourseInfo;
    @BindView(R.id.tv_course_title)
    TextView tvCourseTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.img_bg)
    ImageView imgCourseBg;
    @BindView(R.id.ll_down_arrow)
    LinearLayout llDownArrow;
    @BindView(R.id.img_down_arrow)
    ImageView imgArrow;
    @BindView(R.id.ll_book)
    LinearLayout llBook;
    @BindView(R.id.ll_org_info)
    LinearLayout llOrgInfo;
    @BindView(R.id.horizontal_listview2)
    HorizontalListView2 horizontalListView2;
    @BindView(R.id.flowLayout_course_label)
    TagFlowLayout tabLayoutCourseLable;
    @BindView(R.id.ll_book_layout)
    LinearLayout llBookLayout;
    @BindView(R.id.tv_class_choose)
    TextView tvClassChoose;
    @BindView(R.id.tv_enroll_count)
    TextView tvEnrollCount;
    @BindView(R.id.tv_enroll_count_info)
    TextView tvEnrollCountInfo;
    @BindView(R.id.img_portrait)
    CircleImageView imgPortrait;
    @BindView(R.id.img_org_avatar)
    ImageView imgOrgAvatar;
    @BindView(R.id.tv_student_max_count)
    TextView tvMaxCount;
    @BindView(R.id.tv_student_sign_count)
    TextView tvSignCount;
    @BindView(R.id.tv_fitting)
    TextView tvFitting;
    @BindView(R.id.tv_target)
    TextView tvTarget;
    @BindView(R.id.ll_course_class)
    LinearLayout llCourseClass;
    @BindView(R.id.ll_teacher_info)
    LinearLayout llTeacherInfo;
    @BindView(R.id.ll_course_combo)
    LinearLayout llCourseCombo;
    @BindView(R.id.ll_course_teacher)
    LinearLayout llTeacherChosen;
    @BindView(R.id.img_translate_title)
    ImageView imgTranslateTitle;
    @BindView(R.id.ll_teacher)
    LinearLayout llTeachInfo;
    @BindView(R.id.tv_org_name)
    TextView tvOrgName;
    @BindView(R.id.ll_enroll_count)
    LinearLayout llEnrollCount;
    @BindView(R.id.img_teacher_choose)
    ImageView imgTeacherChoose;
    @BindView(R.id.tv_teacher_choose)
    TextView tvTeacherChoose;
    @BindView(R.id.img_teacher_portrait)
    CircleImageView imgCourseTeacherPortrait;
    @BindView(R.id.tv_teacher_nick)
    TextView tvCourseTeacherNick;
    @BindView(R.id.tv_teacher_title)
    TextView tvCourseTeacherTitle;
    @BindView(R.id.tv_score)
    TextView tvCourseTeacherScore;
    @BindView(R.id.tv_teacher_info)
    TextView tvCourseTeacherInfo;
    @BindView(R.id.collect)
    Button btnCourseTeacherFollow;
    @BindView(R.id.img_book_cover)
    ImageView imgBookCover;
    @BindView(R.id.tv_course_book_title)
    TextView tvBookTitle;
    @BindView(R.id.tv_course_book_info)
    TextView tvBookInfo;
    @BindView(R.id.tv_course_book_price)
    TextView tvBookPrice;
    @BindView(R.id.tv_book_for_free)
    TextView tvBookFree;
    @BindView(R.id.horizontal_listview)
    HorizontalListView userListView;
    @BindView(R.id.fragment_translate_summary)
    FrameLayout frameTranslateSummary;
    @BindView(R.id.fragment_translate_target)
    FrameLayout frameTranslateTarget;
    @BindView(R.id.fragment_translate_fitting)
    FrameLayout frameTranslateFitting;

    /**
     * Non-null only between ButterKnife.bind in onCreateView and onDestroy; response 14 checks it
     * so that views are not filled after they are unbound.
     */
    private Unbinder unbinder;
    public static final String ARG_SCROLL_Y = "ARG_SCROLL_Y";
    /**
     * Read from the "course_id" argument and placed into every course request URL.
     */
    private String courseId;
    private TagAdapter<CourseLabel> flowAdapterLabel;
    private View baseView;
    public MyAsyncHttpClient httpClient;
    /**
     * Null until response 14 is parsed; the click handlers that need it return early while it is
     * null.
     */
    private CourseDetail mCourse;
    private EnrollUserAdapter userAdapter;
    /**
     * Filled by addAll in updateEnrollUser; it backs both the adapter and the item-click lookup by
     * position.
     */
    private ArrayList<MyStudent> userList = new ArrayList<>();
    /**
     * Replaced by the parsed package list when response 15 succeeds.
     */
    private ArrayList<CourseCombo> courseCombosList = new ArrayList<>();
    /**
     * The class returned by the class picker; its id is sent back to the picker as "class_id" on
     * the next open.
     */
    private SelectClass mSelectClass;
    /**
     * The teacher returned by the teacher picker; for organization courses its lesson price drives
     * updateCoursePrice.
     */
    private SelectTeacher mSelectTeacher;
    /**
     * The combo returned by the combo picker; its lesson count multiplies the lesson price in
     * updateCoursePrice.
     */
    private CourseCombo mSelectCombo;
    private CourseCombo mCombo;
    /**
     * Position returned with the picked combo, passed back to the picker as "position" on its next
     * open.
     */
    private int mComboPosition;
    /**
     * True when the loaded course has an organization; set in updateCourseInfo.
     */
    private boolean isOrgCourse;
    private CacheUtil cacheUtilInstance;
    private ClassType classType;
    private View birView;
    /**
     * The popup currently shown; assigned in showPopwindow and set back to null by its dismiss
     * listener.
     */
    private PopupWindow menuWindow;

    private LinearLayout.LayoutParams layoutParams;
    /**
     * Optional "coach_id" argument; it stays null when the bundle lacks that key.
     */
    private String coachId;

    /**
     * The host activity, cast in onAttach; a host that does not implement CallBackValue fails
     * there with a ClassCastException.
     */
    CallBackValue callBackValue;

    //定义一个回调接口
    public interface CallBackValue {
        /**
         * Receives the parsed course before the fragment fills its own views.
         */
        void setValue(CourseDetail course);

        /**
         * Receives the combo returned by the combo picker.
         */
        void setSelectCombo(CourseCombo selectCombo);

        /**
         * Receives the class returned by the class picker.
         */
        void setSelectClass(SelectClass selectClass);

        /**
         * Receives the course teacher's id for class type 0, or the id of a teacher picked in the
         * teacher picker.
         */
        void setSelectTeacherId(int teacherId);

        /**
         * Called when a class-list response has no items.
         */
        void setNoClassInfo();
    }

    /**
     * Left empty; the view is built in onCreateView instead.
     */
    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {
    }

    /**
     * The first call inflates and binds the layout, reads the arguments, wires the click listeners
     * and starts the course request. Later calls return the cached baseView and send no new
     * request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (baseView == null) {
            baseView = inflater.inflate(R.layout.fragment_course_detail_free_desc, container, false);
            unbinder = ButterKnife.bind(this, baseView);
            cacheUtilInstance = CacheUtil.getInstance(getActivity());
            httpClient = MyAsyncHttpClient.getInstance(getActivity());
            Bundle bundle = getArguments();
            // Precondition: arguments are set and include "course_id"; getArguments is used
            // without a null check.
            courseId = bundle.getString("course_id");
            if (bundle.containsKey("coach_id")) {
                coachId = bundle.getString("coach_id");
            }
            llCourseCombo.setOnClickListener(this);
            llCourseClass.setOnClickListener(this);
            llTeacherChosen.setOnClickListener(this);
            imgCourseTeacherPortrait.setOnClickListener(this);
            imgTranslateTitle.setOnClickListener(this);
            // Posted so the scroll to the top runs after the view is attached and laid out, not
            // during inflation.
            scroll.post(new Runnable() {
                @Override
                public void run() {
                    scroll.smoothScrollTo(0, 0);
                }
            });
            // The response arrives in mHandler as code 14 and leads to updateCourseInfo.
            getData();
        }
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return baseView;
    }

    @Override
    public void onDestroy() {
        // Unbinding here and clearing unbinder makes a late code 14 response skip its view
        // updates.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Requests the first page of 20 classes for the course's class type, filtered by the course
     * teacher's id, with response code 13. It needs mCourse loaded with a non-null teacher. For
     * example, course 5, class type 1 and teacher 9 give
     * "/course/5/classes?classType=1&teacherId=9&pageNumber=1&pageSize=20".
     */
    private void getClassList() {
        StringBuffer btx = new StringBuffer();
        btx.append("&teacherId=" + mCourse.getTeacher().getId());
        httpClient.onGetHttp("https://api.tutorapp.example:58081/coachStudApp/course/" + courseId + "/classes?classType=" +
                mCourse.getClassType().getValue() + btx + "&pageNumber=1&pageSize=20", mHandler, 13);
    }

    /**
     * Fetches the full course detail; handled as code 14.
     */
    private void getData() {
        httpClient.onGetHttp("https://api.tutorapp.example:58081/coachStudApp/course/" + courseId, mHandler, 14);
    }

    /**
     * Fetches the course's packages; handled as code 15, which stores them in courseCombosList.
     */
    private void getCourseCombo() {
        httpClient.onGetHttp("https://api.tutorapp.example:58081/coachStudApp/v1/course/" + courseId + "/package", mHandler, 15);
    }

    /**
     * Acts only on an empty list: it tells the host that there are no classes and disables the
     * class row, so it can no longer open the picker. A non-empty list changes nothing here.
     */
    private void updateClassList(ArrayList<SelectClass> selectClasses) {
        if (selectClasses.size() == 0) {
            callBackValue.setNoClassInfo();
            llCourseClass.setEnabled(false);
        }
    }

    /**
     * Fills every section from mCourse after response 14. It first hands the course to the host,
     * then picks the layout by class type, builds the labels, text, price, enrollment, book and
     * teacher or organization sections, and finally requests the class list as code 18.
     */
    private void updateCourseInfo() {
        callBackValue.setValue(mCourse);
        setTranslateFragment(mCourse);
        Tools.setClassType(mCourse.getClassType(), tvType);
        // Class type 0 shows the 1v1 section and loads combos. Types 1 and 2 show the class
        // section and, for a course without an organization that has a teacher, request classes as
        // code 13. Any other value leaves both sections as they are.
        switch (mCourse.getClassType().getValue()) {
            case 0:
                ll1v1.setVisibility(View.VISIBLE);
                ll1vo.setVisibility(View.GONE);
                getCourseCombo();
                break;
            case 1:
            case 2:
                // isOrgCourse is set again further down by the same rule, so the two assignments
                // always agree.
                if (mCourse.getOrganization() == null) {
                    isOrgCourse = false;
                    if (mCourse.getTeacher() != null) {
                        getClassList();
                    }
                } else {
                    isOrgCourse = true;
                }
                ll1v1.setVisibility(View.GONE);
                ll1vo.setVisibility(View.VISIBLE);
                break;
        }
        // A null list hides the label layout and shows no_label. An empty list does the same but
        // still gets an adapter with no items.
        final ArrayList<CourseLabel> labels = mCourse.getCosLabelList();
        if (labels != null) {
            if (labels.size() == 0) {
                tabLayoutCourseLable.setVisibility(View.GONE);
                no_label.setVisibility(View.VISIBLE);
            }
            final LayoutInflater mInflater = LayoutInflater.from(getActivity());
            //Flowlayout Adapter
            flowAdapterLabel = new TagAdapter<CourseLabel>(labels) {

                @Override
                public View getView(FlowLayout parent, int position, CourseLabel o) {
                    LinearLayout view = (LinearLayout) mInflater.inflate(R.layout.item_label_grid_home, tabLayoutCourseLable, false);
                    TextView label = (TextView) view.findViewById(R.id.tv_label);
                    label.setText(o.getLabelName());
                    // Label styles cycle through five colour pairs by position; for example,
                    // position 7 gives 7 % 5 = 2, the third style.
                    switch (position % 5) {
                        case 0:
                            label.setTextColor(getActivity().getResources().getColor(R.color.liu_text_bg));
                            label.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_bg_label_wathet));
                            break;
                        case 1:
                            label.setTextColor(getActivity().getResources().getColor(R.color.chu_text_bg));
                            label.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_bg_label_chu));
                            break;
                        case 2:
                            label.setTextColor(getActivity().getResources().getColor(R.color.yu_text_bg));
                            label.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_bg_label_yu));
                            break;
                        case 3:
                            label.setTextColor(getActivity().getResources().getColor(R.color.wai_text_bg));
                            label.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_bg_label_wai));
                            break;
                        case 4:
                            label.setTextColor(getActivity().getResources().getColor(R.color.zhao_text_bg));
                            label.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_bg_label_zhao));
                            break;
                    }

                    // Each getView call registers the same layout-wide listener again; the clicked
                    // tag's position selects the label.
                    tabLayoutCourseLable.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            Intent intent = new Intent(getActivity(), CourseListActivity.class);
                            // Label and role ids are strings parsed with Integer.parseInt, so a
                            // non-numeric id throws NumberFormatException.
                            intent.putExtra("pId", Integer.parseInt(labels.get(position).getLabelId()));
                            intent.putExtra("course", labels.get(position).getLabelName());
                            intent.putExtra("roleId", Integer.parseInt(labels.get(position).getRoleId()));
                            startActivity(intent);
                            return true;
                        }
                    });
                    return view;
                }
            };
            tabLayoutCourseLable.setAdapter(flowAdapterLabel);
        } else {
            tabLayoutCourseLable.setVisibility(View.GONE);
            no_label.setVisibility(View.VISIBLE);
        }
        // Lesson minutes fill count_study_free. The lesson count picks the plural string above 1,
        // so 1 uses count_study and 3 uses count_study_s; the two parts are joined with the count
        // first.
        String duration = String.format(getString(R.string.count_study_free), String.valueOf(mCourse.getLessonMinute()));
        String lessonCount;
        if (mCourse.getLessonCount() > 1) { // 复数
            lessonCount = String.format(getString(R.string.count_study_s), String.valueOf(mCourse.getLessonCount()));
        } else {
            lessonCount = String.format(getString(R.string.count_study), String.valueOf(mCourse.getLessonCount()));
        }
        tvCourseInfo.setText(lessonCount + duration);
        Tools.GlideImageLoader120Width(getActivity(), mCourse.getCover(), imgCourseBg);
        tvCourseTitle.setText(mCourse.getTitle());
        tvContent.setText(mCourse.getIntro());
        StretchUtil.getInstance(tvContent, 3, imgArrow, llDownArrow, R.mipmap.btn_arrow_up, R.mipmap.btn_arrow_down)
                .initStretch();
        // The server's price range is shown until a combo, teacher or class pick replaces it.
        tvPrice.setText(getString(R.string.rmb_symbol) + mCourse.getPriceRange());
        tvEnrollCount.setText(mCourse.getCountSignupPeople());
        // The signup count is a string parsed as an int for the plural choice: "1" gives
        // sign_up_count and "2" gives sign_up_count_s.
        if (Integer.parseInt(mCourse.getCountSignupPeople()) > 1) {
            tvEnrollCountInfo.setText(getString(R.string.sign_up_count_s));
        } else {
            tvEnrollCountInfo.setText(getString(R.string.sign_up_count));
        }
        tvFitting.setText(mCourse.getAudience());
        tvTarget.setText(mCourse.getObjective());
        // updateEnrollUser sets tvEnrollCount again from the same value.
        updateEnrollUser(mCourse.getCourseSignupPeopleList(), mCourse.getCountSignupPeople());
        if (mCourse.getCosBook() == null) {
            llBookLayout.setVisibility(View.GONE);
        } else {
            updateBookInfo(mCourse.getCosBook());
        }
        // A course without an organization shows the teacher card and hides the organization row
        // and the teacher picker row. An organization course shows the organization and hides the
        // teacher card.
        if (mCourse.getOrganization() == null) {
            isOrgCourse = false;
            updateTeacherInfo(mCourse.getTeacher());
            llOrgInfo.setVisibility(View.GONE);
            llTeacherChosen.setVisibility(View.GONE);
        } else {
            isOrgCourse = true;
            updateOrgInfo(mCourse.getOrganization());
            llTeachInfo.setVisibility(View.GONE);
        }
        // teacherID -1 means no teacher filter, and page 1 is requested. httpClasses declares
        // throws Exception, so it is caught here; the response arrives as code 18.
        try {
            httpClasses(mCourse.getId(), -1, mCourse.getClassType().getValue(), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 内容概述，适用人群、课程目标
     */
    private void setTranslateFragment(CourseDetail course) {
        // Puts one FragmentTranslate into each of the summary, objective and audience frames, each
        // with its text under "source". The activity's fragment manager is used with container ids
        // that sit inside this fragment's layout.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        FragmentTranslate fragmentSummary = new FragmentTranslate();
        Bundle bundle1 = new Bundle();
        bundle1.putString("source", course.getContent());
        fragmentSummary.setArguments(bundle1);

        FragmentTranslate fragmentTarget = new FragmentTranslate();
        Bundle bundle2 = new Bundle();
        bundle2.putString("source", course.getObjective());
        fragmentTarget.setArguments(bundle2);

        FragmentTranslate fragmentFitting = new FragmentTranslate();
        Bundle bundle3 = new Bundle();
        bundle3.putString("source", course.getAudience());
        fragmentFitting.setArguments(bundle3);
        // Only non-empty texts get a fragment; TextUtils.isEmpty also treats null as empty, so
        // that frame is left untouched.
        if (!TextUtils.isEmpty(course.getContent()))
            transaction.replace(R.id.fragment_translate_summary, fragmentSummary);
        if (!TextUtils.isEmpty(course.getObjective()))
            transaction.replace(R.id.fragment_translate_target, fragmentTarget);
        if (!TextUtils.isEmpty(course.getAudience()))
            transaction.replace(R.id.fragment_translate_fitting, fragmentFitting);
        // Committed even when no replace was added; commit applies the transaction asynchronously.
        transaction.commit();
    }

    /**
     * ButterKnife click binding for the book and organization rows. The book row passes the whole
     * serialized course to TextBookActivity. The organization row is visible only for organization
     * courses, so mCourse.getOrganization() is set when it is tapped.
     */
    @OnClick({R.id.ll_org_info, R.id.ll_book})
    public void ViewsOnClickListener(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ll_book:
                Intent intent = new Intent(getActivity(), TextBookActivity.class);
                bundle.putSerializable("course", mCourse);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.ll_org_info:
                Intent intent2 = new Intent(getActivity(), OrganizationMainActivity.class);
                intent2.putExtra("org_id", Integer.valueOf(mCourse.getOrganization().getId()));
                startActivity(intent2);
                break;
        }
    }

    /**
     * Uses the plural book-count string above 1, so 2 books uses total_book_count_s. The price
     * line is hidden when the sale price is null or empty.
     */
    private void updateBookInfo(CourseBook book) {
        tvBookTitle.setText(book.getBookName());
        String bookNum;
        if (book.getBookNum() > 1) {
            bookNum = String.format(getString(R.string.total_book_count_s), book.getBookNum() + "");
        } else {
            bookNum = String.format(getString(R.string.total_book_count), book.getBookNum() + "");
        }
        tvBookInfo.setText(bookNum);
        Tools.GlideImageLoader60Height(getActivity(), book.getBookImgUrl(), imgBookCover);
        if (TextUtils.isEmpty(book.getSalePrice())) {
            tvBookPrice.setVisibility(View.GONE);
        } else {
            tvBookPrice.setVisibility(View.VISIBLE);
            tvBookPrice.setText(getString(R.string.rmb_symbol) + book.getSalePrice());
        }
    }

    /**
     * Appends the students to userList. With no students, the whole enroll section is hidden and
     * no adapter is set. Otherwise the adapter is built over userList with the course id.
     */
    private void updateEnrollUser(ArrayList<MyStudent> students, String countSignUp) {
        tvEnrollCount.setText(countSignUp);
        userList.addAll(students);
        if (userList.size() == 0) {
            llEnrollCount.setVisibility(View.GONE);
        } else {
            userAdapter = new EnrollUserAdapter(getActivity(), userList, mCourse.getId());
            userListView.setAdapter(userAdapter);
        }
        userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyStudent student = userList.get(position);
                // Index 6 opens the full enroll list for the course instead of a profile.
                if (position == 6) {
                    Intent intent = new Intent(getActivity(), CourseEnrollListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("course_id", mCourse.getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Integer userId = student.getId();
                    // A logged-in user tapping their own entry opens their own homepage. Any other
                    // case requests the profile as code 17, which checks for a block before
                    // opening it.
                    if (cacheUtilInstance.isLogin()) {
                        // The cached user id is a string, parsed and autoboxed so that
                        // Integer.equals compares values.
                        if (userId.equals(Integer.parseInt(cacheUtilInstance.getUserId()))) {
                            Intent intent = new Intent(getActivity(), MyPersonalHomepageActivity.class);
                            startActivity(intent);
                        } else {
                            httpHomePageDate(userId);
                        }
                    } else {
                        httpHomePageDate(userId);
                    }
                }
            }
        });
    }

    /**
     * For a course without an organization, the price is the per-lesson price string times the
     * combo's lesson count; for example, "50" with 10 lessons gives 500.0, which
     * Tools.getFormatPrice then formats. For an organization course, the picked teacher's lesson
     * price is used, and the price text stays unchanged until both a teacher and a combo are
     * picked.
     */
    private void updateCoursePrice() {
        if (mCourse.getOrganization() == null) {
            double price = Double.parseDouble(mCourse.getTechLsonPrice()) * mSelectCombo.getLsonNum();
            String formatPrice = Tools.getFormatPrice(String.valueOf(price));
            tvPrice.setText(getString(R.string.rmb_symbol) + formatPrice);
        } else {
            if (mSelectTeacher == null || mSelectCombo == null) return;
            double price = mSelectTeacher.getLessonPrice() * mSelectCombo.getLsonNum();
            String formatPrice = Tools.getFormatPrice(String.valueOf(price));
            tvPrice.setText(getString(R.string.rmb_symbol) + formatPrice);
        }
    }

    /**
     * Replaces the "choose" hint with the picked teacher's avatar, then recomputes the price.
     */
    private void updateSelectTeacherInfo(SelectTeacher teacher) {
        tvTeacherChoose.setVisibility(View.GONE);
        imgTeacherChoose.setVisibility(View.VISIBLE);
        Tools.GlidePortraitLoaderSmall(getActivity(), teacher.getAvatar(), imgTeacherChoose);
        updateCoursePrice();
    }

    /**
     * Shows the combo's lesson count with the plural string above 1. isSend 1 shows the free-book
     * tag, 0 hides it, and any other value leaves it as it was; the price is then recomputed.
     */
    private void updateSelectComboInfo(CourseCombo combo) {
        tvComboChoose.setVisibility(View.GONE);
        llComboChoose.setVisibility(View.VISIBLE);
        String comboCount;
        if (combo.getLsonNum() > 1) {
            comboCount = String.format(getString(R.string.select_course_combo_lesson_count_s), String.valueOf(combo.getLsonNum()));
        } else {
            comboCount = String.format(getString(R.string.select_course_combo_lesson_count), String.valueOf(combo.getLsonNum()));
        }
        tvComboTitle.setText(comboCount);
        if (combo.getIsSend() == 0) {
            tvBookFree.setVisibility(View.GONE);
        } else if (combo.getIsSend() == 1) {
            tvBookFree.setVisibility(View.VISIBLE);
        }
        updateCoursePrice();
    }

    /**
     * The class price replaces the shown price. The max student count is shown only when it is
     * above 0. More than one teacher uses the horizontal list and exactly one uses the single
     * card; an empty teacher list changes neither view.
     */
    private void updateSelectClassInfo(SelectClass selectClass) {
        tvClassChoose.setText(getString(R.string.exchange_class));
        llClassChoose.setVisibility(View.VISIBLE);
        tvClassTitle.setText(selectClass.getName());
        tvPrice.setText(getString(R.string.rmb_symbol) + Tools.getFormatPrice(selectClass.getPrice()));
        if (selectClass.getMaxStuCount() > 0) {
            String maxStuCount = String.format(getActivity().getString(R.string.class_student_max_count), String.valueOf(selectClass.getMaxStuCount()));
            tvMaxCount.setVisibility(View.VISIBLE);
            tvMaxCount.setText(maxStuCount);
        } else {
            tvMaxCount.setVisibility(View.GONE);
        }
        String studentSignCount = String.format(getActivity().getString(R.string.class_student_sign_count), String.valueOf(selectClass.getSignupCount()));
        tvSignCount.setText(studentSignCount);
        if (selectClass.getTeachers() != null) {
            SelectClassTeacherListAdapter adapter = new SelectClassTeacherListAdapter(getActivity(), selectClass.getTeachers());
            horizontalListView2.setAdapter(adapter);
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
            }
        }
        String time = String.format(getString(R.string.class_start_time2), Tools.getFormatTime(String.valueOf(selectClass.getBeginAt())));
        tvTimes.setText(time);
    }

    /**
     * Fills the teacher card and sets the follow button state. For class type 0, the course
     * teacher's id goes to the host because the teacher picker row is hidden for courses without
     * an organization.
     */
    @SuppressLint("StringFormatInvalid")
    private void updateTeacherInfo(CourseDetailTeacherInfo teacher) {
        Tools.GlidePortraitLoaderSmall(getActivity(), teacher.getAvatar(), imgCourseTeacherPortrait);
        Tools.setGender(teacher.getGender(), imgCourseTeacherGender);
        tvCourseTeacherNick.setText(teacher.getNick());
        Tools.setTeacherListRoleType(teacher.getRoleType(), tea_tag);
        tvCourseTeacherScore.setText(teacher.getCommentScore());
        tvCourseTeacherTitle.setText(teacher.getTitle());
        String teach_count;
        if (teacher.getLessonCount() > 1) {
            teach_count = String.format(getString(R.string.teach_count_s), String.valueOf(teacher.getLessonCount()));
        } else {
            teach_count = String.format(getString(R.string.teach_count), String.valueOf(teacher.getLessonCount()));
        }
        tvCourseTeacherInfo.setText(teach_count);
        btnCourseTeacherFollow.setOnClickListener(this);
        updateFollowThisTeacher(teacher.getIsFollowingUser());
        if (mCourse.getClassType().getValue() == 0) {
            callBackValue.setSelectTeacherId(teacher.getId());
        }
    }

    /**
     * Shows the organization logo and name; called only when the course has an organization.
     */
    private void updateOrgInfo(Organization organization) {
        Tools.GlideImageLoader60Height(getActivity(), organization.getLogo(), imgOrgAvatar);
        tvOrgName.setText(organization.getName());
    }

    /**
     * Selection is inverted: a followed teacher gets an unselected button with the "collected"
     * text, and an unfollowed one gets a selected button with "add_collect".
     */
    private void updateFollowThisTeacher(boolean isFollowUser) {
        if (isFollowUser) {
            btnCourseTeacherFollow.setSelected(false);
            btnCourseTeacherFollow.setText(getString(R.string.collected));
        } else {
            btnCourseTeacherFollow.setSelected(true);
            btnCourseTeacherFollow.setText(getString(R.string.add_collect));
        }
    }

    /**
     * Sends the user to login when not logged in. Otherwise it posts unfollow (code 1) or follow
     * (code 2) based on the current local flag, and the handler flips that flag when the response
     * arrives.
     */
    private void followCourseTeacher() {
        if(!cacheUtilInstance.isLogin()){
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivity(intent);
            return;
        }
        String url;
        int what;
        if (mCourse.getTeacher().getIsFollowingUser()) {
            url = "https://api.tutorapp.example:58081/coachStudApp/teachers/" + mCourse.getTeacher().getId() + "/unfollow";
            what = 1;
        } else {
            url = "https://api.tutorapp.example:58081/coachStudApp/teachers/" + mCourse.getTeacher().getId() + "/follow";
            what = 2;
        }
        httpClient.onPostHttp(url, null, mHandler, what);
    }

    /**
     * Created without a Looper, so it runs on the thread that builds the fragment. msg.obj holds
     * the response body as a String, and msg.what is the code given when the request was sent.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            String data = (String) msg.obj;
            switch (msg.what) {
                // Reads data.items as a SelectClass list; only the empty case has an effect,
                // through updateClassList.
                case 13: {
                    JSONObject json = JSON.parseObject(data.toString());
                    int code = json.getIntValue("code");
                    if (code == 0) {
                        JSONObject json2 = json.getJSONObject("data");
                        String items = json2.getString("items");
                        ArrayList<SelectClass> selectClasses = (ArrayList<SelectClass>) JSON.parseArray(items, SelectClass.class);
                        updateClassList(selectClasses);
                    }
                }
                break;
                case 14: {
                    // Skips the update when the fragment is detached or its views are already
                    // unbound.
                    if (getActivity() == null || unbinder == null) break;
                    JSONObject json = JSON.parseObject(data.toString());
                    int code = json.getIntValue("code");
                    if (code == 0) {
                        JSONObject json2 = json.getJSONObject("data");
                        mCourse = JSON.parseObject(json2.toString(), CourseDetail.class);
                        updateCourseInfo();
                    }
                }
                break;
                case 15:
                    // This case has no braces, so json and code belong to the whole switch block;
                    // that is why later cases use other names such as jsonObject and json0.
                    JSONObject json = JSON.parseObject(data.toString());
                    int code = json.getIntValue("code");
                    if (code == 0) {
                        JSONArray json2 = json.getJSONArray("data");
                        courseCombosList = (ArrayList<CourseCombo>) JSON.parseArray(json2.toString(), CourseCombo.class);
                    }
                    break;
                case 16:
                    // The translation response holds a trans_result array; getTransResult uses its
                    // first entry.
                    JSONObject jsonObject = JSON.parseObject(data);
                    List<TranslateResult> translateResults = JSON.parseArray(jsonObject.getString("trans_result"), TranslateResult.class);
                    getTransResult(translateResults);
                    break;
                case 17:
                    //判断用户是否拉黑
                    JSONObject jsonObject1 = JSON.parseObject(data);
                    int codeStatus = jsonObject1.getIntValue("code");
                    if (codeStatus == 0) {
                        HomePage homePage = JSON.parseObject(jsonObject1.getString("data"), HomePage.class);
                        Boolean blackUser = homePage.getIsBlackedByUser();
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        if (blackUser) {
                            message.arg1 = DetailFreeFragmentDesc.this.ISBLACKEDBYUSER;
                            handler.handleMessage(message);
                        } else {
                            message.arg1 = DetailFreeFragmentDesc.this.NOBLACKEDBYUSER;
                            bundle.putSerializable("home_page_key", homePage);
                            message.setData(bundle);
                            handler.handleMessage(message);
                        }
                    } else {
                        // Any nonzero code is passed to CacheUtil for its error handling, and no
                        // profile opens.
                        cacheUtilInstance.errorMessagenum(codeStatus, null);
                    }

                    break;
                case 18:
                    //查询课时接口调用
                    JSONObject json0 = JSON.parseObject(data);
                    int code0 = json0.getIntValue("code");
                    if (code0 == 0) {
                        JSONObject json1 = json0.getJSONObject("data");
                        String items = json1.getString("items");
                        ArrayList<SelectClass> selectClasses = (ArrayList<SelectClass>) JSON.parseArray(items, SelectClass.class);
                        if (type != 0) {
                            // 更新课时列表
                            updateClassList(selectClasses);
                        }
                    } else {
                        cacheUtilInstance.errorMessagenum(code0, null);
                    }
                    break;
                case 2:
                    // 收藏老师
                    mCourse.getTeacher().setIsFollowingUser(true);
                    Toast.makeText(getActivity(), UIUtils.getString(R.string.collect_success), Toast.LENGTH_SHORT).show();
                    updateFollowThisTeacher(mCourse.getTeacher().getIsFollowingUser());
                    break;
                case 1:
                    // 取消收藏老师
                    mCourse.getTeacher().setIsFollowingUser(false);
                    Toast.makeText(getActivity(), UIUtils.getString(R.string.collect_cancel), Toast.LENGTH_SHORT).show();
                    updateFollowThisTeacher(mCourse.getTeacher().getIsFollowingUser());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Dispatches clicks by view id. Each branch that needs course data returns early while mCourse
     * is null, except the follow button, which is wired only after the course loads.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_translate_title:
                // A cached translation is shown at the top at once. Otherwise a progress dialog
                // opens and the title is sent to TransApi, and the reply comes back as code 16.
                if (!TextUtils.isEmpty(resultStr))
                    showPopwindow(showTranslatePopupWindow(resultStr), true);
                else {
                    if (mCourse == null) return;
                    DialogUtil.showDialog(getActivity());
                    TransApi.getTransResult(getActivity(), mCourse.getTitle(), mHandler, 16);
                }
                break;
            case R.id.collect:
                followCourseTeacher();
                break;
            case R.id.ll_course_combo:
                if (mCourse == null) return;
                Intent intent1 = new Intent(getActivity(), SelectComboActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("course_id", mCourse.getId());
                bundle1.putString("title", mCourse.getTitle());
                // When a combo is already picked, its id and list position are sent so that the
                // picker gets the current choice.
                if (null != mSelectCombo) {
                    bundle1.putInt("combo_id", mSelectCombo.getId());
                    bundle1.putInt("position", mComboPosition);
                }
                intent1.putExtras(bundle1);
                startActivityForResult(intent1, REQUEST_SELECT_COMBO);
                break;
            case R.id.ll_course_class:
                if (mCourse == null) return;
                Intent intent2 = new Intent(getActivity(), SelectClassActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putInt("course_id", mCourse.getId());
                bundle2.putString("course_title", mCourse.getTitle());
                // The class picker receives the course type and the serializable ClassType, and
                // also the current class id when one is picked.
                bundle2.putInt("course_type", mCourse.getCourseType());
                bundle2.putSerializable("class_type", mCourse.getClassType());
                if (mSelectClass != null) {
                    bundle2.putInt("class_id", mSelectClass.getId());
                }
                intent2.putExtras(bundle2);
                startActivityForResult(intent2, REQUEST_SELECT_CLASS);
                break;
            case R.id.img_teacher_portrait:
                if (mCourse == null) return;
                Intent intent9 = new Intent(getActivity(), CoachMainActivity.class);
                Bundle bundle5 = new Bundle();
                // Opens the coach page of the course teacher; the portrait sits in the teacher
                // card, which only courses without an organization show.
                bundle5.putInt("coach_id", mCourse.getTeacher().getId());
                intent9.putExtras(bundle5);
                getActivity().startActivity(intent9);
                break;
            case R.id.ll_course_teacher:
                if (mCourse == null) return;
                Intent intent4 = new Intent(getActivity(), SelectTeacherActivity.class);
                Bundle bundle4 = new Bundle();
                // The teacher picker receives the class type value and the course id, and also the
                // current teacher id when one is picked.
                bundle4.putInt("class_type", mCourse.getClassType().getValue());
                bundle4.putInt("course_id", mCourse.getId());
                if (mSelectTeacher != null) {
                    bundle4.putInt("teacher_id", mSelectTeacher.getId());
                }
                intent4.putExtras(bundle4);
                startActivityForResult(intent4, REQUEST_SELECT_TEACHER);
                break;
            case R.id.ll_flowlayout:
                showPopwindow(showLayout(), false);
                break;
        }

    }

    /**
     * Request codes for the three pickers, matched in onActivityResult.
     */
    public static final int REQUEST_SELECT_TEACHER = 1;
    public static final int REQUEST_SELECT_COMBO = 2;
    public static final int REQUEST_SELECT_CLASS = 3;

    /**
     * Only RESULT_OK is handled, so a cancelled picker keeps the previous choice. Each branch
     * stores the pick, updates the views and the price, then forwards it to the host.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle;
            switch (requestCode) {
                case REQUEST_SELECT_TEACHER:
                    // The picker returns its result under the "teacher" key in the intent extras.
                    mSelectTeacher = (SelectTeacher) data.getExtras().get("teacher");
                    updateSelectTeacherInfo(mSelectTeacher);
                    callBackValue.setSelectTeacherId(mSelectTeacher.getId());
                    break;
                case REQUEST_SELECT_COMBO:
                    bundle = data.getExtras();
                    mSelectCombo = (CourseCombo) bundle.get("course_combo");
                    mComboPosition = bundle.getInt("position");
                    updateSelectComboInfo(mSelectCombo);
                    callBackValue.setSelectCombo(mSelectCombo);
                    break;
                case REQUEST_SELECT_CLASS:
                    mSelectClass = (SelectClass) data.getExtras().get("class");
                    updateSelectClassInfo(mSelectClass);
                    callBackValue.setSelectClass(mSelectClass);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callBackValue = (CallBackValue) getActivity();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {

    }

    /**
     * Shows the view full-width at the top (is true) or bottom (is false) and dims the activity
     * window to 50% alpha. The popup is focusable and gets a background drawable so that a back
     * press or outside touch can dismiss it. Its dismiss listener restores full alpha and clears
     * menuWindow.
     */
    private void showPopwindow(View view, boolean is) {
        menuWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //让这个弹窗可以被触摸
        menuWindow.setFocusable(true);
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        //显示位置，如果是在布局最上方就设置true
        if (is)
            menuWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.TOP, 0, 0);
        else
            //如果是在布局最下方就设置false
            menuWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
                menuWindow = null;
            }
        });
    }

    /**
     * Inflates the course flow dialog; both its confirm button and its cancel row restore full
     * alpha and dismiss the shown popup.
     */
    private View showLayout() {

        birView = View.inflate(getActivity(), R.layout.dialog_course_flow_layout, null);
        LinearLayout cancelLin = (LinearLayout) birView.findViewById(R.id.ll_cancel);
        Button btnignore = (Button) birView.findViewById(R.id.btn_confirm);

        btnignore.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
                menuWindow.dismiss();
            }
        });
        cancelLin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
                menuWindow.dismiss();
            }
        });
        return birView;
    }

    /**
     * Values for arg1 when response 17 hands its result to handler.
     */
    private final int ISBLACKEDBYUSER = 1;
    private final int NOBLACKEDBYUSER = 2;
    /**
     * Dispatches on arg1: a blocked user gets a toast, and otherwise the profile activity opens
     * with the user's id and nickname taken from the HomePage in the message data.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case ISBLACKEDBYUSER:
                    Toast.makeText(getActivity(), UIUtils.getString(R.string.hint_access_authority), Toast.LENGTH_SHORT).show();
                    break;
                case NOBLACKEDBYUSER:
                    HomePage homePage = (HomePage) msg.getData().getSerializable("home_page_key");
                    Intent intent = new Intent(getActivity(), PersonalHomepageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("user_user_id_key", homePage.getId());
                    bundle.putString("name", homePage.getNick());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Requests the user's profile, whose response (code 17) decides between a toast and the
     * profile page.
     */
    public void httpHomePageDate(Integer userId) {
        httpClient.onGetHttp("https://api.tutorapp.example:58081/coachStudApp/users/" + userId, mHandler, 17);
    }

    /**
     * Records classType in type for response 18. A teacherID of -1 leaves out the teacher filter,
     * so course 5, class type 2 and page 1 give
     * "/course/5/classes?classType=2&pageNumber=1&pageSize=20".
     */
    private void httpClasses(int courseId, int teacherID, int classType, int page) throws Exception {
        type = classType;
        StringBuffer btx = new StringBuffer();
        if (teacherID != -1) {
            btx.append("&teacherId=" + teacherID);
        }
        String url = "https://api.tutorapp.example:58081/coachStudApp/course/" + courseId + "/classes?classType=" + classType + btx.toString() + "&pageNumber=" + page + "&pageSize=20";
        httpClient.onGetHttp(url, mHandler, 18);
    }

    /**
     * Class type of the last httpClasses request; read by response 18.
     */
    private int type;

    /**
     * Closes the progress dialog opened in onClick. It caches the first result's dst text and
     * shows it; a null or empty result list shows nothing and caches nothing.
     */
    private void getTransResult(List<TranslateResult> transResults) {
        DialogUtil.dismissDialog();
        if (transResults != null && !transResults.isEmpty()) {
            TranslateResult result = transResults.get(0);
            resultStr = result.getDst();
            showPopwindow(showTranslatePopupWindow(resultStr), true);
        }
    }

    /**
     * Shows the course title above its translation. Tapping the popup restores full alpha and
     * dismisses it; menuWindow is set because showPopwindow receives this view right after it is
     * built.
     */
    private View showTranslatePopupWindow(String translateString) {
        popView = View.inflate(getActivity(), R.layout.translate_layout, null);
        TextView tvSource = (TextView) popView.findViewById(R.id.tv_source);
        TextView tvTranslate = (TextView) popView.findViewById(R.id.tv_translate_content);
        tvSource.setText(mCourse.getTitle());
        tvTranslate.setText(translateString);
        popView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
                menuWindow.dismiss();
            }
        });
        return popView;
    }

}
