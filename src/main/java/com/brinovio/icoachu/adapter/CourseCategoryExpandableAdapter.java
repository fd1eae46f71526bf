/*
 * Binds course categories to a pinned-header expandable list. Each top-level category is a group
 * whose single child row holds a grid of its subcategories, and that grid is built by
 * CourseCategoryGridAdapter on every bind. The list view calls getHeaderState and configureHeader
 * to draw the floating header. setGroupClickStatus and getGroupClickStatus keep a per-group
 * integer in a SparseIntArray keyed by group position. The siteCategoryResp passed to the
 * constructor is handed unchanged to every grid adapter, so all grid clicks report the same parent
 * category.
 */
package com.brinovio.icoachu.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.SiteCategoryResp;
import com.brinovio.icoachu.ui.MyGridView;
import com.brinovio.icoachu.ui.PinnedHeaderExpandableListView;

import java.util.List;

public class CourseCategoryExpandableAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.HeaderAdapter {

    private List<SiteCategoryResp> mList;
    /**
     * Passed unchanged to every grid adapter, where a tap sends its id and name as the parent
     * category.
     */
    private SiteCategoryResp siteCategoryResp;
    private Context mContext;
    private Handler mHandler;
    private LayoutInflater inflater;
    /**
     * Status per group position, keyed by position rather than by category, so it follows
     * positions if mList changes order.
     */
    private SparseIntArray groupStatusMap = new SparseIntArray();
    /**
     * Read only by getHeaderState, to ask whether a group is expanded.
     */
    private PinnedHeaderExpandableListView listView;


    public CourseCategoryExpandableAdapter(List<SiteCategoryResp> list,
                                           Context context, PinnedHeaderExpandableListView listView, SiteCategoryResp siteCategoryResp) {
        mList = list;
        mContext = context;
        this.listView = listView;
        this.inflater = LayoutInflater.from(mContext);
        this.siteCategoryResp = siteCategoryResp;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }


    @Override
    public int getGroupCount() {
        return mList.size();
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, the grid row holding all of its subcategories, so
        // child positions are always 0.
        return 1;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The single child renders this same group entry's children list, so the group object is
        // returned as the child too.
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
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A recycled view already carries its holder in its tag; only a fresh view is inflated and
        // tagged.
        if (null != convertView) {
            holder = (GroupViewHolder) convertView.getTag();
        } else {
            convertView = createGroupView();
            holder = new GroupViewHolder();
            holder.tvCateName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }
        String title = mList.get(groupPosition).getCateName();
        holder.tvCateName.setText(title);


        return convertView;
    }

    private View createGroupView() {
        return inflater.inflate(R.layout.item_course_category_child, null);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (null != convertView) {
            holder = (ChildViewHolder) convertView.getTag();
        } else {
            convertView = createChildrenView();
            holder = new ChildViewHolder();
            holder.gridView = (MyGridView) convertView.findViewById(R.id.grid_view);
            convertView.setTag(holder);
        }
        // A new grid adapter is made on every bind, including recycled rows, so the grid always
        // shows the current group's children. A null children list is fine here because the grid
        // adapter's getCount treats null as zero items.
        List<SiteCategoryResp> list = mList.get(groupPosition).getChildren();
        CourseCategoryGridAdapter adapter = new CourseCategoryGridAdapter(mContext, list, siteCategoryResp);
        holder.gridView.setAdapter(adapter);
        return convertView;

    }

    static class ChildViewHolder {
        MyGridView gridView;
    }

    private View createChildrenView() {
        return inflater.inflate(R.layout.item_course_category_child_secondery, null);
    }

    // 2: pushed up, 0: gone, 1: visible
    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        // With one child, childCount - 1 is 0, so the grid row returns 2 (pushed up). Position -1
        // is the group row itself: 0 (gone) if collapsed, otherwise 1 (visible). For example, on
        // an expanded group at the top, childPosition -1 gives 1 and childPosition 0 gives 2.
        final int childCount = getChildrenCount(groupPosition);
        if (childPosition == childCount - 1) {
            return 2;
        } else if (childPosition == -1
                && !listView.isGroupExpanded(groupPosition)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void configureHeader(View header, int groupPosition,
                                int childPosition, int alpha) {
        // Only the category name is written; childPosition and alpha are not used, and the header
        // layout must contain R.id.tv_name.
        String groupData = mList.get(groupPosition).getCateName();
        ((TextView) header.findViewById(R.id.tv_name)).setText(groupData);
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

    static class GroupViewHolder {
        TextView tvCateName;
    }
}
