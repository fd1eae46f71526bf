/*
 * Text field that turns off the text-selection action menu and long-press, and lets a listener
 * take the Back key before the input method sees it. onKeyPreIme offers each Back release to the
 * listener. A true result consumes the event; otherwise default handling runs.
 */
package com.daldatia.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

public class KeyBackObservableEditText extends AppCompatEditText {

	public KeyBackObservableEditText(Context context) {
		super(context);
		init();
	}

	public KeyBackObservableEditText(Context context, AttributeSet attrs,
									 int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public KeyBackObservableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Forbid copy ,paste, cut, format
		setCustomSelectionActionModeCallback(new ActionModeCallbackInterceptor());
		// Forbid long click
		setLongClickable(false);
	}

	/**
	 * May be null, in which case Back is never intercepted.
	 */
	private OnBackPressedListener mListener;

	/**
	 * ActionModeCallback Interceptor
	 */
	private class ActionModeCallbackInterceptor implements ActionMode.Callback {

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return false;
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			// Returning false cancels the action mode, so no copy, paste or cut menu appears.
			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			return false;
		}
	}

	/**
	 * Passing null removes the listener.
	 */
	public void setOnBackPressedListener(OnBackPressedListener backPressedListener) {
		mListener = backPressedListener;
	}

	public interface OnBackPressedListener {
		boolean onBackPressed();
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			// Only the release reaches the listener, and the press always goes to super. If the
			// listener returns false, the release also falls through.
			if (mListener != null && mListener.onBackPressed()) {
				return true;
			}
		}
		return super.onKeyPreIme(keyCode, event);
	}

}
