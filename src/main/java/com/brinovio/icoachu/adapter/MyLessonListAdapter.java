/*
 * Fills a list of up to three lesson rows from a list of MyLessonNew records, showing index,
 * topic, coach, course title, class type and start time, and wiring each row's taps. Rows are
 * bound in getView, which builds three click listeners per row: one opens lesson preparation, one
 * checks runtime permissions and then fetches room details over HTTP to join a room through
 * RoomClient, and one opens the coach's or user's page. Preparation and class entry first check
 * the cached login state and send logged-out users to LoginActivity. setData swaps the backing
 * list, and the list is cast to MyLessonNew when rows are bound.
 */
package com.brinovio.icoachu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BuildVars;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ClassType;
import com.brinovio.icoachu.entity.MyLessonNew;
import com.brinovio.icoachu.entity.UserGeneralInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.main.SearchCoachFragment;
import com.brinovio.icoachu.models.coach.CoachMainActivity;
import com.brinovio.icoachu.models.course.CoursePrepareActivity;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.permission.permissions.PermissionActivity;
import com.brinovio.icoachu.permission.permissions.PermissionListener;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.daldatia.manage.RoomClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Rows are reused through a HolderView tag, so each bind must reset every view whose state differs
 * between lessons.
 */
public class MyLessonListAdapter extends BaseAdapter {

    /**
     * The hosting fragment supplies the context, strings and startActivity for every navigation
     * made from a row.
     */
    private SearchCoachFragment mContext;
    /**
     * Used only for the permission checks and permission request; the two-argument constructor
     * leaves it unset.
     */
    private Activity activity;
    /**
     * Typed loosely, but getView casts every shown element to MyLessonNew, so other element types
     * fail when a row is bound.
     */
    private List<?> lessonList;
    private MyAsyncHttpClient httpClient;

    /**
     * Rebuilt on each tap of the go-to-class button and handed to the permission request as the
     * list of codes to ask for.
     */
    private ArrayList<Integer> permissionList = new ArrayList<>();
    private boolean isJoin;

    /**
     * Supply the activity here when rows must enter a class, since the permission checks read it.
     */
    public MyLessonListAdapter(Activity activity, SearchCoachFragment mContext, List<?> lessonList) {
        this.activity = activity;
        this.mContext = mContext;
        this.lessonList = lessonList;
        this.httpClient = MyAsyncHttpClient.getInstance(mContext.getContext());
    }

    /**
     * Leaves activity null, so this form has no activity for the permission checks made by the
     * go-to-class button.
     */
    public MyLessonListAdapter(SearchCoachFragment mContext, List<?> lessonList) {
        this.mContext = mContext;
        this.lessonList = lessonList;
        this.httpClient = MyAsyncHttpClient.getInstance(mContext.getContext());
    }

    @Override
    public int getCount() {
        // Caps the visible rows at three: a null list gives 0, a list of 2 gives 2, and a list of
        // 5 gives 3.
        if (lessonList == null || lessonList.size() < 3) {
            return lessonList == null ? 0 : lessonList.size();
        } else {
            return 3;
        }
    }

    @Override
    public Object getItem(int position) {
        // Reads the list directly, so it relies on positions coming from getCount and on a
        // non-null list.
        return lessonList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, so callers cannot tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder;
        // First use of a row view: inflate the layout, look up its children once and store them in
        // the tag for reuse.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext.getContext()).inflate(R.layout.my_lesson_item, null);
            holder = new HolderView();

            holder.tvLessonIndex = (TextView) convertView.findViewById(R.id.tv_lesson_index);
            holder.tvLessonTopic = (TextView) convertView.findViewById(R.id.tv_lesson_topic);
            holder.tvCoachNick = (TextView) convertView.findViewById(R.id.tv_coach_nick);
            holder.tvStartTime = (TextView) convertView.findViewById(R.id.tv_start_time);
            holder.course_type = (TextView) convertView.findViewById(R.id.course_type);
            holder.btnPrepare = (TextView) convertView.findViewById(R.id.btn_prepare);
            holder.btnGotoClass = (TextView) convertView.findViewById(R.id.btn_go_to_class);
            holder.tvCourseTitle = (TextView) convertView.findViewById(R.id.tv_course_title);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }

        // Listeners below capture this final record, so each tap acts on the lesson bound at the
        // time of binding.
        final MyLessonNew myMessage = (MyLessonNew) lessonList.get(position);

        ClassType classType = myMessage.getClassType();
        // Tools fills the course type label from the experience type and class type.
        Tools.setClassType(myMessage.getExpType(), classType, holder.course_type);

        String str = "" + myMessage.getLessonIndex();
        String indexText = String.format(mContext.getString(R.string.lesson_index), str);
        holder.tvLessonIndex.setText(indexText);
        // Class type value 3 hides the lesson index; every other value shows it again, which
        // matters for reused rows.
        if (myMessage.getClassType().getValue() == 3) {
            holder.tvLessonIndex.setVisibility(View.GONE);
        } else {
            holder.tvLessonIndex.setVisibility(View.VISIBLE);
        }
        // The prepare button appears only when the lesson has a non-empty video URL.
        if (TextUtils.isEmpty(myMessage.getLsonVideoUrl())) {
            holder.btnPrepare.setVisibility(View.GONE);
        } else {
            holder.btnPrepare.setVisibility(View.VISIBLE);
        }

        holder.tvLessonTopic.setText(myMessage.getLessonTitle());
        holder.tvCoachNick.setText(myMessage.getTeacherNick());
        holder.tvCourseTitle.setText(myMessage.getCourseTitle());

        // The start time is always formatted in GMT+8, whatever the device zone; only the field
        // order depends on language.
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
        SimpleDateFormat sdf;
        // Year-first with a 24-hour clock when Tools.isZh returns true, time-first with
        // day-month-year otherwise.
        if (Tools.isZh(null)) {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            sdf.setTimeZone(timeZone);
        } else {
            sdf = new SimpleDateFormat("HH:mm dd-MM-yyyy");
            sdf.setTimeZone(timeZone);
        }
        String start = sdf.format(new Date(myMessage.getStartTime()));
        holder.tvStartTime.setText(start);
        // Logged-in users go to CoursePrepareActivity with the lesson id passed as a string extra;
        // others go to login.
        View.OnClickListener onPrepareClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CacheUtil.getInstance(mContext.getContext()).isLogin()) {
                    Intent intent = new Intent(mContext.getActivity(), CoursePrepareActivity.class);
                    intent.putExtra("lesson_id", "" + myMessage.getLessonId());
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext.getActivity(), LoginActivity.class);
                    mContext.startActivity(intent);
                }
            }
        };
        View.OnClickListener onGotoClassClickListener = new View.OnClickListener() {

            @SuppressLint("HandlerLeak") @Override
            public void onClick(View v) {
                // Login is checked at tap time, not at bind time, so a login made after the list
                // was drawn is honoured.
                if (CacheUtil.getInstance(mContext.getContext()).isLogin()) {
                    // Cleared first because the field is shared across all rows and taps, so codes
                    // from an earlier tap would otherwise pile up.
                    permissionList.clear();
                    // Missing read/write permissions add codes 1 and 2, plus 0 if the camera
                    // permission is also missing; when read/write is granted, 0 is added
                    // regardless of the camera check.
                    if (PermissionActivity.lacksPermissions(activity, PermissionActivity.RW_PERMISSIONS)) {
                        if (PermissionActivity.lacksPermissions(activity, PermissionActivity.CAMERA_PERMISSION)) {
                            permissionList.add(0);
                        }
                        permissionList.add(1);
                        permissionList.add(2);
                    } else {
                        permissionList.add(0);
                    }

                    // Code 3 is added only when the record permission is missing, so a user
                    // lacking everything yields the list 0, 1, 2, 3.
                    if (PermissionActivity.lacksPermissions(activity, PermissionActivity.RECORD_PERMISSION)) {
                        permissionList.add(3);
                    }

                    // toClass runs only from permissionPass; a denial does nothing, so the user
                    // stays on the list.
                    PermissionActivity.tostartActivityForResult(activity, permissionList, new PermissionListener() {

                        @Override
                        public void permissionPass() {
                            toClass();
                        }

                        @Override
                        public void permissionDeny() {
                        }
                    });
                } else {
                    Intent intent = new Intent(mContext.getActivity(), LoginActivity.class);
                    mContext.startActivity(intent);
                }
            }

            // Asks the server for the room of this lesson's schedule id, then joins it with the
            // returned credentials and the cached user's nickname.
            private void toClass() {
                myMessage.getClassType().getValue();
                final UserGeneralInfo userInfo = CacheUtil.getInstance(mContext.getContext()).getUserInfo();

                MyAsyncHttpClient.onGetHttp("https://api.coach.example:58081/coachStudApp/room/" + myMessage.getScheduleId(), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // Acts only on messages whose what equals the value 12 passed as the last
                        // argument to onGetHttp below; other messages are ignored.
                        if (msg.what == 12) {
                            JSONObject ss = JSON.parseObject((String) msg.obj);
                            int code = ss.getIntValue("code");
                            // A code of 0 in the JSON body means success; any other code is passed
                            // to CacheUtil's error handling instead of joining.
                            if (code == 0) {
                                JSONObject dataSon = ss.getJSONObject("data");

                                String userid = dataSon.getString("roomNumber");
                                String usernickname = dataSon.getString("userId");
                                String userpw = dataSon.getString("confuserPwd");
                                dataSon.getIntValue("port");
                                String host = dataSon.getString("host");

                                // Join parameters: host, room number as serial, the server's user
                                // id and password, and the role from BuildVars, with the port
                                // fixed at 443.
                                HashMap<String, Object> loginprama = new HashMap<>();
                                loginprama.put("host", host);
                                loginprama.put("port", 443);
                                loginprama.put("serial", userid);
                                loginprama.put("nickname", userInfo.getNick());
                                loginprama.put("userid", usernickname);
                                loginprama.put("password", userpw);
                                loginprama.put("userrole", BuildVars.TEACHER_OR_STUDENT);
                                loginprama.put("clientType", "2");
                                RoomClient.getInstance().joinRoom(mContext.getActivity(), loginprama);
                            } else {
                                CacheUtil.getInstance(mContext.getContext()).errorMessagenum(code, null);
                            }
                        }
                    }
                }, 12);
            }
        };

        // Where the coach name leads depends on class type and, for class type 3, on the record's
        // user type.
        final View.OnClickListener onCoachNickClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (myMessage.getClassType().getValue() == 3) {
                    Intent intent;
                    // With class type 3, user type 0 opens the personal homepage with id and name;
                    // any other user type opens the coach page.
                    if (myMessage.getUserType() == 0) {
                        intent = new Intent(mContext.getActivity(), PersonalHomepageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("user_user_id_key", myMessage.getTeacherId());
                        bundle.putString("name", myMessage.getTeacherNick());
                        intent.putExtras(bundle);
                    } else {
                        intent = new Intent(mContext.getActivity(), CoachMainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("coach_id", myMessage.getTeacherId());
                        intent.putExtras(bundle);
                    }
                    mContext.startActivity(intent);
                } else {
                    // Every class type other than 3 opens the coach page keyed by teacher id.
                    Intent intent = new Intent(mContext.getActivity(), CoachMainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("coach_id", myMessage.getTeacherId());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        };

        // Listeners are set on every bind so a reused row never keeps the previous lesson's
        // handlers.
        holder.btnGotoClass.setOnClickListener(onGotoClassClickListener);
        holder.btnPrepare.setOnClickListener(onPrepareClickListener);
        holder.tvCoachNick.setOnClickListener(onCoachNickClickListener);

        // Only lesson status 0 changes the class button here; for other statuses its text, enabled
        // state and colour are not updated by this method.
        if (myMessage.getLessonStatus() == 0) {
            // Room status 0 shows a disabled not-started button; any other room status enables it
            // with the go-to-class text in red.
            if (myMessage.getRoomStatus() == 0) {
                holder.btnGotoClass.setSelected(true);
                holder.btnGotoClass.setText(mContext.getString(R.string.un_start));
                holder.btnGotoClass.setEnabled(false);
                holder.btnGotoClass.setTextColor(UIUtils.getColor(R.color.page_background));
            } else {
                holder.btnGotoClass.setSelected(false);
                holder.btnGotoClass.setText(mContext.getString(R.string.go_to_class));
                holder.btnGotoClass.setEnabled(true);
                holder.btnGotoClass.setTextColor(UIUtils.getColor(R.color.text_color_red));
            }
        }

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    public class HolderView {

        private TextView tvLessonIndex;
        private TextView tvLessonTopic;
        private TextView tvStartTime;
        private TextView tvCoachNick;
        private TextView btnGotoClass;
        private TextView btnPrepare;
        private TextView course_type;
        private TextView tvCourseTitle;
    }

    /**
     * Replaces the backing list without notifying the list view; callers must trigger a refresh
     * for new rows to show.
     */
    public void setData(ArrayList<MyLessonNew> lessonList) {
        this.lessonList = lessonList;
    }

}
