/*
 * Exercises the lesson tab screen, where each tab is a MyLessonNewFragment picked out by its tag
 * field. Each tab loads a lesson list by status from the fake server and draws it in an XListView.
 * The tests open the screen on a tab index, wait for rows, then act on row buttons: asking for
 * leave goes through a confirm dialog and a POST, and going to class goes through a permission
 * screen, a room lookup and the room SDK's join callbacks. The static helpers login, lessons, list
 * and row are shared with other tests in the package. tearDown destroys the room singletons before
 * closing the server, so no room state carries over to the next test.
 */
package com.brinovio.icoachu.models.my;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.UserGeneralInfo;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.permission.permissions.PermissionActivity;
import com.brinovio.icoachu.support.FakeServer;
import com.brinovio.icoachu.support.Screen;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.xlistview.XListView;
import com.daldatia.common.RoomVariable;
import com.daldatia.dialog.YSInputPwdDialog;
import com.daldatia.dialog.YSNoticeDialog;
import com.daldatia.manage.RoomCheck;
import com.daldatia.manage.RoomClient;
import com.daldatia.ui.LiveActivity;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My lessons, ask for leave, and go to class (the app's side of the room entry). */
@RunWith(RobolectricTestRunner.class)
public class MyLessonTabPageActivityTest {
    /**
     * Package-visible so other tests can build replies with it; the data value and one closing
     * brace complete it.
     */
    static final String OK = "{\"code\":0,\"msg\":\"ok\",\"data\":";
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
     * Public so other screens' tests can reuse it. When logged in, it saves token "tok-7" for user
     * id 7 and a user with a phone and a nick. When logged out, it saves only an empty
     * UserGeneralInfo, which replaces any stored user but leaves the saved token untouched.
     */
    public static void login(boolean loggedIn) {
        CacheUtil cache = CacheUtil.getInstance(RuntimeEnvironment.getApplication());
        UserGeneralInfo user = new UserGeneralInfo();
        if (loggedIn) {
            cache.saveTokenKey("tok-7", "7");
            user.setPhone("13800000000");
            user.setNick("Ann");
        }
        cache.saveUserInfo(user);
    }

    /** One day with one lesson: schedule 55 (id 501), room open, leave allowed. */
    static String lessons(int lessonStatus) {
        // Only lessonStatus varies; tests that need a closed room rewrite "roomStatus":1 in the
        // returned text instead.
        return OK + "{\"dates\":[\"2030-01-02\"],\"schedules\":{\"2030-01-02\":[{\"id\":501,\"scheduleId\":55,"
                + "\"classType\":{\"name\":\"1v1\",\"value\":1},\"lessonIndex\":2,\"lessonTitle\":\"Past tense\","
                + "\"courseTitle\":\"Grammar\",\"teacherNick\":\"Bob\",\"startTime\":1893542400000,"
                + "\"lessonStatus\":" + lessonStatus + ",\"roomStatus\":1,\"isAllowLeave\":true}]}}}";
    }

    /**
     * The "index" extra picks the tab shown first: index 0 yields the tag-10 page, which asks for
     * status=unstart, and index 3 the tag-1 page, which asks for status=finish.
     */
    private MyLessonTabPageActivity open(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyLessonTabPageActivity.class).putExtra("index", index);
        MyLessonTabPageActivity activity = Robolectric.buildActivity(MyLessonTabPageActivity.class, intent).setup().get();
        Screen.await(() -> true, 0);
        return activity;
    }

    /**
     * Reads from the fragment's view, so it can only be called after that view has been created.
     */
    static XListView list(Fragment fragment) {
        return (XListView) fragment.getView().findViewById(R.id.myListView);
    }

    /** The lesson rows' views, drawn by the fragment's own adapter (header rows are skipped). */
    static View row(XListView list, String title) {
        // Each call inflates new row views through getView with no convertView, so the result
        // reflects the adapter's data at that moment and can serve as a polling condition; null
        // means there is no adapter yet or no row whose topic matches.
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, list);
            TextView topic = (TextView) v.findViewById(R.id.tv_lesson_topic);
            if (topic != null && title.equals(topic.getText().toString())) {
                return v;
            }
        }
        return null;
    }

    /**
     * Searches every fragment held by the support fragment manager; returns null while no lesson
     * page with that tag has been added.
     */
    private Fragment page(MyLessonTabPageActivity activity, int tag) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyLessonNewFragment && ((MyLessonNewFragment) f).tag == tag) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void listsLessonsToAttendAndAsksForLeave() {
        login(true);
        // The reply is registered on the bare path, while the request awaited next carries
        // ?status=unstart.
        server.on("GET", "/coachStudApp/lesson_schedules/wait", lessons(0));
        MyLessonTabPageActivity activity = open(0);
        assertNotNull(server.await("/coachStudApp/lesson_schedules/wait?status=unstart"));
        Fragment toAttend = page(activity, 10);
        assertTrue(Screen.await(() -> row(list(toAttend), "Past tense") != null, 10000));
        View row = row(list(toAttend), "Past tense");
        assertEquals("Bob", ((TextView) row.findViewById(R.id.tv_coach_nick)).getText().toString());
        assertEquals(activity.getString(R.string.go_to_class), ((TextView) row.findViewById(R.id.btn_go_to_class)).getText().toString());

        // Here the leave reply's data is 3, which the screen answers with the success toast; in a
        // later test, data 1 opens the leave screen instead.
        server.on("POST", "/coachStudApp/v1/user/schedules/501/leave", OK + "3}");
        row.findViewById(R.id.btn_leave).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.comfirm).performClick();
        FakeServer.Request leave = server.await("/coachStudApp/v1/user/schedules/501/leave");
        assertNotNull(leave);
        // The POST body must carry classType=1, the value inside the lesson's classType object.
        assertTrue(leave.body, leave.body.contains("classType=1"));
        assertTrue(Screen.await(() -> activity.getString(R.string.leave_lesson_result_ok).equals(ShadowToast.getTextOfLatestToast()), 10000));

        // Tapping tv_operate must open the leave records.
        activity.findViewById(R.id.tv_operate).performClick();
        assertEquals(MyLeaveRecordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pullingUpBeforeTheListCameAsksForNothing() {
        login(true);
        XListView lessons = list(page(open(0), 10));
        // A drag from y=400 to y=200, 200 px upward, is sent before any list data has arrived; the
        // assertion requires that no request was recorded under the query with the empty date
        // parameter.
        long t = SystemClock.uptimeMillis();
        lessons.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        lessons.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        lessons.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 200, 0));
        Screen.await(() -> true, 0);
        assertTrue(server.requests("/coachStudApp/lesson_schedules/wait?status=unstart&date=").isEmpty());
    }

    @Test
    public void aRecreatedScreenKeepsEachTabsList() {
        login(true);
        server.on("GET", "/coachStudApp/lesson_schedules/wait?status=ending", lessons(0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyLessonTabPageActivity.class).putExtra("index", 1);
        // setup().recreate() tears the activity down and builds it again, so the tag-11 page must
        // show its list on the new instance.
        MyLessonTabPageActivity activity = Robolectric.buildActivity(MyLessonTabPageActivity.class, intent).setup().recreate().get();
        assertTrue(Screen.await(() -> page(activity, 11) != null && row(list(page(activity, 11)), "Past tense") != null, 10000));
    }

    @Test
    public void goToClassAsksPermissionsFetchesTheRoomAndJoinsIt() {
        login(true);
        Application app = RuntimeEnvironment.getApplication();
        // The four permissions are granted before the permission screen is built below, so the
        // flow continues past it to the room lookup.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        server.on("GET", "/coachStudApp/lesson_schedules/wait", lessons(0));
        // The room is looked up by scheduleId 55, not by the lesson id 501.
        server.on("GET", "/coachStudApp/room/55", OK + "{\"roomNumber\":\"R-900\",\"userId\":\"u7\",\"confuserPwd\":\"pw\","
                + "\"port\":8443,\"host\":\"room.example\"}}");
        MyLessonTabPageActivity activity = open(0);
        Fragment toAttend = page(activity, 10);
        assertTrue(Screen.await(() -> row(list(toAttend), "Past tense") != null, 10000));

        row(list(toAttend), "Past tense").findViewById(R.id.btn_go_to_class).performClick();
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        // Building the permission screen from the captured intent is what carries the flow on to
        // the room request awaited next.
        Robolectric.buildActivity(PermissionActivity.class, ask).setup();

        assertNotNull(server.await("/coachStudApp/room/55"));
        assertTrue(Screen.await(() -> RoomCheck.getInstance().isChecking(), 10000));
        assertEquals("room.example", RoomVariable.host);
        // The reply carries port 8443, yet 443 is expected in RoomVariable.port.
        assertEquals(443, RoomVariable.port);

        // The SDK's answers: 0 opens the room screen, 4110 asks for the password, 3003 tells why.
        RoomClient.getInstance().joinRoomcallBack(0);
        assertEquals(LiveActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Before each further SDK answer, startCheck is run again on the same activity.
        RoomCheck.getInstance().startCheck(activity);
        RoomClient.getInstance().joinRoomcallBack(4110);
        assertTrue(ShadowDialog.getLatestDialog() instanceof YSInputPwdDialog);
        RoomCheck.getInstance().startCheck(activity);
        RoomClient.getInstance().joinRoomcallBack(3003);
        assertTrue(ShadowDialog.getLatestDialog() instanceof YSNoticeDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A kick-out and a class-begin event from the room client must each leave its own toast on
        // this screen.
        RoomClient.getInstance().kickout(RoomVariable.Kickout_Repeat);
        assertEquals(activity.getString(R.string.kick_out_tip), ShadowToast.getTextOfLatestToast());
        RoomClient.getInstance().onClassBegin(3);
        assertEquals(activity.getString(R.string.class_started), ShadowToast.getTextOfLatestToast());
    }
    @Test
    public void finishedLessonsShowNewestFirstAndOpenTheReplay() {
        login(true);
        // The older day is listed first and has no recording; the newer day's lesson carries
        // appRecordUrl.
        server.on("GET", "/coachStudApp/lesson_schedules/wait?status=finish", OK + "{\"dates\":[\"2030-01-01\",\"2030-01-02\"],"
                + "\"schedules\":{\"2030-01-01\":[" + finished(601, "Old one", null) + "],"
                + "\"2030-01-02\":[" + finished(602, "New one", "http://media.example:58081/r/602.mp4") + "]}}}");
        MyLessonTabPageActivity activity = open(3);
        Fragment done = page(activity, 1);
        assertTrue(Screen.await(() -> row(list(done), "Old one") != null, 10000));
        ListAdapter rows = ((HeaderViewListAdapter) list(done).getAdapter()).getWrappedAdapter();
        // With one lesson per day, item 0 holds the newer date and item 2 the older one, so days
        // are shown newest first.
        assertEquals("2030-01-02", ((com.brinovio.icoachu.entity.MyLessonNewBase) rows.getItem(0)).getDate());
        assertEquals("2030-01-01", ((com.brinovio.icoachu.entity.MyLessonNewBase) rows.getItem(2)).getDate());

        View newest = row(list(done), "New one");
        // A lesson without appRecordUrl hides the replay button, and one with it shows the button.
        assertEquals(View.GONE, row(list(done), "Old one").findViewById(R.id.btn_record_check).getVisibility());
        assertEquals(View.VISIBLE, newest.findViewById(R.id.btn_record_check).getVisibility());
        newest.findViewById(R.id.btn_record_check).performClick();
        Intent replay = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckRecordActivity.class.getName(), replay.getComponent().getClassName());
        // The recording URL must pass unchanged in the "url" extra.
        assertEquals("http://media.example:58081/r/602.mp4", replay.getStringExtra("url"));
        CheckRecordActivity player = Robolectric.buildActivity(CheckRecordActivity.class, replay).setup().get();
        assertEquals(player.getString(R.string.record_check), ((TextView) player.findViewById(R.id.tv_title)).getText().toString());

        // Not yet confirmed: "confirm" opens the confirmation for this lesson.
        newest.findViewById(R.id.btn_go_confirm).performClick();
        Intent confirm = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmFinishLessonActivity.class.getName(), confirm.getComponent().getClassName());
        // The lesson id travels as a String extra, "602", not as an int.
        assertEquals("602", confirm.getStringExtra("lesson_id"));
    }

    /**
     * Uses id for both id and scheduleId, fixes lessonStatus at 2 and appealStatus and checkStatus
     * at 0, and adds appRecordUrl only when record is non-null.
     */
    private static String finished(int id, String title, String record) {
        return "{\"id\":" + id + ",\"scheduleId\":" + id + ",\"classType\":{\"name\":\"1v1\",\"value\":1},\"lessonTitle\":\"" + title
                + "\",\"startTime\":1893542400000,\"lessonStatus\":2,\"appealStatus\":0,\"checkStatus\":0"
                + (record == null ? "" : ",\"appRecordUrl\":\"" + record + "\"") + "}";
    }

    @Test
    public void emptyListsClosedRoomsLeaveScreenAndLogin() {
        login(true);
        // The to-attend tab gets empty dates and schedules; the to-finish tab gets the usual
        // lesson, but with roomStatus 0.
        server.on("GET", "/coachStudApp/lesson_schedules/wait?status=unstart", OK + "{\"dates\":[],\"schedules\":{}}}");
        server.on("GET", "/coachStudApp/lesson_schedules/wait?status=ending", lessons(0).replace("\"roomStatus\":1", "\"roomStatus\":0"));
        MyLessonTabPageActivity activity = open(0);
        Fragment toAttend = page(activity, 10);
        TextView emptyText = (TextView) toAttend.getView().findViewById(R.id.empty_bg_tv);
        assertTrue(Screen.await(() -> activity.getString(R.string.no_course_to_go).equals(emptyText.getText().toString()), 10000));
        assertEquals(View.VISIBLE, toAttend.getView().findViewById(R.id.empty_bg).getVisibility());

        // A room that is not open yet can't be entered.
        Fragment toFinish = page(activity, 11);
        // Polled separately, because the tag-11 list loads through its own request.
        assertTrue(Screen.await(() -> row(list(toFinish), "Past tense") != null, 10000));
        TextView go = (TextView) row(list(toFinish), "Past tense").findViewById(R.id.btn_go_to_class);
        assertFalse(go.isEnabled());
        assertEquals(activity.getString(R.string.un_start), go.getText().toString());

        // The server asks for the leave screen (data 1).
        server.on("POST", "/coachStudApp/v1/user/schedules/501/leave", OK + "1}");
        row(list(toFinish), "Past tense").findViewById(R.id.btn_leave).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.comfirm).performClick();
        // Waits with peek so the intent stays queued for getNextStartedActivity below.
        assertTrue(Screen.await(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000));
        Intent leave = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyLeaveFromLessonListActivity.class.getName(), leave.getComponent().getClassName());
        // leave_status carries the reply's data value 1.
        assertEquals(1, leave.getIntExtra("leave_status", 0));

        // Logged out: "go to class" leads to the login.
        login(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // The to-finish reply goes back to roomStatus 1, and the br_ask_for_leave broadcast with
        // leave=true is followed by a wait until the row's button is enabled, so the tab must have
        // fetched again.
        server.on("GET", "/coachStudApp/lesson_schedules/wait?status=ending", lessons(0));
        activity.sendBroadcast(new Intent("br_ask_for_leave").putExtra("leave", true));
        assertTrue(Screen.await(() -> row(list(toFinish), "Past tense") != null
                && row(list(toFinish), "Past tense").findViewById(R.id.btn_go_to_class).isEnabled(), 10000));
        row(list(toFinish), "Past tense").findViewById(R.id.btn_go_to_class).performClick();
        // The permission screen is built from its new intent; with no logged-in user, the flow
        // must end at LoginActivity.
        Robolectric.buildActivity(PermissionActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
