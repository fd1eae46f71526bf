/*
 * Exercises LeadReadingDetailActivity and its card fragment, which is reached through the private
 * cardFragment field. setUp stubs reading 21 by user Li, an empty supporter list and no
 * follow-reads. The tests remove the card while a like is pending, recreate the whole activity, or
 * detach and reattach the card. They check that the card ignores a late reply, keeps its reading
 * id and still answers taps. A loaded card is recognised by its tv_name text becoming "Li".
 */
package com.brinovio.icoachu.models.lead_reading;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.models.answer_help.HaveQuestionActivityTest;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.support.FakeServer;
import com.brinovio.icoachu.support.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A reading (native version): its article card. */
@RunWith(RobolectricTestRunner.class)
public class LeadReadingDetailActivityTest {
    private static final String OK = "{\"code\":0,\"msg\":\"ok\",\"data\":";
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = FakeServer.start();
        // Reading 21 comes with empty picture, continue-read and subject lists, so the card has
        // nothing more to load for them.
        server.on("GET", "/coachStudApp/read/queryReadLeadingDetail", OK + "{\"id\":21,\"userId\":8,\"userName\":\"Li\","
                + "\"readTitle\":\"Spring\",\"readContent\":\"The spring\",\"pictureList\":[],\"continueReadList\":[],\"subjectList\":[]}}");
        server.on("GET", "/coachStudApp/read/queryReadSupportedUserByPage", OK + "{\"items\":[],\"total\":0}}");
        server.on("GET", "/coachStudApp/read/queryReadFollowByPage", OK + "{\"items\":[]}}");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void aReplyThatComesAfterTheCardHasGoneIsDropped() throws InterruptedException {
        // Logs in first, so the like tap sends a request rather than opening the login screen.
        HaveQuestionActivityTest.login(RuntimeEnvironment.getApplication());
        server.on("POST", "/coachStudApp/read/supportReadLeading", OK + "null}");
        LeadReadingDetailActivity a = Robolectric.buildActivity(LeadReadingDetailActivity.class,
                new Intent().putExtra("lead_reading_id", "21")).setup().get();
        LeadReadingDetailCardFragment card = ReflectionHelpers.getField(a, "cardFragment");
        assertTrue(Screen.await(() -> "Li".equals(((TextView) card.getView().findViewById(R.id.tv_name)).getText().toString()), 10000));

        // A like is sent, and the card leaves its screen (as a turned screen's old card does) before the reply is handled.
        a.findViewById(R.id.lead_praise).performClick();
        // Plain sleeps, not Screen.await, wait up to 10 s for the like post to reach the server.
        // The card is then removed before the reply is handled, as the comment above says.
        long end = System.currentTimeMillis() + 10000;
        while (server.requests("/coachStudApp/read/supportReadLeading").isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // The extra 300 ms lets the like reply reach the client before the card is removed.
        Thread.sleep(300);
        a.getSupportFragmentManager().beginTransaction().remove(card).commitNow();
        Screen.await(() -> false, 300);
        // Only the first load's supporter request is expected. A late like reply acted on by the
        // removed card would add another.
        assertEquals(1, server.requests("/coachStudApp/read/queryReadSupportedUserByPage").size());
    }

    @Test
    public void theCardKeepsItsReadingWhenTheScreenIsMadeAgain() {
        ActivityController<LeadReadingDetailActivity> screen = Robolectric.buildActivity(LeadReadingDetailActivity.class,
                new Intent().putExtra("lead_reading_id", "21")).setup();
        // Counts by prefix: the detail, supporter and follow-read requests of the first creation
        // make three.
        assertTrue(Screen.await(() -> server.requests("/coachStudApp/read/").size() == 3, 10000));
        // A 500 ms pause so the first screen's replies are handled before it is recreated.
        Screen.await(() -> false, 500);
        screen.recreate();
        // The card the system restores asks for reading 21 as well, not for "null".
        assertTrue(Screen.await(() -> server.requests("/coachStudApp/read/queryReadLeadingDetail").size() == 3, 10000));
        // Only the exact query readLeadingId=null is looked for. A card that lost its id would
        // send it.
        assertTrue(server.requests("/coachStudApp/read/queryReadLeadingDetail?readLeadingId=null").isEmpty());
    }

    @Test
    public void theCardWorksAgainWhenItsViewIsMadeAgain() {
        LeadReadingDetailActivity a = Robolectric.buildActivity(LeadReadingDetailActivity.class,
                new Intent().putExtra("lead_reading_id", "21")).setup().get();
        LeadReadingDetailCardFragment card = ReflectionHelpers.getField(a, "cardFragment");
        assertTrue(Screen.await(() -> "Li".equals(((TextView) card.getView().findViewById(R.id.tv_name)).getText().toString()), 10000));

        // The view goes and comes back (as a pager or the back stack does): it is filled and answers taps again.
        FragmentManager fm = a.getSupportFragmentManager();
        // Detach then attach, each applied at once by commitNow, drops the card's view and builds
        // a new one.
        fm.beginTransaction().detach(card).commitNow();
        fm.beginTransaction().attach(card).commitNow();
        assertTrue(Screen.await(() -> "Li".equals(((TextView) card.getView().findViewById(R.id.tv_name)).getText().toString()), 10000));
        // No login was done in this test, so a working tap on tv_selector in the rebuilt view
        // opens LoginActivity. That shows the new view's click handlers are bound.
        card.getView().findViewById(R.id.tv_selector).performClick();
        Intent login = shadowOf(a).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
