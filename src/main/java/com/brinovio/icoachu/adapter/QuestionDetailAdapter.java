/*
 * Binds each answer in a question's answer list to a row showing the author's avatar, gender, role
 * badge and signature, an optional voice clip length, up to three picture thumbnails, the text and
 * the like count. Rows are recycled through a ViewHolder kept in the row's tag, and every bind
 * reattaches click listeners that capture that row's HotQuestion. Tapping the row or a thumbnail
 * opens AnswerDetailActivity for a result. Tapping the like area starts LoginActivity, shows a
 * toast or sends a PUT that on success updates the stored item and rebinds. Tapping the avatar
 * opens a coach page directly or, for other users, fetches the profile and lets the shared handler
 * choose which homepage to open.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.HomePage;
import com.brinovio.icoachu.entity.HotQuestion;
import com.brinovio.icoachu.entity.PictureList;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.answer_help.AnswerDetailActivity;
import com.brinovio.icoachu.models.coach.CoachMainActivity;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.models.my.homepage.MyPersonalHomepageActivity;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;

import java.util.List;

/**
 * 热门问答详情Adapter
 */

public class QuestionDetailAdapter extends BaseAdapter {
    /**
     * An Activity rather than a plain Context is needed because the click handlers call
     * startActivityForResult on it.
     */
    private Activity mContext;
    private List<?> list;
    /**
     * Reassigned on every getView call, so it only ever points at the holder of the row bound most
     * recently; the listeners read it only while binding.
     */
    private ViewHolder holder = null;
    /**
     * Used by the like handler to check login state and by the profile handler to compare the
     * fetched user id with the current user's id.
     */
    private CacheUtil cacheUtil;
    private MyAsyncHttpClient httpClient;

    public QuestionDetailAdapter(Activity mContext, List<?> list) {
        this.mContext = mContext;
        this.list = list;
        cacheUtil = CacheUtil.getInstance(mContext);
        httpClient = MyAsyncHttpClient.getInstance(mContext);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the view shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so this adapter exposes no stable row ids.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A fresh row is inflated only when there is no recycled view; otherwise the holder stored
        // in the tag is reused, which is why each branch below must set visibility explicitly.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.question_detail_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each element of the list must be a HotQuestion, or this cast throws ClassCastException.
        final HotQuestion hotQuestion = (HotQuestion) list.get(position);
        String avatar = hotQuestion.getAvatar();
        int userSex = hotQuestion.getUserSex();
        final int userType = hotQuestion.getUserType(); // 用户类型：1为教练
        String userSign = hotQuestion.getUserSign();
        String audioUrl = hotQuestion.getAudioUrl();
        int audioLength = hotQuestion.getAudioLength();
        final List<PictureList> pictureList = hotQuestion.getPictureList();
        String content = hotQuestion.getContent();
        final int countAgree = hotQuestion.getCountAgree();
        String nickName = hotQuestion.getNickName();
        final boolean hasAgree = hotQuestion.getHasAgree();

        Tools.GlidePortraitLoaderSmall(mContext, avatar, holder.comment_portrait);
        holder.comment_nickname.setText(nickName);
        // Sex code 0 shows the female icon and 1 the male icon; any other value hides the gender
        // icon.
        switch (userSex) {
            case 0:
                holder.comment_gender.setVisibility(View.VISIBLE);
                holder.comment_gender.setBackgroundResource(R.mipmap.icon_female);
                break;
            case 1:
                holder.comment_gender.setVisibility(View.VISIBLE);
                holder.comment_gender.setBackgroundResource(R.mipmap.icon_male);
                break;
            default:
                holder.comment_gender.setVisibility(View.GONE);
                break;
        }

        // The badge image is always set from the role type, but it is only shown when userType is
        // 1.
        Tools.setBangdaListRoleType(hotQuestion.getRoleType(), holder.answer_coach_rating);

        if (userType == 1) {
            holder.answer_coach_rating.setVisibility(View.VISIBLE);
            // An empty signature falls back to a default text, which differs for coaches and for
            // other users.
            if (TextUtils.isEmpty(userSign)) {
                String string = mContext.getResources().getString(R.string.teacher_degree_none);
                holder.answer_coach_degree.setText(string);
            } else {
                holder.answer_coach_degree.setText(userSign);
            }
        } else {
            holder.answer_coach_rating.setVisibility(View.GONE);
            if (TextUtils.isEmpty(userSign)) {
                String string = mContext.getResources().getString(R.string.student_wanted);
                holder.answer_coach_degree.setText(string);
            } else {
                holder.answer_coach_degree.setText(userSign);
            }
        }
        if (TextUtils.isEmpty(audioUrl)) {
            holder.voice.setVisibility(View.GONE);
        } else {
            holder.voice.setVisibility(View.VISIBLE);
            // The length is shown followed by two apostrophes, so an audioLength of 15 displays as
            // 15''.
            holder.voice_time.setText(audioLength + "''");
        }
        // Null and empty picture lists both hide the grid.
        if (pictureList == null || pictureList.size() == 0) {
            holder.question_photo.setVisibility(View.GONE);
        } else {
            holder.question_photo.setVisibility(View.VISIBLE);
            holder.question_photo.setNumColumns(3);
            // This is the count of pictures beyond the first three. For example, 5 pictures give
            // num 2: the grid shows the first three and the adapter gets 2 as its extra count.
            // With 3 or fewer pictures num is zero or negative and setImageNum is not called.
            int num = pictureList.size() - 3;
            List<PictureList> subPictureList = pictureList;
            if (pictureList.size() > 3) {
                // subList returns a view backed by the item's own list rather than a copy.
                subPictureList = pictureList.subList(0, 3);
            }
            QuestionPhotoAdapter questionPhotoAdapter = new QuestionPhotoAdapter(mContext, subPictureList);
            if (num > 0) {
                questionPhotoAdapter.setImageNum(num);
            }
            holder.question_photo.setAdapter(questionPhotoAdapter);
        }
        // Zero likes shows the word from R.string.agree, counts below 9999 show the number itself,
        // and 9999 or more shows "1W+".
        if (countAgree == 0) {
            holder.answer_praise_count.setText(mContext.getResources().getString(R.string.agree));
        } else if (countAgree < 9999) {
            holder.answer_praise_count.setText(countAgree + "");
        } else {
            holder.answer_praise_count.setText("1W+");
        }
        if (TextUtils.isEmpty(content)) {
            holder.question_content.setVisibility(View.GONE);
        } else {
            holder.question_content.setVisibility(View.VISIBLE);
            StringBuffer sb = new StringBuffer();
            // Only text longer than 66 characters is cut, to its first 60 characters plus "..."
            // and a colored suffix built through Html.fromHtml, so any markup in those 60
            // characters is interpreted. For example, 70 characters become 60 plus "...", while 66
            // characters are shown whole as plain text.
            if (content.length() > 66) {
                sb.append(content.substring(0, 60)).append("...");
                holder.question_content.setText(Html.fromHtml(sb.toString() + "<font color='#FF5C34' size='24'>" + mContext.getResources().getString(R.string.all_text) + "</font>"));
            } else {
                holder.question_content.setText(content);
            }
        }
        // A tap on any thumbnail opens the same answer detail screen as a tap on the row, with
        // request code 990, and does not depend on which picture was tapped.
        holder.question_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int location, long id) {
                Intent intent = new Intent(mContext, AnswerDetailActivity.class);
                intent.putExtra("answerId", hotQuestion.getId());
                mContext.startActivityForResult(intent, 990);
            }
        });

        // The selected state drives the praise icon's look, and it must be reset on recycled rows,
        // hence both branches.
        if (hasAgree) {
            holder.answer_praise_icon.setSelected(true);
        } else {
            holder.answer_praise_icon.setSelected(false);
        }
        // hasAgree and countAgree are the values captured at bind time. After a successful like,
        // notifyDataSetChanged rebinds the row, so the listener then sees the updated values.
        holder.to_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to LoginActivity with request code 112 and no request
                // is made.
                if (!cacheUtil.isLogin()) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivityForResult(intent, 112);
                } else {
                    if (hasAgree) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.praised), Toast.LENGTH_SHORT).show();
                    } else {
                        // likeType 0 and the answer id form the query of the like request.
                        String url = "https://api.example:58081/coachStudApp/qa/question/like?qaId=" + hotQuestion.getId() + "&likeType=" + 0;
                        // The Handler is created inside onClick, which runs on the UI thread, so
                        // handleMessage runs there too and may touch the list and the views.
                        httpClient.onPutHttp(url, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                // Only what code 12, the code passed with the request, counts as
                                // success. The stored item is then given countAgree + 1 and
                                // hasAgree 1, and the list is redrawn.
                                if (msg.what == 12) {
                                    ((HotQuestion) list.get(position)).setCountAgree(countAgree + 1);
                                    ((HotQuestion) list.get(position)).setHasAgree(1);
                                    notifyDataSetChanged();
                                }
                            }
                        }, 12);
                    }
                }
            }
        });

        holder.portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coaches, userType 1, open CoachMainActivity directly with their user id under
                // the key coach_id.
                if (userType == 1) {
                    Intent intent = new Intent(mContext, CoachMainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("coach_id", hotQuestion.getUserId());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else {
                    // For other users the profile is fetched first. The reply goes to the shared
                    // handler field with what code 12, and that handler decides which screen to
                    // open.
                    String url = "https://api.example:58081/coachStudApp/users/" + hotQuestion.getUserId();
                    httpClient.onGetHttp(url, handler, 12);
                }
            }
        });

        // The listener is set on each bind, so a recycled view always opens the answer it
        // currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AnswerDetailActivity.class);
                intent.putExtra("answerId", hotQuestion.getId());
                mContext.startActivityForResult(intent, 990);
            }
        });
        return convertView;
    }


    /**
     * Handles profile replies for any row. msg.obj must be a JSON string with a code field, and
     * only code 0 leads anywhere; other codes are dropped without feedback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            if (msg.what == 12) {
                JSONObject object = JSON.parseObject(result.toString());
                if (object.getIntValue("code") == 0) {
                    String data = object.getString("data");
                    HomePage homePage = JSON.parseObject(data, HomePage.class);
                    // A profile flagged as blacked by the user shows a toast and opens nothing.
                    if (homePage.getIsBlackedByUser()) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.hint_access_authority), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent ;
                        // The numeric profile id is turned into a string to compare it with the
                        // cached user id. On a match the user's own homepage opens without extras;
                        // otherwise the other user's homepage gets the id and nickname.
                        if (String.valueOf(homePage.getId()).equals(cacheUtil.getUserId())) {
                            intent = new Intent(mContext, MyPersonalHomepageActivity.class);
                        } else {
                            intent = new Intent(mContext, PersonalHomepageActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("user_user_id_key", homePage.getId());
                            bundle.putString("name", homePage.getNick());
                            intent.putExtras(bundle);
                        }
                        mContext.startActivity(intent);
                    }
                }
            }
        }
    };


    /**
     * Looks up each child view once per inflated row, so recycled rows skip findViewById. The
     * portrait field is bound to the to_person view, which is the one that gets the avatar click
     * listener.
     */
    class ViewHolder {
        private ImageView comment_portrait;
        private ImageView comment_gender;
        private TextView comment_nickname, answer_coach_degree;
        private ImageView answer_praise_icon, answer_coach_rating;
        private TextView answer_praise_count, voice_time, question_content;
        private RelativeLayout voice;
        private GridView question_photo;
        private View to_praise, portrait;

        public ViewHolder(View view) {
            comment_portrait = (ImageView) view.findViewById(R.id.comment_portrait);
            comment_gender = (ImageView) view.findViewById(R.id.comment_gender);
            comment_nickname = (TextView) view.findViewById(R.id.comment_nickname);
            answer_coach_degree = (TextView) view.findViewById(R.id.answer_coach_degree);
            answer_praise_icon = (ImageView) view.findViewById(R.id.answer_praise_icon);
            answer_coach_rating = (ImageView) view.findViewById(R.id.answer_coach_rating);
            answer_praise_count = (TextView) view.findViewById(R.id.answer_praise_count);
            voice = (RelativeLayout) view.findViewById(R.id.voice);
            voice_time = (TextView) view.findViewById(R.id.voice_time);
            question_content = (TextView) view.findViewById(R.id.question_content);
            question_photo = (GridView) view.findViewById(R.id.question_photo);
            to_praise = view.findViewById(R.id.to_praise);
            portrait = view.findViewById(R.id.to_person);
        }
    }
}
