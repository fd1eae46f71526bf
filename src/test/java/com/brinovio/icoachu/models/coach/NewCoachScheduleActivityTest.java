/*
 * Walks the two-screen booking flow for class 40. The schedule screen loads a reserve reply from
 * the fake server, the test picks a time and follows the started intent into the lesson chooser,
 * and the chooser then posts either a booking or, for a trial with a deposit, a deposit order.
 * reserveReply must be registered before pickTime, since the schedule screen fetches during setup.
 * The intent returned by pickTime can build the chooser more than once, one chooser per attempt.
 * Outcomes are checked through request bodies, toasts, finishing state and next started
 * activities.
 */
package com.brinovio.icoachu.models.coach;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.models.my.ChooseLessonActivity;
import com.brinovio.icoachu.models.course.SignUpClassSuccess;
import com.brinovio.icoachu.support.FakeServer;
import com.brinovio.icoachu.support.Screen;
import com.brinovio.icoachu.ui.PinnedHeaderExpandableListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Book lesson times for a bought 1v1 class: pick a time, then a lesson, then book. */
@RunWith(RobolectricTestRunner.class)
public class NewCoachScheduleActivityTest {
    /**
     * Millisecond timestamp of the first unlock time in the reply; the second is 1800000 ms later,
     * and the tests expect this first one to be picked and sent on.
     */
    private static final long NINE = 1765530000000L;
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = FakeServer.start();
        // Runs the shared login helper of CoachMainActivityTest before each test, ahead of any
        // screen being built.
        CoachMainActivityTest.login(true);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * expType and honestMoney choose the path: the tests pass 1 and 0 for a plain booking, and 0
     * and 50 for a trial that needs a deposit of 50. The reply has one day with two unlock times,
     * teacher 9, and one unit with lesson 301; the later assertions rely on all of these.
     */
    private void reserveReply(int expType, int honestMoney) {
        server.on("GET", "/coachStudApp/user/class/40/reserve", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"allowCount\":2,"
                + "\"lessonCount\":2,\"expType\":" + expType + ",\"honestMoney\":" + honestMoney + ",\"teacher\":{\"id\":9,\"nick\":\"Ann\"},"
                + "\"schedules\":[{\"remainingCount\":2,\"ymdDate\":\"2025-12-12\",\"unlockTimes\":[" + NINE + "," + (NINE + 1800000) + "]}],"
                + "\"units\":[{\"unit\":1,\"lessons\":[{\"lessonId\":301,\"lessonTitle\":\"Intro\",\"reserveFlag\":0}]}]}}");
    }

    /** As the 1v1 class screen's "book" button starts it; picks the first free time and goes on. */
    private Intent pickTime() {
        // The extras mirror how the class screen starts this activity; class_id 40 matches the
        // reserve path registered in reserveReply.
        Intent intent = new Intent().putExtra("class_id", 40).putExtra("courseId", 7).putExtra("cosType", 0).putExtra("courseType", 1);
        NewCoachScheduleActivity activity = Robolectric.buildActivity(NewCoachScheduleActivity.class, intent).setup().get();
        PinnedHeaderExpandableListView days = (PinnedHeaderExpandableListView) activity.findViewById(R.id.elv_lesson);
        assertTrue(Screen.await(() -> days.getExpandableListAdapter() != null, 10000));
        // "Next" does nothing until a time is picked.
        assertFalse(activity.findViewById(R.id.tv_operate).isClickable());
        ExpandableListAdapter adapter = days.getExpandableListAdapter();
        // Group 0, child 0 is the single day in the reply, and its grid holds the two unlock
        // times.
        GridView times = (GridView) adapter.getChildView(0, 0, true, null, days).findViewById(R.id.my_grid);
        // Tapping the first time, NINE, is what makes Next clickable, as the following assertion
        // checks.
        times.getAdapter().getView(0, null, times).findViewById(R.id.tv_name).performClick();
        assertTrue(activity.findViewById(R.id.tv_operate).isClickable());
        activity.findViewById(R.id.tv_operate).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseLessonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(40, next.getIntExtra("mClassId", 0));
        assertEquals(9, next.getIntExtra("teacherId", 0));
        // Chosen times travel as strings in the set extra, so NINE is compared in its decimal text
        // form.
        assertEquals(String.valueOf(NINE), next.getStringArrayListExtra("set").get(0));
        return next;
    }

    /**
     * Builds a new chooser from the given intent on each call, checks the only lesson (301) and
     * presses the operate button, so a retry gets a separate activity.
     */
    private ChooseLessonActivity chooseFirstLesson(Intent next) {
        ChooseLessonActivity lessons = Robolectric.buildActivity(ChooseLessonActivity.class, next).setup().get();
        ExpandableListView list = (ExpandableListView) lessons.findViewById(R.id.elv_lesson);
        View row = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        ((CheckBox) row.findViewById(R.id.cb_check)).setChecked(true);
        lessons.findViewById(R.id.tv_operate).performClick();
        return lessons;
    }

    @Test
    public void bookATimeAndALesson() throws Exception {
        reserveReply(1, 0);
        Intent next = pickTime();

        // A refused booking shows the server's message and keeps the screen.
        server.on("POST", "/coachStudApp/class/schedule/add", "{\"code\":77,\"msg\":\"slot taken\"}");
        // The first attempt gets code 77, so the server's msg text must show as the latest toast
        // while the chooser stays open.
        ChooseLessonActivity refused = chooseFirstLesson(next);
        assertTrue(Screen.await(() -> "slot taken".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(refused.isFinishing());

        // Registered again with code 0, so that the second chooser, built from the same intent, is
        // accepted.
        server.on("POST", "/coachStudApp/class/schedule/add", "{\"code\":0,\"msg\":\"ok\"}");
        ChooseLessonActivity lessons = chooseFirstLesson(next);
        // The posted body is JSON. Only the first entry of each array is checked: lesson 301 and
        // the time NINE.
        JSONObject body = new JSONObject(server.await("/coachStudApp/class/schedule/add").body);
        assertEquals(40, body.getInt("classId"));
        assertEquals(301, body.getJSONArray("lessonIds").getInt(0));
        assertEquals(NINE, body.getJSONArray("reserveTimes").getLong(0));
        assertTrue(Screen.await(lessons::isFinishing, 10000));
        Intent success = shadowOf(lessons).getNextStartedActivity();
        assertEquals(SignUpClassSuccess.class.getName(), success.getComponent().getClassName());
        assertEquals(40, success.getIntExtra("classId", 0));
        // A successful booking also sends a CLASS_BOOK_SUCCESS broadcast, found among the
        // application's recorded broadcast intents.
        assertTrue(hasBroadcast("CLASS_BOOK_SUCCESS"));
    }

    @Test
    public void aRefusedBookingCanBeSentAgain() throws Exception {
        reserveReply(1, 0);
        server.on("POST", "/coachStudApp/class/schedule/add", "{\"code\":77,\"msg\":\"slot taken\"}");
        ChooseLessonActivity refused = chooseFirstLesson(pickTime());
        assertTrue(Screen.await(() -> "slot taken".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // After the refusal, the operate button becomes clickable again, so the same chooser can
        // resend without being reopened.
        assertTrue(Screen.await(() -> refused.findViewById(R.id.tv_operate).isClickable(), 10000));
    }

    @Test
    public void trialWithDepositGoesToTheCashier() throws Exception {
        // expType 0 with honestMoney 50 routes the booking through a deposit dialog instead of the
        // schedule add endpoint.
        reserveReply(0, 50);
        server.on("POST", "/coachStudApp/user/order/honest/submission", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"id\":88,\"classId\":40}}");
        ChooseLessonActivity lessons = chooseFirstLesson(pickTime());
        Dialog deposit = ShadowDialog.getLatestDialog();
        assertTrue(deposit.isShowing());
        // Confirming the dialog posts the deposit order; the id 88 in its reply becomes the
        // cashier's orderId extra.
        deposit.findViewById(R.id.btn_confim).performClick();

        JSONObject body = new JSONObject(server.await("/coachStudApp/user/order/honest/submission").body);
        assertEquals(50, body.getInt("honestMoney"));
        assertEquals(9, body.getInt("teacherId"));
        assertEquals(301, body.getJSONArray("lessonIds").getInt(0));
        assertTrue(Screen.await(lessons::isFinishing, 10000));
        Intent cashier = shadowOf(lessons).getNextStartedActivity();
        assertEquals(com.brinovio.icoachu.models.my.CashierActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals(88, cashier.getIntExtra("orderId", 0));
        // The integer 50 from the reserve reply arrives as a double extra, hence the tolerance.
        assertEquals(50.0, cashier.getDoubleExtra("honestMoney", 0), 0.001);
    }

    @Test
    public void aTrialRefusesASecondTimeAndLeavesItUnpicked() {
        reserveReply(0, 50);
        // Builds the schedule screen directly rather than through pickTime, because pickTime
        // presses Next right after the first tap.
        Intent intent = new Intent().putExtra("class_id", 40).putExtra("courseId", 7).putExtra("cosType", 0).putExtra("courseType", 1);
        NewCoachScheduleActivity activity = Robolectric.buildActivity(NewCoachScheduleActivity.class, intent).setup().get();
        PinnedHeaderExpandableListView days = (PinnedHeaderExpandableListView) activity.findViewById(R.id.elv_lesson);
        assertTrue(Screen.await(() -> days.getExpandableListAdapter() != null, 10000));
        ExpandableListAdapter adapter = days.getExpandableListAdapter();
        GridView times = (GridView) adapter.getChildView(0, 0, true, null, days).findViewById(R.id.my_grid);
        times.getAdapter().getView(0, null, times).findViewById(R.id.tv_name).performClick();
        // A trial books one time: the second is refused and must not show as picked.
        times = (GridView) adapter.getChildView(0, 0, true, null, days).findViewById(R.id.my_grid);
        times.getAdapter().getView(1, null, times).findViewById(R.id.tv_name).performClick();
        times = (GridView) adapter.getChildView(0, 0, true, null, days).findViewById(R.id.my_grid);
        // Time 0 stays selected and time 1 does not, even though allowCount is 2 in the reply.
        assertTrue(times.getAdapter().getView(0, null, times).findViewById(R.id.tv_name).isSelected());
        assertFalse(times.getAdapter().getView(1, null, times).findViewById(R.id.tv_name).isSelected());
    }

    private static boolean hasBroadcast(String action) {
        // Copies the recorded broadcasts into a list before scanning. Returns true at the first
        // intent whose action matches, and false when none matches or none was sent.
        ArrayList<Intent> sent = new ArrayList<>(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents());
        for (Intent i : sent) {
            if (action.equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }
}
