/*
 * Records microphone audio to a file as AMR narrowband and polls the input level while recording.
 * startRecord configures a MediaRecorder in the order the platform requires, stores the start time
 * and starts a loop. Every SPACE milliseconds that loop turns getMaxAmplitude into decibels for
 * the Listen callback. stopRecord stops and releases the recorder and returns the elapsed
 * milliseconds. Setting the recorder to null is also what ends the polling loop. The File
 * constructor leaves the listener null, so no levels are reported.
 */
package com.brinovio.icoachu.audio;

import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 描述：录音管理类
 */

public class MediaRecorderManger {

    private final String TAG = "MediaRecord";
    /**
     * Amplitude is divided by this. With 1, the level is simply 20·log10(amplitude), so an
     * amplitude of 1000 gives 60 dB.
     */
    private int BASE = 1;
    private int SPACE = 100;// 音量检测间隔(毫秒)

    private String filePath;
    private MediaRecorder mMediaRecorder;
    private long startTime;
    private long endTime;

    /**
     * Bound to the constructing thread's looper, so the manager must be created on a thread that
     * has one (for example, the main thread).
     */
    private final Handler mHandler = new Handler();
    public Listen mListener;
    private Runnable mUpdateMicStatusTimer = new Runnable() {
        public void run() {
            updateMicStatus();
        }
    };

    public MediaRecorderManger(Listen listen, String path) {
        mListener = listen;
        filePath = path;
    }

    public MediaRecorderManger(File file) {
        filePath = file.getAbsolutePath();
    }

    /**
     * 开始录音，使用amr编码
     */
    public void startRecord() {
        // 开始录音
        /* ①Initial：实例化MediaRecorder对象 */
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        }

        // MediaRecorder throws IllegalStateException if these setters, prepare and start are
        // called out of this order.
        try {
            /* ②setAudioSource/setVedioSource */
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置麦克风
            /*
            * ②设置输出文件的格式：THREE_GPP/MPEG-4/RAW_AMR/Default THREE_GPP(3gp格式，H263视频/ARM音频编码)、MPEG-4、RAW_AMR(只支持音频且音频编码要求为AMR_NB)
			*/
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);

			/*
             * ③设置音频文件的编码：AAC/AMR_NB/AMR_MB/Default 声音的（波形）的采样
			 */
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            /*
             * ④设置输出文件的路径
			 */
            mMediaRecorder.setOutputFile(filePath);
			/* ⑤设置录制的最长时间 */
            mMediaRecorder.setMaxDuration(MAX_LENGTH);

            /* ⑥准备、开始 */
            mMediaRecorder.prepare();
            mMediaRecorder.start();

            startTime = System.currentTimeMillis();
            // Takes the first reading immediately; each reading then schedules the next one.
            updateMicStatus();// 开始检测音量

        } catch (RuntimeException | IOException e) {
            Log.e(TAG, "startRecord failed", e);
            // The failed recorder is released and cleared, so the next startRecord builds a fresh
            // one and stopRecord returns 0.
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * 600,000 ms.
     */
    public static final int MAX_LENGTH = 1000 * 60 * 10;// 最大录音时长10分钟

    /**
     * 结束录音
     * @return 返回录了多长的时间
     */
    public long stopRecord() {
        // Returns 0 when recording never started or startRecord failed.
        if (mMediaRecorder == null)
            return 0L;
        endTime = System.currentTimeMillis();
        try {
            // A RuntimeException from stop is only logged; the recorder is still reset and
            // released below.
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "stopRecord failed", e);
        }
        mMediaRecorder.reset();
        mMediaRecorder.release();
        mMediaRecorder = null;
        // Wall-clock time up to this call, even if the recorder already hit MAX_LENGTH earlier.
        return endTime - startTime;
    }

    /**
     * 更新麦克状态
     */
    private void updateMicStatus() {
        if (mMediaRecorder != null) {
            // getMaxAmplitude reports the peak since its previous call, so each reading covers
            // roughly the last SPACE ms.
            double ratio = (double) mMediaRecorder.getMaxAmplitude() / BASE;
            double db = 0;// 分贝
            // A ratio of 1 or less stays at 0 dB, which avoids log10 of 0 giving negative
            // infinity.
            if (ratio > 1)
                db = 20 * Math.log10(ratio);
            Log.d(TAG, "分贝值：" + db);
            if (mListener != null) {
                mListener.voice(db);
            }
            // Reschedules itself until stopRecord or a failed start sets the recorder to null.
            mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
        }
    }

    /**
     * 清除录音文件
     */
    public void cleanFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            // The result of delete is ignored.
            file.delete();
        }
    }

    public interface Listen {
        void voice(double voice);
    }
}
