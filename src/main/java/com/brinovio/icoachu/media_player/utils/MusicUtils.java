/*
 * Formats playback times and starts playback of a parsed track list. initPlayer takes the map
 * built by parseMusicList and turns its 1-based key into a 0-based position. After a 70 ms delay
 * on the HandlerUtil handler, it gives MusicPlayer.playAll the track ids in reply order plus an
 * id-to-track map, in ordered play mode. Nothing happens unless the activity's float-window
 * permission check returns true.
 */
package com.brinovio.icoachu.media_player.utils;

import android.content.Context;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.media_player.IConstants;
import com.brinovio.icoachu.media_player.activity.BaseMusicActivity;
import com.brinovio.icoachu.media_player.entity.MusicInfo;
import com.brinovio.icoachu.media_player.service.MusicPlayer;

import java.util.HashMap;
import java.util.List;

/**
 * Description :音乐播放的一些工具类
 */

public class MusicUtils implements IConstants {

    /**
     * 利用MediaPlayer得到的数据是毫秒，这里需要换成  分：秒  的格式
     */
    public static String makeTimeString(long millis) {
        StringBuffer buffer = new StringBuffer();
        // E.g. 125000 ms gives min 2 and sec 5, so "02:05". Minutes are not capped at 60, so
        // 3700000 ms gives "61:40".
        long min = millis / 1000 / 60;
        buffer.append(min < 10 ? "0" + min : min);
        buffer.append(":");
        long sec = millis / 1000 % 60;
        buffer.append(sec < 10 ? "0" + sec : sec);
        return buffer.toString();
    }

    /**
     * Takes seconds, not milliseconds; e.g. 3725 gives 1 h, 2 min, 5 s and the long format. Hours
     * is always passed first, so each format string decides which arguments appear.
     */
    public static String makeShortTimeString(final Context context, long secs) {
        long hours, mins, sec;
        hours = secs / 3600;
        secs %= 3600;
        mins = secs / 60;
        sec = secs % 60;
        final String durationformat = context.getResources().getString(
                hours == 0 ? R.string.durationformatshort : R.string.durationformatlong);
        return String.format(durationformat, hours, mins, sec);
    }

    //初始化播放器
    public static void initPlayer(BaseMusicActivity activity, HashMap<Integer, List<MusicInfo>> musicInfos) {
        if (activity.applyFloatwindowPermission()) {
            List<MusicInfo> playList = null;
            int playPos = 0;
            //key为从1开始的播放序号
            for (Integer key : musicInfos.keySet()) {
                // The loop keeps the last entry; with the single entry from parseMusicList, key 3
                // gives playPos 2.
                playPos = key - 1;
                playList = musicInfos.get(key);
            }
            // A reply without an audio list leaves the map empty: there is nothing to play.
            if (playList == null)
                return;
            // Final copies are needed for the anonymous Runnable.
            final List finalPlayList = playList;
            final int finalPlayPos = playPos;
            HandlerUtil.getInstance(activity).postDelayed(new Runnable() {
                @Override
                public void run() {
                    HashMap<Long, MusicInfo> musics = new HashMap<>();
                    int len = finalPlayList.size();
                    // A duplicate id stays twice in list but collapses to one entry in musics.
                    long[] list = new long[len];
                    for (int i = 0; i < len; i++) {
                        MusicInfo musicInfo = (MusicInfo) finalPlayList.get(i);
                        list[i] = musicInfo.id;
                        musics.put(list[i], musicInfo);
                    }
                    // PLAY_MODE_ORDER comes from IConstants.
                    MusicPlayer.playAll(musics, list, finalPlayPos, PLAY_MODE_ORDER);
                }
            }, 70L);
        }
    }
}
