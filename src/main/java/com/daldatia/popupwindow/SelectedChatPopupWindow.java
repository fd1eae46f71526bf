/*
 * Shows a small popup with three chat-target choices numbered 1, 2 and 3, colours the current one,
 * and reports a tapped choice to a listener before closing. initPopupWindow must run before
 * showChatPop, because showChatPop does nothing while the popup is null and it places the popup
 * using the content size measured during init. Showing dims the host Activity window to 0.8 alpha,
 * and the dismiss listener set in init puts it back to 1.0. The current choice lives in a static
 * field, so every instance shares it.
 */
package com.daldatia.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daldatia.R;

/**
 * 选择私聊弹窗
 */
public class SelectedChatPopupWindow {
    /**
     * While this is null, taps on the three options do nothing at all: no recolouring, no callback
     * and no dismiss.
     */
    private onSelectedChatClickListener listener;
    private PopupWindow mChatPopWindow;
    private View view;
    private Context mContext;
    private TextView chatAll, chatOther, chatSelf;
    /**
     * Static, so the value last passed to initPopupWindow is shared by every instance; 1, 2 and 3
     * stand for the all, other and self text views.
     */
    private static int Selected = 1;

    public void setOnSelectedChatClickListener(onSelectedChatClickListener listener) {
        this.listener = listener;
    }

    public SelectedChatPopupWindow(Context context) {
        this.mContext = context;
    }

    /**
     * The content view and its click handlers are rebuilt on every call, but the PopupWindow
     * object is created once and then reused.
     */
    public void initPopupWindow(int currentToId) {
        Selected = currentToId;
        view = LayoutInflater.from(mContext).inflate(R.layout.pop_selected_chat, null, false);
        // Measuring with unspecified specs gives a measured width and height before the popup is
        // shown, which showChatPop needs for its offsets.
        view.measure(0, 0);
        chatAll = (TextView) view.findViewById(R.id.msg_all_chat);
        chatOther = (TextView) view.findViewById(R.id.msg_other_chat);
        chatSelf = (TextView) view.findViewById(R.id.msg_self_chat);
        setTextColor(Selected);
        chatAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each handler passes its fixed number (1, 2 or 3) to the listener and then closes
                // the popup.
                if (listener != null) {
                    setTextColor(1);
                    listener.onClickSelected(1);
                    dismiss();
                }
            }
        });
        chatOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    setTextColor(2);
                    listener.onClickSelected(2);
                    dismiss();
                }
            }
        });

        chatSelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    setTextColor(3);
                    listener.onClickSelected(3);
                    dismiss();
                }
            }
        });
        if (mChatPopWindow == null) {
            mChatPopWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mChatPopWindow.setContentView(view);
        mChatPopWindow.setBackgroundDrawable(new ColorDrawable(0xcccccc));
        mChatPopWindow.setOutsideTouchable(true);
        // With a background drawable set, a touch outside or (being focusable) the back key
        // dismisses the popup, which fires the dismiss listener below.
        mChatPopWindow.setFocusable(true);
        mChatPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.8 dimming applied in showChatPop.
                setalpha(1.0f);
            }
        });
    }


    /**
     * Example: popup w=300, h=200, selectedView width 120, btnChat height 60 gives x = -(300 -
     * 120/4*3) = -(300 - 90) = -210 and y = -(200 + 60 - 10) = -250, so the popup sits up and to
     * the left of the anchor.
     */
    public void showChatPop(View selectedView, View btnChat) {
        if (mChatPopWindow != null) {
            int h = mChatPopWindow.getContentView().getMeasuredHeight();
            int w = mChatPopWindow.getContentView().getMeasuredWidth();
            int btnh = btnChat.getMeasuredHeight();
            int bth = selectedView.getMeasuredWidth();
            if (!mChatPopWindow.isShowing()) {
                mChatPopWindow.showAsDropDown(selectedView, -(w - bth / 4 * 3), -(h + btnh - 10));
            }
            // The dimming is applied even when the popup was already showing.
            setalpha(0.8f);
        }
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    private void setalpha(Float alpha) {
        WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
        params.alpha = alpha;
        ((Activity) mContext).getWindow().setAttributes(params);
    }


    /**
     * Blue marks the chosen option and white the others; option 1 or 2 is chosen from Selected and
     * option 3 from the chat argument, any other combination leaves the colours unchanged, and
     * nothing happens before init.
     */
    private void setTextColor(int chat) {
        if (view != null) {
            if (Selected == 1) {
                chatAll.setTextColor(mContext.getResources().getColor(R.color.blue_btn));
                chatOther.setTextColor(0xffffffff);
                chatSelf.setTextColor(0xffffffff);
            } else if (Selected == 2) {
                chatAll.setTextColor(0xffffffff);
                chatOther.setTextColor(mContext.getResources().getColor(R.color.blue_btn));
                chatSelf.setTextColor(0xffffffff);
            } else if (chat == 3) {
                chatAll.setTextColor(0xffffffff);
                chatOther.setTextColor(0xffffffff);
                chatSelf.setTextColor(mContext.getResources().getColor(R.color.blue_btn));
            }
        }
    }

    /**
     * Returns false when initPopupWindow was never called.
     */
    public boolean isShow() {
        if (mChatPopWindow != null) {
            return mChatPopWindow.isShowing();
        }
        return false;
    }

    public void dismiss() {
        if (mChatPopWindow != null) {
            mChatPopWindow.dismiss();
        }
    }

    public interface onSelectedChatClickListener {
        void onClickSelected(int chat);
    }


}
