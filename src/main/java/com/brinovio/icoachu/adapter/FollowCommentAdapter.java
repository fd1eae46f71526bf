/*
 * Binds follow-up comments to rows, capped at three, each showing the sender's nick, an optional
 * reply target, two flag tags, a voice bar and text. The adapter does not play audio itself. A tap
 * on the voice bar hands that row's views, audio URL and length to the OnVoiceClickListener
 * registered through setOnVoiceClickListener, so the caller drives playback and its progress
 * display. The listener field is checked at tap time, so it can be registered after rows are
 * bound.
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
import com.brinovio.icoachu.entity.FollowComments;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.List;

/**
 * 点评适配器
 */

public class FollowCommentAdapter extends BaseAdapter {
    private List<FollowComments> mList;
    private Context mContext;

    public FollowCommentAdapter(List<FollowComments> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows, and a list of 5 comments shows only the first 3.
        if (mList == null) {
            return 0;
        } else {
            if (mList.size() > 3) {
                return 3;
            } else {
                return mList.size();
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_follow_comment,
                    null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FollowComments followComments = (FollowComments) getItem(position);
        // With a target nick the row reads sender, reply label, target; without one, both reply
        // views are hidden and only the sender remains.
        if (!TextUtils.isEmpty(followComments.getToNickName())) {
            holder.tv_reply_from.setText(followComments.getNickName());
            holder.tv_reply.setVisibility(View.VISIBLE);
            holder.tv_reply_to.setVisibility(View.VISIBLE);
            holder.tv_reply_to.setText(followComments.getToNickName());
        } else {
            holder.tv_reply_from.setText(followComments.getNickName());
            holder.tv_reply.setVisibility(View.GONE);
            holder.tv_reply_to.setVisibility(View.GONE);
        }
        // A flag of 0 hides the tag and any other value shows it; tv_tag2 follows
        // getIsToUserLeadRead and tv_tag1 follows getIsLeadRead.
        if(followComments.getIsToUserLeadRead()==0){
            holder.tv_tag2.setVisibility(View.GONE);
        }else{
            holder.tv_tag2.setVisibility(View.VISIBLE);
        }
        if(followComments.getIsLeadRead()==0){
            holder.tv_tag1.setVisibility(View.GONE);
        }else{
            holder.tv_tag1.setVisibility(View.VISIBLE);
        }
        // An empty or null audio URL hides the voice row; otherwise the length shows as, for
        // example, 8''.
        if (!TextUtils.isEmpty(followComments.getAudioUrl())) {
            holder.ll_voice.setVisibility(View.VISIBLE);
            holder.voice_time.setText(followComments.getAudioLength() + "''");
        } else {
            holder.ll_voice.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(followComments.getContent())){
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_content.setText(followComments.getContent());
        }else{
            holder.tv_content.setVisibility(View.GONE);
        }

        // holder is assigned in two branches, so a final copy is needed for the anonymous listener
        // to capture this row's views.
        final ViewHolder finalHolder = holder;
        // Set on every bind so a recycled row reports the current comment's URL and length; a tap
        // with no listener registered does nothing.
        holder.voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(finalHolder.voice, finalHolder.voice_playing, finalHolder.voice_text, finalHolder.progress, followComments.getAudioUrl(), finalHolder.voice_time, followComments.getAudioLength());
                }
            }
        });

        return convertView;
    }

    /**
     * Looks up the row views once per inflated row.
     */
    static class ViewHolder {
        TextView tv_reply_from;
        TextView tv_reply;
        TextView tv_reply_to;
        TextView tv_tag1;
        TextView tv_tag2;

        LinearLayout ll_voice;
        TextView tv_content;

        RelativeLayout voice;
        ImageView voice_playing;
        ProgressBar progress;
        TextView voice_text;
        TextView voice_time;

        ViewHolder(View view) {
            tv_reply_from = (TextView) view.findViewById(R.id.tv_reply_from);
            tv_reply = (TextView) view.findViewById(R.id.tv_reply);
            tv_reply_to = (TextView) view.findViewById(R.id.tv_reply_to);
            tv_tag1 = (TextView) view.findViewById(R.id.tv_tag1);
            tv_tag2 = (TextView) view.findViewById(R.id.tv_tag2);

            ll_voice = (LinearLayout) view.findViewById(R.id.ll_voice);
            tv_content = (TextView) view.findViewById(R.id.tv_content);

            voice = (RelativeLayout) view.findViewById(R.id.voice);
            voice_playing = (ImageView) view.findViewById(R.id.voice_playing);
            progress = (ProgressBar) view.findViewById(R.id.progress);
            voice_text = (TextView) view.findViewById(R.id.voice_text);
            voice_time = (TextView) view.findViewById(R.id.voice_time);

            // The voice layout's parent must be a LinearLayout for this cast to succeed; its top
            // margin is set to 10dp converted to pixels.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) voice.getLayoutParams();
            layoutParams.topMargin = UIUtils.dp2px(10);
            voice.setLayoutParams(layoutParams);
        }
    }

    public void setOnVoiceClickListener(OnVoiceClickListener listener) {
        this.mListener = listener;
    }

    public OnVoiceClickListener mListener;

    public interface OnVoiceClickListener {
        /**
         * Receives the tapped row's voice views, the audio URL and its length so the caller can
         * update them during playback.
         */
        void onClick(RelativeLayout voiceLayout, ImageView voicePlaying, TextView tv, ProgressBar progress, String voiceUrl, TextView duration, int audioLength);
    }

}
