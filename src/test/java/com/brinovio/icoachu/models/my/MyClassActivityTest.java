/*
 * Robolectric tests for the bought-classes list and the class pages it opens. setUp starts a fake
 * server and runs the shared login helper. Each test then registers canned JSON and builds
 * MyClassActivity, ClassOtOActivity or ClassLitClaActivity. It waits on the view tree and checks
 * the requests sent, the row views the adapter builds and the intents a tap starts. oneOnOne
 * writes class JSON for the lists. rows unwraps the list adapter, so row counts leave out header
 * and footer views.
 */
package com.brinovio.icoachu.models.my;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.models.coach.NewCoachScheduleActivity;
import com.brinovio.icoachu.support.FakeServer;
import com.brinovio.icoachu.support.Screen;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My classes (bought courses) and a class page. */
@RunWith(RobolectricTestRunner.class)
public class MyClassActivityTest {
    /**
     * The reply envelope up to data. Each body appends its data value and the closing brace.
     */
    private static final String OK = "{\"code\":0,\"msg\":\"ok\",\"data\":";
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = FakeServer.start();
        // Runs the shared login helper before any screen is built.
        MyLessonTabPageActivityTest.login(true);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Builds one one-on-one class entry. courseId is classId plus 100, so oneOnOne(31, ...) gives
     * course 131. The bought, finished and remaining counts are written as given, with no check
     * that they add up.
     */
    private static String oneOnOne(int classId, String title, int bought, int finished, int remain) {
        return "{\"classId\":" + classId + ",\"courseId\":" + (classId + 100) + ",\"courseTitle\":\"" + title + "\",\"teacherNick\":\"Bob\","
                + "\"classType\":{\"name\":\"1v1\",\"value\":1},\"courseType\":1,\"buyPeriodCount\":" + bought
                + ",\"finishPeriodCount\":" + finished + ",\"remainPeriodCount\":" + remain + "}";
    }

    private static ListAdapter rows(ListView list) {
        // ListView wraps its adapter in a HeaderViewListAdapter when it has headers or footers.
        // The wrapped adapter counts only data rows, so tests compare with 2 or 20 directly.
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @Test
    public void listsMyOneOnOneClassesAndOpensOne() {
        // Other class requests under this prefix get an empty list. The 1v1 path gets two classes:
        // one with 6 of 10 periods left, and one with all 5 finished and 0 left.
        server.on("GET", "/coachStudApp/mine/classes/", OK + "[]}");
        server.on("GET", "/coachStudApp/mine/classes/1v1", OK + "[" + oneOnOne(31, "Speak up", 10, 4, 6) + ","
                + oneOnOne(32, "Done course", 5, 5, 0) + "]}");
        MyClassActivity activity = Robolectric.buildActivity(MyClassActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyClassActivity.class)).setup().get();
        FakeServer.Request sent = server.await("/coachStudApp/mine/classes/1v1");
        assertNotNull(sent);
        // The exact first-page query: an empty status, page 1, 20 per page.
        assertEquals("/coachStudApp/mine/classes/1v1?status=&pageNumber=1&pageSize=20", sent.uri);
        Fragment page = activity.getSupportFragmentManager().getFragments().get(0);
        ListView list = (ListView) page.getView().findViewById(R.id.my_list);
        // Waits until both classes are rows in the unwrapped adapter.
        assertTrue(Screen.await(() -> rows(list) != null && rows(list).getCount() == 2, 10000));

        // Row views are built straight from the adapter, not taken from what the list has laid
        // out.
        View open = rows(list).getView(0, null, list);
        View done = rows(list).getView(1, null, list);
        assertEquals("Speak up", ((TextView) open.findViewById(R.id.tv_title)).getText().toString());
        // The open class shows no finished mark. The finished class shows the mark and hides its
        // book button.
        assertEquals(View.GONE, open.findViewById(R.id.iv_finished).getVisibility());
        assertEquals(View.VISIBLE, done.findViewById(R.id.iv_finished).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.tv_book).getVisibility());

        // The book button on the open class opens the schedule screen for class 31.
        open.findViewById(R.id.tv_book).performClick();
        Intent book = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewCoachScheduleActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(31, book.getIntExtra("class_id", 0));

        // Tapping the row opens the one-on-one class page for the same class. Building that page
        // asks for class 31's intro.
        open.performClick();
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClassOtOActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(31, card.getIntExtra("classId", 0));
        Robolectric.buildActivity(ClassOtOActivity.class, card).setup();
        assertNotNull(server.await("/coachStudApp/class/1v1/31/intro"));
    }

    @Test
    public void aRefundedBookWithAPriceInCentsCanBeBoughtAgain() {
        // A small class in status 3, with no teachers or units.
        server.on("GET", "/coachStudApp/class/xkb/62/intro", OK + "{\"classId\":62,\"className\":\"Evening\",\"status\":3,"
                + "\"teachers\":[],\"course\":{\"title\":\"Talk\",\"courseType\":0,\"lessonCount\":4,\"units\":[]}}}");
        // The book status gives its price as the string "39.9" and order status 201. The test
        // expects this reply to offer buying again.
        server.on("GET", "/coachStudApp/course/book/status", OK + "{\"bookName\":\"Talk book\",\"bookNum\":1,\"price\":\"39.9\","
                + "\"orderId\":5,\"orderStatus\":201}}");
        ClassLitClaActivity page = Robolectric.buildActivity(ClassLitClaActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ClassLitClaActivity.class).putExtra("classId", 62).putExtra("courseId", 162)).setup().get();
        // The book status request ends with the class and course ids from the intent, 62 and 162.
        assertTrue(server.await("/coachStudApp/course/book/status").uri.endsWith("classId=62&courseId=162"));
        TextView buy = (TextView) page.findViewById(R.id.tv_receive_forfree);
        // The tv_receive_forfree view must come to show the instant_buy text.
        assertTrue(Screen.await(() -> page.getString(R.string.instant_buy).equals(buy.getText().toString()), 10000));

        // The one-on-one class page reads the same book status.
        server.on("GET", "/coachStudApp/class/1v1/63/intro", OK + "{\"classId\":63,\"className\":\"Morning\",\"teacher\":{\"nick\":\"Ann\"},"
                + "\"course\":{\"title\":\"Talk\",\"courseType\":0,\"lessonCount\":4,\"units\":[]}}}");
        // No new book status reply is registered. The one above answers this page too.
        ClassOtOActivity oneOnOne = Robolectric.buildActivity(ClassOtOActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ClassOtOActivity.class).putExtra("classId", 63).putExtra("courseId", 163)).setup().get();
        TextView buyAgain = (TextView) oneOnOne.findViewById(R.id.tv_receive_forfree);
        assertTrue(Screen.await(() -> oneOnOne.getString(R.string.instant_buy).equals(buyAgain.getText().toString()), 10000));
    }

    @Test
    public void aSmallClassStillOpenShowsItsMaximumAndMinimum() {
        // Status 1, with a maximum of 10 and a minimum of 2 students.
        server.on("GET", "/coachStudApp/class/xkb/61/intro", OK + "{\"classId\":61,\"className\":\"Evening\",\"status\":1,"
                + "\"maxStu\":10,\"minStu\":2,\"teachers\":[],\"classmates\":[],"
                + "\"course\":{\"title\":\"Talk\",\"courseType\":1,\"lessonCount\":4,\"units\":[]}}}");
        ClassLitClaActivity page = Robolectric.buildActivity(ClassLitClaActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ClassLitClaActivity.class).putExtra("classId", 61).putExtra("courseId", 161)).setup().get();
        TextView max = (TextView) page.findViewById(R.id.tv_class_time);
        // Waits for the intro to fill the text. The checks below expect both counts formatted from
        // their numbers as strings, "10" and "2".
        assertTrue(Screen.await(() -> max.getText().length() > 0, 10000));
        assertEquals(page.getString(R.string.class_student_max_count, "10"), max.getText().toString());
        assertEquals(page.getString(R.string.class_min_student, "2"),
                ((TextView) page.findViewById(R.id.tv_min_student_count)).getText().toString());
    }

    @Test
    public void aRefusedNextPageCanBeAskedForAgain() {
        StringBuilder first = new StringBuilder();
        // Twenty classes, ids 40 to 59, fill a first page of 20, so the list offers a next page.
        for (int i = 0; i < 20; i++) {
            first.append(i == 0 ? "" : ",").append(oneOnOne(40 + i, "Class " + i, 10, 4, 6));
        }
        server.on("GET", "/coachStudApp/mine/classes/", OK + "[]}");
        server.on("GET", "/coachStudApp/mine/classes/1v1", OK + "[" + first + "]}");
        // Page 2, with the same empty status, is refused with the nonzero code 77.
        server.on("GET", "/coachStudApp/mine/classes/1v1?status=&pageNumber=2", "{\"code\":77,\"msg\":\"busy\"}");
        MyClassActivity activity = Robolectric.buildActivity(MyClassActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyClassActivity.class)).setup().get();
        ListView list = (ListView) activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.my_list);
        // Counted on the unwrapped adapter, so the footer is not part of the 20.
        assertTrue(Screen.await(() -> rows(list) != null && rows(list).getCount() == 20, 10000));

        // the second page is refused; the footer stops loading and tapping it asks again
        Screen.tapRefusedLoadMoreTwice(list, server, "/coachStudApp/mine/classes/1v1?status=&pageNumber=2");
    }

    private static boolean showsTwoEmptyTabs(MyClassActivity screen) {
        // Both tabs show the same empty text, so it must appear exactly twice, once per tab. A
        // contains check would pass with one tab still loading.
        return Collections.frequency(Screen.texts(screen.getWindow().getDecorView()), screen.getString(R.string.join_class_no_yet)) == 2;
    }

    @Test
    public void aRecreatedScreenAsksEachTabForItsOwnClasses() {
        server.on("GET", "/coachStudApp/mine/classes/", OK + "[]}");
        ActivityController<MyClassActivity> screen = Robolectric.buildActivity(MyClassActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyClassActivity.class)).setup();
        assertTrue(Screen.await(() -> showsTwoEmptyTabs(screen.get()), 10000));
        screen.recreate();
        assertTrue(Screen.await(() -> showsTwoEmptyTabs(screen.get()), 10000));
        // Each tab asks once per screen instance. Two requests each show the recreated screen
        // fetched both tabs again.
        assertEquals(2, server.requests("/coachStudApp/mine/classes/1v1").size());
        assertEquals(2, server.requests("/coachStudApp/mine/classes/xbk").size());
    }

    @Test
    public void leavingBeforeTheClassesCameDoesNotCrash() {
        server.on("GET", "/coachStudApp/mine/classes/", OK + "[]}");
        // Torn down right after setup, while both tab requests are pending.
        Robolectric.buildActivity(MyClassActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyClassActivity.class))
                .setup().pause().stop().destroy();
        // Both tab requests must be sent before the wait that lets the late replies arrive.
        assertTrue(Screen.await(() -> server.requests("/coachStudApp/mine/classes/").size() == 2, 10000));
        Screen.await(() -> false, 1000); // the replies come to the left screen
    }
}
