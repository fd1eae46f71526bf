/*
 * Lists a card's pictures in an AdapterView, sizing each ImageView from the picture's stored width
 * and height before loading its URL. Pictures narrower than the usable width (screen width less
 * 30dp) keep their width, and their height is capped at 16/9 of that width. Wider pictures are
 * scaled down to the usable width. Views are reused through a ViewHolder kept in each view's tag.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.LeadCardEntity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.List;

public class LeadreadPicAdapter extends BaseAdapter {

    private Context mContext;
    private List<LeadCardEntity.PictureListBean> mList;
    private final int screenWidth;
    private final int screenHeight;


    public LeadreadPicAdapter(List<LeadCardEntity.PictureListBean> list, Context context) {
        mList = list;
        mContext = context;
        DisplayMetrics screenMetrics = UIUtils.getScreenMetrics((Activity) mContext);
        // This is the usable width, not the full screen width; every picture's width is capped at
        // this value.
        screenWidth = screenMetrics.widthPixels - UIUtils.dp2px(30);
        screenHeight = screenMetrics.heightPixels - UIUtils.dp2px(50);
        Log.d("sun","屏幕宽度="+screenWidth);
    }


    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Only called for positions below getCount, so a null list never reaches here.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_leadread_pic, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        LeadCardEntity.PictureListBean bean = (LeadCardEntity.PictureListBean) getItem(position);
        int picWidth = bean.getReadPicWidth();
        int picHeight = bean.getReadPicHeight();


        //缩放图片
       if (picWidth < screenWidth) {
            // Example with a usable width of 990: a 500x1200 picture keeps width 500, and its
            // height is cut to 500*16/9 = 888 in integer maths. A 500x600 picture is left
            // unchanged.
            if (picHeight > picWidth * 16 / 9) {
                picHeight = picWidth * 16 / 9;
            }
        } else {
            // Wider pictures are fitted to screenWidth, and the height is scaled by the same ratio.
            // Integer maths; a picWidth of 0 cannot reach here while screenWidth is positive.
            picHeight = (screenWidth * picHeight) / picWidth;
            // Example: a 2000x1000 picture becomes 990 wide and 990*1000/2000 = 495 high.
            picWidth = screenWidth;
        }


        // The computed size is set on the ImageView before loading, and the same numbers are
        // handed to the loader, so the view keeps its size while the image arrives.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.iv_pic.getLayoutParams();
        lp.width = picWidth;
        lp.height = picHeight;
        holder.iv_pic.setLayoutParams(lp);
        Tools.GlideImageLoaderFit(mContext, bean.getReadPicUrl(), holder.iv_pic, picHeight, picWidth);

        return view;
    }

    
    static class ViewHolder {
        ImageView iv_pic;

        ViewHolder(View view) {
            iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        }
    }
}
