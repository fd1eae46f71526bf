/*
 * Observes room events from YSRoomInterface and updates static room state that other classes read.
 * It forwards most events to NoticeManager under a NoticeName key. While no activity has called
 * onStart, events are queued in messageBuffer, and onStart replays the queue in arrival order
 * through mHandler; onStop discards what is still queued. Pub and del messages such as ClassBegin,
 * LiveAllNoChatSpeaking and FullScreen set or clear matching static flags and feed RoomOperation's
 * time fields. release resets most per-room state when the room is left or the connection is lost.
 */
package com.daldatia.manage;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;
import gardavex.room.YSRoomObserver;

import com.daldatia.bean.MessageBean;
import com.daldatia.common.RoomVariable;
import com.daldatia.dialog.DialogTool;
import com.daldatia.utils.FixedLengthArrayList;
import com.belbezo.bean.MsgType;
import com.belbezo.bean.RoomCacheMessage;
import com.belbezo.manage.MultiWhiteboardManager;
import com.belbezo.manage.NoticeManager;
import com.belbezo.utils.MediaUtil;
import com.belbezo.utils.SPUtils;
import com.ixsara.utils.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomSession implements YSRoomObserver {
    public static RoomSession mInstance;
    /**
     * App-wide flags set by the pub/del messages and stream callbacks below. release clears most
     * of them but leaves fullScreen, isAllNoAudio and _possibleSpeak alone; onStop resets
     * _possibleSpeak to true.
     */
    public static boolean _possibleSpeak = true, fullScreen, isClassBegin,
            isAllNoAudio, isPublishMp3 = false, isPublishMp4,isPause,
            isOnliyAudioRoom = false,isShareFile,isShareScreen,isInRoom = false,
            _bigroom = false;
    /**
     * Decides whether each event is posted now or queued. It is set by onStart and cleared by
     * onStop.
     */
    private boolean isActivityStart = false;
    private Context mContext;
    /**
     * A no-argument Handler binds to the Looper of the thread that built this instance, so
     * buffered events are replayed on that thread.
     */
    private Handler mHandler = new Handler();
    private Runnable mRoomSessionRunnable;
    /**
     * A synchronized list, and every add and drain also holds the RoomSession class lock.
     */
    private List<RoomCacheMessage> messageBuffer = Collections.synchronizedList(new ArrayList<RoomCacheMessage>());
    /**
     * Chat message lists; release clears all three.
     */
    public static FixedLengthArrayList<MessageBean> messages = new FixedLengthArrayList<>(300), adminMessages = new FixedLengthArrayList<>(), myselfMessages = new FixedLengthArrayList<>();//消息列表
    /**
     * Maps peerId to user for users whose publishstate is above 0. onUserPropertyChanged and
     * onRemoteVideoStateChanged keep it up to date, and onUserLeft and release prune it.
     */
    public static Map<String, RoomUser> videoList = Collections.synchronizedMap(new HashMap<String, RoomUser>());//视频列表
    public static volatile String mSelectedID = "";
    public static volatile String touserName = "";
    public static volatile String Pid = null;
    /**
     * The last role-0 user to join. It is cleared when any role-0 user leaves.
     */
    public static RoomUser mTeacherUser = null;//老师用户
    /**
     * The context must be an Activity for the casts in onPubMsg, and non-null for SPUtils in
     * onKickedout.
     */
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void onCheckRoom(int result, Object param) {
        // Room information is stored only on result 0, but RoomClient receives the result either
        // way.
        if (result == 0) {
            RoomInfo.getInstance().setRoomInformation(Tools.objectToJsonObject(param));
        }
        RoomClient.getInstance().joinRoomcallBack(result);
    }
    @Override
    public void onServerTime(long timestamp) {
        // Example: the local clock reads 1000 s and the server sends 990, so diffTime is 10, which
        // RoomOperation.getServerTime later subtracts.
        RoomOperation.diffTime = System.currentTimeMillis()/1000 - timestamp;
    }
    @Override
    public void onConnectionStateChanged(int state) {
        // State 4 resets room state before the event is forwarded or queued.
        if (state == 4) {
            release();
        }
        if (isActivityStart) {
            // onStart posts a replay of anything queued, then this event is posted directly.
            // Because the replay is posted rather than run inline, older queued events may reach
            // listeners after this one.
            onStart();
            NoticeManager.getInstance().postNotificationName(NoticeName.ConnectionStateChanged, state);
        } else {
            addMessageToBuffer(NoticeName.ConnectionStateChanged, state);
        }
    }
    @Override
    public void onRoomJoined() {
        isInRoom = true;
        if (isActivityStart) {
            onStart();
            NoticeManager.getInstance().postNotificationName(NoticeName.RoomJoined);
        } else {
            addMessageToBuffer(NoticeName.RoomJoined);
        }
    }
    /**
     * Clears cached audio URLs, then asks the SDK to leave. The cleanup itself happens in
     * onRoomLeaved.
     */
    public void leaveRoom() {
        MediaUtil.clearAudioUrls();
        YSRoomInterface.getInstance().leaveRoom();
    }

    @Override
    public void onRoomLeaved() {
        // Whiteboards, static session state, room information and room variables are all reset
        // before listeners hear of the leave.
        MultiWhiteboardManager.getInstance().clear();
        release();
        RoomInfo.getInstance().cancellRoomInformation();
        RoomVariable.getInstance().resetRoomVariable();
        if (isActivityStart) {
            onStart();
            NoticeManager.getInstance().postNotificationName(NoticeName.RoomLeaved);
        } else {
            addMessageToBuffer(NoticeName.RoomLeaved);
        }
    }

    @Override
    public void onConnectionLost() {
        release();
        if (isActivityStart) {
            onStart();
            NoticeManager.getInstance().postNotificationName(NoticeName.ConnectionLost);
        } else {
            addMessageToBuffer(NoticeName.ConnectionLost);
        }
    }

    @Override
    public void onError(int code, String error) {
        // Non-zero codes also go to RoomClient.joinRoomcallBack, the same path onCheckRoom uses
        // for its result.
        if (code != 0) {
            RoomClient.getInstance().joinRoomcallBack(code);
        }
        if (isActivityStart) {
            onStart();
            NoticeManager.getInstance().postNotificationName(NoticeName.Error, code, error);
        } else {
            addMessageToBuffer(NoticeName.Error, code, error);
        }
    }

    @Override
    public void onRoomRejoined() {
        if (isActivityStart) {
            onStart();
            NoticeManager.getInstance().postNotificationName(NoticeName.RoomRejoined);
        } else {
            addMessageToBuffer(NoticeName.RoomRejoined);
        }
    }

    @Override
    public void onUserJoined(final RoomUser user, boolean inList) {
        if(user == null){
            return;
        }
        // A joining role-0 user becomes mTeacherUser. If that user is already in the list and our
        // own role is also 0, the newcomer is evicted with evictUser(peerId, 0).
        if (user.role == 0) {
            mTeacherUser = user;
        }
        if (inList
                && user.role != 4) {
            if (user.role == 0) {
                if (RoomInfo.getInstance().getMySelfRole() == 0) {
                    YSRoomInterface.getInstance().evictUser(user.peerId, 0);
                }
            }
        }
        if (isActivityStart) {
            onStart();
            NoticeManager.getInstance().postNotificationName(NoticeName.UserJoined, user, inList);
        } else {
            addMessageToBuffer(NoticeName.UserJoined, user, inList);
        }

    }
    @Override
    public void onUserLeft(final RoomUser user) {
        // A null user is still forwarded, but it skips the teacher and videoList updates.
        if(user!=null) {
            if (user.role == 0) {
                mTeacherUser = null;
            }
        }
        if (videoList!= null && user != null&&videoList.size()>0) {
            videoList.remove(user.peerId);
        }
        if (isActivityStart) {
            onStart();
            NoticeManager.getInstance().postNotificationName(NoticeName.UserLeft, user);
        } else {
            addMessageToBuffer(NoticeName.UserLeft, user);
        }
    }
    @Override
    public void onUserPropertyChanged(RoomUser user, Map<String, Object> map, String s) {
        // A publishstate above 0 adds the user and anything else removes them. An existing entry
        // is not replaced, so the map keeps the first RoomUser object stored for that peerId.
        if (videoList != null && user != null) {
            if (user.publishstate > 0) {
                if (!videoList.containsKey(user.peerId)) {
                    videoList.put(user.peerId, user);
                }
            } else {
                videoList.remove(user.peerId);
            }
        }
        if (isActivityStart) {
            onStart();
            NoticeManager.getInstance().postNotificationName(NoticeName.UserPropertyChanged, user, map, s);
        } else {
            addMessageToBuffer(NoticeName.UserPropertyChanged, user, map, s);
        }
    }

    @Override
    public void onRemoteVideoStateChanged(String streamId, int mediaType, String videoType, String peerId, int state, int reason) {
        // The user is looked up by streamId, not peerId, and then handled like
        // onUserPropertyChanged. For mediaType 6, state 1 sets isShareScreen and state 0 clears
        // it; other states leave it unchanged.
        RoomUser user = YSRoomInterface.getInstance().getUser(streamId);
        if (videoList != null && user != null) {
            if (user.publishstate > 0) {
                if (!videoList.containsKey(user.peerId)) {
                    videoList.put(user.peerId, user);
                }
            } else {
                videoList.remove(user.peerId);
            }
        }
        if(mediaType == 6 ){
            if(state == 0 ){
                isShareScreen = false;
            }else if(state == 1){
                isShareScreen = true;
            }
        }
        if (isActivityStart) {
            onStart();
            NoticeManager.getInstance().postNotificationName(NoticeName.RemoteVideoStateChanged, streamId, mediaType, videoType, peerId, state, reason);
        } else {
            addMessageToBuffer(NoticeName.RemoteVideoStateChanged, streamId, mediaType, videoType, peerId, state, reason);
        }
    }

    @Override
    public void onRemoteAudioStateChanged(String streamid, int state, int reason) {
        if (isActivityStart) {
            onStart();
            NoticeManager.getInstance().postNotificationName(NoticeName.RemoteAudioStateChanged, streamid, state, reason);
        } else {
            addMessageToBuffer(NoticeName.RemoteAudioStateChanged, streamid, state, reason);
        }
    }
    /**
     * Local video state changes are neither forwarded nor queued.
     */
    @Override
    public void onLocalVideoStateChanged(int state, int reason) {
        
    }
    @Override
    public void onLocalAudioStateChanged(int state, int reason) {
        if (isActivityStart) {
            onStart();
            NoticeManager.getInstance().postNotificationName(NoticeName.LocalAudioStateChanged, state, reason);
        } else {
            addMessageToBuffer(NoticeName.LocalAudioStateChanged, state, reason);
        }
    }


    @Override
    public void onMessageReceived(RoomUser user, String message, String ts) {
        if (isActivityStart) {
            onStart();
            NoticeManager.getInstance().postNotificationName(NoticeName.MessageReceived, user, message, ts);
        } else {
            addMessageToBuffer(NoticeName.MessageReceived, user, message, ts);
        }
    }

    @Override
    public void onPubMsg(String id, String name, String senderId, String senderName, String data, String associatedMsgID, String associatedUserID, long ts, String sessalID, boolean save) {
        switch (name){
            case "ClassBegin"://上课
                // Records ts as the class start and publishes an UpdateTime message to our own
                // peerId. The UpdateTime case below derives elapsed class time when such a message
                // arrives.
                isClassBegin = true;
                RoomOperation.classStartTime = ts;
                RoomUser mySelf = YSRoomInterface.getInstance().getMySelf();
                if (mySelf != null) {
                    YSRoomInterface.getInstance().pubMsg("UpdateTime", "UpdateTime", mySelf.peerId, "", false, null, null);
                }
                RoomClient.getInstance().onClassBegin(RoomInfo.getInstance().getRoomType());
                break;
            case "UpdateTime":
                // localTime = serviceTime − classStartTime; for example, a start ts of 1000 and an
                // UpdateTime ts of 1600 give 600. It is ignored before ClassBegin.
                if (isClassBegin) {
                    RoomOperation.serviceTime = ts;
                    RoomOperation.localTime = RoomOperation.serviceTime -RoomOperation.classStartTime;
                }
                break;
            case "LiveAllNoChatSpeaking"://全员禁言
                // Mutes chat for everyone; _possibleSpeak() then updates the local student's
                // disablechat property.
                _possibleSpeak = false;
                _possibleSpeak();
                break;
            case "FullScreen"://全屏
                fullScreen = true;
                break;
            case "OnlyAudioRoom"://纯语音房间类型
                isOnliyAudioRoom = true;
                break;
            case "LiveAllNoAudio"://全体禁音
                isAllNoAudio = true;
                break;
            case "BigRoom": // 标识大房间
                _bigroom = true;
                break;
            // Both notice dialogs run on the UI thread by casting mContext to Activity.
            case "Notice_PrepareRoomEnd": // 预备课结束
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogTool.showRoomEndTipsDialog(mContext, id, data);
                    }
                });
                break;
            case "Notice_EvictAllRoomUser":
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogTool.showRoomEndDialog(mContext, id, data);
                    }
                });
                break;
            default:
                break;
        }
        // Every pub message is forwarded whatever its name, after the flags above are updated.
        if (isActivityStart) {
            onStart();
            NoticeManager.getInstance().postNotificationName(NoticeName.PubMsg, id, name, senderId, senderName, data, associatedMsgID, associatedUserID, ts, sessalID, save);
        } else {
            addMessageToBuffer(NoticeName.PubMsg, id, name, senderId, senderName, data, associatedMsgID, associatedUserID, ts, sessalID, save);
        }
    }
    @Override
    public void onDelMsg(String id, String name, String clearId, String clearName, String data, String associatedMsgID, long ts, String associatedUserID) {
        // Reverses the matching pub-message flags. BigRoom has no case here, so _bigroom is
        // cleared only by release.
        switch (name){
            case "ClassBegin":
                isClassBegin = false;
                RoomOperation.localTime = 0;
                RoomClient.getInstance().onClassDismiss(RoomInfo.getInstance().getRoomType());
                break;
            case "LiveAllNoChatSpeaking":
                _possibleSpeak = true;
                _possibleSpeak();
                break;
            case "FullScreen":
                fullScreen = false;
                break;
            case "OnlyAudioRoom":
                isOnliyAudioRoom = false;
                break;
            case "LiveAllNoAudio":
                isAllNoAudio = false;
                break;
            default:
                break;
        }
        if (isActivityStart) {
            onStart();
            NoticeManager.getInstance().postNotificationName(NoticeName.DelMsg, id, name, clearId, clearName, data, associatedMsgID, ts, associatedUserID);
        } else {
            addMessageToBuffer(NoticeName.DelMsg, id, name, clearId, clearName, data, associatedMsgID, ts, associatedUserID);
        }
    }

    @Override
    public void onInjectStreamStatus(String publishID, int mediaType, String videoType, String peerID, int state, String url) {
        // For state 0, url holds JSON whose isVideo selects isPublishMp4 or isPublishMp3. State 4
        // removes the media URL and clears both flags, and states 9 and 10 set and clear isPause.
        // If parsing fails, the exception is printed and the publish flags stay as they were.
        if (state == 0) {// 推流调用成功
            if (!TextUtils.isEmpty(url)) {
                try {
                    JSONObject jsonObject = new JSONObject(url);
                    if (jsonObject.optBoolean("isVideo")) {
                        isPublishMp4 = true;
                    } else {
                        isPublishMp3 = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (state == 4) {
            if (!TextUtils.isEmpty(url)) {
                try {
                    JSONObject jsonObject = new JSONObject(url);
                    MediaUtil.removeMediaUrl(jsonObject.optString("url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            isPublishMp4 = isPublishMp3 = false;
        } else if (state == 9) {
            isPause = true;
        } else if (state == 10) {
            isPause = false;
        }
        if (isActivityStart) {
            onStart();
            NoticeManager.getInstance().postNotificationName(NoticeName.InjectStreamStatus, publishID, mediaType, videoType, peerID, state, url);
        } else {
            addMessageToBuffer(NoticeName.InjectStreamStatus, publishID, mediaType, videoType, peerID, state, url);
        }
    }

    @Override
    public void onInjectStreamPosition(String publishID, int mediaType, String videoType, String peerID, long position) {
        if (isActivityStart) {
            onStart();
            NoticeManager.getInstance().postNotificationName(NoticeName.InjectStreamPosition, publishID, mediaType, videoType, peerID, position);
        } else {
            addMessageToBuffer(NoticeName.InjectStreamPosition, publishID, mediaType, videoType, peerID, position);
        }
    }
    @Override
    public void onRequestToken() {

    }
    @Override
    public void onTokenWillExpire() {

    }
    @Override
    public void onAudioVolume(String streamid, int volume) {
        // Volume updates are posted straight through and never queued, whatever isActivityStart
        // is.
        NoticeManager.getInstance().postNotificationName(NoticeName.AudioVolume, streamid, volume);
    }

    @Override
    public void onFirstLocalVideoFrame(String streamid, int mWidth, int mHeight) {
        if (isActivityStart) {
            onStart();
            NoticeManager.getInstance().postNotificationName(NoticeName.FirstLocalVideoFrame, streamid, mWidth, mHeight);
        } else {
            addMessageToBuffer(NoticeName.FirstLocalVideoFrame, streamid, mWidth, mHeight);
        }
    }

    @Override
    public void onFirstRemoteVideoFrame(String mediaId, int mediaType, String videoType, String ownerId, int width, int height) {
        if (isActivityStart) {
            onStart();
            NoticeManager.getInstance().postNotificationName(NoticeName.FirstRemoteVideoFrame, mediaId, mediaType, videoType, ownerId, width, height);
        } else {
            addMessageToBuffer(NoticeName.FirstRemoteVideoFrame, mediaId, mediaType, videoType, ownerId, width, height);
        }
       
    }

    @Override
    public void onKickedout(int reason) {
        // Reason 1 saves the room serial and the current time under "KickOutPersonInfo" and maps
        // to Kickout_Repeat. Every other reason maps to Kickout_ChairmanKickout.
        if (reason == 1) {
            SPUtils.put(mContext, "KickOutPersonInfo", "RoomNumber", RoomInfo.getInstance().getSerial());
            SPUtils.put(mContext, "KickOutPersonInfo", "Time", System.currentTimeMillis());
        }
        RoomClient.getInstance().kickout(reason == 1 ? RoomVariable.Kickout_Repeat : RoomVariable.Kickout_ChairmanKickout);
        if (isActivityStart) {
            onStart();
            NoticeManager.getInstance().postNotificationName(NoticeName.Kickedout, reason);
        } else {
            addMessageToBuffer(NoticeName.Kickedout, reason);
        }
    }

    /**
     * Not an SDK callback; it delivers a room-user query result through the same post-or-queue
     * path.
     */
    public void onGetRoomUsersBack(int errCode, ArrayList<RoomUser> userArr) {
        if (isActivityStart) {
            onStart();
            NoticeManager.getInstance().postNotificationName(NoticeName.RoomUsers, errCode, userArr);
        } else {
            addMessageToBuffer(NoticeName.RoomUsers, errCode, userArr);
        }
    }


    /**
     * Only a role-2 local user is changed: disablechat is set to the inverse of _possibleSpeak, so
     * muting everyone gives true.
     */
    private void _possibleSpeak() {
        final RoomUser user = YSRoomInterface.getInstance().getMySelf();
        if (user != null && user.role == 2) {
            YSRoomInterface.getInstance().changeUserProperty(user.peerId, MsgType.__all.name(), "disablechat", !_possibleSpeak);
        }
    }


    /**
     * Called on every event while started, so a replay is posted each time; when the queue is
     * empty the replay does nothing. Once resetInstance has nulled mHandler, nothing is posted.
     */
    public void onStart() {
        isActivityStart = true;
        if (mRoomSessionRunnable == null) {
            mRoomSessionRunnable = new RoomSessionRunnable();
        }
        if (mHandler != null) {
            mHandler.post(mRoomSessionRunnable);
        }
    }

    /**
     * Events that came in while stopped and were not yet replayed are discarded here.
     */
    public void onStop() {
        isActivityStart = false;
        messageBuffer.clear();
        _possibleSpeak = true;
    }

    private class RoomSessionRunnable implements Runnable {
        @Override
        public void run() {
            // Holds the same class lock as addMessageToBuffer, so nothing is added while the queue
            // drains. Each entry is removed before it is posted, so it is delivered at most once.
            synchronized (RoomSession.class) {
                Iterator<RoomCacheMessage> iterator = messageBuffer.iterator();
                while (iterator.hasNext()) {
                    RoomCacheMessage cacheMessage = iterator.next();
                    iterator.remove();
                    NoticeManager.getInstance().postNotificationName(cacheMessage.getKey(), cacheMessage.getObjects());
                }
            }
        }
    }

    /**
     * Stores the event key and its arguments as one cached entry for later replay.
     */
    private void addMessageToBuffer(int key, Object... objects) {
        synchronized (RoomSession.class) {
            if (messageBuffer != null) {
                RoomCacheMessage cacheMessage = new RoomCacheMessage();
                cacheMessage.setKey(key);
                cacheMessage.setObjects(objects);
                messageBuffer.add(cacheMessage);
            }
        }
    }

    /**
     * Lazily creates the single shared instance under the class lock.
     */
    public static RoomSession getInstance() {
        synchronized (RoomSession.class) {
            if (mInstance == null) {
                mInstance = new RoomSession();
            }
            return mInstance;
        }
    }

    /**
     * Resets room state, cancels any pending replay and drops the Handler, context and shared
     * instance. The next getInstance builds a fresh session, which needs init again.
     */
    public void resetInstance() {
        release();
        if (mHandler != null) {
            mHandler.removeCallbacks(mRoomSessionRunnable);
            mHandler = null;
        }
        if (mContext != null) {
            mContext = null;
        }
        if (mInstance != null) {
            mInstance = null;
        }
    }

    /**
     * Resets per-room state. mTeacherUser, messageBuffer, fullScreen, isAllNoAudio and
     * _possibleSpeak are left as they are.
     */
    public void release() {
        mSelectedID = "";
        touserName = "";
        Pid = null;
        isPause = false;
        isOnliyAudioRoom = false;
        isClassBegin = false;
        isPublishMp3 = false;
        isPublishMp4 = false;
        isShareFile = false;
        isShareScreen = false;
        isInRoom = false;
        _bigroom = false;
        if(videoList != null){
            videoList.clear();
        }
        if(messages != null){
            messages.clear();
        }
        if(adminMessages != null){
            adminMessages.clear();
        }
        if(myselfMessages != null){
            myselfMessages.clear();
        }
    }
}
