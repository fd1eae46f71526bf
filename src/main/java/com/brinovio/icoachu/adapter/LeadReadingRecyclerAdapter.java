/*
 * Binds ReadLeadingResp lead-reading posts to RecyclerView items, using the same row layout and
 * display rules as LeadReadingListAdapter. onCreateViewHolder inflates a row and the ViewHolder
 * looks up its child views once. onBindViewHolder then fills avatar, name, role badge, decoded
 * title, an info line with follow and praise counts and the last continue time, and a cover from
 * the first picture. Taps on the avatar or name open the author's coach page. A tap on the item
 * opens a native or H5 detail screen chosen by jumpTo, and the H5 route also passes the column id.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ReadLeadingResp;
import com.brinovio.icoachu.models.coach.CoachMainActivity;
import com.brinovio.icoachu.models.lead_reading.H5ReadingDetailActivity;
import com.brinovio.icoachu.models.lead_reading.LeadReadingDetailActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.ui.RoundedImageView;
import com.brinovio.icoachu.utils.AsciiDecode;
import com.brinovio.icoachu.utils.DateUtils;

import java.util.List;

/**
 * function:领读列表适配器
 */

public class LeadReadingRecyclerAdapter extends RecyclerView.Adapter<LeadReadingRecyclerAdapter.ViewHolder> {
    private Context mContext;
    private List<ReadLeadingResp> list;

    public LeadReadingRecyclerAdapter(Context context, List<ReadLeadingResp> list) {
        this.mContext = context;
        this.list = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout root's own layout attributes are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_lead_reading_list, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getItemCount reports 0 for a null list, so binding runs only for positions within a
        // non-null list.
        final ReadLeadingResp readLeadingResp = list.get(position);
        Tools.GlidePortraitLoaderSmall(mContext, readLeadingResp.getUserAvatar(), holder.imgPortrait);
        holder.tvNick.setText(readLeadingResp.getUserName());
        //设置标签显示
        Tools.setTeacherListRoleType(readLeadingResp.getRoleType(), holder.iv_coach_type);
        // Titles are stored encoded and go through AsciiDecode.decode before display.
        String title = AsciiDecode.decode(readLeadingResp.getReadTitle());
        holder.tvTitle.setText(title);

        int follow = readLeadingResp.getFollowReadNum();
        int praise = readLeadingResp.getSupportNum();

        String followText;
        String praiseText;
        // Counts above 1 use the plural (_s) strings, and 0 or 1 use the singular ones. Example: 0
        // follows gives read_column_list_info1 with "0".
        if (follow > 1) {
            followText = String.format(mContext.getString(R.string.read_column_list_info1_s), String.valueOf(follow));
        } else {
            followText = String.format(mContext.getString(R.string.read_column_list_info1), String.valueOf(follow));
        }

        if (praise > 1) {
            praiseText = String.format(mContext.getString(R.string.read_column_list_info2_s), String.valueOf(praise));
        } else {
            praiseText = String.format(mContext.getString(R.string.read_column_list_info2), String.valueOf(praise));
        }

        // The template takes the follow text, the praise text and the formatted last continue
        // time, in that order.
        String info = String.format(mContext.getString(R.string.read_column_list_info), followText, praiseText,
                DateUtils.getFormatTime(mContext, String.valueOf(readLeadingResp.getLastContinueTime())));
        holder.tvInfo.setText(info);

        // Only the first picture is loaded, with the default cover as placeholder and error image.
        // A null or empty list hides the cover with INVISIBLE, so the row keeps its height.
        // Because a recycled holder may have hidden it, the visible path sets VISIBLE again.
        if (readLeadingResp.getPictureList() != null) {
            int size = readLeadingResp.getPictureList().size();
            if (size > 0) {
                holder.imgCover.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions().placeholder(R.mipmap.bg_read_column_default_cover).error(R.mipmap.bg_read_column_default_cover);
                Glide.with(mContext).load(readLeadingResp.getPictureList().get(0).getReadPicUrl()).apply(options).into(holder.imgCover);
            } else if (size == 0) {
                holder.imgCover.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.imgCover.setVisibility(View.INVISIBLE);
        }

        // Listeners are replaced on each bind so a recycled holder acts on its current post. The
        // avatar and the name both pass the author's user id as "coach_id".
        holder.imgPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CoachMainActivity.class);
                intent.putExtra("coach_id", readLeadingResp.getUserId());
                mContext.startActivity(intent);
            }
        });
        holder.tvNick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CoachMainActivity.class);
                intent.putExtra("coach_id", readLeadingResp.getUserId());
                mContext.startActivity(intent);
            }
        });

        // The listener goes on the item root, so a tap anywhere outside the avatar and name opens
        // the post.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // jumpTo 0 opens the native detail screen and 1 the H5 one, both with the post id
                // as "lead_reading_id"; any other value does nothing.
                if(readLeadingResp.getJumpTo() == 0){
                    Intent intent = new Intent(mContext, LeadReadingDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("lead_reading_id", readLeadingResp.getId());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }else if(readLeadingResp.getJumpTo() == 1){
                    Intent intent = new Intent(mContext, H5ReadingDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("lead_reading_id", readLeadingResp.getId());
                    // Only the H5 route adds the column id; the native route gets the post id
                    // alone.
                    bundle.putInt("column_id", readLeadingResp.getColumnId());

                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }


            }
        });
    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id; RecyclerView reads it only when stable ids are turned on.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * The item root, kept so onBindViewHolder can attach the row click listener.
         */
        private View view;
        private CircleImageView imgPortrait;
        private TextView tvNick;
        private ImageView iv_coach_type;
        private TextView tvTitle;
        private TextView tvInfo;
        private RoundedImageView imgCover;
        ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            imgPortrait = (CircleImageView) itemView.findViewById(R.id.img_portrait);
            tvNick = (TextView) itemView.findViewById(R.id.tv_nick);
            iv_coach_type = (ImageView) itemView.findViewById(R.id.iv_coach_type);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvInfo = (TextView) itemView.findViewById(R.id.tv_info);
            imgCover = (RoundedImageView) itemView.findViewById(R.id.img_cover);
        }
    }
}
