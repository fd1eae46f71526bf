/*
 * Shows a paged list of a coach's students, 20 per page. httpData requests page curPage for
 * coachId, and the handler (what 12) parses data.items. It clears the list on a refresh, appends
 * the rows through setStudent, advances curPage and stops the matching pull indicator. tagRefresh
 * records whether a refresh or a load-more started the request. Pull-to-refresh and the empty-view
 * retry both reset curPage to 1 and turn load-more back on. A progress dialog is shown for each
 * request and dismissed when the handler finishes.
 */
package com.brinovio.icoachu.models.student;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.StudentListAdapter;
import com.brinovio.icoachu.entity.Student;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生列表的fragment
 */

public class StudentListFragment extends BaseFragment {
    /**
     * The 1-based number of the next page to request; it goes up by one after each parsed page.
     */
    private int curPage = 1;

    private StudentListAdapter studentListAdapter;
    private ArrayList<Student> list = new ArrayList<>();

    private static final int TAG_REFRESH = 1;
    private static final int TAG_LOAD_MORE = 2;
    /**
     * Read by the handler to decide whether the response replaces the list or extends it.
     */
    private int tagRefresh = TAG_REFRESH;
    private int coachId;

    private XListView myListView;
    private LinearLayout indent_bg;//无学生信息时显示的背景
    private TextView empty_go;

    private MyAsyncHttpClient httpClient;
    private CacheUtil cacheUtilInstance;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 12:
                    String result = (String) msg.obj;
                    JSONObject bodyJson = JSON.parseObject(result.toString());
                    //解析学生列表
                    List<Student> studentList = null;
                    // Expects a body with data.items; if either one is missing, the failure
                    // background is shown instead.
                    JSONObject data = JSON.parseObject(bodyJson.getString("data"));
                    // If data is null, studentList stays null and the failure view below is shown.
                    if (data != null) {
                        studentList = JSON.parseArray(data.getString("items"), Student.class);
                    }
                    // On failure the list is hidden and the background with the retry button is
                    // shown; the break still reaches the dialog dismissal below.
                    if (studentList == null) {
                        indent_bg.setVisibility(View.VISIBLE);
                        empty_go.setVisibility(View.VISIBLE);
                        myListView.setVisibility(View.GONE);
                        break;
                    }

                    // A page with fewer rows than the page size marks the end, e.g. 13 rows turn
                    // off pull-up loading. A page of exactly 20 keeps it on, so the next load may
                    // return 0 rows.
                    if (20 > studentList.size()) {
                        myListView.setPullLoadEnable(false);
                    }

                    // Clearing before setStudent appends is what makes a refresh replace the list
                    // instead of duplicating rows.
                    if (tagRefresh == TAG_REFRESH) {
                        list.clear();
                    }

                    setStudent(studentList);
                    // Advances even when the page was empty.
                    curPage = curPage + 1;
                    if (tagRefresh == TAG_REFRESH) {
                        myListView.stopRefresh();
                    } else {
                        myListView.stopLoadMore();
                    }
                    break;
                // Any other message code is handled like a failed response.
                default:
                    indent_bg.setVisibility(View.VISIBLE);
                    empty_go.setVisibility(View.VISIBLE);
                    myListView.setVisibility(View.GONE);
                    break;
            }

            // Runs after every message, success or failure, so each httpData call's dialog is
            // closed.
            DialogUtil.dismissDialog();
        }
    };

    /**
     * 设置学生
     *
     * @param studentList
     */
    private void setStudent(List<Student> studentList) {
        if (list != null) {
            list.addAll(studentList);
            // Checked after appending, so the background shows only when the whole list is still
            // empty; empty_go is left as it was.
            if (list.size() == 0) {
                indent_bg.setVisibility(View.VISIBLE);
                myListView.setVisibility(View.GONE);
            } else {
                myListView.setVisibility(View.VISIBLE);
                indent_bg.setVisibility(View.GONE);
            }
            // The adapter is created once over this same list object; later changes to the list
            // only need notifyDataSetChanged.
            if (studentListAdapter == null) {
                studentListAdapter = new StudentListAdapter(getActivity(), list);
                myListView.setAdapter(studentListAdapter);
            } else {
                studentListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student_list, container, false);
        myListView = (XListView) view.findViewById(R.id.lv_student_list);
        indent_bg = (LinearLayout) view.findViewById(R.id.indent_bg);
        //默认隐藏
        indent_bg.setVisibility(View.GONE);
        ImageView empty_bg_iv = (ImageView) view.findViewById(R.id.empty_bg_iv);
        TextView empty_bg_tv = (TextView) view.findViewById(R.id.empty_bg_tv);
        empty_go = (TextView) view.findViewById(R.id.empty_go);
        empty_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry works like a pull refresh: load-more is turned back on and loading
                // restarts from page 1.
                myListView.setPullLoadEnable(true);
                tagRefresh = TAG_REFRESH;
                curPage = 1;
                httpData();
            }
        });

        httpClient = new MyAsyncHttpClient();
        cacheUtilInstance = CacheUtil.getInstance(getActivity());
        myListView.setPullLoadEnable(true);
        myListView.setPullRefreshEnable(true);

        // Defaults to 0 when the argument is missing.
        coachId = getArguments().getInt("coachId", 0);
        myListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                myListView.setPullLoadEnable(true);
                //下拉刷新
                tagRefresh = TAG_REFRESH;
                curPage = 1;
                httpData();
            }

            @Override
            public void onLoadMore() {
                //加载更多
                tagRefresh = TAG_LOAD_MORE;
                // curPage is left as is, because it already points past the last loaded page.
                httpData();
            }
        });
        // The first load runs with the default TAG_REFRESH and curPage 1.
        httpData();
        return view;
    }

    /**
     * 请求数据
     */
    private void httpData() {
        DialogUtil.showDialog(getActivity());
        // For example, coachId 7 and curPage 2 request
        // ".../teacher/7/students?pageNumber=2&pageSize=20". The size 20 must match the
        // end-of-list check in the handler.
        String url = "https://api.server.example:58081/coachStudApp/teacher/" + coachId + "/students" + "?pageNumber=" + curPage + "&pageSize=" + 20;
        httpClient.onGetHttp(url, handler, 12);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }
}
