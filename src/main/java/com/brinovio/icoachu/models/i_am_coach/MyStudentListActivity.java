/*
 * Shows the coach's own students in a list that supports pull-to-refresh, loading more pages, and
 * filtering by a keyword. curUrl holds the current query, with or without a keyword, and
 * getDataByCurUrl adds curPage and a page size of 20, then posts the response to handler as what
 * 12. The handler parses data.items. It either replaces the rows (refresh) or appends them (load
 * more), then advances curPage, and it turns load-more off when a page holds fewer than 20 items.
 * tagRefresh records which kind of request was sent, so the handler knows whether to clear the
 * rows and which XListView indicator to stop.
 */
package com.brinovio.icoachu.models.i_am_coach;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.MyStudentListAdapter;
import com.brinovio.icoachu.entity.MyStudent;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.ui.ClearEditText;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的全部学员列表
 */

public class MyStudentListActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llBack, llOperate;
    private TextView tvTitle, tvSearch;
    private ClearEditText etSearch;

    private MyAsyncHttpClient httpClient;
    private XListView listView;
    private MyStudentListAdapter adapter;
    /**
     * Backing list handed to the adapter at construction, so it is changed in place (clear/addAll)
     * rather than replaced.
     */
    private List<MyStudent> myStudents = new ArrayList<MyStudent>();
    private static final int TAG_REFRESH = 1;
    private static final int TAG_LOAD_MORE = 2;
    /**
     * Set before each request and read by handler when the response arrives.
     */
    private int tagRefresh = TAG_REFRESH;
    /**
     * One-based page number requested next; handler increments it after each parsed page.
     */
    private int curPage = 1;
    /**
     * Query without paging parameters; refresh and load more reuse it, so an active keyword filter
     * is kept across pages.
     */
    private String curUrl = "";

    private LinearLayout indent_bg;
    private ImageView empty_bg_iv;
    private TextView empty_bg_tv;
    private TextView empty_go;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_student_list);

        // 初始化网络访问类
        httpClient = MyAsyncHttpClient.getInstance(this);

        initView();
        initData();
        initListener();

        // 上拉刷新加载配置
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Back to page 1, and load-more is re-enabled because an earlier short page may
                // have switched it off; curUrl is kept, so a keyword search refreshes its own
                // results.
                tagRefresh = TAG_REFRESH;
                listView.setPullLoadEnable(true);
                curPage = 1;
                getDataByCurUrl();

            }

            @Override
            public void onLoadMore() {
                // Requests curPage, which the previous response already advanced.
                tagRefresh = TAG_LOAD_MORE;
                getDataByCurUrl();

            }
        });

        // Created before the first getData so the response has an adapter to notify.
        adapter = new MyStudentListAdapter(this, myStudents);
        listView.setAdapter(adapter);

        getData();
    }

    @Override
    public void initView() {
        // 初始化View
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llOperate = (LinearLayout) findViewById(R.id.ll_operate);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        etSearch=(ClearEditText) findViewById(R.id.et_search_content);
        tvSearch=(TextView) findViewById(R.id.tv_search);

        listView = (XListView) findViewById(R.id.listview);

        indent_bg = (LinearLayout) findViewById(R.id.indent_bg);
        empty_bg_iv = (ImageView) findViewById(R.id.empty_bg_iv);
        empty_bg_tv = (TextView) findViewById(R.id.empty_bg_tv);
        empty_go = (TextView) findViewById(R.id.empty_go);

        llOperate.setVisibility(View.INVISIBLE);
        tvTitle.setText(getString(R.string.my_student_title));

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fetches only when the box becomes empty, whitespace included, restoring the
                // unfiltered list; typing text does not search until tv_search is clicked.
                if (etSearch.getText().toString().trim().length() == 0) {
                    tagRefresh = TAG_REFRESH;
                    listView.setPullLoadEnable(true);
                    curPage = 1;
                    getData();

                }
            }
        });


    }

    @Override
    public void initListener() {
        llBack.setOnClickListener(this);
        llOperate.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            switch (msg.what) {
                // Matches the what value passed to onGetHttp in getDataByCurUrl.
                case 12:

                    JSONObject json = JSON.parseObject(result.toString());
                    JSONObject jo = JSON.parseObject(json.getString("data"));
                    List<MyStudent> list = JSON.parseArray(jo.getString("items"), MyStudent.class);
                    // A null list (e.g. no "items" field) shows the empty-state page and hides the
                    // list; curPage is not advanced.
                    if(list==null){
                        indent_bg.setVisibility(View.VISIBLE);
                        setEmptyPage(empty_bg_iv, empty_bg_tv, null, R.mipmap.pic_student,
                                UIUtils.getString(R.string.no_student), null);
                        listView.setVisibility(View.GONE);
                    }else {


                        // 20 is the pageSize sent with each request, so a shorter page is the last
                        // one: 13 items disables load-more, while exactly 20 leaves it on.
                        if (list.size() < 20) {
                            listView.setPullLoadEnable(false);
                        }
                        if (tagRefresh == TAG_REFRESH) {

                            // A refresh drops the old rows so only the new page 1 remains after
                            // updateData appends.
                            myStudents.clear();
                            listView.stopRefresh();
                        } else {
                            listView.stopLoadMore();
                        }
                        updateData(list);
                        // After page 1 arrives curPage becomes 2, which the next onLoadMore
                        // requests.
                        curPage++;

                    }


                default:
                    break;
            }
        }

    };


    // 在当前查询地址后拼接当前页码
    private void getDataByCurUrl() {
        // Right after getData with curPage 1, this sends curUrl + "&pageNumber=1&pageSize=20".
        httpClient.onGetHttp(curUrl + "&pageNumber=" + curPage + "&pageSize=20", handler, 12);
    }

    private void getData() {
        // Does not reset curPage or tagRefresh; callers set them first, or rely on the initial
        // values 1 and TAG_REFRESH.
        curUrl = "https://api.coachserver.example:58081/coachStudApp/instr/queryInstructorStudentListByPage?isMyOwn=1";
        getDataByCurUrl();
    }

    private void getDataByKeyWords(String content) {
        tagRefresh = TAG_REFRESH;
        listView.setPullLoadEnable(true);
        curPage = 1;
        // Uri.encode escapes the keyword so spaces or '&' stay inside the keyword parameter.
        curUrl = "https://api.coachserver.example:58081/coachStudApp/instr/queryInstructorStudentListByPage?isMyOwn=1" + "&keyword=" + Uri.encode(content);
        getDataByCurUrl();
    }

    private void updateData(List<MyStudent> fetchList) {
        myStudents.addAll(fetchList);
        adapter.notifyDataSetChanged();
        // Only empty when a refresh cleared the rows and its page had no items.
        if (myStudents.size() == 0) {
            indent_bg.setVisibility(View.VISIBLE);
            setEmptyPage(empty_bg_iv, empty_bg_tv, null, R.mipmap.pic_student,
                    UIUtils.getString(R.string.no_student), null);
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            indent_bg.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_search:
                // Blank input is ignored, so the current list and paging stay as they are.
                String content=etSearch.getText().toString().trim();
                if(!TextUtils.isEmpty(content)) {
                    getDataByKeyWords(content);
                }

                break;


            default:
                break;
        }
    }
}
