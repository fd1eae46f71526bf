package com.brinovio.icoachu.models.answer_help;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.LastQuestion;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.models.my.homepage.ReportActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;

/**
 * A question's detail page: hosts QuestionDetailFragment for the "questionId" extra; the menu shares
 * the question page or reports the question.
 */
public class QuestionDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_REPORT = 12;

    private QuestionDetailFragment questionDetailFragment;
    private int questionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_container);
        questionId = getIntent().getIntExtra("questionId", 0);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.question));
        TextView tvOperate = (TextView) findViewById(R.id.tv_operate);
        tvOperate.setText("···");
        tvOperate.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        questionDetailFragment = new QuestionDetailFragment();
        questionDetailFragment.setQuestion(questionId);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, questionDetailFragment).commit();
    }

    @Override
    public void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.ll_setting).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_setting:
                showMenu(v);
                break;
        }
    }

    private void showMenu(View anchor) {
        PopupMenu menu = new PopupMenu(this, anchor);
        menu.getMenu().add(0, 1, 0, "分享");
        menu.getMenu().add(0, 2, 1, getString(R.string.report));
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == 1) {
                    share();
                } else {
                    report();
                }
                return true;
            }
        });
        menu.show();
    }

    private void share() {
        LastQuestion question = questionDetailFragment.getQuestion();
        String url = Tools.getWebBaseUrl() + "shareV1.05/question-details.html?id=" + questionId;
        String title = question == null ? "" : question.getTitle();
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(question == null || TextUtils.isEmpty(question.getContent()) ? title : question.getContent());
        oks.setUrl(url);
        oks.setSite(title);
        oks.setSiteUrl(url);
        oks.show(this);
    }

    private void report() {
        if (!CacheUtil.getInstance(this).isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        LastQuestion question = questionDetailFragment.getQuestion();
        if (question == null) {
            return;
        }
        if (question.getHasReported()) {
            Toast.makeText(this, getString(R.string.reported), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, ReportActivity.class);
        intent.putExtra("student_id", questionId);
        intent.putExtra("targetType", "qa_question");
        startActivityForResult(intent, REQUEST_REPORT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REPORT && resultCode == 123) {
            questionDetailFragment.setQuestionReport();
        } else if (requestCode == 112 || requestCode == 990) {
            // back from logging in or from an answer: counts and follow state may have changed
            questionDetailFragment.getData();
        }
    }
}
