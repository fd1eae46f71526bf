/*
 * Shows the teachers of one course in a pull-to-refresh list, either as a short block inside a
 * course detail page or as a full standalone list. onCreateView binds the views, reads the course
 * id and detail flag from the arguments and fires the first request. The refresh and load-more
 * callbacks set the shared curPage and TAG fields, then call getTeacherList again. Replies come
 * back to mHandler, which parses each page and resets or extends teacherList according to TAG.
 * updateTeacherList then refreshes the adapter and toggles the title, the all-teachers link or the
 * empty page.
 */
package com.brinovio.icoachu.models.course.course_detail;

import android.content.Intent;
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
import com.brinovio.icoachu.adapter.CourseDetailTeacherListAdapter;
import com.brinovio.icoachu.entity.CourseDetail;
import com.brinovio.icoachu.entity.CourseDetailTeacherListInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.MyListViewForScrollView;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程教练 列表
 */
public class FragmentCourseTeacherList extends BaseFragment implements View.OnClickListener {
    private View baseView;
    private CacheUtil cacheUtilInstance;
    private MyAsyncHttpClient httpClient;

    private MyListViewForScrollView xListView;
    private TextView tvAll, tvNoTeacher;
    private LinearLayout llTeacherTitle;
    private View empty_bg;
    private ImageView empty_bg_iv;
    private TextView empty_bg_tv;

    private CourseDetailTeacherListAdapter adapter;
    /**
     * Cleared on refresh and appended to on each page; the adapter is built over this same list
     * once, and later updates only call notifyDataSetChanged.
     */
    private List<CourseDetailTeacherListInfo> teacherList = new ArrayList<>();
    /**
     * Taken from is_course_detail; it picks between the embedded detail layout and the standalone
     * list with an empty page, and gives the adapter 3 instead of -1.
     */
    private boolean isCourseDetail = false;
    private CourseDetail mCourse;
    /**
     * Server total from data.total, filled into the all-teachers link; it can exceed the number of
     * teachers loaded.
     */
    private int teacherCount = 0;
    private int courseId;

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        baseView = inflater.inflate(R.layout.fragment_course_detail_teacher_list, container, false);

        cacheUtilInstance = CacheUtil.getInstance(getActivity());
        httpClient = MyAsyncHttpClient.getInstance(getActivity());

        xListView = (MyListViewForScrollView) baseView.findViewById(R.id.xlistView);
        tvAll = (TextView) baseView.findViewById(R.id.tv_all);
        llTeacherTitle = (LinearLayout) baseView.findViewById(R.id.ll_teacher_title);
        empty_bg = baseView.findViewById(R.id.empty_bg);
        empty_bg_iv = (ImageView) baseView.findViewById(R.id.empty_bg_iv);
        empty_bg_tv = (TextView) baseView.findViewById(R.id.empty_bg_tv);
        tvNoTeacher = (TextView) baseView.findViewById(R.id.tv_no_teacher);

        tvAll.setOnClickListener(this);
        // Load more starts off; a pull to refresh turns it back on, and a short reply turns it off
        // again.
        xListView.setPullLoadEnable(false,0);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1 and sets TAG so the reply handler clears the old
                // list before adding.
                curPage = 1;
                TAG = TAG_REFRESH;
                xListView.setPullLoadEnable(true);//使加载更多可以用
                try {
                    getTeacherList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadMore() {
                // Load more keeps curPage, which the handler already advanced after the previous
                // successful reply.
                TAG = TAG_LOAD_MORE;
                try {
                    getTeacherList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // course_id falls back to 0 if absent, and is_course_detail defaults to false.
        courseId = getArguments().getInt("course_id");
        isCourseDetail = getArguments().getBoolean("is_course_detail",false);

        getTeacherList();

        return baseView;
    }

    /**
     * 训练营教练列表
     */
    private void getTeacherList() {
        // Asks for one page of up to 100 teachers of courseId at curPage; the reply reaches
        // mHandler as what code 12.
        String url = "https://app-server.example:58081/coachStudApp/course/teachers/class/" + courseId +
                "?pageNumber=" + curPage + "&pageSize=100";
        MyAsyncHttpClient.onGetHttp(url, mHandler, 12);
    }

    /**
     * 1-based page to request next; reset to 1 on refresh and incremented after each successful
     * reply.
     */
    private int curPage = 1;

    /**
     * Only one value is kept, so it reflects the latest request and decides whether the reply
     * clears the list and which spinner stops.
     */
    private int TAG = TAG_REFRESH;

    private static final int TAG_REFRESH = 1;
    private static final int TAG_LOAD_MORE = 2;

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the user left (fragment detached) is dropped.
            if (getActivity() == null)
                return;
            String resultStr = (String) msg.obj;
            switch (msg.what) {
                case 12:
                    // 教练列表, 成功的时候
                    JSONObject teacherJo = JSON.parseObject(resultStr.toString());
                    int code = teacherJo.getIntValue("code");
                    // Non-zero codes are ignored, leaving the list and spinners as they were.
                    if (code == 0) {
                        JSONObject dataJO = teacherJo.getJSONObject("data");
                        ArrayList<CourseDetailTeacherListInfo> moreData =
                                (ArrayList<CourseDetailTeacherListInfo>)
                                        JSON.parseArray(dataJO.getString("items"), CourseDetailTeacherListInfo.class);
                        teacherCount = dataJO.getInteger("total");
                        // Example: a page of 12 items turns load more off; a page of 20 or more
                        // leaves it on.
                        if (moreData.size() < 20) {// 小于20条记录的时候
                            xListView.setPullLoadEnable(false);
                        }
                        if (TAG == TAG_REFRESH) {//重置
                            teacherList.clear();
                        }
                        updateTeacherList(moreData);//加到数组里并刷新
                        // A refresh that loads page 1 leaves curPage at 2 for the next load more.
                        curPage++;
                        if (TAG == TAG_REFRESH) {
                            xListView.stopRefresh();
                        } else {
                            xListView.stopLoadMore();
                        }
                    }
                    break;
            }
        }

        ;


    };

    private void updateTeacherList(ArrayList<CourseDetailTeacherListInfo> moreData) {
        teacherList.addAll(moreData);
        if (adapter == null) {
            adapter = new CourseDetailTeacherListAdapter(getActivity(), teacherList, isCourseDetail ? 3 : -1);
            xListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // 是否是, 课程详情
        if (isCourseDetail) {
            llTeacherTitle.setVisibility(View.VISIBLE);
            // The embedded detail view never pages, so load more is forced off after every update.
            xListView.setPullLoadEnable(false,0);

            if(teacherList.size() == 0) {
                tvNoTeacher.setVisibility(View.VISIBLE);
            } else {
                // The link shows only once more than 3 teachers are loaded, e.g. 5 loaded with a
                // total of 8 shows it with 8 filled in.
                if (teacherList.size() > 3) {
                    tvAll.setVisibility(View.VISIBLE);
                    tvAll.setText(String.format(
                        getString(R.string.all_teacher_count), String.valueOf(teacherCount)
                    ));
                }
            }
        } else {
            // In standalone mode an empty result hides the list and shows the coach picture with
            // the no-teacher message.
            if (teacherList.size() == 0) {
                xListView.setVisibility(View.GONE);
                empty_bg.setVisibility(View.VISIBLE);
                setEmptyPage(empty_bg_iv, empty_bg_tv, null, R.mipmap.pic_coach,
                        UIUtils.getString(R.string.no_teacher_have_course), null);
            } else {
                xListView.setVisibility(View.VISIBLE);
                empty_bg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all:
                // 进入, 所有教练
                Intent intent = new Intent(getActivity(), ActivityTeacherList.class);
                Bundle bundle = new Bundle();
                bundle.putInt("course_id", courseId);
                bundle.putBoolean("is_course_detail",false);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
                break;
        }
    }
}
