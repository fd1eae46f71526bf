package com.brinovio.icoachu.media_player;

/**
 * Told by BaseMusicActivity when the player's state changes.
 */
public interface MusicStateListener {
    /** The current track or its playing state changed. */
    void updateTrackInfo();

    /** The play position moved. */
    void updateTime();

    void changeTheme();

    /**
     * BaseMusicActivity calls this just before updateTrackInfo on every change.
     */
    void reloadAdapter();
}
