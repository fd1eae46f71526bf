/*
 * Shows one class's header (name, start time and lesson total, price, seat counts, bought lessons)
 * from a SelectClass passed in the launching intent, and fills its schedule list from a GET
 * request whose reply comes back through the handler. onCreate runs initView, initData and
 * initListener in that order, since initData writes into the views that initView looks up. From
 * here the user can send the class back to the caller as the chosen one, go to order confirmation
 * (or to login when not logged in), or open a web page about the remaining-lesson rule.
 */
package com.brinovio.icoachu.models.course;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.ClassScheduleAdapter;
import com.brinovio.icoachu.entity.ClassSchedule;
import com.brinovio.icoachu.entity.SelectClass;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.coach.ConfirmOrderActivity;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.models.my.ActivityGeneralH5;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.MyListViewForScrollView;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.ArrayList;

public class ClassScheduleListActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llBack;
    private TextView tvTitle;
    private TextView tvCourseName;      //课程名称
    private TextView tvTimes;          //开课时间 ，总节课
    private TextView tvPrice;
    private TextView tvMaxCount;        //最大人数
    private TextView tvSignCount;       //已报名人数
    private TextView tvSelectClass;
    private TextView tvBuy;
    private LinearLayout llOperate;
    private RelativeLayout rlLessonLeft;       //剩余课时
    private TextView tvLessonLeft;

    private MyListViewForScrollView listViewForScrollView;

    private int classId;
    private int courseId;
    private MyAsyncHttpClient httpClient;
    private boolean isDisplay;
    private SelectClass selectClass;
    private TextView tv_count;

    private int classTypeValue;
    private CacheUtil cacheUtil;

    /**
     * Receives the reply of getClassList, tagged 12; only a reply whose code is 0 reaches the
     * list, and any other code or tag is dropped with no message to the user.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String httpResult = (String) msg.obj;
            if(msg.what == 12){
                JSONObject dataJson = JSON.parseObject(httpResult.toString());
                int code = dataJson.getIntValue("code");
                if(code == 0){
                    JSONArray arr = dataJson.getJSONArray("data");
                    // The data array is turned back into text and parsed into ClassSchedule
                    // entries, which then replace whatever the list showed.
                    ArrayList<ClassSchedule> list = (ArrayList<ClassSchedule>) JSON.parseArray(arr.toString(),ClassSchedule.class);
                    updateList(list);
                }
            }

        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_schedule_list);
        this.httpClient = MyAsyncHttpClient.getInstance(this);
        cacheUtil = CacheUtil.getInstance(this);
        initView();
        initData();
        initListener();
    }

    /**
     * Fills the header from a SelectClass. A null stuType hides tv_count; 0 and 1 each set their
     * own label and background; any other value leaves tv_count visible with the text and
     * background it already had.
     */
    private void updateClassInfo(SelectClass selectClass){
        if(selectClass.getStuType()!=null){
            tv_count.setVisibility(View.VISIBLE);
            switch (selectClass.getStuType()) {
                case 0:
                    tv_count.setText(getString(R.string.class_stu_count0));
                    tv_count.setBackgroundResource(R.drawable.class_people_count_bg);
                    break;
                case 1:
                    tv_count.setText(getString(R.string.class_stu_count1));
                    tv_count.setBackgroundResource(R.drawable.class_people_count_bg2);
                    break;
            }
        }else{
            tv_count.setVisibility(View.GONE);
        }
        tvCourseName.setText(selectClass.getName());

        // A max count of 0 or less hides the line instead of showing a limit.
        if(selectClass.getMaxStuCount() > 0){
            String maxCount = String.format(getString(R.string.class_student_max_count), String.valueOf(selectClass.getMaxStuCount()));
            tvMaxCount.setVisibility(View.VISIBLE);
            tvMaxCount.setText(maxCount);
        }else{
            tvMaxCount.setVisibility(View.GONE);
        }

        String signCount = String.format(getString(R.string.class_student_sign_count_d),
                String.valueOf(selectClass.getSignupCount()));
        tvSignCount.setText(signCount);


        // The start time is formatted by Tools.gettwoFormatTime from the string form of
        // getBeginAt, and the total lesson count fills the second slot of class_start_time.
        String times = String.format(mContext
                        .getString(R.string.class_start_time),
                Tools.gettwoFormatTime(this,
                        String
                                .valueOf(selectClass
                                        .getBeginAt())),
                String.valueOf(selectClass
                        .getTotelLessonCount()));
        tvTimes.setText(times);

        String priceStr = mContext.getString(R.string.pay_y, Tools.getFormatPrice(selectClass.getPrice()));
        tvPrice.setText(priceStr);

        // The lesson-left row shows only when 0 < buyCount < total: 3 bought of 10 shows the row
        // with 3 formatted into class_detail_lesson_left, while 10 of 10, 0 of 10 or 12 of 10 hide
        // it.
        int buyCount = selectClass.getBuyCount();
        int totelCount = selectClass.getTotelLessonCount();
        if(buyCount == totelCount){
            this.rlLessonLeft.setVisibility(View.GONE);
        }else if(buyCount < totelCount && buyCount > 0){
            this.rlLessonLeft.setVisibility(View.VISIBLE);
            String lessonLeft = String.format(UIUtils.getString(R.string.class_detail_lesson_left),String.valueOf(buyCount));
            tvLessonLeft.setText(lessonLeft);
        }else{
            this.rlLessonLeft.setVisibility(View.GONE);
        }
    }

    /**
     * The class id goes into the request path, and the reply arrives on handler with tag 12 after
     * this method has returned.
     */
    private void getClassList(int classId){
        String url = "https://app.example:58081/coachStudApp/class/" + classId + "/schedules";
        httpClient.onGetHttp(url, handler, 12);
    }

    /**
     * A new adapter is built for each reply, so the list shows only the latest schedules.
     */
    private void updateList(ArrayList<ClassSchedule> list){
        ClassScheduleAdapter adapter = new ClassScheduleAdapter(this,list);
        listViewForScrollView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        this.llBack = (LinearLayout) findViewById(R.id.ll_back);
        this.tvTitle = (TextView) findViewById(R.id.tv_title);
        this.tvCourseName = (TextView) findViewById(R.id.tv_course_title);
        this.tvTimes = (TextView) findViewById(R.id.tv_start_time);
        this.tvPrice = (TextView) findViewById(R.id.tv_price);
        this.tvMaxCount = (TextView) findViewById(R.id.tv_student_max_count);
        this.tvSignCount = (TextView) findViewById(R.id.tv_student_sign_count);
        this.tvSelectClass = (TextView) findViewById(R.id.tv_select_class);
        this.tvBuy = (TextView) findViewById(R.id.tv_buy);
        this.llOperate = (LinearLayout) findViewById(R.id.ll_operate);
        this.rlLessonLeft = (RelativeLayout) findViewById(R.id.rl_lesson_left);
        this.tvLessonLeft = (TextView) findViewById(R.id.tv_lesson_left);
        this.tv_count = (TextView) findViewById(R.id.tv_count);


        // Paging and pull-to-refresh are turned off here because the schedules come in one request
        // and are not reloaded.
        this.listViewForScrollView = (MyListViewForScrollView) findViewById(R.id.listview);
        this.listViewForScrollView.setPullLoadEnable(false, 0);
        this.listViewForScrollView.setPullRefreshEnable(false);

    }

    @Override
    public void initData() {
        tvTitle.setText(getString(R.string.class_schedule_detail));
        // The screen must be launched with extras; class_id, course_id and class_type_value read
        // as 0 when absent, and is_display reads as false.
        Bundle bundle = getIntent().getExtras();
        this.classId = bundle.getInt("class_id");
        this.courseId = bundle.getInt("course_id");
        this.classTypeValue = bundle.getInt("class_type_value");
        this.isDisplay = bundle.getBoolean("is_display",false);
        // When is_display is false, the operate bar keeps the visibility set in the layout, since
        // it is never hidden here.
        if(isDisplay){
            this.llOperate.setVisibility(View.VISIBLE);
        }

        // The request goes out first, but the header is filled from the passed SelectClass, not
        // from this reply.
        getClassList(classId);



        // Without selected_class, selectClass stays null and the header keeps its layout text.
        if(bundle.containsKey("selected_class")){
            selectClass = (SelectClass) bundle.getSerializable("selected_class");
            updateClassInfo(selectClass);
        }

    }

    @Override
    public void initListener() {
        this.llBack.setOnClickListener(this);
        this.tvSelectClass.setOnClickListener(this);
        this.tvBuy.setOnClickListener(this);
        this.rlLessonLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId){
            case R.id.ll_back:
                onBackPressed();
                break;
            // Hands the class back to the activity that started this one for a result: RESULT_OK
            // with selected_class (null if none was passed) and class_id, then closes.
            case R.id.tv_select_class:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("selected_class", selectClass);
                bundle.putInt("class_id",classId);
                intent.putExtras(bundle);
                setResult(RESULT_OK,intent);
                finish();
                break;
            // A logged-in user goes to order confirmation with course_id, class_type_value as
            // type, and class_id. Others are sent to login, and this screen stays underneath.
            case R.id.tv_buy:
                if(cacheUtil.isLogin()){
                    Bundle bundle2 = new Bundle();
                    Intent intent2 = new Intent(ClassScheduleListActivity.this, ConfirmOrderActivity.class);
                    bundle2.putInt("course_id",this.courseId);
                    bundle2.putInt("type",classTypeValue);
                    bundle2.putInt("class_id",classId);
                    intent2.putExtras(bundle2);
                    startActivity(intent2);
                }else{
                    startActivity(new Intent(ClassScheduleListActivity.this, LoginActivity.class));
                }
                break;
            // Opens the remaining-lesson rule page in the in-app web screen, with its address
            // built from Tools.getWebBaseUrl.
            case R.id.rl_lesson_left:
                Intent intent1 = new Intent(ClassScheduleListActivity.this, ActivityGeneralH5.class);
                intent1.putExtra("title", UIUtils.getString(R.string.class_left_rule_title));
                intent1.putExtra("url", Tools.getWebBaseUrl()+"shareV1.05/placementRule.html");
                startActivity(intent1);
                break;
        }
    }

}
