/*
 * Binds a list of MyStudent entries to rows showing an avatar, a nick, a location-and-age line, a
 * signature and a gender marker. getView builds the info line from country, city or province,
 * orders the place parts by Tools.isZh, and appends an age text made from the birthday. The
 * birthday path calls date2Constellation(long), which stores the decade digit of the birth year in
 * the YEAR field before getView reads it, so that call must come first. The constellation entry
 * itself is picked by date2Constellation(Calendar) from a table of edge days.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.MyStudent;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CourseEnrollUserAdapter extends BaseAdapter {
	private Activity mContext;
	/**
	 * Elements must be MyStudent, since getView casts each one; a null list yields zero rows.
	 */
	private List<?> userList;
	/**
	 * Written by date2Constellation(long) and read right after it in getView; it holds only the
	 * tens digit of the last birth year processed.
	 */
	private int YEAR;

	public CourseEnrollUserAdapter(Activity context, List<?> list) {
		this.mContext = context;
		this.userList = list;
	}

	@Override
	public int getCount() {
		return userList == null ? 0 : userList.size();
	}

	@Override
	public Object getItem(int position) {
		return userList.get(position);
	}

	@Override
	public long getItemId(int id) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_course_enroll_user, null);
			holderView = new HolderView();
			holderView.imgPortrait = (CircleImageView) convertView
					.findViewById(R.id.img_portrait);
			holderView.tvNick = (TextView) convertView.findViewById(R.id.tv_nick);
			holderView.tvInfo = (TextView) convertView.findViewById(R.id.tv_info);
			holderView.tvSigntrue = (TextView) convertView.findViewById(R.id.tv_signture);
			holderView.imgTag = (ImageView) convertView.findViewById(R.id.img_tag);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		MyStudent user = (MyStudent) getItem(position);
		holderView.tvNick.setText(user.getNick());
		Tools.GlidePortraitLoaderMiddle(mContext, user.getAvatar(), holderView.imgPortrait);
		String info = "";
		String age = "";
		boolean bool = false;
		if (user.getCountry() != null) {
			bool = true;
			// Chinese order puts the country first, while other locales put the city or province
			// first; the city wins over the province when both are set.
			if (Tools.isZh(null)) {
				if (user.getCity() != null)
					info = user.getCountry().getName() + " "
							+ user.getCity().getName();
				else if (user.getProvince() != null) {
					info = user.getCountry().getName() + " "
							+ user.getProvince().getName();
				} else
					info = user.getCountry().getName();
			} else {
				if (user.getCity() != null)
					info = user.getCity().getName() + " "
							+ user.getCountry().getName();
				else if (user.getProvince() != null) {
					info = user.getProvince().getName() + " "
							+ user.getCountry().getName();
				} else
					info = user.getCountry().getName() + " ";
			}
		}
		// A birthday of 0 counts as unset and leaves age empty.
		if (user.getBirthday() != null && user.getBirthday() != 0) {
			String constellation = date2Constellation(user.getBirthday());
			// For a 1995 birthday YEAR is 1995 % 100 / 10 = 9, and that digit and the
			// constellation fill the two slots of age_bracket.
			age = String.format(mContext.getResources().getString(R.string.age_bracket), String.valueOf(YEAR), "" + constellation);
		}
		// 没有国家信息时，显示空个人信息提示
		if (bool) {
			// When a country is set but no birthday, this only adds a trailing space.
			info += " " + age;
		} else {
			info = mContext.getString(R.string.empty_personal_info);
		}
		holderView.tvInfo.setText(info);

		// 班课签名
		if (user.getSignature() == null) {
			holderView.tvSigntrue.setText(mContext.getString(R.string.student_wanted));// 没有签名时设置默认签名
		} else {
			holderView.tvSigntrue.setText(user.getSignature());
		}
		//性别标识
		Tools.setGender(user.getGender(), holderView.imgTag);
		return convertView;
	}

	public class HolderView {
		private CircleImageView imgPortrait;
		private TextView tvNick;
		private TextView tvInfo;
		private TextView tvSigntrue;
		private ImageView imgTag;
	}

	public String date2Constellation(Calendar cal) {
		String[] constellations = mContext.getResources().getStringArray(R.array.constellation);
		int[] constellationEdgeDay = {20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		//判断有没有超过星座变化的边界时间
		if (day < constellationEdgeDay[month]) {
			month = month - 1;
		}
		if (month >= 0) {
			return constellations[month];
		}
		return constellations[11];
	}

	public String date2Constellation(long date) {
		Calendar cal = Calendar.getInstance();
		Date mDate = new Date(date);
		cal.setTime(mDate);
		YEAR = (cal.get(Calendar.YEAR)) % 100 / 10;
		return date2Constellation(cal);
	}
}
