/*
 * Shows up to five courses in a RecyclerView, each row built from item_recommend_course with a
 * cover image, title, lesson count, class-type tag and official-course badge. When each ViewHolder
 * is created, it sizes the row's card to the screen width less the side padding. onBindViewHolder
 * then fills the texts and starts the cover load through Tools. Row taps go to an optional
 * OnItemClickListener, and the context has to be an Activity because it is cast for the screen
 * metrics.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.Studying;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.List;

public class PersonStudyingAdapter extends RecyclerView.Adapter<PersonStudyingAdapter.ViewHolder> {
    private Context mContext;
    private List<Studying> mList;
    public OnItemClickListener mListener;

    public interface OnItemClickListener {
        void click(int position);
    }

    public PersonStudyingAdapter(Context mContext, List<Studying> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_course, null);
        return new ViewHolder(mView);
    }

    @Override
    public int getItemCount() {
        // At most five rows: seven courses give 5, three give 3, and a null list gives 0.
        if(mList!=null){
            if (mList.size() > 5) {
                return 5;
            } else {
                return mList.size();
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Studying item = mList.get(position);

        // The screen width and the post_media_height dimension are handed to
        // Tools.GlideImageLoader as sizes, height first. That load uses the application context
        // rather than the activity.
        DisplayMetrics metrics = UIUtils.getScreenMetrics((Activity) mContext);
        int screenWidth = metrics.widthPixels;
        int screenHeight = mContext.getResources().getDimensionPixelSize(R.dimen.post_media_height);
        // These three calls clear the recycled row's image before the load is started, so that a
        // cached or synchronous result (or the placeholder) that the load sets is kept.
        holder.imgCover.setImageBitmap(null);
        holder.imgCover.setImageDrawable(null);
        holder.imgCover.setImageResource(0);
        Tools.GlideImageLoader(mContext.getApplicationContext(), item.getCover(), holder.imgCover, screenHeight, screenWidth);
        //课程标题
        holder.tvLessonTitle.setText(item.getTitle());

        //上课总节数
        String lessonCountText = String.format(mContext.getResources().getString(R.string.count_study), item.getLessonCount() + "");
        holder.tvContent.setText(lessonCountText);

        //课程类别
        Tools.setClassType(item.getClassType(), holder.tvRed);
        //是否为官方课程
        Tools.setCourseType(item.getCourseType(), holder.tvCourseType);

        // 点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when no listener is set; the position is the one bound to this
                // row.
                if (mListener != null) {
                    mListener.click(position);
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvRed;          // 类别
        TextView tvCourseType;         // 是否为官方课程
        TextView tvLessonTitle;  // 课程标题
        TextView tvContent;      // 上课总节数
        ImageView imgCover;      // 封面
        CardView cardView;          // 遮罩层的父布局

        public ViewHolder(View itemView) {
            super(itemView);
            imgCover = (ImageView) itemView.findViewById(R.id.img_bg);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            tvLessonTitle = (TextView) itemView.findViewById(R.id.tv_course_name);
            tvContent = (TextView) itemView.findViewById(R.id.tv_lesson_info);
            tvRed = (TextView) itemView.findViewById(R.id.img_type1);
            tvCourseType = (TextView) itemView.findViewById(R.id.iv_course_type);

            // The card width is the screen width minus twice item_padding_left; for example a 1080
            // px screen with 48 px padding gives a 984 px card, while the height stays
            // MATCH_PARENT.
            int widthPx = UIUtils.getWidthPx(mContext) - (mContext.getResources().getDimensionPixelSize(R.dimen.item_padding_left) * 2);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.width = widthPx;
            cardView.setLayoutParams(params);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
