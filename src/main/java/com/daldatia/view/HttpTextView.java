package com.daldatia.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;

/**
 * A chat text whose web addresses can be tapped.
 */
public class HttpTextView extends AppCompatTextView {

    public HttpTextView(Context context) {
        super(context);
    }

    public HttpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HttpTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the text (with its emoji spans) and turns its web addresses into links.
     */
    public void setUrlText(SpannableStringBuilder text) {
        // Adds URL spans to the given builder in place; spans already on it, such as emoji, stay.
        Linkify.addLinks(text, Linkify.WEB_URLS);
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        setText(text);
        // Taps on links only work once LinkMovementMethod is set, and it is only set when there is
        // a link.
        if (links.length > 0) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
