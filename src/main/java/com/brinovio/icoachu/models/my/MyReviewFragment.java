/*
 * Lists the current user's own comments in a paged pull-to-refresh list of 20 items per page.
 * initData fetches page curPager, and the handler parses the items from the reply. On a refresh
 * the handler clears mList first, then appends the items through init and advances curPager. A
 * page shorter than 20 turns off load-more, and an empty list shows the empty-state panel instead
 * of the list.
 */
package com.brinovio.icoachu.models.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.MyReviewAdapter;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.posting.entity.PostingReplyBean;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class MyReviewFragment extends BaseFragment {
    /**
     * Inflated and bound only once; later onCreateView calls return the same view without sending
     * another request.
     */
    private View baseView;
    @BindView(R.id.listview)
    XListView listview;
    @BindView(R.id.iv_empty)
    ImageView iv_empty;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.empty_go_my)
    Button empty_go_my;
    @BindView(R.id.empty_list)
    RelativeLayout empty_list;
    private Unbinder unbinder;
    /**
     * Collects every loaded page in order; the adapter is built over this list, and later pages
     * call notifyDataSetChanged.
     */
    private List mList = new ArrayList();
    private static final int TAG_REFRESH = 1;
    private static final int TAG_LOADMORE = 2;

    /**
     * Next page to request, starting at 1; it is advanced only when a reply is handled.
     */
    private int curPager = 1;
    /**
     * Records whether the pending request was a refresh or a load-more, which tells the handler
     * whether to clear mList and which spinner to stop.
     */
    private int tagRefresh = TAG_REFRESH;
    private CacheUtil cacheUtil;
    private MyAsyncHttpClient httpClient;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (baseView == null) {
            baseView = inflater.inflate(R.layout.fragment_my_community, container, false);
            unbinder = ButterKnife.bind(this, baseView);
            cacheUtil = CacheUtil.getInstance(getActivity());
            httpClient = MyAsyncHttpClient.getInstance(getActivity());
            initView(inflater, container);
            initData();
        }
        return baseView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife binding made on the first inflate.
        unbinder.unbind();
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {
        empty_go_my.setVisibility(View.GONE);
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);
        listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh turns load-more back on and restarts at page 1; mList is cleared only
                // when the reply arrives, so old rows stay visible until then.
                listview.setPullLoadEnable(true);
                curPager = 1;
                tagRefresh = TAG_REFRESH;
                initData();
            }

            @Override
            public void onLoadMore() {
                // Load-more keeps curPager, which already points past the last loaded page.
                tagRefresh = TAG_LOADMORE;
                initData();
            }
        });
    }

    @Override
    public void initData() {
        // The page size of 20 here must match the 20 in the handler's check, or load-more would
        // switch off too early or too late.
        httpClient.onGetHttp("https://api.example:58081/coachStudApp/talk/queryOwnCommentByPage" + "?pageNumber=" + curPager + "&pageSize=" + 20, handler, 12);
    }

    /**
     * A null list changes nothing. Otherwise the items are appended, and emptiness is judged on
     * the whole accumulated list, not on this page alone.
     */
    private void init(List<PostingReplyBean> object) {
        if (object != null) {
            mList.addAll(object);
            // Reached when a refresh returns no comments; the empty panel uses the reply-empty
            // image and a prompt to comment.
            if (mList.size() == 0) {
                empty_list.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
                iv_empty.setImageResource(R.mipmap.reply_empty);
                tv_empty.setText(R.string.none_comment_and_go_first);
            } else {
                empty_list.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                // The adapter is created at the first non-empty result and reused after that.
                if (adapter == null) {
                    adapter = new MyReviewAdapter(getActivity(), mList);
                    listview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }

        }
    }

    @Override
    public void initListener() {

    }

    private MyReviewAdapter adapter;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 12) {
                JSONObject parse = JSON.parseObject((String) msg.obj);
                JSONObject data = JSON.parseObject(parse.getString("data"));
                List<PostingReplyBean> list = JSON.parseArray(data.getString("items"), PostingReplyBean.class);
                // A page with fewer than 20 items is taken as the last one. For example, 45
                // comments load as pages of 20, 20 and 5, and the third page disables load-more
                // with curPager left at 4.
                if (20 > list.size()) {
                    listview.setPullLoadEnable(false);
                }
                // A refresh clears the list before appending so page 1 replaces the old rows
                // instead of duplicating them.
                if (tagRefresh == TAG_REFRESH) {
                    mList.clear();
                }
                init(list);
                curPager++;
                if (tagRefresh == TAG_REFRESH) {
                    listview.stopRefresh();
                } else {
                    listview.stopLoadMore();
                }
            } else if (msg.what == 1000) {
                listview.stopRefresh();
                listview.stopLoadMore();
            }
        }
    };

}
