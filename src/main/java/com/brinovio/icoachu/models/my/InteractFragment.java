/*
 * Shows one category of interaction notifications in a pull-to-refresh list that loads 20 items
 * per page. The category flag (1 to 4) picks the query string in httpData. The response comes back
 * through the handler as message 12. The handler parses data.items, appends the items to the
 * shared list through updateData and then advances curPage. tag_refresh is set by whichever
 * gesture started the request, and tells the handler whether to clear the list first and which
 * loading indicator to stop.
 */
package com.brinovio.icoachu.models.my;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.InteractTabListAdapter;
import com.brinovio.icoachu.entity.MsgCateAnnounces;
import com.brinovio.icoachu.entity.MsgCateNotification;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的互动界面
 * 
 */
public class InteractFragment extends BaseFragment {

	/** 下拉刷新 */
	private static final int TAG_REFRESH = 1;
	/** 加载更多 */
	private static final int TAG_LOAD_MORE = 2;

	private XListView listview;
	private InteractTabListAdapter adapter;

	// 消息类别：1评论 2点赞 3喜欢 4关注
	private int mFlag;
	private View baseView;
	private View empty_bg;
	private ImageView empty_bg_iv;
	private TextView empty_bg_tv;
	private String url;
	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place and never
	 * replaced, so the adapter always sees the current items.
	 */
	private ArrayList list = new ArrayList();
	/**
	 * Next page to request, starting at 1; it is incremented after each successful response.
	 */
	private int curPage = 1;
	@SuppressLint("ValidFragment")
	public InteractFragment(int flag) {
		// The flag is also stored in the arguments so onCreateView can restore it when the
		// fragment is recreated through the empty constructor.
		mFlag = flag;
		Bundle args = new Bundle();
		args.putInt("flag", flag);
		setArguments(args);
	}
	
	public InteractFragment() {}

	private String types;
	private MyAsyncHttpClient httpClient;

	/**
	 * 按消息类别创建实例
	 */
	public static InteractFragment newInstance(int flag) {
		return new InteractFragment(flag);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getArguments() != null) {
			mFlag = getArguments().getInt("flag");
		}
		/*
		 * 判断Fragment是不是第一次加载
		 */
		if (baseView == null) {
			// Views and the listener are set up only on the first call; later calls reuse baseView
			// but still reload page 1 below.
			baseView = inflater.inflate(R.layout.fragment_interact, container, false);
			listview = (XListView) baseView.findViewById(R.id.listview);
			empty_bg = baseView.findViewById(R.id.empty_bg);
			empty_bg_iv = (ImageView) baseView.findViewById(R.id.empty_bg_iv);
			empty_bg_tv = (TextView) baseView.findViewById(R.id.empty_bg_tv);
			listview.setPullLoadEnable(true);
			listview.setPullRefreshEnable(true);
			httpClient = MyAsyncHttpClient.getInstance(getContext());
			listview.setXListViewListener(new XListView.IXListViewListener() {
				/** 下拉刷新 */
				@Override
				public void onRefresh() {
					// A refresh re-enables load-more, which a short page may have turned off, and
					// restarts at page 1.
					listview.setPullLoadEnable(true);
					curPage = 1;
					tag_refresh = TAG_REFRESH;
					httpData();
				}

				/** 上拉加载更多 */
				@Override
				public void onLoadMore() {
					tag_refresh = TAG_LOAD_MORE;
					httpData();
				}
			});
		}
		// Every creation of the view reloads from the first page as a refresh, so the old items
		// are cleared when the response arrives.
		curPage = 1;
		tag_refresh = TAG_REFRESH;
		httpData();
		return baseView;
	}

	@Override
	public void initView(LayoutInflater inflater, ViewGroup container) {
		//findViewById 放在 onCreateView 中。
	}
	private int tag_refresh;
	@Override
	public void initData() {

	}

	@Override
	public void initListener() {

	}

	public void httpData() {
		// Categories 1 and 2 repeat the types parameter once per notification kind, while 3 and 4
		// send a single type. For any other flag, url keeps its previous value. Example: flag 3
		// with curPage 2 gives
		// ...notifications?types=user-like_something-user&pageNumber=2&pageSize=20.
		if (mFlag==1) {
			types="&types=user-comment_answer-qa_comment&types=user-comment_read_leading-read_follow&types=user-comment_read_follow-read_comment&types=user-comment-talk_comment&types=user-comment-talk";
			url = "https://api.lessons.example:58081/coachStudApp/notifications" + "?pageNumber=" + curPage + "&pageSize=20" + types;
		}
		else if(mFlag==2) {
			types="&types=user-upvote_something-answer&types=user-upvote_something-qa_comment&types=user-upvote_something-talk&types=user-upvote_something-talk_comment&types=user-upvote_something-read_leading&types=user-upvote_something-read_follow";
			url = "https://api.lessons.example:58081/coachStudApp/notifications" + "?pageNumber=" + curPage + "&pageSize=20" + types;
		}
		else if(mFlag==3) {
			url = "https://api.lessons.example:58081/coachStudApp/notifications"+"?types=user-like_something-user&pageNumber="+curPage+"&pageSize=20" ;
		}
		else if(mFlag==4) {
			url = "https://api.lessons.example:58081/coachStudApp/notifications"+"?types=user-follow_something-user&pageNumber="+curPage+"&pageSize=20" ;
		}
		getLikeAndFollowMessage();
	}

	/** 消息内容 */
	@SuppressLint({ "ResourceAsColor", "HandlerLeak" })
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Responses that arrive after the fragment has left its activity are dropped, so no
			// view is touched.
			if (getActivity() == null) {
				return;
			}
			String obj = (String) msg.obj;
			List list = null;
			switch (msg.what) {
			case 15:
				list = JSON.parseArray(JSON.parseObject(JSON.parseObject(obj.toString()).getString("data")).getString("items"),MsgCateAnnounces.class);
				if (20 > list.size()) {
					listview.setPullLoadEnable(false);
				}
				if (tag_refresh==TAG_REFRESH) {
					InteractFragment.this.list.clear();
				}
				updateData(list);
				curPage++;
				if (tag_refresh==TAG_REFRESH) {
					listview.stopRefresh();
				}else {
					listview.stopLoadMore();
				}
				break;
			case 12:
				// The array is nested as a string under data.items. A page shorter than the
				// requested 20 means there are no more pages, so 7 items turn off load-more.
				list = JSON.parseArray(JSON.parseObject(JSON.parseObject(obj.toString()).getString("data")).getString("items"),MsgCateNotification.class);
				if (20 > list.size()) {
					listview.setPullLoadEnable(false);
				}
				if (tag_refresh==TAG_REFRESH) {
					InteractFragment.this.list.clear();
				}
				updateData(list);
				// curPage moves past the page just shown: after page 1 loads, the next load-more
				// asks for page 2.
				curPage++;
				if (tag_refresh==TAG_REFRESH) {
					listview.stopRefresh();
				}else {
					listview.stopLoadMore();
				}
				break;
			case 1000:
				// a refused or failed request: end the loading so the user can try again
				if (tag_refresh==TAG_REFRESH) {
					listview.stopRefresh();
				}else {
					listview.stopLoadMore();
				}
				break;
			default:
				break;
			}
		};
	};

	private void getLikeAndFollowMessage(){
		/** 第三个参数为回调的消息类型 */
        MyAsyncHttpClient httpClient = this.httpClient;
        // The result always comes back as message 12, so it is parsed as MsgCateNotification
        // items.
        MyAsyncHttpClient.onGetHttp(url, handler, 12);
	}

	private void updateData(List list2) {
		// A null parse result changes nothing. Otherwise the new items are appended, and emptiness
		// is judged on the whole list, not just on this page.
		if (list2!=null) {
			this.list.addAll(list2);
			if (list.size() == 0) {
				empty_bg.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);

				// Each category gets its own empty-state picture and text.
				if (mFlag==1) {
					setEmptyPage(empty_bg_iv, empty_bg_tv, null,R.mipmap.pic_comment_msg,
							R.string.none_comment_no_yet,
							0);
				}else if (mFlag==2) {
					setEmptyPage(empty_bg_iv, empty_bg_tv, null,R.mipmap.pic_upvote,
							R.string.none_focus_no_yet,
							0);
				}else if (mFlag==3) {
					setEmptyPage(empty_bg_iv, empty_bg_tv, null, R.mipmap.pic_fans,
							R.string.none_loved,
							0);
				}else if (mFlag==4) {
					setEmptyPage(empty_bg_iv, empty_bg_tv, null, R.mipmap.pic_attention,
							R.string.none_attention_no_yet,
							0);
				}
			} else {
				empty_bg.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
			}
			// The adapter is created once over this.list; later pages only need a notify, because
			// the same list object was changed.
			if (adapter == null) {
				adapter = new InteractTabListAdapter(getActivity(), this.list, mFlag);
				listview.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Drops queued responses so none is handled once the fragment is detached.
		handler.removeCallbacksAndMessages(null);
	}
}
