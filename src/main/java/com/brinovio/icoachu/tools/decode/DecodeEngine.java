/*
 * Decodes the first audio track of a media file into headerless 16-bit little-endian mono samples
 * at 44,100 Hz, optionally limited to a window given in seconds. One shared instance runs an
 * extractor-to-codec loop on the caller's thread. Compressed samples go into the decoder, and each
 * decoded buffer is down-mixed and resampled by writeMono. The bytes are written to a temporary
 * file that takes the target's place only after the end-of-stream buffer arrives. The listener
 * gets progress percentages, reported only when they change, and then one success or failure
 * callback.
 */
package com.brinovio.icoachu.tools.decode;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.brinovio.icoachu.tools.enterface.DecodeOperateInterface;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * Decodes a music file (MediaExtractor + MediaCodec) into raw PCM, 16-bit mono 44.1 kHz little
 * endian, the format the mixing recorder reads. Runs on the calling thread.
 */
public class DecodeEngine {

    private static final int OUT_RATE = 44100;
    private static final long TIMEOUT_US = 10000;

    /**
     * Created lazily by getInstance; the class has no instance fields, so calls share no decoding
     * state.
     */
    private static DecodeEngine instance;

    private DecodeEngine() {
    }

    public static synchronized DecodeEngine getInstance() {
        if (instance == null) {
            instance = new DecodeEngine();
        }
        return instance;
    }

    /**
     * Decodes musicFilePath from startSecond to endSecond into decodeFilePath; the listener hears
     * progress, then success or failure. Returns true on success.
     */
    public boolean beginDecodeMusicFile(String musicFilePath, String decodeFilePath, int startSecond, int endSecond,
                                        DecodeOperateInterface listener) {
        File target = new File(decodeFilePath);
        // Writing to a sibling ".tmp" file keeps a partial decode away from the target path; the
        // finally block deletes it whether or not the rename happened.
        File temp = new File(decodeFilePath + ".tmp");
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        OutputStream out = null;
        boolean ok = false;
        try {
            extractor.setDataSource(musicFilePath);
            int track = -1;
            MediaFormat format = null;
            // Only the first track whose MIME type starts with "audio/" is decoded; other tracks
            // are skipped.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat f = extractor.getTrackFormat(i);
                String mime = f.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    track = i;
                    format = f;
                    break;
                }
            }
            if (track < 0) {
                throw new IOException("no audio track in " + musicFilePath);
            }
            extractor.selectTrack(track);
            // A negative startSecond is clamped to zero.
            long startUs = Math.max(0, startSecond) * 1000000L;
            // An end not after the start means decode to end of file, for example endSecond 5 with
            // startSecond 10; progress is then never reported.
            long endUs = endSecond > startSecond ? endSecond * 1000000L : Long.MAX_VALUE;
            if (startUs > 0) {
                // Seeking lands on the preceding sync sample so the decoder starts on a decodable
                // frame; output earlier than startUs is dropped further down.
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            }
            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            out = new BufferedOutputStream(new FileOutputStream(temp));
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean outputDone = false;
            int lastProgress = -1;
            double resamplePos = 0;
            while (!outputDone) {
                if (!inputDone) {
                    int inIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer inBuffer = codec.getInputBuffer(inIndex);
                        int size = extractor.readSampleData(inBuffer, 0);
                        long time = extractor.getSampleTime();
                        // A negative size means the extractor has no more samples. A sample past
                        // endUs also ends input, by queueing an empty end-of-stream buffer so the
                        // output side can finish.
                        if (size < 0 || time > endUs) {
                            codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(inIndex, 0, size, time, 0);
                            extractor.advance();
                        }
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                // The decoder's real output rate and channel count can differ from the
                // container's, so later buffers use these values.
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat outFormat = codec.getOutputFormat();
                    sampleRate = outFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    channels = outFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                } else if (outIndex >= 0) {
                    if (info.size > 0 && info.presentationTimeUs >= startUs) {
                        ByteBuffer outBuffer = codec.getOutputBuffer(outIndex);
                        outBuffer.position(info.offset);
                        outBuffer.limit(info.offset + info.size);
                        ShortBuffer samples = outBuffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
                        // resamplePos carries the fractional read position across buffers, so
                        // resampling steps stay continuous between them.
                        resamplePos = writeMono(samples, channels, sampleRate, resamplePos, out);
                        if (endUs != Long.MAX_VALUE && listener != null) {
                            // With a 10 s start, a 20 s end and a buffer at 15 s, this is
                            // 5,000,000 * 100 / 10,000,000 = 50. Math.max guards against a
                            // zero-length window.
                            int progress = (int) Math.min(100, (info.presentationTimeUs - startUs) * 100 / Math.max(1, endUs - startUs));
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                listener.updateDecodeProgress(progress);
                            }
                        }
                    }
                    // Every dequeued output buffer is returned to the codec, including empty ones
                    // and ones before startUs.
                    codec.releaseOutputBuffer(outIndex, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        outputDone = true;
                    }
                }
            }
            out.close();
            out = null;
            // The old target is removed before the rename so the temp file can take its name.
            if (target.exists()) {
                target.delete();
            }
            ok = temp.renameTo(target);
        } catch (Exception e) {
            e.printStackTrace();
            ok = false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (codec != null) {
                // stop can throw in some codec states; the error is ignored so release still runs.
                try {
                    codec.stop();
                } catch (Exception ignored) {
                }
                codec.release();
            }
            extractor.release();
            temp.delete();
        }
        if (listener != null) {
            if (ok) {
                // The 100 is sent explicitly because throttled progress may end below 100, or was
                // never sent for an open-ended decode.
                listener.updateDecodeProgress(100);
                listener.decodeSuccess();
            } else {
                listener.decodeFail();
            }
        }
        return ok;
    }

    /**
     * Down-mixes interleaved samples to mono and resamples them to 44.1 kHz (nearest sample);
     * returns the resampling position carried to the next buffer.
     */
    private static double writeMono(ShortBuffer samples, int channels, int sampleRate, double pos, OutputStream out)
            throws IOException {
        int channelCount = Math.max(1, channels);
        int frames = samples.remaining() / channelCount;
        // Input frames consumed per output sample; at 48,000 Hz the step is about 1.088, so
        // roughly 0.92 samples come out per input frame.
        double step = sampleRate / (double) OUT_RATE;
        // Room for frames/step samples plus two spare, two bytes each; the check in the loop still
        // stops before overflow.
        byte[] bytes = new byte[(int) (frames / step + 2) * 2];
        int count = 0;
        while (pos < frames) {
            int frame = (int) pos;
            int sum = 0;
            for (int c = 0; c < channelCount; c++) {
                sum += samples.get(frame * channelCount + c);
            }
            // Integer average of the channels, for example left 1000 and right -3000 give -1000.
            short mono = (short) (sum / channelCount);
            if (count + 2 > bytes.length) {
                break;
            }
            // Low byte first, for little-endian output.
            bytes[count++] = (byte) (mono & 0xff);
            bytes[count++] = (byte) ((mono >> 8) & 0xff);
            pos += step;
        }
        out.write(bytes, 0, count);
        // Returns the overshoot past this buffer. With 1024 frames and pos ending at 1024.3, the
        // next buffer starts at 0.3, which truncates to its frame 0.
        return pos - frames;
    }
}
