/*
 * Callbacks for a two-button dialog: confirm also receives a permission array.
 */
package com.brinovio.icoachu.permission.permissions;

import android.app.AlertDialog;

public interface CommonDialogListener {
    void confirm(AlertDialog dialog, String[] pers);

    void cancel(AlertDialog dialog);
}
