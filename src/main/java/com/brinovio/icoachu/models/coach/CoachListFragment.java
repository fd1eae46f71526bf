/*
 * Shows a paged list of coaches, either from a property-filtered search or by a first-level label,
 * and switches to an empty-state layout when nothing is found. Both request methods read the
 * shared curPage and send the handler a message, and the handler parses the "data" object, appends
 * or replaces the items and advances curPage. tagRefresh, set just before each request, decides
 * whether the next response clears the list first. Pull-to-refresh, the empty-page button and
 * setFilter all restart from page 1, while load-more asks for the page that curPage already points
 * to.
 */
package com.brinovio.icoachu.models.coach;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.CoachListAdapter;
import com.brinovio.icoachu.entity.Coach;
import com.brinovio.icoachu.entity.SearchCoachRoot;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoachListFragment extends BaseFragment {

    private View baseView;
    private XListView myListView;
    private CoachListAdapter adapter;

    private List<Coach> list = new ArrayList<>();
    private int curPage = 1;
    /**
     * Selected filter values by key: -1 holds gender, the host's nationalityId holds
     * nationalities, and any other key is a property id; read only when building the search
     * request.
     */
    private Map<Integer, ArrayList<Integer>> filters = new HashMap<>();

    private LinearLayout indent_bg;
    private ImageView empty_bg_iv;
    private TextView empty_bg_tv;
    private TextView empty_go;

    private MyAsyncHttpClient httpClient;
    private static final int TAG_REFRESH = 1;
    private static final int TAG_LOAD_MORE = 2;
    /**
     * Decides, when a response arrives, whether the list is cleared before the new items are added
     * and which pull indicator is stopped.
     */
    private int tagRefresh = TAG_REFRESH;
    private CacheUtil cacheUtilInstance;

    private int coach;
    private int pId;

    /**
     * Runs on the main thread and receives the HTTP results, with the raw JSON string in msg.obj
     * and the request's message code in msg.what.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            switch (msg.what) {
                case 1:
                case 2:
                    // The response body is read from its "data" field and then mapped onto
                    // SearchCoachRoot to get the page items.
                    String data = JSON.parseObject(result).getString("data");
                    SearchCoachRoot searchCoachRoot = JSON.parseObject(data, SearchCoachRoot.class);
                    List<Coach> items = searchCoachRoot.getItems();
                    // Pages hold 20 items, so a shorter page is the last one: with 45 results,
                    // pages of 20, 20 and 5 come back and the third turns load-more off.
                    if(items.size()<20){
                        myListView.setPullLoadEnable(false);
                    }
                    // The list is cleared only here, after the new page has arrived, so a refresh
                    // keeps the old rows on screen until they are replaced.
                    if (tagRefresh == TAG_REFRESH) {
                        list.clear();
                    }
                    updateData(items);
                    // After any handled response curPage points to the next page, which is the one
                    // load-more will request.
                    curPage++;
                    if (tagRefresh == TAG_REFRESH) {
                        myListView.stopRefresh();
                    }else{
                        myListView.stopLoadMore();
                    }
                    // This tests the message code, not tagRefresh, so the event is sent only for
                    // responses whose code is 1.
                    if (msg.what == TAG_REFRESH){
                        MobclickAgent.onEvent(getContext(), "teacherlist_check");
                    }
                    break;
                // Code 1000 shows the empty layout with its retry button and hides the list.
                case 1000:
                    indent_bg.setVisibility(View.VISIBLE);
                    empty_go.setVisibility(View.VISIBLE);
                    myListView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls, so when the view is created again the listeners
        // are not re-registered and the first page is not fetched again.
        if (baseView == null) {
            baseView = inflater.inflate(R.layout.fragment_coach_list, container, false);

            myListView = (XListView) baseView.findViewById(R.id.lv_coach_list);
            indent_bg = (LinearLayout) baseView.findViewById(R.id.indent_bg);
            empty_bg_iv = (ImageView) baseView.findViewById(R.id.empty_bg_iv);
            empty_bg_tv = (TextView) baseView.findViewById(R.id.empty_bg_tv);
            empty_go = (TextView) baseView.findViewById(R.id.empty_go);

            coach = getArguments().getInt("coach");
            // The empty-page button repeats the first-page request for the same source, turning
            // load-more back on.
            empty_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myListView.setPullLoadEnable(true);
                    tagRefresh =TAG_REFRESH;
                    curPage = 1;
                    if (coach == CoachListActivity.PROP_COACH_LIST) {
                        getTeacherListByLabel(getArguments().getInt("label_id"));
                    } else {
                        getFetchFollowCoachList(coach);
                    }
                }
            });

            cacheUtilInstance = CacheUtil.getInstance(getActivity());
            httpClient = MyAsyncHttpClient.getInstance(getActivity());

            myListView.setPullLoadEnable(true);
            myListView.setPullRefreshEnable(true);
            myListView.setXListViewListener(new XListView.IXListViewListener() {
                @Override
                public void onRefresh() {
                    // Load-more is turned back on because a short page may have turned it off
                    // earlier.
                    myListView.setPullLoadEnable(true);
                    curPage = 1;
                    tagRefresh = TAG_REFRESH;
                    if (coach == CoachListActivity.PROP_COACH_LIST) {
                        getTeacherListByLabel(getArguments().getInt("label_id"));
                    } else {
                        getFetchFollowCoachList(coach);
                    }
                }

                @Override
                public void onLoadMore() {
                    // curPage is left as is here, because the last handled response already moved
                    // it to the next page.
                    tagRefresh = TAG_LOAD_MORE;
                    switch (coach) {
                        case CoachListActivity.COACH:
                        case CoachListActivity.FAMOUS_COACH:
                            getFetchFollowCoachList(coach);
                            break;
                        case CoachListActivity.PROP_COACH_LIST:
                            int labelId = getArguments().getInt("label_id");
                            getTeacherListByLabel(labelId);
                            break;
                    }
                }
            });

            // 获取教练列表
            switch (coach) {
                case CoachListActivity.COACH:
                case CoachListActivity.FAMOUS_COACH:
                    getFetchFollowCoachList(coach);
                    break;
                case CoachListActivity.PROP_COACH_LIST: // 根据一级标签查询教练列表
                    int labelId = getArguments().getInt("label_id");
                    getTeacherListByLabel(labelId);
                    break;
            }
        }
        return baseView;
    }

    /**
     * 根据一级标签查询老师列表
     */
    private void getTeacherListByLabel(int id) {
        // curPage and the fixed page size of 20 go into the query string, matching the 20-item
        // check in the handler.
        String url = "https://app.example:58081/coachStudApp/teacher/label/list?labelId=" + id
                + "&pageNumber=" + curPage + "&pageSize=20";
        // The message code is always TAG_LOAD_MORE, so label responses take the handler's shared
        // case, and tagRefresh alone tells a refresh apart from a load-more.
        MyAsyncHttpClient.onGetHttp(url, handler, TAG_LOAD_MORE);
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    /**
     * Builds the search body from curPage, the type and the current filters, for example {-1:[-1],
     * 5:[7,8]} gives "gender":0 and "filters":[{"propertyId":5,"propertyValues":[7,8]}].
     */
    protected void getFetchFollowCoachList(int coach) {
        JSONObject json = new JSONObject();
        JSONObject pager = new JSONObject();
        JSONArray array = new JSONArray();
        JSONArray nationalityArray = new JSONArray();//国籍
        try {
            pager.put("pageNum", curPage);
            pager.put("pageSize", 20);
            json.put("pager", pager);
            json.put("type", coach);

            // Each key is handled in a single branch: gender, nationality or a generic property,
            // so one key never adds to two fields.
            Set<Integer> keySet = filters.keySet();
            for (Integer key : keySet) {
                // This local list is the selected values for the key and hides the field of the
                // same name inside the loop.
                ArrayList<Integer> list = filters.get(key);
                if (key == -1) { //性别
                    // Gender is sent only when exactly one value is chosen: -1 gives 0 and any
                    // other value gives 1, while zero or two values leave gender out.
                    if (list.size() == 1) {
                        if (list.get(0) == -1) {
                            json.put("gender", 0);
                        } else {
                            json.put("gender", 1);
                        }
                    }
                } else if(key == ((NewCoachListActivity)getActivity()).nationalityId) {
                    for(Integer id : list) {
                        nationalityArray.put(id);
                    }
                } else {
                    JSONObject tmp = null;
                    JSONArray tmpArray = new JSONArray();
                    for (Integer id : list) {
                        tmpArray.put(id);
                    }
                    // A property with no selected values is left out, and "filters" and
                    // "nationalitys" are added only when they hold something.
                    if (list.size() > 0) {
                        tmp = new JSONObject();
                        tmp.put("propertyId", key);
                        tmp.put("propertyValues", tmpArray);
                        array.put(tmp);
                    }

                }
            }
            if (array.length() > 0) {
                json.put("filters", array);
            }
            if (nationalityArray.length() > 0) {
                json.put("nationalitys", nationalityArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("sun", json.toString());
        // The message code is the coach field, so the handler acts on the response only when that
        // value is 1, 2 or 1000.
        MyAsyncHttpClient.onPostHttpJson("https://app.example:58081/coachStudApp/search/teacher", json, handler, this.coach);
    }

    /**
     * Appends one page to the shared list, creates the adapter the first time, and switches
     * between the list and the empty state based on the total count.
     */
    private void updateData(List<Coach> list) {
        if (this.list != null) {
            this.list.addAll(list);
            if (adapter == null) {
                // The adapter holds this same list object, so later clear and addAll calls show up
                // after notifyDataSetChanged without setting a new adapter.
                adapter = new CoachListAdapter(getActivity(), this.list, coach);
                myListView.setAdapter(adapter);
            }
        }

        if(this.list.size() > 0) {
            indent_bg.setVisibility(View.GONE);
            myListView.setVisibility(View.VISIBLE);
        } else {
            indent_bg.setVisibility(View.VISIBLE);
            myListView.setVisibility(View.GONE);
            if (coach == CoachListActivity.COACH) {
                MobclickAgent.onEvent(getContext(), "teacherlist_noresults");
            }
            setEmptyPage(empty_bg_iv,empty_bg_tv,null, R.mipmap.pic_coach, UIUtils.getString(R.string.no_teacher_can_choose),null);
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * Restarts paging from page 1 with the new filter map and requests at once, and the response
     * replaces the current list.
     */
    public void setFilter(Map<Integer, ArrayList<Integer>> filters){
        this.tagRefresh = TAG_REFRESH;
        this.curPage = 1;
        this.filters = filters;
        getFetchFollowCoachList(coach);
    }

    public void setPropertyId(int pId) {
        this.pId = pId;
    }

    /**
     * Returns at most the first 10 coaches, as a subList view backed by the live list, and returns
     * null when the list is empty.
     */
    public List<Coach> getCoaches() {
        int size = list.size();
        if (size > 0) {
            if (size < 10) {
                return list;
            } else {
                return list.subList(0, 10);
            }
        }
        return null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops pending HTTP result messages so none reach the views after the fragment has been
        // detached.
        handler.removeCallbacksAndMessages(null);
    }
}
