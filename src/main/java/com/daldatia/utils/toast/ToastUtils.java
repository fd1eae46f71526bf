/*
 * Shows a short toast either from a string resource id or from plain text. Both overloads make and
 * show the toast at once with Toast.LENGTH_SHORT.
 */
package com.daldatia.utils.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
