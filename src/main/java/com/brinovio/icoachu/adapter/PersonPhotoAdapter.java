/*
 * Feeds a RecyclerView with at most the first ten photos, each inflated from item_photos_home and
 * loaded by Glide into a rounded image view. Taps on a row go to an optional OnItemClickListener
 * with the row's position.
 */
package com.brinovio.icoachu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.Photos;
import com.brinovio.icoachu.ui.RoundedImageView;

import java.util.List;

/**
 * 照片列表 适配器
 */

public class PersonPhotoAdapter extends RecyclerView.Adapter<PersonPhotoAdapter.ViewHolder> {
    private Context mContext;
    private List<Photos> mList;
    public OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public PersonPhotoAdapter(Context mContext, List<Photos> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.item_photos_home, null);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Photos photos = mList.get(position);

        // The default avatar stands in both while the image loads and if the load fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.default_avatar)
                .error(R.mipmap.default_avatar);

        Glide.with(mContext).load(photos.getImgUrl())
                .apply(options).into(holder.imgPhoto);

        // 点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing; the position passed is the one captured
                // when the row was bound.
                if (mListener != null) {
                    mListener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is capped at ten: 14 photos give 10 rows, 3 give 3, and a null list gives 0,
        // so onBindViewHolder never reads past index 9.
        if (mList != null) {
            if (mList.size() < 10) {
                return mList.size();
            } else {
                return 10;
            }
        }

        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imgPhoto;

        public ViewHolder(View itemView) {
            super(itemView);
            imgPhoto = (RoundedImageView) itemView.findViewById(R.id.img_photo);
        }
    }

    public void setOnItemClickListener(OnItemClickListener arrowClick) {
        this.mListener = arrowClick;
    }
}
