/*
 * Binds a list of Course objects into course cards for a list view, optionally capped at a maximum
 * row count. getView reuses recycled rows through a HolderView, fills the cover, title, class type
 * label (which also reflects the experience type), course type badge, price texts and a
 * lesson/learner summary, then attaches a tap handler. A tap logs an analytics event chosen by
 * categoryId and opens a detail screen picked by the course type: course types 0 and 1 open
 * ActivityCourseDetail, and course type 3 opens CoachCourseDetailActivity.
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
import com.brinovio.icoachu.entity.ClassType;
import com.brinovio.icoachu.entity.Course;
import com.brinovio.icoachu.models.course.course_detail.ActivityCourseDetail;
import com.brinovio.icoachu.models.i_am_coach.CoachCourseDetailActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MyCourseListAdapter extends BaseAdapter {
	private Context mContext;
	private List<?> courseList;
	/**
	 * -1 means no cap on rows; only the four-argument constructor sets another value.
	 */
	private int MAX_SIZE = -1;

	/**
	 * Selects the analytics event a tap logs: -2 logs "gkc_coursecard", -4 logs nothing, and any
	 * other value logs "courselist_coursecard".
	 */
	private int categoryId;

	public MyCourseListAdapter(Context mContext, List<?> courseList,
			int categoryId, int max_size) {
		this.mContext = mContext;
		this.courseList = courseList;
		this.categoryId = categoryId;
		this.MAX_SIZE = max_size;
	}

	public MyCourseListAdapter(Context mContext, List<?> courseList,
			int categoryId) {
		this.mContext = mContext;
		this.courseList = courseList;
		this.categoryId = categoryId;
	}

	@Override
	public int getCount() {
		// With a cap of 3, a list of 10 shows 3 rows and a list of 2 shows 2; with -1 every item
		// shows.
		if (MAX_SIZE == -1) {
			return courseList.size();
		} else if (MAX_SIZE > courseList.size()) {
			return courseList.size();
		} else {
			return MAX_SIZE;
		}
	}

	@Override
	public Object getItem(int position) {
		return courseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		HolderView hv = null;
		// Without a recycled row, a new one is inflated and its child views are cached in a holder
		// stored as the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(UIUtils.getContext()).inflate(
					R.layout.item_my_course_coached, null);

			hv = new HolderView();
			hv.imgBg = (ImageView) convertView.findViewById(R.id.img_bg);
			hv.llOperate = (LinearLayout) convertView
					.findViewById(R.id.ll_operate);
			hv.tvCourseName = (TextView) convertView
					.findViewById(R.id.tv_course_name);
			hv.tv_mid_content = (TextView) convertView
					.findViewById(R.id.tv_mid_content);
			hv.tv_lite_or_oto = (TextView) convertView
					.findViewById(R.id.tv_lite_or_oto); // 精致or一对一
			hv.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			hv.isSale = (TextView) convertView.findViewById(R.id.isSale);
			hv.iv_course_type = (TextView) convertView
					.findViewById(R.id.tv_isOfficial); // 官方推荐
			hv.tvPriceUnit = (TextView) convertView
					.findViewById(R.id.tv_descourse); // 价格单位
			convertView.setTag(hv);
		} else {
			hv = (HolderView) convertView.getTag();
		}

		// The list must hold Course items; other element types fail this cast.
		final Course course = (Course) courseList.get(position);

		Tools.GlideImageLoader110Height(UIUtils.getContext(),
				"" + course.getCover(), hv.imgBg);
		hv.tvCourseName.setText(course.getTitle());

		// 根据精致or一对一 ,是否体验课
		ClassType classType = course.getClassType();
		// This overload also receives the experience type, so the label can differ for experience
		// courses.
		Tools.setClassType(course.getExpType(),classType, hv.tv_lite_or_oto);

		// 课程类型标识
		Tools.setCourseType(course.getCourseType(), hv.iv_course_type);

		// 通过不同的班型，显示不同的价格描述
		String[] array = Tools.getPriceWithinClassType(
				UIUtils.getContext(),
				classType.getValue(),
				course.getPriceRange(),
				course.getLessonCount());

		hv.tv_price.setText(array[0]);
		hv.tvPriceUnit.setText(array[1]);
		// Made visible on every bind so a recycled row always shows the price description.
		hv.tvPriceUnit.setVisibility(View.VISIBLE);

		String str_total_count = "";
		// More than one lesson uses the plural string; 0 or 1 uses the singular one.
		if (course.getLessonCount() > 1) {
			str_total_count = String.format(
					UIUtils.getContext().getString(
							R.string.lesson_count_studys),
					""+course.getLessonCount());
		} else {
			str_total_count = String.format(UIUtils.getContext().getString(
					R.string.lesson_count_study),
					""+course.getLessonCount());
		}

		String str_study_count = "";
		// Learner text: more than 1 gives the plural string, exactly 1 the singular one, and 0 or
		// fewer an empty string.
		if (course.getLearnCount() > 1) {
			str_study_count = String.format(UIUtils.getContext().getString(
					R.string.my_course_studys), ""+course.getLearnCount());
		} else {
			if (course.getLearnCount()<1) {//已学人数为0
				str_study_count = "";
			} else {
				str_study_count = String.format(UIUtils.getContext().getString(
						R.string.my_course_study), ""+course.getLearnCount());
			}
		}
		// For example, 250 learners shows the lesson text followed by the learner text, while 99
		// shows only the lesson text.
		if (course.getLearnCount() >= 100) { //已学人数达到100人
			hv.tv_mid_content.setText(str_total_count + str_study_count);
		} else {
			hv.tv_mid_content.setText(str_total_count);
		}

		// The listener is set on every bind so it captures this row's course rather than the
		// course a recycled row showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (categoryId == -2) {// 友盟统计
					MobclickAgent.onEvent(mContext, "gkc_coursecard");
				} else if (categoryId == -4) {

				} else {
					MobclickAgent.onEvent(mContext, "courselist_coursecard");
				}

				// Course types 0 and 1 share the same detail screen; type 3 opens the coach course
				// screen; for any other type the tap still logs its event but opens nothing.
				int courseType = course.getCourseType();
				switch (courseType) {
				case 0:
				case 1:
					Intent intent = new Intent(mContext,
							ActivityCourseDetail.class);
					Bundle bundle = new Bundle();
					bundle.putInt("course_id", course.getId());
					bundle.putInt("class_type", course.getClassType().getValue());
					intent.putExtras(bundle);
					mContext.startActivity(intent);

					break;
				// Only the course id is passed here; no class type extra is sent.
				case 3: // 教练课程详情
					Intent intent3 = new Intent(mContext,
							CoachCourseDetailActivity.class);
					Bundle bundle3 = new Bundle();
					bundle3.putInt("course_id", course.getId());
					intent3.putExtras(bundle3);
					mContext.startActivity(intent3);

					break;
				}

			}
		});

		return convertView;
	}

	class HolderView {
		private ImageView imgBg;
		private LinearLayout llOperate;
		private TextView tvCourseName;

		private TextView tv_mid_content;
		private TextView tv_price;
		private TextView tvPriceUnit;// 价格单位

		private TextView tv_lite_or_oto; // 精致or一对一
		private TextView iv_course_type; // 官方推荐

		private TextView isSale;

	}

}
