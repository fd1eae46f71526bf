package com.brinovio.icoachu.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * 
 *
 * @param <T> 这个ViewHolder绑定的数据类型
 */
public interface MZViewHolder<T> {
    /**
     * 创建View
     *
     * @param context
     * @return 返回根布局
     */
    View createView(Context context);

    /**
     * 绑定数据到View中
     *
     * @param context
     * @param position 在列表中的位置
     * @param data
     */
    void onBind(Context context, int position, T data);
}
