/*
 * Joins a meeting room through a shared singleton: init stores the context and init properties,
 * then joinRoom (or joinRoomEx, which builds the parameter map) fills the local user's device
 * properties and posts them to the check-room endpoint. A result of 0 copies the role, nickname
 * and peer id from the response into the user, requests the room file list, and then, on the UI
 * thread, starts the RTC engine, sets up local video and joins the channel. Check-room HTTP errors
 * are retried through checkRoomHandler. The callbacks write _myself and roomInfo, and later steps
 * read them; destroy clears both, any pending retry and the observers.
 */
package gardavex.room;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import gardavex.bean.RoomInfo;
import gardavex.bean.RoomUser;
import gardavex.net.AsyncHandler;
import gardavex.net.AsyncHttpURLConnection;
import gardavex.rtc.RtcEnginePlus;
import gardavex.utils.ProxyUtil;
import gardavex.utils.Tool;
import gardavex.utils.YSSPUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class YSRoomInterfaceImpl {
    private static YSRoomInterfaceImpl Instance;
    /**
     * Set by init and read by joinRoom for the proxy check, the device type and the stored server
     * name, so init has to be called first.
     */
    private static volatile Context mContext;
    protected YSUrl ysUrl = YSUrl.getInstance();
    protected YSInitProperty ysInitProperty = YSInitProperty.getInstance();
    protected YSRoomObserver _roomCbk = null;
    protected YSWhiteBoardObserver _WhiteObardCBK = null;
    public RoomInfo roomInfo;
    private RoomUser _myself = new RoomUser();
    /**
     * Seconds to wait before resending a failed check-room request; this class only ever sets it
     * to 0, so retries are posted with no delay.
     */
    private int entryroomDelay;
    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance, so
     * retries run on that thread.
     */
    private Handler checkRoomHandler = new Handler();
    /**
     * Keeps the latest scheduled retry so that destroy can cancel it.
     */
    private Runnable checkRoomRunnable;
    /**
     * When false, setLocalVideo configures only the first camera id; the flag is also passed to
     * the engine at init.
     */
    protected boolean enableMultiCamera = false;

    /**
     * Creates the shared instance lazily; the second null check inside the lock stops a thread
     * that waited on the lock from creating a second instance.
     */
    public static YSRoomInterfaceImpl getInstance() {
        YSRoomInterfaceImpl localRef = Instance;

        if (localRef == null) {
            synchronized (YSRoomInterfaceImpl.class) {
                localRef = Instance;
                if (localRef == null) {
                    Instance = localRef = new YSRoomInterfaceImpl();
                }
            }
        }
        return localRef;
    }

    /*
      加入房间初始化
      */
    public void init(Context context, HashMap<String, Object> params) {
        mContext = context;
        YSInitProperty.getInstance().setInitProperty(params, "");
    }

    /*
    加入房间 第一步获取房间信息
     */
    public int joinRoom(Map<String, Object> params) {
        /*
        获取房间信息 房间类型信息
         */
        if (ProxyUtil.isWifiProxy(mContext) && _roomCbk != null) {
            // Error 112 is only reported; the join goes on regardless.
            _roomCbk.onError(112, "The HTTP agent in the network will cause UDP to be out of the mobile terminal.");
        }
        // Each join starts from a fresh user, which also replaces the null left by destroy, so
        // this attempt's callbacks have an object to fill.
        _myself = new RoomUser();
        if (Tool.isPad(mContext)) {
            _myself.properties.put("devicetype", "AndroidPad");
        } else {
            _myself.properties.put("devicetype", "AndroidPhone");
        }
        _myself.properties.put("systemversion", Build.VERSION.SDK_INT + "");//操作系统版本
        _myself.properties.put("version", "3.0.0.0");//SDK版本
        _myself.properties.put("appType", "mobileApp");

        if (YSSPUtils.contains(mContext, "classroom", "servername")) {  /*号码云匹配模式传给服务器*/
            params.put("servername", YSSPUtils.get(mContext, "classroom", "servername", ""));
            // restrict mirrors the stored server name when one exists, and is 0 otherwise.
            params.put("restrict", params.get("servername"));
        } else {
            params.put("restrict", 0);
        }
        // _roomCbk receives every result code, including 900 for a group room; the whiteboard
        // observer and the engine join are reached only on 0.
        step1CheckRoom(params, new AsyncHandler() {
            @Override
            public void onComplete(int errorcode, Object jsonobjObject) {
                if (_roomCbk != null) {
                    _roomCbk.onCheckRoom(errorcode, jsonobjObject);
                }
                if (_WhiteObardCBK != null && errorcode == 0) {
                    _WhiteObardCBK.onCheckRoom(errorcode, jsonobjObject);
                }
                if (errorcode == 0) {
                    _myself.properties.put("role", _myself.role);
                    _myself.properties.put("nickname", _myself.nickName);
                    _myself.properties.put("publishstate", 0);
                    _myself.properties.put("candraw", _myself.canDraw);
                    _myself.properties.put("roomtype", roomInfo._roomType);//房间类型
                    _myself.properties.put("id", _myself.peerId);
                    _myself.properties.put("mic", _myself.mic.toString());
                    // The user is shared with YSManager before the engine joins, because YSManager
                    // is passed to initEngine as well.
                    YSManager.getInstance()._myself = _myself;
                    // The file-list result is not used here; a received file list is delivered to
                    // the whiteboard observer inside step2GetFileList.
                    step2GetFileList(new AsyncHandler() {
                        @Override
                        public void onComplete(int errorcode, Object jsonobjObject) {
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("server", ysUrl._host);
                        // The engine config always gets port 80, whatever ysUrl._port is.
                        json.put("port",80);
                        json.put("secure", ysInitProperty.useSecure);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    final String configKeyValues = json.toString();
                    YSRoomInterface.RunOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            RtcEnginePlus.initEngine(mContext, YSManager.getInstance(), configKeyValues, "", enableMultiCamera);
                            RtcEnginePlus.enableAudioVolumeIndication(300);
                            RtcEnginePlus.enableLocalAudio(true);
                            // setLocalVideo must run before the properties are copied, because it
                            // adds the cameras, mic and SDKVersion entries that go into the join
                            // payload.
                            setLocalVideo();
                            JSONObject properties = new JSONObject(_myself.properties);
                            RtcEnginePlus.joinChannel(roomInfo._roomId, _myself.peerId, "", properties.toString());
                        }
                    });
                }
            }
        });
        return 0;
    }

    /**
     * Turns on local video and sets each camera's encoder to the room's size and frame rate, with
     * mode 2 for room type 4 and mode 1 otherwise. Each configured camera id is added to _myself,
     * and the cameras and mic JSON are written into its properties.
     */
    private void setLocalVideo() {
        JSONObject micJson = new JSONObject();
        JSONObject cameraJson = new JSONObject();
        String[] cameraIds = RtcEnginePlus.getLocalCameraIds();
        if (cameraIds != null && cameraIds.length > 0) {
            for (int i = 0; i < cameraIds.length; i++) {
                RtcEnginePlus.enableLocalVideo(cameraIds[i], true);
                if (roomInfo._roomType == 4) {
                    RtcEnginePlus.setVideoEncoderConfiguration(cameraIds[i], roomInfo.videowidth, roomInfo.videoheight,
                            roomInfo.videoframerate, 2);
                } else {
                    RtcEnginePlus.setVideoEncoderConfiguration(cameraIds[i], roomInfo.videowidth, roomInfo.videoheight,
                            roomInfo.videoframerate, 1);
                }
                // Each camera gets a default CameraInfo, whose mute and vfail values are written
                // into the cameras JSON under that camera's id.
                RoomUser.CameraInfo cameraInfo = new RoomUser.CameraInfo();
                _myself.cameraIds.add(cameraIds[i]);
                _myself.cameraInfos.put(cameraIds[i], cameraInfo);
                try {
                    JSONObject info = new JSONObject();
                    info.put("mute", cameraInfo.mute);
                    info.put("vfail", cameraInfo.vfail);
                    cameraJson.put(cameraIds[i], info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // With multi-camera off, ids ["0","1"] set up only "0", so cameras becomes
                // {"0":{...}}.
                if (!enableMultiCamera) {
                    break;
                }
            }
        } else {
            // With no camera ids, the default device (empty id) is enabled but not recorded, so
            // cameras stays "{}".
            RtcEnginePlus.enableLocalVideo("", true);
            if (roomInfo._roomType == 4) {
                RtcEnginePlus.setVideoEncoderConfiguration("", roomInfo.videowidth, roomInfo.videoheight,
                        roomInfo.videoframerate, 2);

            } else {
                RtcEnginePlus.setVideoEncoderConfiguration("", roomInfo.videowidth, roomInfo.videoheight,
                        roomInfo.videoframerate, 1);
            }
        }
        try {
            micJson.put("afail", _myself.mic.afail);
            micJson.put("mute", _myself.mic.mute);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        _myself.cameras = cameraJson.toString();
        _myself.properties.put("SDKVersion", RtcEnginePlus.getSdkVersion());
        _myself.properties.put("cameras", cameraJson);
        _myself.properties.put("mic", micJson);
    }

    /**
     * Builds the check-room parameters. key, thirdroomid and userid are added only when non-empty;
     * nickname is always added, even when null. The return value is joinRoom's constant 0.
     */
    public int joinRoomEx(String thirdroomid, String nickname, String uuid) {
        Map<String, Object> params = new HashMap<String, Object>();

        if (!TextUtils.isEmpty(ysInitProperty.appId)) {
            params.put("key", ysInitProperty.appId);
        }
        if (!TextUtils.isEmpty(thirdroomid)) {
            params.put("thirdroomid", thirdroomid);
        }
        if (!TextUtils.isEmpty(uuid)) {
            params.put("userid", uuid);
        }
        params.put("instflag", 1);
        params.put("roomtype", "");
        params.put("nickname", nickname);
        return joinRoom(params);
    }

    /**
     * Posts the parameters to the check-room endpoint. An HTTP error reschedules the same call
     * with the same parameters and handler, with no limit, until destroy removes the pending
     * runnable.
     */
    private void step1CheckRoom(final Map<String, Object> params, final AsyncHandler onComplete) {
        String url = ysUrl.getUrl(ysUrl.WEBFUNC_CHECHROOM);
        String content = Tool.mapToString(params);
        AsyncHttpURLConnection asyncHttpURLConnection = new AsyncHttpURLConnection("POST", url, content, new AsyncHttpURLConnection.AsyncHttpEvents() {
            @Override
            public void onHttpError(String errorMessage) {
                checkRoomHandler.postDelayed(checkRoomRunnable = new Runnable() {
                    @Override
                    public void run() {
                        step1CheckRoom(params, onComplete);
                    }
                }, entryroomDelay * 1000);
            }

            @Override
            public void onHttpComplete(String response) {
                // A null user means destroy has run, so the response is dropped.
                if (_myself == null) {
                    return;
                }
                entryroomDelay = 0;
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    // getInt throws when result is missing; the catch below then swallows it and
                    // onComplete is never called.
                    int errorcode = jsonObject.getInt("result");
                    if (errorcode == 0 && jsonObject.has("room")) {
                        // Room info is built only once; a later join keeps the existing object
                        // until destroy clears it.
                        if (roomInfo == null) {
                            roomInfo = new RoomInfo(jsonObject.getJSONObject("room"));
                        }
                        _myself.role = jsonObject.optInt("roomrole");
                        // Roles below 2 may draw: roles 0 and 1 give true, role 2 gives false.
                        _myself.canDraw = _myself.role < 2;
                        _myself.nickName = jsonObject.optString("nickname");
                        _myself.peerId = jsonObject.optString("thirdid");
                        // A missing or empty thirdid gives the user a random UUID as peer id.
                        if (TextUtils.isEmpty(_myself.peerId) || _myself.peerId == null) {
                            _myself.peerId = UUID.randomUUID().toString();
                        }
                    }
                    // Any room whose grouproom is not "0" turns the result into 900 for every role
                    // except student. A stored roomInfo is checked even when this response has a
                    // non-zero result.
                    if (roomInfo != null && !roomInfo.grouproom.equals("0")
                            && _myself.role != RoomUser.ROLE_TYPE_STUDENT) {
                        onComplete.onComplete(900, response);          //房间分组
                    } else {
                        onComplete.onComplete(errorcode, response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        asyncHttpURLConnection.send();
    }

    /**
     * Posts the room serial to the file-list endpoint. An HTTP error reports 11 with its message,
     * a missing result reports -1, and a response that is not valid JSON reports nothing.
     */
    private void step2GetFileList(final AsyncHandler onComplete) {
        String url = ysUrl.getUrl(ysUrl.WEBFUNC_GETFILELIST);
        String params = "serial=" + roomInfo._roomId;
        AsyncHttpURLConnection asyncHttpURLConnection = new AsyncHttpURLConnection("POST", url, params, new AsyncHttpURLConnection.AsyncHttpEvents() {
            @Override
            public void onHttpError(String errorMessage) {
                onComplete.onComplete(11, errorMessage);
            }

            @Override
            public void onHttpComplete(String response) {
                JSONObject jsonObject;
                int errorcode = -1;
                try {
                    jsonObject = new JSONObject(response);
                    errorcode = jsonObject.optInt("result", -1);//获取文件列表回调
                    if (errorcode == 0 && jsonObject.has("roomfile")) {
                        Object json = jsonObject.get("roomfile");
                        if (_WhiteObardCBK != null) {
                            _WhiteObardCBK.onFileList(json);
                        }
                    }
                    onComplete.onComplete(errorcode, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        asyncHttpURLConnection.send();
    }

    public void destroy() {
        // _myself becomes null here. An HTTP callback still in flight then returns early, since
        // only the pending retry runnable is cancelled.
        _myself = null;
        entryroomDelay = 0;
        roomInfo = null;
        if (checkRoomRunnable != null) {
            checkRoomHandler.removeCallbacks(checkRoomRunnable);
            checkRoomRunnable = null;
        }
        // The reset object stays referenced by ysUrl, while the next YSUrl.getInstance() creates a
        // new one.
        if (ysUrl != null) {
            ysUrl.destroy();
        }
        if (_roomCbk != null) {
            _roomCbk = null;
        }
        if (_WhiteObardCBK != null) {
            _WhiteObardCBK = null;
        }
    }

}
