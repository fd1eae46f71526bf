/*
 * One adapter serves five personal-homepage lists, chosen by the flag given at construction:
 * followed questions (1), answered questions (2), own questions (3), collected answers (4) and
 * follow-reading recordings (5). getView inflates a follow-reading layout for flag 5 and a
 * question/answer layout for any other flag. It caches the TextViews in ViewHolder, then casts the
 * item to that flag's bean type and fills the row. A row click opens QuestionDetailActivity for 1
 * and 3, AnswerDetailActivity for 2 and 4, and FollowReadingReplyActivity for 5. Because the flag
 * is fixed per adapter, every recycled view has the same layout.
 */
package com.brinovio.icoachu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.FocusQueEntity;
import com.brinovio.icoachu.entity.FollowBean;
import com.brinovio.icoachu.entity.MyCollectAnsEntity;
import com.brinovio.icoachu.entity.MyQueAnsEntity;
import com.brinovio.icoachu.entity.MyQueEntity;
import com.brinovio.icoachu.models.answer_help.AnswerDetailActivity;
import com.brinovio.icoachu.models.answer_help.QuestionDetailActivity;
import com.brinovio.icoachu.models.lead_reading.FollowReadingReplyActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.AsciiDecode;

import java.util.List;

/**
 * 个人主页-帮答课堂-（公用）
 */
public class MyBangdaTabListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Raw list whose element type must match the flag, since getView casts each item to that
	 * flag's bean class.
	 */
	private List mList;
	private int mFlag;// 1我关注的提问 2我回答的提问 3我的提问 4我收藏的回答,5跟读

	public MyBangdaTabListAdapter(Context context, List list, int flag) {
		this.mContext = context;
		this.mList = list;
		this.mFlag = flag;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids move when items are inserted or removed.
		return position;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {

			// For flag 5 only voice_time and voice_text are looked up beside title and desc;
			// tv_name and tv_agree stay null, and case 5 never touches them.
			if(mFlag == 5){
				convertView = View.inflate(mContext, R.layout.item_my_follow, null);
				holder = new ViewHolder();
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
				holder.voice_time = (TextView) convertView.findViewById(R.id.voice_time);
				holder.voice_text = (TextView) convertView.findViewById(R.id.voice_text);
				convertView.setTag(holder);
			}else{
				// Layout for flags 1 to 4; voice_time and voice_text are not looked up here, and
				// none of those cases reads them.
				convertView = View.inflate(mContext, R.layout.item_tab_my_bangda, null);
				holder = new ViewHolder();
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_agree = (TextView) convertView.findViewById(R.id.tv_agree);
				
				convertView.setTag(holder);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A flag outside 1 to 5 matches no case, so the row is returned unfilled and without a
		// click listener.
		switch (mFlag) {
		case 1:// 我关注的提问
			final FocusQueEntity.ItemsBean item1 = (FocusQueEntity.ItemsBean) getItem(position);
			// Flag 1 hides the agree count and puts the combined answer and follower summary in
			// tv_name; tv_desc keeps whatever visibility the layout gives it.
			holder.tv_agree.setVisibility(View.GONE);
			holder.tv_name.setVisibility(View.VISIBLE);

			holder.tv_title.setText(item1.getTitle());
			String desc = Tools.setAnswerAndFollows(mContext,item1.getCountAnswer(),item1.getCountFollow());
			holder.tv_name.setText(desc);
			// The listener is reassigned on every bind so a recycled row opens the question it
			// currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,QuestionDetailActivity.class);
					intent.putExtra("questionId",item1.getId());
					mContext.startActivity(intent);
				}
			});
			break;
		case 2:// 我回答的提问
			final MyQueAnsEntity.ItemsBean item2 = (MyQueAnsEntity.ItemsBean) getItem(position);
			// Visibility is set explicitly for each view this case shows or hides, so the row does
			// not depend on the layout's defaults.
			holder.tv_desc.setVisibility(View.VISIBLE);
			holder.tv_name.setVisibility(View.VISIBLE);
			holder.tv_agree.setVisibility(View.GONE);

			holder.tv_title.setText(item2.getQuestionTitle());
			holder.tv_desc.setText(item2.getContent());
			// Unlike cases 1 and 3, this summary is built from agree and comment counts rather
			// than answer and follower counts.
			String desc2 = Tools.setLikeAndRemark(mContext,item2.getCountAgree(),item2.getCountComment());
			holder.tv_name.setText(desc2);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,AnswerDetailActivity.class);
					intent.putExtra("answerId",item2.getId());
					mContext.startActivity(intent);
				}
			});
			break;
		case 3:// 我的提问
			final MyQueEntity.ItemsBean items3 = (MyQueEntity.ItemsBean) getItem(position);
			holder.tv_name.setVisibility(View.VISIBLE);
			holder.tv_agree.setVisibility(View.GONE);

			holder.tv_title.setText(items3.getTitle());
			String desc3 = Tools.setAnswerAndFollows(mContext,items3.getCountAnswer(),items3.getCountFollow());
			holder.tv_name.setText(desc3);

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,QuestionDetailActivity.class);
					intent.putExtra("questionId",items3.getId());
					mContext.startActivity(intent);
				}
			});
			break;
		case 4:// 我收藏的回答
			final MyCollectAnsEntity.ItemsBean items4 = (MyCollectAnsEntity.ItemsBean) getItem(position);
			holder.tv_desc.setVisibility(View.VISIBLE);
			holder.tv_name.setVisibility(View.VISIBLE);
			holder.tv_agree.setVisibility(View.VISIBLE);

			holder.tv_title.setText(items4.getQuestionTitle());
			holder.tv_desc.setText(items4.getContent());
			holder.tv_name.setText(items4.getNickName());
			// The plural resource bd_counts is used when the count exceeds 1 and the singular
			// bd_count otherwise: 5 agrees use bd_counts, while 1 or 0 use bd_count. The count is
			// passed as a String, so both resources must take a string placeholder.
			String desc4 = (items4.getCountAgree() > 1) ?
					String.format(mContext.getResources().getString(R.string.bd_counts),
							""+items4.getCountAgree()) : String.format(mContext.getResources().getString(R.string.bd_count),
					""+items4.getCountAgree());
			holder.tv_agree.setText(desc4);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,AnswerDetailActivity.class);
					intent.putExtra("answerId",items4.getId());
					mContext.startActivity(intent);
				}
			});
			break;
		case 5:// 我的跟读

			final FollowBean items5 = (FollowBean) getItem(position);
			// The read title goes through AsciiDecode.decode before display.
			String title = AsciiDecode.decode(items5.getReadTitle());
			holder.tv_title.setText(title);//title
			// The audio length is followed by two apostrophes, so 12 is shown as 12''.
			holder.voice_time.setText(items5.getFollowAudioLength()+"''");
			// Cleared on each bind so a recycled row shows no leftover text.
			holder.voice_text.setText("");

			String supportNum = (items5.getSupportNum() > 1) ?
					String.format(mContext.getResources().getString(R.string.bd_counts),
							""+items5.getSupportNum()) : String.format(mContext.getResources().getString(R.string.bd_count),
							""+items5.getSupportNum());

			// Same singular/plural rule for comments; the like and comment strings are joined with
			// no separator, so any spacing must come from the resources.
			String pinglun = (items5.getCommentNum() > 1) ?
					String.format(mContext.getResources().getString(R.string.bd_comments),
							""+items5.getCommentNum()) : String.format(mContext.getResources().getString(R.string.bd_comment),
							""+items5.getCommentNum());
			holder.tv_desc.setText(supportNum+pinglun);

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,FollowReadingReplyActivity.class);
					Bundle bundle = new Bundle();
					// The reply screen receives the whole bean under the key "follow" rather than
					// just an id.
					bundle.putSerializable("follow",items5);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});
			break;
		}
		return convertView;
	}

	/**
	 * Static, so it keeps no reference to the adapter; which fields are set depends on the layout
	 * inflated for mFlag.
	 */
	static class ViewHolder {
		TextView tv_title;
		TextView tv_desc;
		TextView tv_name;		
		TextView tv_agree;
		TextView voice_time;
		TextView voice_text;
		
	}
}
