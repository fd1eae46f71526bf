/*
 * Lists recommended users with avatar, gender icon and nickname, reusing recycled rows through a
 * HolderView stored in the row tag, and opens the tapped user's PersonalHomepageActivity.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.UserFollowerResp;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;

import java.util.List;

/***
 * 阅读推荐关注列表
 */

public class ReadFocusAdapter extends BaseAdapter {
    private Activity mContext;
    private List<UserFollowerResp> mTimeList;

    public ReadFocusAdapter(Activity mContext, List<UserFollowerResp> mTimeList) {
        this.mContext = mContext;
        this.mTimeList = mTimeList;
    }

    @Override
    public int getCount() {
        // The list must not be null, because size() is called on it directly.
        return mTimeList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTimeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder = null;
        if (convertView == null) {
            // Inflating with a null parent means the item layout's root layout params are not
            // applied from a parent.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_read_focus, null);
            holder = new HolderView();
            holder.imgPortrait = (CircleImageView) convertView.findViewById(R.id.img_portrait);
            holder.imgGendar = (ImageView) convertView.findViewById(R.id.img_gender);
            holder.tvNick = (TextView) convertView.findViewById(R.id.tv_nick);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        // getItem returns the UserFollowerResp at this position, so the final local gives the
        // click listener the row's current user.
        final UserFollowerResp userFollowerResp = (UserFollowerResp) getItem(position);
        Tools.GlidePortraitLoaderSmall(mContext, userFollowerResp.getAvatar(), holder.imgPortrait);
        // Tools.setGender maps the gender code to the icon shown in imgGendar.
        Tools.setGender(userFollowerResp.getGender(), holder.imgGendar);
        holder.tvNick.setText(userFollowerResp.getNick());
        // The listener is replaced on each bind, so a recycled row opens the user it now shows.
        // The user id goes under user_user_id_key and the nickname under name.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonalHomepageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("user_user_id_key", userFollowerResp.getId());
                bundle.putString("name", userFollowerResp.getNick());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Keeps the looked-up child views of one row so they are found only when the row is inflated.
     */
    public class HolderView {
        private CircleImageView imgPortrait;
        private ImageView imgGendar;
        private TextView tvNick;
    }
}
