/*
 * Draws the Config.mColor palette as a grid of rounded swatches, twelve per row, and turns a tap
 * into a chosen colour. mSelectIndex is the swatch that gets an outline. defaultIndex remembers
 * the user's own pick; until it is set, changeColorSelect looks up the current user's
 * "primaryColor" property instead. cleanDefaultColor hides the outline only while nothing has been
 * picked. onTouchEvent maps the lift point back to a cell, updates both indexes, redraws, and
 * hands the parsed colour int to the listener.
 */
package com.daldatia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.belbezo.Config;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;

/**
 * The pen colour picker: the 24 colours of Config.mColor in 2 rows of 12. Until the user picks
 * one (defaultIndex < 0) it marks the user's room colour ("primaryColor").
 */
public class ColorSelectorView extends View {
    private static final int COLUMNS = 12;
    private static final int ROWS = 2;

    /**
     * Index into Config.mColor that onDraw outlines. It starts at 0, so the first swatch is
     * outlined until changeColorSelect or a tap moves it.
     */
    public int mSelectIndex = 0;
    /**
     * The colour the user picked; -1 until the first pick.
     */
    public int defaultIndex = -1;
    /**
     * When false, onDraw draws swatches only and no outline.
     */
    private boolean mShowSelection = true;
    private OnClickColorListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Cell size and gap are fixed in pixels at construction, from 20 dp and 4 dp, and every layout
     * and hit-test step uses them.
     */
    private final int mCellSize;
    private final int mGap;

    public interface OnClickColorListener {
        void setColor(int color);
    }

    public ColorSelectorView(Context context) {
        this(context, null);
    }

    public ColorSelectorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCellSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        mGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    }

    public void setColorSelectResultListen(OnClickColorListener listener) {
        mListener = listener;
    }

    /**
     * Brings the mark up to date before the picker is shown.
     */
    public void changeColorSelect() {
        mShowSelection = true;
        if (defaultIndex < 0) {
            RoomUser mySelf = YSRoomInterface.getInstance().getMySelf();
            if (mySelf != null && mySelf.properties.get("primaryColor") != null) {
                String color = String.valueOf(mySelf.properties.get("primaryColor"));
                // The match ignores letter case in the colour text. If no entry matches, or the
                // user or property is missing, mSelectIndex keeps its previous value.
                for (int i = 0; i < Config.mColor.length; i++) {
                    if (Config.mColor[i].equalsIgnoreCase(color)) {
                        mSelectIndex = i;
                        break;
                    }
                }
            }
        } else {
            mSelectIndex = defaultIndex;
        }
        invalidate();
    }

    /**
     * Takes the mark off a colour the user has not picked.
     */
    public void cleanDefaultColor() {
        if (defaultIndex < 0) {
            mShowSelection = false;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A gap sits before each cell and one more after the last. For example, at density 2 a
        // cell is 40 px and a gap 8 px, giving 12*48+8 = 584 px wide and 2*48+8 = 104 px tall.
        // resolveSize lets the parent's spec cap or override this.
        int width = COLUMNS * (mCellSize + mGap) + mGap;
        int height = ROWS * (mCellSize + mGap) + mGap;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < Config.mColor.length; i++) {
            // Cells fill row by row, so index 13 lands at column 1 of row 1.
            int column = i % COLUMNS;
            int row = i / COLUMNS;
            float left = mGap + column * (mCellSize + mGap);
            float top = mGap + row * (mCellSize + mGap);
            mRect.set(left, top, left + mCellSize, top + mCellSize);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.parseColor(Config.mColor[i]));
            canvas.drawRoundRect(mRect, 4, 4, mPaint);
            if (mShowSelection && i == mSelectIndex) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(3);
                mPaint.setColor(Color.parseColor("#5AC9FA"));
                // The outline rectangle grows by half a gap on each side, so the stroke sits in
                // the gap around the swatch. mRect is set afresh for each cell, so the inset never
                // carries over.
                mRect.inset(-mGap / 2f, -mGap / 2f);
                canvas.drawRoundRect(mRect, 4, 4, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed so that the view keeps receiving the gesture; only the lift
        // selects a colour.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        // Subtracting half a gap moves the cell borders to the middle of the gaps. For example,
        // with a 40 px cell and 8 px gap, x = 100 gives (100-4)/48 = 2, which is column 2.
        int column = (int) ((event.getX() - mGap / 2f) / (mCellSize + mGap));
        int row = (int) ((event.getY() - mGap / 2f) / (mCellSize + mGap));
        if (column < 0 || column >= COLUMNS || row < 0 || row >= ROWS) {
            return true;
        }
        int index = row * COLUMNS + column;
        // Drops cells past the end of the palette when it has fewer entries than the grid.
        if (index >= Config.mColor.length) {
            return true;
        }
        mSelectIndex = index;
        // Once defaultIndex is set, changeColorSelect keeps this pick instead of the room colour,
        // and cleanDefaultColor no longer hides it.
        defaultIndex = index;
        mShowSelection = true;
        invalidate();
        if (mListener != null) {
            mListener.setColor(Color.parseColor(Config.mColor[index]));
        }
        return true;
    }
}
