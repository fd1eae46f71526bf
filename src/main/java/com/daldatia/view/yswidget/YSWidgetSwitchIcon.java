/*
 * Turns the base tile into room-control toggles for microphone, chat, video, drawing, stage, focus
 * layout and video mirroring, picked by the type set on the widget. buildFinish reads the bound
 * user, RoomSession flags or the stored mirror preference and sets the starting state with
 * setSwitch. When a click fires switchWidget, the class either changes a user property through
 * YSRoomInterface, publishes or deletes a room-wide message, or applies a local mirror mode to
 * cameras. setIconRes, setText and setSwitchText supply the per-type icon selector and the off/on
 * labels that the base class swaps.
 */
package com.daldatia.view.yswidget;

import android.content.Context;
import android.text.TextUtils;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;

import com.daldatia.R;
import com.daldatia.manage.RoomInfo;
import com.daldatia.manage.RoomSession;
import com.belbezo.bean.MsgType;
import com.belbezo.manage.RoomControler;
import com.belbezo.utils.SPUtils;
import com.ixsara.utils.Tools;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击switch触发函数
 */
public class YSWidgetSwitchIcon extends YSWidget {

    public YSWidgetSwitchIcon(Context context) {
        super(context);
    }

    /**
     * Returns without changing the state when the peer id is empty or YSRoomInterface knows no
     * such user, so the tile keeps its default off look.
     */
    @Override
    public void buildFinish(String id, String deviceId) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        RoomUser user = YSRoomInterface.getInstance().getUser(id);
        if (user == null) {
            return;
        }
        boolean statePublished = RoomUser.PUBLISH_STATE == user.publishstate;
        ConcurrentHashMap<String, Object> property = user.properties;
        switch (getType()) {
            /** 单个开关麦克风
             * @tips    mic ： 0 开   1 关*/
            case TYPE_WIDGET_SWITCH_AUDIO:
                // The mic state is read only when the user is publishing and has mic info; a mute
                // of 0 means off, and any other value turns the switch on.
                if (statePublished && user.mic != null) {     //上麦才可开关音频
                    if (user.mic.mute == 0) {
                        setSwitch(false);
                    } else {
                        setSwitch(true);
                        if (RoomInfo.getInstance().getMySelfRole() == RoomUser.ROLE_TYPE_STUDENT &&
                                RoomSession.isAllNoAudio) {
                            // A student viewing a muted mic during a room-wide mute gets a
                            // disabled tile; setWidgetEnabled runs after setSwitch, so its muting
                            // text replaces the switch label.
                            setWidgetEnabled(false, mContext.getResources().getString(R.string.ys_muting));
                        }
                    }
                }
                break;

            /* 全体开关麦克风 */
            case TYPE_WIDGET_SWITCH_AUDIO_ALL:
                // Mirrors the room-wide mute flag directly, whoever the bound user is.
                if (RoomSession.isAllNoAudio) {
                    setSwitch(true);
                } else {
                    setSwitch(false);
                }

                break;

            /* 单个开关聊天 */
            case TYPE_WIDGET_SWITCH_CHAT:

                break;

            /* 全体开关聊天 */
            case TYPE_WIDGET_SWITCH_CHAT_ALL:
                // The switch is on when speaking is not possible, that is, while room-wide chat is
                // banned.
                if (RoomSession._possibleSpeak) {
                    setSwitch(false);
                } else {
                    setSwitch(true);
                }

                break;

            /* 单个开关视频 */
            case TYPE_WIDGET_SWITCH_VIDEO:
                // Needs a device id that is one of the user's cameras; that camera's mute value
                // sets the state the same way as the mic.
                if (!TextUtils.isEmpty(deviceId) &&
                        user.cameraIds.contains(deviceId)) {
                    int mute = user.getCameraInfo(deviceId).mute;
                    if (mute == 0) {
                        setSwitch( false);
                    } else {
                        setSwitch( true);
                    }
                }
                break;

            /* 单个开关涂鸦 */
            case TYPE_WIDGET_SWITCH_DRAW:
                // On means drawing is not allowed; when the user has no candraw property the state
                // is left as it was.
                if (property.containsKey("candraw")) {
                    boolean isDraw = Tools.isTrue(property.get("candraw"));
                    setSwitch(isDraw ? false : true);
                }
                break;

            /* 单个开关上台 */
            case TYPE_WIDGET_SWITCH_STAGE:
                // On when publishstate is zero or below, i.e. the user is off stage.
                setSwitch(user.publishstate <= 0);
                break;

            /* 单个聚焦 */
            case TYPE_WIDGET_SWITCH_FOCUS:       //单个聚焦
                // The focused video is kept as "peerId:deviceId"; for peer u1 and device cam0 the
                // switch is on only when RoomSession.Pid equals "u1:cam0".
                String mine = id + ":" + deviceId;
                if (mine.equals(RoomSession.Pid)) {
                    setSwitch(true);
                } else {
                    setSwitch( false);
                }

                break;

            /* 单个切换视频镜像 */
            case TYPE_WIDGET_SWITCH_TRANSFORM:
                if (mContext == null) {
                    return;
                }
                // The mirror flag is read from the "classroom" preferences with false as the
                // default; a null result leaves isMirror false.
                Object obj = SPUtils.get(mContext,"classroom", "isVideoMirror", false);
                boolean isMirror = false;
                if (null != obj) {
                    isMirror = (boolean) obj;
                }
                if (isMirror) {
                    setSwitch( true);
                } else {
                    setSwitch( false);
                }
                break;
        }
    }

    /**
     * Decides by the session flag and not by the widget state: while room-wide mute is on, the
     * LiveAllNoAudio message is deleted, otherwise it is published to everyone.
     */
    private void banAllOrcancelall() {      //全体开关麦克风
        if (RoomSession.isAllNoAudio) {
            YSRoomInterface.getInstance().delMsg("LiveAllNoAudio", "LiveAllNoAudio", MsgType.__all.name(), "");
        } else {
            YSRoomInterface.getInstance().pubMsg("LiveAllNoAudio", "LiveAllNoAudio", MsgType.__all.name(), "", true, null, null);
        }
    }

    /**
     * The payload records the current _possibleSpeak value. While speaking is allowed,
     * LiveAllNoChatSpeaking is published; otherwise it is deleted. A JSON failure is only printed
     * and nothing is sent.
     */
    private void allNoOrSendMessage() {           //全体开关聊天
        JSONObject data = new JSONObject();
        try {
            data.put("isAllBanSpeak", RoomSession._possibleSpeak);
            if (RoomSession._possibleSpeak) {
                YSRoomInterface.getInstance().pubMsg("LiveAllNoChatSpeaking", "LiveAllNoChatSpeaking", MsgType.__all.name(), data.toString(), true, null, null);
            } else {
                YSRoomInterface.getInstance().delMsg("LiveAllNoChatSpeaking", "LiveAllNoChatSpeaking", MsgType.__all.name(), data.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 按功能类型修改对应的用户属性或房间消息 */
    @Override
    public void switchWidget(boolean selected, String id, String deviceId) {
        // Nothing happens without a peer id, a known target user and the local user, because the
        // cases below read both.
        if (TextUtils.isEmpty(id)) {
            return;
        }

        RoomUser user = YSRoomInterface.getInstance().getUser(id);
        RoomUser mineUser = YSRoomInterface.getInstance().getMySelf();

        if (user == null || mineUser == null) {
            return;
        }

        boolean statePublished = RoomUser.PUBLISH_STATE ==
                user.publishstate;

        switch (getType()) {
            /** 单个开关麦克风
             * @tips    mic ： 0 开   1 关*/
            case TYPE_WIDGET_SWITCH_AUDIO:
                // The mic change is sent only for a publishing user with mic info, and during a
                // room-wide mute only when the local user's role is 0. afail is copied over
                // unchanged so only mute changes.
                if (statePublished && user.mic != null
                        && (!RoomSession.isAllNoAudio || mineUser.role == 0)) {
                    JSONObject data = new JSONObject();
                    try {
                        if (selected) {
                            data.put("mute", 1);
                        } else {
                            data.put("mute", 0);
                        }

                        data.put("afail", user.mic.afail);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    YSRoomInterface.getInstance().changeUserProperty(getPeerId(), MsgType.__all.name(), "mic", data);
                }

                break;

            /* 全体开关麦克风 */
            case TYPE_WIDGET_SWITCH_AUDIO_ALL:
                banAllOrcancelall();
                break;

            /* 单个开关聊天 */
            case TYPE_WIDGET_SWITCH_CHAT:


                break;

            /* 全体开关聊天 */
            case TYPE_WIDGET_SWITCH_CHAT_ALL:
                allNoOrSendMessage();
                break;

            /* 单个开关视频 */
            case TYPE_WIDGET_SWITCH_VIDEO:
                // The cameras property is rebuilt for every camera of the user, and only the
                // clicked one takes the new mute value. Example: cameras c1 and c2 with deviceId
                // c2 selected give {c1:{mute: current, vfail}, c2:{mute:1, vfail}}. With an empty
                // or unknown device id the object stays empty but is still sent.
                try {
                    JSONObject cameraObj = new JSONObject();
                    JSONObject data;
                    if (!TextUtils.isEmpty(deviceId) ) {
                        if (user.cameraIds.contains(deviceId)) {
                            for (int i = 0; i < user.cameraIds.size(); i++) {
                                String cameraId = user.cameraIds.get(i);
                                RoomUser.CameraInfo item = user.cameraInfos.get(cameraId);
                                data = new JSONObject();
                                if (deviceId.equals(cameraId)) {
                                    if (selected) {
                                        data.put("mute", 1);
                                    } else {
                                        data.put("mute", 0);
                                    }
                                    data.put("vfail", item.vfail);
                                } else {
                                    data.put("mute", item.mute);
                                    data.put("vfail", item.vfail);
                                }
                                cameraObj.put(cameraId, data);
                            }
                        }

                    }
                    YSRoomInterface.getInstance().changeUserProperty(getPeerId(), MsgType.__all.name(), "cameras", cameraObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            /* 单个开关涂鸦 */
            case TYPE_WIDGET_SWITCH_DRAW:
                // candraw is the opposite of the new state, so turning the switch on takes drawing
                // away.
                YSRoomInterface.getInstance().changeUserProperty(user.peerId, MsgType.__all.name(), "candraw", !selected);
                break;

            /* 单个开关上台 */
            case TYPE_WIDGET_SWITCH_STAGE:
                // On takes the user off stage with PUBLISH_STATE_NONE and off puts them back with
                // PUBLISH_STATE; going off stage also clears candraw in a second property change.
                YSRoomInterface.getInstance().changeUserProperty(user.peerId, MsgType.__all.name(), "publishstate", selected ? RoomUser.PUBLISH_STATE_NONE : RoomUser.PUBLISH_STATE);
                if (selected) {//下台时同时取消涂鸦权限
                    YSRoomInterface.getInstance().changeUserProperty(user.peerId, MsgType.__all.name(), "candraw", false);
                }
                break;

            /* 单个聚焦 */
            case TYPE_WIDGET_SWITCH_FOCUS:       //单个聚焦
                // On publishes SetRoomLayout with focusLayout, the bound peer id and stream id;
                // off publishes videoLayout without ids. Both are sent to everyone.
                try {
                    JSONObject obj = new JSONObject();
                    if (selected) {
                        obj.put("roomLayout", "focusLayout");
                        obj.put("focusVideoId", getPeerId());//聚焦id
                        obj.put("streamId", getStreamId());
                        YSRoomInterface.getInstance().pubMsg("SetRoomLayout", "SetRoomLayout", MsgType.__all.name(), obj.toString(), true, null, null);
                    } else {
                        obj.put("roomLayout", "videoLayout");
                        YSRoomInterface.getInstance().pubMsg("SetRoomLayout", "SetRoomLayout", MsgType.__all.name(), obj.toString(), true, null, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            /* 单个切换视频镜像 */
            case TYPE_WIDGET_SWITCH_TRANSFORM:
                if (mContext == null) {
                    return;
                }
                // getMirrorMode flips the stored preference, so it runs once per click; the mode
                // it returns is then applied locally to each of the user's cameras.
                int mirrorMode = getMirrorMode();
                if (user.cameraIds != null && user.cameraIds.size() > 0) {
                    for (int i = 0; i < user.cameraIds.size(); i++) {
                        String item = user.cameraIds.get(i);
                        YSRoomInterface.getInstance().setLocalVideoMirrorMode(item, mirrorMode);

                    }
                }
        }
    }

    /**
     * Reads the stored mirror flag, stores its negation, and when RoomControler.forceMirrorOrNot()
     * holds also sends the new value as the local user's isVideoMirror property to everyone but
     * the sender.
     */
    private int getMirrorMode() {
        Object obj = SPUtils.get(mContext,"classroom", "isVideoMirror", false);
        boolean isMirror = false;
        if (null != obj || obj instanceof Boolean) {
            isMirror = (boolean) obj;
            SPUtils.put(mContext,"classroom", "isVideoMirror", !isMirror);
            if (RoomControler.forceMirrorOrNot()) {
                YSRoomInterface.getInstance().changeUserProperty(YSRoomInterface.getInstance().getMySelf().peerId, MsgType.__allExceptSender.name(),
                        "isVideoMirror", !isMirror);
            }
        }
        // The result depends on the flag before the flip: stored false becomes true and returns 1,
        // stored true becomes false and returns 2.
        return isMirror ? 2 : 1;
    }


    /**
     * Each audio type and each chat type shares one selector; other types fall back to the
     * ys_icon_q_a mipmap.
     */
    @Override
    public int setIconRes() {
        switch (getType()) {
            case TYPE_WIDGET_SWITCH_AUDIO:
            case TYPE_WIDGET_SWITCH_AUDIO_ALL:
                return R.drawable.ys_selector_switch_audio;
            case TYPE_WIDGET_SWITCH_CHAT:
            case TYPE_WIDGET_SWITCH_CHAT_ALL:
                return R.drawable.ys_selector_switch_chat;
            case TYPE_WIDGET_SWITCH_VIDEO:
                return R.drawable.ys_selector_switch_video;
            case TYPE_WIDGET_SWITCH_DRAW:
                return R.drawable.ys_selector_switch_draw;
            case TYPE_WIDGET_SWITCH_STAGE:
                return R.drawable.ys_selector_switch_stage;
            case TYPE_WIDGET_SWITCH_FOCUS:
                return R.drawable.ys_selector_switch_focus;
            case TYPE_WIDGET_SWITCH_TRANSFORM:
                return R.drawable.ys_selector_switch_transform;

        }

        return R.mipmap.ys_icon_q_a;
    }

    /**
     * Label shown while off; the single chat type uses a fixed string instead of a resource.
     * Unknown types get an empty string, so updateView never swaps their label.
     */
    @Override
    public String setText() {

        switch (getType()) {
            case TYPE_WIDGET_SWITCH_AUDIO:

                return getResources().getString(R.string.ys_audio_off);

            case TYPE_WIDGET_SWITCH_AUDIO_ALL:

                return getResources().getString(R.string.ys_all_mute);
            case TYPE_WIDGET_SWITCH_CHAT:

                return "禁言";

            case TYPE_WIDGET_SWITCH_CHAT_ALL:

                return getResources().getString(R.string.ys_all_no_cha);

            case TYPE_WIDGET_SWITCH_VIDEO:

                return getResources().getString(R.string.ys_video_off);

            case TYPE_WIDGET_SWITCH_DRAW:

                return getResources().getString(R.string.ys_no_operation);

            case TYPE_WIDGET_SWITCH_STAGE:

                return getResources().getString(R.string.ys_stop_interact);

            case TYPE_WIDGET_SWITCH_FOCUS:

                return getResources().getString(R.string.ys_focus_on);

            case TYPE_WIDGET_SWITCH_TRANSFORM:

                return getResources().getString(R.string.ys_transform);
        }
        return "";
    }

    /**
     * Label shown while on, paired case by case with setText.
     */
    @Override
    public String setSwitchText() {

        switch (getType()) {
            case TYPE_WIDGET_SWITCH_AUDIO:

                return getResources().getString(R.string.ys_audio_on);

            case TYPE_WIDGET_SWITCH_AUDIO_ALL:

                return getResources().getString(R.string.ys_all_numute);
            case TYPE_WIDGET_SWITCH_CHAT:

                return "取消禁言";

            case TYPE_WIDGET_SWITCH_CHAT_ALL:

                return getResources().getString(R.string.ys_all_cha);

            case TYPE_WIDGET_SWITCH_VIDEO:

                return getResources().getString(R.string.ys_video_on);

            case TYPE_WIDGET_SWITCH_DRAW:

                return getResources().getString(R.string.ys_operation);

            case TYPE_WIDGET_SWITCH_STAGE:

                return getResources().getString(R.string.ys_start_interact);

            case TYPE_WIDGET_SWITCH_FOCUS:

                return getResources().getString(R.string.ys_focus_off);

            case TYPE_WIDGET_SWITCH_TRANSFORM:

                return getResources().getString(R.string.ys_no_transform);
        }
        return "";
    }
}
