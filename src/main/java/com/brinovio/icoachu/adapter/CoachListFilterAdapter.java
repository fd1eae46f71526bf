/*
 * Shows filter groups as an expandable list in which each group has exactly one child: a flow of
 * selectable tags built from the group's property values. Selections live in ids, which maps a
 * property id to the list of chosen property value ids. getChildView restores tag selection from
 * that map each time it binds a group, and its select listener writes the selection back on every
 * tap. getLabels hands the map out, and setLabelsUnChecked empties it. mState chooses between two
 * tag layouts with different sizing.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.CourseFilterGroup;
import com.brinovio.icoachu.entity.LabelBean;
import com.brinovio.icoachu.entity.PropertyValues;
import com.brinovio.icoachu.label.FlowLayout;
import com.brinovio.icoachu.label.TagAdapter;
import com.brinovio.icoachu.label.TagFlowLayout;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CoachListFilterAdapter extends BaseExpandableListAdapter {
    private List<CourseFilterGroup> listGroup;
    private Activity context;

    /**
     * A value of 0 gives label_item tags, three to a row, with dp-based spacing. A value of 1
     * gives course_filter_label_item tags with fixed pixel spacing.
     */
    private int mState;
    /**
     * Maps a property id to the ids of its selected values. This empty default is kept when the
     * constructor receives null.
     */
    private Map<Integer, ArrayList<Integer>> ids = new HashMap<>();
    private TagAdapter<LabelBean> flowAdapter;
    private boolean isSelectedNone = false;

    public CoachListFilterAdapter(Activity activity, List<CourseFilterGroup> courseFilterGroups, Map<Integer,
            ArrayList<Integer>> ids, int mState) {
        context = activity;
        listGroup = courseFilterGroups;
        this.mState = mState;

        // The caller's map itself is stored, not a copy, so selections made here appear in it
        // directly.
        if (ids != null) {
            this.ids = ids;
        }
    }

    @Override
    public int getGroupCount() {
        return null == listGroup ? 0 : listGroup.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has one child, and that child holds all of the group's tags.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // getGroup returns only the property name, while getChild returns the whole
        // CourseFilterGroup.
        return listGroup.get(groupPosition).getPropertyName();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listGroup.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder gh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.coach_list_filter_group, null);
            gh = new GroupHolder();
            gh.imgArrow = (ImageView) convertView.findViewById(R.id.filter_arrow);
            gh.tvUnit = (TextView) convertView.findViewById(R.id.filter_title);

            convertView.setTag(gh);
        } else {
            gh = (GroupHolder) convertView.getTag();
        }

        // The arrow's selected state mirrors whether the group is expanded, so a state-based
        // drawable can point it either way.
        if (!isExpanded) {
            gh.imgArrow.setSelected(false);
        } else {
            gh.imgArrow.setSelected(true);
        }
        gh.tvUnit.setText(listGroup.get(groupPosition).getPropertyName());
        return convertView;
    }

    // 每个分组只有一个子项：用标签流布局展示该分组的全部属性值，并同步已选中的 id
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View
            convertView, ViewGroup parent) {
        final ItemHolder itemHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.coach_list_filter_child, null);
            itemHolder = new ItemHolder();
            itemHolder.flowLayout = (TagFlowLayout) convertView.findViewById(R.id.flowLayout);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }

        // Labels are built in the same order as propertyValues. That makes tag position j
        // correspond to propertyValues.get(j), which the select listener relies on when it maps
        // positions back to value ids.
        ArrayList<LabelBean> list = new ArrayList<>();
        final List<PropertyValues> propertyValues = listGroup.get(groupPosition).getPropertyValues();
        for (PropertyValues p : propertyValues) {
            list.add(new LabelBean(p.getPropertyValueId(), p.getPropertyValueName(), p.isSelected()));
        }

        // Creates an empty list for this group's property the first time it is bound. The restore
        // loop and the select listener below both read that entry.
        if (null != ids
                && ids.get(listGroup.get(groupPosition).getPropertyId()) == null) {
            ids.put(listGroup.get(groupPosition).getPropertyId(), new ArrayList<Integer>());
        }

        final LayoutInflater mInflater = LayoutInflater.from(context);
        if (mState == 0) {
            flowAdapter = new TagAdapter<LabelBean>(list) {
                @Override
                public View getView(FlowLayout parent, int position, LabelBean labelBean) {
                    View view = mInflater.inflate(R.layout.label_item, itemHolder.flowLayout, false);

                    TextView tvLabel = (TextView) view.findViewById(R.id.label_tv);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvLabel.getLayoutParams();
                    // Three tags share the screen width minus 60dp. For example, if dp2px(60)
                    // returns 180 on a 1080px screen, each tag is (1080 - 180) / 3 = 300px.
                    // Positions 2, 5, 8 and so on end a row and get no 15dp right margin.
                    layoutParams.width = (UIUtils.getWidthPx(context) - UIUtils.dp2px(60)) / 3;

                    if (position % 3 != 2) {
                        layoutParams.rightMargin = UIUtils.dp2px(15);
                    } else {
                        layoutParams.rightMargin = 0;
                    }
                    tvLabel.setLayoutParams(layoutParams);
                    tvLabel.setText(labelBean.getName());
                    return view;
                }
            };
        } else if (1 == mState) {
            // Here 120 and the 30 left margin are raw pixels, not dp. A 1080px screen gives (1080
            // - 120) / 3 = 320px per tag. The width is computed once per bind, outside the tag
            // callback.
            final int tagWidth = (UIUtils.getWidthPx(context) - 120) / 3;
            flowAdapter = new TagAdapter<LabelBean>(list) {
                @Override
                public View getView(FlowLayout parent, int position, LabelBean labelBean) {

                    View view = mInflater.inflate(R.layout.course_filter_label_item, itemHolder.flowLayout, false);
                    TextView tvLabel = (TextView) view.findViewById(R.id.label_tv);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvLabel.getLayoutParams();
                    layoutParams.width = tagWidth;
                    layoutParams.leftMargin = 30;
                    tvLabel.setLayoutParams(layoutParams);
                    tvLabel.setText(labelBean.getName());
                    return view;
                }
            };
        }

        Set<Integer> sets = new HashSet<>();
        // A new TagAdapter is created and attached on every bind. The flowAdapter field therefore
        // refers to the one from the group bound most recently.
        itemHolder.flowLayout.setAdapter(flowAdapter);

        // Turns the stored value ids back into tag positions. For example, a stored list [7] with
        // tags whose ids are 5, 7 and 9 selects position 1.
        if (ids != null) {
            List<Integer> lists = ids.get(listGroup.get(groupPosition).getPropertyId());
            for (Integer id : lists) {
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).getId() == id) {
                        sets.add(j);
                    }
                }
            }
        }

        // The selection is applied after setAdapter, so it targets the adapter just attached.
        flowAdapter.setSelectedList(sets);
        itemHolder.flowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Replaces this property's list wholesale with the value ids at the selected
                // positions, so after each tap it matches the tags currently selected in this
                // group.
                ArrayList<Integer> arr = ids.get(listGroup.get(groupPosition).getPropertyId());
                arr.clear();
                for (Integer i : selectPosSet) {
                    ids.get(listGroup.get(groupPosition).getPropertyId()).add(propertyValues.get(i).getPropertyValueId());
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Returns the live map, not a snapshot, so later taps keep changing what the caller holds.
     */
    public Map<Integer, ArrayList<Integer>> getLabels() {
        return ids;
    }

    /**
     * Clearing the map removes every property's entry, and the redraw then makes getChildView
     * recreate empty lists and restore no selection. setSelectedNone acts only on the adapter in
     * flowAdapter.
     */
    public void setLabelsUnChecked() {
        ids.clear();
        flowAdapter.setSelectedNone();
        notifyDataSetChanged();
    }

    class GroupHolder {
        public ImageView imgArrow;
        public TextView tvUnit;
    }

    class ItemHolder {
        public TagFlowLayout flowLayout;
    }
}
