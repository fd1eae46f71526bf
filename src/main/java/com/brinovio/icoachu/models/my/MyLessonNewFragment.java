/*
 * Shows one kind of lesson schedule list, chosen by `tag`, and lets the user ask for leave from a
 * lesson. `getMyLessonNotStart` fetches the first page, and `loadMoreDataUnStart` fetches the next
 * page anchored on a date. `mHandler` receives both responses, under what codes 16 and 14. It
 * turns them, through `updateDataUnStart` or `updateDataFinished`, into header and lesson rows in
 * the shared `myLessonNewBases` list that `MyLessonNewAdapter` displays. The list reloads on
 * resume, on pull-to-refresh, on a `br_ask_for_leave` broadcast, on an activity result of 123 and
 * after a successful leave. A handler message with what equal to `TAG_LOAD_MORE` carries a lesson
 * into `goLeave`, whose reply comes back under what code 12.
 */
package com.brinovio.icoachu.models.my;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.MyLessonNewAdapter;
import com.brinovio.icoachu.entity.MyLessonList;
import com.brinovio.icoachu.entity.MyLessonNew;
import com.brinovio.icoachu.entity.MyLessonNewBase;
import com.brinovio.icoachu.entity.Schedule;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.xlistview.XListView;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * 我的课程
 */
@SuppressLint("ValidFragment")
public class MyLessonNewFragment extends BaseFragment implements AdapterView.OnItemClickListener{

	/**
	 * Set by `ButterKnife.bind` in `onCreateView` and released in `onDestroy`, which nulls the
	 * bound views.
	 */
	private Unbinder unbinder;
	@BindView(R.id.ll_comment)
	LinearLayout llTop;
	@BindView(R.id.tip_content)
	TextView tip_content;
	@BindView(R.id.myListView)
	XListView myListView;
	/**
	 * Flat list of date header rows (type 1) followed by their lesson rows. The adapter shares
	 * this list; a refresh clears it and a load-more appends to it.
	 */
	ArrayList<MyLessonNewBase> myLessonNewBases  = new ArrayList<>();
	/**
	 * Dates of the latest response. The list is replaced by the response's own list, and load-more
	 * uses it as its paging anchor.
	 */
	ArrayList<String> mCurDateList = new ArrayList<>();

	private MyAsyncHttpClient httpClient;

	private static final int TAG_REFRESH = 1;
	private static final int TAG_LOAD_MORE = 2;
	/**
	 * Read by the code 16 response: `TAG_REFRESH` clears the rows before adding; any other value
	 * stops load-more instead.
	 */
	private int tagRefresh;         //判断是刷新还是加载更多
	/**
	 * Reset to 1 before each refresh and incremented after each non-empty first-page response.
	 */
	private int curPage = 1;        //页码
	private	View empty_bg;
	private ImageView empty_bg_iv;
	private TextView empty_bg_tv;
	/**
	 * Selects the list kind by the status sent: 0 and 10 not started, 1 finish, 11 ending, 12
	 * evaluation. Tags 0 and 10 use the not-started row builder and forward paging; the others use
	 * the finished builder and backward paging.
	 */
	public int tag;

	private Bundle bundle;
	private MyLessonNewAdapter adapter;




	/**
	 * Registered on the host activity in `onCreateView` and unregistered in `onDestroy`.
	 */
	private BroadcastReceiver myReceiver;
	private CacheUtil cacheUtilInstance;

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
	 * The tag must be set before the first request, because getMyLessonNotStart builds its URL
	 * from it. A fragment made with the no-argument constructor keeps tag 0 unless a saved tag
	 * is restored in onCreateView.
	 */
	public MyLessonNewFragment(int tag) {
		this.tag = tag;
	}

	public MyLessonNewFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_lesson_new_fragment, container, false);
		// Restores the tag saved in `onSaveInstanceState`, falling back to the constructor value.
		if (savedInstanceState != null) {
			tag = savedInstanceState.getInt("tag", tag);
		}
		// Must run before `myListView` is used below, since binding assigns it.
		unbinder = ButterKnife.bind(this, view);
		httpClient = MyAsyncHttpClient.getInstance(getActivity());
		empty_bg = view.findViewById(R.id.empty_bg);
		empty_bg_iv = (ImageView) view.findViewById(R.id.empty_bg_iv);
		empty_bg_tv = (TextView) view.findViewById(R.id.empty_bg_tv);
		cacheUtilInstance =CacheUtil.getInstance(getActivity());
		// Only a broadcast whose extras have `leave` set to true reloads the first page.
		myReceiver =new BroadcastReceiver() { //新建广播接收器，接收到请假广播后，重新加载课程列表
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle bundle =intent.getExtras();
				boolean isLeave =bundle.getBoolean("leave",false);
				if(isLeave) {
					curPage = 1;
					tagRefresh = TAG_REFRESH;
					httpData();
				}
			}
		};
		IntentFilter conversationIntentFilter =new IntentFilter();
		conversationIntentFilter.addAction("br_ask_for_leave");
		// Registered on the activity rather than the fragment, so the matching unregister in
		// `onDestroy` is required.
		getActivity().registerReceiver(myReceiver,conversationIntentFilter);
		myListView.setPullLoadEnable(true);
		myListView.setPullRefreshEnable(true);
		// Pull-down resets paging and refetches the first page. Pull-up fetches the page next to
		// the current dates.
		myListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				curPage = 1;
				tagRefresh = TAG_REFRESH;
				httpData();
			}

			@Override
			public void onLoadMore() {
						loadMoreData(tag);
			}
		});
		return view;

	}

	/**
	 * 请假方法
	 * @param mln
	 */
	private void  goLeave(MyLessonNew mln) {
		// Posts the lesson's class type value to the leave endpoint for its id; `mHandler` handles
		// the reply as what code 12.
		RequestParams params = new RequestParams();
		params.put("classType",String.valueOf(mln.getClassType().getValue()));
		String url ="https://schedule.example:58081/coachStudApp/v1/user/schedules/"+String.valueOf(mln.getId())+  "/leave";
		httpClient.onPostHttp(url, params, mHandler,12);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("tag", tag);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume refetches with refresh mode so old rows are cleared, though `curPage` is
		// left as is.
		tagRefresh = TAG_REFRESH;
		httpData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (unbinder != null) {
			unbinder.unbind();
			unbinder = null;
		}
		// Pairs with the registration in `onCreateView`; without it the activity keeps a receiver
		// that calls into this fragment.
		getActivity().unregisterReceiver(myReceiver);
		myReceiver = null;
	}


	/**
	 * 处理请求结果
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler =new Handler() {
		// Dispatches on what: 12 leave reply, 2 leave request, 14 load-more reply, 16 first-page
		// reply; 1 does nothing.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 12: //请假返回

					// The reply holds a `code` and a leave status in `data`. Code 0 with status 1
					// opens the leave activity, status 3 reloads and shows a toast, and status 2
					// does nothing. Any nonzero code opens the leave activity with both values.
					JSONObject jsonObjectLeave =JSON.parseObject(((String) msg.obj).toString());
					int code =jsonObjectLeave.getIntValue("code");
					int leaveStatus =jsonObjectLeave.getIntValue("data");
					if(code==0) {
						switch (leaveStatus) {
							case 1:
								Intent intent = new Intent(getActivity(),MyLeaveFromLessonListActivity.class);
								Bundle timeSelectBundle = new Bundle();
								timeSelectBundle.putInt("code", code);
								timeSelectBundle.putInt("leave_status", leaveStatus);
								intent.putExtras(timeSelectBundle);
								startActivityForResult(intent,1);
								break;
							case 2:
								break;
							case 3://请假成功
								curPage = 1;
								tagRefresh = TAG_REFRESH;
								httpData();
								Toast.makeText(getActivity(), UIUtils.getString(R.string.leave_lesson_result_ok), Toast.LENGTH_LONG).show();
								break;
							default:
								break;
						}
					}else {

						Intent intent = new Intent(getActivity(),MyLeaveFromLessonListActivity.class);
						Bundle timeSelectBundle = new Bundle();
						timeSelectBundle.putInt("code", code);
						timeSelectBundle.putInt("leave_status", leaveStatus);
						intent.putExtras(timeSelectBundle);
						startActivityForResult(intent,1);

					}

					break;
				case TAG_REFRESH:
					break;
				case TAG_LOAD_MORE: //请假请求
					bundle =msg.getData();
					// The lesson is read from the message bundle under the key `lesson`.
					MyLessonNew mln = (MyLessonNew)bundle.get("lesson");
					goLeave(mln);
					break;
				case 14: //加载更多返回
					JSONObject curJO = JSON.parseObject((String) msg.obj);
					String strData = curJO.getString("data");
					// `myListView` is null once the binding is released in `onDestroy`, so late
					// replies are dropped here.
					if (null == myListView) {
						return;
					}
					myListView.stopLoadMore();
					if (null !=adapter){
						adapter.notifyDataSetChanged();
					}
					// A `data` string of exactly two characters is treated as no more lessons,
					// which disables pull-up and shows the empty page.
					if (strData.length() != 2) {
						MyLessonList myLessonList = JSON.parseObject(strData, MyLessonList.class);
							mCurDateList.clear();
							mCurDateList = myLessonList.getDates();
							// Fewer than five dates marks the last page; for example, a reply with
							// 3 dates turns pull-up off.
							if (5>myLessonList.getDates().size()){
								myListView.setPullLoadEnable(false);
							}
						if (tag ==0 || tag==10 ){
							updateDataUnStart(myLessonList);
						}else {
							updateDataFinished(myLessonList);
						}

					} else {
						myListView.setPullLoadEnable(false);
						goneView();
					}

					// Hides the empty page whenever the latest reply has any dates.
					if (mCurDateList.size() > 0){
						visiableView();
					}


					break;
				case 16: //刷新返回

					String strData_change = null;
					JSONObject jsonObject = JSON.parseObject((String) msg.obj);
					strData_change = jsonObject.getString("data");
					if (null == myListView) {
						return;
					}
					if (strData_change.length() !=2) {
						MyLessonList lesson = JSON.parseObject(strData_change,MyLessonList.class);
						mCurDateList.clear();
						mCurDateList = lesson.getDates();
					// In refresh mode old rows are cleared and pull-up re-enabled before new rows
					// are added; otherwise the rows are appended.
					if (tagRefresh == TAG_REFRESH) {
						myLessonNewBases.clear();
						myListView.setPullLoadEnable(true);
						myListView.stopRefresh();
					} else {
						myListView.stopLoadMore();
					}
						// Same five-date rule as load-more, but pull-up is turned back on when the
						// page is full.
						if (5>lesson.getDates().size()){
							myListView.setPullLoadEnable(false);
						}else {
							myListView.setPullLoadEnable(true);
						}
						if (tag == 0 || tag ==10){
							updateDataUnStart(lesson);
						}else {
							updateDataFinished(lesson);
						}
						curPage++;

					} else {
						if (null != adapter) {
							if (null != myLessonNewBases) {
								myLessonNewBases.clear();
							}
							adapter.notifyDataSetChanged();
						}
						goneView();
						myListView.stopRefresh();
						myListView.setPullLoadEnable(false);
					}
					// A reply with an empty dates list clears the rows and shows the empty page
					// even if `data` had content.
					if (mCurDateList.size() < 1){
						if (null != adapter) {

							if (null != myLessonNewBases) {
								myLessonNewBases.clear();
							}
							adapter.notifyDataSetChanged();
						}
						goneView();
						myListView.setPullLoadEnable(false);
					}
					break;

			}

		};
	};

	/**
	 * Overrides tag, page and mode before fetching, so a caller can switch the list kind.
	 */
	public void httpData(int tagRefresh, int curPage, int tag) {
		this.tag = tag;
		this.curPage = curPage;
		this.tagRefresh = tagRefresh;
		getMyLessonNotStart();

	}
	/**
	 * Fetches with whatever tag and mode the fields hold.
	 */
	public void httpData() {
			getMyLessonNotStart();
	}
	private void loadMoreData(int tag) {
		loadMoreDataUnStart();
	}





	/**
	 * 加载更多课程数据
	 */
	private void loadMoreDataUnStart() {
		// With no dates there is no anchor, so the spinner is stopped and nothing is requested.
		if (mCurDateList.isEmpty()) {
			myListView.stopLoadMore();
			return;
		}
		String curDate = null;
		// Not-started lists page forward from the last date. Finished-style lists anchor on the
		// first date and step one day back.
		if (tag == 0 || tag == 10) {
			// mCurDateList is not empty here, as checked above.
			curDate =mCurDateList.get(mCurDateList.size()-1);
		} else if (tag == 1 || tag == 11 || tag == 12) {
			curDate = mCurDateList.get(0);
		}

		Calendar calendar = Calendar.getInstance();
		Date convertedDate = null;
		// The anchor is parsed with a two-digit-year pattern, while the request date is written as
		// four-digit year, month and day.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd");
		try {
			convertedDate = dateFormat.parse(curDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		calendar.setTime(convertedDate);
		int date = calendar.get(Calendar.DATE);
		String strDate = null;
		if (tag == 0 || tag == 10) {
			// `Calendar` is lenient by default, so day 31 plus one becomes day 32 and rolls into
			// day 1 of the next month. Likewise, day 1 minus one rolls back to the previous
			// month's last day.
			calendar.set(Calendar.DATE, date + 1);
			dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			strDate = dateFormat.format(calendar.getTime());
		} else if (tag == 1 || tag == 11 || tag == 12) {
			calendar.set(Calendar.DATE, date - 1);
			dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			strDate = dateFormat.format(calendar.getTime());
		}

		//请求的地址
		String url = null;
		if (tag == 0) {
			url = "https://schedule.example:58081/coachStudApp/lesson_schedules?status=unstart&date=" + strDate;
		} else if (tag == 1) {
			url = "https://schedule.example:58081/coachStudApp/lesson_schedules/wait?status=finish&date=" + strDate;
		} else if (tag == 10) {
			url = "https://schedule.example:58081/coachStudApp/lesson_schedules/wait?status=unstart&date=" + strDate;
		} else if (tag == 11) {
			url = "https://schedule.example:58081/coachStudApp/lesson_schedules/wait?status=ending&date=" + strDate;
		} else if (tag == 12) {
			url = "https://schedule.example:58081/coachStudApp/lesson_schedules/wait?status=evaluation&date=" + strDate;
		}
		// The reply is handled as what code 14.
		httpClient.onGetHttp(url, mHandler, 14);
	}

	/**
	 * Hides the empty-state background so the list shows.
	 */
	private void visiableView() {
		empty_bg.setVisibility(View.GONE);

	}



	/**
	 * 无课程界面
	 */
	private void goneView() {
		// Shows the empty-state background with the schedule picture and the no-course text.
		empty_bg.setVisibility(View.VISIBLE);

		setEmptyPage(empty_bg_iv, empty_bg_tv, null, R.mipmap.pic_schedule,
				UIUtils.getString(R.string.no_course_to_go), null);
	}

	/**
	 * 按当前类型获取课程列表
	 */
	private void getMyLessonNotStart() {
		// Tags 0 and 10 map to the same not-started URL. The reply is handled as what code 16.
		String url = null;
		if (tag ==0) {
			url = "https://schedule.example:58081/coachStudApp/lesson_schedules/wait?status=unstart";
		}else if (tag ==1){
			url = "https://schedule.example:58081/coachStudApp/lesson_schedules/wait?status=finish";
		}else if (tag ==10){
			url = "https://schedule.example:58081/coachStudApp/lesson_schedules/wait?status=unstart";

		}else if (tag ==11){
			url = "https://schedule.example:58081/coachStudApp/lesson_schedules/wait?status=ending";
		}else if (tag ==12){
			url = "https://schedule.example:58081/coachStudApp/lesson_schedules/wait?status=evaluation";

		}
		httpClient.onGetHttp(url, mHandler, 16);

	}



	/**
	 * 尚未开始的课程列表数据，解析，并放入到adapter中
	 * @param myLessonList
	 */
	private void updateDataUnStart(MyLessonList myLessonList) {

		// Rows are built from the schedules map. It is iterated in its key order, with one header
		// row per key followed by a copy of each schedule as a lesson row, then appended to the
		// shared list. The adapter is created once, in mode 1; later calls only hand it the list
		// again and notify it.
		visiableView();
		if (null != myLessonNewBases) {
			tip_content.setText(UIUtils.getString(R.string.use_pad_tip));

			ArrayList<MyLessonNewBase> myLessonNewBasesAll = new ArrayList<>();

			for (Map.Entry<String,ArrayList<Schedule>> entry : myLessonList.getSchedules().entrySet()) {
				MyLessonNewBase entryItem =new MyLessonNewBase();
				entryItem.setType(1);
				entryItem.setDate(entry.getKey());
				myLessonNewBasesAll.add(entryItem);

				// The not-started copy includes video URL and prepare flag but not the appeal,
				// recording or playback fields.
				for (Schedule schedule : entry.getValue() ) {

					MyLessonNew newItem  =  new MyLessonNew();
					newItem.setId(schedule.getId());
					newItem.setClassType(schedule.getClassType());
					newItem.setCourseId(schedule.getCourseId());
					newItem.setCourseTitle(schedule.getCourseTitle());
					newItem.setLessonId(schedule.getLessonId());
					newItem.setLessonIndex(schedule.getLessonIndex());
					newItem.setLessonStatus(schedule.getLessonStatus());
					newItem.setLessonTitle(schedule.getLessonTitle());
					newItem.setStartTime(schedule.getStartTime());
					newItem.setStudentCount(schedule.getStudentCount());
					newItem.setTeacherAvatar(schedule.getTeacherAvatar());
					newItem.setTeacherId(schedule.getTeacherId());
					newItem.setTeacherNick(schedule.getTeacherNick());
					newItem.setTeacherLessonCount(schedule.getTeacherLessonCount());
					newItem.setTeacherScore((schedule.getTeacherScore()));
					newItem.setLsonVideoUrl(schedule.getLsonVideoUrl());
					newItem.setRoomStatus((schedule.getRoomStatus()));
					newItem.setScheduleId(schedule.getScheduleId());
					newItem.setLsonVideoUrl(schedule.getLsonVideoUrl());
					newItem.setIsAllowLeave(schedule.isIsAllowLeave());
					newItem.setCourseType((schedule.getCourseType()));
					newItem.setTeacherGender(schedule.getTeacherGender());
					newItem.setTeacherRoleType(schedule.getTeacherRoleType());
					newItem.setCheckStatus(schedule.getCheckStatus());
					newItem.setLeaveStatus(schedule.getLeaveStatus());
					newItem.setExpType(schedule.getExpType());
					newItem.setUserType(schedule.getUserType());
					newItem.setPrepareFlag(schedule.getPrepareFlag());

					myLessonNewBasesAll.add(newItem);
				}

			}

			myLessonNewBases.addAll(myLessonNewBasesAll);

			if(null == adapter) {
				adapter =  new MyLessonNewAdapter(getActivity(), MyLessonNewFragment.this, myLessonNewBases,mHandler,1);
				myListView.setAdapter(adapter);
			} else{
				adapter.setUpdateData(myLessonNewBases);
				adapter.notifyDataSetChanged();
			}

		}

	}

	/**
	 * 更新已完成的课程列表数据，解析，并放入到adapter中
	 * @param myLessonList
	 */
	private void updateDataFinished(MyLessonList myLessonList) {

		visiableView();
		if (null != myLessonNewBases) {


			ArrayList<MyLessonNewBase> myLessonNewBasesAll = new ArrayList<>();

			ArrayList<String> entryKeys =  myLessonList.getDates();
			TreeMap<String,ArrayList<Schedule>> entryValues =  myLessonList.getSchedules();

			// Dates are walked from the last to the first, so dates [a, b, c] give headers c, b,
			// a, each followed by its schedules looked up by that date.
			for (int i = entryKeys.size() - 1; i >= 0; i--) {
				MyLessonNewBase entryItem =new MyLessonNewBase();
				entryItem.setType(1);
				entryItem.setDate(entryKeys.get(i));
				myLessonNewBasesAll.add(entryItem);

				ArrayList<Schedule> scheduleListTemp = entryValues.get(entryKeys.get(i));
				for (int j =0; j<scheduleListTemp.size(); j++){
					Schedule schedule = scheduleListTemp.get(j);

					MyLessonNew newItem  =  new MyLessonNew();
					newItem.setId(schedule.getId());
					newItem.setClassType(schedule.getClassType());
					newItem.setCourseId(schedule.getCourseId());
					newItem.setCourseTitle(schedule.getCourseTitle());
					newItem.setLessonId(schedule.getLessonId());
					newItem.setLessonIndex(schedule.getLessonIndex());
					newItem.setLessonStatus(schedule.getLessonStatus());
					newItem.setLessonTitle(schedule.getLessonTitle());
					newItem.setStartTime(schedule.getStartTime());
					newItem.setStudentCount(schedule.getStudentCount());
					newItem.setTeacherAvatar(schedule.getTeacherAvatar());
					newItem.setTeacherId(schedule.getTeacherId());
					newItem.setTeacherNick(schedule.getTeacherNick());
					newItem.setTeacherLessonCount(schedule.getTeacherLessonCount());
					newItem.setTeacherScore((schedule.getTeacherScore()));
					newItem.setRoomStatus((schedule.getRoomStatus()));
					newItem.setScheduleId(schedule.getScheduleId());
					newItem.setIsAllowLeave(schedule.isIsAllowLeave());
					newItem.setCourseType((schedule.getCourseType()));
					newItem.setTeacherGender(schedule.getTeacherGender());
					newItem.setTeacherRoleType(schedule.getTeacherRoleType());
					newItem.setCheckStatus(schedule.getCheckStatus());
					newItem.setLeaveStatus(schedule.getLeaveStatus());
					// Only the finished copy carries appeal status, recording URL, playback type
					// and third-party room number.
					newItem.setAppealStatus(schedule.getAppealStatus());
					newItem.setAppRecordUrl(schedule.getAppRecordUrl());
					newItem.setPlaybackType(schedule.getPlaybackType());
					newItem.setThirdRoomNumber(schedule.getThirdRoomNumber());
					newItem.setExpType(schedule.getExpType());
					newItem.setUserType(schedule.getUserType());
					myLessonNewBasesAll.add(newItem);
				}
			}

			myLessonNewBases.addAll(myLessonNewBasesAll);

			if(null == adapter) {
				// When this method builds the adapter first, it is created in mode 2.
				adapter =  new MyLessonNewAdapter(getActivity(), MyLessonNewFragment.this, myLessonNewBases,mHandler,2);
				myListView.setAdapter(adapter);
			} else {
				adapter.setUpdateData(myLessonNewBases);
				adapter.notifyDataSetChanged();
			}

		}

	}

	/**
	 * 打开使用帮助页面
	 */
@OnClick(R.id.ll_comment)
public void ViewsOnClickListener(View v) {
	// Opens the general H5 page with the help title and the operating-guide URL under
	// `Tools.getWebBaseUrl()`.
	switch(v.getId()) {
		case R.id.ll_comment:

			Intent intent = new Intent(getActivity(), ActivityGeneralH5.class);
			intent.putExtra("title", UIUtils.getString(R.string.help_use));
			intent.putExtra("url",
					Tools.getWebBaseUrl()+"shareV1.05/operatingGuide.html");
			startActivity(intent);
			break;
	}
}


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request returning result code 123 reloads the first page; the request code is not
		// checked.
		if (resultCode ==123){
			curPage = 1;
			tagRefresh = TAG_REFRESH;
			httpData();

		}
	}
}
