/*
 * Binds PunchUsers to item_punch_info rows, each showing the user's avatar, nickname, total punch
 * count and a gender icon. The count text uses one of two format strings depending on whether the
 * count exceeds one. The gender icon is hidden for values other than 0 and 1. Child views are
 * looked up once per inflated row and cached in HolderView.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.PunchUsers;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;

import java.util.List;

/**
 * 打卡用户列表
 */
public class PunchListAdatper extends BaseAdapter {
    private Activity mContext;
    private List<?> courseList;

    public PunchListAdatper(Activity activity, List<?> mlist) {
        this.mContext = activity;
        this.courseList = mlist;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return courseList == null ? 0 : courseList.size();
    }

    @Override
    public Object getItem(int position) {
        return courseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_punch_info, null);
            holderView = new HolderView();
            holderView.item_punch_tv_right = (TextView) convertView.findViewById(R.id.item_punch_tv_right);
            holderView.item_punch_tv = (TextView) convertView.findViewById(R.id.item_punch_tv);
            holderView.item_punch_iv_portrait = (CircleImageView) convertView.findViewById(R.id.item_punch_iv_portrait);
            holderView.imgTag = (ImageView) convertView.findViewById(R.id.img_tag);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        PunchUsers users = (PunchUsers) getItem(position);
        // Appending "" turns a null avatar into the text "null".
        Tools.GlidePortraitLoaderMiddle(mContext, users.getAvatar() + "", holderView.item_punch_iv_portrait);

        String text;
        // Counts above 1 use punch_times; 1, 0 or a negative value use punch_time, e.g. 5 picks
        // punch_times and 1 picks punch_time.
        if (users.getTotalPunchCount() > 1){
            text = String.format(mContext.getResources().getString(R.string.punch_times), users.getTotalPunchCount() + "");
        } else{
            text = String.format(mContext.getResources().getString(R.string.punch_time), users.getTotalPunchCount() + "");
        }
        holderView.item_punch_tv_right.setText(text);
        holderView.item_punch_tv.setText(users.getNick());

        // Reset to visible first because a recycled row may have been hidden by the last branch
        // below.
        holderView.imgTag.setVisibility(View.VISIBLE);
        // 0 shows icon_female, 1 shows icon_male, and any other value hides the tag.
        if (users.getGender() == 0) {
            holderView.imgTag.setImageResource(R.mipmap.icon_female);
        } else if (users.getGender() == 1) {
            holderView.imgTag.setImageResource(R.mipmap.icon_male);
        } else {
            holderView.imgTag.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class HolderView {
        private TextView item_punch_tv_right, item_punch_tv;

        private ImageView imgTag;

        private CircleImageView item_punch_iv_portrait;

    }
}
