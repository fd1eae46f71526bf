/*
 * Binds a list of community posts into reusable list rows. getView fills the author, time, title,
 * content, voice, tag and image areas from the MyCommunity at that position, reusing each row's
 * ViewHolder. Tapping the like checkbox changes the post's like flag and count on the list item at
 * once. It then posts a JSON request through the shared http client, passing this adapter's
 * handler and code 2; when message 2 arrives, notifyDataSetChanged rebinds the rows from the
 * updated items. Tapping a row or blank grid space opens PostingDetailActivity for that post. The
 * caller's list is held by reference, so both sides see edits to the items.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ImgList;
import com.brinovio.icoachu.entity.MyCommunity;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.label.FlowLayout;
import com.brinovio.icoachu.label.TagAdapter;
import com.brinovio.icoachu.label.TagFlowLayout;
import com.brinovio.icoachu.models.posting.PostingDetailActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.ui.MyGridView;
import com.brinovio.icoachu.utils.AsciiDecode;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DateUtils;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:社群帖子列表
 */
public class MyCommunityAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows, read resources and start activities; getView casts it to Activity for
	 * image loading, so passing a non-Activity context throws ClassCastException there.
	 */
	private Context mContext;

	private List<MyCommunity> mList;

	/**
	 * Read only by getCount, where the value 3 caps the row count.
	 */
	private int mFlag;

	/**
	 * Used for the tag views; row views are inflated through LayoutInflater.from in getView.
	 */
	private final LayoutInflater mInflater;

	private final CacheUtil cacheUtil;

	/**
	 * Shared client obtained through getInstance; like requests go through it together with the
	 * handler below.
	 */
	private final MyAsyncHttpClient httpClient;

	public MyCommunityAdapter(Context context, List<MyCommunity> data, int flag) {
		mContext = context;
		mList = data;
		mFlag = flag;
		mInflater = LayoutInflater.from(mContext);
		cacheUtil = CacheUtil.getInstance(context);
		httpClient = MyAsyncHttpClient.getInstance(context);
	}

	@Override
	public int getCount() {
		// Example: with flag 3, a list of 5 gives 3 rows and a list of 2 gives 2. A null list with
		// flag 3 falls through to the line below and returns 0.
		if (mFlag == 3 && mList != null) {
			return mList.size() > 3 ? 3 : mList.size();
		}
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// No bounds check; this relies on callers asking only for positions below getCount.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id follows the slot, not the post, when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A new row is inflated only when no recycled view is offered. The holder is kept in the
		// tag so the lookups run once per row view. Because recycled rows still show the previous
		// post, each section below sets visibility in both directions.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_community, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MyCommunity community = (MyCommunity) getItem(position);

		//基本信息
		Tools.GlidePortraitLoaderSmall((Activity) mContext, community.getAvatar(), holder.civ_icon);
		// Visibility is reset first so a row hidden for a null gender shows again. A gender other
		// than 0 or 1 leaves whatever icon the reused view already had.
		holder.civ_gender.setVisibility(View.VISIBLE);
		if (community.getGender() == null) {
			holder.civ_gender.setVisibility(View.GONE);
		} else if (community.getGender() == 1) {
			holder.civ_gender.setImageResource(R.mipmap.icon_male);
		} else if (community.getGender() == 0) {
			holder.civ_gender.setImageResource(R.mipmap.icon_female);
		}
		holder.tv_name.setText(community.getNickName());   //昵称

		//教练身份
		if (community.getUserType() == 1) {
			Tools.setTeacherListRoleType(community.getRoleType(), holder.iv_coach_type);
		} else {
			holder.iv_coach_type.setVisibility(View.GONE);
		}

		//发布时间
		holder.tv_time.setText(DateUtils.getFormatTime(mContext, community.getCreateTime()));

		//标题
		if (TextUtils.isEmpty(community.getTitle())) {
			holder.tv_title.setVisibility(View.GONE);
		} else {
			holder.tv_title.setVisibility(View.VISIBLE);
			String title = AsciiDecode.decode(community.getTitle());
			holder.tv_title.setText(title);
		}

		//内容
		String content_text = community.getContent();
		if (TextUtils.isEmpty(content_text)) {
			holder.tv_content.setVisibility(View.GONE);
		} else {
			String content = AsciiDecode.decode(content_text);
			holder.tv_content.setVisibility(View.VISIBLE);
			StringBuilder builder = new StringBuilder();
			// Content longer than 66 characters is cut to its first 60, followed by "...", with
			// newlines removed, then the all_text string in orange is appended and parsed as HTML.
			// Example: 100 characters show 60 plus "..." plus the label. Content of 66 characters
			// or fewer is shown whole, minus newlines.
			if (content.length() > 66) {
				holder.tv_content.setText(Html.fromHtml(builder.append(content.substring(0, 60))
						.append("...").toString().replace("\n", "") +
						"<font color='#FF5C34' size='24'>" + UIUtils.getString(R.string.all_text) + "</font>"));
			} else {
				holder.tv_content.setText(content.replace("\n", ""));
			}
		}

		//语音
		if (community.getAudioLength() != null && community.getAudioLength() != 0) {
			holder.ll_voice.setVisibility(View.VISIBLE);
			holder.voice_text.setVisibility(View.GONE);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.voice.getLayoutParams();
			//动态设置留言按钮上边距
			params.topMargin = 0;
			holder.voice.setLayoutParams(params);
			holder.voice_time.setText(community.getAudioLength() + "''");
		} else {
			holder.ll_voice.setVisibility(View.GONE);
		}

		//标签
		TagAdapter adapter = new TagAdapter<MyCommunity.TopicListBean>(community.getTopicList()) {
			@Override
			public View getView(FlowLayout parent, int position, MyCommunity.TopicListBean t) {
				View view = mInflater.inflate(R.layout.item_leadread_tag,
						holder.flowLayout_label, false);
				TextView textView = (TextView) view.findViewById(R.id.tv_tag);
				textView.setText(t.getSubjectName());
				return view;
			}
		};
		holder.flowLayout_label.setAdapter(adapter);

		//图片
		List<ImgList> imgList = community.getImgList();
		if (imgList == null || imgList.size() == 0) {
			holder.ll_grid.setVisibility(View.GONE);
		} else {
			holder.ll_grid.setVisibility(View.VISIBLE);
			// With one image the grid has a single column. A height of 0 selects the constructor
			// without a size; otherwise the image's high and wide are passed on.
			if (imgList.size() == 1) {
				holder.question_photo.setNumColumns(1);
				ImgList img = imgList.get(0);
				PostingPhotoAdapter photoAdapter;
				if (img.getHigh() == 0) {
					photoAdapter = new PostingPhotoAdapter(mContext, imgList);
				} else {
					photoAdapter = new PostingPhotoAdapter(mContext, imgList, img.getHigh(), img.getWide());
				}
				holder.question_photo.setAdapter(photoAdapter);
			} else {
				// spare comes from getImgCount, not from the list size. Example: imgCount 7 with 5
				// items shows the first 3 and passes 4 to setImageNum. An imgCount of 3 gives 0,
				// so setImageNum is not called. Two images still use 3 columns.
				int spare = community.getImgCount() - 3;
				List<ImgList> newList = imgList.size() > 3 ? imgList.subList(0, 3) : imgList;
				holder.question_photo.setNumColumns(3);
				PostingPhotoAdapter photoAdapter = new PostingPhotoAdapter(mContext, newList);
				if (spare > 0) {
					photoAdapter.setImageNum(spare);
				}
				holder.question_photo.setAdapter(photoAdapter);
			}
		}

		//评论 点赞 收藏
		if (community.getCommentCount() == 0) {
			holder.cb_comment.setText("");
		} else {
			holder.cb_comment.setText(String.valueOf(community.getCommentCount()));
		}
		if (community.getLikeCount() == 0) {
			holder.cb_agree.setText("");
		} else {
			holder.cb_agree.setText(String.valueOf(community.getLikeCount()));
		}
		if (community.getCollectCount() == 0) {
			holder.cb_collect.setText("");
		} else {
			holder.cb_collect.setText(String.valueOf(community.getCollectCount()));
		}

		//是否已经点赞
		final int isUserLike = community.getIsLikeed();  //0：没有点赞 其他：已点赞
		if (isUserLike == 0) {
			holder.cb_agree.setChecked(false);
		} else {
			holder.cb_agree.setChecked(true);
		}

		//是否已经收藏
		if (community.getIsCollected() == 0) {
			holder.cb_collect.setChecked(false);
		} else {
			holder.cb_collect.setChecked(true);
		}

		//点赞
		holder.cb_agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JSONObject obj = new JSONObject();
				try {
					// Not liked sends opType 1 and adds one to the local count. Liked sends opType
					// 0 and subtracts one. The item is changed before the request is sent.
					if (isUserLike == 0) {
						obj.put("opType", 1);
						//直接赋值最新点赞数，和点赞情况
						community.setIsLikeed(1);
						community.setLikeCount(community.getLikeCount() + 1);
					} else {
						obj.put("opType", 0);
						community.setIsLikeed(0);
						community.setLikeCount(community.getLikeCount() - 1);
					}
					obj.put("postId", community.getId());
					obj.put("type", 3);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The handler and what code 2 are passed along; the handler below rebinds the rows
				// when it receives code 2.
				httpClient.onPostHttpJson("https://api.example:58081/coachStudApp/talk/supportPostMessage", obj, handler, 2);
			}
		});

		//进入详情页
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PostingDetailActivity.class);
				intent.putExtra("postingId", community.getId());
				mContext.startActivity(intent);
			}
		});

		//点击图片列表的空白位置时，也进入详情页
		holder.question_photo.setOnTouchBlankPositionListener(new MyGridView.OnTouchBlankPositionListener() {
			@Override
			public void onTouchBlank(MotionEvent event) {
				Intent intent = new Intent(mContext, PostingDetailActivity.class);
				intent.putExtra("postingId", community.getId());
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * This is a non-static inner class because it reads mContext for resources.
	 */
	class ViewHolder {
		View itemView;
		LinearLayout ll_grid;
		CircleImageView civ_icon;
		CircleImageView civ_gender;
		TextView tv_name;
		TextView tv_time;
		TextView tv_title;
		LinearLayout ll_voice;
		TagFlowLayout flowLayout_label;
		CheckBox tv_attention;
		TextView tv_content;
		CheckBox cb_comment;
		CheckBox cb_agree;
		CheckBox cb_collect;
		ImageView voice_playing;
		RelativeLayout voice;
		TextView voice_text;
		ProgressBar progress;
		TextView voice_time;
		MyGridView question_photo;
		ImageView iv_coach_type;

		public ViewHolder(View convertView) {
			itemView = convertView;
			ll_grid = (LinearLayout) convertView.findViewById(R.id.ll_grid);
			civ_icon = (CircleImageView) convertView.findViewById(R.id.civ_icon);
			civ_gender = (CircleImageView) convertView.findViewById(R.id.civ_gender);
			tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			ll_voice = (LinearLayout) convertView.findViewById(R.id.ll_voice);
			flowLayout_label = (TagFlowLayout) convertView.findViewById(R.id.flowLayout_label);
			tv_attention = (CheckBox) convertView.findViewById(R.id.tv_attention);
			tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			cb_comment = (CheckBox) convertView.findViewById(R.id.cb_comment);
			cb_agree = (CheckBox) convertView.findViewById(R.id.cb_agree);
			cb_collect = (CheckBox) convertView.findViewById(R.id.cb_collect);
			voice_playing = (ImageView) convertView.findViewById(R.id.voice_playing);
			voice = (RelativeLayout) convertView.findViewById(R.id.voice);
			voice_text = (TextView) convertView.findViewById(R.id.voice_text);
			progress = (ProgressBar) convertView.findViewById(R.id.progress);
			voice_time = (TextView) convertView.findViewById(R.id.voice_time);
			question_photo = (MyGridView) convertView.findViewById(R.id.question_photo);
			iv_coach_type = (ImageView) convertView.findViewById(R.id.iv_coach_type);

			// Each drawable is given 22dp square bounds because setCompoundDrawables uses the
			// bounds as set. The agree and collect drawables are resources whose look follows the
			// checkbox's checked state.
			Drawable commentDrawable = mContext.getResources().getDrawable(R.mipmap.icon_comment_normal);
			Drawable agreeDrawable = mContext.getResources().getDrawable(R.drawable.community_agree);
			Drawable collectDrawable = mContext.getResources().getDrawable(R.drawable.community_collect);
			commentDrawable.setBounds(0, 0, UIUtils.dp2px(22), UIUtils.dp2px(22));
			agreeDrawable.setBounds(0, 0, UIUtils.dp2px(22), UIUtils.dp2px(22));
			collectDrawable.setBounds(0, 0, UIUtils.dp2px(22), UIUtils.dp2px(22));
			cb_comment.setCompoundDrawables(commentDrawable, null, null, null);
			cb_agree.setCompoundDrawables(agreeDrawable, null, null, null);
			cb_collect.setCompoundDrawables(collectDrawable, null, null, null);

		}
	}

	/**
	 * A Handler built with no arguments uses the looper of the thread that creates the adapter, so
	 * building the adapter on the main thread keeps notifyDataSetChanged on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String resultJson = (String) msg.obj;
			switch (msg.what) {
				// Rebinds the rows, then shows the focus_success toast.
				case 1:
					//关注
					notifyDataSetChanged();
					UIUtils.Toast(mContext.getString(R.string.focus_success), false);
					break;
				case 2:
					//点赞
					notifyDataSetChanged();
					break;
				default:
					break;
			}
		}
	};
}
