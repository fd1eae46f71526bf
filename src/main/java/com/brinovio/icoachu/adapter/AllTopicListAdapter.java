/*
 * Lists reading topics from ReadSubjectResp items. Each row shows a "#"-prefixed name, a small
 * image loaded by Tools and one line built from the topic's post, read and join counts. When
 * isClickable is true, tapping a row opens TopicActivity with the topic id passed as a string
 * under "topic_id".
 */
package com.brinovio.icoachu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ReadSubjectResp;
import com.brinovio.icoachu.models.lead_reading.TopicActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.RoundImageView;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.List;

public class AllTopicListAdapter extends BaseAdapter{
	private Context mContext;
	private List list;
	/**
	 * Holds only the holder of the most recently bound row and is overwritten on every getView
	 * call.
	 */
	private ViewHolder holder;
    private boolean isClickable;
	public AllTopicListAdapter(Context mContext, List list,boolean isClickable){
		this.mContext = mContext;
		this.list = list;
        this.isClickable = isClickable;
	}
	@Override
	public int getCount() {
		return list !=null ? list.size():0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent without attaching it, so the row's layout params resolve
			// for the list.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.all_topic_list_item, parent,false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder) convertView.getTag();
		}
		final ReadSubjectResp readSubjectResp = (ReadSubjectResp)list.get(position);
		if(isClickable){
            // isClickable is fixed at construction, so recycled rows either all get the listener
            // or none do.
            convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(mContext,TopicActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("topic_id", String.valueOf(readSubjectResp.getId()));
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});
        }
		holder.topic.setText("#"+readSubjectResp.getSubjectName());
		Tools.GlidePortraitLoaderSmall(mContext,readSubjectResp.getSubjectPicUrl(),holder.topicImg);
		int joinNum = readSubjectResp.getJoinNum();
		int postNum = readSubjectResp.getPostNum();
		int readNum = readSubjectResp.getReadNum();
		String topicDetail = null;
		// Picks one of four templates. joinNum above 1 selects the topic_dynamics_* pair, and
		// readNum plus postNum above 1 selects the *_joins variant. For example, joinNum 3,
		// readNum 1 and postNum 0 give a sum of 1, so topic_dynamics_join is used with "1" and
		// "3".
		if(joinNum > 1){
			if(readNum + postNum > 1){
				// Both numbers are passed as strings: the read-plus-post total first, the join
				// count second.
				topicDetail = String.format(UIUtils.getString(R.string.topic_dynamics_joins), postNum + readNum + "",joinNum + "");

			}else{
				topicDetail = String.format(UIUtils.getString(R.string.topic_dynamics_join), postNum + readNum + "",joinNum + "");
			}
		}else{
			if(readNum + postNum > 1){
				topicDetail = String.format(UIUtils.getString(R.string.topic_dynamic_joins), readNum + postNum + "",joinNum + "");
			}else{
				topicDetail = String.format(UIUtils.getString(R.string.topic_dynamic_join), readNum + postNum + "",joinNum + "");
			}
		}
		holder.topicDetail.setText(topicDetail);
		return convertView;
	}

	/**
	 * Its fields are filled by AllTopicListAdapter$ViewHolder_ViewBinding when the constructor
	 * calls ButterKnife.bind.
	 */
	static class ViewHolder {
		@BindView(R.id.topic_logo)
		RoundImageView topicImg;
		@BindView(R.id.topic_title)
		TextView topic;
		@BindView(R.id.topic_statue)
		TextView topicDetail;
		ViewHolder(View view) {
			ButterKnife.bind(this,view);
		}
	}
}
