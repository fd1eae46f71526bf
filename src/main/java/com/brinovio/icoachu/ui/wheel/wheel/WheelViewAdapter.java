package com.brinovio.icoachu.ui.wheel.wheel;

/**
 * The items of a {@link WheelView}, as text.
 */
public interface WheelViewAdapter {
    int getItemsCount();

    /**
     * The index runs from 0 to count - 1; WheelView skips rows whose text is null.
     */
    CharSequence getItemText(int index);
}
