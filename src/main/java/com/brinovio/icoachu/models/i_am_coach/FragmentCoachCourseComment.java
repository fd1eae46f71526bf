/*
 * Embedded version of the coach comment list, shown inside a scroll view through
 * MyListViewForScrollView. Paging works as in the activity: getCommentData asks for 20 comments
 * per page for the "coach_id" argument, and the handler parses data.items, clears the list on
 * refresh, appends through updateData and advances curPage. When "check_all" is true, the adapter
 * receives 10 as its count. Once more than 10 comments are loaded, a check-all label appears and
 * load-more is turned off. Tapping the label opens CommentListActivity for the same coach. Queued
 * handler messages are dropped in onDetach.
 */
package com.brinovio.icoachu.models.i_am_coach;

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
import com.brinovio.icoachu.adapter.CoachCourseCommentAdapter;
import com.brinovio.icoachu.entity.Comment;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.coach.CommentListFragment;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.MyListViewForScrollView;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class FragmentCoachCourseComment extends BaseFragment implements View.OnClickListener {

    private static final int TAG_REFRESH = 1;
    private static final int TAG_LOAD_MORE = 2;

    private MyAsyncHttpClient httpClient;
    private CacheUtil cacheUtilInstance;

    private MyListViewForScrollView myListView;
    private View empty_bg;
    private ImageView empty_bg_iv;
    private TextView empty_bg_tv;
    private CoachCourseCommentAdapter adapter;
    /**
     * 1-based page number; it goes up by one after each handled response and goes back to 1 on
     * refresh.
     */
    private int curPage = 1;
    private List<Comment> commentList = new ArrayList<Comment>();
    /**
     * Set before each request and read by the handler to choose between clearing the list and
     * appending to it.
     */
    private int tagRefresh = TAG_REFRESH;
    private int coachId;
    /**
     * Read from the "check_all" argument; it controls both the adapter count and the check-all
     * label.
     */
    private boolean isCheckAll;
    private TextView tvCheckAll;
    /**
     * Optional and set only through setListener; it is checked for null before each use.
     */
    private CommentListFragment.IComment listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View baseView = inflater.inflate(R.layout.fragment_coach_course_comment_list, container, false);
        myListView = (MyListViewForScrollView) baseView.findViewById(R.id.listView);
        empty_bg = baseView.findViewById(R.id.empty_bg);
        empty_bg_iv=(ImageView) baseView.findViewById(R.id.empty_bg_iv);
        empty_bg_tv=(TextView) baseView.findViewById(R.id.empty_bg_tv);
        tvCheckAll = (TextView) baseView.findViewById(R.id.tv_all);
        tvCheckAll.setOnClickListener(this);
        cacheUtilInstance = CacheUtil.getInstance(getActivity());
        httpClient = MyAsyncHttpClient.getInstance(getActivity());
        myListView.setPullLoadEnable(true);
        myListView.setPullRefreshEnable(true);
        myListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh turns load-more back on, because an earlier short page may have disabled
                // it.
                myListView.setPullLoadEnable(true);
                curPage = 1;
                tagRefresh = TAG_REFRESH;
                getCommentData();
            }

            @Override
            public void onLoadMore() {
                tagRefresh = TAG_LOAD_MORE;
                getCommentData();
            }
        });
        myListView.setFocusable(false);
        // Arguments must be set before the view is created, since the first request below uses
        // coachId.
        coachId = getArguments().getInt("coach_id");
        isCheckAll = getArguments().getBoolean("check_all");
        getCommentData();
        return baseView;
    }

    private void getCommentData() {
        String url = "https://api.example:58081/coachStudApp/instr/comments?classType=3&instructorId=" + coachId + "&type=0&pageNumber=" + curPage + "&pageSize=20";
        httpClient.onGetHttp(url, handler, 12);
    }

    private void updateData(List<Comment> comments) {
        // The count is passed only when the adapter is first created, so it is fixed by the value
        // of isCheckAll at the first response.
        int count = isCheckAll? 10 : -1;
        if(20 > comments.size()){
            myListView.setPullLoadEnable(false);
        }

        if (commentList != null) {
            // The listener receives the size of this page, not the running total; for example,
            // pages of 20 and then 5 report 20 and then 5.
            if(comments.size() > 0 && listener != null){
                listener.setCommentCount(comments.size());
            }
            commentList.addAll(comments);
            if (commentList.size() == 0) {
                empty_bg.setVisibility(View.VISIBLE);
                myListView.setVisibility(View.GONE);
                setEmptyPage(empty_bg_iv, empty_bg_tv, null, R.mipmap.pic_comments, UIUtils.getString(R.string.comment_empty), null);
            } else {
                // For example, a first page of 20 with check_all set shows the label and stops
                // load-more, so the embedded list never grows beyond that page.
                if (isCheckAll && commentList.size() > 10) {
                    tvCheckAll.setVisibility(View.VISIBLE);
                    myListView.setPullLoadEnable(false,0);

                } else {
                    tvCheckAll.setVisibility(View.GONE);

                }
                myListView.setVisibility(View.VISIBLE);
                empty_bg.setVisibility(View.GONE);
            }
            // The adapter is created on the first response and is only notified on later ones.
            if (adapter == null) {
                adapter = new CoachCourseCommentAdapter(getActivity(), commentList, count);
                myListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {

    }

    @Override
    public void initListener() {

    }

    /**
     * Handles the what value 12 passed to onGetHttp; msg.obj carries the response string.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String jsonStr = (String) msg.obj;
            if (msg.what == 12) {
                JSONObject object = JSON.parseObject(jsonStr.toString());
                JSONObject jsonObject = JSON.parseObject(object.getString("data"));
                if (jsonObject == null) {
                    return;
                }
                List<Comment> comments = JSON.parseArray(jsonObject.getString("items"), Comment.class);
                // Same short-page rule as in updateData: fewer than 20 items means there is no
                // next page.
                if(20 > comments.size()){
                    myListView.setPullLoadEnable(false);
                }
                if (tagRefresh == TAG_REFRESH) {
                    commentList.clear();
                }
                updateData(comments);
                curPage += 1;

                if (tagRefresh == TAG_REFRESH) {
                    myListView.stopRefresh();
                } else {
                    myListView.stopLoadMore();
                }
            }
            // Dismisses the shared dialog after each handled message, except when "data" is
            // missing, because that case returns earlier.
            DialogUtil.dismissDialog();
        }
    };

    /**
     * The host sets this to learn the comment count as pages arrive.
     */
    public void setListener(CommentListFragment.IComment listener) {
        this.listener = listener;
    }

    /**
     * The listener field and setListener use CommentListFragment.IComment, not this nested type.
     */
    public interface IComment{
        void setCommentCount(int totalCount);
    };

    private void checkAll() {
        Intent intent = new Intent(getActivity(), CommentListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("coach_id", coachId);
        // CommentListActivity reads only coach_id from these extras.
        bundle.putBoolean("check_all", false);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_all:
                checkAll();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops messages that are already queued, so they are not handled against the views of a
        // detached fragment.
        handler.removeCallbacksAndMessages(null);
    }
}
