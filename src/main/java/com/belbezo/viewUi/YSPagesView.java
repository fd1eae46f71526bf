/*
 * A draggable toolbar for a shared document page. It holds a page counter, previous and next
 * buttons, zoom in and out, full screen and reload, plus reset and close window buttons for
 * multi-whiteboard rooms. setPageViewState reads a JSON page message and updates the buttons, the
 * counter and the open document's page fields on the UI thread. Button clicks either change the
 * page locally and send it through signaling, or call YSWhiteboardListener. Reload is blocked for
 * 5 seconds by a flag that a Timer clears, and reloadSuccess restores the reload icon. Dragging
 * moves the bar with layout(), kept inside the size given to setPageParentViewSize.
 */
package com.belbezo.viewUi;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;

import com.belbezo.R;
import com.belbezo.bean.ShareDoc;
import com.belbezo.bean.ShowPageBean;
import com.belbezo.interfaces.ReloadListener;
import com.belbezo.interfaces.YSWhiteboardListener;
import com.belbezo.manage.MultiWhiteboardManager;
import com.belbezo.manage.RoomControler;
import com.belbezo.manage.SharePadMgr;
import com.belbezo.manage.WBSession;
import com.belbezo.tools.DocumentUtil;
import com.belbezo.utils.SignalingUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class YSPagesView extends LinearLayout implements View.OnClickListener,ReloadListener {

    private Context mContext;
    private ImageView iv_full,iv_large,iv_small,iv_reload,iv_reset_window,iv_close_window;
    private ImageView iv_left,iv_right;
    private TextView tv_nums;
    private boolean isFullScreen = false;
    /**
     * Kept so that leaving full screen can show the reset and close window buttons again when the
     * window is still maximized.
     */
    private boolean isMaxWindow;

    /**
     * 手势按下时的坐标
     */
    public float downX, downY;

    /**
     * Width and height used as the right and bottom limits in moveWindows; set it through
     * setPageParentViewSize before the user drags, or the limits stay at zero.
     */
    private int[] mPageParentViewSize = {0, 0};
    private YSWhiteboardListener mOnYSWhiteboardListener;

    /**
     * 重新加载冷却中标志
     */
    private boolean mTimestatu = false;
    private TimerTask task;
    private Timer timer;

    /**
     * Written only through setScale; resetLargeOrSmallScale reads it but does not change it.
     */
    private float mScale;

    public float getScale() {
        return mScale;
    }

    public void setScale(float scale) {
        mScale = scale;
    }

    private ShowPageBean mShowPageBean;

    public YSPagesView(Context context){
        this(context, null);
    }

    public YSPagesView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * initView must run before initListener, because the listeners are attached to views that only
     * exist once the layout is inflated.
     */
    public YSPagesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
        initListener();
    }

    public ShowPageBean getShowPageBean() {
        return mShowPageBean;
    }

    public void setShowPageBean(ShowPageBean showPageBean) {
        mShowPageBean = showPageBean;
    }

    public void setMaxWindow(boolean maxWindow) {
        isMaxWindow = maxWindow;
        setMaxView(maxWindow);//最大化时判断
    }

    private void setMaxView(boolean isMaxWindow){
        RoomUser mySelf = YSRoomInterface.getInstance().getMySelf();
        // The reset and close buttons appear only in multi-whiteboard mode, when the window is
        // maximized and the local user is the teacher; any other case hides them.
        if(RoomControler.isMultiWhiteboard() && isMaxWindow && mySelf != null && mySelf.role == RoomUser.ROLE_TYPE_TEACHER){
            iv_close_window.setVisibility(VISIBLE);
            iv_reset_window.setVisibility(VISIBLE);
        }else {
            iv_close_window.setVisibility(GONE);
            iv_reset_window.setVisibility(GONE);
        }
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
        if(isFullScreen){
            iv_full.setImageResource(R.drawable.ys_selector_page_exit_fullscreen);
            // Full screen always hides the window buttons; leaving it shows them again only if
            // isMaxWindow is set and setMaxView's other checks pass.
            setMaxView(false);
        }else {
            if (isMaxWindow){//退出全屏，最大化时判断
                setMaxView(true);
            }
            iv_full.setImageResource(R.drawable.ys_selector_page_fullscreen);
        }
    }

    public void resetLargeOrSmallScale(){
        // Exact float compare, so any scale other than exactly 1 resets the buttons and asks the
        // listener to scale back to 1.
        if (mScale == 1) return;
        setLargeAndSmall(1);
        if(mOnYSWhiteboardListener != null){
            mOnYSWhiteboardListener.scaleView(1);
        }
    }

    /**
     * A scale of 1 is treated as the lower limit and 3 as the upper one: 1 disables zoom out, 3
     * disables zoom in, and any other value, for example 2, enables both.
     */
    public void setLargeAndSmall(float scale){
        if (scale == 1){
            iv_large.setImageResource(R.drawable.ys_selector_page_large);
            iv_small.setImageResource(R.mipmap.ys_icon_page_small_disable);
            iv_large.setEnabled(true);
            iv_small.setEnabled(false);
        }else if(scale == 3){
            iv_large.setImageResource(R.mipmap.ys_icon_page_large_disable);
            iv_small.setImageResource(R.drawable.ys_selector_page_small);
            iv_large.setEnabled(false);
            iv_small.setEnabled(true);
        }else {
            iv_large.setImageResource(R.drawable.ys_selector_page_large);
            iv_small.setImageResource(R.drawable.ys_selector_page_small);
            iv_large.setEnabled(true);
            iv_small.setEnabled(true);
        }
    }

    private void initView(){
        // attachToRoot is true, so the inflated children are added to this LinearLayout and the
        // findViewById calls below find them.
        LayoutInflater.from(mContext).inflate(R.layout.ys_item_pages_view,this,true);

        iv_reload = findViewById(R.id.page_iv_reload);
        iv_left = findViewById(R.id.page_iv_left);
        tv_nums = findViewById(R.id.page_tv_nums);
        iv_right = findViewById(R.id.page_iv_right);
        iv_large = findViewById(R.id.page_iv_large);
        iv_small = findViewById(R.id.page_iv_small);
        iv_full = findViewById(R.id.page_iv_full_screen);
        iv_reset_window = findViewById(R.id.page_iv_reset_max_window);
        iv_close_window = findViewById(R.id.page_iv_close_window);

        // Placeholder counter until the first page message gives real numbers.
        tv_nums.setText(String.format("%s  /  %s", 1, 1));

        setBackgroundResource(R.drawable.ys_shape_page_back);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);

        // getDimension returns pixels as a float; the cast drops the fraction.
        int padding = (int) mContext.getResources().getDimension(R.dimen.dp_2);
        setPadding(0, padding, 0, padding);

        // Outside multi-whiteboard mode these stay hidden, because setMaxView also checks
        // isMultiWhiteboard before showing them.
        if (!RoomControler.isMultiWhiteboard()){
            iv_reset_window.setVisibility(GONE);
            iv_close_window.setVisibility(GONE);
        }
    }

    /**
     * Parses on the caller's thread and posts only the view changes to the UI thread. A message
     * without a "page" object does nothing, and bad JSON is only printed. Missing keys fall back
     * to false or 0.
     */
    public void setPageViewState(final String message){
        try {
            JSONObject jsObj = new JSONObject(message);
            JSONObject pageObj = jsObj.optJSONObject("page");
            if(pageObj != null){
                final boolean nextPage = pageObj.optBoolean("nextPage");
                final boolean prevPage = pageObj.optBoolean("prevPage");
                final boolean nextStep = pageObj.optBoolean("nextStep");
                final boolean prevStep = pageObj.optBoolean("prevStep");
                final int currentPage = pageObj.optInt("currentPage");
                final int totalPage = pageObj.optInt("totalPage");
                final int pptstep = pageObj.optInt("pptstep");
                final int steptotal = pageObj.optInt("steptotal");
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Left is enabled when either a previous page or a previous step exists,
                        // so stepping back inside a slide also counts.
                        if (prevPage || prevStep) {
                            iv_left.setImageResource(R.drawable.ys_selector_page_left);
                            iv_left.setEnabled(true);
                        } else {
                            iv_left.setImageResource(R.mipmap.ys_icon_page_left_disable);
                            iv_left.setEnabled(false);
                        }
                        if (nextPage || nextStep){
                            iv_right.setImageResource(R.drawable.ys_selector_page_right);
                            iv_right.setEnabled(true);
                        }else {
                            iv_right.setImageResource(R.mipmap.ys_icon_page_right_disable);
                            iv_right.setEnabled(false);
                        }

                        // A zero current or total page is taken as missing, and the counter keeps
                        // its last text.
                        if(currentPage != 0 && totalPage != 0){
                            String str_nums = currentPage + "  /  " + totalPage;
                            tv_nums.setText(str_nums);
                        }

                        // For documents that DocumentUtil.isWebView accepts, the page and step
                        // numbers are copied into the model and the zoom buttons are hidden; every
                        // other document shows zoom.
                        if(DocumentUtil.isWebView(mShowPageBean) && currentPage != 0 && totalPage != 0){
                            // Only the first entry of the open documents list is updated.
                            ArrayList<ShareDoc> clearRect = MultiWhiteboardManager.getInstance().getOpenDocs();
                            if(clearRect.size() > 0){
                                ShareDoc shareDoc = clearRect.get(0);
                                if(shareDoc != null){
                                    shareDoc.setCurrentPage(currentPage);
                                    shareDoc.setPagenum(totalPage);
                                    shareDoc.setPptstep(pptstep);
                                    shareDoc.setSteptotal(steptotal);
                                }
                            }
                            if(mShowPageBean != null && mShowPageBean.getFiledata() != null ){
                                mShowPageBean.getFiledata().setCurrpage(currentPage);
                                mShowPageBean.getFiledata().setPagenum(totalPage);
                                mShowPageBean.getFiledata().setPptstep(pptstep);
                                mShowPageBean.getFiledata().setSteptotal(steptotal);
                            }

                            iv_large.setVisibility(GONE);
                            iv_small.setVisibility(GONE);


                        }else {
                            iv_large.setVisibility(VISIBLE);
                            iv_small.setVisibility(VISIBLE);
                        }

                        // Each page message puts zoom back to 1 unless mScale is already 1.
                        resetLargeOrSmallScale();


                        // Runs after the enable logic above so it can override it for students.
                        // During class, turning is disabled if students may not turn pages or this
                        // student cannot draw. Before class, it is disabled only when students may
                        // not turn pages. Other roles keep the state set above.
                        RoomUser mySelf = YSRoomInterface.getInstance().getMySelf();
                        if (mySelf !=null && mySelf.role == RoomUser.ROLE_TYPE_STUDENT){
                            if(WBSession.isClassBegin){
                                if(RoomControler.isStudentCanTurnPage()){
                                    if (!mySelf.canDraw){
                                        disablePageTurning();
                                    }
                                }else {
                                    disablePageTurning();
                                }
                            }else {
                                if(!RoomControler.isStudentCanTurnPage()){
                                    disablePageTurning();
                                }
                            }
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void initListener(){
        iv_reload.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        iv_large.setOnClickListener(this);
        iv_small.setOnClickListener(this);
        iv_full.setOnClickListener(this);
        iv_reset_window.setOnClickListener(this);
        iv_close_window.setOnClickListener(this);
    }

    /**
     * 禁用翻页按钮
     */
    public void disablePageTurning(){
        // Guards against a call made before the views exist.
        if (iv_left == null || iv_right == null) return;
        iv_left.setImageResource(R.mipmap.ys_icon_page_left_disable);
        iv_right.setImageResource(R.mipmap.ys_icon_page_right_disable);
        iv_left.setEnabled(false);
        iv_right.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // The view id decides which action runs; ids not listed are ignored.
        int id = v.getId();
        if (id == R.id.page_iv_reload) {
          reload();
        } else if (id == R.id.page_iv_left) {
            leftAndRightTrades(false);
        } else if (id == R.id.page_iv_right) {
            leftAndRightTrades(true);
        } else if (id == R.id.page_iv_large) {
            documentZoomInAndOut(true);
        } else if (id == R.id.page_iv_small) {
            documentZoomInAndOut(false);
        } else if (id == R.id.page_iv_full_screen) {
            // The local toggle always happens, but the listener is told only when file data exists
            // to give it a file id.
            setFullScreen(!isFullScreen);
            if(mOnYSWhiteboardListener != null && getShowPageBean() != null && getShowPageBean().getFiledata() != null){
                mOnYSWhiteboardListener.setFullScreen(getShowPageBean().getFiledata().getFileid(), isFullScreen);
            }
        } else if (id == R.id.page_iv_reset_max_window) {
            if(mOnYSWhiteboardListener != null){
                mOnYSWhiteboardListener.resetMaxWindow();
            }
        } else if (id == R.id.page_iv_close_window) {
            if(mOnYSWhiteboardListener != null && getShowPageBean() != null && getShowPageBean().getFiledata() != null){
                mOnYSWhiteboardListener.closeWindow(getShowPageBean().getFiledata().getFileid(), getShowPageBean().getSourceInstanceId());
            }
        }
    }

    /**
     * 重新加载当前文档
     */
    public void reload(){
        // While the cooldown flag is set, any click is ignored. Without a bean or file data it
        // returns before the cooldown starts.
        if(mTimestatu){
            return;
        }
        if(mShowPageBean == null || mShowPageBean.getFiledata() == null){
            return;
        }
        String fileid = mShowPageBean.getFiledata().getFileid();
        // Registers this view so that SharePadMgr can call reloadSuccess, which sets the icon
        // back.
        SharePadMgr.getInstance().setreloadListener(this);
        // File id "0" sends no reload request and shows no loading icon, but the cooldown below
        // still starts.
        if(!fileid.equals("0")){
            loadStatus(true);
            SharePadMgr.getInstance().reloadCurrentDoc(mShowPageBean,!RoomControler.isMultiWhiteboard());
        }
        Time();
    }

    /**
     * 显示加载状态
     */
    public void loadStatus(boolean isLoading) {
        if (iv_reload != null) {
            iv_reload.setImageResource(isLoading ? R.mipmap.ys_icon_page_reloading : R.mipmap.ys_icon_page_reload);
        }
    }

    /**
     * 左右翻页
     * @param isNext true 下一页, false 上一页
     */
    private void leftAndRightTrades(boolean isNext){
        // Only documents that are not web views change the page here; for web views only the
        // listener is told, below. Example: currpage 3 and pagenum 3, a teacher in class presses
        // next on file id "0", so currpage becomes 4. Since 4 > 3, WBPageCount is sent with
        // totalPage 4, and pagenum becomes max(4, 3) = 4.
        if(!DocumentUtil.isWebView(mShowPageBean)){//翻页后重置scale为1
            resetLargeOrSmallScale();
            if(isNext){
                mShowPageBean.getFiledata().setCurrpage(mShowPageBean.getFiledata().getCurrpage() + 1);
            }else {
                mShowPageBean.getFiledata().setCurrpage(mShowPageBean.getFiledata().getCurrpage() - 1);
            }

            RoomUser mySelf = YSRoomInterface.getInstance().getMySelf();
            // In class, a teacher, or a student whose "candraw" property is true, sends the new
            // page through signaling. Everyone else applies it only through
            // SharePadMgr.acceptShowPage.
            if(WBSession.isClassBegin && mySelf != null &&
                    (mySelf.role == RoomUser.ROLE_TYPE_TEACHER || (mySelf.role == RoomUser.ROLE_TYPE_STUDENT && mySelf.properties.containsKey("candraw") &&
                            (boolean)mySelf.properties.get("candraw")))){
                //上课时老师向后翻页发消息刷新最大页码
                if(isNext){
                    if(mShowPageBean.getFiledata().getFileid().equals("0") && mySelf.role == RoomUser.ROLE_TYPE_TEACHER &&
                            mShowPageBean.getFiledata().getCurrpage() > mShowPageBean.getFiledata().getPagenum()){//翻页超出白板总页数时发消息通知白板总页数
                        Map<String, Object> params = new HashMap<>();
                        params.put("totalPage", mShowPageBean.getFiledata().getCurrpage());
                        params.put("fileid", 0);
                        params.put("sourceInstanceId", "default");
                        YSRoomInterface.getInstance().pubMsg("WBPageCount", "WBPageCount", "__allExceptSender",
                                new JSONObject(params).toString(), true, null,null);
                    }
                    // pagenum only ever grows here, because it takes the larger of itself and the
                    // new current page.
                    mShowPageBean.getFiledata().setPagenum(Math.max(mShowPageBean.getFiledata().getCurrpage(), mShowPageBean.getFiledata().getPagenum()));
                }
                SignalingUtils.pubShowPageSignaling(mShowPageBean);
            }else {
                try {
                    // Relies on ShowPageBean.toString() producing JSON; if parsing fails, the page
                    // change is only printed and not applied.
                    JSONObject pageObj = new JSONObject(mShowPageBean.toString());
                    SharePadMgr.getInstance().acceptShowPage(pageObj,!RoomControler.isMultiWhiteboard());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Called for every document type after any local page handling.
        if(mOnYSWhiteboardListener != null){
            mOnYSWhiteboardListener.pageTurn(isNext);
        }
    }

    /**
     * 文档放大缩小
     * @param isLarge true 放大, false 缩小
     */
    private void documentZoomInAndOut(boolean isLarge){
        // Zoom is left entirely to the listener; this view's buttons change only when
        // setLargeAndSmall is called.
        if(mOnYSWhiteboardListener != null){
            mOnYSWhiteboardListener.scaleView(isLarge);
        }
    }


    /***********************************拖拽事件*************************************/

    public void setPageParentViewSize(int[] pageParentViewSize) {
        mPageParentViewSize = pageParentViewSize;
    }

    /**
     * 在视频区域移动工具条
     *
     * @param distanceX 横向距离
     * @param distanceY 纵向距离
     */
    private void moveWindows(int distanceX, int distanceY) {

        // Each edge moves by the drag distance, then edges are clamped while the width and height
        // stay the same. Example: left 10, width 100, distanceX -30 gives newLeft -20, so it is
        // clamped to 0 with newRight 100. The right and bottom checks run last, so they win when
        // the parent is smaller than the bar.
        int newLeft = getLeft() + distanceX;
        int newTop = getTop() + distanceY;
        int newRight = getRight() + distanceX;
        int newBottom = getBottom() + distanceY;

        if (newLeft < 0) {
            newLeft = 0;
            newRight = getWidth();
        }
        if (newTop < 0) {
            newTop = 0;
            newBottom = getHeight();
        }
        if (newRight > mPageParentViewSize[0]) {
            newRight = mPageParentViewSize[0];
            newLeft = mPageParentViewSize[0] - getWidth();
        }
        if (newBottom > mPageParentViewSize[1]) {
            newBottom = mPageParentViewSize[1];
            newTop = mPageParentViewSize[1] - getHeight();
        }

        // A position set with layout() lasts only until the parent lays out its children again.
        layout(newLeft, newTop, newRight, newBottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Coordinates are relative to this view, which moves with the finger. Each MOVE therefore
        // measures the drag since the bar last moved against the fixed down point.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                int disX = (int) (moveX - downX);
                int disY = (int) (moveY - downY);
                moveWindows(disX, disY);
                break;
            case MotionEvent.ACTION_UP:
                // Lets click listeners and accessibility services see the tap. Returning true
                // below keeps every later event of the gesture coming to this view.
                performClick();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    //设置listener
    public void setYSWhiteboardListener(YSWhiteboardListener listener) {
        mOnYSWhiteboardListener = listener;
    }

    /**
     * 重新加载仅在5s后可用
     */
    public void Time(){
        // Cancels any earlier timer first, so only one cooldown is pending at a time.
        release();
        mTimestatu = true;

        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, not the UI thread.
                mTimestatu = false;
            }
        };
        timer.schedule(task,5000);
    }

    /**
     * Cancels the timer and its task. Call it when the view is done so the Timer thread stops.
     */
    public void release()
    {
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        if(task != null){
            task.cancel();
            task = null;
        }
    }


    @Override
    public void reloadSuccess() {
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadStatus(false);
            }
        });
    }
}
