/*
 * Robolectric tests drive the interaction notices screen against a fake HTTP server. Each test
 * registers canned JSON replies, builds InteractActivity, and polls the view tree with
 * Screen.await until the expected rows or empty texts appear. It then checks the requests the
 * server recorded and the intents the screen started. setUp fills the cache singleton with a user
 * before each test and tearDown closes the server, so every test gets its own server and cache.
 * The row finder comes from MessageNoticeTest.
 */
package com.brinovio.icoachu.models.my;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.androidkun.xtablayout.XTabLayout;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.MsgUnRead;
import com.brinovio.icoachu.entity.UserGeneralInfo;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.support.FakeServer;
import com.brinovio.icoachu.support.Screen;
import com.brinovio.icoachu.utils.CacheUtil;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Likes and follows, the unread dots, the empty page and a sender's homepage. */
@RunWith(RobolectricTestRunner.class)
public class InteractActivityTest {
    /**
     * A new fake server for each test, started in setUp and closed in tearDown. Tests register
     * their replies on it before building the screen, so the screen's first requests find them.
     */
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = FakeServer.start();
        // Clearing the static instance makes getInstance build a cache on this test's application
        // instead of reusing one left by an earlier test in the same process.
        CacheUtil.instance = null;
        CacheUtil cache = CacheUtil.getInstance(RuntimeEnvironment.getApplication());
        // Stores a token and a user with id 7 before any screen is built. The canned notifications
        // use the same id 7 as their target.
        cache.saveTokenKey("tok-7", "7");
        UserGeneralInfo me = new UserGeneralInfo();
        me.setId(7);
        me.setPhone("13800000000");
        cache.saveUserInfo(me);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void listsLikesOpensTheSenderAndShowsNoFollowsYet() {
        // One like from Ann (id 3, nick Ann) aimed at user 7. The follow list below answers with
        // no items, so its tab shows its empty-page text.
        server.on("GET", "/coachStudApp/notifications?types=user-like_something-user", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"items\":["
                + "{\"notification\":{\"object\":{\"type\":\"user-like_something-user\",\"createdAt\":1700000000000,"
                + "\"source\":{\"object\":{\"id\":3,\"nick\":\"Ann\",\"gender\":1,\"userType\":0}},"
                + "\"target\":{\"type\":\"user\",\"object\":{\"id\":7}}}}}]}}");
        server.on("GET", "/coachStudApp/notifications?types=user-follow_something-user", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"items\":[]}}");
        // A like count of 2 and no follow count should light the dot on the first tab only.
        MsgUnRead unread = new MsgUnRead();
        unread.setLike(2);
        InteractActivity screen = Robolectric.buildActivity(InteractActivity.class,
                new Intent().putExtra("message", unread)).setup().get();
        View root = screen.getWindow().getDecorView();

        // Both tabs load at once. The condition needs Ann's row inside a list and the follows
        // empty text on screen together, waiting up to 10 seconds.
        assertTrue(Screen.await(() -> MessageNoticeTest.rowWithText(root, "Ann") != null
                && Screen.texts(root).contains(screen.getString(R.string.none_attention_no_yet)), 10000));
        // The like request must ask for page 1 with 20 rows per page.
        assertTrue(server.await("/coachStudApp/notifications?types=user-like").uri.contains("pageNumber=1&pageSize=20"));
        XTabLayout tabs = (XTabLayout) screen.findViewById(R.id.tabstrip);
        // Tab 0 holds the likes, so its dot follows the like count of 2, while the follows dot on
        // tab 1 stays gone.
        assertEquals(View.VISIBLE, tabs.getTabAt(0).getCustomView().findViewById(R.id.msg_unread).getVisibility());
        assertEquals(View.GONE, tabs.getTabAt(1).getCustomView().findViewById(R.id.msg_unread).getVisibility());

        // The tap goes to the row's left view, not to the row itself. The homepage intent carries
        // the id 3 and the nick Ann taken from the notification's source object.
        MessageNoticeTest.rowWithText(root, "Ann").findViewById(R.id.left).performClick();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(PersonalHomepageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(3, home.getIntExtra("user_user_id_key", -1));
        assertEquals("Ann", home.getStringExtra("name"));
    }

    /**
     * True only while both empty texts, no likes and no follows, are on screen at the same time.
     */
    private static boolean showsNoLikesNorFollows(InteractActivity screen) {
        List<String> texts = Screen.texts(screen.getWindow().getDecorView());
        return texts.contains(screen.getString(R.string.none_loved)) && texts.contains(screen.getString(R.string.none_attention_no_yet));
    }

    @Test
    public void aRecreatedScreenAsksForLikesAndFollowsAgain() {
        // One reply under the shared notifications path answers both the like request and the
        // follow request.
        server.on("GET", "/coachStudApp/notifications", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"items\":[]}}");
        ActivityController<InteractActivity> screen = Robolectric.buildActivity(InteractActivity.class, new Intent()).setup();
        assertTrue(Screen.await(() -> showsNoLikesNorFollows(screen.get()), 10000));
        screen.recreate();
        assertTrue(Screen.await(() -> showsNoLikesNorFollows(screen.get()), 10000));
        // Each list is asked for once per screen instance. Two requests each show that the
        // recreated screen fetched both lists again.
        assertEquals(2, server.requests("/coachStudApp/notifications?types=user-like_something-user").size());
        assertEquals(2, server.requests("/coachStudApp/notifications?types=user-follow_something-user").size());
    }

    @Test
    public void aRefusedNextPageOfLikesCanBeAskedForAgain() {
        // Twenty likes from ids 10 to 29 fill a first page of 20, which lets the list offer a next
        // page.
        StringBuilder first = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            first.append(i == 0 ? "" : ",").append("{\"notification\":{\"object\":{\"type\":\"user-like_something-user\",\"createdAt\":1700000000000,"
                    + "\"source\":{\"object\":{\"id\":" + (10 + i) + ",\"nick\":\"Fan " + i + "\"}},\"target\":{\"type\":\"user\",\"object\":{\"id\":7}}}}}");
        }
        String likes = "/coachStudApp/notifications?types=user-like_something-user";
        server.on("GET", "/coachStudApp/notifications", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"items\":[]}}");
        server.on("GET", likes, "{\"code\":0,\"msg\":\"ok\",\"data\":{\"items\":[" + first + "]}}");
        // Page 2 answers with the nonzero code 77, which the test expects the screen to treat as a
        // refusal.
        server.on("GET", likes + "&pageNumber=2", "{\"code\":77,\"msg\":\"busy\"}");
        InteractActivity screen = Robolectric.buildActivity(InteractActivity.class, new Intent()).setup().get();
        // Fragment 0 is the likes tab. The adapter count includes header and footer views, so a
        // full first page is 20 plus those.
        ListView list = (ListView) screen.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.listview);
        assertTrue(Screen.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20 + list.getHeaderViewsCount() + list.getFooterViewsCount(), 10000));

        // the second page is refused; the footer stops loading and tapping it asks again
        Screen.tapRefusedLoadMoreTwice(list, server, likes + "&pageNumber=2");
    }

    @Test
    public void leavingBeforeTheListsCameDoesNotCrash() {
        server.on("GET", "/coachStudApp/notifications", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"items\":[]}}");
        // The screen is paused, stopped and destroyed right after setup, while its requests are
        // still pending.
        Robolectric.buildActivity(InteractActivity.class, new Intent()).setup().pause().stop().destroy();
        // Two requests, likes and follows, must have been sent before the wait below lets their
        // replies arrive.
        assertTrue(Screen.await(() -> server.requests("/coachStudApp/notifications").size() == 2, 10000));
        // The condition is never true, so this only waits one second. The test fails only if a
        // late reply throws.
        Screen.await(() -> false, 1000); // the replies come to the left screen
    }
}
