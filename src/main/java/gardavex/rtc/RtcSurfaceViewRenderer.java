/*
 * Tracks the size of incoming video frames to size itself, answers one-shot frame requests and
 * shares one lazily built EGL context across all instances. Frames passed to onFrame count only
 * between init and release. A change in rotated size triggers a main-thread layout pass, where
 * onMeasure fits the view to the frame's aspect ratio in fit mode. Pending frame listeners are
 * served on the next frame with a black bitmap sized from that frame, then dropped. The surface is
 * painted black on creation and on release.
 */
package gardavex.rtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.chwebrtc.EglBase;
import org.chwebrtc.EglRenderer;
import org.chwebrtc.RendererCommon;
import org.chwebrtc.VideoFrame;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The view a local or remote video stream is played in. The engine hands it frames (onFrame);
 * the view keeps the frame's shape for its layout (scaling type and mirroring as set), and gives
 * a waiting frame listener one picture of the frame's size. All renderers share one EGL context.
 */
public class RtcSurfaceViewRenderer extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Static and created on first request, so every caller of the getter gets the same context;
     * guarded by the synchronized getter.
     */
    private static EglBase sEglBase;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by synchronizing on the list itself, since onFrame may run on a different thread
     * from add and remove calls.
     */
    private final List<PendingListener> mFrameListeners = new ArrayList<>();
    private RendererCommon.ScalingType mScalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
    private boolean mInitialized;
    /**
     * Rotated size of the last frame; it is zero until the first frame and again after release,
     * which turns off fit-mode sizing.
     */
    private int mFrameWidth;
    private int mFrameHeight;

    private static class PendingListener {
        final EglRenderer.FrameListener listener;
        final float scale;

        PendingListener(EglRenderer.FrameListener listener, float scale) {
            this.listener = listener;
            this.scale = scale;
        }
    }

    public RtcSurfaceViewRenderer(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public RtcSurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * The EGL context shared by the renderers and the camera capturers.
     */
    public static synchronized EglBase.Context getEglBaseContext() {
        // Synchronized so two first calls cannot each create an EglBase.
        if (sEglBase == null) {
            sEglBase = EglBase.create();
        }
        return sEglBase.getEglBaseContext();
    }

    /**
     * Starts taking frames.
     */
    public void init() {
        mInitialized = true;
    }

    /**
     * Stops taking frames and forgets the stream's shape.
     */
    public void release() {
        mInitialized = false;
        mFrameWidth = 0;
        mFrameHeight = 0;
        // Pending listeners are dropped without being called.
        synchronized (mFrameListeners) {
            mFrameListeners.clear();
        }
        clearImage();
    }

    /**
     * @param fit true: the whole picture is shown (letterboxed); false: it fills the view
     */
    public void setScalingType(boolean fit) {
        setScalingType(fit ? RendererCommon.ScalingType.SCALE_ASPECT_FIT
                : RendererCommon.ScalingType.SCALE_ASPECT_FILL);
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        mScalingType = scalingType;
        requestLayoutOnMain();
    }

    public void setMirror(boolean mirror) {
        // Mirroring flips the whole view horizontally through its scale, independent of the
        // frames.
        setScaleX(mirror ? -1f : 1f);
    }

    /**
     * A frame of the stream; may come from any thread.
     */
    public void onFrame(VideoFrame frame) {
        if (!mInitialized || frame == null) {
            return;
        }
        int width = frame.getRotatedWidth();
        int height = frame.getRotatedHeight();
        // Comparing with the previous size limits layout requests to real size changes, e.g. the
        // first frame after init, or a switch from 1280x720 to 720x1280.
        boolean changed = width != mFrameWidth || height != mFrameHeight;
        mFrameWidth = width;
        mFrameHeight = height;
        if (changed) {
            requestLayoutOnMain();
        }
        notifyFrameListeners(width, height);
    }

    /**
     * The listener gets the next frame once, scaled by scale.
     */
    public void addFrameListener(EglRenderer.FrameListener listener, float scale) {
        synchronized (mFrameListeners) {
            mFrameListeners.add(new PendingListener(listener, scale));
        }
    }

    public void removeFrameListener(EglRenderer.FrameListener listener) {
        synchronized (mFrameListeners) {
            Iterator<PendingListener> it = mFrameListeners.iterator();
            while (it.hasNext()) {
                if (it.next().listener == listener) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Paints the surface black.
     */
    public void clearImage() {
        SurfaceHolder holder = getHolder();
        if (holder.getSurface() == null || !holder.getSurface().isValid()) {
            return;
        }
        Canvas canvas = holder.lockCanvas();
        if (canvas != null) {
            canvas.drawColor(Color.BLACK);
            holder.unlockCanvasAndPost(canvas);
        }
    }

    private void notifyFrameListeners(int width, int height) {
        List<PendingListener> pending;
        synchronized (mFrameListeners) {
            if (mFrameListeners.isEmpty()) {
                return;
            }
            // Copied and cleared under the lock, then called outside it, so a listener can add
            // itself again without deadlock and each request is served only once.
            pending = new ArrayList<>(mFrameListeners);
            mFrameListeners.clear();
        }
        for (PendingListener item : pending) {
            // The scale applies to the rotated frame size with a floor of 1: a 1280x720 frame at
            // scale 0.5 gives a 640x360 bitmap, and scale 0 gives 1x1.
            int w = Math.max(1, (int) (width * item.scale));
            int h = Math.max(1, (int) (height * item.scale));
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLACK);
            // The listener is called on the thread that delivered the frame, not on the main
            // thread.
            item.listener.onFrame(bitmap);
        }
    }

    private void requestLayoutOnMain() {
        // Posted because requestLayout must run on the main thread, while onFrame may be called on
        // any thread.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightSpec);
        // Fit mode with a known frame size and a non-zero view keeps the aspect ratio by shrinking
        // one side: a 640x480 frame in a 1200x600 view gives 800x600. Fill mode keeps the full
        // view size.
        if (mScalingType == RendererCommon.ScalingType.SCALE_ASPECT_FIT && mFrameWidth > 0 && mFrameHeight > 0
                && width > 0 && height > 0) {
            float frameAspect = mFrameWidth / (float) mFrameHeight;
            if (width / (float) height > frameAspect) {
                width = Math.round(height * frameAspect);
            } else {
                height = Math.round(width / frameAspect);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Each newly created surface is painted black, as release also does.
        clearImage();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
