/*
 * Covers TopicActivity, ReadColumnActivity, MyFollowActivity, ColumnListActivity and
 * TopicListActivity, each built under Robolectric against a fake server whose routes every test
 * registers itself. Most tests stub replies, build the activity, await the expected request URL,
 * then poll the UI with Screen.await. Some tests remove a fragment while its request is in flight,
 * waiting with plain sleeps, and they pass as long as nothing throws. Others answer an error and
 * check that the error toast appears and the activity is not finishing. Follow taps are checked
 * through their collectRead query, where readType is 2 for a topic and 3 for a column.
 */
package com.brinovio.icoachu.models.lead_reading;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.models.answer_help.HaveQuestionActivityTest;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.models.my.MyFollowActivity;
import com.brinovio.icoachu.support.FakeServer;
import com.brinovio.icoachu.support.Screen;
import com.brinovio.icoachu.xlistview.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A reading column, a topic, and my follows (also the followed questions). */
@RunWith(RobolectricTestRunner.class)
public class ReadingScreensTest {
    private static final String OK = "{\"code\":0,\"msg\":\"ok\",\"data\":";
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = FakeServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void topicShowsItsDetailAndFollowsOnceLoggedIn() {
        // The topic starts as not followed (hasCollected 0).
        server.on("GET", "/coachStudApp/read/queryReadSubjectDetail", OK + "{\"id\":12,\"subjectName\":\"Running\",\"hasCollected\":0}}");
        TopicActivity a = Robolectric.buildActivity(TopicActivity.class, new Intent().putExtra("topic_id", "12")).setup().get();
        assertTrue(server.await("/coachStudApp/read/queryReadSubjectDetail").uri.endsWith("readSubjectId=12"));
        TextView title = (TextView) a.findViewById(R.id.tv_topic_title);
        assertTrue(Screen.await(() -> "Running".equals(title.getText().toString()), 10000));

        // No login yet, so the follow tap must open LoginActivity instead of sending a request.
        a.findViewById(R.id.ll_focus).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        HaveQuestionActivityTest.login(a);
        server.on("POST", "/coachStudApp/read/collectRead", OK + "null}");
        a.findViewById(R.id.ll_focus).performClick();
        FakeServer.Request follow = server.await("/coachStudApp/read/collectRead");
        // The URL is the failure message. readId is the topic id 12, readType 2 and opType 1.
        assertTrue(follow.uri, follow.uri.endsWith("readId=12&readType=2&opType=1"));
        TextView focus = (TextView) a.findViewById(R.id.tv_focus);
        // After the follow reply, tv_focus must switch to the focused string.
        assertTrue(Screen.await(() -> a.getString(R.string.focused).equals(focus.getText().toString()), 5000));
    }

    @Test
    public void columnShowsItsInfoAndEssaysAndFollows() {
        // Logged in before the activity is built, so the column's follow tap goes straight to the
        // server.
        HaveQuestionActivityTest.login(RuntimeEnvironment.getApplication());
        server.on("GET", "/coachStudApp/read/queryTechReadColumn", OK + "{\"id\":3,\"userId\":8,\"columnName\":\"Daily English\","
                + "\"columnIntro\":\"One text a day\",\"userName\":\"Li\",\"hasCollect\":0}}");
        server.on("GET", "/coachStudApp/read/queryLeadingReadListByPage", OK + "{\"items\":[]}}");
        ReadColumnActivity a = Robolectric.buildActivity(ReadColumnActivity.class,
                new Intent().putExtra("id", 8).putExtra("column_id", 3)).setup().get();
        assertTrue(server.await("/coachStudApp/read/queryTechReadColumn?").uri.endsWith("techId=8&columnId=3"));
        // The column's essay list is asked for from page 1 with orderType=1.
        assertNotNull(server.await("/coachStudApp/read/queryLeadingReadListByPage?orderType=1&techId=8&columnId=3&pageNumber=1"));
        TextView name = (TextView) a.findViewById(R.id.tv_column_name);
        assertTrue(Screen.await(() -> "Daily English".equals(name.getText().toString()), 10000));

        server.on("POST", "/coachStudApp/read/collectRead", OK + "null}");
        // On this screen tv_focus is both the follow button and the label whose text is checked
        // below.
        a.findViewById(R.id.tv_focus).performClick();
        FakeServer.Request follow = server.await("/coachStudApp/read/collectRead");
        assertTrue(follow.uri, follow.uri.endsWith("readId=3&readType=3&opType=1"));
        TextView focus = (TextView) a.findViewById(R.id.tv_focus);
        assertTrue(Screen.await(() -> a.getString(R.string.focused).equals(focus.getText().toString()), 5000));
    }

    @Test
    public void myFollowsOpenOnTheColumnsTabAndMoveThroughEveryTab() {
        HaveQuestionActivityTest.login(RuntimeEnvironment.getApplication());
        server.on("GET", "/coachStudApp/read/queryCollectColumnListByPage", OK + "{\"items\":[]}}");
        server.on("GET", "/coachStudApp/qa/queryFollowQuestionListByPage", OK + "{\"items\":[]}}");
        server.on("GET", "/coachStudApp/talk/queryUserPostByPage", OK + "{\"items\":[]}}");
        server.on("GET", "/coachStudApp/read/queryCollectLeadingListByPage", OK + "{\"items\":[]}}");
        server.on("GET", "/coachStudApp/read/queryCollectSubjectListByPage", OK + "{\"items\":[{\"id\":12,\"subjectName\":\"Running\"}]}}");
        // The extra position 2 must open the pager on tab 2, whose list is the followed columns.
        MyFollowActivity a = Robolectric.buildActivity(MyFollowActivity.class, new Intent().putExtra("position", 2)).setup().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        assertEquals(2, pager.getCurrentItem());
        // Each tab's first request asks for page 1 with pageSize 20.
        assertTrue(server.await("/coachStudApp/read/queryCollectColumnListByPage").uri.endsWith("pageNumber=1&pageSize=20"));

        // Tab 3 holds the followed questions. The zero-length await is used as a settle step.
        pager.setCurrentItem(3);
        Screen.await(() -> true, 0);
        assertTrue(server.await("/coachStudApp/qa/queryFollowQuestionListByPage").uri.endsWith("pageNumber=1&pageSize=20"));

        // the followed topics list its rows; then back to the first tabs
        pager.setCurrentItem(4);
        // Tab 4 lists the followed topics, and its one row "Running" must appear among the pager's
        // texts.
        assertTrue(server.await("/coachStudApp/read/queryCollectSubjectListByPage").uri.endsWith("pageNumber=1&pageSize=20"));
        assertTrue(Screen.await(() -> Screen.texts(pager).contains("Running"), 10000));
        // Going back to tabs 1 and 0 must load the user's posts and the followed readings.
        pager.setCurrentItem(1);
        assertNotNull(server.await("/coachStudApp/talk/queryUserPostByPage"));
        pager.setCurrentItem(0);
        assertTrue(server.await("/coachStudApp/read/queryCollectLeadingListByPage").uri.endsWith("pageNumber=1&pageSize=20"));
    }

    @Test
    public void theColumnListIsShownAgainWhenItsViewIsMadeAgain() {
        server.on("GET", "/coachStudApp/read/queryTechColumnListByPage", OK + "{\"items\":[{\"id\":3,\"columnName\":\"Daily English\"}]}}");
        ColumnListActivity a = Robolectric.buildActivity(ColumnListActivity.class, new Intent()).setup().get();
        // The list fragment sits in fl_content.
        Fragment list = a.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(Screen.await(() -> Screen.texts(list.getView()).contains("Daily English"), 10000));

        // Detach then attach drops and rebuilds the fragment's view, and the rebuilt view must ask
        // for the list again.
        list.getFragmentManager().beginTransaction().detach(list).commitNow();
        list.getFragmentManager().beginTransaction().attach(list).commitNow();
        assertTrue(Screen.await(() -> server.requests("/coachStudApp/read/queryTechColumnListByPage").size() == 2, 10000));
        // The matched request must ask for page 1 with pageSize 20.
        assertTrue(server.await("/coachStudApp/read/queryTechColumnListByPage").uri.endsWith("pageNumber=1&pageSize=20"));
        assertTrue(Screen.await(() -> Screen.texts(list.getView()).contains("Daily English"), 10000));
    }

    @Test
    public void anEmptyColumnListThatLeavesBeforeItsReplyDoesNotCrash() throws InterruptedException {
        // An empty item list makes the fragment show empty_bg.
        server.on("GET", "/coachStudApp/read/queryTechColumnListByPage", OK + "{\"items\":[]}}");
        ColumnListActivity a = Robolectric.buildActivity(ColumnListActivity.class, new Intent()).setup().get();
        Fragment list = a.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(Screen.await(() -> list.getView().findViewById(R.id.empty_bg).getVisibility() == View.VISIBLE, 10000));

        // A pull to refresh, and the list leaves its screen before the reply is handled.
        XListView.IXListViewListener pull = ReflectionHelpers.getField(list.getView().findViewById(R.id.xlistView), "mListViewListener");
        pull.onRefresh();
        long end = System.currentTimeMillis() + 10000;
        // Waits for the second request, the refresh one, since the first load made one already.
        while (server.requests("/coachStudApp/read/queryTechColumnListByPage").size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        Thread.sleep(300);
        // Removes the list before the refresh reply is handled. The test has no assertion and
        // passes if handling that late reply throws nothing.
        a.getSupportFragmentManager().beginTransaction().remove(list).commitNow();
        Screen.await(() -> false, 300);
    }

    @Test
    public void theColumnFollowersTabThatLeavesBeforeItsReplyDoesNotCrash() throws InterruptedException {
        server.on("GET", "/coachStudApp/read/queryTechReadColumn", OK + "{\"id\":3,\"userId\":8,\"columnName\":\"Daily English\"}}");
        server.on("GET", "/coachStudApp/read/queryLeadingReadListByPage", OK + "{\"items\":[]}}");
        server.on("GET", "/coachStudApp/read/queryColumnFocusUserByPage", OK + "{\"items\":[]}}");
        ReadColumnActivity a = Robolectric.buildActivity(ReadColumnActivity.class,
                new Intent().putExtra("id", 8).putExtra("column_id", 3)).setup().get();
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(2);
        long end = System.currentTimeMillis() + 10000;
        while (server.requests("/coachStudApp/read/queryColumnFocusUserByPage").isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        Thread.sleep(300);
        // The followers tab leaves its screen before its reply is handled.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof FocusListFragment) {
                a.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
            }
        }
        Screen.await(() -> false, 300);
    }

    @Test
    public void theColumnFollowersTabStaysOpenWhenTheServerAnswersAnError() {
        server.on("GET", "/coachStudApp/read/queryTechReadColumn", OK + "{\"id\":3,\"userId\":8,\"columnName\":\"Daily English\"}}");
        server.on("GET", "/coachStudApp/read/queryLeadingReadListByPage", OK + "{\"items\":[]}}");
        // The followers request is answered with code 1.
        server.on("GET", "/coachStudApp/read/queryColumnFocusUserByPage", "{\"code\":1,\"msg\":\"busy\"}");
        ReadColumnActivity a = Robolectric.buildActivity(ReadColumnActivity.class,
                new Intent().putExtra("id", 8).putExtra("column_id", 3)).setup().get();
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(2);
        assertNotNull(server.await("/coachStudApp/read/queryColumnFocusUserByPage"));
        // The refused reply must show the error_message_num_1 toast.
        assertTrue(Screen.await(() -> a.getString(R.string.error_message_num_1).equals(ShadowToast.getTextOfLatestToast()), 10000));
        Screen.await(() -> false, 200);
        // After a 200 ms pause the activity must still not be finishing.
        assertFalse(a.isFinishing());
    }

    @Test
    public void aPullOnTheTopicListEndsWhenItsReplyArrives() {
        // This route's data is a plain array, not an object with items.
        server.on("GET", "/coachStudApp/read/queryReadSubjectList", OK + "[{\"id\":12,\"subjectName\":\"Running\"}]}");
        TopicListActivity a = Robolectric.buildActivity(TopicListActivity.class, new Intent()).setup().get();
        XListView list = (XListView) a.findViewById(R.id.xlistView);
        assertTrue(Screen.await(() -> list.getAdapter() != null, 10000));

        // Two pulls in a row, where only the second reply is a refusal.
        for (int pull = 1; pull <= 2; pull++) {
            // the second pull is refused
            if (pull == 2) {
                server.on("GET", "/coachStudApp/read/queryReadSubjectList", "{\"code\":1,\"msg\":\"busy\"}");
            }
            // A drag of 400 pixels downward from the top. The assertion after it requires this
            // drag to have started a refresh.
            list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 400, 0));
            list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 400, 0));
            // The first load made one request, so pull 1 expects 2 requests and pull 2 expects 3.
            // The copy is effectively final so the lambda can use it.
            int pulls = pull + 1;
            assertTrue(ReflectionHelpers.<Boolean>getField(list, "mPullRefreshing"));
            // The refresh flag must clear after the reply, both for the good reply and for the
            // refused one.
            assertTrue(Screen.await(() -> server.requests("/coachStudApp/read/queryReadSubjectList").size() == pulls
                    && !ReflectionHelpers.<Boolean>getField(list, "mPullRefreshing"), 10000));
        }
    }

    @Test
    public void followedTopicsStayOpenWhenTheServerAnswersAnError() {
        HaveQuestionActivityTest.login(RuntimeEnvironment.getApplication());
        // ViewPager also creates the neighbouring page by default, here tab 3, so its route gets a
        // reply too.
        server.on("GET", "/coachStudApp/qa/queryFollowQuestionListByPage", OK + "{\"items\":[]}}");
        server.on("GET", "/coachStudApp/read/queryCollectSubjectListByPage", "{\"code\":1,\"msg\":\"busy\"}");
        // Opens directly on tab 4, whose followed-topics request is refused with code 1.
        MyFollowActivity a = Robolectric.buildActivity(MyFollowActivity.class, new Intent().putExtra("position", 4)).setup().get();
        assertNotNull(server.await("/coachStudApp/read/queryCollectSubjectListByPage"));
        assertTrue(Screen.await(() -> a.getString(R.string.error_message_num_1).equals(ShadowToast.getTextOfLatestToast()), 10000));
        Screen.await(() -> false, 200);
        assertFalse(a.isFinishing());
    }
}
