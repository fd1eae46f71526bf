/*
 * Shows a singleton popup holding a YSFileView. It is pinned to the top end corner of the
 * activity's decor view, and its height is the screen height minus 55dp. Each showFilePop call
 * closes any window that is showing and inflates a new one, so refreshList works on the view of
 * the latest popup. When the popup closes, whether by outside touch or by dismiss, the stored
 * OnPopWindowListener is told with the code 1. The listener lives in the singleton, so it stays in
 * place across shows until it is replaced.
 */
package com.daldatia.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.daldatia.R;
import com.daldatia.listener.OnPopWindowListener;
import com.daldatia.view.yswidget.YSFileView;
import com.belbezo.utils.ScreenUtils;

public class FilePopupWindow {
    private PopupWindow filePopupWindow;
    private YSFileView mFileVie;
    private static FilePopupWindow instance = null;
    private OnPopWindowListener mFileListener;
    private Context mContext;

    /**
     * Creates the shared object lazily on first use; the lock keeps two threads from each building
     * one.
     */
    public static synchronized FilePopupWindow getInstance() {
        if (instance == null)
            instance = new FilePopupWindow();
        return instance;
    }

    /**
     * Clears only the static reference. A caller that still holds the old object keeps using it,
     * and the next getInstance builds a fresh object with no listener set.
     */
    public void resetInstance() {
        instance = null;
    }

    private void initPopupWindow() {
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.ys_ppw_file, null);
        mFileVie = rootView.findViewById(R.id.ls_file);
        // Width and height start as wrap content; showFilePop then overwrites the height.
        filePopupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        filePopupWindow.setContentView(rootView);
        filePopupWindow.setAnimationStyle(R.style.YSPop_file_animation);
        // The popup is given a background so that touches outside it can dismiss it.
        filePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        filePopupWindow.setOutsideTouchable(true);
        filePopupWindow.setTouchable(true);
        // Focusable lets the window take key events, such as back, while it is open.
        filePopupWindow.setFocusable(true);
        filePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mFileListener != null)
                    mFileListener.onPopWindowDiss(1);
            }
        });
    }

    public void showFilePop(Context context) {
        this.mContext = context;
        // Closes the previous window first, so re-showing never leaves an older popup on screen.
        dismiss();
        initPopupWindow();
        // Example: with a second screen-size entry of 1920 and dp2px(55) returning 165, the height
        // is 1755 pixels.
        int screenH = ScreenUtils.getInstance().getScreenSize()[1]-ScreenUtils.getInstance().dp2px(55);
        filePopupWindow.setHeight(screenH);
        if (!filePopupWindow.isShowing()) {
            // The context must be an Activity, because its window's decor view is the anchor.
            filePopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.END | Gravity.TOP,
                    0, 0);
        }
    }


    /**
     * The field is set to null only when the window was showing; a window that is held but hidden
     * keeps its reference.
     */
    public void dismiss() {
        if (filePopupWindow != null){
            if (filePopupWindow.isShowing()) {
                filePopupWindow.dismiss();
                filePopupWindow = null;
            }
        }
    }

    /**
     * Refreshes the list only while a popup is held and visible.
     */
    public void refreshList(){
        if (filePopupWindow != null) {
            if (filePopupWindow.isShowing()) {
               if (mFileVie != null){
                   mFileVie.refreshList();
               }
            }
        }
    }

    public void setFileWindowListener(OnPopWindowListener fileListener){
        this.mFileListener = fileListener;
    }
}
