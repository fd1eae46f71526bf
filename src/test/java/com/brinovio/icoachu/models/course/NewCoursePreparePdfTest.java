package com.brinovio.icoachu.models.course;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** A lesson's material, documents tab (NewCoursePrepareActivity's third page). */
@RunWith(RobolectricTestRunner.class)
public class NewCoursePreparePdfTest {
    private static final String MATERIAL = "/coachStudApp/course/material";
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = FakeServer.start();
        server.on("POST", MATERIAL, "{\"code\":0,\"msg\":\"ok\",\"data\":{\"items\":[{\"id\":3,\"lsonId\":12,"
                + "\"name\":\"Notes\",\"property\":\"pdf\"}],\"total\":1}}");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void theTabKeepsItsLessonWhenTheActivityIsRestored() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        Fragment first = new NewCoursePreparePdf("12");
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, first, "pdf").commitNow();
        assertTrue(Screen.await(() -> server.requests(MATERIAL).size() == 1, 10000));

        // The system restores the tab after the app was killed in the background.
        FragmentActivity restored = controller.recreate().get();
        Fragment again = restored.getSupportFragmentManager().findFragmentByTag("pdf");
        assertNotSame(first, again);
        assertTrue(Screen.await(() -> server.requests(MATERIAL).size() == 2, 10000));
        assertEquals("12", new org.json.JSONObject(server.requests(MATERIAL).get(1).body).getString("lsonId"));
        TextView count = (TextView) again.getView().findViewById(R.id.tv_lesson_count);
        assertTrue(Screen.await(() -> count.getText().toString().contains("1"), 10000));
    }
}
