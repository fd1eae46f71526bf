/*
 * Fills a grid with local photos, each cell a square one quarter of the screen width. The width is
 * computed once in the constructor and applied by each new ViewHolder; getView reuses recycled
 * cells through their tag and loads the photo from a file URI built from the item path.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.PhotoItem;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageGridsAdapter extends BaseAdapter {

    private Activity mContext;
    private List<PhotoItem> mDataList;
    private int widthPixels;

    public ImageGridsAdapter(Activity mContext, ArrayList<PhotoItem> dataList) {
        this.mContext = mContext;
        this.mDataList = dataList;
        // Computed once, so later screen size changes are not picked up by this adapter.
        widthPixels = UIUtils.getScreenMetrics(mContext).widthPixels / 4;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_images_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PhotoItem item = mDataList.get(position);
        Uri uri;
        if (item.path.startsWith("file:")){
            uri = Uri.parse(item.path);
        }else {
            uri = Uri.parse("file://" + item.path);
        }
        Tools.GlideImageLoaderLocal(mContext,uri,holder.imageIv);
        return convertView;
    }

    /**
     * Created only for new cells; it sets the image to a square of widthPixels on each side.
     */
    class ViewHolder {

        private ImageView imageIv;

        public ViewHolder(View view) {
            imageIv = (ImageView) view.findViewById(R.id.item_iv);
            ViewGroup.LayoutParams layoutParams = imageIv.getLayoutParams();
            layoutParams.height = widthPixels;
            layoutParams.width = widthPixels;
            imageIv.setLayoutParams(layoutParams);
        }

    }

    /**
     * Swaps the list reference only; it does not call notifyDataSetChanged itself.
     */
    public void update(ArrayList<PhotoItem> dataList) {
        this.mDataList = dataList;
    }
}
