package com.brinovio.icoachu.media;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.Locale;

/**
 * The control bar of a {@link VideoPlayView}: play/pause, a seek bar with the times, and the
 * full-screen switch. It shows on tap and hides itself after a few seconds of playing.
 */
public class CustomMediaController extends LinearLayout {

    public interface VideoControllerListener {
        /**
         * The full-screen switch was tapped; true asks for full screen.
         */
        void full(boolean full);

        /**
         * The bar was shown (true) or hidden (false).
         */
        void controller(boolean show);
    }

    /**
     * In milliseconds after the last show.
     */
    private static final int HIDE_DELAY = 3000;

    private final VideoView videoView;
    private final ImageView playButton;
    private final ImageView fullButton;
    private final SeekBar seekBar;
    private final TextView timeText;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoControllerListener listener;
    private boolean isFull;
    private boolean dragging;

    /**
     * Refreshes the progress every 500ms while the bar is visible and stops once it is hidden.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (getVisibility() == VISIBLE) {
                handler.postDelayed(this, 500);
            }
        }
    };

    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            // The bar hides only while playing and not dragging, so when paused it stays until
            // tapped.
            if (videoView.isPlaying() && !dragging) {
                hide();
            }
        }
    };

    public CustomMediaController(Context context, VideoView videoView) {
        super(context);
        this.videoView = videoView;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#88000000"));
        int pad = dp(6);
        setPadding(pad, pad, pad, pad);

        playButton = new ImageView(context);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CustomMediaController.this.videoView.isPlaying()) {
                    CustomMediaController.this.videoView.pause();
                } else {
                    CustomMediaController.this.videoView.start();
                }
                updatePlayButton();
                show();
            }
        });
        addView(playButton, new LayoutParams(dp(32), dp(32)));

        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        seekBar = new SeekBar(context);
        // The seek bar works on a 0 to 1000 scale, not in milliseconds.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    long duration = CustomMediaController.this.videoView.getDuration();
                    // The product is taken as a long. For example, 1000 × a 2-hour duration
                    // (7,200,000ms) is over the int range; progress 250 of 120,000ms seeks to
                    // 30,000ms.
                    CustomMediaController.this.videoView.seekTo((int) (duration * progress / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                dragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                dragging = false;
                show();
            }
        });
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(timeText);

        fullButton = new ImageView(context);
        fullButton.setImageResource(android.R.drawable.ic_menu_crop);
        fullButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Asks for the opposite of the current state. isFull changes only when the
                    // owner calls setFull.
                    listener.full(!isFull);
                }
            }
        });
        addView(fullButton, new LayoutParams(dp(32), dp(32)));
        updatePlayButton();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    void setListener(VideoControllerListener listener) {
        this.listener = listener;
    }

    void setFull(boolean full) {
        isFull = full;
    }

    /**
     * Each show restarts the progress refresh and the hide delay.
     */
    void show() {
        setVisibility(VISIBLE);
        updatePlayButton();
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, HIDE_DELAY);
        if (listener != null) {
            listener.controller(true);
        }
    }

    void hide() {
        setVisibility(GONE);
        handler.removeCallbacks(progressTask);
        handler.removeCallbacks(hideTask);
        if (listener != null) {
            listener.controller(false);
        }
    }

    void toggle() {
        if (getVisibility() == VISIBLE) {
            hide();
        } else {
            show();
        }
    }

    void release() {
        // Clears every pending task; call it when the player goes away.
        handler.removeCallbacksAndMessages(null);
    }

    void updatePlayButton() {
        playButton.setImageResource(videoView.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private void updateProgress() {
        int duration = videoView.getDuration();
        int position = videoView.getCurrentPosition();
        // The duration is zero or less while unknown. The thumb is not moved then, or while the
        // user drags it.
        if (duration > 0 && !dragging) {
            // The 1000L keeps position × 1000 from overflowing int.
            seekBar.setProgress((int) (1000L * position / duration));
        }
        // The buffer percentage, 0 to 100, is scaled to the 0 to 1000 range of the seek bar.
        seekBar.setSecondaryProgress(videoView.getBufferPercentage() * 10);
        timeText.setText(format(position) + "/" + format(Math.max(duration, 0)));
    }

    /**
     * Minutes do not wrap into hours: 3,725,000ms shows as "62:05".
     */
    private static String format(int ms) {
        int total = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", total / 60, total % 60);
    }
}
