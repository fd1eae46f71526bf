/*
 * Checks that NewCoursePrepareActivity, after being recreated, still loads material for the lesson
 * it was first opened with. A FakeServer answers every POST to the material path with one pdf
 * item. The test counts those requests, three at first start and three more after recreation, then
 * reads the later request bodies and the documents tab's count view. Each test starts its own
 * server and closes it afterwards.
 */
package com.brinovio.icoachu.models.course;

import android.content.Intent;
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
import static org.junit.Assert.assertTrue;

/** A lesson's material (NewCoursePrepareActivity: video, slides and documents tabs). */
@RunWith(RobolectricTestRunner.class)
public class NewCoursePreparePdfTest {
    private static final String MATERIAL = "/coachStudApp/course/material";
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = FakeServer.start();
        // The single item with total 1 is what lets the last check look for "1" in the restored
        // documents tab's lesson count.
        server.on("POST", MATERIAL, "{\"code\":0,\"msg\":\"ok\",\"data\":{\"items\":[{\"id\":3,\"lsonId\":12,"
                + "\"name\":\"Notes\",\"property\":\"pdf\"}],\"total\":1}}");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void theTabsKeepTheirLessonWhenTheActivityIsRestored() throws Exception {
        ActivityController<NewCoursePrepareActivity> controller = Robolectric.buildActivity(NewCoursePrepareActivity.class,
                new Intent().putExtra("lesson_id", "12")).setup();
        // The video, slides and documents tabs each ask for the lesson's material.
        assertTrue(Screen.await(() -> server.requests(MATERIAL).size() == 3, 10000));

        // The system restores the screen after the app was killed in the background.
        FragmentActivity restored = controller.recreate().get();
        // Requests pile up across the recreation, so indices 3 to 5 are the restored tabs'
        // requests; each must carry the lesson id "12" from the original intent in its JSON body.
        assertTrue(Screen.await(() -> server.requests(MATERIAL).size() == 6, 10000));
        for (int i = 3; i < 6; i++) {
            assertEquals("12", new org.json.JSONObject(server.requests(MATERIAL).get(i).body).getString("lsonId"));
        }
        // Index 2 relies on the restored fragment manager listing the tabs in the order video,
        // slides, documents.
        Fragment pdf = restored.getSupportFragmentManager().getFragments().get(2);
        assertTrue(pdf instanceof NewCoursePreparePdf);
        TextView count = (TextView) pdf.getView().findViewById(R.id.tv_lesson_count);
        assertTrue(Screen.await(() -> count.getText().toString().contains("1"), 10000));
    }
}
