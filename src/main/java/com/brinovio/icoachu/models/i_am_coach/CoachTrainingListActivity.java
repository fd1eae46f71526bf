/*
 * Hosts CoachTrainingListFragment and a popup of filter choices that drive it. onCreate reads
 * "type" from the intent extras: types 1 and 2 take a "title", and type 3 takes a subject id and
 * title. It then requests the filter categories with reply code 12 and adds the fragment with the
 * same extras unless the fragment is being restored. The handler turns the categories into
 * CourseFilterGroup entries after a local gender group, and it drops any existing popup so the
 * next menu tap rebuilds it. Confirming the popup stores the chosen labels and passes a copy, plus
 * the nationality property id, to the fragment.
 */
package com.brinovio.icoachu.models.i_am_coach;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.CoachListFilterAdapter;
import com.brinovio.icoachu.entity.CoachFilter;
import com.brinovio.icoachu.entity.CourseFilterGroup;
import com.brinovio.icoachu.entity.PropValueVOList;
import com.brinovio.icoachu.entity.PropertyValues;
import com.brinovio.icoachu.http.MyAsyncHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function: 教练列表
 *
 */
public class CoachTrainingListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Result code set only when the back key closes the screen; the back row calls finish()
	 * without a result.
	 */
	private static final int RESULT_FAMOUS_COACH = 908;
	private LinearLayout root;
	private RelativeLayout top;
	private LinearLayout llBack;
	private LinearLayout llMenu;
	private TextView tvTitle;
	// 教练筛选条件数组
	private List<CourseFilterGroup> filterGroups;
	private PopupWindow popupWindow;
	private MyAsyncHttpClient httpClient;
	// 教练列表界面
	private CoachTrainingListFragment coachListFragment;
	// 教练列表下的筛选条件
	private Map<Integer, ArrayList<Integer>> labels;
	private String title;
	/**
	 * 1, 2 or 3; any other value leaves title null and requests filters without a subject id.
	 */
	private int type;
	private int mSubjectId;
	private String mSubjectTitle;
	/**
	 * propId of the filter category whose isCountry is 1; stays 0 until filters load or if no
	 * category is marked, and the last marked category wins if several are.
	 */
	private int nationId;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_coach_training_list);
		httpClient = MyAsyncHttpClient.getInstance(this);
		
		// The launch intent must carry extras, or getExtras() returns null and this line throws.
		type = getIntent().getExtras().getInt("type");
		switch (type) {
		case 1:
		case 2:
			title = getIntent().getExtras().getString("title");
			break;
		case 3:
			mSubjectId = getIntent().getExtras().getInt("subject_id");
			mSubjectTitle = getIntent().getExtras().getString("subject_title");
			title = mSubjectTitle;
			break;
		}
		initView();
		initData();
		initListener();
		
		// The filter request runs separately from the fragment's own list request; either reply
		// may arrive first.
		getCoachFilter();
		// 初始化教练列表Fragment
		if (arg0 == null) {
			// On first creation a new fragment gets the intent extras, from which it reads type
			// and subject_id.
			coachListFragment = new CoachTrainingListFragment();
			coachListFragment.setArguments(getIntent().getExtras());//将type传给CoachTrainingListFragment
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, coachListFragment).commit();
		} else {
			// On a restore the fragment manager re-adds the saved fragment, so it is looked up
			// here rather than added a second time.
			coachListFragment = (CoachTrainingListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		}
	}
	
	/**
	 * 得到教练列表的筛选条件 
	 */
	private void getCoachFilter() {
		StringBuffer bufferUrl = new StringBuffer("https://api.service.example:58081/coachStudApp");
		bufferUrl.append("/teacher/type/list?techType=1");
		// Only subject lists (type 3) narrow the filter categories to the subject.
		if (type == 3) {
			bufferUrl.append("&subjectId=" + mSubjectId);
		}
		httpClient.onGetHttp(bufferUrl.toString(), handler, 12);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.ll_back:
			finish();
			break;
		// 打开筛选条件
		case R.id.ll_menu:
			if (popupWindow == null) {
				// The popup view is built on open from the filterGroups known then; it is rebuilt
				// on the next open after filters load again.
				popupWindow = showPopupWindow(getInflatePopWindowView(filterGroups), top, popupWindow, 0);
			} else {
				// Tapping while the popup is showing hides it; otherwise the same view is shown
				// again, so unconfirmed checks in it remain.
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else
					popupWindow.showAtLocation(root, Gravity.NO_GRAVITY, 0, 0);
			}
			break;
		}
	}
	
	@Override
	public void initView() {

		root = (LinearLayout) findViewById(R.id.root);
		top = (RelativeLayout) findViewById(R.id.top);
		llBack = (LinearLayout) findViewById(R.id.ll_back);
		llMenu = (LinearLayout) findViewById(R.id.ll_menu);
		tvTitle = (TextView) findViewById(R.id.tv_title);
	}

	@Override
	public void initData() {
		tvTitle.setText(title);
	}

	@Override
	public void initListener() {
		llBack.setOnClickListener(this);
		llMenu.setOnClickListener(this);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			String info = (String) msg.obj;
			switch (msg.what) {
			// 得到选择老师筛选项
			case 12:
				// Reply shape: an object whose "data" field holds the array of filter categories.
				JSONObject jsonObj = JSON.parseObject(info.toString());
				String data = jsonObj.getString("data");
				List<CoachFilter> coachTypeList = JSON.parseArray(data, CoachFilter.class);
				initFilter(coachTypeList);
				break;
			}
		}
	};
	
	/**
	 * 获取教练列表的筛选项
	 * 
	 * @param coachTypeList
	 */
	private void initFilter(List<CoachFilter> coachTypeList) {
		// Rebuilt from scratch on each reply, so a second code-12 reply replaces the groups
		// instead of adding to them.
		filterGroups = new ArrayList<CourseFilterGroup>();
		CourseFilterGroup group = new CourseFilterGroup();

		// The gender group uses local negative ids: group -1, value -2 for man and -1 for woman.
		// The fragment turns [-2] into gender=1 and [-1] into gender=0.
		group.setPropertyId(-1);
		group.setPropertyName(getString(R.string.coach_gender));
		List<PropertyValues> values = new ArrayList<PropertyValues>();
		PropertyValues value = new PropertyValues();
		value.setPropertyValueId(-2);
		value.setPropertyValueName(getString(R.string.man));
		values.add(value);
		value = new PropertyValues();
		value.setPropertyValueId(-1);
		value.setPropertyValueName(getString(R.string.woman));
		values.add(value);
		group.setPropertyValues(values);
		filterGroups.add(group);

		for (CoachFilter coachType : coachTypeList) {
			if (coachType.getIsCountry() == 1) {
				nationId = coachType.getPropId();
			}
			group = new CourseFilterGroup();
			group.setPropertyId(coachType.getPropId());
			group.setPropertyName(coachType.getPropName());
			values = new ArrayList<PropertyValues>();
			// Each server category becomes one group whose values keep the server's value ids, so
			// the chosen ids can be sent back unchanged.
			for (PropValueVOList valueVOList : coachType.getPropValueVOList()) {
				value = new PropertyValues();
				value.setPropertyValueId(valueVOList.getPropValueId());
				value.setPropertyValueName(valueVOList.getPropValueName());
				values.add(value);
			}
			group.setPropertyValues(values);
			filterGroups.add(group);
		}
		// A popup built from the old groups is closed and discarded; the next menu tap inflates a
		// new view from filterGroups.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/**
	 * Copies the map and each value list, so changes made through the popup do not reach the
	 * fragment's filters. For example, {-1:[-2]} becomes a new map holding a new list [-2]. Null
	 * lists stay null, and a null map returns null.
	 */
	private Map<Integer, ArrayList<Integer>> copyLabels(Map<Integer, ArrayList<Integer>> src) {
		if (src == null) {
			return null;
		}
		Map<Integer, ArrayList<Integer>> copy = new HashMap<Integer, ArrayList<Integer>>();
		for (Map.Entry<Integer, ArrayList<Integer>> e : src.entrySet()) {
			copy.put(e.getKey(), e.getValue() == null ? null : new ArrayList<Integer>(e.getValue()));
		}
		return copy;
	}
	
	/**
	 * 生成筛选popwindow的视图
	 * 
	 * @param groups
	 * @return
	 */
	private View getInflatePopWindowView(List<CourseFilterGroup> groups) {

		View layout = LayoutInflater.from(this).inflate(R.layout.coach_list_filter, null);
		LinearLayout reset_filter = (LinearLayout) layout.findViewById(R.id.reset_filter);
		LinearLayout confirm_filter = (LinearLayout) layout.findViewById(R.id.confirm_filter);
		ImageView iv_close = (ImageView) layout.findViewById(R.id.iv_close);
		ExpandableListView listView = (ExpandableListView) layout.findViewById(R.id.expandable_list_view);
		// The adapter gets the last confirmed labels, so those choices show as checked when the
		// popup is rebuilt.
		final CoachListFilterAdapter filterAdapter = new CoachListFilterAdapter(this, groups, labels, 0);

		iv_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		listView.setAdapter(filterAdapter);
		if (groups != null) {
			// Every group starts expanded; a null group list skips this loop.
			for (int i = 0; i < groups.size(); i++) {
				listView.expandGroup(i);
			}
		}
		// 重置筛选项，修改选中状态为未选中状态
		reset_filter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reset changes only the popup state; the fragment keeps its filters until confirm
				// is pressed.
				if (labels != null) {
					labels.clear();
				}
				filterAdapter.setLabelsUnChecked();

			}
		});
		//确认筛选项
		confirm_filter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				labels = filterAdapter.getLabels();
				// The fragment gets a copy and reloads from page one with the new filters.
				coachListFragment.setFilter(copyLabels(labels), nationId);
				popupWindow.dismiss();
			}
		});

		return layout;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When a result of 910 comes back, the menu is shown and the filter categories are fetched
		// again, this time without techType or subjectId; the reply goes through the same code-12
		// branch.
		if(resultCode ==910){
			llMenu.setVisibility(View.VISIBLE);
			//获取教练类别
			String url ="https://api.service.example:58081/coachStudApp"+"/teacher/type/list";
			httpClient.onGetHttp(url, handler,12);
			
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key sets result 908 before finishing; the method returns false for every key.
		case KeyEvent.KEYCODE_BACK:
			finishResult();
			break;

		default:
			break;
		}
		return false;
	}

	private void finishResult(){
		setResult(RESULT_FAMOUS_COACH);
		finish();
	}

	

}
