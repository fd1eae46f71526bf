// Stand-in for the old org.webrtc API (native engine, not served here; the served webrtc-sdk lacks VideoRenderer): receives connection statistics.
package org.webrtc;

public interface StatsObserver {
    void onComplete(StatsReport[] reports);
}
