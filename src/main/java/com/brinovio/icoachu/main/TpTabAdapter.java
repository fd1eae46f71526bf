/*
 * Shows one row per CoachTrainingInfo in the given list: nickname, appeal score, role icon with a
 * tap popup, lesson count, gender icon, region, subject themes and base price. Each row is
 * inflated from item_coach_training. ViewHolder looks up the row's child views once when the row
 * is created. onBindViewHolder fills them each time a position is shown. The list is raw, so every
 * element must be a CoachTrainingInfo or the cast while binding fails.
 */
package com.brinovio.icoachu.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.CoachTrainingInfo;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.List;

public class TpTabAdapter extends RecyclerView.Adapter<TpTabAdapter.ViewHolder> {
    private List mList;
    private Context mContext;

    public TpTabAdapter(Context context, List list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.item_coach_training, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
     // The position indexes the list directly, so the list must not shrink without the adapter
     // being told.
     final CoachTrainingInfo coach = (CoachTrainingInfo) mList.get(position);
        holder.tvNick.setText(coach.getNickName());
        holder.tvScore.setText(coach.getInstrAppeal());
        //身份
        if (coach.getUserType() == 0) {
            Tools.setTeacherListRoleType("3", holder.iv_coach_type);
        } else {
            Tools.setTeacherListRoleType(coach.getRoleType(), holder.iv_coach_type);
        }
        // A new listener is set on every bind and captures this row's coach. A recycled holder
        // therefore never opens the popup for a coach it showed earlier. It repeats the userType
        // check so that the popup matches the icon.
        holder.iv_coach_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String roleType = coach.getUserType() == 0 ? "3" : coach.getRoleType();
                Tools.showPopTeacherRoleType(mContext, roleType, holder.iv_coach_type);
            }
        });

        int times = coach.getInstrTimes();
        String formatTime;
        // Counts above 1 use coach_time and all others use coach_times. For example, 3 picks
        // coach_time and 1 picks coach_times. The count is passed in as a string.
        if (times > 1) {
            formatTime = String.format(mContext.getString(R.string.coach_time),
                    String.valueOf(times));
        } else {
            formatTime = String.format(mContext.getString(R.string.coach_times),
                    String.valueOf(times));
        }
        holder.tvLessonCount.setText(formatTime);
        // Counts below 5 hide the text, so the format chosen above is only seen from 5 lessons
        // upward.
        if (times < 5) {
            holder.tvLessonCount.setVisibility(View.GONE);
        } else {
            holder.tvLessonCount.setVisibility(View.VISIBLE);
        }
        Tools.setGender(coach.getGender(), holder.imgGender);

        //地区
        String region = Tools.setRegion(coach.getCountry(), coach.getProvince(), coach.getCity());
        holder.tvRegion.setText(String.format(mContext.getString(R.string.now_live), region));

        // Titles are joined with ", " and the last one gets no separator. For example, ["Yoga",
        // "Boxing"] becomes "Yoga, Boxing" with size 2, which selects coach_theme_format_s.
        StringBuffer buffer = new StringBuffer();
        // A null subject list is shown the same way as an empty one.
        if (coach.getSubjectTitleList() != null) {
            int size = coach.getSubjectTitleList().size();
            for (int s = 0; s < size; s++) {
                buffer.append(coach.getSubjectTitleList().get(s));
                if (s < coach.getSubjectTitleList().size() - 1)
                    buffer.append(", ");
            }
            // Only two or more subjects use the plural format. One subject, or none, uses
            // coach_theme_format.
            if (size > 1) {
                holder.tvCoachTheme.setText(String.format(mContext.getString(R.string.coach_theme_format_s), buffer.toString()));
            } else {
                holder.tvCoachTheme.setText(String.format(mContext.getString(R.string.coach_theme_format), buffer.toString()));
            }
        } else {
            holder.tvCoachTheme.setText(String.format(mContext.getString(R.string.coach_theme_format), buffer.toString()));
        }
        holder.tvPrice.setText(UIUtils.getString(R.string.rmb_symbol) + Tools.getFormatPrice(coach.getBasePrice()));

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so binding never reads from it.
        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView imgPortrait;
        private TextView tvNick;
        private TextView tvScore, tvLessonCount, tvCoachTheme, tvPrice, tvRegion;
        private ImageView imgGender, iv_coach_type;

        /**
         * The lookups run once per inflated row, and every later bind of this holder reuses the
         * stored views.
         */
        public ViewHolder(View view) {
            super(view);
            imgPortrait = (CircleImageView) view.findViewById(R.id.img_portrait);
            tvNick = (TextView) view.findViewById(R.id.tv_nickname);
            tvScore = (TextView) view.findViewById(R.id.tv_score);
            tvLessonCount = (TextView) view.findViewById(R.id.tv_lesson_count);
            tvCoachTheme = (TextView) view.findViewById(R.id.tv_coach_theme);
            imgGender = (ImageView) view.findViewById(R.id.img_gender);
            iv_coach_type = (ImageView) view.findViewById(R.id.iv_coach_type);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvRegion = (TextView) view.findViewById(R.id.tv_region);//居住地
        }
    }
}
