/*
 * Binds a list of appointment records into rows, each showing the lesson time, class tag, title,
 * the first student's profile and a set of action buttons chosen by the appointment status.
 * getView inflates or recycles a row, keeps its views in a HolderView tag, fills text and
 * visibility, then attaches click handlers. These handlers open the student's homepage, fetch room
 * details over HTTP and join a live room, or open the comment screen. The holder field is
 * reassigned on each getView call, and setGoToClassRoomEnable writes through it, so that helper
 * acts on whichever row was bound last. timeType, fixed in the constructor, picks one of two time
 * formats.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.MyAppointment;
import com.brinovio.icoachu.entity.UserGeneralInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.models.train_comment.CourseCommentDetailActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DateUtils;
import com.brinovio.icoachu.utils.HorizontalListView;
import com.daldatia.manage.RoomClient;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The list is typed with a wildcard, but getView casts each element to MyAppointment, so callers
 * must pass only such items.
 */
public class CalendarClassAdapter extends BaseAdapter {

    /**
     * Held as an Activity rather than a plain Context because the comment button calls
     * startActivityForResult on it.
     */
    private Activity mContext;
    private ArrayList<?> list;
    /**
     * Holder of the row currently being bound; getView assigns it before the status helpers run,
     * and those helpers read this field rather than taking a parameter.
     */
    private HolderView holder = null;
    private MyAsyncHttpClient httpClient;
    private int classId = 0;
    private boolean isJoin = false;
    private int classValue = 0;
    private Handler mHandler;

    /**
     * The list is kept by reference, so changes to it show after notifyDataSetChanged. A timeType
     * other than 0 or 1 matches neither case in getView, so a recycled row keeps the time text it
     * showed before.
     */
    public CalendarClassAdapter(Activity context, ArrayList<?> list, int timeType, Handler handler) {
        this.list = list;
        mContext = context;
        httpClient = MyAsyncHttpClient.getInstance(mContext);
        this.timeType = timeType;
        this.mHandler = handler;
    }

    /**
     * Caches the fourteen views looked up from the row layout, so a recycled row skips
     * findViewById and reads them from the view's tag.
     */
    public class HolderView {
        private TextView tvTime;
        private TextView tvTag;
        private TextView tvTitle;
        private HorizontalListView horizontalListview;
        private LinearLayout llCoachInfo;
        private CircleImageView imgPortrait;
        private ImageView imgGender;
        private TextView tvName;
        private TextView tvLessonCount;
        private Button tvGoClass;
        private Button tvPrepareLesson;
        private Button btnGoAndComment;
        private Button btnCheckComment;
        private TextView tvStudentStatus;
    }

    /**
     * 0 passes classTime through Long.valueOf and Tools.getFormatTime; 1 hands the raw value to
     * the DateUtils hour-and-minute formatter.
     */
    private int timeType;

    @Override
    public int getCount() {
        // A null list yields zero rows instead of an exception, so getItem is never reached for
        // it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_layout, null);
            holder = new HolderView();
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvTag = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.horizontalListview = (HorizontalListView) convertView.findViewById(R.id.horizontal_listview);
            holder.llCoachInfo = (LinearLayout) convertView.findViewById(R.id.ll_coach_info);
            holder.imgPortrait = (CircleImageView) convertView.findViewById(R.id.img_portrait);
            holder.imgGender = (ImageView) convertView.findViewById(R.id.img_gender);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvLessonCount = (TextView) convertView.findViewById(R.id.tv_lesson_count);
            holder.tvGoClass = (Button) convertView.findViewById(R.id.tv_go_class);
            holder.tvPrepareLesson = (Button) convertView.findViewById(R.id.tv_prepare_lesson);
            holder.btnGoAndComment = (Button) convertView.findViewById(R.id.btn_go_comment);
            holder.btnCheckComment = (Button) convertView.findViewById(R.id.btn_check_comment);
            holder.tvStudentStatus = (TextView) convertView.findViewById(R.id.tv_student_status);
            // Storing the holder as the tag lets the recycled-view branch below retrieve the same
            // view references.
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        // Declared final so the click listeners created below capture this row's appointment, not
        // one bound later into the same recycled view.
        final MyAppointment myAppointment = (MyAppointment) getItem(position);
        holder.tvTitle.setText(myAppointment.getLessonTitle());
        // These resets matter because a recycled row may still carry the visibility chosen for
        // another appointment; later lines override some of them.
        holder.tvTag.setVisibility(View.VISIBLE);
        holder.horizontalListview.setVisibility(View.VISIBLE);
        holder.llCoachInfo.setVisibility(View.VISIBLE);
        holder.tvPrepareLesson.setVisibility(View.VISIBLE);
        switch (timeType) {
            case 0:
                holder.tvTime.setText(Tools.getFormatTime(Long.valueOf(myAppointment.getClassTime())));
                break;
            case 1:
                holder.tvTime.setText(DateUtils.getDateToDetailStringHourAndMin(myAppointment.getClassTime()));
                break;
        }
        Tools.setClassType(myAppointment.getClassType(), holder.tvTag);
        holder.llCoachInfo.setVisibility(View.VISIBLE);
        // Every row uses the single-student layout: coach info shown, horizontal list hidden.
        holder.horizontalListview.setVisibility(View.GONE);
        // Each row reads the first student, so each MyAppointment must carry at least one student
        // or get(0) throws.
        Tools.GlidePortraitLoaderSmall(mContext, myAppointment.getStudents().get(0).getAvatar(), holder.imgPortrait);
        holder.tvName.setText(myAppointment.getStudents().get(0).getNick());
        // The instruct_count string is a format pattern; the student's count, turned into text,
        // fills its placeholder, e.g. a count of 5 is inserted as "5".
        String countText = String.format(mContext.getString(R.string.instruct_count),
                String.valueOf(myAppointment.getStudents().get(0).getInstructCount()));
        holder.tvLessonCount.setText(countText);
        Tools.setGender(myAppointment.getStudents().get(0).getGender(), holder.imgGender);
        // A new listener is set on each bind so the portrait opens the homepage of the student now
        // shown, not one from an earlier binding of this view.
        holder.imgPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonalHomepageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("user_user_id_key", myAppointment.getStudents().get(0).getId());
                bundle.putString("name", myAppointment.getStudents().get(0).getNick());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        /**
         * 预约状态
         */
        holder.tvStudentStatus.setVisibility(View.VISIBLE);
        // The prepare button ends up hidden for every status, overriding the earlier VISIBLE; each
        // branch below sets tvGoClass, btnGoAndComment, btnCheckComment and tvStudentStatus so no
        // recycled state leaks through.
        holder.tvPrepareLesson.setVisibility(View.GONE);
        switch (myAppointment.getStatus()) {
            case 0:     //0：预约成功
                // A room status other than 0 or 1 leaves the go-to-class button's enabled state
                // and text as the recycled row had them.
                switch (myAppointment.getRoomStatus()) {
                    case 0:
                        // 0 未开课
                        setGoToClassRoomEnable(false, mContext.getString(R.string.go_class_not_start));
                        break;
                    case 1:
                        // 1 进行中
                        setGoToClassRoomEnable(true, mContext.getString(R.string.go_class));
                        break;
                }
                // Kept INVISIBLE rather than GONE, so the status text still holds its space in the
                // layout.
                holder.tvStudentStatus.setVisibility(View.INVISIBLE);
                holder.tvGoClass.setVisibility(View.VISIBLE);
                holder.btnGoAndComment.setVisibility(View.GONE);
                holder.btnCheckComment.setVisibility(View.GONE);

                break;
            case 1:     // 1:学员请假
                holder.tvStudentStatus.setVisibility(View.VISIBLE);
                holder.tvStudentStatus.setText(mContext.getString(R.string.appointment_status_leave));
                setPrepareEnable(false);
                setGoToClassRoomEnable(false, mContext.getString(R.string.go_class));
                holder.tvGoClass.setVisibility(View.GONE);
                holder.tvPrepareLesson.setVisibility(View.GONE);
                holder.btnGoAndComment.setVisibility(View.GONE);
                holder.btnCheckComment.setVisibility(View.GONE);
                break;
            // Laid out like the leave case, but with the student_leave text and the finished label
            // on the hidden class button.
            case 8:
                holder.tvStudentStatus.setVisibility(View.VISIBLE);
                holder.tvStudentStatus.setText(mContext.getString(R.string.student_leave));
                setPrepareEnable(false);
                setGoToClassRoomEnable(false, mContext.getString(R.string.go_class_finish));
                holder.tvGoClass.setVisibility(View.GONE);
                holder.tvPrepareLesson.setVisibility(View.GONE);
                holder.btnGoAndComment.setVisibility(View.GONE);
                holder.btnCheckComment.setVisibility(View.GONE);
                break;

            // Class finished: the comment button's visibility depends on the first student's own
            // status in the inner switch.
            case 2:
                holder.tvGoClass.setVisibility(View.GONE);
                holder.tvPrepareLesson.setVisibility(View.GONE);
                holder.btnCheckComment.setVisibility(View.GONE);
                /**
                 * 按钮状态
                 */
                setPrepareEnable(false);
                setGoToClassRoomEnable(false, mContext.getString(R.string.go_class_finish));
                /**
                 * 学生状态
                 */
                switch (myAppointment.getStudents().get(0).getStatus()) {
                    default:
                        holder.tvStudentStatus.setVisibility(View.INVISIBLE);
                        holder.btnGoAndComment.setVisibility(View.VISIBLE);

                        break;
                    case 1: //请假
                        holder.tvStudentStatus.setVisibility(View.VISIBLE);
                        holder.tvStudentStatus.setText(mContext.getString(R.string.student_leave));
                        holder.btnGoAndComment.setVisibility(View.GONE);

                        break;
                    case 3: //未到
                        holder.tvStudentStatus.setVisibility(View.VISIBLE);
                        holder.tvStudentStatus.setText(mContext.getString(R.string.student_absent));
                        holder.btnGoAndComment.setVisibility(View.GONE);
                        break;
                }

                break;
            // Shows the teacher_leave text and hides all action buttons.
            case 3:
                holder.tvStudentStatus.setVisibility(View.VISIBLE);
                holder.tvStudentStatus.setText(mContext.getString(R.string.teacher_leave));
                setPrepareEnable(false);
                setGoToClassRoomEnable(false, mContext.getString(R.string.go_class_finish));
                holder.tvGoClass.setVisibility(View.GONE);
                holder.tvPrepareLesson.setVisibility(View.GONE);
                holder.btnGoAndComment.setVisibility(View.GONE);
                holder.btnCheckComment.setVisibility(View.GONE);
                break;
            // Only the check-comment button remains visible, and the status text is hidden.
            case 4:
                setPrepareEnable(false);
                setGoToClassRoomEnable(false, mContext.getString(R.string.go_class_finish));
                holder.tvGoClass.setVisibility(View.GONE);
                holder.tvPrepareLesson.setVisibility(View.GONE);
                holder.btnGoAndComment.setVisibility(View.GONE);
                holder.tvStudentStatus.setVisibility(View.INVISIBLE);
                holder.btnCheckComment.setVisibility(View.VISIBLE);
                break;
            // Any unlisted status hides every action button and the status text.
            default:
                setPrepareEnable(false);
                setGoToClassRoomEnable(false, mContext.getString(R.string.go_class_finish));
                holder.tvStudentStatus.setVisibility(View.INVISIBLE);
                holder.tvGoClass.setVisibility(View.GONE);
                holder.tvPrepareLesson.setVisibility(View.GONE);
                holder.btnGoAndComment.setVisibility(View.GONE);
                holder.btnCheckComment.setVisibility(View.GONE);
                break;
        }
        /**
         * 点击去上课
         */
        holder.tvGoClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*登陆**/
                if (CacheUtil.getInstance(mContext).isLogin()) {
                    // Read before the request and kept final so the handler can use the cached
                    // nickname when the response arrives.
                    final UserGeneralInfo userInfo = CacheUtil.getInstance(mContext).getUserInfo();
                    // The appointment id is appended to the request path; the reply comes back as
                    // a Message on this anonymous Handler.
                    MyAsyncHttpClient.onGetHttp("https://api.lessons.example:58081/coachStudApp/room/" + myAppointment.getId(), new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // The trailing argument passed to onGetHttp is also 12; only messages
                            // with that what value are parsed, and any others are ignored.
                            if (msg.what == 12) {
                                JSONObject obj = JSON.parseObject((String) msg.obj);
                                int code = obj.getIntValue("code");
                                // A code of 0 means success; any other code is handed to
                                // errorMessagenum to report.
                                if (code == 0) {
                                    JSONObject data = obj.getJSONObject("data");
                                    String roomNum = data.getString("roomNumber");
                                    String userId = data.getString("userId");
                                    String confuserPwd = data.getString("confuserPwd");
                                    data.getIntValue("port");
                                    String location = data.getString("host");
                                    // Builds the joinRoom options: host and serial come from the
                                    // response's host and roomNumber, userid and password from its
                                    // userId and confuserPwd, nickname from the cached user, with
                                    // fixed values for port, userrole and clientType.
                                    HashMap<String, Object> map = new HashMap<String, Object>();
                                    map.put("host", location);
                                    map.put("port", 443);
                                    map.put("serial", roomNum);
                                    map.put("nickname", userInfo.getNick());
                                    map.put("userid", userId);
                                    map.put("password", confuserPwd);
                                    map.put("userrole", 0);
                                    map.put("clientType", "2");
                                    RoomClient.getInstance().joinRoom(mContext, map);
                                } else {
                                    CacheUtil.getInstance(mContext).errorMessagenum(code, null);
                                }
                            }
                        }
                    }, 12);
                } else {
                    // The click is not retried after login; the user must tap again.
                    Intent intent11 = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent11);
                }
            }
        });
        /**
         * 点击去评论
         */
        holder.btnGoAndComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int classValue = myAppointment.getClassType().getValue();
                // Appointments whose resType is 3 open nothing on this button.
                if (myAppointment.getResType() != 3) {

                    Intent intent = new Intent(mContext, CourseCommentDetailActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("schedule_id", myAppointment.getId() + "");
                    // Started for result with request code 12, so the hosting activity's
                    // onActivityResult sees the return; type 1 here against type 3 in the
                    // check-comment handler selects the screen's mode.
                    mContext.startActivityForResult(intent, 12);
                }
            }
        });
        /**
         * 查看评论
         */
        holder.btnCheckComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int classValue = myAppointment.getClassType().getValue();
                // Opens the same screen with type 3 and no result expected, passing the schedule
                // id as a string.
                Intent intent = new Intent(mContext, CourseCommentDetailActivity.class);
                intent.putExtra("schedule_id", myAppointment.getId() + "");
                intent.putExtra("type", 3);
                mContext.startActivity(intent);
            }
        });
        /**
         * 点击准备上课
         */
        holder.tvPrepareLesson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        /**
         * 点击每一个item
         */
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myAppointment.getClassType().getValue();
                myAppointment.getResType();
            }
        });
        return convertView;
    }

    /**
     * Writes through the shared holder field, so it must run inside getView after holder is
     * assigned for the current row. Enabled uses the btn_bg_login background with red text;
     * disabled uses the grey background with the page_background colour as text.
     */
    private void setGoToClassRoomEnable(boolean enabled, String text) {
        holder.tvGoClass.setEnabled(enabled);
        holder.tvGoClass.setText(text);
        if (enabled) {
            holder.tvGoClass.setBackgroundResource(R.drawable.btn_bg_login);
            holder.tvGoClass.setTextColor(mContext.getResources().getColor(R.color.text_color_red));
        } else {
            holder.tvGoClass.setBackgroundResource(R.drawable.btn_bg_grey_24dp);
            holder.tvGoClass.setTextColor(mContext.getResources().getColor(R.color.page_background));
        }
    }

    private void setPrepareEnable(boolean enabled) {
    }

    public void toCourseOver() {

        if (classValue == 0) {
        } else {
            switch (classValue) {

            }
        }
    }
}
