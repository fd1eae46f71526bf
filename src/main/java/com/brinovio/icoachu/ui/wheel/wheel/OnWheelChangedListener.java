package com.brinovio.icoachu.ui.wheel.wheel;

/**
 * Called when the current item of a {@link WheelView} changes.
 */
public interface OnWheelChangedListener {
    /**
     * This is called after the wheel has moved to newValue, with the indexes of the old and new
     * items.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
