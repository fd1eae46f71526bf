/*
 * Adapts ReadTechColumnResp columns to RecyclerView cards, each set to a fixed width that the
 * constructor computes once from the screen width. onBindViewHolder fills the cover, title, a line
 * joining lead-reading and follower counts, an optional refresh time, the author and the intro. A
 * tap opens ReadColumnActivity for that column. The three-argument constructor sets maxSize, so
 * getItemCount shows at most that many items; the two-argument one leaves it 0, which means no
 * limit.
 */
package com.brinovio.icoachu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ReadTechColumnResp;
import com.brinovio.icoachu.models.lead_reading.ReadColumnActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.RoundedImageView;
import com.brinovio.icoachu.utils.DateUtils;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.List;

public class LeadReadingAdapter extends RecyclerView.Adapter<LeadReadingAdapter.ViewHolder> {

    private Context mContext;
    private List<ReadTechColumnResp> mList;
    /**
     * Card width in pixels: screen width minus twice the classmate_icon dimension, e.g. 1080 − 2 ×
     * 60 = 960.
     */
    private int width;
    /**
     * Cap on shown items; 0 or less shows the whole list.
     */
    private int  maxSize;
    /**
     * The raw List is stored as a typed field, so it must be non-null and hold ReadTechColumnResp
     * items. getItemCount and onBindViewHolder use it with no null check.
     */
    public LeadReadingAdapter(Context context, List list) {
        mContext = context;
        mList = list;
        width = UIUtils.getScreenMetrics(mContext).widthPixels - mContext.getResources().getDimensionPixelSize(R.dimen.classmate_icon) * 2;
    }
    public LeadReadingAdapter(Context context, List list,int max) {
        maxSize = max;
        mContext = context;
        mList = list;
        width = UIUtils.getScreenMetrics(mContext).widthPixels - mContext.getResources().getDimensionPixelSize(R.dimen.classmate_icon) * 2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout attributes are not applied;
        // onBindViewHolder sets the item's LayoutParams itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_column_list, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ReadTechColumnResp data = mList.get(position);
        Glide.with(mContext).load(data.getColumnBackPic()).into(holder.imgCover);
        holder.tvTitle.setText(data.getColumnName());
        int leadRead = data.getLeadRead();
        int finalRead = data.getFocusNum();
        String leadReading;
        // Counts above 1 use the plural (_s) resource, and 0 or 1 use the singular one. Example: 3
        // lead reads pick column_list_info_lead_reading_s, formatted with "3".
        if (leadRead > 1) {
            leadReading = String.format(UIUtils.getString(R.string.column_list_info_lead_reading_s), String.valueOf(leadRead));
        } else {
            leadReading = String.format(UIUtils.getString(R.string.column_list_info_lead_reading), String.valueOf(leadRead));
        }
        String finalRearing;
        if (finalRead > 1) {
            finalRearing = String.format(UIUtils.getString(R.string.column_list_info_follow_s), String.valueOf(finalRead));
        } else {
            finalRearing = String.format(UIUtils.getString(R.string.column_list_info_follow), String.valueOf(finalRead));
        }
        // The two pieces are joined with no separator, so any spacing must come from the resource
        // strings.
        holder.tvContent.setText(leadReading + finalRearing);

        // A last update time of 0 means none and hides the line with GONE. The else path sets it
        // VISIBLE again, which a recycled holder needs.
        if (data.getLastReadUpdateTime() != 0) {
            holder.tvRefreshTime.setVisibility(View.VISIBLE);
            String refreshTime = String.format(mContext.getString(R.string.column_refresh_time),
                    DateUtils.getFormatTime(mContext, String.valueOf(data.getLastReadUpdateTime())));
            holder.tvRefreshTime.setText(refreshTime);
        } else {
            holder.tvRefreshTime.setVisibility(View.GONE);
        }
        holder.tvNick.setText(data.getUserName());
        holder.tvDesc.setText(data.getColumnIntro());
        //设置标签显示
        Tools.setTeacherListRoleType(data.getRoleType(), holder.iv_coach_type);
        // New params are built on each bind, with the precomputed width and match-parent height,
        // replacing those of the inflated view.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.width = width;
        holder.itemView.setLayoutParams(params);

        // The extras carry the column owner's user id as "id" and the column's own id as
        // "column_id".
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ReadColumnActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", data.getUserId());
                bundle.putInt("column_id", data.getId());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The result is the smaller of maxSize and the list size. Example: maxSize 3 with 5 items
        // shows 3; with 2 items it shows 2.
        if(maxSize > 0){
            if(maxSize > mList.size()){
                return mList.size();
            }
            return maxSize;
        }else{
            return mList.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imgCover;
        TextView tvTitle;
        TextView tvDesc;
        TextView tvNick;
        ImageView iv_coach_type;
        TextView tvRefreshTime;
        TextView tvContent;

        public ViewHolder(View view) {
            super(view);
            imgCover = (RoundedImageView) view.findViewById(R.id.img_cover);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvDesc = (TextView) view.findViewById(R.id.tv_desc);
            tvNick = (TextView) view.findViewById(R.id.tv_nick);
            iv_coach_type = (ImageView) view.findViewById(R.id.iv_coach_type);
            tvRefreshTime = (TextView) view.findViewById(R.id.tv_refresh_time);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
        }
    }
}
