/*
 * Supplies the footer a RefreshLayout uses by default, built from the given context and layout.
 */
package com.brinovio.icoachu.xexpandablelistview.api;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * RefreshFooter 的创建器
 * Create Default RefreshFooter
 */
public interface DefaultRefreshFooterCreator {
    @NonNull
    RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout);
}
