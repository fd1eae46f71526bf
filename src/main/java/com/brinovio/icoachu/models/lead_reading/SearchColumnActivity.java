/*
 * Searches columns by keyword and shows the results page by page in a pull-to-refresh list. A tap
 * on the cancel text reads the search box and, if it has text, requests page 1. Pulling down
 * requests page 1 again, and pulling up requests curPage. Each reply reaches mHandler as message
 * 12, whose JSON gives a total for tvResultCount and a page of items. That page either replaces
 * the list (refresh) or is appended to it (load more) through updateColumn. tagRefresh and curPage
 * are shared by the request side and the handler.
 */
package com.brinovio.icoachu.models.lead_reading;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.ColumnListAdapter;
import com.brinovio.icoachu.entity.ReadTechColumnResp;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.ui.ClearEditText;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class SearchColumnActivity extends BaseActivity implements View.OnClickListener{
	private static final int TAG_REFRESH = 1;
	private static final int TAG_LOAD_MORE = 2;
	
	private ImageView imgBack;   //返回按钮
	private TextView tvCancel;   //检索按钮
	private ClearEditText editText;   //搜索框
	private TextView tvResultCount;   //检索结果的统计信息
	private View line;   //分割线
	private XListView xListView;   //专栏数据显示列表
	private LinearLayout llEmpty;   //提示为空
	private TextView tvEmpty;   
	private ImageView imgEmpty; 
	private Button btnEmpty;    
	
	private MyAsyncHttpClient httpClient;   //服务器请求
	private CacheUtil cacheUtilInstance;   //缓存数据处理
	
	private String keywords;   //检索关键字
	/**
	 * Set before each request and read when the reply arrives: TAG_REFRESH clears the list first,
	 * TAG_LOAD_MORE appends.
	 */
	private int tagRefresh = TAG_REFRESH;   //刷新标记
	/**
	 * Page to request next; reset to 1 for a new search or refresh and raised by one after each
	 * reply with code 0.
	 */
	private int curPage = 1;   //当前页
	/**
	 * This same list object is given to the adapter, so it is changed in place and never replaced.
	 */
	private List<ReadTechColumnResp> list = new ArrayList<ReadTechColumnResp>();
	private ColumnListAdapter columnListAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_column);
		
		cacheUtilInstance = CacheUtil.getInstance(this);
		httpClient = MyAsyncHttpClient.getInstance(SearchColumnActivity.this);
		
		initView();
		initData();
		initListener();
	}
	
	@Override
	public void initView() {
		imgBack = (ImageView) findViewById(R.id.search_iv_delete);
		tvCancel = (TextView) findViewById(R.id.search_tv_cancel);
		editText = (ClearEditText) findViewById(R.id.search_ed_search);
		tvResultCount = (TextView) findViewById(R.id.tv_result_count);
		line = findViewById(R.id.line);
		xListView = (XListView) findViewById(R.id.xlistView);
		llEmpty = (LinearLayout) findViewById(R.id.empty_bg);
		tvEmpty = (TextView) findViewById(R.id.empty_bg_tv);
		imgEmpty = (ImageView) findViewById(R.id.empty_bg_iv);
		btnEmpty = (Button) findViewById(R.id.empty_go);
		
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				curPage = 1;   //第1页开始刷新
				tagRefresh = TAG_REFRESH;
				requestColumnData();   //请求专栏列表数据
			}
			
			@Override
			public void onLoadMore() {
				// curPage is not changed here because it already points past the last page loaded.
				tagRefresh = TAG_LOAD_MORE;
				requestColumnData();   //请求专栏列表数据
				
			}
		});
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initListener() {
        imgBack.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
	}
	
	//服务器请求相应的专栏信息数据
	private void requestColumnData() {
		// The keyword is URL-encoded so spaces and non-ASCII text survive; pageSize 20 must match
		// the short-page check in the handler.
		String url = "https://reading.example:58081/coachStudApp/read/queryColumnList?keyword="+Uri.encode(keywords)+"&pageNumber="+curPage+"&pageSize=20";
        // 12 is the message code that mHandler matches.
        httpClient.onGetHttp(url, mHandler, 12);
	}
	
	/**
	 * Appends a page to the shared list, then shows either the empty panel or the list. The
	 * adapter is created on the first call and only notified after that. Example: a refresh that
	 * returns 0 items leaves the list empty, so the empty panel is shown.
	 */
	private void updateColumn(List<ReadTechColumnResp> list2) {
		if (list != null) {
			list.addAll(list2);
			if(list.size()==0){
				setEmptyPage(imgEmpty, tvEmpty, null, R.mipmap.pic_search, getResources().getString(R.string.search_none_result), null);
				
				llEmpty.setVisibility(View.VISIBLE);
				xListView.setVisibility(View.GONE);
			}else{
				xListView.setVisibility(View.VISIBLE);
				llEmpty.setVisibility(View.GONE);
			}
			if(columnListAdapter == null) {
				columnListAdapter = new ColumnListAdapter(this, list, false);
				xListView.setAdapter(columnListAdapter);
			}else {
				columnListAdapter.notifyDataSetChanged();
			}
			
		}
	}

	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int code;
			Object info = null;
			int total = 0;
			switch (msg.what) {
			case 12://读术-关键字检索专栏列表
				info = (String) msg.obj;
				JSONObject data3 = JSON.parseObject(info.toString());
				// The "data" field is parsed again as its own JSON object; it holds both total and
				// items.
				JSONObject data3_data = JSON.parseObject(data3.getString("data"));
				total = data3_data.getInteger("total");
				
				tvResultCount.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
				
				// Only totals above 1 use the plural string: total 1 gives search_num_info, total
				// 2 gives search_num_info_s.
				if(total > 1) {
					tvResultCount.setText(String.format(getString(R.string.search_num_info_s), String.valueOf(total)));
				}else {
					tvResultCount.setText(String.format(getString(R.string.search_num_info), String.valueOf(total)));
				}
				
				 code = data3.getInteger("code");
				 if(code == 0){
					List<ReadTechColumnResp> addList = JSON.parseArray(data3_data.getString("items"), ReadTechColumnResp.class);
					// A page shorter than 20 means there are no more pages, so pull-up is turned
					// off. A full page of exactly 20 leaves it on, and the next page may come back
					// empty.
					if(addList.size() < 20) {
						xListView.setPullLoadEnable(false);   //关闭上拉加载更多
					}else {
						xListView.setPullLoadEnable(true);   //允许加载更多
					}
					// Clearing before updateColumn makes a refresh replace the items; each branch
					// stops only its own indicator.
					if(tagRefresh == TAG_REFRESH) {
						list.clear();
						xListView.stopRefresh();   //停止刷新
					}else {
						xListView.stopLoadMore();   //停止加载更多
					}
					updateColumn(addList);
					// Example: a new search loads page 1 and sets curPage to 2, so the next
					// pull-up asks for page 2.
					curPage += 1;   //下一页
				}else{
					// On a non-zero code the page is not applied, and curPage and the list stay
					// unchanged.
					cacheUtilInstance.errorMessagenum(code,null);
				}
				break;
			default:
				break;
		    }
			
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_iv_delete:   //返回
			onBackPressed();
			break;
		case R.id.search_tv_cancel:   //检索
			keywords = editText.getText().toString().trim();
			// Empty or whitespace-only input sends no request and keeps the current results.
			if(!TextUtils.isEmpty(keywords)) {
				curPage = 1;   //搜索从第1页开始
				tagRefresh = TAG_REFRESH;
				requestColumnData();   //根据关键字检索内容信息
			}
			break;

		default:
			break;
		}
	}
	
}
