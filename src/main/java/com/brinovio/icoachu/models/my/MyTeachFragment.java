/*
 * Lists a user's teachers in one of two modes chosen by a tab key: "0" loads paid teachers for the
 * current user id, and "1" loads followed teachers. Each mode requests pages of 20 through the
 * shared HTTP client, which sends the reply to mHandler with what set to 12 or 13. The handler
 * parses the JSON, appends the items to list and advances curPage. tagRefresh tells the handler
 * whether to clear the list first and which pull indicator to stop. The view is inflated only once
 * and then reused, but each onCreateView fetches the first page again.
 */
package com.brinovio.icoachu.models.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.MyTeacherAdapter;
import com.brinovio.icoachu.entity.SearchCoach;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.coach.CoachListActivity;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint check is suppressed because the tab key goes through a constructor argument. The
 * constructor also keeps it in the arguments, so a fragment the system recreates reads it back.
 */
@SuppressLint("ValidFragment")
public class MyTeachFragment extends BaseFragment {
    private XListView myListView;
    /**
     * Shared with MyTeacherAdapter, which is built over this same instance, so changes made here
     * are what notifyDataSetChanged shows.
     */
    private ArrayList<SearchCoach> list = new ArrayList<SearchCoach>();
    /**
     * Next page to request; reset to 1 on a refresh and incremented only after a successful reply.
     */
    private int curPage = 1;
    /**
     * Set before each request and read in mHandler when the reply arrives.
     */
    private int tagRefresh = TAG_REFRESH;
    private MyTeacherAdapter adapter;
    /**
     * Tab key, "0" or "1"; with any other value httpData sends no request.
     */
    private String tage;
    private static final int TAG_REFRESH = 1;
    private static final int TAG_LOAD_MORE = 2;
    private CacheUtil cacheUtilInstance;
    private MyAsyncHttpClient httpClient;
    private View baseView;
    private View empty_bg;
    private ImageView empty_bg_iv;
    private TextView empty_bg_tv;
    private TextView empty_go;

    /**
     * Lets the system recreate the fragment; the key then comes back from the arguments in
     * onCreateView.
     */
    public MyTeachFragment() {

    }

    public MyTeachFragment(String tage1) {
        tage = tage1;
        Bundle args = new Bundle();
        args.putString("tage", tage1);
        setArguments(args);
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reading the key back from the arguments covers both constructors, since a recreated
        // fragment has only its arguments.
        if (getArguments() != null) {
            tage = getArguments().getString("tage");
        }
        // The layout, listeners and client are created only on the first call; later calls return
        // the same view tree and keep the list and adapter.
        if (baseView == null) {
            baseView = inflater.inflate(R.layout.my_teacher_fragment, container, false);
            myListView = (XListView) baseView.findViewById(R.id.lv_coach_list);
            empty_bg = baseView.findViewById(R.id.empty_bg);
            empty_bg_iv = (ImageView) baseView.findViewById(R.id.empty_bg_iv);
            empty_bg_tv = (TextView) baseView.findViewById(R.id.empty_bg_tv);
            empty_go = (TextView) baseView.findViewById(R.id.empty_go);
            empty_go.setVisibility(View.VISIBLE);
            // The empty-page button opens the coach list, passing the teachera string under the
            // key coach.
            empty_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CoachListActivity.class);
                    intent.putExtra("coach", getResources().getString(R.string.teachera));
                    startActivity(intent);
                }
            });
            //实例化
            cacheUtilInstance = CacheUtil.getInstance(getActivity());
            httpClient = MyAsyncHttpClient.getInstance(getActivity());
            //初始化
            myListView.setPullLoadEnable(true);

            myListView.setPullRefreshEnable(true);

            // A refresh turns paging back on, since a short page may have turned it off, and
            // restarts from page 1; load more requests curPage as already advanced by the last
            // successful reply.
            myListView.setXListViewListener(new XListView.IXListViewListener() {
                @Override
                public void onRefresh() {
                    myListView.setPullLoadEnable(true);
                    curPage = 1;
                    tagRefresh = TAG_REFRESH;
                    httpData(tage, curPage);
                }

                @Override
                public void onLoadMore() {
                    tagRefresh = TAG_LOAD_MORE;
                    httpData(tage, curPage);
                }
            });

        }
        // Each time the view is created the first page is fetched as a refresh, so the list is
        // cleared when that page arrives.
        curPage = 1;
        tagRefresh = TAG_REFRESH;
        httpData(tage, curPage);
        return baseView;
    }

    private void httpData(String tags, int nowPage) {
        // The key must be non-null here; each branch logs an analytics event before sending its
        // request.
        if (tags.equals("0")) {
            MobclickAgent.onEvent(getContext(), "myteacher_paid_loading");
            getMyTeacherCoached(nowPage);//已付款
        } else if (tags.equals("1")) {
            MobclickAgent.onEvent(getContext(), "myteacher_collect_loading");
            getMyTeacherFocused(nowPage);//关注老师
        }
    }

    @Override
    public void initData() {

    }

    /**
     * 已付款教练
     */
    private void getMyTeacherCoached(int nowPage) {
        // The paid list is scoped by the cached user id in the path, and both requests ask for
        // pageSize 20, the same threshold the handler uses to stop paging.
        final String URL_COACH_COACHED = "https://api.example:58081/coachStudApp/users/"
                + cacheUtilInstance.getUserId()
                + "/teachers?pageNumber=" + nowPage + "&pageSize=20";
        httpClient.onGetHttp(URL_COACH_COACHED, mHandler, 12);
    }

    /**
     * 关注教练
     */
    private void getMyTeacherFocused(int nowPage) {
        // The followed list carries no user id in its path.
        final String URL_COACH_COACHED = "https://api.example:58081/coachStudApp/following/teachers?pageNumber=" + nowPage + "&pageSize=20";
        httpClient.onGetHttp(URL_COACH_COACHED, mHandler, 13);
    }

    /**
     * Runs on the looper of the thread that created the fragment; msg.obj holds the raw response
     * body as a String.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String mValue = (String) msg.obj;
            switch (msg.what) {
                case 12:
                    JSONObject mValueObj = JSON.parseObject(mValue);
                    // fastjson's getIntValue gives 0 when code is absent, which this check treats
                    // as success.
                    int code = mValueObj.getIntValue("code");

                    if (code == 0) {
                        JSONObject data = mValueObj.getJSONObject("data");
                        List<SearchCoach> parseArray2 = JSON.parseArray(data.getString("items"), SearchCoach.class);
                        // A page reporting a size below 20 is the last one, so pull-to-load is
                        // turned off; for example, size 7 on page 2 stops paging until the next
                        // refresh turns it back on.
                        if (20 > data.getInteger("size")) {
                            myListView.setPullLoadEnable(false);
                        }
                        // On a refresh the old items are cleared before the new page is added, so
                        // the list holds only page 1.
                        if (tagRefresh == TAG_REFRESH) {
                            list.clear();
                        }

                        updateData(parseArray2);
                        // curPage advances after each successful page, so load more asks for the
                        // next one; after a refresh of page 1 it becomes 2.
                        curPage++;
                        if (tagRefresh == TAG_REFRESH) {
                            myListView.stopRefresh();
                        } else {
                            myListView.stopLoadMore();
                        }
                    } else {
                        // On a nonzero code the list and curPage are left as they were, and the
                        // code is passed to errorMessagenum.
                        cacheUtilInstance.errorMessagenum(code, null);
                    }
                    break;
                // Same flow as case 12, for the followed list.
                case 13:
                    JSONObject mValueObj13 = JSON.parseObject(mValue);
                    int code13 = mValueObj13.getIntValue("code");

                    if (code13 == 0) {
                        JSONObject data13 = mValueObj13.getJSONObject("data");
                        List<SearchCoach> parseArray13 = JSON.parseArray(data13.getString("items"), SearchCoach.class);
                        if (20 > data13.getInteger("size")) {
                            myListView.setPullLoadEnable(false);
                        }
                        if (tagRefresh == TAG_REFRESH) {
                            list.clear();
                        }

                        updateData(parseArray13);
                        curPage++;
                        if (tagRefresh == TAG_REFRESH) {
                            myListView.stopRefresh();
                        } else {
                            myListView.stopLoadMore();
                        }
                    } else {
                        cacheUtilInstance.errorMessagenum(code13, null);
                    }
                    break;
            }

        }
    };

    /**
     * Appends the page, then switches between the list and the empty page; the adapter is created
     * on the first call and only notified after that.
     */
    private void updateData(List<SearchCoach> items) {

        if (list != null) {
            list.addAll(items);
            // Empty means no items across all loaded pages, such as a refresh that returns zero
            // items; the empty page's picture and texts depend on the tab key.
            if (list.size() == 0) {//无数据情况
                if (Integer.parseInt(tage) == 0) {
                    setEmptyPage(empty_bg_iv, empty_bg_tv, empty_go, R.mipmap.pic_teacher,
                            UIUtils.getString(R.string.none_coach_empty), UIUtils.getString(R.string.have_a_teach));
                } else if (Integer.parseInt(tage) == 1) {
                    setEmptyPage(empty_bg_iv, empty_bg_tv, empty_go, R.mipmap.pic_coach,
                            UIUtils.getString(R.string.none_coach_love), UIUtils.getString(R.string.have_a_look));
                }
                empty_bg.setVisibility(View.VISIBLE);
                myListView.setVisibility(View.GONE);
            } else {
                myListView.setVisibility(View.VISIBLE);
                empty_bg.setVisibility(View.GONE);
            }
            if (adapter == null) {
                // The adapter receives the list itself and the tab key, so later addAll and clear
                // calls show up through notifyDataSetChanged.
                adapter = new MyTeacherAdapter(getActivity(), list, tage);
                myListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }


    }

    @Override
    public void initListener() {
    }


}
