/*
 * Binds question rows (LastQuestion) into list items showing a title, an answer and follow
 * summary, and an answer button. Tapping the row opens QuestionDetailActivity for that question.
 * Tapping the answer button while logged in first asks the server for the user's answer to that
 * question. It then opens HaveQuestionActivity, adding the existing answer as an extra when one
 * comes back. Logged-out users are sent to LoginActivity instead.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.HotQuestion;
import com.brinovio.icoachu.entity.LastQuestion;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.answer_help.HaveQuestionActivity;
import com.brinovio.icoachu.models.answer_help.QuestionDetailActivity;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;

import java.util.List;

/**
 * 回答主页问题列表
 *
 */
public class AnswerQuestionAdapter extends BaseAdapter {
    private Activity mContext;
    /**
     * Elements are cast to LastQuestion in getView, so only that type is supported.
     */
    private List<?> list;
    private HolderView holder = null;
    private MyAsyncHttpClient httpClient;   // 网络请求client
    private CacheUtil cacheUtil;

    public AnswerQuestionAdapter(Activity context, List<?> list) {
        this.mContext = context;
        this.list = list;
        cacheUtil = CacheUtil.getInstance(mContext);
        httpClient = MyAsyncHttpClient.getInstance(mContext);
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row inflates the layout and stores a HolderView as its tag; a recycled row
            // reuses that tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.answer_question_item, null);
            holder = new HolderView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        // Throws ClassCastException if the list holds anything other than LastQuestion.
        final LastQuestion questionr = (LastQuestion) list.get(position);
        // 设置文字标题
        holder.question_title.setText(questionr.getTitle());
        // 设置回答和关注
        int answer = questionr.getCountAnswer();
        int follow = questionr.getCountFollow();
        // Tools builds one combined label from the answer count and the follow count.
        holder.question_answer_count.setText(Tools.setAnswerAndFollows(mContext,answer,follow));
        // 回答问题
        holder.last_question_answer.setText(mContext.getResources().getString(R.string.have_a_answer));


        // Listeners are replaced on every bind so a recycled row opens the question it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, QuestionDetailActivity.class);
                intent.putExtra("questionId", questionr.getId());
                mContext.startActivity(intent);
            }
        });

        holder.last_question_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -------------------登录判断--------------------
                if (cacheUtil.isLogin()) {
                    String url = "https://api.coachserver.example:58081/coachStudApp/qa/question/" + questionr.getId() + "/answer/detail";
                    // Only message code 12 is handled, matching the value passed as the last
                    // argument of onGetHttp.
                    httpClient.onGetHttp(url, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (msg.what != 12)
                                return;
                            String json = (String) msg.obj;
                            JSONObject jsonObject = JSON.parseObject(json.toString());
                            String string = jsonObject.getString("data");
                            // A missing "data" field means no answer yet, so the editor opens with
                            // only the id and title. Otherwise data is parsed to HotQuestion and
                            // passed under "question", which requires HotQuestion to be
                            // Serializable or Parcelable.
                            if (string == null) {
                                // 我有问题要回答
                                Intent intent = new Intent(mContext,HaveQuestionActivity.class);
                                intent.putExtra("questionId",questionr.getId());
                                intent.putExtra("questionTitle",questionr.getTitle());
                                mContext.startActivity(intent);
                            } else {
                                //已回答
                                HotQuestion hotQuestion = JSON.parseObject(string,HotQuestion.class);
                                Intent intent = new Intent(mContext,HaveQuestionActivity.class);
                                intent.putExtra("questionId",questionr.getId());
                                intent.putExtra("questionTitle",questionr.getTitle());
                                intent.putExtra("question",hotQuestion);
                                mContext.startActivity(intent);
                            }
                        }
                    }, 12);
                } else {
                    // -------------------登录判断--------------------
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    // Started without a result request, so the user must tap the button again
                    // after logging in.
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }


    /**
     * Caches the three text views so findViewById runs once per inflated row.
     */
    public class HolderView {
        private TextView question_title;         // 文字标题
        private TextView last_question_answer;   // 回答
        private TextView question_answer_count;   // 答案数量和关注人数

        public HolderView(View convertView) {
            question_title = (TextView) convertView.findViewById(R.id.question_title);
            last_question_answer = (TextView) convertView.findViewById(R.id.last_question_answer);
            question_answer_count = (TextView) convertView.findViewById(R.id.question_answer_count);
        }
    }
}
