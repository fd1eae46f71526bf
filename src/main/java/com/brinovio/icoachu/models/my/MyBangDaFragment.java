/*
 * Shows one of five paged personal lists of questions, answers or subscriptions, chosen by an
 * integer flag that newInstance stores in the arguments and onCreateView reads back. onCreateView
 * wires the pull-to-refresh list and sends the first request. requestHttp builds the page URL for
 * the flag and hands mHandler to the shared HTTP client under message code 0x0c. The handler
 * decodes the matching entity, clears the list on refresh, advances curPager only after a full
 * page of 20, and passes the items and total to updateData. updateData switches between the empty
 * layout and the list, reports counts to an optional BangdaCountListener, and creates or refreshes
 * the adapter. tagRefresh must be set before each request, because the handler reads it to decide
 * whether to clear and which loading indicator to stop.
 */
package com.brinovio.icoachu.models.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.MainActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.MyBangdaTabListAdapter;
import com.brinovio.icoachu.entity.FocusQueEntity;
import com.brinovio.icoachu.entity.MyCollectAnsEntity;
import com.brinovio.icoachu.entity.MyOwnFollow;
import com.brinovio.icoachu.entity.MyQueAnsEntity;
import com.brinovio.icoachu.entity.MyQueEntity;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.answer_help.HaveQuestionActivity;
import com.brinovio.icoachu.ui.listener.BangdaCountListener;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class MyBangDaFragment extends BaseFragment implements View.OnClickListener {


    private XListView listView;
    /**
     * Holds items gathered across pages; the adapter is built on this same instance, so it is
     * cleared and appended in place rather than replaced, and notifyDataSetChanged then shows the
     * new contents.
     */
    private List mList = new ArrayList();

    private static final int TAG_REFRESH = 1;
    private static final int TAG_LOADMORE = 2;
    private CacheUtil cacheUtil;

    /**
     * Set before every request and read when the reply arrives: TAG_REFRESH clears mList and stops
     * the refresh header, while TAG_LOADMORE appends and stops the load-more footer.
     */
    private int tagRefresh = TAG_REFRESH;
    /**
     * Next page to request, starting at 1; it moves on only after a full page arrives, so a short
     * page leaves it where it is.
     */
    private int curPager = 1;

    private MyBangdaTabListAdapter adapter;
    /**
     * 记录当前页面
     **/
    private int mFlag;
    private MyAsyncHttpClient httpClient;
    private RelativeLayout empty_list;
    private ImageView iv_empty;
    private TextView tv_empty;
    private Button empty_go_my;
    private TextView tv_top;
    private LinearLayout ll_list;

    /**
     * Optional receiver of the server totals; updateData checks it for null, so without one no
     * counts are reported.
     */
    public BangdaCountListener mListener;

    public MyBangDaFragment() {
    }

    /**
     * Keeps the flag both in the field and in the arguments Bundle, so a fragment re-created
     * through the no-arg constructor still gets it back in onCreateView.
     */
    @SuppressLint("ValidFragment")
    private MyBangDaFragment(int mFlag) {
        this.mFlag = mFlag;
        Bundle args = new Bundle();
        args.putInt("flag", mFlag);
        setArguments(args);

    }

    public static MyBangDaFragment newInstance(int flag) {
        return new MyBangDaFragment(flag);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reading the arguments is what restores mFlag when the system re-creates the fragment
        // with the empty constructor.
        if (getArguments() != null) {
            mFlag = getArguments().getInt("flag");
        }
        cacheUtil = CacheUtil.getInstance(getActivity());
        httpClient = MyAsyncHttpClient.getInstance(getActivity());
        View view = inflater.inflate(R.layout.fragment_my_bangda, container, false);

        tv_top = (TextView) view.findViewById(R.id.tv_top);
        listView = (XListView) view.findViewById(R.id.listview);
        empty_list = (RelativeLayout) view.findViewById(R.id.empty_list);
        ll_list = (LinearLayout) view.findViewById(R.id.ll_list);

        iv_empty = (ImageView) view.findViewById(R.id.iv_empty);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        empty_go_my = (Button) view.findViewById(R.id.empty_go_my);
        empty_go_my.setVisibility(View.GONE);
        tv_top.setVisibility(View.GONE);//隐藏掉顶部的导航条

        empty_go_my.setOnClickListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);

        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

                // A refresh turns load-more back on, because the last short page turned it off.
                listView.setPullLoadEnable(true);

                // Refresh restarts at page 1; the handler clears mList before adding the new
                // items.
                curPager = 1;
                tagRefresh = TAG_REFRESH;
                requestHttp(curPager);

            }

            @Override
            public void onLoadMore() {

                // Load-more asks for curPager unchanged, because the handler already advanced it
                // after the last full page.
                tagRefresh = TAG_LOADMORE;
                requestHttp(curPager);
            }
        });

        // 首次加载页面
        tagRefresh = TAG_REFRESH;
        requestHttp(curPager);
        return view;
    }


    /**
     * 请求列表数据
     *
     * @param pageNumber 页数
     */

    private void requestHttp(int pageNumber) {

        String token = cacheUtil.getTokenKey();
        // The cached token is set as a header on BaseActivity's static client before every
        // request.
        BaseActivity.client.addHeader("token", token);

        String url = null;
        // Each flag from 1 to 5 picks one endpoint, and all of them page 20 items at a time; for
        // example, flag 3 with page 2 asks for the second page of the user's own questions.
        switch (mFlag) {
            case 5:
                //我订阅的
                url = "https://api.example:58081/coachStudApp/read/queryReadFollowByPage?" + "searchMyOwn=1" + "&orderType=1" + "&pageNumber=" + pageNumber + "&pageSize=20";
                break;
            case 4:
                //我收藏的问题
                url = "https://api.example:58081/coachStudApp/qa/queryCollectedAnswerListByPage?" + "pageNumber=" + pageNumber + "&pageSize=20";
                break;
            case 3:
                //我的提问
                url = "https://api.example:58081/coachStudApp/qa/queryQaQuestionListByPage?" + "pageNumber=" + pageNumber + "&pageSize=20" + "&isMyOwn=1";
                break;
            case 2:
                //我的回答
                url = "https://api.example:58081/coachStudApp/qa/queryQaAnswerListByPage?" + "pageNumber=" + pageNumber + "&pageSize=20" + "&questionId=";
                break;

            case 1:
                //我关注的
                url = "https://api.example:58081/coachStudApp/qa/queryFollowQuestionListByPage?" + "pageNumber=" + pageNumber + "&pageSize=20";
                break;
        }

        // The reply comes back to mHandler: 0x0c marks a response for this list, and the handler
        // treats code 1000 as a failed request.
        httpClient.onGetHttp(url, mHandler, 0x0c);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply can arrive after the fragment has left its activity; the message is then
            // dropped so no views are touched.
            if (getActivity() == null) {
                return;
            }
            if (msg.what == 0x0c) {
                JSONObject jsonObject = JSON.parseObject((String) msg.obj);
                int codeNum = jsonObject.getInteger("code");
                // Only a reply with code 0 is processed; its data field is decoded with the entity
                // class that matches mFlag, and each such class gives an item list and a total
                // count.
                if (codeNum == 0) {

                    List list = null;
                    int total = 0;
                    switch (mFlag) {
                        case 1:
                            //我关注的问答  //1
                            FocusQueEntity focusQueEntity = JSON.parseObject(jsonObject.getString("data"), FocusQueEntity.class);
                            list = focusQueEntity.getItems();
                            total = focusQueEntity.getTotal();
                            break;
                        case 2:
                            //我的回答   //2
                            MyQueAnsEntity myQueAnsEntity = JSON.parseObject(jsonObject.getString("data"), MyQueAnsEntity.class);
                            list = myQueAnsEntity.getItems();
                            total = myQueAnsEntity.getTotal();
                            break;
                        case 3:
                            //我的提问   //3
                            MyQueEntity myQueEntity = JSON.parseObject(jsonObject.getString("data"), MyQueEntity.class);
                            list = myQueEntity.getItems();
                            total = myQueEntity.getTotal();
                            break;
                        case 4:
                            //我的收藏   //4
                            MyCollectAnsEntity myCollectAnsEntity = JSON.parseObject(jsonObject.getString("data"), MyCollectAnsEntity.class);
                            list = myCollectAnsEntity.getItems();
                            total = myCollectAnsEntity.getTotal();
                            break;
                        case 5:
                            //我订阅的文章  //5
                            MyOwnFollow myOwnFollow = JSON.parseObject(jsonObject.getString("data"), MyOwnFollow.class);
                            list = myOwnFollow.getItems();
                            total = myOwnFollow.getTotal();
                            break;
                    }
                    // The list is cleared only now, after a successful reply, so a failed refresh
                    // keeps the rows already shown.
                    if (tagRefresh == TAG_REFRESH) {
                        mList.clear();
                    }

                    // A page shorter than 20 means the end has been reached, so load-more is
                    // turned off; a full page moves curPager on. For example, page 1 returns 20
                    // items and curPager becomes 2; page 2 returns 7 and load-more stops.
                    if (list.size() == 0 || list.size() < 20) {
                        listView.setPullLoadEnable(false);
                    } else {
                        curPager++;
                    }
                    updateData(list, total);
                    // The indicator that is stopped matches the request type stored in tagRefresh.
                    if (tagRefresh == TAG_REFRESH) {
                        listView.stopRefresh();
                    } else {
                        listView.stopLoadMore();
                    }

                }
            } else if (msg.what == 1000) {
                // a refused or failed request: end the loading so the user can try again
                if (tagRefresh == TAG_REFRESH) {
                    listView.stopRefresh();
                } else {
                    listView.stopLoadMore();
                }
            }
        }
    };

    /**
     * Appends the page to mList, then chooses between the empty layout and the list by the total
     * gathered so far, not the page size, so an empty later page keeps the existing rows visible.
     */
    private void updateData(List list, int total) {
        if (list != null) {
            mList.addAll(list);
            if (mList.size() == 0) {
                empty_list.setVisibility(View.VISIBLE);
                ll_list.setVisibility(View.GONE);
                // Default empty image; flag 5 replaces it below with its own picture and hides the
                // action button.
                iv_empty.setImageResource(R.mipmap.icon_ans_noque);
                switch (mFlag) {
                    //我订阅的
                    case 5:
                        iv_empty.setImageResource(R.mipmap.pic_read_leading);
                        tv_empty.setText(UIUtils.getString(R.string.no_follow));
                        empty_go_my.setVisibility(View.GONE);
                        break;
                    //我收藏的
                    case 4:
                        tv_empty.setText(UIUtils.getString(R.string.no_col_que));
                        empty_go_my.setText(UIUtils.getString(R.string.have_a_look));
                        break;
                    //我的提问
                    case 3:
                        tv_empty.setText(UIUtils.getString(R.string.no_ask_que));
                        empty_go_my.setText(UIUtils.getString(R.string.go_to_ask));
                        break;
                    //我的回答
                    case 2:
                        tv_empty.setText(UIUtils.getString(R.string.no_ans_que));
                        empty_go_my.setText(UIUtils.getString(R.string.have_a_look));
                        break;
                    //我关注的
                    case 1:
                        tv_empty.setText(UIUtils.getString(R.string.no_focus_que));
                        empty_go_my.setText(UIUtils.getString(R.string.have_a_look));
                        break;
                }
            } else {
                empty_list.setVisibility(View.GONE);
                ll_list.setVisibility(View.VISIBLE);
                // With data, the top text is filled from the server total and the total goes to
                // the listener: flags 4 and 5 report through favoryCount, flag 3 through
                // queryCount, and flag 2 through answerCount. For example, a total of 12 with flag
                // 3 formats the my_ask string with 12.
                switch (mFlag) {
                    case 5:
                        String text5 = String.format(getString(R.string.myOwn_follow), "" + total);//我订阅的资讯
                        tv_top.setText(text5);
                        if (mListener != null) {
                            mListener.favoryCount(total);
                        }
                        break;
                    case 4:
                        if (mListener != null) {
                            mListener.favoryCount(total);
                        }
                        break;
                    case 3:
                        String text3 = String.format(getString(R.string.my_ask), "" + total);//我提的问题
                        tv_top.setText(text3);
                        if (mListener != null) {
                            mListener.queryCount(total);
                        }
                        break;
                    case 2:
                        String text2 = String.format(getString(R.string.my_answer), "" + total);//我回答的问题
                        tv_top.setText(text2);
                        if (mListener != null) {
                            mListener.answerCount(total);
                        }
                        break;
                }

            }

            // The adapter is created once around mList; later pages only notify it, because it
            // already holds that same list.
            if (adapter == null) {
                adapter = new MyBangdaTabListAdapter(getActivity(), mList, mFlag);
                listView.setAdapter(adapter);

            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void initView(LayoutInflater inflater, @Nullable ViewGroup container) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    /**
     * Counts are reported only after this is set; a listener set after a reply has been handled
     * receives only later totals.
     */
    public void setCountListener(BangdaCountListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.empty_go_my:
                // The empty-state button leads where content can be added: the main screen with
                // index 1 for flags 1 and 2, the question screen for flag 3, and the main screen
                // with index 0 for flag 4.
                switch (mFlag) {
                    case 1:
                    case 2:
                        Intent intent1 = new Intent(getActivity(), MainActivity.class);
                        intent1.putExtra("index", 1);
                        startActivity(intent1);
                        break;
                    case 3:
                        Intent intent2 = new Intent(getActivity(), HaveQuestionActivity.class);
                        startActivity(intent2);
                        break;
                    case 4:
                        Intent intent4 = new Intent(getActivity(), MainActivity.class);
                        intent4.putExtra("index", 0);
                        startActivity(intent4);
                        break;
                }
                // The hosting activity is finished after the click for every flag, including 5,
                // which starts nothing.
                getActivity().finish();
                break;
        }
    }
}
