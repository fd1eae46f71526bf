/*
 * Shows label categories in an expandable list, one group per category. Each group has exactly one
 * child row, a tag flow layout that holds all the category's labels. A label tap posts a Message
 * to the supplied Handler. Its bundle holds the group position and the label's position, and what
 * is 1 for an unselected label and 2 for a selected one; the beans are never changed here. The
 * adapter also serves the pinned-header list view: it gives a header state per row, writes the
 * category name into the floating header, and stores per-group click statuses.
 */
package com.brinovio.icoachu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.LabelBean;
import com.brinovio.icoachu.entity.LabelBeanList;
import com.brinovio.icoachu.label.FlowLayout;
import com.brinovio.icoachu.label.TagAdapter;
import com.brinovio.icoachu.label.TagFlowLayout;
import com.brinovio.icoachu.ui.PinnedHeaderExpandableListView;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.List;

/**
 * Description     标签列表的ListView
 */

public class LabelListExpandableAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.HeaderAdapter {
    private Context mContext;
    private List<LabelBeanList> mList;
    private LayoutInflater inflater;
    private Handler mHandler;
    private PinnedHeaderExpandableListView listView;
    /**
     * Holds the status the list view records per group position. Groups never recorded read as 0.
     */
    private SparseIntArray groupStatusMap = new SparseIntArray();

    public LabelListExpandableAdapter(List<LabelBeanList> list, Context context, PinnedHeaderExpandableListView listView,Handler handler) {
        super();
        this.mList = list;
        this.mContext = context;
        this.listView = listView;
        inflater = LayoutInflater.from(mContext);
        this.mHandler=handler;
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Every group has exactly one child, the row whose flow layout holds all labels of that
        // category.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the whole category, the same object as getGroup, because the single child stands
        // for all its labels.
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
        // The IDs are positions, so an ID names the same item only while the list keeps its order.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView != null) {
            holder = (GroupViewHolder) convertView.getTag();
        } else {
            convertView = createGroupView();
            holder = new GroupViewHolder();
            holder.tvCateName = (TextView) convertView.findViewById(R.id.tv_cate_name);
            convertView.setTag(holder);
        }
        String cateName= mList.get(groupPosition).getCateName();
        holder.tvCateName.setText(cateName);
        return convertView;
    }

    private View createGroupView() {
        return inflater.inflate(R.layout.label_list_group, null);
    }

    private View createChildrenView() {
        return inflater.inflate(R.layout.label_list_child, null);
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder holder;
        if (convertView != null) {
            holder = (ChildViewHolder) convertView.getTag();
        } else {
            convertView = createChildrenView();
            holder = new ChildViewHolder();
            holder.flowLayout_label = (TagFlowLayout) convertView.findViewById(R.id.flowLayout_label);
            convertView.setTag(holder);
        }
        // The getView below reads the beans from this list, so the tags show selection flags as
        // they are at bind time.
        List<LabelBean> list = mList.get(groupPosition).getLabels();
        final LayoutInflater mInflater =LayoutInflater.from(mContext);

        // A new TagAdapter is built on every bind and set on the possibly recycled flow layout,
        // which replaces any tags from the group the row showed before. groupPosition is final so
        // the click listeners can capture it.
        TagAdapter<LabelBean> adapter = new TagAdapter<LabelBean>(list) {

            @Override
            public View getView(FlowLayout parent, final int position, final LabelBean labelBean) {
                // Passing the flow layout as root with attachToRoot false builds the item's layout
                // params from that parent and still returns it unattached.
                LinearLayout ll = (LinearLayout) mInflater.inflate(R.layout.item_label_list_child,
                        holder.flowLayout_label, false);
                TextView tvLabel = (TextView) ll.findViewById(R.id.tv_label);
                tvLabel.setText(labelBean.getName());
                if(labelBean.isIsSelected()){
                    tvLabel.setTextColor(UIUtils.getResources().getColor(R.color.text_color_red));
                    tvLabel.setBackground(UIUtils.getResources().getDrawable(R.drawable.btn_bg_set_time_checked));
                }else {
                    tvLabel.setTextColor(UIUtils.getResources().getColor(R.color.color_888888));
                    tvLabel.setBackground(UIUtils.getResources().getDrawable(R.drawable.btn_bg_set_time_uncheck));
                }
                tvLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Message message=new Message();
                        Bundle bundle=new Bundle();
                        // Both the position inside the group and the group position are sent, so
                        // the handler can tell which category was tapped from this message.
                        bundle.putInt("position",position);
                        bundle.putInt("index",groupPosition);
                        message.setData(bundle);
                        // The code is chosen from the bean's state at tap time: 1 when unselected,
                        // 2 when selected.
                        if(!labelBean.isIsSelected()){
                            message.what=1;
                        }else {
                            message.what=2;
                        }
                        mHandler.sendMessage(message);
                    }
                });
                return ll;
            }
        };
        holder.flowLayout_label.setAdapter(adapter);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    static class GroupViewHolder {
        TextView tvCateName;
    }

    static class ChildViewHolder {
        TagFlowLayout flowLayout_label;
    }

    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        // There is always one child, so childCount - 1 is 0. Child 0 returns 2; a group row
        // (childPosition -1) of a collapsed group returns 0; an expanded group's row returns 1.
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
        // Only the category name is written; childPosition and alpha are not used.
        String cateName= mList.get(groupPosition).getCateName();
        ((TextView) header.findViewById(R.id.tv_cate_name)).setText(cateName);
    }

    @Override
    public void setGroupClickStatus(int groupPosition, int status) {
        groupStatusMap.put(groupPosition, status);
    }

    @Override
    public int getGroupClickStatus(int groupPosition) {
        // The key is checked first, so a group never recorded returns 0 rather than a stored
        // value.
        if (groupStatusMap.indexOfKey(groupPosition) >= 0) {
            return groupStatusMap.get(groupPosition);
        } else {
            return 0;
        }
    }
}
