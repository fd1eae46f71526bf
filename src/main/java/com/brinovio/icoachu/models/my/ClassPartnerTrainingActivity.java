/*
 * Shows the detail screen of one class, chosen by the "classId" extra: a header of class info and
 * a paged, pull-to-refresh list of its scheduled lessons. onCreate sends two GET requests, and
 * both replies come back to the shared handler. Message 12 carries the header, which is stored in
 * ptBase and drawn by initBase. Message 13 carries one page of lessons, which initCourse merges
 * into list. curPage and tagRefresh are shared between the list listener and the handler, and
 * clicks that need header data are ignored until ptBase has arrived.
 */
package com.brinovio.icoachu.models.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.PTDetailLessonAdapter;
import com.brinovio.icoachu.entity.HomePage;
import com.brinovio.icoachu.entity.PtBookedCourse;
import com.brinovio.icoachu.entity.PtDetaillBase;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.coach.CoachMainActivity;
import com.brinovio.icoachu.models.coach.NewCoachScheduleActivity;
import com.brinovio.icoachu.models.i_am_coach.CoachCourseDetailActivity;
import com.brinovio.icoachu.models.my.homepage.MyPersonalHomepageActivity;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.TextUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 陪练班详情页
 */
public class ClassPartnerTrainingActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.lv_lesson)
    XListView lv_lesson;
    @BindView(R.id.tv_class_type)
    TextView tv_class_type;
    @BindView(R.id.tv_class_title)
    TextView tv_class_title;
    @BindView(R.id.tv_lesson_count)
    TextView tv_lesson_count;
    @BindView(R.id.tv_teacher_name)
    TextView tv_teacher_name;
    @BindView(R.id.tv_over_plus)
    TextView tv_over_plus;
    @BindView(R.id.tv_book_class)
    TextView tv_book_class;
    @BindView(R.id.iv_finished)
    ImageView iv_finished;
    @BindView(R.id.tv_book_course)
    TextView tv_book_course;
    //无数据布局
    @BindView(R.id.empty_bg)
    LinearLayout empty_bg;
    @BindView(R.id.empty_bg_iv)
    ImageView empty_bg_iv;
    @BindView(R.id.empty_bg_tv)
    TextView empty_bg_tv;

    private PTDetailLessonAdapter adapter;
    private MyAsyncHttpClient httpClient;
    private int classId;
    private CacheUtil cacheUtil;
    /**
     * Page number for the next lesson request. It starts at 1, is reset to 1 on refresh, and goes
     * up by one after each page is handled.
     */
    private int curPage = 1;
    /**
     * Holds TAG_REFRESH or TAG_LOAD_MORE. The list listener sets it before each request, and the
     * handler reads it to decide whether the reply replaces or extends list and which spinner to
     * stop.
     */
    private int tagRefresh = TAG_REFRESH;
    private static final int TAG_REFRESH = 1;
    private static final int TAG_LOAD_MORE = 2;
    /**
     * The adapter is built on this same list instance, so it is cleared and appended in place and
     * never reassigned.
     */
    private List<PtBookedCourse> list = new ArrayList<>();
    /**
     * Stays null until message 12 is handled; onViewClick depends on this to ignore early taps.
     */
    private PtDetaillBase ptBase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_partra);
        ButterKnife.bind(this);
        httpClient = MyAsyncHttpClient.getInstance(this);
        cacheUtil = CacheUtil.getInstance(this);
        classId = getIntent().getIntExtra("classId",-1);
        // Without a class id nothing is requested, the list listener is not set and no receiver is
        // registered.
        if (classId == -1){
            return;
        }
        // Both requests go out together and their replies may arrive in either order, since header
        // and list are handled independently.
        requestHttpBase();
        requestHttpCourse(); //网络请求，课程列表
        initView();

        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("CLASS_BOOK_SUCCESS");
        broadCastReceiver = new MyBroadCastReceiver();
        registerReceiver(broadCastReceiver,filter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the early return in onCreate, where no receiver was registered.
        // Setting the field to null prevents a second unregister.
        if (broadCastReceiver != null){
            unregisterReceiver(broadCastReceiver);
            broadCastReceiver = null;
        }
    }


    private MyBroadCastReceiver broadCastReceiver;

    /**
     * Closes the screen only when the "needRefresh" extra is true; a broadcast without it is
     * ignored.
     */
    public class MyBroadCastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isRefresh = intent.getBooleanExtra("needRefresh",false);
            if (isRefresh){
                finish();
            }
        }
    }



    private void requestHttpBase() {
        // The reply arrives as message 12.
        httpClient.onGetHttp("https://api.example:58081/coachStudApp/class/instr/" + classId + "/intro",handler,12);
    }



    private void requestHttpCourse() {
        // The page size of 20 pairs with the check in the handler, where any shorter page is
        // treated as the last one.
        httpClient.onGetHttp("https://api.example:58081/coachStudApp/class/instr/listInstrClassScheList"+"?classId="+classId+"&pageNumber="+curPage+"&pageSize=20", handler, 13);
    }

    /**
     * Created on the main thread, so its handler runs on the UI thread and may touch views
     * directly.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 12:
                    JSONObject jsonObject = JSON.parseObject((String)msg.obj);
                    ptBase = JSON.parseObject(jsonObject.getString("data"),PtDetaillBase.class);
                    initBase();
                    break;

                case 13: //返回课程列表
                    JSONObject jsonObject1 = JSON.parseObject((String)msg.obj);

                    List<PtBookedCourse> listCourse = JSON.parseArray(jsonObject1
                            .getString("data"),PtBookedCourse.class);
                    // For example, a page of 20 items leaves load-more on, while a page of 7 turns
                    // it off until onRefresh turns it back on. A final page of exactly 20 leaves
                    // it on until the next request returns fewer.
                    if (20 > listCourse.size()){
                        lv_lesson.setPullLoadEnable(false);
                    }

                    // The first load also clears here, because tagRefresh starts as TAG_REFRESH.
                    if (tagRefresh == TAG_REFRESH){
                        list.clear();
                    }

                    initCourse(listCourse);
                    // After a refresh requests page 1, this moves curPage to 2, and onLoadMore
                    // reuses that value as is.
                    curPage++;
                    if (tagRefresh == TAG_REFRESH){
                        lv_lesson.stopRefresh();
                    }else {
                        lv_lesson.stopLoadMore();
                    }
                    break;
                // A user profile reply. Nothing happens unless code is 0. A user who has blocked
                // the viewer gets a toast and no navigation. Otherwise the own-homepage screen
                // opens when the id matches the cached user id, and the other user's page opens
                // with id and nick when it does not.
                case 14:
                    JSONObject jsonObject2 = JSON.parseObject((String) msg.obj);
                    int code = jsonObject2.getIntValue("code");
                    if (code == 0) {
                        HomePage homePage = JSON.parseObject(jsonObject2.getString("data"), HomePage.class);
                        if(homePage.getIsBlackedByUser()){
                            Toast.makeText(mContext, UIUtils.getString(R.string.hint_access_authority), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent = null;
                        // The id is turned into a string because the cached user id is compared as
                        // a string.
                        if(String.valueOf(homePage.getId()).equals(cacheUtil.getUserId())){
                            intent = new Intent(mContext, MyPersonalHomepageActivity.class);
                        } else {
                            intent = new Intent(mContext, PersonalHomepageActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("user_user_id_key", homePage.getId());
                            bundle.putString("name", homePage.getNick());
                            intent.putExtras(bundle);
                        }

                        startActivity(intent);
                    }
                    break;
            }

        }
    };

    private void initBase() {
        Tools.setClassType(ptBase.getClassType(),tv_class_type);
        tv_class_title.setText(ptBase.getCourseTitle());
        // Picks the plural string when the count is above 1. For example, 3 gives the plural form,
        // while 1 and 0 give the singular.
        String lessons = ptBase.getBuyPeriodCount() > 1 ? String.format(getString(R.string.oto_buy_counts),String.valueOf(ptBase.getBuyPeriodCount()))
                : String.format(getString(R.string.oto_buy_count),String.valueOf(ptBase.getBuyPeriodCount()));
        tv_lesson_count.setText(lessons);
        String text = String.format(getString(R.string.order_teacher_info),ptBase.getTeacher().getNick());
        // Passes the position of the first ASCII colon to TextUtil.setColor. The remaining-count
        // line below looks for the full-width colon "：" instead, so each must match its string
        // resource.
        tv_teacher_name.setText(TextUtil.setColor(mContext,text,text.indexOf(":")), TextView.BufferType.SPANNABLE);
        String plus = String.format(getString(R.string.over_plus_pt_count),String.valueOf(ptBase.getRemainPeriodCount()));
        tv_over_plus.setText(TextUtil.setColor(mContext,plus,plus.indexOf("：")), TextView.BufferType.SPANNABLE);

        // There are three cases. If both counts are 0, the finished tag shows and the button
        // hides. If exactly one is 0, the button shows only when the remaining count is non-zero:
        // remain 2 with reserve 0 shows it, and remain 0 with reserve 3 hides it. If neither is 0,
        // the button shows.
        if (ptBase.getRemainPeriodCount() == 0 && ptBase.getReservePeriodCount() == 0){
            //课程都选完,按钮隐藏，遮罩显示
            tv_book_class.setVisibility(View.GONE);
            iv_finished.setVisibility(View.VISIBLE);
            // Picks the Chinese or the other-language finished tag image.
            if (Tools.isZh(this)){
                iv_finished.setImageResource(R.mipmap.tag_finished);
            }else {
                iv_finished.setImageResource(R.mipmap.tag_finished_en);
            }

        }else if (ptBase.getRemainPeriodCount() == 0 || ptBase.getReservePeriodCount() == 0){
            //如果剩余课时为0并且预选课时不为0，按钮隐藏，
            if (ptBase.getRemainPeriodCount() != 0){
                tv_book_class.setVisibility(View.VISIBLE);
                tv_book_class.setText(getString(R.string.go_to_order));
            }else {
                tv_book_class.setVisibility(View.GONE);
            }
            iv_finished.setVisibility(View.GONE);
        }else {
            tv_book_class.setVisibility(View.VISIBLE);
            tv_book_class.setText(getString(R.string.go_to_order));
            iv_finished.setVisibility(View.GONE);
        }

    }

    /**
     * Appends the page first, then checks the total size. An empty later page therefore does not
     * bring up the empty view when earlier pages had items. The adapter is created on the first
     * call and only notified after that.
     */
    private void initCourse(List<PtBookedCourse> listCourse) {
        if (list !=null){
            list.addAll(listCourse);
            if (list.size() == 0){
                empty_bg.setVisibility(View.VISIBLE);
                lv_lesson.setVisibility(View.GONE);
                empty_bg_iv.setImageResource(R.mipmap.pic_course);
                empty_bg_tv.setText(UIUtils.getString(R.string.course_empty));
            }else {
                lv_lesson.setVisibility(View.VISIBLE);
                empty_bg.setVisibility(View.GONE);
            }
            if (adapter == null){
                adapter = new PTDetailLessonAdapter(this,list);
                lv_lesson.setAdapter(adapter);
            }else {
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void initView() {
        tv_title.setText(getString(R.string.my_course));
        tv_book_course.setText(getString(R.string.booked_course));
        // Load-more starts enabled; the handler turns it off once a short page arrives.
        lv_lesson.setPullLoadEnable(true);
        lv_lesson.setPullRefreshEnable(true);
        lv_lesson.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Turns load-more back on so a list that reached its last page can page again
                // after a refresh.
                lv_lesson.setPullLoadEnable(true);
                curPage = 1;
                tagRefresh = TAG_REFRESH;
                requestHttpCourse();
            }

            @Override
            public void onLoadMore() {
                // Leaves curPage alone, because the handler already moved it past the last page
                // loaded.
                tagRefresh = TAG_LOAD_MORE;
                requestHttpCourse();
            }
        });
    }


    @OnClick({R.id.ll_back, R.id.rl_cd, R.id.tv_book_class, R.id.tv_teacher_name})
    public void onViewClick(View v) {
        // Back always works. Every other target reads ptBase, so those taps are dropped until the
        // header has loaded.
        if (ptBase == null && v.getId() != R.id.ll_back) return;
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_cd:
                Intent intent = new Intent(this, CoachCourseDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("coach_id", ptBase.getTechId());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_book_class://去选课

                Intent scheIntent = new Intent(this,NewCoachScheduleActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("class_id",classId);
                bundle1.putInt("courseId", ptBase.getCourseId());
                // Both type extras are fixed at 3 for this screen.
                bundle1.putInt("cosType",3);
                bundle1.putInt("courseType",3);
                scheIntent.putExtras(bundle1);
                startActivity(scheIntent);
                break;
            case R.id.tv_teacher_name:
                Intent teacherIntent;
                // A teacher with userType 0 opens the personal homepage with id and nick. Any
                // other type opens the coach main page with the id under "coach_id".
                if ((ptBase.getTeacher().getUserType()==0)){
                    teacherIntent = new Intent(this, PersonalHomepageActivity.class);
                    bundle = new Bundle();
                    bundle.putInt("user_user_id_key", ptBase.getTeacher().getId());
                    bundle.putString("name", ptBase.getTeacher().getNick());
                    teacherIntent.putExtras(bundle);
                } else {
                    teacherIntent = new Intent(this, CoachMainActivity.class);
                    bundle = new Bundle();
                    bundle.putInt("coach_id", ptBase.getTeacher().getId());
                    teacherIntent.putExtras(bundle);
                }
                startActivity(teacherIntent);
                break;

        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
