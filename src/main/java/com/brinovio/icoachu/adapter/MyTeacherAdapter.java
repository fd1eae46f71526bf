/*
 * Lists coaches as rows with role badge, nickname, score, title, avatar and country flag, and
 * opens the coach's main page on tap. getView recycles rows through a HolderView stored in the
 * view tag. The lesson-count line appears only for coaches with at least ten lessons. The tage
 * string passed at construction is read only in the click handler, where it picks which analytics
 * event is logged after the coach page is started.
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
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Use:我的老师适配器
 */
public class MyTeacherAdapter extends BaseAdapter {

    private Activity mContext;
    private List<SearchCoach> list;
    /**
     * "1" marks the collected-teachers list; any other value logs the paid-teachers event. It is
     * compared with equals, so it must be non-null.
     */
    private String tage;

    public MyTeacherAdapter(Activity mContext, List<SearchCoach> list, String tage) {
        this.mContext = mContext;
        this.list = list;
        this.tage = tage;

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
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HolderView holderView;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_teacher, null);
            holderView = new HolderView();
            holderView.imgPortrait = (CircleImageView) convertView.findViewById(R.id.img_portrait);
            holderView.imgFlag = (CircleImageView) convertView.findViewById(R.id.img_flag);
            holderView.tvNick = (TextView) convertView.findViewById(R.id.tv_nickname);
            holderView.tvScore = (TextView) convertView.findViewById(R.id.tv_score);
            holderView.tvInfo = (TextView) convertView.findViewById(R.id.tv_lesson_count);
            holderView.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holderView.iv_coach_type = (ImageView) convertView.findViewById(R.id.iv_coach_type);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        // The role type chooses the badge image shown in iv_coach_type.
        final SearchCoach coach = (SearchCoach) getItem(position);        Tools.setTeacherListRoleType(coach.getRoleType(),holderView.iv_coach_type);
        holderView.tvNick.setText(coach.getNick());
        holderView.tvScore.setText(String.valueOf(coach.getCommentScore()));
        // The count is always formatted but is shown only at 10 lessons or more, e.g. 9 hides the
        // line and 12 shows it.
        String mCount = String.format(mContext.getString(R.string.teach_count), coach.getLessonCount() + "");
        holderView.tvInfo.setText(mCount);
        if (coach.getLessonCount() >= 10) {
            holderView.tvInfo.setVisibility(View.VISIBLE);
        } else {
            holderView.tvInfo.setVisibility(View.GONE);
        }
        // An empty or null title shows the no-degree string.
        if (TextUtils.isEmpty(coach.getTitle())) {
            String none = mContext.getResources().getString(R.string.teacher_degree_none);
            holderView.tvTitle.setText(none);
        } else {
            holderView.tvTitle.setText(coach.getTitle());
        }

        // String concatenation turns a null avatar into the literal text "null" before it is
        // passed to the loader.
        Tools.GlidePortraitLoaderMiddle(mContext, "" + coach.getAvatar(),holderView.imgPortrait);
        // The flag is hidden for a null or empty image string and loaded only when a non-empty
        // value is present.
        if(coach.getCountryImg()==null){
            holderView.imgFlag.setVisibility(View.GONE);
        }else if (TextUtils.equals("",coach.getCountryImg())) {
            holderView.imgFlag.setVisibility(View.GONE);
        } else {
            holderView.imgFlag.setVisibility(View.VISIBLE);
            Tools.GlidePortraitLoader(mContext, coach.getCountryImg(),holderView.imgFlag);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CoachMainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("coach_id", coach.getId());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                // The analytics event is sent after the activity start is requested, using the
                // same Activity as the event context.
                if(tage.equals("1")) { //收藏
                    MobclickAgent.onEvent(mContext, "myteacher_collect_teachercard");
                }else{  //付费
                    MobclickAgent.onEvent(mContext, "myteacher_paid_teachercard");
                }

            }
        });
        return convertView;
    }

    public class HolderView {
        private CircleImageView imgPortrait;
        private CircleImageView imgFlag;
        private ImageView iv_coach_type;
        private TextView tvNick;
        private TextView tvScore;
        private TextView tvTitle;
        private TextView tvInfo;
    }

}
