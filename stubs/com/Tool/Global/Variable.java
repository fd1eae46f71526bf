// Stand-in for the recorder kit's helper module com.Tool (not served here): shared settings. The
// application sets StorageDirectoryPath (a directory path ending in '/') when it initialises.
package com.Tool.Global;

public class Variable {

    public static String StorageDirectoryPath;

    private Variable() {
    }
}
