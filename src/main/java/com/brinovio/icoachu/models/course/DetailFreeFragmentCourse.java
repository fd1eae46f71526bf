/*
 * Shows a course's units as an expandable list of lessons and decides which lessons open when
 * tapped. On its first view creation it reads the course id from the arguments and sends two GET
 * requests. The detail request always goes out, and the buy-status request goes out only for a
 * logged-in user. Replies come back on mHandler as message 12 for the detail and 13 for the
 * status. A successful detail reply, and a status reply once the detail is in, rebuild the adapter
 * through updateData, which marks the first three lessons playable. isBuy and mState are shared by
 * the handler, updateData and setState, so a late status reply refreshes the list with the current
 * values.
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

import java.util.ArrayList;
import java.util.List;

public class DetailFreeFragmentCourse extends BaseFragment{
    @BindView(R.id.expendlist)
    ExpandableListView listview;

    static String stat;
    /**
     * One lesson list per unit, in the same order as listGroup; the click listener indexes it by
     * group and child position, so it must stay in step with the adapter's data.
     */
    List<List<Lesson>> listChild;
    private List<CourseDetailUnit> listGroup;
    public ObservableScrollView scrollView;
    private MyExpandListViewAdapter adapter;
    public static final String ARG_SCROLL_Y = "ARG_SCROLL_Y";
    private MyAsyncHttpClient httpClient;
    private CacheUtil cacheUtilInstance;
    private View baseView;
    private Unbinder unbinder;
    /**
     * Read from the "course_id" argument in onCreateView and appended to both request URLs.
     */
    private String mCourseId;
    private CourseDetail mCourse;
    private CourseBuyState mCourseState;

    /**
     * False until a successful status reply arrives; updateData hands the current value to each
     * new adapter.
     */
    private boolean isBuy;
    /**
     * Last value passed to setState, kept so it can be applied again when a late status reply
     * rebuilds the adapter.
     */
    private String mState;

    /**
     * msg.obj is cast to String as the raw response text, and msg.what is the tag given to
     * onGetHttp. A reply is used only when its JSON "code" is 0; any other code goes to
     * errorMessagenum.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 12:

                    JSONObject data = JSON.parseObject(result);
                    int code = data.getIntValue("code");
                    if (code == 0) {
                        // A successful reply carries the course under "data"; it is turned back
                        // into a string and parsed into CourseDetail.
                        JSONObject course = data.getJSONObject("data");
                        mCourse = JSON.parseObject(course.toString(),
                                CourseDetail.class);
                        // Built with whatever isBuy holds now, which is false if the status reply
                        // has not arrived yet or the user is not logged in.
                        updateData(mCourse.getUnits());
                    } else {
                        cacheUtilInstance.errorMessagenum(code,null );
                    }

                    break;


                case 13: {
                    JSONObject data1 = JSON.parseObject(result);
                    int code1 = data1.getIntValue("code");
                    if (code1 == 0) {
                        JSONObject course = data1.getJSONObject("data");
                        mCourseState = JSON.parseObject(course.toString(),
                                CourseBuyState.class);
                        // Because the adapter reads isBuy only when it is built, the list is
                        // rebuilt when the buy state arrives after the course detail.
                        isBuy=mCourseState.getIsBuy();
                        if (mCourse != null) {
                            updateData(mCourse.getUnits());
                            // A value from setState went to the old adapter and the new one starts
                            // without it, so the stored state is applied again.
                            if (mState != null) {
                                setState(mState);
                            }
                        }
                    } else {
                        cacheUtilInstance.errorMessagenum(code1, null);
                    }
                    break;
                }
            }
        }

        ;

    };

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {

    }

    @Override
    public void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // baseView is kept across onCreateView calls, so inflation, binding and both requests run
        // once per fragment instance, and a later call returns the same view.
        if (baseView == null) {
            baseView = inflater.inflate(R.layout.fragment_course_detail_courses, container,
                    false);

            unbinder = ButterKnife.bind(this, baseView);
            cacheUtilInstance = CacheUtil.getInstance(getActivity());
            httpClient = MyAsyncHttpClient.getInstance(getActivity());

            scrollView = (ObservableScrollView) baseView.findViewById(R.id.scroll);
            // getArguments() must be non-null and hold "course_id", since both URLs are built from
            // it.
            mCourseId = getArguments().getString("course_id");
            // The buy status is requested only for a logged-in user; otherwise isBuy stays false.
            if (cacheUtilInstance.isLogin()) {
                getFollowState();
            }

            getData();
        }
        // Attached on every onCreateView call, and setting it again replaces the earlier listener.
        listview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // keep only the newly expanded group open
                for (int i = 0; i < listview.getAdapter().getCount(); i++) {
                    if (groupPosition != i) {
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
    public void initListener() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding clears the bound listview, which is why updateData returns early when a reply
        // lands after this point.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private void getData() {
        String url = "https://api.example:58081/coachStudApp/course/" + mCourseId;
        // The reply arrives on mHandler as message 12.
        httpClient.onGetHttp(url, mHandler, 12);
    }

    private void updateData(ArrayList<CourseDetailUnit> units) {
        // listview is null before binding and after onDestroy unbinds, so a reply that arrives
        // then is dropped.
        if (listview == null) {
            return;
        }
        listGroup = new ArrayList<>();
        listChild = new ArrayList<>();
        listGroup = units;
        // the first three lessons overall are playable without buying
        int countPlay=0;
        for (int i = 0; i < listGroup.size(); i++) {
            CourseDetailUnit unit = listGroup.get(i);
            List<Lesson> list = unit.getLessons();
            // countPlay carries across units, so once it reaches 3 every later unit breaks out at
            // its first lesson. For example, units of 2 and 4 lessons mark both lessons of the
            // first unit and only the first lesson of the second.
            for(int j=0;j<list.size();j++){
                if(countPlay==3){
                    break;
                }else{
                    list.get(j).setIsPlay(true);
                    countPlay++;
                }
            }
            listChild.add(list);

        }


        adapter = new MyExpandListViewAdapter(this.getActivity(), listGroup, listChild, isBuy);
        listview.setAdapter(adapter);
        listview.expandGroup(0);//设置第几组全部展开
        listview.setGroupIndicator(null);

        listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The lesson is looked up in listChild rather than in the adapter, which relies on
                // both holding the same lists in the same order.
                Lesson lesson = listChild.get(groupPosition).get(childPosition);
                // A lesson with no materials only shows a toast. A playable lesson opens
                // CoursePrepareActivity for anyone; any other lesson opens it only for a logged-in
                // user whose isBuy is true, and otherwise the tap does nothing.
                if (lesson.getMaterialCount() > 0) {
                    if (!lesson.getIsPlay()) {
                        if (cacheUtilInstance.isLogin()) {
                            if (isBuy) {
                                Intent intent = new Intent(getActivity(), CoursePrepareActivity.class);
                                intent.putExtra("lesson_id", lesson.getLessonId());
                                intent.putExtra("flag", false);
                                getActivity().startActivity(intent);
                            }
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), CoursePrepareActivity.class);
                        intent.putExtra("lesson_id", lesson.getLessonId());
                        intent.putExtra("flag", false);
                        getActivity().startActivity(intent);
                    }

                } else {
                    Toast.makeText(getActivity(), getString(R.string.course_no_video), Toast.LENGTH_SHORT).show();
                }
                // Returning false reports the click as not consumed.
                return false;
            }

        });

    }

    private void getFollowState() {
        String url = "https://api.example:58081/coachStudApp/course/" +
                mCourseId + "/status";
        // The reply arrives on mHandler as message 13.
        httpClient.onGetHttp(url, mHandler, 13);
    }

    /**
     * Forwards the state to the current adapter and redraws it; when no adapter exists yet, the
     * value is only stored, and a later status reply applies it.
     */
    public void setState(String state) {
        mState = state;
        if (adapter != null) {
            adapter.setState(state);
            adapter.notifyDataSetChanged();
        }
    }
}
