/*
 * Shows the teacher's start/end-class button: a FrameLayout with a background drawable and one
 * centered white label. At construction it hides itself when the local role is not
 * RoomUser.ROLE_TYPE_TEACHER. A click does nothing unless the role value is 0. Otherwise it either
 * asks SendingSignalling to start the class, or asks for confirmation and then ends it, depending
 * on the static RoomSession.isClassBegin flag. The label and visibility change only through
 * updateBtClassState, which callers run when the class state changes; a click alone never relabels
 * the button.
 */
package com.daldatia.view.yswidget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;

import com.daldatia.R;
import com.daldatia.dialog.YSDialog;
import com.daldatia.dialog.YSNoticeDialog;
import com.daldatia.manage.RoomInfo;
import com.daldatia.manage.RoomSession;
import com.daldatia.manage.SendingSignalling;
import com.daldatia.utils.ResourcesUtils;
import com.belbezo.bean.MsgType;

public class YSClassBeginView extends FrameLayout
{

    /**
     * The only child view: created in init and relabelled by updateBtClassState. It is null only
     * if updateBtClassState runs before init has finished.
     */
    private TextView mTvclass;
    private Context mContext;

    public YSClassBeginView(@NonNull Context context)
    {
        this(context, null);
    }

    public YSClassBeginView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public YSClassBeginView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init()
    {
        setBackgroundResource(R.drawable.ys_shape_class_begin_bg);

        mTvclass = new TextView(mContext);
        mTvclass.setTextColor(Color.WHITE);
        mTvclass.setGravity(Gravity.CENTER);
        mTvclass.setTextSize(12);
        mTvclass.setText(ResourcesUtils.getStrings(mContext, R.string.ys_class_begin));
        addView(mTvclass);

        // Role check runs once at construction; a later role change is reflected only when
        // updateBtClassState is called.
        if (RoomInfo.getInstance().getMySelfRole() != RoomUser.ROLE_TYPE_TEACHER)
            setVisibility(View.GONE);

        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                classIsOverOrStart();
            }
        });
    }

    private void classIsOverOrStart()
    {
        // Any role value other than 0 makes a click a no-op, so no signalling or dialog happens
        // for those users.
        if (RoomInfo.getInstance().getMySelfRole() != 0)
        {
            return;
        }
        // The shared session flag picks the branch: false sends the start signal at once, true
        // shows a confirmation dialog before ending.
        if (!RoomSession.isClassBegin)
        {

            SendingSignalling.getInstance().startClass();

        } else
        {
            final YSNoticeDialog dialog = new YSNoticeDialog(mContext);
            dialog.setTitle(mContext.getString(R.string.ys_notice));
            dialog.setMessage(ResourcesUtils.getStrings(mContext,R.string.ys_notice_classofover));
            // Keeps a stray touch outside the dialog from dismissing it, so ending the class needs
            // an explicit choice.
            dialog.canceledOnTouchOutside(false);
            dialog.setListener(new YSDialog.OnYSDialogListener()
            {
                @Override
                public void onSureClick(String resultNumber)
                {
                    // On confirmation the "ClassBegin" message is deleted for all users before the
                    // end of class is reported through SendingSignalling.
                    YSRoomInterface.getInstance().delMsg("ClassBegin", "ClassBegin", MsgType.__all.name(),
                            "");
                    SendingSignalling.getInstance().sendClassDissToPhp();
                }
            });
            if (dialog.isShowing() == false)
            {
                dialog.show();
            }
        }
    }

    /**
     * Sets the label to end-class when isClassBegin is true and to begin-class otherwise, but only
     * for role value 0; any other role just hides the button.
     */
    public void updateBtClassState(boolean isClassBegin)
    {

        if (mTvclass == null)
        {
            return;
        }
        if (RoomInfo.getInstance().getMySelfRole() == 0)
        {
            if (isClassBegin)
            {
                mTvclass.setText(ResourcesUtils.getStrings(mContext, R.string.ys_class_end));
            } else {
                mTvclass.setText(ResourcesUtils.getStrings(mContext, R.string.ys_class_begin));
            }
            setViewState(true, this);
        }else {
            setViewState(false, this);

        }
    }

    /**
     * Changes visibility only between GONE and VISIBLE; a view that is INVISIBLE is left as it is
     * in both branches.
     */
    private void setViewState(boolean isVisibility, View view){

        if (isVisibility){
            if (view.getVisibility()== View.GONE){
                view.setVisibility(View.VISIBLE);
            }
        }else {
            if (view.getVisibility() == View.VISIBLE){
                view.setVisibility(View.GONE);
            }
        }
    }

}
