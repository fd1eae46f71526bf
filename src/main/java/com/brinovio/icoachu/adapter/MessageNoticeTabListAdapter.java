/*
 * Builds the rows of a message list for one of four categories, chosen by a flag fixed at
 * construction: course notices (0), order notices (1), question notices (2) and system
 * announcements (any other value). For flags 0 and 1 each item is a MsgCateNotification whose
 * event string picks a localized format template for the row text and decides which screen a tap
 * opens. Flag 2 renders a question notice and opens that question, while the last branch renders
 * MsgCateAnnounces items, with an optional image, and opens a web page and/or a screen based on
 * the target type. Rows are recycled through a ViewHolder kept in the view tag, so every bind
 * first resets the shared views. The current user's id from CacheUtil decides between teacher and
 * student wording and navigation.
 */
package com.brinovio.icoachu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ClassType;
import com.brinovio.icoachu.entity.MsgCateAnnounces;
import com.brinovio.icoachu.entity.MsgCateNotification;
import com.brinovio.icoachu.entity.MsgContNotifyObj;
import com.brinovio.icoachu.entity.MsgContNotifyObjSoursObj;
import com.brinovio.icoachu.entity.MsgContNotifyObjTargetObj;
import com.brinovio.icoachu.entity.MsgObject;
import com.brinovio.icoachu.models.answer_help.QuestionDetailActivity;
import com.brinovio.icoachu.models.calendar.CalendarActivity;
import com.brinovio.icoachu.models.course.create_partner_traning_course.CreatePTCourse;
import com.brinovio.icoachu.models.i_am_coach.IAmCoachActivity;
import com.brinovio.icoachu.models.i_am_coach.MyAppraiseActivity;
import com.brinovio.icoachu.models.lesson.LessonDetailActivity;
import com.brinovio.icoachu.models.login.RegisteProtocolActivity;
import com.brinovio.icoachu.models.my.IndentDetailActivity;
import com.brinovio.icoachu.models.my.MessageH5GeneralActivity;
import com.brinovio.icoachu.models.my.MyLessonTabPageActivity;
import com.brinovio.icoachu.models.my.MyWalletActivity;
import com.brinovio.icoachu.models.partner_training.PartnerTrainingOrderActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DateUtils;

import java.util.List;

/**
 * ListView adapter whose single getView method holds all binding logic; the element type of the
 * list and the binding path both depend on mFlag, so the list and the flag must be passed as a
 * matching pair.
 */
public class MessageNoticeTabListAdapter extends BaseAdapter {

    /**
     * Kept as an Activity rather than a plain Context because the click handlers call
     * startActivity on it directly; it also resolves the string and image resources.
     */
    private Activity mContext;
    /**
     * Raw list whose element type must match mFlag: MsgCateNotification for flags 0 to 2 and
     * MsgCateAnnounces for any other flag. A mismatch surfaces as a ClassCastException inside
     * getView.
     */
    private List mList;
    /**
     * Category selector. It picks the icon and default title in the switch, then picks one of the
     * three binding branches below; values above 3 skip the switch entirely.
     */
    private int mFlag;
    /**
     * Supplies the logged-in user's info and id, which are compared against teacher and
     * question-author ids to choose wording and navigation targets.
     */
    private CacheUtil cacheUtil;

    /**
     * Reassigned at the start of every getView call and only meaningful within that call; the
     * click listeners do not read it.
     */
    ViewHolder holder= null;
    /**
     * The list is stored by reference, so the caller can change it and call notifyDataSetChanged
     * to refresh the rows. CacheUtil is fetched once here for later user-id lookups.
     */
    public MessageNoticeTabListAdapter(Activity mContext,List mList,int mFlag) {
        this.mContext = mContext;
        cacheUtil=CacheUtil.getInstance(mContext);
        this.mList = mList;
        this.mFlag = mFlag;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView never calls getItem or getView on it.
        return mList==null?0:mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row positions serve as ids, so ids are not stable when items are inserted or removed.
        return position;
    }

    /**
     * Lint format checks are suppressed because the Chinese and English templates below receive
     * different argument lists from the same call sites.
     */
    @SuppressLint({"StringFormatMatches", "StringFormatInvalid"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // Standard recycling: a fresh row is inflated and its ViewHolder is stored in the tag
        // once, and later binds reuse both.
        if(convertView==null){
            convertView=View.inflate(mContext, R.layout.layout_system_message,null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }

        // Sets the category icon and a default header. For flags 0 and 1 the header is overwritten
        // later by the event title, and announcements may overwrite it too.
        switch (mFlag){
            case 0:

                holder.iv_icon.setImageResource(R.mipmap.icon_msg_course);
                holder.msg_title.setText(mContext.getString(R.string.msg_title_course));

                break;
            case 1:

                holder.iv_icon.setImageResource(R.mipmap.icon_msg_order);
                holder.msg_title.setText(mContext.getString(R.string.msg_title_order));
                break;

            case 2:
                holder.iv_icon.setImageResource(R.mipmap.icon_answer_help);
                holder.msg_title.setText(mContext.getString(R.string.msg_title_answer_question));
                break;
            case 3:
                holder.iv_icon.setImageResource(R.mipmap.icon_msg_sys);
                holder.msg_title.setText(mContext.getString(R.string.msg_title_sys));

                break;

        }
        // Recycled rows may still show the extra content line or the image from an earlier bind,
        // for example a previous announcement row with a picture. Hiding both here and restoring
        // the line limit lets each branch switch on only what it needs.
        holder.msg_content.setVisibility(View.GONE);
        holder.iv_show.setVisibility(View.GONE);
        holder.msg_second_title.setMaxLines(6);

        // Course and order notices share one parser keyed on the notification's event string; the
        // tap action below is keyed on the same string.
        if(mFlag==0 || mFlag==1){
            final MsgCateNotification msgCate= (MsgCateNotification) mList.get(position);
            holder.msg_time.setText(DateUtils.getFormatTime(mContext,msgCate.getNotification().getObject().getCreatedAt()));

            // Both texts start empty, and an event string not matched below leaves them empty.
            // Because the title is set unconditionally at the end, the category header from the
            // switch is then replaced by an empty title.
            String title = "";
            String content = "";
            String event = msgCate.getNotification().getObject().getEvent();
            // Each event branch fetches the target object and returns early when it is null,
            // before the title, text and click listener are assigned, so such a row keeps those
            // from its previous use.
            if (TextUtils.equals(event, "reserve_lesson")) {
                MsgContNotifyObjTargetObj targetObj = msgCate.getNotification().getObject().getTarget().getObject();
                if (targetObj == null) {
                    return convertView;
                }
                title = mContext.getString(R.string.msg_notification_reserve);
                String nick = msgCate.getNotification().getObject().getSource().getObject().getNick();
                String time = Tools.getFormatTimeMsgRemindLesson(targetObj.getClassTime());
                // The language check chooses the template; the English reservation text omits the
                // student's nickname, so it takes one argument fewer than the Chinese one.
                if (Tools.isZh(null)) {
                   content = String.format(mContext.getString(R.string.msg_content_reserve),nick,targetObj.getCourseTitle(),
                           targetObj.getLessonTitle(),time);
                } else {
                    content = String.format(mContext.getString(R.string.msg_content_reserve_en), targetObj.getCourseTitle(),
                            targetObj.getLessonTitle(), time);
                }
            } else if (TextUtils.equals(event, "leave_lesson")) {
                title = mContext.getString(R.string.msg_notification_leave_lesson);
                MsgContNotifyObjTargetObj targetObj = msgCate.getNotification().getObject().getTarget().getObject();
                if (targetObj == null) {
                    return convertView;
                }
                String nick = msgCate.getNotification().getObject().getSource().getObject().getNick();
                // The Chinese leave text names the student, course and lesson plus the class time;
                // the English one passes only the nickname and the time.
                if (Tools.isZh(null)) {
                    content = String.format(mContext.getString(R.string.msg_content_leave_lesson_train),nick,
                            targetObj.getCourseTitle(),targetObj.getLessonTitle()+"",
                            Tools.getFormatTimeMsgLeaveLesson(targetObj.getClassTime()));
                } else {
                    content = String.format(mContext.getString(R.string.msg_content_leave_lesson_train_en),nick,
                            Tools.getFormatTimeMsgLeaveLesson(targetObj.getClassTime()));
                }
            }else if (TextUtils.equals(event,"approve_lesson")){
                title = mContext.getString(R.string.msg_notification_leave_lesson);
                MsgContNotifyObjTargetObj targetObj = msgCate.getNotification().getObject().getTarget().getObject();
                if (targetObj == null) {
                    return convertView;
                }
                // Concatenating with "" turns a null teacher nick into the text "null" instead of
                // passing null to the formatter.
                String nick = targetObj.getTeacherNick() + "";
                if (Tools.isZh(null)) {
                    content = String.format(mContext.getString(R.string.msg_content_leave_lesson),Tools
                            .getFormatTimeMsgLeaveLesson(targetObj.getClassTime()),targetObj.getCourseTitle(),
                            targetObj.getLessonTitle()+"",nick,targetObj.getClassType().getName());
                } else {
                    content = String.format(mContext.getString(R.string.msg_content_leave_lesson_en),Tools
                            .getFormatTimeMsgLeaveLesson(targetObj.getClassTime()),targetObj.getCourseTitle(),
                            targetObj.getLessonTitle()+"",nick);
                }
            }else if (TextUtils.equals(event,"reject_leave")){
                title = mContext.getString(R.string.msg_notification_leave_lesson);
                MsgContNotifyObjTargetObj targetObj = msgCate.getNotification().getObject().getTarget().getObject();
                if (targetObj == null) {
                    return convertView;
                }
                String nick = targetObj.getTeacherNick() + "";
                if (Tools.isZh(null)) {
                    content = String.format(mContext.getString(R.string.msg_content_reject_lesson),Tools
                            .getFormatTimeMsgLeaveLesson(targetObj.getClassTime()),targetObj.getCourseTitle(),
                            targetObj.getLessonTitle()+"",nick,targetObj.getClassType().getName());
                } else {
                    content = String.format(mContext.getString(R.string.msg_content_reject_lesson_en),Tools
                            .getFormatTimeMsgLeaveLesson(targetObj.getClassTime()),targetObj.getCourseTitle(),
                            targetObj.getLessonTitle()+"",nick);
                }
            }else if (TextUtils.equals(event, "comment_lson")) {
                title = mContext.getString(R.string.msg_notification_comment);
                MsgContNotifyObjTargetObj targetObj = msgCate.getNotification().getObject().getTarget().getObject();
                if (targetObj == null) {
                    return convertView;
                }
                String nick = targetObj.getTeacherNick() + "";
                content = String.format(mContext.getString(R.string.msg_content_comment_lesson),targetObj.getClassType().getName(),
                        targetObj.getCourseTitle(),targetObj.getLessonTitle()+"",nick);
            }  else if (TextUtils.equals(event, "comment_on_lesson")) {
                title = mContext.getString(R.string.msg_notification_comment);
                MsgContNotifyObjTargetObj targetObj = msgCate.getNotification().getObject().getTarget().getObject();
                String nick = msgCate.getNotification().getObject().getSource().getObject().getNick();
                if (targetObj == null) {
                    return convertView;
                }
                if (Tools.isZh(null)) {
                    content = String.format(mContext.getString(R.string.msg_content_comment_train_lesson),nick,
                            targetObj.getCourseTitle());
                } else {
                    content = String.format(mContext.getString(R.string.msg_content_comment_train_lesson_en),nick);
                }
            }else if (TextUtils.equals(event, "tech_honest")) {

                title = mContext.getString(R.string.msg_title_course);
                MsgContNotifyObj object = msgCate.getNotification().getObject();
                MsgContNotifyObjTargetObj targetObj = msgCate.getNotification().getObject().getTarget().getObject();
                if (object == null || targetObj == null) {
                    return convertView;
                }
                String courseTitle = targetObj.getCourseTitle();
                String lessonTitle = targetObj.getLessonTitle();
                targetObj.getClassType();
                    content = String.format(mContext.getString(R.string.msg_content_tech_honest),
                            Tools.getFormatTimeMsgRemindLesson(object.getCreatedAt()),courseTitle,lessonTitle);
            }else if (TextUtils.equals(event, "miss_honest")) {
                title = mContext.getString(R.string.msg_title_course);
                MsgContNotifyObj object = msgCate.getNotification().getObject();
                MsgContNotifyObjTargetObj targetObj = msgCate.getNotification().getObject().getTarget().getObject();
                if (object == null || targetObj == null) {
                    return convertView;
                }
                String courseTitle = targetObj.getCourseTitle();
                String lessonTitle = targetObj.getLessonTitle();
                ClassType classType = targetObj.getClassType();
                content = String.format(mContext.getString(R.string.msg_content_miss_experience_class),
                        Tools.getFormatTimeMsgRemindLesson(object.getCreatedAt()),courseTitle,lessonTitle,classType.getName());
            }else if (TextUtils.equals(event, "finish_honest")) {

                title = mContext.getString(R.string.msg_title_course);
                MsgContNotifyObj object = msgCate.getNotification().getObject();
                if (object == null || object.getTarget().getObject() == null) {
                    return convertView;
                }
                // Like the branches above, the target object is null-checked here and in
                // reward_honest.
                ClassType classType = object.getTarget().getObject().getClassType();
                content = String.format(mContext.getString(R.string.msg_content_finish_experience_class),classType.getName());

            }else if (TextUtils.equals(event, "reward_honest")) {
                title  = mContext.getString(R.string.msg_title_course);
                MsgContNotifyObj object = msgCate.getNotification().getObject();
                if (object == null || object.getTarget().getObject() == null) {
                    return convertView;
                }
                long classTime = object.getTarget().getObject().getClassTime();
                content = String.format(mContext.getString(R.string.msg_content_message_reward_honest),Tools.getFormatTimeMsgRemindLesson(classTime));
            }else if (TextUtils.equals(event, "class_success")) {
                title  = mContext.getString(R.string.msg_title_order);
                MsgContNotifyObj object = msgCate.getNotification().getObject();
                MsgContNotifyObjTargetObj targetObj = object.getTarget().getObject();
                if (object == null || targetObj == null) {
                    return convertView;
                }
                ClassType classType = targetObj.getClassType();
                String courseTitle = targetObj.getCourseTitle();
                String className = targetObj.getClassName();
                if (Tools.isZh(null)) {
                    content = String.format(mContext.getString(R.string.msg_content_success_class),classType.getName(),courseTitle,className);
                }
            }else if (TextUtils.equals(event, "class_failure")) {
                title  = mContext.getString(R.string.msg_title_order);
                MsgContNotifyObj object = msgCate.getNotification().getObject();
                MsgContNotifyObjTargetObj targetObj = object.getTarget().getObject();
                if (object == null || targetObj == null) {
                    return convertView;
                }
                ClassType classType = targetObj.getClassType();
                String courseTitle = targetObj.getCourseTitle();
                String className = targetObj.getClassName();
                if (Tools.isZh(null)) {
                    content = String.format(mContext.getString(R.string.msg_content_failure_class),classType.getName(),courseTitle,className);
                }
            }else if (TextUtils.equals(event, "remind_lesson")) {
                title = mContext.getString(R.string.msg_notification_remind_lesson);
                MsgContNotifyObjTargetObj targetObj = msgCate.getNotification().getObject().getTarget().getObject();
                if (targetObj == null) {
                    return convertView;
                }
                String nick ;
                int distanceHour = targetObj.getDistanceHour();
                // getUserInfo() is dereferenced without a check, so this branch expects a cached
                // user record.
                if(targetObj.getTeacherId() == cacheUtil.getUserInfo().getId()) {
                    nick = targetObj.getStudentNick() ;
                    if (Tools.isZh(null)) {
                        content = String.format(mContext.getString(R.string.msg_content_train_remind_lesson),
                                Tools.getFormatTimeMessageFollow(targetObj.getClassTime()),
                                nick, targetObj.getCourseTitle(), "" +targetObj.getLessonTitle(),distanceHour);
                    } else {
                        content = String.format(mContext.getString(R.string.msg_content_train_remind_lesson_en),
                                Tools.getFormatTimeMessageFollow(targetObj.getClassTime()),
                                 targetObj.getCourseTitle(), "" +targetObj.getLessonTitle(),distanceHour);

                    }
                }else{
                    nick = targetObj.getTeacherNick();
                    ClassType classType = targetObj.getClassType();
                    if (Tools.isZh(null)) {
                        // Class type value 0 selects the shorter template. Any other value adds
                        // the class type name and, in Chinese, the class name.
                        if (classType.getValue() == 0) {
                            content = String.format(mContext.getString(R.string.msg_content_remind_lesson),
                                    Tools.getFormatTimeMessageFollow(targetObj.getClassTime()),
                                    nick, targetObj.getCourseTitle(), "" + targetObj.getLessonTitle(), distanceHour);
                        } else {
                            content = String.format(mContext.getString(R.string.msg_content_remind_lesson_more),
                                    Tools.getFormatTimeMessageFollow(targetObj.getClassTime()),targetObj.getCourseTitle(),
                                    "" + targetObj.getLessonTitle(), classType.getName(),targetObj.getClassName(),distanceHour);
                        }
                    } else {
                        if (classType.getValue() == 0) {
                            content = String.format(mContext.getString(R.string.msg_content_remind_lesson_en),
                                    Tools.getFormatTimeMessageFollow(targetObj.getClassTime()),
                                     targetObj.getCourseTitle(), "" + targetObj.getLessonTitle(), distanceHour);
                        } else {
                            // The English multi-student template puts the class type name first
                            // and the time fourth, an order that differs from the Chinese variant.
                            content = String.format(mContext.getString(R.string.msg_content_remind_lesson_more_en),
                                    classType.getName(),targetObj.getCourseTitle(),"" + targetObj.getLessonTitle(),
                                    Tools.getFormatTimeMessageFollow(targetObj.getClassTime()),distanceHour);
                       }
                    }

                }
            }else if (TextUtils.equals(event, "refund_order")) {

                String nick = msgCate.getNotification().getObject().getSource().getObject().getNick();
                msgCate.getNotification().getObject().getSource().getObject().getUserType();

                MsgContNotifyObjTargetObj targetObj = msgCate.getNotification().getObject().getTarget().getObject();
                if (targetObj == null) {
                    return convertView;
                }
                int teacherId = targetObj.getTeacherId();
                int id = cacheUtil.getUserInfo().getId();
                // The float amount is turned into text by concatenation, so 120f appears as
                // "120.0" and 99.5f as "99.5".
                float amount = targetObj.getAmount();
                title = mContext.getString(R.string.msg_notification_refund_order);

                if (teacherId == id) {
                    content= String.format(mContext.getString(R.string.msg_content_refund_order),
                            nick,targetObj.getCourseTitle(),targetObj.getRefundPeriodCount()+"",amount+"");
                } else {
                    content = String.format(mContext.getString(R.string.msg_content_refund_order_stu),amount+"");
                }
            }else if (TextUtils.equals(event, "pay_for_order")) {

                title = mContext.getString(R.string.msg_notification_pay);
                String nick = msgCate.getNotification().getObject().getSource().getObject().getNick();

                MsgContNotifyObjTargetObj targetObj = msgCate.getNotification().getObject().getTarget().getObject();
                if (targetObj == null) {
                    return convertView;
                }
                String courseTitle = targetObj.getCourseTitle();
                targetObj.getClassName();
                String originPrice = targetObj.getOriginPrice();
                targetObj.getLessonTitle();
                int cosLsonCount = targetObj.getCosLsonCount();

                if (cosLsonCount > 1) {
                    content = String.format(mContext.getString(R.string.msg_content_pay_1v1_s),
                                    nick,courseTitle,cosLsonCount+"",originPrice);
                } else {
                   content = String.format(mContext.getString(R.string.msg_content_pay_1v1),nick,courseTitle,cosLsonCount+"",originPrice);
                }
            }

            // Replaces the category header from the switch with the event title, which is "" for
            // unmatched events.
            holder.msg_title.setText(title);
            holder.msg_second_title.setText(content);
            // A new listener is attached on every bind so a recycled row never keeps the previous
            // item's action. It captures msgCate and event from this bind.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The target object is non-null here, because the binding above returns before
                    // attaching this listener when it is null. Teachers go to their calendar and
                    // other users to their lesson tabs.
                    if (TextUtils.equals(event,"remind_lesson")) {
                        int  teacherId = msgCate.getNotification().getObject().getTarget().getObject().getTeacherId();
                        if (teacherId == cacheUtil.getUserInfo().getId()){
                            Intent intent = new Intent(mContext, CalendarActivity.class);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, MyLessonTabPageActivity.class);
                            mContext.startActivity(intent);
                        }
                    } else if (TextUtils.equals(event, "pay_for_order")) {
                        Intent intent = new Intent(mContext, PartnerTrainingOrderActivity.class);
                        mContext.startActivity(intent);
                    } else if (TextUtils.equals(event, "reject_leave")) {
                        int  teacherId = msgCate.getNotification().getObject().getTarget().getObject().getTeacherId();
                        if (teacherId == cacheUtil.getUserInfo().getId()){
                            Intent intent = new Intent(mContext, CalendarActivity.class);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, MyLessonTabPageActivity.class);
                            mContext.startActivity(intent);
                        }
                    }else if (TextUtils.equals(event, "leave_lesson")) {
                        int  teacherId = msgCate.getNotification().getObject().getTarget().getObject().getTeacherId();
                        if (teacherId == cacheUtil.getUserInfo().getId()){
                            Intent intent = new Intent(mContext, CalendarActivity.class);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, MyLessonTabPageActivity.class);
                            mContext.startActivity(intent);
                        }
                    } else if (TextUtils.equals(event, "comment_lson")) {
                        Intent intent = new Intent(mContext, LessonDetailActivity.class);
                        // The lesson screen receives the user lesson schedule id under the key
                        // "lesson_id".
                        int  cosLsonId = msgCate.getNotification().getObject().getTarget().getObject().getUserLsonScheId();
                        intent.putExtra("lesson_id",cosLsonId);
                        mContext.startActivity(intent);
                    }else if (TextUtils.equals(event, "comment_on_lesson")) {
                        Intent intent = new Intent(mContext, MyAppraiseActivity.class);
                        mContext.startActivity(intent);
                    } else if (TextUtils.equals(event, "leave_lesson")) {
                        Intent intent = new Intent(mContext, MyLessonTabPageActivity.class);
                        mContext.startActivity(intent);
                    }else if (TextUtils.equals(event, "refund_order")) {
                        // The H5 screen receives the event name, a web URL built from the base URL
                        // and ending in "?", and the order id as separate extras.
                        Intent intent = new Intent(mContext, MessageH5GeneralActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("message_category",event);
                        bundle.putString("url",Tools.getWebBaseUrl()+ "leaveRefund/personalCenter/myOrder/afterSaleStateNoHead.html?");
                        int orderId = msgCate.getNotification().getObject().getTarget().getObject().getOrderId();
                        bundle.putInt("order_id",orderId);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else if(TextUtils.equals(event, "reserve_lesson")) {
                        Intent intent = new Intent(mContext, CalendarActivity.class);
                        mContext.startActivity(intent);

                    }else if (TextUtils.equals(event,"reward_honest") || TextUtils.equals(event,"tech_honest")) {
                        //钱包
                        Intent intent = new Intent(mContext, MyWalletActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url","studentAccount/index.html?token=");
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else if (TextUtils.equals(event,"miss_honest")
                            || TextUtils.equals(event,"finish_honest")
                            || TextUtils.equals(event,"class_success")
                            || TextUtils.equals(event,"class_failure")
                            ) {
                        // The key here is "order_Id", with a capital I, unlike the "order_id" key
                        // used for refunds; each receiving screen must read its own spelling.
                        Intent intent = new Intent(mContext, IndentDetailActivity.class);

                        int orderId = msgCate.getNotification().getObject().getTarget().getObject().getOrderId();
                        intent.putExtra("order_Id",orderId);
                        mContext.startActivity(intent);
                    }

                }
            });

        } else if (mFlag == 2) { //答疑解惑

            MsgCateNotification msgCate= (MsgCateNotification) mList.get(position);
            holder.msg_time.setText(DateUtils.getFormatTime(mContext,msgCate.getNotification().getObject().getCreatedAt()));
            String secondTitle;
            MsgContNotifyObjSoursObj msgContNotifyObjSoursObj = msgCate.getNotification().getObject().getSource().getObject();
            MsgContNotifyObjTargetObj objTargetObj = msgCate.getNotification().getObject().getTarget().getObject();

            if (objTargetObj == null) {
                return convertView;
            }
            // The author id is compared with the cached user id. When no id is cached, or it
            // differs, the "follow" template is used; for example, createBy 42 with a cached "42"
            // picks msg_content_info. Integer.valueOf throws on a non-numeric cached id.
            final int createBy = objTargetObj.getQuestion().getCreateBy();
            holder.msg_content.setVisibility(View.VISIBLE);
            holder.msg_content.setMaxLines(1);
            holder.msg_content.setTextSize(16);
            String nick = msgContNotifyObjSoursObj.getNick();
            String content = objTargetObj.getQuestion().getTitle();
            if (TextUtils.isEmpty(cacheUtil.getUserId()) || (createBy != Integer.valueOf(cacheUtil.getUserId()))) {
                if (Tools.isZh(null)) {
                    secondTitle = String.format(mContext.getResources().getString(R.string.msg_follow_content_info),nick,content);
                }else {
                    secondTitle = String.format(mContext.getResources().getString(R.string.msg_follow_content_info_en),nick);
                }
            } else {
                if (Tools.isZh(null)) {
                    secondTitle = String.format(mContext.getResources().getString(R.string.msg_content_info),nick,content);
                } else {
                    secondTitle = String.format(mContext.getResources().getString(R.string.msg_content_info_en),nick);
                }
            }

            holder.msg_second_title.setText(secondTitle);

            // An empty question title hides the content line again after it was made visible
            // above.
            if (TextUtils.isEmpty(content)) {
                holder.msg_content.setVisibility(View.GONE);
            }
            holder.msg_content.setText(content);

            // Captured as final so the click listener opens this row's question even after the
            // holder is rebound.
            final int id = objTargetObj.getQuestion().getId();
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, QuestionDetailActivity.class);
                    intent.putExtra("questionId", id);
                    mContext.startActivity(intent);
                }
            });
        } else { //系统公告

            MsgCateAnnounces msgCate= (MsgCateAnnounces) mList.get(position);
            final MsgObject object = msgCate.getNotification().getObject();
            if (object == null) {
                return convertView;
            }
            holder.msg_time.setText(DateUtils.getFormatTime(mContext,object.getCreatedAt()));
            String title = object.getTitle();
            String content = object.getContent();
            String imgUrl = object.getImgUrl();
            String targetType = object.getTargetType();

            // Without an image, the title goes in the second-title line and the content fills up
            // to two 14sp lines below it, or is hidden when empty.
            if (TextUtils.isEmpty(imgUrl)) { //无图
                holder.msg_content.setVisibility(View.VISIBLE);
                holder.msg_content.setMaxLines(2);
                holder.msg_content.setTextSize(14);
                holder.msg_second_title.setText(title);
                if (TextUtils.isEmpty(content)) {
                    holder.msg_content.setVisibility(View.GONE);
                } else {
                    // For these target types the content is not shown as a separate line: the
                    // title replaces the header and the content takes the second-title line.
                    if (TextUtils.equals(targetType,"stu_appeal_success") || TextUtils.equals(targetType,"teacher")
                            ) { //申诉成功
                        holder.msg_content.setVisibility(View.GONE);
                        holder.msg_title.setText(title);
                        holder.msg_second_title.setText(content);
                    } else if (TextUtils.equals(targetType,"coach_invalid_course")) {//课程无效
                        holder.msg_content.setVisibility(View.GONE);
                        holder.msg_title.setText(title);
                        holder.msg_second_title.setText(content);
                    } else {
                        holder.msg_content.setText(content);
                    }

                }
            } else { //有图
                holder.msg_content.setVisibility(View.GONE);
                holder.iv_show.setVisibility(View.VISIBLE);
                Tools.GlideImageLoader120Width(mContext,imgUrl,holder.iv_show);
                holder.msg_title.setText(title);
                holder.msg_second_title.setText(content);
            }
            // The listener reads the link and target type at tap time from the captured object
            // rather than from values computed during binding.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String webLink = object.getWebLink();

                    // The web-link check and the target-type checks below run independently, so an
                    // announcement with both a link and a known target type starts two activities
                    // in turn.
                    if (webLink != null) {
                        Intent intent = new Intent(mContext, RegisteProtocolActivity.class);
                        intent.putExtra("WEBURL", webLink);
                        intent.putExtra("title", object.getTitle());
                        mContext.startActivity(intent);
                    }

                    String targetType = object.getTargetType();
                    if (TextUtils.equals(targetType,"stu_appeal_success")) {//申诉成功
                        Intent intent = new Intent(mContext, LessonDetailActivity.class);
                        // The announcement's target id is passed as the lesson id for the lesson
                        // detail screen.
                        intent.putExtra("lesson_id", object.getTargetId());
                        mContext.startActivity(intent);
                    } else if (TextUtils.equals(targetType,"teacher")) {//申请达人
                        Intent intent = new Intent(mContext, IAmCoachActivity.class);
                        mContext.startActivity(intent);
                    } else if (TextUtils.equals(targetType,"coach_invalid_course")) { //课程无效
                        Intent intent = new Intent(mContext, CreatePTCourse.class);
                        mContext.startActivity(intent);
                    }
                }
            });
        }
        return convertView;
    }


    /**
     * Caches the six child views of one inflated row so each bind avoids repeated findViewById
     * calls; iv_show maps to the msg_photo view.
     */
    static class ViewHolder {

        private ImageView iv_icon;
        private ImageView iv_show;
        private TextView msg_title;
        private TextView msg_content;
        private TextView msg_time;
        private TextView msg_second_title;

        public ViewHolder(View v) {

            iv_icon = (ImageView) v.findViewById(R.id.iv_icon);
            iv_show = (ImageView) v.findViewById(R.id.msg_photo);
            msg_content = (TextView) v.findViewById(R.id.msg_content);
            msg_second_title = (TextView) v.findViewById(R.id.msg_second_title);
            msg_time = (TextView) v.findViewById(R.id.msg_time);
            msg_title = (TextView) v.findViewById(R.id.msg_title);
        }
    }
}
