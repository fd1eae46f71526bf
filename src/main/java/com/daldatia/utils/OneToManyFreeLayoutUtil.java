/*
 * Arranges a list of YSVideoView tiles into a centred grid of equal-size video cells inside a
 * RelativeLayout. freeVideoDoLayout stores the area, aspect ratio and list in the shared
 * singleton. It then reorders the list so role-0 items come first, picks a rows×columns grid from
 * the item count and derives the cell size and centring margins. Finally it writes width, height
 * and margins into each item's RelativeLayout.LayoutParams. Three and five items get hand-placed
 * rows; every other count fills the grid row by row, and every placed item is marked free with
 * setFreeVideo(true).
 */
package com.daldatia.utils;

import android.content.Context;
import android.widget.RelativeLayout;

import gardavex.utils.Tool;

import com.daldatia.view.yswidget.YSVideoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OneToManyFreeLayoutUtil {

	private static OneToManyFreeLayoutUtil Instance;
	private Context mContext;
	/**
	 * Lazily creates the single shared instance with double-checked locking. Every layout field
	 * lives on that instance, so each freeVideoDoLayout call must overwrite them before they are
	 * read.
	 */
	public static OneToManyFreeLayoutUtil getInstance() {
		if (Instance == null) {
			synchronized (OneToManyFreeLayoutUtil.class) {
				if (Instance == null)
					Instance = new OneToManyFreeLayoutUtil();
			}
		}
		return Instance;
	}

	// 视频大小的间隙
	private int videoDivider = 8;

	// 显示的行列数
	private int rowNumber = 1;
	private int columnNumber = 1;
	// 视频显示的宽和高
	private int videoHeight;
	private int videoWidth;

	private int mHeightStatusBar;
	// 布局的高度和宽度
	private int mScreenValueWidth;
	private int mScreenValueHeight;

	// 视频的宽、高比例
	private int wid_ratio;
	private int hid_ratio;

	// 最终计算结果布局的左边距和顶边距
	private int layoutTopMargin;
	private int layoutLeftMargin;
	
	private ArrayList<YSVideoView> notMoveVideoItems;

	/**
	 * The order matters: the list is sorted first so grid positions follow the sorted order, then
	 * sizes are computed, then they are applied to each item's LayoutParams.
	 */
	public void freeVideoDoLayout(ArrayList<YSVideoView> notMoveVideoItems,
			int mScreenValueWidth, int mScreenValueHeight, int heightStatusBar,
			int wid_ratio, int hid_ratio,Context mContext) {
		this.notMoveVideoItems = notMoveVideoItems;
		this.mHeightStatusBar = heightStatusBar;
		// Cells are sized to fit 16 px less than the given area. calculationSize adds the 16 back
		// when computing margins, so the grid is centred within the full area.
		this.mScreenValueWidth = mScreenValueWidth - 16;
		this.mScreenValueHeight = mScreenValueHeight - 16;
		this.wid_ratio = wid_ratio;
		this.hid_ratio = hid_ratio;
		this.mContext=mContext;
		getSortPlayingList(this.notMoveVideoItems);
		calculationLayout();
		setLayout();
	}

	/**
	 * Splits the list into role-0 items and the rest and sorts each with PeerIDComparator; role-0
	 * items are sorted only when there are two or more. The role-0 group then goes in front. For
	 * example, [B(1), T(0), A(1)] becomes [T, then B and A in comparator order].
	 */
	public static void getSortPlayingList(ArrayList<YSVideoView> PlayingList) {
		if (PlayingList == null || PlayingList.size() <= 0) {
			return;
		}
		List<YSVideoView> mediaItemList =Collections.synchronizedList(new ArrayList<YSVideoView>());
		List<YSVideoView> mSortList =new ArrayList<YSVideoView>();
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
			// Inserting at index 0 while walking backwards keeps the role-0 items in their sorted
			// order at the front.
			for (int i = mSortList.size() - 1; i >= 0; i--) {
				mediaItemList.add(0, mSortList.get(i));
			}
		}
		if (mediaItemList != null && mediaItemList.size() > 0) {
			// Rewrites the caller's list in place. Here that list is the same object as
			// notMoveVideoItems, so the layout below sees the new order.
			PlayingList.clear();
			PlayingList.addAll(mediaItemList);
			mediaItemList.clear();
		}
	}

	/** 计算布局的行列数、视频宽高、间距等 **/
	private void calculationLayout() {
		/** 根据人数确定摆放的行列数 **/
		if (notMoveVideoItems.size() == 1) {
			// Item count maps to rows×columns: 1→1×1, 2→1×2, 3–4→2×2, 5–6→2×3, 7–8→2×4, 9→3×3,
			// 10–12→3×4, 13–15→3×5, 16–18→3×6, 19 or more→4×7. If no branch matches, the values
			// from the previous call remain.
			this.rowNumber = 1;
			this.columnNumber = 1;
		} else if (notMoveVideoItems.size() == 2) {
			this.rowNumber = 1;
			this.columnNumber = 2;
		} else if (notMoveVideoItems.size() > 2 && notMoveVideoItems.size() < 5) {
			rowNumber = 2;
			columnNumber = 2;
		}else if (notMoveVideoItems.size() > 4 && notMoveVideoItems.size() < 7) {
			rowNumber = 2;
			columnNumber = 3;
		} else if (notMoveVideoItems.size() > 6 && notMoveVideoItems.size() < 9) {
			rowNumber = 2;
			columnNumber = 4;
		} else if (notMoveVideoItems.size() > 8 && notMoveVideoItems.size() < 10) {
			rowNumber = 3;
			columnNumber = 3;
		} else if (notMoveVideoItems.size() > 9 && notMoveVideoItems.size() < 13) {
			rowNumber = 3;
			columnNumber = 4;
		} else if (notMoveVideoItems.size() > 12 && notMoveVideoItems.size() < 16) {
			rowNumber = 3;
			columnNumber = 5;
		}else if (notMoveVideoItems.size() > 15 && notMoveVideoItems.size() < 19) {
			rowNumber = 3;
			columnNumber = 6;
		}else if(notMoveVideoItems.size() > 18){
			rowNumber = 4;
			columnNumber = 7;
		}
		
		// When Tool.isPad is true, 13–16 items become 4×4 and more than 16 become 5×4, overriding
		// the grid chosen above.
		if(Tool.isPad(mContext)){
			if(notMoveVideoItems.size()>12&&notMoveVideoItems.size()<=16){
				rowNumber=4;
				columnNumber=4;
			}else if(notMoveVideoItems.size()>16){
				rowNumber=5;
				columnNumber=4;
			}
		}
		
		calculationSize();
	}

	// 如果是三人的则摆放一个居中的行和下面一行两个人，四人的两人两人摆放
	private void setLayout() {
		// Three items use a 2×2 grid with the first centred alone on the top row. Five items use a
		// 2×3 grid with two centred on top and three below; other counts go through the generic
		// grid fill.
		if(notMoveVideoItems.size()==3){
			doLayout(notMoveVideoItems.get(0), this.layoutTopMargin,
					(this.mScreenValueWidth - this.videoWidth) / 2);
			doLayout(notMoveVideoItems.get(1), this.layoutTopMargin+videoHeight+videoDivider,
					this.layoutLeftMargin);
			doLayout(notMoveVideoItems.get(2),this.layoutTopMargin+videoHeight+videoDivider,
					this.layoutLeftMargin+videoWidth+videoDivider);
		}else if(notMoveVideoItems.size()==5){
			/*此处五人显示正好两排，可再优化两边边距*/
			int topleftleftMargin=(this.mScreenValueWidth - videoWidth *2 - videoDivider) / 2;
			// The two top cells are centred as a pair: the free width minus two cells and one
			// divider, halved.
			doLayout(notMoveVideoItems.get(0), this.layoutTopMargin,topleftleftMargin);
			doLayout(notMoveVideoItems.get(1), this.layoutTopMargin,topleftleftMargin+videoWidth+videoDivider);
			for( int i=2;i<5;i++){
				doLayout(notMoveVideoItems.get(i), this.layoutTopMargin+videoHeight+videoDivider,
						this.layoutLeftMargin+(videoWidth+videoDivider)*(i-2));
			}
		}else {
			doLayout(0, notMoveVideoItems.size());
		}
	}

	// 按行列依次摆放从 startIndex 到 endIndex 的视频
	private void doLayout(int startIndex, int endIndex) {

		for (int i = startIndex; i < endIndex; i++) {
			// The row and column come from i+1, where column is 1-based and a remainder of 0 means
			// the last column. With 3 columns: i=2 gives row 1, column 0, which is corrected to
			// row 0, column 3; i=3 gives row 1, column 1.
			int row = (i + 1) / columnNumber;
			int column = (i + 1) % columnNumber;
			if (column == 0) {
				column = columnNumber;
				row -= 1;
			}

			YSVideoView item = notMoveVideoItems.get(i);
			doLayout(item, this.layoutTopMargin + (videoHeight + videoDivider)
					* row, this.layoutLeftMargin
					+ (videoWidth + videoDivider) * (column - 1));
		}

	}

	/**
	 * 根据容器的高度、布局的行数得到视频的高度，然后计算视频应该的宽度，如果列数*宽度+分割线》容器宽度，则按照容器宽度、列数计算视频宽度、高度
	 */
	private void calculationSize() {
		// The height is fitted to the rows first, and the width follows from the ratio. If that
		// row would be too wide, the cell is refitted to the columns instead. Example: area
		// 1280×720, 2×3, 4:3 → height (720−8)/2=356, width 474; 3×474+16 > 1280, so
		// width=(1280−16)/3=421 and height=315.
		this.videoHeight = (this.mScreenValueHeight - videoDivider
				* (this.rowNumber - 1))
				/ this.rowNumber;
		this.videoWidth = this.videoHeight * this.wid_ratio / this.hid_ratio;
		if (this.videoWidth * this.columnNumber + videoDivider
				* (this.columnNumber - 1) > this.mScreenValueWidth) {
			this.videoWidth = (this.mScreenValueWidth - videoDivider
					* (this.columnNumber - 1))
					/ this.columnNumber;
			this.videoHeight = this.videoWidth * this.hid_ratio
					/ this.wid_ratio;
		}
		
		// Centres the grid in the full, untrimmed area. Continuing the example:
		// top=(736−630−8)/2=49 and left=(1296−1263−16)/2=8.
		this.layoutTopMargin = (this.mScreenValueHeight+16 - this.videoHeight
				* this.rowNumber - videoDivider * (this.rowNumber - 1)) / 2;
		this.layoutLeftMargin = (this.mScreenValueWidth +16- this.videoWidth
				* this.columnNumber - videoDivider * (this.columnNumber - 1)) / 2;

	}

	/**
	 * 根据计算好的参数进行布局 item 视频 topMargin 顶边距 leftMargin 左边距
	 */
	private void doLayout(YSVideoView item, int topMargin, int leftMargin) {
		doLayout(videoWidth, videoHeight, item, topMargin, leftMargin);
	}

	/**
	 * Clears the bottom-align and centre rules so the margins fully determine the position. A
	 * negative margin leaves the existing margin on that side unchanged.
	 */
	public void doLayout(int layoutWidth, int layoutHeight, YSVideoView item,
			int topMargin, int leftMargin) {

		RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) item
				.getLayoutParams();

		params.width = layoutWidth;
		params.height = layoutHeight;
		params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.removeRule(RelativeLayout.CENTER_IN_PARENT);
		if (topMargin >= 0)
			params.topMargin = topMargin;
		if (leftMargin >= 0)
			params.leftMargin = leftMargin;
		item.setLayoutParams(params);

		item.setFreeVideo(true);
	}
}
