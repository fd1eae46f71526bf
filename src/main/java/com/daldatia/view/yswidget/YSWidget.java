/*
 * A clickable icon-over-label tile that flips between two states; subclasses decide what the
 * states mean and what each flip does. Callers set the type, peer id, source id, optional stream
 * id and listener first, then call build(). build() draws the icon and default label, then hands
 * control to buildFinish so the subclass can sync the state from outside data. Each click toggles
 * the shared isSwitch flag, redraws icon and label, calls switchWidget with the new state, and
 * finally reports the type to the listener.
 */
package com.daldatia.view.yswidget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldatia.R;
import com.daldatia.listener.OnYSWidgetClickListener;

public abstract class YSWidget extends LinearLayout implements View.OnClickListener {
    /**
     * Its selected flag shows the state: selected while off, cleared while on (see updateView),
     * and also cleared while disabled by setWidgetEnabled.
     */
    private ImageView mImageView;
    private TextView mTextView;

    /**
     * 功能type
     */

    // 单个
    public static final int TYPE_WIDGET_SINGLE_ANSWER = 1000 + 1; //回答问题

    /**
     * One-shot actions are numbered from 1001 and on/off toggles from 2001; YSWidgetSwitchIcon
     * picks its icon, texts and actions by switching on these values through getType().
     */
    public static final int TYPE_WIDGET_SINGLE_UPLOAD_CAMERA = 1000 + 2;//打开相机

    public static final int TYPE_WIDGET_SINGLE_UPLOAD_ALBUM = 1000 + 3;//打开相册

    public static final int TYPE_WIDGET_SINGLE_GIFT = 1000 + 4;        //给学生单个礼物

    public static final int TYPE_WIDGET_SINGLE_GIFT_ALL = 1000 + 5;        //给班级添加礼物

    public static final int TYPE_WIDGET_SINGLE_BACKOUT = 1000 + 6; //撤回

    public static final int TYPE_WIDGET_SINGLE_BACKOUT_ALL = 1000 + 7; //全体撤回

    public static final int TYPE_WIDGET_SINGLE_TIMER = 1000 + 8; //计时器

    public static final int TYPE_WIDGET_SINGLE_CONTEST = 1000 + 9; //竞赛计时器

    // 开关/切换
    public static final int TYPE_WIDGET_SWITCH_AUDIO = 2000 + 1;           //单个开关麦克风

    public static final int TYPE_WIDGET_SWITCH_AUDIO_ALL = 2000 + 2;       //全部开关麦克风

    public static final int TYPE_WIDGET_SWITCH_CHAT = 2000 + 3;            //单个开关聊天

    public static final int TYPE_WIDGET_SWITCH_CHAT_ALL = 2000 + 4;        //全部开关聊天

    public static final int TYPE_WIDGET_SWITCH_VIDEO = 2000 + 5;           //单个开关视频

    public static final int TYPE_WIDGET_SWITCH_DRAW = 2000 + 6;            //单个开关涂鸦

    public static final int TYPE_WIDGET_SWITCH_STAGE = 2000 + 7;           //单个开关上台

    public static final int TYPE_WIDGET_SWITCH_FOCUS = 2000 + 8;           //单个用户聚焦

    public static final int TYPE_WIDGET_SWITCH_TRANSFORM = 2000 + 9;         //切换视频镜像

    //功能类型
    private int mType ;
    //标识打开状态true和关闭状态false
    private boolean isSwitch;

    /**
     * Public so subclasses can load resources and preferences with it; it is the context given to
     * the constructor.
     */
    public Context mContext;

    //绑定的用户id
    private  String mPeerId;
    //绑定的设备id
    private String mSourceId;


    /**
     * Optional; when null, a click still toggles the state and runs switchWidget but reports to no
     * one.
     */
    private OnYSWidgetClickListener mOnYSWidgetClickListener;

    public YSWidget(Context context) {
        super(context);

        mContext = context;

        // Inflating with attachToRoot true makes the layout's children part of this view, which
        // the findViewById calls just below depend on.
        LayoutInflater.from(context).inflate(R.layout.ys_widget,this,true);

        mImageView = (ImageView) findViewById(R.id.ys_widget_iv);
        mTextView = (TextView) findViewById(R.id.ys_widget_tv);

        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);

        setOnClickListener(this);
        // Wraps its width but fills the parent's height, and bottom gravity keeps icon and label
        // at the lower edge.
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT));

    }

    public void setOnYSWidgetClickListener(OnYSWidgetClickListener listener){
        mOnYSWidgetClickListener = listener;
    }

    public void setType(int type){
        mType = type;
    }

    public int getType(){
        return mType;
    }

    public  void setPeerId(String id) {
        mPeerId = id;
    }

    public  void setSourceId(String sourceId) {
        mSourceId = sourceId;
    }


    private String mStreamId;
    public void setStreamId(String streamId) {
        mStreamId = streamId;
    }

    public String getStreamId() {
        return mStreamId;
    }

    public String getPeerId() {
        return mPeerId;
    }

    /**
     * Marks the icon selected, the "off" look; a later setSwitch or click overrides it through
     * updateView.
     */
    private void setIcon(){
        mImageView.setImageResource(setIconRes());
        mImageView.setSelected(true);

    }
    /**
     * Example: isSwitch true gives an unselected icon and the setSwitchText label. The label
     * changes only when both texts are non-empty; otherwise the current label stays.
     */
    private void updateView() {
        //改变状态
        mImageView.setSelected(!isSwitch);

       if (!TextUtils.isEmpty(setSwitchText()) && !TextUtils.isEmpty(setText())) {
           mTextView.setText(isSwitch ? setSwitchText():setText());
       } else {
           return;
       }
    }

    private void setTextView(){
        mTextView.setText(setText());
    }

    /**
     * setIconRes, setText and buildFinish read the type and ids, so setType, setPeerId and
     * setSourceId must come before this call.
     */
    public void build(){
        setIcon();
        setTextView();
        buildFinish(mPeerId, mSourceId);
    }

    /**
     * The flag is flipped before switchWidget, so the subclass receives the new state; the
     * listener is told last, after the subclass has acted.
     */
    @Override
    public void onClick(View v) {

        isSwitch = !isSwitch;
        updateView();
        switchWidget(isSwitch, mPeerId, mSourceId);

        if (mOnYSWidgetClickListener != null){
            mOnYSWidgetClickListener.onWidgetClick(mType);
        }
    }

    /**
     * Disabling forces the icon to its selected look and dims it to 30% opacity, and the given
     * text replaces the label. Enabling restores full opacity and shows the selected look only
     * while off. setEnabled also stops Android from delivering clicks to this view.
     */
    public void setWidgetEnabled(boolean enabled, String str) {
        mImageView.setSelected(!enabled || !isSwitch);
        mImageView.setAlpha(enabled ? (float) 1 : (float) 0.3);

        mTextView.setText(str);

        setEnabled(enabled);
    }

    /**
     * Changes the shown state without calling switchWidget, so subclasses can mirror outside state
     * without sending anything back.
     */
    public void setSwitch(boolean bSwitch) {
        isSwitch = bSwitch;
        updateView();
    }

    public abstract int setIconRes();

    public abstract String setText();

    public abstract String setSwitchText();

    /**
     * selected is the state after the toggle; peerId and sourceId are the ids this widget was
     * bound to.
     */
    public abstract void switchWidget(boolean selected, String peerId, String sourceId);

    public abstract void buildFinish(String peerId, String sourceId);

}
