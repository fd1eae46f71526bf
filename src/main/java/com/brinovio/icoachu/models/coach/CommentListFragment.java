/*
 * Shows a coach's comments in a list that supports pull-to-refresh and load-more, fetching 20
 * items per page over HTTP. onCreateView reads coachId from the arguments and requests page 1.
 * Refresh resets curPage to 1, while load-more keeps the current value. Each response arrives on
 * the handler as message 12, which parses data.total and data.items and reports the total to an
 * IComment listener. It then replaces or appends to the list, advances curPage, and ends the pull
 * gesture. A page shorter than 20 disables load-more, and an empty combined list shows the
 * empty-state view instead of the list.
 */
package com.brinovio.icoachu.models.coach;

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
import com.brinovio.icoachu.entity.Comment;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class CommentListFragment extends BaseFragment {
    private XListView myListView;
    private View empty_bg;
    private ImageView empty_bg_iv;
    private TextView empty_bg_tv;
    private CacheUtil cacheUtilInstance;
    private MyAsyncHttpClient httpClient;
    /**
     * The 1-based page to request next; it is incremented only after a response has been handled.
     */
    private int curPage = 1;

    private List<Comment> commentList = new ArrayList<>();
    private CoachCommentAdapter commentAdapter;

    /**
     * Records which gesture the pending request belongs to. It decides whether the response clears
     * the list and whether stopRefresh or stopLoadMore ends the gesture.
     */
    private int tagRefresh = TAG_REFRESH;
    private static final int TAG_REFRESH = 1;
    private static final int TAG_LOAD_MORE = 2;
    private int coachId;

    private IComment listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment_list, container, false);
        myListView = (XListView) view.findViewById(R.id.listView);
        empty_bg = view.findViewById(R.id.empty_bg);
        empty_bg_iv = (ImageView) view.findViewById(R.id.empty_bg_iv);
        empty_bg_tv = (TextView) view.findViewById(R.id.empty_bg_tv);

        cacheUtilInstance = CacheUtil.getInstance(getActivity());
        httpClient = MyAsyncHttpClient.getInstance(getActivity());

        myListView.setPullLoadEnable(true);
        myListView.setPullRefreshEnable(true);
        myListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Re-enabled because an earlier short page may have turned load-more off.
                myListView.setPullLoadEnable(true);
                curPage = 1;
                tagRefresh = TAG_REFRESH;
                getCommentData();
            }

            @Override
            public void onLoadMore() {
                // curPage is left as is because it already points past the last loaded page; after
                // pages 1 and 2 it is 3.
                tagRefresh = TAG_LOAD_MORE;
                getCommentData();
            }
        });

        // A missing "coachId" key reads as 0, and the request is still sent.
        coachId = getArguments().getInt("coachId");
        curPage = 1;
        tagRefresh = TAG_REFRESH;
        // Cleared so the first updateData builds a new adapter and attaches it to the newly
        // inflated list view.
        commentAdapter = null;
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
        // The pageSize of 20 here must match the size checks in updateData and the handler, which
        // treat fewer than 20 items as the last page.
        String url = "https://server.example:58081/coachStudApp/teacher/" + coachId + "/comments?pageNumber=" + curPage + "&pageSize=20";
        MyAsyncHttpClient.onGetHttp(url, handler, 12);
    }

    private void updateData(List<Comment> commentList1) {
        // With 35 comments, page 1 returns 20 and keeps load-more on, then page 2 returns 15 and
        // turns it off. With exactly 40, load-more only turns off once page 3 returns 0 items.
        if (commentList1.size() < 20) {
            myListView.setPullLoadEnable(false);
        }
        if (commentList != null) {
            commentList.addAll(commentList1);
            // The check runs after the merge, so the empty state appears only when the combined
            // list is empty, such as a refresh that returns no items.
            if (commentList.size() == 0) {
                empty_bg.setVisibility(View.VISIBLE);
                myListView.setVisibility(View.GONE);
                setEmptyPage(empty_bg_iv, empty_bg_tv, null, R.mipmap.pic_comments, UIUtils.getString(R.string.comment_empty), null);
            } else {
                myListView.setVisibility(View.VISIBLE);
                empty_bg.setVisibility(View.GONE);
            }

            if (commentAdapter == null) {
                commentAdapter = new CoachCommentAdapter(getActivity(), commentList);
                myListView.setAdapter(commentAdapter);
            } else {
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A Handler built without a Looper uses the looper of the thread that constructs this
     * fragment, and handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String cycle = (String) msg.obj;
            switch (msg.what) {
                // response to the comment list request
                case 12:
                    JSONObject jsonObject = JSON.parseObject(JSON.parseObject(cycle.toString()).getString("data"));
                    // total counts comments across all pages and is forwarded only when positive.
                    int total = jsonObject.getInteger("total");
                    if (total > 0 && listener != null) {
                        listener.setCommentCount(total);
                    }
                    List<Comment> commentList1 = JSON.parseArray(jsonObject.getString("items"), Comment.class);

                    if (20 > commentList1.size()) {
                        myListView.setPullLoadEnable(false);
                    }
                    // A refresh clears the list first so the response replaces it, while load-more
                    // appends.
                    if (tagRefresh == TAG_REFRESH) {
                        commentList.clear();
                    }
                    updateData(commentList1);

                    // Runs for both gestures, so after a refresh curPage becomes 2.
                    curPage++;
                    if (tagRefresh == TAG_REFRESH) {
                        myListView.stopRefresh();
                    } else {
                        myListView.stopLoadMore();
                    }

                    break;
            }
        }
    };

    /**
     * The listener is read when each response is handled, so it must be set before then to receive
     * the count.
     */
    public void setListener(IComment listener) {
        this.listener = listener;
    }

    public interface IComment {
        void setCommentCount(int i);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops messages already queued so that none is handled after the fragment detaches.
        handler.removeCallbacksAndMessages(null);
    }
}
