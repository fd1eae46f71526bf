/*
 * Renders course comments with the student's avatar, nick, time, text, coach nick, star rating and
 * gender, and links each row to profiles. Tapping the coach nick opens CoachMainActivity directly
 * with the teacher id. Tapping the avatar area sends an async GET for the student's user record
 * with message code 12. The handler field then parses the JSON reply and either shows a toast when
 * access is refused, or opens the viewer's own homepage or the other user's homepage. The cached
 * user id from CacheUtil decides which homepage is opened.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.CourseComment;
import com.brinovio.icoachu.entity.HomePage;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.coach.CoachMainActivity;
import com.brinovio.icoachu.models.my.homepage.MyPersonalHomepageActivity;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.ui.RatingBar;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论listview Adapter
 */
public class CourseCommentAdapter extends BaseAdapter {

    private Activity mContext;
    private CacheUtil cacheUtil;
    /**
     * Items are cast to CourseComment in getView; a null list gives a count of 0.
     */
    private List<?> commentList = new ArrayList<>();
    /**
     * A nonzero course type hides the teacher info row.
     */
    private int mCourseType;
    private MyAsyncHttpClient httpClient;

    public CourseCommentAdapter(Activity mContext,
                                List<?> commentList, int courseType) {
        this.mContext = mContext;
        this.commentList = commentList;
        this.mCourseType = courseType;
        this.httpClient = MyAsyncHttpClient.getInstance(mContext);
        this.cacheUtil = CacheUtil.getInstance(mContext);
    }

    @Override
    public int getCount() {
        return commentList == null ? 0 : commentList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return commentList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * Caches the row's child views in the view tag, so findViewById runs only when a row is first
     * inflated.
     */
    public class HolderView {
        private CircleImageView imgPortrait;
        private RelativeLayout toPortrait;
        private TextView tvUserNick;
        private TextView tvTime;
        private TextView tvContent;
        private TextView tvCoachNick;
        private RatingBar ratingBar;
        private ImageView imgGender;
        private LinearLayout llTeacherInfo;
    }

    @Override
    public View getView(final int postion, View convertView, ViewGroup parent) {
        HolderView holderView;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_course_comment_layout, null);
            holderView = new HolderView();
            holderView.imgPortrait = (CircleImageView) convertView.findViewById(R.id.portrait);
            holderView.toPortrait = (RelativeLayout) convertView.findViewById(R.id.to_portrait);
            holderView.tvUserNick = (TextView) convertView.findViewById(R.id.tv_user_nick);
            holderView.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holderView.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holderView.tvCoachNick = (TextView) convertView.findViewById(R.id.tv_coach_nick);
            holderView.ratingBar = (RatingBar) convertView.findViewById(R.id.rating_bar);
            holderView.imgGender = (ImageView) convertView.findViewById(R.id.img_gender);
            holderView.llTeacherInfo = (LinearLayout) convertView.findViewById(R.id.ll_teacher_info);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();

        }
        // Final so both click listeners capture this row's comment.
        final CourseComment comment = (CourseComment) getItem(postion);
        // Concatenating with an empty string gives the loader a String even when the avatar is
        // null; the value then becomes the text "null".
        String avatar = comment.getStudentAvatar() + "";
        // 加载人员头像
        Tools.GlidePortraitLoaderSmall(mContext, avatar, holderView.imgPortrait);
        holderView.tvUserNick.setText(comment.getStudentNick());

        if (mCourseType != 0) {
            holderView.llTeacherInfo.setVisibility(View.GONE);
        }
        String contentStr = "";
        // When the comment text is empty, a canned phrase is chosen by score. The score is cast to
        // int first, so any fractional part is dropped. Scores outside 1 to 5 leave the text
        // empty.
        if (TextUtils.isEmpty(comment.getComment())) {
            switch ((int) comment.getLsonScore()) {
                case 1:
                    contentStr = mContext.getString(R.string.rating_1);
                    break;
                case 2:
                    contentStr = mContext.getString(R.string.rating_2);
                    break;
                case 3:
                    contentStr = mContext.getString(R.string.rating_3);
                    break;
                case 4:
                    contentStr = mContext.getString(R.string.rating_4);
                    break;
                case 5:
                    contentStr = mContext.getString(R.string.rating_5);
                    break;
                default:
                    break;
            }
        } else {
            contentStr = comment.getComment();
        }
        holderView.tvContent.setText(contentStr);
        holderView.tvTime.setText(DateUtils.getFormatTime(mContext,
                comment.getCommentDate()));
        holderView.tvCoachNick.setText(comment.getTeacherNick());
        // The rating bar receives the uncast score.
        holderView.ratingBar.setStar(comment.getLsonScore());
        Tools.setGender(comment.getGender(), holderView.imgGender);

        holderView.tvCoachNick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CoachMainActivity.class);
                Bundle bundle = new Bundle();
                // The teacher id is sent as an int under "coach_id".
                bundle.putInt("coach_id", comment.getTeacherId());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        holderView.toPortrait.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String userPersonalInfoUrl = "https://api.example:58081/coachStudApp/users/";
                // The reply is delivered to the handler field with what = 12, which is the only
                // case it handles.
                MyAsyncHttpClient.onGetHttp(userPersonalInfoUrl + comment.getStudentId(), handler, 12);
            }
        });
        return convertView;
    }

    /**
     * Created with no looper argument, so it runs on the looper of the thread that constructs the
     * adapter. It receives the user-info replies started from avatar clicks.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject json;
            Intent intent;
            // msg.obj is expected to hold the response body as a String.
            String result = (String) msg.obj;
            switch (msg.what) {
                case 12:   //查询用户个人信息
                    json = JSON.parseObject(result.toString());
                    int code = json.getIntValue("code");
                    // Only code 0 leads anywhere; any other code ends the handling with no
                    // feedback.
                    if (code == 0) {
                        HomePage emity = JSON.parseObject(
                                json.getString("data"), HomePage.class);
                        // A user who has blocked the viewer gets a toast and no navigation.
                        if (emity.getIsBlackedByUser()) {
                            Toast.makeText(
                                    mContext,
                                    mContext.getResources().getString(
                                            R.string.hint_access_authority),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The ids are compared as strings. A match opens the viewer's own homepage
                        // without extras. Otherwise the other user's homepage opens with their id
                        // and nick.
                        if (String.valueOf(emity.getId()).equals(
                                cacheUtil.getUserId())) {
                            intent = new Intent(mContext,
                                    MyPersonalHomepageActivity.class);
                        } else {
                            intent = new Intent(mContext,
                                    PersonalHomepageActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("user_user_id_key", emity.getId());
                            bundle.putString("name", emity.getNick());
                            intent.putExtras(bundle);
                        }
                        mContext.startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
