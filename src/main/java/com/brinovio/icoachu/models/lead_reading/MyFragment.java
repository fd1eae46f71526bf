package com.brinovio.icoachu.models.lead_reading;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * Base of the input panels (InputChat): the subclass builds its view in onInitializeView and
 * may consume the back key in handleBack.
 */
public abstract class MyFragment extends Fragment {

    /**
     * Subclasses build their view in onInitializeView and do not override onCreateView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onInitializeView(inflater, container, savedInstanceState);
    }

    protected abstract View onInitializeView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /** The back key: true when the fragment used it (e.g. closed a panel). */
    public boolean handleBack() {
        // By default the key is not consumed, so the activity handles it.
        return false;
    }

    /** Opens the soft keyboard for the focused view. */
    public void showSoftKeyboard() {
        // A detached fragment has no window, so nothing is done.
        if (getActivity() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View focus = getActivity().getCurrentFocus();
        if (focus != null) {
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // No focused view to target, so the keyboard is toggled instead. If it is already
            // open, this closes it.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /** Closes the soft keyboard of this fragment's window. */
    public void hideSoftKeyboard() {
        if (getActivity() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getActivity().getCurrentFocus();
        // Falls back to the fragment's root view for the window token. If neither exists, nothing
        // happens.
        View view = focus != null ? focus : getView();
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showShortToast(String text) {
        // Skipped when the fragment is detached.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
