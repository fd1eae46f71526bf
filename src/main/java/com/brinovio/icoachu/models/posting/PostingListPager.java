/*
 * Loads pages of posts from the server into a RecyclerView, with pull-to-refresh, load-more and an
 * empty page when nothing comes back. httpData builds the request from curPage, the filters and
 * orderType, and hands the shared handler the reply. The handler clears the list first when
 * tagRefresh says refresh, appends through updateData, then advances curPage. Refresh, load-more
 * and setOrderType each set tagRefresh before calling httpData, and initView must have run before
 * a reply arrives, since the handler uses the views it finds.
 */
package com.brinovio.icoachu.models.posting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.PostingInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.posting.adapter.PostingRecyclerAdapter;
import com.brinovio.icoachu.models.posting.pager.BaseViewPager;
import com.brinovio.icoachu.xexpandablelistview.SmartRefreshLayout;
import com.brinovio.icoachu.xexpandablelistview.api.RefreshLayout;
import com.brinovio.icoachu.xexpandablelistview.listener.OnLoadMoreListener;
import com.brinovio.icoachu.xexpandablelistview.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PostingListPager extends BaseViewPager {
	public PostingListPager(Context context) {
		super(context);
	}

	private View innerView;
	private SmartRefreshLayout refreshLayout;//刷新控件
	private RecyclerView listView;//列表控件
	private PostingRecyclerAdapter postingListAdapter;//适配器
	private int position;
	private LinearLayout empty_bg;//空页面
	private ImageView empty_bg_iv;//空页面icon
	private TextView empty_bg_tv;//空页面内容
	private TextView empty_go;

	private boolean isHttp;
	/**
	 * 1-based page sent as pageNumber; it only rises after a reply with items, so a failed or
	 * empty reply makes the next load-more ask for the same page.
	 */
	private int curPage = 1;
	private List<?> list = new ArrayList<>();
	private int tagRefresh = TAG_REFRESH, orderType,subjectId;//1-刷新，2-加载更多
	private int type;
	private static final int TAG_REFRESH = 1, TAG_LOAD_MORE = 2;

	/**
	 * Case 12 matches the code httpData passes to the client with the request; any other code
	 * takes the error branch.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 12:
				String result = msg.obj.toString();
				// The reply is unwrapped twice: the top-level "data" string is parsed again, and
				// its "items" string holds the post array.
				com.alibaba.fastjson.JSONObject json = JSON.parseObject(JSON.parseObject(result).getString("data"));
				if(json!=null&&json.getString("items")!=null){
					List<PostingInfo> newList = JSON.parseArray(json.getString("items"),PostingInfo.class);
					if (tagRefresh == TAG_REFRESH) {
						list.clear();
					}else {
						// Pages hold 20 posts, so a shorter load-more page is the last one: 13
						// items switches load-more off, while exactly 20 leaves it on.
						if(20>newList.size()) {
							refreshLayout.finishLoadMoreWithNoMoreData();
						} else {
							refreshLayout.finishLoadMore();
						}
					}
					updateData(newList);
					curPage++;
				}else {
					// Only a load-more closes its spinner here; a refresh spinner is closed by its
					// own timer.
					if (tagRefresh != TAG_REFRESH) {
						refreshLayout.finishLoadMoreWithNoMoreData();
					}
					if (list.size()==0) {
						if (subjectId!=0) {
							setEmptyPage(empty_bg_iv,empty_bg_tv,null,R.mipmap.posting_follow_empty,R.string.no_tributaries,0);
						}else {
							setEmptyPage(empty_bg_iv,empty_bg_tv,null,R.mipmap.posting_follow_empty,R.string.none_posting,0);
						}
					}
				}
				break;

			default:
				// The empty page and its action text are shown, and the current list is left as it
				// is.
				empty_bg.setVisibility(View.VISIBLE);
				empty_go.setVisibility(View.VISIBLE);
				if (tagRefresh != TAG_REFRESH) {
					refreshLayout.finishLoadMore();
				}
				break;
			}
		}
	};

	/**
	 * Sets the list kind and orderType 1 without fetching; the next httpData uses them.
	 */
	public void setType(int type) {
		tagRefresh=TAG_REFRESH;
		this.orderType=1;
		this.type=type;
	}

	/**
	 * Restarts at page 1 and fetches at once, so the reply replaces the list.
	 */
	public void setOrderType(int orderType) {
		this.orderType = orderType;
		tagRefresh = TAG_REFRESH;
		curPage = 1;
		httpData();
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	@Override
	public View initView() {
		if (innerView==null){
			innerView = View.inflate(mContext, R.layout.fragment_posting_list, null);
			refreshLayout= (SmartRefreshLayout) innerView.findViewById(R.id.refreshLayout);
			listView= (RecyclerView) innerView.findViewById(R.id.listView);
			empty_bg = (LinearLayout) innerView.findViewById(R.id.empty_bg);
			empty_bg_iv = (ImageView) innerView.findViewById(R.id.empty_bg_iv);
			empty_bg_tv = (TextView) innerView.findViewById(R.id.empty_bg_tv);
			empty_go = (TextView) innerView.findViewById(R.id.empty_go);
			// The spinner closes after a fixed 2000 ms whatever the reply, and
			// setNoMoreData(false) turns load-more back on after an earlier short page.
			refreshLayout.setOnRefreshListener(new OnRefreshListener() {
				@Override
				public void onRefresh(@NonNull RefreshLayout refreshLayout) {
					tagRefresh=TAG_REFRESH;
					curPage=1;
					httpData();
					refreshLayout.getLayout().postDelayed(new Runnable() {
						@Override
						public void run() {
							refreshLayout.finishRefresh();
							refreshLayout.setNoMoreData(false);
						}
					}, 2000);
				}
			});
			refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
				@Override
				public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
					tagRefresh=TAG_LOAD_MORE;
					httpData();
				}
			});
		}
		return innerView;
	}

	@Override
	public void httpData() {
		org.json.JSONObject params = new org.json.JSONObject();
		try {
			params.put("pageNumber", curPage);
			params.put("pageSize", 20);
			// With a subject set, the caller's type goes along with subjectId; otherwise type
			// comes from position, so position 0 asks for type 1.
			if (subjectId!=0){
				params.put("subjectId", subjectId);
				params.put("type", type);
			}else {
				params.put("type", position+1);
			}
			// Zero means no sort order, and the key is left out.
			if (orderType > 0) {
				params.put("orderType", orderType); // 排序方式
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpClient.onPostHttpJson("https://api.example:58081/coachStudApp/talk/queryPostMessage", params, handler, 12);
	}

	@Override
	public void initData() {
		if(!isHttp) {
			isHttp = true;
			httpData();
		}
	}

	@Override
	public void updateData(List list) {
		if (this.list!=null) {
			this.list.addAll(list);
			if(this.list.size() == 0) { // 空布局
				empty_bg.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				if (subjectId!=0){
					setEmptyPage(empty_bg_iv,empty_bg_tv,null,R.mipmap.posting_follow_empty,R.string.no_tributaries,0);
				}else {
					setEmptyPage(empty_bg_iv,empty_bg_tv,null,R.mipmap.posting_follow_empty,R.string.none_posting,0);
				}
			} else {
				listView.setVisibility(View.VISIBLE);
				empty_bg.setVisibility(View.GONE);
			}
			if (postingListAdapter == null) { // 适配器为空,初始化适配器
				postingListAdapter = new PostingRecyclerAdapter(mContext,this.list);
				LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
				listView.setLayoutManager(layoutManager);
				listView.setAdapter(postingListAdapter);
			} else {
				postingListAdapter.reset();
				postingListAdapter.notifyDataSetChanged();
			}
		}
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
