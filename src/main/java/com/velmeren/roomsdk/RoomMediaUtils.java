/*
 * Two static checks for whether the microphone or camera can be used. Below API 21 each one probes
 * the hardware: the audio check starts a recording and reads a buffer, and the camera check opens
 * the camera and writes its parameters back. From API 21 each one only asks whether the matching
 * runtime permission is granted. The camera check returns false at once if the device reports no
 * camera feature.
 */
package com.velmeren.roomsdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.support.v4.content.ContextCompat;

/**
 * Checks whether the microphone and camera can be used.
 */
public class RoomMediaUtils {

    /**
     * Below API 21 this returns true only if recording started and one read of up to 1024 bytes
     * returned a positive count; from API 21 it returns whether RECORD_AUDIO is granted.
     */
    static boolean checkAudioPermission(Context _context) {
        boolean bool = false;
        if (Build.VERSION.SDK_INT < 21) {
            int audioSource = MediaRecorder.AudioSource.MIC;
            int sampleRateInHz = 44100;
            int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
            int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
            // 44100 Hz stereo 16-bit PCM; getMinBufferSize gives the smallest buffer AudioRecord
            // accepts for that format.
            int bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                    channelConfig, audioFormat);
            AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz,
                    channelConfig, audioFormat, bufferSizeInBytes);
            // An IllegalStateException from startRecording is only printed; the recording state
            // checked next decides the result.
            try {
                audioRecord.startRecording();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING || audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                // A STOPPED state right after startRecording means the start failed, so the
                // microphone is not usable.
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                    audioRecord.release();
                } else {
                    byte[] bytes = new byte[1024];
                    int readSize = audioRecord.read(bytes, 0, 1024);
                    // A read of zero or fewer bytes, or ERROR_INVALID_OPERATION, leaves the result
                    // false.
                    if (readSize == AudioRecord.ERROR_INVALID_OPERATION || readSize <= 0) {
                        audioRecord.stop();
                        audioRecord.release();
                    } else {
                        audioRecord.stop();
                        audioRecord.release();
                        // A positive read proves the microphone delivers data; stop and release
                        // run first in both branches so the recorder is freed.
                        bool = true;
                    }
                }
            }
        } else if (ContextCompat.checkSelfPermission(_context, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            bool = true;
        }
        return bool;
    }

    /**
     * Returns false without FEATURE_CAMERA. Below API 21 it returns true only if opening the
     * camera and writing back its own parameters threw nothing; from API 21 it returns whether
     * CAMERA is granted.
     */
    static boolean isCameraUseable(Context _context) {
        boolean canUse = false;
        PackageManager packageManager = _context.getPackageManager();
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            if (Build.VERSION.SDK_INT < 21) {
                Camera mCamera = null;
                boolean tag = true;
                // Any exception here, including one from a null camera, marks the camera unusable.
                try {
                    mCamera = Camera.open();
                    Camera.Parameters mParameters = mCamera.getParameters();
                    mCamera.setParameters(mParameters);
                } catch (Exception e) {
                    tag = false;
                }
                // Released whether or not the probe failed, so the camera is not left held.
                if (mCamera != null) {
                    mCamera.release();
                }
                canUse = tag;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (ContextCompat.checkSelfPermission(_context, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    canUse = true;
                }
            }
        }
        return canUse;
    }
}
