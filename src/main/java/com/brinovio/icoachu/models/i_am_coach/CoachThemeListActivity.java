/*
 * Fetches the training-subject list once when the activity is created and shows it in a list with
 * pull-to-refresh and load-more turned off. onCreate calls initView, which finds the views and
 * starts the request with reply code 13. The handler parses the reply's "data" field into
 * ParTraTheme items and passes them to updateData. updateData appends them to themeList, creates
 * the adapter on first use, and switches between the list and an empty-state panel. A 1000 message
 * shows the empty panel instead, and the back row finishes the activity.
 */
package com.brinovio.icoachu.models.i_am_coach;

import android.annotation.SuppressLint;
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
import com.brinovio.icoachu.adapter.CoachThemeMainPageAdapter;
import com.brinovio.icoachu.entity.ParTraTheme;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class CoachThemeListActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout llBack;
	private TextView tvNext;
	private TextView tvTitle;
	private XListView myListView;
	private ImageView empty_bg_iv;
	private TextView empty_bg_tv;
	private TextView empty_go;
	private LinearLayout indent_bg;
	private CoachThemeMainPageAdapter adapter;
	/**
	 * The adapter is built on this same list object, so new items are appended in place rather
	 * than the list being replaced; notifyDataSetChanged then makes them visible.
	 */
	private List<ParTraTheme> themeList = new ArrayList<ParTraTheme>();
	private CacheUtil cacheUtilInstance;
	private MyAsyncHttpClient httpClient;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_coach_theme_list);
		cacheUtilInstance = CacheUtil.getInstance(this);
		httpClient = MyAsyncHttpClient.getInstance(this);
		initView();
		initData();
		initListener();
	}

	/**
	 * 获取训练主题列表
	 */
	private void getThemeList() {
		String url = "https://api.service.example:58081/coachStudApp"
				+ "/instr/querySubjectList?isMyOwn=0";
		// The reply comes back through handler with what set to 13, which selects the parsing
		// branch below.
		httpClient.onGetHttp(url, handler, 13);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			String info = (String) msg.obj;

			switch (msg.what) {
			case 13:
				JSONObject jsonObj = JSON.parseObject(info.toString());
				String data = jsonObj.getString("data");
				List<ParTraTheme> list = JSON.parseArray(data,
						ParTraTheme.class);
				// A null parse result becomes an empty list, so addAll in updateData still works
				// and the empty page is shown.
				if (list == null) {
					list = new ArrayList<ParTraTheme>();
				}
				updateData(list);
				break;

			case 1000:

				// Shows the empty panel with its retry view and hides the list, then closes any
				// dialog through DialogUtil.
				indent_bg.setVisibility(View.VISIBLE);
				empty_go.setVisibility(View.VISIBLE);
				myListView.setVisibility(View.GONE);
				DialogUtil.dismissDialog();
				break;
			default:
				break;
			}
		}

	};

	private void updateData(List<ParTraTheme> list) {

		// Appends rather than replaces, so a second code-13 reply would add a duplicate set of
		// themes; the adapter is created only once.
		if (themeList != null) {
			themeList.addAll(list);
			if (adapter == null) {
				adapter = new CoachThemeMainPageAdapter(CoachThemeListActivity.this, themeList, -1);
				myListView.setAdapter(adapter);
			}
		}

		if (themeList.size() > 0) {
			indent_bg.setVisibility(View.GONE);
			myListView.setVisibility(View.VISIBLE);
		} else {
			indent_bg.setVisibility(View.VISIBLE);
			myListView.setVisibility(View.GONE);
			setEmptyPage(empty_bg_iv, empty_bg_tv, null, R.mipmap.pic_coach,
					UIUtils.getString(R.string.no_teacher_can_choose), null);
		}

		// Runs even right after the adapter is created, so the same path covers the first load and
		// any later appends.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		}
	}

	@Override
	public void initView() {

		llBack = (LinearLayout) findViewById(R.id.ll_back);
		tvNext = (TextView) findViewById(R.id.tv_next);
		tvNext.setVisibility(View.GONE);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		myListView = (XListView) findViewById(R.id.listview);
		indent_bg = (LinearLayout) findViewById(R.id.indent_bg);
		empty_bg_iv = (ImageView) findViewById(R.id.empty_bg_iv);
		empty_bg_tv = (TextView) findViewById(R.id.empty_bg_tv);
		empty_go = (TextView) findViewById(R.id.empty_go);
		// Both gestures are off because the whole list arrives in one request with no paging.
		myListView.setPullLoadEnable(false);
		myListView.setPullRefreshEnable(false);

		// The request starts before initData and initListener run; handler is a field initialised
		// at construction, so it already exists when the reply arrives.
		getThemeList();
	}

	@Override
	public void initData() {
		tvTitle.setText(UIUtils.getString(R.string.training_theme));
	}

	@Override
	public void initListener() {
		llBack.setOnClickListener(this);
	}
}
