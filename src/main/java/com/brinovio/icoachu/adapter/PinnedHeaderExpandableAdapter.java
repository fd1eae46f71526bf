/*
 * Drives an expandable list for picking class times when booking a coach. Each group is one day
 * from the schedule list, and its single child holds a grid of that day's bookable times. Group
 * rows and the pinned header show the same label built from the day's date, while
 * PinnedHeaderExpandableListView asks getHeaderState, configureHeader and the click-status methods
 * how to draw the header. Time selections flow from each CoachScheduleGridAdapter through this
 * adapter to the OnChildClickListener, and every header configuration reports the group position
 * to the TopHeadListener given at construction.
 */
package com.brinovio.icoachu.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.BookLessonEntity;
import com.brinovio.icoachu.entity.UlockTimeEntity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.PinnedHeaderExpandableListView;
import com.brinovio.icoachu.ui.SyGridView;

import java.util.List;

/**
 * 预约教练时选择上课时间 适配器
 */
public class PinnedHeaderExpandableAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.HeaderAdapter {

    public TopHeadListener mlistener;
    public OnChildClickListener mListener;

    private Context context;
    private List<BookLessonEntity.SchedulesBean> childrenData; // 整个列表数据源， 包括 时间 及  各时间对应的可选时间
    /**
     * Parallel to childrenData by index: entry i holds the times shown in group i's grid, so both
     * lists must match in length and order.
     */
    private List<List<UlockTimeEntity>> unLock;  //各时间对应的可用时间列表
    private LayoutInflater inflater;
    /**
     * Per-group click status that the list view sets through setGroupClickStatus; groups never set
     * read back as 0.
     */
    private SparseIntArray groupStatusMap = new SparseIntArray();
    private PinnedHeaderExpandableListView listView;
    /**
     * Holds only the grid adapter built by the latest getChildView call; each bound child gets its
     * own new instance.
     */
    private CoachScheduleGridAdapter adapter;

    // 参数：整个列表数据源，  各时间对应的  上课时间
    public PinnedHeaderExpandableAdapter(List<BookLessonEntity.SchedulesBean> beans, List<List<UlockTimeEntity>> unLockList, Context context,
                                         PinnedHeaderExpandableListView topListView, TopHeadListener listener) {
        this.unLock = unLockList;
        this.childrenData = beans;
        this.context = context;
        this.listView = topListView;
        this.mlistener = listener;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the group's whole schedule entry whatever the child position, since every group
        // has exactly one child.
        return childrenData.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each day has one child row, the grid, so the header-state logic below always compares
        // against a count of 1.
        return 1;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        getChildType(groupPosition, childPosition);
        ChildViewHolder holder;
        if (convertView != null) {
            holder = (ChildViewHolder) convertView.getTag();
        } else {
            convertView = createChildrenView();
            holder = new ChildViewHolder();
            holder.my_grid = (SyGridView) convertView.findViewById(R.id.my_grid);
            holder.tv_empty = (TextView) convertView.findViewById(R.id.tv_empty);
            convertView.setTag(holder);
        }

        // The empty check uses the schedule entry's unlock times, but the grid is filled from the
        // parallel unLock list. A day with no unlock times shows the tv_empty text instead of a
        // grid.
        if (childrenData.get(groupPosition).getUnlockTimes().size() == 0) {
            holder.my_grid.setVisibility(View.GONE);
            holder.tv_empty.setVisibility(View.VISIBLE);
        } else {
            holder.my_grid.setVisibility(View.VISIBLE);
            holder.tv_empty.setVisibility(View.GONE);
            List<UlockTimeEntity> childlist = unLock.get(groupPosition);
            // The day's remaining count is passed to the grid as its limit. The new grid adapter's
            // selection callback is forwarded with its group and child positions.
            int maxNum = childrenData.get(groupPosition).getRemainingCount();
            adapter = new CoachScheduleGridAdapter(context, childlist, groupPosition, maxNum);

            adapter.setOnchildSelectListener(new CoachScheduleGridAdapter.OnchildSelectListener() {
                @Override
                public void isSelect(int mpos, int mchildpos, boolean isChecked) {//isChecked 是否被选中 true表示选中
                    if (mListener != null) {
                        mListener.onClick(mpos, mchildpos, isChecked);
                    }
                }
            });

            holder.my_grid.setAdapter(adapter);

        }
        return convertView;
    }


    @Override
    public Object getGroup(int groupPosition) {
        return childrenData.get(groupPosition).getYmdDate();
    }

    @Override
    public int getGroupCount() {
        return childrenData == null ? 0 : childrenData.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView != null) {
            holder = (GroupViewHolder) convertView.getTag();
        } else {
            convertView = createGroupView();
            holder = new GroupViewHolder();
            holder.tv_group = (TextView) convertView.findViewById(R.id.tv_group);
            convertView.setTag(holder);
        }
        String groupDate = childrenData.get(groupPosition).getYmdDate();
        // Keeps what follows the first hyphen, so text shaped "Y-M-D" becomes "M-D"; with no
        // hyphen indexOf gives -1 and the whole string is kept.
        String day = groupDate.substring(groupDate.indexOf("-") + 1);
        // Groups 0 and 1 use the today and tomorrow strings in place of the month-day text; every
        // label also gets Tools.getDayFromDate for the same date.
        if (groupPosition == 0) {
            holder.tv_group.setText(String.format(context.getResources().getString(R.string.time_week), context.getResources().getString(R.string.today), Tools.getDayFromDate(context, childrenData.get(groupPosition).getYmdDate())));
        } else if (groupPosition == 1) {
            holder.tv_group.setText(String.format(context.getResources().getString(R.string.time_week), context.getResources().getString(R.string.tomorrow), Tools.getDayFromDate(context, childrenData.get(groupPosition).getYmdDate())));
        } else {
            holder.tv_group.setText(String.format(context.getResources().getString(R.string.time_week), day, Tools.getDayFromDate(context, childrenData.get(groupPosition).getYmdDate())));
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are the group and child positions, and they are reported as stable.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private View createChildrenView() {
        return inflater.inflate(R.layout.coach_schedule_child, null);
    }

    private View createGroupView() {
        return inflater.inflate(R.layout.coach_schedule_grop, null);
    }

    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        // With one child per group, childPosition 0 is the last child and gives 2. childPosition
        // -1, the group row, gives 0 when that group is collapsed and 1 when it is expanded; any
        // other position gives 1.
        final int childCount = getChildrenCount(groupPosition);
        if (childPosition == childCount - 1) {
            return 2; // 头部被推上去
        } else if (childPosition == -1
                && !listView.isGroupExpanded(groupPosition)) {
            return 0; // 头部隐藏
        } else {
            return 1; // 头部可见
        }
    }

    @Override
    public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {
        // The TopHeadListener hears the group position on every header redraw, before the label is
        // set.
        if (mlistener != null) {
            mlistener.headPos(groupPosition);
        }
        // Builds the same label as getGroupView and writes it into the header's tv_group view.
        String groupData = childrenData.get(groupPosition).getYmdDate();
        String day = groupData.substring(groupData.indexOf("-") + 1);

        if (groupPosition == 0) {
            ((TextView) header.findViewById(R.id.tv_group)).setText(String.format(context.getResources().getString(R.string.time_week), context.getString(R.string.today), Tools.getDayFromDate(context, childrenData.get(groupPosition).getYmdDate())));
        } else if (groupPosition == 1) {
            ((TextView) header.findViewById(R.id.tv_group)).setText(String.format(context.getResources().getString(R.string.time_week), context.getString(R.string.tomorrow), Tools.getDayFromDate(context, childrenData.get(groupPosition).getYmdDate())));
        } else {
            ((TextView) header.findViewById(R.id.tv_group)).setText(String.format(context.getResources().getString(R.string.time_week), day, Tools.getDayFromDate(context, childrenData.get(groupPosition).getYmdDate())));
        }

    }

    @Override
    public void setGroupClickStatus(int groupPosition, int status) {
        groupStatusMap.put(groupPosition, status);
    }

    @Override
    public int getGroupClickStatus(int groupPosition) {
        if (groupStatusMap.indexOfKey(groupPosition) >= 0) {
            return groupStatusMap.get(groupPosition);
        } else {
            return 0;
        }
    }

    /**
     * 是否选中某个时间
     */
    public interface OnChildClickListener {
        void onClick(int groupPosition, int childPosition, boolean isChecked);
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        mListener = listener;
    }

    static class GroupViewHolder {
        TextView tv_group;
    }

    static class ChildViewHolder {
        TextView tv_empty;
        SyGridView my_grid;
    }

    public interface TopHeadListener {
        void headPos(int groupPosition);
    }

    private static final int TEXT_TYPE = 2;
    private static final int GRID_TYPE = 1;

}
