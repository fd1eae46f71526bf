package com.brinovio.icoachu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that measures to the full height of its cells, for use inside a list row or scrolling parent.
 */
public class SyGridView extends GridView {

    public SyGridView(Context context) {
        super(context);
    }

    public SyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size lets the grid measure every row instead of fitting its parent.
        // The shift by 2 keeps the size inside a MeasureSpec's size bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
