/*
 * Tests the screen where a coach comments on a lesson's student. Opened with type 1 and a schedule
 * id, it loads student/comments/<id> and shows the student. After the confirm dialog it posts the
 * comment to student/comments/add and finishes with result code 123. With an empty student list,
 * confirming must send nothing and leave the operate button enabled.
 */
package com.brinovio.icoachu.models.train_comment;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.models.my.MyLessonTabPageActivityTest;
import com.brinovio.icoachu.support.FakeServer;
import com.brinovio.icoachu.support.Screen;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The coach comments on a 1v1 lesson's student (opened from the calendar's "comment"). */
@RunWith(RobolectricTestRunner.class)
public class CourseCommentDetailActivityTest {
    /**
     * Success envelope prefix; callers append the data value plus a closing brace.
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

    @Test
    public void theCoachWritesTheStudentsComment() throws Exception {
        // One student row: userId 8, schedule ids 70 and 71, and status 0. Each of these values
        // reappears in the posted comment.
        server.on("GET", "/coachStudApp/student/comments/77", OK + "[{\"userId\":8,\"nickName\":\"Stu\",\"gender\":1,"
                + "\"techLsonScheId\":70,\"userLsonScheId\":71,\"status\":0,\"commentFlag\":false}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseCommentDetailActivity.class)
                .putExtra("type", 1).putExtra("schedule_id", "77");
        CourseCommentDetailActivity activity = Robolectric.buildActivity(CourseCommentDetailActivity.class, intent).setup().get();
        assertNotNull(server.await("/coachStudApp/student/comments/77"));
        TextView name = (TextView) activity.findViewById(R.id.name);
        // The name comes from the answer, so waiting for it shows that the list was bound.
        assertTrue(Screen.await(() -> "Stu".equals(name.getText().toString()), 10000));

        server.on("POST", "/coachStudApp/student/comments/add", OK + "null}");
        ((EditText) activity.findViewById(R.id.et_comment)).setText("Good progress");
        activity.findViewById(R.id.tv_operate).performClick();
        // tv_operate only asks for confirmation; the request starts from the dialog's comfirm
        // button.
        ShadowDialog.getLatestDialog().findViewById(R.id.comfirm).performClick();
        FakeServer.Request sent = server.await("/coachStudApp/student/comments/add");
        assertNotNull(sent);
        // The body wraps the entries in a comments array. The one entry maps userId to studentId
        // and copies both schedule ids and the status.
        JSONObject comment = new JSONObject(sent.body).getJSONArray("comments").getJSONObject(0);
        assertEquals("Good progress", comment.getString("lsonComment"));
        assertEquals(8, comment.getInt("studentId"));
        assertEquals(70, comment.getInt("techLsonScheId"));
        assertEquals(71, comment.getInt("userLsonScheId"));
        assertEquals(0, comment.getInt("status"));
        // Finishing follows the add answer, so it is awaited before the result code 123 is read.
        assertTrue(Screen.await(activity::isFinishing, 10000));
        assertEquals(123, shadowOf(activity).getResultCode());
    }

    @Test
    public void withNoStudentInTheAnswerSubmittingLeavesTheScreenUsable() {
        // An empty list leaves no student to attach the comment to.
        server.on("GET", "/coachStudApp/student/comments/78", OK + "[]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseCommentDetailActivity.class)
                .putExtra("type", 1).putExtra("schedule_id", "78");
        CourseCommentDetailActivity activity = Robolectric.buildActivity(CourseCommentDetailActivity.class, intent).setup().get();
        assertNotNull(server.await("/coachStudApp/student/comments/78"));
        // A condition that never holds runs the looper for the full 300 ms, so the empty answer is
        // handled before typing.
        Screen.await(() -> false, 300);

        ((EditText) activity.findViewById(R.id.et_comment)).setText("Good progress");
        Screen.await(() -> true, 0);
        activity.findViewById(R.id.tv_operate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.comfirm).performClick();
        // The button stays enabled and no add request was made, so the user can still act on the
        // screen.
        assertTrue(activity.findViewById(R.id.tv_operate).isEnabled());
        assertTrue(server.requests("/coachStudApp/student/comments/add").isEmpty());
    }
}
