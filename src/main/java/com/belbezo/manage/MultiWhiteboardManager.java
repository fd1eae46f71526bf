/*
 * Keeps one shared registry of whiteboard windows and room documents for a class session, and
 * forwards calls to the right window. Windows are built per file id in createAndShowWhiteBoard, or
 * once as the single CustomMultiView in createSingleWhiteBoard. They are stored in
 * mWhiteBoardViewItems, and most public methods look a window up by that key and dispatch on its
 * concrete view type. Document state is held in mAllDocDatas (every room file), mOpenDocs (most
 * recently opened first) and mWhiteBoardDoc (file id 0). Uploads, deletes and switches update
 * these and notify the host through the IWBStateCallBack passed to init. Changes to stacking and
 * visibility are broadcast as a MoreWhiteboardGlobalState message built from mType, mInstanceId,
 * hideAll and the sorted window ids.
 */
package com.belbezo.manage;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;

import com.loopj.android.http.RequestParams;
import com.belbezo.bean.MsgType;
import com.belbezo.bean.ShareDoc;
import com.belbezo.bean.ShowPageBean;
import com.belbezo.bean.TL_PadAction;
import com.belbezo.comparator.SortFileUtil;
import com.belbezo.http.HttpHelp;
import com.belbezo.http.ResponseCallBack;
import com.belbezo.interfaces.IWBStateCallBack;
import com.belbezo.interfaces.YSWhiteboardListenerAdapter;
import com.belbezo.tools.DocumentUtil;
import com.belbezo.tools.Packager;
import com.belbezo.utils.MediaUtil;
import com.belbezo.utils.SignalingUtils;
import com.belbezo.utils.UploadFile;
import com.belbezo.viewUi.BaseMultiWhiteboard;
import com.belbezo.viewUi.CustomImageView;
import com.belbezo.viewUi.CustomMp3View;
import com.belbezo.viewUi.CustomMp4View;
import com.belbezo.viewUi.CustomMultiView;
import com.belbezo.viewUi.CustomPdfView;
import com.belbezo.viewUi.CustomWebView;
import com.ixsara.utils.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiWhiteboardManager {

    // 待设置到下一个新建窗口的文档参数，使用后置空
    private Map<String, Object> _docParams;

    /**
     * Created lazily by getInstance. resetInstance sets it back to null, so the next getInstance
     * call builds a fresh manager with empty collections.
     */
    private static MultiWhiteboardManager instance;

    /**
     * The one CustomMultiView used in single-document mode. It is never put into
     * mWhiteBoardViewItems, so methods that reach every window handle it separately before walking
     * the map. clear() drops this reference without calling release on it.
     */
    private BaseMultiWhiteboard mSingleWhiteboard;
    /**
     * Host callback stored by init. Every use is null-checked, so events raised before init or
     * after resetInstance are silently dropped.
     */
    private IWBStateCallBack mStateCallBack;
    /**
     * 视频id映射
     */
    private ConcurrentHashMap<String, String> mMediaStreamIdMap;
    /**
     * 页面对象集合
     */
    private ConcurrentHashMap<String, BaseMultiWhiteboard> mWhiteBoardViewItems;
    /**
     * 房间内所有文件
     */
    private ConcurrentHashMap<String, ShareDoc> mAllDocDatas;
    /**
     * 默认文档
     */
    private ShareDoc mDefaultFileDoc;

    /**
     * 用于保存打开过的文档列表
     */
    private ArrayList<ShareDoc> mOpenDocs;

    /**
     * 用于保存插入到文档列表中的文档
     */
    private ArrayList<String> mInListDocs;

    /**
     * 白板文档对象
     */
    private ShareDoc mWhiteBoardDoc;

    /**
     * 多窗口是否全部隐藏
     */
    private boolean hideAll;

    /**
     * Filled lazily with an empty ShareDoc by getCurrentMediaDoc, so that getter never returns
     * null.
     */
    private ShareDoc currentMediaDoc;

    /**
     * Source instance id of the window that last took focus. windowFocus compares against it to
     * skip repeated hierarchy updates, the global state message sends it, and clearEvent uses it
     * to choose whose strokes to clear.
     */
    private String mInstanceId = "";
    /**
     * Kind of global state message being sent. windowFocus sets "sort" and minOrResetWindow sets
     * "visibleToggle"; the value stays until the next of those events overwrites it.
     */
    private String mType = "sort";

    /**
     * The collections are created once here and never reassigned. clear() empties them in place,
     * so references handed out by the getters stay valid.
     */
    private MultiWhiteboardManager() {
        mMediaStreamIdMap = new ConcurrentHashMap<>(); 
        mWhiteBoardViewItems = new ConcurrentHashMap<>();
        mAllDocDatas = new ConcurrentHashMap<>();
        mOpenDocs = new ArrayList<>();
        mInListDocs = new ArrayList<>();
    }

    /**
     * Synchronized so that concurrent first calls cannot create two managers.
     */
    public synchronized static MultiWhiteboardManager getInstance() {
        if (instance == null) {
            instance = new MultiWhiteboardManager();
        }

        return instance;
    }

    /**
     * MultiWhiteboardManager 的初始化方法
     * @param callback 回调
     */
    public void init(IWBStateCallBack callback) {
        // Only stores the reference; nothing is replayed, so callbacks for earlier events are not
        // delivered.
        mStateCallBack = callback;
    }

    /**
     * 单白板及对应的webview窗口重新加载
     */
    public void reloadDocOfJS(ShowPageBean showPageBean) {
        // The file data is required because its file id selects the target window.
        if (showPageBean == null || showPageBean.getFiledata() == null) return;
        if (mSingleWhiteboard != null) {
            // The single whiteboard reloads whatever file the bean names. The cast holds because
            // createSingleWhiteBoard only ever creates a CustomMultiView.
            CustomMultiView multiView = (CustomMultiView) mSingleWhiteboard;
            multiView.reloadDocOfJS();
        }
        String fileid = showPageBean.getFiledata().getFileid();
        BaseMultiWhiteboard baseMultiWhiteboard = mWhiteBoardViewItems.get(fileid);
        // Only a web window registered for this file id reloads; other view types and unknown ids
        // are ignored.
        if (baseMultiWhiteboard instanceof CustomWebView) {
            CustomWebView webView = (CustomWebView) baseMultiWhiteboard;
            webView.reloadDocOfJS();
        }
    }

    /**
     * 通知webview上课开始
     */
    public void sendClassBeginToWebview() {
        // The key set of a ConcurrentHashMap iterates weakly consistently. Windows added or
        // removed during the loop do not throw, but they may or may not be visited.
        Set<String> set = mWhiteBoardViewItems.keySet();
        if (mSingleWhiteboard != null) {
            CustomMultiView multiView = (CustomMultiView) mSingleWhiteboard;
            multiView.classBegin();
        }
        // Only web and multi-page windows get the class-begin notice; PDF, image and media windows
        // are skipped.
        for (String fileId : set) {
            BaseMultiWhiteboard baseMultiWhiteboard = mWhiteBoardViewItems.get(fileId);
            if (baseMultiWhiteboard instanceof CustomWebView) {
                CustomWebView webView = (CustomWebView) baseMultiWhiteboard;
                webView.classBegin();
            } else if (baseMultiWhiteboard instanceof CustomMultiView) {
                CustomMultiView multiView = (CustomMultiView) baseMultiWhiteboard;
                multiView.classBegin();
            }
        }
    }

    /**
     * 分发缓存的信令消息
     */
    public void dispatchMessageBuffer(String method, String message) {
        try {
            // The method string is itself JSON, and its sourceInstanceId is reduced to a file id
            // to pick the target. Because parsing comes first, a malformed method string goes to
            // the catch and nothing is dispatched, not even to the single whiteboard.
            JSONObject json = new JSONObject(method);
            String key = json.optString("sourceInstanceId");
            key = Tools.getFileIdFromInstanceId(key);
            if (mSingleWhiteboard != null) {
                CustomMultiView multiView = (CustomMultiView) mSingleWhiteboard;
                multiView.dispatchMessageBuffer(method, message);
            }
            BaseMultiWhiteboard baseMultiWhiteboard = mWhiteBoardViewItems.get(key);
            if (baseMultiWhiteboard instanceof CustomWebView) {
                CustomWebView webView = (CustomWebView) baseMultiWhiteboard;
                webView.dispatchMessageBuffer(method, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除字迹
     */
    public void delMsgOfJS(String method, String message) {
        // Unlike dispatchMessageBuffer, which targets one window, stroke deletion goes to the
        // single whiteboard and to every registered web window.
        Set<String> set = mWhiteBoardViewItems.keySet();
        if (mSingleWhiteboard != null) {
            CustomMultiView multiView = (CustomMultiView) mSingleWhiteboard;
            multiView.delMsgOfJS(method, message);
        }
        for (String fileId : set) {
            BaseMultiWhiteboard baseMultiWhiteboard = mWhiteBoardViewItems.get(fileId);
            if (baseMultiWhiteboard instanceof CustomWebView) {
                CustomWebView webView = (CustomWebView) baseMultiWhiteboard;
                webView.delMsgOfJS(method, message);
            }
        }
    }

    /**
     * 多页 - 创建并显示白板窗口
     */
    public void createAndShowWhiteBoard(FrameLayout parentView, Context context, final ShowPageBean bean) {
        // A missing bean, file data or file id returns before any view is created or registered.
        if (bean == null || bean.getFiledata() == null) {
            return;
        }
        String fileid = bean.getFiledata().getFileid();
        if (TextUtils.isEmpty(fileid)) {
            return;
        }
        BaseMultiWhiteboard whiteBoardView;
        // A window is built only the first time a file id is seen. Later calls with the same id
        // reuse the stored view, so the listener and doc params are attached only once per window.
        if (!mWhiteBoardViewItems.containsKey(fileid)) {
            // The document type selects the view class. Web, PDF, image, MP4 and MP3 views are
            // appended above the parent's existing children, while the default multi-page view is
            // inserted at index 0 so it stays beneath them.
            DocumentUtil.DOCUMENT_TYPE documentType = DocumentUtil.documentType(bean);
            switch (documentType) {
                case WEBVIEW:
                    whiteBoardView = new CustomWebView(context);
                    parentView.addView(whiteBoardView);
                    break;
                case PDF:
                    whiteBoardView = new CustomPdfView(context);
                    parentView.addView(whiteBoardView);
                    break;
                case IMAGE:
                    whiteBoardView = new CustomImageView(context);
                    parentView.addView(whiteBoardView);
                    break;
                case MP4:
                    whiteBoardView = new CustomMp4View(context);
                    parentView.addView(whiteBoardView);
                    break;
                case MP3:
                    whiteBoardView = new CustomMp3View(context);
                    parentView.addView(whiteBoardView);
                    break;
                default:
                    whiteBoardView = new CustomMultiView(context);
                    parentView.addView(whiteBoardView, 0);
                    break;
            }

            whiteBoardView.setShowPageBean(bean);
            whiteBoardView.setParentView(parentView);
            // The listener routes window events back to this manager: enlarge and full-screen go
            // to the host callback, close goes to closeWindowByAdmin, and focus goes to the
            // stacking logic.
            whiteBoardView.setYSWhiteboardListener(new YSWhiteboardListenerAdapter() {
                @Override
                public void onWindowLarge() {                                                                                    
                    if (mStateCallBack != null) {
                    	mStateCallBack.onWindowlarge();
                    }
                }

                @Override
                public void setFullScreen(String fileId, boolean isFullScreen) {
                    super.setFullScreen(fileId, isFullScreen);
                    if(mStateCallBack != null) {
                    	mStateCallBack.onWhiteBoardFullScreen(fileId, isFullScreen);
                    }
                }

                @Override
                public void closeWindow(String fileId, String sourceInstance) {
                    super.closeWindow(fileId, sourceInstance);
                    // Passes the file id as closeWindowByAdmin's first parameter and the source
                    // instance as its second.
                    closeWindowByAdmin(fileId, sourceInstance);
                }

                @Override
                public void windowFocus(ShowPageBean cmd) {
                    super.windowFocus(cmd);
                    // Any focus event resets the message type to "sort". Re-stacking and
                    // broadcasting happen only when focus moves to a different instance: focusing
                    // window A twice in a row triggers one update, not two. A null cmd counts as
                    // the empty instance id.
                    mType = "sort";
                    String temporaryInstance = "";
                    if (cmd == null) {
                        temporaryInstance = "";
                    } else {
                        temporaryInstance = cmd.getSourceInstanceId();
                    }

                    if (!temporaryInstance.equals(mInstanceId)) {
                        mInstanceId = temporaryInstance;
                        updateHierarchy(cmd);
                    }
                    mInstanceId = temporaryInstance;
                }
            });

            // 放入map
            mWhiteBoardViewItems.put(fileid, whiteBoardView);

            // Doc params set through setDocParams are taken by the first window created afterwards
            // and then cleared, so a second new window gets none.
            if (_docParams != null && _docParams.size() > 0) {
                whiteBoardView.setDocParams(_docParams);
                _docParams = null;
            }
        } else {
            whiteBoardView = mWhiteBoardViewItems.get(fileid);
        }

        // Cached messages for this file are dispatched only after the window is in the map, so
        // handlers that look it up by file id can find it.
        WBSession.getInstance().dispatchMsgCache(fileid);

        // Runs for both new and reused windows: the page is updated, the window is focused only if
        // it is not already in front, and then all windows are re-stacked around this file.
        if (whiteBoardView != null) {
            // 更新并显示加载页面
            whiteBoardView.updatePage(bean);

            if(!whiteBoardView.isFront()){
                whiteBoardView.focus();
            }

            //调节层级
            updateHierarchy(bean);
        }
    }

    /**
     * 创建并显示单webview白板
     *
     * @param parentView
     * @param context
     * @param isShowPage          课件是否被隐藏
     * @param instanceIdPaintData
     */

    public void createSingleWhiteBoard(FrameLayout parentView, Context context, final ShowPageBean bean, final boolean isShowPage, Map<String, List<TL_PadAction>> instanceIdPaintData) {
        // The view is created on the first call only. Later calls reuse it with the new bean,
        // reset its scale and redraw strokes.
        if (bean == null || bean.getFiledata() == null) return;
        if (mSingleWhiteboard == null) {
            // Inserted at index 0 so that multi-window views added later sit above it.
            mSingleWhiteboard = new CustomMultiView(context);
            (((CustomMultiView) mSingleWhiteboard)).sethidePage(isShowPage);
            parentView.addView(mSingleWhiteboard, 0);
            mSingleWhiteboard.setSingleWhiteboard(true);
            mSingleWhiteboard.setShowPageBean(bean);
            mSingleWhiteboard.setParentView(parentView);

            mSingleWhiteboard.setYSWhiteboardListener(new YSWhiteboardListenerAdapter() {
                @Override
                public void setFullScreen(String fileId, boolean isFullScreen) {
                    super.setFullScreen(fileId, isFullScreen);
                    if(mStateCallBack != null) {
                    	mStateCallBack.onWhiteBoardFullScreen(fileId, isFullScreen);
                    }
                }
            });

            // Pending doc params are consumed here too and cleared, exactly as in the multi-window
            // path.
            if (_docParams != null && _docParams.size() > 0) {
                mSingleWhiteboard.setDocParams(_docParams);
                _docParams = null;
            }
        }
        mSingleWhiteboard.setShowPageBean(bean);  
        // Scale is forced back to 1 on every call, whatever it was before.
        float scale = 1.0F;
        mSingleWhiteboard.scaleView(scale);

        // The paint key joins file id and current page with a hyphen, so file 12 on page 3 gives
        // "12-3", while the source instance id is the bare file id "12". Clearing the old strokes
        // first means only that page's actions from instanceIdPaintData remain drawn.
        String fileId = bean.getFiledata().getFileid() + "-" + bean.getFiledata().getCurrpage();
        String sourceInstanceId = bean.getFiledata().getFileid();
        ((CustomMultiView) mSingleWhiteboard).cleanPaint();
        updatePaintData(sourceInstanceId, fileId, instanceIdPaintData);
    }

    public void changeSelfReloadStatus() {
        // Only the single whiteboard reloads; in multi-window mode, where it is null, this does
        // nothing.
        if (mSingleWhiteboard != null) {
            CustomMultiView multiView = (CustomMultiView) mSingleWhiteboard;
            multiView.reload();
        }
    }

    /**
     * 调节窗口层级关系
     */
    private void updateHierarchy(ShowPageBean bean) {
        // File id "0" is the plain whiteboard. Focusing it, or passing no file data, leaves the
        // stacking and the broadcast untouched.
        if (bean == null || bean.getFiledata() == null || "0".equals(bean.getFiledata().getFileid())) {
            return;
        }

        // Every registered window is updated: the one whose key equals the bean's file id gets
        // true and all others get false. The new order is then broadcast.
        for (String fileId : mWhiteBoardViewItems.keySet()) {
            BaseMultiWhiteboard baseMultiWhiteboard = mWhiteBoardViewItems.get(fileId);
            if (baseMultiWhiteboard == null) {
                continue;
            }
            baseMultiWhiteboard.updateHierarchy(fileId.equals(bean.getFiledata().getFileid()));
        }

        pubMoreWhiteboardGlobalStateMsg();
    }

    /**
     * 关闭窗口时删除信令
     * @param sourceInstance 窗口实例id
     */
    private void delExtendShowPageMsg(String sourceInstance) {
        // The payload carries only the instance id. If put throws JSONException, the error is
        // logged and no deletion is sent.
        try {
            JSONObject data = new JSONObject();
            data.put("sourceInstanceId", sourceInstance);
            SignalingUtils.delShowPageSignaling(sourceInstance, data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发布多窗口全局状态信令（上课后，非学生身份）
     */
    private void pubMoreWhiteboardGlobalStateMsg() {
        // Publishes only after class has begun and only when the local user is known and is not a
        // student; otherwise nothing is sent. The message goes to everyone except the sender, and
        // true is passed as pubMsg's fifth argument.
        if (WBSession.isClassBegin && YSRoomInterface.getInstance().getMySelf() != null
                && YSRoomInterface.getInstance().getMySelf().role != RoomUser.ROLE_TYPE_STUDENT) {
            try {
                JSONObject data = new JSONObject();
                data.put("type", mType);
                data.put("instanceId", mInstanceId);
                data.put("hideAll", hideAll);
                // Lowest z index first; whiteboard and multi-page windows are left out of this
                // list.
                JSONArray sort = getWindowHierarchy();
                data.put("sort", sort);
                YSRoomInterface.getInstance().pubMsg("MoreWhiteboardGlobalState", "MoreWhiteboardGlobalState", MsgType.__allExceptSender.name(), data.toString(), true, null, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取窗口层级
     * @return 按层级从小到大排列的窗口实例id
     */
    private JSONArray getWindowHierarchy() {
        // The map is keyed by z index, so two windows reporting the same hierarchy value collapse
        // into one entry, and the one iterated last wins.
        JSONArray hierarchy = new JSONArray();
        Map<Integer, String> hierarchyMap = new HashMap<>();
        Set<String> set = mWhiteBoardViewItems.keySet();
        for (String key : set) {
            // 0 为白板，不取值
            if ("0".equals(key)) {
                continue;
            }
            BaseMultiWhiteboard view = mWhiteBoardViewItems.get(key);
            if (view == null || view.getShowPageBean() == null) {
                continue;
            }
            // Multi-page windows are excluded, so only document and media windows appear in the
            // sort order.
            if (view instanceof CustomMultiView) {
                // 排除多页窗口
                continue;
            }
            int zIndex = view.getHierarchy();
            String sourceInstanceId = view.getShowPageBean().getSourceInstanceId();
            hierarchyMap.put(zIndex, sourceInstanceId);
        }

        // 层级从小到大排列
        Set<Integer> zIndexSet = hierarchyMap.keySet();
        // Sorting ascending makes the order well defined: z values 5, 2 and 9 yield the instance
        // ids for 2, 5 and 9 in that order, so the last array element is the topmost window.
        List<Integer> zIndexList = new ArrayList<>(zIndexSet);
        Collections.sort(zIndexList);

        for (Integer hierachyIndex : zIndexList) {
            hierarchy.put(hierarchyMap.get(hierachyIndex));
        }
        return hierarchy;
    }

    /**
     * Returns the live map, not a copy; callers that add or remove entries change what every
     * method here sees.
     */
    public ConcurrentHashMap<String, BaseMultiWhiteboard> getWhiteBoardViewItems() {
        return mWhiteBoardViewItems;
    }

    public void setDocParams(Map<String, Object> params) {
        // Kept until the next window is created by either create method, which consumes it and
        // sets it back to null.
        _docParams = params;
    }


    // *****************窗口操作*********************/

    /**
     * 本地修改文档状态（无权限）
     */
    public void updatePermission(boolean isCanNotWhiteboard) {
        // The flag reaches every registered window and the single whiteboard when one exists.
        for (String fileId : mWhiteBoardViewItems.keySet()) {
            BaseMultiWhiteboard view = mWhiteBoardViewItems.get(fileId);
            if (view == null) {
                continue;
            }
            view.updatePermission(isCanNotWhiteboard);
        }

        if (mSingleWhiteboard != null) {
            mSingleWhiteboard.updatePermission(isCanNotWhiteboard);
        }
    }

    /**
     * 关闭窗口 （窗口上主动关闭）
     */
    private void closeWindowByAdmin(String sourceInstanceId, String instanceId) {
        // 关闭课件，同时删除信令
        delExtendShowPageMsg(instanceId);
        // 关闭音频
        MediaUtil.removeAudioUrl(sourceInstanceId);
        // Removes the window from the map and from mOpenDocs, then refreshes the host list. Unlike
        // closeWindow, this path does not call closeWindow on the view itself.
        clearData(sourceInstanceId);
        refreshFileList();
        // 焦点恢复
        if (mOpenDocs.size() > 0) {
            // Focus returns to the most recently opened document still in mOpenDocs, at index 0.
            // If the list is empty, nothing is re-stacked.
            ShareDoc doc = mOpenDocs.get(0);
            updateHierarchy(Packager.getShowPageBean(doc));
        }
    }

    private void clearData(String sourceInstanceId) {
        // Iterator removal is used for both collections. The ArrayList would throw
        // ConcurrentModificationException if it were removed from inside a for-each loop.
        Iterator<String> iterator = mWhiteBoardViewItems.keySet().iterator();
        while (iterator.hasNext()) {
            if (sourceInstanceId.equals(iterator.next())) {
                iterator.remove();
            }
        }
        Iterator<ShareDoc> iter = mOpenDocs.iterator();
        while (iter.hasNext()) {
            ShareDoc doc = iter.next();
            // Open documents are matched by the string form of their numeric file id, so the
            // argument "42" matches a ShareDoc whose file id is 42. Every matching entry is
            // removed, not just the first.
            if (doc != null && sourceInstanceId.equals(String.valueOf(doc.getFileid()))) {
                iter.remove();
            }
        }
    }

    /**
     * 关闭视频和音频
     */
    public void closeMediaWindow(String sourceInstanceId) {
        // An empty, unknown or null-mapped id returns before anything is closed or re-stacked.
        if (TextUtils.isEmpty(sourceInstanceId)) {
            return;
        }

        if (!mWhiteBoardViewItems.containsKey(sourceInstanceId)) {
            return;
        }

        BaseMultiWhiteboard view = mWhiteBoardViewItems.get(sourceInstanceId);
        if (view == null) {
            return;
        }

        // MP4 windows delete their show-page signaling, stop the video and close. Web windows stop
        // video and close their media window but stay registered. MP3 windows delete signaling and
        // close without a stop call. Other types are left open.
        if (view instanceof CustomMp4View) {
            CustomMp4View mp4View = (CustomMp4View) view;
            delExtendShowPageMsg(view.getShowPageBean().getSourceInstanceId());
            mp4View.stopVideo();
            closeWindow(sourceInstanceId);
        } else if (view instanceof CustomWebView) {
            CustomWebView webView = (CustomWebView) view;
            webView.stopVideo();
            webView.closeMediaWindow();

        } else if (view instanceof CustomMp3View) {
            delExtendShowPageMsg(view.getShowPageBean().getSourceInstanceId());
            closeWindow(sourceInstanceId);
        }
        // 焦点恢复
        if (mOpenDocs.size() > 0) {
            ShareDoc doc = mOpenDocs.get(0);
            updateHierarchy(Packager.getShowPageBean(doc));
        }
    }

    /**
     * 根据窗口 id，关闭窗口
     */
    public void closeWindow(String sourceInstanceId) {
        // Empty or unregistered ids are ignored, so closing the same window twice does nothing the
        // second time.
        if (TextUtils.isEmpty(sourceInstanceId)) {
            return;
        }

        if (!mWhiteBoardViewItems.containsKey(sourceInstanceId)) {
            return;
        }

        BaseMultiWhiteboard view = mWhiteBoardViewItems.get(sourceInstanceId);
        if (view == null) {
            return;
        }

        // Audio cleanup is skipped for media windows and for windows without a bean. Media windows
        // are handled in closeMediaWindow instead.
        if (view.getShowPageBean() != null && !view.getShowPageBean().isMedia()) {
            // 非音视频文件，关闭音频
            MediaUtil.removeAudioUrl(sourceInstanceId);
        }

        // The window leaves the registry before it closes itself, so lookups made during closing
        // no longer find it.
        clearData(sourceInstanceId);
        view.closeWindow();
    }

    /**
     * 隐藏或显示所有窗口（白板除外）
     */
    public void minAllWindow(boolean isHide) {
        // Skips the whiteboard key "0". minOrResetWindow instead skips views whose bean is a
        // whiteboard, so the two checks can differ for a view without a bean.
        for (String fileId : mWhiteBoardViewItems.keySet()) {
            if ("0".equals(fileId)) {
                continue;
            }
            BaseMultiWhiteboard view = mWhiteBoardViewItems.get(fileId);
            if (view == null) {
                continue;
            }
            view.setVisibility(isHide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 隐藏或显示指定窗口
     */
    public void minWindow(String sourceInstanceId, boolean isHide) {
        if (TextUtils.isEmpty(sourceInstanceId)) {
            return;
        }

        if (!mWhiteBoardViewItems.containsKey(sourceInstanceId)) {
            return;
        }

        BaseMultiWhiteboard view = mWhiteBoardViewItems.get(sourceInstanceId);
        if (view == null) {
            return;
        }

        view.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    /**
     * 最大化指定窗口
     */
    public void maxWindow(String sourceInstanceId, boolean isXPromat) {
        if (TextUtils.isEmpty(sourceInstanceId)) {
            return;
        }

        if (!mWhiteBoardViewItems.containsKey(sourceInstanceId)) {
            return;
        }

        BaseMultiWhiteboard view = mWhiteBoardViewItems.get(sourceInstanceId);
        if (view == null) {
            return;
        }
        // A hidden window is made visible before maximizing, so maximizing a minimized window also
        // shows it.
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
        view.maxWindow(isXPromat);
    }

    /**
     * 最小化或者恢复窗口
     */
    public void minOrResetWindow() {
        // Toggles visibility for all windows. If every non-whiteboard window is already hidden,
        // all are shown; if even one is visible, all are hidden.
        boolean isMin = isAllWindowMin();
        minAllWindow(!isMin);

        // Each non-whiteboard window also runs its own minimize-or-restore step after the
        // visibility change above.
        for (String fileId : mWhiteBoardViewItems.keySet()) {
            BaseMultiWhiteboard view = mWhiteBoardViewItems.get(fileId);
            if (view == null || (view.getShowPageBean() != null && DocumentUtil.isWhiteboard(view.getShowPageBean()))) {
                continue;
            }
            view.minOrResetWindow();
        }

        mType = "visibleToggle";
        // Recomputed after the toggle, so the broadcast carries the new state. For example, two
        // visible windows get hidden, then no window is visible, so hideAll becomes true.
        hideAll = isAllWindowMin() ? true : false;
        pubMoreWhiteboardGlobalStateMsg();
    }

    /**
     * 是否所有窗口最小化（白板除外）
     * 
     * @return 此时已经全部隐藏
     */
    private boolean isAllWindowMin() {
        // An empty map yields true, so toggling with no windows open reports hideAll as true.
        // Views without a bean are not skipped and are checked for visibility.
        for (String fileId : mWhiteBoardViewItems.keySet()) {
            BaseMultiWhiteboard view = mWhiteBoardViewItems.get(fileId);
            if (view == null || (view.getShowPageBean() != null && DocumentUtil.isWhiteboard(view.getShowPageBean()))) {
                continue;
            }
            if (view.getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /**
     * 根据顺序，依次设置窗口焦点
     */
    public void focusWindows(JSONArray hierarchy) {
        if (hierarchy == null) {
            return;
        }
        // Windows are focused one after another in array order, matching the ascending order
        // getWindowHierarchy sends. Each instance id is reduced to a file id, and ids with no
        // registered window are skipped.
        for (int i = 0; i < hierarchy.length(); i++) {
            String instanceId = hierarchy.optString(i);
            String fileid = Tools.getFileIdFromInstanceId(instanceId);
            BaseMultiWhiteboard baseMultiWhiteboard = mWhiteBoardViewItems.get(fileid);
            if (baseMultiWhiteboard != null) {
                baseMultiWhiteboard.focus();
            }
        }
    }

    /**
     * 根据比例缩放窗口宽高
     */
    public void setViewSizeOfScale(String sourceInstanceId, double[] scale, boolean playerWhiteboardAnim) {
        if (TextUtils.isEmpty(sourceInstanceId)) {
            return;
        }

        if (!mWhiteBoardViewItems.containsKey(sourceInstanceId)) {
            return;
        }
        BaseMultiWhiteboard view = mWhiteBoardViewItems.get(sourceInstanceId);
        if (view == null) {
            return;
        }

        // Audio windows are never resized; only the other view types accept a scaled size.
        if (view instanceof CustomMp3View) {
            return;
        }

        view.setViewSizeOfScale(scale, playerWhiteboardAnim);
    }

    /**
     * 根据比例重新调整窗口位置
     */
    public void moveWindowOfScale(String sourceInstanceId, double[] scale, boolean playerWhiteboardAnim) {
        if (TextUtils.isEmpty(sourceInstanceId)) {
            return;
        }

        if (!mWhiteBoardViewItems.containsKey(sourceInstanceId)) {
            return;
        }
        BaseMultiWhiteboard view = mWhiteBoardViewItems.get(sourceInstanceId);
        if (view == null) {
            return;
        }

        // As with resizing, audio windows keep their position.
        if (view instanceof CustomMp3View) {
            return;
        }

        view.moveWindowsOfScale(scale, playerWhiteboardAnim);
    }

    /**
     * 所有全屏窗口，退出全屏
     */
    public void exitFullScreen() {
        // Only windows that report full screen are asked to exit; the single whiteboard is not
        // included.
        for (String key : mWhiteBoardViewItems.keySet()) {
            BaseMultiWhiteboard view = mWhiteBoardViewItems.get(key);
            if (view == null) {
                continue;
            }

            if (view.isFullScreen()) {
                view.exitFullScreen();
            }
        }
    }

    public float penWidthRatio() {
        // Always returns 1, whatever the window state.
        return 1;
    }

    /**
     * 切换画笔状态
     */
    public void onChangeActionPen(String instanceId) {

        // The single whiteboard is notified even when instanceId is empty or unknown. A registered
        // window is notified only when its key matches.
        if (mSingleWhiteboard != null) {
            mSingleWhiteboard.onChangeActionPen();
        }

        if (TextUtils.isEmpty(instanceId)) {
            return;
        }

        if (!mWhiteBoardViewItems.containsKey(instanceId)) {
            return;
        }
        BaseMultiWhiteboard view = mWhiteBoardViewItems.get(instanceId);
        if (view == null) {
            return;
        }

        view.onChangeActionPen();
    }

    /**
     * 全局全屏状态设置
     */
    public void setFullScreen(String sourceInstanceId, boolean isFullScreen) {
        // In single-whiteboard mode only that view changes and the map is not touched.
        if (mSingleWhiteboard != null) {
            mSingleWhiteboard.setFullScreen(isFullScreen);
            return;
        }

        // Otherwise the named window changes its full-screen state, and every other window,
        // compared by the file id in its bean, recalculates its size.
        BaseMultiWhiteboard baseMultiWhiteboard = mWhiteBoardViewItems.get(sourceInstanceId);
        if (baseMultiWhiteboard != null) {
            baseMultiWhiteboard.setFullScreen(isFullScreen);
        }
        Iterator<BaseMultiWhiteboard> iterator = mWhiteBoardViewItems.values().iterator();
        while (iterator.hasNext()) {
            BaseMultiWhiteboard whiteboard = iterator.next();
            // 不是当前的刷新状态
            if (!whiteboard.getShowPageBean().getFiledata().getFileid().equals(sourceInstanceId)) {
                whiteboard.updateWhiteboardSize();
            }
        }
    }

    /**
     * 刷新所有窗口大小
     */
    public void updateWhiteboardSize() {
        // Resizes the single whiteboard, if any, and then every registered window without
        // exception.
        if (mSingleWhiteboard != null) {
            mSingleWhiteboard.updateWhiteboardSize();
        }

        Iterator<BaseMultiWhiteboard> iterator = mWhiteBoardViewItems.values().iterator();
        while (iterator.hasNext()) {
            BaseMultiWhiteboard whiteboard = iterator.next();
            whiteboard.updateWhiteboardSize();
        }
    }


    /***********************
     * 刷新图片
     ***********************/
    
    public void refreshImage(final ShowPageBean bean, Bitmap bitmap) {
        if (bean == null || bean.getFiledata() == null) return;

        // The single whiteboard always gets the bitmap. A registered window gets it only when the
        // bean's document type is IMAGE and the stored view is a CustomImageView.
        if (mSingleWhiteboard != null) {
            CustomMultiView multiView = (CustomMultiView) mSingleWhiteboard;
            multiView.refreshImage(bitmap, bean);
        }

        String fileid = bean.getFiledata().getFileid();
        boolean isImage = DocumentUtil.documentType(bean) == DocumentUtil.DOCUMENT_TYPE.IMAGE;
        if (TextUtils.isEmpty(fileid) || !mWhiteBoardViewItems.containsKey(fileid) || !isImage) {
            return;
        }

        BaseMultiWhiteboard view = mWhiteBoardViewItems.get(fileid);
        if (view instanceof CustomImageView) {
            CustomImageView imageView = (CustomImageView) view;
            imageView.refreshImage(bitmap);
        }
    }

    public void setPdfPathForSize(File file, String currentPDFPath, ShowPageBean bean) {

        if (bean == null || bean.getFiledata() == null) return;

        // Same pattern as refreshImage: the single whiteboard always gets the path. A registered
        // PDF window first takes the new bean and then the file.
        if (mSingleWhiteboard != null) {
            CustomMultiView multiView = (CustomMultiView) mSingleWhiteboard;
            multiView.setPdfPath(file, currentPDFPath, bean);
        }

        String fileid = bean.getFiledata().getFileid();
        boolean isPdf = DocumentUtil.documentType(bean) == DocumentUtil.DOCUMENT_TYPE.PDF;
        if (TextUtils.isEmpty(fileid) || !mWhiteBoardViewItems.containsKey(fileid) || !isPdf) {
            return;
        }

        BaseMultiWhiteboard view = mWhiteBoardViewItems.get(fileid);
        if (view instanceof CustomPdfView) {
            view.setShowPageBean(bean);
            CustomPdfView pdfView = (CustomPdfView) view;
            pdfView.setPdfPath(file, currentPDFPath);
        }
    }

    // ********************************************

    /**
     * 接收更新字迹
     */
    public void updatePaintData(String sourceInstanceId, String key, Map<String, List<TL_PadAction>> instanceIdPaintData) {
        // The single whiteboard takes the strokes only when its bean's file id equals
        // sourceInstanceId. The registered window with that key is then updated too, so both can
        // receive the same data.
        if (mSingleWhiteboard != null && mSingleWhiteboard.getShowPageBean() != null && mSingleWhiteboard.getShowPageBean().getFiledata().getFileid().equals(sourceInstanceId)) {
            mSingleWhiteboard.updatePaintData(key, instanceIdPaintData);
        }

        if (TextUtils.isEmpty(sourceInstanceId)) {
            return;
        }

        if (!mWhiteBoardViewItems.containsKey(sourceInstanceId)) {
            return;
        }
        BaseMultiWhiteboard view = mWhiteBoardViewItems.get(sourceInstanceId);
        if (view == null) {
            return;
        }

        view.updatePaintData(key, instanceIdPaintData);
    }

    // *****************文档操作*****************************/
    /**
     * 将文档信息放入公共集合中
     */
    public void addDocList(ShareDoc doc) {
        // Type 1 marks the default document, which is kept as a clone. File id 0 is the whiteboard
        // document, which is kept both in its own field and in the map.
        if (doc.getType() == 1) {
            mDefaultFileDoc = doc.clone();
        }
        // 白板文档单独保存
        if (doc.getFileid() == 0) {
            setWhiteBoardDoc(doc);
        }
        // Keyed by the string form of the file id, so adding a document with an existing id
        // replaces the earlier entry.
        mAllDocDatas.put(String.valueOf(doc.getFileid()), doc);
    }

    public List<ShareDoc> getDocList() {
        // Builds a new list on each call from the stored document references, leaving out the
        // whiteboard (id 0). It sorts them with SortFileUtil using false; if sorting throws, the
        // error is logged and the unsorted order is kept.
        List<ShareDoc> fileList = Collections.synchronizedList(new ArrayList<ShareDoc>());
        if (mAllDocDatas.size() > 0) {
            for (ShareDoc doc : mAllDocDatas.values()) {
                if (doc.getFileid() != 0) {
                    fileList.add(doc);
                }
            }
            try {
                SortFileUtil.getInstance().toSort(fileList, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // In single-document mode the whiteboard document is put first at index 0;
        // callGetNextDoc's fallback relies on this position.
        if (!RoomControler.isMultiWhiteboard()) {
            fileList.add(0, mWhiteBoardDoc);
        }

        return fileList;
    }

    /**
     * 添加视频id映射
     * 
     * @param fileId id
     * @param streamId 流id
     */
    public void addStreamIdMap(String fileId, String streamId) {
        // After this call the map holds streamId for fileId, replacing any earlier stream id for
        // that file.
        if (mMediaStreamIdMap.contains(fileId)) {
            mMediaStreamIdMap.remove(fileId);
        }
        mMediaStreamIdMap.put(fileId, streamId);
    }

    /**
     * 移除视频id映射
     * 
     * @param fileId id
     */
    public void removeStreamIdMap(String fileId) {
        // Removing an absent file id leaves the map unchanged.
        if (mMediaStreamIdMap.containsKey(fileId)) {
            mMediaStreamIdMap.remove(fileId);
        }
    }

    public ConcurrentHashMap<String, String> getMediaStreamIdMap() {
        return mMediaStreamIdMap;
    }

    public ShareDoc getCurrentMediaDoc() {
        if (currentMediaDoc == null) {
            currentMediaDoc = new ShareDoc();
        }
        return currentMediaDoc;
    }

    public void setCurrentMediaDoc(ShareDoc currentMediaDoc) {
        this.currentMediaDoc = currentMediaDoc;
    }

    /**
     * 本地切换文档
     */
    public void localChangeDoc(ShareDoc doc) {
        // Before class begins, the page is shown locally through SharePadMgr, with true as its
        // second argument in single-document mode. After class begins, nothing is displayed by
        // this method.
        if (!WBSession.isClassBegin) {
            // 未上课时本地直接切换页面
            JSONObject data = Packager.pageSendData(doc);
            SharePadMgr sharePadMgr = SharePadMgr.getInstance();
            sharePadMgr.acceptShowPage(data, !RoomControler.isMultiWhiteboard());
        }

        // 切换到其他文档时，关闭原文档的音频
        if (mOpenDocs.size() > 0 && !RoomControler.isMultiWhiteboard()) {
            // In single-document mode, switching to a different file id removes the audio of the
            // document that was in front, mOpenDocs index 0. Reopening the same file keeps its
            // audio.
            ShareDoc oldDoc = mOpenDocs.get(0);
            if (oldDoc != null && oldDoc.getFileid() != doc.getFileid()) {
                MediaUtil.removeAudioUrl(String.valueOf(oldDoc.getFileid()));
            }
        }
        // The document then moves to the front of mOpenDocs, and the host is told to refresh its
        // list.
        addOpenDocList(doc);
        refreshFileList();
    }

    /**
     * 清空字迹
     */
    public void clearEvent() {
        // The single whiteboard is always cleared. One further window is chosen from mInstanceId,
        // the id of the last focused window.
        if (mSingleWhiteboard != null) {
            mSingleWhiteboard.clearEvent();
        }

        // When the focused instance is "default", only the first CustomMultiView found in the map
        // is cleared, and the method returns right away. Any other id is reduced to a file id to
        // find its window.
        boolean defaultInstance = "default".equals(mInstanceId);
        if (defaultInstance) {
            Iterator<BaseMultiWhiteboard> iterator = mWhiteBoardViewItems.values().iterator();
            while (iterator.hasNext()) {
                BaseMultiWhiteboard view = iterator.next();
                if (view instanceof CustomMultiView) {
                    view.clearEvent();
                    return;
                }
            }
        } else {
            String fileId = Tools.getFileIdFromInstanceId(mInstanceId);
            if (mWhiteBoardViewItems == null || TextUtils.isEmpty(fileId)) {
                return;
            }

            if (!mWhiteBoardViewItems.containsKey(fileId)) {
                return;
            }

            BaseMultiWhiteboard view = mWhiteBoardViewItems.get(fileId);
            if (view == null) {
                return;
            }

            view.clearEvent();
        }

    }

    public void closeNewPptVideo() {
        // Reaches the single whiteboard and every registered web window; other view types are not
        // involved.
        if (mSingleWhiteboard != null) {
            CustomMultiView multiView = (CustomMultiView) mSingleWhiteboard;
            multiView.closeNewPptVideo();
        }

        if (mWhiteBoardViewItems.size() > 0) {
            Iterator<BaseMultiWhiteboard> iterator = mWhiteBoardViewItems.values().iterator();
            while (iterator.hasNext()) {
                BaseMultiWhiteboard view = iterator.next();
                if (view instanceof CustomWebView) {
                    CustomWebView webView = (CustomWebView) view;
                    webView.closeNewPptVideo();
                }
            }
        }
    }

    // *********************文件系统********************************************

    /**
     * 上传文件到房间
     */
    public void uploadRoomFile(String serial, String filePath, int filePro) {
        // A local user is required, because their peer id and nickname are packaged with the file.
        RoomUser me = YSRoomInterface.getInstance().getMySelf();
        if (me == null) {
            return;
        }
        // The endpoint is built from the WhiteboardInfo protocol, host and port plus the upload
        // path. The upload starts with start(), and its outcome is not handled here.
        String uploadUrl = WhiteboardInfo.getInstance().getProtocol() + WhiteboardInfo.getInstance().getHost() + ":" + WhiteboardInfo.getInstance().getPort() + "/ClientAPI/uploaddocument";
        UploadFile file = new UploadFile();
        file.UploadOperation(uploadUrl);
        file.packageFile(filePath, serial + "", me.peerId, me.nickName, filePro);
        file.start();
    }

    /**
     * 删除房间文件
     */
    public void delRoomFile(String serial, final ShareDoc doc) {
        // Posts the serial and file id. Only on success is the change broadcast to other users
        // with isDel true and then applied locally; failure leaves the local list unchanged.
        String delRoomFileUrl = WhiteboardInfo.getInstance().getProtocol() + WhiteboardInfo.getInstance().getHost() + ":" + WhiteboardInfo.getInstance().getPort() + "/ClientAPI/delroomfile";

        // 添加验证字段serial
        RequestParams params = new RequestParams();
        params.put("serial", serial + "");
        params.put("fileid", doc.getFileid() + "");

        HttpHelp.getInstance().post(delRoomFileUrl, params, new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject json) {
                try {
                    JSONObject pagedata = Packager.pageSendData(doc);
                    pagedata.put("isDel", true);
                    YSRoomInterface.getInstance().pubMsg("DocumentChange", "DocumentChange", MsgType.__allExceptSender.name(), pagedata.toString(), false, null, null);
                    // 删除文件时，发布删除消息，同时调用删除方法处理
                    onRoomFileChange(doc, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(int statusCode, Throwable e, JSONObject errorResponse) {}
        });
    }

    /**
     * 房间文件改变（上传或删除）
     */
    public void onRoomFileChange(ShareDoc doc, boolean isDel) {
        // A null doc returns before the host list is refreshed.
        if (doc == null) {
            return;
        }

        if (isDel) {
            // String.valueOf of the numeric file id is never empty, so this check always passes.
            // Only files already in mAllDocDatas are closed or switched away from.
            String instantId = String.valueOf(doc.getFileid());
            if (!TextUtils.isEmpty(instantId)) {
                // 本地包含该文件
                if (mAllDocDatas.containsKey(instantId)) {
                    // In multi-window mode the file's window is closed and its show-page signaling
                    // deleted. In single-document mode the view switches to a neighbouring
                    // document, and a teacher in a started class also publishes that page.
                    if (RoomControler.isMultiWhiteboard()) {
                        // 多文档模式
                        closeWindow(instantId);
                        delExtendShowPageMsg(doc.getSourceInstanceId());
                    } else {
                        // 单文档模式
                        ShareDoc document = callGetNextDoc(doc);
                        localChangeDoc(document);
                        RoomUser me = YSRoomInterface.getInstance().getMySelf();
                        if (WBSession.isClassBegin && me != null && me.role == RoomUser.ROLE_TYPE_TEACHER) {
                            JSONObject pagedata = Packager.pageSendData(document);
                            SignalingUtils.pubShowPageSignaling(document.getSourceInstanceId(), pagedata.toString());
                        }
                    }
                    // The deleted file's entry is removed only after the switch or close above has
                    // finished.
                    Set<String> set = mAllDocDatas.keySet();
                    Iterator<String> iterator = set.iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (key.equals(instantId)) {
                            iterator.remove();
                        }
                    }
                }
            }
        } else {
            // An upload just adds or replaces the document in mAllDocDatas.
            addDocList(doc);
        }
        // The host list refreshes in every non-null case, including deletion of a file that was
        // not known locally.
        refreshFileList();
    }

    /**
     * A null document falls back to the whiteboard document.
     */
    private ShareDoc callGetNextDoc(ShareDoc oldDoc) {
        if (oldDoc == null) {
            return mWhiteBoardDoc;
        }

        // Picks the document just before the deleted one in the sorted list. With [whiteboard, A,
        // B] in single mode, deleting B at index 2 gives A, and deleting A at index 1 gives the
        // whiteboard. Index 0 or -1 (not found) also falls back to the whiteboard document.
        // getDocList is rebuilt for each of its three calls.
        int index = getIndexByDocId(oldDoc.getFileid(), getDocList());
        int size = getDocList().size();

        if (index <= 0 || index >= size) {
            return mWhiteBoardDoc;
        } else {
            return getDocList().get(index - 1);
        }
    }

    /**
     * Linear scan that returns the first matching position, skips null entries, and returns -1
     * when the id is absent.
     */
    private int getIndexByDocId(long fileId, List<ShareDoc> list) {
        for (int i = 0; i < list.size(); i++) {
            ShareDoc doc = list.get(i);
            if (doc != null && doc.getFileid() == fileId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 恢复文件列表数据
     */
    public void resumeFileList() {
        // Works on the same ShareDoc objects stored in mAllDocDatas, so the reset sticks. Each
        // document returns to page 1, step 0 of 0 and slide 1, and the whiteboard document also
        // gets a page count of 1.
        for (ShareDoc doc : getDocList()) {
            if (doc == null) {
                continue;
            }

            doc.setCurrentPage(1);
            doc.setPptstep(0);
            doc.setSteptotal(0);
            doc.setPptslide(1);
            if (doc.getFileid() == 0) {
                doc.setPagenum(1);
            }
        }
    }

    /**
     * 上传图片到房间
     */
    public void onUploadPhotos(JSONObject result) {
        // Any missing or mistyped key in the upload response throws JSONException, which ends the
        // method before anything is published or added.
        try {
            JSONObject json = result;
            ShareDoc doc = new ShareDoc();
            if (RoomControler.isMultiWhiteboard()) {
                // In multi-window mode the source instance id is "docModule_" followed by the file
                // id. In single mode it is left unset here.
                doc.setSourceInstanceId("docModule_" + json.getLong("fileid"));
            }
            doc.setSwfpath(json.getString("swfpath"));
            doc.setPagenum(json.getInt("pagenum"));
            doc.setFileid(json.getLong("fileid"));
            doc.setDownloadpath(json.getString("downloadpath"));
            doc.setSize(json.getLong("size"));
            doc.setStatus(json.getInt("status"));
            doc.setFilename(json.getString("filename"));
            doc.setFileprop(json.getInt("fileprop"));
            doc.setDynamicPPT(false);
            doc.setGeneralFile(true);
            doc.setH5Docment(false);

            // The file type is the text after the last dot, so "photo.png" gives "png". A name
            // without a dot gives the whole name, since lastIndexOf returns -1. A trailing dot
            // gives the empty string, which falls back to "jpg".
            String type = json.getString("filename").substring(json.getString("filename").lastIndexOf(".") + 1);
            if (!TextUtils.isEmpty(type)) {
                doc.setFiletype(type);
            } else {
                doc.setFiletype("jpg");
            }

            // The new file is broadcast to other users with isDel false, added locally, and, if
            // class has begun, opened for everyone through show-page signaling.
            JSONObject pagedata = Packager.pageSendData(doc);
            pagedata.put("isDel", false);
            YSRoomInterface.getInstance().pubMsg("DocumentChange", "DocumentChange", MsgType.__allExceptSender.name(), pagedata.toString(), false, null, null);
            onRoomFileChange(doc, false);
            if (WBSession.isClassBegin) {
                SignalingUtils.pubShowPageSignaling(doc.getSourceInstanceId(), pagedata.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用刷新文件列表方法
     */
    public void refreshFileList() {
        // Does nothing until init has supplied a callback.
        if (mStateCallBack != null) {
        	mStateCallBack.onRoomDocChange();
        }
    }

    public ShareDoc getDefaultFileDoc() {
        return mDefaultFileDoc;
    }

    public void setDefaultFileDoc(ShareDoc doc) {
        this.mDefaultFileDoc = doc;
    }

    /**
     * 获取已经打开过的文档
     * 
     * @return 文档列表
     */
    public ArrayList<ShareDoc> getOpenDocs() {
        // Returns the live list, ordered most recently opened first; callers that change it change
        // the focus fallback used on close.
        return mOpenDocs;
    }

    /**
     * 添加打开过的文档列表中
     * 
     * @param doc 文档
     */
    public void addOpenDocList(ShareDoc doc) {
        // A null document is ignored.
        if (doc == null) {
            return;
        }
        // Stores a clone and moves it to the front. With [B, A], opening A again gives [A, B], so
        // each file id appears at most once.
        ShareDoc openDoc = doc.clone();
        int index = getIndexByDocId(openDoc.getFileid(), mOpenDocs);
        if (index != -1 && mOpenDocs.size() > index) {
            mOpenDocs.remove(index);
        }
        mOpenDocs.add(0, openDoc);

        // 保存打开过的白板文档对象
        if (doc.getFileid() == 0) {
            mWhiteBoardDoc = openDoc;
        }
    }

    /**
     * 添加插入到文档列表中的文档
     * 
     * @param docId 文档id
     */
    public void addInListDoc(String docId) {
        // Removing before adding moves an existing id to the end, so the list keeps each id once,
        // in the order of last insertion.
        if (TextUtils.isEmpty(docId)) {
            return;
        }
        mInListDocs.remove(docId);
        mInListDocs.add(docId);
    }

    /**
     * 获取插入到文档列表中的文档
     * @return 文档列表
     */
    public ArrayList<String> getInListDocs() {
        return mInListDocs;
    }

    public ShareDoc getWhiteBoardDoc() {
        return mWhiteBoardDoc;
    }

    public void setWhiteBoardDoc(ShareDoc mWhiteBoardDoc) {
        this.mWhiteBoardDoc = mWhiteBoardDoc;
    }

    // *****************房间业务********************************

    public void resetInstance() {
        // Only the static reference and the callback are dropped. This object's windows and lists
        // stay as they are; clear() is what releases them.
        if (instance != null) {
            instance = null;
        }

        if (mStateCallBack != null) {
        	mStateCallBack = null;
        }
    }

    /**
     * 清空所有窗口和数据
     */
    public void clear() {
        // Windows are torn down first: each one has its media closed through closeMediaWindow and
        // is then released. Removals that closeMediaWindow makes during the loop are tolerated by
        // ConcurrentHashMap iteration. Afterwards every collection and document reference is
        // emptied.
        _docParams = null;
        mAllDocDatas.clear();
        // 销毁窗口
        for (String fileId : mWhiteBoardViewItems.keySet()) {
            BaseMultiWhiteboard baseMultiWhiteboard = mWhiteBoardViewItems.get(fileId);
            if (baseMultiWhiteboard != null) {
            	 //关闭窗口
                closeMediaWindow(baseMultiWhiteboard.getShowPageBean().getFiledata().getFileid());
                baseMultiWhiteboard.release();
            }
        }
        mWhiteBoardViewItems.clear();
        mInListDocs.clear();
        mOpenDocs.clear();
        mDefaultFileDoc = null;
        mWhiteBoardDoc = null;
        mSingleWhiteboard = null;
    }

    // =============================recv======================================
    
    /**
     * 设置视频和音频窗口的流
     * @param sourceInstanceId 视频id
     * @param streamId 流id
     * @param cmd
     */
    public void setStream(String sourceInstanceId, String streamId, Map<String, Object> cmd) {
        // Streams go only to web, MP4 and MP3 windows; other types, and ids mapped to null, fail
        // every instanceof check and are ignored.
        if (TextUtils.isEmpty(sourceInstanceId)) {
            return;
        }

        if (!mWhiteBoardViewItems.containsKey(sourceInstanceId)) {
            return;
        }
        BaseMultiWhiteboard view = mWhiteBoardViewItems.get(sourceInstanceId);
        if (view instanceof CustomWebView) {
            ((CustomWebView) view).setStream(streamId, cmd);
        } else if (view instanceof CustomMp4View) {
            ((CustomMp4View) view).setStream(streamId, cmd);
        } else if (view instanceof CustomMp3View) {
            ((CustomMp3View) view).setStream(streamId, cmd);
        }
    }

    /**
     * 关闭所有窗口的 loading
     */
    public void hideLoading() {
        // Skips the whiteboard key "0" and null views. Only MP4 and web windows have a loading
        // indicator to hide.
        for (String fileId : mWhiteBoardViewItems.keySet()) {
            if ("0".equals(fileId)) {
                continue;
            }
            BaseMultiWhiteboard view = mWhiteBoardViewItems.get(fileId);
            if (view == null) {
                continue;
            }
            if (view instanceof CustomMp4View) {
                CustomMp4View mp4View = (CustomMp4View) view;
                mp4View.hideLaoding();
            } else if (view instanceof CustomWebView) {
                CustomWebView webView = (CustomWebView) view;
                webView.hideLaoding();
            }
        }
    }

    /**
     * 所有视频窗口（webview和mp4）重新发布信令
     */

    public void pubVideoWhiteboard() {
        // Only MP4 and web windows republish their video signaling; a null view fails both
        // instanceof checks and is skipped.
        for (String fileId : mWhiteBoardViewItems.keySet()) {
            if ("0".equals(fileId)) {
                continue;
            }
            BaseMultiWhiteboard view = mWhiteBoardViewItems.get(fileId);
            if (view instanceof CustomMp4View) {
                CustomMp4View mp4View = (CustomMp4View) view;
                mp4View.pubVideoWhiteboard();
            } else if (view instanceof CustomWebView) {
                CustomWebView webView = (CustomWebView) view;
                webView.pubVideoWhiteboard();
            }
        }
    }

    /**
     * 删除视频窗口相关信令
     */
    public void delVideoWhiteboard() {
        // The counterpart of pubVideoWhiteboard, reaching the same MP4 and web windows, again
        // skipping key "0".
        for (String fileId : mWhiteBoardViewItems.keySet()) {
            if ("0".equals(fileId)) {
                continue;
            }
            BaseMultiWhiteboard view = mWhiteBoardViewItems.get(fileId);
            if (view instanceof CustomMp4View) {
                CustomMp4View mp4View = (CustomMp4View) view;
                mp4View.delVideoWhiteboard();
            } else if (view instanceof CustomWebView) {
                CustomWebView webView = (CustomWebView) view;
                webView.delVideoWhiteboard();
            }
        }
    }

    public void controlMedia(String sourceInstanceId, long time) {
        // time is passed unchanged to the MP4 or web window; audio windows are not controlled
        // here.
        if (TextUtils.isEmpty(sourceInstanceId)) {
            return;
        }

        if (!mWhiteBoardViewItems.containsKey(sourceInstanceId)) {
            return;
        }

        BaseMultiWhiteboard view = mWhiteBoardViewItems.get(sourceInstanceId);
        if (view == null) {
            return;
        }

        if (view instanceof CustomMp4View) {
            CustomMp4View mp4View = (CustomMp4View) view;
            mp4View.controlMedia(time);
        } else if (view instanceof CustomWebView) {
            CustomWebView webview = (CustomWebView) view;
            webview.controlMedia(time);
        }
    }

    public void pauseMedia(String sourceInstanceId, boolean isPause) {

        // Pauses or resumes MP4 and web windows only; audio windows use pauseMp3.
        if (TextUtils.isEmpty(sourceInstanceId)) {
            return;
        }

        if (!mWhiteBoardViewItems.containsKey(sourceInstanceId)) {
            return;
        }

        BaseMultiWhiteboard view = mWhiteBoardViewItems.get(sourceInstanceId);
        if (view == null) {
            return;
        }

        if (view instanceof CustomMp4View) {
            CustomMp4View mp4View = (CustomMp4View) view;
            mp4View.pauseMedia(isPause);
        } else if (view instanceof CustomWebView) {
            CustomWebView webview = (CustomWebView) view;
            webview.pauseMedia(isPause);
        }
    }

    /**
     * 暂停音频
     */
    public void pauseMp3(String sourceInstanceId, boolean isPause) {
        // Acts only when the registered view is an MP3 window; any other type is ignored.
        if (TextUtils.isEmpty(sourceInstanceId)) {
            return;
        }

        if (!mWhiteBoardViewItems.containsKey(sourceInstanceId)) {
            return;
        }

        BaseMultiWhiteboard view = mWhiteBoardViewItems.get(sourceInstanceId);
        if (view == null) {
            return;
        }

        if (view instanceof CustomMp3View) {
            CustomMp3View mp3View = (CustomMp3View) view;
            mp3View.pauseMedia(isPause);
        }
    }

    /**
     * 更新音频窗口状态
     */
    public void updateViewState(String sourceInstanceId, long overTime) {
        // overTime is forwarded only to MP3 windows; any other type is ignored.
        if (TextUtils.isEmpty(sourceInstanceId)) {
            return;
        }

        if (!mWhiteBoardViewItems.containsKey(sourceInstanceId)) {
            return;
        }
        BaseMultiWhiteboard view = mWhiteBoardViewItems.get(sourceInstanceId);
        if (view == null) {
            return;
        }

        if (view instanceof CustomMp3View) {
            CustomMp3View mp3View = (CustomMp3View) view;
            mp3View.updateViewState(overTime);
        }
    }
    
    public void classBegin() {
        // In multi-window mode, open documents are walked from the oldest to the newest (index
        // size-1 down to 0), so the most recent document's signaling goes out last. The whiteboard
        // and unregistered ids are skipped.
        if (RoomControler.isMultiWhiteboard()) {
        	//上课时,所有打开的文档发布信令，音视频窗口关闭
            for (int i = mOpenDocs.size() - 1; i >= 0; i--) {
                ShareDoc doc = mOpenDocs.get(i);
                if (doc != null) {
                    String instanceId = String.valueOf(doc.getFileid());
                    if ("0".equals(instanceId) || TextUtils.isEmpty(instanceId)) {
                        continue;
                    }

                    if (!mWhiteBoardViewItems.containsKey(instanceId)) {
                        continue;
                    }
                    BaseMultiWhiteboard whiteBoard = mWhiteBoardViewItems.get(instanceId);
                    if (whiteBoard == null) {
                        continue;
                    }

                    // Audio and video windows opened before class are removed and closed instead
                    // of published. Every other window republishes its page to everyone except the
                    // sender and then sends its own window state.
                    if (whiteBoard instanceof CustomMp4View || whiteBoard instanceof CustomMp3View) {
                        whiteBoard.removeMediaWindow();
                        whiteBoard.closeWindow();
                    } else {
                        JSONObject jsonObject = Packager.pageSendData(doc);
                        SignalingUtils.pubShowPageSignaling(doc.getSourceInstanceId(), jsonObject.toString(), MsgType.__allExceptSender.name());
                        whiteBoard.pubMoreWhiteboardStateMsg();
                    }

                }
            }
            
            // The global stacking and visibility state is sent after all the per-window messages.
            pubMoreWhiteboardGlobalStateMsg();
        } else {
            // In single-document mode only the front document, mOpenDocs index 0, is published; an
            // empty list sends nothing.
            if (mOpenDocs.size() > 0) {
                ShareDoc doc = mOpenDocs.get(0);
                JSONObject jsonObject = Packager.pageSendData(doc);
                SignalingUtils.pubShowPageSignaling(doc.getSourceInstanceId(), jsonObject.toString());
            }
        }

    }
    
    /**
     * 关闭所有窗口(除开白板)
     */
    public void closeAllWindowExcludeWhiteboard() {
        // closeWindow removes each entry while the loop is still running, which ConcurrentHashMap
        // key-set iteration allows without throwing.
        for (String fileId : mWhiteBoardViewItems.keySet()) {
            if ("0".equals(fileId)) {
                continue;
            }
            closeWindow(fileId);
        }
    }

}
