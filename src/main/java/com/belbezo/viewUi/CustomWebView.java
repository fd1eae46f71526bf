/*
 * Hosts a document whiteboard made of a web view, a paint pad layered over it at the same size, a
 * page-control bar and an optional video view, all inside one frame layout. Page, size and
 * permission changes from the base whiteboard are pushed to the paint pad and the page bar, and
 * sent to the page's script through CallJSInterface. Script callbacks arrive through
 * JSWhitePadInterface: page-finished triggers replay of parameters held back earlier, and document
 * info resets the aspect ratio used to size the web view and paint pad. The video view is created
 * on the first stream and removed when the media window closes.
 */
package com.belbezo.viewUi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;

import com.belbezo.R;
import com.belbezo.bean.ShowPageBean;
import com.belbezo.bean.TL_PadAction;
import com.belbezo.common.CallJSInterface;
import com.belbezo.common.JSWhitePadInterface;
import com.belbezo.common.PaintPadView;
import com.belbezo.entity.PageType;
import com.belbezo.interfaces.EditTextInputControl;
import com.belbezo.interfaces.IWBCallback;
import com.belbezo.interfaces.PaintPadActionUp;
import com.belbezo.interfaces.ReloadListener;
import com.belbezo.manage.RoomControler;
import com.belbezo.manage.WBSession;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这是一个webview
 */

public class CustomWebView extends BaseMultiWhiteboard implements IWBCallback, PaintPadActionUp, EditTextInputControl, ReloadListener {
    private X5WebView mWebView;
    private PaintPadView mPaintPadView;
    private YSPagesView mPagesView;
    private FrameLayout mFrameLayout;

    /**
     * Selects the sizing branch in updateViewSize: 0 is 4:3, 1 is 16:9, 2 uses frontIrregular; any
     * other value leaves both sizes at zero.
     */
    private int frontScale = 1; // 默认值 16:9
    /**
     * Width-to-height ratio used only when frontScale is 2; onDocumentInfo replaces it with the
     * script's value.
     */
    private double frontIrregular = 1.777777777777777; // 非常规比例

    /**
     * Set by onPageFinished; until then setDocParams holds parameters in mDocParams instead of
     * calling the script.
     */
    private boolean isPageFinished;
    private Map<String, Object> mDocParams;//页面加载完成前暂存的文档参数
    private CallJSInterface mCallJSInterface;//给js 发送消息的接口
    private Mp4View mMp4View;

    private Translation mPaintTranslation;
    /**
     * Kept so a video view created later in setStream gets the same controller visibility that
     * doMaxWindow last applied.
     */
    private boolean isMax;
    /**
     * Set by removeMediaWindow so that the next closeMediaWindow also closes the whole whiteboard
     * window, not just the video view.
     */
    private boolean isCloseWebView = false;//是否要关闭webView 又原来的方式兼容
    private JSWhitePadInterface mJsWhitePadInterface;

    public CustomWebView(Context context) {
        this(context, null);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ys_web_view;
    }

    @Override
    protected void initView() {
        mFrameLayout = (FrameLayout) findViewById(R.id.frame_web);
        mWebView = (X5WebView) findViewById(R.id.webview);
        mPaintPadView = (PaintPadView) findViewById(R.id.wb_paint);
        mPagesView = (YSPagesView) findViewById(R.id.wb_page);
        setBackgroundColor(Color.WHITE);

        mPaintTranslation = new Translation();
    }

    @Override
    protected void initData() {
        // Must run after initView, since every view used here is looked up there; CallJSInterface
        // is created here and most later methods use it without a null check.
        mPagesView.setYSWhiteboardListener(this);
        mPagesView.setScale(1);
        mJsWhitePadInterface = new JSWhitePadInterface();
        mJsWhitePadInterface.setWBCallBack(this);
        mJsWhitePadInterface.setreloadListener(this);
        // Registered under this name so the page script can call back into onPageFinished,
        // onDocumentInfo and the reload listener.
        mWebView.addJavascriptInterface(mJsWhitePadInterface, "JSWhitePadInterface");
        mCallJSInterface = new CallJSInterface();
        mCallJSInterface.init(mWebView);
        mPaintPadView.setmPaintPadActionUp(this);
        mPaintPadView.setmEditTextInputControl(this);
    }

    /**
     * 设置webview参数
     *
     * @param mDocParams
     */
    @Override
    public void setDocParams(Map<String, Object> mDocParams) {
        // The base class always records the parameters; forwarding to the script waits for page
        // load.
        super.setDocParams(mDocParams);
        if (!isPageFinished) {
            this.mDocParams = mDocParams;
            return;
        }//если страница веб-просмотра загружена, вызывается js для инициализации данных
        // Reached directly when the page is loaded, or via onPageFinished replaying the stored
        // map; clearing it afterwards stops a second replay.
        mCallJSInterface.setDocParams(mDocParams);
        this.mDocParams = null;
    }

    @Override
    public void setShowPageBean(ShowPageBean mShowPageBean) {
        super.setShowPageBean(mShowPageBean);
        updateShowPage(mShowPageBean);
    }

    private void updateShowPage(ShowPageBean mShowPageBean) {
        if (null != mPaintPadView) {
            mPaintPadView.updateShowPageBean(mShowPageBean);
        }
        if (null != mPagesView) {
            mPagesView.setShowPageBean(mShowPageBean);
            mPagesView.setPageViewState(calPageData());
        }
        if (null != mJsWhitePadInterface) {
            mJsWhitePadInterface.setShowPageBean(mShowPageBean);
        }
        // The script message name depends on the room mode: "ExtendShowPage" for multiple
        // whiteboards, "ShowPage" otherwise.
        mCallJSInterface.pubMsgOfJS(mShowPageBean.toString(), RoomControler.isMultiWhiteboard() ? "ExtendShowPage" : "ShowPage");

    }

    @Override
    public void setChildViewSize(int[] mChildViewSize) {
        super.setChildViewSize(mChildViewSize);
        // The page bar gets the new parent size before the web view and paint pad are resized, and
        // stroke data is reloaded after resizing so it is drawn at the new size.
        mPagesView.setPageParentViewSize(mChildViewSize);
        updateViewSize();
        updatePaintData();
        if (null != mMp4View) {
            mMp4View.setChildViewSize(getChildViewSize());
        }
    }

    @Override
    public void updatePaintData(String filesKey, Map<String, List<TL_PadAction>> filesDataMap) {
        super.updatePaintData(filesKey, filesDataMap);
        updatePaintData();
    }

    @Override
    public void onChangeActionPen() {
        if (null != mPaintPadView) {
            mPaintPadView.onChangeActionPen();
        }
    }

    @Override
    public void doMaxWindow(boolean isMax) {
        super.doMaxWindow(isMax);
        this.isMax = isMax;
        if (null != mMp4View) {//web页面的video显示适配
            // The video's reset and close controls are shown only while the window is maximized.
            mMp4View.setVideoControllerResetAndCLoseVisibility(isMax ? View.VISIBLE : View.GONE);
        }
        mPagesView.setMaxWindow(isMax);
    }

    /**
     * Fits the largest box of the current document ratio into the child view size and applies it
     * to both the web view and the paint pad, so strokes line up with the page. Returns early when
     * no size is known or either side is zero, which also prevents division by zero.
     */
    public void updateViewSize() {
        int[] childViewSize = getChildViewSize();
        if (childViewSize == null) {
            return;
        }
        if (childViewSize[0] == 0 || childViewSize[1] == 0) {
            return;
        }

        // Ratio of the available area; a narrower area than the target ratio is width-limited, a
        // wider one is height-limited.
        double percentData = childViewSize[0] * 1.0 / childViewSize[1];

        double viewWidth = 0;
        double viewHeight = 0;
        // Example for 4:3 in a 1600x900 area: ratio 1.78 exceeds 1.33, so height stays 900 and
        // width becomes 900 x 1.333 = 1200.
        if (frontScale == 0) {//4:3
            if (1.3333333333333333 > percentData) {
                viewWidth = childViewSize[0];
                viewHeight = 1.0 * childViewSize[0] / 1.3333333333333333;
            } else {
                viewWidth = 1.0 * childViewSize[1] * 1.3333333333333333;
                viewHeight = childViewSize[1];
            }
        } else if (frontScale == 1) {//16:9
            // Example for 16:9 in a 1000x1000 area: ratio 1.0 is below 1.78, so width stays 1000
            // and height becomes 1000 / 1.778 = 562 after the int cast.
            if (1.7777777777777777 > percentData) {
                viewWidth = childViewSize[0];
                viewHeight = 1.0 * childViewSize[0] / 1.7777777777777777;
            } else {
                viewWidth = 1.0 * childViewSize[1] * 1.7777777777777777;
                viewHeight = childViewSize[1];
            }
        } else if (frontScale == 2) {//非常规比例
            viewWidth = childViewSize[0];
            viewHeight = childViewSize[1];
            // Example with frontIrregular 2.0 in an 800x600 area: 2.0 x 600 = 1200 exceeds 800, so
            // width stays 800 and height becomes 400.
            if (frontIrregular * childViewSize[1] <= childViewSize[0]) {//根据高度计算的宽度小于实际宽度时，以高度为宽的
                viewWidth = (int) (frontIrregular * childViewSize[1]);//根据非常规比例值显示最大值
            } else {//根据宽度计算的高度小于实际高度
                viewHeight = (int) (viewWidth / frontIrregular);
            }

        }
        Log.e("@@@", "CheckWebViewSize: " + viewWidth + "," + viewHeight);
        FrameLayout.LayoutParams mLayoutParams = (FrameLayout.LayoutParams) mWebView.getLayoutParams();
        mLayoutParams.width = (int) viewWidth;
        mLayoutParams.height = (int) viewHeight;
        mWebView.setLayoutParams(mLayoutParams);

        mLayoutParams = (FrameLayout.LayoutParams) mPaintPadView.getLayoutParams();
        mLayoutParams.width = (int) viewWidth;
        mLayoutParams.height = (int) viewHeight;
        mPaintPadView.setLayoutParams(mLayoutParams);
        mPaintPadView.setDrawSize((int) viewWidth, (int) viewHeight);

        // The translation keeps the unscaled size so zoom and move work from the fitted page size.
        mPaintTranslation.setNormalWidthAndH((int) viewWidth, (int) viewHeight, mPaintPadView, getChildView());

    }

    private void updatePaintData() {
        if (null != mPaintPadView) {
            // Uses the key of the page now showing, so only that page's strokes from the base
            // class's file map are drawn.
            mPaintPadView.updatePaintData(getPageKey(), getFilesDataMap());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != mWebView) {
            // The web view is destroyed on detach; the page-finished flag in CallJSInterface is
            // reset so calls that wait for page load stop going to the destroyed page.
            mWebView.destroy();
        }
        if (null != mPagesView) {
            mPagesView.release();
        }
        mCallJSInterface.setPageFinished(false);
    }

    @Override
    public void exitFullScreen() {
        super.exitFullScreen();
        if (null != mPagesView) {
            mPagesView.setFullScreen(false);
        }
    }

    @Override
    public void clearEvent() {
        if (null != mPaintPadView) {
            mPaintPadView.clearEvent();
        }
    }

    public void closeNewPptVideo() {
        mCallJSInterface.closeNewPptVideo();
    }

    /**
     * 根据js回传的文档比例信息更新显示比例并刷新视图尺寸
     *
     * @param strategy
     */
    @Override
    public void onDocumentInfo(String strategy) {
        try {
            JSONObject mJson = new JSONObject(strategy);
            if (mJson.has("scale")) {
                int scale = mJson.optInt("scale");
                double irregular = mJson.optDouble("irregular");
                // Only scale 2 reads the irregular ratio in updateViewSize; the whole strategy
                // string is also passed to the page bar.
                if (frontScale != scale || frontIrregular != irregular) {
                    this.frontScale = scale;
                    this.frontIrregular = irregular;
                }
                if (null != mPagesView) {
                    mPagesView.setPageViewState(strategy);
                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateViewSize();
                        updatePaintData();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageFinished() {//如果js页面加载完成 这里会调用此方法回传
        // The flag is set before setDocParams is replayed so that the replay goes straight to the
        // script instead of being stored again.
        isPageFinished = true;
        mCallJSInterface.setPageFinished(isPageFinished);
        if (null != mDocParams) {
            setDocParams(mDocParams);
        }
        // A class that began before the page loaded is announced now, followed by server address,
        // drawing permission, preloading and the current page.
        if (WBSession.isClassBegin) {
            mCallJSInterface.pubMsgOfJS("true", "ClassBegin");
        }
        mCallJSInterface.changeWBUrlAndPort();
        mCallJSInterface.updatePermission(YSRoomInterface.getInstance().getMySelf().canDraw);
        mCallJSInterface.interactiveJSPreLoadingFile();
        mCallJSInterface.pubMsgOfJS(getShowPageBean().toString(), RoomControler.isMultiWhiteboard() ? "ExtendShowPage" : "ShowPage");
    }

    public void classBegin() {
        mCallJSInterface.pubMsgOfJS("true", "ClassBegin");
    }

    @Override
    public void scaleView(float scale) {
        // The paint translation and the paint pad get the same factor so strokes follow the zoomed
        // document.
        mPaintTranslation.setScale(scale);
        mPaintPadView.setMove(scale);
    }

    @Override
    public void scaleView(boolean viewScale) {
        // The translation updates its zoom first; the page bar then reads the new value from
        // getZoom.
        mPaintTranslation.largeOrSmallView(viewScale);
        if (viewScale) {
            mCallJSInterface.changeDocumentSize(PageType.enlarge);
        } else {
            mCallJSInterface.changeDocumentSize(PageType.narrow);

        }
        mPagesView.setLargeAndSmall(mPaintTranslation.getZoom());
    }

    @Override
    public void drawActionUp(PointF mPointF, String type) {
    }

    @Override
    public void pageTurn(boolean isFlipping) {//上一页 下一页点击回调
        super.pageTurn(isFlipping);
        // The base class handles the page change first; the script then receives the direction and
        // the current page bean.
        mCallJSInterface.interactiveJSPaging(isFlipping, getShowPageBean());
    }

    @Override
    public void showTextInput(float width, float height, int textSize, int textColor) {
    }

    @Override
    public void changeTextInput(String text) {
    }

    @Override
    public void removeEditText() {
    }

    @Override
    public void updatePermission(boolean isCanDraw) {
        super.updatePermission(isCanDraw);
        mCallJSInterface.updatePermission(isCanDraw);
        // The page bar state is recalculated because drawing permission changes what the page
        // controls show.
        mPagesView.setPageViewState(calPageData());
    }

    public void reloadDocOfJS() {
        mCallJSInterface.reloadDocOfJS();
    }

    public void dispatchMessageBuffer(String type, String msgData) {
        // Arguments are forwarded in the order received.
        mCallJSInterface.pubMsgOfJS(type, msgData);
    }

    public void delMsgOfJS(String mTypeKey, String id) {
        // Forwards the id first and the type key second.
        mCallJSInterface.delMsgOfJS(id, mTypeKey);
    }

    @Override
    public void documentPreloadingEnd() {

    }

    @Override
    public void reloadSuccess() {
        if (mPagesView != null) {
            mPagesView.reloadSuccess();
        }
    }

    public void setStream(String url, Map<String, Object> pushStream) {

        // The video view is created on the first stream only, sized to the current child area and
        // laid over the web view; later streams reuse it.
        if (mMp4View == null) {
            mMp4View = new Mp4View(mContext);
            mMp4View.setChildViewSize(getChildViewSize());
            mFrameLayout.addView(mMp4View);
        }
        mMp4View.setStream(url, pushStream);
        // Only the teacher role is shown the close button.
        if (YSRoomInterface.getInstance().getMySelf().role == RoomUser.ROLE_TYPE_TEACHER) {
            mMp4View.setCloseVisibility(View.VISIBLE);
        }
        mMp4View.setVideoControllerResetAndCLoseVisibility(isMax ? View.VISIBLE : View.GONE);
        mMp4View.setVideoListener(new Mp4View.OnVideoListener() {
            @Override
            public void switchFullscreen(boolean isOrisFullscreen) {
            }

            @Override
            public void closeWindow() {
                // Closing from the video's own control runs the same stop path as
                // removeMediaWindow, but without requesting a whiteboard close.
                stopMedia();
            }

            @Override
            public void resetMaxWindow() {
                CustomWebView.this.resetMaxWindow();
            }
        });
    }

    public void hideLaoding() {
        if (mMp4View == null) {
            return;
        }
        mMp4View.hideLaoding();
    }

    public void controlMedia(long currentTime) {
        if (mMp4View == null) {
            return;
        }
        mMp4View.controlMedia(currentTime);
    }

    public void pubVideoWhiteboard() {
        if (mMp4View == null) {
            return;
        }
        mMp4View.pubVideoWhiteboard();
    }

    public void delVideoWhiteboard() {
        if (mMp4View == null) {
            return;
        }
        mMp4View.delVideoWhiteboard();
    }

    public void pauseMedia(boolean isFlag) {
        if (mMp4View == null) {
            return;
        }
        mMp4View.pauseMedia(isFlag);
    }

    public void stopVideo() {
        if (mMp4View != null) {
            mMp4View.stopVideo();
        }
    }

    /**
     * With a video view, only the media is stopped and closing waits for closeMediaWindow; without
     * one, the whiteboard closes at once and the listener gets the current file id and source
     * instance id.
     */
    private void stopMedia() {
        if (null != mMp4View) {
            mMp4View.stopMedia();
        } else {
            this.closeWindow();
            closeWindowListener(getShowPageBean().getFiledata().getFileid(), getShowPageBean().getSourceInstanceId());
        }

    }

    /**
     * Detaches and drops the video view so the next setStream builds a new one; the flag check
     * ensures the whiteboard closes only when removeMediaWindow asked for it, and it is cleared so
     * this happens once.
     */
    public void closeMediaWindow() {
        if (null != mMp4View) {
            mFrameLayout.removeView(mMp4View);
            mMp4View = null;
        }
        if (isCloseWebView) {
            isCloseWebView = false;
            this.closeWindow();
            closeWindowListener(getShowPageBean().getFiledata().getFileid(), getShowPageBean().getSourceInstanceId());
        }
    }

    @Override
    public void removeMediaWindow() {
        super.removeMediaWindow();
        // The flag must be set before stopMedia so that the later closeMediaWindow closes the web
        // view as well.
        isCloseWebView = true;
        stopMedia();
    }

}
