/*
 * Lists every course a student is taking, 20 per page, with pull-to-refresh and load-more, and
 * opens a course's detail screen when it is tapped. initDatas reads student_id from the launching
 * intent, wires the XListView refresh and load-more callbacks, and requests the first page; every
 * request is tagged 12 and parsed in mHandler. Two fields are shared between the callbacks and the
 * handler: curPage, the next page to fetch, and tagRefresh, which tells the handler whether to
 * replace or append rows and which spinner to stop. list backs the adapter, so it is changed in
 * place and the adapter is only notified.
 */
package com.brinovio.icoachu.models.my.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.HomePageCourseListAdapter;
import com.brinovio.icoachu.entity.Studying;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.course.course_detail.ActivityCourseDetail;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;

/**
 * 学生 - 学员在上的课
 */

public class StudyingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout llBack;

    private TextView tvTitle;
    /**
     * 数据为空时布局
     */
    private LinearLayout emptyll;
    /**
     * 数据为空时图片
     */
    private ImageView emptyImg;
    /**
     * 数据为空时文字
     */
    private TextView emptyTv;
    /**
     * 数据为空时按钮
     */
    private Button emptyBtn;



    private XListView listview;
    private CacheUtil cacheUtilInstance;
    private MyAsyncHttpClient httpClient;
    private static final int TAG_REFRESH = 1;
    private static final int TAG_LOAD_MORE = 2;
    /**
     * The next page to request; it goes up only after a page with items has been added.
     */
    private int curPage = 1;
    /**
     * Tells the response handler whether the request was a refresh or a load-more.
     */
    private int tagRefresh = TAG_REFRESH;
    private ArrayList<Studying> list = new ArrayList<>();
    private HomePageCourseListAdapter adapter;




    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String json = (String) msg.obj;
            switch (msg.what) {
                case 12:
                    JSONObject jsonObj = JSON.parseObject(json);
                    int code = jsonObj.getIntValue("code");
                    if (code == 0) {
                        String items = jsonObj.getJSONObject("data").getString("items");
                        // An empty array turns off load-more and stops whichever spinner is
                        // running; curPage stays unchanged, so the same page is asked for again
                        // later.
                        if (items.length() == 2) { //空数组无数据
                            listview.setPullLoadEnable(false);//设置不显示加载更多
                            updateData(new ArrayList<Studying>());
                            if (tagRefresh == TAG_REFRESH) {
                                listview.stopRefresh();
                            } else {
                                listview.stopLoadMore();
                            }
                            return;
                        }
                        ArrayList<Studying> lists = (ArrayList<Studying>) JSON.parseArray(items, Studying.class);
                        // A page smaller than 20 is treated as the last one: 13 items turn
                        // load-more off, and exactly 20 keep it on, so the next page may come back
                        // empty.
                        if (20 > lists.size()) {
                            listview.setPullLoadEnable(false);
                        } else {
                            listview.setPullLoadEnable(true);
                        }
                        // A refresh clears the old rows first, so page 1 replaces the list instead
                        // of being added to it.
                        if (tagRefresh == TAG_REFRESH) {
                            list.clear();
                        }

                        updateData(lists);//updateUI
                        // After page 1 is added, curPage becomes 2, which is what the next
                        // load-more requests.
                        curPage++;
                        if (tagRefresh == TAG_REFRESH) {
                            listview.stopRefresh();
                        } else {
                            listview.stopLoadMore();
                        }
                    } else {
                        cacheUtilInstance.errorMessagenum(code, null);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studying);

        cacheUtilInstance = CacheUtil.getInstance(this);
        httpClient = MyAsyncHttpClient.getInstance(this);
        //先初始化view
        initViews();
        //然后加载
        initDatas();

    }

    private void initDatas() {
        tvTitle.setText(getString(R.string.her_course));
        // getExtras() needs an intent with extras; StudyFragment starts this screen with
        // student_id set.
        final int studentId = getIntent().getExtras().getInt("student_id");
        //设置刷新模式
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);
        listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again from page 1.
                curPage = 1;
                tagRefresh = TAG_REFRESH;
                httpData(curPage,studentId);

            }

            @Override
            public void onLoadMore() {
                // Load-more sends the current curPage unchanged, because it already points to the
                // next page.
                tagRefresh = TAG_LOAD_MORE;
                httpData(curPage,studentId);
            }
        });
        tagRefresh = TAG_REFRESH;
        httpData(curPage,studentId);

    }

    private void initViews() {
        // 返回列表
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        //标题
        tvTitle = (TextView) findViewById(R.id.tv_title);
        listview = (XListView) findViewById(R.id.listview);
        //占位图及文字的布局
        emptyll = (LinearLayout) findViewById(R.id.empty_bg);
        emptyImg = (ImageView) findViewById(R.id.empty_bg_iv);
        emptyTv = (TextView) findViewById(R.id.empty_bg_tv);
        emptyBtn = (Button) findViewById(R.id.empty_go);
        //监听事件
        llBack.setOnClickListener(this);
        listview.setOnItemClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {

    }

    /**
     * The page size of 20 matches the last-page test in the handler.
     */
    private void httpData(int page,Integer studentId) {
        String url = "https://api.study-platform.example:58081/coachStudApp/users/" + studentId
                + "/courses"
                + "?pageNumber="
                + page + "&pageSize=20";
        httpClient.onGetHttp(url, mHandler,12);

    }

    // 更新课程listview
    private void updateData(ArrayList<Studying> items) {
        // list is created when declared, so new pages are always added to the same list the
        // adapter holds.
        if (list != null) {
            list.addAll(items);
            if (list.size() > 0) {// 判断数据源中数据的条数
                //有数据,隐藏占位图
                emptyll.setVisibility(View.GONE);
            } else {
                //无数据,格式化占位图
                emptyll.setVisibility(View.VISIBLE);
                setEmptyPage(emptyImg, emptyTv, emptyBtn,
                        R.mipmap.pic_course,
                        UIUtils.getString(R.string.no_teacher),
                        UIUtils.getString(R.string.have_a_look));
            }
            // The adapter is created once over list; later pages only notify it, because they
            // change the list it already shows.
            if (adapter == null) {
                adapter = new HomePageCourseListAdapter(this, list,-1);

                listview.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                // Calls onBackPressed and then finish to close this screen.
                onBackPressed();
                finish();
                break;


        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // 列表带有头部，位置需减一
        Studying item = list.get(position - 1);

        // Opens the course detail screen with the course id and the numeric value of its class
        // type.
        Intent intent = new Intent(mContext, ActivityCourseDetail.class);
        Bundle bundle = new Bundle();
        bundle.putInt("course_id", item.getId());

        bundle.putInt("class_type", item.getClassType().getValue());
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
}
