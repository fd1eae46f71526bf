/*
 * Shows a course's units and lessons in an expandable list and opens a lesson's preparation screen
 * when a lesson row is tapped. On the first view creation it reads the course id from the
 * arguments. It then requests the course detail and, for a logged-in user, the purchase status.
 * Both replies come back through the shared handler, tagged 12 and 13. The adapter is built from
 * the units, the purchase flag and an optional state string, so it is rebuilt when either reply
 * changes that data. The host can push a state string through setState at any time.
 */
package com.brinovio.icoachu.models.course;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.MyExpandListViewAdapter;
import com.brinovio.icoachu.entity.CourseBuyState;
import com.brinovio.icoachu.entity.CourseDetail;
import com.brinovio.icoachu.entity.CourseDetailUnit;
import com.brinovio.icoachu.entity.Lesson;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.ui.ObservableScrollView;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class DetailFragmentCourse extends BaseFragment {

    public static final String ARG_SCROLL_Y = "ARG_SCROLL_Y";

    static String stat;

    @BindView(R.id.expendlist)
    ExpandableListView listview;

    private MyExpandListViewAdapter adapter;
    private CacheUtil cacheUtilInstance;
    private MyAsyncHttpClient httpClient;
    public ObservableScrollView scrollView;
    private View baseView;
    private Unbinder unbinder;
    private int mCourseId;
    private CourseDetail mCourse;
    /**
     * Purchase flag from the status reply; it stays false until that reply arrives, or for a user
     * who is not logged in.
     */
    private boolean isBuy;
    /**
     * Last state passed to setState, kept so it can be pushed into an adapter rebuilt later.
     */
    private String mState;
    private CourseBuyState mCourseState;

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {

    }

    @Override
    public void initListener() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls, so binding, argument parsing and the requests
        // happen only on the first call, while the list listeners below are set on every call.
        if (baseView == null) {
            baseView = inflater.inflate(R.layout.fragment_course_detail_courses, container, false);
            unbinder = ButterKnife.bind(this, baseView);
            cacheUtilInstance = CacheUtil.getInstance(getActivity());
            scrollView = (ObservableScrollView) baseView.findViewById(R.id.scroll);
            mCourseId = Integer.parseInt(String.valueOf(getArguments().get("course_id"))); // an int from ActivityCourseDetail, a String from CourseDetailActivity
            if (cacheUtilInstance.isLogin()) {
                // The status request goes out before the detail request, but replies may arrive in
                // either order; the handler covers both.
                getFollowState();
            }
            getData();
        }
        listview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Walks the positions and collapses every other expanded group, so expanding one
                // group closes the rest.
                int count = listview.getAdapter().getCount();
                for (int i = 0; i < count; i++) {
                    if (groupPosition != i) {// 关闭其他分组
                        if (listview.isGroupExpanded(i)) {
                            listview.collapseGroup(i);
                        }
                    }
                }
            }
        });
        listview.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });
        return baseView;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding clears the bound list reference, and nulling the unbinder keeps a repeated
        // call from unbinding twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * 获得课程数据
     */
    private void getData() {
        String url = "https://course-api.example:58081/coachStudApp/course/" + mCourseId;
        httpClient.onGetHttp(url, handler, 12);

    }

    private List<CourseDetailUnit> listGroup;
    List<List<Lesson>> listChild;

    /**
     * Builds fresh group and child lists and a new adapter from the units; it returns early when
     * the list binding is already cleared, so a reply arriving after unbinding changes nothing.
     */
    private void updateData(ArrayList<CourseDetailUnit> units) {
        if (listview == null) {
            return;
        }
        listGroup = new ArrayList<>();
        listChild = new ArrayList<>();
        listGroup = units;
        // count runs across all units, not per unit, so only the first three lessons of the whole
        // course become playable: with units of 2 and 4 lessons, both lessons of the first unit
        // and the first lesson of the second are marked, then count stays at 3.
        int count = 0;
        for (int i = 0; i < units.size(); i++) {
            ArrayList<Lesson> list = units.get(i).getLessons();
            for (int j = 0; j < list.size(); j++) {
                if (count != 3) {//设置前三个课可播放
                    list.get(j).setIsPlay(true);
                    count++;
                }
            }
            listChild.add(list);
        }
        // isBuy is read when the adapter is constructed, which is why the handler rebuilds the
        // adapter once the purchase status arrives.
        adapter = new MyExpandListViewAdapter(getActivity(), listGroup, listChild, isBuy);
        listview.setAdapter(adapter);
        listview.expandGroup(0); //默认第一个展开，需放在setAdapter绑定之后
        listview.setGroupIndicator(null);//去掉自带的箭头
        listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {//子项的点击事件
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Lesson lesson = listChild.get(groupPosition).get(childPosition);
                // A lesson with no material only shows a toast.
                if (lesson.getMaterialCount() > 0) {
                    if (lesson.getIsPlay()) {//免费课
                        Intent intent = new Intent(getActivity(), CoursePrepareActivity.class);
                        intent.putExtra("lesson_id", lesson.getLessonId());
                        intent.putExtra("flag", false);
                        getActivity().startActivity(intent);
                    } else {
                        // A paid lesson opens only for a logged-in buyer; in any other case the
                        // tap does nothing.
                        if (cacheUtilInstance.isLogin()) {
                            if (isBuy) {
                                Intent intent = new Intent(getActivity(), CoursePrepareActivity.class);
                                intent.putExtra("lesson_id", lesson.getLessonId());
                                intent.putExtra("flag", false);
                                getActivity().startActivity(intent);
                            }
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), UIUtils.getString(R.string.course_no_video), Toast.LENGTH_SHORT).show();
                }
                // Returning false leaves the click unconsumed by this listener.
                return false;
            }
        });
    }

    private void getFollowState() {//获取课程跟播状态
        String url = "https://course-api.example:58081/coachStudApp/course/" + mCourseId + "/status";
        httpClient.onGetHttp(url, handler, 13);
    }

    /**
     * Runs on the looper of the thread that created the fragment, so updateData changes the list
     * on that thread. msg.obj holds the response body as a string, and msg.what is the tag sent
     * with the request.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String data = (String) msg.obj;
            switch (msg.what) {
                case 12:
                    JSONObject jsonObject = JSON.parseObject(data.toString());
                    int code = jsonObject.getIntValue("code");
                    // A code of 0 means success; any other code goes to the cache utility's error
                    // handler with no extra data.
                    if (code == 0) {
                        jsonObject = jsonObject.getJSONObject("data");
                        mCourse = JSON.parseObject(jsonObject.toString(), CourseDetail.class);
                        updateData(mCourse.getUnits());
                    } else {
                        cacheUtilInstance.errorMessagenum(code, null);
                    }
                    break;
                case 13:
                    jsonObject = JSON.parseObject(data.toString());
                    code = jsonObject.getIntValue("code");
                    if (code == 0) {
                        jsonObject = jsonObject.getJSONObject("data");
                        mCourseState = JSON.parseObject(jsonObject.toString(), CourseBuyState.class);
                        isBuy = mCourseState.getIsBuy();
                        // If the course detail has already arrived, the adapter is rebuilt with
                        // the new flag and the stored state reapplied; if not, the later detail
                        // reply builds the adapter using the flag set here.
                        if (mCourse != null) {
                            updateData(mCourse.getUnits());
                            if (mState != null) {
                                setState(mState);
                            }
                        }
                    } else {
                        cacheUtilInstance.errorMessagenum(code, null);
                    }
                    break;
            }
        }
    };

    /**
     * The state is stored even when no adapter exists yet; when one exists, the state is applied
     * and the list redrawn.
     */
    public void setState(String state) {
        this.mState = state;
        if (adapter != null) {
            adapter.setState(state);
            adapter.notifyDataSetChanged();
        }
    }

}
