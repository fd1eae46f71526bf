/*
 * Renders coach cards and opens a coach's main page when a card is tapped. Each row takes one
 * Coach and binds its nickname, score, role-type badge, lesson count, portrait, optional country
 * image and title into a holder kept in the view tag. The coachPage value given at construction
 * decides which analytics event, if any, is logged when a card is tapped. Click listeners are set
 * again on every bind, so a recycled view always acts on the coach now shown in it.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.Coach;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.coach.CoachListActivity;
import com.brinovio.icoachu.models.coach.CoachMainActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.utils.CacheUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CoachListAdapter extends BaseAdapter {
    private Activity mContext;
    private List<Coach> list;
    /**
     * Identifies the list page hosting this adapter. It is compared with CoachListActivity
     * constants when a card is tapped.
     */
    private int coachPage;
    private CacheUtil cacheUtil;
    private int coachId;
    public MyAsyncHttpClient httpClient;


    public CoachListAdapter(Activity activity, List<Coach> coaches, int coachPage) {
        mContext = activity;
        list = coaches;
        this.coachPage = coachPage;
        httpClient = MyAsyncHttpClient.getInstance(mContext);
        cacheUtil = CacheUtil.getInstance(mContext);
    }

    @Override
    public int getCount() {
        return null == list ? 0 : list.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HolderView holder;
        // The layout is inflated and its views looked up only for a new row; recycled rows reuse
        // the holder stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.coach_item, null);
            holder = new HolderView();
            holder.imgPortrait = (CircleImageView) convertView.findViewById(R.id.img_portrait);
            holder.tvNick = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.tvScore = (TextView) convertView.findViewById(R.id.tv_score);
            holder.collect = (Button) convertView.findViewById(R.id.collect);
            holder.tvLessonCount = (TextView) convertView.findViewById(R.id.tv_lesson_count);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.imgGender = (CircleImageView) convertView.findViewById(R.id.img_gender);
            holder.iv_coach_type = (ImageView) convertView.findViewById(R.id.iv_coach_type);

            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        // The coach is held in a final local so the anonymous listeners below capture this row's
        // coach rather than reading the list later.
        final Coach coach = list.get(position);
        holder.tvNick.setText(coach.getNick());
        // Appending "" turns the score into a String, so setText receives text.
        holder.tvScore.setText(coach.getCommentScore() + "");
        Tools.setTeacherListRoleType(coach.getRoleType(), holder.iv_coach_type);
        // Tapping the role badge shows a popup for this coach's role type, anchored on the badge
        // itself.
        holder.iv_coach_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tools.showPopTeacherRoleType(mContext, coach.getRoleType(), holder.iv_coach_type);
            }
        });
        String lesson = "";
        // The plural string is used only for more than one lesson. Counts of 0 and 1 both use the
        // singular form.
        if (coach.getLessonCount() > 1) {
            lesson = String.format(mContext.getString(R.string.teach_count_s), String
                    .valueOf(coach.getLessonCount()));
        } else {
            lesson = String.format(mContext.getString(R.string.teach_count), String
                    .valueOf(coach.getLessonCount()));
        }
        holder.tvLessonCount.setText(lesson);

        // The text is always set, but it is shown only from 10 lessons up. For example, 9 lessons
        // leaves it hidden and 10 shows it.
        if (coach.getLessonCount() >= 10) {
            holder.tvLessonCount.setVisibility(View.VISIBLE);
        } else {
            holder.tvLessonCount.setVisibility(View.GONE);
        }
        // The collect button is hidden on every row.
        holder.collect.setVisibility(View.GONE);
        // Appending "" passes the text "null" rather than null when the coach has no avatar.
        Tools.GlidePortraitLoader(mContext, coach.getAvatar() + "", holder.imgPortrait);
        // The imgGender view holds the country image and is hidden when the coach has none. It is
        // set to VISIBLE explicitly so a recycled row that hid it shows it again.
        if (coach.getCountryImg() == null) {
            holder.imgGender.setVisibility(View.GONE);
        } else {
            holder.imgGender.setVisibility(View.VISIBLE);
            Tools.GlidePortraitLoaderSmall(mContext, coach.getCountryImg(), holder.imgGender);
        }

        // A null or empty title falls back to the teacher_degree_none resource text.
        if (TextUtils.isEmpty(coach.getTitle())) {
            Resources res = mContext.getResources();
            String title = res.getString(R.string.teacher_degree_none);
            holder.tvTitle.setText(title);
        } else {
            holder.tvTitle.setText(coach.getTitle());
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CoachMainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("coach_id", coach.getId());
                intent.putExtras(bundle);
                // Started for a result with request code 909, so the hosting Activity's
                // onActivityResult receives the outcome under that code.
                mContext.startActivityForResult(intent, 909);
                // The PROP_COACH_LIST page logs no event. Any other coachPage value also logs
                // nothing.
                if (coachPage == CoachListActivity.COACH) {
                    MobclickAgent.onEvent(mContext, "teacherlist_teachercard");
                } else if (coachPage == CoachListActivity.PROP_COACH_LIST) {
                } else if (coachPage == CoachListActivity.FAMOUS_COACH) {
                    MobclickAgent.onEvent(mContext, "tateacher_teachercard");
                }
            }
        });
        return convertView;
    }

    /**
     * Keeps a row's views so rebinding a recycled row needs no further lookups.
     */
    public class HolderView {
        private CircleImageView imgPortrait;
        private TextView tvNick;
        private TextView tvScore;
        private Button collect;
        private TextView tvLessonCount;
        private TextView tvTitle;
        private CircleImageView imgGender;
        private ImageView iv_coach_type;
    }
}
