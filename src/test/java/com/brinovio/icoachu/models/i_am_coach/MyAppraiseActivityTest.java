/*
 * Drives MyAppraiseActivity under Robolectric against two fake HTTP servers. One answers the
 * coach's comment stats and comment list. The other, started on port 80, answers translation
 * posts. setUp starts both servers, logs in and registers default replies, and a test may replace
 * a route before it builds the activity. Each test reaches the pages through the private
 * fragmentList field and polls with Screen.await until the recorded requests or the list rows
 * reach the expected state. tearDown closes both servers after every test.
 */
package com.brinovio.icoachu.models.i_am_coach;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.models.my.MyLessonTabPageActivityTest;
import com.brinovio.icoachu.support.FakeServer;
import com.brinovio.icoachu.support.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The coach's comments (MyAppraiseActivity and its MyAppraiseFragment pages). */
@RunWith(RobolectricTestRunner.class)
public class MyAppraiseActivityTest {
    /**
     * Opening of a successful reply envelope with code 0. Callers append the data JSON plus one
     * extra closing brace to finish the outer object, e.g. OK + "{\"items\":[]}}".
     */
    private static final String OK = "{\"code\":0,\"msg\":\"ok\",\"data\":";
    private FakeServer server;
    private FakeServer translator;

    @Before
    public void setUp() throws Exception {
        // The translation stub listens on the fixed port 80, while the main server takes
        // FakeServer.start()'s default. Both must be running before an activity is built.
        translator = FakeServer.start(80);
        server = FakeServer.start();
        MyLessonTabPageActivityTest.login(true);
        server.on("GET", "/coachStudApp/teacher/comments/stats", OK + "{\"commentUser\":2,\"score\":4.5,\"fiveStar\":1,\"fourStar\":1}}");
        // The route has no query string, yet the tests expect it to answer requests such as
        // ?type=0 and ?type=3. Every reply holds the same two rows, for students 1 and 2.
        server.on("GET", "/coachStudApp/teacher/7/comments", OK + "{\"items\":[" + comment(1, "Tres bien") + ","
                + comment(2, "Sehr gut") + "]}}");
    }

    @After
    public void tearDown() {
        server.close();
        translator.close();
    }

    /**
     * The text is put into the JSON unescaped, so it must not contain quotes or backslashes. The
     * nick is "S" plus the id, e.g. comment(1, "Tres bien") gives nick "S1".
     */
    private static String comment(int studentId, String text) {
        return "{\"studentId\":" + studentId + ",\"nick\":\"S" + studentId + "\",\"comment\":\"" + text + "\",\"commentDate\":\"1893542400000\"}";
    }

    /**
     * Builds a fresh row view (null convertView) and returns tv_translate's text only while it is
     * VISIBLE. A null result therefore means the row shows no translation yet.
     */
    private static String translation(ListView list, int row) {
        TextView text = (TextView) IAmCoachActivityTest.rows(list).getView(row, null, list).findViewById(R.id.tv_translate);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    @Test
    public void pagesKeepTheirCommentTypeWhenTheScreenIsMadeAgain() {
        ActivityController<MyAppraiseActivity> screen = Robolectric.buildActivity(MyAppraiseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAppraiseActivity.class)).setup();
        // Waits for the first load of the second page, which is the type=3 request.
        assertTrue(Screen.await(() -> server.requests("/coachStudApp/teacher/7/comments?type=3").size() == 1, 10000));
        // Destroys the activity and builds a new one, with its fragments restored from saved
        // state.
        screen.recreate();
        // The second page (unread, type 3) asks for its own comments again, not those of type 0.
        assertTrue(Screen.await(() -> server.requests("/coachStudApp/teacher/7/comments?type=3").size() == 2, 10000));
        // Two type=0 requests are expected, one per creation. If the restored second page had lost
        // its type and asked for type 0, this count would be three.
        assertEquals(2, server.requests("/coachStudApp/teacher/7/comments?type=0").size());
    }

    @Test
    public void eachTranslationGoesToTheRowItWasAskedFor() {
        // Every translate post gets the same "Very good" result. The test therefore checks that
        // each tapped row receives it, not just the last one tapped.
        translator.on("POST", "/api/trans/vip/translate", "{\"from\":\"auto\",\"to\":\"en\",\"trans_result\":[{\"src\":\"x\",\"dst\":\"Very good\"}]}");
        MyAppraiseActivity a = Robolectric.buildActivity(MyAppraiseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAppraiseActivity.class)).setup().get();
        List<MyAppraiseFragment> pages = ReflectionHelpers.getField(a, "fragmentList");
        ListView list = (ListView) pages.get(0).getView().findViewById(R.id.xlistview);
        assertTrue(Screen.await(() -> IAmCoachActivityTest.rows(list) != null && IAmCoachActivityTest.rows(list).getCount() == 2, 10000));

        // The second row is opened before the first row's translation has come back.
        IAmCoachActivityTest.rows(list).getView(0, null, list).findViewById(R.id.img_translate).performClick();
        IAmCoachActivityTest.rows(list).getView(1, null, list).findViewById(R.id.img_translate).performClick();
        // Waits for both posts to reach the translator and for row 1 to show its text.
        assertTrue(Screen.await(() -> translator.requests("/api/trans/vip/translate").size() == 2
                && "Very good".equals(translation(list, 1)), 10000));
        // The never-true condition turns this call into a 200 ms pause, which gives row 0's reply
        // time to be handled.
        Screen.await(() -> false, 200);
        assertEquals("Very good", translation(list, 0));
    }

    @Test
    public void aPageShowsItsCommentsAgainWhenItsViewIsMadeAgain() {
        MyAppraiseActivity a = Robolectric.buildActivity(MyAppraiseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAppraiseActivity.class)).setup().get();
        MyAppraiseFragment page = ((List<MyAppraiseFragment>) ReflectionHelpers.getField(a, "fragmentList")).get(0);
        ListView first = (ListView) page.getView().findViewById(R.id.xlistview);
        assertTrue(Screen.await(() -> IAmCoachActivityTest.rows(first) != null && IAmCoachActivityTest.rows(first).getCount() == 2, 10000));
        // Detach destroys the page's view and attach builds a new one. commitNow applies each step
        // at once.
        page.getFragmentManager().beginTransaction().detach(page).commitNow();
        page.getFragmentManager().beginTransaction().attach(page).commitNow();
        // The ListView is looked up again because the old one went away with the detached view.
        ListView list = (ListView) page.getView().findViewById(R.id.xlistview);
        assertTrue(Screen.await(() -> IAmCoachActivityTest.rows(list) != null && IAmCoachActivityTest.rows(list).getCount() == 2, 10000));
        // The second type=0 request (index 1) must start again from page 1. The trailing "&" keeps
        // pageNumber=10 or the like from matching.
        assertTrue(server.requests("/coachStudApp/teacher/7/comments?type=0").get(1).uri.contains("pageNumber=1&"));
    }

    @Test
    public void aRefusedNextPageOfCommentsCanBeAskedForAgain() {
        StringBuilder first = new StringBuilder();
        // Twenty comments with student ids 10 to 29, with a comma before every one but the first.
        for (int i = 0; i < 20; i++) {
            first.append(i == 0 ? "" : ",").append(comment(10 + i, "Good"));
        }
        server.on("GET", "/coachStudApp/teacher/7/comments", OK + "{\"items\":[" + first + "]}}");
        // The exact page-2 query of type 0 gets a refusal with code 77, while other comment
        // requests still get the twenty rows.
        server.on("GET", "/coachStudApp/teacher/7/comments?type=0&pageNumber=2", "{\"code\":77,\"msg\":\"busy\"}");
        MyAppraiseActivity a = Robolectric.buildActivity(MyAppraiseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAppraiseActivity.class)).setup().get();
        List<MyAppraiseFragment> pages = ReflectionHelpers.getField(a, "fragmentList");
        ListView list = (ListView) pages.get(0).getView().findViewById(R.id.xlistview);
        assertTrue(Screen.await(() -> IAmCoachActivityTest.rows(list) != null && IAmCoachActivityTest.rows(list).getCount() == 20, 10000));
        // The refusal checks are left to the shared helper, which is given the list, the server
        // and the exact URL the refused route matches.
        Screen.tapRefusedLoadMoreTwice(list, server, "/coachStudApp/teacher/7/comments?type=0&pageNumber=2");
    }
}
