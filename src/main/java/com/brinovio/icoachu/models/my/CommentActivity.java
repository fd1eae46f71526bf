/*
 * Lets a student rate and review a finished lesson passed in the intent extras as "lesson".
 * Choosing stars on the first rating bar reveals the review panel and copies the rating into the
 * second bar, whose changes update the score label; getScore both returns the label text and
 * stores the chosen star count in SCORE, which commit later sends. A text watcher caps the review
 * at 400 units, counting ASCII characters as 1 and all others as 2. Submitting rejects emoji and
 * empty text, posts lesson id, score and text, and on server code 0 returns result code 12 to the
 * caller and closes.
 */
package com.brinovio.icoachu.models.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.MyLessonNew;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

/**
 * 评价
 */

@ContentView(R.layout.comment_layout)
public class CommentActivity extends BaseActivity {
    @ViewInject(R.id.img_back)
    private ImageView imgBack;
    @ViewInject(R.id.img_portrait)
    private CircleImageView imgPortrait;
    @ViewInject(R.id.bt_tag)
    private TextView btTag;
    @ViewInject(R.id.btn_commit)
    private Button btnCommit;
    @ViewInject(R.id.et_content)
    private EditText etContent;
    @ViewInject(R.id.tv_comment_score)
    private TextView tvCommentScore;

    @ViewInject(R.id.tv_comment_title)
    private TextView tvCommentTitle;
    @ViewInject(R.id.tv_lesson_index)
    private TextView tvLessonIndex;
    @ViewInject(R.id.tv_lesson_topic)
    private TextView tvLessonTopic;
    @ViewInject(R.id.tv_score)
    private TextView tvScore;
    @ViewInject(R.id.tv_coach_count)
    private TextView tvCoachCount;
    @ViewInject(R.id.tv_coach_nick)
    private TextView tvCoachNick;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.ll_commit)
    private LinearLayout llContent;
    @ViewInject(R.id.ll_no_content)
    private LinearLayout llNoContent;

    @ViewInject(R.id.rating_bar1)
    private RatingBar ratingBar1;
    @ViewInject(R.id.rating_bar2)
    private RatingBar ratingBar2;
    private MyLessonNew lesson;
    /**
     * Holds the last star count passed to getScore; stays 0 until a rating callback runs.
     */
    private Integer SCORE = 0;

    private CacheUtil cacheUtilInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        cacheUtilInstance = CacheUtil.getInstance(this);
        initDatas();

        // Runs after every edit, including the setText calls inside it, so the truncation must
        // leave text that no longer exceeds the limit.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = etContent.getText().toString().trim();
                String tem = getWholeText(content,400);

                // Only when the count passed 400 is the shortened text used; on the re-entrant
                // call the text fits, byCount is at most 400 and nothing is reset, so the watcher
                // does not loop.
                if(byCount>400){
                    etContent.setText("");
                    etContent.setText(tem);
                    // Puts the cursor at the end of the shortened text; tem came from trimmed
                    // content, so its length matches.
                    etContent.setSelection(etContent.getText().toString().trim().length());
                }
            }
        });
    }
    /**
     * Unit count from the latest getWholeText call, shared with the text watcher.
     */
    int byCount=0;
    /**
     * When the whole text fits, charIndex stays 0 and the result is empty, so callers must check
     * byCount before using it. Example with max 400: 199 non-ASCII chars sum to 398, then "a"
     * gives 399, "b" 400, "c" 401 at index 201, so the first 201 chars (400 units) are returned
     * and byCount is 401.
     */
    public String getWholeText(String param, int maxByteCount) {//在字符串中截取指定字节数的字符串
        if (param != null) {// 如果起始值为null,直接返回
            char[] tempChars = param.toCharArray();
            int sumByte = 0;
            int charIndex =0;
            for (int i = 0, len = tempChars.length; i < len; i++) {
                char charTemp = tempChars[i];
                if (charTemp >= 0 && charTemp <= 127) {// 单字节单元 0-127,
                    sumByte++;
                } else {
                    sumByte += 2;
                }
                if (sumByte > maxByteCount) {// 超出指定字节数
                    charIndex = i;
                    break;
                }
            }
            byCount =sumByte;
            // charIndex is the first character that pushed the count over the limit, so it is
            // excluded.
            param = String.valueOf(tempChars, 0, charIndex);
        }
        return param;
    }
    private void initDatas() {
        // Throws if the intent has no extras or no "lesson" entry of type MyLessonNew.
        lesson = (MyLessonNew) getIntent().getExtras().get("lesson");
        tvTitle.setText(getString(R.string.comment_title));
        Tools.GlidePortraitLoader(this, "" + lesson.getTeacherAvatar(), imgPortrait);

        String index =String.format(getString(R.string.lesson_index),""+lesson.getLessonIndex());
        tvLessonIndex.setText(index);

        tvLessonTopic.setText(lesson.getLessonTitle());
        tvScore.setText("" +lesson.getTeacherScore());

       String count =String.format(getString(R.string.coach_lesson_count),""+lesson.getTeacherLessonCount());
       tvCoachCount.setText(count);
        tvCoachNick.setText(lesson.getTeacherNick());

        // Class type 0 gets the blue tag and 1 the red tag; other values keep the layout's
        // background but still show the name.
        if(lesson.getClassType()!=null){
            if(lesson.getClassType().getValue()==0){
                btTag.setBackgroundResource(R.drawable.btn_bg_blue);
            }else if(lesson.getClassType().getValue()==1){
                btTag.setBackgroundResource(R.drawable.btn_bg_red_2dp);
            }

            btTag.setText(lesson.getClassType().getName());
        }

        ratingBar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                // The review panel stays hidden until the first rating is chosen on this bar.
                llNoContent.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
                // Copies the rating into the second bar so the panel shows the same stars.
                ratingBar2.setRating(rating);
                // The float rating is cut to an int, so 3.5 stars is shown and scored as 3.
                tvCommentScore.setText(String.valueOf((int) rating));
                tvCommentTitle.setText(getScore((int) rating));
            }
        });

        ratingBar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                // Zero stars is not allowed here: the bar is forced back to 1, which runs this
                // listener again with 1.
                if(rating ==0){
                    rating = 1;
                    ratingBar2.setRating(rating);
                }
                tvCommentScore.setText(String.valueOf((int) rating));
                tvCommentTitle.setText(getScore((int) rating));
            }
        });
    }

    private void commit(String content) {
        RequestParams params = new RequestParams();
        // SCORE is whatever getScore last stored, so a review sent before any rating sends 0.
        params.put("ulsId",lesson.getId());
        params.put("score",SCORE);
        params.put("content", content);
        try {
            client.addHeader("token",cacheUtilInstance.getTokenKey());
            client.post("https://api.tutorapp.example:58080/coachStudApp/user/comment/submission",params,new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String content = new String(responseBody);
                    if (statusCode==200) {
                        int code = JSON.parseObject(content).getIntValue("code");
                        if(code==0){
                            Intent intent = new Intent();
                            // Result code 12 tells the launching screen the review was stored.
                            setResult(12, intent);
                            finish();
                        }else{
                            cacheUtilInstance.errorMessagenum(code);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @OnClick({R.id.img_back,R.id.btn_commit})
    public void ViewsOnClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                finish();
                break;

            case R.id.btn_commit:
                String content =etContent.getText().toString().trim();
                // Emoji are checked first, so text that is only emoji is refused with the emoji
                // message rather than the empty message.
                if(Tools.containsEmoji(content)){
                    UIUtils.Toast("暂不支持表情输入",false);
                    return;
                }

                if (!(TextUtils.isEmpty(content))) {
                    commit(content);
                } else {
                    showShortToast(getString(R.string.comment_emptys));
                }
                break;
        }
    }

    /**
     * Maps 1 to 5 to rating strings and records the value in SCORE; 0 resets SCORE and returns an
     * empty label, and any other value leaves SCORE unchanged and also returns empty.
     */
    private String getScore(int score){
        String commentScore = "";
        switch (score){
            case 1:
                commentScore = getString(R.string.rating_1);
                SCORE = 1;
                break;
            case 2:
                commentScore = getString(R.string.rating_2);
                SCORE = 2;
                break;
            case 3:
                commentScore = getString(R.string.rating_3);
                SCORE = 3;
                break;
            case 4:
                commentScore = getString(R.string.rating_4);
                SCORE = 4;
                break;
            case 5:
                commentScore = getString(R.string.rating_5);
                SCORE = 5;
                break;
            case 0:
                SCORE = 0;
                break;
        }

        return commentScore;
    }
}
