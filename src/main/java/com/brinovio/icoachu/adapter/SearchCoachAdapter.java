/*
 * Lists coach search results, showing each coach's nickname, score, lesson count, role badge,
 * portrait, country flag and title. Tapping a row adds the coach to a search history kept by
 * CacheUtil, but only when no entry with the same id is already there. It then opens
 * CoachMainActivity with the coach id. The list is untyped, so every element is cast to
 * SearchCoach when drawn and must be of that type.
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
import com.brinovio.icoachu.entity.SearchCoach;
import com.brinovio.icoachu.models.coach.CoachMainActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.utils.CacheUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchCoachAdapter extends BaseAdapter {

    private Activity mContext;
    /**
     * Every element is cast to SearchCoach in getView, so an element of any other type throws
     * ClassCastException there.
     */
    private List<?> list;
    public SearchCoachAdapter(Activity context, List<?> list) {
        super();
        this.mContext = context;
        this.list = list;

    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return list ==null?0: list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder = null;
        // The layout is inflated and its child views are looked up only for a new row; a reused
        // row gets its holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_coach, null);
            holder = new HolderView();
            holder.imgPortrait = (CircleImageView) convertView.findViewById(R.id.img_portrait);
            holder.tvNick = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.tvScore = (TextView) convertView.findViewById(R.id.tv_score);
            holder.tvInfo = (TextView) convertView.findViewById(R.id.tv_info);
            holder.tvLessonCount = (TextView) convertView.findViewById(R.id.tv_lesson_count);
            holder.viewLine = convertView.findViewById(R.id.view_vertical_line);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.imgGender = (ImageView) convertView.findViewById(R.id.img_gender);
            holder.iv_coach_type = (ImageView) convertView.findViewById(R.id.iv_coach_type);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        final SearchCoach coach = (SearchCoach) getItem(position);
        holder.tvNick.setText(coach.getNick());
        // Appending an empty string turns the score into its text form for the TextView.
        holder.tvScore.setText(coach.getCommentScore()
                +"");
        String lesson = "";
        // Counts above one use the plural resource and anything else uses the singular one, so 0
        // and 1 both format teach_count; for example, 3 formats into teach_count_s.
        if (coach.getLessonCount() > 1) {
            lesson = String.format(mContext.getString(R.string.teach_count_s), String.valueOf(coach.getLessonCount()));
        } else {
            lesson = String.format(mContext.getString(R.string.teach_count), String.valueOf(coach.getLessonCount()));
        }
        holder.tvLessonCount.setText(lesson);
        // The count text is always set but is only visible from 10 lessons upward; a coach with 9
        // lessons has it hidden.
        if (coach.getLessonCount()
                >= 10) {
            holder.tvLessonCount.setVisibility(View.VISIBLE);
        } else {
            holder.tvLessonCount.setVisibility(View.GONE);
        }
        Tools.setTeacherListRoleType(coach.getRoleType(),holder.iv_coach_type);

        // Appending "" means a null avatar reaches the loader as the text "null" instead of null.
        Tools.GlidePortraitLoader(mContext, coach.getAvatar() + "", holder.imgPortrait);

        // The flag image goes into imgGender. It is hidden when there is no country image, so a
        // recycled row does not keep an earlier coach's flag.
        if (coach.getCountryImg() != null  ) {
            holder.imgGender.setVisibility(View.VISIBLE);
            Tools.GlidePortraitLoaderSmall(mContext,coach.getCountryImg(),holder.imgGender);
        } else {
            holder.imgGender.setVisibility(View.GONE);
        }

        // A null or empty title falls back to the teacher_degree_none string.
        if (TextUtils.isEmpty(coach.getTitle())) {
            String noLable = mContext.getResources().getString(R.string.teacher_degree_none);
            holder.tvTitle.setText(noLable);
        } else {
            holder.tvTitle.setText(coach.getTitle());
        }

        // A new listener is set on every bind so that it captures this row's coach; a reused row
        // would otherwise open the coach it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null result means no history has been stored yet, and the else branch starts a
                // fresh list.
                ArrayList<SearchCoach> courses = CacheUtil.getInstance(mContext).getSearchCoach();
                if (courses != null) {
                    if (courses.size() == 0) {
                        courses.add(coach);
                    } else {
                        // The whole list is scanned for the same id, and the coach is appended
                        // only if nothing matched, so the history holds one entry per id. For
                        // example, [4, 7] stays [4, 7] when coach 7 is tapped again.
                        boolean signal = true;
                        for (SearchCoach c : courses) {
                            if (c.getId() == coach.getId()) {
                                signal = false;
                            }
                        }
                        if (signal) {
                            courses.add(coach);
                        }
                    }
                } else {
                    courses = new ArrayList<SearchCoach>();
                    courses.add(coach);
                }
                // The list is written back on every tap, including repeat taps that left it
                // unchanged, before the detail screen starts.
                CacheUtil.getInstance(mContext).saveSearchCoach(courses);

                Intent intent = new Intent(mContext, CoachMainActivity.class);
                Bundle bundle = new Bundle();
                // The detail screen receives the coach id under the key "coach_id".
                bundle.putInt("coach_id", coach.getId());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }


    /**
     * Caches the row's child views so each lookup happens once per inflated row.
     */
    public class HolderView {
        private TextView tvNick;
        private CircleImageView imgPortrait;
        private TextView tvScore;
        private TextView tvInfo;
        private TextView tvLessonCount;
        private ImageView imgGender;
        private View viewLine;   //竖线
        private TextView tvTitle;

        private ImageView iv_coach_type;

    }
}
