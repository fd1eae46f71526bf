/*
 * Shows a user's profile tab. On view creation it fires three GET requests for the profile, the
 * photos and the user's posts, all answered to one Handler that tells the replies apart by message
 * code. Each reply fills its own section: selected label tags, introduction text with a
 * translation child fragment and an optional audio clip, a horizontal photo strip that opens a
 * full-screen preview, and a short list of posts. Audio state lives in mPlayer and isAudioStop and
 * is driven by the play checkbox, by the host activity through updatePlayStatus, and by the
 * lifecycle methods, which pause, resume, stop and release the player.
 */
package com.brinovio.icoachu.models.my.homepage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.MyCommunityAdapter;
import com.brinovio.icoachu.adapter.PersonPhotoAdapter;
import com.brinovio.icoachu.audio.MediaCallbackActivity;
import com.brinovio.icoachu.audio.MediaStatusListener;
import com.brinovio.icoachu.entity.HomePage;
import com.brinovio.icoachu.entity.LabelBean;
import com.brinovio.icoachu.entity.MyCommunity;
import com.brinovio.icoachu.entity.Photos;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.label.FlowLayout;
import com.brinovio.icoachu.label.TagAdapter;
import com.brinovio.icoachu.label.TagFlowLayout;
import com.brinovio.icoachu.models.lead_reading.MyMediaPlayer;
import com.brinovio.icoachu.models.i_am_coach.FragmentTranslate;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.HorizontalListView;
import com.brinovio.icoachu.utils.MyListViewForScrollView;
import com.brinovio.icoachu.utils.StretchUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements MediaStatusListener so the host activity can push play or pause changes back into the
 * checkbox; registration happens in onCreateView.
 */
public class InformationFragment extends BaseFragment implements View.OnClickListener, MediaStatusListener {
    private MyAsyncHttpClient httpClient;
    private ImageView imgArrow, imgPhotoAlbum;
    private TextView tvIntroduce, tvTimeLeftPlay, tvPhoto, tvLabel, tvNoIntroduce;
    private RelativeLayout rlPhotoAlbum;
    private RecyclerView rcv_photo;
    private LinearLayout llDownArrow, llPlayStatus, llIntroduce, ll_community_dynamic;
    private CheckBox cbPlayStatus;
    private SeekBar sbPlay;
    private TagFlowLayout tagFlowLayout;
    private FrameLayout frameTranslateIntro;
    private TagAdapter<LabelBean> flowAdapterLabel;
    private View inflate;
    private CacheUtil cacheUtilInstance;
    private MyMediaPlayer mPlayer = null;
    /**
     * Used in every request URL and passed to the album and posts screens; it stays 0 when the
     * no-argument constructor is used.
     */
    private int userId;
    private HorizontalListView horizontalListview;
    private MyListViewForScrollView dynamic_list;
    private MyCommunityAdapter communityAdapter;
    /**
     * True only after the user unchecked the play box, so onResume does not restart audio the user
     * paused on purpose.
     */
    private boolean isAudioStop;
    private TextView tv_more;

    /**
     * Takes the user id directly instead of through arguments, which the lint suppression allows;
     * a fragment recreated by the system goes through the empty constructor and loses this id.
     */
    @SuppressLint("ValidFragment")
    public InformationFragment(int user_id) {
        this.userId = user_id;
    }

    public InformationFragment() {
    }


    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in a field because initViews looks up every child view through
        // it.
        inflate = inflater.inflate(R.layout.fragment_information, container, false);
        cacheUtilInstance = CacheUtil.getInstance(getActivity());
        httpClient = MyAsyncHttpClient.getInstance(getActivity());
        // initViews ends by calling getData, so the network requests start before the view is
        // returned, and again each time the view is recreated.
        initViews();
        ((MediaCallbackActivity) getActivity()).setMediaStateListener(this);
        return inflate;
    }

    /**
     * The reply arrives on the handler with what = 12, which parses it as the profile.
     */
    private void httpData(int user_id) {
        String url = "https://api.tutorhub.example:58081/coachStudApp/users/" + user_id;
        MyAsyncHttpClient.onGetHttp(url, handler, 12);
    }

    /**
     * Runs on the thread that created the fragment, so the update methods it calls can touch views
     * directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Replies that arrive after the fragment has left its activity are dropped, since
            // every branch below needs the activity or its views.
            if (getActivity() == null) {
                return;
            }
            String json = (String) msg.obj;
            switch (msg.what) {
                case 12:
                    // A code of 0 means success; any other code goes to CacheUtil's
                    // errorMessagenum, and no section is updated.
                    JSONObject object = JSON.parseObject(json);
                    int code = object.getIntValue("code");
                    if (code == 0) {
                        HomePage homePage = JSON.parseObject(object.getString("data"), HomePage.class);
                        updateDataHomePage(homePage);
                    } else {
                        cacheUtilInstance.errorMessagenum(code, null);
                    }
                    break;
                case 13://返回照片
                    JSONObject object2 = JSON.parseObject(json);
                    int code2 = object2.getIntValue("code");
                    if (code2 == 0) {
                        JSONObject jsonData = object2.getJSONObject("data");
                        String items = jsonData.getString("items");
                        // A serialized items array of length 2 is the empty array [], which is
                        // treated as having no photos and takes the null path of updateDataPhotos.
                        if (items.toString().length() == 2) {
                            updateDataPhotos(null);
                        } else {
                            ArrayList<Photos> phFlowList = (ArrayList<Photos>) JSON.parseArray(items, Photos.class);
                            updateDataPhotos(phFlowList);
                        }
                    } else {
                        cacheUtilInstance.errorMessagenum(code2, null);
                    }
                    break;
                case 18://学员需要获取的课程动态
                    JSONObject jsonObject = JSON.parseObject(json);
                    // Unlike codes 12 and 13, this branch reads data and items without checking
                    // code first.
                    JSONObject dynamicData = JSON.parseObject(jsonObject.getString("data"));
                    String strCourseDynamic = dynamicData.getString("items");
                    List<MyCommunity> dynamicList = JSON.parseArray(strCourseDynamic, MyCommunity.class);
                    initDynamic(dynamicList);
                    break;
            }
        }
    };


    /**
     * Only labels with their selected flag set are shown; if none are, the placeholder text
     * replaces the tag layout.
     */
    private void updateDataHomePage(HomePage homePage) {
        //label
        ArrayList<LabelBean> labelList = homePage.getLabels();
        ArrayList<LabelBean> labelsAdapters = new ArrayList<>();
        for (LabelBean labelBean : labelList) {
            boolean selected = labelBean.isIsSelected();
            if (selected) {
                labelsAdapters.add(labelBean);
            }
        }
        //flowLayout标签,讲课内容专业
        if (labelsAdapters.size() != 0) {
            tvLabel.setVisibility(View.GONE);
            tagFlowLayout.setVisibility(View.VISIBLE);
        } else {
            //暂时没有设置 标签
            tagFlowLayout.setVisibility(View.GONE);
            tvLabel.setVisibility(View.VISIBLE);
        }
        // The adapter is rebuilt on every profile reply, so a later reply fully replaces the tags
        // shown before.
        final LayoutInflater mInflater = LayoutInflater.from(getActivity());
        flowAdapterLabel = new TagAdapter<LabelBean>(labelsAdapters) {

            @Override
            public View getView(FlowLayout parent, int position, LabelBean labelBean) {
                LinearLayout llItem = (LinearLayout) mInflater.inflate(R.layout.item_label_grid_home, tagFlowLayout, false);
                TextView tv = (TextView) llItem.findViewById(R.id.tv_label);
                tv.setText(labelBean.getName());
                // Colours repeat every five tags by position, for example position 7 gives 7 % 5 =
                // 2 and uses the yu colour and background.
                switch (position % 5) {
                    case 0:
                        tv.setTextColor(getActivity().getResources().getColor(R.color.liu_text_bg));
                        tv.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_bg_label_wathet));
                        break;
                    case 1:
                        tv.setTextColor(getActivity().getResources().getColor(R.color.chu_text_bg));
                        tv.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_bg_label_chu));
                        break;
                    case 2:
                        tv.setTextColor(getActivity().getResources().getColor(R.color.yu_text_bg));
                        tv.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_bg_label_yu));
                        break;
                    case 3:
                        tv.setTextColor(getActivity().getResources().getColor(R.color.wai_text_bg));
                        tv.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_bg_label_wai));
                        break;
                    case 4:
                        tv.setTextColor(getActivity().getResources().getColor(R.color.zhao_text_bg));
                        tv.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_bg_label_zhao));
                        break;
                }
                return llItem;
            }
        };
        tagFlowLayout.setAdapter(flowAdapterLabel);
        //讲课内容
        String introduction = homePage.getIntroduction();
        String audio = homePage.getAudio();
        // The whole introduction block is hidden only when both the text and the audio are empty;
        // either one alone keeps it visible.
        if(TextUtils.isEmpty(homePage.getIntroduction())&&TextUtils.isEmpty(audio)){
            tvNoIntroduce.setVisibility(View.VISIBLE);
            llIntroduce.setVisibility(View.GONE);
        }else{
            llIntroduce.setVisibility(View.VISIBLE);
            tvNoIntroduce.setVisibility(View.GONE);
            // The translation child fragment is attached only when there is text to translate.
            if (!TextUtils.isEmpty(homePage.getIntroduction())) {
                tvIntroduce.setVisibility(View.VISIBLE);
                tvIntroduce.setText(introduction);
                setTranslateFragment(introduction);
            } else {
                tvIntroduce.setText("");
                tvIntroduce.setVisibility(View.GONE);
            }
            // Set up after the text is chosen, so the stretch helper works on the final content of
            // tvIntroduce and toggles it with the up and down arrow icons.
            StretchUtil instance = StretchUtil.getInstance(tvIntroduce, 3, imgArrow, llDownArrow, R.mipmap.btn_arrow_up, R.mipmap.btn_arrow_down);
            instance.initStretch();
            //语音
            if (!TextUtils.isEmpty(audio)) {
                // The player is built only when there is an audio source, so mPlayer stays null
                // for profiles without audio and the lifecycle methods then skip it.
                int audio_sec = homePage.getAudioSec();
                llPlayStatus.setVisibility(View.VISIBLE);
                // The player receives the seek bar, remaining-time label and checkbox, and the
                // server-supplied length is set on it afterwards.
                mPlayer=new MyMediaPlayer(getContext(), sbPlay, audio,tvTimeLeftPlay,cbPlayStatus);
                mPlayer.setAudioLength(audio_sec);
            }
        }
    }


    /**
     * Must run after inflate is set; it binds every view the handlers later update, so the
     * requests are sent last, after all lookups are done.
     */
    private void initViews() {
        rlPhotoAlbum = (RelativeLayout) inflate.findViewById(R.id.rl_photo_album);
        tagFlowLayout = (TagFlowLayout) inflate.findViewById(R.id.flowLayout_course_label);
        rcv_photo = (RecyclerView) inflate.findViewById(R.id.rcv_photo);
        tvIntroduce = (TextView) inflate.findViewById(R.id.tv_introduce);
        imgArrow = (ImageView) inflate.findViewById(R.id.img_down_arrow);
        llDownArrow = (LinearLayout) inflate.findViewById(R.id.ll_down_arrow);
        llPlayStatus = (LinearLayout) inflate.findViewById(R.id.ll_play_status);
        llIntroduce = (LinearLayout) inflate.findViewById(R.id.ll_introduce);
        cbPlayStatus = (CheckBox) inflate.findViewById(R.id.cb_play_status);
        sbPlay = (SeekBar) inflate.findViewById(R.id.sb_play);
        tvTimeLeftPlay = (TextView) inflate.findViewById(R.id.tv_time_left_play);
        tvPhoto = (TextView) inflate.findViewById(R.id.tv_photo);
        tvLabel = (TextView) inflate.findViewById(R.id.tv_label);
        tvNoIntroduce = (TextView) inflate.findViewById(R.id.tv_no_introduce);
        imgPhotoAlbum = (ImageView) inflate.findViewById(R.id.img_photo_album);
        frameTranslateIntro = (FrameLayout) inflate.findViewById(R.id.fragment_translate_intro);
        ll_community_dynamic = (LinearLayout) inflate.findViewById(R.id.ll_community_dynamic);
        dynamic_list = (MyListViewForScrollView) inflate.findViewById(R.id.dynamic_list);
        tv_more = (TextView) inflate.findViewById(R.id.tv_more);
        // Turns off the list's load-more behaviour, since only one page of posts is requested.
        dynamic_list.setPullLoadEnable(false, 0);
        rlPhotoAlbum.setOnClickListener(this);
        cbPlayStatus.setOnClickListener(this);
        getData();
    }

    /**
     * replace swaps out any earlier translation fragment in the container, so repeated profile
     * replies leave one instance.
     */
    private void setTranslateFragment(String source) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        FragmentTranslate translate = new FragmentTranslate();
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        translate.setArguments(bundle);
        fragmentTransaction.replace(R.id.fragment_translate_intro, translate);
        fragmentTransaction.commit();
    }

    /**
     * The three requests run independently, so their replies can arrive in any order and each one
     * updates only its own section.
     */
    public void getData() {
        httpData(userId);
        httpDataPhotos(userId);
        //获取学员的课程动态
        getTeacherCommunityDynamic();
    }

    /**
     * Asks for the first page of up to 20 posts; the reply comes back with code 18.
     */
    private void getTeacherCommunityDynamic() {
        String url = "https://api.tutorhub.example:58081/coachStudApp/talk/queryUserPost/" + userId
                +"?pageNumber=1&pageSize=20";
        MyAsyncHttpClient.onGetHttp(url, handler, 18);
    }


    /**
     * Null until the photo reply arrives, then false for no photos and true when there are photos;
     * it gates opening the album.
     */
    private Boolean TAG_OFF;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cb_play_status:
                // The checkbox has already toggled when the click arrives, so checked means the
                // user asked to play.
                if(cbPlayStatus.isChecked()){
                    mPlayer.play();
                    isAudioStop=false;
                }else{
                    mPlayer.pause();
                    isAudioStop=true;
                }
                break;
            case R.id.rl_photo_album:
                try {
                    // The album opens only after a non-empty photo reply has set the flag to true;
                    // the try block catches any exception raised while checking the flag or
                    // starting the activity.
                    if (TAG_OFF) {
                        Intent intent = new Intent(getActivity(), PhotoAlbumActivity.class);
                        intent.putExtra("user_user_id_key", userId);
                        intent.putExtra("org",false);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * A null or empty list hides the whole posts section.
     */
    private void initDynamic(final List<MyCommunity> list) {
        if (list == null || list.size() == 0) {
            ll_community_dynamic.setVisibility(View.GONE);
        } else {
            ll_community_dynamic.setVisibility(View.VISIBLE);
            //判断列表是否超过3条 超过了显示查看更多的按钮
            if (list.size() > 3) {
                // The more link appears only past three posts, for example four posts show it and
                // three do not; the adapter is also given 3.
                tv_more.setVisibility(View.VISIBLE);
            } else {
                tv_more.setVisibility(View.GONE);
            }
            tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CommunityDynamicActivity.class);
                    intent.putExtra("userId", userId);
                    startActivity(intent);
                }
            });
            communityAdapter = new MyCommunityAdapter(getActivity(), list, 3);
            dynamic_list.setAdapter(communityAdapter);

        }
    }


    //获取照片墙的图片信息的请求
    private void httpDataPhotos(int userId) {
        // First page of up to 20 photos, answered with code 13.
        String url = "https://api.tutorhub.example:58081/coachStudApp/users/" + userId + "/photos?pageNumber=1&pageSize=20";
        MyAsyncHttpClient.onGetHttp(url, handler, 13);
    }

    private void updateDataPhotos(final ArrayList<Photos> phFlowList) {
        // Null means no photos: the placeholder text shows and the strip and album icon are
        // hidden.
        if (phFlowList == null) {
            tvPhoto.setVisibility(View.VISIBLE);
            rcv_photo.setVisibility(View.GONE);
            imgPhotoAlbum.setVisibility(View.GONE);
            TAG_OFF = false;
        } else {
            // The image URLs are collected once here and reused by every item click to build the
            // preview list.
            final ArrayList<String> bigList = new ArrayList<>();
            for (Photos p : phFlowList) {
                bigList.add(p.getImgUrl());
            }
            TAG_OFF = true;
            imgPhotoAlbum.setVisibility(View.VISIBLE);
            rcv_photo.setVisibility(View.VISIBLE);
            tvPhoto.setVisibility(View.GONE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            // 设置RecyclerView 布局
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rcv_photo.setLayoutManager(layoutManager);
            // 设置Adapter
            PersonPhotoAdapter personPhotoAdapter = new PersonPhotoAdapter(getActivity(), phFlowList);
            // Each click rebuilds the preview list with the same URL as both original and
            // thumbnail and opens it at the clicked position, with the download button hidden.
            personPhotoAdapter.setOnItemClickListener(new PersonPhotoAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    List<ImageInfo> imageInfoList = new ArrayList<ImageInfo>();
                    for (String imgUrl : bigList) {
                        ImageInfo info = new ImageInfo();
                        info.setOriginUrl(imgUrl);
                        info.setThumbnailUrl(imgUrl);
                        imageInfoList.add(info);
                    }
                    ImagePreview.getInstance()
                            // 上下文，初始化必须
                            .setContext(getActivity())
                            .setImageInfoList(imageInfoList)
                            .setIndex(position)
                            .setShowDownButton(false)
                            .start();
                }
            });
            rcv_photo.setAdapter(personPhotoAdapter);
        }
    }

    /**
     * Called by the host activity; it only sets the checkbox, so isAudioStop keeps its last value.
     */
    @Override
    public void updatePlayStatus(boolean playing) {
        cbPlayStatus.setChecked(playing);
    }

    // 进度条拖动监听
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        /**
         * Holds the target position in the player's time units, computed while dragging and used
         * when the drag ends.
         */
        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Scales the bar value to the track length, for example progress 50 on a bar with max
            // 100 and a duration of 200000 gives 50 * 200000 / 100 = 100000.
            this.progress = progress * mPlayer.mediaPlayer.getDuration() / seekBar.getMax();
        }

        // 在拖动结束后进行拖放定位
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeking happens only once the drag ends, so the player is not repositioned on every
            // intermediate value.
            mPlayer.mediaPlayer.seekTo(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}
    }

    /**
     * Stops playback when the view goes away but keeps the player object; releasing it is left to
     * onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mPlayer==null){
            return;
        }
        if(mPlayer.isPlaying()||mPlayer.isPause()){
            mPlayer.stop();
        }
    }

    /**
     * Releases the player only if it is playing or paused.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mPlayer==null){
            return;
        }
        if(mPlayer.isPlaying()||mPlayer.isPause()){
            mPlayer.release();
        }
    }

    /**
     * Audio resumes only if it was paused, for example by onPause, and the user had not stopped it
     * through the checkbox.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(isAudioStop){
            return;
        }
        if(mPlayer==null){
            return;
        }
        if(mPlayer.isPause()){
            mPlayer.play();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if(mPlayer==null){
            return;
        }
        if(mPlayer.isPlaying()){
            mPlayer.pause();
        }
    }

}
