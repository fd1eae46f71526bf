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
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = FakeServer.start();
        CacheUtil.instance = null;
        CacheUtil cache = CacheUtil.getInstance(RuntimeEnvironment.getApplication());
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
        server.on("GET", "/coachStudApp/notifications?types=user-like_something-user", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"items\":["
                + "{\"notification\":{\"object\":{\"type\":\"user-like_something-user\",\"createdAt\":1700000000000,"
                + "\"source\":{\"object\":{\"id\":3,\"nick\":\"Ann\",\"gender\":1,\"userType\":0}},"
                + "\"target\":{\"type\":\"user\",\"object\":{\"id\":7}}}}}]}}");
        server.on("GET", "/coachStudApp/notifications?types=user-follow_something-user", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"items\":[]}}");
        MsgUnRead unread = new MsgUnRead();
        unread.setLike(2);
        InteractActivity screen = Robolectric.buildActivity(InteractActivity.class,
                new Intent().putExtra("message", unread)).setup().get();
        View root = screen.getWindow().getDecorView();

        assertTrue(Screen.await(() -> MessageNoticeTest.rowWithText(root, "Ann") != null
                && Screen.texts(root).contains(screen.getString(R.string.none_attention_no_yet)), 10000));
        assertTrue(server.await("/coachStudApp/notifications?types=user-like").uri.contains("pageNumber=1&pageSize=20"));
        XTabLayout tabs = (XTabLayout) screen.findViewById(R.id.tabstrip);
        assertEquals(View.VISIBLE, tabs.getTabAt(0).getCustomView().findViewById(R.id.msg_unread).getVisibility());
        assertEquals(View.GONE, tabs.getTabAt(1).getCustomView().findViewById(R.id.msg_unread).getVisibility());

        MessageNoticeTest.rowWithText(root, "Ann").findViewById(R.id.left).performClick();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(PersonalHomepageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(3, home.getIntExtra("user_user_id_key", -1));
        assertEquals("Ann", home.getStringExtra("name"));
    }

    private static boolean showsNoLikesNorFollows(InteractActivity screen) {
        List<String> texts = Screen.texts(screen.getWindow().getDecorView());
        return texts.contains(screen.getString(R.string.none_loved)) && texts.contains(screen.getString(R.string.none_attention_no_yet));
    }

    @Test
    public void aRecreatedScreenAsksForLikesAndFollowsAgain() {
        server.on("GET", "/coachStudApp/notifications", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"items\":[]}}");
        ActivityController<InteractActivity> screen = Robolectric.buildActivity(InteractActivity.class, new Intent()).setup();
        assertTrue(Screen.await(() -> showsNoLikesNorFollows(screen.get()), 10000));
        screen.recreate();
        assertTrue(Screen.await(() -> showsNoLikesNorFollows(screen.get()), 10000));
        assertEquals(2, server.requests("/coachStudApp/notifications?types=user-like_something-user").size());
        assertEquals(2, server.requests("/coachStudApp/notifications?types=user-follow_something-user").size());
    }
}
