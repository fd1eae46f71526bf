/*
 * Checks the video parts of lesson material under Robolectric with a fake server. One test moves
 * the material screen's player into the full-screen container and back; the other confirms that
 * the lesson video screen plays its URL once the off-wifi prompt is accepted. Both tests reach the
 * player and its controls by position among child views, so they depend on the layout order noted
 * in their comments.
 */
package com.brinovio.icoachu.models.course;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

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
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A lesson's material, video tab: the full-screen title bar's back arrow; the lesson video screen. */
@RunWith(RobolectricTestRunner.class)
public class CoursePrepareVideoTest {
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
    public void theFullScreenBackArrowPutsTheVideoBackInItsPlace() {
        // The reply has one selected item for lesson 12 with a video resource; this screen's
        // request is a POST, while the lesson video screen below uses GET.
        server.on("POST", "/coachStudApp/course/material", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"items\":[{\"id\":3,"
                + "\"lsonId\":12,\"lsonIndex\":1,\"resource\":\"http://server.example:58081/v.mp4\",\"selected\":true}],\"total\":1}}");
        CoursePrepareActivity activity = Robolectric.buildActivity(CoursePrepareActivity.class,
                new Intent().putExtra("lesson_id", 12)).setup().get();
        // Not on wifi, the tab asks before it plays.
        View ask = activity.findViewById(R.id.rl_nowifi_avaiable);
        // The prompt is awaited because the material reply arrives asynchronously; the test then
        // presses btn_play_ahead to go on.
        assertTrue(Screen.await(() -> ask.getVisibility() == View.VISIBLE, 10000));
        activity.findViewById(R.id.btn_play_ahead).performClick();
        ViewGroup home = (ViewGroup) activity.findViewById(R.id.fram_video);
        // The player is taken as the last child of fram_video.
        ViewGroup player = (ViewGroup) home.getChildAt(home.getChildCount() - 1);

        // The player's control bar (its last child) ends with the full-screen switch.
        ViewGroup bar = (ViewGroup) player.getChildAt(player.getChildCount() - 1);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        ViewGroup full = (ViewGroup) activity.findViewById(R.id.full_screen);
        // After the switch, the same player view now has full_screen as its parent, which
        // assertSame checks by identity.
        assertSame(full, player.getParent());

        full.findViewById(R.id.ll_back).performClick();
        assertSame(home, player.getParent());
        // The back arrow returns the player to fram_video and hides the full-screen container.
        assertEquals(View.GONE, full.getVisibility());
    }

    @Test
    public void theLessonVideoPlaysWhenAskedToOffWifi() {
        server.on("GET", "/coachStudApp/course/lesson/12/material", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"lessonId\":12,"
                + "\"lessonIndex\":1,\"lessonTitle\":\"Verbs\",\"vtb\":\"http://server.example:58081/v.mp4\"}}");
        NewCoursePrepareVideoActivity activity = Robolectric.buildActivity(NewCoursePrepareVideoActivity.class,
                new Intent().putExtra("lesson_id", "12")).setup().get();
        ViewGroup ask = (ViewGroup) activity.findViewById(R.id.rl_nowifi_avaiable);
        assertTrue(Screen.await(() -> ask.getVisibility() == View.VISIBLE, 10000));
        ((ViewGroup) ask.getChildAt(0)).getChildAt(1).performClick();

        ViewGroup home = (ViewGroup) activity.findViewById(R.id.fram_video);
        // The VideoView is the first child of the last view in fram_video, and its URI must equal
        // the vtb value from the reply.
        VideoView video = (VideoView) ((ViewGroup) home.getChildAt(home.getChildCount() - 1)).getChildAt(0);
        assertEquals("http://server.example:58081/v.mp4", shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());
    }
}
