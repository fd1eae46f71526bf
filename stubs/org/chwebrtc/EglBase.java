// Stand-in for org.chwebrtc (a vendor WebRTC build with a native engine, not served here): an EGL context holder; with no native
// renderer here it only stands for the shared context that renderers and capturers are given.
package org.chwebrtc;

public class EglBase {

    /** The shared EGL context handed to SurfaceTextureHelper and renderers. */
    public interface Context {
    }

    private final Context context = new Context() {
    };
    private boolean released;

    private EglBase() {
    }

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        if (released) {
            throw new IllegalStateException("EglBase has been released");
        }
        return context;
    }

    public void release() {
        released = true;
    }
}
