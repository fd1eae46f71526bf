package com.daldatia.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;

/**
 * Base of the classroom dialogs: a subclass sets its content in initView, its clicks in
 * initListener and shows the texts in updateView. Title and message may be set before or after
 * show; a click on the sure button goes to the OnYSDialogListener.
 */
public abstract class YSDialog extends android.app.Dialog {

    protected OnYSDialogListener mOnYSDialogListener;
    protected String mMsgText;
    protected String mTitleMsg;
    /**
     * Label of the sure button; empty keeps the layout's label.
     */
    protected String mEnter;
    /**
     * False until onCreate has built the views. Until then, setters only store their text.
     */
    private boolean mCreated = false;

    public interface OnYSDialogListener {
        /**
         * @param value the dialog's input (e.g. the JSON of YSInputPwdDialog), or null
         */
        void onSureClick(String value);
    }

    public YSDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before any content is set, as Android requires; initView sets the content
        // afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // Transparent window background, so only the layout's own shape is visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        initView();
        initListener();
        // Set before updateView runs, so later setMessage or setTitle calls update the views at
        // once. Text stored earlier is shown by the updateView call just below.
        mCreated = true;
        updateView();
    }

    public abstract void initView();

    public abstract void initListener();

    /**
     * Package-private, so only dialogs in this package can implement it.
     */
    abstract void updateView();

    public YSDialog setListener(OnYSDialogListener listener) {
        mOnYSDialogListener = listener;
        return this;
    }

    public YSDialog setMessage(String message) {
        mMsgText = message;
        if (mCreated) {
            updateView();
        }
        return this;
    }

    public YSDialog setTitle(String title) {
        mTitleMsg = title;
        if (mCreated) {
            updateView();
        }
        return this;
    }

    public YSDialog canceledOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }
}
