/*
 * Shows one image page of a whiteboard: a bitmap in an ImageView with a PaintPadView overlay. The
 * overlay is kept at exactly the image's fitted size, so strokes line up with the picture. Two
 * Translation objects move and zoom the image and the overlay by the same amounts, and the pages
 * view is refreshed with calPageData() whenever the page bean, the page or the drawing permission
 * changes. The view also hosts a floating EditText for text input from the pad. It adds
 * short-lived name labels for strokes by other users, which a shared Handler counts down once a
 * second and then removes.
 */
package com.belbezo.viewUi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;

import com.belbezo.R;
import com.belbezo.bean.ShowPageBean;
import com.belbezo.bean.TL_PadAction;
import com.belbezo.common.PaintPadView;
import com.belbezo.interfaces.EditTextInputControl;
import com.belbezo.interfaces.PaintPadActionUp;
import com.belbezo.manage.RoomControler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomImageView extends BaseMultiWhiteboard implements PaintPadActionUp, EditTextInputControl {
    private Bitmap mBitmap;
    private ImageView mIvPad;
    private Translation mIvTranslation;
    private Translation mPaintTranslation;
    private YSPagesView mPagesView;
    private PaintPadView mPaintPadView;
    private FrameLayout mFrameLayout;
    /**
     * Name labels added by drawActionUp. Each TextView's tag is an Integer holding the ticks left
     * before MyRunnable removes it.
     */
    private ArrayList txtList = new ArrayList();
    private Handler myhandler = new Handler();
    /**
     * Created on the first label and reused afterwards. Reset to null on detach.
     */
    private Runnable mRunnable;
    public EditText paintPadLocationEditText;

    public CustomImageView(Context context) {
        this(context, null);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ys_white_board_image_view;
    }

    @Override
    protected void initView() {
        mFrameLayout = findViewById(R.id.frame_img);
        this.mIvPad = findViewById(R.id.wb_imgpad);
        mPaintPadView = findViewById(R.id.wb_paint);
        mPagesView = findViewById(R.id.wb_page);
        this.mPaintPadView.setmPaintPadActionUp(this);
        this.mPaintPadView.setmEditTextInputControl(this);//控制文本输入
    }

    @Override
    protected void initData() {
        this.mPagesView.setYSWhiteboardListener(this);
        this.mPagesView.setScale(1.0F);
        this.mIvTranslation = new Translation();
        this.mPaintTranslation = new Translation();
        // Drags reported by the paint pad are applied to both translations, so the image and the
        // drawing move together.
        this.mPaintPadView.SetPaintToMove(new PaintPadView.toMove() {
            public void onTouchMove(float x, float y) {
                if (CustomImageView.this.mIvPad != null && CustomImageView.this.mPaintPadView != null) {
                    CustomImageView.this.responseOnTouchMove(x, y);
                }

            }
        });
    }

    public void responseOnTouchMove(float x, float y) {
        this.mIvTranslation.setTranslationXY(x, y);
        this.mPaintTranslation.setTranslationXY(x, y);
    }

    @Override
    public void setShowPageBean(ShowPageBean showPageBean) {
        super.setShowPageBean(showPageBean);

        // The null guards skip forwarding when the child views have not been looked up yet.
        if (mPaintPadView != null) {
            mPaintPadView.updateShowPageBean(showPageBean);
        }

        if (mPagesView != null) {
            mPagesView.setShowPageBean(getShowPageBean());
            mPagesView.setPageViewState(calPageData());
        }

    }

    @Override
    public void updatePaintData(String pageKey, Map<String, List<TL_PadAction>> dataMap) {
        super.updatePaintData(pageKey, dataMap);

        // Re-sends the base class's current page key and files data map to the pad, so it redraws
        // the strokes for that page.
        updatePaintData();
    }

    @Override
    public void setChildViewSize(int[] size) {
        super.setChildViewSize(size);

        // A new parent size can change the fitted image size, so the layout is recomputed and the
        // paint data is pushed again at the new scale.
        this.mPagesView.setPageParentViewSize(size);
        this.updateViewSize();
        this.updatePaintData();
    }

    @Override
    public void onChangeActionPen() {
        if (mPaintPadView != null) {
            mPaintPadView.onChangeActionPen();
        }
    }

    @Override
    public void clearEvent() {
        if (mPaintPadView != null) {
            mPaintPadView.clearEvent();
        }
    }

    @Override
    public void exitFullScreen() {
        super.exitFullScreen();
        if (mPagesView != null) {
            mPagesView.setFullScreen(false);
        }
    }

    /**
     * Both this method and setChildViewSize call updateViewSize. Whichever of the bitmap or the
     * parent size arrives last does the actual sizing.
     */
    public void refreshImage(Bitmap bitmap) {
        this.mBitmap = bitmap;
        this.mIvPad.setImageBitmap(bitmap);
        this.updateViewSize();
        this.updatePaintData();
    }

    public void updateViewSize() {
        int[] size = this.getChildViewSize();
        // size[0] is used as the available width and size[1] as the height. Nothing is laid out
        // until both are non-zero and a bitmap exists.
        if (size != null && size[0] != 0 && size[1] != 0 && this.mBitmap != null) {
            double imgRatio = (double) this.mBitmap.getHeight();
            double imgWidth = (double) this.mBitmap.getWidth();
            if (size[1] != 0 && imgRatio != 0.0D && size[0] != 0 && imgWidth != 0.0D) {
                // parentViewRatio starts as the image's width/height ratio and is then reused as
                // the fitted width, while scaleSize becomes the fitted height. For example, a
                // 1600x900 image (ratio 1.78) in a 1000x800 parent (ratio 1.25) is wider, so it
                // becomes 1000 wide by 1000/1.78 = 562 high. A 600x900 image (ratio 0.67) instead
                // takes the full height of 800 and a width of 800*0.67 = 533.
                double parentViewRatio = 1.0D * imgWidth / imgRatio;
                double scaleSize;
                if (parentViewRatio > 1.0D * (double) size[0] / (double) size[1]) {
                    scaleSize = 1.0D * (double) size[0] / parentViewRatio;
                    parentViewRatio = (double) size[0];
                } else {
                    parentViewRatio = 1.0D * (double) size[1] * parentViewRatio;
                    scaleSize = (double) size[1];
                }

                FrameLayout.LayoutParams pptparams = (FrameLayout.LayoutParams) this.mIvPad.getLayoutParams();
                pptparams.width = (int) parentViewRatio;
                pptparams.height = (int) scaleSize;
                this.mIvPad.setLayoutParams(pptparams);
                // The overlay copies the image's integer width and height, so both views cover the
                // same pixels.
                FrameLayout.LayoutParams bmparams = (FrameLayout.LayoutParams) this.mPaintPadView.getLayoutParams();
                bmparams.width = pptparams.width;
                bmparams.height = pptparams.height;
                this.mPaintPadView.setLayoutParams(bmparams);
                // The pad's drawing surface is given the same size so that stroke coordinates map
                // onto the image.
                this.mPaintPadView.setDrawSize(bmparams.width, bmparams.height);
                // Each translation records its view's unzoomed size together with the container
                // view, as the base for later moves and zooms.
                this.mIvTranslation.setNormalWidthAndH(bmparams.width, bmparams.height, this.mIvPad, this.getChildView());
                this.mPaintTranslation.setNormalWidthAndH(bmparams.width, bmparams.height, this.mPaintPadView, this.getChildView());
            }
        }
    }

    private void updatePaintData() {
        if (mPaintPadView != null) {
            this.mPaintPadView.updatePaintData(this.getPageKey(), this.getFilesDataMap());
        }
    }

    @Override
    public void doMaxWindow(boolean isFullScreen) {
        super.doMaxWindow(isFullScreen);
        this.mPagesView.setMaxWindow(isFullScreen);
    }

    @Override
    public void showTextInput(float x, float y, int textSize, int textColor) {
        // The x and y values are in paint-pad coordinates. The pad's left and top offsets are
        // added below to place the box inside the frame, and the maximum width is limited to the
        // frame width remaining to the right of x.
        this.paintPadLocationEditText = new EditText(this.getContext());
        this.paintPadLocationEditText.setTextColor(textColor);
        this.paintPadLocationEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) textSize);
        this.paintPadLocationEditText.setPadding(0, 0, 0, 0);
        this.paintPadLocationEditText.setBackground(this.getResources().getDrawable(R.drawable.ys_paintpad_ed_bg));
        this.paintPadLocationEditText.setMaxWidth((int) ((float) this.mFrameLayout.getMeasuredWidth() - x));
        this.paintPadLocationEditText.setMinWidth(30);
        this.paintPadLocationEditText.setCursorVisible(false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) (x + (float) this.mPaintPadView.getLeft());
        params.topMargin = (int) (y + (float) this.mPaintPadView.getTop());
        this.paintPadLocationEditText.setLayoutParams(params);
        this.mFrameLayout.addView(this.paintPadLocationEditText);
    }

    @Override
    public void changeTextInput(String text) {
        if (this.paintPadLocationEditText != null) {
            this.paintPadLocationEditText.setText(text);
        }

    }

    @Override
    public void removeEditText() {
        // Clearing the field makes a later changeTextInput a no-op until showTextInput runs again.
        if (this.paintPadLocationEditText != null) {
            this.mFrameLayout.removeView(this.paintPadLocationEditText);
            this.paintPadLocationEditText = null;
        }

    }

    @Override
    public void drawActionUp(PointF downP, String id) {
        // A label is shown only when the room setting allows it, the stroke has an owner id, and
        // that id is not the local user's peer id. An id unknown to the room is ignored.
        if (RoomControler.isShowWriteUpTheName() && !TextUtils.isEmpty(id) && !id.equals(YSRoomInterface.getInstance().getMySelf().peerId)) {
            RoomUser user = YSRoomInterface.getInstance().getUser(id);
            if (user == null) {
                return;
            }

            TextView tv = new TextView(this.getContext());
            tv.setTextColor(Color.BLACK);
            tv.setText(user.nickName);
            tv.setTextSize(8.0F);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The offsets assume the pad is centred in the frame and use half the difference in
            // measured size. For example, a 1000-wide frame around an 800-wide pad gives left_x =
            // 100, which is added to the pad-relative down point.
            int left_x = (this.mFrameLayout.getMeasuredWidth() - this.mPaintPadView.getMeasuredWidth()) / 2;
            int left_y = (this.mFrameLayout.getMeasuredHeight() - this.mPaintPadView.getMeasuredHeight()) / 2;
            lp.setMargins((int) (downP.x + (float) left_x), (int) (downP.y + (float) left_y), 0, 0);
            tv.setLayoutParams(lp);
            // The tag 3 means the label survives three one-second ticks of MyRunnable.
            tv.setTag(Integer.valueOf(3));
            this.txtList.add(tv);
            this.mFrameLayout.addView(tv);
            // The same runnable is posted to run one second later, whether it was just created or
            // already existed.
            if (this.mRunnable == null) {
                this.mRunnable = new MyRunnable();
                this.myhandler.postDelayed(this.mRunnable, 1000L);
            } else {
                this.myhandler.postDelayed(this.mRunnable, 1000L);
            }

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending ticks are cancelled so that no label removal runs after the view leaves the
        // window. The pages view is then released.
        if (this.myhandler != null) {
            this.myhandler.removeCallbacks(this.mRunnable);
            this.mRunnable = null;
            this.myhandler = null;
        }

        if (mPagesView != null) {
            mPagesView.release();
        }

    }

    @Override
    public void scaleView(float zoom) {
        // An absolute zoom is applied equally to both translations and to the pad's movement
        // state.
        this.mIvTranslation.setScale(zoom);
        this.mPaintTranslation.setScale(zoom);
        this.mPaintPadView.setMove(zoom);
    }

    @Override
    public void scaleView(boolean isBig) {
        // A step zoom in or out. The pad and the pages view read the resulting zoom back from the
        // image translation, so both follow the image's value.
        this.mIvTranslation.largeOrSmallView(isBig);
        this.mPaintTranslation.largeOrSmallView(isBig);
        this.mPaintPadView.setMove(this.mIvTranslation.getZoom());
        this.mPagesView.setLargeAndSmall(this.mIvTranslation.getZoom());
    }

    @Override
    public void pageTurn(boolean canGetNextPage) {
        super.pageTurn(canGetNextPage);
        this.mPagesView.setPageViewState(calPageData());
    }

    @Override
    public void updatePermission(boolean isCanDraw) {
        super.updatePermission(isCanDraw);
        this.mPagesView.setPageViewState(calPageData());
    }

    private class MyRunnable implements Runnable {
        private MyRunnable() {
        }

        public void run() {
            // The loop walks backwards so that removing a label does not shift the labels still to
            // be visited. A label is removed from both the frame and the list when its count
            // reaches zero.
            for (int i = CustomImageView.this.txtList.size() - 1; i >= 0; --i) {
                TextView tv = (TextView) CustomImageView.this.txtList.get(i);
                int count = ((Integer) tv.getTag()).intValue();
                --count;
                tv.setTag(Integer.valueOf(count));
                if (count == 0) {
                    CustomImageView.this.mFrameLayout.removeView(tv);
                    CustomImageView.this.txtList.remove(tv);
                }
            }

            // The tick reschedules itself only while labels remain. Once the list is empty it
            // stops until drawActionUp posts it again.
            if (CustomImageView.this.txtList.size() > 0) {
                CustomImageView.this.myhandler.postDelayed(this, 1000L);
            }

        }
    }
}
