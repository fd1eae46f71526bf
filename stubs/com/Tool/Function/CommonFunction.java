// Stand-in for the recorder kit's helper module com.Tool (not served here): text formatting helpers.
package com.Tool.Function;

import java.util.Locale;

public class CommonFunction {

    private CommonFunction() {
    }

    /** Seconds as "mm:ss", e.g. 75 gives "01:15". */
    public static String FormatRecordTime(int recordTime) {
        int seconds = Math.max(0, recordTime);
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
