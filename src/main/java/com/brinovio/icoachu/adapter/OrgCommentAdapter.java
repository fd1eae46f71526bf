/*
 * Supplies list rows that each show one OrgComment: the commenter's avatar, gender icon, nickname,
 * star rating, comment text, class type, course title and formatted date. getView inflates a row
 * only when no recycled view is passed in. It caches the child views in a ViewHolder stored as the
 * view's tag, then rebinds every field from the item at that position. Taps on the left avatar
 * area and on the detail area go to the optional OnBtnClickListener with the row position; the
 * adapter starts no screens itself. The context must be an Activity, because it is cast to one for
 * image loading.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.OrgComment;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.utils.DateUtils;

import java.util.List;

public class OrgCommentAdapter extends BaseAdapter{

    /**
     * Raw list whose items are cast to OrgComment in getView; a null list reads as zero rows.
     */
    private List mList;
    private Context mContext;

    public OrgCommentAdapter(Context context, List list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget never asks getItem for a row.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null){
            // Passing the parent with attachToRoot false lets the parent's layout params apply
            // without adding the view twice.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_org_comment, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OrgComment comment = (OrgComment) getItem(position);
        Tools.GlidePortraitLoaderSmall((Activity) mContext,comment.getAvatar(),viewHolder.civ_icon);
        // Visibility is reset first because a recycled row may have had the icon hidden by the
        // last branch. Gender 0 shows the female icon, 1 the male icon, and any other value hides
        // it.
        viewHolder.iv_gender.setVisibility(View.VISIBLE);
        if (comment.getGender()==0)
        viewHolder.iv_gender.setImageResource(R.mipmap.icon_female);
        else if (comment.getGender()==1)
        viewHolder.iv_gender.setImageResource(R.mipmap.icon_male);
        else{
            viewHolder.iv_gender.setVisibility(View.GONE);
        }
        viewHolder.tv_name.setText(comment.getNick());
        viewHolder.rating_bar.setRating(comment.getCommentScore());
        viewHolder.tv_comment.setText(comment.getComment());
        Tools.setClassType(comment.getClassType(),viewHolder.tv_type);
        viewHolder.tv_couse.setText(comment.getCourseTitle());
        viewHolder.tv_time.setText(DateUtils.getFormatTime(mContext,comment.getCommentDate()));
        // Both listeners are replaced on every bind, so a recycled row reports the position it
        // currently shows, captured through the final parameter.
        viewHolder.fl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener!=null){
                    mListener.onIconClick(position);
                }
            }
        });
        viewHolder.ll_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener!=null){
                    mListener.onToDetail(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Built only when a row is first inflated, so the lookups and the star tint below run once per
     * row view, not once per bind.
     */
    class ViewHolder {
        CircleImageView civ_icon;
        ImageView iv_gender;
        TextView tv_name,tv_comment,tv_type,tv_couse,tv_time;
        RatingBar rating_bar;
        FrameLayout fl_left;
        LinearLayout ll_detail;

        public ViewHolder(View view) {
            rating_bar = (RatingBar) view.findViewById(R.id.rating_bar);
            // Tints layer 2 of the rating bar's progress drawable, which is the filled-star layer
            // in the standard rating drawable; the cast requires that drawable to be a
            // LayerDrawable.
            LayerDrawable stars = (LayerDrawable) rating_bar.getProgressDrawable();
            stars.getDrawable(2).setColorFilter(
                    mContext.getResources().getColor(R.color.comment_coach_score_text),
                    PorterDuff.Mode.SRC_ATOP);
            civ_icon = (CircleImageView) view.findViewById(R.id.civ_icon);
            iv_gender = (ImageView) view.findViewById(R.id.iv_gender);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_comment = (TextView) view.findViewById(R.id.tv_comment);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_couse = (TextView) view.findViewById(R.id.tv_couse);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            fl_left = (FrameLayout) view.findViewById(R.id.fl_left);
            ll_detail = (LinearLayout) view.findViewById(R.id.ll_detail);
        }
    }

    /**
     * Public and possibly null; every click handler checks it before calling.
     */
    public OnBtnClickListener mListener;

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        mListener = listener;
    }

    /**
     * Both callbacks receive the adapter position of the tapped row.
     */
    public interface OnBtnClickListener{
        void onIconClick(int position);
        void onToDetail(int position);
    }
}
