/*
 * Keeps one process-wide instance that holds the application context and a cache of picture
 * folders built from a MediaStore query. getImagesBucketList builds the cache on first use or when
 * asked to refresh, then returns a new list of the buckets in the order they were first met. Rows
 * come sorted by modification time, newest first, so both the folders and their images follow that
 * order. destoryInstance drops the instance, so the next getInstance starts with an empty, unbuilt
 * cache.
 */
package com.brinovio.icoachu.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.brinovio.icoachu.entity.ImageItem;
import com.brinovio.icoachu.entity.PictureBucket;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The device's pictures grouped by folder (bucket), newest first, read from MediaStore.
 */
public class ImageFetcher {

    /**
     * Created and cleared under the class lock.
     */
    private static ImageFetcher instance;
    private final Context context;
    /**
     * Keyed by folder display name, so folders with the same name in different places merge into
     * one bucket; insertion order is kept.
     */
    private final LinkedHashMap<String, PictureBucket> bucketList = new LinkedHashMap<>();
    /**
     * Set only once a query has completed without an exception.
     */
    private boolean hasBuilt;

    private ImageFetcher(Context context) {
        // The singleton keeps only the application context, never the caller's activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new ImageFetcher(context);
        }
        return instance;
    }

    public static synchronized void destoryInstance() {
        instance = null;
    }

    /** The picture folders; refresh re-reads MediaStore. */
    public List<PictureBucket> getImagesBucketList(boolean refresh) {
        if (refresh || !hasBuilt) {
            buildImagesBucketList();
        }
        // The map itself stays private, but the PictureBucket objects in the returned list are the
        // cached ones.
        return new ArrayList<>(bucketList.values());
    }

    private void buildImagesBucketList() {
        // Cleared before querying, so a failed query leaves the cache empty.
        bucketList.clear();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                    null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                int pathIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int bucketIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(pathIndex);
                    // Rows with no path, or whose file is no longer on disk, are skipped.
                    if (path == null || !new File(path).exists()) {
                        continue;
                    }
                    String bucketName = cursor.getString(bucketIndex);
                    // Pictures without a folder name all share one bucket.
                    if (bucketName == null) {
                        bucketName = "";
                    }
                    PictureBucket bucket = bucketList.get(bucketName);
                    if (bucket == null) {
                        bucket = new PictureBucket();
                        bucket.bucketName = bucketName;
                        bucket.imageList = new ArrayList<>();
                        bucketList.put(bucketName, bucket);
                    }
                    ImageItem item = new ImageItem();
                    item.imageId = cursor.getString(idIndex);
                    item.sourcePath = path;
                    // All three paths point at the original file; no separate thumbnail is made.
                    item.backgroundPath = path;
                    item.thumbnailPath = path;
                    bucket.imageList.add(item);
                    bucket.count++;
                }
            }
            hasBuilt = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
