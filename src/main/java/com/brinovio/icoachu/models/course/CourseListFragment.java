/*
 * Shows a paged, pull-to-refresh list of courses whose source depends on categoryId: a GET for
 * featured courses, a GET by category and role, or a POST search with sort and filters. Refresh
 * and load-more both go through requestCourses. The handler's reply replaces or extends list
 * according to tagRefresh, then advances curPage. setSortTypeAndSort and setFilter store new
 * criteria and, once the view exists, restart from page 1; before that, the first request in
 * onCreateView uses the stored values.
 */
package com.brinovio.icoachu.models.course;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.MyCourseAdapter;
import com.brinovio.icoachu.application.AppNetConfig;
import com.brinovio.icoachu.entity.FeatureCourse;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.xlistview.XListView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A paged course list. Arguments: "categoryId" (-2 featured courses, -4 the courses of the category
 * given as "position" with "roleId", otherwise a site category id), "sortType" and "descSort".
 * CourseSquareActivity changes the sort with setSortTypeAndSort and the filters with setFilter
 * (property id → value ids; -2 is the class kind, -4 the course type).
 */
public class CourseListFragment extends BaseFragment {
    private static final int FEATURE_COURSE = -2;
    private static final int LABEL_COURSE = -4;
    /**
     * Marks the kind of request in flight; the reply clears list only for TAG_REFRESH.
     */
    private static final int TAG_REFRESH = 1, TAG_LOAD_MORE = 2;

    private View baseView;
    private XListView myListView;
    private View empty_bg;
    private TextView empty_bg_tv;
    private ImageView empty_bg_iv;
    private MyAsyncHttpClient httpClient;
    private MyCourseAdapter courseAdapter;
    /**
     * Raw list shared with MyCourseAdapter; its entries are FeatureCourse.
     */
    private ArrayList list = new ArrayList();
    private int curPage = 1;
    private int tagRefresh = TAG_REFRESH;

    private int categoryId;
    private int position;
    private int roleId;
    private int sortType;
    private boolean descSort = true;
    /**
     * Maps a property id to its checked value ids; null until setFilter is called, and empty value
     * lists are skipped when the search is built.
     */
    private Map<Integer, ArrayList<Integer>> filters;

    @Override
    public void initData() {
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {
    }

    @Override
    public void initListener() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built once per instance: the first call reads the arguments and starts loading, and
        // later calls return the kept view.
        if (baseView == null) {
            baseView = inflater.inflate(R.layout.fragment_course_list, container, false);
            httpClient = MyAsyncHttpClient.getInstance(getContext());
            Bundle bundle = getArguments();
            if (bundle != null) {
                // Without a "categoryId" argument the list shows featured courses; with no
                // arguments at all, categoryId stays 0 and the search branch is used.
                categoryId = bundle.getInt("categoryId", FEATURE_COURSE);
                position = bundle.getInt("position", 0);
                roleId = bundle.getInt("roleId", 0);
                sortType = bundle.getInt("sortType", 0);
                descSort = bundle.getBoolean("descSort", true);
            }
            myListView = (XListView) baseView.findViewById(R.id.lv_course_list);
            empty_bg = baseView.findViewById(R.id.empty_bg);
            empty_bg_iv = (ImageView) baseView.findViewById(R.id.empty_bg_iv);
            empty_bg_tv = (TextView) baseView.findViewById(R.id.empty_bg_tv);
            myListView.setPullLoadEnable(true);
            myListView.setPullRefreshEnable(true);
            myListView.setXListViewListener(new XListView.IXListViewListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }

                @Override
                public void onLoadMore() {
                    tagRefresh = TAG_LOAD_MORE;
                    requestCourses();
                }
            });
            refresh();
        }
        return baseView;
    }

    /** Sorts the list anew: sortType 0 composite, 1 sales, 2 price... as the square's popups set it. */
    public void setSortTypeAndSort(int sortType, boolean descSort) {
        this.sortType = sortType;
        this.descSort = descSort;
        // Before onCreateView the new sort is only stored, and the first request will use it.
        if (baseView != null) {
            refresh();
        }
    }

    /** Filters the list anew by the checked property values. */
    public void setFilter(Map<Integer, ArrayList<Integer>> filters) {
        this.filters = filters;
        if (baseView != null) {
            refresh();
        }
    }

    /**
     * Turns load-more back on, since a short page may have disabled it, and restarts at page 1 so
     * the reply replaces the list.
     */
    private void refresh() {
        myListView.setPullLoadEnable(true);
        curPage = 1;
        tagRefresh = TAG_REFRESH;
        requestCourses();
    }

    private void requestCourses() {
        // All three request shapes share reply tag 12 and the 20-item page size that the handler
        // checks.
        if (categoryId == FEATURE_COURSE) {
            httpClient.onGetHttp(AppNetConfig.COURSES_RECOMMENDED + "?pageNumber=" + curPage + "&pageSize=20", handler, 12);
        } else if (categoryId == LABEL_COURSE) {
            // For LABEL_COURSE the category sent is the "position" argument, not categoryId.
            httpClient.onGetHttp(AppNetConfig.COURSE_CATEGORY + "?categoryId=" + position + "&roleId=" + roleId
                    + "&pageNumber=" + curPage + "&pageSize=20", handler, 12);
        } else {
            // The search body holds cateId, sort, paging and filters. Key -2 goes to classTypes,
            // key -4 to expTypes, and any other key becomes a {propertyId, propertyValues} entry
            // of filters. For example, {-2:[1], 7:[3,5]} gives classTypes [1] and filters
            // [{propertyId 7, propertyValues [3,5]}].
            org.json.JSONObject json = new org.json.JSONObject();
            try {
                json.put("cateId", categoryId);
                json.put("sortType", sortType);
                json.put("descSort", descSort);
                json.put("pageNumber", curPage);
                json.put("pageSize", 20);
                JSONArray props = new JSONArray();
                if (filters != null) {
                    for (Map.Entry<Integer, ArrayList<Integer>> entry : filters.entrySet()) {
                        // A key with no checked values adds nothing, so an unchecked property does
                        // not narrow the search.
                        if (entry.getValue() == null || entry.getValue().isEmpty()) {
                            continue;
                        }
                        JSONArray values = new JSONArray(entry.getValue());
                        if (entry.getKey() == -2) {
                            json.put("classTypes", values);
                        } else if (entry.getKey() == -4) {
                            json.put("expTypes", values);
                        } else {
                            org.json.JSONObject prop = new org.json.JSONObject();
                            prop.put("propertyId", entry.getKey());
                            prop.put("propertyValues", values);
                            props.put(prop);
                        }
                    }
                }
                json.put("filters", props);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            httpClient.onPostHttpJson(AppNetConfig.SEARCH_COURSE_LIST, json, handler, 12);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 12) {
                // A missing data gives an empty page, which still ends the refresh and disables
                // load-more.
                JSONObject data = JSON.parseObject((String) msg.obj).getJSONObject("data");
                List<FeatureCourse> courses = data == null ? null : JSON.parseArray(data.getString("items"), FeatureCourse.class);
                if (courses == null) {
                    courses = new ArrayList<>();
                }
                // A page of fewer than 20 items is treated as the last one.
                if (courses.size() < 20) {
                    myListView.setPullLoadEnable(false);
                }
                if (tagRefresh == TAG_REFRESH) {
                    list.clear();
                    myListView.stopRefresh();
                } else {
                    myListView.stopLoadMore();
                }
                updateData(courses);
                curPage++;
            } else if (msg.what == 1000) {
                myListView.stopRefresh();
                myListView.stopLoadMore();
            }
        }
    };

    @SuppressWarnings("unchecked")
    private void updateData(List<FeatureCourse> courses) {
        // Appends to list, which the handler has already cleared on refresh; the empty page shows
        // only if the accumulated list is empty.
        list.addAll(courses);
        if (list.size() == 0) {
            empty_bg.setVisibility(View.VISIBLE);
            myListView.setVisibility(View.GONE);
            setEmptyPage(empty_bg_iv, empty_bg_tv, null, R.mipmap.pic_course, R.string.course_none_condition, 0);
        } else {
            myListView.setVisibility(View.VISIBLE);
            empty_bg.setVisibility(View.GONE);
        }
        // The first reply creates the adapter over list; later replies pass the same list back
        // through updateData before notifying.
        if (courseAdapter == null) {
            courseAdapter = new MyCourseAdapter(getActivity(), list, 0);
            myListView.setAdapter(courseAdapter);
        } else {
            courseAdapter.updateData(list);
        }
        courseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes replies still queued on the handler.
        handler.removeCallbacksAndMessages(null);
    }
}
