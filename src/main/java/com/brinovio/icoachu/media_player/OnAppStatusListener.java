package com.brinovio.icoachu.media_player;

/**
 * Told by AppFrontBackHelper when the app moves between foreground and background.
 */
public interface OnAppStatusListener {
    /** The app came to the foreground; musicActivityShow tells whether the player screen is the one shown. */
    void onFront(boolean musicActivityShow);

    /** The app went to the background. */
    void onBack();
}
