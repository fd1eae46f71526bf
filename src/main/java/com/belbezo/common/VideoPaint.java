package com.belbezo.common;

import android.content.Context;
import android.view.MotionEvent;

import com.belbezo.bean.TL_PadAction;
import com.belbezo.manage.SharePadMgr;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The drawing layer over a shared video (whiteboard "videoDrawBoard"): it shows the video
 * board's shapes kept by SharePadMgr, and is drawn on like a document page.
 */
public class VideoPaint extends PaintPad implements SharePadMgr.DataChangeListenerVideo {
    /**
     * Only read on ACTION_DOWN in onTouchEvent.
     */
    private boolean mRequestParentFocus;
    private List<TL_PadAction> mVideoActions = new ArrayList<>();

    public VideoPaint(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SharePadMgr.getInstance().addOnDataChangeListenerVideo(this);
        // Loads the shapes straight away, since changes made while the view was detached were
        // never heard.
        onChange();
    }

    @Override
    protected void onDetachedFromWindow() {
        SharePadMgr.getInstance().removeOnDataChangeListenerVideo(this);
        super.onDetachedFromWindow();
    }

    /**
     * While set, a touch keeps the parent views from taking the gesture.
     */
    public void requestParentFocus(boolean request) {
        mRequestParentFocus = request;
    }

    /**
     * @param mode   drawing mode of the board (3: over a video)
     * @param width  width of the video picture, in pixels
     * @param height height of the video picture, in pixels
     */
    public void setPadSizeAndMode(int mode, int width, int height) {
        setDrawSize(width, height);
    }

    /**
     * The video board's shapes changed.
     */
    @Override
    public void onChange() {
        List<TL_PadAction> actions = new ArrayList<>();
        Map<String, List<TL_PadAction>> data = SharePadMgr.getInstance().mSumLettyVideo;
        // The map is copied while its lock is held, and drawing then uses this private list rather
        // than SharePadMgr's lists.
        synchronized (data) {
            for (List<TL_PadAction> list : data.values()) {
                if (list != null) {
                    actions.addAll(list);
                }
            }
        }
        // The list is replaced whole, never changed in place, so a draw already running keeps a
        // complete list; postInvalidate may be called from any thread.
        mVideoActions = actions;
        postInvalidate();
    }

    /**
     * The video board was closed: its shapes are gone.
     */
    public void clearPab() {
        // This empties SharePadMgr's shared store, not just this view's copy.
        SharePadMgr.getInstance().mSumLettyVideo.clear();
        mVideoActions = new ArrayList<>();
        clearPaint();
    }

    @Override
    protected List<TL_PadAction> shownActions() {
        return mVideoActions;
    }

    @Override
    protected String newActionId() {
        // Every id ends in the same fixed suffix naming the video board; underscores are stripped
        // from the random part only.
        return com.ixsara.utils.Tools.getUUID().replace("_", "") + "###_SharpsChange_videoDrawBoard_1";
    }

    @Override
    protected String whiteboardId() {
        return "videoDrawBoard";
    }

    @Override
    protected int boardType() {
        return 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Asked only on ACTION_DOWN, because Android keeps the request for the rest of that
        // gesture and clears it at the next down.
        if (mRequestParentFocus && event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }
}
