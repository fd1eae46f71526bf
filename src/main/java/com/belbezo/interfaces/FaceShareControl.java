package com.belbezo.interfaces;

/**
 * Where a whiteboard sends its drawings: 1 adds a shape, 3 deletes it (the object is a
 * TL_PadAction).
 */
public interface FaceShareControl {
    /**
     * IRoomAttr is 1 or 3 as listed above, and obj must then be a TL_PadAction.
     */
    void SendActions(int IRoomAttr, Object obj);
}
