/*
 * Declares plain data holders for call-wide, local audio, local video, remote audio, remote video
 * and local media-file figures. The classes have no methods or constructors of their own, so every
 * field starts at 0, false or null until whoever fills it sets it.
 */
package gardavex.rtc;

/**
 * Value holders that the native engine fills in.
 */
public class Structs {

    /**
     * Counters and rates for the whole call; the two CPU figures are doubles while every other
     * field here is an integer.
     */
    public static class RtcStats {
        public int totalDuration;
        public long txBytes;
        public long rxBytes;
        public int txKBitRate;
        public int rxKBitRate;
        public int users;
        public double cpuTotalUsage;
        public double cpuAppUsage;
    }

    public static class LocalAudioStats {
        public int numChannels;
        public int sentSampleRate;
        public int sentBitrate;
    }

    public static class LocalVideoStats {
        public String cameraId;
        public int sentBitrate;
        public int sentFrameRate;
        public int encodedFrameWidth;
        public int encodedFrameHeight;
    }

    /**
     * Remote peers are keyed by a String uid, not a number, in both remote-stats holders.
     */
    public static class RemoteAudioStats {
        public String uid;
        public int quality;
        public int networkTransportDelay;
        public int jitterBufferDelay;
        public int audioLossRate;
        public int receivedBitrate;
    }

    public static class RemoteVideoStats {
        public String uid;
        /**
         * The video holder carries a stream id as well as the uid.
         */
        public String streamId;
        public int delay;
        public int width;
        public int height;
        public int receivedBitrate;
        public int decoderOutputFrameRate;
        public int packetLossRate;
    }

    public static class LocalMovieInfo {
        /**
         * The duration is a long, unlike the int durations in the call stats.
         */
        public long duration;
        public boolean hasAudio;
        public boolean hasVideo;
        public int width;
        public int height;
        public int frameRate;
    }
}
