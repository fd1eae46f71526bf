// Stand-in for org.chwebrtc (a vendor WebRTC build with a native engine, not served here): a renderer's frame listener type.
package org.chwebrtc;

import android.graphics.Bitmap;

public class EglRenderer {

    /** Gets a copy of a rendered frame. */
    public interface FrameListener {
        void onFrame(Bitmap frame);
    }

    private EglRenderer() {
    }
}
