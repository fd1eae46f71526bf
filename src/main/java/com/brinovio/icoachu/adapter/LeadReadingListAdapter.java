/*
 * Adapts ReadLeadingResp lead-reading posts to list rows, with child views cached in a HolderView
 * kept in the row tag. getView shows the author's avatar, name and role badge, a decoded title, an
 * info line with follow and praise counts plus the last continue time, and the first picture as a
 * cover. Tapping the avatar or name opens CoachMainActivity for the author. Tapping the row opens
 * a native or H5 detail screen, chosen by jumpTo.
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

public class LeadReadingListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ReadLeadingResp> list;


    public LeadReadingListAdapter(Context context, List<ReadLeadingResp> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem is never reached for it.
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        // Child views are looked up only when a new row is inflated. Recycled rows reuse the
        // tagged holder, so each bind must reset every view it touches.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lead_reading_list, null);
            holderView = new HolderView();
            holderView.imgPortrait = (CircleImageView) convertView.findViewById(R.id.img_portrait);
            holderView.tvNick = (TextView) convertView.findViewById(R.id.tv_nick);
            holderView.iv_coach_type = (ImageView) convertView.findViewById(R.id.iv_coach_type);
            holderView.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holderView.imgCover = (RoundedImageView) convertView.findViewById(R.id.img_cover);
            holderView.tvInfo = (TextView) convertView.findViewById(R.id.tv_info);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        final ReadLeadingResp readLeadingResp = (ReadLeadingResp) getItem(position);
        Tools.GlidePortraitLoaderSmall(mContext, readLeadingResp.getUserAvatar(), holderView.imgPortrait);
        holderView.tvNick.setText(readLeadingResp.getUserName());
        //设置标签显示
        Tools.setTeacherListRoleType(readLeadingResp.getRoleType(), holderView.iv_coach_type);
        // Titles are stored encoded and go through AsciiDecode.decode before display.
        String title = AsciiDecode.decode(readLeadingResp.getReadTitle());
        holderView.tvTitle.setText(title);

        int follow = readLeadingResp.getFollowReadNum();
        int praise = readLeadingResp.getSupportNum();

        String followText;
        String praiseText;
        // Counts above 1 pick the plural (_s) strings, and 0 or 1 pick the singular ones. Example:
        // 5 follows and 1 praise give info1_s with "5" and info2 with "1".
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
        holderView.tvInfo.setText(info);

        // Only the first picture becomes the cover, with the default cover shown while loading and
        // on error. A null or empty list hides the cover with INVISIBLE, which keeps its space in
        // the row. Sizes are never negative, so the inner branches cover every case.
        if (readLeadingResp.getPictureList() != null) {
            int size = readLeadingResp.getPictureList().size();
            if (size > 0) {
                holderView.imgCover.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions().placeholder(R.mipmap.bg_read_column_default_cover).error(R.mipmap.bg_read_column_default_cover);
                Glide.with(mContext).load(readLeadingResp.getPictureList().get(0).getReadPicUrl()).apply(options).into(holderView.imgCover);
            } else if (size == 0) {
                holderView.imgCover.setVisibility(View.INVISIBLE);
            }
        } else {
            holderView.imgCover.setVisibility(View.INVISIBLE);
        }

        // Listeners are set again on each bind so a recycled row acts on its current item. The
        // avatar and the name both pass the author's user id as "coach_id".
        holderView.imgPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CoachMainActivity.class);
                intent.putExtra("coach_id", readLeadingResp.getUserId());
                mContext.startActivity(intent);
            }
        });
        holderView.tvNick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CoachMainActivity.class);
                intent.putExtra("coach_id", readLeadingResp.getUserId());
                mContext.startActivity(intent);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // jumpTo 0 opens the native detail screen and 1 the H5 one; both pass the post id
                // as "lead_reading_id". Any other value makes the tap do nothing.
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
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }


            }
        });

        return convertView;
    }

    /**
     * Holds the views found once per inflated row, so later binds skip findViewById.
     */
    public class HolderView {
        private CircleImageView imgPortrait;
        private TextView tvNick;
        private ImageView iv_coach_type;
        private TextView tvTitle;
        private TextView tvInfo;
        private RoundedImageView imgCover;
    }
}
