/*
 * Binds Comment entries to rows showing the commenter's portrait, gender, nickname, comment text,
 * date, course title, star rating and class type label. Tapping the course area opens a course
 * detail screen chosen by the course's class type value. Tapping the portrait or nickname sends a
 * GET for the commenter's user record, and the reply comes back to the adapter's own Handler with
 * what set to 12. The handler parses the JSON and shows a toast when getIsBlackedByUser is true.
 * Otherwise it opens the viewer's own homepage when the returned id matches the cached user id, or
 * another user's homepage. The CacheUtil and HTTP client instances are fetched once in the
 * constructor.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.Comment;
import com.brinovio.icoachu.entity.HomePage;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.course.course_detail.ActivityCourseDetail;
import com.brinovio.icoachu.models.i_am_coach.CoachCourseDetailActivity;
import com.brinovio.icoachu.models.my.homepage.MyPersonalHomepageActivity;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.ui.RatingBar;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DateUtils;

import java.util.List;

/**
 * 教练评论列表适配器
 */
public class CoachCommentAdapter extends BaseAdapter {

    private Activity mContext;

    /**
     * Backing data for the rows. getCount accepts null, but getItem and getView index it directly.
     */
    private List<Comment> commentList;

    /**
     * Supplies the current user's id, which the handler compares against the returned profile id.
     */
    private CacheUtil cacheUtil;

    private MyAsyncHttpClient httpClient;

    public CoachCommentAdapter(Activity mContext, List<Comment> commentList) {
        super();
        this.mContext = mContext;
        this.commentList = commentList;
        httpClient = MyAsyncHttpClient.getInstance(mContext);
        cacheUtil = CacheUtil.getInstance(mContext);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return commentList == null ? 0 : commentList.size();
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
            // Only a new row view is inflated and searched for its children. Recycled views come
            // back with the holder stored in their tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coach_comment_layout, null);
            holderView = new HolderView();
            holderView.imgPortrait = (CircleImageView) convertView.findViewById(R.id.comment_portrait);
            holderView.tvUserNick = (TextView) convertView.findViewById(R.id.comment_nickname);
            holderView.tvTime = (TextView) convertView.findViewById(R.id.comment_time);
            holderView.tvContent = (TextView) convertView.findViewById(R.id.comment_content);
            holderView.tvCourseTitle = (TextView) convertView.findViewById(R.id.comment_course_title);
            holderView.tvType1 = (TextView) convertView.findViewById(R.id.comment_course_type);
            holderView.gender = (ImageView) convertView.findViewById(R.id.comment_gender);
            holderView.toCourse = (LinearLayout) convertView.findViewById(R.id.to_course);
            holderView.ratingBar = (RatingBar) convertView.findViewById(R.id.rating_bar);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        final Comment comment = commentList.get(position);
        // 评论者头像
        String avatar = "" + comment.getAvatar();
        // Concatenating with "" turns a null avatar into the four-character text "null", so the
        // loader never receives null here.
        Tools.GlidePortraitLoaderSmall(mContext, avatar, holderView.imgPortrait);
        Tools.setGender(comment.getGender(), holderView.gender);
        // 评论者姓名
        holderView.tvUserNick.setText(comment.getNick());
        // 评论内容
        // An empty or missing comment is replaced by a stock phrase picked from the score. Below 3 gives
        // rating_1, above 3 gives rating_5, and exactly 3 gives rating_3. For example, 2.5
        // shows rating_1 and 3.5 shows rating_5.
        if (TextUtils.isEmpty(comment.getComment())){
            // If the score is NaN, none of the three comparisons holds, and the text from the
            // row's previous use stays.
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
        // 课程标题
        holderView.tvCourseTitle.setText(comment.getCourseTitle());
        // 课程评分
        holderView.ratingBar.setStar(comment.getCommentScore());
        // The label depends on both the experience type and the class type.
        Tools.setClassType(comment.getExpType(), comment.getClassType(), holderView.tvType1);

        // The listener is set again on every bind, so a recycled row opens the course of the
        // comment it now shows, captured through the final local.
        holderView.toCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Class type 3 opens the coach course screen with only course_id. Every other
                // value opens ActivityCourseDetail and also passes the type, so type 1 sends
                // class_type 1.
                if (comment.getClassType().getValue() == 3) {
                    // 私教
                    Intent mIntent = new Intent(mContext, CoachCourseDetailActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("course_id", comment.getCourseId());
                    mIntent.putExtras(mBundle);
                    mContext.startActivity(mIntent);

                } else {
                    // 班课、小班课
                    Intent mIntent = new Intent(mContext, ActivityCourseDetail.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("course_id", comment.getCourseId());
                    mBundle.putInt("class_type", comment.getClassType().getValue());
                    mIntent.putExtras(mBundle);
                    mContext.startActivity(mIntent);
                }
            }
        });


        // 查看用户主页
        View.OnClickListener portraitClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The student id is appended to the users path. The result is delivered to the
                // handler with what 12, the only code it acts on.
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
            // The reply in msg.obj is cast to String and must be JSON carrying a "code" field and
            // a "data" object.
            String response = (String) msg.obj;
            switch (msg.what) {
                case 12:
                    JSONObject jsObj = JSON.parseObject(response.toString());
                    int code = jsObj.getIntValue("code");
                    // Only code 0 continues. Any other code ends the handling with no message to
                    // the user.
                    if (code == 0) {
                        HomePage homePage = JSON.parseObject(jsObj.getString("data"),HomePage.class);
                        if (homePage.getIsBlackedByUser()) {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.hint_access_authority), Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = null;
                            // The numeric id is compared as text with the cached id, so id 42
                            // matches a cached "42" and opens the viewer's own homepage.
                            if (String.valueOf(homePage.getId()).equals(cacheUtil.getUserId())) {
                                intent = new Intent(mContext, MyPersonalHomepageActivity.class);
                                mContext.startActivity(intent);
                            } else {
                                intent = new Intent(mContext, PersonalHomepageActivity.class);
                                Bundle bundle = new Bundle();
                                // Another user's homepage receives the id under "user_user_id_key"
                                // and the nickname under "name".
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
        private TextView tvCourseTitle; // 课程标题
        private TextView tvType1;       // 班课类型，如 大班课、小班课、私教
        private ImageView gender;       // 用户性别
        /**
         * Clickable area that leads to the commented course.
         */
        private LinearLayout toCourse;
        private RatingBar ratingBar; // 评分
    }

}
