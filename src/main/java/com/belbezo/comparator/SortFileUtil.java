package com.belbezo.comparator;

import com.belbezo.bean.ShareDoc;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Orders the room's file list by file id (the order of upload).
 */
public class SortFileUtil {
    private static SortFileUtil mInstance;

    public static SortFileUtil getInstance() {
        synchronized (SortFileUtil.class) {
            if (mInstance == null) {
                mInstance = new SortFileUtil();
            }
            return mInstance;
        }
    }

    /**
     * @param ascending true oldest first, false newest first
     */
    public void toSort(List<ShareDoc> list, final boolean ascending) {
        // Sorts the given list in place.
        Collections.sort(list, new Comparator<ShareDoc>() {
            @Override
            public int compare(ShareDoc a, ShareDoc b) {
                // A three-way comparison is used instead of subtraction, which can overflow for
                // ids far apart.
                int result = a.getFileid() < b.getFileid() ? -1 : (a.getFileid() == b.getFileid() ? 0 : 1);
                // Negation reverses the order, and equal ids stay 0, so Collections.sort, being
                // stable, keeps their list order.
                return ascending ? result : -result;
            }
        });
    }
}
