package com.brinovio.icoachu.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.List;

/**
 * Reads a list written by OutputUtil (serialized) from the app's files folder.
 */
public class InputUtil<T> {

    /** The list stored under fileName, or null when there is none. */
    @SuppressWarnings("unchecked")
    public List<T> readListFromSdCard(String fileName) {
        File file = OutputUtil.listFile(fileName);
        // No application context or no saved file gives null, the same as a failed read.
        if (file == null || !file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            in = new ObjectInputStream(fis);
            // The cast is unchecked; a wrong element type shows only when an element is used.
            return (List<T>) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // Closing the ObjectInputStream closes fis too; fis is closed directly only when
                // that constructor threw.
                if (in != null) {
                    in.close();
                } else if (fis != null) {
                    fis.close();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
