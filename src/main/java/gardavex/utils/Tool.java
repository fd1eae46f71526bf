/*
 * Two stateless helpers. isPad reads the screen-size bits of the current configuration.
 * mapToString builds a URL-encoded form body, in which each key and value goes through encode.
 */
package gardavex.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class Tool {

    /**
     * A device whose screen layout is large or bigger counts as a pad.
     */
    public static boolean isPad(Context context) {
        if (context == null) {
            return false;
        }
        // The mask keeps only the size bits, and the size constants rise from small through normal
        // to large and xlarge, so large and xlarge screens pass while small and normal ones fail.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Form body "k=v&k=v" from a map, in the map's order.
     */
    public static String mapToString(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        // A null map gives an empty string.
        if (params == null) {
            return "";
        }
        // The first flag puts "&" only between pairs. For example, {a=1, b="x y"} gives
        // "a=1&b=x+y", because URLEncoder turns a space into "+".
        boolean first = true;
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (first) {
                first = false;
            } else {
                sb.append("&");
            }
            // String.valueOf turns a null value into the text "null", which is then sent as is.
            sb.append(encode(String.valueOf(entry.getKey()))).append("=")
                    .append(encode(String.valueOf(entry.getValue())));
        }
        return sb.toString();
    }

    /**
     * UTF-8 is always available in Java, so the checked exception is only rethrown as an unchecked
     * one.
     */
    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
