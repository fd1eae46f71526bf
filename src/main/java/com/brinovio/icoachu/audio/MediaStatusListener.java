package com.brinovio.icoachu.audio;

/**
 * 当Activity中播放状态改变时，将这个Listener注册到Activity，目的是从Activity回调播放状态
 */
public interface MediaStatusListener {
    /**
     * 播放状态有播放变成暂停或者是暂停变成播放
     * @param playStatus true：播放 false：暂停
     */
    void updatePlayStatus(boolean playStatus);

}
