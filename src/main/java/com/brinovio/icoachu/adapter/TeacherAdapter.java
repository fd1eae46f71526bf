/*
 * Lists teachers as item_teacher rows with portrait, name, score, title or a fallback, role badge,
 * gender tag, lesson count and a follow button. On each call getView inflates a new row and
 * HolderView, tags the holder, and binds the row from the Teacher at that position. Taps on the
 * follow button go to the SeleteCallBack given at construction when CacheUtil reports a logged-in
 * user, and open LoginActivity otherwise.
 */
package com.brinovio.icoachu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.Teacher;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.utils.CacheUtil;

import java.util.ArrayList;

public class TeacherAdapter extends BaseAdapter {
    private ArrayList<Teacher> list;
    private Activity context;
    public OnCollectClickListener mListener;
    /**
     * Receives follow and unfollow requests by position; getView calls it with no null check, so
     * it must be set before a logged-in user taps the button.
     */
    private SeleteCallBack seleteCallBack;
    /**
     * Says at tap time whether a user is logged in.
     */
    private final CacheUtil cacheUtil;

    public TeacherAdapter(Activity context, ArrayList<Teacher> list, SeleteCallBack seleteCallBack) {
        cacheUtil = CacheUtil.getInstance(context);
            this.list = list;
        this.context = context;
        this.seleteCallBack = seleteCallBack;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Teacher getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call without using convertView, so no state carries over
        // between binds.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_teacher, null);
        HolderView holderView = new HolderView();
        holderView.imgPortrait = (CircleImageView)convertView.findViewById(R.id.img_portrait);
        holderView.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        holderView.tvScore = (TextView) convertView.findViewById(R.id.tv_score);
        holderView.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
        holderView.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
        holderView.imgTag = (ImageView) convertView.findViewById(R.id.img_tag);
        holderView.tvSelector = (TextView)convertView.findViewById(R.id.tv_selector);
        holderView.imgTeacherOfficial = (ImageView) convertView.findViewById(R.id.img_teacher_official);
        convertView.setTag(holderView);
        final Teacher teacher = getItem(position);
        // Login state and the teacher's follow flag are read when the tap happens: a followed
        // teacher triggers SeleteUnAttention and an unfollowed one SeleteAttention. Without a
        // login the tap opens LoginActivity instead.
        holderView.tvSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cacheUtil.isLogin()){
                    if (teacher.getIsFollowingUser()){
                        seleteCallBack.SeleteUnAttention(position);
                    }else {
                        seleteCallBack.SeleteAttention(position);
                    }
                }else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        holderView.tvTitle.setText(teacher.getNick());
        Tools.GlideImageLoader60Height(context,teacher.getAvatar(),holderView.imgPortrait);
        holderView.tvScore.setText(""+teacher.getCommentScore());
        // A null or empty title shows teacher_degree_none instead.
        if (TextUtils.isEmpty(teacher.getTitle())){
            String degree_none = context.getResources().getString(R.string.teacher_degree_none);
            holderView.tvContent.setText(degree_none);
        }else {
            holderView.tvContent.setText(teacher.getTitle());
        }
        Tools.setTeacherListRoleType(teacher.getRoleType(),holderView.imgTeacherOfficial);
        // Followed teachers get a gray hollow button with prompt-coloured collected text; the rest
        // get the login background with red add_collect text.
        if (teacher.getIsFollowingUser()){
            holderView.tvSelector.setBackgroundResource(R.drawable.btn_bg_gray_hollow);
            holderView.tvSelector.setTextColor(context.getResources().getColor(R.color.text_color_prompt));
            holderView.tvSelector.setText(context.getString(R.string.collected));
        }else{
            holderView.tvSelector.setBackgroundResource(R.drawable.btn_bg_login);
            holderView.tvSelector.setTextColor(context.getResources().getColor(R.color.text_color_red));
            holderView.tvSelector.setText(context.getString(R.string.add_collect));
        }
        // The lesson count is passed to teach_count as a string.
        String countTeach = String.format(context.getString(R.string.teach_count),teacher.getLessonCount()+"");
        holderView.tvCount.setText(countTeach);
        Tools.setGender(teacher.getGender(),holderView.imgTag);
        return convertView;
    }

    public class HolderView {
        private CircleImageView imgPortrait;
        private TextView tvTitle;
        private TextView tvScore;
        private TextView tvCount;
        private TextView tvContent;
        private ImageView imgTag;
        private TextView tvSelector;
        private ImageView imgTeacherOfficial;
    }

    public void setOnCollectClickListener(OnCollectClickListener clickListener){
        mListener = clickListener;
    }

    public interface OnCollectClickListener{
        void onClick(int position);
    }

    /**
     * Follow actions by row position, called from the follow button in getView.
     */
    public interface SeleteCallBack{
        void SeleteAttention(int position);
        void SeleteUnAttention(int position);
    }
}
