/*
 * Lists a coach's courses for booking in three sections: courses already held, a free-talk entry,
 * and courses still to buy. getData fetches the coach's theme data, and updateData builds the
 * lists and adapters, hiding empty sections and hiding the next button when the first two lists
 * are both empty. The first two adapters report a selected row to mHandler as message what 1 or 2
 * with a "position" string, and the handler keeps at most one selection across both lists. next
 * uses the selected held course's class type to open either the schedule screen or the
 * class-choice screen, and tapping a to-buy row opens that course's detail.
 */
package com.brinovio.icoachu.models.coach;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.CoachAppFreeTalkAdapter;
import com.brinovio.icoachu.adapter.CoachAppMyCourseAdapter;
import com.brinovio.icoachu.adapter.CoachAppNeedBuyAdapter;
import com.brinovio.icoachu.entity.CoachAppointment;
import com.brinovio.icoachu.entity.CoachAppointmentFreeTalk;
import com.brinovio.icoachu.entity.CoachAppointmentMyCourse;
import com.brinovio.icoachu.entity.CoachAppointmentNeedBuy;
import com.brinovio.icoachu.models.course.CourseDetailActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DialogUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * 课程预约界面
 */
@ContentView(R.layout.coach_appointment)
public class CoachAppointmentActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.ll_back)
    private LinearLayout llBack;
    @ViewInject(R.id.listview1)
    private ListView listview1;
    @ViewInject(R.id.listview2)
    private ListView listview2;
    @ViewInject(R.id.listview3)
    private ListView listview3;
    @ViewInject(R.id.tv_operate)
    private TextView tvNext;


    @ViewInject(R.id.ll_my_course)
    private LinearLayout llMyCourse;
    @ViewInject(R.id.ll_need_buy)
    private LinearLayout llNeedBuy;

    /**
     * Holds the data of the last selection message; next reuses it as the outgoing extras, so
     * those also carry its "position" entry.
     */
    private Bundle bundle;
    private int coachId;

    private Gson gson;

    /**
     * Row indexes into listMyCourse and listFreeTalk, with -1 meaning nothing chosen; after each
     * handled message at most one of them is not -1.
     */
    private int position1 = -1;
    private int position2 = -1;

    private List<CoachAppointmentMyCourse> listMyCourse; // 我的课程
    private List<CoachAppointmentFreeTalk> listFreeTalk; // 互动沟通
    private List<CoachAppointmentNeedBuy> listNeedBuy;   // 待购买
    private CoachAppMyCourseAdapter adapterMyCourse;
    private CoachAppFreeTalkAdapter adapterFreeTalk;
    private CoachAppNeedBuyAdapter adapterNeedBuy;

    //取得消息，更新视图
    private Handler mHandler = new Handler() {
        // Example: with free-talk row 0 selected, a what 1 message with position "2" sets
        // position1 to 2, tells the free-talk adapter to uncheck "0" and resets position2 to -1.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    bundle = msg.getData();
                    // The position string must be numeric, or Integer.parseInt throws
                    // NumberFormatException.
                    position1 = Integer.parseInt(bundle.getString("position"));

                    if (position2 != -1) {
                        HashMap<String, Boolean> map2 = new HashMap<String, Boolean>();
                        map2.put(String.valueOf(position2), false);
                        adapterFreeTalk.setCheckedAndNotificate(map2);
                        position2 = -1;
                    }
                    break;
                case 2:
                    bundle = msg.getData();
                    position2 = Integer.parseInt(bundle.getString("position"));

                    if (position1 != -1) {
                        HashMap<String, Boolean> map1 = new HashMap<String, Boolean>();
                        map1.put(String.valueOf(position1), false);
                        adapterMyCourse.setCheckedAndNotificate(map1);
                        position1 = -1;
                    }
                    break;

                default:
                    break;
            }

        }

    };

    @OnClick({R.id.ll_back, R.id.tv_operate})
    public void ViewsOnClickListener(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.tv_operate:
                next();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewUtils.inject(this); // 注入view和事件

        tvTitle.setText(getString(R.string.choose_coach_title));

        gson = new Gson();

        // A missing extra makes getInt return 0, which then goes into the request path.
        coachId = getIntent().getExtras().getInt("coach_id");
        // Only the to-buy list uses item clicks; the other two lists report choices through
        // mHandler instead.
        listview3.setOnItemClickListener(this);

        getData();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    // 获取该教练的课程预约
    public void getData() {
        // The dialog is shown before the request and dismissed in both onSuccess and onFailure.
        DialogUtil.showDialog(this);
        client.get(this, "https://api.sample-host.example:58080/coachStudApp/teacher/" + coachId + "/theme", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
                String json = new String(arg2);
                DialogUtil.dismissDialog();
                JSONObject jsonObject = JSON.parseObject(json);
                int code = jsonObject.getIntValue("code");
                if (code == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    CoachAppointment coachApp = JSON.parseObject(data.toString(), CoachAppointment.class);
                    updateData(coachApp);

                } else {
                    CacheUtil.getInstance(CoachAppointmentActivity.this).errorMessagenum(code);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] arg2, Throwable arg3) {
                DialogUtil.dismissDialog();
            }
        });
    }

    // 更新UI
    private void updateData(CoachAppointment coachApp) {

        // Each list starts empty and is replaced or filled only when the server sent that part;
        // the single free-talk object becomes a list of zero or one.
        listMyCourse = new ArrayList<CoachAppointmentMyCourse>();
        if (coachApp.getReserveCourses() != null)
            listMyCourse = coachApp.getReserveCourses();
        listFreeTalk = new ArrayList<CoachAppointmentFreeTalk>();
        if (coachApp.getFreeTalkCourse() != null)
            listFreeTalk.add(coachApp.getFreeTalkCourse());
        listNeedBuy = new ArrayList<CoachAppointmentNeedBuy>();
        if (coachApp.getUnbuyCourses() != null)
            listNeedBuy = coachApp.getUnbuyCourses();

        if (listMyCourse != null && listMyCourse.size() > 0) {
            adapterMyCourse = new CoachAppMyCourseAdapter(this, listMyCourse, mHandler);   //我的课程listview
            listview1.setAdapter(adapterMyCourse);
            listview1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            Tools.setListViewHeightBasedOnChildren(listview1);
        } else
            llMyCourse.setVisibility(View.GONE);

        // listFreeTalk was just assigned a new list, so this always holds and the free-talk
        // adapter is built even over an empty list.
        if (listFreeTalk != null) {
            adapterFreeTalk = new CoachAppFreeTalkAdapter(this, listFreeTalk, mHandler);  //互动沟通listview
            listview2.setAdapter(adapterFreeTalk);
            Tools.setListViewHeightBasedOnChildren(listview2);
        }


        if (listNeedBuy != null && listNeedBuy.size() > 0) {
            adapterNeedBuy = new CoachAppNeedBuyAdapter(this, listNeedBuy);      //待购买listview
            listview3.setAdapter(adapterNeedBuy);
            Tools.setListViewHeightBasedOnChildren(listview3);
        } else
            llNeedBuy.setVisibility(View.GONE);

        // 判断课程数目
        if (listMyCourse.size() <= 0 && listFreeTalk.size() <= 0) {
            tvNext.setVisibility(View.INVISIBLE);
        } else {
            tvNext.setVisibility(View.VISIBLE);
            tvNext.setText(R.string.next_step);
        }
    }


    /**
     * Only a held-course selection leads anywhere; the choice made in mHandler decides which
     * branch runs.
     */
    private void next() {
        // 进入类型,根据类型进入选择日程还是班级
        if (position1 >= 0) {     //根据我的课程里面的课程类型跳转
            CoachAppointmentMyCourse coachAppointmentEntity1 = listMyCourse.get(position1);
            // Type 0 opens the schedule screen with class_id as an int, type 1 opens class choice
            // with course_id as a string, and any other value opens nothing.
            int type1 = coachAppointmentEntity1.getClassType().getValue();
            if (type1 == 0) {
                Intent intent1 = new Intent(this, CoachScheduleActivity.class);
                // bundle is non-null here because position1 only becomes non-negative inside a
                // what 1 message, which sets bundle first.
                bundle.putInt("class_id", coachAppointmentEntity1.getClassId());
                bundle.putInt("coach_id", coachId);
                intent1.putExtras(bundle);
                startActivity(intent1);
            } else if (1 == type1) {
                Intent intent1 = new Intent(this, ClassChooseActivity.class);
                bundle.putString("course_id", String.valueOf(coachAppointmentEntity1.getCourseId()));
                bundle.putInt("coach_id", coachId);
                intent1.putExtras(bundle);
                startActivity(intent1);
            }
        } else if (position2 >= 0) {


        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row object comes from the adapter, and its id is sent as a string under "course_id".
        CoachAppointmentNeedBuy coachAppointmentNeedBuy = (CoachAppointmentNeedBuy) parent.getItemAtPosition(position);
        Intent intent2 = new Intent(this, CourseDetailActivity.class);
        Bundle bundle2 = new Bundle();
        bundle2.putString("course_id", String.valueOf(coachAppointmentNeedBuy.getId()));
        intent2.putExtras(bundle2);
        startActivity(intent2);
    }
}
