/*
 * Shows a teacher's students as list rows and opens a student's homepage on tap. getView recycles
 * rows through a HolderView kept in the view tag. It fills the nickname, avatar, gender icon, a
 * region line built from country, province or city and a constellation derived from the birthday,
 * and a signature or placeholder. The region order depends on Tools.isZh. A tap compares the
 * student's id with the cached user id to choose between the user's own homepage and another
 * user's homepage.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.MyStudent;
import com.brinovio.icoachu.models.my.homepage.MyPersonalHomepageActivity;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.List;

/**
 * Use:我的学生列表适配器
 */
public class MyStudentListAdapter extends BaseAdapter {

    private Activity mContext;
    private List<MyStudent> courseList;

    public MyStudentListAdapter(Activity context, List<MyStudent> courseList) {
        this.mContext = context;
        this.courseList = courseList;
    }
    @Override
    public int getCount() {
        return courseList == null ? 0 : courseList.size();
    }
    @Override
    public Object getItem(int position) {
        return courseList.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Always 0, so item ids do not tell rows apart.
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HolderView holderView;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_student, null);
            holderView = new HolderView();
            holderView.imgPortrait = (CircleImageView) convertView.findViewById(R.id.img_portrait);
            holderView.imgGender = (ImageView) convertView.findViewById(R.id.img_gender);
            holderView.tvRegion = (TextView) convertView.findViewById(R.id.tv_region);
            holderView.tvAge = (TextView) convertView.findViewById(R.id.tv_age);
            holderView.tvConstellation = (TextView) convertView.findViewById(R.id.tv_constellation);
            holderView.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holderView.tvInfo = (TextView) convertView.findViewById(R.id.tv_info);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        final MyStudent student = (MyStudent) getItem(position);
        holderView.tvTitle.setText(student.getNick());
        Tools.GlideImageLoader60Height(mContext, student.getAvatar(), holderView.imgPortrait);
        Tools.setGender(student.getGender(), holderView.imgGender);
        String city = "";
        String province = "";
        String country = "";
        // Each location part stays "" when its object is null, so the emptiness checks below treat
        // a missing object the same as an empty name.
        if (student.getCity() != null) {
            city = student.getCity().getName();
        }
        if (student.getProvince() != null) {
            province = student.getProvince().getName();
        }
        if (student.getCountry() != null) {
            country = student.getCountry().getName();

        }
        StringBuilder sb = new StringBuilder();
        // The placeholder appears only when all three names are empty and there is no birthday;
        // any one of them present builds the region line instead.
        if (TextUtils.isEmpty(country) && TextUtils.isEmpty(city) && TextUtils.isEmpty(province) && student.getBirthday() == null) {
            holderView.tvRegion.setText(UIUtils.getString(R.string.empty_personal_info));
        } else {
            // When Tools.isZh is true, the country comes first, then the city, or the province if
            // the city is empty: country "X", city "", province "Y" gives "X Y ".
            if (Tools.isZh(null)) {
                if (country != null) {
                    sb.append(country + " ");
                }
                // An empty city falls back to the province; an empty country still appends a lone
                // space.
                if (!TextUtils.isEmpty(city)) {
                    sb.append(city + " ");
                } else if (!TextUtils.isEmpty(province)) {
                    sb.append(province + " ");
                }
            } else {
                // Otherwise the city, or the province if the city is empty, comes first and the
                // country last, e.g. city "Lyon", country "France" gives "Lyon France ".
                if (country != null) {
                    if (!TextUtils.isEmpty(city)) {
                        sb.append(city + " ");
                    } else if (!TextUtils.isEmpty(province)) {
                        sb.append(province + " ");
                    }
                    sb.append(country + " ");
                }
            }
            String constellation = "";
            if (student.getBirthday() != null) {
                // The constellation is derived from the birthday converted with Long.valueOf; it
                // stays "" without a birthday. The text below adds one more space, so the location
                // and the constellation are separated by two spaces.
                constellation = Tools.date2Constellation(Long.valueOf(student.getBirthday()), mContext);
            }
            holderView.tvRegion.setText(sb.toString() + " " + constellation);
        }

        // An empty signature falls back to the student-wanted string.
        if (TextUtils.isEmpty(student.getSignature())) {
            holderView.tvInfo.setText(UIUtils.getString(R.string.student_wanted));
        } else {
            holderView.tvInfo.setText(student.getSignature());
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in;
                // Integer.parseInt throws NumberFormatException if the cached user id is not
                // numeric. A match opens the user's own homepage with no extras; any other id
                // passes "user_user_id_key" and "name" to the other-user homepage.
                if (student.getId() == Integer.parseInt(CacheUtil.getInstance(mContext).getUserId())) {
                    in = new Intent(mContext, MyPersonalHomepageActivity.class);
                } else {
                    in = new Intent(mContext, PersonalHomepageActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("user_user_id_key", student.getId());
                    b.putString("name", student.getNick());
                    in.putExtras(b);
                }
                mContext.startActivity(in);
            }
        });
        return convertView;
    }
    /**
     * Holds the row's child views, filled once when the row is inflated.
     */
    public class HolderView {
        private CircleImageView imgPortrait;
        private ImageView imgGender;
        private TextView tvRegion;
        private TextView tvAge;
        private TextView tvConstellation;
        private TextView tvTitle;
        private TextView tvInfo;
    }
}
