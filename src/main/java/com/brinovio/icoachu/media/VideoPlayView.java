package com.brinovio.icoachu.media;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * An inline video player over the platform's VideoView: a cover picture until playback starts,
 * and a {@link CustomMediaController} bar shown on tap with play/pause, seeking and the
 * full-screen switch.
 */
public class VideoPlayView extends FrameLayout {

    public interface CompletionListener {
        /**
         * Playback reached the end. This player has no ijkplayer instance, so the argument is null.
         */
        void completion(IMediaPlayer mp);
    }

    private final VideoView videoView;
    private final ImageView coverView;
    private final CustomMediaController controller;
    private CompletionListener completionListener;
    private boolean isLoop;

    public VideoPlayView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover is added after the video so it draws on top of it until playback starts. The
        // controller is added last so it stays above both.
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller = new CustomMediaController(context, videoView);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping can only be set on the MediaPlayer that exists once the video is
                // prepared, so loop() takes effect at the next prepare.
                mp.setLooping(isLoop);
                // The cover is hidden only once the video is prepared, so no empty black frame
                // shows while the video loads.
                coverView.setVisibility(GONE);
                controller.show();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                controller.show();
                if (completionListener != null) {
                    completionListener.completion(null);
                }
            }
        });
    }

    /**
     * @param listener told about full-screen requests and the bar showing or hiding
     * @param context  the screen the player is on
     * @param type     the player's place (0 inline)
     */
    public void setControllerListener(CustomMediaController.VideoControllerListener listener, Context context, int type) {
        controller.setListener(listener);
    }

    public void setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    /**
     * Marks the player as full screen or inline (the controller's switch then asks for the other).
     */
    public void switchFull(boolean isFull) {
        controller.setFull(isFull);
    }

    public void loop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    /**
     * Shows the cover picture and starts playing the video at path.
     */
    public void start(String path, String cover) {
        coverView.setVisibility(VISIBLE);
        // With an empty cover, Glide is not called and the ImageView keeps whatever picture it had
        // before.
        if (!TextUtils.isEmpty(cover)) {
            Glide.with(getContext()).load(cover).into(coverView);
        }
        // With an empty path, only the cover is shown and nothing starts.
        if (!TextUtils.isEmpty(path)) {
            videoView.setVideoURI(Uri.parse(path));
            videoView.start();
        }
    }

    public boolean isPlay() {
        return videoView.isPlaying();
    }

    public void pause() {
        videoView.pause();
        controller.updatePlayButton();
    }

    public void stop() {
        videoView.stopPlayback();
        // The cover comes back after a stop. Playing again needs start() with a path.
        coverView.setVisibility(VISIBLE);
    }

    public void release() {
        videoView.stopPlayback();
        controller.release();
    }

    public void onDestroy() {
        release();
        // Listeners are dropped after the release, so the video view no longer holds this player's
        // callbacks.
        videoView.setOnPreparedListener(null);
        videoView.setOnCompletionListener(null);
        completionListener = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed, including ACTION_DOWN, because without that the view never
        // receives the ACTION_UP that toggles the bar.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            controller.toggle();
        }
        return true;
    }
}
