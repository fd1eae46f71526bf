/*
 * Shows at most seven avatars from a list of Teacher objects, drawing a fixed chair image for any
 * entry whose id is 0.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.Teacher;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;

import java.util.List;

public class SignupStudentAdapter extends BaseAdapter {
    /**
     * Upper bound for getCount, so items after the seventh are never bound.
     */
    public static final int MAX_COACH_COUNT = 7;
    private Activity mContext;
    private List<?> coachList;

    public SignupStudentAdapter(Activity mContext, List<?> coachList) {
        this.mContext = mContext;
        this.coachList = coachList;
    }

    @Override
    public int getCount() {
        //最多显示7个
        if (coachList == null || coachList.size() < MAX_COACH_COUNT) {
            // Below the cap the real size is returned, or 0 for a null list. A list of 10 gives 7
            // rows and a list of 3 gives 3.
            return coachList == null ? 0 : coachList.size();
        } else {
            return MAX_COACH_COUNT;
        }

    }

    @Override
    public Object getItem(int i) {
        return coachList == null ? 0 : coachList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        HolderView holder;

        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_student, null);
            holder = new HolderView();
            holder.imgStudent = (CircleImageView) view.findViewById(R.id.img_student);
            view.setTag(holder);
        } else {
            holder = (HolderView) view.getTag();
        }

        // Each element is cast to Teacher, so the list must hold only Teacher objects.
        final Teacher teacher = (Teacher) getItem(position);


        // Id 0 loads the bundled icon_chair image through Glide instead of an avatar URL.
        if (teacher.getId() == 0) {
            Glide.with(mContext).load(R.mipmap.icon_chair).into(holder.imgStudent);
        } else {
            Tools.GlidePortraitLoaderSmall(mContext, teacher.getAvatar(), holder.imgStudent);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return view;
    }

    /**
     * Holds the single image view of a row, so a recycled view skips the lookup.
     */
    public class HolderView {
        private CircleImageView imgStudent;
    }

}
