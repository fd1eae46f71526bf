/*
 * Shows one organization's courses as a paged list, fetched 20 at a time from the server. A pull
 * to refresh resets to page 1. A pull to load more asks for the next page. requestHttp sends a GET
 * whose reply comes back to the handler with what 12. The handler parses the items, disables
 * load-more on a short page, and clears mList on refresh before passing the items to init. init
 * merges them into mList, switches between the empty view and the list, and creates the adapter
 * once. onCreateView restores orgId from the arguments and caches the inflated view, so binding
 * and the first request run once per fragment instance.
 */
package com.brinovio.icoachu.models.organization;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.OrgCoachAdapter;
import com.brinovio.icoachu.entity.Course;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.course.course_detail.ActivityCourseDetail;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class OrgCoachFragment extends BaseFragment {
    /**
     * Views are assigned by ButterKnife in onCreateView and are null before that bind.
     */
    @BindView(R.id.my_list)
    XListView my_list;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    private Unbinder unbinder;
    @BindView(R.id.empty_bg_iv)
    ImageView empty_bg_iv;
    @BindView(R.id.empty_bg_tv)
    TextView empty_bg_tv;
    private View baseView;
    /**
     * One-based page number sent as pageNumber. It is reset to 1 on refresh and raised by one
     * after each page reply is handled, so it always names the next page to ask for.
     */
    private int curPager = 1;
    private CacheUtil cacheUtil;
    private MyAsyncHttpClient httpClient;
    /**
     * Backing list handed to the adapter when the adapter is created. It is changed in place and
     * the adapter is told afterwards.
     */
    List<Course> mList = new ArrayList<>();
    private OrgCoachAdapter coachAdapter;
    /**
     * Records which kind of request is in flight. It decides whether the reply replaces or extends
     * mList, and which loading indicator to stop.
     */
    private int tagRefresh = TAG_REFRESH;
    private static final int TAG_REFRESH = 1;
    private static final int TAG_LOAD_MORE = 2;
    @SuppressLint({"SetTextI18n", "NewApi"})
    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {
        my_list.setPullLoadEnable(true);
        my_list.setPullRefreshEnable(true);
        my_list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Load-more is turned back on because an earlier short page may have switched it
                // off.
                my_list.setPullLoadEnable(true);
                // mList is not cleared here but in the handler, so old rows stay visible until the
                // new page arrives.
                curPager = 1;
                tagRefresh = TAG_REFRESH;
                requestHttp();
            }

            @Override
            public void onLoadMore() {
                // curPager is left unchanged, because the previous reply already raised it to the
                // next page.
                tagRefresh = TAG_LOAD_MORE;
                requestHttp();

            }
        });
    }

    /**
     * Appends the page before checking size, so the empty view shows only when nothing has been
     * loaded at all. A null list changes nothing. The first non-null call creates the adapter and
     * click listener. Later calls only notify the adapter.
     */
    private void init(List<Course> list) {
        if (list != null) {
            mList.addAll(list);
            if (mList.size() == 0) {
                ll_empty.setVisibility(View.VISIBLE);
                empty_bg_iv.setImageResource(R.mipmap.pic_course);
                empty_bg_tv.setText(UIUtils.getString(R.string.no_course_ing));
                my_list.setVisibility(View.GONE);
            } else {
                ll_empty.setVisibility(View.GONE);
                my_list.setVisibility(View.VISIBLE);
            }
            if (coachAdapter == null) {
                coachAdapter = new OrgCoachAdapter(getActivity(), mList);
                my_list.setAdapter(coachAdapter);
                my_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // positions are shifted by one for the list header
                        int mCourseID = mList.get(position - 1).getId();

                        Course mCourse = mList.get(position - 1);

                        Intent mIntent = new Intent(getActivity(),
                                ActivityCourseDetail.class);
                        Bundle bundle = new Bundle();
                        // Course id and class type are the extras the course detail screen is
                        // given for the tapped row.
                        bundle.putInt("course_id", mCourseID);
                        bundle.putInt("class_type", mCourse.getClassType().getValue());
                        mIntent.putExtras(bundle);
                        startActivity(mIntent);
                    }
                });
            } else {
                coachAdapter.notifyDataSetChanged();
            }
        }
    }

    private int orgId;

    public static OrgCoachFragment newInstance(int orgId) {
        return new OrgCoachFragment(orgId);
    }

    /**
     * The no-argument constructor is used when the system recreates the fragment. orgId then comes
     * from the arguments in onCreateView.
     */
    public OrgCoachFragment() {
    }

    /**
     * The id is passed through the constructor and also kept in the arguments, so a fragment
     * recreated by the system gets it back.
     */
    @SuppressLint("ValidFragment")
    public OrgCoachFragment(int orgId) {
        super();
        this.orgId = orgId;
        Bundle args = new Bundle();
        args.putInt("orgId", orgId);
        setArguments(args);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs on every call, so a fragment built with the empty constructor still gets its orgId
        // before the first request.
        if (getArguments() != null) {
            orgId = getArguments().getInt("orgId");
        }
        // On later calls the cached view is returned as it is, without rebinding or a new request.
        if (baseView == null) {
            baseView = inflater.inflate(R.layout.org_coach_fragment, container, false);
            unbinder = ButterKnife.bind(this, baseView);
            cacheUtil = CacheUtil.getInstance(getActivity());
            httpClient = MyAsyncHttpClient.getInstance(getActivity());
            initView(inflater, container);
            requestHttp();
        }
        return baseView;
    }

    private void requestHttp() {
        // The page size of 20 must match the 20 that the handler compares against to detect the
        // last page.
        String url = "https://api.lessons.example:58081/coachStudApp/organization/" + orgId + "/courses" + "?pageNumber="
                + curPager + "&pageSize=20";
        // 12 is the what value that routes the reply to the page branch of the handler.
        httpClient.onGetHttp(url, handler, 12);
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 12:

                    // The reply is expected as a JSON object whose data object holds an items
                    // array of courses.
                    String object1 = msg.obj.toString();
                    JSONObject jsonObject16 = JSON.parseObject(object1);
                    JSONObject data16 = JSON.parseObject(jsonObject16.getString("data"));
                    List<Course> list16 = JSON.parseArray(data16.getString("items"),
                            Course.class);
                    // A page with fewer than 20 items is taken as the last one. For example, with
                    // 45 courses the pages hold 20, 20 and 5 items, and the third reply turns off
                    // load-more.
                    if (20 > list16.size()) {
                        my_list.setPullLoadEnable(false);
                    }
                    if (tagRefresh == TAG_REFRESH) {
                        mList.clear();
                    }
                    init(list16);
                    // This is also raised after a refresh: page 1 arrives and curPager becomes 2.
                    curPager++;
                    if (tagRefresh == TAG_REFRESH) {
                        my_list.stopRefresh();
                    } else {
                        my_list.stopLoadMore();
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
