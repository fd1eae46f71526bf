/*
 * Question detail screen on top of QaDetailActivity. initData reads the question id from the
 * intent, gives it to a new QuestionDetailFragment and puts that fragment in the container. share
 * and report read the fragment's loaded question and treat null as not loaded yet.
 * onActivityResult tells the fragment about a finished report, or asks it to reload when certain
 * other screens return.
 */
package com.brinovio.icoachu.models.answer_help;

import android.content.Intent;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.LastQuestion;

/**
 * A question's detail page: hosts QuestionDetailFragment for the "questionId" extra; the menu shares
 * the question page or reports the question.
 */
public class QuestionDetailActivity extends QaDetailActivity {
    /**
     * Request code for the report screen. Only a result code of 123 from it marks the question as
     * reported.
     */
    private static final int REQUEST_REPORT = 12;

    private QuestionDetailFragment questionDetailFragment;
    private int questionId;

    @Override
    protected int titleRes() {
        return R.string.question;
    }

    @Override
    public void initData() {
        // Falls back to 0 when the extra is missing.
        questionId = getIntent().getIntExtra("questionId", 0);
        questionDetailFragment = new QuestionDetailFragment();
        questionDetailFragment.setQuestion(questionId);
        // replace rather than add, so fl_content holds only this fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, questionDetailFragment).commit();
    }

    @Override
    protected void share() {
        LastQuestion question = questionDetailFragment.getQuestion();
        // Before the question loads, the title is "" and the content null, so the share text falls
        // back to that empty title.
        share("shareV1.05/question-details.html?id=" + questionId, question == null ? "" : question.getTitle(),
                question == null ? null : question.getContent());
    }

    @Override
    protected void report() {
        LastQuestion question = questionDetailFragment.getQuestion();
        // Before load this passes null, so the base report only does its login check and then
        // stops.
        report(question == null ? null : question.getHasReported(), questionId, "qa_question", REQUEST_REPORT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A REQUEST_REPORT result other than 123 is ignored, while codes 112 and 990 reload
        // whatever the resultCode.
        if (requestCode == REQUEST_REPORT && resultCode == 123) {
            questionDetailFragment.setQuestionReport();
        } else if (requestCode == 112 || requestCode == 990) {
            // back from logging in or from an answer: counts and follow state may have changed
            questionDetailFragment.getData();
        }
    }
}
