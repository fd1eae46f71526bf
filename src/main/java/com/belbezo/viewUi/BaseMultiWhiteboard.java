/*
 * Provides an abstract window that sits in a FrameLayout parent, with a title action bar on top
 * and a content view supplied by a subclass below it. The window can be dragged by its action bar
 * and resized with a two-finger pinch. During a gesture only a translucent outline view in the
 * parent moves or scales, and the real window is changed when the gesture ends. Size and position
 * are kept both in pixels and as ratios of the whiteboard area. The ratios are published as a room
 * message, and incoming ratios are turned back into pixels by setViewSizeOfScale and
 * moveWindowsOfScale. show() lays the window out as full screen, maximized or a small window,
 * depending on flags set by the setters.
 */
package com.belbezo.viewUi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;

import com.belbezo.R;
import com.belbezo.bean.DocumentActionBean;
import com.belbezo.bean.MsgType;
import com.belbezo.bean.ShowPageBean;
import com.belbezo.bean.TL_PadAction;
import com.belbezo.interfaces.YSWhiteboardListener;
import com.belbezo.manage.MultiWhiteboardManager;
import com.belbezo.manage.RoomControler;
import com.belbezo.manage.WBSession;
import com.belbezo.manage.WhiteboardInfo;
import com.belbezo.tools.DocumentUtil;
import com.ixsara.utils.Tools;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类用于控制多窗口的最小化、关闭、放大缩小等操作
 */

public abstract class BaseMultiWhiteboard extends LinearLayout implements View.OnClickListener, View.OnTouchListener, YSWhiteboardListener {
    protected Context mContext;

    /**
     * Container that holds this window and, during a gesture, the outline view; it is null until
     * setParentView is called and again after release.
     */
    private FrameLayout mParentView;
    private LinearLayout mWbActionbar;
    /**
     * Outline view added to the parent while a drag or pinch is in progress; while it is non-null,
     * focus() does nothing.
     */
    private View mCacheView;
    private TextView mTvTitle;
    private ImageView mIvClose, mIvMax, mIvMin;
    private View mChildView;//包含actionbar其他的view

    private YSWhiteboardListener mYSWhiteboardListener;
    /**
     * Subtracted from the window height to get the content height whenever the action bar is
     * visible.
     */
    private int mWindowActionbarHeight;
    private boolean isFullScreen;//互动模式为全屏，且不可移动和缩放
    private boolean isMaxWindow;//老师白板默认非全屏，但需要展示最大化，小窗和全屏模式都需要用到最大化

    private boolean isSingleWhiteboard;//该模式下，只显示白板，接收大窗、小窗、展示文档切换全屏、单屏互动的模式推送
    /**
     * mBeforeScaleLength is the finger spacing when the second finger went down; mSelfScale of -1
     * means no pinch scale is pending, and both scaleView and scaleWindow treat -1 as "do
     * nothing".
     */
    private float mBeforeScaleLength, mSelfScale = -1f;
    private boolean isScale = false;
    private boolean isMove = false;
    /**
     * Touch point on the action bar at ACTION_DOWN, in the action bar's own coordinates.
     */
    public float downX;
    public float downY;
    /**
     * Drag offset from the down point, clamped by calculateDxDy so the window stays inside the
     * whiteboard.
     */
    private int dx;
    private int dy;

    /**
     * Type tag sent by the no-argument pubMoreWhiteboardStateMsg; it is set to "resize", "drag",
     * "full" or "small" before publishing, and "init" is skipped for files already in the
     * manager's in-list docs.
     */
    private String mPubMsgType = "init";
    /**
     * Set true only for the teacher role in init and cleared in release; it gates clicks, action
     * bar dragging and pinch resizing.
     */
    private boolean canOptionWindow = false;

    /**
     * When true and the local user is a student, dispatchTouchEvent passes every event straight to
     * the default handling.
     */
    private boolean stuDrawPermission = false;

    //控件大小相关参数
    private int[] mWindowSize = new int[2], mOriginWindowSize = new int[2], mChildViewSize = new int[2], mWhiteboardSize = new int[2], mContentSize = new int[2], position = new int[2]; //0表示x方向，1表示y方向
    /**
     * The position ratio is taken over the free range (whiteboard size minus window size), so 0 is
     * the left or top edge and 1 is the right or bottom edge; for example, a 1000 wide whiteboard,
     * a 600 wide window and a left of 200 give 200/400 = 0.5.
     */
    private double[] mScaleOfSize = new double[2], mScaleOfPosition = new double[2];//小窗口大小（宽高）、位置（左上）占白板的比例,0表示x方向，1表示y方向
    /**
     * Only a reference is stored, so release() clears the caller's own map.
     */
    private Map<String, List<TL_PadAction>> mFilesDataMap;
    private String mPageKey;
    private ShowPageBean mShowPageBean;

    public BaseMultiWhiteboard(Context context) {
        this(context,null);
    }

    public BaseMultiWhiteboard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation and sizing run in the constructor, and calculateSize reads the WhiteboardInfo
     * singleton, so its sizes must already be set when the window is created.
     */
    public BaseMultiWhiteboard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        // Attaching the base layout first makes the action bar the top child; the subclass layout
        // is then added below it in vertical orientation.
        LayoutInflater.from(mContext).inflate(R.layout.ys_multi_board_base_view, this, true);

        mWbActionbar = (LinearLayout) findViewById(R.id.wb_actionbar);
        mTvTitle = (TextView) findViewById(R.id.tv_wb_title);
        mIvClose = (ImageView) findViewById(R.id.iv_wb_close);
        mIvMax = (ImageView) findViewById(R.id.iv_wb_max);
        mIvMin = (ImageView) findViewById(R.id.iv_wb_min);
        mWbActionbar.setOnTouchListener(this);
        mIvClose.setOnClickListener(this);
        mIvMax.setOnClickListener(this);
        mIvMin.setOnClickListener(this);

        this.setOrientation(LinearLayout.VERTICAL);
        initSize();
        // Inflated with a null root, so the layout params come from addView's MATCH_PARENT values.
        mChildView = LayoutInflater.from(mContext).inflate(getLayoutId(), null, false);
        mChildView.setOnClickListener(this);
        addView(mChildView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The hooks run after mChildView is attached, so subclasses can look up their views
        // through getChildView.
        initView();
        initData();

        int mUserrole = WhiteboardInfo.getInstance().getUserrole();
        // Only the teacher can operate windows; students also lose the buttons, and any other role
        // keeps the buttons visible but onClick rejects them.
        canOptionWindow = (mUserrole == RoomUser.ROLE_TYPE_TEACHER);
        //学生默认不可操作window
        if (mUserrole == RoomUser.ROLE_TYPE_STUDENT) {
            mIvClose.setVisibility(GONE);
            mIvMax.setVisibility(GONE);
            mIvMin.setVisibility(GONE);
        }
        // Applies the front-style border as the initial look; updateHierarchy switches it later.
        setBackground(true);
    }

    public abstract void clearEvent();

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    public void setShowPageBean(ShowPageBean showPageBean) {
        this.mShowPageBean = showPageBean;
        // The title comes from the page's file name, and updates are skipped when the page or its
        // file data is null.
        if (mTvTitle != null && showPageBean != null && showPageBean.getFiledata() != null) {
            mTvTitle.setText(showPageBean.getFiledata().getFilename());
        }

        // isMaxWindow is only ever set to true here, never reset, so a maximized window stays
        // maximized across later page updates.
        if (DocumentUtil.isWhiteboard(showPageBean)) {
            isMaxWindow = true;
        }

        if(DocumentUtil.isDefault(showPageBean) && !WBSession.isClassBegin){
            isMaxWindow = true;
        }
    }

    public ShowPageBean getShowPageBean() {
        return mShowPageBean;
    }

    private void initSize() {
        calculateSize();
        calculatePosition();
        updatePosition();
    }

    private void calculatePosition() {
        // Picks a random top-left corner that leaves a 100 px margin, using the whiteboard width
        // for x but the content height for y. For example, with a 1000x600 whiteboard and a
        // 600x360 window the x range is 0..300 and the y range is 0..140. If either range is 0 or
        // less, the position is left as it is.
        int positionRangeMaxX = mWhiteboardSize[0] - mWindowSize[0] - 100;
        int positionRangeMaxY = mContentSize[1] - mWindowSize[1] - 100;
        if (positionRangeMaxX > 0 && positionRangeMaxY > 0) {
            position[0] = Tools.getRandom(0, positionRangeMaxX);
            position[1] = Tools.getRandom(0, positionRangeMaxY);
        }
    }

    private void updatePosition() {
        // Clamps the window inside the whiteboard first, so the ratios computed next fall within
        // 0..1 when the free range is positive.
        if (position[0] + mWindowSize[0] > mWhiteboardSize[0]) {
            position[0] = mWhiteboardSize[0] - mWindowSize[0];
        }
        if (position[1] + mWindowSize[1] > mWhiteboardSize[1]) {
            position[1] = mWhiteboardSize[1] - mWindowSize[1];
        }

        mScaleOfPosition[0] = (double)position[0] / (double)(mWhiteboardSize[0] - mWindowSize[0]);
        mScaleOfPosition[1] = (double)position[1] / (double)(mWhiteboardSize[1] - mWindowSize[1]);
    }

    private void calculateSize() {
        mWindowActionbarHeight = (int) mContext.getResources().getDimension(R.dimen.dp_22);

        mContentSize[0] = WhiteboardInfo.getInstance().getContentWidth();
        mContentSize[1] = WhiteboardInfo.getInstance().getContentHeight();
        mWhiteboardSize[0] = WhiteboardInfo.getInstance().getWhiteboardWidth();
        mWhiteboardSize[1] = WhiteboardInfo.getInstance().getWhiteboardHeight();
        //window 初始化尺寸
        mWindowSize[1] = mWhiteboardSize[1] * 6 / 10;
        mWindowSize[0] = mWindowSize[1] * 5 / 3;

        //window 初始化尺寸
        mOriginWindowSize[0] = mWindowSize[0];
        mOriginWindowSize[1] = mWindowSize[1];
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setYSWhiteboardListener(YSWhiteboardListener ysWhiteboardListener) {
        this.mYSWhiteboardListener = ysWhiteboardListener;
    }

    public void updatePermission(boolean stuDrawPermission) {
        this.stuDrawPermission = stuDrawPermission;
    }

    /**
     * 设置对应的pathData
     */
    public void updatePaintData(String key,Map<String, List<TL_PadAction>> filesDataMap){
        this.mPageKey = key;
        this.mFilesDataMap = filesDataMap;

    }

    /**
     * 设置子View大小
     */
    public void setChildViewSize(int[] childViewSize){

    }

    public void onChangeActionPen(){

    }

    /**
     * 初始化配置数据
     */
    public void setDocParams(Map<String, Object> docParam){
    }

    public void  exitFullScreen(){

    }

    public String getPageKey() {
        return mPageKey;
    }

    public View getChildView(){
        return mChildView;
    }

    public Map<String, List<TL_PadAction>> getFilesDataMap() {
        return mFilesDataMap;
    }

    public int[] getChildViewSize() {
        return mChildViewSize;
    }

    public void focus(){
        // Ignored in full screen and while a gesture outline exists. Whiteboard pages are not
        // raised, so they stay beneath document windows, but the listener is still notified.
        if (!isFullScreen && mCacheView == null) {
            if (!DocumentUtil.isWhiteboard(mShowPageBean)) {
                bringToFront();
            }
            if (mYSWhiteboardListener != null && mShowPageBean != null) {
                mYSWhiteboardListener.windowFocus(mShowPageBean);
            }
        }
    }

    @Override
    public void windowFocus(ShowPageBean bean) {

    }

    public void setActionbarVisibility(int visibility) {
        if (mWbActionbar == null) {
            return;
        }
        mWbActionbar.setVisibility(visibility);
    }

    public boolean isFront() {
        if (mParentView == null) {
            return false;
        }
        // A GONE child still has an index, so each one lowers the top position. For example, with
        // 4 children of which one is GONE, index 2 counts as front.
        int currHierarchy = mParentView.indexOfChild(this);
        int maxHierarchy = mParentView.getChildCount() - 1;
        for (int i = 0; i < mParentView.getChildCount(); i++) {
            if (mParentView.getChildAt(i).getVisibility() == GONE) {
                maxHierarchy--;
            }
        }
        return currHierarchy == maxHierarchy;
    }

    /**
     * 去除背景及四周padding
     */
    private void cleanBackground() {
        setBackground(null);
        setPadding(0, 0, 0, 0);
    }

    private void setBackground(boolean isFront) {
        // MP3, maximized, full screen and single-whiteboard windows have no border at all.
        if (DocumentUtil.isMp3(mShowPageBean) || isMaxWindow || isFullScreen || isSingleWhiteboard) {
            cleanBackground();
            return;
        }
        // A 1 dp padding on left, right and bottom exposes the border drawable; the top stays 0
        // because the action bar fills it.
        int padding = (int) mContext.getResources().getDimension(R.dimen.dp_1);
        if (isFront) {
            setBackgroundResource(R.drawable.win_border);
        } else {
            setBackgroundResource(R.drawable.win_border_unselect);
        }
        setPadding(padding, 0, padding, padding);
    }

    /**
     * 更新层叠顺序，及层叠顺序造成的背景效果等
     */
    public void updateHierarchy(boolean isFront) {
        // Both the border and the action bar colour follow the front state, black when in front
        // and grey otherwise.
        if (mContext == null || mWbActionbar == null
                || mIvMin == null || mIvMax == null || mIvClose == null) {
            return;
        }
        setBackground(isFront);

        if (isFront) {
            mWbActionbar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.pub_black_bg));
        } else {
            mWbActionbar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.pub_gray_bg));
        }
    }

    /**
     * 获取层叠顺序
     */
    public int getHierarchy() {
        if (mParentView == null) {
            return 0;
        }
        return mParentView.indexOfChild(this);
    }

    public void setViewSizeOfScale(double[] sizeOfScale, boolean isRemote) {
        // Only the height ratio is used; the width is again 5/3 of the height. For example,
        // whiteboard height 600 and ratio 0.5 give 300x500, and a current height of 360 gives a
        // scale of about 0.833 for scaleWindow.
        if (sizeOfScale == null || sizeOfScale[0] < 0 || sizeOfScale[1] < 0) {
            return;
        }
        mWindowSize[1] = (int) (mWhiteboardSize[1] * sizeOfScale[1]);
        mWindowSize[0] = mWindowSize[1] * 5 / 3;
        // Maximized, full screen or remote calls only store the size, which show() uses when it
        // next lays out a small window.
        if (isMaxWindow || isFullScreen || isRemote) {
            return;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.getLayoutParams();
        float scale = (float) mWindowSize[1] / params.height;
        scaleWindow(scale, false);
    }

    private void scaleView(View view, float scale) {
        if (view == null || scale == -1f) {
            return;
        }
        // The pivot is the top-left corner, so the outline grows from the corner that scaleWindow
        // keeps fixed through the margins.
        view.setPivotX(0);
        view.setPivotY(0);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    private void scaleWindow(float selfScale, boolean isSelf) {
        if (selfScale == -1f) {
            return;
        }

        // The new size grows from the current margins: height is the current params height times
        // the scale, width is 5/3 of that, and each side is cut at the whiteboard edge. After a
        // cut the 5/3 aspect may no longer hold.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.getLayoutParams();
        int left = params.leftMargin;
        int top = params.topMargin;

        mWindowSize[1] = (int) (params.height * selfScale);
        mWindowSize[0] = mWindowSize[1] * 5 / 3;

        if (mWindowSize[0] + left > mWhiteboardSize[0]) {
            mWindowSize[0] = mWhiteboardSize[0] - left;
        }

        if (mWindowSize[1] + top > mWhiteboardSize[1]) {
            mWindowSize[1] = mWhiteboardSize[1] - top;
        }

        mScaleOfSize[0] = mWindowSize[0] / (double) (mWhiteboardSize[0]);
        mScaleOfSize[1] = mWindowSize[1] / (double) (mWhiteboardSize[1]);

        params = (FrameLayout.LayoutParams) this.getLayoutParams();
        params.height = mWindowSize[1];
        params.width = mWindowSize[0];
        this.setLayoutParams(params);

        // The content height excludes the action bar, and subclasses get it through the
        // setChildViewSize hook.
        mChildViewSize[0] = mWindowSize[0];
        mChildViewSize[1] = mWindowSize[1] - mWindowActionbarHeight;
        setChildViewSize(mChildViewSize);
        // Only a user's own pinch is published; remote-driven resizes are not sent back out.
        if (isSelf) {
            mPubMsgType = "resize";
            pubMoreWhiteboardStateMsg();
        }
    }


    public void moveWindowsOfScale(double[] positionOfScale, boolean isRemote) {
        // Negative ratios are rejected. MP3 windows go to their own hook, and other windows turn
        // the ratio into pixels over the free range; a 1000 wide whiteboard, a 600 wide window and
        // ratio 0.5 give x = 200.
        if (positionOfScale == null || positionOfScale[0] < 0 || positionOfScale[1] < 0) {
            return;
        }
        if (DocumentUtil.isMp3(mShowPageBean)) {
            moveMp3WindowsOfScale(positionOfScale);
            return;
        }
        double scaleOfDX = positionOfScale[0];
        double scaleOfDY = positionOfScale[1];
        position[0] = (int) ((mWhiteboardSize[0] - mWindowSize[0]) * scaleOfDX);
        position[1] = (int) ((mWhiteboardSize[1] - mWindowSize[1]) * scaleOfDY);

        if (isMaxWindow || isFullScreen || isRemote) {
            return;
        }

        // Moves by the difference from the current margins with an animation, without publishing.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.getLayoutParams();
        int zDx = position[0] - params.leftMargin;
        int zDy = position[1] - params.topMargin;

        moveWindows(zDx, zDy, false);
    }

    public void moveMp3WindowsOfScale(double[] positionOfScale) {

    }

    /**
     * 保证缩放在横屏状态下不超边
     */
    private void calculateScale() {
        //屏幕高度限制
        int maxModifyHeight = mWhiteboardSize[1] - this.getTop();
        // Caps the pinch scale so the window fits from its current top to the bottom, then from
        // its left to the right, and finally raises it to the original width. Because the minimum
        // is applied last, it wins over the caps. For example, a 360 high window at top 200 on a
        // 600 high whiteboard caps scale 1.5 to 400/360, about 1.11.
        if (mWindowSize[1] * mSelfScale > maxModifyHeight) {
            mSelfScale = maxModifyHeight / (float) mWindowSize[1];
        }

        //屏幕宽度限制
        int maxModifyWidth = mWhiteboardSize[0] - this.getLeft();
        if (mWindowSize[0] * mSelfScale > maxModifyWidth) {
            mSelfScale = maxModifyWidth / (float) mWindowSize[0];
        }

        //最小尺寸限制
        if (mWindowSize[0] * mSelfScale < mOriginWindowSize[0]) {
            mSelfScale = mOriginWindowSize[0] / (float) mWindowSize[0];
        }
    }

    /**
     * 移动逻辑，dx，dy并未真正赋值，该方法使其满足不超边逻辑
     */
    private void calculateDxDy() {
        // Tests where the window would land and clamps dx and dy so it just touches an edge; at
        // left 50, dx -80 would give -30, so dx becomes -50.
        int left = this.getLeft() + dx;
        int top = this.getTop() + dy;
        int right = this.getRight() + dx;
        int bottom = this.getBottom() + dy;

        if (left <= 0) {
            dx = -this.getLeft();
        }
        if (right >= mWhiteboardSize[0]) {
            dx = mWhiteboardSize[0] - this.getRight();
        }
        if (top <= 0) {
            dy = -this.getTop();
        }
        if (bottom >= mWhiteboardSize[1]) {
            dy = mWhiteboardSize[1] - this.getBottom();
        }
    }

    /**
     * 拖动时只移动缓冲页view，松手后才真正移动window view
     */
    private void translationView(View view, int zDx, int zDy) {
        // The translation is relative to the outline's own position, which copies the window's
        // margins, so the outline follows the finger exactly. bringToFront keeps it above the
        // other windows.
        if (view == null || (zDx == 0 && zDy == 0)) {
            return;
        }
        view.bringToFront();
        view.setTranslationX(zDx);
        view.setTranslationY(zDy);
    }

    public void moveWindows(final int finalDx, final int finalDy, final boolean isSelf) {
        if (finalDx == 0 && finalDy == 0) {
            return;
        }

        // TranslateAnimation moves only the drawing; the layout params change in onAnimationEnd
        // after 300 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, finalDx, 0, finalDy);
        translateAnimation.setDuration(300);
        this.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The animation is cleared before the margins change so the drawn offset and the
                // new layout are not applied twice.
                clearAnimation();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) BaseMultiWhiteboard.this.getLayoutParams();
                // Each edge is clamped, and clamping one side recomputes the opposite margin. For
                // example, with a 1000 wide whiteboard and a 600 wide window, left 450 gives right
                // -50, which becomes right 0 and left 400.
                int left = params.leftMargin + finalDx;
                int top = params.topMargin + finalDy;
                int right = mWhiteboardSize[0] - mWindowSize[0] - left;
                int bottom = mWhiteboardSize[1] - mWindowSize[1] - top;

                if (left <= 0) {
                    left = 0;
                    right = mWhiteboardSize[0] - mWindowSize[0];
                }

                if (top <= 0) {
                    top = 0;
                    bottom = mWhiteboardSize[1] - mWindowSize[1];
                }

                if (right <= 0) {
                    right = 0;
                    left = mWhiteboardSize[0] - mWindowSize[0];
                }

                if (bottom <= 0) {
                    bottom = 0;
                    top = mWhiteboardSize[1] - mWindowSize[1];
                }

                position[0] = left;
                position[1] = top;
                // The ratios are refreshed so the next published state carries the new position.
                mScaleOfPosition[0] = position[0] / (double) (mWhiteboardSize[0] - mWindowSize[0]);
                mScaleOfPosition[1] = position[1] / (double) (mWhiteboardSize[1] - mWindowSize[1]);

                params.leftMargin = left;
                params.topMargin = top;
                params.rightMargin = right;
                params.bottomMargin = bottom;
                params.width = mWindowSize[0];
                params.height = mWindowSize[1];
                BaseMultiWhiteboard.this.setLayoutParams(params);

                if (isSelf) {
                    mPubMsgType = "drag";
                    pubMoreWhiteboardStateMsg();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 最大化操作,互动模式
     *
     * @param isFullScreen 老师的大窗小窗，学生的全屏
     */
    public void maxWindow(boolean isFullScreen) {
        // The argument is stored in isMaxWindow, not in isFullScreen. show() then re-lays out the
        // window and publishes "full" with that flag, and false returns to the small window.
        this.isMaxWindow = isFullScreen;
        show();
        mPubMsgType = "full";
        pubMoreWhiteboardStateMsg();
    }

    /**
     * 视频，音频的大窗模式
     */
    public void doMaxWindow(boolean isMaxWindow){

    }

    /**
     * 最小化或恢复操作,互动模式
     */
    public void minOrResetWindow() {
        // Visibility is not changed here; the published "small" value reads the current
        // visibility.
        mPubMsgType = "small";
        pubMoreWhiteboardStateMsg();
    }

    /**
     * 关闭移除操作,互动模式
     */
    public void closeWindow() {
        // Nothing happens without a parent or for a whiteboard page. release() clears the parent,
        // so a second call returns early.
        if (mParentView == null) {
            return;
        }
        if (DocumentUtil.isWhiteboard(mShowPageBean)) {
            return;
        }
        mParentView.removeView(BaseMultiWhiteboard.this);
        release();
    }

    public void removeMediaWindow() {

    }

    /**
     * 居中，小窗模式
     */
    @Override
    public void resetMaxWindow() {
        maxWindow(false);
    }

    @Override
    public void onClick(View v) {
        // Every click, including clicks on the content view, is dropped unless this user may
        // operate the window. Close needs file data; max notifies the listener and then maximizes;
        // min hides the window and publishes small = true.
        if (!canOptionWindow) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_wb_close) {
            if (mShowPageBean != null && mShowPageBean.getFiledata() != null) {
                closeWindow(mShowPageBean.getFiledata().getFileid(), mShowPageBean.getSourceInstanceId());
            }
        } else if (id == R.id.iv_wb_max) {
            if (mYSWhiteboardListener != null) {
                mYSWhiteboardListener.onWindowLarge();
            }
            maxWindow(true);
        } else if (id == R.id.iv_wb_min) {
            setVisibility(GONE);
            mPubMsgType = "small";
            pubMoreWhiteboardStateMsg();
        }
    }

    @Override
    public void pageTurn(boolean isNextPage) {

    }

    @Override
    public void scaleView(float witdthRatio) {

    }

    @Override
    public void scaleView(boolean isSCale) {

    }

    @Override
    public void setFullScreen(String key , boolean isFullScreen) {
        if (mYSWhiteboardListener != null) {
            mYSWhiteboardListener.setFullScreen(key ,isFullScreen);
        }
    }

    @Override
    public void closeWindow(String fileid, String sourceInstanceId) {
        // MP4, MP3 and web view windows go to the removeMediaWindow hook, and the listener is not
        // notified on this path.
        if (DocumentUtil.isMp4(mShowPageBean) || DocumentUtil.isMp3(mShowPageBean) || DocumentUtil.isWebView(mShowPageBean)) {
            removeMediaWindow();
        } else {
            closeWindow();
            closeWindowListener(fileid,sourceInstanceId);
        }
    }

    /**
     * 用于控制控件的状态
     */
    public void closeWindowListener(String fileid,String sourceInstanceId) {
        if (mYSWhiteboardListener != null) {
            mYSWhiteboardListener.closeWindow(fileid,sourceInstanceId);
        }
    }

    @Override
    public void isCreateFinish(String key) {

    }

    @Override
    public void onWindowLarge() {

    }

    /**
     * 下发事件，双指缩放窗口
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //学生有画笔权限时，走默认机制
        RoomUser self = YSRoomInterface.getInstance().getMySelf();

        // A student with draw permission gets default dispatch, so drawing reaches the content
        // whatever the stacking order.
        if (stuDrawPermission && self != null && self.role == RoomUser.ROLE_TYPE_STUDENT) {
            return super.dispatchTouchEvent(event);
        }

        //只有在最上层时，才能perform事件，所有window都可以handle事件
        if (!isFront() && !canOptionWindow) {
            // For non-teachers, every window except the front one drops all events; teacher
            // windows always handle events.
            return false;
        }

        //非老师
        if (!canOptionWindow) {
            // Non-teachers who reach this point get default dispatch with no pinch handling.
            return super.dispatchTouchEvent(event);
        }

        // A teacher's touch focuses the window on every event, moves included.
        focus();
        // Masking the action strips the pointer index bits so the pointer-down and pointer-up
        // cases match.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // A second finger starts a pinch unless the window is maximized or full screen, and
            // the outline previews the new size.
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!isMaxWindow && !isFullScreen) {
                    isScale = true;
                    mBeforeScaleLength = Tools.spacing(event);
                    //创建缓冲页view
                    if (mCacheView == null) {
                        mCacheView = createCacheView();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isScale) {
                    float currentScaleLength = Tools.spacing(event);
                    // The scale is the change in finger spacing added to the width in pixels; a
                    // 600 px width with spacing grown by 120 gives 720/600 = 1.2.
                    mSelfScale = (float) (mWindowSize[0] + (double) (currentScaleLength - mBeforeScaleLength)) / mWindowSize[0];
                    calculateScale();
                    scaleView(mCacheView, mSelfScale);
                }
                break;
            // The second finger's release commits the scale and publishes "resize". If no move
            // happened, mSelfScale is still -1 and scaleWindow returns without changes.
            case MotionEvent.ACTION_POINTER_UP:
                if (isScale) {
                    if (mSelfScale != -1f) {
                        calculateScale();
                    }
                    scaleWindow(mSelfScale, true);
                    isScale = false;
                    mSelfScale = -1f;

                    //去除缓冲页view
                    if (mCacheView != null) {
                        mCacheView.setScaleX(1);
                        mCacheView.setScaleY(1);
                        mParentView.removeView(mCacheView);
                        mCacheView = null;
                    }
                }
                break;
        }
        // While pinching, the event is consumed here and the content view never receives it.
        if (isScale) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Non-teachers have every action bar touch consumed with no effect.
        if (!canOptionWindow) {
            return true;
        }
        if (isScale) {
            return true;
        }
        // The action is not masked, so multi-touch pointer actions match no case.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                //创建缓冲页view
                if (mCacheView == null) {
                    mCacheView = createCacheView();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float upX = event.getX();
                float upY = event.getY();
                // Only the outline moves during the drag, so the action bar's coordinates keep a
                // fixed origin and the offset is the total drag distance.
                dx = (int) (upX - downX);
                dy = (int) (upY - downY);
                if (Math.abs(dx) > 0 || Math.abs(dy) > 0) {
                    isMove = true;
                    calculateDxDy();
                    translationView(mCacheView, dx, dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The drag is clamped again, then committed with an animation that publishes
                // "drag", and the offsets are reset for the next drag.
                if (isMove) {
                    calculateDxDy();
                    moveWindows(dx, dy, true);
                    isMove = false;
                    dx = 0;
                    dy = 0;
                }
                // The outline is also removed after a tap with no movement.
                if (mCacheView != null) {
                    mParentView.removeView(mCacheView);
                    mCacheView = null;
                }
                break;
        }
        return true;
    }

    /**
     * 创建缓冲页view
     */
    private View createCacheView() {
        // Needs mParentView to be set. The outline is added last, so it draws on top, and it
        // copies the window's size and margins.
        View cacheView = new View(mContext);
        cacheView.setBackgroundResource(R.drawable.win_border_translation);
        mParentView.addView(cacheView);
        FrameLayout.LayoutParams pp1 = (FrameLayout.LayoutParams) this.getLayoutParams();
        FrameLayout.LayoutParams pp2 = (FrameLayout.LayoutParams) cacheView.getLayoutParams();
        pp2.height = pp1.height;
        pp2.width = pp1.width;
        pp2.leftMargin = pp1.leftMargin;
        pp2.topMargin = pp1.topMargin;
        cacheView.setLayoutParams(pp2);
        return cacheView;
    }

    /**
     * 设置全屏window
     */
    public void setWhiteboardFullScreen() {
        // The size is reset to the 60% default, which drops any pinch resize; the position is then
        // clamped and the window laid out again.
        calculateSize();
        updatePosition();
        show();
    }

    /**
     * Uses the same steps as setWhiteboardFullScreen, so a whiteboard resize also discards a
     * pinched size.
     */
    public void updateWhiteboardSize() {
        calculateSize();
        updatePosition();
        show();
    }

    public void setSingleWhiteboard(boolean isSingleWhiteboard) {
        this.isSingleWhiteboard = isSingleWhiteboard;
    }

    /**
     * 设置全屏
     */
    public void setFullScreen(boolean isFullScreen) {
        // The flag must be set before relayout because show() checks isFullScreen first.
        this.isFullScreen = isFullScreen;
        setWhiteboardFullScreen();
    }

    public void setParentView(FrameLayout parentView) {
        // Lays the window out at once and publishes the current type, which is "init" unless a
        // gesture or button changed it.
        this.mParentView = parentView;
        show();
        pubMoreWhiteboardStateMsg();
    }

    /**
     * 刷新白板大小
     * 互动模式：主要包括isFullScreen，isMaxWindow, isSingleWhiteboard,三种
     * isSingleWhiteboard是小白板模式，只推送白板，接受大窗、小窗、展示文档、切换全屏、单屏互动等推送
     */
    private void show() {
        int width = 0;
        int height = 0;
        int x = 0;
        int y = 0;

        // Full screen takes priority over maximized or single-whiteboard mode, and both take
        // priority over the default small window.
        if (isFullScreen) {
            width = mWhiteboardSize[0];
            height = mWhiteboardSize[1];
            mScaleOfSize[0] = 1.0f;
            mScaleOfSize[1] = 1.0f;
            cleanBackground();
            doMaxWindow(false);
        } else if(isMaxWindow || isSingleWhiteboard){
            //最大化模式
            //小白板模式
            width = mWhiteboardSize[0];
            height = mWhiteboardSize[1];
            mScaleOfSize[0] = 1.0f;
            mScaleOfSize[1] = 1.0f;
            // Maximized document and media windows get doMaxWindow(true); whiteboard pages get
            // false.
            if (!DocumentUtil.isWhiteboard(mShowPageBean)) {
                doMaxWindow(true);
            } else {
                doMaxWindow(false);
            }
        } else{
            //互动模式默认的小窗
            x = position[0];
            y = position[1];
            width = mWindowSize[0];
            height = mWindowSize[1];
            // The small window's border follows whether it is currently the front visible child.
            setBackground(this.isFront());
            doMaxWindow(false);
            mScaleOfSize[0] = mWindowSize[0] / (double) (mWhiteboardSize[0]);
            mScaleOfSize[1] = mWindowSize[1] / (double) (mWhiteboardSize[1]);
        }

        FrameLayout.LayoutParams viewParams = (FrameLayout.LayoutParams) this.getLayoutParams();
        viewParams.leftMargin = x;
        viewParams.topMargin = y;
        viewParams.width = width;
        viewParams.height = height;
        this.setLayoutParams(viewParams);

        this.measure(width, height);
        this.layout(x, y, x+width, y+height);

        // The action bar is hidden in full screen, maximized, single-whiteboard and MP3 modes, and
        // there the content takes the whole height.
        if (isFullScreen || isMaxWindow || isSingleWhiteboard || DocumentUtil.isMp3(mShowPageBean)) {
            setActionbarVisibility(GONE);
            mChildViewSize[0] = width;
            mChildViewSize[1] = height;
        } else {
            setActionbarVisibility(VISIBLE);
            mChildViewSize[0] = width;
            mChildViewSize[1] = height - mWindowActionbarHeight;
        }
        setChildViewSize(mChildViewSize);
    }

    /**
     * 释放引用
     */
    public void release() {
        // Clearing canOptionWindow stops any further window gestures or clicks on a released
        // window.
        isFullScreen = false;
        isMaxWindow = false;
        isScale = false;
        canOptionWindow = false;
        if (mCacheView != null && mParentView != null) {
            mParentView.removeView(mCacheView);
            mCacheView = null;
        }
        if (mParentView != null) {
            mParentView = null;
        }

        if (mChildView != null) {
            mChildView = null;
        }
        if(mFilesDataMap != null){
            mFilesDataMap.clear();
            mFilesDataMap = null;
        }

        if(mPageKey != null){
            mPageKey = null;
        }
    }

    public void pubMoreWhiteboardStateMsg(String type, double x, double y) {
        // Publishes only in multi-whiteboard rooms after class begins, for pages with file data,
        // and never for a student.
        if (!RoomControler.isMultiWhiteboard() || !WBSession.isClassBegin || mShowPageBean == null || mShowPageBean.getFiledata() == null
                || (YSRoomInterface.getInstance().getMySelf() != null && YSRoomInterface.getInstance().getMySelf().role == RoomUser.ROLE_TYPE_STUDENT)) {
            return;
        }
        if ("init".equals(type) && MultiWhiteboardManager.getInstance().getInListDocs().contains(mShowPageBean.getFiledata().getFileid())) {
            return;
        }
        // "small" comes from visibility, so a window hidden by the min button reports true.
        boolean isSmall = (this.getVisibility() == GONE);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);
            jsonObject.put("small", isSmall);//是否最小化
            jsonObject.put("full", isMaxWindow);//是否最大化
            jsonObject.put("x", x);//左上角横坐标的占比
            jsonObject.put("y", y);//左上角纵坐标的占比
            jsonObject.put("width", mScaleOfSize[0]);//占白板的宽度的比例
            jsonObject.put("height", mScaleOfSize[1]);//占白板的高度的比例
            jsonObject.put("instanceId", mShowPageBean.getSourceInstanceId());//唯一标识一个窗口

            // The message id and the associated id both include the instance id, so each window
            // keeps its own state entry; it goes to everyone except the sender.
            YSRoomInterface.getInstance().pubMsg("MoreWhiteboardState", "MoreWhiteboardState_" + mShowPageBean.getSourceInstanceId(),
                    MsgType.__allExceptSender.name(), jsonObject.toString(), true,
                    "DocumentFilePage_ExtendShowPage_" + mShowPageBean.getSourceInstanceId(), null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 文档翻页时间
     */
    public void updatePage(ShowPageBean showPageBean) {
        // Pages with media in a web view are ignored, so media windows keep their current page
        // data.
        if(showPageBean != null && !showPageBean.isMediaOfWebView()){//音视频window不去响应此推送
            setShowPageBean(showPageBean);
        }
    }

    public void pubMoreWhiteboardStateMsg() {
        // Uses the position ratios last set by updatePosition or moveWindows.
        pubMoreWhiteboardStateMsg(mPubMsgType, mScaleOfPosition[0], mScaleOfPosition[1]);
    }

    /**
     * 为ppt文件翻页做赋值并转化为String字符串
     */
    public String calPageData() {
        DocumentActionBean data = new DocumentActionBean();
        DocumentActionBean.Page page = new DocumentActionBean.Page();
        // Expects a page bean with file data; the values come straight from it.
        int currentPageValue = getShowPageBean().getFiledata().getCurrpage();
        int totalPageValue = getShowPageBean().getFiledata().getPagenum();
        page.setCurrentPage(currentPageValue);
        page.setTotalPage(totalPageValue);

        RoomUser mySelf = YSRoomInterface.getInstance().getMySelf();
        // Previous is allowed past page 1. Next is allowed before the last page, or on the last
        // page for a teacher on file id "0" after class begins; for example, page 3 of 3 gives
        // next = false otherwise.
        if (currentPageValue <= 1) {
            page.setPrevPage(false);
        } else {
            page.setPrevPage(true);
        }
        if (currentPageValue < totalPageValue) {
            page.setNextPage(true);
        } else {
            if (mySelf != null && mySelf.role == RoomUser.ROLE_TYPE_TEACHER && getShowPageBean().getFiledata().getFileid().equals("0") && WBSession.isClassBegin) {
                page.setNextPage(true);
            } else {
                page.setNextPage(false);
            }
        }
        //消息中设置下步骤
        page.setPptstep(getShowPageBean().getFiledata().getPptstep());
        //消息中设置步骤总数
        page.setSteptotal(getShowPageBean().getFiledata().getSteptotal());
        data.setPage(page);
        // The result is the bean's toString form, which callers use as the page data string.
        return data.toString();
    }

}
