/*
 * Shows one row of liker avatars in a RecyclerView, sized to the screen width. getItemCount works
 * out how many 52dp cells fit after a 30dp inset, and if the list reaches that count it adds one
 * extra cell showing "...". onBindViewHolder sets up either that last cell or an avatar cell,
 * restoring the margin and visibility each ViewHolder recorded when it was created. Taps go to the
 * one OnIconClickListener: avatar taps with their position, and "..." taps through showMore.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.LeadAgreeEntity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.List;

/**
 * 点赞适配器
 */
public class LeadreadAgreeAdapter extends RecyclerView.Adapter<LeadreadAgreeAdapter.ViewHolder> {

    private Context mContext;
    private List<LeadAgreeEntity> mList;
    /**
     * Screen width in pixels, read once in the constructor; getItemCount uses it to decide how
     * many avatars fit.
     */
    private final int screenWidth;
    /**
     * Written by every getItemCount call and read by onBindViewHolder, so it always matches the
     * current screen width and list.
     */
    private int showCount;

    public LeadreadAgreeAdapter(List<LeadAgreeEntity> list, Context context) {
        mList = list;
        mContext = context;
        // The context must be an Activity, or this cast throws ClassCastException.
        DisplayMetrics screenMetrics = UIUtils.getScreenMetrics((Activity) mContext);
        screenWidth = screenMetrics.widthPixels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_leadread_agree, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        //最后一个是 显示“...”
        if (getItemCount() == showCount + 1 && position == showCount) {
            holder.tv_more.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.fl_out.getLayoutParams();
            // The "..." cell has its right margin cleared; the avatar branch restores this margin and
            // the tv_more visibility on a recycled holder.
            param.rightMargin = 0;
            holder.fl_out.setLayoutParams(param);
        } else {
            holder.tv_more.setVisibility(holder.defaultMoreVisibility);
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.fl_out.getLayoutParams();
            param.rightMargin = holder.defaultRightMargin;
            holder.fl_out.setLayoutParams(param);
            final LeadAgreeEntity agreeEntity = mList.get(position);
            Tools.GlidePortraitLoaderSmall((Activity) mContext, agreeEntity.getAvatar(), holder.civ_cion);
            // The final position is captured, so a tap reports the index this holder was bound to.
            holder.civ_cion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClick(position);
                    }
                }
            });
        }
        // This listener is set on every holder, but it can only be tapped where tv_more is
        // visible, which is the "..." cell unless the layout's default shows it.
        holder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.showMore();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mList != null) {
            // Example: a 1080px screen at density 3 gives 1080 - 90 = 990, and 990 / 156 = 6
            // avatars. A list of 10 then returns 7 cells, the last one "...". A list of exactly 6
            // also returns 7, because 6 is not less than 6.
            int leftWidth = screenWidth - UIUtils.dp2px(30);
            showCount = leftWidth / UIUtils.dp2px(52);
            return mList.size() < showCount ? mList.size() : showCount + 1;
        } else return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView civ_cion;
        TextView tv_more;
        FrameLayout fl_out;
        int defaultRightMargin;
        int defaultMoreVisibility;

        public ViewHolder(View view) {
            super(view);
            civ_cion = (CircleImageView) view.findViewById(R.id.civ_icon);
            tv_more = (TextView) view.findViewById(R.id.tv_more);
            fl_out = (FrameLayout) view.findViewById(R.id.fl_out);
            // The defaults are read from the freshly inflated layout, before any binding changes
            // them, so onBindViewHolder can put a reused "..." holder back into avatar form.
            defaultRightMargin = ((RelativeLayout.LayoutParams) fl_out.getLayoutParams()).rightMargin;
            defaultMoreVisibility = tv_more.getVisibility();
        }

    }

    public interface OnIconClickListener {
        /**
         * 头像监听事件
         *
         * @param position 下标
         */
        void onClick(int position);

        /**
         * 显示更多的点赞 事件
         */
        void showMore();
    }

    /**
     * When this is null, avatar and "..." taps are ignored.
     */
    public OnIconClickListener mListener;

    public void setOnIconClickListener(OnIconClickListener listener) {
        this.mListener = listener;
    }

}
