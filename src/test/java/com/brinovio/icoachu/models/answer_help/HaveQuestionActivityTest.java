package com.brinovio.icoachu.models.answer_help;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.UserGeneralInfo;
import com.brinovio.icoachu.support.FakeServer;
import com.brinovio.icoachu.support.Screen;
import com.brinovio.icoachu.utils.CacheUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J52 (ask a question) and J54 (answer a question) in HaveQuestionActivity, with their checks. */
@RunWith(RobolectricTestRunner.class)
public class HaveQuestionActivityTest {
    private static final String OK = "{\"code\":0,\"msg\":\"ok\",\"data\":";
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = FakeServer.start();
        server.on("GET", "/coachStudApp/oss/token", "{\"code\":0,\"status\":\"200\",\"AccessKeyId\":\"k\","
                + "\"AccessKeySecret\":\"s\",\"SecurityToken\":\"t\",\"Expiration\":\"x\"}");
        login(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Screen.await(() -> true, 0); // ButterKnife lets clicks through again only once the looper ran
        server.close();
    }

    public static void login(Context context) {
        CacheUtil cache = CacheUtil.getInstance(context);
        cache.saveTokenKey("tok-1", "42");
        UserGeneralInfo user = new UserGeneralInfo();
        user.setId(42);
        user.setPhone("13800138000");
        user.setGender(1);
        cache.saveUserInfo(user);
    }

    private static HaveQuestionActivity open(Intent intent, String title, String content) {
        HaveQuestionActivity a = Robolectric.buildActivity(HaveQuestionActivity.class, intent).setup().get();
        if (title != null) {
            ((EditText) a.findViewById(R.id.et_title)).setText(title);
        }
        ((EditText) a.findViewById(R.id.et_content)).setText(content);
        return a;
    }

    private static boolean toast(int res) {
        String text = RuntimeEnvironment.getApplication().getString(res);
        return Screen.await(() -> text.equals(ShadowToast.getTextOfLatestToast()), 2000);
    }

    @Test
    public void asksAQuestionThenOpensIt() {
        server.on("POST", "/coachStudApp/qa/question/create", OK + "{\"id\":77}}");
        HaveQuestionActivity a = open(new Intent(), "How do I warm up?", "Before running");
        a.findViewById(R.id.tv_operate).performClick();

        FakeServer.Request create = server.await("/coachStudApp/qa/question/create");
        assertNotNull(create);
        assertTrue(create.body, create.body.contains("\"title\":\"How do I warm up?\""));
        assertTrue(create.body, create.body.contains("\"content\":\"Before running\""));
        assertTrue(create.body, create.body.contains("\"userId\":\"42\"") && create.body.contains("\"status\":1"));
        assertTrue(Screen.await(() -> shadowOf(a).peekNextStartedActivity() != null, 5000));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(77, next.getIntExtra("questionId", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aShortOrEmojiTitleIsRefusedAndLeavingAsksFirst() {
        HaveQuestionActivity a = open(new Intent(), "abc", "");
        a.findViewById(R.id.tv_operate).performClick();
        assertTrue(toast(R.string.title_four_at_least));
        ((EditText) a.findViewById(R.id.et_title)).setText("Title \uD83D\uDE00");
        a.findViewById(R.id.tv_operate).performClick();
        assertTrue(toast(R.string.emotion_denied));
        Screen.await(() -> false, 200);
        assertTrue(server.requests("/coachStudApp/qa/question/create").isEmpty());

        a.findViewById(R.id.ll_back).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(!a.isFinishing());
        ((TextView) ask.findViewById(R.id.tv_cancle)).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void answersAQuestionThenOpensTheAnswer() {
        server.on("POST", "/coachStudApp/qa/question/5/answer/create", OK + "{\"id\":9}}");
        Intent intent = new Intent().putExtra("questionId", 5).putExtra("questionTitle", "How do I warm up?");
        HaveQuestionActivity a = open(intent, null, "ab");
        assertEquals("How do I warm up?", ((EditText) a.findViewById(R.id.et_title)).getText().toString());
        a.findViewById(R.id.tv_operate).performClick();
        assertTrue(toast(R.string.four_at_least));

        ((EditText) a.findViewById(R.id.et_content)).setText("Jog for five minutes");
        a.findViewById(R.id.tv_operate).performClick();
        FakeServer.Request create = server.await("/coachStudApp/qa/question/5/answer/create");
        assertNotNull(create);
        assertTrue(create.body, create.body.contains("\"qId\":5") && create.body.contains("\"content\":\"Jog for five minutes\""));
        assertTrue(Screen.await(() -> shadowOf(a).peekNextStartedActivity() != null, 5000));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AnswerDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(9, next.getIntExtra("answerId", 0));
    }
}
