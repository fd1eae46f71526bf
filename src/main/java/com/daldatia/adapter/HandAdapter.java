/*
 * Lists users with raised hands and lets the operator bring each one on stage. A row's icon and
 * name color depend only on whether the user's id is a key in RoomSession.videoList. Tapping the
 * stage icon checks the room video limit, then sets the user's publishstate to 1 for everyone;
 * when all audio is muted, the same call also sends a muted mic state. setData replaces the list
 * and redraws all rows.
 */
package com.daldatia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;

import com.daldatia.R;
import com.daldatia.bean.HandRoomuserList;
import com.daldatia.manage.RoomInfo;
import com.daldatia.manage.RoomSession;
import com.daldatia.utils.toast.ToastUtils;
import com.belbezo.bean.MsgType;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举手列表适配器
 */
public class HandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Kept by reference; null is allowed and shows as an empty list.
     */
    private ArrayList<HandRoomuserList> mList;


    public HandAdapter(Context c, ArrayList<HandRoomuserList> list) {
        mContext = c;
        mList = list;
    }

    /**
     * Swaps in the new list and redraws at once, unlike the file list adapter.
     */
    public void setData(ArrayList<HandRoomuserList> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ys_item_hand_num_pop, parent, false);
        return new HandViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HandViewHolder handViewHolder = (HandViewHolder) holder;
        final HandRoomuserList handRoomuserList = mList.get(position);
        if (handRoomuserList != null) {
            handViewHolder.mTvName.setText(handRoomuserList.getName());
            // A user counts as on stage exactly when their id is a key in RoomSession.videoList.
            boolean contains = RoomSession.videoList.containsKey(handRoomuserList.getId());
            //未上台
            if (!contains) {
                handViewHolder.mIvStage.setImageResource(R.mipmap.ys_hand_stage_top);
                handViewHolder.mTvName.setTextColor(Color.parseColor("#5A8CDC"));
            } else {
                handViewHolder.mIvStage.setImageResource(R.mipmap.ys_hand_stage_but);
                handViewHolder.mTvName.setTextColor(Color.parseColor("#828282"));
            }

            handViewHolder.mIvStage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断当前是否达到上限
                    int videoListSize = RoomSession.videoList.size();
                    // The limit is checked before the on-stage check, so at the limit even a tap
                    // on a user already on stage shows the toast and does nothing else.
                    if (videoListSize >= RoomInfo.getInstance().getMaxVideo()) {
                        ToastUtils.show(mContext, R.string.ys_publish_tip);
                        return;
                    }

                    //未上台
                    if (!RoomSession.videoList.containsKey(handRoomuserList.getId())) {
                        //全员禁音时，上台同时设置麦克风状态
                        if (RoomSession.isAllNoAudio) {
                            // The user must be present in the room; if lookup returns null,
                            // nothing is sent and the list is not refreshed.
                            RoomUser user = YSRoomInterface.getInstance().getUser(handRoomuserList.getId());
                            if (user == null) {
                                return;
                            }
                            HashMap<String, Object> map = new HashMap<>();
                            JSONObject jsonObject = new JSONObject();
                            try {
                                // The mic object sets mute to 1 and copies the user's current
                                // afail value, so only the mute state changes.
                                jsonObject.put("mute", 1);
                                jsonObject.put("afail", user.mic.afail);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            //上台
                            map.put("publishstate", 1);
                            // publishstate and mic go out together in one property change to all
                            // users, so the user comes on stage already muted.
                            map.put("mic", jsonObject);
                            YSRoomInterface.getInstance().changeUserProperty(user.peerId, MsgType.__all.name(), map);
                        } else {
                            // Without the all-mute flag, only publishstate is set to 1.
                            YSRoomInterface.getInstance().changeUserProperty(handRoomuserList.getId(), MsgType.__all.name(), "publishstate", 1);
                        }
                    }

                    // Rebinds every row, which reads videoList again; this also runs when the
                    // tapped user was already on stage.
                    notifyDataSetChanged();
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    class HandViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private ImageView mIvStage;

        public HandViewHolder(View view) {
            super(view);
            mTvName = (TextView) view.findViewById(R.id.tv_hand_name);
            mIvStage = (ImageView) view.findViewById(R.id.iv_hand_stage);
        }
    }

}
