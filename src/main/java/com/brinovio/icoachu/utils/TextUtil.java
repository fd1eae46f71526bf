package com.brinovio.icoachu.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.brinovio.icoachu.R;

/**
 * Two-coloured texts for labels and links.
 */
public class TextUtil {

    private static SpannableString span(Context context, String text, int start, int end, int colorRes) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        int length = span.length();
        // Both ends are clamped into the text; an empty or reversed range adds no span and never
        // throws.
        start = Math.max(0, Math.min(start, length));
        end = Math.max(start, Math.min(end, length));
        if (end > start) {
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** "Label: value": the label up to and including the separator at index is grey, the value dark. */
    public static SpannableString setColor(Context context, String text, int index) {
        // Grey covers [0, index + 1): "Name: Tom" with index 4 makes "Name:" grey; index -1 leaves
        // nothing grey.
        SpannableString span = span(context, text, 0, index + 1, R.color.text_color_prompt);
        // The value runs from after the separator to the end; nothing is coloured when the
        // separator ends the text.
        if (text != null && index + 1 < text.length()) {
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_color_title)),
                    Math.max(index + 1, 0), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** Highlights text[start, end) in red (e.g. the photo counts). */
    public static SpannableString setColor1(Context context, String text, int start, int end) {
        return span(context, text, start, end, R.color.text_color_red);
    }

    /**
     * "Reply to nick" (R.string.reply_to): the value of the placeholder number {@code arg} (1 is
     * the first) is shown in blue.
     */
    public static SpannableString setColor3(Context context, String text, int arg) {
        String pattern = context.getString(R.string.reply_to);
        // arg 1 looks for "%s", arg 2 for "%2$s".
        String placeholder = arg <= 1 ? "%s" : "%" + arg + "$s";
        int at = pattern.indexOf(placeholder);
        // Placeholder not in the pattern, or no text: returned uncoloured.
        if (at < 0 || text == null) {
            return new SpannableString(text == null ? "" : text);
        }
        // Assumes text is the pattern with only this placeholder filled in: placeholder at 9 with
        // a 1-character suffix in a 14-character text colours [9, 13).
        int suffix = pattern.length() - (at + placeholder.length());
        return span(context, text, at, text.length() - Math.max(suffix, 0), R.color.color_4395F2);
    }

    /** "Have an account, log in": the part after the comma at index is the red link. */
    public static SpannableString setColor5(Context context, String text, int index) {
        // index is the comma, so red starts after it; a null text gives an empty string.
        return span(context, text, index + 1, text == null ? 0 : text.length(), R.color.text_color_red);
    }
}
