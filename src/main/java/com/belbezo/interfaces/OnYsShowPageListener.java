/*
 * Callbacks for a screen following the shared document: it hears of a file switch or leaving full
 * screen, and of a page bitmap, a PDF file or a changed drawing map keyed by string.
 */
package com.belbezo.interfaces;

import android.graphics.Bitmap;

import com.belbezo.bean.ShowPageBean;
import com.belbezo.bean.TL_PadAction;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * The document shown changed, or its image / PDF / drawings arrived.
 */
public interface OnYsShowPageListener {
    void switchFile(ShowPageBean showPageBean, Map<String, List<TL_PadAction>> paintData, boolean isMulti);

    void exitFullScreen(boolean isMulti, String sourceId);

    void refreshImage(ShowPageBean showPageBean, Bitmap bitmap);

    void setPdfPathForSize(File file, String currentPDFPath, ShowPageBean showPageBean);

    /**
     * The fileId and key say which document and drawing entry the new map belongs to.
     */
    void updatePaintData(String fileId, String key, Map<String, List<TL_PadAction>> paintData);
}
