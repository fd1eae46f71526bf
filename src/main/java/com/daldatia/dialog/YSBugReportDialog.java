/*
 * Shows a one-button notice using the layout ys_dialog_room_end. The base YSDialog's onCreate
 * calls initView, then initListener, then updateView, so the views exist before any text is put in
 * them. The button closes the dialog before it reports to the listener, always with a null value,
 * so the listener sees an already dismissed dialog.
 */
package com.daldatia.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daldatia.R;

/**
 * Tells the user that a crash report was found and sent; one button closes it.
 */
public class YSBugReportDialog extends YSDialog {

    private Button mBtnEnsure;
    private TextView mTvMsg;

    public YSBugReportDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initView() {
        setContentView(R.layout.ys_dialog_room_end);
        mTvMsg = (TextView) findViewById(R.id.ys_dialog_tip_msg);
        mBtnEnsure = (Button) findViewById(R.id.ys_dialog_exit_ensure);
    }

    @Override
    public void initListener() {
        mBtnEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnYSDialogListener != null) {
                    mOnYSDialogListener.onSureClick(null);
                }
            }
        });
    }

    @Override
    void updateView() {
        // A null or empty message keeps whatever text the layout already holds; only the message
        // is shown here, and the title is not used.
        if (!TextUtils.isEmpty(mMsgText)) {
            mTvMsg.setText(mMsgText);
        }
    }
}
