/*
 * Receives whiteboard room callbacks, holds back every call that arrives before the room join, and
 * routes the rest to the window manager, the share pad and the notice bus. Calls to onFileList,
 * onPubMsg, onDelMsg and onUserPropertyChanged made while isRoomJoin is false are queued in
 * mObserverCache. onRoomJoined sets the flag and replays them through the same methods. A second,
 * per-file cache keeps window-state messages for files whose window is not present yet, until
 * dispatchMsgCache runs for that file. Pub and delete handling runs on the UI thread of the
 * Activity given to init, so init must precede the join, and release on leave clears both caches
 * and the static flags.
 */
package com.belbezo.manage;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;
import gardavex.room.YSWhiteBoardObserver;

import com.belbezo.bean.ShareDoc;
import com.belbezo.bean.ShowPageBean;
import com.belbezo.bean.WhiteboardMsgCache;
import com.belbezo.tools.Packager;
import com.belbezo.utils.MediaUtil;
import com.ixsara.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WBSession implements YSWhiteBoardObserver {

    /**
     * Gate for every cached callback: false on creation and after release, and set to true only by
     * onRoomJoined.
     */
    private boolean isRoomJoin = false;
    private Activity mActivity = null;
    /**
     * Every pending call in arrival order, each as its callback id and its arguments.
     */
    private List<Object[]> mObserverCache = new ArrayList<>();
    /**
     * Window-state messages keyed by file id, each list in arrival order, kept until
     * dispatchMsgCache for that file replays and drops them.
     */
    private Map<String, List<WhiteboardMsgCache>> mMsgCacheMap = new HashMap<>();

    private static WBSession mInstance = null;

    /**
     * Creates the instance lazily under the class lock; after resetInstance the next call builds a
     * fresh object with empty caches.
     */
    public static WBSession getInstance() {
        synchronized (WBSession.class) {
            if (null == mInstance) {
                mInstance = new WBSession();
            }
            return mInstance;
        }
    }


    /**
     * Set by a "BigRoom" pub and cleared by its delete; release resets it to false.
     */
    public static boolean isBigRoom = false;

    /**
     * Set by a "ClassBegin" pub and cleared by its delete. onFileList and acceptDocumentChange
     * read it, and release resets it.
     */
    public static boolean isClassBegin = false;

    /**
     * The Activity's UI thread runs all pub and delete handling after the join, and both handlers
     * use it without a null check.
     */
    public void init(Activity activity) {
        mActivity = activity;
    }

    /**
     * 重置实例
     */
    public void resetInstance() {
        // Releasing first empties the caches and detaches this object from NoticeManager before
        // the singleton reference is dropped.
        release();
        if (null != mActivity) {
            mActivity = null;
        }

        // Dropping the static reference makes the next getInstance return a new object, while
        // callers still holding this one keep using it.
        if (null != mInstance) {
            mInstance = null;
        }
    }

    /**
     * 清除session
     */
    public void release() {
        isRoomJoin = false;
        isClassBegin = false;
        isBigRoom = false;
        mObserverCache.clear();
        mMsgCacheMap.clear();

        NoticeManager.getInstance().removeObserver(this);
    }

    /**
     * These ids tag queued calls in mObserverCache. onRemoteMsg, onRemoteDelMsg and
     * onConnectionLost also serve as NoticeManager notification names, and onConnectionLost is
     * only ever posted, never queued.
     */
    public final static int onFileList = 102;
    public final static int onUserPropertyChanged = 104;
    public final static int onRemoteMsg = 103;
    public final static int onRemoteDelMsg = 118;
    public final static int onConnectionLost = 109;

    /**
     * Appends the call, so that every pending call is replayed, in the order it arrived.
     */
    private void addObserverCache(int id, Object... values) {
        synchronized (WBSession.class) {
            // The varargs array is stored as it is, so the primitive ts arrives boxed as Long and
            // isEarlier as Boolean, which is what the casts in dispatchObserverCache expect.
            mObserverCache.add(new Object[]{id, values});
        }
    }

    /**
     * Replays each queued call through its public handler in arrival order, under the same lock
     * addObserverCache uses. The positions read in each case must match the order the matching
     * handler passed to addObserverCache; for example, onPubMsg stored ts at index 7 and isEarlier
     * at index 9.
     */
    private void dispatchObserverCache() {
        synchronized (WBSession.class) {
            Iterator<Object[]> iterator = mObserverCache.iterator();
            while (iterator.hasNext()) {
                Object[] entry = iterator.next();
                int key = (Integer) entry[0];
                Object[] values = (Object[]) entry[1];
                switch (key) {
                    case onFileList:
                        onFileList(values[0]);
                        break;

                    case onRemoteMsg:
                        onPubMsg((String) values[0], (String) values[1], (String) values[2],
                                (String) values[3], (String) values[4], (String) values[5],
                                (String) values[6], (Long) values[7], (String) values[8], (Boolean) values[9]);
                        break;

                    case onRemoteDelMsg:
                        onDelMsg((String) values[0], (String) values[1], (String) values[2],
                                (String) values[3], (String) values[4],
                                (String) values[5], (Long) values[6], (String) values[7]);
                        break;

                    case onUserPropertyChanged:
                        onUserPropertyChanged((RoomUser) values[0], (Map<String, Object>) values[1], (String) values[2]);
                        break;
                    default:
                        break;
                }

                // Each entry is removed after it has been handled, which leaves the list empty once
                // the loop ends.
                iterator.remove();
            }
        }
    }


    /**
     * Appends a keyed message to the file's list and creates the list on first use. For example,
     * two "MoreWhiteboardState" messages for file "12" leave a two-entry list under "12", replayed
     * in that order.
     */
    public void addMsgCache(String fileid, String key, Object... msg) {
        synchronized (MultiWhiteboardManager.class) {
            if (null == mMsgCacheMap)
                return;
            List<WhiteboardMsgCache> msgCacheList = mMsgCacheMap.get(fileid);
            if (null == msgCacheList) {
                msgCacheList = new ArrayList<>();
            }
            WhiteboardMsgCache entity = new WhiteboardMsgCache();
            entity.setKey(key);
            entity.setMsg(msg);
            msgCacheList.add(entity);
            mMsgCacheMap.put(fileid, msgCacheList);
        }
    }


    /**
     * Replays one file's cached messages and then drops that file's entry; a file with nothing
     * cached returns at once. Only "MoreWhiteboardState" entries are acted on, and any other key
     * is discarded along with the entry. The file's window should already be in
     * getWhiteBoardViewItems, because acceptMoreWhiteboardState caches the message again
     * otherwise.
     */
    public void dispatchMsgCache(String fileid) {
        synchronized (MultiWhiteboardManager.class) {
            List<WhiteboardMsgCache> msgCacheList = mMsgCacheMap.get(fileid);
            if (null == msgCacheList) {
                return;
            }
            for (WhiteboardMsgCache entity : msgCacheList) {
                switch (entity.getKey()) {
                    case "MoreWhiteboardState":
                        // Index 0 holds the boxed isEarlier and index 1 the JSON payload, the
                        // order in which acceptMoreWhiteboardState cached them.
                        acceptMoreWhiteboardState((boolean) entity.getMsg()[0], Tools.objectToJsonObject(entity.getMsg()[1]));
                        break;
                    default:
                        break;
                }
            }

            // Only the entry whose key equals fileid is removed; other files keep their caches.
            Iterator<String> iterator = mMsgCacheMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (fileid.equals(key)) {
                    iterator.remove();
                }
            }
        }
    }

    //接收到房间信息
    @Override
    public void onCheckRoom(int error, Object message) {
        // The error code is ignored. The parsed payload goes to WhiteboardInfo, which reads the
        // document server addresses and room settings from it.
        JSONObject session = Tools.objectToJsonObject(message);
        WhiteboardInfo.getInstance().setWhiteRoomInfo(session);
    }

    @Override
    public void onFileList(final Object message) {
        // The list comes on the request's own thread, before or after the join; it is handled on
        // the UI thread, where the join and the other room events come, since it opens the
        // default document on the whiteboard.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onFileList(message);
                }
            });
            return;
        }
        if (!isRoomJoin) {
            addObserverCache(onFileList, message);
            return;
        }
        Packager.AddCourseware(message);

        // Before class begins, the default document is added to the open list and shown. Once
        // class has begun, the list is only registered. The second argument to acceptShowPage is
        // true only when the room is not in multi-whiteboard mode.
        if (!isClassBegin && MultiWhiteboardManager.getInstance().getDefaultFileDoc() != null) {
            ShareDoc defaultFileDoc = MultiWhiteboardManager.getInstance().getDefaultFileDoc();
            MultiWhiteboardManager.getInstance().addOpenDocList(defaultFileDoc);

            if (null != defaultFileDoc) {
                ShowPageBean showPageBean = Packager.getShowPageBean(defaultFileDoc);
                // The page bean is turned back into JSON text and parsed. If that fails, the error
                // is printed and no page is shown, but the document stays in the open list.
                try {
                    SharePadMgr.getInstance().acceptShowPage(new JSONObject(showPageBean.toString()), !RoomControler.isMultiWhiteboard());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onRoomJoined() {
        // The flag is set before the replay so the replayed handlers take their joined path
        // instead of queuing again.
        isRoomJoin = true;
        dispatchObserverCache();
    }

    @Override
    public void onRoomRejoined() {

    }

    @Override
    public void onUserPropertyChanged(RoomUser roomUser, Map<String, Object> property, String operatorId) {
        // The call is queued with its arguments unchecked, so a null user or an empty property map
        // is only dropped when it is replayed.
        if (!isRoomJoin) {
            addObserverCache(onUserPropertyChanged, roomUser, property, operatorId);
            return;
        }

        if (null == property || property.size() <= 0 || null == roomUser)
            return;

        // Only the "candraw" key matters, and only when the changed user is the local user. For
        // example, {"candraw": true} for another peer changes nothing here.
        Iterator<Map.Entry<String, Object>> iter = property.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Object> entry = iter.next();
            if ("candraw".equals(entry.getKey())) {
                //更新画笔权限
                boolean allow = Tools.isTrue(entry.getValue());
                boolean sameID = roomUser.peerId.equals(YSRoomInterface.getInstance().getMySelf().peerId);
                if (sameID) {
                    MultiWhiteboardManager.getInstance().updatePermission(allow);
                }
            }
        }

    }

    @Override
    public void onConnectionStateChanged(int p) {
        // Every connection state change, whatever p is, is posted as onConnectionLost with no
        // arguments.
        NoticeManager.getInstance().postNotificationName(onConnectionLost);

    }

    @Override
    public void onRoomLeaved() {
        // After a leave, calls are queued again until the next onRoomJoined.
        release();
    }

    @Override
    public void onPubMsg(final String id, final String name, final String fromId, String toid, final String data,
                         String associatedUserId, String associatedMsgId, long ts, final String extraData, final boolean isEarlier) {

        if (!isRoomJoin) {
            // The arguments are queued in parameter order, and dispatchObserverCache reads them
            // back by these positions.
            addObserverCache(onRemoteMsg, id, name, fromId, toid, data, associatedUserId, associatedMsgId, ts, extraData, isEarlier);
            return;
        }

        // The notification is posted at the end of the runnable, after the flags in the switch
        // have changed, so observers see the updated isClassBegin and isBigRoom.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String strData = Tools.objectToString(data);
                JSONObject jsonData = Tools.objectToJsonObject(data);

                switch (name) {
                    case "ClassBegin":
                        // The flag is set before the class-begin handling runs.
                        isClassBegin = true;

                        acceptSignalingClassBegin(isEarlier);
                        break;

                    case "H5DocumentAction":
                    case "ExtendH5DocumentAction":
                    case "NewPptTriggerActionClick":
                    case "ExtendNewPptTriggerActionClick":
                        // All four action signals go to the manager's message buffer as the raw
                        // string together with the signal name.
                        MultiWhiteboardManager.getInstance().dispatchMessageBuffer(strData, name);
                        break;

                    case "BigRoom":
                        isBigRoom = true;
                        break;

                    case "DocumentChange":
                        acceptDocumentChange(jsonData);
                        break;

                    case "MoreWhiteboardGlobalState":
                        acceptMoreWhiteboardGlobalState(isEarlier, jsonData);
                        break;

                    case "RemoteControlCourseware":
                        //远程指令重新加载课件
                        MultiWhiteboardManager.getInstance().changeSelfReloadStatus();
                        break;

                    case "MoreWhiteboardState":
                        acceptMoreWhiteboardState(isEarlier, jsonData);
                        break;

                    case "VideoWhiteboard":
                        // Video whiteboard windows are added only in multi-whiteboard mode; in
                        // other modes the signal is still forwarded below.
                        if (RoomControler.isMultiWhiteboard()) {
                            MultiWhiteboardManager.getInstance().pubVideoWhiteboard();
                        }
                        break;

                    default:
                        break;
                }
                // Every pub, handled or not, is forwarded. The argument order (id, name, ts, data,
                // isEarlier, fromId, associatedMsgId, associatedUserId) differs from this method's
                // parameter order.
                NoticeManager.getInstance().postNotificationName(onRemoteMsg, id, name, ts, data, isEarlier, fromId, associatedMsgId, associatedUserId);
            }
        });

    }

    @Override
    public void onDelMsg(String id, final String name, String fromId, String toid, String associatedUserId
            , String associatedMsgId, long ts, final String extraData) {

        if (!isRoomJoin) {
            // The arguments are queued in parameter order, and the onRemoteDelMsg case of the
            // replay reads them back by these positions.
            addObserverCache(onRemoteDelMsg, id, name, fromId, toid, associatedUserId, associatedMsgId, ts, extraData);
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String strExtraData = Tools.objectToString(extraData);
                switch (name) {
                    case "ClassBegin":
                        // Deleting ClassBegin clears the flag before the file list is restored, so
                        // onFileList and acceptDocumentChange see the room as not in class.
                        isClassBegin = false;
                        acceptDelClassBegin(name, strExtraData);
                        break;

                    case "BigRoom":
                        isBigRoom = false;
                        break;

                    case "VideoWhiteboard":
                        if (RoomControler.isMultiWhiteboard()) {
                            MultiWhiteboardManager.getInstance().delVideoWhiteboard();
                        }
                        break;
                    default:
                        break;
                }
                // Every delete is forwarded in parameter order, with the raw extraData rather than
                // the converted string.
                NoticeManager.getInstance().postNotificationName(onRemoteDelMsg, id, name, fromId, toid, associatedUserId, associatedMsgId, ts, extraData);
            }
        });

    }

    /**
     * The webview is told of class begin for every role. A student's windows other than the
     * whiteboard are then closed. For a teacher, a message flagged isEarlier only closes the
     * default document's window, while a live one calls classBegin. A null local user or any other
     * role stops after the webview call.
     */
    private void acceptSignalingClassBegin(boolean isEarlier) {
        MultiWhiteboardManager.getInstance().sendClassBeginToWebview();
        RoomUser user = YSRoomInterface.getInstance().getMySelf();
        if (null == user) {
            return;
        }

        if (user.role == RoomUser.ROLE_TYPE_STUDENT) {
            MultiWhiteboardManager.getInstance().closeAllWindowExcludeWhiteboard();
        } else if (user.role == RoomUser.ROLE_TYPE_TEACHER) {
            if (isEarlier) {
                if (MultiWhiteboardManager.getInstance().getDefaultFileDoc() != null) {
                    ShareDoc defaultFileDoc = MultiWhiteboardManager.getInstance().getDefaultFileDoc();
                    MultiWhiteboardManager.getInstance().closeWindow(String.valueOf(defaultFileDoc.getFileid()));
                }
            } else {
                MultiWhiteboardManager.getInstance().classBegin();
            }
        }
    }

    private void acceptDelClassBegin(String name, String extraData) {
        // Unless the room keeps users after class, the file list is restored and the default
        // document is added back to the open list. The JS side is told of the deletion in every
        // case.
        if (!RoomControler.isNotLeaveAfterClass()) {
            MultiWhiteboardManager.getInstance().resumeFileList();
            MultiWhiteboardManager.getInstance().addOpenDocList(MultiWhiteboardManager.getInstance().getDefaultFileDoc());
        }
        MultiWhiteboardManager.getInstance().delMsgOfJS(extraData, name);
    }

    /**
     * Builds the document from the payload and passes it on with its isDel flag. Before class
     * begins, a change to the document currently playing media first clears the cached media URLs.
     */
    private void acceptDocumentChange(JSONObject jsonData) {

        boolean isDel = Tools.isTrue(jsonData.opt("isDel"));
        ShareDoc shareDoc = Packager.pageDoc(jsonData);

        if (MultiWhiteboardManager.getInstance().getCurrentMediaDoc() != null) {
            if (!isClassBegin && shareDoc.getFileid() == MultiWhiteboardManager.getInstance().getCurrentMediaDoc().getFileid()) {
                MediaUtil.clearMediaUrls();
            }
        }
        MultiWhiteboardManager.getInstance().onRoomFileChange(shareDoc, isDel);
    }

    /**
     * For a message flagged isEarlier, both the visibility and the window order are applied
     * whatever the type is. A live message applies only the part named by "type", and a "sort"
     * without an array does nothing. Full screen is exited for the file in every case.
     */
    private void acceptMoreWhiteboardGlobalState(boolean isEarlier, JSONObject jsonData) {
        if (null == jsonData) return;
        String state = jsonData.optString("type");//action的动作名称
        String fileid = Tools.getFileIdFromInstanceId(jsonData.optString("instanceId"));
        JSONArray sort = jsonData.optJSONArray("sort");
        boolean hideAll = jsonData.optBoolean("hideAll");//是否隐藏全部,  action=visibleToggle存在此值
        if (isEarlier) {
            SharePadMgr.getInstance().exitFullScreen(false, fileid);
            MultiWhiteboardManager.getInstance().minAllWindow(hideAll);
            MultiWhiteboardManager.getInstance().focusWindows(sort);
        } else {
            SharePadMgr.getInstance().exitFullScreen(false, fileid);
            if ("visibleToggle".equals(state)) {
                MultiWhiteboardManager.getInstance().minAllWindow(hideAll);
            } else if ("sort".equals(state)) {
                if (null != sort) {
                    MultiWhiteboardManager.getInstance().focusWindows(sort);
                }
            }
        }
    }

    /**
     * Applies one window's position, size and min/max state for the file named by the instance id.
     */
    private void acceptMoreWhiteboardState(boolean isEarlier, JSONObject jsonData) {
        if (null == jsonData) return;
        String state = jsonData.optString("type");//action的动作名称
        String fileid = Tools.getFileIdFromInstanceId(jsonData.optString("instanceId"));
        boolean _small = jsonData.optBoolean("small");
        boolean _full = jsonData.optBoolean("full");
        // optDouble gives NaN for an absent key, and that value is passed on as it is.
        double x = jsonData.optDouble("x");
        double y = jsonData.optDouble("y");
        double width = jsonData.optDouble("width");
        double height = jsonData.optDouble("height");

        //检查是否拥有该文件的Item
        boolean haveOwnWindow = MultiWhiteboardManager.getInstance().getWhiteBoardViewItems().containsKey(fileid);
        //文档未加载 缓存位置与尺寸
        if (!haveOwnWindow) {
            // The message is cached under the file id until dispatchMsgCache runs for that file.
            addMsgCache(fileid, "MoreWhiteboardState", isEarlier, jsonData);
            return;
        }

        // For a message flagged isEarlier or an "init" type, "small" takes precedence over "full"
        // when both are set. Size and position are then applied with the small flag true if either
        // flag is set.
        if (isEarlier || "init".equals(state)) {
            if (_small) {
                MultiWhiteboardManager.getInstance().minWindow(fileid, _small);
            } else if (_full) {
                MultiWhiteboardManager.getInstance().maxWindow(fileid, _full);
            }
            boolean small = _small || _full;
            MultiWhiteboardManager.getInstance().setViewSizeOfScale(fileid, new double[]{width, height}, small);
            MultiWhiteboardManager.getInstance().moveWindowOfScale(fileid, new double[]{x, y}, small);

        } else {
            // For example, width 0.5 and height 0.4 resize the window, while a zero width skips
            // the resize and nothing else is applied.
            if ("resize".equals(state) && width != 0.0f && height != 0f) {
                MultiWhiteboardManager.getInstance().setViewSizeOfScale(fileid, new double[]{width, height}, false);
            } else if ("drag".equals(state)) {
                MultiWhiteboardManager.getInstance().moveWindowOfScale(fileid, new double[]{x, y}, false);
            } else if ("small".equals(state)) {
                MultiWhiteboardManager.getInstance().setViewSizeOfScale(fileid, new double[]{width, height}, true);
                MultiWhiteboardManager.getInstance().moveWindowOfScale(fileid, new double[]{x, y}, true);
                MultiWhiteboardManager.getInstance().minWindow(fileid, _small);
            } else if ("full".equals(state)) {
                MultiWhiteboardManager.getInstance().setViewSizeOfScale(fileid, new double[]{width, height}, true);
                MultiWhiteboardManager.getInstance().moveWindowOfScale(fileid, new double[]{x, y}, true);
                MultiWhiteboardManager.getInstance().maxWindow(fileid, _full);
            }
        }

    }


}
