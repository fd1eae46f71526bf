/*
 * Binds Comment entries to rows showing the commenter's portrait, gender, nickname, text, date and
 * star rating. A constructor argument caps the number of rows. Tapping the portrait or nickname
 * requests the commenter's user record. The adapter's Handler receives the reply with what 12 and
 * then shows a toast when getIsBlackedByUser is true. Otherwise it opens either the viewer's own
 * homepage, when the id matches the cached user id, or another user's homepage carrying that
 * user's id and nickname.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.Comment;
import com.brinovio.icoachu.entity.HomePage;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.my.homepage.MyPersonalHomepageActivity;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.ui.RatingBar;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DateUtils;

import java.util.List;

/**
 * 课程评论列表适配器，MAX_SIZE 为 -1 时不限条数
 */
public class CoachCourseCommentAdapter extends BaseAdapter {

    private Activity mContext;

    /**
     * Must be non-null, since getCount calls size on it without a check.
     */
    private List<Comment> commentList;

    private CacheUtil cacheUtil;

    private MyAsyncHttpClient httpClient;

    /**
     * Per-instance row cap, not a constant. The constructor overwrites it, and -1 means no cap.
     */
    private int MAX_SIZE = 0;

    public CoachCourseCommentAdapter(Activity mContext, List<Comment> commentList, int maxSize) {
        super();
        this.mContext = mContext;
        this.commentList = commentList;
        this.MAX_SIZE = maxSize;
        httpClient = MyAsyncHttpClient.getInstance(mContext);
        cacheUtil = CacheUtil.getInstance(mContext);
    }

    @Override
    public int getCount() {
        // With 5 comments, maxSize 3 shows 3 rows, maxSize -1 shows all 5, and maxSize 0 shows
        // none. A cap above the size shows every comment.
        if (MAX_SIZE == -1) {
            return commentList.size();
        }
        return commentList.size() > MAX_SIZE ? MAX_SIZE : commentList.size();
    }

    @Override
    public Object getItem(int position) {
        return commentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        if (convertView == null) {
            // Only a new row view is inflated and searched for its children. Recycled views return
            // their holder from the tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coach_course_comment_layout, null);
            holderView = new HolderView();
            holderView.imgPortrait = (CircleImageView) convertView.findViewById(R.id.comment_portrait);
            holderView.tvUserNick = (TextView) convertView.findViewById(R.id.comment_nickname);
            holderView.tvTime = (TextView) convertView.findViewById(R.id.comment_time);
            holderView.tvContent = (TextView) convertView.findViewById(R.id.comment_content);
            holderView.gender = (ImageView) convertView.findViewById(R.id.comment_gender);
            holderView.ratingBar = (RatingBar) convertView.findViewById(R.id.rating_bar);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        final Comment comment = commentList.get(position);
        // 评论者头像
        Tools.GlidePortraitLoaderSmall(mContext, comment.getAvatar(), holderView.imgPortrait);
        Tools.setGender(comment.getGender(), holderView.gender);
        // 评论者姓名
        holderView.tvUserNick.setText(comment.getNick());
        // 评论内容
        if (TextUtils.isEmpty(comment.getComment())){
            float commentScore = comment.getCommentScore();
            if (commentScore < 3.0f){
                holderView.tvContent.setText(mContext.getResources().getString(R.string.rating_1));
            } else if (commentScore > 3.0f){
                holderView.tvContent.setText(mContext.getResources().getString(R.string.rating_5));
            }else if (commentScore == 3.0f){
                holderView.tvContent.setText(mContext.getResources().getString(R.string.rating_3));
            }
        }else {
            holderView.tvContent.setText(comment.getComment());
        }


        // 评论时间
        holderView.tvTime.setText(DateUtils.getFormatTime(mContext, comment.getCommentDate()));
        // 课程评分
        holderView.ratingBar.setStar(comment.getCommentScore());

        // 查看用户主页
        View.OnClickListener portraitClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reply is delivered to the handler below with what 12.
                MyAsyncHttpClient.onGetHttp("https://api.example:58081/coachStudApp/users/" + comment.getStudentId(), handler, 12);
            }
        };

        holderView.imgPortrait.setOnClickListener(portraitClickListener);
        holderView.tvUserNick.setOnClickListener(portraitClickListener);

        return convertView;
    }

    /**
     * 查看评论者的个人主页
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String response = (String) msg.obj;
            switch (msg.what) {
                case 12:
                    // Expects a JSON body with an integer "code" and a "data" object. Codes other
                    // than 0 are dropped without feedback.
                    JSONObject jsObj = JSON.parseObject(response.toString());
                    int code = jsObj.getIntValue("code");
                    if (code == 0) {
                        HomePage homePage = JSON.parseObject(jsObj.getString("data"),HomePage.class);
                        if (homePage.getIsBlackedByUser()) {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.hint_access_authority), Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = null;
                            // The id is compared as text with the cached user id. A match opens
                            // the viewer's own homepage with no extras.
                            if (String.valueOf(homePage.getId()).equals(cacheUtil.getUserId())) {
                                intent = new Intent(mContext, MyPersonalHomepageActivity.class);
                                mContext.startActivity(intent);
                            } else {
                                intent = new Intent(mContext, PersonalHomepageActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("user_user_id_key", homePage.getId());
                                bundle.putString("name", homePage.getNick());
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public class HolderView {
        private TextView tvUserNick;    // 用户昵称
        private TextView tvTime;        // 评论时间
        private TextView tvContent;     // 评论内容
        private CircleImageView imgPortrait;      // 评论者头像
        private ImageView gender;       // 用户性别
        private RatingBar ratingBar; // 评分
    }

}
