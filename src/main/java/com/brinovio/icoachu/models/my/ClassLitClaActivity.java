/*
 * Shows one small-group class: its status, teachers, lesson units, classmates and, for course type
 * 0, the state of the class textbook order. Data flows from requestHttp through the shared
 * handler: the class-detail reply fills the page in initDatas and, for course type 0, triggers
 * requestBook, whose reply initBook turns into book labels and a TAKE_STATUS value. onClick reads
 * TAKE_STATUS, detailEntity and entity to decide which screen to open or whether to confirm
 * delivery, and confirming delivery reloads the whole page. Nothing is requested or wired up
 * unless the intent carries both classId and courseId.
 */
package com.brinovio.icoachu.models.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.MyClassMatesAdapter;
import com.brinovio.icoachu.adapter.OrgTeacherAdapter;
import com.brinovio.icoachu.entity.ClassBookEntity;
import com.brinovio.icoachu.entity.ClassLitClaDetailEntity;
import com.brinovio.icoachu.entity.HomePage;
import com.brinovio.icoachu.entity.OrgStudent;
import com.brinovio.icoachu.entity.SelectClass;
import com.brinovio.icoachu.entity.Teacher;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.course.ClassScheduleListActivity;
import com.brinovio.icoachu.models.course.CoursePrepareActivity;
import com.brinovio.icoachu.models.course.course_detail.ActivityCourseDetail;
import com.brinovio.icoachu.models.my.homepage.MyPersonalHomepageActivity;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.MyExpandableListView;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.HorizontalListView2;
import com.brinovio.icoachu.utils.TextUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 小班课
 */

public class ClassLitClaActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request-free action codes for the textbook button; TAKE_BOOK and STU_FLAG share the value 1
     * but are compared against different fields, TAKE_STATUS and mTag.
     */
    private static final int TAKE_BOOK = 1;
    private static final int STU_FLAG = 1;
    private static final int ORDER_DETAIL = 2;
    private static final int PAY_OVER = 3;
    private static final int CANCAN_ORDER = 4;
    private static final int TAKE_FREE = 5;
    /**
     * Action the textbook button and the order row perform, set only by initBook; it stays -1
     * until a book reply arrives, and -1 makes both of them do nothing.
     */
    private int TAKE_STATUS = -1;
    private CacheUtil cacheUtilInstance;
    private HorizontalListView2 horizontal_lis;
    private TextView tv_logistics_detail;
    private TextView tv_receive_forfree;
    private TextView tv_title,tv_teacher,tv_count;
    private LinearLayout ll_back,ll_class_st,ll_class_status;
    private TextView tv_book_class,tv_classmates_count;
    private ImageView iv_left,iv_finished;
    private TextView tv_book_title, tv_book_content, tv_book_price, tv_has_cd;
    private LinearLayout ll_ishas_book;
    private TextView tv_class_title,tv_content;
    private MyAsyncHttpClient httpClient;
    private RecyclerView rcy_stud;
    private TextView tv_lesson_name;
    private TextView class_type;
    private TextView tv_order_status;
    private RelativeLayout rl_to_order,rl_allow_buy,rl_cd;
    private TextView tv_start_time;

    private RelativeLayout rl_class_info;
    private TextView tv_class_name;
    private TextView tv_class_time,tv_min_student_count;

    private List<OrgStudent> list;//同学们
    private List<ClassLitClaDetailEntity.CourseBean.UnitsBean> unitList;//课程列表
    private MyExpandableListView elv_lesson;//专业课

    private int classId,courseId;
    private int courseType;//0 是纸质  1 电子
    private int mTag = -1;//-1标识未设置，1标识一行显示一个
    /**
     * Assigned from the class-detail reply before initDatas runs; initDatas makes tv_book_class
     * visible, and its click handler reads this object.
     */
    private ClassLitClaDetailEntity detailEntity;
    /**
     * Textbook and order data from the book reply; the purchase, logistics and order-detail
     * actions in onClick read it.
     */
    private ClassBookEntity entity;
    /**
     * Routes every HTTP reply by the what code given to onGetHttp: 12 is a user profile, 13 class
     * detail, 14 textbook status, 15 delivery confirmation; each reply body arrives as a JSON
     * string in msg.obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String json = (String) msg.obj;
            switch (msg.what) {
                case 12:
                    JSONObject object1 = JSON.parseObject(json.toString());
                    // A code of 0 means success; on any other code this branch does nothing at
                    // all, with no error message.
                    int code = object1.getIntValue("code");
                    if (code == 0) {
                        //跳转到个人详情
                        HomePage homePage = JSON.parseObject(object1.getString("data"), HomePage.class);
                        // A user who has blocked the viewer is not opened; only a notice is shown.
                        if (homePage.getIsBlackedByUser()) {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.hint_access_authority), Toast.LENGTH_SHORT).show();

                        } else {
                            Intent intent;
                            // Compared as text because the cached user id is matched against
                            // String.valueOf of the numeric profile id; a match opens the viewer's
                            // own homepage with no extras.
                            if (String.valueOf(homePage.getId()).equals(cacheUtilInstance.getUserId())) {
                                intent = new Intent(mContext, MyPersonalHomepageActivity.class);
                            } else {
                                intent = new Intent(mContext, PersonalHomepageActivity.class);
                                // Another user's page needs the numeric id and nickname passed in
                                // the bundle.
                                Bundle bundle1 = new Bundle();
                                bundle1.putInt("user_user_id_key", homePage.getId());
                                bundle1.putString("name", homePage.getNick());
                                intent.putExtras(bundle1);
                            }
                            mContext.startActivity(intent);
                        }
                    }
                    break;
                case 13://小班课详情

                    JSONObject jsonObj = JSON.parseObject(json);
                    int codenum = jsonObj.getInteger("code");
                    if (codenum == 0) {
                        detailEntity = JSON.parseObject(jsonObj.getString("data"), ClassLitClaDetailEntity.class);
                        // Only course type 0 fetches textbook status, so for other types initBook
                        // never runs and TAKE_STATUS stays -1.
                        if (detailEntity != null && detailEntity.getCourse().getCourseType() == 0){
                            //纸质课程
                            requestBook();
                        }
                        if (detailEntity != null){
                            initDatas(detailEntity);
                        }
                    } else {
                        // Non-zero codes are handed to the cache utility's error handler and the
                        // page is left as it was.
                        cacheUtilInstance.errorMessagenum(codenum, null);
                    }
                    break;
                case 14://教材
                    JSONObject object3 = JSON.parseObject(json);
                    int code_book = object3.getInteger("code");
                    if (code_book == 0) {
                        // The parsed entity can be null when the reply has no data, and initBook
                        // hides the book block in that case.
                        entity = JSON.parseObject(object3.getString("data"), ClassBookEntity.class);
                        initBook(entity);
                    } else{
                        cacheUtilInstance.errorMessagenum(code_book, null);
                    }

                    break;
                case 15:
                    int codeCon = JSON.parseObject(json).getInteger("code");
                    // After a successful delivery confirmation the class detail is reloaded, which
                    // re-requests book status for type-0 courses and so refreshes the order label
                    // and buttons.
                    if (codeCon == 0){
                        UIUtils.Toast(getResources().getString(R.string.confirm_received),false);
                        requestHttp();
                    }else{
                        cacheUtilInstance.errorMessagenum(codeCon, null);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_litcla);
        // Missing extras read as -1; if either id is -1 no views are bound, no listeners are set
        // and httpClient stays null, which also stops onResume from requesting.
        classId = getIntent().getIntExtra("classId",-1);
        courseId = getIntent().getIntExtra("courseId",-1);
        // Flag 1 selects the horizontal list view for classmates; any other value uses the
        // RecyclerView instead.
        mTag = getIntent().getIntExtra("flag",-1);
        if (classId != -1 && courseId != -1){
            cacheUtilInstance = CacheUtil.getInstance(this);
            httpClient = MyAsyncHttpClient.getInstance(this);

            tv_start_time = (TextView) findViewById(R.id.tv_start_time);
            elv_lesson = (MyExpandableListView) findViewById(R.id.elv_lesson);
            horizontal_lis = (HorizontalListView2) findViewById(R.id.horizontal_lis);
            rcy_stud = (RecyclerView) findViewById(R.id.rcy_stud);
            tv_receive_forfree = (TextView) findViewById(R.id.tv_receive_forfree);
            tv_logistics_detail = (TextView) findViewById(R.id.tv_logistics_detail);
            tv_book_class = (TextView) findViewById(R.id.tv_book_class);
            tv_classmates_count = (TextView) findViewById(R.id.tv_classmates_count);
            tv_title = (TextView) findViewById(R.id.tv_title);
            ll_back = (LinearLayout) findViewById(R.id.ll_back);
            iv_left = (ImageView) findViewById(R.id.iv_left);
            tv_book_title = (TextView) findViewById(R.id.tv_book_title);
            tv_book_content = (TextView) findViewById(R.id.tv_book_content);
            tv_book_price = (TextView) findViewById(R.id.tv_book_price);
            tv_has_cd = (TextView) findViewById(R.id.tv_has_cd);
            ll_ishas_book = (LinearLayout) findViewById(R.id.ll_ishas_book);
            tv_class_title = (TextView) findViewById(R.id.tv_class_title);
            tv_content = (TextView) findViewById(R.id.tv_content);

            tv_lesson_name = (TextView) findViewById(R.id.tv_lesson_name);
            class_type = (TextView) findViewById(R.id.class_type);
            tv_order_status = (TextView) findViewById(R.id.tv_order_status);
            rl_to_order = (RelativeLayout) findViewById(R.id.rl_to_order);
            rl_allow_buy = (RelativeLayout) findViewById(R.id.rl_allow_buy);
            tv_class_name = (TextView) findViewById(R.id.tv_class_name);
            tv_teacher = (TextView) findViewById(R.id.tv_teacher);
            tv_count = (TextView) findViewById(R.id.tv_count);
            iv_finished = (ImageView) findViewById(R.id.iv_finished);
            rl_cd = (RelativeLayout) findViewById(R.id.rl_cd);
            ll_class_status = (LinearLayout) findViewById(R.id.ll_class_status);

            rl_class_info = (RelativeLayout) findViewById(R.id.rl_class_info);
            tv_class_time = (TextView) findViewById(R.id.tv_class_time);
            tv_min_student_count = (TextView) findViewById(R.id.tv_min_student_count);
            ll_class_st = (LinearLayout) findViewById(R.id.ll_class_st);

            // Only these six views get click handling; rl_to_order and tv_receive_forfree act on
            // TAKE_STATUS, so they do nothing useful until initBook has run.
            tv_receive_forfree.setOnClickListener(this);
            tv_logistics_detail.setOnClickListener(this);
            ll_back.setOnClickListener(this);
            tv_book_class.setOnClickListener(this);
            rl_to_order.setOnClickListener(this);
            rl_cd.setOnClickListener(this);
            tv_title.setText(R.string.my_course);
            if (mTag == 1) {
                horizontal_lis.setVisibility(View.VISIBLE);
            } else {
                rcy_stud.setVisibility(View.VISIBLE);
            }
            // First load of the class detail; the reply comes back through handler case 13.
            requestHttp();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // httpClient is non-null only when onCreate passed the id check, so returning to this
        // screen reloads the detail only for a valid class.
        if (httpClient != null) {
            requestHttp();
        }
    }

    public void initDatas(ClassLitClaDetailEntity obj) {
        DialogUtil.dismissDialog();
        // Status 0 to 2 show the class-info block with max and min student counts and hide the
        // status row; 3 to 5 hide class info; 6 shows class info but hides ll_class_st; any other
        // status leaves visibility untouched.
        switch (obj.getStatus()){
            case 0:
            case 1:
            case 2:
                rl_class_info.setVisibility(View.VISIBLE);
                ll_class_status.setVisibility(View.GONE);
                tv_class_time.setText(String.format(getString(R.string.class_student_max_count)
                        ,String.valueOf(obj.getMaxStu())));
                tv_min_student_count.setText(String.format(getString(R.string.class_min_student)
                        ,String.valueOf(obj.getMinStu())));
                break;
            case 3:
            case 4:
                rl_class_info.setVisibility(View.GONE);
                break;
            case 5:
                rl_class_info.setVisibility(View.GONE);
                break;
            case 6:
                rl_class_info.setVisibility(View.VISIBLE);
                ll_class_st.setVisibility(View.GONE);
                break;
        }
        // The seal image is chosen from both the class type and the status, so it is refreshed on
        // every reload.
        Tools.setCourseSeal(obj.getCourse().getClassType(),obj.getStatus(),iv_finished);

        List<Teacher> teacherArray =obj.getTeachers();
        // Only the first teacher's nickname is shown; with an empty list the teacher and count
        // views keep whatever they showed before.
        if (!teacherArray.isEmpty()) {

            String teacher = String.format(getString(R.string.teacher_name), teacherArray.get(0).getNick());
            // The index of the full-width colon is passed to TextUtil.setColor; if the formatted
            // text has no such colon, indexOf gives -1.
            tv_teacher.setText(TextUtil.setColor(mContext,teacher,teacher.indexOf("：")),TextView.BufferType.SPANNABLE);


            // With three teachers, for example, tv_count becomes visible and is formatted with
            // "3"; with one it is hidden.
            if (teacherArray.size() > 1){
                tv_count.setVisibility(View.VISIBLE);
                tv_count.setText(String.format(getString(R.string.teacher_over_one),String.valueOf(teacherArray.size())));
            }else{
                tv_count.setVisibility(View.GONE);
            }
        }
        courseType = obj.getCourse().getCourseType();
        Tools.setClassType(obj.getCourse().getClassType(),class_type);
        tv_book_class.setVisibility(View.VISIBLE);
        tv_lesson_name.setText(R.string.course);
        ClassLitClaDetailEntity.CourseBean coureBean = obj.getCourse();
        // unitList must be assigned before the adapter is set, because the adapter and the
        // listeners below read this field directly rather than a copy.
        unitList = obj.getCourse().getUnits();
        list = obj.getClassmates();
        tv_class_title.setText(coureBean.getTitle());
        tv_class_name.setText(obj.getClassName());

        // The plural resource is picked for counts above 1, so a course of 12 lessons uses
        // class_period_total_s with "12" and a one-lesson course uses class_period_total with "1";
        // the same rule picks the finished-lesson text.
        String weeks =  coureBean.getLessonCount() > 1
                ? String.format(getResources().getString(R.string.class_period_total_s),""+coureBean.getLessonCount())
                : String.format(getResources().getString(R.string.class_period_total),""+coureBean.getLessonCount());

        String period = obj.getFinishLessonCount() > 1
                ? String.format(getResources().getString(R.string.class_period_cover_s),""+obj.getFinishLessonCount())
                : String.format(getResources().getString(R.string.class_period_cover),""+obj.getFinishLessonCount());

        // Both phrases are joined with no separator, so any spacing has to come from the string
        // resources.
        tv_content.setText(weeks + period);

        // The begin date is turned into text and reformatted by Tools before being placed in the
        // start-time template; the colon index again drives the coloring call.
        String start = String.format(getString(R.string.class_start_time2), Tools.gettwoFormatTime(this, String.valueOf(obj.getBeginDate())));
        tv_start_time.setText(TextUtil.setColor(mContext,start,start.indexOf("：")),TextView.BufferType.SPANNABLE);
        tv_book_class.setText(R.string.lesson_arrangement);
        // A fresh adapter is created on every reload, so the list reflects the newest unitList.
        MyExpandableListAdapter adapter = new MyExpandableListAdapter();
        elv_lesson.setAdapter(adapter);
        //设置一级条目自动点开
        if (unitList.size() > 0){
            elv_lesson.expandGroup(0);
        }
        elv_lesson.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapsing every other expanded group keeps at most one unit open at a time.
                for (int i = 0; i < unitList.size(); i++) {
                    if (groupPosition != i && elv_lesson.isGroupExpanded(i)) {
                        elv_lesson.collapseGroup(i);
                    }
                }
            }
        });
        elv_lesson.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return false;
            }
        });
        elv_lesson.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // groupPosition and childPosition index straight into unitList and the unit's
                // lessons, matching how the adapter builds rows.
                ClassLitClaDetailEntity.CourseBean.UnitsBean meetList = unitList.get(groupPosition);
                ClassLitClaDetailEntity.CourseBean.UnitsBean.LessonsBean meetingsBean = meetList.getLessons().get(childPosition);
                // Lessons with no material only show a toast; lessons with material open the
                // prepare screen directly when isPlay is true, and otherwise only for a logged-in
                // user, doing nothing for a guest.
                if (meetingsBean.getMaterialCount() > 0){
                    if (meetingsBean.getIsPlay()){
                        Intent intent = new Intent(ClassLitClaActivity.this, CoursePrepareActivity.class);
                        intent.putExtra("lesson_id", String.valueOf(meetingsBean.getLessonId()));
                        intent.putExtra("flag", false);
                        startActivity(intent);
                    }else{
                        if (cacheUtilInstance.isLogin()) {
                            Intent intent = new Intent(ClassLitClaActivity.this, CoursePrepareActivity.class);
                            intent.putExtra("lesson_id", String.valueOf(meetingsBean.getLessonId()));
                            intent.putExtra("flag", false);
                            startActivity(intent);
                        }
                    }
                }else{
                    Toast.makeText(ClassLitClaActivity.this,getString(R.string.course_no_video),Toast.LENGTH_SHORT).show();
                }

                // Returning false leaves the click unconsumed by this listener.
                return false;
            }
        });
        // 同学
        if (list == null) {
        } else {
            // The size is captured once as a final so the click listener can bounds-check
            // positions against the list as it was bound.
            final int size = list.size();
            // The classmate count text is set from the list size, so an empty list shows 0 and
            // binds an empty adapter.
            String content = String.format(getString(R.string.classmates_count),""+size);
            tv_classmates_count.setText(content);
            if (mTag == STU_FLAG) {
                MyClassMatesAdapter myClassMatesAdapter = new MyClassMatesAdapter(this, list,size);
                horizontal_lis.setAdapter(myClassMatesAdapter);
                // 根据不同的flag设置不同的adapter
                horizontal_lis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Positions at or beyond the captured size are ignored, so only real
                        // classmates trigger a profile request.
                        if (i < size) {

                            OrgStudent id = list.get(i);
                            // The profile reply comes back as what code 12, where the blocked
                            // check and homepage choice happen.
                            httpClient.onGetHttp("https://app-api.example:58081/coachStudApp/users/" + id.getId(), handler, 12);

                        }
                    }
                });
            } else {
                // The horizontal LinearLayoutManager makes the RecyclerView scroll sideways like
                // the list-view variant.
                LinearLayoutManager linearManager = new LinearLayoutManager(this);
                linearManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rcy_stud.setLayoutManager(linearManager);
                OrgTeacherAdapter orgTeaAdapter = new OrgTeacherAdapter(this, list,1,false,classId);
                orgTeaAdapter.setOnItemClickListener(new OrgTeacherAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Uses the current list field at click time to look up the classmate id,
                        // then fetches the profile under code 12.
                        httpClient.onGetHttp("https://app-api.example:58081/coachStudApp/users/" + list.get(position).getId(), handler, 12);
                    }

                    @Override
                    public void onCollectClick(int position, boolean checked) {

                    }
                });
                rcy_stud.setAdapter(orgTeaAdapter);
            }
        }
    }

    /**
     * Class detail is always fetched by classId alone; courseId is used only for the textbook
     * request.
     */
    private void requestHttp() {
        String url = "https://app-api.example:58081/coachStudApp/class/xkb/" + classId + "/intro";
        httpClient.onGetHttp(url, handler, 13);
    }
    //请求教材数据
    private void requestBook() {
        // Book status needs both ids as query parameters; its reply is handled under code 14.
        String url = "https://app-api.example:58081/coachStudApp/course/book/status" + "?classId=" + classId + "&courseId=" + courseId;
        httpClient.onGetHttp(url, handler, 14);
    }
    /**
     * 教材初始化
     *
     * @param entity
     */
    private void initBook(ClassBookEntity entity) {
        if (entity == null) {
            ll_ishas_book.setVisibility(View.GONE);
        } else {
            ll_ishas_book.setVisibility(View.VISIBLE);
            // Concatenating with an empty string turns the image value into text before it reaches
            // the Glide helper.
            Tools.GlideImageLoader60Height(this, entity.getBookImg()+"", iv_left);
            String price = String.format(getResources().getString(R.string.symbol_price),entity.getPrice());
            tv_book_price.setText(price);
            tv_book_title.setText(entity.getBookName());

            if (entity.isHasCD()) {
                tv_has_cd.setVisibility(View.VISIBLE);
            } else {
                tv_has_cd.setVisibility(View.GONE);
            }
            // A bookNum of 3 picks total_book_count_s with "3", while 1 picks total_book_count
            // with "1".
            String book_count = entity.getBookNum() > 1
                    ? String.format(getResources().getString(R.string.total_book_count_s),""+ entity.getBookNum())
                    : String.format(getResources().getString(R.string.total_book_count),""+ entity.getBookNum());
            tv_book_content.setText(book_count);
            // No order status and no order id means no order exists yet, so the button is shown
            // only when buying is allowed.
            if (entity.getOrderStatus() == null && entity.getOrderId() == null) {
                tv_order_status.setText(R.string.un_receive);
                // When buying is not allowed the button is hidden, but TAKE_STATUS is left
                // unchanged from any earlier value.
                if (!entity.isIsAllowBuy()) {
                    tv_receive_forfree.setVisibility(View.GONE);
                } else {
                    tv_receive_forfree.setVisibility(View.VISIBLE);
                    //判断是否免费，是免费就是领取，反之就是购买
                    if (entity.isIsFree()) {
                        tv_receive_forfree.setText(R.string.take_free);
                        TAKE_STATUS = TAKE_FREE;
                    } else {
                        tv_receive_forfree.setText(R.string.instant_buy);
                        TAKE_STATUS = TAKE_BOOK;
                    }
                }
            } else {
                // Unboxing here relies on the status being present whenever this branch is
                // reached.
                int orderStatus= entity.getOrderStatus();
                switch (orderStatus) {
                    // Status 100 turns the button into a pay action and sets ORDER_DETAIL, so
                    // tapping it opens the cashier screen and tapping the order row opens order
                    // detail.
                    case 100:
                        tv_logistics_detail.setVisibility(View.GONE);
                        tv_receive_forfree.setText(R.string.go_to_pay);
                        tv_order_status.setText(R.string.indent_unpay);
                        TAKE_STATUS = ORDER_DETAIL;
                        break;
                    // Status 101 hides the button but sets PAY_OVER, so the order row still opens
                    // order detail.
                    case 101:
                        tv_logistics_detail.setVisibility(View.GONE);
                        tv_receive_forfree.setVisibility(View.GONE);
                        tv_order_status.setText(R.string.pay_success);
                        TAKE_STATUS = PAY_OVER;
                        break;
                    case 102:
                        // Status 102 turns the button into confirm-receipt, which under PAY_OVER
                        // posts confirm_delivery, and reveals the logistics link.
                        tv_receive_forfree.setText(R.string.confim_receive);
                        tv_logistics_detail.setVisibility(View.VISIBLE);
                        tv_logistics_detail.setText(R.string.look_order_status);
                        tv_order_status.setText(R.string.read_to_take);
                        TAKE_STATUS = PAY_OVER;
                        break;
                    case 103:
                        // Status 103 hides both the button and the logistics link; PAY_OVER still
                        // lets the order row open order detail.
                        tv_receive_forfree.setVisibility(View.GONE);
                        tv_logistics_detail.setVisibility(View.GONE);
                        tv_order_status.setText(R.string.deal_success);
                        TAKE_STATUS = PAY_OVER;
                        break;
                    //未收货
                    case 105:
                        // Status 105 changes only the label, so TAKE_STATUS and button visibility
                        // keep whatever the previous load set, which is -1 on the first load.
                        tv_order_status.setText(R.string.un_receive);
                        break;
                    //退单
                    case 201:
                        // CANCAN_ORDER keeps the order row inert and sends the button to the
                        // material screen; the label depends on the price parsed from text, so "0"
                        // or "0.00" reads as free and "25.5" reads as buy.
                        TAKE_STATUS = CANCAN_ORDER;
                        double priceValue = Double.parseDouble(entity.getPrice());
                        if (priceValue == 0) {
                            tv_receive_forfree.setText(R.string.take_free);
                        } else {
                            tv_receive_forfree.setText(R.string.instant_buy);
                        }
                        break;
                }
            }
        }
    }
    @Override
    public void onClick(View v) {
        Intent intent = null;
        Bundle bundle = null;
        // Views are told apart by id, and every case reads state set by the HTTP replies, so
        // clicks before data arrives act on defaults.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_cd:
                Intent intent1 = new Intent(mContext, ActivityCourseDetail.class);
                bundle = new Bundle();
                bundle.putInt("course_id",courseId);
                // class_type is passed as the fixed value 1, whatever the course's own class type.
                bundle.putInt("class_type",1);
                intent1.putExtras(bundle);
                mContext.startActivity(intent1);
                break;
            case R.id.rl_to_order:
                // Only ORDER_DETAIL and PAY_OVER, the states that come from an existing order,
                // open order detail; in every other state a tap does nothing.
                if (TAKE_STATUS == TAKE_BOOK || TAKE_STATUS == CANCAN_ORDER || TAKE_STATUS == TAKE_FREE || TAKE_STATUS == -1) {

                } else {
                    intent = new Intent(this, MyOrderDetailActivity.class);
                    bundle = new Bundle();
                    // The order id goes into the bundle while the source tag and both ids are
                    // added as separate extras, and this screen then closes.
                    bundle.putSerializable("orderId",entity.getOrderId());
                    intent.putExtras(bundle);
                    intent.putExtra("from","LITCLA");
                    intent.putExtra("classId",classId);
                    intent.putExtra("courseId",courseId);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.tv_book_class:
                SelectClass selectClass = new SelectClass();
                selectClass.setName(detailEntity.getClassName());
                selectClass.setMaxStuCount(detailEntity.getMaxStu());
                selectClass.setSignupCount(detailEntity.getActStu());
                selectClass.setBeginAt(detailEntity.getBeginDate());
                // The total price is lesson price times lesson count as a double, so 30 per lesson
                // over 12 lessons gives "360.0".
                selectClass.setPrice(String.valueOf((double) detailEntity.getLsonPrice() * detailEntity.getCourse().getLessonCount()));

                intent = new Intent(this, ClassScheduleListActivity.class);
                bundle = new Bundle();
                bundle.putSerializable("selected_class", selectClass);
                // The class id is taken from the detail reply rather than from the intent extra.
                bundle.putInt("class_id", detailEntity.getClassId());
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            //查看物流信息
            case R.id.tv_logistics_detail:
                intent = new Intent(this, OrderFollowingActivity.class);
                bundle = new Bundle();
                // The postal company code and tracking number from the book entity are passed
                // under the keys the tracking screen reads.
                bundle.putString("CompanyCode",entity.getPostCompany());
                bundle.putString("LogisticCode",entity.getPostNo());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            //去领取教材或者去支付
            case R.id.tv_receive_forfree:
                // TAKE_BOOK, ORDER_DETAIL, CANCAN_ORDER and TAKE_FREE build an intent; PAY_OVER
                // posts the delivery confirmation; -1 matches no case.
                switch (TAKE_STATUS) {
                    //领取教材并支付
                    case TAKE_BOOK:
                        intent = new Intent(this, TakeTeachingMetarial.class);
                        bundle = new Bundle();
                        bundle.putSerializable("entity",entity);
                        intent.putExtras(bundle);
                        intent.putExtra("courseId",courseId);
                        intent.putExtra("classId",classId);
                        intent.putExtra("from", "LITCLA");
                        intent.putExtra("isFree",false);
                        break;
                    //未付款
                    case ORDER_DETAIL:
                        intent = new Intent(this, CashierActivity.class);
                        bundle = new Bundle();
                        bundle.putSerializable("entity",entity);
                        intent.putExtras(bundle);
                        intent.putExtra("from","LITCLA");
                        intent.putExtra("classId",classId);
                        intent.putExtra("courseId",courseId);
                        break;
                    //确认收货
                    case PAY_OVER:
                        confimRec();
                        break;
                    //退款订单继续购买
                    case CANCAN_ORDER:
                        // The refunded-order path passes only the entity and courseId, without
                        // classId, the source tag or an isFree flag.
                        intent = new Intent(this, TakeTeachingMetarial.class);
                        bundle = new Bundle();
                        bundle.putSerializable("entity",entity);
                        intent.putExtras(bundle);
                        intent.putExtra("courseId",courseId);
                        break;
                    //免费领取
                    case TAKE_FREE:
                        intent = new Intent(this, TakeTeachingMetarial.class);
                        bundle = new Bundle();
                        bundle.putSerializable("entity",entity);
                        intent.putExtras(bundle);
                        intent.putExtra("courseId",courseId);
                        intent.putExtra("classId",classId);
                        intent.putExtra("from", "LITCLA");
                        intent.putExtra("isFree",true);
                        break;
                }
                // PAY_OVER and an unset TAKE_STATUS leave intent null, so this screen stays open;
                // any launched screen closes this one.
                if (intent != null){
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }
    /**
     * Posts the order id as a form parameter and handles the reply under code 15, which toasts and
     * reloads on success.
     */
    private void confimRec() {
        RequestParams requestParams = new RequestParams();
        requestParams.add("orderId", String.valueOf(entity.getOrderId()));
        httpClient.onPostHttp("https://app-api.example:58081/coachStudApp/book_order/confirm_delivery",requestParams,handler,15);
    }

    //专业课程等
    private class MyExpandableListAdapter extends BaseExpandableListAdapter {

        /**
         * Units form the groups and each unit's lessons form the children, both read live from
         * unitList, so reassigning that field without setting a new adapter would leave the list
         * out of step.
         */
        @Override
        public int getGroupCount() {
            return unitList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Child count is the size of the unit's lesson list, so a unit with no lessons shows a
            // header with nothing under it.
            return unitList.get(groupPosition).getLessons().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return unitList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return unitList.get(groupPosition).getLessons().get(childPosition);
        }

        /**
         * Ids are just positions and hasStableIds is false, so the list cannot rely on them to
         * track items across reloads.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GropHolder gropHolder;
            // A new row inflates item_grop once and caches its views in a GropHolder tag; recycled
            // rows reuse that holder.
            if (convertView == null) {
                convertView = View.inflate(ClassLitClaActivity.this, R.layout.item_grop, null);
                gropHolder = new GropHolder();
                gropHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                gropHolder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
                convertView.setTag(gropHolder);
            } else {
                gropHolder = (GropHolder) convertView.getTag();
            }
            ClassLitClaDetailEntity.CourseBean.UnitsBean meetList = (ClassLitClaDetailEntity.CourseBean.UnitsBean) getGroup(groupPosition);
            // The header text is "Unit " followed by the unit number, and the arrow image follows
            // the expanded flag on each bind.
            gropHolder.tv_title.setText("Unit "+meetList.getUnit());
            if (isExpanded) {
                gropHolder.iv_arrow.setImageResource(R.mipmap.btn_arrow_up);
            } else {
                gropHolder.iv_arrow.setImageResource(R.mipmap.btn_arrow_down);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder childHolder;
            if (convertView == null) {
                // Rows are inflated once and their views cached in a ChildHolder tag, so every
                // later bind must reset each view it may have changed.
                convertView = LayoutInflater.from(ClassLitClaActivity.this).inflate(R.layout.expendlist_item, null);

                childHolder = new ChildHolder();
                childHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                childHolder.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
                childHolder.imgPlay = (ImageView) convertView.findViewById(R.id.img_play);
                childHolder.imgLock = (ImageView) convertView.findViewById(R.id.img_lock);
                childHolder.imgCover = (ImageView) convertView.findViewById(R.id.img_cover);
                childHolder.tvPreview = (TextView) convertView.findViewById(R.id.tv_preview);

                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }

            ClassLitClaDetailEntity.CourseBean.UnitsBean.LessonsBean meetings = (ClassLitClaDetailEntity.CourseBean.UnitsBean.LessonsBean) getChild(groupPosition, childPosition);

            // Login is checked on each bind, so icons change as soon as login state changes and
            // the list redraws.
            boolean isLogin = CacheUtil.getInstance(ClassLitClaActivity.this).isLogin();
            childHolder.tvTitle.setText(meetings.getLessonTitle());
            childHolder.tvDesc.setText(meetings.getLessonContent());
            // Without a cover the image is cleared and the preview label shown; with one the label
            // is hidden and the Glide helper loads it with pic_default as fallback.
            if (meetings.getLessonCover() == null){
                childHolder.imgCover.setImageDrawable(null);
                childHolder.tvPreview.setVisibility(View.VISIBLE);
                // Colors cycle through five text and background pairs by child position, so child
                // 7 gives 7 % 5 = 2 and takes the third pair.
                switch (childPosition % 5){
                    case 0:
                        childHolder.tvPreview.setTextColor(ClassLitClaActivity.this.getResources().getColor(R.color.color_a6d8f6));
                        childHolder.imgCover.setBackgroundColor(ClassLitClaActivity.this.getResources().getColor(R.color.color_E2F4FE));
                        break;
                    case 1:
                        childHolder.tvPreview.setTextColor(ClassLitClaActivity.this.getResources().getColor(R.color.color_fdafa1));
                        childHolder.imgCover.setBackgroundColor(ClassLitClaActivity.this.getResources().getColor(R.color.color_FFECE8));
                        break;
                    case 2:
                        childHolder.tvPreview.setTextColor(ClassLitClaActivity.this.getResources().getColor(R.color.color_c0bcf2));
                        childHolder.imgCover.setBackgroundColor(ClassLitClaActivity.this.getResources().getColor(R.color.color_EAE8FF));
                        break;
                    case 3:
                        childHolder.tvPreview.setTextColor(ClassLitClaActivity.this.getResources().getColor(R.color.color_ffd298));
                        childHolder.imgCover.setBackgroundColor(ClassLitClaActivity.this.getResources().getColor(R.color.color_FFF5D9));
                        break;
                    case 4:
                        childHolder.tvPreview.setTextColor(ClassLitClaActivity.this.getResources().getColor(R.color.color_96e49b));
                        childHolder.imgCover.setBackgroundColor(ClassLitClaActivity.this.getResources().getColor(R.color.color_E1FEE3));
                        break;
                    default:
                        break;
                }
            }else{
                childHolder.tvPreview.setVisibility(View.GONE);
                Tools.GlideImageLoader60HeightWithDefaultImg(ClassLitClaActivity.this, meetings.getLessonCover(),R.mipmap.pic_default, childHolder.imgCover);
            }
            // Logged-in users see a play icon for any lesson with material; guests see play only
            // when isPlay is true and a lock otherwise; a lesson with no material shows neither
            // icon.
            if (isLogin){
                if (meetings.getMaterialCount() > 0){
                    childHolder.imgPlay.setVisibility(View.VISIBLE);
                    childHolder.imgLock.setVisibility(View.GONE);
                }else{
                    childHolder.imgPlay.setVisibility(View.GONE);
                    childHolder.imgLock.setVisibility(View.GONE);
                }
            }else{
                if (meetings.getMaterialCount() > 0){
                    if (meetings.getIsPlay()){
                        childHolder.imgPlay.setVisibility(View.VISIBLE);
                        childHolder.imgLock.setVisibility(View.GONE);
                    }else{
                        childHolder.imgPlay.setVisibility(View.GONE);
                        childHolder.imgLock.setVisibility(View.VISIBLE);
                    }
                }else{
                    childHolder.imgPlay.setVisibility(View.GONE);
                    childHolder.imgLock.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        /**
         * Children must be selectable for the child click listener set in initDatas to receive
         * taps.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {

            return true;
        }
    }


    /**
     * Cached views for one lesson row; getChildView fills tvTitle, tvDesc, imgPlay, imgLock,
     * imgCover and tvPreview.
     */
    class ChildHolder {
        TextView tvTitle,tv_title;
        TextView tvDesc,tv_content;
        ImageView imgPlay;
        ImageView imgLock;
        ImageView imgCover;
        TextView tvPreview;
        private ImageView iv_icon;
        private ImageView iv_can_play;
        private TextView tvIndex;
    }

    /**
     * Cached views for one unit header row: the title text and the expand arrow.
     */
    class GropHolder {
        TextView tv_title;
        ImageView iv_arrow;

    }
    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    /**
     * No request codes are handled here; every screen this activity opens is started with
     * startActivity, so nothing returns a result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }
}
