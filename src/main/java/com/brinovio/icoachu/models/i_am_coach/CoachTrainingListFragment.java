/*
 * Loads pages of 20 coach training entries into a pull-to-refresh list and reloads from page one
 * when new filters arrive. The view is inflated once and kept; on first creation the fragment
 * reads type, plus subject_id for type 3, from its arguments and requests page 1. Refresh, the
 * empty-page retry and setFilter all reset curPage to 1 and tagRefresh to TAG_REFRESH, while
 * load-more keeps curPage. The code-13 reply clears the list on a refresh, appends the new items,
 * advances curPage and turns off load-more when fewer than 20 arrive. getCoachList turns filters
 * into gender, nationality and a JSON "filters" query parameter. The adapter's player is paused on
 * stop and destroyed on destroy.
 */
package com.brinovio.icoachu.models.i_am_coach;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.CoachTrainingListAdapter;
import com.brinovio.icoachu.entity.CoachTrainingInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Function: 训练列表Fragment
 *
 */
public class CoachTrainingListFragment extends BaseFragment {

	/**
	 * Tells the handler whether a reply replaces the list (refresh) or extends it (load more).
	 */
	private static final int TAG_REFRESH = 1;
	private static final int TAG_LOAD_MORE = 2;
	private View baseView;
	private XListView myListView;
	private List<CoachTrainingInfo> list = new ArrayList<>();
	private CoachTrainingListAdapter adapter;
	private CacheUtil cacheUtilInstance;
	private MyAsyncHttpClient httpClient;
	private LinearLayout indent_bg;
	private ImageView empty_bg_iv;
	private TextView empty_bg_tv;
	private TextView empty_go;

	/**
	 * Next page to request; starts at 1 and is incremented after each successful reply.
	 */
	private int curPage = 1;
	
	// 筛选项
	private Map<Integer, ArrayList<Integer>> filters = new HashMap<Integer,ArrayList<Integer>>();
	private int type;
	// handler更新得到数据的标识
	private int tagRefresh = TAG_REFRESH;  
	private int pId;
	private int mSubjectId;
	private int nationId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is kept across view recreations, so the list, adapter and paging state survive
		// and this setup runs only once.
		if (baseView == null) {
			baseView = inflater.inflate(R.layout.fragment_coach_training_list, container, false);

			myListView = (XListView) baseView.findViewById(R.id.lv_coach_list);
			indent_bg = (LinearLayout) baseView.findViewById(R.id.indent_bg);
			empty_bg_iv = (ImageView) baseView.findViewById(R.id.empty_bg_iv);
			empty_bg_tv = (TextView) baseView.findViewById(R.id.empty_bg_tv);
			empty_go = (TextView) baseView.findViewById(R.id.empty_go);
			
			empty_go.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Retry restarts from page 1 as a refresh and re-enables load-more in case the
					// last page had turned it off.
					myListView.setPullLoadEnable(true);
					tagRefresh = TAG_REFRESH;
					curPage = 1;
					getCoachList(type, curPage, nationId);
				}
			});
			
			cacheUtilInstance = CacheUtil.getInstance(getActivity());
			httpClient = MyAsyncHttpClient.getInstance(getActivity());
			
			myListView.setPullLoadEnable(true);
			myListView.setPullRefreshEnable(true);
			
			myListView.setXListViewListener(new XListView.IXListViewListener() {

				@Override
				public void onRefresh() {
					myListView.setPullLoadEnable(true);
					curPage = 1;
					tagRefresh = TAG_REFRESH;
					getCoachList(type, curPage, nationId);
				}

				@Override
				public void onLoadMore() {
					// curPage already points past the last loaded page, so it is not changed here.
					tagRefresh = TAG_LOAD_MORE;
					getCoachList(type, curPage, nationId);
				}
			});
			
			type = getArguments().getInt("type");
			switch (type) {
			case 3:
				mSubjectId = getArguments().getInt("subject_id");
				break;
			}
			// The first request runs with empty filters and nationId 0.
			getCoachList(type, curPage, nationId);
		}
		return baseView;
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			String info = (String) msg.obj;
			
			switch (msg.what) {
			case 13:
				// Reply shape: "data" is an object whose "items" field holds the array of entries.
				com.alibaba.fastjson.JSONObject obj = JSON.parseObject(info.toString());
				String data = obj.getString("data");
				obj = JSON.parseObject(data);
				data = obj.getString("items");
				
				List<CoachTrainingInfo> newList = JSON.parseArray(data, CoachTrainingInfo.class);
				// A short page means there is no more data. For example, 45 entries load as pages
				// of 20, 20 and 5; after the third page load-more is off and curPage is 4.
				if(newList.size()<20)
				{
					myListView.setPullLoadEnable(false);
				}
				// 刷新页面
				if(tagRefresh == TAG_REFRESH)
					list.clear();
				updateData(newList);
				// The increment happens after a refresh too, so a refresh of page 1 leaves curPage
				// at 2, ready for load-more.
				curPage++;//分页查询使用
				
				if(tagRefresh == TAG_REFRESH)
					myListView.stopRefresh();
				else
					myListView.stopLoadMore();
				
				// 运营统计
				if(msg.what == 1){
					MobclickAgent.onEvent(getContext(), "teacherlist_check");
				}
				break;
			case 1000:
				
				// Shows the empty panel with its retry view, hides the list and closes any dialog.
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
	
	@Override
	public void initView(LayoutInflater inflater, ViewGroup container) {

	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initListener() {
	}
	
	/**
	 * 获取教练训练列表
	 * 
	 * @param type 列表类型
	 * @param curPage 当前页
	 * @param nationId 国籍筛选项的id
	 */
	private void getCoachList(int type, int curPage, int nationId) {
		String characterUrl = "";
		String gender = "";
		JSONObject jsonStr = new JSONObject();  
		JSONObject jsonObj = new JSONObject();  
		JSONArray propertyValuesList = new JSONArray();
		String nationalities = "";
		
		// 将筛选项转成相应的字符串
		if (filters.size() > 0) {
			try {
				jsonStr = new JSONObject(); 
				for (Integer propertyId : filters.keySet()) {
					ArrayList<Integer> valueIds = filters.get(propertyId);
					JSONArray valueIdsJsonArray = new JSONArray();
					if (propertyId == -1) {
						// Gender is sent only when exactly one value is chosen; choosing both
						// values sends no gender parameter.
						if (valueIds.size() == 1) {
							switch (valueIds.get(0)) {
							case -2:
								gender = "&gender=1";
								break;
							case -1:
								gender = "&gender=0";
								break;
							}
						}
					} else if (propertyId == nationId) {
						StringBuffer stringBuf = new StringBuffer();
						for (int i = 0; i < valueIds.size(); i++) {
							stringBuf.append(valueIds.get(i));
							if(i <valueIds.size()-1)
								stringBuf.append(",");
						}
						
						// An empty value list for nationality adds no parameter.
						if(valueIds.size()>0)
							nationalities = "&nationalitys=" +stringBuf.toString();
					} else {
						for (Integer valueId : valueIds) {
							valueIdsJsonArray.put(valueId);
						}
						if(valueIds.size()>0){
							jsonObj = new JSONObject();  
							jsonObj.put("propertyId", propertyId);
							jsonObj.put("propertyValues", valueIdsJsonArray);
							propertyValuesList.put(jsonObj);
						}
						
					}
				}
				if (propertyValuesList.length() > 0) {
					jsonStr.put("filters", propertyValuesList);
					// The array is appended as its JSON text.
					characterUrl = "&filters=" + propertyValuesList;
				}

			} catch (Exception e) {
			}
		}
		
		String url = "https://api.service.example:58081/coachStudApp";
		// Types 1 and 2 differ only in orderType; type 3 adds subjectId. Any other type sends no
		// request.
		switch (type) {
		case 1:
			url += "/instr/v1/queryInstructorListByPage?orderType=1" + characterUrl + nationalities + gender + "&pageNumber=" + curPage + "&pageSize="
				+ 20;
			httpClient.onGetHttp(url, handler, 13);
			break;
		case 2:
			url += "/instr/v1/queryInstructorListByPage?orderType=0" + characterUrl + nationalities + gender + "&pageNumber=" + curPage + "&pageSize="
				+ 20;
			httpClient.onGetHttp(url, handler, 13);
			break;
		case 3:
			url += "/instr/v1/queryInstructorListByPage?subjectId=" + mSubjectId + characterUrl + nationalities + gender
				+ "&orderType=0&pageNumber=" + curPage + "&pageSize=" + 20;
			httpClient.onGetHttp(url, handler, 13);
			break;
		}
	}

	/**
	 * 从type3获取列表
	 * 
	 * @param curPage 当前页码
	 */
	private void getCoachListFromType3(int curPage) {
		String characterUrl = "";
		JSONObject jsonStr = new JSONObject();
		JSONObject jsonObj = new JSONObject();  
		JSONArray propertyValuesList = new JSONArray();
		
		if (filters.size() > 0) {
			try {
				jsonStr = new JSONObject();
				for (Integer propertyId : filters.keySet()) {
					ArrayList<Integer> valueIds = filters.get(propertyId);
					JSONArray valueIdsJsonArray = new JSONArray();
					for (Integer valueId : valueIds) {
						valueIdsJsonArray.put(valueId);
					}
					if(valueIds.size()>0){
						//为何每次都要重新new一个jsonObj,否则的话前面的jsonObj会被覆盖,map=[]
						jsonObj = new JSONObject();  
						jsonObj.put("propertyId", propertyId);
						jsonObj.put("propertyValues", valueIdsJsonArray);
						propertyValuesList.put(jsonObj);
					}
				}
				if (propertyValuesList.length() > 0) {
					jsonStr.put("filters", propertyValuesList);
					characterUrl = "&filters=" + propertyValuesList;
				}
			} catch (Exception e) {
			}
		}
		
		StringBuffer buffer = new StringBuffer("https://api.service.example:58081/coachStudApp");
		buffer.append("/instr/v1/queryInstructorListByPage?subjectId=" + mSubjectId);
		buffer.append(characterUrl);
		buffer.append("&orderType=0");
		buffer.append("&pageNumber=" + curPage + "&pageSize=" + 20);
		httpClient.onGetHttp(buffer.toString(), handler, 13);
	}
	
	/**
	 * 更新数据
	 * 
	 * @param newList
	 *            刷新产生的新数据列表
	 */
	private void updateData(List<CoachTrainingInfo> newList) {

		// Appends to the list the adapter was built on; the handler has already cleared it for a
		// refresh.
		if (list != null) {
			list.addAll(newList);
			if (adapter == null) {
				adapter = new CoachTrainingListAdapter(getActivity(), list, -1);
				myListView.setAdapter(adapter);
			}
		}

		if (list.size() > 0) {
			indent_bg.setVisibility(View.GONE);
			myListView.setVisibility(View.VISIBLE);
		} else {
			indent_bg.setVisibility(View.VISIBLE);
			myListView.setVisibility(View.GONE);
			setEmptyPage(empty_bg_iv, empty_bg_tv, null,
					R.mipmap.pic_coach, UIUtils.getString(R.string.no_teacher_can_choose),
					null);
		}

		// Runs after the adapter is created on the first reply and on every later reply, so both
		// paths refresh the view.
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 设置筛选列表
	 * 
	 * @param filters 
	 * @param nationId 
	 */
	public void setFilter(Map<Integer, ArrayList<Integer>> filters, int nationId) {
		// Any new filter starts a fresh list from page 1.
		tagRefresh = TAG_REFRESH;
		curPage = 1;
		// myListView is null if this runs before onCreateView.
		if (myListView != null) {
			myListView.setPullLoadEnable(true);
		}
		// The reference is stored as given; the activity passes a copy, so later popup edits do
		// not change it.
		this.filters = filters;
		this.nationId = nationId;
		getCoachList(type, curPage, nationId);
		
	}
	
	/**
	 * 设置property
	 * 
	 * @param pId
	 */
	public void setPropertyId(int pId){
		this.pId = pId;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Pending replies are dropped so a reply that arrives after detach does not touch the
		// views.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Playback in the list stops when the fragment is no longer visible.
		pauseVideo();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destoryAudio();
	}
	
	/**
	 * 暂停视频
	 */
	public void pauseVideo(){
		if(adapter != null){
			adapter.pause();
		}
	}
	
	/**
	 *	停止视频
	 */
	public void destoryAudio(){
		if(adapter != null){
			adapter.destroyPlayer();
		}
	}
}
