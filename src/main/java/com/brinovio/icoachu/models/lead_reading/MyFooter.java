/*
 * Builds the load-more footer view in code and moves it between three states as SpringView calls
 * back: the idle hint with the spinner hidden, the release hint once the drag passes the limit,
 * and the loading text with the spinner shown from onStartAnim until onFinishAnim. Every text is
 * in Chinese or English, chosen once from the default locale.
 */
package com.brinovio.icoachu.models.lead_reading;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liaoinstan.springview.container.BaseFooter;

import java.util.Locale;

/**
 * Load-more footer for the SpringView lists: a hint that follows the drag ("pull up", "release")
 * and a spinner while loading.
 */
public class MyFooter extends BaseFooter {

    private final Context context;
    /**
     * Read once when the footer is constructed, so a locale change afterwards does not switch the
     * texts of this instance.
     */
    private final boolean zh = "zh".equals(Locale.getDefault().getLanguage());
    private TextView hintView;
    private ProgressBar progressBar;

    public MyFooter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        // Sizes are given in dp and multiplied by density to get pixels. At density 2.0 the
        // padding is 28 px and the spinner is 40 by 40 px, and the int casts drop any fraction.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        int pad = (int) (14 * density);
        layout.setPadding(0, pad, 0, pad);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        layout.addView(progressBar, new LinearLayout.LayoutParams((int) (20 * density), (int) (20 * density)));
        hintView = new TextView(context);
        hintView.setTextColor(Color.GRAY);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hintView.setPadding((int) (8 * density), 0, 0, 0);
        hintView.setText(zh ? "上拉加载更多" : "Pull up to load more");
        layout.addView(hintView);
        viewGroup.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    @Override
    public void onPreDrag(View rootView) {
        // The hint view and spinner are created in getView, so every callback relies on getView
        // having run first, since before that these fields are null.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDropAnim(View rootView, int dy) {
    }

    @Override
    public void onLimitDes(View rootView, boolean upORdown) {
        // SpringView passes false once the drag has gone past the footer's height.
        if (!upORdown) {
            hintView.setText(zh ? "松开载入更多" : "Release to load more");
        } else {
            hintView.setText(zh ? "上拉加载更多" : "Pull up to load more");
        }
    }

    @Override
    public void onStartAnim() {
        progressBar.setVisibility(View.VISIBLE);
        hintView.setText(zh ? "正在加载..." : "Loading...");
    }

    @Override
    public void onFinishAnim() {
        progressBar.setVisibility(View.GONE);
        hintView.setText(zh ? "上拉加载更多" : "Pull up to load more");
    }
}
