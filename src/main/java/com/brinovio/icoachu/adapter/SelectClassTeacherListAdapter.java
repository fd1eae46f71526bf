/*
 * Supplies the avatar cells for the teacher strip inside a class row and shows no more than
 * MAX_COACH_COUNT teachers. getView loads each Teacher's avatar through
 * Tools.GlidePortraitLoaderSmall into a reused cell and hides the "more" label.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.Teacher;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;

import java.util.List;

public class SelectClassTeacherListAdapter extends BaseAdapter {
    /**
     * The cap on cells in the strip. The class row shows its separate count view only when its
     * list holds more teachers than this.
     */
    public static final int MAX_COACH_COUNT = 5;
	private Activity mContext;
	/**
	 * Held as an untyped list. getView casts each item to Teacher, so every element must be a
	 * Teacher.
	 */
	private List<?> coachList;
	
	public SelectClassTeacherListAdapter(Activity mContext, List<?> imgList) {
		super();
		this.mContext = mContext;
		this.coachList = imgList;
	}

	@Override
	public int getCount() {
	    // Returns the smaller of the list size and the cap. For example, 8 teachers give 5 cells
	    // and 3 give 3.
	    if (coachList == null)
	        return 0;
	    if (coachList.size() < MAX_COACH_COUNT)
	        return coachList.size();
	    return MAX_COACH_COUNT;
	}

	@Override
	public Object getItem(int position) {
		return coachList == null ? 0 : coachList.get(position);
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_student_list, null);
			holderView = new HolderView();
			holderView.imgPortrait = (CircleImageView) convertView.findViewById(R.id.portrait);
			holderView.tvMore = (TextView) convertView.findViewById(R.id.tv_more);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		
		Teacher teacher = (Teacher) getItem(position);
		// The "more" label is hidden on every cell.
		holderView.tvMore.setVisibility(View.GONE);
		Tools.GlidePortraitLoaderSmall(mContext, teacher.getAvatar(), holderView.imgPortrait);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});

		return convertView;
	}

	public class HolderView {
		private CircleImageView imgPortrait;
		private TextView tvMore;
	}
}
