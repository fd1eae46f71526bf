// Stand-in for PdfiumAndroid (pdf rendering; its aar needs native .so files that do not load on a
// JVM): an opened document, as PdfiumCore reads it.
package com.shockwave.pdfium;

import com.shockwave.pdfium.util.Size;

import java.util.List;

public class PdfDocument {

    final List<Size> pageSizes;

    PdfDocument(List<Size> pageSizes) {
        this.pageSizes = pageSizes;
    }
}
