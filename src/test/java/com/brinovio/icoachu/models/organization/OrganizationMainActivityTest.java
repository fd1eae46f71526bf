/*
 * Robolectric tests for OrganizationMainActivity with organisation id 4, opened with an "org_id"
 * extra as the course-detail card opens it. setUp registers successful replies for the details,
 * each list the page loads, and follow and unfollow, and single tests replace some of them. open
 * waits until the name from the details reply is on screen, so checks start after the details
 * arrive. The tests cover the first list requests, the follow toggle and its login check,
 * recreation, following a teacher, a failed details load, retrying a refused comments page, and a
 * profile reply that arrives after the comments fragment has gone.
 */
package com.brinovio.icoachu.models.organization;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.models.coach.CoachMainActivityTest;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.support.FakeServer;
import com.brinovio.icoachu.support.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An organisation's page: its details, courses, comments, and following it. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationMainActivityTest {
    private static final String OK = "{\"code\":0,\"msg\":\"ok\",\"data\":";
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = FakeServer.start();
        // following false in the details is why the button starts with the add_collect label.
        server.on("GET", "/coachStudApp/organization/4", OK + "{\"id\":4,\"name\":\"Good School\",\"intro\":\"Since 2001\","
                + "\"following\":false,\"totalCourse\":2,\"totalStudent\":5}}")
                .on("GET", "/coachStudApp/organization/4/teachers", OK + "{\"items\":[]}}")
                .on("GET", "/coachStudApp/organization/4/students", OK + "{\"items\":[],\"total\":0}}")
                .on("GET", "/coachStudApp/organization/4/photos", OK + "{\"items\":[]}}")
                .on("GET", "/coachStudApp/organization/4/courses", OK + "{\"items\":[]}}")
                .on("GET", "/coachStudApp/organization/4/comments", OK + "{\"items\":[],\"total\":0}}")
                .on("POST", "/coachStudApp/organization/4/follow", OK + "{}}")
                .on("POST", "/coachStudApp/organization/4/unfollow", OK + "{}}");
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** As the course-detail organisation card starts it. */
    private OrganizationMainActivity open() {
        OrganizationMainActivity activity = Robolectric.buildActivity(OrganizationMainActivity.class,
                new Intent().putExtra("org_id", 4)).setup().get();
        // Waits up to 10000 for the name to appear anywhere under the window's decor view.
        assertTrue(Screen.await(() -> Screen.texts(activity.getWindow().getDecorView()).contains("Good School"), 10000));
        return activity;
    }

    private static String label(OrganizationMainActivity activity) {
        return ((TextView) activity.findViewById(R.id.cb_collect)).getText().toString();
    }

    @Test
    public void showsTheOrganisationAndFollowsIt() {
        CoachMainActivityTest.login(true);
        OrganizationMainActivity activity = open();
        // Teachers and courses are asked for from page 1 as soon as the page opens.
        assertNotNull(server.await("/coachStudApp/organization/4/teachers?pageNumber=1&pageSize=20"));
        assertNotNull(server.await("/coachStudApp/organization/4/courses?pageNumber=1&pageSize=20"));
        // The comments page loads when it is shown.
        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        assertNotNull(server.await("/coachStudApp/organization/4/comments?pageNumber=1&pageSize=20"));
        // With following false, the button offers to follow.
        assertEquals(activity.getString(R.string.add_collect), label(activity));

        activity.findViewById(R.id.cb_collect).performClick();
        Screen.await(() -> true, 0);
        // The first tap follows with a POST and the label changes to collected; the second tap
        // unfollows and the label changes back.
        assertEquals("POST", server.await("/coachStudApp/organization/4/follow").method);
        assertEquals(activity.getString(R.string.collected), label(activity));
        activity.findViewById(R.id.cb_collect).performClick();
        Screen.await(() -> true, 0);
        assertNotNull(server.await("/coachStudApp/organization/4/unfollow"));
        assertEquals(activity.getString(R.string.add_collect), label(activity));

        activity.findViewById(R.id.ll_more_teacher).performClick();
        Screen.await(() -> true, 0);
        Intent teachers = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrgTeacherDetailActivity.class.getName(), teachers.getComponent().getClassName());
        // The more-teachers link passes the organisation id 4 as "orgId".
        assertEquals(4, teachers.getIntExtra("orgId", 0));
    }

    @Test
    public void rotatingThePageKeepsTheOrganisation() {
        CoachMainActivityTest.login(true);
        ActivityController<OrganizationMainActivity> controller = Robolectric.buildActivity(OrganizationMainActivity.class,
                new Intent().putExtra("org_id", 4)).setup();
        ((android.support.v4.view.ViewPager) controller.get().findViewById(R.id.viewPager)).setCurrentItem(2);
        assertNotNull(server.await("/coachStudApp/organization/4/comments?pageNumber=1&pageSize=20"));
        server.await("/coachStudApp/organization/4/courses");
        // The old activity's first fragment is kept so a reply can be delivered to it after
        // recreation.
        android.support.v4.app.Fragment before = controller.get().getSupportFragmentManager().getFragments().get(0);

        controller.recreate();
        // After recreation, comments and courses are each asked for exactly once more.
        assertTrue(Screen.await(() -> server.requests("/coachStudApp/organization/4/comments").size() == 2
                && server.requests("/coachStudApp/organization/4/courses").size() == 2, 10000));
        // No request goes out with id 0, so the new instance keeps the organisation id.
        assertTrue(server.requests("/coachStudApp/organization/0").isEmpty());
        // The details the page asked for before the turn come after it.
        ((android.os.Handler) org.robolectric.util.ReflectionHelpers.getField(before, "handler"))
                .obtainMessage(12, OK + "{\"id\":4,\"name\":\"Good School\"}}").sendToTarget();
        Screen.await(() -> true, 0);
    }

    @Test
    public void followingATeacherKeepsThePhotos() {
        CoachMainActivityTest.login(true);
        server.on("GET", "/coachStudApp/organization/4/teachers", OK + "{\"items\":[{\"id\":9,\"nick\":\"Ann\",\"lessonCount\":3,\"isFollowingUser\":false}]}}")
                .on("GET", "/coachStudApp//organization/4/photos", OK + "{\"items\":[{\"id\":1,\"imgUrl\":\"https://oss.example/p1.jpg\"}]}}")
                .on("POST", "/coachStudApp/teachers/9/follow", OK + "{\"isFollowingUser\":true}}");
        OrganizationMainActivity activity = open();
        RecyclerView photos = (RecyclerView) activity.findViewById(R.id.rcv_photo);
        RecyclerView teachers = (RecyclerView) activity.findViewById(R.id.rcv_teacher);
        // Waits for the photo list to be shown and for the single teacher row.
        assertTrue(Screen.await(() -> photos.getVisibility() == View.VISIBLE && teachers.getChildCount() == 1, 10000));

        teachers.getChildAt(0).findViewById(R.id.tv_selector).performClick();
        Screen.await(() -> true, 0);
        assertNotNull(server.await("/coachStudApp/teachers/9/follow"));
        // This wait is expected to run its full 2000 without the photos hiding; the next line then
        // checks they stay shown.
        Screen.await(() -> photos.getVisibility() != View.VISIBLE, 2000);
        assertEquals(View.VISIBLE, photos.getVisibility());
        // The teacher row's label turns to collected after the follow reply.
        assertEquals(activity.getString(R.string.collected),
                ((TextView) teachers.getChildAt(0).findViewById(R.id.tv_selector)).getText().toString());
    }

    @Test
    public void followWorksWhenTheDetailsFailedToLoad() {
        CoachMainActivityTest.login(true);
        // The details reply is an error with code 10.
        server.on("GET", "/coachStudApp/organization/4", "{\"code\":10,\"msg\":\"busy\"}");
        OrganizationMainActivity activity = Robolectric.buildActivity(OrganizationMainActivity.class,
                new Intent().putExtra("org_id", 4)).setup().get();
        // The details reply is an error (or still on its way): the page has no details yet.
        assertNotNull(server.await("/coachStudApp/organization/4/students"));

        activity.findViewById(R.id.cb_collect).performClick();
        Screen.await(() -> true, 0);
        assertNotNull(server.await("/coachStudApp/organization/4/follow"));
        // The follow is still sent and the label still turns to collected.
        assertEquals(activity.getString(R.string.collected), label(activity));
    }

    @Test
    public void followNeedsLogin() {
        CoachMainActivityTest.login(false);
        OrganizationMainActivity activity = open();
        activity.findViewById(R.id.cb_collect).performClick();
        Screen.await(() -> true, 0);
        // Without login, the tap opens LoginActivity and sends no follow request.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.requests("/coachStudApp/organization/4/follow").isEmpty());
    }

    @Test
    public void aRefusedNextPageOfCommentsCanBeAskedForAgain() {
        StringBuilder first = new StringBuilder();
        // Twenty comments fill the first page, and a total of 21 says there is one more.
        for (int i = 0; i < 20; i++) {
            first.append(i == 0 ? "" : ",").append("{\"studentId\":").append(50 + i)
                    .append(",\"nick\":\"S").append(i).append("\",\"comment\":\"Good\",\"commentDate\":\"1893542400000\"}");
        }
        server.on("GET", "/coachStudApp/organization/4/comments", OK + "{\"items\":[" + first + "],\"total\":21}}")
                .on("GET", "/coachStudApp/organization/4/comments?pageNumber=2", "{\"code\":77,\"msg\":\"busy\"}");
        OrganizationMainActivity activity = open();
        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        assertNotNull(server.await("/coachStudApp/organization/4/comments"));
        ListView list = null;
        // The list is taken from the OrgCommentFragment; if none is found, list stays null and the
        // wait below fails.
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrgCommentFragment) {
                list = (ListView) f.getView().findViewById(R.id.my_list);
            }
        }
        // An effectively final copy, so the lambda can use it.
        ListView comments = list;
        assertTrue(Screen.await(() -> comments.getAdapter() != null, 10000));
        Screen.tapRefusedLoadMoreTwice(comments, server, "/coachStudApp/organization/4/comments?pageNumber=2");
    }

    @Test
    public void aCommentersProfileThatComesAfterTheCommentsLeftDoesNotCrash() throws InterruptedException {
        // One comment from student 50, whose profile reply has isBlackedByUser true.
        server.on("GET", "/coachStudApp/organization/4/comments", OK + "{\"items\":[{\"studentId\":50,\"nick\":\"Ann\",\"comment\":\"Good\"}],\"total\":1}}")
                .on("GET", "/coachStudApp/users/50", OK + "{\"id\":50,\"nick\":\"Ann\",\"isBlackedByUser\":true}}");
        OrganizationMainActivity activity = open();
        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        assertNotNull(server.await("/coachStudApp/organization/4/comments"));
        android.support.v4.app.Fragment comments = null;
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrgCommentFragment) {
                comments = f;
            }
        }
        ListView list = (ListView) comments.getView().findViewById(R.id.my_list);
        assertTrue(Screen.await(() -> list.getAdapter() != null, 10000));

        // The commenter is tapped, and the comments leave their screen before the profile is handled.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.fl_left).performClick();
        // Polls in real time for up to 10 s until the profile request has been recorded.
        long end = System.currentTimeMillis() + 10000;
        while (server.requests("/coachStudApp/users/50").isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        Thread.sleep(300);
        // The fragment is removed at once, before the profile reply is handled.
        activity.getSupportFragmentManager().beginTransaction().remove(comments).commitNow();
        // The always-false wait runs the full 300 so the late reply is handled; the test passes as
        // long as nothing throws.
        Screen.await(() -> false, 300);
    }
}
