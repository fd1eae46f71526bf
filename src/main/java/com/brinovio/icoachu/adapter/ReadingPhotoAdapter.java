/*
 * Shows reading pictures in a list, each resized to fit the screen's content width before being
 * loaded. The content width is computed once in the constructor. getView then sizes the
 * ImageView's layout params with setImageParams and passes the same width and height to the image
 * loader.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ReadPictures;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.List;

/**
 * 课程阅读Adapter
 */

public class ReadingPhotoAdapter extends BaseAdapter {
    private Activity mContext;
    private List<?> list;
    /**
     * Reassigned on each getView call, so it holds the holder of the row bound most recently.
     */
    private ViewHolder holder = null;
    private int widthPixels;

    public ReadingPhotoAdapter(Activity mContext, List<?> list) {
        this.mContext = mContext;
        this.list = list;
        // Content width in pixels is the screen width minus the left item padding on both sides.
        // For example, a 1080 px screen with 30 px padding gives 1020.
        widthPixels = UIUtils.getWidthPx(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.item_padding_left) * 2;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.question_photo_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each element must be a ReadPictures, or this cast throws.
        ReadPictures readPictures = (ReadPictures) list.get(position);
        ViewGroup.LayoutParams linearParams = holder.img.getLayoutParams();
        // setImageParams writes the final size into linearParams, and the next line reads that
        // size back so the loader requests an image of the same dimensions.
        setImageParams(holder.img, linearParams, readPictures.getReadPicWidth(), readPictures.getReadPicHeight());
        Tools.GlideImageLoader(mContext, readPictures.getReadPicUrl(), holder.img, linearParams.height, linearParams.width);
        return convertView;
    }

    /**
     * Limits a picture to the content width. Tall pictures, where height is greater than width,
     * are capped at a 16:9 portrait ratio. With a width of 1000, a 2000x1000 picture becomes
     * 1000x500 and a 2000x3000 picture becomes 1000x1777 through int division. A picture exactly
     * as wide as the content keeps its width.
     */
    private void setImageParams(ImageView img, ViewGroup.LayoutParams linearParams, float picwidth, float picheight) {
        // Both stay 0 if neither branch runs, which only happens when picwidth is NaN.
        float width = 0f, height = 0f;
        if (picwidth > widthPixels) {
            width = widthPixels;
            if ((picheight / picwidth) > 1f) {
                // widthPixels is an int, so widthPixels * 16 / 9 is computed in integer arithmetic
                // before it becomes a float.
                height = widthPixels * 16 / 9;
            } else {
                height = picheight * widthPixels / picwidth;
            }
        } else if (picwidth <= widthPixels) {
            width = picwidth;
            if ((picheight / picwidth) > 1f) {
                // Float arithmetic is used here. For example, a 450x900 picture within the content
                // width becomes 450x800.
                height = 16f * picwidth / 9f;
            } else {
                // A picture that fits and is not taller than it is wide keeps its own size.
                height = picheight;
            }
        }
        linearParams.height = (int) height;
        linearParams.width = (int) width;
        img.setLayoutParams(linearParams);
    }


    /**
     * Keeps the single ImageView of a row so it is found only when the row is inflated.
     */
    class ViewHolder {
        private ImageView img;

        public ViewHolder(View view) {
            img = (ImageView) view.findViewById(R.id.img);
        }
    }
}
