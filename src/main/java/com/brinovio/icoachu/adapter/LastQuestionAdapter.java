/*
 * Binds question summaries into list rows: title, voice length, up to three photo thumbnails,
 * shortened content, and answer and follow counts. Taps on the row, its content area, a thumbnail
 * or empty grid space all open the question detail screen with the question id. The answer button
 * opens the login screen when logged out. When logged in, it first fetches the user's answer to
 * that question, then opens the answer screen with or without it. The flag given to the
 * constructor shows or hides the answer button and its divider.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.HotQuestion;
import com.brinovio.icoachu.entity.LastQuestion;
import com.brinovio.icoachu.entity.PictureList;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.answer_help.HaveQuestionActivity;
import com.brinovio.icoachu.models.answer_help.QuestionDetailActivity;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.MyGridView;
import com.brinovio.icoachu.utils.CacheUtil;

import java.util.List;

/**
 * Description   问题列表的适配器
 */

public class LastQuestionAdapter extends BaseAdapter {
    private Activity mContext;
    /**
     * Elements are cast to LastQuestion in getView, so a list of any other type throws
     * ClassCastException there.
     */
    private List<?> list;
    /**
     * Reassigned on every getView call, so it refers to the row being bound only during that call.
     */
    private HolderView holder=null;
    private CacheUtil cacheUtil;
    private MyAsyncHttpClient httpClient;
    private boolean mFlag;
    public LastQuestionAdapter(Activity activity, List<?> list) {
        this.mContext = activity;
        this.list = list;
        cacheUtil = CacheUtil.getInstance(activity);
        httpClient = MyAsyncHttpClient.getInstance(activity);
        // The two-argument form always shows the answer button.
        mFlag=true;
    }
    public LastQuestionAdapter(Activity activity, List<?> list,boolean flag) {
        this.mContext = activity;
        this.list = list;
        cacheUtil = CacheUtil.getInstance(activity);
        httpClient = MyAsyncHttpClient.getInstance(activity);
        mFlag=flag;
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
        // Every item reports ID 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView= LayoutInflater.from(mContext).inflate(R.layout.last_question_item,null);
            holder=new HolderView(convertView);
            convertView.setTag(holder);
        }else{
            holder=(HolderView) convertView.getTag();
        }


        final LastQuestion lastQuestion=(LastQuestion) list.get(position);
        // The voice block appears only for a non-empty audio URL, and the length is followed by
        // two apostrophes, so 15 shows as "15''".
        if(TextUtils.isEmpty(lastQuestion.getAudioUrl())){
            holder.voice.setVisibility(View.GONE);
        }else{
            holder.voice.setVisibility(View.VISIBLE);
            int voiceTime=lastQuestion.getAudioLength();
            holder.voice_time.setText(voiceTime+"''");
        }
        List<PictureList> pl=lastQuestion.getPictureList();
        if(pl==null||pl.size()==0){
            holder.question_photo.setVisibility(View.GONE);
        }else{
            holder.question_photo.setVisibility(View.VISIBLE);
            holder.question_photo.setNumColumns(3);
            // Pictures beyond three are cut and their number is handed to the grid adapter. With 5
            // pictures, imageNum is 2 and only the first 3 are shown. With exactly 3 it stays 0
            // and setImageNum is not called.
            int imageNum=0;
            final int screenNum=3;
            if(pl.size()>screenNum){
                imageNum=pl.size()-screenNum;
                pl=pl.subList(0,3);
            }
            QuestionPhotoAdapter adapter=new QuestionPhotoAdapter(mContext,pl);
            if(imageNum>0){
                adapter.setImageNum(imageNum);
            }
            holder.question_photo.setAdapter(adapter);
        }

        String content=lastQuestion.getContent();
        if(TextUtils.isEmpty(content)){
            holder.question_content.setVisibility(View.GONE);
        }else{
            holder.question_content.setVisibility(View.VISIBLE);

            StringBuffer sb=new StringBuffer();
            // Content of 67 or more characters is cut to its first 60 plus "...". Newlines are
            // then removed and the text is HTML-escaped before the coloured all_text label is
            // appended, so markup typed into the question is shown as text. Content of 61 to 66
            // characters is shown whole.
            if(content.length()>66){
                sb.append(content.substring(0,60)).append("...");
                holder.question_content.setText(
                        Html.fromHtml(TextUtils.htmlEncode(sb.toString().replace("\n",""))+"<font color='#FF5C34' size='24'>"+mContext.getResources().getString(R.string.all_text)+"</font>")
                );
            }else{
                holder.question_content.setText(content.replace("\n",""));
            }
        }
        holder.question_title.setText(lastQuestion.getTitle());
        int countAnswer=lastQuestion.getCountAnswer();
        int countFollow=lastQuestion.getCountFollow();
        holder.question_answer_count.setText(
                Tools.setAnswerAndFollows(mContext,countAnswer,countFollow)
        );

        // The flag sets both visibilities on every bind, since a recycled row keeps whatever
        // visibility it had before.
        if(mFlag){
            holder.last_question_answer.setVisibility(View.VISIBLE);
            holder.viewDivider.setVisibility(View.VISIBLE);
        }else{
            holder.last_question_answer.setVisibility(View.GONE);
            holder.viewDivider.setVisibility(View.GONE);
        }
        holder.last_question_answer.setText(mContext.getResources().getString(R.string.have_a_answer));



        //页面内容区域设置点击监听
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, QuestionDetailActivity.class);
                intent.putExtra("questionId",lastQuestion.getId());
                mContext.startActivity(intent);
            }
        });
        //每一个条目设置点击监听
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, QuestionDetailActivity.class);
                intent.putExtra("questionId",lastQuestion.getId());
                mContext.startActivity(intent);
            }
        });
        //回答点击
        holder.last_question_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-out user goes to the login screen, and no request is sent.
                if(cacheUtil.isLogin()){
                    // The callback Handler is created in getView on the UI thread, so
                    // handleMessage and the startActivity calls run there.
                    httpClient.onGetHttp("https://api.tutoring.example:58081/coachStudApp/qa/question/" + lastQuestion.getId() + "/answer/detail", new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // Only messages whose what equals the 12 passed with this request are
                            // handled; all others return at once.
                            if (msg.what != 12)
                                return;
                            String datas = ((String) msg.obj).toString();
                            // A null "data" field in the JSON reply opens the answer screen with
                            // only the id and title. Otherwise the data is parsed into a
                            // HotQuestion and passed as the "question" extra.
                            String data = JSON.parseObject(datas).getString("data");
                            if (data == null) {
                                Intent intent = new Intent(mContext, HaveQuestionActivity.class);
                                intent.putExtra("questionId", lastQuestion.getId());
                                intent.putExtra("questionTitle", lastQuestion.getTitle());
                                mContext.startActivity(intent);
                            } else {
                                HotQuestion q = JSON.parseObject(data, HotQuestion.class);
                                Intent intent = new Intent(mContext, HaveQuestionActivity.class);
                                intent.putExtra("questionId", lastQuestion.getId());
                                intent.putExtra("questionTitle", lastQuestion.getTitle());
                                intent.putExtra("question", q);
                                mContext.startActivity(intent);
                            }
                        }
                    }, 12);
                }else{
                    Intent intent=new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }

            }
        });
        // The thumbnail tap and the blank-space touch open the same detail screen as the rest of
        // the row.
        holder.question_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(mContext, QuestionDetailActivity.class);
                intent.putExtra("questionId",lastQuestion.getId());
                mContext.startActivity(intent);
            }
        });
        holder.question_photo.setOnTouchBlankPositionListener(new MyGridView.OnTouchBlankPositionListener() {
            @Override
            public void onTouchBlank(MotionEvent event) {
                Intent intent=new Intent(mContext, QuestionDetailActivity.class);
                intent.putExtra("questionId",lastQuestion.getId());
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }
 /**
  * Caches each row's child views, found once when the row is inflated.
  */
 public class HolderView{
        private TextView question_title;
        private RelativeLayout voice;
        private LinearLayout content;
        private TextView voice_time;
        private TextView question_content;
        private MyGridView question_photo;
        private TextView last_question_answer;
        private TextView question_answer_count;
        private View viewDivider;
        public HolderView(View view){
            question_title=(TextView) view.findViewById(R.id.question_title);
            voice=(RelativeLayout) view.findViewById(R.id.voice);
            content=(LinearLayout) view.findViewById(R.id.content);
            voice_time=(TextView) view.findViewById(R.id.voice_time);
            question_content=(TextView) view.findViewById(R.id.question_content);
            question_photo=(MyGridView) view.findViewById(R.id.question_photo);
            last_question_answer=(TextView) view.findViewById(R.id.last_question_answer);
            question_answer_count=(TextView) view.findViewById(R.id.question_answer_count);
            viewDivider=view.findViewById(R.id.view_divider);
        }
 }
}
