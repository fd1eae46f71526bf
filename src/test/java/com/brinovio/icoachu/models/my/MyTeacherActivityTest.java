/*
 * Checks that MyTeacherActivity, with a logged-in user, asks once for the first page of its paid
 * teachers and once for its followed teachers, and asks for each exactly once more after the
 * activity is recreated. Both paths answer an empty list, so the test checks only the request
 * counts the server records.
 */
package com.brinovio.icoachu.models.my;

import com.brinovio.icoachu.models.coach.CoachMainActivityTest;
import com.brinovio.icoachu.support.FakeServer;
import com.brinovio.icoachu.support.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;

/** My teachers: the paid ones (tab "0") and the followed ones (tab "1"). */
@RunWith(RobolectricTestRunner.class)
public class MyTeacherActivityTest {
    private static final String OK = "{\"code\":0,\"msg\":\"ok\",\"data\":";
    /**
     * The full path with its query; server.requests counts requests for exactly this path.
     */
    private static final String PAID = "/coachStudApp/users/1/teachers?pageNumber=1&pageSize=20";
    private static final String FOLLOWED = "/coachStudApp/following/teachers?pageNumber=1&pageSize=20";
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = FakeServer.start();
        CoachMainActivityTest.login(true);
        server.on("GET", "/coachStudApp/users/1/teachers", OK + "{\"items\":[],\"size\":0}}")
                .on("GET", "/coachStudApp/following/teachers", OK + "{\"items\":[],\"size\":0}}");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void bothTabsLoadTheirListAgainAfterRotation() {
        ActivityController<MyTeacherActivity> controller = Robolectric.buildActivity(MyTeacherActivity.class).setup();
        // Each list has been asked for exactly once after the first setup.
        assertTrue(Screen.await(() -> server.requests(PAID).size() == 1 && server.requests(FOLLOWED).size() == 1, 10000));

        controller.recreate();
        // Each list is asked for exactly once more after recreation: a count of 2, not 1 and not
        // 3.
        assertTrue(Screen.await(() -> server.requests(PAID).size() == 2 && server.requests(FOLLOWED).size() == 2, 10000));
    }
}
