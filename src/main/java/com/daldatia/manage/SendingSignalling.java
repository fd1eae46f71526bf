package com.daldatia.manage;

import com.belbezo.bean.MsgType;
import com.belbezo.http.HttpHelp;
import com.belbezo.http.ResponseCallBack;
import com.daldatia.common.RoomVariable;
import com.ixsara.utils.Tools;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;

/**
 * Room signals sent from the class controls: class begin/end and the raise-hand queue.
 */
public class SendingSignalling {
    private static SendingSignalling mInstance;
    /**
     * Id of the RaiseHandStart message that opened the raise-hand queue.
     */
    private String mRaiseHandMsgId;

    public static SendingSignalling getInstance() {
        synchronized (SendingSignalling.class) {
            if (mInstance == null) {
                mInstance = new SendingSignalling();
            }
            return mInstance;
        }
    }

    /**
     * Begins the class for everyone; the server keeps the message for late joiners.
     */
    public void startClass() {
        YSRoomInterface.getInstance().pubMsg("ClassBegin", "ClassBegin", MsgType.__all.name(), "", true, null, null);
    }

    /**
     * Tells the room server that the class is over.
     */
    public void sendClassDissToPhp() {
        String url = RoomVariable.protocol + RoomVariable.host + ":" + RoomVariable.port + "/ClientAPI/roomover";
        RequestParams params = new RequestParams();
        params.put("serial", RoomInfo.getInstance().getSerial());
        params.put("companyid", RoomInfo.getInstance().getCompanyid());
        // The answer is not checked: success and failure are both ignored.
        HttpHelp.getInstance().post(url, params, new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject response) {
            }

            @Override
            public void failure(int statusCode, Throwable error, JSONObject response) {
            }
        });
    }

    /**
     * Must be called with the RaiseHandStart id before sendRaiseHand or sendRaiseHandResult will
     * send anything.
     */
    public void saveMessageId(String id) {
        mRaiseHandMsgId = id;
    }

    /**
     * Puts the user into (raise) or takes him out of the raise-hand queue opened by
     * RaiseHandStart; the server sorts the queue.
     */
    public void sendRaiseHand(String peerId, boolean raise) {
        // With no queue opened yet, nothing is sent.
        if (mRaiseHandMsgId == null) {
            return;
        }
        RoomUser mySelf = YSRoomInterface.getInstance().getMySelf();
        try {
            JSONObject expand = new JSONObject();
            expand.put("type", "sort");
            // modify 0 puts the user into the queue; 1 takes him out.
            expand.put("modify", raise ? 0 : 1);
            JSONObject actions = new JSONObject();
            // The entry maps the given peerId to the current user's nickname, or to an empty
            // string while the current user is unknown.
            actions.put(peerId, mySelf != null ? mySelf.nickName : "");
            expand.put("actions", actions);
            // A fresh id per call makes each raise or lower a separate message. It is tied to the
            // queue through mRaiseHandMsgId and, unlike ClassBegin, sent with false.
            YSRoomInterface.getInstance().pubMsg("RaiseHand", Tools.getUUID(), MsgType.__none.name(),
                    "", false, mRaiseHandMsgId, peerId, expand.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Teacher and assistants subscribe to (or leave) the sorted queue, which comes back as
     * Server_Sort_Result.
     */
    public void sendRaiseHandResult(boolean subscribe) {
        RoomUser mySelf = YSRoomInterface.getInstance().getMySelf();
        // Only roles 0 and 1 may subscribe; anyone else returns without sending.
        if (mRaiseHandMsgId == null || mySelf == null || (mySelf.role != 0 && mySelf.role != 1)) {
            return;
        }
        try {
            JSONObject params = new JSONObject();
            // The range 1 to 300 is sent only when subscribing; unsubscribing sends an empty
            // string instead.
            params.put("min", 1);
            params.put("max", 300);
            JSONObject expand = new JSONObject();
            expand.put("type", subscribe ? "subSort" : "unsubSort");
            // The fixed id means a subscribe and an unsubscribe refer to the same message.
            YSRoomInterface.getInstance().pubMsg("RaiseHandResult", "RaiseHandResult", MsgType.__none.name(),
                    subscribe ? params.toString() : "", false, mRaiseHandMsgId, "", expand.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
