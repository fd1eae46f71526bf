/*
 * Shows one tab's comment list, fetched 20 at a time by type and shown in an XListView with
 * pull-to-refresh and load-more. Requests go out with mHandler as target, and replies under what
 * 12 append to commentlist, which MyAppraiseAdapter is given and reads. curPage and optTag carry
 * state from a request to its reply: optTag decides whether the list is cleared first and which
 * loading indicator stops. Message 1, carrying a row position in its data, toggles that row's
 * translation. A missing translation is asked of TransApi and relayed back as what 13 with the row
 * in arg1.
 */
package com.brinovio.icoachu.models.i_am_coach;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.MyAppraiseAdapter;
import com.brinovio.icoachu.entity.AppraiseList;
import com.brinovio.icoachu.entity.CommentList;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.bd_translate.TransApi;
import com.brinovio.icoachu.models.bd_translate.TranslateResult;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are built with the int constructor, which also keeps tag in the arguments; a fragment
 * recreated by the system goes through the empty one and reads tag back from them.
 */
@SuppressLint("ValidFragment")
public class MyAppraiseFragment extends BaseFragment {
	private XListView xlistview;
	private LinearLayout emptyll;
	private TextView emptyTv;
	private Button emptyBtn;
	private ImageView emptyImg;
	private CacheUtil cacheUtilInstance;
	private MyAsyncHttpClient httpClient;
	private MyAppraiseAdapter adapter;
	private ArrayList<CommentList> commentlist;
	/**
	 * Last row toggled through message 1.
	 */
	private int position;
	private int tag;
	/**
	 * Next page to request; it starts at 1 and is advanced only after a successful page reply.
	 */
	private int curPage = 1;
	private final static int TAG_REFRESH = 1;
	private final static int TAG_LOAD_MORE = 2;
	/**
	 * TAG_REFRESH or TAG_LOAD_MORE, set just before each request and read when its reply arrives.
	 */
	private int optTag;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String str = (String) msg.obj;
			
			switch (msg.what) {
			case 1:
				Bundle bundle = msg.getData();
				// Kept in a field; a translation reply carries the position it was asked for in
				// arg1.
				position = bundle.getInt("position");
				// An open row closes and redraws at once. A closed row opens and redraws now if a
				// translation is already stored on it; otherwise it waits for translate's reply to
				// redraw.
				if(commentlist.get(position).isTranslateOpen()){
					commentlist.get(position).setTranslateOpen(false);
					adapter.notifyDataSetChanged();
				}else{
					commentlist.get(position).setTranslateOpen(true);
					if(TextUtils.isEmpty(commentlist.get(position).getTranslateResult())){
						translate(position);
					}else{
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case 12:
				JSONObject json = JSON.parseObject(str.toString());
				int code = json.getIntValue("code");
				if (code == 0) {
					AppraiseList appraise = JSON.parseObject(json.getString("data"), AppraiseList.class);
					// A page shorter than pageSize 20 is the last one, so load-more is turned off
					// until the next refresh turns it back on.
					if (appraise.getItems().size() < 20)
						xlistview.setPullLoadEnable(false);
					// A refresh clears before appending, so page 1 replaces the old rows instead
					// of adding to them.
					if (optTag == TAG_REFRESH)
						commentlist.clear();
					updateData(appraise.getItems());
					// Example: a refresh returning 20 rows leaves curPage 2; a load-more returning
					// 7 appends them, disables load-more and leaves curPage 3.
					curPage++;
					if (optTag == TAG_REFRESH) {
						xlistview.stopRefresh();
					} else {
						xlistview.stopLoadMore();
					}
				} else {
					cacheUtilInstance.errorMessagenum(code, null);
				}
				break;
			case 1000:
				// a refused or failed request: end the loading so the user can try again
				if (optTag == TAG_REFRESH) {
					xlistview.stopRefresh();
				} else {
					xlistview.stopLoadMore();
				}
				break;
				
			case 13:
				JSONObject jsonObject = JSON.parseObject(str);
				// Replies without a trans_result field only show the failure toast and store
				// nothing.
				if (jsonObject.toJSONString().contains("trans_result")) {
					List<TranslateResult> resultList = null;
					resultList = JSON.parseArray(jsonObject.getString("trans_result"), TranslateResult.class);
					// arg1 is the row the translation was asked for, set by the relay handler in
					// translate.
					getTransResult(resultList, msg.arg1);
				} else {
					UIUtils.Toast(UIUtils.getString(R.string.translate_failed), false);
				}
				break;
			}
		};
	};

	public MyAppraiseFragment(int tag) {
		super();
		this.tag = tag;
		Bundle args = new Bundle();
		args.putInt("tag", tag);
		setArguments(args);
	}

	public MyAppraiseFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The arguments win over the field, so both construction paths end with the same tag.
		if (getArguments() != null)
			tag = getArguments().getInt("tag");
		View view = inflater.inflate(R.layout.fragment_my_appraise, container, false);
		xlistview = (XListView) view.findViewById(R.id.xlistview);
		cacheUtilInstance = CacheUtil.getInstance(getActivity());
		httpClient = MyAsyncHttpClient.getInstance(getActivity());
		emptyll = (LinearLayout) view.findViewById(R.id.empty_ll);
		emptyImg = (ImageView) view.findViewById(R.id.empty_bg_iv);
		emptyTv = (TextView) view.findViewById(R.id.empty_bg_tv);
		emptyBtn = (Button) view.findViewById(R.id.empty_go);
		xlistview.setPullLoadEnable(true);
		xlistview.setPullRefreshEnable(true);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// A refresh starts again at page 1 and re-enables the load-more that a short last
				// page had disabled.
				curPage = 1;
				optTag = TAG_REFRESH;
				xlistview.setPullLoadEnable(true);
				try {
					httpComments(tag);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onLoadMore() {
				// Load-more keeps curPage, which the last successful reply already advanced.
				optTag = TAG_LOAD_MORE;
				try {
					httpComments(tag);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// A view made again for a fragment that lives on starts over: page 1, into a new adapter.
		curPage = 1;
		adapter = null;
		try {
			optTag = TAG_REFRESH;
			httpComments(tag);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// commentlist is created here as a new empty list, which the reply branch and the new
		// adapter then fill and read; together with the reset adapter, a recreated view starts
		// from no rows.
		initData();
		return view;
	}

	/**
	 * Comments：我的评价的网络请求
	 */
	private void httpComments(int tag) {
		// Example: tag 3 on page 2 asks for ?type=3&pageNumber=2&pageSize=20. This 20 is the size
		// the reply branch compares against.
		String URL = "https://server.example:58081/coachStudApp/teacher/" + cacheUtilInstance.getUserId() + "/comments";
		URL += "?type=" + tag + "&pageNumber=" + curPage + "&pageSize=20";
		httpClient.onGetHttp(URL, mHandler, 12);
	}

	@Override
	public void initView(LayoutInflater inflater, ViewGroup container) {
	}

	@Override
	public void initData() {
		commentlist = new ArrayList<CommentList>();
	}

	/**
	 * updateData：更新评价的数据
	 */
	private void updateData(ArrayList<CommentList> commentsList) {
		// A null page changes no rows but still goes on to set up or notify the adapter.
		if (commentsList != null) {
			commentlist.addAll(commentsList);
			// Emptiness is judged on the whole list after appending, so an empty load-more page
			// under earlier rows keeps the list shown.
			if (commentlist.size() == 0) {
				emptyll.setVisibility(View.VISIBLE);
				setEmptyPage(emptyImg, emptyTv, null, R.mipmap.pic_comments, UIUtils.getString(R.string.comment_empty), null);
				xlistview.setVisibility(View.GONE);
			} else {
				emptyll.setVisibility(View.GONE);
				xlistview.setVisibility(View.VISIBLE);
			}
		}
		// Builds the adapter on the first reply of each view and after that only notifies it,
		// because it holds this same list.
		if (adapter == null) {
			adapter = new MyAppraiseAdapter(getActivity(), commentlist, mHandler);
			xlistview.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void initListener() {

	}

	/**
	 * 百度翻译
	 */
	public void translate(final int position) {
		// Only the row's comment text is sent; 13 is the what that mHandler's translation branch
		// matches.
		CommentList comment = commentlist.get(position);
		// The reply is handed on with the position it was asked for, as arg1.
		TransApi.getTransResult(getActivity(), comment.getComment(), new Handler() {
			@Override
			public void handleMessage(Message msg) {
				mHandler.obtainMessage(msg.what, position, 0, msg.obj).sendToTarget();
			}
		}, 13);
	}

	/**
	 * Translate：获取翻译数据
	 */
	private void getTransResult(List<TranslateResult> resultList, int position) {
		// A null or empty result list stores nothing and leaves the row as it is.
		if (resultList != null && resultList.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (TranslateResult transContentBean : resultList) {
				// Each segment's dst becomes one line, and trim drops the final newline, so two
				// segments give two lines with nothing after the last.
				sb.append(transContentBean.getDst()).append("\n");
			}
			String translateResult = sb.toString().trim();
			// Stored at the row the translation was asked for, not the one toggled last.
			commentlist.get(position).setTranslateResult(translateResult);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 刷新某一项
	 */
	private void refreshList() {
		int firstVisiblePosition = xlistview.getFirstVisiblePosition();
		// index is the row's offset among the visible child views; when the row sits above the
		// first visible one it is negative and nothing is redrawn.
		int index = position - firstVisiblePosition;
		if (index >= 0) {
			View view = xlistview.getChildAt(index);
			MyAppraiseAdapter.HolderView holderView = (MyAppraiseAdapter.HolderView) view.getTag();
			holderView.tvTranslate = (TextView) view.findViewById(R.id.tv_translate);
			holderView.imgTranslate = (ImageView) view.findViewById(R.id.img_translate);
			if(commentlist.get(index).isTranslateOpen()){
				holderView.imgTranslate.setImageResource(R.mipmap.btn_arrow_up);
				holderView.tvTranslate.setVisibility(View.VISIBLE);
				holderView.tvTranslate.setText(commentlist.get(index).getTranslateResult());
			}else{
				holderView.imgTranslate.setImageResource(R.mipmap.btn_content_translate);
				holderView.tvTranslate.setVisibility(View.GONE);
			}
		}
	}

}
