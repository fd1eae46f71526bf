/*
 * Shows a list of HotQuestion answers as rows with the question title, the answer content and a
 * line combining agree and comment counts. Each count uses a singular or plural string resource.
 * Rows are recycled through a HolderView kept in the view's tag. Tapping a row opens
 * AnswerDetailActivity with the item's id under "answerId". The list is typed List<?>, but getView
 * casts every item to HotQuestion, so it must hold only that type.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.HotQuestion;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.answer_help.AnswerDetailActivity;
import com.brinovio.icoachu.utils.CacheUtil;

import java.util.List;

/**
 * 他的回答list adapter
 *
 */
public class HisAnswerAdapter extends BaseAdapter {
	
	private Activity mContext;
	private List<?> list;
	
	/**
	 * A single field shared across getView calls and reassigned on every bind, inflated or
	 * recycled, before any use.
	 */
	private HolderView holder = null;
	private CacheUtil cacheUtil;
	private MyAsyncHttpClient httpClient;
	
	public HisAnswerAdapter(Activity context , List<?> list) {
		this.mContext = context ; 
		this.list = list ;
		cacheUtil = CacheUtil.getInstance(mContext);
		httpClient = MyAsyncHttpClient.getInstance(mContext);
	}

	@Override
	public int getCount() {
		// A null list reports 0 rows, so getItem and getView are never reached.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_his_answer_help, null);
			holder = new HolderView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		final HotQuestion hotQuestion = (HotQuestion) list.get(position);
		holder.tvQuestionTitle.setText(hotQuestion.getQuestionTitle());
		holder.tvAnswerContent.setText(hotQuestion.getContent());
		String countZanStr;
		// Only counts above 1 take the plural resource; 0 and 1 use the singular, e.g. 1 uses
		// bd_count and 3 uses bd_counts. The comment count follows the same rule below.
		if (hotQuestion.getCountAgree() > 1) {
			countZanStr = String.format(mContext.getString(R.string.bd_counts), String.valueOf(hotQuestion.getCountAgree())); 
		} else {
			countZanStr = String.format(mContext.getString(R.string.bd_count), String.valueOf(hotQuestion.getCountAgree())); 
		}
		String countReplyStr ;
		if (hotQuestion.getCountComment() > 1) {
			countReplyStr = String.format(mContext.getString(R.string.bd_comments), String.valueOf(hotQuestion.getCountComment())) ; 
		} else {
			countReplyStr = String.format(mContext.getString(R.string.bd_comment), String.valueOf(hotQuestion.getCountComment())) ; 
		}
		// The two strings are joined with no separator, so any spacing between them must come from
		// the resources.
		holder.tvAnswerInfo.setText(countZanStr+countReplyStr);
		
		// The listener is replaced on every bind so a recycled row opens the answer it currently
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(mContext,AnswerDetailActivity.class);
				intent.putExtra("answerId", hotQuestion.getId());
				mContext.startActivity(intent);
			}
		});
		
		return convertView;
	}
	public class HolderView {
		
		private TextView tvQuestionTitle;  //回答的问题
		private TextView tvAnswerContent;  //回答的内容
		private TextView tvAnswerInfo;//赞数和回复数的显示
		
		public HolderView(View v) {
				
			tvQuestionTitle = (TextView) v.findViewById(R.id.tv_question_title);
			tvAnswerContent = (TextView) v.findViewById(R.id.tv_answer_content);
			tvAnswerInfo = (TextView) v.findViewById(R.id.tv_answer_info);
		}
		
	}

}
