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
import com.brinovio.icoachu.entity.HotQuestion;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.models.my.homepage.ReportActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;

/**
 * An answer's detail page: hosts AnswerDetailFragment for the "answerId" extra; the menu shares the
 * answer page or reports the answer. Comment reports started by AnswerDetailAdapter (request 12)
 * come back here and are marked in the fragment.
 */
public class AnswerDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_REPORT_COMMENT = 12;
    private static final int REQUEST_REPORT_ANSWER = 13;

    private AnswerDetailFragment answerDetailFragment;
    private int answerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_container);
        answerId = getIntent().getIntExtra("answerId", 0);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.answer_details));
        TextView tvOperate = (TextView) findViewById(R.id.tv_operate);
        tvOperate.setText("···");
        tvOperate.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        answerDetailFragment = new AnswerDetailFragment();
        answerDetailFragment.setQuestion(answerId);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, answerDetailFragment).commit();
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
        HotQuestion answer = answerDetailFragment.getQuestion();
        String url = Tools.getWebBaseUrl() + "shareV1.05/answer-details.html?id=" + answerId;
        String title = answer == null ? "" : answer.getQuestionTitle();
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(answer == null || TextUtils.isEmpty(answer.getContent()) ? title : answer.getContent());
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
        HotQuestion answer = answerDetailFragment.getQuestion();
        if (answer == null) {
            return;
        }
        if (answer.getHasReported() == 1) {
            Toast.makeText(this, getString(R.string.reported), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, ReportActivity.class);
        intent.putExtra("student_id", answerId);
        intent.putExtra("targetType", "qa_answer");
        startActivityForResult(intent, REQUEST_REPORT_ANSWER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 123 && requestCode == REQUEST_REPORT_ANSWER) {
            answerDetailFragment.setAnswerReport();
        } else if (resultCode == 123 && requestCode == REQUEST_REPORT_COMMENT && data != null) {
            answerDetailFragment.setReport(data.getIntExtra("id", 0));
        } else if (requestCode == 112) {
            // back from logging in: like, collect and follow states depend on the user
            answerDetailFragment.getData(answerId);
        }
    }
}
