/*
 * Shows one page of a PDF with a paint pad laid over it, keeps both the same size, offset and
 * zoom, and shows short-lived name labels where remote users finish a stroke. setPdfPath opens the
 * file with pdfium only to read the first page's size, caches the PDFView configurator in a static
 * map, and then fits, loads and repaints. updateViewSize scales the page to fit the child view
 * size with its aspect ratio kept. loadPDF finds the configurator under the key "fileid-currpage"
 * from the current ShowPageBean, so it only loads something if setPdfPath was called with a fileId
 * in that same form. Two Translation objects get identical moves and scales so the ink stays
 * aligned with the page.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.util.Size;
import com.belbezo.R;
import com.belbezo.bean.ShowPageBean;
import com.belbezo.bean.TL_PadAction;
import com.belbezo.common.PaintPadView;
import com.belbezo.interfaces.EditTextInputControl;
import com.belbezo.interfaces.PaintPadActionUp;
import com.belbezo.interfaces.YSWhiteboardListener;
import com.belbezo.manage.RoomControler;
import com.belbezo.pdfview.PDFView;
import com.belbezo.pdfview.listener.OnErrorListener;
import com.belbezo.pdfview.listener.OnLoadCompleteListener;
import com.belbezo.pdfview.listener.OnRenderListener;
import com.belbezo.pdfview.source.DocumentSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomPdfView extends BaseMultiWhiteboard implements PaintPadActionUp, EditTextInputControl {

    private PDFView mPDFView;
    private PaintPadView mPaintPadView;
    private Translation mPdfTranslation, mPaintTranslation;
    private int mPDFwidth = -1, mPDFheight = -1;
    private FrameLayout mFrameLayout;
    private PdfiumCore pdfiumCore;
    private YSPagesView mPagesView;
    /**
     * Static, so it is shared by every instance. Entries are written by setPdfPath and read by
     * loadPDF, and the whole map is cleared when any instance detaches from its window.
     */
    private static Map<String,PDFView.Configurator> pdfConfig = new HashMap<>();

    /*显示谁正在进行板书*/
    private ArrayList txtList = new ArrayList<>();
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so the label
     * countdown runs there.
     */
    private Handler myhandler = new Handler();
    private Runnable mRunnable;
    /**
     * One tick of the label countdown: each label's Integer tag holds the seconds it has left; the
     * tick lowers it and removes the label from the frame and the list when it reaches 0.
     */
    private class MyRunnable implements Runnable {
        public void run() {
            //每次对时间-1，如果是0，就remove掉view，并从list中remove掉view
            for (int i = txtList.size()-1; i>=0; i--) {
                // Walking from the end lets remove() drop the current label without shifting the
                // indices still to visit.
                TextView txtView = (TextView) txtList.get(i);
                int times = (int) txtView.getTag();
                txtView.setTag(--times);
                if (times == 0) {
                    mFrameLayout.removeView(txtView);
                    txtList.remove(txtView);
                }
            }

            // Reposts itself only while labels remain; once the list is empty the chain stops
            // until drawActionUp posts it again.
            if (txtList.size() > 0) {
                myhandler.postDelayed(this, 1000);
            }
        }
    }


    public CustomPdfView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomPdfView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPdfView(Context context) {
        this(context, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ys_pdf_view;
    }

    @Override
    protected void initView() {
        mPDFView = (PDFView) findViewById(R.id.wb_pdf);
        mPagesView = (YSPagesView) findViewById(R.id.wb_page);
        mPaintPadView = (PaintPadView) findViewById(R.id.wb_paint);
        mFrameLayout = (FrameLayout) findViewById(R.id.frame_pdf);
        setBackgroundColor(Color.WHITE);
        mPaintPadView.setmPaintPadActionUp(this);
        mPaintPadView.setmEditTextInputControl(this);

        /**Pdf缩放与位移的类*/
        mPdfTranslation = new Translation();
        // The two Translation objects always receive the same calls, which keeps the drawn strokes
        // over the same spot on the page.
        mPaintTranslation = new Translation();
        // Drag moves reported by the paint pad move both layers through responseOnTouchMove.
        mPaintPadView.SetPaintToMove(new PaintPadView.toMove() {
            @Override
            public void onTouchMove(float x, float y) {
                if (mPDFView!=null && mPaintPadView!=null) {
                    responseOnTouchMove(x, y);
                }
            }
        });
    }

    @Override
    protected void initData() {
        mPagesView.setYSWhiteboardListener(this);
        mPagesView.setScale(1);
    }

    @Override
    public void setYSWhiteboardListener(YSWhiteboardListener listener) {
        super.setYSWhiteboardListener(listener);

    }

    @Override
    public void updatePermission(boolean isHasPermission) {
        super.updatePermission(isHasPermission);
        // The permission state can change what the page controls show, so their state is
        // recomputed.
        mPagesView.setPageViewState(calPageData());
    }

    @Override
    public void setShowPageBean(ShowPageBean showPageBean) {
        // The bean is passed on to the pad and the page controls so that all of them describe the
        // same file and page.
        super.setShowPageBean(showPageBean);
        if (mPaintPadView!=null){
            mPaintPadView.updateShowPageBean(showPageBean);
        }
        if (mPagesView!=null) {
            mPagesView.setShowPageBean(getShowPageBean());
            mPagesView.setPageViewState(calPageData());
        }
    }

    @Override
    public void doMaxWindow(boolean isMax) {
        super.doMaxWindow(isMax);
        mPagesView.setMaxWindow(isMax);
    }

    @Override
    public void setChildViewSize(int[] sizeV) {
        // super stores the size first because updateViewSize reads it back through
        // getChildViewSize; after resizing, the PDF is reloaded and the strokes redrawn for the
        // new size.
        super.setChildViewSize(sizeV);
        mPagesView.setPageParentViewSize(sizeV);
        updateViewSize();
        loadPDF();
        updatePaintData();
    }

    @Override
    public void updatePaintData(String broadcastId, Map<String, List<TL_PadAction>> filesPadActionMap) {
        super.updatePaintData(broadcastId, filesPadActionMap);
        updatePaintData();
    }

    @Override
    public void onChangeActionPen() {
        if (mPaintPadView != null) {
            mPaintPadView.onChangeActionPen();
        }
    }


    /**
     * Returns early until both the child size is nonzero and setPdfPath has read a page size (the
     * -1 defaults). Example: page 600x800 (ratio 0.75) in a 1000x1000 child (ratio 1.0): 0.75 is
     * not greater than 1.0, so the height is fixed at 1000 and the width becomes 750.
     */
    public void updateViewSize() {
        int[] childViewSize = getChildViewSize();
        if (childViewSize == null || childViewSize[0] == 0 || childViewSize[1] == 0) {
            return;
        }
        if (mPDFwidth == -1 || mPDFheight == -1) {
            return;
        }
        double ratio = 1.0 * mPDFwidth / mPDFheight;
        /**比较放哪个边做基准，对pdf做等比例的缩放*/
        double nowRatio = (childViewSize[0] * 1.0 / childViewSize[1]);
        double nWidth, nHeight;
        if (ratio > nowRatio) {
            nWidth = childViewSize[0];
            nHeight = childViewSize[0] * 1.0 / ratio;
        } else {
            nWidth = (childViewSize[1] * 1.0) * ratio;
            nHeight = childViewSize[1];
        }

        Log.e("@@@", "CheckBkPDFSize: " + nWidth + "," + nHeight);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mPDFView.getLayoutParams();
        lp.width = (int) nWidth;
        lp.height = (int) nHeight;
        mPDFView.setLayoutParams(lp);
        // The pad gets exactly the fitted PDF size so that stroke coordinates line up with page
        // pixels, and both Translations take this size as their unscaled base.
        FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) mPaintPadView.getLayoutParams();
        layout.width = lp.width;
        layout.height = lp.height;
        mPaintPadView.setLayoutParams(layout);
        mPaintPadView.setDrawSize(layout.width, layout.height);
        mPdfTranslation.setNormalWidthAndH(layout.width, layout.height, mPDFView, mFrameLayout);
        mPaintTranslation.setNormalWidthAndH(layout.width, layout.height, mPaintPadView, mFrameLayout);
    }

    private void updatePaintData() {
        if (mPaintPadView!=null) {
            mPaintPadView.updatePaintData(getPageKey(),getFilesDataMap());
        }
    }

    public void responseOnTouchMove(float x, float y) {//拖动pdf和划线的实现
        mPdfTranslation.setTranslationXY(x, y);
        mPaintTranslation.setTranslationXY(x, y);
    }

    /**
     * The document is opened only to read page 0's size and is closed in finally; rendering later
     * goes through the cached configurator. Returns at once if the PDF view has already been
     * released.
     */
    public void setPdfPath(File file,String fileId) {
        if (mPDFView == null) {
            return;
        }

        PDFView.Configurator configurator ;
        /**加入PDFmap中，界面刷新的时候直接调用，不用每次刷新都load*/
        if (pdfConfig.size()>0&& pdfConfig.containsKey(fileId)){
            configurator = pdfConfig.get(fileId);
        }else {
             configurator = mPDFView.fromFile(file);
            pdfConfig.put(fileId,configurator);
        }

        /**用于获取图片的大小来进行界面布局的计算和适应*/
        DocumentSource documentSource = configurator.getDocumentSource();
        if (pdfiumCore==null){
            pdfiumCore = new PdfiumCore(mContext);
        }
        PdfDocument pdfDocument = null;
        try {
            pdfDocument = documentSource.createDocument(mContext, pdfiumCore, "");
            pdfiumCore.getPageCount(pdfDocument);
            Size pageSize = pdfiumCore.getPageSize(pdfDocument, 0);
            int width = pageSize.getWidth();
            int height = pageSize.getHeight();
            mPDFwidth = width;
            mPDFheight = height;
            updateViewSize();
            loadPDF();
            updatePaintData();
            mPagesView.setPageViewState(calPageData());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The document is closed on success and on failure; the configurator keeps its own
            // DocumentSource for the later load.
            if (pdfDocument != null) {
                pdfiumCore.closeDocument(pdfDocument);
            }
        }
    }


    /**
     * Nothing happens unless the current page's key is already in the map. Both layers are reset
     * to scale 1 before the page is reloaded.
     */
    public void loadPDF() {
        ShowPageBean showPageBean = getShowPageBean();
        String fileIdFromPage = showPageBean.getFiledata().getFileid()+"-"+showPageBean.getFiledata().getCurrpage();
        if (!pdfConfig.containsKey(fileIdFromPage)){
            return;//当前界面的pdf没有load到
        }

        final PDFView.Configurator configurator = pdfConfig.get(fileIdFromPage);
        mPdfTranslation.setScale(1);
        mPaintTranslation.setScale(1);
        // post queues the load to run later on the UI thread, after the caller's layout changes,
        // such as those from updateViewSize, have been applied.
        mPDFView.post(new Runnable() {
            @Override
            public void run() {
                configurator
                        .enableSwipe(false)
                        .swipeHorizontal(true)
                        .enableDoubletap(false)//设置是否允许通过双击放大视图
                        .defaultPage(0)//设置默认显示第几页
                        .onLoad(new OnLoadCompleteListener() {//加载完成回调
                            @Override
                            public void loadComplete(int nbPages) {
                            }
                        })
                        .onRender(new OnRenderListener() {
                            @Override
                            public void onInitiallyRendered(int nbPages) {
                                configurator.fitEachPage(true);
                            }
                        })
                        .onError(new OnErrorListener() {
                            @Override
                            public void onError(Throwable t) {
                            }
                        })
                        .enableAnnotationRendering(false)// render annotations (such as comments, colors or forms)
                        .password(null)
                        .scrollHandle(null)
                        .enableAntialiasing(true)// improve rendering a little bit on low-resolution screens
                        // spacing between pages in dp. To define spacing color, set view background

                        .spacing(0)
                        .load();
            }
        });
    }

    @Override
    public void clearEvent() {
        if (mPaintPadView != null) {
            mPaintPadView.clearEvent();
        }
    }

    @Override
    public void scaleView(float scaleNum) {
        // Sets an absolute zoom on both layers and tells the pad, so that its touch handling
        // follows the same scale.
        mPdfTranslation.setScale(scaleNum);
        mPaintTranslation.setScale(scaleNum);
        mPaintPadView.setMove(scaleNum);
    }

    @Override
    public void scaleView(boolean isLarge) {
        // Steps the zoom up or down on both layers; the PDF layer's resulting zoom is what the
        // page controls and the pad receive.
        mPdfTranslation.largeOrSmallView(isLarge);
        mPaintTranslation.largeOrSmallView(isLarge);
        mPagesView.setLargeAndSmall(mPdfTranslation.getZoom());
        mPaintPadView.setMove(mPdfTranslation.getZoom());
    }

    @Override
    public void pageTurn(boolean isNext) {
        super.pageTurn(isNext);
        // After super changes page, the page controls are refreshed from calPageData.
        mPagesView.setPageViewState(calPageData());
    }

    @Override
    public void exitFullScreen() {
        super.exitFullScreen();
        if (mPagesView != null) {
            mPagesView.setFullScreen(false);
        }
    }

    @Override
    public void showTextInput(float pointx, float pointy, int fontSize, int color) {
        // The margins add the pad's left and top to the pad-relative point, so the box lands on
        // the touched spot inside the frame. Example: pointx 100 with the pad's left at 50 gives
        // leftMargin 150 and a max width of the frame width minus 100.
        paintPadLocationEditText = new EditText(getContext());
        paintPadLocationEditText.setTextColor(color);
        paintPadLocationEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        paintPadLocationEditText.setPadding(0, 0, 0, 0);
        paintPadLocationEditText.setBackground(getResources().getDrawable(R.drawable.ys_paintpad_ed_bg));
        paintPadLocationEditText.setMaxWidth((int) (mFrameLayout.getMeasuredWidth() - pointx));
        paintPadLocationEditText.setMinWidth(30);
        paintPadLocationEditText.setCursorVisible(false);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) (pointx + mPaintPadView.getLeft());
        layoutParams.topMargin = (int) (pointy + mPaintPadView.getTop());
        paintPadLocationEditText.setLayoutParams(layoutParams);
        mFrameLayout.addView(paintPadLocationEditText);
    }

    @Override
    public void changeTextInput(String value) {
        if (paintPadLocationEditText != null) {
            paintPadLocationEditText.setText(value);
        }
    }

    /**
     * Holds the text box that is showing; changeTextInput does nothing while it is null, and
     * removeEditText takes it out of the frame and sets it back to null.
     */
    public EditText paintPadLocationEditText;

    @Override
    public void removeEditText() {
        if (paintPadLocationEditText != null) {
            mFrameLayout.removeView(paintPadLocationEditText);
            paintPadLocationEditText = null;
        }
    }

    @Override
    public void drawActionUp(PointF point,String peerId) {//显示谁正在进行板书
        boolean justMe = RoomControler.isShowWriteUpTheName();
        if (!justMe||TextUtils.isEmpty(peerId)){
            return;
        }
        if (peerId.equals(YSRoomInterface.getInstance().getMySelf().peerId)){
            return;//自己不显示自己
        }
        RoomUser rs = YSRoomInterface.getInstance().getUser(peerId);
        if (rs==null){
            return;
        }

        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.BLACK);
        textView.setText(rs.nickName);
        textView.setTextSize(8);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The gap is taken as the pad's offset when the pad is centered in the frame. Example:
        // frame 1000 wide and pad 750 wide give left = 125, so a point at x 40 is placed at 165.
        int left = (mFrameLayout.getMeasuredWidth() - mPaintPadView.getMeasuredWidth())/2;
        int top = (mFrameLayout.getMeasuredHeight() - mPaintPadView.getMeasuredHeight())/2;
        layoutParams.setMargins((int)(point.x + left), (int)(point.y + top), 0, 0);
        textView.setLayoutParams(layoutParams);
        //tag记录剩余显示的秒数
        textView.setTag(3);
        // The tag starts at 3, so MyRunnable removes this label on its third tick, about three
        // seconds later.
        txtList.add(textView);
        mFrameLayout.addView(textView);
        // The runnable is created once and reused; each new label posts another tick.
        if(mRunnable == null){
            mRunnable = new MyRunnable();
            myhandler.postDelayed(mRunnable,1000);
        }else {
            myhandler.postDelayed(mRunnable,1000);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Pending ticks are cancelled and the handler is dropped; after this the PDF view is
        // recycled and the page controls released.
        if (myhandler != null) {
            myhandler.removeCallbacks(mRunnable);
            mRunnable = null;
            myhandler = null;
        }

        if (mPDFView != null) {
            mPDFView.recycle();
            mPDFView = null;
        }

        if (mPagesView!=null){
            mPagesView.release();
        }

        // Because the map is static, clearing it also empties the cache of any other instance;
        // their loadPDF then returns early until setPdfPath runs again.
        pdfConfig.clear();
    }
}
