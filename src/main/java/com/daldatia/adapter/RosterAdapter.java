/*
 * Lists the users in a room, one row each, with a device icon, nickname, gift count and three
 * controls: publishing, chat permission and eviction. Each row reads flags from the user's
 * properties map and from the RoomSession and RoomInfo statics to decide which controls are dimmed
 * or disabled. Clicks change no local state. They send property changes or an eviction through the
 * YSRoomInterface singleton, and a row changes only when it is bound again with updated user data.
 */
package com.daldatia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;

import com.daldatia.R;
import com.daldatia.dialog.YSDialog;
import com.daldatia.dialog.YSNoticeDialog;
import com.daldatia.manage.RoomInfo;
import com.daldatia.manage.RoomSession;
import com.daldatia.utils.toast.ToastUtils;
import com.belbezo.bean.MsgType;
import com.ixsara.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RosterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Adapter-owned roster list; setRoomUserList refills it.
     */
    private ArrayList<RoomUser> mRoomUsers =new ArrayList<>();
    /**
     * Scratch map reused for the multi-property publish request; it is cleared before each use, so
     * values from an earlier click are not sent again.
     */
    private HashMap<String,Object> map=new HashMap<>();

    public RosterAdapter( Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Copies the given users into the adapter's list; this method issues no notify call of its
     * own.
     */
    public void setRoomUserList(ArrayList<RoomUser> mRoomUsers){
        this.mRoomUsers.clear();
        this.mRoomUsers.addAll(mRoomUsers);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ys_item_roster, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FileViewHolder fileViewHolder = (FileViewHolder) holder;
        final RoomUser roomUser = mRoomUsers.get(position);
        // When the user or its properties map is null, nothing is bound and no listeners are set,
        // so the row keeps whatever its holder showed last.
        if (null!=roomUser&&null!=roomUser.properties){
            setRosterType(roomUser,fileViewHolder.mType);
            fileViewHolder.mName.setText(roomUser.nickName);

            // True when the disablechat property is true. Both the chat icon and the chat click
            // handler follow this value, which is fixed at bind time.
            final boolean isSpeak=Tools.isTrue(roomUser.properties.get("disablechat"));
            // Full opacity is restored first because the role check below may dim it again for
            // this row.
            fileViewHolder.mChat.setAlpha(1.0F);
            if (isSpeak) {
                fileViewHolder.mChat.setImageResource(R.mipmap.ys_icon_no_speak);
            } else {
                fileViewHolder.mChat.setImageResource(R.mipmap.ys_icon_speak);
            }

            // role 1: the listed user; role 4: the current user (no roster controls)
            if (roomUser.role==1||RoomInfo.getInstance().getMySelfRole()==4){
                // The else branch undoes this dimmed, disabled state, so a reused holder does not
                // keep disabled buttons, a dimmed kick icon or a hidden gift label.
                fileViewHolder.mPublish.setAlpha(0.3F);
                fileViewHolder.mChat.setAlpha(0.3F);
                fileViewHolder.mKick.setAlpha(0.3F);
                fileViewHolder.mPublish.setEnabled(false);
                fileViewHolder.mChat.setEnabled(false);
                fileViewHolder.mKick.setEnabled(false);

                fileViewHolder.mFLKick.setEnabled(false);
                fileViewHolder.mFLChat.setEnabled(false);
                fileViewHolder.mFLPublish.setEnabled(false);
                fileViewHolder.mGift.setVisibility(View.GONE);
            }else {
                fileViewHolder.mKick.setAlpha(1.0F);
                fileViewHolder.mPublish.setEnabled(true);
                fileViewHolder.mChat.setEnabled(true);
                fileViewHolder.mKick.setEnabled(true);

                fileViewHolder.mFLKick.setEnabled(true);
                fileViewHolder.mFLChat.setEnabled(true);
                fileViewHolder.mFLPublish.setEnabled(true);
                fileViewHolder.mGift.setVisibility(View.VISIBLE);
                // When class has not begun, the publish control stays enabled but dimmed, and its
                // click handler returns at once.
                if (RoomSession.isClassBegin){
                    fileViewHolder.mPublish.setAlpha(1.0F);
                    // Any positive publishstate shows the publishing icon.
                    if (roomUser.publishstate>0){
                        fileViewHolder.mPublish.setImageResource(R.mipmap.ys_icon_publish);
                    }else {
                        fileViewHolder.mPublish.setImageResource(R.mipmap.ys_icon_unpublish);
                    }
                }else {
                    fileViewHolder.mPublish.setAlpha(0.3F);
                }

                //处理礼物数
                int giftNumber=0;
                // A missing giftnumber key counts as zero.
                if (roomUser.properties.containsKey("giftnumber")){
                    giftNumber=Tools.objectToInt(roomUser.properties.get("giftnumber"));
                }
                String text="";
                // Caps the label: 150 gifts show "x 99+", 99 show "x 99", and no key shows "x 0".
                if (giftNumber>99){
                    text="x 99+";
                }else {
                    text="x "+giftNumber;
                }
                fileViewHolder.mGift.setText(text);
            }

            // Listeners go on the frame layouts around the icons, whose enabled state the role
            // branch above switches.
            fileViewHolder.mFLPublish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!RoomSession.isClassBegin){
                        return;
                    }

                    int videoCount = RoomSession.videoList.size();
                    // Refuses to start another stream once the number of videos reaches the room
                    // maximum, e.g. 6 of 6. Stopping a stream is not blocked by this check.
                    if (roomUser.publishstate!=RoomUser.PUBLISH_STATE && videoCount >= RoomInfo.getInstance().getMaxVideo()) {
                        ToastUtils.show(mContext, R.string.ys_publish_tip);
                        return;
                    }

                    // A user already at PUBLISH_STATE is set back to PUBLISH_STATE_NONE, and the
                    // change is addressed to __all.
                    if (roomUser.publishstate==RoomUser.PUBLISH_STATE){
                        YSRoomInterface.getInstance().changeUserProperty(roomUser.peerId, MsgType.__all.name(), "publishstate", RoomUser.PUBLISH_STATE_NONE);
                    }else {
                        String id = "";
                        // In a big room the start request is addressed to the user's own peer id;
                        // otherwise it goes to __all.
                        if (RoomSession._bigroom){
                            id=roomUser.peerId;
                        }else {
                            id= MsgType.__all.name();
                        }

                        // While the room-wide no-audio flag is set, publishstate and a mic object
                        // go out together in one call. The mic object carries mute 1 and the
                        // user's current afail value.
                        if (RoomSession.isAllNoAudio) {
                            map.clear();
                            JSONObject jsonObject=new JSONObject();
                            try {
                                jsonObject.put("mute",1);
                                jsonObject.put("afail",roomUser.mic.afail);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            map.put("publishstate", RoomUser.PUBLISH_STATE);
                            map.put("mic", jsonObject);
                            YSRoomInterface.getInstance().changeUserProperty(roomUser.peerId,id,map);
                        }else {
                            // Without the room-wide flag, only publishstate changes.
                            YSRoomInterface.getInstance().changeUserProperty(roomUser.peerId, id, "publishstate", RoomUser.PUBLISH_STATE);
                        }
                    }
                }
            });

            fileViewHolder.mFLChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the opposite of the disablechat value seen at bind time, addressed to
                    // __all.
                    if (isSpeak){
                        YSRoomInterface.getInstance().changeUserProperty(roomUser.peerId, MsgType.__all.name(), "disablechat",false);
                    }else {
                        YSRoomInterface.getInstance().changeUserProperty(roomUser.peerId, MsgType.__all.name(), "disablechat",true);
                    }
                }
            });

            fileViewHolder.mFLKick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is built on every click, and eviction is requested only from
                    // its confirm callback.
                    YSNoticeDialog dialog = new YSNoticeDialog(mContext);
                    dialog.setTitle(mContext.getString(R.string.ys_notice));
                    dialog.setMessage(mContext.getString(R.string.ys_notice_kick));
                    dialog.canceledOnTouchOutside(false);
                    dialog.setListener(new YSDialog.OnYSDialogListener() {
                        @Override
                        public void onSureClick(String content) {
                            YSRoomInterface.getInstance().evictUser(roomUser.peerId,1);
                        }
                    });

                    if (!dialog.isShowing()){
                        dialog.show();
                    }
                }
            });
        }
    }

    /**
     * Picks the icon from the devicetype property. An unlisted value, a missing key or a null
     * properties map all show the unknown-device icon.
     */
    private void setRosterType(RoomUser roomUser,ImageView imageView){
        if (null!=roomUser&&null!=roomUser.properties&&roomUser.properties.containsKey("devicetype")){
            switch ((String)roomUser.properties.get("devicetype")){
                case "AndroidPad":
                    imageView.setImageResource(R.mipmap.ys_icon_androidphone);
                    break;
                case "iPad":
                    imageView.setImageResource(R.mipmap.ys_icon_ipad);
                    break;
                case "AndroidPhone":
                    imageView.setImageResource(R.mipmap.ys_icon_android_pad);
                    break;
                case "iPhone":
                    imageView.setImageResource(R.mipmap.ys_icon_iphone);
                    break;
                case "WindowClient":
                    imageView.setImageResource(R.mipmap.ys_icon_windowclient);
                    break;
                case "WindowPC":
                    imageView.setImageResource(R.mipmap.ys_icon_windowpc);
                    break;
                case "MacClient":
                    imageView.setImageResource(R.mipmap.ys_icon_macclient);
                    break;
                case "MacPC":
                    imageView.setImageResource(R.mipmap.ys_icon_macpc);
                    break;
                default:
                    imageView.setImageResource(R.mipmap.ys_icon_device_nuknow);
                    break;
            }
        }else {
            imageView.setImageResource(R.mipmap.ys_icon_device_nuknow);
        }
    }

    @Override
    public int getItemCount() {
        if (null!=mRoomUsers){
            return mRoomUsers.size();
        }else {
            return 0;
        }
    }

    /**
     * Caches the row's views once per inflated layout, so each bind only sets values.
     */
    class FileViewHolder extends RecyclerView.ViewHolder {

        private TextView mGift,mName;
        private ImageView mPublish,mChat,mKick,mType;
        private FrameLayout mFLKick,mFLChat,mFLPublish;

        public FileViewHolder(View itemView) {
            super(itemView);
            this.mGift = itemView.findViewById(R.id.tv_gift);
            this.mName=itemView.findViewById(R.id.tv_name);
            this.mType=itemView.findViewById(R.id.iv_type);
            this.mPublish=itemView.findViewById(R.id.iv_publish);
            this.mChat=itemView.findViewById(R.id.iv_chat);
            this.mKick=itemView.findViewById(R.id.iv_kick);
            this.mFLKick=itemView.findViewById(R.id.fl_kick);
            this.mFLChat=itemView.findViewById(R.id.fl_chat);
            this.mFLPublish=itemView.findViewById(R.id.fl_publish);
        }
    }
}
