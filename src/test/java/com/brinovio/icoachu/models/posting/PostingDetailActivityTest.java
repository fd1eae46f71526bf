/*
 * Drives PostingDetailActivity, which shows post 31 in the talkContent page, and plays the page's
 * bridge calls through BridgePage against a FakeServer. Tests read the like, collect and comment
 * counts from what speakToolsInfo delivers, then check the request bodies sent and how the bar and
 * page are updated afterwards. Other tests cover behaviour while logged out, topic links, error
 * answers for unknown methods or bad arguments, and a bridge that ignores non-local pages. A
 * refused upload key still opens the post. Leaving while recording a voice comment must stop the
 * reads from the microphone.
 */
package com.brinovio.icoachu.models.posting;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.jsbridge.BridgePage;
import com.brinovio.icoachu.models.answer_help.HaveQuestionActivityTest;
import com.brinovio.icoachu.models.lead_reading.TopicActivity;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.permission.permissions.PermissionActivity;
import com.brinovio.icoachu.support.FakeServer;
import com.brinovio.icoachu.support.Screen;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Read a post on the talkContent page (JS module "detail"); like, collect, comment, open a
 * topic, delete. The page's JavaScript does not run here: its bridge calls are sent as its
 * prompt() sends them.
 */
@RunWith(RobolectricTestRunner.class)
public class PostingDetailActivityTest {
    /**
     * Prefix of a successful reply; each use appends the data value and the closing brace.
     */
    private static final String OK = "{\"code\":0,\"msg\":\"ok\",\"data\":";
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        // No login here: tests that need a user call login themselves, and
        // pageLinksOpenTopicsLoginAndTheDeleteTip relies on being logged out.
        server = FakeServer.start();
    }

    @After
    public void tearDown() {
        Screen.await(() -> true, 0); // ButterKnife lets clicks through again only once the looper ran
        server.close();
    }

    private static PostingDetailActivity open() {
        // postingId 31 and source 0 reach the page as initStyle('31','0') once it has loaded.
        return Robolectric.buildActivity(PostingDetailActivity.class,
                new Intent().putExtra("postingId", 31).putExtra("source", 0)).setup().get();
    }

    private static BridgePage page(PostingDetailActivity a) {
        WebView web = (WebView) a.findViewById(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/postMessage/talkContent"));
        return new BridgePage(web, url);
    }

    private static JSONObject post() throws Exception {
        // userId 8 becomes the commentTarget of a new comment; commentCount 2 and likeCount 3 fill
        // the bar.
        return new JSONObject("{\"id\":31,\"userId\":8,\"nickName\":\"Li\",\"title\":\"Morning run\",\"content\":\"5 km\","
                + "\"commentCount\":2,\"likeCount\":3,\"isCollected\":0,\"isLikeed\":0}");
    }

    private static void click(PostingDetailActivity a, int id) {
        a.findViewById(id).performClick();
        // Idles the main looper once, so a click's posted work has run before the caller goes on.
        Screen.await(() -> true, 0);
    }

    @Test
    public void showsThePostThenLikesCollectsAndComments() throws Exception {
        HaveQuestionActivityTest.login(RuntimeEnvironment.getApplication());
        PostingDetailActivity a = open();
        BridgePage page = page(a);
        page.finishLoading();
        assertEquals("javascript:initStyle('31','0')", page.lastUrl());

        String user = page.call("detail", "getUserInfo");
        // The user id 42 and token tok-1 come from the login helper and are handed to the page as
        // strings.
        assertTrue(user, user.contains("\"isLoginedIn\":1") && user.contains("\"userID\":\"42\"") && user.contains("\"userToken\":\"tok-1\""));
        page.call("detail", "speakToolsInfo", post());
        assertEquals("2", ((TextView) a.findViewById(R.id.comment_count)).getText().toString());
        assertEquals("3", ((TextView) a.findViewById(R.id.praise_count)).getText().toString());

        // Handler set before the click so the like gets a code 0 reply.
        server.on("POST", "/coachStudApp/talk/supportPostMessage", OK + "null}");
        click(a, R.id.question_praise);
        FakeServer.Request like = server.await("/coachStudApp/talk/supportPostMessage");
        // A like is sent with postId 31, opType 1 and type 3.
        assertTrue(like.body, like.body.contains("\"postId\":31") && like.body.contains("\"opType\":1") && like.body.contains("\"type\":3"));
        // After the reply the bar goes from 3 to 4 likes, and the page is told through
        // agreeSpeakSuccess.
        assertTrue(Screen.await(() -> "4".equals(((TextView) a.findViewById(R.id.praise_count)).getText().toString()), 5000));
        assertTrue(page.lastUrl(), page.lastUrl().startsWith("javascript:agreeSpeakSuccess("));

        server.on("GET", "/coachStudApp/talk/collectPostMessage", OK + "null}");
        click(a, R.id.question_collect);
        // Collecting is a GET, with its arguments in the query string.
        assertTrue(server.await("/coachStudApp/talk/collectPostMessage").uri.endsWith("postId=31&opType=1"));
        assertTrue(Screen.await(() -> a.findViewById(R.id.question_collect_img).isSelected(), 5000));

        server.on("POST", "/coachStudApp/talk/commentPostMessage", OK + "{\"id\":70,\"commentText\":\"Nice run\"}}");
        // Opens the comment input before text is typed into it.
        click(a, R.id.to_comment);
        ((EditText) a.findViewById(R.id.id_edit)).setText("Nice run");
        click(a, R.id.send_button);
        FakeServer.Request comment = server.await("/coachStudApp/talk/commentPostMessage");
        assertNotNull(comment);
        // commentTarget 8 is the author's userId from post().
        assertTrue(comment.body, comment.body.contains("\"commentText\":\"Nice run\"") && comment.body.contains("\"postId\":31")
                && comment.body.contains("\"commentTarget\":8"));
        // A successful comment raises the bar count from 2 to 3 and inserts the reply into the
        // page.
        assertTrue(Screen.await(() -> "3".equals(((TextView) a.findViewById(R.id.comment_count)).getText().toString()), 5000));
        assertTrue(page.lastUrl(), page.lastUrl().startsWith("javascript:insertionReply("));
    }

    @Test
    public void pageLinksOpenTopicsLoginAndTheDeleteTip() throws Exception {
        PostingDetailActivity a = open();
        BridgePage page = page(a);
        assertTrue(page.call("detail", "getUserInfo").contains("\"isLoginedIn\":0"));
        page.call("detail", "speakToolsInfo", post());

        // While logged out, a like opens LoginActivity and sends nothing to the server.
        click(a, R.id.question_praise);
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(server.requests("/coachStudApp/talk/supportPostMessage").isEmpty());
        page.call("detail", "login");
        // The page's own login call starts login for a result, with request code 119.
        assertEquals(119, shadowOf(a).getNextStartedActivityForResult().requestCode);

        // The topic id passes through unchanged as the "topic_id" extra of TopicActivity.
        page.call("detail", "gotoTopicView", "12");
        Intent topic = shadowOf(a).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("12", topic.getStringExtra("topic_id"));

        String bad = page.call("detail", "noSuchMethod");
        // An unknown method is answered with an error object rather than throwing.
        assertTrue(bad, bad.startsWith("{\"error\""));

        page.call("detail", "showDeleteTip");
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        // Tapping buttonLayout in the delete tip closes the post.
        tip.findViewById(R.id.buttonLayout).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aRefusedUploadKeyLeavesThePostOpen() throws Exception {
        // The upload key request is answered with a non-zero code.
        server.on("GET", "/coachStudApp/oss/token", "{\"code\":1,\"msg\":\"please log in\"}");
        PostingDetailActivity a = open();
        assertNotNull(server.await("/coachStudApp/oss/token"));
        // Gives the refused reply about half a second to be handled before the page is checked.
        Screen.await(() -> false, 500);
        BridgePage page = page(a);
        page.finishLoading();
        // The page still gets initStyle as usual, and the activity stays open.
        assertEquals("javascript:initStyle('31','0')", page.lastUrl());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void theBridgeAnswersOnlyLocalPagesAndCallsPageFunctionsBack() throws Exception {
        PostingDetailActivity a = open();
        BridgePage page = page(a);
        page.finishLoading();
        // The same WebView, but the calls carry a remote http URL as their origin.
        BridgePage remote = new BridgePage((WebView) a.findViewById(R.id.web_view), "http://h5.learnapp.example/x.html");
        // A call from a non-local page gets a null answer and starts no activity.
        assertEquals(null, remote.call("detail", "gotoTopicView", "12"));
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        // The result goes back through a callback id: the activity runs a script that calls
        // window.__JsBridge.callback("cb7", ...) with the answer.
        page.call("detail", "distanceTimeWithBeforeTime", new JSONObject().put("createTime", "1500000000000"),
                BridgePage.callback("cb7"));
        String script = page.lastScript();
        assertTrue(script, script.startsWith("window.__JsBridge&&window.__JsBridge.callback(\"cb7\",[{")
                && script.contains("\"createTime\":") && !script.contains("1500000000000"));

        // A string where an object is expected is answered with an error object.
        String broken = page.call("detail", "speakToolsInfo", "not an object");
        assertTrue(broken, broken.startsWith("{\"error\""));
    }

    @Test
    public void leavingThePostWhileRecordingAVoiceCommentLetsGoOfTheMicrophone() {
        HaveQuestionActivityTest.login(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        AtomicInteger reads = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ignored) {
                }
                reads.incrementAndGet();
                return size; // silence
            }
        });
        ActivityController<PostingDetailActivity> screen = Robolectric.buildActivity(PostingDetailActivity.class,
                new Intent().putExtra("postingId", 31).putExtra("source", 0)).setup();
        click(screen.get(), R.id.iv_startrec);
        // Running the started PermissionActivity with every permission granted lets recording
        // begin.
        Robolectric.buildActivity(PermissionActivity.class, shadowOf(screen.get()).getNextStartedActivity()).setup();
        // Waits up to 5 s for the first read, which proves the microphone is in use.
        assertTrue(Screen.await(() -> reads.get() > 0, 5000));

        screen.pause().stop().destroy();
        // Counts taken after destroy must stay equal for 300 ms, meaning the read loop has
        // stopped.
        int heard = reads.get();
        Screen.await(() -> false, 300);
        assertEquals(heard, reads.get());
    }
}
