/*
 * Stores a list with Java serialization in a named file under the app's external files folder, or
 * under internal files when that folder is unavailable. listFile is package-visible so the reading
 * side resolves the same path. Writing reports success as a boolean instead of throwing.
 */
package com.brinovio.icoachu.utils;

import com.brinovio.icoachu.application.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores a list (serialized) in the app's files folder, e.g. the failed photo uploads.
 */
public class OutputUtil<T> {

    static File listFile(String fileName) {
        // Without the application context there is no path, and writing returns false.
        if (BaseApplication.context == null) {
            return null;
        }
        File dir = BaseApplication.context.getExternalFilesDir(null);
        if (dir == null) {
            dir = BaseApplication.context.getFilesDir();
        }
        return new File(dir, fileName);
    }

    public boolean writeListIntoSDcard(String fileName, List<T> list) {
        File file = listFile(fileName);
        if (file == null) {
            return false;
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            // A copy is written, so the stored object is always an ArrayList; its elements must be
            // Serializable.
            out.writeObject(new ArrayList<T>(list));
            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
