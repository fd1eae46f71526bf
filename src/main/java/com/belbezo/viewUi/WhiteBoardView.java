/*
 * Hosts a page layer and a drawing pad, and keeps the pad at the largest 16:9 size that fits the
 * size passed to setChildViewSize. Zoom and panning of the pad go through a Translation: drag
 * deltas from the pad go to it, and zoom requests go to it and then to the pad and the page layer.
 * Page turns and permission changes refresh the page layer with the navigation state built by
 * calPageData. It also places a text box for text input on the pad. For draw actions whose extra
 * data names another user, it shows that user's nickname for about three seconds, counted down by
 * a one-second repeating task that is cancelled on detach.
 */
package com.belbezo.viewUi;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;

import com.belbezo.R;
import com.belbezo.bean.DocumentActionBean;
import com.belbezo.bean.ShowPageBean;
import com.belbezo.bean.TL_PadAction;
import com.belbezo.common.PaintPadView;
import com.belbezo.interfaces.EditTextInputControl;
import com.belbezo.interfaces.PaintPadActionUp;
import com.belbezo.manage.RoomControler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * des: 白板显示功能实现类
 */
public class WhiteBoardView extends BaseMultiWhiteboard implements PaintPadActionUp, EditTextInputControl {

    /**
     * 文件展示层
     */
    private YSPagesView mPagesView;
    /**
     * 画板展示层
     */
    private PaintPadView mPaintPadView;
    /**
     * 用于显示文字时,所需要动态加入的文字框架
     */
    private FrameLayout mFrameLayout;
    /**
     * The text box currently shown by showTextInput, or null once removeEditText has taken it out.
     */
    public EditText paintPadLocationEditText;
    /**
     * 位移功能实现类
     */
    private Translation mTranslation;

    /**
     * 上下文
     */
    private Context mContext;

    public WhiteBoardView(Context context) {
        this(context, null);
    }

    public WhiteBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WhiteBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ys_white_board_view;
    }

    @Override
    protected void initView() {
        mPaintPadView = findViewById(R.id.wb_paint);
        mPagesView = findViewById(R.id.wb_page);
        mFrameLayout = findViewById(R.id.frame_whiteboard);
    }

    @Override
    protected void initData() {
        mPagesView.setYSWhiteboardListener(this);
        mPagesView.setScale(1);
        // Created here, so updateViewSize and the zoom and drag handlers depend on initData having
        // run.
        mTranslation = new Translation();
        mPaintPadView.setmPaintPadActionUp(this);
        mPaintPadView.setmEditTextInputControl(this);
        mPaintPadView.SetPaintToMove(new PaintPadView.toMove() {
            @Override
            public void onTouchMove(float xgap, float ygap) {
                if (mPaintPadView != null) {
                    responseOnTouchMove(xgap, ygap);
                }
            }
        });
    }

    /**
     * Called for each drag step the pad reports; Translation ignores any axis on which the zoomed
     * pad still fits the child view.
     */
    public void responseOnTouchMove(float xgap, float ygap) {
        mTranslation.setTranslationXY(xgap, ygap);
    }

    //------------------------------------------S接口回调-------------------------------------------
    @Override
    public void setChildViewSize(int[] viewsize) {
        super.setChildViewSize(viewsize);
        // The pad is resized first, then the current page's strokes are reloaded into it.
        updateViewSize();
        updatePaintData();
    }


    @Override
    public void updatePaintData(String key, Map<String, List<TL_PadAction>> filedata) {
        super.updatePaintData(key, filedata);
        updatePaintData();
    }


    @Override
    public void setShowPageBean(ShowPageBean mShowPageBean) {
        super.setShowPageBean(mShowPageBean);
        if (mPaintPadView != null) {
            mPaintPadView.updateShowPageBean(mShowPageBean);
        }
        if (mPagesView != null) {
            mPagesView.setShowPageBean(getShowPageBean());
        }
        if (mPagesView != null) {
            mPagesView.setShowPageBean(getShowPageBean());
        }
    }


    @Override
    public void updatePermission(boolean isPer) {
        super.updatePermission(isPer);
        // The page layer's navigation state is rebuilt from calPageData after the base class
        // applies the change.
        mPagesView.setPageViewState(calPageData());
    }

    //------------------------------------------E接口回调-------------------------------------------


    //------------------------------------------S白板宽高以及坐标系统计算---------------------------------
    //根据当前得到的Frame来适配出相应的尺寸
    //更新白板的坐标系统
    public void updateViewSize() {
        //用这个大小来声明出自己的白板坐标系。然后其他所有需要的坐标系映射到这里
        if (getChildViewSize() == null) {
            return;
        }
        int viewWidth = getChildViewSize()[0];
        int viewHeight = getChildViewSize()[1];
        // A zero side leaves the previous layout untouched.
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }
        //传进来的宽高可能是不对的  需要重新计算 16:9
        double childRatio = 16.0 / 9.0;
        double frameRatio = viewWidth * 1.0 / viewHeight;
        double retWidth, retHeight;
        // Fits a 16:9 box inside the reported size: a frame wider than 16:9 keeps its height,
        // otherwise the width is kept. Example: 1000x500 (ratio 2) gives 888x500, and 900x900
        // gives 900x506 after truncation.
        if (childRatio > frameRatio) {
            retWidth = getChildViewSize()[0];
            retHeight = retWidth * 1.0 / childRatio;
        } else {
            retHeight = getChildViewSize()[1];
            retWidth = retHeight * 1.0 * childRatio;
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mPaintPadView.getLayoutParams();
        layoutParams.width = (int) retWidth;
        layoutParams.height = (int) retHeight;
        layoutParams.gravity = Gravity.CENTER;
        Log.e("@@@", "checkWhiteboardSize: " + retWidth + "," + retHeight);

        mPaintPadView.setLayoutParams(layoutParams);
        mPaintPadView.setDrawSize(layoutParams.width, layoutParams.height);

        // Translation gets the unscaled pad size, the pad as the view to move and the child view
        // as its container, and it clamps panning against that container's size.
        mTranslation.setNormalWidthAndH(layoutParams.width, layoutParams.height, mPaintPadView, getChildView());

    }

    //------------------------------------------E白板宽高以及坐标系统计算---------------------------------

    //------------------------------------------S画板的管理-----------------------------------------
    //在切换文件或者是文件上的画板更新或者是尺寸更新（如旋转屏幕）时都需要更新画板信息
    private void updatePaintData() {
        if (mPaintPadView != null) {
            mPaintPadView.updatePaintData(getPageKey(), getFilesDataMap());
        }
    }

    //------------------------------------------E画板的管理-----------------------------------------
    @Override
    public void scaleView(float scale) {
        // The pad and Translation get the raw scale: no 1..3 clamp applies here and the page layer
        // is not told.
        mTranslation.setScale(scale);
        mPaintPadView.setMove(scale);
    }

    @Override
    public void scaleView(boolean isLarge) {
        mTranslation.largeOrSmallView(isLarge);
        // largeOrSmallView updates the zoom at once while the view rescale is posted, so getZoom
        // already returns the new stepped value here.
        mPaintPadView.setMove(mTranslation.getZoom());
        mPagesView.setLargeAndSmall(mTranslation.getZoom());
    }

    @Override
    public void pageTurn(boolean isNext) {
        super.pageTurn(isNext);
        mPagesView.setPageViewState(calPageData());
    }


    /**
     * 返回一个统计的page信息
     */
    @Override
    public String calPageData() {
        DocumentActionBean documentActionBean = new DocumentActionBean();
        DocumentActionBean.Page pageBean = new DocumentActionBean.Page();
        int currpage = getShowPageBean().getFiledata().getCurrpage();
        int totalPage = getShowPageBean().getFiledata().getPagenum();
        pageBean.setCurrentPage(currpage);
        pageBean.setTotalPage(totalPage);
        RoomUser roomUser = YSRoomInterface.getInstance().getMySelf();
        // Prev is allowed above page 1. Next is allowed before the last page, and on the last page
        // only for a teacher when the file id is "0", so page 3 of 3 gives next false for a
        // student.
        if (currpage <= 1) {
            pageBean.setPrevPage(false);
        } else {
            pageBean.setPrevPage(true);
        }
        if (currpage < totalPage) {
            pageBean.setNextPage(true);
        } else {
            if (roomUser != null && roomUser.role == RoomUser.ROLE_TYPE_TEACHER && getShowPageBean().getFiledata().getFileid().equals("0")) {
                pageBean.setNextPage(true);
            } else {
                pageBean.setNextPage(false);
            }

        }
        documentActionBean.setPage(pageBean);
        return documentActionBean.toString();
    }

    /**
     * 清除事件
     */
    @Override
    public void clearEvent() {
        if (mPaintPadView != null)
            mPaintPadView.clearEvent();
    }

    @Override
    public void showTextInput(float x, float y, int textSize, int textColor) {
        // Each call creates a new box and the field then points only at the newest one, which is
        // the only one removeEditText can take out.
        paintPadLocationEditText = new EditText(getContext());
        paintPadLocationEditText.setTextColor(textColor);
        paintPadLocationEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        paintPadLocationEditText.setPadding(0, 0, 0, 0);
        paintPadLocationEditText.setBackground(getResources().getDrawable(R.drawable.ys_paintpad_ed_bg));
        // Caps the box at the space from x to the frame's right edge.
        paintPadLocationEditText.setMaxWidth((int) (mFrameLayout.getMeasuredWidth() - x));
        paintPadLocationEditText.setMinWidth(30);
        paintPadLocationEditText.setCursorVisible(false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // x and y are relative to the pad, so the pad's left and top inside the frame are added.
        layoutParams.leftMargin = (int) (x + mPaintPadView.getLeft());
        layoutParams.topMargin = (int) (y + mPaintPadView.getTop());
        paintPadLocationEditText.setLayoutParams(layoutParams);
        mFrameLayout.addView(paintPadLocationEditText);
    }

    @Override
    public void changeTextInput(String data) {
        if (paintPadLocationEditText != null)
            paintPadLocationEditText.setText(data);
    }

    @Override
    public void removeEditText() {
        if (paintPadLocationEditText != null) {
            mFrameLayout.removeView(paintPadLocationEditText);
            paintPadLocationEditText = null;
        }
    }

    //==============================================S白板联动标注===================================

    //缓存当前所显示的名字,只需要初始化一个mRunnable即可
    private ArrayList txtList = new ArrayList();
    private Handler myhandler = new Handler();
    private Runnable mRunnable;

    @Override
    public void drawActionUp(PointF point, String additionData) {
        // Labels are shown only when the room setting allows it and the action carries a user id
        // other than the local user's; ids with no known user are ignored.
        if (RoomControler.isShowWriteUpTheName() && !TextUtils.isEmpty(additionData) && !additionData.equals(YSRoomInterface.getInstance().getMySelf().peerId)) {
            RoomUser roomUser = YSRoomInterface.getInstance().getUser(additionData);
            if (roomUser == null) {
                return;
            }
            TextView textView = new TextView(getContext());
            textView.setTextColor(Color.BLACK);
            textView.setText(roomUser.nickName);
            textView.setTextSize(8.0f);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            //这里初始的偏移取决于frameLayout和paintView的
            int padding_x = (mFrameLayout.getMeasuredWidth() - mPaintPadView.getMeasuredWidth()) / 2;
            int padding_y = (mFrameLayout.getMeasuredHeight() - mPaintPadView.getMeasuredHeight()) / 2;
            layoutParams.setMargins((int) (point.x + padding_x), (int) (point.y + padding_y), 0, 0);
            textView.setLayoutParams(layoutParams);
            //3秒钟热度
            textView.setTag(3);
            txtList.add(textView);
            mFrameLayout.addView(textView);

            if (myhandler == null) {
                myhandler = new Handler();
            }
            // One runnable serves all labels. Removing it and posting it again restarts the
            // one-second wait, so a new label delays the next tick for every label already shown.
            if (mRunnable == null) {
                mRunnable = new MyRunnable();
                myhandler.postDelayed(mRunnable, 1000);
            } else {
                //避免同一个mRunnable被重复排队
                myhandler.removeCallbacks(mRunnable);
                myhandler.postDelayed(mRunnable, 1000);
            }
        }
    }


    /**
     * 定时每秒钟轮询处理数据
     */
    private class MyRunnable implements Runnable {
        @Override
        public void run() {
            // Counting down from the end keeps removals from shifting entries not yet visited.
            for (int i = txtList.size() - 1; i >= 0; i--) {
                TextView aView = (TextView) txtList.get(i);
                int count = (int) aView.getTag() - 1;
                aView.setTag(count);
                if (count == 0) {
                    mFrameLayout.removeView(aView);
                    txtList.remove(aView);
                }
            }
            // Stops rescheduling once every label is gone; mRunnable stays set, so the next label
            // posts it again through the else branch in drawActionUp.
            if (txtList.size() > 0) {
                myhandler.postDelayed(this, 1000);
            }

        }
    }

    //==============================================E白板联动标注===================================


    @Override
    public void exitFullScreen() {
        super.exitFullScreen();
        if (mPagesView != null) {
            mPagesView.setFullScreen(false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (myhandler != null) {
            // Pending ticks are cancelled so that they cannot touch views after detach. Because
            // the handler is then null, a later drawActionUp call creates a new handler.
            myhandler.removeCallbacks(mRunnable);
            mRunnable = null;
            myhandler = null;
        }
        if (mPagesView!=null){
            mPagesView.release();
        }
    }
}
