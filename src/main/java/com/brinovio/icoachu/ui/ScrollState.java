package com.brinovio.icoachu.ui;

/**
 * Scroll direction state.
 *
 */
public enum ScrollState {
    /**
     * STOP means no scrolling; UP and DOWN give the direction.
     */
    STOP, UP, DOWN
}
