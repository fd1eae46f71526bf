/*
 * Checks the leave-record screen, which fetches the number of leaves left and the lessons missed
 * through leave, then shows the count in a header and the lessons in a list fragment. Each test
 * registers both canned replies before opening the screen, because the requests go out while the
 * activity is being set up. setUp logs a user in through the lesson-tab test's helper, and
 * tearDown shuts the server.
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
import com.brinovio.icoachu.support.FakeServer;
import com.brinovio.icoachu.support.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The leave records: leaves left, the lessons left out (newest first), the rules page. */
@RunWith(RobolectricTestRunner.class)
public class MyLeaveRecordActivityTest {
    /**
     * Prefix of a successful reply; callers append the data value and one closing brace for the
     * outer object.
     */
    private static final String OK = "{\"code\":0,\"msg\":\"ok\",\"data\":";
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = FakeServer.start();
        MyLessonTabPageActivityTest.login(true);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * One leave entry as the server sends it; only id and lessonTitle vary, so rows can be told
     * apart by title.
     */
    private static String leave(int id, String title) {
        return "{\"id\":" + id + ",\"lessonTitle\":\"" + title + "\",\"courseTitle\":\"Grammar\",\"teacherNick\":\"Bob\","
                + "\"startTime\":1893542400000,\"classType\":{\"name\":\"1v1\",\"value\":1}}";
    }

    private MyLeaveRecordActivity open() {
        return Robolectric.buildActivity(MyLeaveRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyLeaveRecordActivity.class)).setup().get();
    }

    /**
     * The list lives in a fragment placed in R.id.frameLayout, so its views are reached through
     * that fragment rather than through the activity.
     */
    private static Fragment list(MyLeaveRecordActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    @Test
    public void showsLeavesLeftAndTheLessonsLeftOut() {
        server.on("GET", "/coachStudApp/user/surplus_leave_count", OK + "{\"surplusLeaveCount\":3}}");
        // Dates are sent older first, yet the assertions below expect the newer lesson at position
        // 0 and the older one at position 1.
        server.on("GET", "/coachStudApp/lesson_schedules?status=leave", OK + "{\"dates\":[\"2030-01-01\",\"2030-01-02\"],"
                + "\"schedules\":{\"2030-01-01\":[" + leave(1, "Older") + "],\"2030-01-02\":[" + leave(2, "Newer") + "]}}}");
        MyLeaveRecordActivity activity = open();
        TextView count = (TextView) activity.findViewById(R.id.tv_leave_count);
        assertTrue(Screen.await(() -> "3 leaves left".equals(count.getText().toString()), 10000));
        ListView rows = (ListView) list(activity).getView().findViewById(R.id.myListView);
        assertTrue(Screen.await(() -> rows.getAdapter() != null, 10000));
        // The ListView wraps the real adapter in a HeaderViewListAdapter, so the count of 2 is
        // read from the wrapped adapter, which leaves header rows out.
        ListAdapter adapter = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals("Newer", ((TextView) adapter.getView(0, null, rows).findViewById(R.id.tv_lesson_title)).getText().toString());
        assertEquals("Older", ((TextView) adapter.getView(1, null, rows).findViewById(R.id.tv_lesson_title)).getText().toString());

        // Tapping the leave-count area must open the general H5 screen with a url ending in the
        // leave rules page.
        activity.findViewById(R.id.ll_leave_count).performClick();
        Intent rules = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityGeneralH5.class.getName(), rules.getComponent().getClassName());
        assertTrue(rules.getStringExtra("url").endsWith("leaveRegulationNohead.html"));
    }

    @Test
    public void oneLeaveLeftAndNoRecords() {
        server.on("GET", "/coachStudApp/user/surplus_leave_count", OK + "{\"surplusLeaveCount\":1}}");
        // Data is an empty object with neither dates nor schedules, which the screen must show as
        // no records.
        server.on("GET", "/coachStudApp/lesson_schedules?status=leave", OK + "{}}");
        MyLeaveRecordActivity activity = open();
        TextView count = (TextView) activity.findViewById(R.id.tv_leave_count);
        // With one leave left the label takes the singular form, unlike "3 leaves left" in the
        // test above.
        assertTrue(Screen.await(() -> "1 leave left".equals(count.getText().toString()), 10000));
        View page = list(activity).getView();
        TextView empty = (TextView) page.findViewById(R.id.empty_bg_tv);
        assertTrue(Screen.await(() -> activity.getString(R.string.leave_no_yet).equals(empty.getText().toString()), 10000));
        assertEquals(View.GONE, page.findViewById(R.id.myListView).getVisibility());
        // The empty state must still follow a real request, so the test also confirms the list
        // query reached the server.
        assertNotNull(server.await("/coachStudApp/lesson_schedules?status=leave"));
    }
}
