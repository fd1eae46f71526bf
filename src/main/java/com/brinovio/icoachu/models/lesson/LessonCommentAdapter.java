/*
 * Adapts a list of LabelBean labels to a grid, showing each label's name as a text cell.
 */
package com.brinovio.icoachu.models.lesson;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.LabelBean;

import java.util.List;

/**
 * The labels of my review of a lesson (lesson detail), as a grid of tags.
 */
public class LessonCommentAdapter extends BaseAdapter {
    private Context mContext;
    private List<LabelBean> list;

    public LessonCommentAdapter(Context context, List<LabelBean> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid asks for no items and never reaches getItem or
        // getView, which index the list directly.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps its layout, and only its text is set again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_general_grid_text, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position).getName());
        return convertView;
    }
}
