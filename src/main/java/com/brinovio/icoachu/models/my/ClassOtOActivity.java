/*
 * Shows one class the user has signed up for: its course title, teacher, bought and remaining
 * lesson counts, a booking button, a textbook section with its order state, and an expandable list
 * of units and lessons. onCreate reads the ids from the launching Intent and requests the class
 * intro; the shared handler parses each reply by message code, and for course type 0 the intro
 * reply also triggers the textbook-status request. initDatas and initBook set the fields
 * TAKE_STATUS, BOOK_STATUS, courseType, unitsList and entity1 from those replies, and onClick
 * later reads them to pick the next screen. A broadcast can close the screen after a booking
 * elsewhere.
 */
package com.brinovio.icoachu.models.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.brinovio.icoachu.entity.ClassBookEntity;
import com.brinovio.icoachu.entity.ClassOtODetailEntity;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.coach.CoachMainActivity;
import com.brinovio.icoachu.models.coach.NewCoachScheduleActivity;
import com.brinovio.icoachu.models.course.CoursePrepareActivity;
import com.brinovio.icoachu.models.course.course_detail.ActivityCourseDetail;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.MyExpandableListView;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.TextUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ClassOtOActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared cache helper; it supplies the login check used by the lesson list and the error
     * messages for a failed delivery confirmation.
     */
    private CacheUtil cacheUtilInstance;
    /**
     * Stays null when onCreate returns early for missing ids, and onResume relies on that to skip
     * the network request.
     */
    private MyAsyncHttpClient httpClient;
    /**
     * Latest textbook and order status from reply 13. It is null until that reply arrives, and the
     * click handlers for ordering, logistics and taking the book read it.
     */
    private ClassBookEntity entity1;
    /**
     * Passed from the launching Intent; -1 means the extra was missing, and onCreate then stops
     * before any setup.
     */
    private int classId;
    private int courseId;
    /**
     * Starts as the Intent extra and is overwritten by initDatas with the course type from the
     * intro reply before it is forwarded to the scheduling screen.
     */
    private int courseType;
    /**
     * Possible values of TAKE_STATUS. They decide what the textbook button opens and whether the
     * order row reacts to a click.
     */
    private static final int TAKE_BOOK = 1,ORDER_DETAIL = 2,PAY_OVER = 3,CANCAN_ORDER = 4,TAKE_FREE = 5;
    /**
     * -1 means no textbook state has been chosen yet, either because reply 13 has not arrived or
     * because the order status matched no branch in initBook.
     */
    private int TAKE_STATUS = -1;
    /**
     * Set by initDatas to 1 (book a lesson), 2 (open the lesson timetable) or 3 (course finished),
     * the same numbers as the constants on the next line; onClick compares it against the literals
     * 1 and 2.
     */
    private int BOOK_STATUS = -1;
    private static final int GO_TO_BOOK = 1,LOOK_TIMETABLE = 2,STUDY_FINISH = 3;
    private RelativeLayout rl_cd,rl_to_order,rl_allow_buy;
    private ImageView iv_finished;
    private TextView tv_order_status;
    private LinearLayout ll_ishas_book;
    private TextView tv_class_title, tv_class_type, tv_lesson_count, tv_teacher_name,
            tv_over_plus;//  课程信息的作用
    private MyExpandableListView elv_lesson;
    //  教材
    private TextView tv_lesson_name,tv_book_title,tv_book_content,tv_book_price;
    private ImageView iv_left;
    private TextView tv_receive_forfree,tv_logistics_detail;
    private TextView tv_book_class, tv_title;
    private TextView tv_has_cd;

    //    标题
    private LinearLayout ll_back;
    /**
     * Units of the current course with their lessons; the adapter and both list listeners index
     * into it by group and child position.
     */
    private List<ClassOtODetailEntity.CourseBean.UnitsBean> unitsList;
    /**
     * Kept so onDestroy can unregister it; it is cleared afterwards so the receiver is never
     * unregistered twice.
     */
    private MyBroadCastReceiver broadCastReceiver;
    /**
     * Created on the main thread, so the HTTP client's replies are handled here on the UI thread.
     * msg.what tells the replies apart: 12 is the class intro, 13 is the textbook status, 14 is
     * the delivery confirmation, and msg.obj holds the raw JSON text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The class details sit under the "data" key. The textbook request goes out only
                // for course type 0, and initDatas runs whenever parsing gave an entity.
                case 12:
                    ClassOtODetailEntity entity = null;
                    String result = (String) msg.obj;
                    JSONObject object = JSON.parseObject(result);
                    entity = JSON.parseObject(object.getString("data"), ClassOtODetailEntity.class);
                    if (entity != null && entity.getCourse().getCourseType() == 0) {
                        requestBook();
                    }
                    if (entity != null) {
                        initDatas(entity);
                    }
                    break;
                // Stores the parsed textbook status in entity1 before drawing it, so later button
                // clicks act on this reply; a missing "data" hides the textbook section.
                case 13:
                    String result1 = (String) msg.obj;
                    JSONObject object1 = JSON.parseObject(result1);
                    entity1 = JSON.parseObject(object1.getString("data"), ClassBookEntity.class);
                    initBook(entity1);
                    break;
                // Code 0 means the delivery was confirmed, so the intro is fetched again. Through
                // the type-0 chain that also reloads the textbook status and shows the new order
                // state; any other code goes to the cache helper's error display.
                case 14:
                    int code = JSON.parseObject((String)msg.obj).getInteger("code");
                    if(code == 0){
                        UIUtils.Toast(getResources().getString(R.string.confirm_received),false);
                        requestHttp();
                    }else {
                        cacheUtilInstance.errorMessagenum(code,null);
                    }

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_oto);
        // Both classId and courseId are required. Without either one, no views are bound, no
        // request is sent and no receiver is registered, and the null checks in onResume and
        // onDestroy cover that case.
        classId = getIntent().getIntExtra("classId", -1);
        courseId = getIntent().getIntExtra("courseId", -1);
        courseType = getIntent().getIntExtra("courseType", -1);
        if (classId == -1||courseId == -1) return;
        cacheUtilInstance = CacheUtil.getInstance(this);
        httpClient = MyAsyncHttpClient.getInstance(this);

        tv_over_plus = (TextView) findViewById(R.id.tv_over_plus);

        elv_lesson = (MyExpandableListView) findViewById(R.id.elv_lesson);

        tv_receive_forfree = (TextView) findViewById(R.id.tv_receive_forfree);
        tv_logistics_detail = (TextView) findViewById(R.id.tv_logistics_detail);
        tv_book_class = (TextView) findViewById(R.id.tv_book_class);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);


        tv_class_title = (TextView) findViewById(R.id.tv_class_title);
        tv_teacher_name = (TextView) findViewById(R.id.tv_teacher_name);

//          教材
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_book_title = (TextView) findViewById(R.id.tv_book_title);
        tv_book_content = (TextView) findViewById(R.id.tv_book_content);
        tv_book_price = (TextView) findViewById(R.id.tv_book_price);
        tv_has_cd = (TextView) findViewById(R.id.tv_has_cd);
        ll_ishas_book = (LinearLayout) findViewById(R.id.ll_ishas_book);
        tv_lesson_name = (TextView) findViewById(R.id.tv_lesson_name);

        tv_class_type = (TextView) findViewById(R.id.tv_class_type);
        tv_order_status = (TextView) findViewById(R.id.tv_order_status);

        rl_to_order = (RelativeLayout) findViewById(R.id.rl_to_order);
        rl_allow_buy = (RelativeLayout) findViewById(R.id.rl_allow_buy);
        tv_lesson_count = (TextView) findViewById(R.id.tv_lesson_count);
        iv_finished = (ImageView) findViewById(R.id.iv_finished);
        rl_cd = (RelativeLayout) findViewById(R.id.rl_cd);

        tv_receive_forfree.setOnClickListener(this);
        tv_logistics_detail.setOnClickListener(this);
        tv_book_class.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        rl_to_order.setOnClickListener(this);
        tv_title.setText(R.string.my_course);
        rl_cd.setOnClickListener(this);

        // The first load starts here. The receiver registered below listens for the
        // CLASS_BOOK_SUCCESS action sent after a booking.
        requestHttp();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CLASS_BOOK_SUCCESS");
        broadCastReceiver = new MyBroadCastReceiver();
        registerReceiver(broadCastReceiver,intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the early return in onCreate, where no receiver was ever
        // registered.
        if(broadCastReceiver != null) {
            unregisterReceiver(broadCastReceiver);
            broadCastReceiver = null;
        }
    }

    /**
     * Shows the loading dialog and asks for the class intro; the reply comes back to the handler
     * as code 12, and initDatas dismisses the dialog.
     */
    private void requestHttp() {
        DialogUtil.showDialog(this);
        httpClient.onGetHttp("https://api.example:58081/coachStudApp/class/1v1/" + classId + "/intro", handler, 12);
    }
    /**
     * Asks for the textbook and order status of this class and course; the reply is handled as
     * code 13. It is only sent from the code-12 branch for course type 0.
     */
    public void requestBook() {
        httpClient.onGetHttp("https://api.example:58081/coachStudApp/course/book/status?classId=" + classId + "&courseId=" + courseId, handler, 13);
    }

    /**
     * Reloads the intro each time the screen comes back, so the counts and order state are current
     * after returning from booking or paying.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (httpClient != null) {
            requestHttp();
        }
    }

    /**
     * Fills the textbook section and sets TAKE_STATUS, which decides what the textbook button and
     * the order row do when clicked.
     */
    private void initBook(ClassBookEntity entity1) {
        if (entity1 == null) {
            ll_ishas_book.setVisibility(View.GONE);
        } else {
            ll_ishas_book.setVisibility(View.VISIBLE);
            Tools.GlideImageLoader60Height(this,entity1.getBookImg()+"",iv_left);
            String str = String.format(getResources().getString(R.string.symbol_price),entity1.getPrice());
            tv_book_price.setText(str);
            tv_book_title.setText(entity1.getBookName());
            if (entity1.isHasCD()) {
                tv_has_cd.setVisibility(View.VISIBLE);
            }else {
                tv_has_cd.setVisibility(View.GONE);
            }
            // Picks the plural text when there is more than one book; for example a count of 2
            // uses total_book_count_s and a count of 1 uses total_book_count.
            String recs = "";
            if (entity1.getBookNum()>1) {
                recs = String.format(getResources().getString(R.string.total_book_count_s),entity1.getBookNum()+"");
            }else {
                recs = String.format(getResources().getString(R.string.total_book_count),entity1.getBookNum()+"");
            }
            tv_book_content.setText(recs);
            // No order status and no order id means no order has been placed. The button then
            // appears only if buying is allowed, as a free take when isIsFree is true and as a
            // purchase otherwise.
            if (entity1.getOrderStatus() == null && entity1.getOrderId() == null) {
                tv_order_status.setText(R.string.un_receive);
                if (!entity1.isIsAllowBuy()) {
                    tv_receive_forfree.setVisibility(View.GONE);
                }else { 
                    tv_receive_forfree.setVisibility(View.VISIBLE);
                    if (entity1.isIsFree()) {
                        tv_receive_forfree.setText(R.string.take_free);
                        TAKE_STATUS = TAKE_FREE;
                    }else {
                        tv_receive_forfree.setText(R.string.instant_buy);
                        TAKE_STATUS = TAKE_BOOK;
                    }
                }
            }else {
                // Each order status sets the status text, the visible buttons and TAKE_STATUS. 100
                // routes the button to the cashier, while 101, 102 and 103 all set PAY_OVER, and
                // only 102 keeps the button, labelled as confirm receipt, with the logistics link
                // shown.
                switch (entity1.getOrderStatus()) {
                    case 101: tv_logistics_detail.setVisibility(View.GONE);
                        tv_receive_forfree.setVisibility(View.GONE);
                        tv_order_status.setText(R.string.pay_success);
                        TAKE_STATUS = PAY_OVER;
                        break;
                    case 100: tv_logistics_detail.setVisibility(View.GONE);
                        tv_receive_forfree.setText(R.string.go_to_pay);
                        tv_order_status.setText(R.string.indent_unpay);
                        TAKE_STATUS = ORDER_DETAIL;
                        break;
                    // The label depends on the price string: "0.00" parses to 0.0, so the button
                    // reads take_free, while "25" reads instant_buy. The button's visibility and
                    // the status text are left as they were.
                    case 201:
                        TAKE_STATUS = CANCAN_ORDER;
                        if (Double.parseDouble(entity1.getPrice())==0) {
                            tv_receive_forfree.setText(R.string.take_free);
                        }else {
                            tv_receive_forfree.setText(R.string.instant_buy);
                        }
                        break;
                    case 102: tv_receive_forfree.setText(R.string.confim_receive);
                        tv_logistics_detail.setVisibility(View.VISIBLE);
                        tv_logistics_detail.setText(R.string.look_order_status);
                        tv_order_status.setText(R.string.read_to_take);
                        TAKE_STATUS = PAY_OVER;
                        break;
                    case 103: tv_receive_forfree.setVisibility(View.GONE);
                        tv_logistics_detail.setVisibility(View.GONE);
                        tv_order_status.setText(R.string.deal_success);
                        TAKE_STATUS = PAY_OVER;
                        break;
                    case 105: tv_order_status.setText(R.string.un_receive);
                        break;
                }

            }
        }

    }

    /**
     * Draws the class header, counts and lesson list from the intro reply, and sets courseType and
     * BOOK_STATUS for onClick. It also wires the list listeners again on every reload.
     */
    public void initDatas(ClassOtODetailEntity entity) {

        DialogUtil.dismissDialog();
        courseType = entity.getCourse().getCourseType();
        Tools.setClassType(entity.getExpType(), entity.getCourse().getClassType(), tv_class_type);
        tv_book_class.setVisibility(View.VISIBLE);

        tv_lesson_name.setText(R.string.course);
        final ClassOtODetailEntity.CourseBean course = entity.getCourse();
        final ClassOtODetailEntity.TeacherBean teacherBean = entity.getTeacher();
        tv_class_title.setText(course.getTitle());
        String studiesStr = "";
        // A bought count above 1 uses the plural format; for example 3 gives oto_buy_counts with
        // "3", and 1 gives oto_buy_count.
        if (entity.getBuyPeriodCount() > 1) {
            studiesStr  =String.format(mContext.getString(R.string.oto_buy_counts), entity.getBuyPeriodCount() + "");
        } else {
            studiesStr =String.format(mContext.getString(R.string.oto_buy_count), entity.getBuyPeriodCount() + "");
        }
        tv_lesson_count.setText(studiesStr);

        String teacher = getResources().getString(R.string.cla_oto_teacher);
        // The label is passed together with the index of its full-width colon; the value after the
        // label is expected to be the coloured part.
        CharSequence builder = TextUtil.setColor(mContext, teacher + teacherBean.getNick(), teacher.indexOf("："));
        tv_teacher_name.setText(builder, TextView.BufferType.SPANNABLE);

        String overplus = getResources().getString(R.string.over_plus_count);
        CharSequence spannableStringBuilder1 = TextUtil.setColor(this, overplus+entity.getRemainPeriodCount(), overplus.indexOf("："));
        tv_over_plus.setText(spannableStringBuilder1,TextView.BufferType.SPANNABLE);
        tv_teacher_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ClassOtOActivity.this, CoachMainActivity.class);
                intent.putExtra("coach_id", teacherBean.getId());
                mContext.startActivity(intent);
            }
        });
        // Worked cases: reserved 0 and remaining 4 gives the booking button (1); reserved 2 and
        // remaining 0 gives the timetable button (2); reserved 2 and remaining 1 gives the booking
        // button (1).
        if (entity.getReservePeriodCount() == 0 && entity.getRemainPeriodCount() >0) {
            tv_book_class.setVisibility(View.VISIBLE);
            tv_book_class.setText(R.string.go_to_order);
            BOOK_STATUS = 1;
        }else if (entity.getReservePeriodCount() > 0) {
            tv_book_class.setVisibility(View.VISIBLE);
            if (entity.getRemainPeriodCount()==0) {
                tv_book_class.setText(R.string.check_class_schedule);
                BOOK_STATUS = 2;
            }else {
                tv_book_class.setText(R.string.go_to_order);
                BOOK_STATUS = 1;
            }

        }else {
            // Any other case, such as reserved 0 and remaining 0, hides the button and shows the
            // finished tag in the current language's image; BOOK_STATUS 3 matches no branch in
            // onClick.
            tv_book_class.setVisibility(View.GONE);
            iv_finished.setVisibility(View.VISIBLE);
            if (Tools.isZh(this)) {
                iv_finished.setImageResource(R.mipmap.tag_finished);
            }else {
                iv_finished.setImageResource(R.mipmap.tag_finished_en);
            }
            BOOK_STATUS = 3;
        }
        // 初始化课程信息
        unitsList = course.getUnits();
        // A new adapter is set on each reload, so the list always reflects the latest unitsList;
        // the first unit is expanded only when at least one exists.
        elv_lesson.setAdapter(new MyExpandableListAdapter());
        // 默认第一个分组出于展开状态
        if (unitsList.size() > 0) {
            elv_lesson.expandGroup(0);
        }
        // 设置分组的展开关闭监听
        elv_lesson.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // 关闭其他分组
                for (int i = 0; i < unitsList.size(); i++) {
                    // Keeps at most one unit open: expanding a unit collapses every other one that
                    // is currently open.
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
        // A lesson with material opens CoursePrepareActivity when it is free to play or the user
        // is logged in. A locked lesson for a logged-out user does nothing, and a lesson with no
        // material only shows the no-video toast.
        elv_lesson.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int
                    groupPosition, int childPosition, long id) {
                @SuppressWarnings("unchecked") final ClassOtODetailEntity.CourseBean.UnitsBean.LessonsBean lessons
                        = unitsList.get(groupPosition).getLessons().get(childPosition);
                if (lessons.getMaterialCount() > 0) {
                    if (lessons.getIsPlay()) {
                        final Intent intent = new Intent(ClassOtOActivity.this, CoursePrepareActivity.class);
                        intent.putExtra("lesson_id", String.valueOf(lessons.getLessonId()));
                        intent.putExtra("flag", false);
                        startActivity(intent);
                    } else {
                        if (cacheUtilInstance.isLogin()) {
                            final Intent intent = new Intent(ClassOtOActivity.this, CoursePrepareActivity.class);
                            intent.putExtra("lesson_id", String.valueOf(lessons.getLessonId()));
                            intent.putExtra("flag", false);
                            startActivity(intent);
                        }
                    }
                } else {
                    Toast.makeText(ClassOtOActivity.this, UIUtils.getString(R.string.course_no_video), Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
    }

    /**
     * Left empty: views, data and listeners are all set up in onCreate and initDatas instead.
     */
    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the course detail with this course's id and a class_type of 0.
            case R.id.rl_cd:
                Intent intent = new Intent(mContext, ActivityCourseDetail.class);
                Bundle bundle = new Bundle();
                bundle.putInt("course_id",courseId);
                bundle.putInt("class_type", 0);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
            case R.id.rl_to_order:
                // The order row acts only in the ORDER_DETAIL and PAY_OVER states, the ones where
                // initBook saw an existing order; before that it ignores clicks. It then passes
                // entity1's order id and closes this screen.
                if (TAKE_STATUS == TAKE_BOOK || TAKE_STATUS == CANCAN_ORDER
                        || TAKE_STATUS == TAKE_FREE || TAKE_STATUS == -1) {
                    return;
                }
                Intent intent1 = new Intent(this, MyOrderDetailActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("orderId", entity1.getOrderId());
                intent1.putExtras(bundle1);
                intent1.putExtra("from", "OTO");
                intent1.putExtra("classId", classId);
                intent1.putExtra("courseId", courseId);
                startActivity(intent1);
                finish();
                break;
            case R.id.ll_back:
                finish();
                break;
            // Case 1 opens the scheduling screen with this class, course and the course type from
            // the intro reply; case 2 opens the lesson tabs. Value 3 or -1 does nothing.
            case R.id.tv_book_class:
                switch (BOOK_STATUS) {
                    case 1:
                        MobclickAgent.onEvent(this,"classdetailof1to1_appointment");
                        Intent intent2 = new Intent(this, NewCoachScheduleActivity.class);
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt("class_id",classId);
                        bundle2.putInt("courseId",courseId);
                        bundle2.putInt("cosType",0);
                        bundle2.putInt("courseType",courseType);
                        intent2.putExtras(bundle2);
                        startActivity(intent2);
                        break;
                    case 2:
                        startActivity(new Intent(this, MyLessonTabPageActivity.class));
                        break;
                }
                break;
            // The logistics link is shown only for order status 102, so entity1 holds that order's
            // post company and number here.
            case R.id.tv_logistics_detail:
                Intent intent2 = new Intent(this, OrderFollowingActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("CompanyCode",entity1.getPostCompany());
                bundle2.putString("LogisticCode",entity1.getPostNo());
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
            case R.id.tv_receive_forfree:
                Intent intent3 = null;
                // Each state builds the Intent for its next screen. PAY_OVER instead sends the
                // delivery confirmation and leaves intent3 null, so this screen stays open to show
                // the reply.
                switch (TAKE_STATUS) {
                    case TAKE_BOOK:
                        intent3 = new Intent(this, TakeTeachingMetarial.class);
                        Bundle bundle3 = new Bundle();
                        bundle3.putSerializable("entity",entity1);
                        intent3.putExtras(bundle3);
                        intent3.putExtra("classId",classId);
                        intent3.putExtra("courseId",courseId);
                        intent3.putExtra("from","OTO");
                        intent3.putExtra("isFree", false);
                        break;
                    case ORDER_DETAIL:
                        intent3 = new Intent(this, CashierActivity.class);
                        Bundle bundle6 = new Bundle();
                        bundle6.putSerializable("entity",entity1);
                        intent3.putExtras(bundle6);
                        intent3.putExtra("from","OTO");
                        intent3.putExtra("classId",classId);
                        intent3.putExtra("courseId",courseId);
                        break;
                    case PAY_OVER:
                        confimRec();
                        break;
                    // Unlike the other textbook cases, only the entity and courseId are passed
                    // here, with no classId, "from" or "isFree" extras.
                    case CANCAN_ORDER:
                        intent3 = new Intent(this, TakeTeachingMetarial.class);
                        Bundle bundle4 = new Bundle();
                        bundle4.putSerializable("entity",entity1);
                        intent3.putExtras(bundle4);
                        intent3.putExtra("courseId",courseId);
                        break;
                    case TAKE_FREE:
                        intent3 = new Intent(this, TakeTeachingMetarial.class);
                        Bundle bundle5 = new Bundle();
                        bundle5.putSerializable("entity",entity1);
                        intent3.putExtras(bundle5);
                        intent3.putExtra("classId",classId);
                        intent3.putExtra("courseId",courseId);
                        intent3.putExtra("from","OTO");
                        intent3.putExtra("isFree", true);
                        break;
                }
                // The screen closes only after it starts another one; the onResume reload picks up
                // any change when the user comes back to this screen.
                if (intent3 != null) {
                    startActivity(intent3);
                    finish();
                }

                break;
        }
    }

    /**
     * Posts the current order id to confirm delivery; the reply goes to the handler as code 14.
     */
    private void confimRec() {
        RequestParams params = new RequestParams();
        params.add("orderId",String.valueOf(entity1.getOrderId()));
        httpClient.onPostHttp("https://api.example:58081/coachStudApp/book_order/confirm_delivery", params, handler, 14);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the unit and lesson list from unitsList: units are groups and their lessons are
     * children.
     */
    private class MyExpandableListAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            // Returns 0 before initDatas has set unitsList, so an empty list can be drawn safely.
            return unitsList == null ? 0 : unitsList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A unit whose lesson list is null counts as having no children, so it can still
            // expand.
            final ClassOtODetailEntity.CourseBean.UnitsBean unitsBean = unitsList.get(groupPosition);
            return unitsBean.getLessons() == null ? 0 : unitsBean.getLessons().size();
        }
        @Override
        public Object getGroup(int groupPosition) {
            return unitsList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return unitsList.get(groupPosition).getLessons().get(childPosition);
        }

        /**
         * Ids are just positions, and hasStableIds is false, because the list is rebuilt from a
         * new reply on each reload.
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
            // Reuses the holder stored in the recycled row's tag, so views are looked up only when
            // a row is first inflated.
            GropHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(ClassOtOActivity.this, R.layout.item_grop, null);
                holder = new GropHolder();
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
                convertView.setTag(holder);
            }
            else {
                holder = (GropHolder) convertView.getTag();
            }
            //是否展开
            if (isExpanded) {
                // The arrow follows the expansion state passed in by the list, so it flips each
                // time the unit opens or closes.
                holder.iv_arrow.setImageResource(R.mipmap.btn_arrow_up);
            } else {
                holder.iv_arrow.setImageResource(R.mipmap.btn_arrow_down);
            }
            // The group title is "Unit " plus the unit's number from the reply.
            final ClassOtODetailEntity.CourseBean.UnitsBean unitsBean = (ClassOtODetailEntity.CourseBean.UnitsBean) getGroup(groupPosition);
            // 给组视图填充数据
            holder.tv_title.setText("Unit " + unitsBean.getUnit());
            return convertView;
        }

        /**
         * Uses the same holder reuse as the group view. Every branch below sets each view it
         * touches, so a recycled row shows nothing from its last lesson.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean
                isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(ClassOtOActivity.this).inflate(R.layout.expendlist_item, null);
                holder = new ChildHolder();
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
                holder.imgPlay = (ImageView) convertView.findViewById(R.id.img_play);
                holder.imgLock = (ImageView) convertView.findViewById(R.id.img_lock);
                holder.imgCover = (ImageView) convertView.findViewById(R.id.img_cover);
                holder.tvPreview = (TextView) convertView.findViewById(R.id.tv_preview);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }
            final ClassOtODetailEntity.CourseBean.UnitsBean.LessonsBean courseBean = (ClassOtODetailEntity.CourseBean.UnitsBean.LessonsBean) getChild(groupPosition, childPosition);
            final boolean isLogin = CacheUtil.getInstance(ClassOtOActivity.this).isLogin();

            holder.tvTitle.setText(courseBean.getLessonTitle());
            holder.tvDesc.setText(courseBean.getLessonContent());
            // Without a cover image, a preview label is shown on a colour pair picked by position
            // modulo 5. For example child 7 gives 7 % 5 = 2 and uses the violet pair, and child 5
            // starts again at the blue pair.
            if (courseBean.getLessonCover() == null) {
                holder.imgCover.setImageDrawable(null);
                holder.tvPreview.setVisibility(View.VISIBLE);
                switch (childPosition % 5) {
                    case 0:
                        holder.tvPreview.setTextColor(getResources().getColor(R.color.color_a6d8f6));
                        holder.imgCover.setBackgroundColor(getResources().getColor(R.color.color_E2F4FE));
                        break;
                    case 1:
                        holder.tvPreview.setTextColor(getResources().getColor(R.color.color_fdafa1));
                        holder.imgCover.setBackgroundColor(getResources().getColor(R.color.color_FFECE8));
                        break;
                    case 2:
                        holder.tvPreview.setTextColor(getResources().getColor(R.color.color_c0bcf2));
                        holder.imgCover.setBackgroundColor(getResources().getColor(R.color.color_EAE8FF));
                        break;
                    case 3:
                        holder.tvPreview.setTextColor(getResources().getColor(R.color.color_ffd298));
                        holder.imgCover.setBackgroundColor(getResources().getColor(R.color.color_FFF5D9));
                        break;
                    case 4:
                        holder.tvPreview.setTextColor(getResources().getColor(R.color.color_96e49b));
                        holder.imgCover.setBackgroundColor(getResources().getColor(R.color.color_E1FEE3));
                        break;
                    default:
                        break;
                }
            } else {
                holder.tvPreview.setVisibility(View.GONE);
                Tools.GlideImageLoader60HeightWithDefaultImg(ClassOtOActivity.this,courseBean.getLessonCover(), R.mipmap.pic_default,
                        holder.imgCover);
            }
            // The icons match the click handler: a logged-in user sees play for any lesson with
            // material, a logged-out user sees play only when the lesson is free to play and a
            // lock otherwise, and lessons without material show neither icon.
            if (isLogin) {
                if (courseBean.getMaterialCount() > 0) {
                    holder.imgPlay.setVisibility(View.VISIBLE);
                    holder.imgLock.setVisibility(View.GONE);
                } else {
                    holder.imgPlay.setVisibility(View.GONE);
                    holder.imgLock.setVisibility(View.GONE);
                }
            } else {
                if (courseBean.getMaterialCount() <= 0) {
                    holder.imgPlay.setVisibility(View.GONE);
                    holder.imgLock.setVisibility(View.GONE);
                } else {
                    if (courseBean.getIsPlay()) {
                        holder.imgPlay.setVisibility(View.VISIBLE);
                        holder.imgLock.setVisibility(View.GONE);
                    } else {
                        holder.imgPlay.setVisibility(View.GONE);
                        holder.imgLock.setVisibility(View.VISIBLE);
                    }
                }
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Holds the group row's title and arrow so getGroupView can reuse them through the row's tag.
     */
    class GropHolder {
        TextView tv_title;
        ImageView iv_arrow;
    }

    class ChildHolder {
        TextView tvTitle,tvDesc,tvPreview;
        ImageView imgPlay,imgLock,imgCover,iv_can_play,iv_icon;
        TextView tv_content,tv_title;
    }
    /**
     * Closes this screen when a CLASS_BOOK_SUCCESS broadcast carries needRefresh true; a broadcast
     * without that extra is ignored because the default is false.
     */
    public class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean needRefresh = intent.getBooleanExtra("needRefresh",false);
            if (needRefresh) {
                finish();
            }
        }
    }
}
