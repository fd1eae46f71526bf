/*
 * Mutes the local audio stream while a phone call rings or is taken, and unmutes it when the phone
 * is idle again. It acts only while RoomSession reports the user in a room and the local user
 * publishes something. A missing state extra, or any other state, changes nothing.
 */
package com.daldatia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.daldatia.manage.RoomSession;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;

/**
 * Phone calls during class: the microphone is muted while a call rings or is taken, and
 * unmuted when it ends.
 */
public class BroadcastReceiverMgr extends BroadcastReceiver {
    /**
     * Same action string as TelephonyManager.ACTION_PHONE_STATE_CHANGED.
     */
    private static final String B_PHONE_STATE = "android.intent.action.PHONE_STATE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!B_PHONE_STATE.equals(intent.getAction())) {
            return;
        }
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (state == null || !RoomSession.isInRoom) {
            return;
        }
        RoomUser mySelf = YSRoomInterface.getInstance().getMySelf();
        // For a user with PUBLISH_STATE_NONE, the call states change nothing, and that includes
        // the unmute on idle.
        if (mySelf == null || mySelf.publishstate == RoomUser.PUBLISH_STATE_NONE) {
            return;
        }
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state) || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            YSRoomInterface.getInstance().muteLocalAudioStream(true);
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            YSRoomInterface.getInstance().muteLocalAudioStream(false);
        }
    }
}
