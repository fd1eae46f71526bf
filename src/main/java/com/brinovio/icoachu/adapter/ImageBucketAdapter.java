/*
 * Lists local picture folders one row each, showing a preview from the folder's first picture, the
 * folder name and the number of pictures. The count comes from the folder's imageList, and a null
 * list counts as zero.
 */
package com.brinovio.icoachu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ImageItem;
import com.brinovio.icoachu.entity.PictureBucket;
import com.brinovio.icoachu.tools.Tools;

import java.util.List;

/**
 * The local picture folders to choose from: the first picture, the folder name and its count.
 */
public class ImageBucketAdapter extends BaseAdapter {
    private Context mContext;
    private List<PictureBucket> list;

    public ImageBucketAdapter(Context context, List<PictureBucket> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_general_text, parent, false);
        }
        PictureBucket bucket = list.get(position);
        ImageView img = (ImageView) convertView.findViewById(R.id.img);
        img.setVisibility(View.VISIBLE);
        // For example, a folder with 12 pictures shows 12 at the right, while a null imageList
        // shows 0 and no preview.
        int count = bucket.imageList == null ? 0 : bucket.imageList.size();
        if (count > 0) {
            ImageItem first = bucket.imageList.get(0);
            // Here only a null thumbnailPath falls back to sourcePath; an empty string is passed
            // on as it is.
            Tools.GlideImageLoaderLocal(mContext, first.thumbnailPath != null ? first.thumbnailPath : first.sourcePath, img);
        } else {
            // Clearing the image keeps a recycled row from showing the previous folder's preview.
            img.setImageDrawable(null);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bucket.bucketName);
        TextView tvCount = (TextView) convertView.findViewById(R.id.tv_right);
        // The count view is made visible on every bind, whatever state a reused row was left in.
        tvCount.setVisibility(View.VISIBLE);
        tvCount.setText(String.valueOf(count));
        return convertView;
    }
}
