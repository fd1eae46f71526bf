/*
 * Binds a list of MyCourseCoached objects into course cards for a list view, reusing recycled rows
 * through a HolderView that caches the child views. Each bind sets the cover, title, an unlisted
 * label driven by the status, the class type label, price texts, separate lesson-total and
 * student-count lines and a course type badge. A tap on a card opens ActivityCourseDetail with the
 * course id and class type, without logging analytics.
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
import com.brinovio.icoachu.entity.MyCourseCoached;
import com.brinovio.icoachu.models.course.course_detail.ActivityCourseDetail;
import com.brinovio.icoachu.tools.Tools;

import java.util.List;

public class MyCourseTabListAdapter extends BaseAdapter {
	private Activity mContext;
	private List<?> courseList;

	public MyCourseTabListAdapter(Activity context, List<?> clist) {
		this.mContext = context;
		this.courseList = clist;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of failing.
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
		if (convertView == null) {
			// Inflation uses the Activity passed in, and the holder is built once per new row and
			// then kept as its tag.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_my_course_coached, null);

			hv = new HolderView();
			hv.imgBg = (ImageView) convertView.findViewById(R.id.img_bg);
			hv.llOperate = (LinearLayout) convertView
					.findViewById(R.id.ll_operate);
			hv.tvCourseName = (TextView) convertView
					.findViewById(R.id.tv_course_name);
			hv.tv_mid_content = (TextView) convertView
					.findViewById(R.id.tv_mid_content);
			hv.tv_mid_content1 = (TextView) convertView
					.findViewById(R.id.tv_mid_content1);
			hv.tv_lite_or_oto = (TextView) convertView
					.findViewById(R.id.tv_lite_or_oto);
			hv.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			hv.tvPriceUnit = (TextView) convertView
					.findViewById(R.id.tv_price_unit);
			hv.isSale = (TextView) convertView.findViewById(R.id.isSale);
			hv.tv_isOfficial = (TextView) convertView
					.findViewById(R.id.tv_isOfficial); // 官方推荐，课程类型
			convertView.setTag(hv);
		} else {
			hv = (HolderView) convertView.getTag();
		}

		// Going through getItem means the list must hold MyCourseCoached items or this cast fails.
		final MyCourseCoached course = (MyCourseCoached) getItem(position);

		// Set on every bind so the tap opens this row's course, not the course a recycled row held
		// earlier.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, ActivityCourseDetail.class);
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

		// Status 0 shows the unlisted label; any other status hides it, and both branches are
		// needed because recycled rows keep earlier visibility.
		if (course.getStatus() == 0) {
			// 未上
			hv.isSale.setVisibility(View.VISIBLE);
			hv.isSale.setText(R.string.un_sale);
		} else {
			hv.isSale.setVisibility(View.GONE);
		}

		// course.getClassType()返回对应的 精致、一对一 ---显示 【精致、一对一】
		Tools.setClassType(course.getClassType(), hv.tv_lite_or_oto);

		// Element 0 of the returned array goes to the price view and element 1 to the unit view.
		String[] array = Tools.getPriceWithinClassType(
				mContext,
				course.getClassType().getValue(),
				course.getPriceRange(),
				course.getLessonCount());

		hv.tv_price.setText(array[0]);
		hv.tvPriceUnit.setText(array[1]);

		String str_total_count = "";
		// A lesson count above 1 picks the plural string; 0 or 1 picks the singular one.
		if (course.getLessonCount() > 1) {
			str_total_count = String.format(
					mContext.getString(R.string.class_period_total_s),
					""+course.getLessonCount());
		} else {
			str_total_count = String.format(
					mContext.getString(R.string.class_period_total),
					""+course.getLessonCount());
		}

		String str_lesson_count = "";
		// Unlike the lesson text, 0 or 1 students still produce text (the singular form), so this
		// line is never blank.
		if (course.getCountStudent() > 1) {
			str_lesson_count = String.format(
					mContext.getString(R.string.class_period_cover_s),
					""+course.getCountStudent());
		} else {
			str_lesson_count = String.format(
					mContext.getString(R.string.class_period_cover),
					""+course.getCountStudent());
		}

		// The lesson total and the student count go to two separate lines rather than being
		// joined.
		hv.tv_mid_content.setText(str_total_count);
		hv.tv_mid_content1.setText(str_lesson_count);

		// 课程类型标识
		Tools.setCourseType(course.getCourseType(), hv.tv_isOfficial);

		return convertView;
	}

	class HolderView {
		private ImageView imgBg;
		private LinearLayout llOperate;
		private TextView tvCourseName;

		private TextView tv_mid_content;
		private TextView tv_mid_content1;
		private TextView tv_lite_or_oto; // 精致or一对一
		private TextView tv_price;
		private TextView tvPriceUnit;// 价格(￥)

		private TextView isSale;// 未上架标识

		private TextView tv_isOfficial; // 官方推荐，课程类型
	}

}
