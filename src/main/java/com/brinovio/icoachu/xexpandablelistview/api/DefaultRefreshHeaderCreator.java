/*
 * Supplies the header a RefreshLayout uses by default, built from the given context and layout.
 */
package com.brinovio.icoachu.xexpandablelistview.api;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * RefreshHeader 的创建器
 * Create Default RefreshHeader
 */
public interface DefaultRefreshHeaderCreator {
    @NonNull
    RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout);
}
