/*
 * Checks the community feed fragment hosted in a bare FragmentActivity. Topics from
 * recommendSubjectList fill a strip whose items open TopicActivity. Posts from queryPostMessage
 * fill a RecyclerView whose like button calls supportPostMessage. The write-post entry opens
 * PostingActivity when logged in and LoginActivity otherwise. The topic answer is set in setUp,
 * and each test sets the feed answer before hosting the fragment.
 */
package com.brinovio.icoachu.models.posting;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.main.PostingFragment;
import com.brinovio.icoachu.models.answer_help.HaveQuestionActivityTest;
import com.brinovio.icoachu.models.lead_reading.TopicActivity;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.support.FakeServer;
import com.brinovio.icoachu.support.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The topic strip, the posts feed (like) and the entry to writing a post, on PostingFragment (Community). */
@RunWith(RobolectricTestRunner.class)
public class PostingFragmentTest {
    /**
     * Success envelope prefix; callers append the data value plus a closing brace.
     */
    private static final String OK = "{\"code\":0,\"msg\":\"ok\",\"data\":";
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = FakeServer.start();
        // A single topic with id 12, so the strip is expected to hold exactly one child.
        server.on("GET", "/coachStudApp/read/post/recommendSubjectList", OK + "[{\"id\":12,\"subjectName\":\"Running\"}]}");
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Adds the fragment to the activity's content view with commitNow, so its view exists when
     * this returns and tests can look views up at once.
     */
    private static PostingFragment host(FragmentActivity activity) {
        PostingFragment fragment = new PostingFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * The feed list sits inside the sticky-nav pager, so it is found through that container. It
     * may be missing or have no adapter until the feed answer arrives, which is why callers check
     * for null.
     */
    private static RecyclerView feed(PostingFragment fragment) {
        return (RecyclerView) fragment.getView().findViewById(R.id.id_stickynavlayout_viewpager).findViewById(R.id.listView);
    }

    @Test
    public void loadsTopicsAndPostsAndLikesAPost() {
        server.on("POST", "/coachStudApp/talk/queryPostMessage", OK + "{\"items\":[{\"id\":31,\"userId\":8,\"nickName\":\"Li\","
                + "\"title\":\"Morning run\",\"content\":\"5 km\",\"likeCount\":3,\"isLikeed\":0}]}}");
        // Logging in before hosting the fragment lets the write-post entry open PostingActivity;
        // the other test, without login, gets LoginActivity.
        HaveQuestionActivityTest.login(org.robolectric.RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PostingFragment fragment = host(activity);

        String body = server.await("/coachStudApp/talk/queryPostMessage").body;
        // The POST body asks for the first page of 20 posts of type 1.
        assertTrue(body, body.contains("\"pageNumber\":1") && body.contains("\"pageSize\":20") && body.contains("\"type\":1"));
        ViewGroup topics = (ViewGroup) fragment.getView().findViewById(R.id.ll_scroll_topic);
        assertTrue(Screen.await(() -> topics.getChildCount() == 1, 10000));
        // Tapping the topic sends its id as the string "12" in topic_id, not as an int.
        topics.getChildAt(0).performClick();
        Intent topic = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("12", topic.getStringExtra("topic_id"));

        assertTrue(Screen.await(() -> feed(fragment) != null && feed(fragment).getAdapter() != null
                && feed(fragment).getAdapter().getItemCount() == 1, 10000));
        RecyclerView list = feed(fragment);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Row 0 is created and bound by hand, giving a row view whose like button can be clicked
        // without relying on the list's layout pass.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        // Registered just before the click so the like request gets a success answer.
        server.on("POST", "/coachStudApp/talk/supportPostMessage", OK + "null}");
        row.itemView.findViewById(R.id.ll_posting_fabulous).performClick();
        String like = server.await("/coachStudApp/talk/supportPostMessage").body;
        // Post 31 arrived with isLikeed 0, so the tap is a like (opType 1).
        assertTrue(like, like.contains("\"postId\":31") && like.contains("\"opType\":1"));

        fragment.getView().findViewById(R.id.ll_posting).performClick();
        assertEquals(PostingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedFeedShowsTheEmptyPageAndPostingNeedsLogin() {
        // A non-zero code with no data must end in the empty_bg page shown inside the pager.
        server.on("POST", "/coachStudApp/talk/queryPostMessage", "{\"code\":5,\"msg\":\"busy\"}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PostingFragment fragment = host(activity);
        View pager = fragment.getView().findViewById(R.id.id_stickynavlayout_viewpager);
        assertTrue(Screen.await(() -> pager.findViewById(R.id.empty_bg) != null
                && pager.findViewById(R.id.empty_bg).getVisibility() == View.VISIBLE, 10000));
        fragment.getView().findViewById(R.id.ll_posting).performClick();
        // No login in this test, so the write-post entry routes to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
