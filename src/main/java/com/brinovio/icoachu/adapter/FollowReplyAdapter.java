/*
 * Binds a list of FollowComments to item_follow_reply rows, showing avatar, an optional role tag,
 * a gender icon, name, formatted time, an optional "reply to" line, an optional voice clip and
 * optional text. Recycled rows reuse a ViewHolder stored in the view's tag, so each branch sets
 * visibility both ways to clear what the previous row left behind. Taps on the reply area, the
 * left frame and the role tag go to one OnReplyClickListener and are ignored while it is null.
 * Taps on the voice area call startVoice on the hosting activity directly.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.FollowComments;
import com.brinovio.icoachu.models.lead_reading.FollowReadingReplyActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.utils.DateUtils;
import com.brinovio.icoachu.utils.TextUtil;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.List;

public class FollowReplyAdapter extends BaseAdapter {
    private Context mContext;
    private List<FollowComments> mList;
    /**
     * Public, and also settable through setOnReplyClickListener; every click handler reads it at
     * click time, so it can be set or replaced after rows are already bound.
     */
    public OnReplyClickListener mListener;

    /**
     * Each callback receives the adapter position of the row that was tapped.
     */
    public interface OnReplyClickListener {
        void onReply(int position);

        void onIconClick(int position);

        void showTeaPop(int position, View view);
    }

    /**
     * Looks up the row's child views once at inflation, so a recycled row is rebound without
     * repeated findViewById calls.
     */
    static class ViewHolder {
        RelativeLayout voice;//语音的父View，顶部外边距设为20dp
        CircleImageView civ_icon;
        CircleImageView civ_gendle;
        TextView tv_name;
        TextView tv_reply_time;
        TextView tv_reply_who;
        LinearLayout ll_voice;
        TextView voice_time;
        TextView tv_content;
        ImageView voice_playing;
        TextView voice_text;
        ProgressBar progress;
        ImageView iv_reply;
        LinearLayout ll_reply;

        ImageView tea_tag;
        FrameLayout fl_left;

        public ViewHolder(View view) {
            voice = (RelativeLayout) view.findViewById(R.id.voice);
            // The cast requires voice's parent in item_follow_reply to be a LinearLayout; the 20dp
            // top margin is applied once per inflated row, not on every bind.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) voice.getLayoutParams();
            layoutParams.topMargin = UIUtils.dp2px(20);
            voice.setLayoutParams(layoutParams);
            civ_icon = (CircleImageView) view.findViewById(R.id.civ_icon);
            civ_gendle = (CircleImageView) view.findViewById(R.id.civ_gendle);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_reply_time = (TextView) view.findViewById(R.id.tv_reply_time);
            ll_voice = (LinearLayout) view.findViewById(R.id.ll_voice);
            voice_time = (TextView) view.findViewById(R.id.voice_time);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_reply_who = (TextView) view.findViewById(R.id.tv_reply_who);
            voice_playing = (ImageView) view.findViewById(R.id.voice_playing);
            voice_text = (TextView) view.findViewById(R.id.voice_text);
            progress = (ProgressBar) view.findViewById(R.id.progress);
            iv_reply = (ImageView) view.findViewById(R.id.iv_reply);
            ll_reply = (LinearLayout) view.findViewById(R.id.ll_reply);
            tea_tag = (ImageView) view.findViewById(R.id.tea_tag);
            fl_left = (FrameLayout) view.findViewById(R.id.fl_left);
        }
    }

    /**
     * The list may be null, in which case getCount reports 0. The context must be an Activity, and
     * a FollowReadingReplyActivity for voice taps, because getView casts it to both.
     */
    public FollowReplyAdapter(Context context, List<FollowComments> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no null or range guard here; the list only calls it for positions below
        // getCount.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;
        if (v == null) {
            v = View.inflate(mContext, R.layout.item_follow_reply, null);
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // All of the binding below reads from this one item, except the voice tap, which reads the
        // URL from mList again when it fires.
        final FollowComments comments = (FollowComments) getItem(position);

        Tools.GlidePortraitLoaderSmall((Activity) mContext, comments.getUserAvatar(), holder.civ_icon);
        // The tag is shown only for userType 1 with a non-empty roleType; in every other case it
        // is set GONE so a recycled row does not keep the previous row's tag.
        if (comments.getUserType() == 1 && !TextUtils.isEmpty(comments.getRoleType())){
            holder.tea_tag.setVisibility(View.VISIBLE);
            Tools.setTeacherListRoleType(comments.getRoleType(), holder.tea_tag);
        }else {
            holder.tea_tag.setVisibility(View.GONE);
        }

        // Visibility is reset first because the previous row bound to this view may have hidden
        // the icon. Gender 0 shows the female icon, 1 the male icon, and any other value hides it.
        holder.civ_gendle.setVisibility(View.VISIBLE);
        if (comments.getUserGender() == 0) {
            holder.civ_gendle.setImageResource(R.mipmap.icon_female);
        } else if (comments.getUserGender() == 1) {
            holder.civ_gendle.setImageResource(R.mipmap.icon_male);
        } else {
            holder.civ_gendle.setVisibility(View.GONE);
        }
        holder.tv_name.setText(comments.getNickName());
        holder.tv_reply_time.setText(DateUtils.getFormatTime(mContext, comments.getCreateTime()));
        //回复某人
        if (TextUtils.isEmpty(comments.getToNickName())) {
            holder.tv_reply_who.setVisibility(View.GONE);
        } else {
            holder.tv_reply_who.setVisibility(View.VISIBLE);
            // The reply_to resource is filled with the target nickname, and the result goes
            // through TextUtil.setColor3 before display.
            String s = String.format(mContext.getString(R.string.reply_to), comments.getToNickName());
            holder.tv_reply_who.setText(TextUtil.setColor3(mContext, s, 1));
        }

            if (TextUtils.isEmpty(comments.getAudioUrl())) {//没有语音直接隐藏
            holder.ll_voice.setVisibility(View.GONE);
        } else {
            holder.ll_voice.setVisibility(View.VISIBLE);
            // The length is followed by two apostrophes, e.g. an audio length of 12 displays as
            // 12''.
            holder.voice_time.setText(comments.getAudioLength() + "''");
            final ViewHolder finalHolder = holder;
            // The row's views are handed to the activity so it can update the playing icon, text,
            // progress bar and time for this row. The URL is read from mList at click time, while
            // the length comes from the item captured at bind time.
            holder.voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FollowReadingReplyActivity) mContext).startVoice(finalHolder.voice, finalHolder.voice_playing, finalHolder.voice_text, finalHolder.progress, mList.get(position).getAudioUrl(), finalHolder.voice_time, comments.getAudioLength());
                }
            });
        }
        if (TextUtils.isEmpty(comments.getContent())) {
            holder.tv_content.setVisibility(View.GONE);
        } else {
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_content.setText(comments.getContent());
        }

        // The listeners are reattached on every bind so that the captured position matches the row
        // currently shown in this recycled view.
        holder.ll_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onReply(position);
                }
            }
        });

        holder.fl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onIconClick(position);
                }
            }
        });

        final ViewHolder finalHolder1 = holder;
        holder.tea_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Passes the tag view itself along with the position.
                    mListener.showTeaPop(position, finalHolder1.tea_tag);
                }
            }
        });

        return v;
    }

    public void setOnReplyClickListener(OnReplyClickListener listener) {
        this.mListener = listener;
    }
}
