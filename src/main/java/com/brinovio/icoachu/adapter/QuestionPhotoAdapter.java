/*
 * Shows a list of PictureList entries as square image cells sized so that three fit across the
 * screen. The side length is worked out once in the constructor and applied to each new cell's
 * image through its ViewHolder. When setImageNum is above zero, the third cell carries a "+n"
 * label.
 */
package com.brinovio.icoachu.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.PictureList;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.List;

/**
 * Square thumbnails (three to a row) of a question's or answer's pictures in the Q&amp;A lists; with
 * setImageNum the third one carries "+n" for the pictures not shown.
 */
public class QuestionPhotoAdapter extends BaseAdapter {
    private Context mContext;
    private List<PictureList> list;
    private int imageNum;
    private int size;

    public QuestionPhotoAdapter(Context context, List<PictureList> list) {
        this.mContext = context;
        this.list = list;
        DisplayMetrics metrics = UIUtils.getScreenMetrics(context);
        // Screen width less 40dp, split three ways with integer division; for example, a 1080 px
        // screen where dp2px(40) gives 120 yields (1080 - 120) / 3 = 320 px per side.
        size = (metrics.widthPixels - UIUtils.dp2px(40)) / 3;
    }

    public void setImageNum(int imageNum) {
        // Read only on bind, so set it before the list is shown or refresh the adapter afterwards.
        this.imageNum = imageNum;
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.question_photo_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only position 2, the third cell, gets the label. Every other cell, and every cell when
        // imageNum is 0, hides it, which also clears a label left on a reused cell.
        if (imageNum > 0 && position == 2) {
            holder.img_num.setText("+" + imageNum);
            holder.img_num.setVisibility(View.VISIBLE);
        } else {
            holder.img_num.setVisibility(View.GONE);
        }
        // The loader is also given the same side length as width and height.
        Tools.GlideImageLoader(mContext, list.get(position).getPicUrl(), holder.img, size, size);
        return convertView;
    }

    /**
     * Not static, so it can read the adapter's size. The layout params are set once when a cell is
     * created, since size does not change after the constructor.
     */
    class ViewHolder {
        ImageView img;
        TextView img_num;

        ViewHolder(View view) {
            img = (ImageView) view.findViewById(R.id.img);
            img_num = (TextView) view.findViewById(R.id.img_num);
            ViewGroup.LayoutParams params = img.getLayoutParams();
            params.width = size;
            params.height = size;
            img.setLayoutParams(params);
        }
    }
}
