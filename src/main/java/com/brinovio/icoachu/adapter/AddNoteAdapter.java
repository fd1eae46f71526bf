/*
 * Feeds a ListView with a lead card's continue-read entries, one item_add_note row per entry,
 * reusing recycled rows through a ViewHolder stored as the view tag. Each row shows the audio
 * block only when the entry has an audio URL and the text only when it has content. Every row
 * shows the formatted creation time. Tapping the audio block passes the row's views plus the
 * entry's URL and length to LeadReadingDetailActivity.startVoice, so the adapter must be built
 * with that activity as its context.
 */
package com.brinovio.icoachu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.LeadCardEntity;
import com.brinovio.icoachu.models.lead_reading.LeadReadingDetailActivity;
import com.brinovio.icoachu.utils.DateUtils;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.List;

public class AddNoteAdapter extends BaseAdapter {

    private List<LeadCardEntity.ContinueReadListBean> mList;
    private Context mContext;

    public AddNoteAdapter(List<LeadCardEntity.ContinueReadListBean> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_add_note, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A final copy lets the anonymous listener capture it. Each bind replaces the listener, so
        // a recycled row plays the current entry's audio.
        final ViewHolder finalHolder = holder;
        final LeadCardEntity.ContinueReadListBean addBean = (LeadCardEntity.ContinueReadListBean) getItem(position);
        if (!TextUtils.isEmpty(addBean.getReadAudioUrl())) {
            holder.video.setVisibility(View.VISIBLE);
            // Shown as the length followed by two single quotes; for example, 12 displays as 12''.
            holder.voice_time.setText(addBean.getReadAudioLength() + "''");
            // The cast of mContext throws ClassCastException if the adapter was created with any
            // other context.
            holder.voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((LeadReadingDetailActivity) mContext).startVoice(finalHolder.voice, finalHolder.voice_playing, finalHolder.voice_text, finalHolder.progress, addBean.getReadAudioUrl(), finalHolder.voice_time, addBean.getReadAudioLength());
                }
            });
        } else {
            // Hiding is needed because a recycled row may still show an earlier entry's audio
            // block.
            holder.video.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(addBean.getReadContent())) {
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_content.setText(addBean.getReadContent());
            // The cast assumes tv_content sits directly inside a LinearLayout in item_add_note.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.tv_content.getLayoutParams();
            // The top margin is 25dp when the text stands alone and 20dp when it follows the audio
            // block. Both branches set it, so a recycled row never keeps the other value.
            if (TextUtils.isEmpty(addBean.getReadAudioUrl())) {
                layoutParams.topMargin = UIUtils.dp2px(25);
                holder.tv_content.setLayoutParams(layoutParams);
            } else {
                layoutParams.topMargin = UIUtils.dp2px(20);
                holder.tv_content.setLayoutParams(layoutParams);
            }
        } else {
            holder.tv_content.setVisibility(View.GONE);
        }
        // Set on every bind, so no stale time survives recycling.
        holder.tv_upTime.setText(DateUtils.getFormatTime(mContext,addBean.getCreateTime()));
        return convertView;
    }

    static class ViewHolder {
        TextView tv_content;
        TextView tv_upTime;
        RelativeLayout voice;
        ImageView voice_playing;
        ProgressBar progress;
        TextView voice_text;
        LinearLayout video;
        TextView voice_time;

        /**
         * Looks up all row views once per inflated row, so getView skips repeated findViewById
         * calls.
         */
        ViewHolder(View root) {
            tv_content = (TextView) root.findViewById(R.id.tv_content);
            tv_upTime = (TextView) root.findViewById(R.id.tv_upTime);
            voice = (RelativeLayout) root.findViewById(R.id.voice);
            voice_playing = (ImageView) root.findViewById(R.id.voice_playing);
            progress = (ProgressBar) root.findViewById(R.id.progress);
            voice_text = (TextView) root.findViewById(R.id.voice_text);
            video = (LinearLayout) root.findViewById(R.id.video);
            voice_time = (TextView) root.findViewById(R.id.voice_time);
        }
    }

    /**
     * Replaces any callback set earlier.
     */
    public void setOnCardItemClickListener(OnCardItemClick listener) {
        this.mListener = listener;
    }

    public OnCardItemClick mListener;

    public interface OnCardItemClick {
        void addNoteDele(int position);
    }
}
