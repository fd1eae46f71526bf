/*
 * Lets a user pick a rotation period and then cycles students through the room's limited video
 * seats on a timer. showPollingPop builds and shows the dialog. The arrows, the text field and
 * confirm set the static period, and confirm starts a MyTimeTask. Each tick of that task fills the
 * on-stage and off-stage lists from the room's role-2 users, steps one on-stage user down and then
 * one off-stage user up. While polling, room events fed through AddRoomuser, removeRoomuser and
 * TeacherAddRoomuser keep the two lists current, and dragged users are never stepped down; release
 * stops the task and clears all this shared state.
 */
package com.daldatia.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;

import com.daldatia.R;
import com.daldatia.manage.RoomInfo;
import com.daldatia.manage.RoomSession;
import com.belbezo.bean.MsgType;
import com.belbezo.utils.MyTimeTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频轮训 界面弹框
 */
public class VideoPollPopupWindow implements View.OnClickListener {

    /**
     * Single shared instance; resetInstance nulls it, so the next getInstance builds a fresh
     * object while the static mTime keeps its value.
     */
    private static VideoPollPopupWindow instance;

    /**
     * Rebuilt by each showPollingPop and set to null by dismiss only when it was actually showing.
     */
    private PopupWindow mPollPopupWindow;

    private ViewGroup contentView;

    private EditText mEdittime;

    private ImageView mIvarrowTop,mIvarrowBut,mIvClose;

    private Button mSure;

    /**
     * Rotation period, passed to the timer as mTime*1000 and kept in 10..99 by the verify, editor
     * and arrow paths; being static it starts at 20 and survives resetInstance.
     */
    private static int mTime=20;

    private Context mContext;


    /**
     * Order matters: stepUp raises the first usable off-stage entry and stepDown lowers the first
     * usable on-stage entry, while TeacherAddRoomuser re-appends a changed user at the end, which
     * is what makes the lists rotate.
     */
    private List<RoomUser> mStepuplist= Collections.synchronizedList(new ArrayList<RoomUser>());//保存上台用户
    private List<RoomUser> mStepdownlist=Collections.synchronizedList(new ArrayList<RoomUser>());//保存下台用户
    /**
     * Peer ids that stepDown must skip; they are only added while polling, and each pid is stored
     * once.
     */
    private List<String> mDragUsers=Collections.synchronizedList(new ArrayList<String>());//保存拖动用户


    /**
     * Set true by startTime and false by release; the list-maintenance methods ignore events while
     * it is false.
     */
    private boolean isPolling=false;

    private MyTimeTask myTimeTask=null;

    /**
     * Told true when the dialog opens and false when it closes, both from dismiss() and from the
     * popup's own dismiss listener, so it can receive false twice.
     */
    private onPollingStatus onPollingStatus;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static VideoPollPopupWindow getInstance(){
        if(instance== null){
            instance = new VideoPollPopupWindow();
        }
        return instance;
    }

    /**
     * Clears the static reference before releasing, so release still runs on this object, stopping
     * its timer and emptying its lists.
     */
    public void resetInstance(){
        instance = null;
        release();
    }

    public VideoPollPopupWindow() {

    }

    private void initPopupWindow() {

        // Inflated without a parent and measured with unspecified specs; the fixed 256 by 180 dp
        // size is applied to the popup below.
        contentView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.ys_video_poll, null);

        contentView.measure(0,0);

        mEdittime = (EditText) contentView.findViewById(R.id.edit_time);
        mIvarrowTop= (ImageView) contentView.findViewById(R.id.iv_arrow_right);
        mIvarrowBut= (ImageView) contentView.findViewById(R.id.iv_arrow_left);
        mSure=(Button)contentView.findViewById(R.id.but_sure);
        mIvClose=(ImageView)contentView.findViewById(R.id.ys_close);

        mIvarrowTop.setOnClickListener(this);
        mIvarrowBut.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mSure.setOnClickListener(this);

        mEdittime.setText(String.valueOf(mTime));
        mEdittime.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE){
                     // Clamps only when the typed value is out of range; an in-range value is not
                     // written to mTime here, verifyTime() picks it up on confirm. Empty or
                     // non-numeric text falls back to the current mTime.
                     int Time=typedTime();
                    //限制在10到99之间
                    if(Time>99){
                        mTime=99;
                        mEdittime.setText(String.valueOf(mTime));
                    }
                    if(Time<10){
                        mTime=10;
                        mEdittime.setText(String.valueOf(mTime));
                    }
                }
                return false;
            }
        });
        mPollPopupWindow=new PopupWindow(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // The fixed size from dimension resources replaces the WRAP_CONTENT values given to the
        // constructor.
        mPollPopupWindow.setHeight((int) mContext.getResources().getDimension(R.dimen.dp_180));
        mPollPopupWindow.setWidth((int) mContext.getResources().getDimension(R.dimen.dp_256));
        mPollPopupWindow.setContentView(contentView);
        mPollPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Focusable so the EditText can take the soft keyboard, which SOFT_INPUT_ADJUST_RESIZE
        // above applies to.
        mPollPopupWindow.setFocusable(true);
        mPollPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onPollingStatus!=null){
                    onPollingStatus.setStatus(false);
                }
            }
        });
        mPollPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPollPopupWindow.setOutsideTouchable(false);
    }

    /**
     * The context must be an Activity, since its decor view is the anchor. Any previous dialog is
     * dismissed first and a new view tree is built on every call, so the field starts from mTime.
     */
    public void showPollingPop(Context context, onPollingStatus listener) {
        this.mContext=context;


        this.onPollingStatus=listener;
        dismiss();

        initPopupWindow();

        // A popup just built by initPopupWindow is not showing yet, so the listener is told true
        // and the dialog is centred.
        if (!mPollPopupWindow.isShowing()){
            if (listener!=null) {
                listener.setStatus(true);
            }
            mPollPopupWindow.showAtLocation(((Activity)mContext).getWindow().getDecorView(), Gravity.CENTER,0,0);

        }
    }
    /**
     * Notifies false even when nothing is showing; the popup reference is dropped only after a
     * real dismissal, which also fires the dismiss listener.
     */
    public void dismiss(){
        if (onPollingStatus!=null){
            onPollingStatus.setStatus(false);
        }
        if (mPollPopupWindow!=null&&mPollPopupWindow.isShowing()){
            mPollPopupWindow.dismiss();
            mPollPopupWindow=null;
        }
    }

    public interface onPollingStatus {
        void setStatus(boolean isPolling);
    }

    /**
     * Confirm must run verifyTime before startTime so the timer is built from the clamped field
     * value; startTime then closes the dialog itself.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
         if(id == R.id.ys_close){
            //取消
            dismiss();

        }else if(id == R.id.iv_arrow_right){//    计时器增加按钮
            //增加
            addTextNums();
        }else if(id == R.id.iv_arrow_left){// 计时器减少按钮
            //减少
            reduceTextNums();
        }else if(id == R.id.but_sure){
            //确认
             verifyTime();

            //开始轮询
            startTime();


        }
    }

    // The typed period, or the current mTime when the text is empty or not a number.
    private int typedTime() {
        try {
            return Integer.parseInt(mEdittime.getText().toString().trim());
        } catch (NumberFormatException e) {
            return mTime;
        }
    }

    //验证时间
    private void verifyTime() {
        if(mEdittime!=null) {
           // Same 10..99 clamp as the editor action, but here an in-range value is also stored,
           // e.g. "25" gives a 25 s period. Empty text keeps the current mTime.
           int Time=typedTime();

            mTime=Time;
            if(Time>99){
                mTime=99;
            }
            if(Time<10){
                mTime=10;
            }

            mEdittime.setText(String.valueOf(mTime));
        }
    }

    /**
     * 设置拖动通过补位重新轮询,将避免轮询其他人
     * 当前真正拖动的人
     * @param pid
     */
    public void setAddDragPid(String pid){
         // Ignored unless polling; a pid reported again is not stored twice.
         if (isPolling&&(!TextUtils.isEmpty(pid))){
            if (!getmDragUsers().contains(pid)){
                getmDragUsers().add(pid);
            }
        }
    }


    /**
     * 移除拖动用户
     * @param pid 人员ID
     */
    public void removeDragPid(String pid){

        // Removes only the first match, which suffices because setAddDragPid stores each pid once.
        if (isPolling&& !TextUtils.isEmpty(pid) && getmDragUsers().size()>0){
            if (getmDragUsers().contains(pid)) {
                Iterator<String> iterator = getmDragUsers().iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().equals(pid)) {
                        iterator.remove();
                        return;
                    }
                }
            }
        }
    }

    /**
     * The lock is released on return, so callers that iterate must hold the list's own monitor, as
     * stepUp and stepDown do.
     */
    public List<RoomUser> getmStepuplist() {
         synchronized (mStepuplist){
            return mStepuplist;
        }
    }

    public List<RoomUser> getmStepdownlist() {
         synchronized (mStepdownlist){
            return mStepdownlist;
        }
    }
    public List<String> getmDragUsers() {

         synchronized (mDragUsers){
            return mDragUsers;
        }
    }

    //对增加人员进行存储
    public void AddRoomuser(RoomUser user){
         // Sorted by the publishstate carried by the given object, with no duplicate check, so the
         // same peer can be added twice.
         if (isPolling){
             if (user==null)return;
             if (user.publishstate>0)//大于0为上讲台状态
             {
                 getmStepuplist().add(user);
             }else {//下台人员

                 getmStepdownlist().add(user);
             }
        }
    }
    //对减少人员进行存储
    public void removeRoomuser(RoomUser user){
         // Picks the list by the given user's publishstate and removes the first entry with the
         // same peerId; if the state changed since it was added, the entry sits in the other list
         // and stays.
         if (isPolling){
             if (user==null)return;
             if (user.publishstate>0) {
                 Iterator<RoomUser> iterator = getmStepuplist().iterator();
                 while (iterator.hasNext()) {
                     if (user.peerId.equals(iterator.next().peerId)) {
                         iterator.remove();
                         return;
                     }
                 }
             }else {
                 Iterator<RoomUser> iterator = getmStepdownlist().iterator();
                 while (iterator.hasNext()) {
                     if (user.peerId.equals(iterator.next().peerId)) {
                         iterator.remove();
                         return;
                     }
                 }
             }
        }
    }


    //对增加人员在上下台或退出房间操作时,重置信息
    public void TeacherAddRoomuser(RoomUser user){

        // Moves the user: it is dropped from both lists and re-appended at the end of the list
        // matching its current publishstate. Example: off-stage [A,B], on-stage [C]; C stepping
        // down gives off-stage [A,B,C] and on-stage [], then A stepping up gives [B,C] and [A].
        if (isPolling){
         if (user==null)return;

        Iterator<RoomUser> upIterator = getmStepuplist().iterator();
        while (upIterator.hasNext()){
            if (user.peerId.equals(upIterator.next().peerId)){
                upIterator.remove();
                break;
            }
        }
        Iterator<RoomUser> downIterator = getmStepdownlist().iterator();
        while (downIterator.hasNext()){
            if (user.peerId.equals(downIterator.next().peerId)){
                downIterator.remove();
                break;
            }
        }
        if (user.publishstate>0) {
            getmStepuplist().add(user);
        }else {//下台时去除拖动人员信息
            getmStepdownlist().add(user);

            removeDragPid(user.peerId);
        }
        // With nobody left off stage there is no one to rotate in, so polling ends; delMsgPolling
        // must run before release because it acts only while isPolling is still true.
        if (getmStepdownlist().size()==0){

            delMsgPolling();

            release();
        }
        }

    }


    /**
     * 进入计时轮询
     */
    private void  startTime(){
        // A first start clears leftovers, while a restart during polling only stops the old timer
        // and keeps the lists, so the rotation order carries over.
        if(!isPolling){
            release();
        }else if (myTimeTask!=null){
            myTimeTask.stop();
        }
        // The period passed is mTime*1000, so the default 20 gives 20000; each tick runs on the
        // timer's thread.
        myTimeTask=new MyTimeTask(mTime*1000, new TimerTask() {
            @Override
            public void run() {
                initData();

                // stepDown acts only when the seats are full and stepUp only when one is free, so
                // a tick frees a seat first, and the 300 ms pause comes before stepUp checks
                // RoomSession.videoList again.
                stepDown();

                SystemClock.sleep(300);

                stepUp();

            }
        });
        myTimeTask.start();
        // Set only after the timer starts; until then the list methods ignore room events.
        isPolling=true;

        // Publishes a room-wide "VideoPolling" message with the local peer id; delMsgPolling
        // deletes it using the same names.
        YSRoomInterface.getInstance().pubMsg("VideoPolling","VideoPolling",MsgType.__all.name(),"",true,null,YSRoomInterface.getInstance().getMySelf().peerId);

        dismiss();
    }

    //上台操作
    private void stepUp(){
         // Needs a free seat; walks the off-stage list in order and raises the first user whose
         // live record, looked up by peerId, is still at publishstate 0, then stops, so at most
         // one user goes up per tick.
         if (RoomSession.videoList.size()<RoomInfo.getInstance().getMaxVideo()&&getmStepdownlist().size()>0){
            synchronized (mStepdownlist){ for (RoomUser roomUser:getmStepdownlist()){
                RoomUser user=YSRoomInterface.getInstance().getUser(roomUser.peerId);
                if (user!=null&&user.publishstate==0){

                    // When all audio is muted, publishstate and a mic object with mute 1 are set
                    // in one property change, keeping the user's afail value.
                    if (RoomSession.isAllNoAudio) {//全体禁言时轮训无需恢复音频
                        HashMap<String, Object> properties=new HashMap<String, Object>();
                        JSONObject jsonObject=new JSONObject();
                        try {
                            jsonObject.put("mute",1);
                            jsonObject.put("afail",user.mic.afail);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        properties.put("publishstate",1);
                        properties.put("mic",jsonObject);
                        YSRoomInterface.getInstance().changeUserProperty(user.peerId, MsgType.__all.name(), properties);
                    }else {
                        YSRoomInterface.getInstance().changeUserProperty(user.peerId, MsgType.__all.name(), "publishstate", 1);
                    }
                    break;
                }
            }
            }
        }
    }


    //下台操作
    private void stepDown(){
        // Acts only when the seats are exactly full and someone waits off stage; lowers the first
        // on-stage user who is not being dragged and whose live state is above 0, at most one per
        // tick.
        if (RoomSession.videoList.size()==RoomInfo.getInstance().getMaxVideo()&&getmStepdownlist().size()>0&&getmStepuplist().size()>0){
             synchronized (mStepuplist){ for (RoomUser roomUser:getmStepuplist()){
                 RoomUser user=YSRoomInterface.getInstance().getUser(roomUser.peerId);
                if (user!=null&&!getmDragUsers().contains(user.peerId)){
                    if (user.publishstate>0) {
                        YSRoomInterface.getInstance().changeUserProperty(user.peerId, MsgType.__all.name(), "publishstate", 0);
                        break;
                    }
                }
            }
            }
        }
    }

    //初始化声明对象
    private void initData(){
         // Seeds the lists only when both are empty, as on the first tick after release; role 2
         // users are sorted by their current publishstate.
         if (getmStepuplist().size()==0&&getmStepdownlist().size()==0) {

            for(RoomUser roomuser:YSRoomInterface.getInstance().getUsers().values()){

            if (roomuser!=null&&roomuser.role==2){//只需把学生的加入，老师不做相应操作

                    if (roomuser.publishstate>0) {
                        getmStepuplist().add(roomuser);
                    }else {

                        getmStepdownlist().add(roomuser);
                    }
                }
            }
        }
    }
    //点击增加
    private void addTextNums() {
        // Adds one and wraps 99 to 10, then reads mTime back from the field; expects the field to
        // hold a number.
        if(mEdittime!=null){
            int Time= Integer.parseInt(mEdittime.getText().toString().trim())+1;
            if(Time>99){
                mEdittime.setText(String.valueOf(10));
            }else{
                mEdittime.setText(String.valueOf(Time));
            }
            mTime=Integer.parseInt(mEdittime.getText().toString().trim());
        }
    }
    //点击减少
    private void reduceTextNums() {
        // Subtracts one and wraps below 10, e.g. 11 becomes 10 and 10 becomes 99.
        if(mEdittime!=null){
            int Time= Integer.parseInt(mEdittime.getText().toString().trim())-1;
            if(Time<10){
                mEdittime.setText(String.valueOf(99));
            }else {
                mEdittime.setText(String.valueOf(Time));
            }
            mTime=Integer.parseInt(mEdittime.getText().toString().trim());
        }
    }

    //释放调用

    public void release(){
         // Stops the timer before clearing the lists; isPolling goes false last, and from then on
         // the list methods ignore events.
         if (myTimeTask!=null){
            myTimeTask.stop();
            myTimeTask=null;
        }
        getmStepuplist().clear();

        getmStepdownlist().clear();

        getmDragUsers().clear();

        isPolling=false;

    }
    /**
     * 删除信令
     */
    public void delMsgPolling(){
        // Deletes the message only while polling, so it must be called before release.
        if (isPolling){

            YSRoomInterface.getInstance().delMsg("VideoPolling","VideoPolling",MsgType.__all.name(),"");
        }
    }
}
