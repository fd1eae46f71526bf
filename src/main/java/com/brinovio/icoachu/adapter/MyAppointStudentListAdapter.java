/*
 * Backs a row of enrolled-student portraits and shows no more than seven entries from the supplied
 * list. getCount caps the size. getView inflates or reuses a row through HolderView and fills it
 * from the matching Students item, except the seventh slot, which shows the separate count passed
 * to the constructor. Tapping an ordinary portrait opens PersonalHomepageActivity with that
 * student's id and nickname.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.Students;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;

import java.util.List;

public class MyAppointStudentListAdapter extends BaseAdapter {
    /**
     * Cap on rendered slots; the slot at index MAX_COACH_COUNT - 1, which is 6, doubles as the
     * total-count tile.
     */
    public static final int MAX_COACH_COUNT = 7;

    private List<?> coachList;
    private Activity mContext;
    /**
     * Total supplied by the caller and printed in the last slot; it is independent of
     * coachList.size().
     */
    private int count;

    public MyAppointStudentListAdapter(Activity context, List<?> coachList, int count) {
        this.mContext = context;
        this.coachList = coachList;
        this.count = count;
    }

    @Override
    public int getCount() {
        // Yields min(size, 7), or 0 for a null list: 3 students give 3 slots, 12 students give 7.
        if (coachList == null || coachList.size() < MAX_COACH_COUNT) {
            return coachList == null ? 0 : coachList.size();
        } else {
            return MAX_COACH_COUNT;
        }
    }

    @Override
    public Object getItem(int i) {
        // With a null list getCount is 0, so getView never reaches this branch.
        return coachList == null ? 0 : coachList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        HolderView holder;
        if (view == null) {
            // Inflated only when no recycled view is offered; the HolderView stored in the tag
            // spares later findViewById calls on reuse.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_student_list, null);
            holder = new HolderView();
            holder.imgPortrait = (CircleImageView) view.findViewById(R.id.img_portrait);
            holder.tvMore = (TextView) view.findViewById(R.id.tv_more);
            holder.imgGender = (ImageView) view.findViewById(R.id.img_gender);
            view.setTag(holder);
        } else {
            holder = (HolderView) view.getTag();
        }

        // The cast runs for every position, including index 6 where the student is not displayed,
        // so each list element must be a Students object.
        final Students student = (Students) getItem(position);
        // The last visible slot shows the total student count instead of a portrait
        if (position == MAX_COACH_COUNT - 1) {
            holder.imgPortrait.setBackgroundResource(R.mipmap.bg_enroll_student_default_portrait);
            holder.tvMore.setVisibility(View.VISIBLE);
            holder.tvMore.setText(String.valueOf(this.count));
        } else {
            // Concatenating with an empty string means a null avatar reaches the loader as the
            // text "null" rather than as null.
            String url = "" + student.getAvatar();
            Tools.GlidePortraitLoader(mContext, url, holder.imgPortrait);
            holder.tvMore.setVisibility(View.GONE);
            Tools.setGender(student.getGender(), holder.imgGender);
            // Setting the listener on each bind replaces the one from the row's earlier position,
            // so the tap targets the student now shown.
            holder.imgPortrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PersonalHomepageActivity.class);
                    Bundle bundle = new Bundle();
                    // The student is captured as a final local so the anonymous listener reads the
                    // item bound at this call.
                    bundle.putInt("user_user_id_key", student.getId());
                    bundle.putString("name", student.getNick());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }

        return view;
    }

    public class HolderView {
        private CircleImageView imgPortrait;
        private TextView tvMore;
        private ImageView imgGender;
    }

}
