/*
 * Provides a clickable icon-plus-label item laid out as a vertical, centered LinearLayout that
 * toggles a selected state on each click. The icon's selected state and the label (selected text
 * or unselected text) follow that state through updateView, and a listener is told after each
 * toggle. setSelect changes the state from code without notifying the listener, and
 * setCanClick(false) blocks clicks entirely.
 */
package com.daldatia.view.yswidget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldatia.R;

public class YSIconWidget extends LinearLayout implements View.OnClickListener
{

    public Context mContext;
    private ImageView mImageView;
    private TextView mTextView;
    /**
     * Starts false, so the unselected text and icon state are shown until the first click or
     * setSelect call.
     */
    private boolean isSelect;
    private String mSelectText;
    private String mUnSelectText;
    private OnYSIconWidgetClickListener mListener;
    /**
     * When false, clicks neither toggle the state nor reach the listener; setSelect still works.
     */
    private boolean canClick = true;

    public YSIconWidget(Context context)
    {
        super(context);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.ys_widget, this, true);
        mImageView = (ImageView) findViewById(R.id.ys_widget_iv);
        mTextView = (TextView) findViewById(R.id.ys_widget_tv);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
        // Wrap-content width and full parent height are set here; params passed by the parent when
        // adding this view replace them.
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setCanClick(boolean canClick)
    {
        this.canClick = canClick;
    }

    public void setIconRes(int res)
    {
        mImageView.setImageResource(res);
    }

    public void setAlphaIcon(float alpha)
    {
        mImageView.setAlpha(alpha);
    }

    /**
     * Always shows the unselected text, even while selected, until the next click or setSelect
     * refreshes the label.
     */
    public void setText(String selectText, String unSelectText)
    {
        this.mSelectText = selectText;
        this.mUnSelectText = unSelectText;
        mTextView.setText(mUnSelectText);
    }

    public void setText(String selectText)
    {
        this.mSelectText = selectText;
        this.mUnSelectText = selectText;
        mTextView.setText(mUnSelectText);
    }

    /**
     * Shared by clicks and setSelect so the icon state and label always change together.
     */
    private void updateView()
    {
        mImageView.setSelected(isSelect);
        mTextView.setText(isSelect ? mSelectText : mUnSelectText);
    }
    @Override
    public void onClick(View v)
    {
        // The state is flipped and the view updated before the listener runs, so the listener can
        // read the new state through isSelect.
        if (!canClick) return;
        isSelect = !isSelect;
        updateView();
        if (mListener != null)
        {
            mListener.onWidgetClick();
        }
    }

    public void setSelect(boolean isSelect)
    {
        this.isSelect = isSelect;
        updateView();
    }

    public boolean isSelect()
    {
        return isSelect;
    }

    public void setListener(OnYSIconWidgetClickListener listener)
    {
        this.mListener = listener;
    }

    public interface OnYSIconWidgetClickListener
    {
        void onWidgetClick();
    }

}
