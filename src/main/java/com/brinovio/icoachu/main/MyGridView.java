/*
 * A GridView that measures its height against a very large AT_MOST limit, so it reports the full
 * height of all its rows instead of a clipped height; width measuring is unchanged.
 */
package com.brinovio.icoachu.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		/**
		 * 设置大小
		 * Measure.UNSPECIFIED：未指定大小
		 * Measure.AT_MOST：最大这些，wrap_content
		 * Measure.EXACTLY：确定大小，match_parent，包含其数值
		 */
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 fits in the 30 bits that MeasureSpec keeps for the size, because
		// the top two bits hold the mode.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}


}
