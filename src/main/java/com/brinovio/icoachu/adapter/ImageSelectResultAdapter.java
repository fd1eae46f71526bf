/*
 * Shows chosen images in a list or grid, each with an overlay and retry and delete buttons while
 * its upload has not succeeded. getView inflates a fresh cell on every call, loads the image from
 * backgroundPath, and forwards button taps with the cell's position to the listener set through
 * setOnButtonClickListener.
 */
package com.brinovio.icoachu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ImageItem;
import com.brinovio.icoachu.tools.Tools;

import java.util.ArrayList;
import java.util.List;

public class ImageSelectResultAdapter extends BaseAdapter{

	private Activity mContext;
	/**
	 * The empty list is replaced by the constructor argument; with a null argument getCount
	 * returns 0.
	 */
	private List<ImageItem> mDataList = new ArrayList<>();
    /**
     * May stay null; button taps are ignored until a listener is set.
     */
    public OnButtonClickListener mListener; 

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mListener = listener;
    }

    public ImageSelectResultAdapter(Activity context, List<ImageItem> dataList) {
		mContext = context;
		mDataList = dataList;
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public ImageItem getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder") 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is never reused, which is why the
		// ViewHolder lint warning is suppressed.
		View view = View.inflate(mContext,R.layout.item_image_select_result, null);
		ImageView itemImage = (ImageView) view.findViewById(R.id.item_grid_image);
		LinearLayout retryOrDeleteLay = (LinearLayout) view.findViewById(R.id.retry_or_delete);
		ImageView selectedBg = (ImageView) view.findViewById(R.id.selected_bg);
		RadioButton retryBtn = (RadioButton)view.findViewById(R.id.retry);
		RadioButton deleteBtn = (RadioButton)view.findViewById(R.id.delete);
		// Each listener captures this cell's position, so the listener receives the index of the
		// item in mDataList.
		retryBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.retry(position);
				}
			}
		});
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.delete(position);
				}
			}
		});

		ImageItem imageItem = mDataList.get(position);
        Tools.GlideImageLoaderLocal(mContext, imageItem.backgroundPath, itemImage);
        
        // A successful upload hides the overlay and the retry and delete buttons; any other state
        // shows them.
        if(imageItem.isUpSuccess){
        	selectedBg.setVisibility(View.GONE);
    		retryOrDeleteLay.setVisibility(View.GONE);
        }else {
        	selectedBg.setVisibility(View.VISIBLE);
    		retryOrDeleteLay.setVisibility(View.VISIBLE);
		}
		return view;
	}

	/**
	 * Implemented by the screen that owns the images; both methods receive the item index in the
	 * adapter's list.
	 */
	public  interface OnButtonClickListener{
		void retry(int position);
		void delete(int position);
	}
}
