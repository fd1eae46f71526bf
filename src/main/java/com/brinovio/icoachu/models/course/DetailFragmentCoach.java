/*
 * Shows the paged comments of one course and reports the comment total to a listener. Unlike the
 * other list fragments here, onCreateView inflates a view and starts loading on every call. The
 * XListView's refresh and load-more set tagRefresh and call getCommentData. The handler reads
 * total and items from each reply, passes total to listener, and replaces or extends commentList.
 * The listener must be set before a reply arrives to receive the count.
 */
package com.brinovio.icoachu.models.course;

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
import com.brinovio.icoachu.adapter.CoachCommentAdapter;
import com.brinovio.icoachu.application.AppNetConfig;
import com.brinovio.icoachu.entity.Comment;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The comment tab of the course detail screens: the paged comments of the course "course_id" (an
 * int, or text in the old CourseDetailActivity); the total is reported to the host's IComment,
 * which shows it on the tab.
 */
public class DetailFragmentCoach extends BaseFragment {
    private static final int TAG_REFRESH = 1;
    private static final int TAG_LOAD_MORE = 2;

    private XListView myListView;
    private View empty_bg;
    private ImageView empty_bg_iv;
    private TextView empty_bg_tv;
    private MyAsyncHttpClient httpClient;
    private CoachCommentAdapter commentAdapter;
    private List<Comment> commentList = new ArrayList<>();
    private int curPage = 1;
    /**
     * Marks the request in flight; the reply clears commentList only for TAG_REFRESH.
     */
    private int tagRefresh = TAG_REFRESH;
    /**
     * Course id as text, or "" when the argument is missing.
     */
    private String courseId;
    private IComment listener;

    /**
     * Receives the total from every handled reply, whether refresh or load-more.
     */
    public interface IComment {
        void setCommentCount(int count);
    }

    public void setListener(IComment listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_coach, container, false);
        myListView = (XListView) view.findViewById(R.id.listView);
        empty_bg = view.findViewById(R.id.empty_bg);
        empty_bg_iv = (ImageView) view.findViewById(R.id.empty_bg_iv);
        empty_bg_tv = (TextView) view.findViewById(R.id.empty_bg_tv);
        httpClient = MyAsyncHttpClient.getInstance(getActivity());
        Bundle bundle = getArguments();
        // get, rather than a typed getter, accepts the id as either an int or text; String.valueOf
        // turns 42 into "42".
        Object id = bundle == null ? null : bundle.get("course_id");
        courseId = id == null ? "" : String.valueOf(id);
        myListView.setPullLoadEnable(true);
        myListView.setPullRefreshEnable(true);
        myListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh turns load-more back on, since a short page may have turned it off,
                // and restarts at page 1.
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
        getCommentData();
        return view;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {
    }

    private void getCommentData() {
        // The page size of 20 must match the < 20 last-page check in the handler.
        httpClient.onGetHttp(AppNetConfig.FETCH_COURSE_COMMENT_LIST + courseId + AppNetConfig.FETCH_COURSE_COMMENT_LIST_PARAMS
                + "?pageNumber=" + curPage + "&pageSize=20", handler, 12);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what != 12) {
                return;
            }
            // data is read as text and parsed again, so it may arrive as an object or as a JSON
            // string; a missing data drops the reply.
            JSONObject data = JSON.parseObject(JSON.parseObject((String) msg.obj).getString("data"));
            if (data == null) {
                return;
            }
            // total counts all comments, not just this page; getIntValue gives 0 when it is
            // absent.
            int total = data.getIntValue("total");
            if (listener != null) {
                listener.setCommentCount(total);
            }
            List<Comment> comments = JSON.parseArray(data.getString("items"), Comment.class);
            if (comments == null) {
                comments = new ArrayList<>();
            }
            // A page of fewer than 20 items is the last one, so load-more is turned off; e.g. 45
            // comments come as pages of 20, 20 and 5, and paging ends after page 3.
            if (comments.size() < 20) {
                myListView.setPullLoadEnable(false);
            }
            if (tagRefresh == TAG_REFRESH) {
                commentList.clear();
                myListView.stopRefresh();
            } else {
                myListView.stopLoadMore();
            }
            commentList.addAll(comments);
            // Advances even after an empty page.
            curPage++;
            // The empty state depends on the accumulated list, not on the last page alone.
            if (commentList.isEmpty()) {
                empty_bg.setVisibility(View.VISIBLE);
                myListView.setVisibility(View.GONE);
                setEmptyPage(empty_bg_iv, empty_bg_tv, null, R.mipmap.pic_comments, UIUtils.getString(R.string.comment_empty), null);
            } else {
                empty_bg.setVisibility(View.GONE);
                myListView.setVisibility(View.VISIBLE);
            }
            if (commentAdapter == null) {
                commentAdapter = new CoachCommentAdapter(getActivity(), commentList);
                myListView.setAdapter(commentAdapter);
            } else {
                commentAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes replies still queued on the handler.
        handler.removeCallbacksAndMessages(null);
    }
}
