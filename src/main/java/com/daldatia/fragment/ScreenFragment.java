/*
 * Plays one remote video stream full size in a renderer the user can zoom and pan, with an
 * optional picture-in-picture video over it. Callers pass the stream through setScreenProperty and
 * the picture-in-picture size and source through setPictureVideoParam before the fragment starts;
 * onStart plays both and onStop stops the main stream. One shared instance comes from getInstance
 * and is dropped in onDestroyView. The remaining update methods forward to the picture-in-picture
 * view when it exists.
 */
package com.daldatia.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;
import gardavex.rtc.RtcSurfaceViewRenderer;

import com.daldatia.R;
import com.daldatia.base.BaseFragment_YS;
import com.daldatia.view.yswidget.YSPictureVideo;
import com.daldatia.view.yswidget.YSVideoView;
import com.belbezo.listener.GestureViewBinder;

import cz.msebera.android.httpclient.util.TextUtils;

import org.chwebrtc.RendererCommon;

public class ScreenFragment extends BaseFragment_YS {
    private String userid;
    private int mediaType;
    private RtcSurfaceViewRenderer suf_mp4;
    private String mStreamId;
    private RelativeLayout root_layout;
    private static ScreenFragment mInstance;

    /**
     * Creates the shared instance on first use; once onDestroyView clears it, the next call builds
     * a new fragment.
     */
    public static ScreenFragment getInstance() {
        synchronized ("") {
            if (mInstance == null)
                mInstance = new ScreenFragment();
            return mInstance;
        }
    }

    private YSPictureVideo mPicVideo;
    private int printWidth;
    private int printHeight;
    private YSVideoView ysVideoView;


    public ScreenFragment() {
    }

    @Override
    public int setLayoutResourceID() {
        return R.layout.fragment_screen_ys;
    }


    @Override
    public void init(View view) {
        suf_mp4 = (RtcSurfaceViewRenderer) rootView.findViewById(R.id.suf_mp4);
        root_layout = (RelativeLayout) rootView.findViewById(R.id.root_layout);
        // Aspect-fit scaling keeps the whole frame visible, with bars where the shapes differ.
        suf_mp4.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);

        // Gestures on root_layout act on the renderer; full-group mode is set only when binding
        // returned a binder.
        GestureViewBinder mViewBinder = GestureViewBinder.bind(getActivity(), root_layout, suf_mp4);
        if (mViewBinder != null) {
            mViewBinder.setFullGroup(true);
        }
        // Unlike the other widgets, this one is found through the passed view.
        mPicVideo = (YSPictureVideo) view.findViewById(R.id.ys_pic_video);
    }


    @Override
    public void onStart() {
        super.onStart();
        if (mStreamId != null) {
            // Nothing plays until setScreenProperty has given a stream id.
            YSRoomInterface.getInstance().startPlayRemoteVideo(mStreamId, suf_mp4, 2, 2);
        }
        // The picture-in-picture view appears only when setPictureVideoParam supplied a view with
        // a non-empty peer id; it is sized to the stored width and height, asked to draw on top,
        // and pointed at that view's source and stream.
        if (mPicVideo != null && ysVideoView != null&& !TextUtils.isEmpty(ysVideoView.getPeerId())) {
            mPicVideo.setVisibility(View.VISIBLE);
            mPicVideo.setYSPicVideoParam(ysVideoView);
            mPicVideo.setZOrderOnTop(true);
            RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) mPicVideo.getLayoutParams();
            lps.width = printWidth;
            lps.height = printHeight;
            mPicVideo.setLayoutParams(lps);

            mPicVideo.setSourceId(ysVideoView.getSourceId());
            mPicVideo.setStream(ysVideoView.getStreamId());
            mPicVideo.updatePlayState(ysVideoView.getPeerId());
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // What onStart plays stops here, so the next onStart can play it again.
        if (mStreamId != null) {
            YSRoomInterface.getInstance().stopPlayRemoteVideo(mStreamId);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mInstance = null;
    }

    /**
     * Has to run before onStart for the stream to play; a null stream id leaves the main video
     * off.
     */
    public void setScreenProperty(String userid, int mediaType, String mStreamId) {
        this.userid = userid;
        this.mediaType = mediaType;
        this.mStreamId = mStreamId;
    }


    /**
     * isMeshow is true when the picture-in-picture video belongs to the local user; without a
     * local user or stored parameters nothing happens.
     */
    public void unPlayVideo(){
        RoomUser mySelf = YSRoomInterface.getInstance().getMySelf();
        boolean isMeshow = false;
        if (mySelf != null) {
            if ((mPicVideo != null && ysVideoView != null)) {
                isMeshow = mySelf.peerId.equals(ysVideoView.getPeerId());
                mPicVideo.unPlayVideo(isMeshow);
            }
        }
    }

    /**
     * Only stored here; the values take effect on the next onStart.
     */
    public void setPictureVideoParam(int printWidth,int printHeight,YSVideoView ysVideoView){
        this.printWidth =printWidth;
        this.printHeight = printHeight;
        this.ysVideoView = ysVideoView;
    }

    public void updatePictureVideoPlayState(String peerId){
        if (mPicVideo != null){
            mPicVideo.updatePlayState(peerId);
        }
    }

    public void updataUserProperty(String attrName, Object attrValue, RoomUser roomUser) {
        if (mPicVideo != null) {
            mPicVideo.updataUserProperty(attrName,attrValue,roomUser);
        }
    }

    public void updateVolume(String peerId,int audioLevel){
        if (mPicVideo != null) {
            mPicVideo.updateVolume(peerId,audioLevel);
        }
    }

    public void hidePicVideo(){
        if (mPicVideo != null){
            mPicVideo.setVisibility(View.GONE);
        }
    }
}
