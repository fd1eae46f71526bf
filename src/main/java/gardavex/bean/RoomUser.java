/*
 * Holds one room participant's state parsed from JSON: identity, role, drawing and chat flags,
 * publish state, microphone and per-camera status. setUserAttribute is the parser; the JSON
 * constructor and later updates both go through it, changing only fields whose keys appear and
 * copying every key into properties. getCameraInfo reads the camera state back, with a default for
 * unknown ids.
 */
package gardavex.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomUser {

    public String nickName = "";
    public String peerId = "";
    public String primaryColor = "";
    public boolean disablechat = false;
    /**
     * -1 means no role has been received yet; the ROLE_TYPE constants give the values 0 to 5.
     */
    public int role = -1;//角色
    public static int ROLE_TYPE_TEACHER = 0;//老师
    public static int ROLE_TYPE_ASSISTANT = 1;//助教
    public static int ROLE_TYPE_STUDENT = 2;//学生
    public static int ROLE_TYPE_SIDEUSER = 3;//旁听
    public static int ROLE_TYPE_HIDDEN = 4; //隐身用户
    public static int ROLE_TYPE_HEADMASTER = 5;//班主任

    public boolean canDraw = false;//是否有画笔权限
    public boolean isVideoMirror = false;//是否启用视频播放镜像翻转
    public int publishstate = PUBLISH_STATE_NONE;//是否在推流
    public static int PUBLISH_STATE_NONE = 0;//没有推流
    public static int PUBLISH_STATE = 1;//正在推流
    public Mic mic = new Mic();//mic状态
    public String cameras = "";//摄像头状态,推荐使用cameraIds来遍历
    public ArrayList<String> cameraIds = new ArrayList<>();//用来存放摄像头id
    public HashMap<String, CameraInfo> cameraInfos = new HashMap<String, CameraInfo>();//用来存放多个摄像头状态
    public HashMap<String, Integer> streams = new HashMap<String, Integer>();//用来存放视频流
    /**
     * Receives every top-level key of each attribute object, so it also keeps keys with no field
     * of their own; later updates overwrite same-named keys and never remove old ones.
     */
    public ConcurrentHashMap<String, Object> properties = new ConcurrentHashMap<String, Object>();


    public static int YSDeviceFaultNone = 0;  // 正常
    public static int YSDeviceFaultUnknown = 1; // 未知错误
    public static int YSDeviceFaultNotFind = 2; // 设备未找到
    public static int YSDeviceFaultNotAuth = 3; // 未授权使用该设备
    public static int YSDeviceFaultOccupied = 4; // 设备占用
    public static int YSDeviceFaultConError = 5; // 配置错误
    public static int YSDeviceFaultConFalse = 6; // 配置失败
    public static int YSDeviceFaultStreamOverTime = 7; // 采集超时
    public static int YSDeviceFaultStreamEmpty = 8; // 采集数据为空

    public RoomUser() {
    }

    /**
     * optString returns "" for a missing key, so an object without "properties" sets only peerId.
     * A nested "properties" object is parsed itself; any other non-empty value makes the top-level
     * object be parsed instead.
     */
    public RoomUser(JSONObject jo) {
        this.peerId = jo.optString("id");
        String propertie = jo.optString("properties");
        if (propertie != null && propertie instanceof String && !propertie.isEmpty()) {
            JSONObject props = jo.optJSONObject("properties");
            this.setUserAttribute(props != null ? props : jo);
        }
    }

    public static class Mic {
        public int afail = 0;
        public int mute = 0;

        public Mic() {
        }

        /**
         * 获取mic状态
         */
        public Mic(String mic) {
            // A null or empty string keeps both values at 0; malformed JSON is logged and also
            // leaves them at 0.
            if (!TextUtils.isEmpty(mic)) {
                try {
                    JSONObject object = new JSONObject(mic);
                    this.afail = object.optInt("afail");
                    this.mute = object.optInt("mute");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public String toString() {
            return "{\"afail\":\"" + afail + "\","
                    + "\"mute\":" + mute + "}";
        }
    }

    public static class CameraInfo {
        public int vfail = 0;
        public int mute = 0;

        public CameraInfo() {
        }

        /**
         * 获取摄像头状态
         */
        public CameraInfo(String cameraStr) {
            JSONObject object;
            try {
                // With no empty check here, an empty string makes the parser throw, leaving vfail
                // and mute at 0.
                object = new JSONObject(cameraStr);
                this.mute = object.optInt("mute");
                this.vfail = object.optInt("vfail");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public String toString() {
            return "{\"vfail\":\"" + vfail + "\"," + "\"mute\":" + mute + "}";
        }
    }

    /**
     * Each field is assigned only when its key is present, so a partial update such as
     * {"candraw":true} changes canDraw and properties and nothing else.
     */
    public void setUserAttribute(JSONObject attribute) {
        if (attribute.has("role")) {
            this.role = attribute.optInt("role", -1);
        }

        if (attribute.has("nickname")) {
            this.nickName = attribute.optString("nickname", "");
        }

        if (attribute.has("candraw")) {
            this.canDraw = attribute.optBoolean("candraw", false);
        }

        if (attribute.has("publishstate")) {
            this.publishstate = attribute.optInt("publishstate", 0);
        }

        if (attribute.has("mic")) {
            // The value is re-read as a string and parsed into a fresh Mic, so
            // {"afail":1,"mute":0} yields afail 1 and mute 0.
            this.mic = new Mic(attribute.optString("mic"));
        }

        if (attribute.has("isVideoMirror")) {
            this.isVideoMirror = attribute.optBoolean("isVideoMirror", false);
        }

        if (attribute.has("cameras")) {
            // Both collections are cleared first so cameras absent from this update disappear;
            // cameraIds then matches the cameraInfos keys one to one.
            cameraInfos.clear();
            cameraIds.clear();
            this.cameras = attribute.optString("cameras", "");
            if (!TextUtils.isEmpty(cameras)) {
                // optString can turn a non-object value into a non-empty string, in which case
                // optJSONObject returns null and no camera entries are read.
                JSONObject cameraObject = attribute.optJSONObject("cameras");
                Iterator<String> iterator = cameraObject != null
                        ? cameraObject.keys() : new ArrayList<String>().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (cameraObject.has(key)) {
                        String cameraStr = cameraObject.optString(key);
                        CameraInfo info = new CameraInfo(cameraStr);
                        cameraInfos.put(key, info);
                        cameraIds.add(key);
                    }
                }
            }
        }
        // A blank id is ignored, so an earlier peerId survives updates that carry an empty id.
        if (attribute.has("id")
                && !TextUtils.isEmpty(attribute.optString("id", ""))) {
            this.peerId = attribute.optString("id");
        }
        if (attribute.has("primaryColor")
                && !TextUtils.isEmpty(attribute.optString("primaryColor", ""))) {
            this.primaryColor = attribute.optString("primaryColor");
        }
        if (attribute.has("disablechat")) {
            this.disablechat = attribute.optBoolean("disablechat");
        }
        Iterator<String> aIterator = attribute.keys();
        while (aIterator.hasNext()) {
            String key = aIterator.next();
            properties.put(key, attribute.opt(key));
        }
    }

    /**
     * An unknown key gets a new CameraInfo with zeros that is not stored; a known key returns the
     * stored instance itself.
     */
    public CameraInfo getCameraInfo(String key) {
        CameraInfo info = new CameraInfo();
        if (cameraInfos == null || !cameraInfos.containsKey(key)) {
            return info;
        }
        info = cameraInfos.get(key);
        return info;
    }

}
