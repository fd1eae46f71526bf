/*
 * Exposes one shared facade over the room implementation, the user manager and the static RTC
 * engine. init stores a main-thread Handler and initializes both singletons, and getInstance then
 * returns an object wired to them. Observers are set on both singletons, and user lookups read the
 * manager's state. The media and message calls go through RunOnUIThread, so after init the engine
 * runs on the main thread. Most of these calls leave their engine value in a shared field (result,
 * position or cameraIds) and return that field, while leaveRoom waits on a FutureTask; destroy
 * tears down both singletons and resets those fields.
 */
package gardavex.room;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import gardavex.bean.RoomUser;
import gardavex.rtc.RtcEnginePlus;
import gardavex.rtc.RtcSurfaceViewRenderer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

public class YSRoomInterface {

    /**
     * Taken from YSManager.getInstance() at construction; it holds the user map, the local user
     * and one of the two observer slots.
     */
    private YSManager manager;

    /**
     * Null until init runs, and while it is null RunOnUIThread executes every task on the calling
     * thread. destroy does not clear it, so tasks are still posted after a teardown.
     */
    private static volatile Handler ApplicationHandler = null;

    /**
     * Runs the task inline when no handler exists yet or the caller is already on the main thread,
     * so in those cases the task has finished before this returns. Otherwise it only queues the
     * task on the main looper and returns at once: sendMessage called from a worker thread after
     * init returns before the engine has been invoked.
     */
    static void RunOnUIThread(Runnable runnable) {
        if (ApplicationHandler != null && Thread.currentThread() != Looper.getMainLooper().getThread()) {
            // The handler is checked again while Lock is held, and the task is posted only if that
            // second check passes.
            synchronized (Lock) {
                if (ApplicationHandler != null) {
                    ApplicationHandler.post(runnable);
                }
            }
        }
        else {
            runnable.run();
        }
    }
    /**
     * Taken from YSRoomInterfaceImpl.getInstance() at construction; it receives the host and port
     * for joinRoom and holds the other observer slot.
     */
    private YSRoomInterfaceImpl ysRoom;

    /**
     * Creates the shared instance on first use and guards creation with the class lock. After
     * destroy clears Instance, the next call builds a fresh object that fetches both singletons
     * again.
     */
    public static YSRoomInterface getInstance() {
        if (Instance == null) {
            synchronized (YSRoomInterface.class) {
                if (Instance == null) {
                    Instance = new YSRoomInterface();
                }
            }
        }
        return Instance;
    }

    /**
     * The handler is assigned first so that later wrapper calls post to the main thread. Then the
     * room implementation receives the config and the manager receives the context.
     */
    public static void init(Context context,String key, HashMap<String,Object> config) {
        ApplicationHandler = new Handler(context.getMainLooper());

        YSRoomInterfaceImpl.getInstance().init(context, config);
        YSManager.getInstance().init(context);
    }


    /**
     * Only captures the two singletons; whether they are ready depends on init having run, which
     * this constructor does not check.
     */
    public YSRoomInterface() {
        manager = YSManager.getInstance();
        ysRoom = YSRoomInterfaceImpl.getInstance();
    }

    /**
     *
     * @param observer YSRoomObserver
     */
    public void registerRoomObserver(YSRoomObserver observer) {
        // The same observer goes to both the manager and the implementation so either one can
        // deliver room callbacks; passing null clears both slots.
        if(manager != null) manager._roomCbk = observer;
        if(ysRoom != null) ysRoom._roomCbk = observer;
    }

    /**
     *
     * @param obserber YSWhiteBoardObserver
     */
    public void registerWhiteBoardObserver(YSWhiteBoardObserver obserber) {
        // Works like registerRoomObserver for whiteboard callbacks and writes the whiteboard slot
        // of both singletons.
        if(manager != null) manager._WhiteObardCBK = obserber;
        if(ysRoom != null) ysRoom._WhiteObardCBK = obserber;
    }

    /**
     *
     * @param host String
     * @param port int
     * @param room_info Map<String, Object>
     */
    public void joinRoom(String host, int port, Map<String, Object> room_info) {
        // Returns without joining if the implementation or its URL holder is missing. Otherwise
        // host and port are written to the shared URL object before joinRoom runs, so the join
        // sees the new values.
        if(ysRoom == null || ysRoom.ysUrl == null) return;
        ysRoom.ysUrl._host = host;
        ysRoom.ysUrl._port = port;
        ysRoom.joinRoom(room_info);
    }

    /**
     * Delegates on the calling thread, not through RunOnUIThread, and returns the implementation's
     * code, or -1 when no implementation was captured.
     */
    public int joinRoomEx(String tokenID, String nickName, String extra) {
        if(ysRoom != null) return ysRoom.joinRoomEx(tokenID, nickName, extra);
        return -1;
    }

    /**
     * Shared slot for the other wrappers' return values. A wrapper called off the main thread returns
     * this field before its posted task runs, so the caller gets the value left by an earlier
     * call, or -1 after construction or destroy.
     */
    private int result = -1;
    /**
     * Called from the main thread, the engine result is returned directly; from any other thread
     * the caller waits for the posted call and returns its result.
     */
    public int leaveRoom() {
        // Wrapping the engine call in a FutureTask gives the caller this call's own result even
        // when the task is posted to the main thread, instead of the shared result field the other
        // wrappers return.
        FutureTask<Integer> task = new FutureTask<Integer>(new Callable<Integer>() {
            @Override
            public Integer call() {
                return RtcEnginePlus.leaveChannel();
            }
        });
        RunOnUIThread(task);
        try {
            // Blocks until the task has run; when RunOnUIThread ran it inline, the value is
            // already available.
            return task.get();
        } catch (InterruptedException e) {
            // Restores the interrupt flag that get() cleared and reports -1 without waiting any
            // longer.
            Thread.currentThread().interrupt();
            return -1;
        } catch (ExecutionException e) {
            // An exception from the engine call is rethrown unchecked with its original cause
            // instead of the ExecutionException wrapper.
            throw new RuntimeException(e.getCause());
        }
    }

    /**
     *
     * @return RoomUser My user
     */
    public final RoomUser getMySelf() {
        if(manager != null) return manager._myself;
        return null;
    }

    /**
     * Calls the manager with no null check on it, unlike getMySelf.
     */
    public RoomUser getUser(String peerId) {
        return manager.getUserFromID(peerId);
    }

    /**
     *
     * @return Map<String, RoomUser>
     */
    public final Map<String, RoomUser> getUsers() {
        // Copies the manager's map so callers can add or remove entries without touching it; the
        // RoomUser objects themselves are shared, not copied.
        Map<String, RoomUser> allUsers = new HashMap<String ,RoomUser>();
        allUsers.putAll(manager._users);
        return  allUsers;
    }

    /**
     *
     * @param message String
     * @param toId String
     * @param extra Map<String, Object>
     * @return int
     */
    public int sendMessage(final String message, final String toId, final Map<String, Object> extra) {

        RunOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The map is turned into a JSON string on the thread that runs the task, so when
                // the task is posted, changes made to extra before it runs are included in what is
                // sent.
                JSONObject jsonObject = new JSONObject(extra);
                result = RtcEnginePlus.sendChatMsg(toId, message, jsonObject.toString());
            }
        });
        return result;
    }

    /**
     *
     * @param peerId String
     * @param tellWhom String
     * @param attrs Map<String, Object>
     * @return int
     */
    public int changeUserProperty(final String peerId, final String tellWhom, final HashMap<String, Object> attrs) {
        RunOnUIThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject(attrs);
                result = RtcEnginePlus.setProperty(peerId, tellWhom, jsonObject.toString());
            }
        });
        return result;
    }
    public int changeUserProperty(final String peerId, final String tellWhom, final String key, final Object value) {
        RunOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Builds a one-entry JSON object; if put throws, the error is printed and the
                // still-empty object is sent to the engine anyway.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                result = RtcEnginePlus.setProperty(peerId, tellWhom, jsonObject.toString());
                // Logs the engine result at error level under a fixed tag each time a property
                // change runs.
                Log.e("mxl", result + "");
            }
        });
        return result;
    }

    /**
     *
     * @param msgName String
     * @param msgId String
     * @param toId String
     * @param pubMsg_data String
     * @param pubMsg_save boolean
     * @param associatedMsgID String
     * @param associatedUserID String
     * @param expand String
     * @return int
     */
    public int pubMsg(final String msgName, final String msgId, final String toId, final String pubMsg_data, final boolean pubMsg_save, final String associatedMsgID, final String associatedUserID, final String expand) {
        RunOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The engine takes the message id before its name and the associated user id
                // before the associated message id, so the arguments are reordered here. Keep that
                // mapping if either signature changes.
                result = RtcEnginePlus.pubMsg(msgId, msgName, toId, pubMsg_data, associatedUserID, associatedMsgID, pubMsg_save, expand);
            }
        });
        return result;
    }

    /**
     *
     * @param msgName String
     * @param msgId String
     * @param toId String
     * @param pubMsg_data String
     * @param pubMsg_save boolean
     * @param associatedMsgID String
     * @param associatedUserID String
     * @return int
     */
    public int pubMsg(final String msgName, final String msgId, final String toId, final String pubMsg_data, final boolean pubMsg_save, final String associatedMsgID, final String associatedUserID) {
        RunOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Same engine call as the overload above, with an empty string passed for expand.
                result = RtcEnginePlus.pubMsg(msgId, msgName, toId, pubMsg_data, associatedUserID, associatedMsgID, pubMsg_save, "");
            }
        });
        return result;
    }

    /**
     *
     * @param msgName String
     * @param msgId String
     * @param toId String
     * @param delMsg_data String
     * @return int
     */
    public int delMsg(final String msgName, final String msgId, final String toId, final String delMsg_data) {
        RunOnUIThread(new Runnable() {
            @Override
            public void run() {
                // As in pubMsg, the id comes before the name in the engine call.
                result = RtcEnginePlus.delMsg(msgId, msgName, toId, delMsg_data);
            }
        });
        return result;
    }

    /**
     *
     * @param key String
     * @param id RtcSurfaceViewRenderer
     * @param zoomStyle int
     * @param mirror int
     * @return int
     */
    public int startPlayLocalVideo(final String key, final RtcSurfaceViewRenderer id, final int zoomStyle, final int mirror) {
        RunOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The renderer reaches the engine on whichever thread runs the task, which is the
                // main thread once init has run and the caller is elsewhere.
                result = RtcEnginePlus.startPlayingLocalVideo(key, id, zoomStyle, mirror);
            }
        });
        return result;
    }

    /**
     *
     * @param key String
     * @return int
     */
    public int stopPlayLocalVideo(final String key) {
        RunOnUIThread(new Runnable() {
            @Override
            public void run() {
                result = RtcEnginePlus.stopPlayingLocalVideo(key);
            }
        });
        return result;
    }


    /**
     *
     * @param id String
     * @param zoomStyle int
     * @return int
     */
    public int setLocalVideoRenderMode(final String id, final int zoomStyle) {
        RunOnUIThread(new Runnable() {
            @Override
            public void run() {
                result = RtcEnginePlus.setLocalVideoRenderMode(id, zoomStyle);
            }
        });
        return result;
    }

    /**
     *
     * @param key String
     * @param mirror int
     * @return int
     */
    public int setLocalVideoMirrorMode(final String key, final int mirror) {
        RunOnUIThread(new Runnable() {
            @Override
            public void run() {
                result = RtcEnginePlus.setLocalVideoMirrorMode(key, mirror);
            }
        });
        return result;
    }

    /**
     *
     * @param strStreamID String
     * @param zoomStyle int
     * @return int
     */
    public int setRemoteVideoRenderMode(final String strStreamID, final int zoomStyle) {
        RunOnUIThread(new Runnable() {
            @Override
            public void run() {
                result = RtcEnginePlus.setRemoteVideoRenderMode(strStreamID, zoomStyle);
            }
        });
        return result;
    }

    /**
     *
     * @param key String
     * @param mirror int
     * @return int
     */
    public int setRemoteVideoMirrorMode(final String key, final int mirror) {
        RunOnUIThread(new Runnable() {
            @Override
            public void run() {
                result = RtcEnginePlus.setRemoteVideoMirrorMode(key, mirror);
            }
        });
        return result;
    }

    /**
     *
     * @param key String
     * @param id RtcSurfaceViewRenderer
     * @param zoomStyle int
     * @param setMirror int
     * @return int
     */
    public int startPlayRemoteVideo(final String key, final RtcSurfaceViewRenderer id, final int zoomStyle, final int setMirror) {
        RunOnUIThread(new Runnable() {
            @Override
            public void run() {
                result = RtcEnginePlus.startPlayingRemoteVideo(key, id, zoomStyle, setMirror);
            }
        });
        return result;
    }

    /**
     *
     * @param key String
     * @return int
     */
    public int stopPlayRemoteVideo(final String key) {
        RunOnUIThread(new Runnable() {
            @Override
            public void run() {
                result = RtcEnginePlus.stopPlayingRemoteVideo(key);
            }
        });
        return result;
    }

    /**
     *
     * @param liveID String
     * @param liveURL String
     * @return int
     */
    public int addInjectStreamUrl(final String liveID, final String liveURL) {
        RunOnUIThread(new Runnable() {
            @Override
            public void run() {
                result = RtcEnginePlus.addInjectStreamUrl(liveID, liveURL);
            }
        });
        return result;
    }

    /**
     *
     * @param sourceID String
     * @return int
     */
    public int removeInjectStreamUrl(final String sourceID) {
        RunOnUIThread(new Runnable() {
            @Override
            public void run() {
                result = RtcEnginePlus.removeInjectStreamUrl(sourceID);
            }
        });
        return result;
    }


    /**
     * pos is passed to the engine unchanged as a long; no bounds are applied here.
     */
    public int seekInjectStreamUrl(final String sourceID, final long pos) {
        RunOnUIThread(new Runnable() {
            @Override
            public void run() {
                result = RtcEnginePlus.seekInjectStreamUrl(sourceID, pos);
            }
        });
        return result;
    }

    public int pauseInjectStreamUrl(final String sourceID, final boolean isPlay) {
        RunOnUIThread(new Runnable() {
            @Override
            public void run() {
                result = RtcEnginePlus.pauseInjectStreamUrl(sourceID, isPlay);
            }
        });
        return result;
    }

    /**
     *
     * @param peerId String
     * @param reason int
     * @return int
     */
    public int evictUser(final String peerId, final int reason) {
        RunOnUIThread(new Runnable() {
            @Override
            public void run() {
                result = RtcEnginePlus.evictUser(peerId, reason);
            }
        });
        return result;
    }


    public int startPlayingMovie(final String sourceId, final boolean loopback, final boolean replace, final boolean repeat) {
        RunOnUIThread(new Runnable() {
            @Override
            public void run() {
                result = RtcEnginePlus.startPlayingMovie(sourceId, loopback, replace, repeat);
            }
        });
        return result;
    }

    public int stopPlayingMovie(final String sourceID) {
        RunOnUIThread(new Runnable() {
            @Override
            public void run() {
                result = RtcEnginePlus.stopPlayingMovie(sourceID);
            }
        });
        return result;
    }

    public int pausePlayingMovie(final String sourceID, final boolean isPause) {
        RunOnUIThread(new Runnable() {
            @Override
            public void run() {
                result = RtcEnginePlus.pausePlayingMovie(sourceID, isPause);
            }
        });
        return result;
    }

    public int setMoviePosition(final String sourceID, final long pos) {
        RunOnUIThread(new Runnable() {
            @Override
            public void run() {
                result = RtcEnginePlus.setMoviePosition(sourceID, pos);
            }
        });
        return result;
    }

    /**
     * Shared slot like result: 0 until a task has stored a position, and 0 again after destroy, so
     * an off-thread call returns the previous reading.
     */
    private long position = 0;
    /**
     * Writes into position instead of result, so reading the movie position never overwrites the
     * int code the other wrappers return.
     */
    public long getMovieCurrentPosition(final String sourceID) {
        RunOnUIThread(new Runnable() {
            @Override
            public void run() {
                position = RtcEnginePlus.getMovieCurrentPosition(sourceID);
            }
        });
        return position;
    }

    /**
     *
     * @param key String
     * @param clean boolean
     * @return int
     */
    public int enableLocalVideo(final String key, final boolean clean) {
        RunOnUIThread(new Runnable() {
            @Override
            public void run() {
                result = RtcEnginePlus.enableLocalVideo(key, clean);
            }
        });
        return result;
    }

    /**
     *
     * @param flag boolean
     * @return int
     */
    public int enableLocalAudio(final boolean flag) {
        RunOnUIThread(new Runnable() {
            @Override
            public void run() {
                result = RtcEnginePlus.enableLocalAudio(flag);
            }
        });
        return result;
    }

    /**
     *
     * @param key String
     * @param enabled boolean
     * @return int
     */
    public int muteLocalVideoStream(final String key, final boolean enabled) {
        RunOnUIThread(new Runnable() {
            @Override
            public void run() {
                result = RtcEnginePlus.muteLocalVideoStream(key, enabled);
            }
        });
        return result;
    }

    /**
     *
     * @param enabled boolean
     * @return int
     */
    public int muteLocalAudioStream(final boolean enabled) {
        RunOnUIThread(new Runnable() {
            @Override
            public void run() {
                result = RtcEnginePlus.muteLocalAudioStream(enabled);
            }
        });
        return result;
    }

    public int muteAllRemoteAudioStreams(final boolean enabled) {
        RunOnUIThread(new Runnable() {
            @Override
            public void run() {
                result = RtcEnginePlus.muteAllRemoteAudioStreams(enabled);
            }
        });
        return result;
    }

    /**
     *
     * @param key String
     * @param width int
     * @param height int
     * @param frameRate int
     * @param orientationMode int
     * @return int
     */
    public int setVideoProfile(final String key, final int width, final int height, final int frameRate, final int orientationMode) {
        RunOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Forwards to the engine's encoder configuration call; width, height, frame rate
                // and orientation mode are not validated here.
                result = RtcEnginePlus.setVideoEncoderConfiguration(key, width, height, frameRate, orientationMode);
            }
        });
        return result;
    }

    /**
     *
     * @param enableSpeakerphone boolean
     * @return int
     */
    public int setEnableSpeakerphone(final boolean enableSpeakerphone) {
        RunOnUIThread(new Runnable() {
            @Override
            public void run() {
                result = RtcEnginePlus.setEnableSpeakerphone(enableSpeakerphone);
            }
        });
        return result;
    }

    public int switchCamera() {
        RunOnUIThread(new Runnable() {
            @Override
            public void run() {
                result = RtcEnginePlus.switchCamera();
            }
        });
        return result;
    }

    /**
     * Null until a task has filled it, and null again after destroy, so a first call made off the
     * main thread after init returns null.
     */
    private String[] cameraIds;
    public String[] getLocalCameraIds() {
        RunOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The engine's array reference is stored as returned; callers share that same
                // array.
                cameraIds = RtcEnginePlus.getLocalCameraIds();
            }
        });
        return cameraIds;
    }

    /**
     *
     * @param level int
     * @param pszFormat String
     * @return int
     */
    public int logMessage(final int level, final String pszFormat) {
        RunOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The tag sent to the engine is a fixed string. The line number comes from index 2
                // of the stack of the thread that executes this task, not the thread that called
                // logMessage.
                result = RtcEnginePlus.logMessage(level, pszFormat, "YSRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        });
        return result;
    }

    public boolean enableMultiCamera() {
        if(ysRoom != null) {
            // Reads the implementation's flag directly; the result is false when no implementation
            // was captured.
            return ysRoom.enableMultiCamera;
        }
        return false;
    }

    public void destroy() {
        // Both singletons are torn down before Instance is cleared, and then the shared slots are
        // reset so later reads start again from -1, 0 and null.
        if(ysRoom != null) ysRoom.destroy();
        if(manager != null) manager.destroy();
        Instance = null;
        result = -1;
        position = 0;
        cameraIds = null;
    }

    /**
     * Set by getInstance and cleared by destroy.
     */
    private static YSRoomInterface Instance = null;
    /**
     * The monitor RunOnUIThread holds while posting; getInstance locks on the class object
     * instead.
     */
    private final static Object Lock = new Object();
}
