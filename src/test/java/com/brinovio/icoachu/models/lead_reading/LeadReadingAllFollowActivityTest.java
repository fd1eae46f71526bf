/*
 * Builds LeadReadingAllFollowActivity for reading 21, checks that its detail and follow-read
 * requests carry that id, and then taps the follow-read button twice on the same activity. The
 * first tap comes before any login and must open LoginActivity. The second comes after
 * HaveQuestionActivityTest.login and must start HaveAReadVoiceActivity for a result with the
 * article's data. Because login happens between the taps, the button's behaviour depends on login
 * state at tap time.
 */
package com.brinovio.icoachu.models.lead_reading;

import android.content.Intent;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An article's follow-reads (LeadReadingAllFollowActivity) and its "follow-read" button, which opens the recording screen. */
@RunWith(RobolectricTestRunner.class)
public class LeadReadingAllFollowActivityTest {
    private static final String OK = "{\"code\":0,\"msg\":\"ok\",\"data\":";
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = FakeServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void listsFollowReadsAndStartsAFollowReadOfTheArticle() {
        // The detail reply carries the title "Spring" and subjects 3 and 7, which the started
        // intent must carry later.
        server.on("GET", "/coachStudApp/read/queryReadLeadingDetail", OK + "{\"readTitle\":\"Spring\",\"readContent\":\"The spring\","
                + "\"lastReadId\":5,\"subjectList\":[{\"id\":3},{\"id\":7}]}}");
        server.on("GET", "/coachStudApp/read/queryReadFollowByPage", OK + "{\"items\":[]}}");
        LeadReadingAllFollowActivity a = Robolectric.buildActivity(LeadReadingAllFollowActivity.class,
                new Intent().putExtra("lead_id", "21")).setup().get();
        assertTrue(server.await("/coachStudApp/read/queryReadLeadingDetail").uri.endsWith("readLeadingId=21"));
        assertTrue(server.await("/coachStudApp/read/queryReadFollowByPage").uri.contains("readLeadingId=21&orderType="));
        // The tap is made only after the private cardEntity has been filled from the detail reply,
        // so the intent has data to copy.
        assertTrue(Screen.await(() -> ReflectionHelpers.getField(a, "cardEntity") != null, 10000));

        a.findViewById(R.id.rl_read).performClick();
        // Returns at once because the condition is already true. It is used here as a settle step
        // before the started intent is read.
        Screen.await(() -> true, 0);
        // setUp does not log in, so the first tap goes to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        HaveQuestionActivityTest.login(a);
        a.findViewById(R.id.rl_read).performClick();
        // The logged-in tap starts the recording screen for a result with request code 1.
        ShadowActivity.IntentForResult read = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1, read.requestCode);
        assertEquals(HaveAReadVoiceActivity.class.getName(), read.intent.getComponent().getClassName());
        assertEquals(3, read.intent.getIntExtra("apply", 0));
        assertEquals("21", read.intent.getStringExtra("lead_id"));
        // Subject ids are joined with commas in reply order, so [{id:3},{id:7}] gives "3,7".
        assertEquals("3,7", read.intent.getStringExtra("label_id"));
        assertEquals("Spring", read.intent.getStringExtra("read_title"));
    }
}
