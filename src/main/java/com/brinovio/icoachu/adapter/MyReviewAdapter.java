/*
 * Binds a list of the user's own comments (each a PostingReplyBean) into list rows and opens the
 * commented item when a row is tapped. getView reuses rows through a ViewHolder kept in the view
 * tag. It fills the commenter's avatar, gender badge, name, comment text and first attached image,
 * plus a one-line description of the target built from its decoded title and content. Each bind
 * also installs a click listener that starts either an answer detail screen or a posting detail
 * screen, depending on the review type.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.models.answer_help.AnswerDetailActivity;
import com.brinovio.icoachu.models.posting.PostingDetailActivity;
import com.brinovio.icoachu.models.posting.entity.PostingReplyBean;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.ui.RoundedImageView;
import com.brinovio.icoachu.utils.AsciiDecode;

import java.util.List;

/**
 * Use:我的评论
 */

public class MyReviewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Raw list: getView casts every element to PostingReplyBean, so each entry must be one.
     */
    private List mList;

    public MyReviewAdapter(Context context, List mList) {
        mContext = context;
        this.mList = mList;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The ViewHolder is stored in the tag so the view lookups run only when a row is first
            // inflated, not on every recycle.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_review, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final PostingReplyBean review = (PostingReplyBean) getItem(position);
        // The context is cast to Activity here, so the adapter must be constructed with an
        // Activity.
        Tools.GlidePortraitLoader((Activity) mContext, review.getAvatar(), viewHolder.civ_icon);

        viewHolder.civ_gendle.setVisibility(View.VISIBLE);
        // Gender 1 selects the male icon and 0 the female icon.
        if (review.getGender() == 1) {
            viewHolder.civ_gendle.setImageResource(R.mipmap.icon_male);
        } else if (review.getGender() == 0) {
            viewHolder.civ_gendle.setImageResource(R.mipmap.icon_female);
        }
        viewHolder.tv_name.setText(review.getNickName());

        // A null or empty comment text shows the voice-comment placeholder string instead.
        if (TextUtils.isEmpty(review.getCommentText())) {
            viewHolder.tv_content.setText(mContext.getString(R.string.community_comment_voice));
        } else {
            viewHolder.tv_content.setText(review.getCommentText());
        }

        // Only the first image's URL is shown; a null or empty list hides the image view so a
        // recycled row does not keep the previous row's picture visible.
        if (review.getImgList() != null) {
            if (review.getImgList().size() != 0) {
                viewHolder.iv_img.setVisibility(View.VISIBLE);
                String imgUrl = review.getImgList().get(0).getUrl();
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.default_avatar)
                        .error(R.mipmap.default_avatar);
                Glide.with(mContext).load(imgUrl).apply(options).into(viewHolder.iv_img);
            } else {
                viewHolder.iv_img.setVisibility(View.GONE);
            }
        } else {
            viewHolder.iv_img.setVisibility(View.GONE);
        }

        // Decoded title and content are joined with one space when both are present, e.g. "Tips"
        // and "Warm up first" give "Tips Warm up first". When both are empty, the format string is
        // filled with the post author's nickname. When only one is present, that one is decoded
        // and used alone.
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(review.getTitle()) && !TextUtils.isEmpty(review.getContent())) {
            String title = AsciiDecode.decode(review.getTitle());
            String content = AsciiDecode.decode(review.getContent());
            stringBuilder.append(title).append(" ").append(content);
        } else if (TextUtils.isEmpty(review.getTitle()) && TextUtils.isEmpty(review.getContent())) {
            stringBuilder.append(String.format(mContext.getString(R.string.community_review_content), review.getPostNickName()));
        } else if (TextUtils.isEmpty(review.getTitle())) {
            stringBuilder.append(AsciiDecode.decode(review.getContent()));
        } else {
            stringBuilder.append(AsciiDecode.decode(review.getTitle()));
        }
        viewHolder.tv_des.setText(stringBuilder.toString());

        viewHolder.tv_time.setText(review.getCommentTimeStr());

        // A new listener replaces the old one on every bind, so the closure always holds the
        // review for this row's current position.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Type 9 opens the answer detail with the post id as "answerId"; every other type
                // opens the posting detail with "postingId" and a "source" of 1.
                if (review.getType() == 9) {
                    //精选问答的详情
                    intent = new Intent(mContext, AnswerDetailActivity.class);
                    intent.putExtra("answerId", review.getPostId());
                } else {
                    intent = new Intent(mContext, PostingDetailActivity.class);
                    intent.putExtra("postingId", review.getPostId());
                    intent.putExtra("source", 1);
                }
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views, looked up once from the inflated item view.
     */
    class ViewHolder {
        View itemView;
        CircleImageView civ_icon, civ_gendle;
        TextView tv_name, tv_content, tv_des, tv_time;
        RoundedImageView iv_img;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            civ_icon = (CircleImageView) itemView.findViewById(R.id.civ_icon);
            civ_gendle = (CircleImageView) itemView.findViewById(R.id.civ_gendle);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            iv_img = (RoundedImageView) itemView.findViewById(R.id.iv_img);
            tv_des = (TextView) itemView.findViewById(R.id.tv_des);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
