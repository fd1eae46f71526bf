/*
 * Shows one course's detail page inside a host activity, loading its data over HTTP and letting
 * the user pick a teacher, a combo and a class. onCreateView reads the course id, plus an optional
 * coach id and preselected class, from the arguments and starts requests. Their JSON replies
 * return on mHandler, keyed by message codes 12 to 16; the course reply (14) fills the views and,
 * for class types 1 and 2, starts the class-list request (13). Row taps launch picker activities,
 * and their results come back through onActivityResult, which updates the views and price and
 * reports each choice to the host through CallBackValue. Tapping a recent enrollee loads that
 * user's profile (16) and then opens a homepage or shows a no-access toast.
 */
package com.brinovio.icoachu.models.course;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.CourseServiceAdapter;
import com.brinovio.icoachu.adapter.EnrollUserAdapter;
import com.brinovio.icoachu.adapter.SelectClassTeacherListAdapter;
import com.brinovio.icoachu.entity.ClassType;
import com.brinovio.icoachu.entity.CourseBook;
import com.brinovio.icoachu.entity.CourseCombo;
import com.brinovio.icoachu.entity.CourseDetail;
import com.brinovio.icoachu.entity.CourseLabel;
import com.brinovio.icoachu.entity.CourseServiceBrand;
import com.brinovio.icoachu.entity.HomePage;
import com.brinovio.icoachu.entity.MyStudent;
import com.brinovio.icoachu.entity.SelectClass;
import com.brinovio.icoachu.entity.SelectTeacher;
import com.brinovio.icoachu.entity.Teacher;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.label.FlowLayout;
import com.brinovio.icoachu.label.TagAdapter;
import com.brinovio.icoachu.label.TagFlowLayout;
import com.brinovio.icoachu.models.my.homepage.MyPersonalHomepageActivity;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.ui.ObservableScrollView;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.HorizontalListView;
import com.brinovio.icoachu.utils.HorizontalListView2;
import com.brinovio.icoachu.utils.StretchUtil;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.ArrayList;

/**
 * Fragment showing a course's details; the host activity must implement CallBackValue, because
 * onAttach casts it unconditionally.
 */
public class DetailFragmentDesc extends BaseFragment implements View.OnClickListener {

    /**
     * Views bound by ButterKnife in onCreateView; they are usable only between that bind and the
     * unbind in onDestroy.
     */
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_course_info)
    TextView tvCourseInfo;
    @BindView(R.id.img_bg)
    ImageView imgCourseBg;
    @BindView(R.id.img_bg_cover)
    ImageView imgCourseBgCover;
    @BindView(R.id.tv_course_title)
    TextView tvCourseTitle;
    @BindView(R.id.tv_course_content)
    TextView tvCourseContent;
    @BindView(R.id.tv_fitting)
    TextView tvFitting;
    @BindView(R.id.tv_target)
    TextView tvTarget;
    @BindView(R.id.tv_enroll_count)
    TextView tvEnrollCount;
    @BindView(R.id.tv_course_book_title)
    TextView tvBookTitle;
    @BindView(R.id.tv_course_book_info)
    TextView tvBookInfo;
    @BindView(R.id.img_book_cover)
    ImageView imgBookCover;
    @BindView(R.id.tv_course_book_price)
    TextView tvBookPrice;
    @BindView(R.id.tv_course_price)
    TextView tvPrice;
    @BindView(R.id.ll_teacher_info)
    LinearLayout llTeacherInfo;
    @BindView(R.id.img_portrait)
    CircleImageView imgPortrait;

    /**
     * Host activity cast in onAttach; it receives the loaded course, every teacher, combo and
     * class choice, and the notice that no classes exist.
     */
    CallBackValue callBackValue;
    /**
     * Current teacher, either the first teacher returned for the passed coach id (code 12) or the
     * one picked in SelectTeacherActivity.
     */
    private SelectTeacher mSelectTeacher;
    /**
     * Current class, either from the "class" argument or from SelectClassActivity; its price
     * overrides the displayed course price.
     */
    private SelectClass mSelectClass;
    /**
     * Current combo from SelectComboActivity; together with mSelectTeacher it drives the computed
     * price in updateCoursePrice.
     */
    private CourseCombo mSelectCombo;
    private CourseCombo mCombo;
    private CourseDetail mCourse;
    private CourseBook mCourseBook;
    private String courseId;
    /**
     * List position returned by the combo picker; it is sent back on the next launch together with
     * the combo id.
     */
    private int mComboPosition;

    @BindView(R.id.tv_student_sign_count)
    TextView tvSignCount;
    @BindView(R.id.tv_student_max_count)
    TextView tvMaxCount;
    @BindView(R.id.tv_start_time)
    TextView tvTimes;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_book_for_free)
    TextView tvBookFree;

    @BindView(R.id.ll_course_teacher)
    LinearLayout llCourseTeacher;
    @BindView(R.id.tv_teacher_choose)
    TextView tvTeacherChoose;
    @BindView(R.id.img_teacher_choose)
    ImageView imgTeacherChoose;

    @BindView(R.id.ll_course_combo)
    LinearLayout llCourseCombo;
    @BindView(R.id.tv_combo_choose)
    TextView tvComboChoose;
    @BindView(R.id.ll_combo_choose)
    LinearLayout llComboChoose;
    @BindView(R.id.tv_combo_title)
    TextView tvComboTitle;
    @BindView(R.id.tv_combo_info)
    TextView tvComboInfo;

    @BindView(R.id.ll_class_choose)
    LinearLayout llClassChoose;
    @BindView(R.id.tv_class_choose)
    TextView tvClassChoose;
    @BindView(R.id.tv_class_title)
    TextView tvClassTitle;
    @BindView(R.id.ll_course_class)
    LinearLayout llCourseClass;

    @BindView(R.id.scroll)
    ObservableScrollView scroll;
    @BindView(R.id.ll_book)
    LinearLayout llBook;
    @BindView(R.id.img_down_arrow)
    ImageView imgArrow;
    @BindView(R.id.ll_down_arrow)
    LinearLayout llDownArrow;
    @BindView(R.id.flowLayout_course_label)
    TagFlowLayout tabLayoutCourseLable;
    @BindView(R.id.flowLayout_course_property)
    TagFlowLayout tabLayoutCourseProperty;
    @BindView(R.id.no_label)
    TextView no_label;
    @BindView(R.id.tv_content)
    TextView tvContent;
    /**
     * 服务特色图标布局
     */
    @BindView(R.id.ll_flowlayout)
    LinearLayout llFlowLayout;
    @BindView(R.id.horizontal_listview)
    HorizontalListView userListView;
    private EnrollUserAdapter userAdapter;
    /**
     * Enrollees shown in the horizontal list; updateEnrollUser appends to it with addAll and
     * nothing here clears it.
     */
    private ArrayList<MyStudent> userList = new ArrayList<>();
    @BindView(R.id.ll_enroll_count)
    LinearLayout llEnrollCount;
    @BindView(R.id.tv_enroll_count_info)
    TextView tvEnrollCountInfo;
    @BindView(R.id.horizontal_listview2)
    HorizontalListView2 horizontalListView2;
    @BindView(R.id.ll_1v1)
    LinearLayout ll1v1;
    @BindView(R.id.ll_1vo)
    LinearLayout ll1vo;

    private CacheUtil cacheUtilInstance;
    private ClassType classType;

    //http
    private MyAsyncHttpClient httpClient;
    private Unbinder unbinder;
    private String coachId;

    /**
     * Root view cached on first creation, so a repeated onCreateView returns the same view without
     * rebinding or re-requesting data.
     */
    private View baseView;
    private View birView;
    private TagAdapter<CourseLabel> flowAdapterLabel;
    private TagAdapter<CourseServiceBrand> flowAdapterProperty;

    private LinearLayout.LayoutParams layoutParams;
    private PopupWindow menuWindow;

    /**
     * Combos parsed from the code 15 reply; nothing in this class reads them after storing.
     */
    private ArrayList<CourseCombo> courseCombosList = new ArrayList<>();
    public static final String ARG_SCROLL_Y = "ARG_SCROLL_Y";
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to tell which
     * picker answered.
     */
    public static final int REQUEST_SELECT_TEACHER = 1, REQUEST_SELECT_COMBO = 2, REQUEST_SELECT_CLASS = 3;

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {

    }

    @Override
    public void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, binding, argument parsing and all initial requests happen only on the first
        // call, while baseView is still null.
        if (baseView == null) {
            baseView = inflater.inflate(R.layout.fragment_course_detail_desc, container, false);
            unbinder = ButterKnife.bind(this, baseView);
            cacheUtilInstance = CacheUtil.getInstance(getActivity());
            httpClient = MyAsyncHttpClient.getInstance(getActivity());

            Bundle bundle = getArguments();
            // The course id is concatenated into every request URL; getArguments must be non-null
            // here, or this line throws.
            courseId = bundle.getString("course_id");

            // With a coach id and a class, the class is shown and reported at once; with a coach
            // id alone, that coach is fetched as the preselected teacher (code 12).
            if (bundle.containsKey("coach_id")) {
                coachId = bundle.getString("coach_id");
                if (bundle.containsKey("class")) {
                    //根据传递过来的class 进行显示class部分
                    mSelectClass = (SelectClass) bundle.get("class");
                    updateSelectClassInfo(mSelectClass);
                    // Safe to call here because onAttach, which sets callBackValue, runs before
                    // onCreateView.
                    callBackValue.setSelectClass(mSelectClass);
                } else {
                    getTeacherInfo(coachId);
                }
            }
            llCourseTeacher.setOnClickListener(this);
            llCourseCombo.setOnClickListener(this);
            llCourseClass.setOnClickListener(this);
            llFlowLayout.setOnClickListener(this);
            // Posted so the scroll runs after layout, leaving the page at the top once its content
            // has been measured.
            scroll.post(new Runnable() {
                @Override
                public void run() {
                    scroll.smoothScrollTo(0, 0);
                }
            });
            // The course and combo requests run in parallel, and their replies may reach mHandler
            // in either order.
            getData();

            // 查询套餐信息
            getCourseCombo();
        }

        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        return baseView;
    }

    /**
     * Requests the course detail; the reply arrives as code 14 and is handled by updateCourseInfo.
     */
    private void getData() {
        String url = "https://api.courses.example:58081/coachStudApp/course/" + courseId;
        httpClient.onGetHttp(url, mHandler, 14);
    }

    /**
     * Needs mCourse already parsed, which is why it is only called from updateCourseInfo; only the
     * first page of up to 20 classes is requested, and the reply arrives as code 13.
     */
    private void getClassList() {
        //courseId 课程Id
        //classType   class类型
        String url = "https://api.courses.example:58081/coachStudApp/course/" + courseId + "/classes?" +
                "classType=" + mCourse.getClassType().getValue() + "&pageNumber=1" + "&pageSize=20";
        httpClient.onGetHttp(url, mHandler, 13);
    }

    /**
     * Requests the course's combo packages; the reply arrives as code 15, with "data" as a JSON
     * array.
     */
    private void getCourseCombo() {
        String url = "https://api.courses.example:58081/coachStudApp/v1/course/" + courseId + "/package";
        httpClient.onGetHttp(url, mHandler, 15);
    }

    /**
     * Fetches the passed coach as a course teacher, filtered by teacherId; the reply arrives as
     * code 12 and its first item becomes the selected teacher.
     */
    private void getTeacherInfo(String coachId) {
        //courseId 课程Id
        //coachId  教练Id
        String url = "https://api.courses.example:58081/coachStudApp/course/" + courseId + "/teachers?" +
                "teacherId=" + coachId + "&pageNumber=1" + "&pageSize=20";
        httpClient.onGetHttp(url, mHandler, 12);
    }

    /**
     * Acts only on an empty list: it tells the host there are no classes and disables the class
     * row so taps on it do nothing. A non-empty list is not displayed here, because classes are
     * chosen in SelectClassActivity.
     */
    private void updateClassList(ArrayList<SelectClass> classList) {
        if (classList.size() == 0) {
            callBackValue.setNoClassInfo();
            llCourseClass.setEnabled(false);
        }
    }

    /**
     * Runs after code 14 has set mCourse; it reports the course to the host first, then fills
     * every course section.
     */
    private void updateCourseInfo() {

        callBackValue.setValue(mCourse);

        Tools.setClassType(mCourse.getClassType(), tvType);

        // Class type 0 shows the one-to-one section; types 1 and 2 show the group section and load
        // the class list; any other value leaves both sections as inflated.
        switch (mCourse.getClassType().getValue()) {
            case 0:
                ll1v1.setVisibility(View.VISIBLE);
                ll1vo.setVisibility(View.GONE);
                break;
            case 1:
            case 2:
                getClassList();
                ll1v1.setVisibility(View.GONE);
                ll1vo.setVisibility(View.VISIBLE);
                break;
        }

        // A null label list or an empty one shows the no-label text; an empty list still gets an
        // adapter, which simply renders nothing.
        final ArrayList<CourseLabel> labels = mCourse.getCosLabelList();
        if (labels != null) {
            if (labels.size() == 0) {
                tabLayoutCourseLable.setVisibility(View.GONE);
                no_label.setVisibility(View.VISIBLE);
            }
            final LayoutInflater mInflater = LayoutInflater.from(getContext());
            //添加标签
            flowAdapterLabel = new TagAdapter<CourseLabel>(labels) {
                @Override
                public View getView(FlowLayout parent, int position, CourseLabel o) {

                    LinearLayout linearLayout = (LinearLayout) mInflater.inflate(R.layout.item_label_grid_home, tabLayoutCourseLable, false);
                    TextView label = linearLayout.findViewById(R.id.tv_label);
                    label.setText(o.getLabelName());
                    // Colours cycle through five styles by position, so position 7 gives 7 % 5 = 2
                    // and uses the yu colour and background.
                    switch (position % 5) {
                        case 0:
                            label.setTextColor(getActivity().getResources().getColor(R.color.liu_text_bg));
                            label.setBackgroundResource(R.drawable.btn_bg_label_wathet);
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
                        default:
                            break;
                    }

                    // The tag listener is set again on every getView call, each time replacing the
                    // previous one; it reads labels by the tapped position, not from the captured
                    // item.
                    tabLayoutCourseLable.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            Intent i = new Intent(getActivity(), CourseListActivity.class);
                            // Label and role ids arrive as strings and are parsed with
                            // Integer.parseInt, so a non-numeric value throws
                            // NumberFormatException on tap.
                            i.putExtra("pId", Integer.parseInt(labels.get(position).getLabelId()));
                            i.putExtra("course", labels.get(position).getLabelName());
                            i.putExtra("roleId", Integer.parseInt(labels.get(position).getRoleId()));
                            startActivity(i);
                            return true;
                        }
                    });
                    return linearLayout;
                }
            };
            tabLayoutCourseLable.setAdapter(flowAdapterLabel);

        } else {
            tabLayoutCourseLable.setVisibility(View.GONE);
            no_label.setVisibility(View.VISIBLE);
        }

        // The minutes text is appended after the lesson count, for example a count string for 3
        // lessons followed by the minutes string.
        String lessonMin = String.format(getString(R.string.count_study_free), String.valueOf(mCourse.getLessonMinute()));

        String lessonCount = "";
        // A count of 1 or less uses the singular string; only counts above 1 use the plural one.
        if (mCourse.getLessonCount() > 1) {
            lessonCount = String.format(getString(R.string.count_study_s), String.valueOf(mCourse.getLessonCount()));
        } else {
            lessonCount = String.format(getString(R.string.count_study), String.valueOf(mCourse.getLessonCount()));
        }

        tvCourseInfo.setText(lessonCount + lessonMin);

        Tools.GlideImageLoader60Height(getActivity(), mCourse.getCover(), imgCourseBg);
        tvCourseTitle.setText(mCourse.getTitle());
        tvCourseContent.setText(mCourse.getContent());
        //课程简介
        if (mCourse.getIntro() != null) {
            tvContent.setText(mCourse.getIntro());
        }
        // Sets up the intro text with a limit of 3 and the up and down arrow icons, after the
        // intro text has been set so the setup works on the final content.
        StretchUtil.getInstance(tvContent, 3, imgArrow, llDownArrow, R.mipmap.btn_arrow_up, R.mipmap.btn_arrow_down).initStretch();

        tvFitting.setText(mCourse.getAudience());
        if (mCourse.getObjective() != null) {
            tvTarget.setText(mCourse.getObjective());
        }

        // The server's price range stays visible until a class choice or a teacher-plus-combo
        // choice replaces it.
        tvPrice.setText(getString(R.string.rmb_symbol) + mCourse.getPriceRange());
        tvEnrollCount.setText(mCourse.getCountSignupPeople());
        // The sign-up count is a string; it is parsed to choose plural (above 1) or singular
        // wording and throws if it is not numeric.
        if (Integer.parseInt(mCourse.getCountSignupPeople()) > 1) {
            tvEnrollCountInfo.setText(getString(R.string.sign_up_count_s));
        } else {
            tvEnrollCountInfo.setText(getString(R.string.sign_up_count));
        }

        //最近报名人
        updateEnrollUser(mCourse.getCourseSignupPeopleList(), mCourse.getCountSignupPeople());

        // A missing book hides the whole book section; otherwise updateBookInfo fills it.
        if (mCourse.getCosBook() == null) {
            //隐藏好书介绍布局
            llBook.setVisibility(View.GONE);
        } else {
            updateBookInfo(mCourse.getCosBook());
        }
        // The service list must be non-null, since updateServiceInfo calls size() on it.
        updateServiceInfo(mCourse.getCosServiceBrandList());

    }

    /**
     * 更新服务特色层
     *
     * @param cosServiceBrandList
     */
    private void updateServiceInfo(final ArrayList<CourseServiceBrand> cosServiceBrandList) {

        // A non-empty list shows the service row with one icon and name per entry; an empty one
        // hides the row, so the popup it opens cannot be reached.
        if (cosServiceBrandList.size() > 0) {
            llFlowLayout.setVisibility(View.VISIBLE);
            //添加服务特色
            final LayoutInflater inflater = LayoutInflater.from(getActivity());
            flowAdapterProperty = new TagAdapter<CourseServiceBrand>(cosServiceBrandList) {

                @Override
                public View getView(FlowLayout parent, int position, CourseServiceBrand o) {

                    LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.item_course_brand, tabLayoutCourseProperty, false);
                    TextView service_name = linearLayout.findViewById(R.id.tv_label);
                    ImageView service_icon = linearLayout.findViewById(R.id.img_icon);
                    service_name.setText(o.getServiceName());
                    // Icons load asynchronously through Glide into each inflated item.
                    Glide.with(getActivity()).load(o.getServiceIconUrl())
                            .into(service_icon);

                    return linearLayout;
                }
            };
            tabLayoutCourseProperty.setAdapter(flowAdapterProperty);

        } else {
            llFlowLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Fills the book section; a count above 1 selects the plural wording, so 2 books uses
     * total_book_count_s and 1 uses total_book_count.
     */
    private void updateBookInfo(CourseBook book) {

        tvBookTitle.setText(book.getBookName());

        String book_count = "";
        if (book.getBookNum() > 1) {
            book_count = String.format(this.getString(R.string.total_book_count_s), String.valueOf(book.getBookNum()));
        } else {
            book_count = String.format(this.getString(R.string.total_book_count), String.valueOf(book.getBookNum()));
        }
        tvBookInfo.setText(book_count);
        Tools.GlideImageLoader60Height(getActivity(), book.getBookImgUrl(), imgBookCover);
        // The sale price is shown as returned by the server, prefixed with the currency symbol and
        // without any formatting.
        tvBookPrice.setText(this.getString(R.string.rmb_symbol) + book.getSalePrice());
    }

    /**
     * Appends the recent enrollees, hides the row when none exist, and attaches the adapter only
     * when there are some; the click listener is registered either way.
     */
    private void updateEnrollUser(ArrayList<MyStudent> courseSignupPeopleList, String countSignupPeople) {
        //最近报名人
        tvEnrollCount.setText(countSignupPeople);
        // The list passed in must be non-null, because addAll throws on null.
        userList.addAll(courseSignupPeopleList);
        //判断最近报名人
        if (userList.size() == 0) {
            llEnrollCount.setVisibility(View.GONE);
        } else {
            userAdapter = new EnrollUserAdapter(getActivity(), userList, mCourse.getId());
            userListView.setAdapter(userAdapter);
        }
        userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                MyStudent myStudent = userList.get(position);

                // Position 6, the seventh item, opens the full enrollee list for the course
                // instead of a profile.
                if (position == 6) {
                    Intent intent = new Intent(getActivity(), CourseEnrollListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("course_id", mCourse.getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Integer userId = myStudent.getId();
                    // A logged-in user tapping their own entry, matched by comparing with the
                    // cached user id, opens their own homepage; any other user, or any tap while
                    // logged out, fetches that user's profile through code 16 first.
                    if (cacheUtilInstance.isLogin()) {
                        if (userId.equals(Integer.parseInt(cacheUtilInstance.getUserId()))) {
                            Intent myPageIntent = new Intent(getActivity(), MyPersonalHomepageActivity.class);
                            startActivity(myPageIntent);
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
     * Recomputes the price only when both a teacher and a combo are chosen, as lesson price times
     * lesson count; for example 150.0 × 10 gives "1500.0" before Tools.getFormatPrice formats it.
     */
    private void updateCoursePrice() {
        if (mSelectTeacher != null && mSelectCombo != null) {
            double price = mSelectTeacher.getLessonPrice();
            double count = mSelectCombo.getLsonNum();
            String value = String.valueOf(price * count);
            value = Tools.getFormatPrice(value);
            tvPrice.setText(getString(R.string.rmb_symbol) + value);
        }
    }

    /**
     * Swaps the "choose" text for the teacher's avatar, falling back to default_avatar on load
     * error, then tries to recompute the price.
     */
    private void updateSelectTeacherInfo(SelectTeacher teacher) {
        tvTeacherChoose.setVisibility(View.GONE);
        imgTeacherChoose.setVisibility(View.VISIBLE);
        RequestOptions requestOptions = new RequestOptions().error(R.mipmap.default_avatar);
        Glide.with(getActivity()).load(teacher.getAvatar())
                .apply(requestOptions)
                .into(imgTeacherChoose);

        updateCoursePrice();
    }

    /**
     * Shows the combo's lesson count, using plural wording above 1, and whether a free book is
     * included.
     */
    private void updateSelectComboInfo(CourseCombo combo) {
        tvComboChoose.setVisibility(View.GONE);
        llComboChoose.setVisibility(View.VISIBLE);

        String course_count = "";
        if (combo.getLsonNum() > 1) {
            course_count = String.format(this.getString(R.string.course_detail_periods), String.valueOf(combo.getLsonNum()));
        } else {
            course_count = String.format(this.getString(R.string.course_detail_period), String.valueOf(combo.getLsonNum()));
        }
        tvComboTitle.setText(course_count);

        // 是否赠送课本
        if (combo.getIsSend() == 0) {
            //不赠送
            tvBookFree.setVisibility(View.GONE);
        } else if (combo.getIsSend() == 1) {
            //赠送
            tvBookFree.setVisibility(View.VISIBLE);
        }

        updateCoursePrice();
    }

    /**
     * Applying a class overrides the displayed price with the class price, even if a
     * teacher-plus-combo price was shown before.
     */
    private void updateSelectClassInfo(SelectClass selectClass) {

        tvClassChoose.setText(getString(R.string.exchange_class));
        llClassChoose.setVisibility(View.VISIBLE);
        tvClassTitle.setText(selectClass.getName());

        //根据选择的班级进行更改价格
        tvPrice.setText(getString(R.string.rmb_symbol) + Tools.getFormatPrice(selectClass.getPrice()));
        // A maximum of 0 or less is treated as no cap, so the maximum-count text is hidden.
        if (selectClass.getMaxStuCount() > 0) {
            String countStudent = String.format(getActivity().getString(R.string.class_student_max_count), String.valueOf(selectClass.getMaxStuCount()));
            tvMaxCount.setVisibility(View.VISIBLE);
            tvMaxCount.setText(countStudent);
        } else {
            tvMaxCount.setVisibility(View.GONE);
        }
        String signCount = String.format(getActivity().getString(R.string.class_student_sign_count), String.valueOf(selectClass.getSignupCount()));
        tvSignCount.setText(signCount);

        // Two or more teachers appear in the horizontal list, and exactly one appears in the
        // single-teacher row with avatar and nick; an empty list changes neither view.
        if (selectClass.getTeachers() != null) {
            SelectClassTeacherListAdapter adapter = new SelectClassTeacherListAdapter(getActivity(), selectClass.getTeachers());
            horizontalListView2.setAdapter(adapter);

            int teacherCount = selectClass.getTeachers().size();
            if (teacherCount > 1) {
                horizontalListView2.setVisibility(View.VISIBLE);
                llTeacherInfo.setVisibility(View.GONE);
            } else if (teacherCount == 1) {
                llTeacherInfo.setVisibility(View.VISIBLE);
                horizontalListView2.setVisibility(View.GONE);
                Teacher teacher = selectClass.getTeachers().get(0);
                Tools.GlidePortraitLoaderSmall(getActivity(), teacher.getAvatar(), imgPortrait);
                tvNick.setText(teacher.getNick());
            }
        }
        // beginAt is converted to a string before Tools.getFormatTime formats it into the
        // start-time text.
        String times = String.format(getString(R.string.class_start_time2), Tools.getFormatTime(String.valueOf(selectClass.getBeginAt())));

        tvTimes.setText(times);

    }


    @Override
    public void initListener() {

    }

    /**
     * Each picker row does nothing until the course reply has set mCourse; current selections are
     * passed along so the picker receives them.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_course_teacher:
                if (mCourse == null) {
                    return;
                }
                Intent aIntent = new Intent(getActivity(), SelectTeacherActivity.class);

                Bundle aBundle = new Bundle();
                // The teacher picker receives the class type's integer value, while the class
                // picker below receives the ClassType object itself as a Serializable.
                aBundle.putInt("class_type", mCourse.getClassType().getValue());

                aBundle.putInt("course_id", mCourse.getId());
                if (mSelectTeacher != null) {
                    aBundle.putInt("teacher_id", mSelectTeacher.getId());
                }
                aIntent.putExtras(aBundle);
                startActivityForResult(aIntent, REQUEST_SELECT_TEACHER);
                break;
            case R.id.ll_course_combo:
                if (mCourse == null) {
                    return;
                }
                Intent bIntent = new Intent(getActivity(), SelectComboActivity.class);
                Bundle bBundle = new Bundle();
                bBundle.putInt("course_id", mCourse.getId());
                bBundle.putString("title", mCourse.getTitle());
                if (mSelectCombo != null) {
                    bBundle.putInt("combo_id", mSelectCombo.getId());
                    // The combo position is sent only with an existing selection, together with
                    // its id.
                    bBundle.putInt("position", mComboPosition);
                }
                bIntent.putExtras(bBundle);
                startActivityForResult(bIntent, REQUEST_SELECT_COMBO);

                break;
            case R.id.ll_course_class:
                if (mCourse == null) {
                    return;
                }
                Intent cIntent = new Intent(getActivity(), SelectClassActivity.class);
                Bundle cBundle = new Bundle();
                cBundle.putSerializable("class_type", mCourse.getClassType());
                cBundle.putInt("course_id", mCourse.getId());
                cBundle.putString("course_title", mCourse.getTitle());
                cBundle.putInt("course_type", mCourse.getCourseType());
                cBundle.putSerializable("class_type", mCourse.getClassType());
                if (mSelectClass != null) {
                    cBundle.putInt("class_id", mSelectClass.getId());
                }
                cIntent.putExtras(cBundle);
                startActivityForResult(cIntent, REQUEST_SELECT_CLASS);
                break;
            // Opens the bottom popup listing all service features; this row is visible only when
            // the course has at least one.
            case R.id.ll_flowlayout:
                showPopwindow(showLayout());
                break;
        }

    }

    /**
     * Only RESULT_OK replies are handled; each picker must return its choice in the extras under
     * "teacher", "course_combo" with "position", or "class".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SELECT_TEACHER:
                    Bundle teacherBundle = data.getExtras();
                    mSelectTeacher = (SelectTeacher) teacherBundle.get("teacher");
                    // Each case stores the choice, refreshes its section and price, and then
                    // notifies the host, in that order.
                    updateSelectTeacherInfo(mSelectTeacher);
                    callBackValue.setSelectTeacherId(mSelectTeacher.getId());
                    break;
                case REQUEST_SELECT_COMBO:
                    Bundle comboBundle = data.getExtras();
                    mSelectCombo = (CourseCombo) comboBundle.get("course_combo");
                    mComboPosition = comboBundle.getInt("position");
                    updateSelectComboInfo(mSelectCombo);
                    callBackValue.setSelectCombo(mSelectCombo);
                    break;
                case REQUEST_SELECT_CLASS:
                    Bundle classBundle = data.getExtras();
                    mSelectClass = (SelectClass) classBundle.get("class");
                    updateSelectClassInfo(mSelectClass);
                    callBackValue.setSelectClass(mSelectClass);
                    break;
            }
        }

    }

    /**
     * Runs before onCreateView, so callBackValue is ready when onCreateView reports a preselected
     * class; a host that does not implement CallBackValue fails here with ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callBackValue = (CallBackValue) getActivity();
    }

    /**
     * Receives every HTTP reply from MyAsyncHttpClient, with msg.what naming the request and
     * msg.obj holding the response body as a String.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Replies arriving after onDestroy (unbinder set to null) or while detached (no
            // activity) are dropped, so no unbound view is touched.
            if (unbinder == null || getActivity() == null) {
                return;
            }
            String data = (String) msg.obj;
            switch (msg.what) {

                case 12://查询某个提前约课的教练信息
                    JSONObject objOne = JSON.parseObject(data.toString());
                    int coOne = objOne.getIntValue("code");
                    if (coOne == 0) {
                        JSONObject arrOne = objOne.getJSONObject("data");
                        // Only the first teacher in "items" is used as the preselected teacher; an
                        // empty result leaves the teacher unselected.
                        ArrayList<SelectTeacher> teachers = (ArrayList<SelectTeacher>) JSON.parseArray(arrOne.getString("items"), SelectTeacher.class);
                        if (teachers.size() > 0) {
                            mSelectTeacher = teachers.get(0);
                            updateSelectTeacherInfo(mSelectTeacher);
                            callBackValue.setSelectTeacherId(mSelectTeacher.getId());
                        }
                    }
                    break;
                case 13://查询班级列表
                    JSONObject jsonObj = JSON.parseObject(data.toString());
                    int code2 = jsonObj.getIntValue("code");
                    if (code2 == 0) {
                        JSONObject arr2 = jsonObj.getJSONObject("data");
                        ArrayList<SelectClass> classList = (ArrayList<SelectClass>) JSON.parseArray(arr2.getString("items"), SelectClass.class);
                        updateClassList(classList);
                    }
                    break;
                case 14:
                    // On success "data" is parsed into mCourse, which every row click and
                    // getClassList rely on; an error code goes to errorMessagenum.
                    JSONObject obj = JSON.parseObject(data);
                    int code3 = obj.getIntValue("code");
                    if (code3 == 0) {
                        JSONObject arr = obj.getJSONObject("data");
                        mCourse = JSON.parseObject(arr.toString(), CourseDetail.class);
                        updateCourseInfo();
                    } else {
                        cacheUtilInstance.errorMessagenum(code3, null);
                    }
                    break;
                case 15:
                    JSONObject obj1 = JSON.parseObject(data);
                    int code4 = obj1.getIntValue("code");
                    if (code4 == 0) {
                        JSONArray comboArr = obj1.getJSONArray("data");

                        // Replaces the combo list with the parsed "data" array.
                        courseCombosList = (ArrayList<CourseCombo>) JSON.parseArray(comboArr.toString(), CourseCombo.class);

                    } else {
                        cacheUtilInstance.errorMessagenum(code4, null);
                    }
                    break;
                case 16://获取用户个人资料
                    JSONObject json = JSON.parseObject(data);
                    int code = json.getIntValue("code");
                    if (code == 0) {
                        String dataString = json.getString("data");
                        HomePage homepage = JSON.parseObject(dataString, HomePage.class);

                        // A blocked user leads to a toast; otherwise the parsed homepage travels
                        // in the message bundle under "home_page_key".
                        Boolean blacked = homepage.getIsBlackedByUser();
                        Message msg1 = new Message();
                        Bundle bundle = new Bundle();
                        if (blacked) {
                            msg1.arg1 = ISBLACKEDBYUSER;
                            // handleMessage is called directly rather than posted, so the toast or
                            // navigation happens synchronously within this reply.
                            handler.handleMessage(msg1);
                        } else {
                            msg1.arg1 = NOBLACKEDBYUSER;
                            bundle.putSerializable("home_page_key", homepage);
                            msg1.setData(bundle);
                            handler.handleMessage(msg1);
                        }
                    } else {
                        cacheUtilInstance.errorMessagenum(code, null);
                    }
                    break;
            }
        }
    };

    /**
     * Unbinding and nulling unbinder here is what makes mHandler ignore replies that arrive later.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Builds the service-feature popup content from mCourse's service list; the cancel area and
     * the confirm button both restore full window alpha and dismiss the popup.
     */
    private View showLayout() {
        birView = View.inflate(getActivity(), R.layout.dialog_course_flow_layout, null);
        LinearLayout ll = birView.findViewById(R.id.ll_cancel);
        ListView listView = birView.findViewById(R.id.listview);
        CourseServiceAdapter courseServiceAdapter = new CourseServiceAdapter(getActivity(), mCourse.getCosServiceBrandList());
        listView.setAdapter(courseServiceAdapter);
        Button btnConfirm = birView.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f; // 0.0-1.0
                getActivity().getWindow().setAttributes(params);
                menuWindow.dismiss();
            }
        });
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f; // 0.0-1.0
                getActivity().getWindow().setAttributes(params);
                menuWindow.dismiss();
            }
        });

        return birView;
    }

    /**
     * Dims the activity window to half alpha and shows the popup at the bottom; the background
     * drawable together with focusability lets an outside tap or back press dismiss it.
     */
    private void showPopwindow(View v) {
        menuWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        menuWindow.setFocusable(true);
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置背景半透明
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.5f; // 0.0-1.0
        getActivity().getWindow().setAttributes(params);
        menuWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        // Every dismissal, whichever way it happens, restores alpha to 1 and clears menuWindow, so
        // the next tap builds a new popup.
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f; // 0.0-1.0
                getActivity().getWindow().setAttributes(params);
                menuWindow = null;
            }
        });
    }

    /**
     * Contract the host activity implements to receive the loaded course and every selection made
     * in this fragment.
     */
    public interface CallBackValue {
        public void setValue(CourseDetail courseDetail);

        public void setSelectTeacherId(int id);

        public void setSelectCombo(CourseCombo courseCombo);

        public void setSelectClass(SelectClass selectClass);

        //无排班
        public void setNoClassInfo();

    }


    /**
     * Handles the profile outcome posted from code 16, with arg1 set to ISBLACKEDBYUSER (show the
     * no-access toast) or NOBLACKEDBYUSER (open PersonalHomepageActivity with the user's id and
     * nick).
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            switch (msg.arg1) {
                case ISBLACKEDBYUSER:
                    // 无权限查看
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
     * Values placed in Message.arg1 by mHandler's code 16 branch and switched on by handler.
     */
    private final int ISBLACKEDBYUSER = 1;
    private final int NOBLACKEDBYUSER = 2;

    /**
     * Requests a user's profile by id; the reply arrives on mHandler as code 16.
     */
    public void httpHomePageDate(Integer id) {

        String url = "https://api.courses.example:58081/coachStudApp/users/" + id;
        httpClient.onGetHttp(url, mHandler, 16);
    }

}
