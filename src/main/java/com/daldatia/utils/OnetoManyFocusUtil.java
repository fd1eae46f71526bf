/*
 * Lays out a "focus" view: one large main video on the left and small videos stacked in columns to
 * its right. speakVideoDoLayout stores the list, area, ratio and a peerId:sourceId key in the
 * shared singleton. calculate moves the matching item to the front, reorders the list through
 * SortVideoItems, and derives the side-column count plus the main and side cell sizes. layoutVideo
 * then writes each item's LayoutParams: index 0 gets the main size and is marked free, while the
 * others fill six-slot columns and are marked not free.
 */
package com.daldatia.utils;

import android.widget.RelativeLayout;

import com.daldatia.view.yswidget.YSVideoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class OnetoManyFocusUtil {

	private static OnetoManyFocusUtil Instance;

	/**
	 * Lazily creates the single shared instance; every computed size below is kept on it between
	 * calls.
	 */
	public static OnetoManyFocusUtil getInstance() {
		if (Instance == null) {
			synchronized (OnetoManyFocusUtil.class) {
				if (Instance == null)
					Instance = new OnetoManyFocusUtil();
			}
		}
		return Instance;
	}

	// 视频的宽、高比例
	private int wid_ratio;
	private int hid_ratio;

	private ArrayList<YSVideoView> notMoveVideoItems;
	private int mScreenValueWidth;
	private int mScreenvalueHeighter;
	// 第二行视频
	int secondvideowidth;
	// 主讲视频
	int mainvideowidth;
	// 主讲
	int itemmainvideowidth, itemmainvideohight;
	// 副视频
	int itemsecondwidth, itemsecondhight;

	/**
	 * Left and top margins of the main video; calculate resets them to 8 and 0 before recomputing.
	 */
	int itemmainLeft = 8, itemmainTop = 0;

	/**
	 * Number of side columns: 1 for up to 7 items, 2 for 8–13, 3 for 14–19, 4 otherwise.
	 */
	int num = 1;
	private String pID;

	/**
	 * Returns before any calculation when the list is null or empty, but only after the fields
	 * have been overwritten.
	 */
	public void speakVideoDoLayout(
			ArrayList<YSVideoView> notMoveScreenVideoItems,
			int mScreenValueWidth, int mScreenvalueHeighter, int wid_ratio,
			int hid_ratio, String pID) {
		this.notMoveVideoItems = notMoveScreenVideoItems;
		this.mScreenValueWidth = mScreenValueWidth;
		this.mScreenvalueHeighter = mScreenvalueHeighter;
		this.wid_ratio = wid_ratio;
		this.hid_ratio = hid_ratio;
		this.pID = pID;
		if (notMoveVideoItems == null || notMoveVideoItems.size() == 0) {
			return;
		}
		calculate();
		layoutVideo();
	}

	private void calculate() {
		// Swaps the item whose "peerId:sourceId" equals pID into index 0, so SortVideoItems treats
		// it as the first video.
		for (int i = 0; i < notMoveVideoItems.size(); i++) {
			if ((notMoveVideoItems.get(i).getPeerId() + ":" + notMoveVideoItems
					.get(i).getSourceId()).equals(pID)) {
				Collections.swap(notMoveVideoItems, 0, i);
			}
		}
		SortVideoItems(notMoveVideoItems);
		itemsecondwidth = 0;
		itemsecondhight = 0;
		num = 1;
		// 根据视频数量确定右侧副视频的列数，并计算主、副视频的尺寸
		if (notMoveVideoItems.size() <= 7) {
			num = 1;
			// Six side cells fit the height with seven 8 px gaps. Example: height 720 gives
			// (720−48)/6=112, and 4:3 gives width 149. The side strip is 149+16=165, leaving 1115
			// for the main area and a main width of 1107.
			itemsecondhight = (mScreenvalueHeighter - (7 - 1) * 8) / 6;
			itemsecondwidth = itemsecondhight * wid_ratio / hid_ratio;
			secondvideowidth = itemsecondwidth + 16;
			mainvideowidth = mScreenValueWidth - secondvideowidth;
			itemmainvideowidth = mainvideowidth - 8;
			itemmainvideohight = itemmainvideowidth * hid_ratio / wid_ratio;
		} else if (notMoveVideoItems.size() > 7
				&& notMoveVideoItems.size() <= 13) {
			num = 2;
			itemsecondhight = (mScreenvalueHeighter - (7 - 1) * 8) / 6;
			itemsecondwidth = itemsecondhight * wid_ratio / hid_ratio;
			secondvideowidth = itemsecondwidth * 2 + 24;
			mainvideowidth = mScreenValueWidth - secondvideowidth;
			itemmainvideowidth = mainvideowidth - 8;
			itemmainvideohight = itemmainvideowidth * hid_ratio / wid_ratio;
		} else if (notMoveVideoItems.size() > 13
				&& notMoveVideoItems.size() <= 19) {
			num = 3;
			itemsecondhight = (mScreenvalueHeighter - (7 - 1) * 8) / 6;
			itemsecondwidth = itemsecondhight * wid_ratio / hid_ratio;
			secondvideowidth = itemsecondwidth * 3 + 32;
			mainvideowidth = mScreenValueWidth - secondvideowidth;
			itemmainvideowidth = mainvideowidth - 8;
			itemmainvideohight = itemmainvideowidth * hid_ratio / wid_ratio;
		} else {
			num = 4;
			itemsecondhight = (mScreenvalueHeighter - (7 - 1) * 8) / 6;
			itemsecondwidth = itemsecondhight * wid_ratio / hid_ratio;
			secondvideowidth = itemsecondwidth * 4 + 40;
			mainvideowidth = mScreenValueWidth - secondvideowidth;
			itemmainvideowidth = mainvideowidth - 8;
			itemmainvideohight = itemmainvideowidth * hid_ratio / wid_ratio;
		}

		itemmainLeft = 8;
		itemmainTop = 0;
		// Continuing the example, 1107 wide at 4:3 is 830 high, which exceeds 720. The height
		// becomes 704 and the width 938, left=(1280−165−938+8)/2=92 and top=(720−704)/2=8.
		if (itemmainvideohight > mScreenvalueHeighter) {//主将视频的高度不能大于屏幕的高度
			itemmainvideohight = mScreenvalueHeighter - 16;
			itemmainvideowidth = itemmainvideohight * wid_ratio / hid_ratio;
			itemmainLeft = (mScreenValueWidth - secondvideowidth
					- itemmainvideowidth + 8) / 2;
			itemmainTop = (mScreenvalueHeighter - itemmainvideohight) / 2;
		} else {
			itemmainTop = (mScreenvalueHeighter - itemmainvideohight) / 2;
		}
	}

	private void layoutVideo() {
		for (int i = 0; i < notMoveVideoItems.size(); i++) {

			// Index 0 is the main video; every other index gets the side size.
			int layoutWidth = i == 0 ? this.itemmainvideowidth : itemsecondwidth;
			int layoutHeight =  i == 0 ? this.itemmainvideohight : itemsecondhight;
						
			RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) notMoveVideoItems
					.get(i).getLayoutParams();
			layoutParams.height = layoutHeight;
			layoutParams.width = layoutWidth;
			layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
			layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
			if (i == 0) {// 主讲人
				// A lone item is centred by the parent rule, with its margins zeroed.
				if (notMoveVideoItems.size() == 1) {
					layoutParams.leftMargin = 0;
					layoutParams.topMargin = 0;
					layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				} else {
					layoutParams.leftMargin = itemmainLeft;
					layoutParams.topMargin = itemmainTop;

				}

				// 设置为true可以移动
				notMoveVideoItems.get(i).setFreeVideo(true);
			} else {

				// Side slots fill column by column, six per column: indices 1–6 in column 1, 7–12
				// in column 2, and so on. Index 8, for example, goes to column 2, row 1, with top
				// (h+8)·1+8.
				if (i < 7) {
					layoutParams.leftMargin = itemmainLeft + itemmainvideowidth
							+ 8;
					layoutParams.topMargin = (layoutHeight + 8) * (i - 1) + 8;

				} else if (i < 13) {
					layoutParams.leftMargin = itemmainLeft + itemmainvideowidth
							+ 8 + layoutWidth + 8;
					layoutParams.topMargin = (layoutHeight + 8) * (i - 7) + 8;
				} else if (i < 19) {
					layoutParams.leftMargin = itemmainLeft + itemmainvideowidth
							+ 8 + (layoutWidth + 8) * 2;
					layoutParams.topMargin = (layoutHeight + 8) * (i - 13) + 8;
				} else if (i < 25) {
					layoutParams.leftMargin = itemmainLeft + itemmainvideowidth
							+ 8 + (layoutWidth + 8) * 3;
					layoutParams.topMargin = (layoutHeight + 8) * (i - 19) + 8;
				} else {
					// Items past index 24 have no slot and are placed at the top-left corner.
					layoutParams.leftMargin = 0;
					layoutParams.topMargin = 0;
				}
				
				notMoveVideoItems.get(i).setFreeVideo(false);

			}
			notMoveVideoItems.get(i).setLayoutParams(layoutParams);
		}

	}

	/**
	 * Removes the first item. If it has role 0, it alone is set aside. Otherwise the first later
	 * role-0 item is also removed. The remainder is sorted with PeerIDComparator, then the first
	 * item is put back at 0 and the role-0 item, if found, at 1.
	 */
	public void SortVideoItems(ArrayList<YSVideoView> videoItems) {
		YSVideoView teacherVideoItem = null;
		YSVideoView mScreenVideoItem = null;
		Iterator<YSVideoView> iterator = videoItems.iterator();

		int step = 0;

		// 第一个视频和老师的放在最前面
		while (iterator.hasNext()) {
			YSVideoView videoItem = iterator.next();

			// Step 0 handles only the first element; later steps look only for a role-0 element.
			if (step == 0) {
				iterator.remove();

				// 第一个视频不是老师时，继续查找老师
				if (videoItem.getRole() != 0) {
					step++;
					mScreenVideoItem = videoItem;
					continue;
				}
				mScreenVideoItem = videoItem;
				break;
			} else {
				if (videoItem.getRole() != 0)
					continue;
				iterator.remove();
				teacherVideoItem = videoItem;
				break;
			}

		}

		PeerIDComparator comparator = new PeerIDComparator();
		comparator.setisUp(true);

		Collections.sort(videoItems, comparator);

		if (mScreenVideoItem != null) {
			videoItems.add(0, mScreenVideoItem);
		}

		if (teacherVideoItem != null) {
			videoItems.add(1, teacherVideoItem);
		}

	}

	/**
	 * Moves role-0 items to the front in their original order and sorts the rest with
	 * PeerIDComparator, then rewrites the given list in place.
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
