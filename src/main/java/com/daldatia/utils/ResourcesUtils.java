package com.daldatia.utils;

import android.content.Context;

public class ResourcesUtils {

    /**
     * The string resource in the context's current language.
     */
    public static String getStrings(Context context, int id) {
        // An unknown id throws Resources.NotFoundException.
        return context.getResources().getString(id);
    }
}
