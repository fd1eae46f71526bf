/*
 * Drives PostingActivity under Robolectric against a FakeServer that is started for each test, and
 * plays the editor page's side through BridgePage. In each publishing flow a bar button is tapped
 * and the test checks that the activity asked the page with
 * javascript:webEditArticleCanPublished(). The test then answers with a getPublicInfo payload
 * built by info(). The asserts cover what reaches /coachStudApp/talk/postMessage, which toast
 * shows, and whether the activity finishes with result code 98. Other tests recreate tool bar
 * fragments with detach/attach, check the WebView client's link handling, and leave the screen
 * while a recording countdown runs.
 */
package com.brinovio.icoachu.models.posting;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ReadSubjectResp;
import com.brinovio.icoachu.jsbridge.BridgePage;
import com.brinovio.icoachu.models.answer_help.HaveQuestionActivityTest;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Write a post in the postMessage editor (JS module "native"): publish, save a draft, the
 * page's checks, leaving with unsaved text. The page answers webEditArticleCanPublished() with
 * getPublicInfo(info), sent here as its prompt() sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class PostingActivityTest {
    /**
     * Prefix of a successful reply with the data value left open: OK + "{\"id\":55}}" closes both
     * the data object and the outer object, giving code 0 with data {"id":55}.
     */
    private static final String OK = "{\"code\":0,\"msg\":\"ok\",\"data\":";
    /**
     * A new server per test, closed in tearDown, so handlers registered with on() and the recorded
     * requests never leak from one test into the next.
     */
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = FakeServer.start();
        // The user is logged in before any activity is built, because every flow here runs as a
        // logged-in user.
        HaveQuestionActivityTest.login(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * setup() carries the activity through create, start and resume, so by the time the caller
     * gets it the WebView has already been told to load its page.
     */
    private static PostingActivity open(Intent intent) {
        return Robolectric.buildActivity(PostingActivity.class, intent).setup().get();
    }

    private static BridgePage page(PostingActivity a) {
        WebView web = (WebView) a.findViewById(R.id.webView);
        // BridgePage is built from the URL actually loaded; the detail test shows that calls made
        // under a non-local URL get no answer, so the real page URL is needed.
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/postMessage/postMessage"));
        return new BridgePage(web, url);
    }

    private static JSONObject info(int publicType) throws Exception {
        // Only publicType varies between calls. With 0 the activity saves or publishes; with 6 and
        // 4 it refuses with a hint toast; with 9 on back it leaves without asking.
        return new JSONObject().put("publicType", publicType).put("title", "Morning run").put("content", "5 km by the river")
                .put("htmlStyle", "<p>5 km by the river</p>").put("topicIds", "").put("audioUrl", "").put("audioLength", 0);
    }

    /** A tap on the bar, then the page answers webEditArticleCanPublished() with info. */
    private static void tapThenPageAnswers(PostingActivity a, BridgePage page, int id, JSONObject info) {
        a.findViewById(id).performClick();
        // With a supplier that is already true and a timeout of 0, this idles the main looper
        // exactly once, so work posted by the click has run before the URL is checked.
        Screen.await(() -> true, 0);
        assertEquals("javascript:webEditArticleCanPublished()", page.lastUrl());
        // The page's answer is delivered the way its prompt() would send it, and it is what
        // resumes the action the tap began.
        page.call("native", "getPublicInfo", info);
    }

    @Test
    public void savesADraftThenPublishesIt() throws Exception {
        PostingActivity a = open(new Intent());
        BridgePage page = page(a);

        // Registered before the tap, so the draft save gets id 55 back; the publish later must
        // carry that id.
        server.on("POST", "/coachStudApp/talk/postMessage", OK + "{\"id\":55}}");
        tapThenPageAnswers(a, page, R.id.ll_save, info(0));
        // status 2 is what the draft request carries here, together with the title from info().
        FakeServer.Request draft = server.await("/coachStudApp/talk/postMessage");
        assertTrue(draft.body, draft.body.contains("\"status\":2") && draft.body.contains("\"title\":\"Morning run\""));
        // The toast appears only after the server's reply is handled on the main looper, so the
        // test polls for up to 5 s instead of reading it at once.
        assertTrue(Screen.await(() -> a.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(a.isFinishing());

        tapThenPageAnswers(a, page, R.id.ll_setting, info(0));
        // Both requests go to the same path: index 0 is the draft and index 1 is the publish.
        assertTrue(Screen.await(() -> server.requests("/coachStudApp/talk/postMessage").size() == 2, 5000));
        String publish = server.requests("/coachStudApp/talk/postMessage").get(1).body;
        // status 1 together with id 55 from the draft reply shows that the saved draft itself is
        // published, not a new post.
        assertTrue(publish, publish.contains("\"status\":1") && publish.contains("\"id\":55"));
        assertTrue(Screen.await(a::isFinishing, 5000));
        // The publish path sets result code 98 before finishing.
        assertEquals(98, shadowOf(a).getResultCode());
    }

    @Test
    public void thePagesChecksAndAFailedPublishKeepTheEditorOpen() throws Exception {
        PostingActivity a = open(new Intent());
        BridgePage page = page(a);
        // Neither refused case sends a request; the isEmpty check below proves this after both
        // taps.
        tapThenPageAnswers(a, page, R.id.ll_setting, info(6));
        assertEquals(a.getString(R.string.edit_reading_hint), ShadowToast.getTextOfLatestToast());
        tapThenPageAnswers(a, page, R.id.ll_setting, info(4));
        assertEquals(a.getString(R.string.posting_title_less), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("/coachStudApp/talk/postMessage").isEmpty());

        // The HTTP exchange succeeds but the body has a non-zero code, and the activity must treat
        // that as a failed publish.
        server.on("POST", "/coachStudApp/talk/postMessage", "{\"code\":5,\"msg\":\"busy\"}");
        tapThenPageAnswers(a, page, R.id.ll_setting, info(0));
        assertNotNull(server.await("/coachStudApp/talk/postMessage"));
        assertTrue(Screen.await(() -> a.getString(R.string.publish_failure).equals(ShadowToast.getTextOfLatestToast()), 5000));
        // After the failure toast, the editor is still open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void leavingWithTextOffersTheDraftAndATopicIsHandedToThePage() throws Exception {
        ReadSubjectResp topic = new ReadSubjectResp();
        topic.setId(12);
        topic.setSubjectName("Running");
        // The topic travels as the Serializable or Parcelable extra "subject" and must reach the
        // page once it has loaded.
        PostingActivity a = open(new Intent().putExtra("subject", topic));
        BridgePage page = page(a);
        // Plays the WebView's page-finished event; the topic is pushed into the page only after
        // it.
        page.finishLoading();
        assertTrue(page.lastUrl(), page.lastUrl().startsWith("javascript:initEditorSubject(")
                && page.lastUrl().contains("Running") && page.lastUrl().contains("12"));

        server.on("POST", "/coachStudApp/talk/postMessage", OK + "{\"id\":56}}");
        // Back with publishable content (publicType 0) does not leave at once: it asks first
        // through a dialog.
        tapThenPageAnswers(a, page, R.id.ll_back, info(0));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Confirming in the dialog saves a draft (status 2), and the activity then finishes with
        // 98.
        ask.findViewById(R.id.comfirm).performClick();
        FakeServer.Request draft = server.await("/coachStudApp/talk/postMessage");
        assertTrue(draft.body, draft.body.contains("\"status\":2"));
        assertTrue(Screen.await(a::isFinishing, 5000));
        assertEquals(98, shadowOf(a).getResultCode());

        // A second, fresh editor. With info(9), back finishes immediately, with no dialog and no
        // awaited request, and still with result 98.
        PostingActivity empty = open(new Intent());
        tapThenPageAnswers(empty, page(empty), R.id.ll_back, info(9));
        assertTrue(empty.isFinishing());
        assertEquals(98, shadowOf(empty).getResultCode());
    }

    @Test
    public void aFollowedOutsideLinkDoesNotLoadInTheEditor() {
        PostingActivity a = open(new Intent());
        WebView web = (WebView) a.findViewById(R.id.webView);
        // A return value of true means the WebView client handles the outside URL itself rather
        // than letting the WebView navigate to it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://outside.example/page"));
        page(a); // the editor page is still the one loaded
    }

    /** Taps a tool bar button of the editor and returns the bar it shows. */
    private static Fragment bar(PostingActivity a, int button, String tag) {
        // The tag passed in names the tool bar that the click attaches. One looper pass lets the
        // fragment transaction run before the lookup.
        a.findViewById(button).performClick();
        Screen.await(() -> true, 0);
        return a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void theTextButtonShowsTheTextToolBarWhoseLineButtonAddsALine() {
        PostingActivity a = open(new Intent());
        Fragment text = bar(a, R.id.ll_text, "Tag2");
        assertTrue(text != null && text.isVisible());
        // The separation-line button of the text bar tells the page to run addLine().
        text.getView().findViewById(R.id.ll_separation_line).performClick();
        assertEquals("javascript:addLine()", shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void thePictureBarMadeAgainStillOpensTheAlbum() {
        PostingActivity a = open(new Intent());
        Fragment image = bar(a, R.id.ll_image, "Tag0");
        // Detach then attach tears down the fragment's view and builds a new one, so the button
        // found below belongs to the recreated view.
        a.getSupportFragmentManager().beginTransaction().detach(image).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(image).commitNow();
        image.getView().findViewById(R.id.btn_photo).performClick();
        // A working album button on the recreated view starts PermissionActivity.
        assertEquals(PermissionActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.getSupportFragmentManager().beginTransaction().detach(image).commitNow();
    }

    @Test
    public void theTextBarMadeAgainStillMarksTheStyle() {
        PostingActivity a = open(new Intent());
        Fragment text = bar(a, R.id.ll_text, "Tag2");
        a.getSupportFragmentManager().beginTransaction().detach(text).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(text).commitNow();
        // Tapping b_lay on the recreated view must still mark b_iv_font as selected.
        text.getView().findViewById(R.id.b_lay).performClick();
        assertTrue(text.getView().findViewById(R.id.b_iv_font).isSelected());
        a.getSupportFragmentManager().beginTransaction().detach(text).commitNow();
    }

    @Test
    public void leavingWhileRecordingAudioEndsTheCountdown() {
        // All three permissions are granted up front, so the PermissionActivity started for
        // recording can pass without any dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // The controller is kept so the test can drive the rest of the lifecycle later.
        ActivityController<PostingActivity> controller = Robolectric.buildActivity(PostingActivity.class, new Intent()).setup();
        PostingActivity a = controller.get();
        a.findViewById(R.id.ll_audio).performClick();
        Screen.await(() -> true, 0);
        a.findViewById(R.id.btn_to_record).performClick();
        // Building the started PermissionActivity runs its check; recording then begins, which
        // ll_recording becoming visible confirms.
        Robolectric.buildActivity(PermissionActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_recording).getVisibility());

        // The screen is left through pause, stop and destroy while the recording panel is still
        // showing.
        controller.pause().stop().destroy();
        Screen.await(() -> false, 1000); // past the countdown's next ticks: they must not touch the gone views
    }
}
