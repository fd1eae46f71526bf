/*
 * Binds a list of ClassSchedule entries to list rows, each showing the lesson title, a 1-based row
 * number, the teacher's avatar and nickname, and the start time followed by its weekday. getCount
 * tolerates a null list, but getItem and getView index the list directly. getView reuses recycled
 * row views through a HolderView kept as the view's tag, so the layout is inflated and its
 * children looked up only once per row view. The time text is colored by status: status 0 uses one
 * color and any other status uses the prompt color.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ClassSchedule;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.ArrayList;

/**
 * 功能描述: 类课表
 */
public class ClassScheduleAdapter extends BaseAdapter {

    private Activity mContext;
    private ArrayList<ClassSchedule> classSchedules;

    public ClassScheduleAdapter(Activity context, ArrayList<ClassSchedule> classSchedules) {
        super();
        this.mContext = context;
        this.classSchedules = classSchedules;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked for a position; getItem itself
        // has no null check.
        return classSchedules == null ? 0 : classSchedules.size();
    }

    @Override
    public Object getItem(int position) {
        return classSchedules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        if (convertView == null) {
            // The holder is stored as the tag so a recycled view skips both inflation and the
            // findViewById lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_class_schedule, null);
            holderView = new HolderView();
            holderView.tvNick = (TextView) convertView.findViewById(R.id.tv_nick);
            holderView.tvTimes = (TextView) convertView.findViewById(R.id.tv_start_time);
            holderView.imgPortrait = (CircleImageView) convertView.findViewById(R.id.img_portrait);
            holderView.tvClassTitle = (TextView) convertView.findViewById(R.id.tv_class_name); // 课时名
            holderView.tvIndex = (TextView) convertView.findViewById(R.id.tv_index);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        ClassSchedule classSchedule = (ClassSchedule) getItem(position);
        holderView.tvClassTitle.setText(classSchedule.getLessonTitle());
        // The number shown is position plus one, so the first row shows "1" and the fifth row
        // shows "5".
        holderView.tvIndex.setText(String.valueOf(position + 1));
        Tools.GlidePortraitLoaderSmall(mContext, classSchedule.getTeacherAvatar(), holderView.imgPortrait);
        holderView.tvNick.setText(classSchedule.getTeacherNick());
        // The begin time goes to the formatter as its string form and to getWeek as the raw value,
        // and the two results are joined with a single space.
        String timeBox = Tools.gettwoFormatTime(mContext, String.valueOf(classSchedule.getBeginTime()));
        String week = Tools.getWeek(classSchedule.getBeginTime());
        holderView.tvTimes.setText(timeBox + " " + week);
        // Both branches set the color because a recycled row would otherwise keep the color of the
        // item it showed before.
        if (classSchedule.getStatus() != 0){
            holderView.tvTimes.setTextColor(UIUtils.getColor(R.color.text_color_prompt));
        }else {
            holderView.tvTimes.setTextColor(UIUtils.getColor(R.color.score_yellow));
        }
        return convertView;
    }

    /**
     * Holds the child views of one inflated row so rebinding does not search the view tree again.
     */
    public class HolderView {
        private TextView tvIndex;       // 序号
        private TextView tvClassTitle;  // 课时名称
        private TextView tvNick;        // 老师名称
        private TextView tvTimes;       // 时间
        private CircleImageView imgPortrait;    // 老师头像
    }

}
