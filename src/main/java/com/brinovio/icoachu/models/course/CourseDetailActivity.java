/*
 * Course detail screen: three fragments share the launch extras (plus course_type 0) as arguments
 * and sit in a tabbed ViewPager. They report back through the CallBackValue and IComment
 * callbacks: setValue delivers the course and class type, and the selection setters store teacher,
 * class or combo, each recomputing isCommitEnable. Follow state is fetched with GET and toggled
 * with POST, and every reply lands in one Handler, switched on what 12, 13 or 14. The register
 * button shows a hint for a missing choice, opens order confirmation with ids picked by class
 * type, or starts a quick login whose result refetches follow state.
 */
package com.brinovio.icoachu.models.course;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ClassType;
import com.brinovio.icoachu.entity.CourseBuyState;
import com.brinovio.icoachu.entity.CourseCombo;
import com.brinovio.icoachu.entity.CourseDetail;
import com.brinovio.icoachu.entity.SelectClass;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.coach.ConfirmOrderActivity;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情界面
 */
public class CourseDetailActivity extends BaseActivity implements DetailFragmentDesc.CallBackValue,
		DetailFragmentCoach.IComment {
	//信息显示viewpager
	@BindView(R.id.viewpager)
	ViewPager viewPager;

	//信息选择栏
	@BindView(R.id.tableLayout)
	TabLayout strip;

	/**
	 * Order sets the tab positions: desc 0, course 1, coach 2; setCommentCount relies on the coach
	 * tab being index 2.
	 */
	private List<Fragment> fragmentList;
	private MyAsyncHttpClient httpClient;
	private CacheUtil cacheUtilInstance;

	@BindView(R.id.img_back)
	ImageView img_back;

	@BindView(R.id.img_menu)
	ImageView img_menu;

	@BindView(R.id.layout_focus)
	LinearLayout llFocus;

	@BindView(R.id.img_follow)
	ImageView imgFollow; // 关注图标

	@BindView(R.id.tv_follow_count)
	TextView tvFollowCount; //底部关注数量

	@BindView(R.id.btn_order)
	Button btnRegiste;

	@BindView(R.id.tv_title)
	TextView tvTitle;

	@BindView(R.id.ll_follow)
	LinearLayout llFollow;


	/**
	 * Shown opposite rlUnpay: setValue shows this layout only for course status 2, and
	 * setNoClassInfo hides it.
	 */
	@BindView(R.id.ll_operate)
	LinearLayout ll_operate; // 操作布局，如果未购买支付，不需要显示

	@BindView(R.id.rl_unpay)
	View rlUnpay; // 报名者未购买，缺损状态提示

	@BindView(R.id.tv_general_hint_info)
	TextView tvUnpayInfo;


	/**
	 * The launching intent's extras, given course_type before being passed as arguments to all
	 * three fragments.
	 */
	private Bundle bundle; // 传递的参数

	// 课程Id
	private String courseId;

	// 当前用户与课程的状态
	private static String mState = "null";


	/* 数据 */
	// 课程类型: 1:1V1; 1:N; Week;
	private ClassType mClassType;
	// 时间安排教练ID
	private int mSelectTeacherId;
	// 时间安排班级课程ID
	private SelectClass mSelectClass;
	// 时间安排Combo请求参数 null:未选择; 其他:已选择
	private CourseCombo mCourseCombo;
	// 当前课程详情数据
	protected static CourseDetail mCourse;
	// 当前用户与课程关联数据
	protected static CourseBuyState mCourseState;
	// 是否可以提交;根据选择条件确定
	private boolean isCommitEnable;

	// 请求返回
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Replies to the three requests are told apart only by msg.what, which is the code
			// passed to onGetHttp or onPostHttp.
			super.handleMessage(msg);
			String info = (String) msg.obj;
			switch (msg.what) {
				// If data is absent, mCourseState stays unchanged; while it is null, follow()
				// re-requests status instead of toggling.
				case 12: // 获取课程状态
					JSONObject obj = JSON.parseObject(info.toString());
					int code = obj.getIntValue("code");
					if (code == 0) {
						JSONObject objU = obj.getJSONObject("data");
						if (objU != null) {
							// 当前用户关注数据
							mCourseState = JSON.parseObject(objU.toString(), CourseBuyState.class);
							updateState();
						}
					} else {
						cacheUtilInstance.errorMessagenum(code, null);
					}
					break;
				// The count shown comes from the server's likesCount rather than a local
				// increment; setting isFollowed to true makes the next tap unfollow.
				case 13: // 关注
					obj = JSON.parseObject(info.toString());
					code = obj.getIntValue("code");
					if (code == 0) {
						JSONObject objU = obj.getJSONObject("data");
						int likesCount = objU.getIntValue("likesCount");
						imgFollow.setImageResource(R.mipmap.img_focused);
						tvFollowCount.setText(String.valueOf(likesCount));
						//修改当前状态值
						mCourseState.setIsFollowed(true);
					} else {
						cacheUtilInstance.errorMessagenum(code, null);
					}
					break;
				// Mirrors case 13: the server count replaces the shown number and isFollowed turns
				// false, so the next tap follows again.
				case 14: // 取关
					obj = JSON.parseObject(info.toString());
					code = obj.getIntValue("code");
					if (code == 0) {
						JSONObject objU = obj.getJSONObject("data");
						int likesCount = objU.getIntValue("likesCount");
						imgFollow.setImageResource(R.mipmap.icon_like);
						tvFollowCount.setText(String.valueOf(likesCount));
						//修改当前状态值
						mCourseState.setIsFollowed(false);
					} else {
						cacheUtilInstance.errorMessagenum(code, null);
					}
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_detail);
		// Must precede any use of the @BindView fields, which stay null until bound.
		ButterKnife.bind(this);
		cacheUtilInstance = CacheUtil.getInstance(this);
		httpClient = MyAsyncHttpClient.getInstance(this);

		img_back.setSelected(true);
		img_menu.setSelected(true);

		// Registration stays disabled until a class type and the required selections arrive from
		// the fragments.
		setCommitState(false);

		bundle = getIntent().getExtras();
		bundle.putInt("course_type", 0);
		courseId = bundle.getString("course_id");
		// Static, so it may still hold a course from an earlier instance; clearing it keeps
		// sharing inert until setValue supplies this course.
		mCourse = null;

		updateData();
		// 判断登陆了才去获取关注信息
		if (cacheUtilInstance.isLogin()) {
			// Guests get follow state later, after quick login returns result 123 to
			// onActivityResult.
			getFollowState();
		}
		MobclickAgent.onEvent(this,"coursedetail_loading");
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * 更新课程介绍，简介等信息显示
	 */
	private void updateData() {
		fragmentList = new ArrayList<>();
		Fragment desc = new DetailFragmentDesc();
		desc.setArguments(bundle);
		Fragment course = new DetailFragmentCourse();
		course.setArguments(bundle);
		Fragment coach = new DetailFragmentCoach();
		((DetailFragmentCoach) coach).setListener(this);
		coach.setArguments(bundle);
		fragmentList.add(desc);
		fragmentList.add(course);
		fragmentList.add(coach);

		// A limit of 3 with three pages keeps all the fragments alive while switching tabs.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		// Creates one tab per page, titled by getPageTitle.
		strip.setupWithViewPager(viewPager);
		viewPager.setCurrentItem(0);
	}

	/**
	 * Sets the left and right margins of the TabLayout's tabs.
	 * Uses reflection to get the tab strip field of the TabLayout.
	 */
	public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
		// Reflection on the private field mTabStrip; if it is absent, tabStrip stays null and
		// setAccessible throws NullPointerException.
		Class<?> tabLayout = tabs.getClass();
		Field tabStrip = null;
		try {
			tabStrip = tabLayout.getDeclaredField("mTabStrip");
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		tabStrip.setAccessible(true);
		LinearLayout layout = null;
		try {
			layout = (LinearLayout) tabStrip.get(tabs);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		// dp to px via system metrics: on a 2.0-density screen, leftDip 10 becomes 20 px.
		int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
		int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			child.setPadding(0, 0, 0, 0);
			// Width 0 with weight 1 makes every tab share the strip width equally, before the
			// margins.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
			params.leftMargin = left;
			params.rightMargin = right;
			child.setLayoutParams(params);
			child.invalidate();
		}
	}

	/**
	 * 获取当前用户关注状态
	 * 通过设置不同的状态，修改当前用户操作
	 */
	private void getFollowState() {
		// The course id is placed in the path; the reply is handled as what = 12.
		String URL = "https://api.example:58081/coachStudApp/course/" + courseId + "/status";
		httpClient.onGetHttp(URL, handler, 12);
	}

	/**
	 * 初始化用户关注状态
	 */
	private void updateState() {
		// A null isFollowed is treated the same as false.
		if (mCourseState.getIsFollowed() == null) {// 未关注状态
			imgFollow.setImageResource(R.mipmap.icon_like);
		} else if (mCourseState.getIsFollowed()) { // 已关注
			imgFollow.setImageResource(R.mipmap.img_focused);
		} else { // 未关注
			imgFollow.setImageResource(R.mipmap.icon_like);
		}
		// Stored in a static field, so all instances share the status string.
		mState = mCourseState.getStatus();
	}

	/**
	 * 切换课程关注状态
	 */
	private void follow() {
		// Until the status reply arrives, the status is requested again instead of toggling.
		if (mCourseState == null) {
			getFollowState();
			return;
		}
		// Checks for null before unboxing the Boolean; null counts as not followed, so the tap
		// follows.
		if (mCourseState.getIsFollowed() != null && mCourseState.getIsFollowed()) {
			getNotFollowCoach();
		} else {
			getFollowCoach();
		}
	}

	/**
	 * 关注课程
	 */
	protected void getFollowCoach() {
		String URL = "https://api.example:58081/coachStudApp/course/" + courseId + "/follow";
		// Posts no parameters; the reply is handled by case 13.
		httpClient.onPostHttp(URL, null, handler, 13);
	}

	/**
	 * 取消关注
	 */
	private void getNotFollowCoach() {
		String URL = "https://api.example:58081/coachStudApp/course/" + courseId + "/unfollow";
		// Posts no parameters; the reply is handled by case 14.
		httpClient.onPostHttp(URL, null, handler, 14);
	}

	/**
	 * 对用户不同模块的点击，进行事件处理
	 *
	 * @param view
	 */
	@OnClick({2131297241, 2131297362, 2131297324, 2131297461, 2131296442, 2131297890})
	public void OnClick(View view) {
		// This local Bundle shadows the field, so the order extras hold only the ids added below,
		// not the fragment arguments.
		Bundle bundle = new Bundle();
		switch (view.getId()) {
			case R.id.ll_back: // 返回
				onBackPressed();
				break;
			case R.id.ll_menu: // 分享
				// The share dialog needs mCourse for its title, intro and cover image.
				if (mCourse == null) {
					break;
				}
				// The share link is the web base URL, then the share page path, then this courseId
				// as a query parameter.
				String courseUrl = Tools.getWebBaseUrl()+"WeChat-BrinoVio/share/share_course_content.html?courseId="+courseId;
				showShare(courseUrl, mCourse);
				break;
			case R.id.ll_follow: // 关注
				if (cacheUtilInstance.isLogin()) {
					follow();
				} else {
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.btn_order: // 报名
				if (cacheUtilInstance.isLogin()) {
					MobclickAgent.onEvent(this,"coursedetail_apply");
					/*提示说明*/
					if (!getCommitState()) {
						// Hints name the first missing choice: type 0 asks for a combo before a
						// teacher, type 1 asks for a class, and type 2 shows no hint; in each case
						// the method returns without opening the order.
						if (mClassType.getValue() == 0) {
							if (mCourseCombo == null) {
								Toast.makeText(this, UIUtils.getString(R.string.please_choose_combo), Toast.LENGTH_LONG).show();
							} else if (mSelectTeacherId == 0) {
								Toast.makeText(this, UIUtils.getString(R.string.please_choose_teacher), Toast.LENGTH_LONG).show();
							}
						} else if (mClassType.getValue() == 1) {
							Toast.makeText(this, UIUtils.getString(R.string.please_choose_class), Toast.LENGTH_LONG).show();
						}
						return;
					}
					/*拼装参数*/
					Intent intent = new Intent(this, ConfirmOrderActivity.class);

					// Ids depend on class type: 0 sends coach_id and combo_id, while 1 and 2 both
					// send class_id from mSelectClass.
					if (mClassType.getValue() == 0) { // 1:1
						bundle.putInt("coach_id", mSelectTeacherId);
						bundle.putInt("combo_id", mCourseCombo.getId());
					} else if (mClassType.getValue() == 1) { // Class
						bundle.putInt("class_id", mSelectClass.getId());
					} else if (mClassType.getValue() == 2) { // Week
						bundle.putInt("class_id", mSelectClass.getId());
					}
					bundle.putString("course_id", courseId);
					bundle.putInt("type", mClassType.getValue()); // 课程类型，根据课程类型显示不同的确认信息

					intent.putExtras(bundle);
					startActivity(intent);
				} else {// 快捷登录，结果在 onActivityResult 中处理
					// Request code 1, but onActivityResult checks only the result code.
					Intent intent = new Intent(this, CourseDetailQuickLoginActivity.class);
					startActivityForResult(intent, 1);
				}

				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code 123 triggers a refresh, whatever the request code.
		switch (resultCode) {
			case 123:
				// 获取当前用户的关注状态
				getFollowState();
		}
	}

	private void showShare(final String uri, CourseDetail course) {
		// Builds the share sheet from the course fields, and adds two custom entries: an SMS entry
		// and a copy-link entry.
		final OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(course.getTitle());
		// titleUrl 跳转链接
		oks.setTitleUrl(uri);
		// text是分享文本
		oks.setText(course.getIntro());
		//分享网络图片
		oks.setImageUrl(course.getCover());
		//分享链接
		oks.setUrl(uri);
		// comment是对这条分享的评论
		oks.setComment("我是测试评论文本");
		// site是分享此内容的网站名称
		oks.setSite(course.getIntro());
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(uri);

		// 短信
		oks.setCustomerLogo(BitmapFactory.decodeResource(getResources(), R.drawable.ssdk_oks_classic_shortmessage), getResources().getString(R.string.short_message), new View.OnClickListener() {
			public void onClick(View v) {
				// Opens an SMS composer with the share link as its body.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setType("vnd.android-dir/mms-sms");
				intent.putExtra("sms_body", uri);
				startActivity(intent);
			}
		});
		// 复制链接
		oks.setCustomerLogo(BitmapFactory.decodeResource(getResources(), R.drawable.ssdk_oks_classic_copy), getResources().getString(R.string.copy_message), new View.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				// android.content.ClipboardManager is used, so the link is copied with setText.
				ClipboardManager clipboard = (ClipboardManager) CourseDetailActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(uri); // 将text 复制到粘贴板中
			}
		});

		oks.show(CourseDetailActivity.this);
	}

	@Override
	public void initView() {
		//在fragment中进行处理
	}

	@Override
	public void initData() {
		//在fragment中进行处理
	}

	@Override
	public void initListener() {
		//在fragment中进行处理

	}

	// 没有可报名班级时的提示
	@Override
	public void setNoClassInfo() {
		// Same visibility switch as the non-2 branch of setValue, but with a no-class message.
		rlUnpay.setVisibility(View.VISIBLE);
		ll_operate.setVisibility(View.GONE);
		tvUnpayInfo.setText(getString(R.string.teacher_has_no_class));
	}

	@Override
	public void setValue(CourseDetail course) {
		tvFollowCount.setText(String.valueOf(course.getLikesCount()));
		mClassType = course.getClassType();
		mCourse = course;
		// The status string is parsed to an int, and a non-numeric value throws
		// NumberFormatException; only 2 shows the purchase controls.
		if (Integer.valueOf(course.getStatus()) == 2) {
			rlUnpay.setVisibility(View.GONE);
			ll_operate.setVisibility(View.VISIBLE);
		} else {
			rlUnpay.setVisibility(View.VISIBLE);
			ll_operate.setVisibility(View.GONE);
		}

		// Recomputes with any selections reported before the class type was known.
		updateCommitState();
	}

	@Override
	public void setSelectTeacherId(int mSelectTeacherId) {
		this.mSelectTeacherId = mSelectTeacherId;
		// Skipped until setValue sets mClassType, because updateCommitState dereferences it;
		// setValue recomputes with the stored selection afterward.
		if (mClassType != null) {
			updateCommitState();
		}
	}

	@Override
	public void setSelectClass(SelectClass mSelectClass) {
		this.mSelectClass = mSelectClass;
		if (mClassType != null) {
			updateCommitState();
		}
	}

	@Override
	public void setSelectCombo(CourseCombo mCourseCombo) {
		this.mCourseCombo = mCourseCombo;
		if (mClassType != null) {
			updateCommitState();
		}
	}

	/**
	 * 更新提交状态
	 */
	private void updateCommitState() {
		// Rules by type: 0 needs a teacher id other than 0 and a combo, 1 and 2 need a class, and
		// any other value leaves the flag unchanged.
		if (mClassType.getValue() == 0) {
			if (mSelectTeacherId == 0 || mCourseCombo == null) {
				setCommitState(false);
			} else {
				setCommitState(true);
			}
		} else if (mClassType.getValue() == 1) {
			if (mSelectClass != null) {
				setCommitState(true);
			} else {
				setCommitState(false);
			}
		} else if (mClassType.getValue() == 2) {
			if (mSelectClass != null) {
				setCommitState(true);
			} else {
				setCommitState(false);
			}
		}
	}

	private void setCommitState(boolean commitEnable) {
		isCommitEnable = commitEnable;
	}

	private boolean getCommitState() {
		return isCommitEnable;
	}

	@Override
	public void setCommentCount(int count) {
		String title;
		// Examples: 150 gives "(99+)", 5 gives "(5)", and 0 or a negative count gives the bare
		// title.
		if (count > 99) {
			title = getResources().getString(R.string.msg_title_comment) + "(99+)";
		} else if(count <=99 && count > 0){
			title = getResources().getString(R.string.msg_title_comment) + "(" + count + ")";
		}else {
			title = getResources().getString(R.string.msg_title_comment);
		}

		// Index 2 is the coach fragment's tab, added third in updateData.
		strip.getTabAt(2).setText(title);
	}

	/**
	 * Serves pages straight from fragmentList; its titles come from a string array.
	 */
	private class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			// Returns 0 before updateData fills the list.
			return fragmentList == null ? 0 : fragmentList.size();
		}

		//重写这个方法，将设置每个Tab的标题
		@Override
		public CharSequence getPageTitle(int position) {
			// The course_details array needs an entry for each of the three positions.
			return getApplicationContext().getResources().getStringArray(R.array.course_details)[position];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// 不销毁页面，保留已创建的Fragment
		}

		public void setTitle(int position, String text) {
		}
	}
}
