/*
 * Shows a list of teachers for lesson selection, inflating item_select_teacher_two for each row
 * and caching its views in a holder.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.SelectTeacher;
import com.brinovio.icoachu.ui.CircleImageView;

import java.util.ArrayList;

public class SelectTeacherLessonAdapter extends BaseAdapter {

	private Activity mContext;
	private ArrayList<SelectTeacher> selectTeacherList;


	public SelectTeacherLessonAdapter(Activity context, ArrayList<SelectTeacher> list) {
		this.mContext = context;
		this.selectTeacherList = list;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty here, but getItem still needs a non-null list.
		return selectTeacherList == null ? 0 : selectTeacherList.size();
	}

	@Override
	public Object getItem(int position) {
		return selectTeacherList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View v, ViewGroup viewGroup) {
		// Views are found only when a row is inflated; recycled rows reuse the holder stored as
		// the view's tag.
		HolderView holder = null;
		//通过判断v是否为null优化listview
		if (v == null) {
			v = LayoutInflater.from(mContext).inflate(R.layout.item_select_teacher_two, null);
			holder = new HolderView();
			holder.imgPortrait = (CircleImageView) v.findViewById(R.id.img_portrait);
			holder.tvNick = (TextView) v.findViewById(R.id.tv_nick);
			holder.tvContent = (TextView) v.findViewById(R.id.tv_content);
			holder.tvScore = (TextView) v.findViewById(R.id.tv_score);
			holder.tvTimes = (TextView) v.findViewById(R.id.tv_times);
			holder.tvCount = (TextView) v.findViewById(R.id.tv_count);
			holder.tvPrice = (TextView) v.findViewById(R.id.tv_price);
			holder.tvLessonCount = (TextView) v.findViewById(R.id.tv_lesson_count);
			holder.cb = (CheckBox) v.findViewById(R.id.cb);
			holder.tvTeachCounts = (TextView) v.findViewById(R.id.tv_teach_count);
			holder.tvWeekDays = (TextView) v.findViewById(R.id.tv_week_days);
			v.setTag(holder);
		} else {
			holder = (HolderView) v.getTag();
		}
		SelectTeacher item = (SelectTeacher)getItem(position);
		// Every row gets the same two fixed texts for lesson count and weekly times; the other
		// holder views keep whatever the layout, or a recycled row, left in them.
		holder.tvLessonCount.setText("共24课时");
		holder.tvWeekDays.setText("每周一、二、三、四、五、六、日  21:00");
		
		
		return v;
	}

	/**
	 * Holds a row's views so getView skips findViewById when a row is recycled.
	 */
	public class HolderView {
		private CircleImageView imgPortrait;
		private TextView tvNick;
		private TextView tvContent;
		private TextView tvScore;
		private TextView tvTimes;
		private TextView tvCount;
		private TextView tvPrice;
		private TextView tvLessonCount;
		private CheckBox cb;
		private TextView tvTeachCounts;
		private TextView tvWeekDays;
	}
	
	
	
	
}
