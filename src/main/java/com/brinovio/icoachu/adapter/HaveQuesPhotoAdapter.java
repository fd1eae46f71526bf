/*
 * Shows the pictures picked for a question or answer, each with a delete mark, loading each one
 * from the network or from local storage according to its isNet flag. Deletion is not done here.
 * The mark passes the position to the listener set through setOnPhotoDeleteListener, which must
 * remove the item from the shared list and refresh the adapter itself. Until a listener is set,
 * taps on the mark do nothing.
 */
package com.brinovio.icoachu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ImageItem;
import com.brinovio.icoachu.tools.Tools;

import java.util.List;

/**
 * The pictures picked for a question or answer, each with a delete mark that reports its position.
 */
public class HaveQuesPhotoAdapter extends BaseAdapter {
    private Context mContext;
    private List<ImageItem> list;
    private OnPhotoDeleteListener listener;

    public interface OnPhotoDeleteListener {
        void delete(int position);
    }

    public HaveQuesPhotoAdapter(Context context, List<ImageItem> list) {
        this.mContext = context;
        this.list = list;
    }

    public void setOnPhotoDeleteListener(OnPhotoDeleteListener listener) {
        this.listener = listener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_general_image, parent, false);
        }
        ImageItem item = list.get(position);
        ImageView img = (ImageView) convertView.findViewById(R.id.img);
        ImageView imgDelete = (ImageView) convertView.findViewById(R.id.img_select);
        // The thumbnail is used when it is neither null nor empty; for example, an item with
        // thumbnailPath "" shows its sourcePath instead.
        String path = !TextUtils.isEmpty(item.thumbnailPath) ? item.thumbnailPath : item.sourcePath;
        // The loader is chosen per item, so one grid can mix pictures already on the server with
        // new local ones.
        if (item.isNet) {
            Tools.GlideImageLoader(mContext, path, img);
        } else {
            Tools.GlideImageLoaderLocal(mContext, path, img);
        }
        imgDelete.setVisibility(View.VISIBLE);
        imgDelete.setImageResource(android.R.drawable.ic_delete);
        // Only the delete mark is clickable, not the whole cell. The listener is rebound each
        // time, so a reused cell reports its current position.
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.delete(position);
                }
            }
        });
        return convertView;
    }
}
