/*
 * Shows the recommendation screen: a sign-up prompt for guests, or, for logged-in users, their
 * chosen learning stage, a tabbed course pager and a list of coaches. onCreateView inflates and
 * wires the view once and reuses it on later calls. Each onResume checks the login state and, when
 * the user is logged in, requests the stage with code 12. The shared Handler receives the replies,
 * parses their JSON with fastjson and dispatches by message code to updateRecommend, updateCourse
 * or updateTeacher. A non-empty stage reply then builds the course pager and posts the coach
 * search, whose reply arrives as code 14.
 */
package com.brinovio.icoachu.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.androidkun.xtablayout.XTabLayout;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.MyCourseListAdapter;
import com.brinovio.icoachu.adapter.SearchCoachAdapter;
import com.brinovio.icoachu.entity.Course;
import com.brinovio.icoachu.entity.SearchCoach;
import com.brinovio.icoachu.entity.SelectStage;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.models.login.RegisteActivity;
import com.brinovio.icoachu.models.recommend.ActivitySelectIdentity;
import com.brinovio.icoachu.models.recommend.RecommendCourseListPager;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.MyListViewForScrollView;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendFragment extends BaseFragment implements View.OnClickListener {

	private MyAsyncHttpClient httpClient;

	private View baseView;

	private XTabLayout tabLayout;

	private ViewPager viewPager;
	//关联Course
	private MyCourseListAdapter courseAdapter;

	private SearchCoachAdapter adapter;

	//未学习课程：提示
	private TextView tvInfo;

	private LinearLayout llNoRecommend;
	//未注册用户
	private LinearLayout llLogin;
	//注册
	private Button btnRegist;
	//登录
	private Button btnLogin;
	//选择自己身份
	private Button btnRecommend;
	//已学习课程:个性化推荐
	private LinearLayout llRecommendInfo;

	private LinearLayout llCategoryInfo;

	private ImageView imgPortrait;

	private TextView tvStageName;
	private LinearLayout llTeacher;
	private LinearLayout llAllCourse;
	private LinearLayout llAllTeacher;
	//热门教练
	private MyListViewForScrollView myListViewTeacher;

	private Unbinder unbinder;

	//不同阶段背景颜色
	private int[] bgTop = {R.mipmap.bg_stage_1, R.mipmap.bg_stage_2,R.mipmap.bg_stage_3,R.mipmap.bg_stage_4};

	private CacheUtil cacheUtil;

	//网络请求回调
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj is taken as the response body string, and msg.what is the code passed with
			// the request, for example 12 from onResume and 14 from getTeacherInfo.
			String request = (String) msg.obj;

			String data;
			com.alibaba.fastjson.JSONObject jsonObject;
			switch (msg.what) {
			case 12: // 选择学习阶段结果返回
				// The stage reply carries its list as a JSON array string under "data", which is
				// parsed into SelectStage objects.
				jsonObject = JSON.parseObject(request.toString());
				data = jsonObject.getString("data");

				//创建接收
				List<SelectStage> dataList = JSON.parseArray(data, SelectStage.class);

				updateRecommend(dataList);

				break;
			case 13: //全部课程 结果返回
				jsonObject = JSON.parseObject(request.toString());
				data = jsonObject.getString("data");

				//创建接收
				List<Course> courseList = JSON.parseArray(data, Course.class);
				//  热门
				updateCourse(courseList);
				break;
			case 14: //热门教练 结果返回
				jsonObject = JSON.parseObject(request.toString());
				// Unlike codes 12 and 13, the coach list sits one level deeper, under data.items,
				// so the inner object is unwrapped before the array is parsed.
				data = jsonObject.getJSONObject("data").getString("items");

				//创建接收
				ArrayList<SearchCoach> dataCoach = (ArrayList<SearchCoach>) JSON.parseArray(data, SearchCoach.class);

				updateTeacher(dataCoach);
				break;
			}

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreations, so the lookups, the ButterKnife
		// binding and the listeners are set up only the first time and later calls reuse the same
		// objects.
		if (baseView == null) {
			cacheUtil = CacheUtil.getInstance(getActivity());
			httpClient = MyAsyncHttpClient.getInstance(getActivity());
			baseView = inflater.inflate(R.layout.fragment_recommend, container, false);
			unbinder = ButterKnife.bind(this, baseView);
			initView(inflater, container);
			initData();
			initListener();
		}
		// A cached view may still be attached to the container from an earlier creation; it is
		// detached first because a view can have only one parent, and adding it again would throw.
		ViewGroup parent = (ViewGroup) baseView.getParent();
		if (parent != null) {
			parent.removeView(baseView);
		}
		return baseView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning from the login or identity screens refreshes the
		// layout; each logged-in resume sends a new stage request and repeats the chain that
		// follows it.
		if (cacheUtil.isLogin()) {
			//true 已登录
			llLogin.setVisibility(View.GONE);//注册登录
			btnRecommend.setVisibility(View.VISIBLE);//选择身份

			//获取数据
			httpClient.onGetHttp("https://app.host.example:58081/coachStudApp/mine/precision", handler, 12);
		} else {
			//未登录
			llLogin.setVisibility(View.VISIBLE);
			llNoRecommend.setVisibility(View.VISIBLE);
			llRecommendInfo.setVisibility(View.GONE);
			btnRecommend.setVisibility(View.GONE);
			tvInfo.setText(UIUtils.getString(R.string.recommend_login_info));
		}

	}

	private void updateRecommend(List<SelectStage> dataList) {
		// Only the first stage in the list drives the header; an empty list shows the
		// no-recommendation prompt with the home_recommend text instead.
		if (dataList.size() > 0){
			llNoRecommend.setVisibility(View.GONE);
			llRecommendInfo.setVisibility(View.VISIBLE);

			//头部信息
			switch (dataList.get(0).getColorCode()) {
			case 0:
				llCategoryInfo.setBackgroundResource(bgTop[0]);
				break;
			case 1:
				llCategoryInfo.setBackgroundResource(bgTop[1]);
				break;
			case 2:
				llCategoryInfo.setBackgroundResource(bgTop[2]);
				break;
			case 3:
				llCategoryInfo.setBackgroundResource(bgTop[3]);
				break;
			}
			Tools.GlideImageLoader(getActivity(), dataList.get(0).getStageIcon(), imgPortrait);

			tvStageName.setText(dataList.get(0).getStageName());

			//获取精准课程
			getCourseInfo();

			//获取热门教练
			getTeacherInfo();

		}else {

			llRecommendInfo.setVisibility(View.GONE);
			llNoRecommend.setVisibility(View.VISIBLE);
			tvInfo.setText(UIUtils.getString(R.string.home_recommend));
		}
	}

	private void updateCourse(List<Course> courseList) {

	}

	private void updateTeacher(ArrayList<SearchCoach> dataCoach) {
		// An empty result hides the whole coach section rather than showing an empty list, and a
		// non-empty one gets a fresh adapter on each reply.
		if (dataCoach.size() > 0){
			llTeacher.setVisibility(View.VISIBLE);
			adapter = new SearchCoachAdapter(getActivity(),dataCoach);
			myListViewTeacher.setAdapter(adapter);
		}else {
			llTeacher.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the fields bound in onCreateView; that binding is made only while baseView is
		// still null, so it is made once per fragment instance.
		unbinder.unbind();
	}

	private void getCourseInfo() {
		// Rebuilt on each non-empty stage reply: the tab titles come from the course_item array,
		// one RecommendCourseListPager is created per title, and the new adapter replaces the
		// previous one.
		tabLayout = (XTabLayout) baseView.findViewById(R.id.tableLayout);
		viewPager = (ViewPager) baseView.findViewById(R.id.id_stickynavlayout_viewpager);
		String[] titles = UIUtils.getResources().getStringArray(R.array.course_item);
		//        将需要加载的界面添加到集合里面
		final List<BasePager> pagerList = new ArrayList<BasePager>();
		for (int i = 0; i < titles.length; i++) {
			//传数据 精品课程
			RecommendCourseListPager pager = new RecommendCourseListPager(getActivity(), i, false);
			// Only the first page is loaded right away, because ViewPager does not call
			// onPageSelected for the page it shows at the start; the other pages load when they
			// are selected.
			if (i == 0) pager.preInit();
			pagerList.add(pager);
		}
		//    ViewPager需要一个填充数据的适配器
		final BasePagerAdapter adapter = new BasePagerAdapter(getActivity(), Arrays.asList(titles), pagerList);

		viewPager.setAdapter(adapter);
		tabLayout.setupWithViewPager(viewPager);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			// preInit is called on every selection, including repeat visits to the same tab, so
			// any once-only guard must live inside the pager.
			@Override
			public void onPageSelected(int position) {
				//手动初始化
				pagerList.get(position).preInit();
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	private void getTeacherInfo() {
		//初始化数据
		JSONObject params1 = new JSONObject();
		JSONObject params2 = new JSONObject();
		// put throws JSONException only for a null key or a non-finite number, so these catches
		// just log the error and carry on with whatever values were already set.
		try {
			params2.put("pageSize", 20);
			params2.put("pageNum", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// The posted body becomes {"precisionFlag":1,"pager":{"pageSize":20,"pageNum":1}},
			// asking for the first page of twenty coaches.
			params1.put("precisionFlag", 1);
			params1.put("pager", params2);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 请求数据
		httpClient.onPostHttpJson("https://app.host.example:58081/coachStudApp/search/teacher", params1, handler, 14);

	}

	@Override
	public void initView(LayoutInflater inflater, ViewGroup container) {
		// Every view that onResume, the update methods and initListener rely on is assigned here
		// by id, so this must run before those methods.
		llNoRecommend = (LinearLayout) baseView.findViewById(R.id.ll_no_recommend);
		llLogin = (LinearLayout) baseView.findViewById(R.id.ll_login);
		btnRegist = (Button) baseView.findViewById(R.id.btn_regist);
		btnLogin = (Button) baseView.findViewById(R.id.btn_login);
		btnRecommend = (Button) baseView.findViewById(R.id.btn_recommend);
		tvInfo = (TextView) baseView.findViewById(R.id.tv_info);
		//课程数据
		llRecommendInfo = (LinearLayout) baseView.findViewById(R.id.ll_recommend_info);
		llCategoryInfo = (LinearLayout) baseView.findViewById(R.id.ll_category_info);
		imgPortrait = (ImageView) baseView.findViewById(R.id.img_portrait);
		tvStageName = (TextView) baseView.findViewById(R.id.tv_stage_name);

		//教练框
		llTeacher = (LinearLayout) baseView.findViewById(R.id.ll_teacher);
		//查看所有
		llAllCourse = (LinearLayout) baseView.findViewById(R.id.ll_all_course);
		llAllTeacher = (LinearLayout) baseView.findViewById(R.id.ll_all_teacher);

		//热门教练
		myListViewTeacher = (MyListViewForScrollView) baseView.findViewById(R.id.my_list_view);
		// Pull-to-refresh and load-more are both switched off, so the coach list shows only the
		// single page requested in getTeacherInfo.
		myListViewTeacher.setPullRefreshEnable(false);//刷新 加载
		myListViewTeacher.setPullLoadEnable(false, 0);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {
		btnRegist.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		btnRecommend.setOnClickListener(this);

		llRecommendInfo.setOnClickListener(this);
		llCategoryInfo.setOnClickListener(this);
		llAllTeacher.setOnClickListener(this);
		llAllCourse.setOnClickListener(this);


	}

	@Override
	public void onClick(View v) {
		// btn_recommend and ll_category_info both open the identity selection screen; clicks from
		// a registered view whose id has no case here are ignored.
		switch (v.getId()) {
		case R.id.btn_regist:
			//注册
			startActivity(new Intent(getActivity(), RegisteActivity.class));
			break;
		case R.id.btn_login:
			//登录
			startActivity(new Intent(getActivity(), LoginActivity.class));
			break;
		case R.id.btn_recommend:
			//选择身份
			startActivity(new Intent(getActivity(), ActivitySelectIdentity.class));
			break;
		case R.id.ll_category_info:
			//修改身份
			startActivity(new Intent(getActivity(), ActivitySelectIdentity.class));
			break;
		case R.id.ll_all_course:
			//全部的课程
			startActivity(new Intent(getActivity(), ActivityRecommendCourse.class));
			break;

		case R.id.ll_all_teacher:
			//全部的教练
			startActivity(new Intent(getActivity(), ActivityRecommendTeacher.class));
			break;
		}
	}
}
