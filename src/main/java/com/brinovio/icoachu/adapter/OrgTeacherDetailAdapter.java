/*
 * ListView adapter for Teacher entries, where each row shows avatar, role tag, gender icon,
 * nickname, title, score, lesson count and a follow toggle. The ViewHolder is filled inline when a
 * row is first inflated and kept in the view's tag, and every field is rewritten on each bind.
 * Avatar taps open CoachMainActivity with the teacher id. Follow taps call the optional
 * OnCollectClickListener with the position and the current follow state. The context is cast to
 * Activity for image loading, so it must be one.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.Teacher;
import com.brinovio.icoachu.models.coach.CoachMainActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;

import java.util.List;

public class OrgTeacherDetailAdapter extends BaseAdapter{

    /**
     * A null list reads as zero rows in getCount.
     */
    private List<Teacher> mList;
    private Context mContext;

    public OrgTeacherDetailAdapter(Context context, List<Teacher> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            // Inflated with the parent but not attached, so the parent's layout params apply to
            // the row.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_org_teacher_detail, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.civ_icon = (CircleImageView) convertView.findViewById(R.id.civ_icon);
            viewHolder.iv_gender = (ImageView) convertView.findViewById(R.id.iv_gender);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            viewHolder.tv_star = (TextView) convertView.findViewById(R.id.tv_star);
            viewHolder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            viewHolder.tv_selector = (TextView) convertView.findViewById(R.id.tv_selector);
            viewHolder.tea_tag = (ImageView) convertView.findViewById(R.id.tea_tag);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Teacher teacher = (Teacher) getItem(position);
        Tools.GlidePortraitLoader((Activity) mContext,teacher.getAvatar(),viewHolder.civ_icon);
        // The role tag image is chosen by Tools from the teacher's role type.
        Tools.setTeacherListRoleType(teacher.getRoleType(), viewHolder.tea_tag);
        // Reset first because a recycled row may have had the icon hidden; gender 0 is female, 1
        // is male, and any other value hides it.
        viewHolder.iv_gender.setVisibility(View.VISIBLE);
        if (teacher.getGender()==0)
            viewHolder.iv_gender.setImageResource(R.mipmap.icon_female);
        else if (teacher.getGender()==1)
            viewHolder.iv_gender.setImageResource(R.mipmap.icon_male);
        else{
            viewHolder.iv_gender.setVisibility(View.GONE);
        }
        viewHolder.tv_name.setText(teacher.getNick());
        viewHolder.tv_star.setText(String.valueOf(teacher.getCommentScore()));
        // The teach_count format is used for every count, with the number passed as a String.
        String str = String.format(mContext.getString(R.string.teach_count), teacher.getLessonCount()+"");

        viewHolder.tv_comment.setText(str);
        viewHolder.tv_desc.setText(teacher.getTitle());
        // The selected state and the label both follow the follow flag, so recycled rows never
        // keep the old state.
        if(teacher.getIsFollowingUser()){
            viewHolder.tv_selector.setSelected(true);
            viewHolder.tv_selector.setText(mContext.getString(R.string.collected));
        }else {
            viewHolder.tv_selector.setSelected(false);
            viewHolder.tv_selector.setText(mContext.getString(R.string.add_collect));
        }
        viewHolder.tv_selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener!=null){
                    // Reads the follow state at click time and passes the value before any toggle;
                    // the position comes from the final parameter of this bind.
                    boolean isCollect = teacher.getIsFollowingUser();
                    mListener.onCollect(position,isCollect);
                }
            }
        });
        // Both listeners are replaced on each bind, so a recycled row acts on the teacher it
        // currently shows.
        viewHolder.civ_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,CoachMainActivity.class);
                intent.putExtra("coach_id",teacher.getId());
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHolder {
        CircleImageView civ_icon;
        ImageView iv_gender,tea_tag;
        TextView tv_name,tv_desc,tv_star,tv_comment,tv_selector;
    }

    /**
     * Public and possibly null; the follow handler checks it before calling.
     */
    public OnCollectClickListener mListener;

    public void setOnCollectClickListener(OnCollectClickListener listener) {
        mListener = listener;
    }

    /**
     * Receives the tapped row position and whether that teacher was already followed.
     */
    public interface OnCollectClickListener{
        void onCollect(int position, boolean isCollected);
    }
}
