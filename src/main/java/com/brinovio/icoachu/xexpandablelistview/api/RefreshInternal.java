package com.brinovio.icoachu.xexpandablelistview.api;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * The part shared by refresh headers and footers: their view and the state they show.
 */
public interface RefreshInternal {
    /**
     * A pull runs NONE, PULLING, then RELEASE_TO_START past the threshold, LOADING after release,
     * FINISH when ended, and back to NONE once folded.
     */
    int STATE_NONE = 0;
    int STATE_PULLING = 1;
    int STATE_RELEASE_TO_START = 2;
    int STATE_LOADING = 3;
    int STATE_FINISH = 4;

    @NonNull
    View getView();

    /**
     * Shows one of the STATE_ values.
     */
    void onStateChanged(@NonNull RefreshLayout refreshLayout, int state);
}
