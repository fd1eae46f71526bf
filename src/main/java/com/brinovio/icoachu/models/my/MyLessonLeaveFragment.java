/*
 * Lists the user's lessons that have leave status in a pull-to-refresh XListView, paging backwards
 * by date. The first load and pull-to-refresh call httpData, and pull-up calls loadMoreData. Both
 * share one handler, which tells them apart by tagRefresh, set just before each request.
 * updateLeaveInfo appends each non-empty page to scheduleList, the list the adapter displays.
 * loadMoreData reads mCurDateList, which is filled only after a successful non-empty response.
 */
package com.brinovio.icoachu.models.my;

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
import com.brinovio.icoachu.adapter.MyLessonLeaveAdapter;
import com.brinovio.icoachu.entity.MyLessonList;
import com.brinovio.icoachu.entity.Schedule;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class MyLessonLeaveFragment extends BaseFragment {
	private static final int TAG_REFRESH = 1;
	private static final int TAG_LOAD_MORE = 2;

	private MyAsyncHttpClient httpClient;
	private CacheUtil cacheUtil;

	private XListView myListView;
	private MyLessonLeaveAdapter adapter;
	/**
	 * Replaced by the dates list of each non-empty response; loadMoreData builds its next date
	 * from entry 0.
	 */
	ArrayList<String> mCurDateList = new ArrayList<String>();
	private Bundle bundle;

	/**
	 * The adapter holds this same list instance, so it is cleared and appended in place rather
	 * than reassigned, and notifyDataSetChanged shows the change.
	 */
	private List<Schedule> scheduleList = new ArrayList<Schedule>();

	/**
	 * Written by the listener before a request and read when its response arrives, to choose
	 * clear-or-append and which indicator to stop.
	 */
	private int tagRefresh = TAG_REFRESH;

	private View empty_bg;
	private ImageView empty_bg_iv;
	private TextView empty_bg_tv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_lesson_leave_fragment, container, false);

		httpClient = MyAsyncHttpClient.getInstance(getActivity());
		cacheUtil = CacheUtil.getInstance(getActivity());

		myListView = (XListView) view.findViewById(R.id.myListView);
		empty_bg = view.findViewById(R.id.empty_bg);
		empty_bg_iv = (ImageView) view.findViewById(R.id.empty_bg_iv);
		empty_bg_tv = (TextView) view.findViewById(R.id.empty_bg_tv);
		// Both pulls start enabled; the handler later turns load-more off when a page has fewer
		// than five dates or no data.
		myListView.setPullLoadEnable(true);
		myListView.setPullRefreshEnable(true);
		myListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				tagRefresh = TAG_REFRESH;
				httpData();
			}

			@Override
			public void onLoadMore() {
				tagRefresh = TAG_LOAD_MORE;
				loadMoreData();
			}

		});

		// The first load acts as a refresh because tagRefresh starts as TAG_REFRESH.
		httpData();

		return view;
	}

	@Override
	public void initView(LayoutInflater inflater, ViewGroup container) {
	}

	private void httpData() {
		String url = "https://api.example:58081/coachStudApp/lesson_schedules?status=leave";
		httpClient.onGetHttp(url, handler, 12);
	}

	// Requests the page of leave records before the earliest date of the last response
	private void loadMoreData() {

		String str = mCurDateList.get(0);
		Calendar cal = Calendar.getInstance();
		Date date = null;
		try {
			date = new SimpleDateFormat("yy-MM-dd").parse(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		cal.setTime(date);
		// Calendar is lenient, so stepping back from the 1st rolls into the previous month: a date
		// of the 1st of March becomes the last day of February. The result is then sent in
		// yyyy-MM-dd form.
		cal.set(Calendar.DATE, cal.get(Calendar.DATE) - 1);

		String url = "https://api.example:58081/coachStudApp/lesson_schedules?status=leave&date=" + new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());

		httpClient.onGetHttp(url, handler, 12);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String data = (String) msg.obj;
			if (msg.what == 12) {

				JSONObject json = JSON.parseObject(data);
				int code = json.getIntValue("code");
				if (0 == code) {

					String res = json.getString("data");
					// A data string of two characters or fewer, such as "{}" or "[]", counts as no
					// more records.
					if (res.length() > 2) {
						MyLessonList bean = JSON.parseObject(res, MyLessonList.class);

						mCurDateList.clear();
						mCurDateList = bean.getDates();
						// A refresh drops the rows collected so far, so its page replaces them; a
						// load-more keeps them and appends.
						if (tagRefresh == TAG_REFRESH) {
							scheduleList.clear();
							myListView.setPullLoadEnable(true);
						}

						// A page with fewer than five dates is treated as the last one. For
						// example, 3 dates disables load-more, while 5 keeps it on.
						if (5 > mCurDateList.size()) {
							myListView.setPullLoadEnable(false);
						} else {
							myListView.setPullLoadEnable(true);
						}

						updateLeaveInfo(bean);

						if (tagRefresh == TAG_REFRESH) {
							myListView.stopRefresh();
						} else {
							myListView.stopLoadMore();
						}
					} else {
						// Both indicators are stopped because either request may be pending. The
						// empty page appears only if nothing has been collected, so an empty
						// load-more keeps the existing rows.
						myListView.stopRefresh();
						myListView.stopLoadMore();
						myListView.setPullLoadEnable(false);
						if (scheduleList.size() == 0) {
							goneView();
						}
					}
				} else {
					cacheUtil.errorMessagenum(code, null);
				}
			}
		};
	};

	private void updateLeaveInfo(MyLessonList bean) {

		// TreeMap walks keys in ascending string order, and the combined list is then appended in
		// reverse. Each page is therefore added in descending key order, with the rows under each
		// key reversed too.
		TreeMap<String, ArrayList<Schedule>> treemapList = bean.getSchedules();
		Iterator<String> iterator = treemapList.keySet().iterator();
		ArrayList<Schedule> temp_shedules = new ArrayList<Schedule>();
		while (iterator.hasNext()) {
			ArrayList<Schedule> schedules = treemapList.get(iterator.next().toString());
			temp_shedules.addAll(schedules);
		}

		if (temp_shedules.size() > 0) {
			for (int i = temp_shedules.size() - 1; i >= 0; i--) {
				scheduleList.add(temp_shedules.get(i));
			}
		}

		if (scheduleList.size() > 0) {
			empty_bg.setVisibility(View.GONE);
			myListView.setVisibility(View.VISIBLE);
			// The adapter is built on the first non-empty result; later pages only notify it.
			if (adapter == null) {
				adapter = new MyLessonLeaveAdapter(getActivity(), scheduleList);
				myListView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		} else {
			goneView();
		}
	}

	/**
	 * Swaps the list for the empty-state view and fills it with the leave picture and the
	 * leave_no_yet text.
	 */
	private void goneView() {
		empty_bg.setVisibility(View.VISIBLE);
		myListView.setVisibility(View.GONE);
		setEmptyPage(this.empty_bg_iv, this.empty_bg_tv, null, R.mipmap.pic_leave, UIUtils.getString(R.string.leave_no_yet), null);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {

	}
}
