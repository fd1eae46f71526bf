/*
 * Lists reading columns in an AdapterView, or only the first three when isMax is set. getView
 * reuses rows through HolderView tags. It fills each row with the cover, title, intro, author,
 * role icon, reading and follower counts, and a last-update line. Tapping the author name opens
 * CoachMainActivity, and tapping anywhere else on the row opens ReadColumnActivity for that
 * column.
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

import com.bumptech.glide.Glide;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ReadTechColumnResp;
import com.brinovio.icoachu.models.coach.CoachMainActivity;
import com.brinovio.icoachu.models.lead_reading.ReadColumnActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.RoundedImageView;
import com.brinovio.icoachu.utils.DateUtils;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.List;

public class ColumnListAdapter extends BaseAdapter {
    private Activity mContext;
    private List<ReadTechColumnResp> columnList;
    /**
     * When true the list is capped at three rows, for a short preview.
     */
    private boolean isMax;

    public ColumnListAdapter(Activity context, List<ReadTechColumnResp> columns, boolean isMax) {
        mContext = context;
        columnList = columns;
        this.isMax = isMax;
    }

    @Override
    public int getCount() {
        int count = 0;
        // With isMax, 5 columns give a count of 3 and 2 columns give 2; without it every column is
        // shown. The list must not be null.
        if (isMax) {
            count = columnList.size() <= 3 ? columnList.size() : 3;
        } else {
            count = columnList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return columnList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView viewHolder;
        // Views are looked up only when a row is first inflated; recycled rows reuse the tagged
        // HolderView.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_column_list, null);
            viewHolder = new HolderView();
            viewHolder.imgCover = convertView.findViewById(R.id.img_cover);
            viewHolder.tvTitle = convertView.findViewById(R.id.tv_title);
            viewHolder.tvDesc = convertView.findViewById(R.id.tv_desc);
            viewHolder.tvNick = convertView.findViewById(R.id.tv_nick);
            viewHolder.iv_coach_type = convertView.findViewById(R.id.iv_coach_type);
            viewHolder.tvRefreshTime = convertView.findViewById(R.id.tv_refresh_time);
            viewHolder.tvContent = convertView.findViewById(R.id.tv_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HolderView) convertView.getTag();
        }
        final ReadTechColumnResp readTechColumnResp = (ReadTechColumnResp) getItem(position);
        Glide.with(mContext).load(readTechColumnResp.getColumnBackPic()).into(viewHolder.imgCover);
        viewHolder.tvTitle.setText(readTechColumnResp.getColumnName());
        int lead = readTechColumnResp.getLeadRead();
        int follow = readTechColumnResp.getFocusNum();
        String lead_count = "";
        String follow_count = "";
        // Counts above one use the "_s" string variants and counts of 0 or 1 use the plain ones;
        // e.g. lead 4 and follow 1 pick column_list_info_lead_reading_s and
        // column_list_info_follow.
        if (lead > 1) {
            lead_count = String.format(UIUtils.getString(R.string.column_list_info_lead_reading_s),
                    String.valueOf(lead));
        } else {
            lead_count = String.format(UIUtils.getString(R.string.column_list_info_lead_reading),
                    String.valueOf(lead));
        }
        if (follow > 1) {
            follow_count = String.format(UIUtils.getString(R.string.column_list_info_follow_s),
                    String.valueOf(follow));
        } else {
            follow_count = String.format(UIUtils.getString(R.string.column_list_info_follow),
                    String.valueOf(follow));
        }
        // The two formatted strings are joined directly, with no separator added here.
        viewHolder.tvContent.setText(lead_count + follow_count);
        // An update time of 0 means none is known, so the line is hidden; otherwise the number is
        // passed as a string to DateUtils for formatting.
        if (readTechColumnResp.getLastReadUpdateTime() != 0) {
            viewHolder.tvRefreshTime.setVisibility(View.VISIBLE);
            String refreshTime = String.format(UIUtils.getString(R.string.column_refresh_time),
                    DateUtils.getFormatTime(mContext, String.valueOf(readTechColumnResp.getLastReadUpdateTime())));
            viewHolder.tvRefreshTime.setText(refreshTime);
        } else {
            viewHolder.tvRefreshTime.setVisibility(View.GONE);
        }
        viewHolder.tvNick.setText(readTechColumnResp.getUserName());
        viewHolder.tvDesc.setText(readTechColumnResp.getColumnIntro());
        Tools.setTeacherListRoleType(readTechColumnResp.getRoleType(), viewHolder.iv_coach_type);
        // Both listeners are reassigned on every getView, so a recycled row opens the item at its
        // current position.
        viewHolder.tvNick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CoachMainActivity.class);
                // The column's userId is sent as "coach_id" so the author's page opens.
                intent.putExtra("coach_id", readTechColumnResp.getUserId());
                mContext.startActivity(intent);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ReadColumnActivity.class);
                Bundle bundle = new Bundle();
                // The detail screen receives both the owner's userId as "id" and the column's own
                // id as "column_id".
                bundle.putInt("id", readTechColumnResp.getUserId());
                bundle.putInt("column_id", readTechColumnResp.getId());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Per-row cache of child views, stored with setTag on the row.
     */
    public class HolderView {
        private RoundedImageView imgCover;
        private TextView tvTitle;
        private TextView tvDesc;
        private TextView tvNick;
        private ImageView iv_coach_type;
        private TextView tvRefreshTime;
        private TextView tvContent;
    }
}
