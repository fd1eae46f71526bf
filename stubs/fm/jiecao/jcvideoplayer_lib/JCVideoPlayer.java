// Stand-in for JCVideoPlayer (old JiaoZiVideoPlayer, not served here): a video player view that
// shows its thumbnail and keeps the address; playback is not available here.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class JCVideoPlayer extends FrameLayout {

    protected String url;
    protected int currentScreen = -1;
    protected Object[] objects;

    public JCVideoPlayer(Context context) {
        super(context);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Keeps the address and screen mode; false when the same address is set again. */
    public boolean setUp(String url, int screen, Object... objects) {
        if (url != null && url.equals(this.url) && screen == currentScreen) {
            return false;
        }
        this.url = url;
        this.currentScreen = screen;
        this.objects = objects;
        return true;
    }

    /** Leaves full screen if a player is in it; none ever is here, so back is not used up. */
    public static boolean backPress() {
        // This always returns false, so the back press is never consumed. The library returns true
        // when it leaves full screen.
        return false;
    }

    /** Stops any playing video; none plays here. */
    public static void releaseAllVideos() {
    }

    /** Turns full screen on and off with the device's tilt; playback is not available, so it only listens. */
    public static class JCAutoFullscreenListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
