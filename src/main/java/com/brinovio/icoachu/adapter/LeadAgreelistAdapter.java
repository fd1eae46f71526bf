/*
 * Binds a list of LeadAgreeEntity users to list rows, reusing each row's child views through a
 * ViewHolder kept in the row tag. For each row getView loads the avatar, shows a role badge only
 * for user type 1, fills name and signature, and builds one location line from country, city or
 * province, ending with a star-sign label worked out from the birthday. date2Constellation maps a
 * birthday to one entry of the R.array.constellation string array. The constructor's context is
 * also cast to Activity for avatar loading, so it must be an Activity.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.LeadAgreeEntity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LeadAgreelistAdapter extends BaseAdapter{
    /**
     * Written by date2Constellation(long) as the tens digit of the birthday's two-digit year.
     */
    private int YEAR;
    private List<LeadAgreeEntity> mList;
    private Context mContext;
    public LeadAgreelistAdapter(List<LeadAgreeEntity> list, Context context){
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget never asks getItem for a position.
        return null == mList ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated and its holder attached only when no recycled view is given. Because
        // rows are reused, every view below must be set on every call, or a previous item's data
        // would stay visible.
        if (view == null){
            view = View.inflate(mContext, R.layout.item_lead_agreelist, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        final LeadAgreeEntity entity = (LeadAgreeEntity) getItem(i);
        // 加载头像
        Tools.GlidePortraitLoaderSmall((Activity) mContext, entity.getAvatar(), holder.cir_icon);
        // Only user type 1 gets the role badge; any other value hides it with GONE, so it takes no
        // space.
        if(entity.getUserType() == 1){
            holder.tea_tag.setVisibility(View.VISIBLE);
            Tools.setTeacherListRoleType(entity.getRoleType(), holder.tea_tag);
        }else{
            holder.tea_tag.setVisibility(View.GONE);
        }

        Tools.setGender(entity.getGender(), holder.civ_gendle);
        holder.tv_name.setText(entity.getNick());
        if (TextUtils.isEmpty(entity.getSignature())){
            holder.tv_sign.setText(mContext.getString(R.string.student_wanted));
        }else{
            holder.tv_sign.setText(entity.getSignature());
        }
        //设置地址
        StringBuilder builder = new StringBuilder();
        // In Chinese the country comes first, then city, or province only when city is null.
        // Example: country A and city B give "A B".
        if (Tools.isZh(null)){ //中文 省市区
            if (null != entity.getCountry()){
                builder.append(entity.getCountry().getName() + " ");
            }

            if(null != entity.getCity()){
                builder.append(entity.getCity().getName());
            }else if (null != entity.getProvince()){
                builder.append(entity.getProvince().getName());
            }
        }else{
            // Otherwise the place comes before the country. Nothing is added unless a country is
            // present, even when city or province is set.
            if (null != entity.getCountry()){
                if (null != entity.getCity()){
                    builder.append(entity.getCity().getName() + " ");
                }else if (null != entity.getProvince()){
                    builder.append(entity.getProvince().getName() + " ");
                }
                builder.append(entity.getCountry().getName());
            }
        }

        // A birthday of 0 counts as unset. Otherwise a space and the sign name are appended, so
        // with no location the text starts with a space and is not empty.
        if(entity.getBirthday() != 0){
            builder.append(" " + date2Constellation(entity.getBirthday()));
        }
        // The placeholder is used only when neither a location nor a sign was added.
        if(TextUtils.equals(builder.toString(),""))
            holder.tv_locate.setText(mContext.getString(R.string.empty_personal_info));
        else
            holder.tv_locate.setText(builder.toString());

        final ViewHolder finalHolder = holder;
        // The listener is replaced on each bind so a recycled row shows the popup for its current
        // entity's role type.
        holder.tea_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tools.showPopTeacherRoleType(mContext, entity.getRoleType(), finalHolder.tea_tag);
            }
        });

        return view;
    }

    static class ViewHolder{
        CircleImageView cir_icon;
        CircleImageView civ_gendle;
        TextView tv_name;
        TextView tv_locate;
        TextView tv_sign;
        ImageView tea_tag;

        public ViewHolder(View view){
            cir_icon = (CircleImageView) view.findViewById(R.id.cir_icon);
            civ_gendle = (CircleImageView) view.findViewById(R.id.civ_gendle);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_locate = (TextView) view.findViewById(R.id.tv_locate);
            tv_sign = (TextView) view.findViewById(R.id.tv_sign);
            tea_tag = (ImageView) view.findViewById(R.id.tea_tag);
        }
    }

    public String date2Constellation(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        // Example: a birthday in 1987 gives 87 / 10 = 8, and one in 2003 gives 3 / 10 = 0.
        YEAR = (calendar.get(Calendar.YEAR) % 100) / 10;
        return date2Constellation(calendar);
    }

    public String date2Constellation(Calendar time) {
        // The array needs at least 12 entries. Index i is the sign whose range begins in
        // zero-based month i.
        String[] constellations = mContext.getResources().getStringArray(R.array.constellation);
        // constellationEdgeDay数组的值表示的是如果此月的日期大于或等于该值则属于此数组月份对应的星座，否则为上一个月的星座
        int[] constellationEdgeDay = { 20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22,22 };
        int month = time.get(Calendar.MONTH);
        int day = time.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so it indexes constellationEdgeDay directly. A day before
        // that month's edge day belongs to the previous month's sign. Example: March 25 gives
        // month 2, and 25 >= 21 keeps entry 2; March 10 falls back to entry 1.
        if (day < constellationEdgeDay[month]) {
            month = month - 1;
        }
        // Only January days before the 20th drop month to -1. They take entry 11 instead, e.g.
        // January 5 gives entry 11.
        if (month >= 0) {
            return (constellations[month]);
        }
        // default to return 魔羯
        return (constellations[11]);
    }
}
