/*
 * Pushes the local user's classroom state to the room through YSRoomInterface.changeUserProperty,
 * using a single shared SetRoomInfo instance. setRoomInformation optionally broadcasts the stored
 * video-mirror flag and then asks RoomDeviceSet for the gift count. publishVideoAfterClass picks a
 * publishstate of 1 or 0 from the local user's role, the RoomControler switches and how full
 * RoomSession.videoList is. setTeacherPenColor and setUserPenColor choose a primaryColor string,
 * either fixed or drawn at random from Config.mColor. Every method reads the local user from
 * YSRoomInterface.getInstance().getMySelf().
 */
package com.daldatia.manage;

import android.content.Context;
import android.text.TextUtils;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;

import com.belbezo.Config;
import com.belbezo.bean.MsgType;
import com.belbezo.manage.RoomControler;
import com.belbezo.utils.SPUtils;

import java.util.Random;

public class SetRoomInfo {
    /**
     * Stays set until resetInstance clears it, after which the next getInstance call builds a new
     * object.
     */
    private static  SetRoomInfo mInstance;

    /**
     * Creation is locked on the class, so concurrent first calls share one object; the field is
     * read again after the lock is released.
     */
    public static SetRoomInfo getInstance(){
        synchronized (SetRoomInfo.class){
            if (mInstance==null)
                mInstance=new SetRoomInfo();
        }
        return mInstance;
    }

    /**
     * Only the static field is cleared; callers that still hold the old reference keep using that
     * object.
     */
    public void resetInstance(){
        if (mInstance!=null ){
            mInstance=null;
        }
    }


    public void setRoomInformation(Context context){
        if(RoomControler.forceMirrorOrNot()){//强制更改视频镜像
            Object isvideomirror = SPUtils.get(context,"classroom", "isVideoMirror",false);
            // A stored value is applied only if it is a Boolean; SPUtils falls back to false when
            // nothing is stored, which still broadcasts false.
            if(isvideomirror!=null&&isvideomirror instanceof Boolean){

                // The target is __allExceptSender, so every other peer gets the flag but the
                // sender does not.
                YSRoomInterface.getInstance().changeUserProperty(YSRoomInterface.getInstance().getMySelf().peerId, MsgType.__allExceptSender.name(), "isVideoMirror",(boolean)isvideomirror);
            }
        }
        // Runs whether or not the mirror flag was forced, keyed by the room serial and the local
        // peerId.
        RoomDeviceSet.getGiftNum(RoomInfo.getInstance().getSerial(),YSRoomInterface.getInstance().getMySelf().peerId,context);  //获取学生打赏 次数
    }

    /**
     * Does nothing if there is no local user; otherwise it sends at most one publishstate change,
     * and some branches send none.
     */
    public void publishVideoAfterClass() {
        RoomUser mYSRoomUser = YSRoomInterface.getInstance().getMySelf();
        if (mYSRoomUser ==null ){
            return;
        }

        if(!RoomControler.isReleasedBeforeClass()){//下课后不允许上台
            if(mYSRoomUser.role==0 ){ //老师，直接上台,发布视频流
                YSRoomInterface.getInstance().changeUserProperty(mYSRoomUser.peerId, MsgType.__all.name(), "publishstate",1);
            }else {
                //自动上台下台 并且满人的情况下不让上台
                if(RoomControler.isAutomaticUp() && RoomSession.videoList.size() < RoomInfo.getInstance().getMaxVideo() &&mYSRoomUser.role==2&&RoomSession.videoList.size()<RoomInfo.getInstance().getMaxVideo()){//自动上台下台
                    YSRoomInterface.getInstance().changeUserProperty(mYSRoomUser.peerId, MsgType.__all.name(), "publishstate",1);
                }else if (!RoomControler.isAutomaticUp()&& RoomControler.isNotLeaveAfterClass() ){ //不能自动上台下台，停止推流
                    YSRoomInterface.getInstance().changeUserProperty(mYSRoomUser.peerId, MsgType.__all.name(), "publishstate",0);
                }
            }
        }else {//下课后允许上台
            // Role 0 is only told to publish when its publishstate is 0, so a user who is already
            // publishing is not sent a repeat.
            if(mYSRoomUser.role==0 && mYSRoomUser.publishstate==0){//老师 之前不是推流的状态，自动推流
                YSRoomInterface.getInstance().changeUserProperty(mYSRoomUser.peerId, MsgType.__all.name(), "publishstate",1);
            }else if(!RoomControler.isAutomaticUp()&& mYSRoomUser.role==2){//学生不能自动上台 停止推流
                YSRoomInterface.getInstance().changeUserProperty(mYSRoomUser.peerId, MsgType.__all.name(), "publishstate",0);
            }else if(RoomControler.isAutomaticUp()&&mYSRoomUser.publishstate==0&&RoomSession.videoList.size()<RoomInfo.getInstance().getMaxVideo()
                    && (mYSRoomUser.role ==2 || mYSRoomUser.role ==0)){//能自动上台,但不是推流状态 且未满人
                YSRoomInterface.getInstance().changeUserProperty(mYSRoomUser.peerId, MsgType.__all.name(), "publishstate",1);
            }
        }

    }

    /**
     * With customised whiteboard colours, the value "2" gives #ED3E3A, any other non-empty value
     * gives #EDEDED, and an empty value sends nothing; without customisation the colour is always
     * #ED3E3A.
     */
    public void setTeacherPenColor() { //老师画笔的颜色
        String mPrimarycolor,mPrimarycolortevcher;
        if(RoomControler.isCustomizeWhiteboard()){ //自定义画笔的颜色
            mPrimarycolortevcher = RoomInfo.getInstance().getWhiteboardcolor();
            if(!TextUtils.isEmpty(mPrimarycolortevcher)){
                if(mPrimarycolortevcher.equals("2") ){
                    mPrimarycolor = "#ED3E3A";
                    YSRoomInterface.getInstance().changeUserProperty(YSRoomInterface.getInstance().getMySelf().peerId, MsgType.__all.name(), "primaryColor",mPrimarycolor);
                }else {
                    mPrimarycolor = "#EDEDED";//rgb(237,237,237)
                    YSRoomInterface.getInstance().changeUserProperty(YSRoomInterface.getInstance().getMySelf().peerId, MsgType.__all.name(), "primaryColor",mPrimarycolor);
                }
            }
        }else {
            mPrimarycolor ="#ED3E3A";
            YSRoomInterface.getInstance().changeUserProperty(YSRoomInterface.getInstance().getMySelf().peerId, MsgType.__all.name(), "primaryColor",mPrimarycolor);
        }

    }

    /**
     * Acts only when the given user is the local user; a null user or another peer returns without
     * sending anything.
     */
    public void setUserPenColor(RoomUser mRoomuser) {
        String mPrimarycolor;
        int themeColorIndex;
        if(mRoomuser==null ||!mRoomuser.peerId.equals(YSRoomInterface.getInstance().getMySelf().peerId)) return;
        //判断是否是一对一
        if(RoomInfo.getInstance().isOneToOne()){
            //一对一小班课用本地的预设颜色进行
            if(mRoomuser.role== 0){ //老师发布红色
                mPrimarycolor ="#FF0000";
                YSRoomInterface.getInstance().changeUserProperty(YSRoomInterface.getInstance().getMySelf().peerId, MsgType.__all.name(), "primaryColor",mPrimarycolor);
            }else {
                mPrimarycolor ="#000000";//其他角色发布黑色画笔
                YSRoomInterface.getInstance().changeUserProperty(YSRoomInterface.getInstance().getMySelf().peerId, MsgType.__all.name(), "primaryColor",mPrimarycolor);
            }

        }else { //大班课走这里
            if(RoomControler.isCustomizeWhiteboard()){//在自定义的白板画笔的颜色中进行随机分配
                // Picks an index from 0 to 23, so Config.mColor needs at least 24 entries.
                themeColorIndex = new Random().nextInt(24);
                String mPrimarycolortevcher = RoomInfo.getInstance().getWhiteboardcolor();
                if(TextUtils.isEmpty(mPrimarycolortevcher)){
                    // The +1 with %24 keeps the index in range: 23 wraps to 0 and 5 becomes 6.
                    mPrimarycolor = com.belbezo.Config.mColor[(themeColorIndex+1)%24];
                    YSRoomInterface.getInstance().changeUserProperty(YSRoomInterface.getInstance().getMySelf().peerId, MsgType.__all.name(), "primaryColor",mPrimarycolor);
                }else {
                    if(mPrimarycolortevcher.equals(themeColorIndex)){
                        mPrimarycolor = com.belbezo.Config.mColor[(themeColorIndex+1)%24];
                        YSRoomInterface.getInstance().changeUserProperty(YSRoomInterface.getInstance().getMySelf().peerId, MsgType.__all.name(), "primaryColor",mPrimarycolor);
                    }else {
                        mPrimarycolor = com.belbezo.Config.mColor[themeColorIndex];
                        YSRoomInterface.getInstance().changeUserProperty(YSRoomInterface.getInstance().getMySelf().peerId, MsgType.__all.name(), "primaryColor",mPrimarycolor);
                    }
                }
            }else {//画笔的颜色是随机的，跳过下标为2的颜色
                themeColorIndex = new Random().nextInt(24);
                // Index 2 is never used because it becomes 3, so colour 3 comes up with chance
                // 2/24 and every other index with 1/24.
                if( themeColorIndex == 2 ){
                    themeColorIndex = themeColorIndex +1;
                }
                mPrimarycolor = com.belbezo.Config.mColor[themeColorIndex];
                YSRoomInterface.getInstance().changeUserProperty(YSRoomInterface.getInstance().getMySelf().peerId, MsgType.__all.name(), "primaryColor",mPrimarycolor);
            }
        }

    }
}
