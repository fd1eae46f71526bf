/*
 * Shows a paged list of the users signed up for the course whose "course_id" arrives in the intent
 * extras. Pages of 20 are requested through MyAsyncHttpClient, and the replies come back on
 * mHandler tagged 12 for a list page or 13 for a user profile. Pull-to-refresh resets curPage to 1
 * and replaces the list, while load-more appends to it. curPage advances after each successful
 * page. Tapping a row opens the user's own homepage when a logged-in user taps themselves;
 * otherwise it fetches that user's profile, and handler then either shows a toast (blacklisted) or
 * opens PersonalHomepageActivity.
 */
package com.brinovio.icoachu.models.course;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.CourseEnrollUserAdapter;
import com.brinovio.icoachu.entity.HomePage;
import com.brinovio.icoachu.entity.MyStudent;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.my.homepage.MyPersonalHomepageActivity;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;

public class CourseEnrollListActivity extends BaseActivity {
    /**
     * The mode held in tagRefresh decides whether a page reply replaces the list (refresh) or is
     * appended to it (load more).
     */
    private static final int TAG_REFRESH = 1;
    private static final int TAG_LOAD_MORE = 2;
    /**
     * Used as Message.arg1 when mHandler hands a profile result to handler.
     */
    private final int ISBLACKEDBYUSER = 1;//该用户被拉入了黑名单
    private final int NOBLACKEDBYUSER = 2; //该用户没被拉入黑名单
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.my_list)
    XListView myListView;

    private ArrayList<MyStudent> mUserList = new ArrayList<>();
    private CourseEnrollUserAdapter userAdapter;
    private String url;
    private MyAsyncHttpClient httpClient;
    private CacheUtil cacheUtilInstance;

    /**
     * The next 1-based page to request; it changes only on a reply with code 0 or when a refresh
     * resets it.
     */
    private int curPage = 1;
    private int tagRefresh = TAG_REFRESH;
    private int mCourseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_enroll_list);
        ButterKnife.bind(this);
        cacheUtilInstance = CacheUtil.getInstance(this);
        httpClient = MyAsyncHttpClient.getInstance(this);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        // Both gestures start enabled; load-more is later switched off once a short page arrives.
        myListView.setPullLoadEnable(true);
        myListView.setPullRefreshEnable(true);
        myListView.setXListViewListener(new XListView.IXListViewListener() {
            //下拉刷新
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the reply clear and replace the current list.
                curPage = 1;
                tagRefresh = TAG_REFRESH;
                getData();
            }

            //加载更多数据
            @Override
            public void onLoadMore() {
                // curPage is left alone because it already points past the last page that loaded.
                tagRefresh = TAG_LOAD_MORE;
                getData();
            }
        });
    }

    @Override
    public void initData() {
        Bundle courseEnrollBundle = getIntent().getExtras();
        // Requires the intent to carry extras; a missing "course_id" reads as 0.
        mCourseId = courseEnrollBundle.getInt("course_id");
        tvTitle.setText(UIUtils.getString(R.string.course_enroll_user));
        getData();
    }

    @Override
    public void initListener() {
    }

    /**
     * 请求服务器数据
     */
    public void getData() {
        //报名的用户
        url = "https://app-server.example:58081/coachStudApp/course/" + mCourseId + "/signup_students?" + "pageNumber=" + curPage
                + "&pageSize=20";
        // Request id 12 routes the reply to the list branch of mHandler; url is a shared field
        // that httpHomePageDate also overwrites.
        httpClient.onGetHttp(url, mHandler, 12);
    }

    /**
     * Created during field initialization on the UI thread, so it handles messages on that
     * thread's looper, where touching the list view is allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both branches expect msg.obj to be the JSON response body as a String.
            String jsonData = (String) msg.obj;
            switch (msg.what) {
                case 12://报名学生
                    JSONObject obj = JSON.parseObject(jsonData.toString());
                    int code = obj.getIntValue("code");
                    if (code == 0) {
                        JSONObject dataObj = obj.getJSONObject("data");
                        ArrayList<MyStudent> mSchoolUserList = (ArrayList<MyStudent>) JSON.parseArray(dataObj
                                .getString("items"), MyStudent.class);
                        //每页记录数
                        Integer pageSize = dataObj.getInteger("pageSize");
                        // Example: a refresh that returns 8 items first may switch load-more off
                        // here, then switches it back on at 221, and updateData switches it off
                        // again because 8 < 20; the item count decides the final state.
                        if (pageSize < 20) {
                            myListView.setPullLoadEnable(false);
                        }
                        if (tagRefresh == TAG_REFRESH) {
                            // The adapter holds this same list object, so clearing it and then
                            // adding to it is what the adapter shows after notifyDataSetChanged.
                            mUserList.clear();
                            myListView.setPullLoadEnable(true);
                        }
                        updateData(mSchoolUserList);
                        // Example: a refresh requests page 1 and this sets curPage to 2, so the
                        // next load-more asks for page 2.
                        curPage++;
                        // Only the indicator matching the pending gesture is stopped.
                        if (tagRefresh == TAG_REFRESH) {
                            myListView.stopRefresh();
                        } else {
                            myListView.stopLoadMore();
                        }

                    } else {
                        // A non-zero code goes to the cache util's error handling, and the list is
                        // left unchanged.
                        cacheUtilInstance.errorMessagenum(code, null);
                    }
                    break;
                // Reply to httpHomePageDate: a profile is read, and the blacklist flag picks the
                // action.
                case 13://主页信息
                    JSONObject jsonObject = JSON.parseObject(jsonData);
                    int codeNum = jsonObject.getIntValue("code");
                    if (codeNum == 0) {
                        String json = jsonObject.getString("data");
                        HomePage homePage = JSON.parseObject(json, HomePage.class);
                        //查看是否被用户拉黑
                        final Boolean isBlackedByUser = homePage.getIsBlackedByUser();
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        if (isBlackedByUser) {//被拉黑
                            message.arg1 = ISBLACKEDBYUSER;
                            // handleMessage is called directly rather than sending the message, so
                            // handler runs at once on this thread and the Message is never queued.
                            handler.handleMessage(message);
                        } else {//没被拉黑
                            message.arg1 = NOBLACKEDBYUSER;
                            // Only the not-blacklisted path attaches the profile, under the key
                            // that handler reads back.
                            bundle.putSerializable("home_page_key", homePage);
                            message.setData(bundle);
                            handler.handleMessage(message);
                        }
                    } else {
                        cacheUtilInstance.errorMessagenum(codeNum, null);
                    }
                    break;
            }

        }
    };

    /**
     * Appends a page and creates the adapter once over mUserList, then only notifies it after
     * that. A null page leaves the list untouched. The item click listener is set again on every
     * call, replacing the previous one.
     */
    private void updateData(ArrayList<MyStudent> recommendUserList) {
        // A page of fewer than 20 items ends pull-up loading; a full page of 20 keeps it, even if
        // the next page comes back empty.
        if (recommendUserList != null && recommendUserList.size() < 20) {
            myListView.setPullLoadEnable(false);
        }
        if (recommendUserList != null) {
            mUserList.addAll(recommendUserList);

            if (userAdapter == null) {
                userAdapter = new CourseEnrollUserAdapter(CourseEnrollListActivity.this, mUserList);
                myListView.setAdapter(userAdapter);
            } else {
                userAdapter.notifyDataSetChanged();
            }
        }
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting one assumes the list view places one row before the data, so tapping
                // position 1 selects mUserList index 0.
                Integer id1 = mUserList.get(position - 1).getId();
                if (cacheUtilInstance.isLogin()) {
                    // The stored user id is a String and is parsed before being compared with the
                    // row's Integer id.
                    if (id1.equals(Integer.parseInt(cacheUtilInstance.getUserId()))) {
                        //个人主页,点击自己
                        Intent intent = new Intent(CourseEnrollListActivity.this, MyPersonalHomepageActivity.class);
                        startActivity(intent);
                    } else {
                        httpHomePageDate(id1);
                    }
                } else {
                    // A logged-out user always goes through the profile request, even for a row
                    // that would be their own.
                    httpHomePageDate(id1);
                }
            }
        });

    }


    @OnClick({R.id.ll_back})
    public void ViewsOnClickListener(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                CourseEnrollListActivity.this.onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Loads another user's profile; request id 13 sends the reply to the profile branch of
     * mHandler.
     */
    public void httpHomePageDate(Integer id) {
        url = "https://app-server.example:58081/coachStudApp/users/" + id;//对方的主页查询
        httpClient.onGetHttp(url, mHandler, 13);
    }

    /**
     * Receives profile results from mHandler through direct calls and switches on arg1, not on
     * what.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case ISBLACKEDBYUSER://被拉黑
                    //是否拉黑
                    showShortToast(getResources().getString(R.string.hint_access_authority));
                    break;
                case NOBLACKEDBYUSER://没被拉黑
                    //个人主页
                    Bundle bundle = msg.getData();
                    // Present only for NOBLACKEDBYUSER messages, which is the only case that reads
                    // it.
                    HomePage owerDateSerializable = (HomePage) bundle.getSerializable("home_page_key");
                    Intent intent = new Intent(CourseEnrollListActivity.this, PersonalHomepageActivity.class);
                    Bundle bundle1 = new Bundle();
                    // PersonalHomepageActivity receives the profile's id and nickname under these
                    // two keys.
                    bundle1.putInt("user_user_id_key", owerDateSerializable.getId());
                    //昵称
                    bundle1.putString("name", owerDateSerializable.getNick());
                    intent.putExtras(bundle1);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

}
