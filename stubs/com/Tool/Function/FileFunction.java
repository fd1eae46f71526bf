// Stand-in for the recorder kit's helper module com.Tool (not served here): file helpers.
package com.Tool.Function;

import java.io.File;

public class FileFunction {

    private FileFunction() {
    }

    public static boolean IsFileExists(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    public static void DeleteFile(String path) {
        if (path == null || path.length() == 0) {
            return;
        }
        File file = new File(path);
        if (file.exists() && !file.delete()) {
            LogFunction.error("DeleteFile", "Cannot delete " + path);
        }
    }
}
