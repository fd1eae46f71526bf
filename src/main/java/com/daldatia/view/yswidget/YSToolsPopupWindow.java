/*
 * A singleton wrapper around one YSPopupWindow that holds a YSPopToolsView and shows control menus
 * next to a video view. init must run before any show method; until then the show methods return
 * without doing anything, and setListener would dereference a null tools view. Each show method
 * refuses while the popup is already showing or class has not begun. It then passes the stream's
 * peer, source and stream ids to the tools view, picks a menu variant and positions the popup
 * through show. The type field records which menu opened, and the dismiss listener receives it.
 */
package com.daldatia.view.yswidget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.daldatia.listener.OnPopWindowListener;
import com.daldatia.listener.OnYSWidgetClickListener;
import com.daldatia.manage.RoomSession;
import com.belbezo.utils.ScreenUtils;
import com.belbezo.utils.ViewUtils;

/**
 * 老师控制学生的学生流工具箱弹窗
 */
public class YSToolsPopupWindow {

    /**
     * resetInstance only clears this reference, so the next getInstance builds a new wrapper. It
     * does not dismiss a popup that is still open.
     */
    private static YSToolsPopupWindow instance;
    private YSPopupWindow mYSPopupWindow;
    private YSPopToolsView mYSPopToolsView;
    private OnPopWindowListener mToolsListener;

    //点击的是哪个popView
    private int type = -1;

    private YSToolsPopupWindow(){}

    public static synchronized YSToolsPopupWindow getInstance() {
        if (null == instance) {
            instance = new YSToolsPopupWindow();
        }
        return instance;
    }

    public void resetInstance() {
        instance = null;
    }

    /**
     * 对话框消失
     */
    public void onDissOfPopupWindow(){
        if (mYSPopupWindow != null){
            mYSPopupWindow.dismiss();
        }
    }

    /**
     * 初始化
     */
    public void init(Context mContext) {
        // Each call replaces both the popup and the tools view. A click listener set earlier
        // through setListener stays with the old view, so setListener must be called again after
        // init.
        mYSPopupWindow = new YSPopupWindow(mContext);
        mYSPopToolsView = new YSPopToolsView(mContext);
        mYSPopupWindow.initPop(mYSPopToolsView);
        mYSPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // type goes back to -1 only when a tools listener is set. Without a listener, type
                // keeps its last value.
                if(mToolsListener != null){
                    mToolsListener.onPopWindowDiss(type);
                    type = -1;
                }
            }
        });
    }
    /**
     * 控制微件事件回调
     */
    public void setListener(OnYSWidgetClickListener onYSWidgetClickListener){
        // Requires init first, because mYSPopToolsView is null until then.
        mYSPopToolsView.setOnYSWidgetClickListener(onYSWidgetClickListener);
    }

    /**
     * 给外界提供处理pop消失时的 对话框类型回调
     */
    public void setToolsWindowListener(OnPopWindowListener toolsListener) {
        this.mToolsListener = toolsListener;
    }

    /**
     *显示老师控制学生 流的
     */
    public void showTeacherControlStuView(YSVideoView view, boolean isVideoLarge,int mPosition) {
        // This menu variant leaves type unchanged, so on dismiss the listener receives whatever
        // value type already holds, normally -1.
        if (mYSPopupWindow == null){return;}
        if (mYSPopupWindow.isShowing()){return;}
        if(!RoomSession.isClassBegin){  //课堂未上课,不显示
            return;
        }
        // The ids are passed to the tools view before the variant is chosen, and positioning comes
        // last because it measures the configured view.
        mYSPopToolsView.layout(isVideoLarge,view.getPeerId(),view.getSourceId(),view.getStreamId());
        mYSPopToolsView.showTeacherControlStuView(view.isMoved(),mPosition);
        show(view,isVideoLarge);
    }

    /**
     * 学生可控制自己的 摄像头流
     */
    public void showStuCanControlSelfView(YSVideoView view, boolean isVideoLarge){
        if (mYSPopupWindow == null){return;}
        if (mYSPopupWindow.isShowing()){return;}
        if(!RoomSession.isClassBegin){  //课堂未上课,不显示
            return;
        }
        mYSPopToolsView.layout(isVideoLarge,view.getPeerId(),view.getSourceId(),view.getStreamId());
        mYSPopToolsView.showStuCanControlSelfView();
        show(view,isVideoLarge);
    }

    /**
     * 学生可切换摄像头
     */
    public void showStuTransformView(YSVideoView view, boolean isVideoLarge){
        if (mYSPopupWindow == null){return;}
        if (mYSPopupWindow.isShowing()){return;}
        if(!RoomSession.isClassBegin){  //课堂未上课,不显示
            return;
        }
        mYSPopToolsView.layout(isVideoLarge,view.getPeerId(),view.getSourceId(),view.getStreamId());
        mYSPopToolsView.showStuTransformView();
        show(view,isVideoLarge);
    }

    /**
     * 老师可控制自己流 还有老师打开学生的流时
     */
    public void showTeacherControlSelfView(YSVideoView view, boolean isVideoLarge, int mPosition){
        if (mYSPopupWindow == null){return;}
        if (mYSPopupWindow.isShowing()){return;}
        if(!RoomSession.isClassBegin){  //课堂未上课,不显示
            return;
        }
        mYSPopToolsView.layout(isVideoLarge,view.getPeerId(),view.getSourceId(),view.getStreamId());
        mYSPopToolsView.showTeacherControlSelfView(view.isMoved(),mPosition);
        show(view,isVideoLarge);
    }

    /**
     * 课堂控制
     */
    public void showClassControllerView(YSVideoView view,boolean isVideoLarge){
        if (mYSPopupWindow == null){return;}
        if (mYSPopupWindow.isShowing()){return;}
        if(!RoomSession.isClassBegin){  //课堂未上课,不显示
            return;
        }
        // Tagged 4 after the guards pass, so a refused call leaves the previous tag in place.
        type = 4;
        mYSPopToolsView.layout(isVideoLarge,view.getPeerId(),view.getSourceId(),view.getStreamId());
        mYSPopToolsView.showClassControllerView();
        show(view,isVideoLarge);
    }

    /**
     * 学生工具箱
     */
    public void showToolsBoxControllerView(YSVideoView view,boolean isVideoLarge,String peerId){
        if (mYSPopupWindow == null){return;}
        if (mYSPopupWindow.isShowing()){return;}
        if(!RoomSession.isClassBegin){  //课堂未上课,不显示
            return;
        }
        type = 3;
        // Uses the peerId argument instead of the view's own peer id. The source and stream ids
        // still come from the view.
        mYSPopToolsView.layout(isVideoLarge,peerId,view.getSourceId(),view.getStreamId());
        mYSPopToolsView.showToolsBoxControllerView();
        show(view,isVideoLarge);
    }

    private void show(View view, boolean isVideoLarge) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // The popup content is measured before it is shown, and that size drives every offset
        // below.
        int[] popSize = ViewUtils.getViewSize(mYSPopToolsView);
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        if (view instanceof YSVideoView) {
            YSVideoView videoView = (YSVideoView) view;
            //视频大屏显示、分屏下、自由视频布局
            if (videoView.isVideoScaleToLarge() || videoView.isSplitScreen() || videoView.isFreeVideo()) {
                //pop在view中居中显示
                int x = location[0] + (viewWidth - popSize[0]) / 2;
                // Centres the popup on the view in window coordinates. For example, a view at
                // (100,200) of size 400x300 with a 200x100 popup gives x = 200 and y = 300.
                int y = location[1] + (viewHeight - popSize[1]) / 2;
                mYSPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
            } else {
                // showAsDropDown anchors the popup at the view's bottom-left corner, and these
                // offsets shift it from there; both default to 0.
                int offsetX = 0, offSetY = 0;
                //pop小于控件的高和宽
                if (popSize[0] < viewWidth && popSize[1] < viewHeight) {
                    if (isVideoLarge) {//视频在左侧
                        // Moving left by the popup width puts the popup's right edge against the
                        // view's left edge.
                        offsetX = -popSize[0];
                    } else {
                        // Centres horizontally under the view, e.g. a 100-wide popup under a
                        // 300-wide view moves right by 100.
                        offsetX = -(popSize[0] - viewWidth) / 2;
                    }
                    if (isVideoLarge) {
                        // Moving up by half of (view height + popup height) lines up the popup's
                        // vertical centre with the view's centre.
                        offSetY = -(viewHeight + popSize[1]) / 2;
                    }
                } else {    //pop超出控件大小
                    if (isVideoLarge) {
                        //计算控件距离底部的空间
                        int bottomSpace = ScreenUtils.getInstance().getScreenSize()[1] - location[1] - viewHeight;
                        //计算控件顶部的空间
                        int topSpace = location[1];
                        //距离底部的空间大于距离顶部的空间时显示在底部
                        boolean isEnough = bottomSpace > topSpace;
                        if (isEnough) {//距离底部空间大，pop显示在底部，pop的右边与view的左边对齐
                            offsetX = -popSize[0];
                            // Moving up by the view height lines up the popup's top with the
                            // view's top, so it extends downward.
                            offSetY = - viewHeight;
                        } else {//距离顶部空间大，显示完全在顶部，pop的右边与view的左边对齐
                            offsetX = -popSize[0];
                            // Moving up by the popup height lines up the popup's bottom with the
                            // anchor's bottom edge, so it extends upward.
                            offSetY = -popSize[1];
                        }
                    } else {    //视频在顶部
                        //计算控件左边的空间
                        int leftSpace = location[0];
                        //计算控件右边的空间
                        int rightSpace = ScreenUtils.getInstance().getScreenSize()[0] - location[0] - viewWidth;
                        //显示pop不超出屏幕边界
                        if (leftSpace > popSize[0] / 2 - viewWidth / 2 && rightSpace > popSize[0] / 2 - viewWidth / 2) {//左右空间大于Pop的一半
                            // Both sides have room for half the overhang, so the popup is centred,
                            // e.g. a 400-wide popup on a 200-wide view moves left by 100.
                            offsetX = -(popSize[0] / 2 - viewWidth /2);
                        } else if (location[0] < popSize[0] /2 - viewWidth/2) {//左边空间不足
                            // Shifts the popup left to the window's left edge, at x = 0.
                            offsetX = -location[0];
                        } else if (rightSpace < popSize[0] / 2 - viewWidth / 2) {//右边空间不足
                            offsetX = (popSize[0] - viewWidth);
                        }
                        //底部空间小于顶部空间时显示在上方
                        boolean isEnough = ScreenUtils.getInstance().getScreenSize()[1] - location[1] - viewHeight < location[1];
                        if (isEnough) {
                            // When there is less space below than above, the popup moves up past
                            // the view and opens above it.
                            offSetY = -(viewHeight + popSize[1]);
                        }
                    }
                }
                mYSPopupWindow.showAsDropDown(view, offsetX, offSetY);
            }
        } else {
            // Any view that is not a video view gets the popup centred horizontally just below it.
            int x = - (popSize[0] - viewWidth)/2;
            mYSPopupWindow.showAsDropDown(view, x, 0);
        }
    }
    /**
     * 隐藏操作视图
     */
    public void dismiss() {
        // Needs both the popup and the tools view, whereas onDissOfPopupWindow checks only the
        // popup.
        if (mYSPopupWindow == null){return;}
        if (mYSPopToolsView == null){return;}
        mYSPopupWindow.dismiss();
    }
}
