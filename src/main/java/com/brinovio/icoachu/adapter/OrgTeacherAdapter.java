/*
 * A RecyclerView adapter that runs in one of two modes, fixed by the flag given at construction.
 * TEACHER rows show a coach card with score, lesson count and a follow toggle; STUDENT rows show a
 * strip of avatars. The flag, not the view type, decides both the layout that is inflated and
 * which fields the ViewHolder looks up, so a holder has only the views of its mode. Teacher mode
 * caps the list at five items. Student mode fits as many 52dp cells as the screen width minus 30dp
 * allows, plus one "show more" cell when the list is longer. Avatar taps start activities
 * directly, while follow taps go through OnItemClickListener.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.OrgStudent;
import com.brinovio.icoachu.entity.Teacher;
import com.brinovio.icoachu.models.coach.CoachMainActivity;
import com.brinovio.icoachu.models.my.BigClassStudentListActivity;
import com.brinovio.icoachu.models.my.homepage.MyPersonalHomepageActivity;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.List;

public class OrgTeacherAdapter extends RecyclerView.Adapter<OrgTeacherAdapter.ViewHolder> {

    /**
     * Values callers pass as the flag; the same value selects the layout, the holder lookups, the
     * binding and the count.
     */
    private static final int TEACHER = 0;
    private static final int STUDENT = 1;

    private List mList;
    private Context mContext;
    private int mFlag;
    /**
     * Written by getItemCount and read by onBindViewHolder to spot the extra cell, so binding
     * relies on the value from the latest count call.
     */
    private int showCount;
    private final int screenWidth;
    private boolean isOrg;
    private int mClassId;

    /**
     * This form leaves isOrg false and mClassId 0; those two values are only sent by the student
     * "show more" cell.
     */
    public OrgTeacherAdapter(Context context, List list, int flag) {
        this.mContext = context;
        this.mList = list;
        this.mFlag = flag;
        // Screen width is read once here, and getItemCount uses it to size the student strip; the
        // cast requires an Activity context.
        screenWidth = UIUtils.getScreenMetrics((Activity) mContext).widthPixels;
    }

    public OrgTeacherAdapter(Context context, List list, int flag,boolean isOrg,int classId) {
        this.mContext = context;
        this.mList = list;
        this.mFlag = flag;
        this.isOrg = isOrg;
        this.mClassId = classId;
        screenWidth = UIUtils.getScreenMetrics((Activity) mContext).widthPixels;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (mFlag){
            case TEACHER:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_org_teacher, null);
                break;
            case STUDENT:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_org_student, null);
                break;
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        switch (mFlag){
            case TEACHER:
                // In this mode the list is assumed to hold Teacher objects.
                final Teacher teacher = (Teacher) mList.get(position);
                Tools.GlidePortraitLoader((Activity) mContext,teacher.getAvatar(),holder.img_portrait);
                // Reset because a recycled holder may have been hidden by the unknown-gender
                // branch; 0 is female, 1 is male, and other values hide the icon.
                holder.img_tag.setVisibility(View.VISIBLE);
                if (teacher.getGender()==0) {
                    holder.img_tag.setImageResource(R.mipmap.icon_female);
                } else if (teacher.getGender()==1) {
                    holder.img_tag.setImageResource(R.mipmap.icon_male);
                } else {
                    holder.img_tag.setVisibility(View.GONE);
                }
                holder.tv_name.setText(teacher.getNick());
                holder.tv_star.setText(String.valueOf(teacher.getCommentScore()));
                String str;
                // Lesson counts above 1 use the plural string; 0 and 1 use the singular.
                if (teacher.getLessonCount()>1){
                    str = String.format(mContext.getString(R.string.teach_count_s), teacher.getLessonCount()+"");
                }else{
                    str = String.format(mContext.getString(R.string.teach_count), teacher.getLessonCount()+"");
                }
                holder.tv_talk.setText(str);
                // The selected state and the label both mirror the follow flag, so a recycled row
                // never shows the previous teacher's state.
                if(teacher.getIsFollowingUser()){
                    holder.tv_selector.setSelected(true);
                    holder.tv_selector.setText(mContext.getString(R.string.collected));
                }else {
                    holder.tv_selector.setSelected(false);
                    holder.tv_selector.setText(mContext.getString(R.string.add_collect));
                }
                //添加收藏
                holder.tv_selector.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener!=null){
                            // Reads the follow state at click time and passes the state before the
                            // toggle, leaving the listener to decide the action.
                            boolean isCollect = teacher.getIsFollowingUser();
                            mListener.onCollectClick(position,isCollect);
                        }
                    }
                });
                //头像点击
                holder.img_portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext,CoachMainActivity.class);
                        // Fetches the teacher again from the list by position when clicked,
                        // instead of using the captured object.
                        intent.putExtra("coach_id",((Teacher)mList.get(position)).getId());
                        mContext.startActivity(intent);
                    }
                });
                break;
            case STUDENT:
                final OrgStudent student = (OrgStudent) mList.get(position);
                    // The extra cell also loads the avatar of the student at its position, with
                    // the "show more" view shown over it.
                    Tools.GlidePortraitLoaderSmall((Activity) mContext,student.getAvatar(),holder.civ_icon);
                    // Only true when the list was truncated and this is the extra cell. For
                    // example, a 1080px-wide screen at density 3 gives (1080 - 90) / 156 = 6, so
                    // 10 students yield 7 cells and position 6 becomes "show more".
                    if (getItemCount()==showCount+1&&position==showCount){
                        holder.iv_show_more.setVisibility(View.VISIBLE);
                        // Clears the avatar click so the extra cell responds only through "show
                        // more".
                        holder.civ_icon.setOnClickListener(null);
                        holder.iv_show_more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(mContext,BigClassStudentListActivity.class);
                                intent.putExtra("classId",mClassId);
                                intent.putExtra("isOrg",isOrg);
                                mContext.startActivity(intent);
                            }
                        });
                    }else{
                        // A recycled view that once held "show more" has that cell hidden and
                        // its click handler cleared.
                        holder.iv_show_more.setVisibility(View.GONE);
                        holder.iv_show_more.setOnClickListener(null);
                        holder.civ_icon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent;
                                // IDs are compared as strings because the cached user id is a
                                // String. The viewer's own profile opens with no extras, while
                                // another user's id goes in the bundle under "user_user_id_key".
                                if (TextUtils.equals(String.valueOf(student.getId()),CacheUtil.getInstance(mContext).getUserId())){
                                    intent = new Intent(mContext, MyPersonalHomepageActivity.class);
                                }else {
                                    intent = new Intent(mContext,PersonalHomepageActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("user_user_id_key", student.getId());
                                    intent.putExtras(bundle);
                                }
                                mContext.startActivity(intent);
                            }
                        });
                    }
                break;
        }

    }

    @Override
    public int getItemCount() {
        if (mFlag==STUDENT&&mList!=null){
            // Number of whole 52dp cells that fit across the screen after 30dp is set aside;
            // integer division drops any partial cell.
            showCount = (screenWidth - UIUtils.dp2px(30)) / UIUtils.dp2px(52);
            // A list that fits is shown in full; a longer one is cut to showCount items plus one
            // extra cell.
            if (mList.size()<=showCount)
                return mList.size();
            else
                return showCount+1;
        }else if (mFlag==TEACHER&&mList!=null){
            // Teacher mode shows at most five rows, whatever the list size.
            if (mList.size()>5)
                return 5;
            else
                return mList.size();
        }else
            return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView civ_icon;
        TextView iv_show_more,tv_selector;
        CircleImageView img_portrait;
        ImageView img_tag;
        TextView tv_name,tv_star,tv_talk;

        public ViewHolder(View itemView) {
            super(itemView);
            // Only the views of the current mode are looked up; fields for the other mode stay
            // null.
            switch (mFlag) {
                case OrgTeacherAdapter.TEACHER:
                    tv_selector = (TextView) itemView.findViewById(R.id.tv_selector);
                    img_portrait = (CircleImageView) itemView.findViewById(R.id.img_portrait);
                    img_tag = (ImageView) itemView.findViewById(R.id.img_tag);
                    tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                    tv_star = (TextView) itemView.findViewById(R.id.tv_star);
                    tv_talk = (TextView) itemView.findViewById(R.id.tv_talk);
                    break;
                case OrgTeacherAdapter.STUDENT:
                    civ_icon = (CircleImageView) itemView.findViewById(R.id.civ_icon);
                    iv_show_more = (TextView) itemView.findViewById(R.id.iv_show_more);
                    break;
            }
        }
    }

    /**
     * Public and possibly null; the follow handler checks it before calling onCollectClick.
     */
    public OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
        void onCollectClick(int position, boolean isCollected);
    }
}
