/*
 * Shows a month grid and the lessons of one chosen day. The state is year, month (1 to 12) and
 * selectedDay, all starting at today. buildMonth turns year and month into the days list that
 * DayAdapter draws. requestLessons fetches the schedule for year-month-selectedDay, and the
 * handler parses the reply into lessons for CalendarClassAdapter. Tapping a day changes
 * selectedDay and reloads lessons; switching months runs initData to rebuild the grid too. In
 * days, negative values are week-day headings, 0 is a blank, and 1 upward is a day of the month.
 */
package com.brinovio.icoachu.models.calendar;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.CalendarClassAdapter;
import com.brinovio.icoachu.application.AppNetConfig;
import com.brinovio.icoachu.entity.MyAppointment;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The coach's calendar (coach workspace, schedule pushes and notices): a month grid (Monday first)
 * and, below it, the lessons of the day picked (today at first), with the go-to-class and
 * prepare actions of CalendarClassAdapter.
 */
public class CalendarActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The what value of schedule replies; the handler ignores every other what.
     */
    private static final int TAG_LESSONS = 12;

    private TextView tvMonth;
    private GridView gvCalendar;
    private ListView lvLessons;
    private TextView tvEmpty;
    private MyAsyncHttpClient httpClient;
    private SpecialCalendar specialCalendar = new SpecialCalendar();
    private DayAdapter dayAdapter;
    private CalendarClassAdapter lessonAdapter;
    /**
     * Handed to lessonAdapter in initView, then cleared and refilled in place so the adapter keeps
     * seeing the same list object.
     */
    private ArrayList<MyAppointment> lessons = new ArrayList<>();
    /**
     * One value per grid cell: -1 to -7 are headings, 0s are blanks before day 1, then 1 up to the
     * month's length.
     */
    private List<Integer> days = new ArrayList<>();
    private int year;
    /**
     * 1-based, unlike Calendar.MONTH, which is why onCreate adds 1.
     */
    private int month;
    private int selectedDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        httpClient = MyAsyncHttpClient.getInstance(this);
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH) + 1;
        selectedDay = today.get(Calendar.DAY_OF_MONTH);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.time_arrange));
        tvMonth = (TextView) findViewById(R.id.tv_month);
        gvCalendar = (GridView) findViewById(R.id.gv_calendar);
        lvLessons = (ListView) findViewById(R.id.lv_lessons);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        dayAdapter = new DayAdapter();
        gvCalendar.setAdapter(dayAdapter);
        lessonAdapter = new CalendarClassAdapter(this, lessons, 1, handler);
        lvLessons.setAdapter(lessonAdapter);
    }

    @Override
    public void initData() {
        buildMonth();
        requestLessons();
    }

    @Override
    public void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.tv_prev_month).setOnClickListener(this);
        findViewById(R.id.tv_next_month).setOnClickListener(this);
        gvCalendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Integer day = days.get(position);
                // Heading and blank cells are ignored. null is checked too because the list holds
                // Integer objects.
                if (day == null || day <= 0) {
                    return;
                }
                selectedDay = day;
                // Redraws the grid at once, so the highlight moves before the lessons for the new
                // day arrive.
                dayAdapter.notifyDataSetChanged();
                requestLessons();
            }
        });
    }

    /** Fills the grid: the week-day names, blanks up to the first day, then the days. */
    private void buildMonth() {
        tvMonth.setText(String.format(Locale.US, "%d-%02d", year, month));
        days.clear();
        // Headings are stored as -1 to -7, and DayAdapter maps a value v to name index -v-1.
        for (int i = 0; i < 7; i++) {
            days.add(-(i + 1));
        }
        // Blank count from getWeekdayOfMonth's value w as (w+6)%7. For example, w=1 gives 0
        // blanks, w=3 gives 2, and w=0 gives 6.
        int firstWeekday = (specialCalendar.getWeekdayOfMonth(year, month) + 6) % 7;
        for (int i = 0; i < firstWeekday; i++) {
            days.add(0);
        }
        int count = specialCalendar.getDaysOfMonth(specialCalendar.isLeapYear(year), month);
        for (int d = 1; d <= count; d++) {
            days.add(d);
        }
        // Keeps the selected date valid for this month, for example 31 becomes 30 in a 30-day
        // month, so requestLessons never asks for a day that does not exist.
        if (selectedDay > count) {
            selectedDay = count;
        }
        dayAdapter.notifyDataSetChanged();
    }

    private void requestLessons() {
        // Zero-pads month and day, so month 3 and day 5 become 03 and 05. Locale.US keeps the
        // digits ASCII whatever the device locale is.
        String date = String.format(Locale.US, "%d-%02d-%02d", year, month, selectedDay);
        // The reply comes back on handler with what TAG_LESSONS.
        httpClient.onGetHttp(AppNetConfig.FETCH_COACH_SCHEDULE + CacheUtil.getInstance(this).getUserId()
                + AppNetConfig.FETCH_COACH_SCHEDULE_PARAMS + "?date=" + date, handler, TAG_LESSONS);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_prev_month:
                month--;
                // Going back from month 1 wraps to 12 of the previous year; the next-month branch
                // below mirrors this.
                if (month < 1) {
                    month = 12;
                    year--;
                }
                // A month change always selects day 1. initData then rebuilds the grid and reloads
                // that day's lessons.
                selectedDay = 1;
                initData();
                break;
            case R.id.tv_next_month:
                month++;
                if (month > 12) {
                    month = 1;
                    year++;
                }
                selectedDay = 1;
                initData();
                break;
        }
    }

    /**
     * Created on the main thread, so replies are handled there, where views may be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what != TAG_LESSONS) {
                return;
            }
            // data is either an object holding "items" or the array itself. Both shapes end up as
            // array JSON in items. When data is missing, list stays null and the day shows as
            // empty.
            Object data = JSON.parseObject((String) msg.obj).get("data");
            String items = data instanceof JSONObject ? ((JSONObject) data).getString("items") : JSON.toJSONString(data);
            List<MyAppointment> list = data == null ? null : JSON.parseArray(items, MyAppointment.class);
            lessons.clear();
            if (list != null) {
                lessons.addAll(list);
            }
            lessonAdapter.notifyDataSetChanged();
            // The empty text shows exactly when the chosen day has no lessons.
            tvEmpty.setVisibility(lessons.isEmpty() ? View.VISIBLE : View.GONE);
        }
    };

    private class DayAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return days.size();
        }

        @Override
        public Object getItem(int position) {
            return days.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled TextView when one is given. Gravity, height and background are set
            // again each time so reused cells do not keep an old look.
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(CalendarActivity.this);
            tv.setGravity(Gravity.CENTER);
            tv.setHeight(UIUtils.dp2px(40));
            int day = days.get(position);
            if (day < 0) {
                String[] names = UIUtils.getStringArr(R.array.week_day_names);
                // -1 maps to names[0] and -7 to names[6]. If the string array is shorter, the cell
                // is left blank instead of throwing.
                int index = -day - 1;
                tv.setText(index < names.length ? names[index] : "");
                tv.setTextColor(0xff999999);
                tv.setBackgroundColor(0xffffffff);
            } else if (day == 0) {
                tv.setText("");
                tv.setBackgroundColor(0xffffffff);
            } else {
                tv.setText(String.valueOf(day));
                // Only the cell equal to selectedDay is highlighted; the grid holds one month, so
                // each day number appears once.
                boolean selected = day == selectedDay;
                tv.setTextColor(selected ? 0xffffffff : 0xff333333);
                tv.setBackgroundColor(selected ? getResources().getColor(R.color.text_red) : 0xffffffff);
            }
            return tv;
        }
    }
}
