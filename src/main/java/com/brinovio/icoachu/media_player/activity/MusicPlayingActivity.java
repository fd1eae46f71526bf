/*
 * Shows the reading loaded in MusicPlayer. initData reads the current id and closes the screen
 * when nothing is loaded. It requests the reading's audio list only when the id differs from the
 * one already shown, and the handler fills in the title, author and cover from the matching entry.
 * A TAG_TICK message repeats every 500 ms between onResume and onPause to refresh the play button,
 * the progress bar and the time text. Broadcasts reach updateTrackInfo, which calls initData
 * again.
 */
package com.brinovio.icoachu.media_player.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.media_player.entity.MusicInfo;
import com.brinovio.icoachu.media_player.float_window.FloatWindowManager;
import com.brinovio.icoachu.media_player.service.MusicPlayer;
import com.brinovio.icoachu.media_player.utils.HttpMuiscUtils;
import com.brinovio.icoachu.media_player.utils.MusicUtils;
import com.brinovio.icoachu.tools.Tools;

import java.util.HashMap;
import java.util.List;

/**
 * The player screen opened from the floating player: the reading now loaded in MusicPlayer (its
 * title, author and cover from the reading's audio list), its progress, and play / pause. The
 * floating window is hidden while this screen shows.
 */
public class MusicPlayingActivity extends BaseMusicActivity implements View.OnClickListener {
    /**
     * The handler tells ticks from list replies only by msg.what, so this value has to differ from
     * HttpMuiscUtils.MUSIC_TAG or ticks would be parsed as replies.
     */
    private static final int TAG_TICK = 1;

    private ImageView imgCover;
    private TextView tvTrackTitle;
    private TextView tvAuthor;
    private ProgressBar progress;
    private TextView tvTime;
    private ImageView imgPlay;
    /**
     * Starts at -1, the value getCurrentAudioId uses for "nothing loaded". Because initData
     * finishes before reaching the compare when the id is -1, the first real id always differs and
     * triggers a request.
     */
    private long shownId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_playing);
        MyAsyncHttpClient.getInstance(this);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        imgCover = (ImageView) findViewById(R.id.img_cover);
        tvTrackTitle = (TextView) findViewById(R.id.tv_track_title);
        tvAuthor = (TextView) findViewById(R.id.tv_author);
        progress = (ProgressBar) findViewById(R.id.progress);
        tvTime = (TextView) findViewById(R.id.tv_time);
        imgPlay = (ImageView) findViewById(R.id.img_play);
    }

    @Override
    public void initData() {
        long id = MusicPlayer.getCurrentAudioId();
        // With no track loaded there is nothing to show, so the screen closes instead of showing
        // empty fields.
        if (id == -1) {
            finish();
            return;
        }
        // A pause sends PLAYSTATE_CHANGED, so this method runs again with the same id; in that
        // case only showState runs and no request is repeated.
        if (id != shownId) {
            shownId = id;
            // The reply arrives on handler as a MUSIC_TAG message whose obj is the response text.
            HttpMuiscUtils.getMusicList(null, handler, String.valueOf(id), true);
        }
        showState();
    }

    @Override
    public void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        imgPlay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.img_play:
                MusicPlayer.playOrPause();
                showState();
                break;
        }
    }

    /** The track or its state changed (broadcast through BaseMusicActivity). */
    @Override
    public void updateTrackInfo() {
        super.updateTrackInfo();
        // Runs after super, so registered listeners are told first; initData may then close the
        // screen if the track is gone.
        initData();
    }

    private void showState() {
        imgPlay.setImageResource(MusicPlayer.isPlaying() ? R.mipmap.btn_float_pause : R.mipmap.btn_float_play);
        long duration = MusicPlayer.duration();
        long position = MusicPlayer.position();
        // The progress is in thousandths of the duration: 30 000 ms played of 120 000 ms gives 30
        // 000 * 1000 / 120 000 = 250. The product is taken in long, which keeps it from
        // overflowing int, and a duration of 0 (not yet prepared) gives 0 instead of dividing by
        // zero.
        progress.setProgress(duration > 0 ? (int) (position * 1000 / duration) : 0);
        tvTime.setText(MusicUtils.makeTimeString(position) + " / " + MusicUtils.makeTimeString(duration));
    }

    private void showInfo(MusicInfo info) {
        tvTrackTitle.setText(info.readTitle);
        // A non-empty remarkName is shown instead of the nickName.
        String author = TextUtils.isEmpty(info.remarkName) ? info.nickName : info.remarkName;
        // With a column the line reads "author · column", for example "Ann · Morning reads".
        tvAuthor.setText(TextUtils.isEmpty(info.columnName) ? author : author + " · " + info.columnName);
        ((TextView) findViewById(R.id.tv_title)).setText(info.columnName == null ? "" : info.columnName);
        // The column's background picture is preferred; the author's avatar is used only when
        // there is none.
        Tools.GlideImageLoader(this, TextUtils.isEmpty(info.columnBackPic) ? info.avatar : info.columnBackPic, imgCover);
    }

    /**
     * Created while the activity is constructed, so it is bound to the main thread and may touch
     * the views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HttpMuiscUtils.MUSIC_TAG) {
                // Searches every list in the parsed map for the entry whose id equals shownId; the
                // first match is shown. If nothing matches, the text from before stays.
                HashMap<Integer, List<MusicInfo>> map = HttpMuiscUtils.parseMusicList((String) msg.obj);
                for (List<MusicInfo> infos : map.values()) {
                    for (MusicInfo info : infos) {
                        // Compared with shownId as it is when the reply arrives, so a reply for an
                        // earlier track is ignored unless it also lists the current id.
                        if (info.id == shownId) {
                            showInfo(info);
                            return;
                        }
                    }
                }
            } else if (msg.what == TAG_TICK) {
                showState();
                // Reschedules itself; only removeMessages in onPause or the clear in onDestroy
                // ends the loop.
                sendEmptyMessageDelayed(TAG_TICK, 500);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The floating window and this screen show the same player, so the window is hidden while
        // this screen is in front.
        FloatWindowManager.hide();
        // Starts the tick loop at once, so the state is correct on the first frame after resuming.
        handler.sendEmptyMessage(TAG_TICK);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the ticks while the screen is hidden.
        handler.removeMessages(TAG_TICK);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending ticks and any list reply still queued.
        handler.removeCallbacksAndMessages(null);
        // Passing false says the player screen is no longer showing, so MusicPlayer brings the
        // floating window back if a track is loaded and the user has not closed it.
        MusicPlayer.onAppFront(false);
    }
}
