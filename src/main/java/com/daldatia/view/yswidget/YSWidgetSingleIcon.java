/*
 * Chooses the icon and label from getType(). The switch overrides keep this widget's switch off.
 * Types not named in a switch fall to its default: the answer type gets the q_a icon, and both
 * gift types get an empty label. setSwitchText returns the same label as setText, so the text does
 * not change with state.
 */
package com.daldatia.view.yswidget;

import android.content.Context;

import com.daldatia.R;

/**
 * A tool widget without on/off state (answer card, camera, album, gifts, undo, timer, contest):
 * a tap only reports its type.
 */
public class YSWidgetSingleIcon extends YSWidget {

    public YSWidgetSingleIcon(Context context) {
        super(context);
    }

    @Override
    public int setIconRes() {
        // Both gift types share one icon. Any other type, including the answer type, gets the q_a
        // icon from the default branch.
        switch (getType()) {
            case TYPE_WIDGET_SINGLE_UPLOAD_CAMERA:
                return R.mipmap.ys_icon_upload_camera;
            case TYPE_WIDGET_SINGLE_UPLOAD_ALBUM:
                return R.mipmap.ys_icon_upload_album;
            case TYPE_WIDGET_SINGLE_GIFT:
            case TYPE_WIDGET_SINGLE_GIFT_ALL:
                return R.mipmap.ys_icon_gift;
            case TYPE_WIDGET_SINGLE_TIMER:
                return R.mipmap.ys_icon_timer;
            case TYPE_WIDGET_SINGLE_CONTEST:
                return R.mipmap.ys_icon_contest;
            default:
                return R.mipmap.ys_icon_q_a;
        }
    }

    @Override
    public String setText() {
        // Only five types get a label here; the gift types and any unnamed type end with an empty
        // string.
        switch (getType()) {
            case TYPE_WIDGET_SINGLE_ANSWER:
                return getResources().getString(R.string.answer_panel);
            case TYPE_WIDGET_SINGLE_UPLOAD_CAMERA:
                return getResources().getString(R.string.photo_upload);
            case TYPE_WIDGET_SINGLE_UPLOAD_ALBUM:
                return getResources().getString(R.string.select_photo);
            case TYPE_WIDGET_SINGLE_TIMER:
                return getResources().getString(R.string.ys_timer);
            case TYPE_WIDGET_SINGLE_CONTEST:
                return getResources().getString(R.string.ys_pop_responder);
            default:
                return "";
        }
    }

    @Override
    public String setSwitchText() {
        return setText();
    }

    /**
     * A single icon has no on/off state: the tap's switch is taken back at once.
     */
    @Override
    public void switchWidget(boolean selected, String peerId, String sourceId) {
        // A deselect does nothing; only a select is undone.
        if (selected) {
            setSwitch(false);
        }
    }

    @Override
    public void buildFinish(String peerId, String sourceId) {
        // Whatever state the build left, the widget always ends with its switch off.
        setSwitch(false);
    }
}
