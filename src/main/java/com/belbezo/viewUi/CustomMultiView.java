/*
 * Shows one whiteboard page as a web page (X5WebView driven through a JavaScript bridge), a PDF, a
 * bitmap or a bare drawing area, with a PaintPadView drawing layer sized to match. setShowPageBean
 * and setChildViewSize pick the visible content view from DocumentUtil.documentType, aspect-fit it
 * and the paint pad into the container size, then push the page to the JS page, the page indicator
 * and the paint pad. Four Translation objects hold zoom and pan for the layers, and touch drags
 * and scale calls update them together so drawings stay aligned with content. Calls into JS wait
 * for onPageFinished, and document params arriving earlier are held and replayed then. A static
 * cache of PDF configurators is shared by all instances and emptied when any instance detaches.
 */
package com.belbezo.viewUi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.belbezo.manage.WhiteboardInfo;
import com.belbezo.pdfview.PDFView;
import com.belbezo.pdfview.listener.OnErrorListener;
import com.belbezo.pdfview.listener.OnLoadCompleteListener;
import com.belbezo.pdfview.listener.OnRenderListener;
import com.belbezo.pdfview.source.DocumentSource;
import com.belbezo.tools.DocumentUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述: 自定义视图
 */
public class CustomMultiView extends BaseMultiWhiteboard implements PaintPadActionUp, EditTextInputControl, ReloadListener, IWBCallback {

	/**
	 * Content views and overlays bound from R.layout.ys_multi_view in initView; only one of the
	 * web, PDF and image views is visible at a time, and the paint pad sits over it.
	 */
	private X5WebView mWebView;
	private PDFView mPDFView;
	private ImageView mIvPad;
	private PaintPadView mPaintPadView;
	private YSPagesView mPagesView;
	private FrameLayout mFrameLayout;

	/**
	 * Zoom and pan state per layer: mTranslation follows the paint pad in bare whiteboard mode,
	 * mIvTranslation follows the image view and also the web view, mPdfTranslation the PDF view,
	 * and mPaintTranslation the paint pad for document pages.
	 */
	private Translation mTranslation;
	private Translation mIvTranslation;
	private Translation mPdfTranslation;
	private Translation mPaintTranslation;

	private CallJSInterface mCallJSInterface;
	private JSWhitePadInterface mJsWhitePadInterface;
	/**
	 * Writer-name labels shown after remote strokes; each label's tag holds an Integer count of
	 * seconds left, which MyRunnable counts down.
	 */
	private final List<TextView> txtList = new ArrayList<>();
	/**
	 * Latest document params received before the web page finished loading; only the last one is
	 * kept, and onPageFinished replays it and it is then set back to null.
	 */
	private Map<String, Object> mDocParams;
	/**
	 * Set by sethidePage; in updateShowPage it picks which of two background colours the paint pad
	 * gets when the page has no document content.
	 */
	private boolean isPage;
	/**
	 * Becomes true in onPageFinished and never goes back; until then no page or params are sent to
	 * JS from this class.
	 */
	private boolean isPageFinished;
	/**
	 * Text-tool input box added over the paint pad; null while no text input is open.
	 */
	public EditText paintPadLocationEditText;

	/**
	 * Static, so every instance reads and writes the same configurators; setPdfPath stores them
	 * under its extraData key and loadPDF looks them up under "fileid-currpage".
	 */
	private static Map<String, PDFView.Configurator> pdfConfig = new HashMap<>();

	public CustomMultiView(Context context) {
		super(context);
	}

	public CustomMultiView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomMultiView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ys_multi_view;
	}

	@Override
	protected void initView() {
		// Runs before initData, which relies on these references, especially mWebView and
		// mPagesView.
		mWebView = findViewById(R.id.webview);
		mPDFView = findViewById(R.id.wb_pdf);
		mIvPad = findViewById(R.id.wb_imgpad);
		mPaintPadView = findViewById(R.id.wb_paint);
		mPagesView = findViewById(R.id.wb_page);
		mFrameLayout = findViewById(R.id.frame_sing);
		// This view receives stroke-end events (drawActionUp) and text-tool requests
		// (showTextInput, changeTextInput, removeEditText) from the paint pad.
		mPaintPadView.setmPaintPadActionUp(this);
		mPaintPadView.setmEditTextInputControl(this);
	}

	@Override
	protected void initData() {
		// The page's scripts reach native code through the object registered under the name
		// "JSWhitePadInterface", which reports back through the IWBCallback and ReloadListener
		// methods here; CallJSInterface carries calls the other way into mWebView.
		mJsWhitePadInterface = new JSWhitePadInterface();
		mJsWhitePadInterface.setWBCallBack(this);
		mJsWhitePadInterface.setreloadListener(this);
		mWebView.addJavascriptInterface(mJsWhitePadInterface, "JSWhitePadInterface");
		mCallJSInterface = new CallJSInterface();
		mCallJSInterface.init(mWebView);

		mPagesView.setYSWhiteboardListener(this);
		mPagesView.setScale(1f);
		mTranslation = new Translation();
		mIvTranslation = new Translation();
		mPdfTranslation = new Translation();
		mPaintTranslation = new Translation();
		// A drag on the paint pad pans every layer together, but only once all four views exist.
		mPaintPadView.SetPaintToMove(new PaintPadView.toMove() {
			@Override
			public void onTouchMove(float tranDX,float tranDY) {
				if(mIvPad != null){
					if(mPDFView != null){
						if(mWebView != null){
							if(mPaintPadView != null){
								responseOnTouchMove(tranDX,tranDY);
							}
						}
					}
				}
			}
		});
	}

	@Override
	public void setDocParams(Map<String, Object> docParams) {
		super.setDocParams(docParams);
		// Before the page has loaded, the params are only stashed; onPageFinished calls this
		// method again after setting isPageFinished, so the second pass reaches JS.
		if (!isPageFinished) {
			mDocParams = docParams;
			return;
		}
		mCallJSInterface.setDocParams(docParams);
		// Cleared after delivery so a later onPageFinished does not send it twice.
		mDocParams = null;
	}

	@Override
	public void exitFullScreen() {
		super.exitFullScreen();
		if (mPagesView != null) {
			mPagesView.setFullScreen(false);
		}
	}

	/**
	 * The same delta goes to all four translations, whichever content type is showing, so a later
	 * type switch keeps the same offset on every layer.
	 */
	public void responseOnTouchMove(float tranDX,float tranDY) {
		mPdfTranslation.setTranslationXY(tranDX, tranDY);
		mTranslation.setTranslationXY(tranDX, tranDY);
		mIvTranslation.setTranslationXY(tranDX, tranDY);
		mPaintTranslation.setTranslationXY(tranDX, tranDY);
	}

	@Override
	public void setShowPageBean(ShowPageBean showPageBean) {
		super.setShowPageBean(showPageBean);
		// Sizes are computed for the new page before visibility switches and before the paint pad
		// and JS receive the bean.
		calViewSize();
		updateShowPage(showPageBean);
	}

	/**
	 * 更新circleview上绑定的pagebean，并更新三个view的显示/隐藏
	 */
	private void updateShowPage(ShowPageBean showPageBean) {
		// Every view is null-checked before the switch; if any is missing, visibility, the JS
		// message and the paint pad update are all skipped, but the page indicator and JS
		// interface below still get the bean.
		DocumentUtil.DOCUMENT_TYPE type = DocumentUtil.documentType(showPageBean);
		if(mWebView != null){
			if(mPDFView != null){
				if(mIvPad != null){
					if(mPaintPadView != null){
						switch (type) {
							case WEBVIEW:
								mWebView.setVisibility(View.VISIBLE);
								mPDFView.setVisibility(View.GONE);
								mIvPad.setVisibility(View.GONE);
								// The paint pad is made transparent whenever a document is shown
								// so the content view beneath it stays visible.
								mPaintPadView.setBackgroundColor(Color.TRANSPARENT);
								break;
							case PDF:
								mWebView.setVisibility(View.GONE);
								mPDFView.setVisibility(View.VISIBLE);
								mIvPad.setVisibility(View.GONE);
								mPaintPadView.setBackgroundColor(Color.TRANSPARENT);
								break;
							case IMAGE:
								mWebView.setVisibility(View.GONE);
								mPDFView.setVisibility(View.GONE);
								mIvPad.setVisibility(View.VISIBLE);
								mPaintPadView.setBackgroundColor(Color.TRANSPARENT);
								break;
							// Page with no web, PDF or image content: all content views are hidden
							// and the paint pad's own background is the page.
							default:
								mWebView.setVisibility(View.GONE);
								mPDFView.setVisibility(View.GONE);
								mIvPad.setVisibility(View.GONE);
								/** 如果只有页码的话让白板背景变为灰色 */
								if (isPage) {
									mPaintPadView.setBackgroundColor(Color.parseColor("#DCE2F1"));
								} else {
									mPaintPadView.setBackgroundColor(Color.parseColor("#2E3037"));
								}
								break;
						}
						// Before the page has loaded this message is skipped; onPageFinished sends
						// the current page bean then. The event name is "ExtendShowPage" in
						// multi-whiteboard rooms and "ShowPage" otherwise.
						if (isPageFinished) {
							mCallJSInterface.pubMsgOfJS(showPageBean.toString(), RoomControler.isMultiWhiteboard() ? "ExtendShowPage" : "ShowPage");
						}
						mPaintPadView.updateShowPageBean(showPageBean);
					}
				}
			}
		}
		// The indicator gets the raw bean plus the state string from calPageData.
		if (mPagesView != null){
			mPagesView.setShowPageBean(showPageBean);
			mPagesView.setPageViewState(calPageData());
		}
		if (mJsWhitePadInterface != null) {
			mJsWhitePadInterface.setShowPageBean(showPageBean);
		}
	}

	public void dispatchMessageBuffer(String peerId, String dispatchString) {
		// Passes peerId as the first argument and dispatchString as the second; the other
		// pubMsgOfJS calls here pass the message body first and the event name second.
		mCallJSInterface.pubMsgOfJS(peerId, dispatchString);
	}

	@Override
	public void scaleView(float scaleNumber) {
		// Absolute zoom: the content translation is set only for PDF and image pages, while the
		// paint pad, its translations and the page indicator are set for every type, web pages
		// included.
		DocumentUtil.DOCUMENT_TYPE type = DocumentUtil.documentType(getShowPageBean());
		switch (type) {
			case PDF:
				mPdfTranslation.setScale(scaleNumber);
				break;
			case IMAGE:
				mIvTranslation.setScale(scaleNumber);
				break;
			default:
				break;
		}
		mTranslation.setScale(scaleNumber);
		mPaintPadView.setMove(scaleNumber);
		mPaintTranslation.setScale(scaleNumber);
		mPagesView.setLargeAndSmall(scaleNumber);
	}

	/**
	 * 本地放大缩小，需要根据显示内容来区分
	 */
	@Override
	public void scaleView(boolean enlarge) {
		// Step zoom: web page zoom is done inside JS through changeDocumentSize, PDF and image
		// content step their own Translation, and the paint layer steps mPaintTranslation.
		DocumentUtil.DOCUMENT_TYPE type = DocumentUtil.documentType(getShowPageBean());
		switch (type) {
			case WEBVIEW:
				if (enlarge) {
					mCallJSInterface.changeDocumentSize(PageType.enlarge);
				} else {
					mCallJSInterface.changeDocumentSize(PageType.narrow);
				}
				break;
			case PDF:
				mPdfTranslation.largeOrSmallView(enlarge);
				break;
			case IMAGE:
				mIvTranslation.largeOrSmallView(enlarge);
				break;
			default:
				break;
		}
		mPaintTranslation.largeOrSmallView(enlarge);
		mTranslation.largeOrSmallView(enlarge);
		// The paint pad and page indicator read the zoom back from mPaintTranslation after it has
		// stepped, so they follow its result rather than a value computed here.
		mPaintPadView.setMove(mPaintTranslation.getZoom());
		mPagesView.setLargeAndSmall(mPaintTranslation.getZoom());
	}

	@Override
	public void pageTurn(boolean turnToNext) {
		super.pageTurn(turnToNext);
		//网页文档翻页交给js处理
		if (DocumentUtil.isWebView(getShowPageBean())) {
			mCallJSInterface.interactiveJSPaging(turnToNext, getShowPageBean());
		} else {
			mPagesView.setPageViewState(calPageData());
		}
	}

	@Override
	public void onChangeActionPen() {
		if (mPaintPadView != null) {
			mPaintPadView.onChangeActionPen();
		}
	}

	@Override
	public void setChildViewSize(int[] childViewSize) {
		// The base class stores the container size first because calViewSize and the size methods
		// read it back through getChildViewSize.
		super.setChildViewSize(childViewSize);
		mPagesView.setPageParentViewSize(childViewSize);
		calViewSize();
		updatePaintData();
	}

	/**
	 * 调整页面尺寸
	 */
	private void calViewSize() {
		// No page bean means nothing is resized.
		ShowPageBean pageBean = getShowPageBean();
		if (pageBean == null) {
			return;
		}
		DocumentUtil.DOCUMENT_TYPE type = DocumentUtil.documentType(pageBean);
		switch (type) {
			case WEBVIEW:
				updateWebViewSize();
				break;
			case PDF:
				updatePDFViewSize();
				// After a resize the cached PDF is loaded again, which also resets PDF and paint
				// zoom to 1.
				loadPDF();
				break;
			case IMAGE:
				updateImageViewSize();
				break;
			default:
				updateWhiteboardViewSize();
				break;
		}
	}


	@Override
	public void updatePaintData(String extendId, Map<String, List<TL_PadAction>> filesData) {
		// The base class stores the stroke data first, then the paint pad is handed the data for
		// the current page key.
		super.updatePaintData(extendId, filesData);
		updatePaintData();
	}

	private void updatePaintData() {
		/** 更新畫筆數據源 */
		if (mPaintPadView != null) {
			mPaintPadView.updatePaintData(getPageKey(), getFilesDataMap());
		}
	}

	public void refreshImage(Bitmap bitmap, ShowPageBean showPageBean) {
		if (showPageBean == null) {
			return;
		}
		// The bitmap is applied only when it belongs to the file currently shown; a bitmap for
		// another file is dropped. mBitmap also feeds every later updateImageViewSize.
		boolean isSameImg = getShowPageBean().getFiledata().getFileid().equals(showPageBean.getFiledata().getFileid());
		if (isSameImg) {
			mBitmap = bitmap;
			mIvPad.setImageBitmap(mBitmap);
			updateImageViewSize();
			updatePaintData();
		}
	}

	/**
	 * Aspect-fits the bare drawing area; normalPadHeight holds a width-to-height ratio. Example:
	 * ratio 2 with a 1000x800 container gives 1000/800 = 1.25, so 2 > 1.25 and the pad becomes
	 * 1000 wide and 1000/2 = 500 high.
	 */
	private void updateWhiteboardViewSize() {
		int[] childViewSize = getChildViewSize();
		// A missing or zero-sized container leaves the previous layout in place.
		if (childViewSize == null || childViewSize[0] == 0 || childViewSize[1] == 0) {
			return;
		}
		double normalPadHeight;
		double normalPadWidth;
		double heightPadSize;
		double windowSize;
		// Room type 4 uses ratio 1.777..., one-to-one rooms 1.333..., all other rooms 2.
		if (WhiteboardInfo.getInstance().getRoomType() == 4) {
			normalPadHeight = 1.7777777777777777;
			windowSize = childViewSize[0] * 1.0 / childViewSize[1];

		} else {
			if (WhiteboardInfo.getInstance().isOneToOne()) {
				normalPadHeight = 1.3333333333333333;
				windowSize = childViewSize[0] * 1.0 / childViewSize[1];
			} else {
				normalPadHeight = 2;
				windowSize = childViewSize[0] * 1.0 / childViewSize[1];
			}
		}
		if (normalPadHeight > windowSize) {
			normalPadWidth = childViewSize[0];
			heightPadSize = childViewSize[0] * 1.0 / normalPadHeight;
		} else {
			// Container wider than the target ratio: full height is kept. Example: one-to-one in
			// 1200x600 gives 600 high and 600 * 1.333... = 800 wide.
			heightPadSize = childViewSize[1];
			normalPadWidth = heightPadSize * 1.0 * normalPadHeight;
		}
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mPaintPadView.getLayoutParams();
		layoutParams.width = (int) normalPadWidth;
		layoutParams.height = (int) heightPadSize;
		mPaintPadView.setLayoutParams(layoutParams);
		mPaintPadView.setDrawSize(layoutParams.width, layoutParams.height);
		Log.e("lys", "checkWhiteboardSize 白板计算后高: " + layoutParams.width + "====" + layoutParams.height);
		// The fitted size becomes the base size mTranslation scales and pans from.
		mTranslation.setNormalWidthAndH(layoutParams.width, layoutParams.height, mPaintPadView, getChildView());
	}

	/**
	 * Web page layout mode and custom ratio, both replaced from JS in onDocumentInfo: mode 0 fits
	 * 4/3, mode 1 (the default) fits 16/9, mode 2 fits frontIrregular, and any other mode leaves
	 * width and height at 0.
	 */
	private int frontScale = 1;
	private double frontIrregular = 1.777777777777777;

	private void updateWebViewSize() {
		int[] childViewSize = getChildViewSize();
		if (childViewSize == null || childViewSize[0] == 0 || childViewSize[1] == 0) {
			return;
		}
		double parentScale = childViewSize[0] * 1.0 / childViewSize[1];
		double width = 0;
		double height = 0;
		// Mode 0 and mode 1 aspect-fit the same way: full width when the container is narrower
		// than the ratio, otherwise full height.
		if (frontScale == 0) {
			//子容器宽高比大于父容器宽高比
			if (4D / 3D > parentScale) {
				width = childViewSize[0];
				height = childViewSize[0] * 1.0 / (4d / 3d);
			} else {
				height = childViewSize[1];
				width = childViewSize[1] * 1.0 * (4d / 3d);
			}
		} else if (frontScale == 1) {
			if (16d / 9d > parentScale) {
				width = childViewSize[0];
				height = childViewSize[0] * 1.0 / (16d / 9d);
			} else {
				height = childViewSize[1];
				width = childViewSize[1] * 1.0 * (16d / 9d);
			}
		} else if (frontScale == 2) {
			width = childViewSize[0];
			height = childViewSize[1];
			if (frontIrregular * childViewSize[1] <= childViewSize[0]) {
				width = (int) (frontIrregular * childViewSize[1]);
			} else {
				height = (int) (width / frontIrregular);
			}
		}
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mWebView.getLayoutParams();
		layoutParams.width = (int) width;
		layoutParams.height = (int) height;
		mWebView.setLayoutParams(layoutParams);

		// The paint pad takes exactly the web view's size so strokes map onto the same area.
		FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mPaintPadView.getLayoutParams();
		layoutParams1.width = (int) width;
		layoutParams1.height = (int) height;
		mPaintPadView.setLayoutParams(layoutParams1);
		mPaintPadView.setDrawSize(layoutParams1.width, layoutParams1.height);
		Log.e("lys", "checkWhiteboardSize webview计算后高: " + layoutParams1.width + "====" + layoutParams1.height);
		// The web view is tied to mIvTranslation, the same object the image view uses.
		mIvTranslation.setNormalWidthAndH(layoutParams1.width, layoutParams1.height, mWebView, getChildView());
		mPaintTranslation.setNormalWidthAndH(layoutParams1.width, layoutParams1.height, mPaintPadView, getChildView());
	}

	/**
	 * First-page size of the current PDF as read in setPdfPath; -1 until then, and
	 * updatePDFViewSize does nothing while either is -1.
	 */
	private int mPDFwidth = -1;
	private int mPDFheight = -1;


	private void updatePDFViewSize() {
		int[] childViewSize = getChildViewSize();
		if (childViewSize == null || childViewSize[0] == 0 || childViewSize[1] == 0 || mPDFwidth == -1 || mPDFheight == -1) {
			return;
		}
		if (mPDFView == null || mPaintPadView == null) {
			return;
		}
		// Example: a 595x842 page has ratio about 0.707; in a 1000x800 container (1.25) the page
		// is not wider, so it gets 800 high and 800 * 595 / 842, about 565, wide.
		double pdfScale = mPDFwidth * 1.0 / mPDFheight;
		double width;
		double height;
		//子容器宽高比大于父容器宽高比
		if (pdfScale > childViewSize[0] * 1.0 / childViewSize[1]) {
			width = childViewSize[0];
			height = childViewSize[0] * 1.0 / pdfScale;
		} else {
			height = childViewSize[1];
			width = childViewSize[1] * 1.0 * pdfScale;
		}
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mPDFView.getLayoutParams();
		layoutParams.width = (int) width;
		layoutParams.height = (int) height;
		mPDFView.setLayoutParams(layoutParams);

		FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mPaintPadView.getLayoutParams();
		layoutParams1.width = (int) width;
		layoutParams1.height = (int) height;
		mPaintPadView.setLayoutParams(layoutParams1);
		mPaintPadView.setDrawSize(layoutParams1.width, layoutParams1.height);
		Log.e("lys", "checkWhiteboardSize PDF计算后高: " + layoutParams1.width + "====" + layoutParams1.height);
		mPdfTranslation.setNormalWidthAndH(layoutParams1.width, layoutParams1.height, mPDFView, getChildView());
		mPaintTranslation.setNormalWidthAndH(layoutParams1.width, layoutParams1.height, mPaintPadView, getChildView());
	}

	/**
	 * Last bitmap accepted by refreshImage; updateImageViewSize does nothing while it is null.
	 */
	private Bitmap mBitmap;

	private void updateImageViewSize() {
		int[] childViewSize = getChildViewSize();
		if (childViewSize == null || childViewSize[0] == 0 || childViewSize[1] == 0 || mBitmap == null) {
			return;
		}
		double imgHeight = mBitmap.getHeight();
		double imgWidth = mBitmap.getWidth();
		if (childViewSize[1] == 0 || imgHeight == 0) {
			return;
		}
		if (childViewSize[0] == 0 || imgWidth == 0) {
			return;
		}
		// Example: a 400x300 bitmap (1.333...) in a 1000x600 container (1.666...) is not wider, so
		// it gets 600 high and 800 wide.
		double imgScale = imgWidth * 1.0 / imgHeight;
		double width;
		double height;
		//子容器宽高比大于父容器宽高比
		if (imgScale > childViewSize[0] * 1.0 / childViewSize[1]) {
			width = childViewSize[0];
			height = childViewSize[0] * 1.0 / imgScale;
		} else {
			height = childViewSize[1];
			width = childViewSize[1] * 1.0 * imgScale;
		}
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIvPad.getLayoutParams();
		layoutParams.width = (int) width;
		layoutParams.height = (int) height;

		mIvPad.setLayoutParams(layoutParams);

		FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mPaintPadView.getLayoutParams();
		layoutParams1.width = (int) width;
		layoutParams1.height = (int) height;
		Log.e("@@@", "CheckBkImageSize: " + width + "," + height);
		mPaintPadView.setLayoutParams(layoutParams1);
		mPaintPadView.setDrawSize(layoutParams1.width, layoutParams1.height);
		Log.e("lys", "checkWhiteboardSize image计算后高度: " + layoutParams1.width + "====" + layoutParams1.height);
		mIvTranslation.setNormalWidthAndH(layoutParams1.width, layoutParams1.height, mIvPad, getChildView());
		mPaintTranslation.setNormalWidthAndH(layoutParams1.width, layoutParams1.height, mPaintPadView, getChildView());
	}

	/**
	 * Created on first use in setPdfPath and kept for later PDFs.
	 */
	private PdfiumCore pdfiumCore;

	/**
	 * Does nothing unless the PDF belongs to the file currently shown; the configurator for
	 * extraData is taken from the shared cache or built from the file and cached.
	 */
	public void setPdfPath(File PDFPath, String extraData, ShowPageBean showPageBean) {
		PDFView.Configurator configurator;
		if (showPageBean == null) {
			return;
		}
		boolean isSamePDF = getShowPageBean().getFiledata().getFileid()
				.equals(showPageBean.getFiledata().getFileid());
		if (isSamePDF && mPDFView != null) {
			if (pdfConfig.size() > 0 && pdfConfig.containsKey(extraData)) {
				configurator = pdfConfig.get(extraData);
			} else {
				configurator = mPDFView.fromFile(PDFPath);
				pdfConfig.put(extraData, configurator);
			}
			// The document is opened with an empty password only to read page 0's size and is
			// closed again; the PDFView itself loads later through loadPDF.
			DocumentSource documentSource = configurator.getDocumentSource();
			if (pdfiumCore == null) {
				pdfiumCore = new PdfiumCore(mContext);
			}
			try {
				PdfDocument pdfDocument = documentSource.createDocument(mContext, pdfiumCore, "");
				pdfiumCore.getPageCount(pdfDocument);
				Size pageSize = pdfiumCore.getPageSize(pdfDocument, 0);
				pdfiumCore.closeDocument(pdfDocument);
				int width = pageSize.getWidth();
				int height = pageSize.getHeight();
				mPDFwidth = width;
				mPDFheight = height;
				// With the page size known, layout, loading, stroke data and the page indicator
				// are refreshed in that order; on IOException none of this runs and the old size
				// stays.
				updatePDFViewSize();
				loadPDF();
				updatePaintData();
				mPagesView.setPageViewState(calPageData());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void loadPDF() {
		ShowPageBean showPageBean = getShowPageBean();
		// Returns quietly when no configurator is cached under this "fileid-currpage" key, so
		// loading depends on setPdfPath having stored one under that same string.
		String key = showPageBean.getFiledata().getFileid() + "-" + showPageBean.getFiledata().getCurrpage();
		if (!pdfConfig.containsKey(key)) {
			return;
		}
		final PDFView.Configurator configurator = pdfConfig.get(key);
		// Each load starts the PDF and paint layers back at zoom 1.
		mPdfTranslation.setScale(1f);
		mPaintTranslation.setScale(1f);
		// Posted to the view's queue, so configuration and load happen on the UI thread after the
		// current layout pass. Swiping and double tap are off and page 0 is shown; fitEachPage is
		// switched on only after the first render.
		mPDFView.post(new Runnable() {
			@Override
			public void run() {
				configurator
						.enableSwipe(false)
						.swipeHorizontal(true)
						.enableDoubletap(false)
						.defaultPage(0)
						.onLoad(new OnLoadCompleteListener() {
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
						.enableAnnotationRendering(false)
						.password(null)
						.scrollHandle(null)
						.enableAntialiasing(true)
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
	public void showTextInput(float x, float y, int textSize, int textColor) {
		// A new EditText is built on every call and added to mFrameLayout; removeEditText is what
		// takes it off and clears the field.
		paintPadLocationEditText = new EditText(getContext());
		paintPadLocationEditText.setTextColor(textColor);
		paintPadLocationEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		paintPadLocationEditText.setPadding(0, 0, 0, 0);
		paintPadLocationEditText.setBackground(getResources().getDrawable(R.drawable.ys_paintpad_ed_bg));
		// Width is limited to the space right of the touch point; for example x = 100 in an
		// 800-wide frame allows at most 700.
		paintPadLocationEditText.setMaxWidth((int) (mFrameLayout.getMeasuredWidth() - x));
		paintPadLocationEditText.setMinWidth(30);
		paintPadLocationEditText.setCursorVisible(false);
		RelativeLayout.LayoutParams lp;
		lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// x and y are paint-pad coordinates, so the pad's left and top offsets place the box over
		// the same spot in the frame.
		lp.leftMargin = (int) (x + mPaintPadView.getLeft());
		lp.topMargin = (int) (y + mPaintPadView.getTop());
		paintPadLocationEditText.setLayoutParams(lp);
		mFrameLayout.addView(paintPadLocationEditText);
	}

	@Override
	public void changeTextInput(String oldString) {
		if (paintPadLocationEditText != null) {
			paintPadLocationEditText.setText(oldString);
		}
	}

	@Override
	public void removeEditText() {
		if (paintPadLocationEditText != null) {
			mFrameLayout.removeView(paintPadLocationEditText);
			paintPadLocationEditText = null;
		}
	}

	@Override
	public void drawActionUp(PointF pointF, String strPeerId) {
		// No label when the feature is off, the peer id is empty, or the stroke is the local
		// user's own.
		if (!RoomControler.isShowWriteUpTheName() || TextUtils.isEmpty(strPeerId) || strPeerId.equals(YSRoomInterface.getInstance().getMySelf().peerId)) {
			return;
		}
		RoomUser user = YSRoomInterface.getInstance().getUser(strPeerId);
		if (user != null) {
			TextView textView = new TextView(getContext());
			textView.setTextColor(Color.BLACK);
			textView.setText(user.nickName);
			textView.setTextSize(8);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Stroke coordinates are paint-pad relative; adding half the spare width and height
			// matches a pad centred in the frame. Example: frame 1000 wide and pad 800 wide shift
			// the label 100 right.
			int directionLeftRight = (mFrameLayout.getMeasuredWidth() - mPaintPadView.getMeasuredWidth()) / 2;
			int directionUpDown = (mFrameLayout.getMeasuredHeight() - mPaintPadView.getMeasuredHeight()) / 2;
			params.setMargins((int) (pointF.x + directionLeftRight), (int) (pointF.y + directionUpDown), 0, 0);
			textView.setLayoutParams(params);
			// Three ticks of MyRunnable, about three seconds, before the label is removed.
			textView.setTag(3);
			txtList.add(textView);
			mFrameLayout.addView(textView);
			// Every label posts the shared runnable one second ahead; the runnable reschedules
			// itself while labels remain.
			if (mRunnable == null) {
				mRunnable = new MyRunnable();
				myhandler.postDelayed(mRunnable, 1000);
			} else {
				myhandler.postDelayed(mRunnable, 1000);
			}
		}
	}

	/**
	 * Only true has any effect: the page indicator is hidden and the frame background changed. The
	 * flag also changes the empty-page colour in updateShowPage.
	 */
	public void sethidePage(boolean isPage) {
		this.isPage = isPage;
		if (isPage) {
			if (mPagesView != null) {
				mPagesView.setVisibility(GONE);
				mFrameLayout.setBackgroundColor(getResources().getColor(R.color.wangxiao_bg));
			}
		}
	}

	public void reload() {
		if (mPagesView != null) {
			mPagesView.reload();
		}
	}

	@Override
	public void reloadSuccess() {
		if (mPagesView != null) {
			mPagesView.reloadSuccess();
		}
	}

	@Override
	public void documentPreloadingEnd() {

	}

	@Override
	public void onDocumentInfo(String info) {
		// Called with JSON from JS describing the web document; without a "scale" key nothing
		// happens.
		JSONObject json;
		try {
			json = new JSONObject(info);
			if (json.has("scale")) {
				// optInt gives 0 if the value is not numeric, and optDouble gives NaN when
				// "irregular" is missing, which updateWebViewSize only uses in mode 2.
				int tempScale = json.optInt("scale");
				double tempIrregular = json.optDouble("irregular");
				if (frontScale != tempScale || frontIrregular != tempIrregular) {
					frontScale = tempScale;
					frontIrregular = tempIrregular;
				}
				if (mPagesView != null) {
					// The page indicator receives the raw JSON string rather than calPageData.
					mPagesView.setPageViewState(info);
				}
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updateWebViewSize();
						updatePaintData();
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPageFinished() {
		Log.e("leo", "onPageFinished: ");
		// The flag is set before replaying params so setDocParams delivers them to JS instead of
		// stashing them again.
		isPageFinished = true;
		mCallJSInterface.setPageFinished(isPageFinished);
		if (mDocParams != null) {
			setDocParams(mDocParams);
		}
		// 如果是上课状态 需要通知js上课了
		if (WBSession.isClassBegin) {
			mCallJSInterface.pubMsgOfJS("true", "ClassBegin");
		}
		mCallJSInterface.changeWBUrlAndPort();
		mCallJSInterface.updatePermission(YSRoomInterface.getInstance().getMySelf().canDraw);
		mCallJSInterface.interactiveJSPreLoadingFile();
		// Sends the page that was held back in updateShowPage while the page was loading.
		mCallJSInterface.pubMsgOfJS(getShowPageBean().toString(), RoomControler.isMultiWhiteboard() ? "ExtendShowPage" : "ShowPage");
	}

	/**
	 * 每秒递减画笔用户名标签的计数，计数归零时移除标签
	 */
	private class MyRunnable implements Runnable {

		@Override
		public void run() {
			// Walks from the end so removing a label does not skip the next one.
			for (int i = txtList.size() - 1; i >= 0; --i) {
				TextView textView = txtList.get(i);
				int count = (int) textView.getTag() - 1;
				textView.setTag(count);
				if (count == 0) {
					mFrameLayout.removeView(textView);
					txtList.remove(textView);
				}
			}
			if (txtList.size() > 0) {
				myhandler.postDelayed(this, 1000);
			}
		}
	}

	/**
	 * Bound to the looper of the thread that creates the view, so the label ticks run there.
	 */
	private Handler myhandler = new Handler();
	private Runnable mRunnable;

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Pending label ticks are cancelled and the handler is dropped before the views are
		// released.
		if (myhandler != null) {
			myhandler.removeCallbacks(mRunnable);
			mRunnable = null;
			myhandler = null;
		}
		if (mPDFView != null) {
			mPDFView.recycle();
			mPDFView = null;
		}
		if (mPagesView != null) {
			mPagesView.release();
		}
		if (mWebView != null) {
			mWebView.destroy();
		}
		// Empties the static cache for every instance, not just this one.
		pdfConfig.clear();
	}

	public void closeNewPptVideo() {
		mCallJSInterface.closeNewPptVideo();
	}

	@Override
	public void updatePermission(boolean doubt) {
		super.updatePermission(doubt);
		mCallJSInterface.updatePermission(doubt);
		mPagesView.setPageViewState(calPageData());
	}

	public void classBegin() {
		mCallJSInterface.pubMsgOfJS("true", "ClassBegin");
	}

	public void cleanPaint(){
		if(mPaintPadView != null){
			mPaintPadView.cleanPaint();
		}
	}

    public void delMsgOfJS(String peerId,String strDispatchId){
		// The dispatch id is passed before the peer id, the reverse of this method's parameter
		// order.
		mCallJSInterface.delMsgOfJS(strDispatchId,peerId);
	}

    public void reloadDocOfJS(){
    	mCallJSInterface.reloadDocOfJS();
	}
}
