/*
 * Binds a list of PostingReplyBean replies into rows of the item_follow_reply layout for a list
 * view. getView reuses a recycled row through the ViewHolder kept in its tag, then fills the
 * avatar, role tag, gender icon, name, time, reply-to line, voice bar and text from the bean at
 * that position. Clicks on the reply area, the left frame and the role tag go by position to an
 * OnReplyClickListener. Voice clicks call the hosting FollowPostingReplyActivity directly, so the
 * Context passed in must be that activity.
 */
package com.brinovio.icoachu.models.posting.adapter;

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
import com.brinovio.icoachu.models.lead_reading.FollowPostingReplyActivity;
import com.brinovio.icoachu.models.posting.entity.PostingReplyBean;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.utils.DateUtils;
import com.brinovio.icoachu.utils.TextUtil;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.List;

public class PostingReplyAdapter extends BaseAdapter {

	/**
	 * Callbacks the host implements; each receives the adapter position of the clicked row, and
	 * showTeaPop also gets the tag ImageView that was tapped.
	 */
	public interface OnReplyClickListener {
		void onReply(int position);
		void onIconClick(int position);
		void showTeaPop(int position, View view);
	}
	private Context mContext;
    private List<PostingReplyBean> mList;
    /**
     * Public and also set through setOnReplyClickListener; while it is null, the three row clicks
     * do nothing.
     */
    public OnReplyClickListener mListener;
	
	public PostingReplyAdapter(Context context, List<PostingReplyBean> list) {
		super();
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return null == mList ? 0 : mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so an id follows the row's place in the list, not a
		// particular bean.
		return arg0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {

		final ViewHolder holder;
		// A null view means no recycled row is available, so a new one is inflated and its holder
		// stored in the tag. Otherwise the holder comes from the tag, and every field below is set
		// again because the row may still show an older item.
		if (view == null) {
			view = View.inflate(mContext, R.layout.item_follow_reply, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final PostingReplyBean comments = (PostingReplyBean) getItem(position);
		// The cast means mContext must be an Activity.
		Tools.GlidePortraitLoaderSmall((Activity) mContext, comments.getAvatar(), holder.civ_icon);

		// Only userType 1 shows the role tag, whose image is chosen from roleType; any other value
		// hides it.
		if (comments.getUserType() == 1){
			holder.tea_tag.setVisibility(View.VISIBLE);
			Tools.setBangdaListRoleType(comments.getRoleType(),holder.tea_tag);

		}else {
			holder.tea_tag.setVisibility(View.GONE);
		}

		// Visibility is reset first because a recycled row may have hidden the icon; a null gender
		// hides it, and 0 and 1 pick the female or male icon.
		holder.civ_gendle.setVisibility(View.VISIBLE);
		if (null == comments.getGender()) {
			holder.civ_gendle.setVisibility(View.GONE);
		} else if (comments.getGender() == 0) {
			holder.civ_gendle.setImageResource(R.mipmap.icon_female);
		} else if (comments.getGender() == 1) {
			holder.civ_gendle.setImageResource(R.mipmap.icon_male);
		}
		holder.tv_name.setText(comments.getNickName());
		holder.tv_reply_time.setText(DateUtils.getFormatTime(mContext, comments.getCreateTime()));
		// A null or empty target name hides the reply-to line; otherwise the name is put into the
		// reply_to string and styled by TextUtil.setColor3.
		if (TextUtils.isEmpty(comments.getCommentTargetNickName())) {
			holder.tv_reply_who.setVisibility(View.GONE);
		} else {
			holder.tv_reply_who.setVisibility(View.VISIBLE);
			String replyWho = String.format(UIUtils.getString(R.string.reply_to), comments.getCommentTargetNickName());
			holder.tv_reply_who.setText(TextUtil.setColor3(mContext, replyWho, 1));
		}
		if (TextUtils.isEmpty(comments.getAudioUrl())) {
			holder.ll_voice.setVisibility(View.GONE);
		} else {
			holder.ll_voice.setVisibility(View.VISIBLE);
			// The length is followed by two apostrophes, e.g. 15 becomes 15''.
			holder.voice_time.setText(comments.getAudioLength() + "''");
			// The click passes the voice views, the URL and the length to
			// FollowPostingReplyActivity.startVoice, which requires mContext to be that activity.
			holder.voice.setOnClickListener(new View.OnClickListener() {// 点击播放语音
				@Override
				public void onClick(View v) {
					((FollowPostingReplyActivity) mContext).startVoice(holder.voice, holder.voice_playing, holder.voice_text,
                            holder.progress, mList.get(position).getAudioUrl(), holder.voice_time, comments.getAudioLength());
				}
			});
		}
		if (TextUtils.isEmpty(comments.getCommentText())) {
			holder.tv_content.setVisibility(View.GONE);
		} else {
			holder.tv_content.setVisibility(View.VISIBLE);
			holder.tv_content.setText(comments.getCommentText());
		}
		// Listeners are set again on every call, so a recycled row reports its current position,
		// not the one it was created for.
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


		holder.tea_tag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.showTeaPop(position, holder.tea_tag);
				}
			}
		});
		return view;
	}

	/**
	 * Caches the row's child views so findViewById runs only once per inflated row.
	 */
	static class ViewHolder {
		CircleImageView civ_icon, civ_gendle;
		TextView tv_name, tv_reply_who, tv_reply_time, tv_content, voice_time, voice_text;
		RelativeLayout voice;
		ImageView iv_reply, voice_playing;
		LinearLayout ll_reply, ll_voice;
		ProgressBar progress;
		FrameLayout fl_left;
		ImageView tea_tag;
		public ViewHolder(View rootView) {
			voice = (RelativeLayout) rootView.findViewById(R.id.voice);
			// The voice block's parent must be a LinearLayout for this cast to work; its top
			// margin is set to 20dp once, when the holder is created.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) voice.getLayoutParams();
			layoutParams.topMargin= UIUtils.dp2px(20);
			voice.setLayoutParams(layoutParams);
			civ_icon = (CircleImageView) rootView.findViewById(R.id.civ_icon);
			civ_gendle = (CircleImageView) rootView.findViewById(R.id.civ_gendle);
			tv_name = (TextView) rootView.findViewById(R.id.tv_name);
			tv_reply_time = (TextView) rootView.findViewById(R.id.tv_reply_time);
			ll_voice = (LinearLayout) rootView.findViewById(R.id.ll_voice);
			voice_time = (TextView) rootView.findViewById(R.id.voice_time);
			tv_content = (TextView) rootView.findViewById(R.id.tv_content);
			tv_reply_who = (TextView) rootView.findViewById(R.id.tv_reply_who);
			voice_playing = (ImageView) rootView.findViewById(R.id.voice_playing);
			voice_text = (TextView) rootView.findViewById(R.id.voice_text);
			progress = (ProgressBar) rootView.findViewById(R.id.progress);
			iv_reply = (ImageView) rootView.findViewById(R.id.iv_reply);
			ll_reply = (LinearLayout) rootView.findViewById(R.id.ll_reply);
			tea_tag = (ImageView) rootView.findViewById(R.id.tea_tag);
			fl_left =  (FrameLayout) rootView.findViewById(R.id.fl_left);
		}
	}


	public void setOnReplyClickListener(OnReplyClickListener listener) {
		this.mListener = listener;
	}

}
