/*
 * A grid of toolbox icons whose set depends on the local user's role. The constructor first builds
 * five icon widgets with their click handlers, then inflates the grid layout. AddView later
 * chooses widgets by role from RoomInfo and hands them to a new ToolboxAdapter. Each click
 * forwards either to the room controller listener or to a popup singleton, then dismisses the
 * YSToolboxPopupWindow singleton.
 */
package com.daldatia.view.yswidget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.daldatia.R;
import com.daldatia.adapter.ToolboxAdapter;
import com.daldatia.manage.RoomInfo;
import com.daldatia.popupwindow.ResponderPopupWindow;
import com.daldatia.popupwindow.TimerRoomPopupWindow;
import com.daldatia.popupwindow.YSToolboxPopupWindow;
import com.daldatia.utils.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具箱控件
 *
 */
public class YSToolboxView extends LinearLayout{

    private Context mContext;

    //答题器
    private YSIconWidget answerWidget;
    //上传图片(相机)
    private YSIconWidget photoWidget;
    //上传图片(选择照片)
    private YSIconWidget selectPhotoWidget;
    //计时器
    private YSIconWidget timerWidget;
    //抢答器
    private YSIconWidget contestWidget;

    private GridView mGvToolbox;
    /**
     * AddView only appends to this list and never clears it, so calling AddView twice lists each
     * chosen widget twice.
     */
    private List<YSIconWidget> mWidgetList = new ArrayList<>();

    /**
     * May be null. Only the answer, camera and album clicks use it, and each of them checks for
     * null first.
     */
    private YSRoomControllerView.OnRoomControllerListener mOnRoomControllerListener;

    public YSToolboxView(Context context) {
        this(context, null);
    }

    public YSToolboxView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YSToolboxView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // initChildView uses only mContext, not the inflated layout, so it can run before init.
        initChildView();
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.ys_layout_pop_toolbox,this,true);
        mGvToolbox = findViewById(R.id.gv_toolbox);
    }

    private void initChildView() {
        answerWidget = new YSIconWidget(mContext);
        answerWidget.setIconRes(R.mipmap.ys_icon_q_a);
        answerWidget.setText(ResourcesUtils.getStrings(mContext, R.string.answer_panel));
        answerWidget.setListener(new YSIconWidget.OnYSIconWidgetClickListener() {
            @Override
            public void onWidgetClick() {
                // With no listener set, the click still closes the toolbox popup.
                if (mOnRoomControllerListener != null) {
                    mOnRoomControllerListener.answer();
                }
                YSToolboxPopupWindow.getInstance().dismiss();
            }
        });

        photoWidget = new YSIconWidget(mContext);
        photoWidget.setIconRes(R.mipmap.ys_icon_upload_camera);
        photoWidget.setText(ResourcesUtils.getStrings(mContext,R.string.photo_upload));
        photoWidget.setListener(new YSIconWidget.OnYSIconWidgetClickListener() {
            @Override
            public void onWidgetClick() {
                if (mOnRoomControllerListener != null) {
                    mOnRoomControllerListener.uploadCamera();
                }
                YSToolboxPopupWindow.getInstance().dismiss();
            }
        });

        selectPhotoWidget = new YSIconWidget(mContext);
        selectPhotoWidget.setIconRes(R.mipmap.ys_icon_upload_album);
        selectPhotoWidget.setText(ResourcesUtils.getStrings(mContext,R.string.select_photo));
        selectPhotoWidget.setListener(new YSIconWidget.OnYSIconWidgetClickListener() {
            @Override
            public void onWidgetClick() {
                if (mOnRoomControllerListener != null) {
                    mOnRoomControllerListener.uploadPhoto();
                }
                YSToolboxPopupWindow.getInstance().dismiss();
            }
        });

        timerWidget = new YSIconWidget(mContext);
        timerWidget.setIconRes(R.mipmap.ys_icon_timer);
        timerWidget.setText(ResourcesUtils.getStrings(mContext,R.string.ys_timer));
        timerWidget.setListener(new YSIconWidget.OnYSIconWidgetClickListener() {
            @Override
            public void onWidgetClick() {
                // Goes straight to the TimerRoomPopupWindow singleton, whether or not a controller
                // listener is set.
                TimerRoomPopupWindow.getInstance().sendTimer();
                YSToolboxPopupWindow.getInstance().dismiss();
            }
        });

        contestWidget = new YSIconWidget(mContext);
        contestWidget.setIconRes(R.mipmap.ys_icon_contest);
        contestWidget.setText(ResourcesUtils.getStrings(mContext,R.string.ys_pop_responder));
        contestWidget.setListener(new YSIconWidget.OnYSIconWidgetClickListener() {
            @Override
            public void onWidgetClick() {
                ResponderPopupWindow.getInstance().sendResponder();
                YSToolboxPopupWindow.getInstance().dismiss();
            }
        });
    }

    /**
     * 增加控件
     */
    public void AddView(){
        // Role 0 gets all five widgets in this order, and role 2 gets only camera and album. Any
        // other role adds nothing but still gets an adapter, so the grid shows empty. The null
        // check always passes, because the list is created at declaration and never reassigned.
        int role = RoomInfo.getInstance().getMySelfRole();
        if(mWidgetList != null){
            if(role == 0){    //老师
                mWidgetList.add(answerWidget);
                mWidgetList.add(photoWidget);
                mWidgetList.add(selectPhotoWidget);
                mWidgetList.add(timerWidget);
                mWidgetList.add(contestWidget);
            }else if(role == 2){  //学生
                mWidgetList.add(photoWidget);
                mWidgetList.add(selectPhotoWidget);
            }
        }
        // A new adapter is built on every call and replaces the grid's previous one.
        ToolboxAdapter mAdapter = new ToolboxAdapter();
        mAdapter.setData(mWidgetList);
        mGvToolbox.setAdapter(mAdapter);
    }

    public void setRoomControllerListener(YSRoomControllerView.OnRoomControllerListener onRoomControllerListener){
        mOnRoomControllerListener = onRoomControllerListener;
    }
}
