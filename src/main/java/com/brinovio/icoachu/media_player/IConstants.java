package com.brinovio.icoachu.media_player;

/**
 * Broadcast actions and play modes of the reading-audio player.
 */
public interface IConstants {
    /** Sent by the floating window's play button: play or pause the current track. */
    String TOGGLEPAUSE_ACTION = "com.sun.music_player_stu.togglepause";
    /** Hides the floating window; extra "mNeedToShow" false means the user closed it. */
    String NEED_HIDE_FLOAT_ACTION = "com.sun.music_player_stu.need_hide_float";
    /** The current track changed. */
    String META_CHANGED = "com.sun.music_player_stu.metachanged";
    /** Playing / paused changed. */
    String PLAYSTATE_CHANGED = "com.sun.music_player_stu.playstatechanged";

    /** Play the chosen track only. */
    int PLAY_MODE_SINGLE = 1;
    /** Play the list in order from the chosen track and stop after the last. */
    int PLAY_MODE_ORDER = 2;
    /** Play the list in order and start again after the last. */
    int PLAY_MODE_LOOP = 3;
}
