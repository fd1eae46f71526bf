package com.brinovio.icoachu.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.brinovio.icoachu.xlistview.XListView;

/**
 * An {@link XListView} that measures to the full height of its rows, for use inside a scrolling
 * parent.
 */
public class MyListViewForScrollView extends XListView {

    public MyListViewForScrollView(Context context) {
        super(context);
    }

    public MyListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size makes the list measure every row. The shift keeps the size
        // clear of the two top bits MeasureSpec uses for the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
