/*
 * Shows the user's draft posts in a paged pull-to-refresh list and lets them delete one draft or
 * clear them all, each after a yes/no dialog. Each request goes through
 * MyAsyncHttpClient.onGetHttp with the shared handler and a what-code (12 for a list page, 13 for
 * clear all, 15 for delete one), so responses and UI updates all happen in handleMessage. Paging
 * state lives in curPage and tagRefresh: a refresh resets to page 1 and replaces the list, a
 * load-more appends, and curPage advances after each page arrives. The list object is shared with
 * DraftAdapter, so every change to it here is followed by notifyDataSetChanged or by hiding the
 * list.
 */
package com.brinovio.icoachu.models.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.DraftAdapter;
import com.brinovio.icoachu.entity.PostingInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class DraftActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout llBack,empty_bg;
	private TextView tvTitle, tvClear;
	private XListView xListView;

	/**
	 * Backing list handed to DraftAdapter by reference; it is cleared, appended and trimmed in
	 * place so the adapter sees each change.
	 */
	private List<?> list = new ArrayList<>();

	private DraftAdapter adapter;

	private static final int TAG_REFRESH = 1;
	private static final int TAG_LOAD_MORE = 2;

	/**
	 * Decides on each page response whether the list is replaced or appended to, and which
	 * XListView stop call ends the spinner.
	 */
	private int tagRefresh = TAG_REFRESH;// 用于标记刷新
	/**
	 * Next page number to request, starting at 1; reset to 1 on refresh and advanced after each
	 * page response is handled.
	 */
	private int curPage=1;//分页

	/**
	 * Row index saved from message 14 and used only when the delete response 15 succeeds, so it
	 * assumes one delete is pending at a time.
	 */
	private int position;
	private TextView empty_go;
	private ImageView empty_bg_iv;
	private TextView empty_bg_tv;
	private MyAsyncHttpClient httpClient;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_draft);
		httpClient=MyAsyncHttpClient.getInstance(this);
		initView();
		initData();
		initListener();
	}

	@Override
	public void initView() {
		llBack = (LinearLayout) findViewById(R.id.ll_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvClear = (TextView) findViewById(R.id.tv_next);
		xListView = (XListView) findViewById(R.id.list_view);

		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		// Pull-down resets to page 1 and re-enables load more, since a short last page had
		// disabled it; pull-up just requests curPage, which already points past the last loaded
		// page.
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				xListView.setPullLoadEnable(true);
				curPage=1;
				tagRefresh = TAG_REFRESH;
				getData();
			}

			@Override
			public void onLoadMore() {
				tagRefresh = TAG_LOAD_MORE;
				getData();
			}
		});
		// Loads the first page at once; the response arrives later on the handler, after the
		// empty-page views below have been looked up.
		getData();
		empty_bg = (LinearLayout) findViewById(R.id.empty_bg);
		empty_bg_iv = (ImageView) findViewById(R.id.empty_bg_iv);
		empty_bg_tv = (TextView) findViewById(R.id.empty_bg_tv);
		empty_go=(TextView)findViewById(R.id.empty_go);

	}

	@Override
	public void initData() {
		tvTitle.setText(getString(R.string.draft));
		tvClear.setText(getString(R.string.clear_draft));
	}

	@Override
	public void initListener() {
		llBack.setOnClickListener(this);
		tvClear.setOnClickListener(this);
	}

	/**
	 * Dispatches on msg.what; msg.obj is read as the response body String for every case, though
	 * case 14 does not use it.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result= (String) msg.obj;
			switch (msg.what) {
			case 13://清空草稿箱
			Integer codeEmpty=JSON.parseObject(result.toString()).getInteger("code");
			// Only a code of 0 counts as success; then the list and adapter are emptied and the
			// empty page replaces both the list and the clear button.
			if(codeEmpty==0){
				list.clear();
				adapter.notifyDataSetChanged();
				tvClear.setVisibility(View.GONE);
				empty_bg.setVisibility(View.VISIBLE);
				xListView.setVisibility(View.GONE);
				setEmptyPage(empty_bg_iv, empty_bg_tv, null, R.mipmap.pic_page_none, R.string.draft_empty, 0);
			}
			break;
			case 14:
			// Message 14 carries post_id and position in its Bundle; it only opens the
			// confirmation dialog, and the row is removed later when 15 succeeds.
			Bundle bundle=msg.getData();
			int postId=bundle.getInt("post_id");
			position=bundle.getInt("position");
			deleteDraft(postId);
			break;
			case 15://删除草稿
			Integer codeDelete=JSON.parseObject(result.toString()).getInteger("code");
			if(codeDelete==0){
				// Removes by the index saved from message 14; when that was the last row the empty
				// page is shown instead of refreshing the adapter.
				list.remove(position);
				if(list.size()>0){
					adapter.notifyDataSetChanged();
				}else{
					xListView.setVisibility(View.GONE);
					tvClear.setVisibility(View.GONE);
					empty_bg.setVisibility(View.VISIBLE);
					setEmptyPage(empty_bg_iv, empty_bg_tv, null, R.mipmap.pic_page_none, R.string.draft_empty, 0);
				}
			}
			break;
			case 12://草稿箱列表
			JSONObject draftInfo=JSON.parseObject(result.toString());
			List<PostingInfo> listObject=JSON.parseArray(draftInfo.getString("data"), PostingInfo.class);
			// A page shorter than the requested size of 20 is taken as the last one: 7 items gives
			// 20 > 7, so load more is turned off.
			int size=20;
			if(size>listObject.size()){
				xListView.setPullLoadEnable(false);//禁止加载更多
			}
			// Refresh clears the old rows before appending so page 1 replaces them; load more
			// keeps them.
			if (tagRefresh == TAG_REFRESH) {
				list.clear();
				xListView.stopRefresh();
			} else {
				xListView.stopLoadMore();
			}
			updateData(listObject);
			// Advances only after a response is handled, so the next load more after page 1
			// arrives asks for page 2.
			curPage++;
			break;

			default:
				break;
			}
		}
	};

	private void getData() {
		// The pageSize of 20 here must match the size checks in the handler and in updateData.
		String url="https://api.tutorservice.example:58081/coachStudApp/talk/queryPostMessage/draft?pageNumber="+curPage+"&pageSize="+20;
		MyAsyncHttpClient.onGetHttp(url, handler, 12);
	}
	
    /**
     * Appends the page, then switches between the empty page and the list by the total size, and
     * builds the adapter on the first call or notifies it afterwards. A total under 20 also
     * disables load more, e.g. a first page of 5 rows.
     */
    public void updateData(List list){
        if(this.list != null){
        	this.list.addAll(list);
        	if (this.list.size()==0) {
				empty_bg.setVisibility(View.VISIBLE);
				xListView.setVisibility(View.GONE);
				tvClear.setVisibility(View.GONE);
				setEmptyPage(empty_bg_iv, empty_bg_tv, null, R.mipmap.pic_page_none, R.string.draft_empty, 0);
			}else {
				xListView.setVisibility(View.VISIBLE);
				tvClear.setVisibility(View.VISIBLE);
				empty_bg.setVisibility(View.GONE);
				if (this.list.size()<20) {
					xListView.setPullLoadEnable(false);//禁止加载更多
				}
			}
            if (adapter == null) {
    			adapter = new DraftAdapter(mContext, this.list,handler);
    			xListView.setAdapter(adapter);
    		} else {
    			adapter.notifyDataSetChanged();
    		}
        }
    }
    /**
     * Only the yes button sends the clear-all request, whose response comes back as message 13; no
     * just closes the dialog.
     */
    private void clear(){
        DialogUtil.showDialog(this, null, UIUtils.getString(R.string.clear_draft_all), UIUtils.getString(R.string.no), UIUtils.getString(R.string.yes),
        		new DialogUtil.IDialogNavigationOnClick() {
                    @Override
                    public void navigate() {
                        DialogUtil.dismissDialog();
                    }
                },new DialogUtil.IDialogConfirmOnClick() {

					@Override
					public void confirm() {
						String url="https://api.tutorservice.example:58081/coachStudApp/talk/queryPostMessage/delete";
						MyAsyncHttpClient.onGetHttp(url, handler, 13);
                        DialogUtil.dismissDialog();
					}
				}, false);
    }
    
    /**
     * Same dialog flow for a single draft; postId goes in the query string and the response comes
     * back as message 15.
     */
    private void deleteDraft(final int postId){
        DialogUtil.showDialog(this, null, UIUtils.getString(R.string.clear_draft_one), UIUtils.getString(R.string.no), UIUtils.getString(R.string.yes),
        		new DialogUtil.IDialogNavigationOnClick() {
                    @Override
                    public void navigate() {
                        DialogUtil.dismissDialog();
                    }
                },new DialogUtil.IDialogConfirmOnClick() {
					@Override
					public void confirm() {
						String url="https://api.tutorservice.example:58081/coachStudApp/talk/queryPostMessage/delete"+"?postId="+postId;
						MyAsyncHttpClient.onGetHttp(url, handler, 15);
                        DialogUtil.dismissDialog();
					}
				}, false);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			onBackPressed();
			break;
		case R.id.tv_next:
			clear();
			break;
		}
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 98 reloads page 1 as a refresh; other results leave the list as it is.
		if (resultCode == 98) {// 重新加载第一页
			curPage=1;
			tagRefresh = TAG_REFRESH;
			getData();
		}
	}
}
