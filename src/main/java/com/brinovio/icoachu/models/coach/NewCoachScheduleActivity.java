/*
 * Shows a class's bookable time slots, grouped by schedule day, and lets the user pick up to an
 * allowed number of them before moving on to choose lessons or a theme. onCreate reads the extras,
 * builds the views, registers a receiver that closes the screen after a booking succeeds, and
 * requests the class reservation data. The handler parses the reply and calls updateData, which
 * fills the teacher header, the status line and a pinned-header expandable list of slots. Each
 * slot click goes through a capacity check and a consecutive-slot check before its time joins the
 * shared TreeSet, and that set drives the next-step button and the status text.
 */
package com.brinovio.icoachu.models.coach;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.PinnedHeaderExpandableAdapter;
import com.brinovio.icoachu.entity.BookLessonEntity;
import com.brinovio.icoachu.entity.UlockTimeEntity;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.my.ChooseLessonActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.ui.PinnedHeaderExpandableListView;
import com.brinovio.icoachu.utils.CacheUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

public class NewCoachScheduleActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Views and state below are filled in initView and by the data reply; handlers that run later
     * rely on them being set.
     */
    private LinearLayout ll_back;
    private PinnedHeaderExpandableListView elv_lesson;
    private PopupWindow popupWindow;
    /**
     * Only screenHeight is read later, as the height of the schedule popup.
     */
    private int screenWidth;
    private int screenHeight;
    private FloatingActionButton btn_pop;
    private CoordinatorLayout root;
    /**
     * Schedule days from the reply, one expandable group each; the popup list shows the same days
     * in the same order.
     */
    private List<BookLessonEntity.SchedulesBean> schduleList;
    private MyListAdapter mAdapter;
    private TextView tv_title;
    private TextView tv_operate;
    private TextView tv_choose_status;
    private BookLessonEntity scheduleInfo;
    private CircleImageView civ_icon;
    private CircleImageView civ_gender;
    private TextView tv_name;
    private TextView tv_star;
    private TextView tv_count;
    private ImageView tea_tag;
    private TextView tv_des;
    /**
     * Most slots the user may select: 1 for a trial class (expType 0), otherwise allowCount,
     * capped by lessonCount when cosType is 0; for example allowCount 5, lessonCount 3 and cosType
     * 0 give 3.
     */
    private int canChoose;
    private CacheUtil cacheUtil;
    private CacheUtil cacheUtilInstance;
    private MyAsyncHttpClient httpClient;
    private int courseId;
    private int cosType;
    private int courseType;
    private int mClassId;
    private MyBroadCastReceiver broadCastReceiver;
    /**
     * Scratch list of the checked times in one group, rebuilt on each slot click for the
     * consecutive-slot check.
     */
    private List<Long> choosLis;
    /**
     * True while the next-step button is disabled, so it is only re-enabled when the selection
     * goes from empty to non-empty.
     */
    private boolean tag = true;
    /**
     * Selected slot times across all groups, unique and kept in ascending order, later passed on
     * in that order.
     */
    TreeSet<Long> set = new TreeSet<Long>(
            new Comparator<Long>() {
                @Override
                public int compare(Long o1, Long o2) {
                    return Long.compare(o1, o2);//改为比较的数小的在前
                }
            }
    );
    /**
     * Index of the day last picked from the popup; the popup adapter highlights that row.
     */
    private int firstVisible = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_coachschedule);
        cacheUtilInstance = CacheUtil.getInstance(this);
        httpClient = MyAsyncHttpClient.getInstance(this);
        cacheUtil = CacheUtil.getInstance(this);
        // -1 is used when no class id extra is present; Bundle.getInt below yields 0 for a missing
        // key.
        mClassId = getIntent().getIntExtra("class_id", -1);
        courseId = getIntent().getExtras().getInt("courseId");
        cosType = getIntent().getExtras().getInt("cosType");
        courseType = getIntent().getExtras().getInt("courseType");
        // Screen size is read before the views are built; the height sizes the popup.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        initView();

        // 注册
        IntentFilter filter = new IntentFilter();
        filter.addAction("CLASS_BOOK_SUCCESS");
        broadCastReceiver = new MyBroadCastReceiver();
        // The receiver stays registered for the activity's lifetime and is released in onDestroy.
        registerReceiver(broadCastReceiver, filter);

        // The request goes out last so every view already exists when the handler's reply arrives.
        requestHttp();
    }

    /**
     * 请求
     */
    private void requestHttp() {
        // The class id is part of the path, so the -1 default lands in the URL when no id extra
        // was given.
        String url = "https://api.coach.example:58081/coachStudApp/user/class/" + mClassId + "/reserve";
        // 12 is the message code that the handler below checks to recognise this reply.
        MyAsyncHttpClient.onGetHttp(url, handler, 12);
    }

    /**
     * Receives the HTTP reply on the main thread; msg.obj carries the raw JSON text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String json = (String) msg.obj;
            if (msg.what == 12) {
                JSONObject jsonObject = JSON.parseObject(json);
                int code = jsonObject.getIntValue("code");
                // A code of 0 means success; any other code is passed to the cache utility's error
                // message routine.
                if (code == 0) {
                    JSONObject joData = jsonObject.getJSONObject("data");
                    if (joData != null) {
                        scheduleInfo = JSON.parseObject(joData.toString(), BookLessonEntity.class);
                        updateData(scheduleInfo);
                    }
                } else {
                    cacheUtil.errorMessagenum(code, null);
                }
            }
        }
    };

    /**
     * Trial classes (expType 0) first show an explanation dialog, then the header, status and slot
     * list are filled.
     */
    private void updateData(final BookLessonEntity scheduleInfo) {
        if (scheduleInfo.getExpType() == 0 ){
            showDialog();
        }
        chooseStatus(scheduleInfo);
        teacherInfo(scheduleInfo);
        schduleList = scheduleInfo.getSchedules();
        // Builds one list of UlockTimeEntity per schedule day, in the same order as schduleList,
        // with every slot unchecked; the adapter and the click handler index it by group and child
        // position.
        final List<List<UlockTimeEntity>> allTimeList = new ArrayList<>();
        for (int i = 0; i < schduleList.size(); i++) {
            List<Long> times = schduleList.get(i).getUnlockTimes();
            List<UlockTimeEntity> timeEntities = new ArrayList<>();
            for (int j = 0; j < times.size(); j++) {
                UlockTimeEntity ulockTimeEntity = new UlockTimeEntity();
                ulockTimeEntity.setTime(times.get(j));
                ulockTimeEntity.setCheck(false);
                timeEntities.add(ulockTimeEntity);
            }
            allTimeList.add(timeEntities);
        }
        // The pinned header view has to be set before the adapter so the list can draw the fixed
        // group header.
        elv_lesson.setHeaderView(getLayoutInflater().inflate(R.layout.coach_schedule_grop, elv_lesson, false));
        // The adapter gets the group list and the parallel slot lists; the top-header callback
        // does nothing here.
        final PinnedHeaderExpandableAdapter adapter = new PinnedHeaderExpandableAdapter(schduleList, allTimeList, this, elv_lesson, new PinnedHeaderExpandableAdapter.TopHeadListener() {
            @Override
            public void headPos(int groupPos) {
            }
        });
        adapter.setOnChildClickListener(new PinnedHeaderExpandableAdapter.OnChildClickListener() {
            @Override
            public void onClick(int groupPos, int childPos, boolean isChecked) {
              // isChecked is the state the user asks for; this handler decides whether the slot
              // actually ends up checked.
              UlockTimeEntity  timeEntity = allTimeList.get(groupPos).get(childPos);
                    schduleList.get(groupPos).getRemainingCount();
                    if (choosLis == null) {
                        choosLis = new ArrayList<>();
                    } else {
                        choosLis.clear();
                    }
                    for (int i = 0; i < allTimeList.get(groupPos).size(); i++) {
                        allTimeList.get(groupPos).get(i).isCheck();
                    }
                    if (isChecked) { //是选中状态
                        // A slot can only be added while fewer than canChoose times are in the
                        // set; with canChoose 3 and two selected, 3 - 2 = 1 > 0 allows one more.
                        if (canChoose - set.size() > 0) {
                            // The slot is checked first so it is counted in the list gathered
                            // below; it is unchecked again if rejected.
                            timeEntity.setCheck(true);
                            for (int j = 0; j < allTimeList.get(groupPos).size(); j++) { // 循环某排课的所有时间段
                                if (allTimeList.get(groupPos).get(j).isCheck()) {
                                    choosLis.add(allTimeList.get(groupPos).get(j).getTime()); //加入到本次新加的集合中准备判断
                                }
                            }

                            int count1 = 0;
                            int i = 0, j = 1;
                            // Walks neighbouring pairs in list order and counts a run of pairs
                            // exactly 1800000 ms (30 minutes) apart; any other gap resets the
                            // count unless the run has already reached 4.
                            while (true) {
                                if (i < (choosLis.size() - 1) && j < choosLis.size()) {
                                    if ((choosLis.get(j) - choosLis.get(i)) == 1800000) {
                                        count1++;
                                        j++;
                                        i++;
                                    } else {
                                        if (count1 >= 4) {
                                            //具备条件  跳出
                                            break;
                                        } else {
                                            count1 = 0;
                                            j++;
                                            i++;
                                        }
                                    }
                                } else {
                                    break;
                                }
                            }
                            // Four 30-minute steps mean five back-to-back slots, e.g. 0, 30, 60,
                            // 90 and 120 minutes after the first; that choice is undone and a
                            // message is shown.
                            if (count1 >= 4) {
                                timeEntity.setCheck(false);
                                Snackbar.make(root, getResources().getString(R.string.coach_schedule_continuous), Snackbar.LENGTH_SHORT).show();
                            } else {
                                // Only slots that pass both checks join the shared set, which
                                // feeds the status text and the next activity.
                                set.add(timeEntity.getTime());
                            }
                        } else {
                            // Over the limit the click is undone without a message.
                            timeEntity.setCheck(false);
                        }
                        // The first accepted slot enables the next-step button and turns it red.
                        if (set.size() > 0 && tag) {
                            tag = false;
                            tv_operate.setClickable(true);
                            tv_operate.setTextColor(getResources().getColor(R.color.text_red));
                        }
                    } else {
                        timeEntity.setCheck(false);
                        // Unchecking removes the time from the set; once the set is empty the
                        // button is disabled and greyed out again.
                        set.remove(timeEntity.getTime());
                        if (set.size() == 0) {
                            tag = true;
                            tv_operate.setClickable(false);
                            tv_operate.setTextColor(getResources().getColor(R.color.color_AAAAAA));
                        }
                    }
                // Redraws the list with the new check marks and recomputes the selected and
                // remaining counts.
                adapter.notifyDataSetChanged();
                chooseStatus(scheduleInfo);
            }
        });
        elv_lesson.setAdapter(adapter);
        // All days start expanded, and the group click listener below returns true so a header tap
        // is treated as handled and groups never collapse.
        for (int i = 0; i < schduleList.size(); i++) {
            elv_lesson.expandGroup(i);
        }
        elv_lesson.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    /**
     * Fills the coach header: avatar, optional country badge, name, role tag, score, lesson count
     * and title.
     */
    private void teacherInfo(BookLessonEntity scheduleInfo) {
        BookLessonEntity.TeacherBean teacherBean = scheduleInfo.getTeacher();
        Tools.GlidePortraitLoader(this, teacherBean.getAvatar(), civ_icon);
        // An empty country image hides the badge instead of loading nothing into it.
        if (TextUtils.isEmpty(teacherBean.getCountryImg())) {
            civ_gender.setVisibility(View.GONE);
        } else {
            civ_gender.setVisibility(View.VISIBLE);
            Tools.GlideImageLoader(this, teacherBean.getCountryImg(), civ_gender);
        }
        tv_name.setText(teacherBean.getNick());
        Tools.setTeacherListRoleType(teacherBean.getRoleType(), tea_tag);
        tv_star.setText(teacherBean.getCommentScore());
        String content;
        // Counts above 1 use the plural string and 0 or 1 the singular one.
        if (teacherBean.getLessonCount() > 1) {
            content = String.format(getResources().getString(R.string.teach_count_s), teacherBean.getLessonCount() + "");
        } else {
            content = String.format(getResources().getString(R.string.teach_count), teacherBean.getLessonCount() + "");
        }
        tv_count.setText(content);
        // A null title leaves the description view's existing text in place.
        if (teacherBean.getTitle() != null) {
            tv_des.setText(teacherBean.getTitle());
        }
    }

    /**
     * 可约\\已约\\剩余课程状态
     *
     * @param scheduleInfo
     */
    private void chooseStatus(BookLessonEntity scheduleInfo) {
        //可预约课程数目
        canChoose = scheduleInfo.getExpType() == 0 ? 1 : (cosType == 0 ? Math.min(scheduleInfo.getAllowCount(), scheduleInfo.getLessonCount()) : scheduleInfo.getAllowCount());
        // Each part picks its singular or plural string: choose by the selected count, left by
        // canChoose minus that count; with canChoose 3 and one selected, left reads 2 with the
        // plural form.
        String choose, left;
        if (set.size() > 1) {
            choose = String.format(getString(R.string.choose_periods), set.size() + "");
        } else {
            choose = String.format(getString(R.string.choose_period), set.size() + "");
        }
        if (canChoose - set.size() > 1) {
            left = String.format(getString(R.string.total_periods), (canChoose - set.size()) + "");
        } else {
            left = String.format(getString(R.string.total_period), (canChoose - set.size()) + "");
        }
        // Trial classes show a fixed tip instead of the counts.
        if (scheduleInfo.getExpType() == 0) {
            tv_choose_status.setText(getString(R.string.exp_book_tip));
        } else {
            tv_choose_status.setText(choose + left);
        }
    }

    /**
     * Moves the given day group to the top of the list and records it so the popup highlights that
     * row next time.
     */
    private void setListFirstToShow(int groupPosition) {//需要定位置的索引
        //展开指定索引的项，然后滚动指定项到列表开始的位置, 也可以选择使用setSelection()方法定位置
        elv_lesson.setSelectedGroup(groupPosition);
        firstVisible = groupPosition;
    }

    @Override
    public void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_operate = (TextView) findViewById(R.id.tv_operate);
        elv_lesson = (PinnedHeaderExpandableListView) findViewById(R.id.elv_lesson);
        btn_pop = (FloatingActionButton) findViewById(R.id.btn_pop);
        root = (CoordinatorLayout) findViewById(R.id.root);
        tv_choose_status = (TextView) findViewById(R.id.tv_choose_status);
        civ_icon = (CircleImageView) findViewById(R.id.civ_icon);
        civ_gender = (CircleImageView) findViewById(R.id.civ_gender);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_star = (TextView) findViewById(R.id.tv_star);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_des = (TextView) findViewById(R.id.tv_des);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tea_tag = (ImageView) findViewById(R.id.tea_tag);
        tv_title.setText(getResources().getString(R.string.choose_time_title));
        tv_operate.setText(getResources().getString(R.string.next_step));
        // The next-step button starts grey and unclickable; the slot click handler enables it once
        // something is selected.
        tv_operate.setTextColor(getResources().getColor(R.color.color_AAAAAA));

        btn_pop.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        tv_operate.setOnClickListener(this);
        tv_operate.setClickable(false);
    }

    /***
     * 体验课弹出提醒框
     */
    private void showDialog() {
        // The custom layout is set on the window only after show(), replacing the default alert
        // content; the web page and the dismiss button are looked up from it.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.item_instruction_web);
        final WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lp);
        WebView webView = (WebView) dialog.findViewById(R.id.webview);
        TextView tv_know = (TextView) dialog.findViewById(R.id.tv_know);
        loadHtml(webView);
        tv_know.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 加载h5
     */
    private void loadHtml(WebView webView) {
        // Configures the dialog's WebView for the explanation page: scripts and DOM storage on, no
        // cache, no file access, no saved passwords or form data, page scaled to fit.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);    // 设置缓存
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(true);
        webSettings.supportMultipleWindows();
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        // Setting a client keeps page loads inside this WebView; the overridden callbacks only
        // call the defaults.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        //WebView 获取焦点
        webView.requestFocus();
        webView.requestFocusFromTouch();
        //设置滚动条不可见
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        // The page is loaded from the app's web base URL joined with a fixed relative path.
        webView.loadUrl(Tools.getWebBaseUrl() + "userAgreement/selectTimeExplain.html");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        // Routes the back area, the floating button and the next-step text by view id.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_pop:
                showPop();
                break;

            case R.id.tv_operate://下一步
                // Logs an analytics event before leaving for the next screen.
                MobclickAgent.onEvent(this, "selecttime_next");
                toChooseLesson();
                break;
        }

    }

    /**
     * 跳课程
     */
    private void toChooseLesson() {
        // The next screen depends on cosType: 0 opens lesson choice and 3 opens theme choice.
        Intent intent = null;
        if (cosType == 0) {
            intent = new Intent(this, ChooseLessonActivity.class);
        } else if (cosType == 3) {
            intent = new Intent(this, BookChooseTheme.class);
        }

        // Units are copied into an ArrayList so they go through the Serializable overload of
        // putExtra.
        ArrayList<BookLessonEntity.UnitsBean> unitsBeans = new ArrayList<>();
        unitsBeans.addAll(scheduleInfo.getUnits());
        intent.putExtra("units", unitsBeans);

        // The TreeSet's ascending times are turned into strings, so the receiver gets them as a
        // string list in time order.
        ArrayList<String> arrayList = new ArrayList<>();
        for (Object s : set) {
            arrayList.add(String.valueOf(s));
        }
        intent.putStringArrayListExtra("set", arrayList);

        // The screen's ids and types, the coach id (under two keys) and the trial flag are passed
        // on for the booking step.
        intent.putExtra("mClassId", mClassId); // 班级id
        intent.putExtra("courseId", courseId); // 课程种类
        intent.putExtra("cosType", cosType); // 课程约的类型
        intent.putExtra("courseType", courseType); // 课程来源
        intent.putExtra("coachId", scheduleInfo.getTeacher().getId()); // 教练
        intent.putExtra("expType", scheduleInfo.getExpType()); // 体验课
        intent.putExtra("honestMoney", scheduleInfo.getHonestMoney());
        intent.putExtra("teacherId", scheduleInfo.getTeacher().getId()); // 教练
        intent.putExtra("expType", scheduleInfo.getExpType()); // 体验课
        startActivity(intent);
    }

    /**
     * Feeds the popup's day list from schduleList, with the row for firstVisible highlighted.
     */
    private class MyListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reports zero rows before the data reply has filled the schedule list.
            return schduleList == null ? 0 : schduleList.size();
        }

        @Override
        public Object getItem(int position) {
            return schduleList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and their views kept in a ViewHolder tag, so recycled rows
            // skip the lookups.
            if (convertView == null) {
                convertView = View.inflate(NewCoachScheduleActivity.this, R.layout.coach_schdule_list_item, null);
                holder = new ViewHolder();
                holder.tv_order = (TextView) convertView.findViewById(R.id.tv_order);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_week = (TextView) convertView.findViewById(R.id.tv_week);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            BookLessonEntity.SchedulesBean schedule = (BookLessonEntity.SchedulesBean) getItem(position);
            holder.tv_order.setText(String.valueOf(position + 1));
            // Shows the date text after its first hyphen, so a year-month-day value shows only
            // month and day.
            holder.tv_time.setText(schedule.getYmdDate().substring(schedule.getYmdDate().indexOf("-") + 1));
            holder.tv_week.setText(Tools.getDayFromDate(NewCoachScheduleActivity.this, schedule.getYmdDate()));
            // Every row sets both its highlighted and normal looks explicitly, so a recycled view
            // never keeps the previous row's colours.
            if (firstVisible == position) {
                holder.tv_order.setBackgroundResource(R.drawable.coach_sdule_list_circlebg);
                holder.tv_time.setTextColor(getResources().getColor(R.color.text_red));
                holder.tv_week.setTextColor(getResources().getColor(R.color.text_red));
            } else {
                holder.tv_order.setBackgroundResource(R.drawable.coach_sdule_list_circlebg_normal);
                holder.tv_time.setTextColor(getResources().getColor(R.color.text_color_title));
                holder.tv_week.setTextColor(getResources().getColor(R.color.text_color_title));

            }
            return convertView;
        }
    }

    /**
     * Caches the three text views of a popup row.
     */
    static class ViewHolder {
        TextView tv_order;
        TextView tv_time;
        TextView tv_week;
    }

    /**
     * 弹出课程时间
     */
    private void showPop() {
        // The popup is nulled on dismiss, so each opening builds a new one while the list adapter
        // is reused.
        if (popupWindow == null) {
            View view = View.inflate(this, R.layout.coach_schdule_pop, null);
            ListView listView = (ListView) view.findViewById(R.id.listview);
            if (mAdapter == null) {
                mAdapter = new MyListAdapter();
            }
            listView.setAdapter(mAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a day closes the popup first and then scrolls the main list to that
                    // group.
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                    setListFirstToShow(position);
                }
            });
            // The popup spans the content width and the screen height and is anchored to the right
            // edge below.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setBackgroundAlpha(1f);
                    // Dropping the reference here makes the next showPop build a fresh popup.
                    if (popupWindow != null) {
                        popupWindow = null;
                    }
                }
            });
            // A transparent background drawable is set so touches outside the popup can dismiss
            // it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setHeight(screenHeight);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.PopupAnim);
        }
        // The window is dimmed to half opacity while the popup is up; onDismiss restores full
        // opacity.
        setBackgroundAlpha(0.5f);
        popupWindow.showAtLocation(root, Gravity.RIGHT, 0, 0);
    }

    /**
     * 设置添加屏幕的背景透明度
     **/
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, which dims everything behind the popup.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Finishes this screen when a booking-success broadcast carries needRefresh true.
     */
    public class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("needRefresh", false)) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver once and clears the reference so it is not released twice.
        if (broadCastReceiver != null) {
            unregisterReceiver(broadCastReceiver);
            broadCastReceiver = null;
        }
    }

}
