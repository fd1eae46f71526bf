/*
 * Binds a list of HotQuestion answers to RecyclerView rows, each showing the question title, a
 * shortened answer text, up to three pictures, an audio badge, author details, counts and a follow
 * button. onBindViewHolder fills a HolderView and attaches click listeners that open question or
 * answer details, the author's page, or the login screen. The follow button posts a follow request
 * through the shared MyAsyncHttpClient and, on reply, writes the new follow flag back into the
 * list item and rebinds every row. The isZI flag, shared by all rows, decides whether
 * already-followed rows keep their button visible, and reset() clears it.
 */
package com.brinovio.icoachu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.brinovio.icoachu.models.answer_help.QuestionDetailActivity;
import com.brinovio.icoachu.models.coach.CoachMainActivity;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.models.my.homepage.MyPersonalHomepageActivity;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.MyGridView;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DateUtils;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.List;

public class HotQuestionAdapter extends RecyclerView.Adapter<HotQuestionAdapter.HolderView> {

    private Context mContext;
    /**
     * Typed as List<?>, but onBindViewHolder and the follow callback cast elements to HotQuestion,
     * so every element must be one.
     */
    private List<?> list;
    /**
     * Adapter-wide, not per row: false hides the button on rows the user already follows; it
     * becomes true after any successful follow, so all followed rows then show the button with its
     * followed text.
     */
    private boolean isZI;
    private MyAsyncHttpClient httpClient;
    private CacheUtil cacheUtil;

    public HotQuestionAdapter(Context mContext, List<?> list) {
        this.mContext = mContext;
        this.list = list;
        cacheUtil = CacheUtil.getInstance(mContext);
        httpClient = MyAsyncHttpClient.getInstance(mContext);
        isZI = false;
    }

    /**
     * Puts the adapter back into the state set by the constructor, so followed rows hide their
     * button again on the next bind.
     */
    public void reset() {
        isZI = false;
    }

    /**
     * Not part of RecyclerView.Adapter; gives the same count as getItemCount, and 0 for a null
     * list.
     */
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    public Object getItem(int postion) {
        return list.get(postion);
    }

    @Override
    @NonNull
    public HolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.hot_question_item, null);
        return new HolderView(view);
    }



    @Override
    public void onBindViewHolder(@NonNull HolderView holder, final int position) {
        // The position is captured by the follow callback below and used to write the new follow
        // flag back into this list element.
        final HotQuestion hotQuestion = (HotQuestion) list.get(position);

        int voiceTime = hotQuestion.getAudioLength();
        // The badge appears only when there is an audio URL; the length is printed followed by two
        // apostrophes, e.g. 15 gives 15''.
        if (TextUtils.isEmpty(hotQuestion.getAudioUrl())){
            holder.voice.setVisibility(View.GONE);
        }else {
            holder.voice.setVisibility(View.VISIBLE);
            holder.voice_time.setText(voiceTime + "''");
        }

        List<PictureList> pictureLists = hotQuestion.getPictureList();
        if (pictureLists == null || pictureLists.size() == 0) {
            holder.question_photo.setVisibility(View.GONE);
        } else {
            holder.question_photo.setVisibility(View.VISIBLE);
            holder.question_photo.setNumColumns(3);
            // At most three thumbnails are shown; e.g. 5 pictures give subList(0, 3) and
            // imageCount 2, which is passed to setImageNum, while 3 or fewer give imageCount of 0
            // or less and nothing is passed.
            int imageCount = pictureLists.size() - 3;
            List<PictureList> pictureLists1;
            if (pictureLists.size() > 3) {
                pictureLists1 = pictureLists.subList(0, 3);
            } else {
                pictureLists1 = pictureLists;
            }
            QuestionPhotoAdapter adapter = new QuestionPhotoAdapter(mContext, pictureLists1);
            if (imageCount > 0) {
                adapter.setImageNum(imageCount);
            }
            holder.question_photo.setAdapter(adapter);
        }
        String contentString = hotQuestion.getContent(); // 回答内容

        if (TextUtils.isEmpty(contentString)) {
            holder.question_content.setVisibility(View.GONE);
        } else {
            holder.question_content.setVisibility(View.VISIBLE);
            StringBuffer buffer = new StringBuffer();
            // Text over 66 characters is cut to its first 60 plus "..." and the all_text string in
            // orange; e.g. 70 characters show 60, while exactly 66 are shown whole. Only this
            // branch goes through Html.fromHtml, so markup in it is interpreted.
            if (contentString.length() > 66) {
                buffer.append(contentString.substring(0, 60)).append("...");
                holder.question_content.setText(Html.fromHtml(buffer.toString().replace("\n", "") + "<font color='#FF5C34' size='24'>" + UIUtils.getString(R.string.all_text) + "</font>"));
            } else {
                // Short text is set as plain text; in both branches newlines are removed rather
                // than turned into spaces.
                holder.question_content.setText(contentString.replace("\n", ""));
            }
        }

        holder.question_title.setText(hotQuestion.getQuestionTitle()); // 问题内容

        holder.hot_question_name.setText(hotQuestion.getNickName()); // 回答名字

        final int userType = hotQuestion.getUserType(); // 用户类型

        int roleType = hotQuestion.getRoleType();

        Tools.setBangdaListRoleType(roleType, holder.question_coach_rating);

        holder.create_time.setText(DateUtils.getFormatTime(null, hotQuestion.getCreateTime())); // 回答创建时间

        final String userId = cacheUtil.getUserId();
        // The author id is an int turned into a String to compare with the cached user id string;
        // the user's own answers never get a follow button.
        if (String.valueOf(hotQuestion.getUserId()).equals(userId)) {    // 判断是否是自己提出的问题
            holder.collect.setVisibility(View.GONE);
        } else {
            holder.collect.setVisibility(View.VISIBLE);

            // A userType of 1 uses the collect strings and any other value the focus strings; in
            // both, selected is false when already followed and true when not.
            boolean isCollect = hotQuestion.getIsUserFollow();

            if (hotQuestion.getUserType() == 1) {
                if (isCollect) {
                    holder.collect.setSelected(false);
                    // Followed rows stay visible only after isZI has been set by a successful
                    // follow in this adapter.
                    if (!isZI){
                        holder.collect.setVisibility(View.GONE);
                    }
                    holder.collect.setText(UIUtils.getString(R.string.collected));
                } else {
                    holder.collect.setSelected(true);
                    holder.collect.setVisibility(View.VISIBLE);
                    holder.collect.setText(UIUtils.getString(R.string.add_collect));
                }
            } else {
                if (isCollect) {
                    holder.collect.setSelected(false);
                    if (!isZI){
                        holder.collect.setVisibility(View.GONE);
                    }
                    holder.collect.setText(UIUtils.getString(R.string.focused));
                } else {
                    holder.collect.setSelected(true);
                    holder.collect.setVisibility(View.VISIBLE);
                    holder.collect.setText(UIUtils.getString(R.string.add_focus));
                }
            }
        }

        // 用户的性别
        Tools.setGender(hotQuestion.getUserSex(), holder.iv_coach_type);

        // 热点问题的采纳数和回答数
        int agree = hotQuestion.getCountAgree();
        int answer = hotQuestion.getCountComment();
        // Counts above 1 use the plural format strings; 0 and 1 use the singular ones.
        String num_praise = agree > 1 ? String.format(UIUtils.getString(R.string.bd_counts), "" + agree) : String.format(UIUtils.getString(R.string.bd_count), "" + agree);
        String num_answer = answer > 1 ? String.format(UIUtils.getString(R.string.bd_comments), "" + answer) : String.format(UIUtils.getString(R.string.bd_comment), "" + answer);

        // The two formatted strings are joined with no separator, so any spacing must come from
        // the string resources.
        holder.hot_question_num_praise.setText(num_praise + num_answer);

        String userHead = hotQuestion.getAvatar();
        Tools.GlidePortraitLoaderSmall(mContext, userHead, holder.iv_portrait);

        // The title area opens the question itself, while the content, the whole row and the
        // picture grid all open this answer.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, QuestionDetailActivity.class);
                intent.putExtra("questionId", hotQuestion.getQuestionId());
                mContext.startActivity(intent);
            }
        });

        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AnswerDetailActivity.class);
                intent.putExtra("answerId", hotQuestion.getId());
                mContext.startActivity(intent);
            }
        });

        holder.collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login the tap only opens LoginActivity and sends no request.
                if (cacheUtil.isLogin()) {
                    int userId = hotQuestion.getUserId();
                    boolean follow = hotQuestion.getIsUserFollow();
                    String url;
                    if (userType == 1) {
                        // An already-followed author returns here, so this button never sends an
                        // unfollow request; a userType of 1 targets the teachers path, any other
                        // the users path.
                        if (follow) {
                            return;
                        }
                        url = "https://api.example:58081/coachStudApp/teachers/" + userId + "/follow";
                    } else {
                        if (follow) {
                            return;
                        }
                        url = "https://api.example:58081/coachStudApp/users/" + userId + "/follow";
                    }
                    // The reply arrives on this Handler with msg.what 1 or 0; any other value
                    // changes no data but still triggers the rebind below.
                    httpClient.onPostHttp(url, null, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            switch (msg.what) {
                                // Writes the flag into the list element so later binds of this row
                                // read the followed state, then updates the button, shows a toast
                                // and turns on isZI.
                                case 1: {
                                    ((HotQuestion) list.get(position)).setIsUserFollow(1);
                                    setCommentStatus(holder.collect, hotQuestion.getUserType(), true);
                                    isZI = true;
                                    break;
                                }
                                // Stores 0 as the follow flag and shows the not-followed text and
                                // toast.
                                case 0:
                                    ((HotQuestion) list.get(position)).setIsUserFollow(0);
                                    setCommentStatus(holder.collect, hotQuestion.getUserType(), false);
                                    break;
                            }
                            // Rebinds every row, so the isZI change also affects other followed
                            // rows, not just this one.
                            notifyDataSetChanged();
                        }
                    }, 1);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AnswerDetailActivity.class);
                intent.putExtra("answerId", hotQuestion.getId());
                mContext.startActivity(intent);
            }
        });

        holder.question_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, AnswerDetailActivity.class);
                intent.putExtra("answerId", hotQuestion.getId());
                mContext.startActivity(intent);
            }
        });

        // Taps on empty grid space, reported by MyGridView, open the same answer detail as tapping
        // a picture.
        holder.question_photo.setOnTouchBlankPositionListener(new MyGridView.OnTouchBlankPositionListener() {
            @Override
            public void onTouchBlank(MotionEvent event) {
                Intent intent = new Intent(mContext, AnswerDetailActivity.class);
                intent.putExtra("answerId", hotQuestion.getId());
                mContext.startActivity(intent);
            }
        });

        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coach authors (userType 1) open directly with their id; other authors first need
                // a login and a profile request whose reply is handled by the handler field with
                // what 12.
                if (userType == 1){
                    Intent intent = new Intent(mContext, CoachMainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("coach_id", hotQuestion.getUserId());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }else {
                    if (cacheUtil.isLogin()) {
                        String url = "https://api.example:58081/coachStudApp/users/" + hotQuestion.getUserId();
                        httpClient.onGetHttp(url, handler, 12);
                    } else {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 判断答主是否为自己
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Only what 12, the profile reply requested from the name click, is handled; other message
        // codes are ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reply body is expected as a String in msg.obj and parsed as JSON with a code
            // field and a data object.
            String result = (String) msg.obj;
            switch (msg.what) {
                case 12: {
                    JSONObject jsonObject = JSON.parseObject(result.toString());
                    int code = jsonObject.getIntValue("code");
                    // Any code other than 0 is dropped without feedback to the user.
                    if (code == 0) {
                        HomePage page = JSON.parseObject(jsonObject.getString("data"), HomePage.class);
                        // If the profile reports the current user is blacked by that user, only a
                        // toast is shown and no page opens.
                        if (page.getIsBlackedByUser()) {
                            Toast.makeText(mContext, UIUtils.getString(R.string.hint_access_authority), Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent;
                            // The profile id is compared as a String with the cached user id; a
                            // match opens the user's own homepage with no extras, otherwise the
                            // other user's id and nick are passed.
                            if (String.valueOf(page.getId()).equals(cacheUtil.getUserId())) {
                                intent = new Intent(mContext, MyPersonalHomepageActivity.class);
                            } else {
                                intent = new Intent(mContext, PersonalHomepageActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("user_user_id_key", page.getId());
                                bundle.putString("name", page.getNick());
                                intent.putExtras(bundle);
                            }
                            mContext.startActivity(intent);
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * Used by the follow callback to update one button and show a toast: status true shows the
     * followed text with selected false, false shows the follow text with selected true, using
     * collect strings when userType is 1 and focus strings otherwise.
     */
    public void setCommentStatus(TextView textView, int userType, boolean status) {
        if (userType == 1){
            if (status){
                textView.setSelected(false);
                textView.setText(UIUtils.getString(R.string.collected));
                Toast.makeText(mContext, UIUtils.getString(R.string.collect_success), Toast.LENGTH_SHORT).show();
            }else {
                textView.setSelected(true);
                textView.setText(UIUtils.getString(R.string.add_collect));
                Toast.makeText(mContext, UIUtils.getString(R.string.collect_cancel), Toast.LENGTH_SHORT).show();
            }
        }else {
            if (status){
                textView.setSelected(false);
                textView.setText(UIUtils.getString(R.string.focused));
                Toast.makeText(mContext, UIUtils.getString(R.string.focus_success), Toast.LENGTH_SHORT).show();
            }else {
                textView.setSelected(true);
                textView.setText(UIUtils.getString(R.string.add_focus));
                Toast.makeText(mContext, UIUtils.getString(R.string.focus_cancel), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Looks up the row's child views once at creation so onBindViewHolder can reuse them on each
     * bind.
     */
    public class HolderView extends RecyclerView.ViewHolder {

        private TextView question_title;
        private RelativeLayout voice;
        private TextView voice_time;
        private TextView question_content;
        private MyGridView question_photo;
        private TextView hot_question_name;
        private ImageView iv_coach_type;
        private ImageView question_coach_rating;
        private TextView hot_question_num_praise;
        private TextView create_time;
        private TextView collect;
        /**
         * The row's root view, used to open the answer detail when anywhere else in the row is
         * tapped.
         */
        private View view;
        private ImageView iv_portrait;
        private View title;
        private View content;
        private View name;

        public HolderView(View view) {
            super(view);
            this.view = view;
            question_title = (TextView) view.findViewById(R.id.question_title);
            voice = (RelativeLayout) view.findViewById(R.id.voice);
            voice_time = (TextView) view.findViewById(R.id.voice_time);
            question_content = (TextView) view.findViewById(R.id.question_content);
            question_photo = (MyGridView) view.findViewById(R.id.question_photo);
            hot_question_name = (TextView) view.findViewById(R.id.hot_question_name);
            iv_coach_type = (ImageView) view.findViewById(R.id.iv_coach_type);
            iv_portrait = (ImageView) view.findViewById(R.id.iv_portrait);
            question_coach_rating = (ImageView) view.findViewById(R.id.question_coach_rating);
            hot_question_num_praise = (TextView) view.findViewById(R.id.hot_question_num_praise);
            create_time = (TextView) view.findViewById(R.id.create_time);
            collect = (TextView) view.findViewById(R.id.collect);
            content = view.findViewById(R.id.content);
            title = view.findViewById(R.id.title);
            name = view.findViewById(R.id.name);
        }
    }

}
