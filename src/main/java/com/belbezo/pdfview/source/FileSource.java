/*
 * Reads the whole file into memory and hands the bytes and password to Pdfium.
 */
package com.belbezo.pdfview.source;

import android.content.Context;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A PDF file on disk.
 */
public class FileSource implements DocumentSource {
    private final File file;

    public FileSource(File file) {
        this.file = file;
    }

    @Override
    public PdfDocument createDocument(Context context, PdfiumCore core, String password) throws IOException {
        // Opening can throw FileNotFoundException, which createDocument passes on as its
        // IOException.
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of file, and it may return fewer bytes than the buffer holds,
            // so only n bytes are written each time.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return core.newDocument(out.toByteArray(), password);
        } finally {
            // Closing in finally also runs when reading or Pdfium fails.
            in.close();
        }
    }
}
