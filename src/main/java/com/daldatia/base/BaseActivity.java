/*
 * Base activity for the classroom's screens. It asks for a window with no title and offers two
 * helpers: a full-screen overlay for reconnecting, which blocks touches, is built when first
 * needed and is added to the content view; and a long toast saying the line has changed.
 */
package com.daldatia.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.daldatia.R;
import com.daldatia.view.yswidget.YSLoading;

/**
 * Base of the classroom's screens: no title bar; a reconnecting overlay and the network tip.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Built on the first show and kept for reuse; its only child is the YSLoading at index 0.
     */
    private FrameLayout mReconnectView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate so the feature is set before any content view is
        // attached.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows (or hides) the reconnecting overlay over the whole screen; it swallows touches.
     */
    public void ShowOrHideReconnect(boolean show) {
        // Returns at once when the content root can't be found.
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        if (show) {
            if (mReconnectView == null) {
                mReconnectView = new FrameLayout(this);
                // ARGB colour with alpha 0x66, a translucent dim over the screen.
                mReconnectView.setBackgroundColor(0x66000000);
                // Clickable, so touches stop at the overlay and don't reach the views beneath it.
                mReconnectView.setClickable(true);
                YSLoading loading = new YSLoading(this);
                // A square loader one sixth of the screen width: a 1080 px wide screen gives 180
                // px.
                int size = getResources().getDisplayMetrics().widthPixels / 6;
                mReconnectView.addView(loading, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
            }
            // The overlay is added only while it has no parent, so repeated show calls don't add
            // it twice, which would throw.
            if (mReconnectView.getParent() == null) {
                content.addView(mReconnectView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Set visible on every show.
            mReconnectView.setVisibility(View.VISIBLE);
            ((YSLoading) mReconnectView.getChildAt(0)).show();
        } else if (mReconnectView != null) {
            ((YSLoading) mReconnectView.getChildAt(0)).hide();
            // Hiding removes the overlay from the view tree but keeps the object for the next
            // show. If it was never shown, hiding does nothing.
            content.removeView(mReconnectView);
        }
    }

    /**
     * Tells the user that the audio/video line was switched.
     */
    public void showNetWork() {
        Toast.makeText(this, R.string.ys_sdk_network_line_changed, Toast.LENGTH_LONG).show();
    }
}
