/*
 * Requests and dismisses the soft keyboard through the system InputMethodManager. Each method does
 * nothing for a null field or when the service is unavailable.
 */
package com.belbezo.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard for an input field.
 */
public class KeyboardUtils {

    public static void showKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        // Makes the field focusable first, so requestFocus can succeed and showSoftInput targets
        // the focused view.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = manager(editText);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager imm = manager(editText);
        if (imm != null) {
            // Hiding uses the field's window token, so the field has to be attached to a window
            // for this to act.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void toggleSoftInnput(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        InputMethodManager imm = manager(editText);
        if (imm != null) {
            // Forced show with implicit-only hide: the call shows the keyboard when hidden and
            // hides it when it is showing.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Returns null when the context provides no input method service; callers check for that.
     */
    private static InputMethodManager manager(EditText editText) {
        return (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
