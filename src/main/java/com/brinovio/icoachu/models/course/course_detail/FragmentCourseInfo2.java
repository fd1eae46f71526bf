/*
 * Shows the intro tab of a course detail screen, built from a CourseDetail passed in the fragment
 * arguments under "course". onCreateView binds the views and fills the intro text and the
 * service-name summary. For non-zero course types it also loads a translation child fragment. When
 * the detail's expType is 1 it requests related trial courses over HTTP; the reply returns through
 * mHandler as message 12 and fills a price card that opens that course when tapped. Tapping the
 * service row opens a bottom popup listing service brands and dims the activity window, while the
 * guide row opens a web page.
 */
package com.brinovio.icoachu.models.course.course_detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.CourseServiceAdapter;
import com.brinovio.icoachu.entity.Course;
import com.brinovio.icoachu.entity.CourseDetail;
import com.brinovio.icoachu.entity.CourseServiceBrand;
import com.brinovio.icoachu.entity.SelectClass;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.i_am_coach.FragmentTranslate;
import com.brinovio.icoachu.models.my.ActivityGeneralH5;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.StretchUtil;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.ArrayList;

/**
 * 课程详细信息
 */
public class FragmentCourseInfo2 extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Non-null only while the service popup is on screen; the dismiss listener sets it back to
	 * null.
	 */
	private PopupWindow menuWindow;

	private View baseView;

	/**
	 * Content view of the popup, inflated again each time showLayout runs.
	 */
	private View birView;

	private FrameLayout translate;

	private TextView tvServiceInfo;

	private LinearLayout llServiceInfo, llClassGuide;

	private TextView tvContent;

	private LinearLayout llArrowDown;

	private ImageView imgArrowDown;

	private RelativeLayout rlExpCourse;

	private TextView tvExpOriginalPrice;

	private TextView tvExpPrice;

	private ImageView imgExpBg;

	/** 工具类 **/
	private CacheUtil cacheUtilInstance;

	private MyAsyncHttpClient httpClient;

	/**
	 * Set from the arguments in onCreateView and read by every later step; mRelativeCourse below
	 * is filled only when a non-empty relation reply arrives.
	 */
	private CourseDetail mCourseDetail;
	/** 关联试听课程 **/
	private Course mRelativeCourse;

	/**
	 * msg.obj carries the response body as a JSON string, and msg.what tells which request it
	 * answers (getExpCourseInfo sends 12). A body code of 0 counts as success; any other code
	 * leaves the UI as it is.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String json = (String) msg.obj;
			switch (msg.what) {

			/** 获取课程班级信息 **/
			case 13:
				JSONObject jsonObject = JSON.parseObject(json.toString());
				if (jsonObject.getIntValue("code") == 0) {
					JSONObject jsonObject2 = jsonObject.getJSONObject("data");
					ArrayList<SelectClass> selectbDatum = (ArrayList<SelectClass>) JSON
							.parseArray(jsonObject2.getString("items"),
									SelectClass.class);
				}
				break;

			/** 获取关联试听课程信息 **/
			case 12:
				JSONObject expObject = JSON.parseObject(json.toString());
				if (expObject.getIntValue("code") == 0) {
					// Here "data" must be a JSON array; the parsed list goes straight to
					// updateExpCourseInfo, which handles the empty case.
					ArrayList<Course> expCourses = (ArrayList<Course>) JSON
							.parseArray(expObject.getJSONArray("data")
									.toString(), Course.class);
					updateExpCourseInfo(expCourses);
				}
				break;
			}
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		baseView = inflater.inflate(R.layout.fragment_course_detail_info_2,
				container, false);
		cacheUtilInstance = CacheUtil.getInstance(getActivity());
		httpClient = MyAsyncHttpClient.getInstance(getActivity());

		translate = (FrameLayout) baseView
				.findViewById(R.id.fragment_translate_summary);
		llServiceInfo = (LinearLayout) baseView
				.findViewById(R.id.ll_service_info);
		tvServiceInfo = (TextView) baseView.findViewById(R.id.tv_service_info);
		llClassGuide = (LinearLayout) baseView.findViewById(R.id.ll_class_guide);
		tvContent = (TextView) baseView.findViewById(R.id.tv_content);
		llArrowDown = (LinearLayout) baseView.findViewById(R.id.ll_down_arrow);
		imgArrowDown = (ImageView) baseView.findViewById(R.id.img_down_arrow);
		rlExpCourse = (RelativeLayout) baseView
				.findViewById(R.id.rl_exp_course);
		tvExpOriginalPrice = (TextView) baseView
				.findViewById(R.id.tv_exp_original_price);
		tvExpPrice = (TextView) baseView.findViewById(R.id.tv_exp_price);
		imgExpBg = (ImageView) baseView.findViewById(R.id.img_exp_bg);

		llServiceInfo.setOnClickListener(this);
		llClassGuide.setOnClickListener(this);
		translate.setOnClickListener(this);
		rlExpCourse.setOnClickListener(this);

		// Precondition: the arguments must hold a serialized CourseDetail under "course", since it
		// is read before any view is filled.
		mCourseDetail = (CourseDetail) getArguments().getSerializable("course");

		updateCourseInfo(mCourseDetail);

		// Course type 0 gets no translation child; any other type tries to load one into the
		// summary frame.
		if (mCourseDetail.getCourseType() != 0) {
			setTranslateFragment(mCourseDetail);
		}
		return baseView;
	}

	/**
	 * Passes the course content to FragmentTranslate as "source", but replaces the frame only when
	 * that content is non-empty; commit runs either way, so empty content commits an empty
	 * transaction and the frame keeps its layout content.
	 */
	private void setTranslateFragment(CourseDetail courseDetail) {
		// 创建Fragment事务
		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();
		FragmentTranslate fragment = new FragmentTranslate();
		Bundle savedInstanceState = new Bundle();

		savedInstanceState.putString("source", courseDetail.getContent());
		fragment.setArguments(savedInstanceState);

		if (!TextUtils.isEmpty(courseDetail.getContent())) {
			// 替换Fragment
			ft.replace(R.id.fragment_translate_summary, fragment);
		}
		// 提交事务
		ft.commit();
	}

	private void updateCourseInfo(CourseDetail model) {
		// expType 0 hides the trial card, and 1 shows it and starts the request; any other value
		// leaves the card's layout visibility unchanged.
		switch (model.getExpType()) {
		case 0:
			rlExpCourse.setVisibility(View.GONE);
			break;
		case 1:
			rlExpCourse.setVisibility(View.VISIBLE);
			getExpCourseInfo();
			break;
		}
		tvContent.setText(model.getIntro());

		// Runs after setText so the helper works on the final intro text; it receives the line
		// count 3, the arrow views and the up/down icons.
		StretchUtil.getInstance(tvContent, 3, imgArrowDown, llArrowDown,
				R.mipmap.btn_arrow_up, R.mipmap.btn_arrow_down).initStretch();

		updateServiceInfo(model.getCosServiceBrandList());
	}

	private void updateServiceInfo(ArrayList<CourseServiceBrand> list) {

		// An empty list hides the whole service row.
		if (list.size() == 0) {
			llServiceInfo.setVisibility(View.GONE);
			return;
		}

		// A separator is appended after every name and the last three characters are cut off: for
		// names "A" and "B" the buffer is "A · B · " (8 chars), and substring(0, 5) gives "A · B".
		StringBuffer sb = new StringBuffer();
		for (CourseServiceBrand item : list) {
			sb.append(item.getServiceName());
			sb.append(" · ");
		}
		// 去掉末尾的分隔符
		String text = sb.substring(0, sb.length() - 3).toString();
		tvServiceInfo.setText(text);
	}

	private void getExpCourseInfo() {
		String url = "https://api.example:58081/coachStudApp/course/relation/"
				+ mCourseDetail.getId();
		// The reply arrives later on mHandler with what 12, so the card is already visible before
		// its prices are filled.
		httpClient.onGetHttp(url, mHandler, 12);
	}

	private void updateExpCourseInfo(ArrayList<Course> expCourses) {
		// Only the first related course is used; an empty list hides the card again, even though
		// updateCourseInfo showed it.
		if (expCourses.size() > 0) {
			rlExpCourse.setVisibility(View.VISIBLE);
			mRelativeCourse = expCourses.get(0);
			// The struck-out price is the lower bound of the detail's price range: "99~199" splits
			// to "99", which is formatted and prefixed with the currency symbol string.
			tvExpOriginalPrice.setText(UIUtils.getString(R.string.rmb_symbol)
					+ Tools.getFormatPrice(String.valueOf((mCourseDetail
							.getPriceRange().split("~"))[0])));
			// setFlags replaces the paint flags with anti-aliasing plus strike-through, so the
			// original price appears crossed out.
			tvExpOriginalPrice.getPaint().setFlags(
					Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
			tvExpPrice.setText(Tools.getFormatPrice(String
					.valueOf(mRelativeCourse.getBasePrice())));
			// The background image follows the locale check, with the English image as the
			// fallback for every non-Chinese locale.
			if(Tools.isZh(getActivity())){
				imgExpBg.setImageResource(R.mipmap.bg_exp_course_zh);
			}else{
				imgExpBg.setImageResource(R.mipmap.bg_exp_course_en);
			}
			
		} else {
			rlExpCourse.setVisibility(View.GONE);
		}

	}

	private void showPopwindow(View view) {

		// 实例化
		menuWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// With focus and a background drawable set, the popup takes key events and closes on a
		// touch outside it.
		menuWindow.setFocusable(true);
		// BG
		menuWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager.LayoutParams params = getActivity().getWindow()
				.getAttributes();
		// Dims the whole activity window to half opacity while the popup is open; the dismiss
		// listener restores it.
		params.alpha = 0.5f;
		getActivity().getWindow().setAttributes(params);
		// 底部
		menuWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getActivity().getWindow()
						.getAttributes();
				params.alpha = 1f;
				getActivity().getWindow().setAttributes(params);
				// Clearing the field marks that no popup is open; the next tap on the service row
				// creates a fresh one.
				menuWindow = null;
			}
		});

	}

	private View showLayout() {

		birView = View.inflate(getActivity(), R.layout.dialog_course_flow_layout,
				null);
		LinearLayout cancel = (LinearLayout) birView.findViewById(R.id.ll_cancel);
		ListView listView = (ListView) birView.findViewById(R.id.listview);
		listView.setAdapter(new CourseServiceAdapter(getActivity(),
				mCourseDetail.getCosServiceBrandList()));

		Button btnConfirm = (Button) birView.findViewById(R.id.btn_confirm);

		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Restores full opacity before dismissing; dismiss also fires the listener, which
				// restores it again and clears menuWindow.
				WindowManager.LayoutParams params = getActivity().getWindow()
						.getAttributes();
				params.alpha = 1f;
				getActivity().getWindow().setAttributes(params);
				menuWindow.dismiss();
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same restore-and-dismiss sequence as the confirm button.
				WindowManager.LayoutParams params = getActivity().getWindow()
						.getAttributes();
				params.alpha = 1f;
				getActivity().getWindow().setAttributes(params);
				menuWindow.dismiss();
			}
		});

		return birView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_service_info:
			// The popup content is rebuilt on every tap from the current service brand list.
			View popView = showLayout();
			showPopwindow(popView);
			break;
		case R.id.ll_class_guide:
			Intent intent = new Intent(getActivity(), ActivityGeneralH5.class);
			intent.putExtra("title", UIUtils.getString(R.string.take_leave_rule));
			// The page path is appended to Tools.getWebBaseUrl() and passed with a title to the
			// generic H5 activity.
			intent.putExtra("url", Tools.getWebBaseUrl()
					+ "shareV1.05/studentInformation.html");
			startActivity(intent);
			break;
		case R.id.rl_exp_course:
			Intent intent2 = new Intent(getActivity(), ActivityCourseDetail.class);
			Bundle bundle = new Bundle();
			// Uses mRelativeCourse, which is set by updateExpCourseInfo, and passes its id and
			// class type value as extras.
			bundle.putInt("course_id", mRelativeCourse.getId());
			bundle.putInt("class_type", mRelativeCourse.getClassType().getValue());
			intent2.putExtras(bundle);
			startActivity(intent2);
			break;
		default:
			break;
		}

	}

	/**
	 * Left empty; views, data and listeners are all set up in onCreateView instead.
	 */
	@Override
	public void initView(LayoutInflater inflater, ViewGroup container) {

	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {

	}

}
