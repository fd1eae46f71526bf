/*
 * Backs an expandable list with parallel lists: group i is listGroup[i], and its lessons are
 * listChild[i]. Group rows show a formatted unit label with an arrow that matches the expanded
 * state. Lesson rows show title, description and index, plus either a cover or a colored
 * placeholder. They also show play or lock icons, picked from the purchase flag given to the
 * constructor and the login state, which is read from CacheUtil on every child bind.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.CourseDetailUnit;
import com.brinovio.icoachu.entity.Lesson;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;

import java.util.List;

public class MyExpandListViewAdapter extends BaseExpandableListAdapter {
    private Activity context;
    private List<CourseDetailUnit> listGroup;
    private List<List<Lesson>> listChild;
    private String stat;
    /**
     * Replaced by the constructor argument. The icon logic treats a lesson as bought only when
     * this is true and the user is also logged in.
     */
    private boolean mIsBuy = true;

    public MyExpandListViewAdapter(Activity context, List<CourseDetailUnit> listGroup, List<List<Lesson>> listChild, boolean mIsBuy) {
        this.context = context;
        this.listGroup = listGroup;
        this.listChild = listChild;
        this.mIsBuy = mIsBuy;
    }

    @Override
    public int getGroupCount() {
        return listGroup == null ? 0 : listGroup.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // listChild must not be null, since size() is called on it; an empty list of child lists
        // gives every group zero children.
        if (listChild.size() > 0) {
            // A group index past the last child list is clamped to that last list. For example,
            // with 3 groups and 2 child lists, group 2 reports the size of list 1. getChildView
            // clamps the same way; getChild does not clamp, so it expects matching indexes.
            return listChild.get(groupPosition > listChild.size() - 1 ? listChild.size() - 1 : groupPosition).size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listGroup.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listChild.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions: the group id is the group index and the child id is the index
        // within its group, so children of different groups share ids.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // 获取group数据 绑定groupView
        GroupHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.expendlist_group, null);
            holder = new GroupHolder();
            holder.imgArrow = (ImageView) convertView.findViewById(R.id.img_arrow);
            holder.tvUnit = (TextView) convertView.findViewById(R.id.tv_unit);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // Both branches set the arrow, so a recycled group view never keeps the arrow of the group
        // it showed before.
        if (isExpanded == false) {
            holder.imgArrow.setBackgroundResource(R.mipmap.btn_arrow_down);
        } else {
            holder.imgArrow.setBackgroundResource(R.mipmap.btn_arrow_up);
        }

        // 格式化
        String group_index = String.format(context.getString(R.string.group_list_index), listGroup.get(groupPosition).getUnit());

        // The group's unit value fills the group_list_index format string.
        holder.tvUnit.setText(group_index);
        return convertView;
    }

    /*
    ItemHolder
     */
    class ItemHolder {
        public TextView tvIndex;// 序号
        public TextView tvTitle;// 课时名称
        public TextView tvDesc;// 课时描述
        public ImageView imgPlay;// 播放按钮
        public ImageView imgLock;// 锁住按钮
        public ImageView imgCover;// 封面
        public TextView tvPreview;// 预览
    }

    /*
    GroupHolder
     */
    class GroupHolder {
        public TextView tvUnit;
        public ImageView imgArrow;
    }


    // 获取childData数据 绑定childView
    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // 获取childView
        ItemHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.expendlist_item, null);
            holder = new ItemHolder();
            holder.tvIndex = (TextView) convertView.findViewById(R.id.tv_index);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.imgPlay = (ImageView) convertView.findViewById(R.id.img_play);
            holder.imgLock = (ImageView) convertView.findViewById(R.id.img_lock);
            holder.imgCover = (ImageView) convertView.findViewById(R.id.img_cover);
            holder.tvPreview = (TextView) convertView.findViewById(R.id.tv_preview);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        // Read on every child bind, so a change in login state shows up the next time rows are
        // bound.
        final boolean isLogin = CacheUtil.getInstance(context).isLogin();
        // set content
        Lesson lesson = listChild.get(groupPosition > listChild.size() - 1 ? listChild.size() - 1 : groupPosition).get(childPosition);
        // The lesson is looked up with the same clamp as getChildrenCount, so an out-of-range
        // group index falls back to the last child list.
        holder.tvTitle.setText(lesson.getLessonTitle());
        holder.tvDesc.setText(lesson.getLessonContent());
        holder.tvIndex.setText(lesson.getLessonIndex());
        // lessonCover
        if (lesson.getLessonCover() == null) {// 空封面
            // The previous image is cleared so a recycled row does not keep another lesson's
            // cover, and the background color set below shows instead.
            holder.imgCover.setImageDrawable(null);
            holder.tvPreview.setVisibility(View.VISIBLE);
            // The child position picks one of five text and background color pairs in a repeating
            // cycle. For example, child 7 gives 7 % 5 = 2: color_c0bcf2 text on a color_EAE8FF
            // background, the same as child 2.
            switch (childPosition % 5) {
                case 0:
                    holder.tvPreview.setTextColor(context.getResources().getColor(R.color.color_a6d8f6));
                    holder.imgCover.setBackgroundColor(context.getResources().getColor(R.color.color_E2F4FE));
                    break;
                case 1:
                    holder.tvPreview.setTextColor(context.getResources().getColor(R.color.color_fdafa1));
                    holder.imgCover.setBackgroundColor(context.getResources().getColor(R.color.color_FFECE8));
                    break;
                case 2:
                    holder.tvPreview.setTextColor(context.getResources().getColor(R.color.color_c0bcf2));
                    holder.imgCover.setBackgroundColor(context.getResources().getColor(R.color.color_EAE8FF));
                    break;
                case 3:
                    holder.tvPreview.setTextColor(context.getResources().getColor(R.color.color_ffd298));
                    holder.imgCover.setBackgroundColor(context.getResources().getColor(R.color.color_FFF5D9));
                    break;
                case 4:
                    holder.tvPreview.setTextColor(context.getResources().getColor(R.color.color_96e49b));
                    holder.imgCover.setBackgroundColor(context.getResources().getColor(R.color.color_E1FEE3));
                    break;
            }
        } else {
            holder.tvPreview.setVisibility(View.GONE);
            // With a cover, the preview text is hidden and the image is loaded, with pic_default
            // as the fallback image.
            Tools.GlideImageLoader60HeightWithDefaultImg(context, lesson.getLessonCover(), R.mipmap.pic_default, holder.imgCover);
        }

        // Bought and logged in: the play icon shows when the lesson has material, otherwise
        // neither icon, and the lock never shows. In every other case, a lesson with material
        // shows play when getIsPlay() is true and lock otherwise, and a lesson without material
        // shows neither. A logged-out user with 3 materials and getIsPlay() false sees the lock.
        if (mIsBuy && isLogin) {// 购买后
            if ((lesson.getMaterialCount()) > 0) {
                holder.imgPlay.setVisibility(View.VISIBLE);
                holder.imgLock.setVisibility(View.GONE);
            } else {
                holder.imgPlay.setVisibility(View.GONE);
                holder.imgLock.setVisibility(View.GONE);
            }
        } else {// 未购买
            if (lesson.getMaterialCount() > 0) {// 如果有视频
                if (lesson.getIsPlay()) {// 如果是试看
                    holder.imgPlay.setVisibility(View.VISIBLE);
                    holder.imgLock.setVisibility(View.GONE);
                } else {// 如果是收费
                    holder.imgPlay.setVisibility(View.GONE);
                    holder.imgLock.setVisibility(View.VISIBLE);
                }
            } else {// 如果没有视频
                holder.imgPlay.setVisibility(View.GONE);
                holder.imgLock.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected.
        return true;
    }

    public void setState(String state) {
    }
}
