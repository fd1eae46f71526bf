/*
 * Builds an expandable list of days for a pinned-header list view, where each group is one
 * AllTimeArrange entry with exactly one child. The group row and the pinned header both get a
 * label from the time_week format. The first argument is the today or tomorrow string for the
 * first two positions, and the month-day part of the entry's date for the rest. The second
 * argument is a day name from Tools. The child row shows that day's times in a grid, or an
 * empty-state text when there are none, while the header callbacks read the list view's expanded
 * state and keep a click status per group in a sparse map.
 */
package com.brinovio.icoachu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.AllTimeArrange;
import com.brinovio.icoachu.entity.SingleTimArr;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.PinnedHeaderExpandableListView;
import com.brinovio.icoachu.ui.SyGridView;

import java.util.List;

public class TimeArrangeExpandableAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.HeaderAdapter{
	
	/**
	 * Days in display order; positions 0 and 1 are labelled today and tomorrow whatever their date
	 * values are.
	 */
	private List<AllTimeArrange> mList;
	private Context mContext;
	/**
	 * Kept so getHeaderState can ask whether a group is expanded.
	 */
	private PinnedHeaderExpandableListView listView;
	private LayoutInflater inflater;
	
	/**
	 * Click status per group position, written by setGroupClickStatus and read back by
	 * getGroupClickStatus.
	 */
	private SparseIntArray groupStatusMap = new SparseIntArray();

	public TimeArrangeExpandableAdapter(List<AllTimeArrange> mList, Context mContext, PinnedHeaderExpandableListView listView) {
		super();
		this.mList = mList;
		this.mContext = mContext;
		this.listView = listView;
		inflater = LayoutInflater.from(this.mContext);
	}

	@Override
	public int getGroupCount() {
		return mList == null ? 0 : mList.size();
	}

	/**
	 * Every day has exactly one child, the row holding its whole grid of times, so the child
	 * position is always 0.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition).getYmdDate();
	}

	/**
	 * Returns the whole day entry rather than a single time, matching the one-child-per-group
	 * layout.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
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
		
		GroupViewHolder vh;
		// A recycled view carries its holder in its tag, set when the view was first inflated
		// below.
		if (convertView != null) {
			vh = (GroupViewHolder) convertView.getTag();
		}else {
			convertView = createGroupView();
			vh = new GroupViewHolder();
			vh.tv_group = (TextView) convertView.findViewById(R.id.tv_group);
			convertView.setTag(vh);
		}
		
		String ymdDate = mList.get(groupPosition).getYmdDate();
		// Text after the first hyphen; for a value shaped "Y-M-D" this gives "M-D", and it is used
		// only for groups from position 2 on.
		String monthDay = ymdDate.substring(ymdDate.indexOf("-")+1);
		if (groupPosition == 0 ) {
			//今天
			vh.tv_group.setText(String.format(mContext.getResources().getString(R.string.time_week), mContext.getResources().getString(R.string.today), Tools.getDayFromDate(mContext, mList.get(groupPosition).getYmdDate())));
		}else if (groupPosition == 1) {
			//明天
			vh.tv_group.setText(String.format(mContext.getResources().getString(R.string.time_week), mContext.getResources().getString(R.string.tomorrow), Tools.getDayFromDate(mContext, mList.get(groupPosition).getYmdDate())));
		}else {
			vh.tv_group.setText(String.format(mContext.getResources().getString(R.string.time_week), monthDay, Tools.getDayFromDate(mContext, mList.get(groupPosition).getYmdDate())));
		}
		
		return convertView;
	}

	@SuppressLint("InflateParams")
	private View createGroupView() {
		// Inflated with no parent, so the layout root's layout parameters are not applied; the
		// lint warning for this is suppressed.
		return inflater.inflate(R.layout.coach_schedule_grop, null);
	}
	
	@SuppressLint("InflateParams")
	private View createChildrenView() {
		return inflater.inflate(R.layout.coach_schedule_child, null);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder vh;
		if (convertView != null) {
			vh = (ChildViewHolder) convertView.getTag();
		}else {
			convertView = createChildrenView();
			vh = new ChildViewHolder();
			vh.my_grid = (SyGridView) convertView.findViewById(R.id.my_grid);
			vh.tv_empty = (TextView) convertView.findViewById(R.id.tv_empty);
			convertView.setTag(vh);
		}
		
		// An empty times list swaps the grid for the empty-state text; both visibilities are set
		// in each branch because a recycled view may come from the other state.
		if (mList.get(groupPosition).getTimes().size() == 0) {
			vh.my_grid.setVisibility(View.GONE);
			vh.tv_empty.setVisibility(View.VISIBLE);
		}else {
			vh.my_grid.setVisibility(View.VISIBLE);
			vh.tv_empty.setVisibility(View.GONE);
			List<SingleTimArr> times = mList.get(groupPosition).getTimes();
			// A new grid adapter is created on every bind, even when the view is reused.
			TimeArrangeGridAdapter adapter = new TimeArrangeGridAdapter(mContext, times);
			vh.my_grid.setAdapter(adapter);
		}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public int getHeaderState(int groupPosition, int childPosition) {
		// With one child per group, childCount - 1 is 0. The header is pushed up at the group's
		// only child, hidden on a collapsed group's own row (child -1), and visible otherwise.
		final int childCount = getChildrenCount(groupPosition);
        if (childPosition == childCount - 1) {
            // header pushed up
            return 2;
        } else if (childPosition == -1
                && !listView.isGroupExpanded(groupPosition)) {
            // header gone
            return 0;
        } else {
            // header visible
            return 1;
        }
	}

	@Override
	public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {
		// Repeats the label logic of getGroupView on the pinned header's own tv_group; alpha is
		// not used.
		String ymdDate = mList.get(groupPosition).getYmdDate();
		String monthDay = ymdDate.substring(ymdDate.indexOf("-")+1);
		if (groupPosition == 0) {
			((TextView) header.findViewById(R.id.tv_group)).setText(String.format(mContext.getResources().getString(R.string.time_week), mContext.getString(R.string.today), Tools.getDayFromDate(mContext, mList.get(groupPosition).getYmdDate())));
		}else if (groupPosition == 1) {
			((TextView) header.findViewById(R.id.tv_group)).setText(String.format(mContext.getResources().getString(R.string.time_week), mContext.getString(R.string.tomorrow), Tools.getDayFromDate(mContext, mList.get(groupPosition).getYmdDate())));
		}else {
			((TextView) header.findViewById(R.id.tv_group)).setText(String.format(mContext.getResources().getString(R.string.time_week), monthDay, Tools.getDayFromDate(mContext, mList.get(groupPosition).getYmdDate())));
		}
	}

	@Override
	public void setGroupClickStatus(int groupPosition, int status) {
		groupStatusMap.put(groupPosition, status);
	}

	@Override
	public int getGroupClickStatus(int groupPosition) {
		// Groups never given a status read as 0.
		if (groupStatusMap.indexOfKey(groupPosition) >= 0) {
            return groupStatusMap.get(groupPosition);
        } else {
            return 0;
        }
	}
	
	static class GroupViewHolder{
		TextView tv_group;
	}
	
	static class ChildViewHolder{
		SyGridView my_grid;
		TextView tv_empty;
	}

}
