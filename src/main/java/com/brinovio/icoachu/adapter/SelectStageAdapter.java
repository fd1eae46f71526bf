/*
 * Lists stages as cards, each with one of four rotating backgrounds, an icon loaded through
 * Tools.GlideImageLoader, a name and a summary. Tapping a card starts ActivitySelectCategory with
 * the stage value given at construction, the tapped SelectStage and the background index the card
 * used. getView reuses rows through the HolderView kept in each row's tag.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.SelectStage;
import com.brinovio.icoachu.models.recommend.ActivitySelectCategory;
import com.brinovio.icoachu.tools.Tools;

import java.util.List;

public class SelectStageAdapter extends BaseAdapter {
	private Context mContext;
	private List<?> courseList;
	/**
	 * The four card backgrounds, cycled by position so that neighbouring cards differ.
	 */
	private int[] imgArr = { R.mipmap.bg_recommend_identity_1, R.mipmap.bg_recommend_identity_2,
			R.mipmap.bg_recommend_identity_3, R.mipmap.bg_recommend_identity_4 };
	/**
	 * Not used for display. It is passed unchanged as "stage" on every card tap.
	 */
	private int mStage;

	public SelectStageAdapter(Context mContext, List<?> courseList, int mStage) {
		super();
		this.mContext = mContext;
		this.courseList = courseList;
		this.mStage = mStage;
	}

	@Override
	public int getCount() {
		// A null list gives 0 rows.
		return courseList == null ? 0 : courseList.size();
	}

	@Override
	public Object getItem(int position) {
		// Items must be SelectStage instances, because getView casts to that type.
		return courseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_stage, null);
			holderView = new HolderView();
			holderView.llBg = (LinearLayout) convertView.findViewById(R.id.ll_identity_student);
			holderView.imgPortrait = (ImageView) convertView.findViewById(R.id.img_portrait);
			holderView.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holderView.tvContent = (TextView) convertView.findViewById(R.id.tv_content);

			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		// Position modulo 4 picks the background. For example, position 5 gives index 1, the
		// second image, and position 8 wraps back to index 0.
		final int index = position % 4;
		final SelectStage stage = (SelectStage) getItem(position);
		// Each case sets imgArr at the same index. Because of the modulo, these four cases cover
		// every position.
		switch (index) {
		case 0:
			holderView.llBg.setBackgroundResource(imgArr[0]);
			break;
		case 1:
			holderView.llBg.setBackgroundResource(imgArr[1]);
			break;
		case 2:
			holderView.llBg.setBackgroundResource(imgArr[2]);
			break;
		case 3:
			holderView.llBg.setBackgroundResource(imgArr[3]);
			break;
		}
		// The icon is loaded asynchronously into the reused ImageView.
		Tools.GlideImageLoader(mContext, stage.getStageIcon(), holderView.imgPortrait);

		holderView.tvTitle.setText(stage.getStageName());
		holderView.tvContent.setText(stage.getStageSummary());

		// The listener is replaced on each bind so that it captures this position's stage and
		// index.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ActivitySelectCategory.class);
				Bundle bundle = new Bundle();
				bundle.putInt("stage", mStage);
				bundle.putSerializable("category", stage);
				// The same index that chose this card's background is passed as "bg_index".
				bundle.putInt("bg_index", index);
				intent.putExtras(bundle);
				// Uses plain startActivity, so no result comes back to this list.
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	public class HolderView {
		private LinearLayout llBg;
		private ImageView imgPortrait;
		private TextView tvTitle;
		private TextView tvContent;
	}
}
