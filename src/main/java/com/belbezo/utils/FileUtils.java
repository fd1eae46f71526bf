/*
 * Deletes a file, or a whole directory tree depth-first, because File.delete fails on a directory
 * that is not empty. The result reports only whether the top entry was removed.
 */
package com.belbezo.utils;

import java.io.File;

public class FileUtils {

    /**
     * Deletes the file, or the directory with all it holds.
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            // listFiles returns null on an I/O error, and then only the directory itself is
            // attempted.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }
}
