/*
 * Loads one coach course's details from the server and fills the course, coach, comment, label and
 * enrolled-student sections. The lookup uses either a course id or a coach user id from the launch
 * extras. Each request goes through MyAsyncHttpClient with the shared handler and a message code
 * from 12 to 17, and that code picks the branch that parses the JSON reply and the update method
 * that runs. The detail reply stores mCourse, which most click actions need, and then starts the
 * student query. Following, title translation, the blacklist check before opening a profile, combo
 * selection through activity results, and playback of the coach's intro audio all build on this
 * shared state.
 */
package com.brinovio.icoachu.models.i_am_coach;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.EnrollUserAdapter;
import com.brinovio.icoachu.audio.MediaCallbackActivity;
import com.brinovio.icoachu.entity.CoachCourseDetail;
import com.brinovio.icoachu.entity.CoachCourseSubject;
import com.brinovio.icoachu.entity.CoachTrainingInfo;
import com.brinovio.icoachu.entity.CourseCombo;
import com.brinovio.icoachu.entity.HomePage;
import com.brinovio.icoachu.entity.MyStudent;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.label.FlowLayout;
import com.brinovio.icoachu.label.TagAdapter;
import com.brinovio.icoachu.label.TagFlowLayout;
import com.brinovio.icoachu.models.bd_translate.TransApi;
import com.brinovio.icoachu.models.bd_translate.TranslateResult;
import com.brinovio.icoachu.models.coach.CoachMainActivity;
import com.brinovio.icoachu.models.coach.ConfirmOrderActivity;
import com.brinovio.icoachu.models.lead_reading.MyMediaPlayer;
import com.brinovio.icoachu.models.course.CourseEnrollListActivity;
import com.brinovio.icoachu.models.course.OfficialTimeArrange;
import com.brinovio.icoachu.models.course.TimeArrange;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.models.my.ActivityGeneralH5;
import com.brinovio.icoachu.models.my.homepage.MyPersonalHomepageActivity;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.HorizontalListView;
import com.brinovio.icoachu.utils.StretchUtil;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过课程id或教练用户id查询课程信息
 */
public class CoachCourseDetailActivity extends MediaCallbackActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private LinearLayout llBack, llMenu, llService, llExpCourse, llUnpay, llBottom;
	private FrameLayout frameLayout, frameTranslateSummary, frameTranslateIntro, frameTranslateFitting;

	private CacheUtil cacheUtilInstance;
	private ImageView imgCover, imgSchedule;
	private TagFlowLayout tabLayoutCourseLable;
	private TextView tvCourseTitle, tvType, tvPrice, tvPriceUnit, tvNoLabel;
	private TextView tvExpPrice;
	private TextView tvCommentTitle, tvCourseDuration;
	private TextView tvFitting;
	private EnrollUserAdapter userAdapter;
	private TagAdapter<CoachCourseSubject> flowAdapterLabel;
	private HorizontalListView userListView;
	private ImageView imgArrow, imgRoleType, imgSelfIntroArrow, imgCollect;
	private TextView tvContent;
	private LinearLayout llDownArrow, llSelfIntroArrow, llTeacherType;
	private TextView tvEnrollCount, tvEnrollCountInfo, tvCommentEmpty, tvCommentInfo;
	private LinearLayout llEnrollCount, llClassGuide, llCourseCombo, llComboChoose, llCollect;

	private ArrayList<MyStudent> userList = new ArrayList<MyStudent>();
	private Bundle mBundle;
	/**
	 * Set only when the launch extras contain "course_id"; it is used for the detail lookup and
	 * again for a reload.
	 */
	private int courseId; // 通过课程id查询课程相关信息
	/**
	 * Stays 0 unless the screen was opened with "coach_id"; schedule and coach-homepage navigation
	 * prefer it over the instructor id when it is non-zero.
	 */
	private int coachId; // 通过教练用户id查询课程信息
	private CircleImageView imgPortrait;
	private CircleImageView imgFlag;
	private TextView tvNick;
	private TextView tvScore;
	private TextView tvCoachCount;
	private TextView tvSelfIntro;
	private TextView tvRegion;
	private View birView;

	private MyAsyncHttpClient httpClient;

	private TextView tvComboInfo, tvComboChoose, tvComboTitle;
	private CoachCourseDetail mCourse;

	private TextView tvBuy;
	private TextView tvCollect;
	/**
	 * Toggled between 0 and 1 by the follow replies; updateCollectState draws only these two
	 * values.
	 */
	private int collectStatus = 0; // 0为未订阅，1为订阅
	private LinearLayout ll_play_status;// 音频播放组件
	private CheckBox cb_play_status;
	/**
	 * Stays null when the coach has no intro audio, because updateCoachInfo creates it only for a
	 * non-empty audio URL.
	 */
	private MyMediaPlayer player;// 音频播放器
	private SeekBar sb_play;
	private TextView tv_time_left_play;
	private PopupWindow menuWindow;
	private View popView;
	/**
	 * Cached translation of the course title; once set, tapping the translate icon shows it again
	 * without a new request.
	 */
	private String resultStr;
	private ImageView imgTranslateTitle;
	/**
	 * Combo picked in the selection screen; null until a RESULT_OK arrives for
	 * REQUEST_SELECT_COMBO, and buy() branches on it.
	 */
	private CourseCombo mSelectCombo;
	/**
	 * Becomes true in updateData when the logged-in user is the course's instructor, which blocks
	 * both full and trial purchases.
	 */
	private boolean isMySelf = false;

	/**
	 * Shared by buy() and the combo row so that onActivityResult can recognise the combo selection
	 * reply.
	 */
	public static final int REQUEST_SELECT_COMBO = 2;
	/**
	 * List position that comes back with the chosen combo; it is sent back as "position" the next
	 * time the selection screen opens.
	 */
	private int mComboPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Handler replies are delivered on the main thread after onCreate returns, so views bound
		// by initView below are ready before any reply is parsed.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_course_detail);
		cacheUtilInstance = CacheUtil.getInstance(this);
		httpClient = MyAsyncHttpClient.getInstance(CoachCourseDetailActivity.this);
		mBundle = getIntent().getExtras();
		// "course_id" wins when both extras are present; if neither is present, no request is sent
		// and the screen keeps its layout defaults.
		if (mBundle.containsKey("course_id")) {
			courseId = mBundle.getInt("course_id");
			getCourseInfoByCourseId(courseId);
		} else if (mBundle.containsKey("coach_id")) {
			coachId = mBundle.getInt("coach_id");
			getCourseInfoByUserId(coachId);
		}

		initView();
		initData();
		initListener();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = (String) msg.obj;
			switch (msg.what) {
			case 12: // 查询课程详情
				// The "data" field is first parsed into a JSONObject so a missing payload can be
				// caught, then parsed again into CoachCourseDetail.
				JSONObject object = JSON.parseObject(JSON.parseObject(result).getString("data"));
				if (object == null) {
					return;
				}
				mCourse = JSON.parseObject(object.toString(), CoachCourseDetail.class);
				if (mCourse == null) {
					return;
				}
				// updateData runs first; it reads the instructor data for the self check, the
				// student query and the translation fragments, and then the coach block is filled.
				updateData(mCourse);
				updateCoachInfo(mCourse.getInstructorResp());
				break;
			case 13: // 查询课程的学员
				// The student array is nested under data.items in the reply.
				List<MyStudent> students = JSON.parseArray(JSON.parseObject(JSON.parseObject(result).getString("data")).getString("items"), MyStudent.class);
				updateStudents(students);
				break;
			case 14: // 返回订阅状态
				int codeM = JSON.parseObject(result.toString()).getIntValue("code");
				if (codeM == 0) {
					Toast.makeText(CoachCourseDetailActivity.this,
							UIUtils.getString(R.string.collect_success), Toast.LENGTH_LONG).show();
					// Flips the state: Math.abs(0 - 1) gives 1 and Math.abs(1 - 1) gives 0, so a
					// successful follow moves 0 to 1.
					collectStatus = Math.abs(collectStatus - 1);
					updateCollectState();
				} else {
					cacheUtilInstance.errorMessagenum(codeM, null);
				}
				// The button is re-enabled whether or not the request succeeded, which ends the
				// lock set in collect().
				llCollect.setEnabled(true);
				break;
			case 15: // 取消订阅
				int codeU = JSON.parseObject(result.toString()).getIntValue("code");
				if (codeU == 0) {
					Toast.makeText(CoachCourseDetailActivity.this,
							UIUtils.getString(R.string.collect_cancel), Toast.LENGTH_LONG).show();
					// Same flip as for follow: a successful unfollow takes 1 back to 0.
					collectStatus = Math.abs(collectStatus - 1);
					updateCollectState();
				} else {
					cacheUtilInstance.errorMessagenum(codeU, null);
				}
				llCollect.setEnabled(true);
				break;
			case 16:
				// The translation reply keeps its results in a "trans_result" array;
				// getTransResult also dismisses the loading dialog.
				List<TranslateResult> resultTrans = JSON.parseArray(JSON.parseObject(result)
						.getString("trans_result"), TranslateResult.class);
				getTransResult(resultTrans);
				break;
			case 17:
				String data = JSON.parseObject(result).getString("data");
				HomePage homePage = JSON.parseObject(data, HomePage.class);
				// The profile fetched by isInBlackList says whether that user has blocked the
				// current viewer, and this decides between a toast and opening the homepage.
				boolean isInBlackList = homePage.getIsBlackedByUser();
				Bundle bundle = new Bundle();
				if (isInBlackList) {
					msg.arg1 = 1;
					// handleMessage is called directly, not posted, so handler2 runs at once on
					// the same thread with arg1 as the selector.
					handler2.handleMessage(msg);
				} else {
					//打开主页面
					msg.arg1 = 2;
					bundle.putSerializable("home_page_key", homePage);
					msg.setData(bundle);
					handler2.handleMessage(msg);
				}
				break;
			default:
				break;
			}
		}

	};

	@SuppressLint("HandlerLeak")
	Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1:
				// 提示在黑名单了
				CoachCourseDetailActivity.this.showShortToast(getResources().getString(R.string.hint_access_authority));
				break;
			case 2:
				goToPersonalHomepage();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 通过课程id获取课程信息
	 * 
	 * @param courseId2
	 */
	private void getCourseInfoByCourseId(int courseId2) {
		// Both detail lookups report with code 12, so one handler branch parses the reply for
		// either kind of id.
		String url = "https://api.example:58081/coachStudApp/instr/queryInstructorCourseDetail?courseId=" + courseId2 + "&isMyOwn=0";
		MyAsyncHttpClient.onGetHttp(url, handler, 12);
	}

	/**
	 * 通过用户id获取课程信息
	 * 
	 * @param userId
	 */
	private void getCourseInfoByUserId(int userId) {
		String url = "https://api.example:58081/coachStudApp/instr/queryInstructorCourseDetail?instructorId=" + userId;
		MyAsyncHttpClient.onGetHttp(url, handler, 12);
	}

	/**
	 * 查询正在学习课程的学员
	 * 
	 * @param courseId
	 */
	private void getStudents(int courseId) {
		// The argument is sent as the instructorId value, and callers pass the instructor's user
		// id; only the first page of up to 20 students is requested.
		String url = "https://api.example:58081/coachStudApp/instr/queryInstructorStudentListByPage?isMyOwn=0&instructorId="
				+ courseId + "&pageNumber=1&pageSize=20";
		MyAsyncHttpClient.onGetHttp(url, handler, 13);
	}

	private void updateData(CoachCourseDetail mCourse) {
		// Status 1 shows the unpaid bar and status 2 shows the bottom action bar; any other value
		// leaves both as the layout set them.
		switch (mCourse.getStatus()) {
		case 1:
			llUnpay.setVisibility(View.VISIBLE);
			llBottom.setVisibility(View.GONE);
			break;
		case 2:
			llUnpay.setVisibility(View.GONE);
			llBottom.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		if (cacheUtilInstance.isLogin()) {
			// The login check comes first, so the stored user id is parsed only while a session
			// exists.
			if (mCourse.getInstructorResp().getUserId() == Integer.parseInt(cacheUtilInstance.getUserId())) {
				isMySelf = true;
			}
		}

		// isFollowed seeds the follow toggle, and the icon and text are redrawn at once.
		collectStatus = mCourse.getIsFollowed();
		updateCollectState();

		// The student list is requested only after the detail arrives, because it needs the
		// instructor's user id.
		getStudents(mCourse.getInstructorResp().getUserId());

		int commentsNum = mCourse.getCommentNum();
		if (commentsNum > 0) {
			setCommentsFragment(mCourse.getInstructorResp().getUserId());
			tvCommentEmpty.setVisibility(View.GONE);

			String commentInfoStr = "";
			// The plural pattern is chosen above one comment; for example, 3 comments uses
			// comment_info_s with the appeal score and "3", while 1 uses comment_info.
			if (commentsNum > 1) {
				commentInfoStr = String.format(getString(R.string.comment_info_s),
						mCourse.getAppreal(), String.valueOf(commentsNum));
			} else {
				commentInfoStr = String.format(getString(R.string.comment_info),
						mCourse.getAppreal(), String.valueOf(commentsNum));
			}

			tvCommentInfo.setText(commentInfoStr);
		} else {
			// With no comments the comment fragment is never attached, and only the empty hint is
			// shown.
			tvCommentEmpty.setVisibility(View.VISIBLE);
			tvCommentInfo.setVisibility(View.GONE);
		}

		Tools.GlideImageLoader(CoachCourseDetailActivity.this, mCourse.getCover(), imgCover);

		// Starts with the base price; updateSelectComboInfo later overwrites this text with the
		// chosen combo's lesson price.
		tvPrice.setText(UIUtils.getString(R.string.rmb_symbol) + Tools.getFormatPrice(String.valueOf(mCourse.getBasePrice())));
		tvCourseTitle.setText(mCourse.getTitle());

		String duration = String.format(getString(R.string.period_time),
				String.valueOf(mCourse.getLsonMinute()));
		tvCourseDuration.setText(duration);

		Tools.setClassType(mCourse.getClassType(), tvType);

		tvContent.setText(mCourse.getSummary());

		StretchUtil.getInstance(tvContent, 3, imgArrow, llDownArrow, R.mipmap.btn_arrow_up, R.mipmap.btn_arrow_down)
				.initStretch();

		setTranslateFragment(mCourse);
		tvFitting.setText(mCourse.getPurpose());

		final List<CoachCourseSubject> subjectRespList = mCourse.getSubjectRespList();
		if (subjectRespList != null) {
			// An empty list hides the flow layout and shows the no-label text, but the adapter is
			// still attached below; a null list skips the adapter entirely.
			if (subjectRespList.size() == 0) {
				tabLayoutCourseLable.setVisibility(View.GONE);
				tvNoLabel.setVisibility(View.VISIBLE);
			}
			final LayoutInflater mInflater = LayoutInflater.from(this);
			flowAdapterLabel = new TagAdapter<CoachCourseSubject>(subjectRespList) {

				@Override
				public View getView(FlowLayout parent, int position, CoachCourseSubject coachCourseSubject) {
					LinearLayout tv = (LinearLayout) mInflater.inflate(R.layout.item_label_grid_home,
							tabLayoutCourseLable, false);
					TextView commentLabel = (TextView) tv.findViewById(R.id.tv_label);

					commentLabel.setText(coachCourseSubject.getSubjectTitle());
					// Label styles cycle every five items; for example, position 7 gives 7 % 5 = 2
					// and uses the yu colour and background.
					switch (position % 5) {
					case 0:
						commentLabel.setTextColor(getResources().getColor(R.color.liu_text_bg));
						commentLabel.setBackgroundResource(R.drawable.btn_bg_label_wathet);
						break;
					case 1:
						commentLabel.setTextColor(getResources().getColor(R.color.chu_text_bg));
						commentLabel.setBackground(getResources().getDrawable(
								R.drawable.btn_bg_label_chu));
						break;

					case 2:
						commentLabel.setTextColor(getResources().getColor(R.color.yu_text_bg));
						commentLabel.setBackground(getResources().getDrawable(
								R.drawable.btn_bg_label_yu));
						break;

					case 3:
						commentLabel.setTextColor(getResources().getColor(R.color.wai_text_bg));
						commentLabel.setBackground(getResources().getDrawable(
								R.drawable.btn_bg_label_wai));
						break;

					case 4:
						commentLabel.setTextColor(getResources().getColor(R.color.zhao_text_bg));
						commentLabel.setBackground(getResources().getDrawable(
								R.drawable.btn_bg_label_zhao));
						break;
					}
					return tv;
				}

			};
			tabLayoutCourseLable.setAdapter(flowAdapterLabel);
		} else {
			tabLayoutCourseLable.setVisibility(View.GONE);
			tvNoLabel.setVisibility(View.VISIBLE);
		}

		// The trial row appears only when a trial SKU exists and isExpBuy is 0; in every other
		// case it is hidden.
		if (mCourse.getExpSku() != null) {
			// 已经体验购买的课程，不再显示体验价格
			if (mCourse.getIsExpBuy() == 0) {
				llExpCourse.setVisibility(View.VISIBLE);
				String expPrice = getString(R.string.coach_course_exp_price)
						+ getString(R.string.rmb_symbol)
						+ Tools.getFormatPrice(String.valueOf(mCourse.getExpPrice()));
				tvExpPrice.setText(expPrice);
			} else {
				llExpCourse.setVisibility(View.GONE);
			}
		} else {
			llExpCourse.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the enrolled count and list; it is called from the code 13 reply with the parsed
	 * students.
	 */
	private void updateStudents(final List<MyStudent> studentList) {
		tvEnrollCount.setText(String.valueOf(studentList.size()));
		// The plural label is used above one student, so both 0 and 1 take the singular string.
		if (studentList.size() > 1) {
			tvEnrollCountInfo.setText(UIUtils.getString(R.string.student_s));
		} else {
			tvEnrollCountInfo.setText(UIUtils.getString(R.string.student));
		}

		if (studentList.size() > 0) {
			userAdapter = new EnrollUserAdapter(CoachCourseDetailActivity.this, studentList, 1);
			userListView.setAdapter(userAdapter);
		} else {
			// With no students the whole enrolled row is hidden and no adapter is set.
			llEnrollCount.setVisibility(View.GONE);
		}

		userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyStudent student = studentList.get(position);
				// The item at position 6 opens the full enrolled list for this course instead of a
				// single profile.
				if (position == 6) {
					// 查看全部报名学员
					Intent intent = new Intent(CoachCourseDetailActivity.this, CourseEnrollListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("course_id", mCourse.getId());
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					if (cacheUtilInstance.isLogin()) {
						// A logged-in user who taps their own entry goes to their own homepage;
						// anyone else opens the other user's homepage with id and nickname.
						if (student.getId() == Integer.parseInt(cacheUtilInstance.getUserId())) {
							Intent intent = new Intent(CoachCourseDetailActivity.this, MyPersonalHomepageActivity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(CoachCourseDetailActivity.this,
									 PersonalHomepageActivity.class);
							intent.putExtra("user_user_id_key", student.getId());
							intent.putExtra("name", student.getNick());
							startActivity(intent);
						}
					} else {
						// Without a login every tap opens the other-user homepage, since there is
						// no own id to compare against.
						Intent intent1 = new Intent(CoachCourseDetailActivity.this,
								 PersonalHomepageActivity.class);
						intent1.putExtra("user_user_id_key", student.getId());
						intent1.putExtra("name", student.getNick());
						startActivity(intent1);
					}
				}
			}
		});
	}

	/**
	 * Runs only when commentNum > 0; it replaces whatever the comment frame holds with a fragment
	 * for this coach, and check_all is set to true.
	 */
	private void setCommentsFragment(int userId) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		FragmentCoachCourseComment myFragment = new FragmentCoachCourseComment();
		Bundle bundle = new Bundle();
		bundle.putInt("coach_id", userId);
		bundle.putBoolean("check_all", true);
		myFragment.setArguments(bundle);
		transaction.replace(R.id.frameLayout, myFragment);
		transaction.commit();
	}
	
	/**
	 * Three translate fragments are built for the summary, the coach intro and the purpose, and
	 * each one is attached to its frame only if its source text is non-empty.
	 */
	private void setTranslateFragment(CoachCourseDetail mCourse) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		FragmentTranslate myFragment = new FragmentTranslate();
		Bundle bundle = new Bundle();
		bundle.putString("source", mCourse.getSummary());
		myFragment.setArguments(bundle);
		
		FragmentTranslate myFragment2 = new FragmentTranslate();
		Bundle bundle2 = new Bundle();
		bundle2.putString("source", mCourse.getInstructorResp().getSelfIntro());
		myFragment2.setArguments(bundle2);
		
		FragmentTranslate myFragment3 = new FragmentTranslate();
		Bundle bundle3 = new Bundle();
		bundle3.putString("source", mCourse.getPurpose());
		myFragment3.setArguments(bundle3);
		
		if (!TextUtils.isEmpty(mCourse.getSummary())) {
			transaction.replace(R.id.fragment_translate_summary, myFragment);
		}
		
		if (!TextUtils.isEmpty(mCourse.getInstructorResp().getSelfIntro())) {
			transaction.replace(R.id.fragment_translate_intro, myFragment2);
		}
		
		if (!TextUtils.isEmpty(mCourse.getPurpose())) {
			transaction.replace(R.id.fragment_translate_fitting, myFragment3);
		}
		
		// All the replacements go through one transaction, so they are committed together.
		transaction.commit();
	}

	@Override
	public void initView() {
		
		llExpCourse = (LinearLayout) findViewById(R.id.ll_exp_course);
		tvExpPrice = (TextView) findViewById(R.id.tv_exp_price);
		
		llUnpay = (LinearLayout) findViewById(R.id.rl_unpay);
		llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
		frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
		frameTranslateSummary = (FrameLayout) findViewById(R.id.fragment_translate_summary);
		frameTranslateIntro = (FrameLayout) findViewById(R.id.fragment_translate_intro);
		frameTranslateFitting = (FrameLayout) findViewById(R.id.fragment_translate_fitting);
		llBack = (LinearLayout) findViewById(R.id.ll_back);
		llMenu = (LinearLayout) findViewById(R.id.ll_menu);
		imgCover = (ImageView) findViewById(R.id.img_cover);
		tvCourseTitle = (TextView) findViewById(R.id.tv_course_title);
		imgTranslateTitle = (ImageView) findViewById(R.id.img_translate_title);
		
		tvType = (TextView) findViewById(R.id.tv_class_type);
		tvPrice = (TextView) findViewById(R.id.tv_price);
		tvPriceUnit = (TextView) findViewById(R.id.tv_price_unit);
		tvCourseDuration = (TextView) findViewById(R.id.tv_course_duration);
		llCourseCombo = (LinearLayout) findViewById(R.id.ll_course_combo);
		tvComboChoose = (TextView) findViewById(R.id.tv_combo_choose);
		llComboChoose = (LinearLayout) findViewById(R.id.ll_combo_choose);
		tvComboTitle = (TextView) findViewById(R.id.tv_combo_title);
		tvComboInfo = (TextView) findViewById(R.id.tv_combo_info);
		

		tvContent = (TextView) findViewById(R.id.tv_content);
		tvRegion = (TextView) findViewById(R.id.tv_region);
		imgArrow = (ImageView) findViewById(R.id.img_down_arrow);
		llDownArrow = (LinearLayout) findViewById(R.id.ll_down_arrow);
		tvNoLabel = (TextView) findViewById(R.id.no_label);
		tvFitting = (TextView) findViewById(R.id.tv_fitting);
		tvCommentTitle = (TextView) findViewById(R.id.tv_comment_title);

		tabLayoutCourseLable = (TagFlowLayout) findViewById(R.id.flowLayout_course_label);

		llEnrollCount = (LinearLayout) findViewById(R.id.ll_enroll_count);
		tvEnrollCount = (TextView) findViewById(R.id.tv_enroll_count);
		tvEnrollCountInfo = (TextView) findViewById(R.id.tv_enroll_count_info);

		userListView = (HorizontalListView) findViewById(R.id.horizontal_listview);
		imgSchedule = (ImageView) findViewById(R.id.img_schedule);

		// 教练基本信息
		imgPortrait = (CircleImageView) findViewById(R.id.img_portrait); // 教练头像
		imgFlag = (CircleImageView) findViewById(R.id.img_flag);
		imgRoleType = (ImageView) findViewById(R.id.img_role_type); // 教练角色
		tvNick = (TextView) findViewById(R.id.tv_nick); // 教练昵称
		tvScore = (TextView) findViewById(R.id.tv_score); // 教练评分
		tvCoachCount = (TextView) findViewById(R.id.tv_coach_count); // 教练带课次数
		tvSelfIntro = (TextView) findViewById(R.id.tv_self_intro); // 自我介绍
		llSelfIntroArrow = (LinearLayout) findViewById(R.id.ll_self_intro_down_arrow);
		imgSelfIntroArrow = (ImageView) findViewById(R.id.img_self_intro_down_arrow);

		/*** 音频播放组件 ***/
		cb_play_status = (CheckBox) findViewById(R.id.cb_play_status);
		sb_play = (SeekBar) findViewById(R.id.sb_play);

		// 角色类型
		llTeacherType = (LinearLayout) findViewById(R.id.teacher_type);
		tv_time_left_play = (TextView) findViewById(R.id.tv_time_left_play);
		ll_play_status = (LinearLayout) findViewById(R.id.ll_play_status);
		tvCommentInfo = (TextView) findViewById(R.id.tv_comment_info);
		tvCommentEmpty = (TextView) findViewById(R.id.tv_comment_empty);

		// 服务
		llService = (LinearLayout) findViewById(R.id.ll_service);
		// 收藏按钮
		llCollect = (LinearLayout) findViewById(R.id.ll_collect);
		imgCollect = (ImageView) findViewById(R.id.img_collect);
		// 立即购买
		tvBuy = (TextView) findViewById(R.id.tv_buy);

		llClassGuide = (LinearLayout) findViewById(R.id.ll_class_guide);

		tvCollect = (TextView) findViewById(R.id.tv_collect);
	}

	@Override
	public void initListener() {
		llMenu.setOnClickListener(this);
		llBack.setOnClickListener(this);
		llService.setOnClickListener(this);
		llMenu.setOnClickListener(this);
		tvBuy.setOnClickListener(this);
		llCourseCombo.setOnClickListener(this);
		llCollect.setOnClickListener(this);

		imgTranslateTitle.setOnClickListener(this);
		imgPortrait.setOnClickListener(this);
		imgRoleType.setOnClickListener(this);
		llClassGuide.setOnClickListener(this);
		llExpCourse.setOnClickListener(this);

		imgSchedule.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@SuppressLint("SetTextI18n")
	private void updateCoachInfo(CoachTrainingInfo coachInfo) {
		Tools.GlidePortraitLoaderSmall(CoachCourseDetailActivity.this, coachInfo.getAvatar(),
				imgPortrait);

		// The flag image is hidden for a null or empty country image URL and is loaded only
		// otherwise.
		if (coachInfo.getCountryImg() == null) {
			imgFlag.setVisibility(View.GONE);
		} else {
			if (TextUtils.equals("", coachInfo.getCountryImg())) {
				imgFlag.setVisibility(View.GONE);
			} else {
				imgFlag.setVisibility(View.VISIBLE);
				Tools.GlidePortraitLoader((Activity) mContext, coachInfo.getCountryImg(), imgFlag);
			}
		}
		tvNick.setText(coachInfo.getNickName());
		tvScore.setText(coachInfo.getInstrAppeal());
		
		String roleType = coachInfo.getRoleType();
		// userType 0 forces role type "3" before the role icon is set; the role popup in onClick
		// applies the same override.
		if (coachInfo.getUserType() == 0) {
			roleType = "3";
		}
		Tools.setTeacherListRoleType(roleType, imgRoleType);
		
		String trainingCount = String.format(getString(R.string.coach_training_times),
				String.valueOf(coachInfo.getInstrTimes()));
		tvCoachCount.setText(trainingCount);
		tv_time_left_play.setText(String.valueOf(coachInfo.getIntroAudioSec()));

		String audioUrl = coachInfo.getIntroAudioUrl();
		// The player is created and the audio row shown only when an intro audio URL exists;
		// otherwise the row is hidden.
		if (!TextUtils.isEmpty(audioUrl)) {
			int audioLength = coachInfo.getIntroAudioSec();
			player = new MyMediaPlayer(CoachCourseDetailActivity.this, sb_play, "" + audioUrl,
					tv_time_left_play, cb_play_status);
			player.setAudioLength(audioLength);
			ll_play_status.setVisibility(View.VISIBLE);
		} else {
			ll_play_status.setVisibility(View.GONE);
		}

		cb_play_status.setOnCheckedChangeListener(this);
		sb_play.setOnSeekBarChangeListener(new SeekBarChangeEvent());

		// 显示简介和国家城市
		if (coachInfo != null) {
			tvSelfIntro.setText(coachInfo.getSelfIntro());
			StretchUtil.getInstance(tvSelfIntro, 3, imgSelfIntroArrow, llSelfIntroArrow,
					R.mipmap.btn_arrow_up, R.mipmap.btn_arrow_down).initStretch();
			String location = "";
			StringBuilder sb = new StringBuilder();
			// In a Chinese locale the text reads country then city, falling back to province;
			// otherwise it reads city or province then country, and only when a country exists.
			if (Tools.isZh(null)) {
				// 判断是中文环境
				if (coachInfo.getCountry() != null) {
					location = coachInfo.getCountry().getName();
					// For example, with country "A" and city "B", a Chinese locale gives "A B "
					// and other locales give "B A "; the trailing space stays in the text.
					sb.append(location + " ");
				}
				if (coachInfo.getCity() != null) {
					location = coachInfo.getCity().getName();
					sb.append(location + " ");
				} else {
					if (coachInfo.getProvince() != null) {
						location = coachInfo.getProvince().getName();
						sb.append(location + " ");
					}
				}
			} else {
				if (coachInfo.getCountry() != null) {
					if (coachInfo.getCity() != null) {
						location = coachInfo.getCity().getName();
						sb.append(location + " ");
					} else {
						if (coachInfo.getProvince() != null) {
							location = coachInfo.getProvince().getName();
							sb.append(location + " ");
						}
					}
					location = coachInfo.getCountry().getName();
					sb.append(location + " ");
				}

			}
			location = sb.toString();
			tvRegion.setText(location);
		} 
	}
	
	/**
	 * Switches the combo area from the choose prompt to the chosen combo's details and shows that
	 * combo's price.
	 */
	private void updateSelectComboInfo(CourseCombo combo) {
		tvComboChoose.setVisibility(View.GONE);
		llComboChoose.setVisibility(View.VISIBLE);
		
		String period = "";
		// More than one lesson takes the plural pattern; for example, 10 lessons formats
		// course_detail_periods with "10".
		if (combo.getLsonNum() > 1) {
			period = String.format(getString(R.string.course_detail_periods), String.valueOf(combo.getLsonNum()));
		} else {
			period = String.format(getString(R.string.course_detail_period), String.valueOf(combo.getLsonNum()));
		}
		tvComboTitle.setText(period);
		
		String price = Tools.getFormatPrice(String.valueOf(combo.getLsonPrice()));
		tvPrice.setText(getString(R.string.rmb_symbol) + price);
		// INVISIBLE rather than GONE keeps the unit's space in the layout while hiding it.
		tvPriceUnit.setVisibility(View.INVISIBLE);
	}

	/**
	 * 立即购买
	 */
	private void buy() {
		// Not logged in opens login; the own course shows a toast; with no combo chosen, the
		// selection screen opens; otherwise the order is confirmed with the chosen combo.
		if (cacheUtilInstance.isLogin()) {
			if (isMySelf) {
				Toast.makeText(CoachCourseDetailActivity.this, UIUtils.getString(R.string.can_not_buy_myself),
						Toast.LENGTH_LONG).show();
				return;
			}
			if (mSelectCombo == null) {
				Intent intent = new Intent(CoachCourseDetailActivity.this, SelectCoachTrainingComboActivity.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("is_my_self", isMySelf);
				bundle.putSerializable("course", mCourse);
				// mSelectCombo is null on this branch, so no position is passed here.
				if (mSelectCombo != null) {
					bundle.putInt("position", mComboPosition);
				}
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUEST_SELECT_COMBO);
			} else {
				Bundle bundle = new Bundle();
				// The order screen receives the combo id, the class type's numeric value and the
				// course id.
				bundle.putInt("combo_id", mSelectCombo.getId());
				bundle.putInt("type", mCourse.getClassType().getValue());
				bundle.putInt("course_id", mCourse.getId());
				Intent intent = new Intent(CoachCourseDetailActivity.this, ConfirmOrderActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
			}
		} else {
			Intent intent = new Intent(CoachCourseDetailActivity.this, LoginActivity.class);
			startActivityForResult(intent, 1);
		}
	}
	
	private void updateCollectState() {
		// Only 0 and 1 change the icon and text; any other value leaves the previous state on
		// screen.
		switch (collectStatus) {
		case 0:
			imgCollect.setImageResource(R.mipmap.icon_like);
			tvCollect.setText(R.string.collect);
			break;
		case 1:
			imgCollect.setImageResource(R.mipmap.img_focused);
			tvCollect.setText(R.string.collected);
			break;
		default:
			break;
		}
	}

	/**
	 * 如果未订阅就去订阅，如果已经订阅了就处理取消订阅
	 */
	private void collect() {
		// The button stays disabled until reply 14 or 15 re-enables it, so repeated taps cannot
		// send overlapping follow requests.
		llCollect.setEnabled(false);
		if (collectStatus == 1) {
			getNotFollowCoach();
		} else {
			getFollowCoach();
		}
	}

	/**
	 * 订阅（关注）
	 */
	protected void getFollowCoach() {
		String url = "https://api.example:58081/coachStudApp/course/" + mCourse.getId() + "/follow";
		// Posts with no body and reports with code 14, which flips collectStatus on success.
		MyAsyncHttpClient.onPostHttp(url, null, handler, 14);

	}

	/**
	 * 取消订阅
	 */
	private void getNotFollowCoach() {
		String url = "https://api.example:58081/coachStudApp/course/" + mCourse.getId() + "/unfollow";
		// Reports with code 15; the handler shows the cancel toast and flips the state on success.
		MyAsyncHttpClient.onPostHttp(url, null, handler, 15);
	}

	@Override
	public void onClick(View v) {
		// Branches that need course data return early while mCourse is null, because the detail
		// reply may still be pending.
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_menu:
			if (mCourse == null) {
				return;
			}
			int userId = mCourse.getInstructorResp().getUserId();
			// The share link carries the instructor's user id, not the course id.
			String url = Tools.getWebBaseUrl() + "WeChat-BrinoVio/share/trainingCourse.html?coachId=" + userId;
			showShare(url, mCourse);
			break;
		case R.id.tv_buy:
			if (mCourse == null) {
				return;
			}
			buy();
			break;
		case R.id.ll_course_combo:
			// The course detail may not have loaded yet, so mCourse is checked first.
			if (mCourse == null) {
				return;
			}
			Intent intentCombo = new Intent(CoachCourseDetailActivity.this, SelectCoachTrainingComboActivity.class);
			Bundle bundleCombo = new Bundle();
			bundleCombo.putBoolean("is_my_self", isMySelf);
			bundleCombo.putSerializable("course", mCourse);
			if (mSelectCombo != null) {
				bundleCombo.putInt("position", mComboPosition);
			}
			intentCombo.putExtras(bundleCombo);
			startActivityForResult(intentCombo, REQUEST_SELECT_COMBO);
			break;
		case R.id.ll_collect:
			// 如果未订阅就去订阅，如果已经订阅了就处理取消订阅
			if (cacheUtilInstance.isLogin()) {
				collect();
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.img_translate_title:
			// The first tap shows a loading dialog and requests a translation of the title with
			// code 16; later taps reuse the cached result.
			if (TextUtils.isEmpty(resultStr)) {
				DialogUtil.showDialog(CoachCourseDetailActivity.this);
				TransApi.getTransResult(CoachCourseDetailActivity.this, mCourse.getTitle(),
						handler, 16);
			} else {
				showPopwindow(showTranslatePopupWindow(resultStr));
			}
			break;
		case R.id.ll_exp_course:
			if (cacheUtilInstance.isLogin()) {
				if (isMySelf) {
					Toast.makeText(CoachCourseDetailActivity.this, UIUtils.getString(R.string.can_not_buy_myself),
							Toast.LENGTH_LONG).show();
					return;
				}
				// A trial purchase passes the trial SKU's id as combo_id and sets is_exp to true;
				// it starts without asking for a result.
				Intent intentExp = new Intent(CoachCourseDetailActivity.this, ConfirmOrderActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("combo_id", mCourse.getExpSku().getId());
				bundle.putInt("type", mCourse.getClassType().getValue());
				bundle.putBoolean("is_exp", true);
				bundle.putInt("course_id", mCourse.getId());
				intentExp.putExtras(bundle);
				startActivity(intentExp);
			} else {
				Intent intentLogin = new Intent(CoachCourseDetailActivity.this, LoginActivity.class);
				startActivity(intentLogin);
			}
			break;
		case R.id.img_portrait:
			if (mCourse == null) {
				return;
			}
			int coachUserId = mCourse.getInstructorResp().getUserId();
			// Logged-in viewers first fetch the coach's profile (code 17) to check for a block;
			// logged-out viewers go straight to the homepage.
			if (cacheUtilInstance.isLogin()) {
				isInBlackList(coachUserId);
			} else {
				goToPersonalHomepage();
			}
			break;
		case R.id.img_role_type: {
			String roleType = mCourse.getInstructorResp().getRoleType();
			if (mCourse.getInstructorResp().getUserType() == 0) {
				roleType = "3";
			}
			Tools.showPopTeacherRoleType(mContext, roleType, imgRoleType);
		}break;
		case R.id.ll_class_guide:
			Intent intent3 = new Intent(CoachCourseDetailActivity.this, ActivityGeneralH5.class);
			intent3.putExtra("title", UIUtils.getString(R.string.take_leave_rule));
			intent3.putExtra("url", Tools.getWebBaseUrl() + "shareV1.05/studentInformation.html");
			startActivity(intent3);
			break;
		case R.id.img_schedule:

			// 教练课程排期
			if (mCourse == null) {
				return;
			}
			// coachId is set only when the screen was opened with "coach_id". Otherwise the
			// instructor's user id is used.
			int scheduleCoachId = coachId != 0 ? coachId : mCourse.getInstructorResp().getUserId();
			// userType 0 opens the official schedule screen and other types open the regular one;
			// both receive the same coach id.
			if (mCourse.getInstructorResp().getUserType() == 0) {
				Intent OfficialTimeArrangeIntent = new Intent(CoachCourseDetailActivity.this,
						OfficialTimeArrange.class);
				OfficialTimeArrangeIntent.putExtra("coach_id",
						scheduleCoachId);
				startActivity(OfficialTimeArrangeIntent);
			} else {
				Intent intentTime = new Intent(CoachCourseDetailActivity.this, TimeArrange.class);
				intentTime.putExtra("coach_id", scheduleCoachId);
				startActivity(intentTime);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Fetches the user's profile and reports with code 17, where isBlackedByUser is read.
	 */
	private void isInBlackList(int userId) {
		String url = "https://api.example:58081/coachStudApp/users/" + userId;
		MyAsyncHttpClient.onGetHttp(url, handler, 17);
	}

	/**
	 * userType 1 opens the coach main page with coachId if it is set, otherwise the instructor id;
	 * other types follow the same own-or-other homepage choice as the student list.
	 */
	private void goToPersonalHomepage() {
		int userId = mCourse.getInstructorResp().getUserId();
		if (mCourse.getInstructorResp().getUserType() == 1) {
			Intent intent = new Intent(mContext, CoachMainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("coach_id", coachId != 0 ? coachId : userId);
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		} else {
			if (cacheUtilInstance.isLogin()) {
				if (userId == Integer.parseInt(cacheUtilInstance.getUserId())) {
					Intent intent2 = new Intent(CoachCourseDetailActivity.this, MyPersonalHomepageActivity.class);
					startActivity(intent2);
				} else {
					Intent intent1 = new Intent(CoachCourseDetailActivity.this,
							 PersonalHomepageActivity.class);
					intent1.putExtra("user_user_id_key", userId);
					intent1.putExtra("name", mCourse.getInstructorResp().getNickName());
					startActivity(intent1);
				}
			} else {
				Intent intent1 = new Intent(CoachCourseDetailActivity.this,
						 PersonalHomepageActivity.class);
				intent1.putExtra("user_user_id_key", userId);
				intent1.putExtra("name", mCourse.getInstructorResp().getNickName());
				startActivity(intent1);
			}
		}
	}
	
	/**
	 * Builds the share sheet with a title, the course link, text that includes the coach's name,
	 * and the coach's avatar as the image.
	 */
	private void showShare(String Url, CoachCourseDetail mCoachCourseDetail) {
		OnekeyShare shareFriend = new OnekeyShare();
		//关闭sso授权
		shareFriend.disableSSOWhenAuthorize();

		// title标题
		shareFriend.setTitle(getString(R.string.share_coach_course_title));
		// titleUrl跳转链接
		shareFriend.setTitleUrl(Url);
		// text是分享文本
		shareFriend.setText(String.format(getString(R.string.share_coach_course_content), mCoachCourseDetail.getInstructorResp().getRealNickName()));
		// 分享图片地址
		shareFriend.setImageUrl(mCoachCourseDetail.getInstructorResp().getAvatar());
		// 分享链接
		shareFriend.setUrl(Url);
		// comment是我对这条分享的评论
		shareFriend.setComment("我是测试评论文本");
		// site是分享此内容的网站名称
		shareFriend.setSite(mCoachCourseDetail.getSummary());
		// siteUrl是分享此内容的网站地址
		shareFriend.setSiteUrl(Url);
		// 自定义分享元素被点击时的回调
		shareFriend.setCustomerLogo(BitmapFactory.decodeResource(getResources(), R.drawable.ssdk_oks_classic_shortmessage), getResources().getString(R.string.short_message), new View.OnClickListener() {

			// Custom SMS entry: opens the messaging composer with the link as the message body.
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setType("vnd.android-dir/mms-sms");
				intent.putExtra("sms_body", Url);
				startActivity(intent);
			}
		});
		shareFriend.setCustomerLogo(BitmapFactory.decodeResource(getResources(), R.drawable.ssdk_oks_classic_copy), getResources().getString(R.string.copy_message), new View.OnClickListener() {

			@SuppressLint("NewApi")
			public void onClick(View v) {
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(Url);
			}
		});
		shareFriend.show(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A RESULT_OK for the combo request stores the combo and its position and updates the
		// price; result code 123 reloads the course; any other result is ignored.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_SELECT_COMBO) {
				Bundle bundle = data.getExtras();
				mSelectCombo = (CourseCombo) bundle.get("course_combo");
				mComboPosition = bundle.getInt("position");
				updateSelectComboInfo(mSelectCombo);
			}
		} else if (resultCode == 123) {
			// Reloads with the same launch extras as onCreate, so the same kind of id is used
			// again.
			if (mBundle.containsKey("course_id")) {
				courseId = mBundle.getInt("course_id");
				getCourseInfoByCourseId(courseId);
			} else if (mBundle.containsKey("coach_id")) {
				coachId = mBundle.getInt("coach_id");
				getCourseInfoByUserId(coachId);
			}
			// The student list is requested again only when the screen was opened by coach id;
			// otherwise it comes again from the detail reply through updateData.
			if (coachId != 0) {
				getStudents(coachId);
			}
		}
	}
	
	// 实现 OnCheckedChangeListener 接口中的 onCheckedChange 方法
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Checking the play box starts the intro audio and unchecking it pauses the audio.
			switch (buttonView.getId()) {
			case R.id.cb_play_status:
				if (isChecked) {
					player.play();
				} else {
					player.pause();
				}
				break;
			}
		}

		// 自定义 OnSeekBarChangeListener 事件监听器
		class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
			int progress;

			// 拖动条进度改变时调用该方法
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// 原进度条的最大值是seekBar.getMax()
				// 音乐的总时间是player.mediaPlayer.getDuration()
				// 由此可见，我们可以按比率来算出当前音乐时间对应的time值
				this.progress = progress * player.mediaPlayer.getDuration()
						/ seekBar.getMax();
			}

			// 拖动条开始拖动时调用该方法
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			// 拖动条停止拖动时调用该方法
			public void onStopTrackingTouch(SeekBar seekBar) {
				// 将播放指针跳到progress位置
				player.mediaPlayer.seekTo(progress);
			}
		}

		/**
		 * The loading dialog is closed in every case; an empty or null result leaves resultStr
		 * unset, so the next tap requests again.
		 */
		private void getTransResult(List<TranslateResult> result) {
			DialogUtil.dismissDialog();
			if (result != null && !result.isEmpty()) {
				// Only the first segment's translated text is kept and shown.
				resultStr = result.get(0).getDst();
				showPopwindow(showTranslatePopupWindow(resultStr));
			}
		}

		private void showPopwindow(View view) {

			// The popup spans the full width at the top of the window, and focusable lets the back
			// key close it.
			menuWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			menuWindow.setFocusable(true);
			menuWindow.setBackgroundDrawable(new BitmapDrawable());

			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// The window is dimmed to half opacity while the popup is open; the dismiss listener
			// restores it to full opacity and clears menuWindow.
			lp.alpha = 0.5f;
			getWindow().setAttributes(lp);

			menuWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);

			menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = 1f;
					getWindow().setAttributes(lp);
					menuWindow = null;
				}
			});
		}

		private View showTranslatePopupWindow(String resultStr) {
			// Shows the original course title above its translation; a tap anywhere on the view
			// restores the window alpha and closes the popup.
			popView = View.inflate(this, R.layout.translate_layout, null);
			TextView tvSource = (TextView) popView.findViewById(R.id.tv_source);
			TextView tvTranslateContent = (TextView) popView.findViewById(R.id.tv_translate_content);
			tvSource.setText(mCourse.getTitle());
			tvTranslateContent.setText(resultStr);
			popView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = 1f;
					getWindow().setAttributes(lp);
					menuWindow.dismiss();
				}
			});
			return popView;
		}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nothing to release when no intro audio was set up.
		if (player == null) {
			return;
		}
		// The player is released only while it is playing or paused.
		if (player.isPlaying() || player.isPause()) {
			player.release();// 释放资源
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (player == null) {
			return;
		}
		// Pauses playback when the screen leaves the foreground; the check box keeps its state
		// until updatePlayStatus changes it.
		if (player.isPlaying()) {
			player.pause();
		}
	}

	@Override
	public void updatePlayStatus(boolean isChecked) {
		super.updatePlayStatus(isChecked);
		cb_play_status.setChecked(isChecked);
	}
}
