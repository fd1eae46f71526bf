package com.brinovio.icoachu.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Folds a long text to a few lines with an arrow that unfolds and folds it again.
 */
public class StretchUtil implements View.OnClickListener {

    private final TextView textView;
    private final int maxLines;
    private final ImageView arrow;
    private final LinearLayout arrowLayout;
    private final int upRes;
    private final int downRes;
    private boolean expanded;

    private StretchUtil(TextView textView, int maxLines, ImageView arrow, LinearLayout arrowLayout, int upRes, int downRes) {
        this.textView = textView;
        this.maxLines = maxLines;
        this.arrow = arrow;
        this.arrowLayout = arrowLayout;
        this.upRes = upRes;
        this.downRes = downRes;
    }

    /** A folder for textView (folded to maxLines); the arrow shows upRes when unfolded, downRes when folded. */
    public static StretchUtil getInstance(TextView textView, int maxLines, ImageView arrow, LinearLayout arrowLayout,
                                          int upRes, int downRes) {
        // Each call makes a new instance.
        return new StretchUtil(textView, maxLines, arrow, arrowLayout, upRes, downRes);
    }

    /** Folds the text once it is laid out; the arrow shows only when the text is longer than maxLines. */
    public void initStretch() {
        expanded = false;
        // Unfolded first so the line count is of the full text, not of an earlier fold.
        textView.setMaxLines(Integer.MAX_VALUE);
        // Posted because the line count is known only after layout.
        textView.post(new Runnable() {
            @Override
            public void run() {
                // A text of exactly maxLines lines gets no arrow.
                if (textView.getLineCount() > maxLines) {
                    textView.setMaxLines(maxLines);
                    arrowLayout.setVisibility(View.VISIBLE);
                    arrow.setImageResource(downRes);
                    arrowLayout.setOnClickListener(StretchUtil.this);
                } else {
                    arrowLayout.setVisibility(View.GONE);
                    // Calling initStretch again, e.g. for new text, starts folded.
                    arrowLayout.setOnClickListener(null);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each click toggles; upRes shows while unfolded, downRes while folded.
        expanded = !expanded;
        textView.setMaxLines(expanded ? Integer.MAX_VALUE : maxLines);
        arrow.setImageResource(expanded ? upRes : downRes);
    }
}
