/*
 * Shows followed lead-reading articles, each row built from one ReadLeadingResp. A row holds the
 * author's avatar, name and role badge, the title, and a summary line with the follow count, like
 * count and last update time. It also shows the first picture as the cover. Tapping the row opens
 * LeadReadingDetailActivity with the article id, and tapping the avatar or the name opens
 * CoachMainActivity for the author. A Handler field parses JSON replies that carry message code
 * 16.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ReadLeadingResp;
import com.brinovio.icoachu.entity.ReadPicture;
import com.brinovio.icoachu.entity.UserGeneralInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.coach.CoachMainActivity;
import com.brinovio.icoachu.models.lead_reading.LeadReadingDetailActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.ui.RoundedImageView;
import com.brinovio.icoachu.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class MyFollowReadLeadingAdapter extends BaseAdapter {
    private Activity mContext;
    private ArrayList<ReadLeadingResp> list;
    /**
     * Obtained once at construction from MyAsyncHttpClient.getInstance with the activity.
     */
    private MyAsyncHttpClient httpClient;

    public MyFollowReadLeadingAdapter(Activity mContext, ArrayList<ReadLeadingResp> list) {
        this.mContext = mContext;
        this.list = list;
        httpClient = MyAsyncHttpClient.getInstance(mContext);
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_follow_read_leading, null);
            holder = new HolderView();
            // 头像
            holder.imgPortrait = (CircleImageView) convertView.findViewById(R.id.img_portrait);
            // 用户名
            holder.tvNick = (TextView) convertView.findViewById(R.id.tv_nick);
            // 官方教练
            holder.imgOfficialTeacher = (ImageView) convertView.findViewById(R.id.img_official_teacher);
            // 标题
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            // 文章封面
            holder.imgCover = (RoundedImageView) convertView.findViewById(R.id.img_cover);
            // 关注人数，点赞人数，更新时间
            holder.tvInfo = (TextView) convertView.findViewById(R.id.tv_info);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        // item is captured by the click listeners below; they are set again on every bind, so they
        // use the entry now bound to the row.
        ReadLeadingResp item = (ReadLeadingResp) getItem(position);
        // 用户头像
        Tools.GlidePortraitLoaderSmall(mContext, item.getUserAvatar(), holder.imgPortrait);
        // 用户昵称
        holder.tvNick.setText(item.getUserName());
        // 根据角色类型显示官方标识
        Tools.setTeacherListRoleType(item.getRoleType(), holder.imgOfficialTeacher);

        // 文章标题
        holder.tvTitle.setText(item.getReadTitle());

        // 关注人数，点赞人数，更新时间
        String attention_number = null;
        String attention_praise = null;
        int follow_read_num = item.getFollowReadNum();
        // Counts above 1 use the plural _s strings, while 0 and 1 use the singular ones. With 3
        // follows and 1 like, the follow text comes from read_column_list_info1_s and the like
        // text from read_column_list_info2.
        if (follow_read_num > 1) {
            attention_number = String.format(mContext.getString(R.string.read_column_list_info1_s), String.valueOf(follow_read_num));
        } else {
            attention_number = String.format(mContext.getString(R.string.read_column_list_info1), String.valueOf(follow_read_num));
        }

        int support_num = item.getSupportNum();
        if (support_num > 1) {
            attention_praise = String.format(mContext.getString(R.string.read_column_list_info2_s), String.valueOf(support_num));
        } else {
            attention_praise = String.format(mContext.getString(R.string.read_column_list_info2), String.valueOf(support_num));
        }
        // read_column_list_info takes three values in this order: follow text, like text and the
        // last update time. The time is turned into a string by appending "" before
        // DateUtils.getFormatTime formats it.
        String informationTeacherListInfo = String.format(mContext.getString(R.string.read_column_list_info), attention_number, attention_praise, DateUtils.getFormatTime(mContext, item.getLastContinueTime() + ""));
        holder.tvInfo.setText(informationTeacherListInfo);

        // 文章封面
        List<ReadPicture> pictureList = item.getPictureList();
        // The cover shows only when the picture list exists and has at least one picture. Only the
        // first picture's URL is loaded, with the default cover used while loading and on error.
        // Both GONE branches reset recycled rows.
        if (item.getPictureList() != null) {
            int size = pictureList.size();
            if (size > 0) {
                holder.imgCover.setVisibility(View.VISIBLE);
                RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.bg_read_column_default_cover)
                        .error(R.mipmap.bg_read_column_default_cover);
                Glide.with(mContext).load(pictureList.get(0).getReadPicUrl()).apply(requestOptions).into(holder.imgCover);
            } else if (size == 0) {
                holder.imgCover.setVisibility(View.GONE);
            }
        } else {
            holder.imgCover.setVisibility(View.GONE);
        }
        // A tap anywhere on the row passes the article id as lead_reading_id.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LeadReadingDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("lead_reading_id", item.getId());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        // 点击头像跳转详情页
        holder.imgPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar and nickname listeners do the same thing: the author's user id goes
                // to CoachMainActivity as coach_id.
                Intent intent = new Intent(mContext, CoachMainActivity.class);
                intent.putExtra("coach_id", item.getUserId());
                mContext.startActivity(intent);
            }
        });
        // 点击昵称跳转详情页
        holder.tvNick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CoachMainActivity.class);
                intent.putExtra("coach_id", item.getUserId());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * The cast of obj to String runs for every message, before the switch, so obj must be a
     * String. For what 16 with code 0, the data field is parsed into a UserGeneralInfo; other what
     * values are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            switch (msg.what) {
                case 16:
                    JSONObject object = JSON.parseObject(result.toString());
                    int code = object.getIntValue("code");
                    if (code == 0) {
                        String data = object.getString("data");
                        UserGeneralInfo info = JSON.parseObject(data, UserGeneralInfo.class);
                    }
                    break;
            }
        }
    };

    /**
     * One holder per inflated row, stored as the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    public class HolderView {
        // 头像
        private CircleImageView imgPortrait;

        // 用户名
        private TextView tvNick;

        // 官方老师
        private ImageView imgOfficialTeacher;

        // 标题
        private TextView tvTitle;

        // 文章封面
        private RoundedImageView imgCover;

        // 关注人数，点赞人数，更新时间
        private TextView tvInfo;
    }
}
