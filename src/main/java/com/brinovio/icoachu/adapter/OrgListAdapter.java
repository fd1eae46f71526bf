/*
 * Renders list rows for OrgzationInfo entries: a logo loaded with Glide, the name, the score, a
 * comment count line and a location line. Rows are recycled through a static ViewHolder kept in
 * the view's tag, and every field is rewritten on each bind. The order of the location parts
 * depends on Tools.isZh. One order puts the country first, the other puts city or province first,
 * and that second order drops the location entirely when the country is null.
 */
package com.brinovio.icoachu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.OrgzationInfo;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.RoundedImageView;

import java.util.List;

public class OrgListAdapter extends BaseAdapter{

    private List<OrgzationInfo> mList;
    private Context mContext;

    public OrgListAdapter(Context context, List<OrgzationInfo> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_org_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OrgzationInfo info = (OrgzationInfo) getItem(position);
        // The same default avatar is shown while the logo loads and when the load fails.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar);
        Glide.with(mContext).load(info.getLogo()).apply(options).into(viewHolder.riv_icon);
        viewHolder.tv_name.setText(info.getName());
        // The score is a float, so it is shown with a decimal, e.g. 4 becomes "4.0".
        viewHolder.tv_star.setText(String.valueOf(info.getScore()));
        String str;
        // Counts above 1 use the plural string, while 0 and 1 use the singular. The count is
        // passed as a String, so both resources need a placeholder that accepts a string.
        if (info.getCommentCount()>1){
            str = String.format(mContext.getString(R.string.org_list_comment_count_s), info.getCommentCount()+"");
        }else{
            str = String.format(mContext.getString(R.string.org_list_comment_count), info.getCommentCount()+"");
        }
        viewHolder.tv_comment.setText(str);
        StringBuilder builder = new StringBuilder();
        // City wins over province in both branches. For example, country "China" with city
        // "Shanghai" gives "China Shanghai". With no city but a province, the province is appended
        // with a trailing space.
        if (Tools.isZh(null)){
            if (info.getCountry()!=null)
            builder.append(info.getCountry().getName()+"");
            if (info.getCity()!=null)
            builder.append(" "+info.getCity().getName());
            else if (info.getProvince()!=null)
                builder.append(" "+info.getProvince().getName()+" ");
        }else {
            // Without a country nothing is appended, even when a city or province exists, so the
            // field ends up empty.
            if (info.getCountry()!=null){
                if (info.getCity()!=null)
                builder.append(info.getCity().getName()+" ");
                else if (info.getProvince()!=null)
                    builder.append(info.getProvince().getName()+" ");

                builder.append(info.getCountry().getName()+" ");
            }
        }
        // Set even when the text is empty, so a recycled row never keeps the previous location.
        viewHolder.tv_location.setText(builder.toString());
        return convertView;
    }

    static class ViewHolder {
        RoundedImageView riv_icon;
        TextView tv_name,tv_star,tv_comment,tv_location;

        ViewHolder(View view) {
            riv_icon = (RoundedImageView) view.findViewById(R.id.riv_icon);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_star = (TextView) view.findViewById(R.id.tv_star);
            tv_comment = (TextView) view.findViewById(R.id.tv_comment);
            tv_location = (TextView) view.findViewById(R.id.tv_location);
        }
    }
}
