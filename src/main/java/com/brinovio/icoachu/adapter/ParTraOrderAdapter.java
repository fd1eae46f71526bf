/*
 * Supplies a ListView with one row per order, inflating item_order once per recycled row and
 * keeping its child views in a HolderView stored as the row's tag. getView reads each item as an
 * OrderList and fills the order time, portrait, gender, status, nickname, title, lesson count,
 * price, class type and course-type badge. It also makes the portrait open the buyer's personal
 * homepage. The constructor's context is cast to Activity for portrait loading and is used to
 * start that screen, so it has to be an Activity.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.OrderList;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;

import java.util.ArrayList;

public class ParTraOrderAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Declared with an unknown element type, but getView casts every item to OrderList, so only
     * OrderList entries can be bound. A null list shows no rows.
     */
    private ArrayList<?> list;

    public ParTraOrderAdapter(Context mContext, ArrayList<?> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches the ten views found in a row so that recycled rows skip the findViewById lookups; one
     * instance lives in each row's tag.
     */
    public class HolderView {
        private TextView btTag;
        private TextView courseTitle;
        private TextView tvUnitPrice;
        private TextView tvPrice;
        private TextView tvBuyState;
        private CircleImageView imgPortrait;
        private ImageView imgGender;
        private TextView tvName;
        private TextView tvOfficialCourse;
        private TextView tv_order_time;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder;
        // A null convertView means there is no row to recycle, so the row is inflated and its
        // holder built once; otherwise the holder saved in the tag by this branch is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order, null);
            holder = new HolderView();

            holder.btTag = (TextView) convertView.findViewById(R.id.bt_tag);
            holder.courseTitle = (TextView) convertView.findViewById(R.id.tv_title);  // 课程名称
            holder.tvUnitPrice = (TextView) convertView.findViewById(R.id.tv_unit_price);  // 购买节数
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price); // 总价
            holder.tvBuyState = (TextView) convertView.findViewById(R.id.tv_buy_state);  // 购买状态
            holder.imgPortrait = (CircleImageView) convertView.findViewById(R.id.img_portrait);  // 头像
            holder.imgGender = (ImageView) convertView.findViewById(R.id.img_gender);  // 性别
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);  // 昵称
            holder.tvOfficialCourse = (TextView) convertView.findViewById(R.id.tv_official_course); // 课程类型
            holder.tv_order_time = (TextView) convertView.findViewById(R.id.tv_order_time);//下单时间

            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }

        final OrderList order = (OrderList) getItem(position);
        holder.tv_order_time.setText(String.format(mContext.getString(R.string.pt_order_time),
                Tools.getFormatTimeOfParTra(order.getOrderTime())));

        Tools.GlidePortraitLoaderSmall((Activity) mContext, order.getAvatar(), holder.imgPortrait);
        Tools.setGender(order.getGender(), holder.imgGender);
        // Status codes map to four strings: 0 to order_status_one; 1, 4 and 5 share
        // order_status_two; 2 to order_status_three; 6 to order_status_seven. Any other code, such
        // as 3, matches no case and leaves the label empty.
        String status = "";
        switch (order.getStatus()) {
            case 0:
                status = mContext.getString(R.string.order_status_one);
                break;
            case 1:
            case 4:
            case 5:
                status = mContext.getString(R.string.order_status_two);
                break;
            case 2:
                status = mContext.getString(R.string.order_status_three);
                break;
            case 6:
                status = mContext.getString(R.string.order_status_seven);
                break;
        }

        holder.tvBuyState.setText(status); // 支付状态
        holder.tvName.setText(order.getNick()); // 昵称
        holder.courseTitle.setText(order.getCourseTitle()); //课程标题

        // A count of 0 or 1 uses the my_order_info wording and anything higher uses
        // my_order_infos; for example 3 periods picks my_order_infos with "3" as its argument.
        String info = order.getBuyPeriodCount() <= 1 ? String.format(mContext.getString(R.string.my_order_info), String.valueOf(order.getBuyPeriodCount())) : String.format(mContext.getString(R.string.my_order_infos), String.valueOf(order.getBuyPeriodCount()));
        holder.tvUnitPrice.setText(info); // 购买节数

        // The order price is turned to text before Tools.getFormatPrice shapes it, and the result
        // fills the pt_price template.
        String price = String.format(mContext.getString(R.string.pt_price), Tools.getFormatPrice(String.valueOf(order.getOrderPrice())));
        holder.tvPrice.setText(price);  // 总价

        Tools.setClassType(order.getClassType(), holder.btTag); // 课程类型
        Tools.setCourseType(order.getCosType(), holder.tvOfficialCourse); // 官方课程 标识

        // 查看头像
        holder.imgPortrait.setOnClickListener(
                new android.view.View.OnClickListener() {
                    // The listener is replaced on every bind, so a recycled row's portrait opens
                    // the order now shown. It passes the student id under "user_user_id_key" and
                    // the nickname under "name".
                    public void onClick(View v) {
                        Intent i = new Intent(mContext, PersonalHomepageActivity.class);
                        Bundle b = new Bundle();
                        b.putInt("user_user_id_key", order.getStuId());
                        b.putString("name", order.getNick());
                        i.putExtras(b);
                        mContext.startActivity(i);
                    }
                });

        return convertView;
    }
}
