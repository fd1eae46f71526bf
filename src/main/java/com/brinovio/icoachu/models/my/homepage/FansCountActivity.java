/*
 * Shows a paged list of the users who follow a given student, 20 per page, and opens a follower's
 * home page when a row is tapped. initDatas reads the student id from the intent, sets the title
 * and wires pull-to-refresh and load-more, each of which calls httpData; the HTTP client posts the
 * reply to mHandler as message 12, which adds the parsed page to list through updateData. A tapped
 * row either opens the user's own home page or requests that user's profile, answered as message
 * 13, whose result goes to handler to show a toast or open PersonalHomepageActivity. curPage and
 * tagRefresh are shared between the listeners and mHandler, so tagRefresh must be set before each
 * request.
 */
package com.brinovio.icoachu.models.my.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.AttentionCountAdapter;
import com.brinovio.icoachu.entity.AttentionCount;
import com.brinovio.icoachu.entity.HomePage;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;

/**
 * 粉丝列表
 */
public class FansCountActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout llBack;
    private TextView tvTitle;
    private XListView listview;
    private AttentionCountAdapter adapter;
    /**
     * Next page number to request. Refresh resets it to 1 and each non-empty page raises it by
     * one, so after the first page loads a load-more asks for page 2.
     */
    private int curPage = 1;// 当前界面的标识
    private static final int TAG_REFRESH = 1;
    private static final int TAG_LOAD_MORE = 2;
    /**
     * Tells which pull the pending reply belongs to. TAG_REFRESH replaces the rows and
     * TAG_LOAD_MORE appends to them, and the value also decides which pull indicator is stopped.
     */
    private int tagRefresh = TAG_REFRESH;
    /**
     * Passed to the adapter when the adapter is first built. After that the code only clears and
     * appends to this same object and calls notifyDataSetChanged.
     */
    private ArrayList<AttentionCount> list = new ArrayList<AttentionCount>();
    private MyAsyncHttpClient httpClient;
    private CacheUtil cacheUtilInstance;
    // 缺省页
    private View empty_bg;
    private ImageView empty_bg_iv;
    private TextView empty_bg_tv;

    /**
     * Handles HTTP replies by request tag: 12 for a followers page, 13 for a tapped user's profile
     * and 1000 to stop the pull indicators. A non-zero "code" in 12 or 13 is handed to
     * errorMessagenum.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
             super.handleMessage(msg);
            switch (msg.what) {
                case 12:
                    String str_fans = (String) msg.obj;
                    int code_fans = 0;
                    JSONObject json;
                    json = JSON.parseObject(str_fans);
                    code_fans = json.getIntValue("code");
                    if (code_fans == 0) {
                        JSONObject json_data = json
                                .getJSONObject("data");
                        String items = json_data.getString("items");
                        // An items text of exactly two characters, as with an empty JSON array
                        // "[]", means the page has no entries. Paging is then turned off and
                        // curPage is left unchanged.
                        if (items.toString().length() == 2) {
                            listview.setPullLoadEnable(false);
                            if (tagRefresh == TAG_REFRESH) {
                                list.clear();
                            }
                            // Passing an empty list still runs updateData, so the empty page
                            // appears when nothing is left in the list.
                            updateData(new ArrayList<AttentionCount>());
                            if (tagRefresh == TAG_REFRESH) {
                                listview.stopRefresh();
                            } else {
                                listview.stopLoadMore();
                            }
                            return;
                        }
                        ArrayList<AttentionCount> entities = (ArrayList<AttentionCount>) JSON
                                .parseArray(items, AttentionCount.class);
                            // A page shorter than the requested size of 20 is the last one, so
                            // load-more is turned off. For example, 7 entries disable it and 20
                            // keep it on.
                            if (20 > entities.size()) {
                                listview.setPullLoadEnable(false);
                            }
                            // Clearing only on refresh makes a refresh replace the rows while a
                            // load-more appends to them. This has to happen before updateData,
                            // because updateData adds to list.
                            if (tagRefresh == TAG_REFRESH) {
                                list.clear();
                            }
                            updateData(entities);
                            // Advanced only after a non-empty page, so a failed or empty load-more
                            // leaves the next request on the same page.
                            curPage += 1;
                            if (tagRefresh == TAG_REFRESH) {
                                listview.stopRefresh();
                            } else {
                                listview.stopLoadMore();
                            }
                    } else {
                        cacheUtilInstance.errorMessagenum(code_fans, null);
                    }
                    break;
                case 13:
                    String str_personal = (String) msg.obj;
                    int code_personal = 0;
                    JSONObject json_personal;
                    json_personal = JSON.parseObject(str_personal);
                    code_personal = json_personal.getIntValue("code");
                    if (code_personal == 0) {
                        HomePage HomePage = JSON.parseObject(json_personal.getString("data"),
                                HomePage.class);
                        // The profile's blocked flag decides the outcome. A blocking user gets a
                        // toast; for anyone else the profile is bundled under home_page_key so
                        // handler can open their page.
                        Boolean isBlacked = HomePage.getIsBlackedByUser();
                        Message msg1 = new Message();
                        Bundle bundle = new Bundle();
                        if (isBlacked) {
                            msg1.arg1 = ISBLACKEDBYUSER;
                            // Called directly rather than sent, so handler runs synchronously
                            // inside this message.
                            handler.handleMessage(msg1);
                        } else {
                            msg1.arg1 = NOBLACKEDBYUSER;
                            bundle.putSerializable("home_page_key", HomePage);
                            msg1.setData(bundle);
                            handler.handleMessage(msg1);
                        }
                    } else {
                        cacheUtilInstance.errorMessagenum(code_personal, null);
                    }
                    break;
                // Stops whichever indicator matches the pending pull, so the list does not stay in
                // its loading state.
                case 1000:
                    if (tagRefresh == TAG_REFRESH) {
                        listview.stopRefresh();
                    } else {
                        listview.stopLoadMore();
                    }
                    break;
                default:
                    break;
            }

        };
    };
    /**
     * Values carried in arg1 of the message passed to handler.
     */
    private final int ISBLACKEDBYUSER = 1;
    private final int NOBLACKEDBYUSER = 2;

    /**
     * Second step after message 13. arg1 selects either the access-hint toast or opening
     * PersonalHomepageActivity with the profile's id and nickname.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case ISBLACKEDBYUSER:
                    showShortToast(getResources().getString(R.string.hint_access_authority));
                    break;
                case NOBLACKEDBYUSER:
                    HomePage HomePage = (HomePage) msg.getData().getSerializable("home_page_key");
                    Intent intent_Personal_page = new Intent(
                            FansCountActivity.this, PersonalHomepageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("user_user_id_key", HomePage.getId());
                    bundle.putString("name", HomePage.getNick());
                    intent_Personal_page.putExtras(bundle);
                    startActivity(intent_Personal_page);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studying);
        empty_bg = findViewById(R.id.empty_bg);
        empty_bg_iv = (ImageView) findViewById(R.id.empty_bg_iv);
        empty_bg_tv = (TextView) findViewById(R.id.empty_bg_tv);
        cacheUtilInstance = CacheUtil.getInstance(this);
        httpClient = MyAsyncHttpClient.getInstance(this);
        initViews();
        initDatas();
    }

    /*
     * 初功能化相关的数据
     */
    private void initDatas() {

        // The caller supplies student_id and source as intent extras. The id is final so the
        // listeners below can capture it.
        final int studentId = getIntent().getExtras().getInt("student_id");
        int studentSouce = getIntent().getExtras().getInt("source");

        String name ="";
        // A source of 1 names the viewer's own list; any other value uses the third-person word.
        // The chosen word is inserted into the her_fans format string.
        if(studentSouce ==1){
            name =getString(R.string.tab_my_text);

        }else{
            name =getString(R.string.her);

        }

        String title=String.format(getString(R.string.her_fans),name );
        tvTitle.setText(title);

        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);
        listview.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Refresh turns load-more back on, since an earlier short or empty page may have
                // turned it off, and restarts from page 1.
                listview.setPullLoadEnable(true);
                curPage = 1;
                tagRefresh = TAG_REFRESH;
                httpData(curPage, studentId);

            }

            @Override
            public void onLoadMore() {
                // Load-more keeps curPage, which already points to the next page.
                tagRefresh = TAG_LOAD_MORE;
                httpData(curPage, studentId);
            }
        });

        // The first request is treated as a refresh of page 1.
        tagRefresh = TAG_REFRESH;
        httpData(curPage, studentId);
    }

    /*
     * 初始化控件
     */
    private void initViews() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        listview = (XListView) findViewById(R.id.listview);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        llBack.setOnClickListener(this);
    }

    /*
     * 数据请求函数
     */
    private void httpData(int curPage, Integer studentId) {

        // Builds the followers URL for this student and page with a fixed page size of 20. The
        // reply is posted to mHandler as message 12.
        String urls = "https://api.example:58081/coachStudApp/users/" + studentId + "/followers?pageNumber=" + curPage + "&pageSize=" + 20;
        httpClient.onGetHttp(urls, mHandler, 12);

    }

    /*
     * 数据更新
     */
    private void updateData(ArrayList<AttentionCount> arrayList) {
        // Appends the new page, then shows the empty page if list holds nothing (for example,
        // after a refresh that returned no entries) and shows the list otherwise.
        if (list != null) {
            list.addAll(arrayList);
            if(list.size()==0){
                empty_bg.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
                setEmptyPage(empty_bg_iv, empty_bg_tv, null,R.mipmap.pic_fans, R.string.none_fans, 0);
            } else{
                empty_bg.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
            }
            // The adapter is created on the first call and only notified on later calls.
            if (adapter == null) {
                adapter = new AttentionCountAdapter(FansCountActivity.this, list);
                listview.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        // The click listener is set again on every update and replaces the previous one. It reads
        // list at click time.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Row positions are one ahead of list indices: position 1 reads list.get(0).
                Integer userId = list.get(position-1).getId();

                // The tapped user's id is compared with the cached signed-in id. A match opens the
                // viewer's own home page directly; any other user needs a profile request first.
                if (userId.equals(Integer.parseInt(cacheUtilInstance.getUserId() ) )) {
                    Intent intent_Personal_page = new Intent(
                            FansCountActivity.this, MyPersonalHomepageActivity.class);
                    startActivity(intent_Personal_page);
                } else {
                    httpHomePageDate(userId);
                }
            }
        });

    }
    /**
     * Requests a user's profile. The reply arrives at mHandler as message 13.
     */
    public void httpHomePageDate(Integer userId) {
        String urls = "https://api.example:58081/coachStudApp/users/"
                + userId;
        httpClient.onGetHttp(urls, mHandler, 13);
    }
    /**
     * 点击事件
     *
     * */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Left empty; this screen sets itself up in onCreate through initViews and initDatas instead.
     */
    @Override
    public void initView() {

    }
    @Override
    public void initData() {

    }
    @Override
    public void initListener() {

    }
}
