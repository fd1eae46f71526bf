/*
 * Binds a list of FeatureCourse objects into course cards for a list view, reusing recycled rows
 * through a HolderView that caches each row's child views. For each row, getView fills in the
 * cover image, title, class type label, recommendation badge, price texts and a lesson/learner
 * summary, then attaches a tap handler. A tap logs an analytics event chosen by categoryId and
 * opens ActivityCourseDetail for that course. updateData swaps the backing list; the caller must
 * still call notifyDataSetChanged for rows to redraw.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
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
import com.brinovio.icoachu.entity.FeatureCourse;
import com.brinovio.icoachu.models.course.course_detail.ActivityCourseDetail;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyCourseAdapter extends BaseAdapter {
	private Activity mContext;
	private List<?> courseList;

	/**
	 * Picks which analytics event a card tap logs: -2 logs "gkc_coursecard", -4 logs nothing, and
	 * any other value logs "courselist_coursecard".
	 */
	private int categoryId;

	public MyCourseAdapter(Activity context, List<?> clist, int categoryId) {
		this.mContext = context;
		this.courseList = clist;
		this.categoryId = categoryId;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so the adapter can be attached before data arrives.
		return courseList == null ? 0 : courseList.size();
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
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// holder filled once; otherwise the cached holder is reused.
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
			hv.tvDescourse = (TextView) convertView
					.findViewById(R.id.tv_descourse); // 价格单位
			hv.tv_price_unit = (TextView) convertView
					.findViewById(R.id.tv_price_unit);// ￥符号
			// Storing the holder as the tag lets later binds of this recycled row skip the
			// findViewById lookups.
			convertView.setTag(hv);
		} else {
			hv = (HolderView) convertView.getTag();
		}

		// The list must hold FeatureCourse items; any other element type fails this cast.
		final FeatureCourse course = (FeatureCourse) courseList.get(position);
		// 不显示 ￥符号
		hv.tv_price_unit.setVisibility(View.GONE);

		// The listener is set again on every bind so it holds this row's course; a recycled row
		// would otherwise open the course it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (categoryId == -2) {// 友盟统计
					MobclickAgent.onEvent(mContext, "gkc_coursecard");
				} else if (categoryId == -4) {

				} else {
					MobclickAgent.onEvent(mContext, "courselist_coursecard");
				}

				// The detail screen receives the course id and the numeric class type as
				// "course_id" and "class_type" extras.
				Intent intent = new Intent(mContext,
						ActivityCourseDetail.class);
				Bundle bundle = new Bundle();
				bundle.putInt("course_id", course.getCourseId());
				bundle.putInt("class_type", course.getClassType().getValue());
				intent.putExtras(bundle);
				mContext.startActivity(intent);

			}
		});

		Tools.GlideImageLoader110Height(mContext, "" + course.getCourseCover(),
				hv.imgBg);

		hv.tvCourseName.setText(course.getCourseTitle());

		// 根据精致or一对一
		ClassType classType = course.getClassType();
		Tools.setClassType(classType, hv.tv_lite_or_oto);

		// 是否显示官方推荐
		if (course.getCourseType() == 0) {
			// Both branches set visibility because a recycled row keeps the badge state of its
			// previous course; only course type 0 shows it.
			hv.iv_course_type.setVisibility(View.VISIBLE);
		} else {
			hv.iv_course_type.setVisibility(View.GONE);
		}

		// 通过不同的班型，显示不同的价格描述
		String[] array = Tools.getPriceWithinClassType(
				UIUtils.getContext(),
				classType.getValue(),
				course.getPriceRange(),
				course.getLessonCount());

		// Element 0 of the array is the price text and element 1 the price description.
		hv.tv_price.setText(array[0]);
		hv.tvDescourse.setText(array[1]);

		String str_total_count = "";
		// More than one lesson uses the plural string; 0 or 1 uses the singular one.
		if (course.getLessonCount() > 1) {
			str_total_count = String.format(
					UIUtils.getString(R.string.lesson_count_studys),
					""+course.getLessonCount());
		} else {
			str_total_count = String.format(
					UIUtils.getString(R.string.lesson_count_study),
					""+course.getLessonCount());
		}

		// Learner text: 0 or fewer gives an empty string, exactly 1 the singular string, more than
		// 1 the plural string.
		String str_study_count = "";
		if (course.getLearnCount() > 1) {
			str_study_count = String.format(
					UIUtils.getString(R.string.my_course_studys),
					""+course.getLearnCount());
		} else {
			if (course.getLearnCount() <1) {//已学人数为0
				str_study_count = "";
			} else {
			str_study_count = String.format(
					UIUtils.getString(R.string.my_course_study),
					""+course.getLearnCount());
			}
		}
		// The learner count is appended only from 100 learners up: 150 shows lesson text plus
		// plural learner text, while 40 shows the lesson text alone.
		if (course.getLearnCount() >= 100) { //已学人数达到100人
			hv.tv_mid_content.setText(str_total_count + str_study_count);
		} else {
			hv.tv_mid_content.setText(str_total_count);
		}

		return convertView;
	}

	/**
	 * Only the list reference is replaced.
	 */
	public void updateData(ArrayList clist) {
		courseList = clist;
	}

	class HolderView {
		private ImageView imgBg;
		private LinearLayout llOperate;
		private TextView tvCourseName;

		private TextView tv_mid_content;
		private TextView tv_price;// 价格
		private TextView tv_price_unit;// 价格(￥)

		private TextView tv_lite_or_oto; // 精致or一对一
		private TextView iv_course_type; // 官方推荐
		private TextView tvDescourse; // 价格单位

		private TextView isSale;
	}

}
