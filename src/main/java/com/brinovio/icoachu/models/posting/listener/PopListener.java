/*
 * Callbacks from a popup that report it closing and the index of the chosen item.
 */
package com.brinovio.icoachu.models.posting.listener;

public interface PopListener {
    void dismiss();
    void selectedPosition(int postion);
}
