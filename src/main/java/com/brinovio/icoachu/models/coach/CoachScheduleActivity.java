/*
 * Lets a user pick lesson time slots from a coach's schedule and then hands the chosen times on to
 * ChooseLessonActivity. onCreate reads the class and course ids and requests the reservation data.
 * The handler's case 12 parses it, and updateData sets the booking limit, fills the coach header
 * and builds one slot list per schedule date. updateTableLayout shows five consecutive dates at a
 * time. Each column's adapter gets the handler, and messages 1 and 2 carry a column and position
 * to check or uncheck. The next button runs order() before starting the next screen.
 */
package com.brinovio.icoachu.models.coach;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.CoachScheduleTopAdapter;
import com.brinovio.icoachu.entity.BookLessonEntity;
import com.brinovio.icoachu.entity.CoachScheduleContent;
import com.brinovio.icoachu.entity.CoachScheduleTop;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.my.ChooseLessonActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.StickyScrollView;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Screen state is split between per-date data built once (keyAllList, timeAllMap, topAllMap) and
 * the visible five-date window rebuilt on paging (keyCurrentList, topCurrentMap, dataList).
 */
public class CoachScheduleActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;//时间选择

    @BindView(R.id.view_vertical_line)
    View viewLine;//课程次数旁竖线

    @BindView(R.id.hoveringScrollview)
    StickyScrollView myScrollView;//浮动条头部布局

    @BindView(R.id.tv_date_1)
    TextView tvDate1;
    @BindView(R.id.tv_date_2)
    TextView tvDate2;
    @BindView(R.id.tv_date_3)
    TextView tvDate3;
    @BindView(R.id.tv_date_4)
    TextView tvDate4;
    @BindView(R.id.tv_date_5)
    TextView tvDate5;

    @BindView(R.id.tv_week_1)
    TextView tvWeek1;
    @BindView(R.id.tv_week_2)
    TextView tvWeek2;
    @BindView(R.id.tv_week_3)
    TextView tvWeek3;
    @BindView(R.id.tv_week_4)
    TextView tvWeek4;
    @BindView(R.id.tv_week_5)
    TextView tvWeek5;

    @BindView(R.id.listview1)
    ListView listview1;
    @BindView(R.id.listview2)
    ListView listview2;
    @BindView(R.id.listview3)
    ListView listview3;
    @BindView(R.id.listview4)
    ListView listview4;
    @BindView(R.id.listview5)
    ListView listview5;

    @BindView(R.id.iv_gender)
    CircleImageView iv_gender;//老师性别
    @BindView(R.id.img_portrait)
    CircleImageView imgPortrait;//老师图像
    @BindView(R.id.tv_coach_nick)
    TextView tvNick;//老师姓名
    @BindView(R.id.tv_score)
    TextView tvScore;//分数
    @BindView(R.id.tv_lesson_count)
    TextView tvLessonCount;//教授课程次数

    @BindView(R.id.hoveringLayout)
    LinearLayout hoveringLayout;

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_top)
    LinearLayout llTop;

    @BindView(R.id.img_prev_arrow)
    ImageView imgPrevArrow;
    @BindView(R.id.img_next_arrow)
    ImageView imgNextArrow;

    @BindView(R.id.tableLayout)
    TableLayout tableLayout;

    @BindView(R.id.tv_next)
    TextView tv_next;//下一步

    @BindView(R.id.tv_introduce)
    TextView tv_introduce;//老师职称

    private BookLessonEntity scheduleInfo;//课时信息
    private List<BookLessonEntity.SchedulesBean> scheduleList;//根据日期类型分割时间列表
    private List<BookLessonEntity.UnitsBean> unitsList;//课程单元列表
    private BookLessonEntity.TeacherBean coach;//老师信息
    /**
     * Holds only the schedule last visited by the loop in updateTimeInfo.
     */
    private BookLessonEntity.SchedulesBean schedule;//日期时间信息

    private int curColumn = -1;
    private int curPosition = -1;
    private CacheUtil cacheUtilInstance;
    private String tokenKey;
    private int mClassId;
    private MyAsyncHttpClient httpClient;

    /**
     * Number of checked slots; raised by message 1, lowered by message 2, and never raised past
     * mLessonCount.
     */
    private int mChosenCount = 0;
    /**
     * Booking limit from updateData, the smallest of the unit lesson total, the lesson count and
     * the allowed count.
     */
    private int mLessonCount = 0;
    private int courseId;

    ArrayList<String> currentTimeList;
    List<CoachScheduleTop> currentTopList;

    ArrayList<Long> chosenList = new ArrayList<>();

    /**
     * Chosen slot timestamps, kept unique and ascending, so a duplicate add changes nothing and
     * the times later sent on are in time order.
     */
    TreeSet<Long> set = new TreeSet<Long>(new Comparator<Long>() {
        @Override
        public int compare(Long o1, Long o2) {
            return Long.compare(o1, o2);
        }
    });
    private CoachScheduleTopAdapter topAdapter;
    private List<MyAdapter> adapterList;
    /**
     * Slot lists of the visible columns, in order. They are the same list objects held in
     * timeAllMap, so checked flags set through them stay in place after paging away and back.
     */
    private List<ArrayList<CoachScheduleContent>> dataList;
    /**
     * Maps an absolute date index in keyAllList (window start plus column) to the slot positions
     * chosen on that date; order() checks these lists.
     */
    private HashMap<Integer, ArrayList<Integer>> mColumnList = new HashMap<>();

    Bundle msgBundle;
    /**
     * Created with the no-argument Handler, so it runs on the thread that built the activity and
     * can update views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 12://约课信息
                    String result = (String) msg.obj;
                    // The response string must be JSON with an integer "code"; only code 0 is read
                    // further, and a missing "data" object leaves the screen unchanged.
                    JSONObject data = JSON.parseObject(result);
                    int code = data.getIntValue("code");
                    if (code == 0) {
                        JSONObject Object1 = data.getJSONObject("data");
                        if (null != Object1) {
                            scheduleInfo = JSON.parseObject(Object1.toString(), BookLessonEntity.class);
                            updateData(scheduleInfo);
                        }
                    } else {
                        // Any non-zero code goes to the cache utility's error handler instead of
                        // building the schedule.
                        cacheUtilInstance
                                .errorMessagenum(code, null);
                    }
                    break;

                case 1:
                    msgBundle = msg.getData();

                    int column1 = msgBundle.getInt("column");
                    int position1 = msgBundle.getInt("position");

                    // Once the limit is reached, further selections are dropped before any state
                    // changes, so count, set and mColumnList stay consistent.
                    if (mChosenCount >= mLessonCount) {
                        return;
                    }

                    mChosenCount++;
                    dataList.get(column1).get(position1).setChecked(true);
                    set.add(dataList.get(column1).get(position1).getlTime());

                    Log.d("setsize", "" + set.size());

                    // The column in the message is relative to the visible window. Adding index
                    // gives the date's position in keyAllList, e.g. column 1 with index 3 is date
                    // 4.
                    if (mColumnList.containsKey(index + column1)) {
                        mColumnList.get(index + column1).add(position1);
                    } else {
                        ArrayList<Integer> list = new ArrayList<>();
                        list.add(position1);
                        mColumnList.put(index + column1, list);
                    }

                    int mChosenCount2 = mLessonCount;
                    int mLessonCount2 = mChosenCount;

                    // Rebuilds the column adapters so the new checked flag is drawn.
                    refreshTableLayout(dataList);

                    curColumn = column1;
                    curPosition = position1;
                    updataChoose();
                    break;

                case 2:
                    msgBundle = msg.getData();

                    int column2 = msgBundle.getInt("column");
                    int position2 = msgBundle.getInt("position");

                    // The Integer cast picks List.remove(Object), removing the stored position
                    // value. Without it remove(int) would treat the position as a list index.
                    mColumnList.get(index + column2).remove((Integer) position2);

                    mChosenCount--;
                    int mChosenCount3 = mLessonCount;
                    int mLessonCount3 = mChosenCount;

                    dataList.get(column2).get(position2).setChecked(false);
                    // The timestamp is taken from the same slot object that case 1 added, so the
                    // set loses exactly that entry.
                    set.remove(dataList.get(column2).get(position2).getlTime());
                    refreshTableLayout(dataList);

                    updataChoose();
                    break;
            }
        }
    };


    /**
     * Fills the book_next string with chosen and limit counts, e.g. 2 of 4.
     */
    private void updataChoose() {
        String next = String.format(CoachScheduleActivity.this.getString(R.string.book_next), String.valueOf(mChosenCount), String.valueOf(mLessonCount));
        tv_next.setText(next);
    }


    @OnClick({R.id.ll_back, R.id.tv_next, R.id.img_next_arrow, R.id.img_prev_arrow, R.id.btn_confirm})
    public void ViewsOnClickListener(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;

            case R.id.tv_next:
                // Moving on needs at least one slot and a passing order() check.
                if (mChosenCount == 0) {
                    UIUtils.Toast("请先选择上课时间哦！", false);
                    return;
                }

                if (!order()) {//校验所选时间
                    return;
                }

                Intent intent = new Intent(this, ChooseLessonActivity.class);
                ArrayList<BookLessonEntity.UnitsBean> units = new ArrayList<>();
                // Copied into an ArrayList so the units can be put as a single extra.
                units.addAll(unitsList);

                intent.putExtra("units", units);
                // This TreeSet extra is replaced two lines below, because the string list is put
                // under the same "set" key; the next screen receives the times as strings in
                // ascending order.
                intent.putExtra("set", set);
                ArrayList<String> times = new ArrayList<>();
                for (Object date : set) {
                    times.add(String.valueOf(date));
                }

                intent.putStringArrayListExtra("set", times);


                intent.putExtra("mClassId", mClassId);
                intent.putExtra("courseId", courseId);
                startActivity(intent);
                // This screen closes, so its selection state is not kept once the next screen
                // opens.
                finish();
                break;

            case R.id.img_prev_arrow:
                // Shifts the five-date window by one date; updateTableLayout ignores a shift that
                // would run past either end.
                updateTableLayout(-1);
                break;

            case R.id.img_next_arrow:
                updateTableLayout(1);
                break;
            case R.id.btn_confirm:
                // Runs only the checks; the result is not used here.
                order();
                break;
            default:
                break;
        }
    }


    /**
     * Checks each date that has chosen slots and returns false, with a toast, at the first date
     * that breaks a rule. Each date may have at most its remaining count of slots and at most four
     * adjacent slots in a row. Sorting happens in place, so mColumnList's lists stay sorted
     * afterwards.
     */
    private boolean order() {
        for (Integer key : mColumnList.keySet()) {
            int column = key;
            final ArrayList<Integer> list = mColumnList.get(column);

            // Positions are sorted ascending so that adjacent slots sit next to each other for the
            // run count below.
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return Integer.valueOf(String.valueOf(o1)).compareTo
                            (Integer.valueOf(String.valueOf(o2)));
                }
            });

            // The key is an absolute date index, so it maps straight back to that date's string.
            String string = keyAllList.get(column);
            //判断已选最大值
            for (BookLessonEntity.SchedulesBean bean : scheduleList) {
                if (string.equals(bean.getYmdDate())) {
                    if (list.size() > bean.getRemainingCount()) {
                        showLongToast(string + "最多能约" + bean.getRemainingCount() + "节课");
                        return false;
                    }
                }
            }
            //统计相邻时间段的连续个数
            int i = 1;
            int continuous = 0;
            // Counts adjacent pairs, not slots. For positions 3,4,5,6,7 the four pairs all differ
            // by 1, so continuous reaches 4 and the choice is rejected. 3,4,5,6 gives 3 and
            // passes. A gap resets the count unless a run of four pairs was already found.
            for (int j = 0; j < list.size() - 1 && i < list.size(); j++, i++) {
                if (list.get(i) - list.get(j) == 1) {
                    continuous++;
                } else {
                    if (continuous >= 4) {
                        break;
                    }
                    continuous = 0;
                }
            }

            if (continuous >= 4) {
                showLongToast(getString(R.string.coach_schedule_continuous));
                return false;
            }
        }

        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coach_schedule_layout);
        ButterKnife.bind(this);
        myScrollView.smoothScrollTo(0, 20);

        // The text views are listed in column order; updateTopText indexes them by column, and
        // they must be in place before the response arrives.
        tvDateList.add(tvDate1);
        tvDateList.add(tvDate2);
        tvDateList.add(tvDate3);
        tvDateList.add(tvDate4);
        tvDateList.add(tvDate5);

        tvWeekList.add(tvWeek1);
        tvWeekList.add(tvWeek2);
        tvWeekList.add(tvWeek3);
        tvWeekList.add(tvWeek4);
        tvWeekList.add(tvWeek5);

        // Both extras are required; the class id becomes part of the request URL.
        mClassId = this.getIntent().getExtras().getInt("class_id");
        courseId = this.getIntent().getExtras().getInt("courseId");
        httpClient = MyAsyncHttpClient.getInstance(this);
        cacheUtilInstance = CacheUtil.getInstance(this);
        tokenKey = cacheUtilInstance.getTokenKey();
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

    private void getData() {
        String orderUrl = "https://api.lessons.example:58081/coachStudApp/user/class/" + mClassId + "/reserve";
        // The 12 matches the handler case that parses this response.
        httpClient.onGetHttp(orderUrl, mHandler, 12);
    }

    /**
     * Runs once the reservation data arrives. It sets the booking limit before drawing anything,
     * then the header, then the date grid.
     */
    private void updateData(BookLessonEntity scheduleInfo) {
        unitsList = scheduleInfo.getUnits();

        //课程总数
        int courseTotal = 0;
        // Counts every lesson across all units. Units with 3 and 2 lessons give 5.
        for (int k = 0; k < unitsList.size(); k++) {
            List<BookLessonEntity.UnitsBean.LessonsBean> lessons = unitsList.get(k).getLessons();
            for (int j = 0; j < lessons.size(); j++) {
                courseTotal++;
            }
        }

        //可约最大课程数
        int arrangeCount = scheduleInfo.getLessonCount();
        int allowCount = scheduleInfo.getAllowCount();
        // With 5 lessons, a lesson count of 4 and an allowed count of 10, at most 4 slots can be
        // chosen.
        mLessonCount = Math.min(Math.min(courseTotal, arrangeCount), allowCount);

        //页面初始化
        updataChoose();
        coach = scheduleInfo.getTeacher();
        // A missing teacher becomes an empty bean so the header code below still has an object to
        // read.
        if (coach == null) {
            coach = new BookLessonEntity.TeacherBean();
        }
        // 老师信息
        updateCoachInfo(coach);
        //老师课时
        scheduleList = scheduleInfo.getSchedules();
        updateTimeInfo();
    }

    /**
     * @Discription:老师头像信息
     */
    private void updateCoachInfo(BookLessonEntity.TeacherBean coach) {
        // String concatenation turns a null avatar into the text "null" rather than null.
        Tools.GlidePortraitLoader(CoachScheduleActivity.this, "" + coach.getAvatar(), imgPortrait);
        tvTitle.setText(CoachScheduleActivity.this.getString(R.string.choose_time_title));
        tvNick.setText(coach.getNick());
        // A null score becomes the text "null" through concatenation, so both checks catch a
        // missing score and show 0.
        String a = ""+coach.getCommentScore();
        if(a.equals("null")||coach.getCommentScore() == null){
            tvScore.setText("0");
        }else{
            String score = Tools.getFloatScore(String.valueOf(coach.getCommentScore()));
            tvScore.setText(score);
        }

        String lessCount = String.format(getString(R.string.teach_count), "" + coach.getLessonCount());
        tvLessonCount.setText(lessCount);

        //老师上课次数不少于10次时，显示课程次数和竖线。
        if (coach.getLessonCount() >= 10) {
            tvLessonCount.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
        } else {
            tvLessonCount.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }
        String s = coach.getTitle();//老师职位介绍
        if(TextUtils.isEmpty(s)){
            String title = getResources().getString(R.string.teacher_degree_none);
            tv_introduce.setText(title);
        }else{
            tv_introduce.setText(coach.getTitle());
        }

        //0是女生，其他是男生
        if(coach.getGender() == 0){
            iv_gender.setImageResource(R.mipmap.icon_female);
        }else{
            iv_gender.setImageResource(R.mipmap.icon_male);
        }
    }


    /**
     * Schedule dates in the order the server sent them; index and mColumnList keys are positions
     * in this list.
     */
    List<String> keyAllList = new ArrayList<>();

    /**
     * @Discription:可约课的课程时间表
     */
    private void updateTimeInfo() {
        // Builds, for every schedule date, its header cell and a full list of slot cells, then
        // draws the first window.
        dataList = new ArrayList<>();
        adapterList = new ArrayList<>();//适配器
        viewList = new ArrayList<>();
        viewList.add(listview1);
        viewList.add(listview2);
        viewList.add(listview3);
        viewList.add(listview4);
        viewList.add(listview5);
        // Every date gets one cell per entry in this list, so a given position is the same time of
        // day in every column.
        ArrayList<Object> coachTimes = Tools.getCoachTimes();
        String day;
        currentTimeList = new ArrayList<String>();
        currentTopList = new ArrayList<CoachScheduleTop>();
        try {
            for (int index = 0; index < scheduleList.size(); index++) {
                schedule = scheduleList.get(index);
                String ymdDate = schedule.getYmdDate();
                keyAllList.add(ymdDate);

                String week = Tools.getDayFromDate(this, ymdDate);
                String[] dayDate = ymdDate.split("-");
                // The date is split on dashes and the third part is shown as the day number.
                day = dayDate[2];

                CoachScheduleTop top = new CoachScheduleTop();

                top.setDate(day);
                top.setDay(week);

                topAllMap.put(ymdDate, top);


                List<Long> unlockTimes = schedule.getUnlockTimes();

                ArrayList<CoachScheduleContent> list = new ArrayList<>();
                for (int i = 0; i < coachTimes.size(); i++) {
                    CoachScheduleContent content = new CoachScheduleContent();
                    String time1 = coachTimes.get(i).toString();
                    content.setTime(time1);

                    // A slot is selectable only when a formatted unlock timestamp equals its
                    // label. The first match also stores that timestamp, which is what selection
                    // adds to the set.
                    if (unlockTimes != null) {
                        for (int j = 0; j < unlockTimes.size(); j++) {
                            if (TextUtils.equals(time1, Tools.getFormatScheduleTime(unlockTimes.get(j)))) {
                                content.setCheckable(true);
                                content.setlTime(unlockTimes.get(j));
                                break;
                            }
                        }
                    }
                    list.add(content);
                }
                timeAllMap.put(ymdDate, list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With fewer than five dates the window check fails and no columns are drawn.
        updateTableLayout(0);
    }

    /**
     * Start of the visible window in keyAllList; the initial endIndex is replaced on the first
     * updateTableLayout call.
     */
    int index = 0;
    int endIndex = index + 4;
    Map<String, ArrayList<CoachScheduleContent>> timeAllMap = new HashMap<>();
    Map<String, CoachScheduleTop> topAllMap = new HashMap<>();
    Map<String, CoachScheduleTop> topCurrentMap = new HashMap<>();
    List<String> keyCurrentList = new ArrayList<>();

    /**
     * Moves the window start by pos and redraws only if all five dates fit. With 7 dates and index
     * 2, endIndex is 7 and the window shows dates 2 to 6 with the next arrow hidden.
     */
    private void updateTableLayout(int pos) {
        index += pos;
        endIndex = index + 4 + 1;
        if (index >= 0 && endIndex <= keyAllList.size()) {
            keyCurrentList.clear();
            topCurrentMap.clear();
            dataList.clear();
            for (int i = index; i < endIndex; i++) {
                String key = keyAllList.get(i);
                keyCurrentList.add(key);

                topCurrentMap.put(key, topAllMap.get(key));

                dataList.add(timeAllMap.get(key));
                // Called inside the loop, so adapters are rebuilt for each column added so far;
                // the last pass draws all five.
                refreshTableLayout(dataList);
            }
            //更新顶部布局
            updateTopText(keyCurrentList, topCurrentMap);

            // Arrows are hidden at each end of the date range.
            if (index == 0) {
                imgPrevArrow.setVisibility(View.INVISIBLE);
            } else {
                imgPrevArrow.setVisibility(View.VISIBLE);
            }

            if (endIndex == keyAllList.size()) {
                imgNextArrow.setVisibility(View.INVISIBLE);
            } else {
                imgNextArrow.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Needs exactly COLUMN_NUM keys in the current list, one per header column.
     */
    private void updateTopText(List<String> keyCurrentList, Map<String, CoachScheduleTop> topCurrentMap) {
        for (int i = 0; i < COLUMN_NUM; i++) {
            String key = keyCurrentList.get(i);
            CoachScheduleTop top = topCurrentMap.get(key);
            tvDateList.get(i).setText(top.getDate());
            tvWeekList.get(i).setText(top.getDay());
        }
    }

    private List<TextView> tvDateList = new ArrayList<TextView>();//日期
    private List<TextView> tvWeekList = new ArrayList<TextView>();//星期

    private List<ListView> viewList;
    /**
     * Must match the five list views and five header text views.
     */
    private static final int COLUMN_NUM = 5;//列数

    /**
     * Gives each column a fresh adapter that carries its window-relative column number and the
     * handler, then resizes the list to fit its rows.
     */
    private void refreshTableLayout(List<ArrayList<CoachScheduleContent>> list) {
        for (int i = 0; i < list.size(); i++) {
            ArrayList<CoachScheduleContent> arrayList = list.get(i);
            MyAdapter adapter = new MyAdapter(CoachScheduleActivity.this, arrayList, i, mHandler);
            adapterList.add(adapter);
            viewList.get(i).setAdapter(adapter);
            Tools.setListViewHeightBasedOnChildren(viewList.get(i));
        }
    }


}
