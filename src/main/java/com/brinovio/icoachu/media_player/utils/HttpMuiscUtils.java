/*
 * Requests the audio list for a reading id and turns the JSON reply into a map from the current
 * play index to the track list. getMusicList sends a GET through MyAsyncHttpClient, tagged
 * MUSIC_TAG, with the reply going to the given Handler. It records the id in the shared static
 * mediaId, so a later call with the same id can skip the request unless immediate playback is
 * asked for. parseMusicList converts a reply body of that shape.
 */
package com.brinovio.icoachu.media_player.utils;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.media_player.entity.MusicInfo;

import java.util.HashMap;
import java.util.List;

/**
 * Description :网络相关
 */
public class HttpMuiscUtils {
    /**
     * Passed with every request sent here, so whoever receives replies on the Handler can match
     * them by this value.
     */
    public static final int MUSIC_TAG = 168;
    /**
     * Last id requested, shared by all callers; it is null until the first request is sent.
     */
    public static String mediaId;

    /**
     * @param isImediatePlaying 是否立即播放音乐音乐
     * @return 与上次请求的id相同且不立即播放时返回true（不重新请求）
     */
    public static boolean getMusicList(MyAsyncHttpClient myAsyncHttpClient, Handler handler, String mediaId, boolean isImediatePlaying) {
        if (isImediatePlaying) {
            MyAsyncHttpClient.onGetHttp("https://media.example:58081/coachStudApp/query/playerAudio?readId=" + mediaId, handler, MUSIC_TAG);
            //记录上次请求id
            HttpMuiscUtils.mediaId = mediaId;
            return false;
        } else {
            // Without immediate playback, repeating the last id sends nothing; e.g. calls with "a"
            // then "a" request once, and the second returns true.
            if (TextUtils.equals(HttpMuiscUtils.mediaId, mediaId)) {
                return true;
            } else {
                MyAsyncHttpClient.onGetHttp("https://media.example:58081/coachStudApp/query/playerAudio?readId=" + mediaId, handler, MUSIC_TAG);
                //记录上次请求id
                HttpMuiscUtils.mediaId = mediaId;
                return false;
            }
        }
    }

    /**
     * 解析数据
     */
    public static HashMap<Integer, List<MusicInfo>> parseMusicList(String resultData) {
        HashMap<Integer, List<MusicInfo>> map=new HashMap<>();
        try {
            // The reply must hold a "data" string containing an object with readAudioList,
            // currentPlayIndex and the owner fields. Any failure here, including a missing list,
            // ends in the catch and returns an empty map.
            String data = JSON.parseObject(resultData).getString("data");

            JSONObject jsonObject = JSON.parseObject(data);

            String readAudioList = jsonObject.getString("readAudioList");
            List<MusicInfo> MusicInfos = JSON.parseArray(readAudioList, MusicInfo.class);
            // getIntValue yields 0 when the key is absent.
            int currentPlayIndex = jsonObject.getIntValue("currentPlayIndex");
            for (int i=0;i<MusicInfos.size();i++){
                MusicInfo musicInfo=MusicInfos.get(i);
                // The header fields are copied onto every track so each MusicInfo carries them on
                // its own.
                musicInfo.nickName = jsonObject.getString("nickName");
                musicInfo.avatar= jsonObject.getString("avatar");
                musicInfo.roleType= jsonObject.getString("roleType");
                musicInfo.columnName= jsonObject.getString("columnName");
                musicInfo.columnBackPic= jsonObject.getString("columnBackPic");
                musicInfo.remarkName= jsonObject.getString("remarkName");
            }
            // The map always holds at most one entry, keyed by the index exactly as sent.
            map.put(currentPlayIndex,MusicInfos);
        } catch (Exception e) {
        }
        return map;
    }
}
