/*
 * A ViewPager that draws its children in order of their distance from its own horizontal center,
 * farthest first, so the nearest page is drawn on top. Padding is left unclipped so neighboring
 * pages can show, and over-scroll effects are off.
 */
package com.brinovio.icoachu.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

public class CustomViewPager extends ViewPager {
	private ArrayList<Integer> childCenterXAbs = new ArrayList<>();
	private SparseArray<Integer> childIndex = new SparseArray<>();

	public CustomViewPager(Context context) {
		super(context);
		init();
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		this.setClipToPadding(false);
		this.setOverScrollMode(OVER_SCROLL_NEVER);
	}

	/**
	 * 修改绘制顺序
	 */
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// The order is rebuilt at the start of each drawing pass (i == 0) or when the child count
		// changes. Example: distances 300, 0 and 300 become keys 300, 0 and 301, with the tie
		// bumped by one, and sort to 0, 300, 301. For i = 0, 1, 2 the method then returns children
		// 2, 0 and 1, so child 1, at the center, is drawn last.
		if (i == 0 || childIndex.size() != childCount) {
			childCenterXAbs.clear();
			childIndex.clear();
			int centerX = getViewCenterX(this);
			for (int j = 0; j < childCount; j++) {
				View child = getChildAt(j);
				int childCenterX = getViewCenterX(child);
				int diff = Math.abs(centerX - childCenterX);
				if (childIndex.get(diff)!= null) {
					diff++;
				}
				childCenterXAbs.add(diff);
				childIndex.append(diff, j);
			}
			Collections.sort(childCenterXAbs);
		}

		return childIndex.get(childCenterXAbs.get(childCount - 1 - i));
	}

	private int getViewCenterX(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// Uses screen coordinates so that the pager and its children are compared in the same
		// frame.
		return location[0] + view.getWidth() / 2;
	}
}
