/*
 * Builds the "my classes" list rows, and the fixed mTag picks which of three row kinds every row
 * is. Tag 0 binds a ClassotoEntity into item_my_class_xlv. Tags 1 and 2 bind a ClasslitEntity into
 * item_my_class_lit_xlv. Tag 3 binds a ClasslitEntity into item_my_class_xlv again. getView either
 * inflates a layout and stores a HolderView in its tag or reuses a recycled row. It then fills
 * text, seal and badge visibility from the entity and attaches click listeners that open a detail
 * or booking activity through mContext. The list passed in must hold the entity class that matches
 * the tag, because each branch casts elements without checking.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ClasslitEntity;
import com.brinovio.icoachu.entity.ClassotoEntity;
import com.brinovio.icoachu.models.coach.NewCoachScheduleActivity;
import com.brinovio.icoachu.models.my.ClassLitClaActivity;
import com.brinovio.icoachu.models.my.ClassOtOActivity;
import com.brinovio.icoachu.models.my.ClassPartnerTrainingActivity;
import com.brinovio.icoachu.tools.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MyClassTabListAdapter extends BaseAdapter {
    private Activity mContext;
    /**
     * Raw list whose elements are cast per branch of getView, so its contents must agree with
     * mTag.
     */
    private List mList;
    /**
     * Set once in the constructor, so every row and every recycled view of one adapter uses the
     * same branch; that is why a recycled row's tag always holds a HolderView built for the right
     * layout. Values other than 0 to 3 reach the default branch.
     */
    private int mTag;

    public MyClassTabListAdapter(Activity context, List<?> list, int tag) {
        this.mContext = context;
        this.mList = list;
        this.mTag = tag;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getItem and getView are not asked for positions in that
        // case.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * Caches the findViewById results for one inflated row. One holder type serves both layouts;
     * in the tag 1 and 2 branch tv_book is never looked up and stays null.
     */
    class HolderView {
        ImageView iv_icon, iv_finished;
        TextView tv_title, tv_content, tv_teacher, tv_class_name, tv_lite_or_oto,
                tv_isOfficial, tv_book;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        switch (mTag) {
            case 0:
                final HolderView holderView;
                // With no recycled view, a new row is inflated and its views are looked up once
                // and stored in the view tag; otherwise the tag from an earlier bind is read back.
                if (convertView == null) {
                    view = View.inflate(mContext, R.layout.item_my_class_xlv, null);
                    holderView = new HolderView();
                    holderView.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                    holderView.iv_finished = (ImageView) view.findViewById(R.id.iv_finished);
                    holderView.tv_title = (TextView) view.findViewById(R.id.tv_title);
                    holderView.tv_content = (TextView) view.findViewById(R.id.tv_content);
                    holderView.tv_teacher = (TextView) view.findViewById(R.id.tv_teacher);
                    holderView.tv_isOfficial = (TextView) view.findViewById(R.id.tv_isOfficial);
                    holderView.tv_class_name = (TextView) view.findViewById(R.id.tv_class_name);
                    holderView.tv_lite_or_oto = (TextView) view.findViewById(R.id.tv_lite_or_oto);
                    holderView.tv_book = (TextView) view.findViewById(R.id.tv_book);
                    view.setTag(holderView);
                } else {
                    view = convertView;
                    holderView = (HolderView) view.getTag();
                }

                final ClassotoEntity entity = (ClassotoEntity) mList.get(position);
                // Appending "" turns a null cover into the text "null" rather than passing null to
                // the loader.
                Tools.GlideImageLoader120Width(mContext, entity.getCourseCover() + "", holderView.iv_icon);
                holderView.tv_title.setText(entity.getCourseTitle());
                holderView.tv_teacher.setText(String.format(mContext.getString(R.string.teacher_name), entity.getTeacherNick()));
                //购买课时数量信息
                int period_count = entity.getBuyPeriodCount();
                // Any count of 1 or less, including 0, takes the singular string; for example 3
                // bought periods formats order_combo_infos with "3".
                String period_info = period_count > 1 ? String.format(mContext.getString(R.string.order_combo_infos), String.valueOf(period_count)) : String.format(mContext.getString(R.string.order_combo_info), String.valueOf(period_count));
                holderView.tv_class_name.setText(period_info);
                //课程类型
                Tools.setClassType(entity.getExpType(), entity.getClassType(), holderView.tv_lite_or_oto);
                // 已结束：课程卡显示一张印章图标表示， 正在上课：课程卡无印章图标。
                int remain_period_count = entity.getRemainPeriodCount();

                // A class counts as finished when bought minus finished periods is 0. For example,
                // 5 bought and 5 finished shows the seal in the app's language and hides the book
                // button.
                if (entity.getBuyPeriodCount() - entity.getFinishPeriodCount() == 0) {
                    holderView.iv_finished.setVisibility(View.VISIBLE);
                    holderView.tv_book.setVisibility(View.GONE);
                    if (Tools.isZh(mContext))
                        holderView.iv_finished.setImageResource(R.mipmap.tag_finished);
                    else
                        holderView.iv_finished.setImageResource(R.mipmap.tag_finished_en);
                } else {
                    // Not finished: the book button shows only while periods remain. For example,
                    // 5 bought, 3 finished and 0 remaining shows neither the seal nor the button.
                    if (entity.getRemainPeriodCount() == 0)
                        holderView.tv_book.setVisibility(View.GONE);
                    else
                        holderView.tv_book.setVisibility(View.VISIBLE);
                    holderView.iv_finished.setVisibility(View.GONE);
                }
                //是否官方
                if (entity.getCourseType() == 0)
                    holderView.tv_isOfficial.setVisibility(View.VISIBLE);
                else
                    holderView.tv_isOfficial.setVisibility(View.GONE);

                //已结束|剩余课程
                String period_content = "";
                // Remaining count above 1 takes the plural string; 0 and 1 take the singular one.
                if (entity.getRemainPeriodCount() > 1) {
                    period_content = String.format(mContext.getResources().getString(R.string.over_puls_class_s), entity.getRemainPeriodCount() + "");
                } else {
                    period_content = String.format(mContext.getResources().getString(R.string.over_puls_class), entity.getRemainPeriodCount() + "");
                }
                SpannableStringBuilder builder = new SpannableStringBuilder(period_content);

                // Number of digits in the remaining count, which is the width of the red span; 12
                // gives 2.
                int count_length = String.valueOf(entity.getRemainPeriodCount()).length();

                // In Chinese the formatted text must have two leading characters before the count;
                // the title style covers [0,2), red covers the digits and the title style covers
                // the rest. For example, with count 12 red spans [2,4). In other languages the
                // count must open the string, so red covers [0,count_length). The format strings
                // have to keep these offsets or the spans land on the wrong characters.
                if (Tools.isZh(mContext)) {
                    builder.setSpan(new TextAppearanceSpan(mContext, R.style.style_text_title),
                            0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    builder.setSpan(new TextAppearanceSpan(mContext, R.style.style_text_red), 2, 2 + count_length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    builder.setSpan(new TextAppearanceSpan(mContext, R.style.style_text_title), 2 + count_length, period_content.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    builder.setSpan(new TextAppearanceSpan(mContext, R.style.style_text_red),
                            0, count_length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new TextAppearanceSpan(mContext, R.style.style_text_title),
                            count_length, period_content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holderView.tv_content.setText(builder);
                // The listener is reassigned on every bind so that a recycled row books for its
                // current entity. It opens the schedule screen with cosType 0 and the class and
                // course ids.
                holderView.tv_book.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, NewCoachScheduleActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("class_id", entity.getClassId());
                        bundle.putInt("courseId", entity.getCourseId());
                        bundle.putInt("cosType", 0);
                        bundle.putInt("courseType", entity.getCourseType());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
                // Tapping the whole card logs an analytics event and then opens the one-to-one
                // class detail with classId, courseId and courseType.
                view.setOnClickListener(new OnClickListener() {
                    Intent intent = null;

                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(mContext, "myclass_1to1_classcard");
                        intent = new Intent(mContext, ClassOtOActivity.class);
                        intent.putExtra("classId", entity.getClassId());
                        intent.putExtra("courseId", entity.getCourseId());
                        intent.putExtra("courseType", entity.getCourseType());
                        mContext.startActivity(intent);
                    }
                });
                break;
            // Tags 1 and 2 share the same layout and binding and differ only in the flag extra
            // sent on click.
            case 1:
            case 2:
                final HolderView holderView2;
                if (convertView == null) {
                    view = View.inflate(mContext, R.layout.item_my_class_lit_xlv, null);
                    holderView2 = new HolderView();
                    holderView2.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                    holderView2.iv_finished = (ImageView) view.findViewById(R.id.iv_finished);
                    holderView2.tv_title = (TextView) view.findViewById(R.id.tv_title);
                    holderView2.tv_content = (TextView) view.findViewById(R.id.tv_content);
                    holderView2.tv_teacher = (TextView) view.findViewById(R.id.tv_teacher);
                    holderView2.tv_class_name = (TextView) view.findViewById(R.id.tv_class_name);
                    holderView2.tv_isOfficial = (TextView) view.findViewById(R.id.tv_isOfficial);
                    holderView2.tv_lite_or_oto = (TextView) view.findViewById(R.id.tv_lite_or_oto);
                    view.setTag(holderView2);
                } else {
                    view = convertView;
                    holderView2 = (HolderView) view.getTag();
                }
                // Must be a ClasslitEntity; a different element type throws ClassCastException
                // here.
                final ClasslitEntity entity1 = (ClasslitEntity) mList.get(position);
                Tools.GlideImageLoader120Width(mContext, entity1.getCourseCover() + "", holderView2.iv_icon);
                holderView2.tv_title.setText(entity1.getCourseTitle());

                // Total and finished lesson counts each pick plural or singular text and are shown
                // joined in tv_content. For example, 10 total and 1 finished gives the plural
                // total followed by the singular finished text.
                String period_total = entity1.getCourseLessonCount() > 1 ? String.format(mContext.getString(R.string.class_period_total_s), entity1.getCourseLessonCount() + "")
                        : String.format(mContext.getString(R.string.class_period_total), entity1.getCourseLessonCount() + "");
                String period_cover = entity1.getFinishLessonCount() > 1 ? String.format(mContext.getString(R.string.class_period_cover_s), entity1.getFinishLessonCount() + "")
                        : String.format(mContext.getString(R.string.class_period_cover), entity1.getFinishLessonCount() + "");
                holderView2.tv_content.setText(period_total + period_cover);

                // Exactly one teacher shows that teacher's nick. Otherwise the first teacher's
                // nick is shown with the teacher count, for example the first nick plus "3". Both
                // paths read get(0), so the teacher list must not be empty.
                if (entity1.getTeachers().size() == 1) {
                    holderView2.tv_teacher.setText(String.format(mContext.getString(R.string.teacher_name), entity1.getTeachers().get(0).getNick()));
                } else
                    holderView2.tv_teacher.setText(String.format(mContext.getString(R.string.org_course_teacher_name_info), entity1.getTeachers().get(0).getNick(), entity1.getTeachers().size() + ""));
                holderView2.tv_class_name.setText(entity1.getClassName());
                Tools.setClassType(entity1.getClassType(), holderView2.tv_lite_or_oto);

                int class_status = entity1.getStatus();

                // The seal image and its visibility come from Tools.setCourseSeal, based on class
                // type and status, not on period counts.
                Tools.setCourseSeal(entity1.getClassType(), class_status, holderView2.iv_finished);
                if (entity1.getCourseType() == 0)
                    holderView2.tv_isOfficial.setVisibility(View.VISIBLE);
                else
                    holderView2.tv_isOfficial.setVisibility(View.GONE);
                holderView2.tv_class_name.setText(entity1.getClassName());
                view.setOnClickListener(new OnClickListener() {
                    Intent intent = null;

                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(mContext, "myclass_1to1_classcard");
                        intent = new Intent(mContext, ClassLitClaActivity.class);
                        intent.putExtra("classId", entity1.getClassId());
                        intent.putExtra("courseId", entity1.getCourseId());
                        intent.putExtra("courseType", entity1.getCourseType());
                        // The adapter's tag travels as "flag" so ClassLitClaActivity can tell tag
                        // 1 rows from tag 2 rows.
                        intent.putExtra("flag", mTag);
                        mContext.startActivity(intent);
                    }
                });
                break;
            // Tag 3 reuses the one-to-one layout, including tv_book, but reads a ClasslitEntity
            // and takes the period count from the course lesson count.
            case 3:
                final HolderView holderView3;
                if (convertView == null) {
                    view = View.inflate(mContext, R.layout.item_my_class_xlv, null);
                    holderView3 = new HolderView();
                    holderView3.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                    holderView3.iv_finished = (ImageView) view.findViewById(R.id.iv_finished);
                    holderView3.tv_title = (TextView) view.findViewById(R.id.tv_title);
                    holderView3.tv_content = (TextView) view.findViewById(R.id.tv_content);
                    holderView3.tv_teacher = (TextView) view.findViewById(R.id.tv_teacher);
                    holderView3.tv_isOfficial = (TextView) view.findViewById(R.id.tv_isOfficial);
                    holderView3.tv_class_name = (TextView) view.findViewById(R.id.tv_class_name);
                    holderView3.tv_lite_or_oto = (TextView) view.findViewById(R.id.tv_lite_or_oto);
                    holderView3.tv_book = (TextView) view.findViewById(R.id.tv_book);

                    view.setTag(holderView3);
                } else {
                    view = convertView;
                    holderView3 = (HolderView) view.getTag();
                }
                final ClasslitEntity ptEntity = (ClasslitEntity) mList.get(position);
                Tools.GlideImageLoader120Width(mContext, ptEntity.getCourseCover() + "", holderView3.iv_icon);
                holderView3.tv_title.setText(ptEntity.getCourseTitle());
                holderView3.tv_teacher.setText(String.format(mContext.getString(R.string.teacher_name), ptEntity.getTeacherNick()));
                //课时数量信息
                int period_count1 = ptEntity.getCourseLessonCount();
                String period_info1 = period_count1 > 1 ? String.format(mContext.getString(R.string.order_combo_infos), String.valueOf(ptEntity.getCourseLessonCount())) : String.format(mContext.getString(R.string.order_combo_info), String.valueOf(ptEntity.getCourseLessonCount()));
                holderView3.tv_class_name.setText(period_info1);
                //课程类型
                Tools.setClassType(ptEntity.getClassType(), holderView3.tv_lite_or_oto);
                //是否官方
                if (ptEntity.getCourseType() == 0)
                    holderView3.tv_isOfficial.setVisibility(View.VISIBLE);
                else
                    holderView3.tv_isOfficial.setVisibility(View.GONE);

                //已结束|剩余课程
                String period_content1 = "";
                if (ptEntity.getRemainPeriodCount() > 1) {
                    period_content1 = String.format(mContext.getResources().getString(R.string.over_puls_class_s), ptEntity.getRemainPeriodCount() + "");
                } else
                    period_content1 = String.format(mContext.getResources().getString(R.string.over_puls_class), ptEntity.getRemainPeriodCount() + "");
                SpannableStringBuilder builder2 = new SpannableStringBuilder(period_content1);

                int count_length2 = String.valueOf(ptEntity.getRemainPeriodCount()).length();

                // Same span layout as the tag 0 branch, measured on this entity's remaining count.
                if (Tools.isZh(mContext)) {
                    builder2.setSpan(new TextAppearanceSpan(mContext, R.style.style_text_title),
                            0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder2.setSpan(new TextAppearanceSpan(mContext, R.style.style_text_red), 2, 2 + count_length2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder2.setSpan(new TextAppearanceSpan(mContext, R.style.style_text_title), 2 + count_length2, period_content1.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    builder2.setSpan(new TextAppearanceSpan(mContext, R.style.style_text_red),
                            0, count_length2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder2.setSpan(new TextAppearanceSpan(mContext, R.style.style_text_title),
                            count_length2, period_content1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holderView3.tv_content.setText(builder2);
                //判断是否显示印章与预约按钮
                if (ptEntity.getRemainPeriodCount() == 0 && ptEntity.getReservePeriodCount() == 0) {
                    holderView3.iv_finished.setVisibility(View.VISIBLE);
                    holderView3.tv_book.setVisibility(View.GONE);
                    if (Tools.isZh(mContext))
                        holderView3.iv_finished.setImageResource(R.mipmap.tag_finished);
                    else
                        holderView3.iv_finished.setImageResource(R.mipmap.tag_finished_en);
                } else {
                    if (ptEntity.getRemainPeriodCount() != 0 && ptEntity.getReservePeriodCount() != 0) {
                        holderView3.tv_book.setVisibility(View.VISIBLE);
                        holderView3.iv_finished.setVisibility(View.GONE);
                    } else {
                        if (ptEntity.getRemainPeriodCount() != 0)
                            holderView3.tv_book.setVisibility(View.VISIBLE);
                        else
                            holderView3.tv_book.setVisibility(View.GONE);
                        holderView3.iv_finished.setVisibility(View.GONE);
                    }
                }
                holderView3.tv_book.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, NewCoachScheduleActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("class_id", ptEntity.getClassId());
                        bundle.putInt("courseId", ptEntity.getCourseId());
                        // cosType 3 marks this booking as coming from a tag 3 row, compared with 0
                        // in the tag 0 branch.
                        bundle.putInt("cosType", 3);
                        bundle.putInt("courseType", ptEntity.getCourseType());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
                // This card click opens the partner-training detail with only the class id and
                // logs no analytics event.
                view.setOnClickListener(new OnClickListener() {
                    Intent intent = null;

                    @Override
                    public void onClick(View v) {
                        intent = new Intent(mContext, ClassPartnerTrainingActivity.class);
                        intent.putExtra("classId", ptEntity.getClassId());
                        mContext.startActivity(intent);
                    }
                });
                break;
            // An unknown tag returns the recycled view unchanged, which is null when no row is
            // being recycled.
            default:
                view = convertView;
                break;
        }
        return view;
    }

}
