/*
 * Keeps this device's copy of a room's shared whiteboard and turns drawing actions into room
 * messages and back again. Local strokes enter through SendActions. They are serialised into
 * SharpsChange messages and published through YSRoomInterface, and parseBrush also stores them
 * locally. Remote messages arrive through didReceivedNotification and go to page display, shape
 * storage, clear, undo, redo and laser handlers. Drawings are kept per document and per "doc-page"
 * key in mAllPaintDrawData, or in mSumLettyVideo for the video board. Page files are cached in
 * mPath. Display calls go to the show-page listener in room type 4 and otherwise to
 * MultiWhiteboardManager on the UI thread.
 */
package com.belbezo.manage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.Log;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;

import com.belbezo.bean.DocumentActionBean;
import com.belbezo.bean.LaserPenBean;
import com.belbezo.bean.MsgType;
import com.belbezo.bean.ShareDoc;
import com.belbezo.bean.ShowPageBean;
import com.belbezo.bean.TL_PadAction;
import com.belbezo.bean.WB_Common;
import com.belbezo.bean.WB_LineOrArrowsBean;
import com.belbezo.bean.WB_LinePathBean;
import com.belbezo.bean.WB_RectangleBean;
import com.belbezo.bean.WB_TextBean;
import com.belbezo.bean.Wb_commonTwo;
import com.belbezo.interfaces.FaceShareControl;
import com.belbezo.interfaces.OnYsShowPageListener;
import com.belbezo.interfaces.ReloadListener;
import com.belbezo.tools.DocumentUtil;
import com.belbezo.tools.Packager;
import com.belbezo.utils.ColorUtils;
import com.belbezo.utils.FileDownLoad;
import com.belbezo.utils.FileUtils;
import com.belbezo.utils.MediaUtil;
import com.ixsara.utils.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享板 管理类
 */

public class SharePadMgr implements FaceShareControl, NoticeManager.NotificationCenterDelegate, FileDownLoad.FileDownLoadDelegate {
    //sharePad数据集合
    private Map<String, Map<String, List<TL_PadAction>>> mAllPaintDrawData = new HashMap<String, Map<String, List<TL_PadAction>>>();
    private static SharePadMgr mInstance;
    /**
     * Set by addObservers. It must be an Activity: didReceivedNotification ignores every
     * notification otherwise, and the display helpers cast it to Activity to reach the UI thread.
     */
    public Context mContext;
    /**
     * Video board strokes, keyed by the third and fourth "_" parts of the action id joined with
     * "-". It is filled by ADDVideoMap and emptied by video clear messages and by
     * resetSharePadMgr.
     */
    public Map<String, List<TL_PadAction>> mSumLettyVideo = new HashMap<String, List<TL_PadAction>>();
    /**
     * Local file path for each downloaded page, keyed "fileid-currpage". DownLoadFile and
     * didFinishLoadingFile check it before they download or display a page, and reloadCurrentDoc
     * removes an entry so that the page is fetched again.
     */
    public Map<String, String> mPath = new HashMap<String, String>();
    /**
     * Keys of pages whose download has started and not yet finished or failed. It stops
     * DownLoadFile from starting a second download for the same page.
     */
    public List<String> mDownPath = new ArrayList<String>();
    /**
     * File id and page number of the last bitmap that getBitmap decoded successfully. The page is
     * stored as a string.
     */
    public String btDoc;
    public String btpage;
    /**
     * The current laser pointer, or null when none is shown. Its mapKey ties it to one document
     * page, and move events for any other page are ignored.
     */
    public LaserPenBean mLaserPenBean = null;
    /**
     * A page's entry is removed when its download succeeds. didFailedLoadingFile uses the count to
     * stop retrying after three retries.
     */
    HashMap<String, Integer> downLoadFail = new HashMap<String, Integer>();// 文档下载失败的条数
    public ReloadListener mReloadlistener;
    public SelectMouseListener mSelectMouseListener;
    private OnYsShowPageListener mShowPageListener;

    /**
     * Told the selectMouse flag carried by whiteboardMarkTool messages from users who pass the
     * sender filter in acceptwhiteboardMarkTool.
     */
    public interface SelectMouseListener {
        void selectMouse(boolean selected);
    }

    /**
     * Creates the single manager lazily. It locks on the class so that two threads calling at the
     * same time cannot each create one.
     */
    public static SharePadMgr getInstance() {
        synchronized (SharePadMgr.class) {
            if (mInstance == null) {
                mInstance = new SharePadMgr();
            }
            return mInstance;
        }
    }

    /**
     * 销毁实例
     */
    public void resetInstance() {
        // Resets the download singleton and unregisters this object from NoticeManager before
        // dropping the instance. The next getInstance then builds a fresh manager with empty
        // collections, which needs addObservers again.
        FileDownLoad.getInstance().resetInstance();
        NoticeManager.getInstance().removeObserver(this);
        if (mInstance != null) {
            mInstance = null;
        }
    }

    /**
     * 添加通知
     */
    public void addObservers(Context mContext) {
        // Call this before remote messages are expected. It registers for remote publish, remote
        // delete and connection loss, and the last of these resets every cache through
        // resetSharePadMgr.
        this.mContext = mContext;
        NoticeManager.getInstance().addObserver(this, WBSession.onRemoteMsg);
        NoticeManager.getInstance().addObserver(this, WBSession.onRemoteDelMsg);
        NoticeManager.getInstance().addObserver(this, WBSession.onConnectionLost);// 当掉线的时候，清除数据
    }

    /**
     * Only one video listener is held. ADDVideoMap calls it each time it adds a stroke to
     * mSumLettyVideo.
     */
    public DataChangeListenerVideo mDataChangeListVideo;

    public interface DataChangeListenerVideo {
        void onChange();
    }

    public void addOnDataChangeListenerVideo(DataChangeListenerVideo dataChangeListener) {
        mDataChangeListVideo = dataChangeListener;
    }

    public void removeOnDataChangeListenerVideo(DataChangeListenerVideo dataChangeListener) {
        if (mDataChangeListVideo != null) {
            mDataChangeListVideo = null;
        }
    }

    /**
     * In room type 4, updatePaintData, setPdfPathForSize and refreshImage go to this listener
     * instead of MultiWhiteboardManager. It also always receives switchFile and exitFullScreen.
     */
    public void addOnYsShowPageListener(OnYsShowPageListener showPageListener) {
        mShowPageListener = showPageListener;
    }

    /**
     * 将图片映射到内存中
     *
     * @param showPageBean
     * @return
     */
    public Bitmap getBitmap(ShowPageBean showPageBean) {
        // Returns null for a null bean, for a page not yet in mPath and for PDF pages. PDF pages
        // are shown through setPdfPathForSize and are not decoded here.
        if (showPageBean == null) {
            return null;
        }

        String page = showPageBean.getFiledata().getFileid() + "-" + showPageBean.getFiledata().getCurrpage();
        String path = mPath.get(page);
        if (path == null) {
            return null;
        }
        if (path.endsWith(".pdf")) {
            return null;
        }
        if (btpage != null && showPageBean.getFiledata().getFileid().equals(btDoc)) {
            int page1 = Integer.parseInt(btpage);
        }
        Bitmap newbm = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The first decode only reads the image size into opt and allocates no pixels. The size is
        // needed to choose a sample size before the real decode.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);

        // The scale is the pixel count divided by 1920x1080, in integer division. For example,
        // 3840x2160 gives 8294400 / 2073600 = 4, so each side is decoded at a quarter of its size.
        // BitmapFactory rounds values that are not powers of two down to a power of two.
        int initialSize = opt.outHeight * opt.outWidth / (1920 * 1080);
        if (initialSize > 1) {
            opt.inSampleSize = initialSize;
        }
        // RGB_565 uses two bytes per pixel and no alpha, which halves memory compared with
        // ARGB_8888.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inJustDecodeBounds = false;
        // 获取资源图片
        try {
            newbm = BitmapFactory.decodeFile(path, opt);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        if (newbm != null) {
            // The last-decoded markers change only after a successful decode.
            btDoc = showPageBean.getFiledata().getFileid();
            btpage = String.valueOf(showPageBean.getFiledata().getCurrpage());
        }

        return newbm;
    }

    /**
     * 发送画画数据
     *
     * @param IRoomAttr
     * @param obj
     */
    @Override
    public void SendActions(int IRoomAttr, Object obj) {

        // Only TL_PadAction objects are handled. Attribute 1 publishes a new shape and 3 publishes
        // a clear for the action's id; any other value is ignored.
        if (obj instanceof TL_PadAction) {
            switch (IRoomAttr) {
                case 1: // 画画
                    addAction(obj);
                    break;

                case 3: // 删除
                    deleteAction(obj);
                    break;
            }
        }
    }

    /**
     * 清除视频画板的涂鸦
     */
    public void removeVideoShare() {
        // The message id is the current time in milliseconds followed by a number from
        // Tools.getRandom(1001, 9999). The "###" part is required by the id checks used elsewhere
        // in this class.
        String randomId = String.valueOf(System.currentTimeMillis()) + Tools.getRandom(1001, 9999);
        String actionId = "clear_" + randomId + "###_SharpsChange_videoDrawBoard-1";

        try {
            String nickname = YSRoomInterface.getInstance().getMySelf().nickName != null
                    ? YSRoomInterface.getInstance().getMySelf().nickName : "";

            JSONObject data = new JSONObject();

            // The clear id is the message id up to its first "#", that is "clear_" plus the
            // timestamp and random digits.
            data.put("clearActionId", actionId.substring(0, actionId.indexOf("#")));
            data.put("eventType", "clearEvent");
            data.put("actionName", "ClearAction");
            data.put("whiteboardID", "videoDrawBoard");
            data.put("nickname", nickname);
            // Sent as a delete of a SharpsChange message with whiteboardID videoDrawBoard.
            // Receivers then handle it in onRemoteDelMsg.
            YSRoomInterface.getInstance().delMsg("SharpsChange", actionId, MsgType.__all.name(), data.toString());
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * 删除画画数据
     *
     * @param obj
     */
    private void deleteAction(Object obj) {
        // Publishes a ClearAction under the action's own id. Receivers clear that board page in
        // ClearEvent.
        TL_PadAction pad = (TL_PadAction) obj;
        if (pad == null) {
            return;
        }

        try {
            String nickname = YSRoomInterface.getInstance().getMySelf().nickName != null
                    ? YSRoomInterface.getInstance().getMySelf().nickName : "";

            JSONObject data = new JSONObject();

            // pad.id must contain "#". Otherwise indexOf returns -1 and substring throws
            // StringIndexOutOfBoundsException, which the JSONException handler does not catch.
            data.put("clearActionId", pad.id.substring(0, pad.id.indexOf("#")));
            data.put("eventType", "clearEvent");
            data.put("actionName", "ClearAction");
            data.put("whiteboardID", pad.whiteboardID);
            data.put("nickname", nickname);
            // The fifth argument is true here as in addAction. The two trailing arguments are
            // null.
            YSRoomInterface.getInstance().pubMsg("SharpsChange",
                    pad.id,
                    MsgType.__all.name(),
                    data.toString(),
                    true,
                    null,
                    null);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * 添加画画
     *
     * @param obj
     */
    private void addAction(Object obj) {

        // Builds a two-level message from the action: a Wb_commonTwo holding the class name, shape
        // id and shape data, inside a WB_Common envelope holding the event, nickname and board. It
        // stores the shape locally and then publishes it.
        TL_PadAction pad = (TL_PadAction) obj;
        if (pad == null) {
            return;
        }

        Wb_commonTwo shape_data = null;
        WB_Common wb_common = null;
        ArrayList<List<Float>> pointCoordinatePairs;

        // Ids without "###" are dropped. Every store and clear routine in this class applies the
        // same check, so such an action could never be matched later.
        if (!pad.id.contains("###")) {
            return;
        }

        // An id shaped "a_b###_12_3" splits into four parts. Part 2, "12", names the board when
        // boardType is 3, and parts 2 and 3 later form the store key "12-3".
        String actionId[] = pad.id.split("_");

        switch (pad.nActionMode) {
            case ft_line:
            case ft_arrowLine:
                /**
                 * 线
                 */
                PointF point1 = null;
                PointF point2 = null;

                // A finished line carries two points. A line still being dragged carries one point
                // and uses ptSizingEnd as its end.
                if (pad.points.size() == 2) {
                    point1 = pad.points.get(0);
                    point2 = pad.points.get(1);
                } else if (pad.points.size() == 1) {
                    point1 = pad.points.get(0);
                    point2 = pad.ptSizingEnd;
                }
                // With no points both ends stay null and nothing is published.
                if ((point1 == null && point2 == null)) {
                    return;
                }
                // The second end-cap entry marks the arrow head. parseBrush reads the same entry
                // back to tell an arrow from a plain line.
                String[] endCapShapes = new String[]{"", ""};// 箭头line
                if (pad.nActionMode == TL_PadAction.factoryType.ft_arrowLine) {
                    endCapShapes[0] = "";
                    endCapShapes[1] = "arrow";
                } else if (pad.nActionMode == TL_PadAction.factoryType.ft_line) {
                    endCapShapes[0] = "";
                    endCapShapes[1] = "";
                }

                WB_LineOrArrowsBean lineOrArrowsBean = new WB_LineOrArrowsBean();
                lineOrArrowsBean.setX1(point1.x);
                lineOrArrowsBean.setY1(point1.y);
                lineOrArrowsBean.setX2(point2.x);
                lineOrArrowsBean.setY2(point2.y);
                lineOrArrowsBean.setStrokeWidth(pad.nPenWidth);
                lineOrArrowsBean.setCapStyle("round");
                lineOrArrowsBean.setDash("");
                lineOrArrowsBean.setColor(ColorUtils.toRGB(pad.nPenColor));
                lineOrArrowsBean.setEndCapShapes(endCapShapes);
                // The shape id is the action id up to the first "#". undoEventBrush later compares
                // the shapeId field against stored action ids.
                shape_data = new Wb_commonTwo();
                shape_data.setClassName("Line");
                shape_data.setId(pad.id.substring(0, pad.id.indexOf("#")));
                shape_data.setData(lineOrArrowsBean);

                wb_common = new WB_Common();
                wb_common.setCodeID(pad.sID);
                wb_common.setEventType("shapeSaveEvent");
                wb_common.setActionName("AddShapeAction");
                wb_common.setShapeId(shape_data.getId());
                // An empty string is sent when this user's nickname is null or empty.
                wb_common.setNickname((YSRoomInterface.getInstance().getMySelf().nickName == null || "".equals(YSRoomInterface.getInstance().getMySelf().nickName)) ? "" : YSRoomInterface.getInstance().getMySelf().nickName);

                // For board type 3 the board id is taken from the action id itself and the shape
                // is marked as not on the baseboard. Other lines use the action's whiteboardID.
                if (pad.boardType == 3) {
                    wb_common.setWhiteboardID(actionId[2] != null ? actionId[2] : "default");
                    wb_common.setBaseboard(false);
                } else {
                    wb_common.setWhiteboardID(pad.whiteboardID);
                }
                wb_common.setData(shape_data);
                break;

            case ft_markerPen:     //荧光笔
            case ft_Eraser:   //橡皮擦
                /**
                 * 线段
                 */
                WB_LinePathBean penBean = new WB_LinePathBean();
                penBean.setOrder(3);
                penBean.setTailSize(3);
                penBean.setSmooth(true);
                penBean.setPointSize(pad.nPenWidth);

                // An unfilled marker is sent as rgba with alpha 0.5, and a filled marker as a
                // plain RGB string. The eraser is always sent as "#000". parseBrush uses the "#"
                // or "rgba" form to restore bIsFill.
                if (pad.nActionMode == TL_PadAction.factoryType.ft_markerPen && (!pad.bIsFill)) {
                    Integer color[] = ColorUtils.RGB(pad.nPenColor);
                    penBean.setPointColor("rgba(" + color[0] + "," + color[1] + "," + color[2] + "," + 0.5 + ")");
                } else if (pad.nActionMode == TL_PadAction.factoryType.ft_markerPen && pad.bIsFill) {
                    int penColor = pad.nPenColor;
                    String rgb = ColorUtils.toRGB(penColor);
                    penBean.setPointColor(rgb);
                } else {
                    penBean.setPointColor("#000");
                }

                // Paths with two points or fewer are not sent at all.
                if (pad.points.size() <= 2) {
                    return;
                }

                // 新增数组方式传递线段数据
                pointCoordinatePairs = new ArrayList<List<Float>>();
                for (int i = 0; i < pad.points.size(); i++) {
                    List<Float> pointItem = new ArrayList<Float>();
                    PointF point = pad.points.get(i);
                    float x = point.x;
                    float y = point.y;

                    pointItem.add(x);
                    pointItem.add(y);

                    pointCoordinatePairs.add(pointItem);
                }
                penBean.setPointCoordinatePairs(pointCoordinatePairs);

                shape_data = new Wb_commonTwo();
                // The class name decides how receivers rebuild the path: LinePath becomes a marker
                // stroke and ErasedLinePath becomes an eraser stroke.
                shape_data.setClassName(pad.nActionMode == TL_PadAction.factoryType.ft_markerPen ? "LinePath" : "ErasedLinePath");
                shape_data.setId(pad.id.substring(0, pad.id.indexOf("#")));
                shape_data.setData(penBean);

                wb_common = new WB_Common();
                wb_common.setCodeID(pad.sID);
                wb_common.setEventType("shapeSaveEvent");
                wb_common.setActionName("AddShapeAction");
                wb_common.setShapeId(shape_data.getId());
                wb_common.setNickname((YSRoomInterface.getInstance().getMySelf().nickName == null || "".equals(YSRoomInterface.getInstance().getMySelf().nickName)) ? "" : YSRoomInterface.getInstance().getMySelf().nickName);
                // Board type 2 always targets videoDrawBoard. On the receiving side StoreAction
                // therefore routes it to mSumLettyVideo.
                if (pad.boardType == 2) {
                    wb_common.setWhiteboardID("videoDrawBoard");
                    wb_common.setBaseboard(false);
                } else if (pad.boardType == 3) {
                    wb_common.setWhiteboardID(actionId[2] != null ? actionId[2] : "default");
                    wb_common.setBaseboard(false);
                } else {
                    wb_common.setWhiteboardID(pad.whiteboardID);
                    wb_common.setBaseboard(false);
                }
                wb_common.setData(shape_data);
                break;

            case ft_Rectangle:
            case ft_Ellipse:
                /**
                 * 矩形或者是圆
                 */
                PointF origin = null;
                PointF insize = null;

                if (pad.points.size() == 2) {
                    origin = pad.points.get(0);
                    insize = pad.points.get(1);
                } else if (pad.points.size() == 1) {
                    origin = pad.points.get(0);
                    insize = pad.ptSizingEnd;
                }
                if (origin == null || insize == null) {
                    return;
                }

                // The second point is sent as width and height without any conversion. Callers
                // must already hold a size there, and parseBrush puts width and height back into
                // points[1].
                WB_RectangleBean rectangleBean = new WB_RectangleBean();
                rectangleBean.setX(origin.x);//坐标x
                rectangleBean.setY(origin.y);//坐标y
                rectangleBean.setWidth(insize.x);// 宽度
                rectangleBean.setHeight(insize.y);// 高度
                rectangleBean.setStrokeWidth(pad.nPenWidth);
                rectangleBean.setStrokeColor(ColorUtils.toRGB(pad.nPenColor));
                // A filled shape uses the pen colour for its fill. An unfilled one sends
                // "transparent", which parseBrush turns back into bIsFill false.
                if (pad.bIsFill) {
                    rectangleBean.setFillColor(ColorUtils.toRGB(pad.nPenColor));// 实心rectangle
                } else {
                    rectangleBean.setFillColor("transparent");// 空心rectangle
                }

                shape_data = new Wb_commonTwo();
                shape_data.setClassName(pad.nActionMode == TL_PadAction.factoryType.ft_Rectangle ? "Rectangle" : "Ellipse");
                shape_data.setId(pad.id.substring(0, pad.id.indexOf("#")));
                shape_data.setData(rectangleBean);

                wb_common = new WB_Common();
                wb_common.setCodeID(pad.sID);
                wb_common.setEventType("shapeSaveEvent");
                wb_common.setActionName("AddShapeAction");
                wb_common.setShapeId(shape_data.getId());
                wb_common.setNickname((YSRoomInterface.getInstance().getMySelf().nickName == null || "".equals(YSRoomInterface.getInstance().getMySelf().nickName)) ? "" : YSRoomInterface.getInstance().getMySelf().nickName);

                if (pad.boardType == 3) {
                    wb_common.setWhiteboardID(actionId[2] != null ? actionId[2] : "default");
                    wb_common.setBaseboard(false);
                } else {
                    wb_common.setWhiteboardID(pad.whiteboardID);
                }
                wb_common.setData(shape_data);
                break;

            case ft_Text:  // 文本
                /**
                 * 文本
                 */
                WB_TextBean textBean = new WB_TextBean();
                // Text needs at least one point. Only the first point, the text's origin, is sent.
                textBean.setX(pad.points.get(0).x);
                textBean.setY(pad.points.get(0).y);
                textBean.setText(pad.sText);
                textBean.setColor(ColorUtils.toRGB(pad.nPenColor));
                // The pen width becomes the font size in the fourth-from-last position. For
                // example, width 24 gives "normal normal 24px ..." and parseBrush takes the third
                // space-separated token, "24px", and reads it back as 24.
                textBean.setFont("normal normal " + pad.nPenWidth + "px " + "微软雅黑");
                textBean.setForcedWidth(pad.forcedWidth);// 文本框的改变宽度后的存储数据
                textBean.setForcedHeight(0);//文本框的改变高度后的存储数据
                textBean.setV(1);// 文本框时候改变width,height,需要赋值为1

                shape_data = new Wb_commonTwo();
                shape_data.setClassName("Text");
                shape_data.setId(pad.id.substring(0, pad.id.indexOf("#")));
                shape_data.setData(textBean);

                wb_common = new WB_Common();
                wb_common.setCodeID(pad.sID);
                wb_common.setEventType("shapeSaveEvent");
                wb_common.setActionName("AddShapeAction");
                wb_common.setShapeId(shape_data.getId());
                wb_common.setNickname((YSRoomInterface.getInstance().getMySelf().nickName == null || "".equals(YSRoomInterface.getInstance().getMySelf().nickName)) ? "" : YSRoomInterface.getInstance().getMySelf().nickName);

                wb_common.setWhiteboardID(pad.whiteboardID);
                if (pad.boardType == 3) {
                    wb_common.setWhiteboardID(actionId[2] != null ? actionId[2] : "default");
                    wb_common.setBaseboard(false);
                }
                wb_common.setData(shape_data);
                break;
        }

        // wb_common is still null only when nActionMode matches none of the cases above. In that
        // case nothing is stored or sent.
        if (wb_common == null) {
            return;
        }

        try {
            // 把JavaBean转为json格式的字符串
            JSONObject data = new JSONObject(wb_common.toString());
            // The shape is stored locally with backStatus and inList false before it is published.
            // If the same shape id arrives again later, the store methods keep the first copy
            // because their duplicate check ignores it.
            AssembleBrush(data, pad.id, false, false);


            // Board type 3 shapes are published with "CaptureImg_" plus the document id as the
            // sixth argument, which other boards pass as null.
            if (pad.boardType == 3) {
                YSRoomInterface.getInstance().pubMsg("SharpsChange",
                        pad.id,
                        MsgType.__all.name(),
                        data.toString(),
                        true,
                        "CaptureImg_" + pad.nDocID,
                        null);
            } else {
                YSRoomInterface.getInstance().pubMsg("SharpsChange",
                        pad.id,
                        MsgType.__all.name(),
                        data.toString(),
                        true,
                        null,
                        null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 订阅/通知 更改
     */
    @Override
    public void didReceivedNotification(int id, Object... args) {
        // Remote data is processed only once an Activity context is set. The display helpers need
        // that Activity to post work to the UI thread.
        if (args == null) {
            return;
        }
        if (mContext == null || !(mContext instanceof Activity)) {
            return;
        }
        switch (id) {
            // Publish arguments by position: 0 is the message id, 1 the message name, 3 the data,
            // 4 the inList flag, 5 the sender's user id and 7 the extension id.
            case WBSession.onRemoteMsg:  //  其他人发布消息
                onRemotePubMsg((String) args[0], (String) args[1],
                        args[3], (Boolean) args[4], (String) args[5], (String) args[7]);
                break;

            case WBSession.onRemoteDelMsg: //  其他人删除消息
                // Delete arguments use the same positions, with 4 as the attribute.
                onRemoteDelMsg((String) args[0], (String) args[1], args[4],
                        (String) args[5], (String) args[7]);
                break;

            case WBSession.onConnectionLost:  // 重新初始化
                // After a connection loss every path, stroke and download record is cleared, so
                // pages and drawings are rebuilt from later messages.
                resetSharePadMgr();
                break;
        }

    }

    /**
     * 远程发布消息
     *
     * @param peerid  消息id
     * @param msgname 消息名称
     * @param data    数据
     * @param inList  是否在列表
     * @param UserId  发送者id
     */
    private void onRemotePubMsg(String peerid, String msgname, Object data, boolean inList, String UserId,
                                String extensionId) {
        // The data is converted to JSON once and shared by every message type. Message names other
        // than the four below are ignored.
        JSONObject dataobj = Tools.objectToJsonObject(data);

        switch (msgname) {
            case "ShowPage": {  //文档显示(翻页)
                ShowPageBean showPageBean = Packager.getShowPageBean(dataobj);
                if (showPageBean.getFiledata() == null) {
                    return;
                } else {
                    // With multiple whiteboards enabled and a room type other than 4, only pages
                    // shown in the "default" instance are handled, and they use isMulti false.
                    // With a single board every page uses isMulti true.
                    if (RoomControler.isMultiWhiteboard() && WhiteboardInfo.getInstance().getRoomType() != 4) { // 如果是开启多白板

                        if ("default".equals(showPageBean.getSourceInstanceId())) {
                            acceptShowPage(dataobj, false, inList);
                        }

                    } else { // 单白板
                        acceptShowPage(dataobj, true, inList);
                    }
                }
            }
            break;

            case "ExtendShowPage":  // 文档显示(数据同步)
                // Extended show-page messages always use isMulti false, so the full screen for
                // that file is exited afterwards.
                acceptShowPage(dataobj, false, inList);
                break;

            case "SharpsChange":  //监听白板画笔动作
                // The sender's user id is passed as the peerid parameter and the message id as
                // actionId, because acceptSharpsChange takes (data, sender, message id, inList).
                acceptSharpsChange(dataobj, UserId, peerid, inList);
                break;

            case "whiteboardMarkTool": //选择消息
                acceptwhiteboardMarkTool(dataobj, UserId);
                break;

        }
    }

    /**
     * 远程删除消息
     *
     * @param peerId      消息id
     * @param msgName
     * @param attr
     * @param UserId
     * @param extensionId
     */
    private void onRemoteDelMsg(String peerId, String msgName, Object attr, String UserId, String extensionId) {
        // For deletions the JSON payload is read from the extension id argument.
        JSONObject dataObj = Tools.objectToJsonObject(extensionId);

        switch (msgName) {
            case "SharpsChange":
                acceptDelSharpsChange(dataObj, peerId, UserId);
                break;

            case "ExtendShowPage":

                acceptDelShowPage(peerId);

                break;

            case "VideoWhiteboard": // 接受删除本地视频画板的涂鸦

                // Deleting the video board message empties every video stroke list at once.
                mSumLettyVideo.clear();

                break;
        }
    }

    /**
     * 关闭文档
     */
    private void acceptDelShowPage(String peerId) {
        if(peerId == null) {
            return;
        }

        // The file id is derived from the deleted message id. The file's full screen is exited and
        // then its window is closed.
        String fileid = Tools.getDelShowPageID(peerId);

        exitFullScreen(true, fileid);

        MultiWhiteboardManager.getInstance().closeWindow(fileid);
    }

    /**
     * 删除SharpsChange数据
     *
     * @param dataobj
     * @param actionId 每条数据的id
     * @param UserId
     */
    private void acceptDelSharpsChange(JSONObject dataobj, String actionId, String UserId) {
        if (dataobj != null) {
            String eventType = dataobj.optString("eventType");
            String actionName = dataobj.optString("actionName");
            String clearActionId = dataobj.optString("clearActionId"); // 拿到清除id 用于消息的恢复还原

            // Deleting an AddShapeAction message undoes that shape by hiding it in undoEventBrush.
            if (actionName != null && actionName.equals("AddShapeAction")) {
                undoEventBrush(dataobj, actionId);
            }

            // Deleting a ClearAction message undoes the clear: ClearEvent runs with isUndo true
            // and the same clear id.
            if (actionName != null && actionName.equals("ClearAction")) {
                ClearEvent(actionId, true, UserId, clearActionId);
            }
        }
    }

    /**
     * 接受橡皮擦、圆形等.....
     *
     * @param dataobj
     */
    private void acceptwhiteboardMarkTool(JSONObject dataobj, String fromId) {
        // 若是自己，不触发
        if (fromId != null) {
            // The message is ignored when it comes back to its teacher sender or when it comes
            // from a student. Messages from anyone else, or with a null sender, reach the
            // listener.
            if (fromId.equals(YSRoomInterface.getInstance().getMySelf().peerId)
                    && YSRoomInterface.getInstance().getMySelf().role == RoomUser.ROLE_TYPE_TEACHER) {
                return;
            }
            if (YSRoomInterface.getInstance().getUser(fromId) != null) {
                if (YSRoomInterface.getInstance().getUser(fromId).role == RoomUser.ROLE_TYPE_STUDENT) {
                    return;
                }
            }
        }

        if (dataobj != null) {
            // optBoolean yields false when selectMouse is missing.
            boolean selectMouse = dataobj.optBoolean("selectMouse");

            if (mSelectMouseListener != null) {
                mSelectMouseListener.selectMouse(selectMouse);
            }
        }
    }

    /**
     * 解析数据
     *
     * @param dataobj  每条数据
     * @param isMulti
     * @param inList   true表示每条数据是保存在列表中
     */
    private void acceptShowPage(JSONObject dataobj, boolean isMulti, boolean inList) {
        if (dataobj == null) return;

        ShowPageBean showPageBean = Packager.getShowPageBean(dataobj);
        if (showPageBean.getFiledata() == null) {
            return;
        }

        // Media pages skip the open-document list and the download and display path. inList and
        // the full-screen exit still apply to them.
        String fileid = showPageBean.getFiledata().getFileid();

        // In single-board mode, opening a different file removes the audio URL of the first open
        // document.
        if (!RoomControler.isMultiWhiteboard()) {
            ArrayList<ShareDoc> list = MultiWhiteboardManager.getInstance().getOpenDocs();

            if (list != null && list.size() > 0) {
                ShareDoc shareDoc = list.get(0);

                if (shareDoc != null && !String.valueOf(shareDoc.getFileid()).equals(fileid)) {

                    MediaUtil.removeAudioUrl(String.valueOf(shareDoc.getFileid()));
                }
            }
        }

        // Pages restored from the message list are recorded as in-list documents.
        if (inList) {
            MultiWhiteboardManager.getInstance().addInListDoc(fileid);
        }

        if (!showPageBean.isMedia()) {

            MultiWhiteboardManager.getInstance().addOpenDocList(Packager.pageDoc(dataobj));

            showCourseSelectPage(showPageBean, isMulti);
        }

        // The full screen is exited when isMulti is false. In onRemotePubMsg that is the
        // multi-whiteboard path and ExtendShowPage.
        if (!isMulti) {
            exitFullScreen(true, fileid);
        }
    }

    /**
     * 显示(翻页)
     */
    public void acceptShowPage(JSONObject dataobj, boolean isMulti) {
        // Public entry point for local page changes. It always passes inList false.
        acceptShowPage(dataobj, isMulti, false);
    }

    /**
     * 切换文档
     *
     * @param showPageBean
     * @param mPaintData
     * @param isMulti
     */
    public void switchFile(ShowPageBean showPageBean, Map<String, List<TL_PadAction>> mPaintData, boolean isMulti) {
        // Hands the new page and its stored drawings to the listener before any file is fetched.
        // mPaintData is null for a document with no strokes yet.
        if (mShowPageListener != null) {
            mShowPageListener.switchFile(showPageBean, mPaintData, isMulti);
        }
    }

    /**
     * 全屏状态退出
     *
     * @param sourceId
     */
    public void exitFullScreen(boolean isMulti, String sourceId) {
        if (mShowPageListener != null) {
            mShowPageListener.exitFullScreen(isMulti, sourceId);
        }
    }

    /**
     * 接收画画
     *
     * @param dataobj  每条数据
     * @param peerid   发送者id
     * @param actionId
     * @param inList   true表示每条数据是保存在列表中
     */
    private void acceptSharpsChange(JSONObject dataobj, String peerid, String actionId, boolean inList) {
        if (dataobj == null) return;

        try {
            // The sender id is written into the data so that parseBrush can copy it into each
            // action's fromID. ClearEvent matches strokes by this field for role 2.
            dataobj.put("fromID", peerid);
            String eventType = dataobj.optString("eventType");
            String actionName = dataobj.optString("actionName");
            String whiteboardID = dataobj.optString("whiteboardID");
            String clearActionId = dataobj.optString("clearActionId");

            // optString returns "" for missing keys and never null, so this switch and the equals
            // calls below cannot see null.
            switch (eventType) {

                case "clearEvent":
                    if (actionName.equals("ClearAction")) {
                        // A clear aimed at the video board empties mSumLettyVideo. Clears for any
                        // other board go through ClearEvent.
                        if (whiteboardID.equals("videoDrawBoard")) {
                            mSumLettyVideo.clear();
                        } else {
                            ClearEvent(actionId, false, peerid, clearActionId);
                        }
                    }

                    break;

                case "shapeSaveEvent":
                    if (actionName != null && actionName.equals("AddShapeAction")) {
                        // A new shape is added only if no stroke with the same id is already
                        // stored for that page.
                        AssembleBrush(dataobj, actionId, false, inList);
                    }
                    break;

                case "redoEvent":
                    if (actionName != null && actionName.equals("AddShapeAction")) {
                        // For a redo the stroke is credited to the original author from
                        // otherInfo.authorUserId. If otherInfo or that field is missing,
                        // getJSONObject throws, the handler below catches it, and the redo is
                        // dropped. backStatus true makes the store methods replace an existing
                        // copy.
                        dataobj.put("fromID", dataobj.getJSONObject("otherInfo").getString("authorUserId"));
                        AssembleBrush(dataobj, actionId, true, inList);
                    } else if (actionName != null && actionName.equals("ClearAction")) {
                        ClearEvent(actionId, false, peerid, clearActionId);
                    }
                    break;

                case "laserMarkEvent":

                    // Laser ids need "###" and at least four "_" parts. Parts 2 and 3 give the
                    // file id and the page.
                    if (!actionId.contains("###")) {
                        return;
                    }

                    String idSplit[] = actionId.split("_");
                    if (idSplit.length < 4) {
                        return;
                    }

                    // For example, parts "12" and "3" give the key "12-3", which ties show, move
                    // and hide to one page.
                    String key = idSplit[2] + "-" + idSplit[3];

                    String fileid = idSplit[2];

                    if (actionName.equals("show")) {

                        // A show creates a pointer only when none exists. A show for another page
                        // while a pointer is active keeps the old key.
                        if (mLaserPenBean == null) {

                            mLaserPenBean = new LaserPenBean();
                            mLaserPenBean.mapKey = key;
                        }

                    }

                    if (actionName.equals("move")) {

                        if (mLaserPenBean == null) return;

                        // Moves are applied only to the page the pointer was shown on. Missing
                        // left or top values become NaN through optDouble.
                        if (!key.equals(mLaserPenBean.mapKey)) return;

                        JSONObject laser = dataobj.optJSONObject("laser");
                        if (laser == null) return;
                        double left = laser.optDouble("left");
                        double top = laser.optDouble("top");

                        mLaserPenBean.left = left;
                        mLaserPenBean.top = top;

                        if (idSplit[2].equals(fileid)) {
                            MultiWhiteboardManager.getInstance().onChangeActionPen(fileid);
                        }
                    }

                    // Hide removes the pointer whatever page it was on and then tells the file's
                    // window to redraw.
                    if (actionName.equals("hide")) {
                        mLaserPenBean = null;
                        MultiWhiteboardManager.getInstance().onChangeActionPen(fileid);
                    }

                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showCourseSelectPage(final ShowPageBean showPageBean, final boolean isMulti) {
        if (showPageBean == null || showPageBean.getFiledata() == null) {
            return;
        }
        // Guards against a bean without file data before the page is loaded or downloaded.
        DownLoadFile(showPageBean, isMulti);
    }

    /**
     * 文件下载监听
     */
    @Override
    public void didFinishLoadingFile(String key, File destDir, final ShowPageBean showPageBean) {
        // The page is no longer downloading and its failure count is reset. The reload listener is
        // told on every completion.
        mDownPath.remove(key);

        downLoadFail.remove(key);
        if (mReloadlistener != null) {
            mReloadlistener.reloadSuccess();
        }
        Log.e("@@@", "didFinishLoadingFile: " + mPath);
        // Both branches do the same work, and an empty map never contains the key. In effect a
        // page is recorded and shown only the first time its key completes; a repeat completion
        // for a known key changes nothing.
        if (mPath.isEmpty()) {
            mPath.put(key, destDir.getAbsolutePath());

            // pdf 使用成功的文件path
            if (destDir.getAbsolutePath().endsWith(".pdf") && !TextUtils.isEmpty(showPageBean.getFiledata().getCospdfpath())) {
                setPdfPathForSize(key, destDir, showPageBean);

                Map<String, List<TL_PadAction>> sum = toIdPaintData(showPageBean.getFiledata().getFileid());

                updatePaintData(showPageBean.getFiledata().getFileid(), key, sum);

            } else {
                // getBitmap now finds the path just stored. It can still return null on a decode
                // failure, and refreshImage is called either way.
                Bitmap btmp = getBitmap(showPageBean);
                refreshImage(showPageBean, btmp);

                Map<String, List<TL_PadAction>> sum = toIdPaintData(showPageBean.getFiledata().getFileid());

                updatePaintData(showPageBean.getFiledata().getFileid(), key, sum);
                if (btmp != null) {
                    // The ratio is width over height. A 1920x1080 page gives 1920 * 1.0 / 1080 ≈
                    // 1.78; multiplying by 1.0 avoids integer division.
                    sendReceiveActionCommand(2, btmp.getWidth() * 1.0 / btmp.getHeight(), showPageBean);
                }
            }
        } else if (!mPath.containsKey(key)) {
            mPath.put(key, destDir.getAbsolutePath());

            // pdf 使用成功的文件path
            if (destDir.getAbsolutePath().endsWith(".pdf") && !TextUtils.isEmpty(showPageBean.getFiledata().getCospdfpath())) {
                setPdfPathForSize(key, destDir, showPageBean);

                Map<String, List<TL_PadAction>> sum = toIdPaintData(showPageBean.getFiledata().getFileid());

                updatePaintData(showPageBean.getFiledata().getFileid(), key, sum);
            } else {
                Bitmap btmp = getBitmap(showPageBean);
                refreshImage(showPageBean, btmp);

                Map<String, List<TL_PadAction>> sum = toIdPaintData(showPageBean.getFiledata().getFileid());

                updatePaintData(showPageBean.getFiledata().getFileid(), key, sum);

                if (btmp != null) {
                    sendReceiveActionCommand(2, btmp.getWidth() * 1.0 / btmp.getHeight(), showPageBean);
                }
            }
        }
    }

    /**
     * Room type 4 gets the listener call on the current thread. Any other room type posts
     * MultiWhiteboardManager.updatePaintData to the UI thread, which requires mContext to be an
     * Activity.
     */
    public void updatePaintData(final String fileId, final String key, final Map<String, List<TL_PadAction>> sum) {
        // 房间类型为4时交给监听处理
        if (WhiteboardInfo.getInstance().getRoomType() == 4) {
            if (mShowPageListener != null) {
                mShowPageListener.updatePaintData(fileId, key, sum);
            }
        } else {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MultiWhiteboardManager.getInstance().updatePaintData(fileId, key, sum);
                }
            });
        }
    }

    /**
     * Routed like updatePaintData: the listener directly in room type 4, otherwise
     * MultiWhiteboardManager on the UI thread.
     */
    private void setPdfPathForSize(final String key, final File destDir, final ShowPageBean showPageBean) {
        // 房间类型为4时交给监听处理
        if (WhiteboardInfo.getInstance().getRoomType() == 4) {
            if (mShowPageListener != null) {
                mShowPageListener.setPdfPathForSize(destDir, key, showPageBean);
            }
        } else {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MultiWhiteboardManager.getInstance().setPdfPathForSize(destDir, key, showPageBean);
                }
            });
        }
    }

    /**
     * Routed the same way. The bitmap may be null when decoding failed or the file is still
     * downloading.
     */
    private void refreshImage(final ShowPageBean showPageBean, final Bitmap bitmap) {
        // 房间类型为4时交给监听处理
        if (WhiteboardInfo.getInstance().getRoomType() == 4) {
            if (mShowPageListener != null) {
                mShowPageListener.refreshImage(showPageBean, bitmap);
            }
        } else {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MultiWhiteboardManager.getInstance().refreshImage(showPageBean, bitmap);
                }
            });
        }
    }

    @Override
    public void didFailedLoadingFile(String key, ShowPageBean showPageBean, boolean isMulti) {
        // The page is removed from mDownPath first. Otherwise the guard in DownLoadFile would
        // treat the retry as a download already running.
        mDownPath.remove(key);

        // 下载失败更新
        if (downLoadFail.containsKey(key)) {
            int failCount = downLoadFail.get(key) + 1;
            downLoadFail.put(key, failCount);
        } else {
            downLoadFail.put(key, 1);
        }

        int downLoad = downLoadFail.get(key);
        // Counts run 1, 2, 3, each starting a new download; the fourth failure stops. That gives
        // four attempts in total until a success clears the count.
        if (downLoad <= 3) { // 图片下载如果失败的话，可以尝试下载3次
            //如果失败了，需要reload
            showCourseSelectPage(showPageBean, isMulti);
        }
    }

    /**
     * 下载文件
     *
     * @param showPageBean
     */
    private void DownLoadFile(ShowPageBean showPageBean, boolean isMulti) {
        // Loads or displays one page. The key "fileid-currpage" matches the one used by mPath,
        // mDownPath and downLoadFail.
        String key = showPageBean.getFiledata().getFileid() + "-" + showPageBean.getFiledata().getCurrpage();

        String fileId = showPageBean.getFiledata().getFileid();

        // The listener switches to the file with its current drawings before any download
        // finishes.
        switchFile(showPageBean, toIdPaintData(fileId), isMulti);

        // Web-view documents are not downloaded; only their drawings are pushed.
        if (DocumentUtil.isWebView(showPageBean)) {
            updatePaintData(fileId, key, toIdPaintData(fileId));
        } else {
            // File id "0" is never downloaded. It uses action 1 with a fixed 16:9 ratio, 16 * 1.0
            // / 9 ≈ 1.78.
            if (fileId.equals("0")) {
                sendReceiveActionCommand(1, 16 * 1.0 / 9, showPageBean);
                updatePaintData(showPageBean.getFiledata().getFileid(), key, toIdPaintData(fileId));
            } else {
                // A download starts only when the page is neither cached nor already downloading.
                // The key is marked before the download starts.
                if (!(mPath.containsKey(key)) && !(mDownPath.contains(key))) {
                    mDownPath.add(key);

                    // swfpath must split on "." into exactly a base name and an extension,
                    // otherwise no download is started.
                    String name[] = showPageBean.getFiledata().getSwfpath().split("\\.");
                    if (name.length == 2) {
                        String remote = null;

                        if (!TextUtils.isEmpty(showPageBean.getFiledata().getCospdfpath())) {
                            // For example, swfpath "docs/abc.jpg" on page 3 fetches
                            // "docs/abc-3.pdf" when cospdfpath is set, and "docs/abc-3.jpg"
                            // otherwise.
                            remote = name[0] + "-" + showPageBean.getFiledata().getCurrpage() + ".pdf";
                        } else {
                            remote = name[0] + "-" + showPageBean.getFiledata().getCurrpage() + "." + name[1];
                        }

                        // The URL is the protocol, the document server address, "/" and the remote
                        // name.
                        String down_path = WhiteboardInfo.getInstance().getProtocol() + WhiteboardInfo.getInstance().getmDocServerAddr() + "/" + remote;

                        // The delegate is set on the shared downloader before start, so completion
                        // and failure come back to this manager. mPath is passed in as well.
                        FileDownLoad.getInstance().delegate = this;
                        FileDownLoad.getInstance().start(mPath, mContext, showPageBean, down_path, isMulti);
                    }
                } else {
                    // Reached when the page is cached or still downloading. A PDF page is shown
                    // only once its path is in mPath.
                    if (!TextUtils.isEmpty(showPageBean.getFiledata().getCospdfpath())) {
                        if (mPath.get(key) != null) {
                            setPdfPathForSize(key, new File(mPath.get(key)), showPageBean);

                            Map<String, List<TL_PadAction>> sum = toIdPaintData(showPageBean.getFiledata().getFileid());

                            updatePaintData(showPageBean.getFiledata().getFileid(), key, sum);
                        }
                    } else {
                        // For an image still downloading, getBitmap returns null, and refreshImage
                        // and updatePaintData run without an image.
                        Bitmap btmp = getBitmap(showPageBean);
                        refreshImage(showPageBean, btmp);

                        Map<String, List<TL_PadAction>> sum = toIdPaintData(showPageBean.getFiledata().getFileid());

                        updatePaintData(showPageBean.getFiledata().getFileid(), key, sum);

                        if (btmp != null) {
                            sendReceiveActionCommand(2, btmp.getWidth() * 1.0 / btmp.getHeight(), showPageBean);
                        }
                    }
                }
            }
        }

    }

    /**
     * 根据id获取所有对应的画笔数据
     *
     * @param id
     * @return Map<String, List<TL_PadAction>>
     */
    public Map<String, List<TL_PadAction>> toIdPaintData(String id) {
        // Returns the stored per-page map itself, not a copy, or null when the document has no
        // strokes yet.
        if (mAllPaintDrawData.containsKey(id)) {
            return mAllPaintDrawData.get(id);
        }
        return null;
    }

    /**
     * 构建文档翻页状态数据
     *
     * @param action
     * @param ratio
     * @param showPageBean
     */
    public void sendReceiveActionCommand(final int action, final double ratio, final ShowPageBean showPageBean) {

        if (showPageBean == null || showPageBean.getFiledata() == null) {
            return;
        }
        // The action code becomes the scale and the width-to-height ratio becomes the irregular
        // value.
        DocumentActionBean bean = new DocumentActionBean();
        bean.setScale(action);
        bean.setIrregular(ratio);
        DocumentActionBean.Page pageBean = new DocumentActionBean.Page();
        int currpage = showPageBean.getFiledata().getCurrpage();
        int pageCount = showPageBean.getFiledata().getPagenum();

        pageBean.setCurrentPage(currpage);
        pageBean.setTotalPage(pageCount);

        RoomUser roomUser = YSRoomInterface.getInstance().getMySelf();
        // A previous page exists only from page 2 onward. Page 1, or a page of 0, has none.
        if (currpage <= 1) {
            pageBean.setPrevPage(false);
        } else {
            pageBean.setPrevPage(true);
        }

        // Normally there is no next page on the last page; for example, page 5 of 5 gives false. A
        // teacher on file "0" is still offered a next page there.
        if (currpage < pageCount) {
            pageBean.setNextPage(true);
        } else {
            if (roomUser != null && roomUser.role == RoomUser.ROLE_TYPE_TEACHER && showPageBean.getFiledata().getFileid().equals("0")) {
                pageBean.setNextPage(true);
            } else {
                pageBean.setNextPage(false);
            }
        }

        bean.setPage(pageBean);

    }

    /**
     * 清除画笔数据
     *
     * @param actionId   用于查看是哪里的画笔(当前的画布)
     * @param isUndo     是否为撤销清除
     * @param uid        判断是哪个学生清除
     * @param clearActId 清除记录id
     */
    private void ClearEvent(final String actionId, boolean isUndo, String uid, String clearActId) {
        // Clear ids must contain "###" and split into exactly five "_" parts. Parts 3 and 4 give
        // the document and the page.
        if (!actionId.contains("###")) return;

        String ids[] = actionId.split("_");

        // For example, "a_b###_c_12_3" gives document "12" and key "12-3"; any other part count
        // ends the method.
        if (ids.length != 5) {
            return;
        }

        final String key = ids[3] + "-" + ids[4];
        final String docid = ids[3];

        if (mAllPaintDrawData.isEmpty()) return;

        if (!mAllPaintDrawData.containsKey(docid)) return;

        Map<String, List<TL_PadAction>> list = mAllPaintDrawData.get(docid);

        if (list == null || !list.containsKey(key)) return;

        List<TL_PadAction> linelist = list.get(key);
        if (linelist == null || linelist.size() == 0) return;

        // The role falls back to 0 when the user is not in the room.
        int role = YSRoomInterface.getInstance().getUser(uid) != null ?
                YSRoomInterface.getInstance().getUser(uid).role : 0;
        // 创建标记，防止采用回退或者前进，数据并没有删除掉
        boolean isHave = false;

        // 每次清除的时候判断自己的消息恢复，前进状态
        for (int i = 0; i < linelist.size(); i++) {
            TL_PadAction pad = linelist.get(i);

            // Roles other than 2 work by clear id. Strokes stamped with clearActId have mClear
            // lowered on undo or raised on redo.
            if (role != 2) {
                if (isUndo) {
                    if (pad.clearActionId.equals(clearActId)) {
                        pad.mClear -= 1;
                        isHave = true;
                    }

                    // 检查此次的清除动作中是否可以撤销成功：清除动作是创建在所有画笔线(被清除) 后，若是，则全部撤销
                    if (i == (linelist.size() - 1) && !isHave) {
                        for (int j = 0; j < linelist.size(); j++) {
                            linelist.get(j).mClear -= 1;
                        }
                    }
                } else {

                    if (pad.clearActionId.equals(clearActId)) {
                        pad.mClear += 1;
                        isHave = true;
                    }

                    // 检查此次的清除动作中是否可以前进成功：清除动作是创建在所有画笔线 (被清除) 后，若是，则全部前进
                    if (i == (linelist.size() - 1) && !isHave) {
                        for (int j = 0; j < linelist.size(); j++) {
                            linelist.get(j).mClear += 1;
                        }
                    }
                }
            } else {
                // Role 2 touches only strokes whose fromID is that user's id. A redo also stamps
                // them with clearActId so that a later undo can find them.
                if (pad.fromID.equals(uid)) {
                    if (isUndo) {
                        pad.mClear -= 1;
                    } else {
                        pad.clearActionId = clearActId;
                        pad.mClear += 1;
                    }
                }
            }
        }

        // The whole page map is pushed so that the board redraws with the new mClear values.
        updatePaintData(docid, key, list);
    }

    /**
     * 撤销画笔数据
     *
     * @param data
     * @param id
     */
    private void undoEventBrush(JSONObject data, String id) {
        // Hides one shape on the page given by a four-part id, the same id layout the store
        // methods use.
        if (!id.contains("###")) {
            return;
        }

        if (mAllPaintDrawData.isEmpty()) {
            return;
        }

        String ids[] = id.split("_");
        // Ids that do not split into exactly four "_" parts are ignored.
        if (ids.length != 4) {
            return;
        }

        String key = ids[2] + "-" + ids[3];
        final String docid = ids[2];

        if (!mAllPaintDrawData.containsKey(docid)) {
            return;
        }

        Map<String, List<TL_PadAction>> list = mAllPaintDrawData.get(docid);
        if (list == null || !list.containsKey(key)) {
            return;
        }

        List<TL_PadAction> linelist = list.get(key);
        if (linelist == null || linelist.size() == 0) {
            return;
        }

        String shapedId = data.optString("shapeId");

        // The search runs from the end, so only the most recently stored stroke with the shape id
        // is hidden. It is marked isDraw false and not removed.
        for (int i = linelist.size() - 1; i >= 0; i--) {
            if (shapedId.equals(linelist.get(i).id)) {
                linelist.get(i).isDraw = false;
                break;
            }
        }

        updatePaintData(docid, key, list);
    }

    /**
     * 解析画笔
     *
     * @param actionData
     * @param id
     * @param backStatus 前进后退状态
     * @param inList     是否在列表
     */
    private void AssembleBrush(JSONObject actionData, String id, boolean backStatus, boolean inList) {
        // Color.parseColor throws IllegalArgumentException for an unknown colour, and
        // Integer.parseInt throws NumberFormatException, a subclass of it. Either one drops the
        // shape here instead of failing the caller.
        try {
            parseBrush(actionData, id, backStatus, inList);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns one SharpsChange payload into a TL_PadAction and hands it to StoreAction. Unknown
     * class names and malformed data store nothing.
     */
    private void parseBrush(JSONObject actionData, String id, boolean backStatus, boolean inList) {
        // 存储TL_PadAction数据
        TL_PadAction pad = new TL_PadAction();
        String shapeId = "";
        String whiteboardID = "";
        String nickname = "";
        String fromID = "";
        String codeID = "";
        boolean isBaseboard;

        // Missing envelope fields become "" or false, so a shape without whiteboardID is sent to
        // the small-board store.
        shapeId = actionData.optString("shapeId");
        whiteboardID = actionData.optString("whiteboardID");
        nickname = actionData.optString("nickname");
        fromID = actionData.optString("fromID");
        codeID = actionData.optString("codeID");
        isBaseboard = actionData.optBoolean("isBaseboard");

        if (!id.contains("###")) {
            return;
        }

        String ids[] = id.split("_");
        if (ids.length != 4) {
            return;
        }

        // The inner data arrives as a JSON string, or as an object that optString prints as JSON
        // text. It must hold a className and a data object.
        String dataString = actionData.optString("data");

        JSONObject dataJson = null;
        JSONObject data = null;
        try {
            dataJson = new JSONObject(dataString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (dataJson == null) {
            return;
        }

        if (dataJson.optJSONObject("data") == null) {
            return;
        }

        String className = dataJson.optString("className");
        switch (className) {
            case "Line":
                data = dataJson.optJSONObject("data");
                float x1 = (float) data.optDouble("x1");
                float y1 = (float) data.optDouble("y1");
                float x2 = (float) data.optDouble("x2");
                float y2 = (float) data.optDouble("y2");
                int strokeWidth = 0;
                // strokeWidth may arrive as a string or a number. A non-numeric string throws
                // NumberFormatException, which AssembleBrush catches.
                if (data.opt("strokeWidth") instanceof String) {
                    String strokeString = data.optString("strokeWidth");
                    strokeWidth = Integer.parseInt(strokeString);
                } else {
                    strokeWidth = data.optInt("strokeWidth");
                }
                String color = data.optString("color");
                String capStyle = data.optString("capStyle");
                String dash = data.optString("dash");
                JSONArray lineShape = (JSONArray) data.opt("endCapShapes");

                pad.sID = codeID == null ? "" : codeID;
                pad.nDocID = ids[2];
                pad.id = shapeId;
                pad.nickname = nickname;
                pad.fromID = fromID;
                pad.isDraw = true;
                pad.mClear = 0;
                pad.nPage = ids[3];
                pad.inList = inList;
                pad.nPenWidth = strokeWidth;
                pad.whiteboardID = whiteboardID;

                // A line without exactly two end caps is dropped even though its fields are
                // already filled.
                if (lineShape == null || lineShape.length() != 2) {
                    return;
                }
                // A second cap of "arrow" makes the stroke an arrow line; anything else makes it a
                // plain line.
                pad.nActionMode = (lineShape.opt(1) != null && lineShape.opt(1).equals("arrow")) ? TL_PadAction.factoryType.ft_arrowLine : TL_PadAction.factoryType.ft_line;
                pad.nPenColor = Color.parseColor(color);

                PointF point1 = new PointF();
                PointF point2 = new PointF();

                point1.x = x1;
                point1.y = y1;
                point2.x = x2;
                point2.y = y2;

                pad.points.add(point1);
                pad.points.add(point2);

                StoreAction(pad, id, backStatus);
                break;
            case "LinePath":
            case "ErasedLinePath":
                data = dataJson.optJSONObject("data");
                JSONArray pointCoordinatePairs = null;

                // pointSize is read as a string or a number, like strokeWidth.
                if (data.opt("pointSize") instanceof String) {
                    String pointSizeString = data.optString("pointSize");
                    pad.nPenWidth = Integer.parseInt(pointSizeString);
                } else {
                    pad.nPenWidth = data.optInt("pointSize");
                }

                if (className.equals("LinePath")) {
                    String pointColor = data.optString("pointColor");
                    // A "#" colour marks a filled marker. It mirrors the send side, which uses
                    // toRGB when bIsFill is set.
                    if (pointColor.contains("#")) {
                        pad.nPenColor = Color.parseColor(pointColor);
                        pad.bIsFill = true;
                    } else if (pointColor.startsWith("rgba")) {
                        pad.bIsFill = false;

                        // 荧光笔颜色：取rgba中的rgb并换成半透明颜色
                        int pkgStart = pointColor.indexOf("(");
                        int pkgEnd = pointColor.indexOf(")");
                        if (pkgStart < 0 || pkgEnd <= pkgStart) {
                            break;
                        }
                        // For example, "rgba(255,0,0,0.5)" gives the parts 255, 0, 0 and 0.5. The
                        // first three are rebuilt into an ARGB string with alpha 80. A space after
                        // a comma makes parseInt throw, which AssembleBrush catches.
                        String fluorescentPkg = pointColor.substring(pkgStart + 1, pkgEnd);
                        if (fluorescentPkg.length() > 0) {
                            String[] pkg = fluorescentPkg.split(",");
                            // With anything other than four parts the colour is left unset, but
                            // the stroke is still stored.
                            if (pkg.length == 4) {
                                String colorString = ColorUtils.toHexArgb(80, Integer.parseInt(pkg[0]), Integer.parseInt(pkg[1]), Integer.parseInt(pkg[2]));
                                pad.nPenColor = Color.parseColor(colorString);
                            }
                        }
                    } else {
                        // Colours that are neither "#" nor rgba, and rgba text without a proper
                        // "(...)", break out of the case, so the stroke is not stored.
                        break;
                    }
                } else {
                    // Eraser paths are always black.
                    pad.nPenColor = Color.parseColor("#000000");
                }

                pad.sID = codeID == null ? "" : codeID;
                pad.nDocID = ids[2];
                pad.id = shapeId;
                pad.nPage = ids[3];
                pad.nickname = nickname;
                pad.fromID = fromID;
                pad.isDraw = true;
                pad.mClear = 0;
                pad.inList = inList;
                pad.baseboard = isBaseboard;
                pad.whiteboardID = whiteboardID;

                pad.nActionMode = className.equals("LinePath") ? TL_PadAction.factoryType.ft_markerPen : TL_PadAction.factoryType.ft_Eraser;

                try {
                    // The pairs are reparsed from text. If that fails the array stays null and the
                    // stroke is dropped.
                    pointCoordinatePairs = new JSONArray(data.optString("pointCoordinatePairs"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (pointCoordinatePairs == null) {
                    return;
                }

                for (int i = 0; i < pointCoordinatePairs.length(); i++) {
                    JSONArray point = pointCoordinatePairs.optJSONArray(i);
                    // Entries that are not [x, y] arrays are skipped and the rest are kept.
                    if (point == null) {
                        continue;
                    }

                    PointF pointItem = new PointF();
                    pointItem.x = (float) point.optDouble(0);
                    pointItem.y = (float) point.optDouble(1);

                    pad.points.add(pointItem);
                }
                StoreAction(pad, id, backStatus);
                break;
            case "Rectangle":
            case "Ellipse":
                data = dataJson.optJSONObject("data");

                int rectWidth = 0;
                if (data.opt("strokeWidth") instanceof String) {
                    String strokeWidthStr = data.optString("strokeWidth");
                    rectWidth = Integer.parseInt(strokeWidthStr);
                } else {
                    rectWidth = data.optInt("strokeWidth");
                }
                String rectStrokeColor = data.optString("strokeColor");

                pad.nPenWidth = rectWidth;
                pad.nPenColor = Color.parseColor(rectStrokeColor);
                pad.sID = codeID == null ? "" : codeID;
                pad.nDocID = ids[2];
                pad.id = shapeId;
                pad.nickname = nickname;
                pad.fromID = fromID;
                pad.isDraw = true;
                pad.mClear = 0;
                pad.nPage = ids[3];
                pad.inList = inList;
                pad.whiteboardID = whiteboardID;

                pad.nActionMode = className.equals("Rectangle") ? TL_PadAction.factoryType.ft_Rectangle : TL_PadAction.factoryType.ft_Ellipse;
                // Only an exact "transparent" fill gives an outline. A missing fill reads as ""
                // and counts as filled.
                pad.bIsFill = !((data.optString("fillColor")).equals("transparent"));

                PointF origin = new PointF();
                PointF insize = new PointF();

                origin.x = (float) data.optDouble("x");
                origin.y = (float) data.optDouble("y");
                insize.x = (float) data.optDouble("width");
                insize.y = (float) data.optDouble("height");

                // points[0] holds x and y and points[1] holds width and height, the same layout
                // addAction sends.
                pad.points.add(origin); // 原点
                pad.points.add(insize);  // 高宽
                StoreAction(pad, id, backStatus);
                break;
            case "Text":
                data = dataJson.optJSONObject("data");

                String strFont = data.optString("font");
                // The font must split on single spaces into four tokens. For "normal normal 24px
                // F" the third token "24px" is cut at its first "p" to give "24".
                String[] font = strFont.split(" ");
                String fontSize = null;
                if (font.length == 4) {
                    if (!font[2].isEmpty()) {
                        fontSize = font[2];
                    } else {
                        fontSize = "18px";
                    }
                    if (fontSize.endsWith("px")) {
                        fontSize = fontSize.substring(0, fontSize.indexOf("p"));
                    }
                }

                pad.isDraw = true;
                pad.mClear = 0;
                // Without four tokens, or with an empty size token, the size is 18.
                pad.nPenWidth = Integer.parseInt(fontSize == null ? "18" : fontSize);
                pad.nPenColor = Color.parseColor(data.optString("color"));
                pad.sID = codeID == null ? "" : codeID;
                pad.nDocID = ids[2];
                pad.fromID = fromID;
                pad.id = shapeId;
                pad.nickname = nickname;
                pad.nPage = ids[3];
                pad.inList = inList;
                pad.baseboard = isBaseboard;
                pad.whiteboardID = whiteboardID;

                pad.nActionMode = TL_PadAction.factoryType.ft_Text;
                pad.bIsFill = true;
                pad.sText = data.optString("text");

                PointF origin2 = new PointF();
                origin2.x = (float) data.optDouble("x");
                origin2.y = (float) data.optDouble("y");

                pad.points.add(origin2); // 原点
                StoreAction(pad, id, backStatus);
                break;
        }
    }

    /**
     * localMap与netMap数据体统一存储
     *
     * @param actiondata
     * @param id
     * @param backStatus
     */
    private void StoreAction(TL_PadAction actiondata, String id, boolean backStatus) {
        // whiteboardID picks the store: "default", videoDrawBoard, or any other board id.
        if (actiondata != null) {
            if (actiondata.whiteboardID.equals("default")) {// 默认白板
                AddDefaultMap(actiondata, id, backStatus);
            } else if (actiondata.whiteboardID.equals("videoDrawBoard")) {// 视频画板
                ADDVideoMap(actiondata, id, backStatus);
            } else {// 小白板画板
                ADDSmallMap(actiondata, id, backStatus);
            }
        }
    }

    /**
     * 保存小白板数据
     *
     * @param actiondata
     * @param id
     * @param backStatus
     */
    private void ADDSmallMap(TL_PadAction actiondata, String id,
                             boolean backStatus) {
        // parseBrush has already checked the id for four "_" parts, so parts 2 and 3 exist here.
        // They give the document and the "doc-page" key.
        if (!id.contains("###")) {
            return;
        }

        final Map<String, List<TL_PadAction>> list;

        String ids[] = id.split("_");
        String key = ids[2] + "-" + ids[3];
        final String docid = ids[2];

        if (mAllPaintDrawData.containsKey(docid)) {
            list = mAllPaintDrawData.get(docid);
            if (list == null) return;
            // docid中的所有这一页数据
            if (list.containsKey(key)) {
                List<TL_PadAction> linelist = list.get(key);

                // An existing but empty page list is left as it is and the stroke is not added.
                if (linelist == null || linelist.size() == 0) {
                    return;
                }

                boolean have = false;
                // With backStatus true the first stored stroke with this id is removed and the new
                // one appended. A redone stroke therefore moves to the end of the drawing order.
                if (backStatus) {
                    // 为true时先移除列表中相同id的旧数据，再加入新数据
                    for (Iterator<TL_PadAction> it = linelist.iterator(); it.hasNext(); ) {
                        TL_PadAction actionData1 = it.next();
                        if (actiondata.id.equals(actionData1.id)) {
                            it.remove();
                            break;
                        }
                    }
                    if (!have) linelist.add(actiondata);
                } else {
                    // false的时候，列表中只可能增加

                    for (Iterator<TL_PadAction> it = linelist.iterator(); it.
                            hasNext(); ) {
                        TL_PadAction actionData1 = it.next();
                        if (actiondata.id.equals(actionData1.id)) {
                            have = true;
                            break;
                        }
                    }

                    // Without backStatus a stroke whose id is already on the page is ignored, so
                    // repeated messages do not duplicate it.
                    if (!have) linelist.add(actiondata);
                }
            } else {
                // 第一次，不存在时保存
                List<TL_PadAction> linelist = new ArrayList<>();
                // The first stroke on a new page of a known document starts its list.
                linelist.add(actiondata);
                list.put(key, linelist);
                // 保存到docid键中的map
                mAllPaintDrawData.put(docid, list);
            }
            // 保存到列表中全部docid键中的map
            updatePaintData(docid, key, list);

        } else {
            // The first stroke of a new document creates its page map. The page data is then
            // pushed for display.
            List<TL_PadAction> linelist = new ArrayList<>();
            linelist.add(actiondata);
            Map<String, List<TL_PadAction>> lineMap = new HashMap<String, List<TL_PadAction>>();
            lineMap.put(key, linelist);

            mAllPaintDrawData.put(docid, lineMap);

            updatePaintData(docid, key, mAllPaintDrawData.get(docid));
        }
    }

    /**
     * 视频画板存储
     *
     * @param actiondata
     * @param id
     * @param backStatus
     */
    private void ADDVideoMap(TL_PadAction actiondata, String id,
                             boolean backStatus) {
        // The key uses parts 2 and 3 of the id. Each stroke that is actually added notifies the
        // video listener, and an ignored duplicate does not.
        if (!id.contains("###")) {
            return;
        }

        String ids[] = id.split("_");
        String key = ids[2] + "-" + ids[3];
        // An empty store takes the stroke as the first entry of its page.
        if (mSumLettyVideo.isEmpty()) {
            List<TL_PadAction> linelist = new ArrayList<TL_PadAction>();
            linelist.add(actiondata);
            mSumLettyVideo.put(key, linelist);
            if (mDataChangeListVideo != null) {
                mDataChangeListVideo.onChange();
            }
        } else {
            if (mSumLettyVideo.containsKey(key)) {
                List<TL_PadAction> linelist = mSumLettyVideo
                        .get(key);
                if (linelist != null && linelist.size() > 0) {
                    boolean have = false;
                    if (backStatus) {
                        // 为true时先移除列表中相同id的旧数据，再加入新数据
                        for (Iterator<TL_PadAction> it = linelist.iterator(); it
                                .hasNext(); ) {
                            TL_PadAction actionData1 = it.next();
                            if (actiondata.id.equals(actionData1.id)) {
                                it.remove();
                                break;
                            }
                        }
                        if (!have) {
                            linelist.add(actiondata);
                            if (mDataChangeListVideo != null) {
                                mDataChangeListVideo.onChange();
                            }
                        }
                    } else {
                        for (Iterator<TL_PadAction> it = linelist.iterator(); it
                                .hasNext(); ) {
                            TL_PadAction actionData1 = it.next();
                            if (actiondata.id.equals(actionData1.id)) {
                                have = true;
                                break;
                            }
                        }
                        if (!have) {
                            linelist.add(actiondata);
                            if (mDataChangeListVideo != null) {
                                mDataChangeListVideo.onChange();
                            }
                        }
                    }
                }
                // A known page returns here whether or not the stroke was added. Only unseen keys
                // fall through to create a new list.
                return;
            }
            List<TL_PadAction> linelist = new ArrayList<TL_PadAction>();
            linelist.add(actiondata);
            mSumLettyVideo.put(key, linelist);
            if (mDataChangeListVideo != null) {
                mDataChangeListVideo.onChange();
            }
        }
    }

    /**
     * 保存默认得数据
     *
     * @param actiondata
     * @param id
     * @param backStatus
     */
    private void AddDefaultMap(TL_PadAction actiondata, String id, boolean backStatus) {
        // Works like ADDSmallMap but checks the id's part count itself, and on replacement it
        // carries over the old stroke's state.
        final Map<String, List<TL_PadAction>> list;

        if (!id.contains("###")) {
            return;
        }

        String ids[] = id.split("_");
        // Ids that do not split into exactly four "_" parts are ignored.
        if (ids.length != 4) {
            return;
        }
        String key = ids[2] + "-" + ids[3];
        final String docid = ids[2];

        if (mAllPaintDrawData.containsKey(docid)) {
            list = mAllPaintDrawData.get(docid);
            if (list == null) return;
            // docid中的所有这一页数据
            if (list.containsKey(key)) {
                List<TL_PadAction> linelist = list.get(key);

                if (linelist == null || linelist.size() == 0) {
                    return;
                }

                boolean have = false;
                if (backStatus) {
                    // 为true时先移除列表中相同id的旧数据，再加入新数据
                    for (Iterator<TL_PadAction> it = linelist.iterator(); it.hasNext(); ) {
                        TL_PadAction actionData1 = it.next();
                        if (actiondata.id.equals(actionData1.id)) {
                            // A replacement keeps the old stroke's non-empty clear id, so a later
                            // clear undo or redo still finds it.
                            if (!TextUtils.isEmpty(actionData1.clearActionId)) {
                                actiondata.clearActionId = actionData1.clearActionId;
                            }
                            it.remove();
                            // A replacement is also marked as coming from the message list.
                            actiondata.inList = true;
                            break;
                        }
                    }
                    if (!have) linelist.add(actiondata);
                } else {
                    // false的时候，列表中只可能增加

                    for (Iterator<TL_PadAction> it = linelist.iterator(); it.
                            hasNext(); ) {
                        TL_PadAction actionData1 = it.next();
                        if (actiondata.id.equals(actionData1.id)) {
                            have = true;
                            break;
                        }
                    }

                    if (!have) linelist.add(actiondata);
                }
            } else {
                // 第一次，不存在时保存
                List<TL_PadAction> linelist = new ArrayList<>();
                linelist.add(actiondata);
                list.put(key, linelist);
                // 保存到docid键中的map
                mAllPaintDrawData.put(docid, list);
            }
            // 保存到列表中全部docid键中的map
            updatePaintData(docid, key, list);

        } else {
            List<TL_PadAction> linelist = new ArrayList<>();
            linelist.add(actiondata);
            Map<String, List<TL_PadAction>> lineMap = new HashMap<String, List<TL_PadAction>>();
            lineMap.put(key, linelist);

            mAllPaintDrawData.put(docid, lineMap);

            updatePaintData(docid, key, mAllPaintDrawData.get(docid));
        }
    }

    /**
     * 重新加载文档
     */
    public void reloadCurrentDoc(ShowPageBean showPageBean, boolean isMulti) {

        // Web pages are reloaded in place. Other pages lose their cached file and go back through
        // the download path.
        if (showPageBean == null || showPageBean.getFiledata() == null) {
            return;
        }
        if (DocumentUtil.isWebView(showPageBean)) {
            // 刷新网页
            MultiWhiteboardManager.getInstance().reloadDocOfJS(showPageBean);
        } else {
            String key = showPageBean.getFiledata().getFileid() + "-" + showPageBean.getFiledata().getCurrpage();
            if (mPath != null && mPath.containsKey(key)) {
                String filePath = mPath.get(key);

                // The map entry is removed before the file is deleted, so DownLoadFile sees the
                // page as not cached. It still skips the download if the page is listed in
                // mDownPath.
                mPath.remove(key);

                FileUtils.deleteFile(filePath);
            }

            // This re-runs DownLoadFile, which fetches the page again and redisplays it.
            showCourseSelectPage(showPageBean, isMulti);
        }
    }

    /**
     * The reload listener is called on every successful download.
     */
    public void setreloadListener(ReloadListener refinsh) {
        mReloadlistener = refinsh;
    }

    /**
     * 重置各种集合数据
     */
    public void resetSharePadMgr() {
        // Clears paths, pending downloads, failure counts, every stroke and the laser pointer.
        // Listeners, the context and the observer registrations are kept.
        if (mPath != null) {
            mPath.clear();
        }

        if (mDownPath != null) {
            mDownPath.clear();
        }

        if (mAllPaintDrawData != null) {
            mAllPaintDrawData.clear();
        }

        if (mSumLettyVideo != null) {
            mSumLettyVideo.clear();
        }

        if (downLoadFail != null) {
            downLoadFail.clear();
        }

        if(mLaserPenBean != null) {
            mLaserPenBean = null;
        }

    }
}
