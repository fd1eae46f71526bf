/*
 * An image button that minimizes or restores whiteboard windows through MultiWhiteboardManager
 * when clicked. It hides itself unless the local user is a teacher and the room is in
 * multi-whiteboard mode.
 */
package com.daldatia.view.yswidget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import gardavex.bean.RoomUser;

import com.daldatia.R;
import com.daldatia.manage.RoomInfo;
import com.belbezo.manage.MultiWhiteboardManager;
import com.belbezo.manage.RoomControler;

public class YSWindowFolderView extends AppCompatImageView implements View.OnClickListener{
    public YSWindowFolderView(Context context) {
        this(context, null);
    }

    public YSWindowFolderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Both shorter constructors chain here. Role and mode are checked only once, during
     * construction.
     */
    public YSWindowFolderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOnClickListener(this);
        setBackgroundResource(R.drawable.ys_selector_window_folder);

        // 非老师则隐藏
        if (RoomInfo.getInstance().getMySelfRole() != RoomUser.ROLE_TYPE_TEACHER) {
            setVisibility(GONE);
        }

        // 非多白板模式则隐藏
        if (!RoomControler.isMultiWhiteboard()) {
            setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        MultiWhiteboardManager.getInstance().minOrResetWindow();
    }
}
