package com.daldatia.listener;

/**
 * A tool widget was tapped; type is the widget's type.
 */
public interface OnYSWidgetClickListener {
    /**
     * One listener serves all widgets; type tells which one was tapped.
     */
    void onWidgetClick(int type);
}
