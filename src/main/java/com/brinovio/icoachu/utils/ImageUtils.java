/*
 * Helpers for camera photos: reading the EXIF rotation, rotating a bitmap by that angle, and
 * choosing a power-of-two decode sample size for a content Uri near screen size. The methods are
 * independent; the angle from getImageDegrees is the kind of value rotateBitmap takes.
 */
package com.brinovio.icoachu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Orientation fixing and down-sampling of camera photos.
 */
public class ImageUtils {

    /** Rotation (0, 90, 180, 270) recorded in the photo's EXIF data. */
    public static int getImageDegrees(String path) {
        // An unreadable file, and any orientation other than these three rotations, including
        // mirrored ones, gives 0.
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // Null or a zero angle returns the same bitmap; otherwise a new bitmap is made and the
        // input is left as it is.
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** inSampleSize that brings the image within the screen size. */
    public static int calculateBitmapSampleSize(Context context, Uri uri) throws IOException {
        InputStream is = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the image bounds, without allocating pixels.
        options.inJustDecodeBounds = true;
        try {
            is = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(is, null, options);
        } finally {
            IOUtil.closeStream(is);
        }
        int maxWidth = UIUtils.getWidthPx(context);
        int maxHeight = UIUtils.getHeightPx(context);
        int sampleSize = 1;
        // Doubles until both sides fit within twice the screen. Example: 4000x3000 on a 1080x1920
        // screen gives 4000 > 2160, so 2, then 2000 <= 2160 and 1500 <= 3840, so the result is 2.
        while (options.outWidth / sampleSize > maxWidth * 2 || options.outHeight / sampleSize > maxHeight * 2) {
            sampleSize <<= 1;
        }
        return sampleSize;
    }
}
