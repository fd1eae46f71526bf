/*
 * Turns a list of role-type strings into rows showing a role mark and a description. The mark is
 * set by Tools.setTeacherListRoleType from the trimmed string. The description is looked up in the
 * teacher_role_type_desc string array by role number, counting from 1.
 */
package com.brinovio.icoachu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.tools.Tools;

import java.util.List;

/**
 * The roles of a coach with several (role types "1".."3"), in the coach page's role pop-up: the
 * role's mark and its description.
 */
public class MultiRoleTypePopAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> list;

    public MultiRoleTypePopAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_general_text, parent, false);
        }
        // A null entry becomes "" and surrounding spaces are removed, so " 2 " is read as 2.
        String roleType = list.get(position) == null ? "" : list.get(position).trim();
        ImageView img = (ImageView) convertView.findViewById(R.id.img);
        Tools.setTeacherListRoleType(roleType, img);
        // Stays 0 when the text is not a number, and the range check below turns that into an
        // empty description.
        int role = 0;
        try {
            role = Integer.parseInt(roleType);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String[] descriptions = mContext.getResources().getStringArray(R.array.teacher_role_type_desc);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        // Role 2 shows descriptions[1]; role 0, a negative role or one beyond the array's length
        // shows "" instead of throwing.
        tvName.setText(role >= 1 && role <= descriptions.length ? descriptions[role - 1] : "");
        return convertView;
    }
}
