package com.brinovio.icoachu.xexpandablelistview.api;

import android.support.annotation.RestrictTo;

/**
 * 下拉头部样式接口
 * header style interface
 */
@RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
public interface RefreshHeader extends RefreshInternal {

}
