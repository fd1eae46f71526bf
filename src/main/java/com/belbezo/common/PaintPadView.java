/*
 * Wraps one PaintPad child that fills the layout and is wired at construction to the shared
 * SharePadMgr instance and to an input popup built on the hosting Activity. Most public methods
 * forward to that child and return early once release has cleared it. Touch movement reported by
 * the pad is relayed to whichever toMove listener was registered through SetPaintToMove, so the
 * listener can be set or replaced after construction.
 */
package com.belbezo.common;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.belbezo.bean.ShowPageBean;
import com.belbezo.bean.TL_PadAction;
import com.belbezo.interfaces.EditTextInputControl;
import com.belbezo.interfaces.PaintPadActionUp;
import com.belbezo.manage.SharePadMgr;

import java.util.List;
import java.util.Map;

public class PaintPadView extends RelativeLayout {

    private PaintPad mPaint;
    public toMove mtoMove;

    public PaintPadView(@NonNull Context context) {
        this(context, null);
    }

    public PaintPadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaintPadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new PaintPad(context);
        mPaint.setPadMgr(SharePadMgr.getInstance());
        mPaint.setContext(context);
        // The cast needs the context to be an Activity; any other context, such as an application
        // context, throws ClassCastException here.
        mPaint.initInputPop((Activity) context);
        mPaint.setSoundEffectsEnabled(false);
        mPaint.setClickable(true);
        // The listener reads mtoMove on each event rather than capturing it, so moves are dropped
        // while it is null and go to the newest listener once set.
        mPaint.setPaintPadMoveInterface(new PaintPad.PaintPadMoveInterface() {
            public void onTouchMove(float y, float currentY) {
                if (mtoMove != null) {
                    mtoMove.onTouchMove(y, currentY);
                }
            }
        });
        addView(mPaint, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    }

    public void setmPaintPadActionUp(PaintPadActionUp mPaintPadActionUp) {
        if (mPaint == null) return;
        mPaint.setmPaintPadActionUp(mPaintPadActionUp);
    }

    public void setmEditTextInputControl(EditTextInputControl mwbControl) {
        if (mPaint == null) return;
        mPaint.setmEditTextInputControl(mwbControl);
    }

    public void setDrawSize(int width, int height) {
        if (mPaint == null) return;
        mPaint.setDrawSize(width, height);
    }

    public void clearEvent() {
        if(mPaint==null) return;
        mPaint.clearEvent();
    }

    /**
     * Only the reference is dropped, and the pad stays attached as a child view; after this every
     * forwarding method returns without effect.
     */
    public void release() {
        if (mPaint != null) {
            mPaint = null;
        }
    }

    public interface toMove {
        void onTouchMove(float x, float y);
    }

    public void SetPaintToMove(toMove totoMove) {
        mtoMove = totoMove;
    }

    public void updatePaintData(String favoriteId, Map<String, List<TL_PadAction>> mAllTruePadAction) {
        if (mPaint == null) return;
        mPaint.updatePaintData(favoriteId, mAllTruePadAction);
    }

    public void updateShowPageBean(ShowPageBean showPageBean) {
        if (mPaint == null) return;
        mPaint.updateShowPageBean(showPageBean);
    }

    /**
     * Only sizes strictly greater than 1 enable moving: 0.5 and 1.0 give false, while 1.5 gives
     * true.
     */
    public void setMove(float mSize) {
        if (mPaint == null) return;
        if (mSize > 1) {
            mPaint.setMove(true);
        } else {
            mPaint.setMove(false);
        }
    }

    public void cleanPaint() {
        if(mPaint!=null){
            mPaint.clearPaint();
        }
    }

    public void onChangeActionPen() {
        if (mPaint != null) {
            mPaint.onChangeActionPen();
        }
    }

}
