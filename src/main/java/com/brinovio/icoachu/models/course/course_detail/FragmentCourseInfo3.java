/*
 * Shows the information tab of a course detail screen from a CourseDetail passed in the fragment
 * arguments under "course". onCreateView looks up every view, then updateCourseInfo fills them in
 * one pass. It calls helpers for the labels, enrolled users, book and organization and, for
 * non-zero course types, adds child translation fragments. Labels, the book row and the
 * organization row open their activities directly, while tapping an enrolled user either opens the
 * viewer's own homepage or fetches that user's homepage data over HTTP. The reply goes through
 * mHandler, which parses the JSON and passes an arg1 code to handler to show a toast or open the
 * homepage.
 */
package com.brinovio.icoachu.models.course.course_detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.EnrollUserAdapter;
import com.brinovio.icoachu.entity.CourseBook;
import com.brinovio.icoachu.entity.CourseDetail;
import com.brinovio.icoachu.entity.CourseLabel;
import com.brinovio.icoachu.entity.HomePage;
import com.brinovio.icoachu.entity.MyStudent;
import com.brinovio.icoachu.entity.Organization;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.label.FlowLayout;
import com.brinovio.icoachu.label.TagAdapter;
import com.brinovio.icoachu.label.TagFlowLayout;
import com.brinovio.icoachu.models.course.CourseEnrollListActivity;
import com.brinovio.icoachu.models.course.CourseListActivity;
import com.brinovio.icoachu.models.course.TextBookActivity;
import com.brinovio.icoachu.models.i_am_coach.FragmentTranslate;
import com.brinovio.icoachu.models.my.homepage.MyPersonalHomepageActivity;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.models.organization.OrganizationMainActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.HorizontalListView;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.ArrayList;

/**
 * 课程详情课程信息片段
 */
public class FragmentCourseInfo3 extends BaseFragment implements View.OnClickListener {
    /**
     * Root view inflated in onCreateView and returned to the framework.
     */
    private View baseView;
    private MyAsyncHttpClient httpClient;
    private CacheUtil cacheUtilInstance;
    /**
     * Course being shown; read from the arguments once in onCreateView and reused by
     * updateCourseInfo and onClick.
     */
    private CourseDetail mCourseDetail;
    private EnrollUserAdapter userAdapter;
    private TextView no_label;
    private TagAdapter<CourseLabel> flowAdapterLabel;
    /**
     * Containers that setTranslateFragment fills with child translation fragments.
     */
    private FrameLayout translateFitting,translateTarget;
    private TextView tvEnrollCount,tvEnrollCountInfo,tvCourseDuration;
    private LinearLayout llEnrollCount,llBook;
    private ImageView imgBookCover;
    private TextView tvBookTitle,tvBookInfo,tvBookPrice;
    /**
     * Backing list shared by the enroll adapter and the item click listener, so a list view
     * position indexes straight into it; it is cleared and refilled rather than replaced.
     */
    private ArrayList<MyStudent> userList = new ArrayList<>();
    private HorizontalListView userListView;
    private TextView tvOrgName;
    private ImageView imgOrgAvatar;
    private LinearLayout llOrgInfo;
    private TagFlowLayout tabLayoutCourseLable;
    private LinearLayout llFitting,llTarget;
    private TextView tvFitting,tvTarget;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates without attaching (false) because the framework attaches the returned view to
        // the container itself.
        baseView = inflater.inflate(R.layout.fragment_course_detail_info_3,
                container, false);
        cacheUtilInstance = CacheUtil.getInstance(getActivity());
        httpClient = MyAsyncHttpClient.getInstance(getActivity());

        translateFitting = (FrameLayout) baseView.findViewById(R.id.fragment_translate_fitting);
        llFitting=(LinearLayout) baseView.findViewById(R.id.ll_fitting);
        tvFitting=(TextView) baseView.findViewById(R.id.tv_fitting);
        llTarget=(LinearLayout) baseView.findViewById(R.id.ll_target);
        tvTarget=(TextView) baseView.findViewById(R.id.tv_target);
        translateTarget = (FrameLayout) baseView.findViewById(R.id.fragment_translate_target);
        tvCourseDuration = (TextView) baseView.findViewById(R.id.tv_course_duration);
        no_label = (TextView) baseView.findViewById(R.id.no_label);
        tabLayoutCourseLable = (TagFlowLayout) baseView.findViewById(R.id.flowLayout_course_label);
        llEnrollCount = (LinearLayout) baseView.findViewById(R.id.ll_enroll_count);
        tvEnrollCount = (TextView) baseView.findViewById(R.id.tv_enroll_count);
        tvEnrollCountInfo = (TextView) baseView.findViewById(R.id.tv_enroll_count_info);
        userListView = (HorizontalListView) baseView.findViewById(R.id.horizontal_listview);
        llBook = (LinearLayout) baseView.findViewById(R.id.ll_book);
        imgBookCover = (ImageView) baseView.findViewById(R.id.img_book_cover);
        tvBookTitle = (TextView) baseView.findViewById(R.id.tv_course_book_title);
        tvBookInfo = (TextView) baseView.findViewById(R.id.tv_course_book_info);
        tvBookPrice = (TextView) baseView.findViewById(R.id.tv_course_book_price);
        llOrgInfo = (LinearLayout) baseView.findViewById(R.id.ll_org_info);
        imgOrgAvatar = (ImageView) baseView.findViewById(R.id.img_org_avatar);
        tvOrgName = (TextView) baseView.findViewById(R.id.tv_org_name);

        // The fragment must be created with arguments holding a serializable CourseDetail under
        // "course". The view lookups above must come first because updateCourseInfo writes into
        // those views.
        mCourseDetail = (CourseDetail) getArguments().getSerializable("course");

        updateCourseInfo(mCourseDetail);

        // Listeners are set after the first update. For course type 0 the book row was disabled
        // there, so its clicks do not reach onClick.
        llBook.setOnClickListener(this);
        llOrgInfo.setOnClickListener(this);
        return baseView;
    }

    /**
     * initView, initListener and initData are left empty here; all setup happens in onCreateView.
     */
    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    /**
     * 更新课程信息(类型、人数、标签、培训册、机构)
     */
    private void updateCourseInfo(CourseDetail courseDetail) {
        // expType 0 hides the audience and objective rows, and 1 shows them with their text. Any
        // other value leaves them as the layout declares.
        switch (courseDetail.getExpType()){
            case 0:
                llFitting.setVisibility(View.GONE);
                llTarget.setVisibility(View.GONE);
                break;
            case 1:
                llFitting.setVisibility(View.VISIBLE);
                tvFitting.setText(courseDetail.getAudience());
                llTarget.setVisibility(View.VISIBLE);
                tvTarget.setText(courseDetail.getObjective());
                break;
        }

        // The duration text is the lesson count string followed by the minutes string, each built
        // by formatting a resource with the number as text.
        String min = String.format(getString(R.string.count_study_free),
                String.valueOf(courseDetail.getLessonMinute()));
        String count;
        // Picks the plural resource only above one: 3 lessons uses count_study_s with "3", while 0
        // or 1 uses count_study.
        if (courseDetail.getLessonCount()>1) {
            count = String.format(getString(R.string.count_study_s),
                    String.valueOf(courseDetail.getLessonCount()));
        }else{
            count = String.format(getString(R.string.count_study),
                    String.valueOf(courseDetail.getLessonCount()));
        }

        tvCourseDuration.setText(count + min);

        // The sign-up count arrives as a String, and parseInt throws NumberFormatException unless
        // it is a plain integer. For example, "5" selects sign_up_count_s and "1" selects
        // sign_up_count.
        tvEnrollCount.setText(courseDetail.getCountSignupPeople());
        if (Integer.parseInt(courseDetail.getCountSignupPeople()) > 1){
            tvEnrollCountInfo.setText(getString(R.string.sign_up_count_s));
        }else{
            tvEnrollCountInfo.setText(getString(R.string.sign_up_count));
        }
        updateCourseLabel(courseDetail);

        //报名用户列表
        updateEnrollUser(courseDetail,courseDetail.getCourseSignupPeopleList(),courseDetail.getCountSignupPeople());

        //课程培训册
        if (courseDetail.getCosBook() != null) {
            // When a book exists, its row is always shown but is clickable only for non-zero
            // course types. A missing book leaves the row as the layout declares.
            if (courseDetail.getCourseType() != 0) {
                llBook.setEnabled(true);
            }else{
                llBook.setEnabled(false);
            }
            llBook.setVisibility(View.VISIBLE);
            updateBookInfo(courseDetail.getCosBook());
        }
        //机构信息
        if (courseDetail.getOrganization() != null) {
            // A missing organization likewise leaves its row as the layout declares, so onClick
            // can rely on an organization being present when this row is tapped.
            llOrgInfo.setVisibility(View.VISIBLE);
            updateOrgInfo(courseDetail.getOrganization());
        }

        // Uses the field rather than the parameter; both are the same object because onCreateView
        // passes mCourseDetail.
        if (mCourseDetail.getCourseType() != 0){
            //翻译片段
            setTranslateFragment(mCourseDetail);
        }
    }
    /**
     * 设置翻译片段
     */
    private void setTranslateFragment(CourseDetail courseDetail) {
        // This uses the child fragment manager, so the translation fragments are owned by this
        // fragment.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Both fragments are built with the text to translate under "source". Each is placed into
        // its container only when that text is non-empty.
        FragmentTranslate fragmentTranslateTarget = new FragmentTranslate();
        Bundle args = new Bundle();
        args.putString("source", courseDetail.getObjective());
        fragmentTranslateTarget.setArguments(args);
        FragmentTranslate fragmentTranslateFitting = new FragmentTranslate();
        Bundle args2 = new Bundle();
        args2.putString("source", courseDetail.getAudience());
        fragmentTranslateFitting.setArguments(args2);
        if (!TextUtils.isEmpty(courseDetail.getObjective())){
            transaction.replace(R.id.fragment_translate_target, fragmentTranslateTarget);
        }
        if (!TextUtils.isEmpty(courseDetail.getAudience())){
            transaction.replace(R.id.fragment_translate_fitting, fragmentTranslateFitting);
        }
        // Committed even when neither replace ran, in which case the transaction holds no
        // operations.
        transaction.commit();
    }
    /**
     * 更新课程标签
     */
    private void updateCourseLabel(CourseDetail courseDetail) {
        // A null list and an empty list both hide the tag layout and show no_label; an empty list
        // still gets an adapter set below.
        final ArrayList<CourseLabel> labels = courseDetail.getCosLabelList();
        if (labels != null) {
            if (labels.size() == 0) {
                tabLayoutCourseLable.setVisibility(View.GONE);
                no_label.setVisibility(View.VISIBLE);
            }
            final LayoutInflater mInflater = LayoutInflater.from(getActivity());
            // The adapter captures labels, so the click listener's position lookups read the same
            // list the tags were built from.
            flowAdapterLabel = new TagAdapter<CourseLabel>(labels) {

                @Override
                public View getView(FlowLayout parent, int position, CourseLabel labelResult) {
                    LinearLayout linearLayout = (LinearLayout) mInflater
                            .inflate(R.layout.item_label_grid_home,
                                    tabLayoutCourseLable, false);
                    TextView tvLabel = (TextView) linearLayout.findViewById(R.id.tv_label);
                    tvLabel.setText(labelResult.getLabelName());
                    // Colors cycle through five styles by position. For example, position 7 gives
                    // 7 % 5 = 2, which selects the yu text color and background.
                    switch (position % 5) {
                        case 0:
                            tvLabel.setTextColor(getActivity().getResources().getColor(R.color.liu_text_bg));
                            tvLabel.setBackgroundResource(R.drawable.btn_bg_label_wathet);
                            break;
                        case 1:
                            tvLabel.setTextColor(getActivity().getResources().getColor(R.color.chu_text_bg));
                            tvLabel.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_bg_label_chu));
                            break;
                        case 2:
                            tvLabel.setTextColor(getActivity().getResources().getColor(R.color.yu_text_bg));
                            tvLabel.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_bg_label_yu));
                            break;
                        case 3:
                            tvLabel.setTextColor(getActivity().getResources().getColor(R.color.wai_text_bg));
                            tvLabel.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_bg_label_wai));
                            break;
                        case 4:
                            tvLabel.setTextColor(getActivity().getResources().getColor(R.color.zhao_text_bg));
                            tvLabel.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_bg_label_zhao));
                            break;

                    }
                    // The listener belongs to the whole layout, so it is set again each time a tag
                    // view is built, each time with the same code. The label id and role id are
                    // Strings that parseInt must accept.
                    tabLayoutCourseLable.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            Intent intent = new Intent(getActivity(), CourseListActivity.class);
                            intent.putExtra("pId", Integer.parseInt(labels.get(position).getLabelId()));
                            intent.putExtra("course", labels.get(position).getLabelName());
                            intent.putExtra("roleId", Integer.parseInt(labels.get(position).getRoleId()));
                            startActivity(intent);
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
    }

    /**
     * 更新机构信息
     */
    private void updateOrgInfo(Organization mOrganization) {
        // Logo and name come straight from the organization, which the caller has already checked
        // is not null.
        Tools.GlideImageLoader60Height(getActivity(), mOrganization.getLogo(), imgOrgAvatar);
        tvOrgName.setText(mOrganization.getName());
    }

    /**
     * 更新培训册信息
     */
    private void updateBookInfo(CourseBook book) {
        tvBookTitle.setText(book.getBookName());

        String count;
        // Uses the same singular/plural rule as the lesson count: 2 books picks
        // total_book_count_s, while 1 or 0 picks total_book_count.
        if (book.getBookNum()>1){
            count = String.format(getString(R.string.total_book_count_s),
                    String.valueOf(book.getBookNum()));
        }else{
            count = String.format(getString(R.string.total_book_count),
                    String.valueOf(book.getBookNum()));
        }
        tvBookInfo.setText(count);
        Tools.GlideImageLoader60Height(getActivity(), book.getBookImgUrl(), imgBookCover);

        // The price row is hidden for a null or empty price. Otherwise the currency symbol
        // resource is prepended, so "30" is shown as that symbol followed by 30.
        if (TextUtils.isEmpty(book.getSalePrice())){
            tvBookPrice.setVisibility(View.GONE);
        }else{
            tvBookPrice.setVisibility(View.VISIBLE);
            tvBookPrice.setText(getString(R.string.rmb_symbol)+book.getSalePrice());
        }
    }

    /**
     * 更新报名用户
     */
    private void updateEnrollUser(final CourseDetail courseDetail, ArrayList<MyStudent> courseUserList, String countSignup){
        // Sets the same count text that updateCourseInfo already wrote.
        tvEnrollCount.setText(countSignup);
        userList.clear();
        // ArrayList.addAll throws NullPointerException on a null argument, so the course must
        // carry a list, even an empty one.
        userList.addAll(courseUserList);
        // With no users the whole enroll row is hidden and no adapter is set, though the click
        // listener below is still registered.
        if (userList.size() == 0){
            llEnrollCount.setVisibility(View.GONE);
        }else{
            userAdapter = new EnrollUserAdapter(getActivity(),
                    userList,courseDetail.getId());
            userListView.setAdapter(userAdapter);
        }
        userListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(
                            AdapterView<?> parent, View view,
                            int position, long id) {
                        // The tapped entry is read from userList before the position check.
                        final MyStudent entity = userList
                                .get(position);

                        // 第 7 项打开完整报名列表
                        if (position == 6){
                            // Passes only the course id, under "course_id", to the enroll list
                            // screen.
                            Intent intent =new Intent(getActivity(), CourseEnrollListActivity.class);
                            Bundle bundle =new Bundle();
                            bundle.putInt("course_id", courseDetail.getId());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }else {
                            Integer s = entity.getId();
                            // A logged-in user tapping their own entry opens their own homepage
                            // without a request. The cached user id is a String, so it is parsed
                            // before being compared with the Integer id. Other users, and every
                            // tap while logged out, fetch the homepage data first.
                            if (cacheUtilInstance.isLogin()) {
                                if (s.equals(Integer.parseInt(cacheUtilInstance.getUserId()))) {
                                    Intent intent = new Intent(getActivity(), MyPersonalHomepageActivity.class);
                                    startActivity(intent);
                                } else {
                                    //网络请求-首页参数
                                    httpHomePageDate(s);
                                }
                            } else {
                                //网络请求-首页参数
                                httpHomePageDate(s);
                            }
                        }
                    }
                });
    }

    /**
     * Appends the user id to the users endpoint. Request code 12 is what mHandler checks in
     * msg.what to recognise the reply.
     */
    public void httpHomePageDate(Integer id){
        String url = "https://server.example:58081/coachStudApp/users/" + id;
        MyAsyncHttpClient.onGetHttp(url, mHandler, 12);
    }

    /**
     * 接受消息类
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reply body is read as a String from msg.obj.
            String jsonString = (String) msg.obj;

            if (msg.what == 12) {
                JSONObject object = JSON.parseObject(jsonString.toString());
                int code = object.getIntValue("code");
                // Code 0 means success; any other code is handed to the cache utility's error
                // handler with no message text.
                if (code == 0) {
                    HomePage page = JSON.parseObject(object.getString("data"), HomePage.class);
                    Boolean isBlackedByUser = page.getIsBlackedByUser();
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    // handleMessage is called directly instead of sending the message, so handler
                    // runs at once on this thread with arg1 selecting the branch. Only the
                    // not-blocked branch attaches the HomePage under "home_page_key".
                    if (isBlackedByUser) {
                        message.arg1 = ISBLACKEDBYUSER;
                        handler.handleMessage(message);
                    } else {
                        message.arg1 = NOBLACKEDBYUSER;
                        bundle.putSerializable("home_page_key", page);
                        message.setData(bundle);
                        handler.handleMessage(message);
                    }
                } else {
                    cacheUtilInstance.errorMessagenum(code, null);
                }
            }
        }
    };
    /**
     * These are the arg1 values understood by handler, and they must match its cases.
     */
    private final int ISBLACKEDBYUSER = 1;
    private final int NOBLACKEDBYUSER = 2;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // arg1 1 shows the access toast. arg1 2 opens PersonalHomepageActivity with the id and
            // nickname from the parsed HomePage.
            switch (msg.arg1) {
                case ISBLACKEDBYUSER:
                    Toast.makeText(getActivity(), UIUtils.getString(R.string.hint_access_authority), Toast.LENGTH_SHORT).show();
                    break;
                case NOBLACKEDBYUSER:
                    HomePage page = (HomePage) msg.getData().getSerializable("home_page_key");
                    Intent intent = new Intent(getActivity(), PersonalHomepageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("user_user_id_key", page.getId());
                    bundle.putString("name", page.getNick()); //用户昵称
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_book:
                Intent intentBook = new Intent(getActivity(), TextBookActivity.class);
                Bundle bundleBook = new Bundle();
                // The book screen receives the whole course object, not only the book.
                bundleBook.putSerializable("course", mCourseDetail);
                intentBook.putExtras(bundleBook);
                startActivity(intentBook);
                break;
            case R.id.ll_org_info:
                Intent intentOrg = new Intent(getActivity(), OrganizationMainActivity.class);
                // The organization id is stored as a String and parsed here, so it must be a plain
                // integer.
                intentOrg.putExtra("org_id", Integer.parseInt(mCourseDetail.getOrganization().getId()));
                startActivity(intentOrg);
                break;
        }
    }
}
