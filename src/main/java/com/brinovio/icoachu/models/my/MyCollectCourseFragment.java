/*
 * Shows the user's bookmarked courses as a paged list with pull-to-refresh. onCreateView inflates
 * and binds once, wires refresh and load-more to requestHttp, and sends the first request. The
 * reply arrives in handler, which parses the items, resets or extends mList, advances curPager and
 * stops the matching spinner. The listener sets curPager and tagRefresh before each request, and
 * the handler reads them when the reply arrives. initList switches between the list and an empty
 * page and routes item taps by course type.
 */
package com.brinovio.icoachu.models.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.MyCollectCourseAdapter;
import com.brinovio.icoachu.entity.MyCourseCoachedWanted;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.course.CourseSquareActivity;
import com.brinovio.icoachu.models.course.course_detail.ActivityCourseDetail;
import com.brinovio.icoachu.models.i_am_coach.CoachCourseDetailActivity;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class MyCollectCourseFragment extends BaseFragment {

    private View baseView;
    private CacheUtil cacheUtil;
    private Unbinder unbinder;
    private MyAsyncHttpClient httpClient;
    @BindView(R.id.listview)
    XListView listview;
    private MyCollectCourseAdapter adapter;
    /**
     * Next page to request, counted from 1; it is reset to 1 on refresh and increased after each
     * handled reply.
     */
    private int curPager = 1;
    @BindView(R.id.empty_list)
    RelativeLayout empty_list;
    @BindView(R.id.ll_list)
    LinearLayout ll_list;
    @BindView(R.id.empty_go_my)
    Button empty_go_my;
    @BindView(R.id.iv_empty)
    ImageView iv_empty;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    private List<MyCourseCoachedWanted> mList = new ArrayList<>();
    /**
     * 刷新
     */
    private static final int TAG_REFRESH = 1;
    /**
     * 加载更多
     */
    private static final int TAG_LOADMORE = 2;
    /**
     * Records which action the pending reply belongs to: TAG_REFRESH clears mList first, while
     * TAG_LOADMORE appends.
     */
    private int tagRefresh = TAG_REFRESH;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused, so later calls skip binding and the initial request.
        if (baseView == null){
            baseView = inflater.inflate(R.layout.fragment_my_bangda, container, false);
            unbinder = ButterKnife.bind(this, baseView);
            cacheUtil = CacheUtil.getInstance(getActivity());
            httpClient = MyAsyncHttpClient.getInstance(getActivity());
            //设置XListView可以加载更多和刷新
            listview.setPullLoadEnable(true);
            listview.setPullRefreshEnable(true);
            listview.setXListViewListener(new XListView.IXListViewListener() {
                @Override
                public void onRefresh() {
                    // Refresh turns load-more back on, since a short page may have turned it off.
                    listview.setPullLoadEnable(true);
                    curPager = 1;
                    //刷新
                    tagRefresh = TAG_REFRESH;
                    requestHttp();
                }

                @Override
                public void onLoadMore() {
                    //加载下一页的数据
                    tagRefresh = TAG_LOADMORE;
                    requestHttp();

                }
            });
            requestHttp();
        }
        return baseView;
    }

    private void requestHttp() {
        // The 12 passed here is the message code the handler checks; pageSize 20 is also the count
        // the handler uses to detect the last page.
        httpClient.onGetHttp("https://app-server.example:58081/coachStudApp/bookmarks/courses?pageNumber="+curPager
                +"&pageSize=20" ,handler, 12);
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {

    }

    @Override
    public void initData() {

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // listview is null after unbind, so a reply that arrives once the fragment is
            // destroyed is dropped.
            if (msg.what == 12 && listview != null){
                String result = (String) msg.obj;
                JSONObject object = JSONObject.parseObject(result);
                // The body is expected to be an object whose data field holds an items array of
                // courses.
                JSONObject object1 = JSONObject.parseObject(object.getString("data"));
                List<MyCourseCoachedWanted> list  = JSON.parseArray(object1.getString("items"), MyCourseCoachedWanted.class);
                // Fewer than 20 items marks the last page: for example, with 45 bookmarks the
                // pages return 20, 20 and 5, and the third reply disables load-more.
                if (20 > list.size()) {
                    listview.setPullLoadEnable(false);
                }
                if ( tagRefresh == TAG_REFRESH) {
                    mList.clear();
                }
                initList(list);
                // After the initial load curPager is 2, so the first load-more asks for page 2.
                curPager++;
                if ( tagRefresh == TAG_REFRESH) {
                    listview.stopRefresh();
                } else {
                    listview.stopLoadMore();
                }
            }
        }
    };

    private void initList(List<MyCourseCoachedWanted> list) {
        if (list != null) {
            mList.addAll(list);
            // The check runs after appending, so the empty page shows only when the whole list,
            // not just this page, is empty.
            if (mList.size() == 0) {
                empty_list.setVisibility(View.VISIBLE);
                ll_list.setVisibility(View.GONE);
                setEmptyPage(iv_empty, tv_empty, empty_go_my, R.mipmap.pic_course,
                        UIUtils.getString(R.string.loved_course_no_yet),
                        UIUtils.getString(R.string.have_a_look));
            } else {
                empty_list.setVisibility(View.GONE);
                ll_list.setVisibility(View.VISIBLE);
            }

            // The adapter is created on the first reply with mList itself; later replies only
            // change mList and ask the adapter to redraw.
            if (adapter == null) {
                adapter = new MyCollectCourseAdapter(getActivity(), mList);
                listview.setAdapter(adapter);
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // List positions are one ahead of mList indexes here, so position 1 reads
                        // mList.get(0).
                        MyCourseCoachedWanted course = mList.get(position - 1);
                        Intent intent;
                        // Types 0 and 1 open the course detail with the id and class type, type 3
                        // opens the coach course detail with only the id, and any other type does
                        // nothing.
                        switch (course.getCourseType()){
                            case 0:
                            case 1:
                                intent = new Intent(getActivity(), ActivityCourseDetail.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("course_id", course.getId());
                                bundle.putInt("class_type", course.getClassType().getValue());
                                intent.putExtras(bundle);
                                getActivity().startActivity(intent);
                                break;
                            case 3:
                                intent = new Intent(getActivity(), CoachCourseDetailActivity.class);
                                Bundle bundle2 = new Bundle();
                                bundle2.putInt("course_id", course.getId());
                                intent.putExtras(bundle2);
                                getActivity().startActivity(intent);
                                break;
                        }
                    }
                });
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initListener() {

    }
    @OnClick({R.id.empty_go_my})
    public void onViewClick(View v){
        switch (v.getId()){
            case R.id.empty_go_my:
                // Opens the course square and finishes the hosting activity.
                startActivity(new Intent(getActivity(), CourseSquareActivity.class));
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view references bound in onCreateView.
        unbinder.unbind();
    }
}
