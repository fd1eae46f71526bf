package com.belbezo.pdfview.source;

import android.content.Context;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;

/**
 * Where a PDF comes from; opens it with Pdfium.
 */
public interface DocumentSource {
    /**
     * PDFView calls this on a background thread. password is null when none was set.
     */
    PdfDocument createDocument(Context context, PdfiumCore core, String password) throws IOException;
}
