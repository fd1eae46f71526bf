/*
 * Lays out a grid of posted photos, sizing each cell from the screen width and the photo count,
 * then passing each item's URL and that size to Tools.GlideImageLoader. The first constructor
 * turns widthPixels into a cell width. The second halves the usable width and keeps one image's
 * own height and width, so a single photo can be scaled to its aspect ratio. ViewHolder reads
 * these fields once per inflated view, sets the ImageView's layout params and records the size
 * that getView later passes to the loader. setImageNum adds a "+N" badge on the third cell.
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
import com.brinovio.icoachu.entity.ImgList;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.List;

public class PostingPhotoAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * After construction this holds a cell or usable width, not the screen width.
     */
    private int widthPixels;
    private List<?> list;
    private ViewHolder holder = null;

    /**
     * Only the four-argument constructor sets these; with the other constructor both stay 0.
     */
    private float imageHeight;
    private float imageWidth;
    /**
     * Extra-photo count for the badge; 0 or less hides the badge on every cell.
     */
    private int imageNum;

    public PostingPhotoAdapter(Context applicationContext, List<?> suggests) {
        mContext = applicationContext;
        this.list = suggests;
        widthPixels = UIUtils.getWidthPx(mContext);
        // Integer math, e.g. screen 1080, item_padding_left 30, view_padding 10: four photos give
        // (1080-30)/2-10 = 515, and three per row gives 1050/3-20 = 330.
        if (suggests.size() == 1) {
            widthPixels -= mContext.getResources().getDimensionPixelSize(R.dimen.item_padding_left);
        } else if (suggests.size() == 4) {
            widthPixels = (widthPixels - mContext.getResources().getDimensionPixelSize(R.dimen.item_padding_left)) / 2 - mContext.getResources().getDimensionPixelSize(R.dimen.view_padding);
        } else {
            widthPixels = (widthPixels - mContext.getResources().getDimensionPixelSize(R.dimen.item_padding_left)) / 3 - mContext.getResources().getDimensionPixelSize(R.dimen.view_padding) * 2;
        }
    }

    public PostingPhotoAdapter(Context applicationContext, List<?> list1, int articleHeight, int articleWidth) {
        mContext = applicationContext;
        this.list = list1;
        this.imageHeight = articleHeight;
        this.imageWidth = articleWidth;
        // With the example values above this gives (1080-30)/2 = 525.
        widthPixels = (UIUtils.getWidthPx(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.item_padding_left)) / 2;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.question_photo_item, viewGroup, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Visibility is set on every branch because a recycled view may still show the badge from
        // another position.
        if (imageNum > 0) {
            holder.img_num.setText("+" + imageNum);
            if (i == 2) {
                holder.img_num.setVisibility(View.VISIBLE);
            } else {
                holder.img_num.setVisibility(View.GONE);
            }
        } else {
            holder.img_num.setVisibility(View.GONE);
        }

        // Items must be ImgList or the cast throws.
        ImgList imgList = (ImgList) list.get(i);
        // The size comes from the holder, fixed when this view was first inflated, not recomputed
        // per position.
        Tools.GlideImageLoader(mContext, imgList.getUrl(), holder.img, (int) holder.imageHeight1, (int) holder.imageWidth1);

        return convertView;
    }

    class ViewHolder {
        private ImageView img;
        private TextView img_num;
        private float imageHeight1;
        private float imageWidth1;

        public ViewHolder(View view) {
            img = (ImageView) view.findViewById(R.id.img);
            img_num = (TextView) view.findViewById(R.id.img_num);
            ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
            // A landscape 800x400 with widthPixels 525 becomes 525x262 after truncation. A
            // portrait image gets a height of 220dp and a width scaled by its ratio. A square gets
            // half widthPixels on each side, which is also where the two zero dimensions from the
            // first constructor land.
            if (list.size() == 1) {
                float mHeight = imageHeight;
                float mWidth = imageWidth;
                float newAimage_Height = 0;
                float newAimage_Width = 0;
                if (mWidth > mHeight) {
                    newAimage_Width = widthPixels;
                    newAimage_Height = (mHeight * widthPixels) / mWidth;
                } else if (mWidth < mHeight) {
                    newAimage_Height = dip2px(220);
                    newAimage_Width = (mWidth * newAimage_Height) / mHeight;
                } else if (mWidth == mHeight) {
                    newAimage_Width = widthPixels / 2;
                    newAimage_Height = newAimage_Width;
                }
                layoutParams.height = (int) newAimage_Height;
                layoutParams.width = (int) newAimage_Width;
            } else {
                // With several photos every cell is a square of the computed cell width.
                layoutParams.height = widthPixels;
                layoutParams.width = widthPixels;
            }

            // Kept so getView can ask the loader for an image of exactly the laid-out size.
            imageHeight1 = layoutParams.height;
            imageWidth1 = layoutParams.width;
            img.setLayoutParams(layoutParams);
        }
    }

    public void setImageNum(int maxFile) {
        this.imageNum = maxFile;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(float dpValue) {
        // Multiplies by the display density and adds 0.5 so the int cast rounds to the nearest
        // pixel, e.g. 220dp at density 2.75 gives 605.5, which becomes 605.
        final float scale = UIUtils.getScreenMetrics(mContext).density;
        return (int) (dpValue * scale + 0.5f);
    }
}
