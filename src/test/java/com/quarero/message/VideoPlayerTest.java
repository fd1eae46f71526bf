/*
 * Checks that VideoPlayer.playUrl reports a video whose data source cannot be loaded by returning
 * false.
 */
package com.quarero.message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import static org.junit.Assert.assertFalse;

/** The message list's video player. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    @Test
    public void aVideoThatFailsToLoadIsReportedToTheCaller() {
        String url = "http://media.example:58081/video/gone.mp4";
        // Robolectric's shadow media player throws this IOException when given this URL as a data
        // source, as an unreachable file would.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("not found"));
        // If the exception escaped playUrl instead of becoming false, the test would fail.
        assertFalse(new VideoPlayer().playUrl(url, false));
    }
}
