/*
 * Binds a list of MyCourseCoachedWanted entries to rows: every entry but the last becomes a course
 * card, and the last position becomes a row for deleting off-shelf courses. The isShow flag links
 * the two. The constructor and the card binding set it when a card has status 0, and the last row
 * is made visible only once it is set. Tapping a card opens a detail screen chosen by course type.
 * Tapping the delete row sends a DELETE request; on success it removes status-0 entries from the
 * caller's list in place, signals the supplied Handler when only the last entry remains, and
 * refreshes.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ClassType;
import com.brinovio.icoachu.entity.MyCourseCoachedWanted;
import com.brinovio.icoachu.models.course.course_detail.ActivityCourseDetail;
import com.brinovio.icoachu.models.i_am_coach.CoachCourseDetailActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DialogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class MyCourseTabWantedListAdapter extends BaseAdapter {
    public static final int TYPE_ONE = 0;// 中间的contentView
    public static final int TYPE_TWO = 1;// 最后一项是删除底层
    /**
     * Held by reference and changed in place by the delete callback, so the caller's list shrinks
     * too. getView casts every entry to MyCourseCoachedWanted, the last one included, so all
     * entries must be of that type even though the last entry's data is never shown.
     */
    private List<?> courseList;
    private Activity mContext;
    private Handler handler;
    /**
     * Becomes true when any card before the last position has status 0; nothing in this class sets
     * it back to false.
     */
    private boolean isShow = false;
    private boolean isDelete = false;

    public MyCourseTabWantedListAdapter(Activity mContext, List<?> mCourseList, Handler handler) {
        this.mContext = mContext;
        this.courseList = mCourseList;
        this.handler = handler;
        if (courseList.size() > 0) {
            // The bound is size() - 1, so the last entry is skipped: with 4 entries only indexes
            // 0, 1 and 2 are checked. The loop stops at the first status 0 it finds.
            for (int i = 0; i < this.courseList.size() - 1; i++) {
                int status = ((MyCourseCoachedWanted) getItem(i)).getStatus();
                // 如果有课程下架，显示最后一项
                if (status == 0) {
                    isShow = true;
                    break;
                }
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter reports one view type by default, so this yields 2, which covers TYPE_ONE
        // (0) and TYPE_TWO (1); ListView needs every value returned by getItemViewType to be below
        // this count.
        return super.getViewTypeCount() + 1;
    }

    // 最后一项
    @Override
    public int getItemViewType(int position) {
        // Only the final position gets the delete-row type: with 5 entries, position 4 is TYPE_TWO
        // and positions 0 to 3 are TYPE_ONE.
        if (position == this.courseList.size() - 1) {
            return TYPE_TWO;
        } else {
            return TYPE_ONE;
        }
    }

    @Override
    public int getCount() {
        return courseList == null ? 0 : courseList.size();
    }

    @Override
    public Object getItem(int position) {
        return courseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder = null;
        int type = getItemViewType(position);
        // Recycled views are handed back only for the same view type, so a reused convertView's
        // tag holds a HolderView filled for the matching layout.
        if (convertView == null) {
            holder = new HolderView();
            switch (type) {
                case TYPE_ONE:
                    // 数据填充
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_course_coached, null);
                    holder.imgBg = (ImageView) convertView.findViewById(R.id.img_bg);
                    holder.llOperate = (LinearLayout) convertView.findViewById(R.id.ll_operate);
                    holder.tvCourseName = (TextView) convertView.findViewById(R.id.tv_course_name);
                    holder.tv_mid_content = (TextView) convertView.findViewById(R.id.tv_mid_content);
                    holder.tv_lite_or_oto = (TextView) convertView.findViewById(R.id.tv_lite_or_oto);
                    holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                    holder.isSale = (TextView) convertView.findViewById(R.id.isSale);
                    holder.tv_isOfficial = (TextView) convertView.findViewById(R.id.tv_isOfficial);
                    holder.tvPriceUnit = (TextView) convertView.findViewById(R.id.tv_price_unit);
                    break;
                case TYPE_TWO:
                    // 删除下架课程底层
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_last_delete_unsale, null);
                    holder.delete_under_carriage = (LinearLayout) convertView.findViewById(R.id.delete_under_carriage);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        final MyCourseCoachedWanted course = (MyCourseCoachedWanted) getItem(position);
        switch (type) {
            case TYPE_ONE:
                // 背景图
                Tools.GlideImageLoader60Height(mContext, course.getCover() + "", holder.imgBg);
                holder.tvCourseName.setText(course.getTitle());
                // 课时数和学习人数
                String first = null;
                String second = null;
                Integer studentLearned = course.getLearnCount();
                // A count of 1 or less, including 0, uses the singular lesson string; 2 or more
                // uses the plural one.
                if (course.getLessonCount() > 1) {
                    first = String.format(mContext.getString(R.string.lesson_count_studys), String.valueOf(course.getLessonCount()));
                } else {
                    first = String.format(mContext.getString(R.string.lesson_count_study), String.valueOf(course.getLessonCount()));
                }
                // Three cases: more than 1 learner uses the plural string, fewer than 1 gives an
                // empty string, and exactly 1 uses the singular string.
                if (course.getLearnCount() > 1) {
                    second = String.format(mContext.getString(R.string.my_course_studys), String.valueOf(course.getLearnCount()));
                } else if (course.getLearnCount() < 1) {
                    second = "";
                } else {
                    second = String.format(mContext.getString(R.string.my_course_study), String.valueOf(course.getLearnCount()));
                }
                // The learner text is appended only from 100 learners up. With 250 learners the
                // row shows the lesson text followed by the learner text; with 99 it shows the
                // lesson text alone.
                if (course.getLearnCount() >= 100) {
                    holder.tv_mid_content.setText(first + second);
                } else {
                    holder.tv_mid_content.setText(first);
                }
                ClassType classType = course.getClassType();
                if (classType != null) {
                    Tools.setClassType(course.getExpType(), classType, holder.tv_lite_or_oto);
                }
                Tools.setCourseType(course.getCourseType(), holder.tv_isOfficial);
                // Like the call above, the price is shown only when the course has a class type.
                if (classType != null) {
                    // The helper returns the price text at index 0 and its unit at index 1, worked
                    // out from the class type value, the price range and the lesson count.
                    String[] priceWithinClassType = Tools.getPriceWithinClassType(mContext, classType.getValue(), course.getPriceRange(), course.getLessonCount());
                    holder.tv_price.setText(priceWithinClassType[0]);
                    holder.tvPriceUnit.setText(priceWithinClassType[1]);
                } else {
                    // Both fields are cleared because a recycled row may still show the price of
                    // the course it held before.
                    holder.tv_price.setText("");
                    holder.tvPriceUnit.setText("");
                }

                // Status 0 marks an off-shelf course. The card gets the un_sale label, and isShow
                // is set so the delete row appears when it is bound. The GONE branch resets
                // recycled cards.
                if (course.getStatus() == 0) {
                    holder.isSale.setVisibility(View.VISIBLE);
                    holder.isSale.setText(R.string.un_sale);
                    isShow = true;
                } else {
                    holder.isSale.setVisibility(View.GONE);
                }


                // courseType 为 3 时进入教练课程详情，其余进入课程详情
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is attached on every bind, so it captures the course now at
                        // this position. Only the non-coach branch sends class_type, and only when
                        // the course has one.
                        if (course.getCourseType() != 3) {
                            Intent intent = new Intent(mContext, ActivityCourseDetail.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("course_id", course.getId());
                            if (course.getClassType() != null) {
                                bundle.putInt("class_type", course.getClassType().getValue());
                            }
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);

                        } else {
                            Intent intent = new Intent(mContext, CoachCourseDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("course_id", course.getId());
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                        MobclickAgent.onEvent(mContext, "mycourse_dream_coursecard");
                    }
                });
                break;
            case TYPE_TWO:
                // 只有收藏课程有下架时才显示此条目
                if (!isShow) {
                    // The row stays in the list but is hidden, so getCount still includes it.
                    convertView.setVisibility(View.GONE);
                } else {
                    convertView.setVisibility(View.VISIBLE);
                    holder.delete_under_carriage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            DialogUtil.showDialog(mContext);
                            // The cast requires mContext to be a BaseActivity, or it throws
                            // ClassCastException. The request itself goes through the static
                            // BaseActivity.client.
                            BaseActivity activity = (BaseActivity) mContext;
                            BaseActivity.client.delete("https://api.example:58081/coachStudApp/bookmarks/courses/clean_off_shelves", new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    String response = new String(responseBody);
                                    // Only a 200 response is parsed; the body's code field then
                                    // decides the outcome, and 0 means success.
                                    if (statusCode != 200) {
                                        return;
                                    }
                                    int code = JSON.parseObject(response).getIntValue("code");

                                    if (code == 0) {
                                        // 循环移除所有满足条件的对象
                                        for (int i = 0; i < courseList.size() - 1; i++) {
                                            MyCourseCoachedWanted courseDelete = (MyCourseCoachedWanted) courseList.get(i);
                                            if (courseDelete.getStatus() == 0) {
                                                courseList.remove(courseDelete);
                                                i--;
                                            }
                                        }
                                        // A size of 1 means only the trailing entry is left and no
                                        // course cards remain; message 11 reports that to the
                                        // handler passed in at construction.
                                        if (courseList.size() == 1) {
                                            // 课程全部下架，处理都去购买课程的事件 handler[MyCourseFragmentContent]
                                            handler.sendEmptyMessage(11);
                                        }
                                        // 刷新列表
                                        notifyDataSetChanged();
                                        // v is the tapped delete button, which is hidden after a
                                        // successful clean-up.
                                        v.setVisibility(View.GONE);
                                    } else {
                                        // A non-zero code is handed to CacheUtil's errorMessagenum
                                        // with a null second argument.
                                        CacheUtil.getInstance(mContext).errorMessagenum(code, null);
                                    }
                                    DialogUtil.dismissDialog();
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                    // On a failed request only the dialog is closed, and the list
                                    // is left as it was.
                                    DialogUtil.dismissDialog();
                                }
                            });
                        }
                    });
                }
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * TYPE_ONE rows fill every view field except delete_under_carriage, and TYPE_TWO rows fill
     * only delete_under_carriage.
     */
    static class HolderView {
        private ImageView imgBg;
        private LinearLayout llOperate;
        private TextView tvCourseName, tv_mid_content, tv_lite_or_oto, tv_price, isSale, tv_isOfficial;
        private TextView tvPriceUnit;
        private LinearLayout delete_under_carriage;
    }
}
