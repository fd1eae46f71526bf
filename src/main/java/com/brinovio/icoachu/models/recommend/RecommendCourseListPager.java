/*
 * A pager that shows courses of one class type, fetched page by page from the precision course
 * endpoint. initView inflates and caches the layout once, and preInit starts the first fetch once.
 * Pull-to-refresh and load-more, enabled only when isAllowRefresh is true, reset or advance
 * curPage and set tagRefresh before calling initData again. Replies reach the handler as what 12,
 * and non-empty pages go to update, which clears or appends to list and then creates the adapter
 * once or notifies it.
 */
package com.brinovio.icoachu.models.recommend;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.RecommendCourseListAdapter;
import com.brinovio.icoachu.entity.Course;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.main.BasePager;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: 推荐课程列表
 */
public class RecommendCourseListPager extends BasePager {

    /**
     * Values for tagRefresh: TAG_REFRESH makes update clear list before adding, TAG_LOAD_MORE
     * makes it append.
     */
    private static final int TAG_REFRESH = 1;
    private static final int TAG_LOAD_MORE = 2;

    // 课程类型
    private int mType;

    // 是否允许刷新
    private boolean isAllowRefresh;

    // 列表参数
    private XListView listView;
    private RecommendCourseListAdapter adapter;
    private View innerView;
    private LinearLayout empty_bg;
    private ImageView empty_bg_iv;
    private TextView empty_bg_tv;

    /**
     * Guards preInit so the first page is requested only once per pager.
     */
    private boolean oneOnly = true;

    /**
     * 1-based page number, sent as pageNumber.
     */
    private int curPage = 1;

    private int tagRefresh = TAG_REFRESH;
    private List<Course> list = new ArrayList<>();
    private MyAsyncHttpClient httpClient;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String body = (String) msg.obj;
            switch (msg.what) {
                case 12:
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(body.toString());
                    String data = jsonObject.getString("data");
                    List<Course> courses = JSON.parseArray(data, Course.class);
                    // Empty pages are dropped here, so a load-more past the last page leaves list
                    // and the views untouched.
                    if (courses.size() > 0) {
                        update(courses);
                    }
                    break;
            }
        }
    };

    public RecommendCourseListPager(Context context, int type, boolean isAllowRefresh) {
        super(context);
        this.mType = type;
        this.isAllowRefresh = isAllowRefresh;
        httpClient = MyAsyncHttpClient.getInstance(context);
    }

    @Override
    public View initView() {
        // Cached so repeated initView calls return the same view, keeping its listener and
        // adapter.
        if (innerView == null) {
            innerView = View.inflate(mContext, R.layout.pager_coach_training, null);

            listView = innerView.findViewById(R.id.list_view);
            empty_bg = innerView.findViewById(R.id.empty_bg);
            empty_bg_iv = innerView.findViewById(R.id.empty_bg_iv);
            empty_bg_tv = innerView.findViewById(R.id.empty_bg_tv);

            listView.setPullLoadEnable(isAllowRefresh ? true : false, isAllowRefresh ? 1 : 0);
            listView.setPullRefreshEnable(isAllowRefresh ? true : false);

            listView.setXListViewListener(new XListView.IXListViewListener() {
                @Override
                public void onRefresh() {
                    listView.setPullLoadEnable(isAllowRefresh ? true : false);
                    // Refresh goes back to page 1 and sets TAG_REFRESH, so update replaces the
                    // list instead of appending.
                    curPage = 1;
                    tagRefresh = TAG_REFRESH;
                    initData();

                }

                @Override
                public void onLoadMore() {
                    tagRefresh = TAG_LOAD_MORE;
                    // Example: after a first page of 20, load-more requests page 2 and update
                    // appends it, giving 40 rows.
                    curPage++;
                    initData();
                }
            });
        }
        return innerView;
    }

    @Override
    public void initData() {
        // The request body is {pageNumber, pageSize: 20, classType: [mType]}; update needs the
        // views from initView, so initView must have run before a reply is handled.
        JSONObject param = new JSONObject();
        JSONArray courseState = new JSONArray();
        courseState.put(0);
        JSONArray classType = new JSONArray();
        classType.put(mType);
        try {
            param.put("pageNumber", curPage);
            param.put("pageSize", 20);
            param.put("classType", classType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        httpClient.onPostHttpJson("https://api.app.example:58081/coachStudApp/mine/precision/course", param, handler, 12);
    }

    /**
     * Courses replace the list on refresh and are appended on load-more; the empty view can only
     * appear if list was already empty, which
     * the handler skips for empty pages.
     */
    private void update(List<Course> courses) {
        if (list != null) {
            if (tagRefresh == TAG_REFRESH) {
                list.clear();
            }
            list.addAll(courses);

            if (list.size() == 0) {
                empty_bg.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                empty_bg.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }

            if (adapter == null) {
                // Created once, on the first non-empty page, and given list; later pages call
                // notifyDataSetChanged instead. The third argument is -1 when refresh is allowed,
                // otherwise 3.
                adapter = new RecommendCourseListAdapter(mContext, list, isAllowRefresh ? -1 : 3);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void preInit() {
        if (oneOnly) {
            oneOnly = false;
            initData();
        }
    }
}
