package com.brinovio.icoachu.models.answer_help;

import android.content.Intent;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.HotQuestion;

/**
 * An answer's detail page: hosts AnswerDetailFragment for the "answerId" extra; the menu shares the
 * answer page or reports the answer. Comment reports started by AnswerDetailAdapter (request 12)
 * come back here and are marked in the fragment.
 */
public class AnswerDetailActivity extends QaDetailActivity {
    private static final int REQUEST_REPORT_COMMENT = 12;
    private static final int REQUEST_REPORT_ANSWER = 13;

    private AnswerDetailFragment answerDetailFragment;
    private int answerId;

    @Override
    protected int titleRes() {
        return R.string.answer_details;
    }

    @Override
    public void initData() {
        // A missing extra gives 0, and the fragment is then set up for id 0.
        answerId = getIntent().getIntExtra("answerId", 0);
        answerDetailFragment = new AnswerDetailFragment();
        answerDetailFragment.setQuestion(answerId);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, answerDetailFragment).commit();
    }

    @Override
    protected void share() {
        HotQuestion answer = answerDetailFragment.getQuestion();
        // Before the answer has loaded, the share has an empty title and null content.
        share("shareV1.05/answer-details.html?id=" + answerId, answer == null ? "" : answer.getQuestionTitle(),
                answer == null ? null : answer.getContent());
    }

    @Override
    protected void report() {
        HotQuestion answer = answerDetailFragment.getQuestion();
        // Passes null, not false, while the answer has not loaded, so report() receives no
        // reported state.
        report(answer == null ? null : answer.getHasReported() == 1, answerId, "qa_answer", REQUEST_REPORT_ANSWER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Marks are set only for result code 123. Comment reports also need data carrying the
        // comment's "id".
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
