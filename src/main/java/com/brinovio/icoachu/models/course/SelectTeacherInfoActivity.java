/*
 * Shows one teacher for a course and lets the user pick a lesson combo. The user can then return
 * the pick to the calling screen or go on to order confirmation. onCreate reads the teacher
 * (required) and an optional preselected combo from the extras, fills the views, and places a
 * FragmentTeacherInfo for that teacher in the frame. It also requests the course details, which
 * mHandler stores in mCourse. Combo picking runs through SelectComboActivity under one of the
 * request codes, and onActivityResult acts on the returned combo by that code. selectCombo and
 * goToConfirmOrder do nothing until the course response has arrived.
 */
package com.brinovio.icoachu.models.course;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.CourseCombo;
import com.brinovio.icoachu.entity.CourseDetail;
import com.brinovio.icoachu.entity.SelectTeacher;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.coach.ConfirmOrderActivity;
import com.brinovio.icoachu.models.coach.FragmentTeacherInfo;
import com.brinovio.icoachu.models.coach.TeacherCommentListActivity;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("HandlerLeak")
public class SelectTeacherInfoActivity extends BaseActivity implements OnClickListener {

	/**
	 * Request codes for SelectComboActivity, handled in onActivityResult: 1 only stores the
	 * returned combo, 3 stores it and goes on to the order, 2 forwards the result to this
	 * activity's caller.
	 */
	public static final int SELECT_COMBO_TYPE_1 = 1;
	public static final int SELECT_COMBO_TYPE_2 = 2;
	public static final int SELECT_COMBO_TYPE_3 = 3;

	private LinearLayout llBack, llCombo, llScore, llTime;
	private TextView tvTitle;
	private TextView tvSelect, tvBuy;
	private TextView tvScore, tvCommentCount;
	private TextView tvBookFree;
	private TextView tvComboChoose, tvComboTitle, tvComboInfo;
	private LinearLayout llComboChoose;
	private SelectTeacher mTeacher;
	private CourseDetail mCourse;

	private CourseCombo mSelectCombo;
	/**
	 * Stays -1 until a combo comes back from SelectComboActivity; a combo passed in through the
	 * intent leaves it at -1.
	 */
	private int mComboPosition = -1;

	/**
	 * Has the same value as SELECT_COMBO_TYPE_2, so a pick started from addSelect is handled by
	 * that case in onActivityResult.
	 */
	public static final int REQUEST_SELECT_COMBO = 2;

	private FrameLayout frameLayout;

	private CacheUtil cacheUtilInstance;

	private MyAsyncHttpClient httpClient;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_teacher_info);

		httpClient = MyAsyncHttpClient.getInstance(this);

		cacheUtilInstance = CacheUtil.getInstance(this);

		initView();
		initListener();
		// Assumes the extras exist and hold "selected_teacher". mTeacher is dereferenced right
		// after, in initData, updateTeacherInfo and getCourseInfo.
		Bundle bundle = getIntent().getExtras();
		mTeacher = (SelectTeacher) bundle.getSerializable("selected_teacher");
		if (bundle.containsKey("selected_combo")) {
			mSelectCombo = (CourseCombo) getIntent().getExtras().getSerializable("selected_combo");
			// Runs after initView because it writes to the combo views found there.
			updateSelectComboInfo(mSelectCombo);
		}
		initData();

		updateTeacherInfo(mTeacher);

		// The response arrives later on mHandler as message 12; until then mCourse is null.
		getCourseInfo(mTeacher.getCourseId());

	}

	private void getCourseInfo(int classId) {
		String url = "https://api.example:58081/coachStudApp/course/" + classId;
		// 12 is the message code that mHandler's switch matches; any other code falls through to
		// default.
		httpClient.onGetHttp(url, mHandler, 12);
	}

	private void updateTeacherInfo(SelectTeacher mTeacher) {

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		FragmentTeacherInfo fragment = new FragmentTeacherInfo();
		Bundle bundle = new Bundle();
		bundle.putSerializable("teacher", mTeacher);
		fragment.setArguments(bundle);
		// replace swaps out any fragment already in the frame, so calling this again leaves a
		// single teacher fragment.
		transaction.replace(R.id.frameLayout, fragment);
		transaction.commit();

	}

	/**
	 * Created with the activity on the main thread, so it is bound to the main looper and
	 * handleMessage runs on the UI thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj is cast to String for every message, before the switch on msg.what.
			String obj = (String) msg.obj;

			switch (msg.what) {
			case 12:
				JSONObject jsonObject = JSON.parseObject(obj);
				int code = jsonObject.getIntValue("code");
				// A code of 0 means the course is under "data". Any other code goes to
				// errorMessagenum and mCourse keeps its earlier value, null on first load.
				if (code == 0) {
					jsonObject = jsonObject.getJSONObject("data");
					mCourse = JSON.parseObject(jsonObject.toString(), CourseDetail.class);
				} else {
					cacheUtilInstance.errorMessagenum(code, null);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void initView() {
		llBack = (LinearLayout) findViewById(R.id.ll_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);

		llCombo = (LinearLayout) findViewById(R.id.ll_combo);
		llScore = (LinearLayout) findViewById(R.id.ll_score);
		llTime = (LinearLayout) findViewById(R.id.ll_time);
		tvSelect = (TextView) findViewById(R.id.tv_select);
		tvBuy = (TextView) findViewById(R.id.tv_buy);

		tvScore = (TextView) findViewById(R.id.tv_score);
		tvCommentCount = (TextView) findViewById(R.id.tv_comment_count);

		tvBookFree = (TextView) findViewById(R.id.tv_book_for_free);

		tvComboChoose = (TextView) findViewById(R.id.tv_combo_choose);
		llComboChoose = (LinearLayout) findViewById(R.id.ll_combo_choose);
		tvComboTitle = (TextView) findViewById(R.id.tv_combo_title);
		tvComboInfo = (TextView) findViewById(R.id.tv_combo_info);
	}

	@Override
	public void initData() {
		tvTitle.setText(getString(R.string.choose_coach));
		tvScore.setText(String.valueOf(mTeacher.getScore()));

		// Passes the comment count as a string into the select_teacher_comment_count resource,
		// which must therefore contain a string placeholder.
		String text = String.format(mContext.getString(R.string.select_teacher_comment_count),
				String.valueOf(mTeacher.getCommentCount()));
		tvCommentCount.setText(text);

	}

	@Override
	public void initListener() {
		// Only these six views use this class's onClick; tvBookFree and the combo views only
		// display data.
		llBack.setOnClickListener(this);
		llCombo.setOnClickListener(this);
		llScore.setOnClickListener(this);
		llTime.setOnClickListener(this);
		tvSelect.setOnClickListener(this);
		tvBuy.setOnClickListener(this);

	}

	private void updateSelectComboInfo(CourseCombo mCombo) {

		// Once a combo is set, the "choose" prompt is hidden and the combo block shown; nothing
		// here switches them back.
		tvComboChoose.setVisibility(View.GONE);
		llComboChoose.setVisibility(View.VISIBLE);

		String period = null;
		// Uses the plural resource for more than one lesson and the singular otherwise, including
		// 0. For example, getLsonNum 5 gives course_detail_periods filled with "5".
		if (mCombo.getLsonNum() > 1) {
			period = String.format(getString(R.string.course_detail_periods), String.valueOf(mCombo.getLsonNum()));
		} else {
			period = String.format(getString(R.string.course_detail_period), String.valueOf(mCombo.getLsonNum()));
		}
		tvComboTitle.setText(period);

		// isSend 0 hides the free-book tag and 1 shows it; any other value leaves its visibility
		// unchanged.
		if (mCombo.getIsSend() == 0) {
			tvBookFree.setVisibility(View.GONE);
		} else if (mCombo.getIsSend() == 1) {
			tvBookFree.setVisibility(View.VISIBLE);
		}

	}

	private void addSelect() {

		// With no combo yet, sends the user to pick one under REQUEST_SELECT_COMBO. That result
		// then closes this screen through the SELECT_COMBO_TYPE_2 branch.
		if (mSelectCombo == null) {
			selectCombo(REQUEST_SELECT_COMBO);
		} else {
			// Returns teacher and combo to the caller under the same keys that onCreate reads.
			Intent in = new Intent(this, SelectTeacherActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("selected_teacher", mTeacher);
			bundle.putSerializable("selected_combo", mSelectCombo);
			in.putExtras(bundle);
			setResult(RESULT_OK, in);
			finish();
		}

	}

	private void buy() {

		if (mSelectCombo == null) {
			// Uses code 3 so that onActivityResult goes straight on to the order once a combo is
			// picked.
			selectCombo(SELECT_COMBO_TYPE_3);
		} else {
			goToConfirmOrder();
		}

	}

	private void selectCombo(int requestCode) {

		// Returns silently while the course request is pending or has failed. During that time,
		// taps on the combo row, select or buy do nothing.
		if (mTeacher == null || mCourse == null) {
			return;
		}

		Intent in = new Intent(this, SelectComboActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("course_id", mTeacher.getCourseId());
		bundle.putString("title", mCourse.getTitle());
		bundle.putInt("coach_id", mTeacher.getId());

		// Sends the current combo id and its list position so the picker can start from it; the
		// position is -1 when the combo came from the intent.
		if (mSelectCombo != null) {
			bundle.putInt("combo_id", mSelectCombo.getId());
			bundle.putInt("position", mComboPosition);
		}

		in.putExtras(bundle);
		startActivityForResult(in, requestCode);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_back:
			onBackPressed();
			break;
		case R.id.ll_combo:
			selectCombo(SELECT_COMBO_TYPE_1);
			break;
		case R.id.ll_score:
			Intent in = new Intent(this, TeacherCommentListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("coachId", mTeacher.getId());
			in.putExtras(bundle);
			startActivity(in);

			break;
		case R.id.ll_time:
			Intent item = new Intent(this, TimeArrange.class);
			item.putExtra("coach_id", mTeacher.getId());
			startActivity(item);
			break;
		case R.id.tv_select:
			addSelect();
			break;
		case R.id.tv_buy:
			// Users who are not logged in go to LoginActivity with request code 1 instead of
			// buying.
			if (cacheUtilInstance.isLogin()) {
				buy();
			} else {
				startActivityForResult(new Intent(this, LoginActivity.class), 1);
			}
			break;
		default:
			break;
		}

	}

	private void goToConfirmOrder() {
		// Checks login again because onActivityResult can reach this method without going through
		// the buy button's check.
		if (cacheUtilInstance.isLogin()) {
			MobclickAgent.onEvent(this, "coursedetail_apply");

			if (mSelectCombo == null) {
				Toast.makeText(this, UIUtils.getString(R.string.please_choose_combo), Toast.LENGTH_LONG).show();
				return;
			}

			if (mCourse == null) {
				return;
			}

			Intent in = new Intent(this, ConfirmOrderActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("coach_id", mTeacher.getId());
			bundle.putInt("combo_id", mSelectCombo.getId());
			bundle.putInt("course_id", mCourse.getId());
			bundle.putInt("type", mCourse.getClassType().getValue());
			// An ExpType of 0 sends is_exp true; any other value sends false.
			bundle.putBoolean("is_exp", mCourse.getExpType() == 0 ? true : false);
			in.putExtras(bundle);
			startActivity(in);
		} else {
			startActivityForResult(new Intent(this, LoginActivity.class), 1);

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as a cancelled picker, changes nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SELECT_COMBO_TYPE_3:
				Bundle bundle = data.getExtras();
				// "selected_combo" is read with get and cast. "position" comes back as 0 if the
				// picker did not set it.
				mSelectCombo = (CourseCombo) bundle.get("selected_combo");
				mComboPosition = bundle.getInt("position");
				updateSelectComboInfo(mSelectCombo);
				// After storing the pick, continues to the order screen without another tap.
				goToConfirmOrder();
				break;

			case SELECT_COMBO_TYPE_1:
				bundle = data.getExtras();
				mSelectCombo = (CourseCombo) bundle.get("selected_combo");
				mComboPosition = bundle.getInt("position");
				updateSelectComboInfo(mSelectCombo);
				break;

			case SELECT_COMBO_TYPE_2:
				bundle = data.getExtras();
				// Adds the teacher to the picker's result extras and passes the whole intent back
				// to this activity's caller, then this screen closes.
				bundle.putSerializable("selected_teacher", mTeacher);
				data.putExtras(bundle);
				setResult(RESULT_OK, data);
				finish();
				break;
			default:
				break;
			}
		}
	}

}
