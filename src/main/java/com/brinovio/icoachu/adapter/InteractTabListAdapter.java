/*
 * Builds the rows of an interaction-notification list. Each row is a MsgCateNotification whose
 * nested object holds a source user, a target item and a type string. The flag, fixed at
 * construction, picks the row layout and the branch of getView that fills the text: 1 for
 * comments, 2 for upvotes, 3 for favourites and 4 for follows. Tapping a row's content either
 * opens a detail screen directly with an id extra, or sends a GET through the shared HTTP client;
 * the reply comes back to the handler with code 12 or 13, which parses the "data" field and starts
 * the matching reply screen. Tapping the avatar area opens the sender's page, chosen by user type.
 */
package com.brinovio.icoachu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.Answer;
import com.brinovio.icoachu.entity.FollowBean;
import com.brinovio.icoachu.entity.ImgList;
import com.brinovio.icoachu.entity.MsgCateNotification;
import com.brinovio.icoachu.entity.MsgContNotifyObj;
import com.brinovio.icoachu.entity.MsgContNotifyObjSours;
import com.brinovio.icoachu.entity.MsgContNotifyObjSoursObj;
import com.brinovio.icoachu.entity.MsgContNotifyObjTagt;
import com.brinovio.icoachu.entity.MsgContNotifyObjTargetObj;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.answer_help.AnswerDetailActivity;
import com.brinovio.icoachu.models.coach.CoachMainActivity;
import com.brinovio.icoachu.models.lead_reading.FollowPostingReplyActivity;
import com.brinovio.icoachu.models.lead_reading.FollowReadingReplyActivity;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.models.posting.PostingDetailActivity;
import com.brinovio.icoachu.models.posting.entity.PostingReplyBean;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.DateUtils;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.List;

public class InteractTabListAdapter extends BaseAdapter {
	/**
	 * Inflates the row layouts, resolves string resources and starts every screen that the click
	 * listeners open.
	 */
	private Activity mContext;
	/**
	 * getView casts every element to MsgCateNotification, so the list must hold only that type.
	 */
	private List mList; // 数据源
	/**
	 * Value 1 inflates layout_interact and any other value inflates layout_interact_two; it also
	 * selects the switch branch in getView, where values outside 1 to 4 fill only the common
	 * fields.
	 */
	private int mFlag;
	/**
	 * Click listeners send requests through this client and pass the adapter's handler with code
	 * 12 or 13, so the results come back to handleMessage.
	 */
	private final MyAsyncHttpClient httpClient;

	public InteractTabListAdapter(Activity context, List list, int flag) {
		this.mContext = context;
		this.mList = list;
		this.mFlag = flag;
		httpClient = MyAsyncHttpClient.getInstance(context);
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder viewHolder = null;
		// A new row inflates the layout chosen by mFlag and stores its ViewHolder as the tag. A
		// recycled row reuses that tag, which relies on every row sharing one layout; that holds
		// because mFlag never changes after construction.
		if (convertView == null) {
			if (mFlag == 1) {
				view = View.inflate(mContext, R.layout.layout_interact, null);
			} else {
				view = View.inflate(mContext, R.layout.layout_interact_two, null);
			}
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		// The getter chain expects the notification, its object, the source, the target and the
		// source object to be non-null. Only targetObj is checked, and only in cases 1 and 2.
		MsgCateNotification bean = (MsgCateNotification) mList.get(position);
		final MsgContNotifyObj object = bean.getNotification().getObject();
		MsgContNotifyObjSours sours = object.getSource(); // 图片、昵称、id、性别、用户角色
		final MsgContNotifyObjTagt target = object.getTarget();
		String cate = object.getType(); // 信息内容分类
		final MsgContNotifyObjSoursObj soursObj = sours.getObject();
		final MsgContNotifyObjTargetObj targetObj = target.getObject();
		// These values are captured as finals so the avatar click listener set at the end opens
		// the sender of this row's item.
		final int userType = soursObj.getUserType();
		// Rows are recycled, so the optional parts are hidden first and each branch shows only
		// what it fills. Without this, a reused row would keep the previous item's content area or
		// thumbnail.
		viewHolder.msg_content.setVisibility(View.GONE);
		viewHolder.ll_content.setVisibility(View.GONE);
		viewHolder.posting_img.setVisibility(View.GONE);
		viewHolder.msg_time.setText(DateUtils.getFormatTime(mContext, object.getCreatedAt()));
		String img = soursObj.getAvatar(); // 头像
		final String nickName = soursObj.getNick(); // 昵称
		Tools.GlidePortraitLoaderSmall(mContext, img, viewHolder.img_portrait);
		Tools.setGender(soursObj.getGender(), viewHolder.iv_gender);
		viewHolder.msg_title.setText(nickName);
		// Only case 4 reads this, to choose between the user and question wording, so it must be
		// non-null for follow rows.
		String tar_type = target.getType();
		
		switch (mFlag) {
		case 1:
			// A missing target returns the row with only the avatar, name, gender and time filled,
			// and the avatar click handler at the end is not set.
			if (targetObj == null) {
				return view;
			}
			// item对应不同类型处理
			if (TextUtils.equals("user-comment_answer-qa_comment", cate)) {
				// 用户对回答下的评论
				viewHolder.msg_content.setVisibility(View.VISIBLE);
				viewHolder.ll_content.setVisibility(View.VISIBLE);
				String answerContent = "";
				// answer starts as a fresh Answer rather than null, so the null check below always
				// passes. When the target has no answer, msg_content shows that fresh object's
				// getContent().
				Answer answer = new Answer();
				if (targetObj.getComment() != null)
					answerContent = targetObj.getComment();
				if (targetObj.getAnswer() != null)
					answer = targetObj.getAnswer();
				if (answer != null) {
					String title = answer.getContent();
					viewHolder.msg_content.setText(title);
				}
				viewHolder.msg_content.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (targetObj.getAnswer() == null) {
							return;
						}
						Intent intent = new Intent(mContext, AnswerDetailActivity.class);
						intent.putExtra("answerId", targetObj.getAnswer().getId());
						mContext.startActivity(intent);
					}
				});
				// The second title carries the comment text, while msg_content carries the answer
				// being commented on.
				viewHolder.msg_second_title.setText(answerContent);
				viewHolder.msg_content.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (targetObj.getAnswer() == null) {
							return;
						}
						Intent intent = new Intent(mContext, AnswerDetailActivity.class);
						intent.putExtra("answerId", targetObj.getAnswer().getId());
						mContext.startActivity(intent);
					}
				});
				viewHolder.msg_from.setText(UIUtils.getString(R.string.bd_from));
			}
			 else if (TextUtils.equals("user-comment_read_leading-read_follow", cate)) {
				// 用户对导读的跟读
				viewHolder.msg_content.setVisibility(View.VISIBLE);
				viewHolder.ll_content.setVisibility(View.VISIBLE);
				String leading_followContent = "";
				String title = "";
				if (targetObj.getReadLeading() != null) {
					// This chain decodes only a few HTML entities. Because "&amp;" is replaced
					// first, "&amp;lt;" becomes "&lt;" and then "<", so doubly escaped text is
					// decoded twice. The same chain is repeated below; keep them in step if one
					// changes.
					title = targetObj.getReadLeading().getTitle().replace("&amp;", "&").replace("&lt;","<").replace("&nbsp;",
							" ").replace("&#39;", "'").replace("&quot;","\"").replace("&#92;", "\\");
					// The decoded title is inserted into msg_follow_read. With no read-leading
					// object, both the second title and the content stay empty.
					leading_followContent = String.format(mContext.getString(R.string.msg_follow_read), title);
				}
				viewHolder.msg_second_title.setText(leading_followContent);
				viewHolder.msg_content.setText(title);
				viewHolder.msg_content.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Requests the follow-read detail by the target's own id. The reply
						// reaches the handler as code 12, which opens FollowReadingReplyActivity.
						httpClient.onGetHttp("https://api.example:58081/coachStudApp/read/queryReadFollowDetail?readFollowId=" + targetObj.getId(), handler, 12);
					}
				});
				viewHolder.msg_from.setText(UIUtils.getString(R.string.read_from));
			} else if (TextUtils.equals("user-comment_read_follow-read_comment", cate)) {
				// 用户对跟读评论
				viewHolder.msg_content.setVisibility(View.VISIBLE);
				viewHolder.ll_content.setVisibility(View.VISIBLE);
				// 用户对跟读评论的二级标题
				String follow_comment_content = "";
				// An audio comment (length above zero) shows the audio placeholder string in place
				// of text. Otherwise the comment must be non-null, because it is decoded directly.
				if (targetObj.getAudioLength() > 0) {
					follow_comment_content = String.format(
							mContext.getString(R.string.msg_follow_read_comment),
							mContext.getString(R.string.msg_follow_read_comment_audio));
				} else {
					String title = targetObj.getComment().replace("&amp;", "&").replace("&lt;","<").replace("&nbsp;",
							" ").replace("&#39;", "'").replace("&quot;","\"").replace("&#92;", "\\");
					follow_comment_content = String.format(mContext
							.getString(R.string.msg_follow_read_comment), title);
				}
				viewHolder.msg_second_title.setText(follow_comment_content);
				String coach_content = targetObj.getReadLeadingTitle().replace("&amp;", "&").replace("&lt;","<").replace("&nbsp;",
						" ").replace("&#39;", "'").replace("&quot;","\"").replace("&#92;", "\\");
				// The decoded title, a space and the student's nickname fill read_comment. For
				// example, title "Unit 3" and nick "Li" insert "Unit 3 Li".
				coach_content = String.format(UIUtils.getString(R.string.read_comment), coach_content + " " + targetObj.getStudentNick());
				viewHolder.msg_content.setText(coach_content);
				viewHolder.msg_content.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Here the request uses the target's readFollowId rather than its own id,
						// and the reply is again handled as code 12.
						httpClient.onGetHttp("https://api.example:58081/coachStudApp/read/queryReadFollowDetail?readFollowId=" + targetObj.getReadFollowId(), handler, 12);
					}
				});
				viewHolder.msg_from.setText(UIUtils.getString(R.string.read_from));
			} else if (TextUtils.equals("user-comment-talk", cate)) {
				// 用户发帖评论
				viewHolder.ll_content.setVisibility(View.VISIBLE);
				String audioUrl = targetObj.getAudioUrl();
				String comment = targetObj.getComment();
				String posting_comment_content = "";
				// Text wins over audio. The audio placeholder is used only when the comment is
				// empty and an audio URL exists; if both are empty, the second title is blank.
				if (TextUtils.isEmpty(comment)) {
					if (!TextUtils.isEmpty(audioUrl)) {
						posting_comment_content = String.format(mContext
								.getString(R.string.msg_follow_posting_comment),
								mContext.getString(R.string.msg_follow_read_comment_audio));
					}
				} else {
					String title = comment.replace("&amp;", "&").replace("&lt;","<").replace("&nbsp;",
							" ").replace("&#39;", "'").replace("&quot;","\"").replace("&#92;", "\\");
					posting_comment_content = String.format(mContext.getString(R.string.msg_follow_posting_comment), title);
				}
				viewHolder.msg_second_title.setText(posting_comment_content);
				// 帖子
				String talk_title = "";
				// Without a title, the post text is the decoded content alone (or empty for null
				// content). With a title, it is title, space, content; for example, "Run" and
				// "5km" give "Run 5km".
				if (TextUtils.isEmpty(targetObj.getTitle())) {
					if (targetObj.getContent() == null) {
						talk_title = "";
					} else {
						talk_title = targetObj.getContent().replace("&amp;", "&").replace("&lt;","<").replace("&nbsp;",
								" ").replace("&#39;", "'").replace("&quot;","\"").replace("&#92;", "\\");
					}
				} else {
					String title = targetObj.getTitle().replace("&amp;", "&").replace("&lt;","<").replace("&nbsp;",
							" ").replace("&#39;", "'").replace("&quot;","\"").replace("&#92;", "\\");
					title = title + " ";
					String content = "";
					if (targetObj.getContent() == null) {
						content = "";
					} else {
						content = targetObj.getContent().replace("&amp;", "&").replace("&lt;","<").replace("&nbsp;",
								" ").replace("&#39;", "'").replace("&quot;","\"").replace("&#92;", "\\");
					}
					talk_title = title + content;
				}
				viewHolder.msg_content.setVisibility(View.VISIBLE);
				// If both title and content come out empty, the community_review_content template
				// is filled with the student's nickname instead.
				talk_title = TextUtils.isEmpty(talk_title) ? String.format(
						UIUtils.getString(R.string.community_review_content),
						targetObj.getStudentNick()) : talk_title;
				viewHolder.msg_content.setText(talk_title);
				List<ImgList> images = targetObj.getImgList();
				// Only the first image is shown, as a small thumbnail. The loader is called with a
				// null context here.
				if (images != null && images.size() > 0) {
					viewHolder.posting_img.setVisibility(View.VISIBLE);
					Tools.GlidePortraitLoaderSmall(null, images.get(0)
							.getUrl(), viewHolder.posting_img);
				}
				viewHolder.msg_from.setText(UIUtils.getString(R.string.posting_from));

				viewHolder.msg_content.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, PostingDetailActivity.class);
						intent.putExtra("postingId", targetObj.getTargetId());
						mContext.startActivity(intent);
					}
				});
			} else if (TextUtils.equals("user-comment-talk_comment", cate)) {
				//发帖评论下的评论
				viewHolder.ll_content.setVisibility(View.VISIBLE);
				// This follows the same rule as the post comment above, but it detects audio by
				// length rather than URL and uses the msg_follow_read_comment template.
				int audioLength = targetObj.getAudioLength();
				String comment = targetObj.getComment();
				String post_comment_content = "";
				if (TextUtils.isEmpty(comment)) {
					if (audioLength > 0) {
						post_comment_content = String.format(mContext.getString(R.string.msg_follow_read_comment), mContext.getString(R.string.msg_follow_read_comment_audio));
					}
				} else {
					String title = comment.replace("&amp;", "&").replace("&lt;","<").replace("&nbsp;",
							" ").replace("&#39;", "'").replace("&quot;","\"").replace("&#92;", "\\");
					post_comment_content = String.format(mContext .getString(R.string.msg_follow_read_comment), title);
				}
				viewHolder.msg_second_title.setText(post_comment_content);
				// 发帖
				String post_title = targetObj.getCommentTarget();
				viewHolder.msg_content.setVisibility(View.VISIBLE);
				// An empty commented-on text with audio on that target becomes
				// posting_comment_comment with the student's nickname. Otherwise the text is used,
				// with null turned into "", so the decoding chain below never sees null.
				post_title = TextUtils.isEmpty(post_title) && targetObj.getAudioLengthTarget() > 0 ? String.format(UIUtils.getString(R.string.posting_comment_comment), targetObj.getStudentNick()) : (post_title == null ? "" : post_title);
				viewHolder.msg_content.setText(post_title.replace("&amp;", "&").replace("&lt;","<").replace("&nbsp;",
						" ").replace("&#39;", "'").replace("&quot;","\"").replace("&#92;", "\\"));
				viewHolder.msg_from.setText(UIUtils.getString(R.string.posting_from));
				viewHolder.msg_content.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Sends the post id and comment id. The reply reaches the handler as code
						// 13, which opens FollowPostingReplyActivity with the parsed reply.
						httpClient.onGetHttp("https://api.example:58081/coachStudApp/talk/queryComment?postId=" + targetObj.getTargetId() + "&commentId=" + targetObj.getCommentId(), handler, 13);
					}
				});
			}
			break;
		case 2:
			// 互动-赞
			if (targetObj == null) {
				return view;
			}
			// Each upvote branch sets the source label, the content and its click target.
			// Visibility and the second title are set once after the chain.
			if (TextUtils.equals("user-upvote_something-qa_comment", cate)) {
				//回答下评论点赞
				viewHolder.msg_from.setText(UIUtils.getString(R.string.bd_from));
				// Unlike the comment branches, this text is shown without entity decoding.
				viewHolder.msg_content.setText(targetObj.getComment());
				viewHolder.msg_content.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (targetObj.getAnswer() == null) {
							return;
						}
						Intent intent = new Intent(mContext, AnswerDetailActivity.class);
						intent.putExtra("answerId", targetObj.getAnswer().getId());
						mContext.startActivity(intent);
					}
				});
			} else if (TextUtils.equals("user-upvote_something-answer", cate)) {
				//用户回答点赞
				viewHolder.msg_from.setText(UIUtils.getString(R.string.bd_from));
				viewHolder.msg_content.setText(targetObj.getContent());
				viewHolder.msg_content.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, AnswerDetailActivity.class);
						// In this branch the target itself is the answer, so its own id is passed
						// rather than a nested answer's.
						intent.putExtra("answerId", targetObj.getId());
						mContext.startActivity(intent);
					}
				});
			} else if (TextUtils.equals("user-upvote_something-read_leading", cate)) {
				//用户对导读点赞
				viewHolder.msg_from.setText(UIUtils.getString(R.string.read_from));
				// The title must be non-null here, because it is decoded without a check.
				String title = targetObj.getTitle().replace("&amp;", "&").replace("&lt;","<").replace("&nbsp;",
						" ").replace("&#39;", "'").replace("&quot;","\"").replace("&#92;", "\\");
				String content = String.format(UIUtils.getString(R.string.read_comment), title + " " + targetObj.getStudentNick());
				viewHolder.msg_content.setText(content);
				viewHolder.msg_content.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The target id is sent as the readFollowId, and the reply is handled as
						// code 12.
						httpClient.onGetHttp("https://api.example:58081/coachStudApp/read/queryReadFollowDetail?readFollowId=" + targetObj.getTargetId(), handler, 12);
					}
				});
			} else if (TextUtils.equals("user-upvote_something-read_follow", cate)) {
				//用户对跟读点赞
				viewHolder.msg_from.setText(UIUtils.getString(R.string.read_from));
				String title = targetObj.getTitle().replace("&amp;", "&").replace("&lt;","<").replace("&nbsp;",
						" ").replace("&#39;", "'").replace("&quot;","\"").replace("&#92;", "\\");
				String content = String.format(UIUtils.getString(R.string.read_comment), title + " " + targetObj.getStudentNick());
				viewHolder.msg_content.setText(content);
				viewHolder.msg_content.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						httpClient.onGetHttp("https://api.example:58081/coachStudApp/read/queryReadFollowDetail?readFollowId=" + targetObj.getTargetId(), handler, 12);
					}
				});
			} else if (TextUtils.equals("user-upvote_something-talk", cate)) {
				//用户对帖子点赞
				viewHolder.msg_from.setText(UIUtils.getString(R.string.posting_from));
				// As in the post comment branch, only the first image is loaded as the thumbnail.
				List<ImgList> images = targetObj.getImgList();
				if (images != null && images.size() > 0) {
					viewHolder.posting_img.setVisibility(View.VISIBLE);
					Tools.GlidePortraitLoaderSmall(null, images.get(0).getUrl(), viewHolder.posting_img);
				}
				String talk_content = "";
				String title = "";
				String content = "";
				// 帖子
				if (TextUtils.isEmpty(targetObj.getTitle())) {
					if (targetObj.getContent() == null) {
						talk_content = "";
					} else {
						talk_content = targetObj.getContent().replace("&amp;", "&").replace("&lt;","<").replace("&nbsp;",
								" ").replace("&#39;", "'").replace("&quot;","\"").replace("&#92;", "\\");
					}
				} else {
					title = targetObj.getTitle().replace("&amp;", "&").replace("&lt;","<").replace("&nbsp;",
							" ").replace("&#39;", "'").replace("&quot;","\"").replace("&#92;", "\\");
					title = title + " ";
					if (targetObj.getContent() == null) {
						content = "";
					} else {
						content = targetObj.getContent().replace("&amp;", "&").replace("&lt;","<").replace("&nbsp;",
								" ").replace("&#39;", "'").replace("&quot;","\"").replace("&#92;", "\\");
					}
					talk_content = title + content;
				}
				talk_content = TextUtils.isEmpty(talk_content) ? String.format(
						UIUtils.getString(R.string.community_review_content),
						targetObj.getStudentNick()) : talk_content;
				viewHolder.msg_content.setText(talk_content);
				viewHolder.msg_content.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, PostingDetailActivity.class);
						intent.putExtra("postingId", targetObj.getTargetId());
						mContext.startActivity(intent);
					}
				});
			} else if (TextUtils.equals("user-upvote_something-talk_comment", cate)) {
				//用户对评论点赞
				viewHolder.msg_from.setText(UIUtils.getString(R.string.posting_from));
				String comment = targetObj.getComment();
				// An empty comment with audio becomes the posting_comment_comment placeholder with
				// the nickname. A null comment becomes "", so the decoding below never sees null.
				String post_comment_content = TextUtils.isEmpty(comment) && targetObj.getAudioLength() > 0
						? String.format(UIUtils.getString(R.string.posting_comment_comment), targetObj.getStudentNick()) : (comment == null ? "" : comment);
				viewHolder.msg_content.setText(post_comment_content.replace("&amp;", "&").replace("&lt;","<").replace("&nbsp;",
						" ").replace("&#39;", "'").replace("&quot;","\"").replace("&#92;", "\\"));
				viewHolder.msg_content.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						httpClient.onGetHttp("https://api.example:58081/coachStudApp/talk/queryComment?postId=" + targetObj.getTargetId() + "&commentId=" + targetObj.getCommentId(), handler, 13);
					}
				});
			}
			// This runs after the whole type chain, so every upvote row, whatever its type, shows
			// the content area and the same praise line.
			viewHolder.msg_content.setVisibility(View.VISIBLE);
			viewHolder.ll_content.setVisibility(View.VISIBLE);
			// The format has no arguments, so the resource text is used as it stands, apart from
			// any format codes it holds.
			String praiseText = String.format(UIUtils.getString(R.string.msg_praise_question_info));
			viewHolder.msg_second_title.setText(praiseText);
			break;
		case 3:
			// 互动-收藏
			String sText = String.format(mContext.getResources().getString(
					R.string.message_cate_favt_info));
			viewHolder.msg_second_title.setText(sText);
			break;
		case 4:
			// 互动-关注
			String str = "";
			// A follow whose target type is "user" gets the user wording, and every other target
			// type gets the question wording.
			if (tar_type.equals("user")) {
				str = String.format(mContext.getResources().getString(
						R.string.msg_follow_user_info));
			} else {
				str = String.format(mContext.getResources().getString(
						R.string.msg_follow_question_info));
			}
			viewHolder.msg_second_title.setText(str);
			break;
		default:
			break;
		}
		// 监听用户头像点击
		viewHolder.left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = null;
				if (userType == 0) {
					Bundle bundle = new Bundle();
					intent = new Intent(mContext, PersonalHomepageActivity.class);
					bundle.putInt("user_user_id_key", soursObj.getId());
					bundle.putString("name", nickName);
					intent.putExtras(bundle);
				} else {
					intent = new Intent(mContext, CoachMainActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("coach_id", soursObj.getId());
					intent.putExtras(bundle);
				}
				mContext.startActivity(intent);
			}
		});
		return view;
	}
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that builds the
	 * adapter, so replies are handled there and can start activities from mContext.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj is taken to be the response body as a JSON string. Its "data" field is
			// parsed a second time into the bean for the screen being opened.
			String json = (String) msg.obj;
			FollowBean bean;
			switch (msg.what) {
			case 12:
				// 跟读详情
				bean = JSON.parseObject(JSON.parseObject(json).getString("data"), FollowBean.class);
				Intent intent = new Intent(mContext, FollowReadingReplyActivity.class);
				Bundle b = new Bundle();
				// The FollowBean travels as a Serializable extra under "follow".
				b.putSerializable("follow", bean);
				intent.putExtras(b);
				mContext.startActivity(intent);
				break;
				case 13:
					// 帖子评论详情
					PostingReplyBean r = JSON.parseObject(JSON.parseObject(json).getString("data"), PostingReplyBean.class);
					Intent intent1 = new Intent(mContext, FollowPostingReplyActivity.class);
					// This putExtra overload needs PostingReplyBean to be Serializable or
					// Parcelable. The reply screen reads it under the key "reply".
					intent1.putExtra("reply", r);
					mContext.startActivity(intent1);
					break;
			}
		}
	};
	/**
	 * Holds the view lookups made once per inflated row. Both layouts must contain every id looked
	 * up here, or the matching field is null.
	 */
	static class ViewHolder {
		private ImageView img_portrait, posting_img;
		private ImageView iv_gender;
		private TextView msg_title, msg_second_title, msg_content, msg_time;
		private TextView msg_from;
		/**
		 * left is the avatar area that receives the profile click, and ll_content wraps the
		 * content block that the branches show or hide.
		 */
		private View left, ll_content;
		public ViewHolder(View v) {
			left = v.findViewById(R.id.left);
			ll_content = v.findViewById(R.id.ll_content);
			img_portrait = (ImageView) v.findViewById(R.id.img_portrait);
			posting_img = (ImageView) v.findViewById(R.id.posting_img);
			iv_gender = (ImageView) v.findViewById(R.id.iv_gender);
			msg_title = (TextView) v.findViewById(R.id.msg_title);
			msg_second_title = (TextView) v
					.findViewById(R.id.msg_second_title);
			msg_content = (TextView) v.findViewById(R.id.msg_content);
			msg_time = (TextView) v.findViewById(R.id.msg_time);
			msg_from = (TextView) v.findViewById(R.id.msg_from);
		}
	}
}
