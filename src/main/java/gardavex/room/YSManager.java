/*
 * Acts as the single listener for the RTC engine's callbacks. Each callback is logged, may update
 * the local room model, and is then passed to the room observer and, for some events, the
 * whiteboard observer; an observer that is null is skipped. The model is the _users map keyed by
 * peer id, plus _myself for the local user, which joins the map once the join callback reports its
 * peer id. Property changes aimed at the local user become engine calls that mute, publish or
 * unpublish streams. Local device failures are sent back to peers as user properties through
 * YSRoomInterface. Callers get the shared instance with getInstance, call init with a Context, set
 * _myself before the join callback arrives, and call destroy to reset everything.
 */
package gardavex.room;

import android.content.Context;
import android.util.Log;

import gardavex.bean.RoomUser;
import gardavex.rtc.RtcEnginePlus;
import gardavex.rtc.RtcEnginePlusListener;
import gardavex.rtc.Structs;
import gardavex.utils.AppRTCUtils;
import gardavex.utils.YSSPUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class YSManager implements RtcEnginePlusListener {
    /**
     * Shared manager created on the first getInstance call; destroy sets it back to null.
     */
    private static YSManager Instance;

    /**
     * Receives room-level events. Every forwarding site checks it for null, so leaving it unset
     * only drops the notifications.
     */
    public YSRoomObserver _roomCbk = null;

    /**
     * Whiteboard observer, which gets only some events: connection state, join, rejoin, leave,
     * property changes, and published or deleted messages.
     */
    public YSWhiteBoardObserver _WhiteObardCBK = null;

    /**
     * Model of the local user. onJoinChannelSuccess fills in its peerId and adds it to _users, and
     * the local-state handlers skip their model updates while it is null.
     */
    public RoomUser _myself;

    /**
     * Set when a BigRoom message arrives and cleared only by destroy. While true, a rejoin does
     * not push local properties, other users who stop publishing are removed from _users, and
     * starting to publish broadcasts a SyncProperty message.
     */
    private boolean isBigRoom = false;

    /**
     * Static and volatile, so a value written by init is visible to any thread that reads it
     * later; saveUserProp uses it to persist values.
     */
    public static volatile Context mContext;

    /**
     * Users known in the room, keyed by peer id, including the local user after the join callback.
     * The concurrent map lets several threads read and update it without outside locking.
     */
    public ConcurrentHashMap<String /*peerid*/, RoomUser> _users = new ConcurrentHashMap<String, RoomUser>();

    /**
     * Double-checked locking. The outer check skips the lock once an instance exists, and the
     * inner check stops two racing first callers from each creating one.
     */
    public static YSManager getInstance() {
        if (Instance == null) {
            synchronized (YSManager.class) {
                if (Instance == null) {
                    Instance = new YSManager();
                }
            }
        }
        return Instance;
    }

    /**
     * Stores the context in the static field, so it outlives destroy and is shared with any
     * instance created later.
     */
    public void init(Context context) {
        mContext = context;
    }

    /**
     * 网络连接状态。
     * <p>
     * 参数
     * state：SDK 当前的网络状态。
     */
    @Override
    public void onConnectionStateChanged(int state) {
        // The state code goes unchanged to both observers.
        Log.e("mxl", "onConnectionStateChanged:" + state);
        if (_roomCbk != null) {
            _roomCbk.onConnectionStateChanged(state);
        }
        if (_WhiteObardCBK != null) {
            _WhiteObardCBK.onConnectionStateChanged(state);
        }
    }

    /**
     * 网络连接中断。
     */
    @Override
    public void onConnectionLost() {
        // Only the room observer is told about a lost connection; the whiteboard observer is not.
        Log.e("mxl", "onConnectionLost");
        if (_roomCbk != null) {
            _roomCbk.onConnectionLost();
        }
    }

    /**
     * 加入房间回调。
     * <p>
     * 参数
     * channelName：频道号码
     * peerId: 用户自己的id
     */
    @Override
    public void onJoinChannelSuccess(String channelName, String peerId) {
        // Video is enabled on the engine before any observer runs, so their join handlers see
        // video already on.
        RtcEnginePlus.enableVideo(true);
        Log.e("mxl", "onJoinChannelSuccess:" + channelName);
        // The local user enters _users only here, keyed by the peer id this join reports; if
        // _myself is still null at this point, it is not registered.
        if (_myself != null) {
            _myself.peerId = peerId;
            _users.put(peerId, _myself);
        }
        if (_roomCbk != null) {
            _roomCbk.onRoomJoined();
        }
        if (_WhiteObardCBK != null) {
            _WhiteObardCBK.onRoomJoined();
        }
    }

    /**
     * 重新加入房间回调。
     * <p>
     * 参数
     * channelName：频道号码
     * peerId: 用户自己的id
     */
    @Override
    public void onRejoinChannelSuccess(String channelName, String peerId) {
        Log.e("mxl", "onRejoinChannelSuccess:" + channelName);
        // Acts only when the rejoin reports the same peer id as before, so _myself.peerId must
        // already be set, normally by onJoinChannelSuccess.
        if (_myself != null && _myself.peerId.equals(peerId)) {
            _myself.publishstate = RoomUser.PUBLISH_STATE_NONE;
            // Drawing permission is reset from the role: roles below 2, such as 0 or 1, get true,
            // and 2 or higher get false.
            _myself.canDraw = _myself.role < 2;
            // The properties map is updated to match the fields, so the JSON built below carries
            // the reset values.
            _myself.properties.put("publishstate", RoomUser.PUBLISH_STATE_NONE);
            _myself.properties.put("candraw", _myself.canDraw);
            if (!isBigRoom) {//大房间用户的状态不用去同步了
                try {
                    JSONObject attributes = new JSONObject();
                    // The whole properties map is wrapped under a user key and set for every peer
                    // ("__all"), so others see the reset publish and draw state.
                    attributes.put("user", new JSONObject(_myself.properties));
                    RtcEnginePlus.setProperty(_myself.peerId, "__all", attributes.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Observers are notified whether or not the local state was reset.
        if (_roomCbk != null) {
            _roomCbk.onRoomRejoined();
        }
        if (_WhiteObardCBK != null) {
            _WhiteObardCBK.onRoomRejoined();
        }
    }

    /**
     * 离开房间成功回调。
     * <p>
     * stats：离开房间相关的统计数据。
     */
    @Override
    public void onLeaveChannel(Structs.RtcStats stats) {
        // The stats argument is neither used nor forwarded.
        Log.e("mxl", "onLeaveChannel");
        if (_roomCbk != null) {
            _roomCbk.onRoomLeaved();
        }
        if (_WhiteObardCBK != null) {
            _WhiteObardCBK.onRoomLeaved();
        }
    }

    /**
     * 当前服务器时间
     * <p>
     * 服务器返回当前时间
     * time：服务器时间
     */
    @Override
    public void onServerTime(long time) {
        Log.e("mxl", "onServerTime");
        if (_roomCbk != null) {
            _roomCbk.onServerTime(time);
        }
    }

    /**
     * Token 即将过期回调
     */
    @Override
    public void onTokenWillExpire() {
        Log.e("mxl", "onTokenWillExpire");
        if (_roomCbk != null) {
            _roomCbk.onTokenWillExpire();
        }
    }

    /**
     * onRequestToken 回调方法
     * 应服务器，请求房卡认证
     */
    @Override
    public void onRequestToken() {
        Log.e("mxl", "onRequestToken");
        if (_roomCbk != null) {
            _roomCbk.onRequestToken();
        }
    }


    /**
     * Role changes are only logged; no observer is told, and _myself.role is not changed.
     */
    @Override
    public void onClientRoleChanged(int oldRole, int newRole) {
        Log.e("mxl", "onClientRoleChanged");
    }

    /**
     * Eviction reaches the room observer as a kick-out carrying the engine's reason code.
     */
    @Override
    public void onLocalUserEvicted(int reason) {
        Log.e("mxl", "onLocalUserEvicted");
        if (_roomCbk != null) {
            _roomCbk.onKickedout(reason);
        }
    }

    /**
     * 新用户加入房间回调
     * <p>
     * 参数
     * __userId：用户ID
     * __properties：用户属性(json)
     * isRefresh：是否刷新
     */
    @Override
    public void onUserJoined(String __userId, String __properties, boolean isRefresh) {
        Log.e("mxl", "onUserJoined:__userId:" + __userId + "__properties:" + __properties);
        // An existing entry is reused, so a repeated join, such as one with isRefresh true,
        // updates the same RoomUser object in place.
        RoomUser user = getUserFromID(__userId);
        if (user == null) {
            user = new RoomUser();
            user.peerId = __userId;
        }
        // If the properties are not valid JSON, the user is not stored in _users, but the observer
        // below still receives the newly built user.
        try {
            JSONObject obj = new JSONObject(__properties);
            user.setUserAttribute(obj);
            _users.put(__userId, user);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (_roomCbk != null) {
            _roomCbk.onUserJoined(user, isRefresh);
            // When a refresh arrives for a user who is already publishing, the observer also gets
            // a property change holding only publishstate, with _myself.peerId as the changer.
            // This runs it through the same path as a live publish change.
            if (isRefresh) {
                if (user.publishstate == RoomUser.PUBLISH_STATE) {
                    Map<String, Object> properties = new HashMap<>();
                    properties.put("publishstate", user.publishstate);
                    _roomCbk.onUserPropertyChanged(user, properties, _myself.peerId);
                }
            }
        }
    }

    /**
     * 有其他用户离开房间
     * <p>
     * 参数
     * _userId：离开用户ID
     */
    @Override
    public void onUserLeft(String _userId) {
        Log.e("mxl", "onUserOffline:__userId:" + _userId);
        // The user is looked up before removal so the observer receives the departing RoomUser;
        // that value is null if the id was never known.
        RoomUser deleteUser = getUserFromID(_userId);
        if (_users.containsKey(_userId)) {
            _users.remove(_userId);
        }
        if (_roomCbk != null) {
            _roomCbk.onUserLeft(deleteUser);
        }
    }

    /**
     * 产生错误事件回调。
     * <p>
     * 参数
     * __errorCode：错误或警告代码。
     * __errMsg：错误信息。
     */
    @Override
    public void onError(int __errorCode, String __errMsg) {
        Log.e("mxl", "errorCode:" + __errorCode + "__errMsg:" + __errMsg);
        if (_roomCbk != null) {
            _roomCbk.onError(__errorCode, __errMsg);
        }
    }

    /**
     * 本地视频状态回调
     * <p>
     * 报告本地视频流的状态。
     * <p>
     * 参数
     * cameraId：摄像头ID
     * state：本地视频状态，即采集状态。
     * error：本地视频状态改变的原因。
     */
    @Override
    public void onLocalVideoStateChanged(String cameraId, int state, int error) {
        // 将错误码转换为用户属性中的 vfail 值，-1 表示不处理
        int vfail;
        // Engine error 2 maps to vfail 3, error 3 to 4, and error 0 to 0; any other code gives -1.
        // That -1 is stored on the camera but never published. For example, error 3 gives vfail 4.
        if (error == 2) vfail = 3;
        else if (error == 3) vfail = 4;
        else if (error == 0) vfail = 0;
        else
            vfail = -1;
        if (_myself != null) {
            int oldVFail = -1;
            // A camera seen for the first time is appended to cameraIds and given a CameraInfo.
            // oldVFail stays -1 for it, so any mapped value other than -1 is published at once.
            if (_myself.cameraIds.contains(cameraId)) {
                RoomUser.CameraInfo cameraInfo = _myself.cameraInfos.get(cameraId);
                oldVFail = cameraInfo.vfail;
                cameraInfo.vfail = vfail;
            } else {
                _myself.cameraIds.add(cameraId);
                RoomUser.CameraInfo camera_info = new RoomUser.CameraInfo();
                camera_info.vfail = vfail;
                _myself.cameraInfos.put(cameraId, camera_info);
            }
            // Sends only when the mapped value changed and is not -1. For example, error 0 on a
            // camera already at vfail 0 sends nothing.
            if (oldVFail != vfail && vfail != -1) {
                try {
                    JSONObject jsonobj = new JSONObject();
                    // The cameras object is rebuilt from every known camera, each stored as {mute,
                    // vfail} under its camera id, so the property replaces the whole set and not a
                    // single entry.
                    for (int i = 0; i < _myself.cameraIds.size(); i++) {
                        String _cameraId = _myself.cameraIds.get(i);
                        RoomUser.CameraInfo camera = _myself.cameraInfos.get(_cameraId);
                        JSONObject jsoncamera = new JSONObject();
                        jsoncamera.put("mute", camera.mute);
                        jsoncamera.put("vfail", camera.vfail);
                        jsonobj.put(_cameraId, jsoncamera);
                    }
                    // The same object is kept as a string in cameras and as JSON in properties,
                    // then sent to all peers.
                    _myself.cameras = jsonobj.toString();
                    _myself.properties.put("cameras", jsonobj);
                    YSRoomInterface.getInstance().changeUserProperty(_myself.peerId, "__all",
                            "cameras", jsonobj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.e("mxl", "onLocalVideoStateChanged:__state:" + state + "__error:" + error + "__cameraId:" + cameraId);
        if (_roomCbk != null) {
            _roomCbk.onLocalVideoStateChanged(state, error);
        }
    }

    /**
     * 远端视频状态回调
     * <p>
     * 远端视频状态发生改变。
     * <p>
     * 参数
     * userId：用户 ID，指定是哪个用户的视频状态发生改变。
     * mediaType：媒体类型。
     * sourceId：视频源ID。
     * streamId：流ID。
     * state：远端视频流状态。
     * reason：远端视频状态改变的原因。
     */
    @Override
    public void onRemoteVideoStateChanged(String userId, int mediaType, String sourceId, String streamId, int state, int reason) {
        Log.e("mxl", "onRemoteVideoStateChanged:___userId:" + userId + "__state:" + state + "__reason:" + reason +
                "__sourceId:" + sourceId + "___mediaType:" + mediaType);
        if (_roomCbk != null) {
            _roomCbk.onRemoteVideoStateChanged(userId, mediaType, sourceId, streamId, state, reason);
        }
        // Each stream id is recorded once per known user, with its media type. Later states for
        // the same stream keep the first type, and events for unknown users are not recorded.
        if (_users.containsKey(userId)) {
            RoomUser user = _users.get(userId);
            if (!user.streams.containsKey(streamId)) {
                user.streams.put(streamId, mediaType);
            }
        }
    }

    /**
     * 已发送本地视频首帧回调。
     * <p>
     * 参数
     * width：视频流宽（px）。
     * height：视频流高（px）。
     */
    @Override
    public void onFirstLocalVideoFrame(String cameraId, int width, int height) {
        Log.e("mxl", "onFirstLocalVideoFrame:___width:" + width + "__height:" + height);
        if (_roomCbk != null) {
            _roomCbk.onFirstLocalVideoFrame(cameraId, width, height);
        }
    }

    /**
     * 已接收远端视频首帧回调。
     */
    @Override
    public void onFirstRemoteVideoFrame(String _userId, int state, String cameraId, String microphoneId, int width, int height) {
        Log.e("mxl", "onFirstRemoteVideoFrame:__width:" + width + "__height:" + height + "__sourceId:" + cameraId + "__mediaType:" + state);
        if (_roomCbk != null) {
            _roomCbk.onFirstRemoteVideoFrame(_userId, state, cameraId, microphoneId, width, height);
        }
    }

    /**
     * 本地视频尺寸变化回调
     * <p>
     * 参数
     * width：视频流宽（像素）。
     * height：视频流高（像素）。
     */
    @Override
    public void onLocalVideoSizeChange(String cameraId, int width, int height) {
        // Local size changes are only logged; no observer is told.
        Log.e("mxl", "onLocalVideoSizeChange:__width:" + width + "__height:" + height);
    }


    /**
     * 远端视频宽高改变。
     * <p>
     * microphoneId：视频流 ID。
     * width：视频流宽（像素）。
     * height：视频流高（像素）
     */
    @Override
    public void onRemoteVideoSizeChange(String _userId, int state, String cameraId, String microphoneId, int width, int height) {
        // Remote size changes are only logged; no observer is told.
        Log.e("mxl", "onRemoteVideoSizeChange:__width:" + width + "__height:" + height + "__streamId:" + microphoneId + "__mediaType:" + state);
    }

    /**
     * 远端第一音频包交互回调。
     */
    @Override
    public void onFirstRemoteAudioFrame(String uid) {
        // First remote audio is only logged.
        Log.e("mxl", "onFirstRemoteAudioFrame__userId:" + uid);
    }

    /**
     * 发送本地音频首包回调。
     */
    @Override
    public void onFirstLocalAudioFrame() {
        // First local audio is only logged.
        Log.e("mxl", "onFirstLocalAudioFrame");
    }

    /**
     * isMyself is not passed on: the observer gets the uid and level for local and remote audio
     * alike.
     */
    @Override
    public void onAudioVolumeIndication(String uid, int level, boolean isMyself) {
        if (_roomCbk != null) {
            _roomCbk.onAudioVolume(uid, level);
        }
    }

    /**
     * 注入流状态回调。
     * <p>
     * uid：该视频流的用户ID。
     * mediaType：媒体类型。
     * sourceId：视频源ID。
     * streamId：流ID。
     * status：注入流状态。
     * attributes：附加属性。
     */
    @Override
    public void onInjectStreamStatus(String uid, int mediaType, String sourceId, String streamId, int status, String attributes) {
        Log.e("mxl", "onInjectStreamStatus__uid:" + uid + "__sourceId:" + sourceId + "__status:" + status + "__attributes:" + attributes);
        if (_roomCbk != null) {
            _roomCbk.onInjectStreamStatus(uid, mediaType, sourceId, streamId, status, attributes);
        }
    }

    /**
     * 注入视频的位置信息回调。
     * <p>
     * uid：流的用户ID。
     * mediaType：媒体类型。
     * sourceId：视频源ID。
     * streamId：流ID。
     * position：播放位置。
     */
    @Override
    public void onInjectStreamPosition(String uid, int mediaType, String sourceId, String streamId, long position) {
        // Forwarded without logging.
        if (_roomCbk != null) {
            _roomCbk.onInjectStreamPosition(uid, mediaType, sourceId, streamId, position);
        }
    }

    /**
     * 本地音频状态回调
     * <p>
     * 报告本地音频流的状态。
     * <p>
     * 参数
     * state：本地音频状态。
     * error：本地音频状态改变的原因。
     */
    @Override
    public void onLocalAudioStateChanged(int state, int error) {
        // Uses the same error mapping as the video handler: 2 to 3, 3 to 4, 0 to 0, anything else
        // to -1. Unlike the camera case, a -1 is not recorded.
        if (_myself != null) {
            // 将错误码转换为用户属性中的 afail 值，-1 表示不处理
            int afail;
            if (error == 2) {
                afail = 3;
            } else if (error == 3) {
                afail = 4;
            } else if (error == 0) {
                afail = 0;
            } else {
                afail = -1;
            }
            // Compared with the stored mic.afail, which changes only to a mapped value. For
            // example, repeating error 2 when afail is already 3 sends nothing.
            if (_myself.mic.afail != afail && afail != -1) {
                _myself.mic.afail = afail;
                try {
                    JSONObject mic = new JSONObject();
                    mic.put("afail", _myself.mic.afail);
                    mic.put("mute", _myself.mic.mute);
                    // The mic is kept in properties as a JSON string, while peers are sent the
                    // JSON object.
                    _myself.properties.put("mic", mic.toString());
                    YSRoomInterface.getInstance().changeUserProperty(_myself.peerId, "__all", "mic", mic);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.e("mxl", "onLocalAudioStateChanged:__state:" + state + "__error:" + error);
        if (_roomCbk != null) {
            _roomCbk.onLocalAudioStateChanged(state, error);
        }
    }

    /**
     * 远端音频状态回调
     * <p>
     * 参数
     * userId：用户 ID，指定是哪个用户的音频状态发生改变。
     * state：远端音频状态。
     * reason：状态改变的原因。
     */
    @Override
    public void onRemoteAudioStateChanged(String userId, int state, int reason) {
        Log.e("mxl", "onRemoteAudioStateChanged:__state:" + state + "__userId:" + userId + "__reason:" + reason);
        if (_roomCbk != null) {
            _roomCbk.onRemoteAudioStateChanged(userId, state, reason);
        }
    }

    /**
     * The statistics callbacks here and below are accepted and ignored.
     */
    @Override
    public void onRtcStats(Structs.RtcStats stats) {

    }

    @Override
    public void onLocalAudioStats(Structs.LocalAudioStats stats) {

    }

    @Override
    public void onLocalVideoStats(Structs.LocalVideoStats stats) {

    }

    @Override
    public void onRemoteAudioStats(Structs.RemoteAudioStats stats) {

    }

    @Override
    public void onRemoteVideoStats(Structs.RemoteVideoStats stats) {

    }

    /**
     * 网络状况质量检测回调
     */
    @Override
    public void onNetworkQuality(String uid, int rxQuality, int txQuality) {

    }

    /**
     * 用户发布流回调
     * <p>
     * 参数
     * uid：流的用户ID
     * type：用户类型
     * cameraId：摄像头的ID
     * microphoneId：麦克风的ID
     */
    @Override
    public void onUserPublished(String uid, int type, String cameraId, String microphoneId) {

    }

    /**
     * 用户停止发布流回调
     * <p>
     * 参数
     * uid：流的用户ID
     * type：用户类型
     * cameraId：摄像头的ID
     * microphoneId：麦克风的ID
     */
    @Override
    public void onUserUnpublished(String uid, int type, String cameraId, String microphoneId) {

    }

    /**
     * 电影播放进度回调
     * <p>
     * 参数
     * uid：媒体文件所属用户的ID
     * current：播放进度
     * duration：媒体文件时长
     */
    @Override
    public void onMovieProgress(String uid, long current, long duration) {

    }

    /**
     * 电影播放状态回调
     * <p>
     * 参数
     * uid：媒体文件所属用户的ID
     * state：状态
     * error：错误码
     */
    @Override
    public void onMovieStateChanged(String uid, int state, int error) {

    }


    /**
     * 用户属性变更
     * <p>
     * 参数
     * peerId：属性被修改的用户ID
     * fromId：操作人ID
     * prop：变更的属性(json)
     */
    @Override
    public void onSetProperty(String peerId, String fromId, String prop) {
        Log.e("mxl", "onSetProperty__peerId:" + peerId + "__fromId:" + fromId + "__prop:" + prop);
        // user is null for a peer not in _users. The model is then left alone, but both observers
        // are still notified with a null user.
        RoomUser user = _users.get(peerId);
        try {
            JSONObject jsonprop = new JSONObject(prop);
            if (user != null) {
                // publishstate is handled before setUserAttribute runs, so onChangeMyPublish
                // starts from the previous _myself.publishstate and not from a value the attribute
                // update might set.
                if (jsonprop.has("publishstate")) {
                    int publishstate = jsonprop.optInt("publishstate");
                    if (_myself != null && _myself.peerId.equals(peerId))
                        onChangeMyPublish(publishstate);//变更自己的发布状态
                    else {
                        // For another user, only a drop from a positive state to none is handled.
                        // For example, 1 to 0 records 0 and, in a big room, removes the user from
                        // _users; the object is still updated and passed to observers below.
                        if (publishstate == RoomUser.PUBLISH_STATE_NONE && user.publishstate > 0 && _users.containsKey(user.peerId))//用户下麦
                        {
                            if (isBigRoom)//大房间中把下麦人员清除
                                _users.remove(user.peerId);
                            user.publishstate = publishstate;
                        }
                    }
                }

                // For the local user, settings changed by others are saved and engine mute states
                // synced before setUserAttribute overwrites local fields. This order matters
                // because onChangeMyMicOrCamera compares incoming values with the current ones.
                if (_myself != null && _myself.peerId.equals(peerId)) {
                    saveUserProp(fromId, jsonprop);
                    onChangeMyMicOrCamera(jsonprop);//主动取消摄像头或者静音
                }
                user.setUserAttribute(jsonprop);//更新用户属性。
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // prop is parsed again for each observer, so each one gets its own map.
        try {
            if (_roomCbk != null) {
                _roomCbk.onUserPropertyChanged(user, AppRTCUtils.jsonToMap(new JSONObject(prop)), fromId);
            }
            if (_WhiteObardCBK != null) {
                _WhiteObardCBK.onUserPropertyChanged(user, AppRTCUtils.jsonToMap(new JSONObject(prop)), fromId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns incoming mic and cameras values for the local user into engine mute calls, only where
     * the incoming mute differs from the current one. For example, a current mic.mute of 0 and an
     * incoming 1 mutes local audio, while an unchanged value makes no engine call.
     */
    private void onChangeMyMicOrCamera(JSONObject jsonprop) {
        if (jsonprop.has("mic") && _myself != null) {
            RoomUser.Mic mic = new RoomUser.Mic(jsonprop.optString("mic"));
            if (_myself.mic != null && _myself.mic.mute != mic.mute) {
                RtcEnginePlus.muteLocalAudioStream(mic.mute == 1);
            }
        }
        if (jsonprop.has("cameras") && _myself != null) {
            // cameras must arrive as a JSON object; any other value makes optJSONObject return
            // null, and camera handling is skipped.
            JSONObject map = jsonprop.optJSONObject("cameras");
            if (map != null) {
                Iterator<String> keys = map.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Ids not in the local cameraIds are skipped.
                    if (map.has(key) && _myself.cameraIds != null && _myself.cameraIds.contains(key)) {
                        RoomUser.CameraInfo camera_info = new RoomUser.CameraInfo(map.optString(key));
                        if (_myself.cameraInfos.get(key).mute != camera_info.mute) {
                            RtcEnginePlus.muteLocalVideoStream(key, camera_info.mute == 1);
                        }
                    }
                }
            }
        }
    }

    /**
     * 收到群消息。
     * <p>
     * 参数
     * fromId：发送者ID
     * message：收到的消息
     * ext：扩展数据
     */
    @Override
    public void onChatMessageArrival(String fromId, String message, String ext) {
        // The sender is resolved through _users, so a message from an unknown peer reaches the
        // observer with a null user.
        Log.e("mxl", "onChatMessageArrival__textMsg:" + message + "__fromId:" + fromId + "__extraData:" + ext);
        if (_roomCbk != null) {
            _roomCbk.onMessageReceived(getUserFromID(fromId), message, ext);
        }
    }

    /**
     * 发布信息通知回调
     * <p>
     * 参数
     * msgName：name的字符串
     * msgid： 消息id
     * data: msgData(json)
     * timestamp：时间戳
     */
    @Override
    public void onPubMsg(String fromId, String msgName, String msgid, String type, String data, String xxfromId, String xxtoId, long timestamp, String msgs, boolean isRemove) {
        Log.e("mxl", "onPubMsg__msgName:" + msgName);
        // A SyncProperty message that is not a removal rebuilds a user from data.user and stores a
        // new RoomUser under its peer id, replacing any earlier entry.
        if (msgName.equals("SyncProperty") && !isRemove) {
            try {
                Object value = new JSONObject(data).opt("user");
                // The user value is turned into a string and parsed again, so it may arrive either
                // as a nested object or as a JSON string.
                JSONObject user = new JSONObject(value.toString());
                RoomUser newuser = new RoomUser();
                newuser.setUserAttribute(user);
                _users.put(newuser.peerId, newuser);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (msgName.equals("BigRoom")) {
            isBigRoom = true;
        }
        // Both observers get every published message, including those handled above.
        if (_roomCbk != null) {
            _roomCbk.onPubMsg(fromId, msgName, msgid, type, data, xxfromId, xxtoId, timestamp, msgs, isRemove);
        }
        if (_WhiteObardCBK != null) {
            _WhiteObardCBK.onPubMsg(fromId, msgName, msgid, type, data, xxfromId, xxtoId, timestamp, msgs, isRemove);
        }
    }


    /**
     * 删除信息通知回调
     * <p>
     * 参数
     * msgName：name的字符串
     * msgid： 消息id
     * data: msgData(json)
     * timestamp：时间戳
     */
    @Override
    public void onDelMsg(String fromId, String msgName, String msgid, String type, String data, String xxfromId, long timestamp, String msgs) {
        Log.e("mxl", "onDelMsg__msgName:" + msgName);
        if (_roomCbk != null) {
            _roomCbk.onDelMsg(fromId, msgName, msgid, type, data, xxfromId, timestamp, msgs);
        }
        if (_WhiteObardCBK != null) {
            _WhiteObardCBK.onDelMsg(fromId, msgName, msgid, type, data, xxfromId, timestamp, msgs);
        }
    }


    /**
     * Plain lookup in _users. Returns null for unknown ids, including the local user before the
     * join callback has registered it.
     */
    public RoomUser getUserFromID(String userID) {
        return _users.get(userID);
    }


    /**
     * Runs before _myself.publishstate is updated at the end, so oldpublishstate is the state
     * before this change. None to positive starts publishing and positive to none stops it; any
     * other move only stores the new value.
     */
    private void onChangeMyPublish(int publishstate) {
        int oldpublishstate = _myself.publishstate;
        if (publishstate > 0 && oldpublishstate == RoomUser.PUBLISH_STATE_NONE)//处理上麦才能做的事情
        {
            // In a big room, the new state is also broadcast as a SyncProperty message with the
            // full properties map to everyone but the sender. Other clients then add this user to
            // _users through onPubMsg.
            if (isBigRoom) {
                try {
                    JSONObject json = new JSONObject();
                    _myself.properties.put("publishstate", publishstate);
                    json.put("user", new JSONObject(_myself.properties));
                    YSRoomInterface.getInstance().pubMsg("SyncProperty", "SyncProperty", "__allExceptSender", json.toString(), true, null, _myself.peerId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Each known camera is published, its capture enabled and its stream unmuted, in that
            // order; audio is unmuted in every case.
            if (_myself.cameraIds != null && _myself.cameraIds.size() > 0) {
                for (int i = 0; i < _myself.cameraIds.size(); i++) {
                    String cameraId = _myself.cameraIds.get(i);
                    RtcEnginePlus.publishStream(cameraId);//发布本地视频
                    RtcEnginePlus.enableLocalVideo(cameraId, true);//开启视频采集
                    RtcEnginePlus.muteLocalVideoStream(cameraId, false);
                }
            }
            RtcEnginePlus.muteLocalAudioStream(false);
        }
        if (publishstate == RoomUser.PUBLISH_STATE_NONE && oldpublishstate > 0)//下麦需要立即停止发布流
        {
            // Audio is muted on the engine first so it stops at once; the stored mic.mute is then
            // reset to 0 and written into properties.
            RtcEnginePlus.muteLocalAudioStream(true);
            _myself.mic.mute = 0;
            try {
                JSONObject mic = new JSONObject();
                mic.put("afail", _myself.mic.afail);
                mic.put("mute", _myself.mic.mute);
                _myself.properties.put("mic", mic);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Each camera is muted and unpublished on the engine, and its stored mute is reset to
            // 0.
            if (_myself.cameraIds != null && _myself.cameraIds.size() > 0) {
                JSONObject cameras = new JSONObject();
                for (int i = 0; i < _myself.cameraIds.size(); i++) {
                    String cameraId = _myself.cameraIds.get(i);
                    RoomUser.CameraInfo camera = _myself.cameraInfos.get(cameraId);
                    camera.mute = 0;
                    RtcEnginePlus.muteLocalVideoStream(cameraId, true);
                    RtcEnginePlus.unpublishStream(cameraId);
                    try {
                        cameras.put(cameraId, camera);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                _myself.cameras = cameras.toString();
                _myself.properties.put("cameras", cameras);
            }
            // Sends the updated mic and cameras to every peer except this client.
            sendUserDevice();
        }

        // Stored last so the checks above compare against the previous state.
        _myself.publishstate = publishstate;
    }

    private void saveUserProp(String fromId, JSONObject jsonprop) {
        // Only values set by someone other than the local user are saved. servername and
        // medialine, when present, are written through YSSPUtils under classroom using mContext,
        // which init must have set.
        if (!fromId.equals(_myself.peerId))//非自己修改属性，则把如下属性保存到本地。
        {
            String key = "servername";
            if (jsonprop.has(key)) {
                String value = jsonprop.optString(key);
                YSSPUtils.put(mContext, "classroom", key, value);
            }
            key = "medialine";
            if (jsonprop.has(key)) {
                String value = jsonprop.optString(key);
                YSSPUtils.put(mContext, "classroom", key, value);
            }
        }
    }

    /**
     * Builds the mic as {afail, mute} and the cameras as {mute, vfail} entries keyed by camera id,
     * then sends both in one property change to all peers except the sender.
     */
    private void sendUserDevice() {
        if (_myself != null) {
            try {
                JSONObject mic = new JSONObject();
                mic.put("afail", _myself.mic.afail);
                mic.put("mute", _myself.mic.mute);
                JSONObject cameras = new JSONObject();
                for (int i = 0; i < _myself.cameraIds.size(); i++) {
                    String cameraId = _myself.cameraIds.get(i);
                    RoomUser.CameraInfo camera = _myself.cameraInfos.get(cameraId);
                    JSONObject jsoncamera = new JSONObject();
                    jsoncamera.put("mute", camera.mute);
                    jsoncamera.put("vfail", camera.vfail);
                    cameras.put(cameraId, jsoncamera);
                }
                HashMap<String, Object> properties = new HashMap<String, Object>();
                properties.put("cameras", cameras);
                properties.put("mic", mic);
                YSRoomInterface.getInstance().changeUserProperty(_myself.peerId, "__allExceptSender", properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drops both observers, the local user and the user map, and leaves big-room mode before
     * clearing the singleton. The static mContext is left as it is.
     */
    public void destroy() {
        _roomCbk = null;
        _WhiteObardCBK = null;
        _myself = null;
        _users.clear();
        isBigRoom = false;
        Instance = null;
    }
}
