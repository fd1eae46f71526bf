/*
 * Shows a coach's home screen: profile, review status, three counters and a short list of upcoming
 * appointments, with links to the coach's other screens. onCreate builds the views and binds the
 * adapter to the shared myAppointmentList. It then fills the profile, either from a serialized
 * "instructor" extra or by an HTTP request, and always requests the recent timeline. Replies come
 * back through handler as message codes 12 (profile) and 13 (timeline); each parses the JSON
 * "data" field and refreshes the views. The activity also registers itself with RoomClient, which
 * reports join errors, kick-outs and class start or end events that are shown as dialogs and
 * toasts.
 */
package com.brinovio.icoachu.models.i_am_coach;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.MainActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.CalendarClassAdapter;
import com.brinovio.icoachu.entity.InstructorInfoResp;
import com.brinovio.icoachu.entity.MyAppointment;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.calendar.CalendarActivity;
import com.brinovio.icoachu.models.course.create_partner_traning_course.CreatePTCourse;
import com.brinovio.icoachu.models.my.MyWalletActivity;
import com.brinovio.icoachu.models.partner_training.PartnerTrainingOrderActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.utils.MyListViewForScrollView;
import com.brinovio.icoachu.utils.UIUtils;
import com.daldatia.common.RoomVariable;
import com.daldatia.dialog.YSDialog;
import com.daldatia.dialog.YSInputPwdDialog;
import com.daldatia.dialog.YSNoticeDialog;
import com.daldatia.interfaces.JoinRoomCallBack;
import com.daldatia.interfaces.RoomNotify;
import com.daldatia.manage.RoomClient;
import com.daldatia.utils.LogCrashesUtil;

import java.util.ArrayList;

/**
 * Acts as its own click listener for every tappable view, and as the room client's join callback
 * and notification sink.
 */
public class IAmCoachActivity extends BaseActivity implements View.OnClickListener,JoinRoomCallBack,RoomNotify{


    private LinearLayout llBack;
    private LinearLayout llOrder, llIncome, llComment, llSchedule, llCourse, llStudent;//服务订单  我的收益  评价管理  日程管理   课程管理  学生管理
    private LinearLayout llCoachTimes, llCoachOrders, llCoachStudents;// 助教次数  订单	助教学生
    private CircleImageView imgPortrait;
    private TextView tvName;
    private TextView tvCountCoach;
    private TextView tvCountOrder;
    private TextView tvCountStudent;
    private TextView tvCoachInfo;
    private TextView tvOrderInfo;
    private TextView tvStatus;
    private TextView tvWarningContent;
    private ImageView imgGendar;
    private RelativeLayout rlCoachType;
    private LinearLayout llWarningContent;
    private LinearLayout llArrow;

    private MyListViewForScrollView listView;
    private TextView tvEmptyAppointment;
    private CalendarClassAdapter mAdapter;
    private TextView tvAll;//所有预约

    private TextView tvStudentInfo;
    private ImageView imgCancel;
    /**
     * Set either from the launching intent or from a code 12 reply. It stays null until one of
     * those happens, so onClick checks it before reading the status.
     */
    private InstructorInfoResp instructorInfoResp;//教练信息
    /**
     * This list is shared with mAdapter by reference. The handler clears and refills this same
     * instance instead of replacing it, so the adapter shows the new rows once
     * notifyDataSetChanged runs.
     */
    private ArrayList<MyAppointment> myAppointmentList=new ArrayList<>();// 教练预约列表

    private MyAsyncHttpClient httpClient;//网络访问类



    /**
     * Runs on the thread that created the activity and routes replies by msg.what. For codes 12
     * and 13, msg.obj holds the response body as a String.
     */
    private Handler handler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String data=(String)msg.obj;
            switch (msg.what){

                // Code 14 re-requests the timeline. No request in this class uses 14, but the same
                // handler is also handed to the adapter in onCreate.
                case 14:
                	
                    getLessons();
                    break;

                case 12:// 获取教练基本信息

                    // The profile sits under the reply's "data" key. It is read as a string and
                    // parsed a second time into InstructorInfoResp, then kept in the field so
                    // later taps can check the status.
                    JSONObject jsonObject=JSON.parseObject(data.toString());
                    instructorInfoResp = JSON.parseObject(jsonObject.getString("data"), InstructorInfoResp.class);
                    updateData(instructorInfoResp);

                    break;


                case 13://获取教练课程安排


                    // The appointments are also nested under "data" and parsed as an array of
                    // MyAppointment.
                    ArrayList<MyAppointment> studentPCourseList=(ArrayList<MyAppointment>)JSON.parseArray(JSON.parseObject(data.toString()).getString("data"),MyAppointment.class);

                    // The list is cleared before the null check. An absent or null array therefore
                    // still empties the list and leads to the empty view in updateLessons.
                    myAppointmentList.clear();
                    if(studentPCourseList!=null){
                        myAppointmentList.addAll(studentPCourseList);
                    }

                    updateLessons();
                    break;

            }
        }
    };

  

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_i_am_coach);

        httpClient=MyAsyncHttpClient.getInstance(this);


        initView();
        initData();
        initListener();

        // The adapter is created after initView because listView must already be looked up. It
        // receives the shared list and the handler.
        mAdapter=new CalendarClassAdapter(this,myAppointmentList,0, handler);
        listView.setAdapter(mAdapter);

        // A caller that already has the profile can pass it as a Serializable under "instructor",
        // which skips the profile request. The timeline is fetched in both branches.
        Bundle bundle = this.getIntent().getExtras();

        if(bundle!=null&&bundle.containsKey("instructor")){

            instructorInfoResp=(InstructorInfoResp)bundle.getSerializable("instructor");
            updateData(instructorInfoResp);

        }else{
            getData();
        }
        getLessons();

        // 初始化YSSdk 接口
        RoomClient.getInstance().regiestInterface(this,this);
        LogCrashesUtil.getInstance().checkForCrashes(this);

    }


    private void  getData(){
        // The reply is posted to handler with code 12 and handled by updateData.
        httpClient.onGetHttp("https://api.backend.example:58081/coachStudApp/instr/queryInstructorDetail",handler, 12);
    }
    //获取教练最近课程
    private void getLessons(){

        // The reply arrives as code 13, which refills myAppointmentList and calls updateLessons.
        httpClient.onGetHttp("https://api.backend.example:58081/coachStudApp/teacher/recent/timeline",handler, 13);

    }

    /**
     * Does nothing on null. Otherwise it first sets the review banner by status, then fills the
     * profile and counters.
     */
    private void updateData(InstructorInfoResp instructorInfoResp){
        if(instructorInfoResp==null){
            return;
        }
        // The status values follow onClick's comments: 1 under review, 2 approved, 3 failed.
        // Status 1 hides the coach type row and shows a review label, with no arrow. Status 2
        // shows the type row and an arrow with the success text. Status 3 shows the failure label
        // and puts the server's audit reason in the warning strip. Any other value leaves these
        // views as they were.
        switch(instructorInfoResp.getStatus()){
            case 1:
                rlCoachType.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(getString(R.string.apply_checking));

                llWarningContent.setVisibility(View.VISIBLE);
                llArrow.setVisibility(View.INVISIBLE);
                tvWarningContent.setText(UIUtils.getString(R.string.apply_checking_result));
                break;
            case 2:
                rlCoachType.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.GONE);

                llWarningContent.setVisibility(View.VISIBLE);
                llArrow.setVisibility(View.VISIBLE);
                tvWarningContent.setText(UIUtils.getString(R.string.apply_check_success_result));

                break;
            case 3:
                rlCoachType.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(getString(R.string.apply_failed));

                llWarningContent.setVisibility(View.VISIBLE);
                llArrow.setVisibility(View.VISIBLE);
                tvWarningContent.setText(instructorInfoResp.getAuditReason());

                break;
        }



        // Each counter picks its _s string only when the count is above 1, so 0 and 1 both use the
        // other string. For example, a getBuyNum() of 2 shows "2" next to
        // coach_main_page_info_2_s, while 1 shows "1" with coach_main_page_info_2.
        if(instructorInfoResp!=null){


          Tools.GlidePortraitLoaderSmall(this,instructorInfoResp.getAvatar(),imgPortrait);

            Tools.setGender(instructorInfoResp.getGender(),imgGendar);
            tvName.setText(instructorInfoResp.getNickName());
            int instrTimesr=instructorInfoResp.getInstrTimes();
            String info=instrTimesr>1?getString(R.string.coach_main_page_info_1_s):getString(R.string.coach_main_page_info_1);
            tvCountCoach.setText(String.valueOf(instrTimesr));
            tvCoachInfo.setText(info);
            int orderCount=instructorInfoResp.getBuyNum();
            info=orderCount>1?getString(R.string.coach_main_page_info_2_s):getString(R.string.coach_main_page_info_2);

            tvCountOrder.setText(String.valueOf(orderCount));
            tvOrderInfo.setText(info);

            int studentCount=instructorInfoResp.getStudNum();
            info=studentCount>1?getString(R.string.coach_main_page_info_3_s):getString(R.string.coach_main_page_info_3);
            tvCountStudent.setText(String.valueOf(studentCount));
            tvStudentInfo.setText(info);

        }
    }

    /**
     * Notifies the adapter first so the list reflects the refilled data. The visibility then
     * depends on the row count: with 0 rows only the empty text shows. With 1 or 2 rows the list
     * shows without the "all appointments" link. With 3 or more rows the link is added, and it
     * leads to the calendar.
     */
    private void updateLessons(){
        mAdapter.notifyDataSetChanged();
        int count=myAppointmentList.size();
        if(count==0){
            listView.setVisibility(View.GONE);
            tvAll.setVisibility(View.GONE);
            tvEmptyAppointment.setVisibility(View.VISIBLE);
        }else{

            if(count>=3){
                listView.setVisibility(View.VISIBLE);
                tvEmptyAppointment.setVisibility(View.GONE);
                tvAll.setVisibility(View.VISIBLE);

            }else{
                listView.setVisibility(View.VISIBLE);
                tvEmptyAppointment.setVisibility(View.GONE);
                tvAll.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public void initView() {

        llBack=(LinearLayout)findViewById(R.id.ll_back);
        llWarningContent=(LinearLayout)findViewById(R.id.ll_check_status);
        tvWarningContent=(TextView)findViewById(R.id.tv_warning_content);
        llArrow=(LinearLayout)findViewById(R.id.ll_img_cancel);
        tvStatus=(TextView)findViewById(R.id.tv_status);
        rlCoachType=(RelativeLayout)findViewById(R.id.rl_coach_type);
        imgCancel=(ImageView)findViewById(R.id.img_cancel);
        imgPortrait=(CircleImageView)findViewById(R.id.img_portrait);
        imgGendar=(ImageView) findViewById(R.id.img_gendar);
        tvName=(TextView)findViewById(R.id.tv_name);
        tvCountCoach=(TextView)findViewById(R.id.tv_coach_count);
        tvCountOrder=(TextView)findViewById(R.id.tv_order_count);
        tvCountStudent=(TextView)findViewById(R.id.tv_student_count);
        tvCoachInfo=(TextView)findViewById(R.id.tv_coach_info);
        tvOrderInfo=(TextView)findViewById(R.id.tv_order_info);
        tvStudentInfo=(TextView)findViewById(R.id.tv_student_info);

        llCourse=(LinearLayout)findViewById(R.id.ll_course);
        llOrder=(LinearLayout)findViewById(R.id.ll_order);
        llIncome=(LinearLayout)findViewById(R.id.ll_income);
        llSchedule=(LinearLayout)findViewById(R.id.ll_schedule);
        llComment=(LinearLayout)findViewById(R.id.ll_comment);
        llStudent=(LinearLayout)findViewById(R.id.ll_student);

        llCoachTimes=(LinearLayout)findViewById(R.id.ll_coach_times);
        llCoachOrders=(LinearLayout)findViewById(R.id.ll_coach_orders);
        llCoachStudents=(LinearLayout)findViewById(R.id.ll_coach_students);
        listView=(MyListViewForScrollView)findViewById(R.id.listview);
        tvAll=(TextView)findViewById(R.id.tv_all_appointment);

        tvEmptyAppointment=(TextView)findViewById(R.id.tv_empty);

        // Turns off load-more on the custom list; the timeline is requested in one piece.
        listView.setPullLoadEnable(false,0);
        listView.setFocusable(false);

    }

    @Override
    public void initData() {
        imgCancel.setImageResource(R.mipmap.btn_color_arrow);

    }

    /**
     * Every view registered here is dispatched by id in onClick. llWarningContent is the status
     * strip, whose tap depends on the review status.
     */
    @Override
    public void initListener() {

        llBack.setOnClickListener(this);
        llCourse.setOnClickListener(this);
        llOrder.setOnClickListener(this);
        llIncome.setOnClickListener(this);
        llSchedule.setOnClickListener(this);
        llComment.setOnClickListener(this);
        llStudent.setOnClickListener(this);
        tvAll.setOnClickListener(this);
        llCoachTimes.setOnClickListener(this);
        llCoachOrders.setOnClickListener(this);
        llCoachStudents.setOnClickListener(this);
        llWarningContent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.ll_course:
             // The tap is ignored until the profile has loaded. Statuses 1 and 3 block course
             // creation with a toast; any other status opens CreatePTCourse.
             if(instructorInfoResp==null){
                 break;
             }
             int statusCourse=instructorInfoResp.getStatus();
              if(statusCourse==1||statusCourse==3){
                  Toast.makeText(this,getString(R.string.check_coach_fail), Toast.LENGTH_LONG).show();
              }else {
                  startActivity(new Intent(this, CreatePTCourse.class));
              }
                break;
            // The orders entry and the order counter share one destination, as do the student
            // entry and counter further down.
            case R.id.ll_order:// 订单管理
            case R.id.ll_coach_orders:
                startActivity(new Intent(this,PartnerTrainingOrderActivity.class));
                break;
            case R.id.ll_income://收入

                Intent intent = new Intent(this, MyWalletActivity.class);
                Bundle bundle = new Bundle();
                // Only a relative page path, whose token parameter is left empty, is passed under
                // "url". MyWalletActivity works with it from there.
                bundle.putString("url", "studentAccount/index.html?token=");
                intent.putExtras(bundle);
                startActivity(intent);

                break;
            case R.id.ll_schedule://我的日历
            // The "all appointments" link shown by updateLessons opens the same calendar as the
            // schedule entry.
            case R.id.tv_all_appointment:
                startActivity(new Intent(this, CalendarActivity.class));
                break;
            case R.id.ll_comment:// 评论
                startActivity(new Intent(this,MyAppraiseActivity.class));
                break;
            case R.id.ll_student: //学生
            case R.id.ll_coach_students:
                startActivity(new Intent(this,MyStudentListActivity.class));

                break;
            case R.id.ll_coach_times:// 助教次数
                startActivity(new Intent(this,CompleteCourseActivity.class));
                break;
            // The status strip does nothing while the profile is under review and opens course
            // creation once approved. On failure it opens ReadProtocalActivity and finishes this
            // screen, so back does not return to it.
            case R.id.ll_check_status:
                if(instructorInfoResp==null){
                    break;
                }
                switch(instructorInfoResp.getStatus()){ // 教练状态
                    case 1: // 审核中
                        break;
                    case 2: // 通过
                        startActivity(new Intent(this, CreatePTCourse.class));
                        break;
                    case 3: // 审核失败
                       Intent intentCheck=new Intent(this, ReadProtocalActivity.class);
                        startActivity(intentCheck);
                        finish();
                        break;

                }
                break;
        }

    }
    /**
     * 返回主页面  我
     */
    private void goToMainPage(){

        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing MainActivity instance,
        // and this one finishes as well. The "index" extra is passed on for MainActivity to read.
        Intent intent=new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("index",4);
        startActivity(intent);
        finish();


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A result code of 99 reloads the timeline whatever the request code was; any other result
        // is ignored.
        if(resultCode==99){
            getLessons();
        }
    }

    /**
     * {@link JoinRoomCallBack}
     */
    @Override
    public void callBack(int result) {
        // Maps join-room result codes to localized messages. Each listed code opens a notice
        // dialog, except 4110, which opens the password input dialog. Unlisted codes show nothing.
        switch (result) {
            // 自定义 请填写统一错误描述
            case -1:
                showErrorDialog(getResources().getString(R.string.ys_error__1),0);
                break;
            case 3001:
                showErrorDialog(getResources().getString(R.string.ys_error_3001),0);
                break;
            case 3002:
                showErrorDialog(getResources().getString(R.string.ys_error_3002),0);
                break;
            case 3003:
                showErrorDialog(getResources().getString(R.string.ys_error_3003),0);
                break;
            case 4001:
                showErrorDialog(getResources().getString(R.string.ys_error_4001),0);
                break;
            case 4007:
                showErrorDialog(getResources().getString(R.string.ys_error_4007),0);
                break;
            case 4008:
                showErrorDialog(getResources().getString(R.string.ys_error_4008),0);
                break;
            case 4012:
                showErrorDialog(getResources().getString(R.string.ys_error_4012),0);
                break;
            case 4109:
                showErrorDialog(getResources().getString(R.string.ys_error_4109),0);
                break;
            case 4110:
                showErrorDialog(getResources().getString(R.string.ys_error_4110),1);
                break;
            case 4111:
                showErrorDialog(getResources().getString(R.string.ys_error_4111),0);
                break;
            case 4112:
                showErrorDialog(getResources().getString(R.string.ys_error_4112),0);
                break;

            default:
                break;
        }
    }

    /**
     * model 1 selects YSInputPwdDialog; any other value selects a YSNoticeDialog that carries the
     * message. The two checks are exclusive and cover every int, so dialog is assigned before
     * show. The password dialog is built without the message text.
     */
    private void showErrorDialog(String message, int model) {
        YSDialog dialog = null;
        if (model != 1) {
            dialog = new YSNoticeDialog(this).setMessage(message);
        }
        if (model == 1) {
            dialog = new YSInputPwdDialog(this).setListener(new YSDialog.OnYSDialogListener() {
                @Override
                public void onSureClick(String inputContent) {

                }
            });
        }
        dialog.show();
    }






    /**
     * {@link RoomNotify}
     */
    @Override
    public void onKickOut(int kickout) {

        // The two checks are independent. A kick-out code that matches neither RoomVariable
        // constant produces no toast.
        if (kickout == RoomVariable.Kickout_Repeat) { // 房间重复登录踢出

            Toast.makeText(this,getString(R.string.kick_out_tip),Toast.LENGTH_LONG).show();
        }
        if (kickout == RoomVariable.Kickout_ChairmanKickout) { // 主席踢出
            Toast.makeText(this,getString(R.string.chairman_kick_out),Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClassBegin(int clsMode) {
        // clsMode 3 chooses the class message and 4 the live message. Any other mode leaves msg
        // null, and TextUtils.isEmpty then suppresses the toast.
        String msg = null;
        if (clsMode == 3) {
            msg = getString(R.string.class_started);
        } else if (clsMode == 4) {
        	msg = getString(R.string.live_started);
        }
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this,msg,Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClassDismiss(int clsMode) {
        // Mirrors onClassBegin with the closing messages. Modes other than 3 and 4 show nothing.
        String msg = null;
        if (clsMode == 3) {
            msg = getString(R.string.class_closeed);
        } else if (clsMode == 4) {
        	msg = getString(R.string.live_closeed);
        }
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this,msg,Toast.LENGTH_LONG).show();
        }
    }




}
