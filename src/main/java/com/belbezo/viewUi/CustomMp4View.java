/*
 * A window that hosts an Mp4View and forwards stream, playback, size and live-type calls to it.
 * The listener set in initData routes the inner view's close and reset buttons back to this
 * window. Removing the window also stops the media.
 */
package com.belbezo.viewUi;

import android.content.Context;
import android.util.AttributeSet;

import com.belbezo.R;

import java.util.Map;

public class CustomMp4View extends BaseMultiWhiteboard {
    private Mp4View mMp4View;

    public CustomMp4View(Context context) {
        super(context);
    }

    public CustomMp4View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMp4View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ys_mp4_view;
    }

    @Override
    protected void initView() {
        mMp4View = findViewById(R.id.mp4);
    }

    @Override
    public void doMaxWindow(boolean isMax) {
        super.doMaxWindow(isMax);
        // The inner reset and close controls show only while the window is maximized.
        mMp4View.setVideoControllerResetAndCLoseVisibility(isMax ? VISIBLE : GONE);
    }

    @Override
    protected void initData() {
        // Close stops the media, and reset restores the window through the base class; fullscreen
        // switching is ignored here.
        mMp4View.setVideoListener(new Mp4View.OnVideoListener() {
            @Override
            public void closeWindow() {
                stopMedia();
            }

            @Override
            public void resetMaxWindow() {
                CustomMp4View.this.resetMaxWindow();
            }

            @Override
            public void switchFullscreen(boolean isFullScreen) {}
        });
    }

    @Override
    public void setChildViewSize(int[] data) {
        super.setChildViewSize(data);
        // The base class sizes the window first, then the inner player gets the same size.
        mMp4View.setChildViewSize(data);
    }

    public void setLiveType(int liveType) {
        mMp4View.setLiveType(liveType);
    }

    public void setStream(String sourceId, Map<String, Object> attrs) {
        mMp4View.setStream(sourceId, attrs);
    }

    public void hideLaoding() {
        mMp4View.hideLaoding();
    }

    public void controlMedia(long pos) {
        mMp4View.controlMedia(pos);
    }

    public void pubVideoWhiteboard() {
        mMp4View.pubVideoWhiteboard();
    }

    public void delVideoWhiteboard() {
        mMp4View.delVideoWhiteboard();
    }

    public void pauseMedia(boolean pause) {
        // Guards against calls made before initView has found the inner view.
        if (mMp4View != null) {
            mMp4View.pauseMedia(pause);
        }
    }

    public void stopVideo() {
        if (mMp4View != null) {
            mMp4View.stopVideo();
        }
    }

    private void stopMedia() {
        if (mMp4View != null) {
            mMp4View.stopMedia();
        }
    }

    @Override
    public void removeMediaWindow() {
        super.removeMediaWindow();
        // The stream is stopped after the base class has removed the window.
        stopMedia();
    }

    @Override
    public void clearEvent() {

    }
}
