/*
 * Compresses text into gzip bytes and inflates gzip data back into UTF-8 text. compress and the
 * byte-array unCompress are inverses; the String overload takes gzip bytes carried in a String,
 * one character per byte.
 */
package gardavex.net;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GZIP {
    public static byte[] compress(String content) {
        try {
            // Null or empty input yields null rather than an empty gzip stream, and any failure is
            // logged and also returns null, so callers must check for null.
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            ByteArrayOutputStream byteOutPut = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutPut = new GZIPOutputStream(byteOutPut);
            // The text is encoded as UTF-8, matching the charset unCompress decodes with.
            gzipOutPut.write(content.getBytes("UTF-8"));
            gzipOutPut.close();
            byte[] cc = byteOutPut.toByteArray();
            byteOutPut.flush();
            byteOutPut.close();
            return cc;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String unCompress(String gzipfile) throws IOException {
        // Null or empty input is returned unchanged. ISO-8859-1 maps each char 0 to 255 to the
        // byte of the same value, so a String built from gzip bytes with that charset gives back
        // exactly those bytes.
        if (gzipfile == null || gzipfile.length() <= 0) {
            return gzipfile;
        }
        ByteArrayOutputStream byteOutPut = new ByteArrayOutputStream();
        ByteArrayInputStream byteInPut = new ByteArrayInputStream(gzipfile
                .getBytes("ISO-8859-1"));
        GZIPInputStream gzipInPut = new GZIPInputStream(byteInPut);
        byte[] buffer = new byte[256];
        int n;
        // read returns -1 only at the end of the inflated data; 256-byte chunks are appended until
        // then.
        while ((n = gzipInPut.read(buffer)) >= 0) {
            byteOutPut.write(buffer, 0, n);
        }
        return byteOutPut.toString("UTF-8");
    }

    public static String unCompress(byte[] bytes) throws IOException {
        ByteArrayOutputStream byteOutPut = new ByteArrayOutputStream();
        ByteArrayInputStream byteInPut = new ByteArrayInputStream(bytes);
        // Bytes that are not gzip data make this constructor throw IOException to the caller.
        GZIPInputStream gzipInPut = new GZIPInputStream(byteInPut);
        byte[] buffer = new byte[256];
        int i;
        while ((i = gzipInPut.read(buffer)) >= 0) {
            byteOutPut.write(buffer, 0, i);
        }
        // The output is decoded as UTF-8, so multi-byte characters are kept whole.
        return byteOutPut.toString("UTF-8");
    }

}
