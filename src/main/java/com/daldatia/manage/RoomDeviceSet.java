package com.daldatia.manage;

import android.content.Context;
import android.media.AudioManager;

import com.belbezo.bean.MsgType;
import com.belbezo.http.HttpHelp;
import com.belbezo.http.ResponseCallBack;
import com.daldatia.common.RoomVariable;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;

/**
 * Device settings of the room (speaker) and the user's gift count.
 */
public class RoomDeviceSet {

    /**
     * Turns the speaker phone off if it is on.
     */
    public static void closeSpeaker(Context context) {
        if (context == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && audioManager.isSpeakerphoneOn()) {
            audioManager.setSpeakerphoneOn(false);
        }
    }

    /**
     * Asks the room server how many gifts the user got in this room, and publishes the count as
     * the user's "giftnumber" property.
     */
    public static void getGiftNum(String serial, final String peerId, Context context) {
        String url = RoomVariable.protocol + RoomVariable.host + ":" + RoomVariable.port + "/ClientAPI/getgiftinfo";
        RequestParams params = new RequestParams();
        params.put("serial", serial);
        params.put("receiveid", peerId);
        HttpHelp.getInstance().post(url, params, new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject response) {
                // A missing "result" counts as -1, so only an explicit 0 goes on.
                if (response == null || response.optInt("result", -1) != 0) {
                    return;
                }
                int number = response.optInt("giftnumber", 0);
                RoomUser mySelf = YSRoomInterface.getInstance().getMySelf();
                // Published only if the current user still has this peerId when the answer comes,
                // and only for a positive count. A count of zero leaves the property unchanged.
                if (mySelf != null && mySelf.peerId.equals(peerId) && number > 0) {
                    YSRoomInterface.getInstance().changeUserProperty(peerId, MsgType.__all.name(), "giftnumber", number);
                }
            }

            // Failures are dropped, and the property stays as it was.
            @Override
            public void failure(int statusCode, Throwable error, JSONObject response) {
            }
        });
    }
}
