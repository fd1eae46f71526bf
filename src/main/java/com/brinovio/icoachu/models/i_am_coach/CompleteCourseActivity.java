/*
 * Shows completed courses as one list in which each date string is followed by that date's
 * MyAppointment entries. getData fetches the first page of the timeline, and getMoreData fetches
 * the page after lastDate by sending it as the date parameter. The handler parses "data" into
 * CompletedCourseList, stops both indicators, handles empty results and decides whether load-more
 * stays on. It then passes the page to updateSchedule, which appends the rows and records the new
 * lastDate. Refresh, and a result code of 123 from a launched activity, clear the list and reload
 * from the first page.
 */
package com.brinovio.icoachu.models.i_am_coach;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.CompletedCourseListAdapter;
import com.brinovio.icoachu.entity.CompletedCourseList;
import com.brinovio.icoachu.entity.MyAppointment;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.TreeMap;

public class CompleteCourseActivity extends BaseActivity {

    private LinearLayout llBack;
    private XListView listView;
    private View empty_bg;
    private ImageView empty_bg_iv;
    private TextView empty_bg_tv;
    /**
     * Paging cursor: the last date of the most recent non-empty page.
     */
    private String lastDate;
    private CompletedCourseListAdapter listAdapter;
    private MyAsyncHttpClient httpClient;
    /**
     * Mixed rows: a date String followed by that date's MyAppointment objects, repeated for each
     * date in page order.
     */
    private ArrayList<Object> objList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed_course);
        httpClient = MyAsyncHttpClient.getInstance(this);
        objList = new ArrayList<Object>();
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (XListView) findViewById(R.id.listview);
        empty_bg = findViewById(R.id.empty_bg);
        empty_bg_iv=(ImageView)findViewById(R.id.empty_bg_iv);
        empty_bg_tv=(TextView)findViewById(R.id.empty_bg_tv);
        empty_bg.setVisibility(View.GONE);
        // Load-more stays off until a response shows that more dates may exist.
        listView.setPullLoadEnable(false, 0);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Empties the list on screen immediately and disables load-more until the new
                // response decides again.
                objList.clear();
                listAdapter.notifyDataSetChanged();
                listView.setPullLoadEnable(false);
                getData();
            }

            @Override
            public void onLoadMore() {
                getMoreData();
            }
        });
        // The adapter exists before the first request, so both the handler and onRefresh can
        // notify it.
        listAdapter = new CompletedCourseListAdapter(this, objList);
        listView.setAdapter(listAdapter);
        getData();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    private void getData(){
        httpClient.onGetHttp("https://api.example:58081/coachStudApp/teacher/event_date/finish/timeline", handler, 12);
    }

    private void getMoreData() {
        String nextPageUrl = "https://api.example:58081/coachStudApp/teacher/event_date/finish/timeline" + "?date=" + lastDate;
        httpClient.onGetHttp(nextPageUrl, handler, 12);
    }

    /**
     * Every date in dates must have an entry in the schedules map; its appointment list is added
     * right after the date row.
     */
    private void updateSchedule(CompletedCourseList list) {
        ArrayList<String> dates = list.getDates();
        TreeMap<String, ArrayList<MyAppointment>> map = list.getSchedules();
        // An empty page leaves lastDate unchanged, so the next load-more asks from the same
        // cursor.
        if (dates.size() > 0) {
            lastDate = dates.get(dates.size()-1);
        }
        for (int i = 0; i < dates.size(); i++) {
            String date = dates.get(i);
            ArrayList<MyAppointment> appointList = map.get(date);
            objList.add(date);
            objList.addAll(appointList);
        }
        // The empty check runs after appending, so it reflects the whole list and not just this
        // page.
        if (objList.size() == 0) {
            empty_bg.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            setEmptyPage(empty_bg_iv, empty_bg_tv, null, R.mipmap.pic_course, UIUtils.getString(R.string.no_completed_course), null);
        } else {
            empty_bg.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        listAdapter.notifyDataSetChanged();
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String jsonStr = (String) msg.obj;
            if (msg.what == 12) {
                JSONObject object = JSON.parseObject(jsonStr.toString());
                String data = object.getString("data");
                CompletedCourseList list = JSON.parseObject(data, CompletedCourseList.class);
                // Both indicators are stopped, because the handler does not track whether a
                // refresh or a load-more started the request.
                listView.stopRefresh();
                listView.stopLoadMore();
                // No dates means either the end of the data, when rows already exist, or an empty
                // timeline, which shows the empty picture.
                if( list == null || (list.getDates() == null)){
                    if (objList.size() > 0) {
                        listView.setPullLoadEnable(false);
                    } else {
                        empty_bg.setVisibility(View.VISIBLE);
                        setEmptyPage(empty_bg_iv, empty_bg_tv, null, R.mipmap.pic_course, UIUtils.getString(R.string.no_completed_course), null);
                        listView.setVisibility(View.GONE);

                    }
                    return;
                }else{
                    empty_bg.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
                int days = list.getDays();
                int dataSize = list.getDates().size();
                // Load-more stays on only when the page returned at least days dates. For example,
                // days 7 with 7 dates enables it, while 3 dates disables it. The dataSize check
                // stops days 0 with 0 dates from enabling it.
                if (days <= dataSize && dataSize != 0) {
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
                updateSchedule(list);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 123 triggers the reload; the list is cleared and refilled by the new
        // response.
        if (resultCode == 123) {
            objList.clear();
            getData();
        }
    }
}
