/*
 * Checks IAmCoachActivity, which on opening asks the server for the coach's details and recent
 * timeline. One test uses a coach with status 2 and one lesson, opens each tile, then joins a
 * class room. The other uses status 3 and an empty timeline. Lesson rows reuse header ids, so
 * views are looked up with header, which skips the lesson list, and rows are read through rows,
 * which unwraps a header adapter. tearDown destroys the room interface and resets RoomCheck before
 * closing the server, so a joined room does not carry into the next test.
 */
package com.brinovio.icoachu.models.i_am_coach;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.models.calendar.CalendarActivity;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.models.my.MyLessonTabPageActivityTest;
import com.brinovio.icoachu.support.FakeServer;
import com.brinovio.icoachu.support.Screen;
import com.daldatia.common.RoomVariable;
import com.daldatia.dialog.YSInputPwdDialog;
import com.daldatia.manage.RoomCheck;
import com.daldatia.manage.RoomClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gardavex.room.YSRoomInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The coach workspace, and the coach's own "go to class". */
@RunWith(RobolectricTestRunner.class)
public class IAmCoachActivityTest {
    private static final String OK = "{\"code\":0,\"msg\":\"ok\",\"data\":";
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = FakeServer.start();
    }

    @After
    public void tearDown() {
        YSRoomInterface.getInstance().destroy();
        RoomCheck.getInstance().resetInstance();
        server.close();
    }

    /**
     * Builds the coach-detail answer with the given status. The counts 12 and 3 appear in the
     * coach and order count views, and auditReason is the warning text the status-3 test expects.
     */
    private static String coach(int status) {
        return OK + "{\"status\":" + status + ",\"nickName\":\"Coach Lee\",\"instrTimes\":12,\"buyNum\":3,\"studNum\":1,"
                + "\"auditReason\":\"Photo unclear\"}}";
    }

    /**
     * One timeline lesson with id 77, which becomes the room path /coachStudApp/room/77 when the
     * row's go-class button is pressed.
     */
    private static final String TIMELINE = OK + "[{\"id\":77,\"lessonTitle\":\"Speaking 1\",\"classTime\":1893542400000,"
            + "\"classType\":{\"name\":\"1v1\",\"value\":1},\"status\":0,\"roomStatus\":1,"
            + "\"students\":[{\"id\":8,\"nick\":\"Stu\",\"gender\":1,\"instructCount\":2,\"status\":0}]}]}";

    /**
     * Waits for both startup requests, so every test reads the screen after they were made.
     */
    private IAmCoachActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IAmCoachActivity.class);
        IAmCoachActivity activity = Robolectric.buildActivity(IAmCoachActivity.class, intent).setup().get();
        assertNotNull(server.await("/coachStudApp/instr/queryInstructorDetail"));
        assertNotNull(server.await("/coachStudApp/teacher/recent/timeline"));
        return activity;
    }

    /** The view with this id outside the lesson list (its rows use the same ids). */
    private static View header(View root, int id) {
        // Depth-first match on id that does not descend into the view with id listview; returns
        // null when nothing matches.
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup && root.getId() != R.id.listview) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = header(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * ListView wraps its adapter in HeaderViewListAdapter when it has headers or footers, so
     * counts and row views come from the wrapped adapter to leave those out.
     */
    static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static String next(IAmCoachActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheCoachAndOpensTheTiles() {
        MyLessonTabPageActivityTest.login(true);
        server.on("GET", "/coachStudApp/instr/queryInstructorDetail", coach(2));
        server.on("GET", "/coachStudApp/teacher/recent/timeline", TIMELINE);
        IAmCoachActivity activity = open();
        TextView name = (TextView) header(activity.findViewById(android.R.id.content), R.id.tv_name);
        assertTrue(Screen.await(() -> "Coach Lee".equals(name.getText().toString()), 10000));
        assertEquals("12", ((TextView) activity.findViewById(R.id.tv_coach_count)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_order_count)).getText().toString());
        ListView lessons = (ListView) activity.findViewById(R.id.listview);
        assertTrue(Screen.await(() -> rows(lessons).getCount() == 1, 10000));
        assertEquals(View.VISIBLE, lessons.getVisibility());

        // The two arrays pair up by index: each tile's click must start the screen at the same
        // index.
        int[] tiles = {R.id.ll_course, R.id.ll_comment, R.id.ll_student, R.id.ll_coach_times, R.id.ll_schedule};
        Class<?>[] screens = {com.brinovio.icoachu.models.course.create_partner_traning_course.CreatePTCourse.class,
                MyAppraiseActivity.class, MyStudentListActivity.class, CompleteCourseActivity.class, CalendarActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), next(activity));
        }

        // The coach's "go to class" joins as role 0 with the room the server names.
        server.on("GET", "/coachStudApp/room/77", OK + "{\"roomNumber\":\"R-77\",\"userId\":\"c1\",\"confuserPwd\":\"pw\","
                + "\"port\":8443,\"host\":\"coachroom.example\"}}");
        View row = rows(lessons).getView(0, null, lessons);
        assertEquals(activity.getString(R.string.go_class), ((TextView) row.findViewById(R.id.tv_go_class)).getText().toString());
        row.findViewById(R.id.tv_go_class).performClick();
        assertNotNull(server.await("/coachStudApp/room/77"));
        // The room answer's host ends up in RoomVariable.host, and RoomCheck must be checking.
        assertTrue(Screen.await(() -> RoomCheck.getInstance().isChecking(), 10000));
        assertEquals("coachroom.example", RoomVariable.host);
        // Feeding 4110 to the join callback must leave YSInputPwdDialog as the latest dialog.
        RoomClient.getInstance().joinRoomcallBack(4110);
        assertTrue(ShadowDialog.getLatestDialog() instanceof YSInputPwdDialog);
    }

    @Test
    public void auditStatesAndAnEmptyTimeline() {
        MyLessonTabPageActivityTest.login(false);
        server.on("GET", "/coachStudApp/instr/queryInstructorDetail", coach(3));
        // The timeline data is an empty array, which shows tv_empty and hides the lesson list.
        server.on("GET", "/coachStudApp/teacher/recent/timeline", OK + "[]}");
        IAmCoachActivity activity = open();
        TextView warning = (TextView) activity.findViewById(R.id.tv_warning_content);
        assertTrue(Screen.await(() -> "Photo unclear".equals(warning.getText().toString()), 10000));
        assertEquals(activity.getString(R.string.apply_failed), ((TextView) activity.findViewById(R.id.tv_status)).getText().toString());
        assertTrue(Screen.await(() -> activity.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, activity.findViewById(R.id.listview).getVisibility());

        // A coach not yet approved can't make a course; a failed one reads the protocol again.
        activity.findViewById(R.id.ll_course).performClick();
        assertEquals(activity.getString(R.string.check_coach_fail), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ll_check_status).performClick();
        assertEquals(ReadProtocalActivity.class.getName(), next(activity));
    }
}
