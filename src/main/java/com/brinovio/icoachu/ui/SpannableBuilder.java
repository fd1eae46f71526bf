/*
 * Collects text segments, each with a dimension resource id for its size and a color resource id
 * for its color, and on build joins them into one Spannable in which every segment carries its own
 * absolute size and foreground color span. Segments stay in append order in a list that build
 * reads but never clears, so build can be called again and later appends extend the result.
 */
package com.brinovio.icoachu.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * spannable builder.
 */
public class SpannableBuilder {
    private Context context;
    /**
     * Segments in the order they were appended; build lays them end to end in this order.
     */
    private List<SpanWrapper> list;

    private SpannableBuilder(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * new instance.
     * @param context context
     * @return SpannableBuilder
     */
    public static SpannableBuilder create(Context context) {
        return new SpannableBuilder(context);
    }

    /**
     * auto append next string.
     * @param value value
     * @param textSize textSize
     * @param textColor textColor
     * @return SpannableBuilder
     */
    public SpannableBuilder append(String value, int textSize, int textColor) {
        // textSize and textColor are resource ids resolved only in build, not raw pixel or ARGB
        // values.
        list.add(new SpanWrapper(value, textSize, textColor));
        return this;
    }

    /**
     * append string sequently.
     * @param strings values of the String
     * @param separator separator
     * @param textSize text size
     * @param separatorSize separator size
     * @param textColor text color
     * @param separatorColor separator color
     * @return SpannableBuilder
     */
    public SpannableBuilder append(String[] strings, String separator, int textSize,
                                   int separatorSize, int textColor, int separatorColor) {
        // A separator goes only between items: {"a","b","c"} gives a, sep, b, sep, c; one item
        // gives no separator and an empty array adds nothing.
        for (int i = 0; i < strings.length; i++) {

            list.add(new SpanWrapper(strings[i], textSize, textColor));

            if (i < strings.length - 1) {
                list.add(new SpanWrapper(separator, separatorSize, separatorColor));
            }
        }

        return this;
    }

    public Spannable build() {

        SpannableStringBuilder builder = new SpannableStringBuilder();

        // start is the character offset where the next segment begins; segments "ab", "/", "cd"
        // get ranges [0,2), [2,3), [3,5).
        int start = 0;

        for (int i = 0; i < list.size(); i++) {
            SpanWrapper span = list.get(i);
            String str = span.getText();
            // A null segment text makes this length call throw, so every appended value must be
            // non-null.
            int end = start + str.length();
            builder.append(str);

            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(getContext().getResources()
                    .getDimensionPixelSize(span.getTextSize()));
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getContext().getResources()
                    .getColor(span.getTextColor()));

            // Inclusive flags mean text later inserted at either edge of a segment takes on that
            // segment's size and color.
            builder.setSpan(sizeSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            start = end;
        }

        return builder;
    }

    public Context getContext() {
        return context;
    }

    private class SpanWrapper {
        String text;
        int textSize;
        int textColor;

        public SpanWrapper(String text, int textSize, int textColor) {
            this.text = text;
            this.textSize = textSize;
            this.textColor = textColor;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getTextSize() {
            return textSize;
        }

        public void setTextSize(int textSize) {
            this.textSize = textSize;
        }

        public int getTextColor() {
            return textColor;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }
    }
}
