// Stand-in for the old org.webrtc API (native engine, not served here; the served webrtc-sdk lacks VideoRenderer): the renderer type that video views
// implement to be attached to a stream.
package org.webrtc;

public class VideoRenderer {

    /** Implemented by a view that can show a stream's video. */
    public interface Callbacks {
    }

    private VideoRenderer() {
    }
}
