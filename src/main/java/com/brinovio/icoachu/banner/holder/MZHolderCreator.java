/*
 * Factory interface that returns a new view holder of type VH.
 */
package com.brinovio.icoachu.banner.holder;

public interface MZHolderCreator <VH extends MZViewHolder>{

    /**
     * 创建ViewHolder
     * @return
     */
    VH createViewHolder();
}
