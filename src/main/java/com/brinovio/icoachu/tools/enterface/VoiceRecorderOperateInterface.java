package com.brinovio.icoachu.tools.enterface;

/**
 * Told by the MP3 recorders what the recording does; called on the main thread.
 */
public interface VoiceRecorderOperateInterface {
    /** The first audio of this recorder was captured. */
    void recordVoiceBegin();

    /** About ten times a second: the current volume (0..getMaxVolume()) and this recorder's recorded time in ms. */
    void recordVoiceStateChanged(int volume, long recordDuration);

    /** Bytes of PCM captured per second. */
    void updateRecordByte(long bytePerSecond);

    /** The recording could not be made (no microphone, or the encoding failed). */
    void recordVoiceFail();

    /** The recording reached its end. */
    void recordVoiceFinish();

    /** The recorder stopped (isAuto: by itself) after recording duration ms of this segment. */
    void recordVoicePause(boolean isAuto, long duration);

    void prepareGiveUpRecordVoice();

    void recoverRecordVoice();

    void giveUpRecordVoice();
}
