package com.belbezo.interfaces;

import android.graphics.PointF;

/**
 * A drawing finished on a whiteboard (finger up).
 */
public interface PaintPadActionUp {
    /**
     * point is where the finger lifted, and peerId is whoever drew.
     */
    void drawActionUp(PointF point, String peerId);
}
