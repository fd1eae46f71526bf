/*
 * Drives the coach booking screen under Robolectric against a local fake server. open() registers
 * a canned theme reply for coach 9, launches the activity with that coach id, and waits until the
 * request was seen and listview2 has an adapter. Each test passes a different data object, then
 * checks list rows or the next started activity.
 */
package com.brinovio.icoachu.models.coach;

import android.content.Intent;
import android.view.View;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking a coach's course (the old booking screen): my courses, the free talk, courses to buy. */
@RunWith(RobolectricTestRunner.class)
public class CoachAppointmentActivityTest {
    /**
     * Started before each test and closed after it, so canned replies and recorded requests do not
     * carry over between tests.
     */
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = FakeServer.start(58080);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private CoachAppointmentActivity open(String data) {
        // The reply wraps the given data in a code 0 envelope; the path carries 9 because the
        // intent below passes coach_id 9.
        server.on("GET", "/coachStudApp/teacher/9/theme", "{\"code\":0,\"msg\":\"ok\",\"data\":" + data + "}");
        CoachAppointmentActivity activity = Robolectric.buildActivity(CoachAppointmentActivity.class,
                new Intent().putExtra("coach_id", 9)).setup().get();
        // Both conditions are needed: the recorded request shows the load was sent, and an adapter
        // on listview2 shows the reply was handled; open fails the test after 10000 ms otherwise.
        assertTrue(Screen.await(() -> !server.requests("/coachStudApp/teacher/9/theme").isEmpty()
                && ((ListView) activity.findViewById(R.id.listview2)).getAdapter() != null, 10000));
        return activity;
    }

    @Test
    public void theFreeTalkCourseIsListed() {
        CoachAppointmentActivity activity = open("{\"reserveCourses\":[],\"unbuyCourses\":[],\"freeTalkCourse\":"
                + "{\"title\":\"Free talk\",\"price\":0,\"learnCount\":3,\"classType\":{\"name\":\"1v1\",\"value\":0}}}");
        ListView list = (ListView) activity.findViewById(R.id.listview2);
        // Both course arrays are empty, so the free talk course is the only row in listview2.
        assertEquals(1, list.getAdapter().getCount());
        TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_course_name);
        assertEquals("Free talk", title.getText().toString());
    }

    @Test
    public void nextGoesOnWithTheChosenOfMyCourses() {
        String course = "{\"classId\":%d,\"courseId\":%d,\"courseTitle\":\"C%d\",\"classType\":{\"name\":\"1v1\",\"value\":0}}";
        CoachAppointmentActivity activity = open("{\"reserveCourses\":[" + String.format(course, 41, 1, 1) + ","
                + String.format(course, 42, 2, 2) + "],\"unbuyCourses\":[]}");
        ListView list = (ListView) activity.findViewById(R.id.listview1);
        // Row 1 is the second reserved course, classId 42, so the expected class_id of 42 follows
        // from this choice rather than from the first row's 41.
        list.getAdapter().getView(1, null, list).findViewById(R.id.radio_button).performClick();
        Screen.await(() -> true, 0);
        activity.findViewById(R.id.tv_operate).performClick();

        Intent schedule = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoachScheduleActivity.class.getName(), schedule.getComponent().getClassName());
        assertEquals(42, schedule.getIntExtra("class_id", 0));
    }
}
