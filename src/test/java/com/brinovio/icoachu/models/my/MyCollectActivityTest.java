/*
 * A Robolectric test builds the collections screen with the shared HTTP client cleared and checks
 * what it does. The screen must request its wanted-courses tab, show the returned course and send
 * the token header. setUp logs in and registers replies for courses, teachers and organisations
 * before the screen exists, and tearDown closes the server.
 */
package com.brinovio.icoachu.models.my;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.coach.CoachMainActivityTest;
import com.brinovio.icoachu.support.FakeServer;
import com.brinovio.icoachu.support.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** My collections: wanted courses, teachers and organisations. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {
    private static final String OK = "{\"code\":0,\"msg\":\"ok\",\"data\":";
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = FakeServer.start();
        CoachMainActivityTest.login(true);
        // The courses list answers one item, Piano Basics, while teachers and organisations answer
        // empty. Each on call returns the server, so the calls chain.
        server.on("GET", "/coachStudApp/bookmarks/courses", OK + "{\"items\":[{\"id\":3,\"title\":\"Piano Basics\",\"lessonCount\":8,\"learnCount\":5,\"status\":1}],\"size\":1}}")
                .on("GET", "/coachStudApp/bookmarks/teachers", OK + "{\"items\":[],\"size\":0}}")
                .on("GET", "/coachStudApp/follow/organizations", OK + "{\"items\":[],\"size\":0}}");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void theWantedCoursesTabLoadsAsTheFirstScreenOfTheProcess() {
        // As when the system brings this screen back in a new process: no screen made a request yet.
        MyAsyncHttpClient.asyncHttpClient = null;
        MyCollectActivity activity = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        // The first-page request, page 1 with 20 per page, must be sent through the client rebuilt
        // from null.
        assertNotNull(server.await("/coachStudApp/bookmarks/courses?pageNumber=1&pageSize=20"));
        assertTrue(Screen.await(() -> Screen.texts(activity.getWindow().getDecorView()).contains("Piano Basics"), 10000));
        // Even with the client rebuilt from null, the courses request carries the token header
        // "tok".
        assertEquals("tok", server.await("/coachStudApp/bookmarks/courses").headers.get("token"));
    }
}
