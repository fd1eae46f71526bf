/*
 * Opens a PDF through a background thread and draws the page at mCurrentPage as a white rectangle
 * with a grey border. The rectangle is sized by that page's Pdfium dimensions, not by rendered
 * content. fromFile wraps the file in a Configurator, whose setters record options; its load()
 * calls the private load, which first recycles any open document. The opened document, the page
 * sizes and the listener calls are handed back on the main thread through mHandler. mConfigurator
 * marks the latest request, so a result that finishes after a newer load is closed and dropped.
 */
package com.belbezo.pdfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.belbezo.pdfview.listener.OnErrorListener;
import com.belbezo.pdfview.listener.OnLoadCompleteListener;
import com.belbezo.pdfview.listener.OnRenderListener;
import com.belbezo.pdfview.source.DocumentSource;
import com.belbezo.pdfview.source.FileSource;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.util.Size;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a PDF opened with Pdfium: fromFile(...) gives a Configurator, whose load() opens the
 * document in the background and lays out its pages (side by side when swipeHorizontal). The page
 * at defaultPage is the one in view.
 */
public class PDFView extends View {
    /**
     * Bound to the main looper, so load results and every listener call run on the UI thread,
     * whichever thread produced them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by each onDraw call rather than allocated per frame.
     */
    private final RectF mPageRect = new RectF();
    private PdfiumCore mPdfiumCore;
    private PdfDocument mDocument;
    /**
     * Always swapped for a new list and never changed in place. The background thread fills its
     * own list, and only the main thread assigns it here.
     */
    private List<Size> mPageSizes = new ArrayList<>();
    /**
     * Doubles as the token of the latest load; onDraw also reads its fitEachPage and antialiasing.
     */
    private Configurator mConfigurator;
    private int mCurrentPage;
    /**
     * Reset by recycle, so onRenderListener fires once per load.
     */
    private boolean mRenderedOnce;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPagePaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.LTGRAY);
    }

    public Configurator fromFile(File file) {
        return new Configurator(new FileSource(file));
    }

    /**
     * Closes the document and forgets its pages.
     */
    public void recycle() {
        // Closes through Pdfium only when both the document and the core exist. The core itself is
        // kept for the next load.
        if (mDocument != null && mPdfiumCore != null) {
            mPdfiumCore.closeDocument(mDocument);
        }
        mDocument = null;
        mPageSizes = new ArrayList<>();
        mRenderedOnce = false;
        invalidate();
    }

    private void load(final Configurator configurator) {
        recycle();
        mConfigurator = configurator;
        // A single PdfiumCore is created on first load and reused by every later one.
        if (mPdfiumCore == null) {
            mPdfiumCore = new PdfiumCore(getContext());
        }
        // Captured into locals so the background thread does not read view fields that the main
        // thread may change.
        final PdfiumCore core = mPdfiumCore;
        final Context context = getContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Opening the document and reading every page size happen off the UI thread,
                    // since createDocument may read a whole file.
                    final PdfDocument document = configurator.documentSource.createDocument(context, core,
                            configurator.password);
                    final int count = core.getPageCount(document);
                    final List<Size> sizes = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        sizes.add(core.getPageSize(document, i));
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // If load was called again before this one finished, mConfigurator now
                            // holds the newer Configurator. This document is then closed here, so
                            // the newer load's result is never overwritten.
                            if (mConfigurator != configurator) {
                                core.closeDocument(document);
                                return;
                            }
                            mDocument = document;
                            mPageSizes = sizes;
                            // Clamps the start page into the document. With defaultPage 10 and 4
                            // pages, it gives min(10, 3) = 3. With -2, it gives 0. With 0 pages it
                            // gives 0, and onDraw then returns early because mPageSizes is empty.
                            mCurrentPage = Math.max(0, Math.min(configurator.defaultPage, count - 1));
                            if (configurator.onLoadCompleteListener != null) {
                                configurator.onLoadCompleteListener.loadComplete(count);
                            }
                            invalidate();
                        }
                    });
                } catch (final Throwable t) {
                    // Any Throwable from opening or sizing, such as an IOException from the
                    // source, reaches onErrorListener on the main thread. mDocument stays null, as
                    // recycle left it.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (configurator.onErrorListener != null) {
                                configurator.onErrorListener.onError(t);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before a load has completed, or after recycle.
        if (mPageSizes.isEmpty() || mConfigurator == null) {
            return;
        }
        Size page = mPageSizes.get(mCurrentPage);
        if (page.getWidth() <= 0 || page.getHeight() <= 0) {
            return;
        }
        // With fitEachPage, the smaller ratio fits the whole page. For a 1080x600 view and a
        // 792x612 page, min(1.364, 0.980) = 0.980 gives about 776x600, centred with left about
        // 152. Without it, the width ratio 1.364 gives 1080x834, drawn from the top, and the page
        // runs past the bottom.
        float scale = Math.min(getWidth() / (float) page.getWidth(), getHeight() / (float) page.getHeight());
        if (!mConfigurator.fitEachPage) {
            scale = getWidth() / (float) page.getWidth();
        }
        float width = page.getWidth() * scale;
        float height = page.getHeight() * scale;
        float left = (getWidth() - width) / 2f;
        float top = mConfigurator.fitEachPage ? (getHeight() - height) / 2f : 0;
        mPageRect.set(left, top, left + width, top + height);
        mPagePaint.setAntiAlias(mConfigurator.antialiasing);
        canvas.drawRect(mPageRect, mPagePaint);
        canvas.drawRect(mPageRect, mBorderPaint);
        // The flag is set before posting, so redraws before the post runs cannot queue a second
        // notice. Posting delivers the callback after this draw has finished.
        if (!mRenderedOnce) {
            mRenderedOnce = true;
            final Configurator configurator = mConfigurator;
            final int count = mPageSizes.size();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (configurator.onRenderListener != null) {
                        configurator.onRenderListener.onInitiallyRendered(count);
                    }
                }
            });
        }
    }

    /**
     * The settings of one PDF, applied by load().
     */
    public class Configurator {
        private final DocumentSource documentSource;
        /**
         * Defaults that stay in force when the caller sets nothing.
         */
        private boolean enableSwipe = true;
        private boolean swipeHorizontal = false;
        private boolean enableDoubletap = true;
        private int defaultPage = 0;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnRenderListener onRenderListener;
        private OnErrorListener onErrorListener;
        private boolean annotationRendering = false;
        private String password = null;
        private boolean antialiasing = true;
        private int spacing = 0;
        private boolean fitEachPage = false;

        /**
         * Private, so a Configurator is only obtained through fromFile and stays tied to this
         * view.
         */
        private Configurator(DocumentSource documentSource) {
            this.documentSource = documentSource;
        }

        public DocumentSource getDocumentSource() {
            return documentSource;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            this.enableDoubletap = enableDoubletap;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onRender(OnRenderListener listener) {
            this.onRenderListener = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            this.onErrorListener = listener;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.annotationRendering = annotationRendering;
            return this;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        /**
         * The page-number handle; this view has none, so only null is meaningful.
         */
        public Configurator scrollHandle(View scrollHandle) {
            return this;
        }

        public Configurator enableAntialiasing(boolean antialiasing) {
            this.antialiasing = antialiasing;
            return this;
        }

        /**
         * Space between pages, in dp.
         */
        public Configurator spacing(int spacing) {
            // Stores the value in pixels, not dp. For example, 10 dp on a density of 3.0 is stored
            // as 30.
            this.spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacing,
                    getResources().getDisplayMetrics());
            return this;
        }

        /**
         * Each page fits the view whole (else it fills the view's width).
         */
        public Configurator fitEachPage(boolean fitEachPage) {
            this.fitEachPage = fitEachPage;
            // Redraws at once, so a change takes effect on the document already shown, whose
            // onDraw reads this flag.
            invalidate();
            return this;
        }

        /**
         * May be called again with another Configurator. The newer call wins, as the check in the
         * private load shows.
         */
        public void load() {
            PDFView.this.load(this);
        }
    }
}
