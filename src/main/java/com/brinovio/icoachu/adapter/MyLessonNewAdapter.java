/*
 * Turns a mixed list of lesson entries into list rows for a lessons screen. Entries of type 1
 * become date header rows, and every other entry is cast to MyLessonNew and drawn as a lesson
 * card. getView inflates a fresh row, fills it from the entry, and wires click listeners that open
 * preparation, coach or user profiles, lesson details, confirmation, comments and recordings. The
 * enter-class listener first requests permissions, then fetches room data over HTTP and joins the
 * room through RoomClient. Leave requests go back to the host as a message on the supplied
 * Handler. setUpdateData swaps the backing list and refreshes the rows.
 */
package com.brinovio.icoachu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BuildVars;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ClassType;
import com.brinovio.icoachu.entity.MyLessonNew;
import com.brinovio.icoachu.entity.MyLessonNewBase;
import com.brinovio.icoachu.entity.UserGeneralInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.media_player.service.MusicPlayer;
import com.brinovio.icoachu.models.coach.CoachMainActivity;
import com.brinovio.icoachu.models.course.CoursePrepareActivity;
import com.brinovio.icoachu.models.lesson.LessonDetailActivity;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.models.my.CheckRecordActivity;
import com.brinovio.icoachu.models.my.ConfirmFinishLessonActivity;
import com.brinovio.icoachu.models.my.MyLessonTabPageActivity;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.permission.permissions.PermissionActivity;
import com.brinovio.icoachu.permission.permissions.PermissionListener;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;
import com.daldatia.manage.RoomClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class MyLessonNewAdapter extends BaseAdapter {
	/**
	 * Holds both header entries (getType() == 1) and MyLessonNew entries; getView casts each item
	 * to MyLessonNewBase, so any other element type fails there.
	 */
	private ArrayList<?> list;
	private Activity mContext;
	private MyAsyncHttpClient httpClient;
	private boolean isPaly;
	private boolean isJoin;
	private Fragment context;
	private Handler mHandler;
	private int mFlag;
	private int tag = 1;
	/**
	 * Shared by every row's enter-class listener and cleared at the start of each click, so only
	 * the codes from the latest click are passed to PermissionActivity.
	 */
	private ArrayList<Integer> permissionList = new ArrayList<>();
	
	/**
	 * Sets only the list, activity and fragment; mHandler and httpClient stay null with this
	 * constructor.
	 */
	public MyLessonNewAdapter(ArrayList<?> list, Fragment context, MyLessonTabPageActivity activity) {
		this.list = list;
		this.mContext = activity;
		this.context = context;
	}

	/**
	 * The only constructor that stores the Handler used by the leave confirmation and fetches the
	 * shared MyAsyncHttpClient instance.
	 */
	public MyLessonNewAdapter(Activity mContext, Fragment context, ArrayList<?> list, Handler handler, int flag) {
		this.mContext = mContext;
		this.context = context;
		this.list = list;
		this.mHandler = handler;
		this.mFlag = flag;
		httpClient = MyAsyncHttpClient.getInstance(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so row ids cannot tell items apart.
		return 0;
	}

	/**
	 * Inflates a new layout on every call and ignores convertView, so no row state carries over
	 * from a recycled view. Every visibility choice below starts from the layout's XML defaults.
	 */
	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MyLessonNewBase base = (MyLessonNewBase) getItem(position);
		// A type of 1 marks a date header row; it shows only the entry's date, formatted by
		// Tools.setTimeStyle.
		if (base.getType() == 1) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_lesson_title, null);
			HolderView2 holderView2 = new HolderView2();
			holderView2.tvUnit = (TextView) convertView.findViewById(R.id.tv_unit);
			convertView.setTag(holderView2);
			holderView2.tvUnit.setText(Tools.setTimeStyle(mContext, base.getDate()));
		} else {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_lesson, null);
			HolderView holderView = new HolderView();
			// 上课编号
			holderView.tvLessonIndex = (TextView) convertView.findViewById(R.id.tv_lesson_index);
			// 讲课主题
			holderView.tvLessonTopic = (TextView) convertView.findViewById(R.id.tv_lesson_topic);
			holderView.tvCoachNick = (TextView) convertView.findViewById(R.id.tv_coach_nick);
			holderView.tvStartTime = (TextView) convertView.findViewById(R.id.tv_start_time);
			holderView.btTag = (TextView) convertView.findViewById(R.id.bt_tag);
			holderView.btnPrepare = (Button) convertView.findViewById(R.id.btn_prepare);
			holderView.btnGotoClass = (Button) convertView.findViewById(R.id.btn_go_to_class);
			holderView.btnLeave = (Button) convertView.findViewById(R.id.btn_leave);
			holderView.btnComment = (Button) convertView.findViewById(R.id.btn_go_comment);
			holderView.tvCourseTitle = (TextView) convertView.findViewById(R.id.tv_course_title);
			holderView.llNotStart = (LinearLayout) convertView.findViewById(R.id.ll_not_start);
			holderView.llFinish = (LinearLayout) convertView.findViewById(R.id.ll_finish);
			holderView.tvResultInfo = (TextView) convertView.findViewById(R.id.tv_result_info);
			holderView.btnConfirm = (Button) convertView.findViewById(R.id.btn_go_confirm);
			holderView.btnDetail = (Button) convertView.findViewById(R.id.btn_detail);
			holderView.btnRecordMaking = (Button) convertView.findViewById(R.id.btn_record_making);
			holderView.btnRecordCheck = (Button) convertView.findViewById(R.id.btn_record_check);
			holderView.llDetail = (LinearLayout) convertView.findViewById(R.id.ll_detail);
			convertView.setTag(holderView);

			// Every non-header entry must be a MyLessonNew, or this cast throws
			// ClassCastException.
			final MyLessonNew myMessage = (MyLessonNew) base;
			// The lesson index is inserted into the lesson_index format string as text, through
			// string concatenation.
			String lessonIndex = String.format(mContext.getString(R.string.lesson_index), myMessage.getLessonIndex() + "");
			holderView.tvLessonIndex.setText(lessonIndex);
			// Rows whose class type value is 3 hide the lesson index; all other class types show
			// it.
			if (myMessage.getClassType().getValue() == 3) {
				holderView.tvLessonIndex.setVisibility(View.GONE);
			} else {
				holderView.tvLessonIndex.setVisibility(View.VISIBLE);
			}
			holderView.tvLessonTopic.setText(myMessage.getLessonTitle());
			holderView.tvCoachNick.setText(myMessage.getTeacherNick());
			holderView.tvCourseTitle.setText(myMessage.getCourseTitle());

			// Start times are epoch milliseconds shown as hours and minutes in the fixed GMT+8
			// zone, whatever the device zone is. For example, a start time of 0 is shown as
			// "08:00".
			TimeZone gmt = TimeZone.getTimeZone("GMT+8");
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			sdf.setTimeZone(gmt);

			String startTime = sdf.format(new Date(myMessage.getStartTime()));
			holderView.tvStartTime.setText(startTime);
			// Logged-in users go to the preparation screen with the lesson id as a string extra;
			// anyone else is sent to login.
			OnClickListener prepare = new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CacheUtil.getInstance(mContext).isLogin()) {
						Intent intent = new Intent(mContext, CoursePrepareActivity.class);
						intent.putExtra("lesson_id", myMessage.getLessonId() + "");
						mContext.startActivity(intent);
					} else {
						Intent intent = new Intent(mContext, LoginActivity.class);
						mContext.startActivity(intent);
					}
				}
			};

			// Works out which permission codes to request, asks PermissionActivity for them, and
			// only enters the class through toClass() once the listener reports that they passed.
			// A denial does nothing.
			OnClickListener gotoClass = new OnClickListener() {

				@SuppressLint("HandlerLeak") @Override
				public void onClick(View v) {
					permissionList.clear();
					// When the read/write permissions are missing, codes 1 and 2 are added, and
					// code 0 too if the camera permission is also missing. Otherwise code 0 is
					// added on its own. For example, with read/write and camera both missing but
					// audio granted, the list becomes [0, 1, 2].
					if(PermissionActivity.lacksPermissions(mContext, PermissionActivity.RW_PERMISSIONS)) {
						if(PermissionActivity.lacksPermissions(mContext, PermissionActivity.CAMERA_PERMISSION)) {
							permissionList.add(0);
						}
						permissionList.add(1);
						permissionList.add(2);
					} else {
						permissionList.add(0);
					}
					// Code 3 is appended whenever the recording permission is missing, in either
					// branch above.
					if(PermissionActivity.lacksPermissions(mContext, PermissionActivity.RECORD_PERMISSION)) {
						permissionList.add(3);
					}
					// permissionList is passed as it stands after this click's checks; the
					// PermissionListener decides whether the class is entered.
					PermissionActivity.tostartActivityForResult(mContext, permissionList, new PermissionListener() {
						@Override
						public void permissionPass() {
							toClass();
						}

						@Override
						public void permissionDeny() {
							
						}
					});
				}

				// Pauses any playing music and hides its floating control before the class starts.
				// It then requests the room record for this lesson's schedule id and, for a
				// logged-in user, joins that room.
				private void toClass() {
					// playOrPause toggles playback, so it runs only while music is playing, which
					// makes it a pause.
					if (MusicPlayer.isPlaying()) {
						MusicPlayer.playOrPause();
						Intent intent = new Intent("com.sun.music_player_stu.need_hide_float");
						intent.putExtra("mNeedToShow", false);
						mContext.sendBroadcast(intent);
					}
					// Without a login the room is never requested and the user is sent to the
					// login screen instead.
					if (CacheUtil.getInstance(mContext).isLogin()) {
						myMessage.getClassType().getValue();
						final UserGeneralInfo userInfo = CacheUtil.getInstance(mContext).getUserInfo();
						String URL = "https://lessons.example:58081/coachStudApp/room/" + myMessage.getScheduleId();
						// The anonymous Handler is bound to the looper of the thread that runs the
						// click, which is the UI thread. The response is therefore handled there,
						// and only messages whose what is 12 (the code passed as the last
						// argument) are acted on.
						MyAsyncHttpClient.onGetHttp(URL, new Handler() {
							@Override
							public void handleMessage(android.os.Message msg) {
								super.handleMessage(msg);
								switch (msg.what) {
								// msg.obj is expected to hold the raw JSON body as a String; its
								// "code" field decides between joining the room and reporting an
								// error.
								case 12:
									String result = (String) msg.obj;
									JSONObject jsonObject = JSON.parseObject(result);
									int code = jsonObject.getIntValue("code");
									// On code 0 the "data" object supplies the room number, user
									// id, password and host, which are copied into the join
									// parameters under the key names RoomClient.joinRoom reads.
									if (code == 0) {
										JSONObject roomObject = jsonObject.getJSONObject("data");
										String roomANumber = roomObject.getString("roomNumber");
										String userId = roomObject.getString("userId");
										String confuserPwd = roomObject.getString("confuserPwd");
										roomObject.getIntValue("port");
										String host = roomObject.getString("host");
										HashMap<String, Object> jsonJoin = new HashMap<String, Object>();
										jsonJoin.put("host", host);
										// The port sent to joinRoom is always 443, whatever the
										// response's "port" field holds.
										jsonJoin.put("port", 443);
										jsonJoin.put("serial", roomANumber);
										jsonJoin.put("nickname", userInfo.getNick());
										jsonJoin.put("userid", userId);
										jsonJoin.put("password", confuserPwd);
										// The role and a client type of "2" are fixed values; only
										// the room fields and the nickname come from the response
										// and the cached user info.
										jsonJoin.put("userrole", BuildVars.TEACHER_OR_STUDENT);
										jsonJoin.put("clientType", "2");
										RoomClient.getInstance().joinRoom(mContext, jsonJoin);
									} else {
										// Any nonzero code is handed to CacheUtil's error
										// handling, and no room is joined.
										CacheUtil.getInstance(mContext).errorMessagenum(code, null);
									}
									break;
								}
							}
						}, 12);
					} else {
						Intent intent = new Intent(mContext, LoginActivity.class);
						mContext.startActivity(intent);
					}
				}
			};

			// Opens the confirm/comment screen in mode type 2, started from the fragment so that
			// the fragment receives the result for request code 12.
			OnClickListener comment = new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ConfirmFinishLessonActivity.class);
					intent.putExtra("lesson_id", myMessage.getId() + "");
					intent.putExtra("type", 2);
					context.startActivityForResult(intent, 12);
				}
			};

			// Tapping the coach nickname opens the coach page for class types other than 3. For
			// class type 3, the page depends on getUserType(): 0 opens a personal homepage keyed
			// by the teacher id, and anything else opens the coach page.
			OnClickListener info = new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (myMessage.getClassType().getValue() != 3) {
						Intent intent = new Intent(mContext, CoachMainActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("coach_id", myMessage.getTeacherId());
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					} else {
						Intent intent = null;
						if (myMessage.getUserType() == 0) {
							intent = new Intent(mContext, PersonalHomepageActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("user_user_id_key", myMessage.getTeacherId());
							bundle.putString("name", myMessage.getTeacherNick());
							intent.putExtras(bundle);
						} else {
							intent = new Intent(mContext, CoachMainActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("coach_id", myMessage.getTeacherId());
							intent.putExtras(bundle);
						}
						mContext.startActivity(intent);
					}
				}
			};

			// Asks for confirmation in a custom dialog. The dialog is shown before its content
			// view is set, so the views looked up below exist by then.
			OnClickListener leave = new OnClickListener() {
				@Override
				public void onClick(View v) {
					final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
					dialog.show();
					dialog.getWindow().setContentView(R.layout.item_detail_dialog);
					WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
					dialog.getWindow().setAttributes(params);
					TextView dilaog_content = (TextView) dialog.findViewById(R.id.dilaog_content);
					TextView dilaog_title = (TextView) dialog.findViewById(R.id.dilaog_title);
					TextView comfirm = (TextView) dialog.findViewById(R.id.comfirm);
					TextView cancel = (TextView) dialog.findViewById(R.id.item_cancel);
					dilaog_title.setVisibility(View.GONE);
					dilaog_content.setText(mContext.getString(R.string.leave_lesson_dialog_content));
					cancel.setText(mContext.getString(R.string.no));
					comfirm.setText(mContext.getString(R.string.yes));
					cancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					// A confirmed leave is not sent from here. A message with what 2 carrying the
					// serialized lesson under "lesson" goes to mHandler, and the host decides what
					// to do with it.
					comfirm.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Message msg = new Message();
							Bundle bundle = new Bundle();
							bundle.putSerializable("lesson", myMessage);
							msg.what = 2;
							msg.setData(bundle);
							mHandler.sendMessage(msg);
							dialog.dismiss();
						}
					});
				}
			};

			// The detail and confirm screens pass the lesson id (an int here, a String in the
			// confirm screen's Bundle) and start from the activity with request code 12, so the
			// activity receives their results.
			OnClickListener detail = new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, LessonDetailActivity.class);
					intent.putExtra("lesson_id", myMessage.getId());
					mContext.startActivityForResult(intent, 12);
				}
			};
			OnClickListener confirmListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ConfirmFinishLessonActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("lesson_id", myMessage.getId() + "");
					intent.putExtras(bundle);
					mContext.startActivityForResult(intent, 12);
				}
			};
			
			// Pauses any playing music in the same way as toClass(), then opens the recording
			// screen with only the app record URL as the "url" extra.
			OnClickListener checkRecord = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (MusicPlayer.isPlaying()) {
						MusicPlayer.playOrPause();
						Intent intent = new Intent("com.sun.music_player_stu.need_hide_float");
						intent.putExtra("mNeedToShow", false);
						mContext.sendBroadcast(intent);
					}
					
					isPaly = true;
					String url = myMessage.getAppRecordUrl();
					// Without a record URL, the flag is reset and no screen opens.
					if (TextUtils.isEmpty(url)) {
						isPaly = false;
						return;
					}

					String serial = myMessage.getThirdRoomNumber();
					int type = myMessage.getPlaybackType();
					StringBuffer parameter = new StringBuffer();
					parameter.append("serial=").append(serial).append("&type=").append(type).append("&path=").append(url);
					
					Intent intent = new Intent(mContext, CheckRecordActivity.class);
					intent.putExtra("url", url);
					mContext.startActivity(intent);
				}
			};

			// The listeners are attached whether or not their views end up visible; the visibility
			// decided below controls what the user can tap.
			holderView.btnGotoClass.setOnClickListener(gotoClass);
			holderView.btnPrepare.setOnClickListener(prepare);
			holderView.tvCoachNick.setOnClickListener(info);
			holderView.btnComment.setOnClickListener(comment);
			holderView.btnLeave.setOnClickListener(leave);
			holderView.btnConfirm.setOnClickListener(confirmListener);
			holderView.llDetail.setOnClickListener(detail);
			holderView.btnRecordCheck.setOnClickListener(checkRecord);
			
			if (myMessage.isPrepareFlag()) { // 课前准备
				holderView.btnPrepare.setVisibility(View.VISIBLE);
			} else {
				holderView.btnPrepare.setVisibility(View.GONE);
			}
			// The first switch only decides between the record-making and record-check buttons.
			// Status 2 or 4 shows record-check when a record URL exists and record-making when it
			// does not.
			int lessonStatus = myMessage.getLessonStatus();
			switch (lessonStatus) {
			case 2:
			case 4:
				if (TextUtils.isEmpty(myMessage.getAppRecordUrl())) {
					holderView.btnRecordMaking.setVisibility(View.VISIBLE);
					holderView.btnRecordCheck.setVisibility(View.GONE);
				} else {
					holderView.btnRecordCheck.setVisibility(View.VISIBLE);
					holderView.btnRecordMaking.setVisibility(View.GONE);
				}
				break;
			// For status 3, class type 0 hides both record buttons and class types 1 to 3 follow
			// the same URL rule. Any other class type leaves both buttons as the layout defines
			// them.
			case 3:
				switch (myMessage.getClassType().getValue()) {
				case 0:
					holderView.btnRecordMaking.setVisibility(View.GONE);
					holderView.btnRecordCheck.setVisibility(View.GONE);
					break;
				case 1:
				case 2:
				case 3:
					if (TextUtils.isEmpty(myMessage.getAppRecordUrl())) {
						holderView.btnRecordMaking.setVisibility(View.VISIBLE);
						holderView.btnRecordCheck.setVisibility(View.GONE);
					} else {
						holderView.btnRecordCheck.setVisibility(View.VISIBLE);
						holderView.btnRecordMaking.setVisibility(View.GONE);
					}
					break;
				default:
					break;
				}

				break;
			// Every status other than 2, 3 and 4 hides both record buttons.
			default:
				holderView.btnRecordCheck.setVisibility(View.GONE);
				holderView.btnRecordMaking.setVisibility(View.GONE);
				break;
			}
			// Status 8 shows the finished layout with the detail area and the teacher-missing
			// message, and skips the per-status layout switch below.
			if (lessonStatus == 8) {
				holderView.llNotStart.setVisibility(View.GONE);
				holderView.llFinish.setVisibility(View.VISIBLE);
				holderView.llDetail.setVisibility(View.VISIBLE);
				holderView.tvResultInfo.setVisibility(View.VISIBLE);
				holderView.tvResultInfo.setText(mContext.getString(R.string.go_teacher_missing_lesson));
			} else {
				switch (lessonStatus) {
				case 0: // 未上课
					holderView.llFinish.setVisibility(View.GONE);
					holderView.llNotStart.setVisibility(View.VISIBLE);
					holderView.llDetail.setVisibility(View.GONE);

					// Before the lesson, the leave button is shown only when the lesson allows
					// leaving.
					if (!myMessage.isIsAllowLeave()) {
						holderView.btnLeave.setVisibility(View.GONE);
					} else {
						holderView.btnLeave.setVisibility(View.VISIBLE);
					}
					// A room status of 0 turns the enter button grey, labels it "not started" and
					// disables it. Any other room status enables it with the red go-to-class
					// style.
					if (myMessage.getRoomStatus() == 0) {
						holderView.btnGotoClass.setBackgroundResource(R.drawable.btn_bg_grey_24dp);
						holderView.btnGotoClass.setTextColor(mContext.getResources().getColor(R.color.page_background));
						holderView.btnGotoClass.setText(mContext.getString(R.string.un_start));
						holderView.btnGotoClass.setEnabled(false);
					} else {
						holderView.btnGotoClass.setBackgroundResource(R.drawable.dotted_line);
						holderView.btnGotoClass.setTextColor(mContext.getResources().getColor(R.color.text_color_red));
						holderView.btnGotoClass.setText(mContext.getString(R.string.go_to_class));
						holderView.btnGotoClass.setEnabled(true);
					}
					break;
				// Matches status 0 except that leaving is never offered and the detail area keeps
				// its layout default.
				case 1: // 数据库中已上课
					holderView.llFinish.setVisibility(View.GONE);
					holderView.llNotStart.setVisibility(View.VISIBLE);
					holderView.btnLeave.setVisibility(View.GONE);
					if (myMessage.getRoomStatus() == 0) {
						holderView.btnGotoClass.setBackgroundResource(R.drawable.btn_bg_grey_24dp);
						holderView.btnGotoClass.setTextColor(mContext.getResources().getColor(R.color.page_background));
						holderView.btnGotoClass.setText(mContext.getString(R.string.un_start));
						holderView.btnGotoClass.setEnabled(false);
					} else {
						holderView.btnGotoClass.setBackgroundResource(R.drawable.dotted_line);
						holderView.btnGotoClass.setTextColor(mContext.getResources().getColor(R.color.text_color_red));
						holderView.btnGotoClass.setText(mContext.getString(R.string.go_to_class));
						holderView.btnGotoClass.setEnabled(true);
					}
					break;
				case 2: // 数据库中已下课
					holderView.llNotStart.setVisibility(View.GONE);
					holderView.llFinish.setVisibility(View.VISIBLE);
					// For a finished lesson, the appeal status picks the result text. Its value 0
					// also lets the check status choose the button: 0 shows confirm and 1 shows
					// comment. Any other check status adds no button.
					switch (myMessage.getAppealStatus()) {
					case 0: // 课程正常结束
						holderView.tvResultInfo.setVisibility(View.INVISIBLE);
						switch (myMessage.getCheckStatus()) {
						case 0: // 未点击确认课程，出现去确认按钮
							holderView.btnConfirm.setVisibility(View.VISIBLE);
							break;
						case 1: // 已点击确认课程，出现去点评按钮
							holderView.btnComment.setVisibility(View.VISIBLE);
							break;
						}
						break;
					case 1: // 课程申诉中
						holderView.tvResultInfo.setVisibility(View.VISIBLE);
						holderView.tvResultInfo.setText(mContext.getString(R.string.go_processing));
						holderView.btnConfirm.setVisibility(View.GONE);
						holderView.btnComment.setVisibility(View.GONE);
						break;
					case 2: // 课程已正常处理，处理结果为：正常，出现去点评按钮
						holderView.tvResultInfo.setVisibility(View.INVISIBLE);
						holderView.btnComment.setVisibility(View.VISIBLE);
						break;
					// The teacher-missing result leaves the confirm and comment buttons as the
					// layout defines them.
					case 3: // 课程已正常处理，处理结果为：教练缺课
						holderView.tvResultInfo.setVisibility(View.VISIBLE);
						holderView.tvResultInfo.setText(mContext.getString(R.string.go_teacher_missing_lesson));
						break;
					default: // 其他情况，不显示处理结果信息
						holderView.tvResultInfo.setVisibility(View.INVISIBLE);
						break;
					}
					break;
				case 3: // 数据库中已缺课
					holderView.llNotStart.setVisibility(View.GONE);
					holderView.llFinish.setVisibility(View.VISIBLE);
					holderView.llDetail.setVisibility(View.VISIBLE);
					holderView.tvResultInfo.setVisibility(View.VISIBLE);
					holderView.tvResultInfo.setText(mContext.getString(R.string.go_missing_lesson));
					break;
				// An already commented lesson keeps its comment button but greys it out, relabels
				// it as finished and disables it.
				case 4: // 课程已点评
					holderView.llNotStart.setVisibility(View.GONE);
					holderView.llFinish.setVisibility(View.VISIBLE);
					holderView.btnComment.setBackgroundResource(R.drawable.btn_bg_grey_24dp);
					holderView.btnComment.setTextColor(mContext.getResources().getColor(R.color.page_background));
					holderView.btnComment.setText(mContext.getString(R.string.go_comment_finish));
					holderView.btnComment.setEnabled(false);
					break;
				// Any other status, such as an unknown value, shows the finished layout with no
				// extra result text or buttons.
				default:
					holderView.llNotStart.setVisibility(View.GONE);
					holderView.llFinish.setVisibility(View.VISIBLE);
					break;
				}
			}

			// Tools.setClassType sets the tag view from the experience type and class type
			// together.
			int expType = myMessage.getExpType();
			ClassType classType = myMessage.getClassType();
			Tools.setClassType(expType, classType, holderView.btTag);
		}

		return convertView;
	}

	/**
	 * Holds the view references of a lesson row. Each new row stores its own holder as the view
	 * tag, but getView never reads the tag back.
	 */
	public class HolderView {
		private TextView tvLessonIndex;
		private Button btnPrepare;
		private TextView tvCoachNick;
		private TextView tvLessonTopic;
		private TextView tvCourseTitle;
		private TextView tvStartTime;
		private Button btnGotoClass; // 去上课
		private TextView btTag;
		private Button btnLeave;
		private Button btnComment;
		private LinearLayout llNotStart;
		private LinearLayout llFinish;
		private TextView tvResultInfo;
		private Button btnConfirm, btnDetail;
		private Button btnRecordMaking, btnRecordCheck;
		private LinearLayout llDetail;
	}

	/**
	 * Holds the single date view of a header row.
	 */
	public class HolderView2 {
		private TextView tvUnit;
	}

	/**
	 * Replaces the backing list rather than copying into it, so later changes the caller makes to
	 * the list show up once the adapter is notified again.
	 */
	public void setUpdateData(ArrayList<MyLessonNewBase> list) {
		this.list = list;
		notifyDataSetChanged();
	}
}
