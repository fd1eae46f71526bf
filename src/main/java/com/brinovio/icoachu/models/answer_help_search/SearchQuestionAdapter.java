/*
 * Renders search hits as list rows in one of two layouts, chosen by whether a hit carries
 * non-blank answer text. Answer rows show the highlighted question title and answer, plus the
 * author's name, avatar, gender, role badge, time and counts. Question rows show only the
 * highlighted title and the answer and follow counts. Clicks open the answer or question detail
 * screens. A click on a non-coach author's name sends a user request whose reply reaches handler,
 * which then opens the user's own homepage, another user's homepage or a refusal toast.
 */
package com.brinovio.icoachu.models.answer_help_search;

import android.annotation.SuppressLint;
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.AnswerSearchResult;
import com.brinovio.icoachu.entity.Highlight;
import com.brinovio.icoachu.entity.HomePage;
import com.brinovio.icoachu.entity.Source;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.answer_help.AnswerDetailActivity;
import com.brinovio.icoachu.models.answer_help.QuestionDetailActivity;
import com.brinovio.icoachu.models.coach.CoachMainActivity;
import com.brinovio.icoachu.models.my.homepage.MyPersonalHomepageActivity;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DateUtils;

import java.util.List;

public class SearchQuestionAdapter extends BaseAdapter {

    private Activity mContext;
    private List<?> list;
    private CacheUtil cacheUtil;
    private MyAsyncHttpClient httpClient;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String s = (String) msg.obj;
            if (msg.what == 12) {
                JSONObject json = JSON.parseObject(s.toString());
                int code = json.getIntValue("code");
                if (code == 0) {
                    //根据uid,获取用户信息
                    String data = json.getString("data");
                    HomePage users = JSON.parseObject(data, HomePage.class);
                    // If the viewer is blocked by that user, a toast is shown and no screen opens.
                    if (users.getIsBlackedByUser()) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.hint_access_authority), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = null;
                        //点击自己进入个人主页
                        if (String.valueOf(users.getId()).equals(cacheUtil.getUserId())) {
                            intent = new Intent(mContext, MyPersonalHomepageActivity.class);
                        } else {//点击别人进入个人主页
                            // Another user's homepage receives the id and nickname in a bundle;
                            // the own-homepage screen receives no extras.
                            intent = new Intent(mContext, PersonalHomepageActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("user_user_id_key", users.getId());
                            bundle.putString("name", users.getNick());
                            intent.putExtras(bundle);
                        }
                        mContext.startActivity(intent);
                    }
                }
            }
        }
    };
    private boolean isZI;
    /**
     * Holder of the answer row bound by the latest getView call; it is reassigned on every
     * answer-row bind.
     */
    private HolderView1 holder1 = null;

    /**
     * The list is kept by reference, so later changes made by the caller appear after
     * notifyDataSetChanged.
     */
    public SearchQuestionAdapter(Activity context, List<?> list) {
        this.mContext = context;
        this.list = list;
        cacheUtil = CacheUtil.getInstance(context);
        httpClient = MyAsyncHttpClient.getInstance(mContext);
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, so the list only recycles a row into
        // a position with the same layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 when the answer text has non-whitespace characters, type 1 when it is null or
        // blank; e.g. an answer of "  " gives 1.
        AnswerSearchResult answerSearchResult = (AnswerSearchResult) list.get(position);
        Source source = answerSearchResult.get_source();
        String a_content = source.getA_content();
        if (a_content != null && !TextUtils.isEmpty(a_content.trim()))//不空
        {
            return 0;
        } else
            return 1;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names a row slot rather than a particular hit.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        AnswerSearchResult answerSearchResult = (AnswerSearchResult) list.get(position);
        Source source = answerSearchResult.get_source();
        String q_title = source.getQ_title();//问题标题
        String a_content = source.getA_content();//回答内容
        Highlight highlight = answerSearchResult.getHighlight();
        //getItemViewType()返回值不同就会执行不同的分支
        int viewType = getItemViewType(position);
        // Only the holder for this row's type is set; the other is not used below.
        HolderView2 holder2 = null;
        //0:有回答内容的布局;1:没有回答内容的布局
        if (viewType == 0) {
            // A null convertView needs a fresh inflate whose holder is stored as the tag; a
            // recycled view already carries the holder for its type because of the view-type
            // split.
            if (convertView == null) {
                // Inflating with a null parent means the layout parameters declared on the root of
                // the XML are not applied.
                view = LayoutInflater.from(mContext).inflate(R.layout.search_question_item, null);
                holder1 = new HolderView1(view);
                view.setTag(holder1);
            } else {
                holder1 = (HolderView1) view.getTag();
            }
        } else {
            if (convertView == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.search_answer_item, null);
                holder2 = new HolderView2(view);
                view.setTag(holder2);
            } else {
                holder2 = (HolderView2) view.getTag();
            }
        }
        if (viewType == 0) {//有回答内容
            //问题标题
            List<String> q_title1 = highlight.getQ_title();
            // The first highlight fragment of the title is preferred; when the search returned
            // none, the plain question title is shown.
            if (q_title1 != null && q_title1.size() > 0) {
                String s = q_title1.get(0);
                if (s.contains("<em>")) {
                    // Escape every "<" first so only the <em> markers from the search highlight
                    // become tags; e.g. "a<b <em>x</em>" gives "a&ltb <font ...>x</font>". The
                    // entity is written without a semicolon.
                    String replace = s.replaceAll("<", "&lt").replaceAll("&ltem>", "<font color='#FF5C34' size='30'>").replaceAll("&lt/em>", "</font>");
                    holder1.question_title.setText(Html.fromHtml(replace));
                } else {
                    holder1.question_title.setText(s);
                }
            } else {
                holder1.question_title.setText(q_title);
            }
            //昵称
            String a_nick_name = source.getA_nick_name();
            try {
                // The creation time is in seconds and is scaled to milliseconds before formatting,
                // e.g. "60" becomes 60000; a value that fails to parse is caught, and this call
                // leaves the time text as it was.
                if (source.getA_create_time() != null)
                    holder1.create_time.setText(DateUtils.getFormatTime(null, Long.valueOf(source.getA_create_time()) * 1000));
            } catch (Exception e) {
            }
            if (a_nick_name != null)
                holder1.hot_question_name.setText(a_nick_name);
            //教练身份
            final int userType = source.getA_user_type();
            // Role 1 shows the badge image; any other role hides it, which also resets a recycled
            // row.
            if (userType == 1) {//教练
                holder1.question_coach_rating.setImageResource(R.mipmap.icon_bangda_role_type_official);
                holder1.question_coach_rating.setVisibility(View.VISIBLE);
            } else {
                holder1.question_coach_rating.setVisibility(View.GONE);
            }
            //头像
            String a_avatar = source.getA_avatar();
            Tools.GlidePortraitLoaderSmall(mContext, a_avatar, holder1.iv_portrait);
            //点赞数
            int a_count_agree = source.getA_count_agree();
            int a_count_comment = source.getA_count_comment();
            // Both counts are passed as text into one string resource, e.g. 3 agrees and 5
            // comments are passed as "3" and "5".
            String mS = String.format(mContext.getResources().getString(R.string.agree_count_and_comment), "" + a_count_agree, "" + a_count_comment);
            holder1.hot_question_num_praise.setText(mS);
            //性别
            Tools.setGender(source.getA_gender(), holder1.iv_coach_type);
            //回答内容
            List<String> a_content1 = highlight.getA_content();
            // Uses the same highlight handling as the title and falls back to the raw answer text.
            if (a_content1 != null && a_content1.size() > 0) {
                String s = a_content1.get(0);
                if (s.contains("<em>")) {
                    String replace = s.replaceAll("<", "&lt").replaceAll("&ltem>", "<font color='#FF5C34' size='30'>").replaceAll("&lt/em>", "</font>");
                    holder1.question_content.setText(Html.fromHtml(replace));
                } else {
                    holder1.question_content.setText(s);
                }
            } else {
                holder1.question_content.setText(a_content);
            }
            // Listeners are set on every bind so that a recycled row opens the hit it now shows;
            // they capture source and userType, which is why the role is final.
            holder1.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Coaches open the coach page directly with their user id; other authors first
                    // need their user record, fetched below and handled by handler.
                    if (userType == 1) {//教练跳转到教练个人主页
                        Intent intent = new Intent(mContext, CoachMainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("coach_id", source.getA_user_id());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else {
                        //先根据用户id取到用户信息，然后跳转
                        httpClient.onGetHttp("https://app-server.example:58081/coachStudApp/users/" + source.getA_user_id(), handler, 12);
                    }
                }
            });
            // The answer text and the whole row open the answer detail, while the title area opens
            // the question detail.
            holder1.question_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AnswerDetailActivity.class);
                    intent.putExtra("answerId", source.getA_id());
                    mContext.startActivity(intent);
                }
            });
            holder1.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, QuestionDetailActivity.class);
                    intent.putExtra("questionId", source.getQ_id());
                    mContext.startActivity(intent);
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AnswerDetailActivity.class);
                    intent.putExtra("answerId", source.getA_id());
                    mContext.startActivity(intent);
                }
            });
        } else {//没有回答内容
            //问题标题
            List<String> q_title1 = highlight.getQ_title();
            // Question rows use the same title highlighting and fallback as answer rows.
            if (q_title1 != null && q_title1.size() > 0) {
                String s = q_title1.get(0);
                if (s.contains("<em>")) {
                    String replace = s.replaceAll("<", "&lt").replaceAll("&ltem>", "<font color='#FF5C34' size='30'>").replaceAll("&lt/em>", "</font>");
                    holder2.question_title.setText(Html.fromHtml(replace));
                } else {
                    holder2.question_title.setText(s);
                }
            } else {
                holder2.question_title.setText(q_title);
            }
            // Tools.setAnswerAndFollows combines the answer and follow counts into one text.
            int q_count_answer = source.getQ_count_answer();
            int q_count_follow = source.getQ_count_follow();
            holder2.hot_question_num_praise.setText(Tools.setAnswerAndFollows(mContext, q_count_answer, q_count_follow));

            // The whole question row opens the question detail.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, QuestionDetailActivity.class);
                    intent.putExtra("questionId", source.getQ_id());
                    mContext.startActivity(intent);
                }
            });
        }
        return view;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged to redraw.
     */
    public void updateData(List<AnswerSearchResult> mList) {
        list = mList;
    }

    /**
     * Caches the answer row's views once per inflate so that rebinds skip findViewById; title and
     * name are the click targets for the question detail and the author's page.
     */
    public class HolderView1 {
        private TextView question_title;//问题标题
        private TextView question_content;//回答内容
        private TextView hot_question_name;//呢称
        private ImageView question_coach_rating;//身份
        private ImageView iv_portrait;//头像
        private ImageView iv_coach_type;//性别
        private TextView hot_question_num_praise;//点赞数
        private TextView create_time;//时间
        private View title;
        private View name;

        public HolderView1(View view) {
            question_title = (TextView) view.findViewById(R.id.question_title);
            question_content = (TextView) view.findViewById(R.id.question_content);
            hot_question_name = (TextView) view.findViewById(R.id.hot_question_name);
            question_coach_rating = (ImageView) view.findViewById(R.id.question_coach_rating);
            iv_portrait = (ImageView) view.findViewById(R.id.iv_portrait);
            iv_coach_type = (ImageView) view.findViewById(R.id.iv_coach_type);
            hot_question_num_praise = (TextView) view.findViewById(R.id.hot_question_num_praise);
            create_time = (TextView) view.findViewById(R.id.create_time);
            title = view.findViewById(R.id.title);
            name = view.findViewById(R.id.name);
        }
    }

    /**
     * Caches the question row's views once per inflate in the same way.
     */
    public class HolderView2 {
        private TextView question_title;//问题标题
        private TextView hot_question_num_praise;//回答和关注数
        private View question_coach_rating;//教练身份标识

        public HolderView2(View view) {
            question_title = (TextView) view.findViewById(R.id.question_title);
            question_coach_rating = view.findViewById(R.id.question_coach_rating);
            hot_question_num_praise = (TextView) view.findViewById(R.id.hot_question_num_praise);
        }
    }
}
