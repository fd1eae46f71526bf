/*
 * Lays out all videos in a single row along the top of the parent. routineDoLayout stores the
 * list, width and ratio, and calculate picks one cell size for every item. layoutVideo places the
 * items left to right, centred horizontally, and marks each as not free. Up to seven items keep a
 * fixed seven-slot cell width; with more items the width shrinks so all of them fit.
 */
package com.daldatia.utils;

import android.widget.RelativeLayout;

import com.daldatia.view.yswidget.YSVideoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OnetoManyLayoutUtil {

	private static OnetoManyLayoutUtil Instance;

	public static OnetoManyLayoutUtil getInstance() {
		if (Instance == null) {
			synchronized (OnetoManyLayoutUtil.class) {
				if (Instance == null)
					Instance = new OnetoManyLayoutUtil();
			}
		}
		return Instance;
	}

	private ArrayList<YSVideoView> notMoveVideoItems;

	private int mScreenValueWidth;

	// 视频的宽、高比例
	private int wid_ratio;
	private int hid_ratio;

	private int videoWidth = 0;
	private int videoHeight = 0;
	/**
	 * Item count, taken from the list at the start of calculate.
	 */
	private int mDutyNumPopuper = 0;// 视频人数

	/**
	 * With an empty list, calculate returns early and layoutVideo's loop does nothing.
	 */
	public void routineDoLayout(ArrayList<YSVideoView> notMoveScreenVideoItems,
			int mScreenValueWidth, int wid_ratio, int hid_ratio) {
		this.notMoveVideoItems = notMoveScreenVideoItems;
		this.mScreenValueWidth = mScreenValueWidth;
		this.wid_ratio = wid_ratio;
		this.hid_ratio = hid_ratio;
		calculate();
		layoutVideo();
	}

	private void calculate() {
		mDutyNumPopuper = notMoveVideoItems.size();
		if (mDutyNumPopuper == 0) {
			return;
		}
		getSortPlayingList(notMoveVideoItems);

		// Seven cells with eight 8 px gaps: width 1280 gives (1280−64)/7=173, and at 4:3 the
		// height is 129.
		int ItemWidth = (mScreenValueWidth - 8 * 8) / 7;
		int ItemHeight = ItemWidth * hid_ratio / wid_ratio;
		if (mDutyNumPopuper <= 7) {			
			videoWidth = ItemWidth;
			videoHeight = ItemHeight;
		} else {
			videoHeight = ItemHeight;
			// Above seven items only the width shrinks and the height stays: 10 items in 1280 give
			// (1280−88)/10=119.
			videoWidth = (mScreenValueWidth - (mDutyNumPopuper + 1) * 8)
					/ mDutyNumPopuper;
		}

	}

	private void layoutVideo() {
		for (int i = 0; i < notMoveVideoItems.size(); i++) {
			int leftMargin = 0;
			// The row is centred. For 3 cells of 173 in 1280 the start is (1280−16−519)/2=372, and
			// item i then sits at 372+i·181.
			leftMargin = (mScreenValueWidth - (mDutyNumPopuper - 1) * 8 - videoWidth
					* mDutyNumPopuper) / 2;

			RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) notMoveVideoItems
					.get(i).getLayoutParams();
			layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
			layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParams.width = videoWidth;
			layoutParams.height = videoHeight;

			layoutParams.topMargin = 8;
			layoutParams.leftMargin = leftMargin + i * 8 + videoWidth * i;
			// Passes true only when there are more than seven items.
			notMoveVideoItems.get(i).changeToolsDirection(
					mDutyNumPopuper <= 7 ? false : true);
			notMoveVideoItems.get(i).setLayoutParams(layoutParams);
			// 设置不可以移动
			notMoveVideoItems.get(i).setFreeVideo(false);
		}

	}

	/**
	 * Moves role-0 items to the front, each group sorted with PeerIDComparator, and rewrites the
	 * given list in place.
	 */
	public static void getSortPlayingList(ArrayList<YSVideoView> PlayingList) {
		if (PlayingList == null || PlayingList.size() <= 0) {
			return;
		}
		List<YSVideoView> mediaItemList = Collections
				.synchronizedList(new ArrayList<YSVideoView>());
		List<YSVideoView> mSortList = new ArrayList<YSVideoView>();
		for (YSVideoView item : PlayingList) {
			if (item.getRole() == 0) {
				mSortList.add(item);
			} else {
				mediaItemList.add(item);
			}
		}
		final PeerIDComparator comparator = new PeerIDComparator();
		comparator.setisUp(true);
		Collections.sort(mediaItemList, comparator);
		if (mSortList.size() > 1) {
			Collections.sort(mSortList, comparator);
		}
		if (mSortList.size() > 0) {// 老师不为空
			for (int i = mSortList.size() - 1; i >= 0; i--) {
				mediaItemList.add(0, mSortList.get(i));
			}
		}
		if (mediaItemList != null && mediaItemList.size() > 0) {
			PlayingList.clear();
			PlayingList.addAll(mediaItemList);
			mediaItemList.clear();
		}
	}
}
