/*
 * Chooses a camera enumerator and turns the device's cameras into source ids, then builds
 * RtcVideoCapturer objects for them. Cameras get ids "camera#N" when multi-camera mode is on, or
 * the single id "default_source_id" when it is off. init picks Camera2 if it is supported and a
 * probe capturer can be built, and otherwise falls back to Camera1. createCapturer then looks up
 * the id in the map built by getOnlineSourceIdNames. If the default id was asked for and no exact
 * match could be built, it falls back to the first camera that will open. Capturers built in
 * single-camera mode are the only ones allowed to switch cameras.
 */
package gardavex.rtc;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.chwebrtc.Camera1Enumerator;
import org.chwebrtc.Camera2Enumerator;
import org.chwebrtc.CameraEnumerator;
import org.chwebrtc.CameraVideoCapturer;
import org.chwebrtc.Logging;
import org.chwebrtc.ThreadUtils;

public class RtcVideoManager {
    //**********************************************************************************************
    private final static String TAG = "RtcVideoManager";
    private final static String CAMERA_N = "camera#";
    private final static String CAMERA_D = "default_source_id";
    /**
     * Limits which ids isValidSourceId accepts and the length of getDefaultSourceIds; it does not
     * limit how many cameras get numbered in getOnlineSourceIdNames.
     */
    private final static int MAX_N = 4;
    private final boolean mEnableMultiCamera;
    private final Context mContext;
    private final RtcVideoCapturer.RtcCapturerObserver mObserver;
    /**
     * Null until init succeeds; getOnlineSourceIdNames and createCapturer return null while it is
     * null.
     */
    private CameraEnumerator mEnumerator;

    //**********************************************************************************************
    public static RtcVideoManager create(Context aContext, RtcVideoCapturer.RtcCapturerObserver aObserver, boolean aEnableMuiltCameras) {
        // Returns null if either the context or the observer is null.
        ThreadUtils.checkIsOnMainThread();
        RtcVideoManager manager = null;

        if((aContext != null) && (aObserver != null)) {
            manager = new RtcVideoManager(aContext, aObserver, aEnableMuiltCameras);
        }

        return manager;
    }

    private RtcVideoManager(Context aContext, RtcVideoCapturer.RtcCapturerObserver aObserver, boolean aEnableMuiltCameras) {
        mContext = aContext;
        mObserver = aObserver;
        mEnableMultiCamera = aEnableMuiltCameras;
    }

    public boolean init() {
        ThreadUtils.checkIsOnMainThread();

        // Calling init again after a success keeps the enumerator already chosen.
        if(mEnumerator != null) {
            return true; // [ Exit ] ...
        }

        do {
            // Creating dummy capturer with camera2 API

            if(Camera2Enumerator.isSupported(mContext)) {
                Logging.d(TAG, "Creating dummy capturer using camera2 API");
                mEnumerator = new Camera2Enumerator(mContext);
                // The capturer is only a probe to see whether this API can open a camera; it is
                // not stored.
                RtcVideoCapturer capturer = createCapturer(null);

                if(capturer != null) {
                    break; // [ Exit ] ...
                }
            }

            // Creating dummy capturer with camera1 API

            Logging.d(TAG, "Creating dummy capturer using camera1 API (capture to texture)");
            // The true argument selects capture to texture for the Camera1 path.
            mEnumerator = new Camera1Enumerator(true);
            RtcVideoCapturer capturer = createCapturer(null);

            if(capturer != null) {
                break; // [ Exit ] ...
            }

            // Failed to create dummy capturer

            Logging.e(TAG, "Failed to create dummy capturer");
            // Both APIs failed, so the enumerator is cleared and init returns false.
            mEnumerator = null;
        } while(false);

        return mEnumerator != null;
    }

    public boolean isValidSourceId(String aSourceId) {
        boolean valid = false;

        if((aSourceId != null) && !aSourceId.isEmpty()) {
            do {
                // Valid Camera Source Id

                if(mEnableMultiCamera) {
                    // In multi-camera mode only "camera#1" to "camera#4" are valid; "camera#5" or
                    // "default_source_id" returns false.
                    for(int i = 1; i <= MAX_N; ++i) {
                        if(aSourceId.equals(CAMERA_N + i)) {
                            valid = true; break;
                        }
                    }
                } else {
                    valid = aSourceId.equals(CAMERA_D);
                }
            } while(false);
        }

        return valid;
    }

    public String getDefaultSourceId() {
        String sourceId = null;

        if(mEnableMultiCamera) {
            sourceId = CAMERA_N + "1";
        } else {
            sourceId = CAMERA_D;
        }

        return sourceId;
    }

    /**
     * Built from constants alone, so it lists four ids in multi-camera mode even if fewer cameras
     * are present.
     */
    public String[] getDefaultSourceIds() {
        String[] source = null;

        if(mEnableMultiCamera) {
            source = new String[MAX_N];

            for(int i = 1; i <= MAX_N; ++i) {
                source[(i - 1)] = CAMERA_N + i;
            }
        } else {
            source = new String[] {
                CAMERA_D
            };
        }

        return source;
    }

    public String[] getOnlineSourceIds() {
        ThreadUtils.checkIsOnMainThread();
        Map<String, String> map = getOnlineSourceIdNames();
        String[] source = null;

        // Returns null rather than an empty array when no cameras are found; the ids come in
        // HashMap order, not sorted by number.
        if((map != null) && !map.isEmpty()) {
            source = new String[map.size()];

            int i = 0;

            for(Map.Entry<String, String> entry : map.entrySet()) {
                source[i] = entry.getKey();
                i += 1;
            }
        }

        return source;
    }

    public Map<String, String> getOnlineSourceIdNames() {
        ThreadUtils.checkIsOnMainThread();
        Map<String, String> map = null;

        do {
            // Create Map

            if(mEnumerator == null) {
                break;
            }

            String[] names = mEnumerator.getDeviceNames();

            if((names == null) || (names.length <= 0)) {
                break;
            }

            map = new HashMap<String, String>();

            // [ First ] Front Camera(s)

            int i = 1;

            // Front cameras are numbered first. For devices [A back, B front, C front] this gives
            // camera#1=B, camera#2=C and camera#3=A.
            for(String deviceName : names) {
                if(mEnumerator.isFrontFacing(deviceName)) {
                    map.put(CAMERA_N + i, deviceName);
                    i += 1;
                }
            }

            // [ Then ] Back Camera(s)

            for(String deviceName : names) {
                if(!mEnumerator.isFrontFacing(deviceName)) {
                    map.put(CAMERA_N + i, deviceName);
                    i += 1;
                }
            }

            if(map.isEmpty()) {
                map = null; break;
            }

            // Filter Map

            if(!mEnableMultiCamera) {
                // In single-camera mode only the first front camera is kept (or the first back
                // camera if there is no front one), under "default_source_id"; in the example
                // above that is B.
                String first = map.get(CAMERA_N + 1);
                map.clear();
                map.put(CAMERA_D, first);
            }
        } while(false);

        return map;
    }

    public RtcVideoCapturer createCapturer(String aSourceId) {
        ThreadUtils.checkIsOnMainThread();
        RtcVideoCapturer capturer = null;

        do {
            String sourceId = aSourceId;

            // A null or empty id means the default: "camera#1" in multi-camera mode,
            // "default_source_id" otherwise.
            if((sourceId == null) || sourceId.isEmpty()) {
                sourceId = getDefaultSourceId();
            }

            if(mEnumerator == null) {
                break;
            }

            Map<String, String> map = getOnlineSourceIdNames();

            if((map == null) || map.isEmpty()) {
                break;
            }

            // An exact id match is tried first; switching is allowed only when multi-camera mode
            // is off.
            capturer = createCapturerBySourceId(sourceId, map, !mEnableMultiCamera);

            if(capturer != null) {
                break;
            }

            // The fallback only runs when the caller asked for the default; an explicit id that is
            // missing, such as "camera#3" on a two-camera phone, returns null.
            if((aSourceId == null) || aSourceId.isEmpty()) {
                capturer = createCapturerAuto(sourceId, map, !mEnableMultiCamera);
            }
        } while(false);

        return capturer;
    }

    // ********************************************************************************************
    private RtcVideoCapturer createCapturerBySourceId(String aSourceId, Map<String, String> aMap, boolean aEnableSwitch) {
        if((aSourceId == null) || (aMap == null)) {
            return null; // [ Exit ] ...
        }

        RtcVideoCapturer result = null;

        // Enumerate all devices, and create the capturer of specific source id.
        for(Map.Entry<String, String> entry : aMap.entrySet()) {
            String id = entry.getKey();
            String name = entry.getValue();

            if(!id.equals(aSourceId)) {
                continue;
            }

            // Creates a capturer using the CameraEnumerator interface and observer.
            RtcVideoCapturer capturer = RtcVideoCapturer.create(mObserver, aSourceId, aEnableSwitch, mEnumerator.isFrontFacing(name));

            if(capturer != null) {
                // Creates a camera-video-capturer with the device name created by a capturer.
                CameraVideoCapturer video = mEnumerator.createCapturer(name, capturer);

                // If the enumerator cannot build a camera capturer for the device, the method
                // returns null.
                if(video == null) {
                    break; // [ Exit ] ...
                }

                capturer.init(mContext, video);
            }

            result = capturer;
            break;
        }

        return result;
    }

    private RtcVideoCapturer createCapturerAuto(String aSourceId, Map<String, String> aMap, boolean aEnableSwitch) {
        if((aSourceId == null) || (aMap == null)) {
            return null; // [ Exit ] ...
        }

        RtcVideoCapturer result = null;

        // Enumerate all devices, and create the capturer of the first device that can be opened.
        for(Map.Entry<String, String> entry : aMap.entrySet()) {
            String id = entry.getKey();
            String name = entry.getValue();

            RtcVideoCapturer capturer = null;

            if(mEnumerator.isFrontFacing(name)) {
                Logging.d(TAG, "Creating front facing camera capturer");
                capturer = RtcVideoCapturer.create(mObserver, aSourceId, aEnableSwitch, true);
            } else {
                Logging.d(TAG, "Creating back facing camera capturer");
                capturer = RtcVideoCapturer.create(mObserver, aSourceId, aEnableSwitch, false);
            }

            if(capturer != null) {
                // Creates a camera-video-capturer with the device name created by a capturer.
                CameraVideoCapturer video = mEnumerator.createCapturer(name, capturer);

                if(video == null) {
                    continue;
                }

                capturer.init(mContext, video);
            }

            result = capturer;
            break;
        }

        return result;
    }

}
