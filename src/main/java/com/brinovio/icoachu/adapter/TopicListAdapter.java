/*
 * Lists discussion topics, one row per ReadSubjectResp, each showing a hash-prefixed name, a small
 * portrait image and a summary of activity counts. When built clickable, each row shows an arrow
 * and opens TopicActivity with the topic's id; otherwise the arrow is hidden. The summary picks
 * one of four format strings by whether the participant count and the combined post and read count
 * each exceed 1.
 */
package com.brinovio.icoachu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ReadSubjectResp;
import com.brinovio.icoachu.models.lead_reading.TopicActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.RoundImageView;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.List;

public class TopicListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Raw list; getView casts each element to ReadSubjectResp.
     */
    private List list;
    /**
     * Holder of the row bound most recently; getView replaces it on each call.
     */
    private ViewHolder holder;
    private boolean isClickable;

    public TopicListAdapter(Context mContext, List list, boolean isClickable) {
        this.mContext = mContext;
        this.list = list;
        this.isClickable = isClickable;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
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
            // Inflated against the parent without attaching, so the row layout's own layout
            // parameters apply.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.topic_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ReadSubjectResp readSubjectResp = (ReadSubjectResp) list.get(position);
        if (isClickable) {
            holder.imgArrow.setVisibility(View.VISIBLE);
            // The listener is attached only in clickable mode; it captures this row's entry so a
            // click opens the topic the row was bound to.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TopicActivity.class);
                    Bundle bundle = new Bundle();
                    // The id is passed as a String under the key topic_id.
                    bundle.putString("topic_id", String.valueOf(readSubjectResp.getId()));
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        } else {
            holder.imgArrow.setVisibility(View.GONE);
        }

        holder.topic.setText("#" +readSubjectResp.getSubjectName());
        Tools.GlidePortraitLoaderSmall(mContext, readSubjectResp.getSubjectPicUrl(), holder.topicImg);
        int joinNum = readSubjectResp.getJoinNum();
        int postNum = readSubjectResp.getPostNum();
        int readNum = readSubjectResp.getReadNum();

        String detail = "";
        // Example: joinNum 3, postNum 0 and readNum 1 give a sum of 1, so the second branch,
        // topic_dynamics_join, is used. In every branch the first argument is postNum plus readNum
        // and the second is joinNum, both as strings.
        if (joinNum > 1 && ((postNum +  readNum) > 1)) {
            detail = String.format(UIUtils.getString(R.string.topic_dynamics_joins), "" + (postNum + readNum), "" + joinNum);
        } else if (joinNum > 1 ) {
            detail = String.format(UIUtils.getString(R.string.topic_dynamics_join), "" + (postNum + readNum), "" + joinNum);
        } else if ((postNum +  readNum) > 1){
            detail = String.format(UIUtils.getString(R.string.topic_dynamic_joins), "" + (postNum + readNum), "" + joinNum);
        } else {
            detail = String.format(UIUtils.getString(R.string.topic_dynamic_join), "" + (postNum + readNum), "" + joinNum);
        }

        holder.topicDetail.setText(detail);

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.topic_img)
        RoundImageView topicImg;
        @BindView(R.id.topic)
        TextView topic;
        @BindView(R.id.topic_detail)
        TextView topicDetail;
        @BindView(R.id.img_arrow)
        ImageView imgArrow;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
